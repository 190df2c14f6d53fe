package com.norvarel.feed.video.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page that hears when the user starts and stops seeing it: it is seen while it is resumed,
 * selected in its pager, not hidden, and its parent page is seen. Changes reach the child pages too.
 */
public abstract class SupportVisibleListenFragment extends BaseFragment {

    private boolean mVisible;
    /**
     * Both first flags start true. Each is cleared after its first callback.
     */
    private boolean mFirstVisible = true;
    private boolean mFirstInvisible = true;

    public boolean isFragmentVisible() {
        Fragment parent = getParentFragment();
        // A parent outside this class counts as seen by its hint and hidden state alone; whether
        // it is resumed isn't checked.
        boolean parentVisible = parent == null || (parent instanceof SupportVisibleListenFragment
                ? ((SupportVisibleListenFragment) parent).isFragmentVisible()
                : parent.getUserVisibleHint() && !parent.isHidden());
        return isResumed() && getUserVisibleHint() && !isHidden() && parentVisible;
    }

    /**
     * @param isFirstVisible   the page is seen for the first time
     * @param isFirstInvisible the page has not been left yet
     */
    public void onFragmentResume(boolean isFirstVisible, boolean isFirstInvisible) {
    }

    public void onFragmentPause() {
    }

    private void dispatchVisible() {
        boolean visible = isFragmentVisible();
        // Only a change calls back, so repeated lifecycle calls don't repeat onFragmentResume or
        // onFragmentPause.
        if (visible != mVisible) {
            mVisible = visible;
            if (visible) {
                onFragmentResume(mFirstVisible, mFirstInvisible);
                mFirstVisible = false;
            } else {
                onFragmentPause();
                mFirstInvisible = false;
            }
        }
        // getChildFragmentManager throws when the page isn't attached. Children are checked even
        // when this page didn't change, since their own state may have.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportVisibleListenFragment) {
                    ((SupportVisibleListenFragment) child).dispatchVisible();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can arrive before attach. The page then isn't resumed, so it counts as unseen, and the
        // children are skipped.
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible();
    }
}
