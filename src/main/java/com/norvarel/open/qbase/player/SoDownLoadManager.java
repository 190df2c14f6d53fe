/*
 * Downloads a zip of the player's native libraries, checks it, unpacks it into a per-version
 * folder under the app's files directory, then loads every .so file from that folder. A call to
 * downLoadPlayerSo first checks whether the recorded MD5 and folder already match. If they don't,
 * it hands a PlayerSODownloadTask to a single-thread executor. The task retries the whole
 * download, verify and unzip chain up to ten times, then posts its outcome to a main-looper
 * Handler, which clears the single mTasks entry that gates new downloads and loads the libraries
 * on success. Shared preferences carry state between runs: the unpacked folder name, the MD5 of
 * the zip that produced it, and the path of the cached zip.
 */
package com.norvarel.open.qbase.player;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.framework.http.napi.StreamResource;
import com.norvarel.framework.http.napi.util.Util;
import com.norvarel.platform.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SoDownLoadManager implements IPlayerSoService {

    private static final String TAG = SoDownLoadManager.class.getSimpleName();
    /**
     * Used as the sole key of mTasks, so the map holds at most one task at a time.
     */
    public static final int TYPE_DOWNLOAD_PLAYER_SO_ZIP = 7;
    private static final String SO_DIR_NAME = "player_all_so_libs";
    /**
     * The only message code the Handler acts on; the task sends it with a Boolean telling whether
     * the download succeeded.
     */
    private static final int DOWNLOAD_STATUS = 1;

    private static volatile SoDownLoadManager sInstance;
    /**
     * A single worker thread means submitted tasks run one after another, never in parallel.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Map<Integer, PlayerSODownloadTask> mTasks = new ConcurrentHashMap<>();
    private static final int MAX_RETRY_EXECUTE_COUNT = 8;
    /**
     * Counts tasks created by downLoadPlayerSo over the singleton's life; it is never reset.
     */
    private AtomicInteger mExecuteCount = new AtomicInteger();
    /**
     * Last non-empty URL and MD5 pair, kept by setParams so retries can reuse it.
     */
    private String mDownloadUrl;
    private String mFileMd5;

    /**
     * Suffix of the checksum file expected beside each unpacked library, e.g. libx.so beside
     * libx.so.md5.
     */
    private static final String MD5_SUFFIX = ".md5";

    /**
     * Bound to the main looper, so completion handling and library loading run on the main thread
     * while the task itself runs on the executor.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Removed for every message, success or not, so isNeedDownLoad no longer sees a
            // running task and a later call may start a new one.
            mTasks.remove(TYPE_DOWNLOAD_PLAYER_SO_ZIP);
            if (msg.what == DOWNLOAD_STATUS && msg.obj instanceof Boolean) {
                boolean isSuccess = (boolean) msg.obj;
                if (isSuccess) {
                    onDownLoadSuccess();
                }
            }
        }
    };

    private SoDownLoadManager() {

    }

    /**
     * Double-checked locking; sInstance is volatile, so a thread that sees it non-null also sees a
     * fully built instance.
     */
    public static SoDownLoadManager getInstance() {
        if (null == sInstance) {
            synchronized (SoDownLoadManager.class) {
                if (null == sInstance) {
                    sInstance = new SoDownLoadManager();
                }
            }
        }
        return sInstance;
    }

    private String getPlayerSoUrl() {
        IPlayerSoProvider playerSoProvider = getPlayerSoProvider();
        // Returning "" when no provider is registered makes isNeedDownLoad refuse to start a
        // download.
        if (playerSoProvider == null) {
            return "";
        }
        return playerSoProvider.getPlayerSoUrl();
    }

    private String getPlayerSoMd5() {
        IPlayerSoProvider playerSoProvider = getPlayerSoProvider();
        if (playerSoProvider == null) {
            return "";
        }
        return playerSoProvider.getPlayerSoMd5();
    }

    private IPlayerSoProvider getPlayerSoProvider() {
        return QKServiceManager.get(IPlayerSoProvider.class);
    }

    /**
     * Loads the player's native libraries, once they have been downloaded.
     */
    @Override
    public void loadPlayerAllSo() {
        // Resolves the folder recorded by the last successful verification; nothing is loaded if
        // none was recorded or it no longer exists.
        File dir = getPlayerSoFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".so")) {
                // Loads each library by absolute path in the order listFiles returns; an error
                // from System.load propagates to the caller, and onDownLoadSuccess catches it.
                System.load(file.getAbsolutePath());
            }
        }
    }

    public void downLoadPlayerSo() {
        String playerSoUrl = getPlayerSoUrl();
        String playerSoMd5 = getPlayerSoMd5();
        downLoadPlayerSo(playerSoUrl, playerSoMd5);
    }

    public void downLoadPlayerSo(final String url, final String md5) {
        // Parameters are remembered before any check, so even a skipped or network-blocked call
        // leaves retryDownloadPlayerSo something to reuse.
        setParams(url, md5);
        if (!isNeedDownLoad(url, md5)) {
            return;
        }
        // The network is checked only after isNeedDownLoad, so an already installed set never
        // produces this report.
        if (!NetworkUtil.isNetworkConnected(App.get())) {
            report("before_down_network", "network not connected");
            return;
        }
        PlayerSODownloadTask downloadTask = new PlayerSODownloadTask(url, md5,
                mExecuteCount.incrementAndGet(), mHandler);
        try {
            mExecutor.execute(downloadTask);
            // Registered only after execute returns; if execute throws, no entry is added and
            // later calls are not blocked.
            mTasks.put(TYPE_DOWNLOAD_PLAYER_SO_ZIP, downloadTask);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void retryDownloadPlayerSo() {
        // Because every created task raises the counter, retries stop once nine tasks have been
        // started: after the ninth, get() is 9 and 9 > 8.
        if (mExecuteCount.get() > MAX_RETRY_EXECUTE_COUNT) {
            return;
        }
        // When no earlier call supplied a usable pair, the provider is asked again; these values
        // bypass setParams, so empty ones are stored as they are and the call below then does
        // nothing.
        if (TextUtils.isEmpty(mDownloadUrl) || TextUtils.isEmpty(mFileMd5)) {
            Application app = App.get();
            if (app == null) {
                return;
            }
            mDownloadUrl = getPlayerSoUrl();
            mFileMd5 = getPlayerSoMd5();
            report("retryDownload_params", "url:" + mDownloadUrl + "--md5:" + mFileMd5);
        }
        downLoadPlayerSo(mDownloadUrl, mFileMd5);
    }

    /**
     * Ignores partial input, so an empty URL or MD5 never overwrites a good pair.
     */
    private void setParams(String url, String md5) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }
        mDownloadUrl = url;
        mFileMd5 = md5;
    }

    /**
     * Skips when input is incomplete, a task is registered, or the same MD5 is recorded as
     * installed and its folder still resolves; TextUtils.equals is case-sensitive, so a stored
     * "abc" against a requested "ABC" starts a download.
     */
    private boolean isNeedDownLoad(final String playerSoDownloadUrl, final String md5) {
        if (TextUtils.isEmpty(playerSoDownloadUrl) || TextUtils.isEmpty(md5)) {
            return false;
        }
        if (mTasks.containsKey(TYPE_DOWNLOAD_PLAYER_SO_ZIP)) {
            return false;
        }
        Application app = App.get();
        if (app == null) {
            return false;
        }
        String playerSoZipMd5 = PreferenceUtil.getString(app, "key_player_so_zip_md5_success");
        return !(TextUtils.equals(md5, playerSoZipMd5) && playerSoExist());
    }

    /**
     * True whenever the recorded folder exists under the current version's directory.
     */
    public boolean playerSoExist() {
        //TODO: 校验 file 的完整性?
        return !TextUtils.isEmpty(getPlayerSoFilePath());
    }

    /**
     * Returns null rather than "" when nothing is installed; playerSoExist treats both as absent
     * via TextUtils.isEmpty.
     */
    public static String getPlayerSoFilePath() {
        final File dir = getPlayerSoFile();
        if (dir != null && dir.exists()) {
            String path = dir.getPath();
            LogUtils.i(TAG, "--SoFilePath:" + path);
            return path;
        }
        return null;
    }

    /**
     * Resolves files/player_all_so_libs/<versionName>/<stored folder name>; any missing piece
     * (context, version, preference or directory) yields null.
     */
    public static File getPlayerSoFile() {
        File soDir = getSoDir();
        if (soDir == null) {
            return null;
        }
        if (!soDir.exists() || !soDir.isDirectory()) {
            return null;
        }
        Application app = App.get();
        if (app == null) {
            return null;
        }
        // Holds only a folder name, written by verifyUnZippedFiles from the millisecond name
        // chosen in unZipFile.
        final String playerSoPath = PreferenceUtil.getString(app, "key_player_so_path");
        if (TextUtils.isEmpty(playerSoPath)) {
            return null;
        }
        File dir = new File(soDir, playerSoPath);
        if (!dir.exists()) {
            return null;
        }
        return dir;
    }

    /***
     * for 防止多版本并存
     */
    private static String getVersionName() {
        return AppUtil.getAppVersionName();
    }

    /**
     * The version name is part of the path, so after an app update a folder name recorded earlier
     * is looked up under the new version's directory instead.
     */
    private static File getSoDir() {
        if (App.get() == null) {
            return null;
        }
        String versionName = getVersionName();
        if (TextUtils.isEmpty(versionName)) {
            return null;
        }
        // getFilesDir creates this directory when missing, so even a plain lookup has the side
        // effect of creating it.
        return getFilesDir(SO_DIR_NAME + "/" + versionName);
    }

    private static File getFilesDir(String path) {
        final File dir = getFiles(path);
        if (dir == null) {
            return null;
        }
        // Creates the full path; the result of mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Ensures only the parent of the target exists, creating it if needed, and returns null when
     * that creation fails.
     */
    private static File getFiles(String path) {
        final Context context = App.get();
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File data = context.getFilesDir();
        if (data == null) {
            return null;
        }
        final File dir = new File(data, path);
        final File parent = dir.getParentFile();
        if (parent.exists() && parent.isDirectory()) {
            return dir;
        }
        if (!parent.mkdirs()) {
            LogUtils.i(TAG, "getFiles[" + path + "] file mkdirs failure");
            return null;
        }
        return dir;
    }

    private static void deleteFile(final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // The boolean from delete is ignored; the catch covers exceptions such as a
        // SecurityException.
        try {
            file.delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportPreInit() {
    }

    public static void report(String key, String value) {
    }


    public static void reportDownLoadResult(String key, String result, int retryCount, int executeCount) {
    }

    /**
     * Looks the loader up through QKServiceManager rather than calling this instance; any
     * Throwable, including a link error, is printed and swallowed.
     */
    private void onDownLoadSuccess() {
        try {
            QKServiceManager.get(IPlayerSoService.class).loadPlayerAllSo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor thread; one instance handles one URL and MD5 pair and reports back
     * through the Handler.
     */
    private static class PlayerSODownloadTask implements Runnable {
        /**
         * Up to ten attempts with a 3000 ms pause after each failure, so a task that always fails
         * holds the executor for at least 30 s plus download time.
         */
        private static final int TASK_MAX_RETRY_COUNT = 10;
        private static final int SLEEP_TIME = 3000;
        public String mUrl;
        public String mMd5;
        private int mRetryCount;
        /**
         * The manager's counter as it was at creation, passed only to reportDownLoadResult.
         */
        private int mExecuteCount;
        private Handler mHandler;

        public PlayerSODownloadTask(String url, String md5, int executeCount, Handler handler) {
            mUrl = url;
            mMd5 = md5;
            mExecuteCount = executeCount;
            mHandler = handler;
        }

        @Override
        public void run() {
            boolean downloadSuccess = false;
            // On success the loop breaks before the increment, so mRetryCount counts failed
            // attempts: success on the third try leaves 2, total failure leaves 10.
            do {
                try {
                    downloadSuccess = performDownLoad();
                    if (downloadSuccess) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, e.getMessage());
                }
                // An interrupted sleep is printed and the loop goes on, so interruption does not
                // end the task early.
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (++mRetryCount < TASK_MAX_RETRY_COUNT);
            reportDownLoadResult("download_result", downloadSuccess ? "1" : "0", mRetryCount,
                    mExecuteCount);
            LogUtils.d(TAG, "downloadSuccess:" + downloadSuccess + "--url:" + mUrl + "" + "md5:" + mMd5);
            if (mHandler != null) {
                try {
                    // downloadSuccess is autoboxed to Boolean, which matches the instanceof check
                    // in the Handler.
                    Message.obtain(mHandler, DOWNLOAD_STATUS, downloadSuccess).sendToTarget();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Each stage must pass before the next: network, downloaded or cached zip, zip MD5, unzip,
         * per-library MD5. Any failure goes through onDownLoadComplete, which deletes the zip and
         * clears its cached path, so the next attempt fetches it again.
         */
        private boolean performDownLoad() {
            if (!NetworkUtil.isNetworkConnected(App.get())) {
                report("pre_down_network", "network not connected");
                return false;
            }
            report("pre_down", "1");
            LogUtils.i(TAG, "pre_down--url: " + mUrl);
            DownLoadResponse downLoadResponse = download(mUrl);
            File resultFile = downLoadResponse != null ? downLoadResponse.file: null;
            final boolean downLoadSuccess = resultFile != null && resultFile.exists();
            final int statusCode = downLoadResponse != null ? downLoadResponse.statusCode : 0;
            final String message = downLoadResponse != null ? downLoadResponse.message : "";
            report("after_down", downLoadSuccess ? "1" : "fail:" + statusCode + "--message:" +
                    message);
            if (!downLoadSuccess) {
                onDownLoadComplete(resultFile, false);
                return false;
            }
            final boolean verifyZipSuccess = verifyZip(resultFile, mMd5);
            report("verify_zip", verifyZipSuccess ? "1" : "0");
            if (!verifyZipSuccess) {
                onDownLoadComplete(resultFile, false);
                return false;
            }
            // Unpacks into a fresh folder, so the earlier install stays in place until the
            // preference is switched to the new folder.
            final File unZipFile = unZipFile(resultFile);
            final boolean unZipSuccess = unZipFile != null && unZipFile.exists();
            report("unzip", unZipSuccess ? "1" : "0");
            if (!unZipSuccess) {
                onDownLoadComplete(resultFile, false);
                return false;
            }
            boolean verifyUnZipFileSuccess = verifyUnZippedFiles(unZipFile);
            report("verify_so", verifyUnZipFileSuccess ? "1" : "0");
            // On success only the zip path remains to be saved; the folder name and MD5 were
            // already saved by verifyUnZippedFiles.
            onDownLoadComplete(resultFile, verifyUnZipFileSuccess);
            return verifyUnZipFileSuccess;
        }

        /**
         * A cached zip that still matches the MD5 is returned with status 0 and no message,
         * skipping the network.
         */
        protected DownLoadResponse download(String url) {
            File result = verifyCachedZip();
            if (result != null &&
                    result.exists() && result.isFile()) {
                return new DownLoadResponse(result, 0, null, null);
            }
            // A unique temp name comes from the MD5 of the URL plus the current millis, falling
            // back to the raw millis if hashing yields nothing; the file goes in the cache
            // directory.
            String temp = MD5Utils.getMD5Code(url + System.currentTimeMillis());
            if (TextUtils.isEmpty(temp))
                temp = System.currentTimeMillis() + "";
            File file = new File(App.get().getCacheDir(), temp);
            InputStream is = null;
            FileOutputStream os = null;
            HttpResponse response = null;
            StreamResource resource = null;
            try {
                response = NAPIModule.napi().execSync(
                        Method.Get,
                        url,
                        null,
                        null,
                        new DownloadConfig()
                );
                resource = response.resource();
                if (response == null || resource == null) {
                    throw new IOException("Cannot get http response!");
                }
                is = resource.openStream();
                os = new FileOutputStream(file);
                byte[] buffer = new byte[16 * 1024];
                int read = 0;
                // read returns -1 at end of stream, which ends the loop; the buffer holds 16 KB
                // per read.
                while ((read = is.read(buffer)) > 0) {
                    os.write(buffer, 0, read);
                }
                return new DownLoadResponse(file, response.statusCode(), response.message(),
                        null);
            } catch (Throwable throwable) {
                // Any failure returns a null file, which performDownLoad treats as failure; status
                // is -1 when no response object was obtained, and the message prefers the cause's
                // text.
                int code1 = response != null ? response.statusCode() : -1;
                String cause = throwable.getCause() != null ? throwable.getCause().getMessage() : throwable.getMessage();
                return new DownLoadResponse(null, code1, cause, throwable);
            } finally {
                // All four are closed whether the copy finished or failed.
                Util.closeQuietly(is);
                Util.closeQuietly(resource);
                Util.closeQuietly(response);
                Util.closeQuietly(os);
            }
        }

        /**
         * get from cache file, return null if file not found in cache
         */
        private File verifyCachedZip() {
            Application app = App.get();
            if (app == null) {
                return null;
            }
            String cacheFilePath = PreferenceUtil.getString(app, "key_player_so_zip_path", null);
            if (TextUtils.isEmpty(cacheFilePath)) {
                return null;
            }
            File cacheFile = new File(cacheFilePath);
            if (verifyZip(cacheFile, mMd5)) {
                return cacheFile;
            }
            // A cached zip that fails the check, e.g. once a new MD5 is requested, is forgotten
            // and deleted, so it is not checked again.
            PreferenceUtil.setParam(app, "key_player_so_zip_path", "");
            deleteFile(cacheFile);
            return null;
        }

        /**
         * The comparison ignores case, so an upper-case expected MD5 matches a lower-case computed
         * one; a null expected MD5 always fails.
         */
        private boolean verifyZip(File file, String md5) {
            if (file == null || !file.exists() || md5 == null) {
                return false;
            }
            String fileMd5 = MD5Utils.getFileMd5(file.getAbsolutePath());
            if (!md5.equalsIgnoreCase(fileMd5)) {
                report("zip_md5", "--zipMD5:" + fileMd5 + "--md5:" + md5);
                return false;
            }
            return true;
        }

        private File unZipFile(File soZip) {
            if (soZip == null || !soZip.exists() || !soZip.isFile()) {
                LogUtils.i(TAG, "unZip: soZip not exist");
                report("un_zip_fai", "soZip not exist");
                return null;
            }
            String path = soZip.getAbsolutePath();
            // The destination is the version directory plus the current time in millis, e.g.
            // files/player_all_so_libs/<version>/<millis>.
            File toDir = new File(getSoDir(), System.currentTimeMillis() + "");
            boolean hasUnZip = FileUtil.unzip(path, toDir.getAbsolutePath());
            if (hasUnZip) {
                LogUtils.i(TAG, "unZip: to file Dir\n\t" + toDir.getAbsolutePath());
                return toDir;
            }
            LogUtils.i(TAG, "unZip: 解压zip失败");
            report("un_zip_fai", soZip.exists() ? "1" : "0");
            return null;
        }

        /**
         * Needs a non-empty, flat folder: every entry must be a regular file, and every non-.md5
         * file must have a matching .md5 sibling whose content equals its MD5.
         */
        private boolean verifyUnZippedFiles(File unZipFileDir) {
            Application app = App.get();
            if (app == null) {
                return false;
            }
            boolean verifySuccess = false;
            if (unZipFileDir != null && unZipFileDir.exists() && unZipFileDir.isDirectory()) {
                File[] soZips = unZipFileDir.listFiles();
                if (soZips != null && soZips.length != 0) {
                    verifySuccess = true;
                    for (File soFile : soZips) {
                        if (soFile == null || !soFile.exists() || !soFile.isFile()) {
                            return false;
                        }
                        // Checksum files are never checked on their own; they are only read as
                        // partners of their library.
                        if (soFile.getName().endsWith(MD5_SUFFIX)) {
                            continue;
                        }
                        File md5File = new File(unZipFileDir, soFile.getName() + MD5_SUFFIX);
                        if (!md5File.exists() || !md5File.exists()) {
                            return false;
                        }
                        if (!verifySingleFile(soFile, md5File)) {
                            verifySuccess = false;
                            break;
                        }
                    }
                    // On failure both preferences are cleared and the folder removed, so
                    // isNeedDownLoad will allow a new download. On success they point
                    // loadPlayerAllSo at this folder and let isNeedDownLoad skip later requests
                    // with the same MD5.
                    if (!verifySuccess) {
                        PreferenceUtil.setParam(app, "key_player_so_path", "");
                        PreferenceUtil.setParam(app, "key_player_so_zip_md5_success", "");
                        //递归删除文件及所有子文件
                        FileUtil.deleteDir(unZipFileDir.getAbsolutePath(), true);
                    } else {
                        PreferenceUtil.setParam(app, "key_player_so_path", unZipFileDir.getName());
                        PreferenceUtil.setParam(app, "key_player_so_zip_md5_success", mMd5);
                    }
                }
            }
            return verifySuccess;
        }

        private boolean verifySingleFile(File soFile, File md5File) {
            if (soFile == null || !soFile.exists() || !soFile
                    .isFile() || md5File == null || !md5File.exists() || !md5File.isFile()) {
                return false;
            }

            // The whole content of the .md5 file is taken as the expected checksum and compared
            // ignoring case.
            String md5 = FileUtil.readFile(md5File.getAbsolutePath());
            if (TextUtils.isEmpty(md5)) {
                report("md5", "md5 is empty");
                return false;
            }
            String fileMd5 = MD5Utils.getFileMd5(soFile.getAbsolutePath());
            if (!md5.equalsIgnoreCase(fileMd5)) {
                report("md5_changed", "soFile:" + soFile.getName() + "--soFileMd5:" + fileMd5
                        + "--so.md5:" + md5);
                return false;
            }
            return true;
        }

        /**
         * Keeps the zip's path only when everything succeeded; on failure the path is cleared and
         * the file deleted, which also removes a reused cached zip.
         */
        private void onDownLoadComplete(File resultFile, boolean unZipAllSoSuccess) {
            Application app = App.get();
            if (app == null) {
                return;
            }
            if (unZipAllSoSuccess) {
                if (resultFile != null && resultFile.exists()) {
                    PreferenceUtil.setParam(app, "key_player_so_zip_path", resultFile.getAbsolutePath());
                }
            } else {
                PreferenceUtil.setParam(app, "key_player_so_zip_path", "");
                deleteFile(resultFile);
            }

        }
    }

    /**
     * Result of download: file is null on failure, statusCode is 0 for a cache hit and -1 when no
     * HTTP response was obtained.
     */
    public static class DownLoadResponse {
        public File file;
        public int statusCode;
        public String message;
        public Throwable error;

        public DownLoadResponse(File file, int statusCode, String message, Throwable error) {
            this.file = file;
            this.statusCode = statusCode;
            this.message = message;
            this.error = error;
        }

    }

    /**
     * Request settings for the download: no request signing, no common parameters, 120000 ms
     * connect and read timeouts and a 30000 ms write timeout.
     */
    private static class DownloadConfig extends Configure.CommonConfigure {
        @Override
        public boolean needSign() {
            return false;
        }

        @Override
        public int connectTimeout() {
            return 2 * 60 * 1000;
        }

        @Override
        public int readTimeout() {
            return 2 * 60 * 1000;
        }

        @Override
        public int writeTimeout() {
            return 30 * 1000;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            return null;
        }
    }
}
