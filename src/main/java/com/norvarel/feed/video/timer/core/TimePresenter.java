/*
 * Presenter that forwards timer requests to a TimeRepository and passes each successful result to
 * the attached view, always with an empty from string. The repository is built in the constructor
 * with a callback that drops results while no view is attached.
 */
package com.norvarel.feed.video.timer.core;

import com.norvarel.feed.video.timer.model.TimerMoreDataBean;
import com.norvarel.framework.common.mvp.MvpBasePresenter;

public class TimePresenter extends MvpBasePresenter<TimerContract.View> implements TimerContract.Presenter {

    private TimeRepository mRepository;

    public TimePresenter() {
        mRepository = new TimeRepository(new TimeDataCallBack() {
            @Override
            public void updateTimerDataModel(TimerMoreDataBean timerDataBean) {
                if (!isViewAttached()) {
                    return;
                }
                TimerContract.View view = getView();
                if (view != null) {
                    view.updateTimerDataModel(timerDataBean, "");
                }
            }
        });
    }

    @Override
    public void getTimerPreCheck(String from) {
        if (mRepository != null)
            mRepository.getTimerPreCheck(from);
    }

    @Override
    public void timerSubmit(TimerMoreDataBean.Timer mTimerDataModel, String from) {
        // A null timer model sends nothing; otherwise only its round and lap ids are submitted.
        if (mTimerDataModel != null && mRepository != null) {
            mRepository.timerSubmit(mTimerDataModel.getRoundId(), mTimerDataModel.getLapId(), from);
        }
    }

    @Override
    public void onViewInited() {

    }
}
