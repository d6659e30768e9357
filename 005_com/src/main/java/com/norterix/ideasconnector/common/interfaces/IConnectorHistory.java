/*
 * Declares the backend calls that list, add, change and delete connector history records, plus
 * clearAll, which like the others takes a single ConnectorHistoryBean with the token and realm.
 */
package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.ConnectorHistoryBean;

/**
 * Backend service "connector.ConnectorHistoryEJB": the connector history of the enterprise connectors.
 */
public interface IConnectorHistory {

	void clearAll(ConnectorHistoryBean connectorHistory, String token, String realm) throws BackendException;

	void delete(ConnectorHistoryBean connectorHistory, String token, String realm) throws BackendException;

	/**
	 * Only find takes a Paging and returns a BeanList; the writes return nothing.
	 */
	BeanList<ConnectorHistoryBean> find(ConnectorHistoryBean connectorHistory, Paging paging, String token, String realm) throws BackendException;

	void insert(ConnectorHistoryBean connectorHistory, String token, String realm) throws BackendException;

	void modify(ConnectorHistoryBean connectorHistory, String token, String realm) throws BackendException;
}
