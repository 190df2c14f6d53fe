/*
 * Performs one download when an Observable built from it is subscribed, writing the body to a file
 * and emitting the DownloadInfo first as a start signal. The Call is put into the caller's map so
 * it can be cancelled, and it is removed only after a complete copy. Non-2xx statuses and IO
 * errors are thrown out of subscribe, which Observable.create passes on as onError.
 */
package com.jk.retrofit.download;

import android.text.TextUtils;

import com.jk.retrofit.utils.IOUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 对数据进行下载, 下载将引发文件的下载以及IO操作
 */
public class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
    private OkHttpClient mClient;
    private HashMap<String, Call> downCalls;
    private DownloadInfo downloadInfo;

    public DownloadSubscribe(DownloadInfo downloadInfo, HashMap<String, Call> downCalls, OkHttpClient client) {
        this.downCalls = downCalls;
        this.mClient = client;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
        String url = downloadInfo.getUrl();
        // Empty destination paths fall back to DownLoadOkr's public Downloads directory.
        String savePath = TextUtils.isEmpty(downloadInfo.getDestFilePath()) ? DownLoadOkr.DOWN_LOAD_PATH : downloadInfo.getDestFilePath();
        
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Emitted before any network work, so subscribers learn of the start even if the
            // request then fails.
            emitter.onNext(downloadInfo);
            Request request = new Request.Builder().url(url).build();
            Call call = mClient.newCall(request);
            downCalls.put(url, call);//把这个添加到call里,方便取消
            // Blocks the subscribing thread; the scheduler chosen by the subscriber decides where
            // the transfer runs.
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected HTTP code " + response.code());
            }
            File file = new File(savePath, downloadInfo.getFileName());
            inputStream = response.body().byteStream();
            // Overwrite mode: any existing file is replaced, so a repeated download starts
            // from an empty file.
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[2048];//缓冲数组2kB
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            // Removed only on success; on any exception the URL stays in the map.
            downCalls.remove(url);
        } finally {
            //关闭IO流
            IOUtils.closeAll(inputStream, fileOutputStream);
        }
        // Reached only when no exception was thrown, so completion and error never both occur.
        emitter.onComplete();//完成
    }

}
