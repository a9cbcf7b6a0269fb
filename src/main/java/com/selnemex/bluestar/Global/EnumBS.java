/*
 * Groups the app's enums for screen navigation, menu actions, selection lists and button types.
 * MenuItemType, NavigationType and NavigationTypeHome can each be looked up from a raw string. An
 * unmatched string gives a fixed default rather than an exception, so callers always receive a
 * constant.
 */
package com.selnemex.bluestar.Global;

public class EnumBS
{
    public enum AddUpdateType
    {
        BTN_ADD,BTN_UPDATE_ADD
    }

    public enum DetailsType
    {
        IMAGES,VIDEO,CERTIFICATE,PDF,EXCEL,DETAILS
    }

    public enum MenuItemType
    {
        CLEAR_SELECTION,DOWNLOAD_CERTIFICATE,DOWNLOAD_IMAGE,EXPORT_EXCEL,EXPORT_PDF,EMAIL_STONES,TRACK_STONE,REMOVE_FROM_TRACK,PLACE_OFFER,ADD_TO_CART,REMOVE_FROM_CART,SHARE,STATUSINFO;

        /**
         * valueOf needs the exact, case-sensitive constant name: "ADD_TO_CART" returns
         * ADD_TO_CART, while "add_to_cart", an unknown name or null throws, and the catch returns
         * CLEAR_SELECTION.
         */
        public static MenuItemType getStringToMenuItem(String rawId)
        {
            try
            {
                return MenuItemType.valueOf(rawId);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return CLEAR_SELECTION;
            }
        }
    }

    public enum MoreMenuType
    {
        MENU_DETAIL,MENU_RESULT,MENU_TRACK,MENU_BEST_BARGAINS
    }

    public enum ExType
    {
        THREEX,X,TWOX,THREEVGPLUS,NOBGM
    }

    public enum SelectionType
    {
        CARAT,LOCATION,COUNTRY,REPRESENTATIVE,REFERENCE,ADDRESS,PICK_LOCATION,STATE,CUT,FLOUR,CATEGORY,HELPCENTER
    }

    public enum NavigationBtnType
    {
        NAV_SLIDER,NAV_BACK,NAV_BLANK
    }

    public enum NavigationType
    {
        DASHBOARD,STONE_SEARCH,SEARCH_RESULT,SEARCH_RESULT_ALL,MY_CART,ROUND_SHAPE,FANCY_SHAPE,TRACK_STONE,EXCLUSIVE_SEARCH,PRICE_REVISED,NEW_ARRIVAL,BEST_BARGAIN,MY_APPOINTMENT,SHOW_GOOD,RECENT_SEARCH,SAVED_SEARCH,SAVED_UPDATE_SEARCH,RECENT_UPDATE_SEARCH,MY_PURCHASE,MY_OFFER,MY_ACCOUNT,DIAMOND_CALCULATOR,ENABLE_TOUCH_ID,SAVE_RECENT_SEARCH_RESULT,NEWEVENT,LOGOUT,CONFIRM_ORDER,ABOUTUS,CONTACTUS,BEST_BARGAINS_SEARCH,TERMSCONDITION,CALC_STONE_RESULT,FANCY_COLOR,DEAL_OF_THE_DAY,BARGAINS_UPDATE_SEARCH,HELP_CENTER,SPECIAL_STONE;

        /**
         * Any unmatched name falls back to DASHBOARD, so a caller cannot tell a bad string from a
         * real "DASHBOARD".
         */
        public static NavigationType getStringToNavigationType(String rawId)
        {
            try
            {
                return NavigationType.valueOf(rawId);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return DASHBOARD;
            }
        }
    }

    public enum NavigationTypeHome
    {
        HOME,ABOUTUS_HOME,CONTACTUS_HOME,NEWEVENT_HOME,TERMSCONDITION_HOME,USERGUIDE,DIAMOND_CALCULATOR_HOME;

        /**
         * Same lookup rule as above, with HOME as the fallback for unknown or null input.
         */
        public static NavigationTypeHome getStringToNavigationType(String rawId)
        {
            try
            {
                return NavigationTypeHome.valueOf(rawId);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return HOME;
            }
        }
    }
}
