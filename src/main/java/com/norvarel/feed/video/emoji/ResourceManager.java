/*
 * Downloads, verifies and loads emoji resource APKs, then exposes their resources by package name.
 * loadRemote runs on the ThreadUtil executor and passes each ResourcesInfo to downloadInit.
 * downloadInit checks the name, records it in emoji.cfg, and either loads the local APK when its
 * MD5 matches or calls download. download stores the expected MD5 and fetches the file; on success
 * it loads the result through loadEmojiRes. cacheResources builds a Resources object, keeps it in
 * a static map, and the listener registered for that package is notified. tryLoadCache replays the
 * names in emoji.cfg against the stored hashes, and getResId looks up identifiers in the cached
 * Resources.
 */
package com.norvarel.feed.video.emoji;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceManager implements Serializable {
    private static final String TAG = ResourceManager.class.getSimpleName();
    private static final String REPO = "emoji";
    private static final String DEX_CACHE_DIR = "dex";
    public static final String LEVEL_KEY = "com.norvarel.qukan.level";
    private static final String MD5_SUFFIX = ".md5";
    private static final String CONFIG = "emoji.cfg";
    private static final String APK_SUFFIX = ".apk";

    /**
     * Static map from APK package name to its loaded resources, shared across threads; a later
     * load of the same package replaces the earlier entry.
     */
    private static final Map<String, CacheResources> sCacheMap = new ConcurrentHashMap<>(4);

    /**
     * Keyed by package name; loadEmojiRes notifies only the listener whose key equals the loaded
     * APK's package name.
     */
    private ConcurrentHashMap<String, ResourceLoadListener> mListeners = new ConcurrentHashMap<>(4);

    /**
     * Each name listed in emoji.cfg maps to <repo>/<name>/<name>.apk, which is loaded only when
     * its hash matches <name>.md5; loadRemote falls back to this when the remote list is empty.
     */
    public void tryLoadCache() {
        try {
            File repo = App.get().getDir(REPO, Context.MODE_PRIVATE);
            if (!repo.exists()) repo.mkdir();
            List<String> list = readConfig(repo);
            if (list.size() == 0) return;
            for (String path : list) {
                File library = new File(new File(repo, path), path + APK_SUFFIX);
                // A name such as "../x" canonicalizes outside the repo and is skipped; an
                // IOException from canonicalization instead jumps to the outer catch and ends the
                // whole loop.
                if (!isInRepo(repo, new File(repo, path)) || !isInRepo(repo, library)) {
                    reportError(new ResourceLoadException("invalid resource name: " + path));
                    continue;
                }
                Log.e(TAG, "tryLoadCache: " + library.getPath());
                // A listed name with no APK on disk, for example after a download that never
                // finished, is skipped without an error report.
                if (library.exists()) {
                    String cacheMD5 = getCacheMd5(path);
                    String fileMD5 = MD5Utils.getFileMd5(library.getAbsolutePath());
                    LogUtils.e(TAG, "cacheMD5:" + cacheMD5 + ",fileMD5:" + fileMD5);

                    // The stored hash is compared as is while the file hash is lowercased, so the
                    // .md5 file must hold lowercase hex; an empty file hash counts as a mismatch.
                    if (!TextUtils.isEmpty(fileMD5) && TextUtils.equals(cacheMD5, fileMD5.toLowerCase())) {
                        loadEmojiRes(library);
                    } else {
                        reportError(new Exception("load cache error"));
                    }
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            reportError(npe);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }
    }

    /**
     * 列表为空时加载本地缓存；否则逐个处理：
     * 根据{@link ResourcesInfo#name}判断本地是否已经下载(从emoji.cfg中取)，
     * 已经下载则比较{@link ResourcesInfo#md5}；
     * 若相同则使用本地已下载的；若不相同则根据{@link ResourcesInfo#url}去下载
     */
    public void loadRemote(List<ResourcesInfo> responseBean) {
        // File I/O, hashing and resource loading run on the ThreadUtil executor, off the caller's
        // thread.
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (responseBean.isEmpty()) {
                    ResourceManager.getInstance().tryLoadCache();
                } else {
                    for (ResourcesInfo resourcesInfo : responseBean) {
                        downloadInit(resourcesInfo);
                    }
                }
            }
        });
    }

    /**
     * 加载下载完表情包的逻辑
     */
    private void loadEmojiRes(File library) {
        try {
            LogUtils.e(TAG, "start loadRes....");

            Context context = App.get();
            if (context == null) {
                reportError(new Exception("ctx==null"));
                return;
            }

            if (library != null && !TextUtils.isEmpty(library.getAbsolutePath())) {
                // cacheResources puts the result into sCacheMap before the listener checks below,
                // so getResId works even when no listener is registered.
                CacheResources cacheResources = cacheResources(context, library.getAbsolutePath());

                if (mListeners.isEmpty()) return;
                if (cacheResources == null) return;
                if (TextUtils.isEmpty(cacheResources.mPackageName)) {
                    reportError(new ResourceLoadException(library.getAbsolutePath() + ": load failed..."));
                    return;
                }

                Log.e(TAG, "loadEmojiRes: success ... " + cacheResources.mPackageName);
                // The listener is looked up by the package name parsed from the archive, not by
                // the resource name from the config.
                ResourceLoadListener listener = mListeners.get(cacheResources.mPackageName);
                if (listener != null) {
                    listener.onSuccess(cacheResources.mPackageName);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            reportError(e);
        }
    }

    /**
     * 记录到emoji.cfg，本地apk的md5与远程一致则直接加载，否则重新下载
     */
    private void downloadInit(ResourcesInfo responseBean) {
        try {
            File repo = App.get().getDir(REPO, Context.MODE_PRIVATE);

            if (!repo.exists()) repo.mkdir();

            File cacheDir = new File(repo, responseBean.name);

            File library = new File(cacheDir, responseBean.name + APK_SUFFIX);

            // Rejects names that resolve outside the repo directory before anything is written to
            // disk.
            if (!isInRepo(repo, cacheDir) || !isInRepo(repo, library)) {
                reportError(new ResourceLoadException("invalid resource name: " + responseBean.name));
                return;
            }

            List<String> list = readConfig(repo);

            // The name is appended to emoji.cfg only if it is not already listed, and this happens
            // before the download, so the config can name an APK that never arrived.
            if (list.size() != 0) {
                if (!list.contains(responseBean.name)) {
                    writeConfig(responseBean, repo);
                }
            } else {
                writeConfig(responseBean, repo);
            }


            if (!cacheDir.exists()) cacheDir.mkdir();

            if (library.exists()) {
                // The local hash is lowercased and compared exactly with the remote md5; any
                // difference, including case, triggers a fresh download.
                String oldCacheMD5 = MD5Utils.getFileMd5(library.getAbsolutePath()).toLowerCase();
                LogUtils.e(TAG, "oldMD5: " + oldCacheMD5 + ",remote:" + responseBean.md5);
                if (TextUtils.equals(oldCacheMD5, responseBean.md5)) {
                    loadEmojiRes(library);
                } else {
                    download(library, responseBean);
                }
            } else {
                download(library, responseBean);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            reportError(npe);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links first; the trailing separator stops the repo
     * itself, or a sibling whose name only starts with the repo's name, from passing the prefix
     * test.
     */
    private static boolean isInRepo(File repo, File file) throws IOException {
        String base = repo.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void writeConfig(ResourcesInfo responseBean, File file) {
        FileWriter writer = null;
        try {
            File cfg = new File(file, CONFIG);
            // Append mode adds one name per line; a write error is only printed, so that name
            // stays unrecorded.
            writer = new FileWriter(cfg, true);
            writer.write(responseBean.name);
            writer.write("\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private List<String> readConfig(File reposity) {
        List<String> result = new ArrayList<>(4);
        File cfg = new File(reposity, CONFIG);
        if (!cfg.exists()) return result;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(cfg));
            String s;
            // Reading stops at end of file or at the first empty line, so names after a blank line
            // are ignored; a missing file or read error returns whatever was read so far.
            while (!TextUtils.isEmpty((s = reader.readLine()))) {
                result.add(s);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private void download(File library, ResourcesInfo responseBean) {
        LogUtils.e(TAG, "start download ...");
        // The expected hash is written next to the APK before the request starts, which lets
        // tryLoadCache later verify whatever file ends up at that path.
        cacheMd5(library, responseBean);
        HttpUtils.downloadFile(responseBean.url, null, new HttpUtils.FileResponseExtraListener() {
            @Override
            public void onResponse(boolean b, int i, String s, File file, String s1, Throwable throwable) {
                LogUtils.e(TAG, "download result: " + s + ",file:" + file);
                // A download counts as successful only with a true flag, code 0 and a non-null
                // file; loading is posted back to the ThreadUtil executor.
                if (b && i == 0 && file != null)
                    ThreadUtil.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            loadEmojiRes(file);
                        }
                    });

            }
        }, null, library);
    }

    /**
     * Returns the whole contents of <repo>/<path>/<path>.md5, decoded with the platform default
     * charset, or null when the file is missing or unreadable.
     */
    private String getCacheMd5(String path) {
        String string = null;
        // the md5 file sits next to the apk: <repo>/<name>/<name>.md5
        File md5 = new File(new File(App.get().getDir(REPO, Context.MODE_PRIVATE), path), path + MD5_SUFFIX);
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(md5);
            bos = new ByteArrayOutputStream();
            byte[] bytes = new byte[128];
            int len;
            while ((len = fis.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            string = bos.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return string;
    }

    private void cacheMd5(File apk, ResourcesInfo file) {
        FileOutputStream fos = null;

        try {
            // apk.getParent() is the resource's own folder, so this is the same <name>.md5 path
            // that getCacheMd5 reads.
            File md5 = new File(apk.getParent(), file.name + MD5_SUFFIX);
            // Leaves the file untouched when it already holds the remote hash; otherwise it is
            // overwritten with the remote md5 bytes.
            if (md5.exists() && TextUtils.equals(getCacheMd5(file.name), file.md5)) {
                LogUtils.e(TAG, "md5 not changed...");
                return;
            }
            LogUtils.e(TAG, "cacheMd5: " + md5);
            fos = new FileOutputStream(md5);
            fos.write(file.md5.getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ResourceManager() {

    }

    public static ResourceManager getInstance() {
        return SingleHolder.INS;
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the singleton
     * lazily and once, even with concurrent callers.
     */
    private static class SingleHolder {
        private static final ResourceManager INS = new ResourceManager();
    }

    public void destory() {

    }

    public void reportError(Throwable throwable) {

    }

    /**
     * Reads the archive's package name through PackageManager, then calls
     * AssetManager.addAssetPath by reflection to open the APK. Its resources are wrapped with the
     * app's display metrics and configuration, so density and locale qualifiers resolve as they do
     * in the app. Returns null when the archive cannot be parsed or reflection fails.
     */
    private CacheResources cacheResources(Context context, String apk) {
        CacheResources cacheResources = null;
        try {
            PackageManager pm = context.getPackageManager();

            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apk, PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    String packageName = packageInfo.packageName;
                    AssetManager assetManager = AssetManager.class.newInstance();
                    Method m = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                    m.setAccessible(true);
                    m.invoke(assetManager, apk);
                    cacheResources = new CacheResources();
                    Resources policeResources = context.getResources();
                    cacheResources.mResources = new Resources(assetManager, policeResources.getDisplayMetrics(), policeResources.getConfiguration());
                    // The package name is both the cache key and mPackageName, which loadEmojiRes
                    // uses to pick the listener.
                    sCacheMap.put(cacheResources.mPackageName =  packageName, cacheResources);
                } else {
                    reportError(new ResourceLoadException("get packageInfo error:" + apk + ",md5:" + MD5Utils.getFileMd5(apk)));
                }
            } else {
                reportError(new ResourceLoadException("get pm error:" + apk + ",md5:" + MD5Utils.getFileMd5(apk)));
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            reportError(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            reportError(e);
        } catch (InstantiationException e) {
            e.printStackTrace();
            reportError(e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            reportError(e);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        return cacheResources;
    }

    /**
     * Looks up path as a resource name of type pathLevel, e.g. "drawable", in the named package.
     * Returns 0 when the name is not found or the package was never loaded; the second case
     * surfaces as the caught NullPointerException.
     */
    public int getResId(String packageName, String pathLevel, String path) {
        CacheResources cacheResources = getResources(packageName);
        int resId = 0;
        try {
            resId = cacheResources.mResources.getIdentifier(path, pathLevel, packageName);
            if (resId != 0) {
                Log.d(TAG, "getResId -> resId: " + resId);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            reportError(e);
        } catch (Throwable t) {
            t.printStackTrace();
            reportError(t);
        }
        return resId;
    }

    public CacheResources getResources(String packageName) {
        return sCacheMap.get(packageName);
    }


    public interface ResourceLoadListener {
        void onSuccess(String packageName);
    }

    //序列化的时候保证对象唯一
    private Object readResolve() {
        return getInstance();
    }

    /**
     * Replaces any earlier listener for the package; the listener must be registered before the
     * load finishes to receive onSuccess.
     */
    public void registerListener(String packageName, ResourceLoadListener listener) {
        mListeners.put(packageName, listener);
    }
}
