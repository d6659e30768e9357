/*
 * Model that manages the profiles and applications linked to one task inside a given environment,
 * using the remote task service. init must run first: it records the task and tags it with the
 * environment. Each later call then sends that task, the environment and the isInHierarchy flag
 * set by setHierarchy, plus the session token and client info. find, insertBL, deleteBL,
 * insertApplication and removeApplication each map to one task-service call, and changeSOD marks
 * entitlements as ignored through the entitlement service; exceptions are logged and rethrown as
 * ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.permissiongroup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntProfileTask extends MdCommon implements IProfile{
	// copyright
	public static final String	COPYRIGHT	= 
		      "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * False by default; setHierarchy changes it, and it is forwarded unchanged to every
	 * task-service call.
	 */
	private boolean isInHierarchy =false;

	private TaskBean taskAB;
	
	/**
	 * Fixed at construction; init attaches it to the task, and each remote call also passes it
	 * separately.
	 */
	private EnvironmentBean envBean = null ;

	public MdEntProfileTask (EnvironmentBean envBean) {
		
		this.envBean = envBean ;
		
	}
    
	@Override
	public BeanList<?> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// If init has not supplied a task, the user sees a not-selected dialog and find
			// returns null rather than an empty list, so callers must handle null.
			if (taskAB == null) {
				Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
				return null;
			}
			EntitlementBean profile = (EntitlementBean)bean;
			ITask remote = (ITask)InterfaceFactory.getInterface("rpd.TaskEJB");
			return remote.findProfile(profile, taskAB,envBean,isInHierarchy,p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}
        catch (Exception e) {
        	logger.error(e);
    		throw new ExceptionConsole(e);
        }
	}

	@Override
	public void delete(AbstractBean abstractbean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		try {
	        ITask remote = (ITask)InterfaceFactory.getInterface("rpd.TaskEJB");
	        // This path relies on init having set taskAB; unlike find, it has no dialog guard.
	        remote.removeProfiles(bean, taskAB,envBean,isInHierarchy,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
	    } catch (Exception e) {
	    	logger.error(e);
	    	throw new ExceptionConsole(e);
	    }	
		
	}

	@Override
	public void init(AbstractBean bean) {
		// A null bean is accepted and clears the current task, so the next find shows the
		// not-selected dialog.
		taskAB = (TaskBean) bean;
		if (taskAB!=null) {
			// The environment is stored on the task bean as the attribute "environment", in
			// addition to being passed explicitly on each call.
			taskAB.setAttribute("environment", envBean);
		}
		
	}
	
	@Override
	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
	}

    /**
     * Links one application to the current task; the bean must be an ApplicationBean, and any
     * other type is caught and reported as ExceptionConsole.
     */
    public void insertApplication (AbstractBean abstractbean) throws ExceptionConsole {
		try {
	        ITask remote = (ITask)InterfaceFactory.getInterface("rpd.TaskEJB");
	        remote.addApplication( (ApplicationBean) abstractbean,  taskAB,envBean,isInHierarchy, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
	    } catch (Exception e) {
	    	logger.error(e);
	    	throw new ExceptionConsole(e);
	    }	
		
	}
    
    /**
     * Mirror of insertApplication: it removes the application link using the same task,
     * environment and hierarchy arguments.
     */
    public void removeApplication (AbstractBean abstractbean) throws ExceptionConsole {
		try {
	        ITask remote = (ITask)InterfaceFactory.getInterface("rpd.TaskEJB");
	        remote.removeApplication( (ApplicationBean) abstractbean,  taskAB,envBean,isInHierarchy, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
	    } catch (Exception e) {
	    	logger.error(e);
	    	throw new ExceptionConsole(e);
	    }	
		
	}
    
    @Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		try {
	        ITask remote = (ITask)InterfaceFactory.getInterface("rpd.TaskEJB");
	        // The whole list goes to the service in one call, with the same null fifth argument
	        // that deleteBL and the application calls send.
	        remote.addProfiles(bean, taskAB,envBean, isInHierarchy, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
	    } catch (Exception e) {
	    	logger.error(e);
	    	throw new ExceptionConsole(e);
	    }	
		
	}

	@Override
	public void modify(AbstractBean abstractbean) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
		
	}

	@Override
	public void setHierarchy(boolean isInHierarchy) {
		this.isInHierarchy = isInHierarchy;
		
	}

	@Override
	public void setAssigned(Boolean assigned) {
		
	}
	
	public void changeSOD(BeanList<EntitlementBean> beanList)
	throws ExceptionConsole {
		// A null or empty list returns before any service lookup.
		if (beanList == null || beanList.size() ==0){
			return;
		}
		try {
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			for (EntitlementBean profileBean : beanList) {
				// Each bean's state is overwritten in place with the IGNORE code before it is
				// sent, so the caller's list shows the change even if a later update fails.
				profileBean.setState(PermissionStatus.IGNORE.getCode());
				// One remote update is made per entitlement; an exception stops the loop, leaving
				// the remaining entries unsent while the earlier ones have already been sent.
				remote.updateEntitlement(profileBean,null, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception e) {
		logger.error(e);
		throw new ExceptionConsole(e);
		}
	 
	}

}
