/*
 * Declares the data snapshot service: insertFile and insertQuery, a paged find, modify, and two
 * removal calls named delete and deleting. It also offers findLastTime and the insertPossible and
 * insertPossibleId checks, all taking a token and realm.
 */
package com.norterix.aa.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import java.util.HashMap;

/**
 * Backend service "aa.DataSnapshotEJB".
 */
public interface IDataSnapshotEJB {

	/**
	 * Both maps are keyed by Integer, one holding file names and one holding separators, with a
	 * single date pattern for the whole call.
	 */
	void insertFile(HashMap<Integer, String> fileNames, HashMap<Integer, String> fileSeparators, String datePattern, String token, String realm) throws BackendException;

	void delete(AADataSnapshotBean bean, String token, String realm) throws BackendException;

	void deleting(AADataSnapshotBean bean, String token, String realm) throws BackendException;

	BeanList<AADataSnapshotBean> find(AADataSnapshotBean bean, Paging paging, String token, String realm) throws BackendException;

	void insertQuery(String token, String realm) throws BackendException;

	void modify(AADataSnapshotBean bean, String token, String realm) throws BackendException;

	AADataSnapshotBean findLastTime(String token, String realm) throws BackendException;

	Long insertPossibleId(String token, String realm) throws BackendException;

	Boolean insertPossible(String token, String realm) throws BackendException;
}
