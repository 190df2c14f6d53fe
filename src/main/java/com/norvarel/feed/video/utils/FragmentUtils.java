/*
 * Shows a DialogFragment, first removing it if it is already added, and catches any exception so
 * that a failed show never crashes the caller.
 */
package com.norvarel.feed.video.utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {
    public static void showDialogFragment(AppCompatActivity activity, DialogFragment fragment, String tag) {
        try {
            // Showing a fragment that is still added would add it a second time, so it is removed
            // first; commitAllowingStateLoss lets the removal go through even after the state was
            // saved.
            if (fragment.isAdded()) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            fragment.show(activity.getSupportFragmentManager(), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
