/*
 * Console model for driver types. insert, modify and delete call the connector.ClassNameEJB
 * service, while find queries the separate connector.DriverEJB service. Each call passes the
 * DriverTypeBean together with the session token and working realm taken from
 * Console.getApp().getAuth(). A RemoteException is logged before it is wrapped in
 * ExceptionConsole.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.classname;

import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.norterix.ideasconnector.common.interfaces.IClassNameEJB;
import com.norterix.ideasconnector.common.interfaces.IDriver;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

public class MdDriverType extends MdCommon implements IModel
{
	public static final String COPYRIGHT =
	"Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Local logger
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	@Override
	public void init(AbstractBean arg0) {

	}

	/**
	 * Only RemoteException and BackendException are logged and wrapped; other exceptions, such as
	 * a cast failure on a bean that is not a DriverTypeBean, propagate unchanged.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			IClassNameEJB classnedmeEJB = (IClassNameEJB) InterfaceFactory.getInterface("connector.ClassNameEJB");
			classnedmeEJB.deleteDriverType((DriverTypeBean)bean,Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (RemoteException e) {
			logger.error("Error during lookup IClassNameEJB", e);
			throw new ExceptionConsole(e);
		} catch (BackendException e) {
			logger.error("Error during type delete", e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
	}

	@Override
	public BeanList<DriverTypeBean> find(AbstractBean abstractbean, Paging paging) throws ExceptionConsole {

		IDriver idriver = null;
		BeanList<DriverTypeBean> result = null;

		try {

			// Driver types are read through the driver service, not the class-name service used by
			// the write methods of this model.
			idriver = (IDriver)InterfaceFactory.getInterface("connector.DriverEJB");
			result = idriver.findDriverType((DriverTypeBean)abstractbean, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		}
		catch (RemoteException re) {
			logger.error("Error during lookup IDriverEJB", re);
			throw new ExceptionConsole(re);
		}
		catch (BackendException ce) {
			logger.error("Error during driver type delete", ce);
			throw new ExceptionConsole(ce);
		}

		// A null result from the service becomes an empty BeanList, so callers can always iterate
		// over what find returns.
		if(result == null)
			return new BeanList();

		return result;
	}

	/**
	 * A RemoteException is logged before wrapping; any other failure, including a BackendException
	 * or a cast error, is wrapped without being logged.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {

		try {
			IClassNameEJB classnedmeEJB = (IClassNameEJB) InterfaceFactory.getInterface("connector.ClassNameEJB");
			classnedmeEJB.insertDriverType((DriverTypeBean)bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (RemoteException e) {
			logger.error("Error during lookup IClassNameEJB", e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {

	}

	/**
	 * Same error handling as insert: only a RemoteException is logged, and every exception ends up
	 * wrapped in ExceptionConsole.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IClassNameEJB classnedmeEJB = (IClassNameEJB)InterfaceFactory.getInterface("connector.ClassNameEJB");
			classnedmeEJB.modifyDriverType((DriverTypeBean)bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (RemoteException e) {
			logger.error("Error during lookup IClassNameEJB", e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {

	}
}
