package com.jaldefen.passwordservice.common.policies;

import com.jaldefen.passwordservice.common.policies.PasswordPolicy.State;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Helpers shared by the password service and the consoles: the label a merged policy carries, and
 * the error code of each rule a password breaks (the console shows the message "ERROR_&lt;code&gt;").
 */
public class PasswordPolicyUtil {

	/**
	 * The label of the policy the service makes by merging the policies of several account
	 * configurations.
	 */
	public static final String MERGED_LABEL = "MERGED";

	private static final Map<State, Integer> ERROR_CODES = new EnumMap<State, Integer>(State.class);

	static {
		int code = 15701;
		for (State s : State.values())
			ERROR_CODES.put(s, code++);
	}

	/**
	 * The error codes of the given broken rules, in their order.
	 */
	public static Set<Integer> toErrorCodes(Set<State> states) {
		Set<Integer> codes = new LinkedHashSet<Integer>();
		if (states != null) {
			for (State s : states)
				codes.add(ERROR_CODES.get(s));
		}
		return codes;
	}
}
