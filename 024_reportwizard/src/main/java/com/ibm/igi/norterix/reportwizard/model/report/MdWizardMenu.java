/*
 * Supplies the wizard menu's administration application name, which findAdminApplication always
 * returns as the fixed string "Reports". find returns null, and none of the IModel operations keep
 * any state.
 */
package com.ibm.igi.norterix.reportwizard.model.report;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdWizardMenu implements IModel {
	
	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			"\n";
	/**
	 * Transient logger taken from LogConsole when the object is created.
	 */
	private transient ILogger logger = LogConsole.getLogger();
	
	public MdWizardMenu(ILogger logger) {
		super();
	}

	public MdWizardMenu() {
		super();
	}

	@SuppressWarnings("rawtypes")
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		// Returns null rather than an empty list, so callers must not iterate the result without a
		// check.
		return null;
	}
	
	public String findAdminApplication() throws ExceptionConsole {
		// Constant value with no lookup, so this body never raises the ExceptionConsole declared
		// in the signature.
		return "Reports";
	}
	@Override
	public void init(AbstractBean bean) {
		
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
}
