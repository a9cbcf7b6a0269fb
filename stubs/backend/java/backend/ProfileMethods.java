// Part of the backend stand-in for the company's SOAP web service: profile, photo, addresses, states and the help center.
package backend;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Method.arg;

/** getProfileDetail, profilePhotoUpdate, partyBillingAddress, stateList, addressInsertUpdate, helpTypeDp, helpSave. */
public final class ProfileMethods {
    private ProfileMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("getProfileDetail", ProfileMethods::getProfileDetail);
        m.put("profilePhotoUpdate", ProfileMethods::profilePhotoUpdate);
        m.put("helpTypeDp", (p, s) -> Reply.ok("").rows("ROW", s.table("helpTypes")));
        m.put("helpSave", ProfileMethods::helpSave);
        m.put("partyBillingAddress", ProfileMethods::partyBillingAddress);
        m.put("stateList", ProfileMethods::stateList);
        m.put("addressInsertUpdate", ProfileMethods::addressInsertUpdate);
    }


    /** UserID -> ROW[0] = the session fields as clientLogin answers them (the app stores them again), with the current photo. */
    static Reply getProfileDetail(Map<String, String> p, Store s) {
        Row u = s.user(arg(p, "UserID"));
        return u == null ? Reply.fail("No such user.") : Reply.ok("").row("ROW", AccountMethods.sessionRow(s, u));
    }

    /** UserID, Token, InputBase64 (a JPEG) -> the photo is served under a new link, which Profile_Pic answers from now on. */
    static Reply profilePhotoUpdate(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        byte[] jpeg;
        try {
            jpeg = Base64.getMimeDecoder().decode(arg(p, "InputBase64"));
        } catch (IllegalArgumentException e) {
            return Reply.fail("The photo could not be read.");
        }
        if (jpeg.length == 0) return Reply.fail("Please choose a photo.");
        int n = (int) u.num("PhotoVersion") + 1;
        u.with("PhotoVersion", n).with("Profile_Pic", s.files().put("people/upload_" + u.str("USER_ID") + "_" + n + ".jpg", jpeg));
        return Reply.ok("Your profile photo has been updated.");
    }

    /** UserID, HelpType (comma-joined DisplayNames), Remark, Source, Token -> the request is kept in the table helpRequests. */
    static Reply helpSave(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        String types = arg(p, "HelpType"), remark = arg(p, "Remark");
        if (types.isEmpty()) return Reply.fail("Please select the assistance you need.");
        for (String t : types.split(",")) {
            if (s.find("helpTypes", "DisplayName", t.trim()) == null) return Reply.fail("Unknown assistance type: " + t.trim() + ".");
        }
        if (remark.isEmpty()) return Reply.fail("Please enter a remark.");
        String id = s.nextId("helpRequests", "Help_ID");
        s.table("helpRequests").add(Row.of("Help_ID", id, "USER_ID", u.str("USER_ID"), "HelpType", types, "Remark", remark,
                "Source", arg(p, "Source"), "Created", Store.now()));
        return Reply.ok("Thank you. Your request no. " + id + " has been sent; our team will contact you soon.");
    }

    /** UserID, Token, IsDefault -> ROW = the user's addresses ("1": only the default Billing and Shipping ones). */
    static Reply partyBillingAddress(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        boolean defaults = arg(p, "IsDefault").equals("1");
        List<Row> rows = s.where("addresses", "USER_ID", u.str("USER_ID")).stream()
                .filter(a -> !defaults || a.is("isdefault")).map(a -> a.copy().with("state", a.str("State_Name")))
                .collect(Collectors.toList());
        if (rows.isEmpty()) return Reply.fail(defaults ? "No default address is saved. Please add one under Profile > Addresses." : "No address is saved yet.");
        return Reply.ok(rows.size() + " address(es).").rows("ROW", rows);
    }

    /** CountryID -> ROW = that country's states (State_Id, State_Name). */
    static Reply stateList(Map<String, String> p, Store s) {
        String country = arg(p, "CountryID");
        if (s.find("countries", "Country_ID", country) == null) return Reply.fail("Please select a country first.");
        List<Row> states = s.where("states", "Country_ID", country);
        return states.isEmpty() ? Reply.fail("No states are listed for this country.") : Reply.ok(states.size() + " states.").rows("ROW", states);
    }

    /**
     * UserID, Token, AddressId ("0" = new), AddressTitle, address1-3, City, StateID, pincode, countryId, phone, email, fax,
     * IsDefaultAddres ("1" makes it the default of its title, "0" not, "" leaves it as it was), note.
     */
    static Reply addressInsertUpdate(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        String id = arg(p, "AddressId"), title = arg(p, "AddressTitle"), def = arg(p, "IsDefaultAddres");
        boolean isNew = id.isEmpty() || id.equals("0");
        Row a = isNew ? new Row() : s.find("addresses", "address_id", id);
        if (a == null || !isNew && !a.str("USER_ID").equals(u.str("USER_ID"))) return Reply.fail("This address no longer exists.");
        if (!title.equalsIgnoreCase("Billing") && !title.equalsIgnoreCase("Shipping")) return Reply.fail("Please choose Billing or Shipping.");
        if (arg(p, "address1").isEmpty() || arg(p, "City").isEmpty()) return Reply.fail("Please enter the address and the city.");
        Row country = s.find("countries", "Country_ID", arg(p, "countryId"));
        if (country == null) return Reply.fail("Please select a country.");
        Row state = arg(p, "StateID").isEmpty() ? new Row() : s.find("states", "State_Id", arg(p, "StateID"));   // the app lets a state go unpicked
        if (state == null || !state.isEmpty() && !state.str("Country_ID").equals(country.str("Country_ID"))) return Reply.fail("Please select a state of " + country.str("CountryName") + ".");
        title = title.equalsIgnoreCase("Billing") ? "Billing" : "Shipping";
        boolean makeDefault = def.equals("1") || def.isEmpty() && (isNew ? s.where("addresses", "USER_ID", u.str("USER_ID")).stream()
                .noneMatch(x -> x.is("isdefault") && x.str("addresstitle").equalsIgnoreCase(arg(p, "AddressTitle"))) : a.is("isdefault"));
        if (makeDefault) {
            for (Row x : s.where("addresses", "USER_ID", u.str("USER_ID"))) if (x.str("addresstitle").equals(title)) x.with("isdefault", "false");
        }
        if (isNew) {
            a.with("address_id", s.nextId("addresses", "address_id")).with("USER_ID", u.str("USER_ID")).with("firstname", u.str("FIRST_NAME"))
                    .with("lastname", u.str("LAST_NAME")).with("companyname", u.str("COMPANY_NAME"));
            s.table("addresses").add(a);
        }
        a.with("addresstitle", title).with("isdefault", makeDefault ? "true" : "false")
                .with("addressline1", arg(p, "address1")).with("addressline2", arg(p, "address2")).with("addressline3", arg(p, "address3"))
                .with("city", arg(p, "City")).with("State_Id", state.str("State_Id")).with("State_Name", state.str("State_Name"))
                .with("Country_ID", country.str("Country_ID")).with("CountryName", country.str("CountryName")).with("pincode", arg(p, "pincode"))
                .with("phone", arg(p, "phone")).with("fax", arg(p, "fax")).with("EMAIL", arg(p, "email")).with("note", arg(p, "note"));
        return Reply.ok(isNew ? "The address has been added." : "The address has been updated.");
    }
}
