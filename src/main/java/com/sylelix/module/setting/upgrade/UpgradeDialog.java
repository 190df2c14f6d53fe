/*
 * Builds and runs the upgrade prompt. Builder collects the version, size, description, button
 * listeners and whether the prompt may be closed, and create inflates the layout and wires its
 * views. Each dialog registers itself as the UpdateManager download listener when constructed and
 * unregisters in dismiss. While it is registered, download progress drives its progress bar and
 * label, and reaching 100% closes it. The manager keeps a single listener, so the most recently
 * constructed dialog receives the progress.
 */
package com.sylelix.module.setting.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.module.setting.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class UpgradeDialog extends Dialog {
    public UpgradeDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public UpgradeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Runs after the field initializers, so mListener is already assigned when it is handed to the
     * manager.
     */
    private void init() {
        UpdateManager.getInstance().setOnDownLoadListener(mListener);
    }

    /**
     * These views are looked up on the first progress event and then reused.
     */
    ProgressBar progressBar;
    TextView downloading;
    View forceUpgradeView;

    public static class Builder {

        private Context context;

        /**
         * Defaults to true. False marks a forced update: the close icon is hidden and the dialog
         * cannot be cancelled.
         */
        private boolean isShowCloseBtn = true;

        /**
         * 版本号
         */
        private String versionStr;
        /**
         * 更新内容
         */
        private String contentStr;
        /**
         * 版本大小
         */
        private String sizeStr;
        /**
         * 底部按钮点击
         */
        private DialogInterface.OnClickListener confirm_btnClickListener;

        private UpdateCloseBtnListener closeBtnListener;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置版本号
         */
        public Builder setVersion(String versionStr) {
            this.versionStr = versionStr;
            return this;
        }

        /**
         * 设置版本大小
         */
        public Builder setSizeTv(String sizeStr) {
            this.sizeStr = sizeStr;
            return this;
        }

        /**
         * 设置版本更新内容
         */
        public Builder setContent(String contentStr) {
            this.contentStr = contentStr;
            return this;
        }


        /**
         * 升级按钮点击
         */
        public Builder setPositiveButton(OnClickListener OnClickListener) {
            this.confirm_btnClickListener = OnClickListener;
            return this;
        }

        /**
         * 关闭按钮点击
         */
        public Builder setCloseListener(UpdateCloseBtnListener listener) {
            this.closeBtnListener = listener;
            return this;
        }

        public Builder isShowCloseBtn(boolean is) {
            this.isShowCloseBtn = is;
            return this;
        }


        /**
         * 创建升级对话框
         */
        public UpgradeDialog create(View rootView) {
            // Returns null when no context was given.
            if (context == null) {
                return null;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UpgradeDialog dialog = new UpgradeDialog(context, R.style.SpeedDialog);   //自定义style

            final View layout = inflater.inflate(R.layout.dialog_upgrade, null);
            //宽度设置为match_parent，高度自适应
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //底部按钮，显示
            TextView confirmBtn = layout.findViewById(R.id.confirm_btn);
            // The confirm view forwards its click to the listener, passing this dialog and
            // BUTTON_POSITIVE. Without a listener it gets no click handler.
            if (confirm_btnClickListener != null) {
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            //忽略版本
            layout.findViewById(R.id.tv_no_longer_prompt).setOnClickListener(new View.OnClickListener() {
                // Ignoring this version stores versionStr under "no_longer_prompt_update_version"
                // and notifies the close listener as if the prompt were closed. It then dismisses
                // the dialog, which also unregisters the progress listener.
                @Override
                public void onClick(View v) {
                    //屏蔽“忽略此版本”
                    KVStorage.getDefault().saveString("no_longer_prompt_update_version", versionStr);
                    if (closeBtnListener != null) {
                        closeBtnListener.onClick();
                    }
                    dialog.dismiss();
                    CountUtil.doCount(29, 173);
                }
            });
            // The close icon and the forced-update label are mutually exclusive: when one is
            // visible the other is gone.
            layout.findViewById(R.id.ivClose).setVisibility(isShowCloseBtn ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.tv_is_force_update).setVisibility(isShowCloseBtn ? View.GONE : View.VISIBLE);
            if (closeBtnListener != null) {
                layout.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeBtnListener.onClick();
                        dialog.dismiss();
                    }
                });
            }

            // The version is shown with a "V" prefix, so "1.2.3" displays as "V1.2.3". An empty
            // size hides the size view.
            if (!TextUtils.isEmpty(versionStr)) {
                ((TextView) layout.findViewById(R.id.tv_version)).setText("V" + versionStr);
            }

            if (!TextUtils.isEmpty(sizeStr)) {
                ((TextView) layout.findViewById(R.id.tv_version_size)).setText(sizeStr + "");
            } else {
                layout.findViewById(R.id.tv_version_size).setVisibility(View.GONE);
            }

            // The description uses "|" as a line separator, so "fix a|fix b" is shown on two
            // lines.
            if (!TextUtils.isEmpty(contentStr)) {
                ((TextView) layout.findViewById(R.id.contentTv)).setText(contentStr.replaceAll("\\|", "\n"));
            }

            //不可关闭的场景
            if (!isShowCloseBtn) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }

            dialog.setContentView(layout);
            // The window width is fixed at 300 dp, converted to pixels through AutoSizeUtils, and
            // the height wraps the content.
            dialog.getWindow().setLayout(AutoSizeUtils.dp2px(BaseApp.getContext(), 300.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                final WindowManager.LayoutParams windowManagerParams = dialogWindow.getAttributes();
                // With a root view, the dialog attaches to that view's window token as an attached
                // application dialog. Without one, it keeps its default window type.
                if (rootView != null) {
                    windowManagerParams.token = rootView.getWindowToken();
                    windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                }
                // 切换窗口与输入法的焦点交互
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }

            return dialog;
        }
    }


    public interface UpdateCloseBtnListener {
        void onClick();
    }


    private UpdateManager.OnDownLoadListener mListener = new UpdateManager.OnDownLoadListener() {
        @Override
        public void onDownLoadProgress(int progress) {
            onUpdateAppProgressEvent(progress);
        }
    };

    /**
     * Clears the manager's listener before dismissing, so download progress stops reaching this
     * dialog once it is gone.
     */
    @Override
    public void dismiss() {
        UpdateManager.getInstance().setOnDownLoadListener(null);
        super.dismiss();
    }

    /**
     * Progress 0 or 100 hides the bar and the downloading label and shows the forced-update label;
     * values in between do the reverse. The bar and label are updated in both cases, and 100
     * dismisses the dialog. Nothing happens until both the bar and the label views are found.
     */
    public void onUpdateAppProgressEvent(int progress) {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.pg_update_download);
        }
        if (downloading == null) {
            downloading = (TextView) findViewById(R.id.tv_downloading);
        }
        if (forceUpgradeView == null) {
            forceUpgradeView = findViewById(R.id.tv_is_force_update);
        }
        if (progressBar != null && downloading != null) {
            if (progress == 0 || progress == 100) {
                progressBar.setVisibility(View.GONE);
                downloading.setVisibility(View.GONE);
                forceUpgradeView.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                downloading.setVisibility(View.VISIBLE);
                forceUpgradeView.setVisibility(View.GONE);
            }
            progressBar.setProgress(progress);
            downloading.setText("下载中(" + progress + "%)");
            if (progress == 100) {
                dismiss();
            }
        }
    }
}
