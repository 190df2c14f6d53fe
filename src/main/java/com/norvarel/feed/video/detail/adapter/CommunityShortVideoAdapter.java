/*
 * Binds a full-list feed of short-video items to a RecyclerView, where view type 2 rows show a
 * cover, author, like and comment counts, a description and an optional collection strip, and view
 * type 0 rows host an ad. Ads are requested through AdUtils.bannerAd. On success the model keeps
 * the ad object and its row is refreshed; on failure the row is removed, and both steps run on the
 * main thread. The attached RecyclerView is stored, and its size drives cover scaling and the
 * cover request size, so content rows must not be bound before onAttachedToRecyclerView.
 * sourceType and needShowCollection are set from outside and choose which extra layout changes a
 * content row gets.
 */
package com.norvarel.feed.video.detail.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.elvenor.advlib.core.IMultiAdObject;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.compatibleApi.common.IPlayerManager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.AdUtils;
import com.norvarel.feed.video.utils.Utils;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.platform.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CommunityShortVideoAdapter extends CommunityShortVideoBaseAdapter {


    private static void log(String msg) {
        LogUtils.e("CommunityVideoAdapter", msg);
    }

    /**
     * Rows whose model reports item type 2 use the content layout and type 0 the ad layout;
     * upDataAd treats type 0 models as ads.
     */
    public CommunityShortVideoAdapter(List<ShortVideoItemModel> data) {
        super(data);
        addItemType(2, R.layout.feed_adapter_short_sub);
        addItemType(0, R.layout.feed_adapter_detail_cpc);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for bindToContentData and changeConfig, which read its width and height; the field
        // is null until this runs.
        this.recyclerView = recyclerView;
    }


    /**
     * True only when some direct child of the row's video container is recognised by manager as
     * its player view; false for a negative position, a row with no laid-out container, or a null
     * manager.
     */
    public boolean haveAttachPlayer(int position, IPlayerManager manager) {
        if (position < 0)
            return false;
        View view = getViewByPosition(position, R.id.rl_video_container);
        if (view == null || !(view instanceof ViewGroup)) {
            return false;
        }
        View controlView;
        ViewGroup viewGroup = (ViewGroup) view;
        int size = viewGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            controlView = viewGroup.getChildAt(i);
            if (manager != null && manager.isPlayerView(controlView)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoItemModel item) {
        if (item == null) {
            return;
        }
        log("CommunityVideoSubAdapter convert type = " + helper.getItemViewType());
        // Any other view type is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                bindAdData(helper, item);
                break;
            case 2:
                bindToContentData(helper, item);
                break;
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Padding is applied before the ad check, so a row whose ad has not loaded yet keeps an empty,
     * padded frame; the ad view is attached on the rebind that loadAd triggers with
     * notifyItemChanged.
     */
    private void bindAdData(BaseViewHolder helper, ShortVideoItemModel item) {
        log("******** bindAd before");
        if (helper == null || helper.itemView == null || helper.itemView.getContext() == null) return;
        FrameLayout frameLayout = helper.getView(R.id.rl_community_adbanner);
        modifyAdLayoutMarginBottom(helper);
        IMultiAdObject object = item.getIMultiAdObject();
        if (object == null) return;
        object.bindView(frameLayout, new IMultiAdObject.ADEventListener() {
            @Override
            public void onAdClick() {
                LogUtils.d(TAG, "ad onAdClick");
            }

            @Override
            public void onADExposed() {
                LogUtils.d(TAG, "ad onADExposed");
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.d(TAG, "ad onAdFailed");
            }
        });
        Log.d(TAG, "bindAdData: " + item.getAdId());
    }

    /**
     * Each configured padding replaces the layout's own value only when it is positive. For
     * example, a configured left of 16 with the other three at 0 changes only the left padding.
     */
    private void modifyAdLayoutMarginBottom(BaseViewHolder helper) {
        FrameLayout frameLayout = helper.getView(R.id.rl_community_adbanner);
        int paddingLeftToImageView = frameLayout.getPaddingLeft();
        int paddingRightToImageView = frameLayout.getPaddingRight();
        int paddingTopToImageView = frameLayout.getPaddingTop();
        int paddingBottomToImageView = frameLayout.getPaddingBottom();
        if (FeedConfig.getAdPaddingLeft() > 0) {
            paddingLeftToImageView = FeedConfig.getAdPaddingLeft();
        }
        if (FeedConfig.getAdPaddingRight() > 0) {
            paddingRightToImageView = FeedConfig.getAdPaddingRight();
        }
        if (FeedConfig.getAdPaddingTop() > 0) {
            paddingTopToImageView = FeedConfig.getAdPaddingTop();
        }
        if (FeedConfig.getAdPaddingBottom() > 0) {
            paddingBottomToImageView = FeedConfig.getAdPaddingBottom();
        }
        frameLayout.setPadding(paddingLeftToImageView, paddingTopToImageView, paddingRightToImageView, paddingBottomToImageView);
    }

    /**
     * Requests ads for type 0 rows not yet requested; loadAd sets the flag first, so calling this
     * again while a request is pending does not repeat it.
     */
    public void upDataAd() {
        if (mData != null && mData.size() > 0) {
            for (ShortVideoItemModel item : mData) {
                {
                    if (item != null && item.getItemType() == 0 && !item.isHadAddAd()) {
                        loadAd(item);
                    }
                }
            }
        }
    }

    /**
     * Each ad item in data is requested one second later on the main thread; this path does not
     * check isHadAddAd, so every call requests again for each ad item passed.
     */
    public void upDataAd(List<ShortVideoItemModel> data) {
        if (data != null && data.size() > 0) {
            for (ShortVideoItemModel item : data) {
                if (item != null && item.getItemType() == 0) {
                    Observable.just("")
                            .delay(1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((s) -> {
                                loadAd(item);
                            });
                }
            }
        }
    }

    private void loadAd(ShortVideoItemModel item) {
        // Set before the request, so upDataAd() skips this item whether the request later succeeds
        // or fails.
        item.setHadAddAd(true);
        AdUtils.bannerAd(Long.toString(item.getAdId()), new AdUtils.ADLoadListener() {
            @Override
            public void onADLoaded(IMultiAdObject object) {
                if (object != null) {
                    item.setIMultiAdObject(object);
                    if (object.convert2ICliBundle() != null) {
                        item.setAdType(object.convert2ICliBundle().DataContent);
                    }
                    Log.d(TAG, "onADLoaded: " + item.getAdId());
                }
                // The listener may be called off the main thread, and adapter notifications must
                // run on it. The position is looked up at callback time because earlier removals
                // can shift rows.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    notifyItemChanged(mData.indexOf(item));
                } else {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(mData.indexOf(item));
                        }
                    });
                }
            }

            @Override
            public void onAdFailed(String msg) {
                Log.d(TAG, "onAdFailed: " + msg);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // A failed ad removes its row so no empty slot is left; the index check covers
                    // an item that is already gone.
                    int position = mData.indexOf(item);
                    if (position >= 0) {
                        remove(position);
                    }
                } else {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int position = mData.indexOf(item);
                            if (position >= 0) {
                                remove(position);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Order matters: source-type tweaks, avatar, cover scale type and then the cover load, like
     * and comment counts, description, click listeners, the collection strip, and last the bottom
     * padding, whose size depends on whether the strip is shown.
     */
    @SuppressLint("SetTextI18n")
    protected void bindToContentData(final BaseViewHolder helper, ShortVideoItemModel item) {
        if (item == null) return;
        customSourceTypeView(helper, item);
        ImageView headImageView = helper.getView(R.id.feed_head_image_view);
        Utils.loadImage(headImageView.getContext(), item.getAvatar(), headImageView, headImageView.getWidth(), headImageView.getHeight(), R.mipmap.feed_avatar_placeholder, R.mipmap.feed_avatar_default, true);
        ImageView photoImageView = helper.getView(R.id.imv_bg);
        changeConfig(item, photoImageView);
        // The cover is requested at the list's size rather than the ImageView's, with black as
        // both the placeholder and the error image.
        Utils.loadImage(photoImageView.getContext(), item.getCover(), photoImageView, recyclerView.getWidth(), recyclerView.getHeight(), R.color.black, R.color.black, false);
        final int likeCount = item.getLikeCount();
        final TextView likeTextView = helper.getView(R.id.tv_like);
        likeTextView.setCompoundDrawablesWithIntrinsicBounds(0, FeedConfig.getLikeImage(), 0, 0);
        likeTextView.setCompoundDrawablePadding(FeedConfig.getLikeImagePadding());
        // A like count of zero or less shows no text, leaving only the icon.
        likeTextView.setText(likeCount > 0 ? Utils.formattingNum(likeCount) : "");
        // Index 1 is the top drawable set two lines above. mutate() keeps the tint from reaching
        // other views that share the same drawable; it is red when liked and white otherwise.
        likeTextView.getCompoundDrawables()[1].mutate().setColorFilter(item.isLike() ? Color.parseColor("#FE2C55") : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        TextView commentTextView = helper.getView(R.id.feed_video_comment);
        commentTextView.setCompoundDrawablesWithIntrinsicBounds(0, FeedConfig.getCommentImage(), 0, 0);
        likeTextView.setCompoundDrawablePadding(FeedConfig.getCommentImagePadding());
        helper.setText(R.id.feed_video_comment, item.getCommentCount() != 0 ? Utils.formattingNum(item.getCommentCount()) : "")
                .setText(R.id.feed_author_name, item.getNickName());
        String desc = item.getDescription();
        int bottomBlackCoverHeight;
        // Empty descriptions and placeholder titles (see isShowContent) hide the description view.
        if (isShowContent(desc)) {
            String showDescription = desc;
            //加上合集的信息
            if (item.getCollectionId() != 0 && needShowCollection) {
                // Example: episode 3 with the description "abc" shows "第3集 | abc".
                showDescription = "第" + item.getEpisodeId() + "集 | " + desc;
            }
            helper.setText(R.id.feed_video_description, showDescription)
                    .setVisible(R.id.feed_video_description, true);
        } else {
            helper.setGone(R.id.feed_video_description, false);
        }
        // These views report clicks through myAddOnClickListener, so the position passed on
        // excludes header rows.
        this.myAddOnClickListener(helper, R.id.feed_video_comment);
        this.myAddOnClickListener(helper, R.id.tv_like);
        this.myAddOnClickListener(helper, R.id.feed_head_image_view);
        // The strip needs a non-zero collection id, sourceType 0, a non-empty name and
        // needShowCollection. The cover height of 50dp or 10dp chosen here becomes the bottom
        // padding of the main view.
        if (item.getCollectionId() != 0 && sourceType == 0 && !TextUtils.isEmpty(item.getCollectionName()) && needShowCollection) {
            helper.addOnClickListener(R.id.feed_bottom_collection_view);
            helper.getView(R.id.feed_bottom_collection_view).setVisibility(View.VISIBLE);
            TextView collectionTextView = helper.getView(R.id.feed_video_cllection_name);
            collectionTextView.setText("合集 · " + item.getCollectionName());
            if (FeedConfig.getHeadAndDescriptionPaddingBottom() > 0) {
                View view = helper.getView(R.id.feed_bottom_collection_view);
                // The bottom margin becomes the configured bottom padding plus 10dp.
                ViewUtils.modifyViewBottomMargin(view, ViewUtils.LAYOUT_MODIFY_MODE.RESET, FeedConfig.getHeadAndDescriptionPaddingBottom() + ScreenUtil.dip2px(10));
            }
            bottomBlackCoverHeight = ScreenUtil.dp2px(50);
        } else {
            bottomBlackCoverHeight = ScreenUtil.dp2px(10);
            helper.getView(R.id.feed_bottom_collection_view).setVisibility(View.GONE);
        }
        modifyHeadAndCommentLayoutMarginBottom(helper, bottomBlackCoverHeight);
    }

    /**
     * Compiled on first use and then reused for every bind.
     */
    private Pattern mPattern;

    /**
     * The pattern is anchored at the start, so "无标题", "#无标题" and "##无标题" are hidden, but "###无标题"
     * does not match and is shown.
     */
    private boolean isShowContent(String desc) {
        if (mPattern == null) {
            mPattern = Pattern.compile("^[#]{0,2}无标题$");
        }
        return !(TextUtils.isEmpty(desc) || mPattern.matcher(desc).find());
    }

    /**
     * 根据来源 定制其他的view
     */
    private void customSourceTypeView(BaseViewHolder helper, ShortVideoItemModel item) {
        // sourceType 1 calls adaptCollection, which does nothing; sourceType 2 adapts the
        // original-tab layout; any other value changes nothing here.
        if (sourceType == 1) {
            adaptCollection(helper, item);
        }
        if (sourceType == 2) {
            adaptOriginalTab(helper, item);
        }

    }

    // 合集适配
    private void adaptCollection(BaseViewHolder helper, ShortVideoItemModel item) {

    }

    // 原创专栏适配
    private void adaptOriginalTab(BaseViewHolder helper, ShortVideoItemModel item) {
        // The tag on the main view records the state last applied to this recycled view,
        // "original_show" or "original_hide", so a row already in the wanted state returns early.
        // Original items show the make-same icon and label, narrow the description and nickname to
        // 214dp, and register the icon's click.
        View mainView = helper.getView(R.id.feed_bottom_main_view);
        ImageView iv = helper.getView(R.id.make_same_img);
        View makeSameStr = helper.getView(R.id.make_same_str);
        TextView description = helper.getView(R.id.feed_video_description);
        TextView nick_name = helper.getView(R.id.feed_author_name);
        ConstraintLayout.LayoutParams descriptionParam = (ConstraintLayout.LayoutParams) description.getLayoutParams();
        ConstraintLayout.LayoutParams nickParam = (ConstraintLayout.LayoutParams) nick_name.getLayoutParams();
        int max_weight = 214;
        if (item.isOriginal()) {
            if ("original_show".equals(mainView.getTag(R.id.feed_short_video_recycler_view_type))) {
                return;
            }
            iv.setVisibility(View.VISIBLE);
            descriptionParam.width = ScreenUtil.dp2px(max_weight);
            nickParam.width = ScreenUtil.dp2px(max_weight);
            makeSameStr.setVisibility(View.VISIBLE);
            description.setLayoutParams(descriptionParam);
            nick_name.setLayoutParams(nickParam);
            helper.addOnClickListener(R.id.make_same_img);
            mainView.setTag(R.id.feed_short_video_recycler_view_type, "original_show");
        } else {
            if ("original_hide".equals(mainView.getTag(R.id.feed_short_video_recycler_view_type))) {
                return;
            }
            iv.setVisibility(View.GONE);
            makeSameStr.setVisibility(View.GONE);
            description.setLayoutParams(descriptionParam);
            nick_name.setLayoutParams(nickParam);
            mainView.setTag(R.id.feed_short_video_recycler_view_type, "original_hide");
        }
    }

    /**
     * Records viewId as a child-click id and installs a listener that forwards clicks to the
     * item-child listener with a header-adjusted position. If the view is not found, only the id
     * is recorded.
     */
    private BaseViewHolder myAddOnClickListener(final BaseViewHolder holder, final int viewId) {
        holder.getChildClickViewIds().add(viewId);
        View view;
        view = holder.getView(viewId);
        if (view == null) {
            return holder;
        }
        if (!view.isClickable()) {
            view.setClickable(true);
        }
        final CommunityShortVideoAdapter adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(adapter, view, getClickPosition(holder));
                }
            }
        });

        return holder;
    }


    /**
     * Subtracts header rows. A click at layout position 3 with one header reports 2, and positions
     * inside the header report 0.
     */
    private int getClickPosition(BaseViewHolder holder) {
        if (holder.getLayoutPosition() >= getHeaderLayoutCount()) {
            return holder.getLayoutPosition() - getHeaderLayoutCount();
        }
        return 0;
    }


    /**
     * Looks the view up in the first visible row; it returns null when no position is known or
     * that row is not laid out.
     */
    @Override
    public View getViewById(int viewId) {
        if (getCurrentPosition() > -1) {
            return getViewByPosition(getCurrentPosition(), viewId);
        }
        return null;
    }

    /**
     * Returns the first visible row's video container, or null if it is missing or not a
     * ViewGroup.
     */
    @Override
    public ViewGroup getPlayerContainer() {
        View view = getViewById(R.id.rl_video_container);
        if (view != null && view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        return null;
    }

    @Override
    public ViewGroup getControlView() {
        View view = getViewById(R.id.rl_view);
        if (view != null && view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        return null;
    }



    /**
     * Sets bottom padding, not margin. When sourceType is not 1, positive configured paddings
     * apply and a configured bottom is added to marginBottom; for example, 50dp plus a configured
     * 20 gives 50dp + 20. When sourceType is 1, the view keeps its current bottom padding.
     */
    private void modifyHeadAndCommentLayoutMarginBottom(BaseViewHolder helper, int marginBottom) {
        View headAndCommentView = helper.getView(R.id.feed_bottom_main_view);
        int paddingLeftToImageView = headAndCommentView.getPaddingLeft();
        int paddingRightToImageView = headAndCommentView.getPaddingRight();
        int paddingTopToImageView = headAndCommentView.getPaddingTop();
        int paddingBottomToImageView = headAndCommentView.getPaddingBottom();
        if (sourceType != 1) {
            if (FeedConfig.getHeadAndDescriptionPaddingLeft() > 0) {
                paddingLeftToImageView = FeedConfig.getHeadAndDescriptionPaddingLeft();
            }
            if (FeedConfig.getHeadAndDescriptionPaddingRight() > 0) {
                paddingRightToImageView = FeedConfig.getHeadAndDescriptionPaddingRight();
            }
            if (FeedConfig.getHeadAndDescriptionPaddingTop() > 0) {
                paddingTopToImageView = FeedConfig.getHeadAndDescriptionPaddingTop();
            }
            if (FeedConfig.getHeadAndDescriptionPaddingBottom() > 0) {
                marginBottom = marginBottom + FeedConfig.getHeadAndDescriptionPaddingBottom();
            } else {
                //没有设置上padding 也没有调用到该方法增加marginbottom，为0保证底部有一定的margin距离
                if (marginBottom == 0) {
                    marginBottom = paddingBottomToImageView;
                }
            }
        } else {
            marginBottom = paddingBottomToImageView;
        }
        headAndCommentView.setPadding(paddingLeftToImageView, paddingTopToImageView, paddingRightToImageView, marginBottom);
        // The gradient is built once per view and marked with "has_set_bg", so recycled views skip
        // it. It also zeroes the margins and sets the width to -1, which means MATCH_PARENT.
        if (TextUtils.isEmpty((CharSequence) headAndCommentView.getTag(R.id.tag_adapter)) && FeedConfig.getBottomColorCover() != null && FeedConfig.getBottomColorCover().length > 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            gradientDrawable.setColors(FeedConfig.getBottomColorCover());
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            headAndCommentView.setBackground(gradientDrawable);
            ConstraintLayout.LayoutParams headAndLikeLp = (ConstraintLayout.LayoutParams) headAndCommentView.getLayoutParams();
            headAndLikeLp.setMargins(0, 0, 0, 0);
            headAndLikeLp.width = -1;
            headAndCommentView.setLayoutParams(headAndLikeLp);
            headAndCommentView.setTag(R.id.tag_adapter, "has_set_bg");
        }
    }

    /**
     * Compares the list's aspect ratio with the video's. For a 1080x1920 list (0.5625), a 720x1280
     * video differs by 0 and is cropped, while a 1920x1080 video (1.778) differs by about 1.22 and
     * is fitted with adjusted bounds. A difference under 0.15 crops, and zero sizes also crop.
     */
    private void changeConfig(ShortVideoItemModel item, ImageView imageView) {
        int viewWidth = recyclerView.getWidth();
        int viewHeight = recyclerView.getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            LogUtils.d(TAG, "changeConfig error: " + "GID:" + item.getGid() + "viewWidth: " + imageView.getWidth() + " ;viewHeight: " + imageView.getWidth());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        float width = item.getVideoWidth();
        float height = item.getVideoHeight();
        if (width == 0 || height == 0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        float rate = ((float) viewWidth / viewHeight) - (width / height);
        LogUtils.d(TAG, "changeConfig: " + "GID:" + item.getGid() + "viewWidth: " + viewWidth + " ;viewHeight: " + viewHeight + ";width: " + width + ";height:" + height + ";-rate:" + Math.abs(rate));
        if (Math.abs(rate) < 0.15f) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Null until the adapter is attached to a RecyclerView.
     */
    private RecyclerView recyclerView;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Read as 1 for the collection case, 2 for the original tab, and 0 to allow the collection
     * strip; any value other than 1 applies the configured paddings.
     */
    private int sourceType;

    /**
     * 控制是否显示合集的一些布局
     */
    public void setNeedShowCollection(boolean flag) {
        // Defaults to false, so the episode prefix and the collection strip stay hidden until this
        // is set to true.
        this.needShowCollection = flag;
    }

    private boolean needShowCollection;

    /**
     * True when pageSize exceeds the current item count. For example, 6 items with pageSize 10
     * gives true; an empty list gives false.
     */
    public boolean hasMore(int pageSize) {
        if (mData == null || mData.size() == 0) {
            return false;
        }
        return pageSize > mData.size();
    }
}
