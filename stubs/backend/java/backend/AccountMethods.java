// Part of the backend stand-in for the company's SOAP web service: app version check and client login.
package backend;

import java.util.Map;

import static backend.Method.arg;

/** checkVersion (splash screen) and clientLogin (login and fingerprint login). */
public final class AccountMethods {
    private AccountMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("checkVersion", AccountMethods::checkVersion);
        m.put("clientLogin", AccountMethods::clientLogin);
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
                .with("IsBargain", u.str("IsBargains"))
                .with("SALES_REPRESENTATIVE", rep.str("EMPLOYEE_NAME"))
                .with("SALESMAN1", rep.str("EMPLOYEE_NAME"))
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
