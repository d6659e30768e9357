/*
 * Declares the backend calls for a connector: creating, changing, deleting, exporting and
 * importing it, managing its properties, starting and stopping its jobs, and reading its channels,
 * failed IB reconciliation deltas and unprocessed outgoing events. A ConnectorBean names the
 * connector in every method except findOutOfTheBoxConnectors and importConnector, and the token
 * and realm always come last.
 */
package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.ConnectorPropertyBean;
import com.norterix.ideasconnector.common.bean.IBReconDeltaBean;
import com.norterix.ideasconnector.common.bean.UserEventErcBean;
import com.norterix.ideasconnector.common.enums.OperationMode;

import java.io.File;
import java.util.List;

/**
 * Backend service "connector.ConnectorEJB": the connector of the enterprise connectors.
 */
public interface IConnector {

	void addProperties(BeanList<ConnectorPropertyBean> beanList, ConnectorBean connector, Object value1, String token, String realm) throws BackendException;

	void delete(ConnectorBean connector, Object value1, String token, String realm) throws BackendException;

	/**
	 * The export comes back as raw bytes, while importConnector reads from a file path, so moving
	 * a connector with these two calls needs the bytes written to a file in between.
	 */
	byte[] exportConnector(ConnectorBean connector, String value1, String token, String realm) throws BackendException;

	BeanList<ConnectorBean> find(ConnectorBean connector, Paging paging, String token, String realm) throws BackendException;

	BeanList<ConnectorBean> findConnectorChannel(ConnectorBean connector, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The accounts flag is passed the same way to resetFailedIBReconDeltas, so a caller resetting
	 * what it listed here should give the same value.
	 */
	BeanList<IBReconDeltaBean> findFailedIBReconDeltas(ConnectorBean connector, boolean accounts, Paging paging, String token, String realm) throws BackendException;

	BeanList<ConnectorBean> findIBSyncChannel(ConnectorBean connector, Paging paging, String token, String realm) throws BackendException;

	List<File> findOutOfTheBoxConnectors(String token, String realm) throws BackendException;

	BeanList<ConnectorPropertyBean> findProperties(ConnectorPropertyBean connectorProperty, ConnectorBean connector, Paging paging, String token, String realm) throws BackendException;

	BeanList<ConnectorBean> findReconciliationChannel(ConnectorBean connector, Paging paging, String token, String realm) throws BackendException;

	BeanList<UserEventErcBean> findUnprocessedOutEvents(ConnectorBean connector, Object value1, String token, String realm) throws BackendException;

	IBReconDeltaBean getIBReconDeltaErrorDetail(ConnectorBean connector, IBReconDeltaBean iBReconDelta, String token, String realm) throws BackendException;

	/**
	 * The four booleans are positional and of one type, so swapping driverOverWrite and
	 * connectorOverWrite still compiles; keep the argument order exactly.
	 */
	void importConnector(String fileNamePath, boolean driverOverWrite, boolean driverOverWriteConfigured, boolean connectorOverWrite, boolean connectorOverWriteConfigured, String token, String realm) throws BackendException;

	/**
	 * Returns a ConnectorBean rather than void, so a caller that needs what the backend produced
	 * reads the result, not the bean it passed in.
	 */
	ConnectorBean insert(ConnectorBean connector, BeanList beanList, Object value1, String token, String realm) throws BackendException;

	boolean isIBChangeLogEmpty(ConnectorBean connector, String token, String realm) throws BackendException;

	void modify(String lang, ConnectorBean connector, Object value2, String token, String realm) throws BackendException;

	void removeProperties(BeanList<ConnectorPropertyBean> beanList, ConnectorBean connector, Object value1, String token, String realm) throws BackendException;

	void resetFailedIBReconDeltas(ConnectorBean connector, boolean accounts, String token, String realm) throws BackendException;

	void setConnectorJob(ConnectorBean connector, OperationMode operationMode, boolean flag, Object value1, String token, String realm) throws BackendException;

	/**
	 * Takes the same arguments as setConnectorJob; the OperationMode picks among the changelog
	 * sync, the connector run and the four reconciliation variants.
	 */
	void startConnector(ConnectorBean connector, OperationMode operationMode, boolean flag, Object value1, String token, String realm) throws BackendException;

	void stopConnector(ConnectorBean connector, Object value1, String token, String realm) throws BackendException;

	void stopIBSync(ConnectorBean connector, Object value1, String token, String realm) throws BackendException;

	void updateProperties(BeanList<ConnectorPropertyBean> beanList, ConnectorBean connector, Object value1, String token, String realm) throws BackendException;
}
