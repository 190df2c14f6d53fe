/*
 * Shows a full-screen, non-cancelable consent popup with accept and decline buttons and a policy
 * text that holds two tappable links. Each button dismisses the dialog and calls the matching
 * method of the nested OnClickListener, but only once a listener has been set. Each link opens its
 * page through BaseRouterService in a web screen with a title.
 */
package com.sylelix.module.home.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.module.home.R;

public class SplashPolicyDialog extends Dialog {

    private View mAccessBtn;
    private View mDisAccessBtn;

    /**
     * This is the nested interface, not View.OnClickListener; without it both buttons do nothing
     * and the dialog stays open.
     */
    private OnClickListener mListener;

    public SplashPolicyDialog(@NonNull Context context) {
        super(context);

        init();
    }

    public SplashPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        init();
    }

    protected SplashPolicyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        init();
    }

    public void setClickListener(OnClickListener listener) {
        mListener = listener;
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.splash_auth_policy, null);
        setContentView(rootView);
        setLayoutFullScreen();
        // Back press and outside touch are ignored, so the user has to pick one of the two
        // buttons.
        setCancelable(false);

        mAccessBtn = rootView.findViewById(R.id.splash_access_btn);
        mDisAccessBtn = rootView.findViewById(R.id.splash_not_access_btn);


        mAccessBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mListener != null) {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed.
                    dismiss();
                    mListener.onAccessClick();
                }
            }
        });

        mDisAccessBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mListener != null) {
                    dismiss();
                    mListener.onDisallowClick();
                }
            }
        });

        // Must come after setContentView, because it looks up the text view by id through the
        // dialog.
        handleSpannableString();

        // immersive sticky full screen: hides status and navigation bars
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    private void handleSpannableString() {
        TextView contentView = findViewById(R.id.splash_policy_read_content);
        String source = getContext().getString(R.string.splash_policy_content);

        // the link ranges are fixed character offsets inside splash_policy_content
        SpannableString spannableUserProtocol = new SpannableString(source);
        // The first link opens its policy page in a web screen with a title.
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(@NonNull android.view.View widget) {
                navigateWebView("https://policy.example/yhxy.html", true, "用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link styling; the next lines change the colour to
                // colorPrimary and remove the underline.
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        // Covers characters 41 to 46, since the end index is exclusive; EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge outside the span.
        spannableUserProtocol.setSpan(clickableSpanUser, 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickablePrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull android.view.View widget) {
                navigateWebView("https://policy.example/yszc.html", true, "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        // Covers characters 48 to 53; if the string resource changes, both ranges must move with
        // it, and an index past the text's length makes setSpan throw.
        spannableUserProtocol.setSpan(clickablePrivacy, 48, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableUserProtocol);
        // Without LinkMovementMethod the spans still draw, but taps never reach their onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The title flag and the name are passed straight through to navigateWebActivity.
     */
    private void navigateWebView(String url, boolean title, String name) {
        BaseRouterService.navigateWebActivity(url, title, name);
    }

    private void setLayoutFullScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }


    /**
     * Callback for the two buttons: a tap on a button runs only its own method, after the dialog
     * is dismissed.
     */
    public interface OnClickListener {
        void onAccessClick();

        void onDisallowClick();
    }
}
