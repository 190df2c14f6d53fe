/*
 * A dialog at the top priority level, 5, that may show on any page and is never rebuilt for
 * another context: buildReal returns null, so BaseDialog.showReal then only logs a warning.
 */
package com.norvarel.qukan.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.QKPageConfig;

public abstract class ForceDialog extends BaseDialog {
    public ForceDialog(@NonNull Context context) {
        super(context);
    }

    public ForceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public ForceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void cancelReal() {
        cancel();
    }

    @Override
    public DialogConstraintImp buildReal(Context newContext) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    @Override
    public int fightOther(DialogConstraintImp other) {
        // This check runs before the level switch, so another instance of the same subclass is
        // cancelled even though both are level 5. A different level-5 subclass is only hidden; for
        // example, a level-4 dialog gets fightResult(1), and BaseDialog hides it if it is showing.
        if (other.getClass().equals(getClass())) {
            other.fightResult(3);
            return 2;
        }
        switch (other.getPriorityLevel()) {
            case 1:
            case 2:
                other.fightResult(3);
                return 2;

            case 3:
            case 4:
            case 5:
                other.fightResult(1);
                return 2;

            // Only a level of Integer.MAX_VALUE returns 1, after sending fightResult(2) to the
            // other dialog.
            case Integer.MAX_VALUE:
                other.fightResult(2);
                return 1;
        }
        return 2;
    }

    @Override
    public int getPriority() {
        return 1048577;
    }

    @Override
    public int getPriorityLevel() {
        return 5;
    }
}
