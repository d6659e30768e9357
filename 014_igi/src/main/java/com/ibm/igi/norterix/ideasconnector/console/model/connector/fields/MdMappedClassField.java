/*
 * Serves the destination fields of one object class and sends field additions and removals for it
 * to the remote driver service. init stores the object class and initMappingData stores the
 * mappings that find filters locally, so both must run before find can return fields. find makes
 * no remote call. modifyBL and deleteBL send the given field list with the stored object class,
 * the session token and the working realm. Lookup failures and unexpected errors become the common
 * ERROR_0 message; backend errors carry code 4205 or 4206.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector.fields;

import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IDriver;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.HashMap;

public class MdMappedClassField extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n"
			+ "(C)Copyright Acme Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	/**
	 * Object class set by init; find and both remote writes depend on it.
	 */
	ObjectClassBean objClassBean;
	HashMap<ObjectClassBean, BeanList<ObjectClassFieldBean>> objClassFieldsMap = new HashMap<ObjectClassBean, BeanList<ObjectClassFieldBean>>();
	/**
	 * Mappings set by initMappingData; find scans them for destinations that belong to
	 * objClassBean.
	 */
	BeanList<MappingBean> mappingData;

	protected transient ILogger logger = ApplicationLogger.getLogger();

	public MdMappedClassField() {
		super();
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * The service is looked up in its own try block, so a lookup failure is logged and reported
	 * apart from a failure of the removal itself.
	 */
	public void deleteBL(BeanList fieldBeanList) throws ExceptionConsole {
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			// Backend errors here map to code 4206 and all others to ERROR_0; unlike the lookup
			// step, neither is logged.
			idriver.removeField(fieldBeanList, ObjectClassBean.class.cast(objClassBean), null,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			throw new ExceptionConsole(new ConnectorException(4206, e.getMessage()));
		} catch (Throwable e) {
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Returned empty when init has set no object class, or one without an id.
		BeanList nodes = new BeanList();
		if (objClassBean != null && objClassBean.getId() != null) {
			BeanList<ObjectClassFieldBean> childList = new BeanList<ObjectClassFieldBean>();
			// mappingData must have been set by initMappingData first, or this loop throws
			// NullPointerException. Example: for object class id 7 and three mappings whose
			// destinations have object class ids 7, 3 and 7, the two destinations with id 7 are
			// returned, in mapping order.
			for (MappingBean mappingBean : mappingData) {
				// equals is called on the stored id, so a destination whose object class id is
				// null simply does not match.
				if(objClassBean.getId().equals(mappingBean.getDestinationBean().getObjectClass_id()))
					childList.add(mappingBean.getDestinationBean());
			}
			return childList;
		} 
		return nodes;
	}

	public void init(AbstractBean objCB) {
		// A bean that is not an ObjectClassBean throws ClassCastException; a null bean is accepted
		// and makes find return an empty list.
		objClassBean = (ObjectClassBean) objCB;
	}

	public void initMappingData(BeanList<MappingBean> mappingData) {
		this.mappingData = mappingData;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	// Only checks that the driver service can be looked up; nothing is inserted.
	public void insertBL(BeanList fieldBeanList) throws ExceptionConsole {
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Sends the list to the driver's addField operation under the stored object class, after the
	 * same separate lookup step as deleteBL.
	 */
	public void modifyBL(BeanList fieldBeanList) throws ExceptionConsole {
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			idriver.addField(fieldBeanList, ObjectClassBean.class.cast(objClassBean), null,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			// Backend errors are logged and rethrown with code 4205; any other failure is logged
			// with the field list and reported as ERROR_0.
			logger.error(e);
			throw new ExceptionConsole(new ConnectorException(4205, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Unexpected error during modify ObjectClassField with param " + fieldBeanList, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
}
