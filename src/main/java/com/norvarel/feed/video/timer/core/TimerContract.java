/*
 * Pairs the timer view, which receives data models and tip text, with the presenter that fetches
 * timer info and submits a timer.
 */
package com.norvarel.feed.video.timer.core;

import com.norvarel.feed.video.timer.model.TimerMoreDataBean;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;

public interface TimerContract {

    interface View extends IMvpView {

        /**
         * The presenter in this document always passes an empty from here.
         */
        void updateTimerDataModel(TimerMoreDataBean mTimerDataModel, String from);

        void showTimerTips(String tip);

        void showTimerTips(String tip, int totalPeople);
    }


    interface Presenter extends IMvpPresenter<View> {

        /**
         * 获取倒计时信息
         *
         * @param from
         */
        void getTimerPreCheck(String from);

        /**
         * 倒计时提交
         *
         * @param mTimerDataModel
         * @param from
         */
        void timerSubmit(TimerMoreDataBean.Timer mTimerDataModel, String from);
    }
}
