package com.norterix.scheduler.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.scheduler.common.frontendbean.FamilyBean;

/**
 * Backend service "scheduler.FamilyEJB": families of timers.
 * Every call carries the session token and the working realm.
 */
public interface IFamilyEJB {

	BeanList<FamilyBean> find(FamilyBean filter, Paging paging, String token, String realm) throws BackendException;

	void insert(FamilyBean family, String token, String realm) throws BackendException;

	void modify(FamilyBean family, String token, String realm) throws BackendException;

	void delete(FamilyBean family, String token, String realm) throws BackendException;
}
