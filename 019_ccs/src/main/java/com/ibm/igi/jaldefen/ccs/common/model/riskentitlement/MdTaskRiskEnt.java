/*
 * Manages the tasks linked to a risk profile's permission entitlement through the remote interface
 * "ccs.EntitlementEJB". init stores the risk profile, and find, delete and insertBL each build an
 * EntitlementBean carrying that profile's id and the PERMISSION type code, then call the remote
 * with the console's environment and auth data. Calling any of those three before init leaves the
 * profile null, and the resulting error is rethrown as ExceptionConsole; the remaining write
 * methods do nothing.
 */
package com.ibm.igi.jaldefen.ccs.common.model.riskentitlement;

import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.ccs.common.interfaces.IEntitlement;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Gestisce i task associati all'entitlement del profilo di rischio
 * @layer Model
 */
public class MdTaskRiskEnt extends MdCommon implements IModel {

	public static final String COPYRIGHT = "" 
			+ "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n" 
			+ "US Government Users Restricted Rights - Use, duplication or\n" 
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	

	/**
	 * Risk profile whose id identifies the permission entitlement; set only by init.
	 */
	private RiskProfileBean riskPr = null;
	
	
	/**
	 * Removes one task by wrapping it in a single-element list, so the bean must be a TaskBean;
	 * the logged count is always 1.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try{
			
			EntitlementBean eB = new EntitlementBean();
			eB.setId(this.riskPr.getId());
			eB.setType(EntitlementType.PERMISSION.getCode());
			BeanList<TaskBean> bl = new BeanList<TaskBean>();
			bl.add((TaskBean)bean);
	        IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("ccs.EntitlementEJB");
	        remote.removeTask(bl, eB, CCSConsole.getApp().getEnvironment(),Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	        logger.debug("Risultati trovati : "+ bl.size() );
	    }catch(Exception ex){ 
	    	logger.error(ex); throw new ExceptionConsole(ex); 
	    }
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Lists the profile's tasks page by page; findTask receives null as its first argument, so the
	 * caller's bean plays no part and only the entitlement selects the tasks.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try{
			
			EntitlementBean eB = new EntitlementBean();
			eB.setId(this.riskPr.getId());
			eB.setType(EntitlementType.PERMISSION.getCode());
	        IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("ccs.EntitlementEJB");
	        BeanList<TaskBean> bl = remote.findTask(null, eB,CCSConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	        logger.debug("Risultati trovati : "+ bl.size() );
	        return bl;
			
	    }catch(Exception ex){ logger.error(ex);throw new ExceptionConsole(ex); }
	}

	
	
	public void init(AbstractBean bean) {
		this.riskPr = (RiskProfileBean)bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	
	}

	/**
	 * Adds every task in the list with a single remote call; a null list ends in an
	 * ExceptionConsole, at the latest when its size is logged.
	 */
	public void insertBL(BeanList bl) throws ExceptionConsole{
		try{
			EntitlementBean eB = new EntitlementBean();
			eB.setId(this.riskPr.getId());
			eB.setType(EntitlementType.PERMISSION.getCode());
	        IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("ccs.EntitlementEJB");
	        remote.addTask(bl, eB, CCSConsole.getApp().getEnvironment(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		    logger.debug("Risultati trovati : "+ bl.size() );
    }catch(Exception ex){ logger.error(ex); throw new ExceptionConsole(ex); }
	}
	
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}
}
