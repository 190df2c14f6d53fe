/*
 * Decides whether to show from a list of page keys that the subclass supplies. A null or empty
 * list allows no page, "global" allows every page, and "root" adds QKPageConfig.ROOT_PAGES before
 * the target view's key is matched. For example, ["root"] accepts any key in ROOT_PAGES, while
 * ["root", "x"] also accepts "x".
 */
package com.norvarel.qukan.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.norvarel.qukan.pop.QKPageConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ConfigShowPageDialog extends BaseDialog {
    public ConfigShowPageDialog(@NonNull Context context) {
        super(context);
    }

    public ConfigShowPageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public ConfigShowPageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        List<String> showPageConfig = getShowPageConfig();
        if (showPageConfig == null || showPageConfig.isEmpty()) {
            return false;
        } else if (showPageConfig.contains("global")) {
            return true;
        } else if (showPageConfig.contains("root")) {
            // Works on a copy so the subclass's list is never modified, which also keeps
            // fixed-size lists from Arrays.asList usable.
            List<String> cloneConfig = new ArrayList<>(showPageConfig);
            cloneConfig.addAll(Arrays.asList(QKPageConfig.ROOT_PAGES));
            showPageConfig = cloneConfig;
        }
        return showPageConfig.contains(targetView.getTargetViewKey());
    }

    protected abstract List<String> getShowPageConfig();
}
