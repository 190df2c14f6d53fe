/*
 * Holds feature switches parsed from a JSON payload in a map that every instance shares. On
 * construction it restores the last saved payload from preferences, and parse replaces entries
 * when a new payload arrives. getFeaturesItem reads from that map and hands the rest to an
 * executor task. The task records each name that returned a model and forwards the model to
 * SwitchReporter together with the current test ids. Names already recorded are dropped from later
 * payloads, so a switch keeps the value first returned to callers.
 */
package com.norvarel.qukan.bizswitch;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.StringUtil;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.qukan.bizswitch.model.FeaturesItemModel;
import com.norvarel.qukan.bizswitch.parse.FeaturesJsonObject;
import com.norvarel.qukan.bizswitch.parse.FeaturesWrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchManagerImpl implements ISwitchService {

    /**
     * 记录所有的配置json, 用于缓存和需要读取
     */
    private final static Map<String, FeaturesItemModel> SWITCHES = new ConcurrentHashMap<>();
    /**
     * Comma-joined test ids sent with each report; stays null until addTestId if no payload was
     * saved when the instance was built.
     */
    private String testId;
    private final SwitchReporter reporter = new SwitchReporter();
    /**
     * Names for which getFeaturesItem returned a model; filled only from executor tasks and
     * consulted by parse to keep those entries unchanged.
     */
    private final List<String> parseList = Collections.synchronizedList(new ArrayList<String>());

    public SwitchManagerImpl() {
        parseList.clear();
        init();
    }

    private void init() {
        String rootJson = PreferenceUtil.getString(App.get(), "key_switch_root");
        String testIds = PreferenceUtil.getString(App.get(), "key_switch_test_ids");
        // With no saved payload the method returns before the saved test ids are loaded as well.
        if (TextUtils.isEmpty(rootJson)) {
            return;
        }
        Map<String, FeaturesItemModel> rootMap = new FeaturesWrap(rootJson).parseMap();
        if (rootMap != null) {
            for (String name : parseList) {
                rootMap.remove(name);
            }
            SWITCHES.putAll(rootMap);
        }
        testId = testIds;
    }

    /**
     * 添加测试id
     *
     * @param id 测试ids
     */
    @Override
    public void addTestId(List<String> id) {
        if (id == null || id.isEmpty()) {
            return;
        }
        // For example ["a", "b"] becomes "a,b". It replaces rather than extends the previous ids
        // and is persisted so init can restore it.
        testId = StringUtil.join(",", id.toArray());
        PreferenceUtil.putString(App.get(), "key_switch_test_ids", testId);
    }

    /**
     * 主流程解析
     */
    @Override
    public void parse(JsonObject json) {
        if (json == null) {
            return;
        }
        if (reporter != null) {
            // Clearing the reporter lets every switch be reported once more under this payload.
            reporter.reset();
        }
        PreferenceUtil.setParam(App.get(), "key_switch_root", json.toString());
        Map<String, FeaturesItemModel> rootMap = new FeaturesJsonObject(json).parseMap();
        // Entries already handed to callers are removed, so the putAll below leaves them as they
        // were.
        for (int i = 0; i < parseList.size(); i++) {
            String name = parseList.get(i);
            rootMap.remove(name);
        }
        if (rootMap != null) {
            // putAll overwrites matching names and keeps names that the new payload omits.
            SWITCHES.putAll(rootMap);
        }
    }

    @Override
    public FeaturesItemModel getFeaturesItem(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        FeaturesItemModel featuresItemModel = null;
        featuresItemModel = SWITCHES.get(name);
        // A null result is still returned as is; the report task runs but SwitchReporter ignores
        // null.
        synAndReport(featuresItemModel, name);
        return featuresItemModel;
    }

    private void synAndReport(final FeaturesItemModel featuresItemModel, final String name) {
        // Bookkeeping and reporting are submitted to the executor instead of running inside the
        // lookup.
        ThreadUtil.getInstance().getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {

                if (featuresItemModel != null) {
                    if (!parseList.contains(name)) {
                        parseList.add(name);
                    }
                }

                reportSwitchGet(featuresItemModel);
            }
        });
    }

    /**
     * 获取分流详情
     */
    private void reportSwitchGet(FeaturesItemModel featuresItemModel) {
        // testId is read when the task runs, so an addTestId made after the lookup can change what
        // that lookup reports.
        reporter.report(featuresItemModel, testId);
    }

}
