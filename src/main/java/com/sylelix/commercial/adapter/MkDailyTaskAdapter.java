/*
 * Fills a daily task row from a TaskBean: title, subtitle, finished/max count and coin prize, then
 * either a countdown or the action button. An undone video task with a non-zero countdown shows
 * the countdown in place of the button. When the countdown ends, the button comes back with a
 * label taken from the status. Every other row shows the button at once: 去完成 for status 1,
 * 去領取-style 去领取 for status 2, and 已完成 otherwise. The non-countdown path clears the countdown
 * listener, so a reused row view does not fire an old item's listener.
 */
package com.sylelix.commercial.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sylelix.commercial.R;
import com.sylelix.commercial.export.bean.TaskBean;
import com.sylelix.commercial.export.bean.TaskCodeType;
import com.sylelix.commercial.export.bean.TaskConstant;
import com.sylelix.lib.widget.countdownview.CountdownView;

public class MkDailyTaskAdapter extends BaseTaskAdapter<TaskBean> {

    @Override
    protected void convert(BaseViewHolder helper, final TaskBean item) {
        super.convert(helper, item);
        tvTaskTitle.setText(item.title);
        tvTaskDes.setText(item.subTitle);
        taskCountLayout.setVisibility(View.VISIBLE);
        // Appending "" turns the int into text; setText(int) would read it as a resource id.
        tvTaskDailyUsedCount.setText(item.finishNum + "");
        // With maxNum 5 this shows "/5)", with the closing parenthesis included.
        tvTaskDailyTotalCount.setText(String.format("/%s)", item.maxNum));
        // A prize of 0 hides the coin tip; otherwise it shows the prize, e.g. 50 gives "+50".
        coinAddLagLayout.setVisibility(0 == item.prize ? View.GONE : View.VISIBLE);
        tvTaskAddCoinTip.setText(String.format("+%s", item.prize));

        // All three must hold: the code equals the video task code, countDown is non-zero, and
        // status is 1 (undone).
        if (TaskCodeType.G8_WATCH_VIDEO.equals(item.code) && 0 != item.countDown && TaskConstant.TASK_UNDO_STATUS == item.status) {
            tvTaskBtn.setVisibility(View.GONE);
            mkVideoDownView.setVisibility(View.VISIBLE);
            mkVideoDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    cv.setVisibility(View.GONE);
                    // When the countdown ends, a task that has reached maxNum is set to status 3
                    // on the item itself, so this row and any later rebind show 已完成 with the
                    // button disabled.
                    if (item.finishNum >= item.maxNum) {
                        item.status = TaskConstant.TASK_DONE_GETCOIN_STATUS;
                    }
                    String btnContent = TaskConstant.TASK_UNDO_STATUS == item.status ? "去完成" :
                            TaskConstant.TASK_DONE_UNGETCOIN_STATUS == item.status ? "去领取" : "已完成";
                    // Looks up the button again through this row's holder instead of using the
                    // base field, which may point at another row by the time the countdown ends.
                    TextView tvTaskBtn = helper.getView(R.id.tvTaskBtn);
                    // Status 2 gets the claim background, and every other status gets the selector
                    // background.
                    tvTaskBtn.setBackground(item.status == TaskConstant.TASK_DONE_UNGETCOIN_STATUS ? mContext.getResources().getDrawable(R.drawable.shape_mk_task_get_bg) : mContext.getResources().getDrawable(R.drawable.select_mk_task_btn));
                    tvTaskBtn.setText(btnContent);
                    tvTaskBtn.setEnabled(!(TaskConstant.TASK_DONE_GETCOIN_STATUS == item.status));
                    tvTaskBtn.setVisibility(View.VISIBLE);
                }
            });
            // countDown is scaled by 1000 before starting, e.g. 30 gives 30000.
            mkVideoDownView.start(1000 * item.countDown);
        } else {
            String btnContent = TaskConstant.TASK_UNDO_STATUS == item.status ? "去完成" :
                    TaskConstant.TASK_DONE_UNGETCOIN_STATUS == item.status ? "去领取" : "已完成";
            // Only status 3 disables the button; statuses 1 and 2 stay clickable.
            boolean disableFlag = TaskConstant.TASK_DONE_GETCOIN_STATUS == item.status;
            tvTaskBtn.setText(btnContent);
            tvTaskBtn.setBackground(item.status == TaskConstant.TASK_DONE_UNGETCOIN_STATUS ? mContext.getResources().getDrawable(R.drawable.shape_mk_task_get_bg) : mContext.getResources().getDrawable(R.drawable.select_mk_task_btn));
            tvTaskBtn.setEnabled(!disableFlag);
            mkVideoDownView.setOnCountdownEndListener(null);
            mkVideoDownView.setVisibility(View.GONE);
            tvTaskBtn.setVisibility(View.VISIBLE);
        }
    }


}
