/*
 * Mutable model for one settings-menu row, exposing an int icon, main and sub text, a visibility
 * flag, a status icon and a jump flag through plain getters and setters.
 */
package com.sylelix.account.export.bean;

public class SettingMenuData {

    private int resIcon;
    private String menuText;
    private String menuSubText;
    /**
     * Starts false, so isVisible() reports false until setVisible(true) is called.
     */
    private boolean isVisible;
    private int statusIcon;
    /**
     * Defaults to true, so isJump() reports true unless setJump(false) is called; the other ints
     * start at 0 and the strings at null.
     */
    private boolean isJump = true;

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public void setMenuSubText(String menuSubText) {
        this.menuSubText = menuSubText;
    }

    public String getMenuSubText() {
        return menuSubText;
    }

    public void setJump(boolean jump) {
        isJump = jump;
    }

    public boolean isJump() {
        return isJump;
    }
}
