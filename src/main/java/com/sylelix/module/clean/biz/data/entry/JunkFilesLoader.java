/*
 * Runs parallel background scans for junk (app caches, folders left by packages, stray APK files,
 * ad caches, running processes and system cache) and passes each result to an OnScanJunkListener
 * callback as that scan finishes. Each scan is its own AsyncTask or Runnable. Results go into the
 * three concurrent maps held by the loader, and sizes and node ids are added to the shared
 * ScanCounter singleton. The app cache scan merges rule-based entries from JunkCategory with hits
 * from the custom-path runnable, and waits on a one-count latch that the runnable releases. Set
 * the listener before calling scan, since the tasks read it when they finish and the system cache
 * branch may call it at once.
 */
package com.sylelix.module.clean.biz.data.entry;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.module.clean.R;
import com.sylelix.module.clean.biz.data.bean.AdCache;
import com.sylelix.module.clean.biz.data.bean.AppCacheInfo;
import com.sylelix.module.clean.biz.data.bean.DirtyFile;
import com.sylelix.module.clean.biz.data.bean.FileInfo;
import com.sylelix.module.clean.biz.data.bean.JunkNode;
import com.sylelix.module.clean.biz.data.bean.ProcessInfo;
import com.sylelix.module.clean.biz.data.bean.ResidualFile;
import com.sylelix.module.clean.biz.data.utils.FileUtils;
import com.sylelix.module.clean.biz.data.utils.PhoneUtils;
import com.sylelix.module.clean.biz.data.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;

/**
 * 垃圾文件加载器
 */
public class JunkFilesLoader {
    /**
     * Name of the KVStorage store that holds the time of the last system cache clear.
     */
    private static final String STORAGE_KEY = "Junk";
    private JunkCategory junkCategory = JunkCategory.getInstance();
    private ScanCounter scanCounter = ScanCounter.getInstance();
    /**
     * Fetched once by the constructor and passed by QueryAppCacheTask to
     * PhoneUtils.isLocalInstalled; if the lookup throws, the empty list stays in place.
     */
    private List<PackageInfo> installedPackages = new ArrayList<>();
    /**
     * Maps a package name to its cache nodes, filled through putOrAdd2Map by both
     * QueryAppCacheTask and QueryCustomPathRunnable; the listener receives this same map object.
     */
    private ConcurrentMap<String, List<JunkNode>> cacheJunkMap = new ConcurrentHashMap<>();
    /**
     * Maps a package name to a one-node list for its leftover folder, filled by QueryResidualTask.
     */
    private ConcurrentMap<String, List<JunkNode>> residualJunkMap = new ConcurrentHashMap<>();
    /**
     * Maps a relative path key from JunkCategory's custom map to its ad cache node, filled by
     * QueryAdJunkTask.
     */
    private ConcurrentMap<String, JunkNode> adJunkMap = new ConcurrentHashMap<>();

