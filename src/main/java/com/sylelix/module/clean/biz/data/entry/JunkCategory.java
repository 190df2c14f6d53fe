/*
 * Loads cleaning rules from an encrypted asset once per process, on a worker thread, into three
 * maps that scanners read: cache rules keyed by package, leftover rules keyed by path, and custom
 * paths mapped to titles. load starts the work and marks it LOADING; the worker decrypts the
 * asset, parses it line by line and posts FINISH_LOADING, and the handler then marks LOADED and
 * calls the stored callback. The maps are complete only once that callback has fired.
 */
package com.sylelix.module.clean.biz.data.entry;

import android.os.Handler;
import android.os.Message;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.bean.DirtyFile;
import com.sylelix.module.clean.biz.data.callback.Callback;
import com.sylelix.module.clean.biz.data.utils.AESUtils;
import com.sylelix.module.clean.biz.data.utils.FileUtils;
import com.sylelix.module.clean.biz.data.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JunkCategory {

    private static final int FINISH_LOADING = 200;

    private static JunkCategory instance;
    /**
     * Package name to that package's cache rules; the lists are plain ArrayLists filled by the
     * worker thread.
     */
    private ConcurrentMap<String, List<DirtyFile>> cacheMap = new ConcurrentHashMap<>();
    /**
     * Rule path, after placeholder replacement, to every leftover rule sharing that path.
     */
    private ConcurrentMap<String, List<DirtyFile>> residualMap = new ConcurrentHashMap<>();
    /**
     * Path to display title; a repeated path keeps the last title read.
     */
    private ConcurrentMap<String, String> customMap = new ConcurrentHashMap<>();
    private Callback<Boolean> callback;
    /**
     * Current section while parsing; lines before any section header are ignored because it is
     * still null.
     */
    private FrontType frontType;
    private LoadStatus loadStatus = LoadStatus.BEFORE_LOAD;

    public static JunkCategory getInstance() {
        if (instance == null) {
            instance = new JunkCategory();
        }
        return instance;
    }

    public ConcurrentMap<String, List<DirtyFile>> getCacheMap() {
        return cacheMap;
    }

    public ConcurrentMap<String, List<DirtyFile>> getResidualMap() {
        return residualMap;
    }

    public ConcurrentMap<String, String> getCustomMap() {
        return customMap;
    }

    public synchronized void load(Callback<Boolean> callback) {
        // Once loaded, the callback is answered at once on the calling thread.
        if (loadStatus == LoadStatus.LOADED) {
            callback.handle(true);
            return;
        }

        // While a load is running, a later caller replaces the stored callback, so only the most
        // recent one is notified.
        this.callback = callback;
        if (loadStatus == LoadStatus.BEFORE_LOAD) {
            loadStatus = LoadStatus.LOADING;
            ThreadUtils.execute(new LoadDataRunnable());
        }
    }

    /**
     * Content is newline-separated; a line containing a section marker switches the section, and
     * any other line is parsed as a rule of that section. Empty content, as after a failed read,
     * adds nothing.
     */
    private void dealFront(String content) {
        String[] frontArr = content.split("\\n");
        for (String front : frontArr) {
            if (FrontType.getTypeByValue(front) != null) {
                frontType = FrontType.getTypeByValue(front);
                continue;
            }
            addFrontByType(front);
        }
    }

    private void addFrontByType(String value) {
        String[] detailArr = value.split("\\t");
        // Fields are tab-separated; lines with too few fields are dropped, and lines in an APKPATH
        // section match no branch and are ignored.
        if (frontType == FrontType.CACHE) {
            if (detailArr.length >= 5) {
                // Field 0 is not used; e.g. five fields x, pkg, c, Title, dir add a rule titled
                // Title for pkg at the external root joined with dir after replacepathutilchar.
                String programName = detailArr[1];
                String component = detailArr[2];
                String appTitle = detailArr[3];
                String pathArr = detailArr[4];
                pathArr = FileUtils.replacepathutilchar(pathArr, programName);
                List<DirtyFile> fileRuleList = cacheMap.get(programName);
                if (fileRuleList == null) {
                    fileRuleList = new ArrayList<>();
                    cacheMap.put(programName, fileRuleList);
                }
                // Cache paths are made absolute by prefixing EXTERNAL_ROOT_PATH; leftover paths
                // below are stored as given.
                fileRuleList.add(new DirtyFile(appTitle, programName, FileUtils.EXTERNAL_ROOT_PATH + pathArr));
            }
        } else if (frontType == FrontType.APP) {
            if (detailArr.length >= 4) {
                String appTitle = detailArr[1];
                String programName = detailArr[2];
                String pathArr = detailArr[3];
                pathArr = FileUtils.replacepathutilchar(pathArr, programName);
                // Unlike the cache map this is keyed by path, so rules from several packages that
                // share a path land in one list.
                List<DirtyFile> fileRuleList = residualMap.get(pathArr);
                if (fileRuleList == null) {
                    fileRuleList = new ArrayList<>();
                    residualMap.put(pathArr, fileRuleList);
                }
                fileRuleList.add(new DirtyFile(appTitle, programName, pathArr, true));
            }
        } else if (frontType == FrontType.CUSTOMPATH) {
            // Custom lines give the title first and the path second, the reverse of how the map is
            // keyed.
            if (detailArr.length >= 2) {
                String title = detailArr[0];
                String path = detailArr[1];
                customMap.put(path, title);
            }
        }
    }

    private enum LoadStatus {
        LOADING, LOADED, BEFORE_LOAD

    }

    private final class LoadDataRunnable implements Runnable {

        @Override
        public void run() {
            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            String jsonStr;
            try {
                SecretKeySpec secretKeySpec = AESUtils.getSecretKeySpec("Junk");
                final Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
                inputStream = BaseApp.getContext().getAssets().open("jugg");
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n = 0;
                while ((n = inputStream.read(buffer)) != -1) {
                    // doFinal leaves the cipher back in its initialized state, so each chunk of up
                    // to 1024 bytes is decrypted as if it began the stream.
                    outputStream.write(cipher.doFinal(buffer, 0, n));
                }
                // The decrypted bytes are decoded as UTF-8 text in the line and tab format that
                // dealFront parses.
                jsonStr = outputStream.toString("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure leaves an empty string, so parsing adds nothing, yet FINISH_LOADING
                // is still sent and the load counts as done.
                jsonStr = "";
            } finally {
                FileUtils.closeIoStream(inputStream);
                FileUtils.closeIoStream(outputStream);
            }

            dealFront(jsonStr);

            // Parsing stays on the worker; the message hands control to the handler's thread,
            // where the status change and callback run.
            handler.sendEmptyMessage(FINISH_LOADING);
        }
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the singleton, which must have one; the callback runs on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FINISH_LOADING) {
                loadStatus = LoadStatus.LOADED;
                callback.handle(true);
            }
        }
    };

    private enum FrontType {
        /**
         * APKPATH is recognized as a header but has no parsing branch.
         */
        CACHE, APP, CUSTOMPATH, APKPATH;

        public static FrontType getTypeByValue(String value) {
            // Matching uses contains and is checked in this order, so any line holding one of
            // these markers is treated as a header, not a rule.
            if (value.contains("cacheTitle")) {
                return CACHE;
            } else if (value.contains("appTitle")) {
                return APP;
            } else if (value.contains("custompathTitle")) {
                return CUSTOMPATH;
            } else if (value.contains("apkpathTitle")) {
                return APKPATH;
            }
            return null;
        }
    }
}
