/*
 * Remote contract of the SAP transaction service: page through the authorization objects of a
 * transaction in a system and the fields of one of those objects, and change a transaction.
 */
package com.jaldefen.ccs.common.interfaces;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "ccs.TransactionEJB": the SAP transactions.
 */
public interface ITransaction {

	BeanList<AuthObjBean> findAuthObj(AuthObjBean authObjBean, TransactionBean transactionBean, ApplicationBean applicationBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findFields(FieldBean fieldBean, AuthObjBean authObjBean, TransactionBean transactionBean, ApplicationBean applicationBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * modify takes only the transaction bean, with no system, unlike the two finders.
	 */
	void modify(TransactionBean transactionBean, String token, String realm) throws BackendException;
}
