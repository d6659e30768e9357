/*
 * Menu entries of the desk, each with a lookup key and an enabled flag. The one-argument
 * constructor leaves the flag true, and five entries are built disabled. get finds an entry by
 * exact, case-sensitive key.
 */
package com.ibm.igi.desk.utils;

public enum DeskMenuItem {

    CHANGE_USER("LoginWindow"), CHANGE_REALM("ChangeRealmDesk"), HOME("Home"), LOGOUT("Exit"), USER_INFO(
            "UserInfo"), DELEGATION("Delegation", false), STOP_DELEGATION("stopDelegation", false), @Deprecated LICENSE("License"), HELP(
                    "Help"), @Deprecated NEWS_MANAGEMENT("News", false), LOGGED_AS("Logged_as", false), LAST_ACCESS("Last_Access", false);
    
    private String key;
    private boolean isEnabled = true;
    
    DeskMenuItem(String _key) {
        this.key     = _key;
    }

    DeskMenuItem(String _key, boolean enabled) {
        this.key        = _key;
        this.isEnabled  = enabled;
    }

    public String getKey() {
        return this.key;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public static DeskMenuItem get(String _key) {
        DeskMenuItem []list   = DeskMenuItem.values();
        for (int i = 0; i < list.length; i++) {
            if (list[i].getKey().equals(_key)) {
                return list[i];
            }

        }

        // No matching key, including a null key, gives null rather than an exception.
        return null;
    }
}
