// Part of the backend stand-in for the company's SOAP web service: version check, login, sign-up, passwords, notification read marks.
package backend;

import java.security.SecureRandom;
import java.util.Map;

import static backend.Method.arg;

/** checkVersion (splash), clientLogin (login, fingerprint login), registrationDropDowns, registration, forgotPassword, changePassword, updateNotification. */
public final class AccountMethods {
    private AccountMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("checkVersion", AccountMethods::checkVersion);
        m.put("clientLogin", AccountMethods::clientLogin);
        m.put("registrationDropDowns", (p, s) -> Reply.ok("").rows("ROW", s.table("countries"))
                .rows("ROW1", s.table("representatives")).rows("ROW2", s.table("references")));
        m.put("registration", AccountMethods::registration);
        m.put("forgotPassword", AccountMethods::forgotPassword);
        m.put("changePassword", AccountMethods::changePassword);
        m.put("updateNotification", AccountMethods::updateNotification);
    }

    /** Version, Source -> ROW[0]: IsValidVersion, VersionMessage, ShowNewEvent and the page links. */
    static Reply checkVersion(Map<String, String> p, Store s) {
        String installed = arg(p, "Version");
        if (installed.isEmpty()) return Reply.fail("The app version is missing.");
        Row cfg = s.config();
        String current = cfg.str("CurrentVersion");
        boolean valid = compareVersions(installed, current) >= 0;
        Row row = Row.of("IsValidVersion", valid ? "1" : "0",
                "VersionMessage", valid ? "" : cfg.str("VersionMessage").replace("{current}", current).replace("{installed}", installed),
                "Version", current, "ShowNewEvent", cfg.str("ShowNewEvent"),
                "ContactUsURL", cfg.str("ContactUsURL"), "ShapeURL", cfg.str("ShapeURL"), "TermsConditionURL", cfg.str("TermsConditionURL"),
                "AboutUsURL", cfg.str("AboutUsURL"), "NewsEventURL", cfg.str("NewsEventURL"));
        return Reply.ok(valid ? "The app is up to date." : "Please update the app to version " + current + ".").row("ROW", row);
    }

    /** Email, Password, UDID, Source, Version, IsGuestLogin -> ROW[0] = the session (see sessionRow), with a new Token. */
    static Reply clientLogin(Map<String, String> p, Store s) {
        String email = arg(p, "Email"), password = p.get("Password") == null ? "" : p.get("Password");
        if (email.isEmpty() || password.isEmpty()) return Reply.fail("Please enter your e-mail address and password.");
        Row u = s.userByEmail(email);
        if (u == null) return Reply.fail("No account is registered with the e-mail address " + email + ".");
        if (!u.str("password").equals(password)) return Reply.fail("The password is incorrect.");
        if (!u.is("ACTIVE")) return Reply.fail("Your account is awaiting approval. We will e-mail you once it is active.");
        if (!u.is("ALLOWLOGIN")) return Reply.fail("Login is not allowed for this account. Please contact your sales representative.");
        s.newToken(u);
        u.with("UDID", arg(p, "UDID")).with("LastLogin", Store.now()).with("LastSource", arg(p, "Source")).with("AppVersion", arg(p, "Version"));
        return Reply.ok("Welcome, " + u.str("FIRST_NAME") + ".").row("ROW", sessionRow(s, u));
    }

    /**
     * First_Name, Last_Name, Email, Password, Company_Name, Country_ID, Mobile_CountryCode, Mobile_No,
     * Company_Representative (an EMPLOYEE_NAME), Reference_From, UDID, Source, Version -> a new client
     * account that can log in at once.
     */
    static Reply registration(Map<String, String> p, Store s) {
        String[][] required = {{"First_Name", "your first name"}, {"Last_Name", "your last name"}, {"Email", "your e-mail address"},
                {"Password", "a password"}, {"Company_Name", "your company name"}, {"Mobile_No", "your mobile number"}};
        for (String[] r : required) if (arg(p, r[0]).isEmpty()) return Reply.fail("Please enter " + r[1] + ".");
        String email = arg(p, "Email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.fail("Please enter a valid e-mail address.");
        if (s.userByEmail(email) != null) return Reply.fail("An account is already registered with the e-mail address " + email + ".");
        Row country = s.find("countries", "Country_ID", arg(p, "Country_ID"));
        if (country == null) return Reply.fail("Please select your country from the list.");
        Row rep = s.find("representatives", "EMPLOYEE_NAME", arg(p, "Company_Representative"));
        if (rep == null) return Reply.fail("Please select your sales representative from the list.");
        String id = s.nextId("users", "USER_ID");
        s.users().add(Row.of("USER_ID", id, "EMAIL", email, "password", p.get("Password"), "FIRST_NAME", arg(p, "First_Name"),
                "LAST_NAME", arg(p, "Last_Name"), "COMPANY_ID", s.nextId("users", "COMPANY_ID"), "COMPANY_NAME", arg(p, "Company_Name"),
                "Country_ID", country.str("Country_ID"), "Mobile_CountryCode", arg(p, "Mobile_CountryCode"), "Mobile_No", arg(p, "Mobile_No"),
                "ContactNo", (arg(p, "Mobile_CountryCode") + " " + arg(p, "Mobile_No")).trim(), "BirthDate", "", "MarriageDate", "",
                "Profile_Pic", "", "ACTIVE", "1", "ALLOWLOGIN", "1", "EMAILVERIFIED", "0", "IsBargains", "0", "HidePrice", "0",
                "ShowRapnetPrice", "1", "AdditionalDiscount", "0", "CountryWiseLimit", "5000", "Charge", "100", "Max_Bargain_Disc_Per", "60",
                "SalesPersonID", rep.str("EMPLOYEE_ID"), "COMPANY_REPRESENTATIVE", rep.str("EMPLOYEE_NAME"),
                "Reference_From", arg(p, "Reference_From"), "UDID", arg(p, "UDID"), "Registered", Store.today()));
        return Reply.ok("Thank you for registering. You can now log in.");
    }

    /** Email -> a new temporary password, mailed to the client (table outbox: To, Subject, Body); open sessions end. */
    static Reply forgotPassword(Map<String, String> p, Store s) {
        String email = arg(p, "Email");
        Row u = s.userByEmail(email);
        if (u == null) return Reply.fail("No account is registered with the e-mail address " + email + ".");
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder temp = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 10; i++) temp.append(chars.charAt(random.nextInt(chars.length())));
        u.put("password", temp.toString());
        s.dropTokens(u.str("USER_ID"));
        s.table("outbox").add(Row.of("To", u.str("EMAIL"), "Subject", "Your BlueStar password", "Body", "Dear " + u.str("FIRST_NAME")
                + ",\n\nYour password has been reset. Your temporary password is: " + temp + "\nPlease change it after you log in.", "Sent", Store.now()));
        return Reply.ok("A new password has been sent to " + u.str("EMAIL") + ".");
    }

    /** UserID, Token, OldPassword, NewPassword -> ROW[0].Token: the old sessions end and a new one starts. */
    static Reply changePassword(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        String newPassword = p.get("NewPassword") == null ? "" : p.get("NewPassword");
        if (!u.str("password").equals(p.get("OldPassword"))) return Reply.fail("The old password is incorrect.");
        if (newPassword.trim().isEmpty()) return Reply.fail("Please enter a new password.");
        if (newPassword.equals(u.str("password"))) return Reply.fail("The new password must differ from the old one.");
        u.put("password", newPassword);
        s.dropTokens(u.str("USER_ID"));
        return Reply.ok("Your password has been changed.").row("ROW", Row.of("USER_ID", u.str("USER_ID"), "Token", s.newToken(u)));
    }

    /** Party_Id, Notification_Id -> that notification of the client is marked read (IsRead "1"). */
    static Reply updateNotification(Map<String, String> p, Store s) {
        Row n = s.find("notifications", "Notification_Id", arg(p, "Notification_Id"));
        if (n == null || !n.str("Party_Id").equals(arg(p, "Party_Id"))) return Reply.fail("No such notification.");
        n.put("IsRead", "1");
        return Reply.ok("The notification is marked as read.");
    }

    /**
     * The session fields the app keeps after login (and again from getProfileDetail): the user's
     * own fields, the current Token, and the sales person's contact details.
     */
    public static Row sessionRow(Store s, Row u) {
        Row rep = s.find("representatives", "EMPLOYEE_ID", u.str("SalesPersonID"));
        if (rep == null) rep = new Row();
        return u.pick("USER_ID", "FIRST_NAME", "LAST_NAME", "EMAIL", "password", "Token", "COMPANY_ID", "COMPANY_NAME",
                        "ContactNo", "BirthDate", "MarriageDate", "Profile_Pic", "ACTIVE", "ALLOWLOGIN", "EMAILVERIFIED",
                        "IsBargains", "HidePrice", "ShowRapnetPrice", "AdditionalDiscount", "CountryWiseLimit", "Charge",
                        "Max_Bargain_Disc_Per", "COMPANY_REPRESENTATIVE")
                .with("SALES_REPRESENTATIVE", rep.str("EMPLOYEE_NAME"))
                .with("SALES_PERSON_EMAIL", rep.str("Email"))
                .with("SALES_PERSON_MOBILENO", rep.str("MobileNo"))
                .with("SALES_PERSON_WHATSAPPNO", rep.str("WhatsAppNo"))
                .with("SALES_PERSON_SKYPE_ID", rep.str("SkypeID"))
                .with("SALES_PERSON_WECHAT_ID", rep.str("WeChatID"))
                .with("KAM_Photo", rep.str("Photo"));
    }

    /** Compares dotted versions numerically ("4.10" > "4.5"); a version without digits is older than any. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        if (x.length == 0 || x[0].isEmpty()) return -1;
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) return u < v ? -1 : 1;
        }
        return 0;
    }
}
