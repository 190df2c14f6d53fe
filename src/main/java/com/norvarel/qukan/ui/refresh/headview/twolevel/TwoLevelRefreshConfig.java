/*
 * Holds the settings for the two-level header: the second-floor cover image, three prompt texts,
 * the critical pull height and a flag for whether the second floor may open, which defaults to
 * true. An instance is built with newInstance and the cover, then filled through chained setters
 * that return the same object. Texts left empty fall back to the refresh view's string resources,
 * and a critical height of zero or less keeps the header's current floor ratio.
 */
package com.norvarel.qukan.ui.refresh.headview.twolevel;

public class TwoLevelRefreshConfig {
    /**
     * 下拉时提示文字
     */
    private String textPulling;

    /**
     * 可继续下拉时提示文字
     */
    private String textContinuePulling;

    /**
     * 松手跳转时提示文字
     */
    private String textReleaseJump;

    /**
     * 二楼背景图
     */
    private String floorCover;

    /**
     * 临界高度(下拉超过该高度后释放即进入二楼)
     */
    private int jumpCriticalHeight;

    /**
     * 是否进入二楼
     */
    private boolean jumpSecondFloor = true;

    /**
     * Private, so instances come only from newInstance, which always supplies the cover.
     */
    private TwoLevelRefreshConfig(String floorCover) {
        this.floorCover = floorCover;
    }

    public static TwoLevelRefreshConfig newInstance(String floorCover) {
        return new TwoLevelRefreshConfig(floorCover);
    }

    public String getTextPulling() {
        return textPulling;
    }

    public TwoLevelRefreshConfig setTextPulling(String textPulling) {
        this.textPulling = textPulling;
        return this;
    }

    public String getTextContinuePulling() {
        return textContinuePulling;
    }

    public TwoLevelRefreshConfig setTextContinuePulling(String textContinuePulling) {
        this.textContinuePulling = textContinuePulling;
        return this;
    }

    public String getTextReleaseJump() {
        return textReleaseJump;
    }

    public TwoLevelRefreshConfig setTextReleaseJump(String textReleaseJump) {
        this.textReleaseJump = textReleaseJump;
        return this;
    }

    public String getFloorCover() {
        return floorCover;
    }

    public TwoLevelRefreshConfig setFloorCover(String floorCover) {
        this.floorCover = floorCover;
        return this;
    }

    public int getJumpCriticalHeight() {
        return jumpCriticalHeight;
    }

    public TwoLevelRefreshConfig setJumpCriticalHeight(int jumpCriticalHeight) {
        this.jumpCriticalHeight = jumpCriticalHeight;
        return this;
    }

    public boolean isJumpSecondFloor() {
        return jumpSecondFloor;
    }

    /**
     * False makes the header's onTwoLevel return false, so a release past the floor ratio does not
     * open the second floor.
     */
    public TwoLevelRefreshConfig setJumpSecondFloor(boolean jumpSecondFloor) {
        this.jumpSecondFloor = jumpSecondFloor;
        return this;
    }
}
