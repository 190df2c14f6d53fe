/*
 * Downloads a URL to a local file on a new thread and reports progress, success and failure
 * through OnDownloadListener. The single instance keeps a URL-to-Call map, which rejects a second
 * download of the same URL while one runs and lets cancel stop it. Its OkHttpClient is built
 * through ProgressManager, so the listener registered per URL receives progress, and the finish
 * event signals success. HTTP failures and IO errors both go through notifyOnErorr to onError,
 * which reports failure and frees the URL on the main thread.
 */
package com.jk.retrofit.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jk.retrofit.utils.IOUtils;
import com.jk.retrofit.utils.JKLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载工具类
 *
 */

public class DownLoadOkr {
    private OkHttpClient okHttpClient;

    //单例对象
    private static final AtomicReference<DownLoadOkr> INSTANCE = new AtomicReference<>();

    /**
     * Maps each running URL to its Call; every access locks this map, and an entry is removed
     * after a full copy, on error, or on cancel.
     */
    private HashMap<String, Call> downCalls;
    /**
     * Lets error callbacks run on the main thread.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private ProgressManager progressManager;
    /**
     * Public Downloads directory, used whenever no destination path is given.
     */
    static final String DOWN_LOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

    /**
     * Lock-free lazy singleton: if threads race, each may construct an instance, but only the
     * compareAndSet winner is kept, and losers loop and return it.
     */
    public static DownLoadOkr get() {
        for (; ; ) {
            DownLoadOkr instance = INSTANCE.get();
            if (instance != null) return instance;
            instance = new DownLoadOkr();
            if (INSTANCE.compareAndSet(null, instance)) return instance;
        }
    }

    private DownLoadOkr() {
        downCalls = new HashMap<>();
        progressManager = ProgressManager.getInstance();
        // Wrapping the builder with ProgressManager lets the listeners added per URL in download
        // see response body progress.
        okHttpClient = progressManager.with(new OkHttpClient.Builder()).build();
    }

    /**
     * Returns true after calling onDownLoadAction(true) when the URL is already in downCalls; with
     * a null listener it returns false, so the duplicate check applies only when a listener is
     * given.
     */
    private boolean isLoading(String downLoadUrl, OnDownloadListener downloadListener) {
        synchronized (downCalls) {
            if (downloadListener != null && downCalls.containsKey(downLoadUrl)) {
                downloadListener.onDownLoadAction(true);
                return true;
            }
            return false;
        }
    }

    /**
     * 开始下载;默认文件保存路径;文件名默认获取
     *
     * @param downLoadUrl      下载路径
     * @param downloadListener OnDownloadListener
     */
    public void downLoad(String downLoadUrl, OnDownloadListener downloadListener) {
        // Empty name and path make createDownInfo derive the name from the URL and use
        // DOWN_LOAD_PATH.
        if (isLoading(downLoadUrl, downloadListener)) return;
        //直接从头下载
        download(downLoadUrl, "", "", downloadListener);
    }

    /**
     * 开始下载;默认文件保存路径
     *
     * @param downLoadUrl      下载路径
     * @param downloadListener OnDownloadListener
     * @param fileName         保存的文件名
     */
    public void downLoad(String downLoadUrl, String fileName, OnDownloadListener downloadListener) {
        if (isLoading(downLoadUrl, downloadListener)) return;
        // Goes through the four-argument overload with an empty path, so the duplicate check runs
        // again there.
        downLoad(downLoadUrl, "", fileName, downloadListener);
    }

    /**
     * 开始下载
     *
     * @param downLoadUrl      下载路径
     * @param destFilePath     文件在本地的保存路径(如:sdcard/download/aa/)
     * @param fileName         保存的文件名(同时指定文件名的后缀,如：jk.jpg)
     * @param downloadListener OnDownloadListener
     */
    public void downLoad(String downLoadUrl, String destFilePath, String fileName, OnDownloadListener downloadListener) {
        if (isLoading(downLoadUrl, downloadListener)) return;
        // Arguments are passed as name, then path, matching download's parameter order.
        download(downLoadUrl, fileName, destFilePath, downloadListener);
    }

    private ProgressListener getDownLoadProgressListener(DownloadInfo downloadInfo, OnDownloadListener downloadListener) {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                int progress = progressInfo.getPercent();
                if (downloadListener != null) {
                    // The finish event counts as success; the file is rebuilt from downloadInfo,
                    // whose path createDownInfo already defaulted, so it matches where the thread
                    // wrote.
                    if (progressInfo.isFinish()) {
                        File file = new File(downloadInfo.getDestFilePath(), downloadInfo.getFileName());
                        downloadListener.onDownloadSuccess(file);
                        JKLogger.i("下载完成: " + file.getAbsolutePath());
                    } else {
                        JKLogger.i("下载进度: " + progress + ";文件大小：" + progressInfo.getContentLength());
                        downloadListener.onDownloadingProgress(progress, progressInfo.getContentLength());
                    }
                }
            }

