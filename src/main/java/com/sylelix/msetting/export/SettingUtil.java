/*
 * Builds InputSwitch rows for setting lists from the caller's flags. The stored switch state is
 * filled in only for one type.
 */
package com.sylelix.msetting.export;

import com.sylelix.lib.utils.KVStorage;
import com.sylelix.msetting.export.bean.InputSwitch;

public class SettingUtil {

    public static InputSwitch getInputSwitch(int type, String title, String saveKey, boolean defaultSwitchStatus, boolean isNeedSwitchStatus, boolean isNeedSubTitle) {
        InputSwitch inputSwitch = new InputSwitch();
        inputSwitch.setType(type);
        inputSwitch.setTitle(title);
        inputSwitch.setSaveKey(saveKey);
        // only type 3 reads its stored switch state
        if (type == 3) {
            // The saved boolean is read from the default KVStorage under saveKey, falling back to
            // defaultSwitchStatus. Other types keep switchStatus false.
            inputSwitch.setSwitchStatus(KVStorage.getDefault().getBoolean(saveKey, defaultSwitchStatus));
        }
        inputSwitch.setNeedSwitchStatus(isNeedSwitchStatus);
        inputSwitch.setNeedSubTitle(isNeedSubTitle);
        return inputSwitch;
    }

    public static InputSwitch getInputSwitch(int type, String title, String saveKey, boolean defaultSwitchStatus, boolean isNeedSwitchStatus, boolean isNeedSubTitle, boolean isShowRedPoint) {
        // Delegates so the type-3 storage read stays in one place, then adds the red-point flag.
        InputSwitch inputSwitch = getInputSwitch(type, title, saveKey, defaultSwitchStatus, isNeedSwitchStatus, isNeedSubTitle);
        inputSwitch.setShowRedPoint(isShowRedPoint);
        return inputSwitch;
    }
}
