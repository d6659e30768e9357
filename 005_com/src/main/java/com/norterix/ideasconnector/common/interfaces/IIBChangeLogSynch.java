/*
 * Declares the backend calls that start and cancel an IB change log synchronisation and read its
 * history, either the latest entry or a list for which an int searchLimit is passed.
 */
package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.IBChangeLogSynchBean;

import java.util.Locale;

/**
 * Backend service "connector.IBChangeLogSynchEJB": the IB change log synch of the enterprise connectors.
 */
public interface IIBChangeLogSynch {

	void cancelSynch(IBChangeLogSynchBean iBChangeLogSynch, String token, String realm) throws BackendException;

	/**
	 * Both history reads take a Locale, unlike startSynch and cancelSynch.
	 */
	BeanList<IBChangeLogSynchBean> findHistory(IBChangeLogSynchBean iBChangeLogSynch, int searchLimit, Locale locale, String token, String realm) throws BackendException;

	IBChangeLogSynchBean findHistoryLatest(IBChangeLogSynchBean iBChangeLogSynch, Locale locale, String token, String realm) throws BackendException;

	void startSynch(IBChangeLogSynchBean iBChangeLogSynch, String token, String realm) throws BackendException;
}
