/*
 * Drives changelog synchronisation for a connector: reading its history, reading the latest run,
 * and starting or cancelling a run. Each of these first resolves a target id by reading the
 * destination driver's properties for the one named TARGET_EXTERNAL_REF, then calls the
 * IBChangeLogSynch remote with a bean carrying that id. find uses the connector stored by init, so
 * init must run first or find returns an empty list; the other sync methods take the connector as
 * an argument. insert and modify instead send ConnectorHistoryBean objects to a separate
 * connector-history remote.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.monitoring;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.ConnectorHistoryBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.bean.IBChangeLogSynchBean;
import com.norterix.ideasconnector.common.interfaces.IConnectorHistory;
import com.norterix.ideasconnector.common.interfaces.IDriver;
import com.norterix.ideasconnector.common.interfaces.IIBChangeLogSynch;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MdChangelogSyncHistory extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	/**
	 * Used twice: as the row limit sent to the remote history query and as the page size reported
	 * back in the paging.
	 */
	public static final int MAX_SEARCH_LIMIT = 200;
	private ConnectorBean connectorBean;

	@Override
	public void init(AbstractBean connectorBean) {
		// Stores the connector that find resolves its target id from; until this is called, find
		// always returns an empty list.
		this.connectorBean = (ConnectorBean) connectorBean;
	}

	public void delete(AbstractBean ab) throws ExceptionConsole {
		System.out.println("MdChangelogSyncHistory.delete() is called");
	}

	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// Deletes the elements one at a time, in list order, through delete.
		for (int i = 0; i < list.size(); i++) {
			AbstractBean deleteBean = (AbstractBean) list.get(i);
			delete(deleteBean);
		}
	}

	@Override
	public BeanList<IBChangeLogSynchBean> find(AbstractBean changelogSyncBean, Paging p) throws ExceptionConsole {
		IBChangeLogSynchBean cHistoryBean = null;
		// A null paging is replaced so that the empty results below still carry a paging object.
		if (p == null) {
			p = new Paging();
		}
		p.setSinglePage(true);
		BeanList<IBChangeLogSynchBean> beanList = new BeanList<IBChangeLogSynchBean>();
		beanList.setPaging(p);
		if (changelogSyncBean == null) {
			return beanList;
		}
		// check if the connector is set, otherwise return the empty bean
		// list..
		if (connectorBean == null) {
			return beanList;
		}
		cHistoryBean = (IBChangeLogSynchBean) changelogSyncBean;
		try {
			String targetId = getTargetIdFromConnector(connectorBean);
			if (targetId == null) {
				return beanList;
			}
			// Overwrites the target id on the caller's own bean, so the search criteria passed in
			// are changed as a side effect.
			cHistoryBean.setTargetId(targetId);
			beanList = findReconResults(cHistoryBean);
			// The count is the number of rows actually returned. For example, 37 rows from the
			// remote give a count of 37 with a page size of 200.
			p.setCount(beanList.size());
			p.setPageSize(MAX_SEARCH_LIMIT);
			beanList.setPaging(p);
			return beanList;
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Returns null when the connector has no destination driver id, when that driver has no
	 * properties, or when none is named TARGET_EXTERNAL_REF. Otherwise it returns the value of the
	 * first such property.
	 */
	public String getTargetIdFromConnector(ConnectorBean cBean) throws ExceptionConsole {
		Long driverDestinationId = cBean.getDriverDestination_id();
		if (driverDestinationId == null) {
			return null;
		}
		IDriver idriver = null;
		try {
			// Any lookup failure is reported with the localized ERROR_0 message instead of the
			// underlying exception.
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		DriverBean dBean = new DriverBean();
		dBean.setId(driverDestinationId);

		DriverPropertyBean searchBean = new DriverPropertyBean();
		searchBean.setDriver_id(driverDestinationId);
		BeanList<DriverPropertyBean> result = new BeanList<DriverPropertyBean>();
		try {
			result = idriver.findProperties(searchBean, dBean, null, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			if (result == null || result.size() == 0) {
				return null;
			}
			for (int i = 0; i < result.size(); i++) {
				DriverPropertyBean pBean = result.get(i);
				// The name match ignores case, and the first match wins even if its value is null,
				// which callers then treat as no target id.
				if (pBean.getName().equalsIgnoreCase("TARGET_EXTERNAL_REF")) {
					String value = pBean.getValue();
					return value;
				}
			}
		} catch (BackendException e) {
			logger.error(
					"BackendException while finding properties with param - searchBean: " + searchBean + " - dBean:" + dBean, e);
			throw new ExceptionConsole(e);
		}
		return null;
	}

	/**
	 * A shared formatter for 14-digit timestamps. Its time zone is set to UTC in the static block
	 * below, once, when the class loads.
	 */
	public static SimpleDateFormat dbDateFormatter = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	static {
		dbDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Requests at most MAX_SEARCH_LIMIT history rows in the console user's locale and returns the
	 * remote list as it comes back.
	 */
	private BeanList<IBChangeLogSynchBean> findReconResults(IBChangeLogSynchBean syncBean) throws ExceptionConsole {
		BeanList<IBChangeLogSynchBean> beanList = new BeanList<IBChangeLogSynchBean>();
		try {
			IIBChangeLogSynch changelogRemote = ibChangeLogSyncInterface();
			beanList = changelogRemote.findHistory(syncBean, MAX_SEARCH_LIMIT, Console.getApp().getLocale(),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return beanList;
		} catch (BackendException e) {
			logger.error("BackendException during findReconResults with param " + syncBean, e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Looks up the sync remote again on each call; a lookup RemoteException is wrapped directly,
	 * so its message reaches the console.
	 */
	private IIBChangeLogSynch ibChangeLogSyncInterface()
			throws ExceptionConsole {
		try {
			return (IIBChangeLogSynch) InterfaceFactory
					.getInterface("connector.IBChangeLogSynchEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IIBChangeLogSynch Remote", e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * The bean must be a ConnectorHistoryBean; a failed cast, lookup or remote insert is wrapped
	 * in ExceptionConsole.
	 */
	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			IConnectorHistory remote = (IConnectorHistory) InterfaceFactory
					.getInterface("connector.ConnectorHistoryEJB");
			remote.insert((ConnectorHistoryBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void insertBL(BeanList list) throws ExceptionConsole {
	}

	public void modify(AbstractBean ab) throws ExceptionConsole {
		try {
			IConnectorHistory remote = (IConnectorHistory) InterfaceFactory
					.getInterface("connector.ConnectorHistoryEJB");
			// Same path as insert but calls the remote modify, with the same casting and error
			// wrapping.
			remote.modify((ConnectorHistoryBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void modifyBL(BeanList list) throws ExceptionConsole {
	}

	/**
	 * Returns null when no target id can be resolved; otherwise returns whatever the remote
	 * reports as the latest run for that target.
	 */
	public IBChangeLogSynchBean findLatestSynchBean(ConnectorBean cBean) throws ExceptionConsole {
		String targetId = getTargetIdFromConnector(cBean);
		if (targetId == null) {
			return null;
		}
		IBChangeLogSynchBean searchBean = new IBChangeLogSynchBean();
		searchBean.setTargetId(targetId);
		IIBChangeLogSynch iIBChangeLogSync = ibChangeLogSyncInterface();
		try {
			IBChangeLogSynchBean changelogSyncBean = iIBChangeLogSync.findHistoryLatest(searchBean,
					Console.getApp().getLocale(), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return changelogSyncBean;
		} catch (BackendException e) {
			logger.error("BackendException while findLatestSynchBean with param - searchBean: " + searchBean, e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Does nothing, and reports nothing, when the connector has no resolvable target id.
	 */
	public void syncNow(ConnectorBean cBean) throws ExceptionConsole {
		String targetId = getTargetIdFromConnector(cBean);
		if (targetId == null) {
			return;
		}
		IBChangeLogSynchBean searchBean = new IBChangeLogSynchBean();
		searchBean.setTargetId(targetId);
		IIBChangeLogSynch iIBChangeLogSync = ibChangeLogSyncInterface();
		try {
			iIBChangeLogSync.startSynch(searchBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException while syncNow with param - searchBean: " + searchBean, e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Like syncNow, this returns silently when no target id is found; otherwise it asks the remote
	 * to cancel the run for that target.
	 */
	public void cancelSynch(ConnectorBean cBean) throws ExceptionConsole {
		String targetId = getTargetIdFromConnector(cBean);
		if (targetId == null) {
			return;
		}
		IBChangeLogSynchBean searchBean = new IBChangeLogSynchBean();
		searchBean.setTargetId(targetId);
		IIBChangeLogSynch iIBChangeLogSync = ibChangeLogSyncInterface();
		try {
			iIBChangeLogSync.cancelSynch(searchBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException while cancelSync with param - searchBean: " + searchBean, e);
			throw new ExceptionConsole(e);
		}
	}
}
