/*
 * Maps emoji code points to drawables in a separately loaded resource package, and turns text into
 * spans that draw those images. downloadsource registers a listener with ResourceManager and then
 * starts the remote request. When the listener's onSuccess runs, it fills two parallel static
 * lists from the package's emoji_code_list and emoji_res_list arrays. parse, getSize, getCode and
 * getResourceList read those lists, and parse and loadImage also read the cached Resources under
 * EMOJI_KEY. Until onSuccess has filled the lists, getSize is zero and parse adds no image spans.
 */
package com.norvarel.feed.video.emoji;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.norvarel.feed.video.R;
import com.norvarel.platform.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * [emoji管理类]
 *
 */
public class EmojiManager {
    private static final String TAG = "EmojiManager";
    /**
     * Stays aligned with emojiResourceList: the code at index i is drawn with the resource id at
     * index i.
     */
    private static ArrayList<Integer> emojiCodeList = new ArrayList<>();
    private static ArrayList<Integer> emojiResourceList = new ArrayList<>();
    private static final String EMOJI_PACKAGE_NAME = "com.norvarel.qukan.emoji";
    private static AtomicLong sTime = new AtomicLong();
    /**
     * Lookup key for the cached emoji Resources; onSuccess replaces it with the key the manager
     * reports.
     */
    private static String EMOJI_KEY = "com.norvarel.qukan.emoji";

    public static int getSize() {
        return emojiCodeList.size();
    }

    /**
     * An index past the end returns the last code: with 30 codes, index 35 gives the code at 29.
     * On an empty list the index is -1 and get throws IndexOutOfBoundsException.
     */
    public static int getCode(int index) {
        if (index >= emojiCodeList.size()) {
            return emojiCodeList.get(emojiCodeList.size() - 1);
        }
        return emojiCodeList.get(index);
    }

    public static List<Integer> getResourceList(int from, int to) {
        // from is inclusive and to exclusive; the sublist is copied into a new ArrayList, so the
        // caller gets its own list.
        return new ArrayList<>(emojiResourceList.subList(from, to));
    }

    /**
     * Linear search on which the first matching code wins. parse calls this only after contains
     * has matched, so the throw is not reached from there.
     */
    private static int getResourceByCode(int emojiCode) throws Resources.NotFoundException {
        for (int i = 0; i < emojiCodeList.size(); i++) {
            if (emojiCodeList.get(i) == emojiCode) {
                return emojiResourceList.get(i);
            }
        }
        throw new Resources.NotFoundException("Unsupported emoji code <" + emojiCode + ">, which is not in Emoji list.");
    }

