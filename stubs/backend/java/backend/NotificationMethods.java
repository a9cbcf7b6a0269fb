// Part of the backend stand-in for the company's SOAP web service: the dashboard and the client's notifications.
package backend;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Method.arg;

/**
 * dashboardActivity and getNotificationList. Notifications are rows of table notifications:
 * Notification_Id, Party_Id (USER_ID), Message, Datetime, Screen_No, IsRead (other areas add rows
 * on their own events, e.g. OrderMethods on a new order or offer).
 */
public final class NotificationMethods {
    private NotificationMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("dashboardActivity", NotificationMethods::dashboardActivity);
        m.put("getNotificationList", NotificationMethods::getNotificationList);
    }

    /**
     * UserID -> ROW: every dashboard activity (Activity_Name, IsActive; the app shows the active ones),
     * ROW1: the active banners, ROW2[0].NotiCount: the client's unread notifications.
     */
    static Reply dashboardActivity(Map<String, String> p, Store s) {
        Row u = s.user(arg(p, "UserID"));
        if (u == null) return Reply.fail("No such user.");
        Comparator<Row> order = Comparator.comparingDouble(r -> r.num("Display_Order"));
        long unread = s.where("notifications", "Party_Id", u.str("USER_ID")).stream().filter(n -> !n.is("IsRead")).count();
        return Reply.ok("")
                .rows("ROW", s.table("dashboard").stream().sorted(order).collect(Collectors.toList()))
                .rows("ROW1", s.table("banners").stream().filter(b -> b.is("IsActive")).sorted(order).collect(Collectors.toList()))
                .row("ROW2", Row.of("NotiCount", unread));
    }

    /** UserID, PageNo, Token -> ROW: a page of the client's notifications, newest first; ROW1: paging. */
    static Reply getNotificationList(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> mine = s.where("notifications", "Party_Id", u.str("USER_ID"));
        mine.sort(Comparator.comparing((Row n) -> n.str("Datetime")).reversed());
        return Reply.ok(mine.isEmpty() ? "You have no notifications." : "").page(s.page(mine, arg(p, "PageNo")));
    }
}
