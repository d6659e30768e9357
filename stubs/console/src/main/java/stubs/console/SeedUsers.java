/*
 * Stand-in data: the seed users' passwords, for the stand-ins that check a password.
 */
package stubs.console;

import com.google.gson.JsonObject;

/**
 * The seed users' credentials, for the stand-ins that check a password (OidcServer).
 */
public final class SeedUsers {

	private SeedUsers() {
	}

	/** The seed password of a user (code matched ignoring case), null for no such user. */
	public static String password(String code) {
		JsonObject user = Store.get().entry("users", code);
		return user == null || !user.has("password") ? null : user.get("password").getAsString();
	}
}
