package com.norvarel.qukan.pop;

public class QKPageConfig {

    /**
     * The pages that "root" in a dialog's page config stands for. The app's root page (Home)
     * names no key of its own, so it is the global page.
     */
    public static final String[] ROOT_PAGES = {"global"};

    /** A page that dialogs can be shown on, named by its key. */
    public interface TargetView {
        String getTargetViewKey();
    }

    /** Any page that names no key of its own. */
    public static class GlobalPage implements TargetView {
        @Override
        public String getTargetViewKey() {
            // This must equal the entry in ROOT_PAGES, or "root" no longer covers pages that name
            // no key.
            return "global";
        }
    }
}
