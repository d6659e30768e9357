/*
 * Declares the remote contract for managing resources, their families and their types: for each of
 * the three kinds there is a delete, a find returning a BeanList, an insert and an update, plus
 * findUser, which looks users up against an entitlement and a second bean. Every method ends with
 * a token and a clientInfo string and reports failure as the checked BackendException, so callers
 * must handle it on each call.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.ResourceEJB": the resource.
 */
public interface IResource {

	/**
	 * The two booleans sit side by side, so callers passing literals must keep flag before
	 * byDelegation; Paging bounds the returned list.
	 */
	BeanList findUser(UserBean user, Object value, EntitlementBean entBean, AbstractBean intResBean, boolean flag, boolean byDelegation, Paging p, String token, String clientInfo) throws BackendException;

	void deleteFamily(ResourceFamilyBean resourceFamily, Object value, String token, String clientInfo) throws BackendException;

	BeanList findFamily(ResourceFamilyBean resourceFamily, Object value, String token, String clientInfo) throws BackendException;

	void insertFamily(ResourceFamilyBean resourceFamily, Object value, String token, String clientInfo) throws BackendException;

	void updateFamily(ResourceFamilyBean resourceFamily, Object value, String token, String clientInfo) throws BackendException;

	void delete(ResourceBean resource, Object value, String token, String clientInfo) throws BackendException;

	/**
	 * Unlike findFamily, which takes an untyped value, find and findType take a Paging to bound
	 * their result instead.
	 */
	BeanList find(ResourceBean resBean, Paging p, String token, String clientInfo) throws BackendException;

	void insert(ResourceBean resource, Object value, String token, String clientInfo) throws BackendException;

	void update(ResourceBean resource, Object value, String token, String clientInfo) throws BackendException;

	void deleteType(ResourceTypeBean resourceType, Object value, String token, String clientInfo) throws BackendException;

	BeanList findType(ResourceTypeBean resTypeBean, Paging p, String token, String clientInfo) throws BackendException;

	void insertType(ResourceTypeBean resourceType, Object value, String token, String clientInfo) throws BackendException;

	void updateType(ResourceTypeBean resourceType, Object value, String token, String clientInfo) throws BackendException;
}
