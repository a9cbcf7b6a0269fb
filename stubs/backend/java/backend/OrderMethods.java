// Part of the backend stand-in for the company's SOAP web service: offers, orders and purchases.
package backend;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Method.arg;

/**
 * placeOffer, getOfferList, offerDetailByOfferID, pickUpLocationDetail, orderSave, purchaseList,
 * purchaseDetailByOrderID. Offers are table "offers" (one row per offer) and "offerLines" (one per
 * stone); orders "orders" and "orderLines" (a copy of each stone as sold). A new offer or order adds
 * a notification (Screen_No "4" / "3") whose Ref_Id is the offer / order id, so the screens opened
 * from a push (OfferID / OrderID "0" plus Notification_ID) find it.
 */
public final class OrderMethods {
    private OrderMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("placeOffer", OrderMethods::placeOffer);
        m.put("getOfferList", OrderMethods::getOfferList);
        m.put("offerDetailByOfferID", OrderMethods::offerDetail);
        m.put("pickUpLocationDetail", (p, s) -> s.session(arg(p, "UserID"), arg(p, "Token")) == null ? Reply.fail(Reply.EXPIRED)
                : Reply.ok("").rows("ROW", s.table("pickupLocations")));
        m.put("orderSave", OrderMethods::orderSave);
        m.put("purchaseList", OrderMethods::purchaseList);
        m.put("purchaseDetailByOrderID", OrderMethods::purchaseDetail);
    }

    // ---- offers ---------------------------------------------------------------------------

    /** detailList (DocumentElement of Offer_Detail_Model), partyid, offerterm, offerRapChange, OfferDate (yyyy/MM/dd), Note, Token. */
    static Reply placeOffer(Map<String, String> p, Store s) throws Exception {
        Row u = s.session(arg(p, "partyid"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        String until = arg(p, "OfferDate");
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        f.setLenient(false);
        try {
            if (f.format(f.parse(until)).compareTo(f.format(new java.util.Date())) < 0) return Reply.fail("The offer cannot be valid until a past date.");
        } catch (ParseException e) {
            return Reply.fail("Please select the date until which the offer is valid.");
        }
        List<Row> lines = details(arg(p, "detailList"));
        if (lines.isEmpty()) return Reply.fail("Please select the stones to make an offer on.");
        String id = s.nextId("offers", "offer_id");
        double cts = 0, amount = 0, rap = 0;
        for (Row l : lines) {
            Row st = s.stone(l.str("stone_id"));
            if (st == null) return Reply.fail("Stone " + l.str("stone_id") + " is no longer available.");
            if (!st.is("IsOffer")) return Reply.fail("Stone " + st.str("Stone_No") + " is not open to offers.");
            if (!number(l, "offerdiscount") || !number(l, "offerrate") || !number(l, "offeramount") || l.num("offeramount") <= 0)
                return Reply.fail("Please enter your offer for stone " + st.str("Stone_No") + ".");
            if (l.num("offeramount") > st.num("Amount") + 0.005) return Reply.fail("The offer for stone " + st.str("Stone_No") + " is above its price.");
            cts += st.num("Carat");
            amount += l.num("offeramount");
            rap += st.num("Carat") * st.num("RapaRate");
        }
        for (Row l : lines) {
            Row st = s.stone(l.str("stone_id"));
            s.table("offerLines").add(st.copy().with("offer_id", id).with("offerdiscount", l.str("offerdiscount"))
                    .with("offerrate", l.str("offerrate")).with("offeramount", l.str("offeramount")));
        }
        String no = "OF" + (1000 + Integer.parseInt(id));
        s.table("offers").add(Row.of("offer_id", id, "offerno", no, "USER_ID", u.str("USER_ID"), "offerterm", arg(p, "offerterm"),
                "offerRapChange", arg(p, "offerRapChange"), "validuntil", until, "offerdate", Store.today(), "Note", arg(p, "Note"),
                "totalstone", lines.size(), "totalcarat", Store.money(cts), "totalamount", Store.money(amount),
                "averagepricepercrt", Store.money(amount / cts), "averagediscount", Store.money(rap > 0 ? amount / rap * 100 - 100 : 0)));
        notify(s, u, "Your offer " + no + " on " + lines.size() + " stone(s) has been received.", "4", id);
        return Reply.ok("Thank you. Your offer " + no + " has been placed.");
    }

    /** UserID, PageNo, Token -> the user's offers, newest first; expirystatus from the valid-until date. */
    static Reply getOfferList(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> rows = new ArrayList<>();
        String today = Store.today().replace('-', '/');
        for (Row o : s.where("offers", "USER_ID", u.str("USER_ID")))
            rows.add(o.copy().with("expirystatus", o.str("validuntil").compareTo(today) < 0 ? "Expired" : "Valid until " + o.str("validuntil")));
        if (rows.isEmpty()) return Reply.fail("You have not placed any offers yet.");
        Collections.reverse(rows);
        return Reply.ok(rows.size() + " offers.").page(s.page(rows, arg(p, "PageNo")));
    }

    /**
     * OfferID, UserID, Token, Notification_ID -> ROW = the offer's stones. Discount, Price_Per_Cts
     * and Amount are the offered ones (websitediscount, websiterate, websiteamount the listed ones).
     */
    static Reply offerDetail(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        Row o = s.find("offers", "offer_id", ref(s, u, arg(p, "OfferID"), arg(p, "Notification_ID"), "4"));
        if (o == null || !o.str("USER_ID").equals(u.str("USER_ID"))) return Reply.fail("This offer was not found.");
        List<Row> rows = new ArrayList<>();
        for (Row l : s.where("offerLines", "offer_id", o.str("offer_id")))
            rows.add(l.copy().with("websitediscount", l.str("Discount")).with("websiterate", l.str("Price_Per_Cts")).with("websiteamount", l.str("Amount"))
                    .with("Discount", l.str("offerdiscount")).with("Price_Per_Cts", l.str("offerrate")).with("Amount", l.str("offeramount")));
        return Reply.ok("Offer " + o.str("offerno") + ".").rows("ROW", rows);
    }

    // ---- orders ---------------------------------------------------------------------------

    /**
     * UserID, Token, StoneStatus (Available | Mixed), ShipmentType, stonelist, PickupLocationID,
     * bill... / ship... address parts, totalstones, totalcarat, totalamount, netamount, ... -> the
     * order is kept with its stones, which leave the stock and the cart.
     */
    static Reply orderSave(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> stones = new ArrayList<>();
        for (String id : arg(p, "stonelist").split(",")) {
            if (id.trim().isEmpty()) continue;
            Row st = s.stone(id.trim());
            if (st == null) return Reply.fail("Stone " + id.trim() + " is no longer available. Please refresh your cart.");
            if (arg(p, "StoneStatus").equalsIgnoreCase("Available") && st.str("WebStatus").equalsIgnoreCase("Memo"))
                return Reply.fail("Stone " + st.str("Stone_No") + " is on memo and cannot be ordered as available.");
            stones.add(st);
        }
        if (stones.isEmpty()) return Reply.fail("Please select the stones to order.");
        if (arg(p, "PickupLocationID").isEmpty() && arg(p, "ShipmentType").isEmpty()) return Reply.fail("Please select the delivery type.");
        if (arg(p, "billaddressline1").isEmpty()) return Reply.fail("Please add a billing address under Profile > Addresses.");
        double cts = 0, amount = 0;
        for (Row st : stones) {
            cts += st.num("Carat");
            amount += st.num("Amount");
        }
        double net = amount - amount * u.num("AdditionalDiscount") / 100;
        if (!arg(p, "totalstones").equals(String.valueOf(stones.size())))
            return Reply.fail("The order counts " + arg(p, "totalstones") + " stones but lists " + stones.size() + ".");
        if (!(Math.abs(num(arg(p, "totalamount")) - amount) <= 0.01 * stones.size() && Math.abs(num(arg(p, "netamount")) - net) <= 0.01 * stones.size()))
            return Reply.fail("The order total does not match the current prices. Please refresh your cart.");
        String id = s.nextId("orders", "ORDER_ID"), no = "SO" + (5000 + Integer.parseInt(id));
        for (Row st : stones) {
            s.table("orderLines").add(st.copy().with("ORDER_ID", id));
            s.stones().remove(st);
            s.table("cart").removeIf(c -> c.str("Stone_ID").equals(st.str("Stone_ID")));
        }
        Row order = Row.of("ORDER_ID", id, "order_No", no, "USER_ID", u.str("USER_ID"), "ORDER_DATE", Store.today(), "STATUS", "Pending",
                "TOTAL_STONES", stones.size(), "TOTAL_CARATS", Store.money(cts), "GROSS_AMOUNT", Store.money(amount), "TOTAL_AMOUNT", Store.money(net),
                "StoneStatus", arg(p, "StoneStatus"), "ShipmentType", arg(p, "ShipmentType"), "PickupLocationID", arg(p, "PickupLocationID"));
        for (Map.Entry<String, String> e : p.entrySet())
            if (e.getKey().matches("(?i)(bill|ship).*") && !e.getKey().equals("ShipmentType")) order.put(e.getKey(), e.getValue());
        s.table("orders").add(order);
        notify(s, u, "Your order " + no + " of " + stones.size() + " stone(s) has been placed.", "3", id);
        return Reply.ok("Thank you. Your order " + no + " of " + stones.size() + " stone(s) has been placed; net amount $" + Store.money(net) + ".");
    }

    /** UserID, PageNo, Token -> the user's orders, newest first; TOTAL_AMOUNT is the net amount. */
    static Reply purchaseList(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> rows = new ArrayList<>(s.where("orders", "USER_ID", u.str("USER_ID")));
        if (rows.isEmpty()) return Reply.fail("You have not placed any orders yet.");
        Collections.reverse(rows);
        return Reply.ok(rows.size() + " orders.").page(s.page(rows, arg(p, "PageNo")));
    }

    /** OrderID, UserID, Token, Notification_ID -> ROW = the order's stones, each with the order's totals. */
    static Reply purchaseDetail(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        Row o = s.find("orders", "ORDER_ID", ref(s, u, arg(p, "OrderID"), arg(p, "Notification_ID"), "3"));
        if (o == null || !o.str("USER_ID").equals(u.str("USER_ID"))) return Reply.fail("This order was not found.");
        return Reply.ok("Order " + o.str("order_No") + ".").rows("ROW", withTotals(s.where("orderLines", "ORDER_ID", o.str("ORDER_ID")), o.num("TOTAL_AMOUNT")));
    }

    // ---- shared ---------------------------------------------------------------------------

    /** Copies of the stones, each with TotalPcs, TotalCts, AvgRate, AvgDis and TotalAmount for the given total amount. */
    static List<Row> withTotals(List<Row> stones, double amount) {
        double cts = 0, rap = 0;
        for (Row st : stones) {
            cts += st.num("Carat");
            rap += st.num("Carat") * st.num("RapaRate");
        }
        List<Row> rows = new ArrayList<>();
        for (Row st : stones)
            rows.add(st.copy().with("TotalPcs", stones.size()).with("TotalCts", Store.money(cts)).with("TotalAmount", Store.money(amount))
                    .with("AvgRate", Store.money(cts > 0 ? amount / cts : 0)).with("AvgDis", Store.money(rap > 0 ? amount / rap * 100 - 100 : 0)));
        return rows;
    }

    /** The id asked for, or ("0" / empty) the Ref_Id of the user's notification of that screen. */
    static String ref(Store s, Row u, String id, String notificationId, String screen) {
        if (!id.isEmpty() && !id.equals("0")) return id;
        Row n = s.find("notifications", "Notification_Id", notificationId);
        return n != null && n.str("Party_Id").equals(u.str("USER_ID")) && n.str("Screen_No").equals(screen) ? n.str("Ref_Id") : "";
    }

    static void notify(Store s, Row u, String message, String screen, String ref) {
        s.table("notifications").add(Row.of("Notification_Id", s.nextId("notifications", "Notification_Id"), "Party_Id", u.str("USER_ID"),
                "Message", message, "Datetime", Store.now(), "Screen_No", screen, "IsRead", "0", "Ref_Id", ref));
    }

    /** The Offer_Detail_Model elements of a detailList, each as a Row of its child elements' text. */
    static List<Row> details(String xml) throws Exception {
        List<Row> rows = new ArrayList<>();
        if (xml.isEmpty()) return rows;
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
        Element root;
        try {
            root = b.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (org.xml.sax.SAXException e) {
            return rows;
        }
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE || !n.getNodeName().equals("Offer_Detail_Model")) continue;
            Row r = new Row();
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
                if (c.getNodeType() == Node.ELEMENT_NODE) r.put(c.getNodeName(), c.getTextContent().trim());
            rows.add(r);
        }
        return rows;
    }

    static boolean number(Row r, String key) {
        double v = num(r.str(key));
        return !Double.isNaN(v) && !Double.isInfinite(v);
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
