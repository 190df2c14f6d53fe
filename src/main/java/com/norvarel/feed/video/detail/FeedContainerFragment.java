/*
 * Hosts a row of swipeable feed pages under a tab strip: a recommended short-video page, plus an
 * original-source short-video page and a collection page when bits of the SDK feature
 * configuration ask for them. onBindViewOrData adds each page to mCreator and its colors and
 * status-bar style to mPagerTabConfigs in the same order, so one position indexes both. It then
 * binds the views and wires the adapter and listeners. Tab clicks and page selections both move
 * currIndex, call maybeRemoveTimerEvent on a ShortVideoFragment being left, and ask the new page
 * to refresh. isClickedTab keeps a click from being handled a second time by the selection
 * callback that follows it.
 */
package com.norvarel.feed.video.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvarel.feed.video.Constants;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.collectionTab.FeedCollectionClassifyFragment;
import com.norvarel.feed.video.common.widgets.HackyViewPager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.PagerTabConfig;
import com.norvarel.feed.video.fragment.BaseFragment;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.utils.FeedLog;
import com.norvarel.feed.video.utils.ReportUtils;
import com.norvarel.feed.video.utils.StatusBar;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.framework.annotation.Route;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

@Route("qkan://app/fragment/feed/pager_view_container")
public class FeedContainerFragment extends SupportVisibleListenFragment implements View.OnClickListener {
    /**
     * ViewPager的滑动是通过手势的滑动来控制，点击SmartTabLayout时也会出发页面切换事件，如果点击tab导致的页面切换不需要处理
     */
    private boolean isClickedTab = false;
    /**
     * Lets the first onPageSelected go through even when its position equals currIndex (both start
     * at 0); cleared after that first full pass.
     */
    private boolean isFirstEnter = true;
    private HackyViewPager mViewPager;
    private SmartTabLayout mSmartTabLayout;
    private FragmentPagerItems.Creator mCreator;
    private FragmentPagerItemAdapter mAdapter;
    /**
     * Position of the page treated as current; it is set before onRefreshChildFragment runs, and
     * that method only acts when its index still matches.
     */
    private int currIndex = 0;
    /**
     * One entry per page, in the same order as the pages added to mCreator; isValidPosition bounds
     * every lookup.
     */
    private List<PagerTabConfig> mPagerTabConfigs = new ArrayList<>();
    private SmartTabLayout.OnTabClickListener mTabClickListener = new SmartTabLayout.OnTabClickListener() {
        @Override
        public void onTabClicked(int position) {
            // Only a click on another tab is followed by a page-selected callback to consume.
            isClickedTab = position != mViewPager.getCurrentItem();
            // Only the page being left gets maybeRemoveTimerEvent, keyed by its tab title;
            // clicking the current tab skips it but still refreshes that page.
            if (position != currIndex) {
                if (mAdapter.getPage(currIndex) instanceof ShortVideoFragment) {
                    ((ShortVideoFragment) mAdapter.getPage(currIndex)).maybeRemoveTimerEvent((String) mAdapter.getPageTitle(currIndex));
                }
            }
            currIndex = position;
            onRefreshChildFragment(currIndex, false);
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float p, int pixel) {
            // p is the drag offset from position toward position + 1, so tab text and indicator
            // colors come from ViewUtils.getCurrentColor given p and the two pages' configs.
            int nextPosition = position + 1;
            FeedLog.log("position:" + position + ":nextPosition:" + nextPosition + "currIndex:" + currIndex + " p:" + p + " positionOffsetPixels:" + pixel, this);
            // On the last page nextPosition falls outside mPagerTabConfigs, so no colors are
            // touched.
            if (isValidPosition(position) && isValidPosition(nextPosition)) {
                TextView oldTextView = (TextView) mSmartTabLayout.getTabAt(position);
                PagerTabConfig oldConfig = mPagerTabConfigs.get(position);
                PagerTabConfig nextConfig = mPagerTabConfigs.get(nextPosition);
                oldTextView.setTextColor(ViewUtils.getCurrentColor(p, oldConfig.mSelectedColor, nextConfig.mUnSelectedColor));
                TextView nextTextView = (TextView) mSmartTabLayout.getTabAt(nextPosition);
                nextTextView.setTextColor(ViewUtils.getCurrentColor(p, oldConfig.mUnSelectedColor, nextConfig.mSelectedColor));
                // The status bar is only reconsidered past 10% of a drag: at p = 0.05 nothing
                // changes, while at p = 0.2 either page's white background is enough to select the
                // white style.
                if (p > 0.1f) {
                    maybeModifyStatusBar(position, nextPosition);
                }
                int mIndicatorColor = ViewUtils.getCurrentColor(p, oldConfig.mIndicatorColors, nextConfig.mIndicatorColors);
                mSmartTabLayout.setSelectedIndicatorColors(mIndicatorColor);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Tab styling and page reports run for every selection, clicked or swiped, before any
            // early return below.
            refreshTabUi(position);
            if (mViewPager == null) {
                return;
            }
            if (isValidPosition(position)) {
                FeedConfig.onPageSelected(mPagerTabConfigs.get(position).mPagerTabId);
            }
            // The click listener has already swapped pages and refreshed, so the flag is consumed
            // once here and nothing is repeated.
            if (isClickedTab) {
                isClickedTab = false;
                return;
            }
            // After the first pass, a selection of the page already current does nothing more.
            if (!isFirstEnter) {
                if (currIndex == position) {
                    return;
                }
            }
            if (mAdapter.getPage(currIndex) instanceof ShortVideoFragment) {
                ((ShortVideoFragment) mAdapter.getPage(currIndex)).maybeRemoveTimerEvent((String) mAdapter.getPageTitle(currIndex));
            }
            currIndex = position;
            onRefreshChildFragment(currIndex, false);
            isFirstEnter = false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, only the current page decides the status bar; -1 never
            // passes isValidPosition.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                maybeModifyStatusBar(mViewPager.getCurrentItem(), -1);
            }
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_feed_container;
    }

    @Override
    protected void onBindViewOrData() {
        // Order matters: page descriptors and configs must exist before the status bar reads
        // configs and before initViewPager builds the adapter from mCreator.
        int childCount = initPagerView();
        initView(childCount);
        modifyStatusBar(currIndex, -1);
        initViewPager();
        // Runs the selection path by hand for page 0. If the pager then reports page 0 as well,
        // that call stops at the currIndex check, because isFirstEnter is already cleared.
        setCurrentItem();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currIndex);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // With currIndex at 0 the replayed selection returns before refreshing, since
            // isFirstEnter is false, so the following line is what refreshes the page.
            setCurrentItem();
            onRefreshChildFragment(currIndex, false);
        }
    }

    /**
     * 位置为0时手动触发一次页面选中回调
     */
    public void setCurrentItem() {
        if (currIndex == 0 && mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(currIndex);
        }
    }

    private int initPagerView() {
        mCreator = FragmentPagerItems.with(getContext());
        long sdkFeatureConfiguration = FeedConfig.getSdkFeatureConfiguration();
        // Bit 2 adds the collection page and bit 4 the original page; for example a configuration
        // of 6 gives three pages (recommended, original, collection) and childCount 3.
        boolean needShowCollection = (sdkFeatureConfiguration & 2L) != 0L;
        boolean needOriginalTab = (sdkFeatureConfiguration & 4L) != 0L;
        int textColor = Color.WHITE;
        int unSelectedColor = 0x66FFFFFF;
        Bundle recommendBundle = new Bundle();
        recommendBundle.putBoolean("FEED_NEED_SHOW_COLLECTION", needShowCollection);
        // The id given to each builder is what onPageSelected later passes to FeedConfig for that
        // position.
        PagerTabConfig.Builder builder = new PagerTabConfig.Builder(101000).setSelectedColor(textColor)
                .setUnSelectedColor(unSelectedColor).setIndicatorColors(textColor).setWhiteBackground(false);
        mPagerTabConfigs.add(builder.createConfig());
        mCreator.add(Constants.FEED_RECOMMENDED_TAB, ShortVideoFragment.class, recommendBundle);
        int childCount = 1;
        if (needOriginalTab) {
            childCount++;
            Bundle originalBundle = new Bundle();
            originalBundle.putBoolean("FEED_NEED_SHOW_COLLECTION", needShowCollection);
            // The source value 2 marks this page's feed apart from the recommended one, which gets
            // no source extra.
            originalBundle.putInt("FEED_SHORT_VIDEO_SOURCES", 2);
            builder = new PagerTabConfig.Builder(101001).setSelectedColor(textColor)
                    .setUnSelectedColor(unSelectedColor).setIndicatorColors(textColor).setWhiteBackground(false);
            mPagerTabConfigs.add(builder.createConfig());
            mCreator.add(Constants.FEED_ORIGINAL_TAB, ShortVideoFragment.class, originalBundle);
        }
        if (needShowCollection) {
            Bundle collectionBundle = new Bundle();
            // Only this page sets a white background, which makes maybeModifyStatusBar pick the
            // white status-bar style whenever it is current or the drag target.
            builder = new PagerTabConfig.Builder(101002).setSelectedColor(-13552846)
                    .setUnSelectedColor(-6907496).setIndicatorColors(-13552846).setWhiteBackground(true);
            mPagerTabConfigs.add(builder.createConfig());
            mCreator.add("合集", FeedCollectionClassifyFragment.class, collectionBundle);
            childCount++;
        }
        return childCount;
    }

    private void initView(int childCount) {
        initPadding(mRootView);
        mSmartTabLayout = (SmartTabLayout) mRootView.findViewById(R.id.feed_container_smartTabLayout);
        // With a single page the tab strip is hidden.
        if (childCount <= 1) {
            mSmartTabLayout.setVisibility(View.GONE);
        }
        ViewUtils.modifyViewMarginTop(mSmartTabLayout, ViewUtils.LAYOUT_MODIFY_MODE.RESET, FeedConfig.getTabMarginTop());
        mViewPager = (HackyViewPager) mRootView.findViewById(R.id.feed_container_view_pager);
    }

    private void initPadding(View rootView) {
        int left = rootView.getPaddingLeft();
        int right = rootView.getPaddingRight();
        int top = rootView.getPaddingTop();
        int bottom = rootView.getPaddingBottom();
        // Only positive configured paddings replace the layout's own; zero or negative keeps the
        // layout value for that side.
        if (FeedConfig.getPaddingLeft() > 0) {
            left = FeedConfig.getPaddingLeft();
        }
        if (FeedConfig.getPaddingRight() > 0) {
            right = FeedConfig.getPaddingRight();
        }
        if (FeedConfig.getPaddingTop() > 0) {
            top = FeedConfig.getPaddingTop();
        }
        if (FeedConfig.getPaddingBottom() > 0) {
            bottom = FeedConfig.getPaddingBottom();
        }
        rootView.setPadding(left, top, right, bottom);
    }

    private void initViewPager() {
        // If any of these is missing, mAdapter stays unset and the tab strip is not linked to the
        // pager.
        if (mCreator != null && mViewPager != null && mSmartTabLayout != null) {
            mAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), mCreator.create());
            mViewPager.setAdapter(mAdapter);
            // A limit of 2 keeps up to two pages alive on each side, so with at most three pages
            // every page stays attached.
            mViewPager.setOffscreenPageLimit(2);
            mSmartTabLayout.setDistributeEvenly(false);
            mSmartTabLayout.setViewPager(mViewPager);
            // The page listener is given to the tab layout, which receives the pager's events once
            // setViewPager has linked them.
            mSmartTabLayout.setOnPageChangeListener(mPageChangeListener);
            mSmartTabLayout.setOnTabClickListener(mTabClickListener);
            // The indicator starts fully transparent until refreshTabUi applies the selected
            // page's indicator color.
            mSmartTabLayout.setSelectedIndicatorColors(Color.parseColor("#00000000"));
        }
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < mPagerTabConfigs.size();
    }

    @Override
    public void onFragmentResume(boolean isFirstVisible, boolean isFirstInvisible) {
        super.onFragmentResume(isFirstVisible, isFirstInvisible);
        // Each resume reapplies the status-bar style for the current page.
        modifyStatusBar(currIndex, -1);
    }

    private void onRefreshChildFragment(final int index, final boolean isClickedRefresh) {
        // A stale index, for example from a superseded post, refreshes nothing.
        if (currIndex == index) {
            Fragment fragment = mAdapter.getPage(index);
            // The page may not be created yet; the retry is posted to the pager and then checks
            // the adapter, the page's detach state and its type again.
            if (fragment == null) {
                if (mViewPager != null) {
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                Fragment fragment = mAdapter.getPage(index);
                                if (fragment != null && !fragment.isDetached() && fragment instanceof BaseFragment) {
                                    ((BaseFragment) fragment).onRefreshData(isClickedRefresh);
                                }
                            }
                        }
                    });
                }
            } else {
                ((BaseFragment) fragment).onRefreshData(isClickedRefresh);
            }
        }
    }

    private void refreshTabUi(int position) {
        if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() <= 0) {
            return;
        }
        // Reports are keyed by the visible tab title; the original-source tab matches neither
        // title and sends none.
        TextView tabText = (TextView) mSmartTabLayout.getTabAt(position);
        if (Constants.FEED_RECOMMENDED_TAB.equals(tabText.getText())) {
            ReportUtils.PageShowEvent("1", "3102",null);
            ReportUtils.TabClickEvent("2", "3101", 2, null);
        } else if ("合集".equals(tabText.getText())) {
            ReportUtils.PageShowEvent("3", "3102",null);
            ReportUtils.TabClickEvent("2", "3101", 1, null);
        }
        // Reporting above runs even for a position with no config; only the styling needs one.
        if (!isValidPosition(position)) {
            return;
        }
        PagerTabConfig config = mPagerTabConfigs.get(position);
        int mColorSelect = config.mSelectedColor;
        int mColorUnSelected = config.mUnSelectedColor;
        int mColorIndicator = config.mIndicatorColors;
        mSmartTabLayout.setSelectedIndicatorColors(mColorIndicator);
        // Every tab takes its colors from the selected page's config, so choosing a page switches
        // the whole strip's palette; only the selected tab is drawn fake-bold.
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            TextView txtTb = (TextView) mSmartTabLayout.getTabAt(i);
            TextPaint tp = txtTb.getPaint();
            if (i == position) {
                txtTb.setTextColor(mColorSelect);
                tp.setFakeBoldText(true);
            } else {
                txtTb.setTextColor(mColorUnSelected);
                tp.setFakeBoldText(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void modifyStatusBar(int position, int nextPosition) {
        if (!isValidPosition(position)) {
            // With no valid config, for example an empty list, the non-white style is still
            // applied when the tabs sit below a positive top margin.
            if (FeedConfig.getTabMarginTop() > 0) {
                StatusBar.setTranslucentStatusBar(getFragmentActivity(), true, false);
            }
            return;
        }
        maybeModifyStatusBar(position, nextPosition);
    }

    private void maybeModifyStatusBar(int position, int nextPosition) {
        // Status-bar changes happen only when a positive tab top margin is configured.
        if (FeedConfig.getTabMarginTop() > 0) {
            if (!isValidPosition(position)) {
                return;
            }
            PagerTabConfig config = mPagerTabConfigs.get(position);
            boolean whiteBackground = config.mWhiteBackground;
            // The next page decides only when the current one is not white, so a drag between a
            // white and a non-white page gives white whichever side it starts from.
            if (!whiteBackground && isValidPosition(nextPosition)) {
                config = mPagerTabConfigs.get(nextPosition);
                whiteBackground = config.mWhiteBackground;
            }
            if (whiteBackground) {
                StatusBar.setTranslucentStatusBar(getFragmentActivity(), true, true);
                FeedLog.log("whiteBackground, position:" + position + ";nextPosition" + nextPosition, this);
            } else {
                StatusBar.setTranslucentStatusBar(getFragmentActivity(), true, false);
                FeedLog.log("no whiteBackground, position:" + position + ";nextPosition" + nextPosition, this);
            }
        }
    }
}
