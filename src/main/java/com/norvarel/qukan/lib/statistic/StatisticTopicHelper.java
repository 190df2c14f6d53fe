/*
 * Holds the statistics topic names and picks either the test topic or the regular user-action
 * topic; the fields are public static and not final, so any code can reassign them.
 */
package com.norvarel.qukan.lib.statistic;

import com.norvarel.qukan.basic.QkAppProps;

public class StatisticTopicHelper {
    /**
     * 全量用户行为上报走统一的topic
     */
    public static String TOPIC_FOR_ALL_USER_ACTION = "qukan_client_collect_v2";
    /**
     * 全量测试日志
     */
    public static String TOPIC_FOR_ALL_TEST = "qtt_test_log";
    /**
     * apm数据上报
     */
    public static String TOPIC_FOR_APM = "mreport_log";

    static String getDefaultTopicForCurrentInterEnv(boolean testEnv) {
        return testEnv ? TOPIC_FOR_ALL_TEST : TOPIC_FOR_ALL_USER_ACTION;
    }

    /**
     * A null flavor gives false, because equals is called on the literal.
     */
    static boolean devEnv() {
        return "dev".equals(QkAppProps.getFlavor());
    }
}
