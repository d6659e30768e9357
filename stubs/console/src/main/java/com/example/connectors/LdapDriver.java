/*
 * Stand-in for a custom connector driver deployed on the backend server, the one the seed's LdapProfile names:
 * only the members the console calls when a profile is registered on it (whether it serves users, accounts).
 */
package com.example.connectors;

public class LdapDriver {

	public boolean isUser() {
		return false;
	}

	public boolean isAccount() {
		return true;
	}
}
