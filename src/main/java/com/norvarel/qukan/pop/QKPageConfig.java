package com.norvarel.qukan.pop;

public class QKPageConfig {

    /** A page that dialogs can be shown on, named by its key. */
    public interface TargetView {
        String getTargetViewKey();
    }

    /** Any page that names no key of its own. */
    public static class GlobalPage implements TargetView {
        @Override
        public String getTargetViewKey() {
            return "global";
        }
    }
}
