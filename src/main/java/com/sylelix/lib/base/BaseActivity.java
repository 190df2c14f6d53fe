package com.sylelix.lib.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: creates the screen's presenter (getPresenter) and attaches the screen
 * to it, and asks for the phone and storage permissions.
 */
public class BaseActivity<V extends BaseContract.BaseView, P extends BaseContract.BasePresenter<V>> extends AppCompatActivity {
    private static final int REQUEST_PHONE_AND_STORAGE = 1001;
    /**
     * The phone permission and the two storage permissions are asked together under one request
     * code.
     */
    private static final String[] PHONE_AND_STORAGE = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected P mPresenter;

    /**
     * The screen's presenter; screens without one keep null.
     */
    protected P getPresenter() {
        // onCreate calls this once, after super.onCreate; subclasses with a presenter override it.
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
        if (mPresenter != null) {
            // The cast is unchecked: the subclass itself must implement V, or the presenter fails
            // later when it uses its view.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // From here on the presenter holds no view, so late callbacks must check getView() for
            // null.
            mPresenter.detachView();
        }
    }

    /**
     * The phone and storage permissions not granted yet.
     */
    protected List<String> phoneAndStoragePermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PHONE_AND_STORAGE) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    protected void checkPhoneAndStoragePermission(List<String> permissions) {
        // The answer arrives in onRequestPermissionsResult under REQUEST_PHONE_AND_STORAGE.
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_PHONE_AND_STORAGE);
    }

    /**
     * Called once the phone and storage request is answered, granted or not.
     */
    protected void phoneAndStoragePermissionResult() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are not passed on; the callback checks again with
        // phoneAndStoragePermissions().
        if (requestCode == REQUEST_PHONE_AND_STORAGE) {
            phoneAndStoragePermissionResult();
        }
    }
}