    /**
     * size is the width and height in pixels of each emoji image; null content yields an empty
     * string.
     */
    public static CharSequence parse(String content, final float size) {
        if (content == null) {
            return "";
        }
        // 内容中可能是html脚本 所以先 unescape HTML
        Spanned spanned = Html.fromHtml(content);
        // The characters come from the parsed HTML text, so an index here is the same position in
        // spannable.
        char[] chars = spanned.toString().toCharArray();
        SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
        try {
            for (int j = 0; j < chars.length; j++) {
                char c = chars[j];
                // The high half of a surrogate pair is skipped and handled one step later, when
                // its low half is reached. For example, U+1F600 is stored as D83D DE00, so at j =
                // 1 the code point is formed and the span covers 0 to 2.
                if (Character.isHighSurrogate(c)) {
                    continue;
                }
                int codePoint = c;
                boolean twoChars = false;
                // 处理 4bytes 的情况
                if (Character.isLowSurrogate(c)) {
                    // A low surrogate at index 0, or one not preceded by a high surrogate, gets no
                    // span.
                    if (j <= 0) {
                        continue;
                    }
                    if (!Character.isSurrogatePair(chars[j - 1], chars[j])) {
                        continue;
                    }
                    codePoint = Character.toCodePoint(chars[j - 1], chars[j]);
                    twoChars = true;
                }
                CacheResources cacheResources = ResourceManager.getInstance().getResources(EMOJI_KEY);
                //cacheResources 不为空
                if (emojiCodeList.contains(codePoint) && cacheResources != null && cacheResources.mResources != null) {
                    // Decodes a new bitmap for each occurrence in the text.
                    Bitmap bitmap = BitmapFactory.decodeResource(cacheResources.mResources, getResourceByCode(codePoint));
                    BitmapDrawable bmpDrawable = new BitmapDrawable(cacheResources.mResources, bitmap);
                    // The size is truncated, so 42.7 gives a 42 by 42 image.
                    bmpDrawable.setBounds(0, 0, (int) size, (int) size);
                    CenterImageSpan imageSpan = new CenterImageSpan(bmpDrawable);
                    // A single char spans j to j + 1; a surrogate pair spans j - 1 to j + 1.
                    int start = twoChars ? j - 1 : j;
                    int end = j + 1;
                    if (end >= start) {
                        int length = spannable.length();
                        // Bounds are checked before setSpan, which throws on positions outside the
                        // text.
                        if (end <= length && start <= length && start >= 0 && end >= 0) {
                            spannable.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan; the spans already set are kept and returned.
            e.printStackTrace();
        }
        return spannable;
    }

    public static void downloadsource() {
        sTime.set(SystemClock.elapsedRealtime());
        ResourceManager.getInstance().registerListener(EMOJI_KEY, new ResourceManager.ResourceLoadListener() {
            @Override
            public void onSuccess(String key) {
                try {
                    // Later lookups in parse and loadImage use the key from the last success.
                    EMOJI_KEY = key;
                    CacheResources cacheResources = ResourceManager.getInstance().getResources(key);
                    // Both array ids are looked up by name inside the loaded package.
                    int codeResId = ResourceManager.getInstance().getResId(cacheResources.mPackageName, "array", "emoji_code_list");
                    int listResId = ResourceManager.getInstance().getResId(cacheResources.mPackageName, "array", "emoji_res_list");
                    LogUtils.e("ResourceManager" ,"codeResId: "+ codeResId + ",listResId:" +listResId);
                    int[] emojis = cacheResources.mResources.getIntArray(codeResId);
                    TypedArray reourcesTypedArray = cacheResources.mResources.obtainTypedArray(listResId);
                    // If the arrays differ in length, the error is reported and nothing is added,
                    // which keeps the two lists aligned.
                    if (emojis.length != reourcesTypedArray.length()) {
                        reourcesTypedArray.recycle();
                        ResourceManager.getInstance().reportError(new Exception("\"Code and resource are not match in Emoji xml.\""));
                        return;
                    }
                    for (int i = 0; i < emojis.length; i++) {
                        emojiCodeList.add(emojis[i]);
                        // A resource entry that is not found gives -1, and it is still appended so
                        // the indexes stay paired.
                        int rt = reourcesTypedArray.getResourceId(i, -1);
                        emojiResourceList.add(rt);
                    }
                    LogUtils.e("ResourceManager", "emojiCodeList: " + emojiCodeList.size() + ",emojiResourceList:" + emojiResourceList.size());
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    ResourceManager.getInstance().reportError(e);
                }

            }

        });
        RemoteResourceManager.getInstance().donwload();
    }

    /**
     * Draws its image centered vertically between the line's top and bottom, rather than on the
     * text baseline.
     */
    private static class CenterImageSpan extends ImageSpan {

        public CenterImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // image to draw
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // With top 0, bottom 60 and an image 42 high, shift is 9, so the image spans y = 9 to
            // 51.
            int shift = (bottom - top - getDrawable().getBounds().bottom) / 2;

            // The translation is undone after drawing, so text drawn after the span is not moved.
            canvas.save();
            canvas.translate(x, shift + top);
            b.draw(canvas);
            canvas.restore();
        }
    }


    /**
     * If the package Resources are not loaded, nothing is set and the view keeps its current
     * image. The delete icon comes from this app's own resources; every other id is resolved in
     * the emoji package.
     */
    public static void loadImage(ImageView imageView, int res_id) {
        CacheResources cacheResources = ResourceManager.getInstance().getResources(EMOJI_KEY);
        if (cacheResources != null && cacheResources.mResources != null) {
            if (res_id == R.drawable.feed_comment_input_emoji_delete) {
                imageView.setImageResource(R.drawable.feed_comment_input_emoji_delete);
            } else {
                Drawable d = cacheResources.mResources.getDrawable(res_id);
                imageView.setImageDrawable(d);
            }
        }
    }

}