    /**
     * One-shot gate: QueryCustomPathRunnable counts it down after its walk, and QueryAppCacheTask
     * awaits it so the custom-path hits are merged before reporting; once released, any later
     * await returns at once.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(1);
    private OnScanJunkListener listener;

    public JunkFilesLoader() {
        try {
            installedPackages = BaseApp.getContext().getPackageManager().
                    getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns dirty files into AppCacheInfo nodes for one package, skips paths that
     * FileUtils.isLocalExsit returns null for, and adds each size to appCacheJunkSize. If the
     * package already has a list, nodes are appended to that list in place; a new list is stored
     * only when it got at least one node. Example: a first call with two existing files stores a
     * two-node list, and a later call with one more file makes it three without a new put.
     * Synchronized on the loader, so both producers append in turn.
     */
    private synchronized void putOrAdd2Map(List<DirtyFile> dirtyFiles
            , String packageName) {
        try {
            List<JunkNode> nodes = cacheJunkMap.get(packageName);
            boolean recordSize = false;
            if (nodes == null) {
                recordSize = true;
                nodes = new ArrayList<>();
            }
            FileInfo fileInfo;
            for (DirtyFile dirtyFile : dirtyFiles) {
                fileInfo = FileUtils.isLocalExsit(dirtyFile.getAbsolutePath());
                if (fileInfo == null) continue;
                nodes.add(new AppCacheInfo(dirtyFile.getLabel(), R.mipmap.ic_file,
                        fileInfo.size, fileInfo.path));
                scanCounter.appCacheJunkSize += fileInfo.size;
            }

            if (!nodes.isEmpty() && recordSize) {
                cacheJunkMap.put(packageName, nodes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full scan, including the useless APK walk.
     */
    public void scan() {
        scan(false);
    }

    /**
     * 扫描应用缓存
     */
    public void scanAppCache() {
        // Starts only the app cache pair: the task blocks on countDownLatch until the runnable
        // finishes, then reports cacheJunkMap.
        new QueryAppCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ThreadUtils.execute(new QueryCustomPathRunnable());
    }

    /**
     * Starts every scan at once; each reports through its own listener callback, so the callbacks
     * arrive in no fixed order. Passing true leaves out the recursive APK walk, and
     * onFinishScanUselessApk is then not called.
     */
    public synchronized void scan(boolean skipUselessApk) {
        new QueryAppCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new QueryResidualTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (!skipUselessApk)
            new QueryUselessApksTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new QueryAdJunkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Running processes come back as ProcessInfo items, which are copied into a JunkNode list
        // before being passed on with the total size.
        new AppProcessLoader(new AppProcessLoader.Listener() {
            @Override
            public void onComplete(List<ProcessInfo> list, Long gSize) {
                List<JunkNode> nodes = new ArrayList<>();
                for (ProcessInfo info : list) {
                    nodes.add(info);
                }
                if (JunkFilesLoader.this.listener != null) {
                    JunkFilesLoader.this.listener.onFinishScanRunningApps(nodes, gSize);
                }
            }
        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        ThreadUtils.execute(new QueryCustomPathRunnable());
        KVStorage kvStorage = KVStorage.get(STORAGE_KEY);
        // Defaults to 0 when no clear has been saved, so the first scan always takes the full
        // system cache branch.
        long lastClearTime = kvStorage.getLong("system_cache_clear_time", 0);
        // 10 * 60 * 1000 is ten minutes in milliseconds. Example: a clear saved 4 minutes ago
        // gives 240000 < 600000, so an empty list is reported without scanning; after 11 minutes
        // CacheEngine runs.
        if (System.currentTimeMillis() - lastClearTime < 10 * 60 * 1000) {
            if (listener != null) {
                listener.onFinishScanSysCache(new ArrayList<JunkNode>());
            }
        } else {
            // The listener is passed to CacheEngine for the system cache result.
            new CacheEngine().getSystemCacheInfos(listener);
        }
    }


    public void setOnScanJunkListener(OnScanJunkListener listener) {
        this.listener = listener;
    }

    /**
     * Saves the current time, so scan skips the system cache scan for the next ten minutes.
     */
    public void clearSystemCache() {
        KVStorage kvStorage = KVStorage.get(STORAGE_KEY);
        kvStorage.saveLong("system_cache_clear_time", System.currentTimeMillis());
    }

    /**
     * Path suffixes checked under /Android/data/<package> for each installed package; all share
     * the ad_cache label. Example: package com.example.app with key /files/logs checks
     * <storage>/Android/data/com.example.app/files/logs. A new map is built on each call.
     */
    private Map<String, Integer> getCommonRuleCacheMap() {
        Map<String, Integer> commonRuleCacheMap = new HashMap<>();
        commonRuleCacheMap.put("/cache/UnityShaderCache", R.string.ad_cache);
        commonRuleCacheMap.put("/cache/__chartboost/CBImagesDirectory", R.string.ad_cache);
        commonRuleCacheMap.put("/cache/__chartboost/CBVideoDirectory", R.string.ad_cache);
        commonRuleCacheMap.put("/cache/uil-images", R.string.ad_cache);
        commonRuleCacheMap.put("/cache/qmi-plugins", R.string.ad_cache);
        commonRuleCacheMap.put("/cache/.vungle", R.string.ad_cache);
        commonRuleCacheMap.put("/cache/.VungleCacheDir", R.string.ad_cache);
        commonRuleCacheMap.put("/files/repository", R.string.ad_cache);
        commonRuleCacheMap.put("/files/bundle", R.string.ad_cache);
        commonRuleCacheMap.put("/files/shader", R.string.ad_cache);
        commonRuleCacheMap.put("/files/yume_android_sdk", R.string.ad_cache);
        commonRuleCacheMap.put("/files/baidu/tempdata", R.string.ad_cache);
        commonRuleCacheMap.put("/files/tnetlogs", R.string.ad_cache);
        commonRuleCacheMap.put("/files/tbslog", R.string.ad_cache);
        commonRuleCacheMap.put("/files/yunva_audio", R.string.ad_cache);
        commonRuleCacheMap.put("/files/awcn_strategy", R.string.ad_cache);
        commonRuleCacheMap.put("/files/yunva_sql", R.string.ad_cache);
        commonRuleCacheMap.put("/files/temp", R.string.ad_cache);
        commonRuleCacheMap.put("/files/ads", R.string.ad_cache);
        commonRuleCacheMap.put("/files/imageCache", R.string.ad_cache);
        commonRuleCacheMap.put("/files/logs", R.string.ad_cache);
        commonRuleCacheMap.put("/files/.vungle", R.string.ad_cache);
        commonRuleCacheMap.put("/files/ad", R.string.ad_cache);
        commonRuleCacheMap.put("/files/log", R.string.ad_cache);
        commonRuleCacheMap.put("/files/crashLog", R.string.ad_cache);
        commonRuleCacheMap.put("/files/crashLogs", R.string.ad_cache);
        commonRuleCacheMap.put("/files/unitycache/temp", R.string.ad_cache);
        commonRuleCacheMap.put("/files/dcsdk", R.string.ad_cache);
        commonRuleCacheMap.put("/files/.fcaches", R.string.ad_cache);
        commonRuleCacheMap.put("/files/al", R.string.ad_cache);
        commonRuleCacheMap.put("/files/MiPushLog", R.string.ad_cache);
        commonRuleCacheMap.put("/files/cache/.fcaches", R.string.ad_cache);
        commonRuleCacheMap.put("/files/cache/__chartboost/images", R.string.ad_cache);
        commonRuleCacheMap.put("/testdata", R.string.ad_cache);
        commonRuleCacheMap.put("/debug", R.string.ad_cache);
        commonRuleCacheMap.put("/BaiduMapSDKNew/Cache", R.string.ad_cache);
        return commonRuleCacheMap;
    }

    /**
     * 判断是否有外存读写权限
     */
    public static boolean hasScanPermission() {
        // Both read and write external storage must be granted; every file scan in this class
        // skips its work otherwise.
        return ContextCompat.checkSelfPermission(BaseApp.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(BaseApp.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 查询自定义路径的缓存内容信息
     * <p>
     * 扫描 /sdcard/Android/data/包名/ 下的通用缓存路径
     */
    private final class QueryCustomPathRunnable implements Runnable {

        @Override
        public void run() {
            // QueryAppCacheTask makes the same check, so when permission is denied neither side
            // touches the latch.
            if (hasScanPermission()) {
                try {
                    List<PackageInfo> installedPackages;
                    try {
                        // Read again here rather than taken from the outer field; a failure falls
                        // back to an empty list.
                        installedPackages = BaseApp.getContext().getPackageManager().
                                getInstalledPackages(0);
                    } catch (Exception e) {
                        installedPackages = new ArrayList<>();
                    }

                    // When external storage is not mounted, the root is empty, so the path below
                    // becomes /Android/data from the file-system root.
                    String sdCardRoot = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                            Environment.getExternalStorageDirectory().
                                    getAbsolutePath()
                            :
                            "";

                    final String androidDataPath = sdCardRoot + File.separator +
                            "Android" + File.separator +
                            "data";
                    File androidDataFile = new File(androidDataPath);
                    if (androidDataFile.exists()) {
                        // list() gives only entry names, used here as package names; it is null
                        // when the folder cannot be listed.
                        String[] packageNames = androidDataFile.list();
                        if (packageNames != null) {
                            Map<String, Integer> commonRuleCacheMap = getCommonRuleCacheMap();
                            for (String packageName : packageNames) {
                                if (PhoneUtils.isLocalInstalled(packageName, installedPackages)) {
                                    List<DirtyFile> dirtyFiles = new ArrayList<>();
                                    for (Map.Entry<String, Integer> entry : commonRuleCacheMap.entrySet()) {
                                        // Keys start with a separator, so they append directly
                                        // onto the package folder.
                                        String hitPath = androidDataPath + File.separator + packageName + entry.getKey();
                                        File hitFile = new File(hitPath);
                                        if (hitFile.exists())
                                            dirtyFiles.add(new DirtyFile(BaseApp.getContext().getString(entry.getValue())
                                                    , packageName, hitFile.getAbsolutePath()));
                                    }

                                    // Only packages with at least one existing hit reach
                                    // putOrAdd2Map.
                                    if (!dirtyFiles.isEmpty()) putOrAdd2Map(dirtyFiles, packageName);

                                }
                            }
                        }
                    }

                    // Lets the waiting QueryAppCacheTask go on to report.
                    countDownLatch.countDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private final class QueryAppCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            if (hasScanPermission()) {
                try {
                    // Holding the class lock keeps this loop from running at the same time as the
                    // same loop in another loader instance.
                    synchronized (JunkFilesLoader.class) {
                        // JunkCategory's cache map gives, per package name, its list of candidate
                        // files; the list for each package that passes the installed check goes
                        // through putOrAdd2Map.
                        for (Map.Entry<String, List<DirtyFile>> entry : junkCategory.getCacheMap().entrySet()) {
                            String packageName = entry.getKey();
                            if (PhoneUtils.isLocalInstalled(packageName, installedPackages)) {
                                putOrAdd2Map(entry.getValue(), packageName);
                            }
                        }
                    }
                    // Waits for the custom-path runnable so its hits are in cacheJunkMap before
                    // onPostExecute reports it.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread and hands over the live map, not a copy.
            if (listener != null) {
                listener.onFinishScanInstalledJunk(cacheJunkMap);
            }
        }
    }

    private final class QueryResidualTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            if (hasScanPermission()) {
                try {
                    FileInfo fileInfo;
                    for (Map.Entry<String, List<DirtyFile>> entry : junkCategory.getResidualMap().entrySet()) {
                        String packageName = entry.getKey();
                        // One size and path is read per package folder; only the first DirtyFile
                        // of that package becomes a node with that size, and it is added to
                        // uninstallJunkSize once.
                        fileInfo = FileUtils.isLocalExsit(FileUtils.EXTERNAL_ROOT_PATH + packageName);
                        // Packages with no folder at that path are left out.
                        if (fileInfo == null) continue;
                        List<JunkNode> nodes = residualJunkMap.get(packageName);
                        boolean recordSize = false;
                        if (nodes == null) {
                            recordSize = true;
                            nodes = new ArrayList<>();
                        }
                        List<DirtyFile> dirtyFiles = entry.getValue();
                        for (DirtyFile dirtyFile : dirtyFiles) {
                            JunkNode node = new ResidualFile(dirtyFile.getLabel(), R.mipmap.ic_file,
                                    fileInfo.size, fileInfo.path);
                            // The id is taken from the secondNodeIndex counter that the APK and ad
                            // scans also draw from; pid 3 is the parent id given to every residual
                            // node.
                            node.id = scanCounter.secondNodeIndex++;
                            node.pid = 3;
                            scanCounter.uninstallJunkSize += fileInfo.size;
                            nodes.add(node);
                            break;
                        }
                        if (!nodes.isEmpty() && recordSize) {
                            residualJunkMap.put(packageName, nodes);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (listener != null) {
                listener.onFinishScanUninstallJunk(residualJunkMap);
            }
        }
    }


    private final class QueryUselessApksTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in the background by UselessApkEngine and passed to the listener afterwards; it
         * stays empty without permission.
         */
        private List<JunkNode> uselessApks = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            if (hasScanPermission()) {
                UselessApkEngine engine = new UselessApkEngine();
                engine.getUselessApks(uselessApks);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (listener != null) {
                listener.onFinishScanUselessApk(uselessApks);
            }
        }
    }


    private final class QueryAdJunkTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            if (hasScanPermission()) {
                try {
                    FileInfo fileInfo;
                    JunkNode node;
                    // Keys are paths relative to FileUtils.EXTERNAL_ROOT_PATH, and values are
                    // display labels.
                    for (Map.Entry<String, String> entry : JunkCategory.getInstance().getCustomMap().entrySet()) {
                        String key = entry.getKey();
                        String label = entry.getValue();
                        fileInfo = FileUtils.isLocalExsit(FileUtils.EXTERNAL_ROOT_PATH + key);
                        if (fileInfo == null) continue;
                        node = new AdCache(label, R.mipmap.ic_file, fileInfo.size, fileInfo.path);
                        // The size is added through getWrapperSize, while the other scans here add
                        // fileInfo.size directly.
                        scanCounter.adJunkSize += node.getWrapperSize();
                        node.id = scanCounter.secondNodeIndex++;
                        // pid 4 is the parent id given to every ad cache node.
                        node.pid = 4;
                        // Keyed by the relative path, so the map holds at most one node per custom
                        // rule.
                        adJunkMap.put(key, node);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (listener != null) {
                listener.onFinishScanAdJunk(adJunkMap);
            }
        }
    }


    /**
     * Receives each scan's result; for the AsyncTask scans, the calls arrive on the main thread in
     * whatever order the tasks finish.
     */
    public interface OnScanJunkListener {
        void onFinishScanSysCache(List<JunkNode> sysCacheNodes);

        void onFinishScanRunningApps(List<JunkNode> runningAppNodes, Long scanTotalSize);

        void onFinishScanUninstallJunk(Map<String, List<JunkNode>> junkMap);

        void onFinishScanUselessApk(List<JunkNode> uselessApkNode);

        void onFinishScanInstalledJunk(Map<String, List<JunkNode>> junkMap);

        void onFinishScanAdJunk(Map<String, JunkNode> adJunkMap);
    }
}
