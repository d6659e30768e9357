/*
 * Declares the dataset service: insert, modify, delete and a paged find on AADatasetBean, a batch
 * insertAutomatic that returns an Integer, a type lookup, name and completeness checks, and
 * black/white-list calls on AADatasetBlackWhiteBean. Every method takes a token and realm and may
 * throw BackendException.
 */
package com.norterix.aa.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBlackWhiteBean;

/**
 * Backend service "aa.DatasetEJB".
 */
public interface IDatasetEJB {

	void delete(AADatasetBean bean, String token, String realm) throws BackendException;

	BeanList<AADatasetBean> find(AADatasetBean bean, Paging paging, String token, String realm) throws BackendException;

	void insert(AADatasetBean bean, String token, String realm) throws BackendException;

	/**
	 * Takes a whole list of datasets plus a user code in one call.
	 */
	Integer insertAutomatic(BeanList<AADatasetBean> beans, String userCode, String token, String realm) throws BackendException;

	void modify(AADatasetBean bean, String token, String realm) throws BackendException;

	BeanList<String> findTypes(String token, String realm) throws BackendException;

	Boolean checkNameExistance(AADatasetBean bean, String token, String realm) throws BackendException;

	Boolean findCompleteRequests(AADatasetBean bean, String token, String realm) throws BackendException;

	void deleteBlackWhite(AADatasetBlackWhiteBean bean, String token, String realm) throws BackendException;

	void insertBlackWhite(AADatasetBlackWhiteBean bean, String token, String realm) throws BackendException;

	void modifyBlackWhite(AADatasetBlackWhiteBean bean, String token, String realm) throws BackendException;

	Boolean existBlackWhite(AADatasetBlackWhiteBean bean, String token, String realm) throws BackendException;

	/**
	 * Takes user and entitlement data as pairs of arrays, a Boolean flag array and a String name
	 * array for each; initAllUser and initAllEntitlement take only the user pair or only the
	 * entitlement pair.
	 */
	BeanList<AADatasetBlackWhiteBean> initAll(Boolean[] userFlgUsage, String[] userNames, Boolean[] entitlementFlgUsage, String[] entitlementNames, String token, String realm) throws BackendException;

	BeanList<AADatasetBlackWhiteBean> initAllUser(Boolean[] userFlgUsage, String[] userNames, String token, String realm) throws BackendException;

	BeanList<AADatasetBlackWhiteBean> initAllEntitlement(Boolean[] entitlementFlgUsage, String[] entitlementNames, String token, String realm) throws BackendException;
}
