/*
 * Serves as a web model whose one working operation, find, looks up task incompatibilities through
 * the remote ITaskIncomp service registered as "rpd.TaskIncompEJB". Each call passes the search
 * bean, the console's current environment, the paging, and the session token and working realm,
 * then returns the service's BeanList unchanged. init keeps the given bean as a RemediationBean,
 * and the insert, modify and delete operations have empty bodies.
 */
package com.ibm.igi.engiweb.rpd.web.model.taskincomp;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.TaskIncompBean;
import com.jaldefen.rpd.common.interfaces.ITaskIncomp;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdCoupleTaskIncomp extends MdCommon implements IModel{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
	/**
	 * RemediationBean impostato da init
	 */
	private RemediationBean remediation;
	
	
	public void delete(AbstractBean ibean) throws ExceptionConsole {
			

		
	}

	@Override
	public void deleteBL(BeanList listUsers) throws ExceptionConsole {
		
	}
	// cerca le incompatibilità tra task che corrispondono al bean passato
	@Override
	public BeanList find(AbstractBean taskIncompBean, Paging pag) throws ExceptionConsole {
		
		
		BeanList res = null;
		try{
			
			TaskIncompBean ob = null;
			// A null search bean is replaced by a newly constructed TaskIncompBean, so the remote
			// query always receives a non-null criteria object.
			if(taskIncompBean==null){
				ob = new TaskIncompBean();
			}else{
				// A bean of any other class raises ClassCastException here, inside the try, so the
				// caller sees it as an ExceptionConsole.
				ob = (TaskIncompBean) (Object) taskIncompBean;
			}
			ITaskIncomp remote = (ITaskIncomp) InterfaceFactory.getInterface("rpd.TaskIncompEJB");
			 res= remote.findTaskIncomp(
					ob, 
					RPDConsole.getApp().getEnvironment(), 
					pag, 
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

		}catch(Exception ex){
			// Lookup, cast and remote failures all reach the caller wrapped in ExceptionConsole;
			// this method does not log them.
			throw new ExceptionConsole(ex);
		}
		return res;
		
	}

	@Override
	public void init(AbstractBean ibean) {
		
		// The cast is unchecked: a bean of another type throws ClassCastException, and null is
		// stored as it is.
		remediation = (RemediationBean) ibean;
		
	}
	
	public void insert(AbstractBean ibean) throws ExceptionConsole {	
	}
	
	public void insertBL(BeanList listUsers) throws ExceptionConsole {
		
	}

	@Override
	public void modify(AbstractBean ibean) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList listUsers) throws ExceptionConsole {
		
	}

}
