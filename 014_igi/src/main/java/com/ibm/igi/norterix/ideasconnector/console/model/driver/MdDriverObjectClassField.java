/*
 * Tree model that browses a driver's object classes and their fields through the remote driver
 * service registered as "connector.DriverEJB". It picks the query by the type of the current
 * parent node, inherited from ATreeModel. The driver is fixed by the constructor and init does
 * nothing. Every exception from the lookup or the query is wrapped unchanged in ExceptionConsole.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.driver;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.interfaces.IDriver;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdDriverObjectClassField extends ATreeModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n" + "(C)Copyright Acme Corp. 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";
	
	private static final long serialVersionUID = 1993815436850676279L;
	private DriverBean driverBean;
	
	public MdDriverObjectClassField(DriverBean driverBean) {
		this.driverBean = driverBean;
	}
	
	@SuppressWarnings("rawtypes")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		BeanList result = new BeanList();
		
		try {
			
			final IDriver iDriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
			
			// Under an object-class parent, all children for this driver are requested in one
			// unpaged call.
			if (parentBean != null && parentBean instanceof ObjectClassBean) {
				
				result = iDriver.findAllChildren((ObjectClassBean) parentBean, driverBean, Console.getApp().getAuth().getToken(),
				        Console.getApp().getAuth().getWorkingRealm());
				
			} else if (parentBean != null && parentBean instanceof ObjectClassFieldBean) {
				// Under a field parent, two filter beans are built and passed to
				// findObjectClassField with paging. One is a field whose parent_id is the parent's
				// id, the other a class whose id is the parent's objectClass_id. Example: a parent
				// field with id 7 in class 3 gives a filter with parent_id 7 and class id 3.
				ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
				ocfb.setParent_id(((ObjectClassFieldBean) parentBean).getId());
				ObjectClassBean ocb = new ObjectClassBean();
				ocb.setId(((ObjectClassFieldBean) parentBean).getObjectClass_id());
				
				result = iDriver.findObjectClassField(ocfb, ocb, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				
			} else {
				
				// With no parent, the top level is queried with the caller's bean and paging. The
				// bean must be an ObjectClassBean or null, since casting null succeeds.
				result = iDriver.findObjectClass((ObjectClassBean) bean, driverBean, paging, Console.getApp().getAuth().getToken(),
				        Console.getApp().getAuth().getWorkingRealm());
			}
			
			return result;
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}
	
	public void modify(final AbstractBean bean) throws ExceptionConsole {
	}
	
	public void delete(final AbstractBean bean) throws ExceptionConsole {
	}
	
	public void insert(final AbstractBean bean) throws ExceptionConsole {
	}
	
	public void init(final AbstractBean bean) {
	}
	
	public void modifyBL(final BeanList bean) throws ExceptionConsole {
	}
	
	public void deleteBL(final BeanList bean) throws ExceptionConsole {
	}
	
	public void insertBL(final BeanList bean) throws ExceptionConsole {
	}
	
}
