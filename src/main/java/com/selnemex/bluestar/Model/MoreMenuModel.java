/*
 * Menu entry holding an id, a title and an icon, all kept as strings that start empty.
 */
package com.selnemex.bluestar.Model;

public class MoreMenuModel {
    private String RawId="";
    private String Title="";
    private String ImageIcon="";

    /**
     * RawId stays empty here. A null argument replaces the empty default with null.
     */
    public MoreMenuModel(String title, String imageIcon) {
        this.Title = title;
        this.ImageIcon = imageIcon;
    }

    /**
     * The icon number is stored as text, with 0 mapped to an empty string: 0 gives "" and 42 gives
     * "42".
     */
    public MoreMenuModel(String Rawid,String title, int imageIcon) {

        setRawId(Rawid);
        setTitle(title);
        setImageIcon(imageIcon==0?"":String.valueOf(imageIcon));
    }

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
