/*
 * Stand-in for a custom connector driver deployed on the backend server, the one the seed's JdbcProfile names:
 * only the members the console calls when a profile is registered on it (whether it serves users, accounts).
 */
package com.example.connectors;

public class JdbcDriver {

	public boolean isUser() {
		return true;
	}

	public boolean isAccount() {
		return true;
	}
}
