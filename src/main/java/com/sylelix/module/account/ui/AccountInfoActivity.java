/*
 * Shows the user's nickname and lets them edit gender and birthday on the screen reached through
 * the /account/info route. Labels come from UserUtils: gender and birthday once in onCreate, the
 * nickname on every onResume and after an OK result for REQUEST_CODE. Tapping the gender or
 * birthday row builds a picker dialog docked at the bottom, and the picker's select callbacks go
 * through handleUserInfoPost. That method updates the label and the local store, then sends the
 * change to the server with the other field left null. Gender is stored as an int: 0 and 1 for the
 * two labels, -1 otherwise.
 */
package com.sylelix.module.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.utils.TimeUtils;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.lib.widget.pickerview.builder.OptionsPickerBuilder;
import com.sylelix.lib.widget.pickerview.builder.TimePickerBuilder;
import com.sylelix.lib.widget.pickerview.listener.CustomListener;
import com.sylelix.lib.widget.pickerview.listener.OnOptionsSelectListener;
import com.sylelix.lib.widget.pickerview.listener.OnTimeSelectListener;
import com.sylelix.lib.widget.pickerview.view.OptionsPickerView;
import com.sylelix.lib.widget.pickerview.view.TimePickerView;
import com.sylelix.module.account.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@Route(path = "/account/info")
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relayNiChen, relaySex, relayBirthday;
    private TextView tvNickName, tvSex, tvBirthday;
    private String gender;
    /**
     * Date picker, rebuilt on every tap of the birthday row; its own button listeners reach it
     * through this field.
     */
    TimePickerView pvCustomLunar;
    /**
     * Gender picker, rebuilt on every tap of the sex row and reached the same way by its button
     * listeners.
     */
    private OptionsPickerView pvCustomOptions;
    private ImageView userPhoto;
    /**
     * Matched in onActivityResult to decide when the nickname label is refreshed.
     */
    private static final int REQUEST_CODE = 10001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        // initViews must run before initData, which writes into the text views that initViews
        // finds.
        initViews();
        initData();

    }

    protected void initViews() {
        // Finds the rows and labels and registers this activity as the click listener for the
        // three rows and the photo.
        userPhoto = (ImageView) findViewById(R.id.userPhoto);
        relayNiChen = (RelativeLayout) findViewById(R.id.relayNiChen);
        relaySex = (RelativeLayout) findViewById(R.id.relaySex);
        relayBirthday = (RelativeLayout) findViewById(R.id.relayBirthday);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        relayNiChen.setOnClickListener(this);
        relaySex.setOnClickListener(this);
        relayBirthday.setOnClickListener(this);
        userPhoto.setOnClickListener(this);
    }

    protected void initData() {
        // Filled only here; unlike the nickname they are not re-read on resume, and later changes
        // come from handleUserInfoPost.
        tvSex.setText(getUserGender());
        tvBirthday.setText(UserUtils.getBirthDay());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a nickname changed on another screen shows when the user
        // returns.
        tvNickName.setText(UserUtils.getNickname());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the sex row opens the gender picker and the
        // birthday row opens the date picker.
        if (v.getId() == R.id.relayNiChen) {
        } else if (v.getId() == R.id.relaySex) {
            handleSex();
        } else if (v.getId() == R.id.relayBirthday) {
            initPicker();

        } else if (v.getId() == R.id.userPhoto) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying REQUEST_CODE refreshes the nickname; any other result is
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                tvNickName.setText(UserUtils.getNickname());
            }
        }
    }

    private void initPicker() {
        // Builds a new date picker on each call, opened on the current date and limited to the
        // range set below, and shows it as a full-width dialog at the bottom of the screen.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2069, 1, 1);

        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formats the picked date as yyyy-MM-dd and sends a birthday-only update; the
                // empty gender string leaves gender unchanged.
                handleUserInfoPost("", getTime(date), pvCustomLunar);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.account_date_picker_dialog, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Stretches the custom layout's root to the screen width in pixels,
                        // matching the full-width container set after build.
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                        v.setLayoutParams(layoutParams);
                        final TextView tvSure = (TextView) v.findViewById(R.id.tvSaveEdit);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tvCancelEdit);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomLunar.dismiss();

                            }
                        });
                        // Only the confirm button calls returnData; cancel just dismisses the
                        // dialog.
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();

                            }
                        });
                    }
                })
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#eeeeee"))
                .setLineSpacingMultiplier(2.5f)
                .isDialog(true)
                .setItemVisibleCount(4)
                .setLabel("", "", "", "", "", "")
                .build();
        // When the picker has a dialog, its container gets the full screen width with no side
        // margins, and the window is anchored to the bottom with the shared enter and exit
        // animation.
        Dialog mDialog = pvCustomLunar.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomLunar.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.EnterExitAnimation);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pvCustomLunar.show();
    }

    private String getTime(Date date) {
        // Creates a new formatter on each call, using the default locale and time zone, and
        // returns a four-digit year, two-digit month and two-digit day joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void handleSex() {
        // The list positions give the gender codes: position 0 leads to code 0 and position 1 to
        // code 1 through updateUsetGender.
        final ArrayList<String> cardItem = new ArrayList<>();
        cardItem.add("男");
        cardItem.add("女");


        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cardItem.get(options1);
                // Kept in the field and then sent as a gender-only update; the empty birthday
                // string leaves the birthday unchanged.
                gender = tx;
                handleUserInfoPost(gender, "", pvCustomOptions);
            }
        })

                .setLayoutRes(R.layout.account_dialog_sex, new CustomListener() {
                    @Override
                    public void customLayout(final View v) {
                        final TextView tvSure = (TextView) v.findViewById(R.id.tvSaveEdit);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tvCancelEdit);
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();

                            }
                        });

                    }
                })

                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setDividerColor(Color.parseColor("#eeeeee"))
                .setLineSpacingMultiplier(2.5f)
                .isDialog(true)//是否显示为对话框样式
                .setOutSideCancelable(false)//点击外部不关闭
                .build();
        // Same bottom-docking setup as the date picker, so the two dialogs look alike.
        Dialog mDialog = pvCustomOptions.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomOptions.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.EnterExitAnimation);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pvCustomOptions.setPicker(cardItem);//一级选择器
        pvCustomOptions.show();
    }

    /**
     * Updates the labels on screen, keeps the picks in the local user data and posts them to the
     * server; a failure shows the server's message.
     */
    private void handleUserInfoPost(String gendar, String strbirthday, Object pv) {

        String strGender = gendar;
        String birthday = strbirthday;
        // Both start null and stay null for the field that was not picked, so only the changed
        // field is passed to the request as non-null.
        Integer genderCode = null;
        Long birthdayTime = null;


        // An empty value means that field was not changed
        if (!TextUtils.isEmpty(strGender)) {
            tvSex.setText(strGender);
            updateUsetGender(strGender);
            // Read back after saving, so the code sent is the int updateUsetGender stored: 0, 1,
            // or -1 for any other label.
            genderCode = UserUtils.getGender();
        }
        if (!TextUtils.isEmpty(birthday)) {
            tvBirthday.setText(birthday);
            UserUtils.setBirthDay(birthday);
            // Sent to the server as a Long from TimeUtils, while the local store keeps the
            // yyyy-MM-dd text.
            birthdayTime = TimeUtils.getYYMMDDTime(birthday);
        }
        // Labels and local data change before the request is sent; onFailure only shows the server
        // message, and onSuccess does nothing further.
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).updateUserInfo(genderCode, birthdayTime),
                new OnHttpResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtils.showToast(AccountInfoActivity.this, errorMsg);
                    }
                });


    }

    /**
     * Maps stored code 0 to "男" and 1 to "女"; any other code, such as -1, gives an empty label.
     */
    private String getUserGender() {
        String strGender = "";
        int gender = UserUtils.getGender();
        if (gender == 0) {
            strGender = "男";
        } else if (gender == 1) {
            strGender = "女";
        }
        return strGender;
    }

    /**
     * The reverse of getUserGender: "男" stores 0, "女" stores 1, and any other string stores -1.
     */
    private void updateUsetGender(String strGender) {
        int intGender = -1;
        // handleUserInfoPost only calls this after an isEmpty check, so equals is never called on
        // null here.
        if (strGender.equals("男")) {
            intGender = 0;
        } else if (strGender.equals("女")) {
            intGender = 1;
        }
        UserUtils.setGender(intGender);

    }


}
