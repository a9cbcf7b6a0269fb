package com.selnemex.bluestar.Model;

/**
 * One drawer or dashboard entry: the shown title, the NavigationType name it opens (RawId) and the
 * icon's drawable id as a decimal string (ImageIcon), the same shape as MoreMenuModel.
 */
public class NavigationModel {
    private String RawId = "";
    private String Title = "";
    private String ImageIcon = "";

    public String getRawId() {
        return RawId;
    }

    public void setRawId(String rawId) {
        RawId = rawId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageIcon() {
        return ImageIcon;
    }

    public void setImageIcon(String imageIcon) {
        ImageIcon = imageIcon;
    }
}
