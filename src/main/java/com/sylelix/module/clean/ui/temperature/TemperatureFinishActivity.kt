/*
 * Routed screen that binds TemFinishViewModel as finishVm and an Event click handler into its
 * layout, then styles the system bars around the toolbar. getDataBindingConfig reads the lateinit
 * mState, so it works only after initViewModel has assigned it.
 */
package com.sylelix.module.clean.ui.temperature

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.sylelix.lib.base.kt.BaseActivityKt
import com.sylelix.lib.base.kt.DataBindingConfig
import com.sylelix.mclean.export.router.CleanRouterTable
import com.sylelix.module.clean.BR
import com.sylelix.module.clean.R
import com.sylelix.module.clean.databinding.ActivityTemperatureFinishBinding
import com.sylelix.module.clean.ui.state.TemFinishViewModel

@Route(path = CleanRouterTable.ROUTER_PATH_TEMPERATURE_FINISH)
class TemperatureFinishActivity : BaseActivityKt() {

    lateinit var mState: TemFinishViewModel

    override fun initViewModel() {
        mState = getActivityScopeViewModel(TemFinishViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_temperature_finish, BR.finishVm, mState)
                .addBindingParam(BR.event, Event())
    }

    override fun initView() {
        super.initView()
        // The cast holds only because getBinding returns the binding inflated from
        // activity_temperature_finish, the layout named in getDataBindingConfig.
        val finishBinding = getBinding() as ActivityTemperatureFinishBinding
        val toolBar = finishBinding.toolBar
        // Keeps the toolbar clear of the status bar, uses light status bar icons, colours the bars
        // with colorPrimary and leaves the navigation bar unchanged.
        ImmersionBar.with(this)
                .titleBar(toolBar)
                .navigationBarEnable(false)
                .statusBarDarkFont(false)
                .barColor(R.color.colorPrimary)
                .init()
    }

    /**
     * Bound as the layout's event variable; any click it receives closes the screen.
     */
    inner class Event : View.OnClickListener {

        override fun onClick(v: View?) {

            finish()
        }
    }

}
