/*
 * Runs on an AsyncTask worker to list packages that have running services, measure each package's
 * memory in bytes and hand the list plus the total of checked entries to a Listener on the main
 * thread. getPidComponent groups service pids by package, getMemory sums their PSS, and
 * getRunningAppProcessInfos turns each measured package into a ProcessInfo tree node while adding
 * to shared counters in ScanCounter. runningProcessesMem is written by the worker and read in
 * onPostExecute, which AsyncTask runs after doInBackground returns.
 */
package com.sylelix.module.clean.biz.data.entry;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Debug;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.bean.AcceleratedAppInfo;
import com.sylelix.module.clean.biz.data.bean.AppInfo;
import com.sylelix.module.clean.biz.data.bean.ProcessInfo;
import com.sylelix.module.clean.biz.data.utils.ArrayUtils;
import com.sylelix.module.clean.biz.data.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppProcessLoader extends AsyncTask<Void, Void, List<ProcessInfo>> {

    /**
     * Two minutes in milliseconds (1000 × 60 × 2 = 120000); a package accelerated more recently
     * than this is left out of the scan.
     */
    private static final int MIN_DURATION = 1000 * 60 * 2;
    private Listener listener;
    private ActivityManager am;
    private List<AcceleratedAppInfo> acceleratedAppInfos;
    /**
     * When false, whitelisted packages are dropped entirely; when true they are kept, unchecked
     * and listed last.
     */
    private boolean ifNeedWhiteProcess;
    /**
     * Bytes of non-whitelisted entries only, reset at the start of each scan and passed to the
     * listener.
     */
    private long runningProcessesMem;

    public AppProcessLoader(Listener listener, boolean needWhite) {
        // Looked up once here and reused by getMemory and getPidComponent.
        am = (ActivityManager) BaseApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        this.listener = listener;
        ifNeedWhiteProcess = needWhite;
    }

    @Override
    protected List<ProcessInfo> doInBackground(Void... voids) {
        // A task cancelled before the worker starts returns an empty list without querying the
        // system.
        if (isCancelled()) {
            return new ArrayList<>();
        }
        return getRunningAppProcessInfos();
    }

    @Override
    protected void onPostExecute(List<ProcessInfo> processInfos) {
        super.onPostExecute(processInfos);
        // Runs on the main thread; the byte total is boxed to Long for the listener.
        listener.onComplete(processInfos, runningProcessesMem);
    }

    private List<ProcessInfo> getRunningAppProcessInfos() {
        List<ProcessInfo> result = new ArrayList<>();
        List<ProcessInfo> runningList = new ArrayList<>();
        List<ProcessInfo> whiteList = new ArrayList<>();

        // Reset before the loop because the same field is reported later in onPostExecute.
        runningProcessesMem = 0;
        Map<String, Set<Integer>> packagePidMap = getPidComponent();
        // Keys are package names taken from service components, so each entry is one package that
        // may span several pids.
        for (Map.Entry<String, Set<Integer>> entry : packagePidMap.entrySet()) {
            try {
                String processName = entry.getKey();
                // getTotalPss reports kilobytes, so multiplying by 1024 gives bytes; e.g. pids
                // with 2048 KB and 1024 KB give 3072 × 1024 = 3145728 bytes. Zero means no
                // readings or a failed query, and the package is skipped.
                long processMemory = getMemory(entry.getValue()) * 1024L;
                if (processMemory <= 0L) {
                    continue;
                }
                PackageManager pm = BaseApp.getContext().getPackageManager();
                // Throws NameNotFoundException for a package with no application info; the catch
                // below skips that package and the loop goes on.
                ApplicationInfo ai = pm.getApplicationInfo(processName, 0);
                String mAppName = ai.loadLabel(pm).toString();
                boolean mIsUserApp = PhoneUtils.isUserApp(ai.flags);
                boolean mIfWhite = isWhiteProcess(processName);
                // Skipping here happens before any ScanCounter update, so excluded whitelisted
                // packages add nothing to the counters.
                if (!ifNeedWhiteProcess && mIfWhite) {
                    continue;
                }
                ProcessInfo processInfo = new ProcessInfo(processName, mAppName, processMemory, mIsUserApp, mIfWhite, 0);
                // Takes the next shared node id and sets parent 5 so the entry nests under the
                // running-apps group.
                processInfo.id = ScanCounter.getInstance().secondNodeIndex++;
                // parent node id of the running apps group
                processInfo.pid = 5;
                // Adds whitelisted entries too, whereas runningProcessesMem counts only checked
                // ones; e.g. 30 MB checked plus 10 MB whitelisted adds 40 MB here and 30 MB to
                // runningProcessesMem.
                ScanCounter.getInstance().runningAppJunkSize += processMemory;
                processInfo.setCheckStatus(!mIfWhite);
                if (!mIfWhite) {
                    runningList.add(processInfo);
                    runningProcessesMem += processMemory;
                } else {
                    whiteList.add(processInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checked entries come first, then whitelisted ones; order within each part follows
        // HashMap iteration and is not sorted.
        result.addAll(runningList);
        result.addAll(whiteList);
        return result;
    }

    private long getMemory(Set<Integer> pidSet) {
        // getProcessMemoryInfo takes a primitive int array, so the boxed set is unboxed first.
        int pids[] = ArrayUtils.toPrimitive(
                pidSet.toArray(new Integer[pidSet.size()])
        );
        try {
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pids);
            // A null or empty info array, or any exception, yields 0, which the caller treats as a
            // skip.
            if (infos != null && infos.length > 0) {
                long memory = 0;
                for (Debug.MemoryInfo info : infos) {
                    memory += info.getTotalPss();
                }
                return memory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private Map<String, Set<Integer>> getPidComponent() {
        acceleratedAppInfos = new ArrayList<>();

        Map<String, Set<Integer>> pidMap = new HashMap<>();
        // Integer.MAX_VALUE asks for every running service the system will return; a null or empty
        // result gives an empty map and so an empty scan.
        List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
        if (infos == null || infos.size() <= 0) {
            return pidMap;
        }
        for (ActivityManager.RunningServiceInfo info : infos) {
            if (info == null) {
                continue;
            }

            int pid = info.pid;
            String packageName = info.service.getPackageName();
            // Recently accelerated packages and this app's own package are excluded.
            if (isAcceleratedProcess(packageName) || packageName.equals(BaseApp.getContext().getPackageName())) {
                continue;
            }

            // Several services of one package add their pids to one set; the HashSet drops
            // repeated pids from services sharing a process.
            Set<Integer> pidSet = pidMap.get(packageName);
            if (pidSet != null) {
                pidSet.add(pid);
                continue;
            }

            pidSet = new HashSet<>();
            pidSet.add(pid);
            pidMap.put(packageName, pidSet);
        }
        return pidMap;
    }

    private boolean isAcceleratedProcess(String packageName) {
        for (AcceleratedAppInfo appInfo : acceleratedAppInfos) {
            if (packageName.equals(appInfo.packageName)) {
                long currentTime = System.currentTimeMillis();
                // E.g. an entry stamped 90000 ms ago is within 120000 ms and is skipped; one
                // stamped 150000 ms ago is scanned again.
                if (currentTime - appInfo.timestamp < MIN_DURATION) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isWhiteProcess(String packageName) {
        // Linear scan of the whitelist from ProcessFilter by exact package-name match.
        for (AppInfo appInfo : ProcessFilter.getInstance().getWhiteAppInfos()) {
            if (packageName.equals(appInfo.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the ordered list and the byte total of the checked entries.
     */
    public interface Listener {
        void onComplete(List<ProcessInfo> result, Long memory);
    }
}
