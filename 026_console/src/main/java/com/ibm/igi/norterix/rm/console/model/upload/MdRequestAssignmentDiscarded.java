/*
 * Gives the console access to discarded assignment requests through the service registered as
 * "rm.AssignmentDiscEJB". find searches them page by page. Two extra methods change their export
 * status, either for a chosen list or for every record that a search bean matches. Each call
 * fetches the service anew and passes the current session token and working realm taken from
 * Console; any failure is logged and rethrown as ExceptionConsole. The standard insert, modify and
 * delete operations have empty bodies and do nothing.
 */
package com.ibm.igi.norterix.rm.console.model.upload;

import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;
import com.norterix.rm.common.interfaces.upload.IRMAssignmentDiscEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRequestAssignmentDiscarded extends MdCommon implements IModel {

	/**Costante per il copyright*/
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {}

	@Override
	public BeanList<RMAssignmentBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try{
			// The search bean must be an RMAssignmentBean; any other type throws
			// ClassCastException, which the catch below wraps.
			IRMAssignmentDiscEJB assignmentDiscarded = (IRMAssignmentDiscEJB) InterfaceFactory.getInterface("rm.AssignmentDiscEJB");
			return assignmentDiscarded.find((RMAssignmentBean)bean, paging, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void init(AbstractBean bean) {}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}
	
	/**
	 * Passes the whole list to the service in a single call; no per-bean loop runs here, so the
	 * status change for all of them is decided on the service side.
	 */
	public void modifyStatusExport(BeanList<RMAssignmentBean> beanList) throws ExceptionConsole {
		try {
			IRMAssignmentDiscEJB assignmentDiscarded = (IRMAssignmentDiscEJB) InterfaceFactory.getInterface("rm.AssignmentDiscEJB");
			assignmentDiscarded.modifyStatusExport(beanList, 
					Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Takes a search bean instead of a list and leaves it to the service to choose which records
	 * the export status change applies to.
	 */
	public void modifyStatusExportAll(RMAssignmentBean assignmentRicerca) throws ExceptionConsole {
		try {
			IRMAssignmentDiscEJB assignmentDiscarded = (IRMAssignmentDiscEJB) InterfaceFactory.getInterface("rm.AssignmentDiscEJB");
			assignmentDiscarded.modifyStatusExportAll(assignmentRicerca,
					Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
}
