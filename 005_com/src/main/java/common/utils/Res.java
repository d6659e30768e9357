package common.utils;

/**
 * Shared constants of the password settings.
 */
public class Res {

	/**
	 * The special characters a password policy can allow, each by its position in this list.
	 */
	public static final String[] PWD_SPECIAL_CHARACTER_LIST = { "!", "\"", "#", "$", "%", "&", "'", "(", ")", "*", "+", ",", "-",
			".", "/", ":", ";", "<", "=", ">", "?", "@", "[", "\\", "]", "^", "_", "`", "{", "|", "}", "~" };
}
