/*
 * Routed screen that shows a snowfall animation, then four seconds after initData closes itself
 * and opens the temperature finish screen. initViewModel fills temSnowViewModel for the binding
 * config. initView styles the bars, stores the content container and adds the snow view. initData
 * schedules the delayed hand-off on that container, so it relies on initView having run first.
 */
package com.sylelix.module.clean.ui.temperature

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.sylelix.lib.base.kt.BaseActivityKt
import com.sylelix.lib.base.kt.DataBindingConfig
import com.sylelix.mclean.export.CleanServiceUtil
import com.sylelix.mclean.export.router.CleanRouterTable
import com.sylelix.module.clean.BR
import com.sylelix.module.clean.R
import com.sylelix.module.clean.databinding.ActivityTemperatureSnowBinding
import com.sylelix.module.clean.ui.state.TemSnowViewModel
import com.sylelix.module.clean.ui.view.TemperatureSnowFallView

@Route(path = CleanRouterTable.ROUTER_PATH_TEMPERATURE_SNOW)
class TemperatureSnowActivity : BaseActivityKt() {

    lateinit var mContentView: FrameLayout
    lateinit var temSnowViewModel: TemSnowViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initViewModel() {

        temSnowViewModel = getActivityScopeViewModel(TemSnowViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_temperature_snow, BR.snowVm, temSnowViewModel)
                .addBindingParam(BR.event, Event())
    }

    override fun initView() {
        super.initView()
        val snowBinding = getBinding() as ActivityTemperatureSnowBinding
        val toolBar = snowBinding.toolBar
        ImmersionBar.with(this)
                .titleBar(toolBar)
                .navigationBarEnable(false)
                .statusBarDarkFont(false)
                .barColor(R.color.colorPrimary)
                .init()
        // initData posts through mContentView, so it has to be assigned before initData runs, or
        // the lateinit access throws.
        mContentView = snowBinding.cleanTemperatureContentView
        addSnowFallView()
    }

    override fun initData() {
        super.initData()

        // 延迟结束页面
        mContentView.postDelayed({
            // The runnable can still fire after the user has left through the toolbar; this check
            // stops a second finish and an unwanted jump to the finish screen.
            if (!isFinishing && !isDestroyed) {
                finish()
                CleanServiceUtil.navigateTemperatureFinish()
            }
        }, 4000)
    }

    private fun addSnowFallView() {
        // The snow view fills the whole container and, since addView appends it last, is drawn
        // above the children already in it.
        TemperatureSnowFallView(this).apply {
            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            )
            mContentView.addView(this, params)
        }

    }

    /**
     * Bound as event in the layout; a click closes only this screen, and the delayed runnable then
     * sees isFinishing and skips the navigation.
     */
    inner class Event : View.OnClickListener {

        override fun onClick(v: View?) {

            finish()
        }
    }

}
