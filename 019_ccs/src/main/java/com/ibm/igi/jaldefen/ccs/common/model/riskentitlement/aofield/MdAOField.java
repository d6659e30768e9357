/*
 * Forwards add, find, update and delete requests for authorization-object fields to the remote
 * risk service "ccs.RiskEJB", together with the session token and working realm of the console's
 * current user. Before use, init stores the authorization object, initApplication the application
 * and initRiskProfile the risk profile. find refuses to run until all three are set, while insert,
 * modify and delete pass whatever aoBean and riskProfileBean hold at that moment. Failures are
 * logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.aofield;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.ccs.common.interfaces.IRisk;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;

public class MdAOField extends MdCommon implements IModel {


public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
	+ "\n5725-T18"
	+ "\n(C)Copyright IBM Corp. 2014-2016."
	+ "\nUS Government Users Restricted Rights - Use, duplication or"
	+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

private ILogger logger = LogConsole.getLogger();

AuthObjBean aoBean;

ApplicationBean application;

RiskProfileBean riskProfileBean;


/**
 * A failed lookup is reported as BackendException code 0 rather than the RemoteException. A failed
 * remote call wraps the original exception.
 */
public void delete(AbstractBean bean) throws ExceptionConsole {
	IRisk remote = null;

	try {
		remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");

	} catch (RemoteException e) {
		logger.error("Error during lookup IRisk Remote", e);
		throw new ExceptionConsole(new BackendException(0));
	}
	try {

		// The cast needs a FieldBean. Because it sits inside the try, a ClassCastException is also
		// turned into ExceptionConsole.
		remote.deleteField((FieldBean) bean, aoBean,riskProfileBean,
				Console.getApp().getAuth().getToken(), Console
						.getApp().getAuth().getWorkingRealm());

	} catch (Exception ex) {
		logger.error(ex);
		throw new ExceptionConsole(ex);
	}

}

@Override
public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

	BeanList<FieldBean> bl = null;

	// application only gates the call here; it is never passed to the service.
	if (aoBean != null && application != null&&riskProfileBean!=null) {

		try {
			IRisk remote = (IRisk) InterfaceFactory
					.getInterface("ccs.RiskEJB");
			bl = remote.findField((FieldBean) bean, aoBean,riskProfileBean,p ,
					Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getWorkingRealm());

			return bl;
		} catch (Exception ex) {

			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	} else {
		logger
				.error("riskProfile, aoBean and application must be valorized.");
		// Missing context is reported with the message "0" instead of a backend error code.
		throw new ExceptionConsole("0");

	}
}

@Override
public void insert(AbstractBean bean) throws ExceptionConsole {
	try {
		IRisk remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");
		// The field's values are sent in the same call as the field, so addField receives both
		// together.
		BeanList valueList= ((FieldBean) bean).getValueList();
		
		remote.addField((FieldBean) bean,valueList , aoBean,riskProfileBean,Console.getApp()
				.getAuth().getToken(), Console.getApp().getAuth()
				.getWorkingRealm());

	} catch (Exception ex) {
		
		logger.error(ex);
		throw new ExceptionConsole(ex);
	}
}

public void insertBL(BeanList bean) throws ExceptionConsole {
	
}

@Override
public void modify(AbstractBean bean) throws ExceptionConsole {

	IRisk remote = null;

	try {
		remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");

	} catch (RemoteException e) {
		logger.error("Error during lookup IRisk Remote", e);
		throw new ExceptionConsole(new BackendException(0));
	}
	try {	
		remote.updateField((FieldBean) bean,  aoBean,riskProfileBean,
				Console.getApp().getAuth().getToken(), Console
						.getApp().getAuth().getWorkingRealm());

	} catch (Exception ex) {
		
		logger.error(ex);
		throw new ExceptionConsole(ex);
	
	}

}

@Override
public void modifyBL(BeanList bean) throws ExceptionConsole {
	
}

@Override
public void init(AbstractBean paramsBe) {
	// Any parameter that is not an AuthObjBean throws ClassCastException here, with no catch.
	this.aoBean = (AuthObjBean) paramsBe;
	
   }

public void initApplication(AbstractBean paramsBe) {
 this.application = (ApplicationBean) paramsBe;
	
}

public void initRiskProfile(AbstractBean paramsBe) {
	 this.riskProfileBean = (RiskProfileBean) paramsBe;
		
	}
@Override
public void deleteBL(BeanList bl) throws ExceptionConsole {
	// Deletes are sent one element at a time, and each one repeats the lookup. A failure stops the
	// loop, and elements already sent are not revisited.
	for(int i=0; i< bl.size();i++){
		delete((AbstractBean)bl.get(i));
	}
	
}
}
