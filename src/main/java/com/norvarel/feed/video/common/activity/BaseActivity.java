package com.norvarel.feed.video.common.activity;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.norvarel.feed.video.utils.StatusBar;

/**
 * A feed screen: once its content is set, the status bar is made see-through or kept as a dimmed
 * bar with a placeholder above the content, with dark icons on a light theme.
 */
public class BaseActivity extends AppCompatActivity {

    /** Content runs under a fully transparent status bar. */
    protected boolean statusBarIsTranslucent() {
        return false;
    }

    protected boolean isLightTheme() {
        return true;
    }

    /** A placeholder the height of the status bar is put above the content. */
    protected boolean needWrapStatusBarView() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the content is in place. Only the layout-id overload of setContentView styles
        // the status bar.
        StatusBar.setTranslucentStatusBar(this, statusBarIsTranslucent(), isLightTheme());
        if (needWrapStatusBarView()) {
            // The placeholder is white on a light theme and black otherwise.
            StatusBar.wrapStatusBarView(this, isLightTheme() ? Color.WHITE : Color.BLACK);
        }
    }
}
