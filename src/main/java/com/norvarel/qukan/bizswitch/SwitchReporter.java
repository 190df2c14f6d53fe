/*
 * Sends one statistics event per switch name that carries an experiment id. Handled names are
 * tracked in a list that reset clears whenever a new payload is parsed.
 */
package com.norvarel.qukan.bizswitch;

import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.qukan.bizswitch.model.FeaturesItemModel;
import com.norvarel.qukan.lib.Modules;
import com.norvarel.qukan.lib.account.model.UserModel;
import com.norvarel.qukan.lib.statistic.NewReportEvent;
import com.norvarel.qukan.lib.statistic.StatisticService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchReporter {
    /**
     * Names handled since the last reset, whether or not an event was sent for them.
     */
    private final List<String> processedList = Collections.synchronizedList(new ArrayList<String>());

    ///////////////////////////////statistic/////////////////////////////

    // log_ab: 开关分流状态上报
    // member_id: 用户id
    // hit_exp_ids: 测试id
    // use_exp_ids: 实际使用的实验id
    // timestamp: 时间戳
    void report(FeaturesItemModel featuresItemModel, String testId) {

        if (featuresItemModel == null) {
            return;
        }

        // 重复不再上报
        if (processedList.contains(featuresItemModel.name)) {
            return;
        }

        // The name is recorded before the experiment-id check, so a switch without one is skipped
        // until the next reset.
        processedList.add(featuresItemModel.name);

        // 未使用实验id者不上报
        if (TextUtils.isEmpty(featuresItemModel.useExpId)) {
            return;
        }

        UserModel userModel = Modules.account().getUser(App.get());
        String memberId;
        if (userModel != null) {
            memberId = userModel.getMemberId();
        } else {
            // With no signed-in user the member id is an empty string rather than an absent key.
            memberId = "";
        }

        Map<String, Object> params = new HashMap<>(6);

        params.put("topic", "log_ab");
        params.put("tk_id", InnoMain.loadInfo(App.get()));
        params.put("member_id", memberId);
        params.put("device_code", DeviceUtil.getDeviceCode(App.get()));

        if (!TextUtils.isEmpty(testId)) {
            // hit_exp_ids is added only when test ids exist, while use_exp_ids and timestamp are
            // always sent.
            params.put("hit_exp_ids", testId);
        }

        params.put("use_exp_ids", featuresItemModel.useExpId);
        params.put("timestamp", System.currentTimeMillis());

        StatisticService.DELAY.onEvent(NewReportEvent.make(17001, params));

    }

    void reset() {
        processedList.clear();
    }

}
