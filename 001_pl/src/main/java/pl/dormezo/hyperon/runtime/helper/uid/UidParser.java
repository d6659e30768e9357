/*
 * Splits a uid into code, version and sid, cutting the sid from the right first and then the
 * version; the last value passed to Uid is always 0.
 */
package pl.dormezo.hyperon.runtime.helper.uid;

/**
 * Reads element uids of the form code[@version][:sid]: "tax", "tax@3", "tax:7" or "tax@3:7". A
 * missing sid is 0 (head elements).
 */
public final class UidParser {

    private UidParser() {
    }

    public static Uid parseUid(String uid) {
        String code = uid;
        String version = null;
        int sid = 0;

        int colon = code.lastIndexOf(':');
        // The text after the last colon counts as a sid only when it is all digits, so "tax:x"
        // keeps ":x" as part of the code.
        if (colon >= 0 && isDigits(code.substring(colon + 1))) {
            sid = Integer.parseInt(code.substring(colon + 1));
            code = code.substring(0, colon);
        }
        int at = code.lastIndexOf('@');
        // Example "tax@3:7": the sid step leaves "tax@3", the last '@' then gives version "3" and
        // code "tax"; "tax@" gives an empty version.
        if (at >= 0) {
            version = code.substring(at + 1);
            code = code.substring(0, at);
        }
        return new Uid(code, version, sid, 0);
    }

    private static boolean isDigits(String text) {
        if (text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
