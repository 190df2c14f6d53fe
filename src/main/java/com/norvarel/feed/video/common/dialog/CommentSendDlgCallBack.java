package com.norvarel.feed.video.common.dialog;

import android.view.View;

/***
 *
 * 评论弹框的回调
 */
public interface CommentSendDlgCallBack {
    /**
     * 发送评论
     * @param view     view
     * @param content  发送的评论内容
     */
    void onSendComment(View view,String content);

    /***
     * 评论发送Dlg 关闭时回调
     * @param text
     */
    void onDismiss(String text);


}
