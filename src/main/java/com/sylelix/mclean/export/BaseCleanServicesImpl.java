/*
 * Exposes the clean module's navigation to other modules at router path "/clean/baseservice":
 * speed-up and trash-cleaning requests go to the static helpers in CleanServiceUtil, and init
 * keeps the supplied Context.
 */
package com.sylelix.mclean.export;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.lib.base.service.BaseService;

@Route(path = "/clean/baseservice")
public class BaseCleanServicesImpl implements BaseService {
    private Context mContext;
    @Override
    public void navigateSpeedUp() {
        CleanServiceUtil.navigateSpeedUp();
    }

    @Override
    public void navigateCleanTrash() {
        CleanServiceUtil.navigateCleanTrash();
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void checkUpgrade() {
    }
}
