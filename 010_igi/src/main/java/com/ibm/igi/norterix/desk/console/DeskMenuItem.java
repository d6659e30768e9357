/*
 * Lists the desk console's menu entries. Each is tied to the command key string the menu bar uses,
 * and carries a flag saying whether the entry starts enabled; entries built with one argument
 * default to enabled.
 */
package com.ibm.igi.norterix.desk.console;

public enum DeskMenuItem {
	
	CHANGE_USER("LoginWindow"),
	CHANGE_REALM("ChangeRealmDesk"),
	HOME("Home"),
	LOGOUT("Exit"),
	CHANGE_PASSWORD("CambioPwd"),
	USER_INFO("UserInfo"),
	DELEGATION("Delegation", false),
	STOP_DELEGATION("stopDelegation", false),
	@Deprecated
	LICENSE("License"),
	HELP("Help"),
	@Deprecated
	NEWS_MANAGEMENT("News", false),
	LOGGED_AS("Logged_as", false),
	LAST_ACCESS("Last_Access", false);
	
	private String key;
	private boolean isEnabled = true;

	private DeskMenuItem(String _key) {
		this.key = _key;
	}

	private DeskMenuItem(String _key, boolean enabled) {
		this.key = _key;
		this.isEnabled = enabled;
	}
	
	public String getKey() {
		return key;
	}
	
	public boolean isEnabled(){
		return isEnabled;
	}

	/**
	 * Scans the values in declaration order and returns the first entry whose key equals the
	 * argument exactly, case included. An unknown or null key yields null.
	 */
	public static DeskMenuItem get(String key){
		DeskMenuItem[] list = DeskMenuItem.values();
		for (int i=0; i < list.length; ++i){
			if (list[i].getKey().equals(key))
				return list[i];
		}
		return null;
	}
}
