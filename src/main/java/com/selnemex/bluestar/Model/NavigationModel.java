package com.selnemex.bluestar.Model;

/**
 * One drawer or dashboard entry: MoreMenuModel's title, RawId (the NavigationType name it opens) and
 * icon, filled through its setters.
 */
public class NavigationModel extends MoreMenuModel {
    public NavigationModel() {
        super("", "");
    }
}
