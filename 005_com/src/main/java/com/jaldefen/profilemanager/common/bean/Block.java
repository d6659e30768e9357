package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.LockType;

/**
 * The lock state of an account, sent with a password change.
 */
public class Block extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private int[] locks = new int[LockType.values().length];

	/**
	 * The level (0 to 9) of the lock type.
	 */
	public int getLock(LockType type) {
		return locks[type.ordinal()];
	}

	public void setLock(LockType type, int level) {
		locks[type.ordinal()] = level;
	}

	/**
	 * Reads the block code: one digit per lock type, in LockType order (e.g. "010000" locks for
	 * security). Missing or non-digit positions are level 0.
	 */
	public void parse(String code) {
		for (int i = 0; i < locks.length; i++) {
			char c = code != null && i < code.length() ? code.charAt(i) : '0';
			locks[i] = Character.isDigit(c) ? c - '0' : 0;
		}
	}

	/**
	 * The block code of the current levels, as parse reads it (e.g. "010000").
	 */
	public String getInsert() {
		StringBuilder code = new StringBuilder();
		for (int level : locks)
			code.append(level);
		return code.toString();
	}

	public int[] getIntBlock() {
		return locks;
	}

	/**
	 * The levels of the lock types, in LockType order.
	 */
	public Integer[] getStringBlocco() {
		Integer[] levels = new Integer[locks.length];
		for (int i = 0; i < locks.length; i++)
			levels[i] = locks[i];
		return levels;
	}
}
