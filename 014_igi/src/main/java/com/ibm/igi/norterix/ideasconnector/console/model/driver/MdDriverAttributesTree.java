/*
 * Tree model that shows a driver's object classes as roots and loads each class's children on
 * expansion. Both lookups go to an MdObjectClass bound to the driver set by init. find builds a
 * fresh MdObjectClass on every call and keeps it in a field, so expandNode works only after find
 * has run at least once. init must come before find, or a null driver is passed on.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.driver;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdObjectClass;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdDriverAttributesTree extends ATreeModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n" + "(C)Copyright Acme Corp. 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";
	
	private static final long serialVersionUID = -3205450332970777206L;
	
	private MdObjectClass mdObjectClass;
	private DriverBean driverBean;
	
	public MdDriverAttributesTree() {
	}
	
	public BeanList find(final AbstractBean bean, final Paging paging) throws ExceptionConsole {
		
		mdObjectClass = new MdObjectClass();
		mdObjectClass.init(driverBean);
		
		// parentBean is inherited from ATreeModel. With no parent, the root level is fetched with
		// the caller's paging; with a parent, that parent's entries are fetched without paging.
		if (parentBean == null) {
			return mdObjectClass.findAllParent(null, paging);
		} else {
			ObjectClassBean objClass = (ObjectClassBean) bean;
			return mdObjectClass.findAllParent(parentBean, null);
			
		}
		
	}
	
	@Override
	public BeanList<?> expandNode(AbstractBean abstractBean) throws ExceptionConsole {
		// Only object-class nodes are expanded here; every other node type falls back to the
		// inherited expansion.
		if (abstractBean instanceof ObjectClassBean) {
			ObjectClassBean objClass = (ObjectClassBean) abstractBean;
			return mdObjectClass.findAllChildren(abstractBean, null);
		} else {
			return super.expandNode(abstractBean);
		}
	}
	
	public void modify(final AbstractBean bean) throws ExceptionConsole {
	}
	
	public void delete(final AbstractBean bean) throws ExceptionConsole {
	}
	
	public void insert(final AbstractBean bean) throws ExceptionConsole {
	}
	
	public void init(final AbstractBean bean) {
		driverBean = (DriverBean) bean;
	}
	
	public void modifyBL(final BeanList bean) throws ExceptionConsole {
		
	}
	
	public void deleteBL(final BeanList bean) throws ExceptionConsole {
		
	}
	
	public void insertBL(final BeanList bean) throws ExceptionConsole {
		
	}
	
}
