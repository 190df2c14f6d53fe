/*
 * Supports resumable downloads. Scratch files live under the cache directory in down_temp. A URL's
 * break-point record is kept as JSON in a file named by the MD5 of that URL. save and saveMapped
 * write the response body into the target file starting at info.readLength, so an interrupted
 * download can continue where it stopped. saveBreakPoint and getBreakPoint meet through
 * getTempPath, so both need the same url. saveMapped falls back to save when no total length is
 * known.
 */
package com.norvarel.framework.http.basic;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.ResponseBody;

/**
 * 下载
 */
public class DownManager
{

    /**
     * Creates down_temp if it is missing. Returns "" when App or its cache directory is
     * unavailable, and getTempPath then yields a path beginning with the separator.
     */
    public static String getPath()
    {
        if (App.get() == null || App.get().getCacheDir() == null)
        {
            return "";
        }
        String downloadPath = App.get().getCacheDir().getAbsolutePath();
        downloadPath = downloadPath + File.separator + "down_temp";
        if (!FileUtil.dirExisted(downloadPath))
        {
            FileUtil.createDirIfNotExist(downloadPath);
        }
        return downloadPath;
    }

    /**
     * Hashing gives a fixed-length file name whatever characters the URL contains. An empty url
     * returns "".
     */
    public static String getTempPath(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return "";
        }
        String md5 = MD5Utils.getMD5Code(url);
        return getPath() + File.separator + md5;
    }

    public String getDownloadHistory()
    {
        return getPath() + File.separator + "history.json";
    }

    /**
     * 保存断点
     */
    public static void saveBreakPoint(DownloadInfo info)
    {
        // Nothing is written when serialisation gives an empty string; otherwise the JSON goes to
        // the URL's temp file.
        String breakPoint = JSONUtils.toJSON(info);
        String saveFile = getTempPath(info.url);
        if (!TextUtils.isEmpty(breakPoint))
        {
            Logger.d("save break point success.");
            FileUtil.writeFile(breakPoint, saveFile, false);
        }
        else
        {
            Logger.d("save break point failed.");
        }
    }

    /**
     * 获取断点
     */
    public static DownloadInfo getBreakPoint(String url)
    {
        // Returns null when no record file exists for this URL; otherwise the file's text is
        // parsed back into DownloadInfo.
        String temp = getTempPath(url);
        File file = new File(temp);
        if (!file.exists())
        {
            return null;
        }
        String breakPoint = FileUtil.readFileByLines(temp);
        return JSONUtils.toObj(breakPoint, DownloadInfo.class);
    }

    /**
     * 保存文件
     */
    public static void save(ResponseBody body, File file, DownloadInfo info) throws IOException
    {
        if (!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }
        InputStream inputStream;
        RandomAccessFile randomAccessFile = null;
        try
        {
            // In "rwd" mode each write to the file content reaches storage synchronously. Seeking
            // to readLength places new bytes after the part already downloaded; with readLength
            // 1000, the first chunk lands at offset 1000.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            randomAccessFile.seek(info.readLength);
            byte[] buffer = new byte[4096];
            int len;
            inputStream = body.byteStream();
            while ((len = inputStream.read(buffer)) != -1)
            {
                randomAccessFile.write(buffer, 0, len);
            }
            body.byteStream().close();
            randomAccessFile.close();
        }
        catch (IOException e)
        {
            if (randomAccessFile != null)
            {
                randomAccessFile.close();
            }
            // The file is closed in both catch branches. An IOException is rethrown carrying only
            // its message, while any other exception is swallowed, so the caller sees a normal
            // return.
            throw new IOException(e.getMessage());
        }
        catch (Exception ignored)
        {
            if (randomAccessFile != null)
            {
                randomAccessFile.close();
            }
        }
    }

    public static void saveMapped(ResponseBody body, File file, DownloadInfo info) throws IOException
    {
        if (!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }
        // Uses the stored contentLength when it is non-zero, otherwise the body's own length,
        // which OkHttp reports as -1 when unknown.
        long len = info.contentLength == 0 ? body.contentLength() : info.contentLength;
        if (len < 0)
        {
            // Unknown total length: write the stream without a mapped region.
            save(body, file, info);
            return;
        }
        byte[] buffer = new byte[4096];
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
        FileChannel channel = randomAccessFile.getChannel();
        // Maps from readLength to the end of the file. With contentLength 5000 and readLength
        // 1000, that is a 4000-byte region starting at offset 1000, and READ_WRITE mapping grows
        // the file to fit. Chunks are then put into the region in sequence.
        MappedByteBuffer mappedByteBuffer = channel.map(FileChannel.MapMode.READ_WRITE, info.readLength, len - info.readLength);
        int l;
        while ((l = body.byteStream().read(buffer)) != -1)
        {
            mappedByteBuffer.put(buffer, 0, l);
        }
        body.byteStream().close();
        if (channel != null)
        {
            channel.close();
        }
        randomAccessFile.close();
    }
}