            @Override
            public void onError(long id, Exception e) {
                // Failure reporting and map cleanup both run on the main thread, after which the
                // URL can be downloaded again.
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadListener != null) {
                            downloadListener.onDownloadFailed();
                        }
                        removeCalls(downloadInfo.getUrl());
                    }
                });
            }
        };
    }

    /**
     * 下载
     */
    private void download(final String url, final String fileName, final String destFilePath, OnDownloadListener downloadListener) {
        final DownloadInfo downloadInfo = createDownInfo(url, destFilePath, fileName);
        Request request = new Request.Builder().url(url).build();
        final Call call = okHttpClient.newCall(request);
        // Checked again under the lock so two callers that passed the earlier check together
        // cannot both register the URL; the lock is reentrant, so isLoading's own synchronized
        // block does not stall here.
        synchronized (downCalls) {
            if (isLoading(url, downloadListener)) return;
            downCalls.put(url, call);
        }
        // Registered before the thread starts, so progress from the first body bytes reaches the
        // listener.
        progressManager.addResponseListener(url, getDownLoadProgressListener(downloadInfo, downloadListener));
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    // 储存下载文件的目录
                    String savePath = TextUtils.isEmpty(downloadInfo.getDestFilePath()) ? DOWN_LOAD_PATH : downloadInfo.getDestFilePath();
                    okhttp3.Response response = call.execute();
                    // A non-2xx status is turned into an IOException so it takes the same
                    // notifyOnErorr path as network errors.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response.code());
                    }
                    is = response.body().byteStream();
                    File file = new File(savePath, downloadInfo.getFileName());
                    // FileOutputStream opens without append, so an existing file with this name is
                    // overwritten.
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(is);
                    //输出流写出
                    while ((len = bis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    bis.close();
                    is.close();
                    // Success frees the URL here; the success callback itself comes from
                    // ProgressManager's finish event.
                    removeCalls(url);
                } catch (IOException e) {
                    // Also reached when cancel stops the call, since OkHttp then throws
                    // IOException, so a cancel is reported as onDownloadFailed.
                    ProgressManager.getInstance().notifyOnErorr(url, e);
                } finally {
                    // Closes whatever is still open on the error path; on success the streams were
                    // already closed above.
                    IOUtils.closeAll(is, fos, bis);
                }
            }
        }).start();
    }

    /**
     * 取消下载
     *
     * @param downLoadUrl
     */
    public void cancel(String downLoadUrl) {
        // Cancelling makes the running thread fail with IOException; the entry is removed at once
        // so the URL can be requested again.
        synchronized (downCalls) {
            Call call = downCalls.get(downLoadUrl);
            if (call != null) {
                call.cancel();
            }
            removeCalls(downLoadUrl);
        }
    }

    private void removeCalls(String downLoadUrl) {
        synchronized (downCalls) {
            downCalls.remove(downLoadUrl);
        }
    }

    /**
     * 删除下载的文件
     */
    public void deleteFile(DownloadInfo downloadInfo) {
        String fileName = downloadInfo.getFileName();
        File file;
        // Resolves the path the same way as download, falling back to DOWN_LOAD_PATH; the result
        // of delete is ignored.
        if (TextUtils.isEmpty(downloadInfo.getDestFilePath())) {
            file = new File(DOWN_LOAD_PATH, fileName);
        } else {
            file = new File(downloadInfo.getDestFilePath(), fileName);
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Sets only the name derived from the URL and leaves the destination path unset.
     */
    private DownloadInfo createDownInfo(String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        String fileName = url.substring(url.lastIndexOf("/"));//文件名
        downloadInfo.setFileName(fileName);
        return downloadInfo;
    }

    private DownloadInfo createDownInfo(String url, String destFilePath, String fileName) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        if (!TextUtils.isEmpty(fileName)) {
            downloadInfo.setFileName(fileName);
        } else {
            // The derived name keeps the leading '/', and a URL without '/' makes substring(-1)
            // throw StringIndexOutOfBoundsException.
            fileName = url.substring(url.lastIndexOf("/"));//文件名
            downloadInfo.setFileName(fileName);
        }
        if (TextUtils.isEmpty(destFilePath)) {
            downloadInfo.setDestFilePath(DOWN_LOAD_PATH);
        } else {
            downloadInfo.setDestFilePath(destFilePath);
        }
        return downloadInfo;
    }

    //获取服务器文件大小,获取失败返回-1
    private long getContentLength(String downLoadUrl) {
        Request request = new Request.Builder()
                .url(downLoadUrl)
                .build();
        try {
            // Issues a full GET and closes the body unread once its length is known.
            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                // A zero length is also mapped to -1, so an empty body yields -1 rather than 0;
                // OkHttp already reports an unknown length as -1.
                return contentLength == 0 ? -1L : contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * onDownLoadAction(true) comes from isLoading for a URL that is already downloading, and
     * onDownloadFailed arrives on the main thread.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress  下载进度
         * @param soFarByte 文件大小
         */
        void onDownloadingProgress(int progress, long soFarByte);

        /**
         * 下载失败
         */
        void onDownloadFailed();

        /**
         * 下载中
         */
        void onDownLoadAction(boolean isExist);
    }
}
