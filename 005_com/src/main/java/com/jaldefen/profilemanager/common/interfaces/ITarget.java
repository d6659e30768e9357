/*
 * Declares the remote contract for targets: modify, delete, insert and a paged find over
 * TargetBean, each throwing BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.TargetEJB": the target.
 */
public interface ITarget {

	void modify(TargetBean target, String token, String clientInfo) throws BackendException;

	void delete(TargetBean target, String token, String clientInfo) throws BackendException;

	/**
	 * Alone among the writes, insert returns a TargetBean; find ends with realm where the others
	 * end with clientInfo.
	 */
	TargetBean insert(TargetBean target, String token, String clientInfo) throws BackendException;

	BeanList find(TargetBean target, Paging p, String token, String realm) throws BackendException;
}
