/*
 * Callbacks the account settings presenter can raise on its screen: logout finished, the list of
 * bound logins, and a failed bind with its details.
 */
package com.sylelix.module.setting.presenter;

import com.sylelix.lib.base.BaseContract;
import com.sylelix.lib.base.bean.LoginBindInfo;
import com.sylelix.lib.base.bean.LoginExtInfo;

import java.util.List;

public interface IAccountSettingView extends BaseContract.BaseView {
    void OnLogout();
    void OnGetBindsList(List<LoginBindInfo> msg);
    void OnBindFailed(int state,String msg,int type, LoginExtInfo loginExtInfo);

}
