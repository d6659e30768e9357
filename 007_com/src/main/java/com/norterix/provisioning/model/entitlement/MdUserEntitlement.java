/*
 * Searches the remote user service for entitlements a user may be given or may lose, depending on
 * the inherited addOrRemove mode and entitlementType. init wraps the user in a one-element list.
 * initTask, initEntitlementTypes and initIsAdmin store filter settings that later finds read. find
 * turns the given bean into a filter, picks the remote call by mode, and maps failures to
 * ExceptionConsole.
 */
package com.norterix.provisioning.model.entitlement;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;

public class MdUserEntitlement extends AddOrRemoveModel implements IModel {


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	+ "5725-T18\n"
	+ "(C)Copyright IBM Corp. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private static final long serialVersionUID = -6371597023173248028L;
	/**
	 * Null unless initIsAdmin is called. It is copied into each filter as the administrative
	 * value.
	 */
	private Long isAdmin = null;
	private TaskBean taskBean = null;
	/**
	 * Defaults to true and, together with taskBean, is sent only in add searches.
	 */
	private boolean taskHier = true;
	/**
	 * Read only by remove searches.
	 */
	private List<Long> entTypes;


	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Sets the task used when searching the entitlements to add
	 * @param taskBean
	 * @param taskHier
	 */
	public void initTask(TaskBean taskBean, boolean taskHier){
		this.taskBean = taskBean;
		this.taskHier = taskHier;
	}

	public void initEntitlementTypes(List<Long> entitlementTypes){
		this.entTypes = entitlementTypes;
	}


	/**
	 * Finds the entitlements the user can add (0) or remove (1)
	 */
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		ISwimUser remote = null;
		try {
			// This lookup sits outside the main try, so its failure reaches the caller as the
			// common ERROR_0 message instead of passing through the catch blocks below.
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
		}catch (RemoteException e) {
			logger.error("Error during lookup ISwimEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		BeanList<SwimEntitlementBean> resultTmp  = new BeanList<SwimEntitlementBean>();
		// A null bean becomes an empty filter. A bean of another type makes the next cast throw
		// ClassCastException outside the try, so it escapes unwrapped. The filter fields set below
		// are written onto the caller's own bean.
		if( bean == null) bean =  new SwimEntitlementBean();
		SwimEntitlementBean filterBean = SwimEntitlementBean.class.cast(bean);
		try{



			filterBean.setAdministrative(isAdmin);

			filterBean.setPublished(1);

			filterBean.setDirect(true);
			// Mode 0 searches entitlements to add, mode 1 searches entitlements to remove, and any
			// other value yields an empty list.
			switch (this.addOrRemove) {
			case 0:
				
				switch (this.entitlementType) {
				case GROUP:
					
					//no action for role to add for groups
					return new BeanList<SwimEntitlementBean>();
					
				case EXTERNAL_ROLE :
					
					// External roles also require the fulfilled flag and then take the default
					// path.
					filterBean.setFulFilled(true);
					
					// NO break here on purpose
				default :
	
					filterBean.setEnabled(1L);
					
					// A type already set on the filter takes precedence over the model's
					// entitlement type.
					if(filterBean.getType()==null)
						filterBean.setType(this.entitlementType.getCode());

					return 
						 remote.findRolesToAdd(filterBean, blUserBean,
								this.taskBean,this.taskHier, paging, 
								((APConsole) APConsole.getApp()).getSelectedPermission(), 
							Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
					  
			}
				 
			// Every branch of the add switch returns, so control never falls into this case.
			case 1:
				
				return 
						remote.findRoles(filterBean, entTypes, blUserBean,
							 paging,((APConsole) APConsole.getApp()).getSelectedPermission(),
							Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml() );
			default:
				return new  BeanList();
						 
						
		}




	} catch (BackendException ex) {
		// The log message names add or remove. For any other mode nothing is logged before the
		// rethrow.
		switch (this.addOrRemove) {
		case 0:
			logger.error("Error searching for user entitlement to add " + bean, ex);
			break;
		case 1:
			logger.error("Error searching for user entitlement to remove " + bean, ex);
			break;
		}
		throw new ExceptionConsole(ex);	} 
	catch (EJBException t) { 
		logger.error("Error searching for user entitlement " + bean, t); 
		if (t.getCause() instanceof BackendException){
			BackendException ex = BackendException.class.cast( t.getCause()); 
			throw new ExceptionConsole(ex); 	
		}
		throw new ExceptionConsole(new BackendException(0));	} 	
	catch (Throwable t) { 
		logger.error("Unexpected searching for user entitlement " + bean, t); 
		throw new ExceptionConsole(new BackendException(0));
	}
}

	public void initIsAdmin(Long isAdmin) {
		
		this.isAdmin = isAdmin;
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		this.blUserBean = new BeanList<SwimUserBean> ();
		// The cast bean becomes the only user in the search. A bean that is not a SwimUserBean
		// throws ClassCastException.
		this.blUserBean.add((SwimUserBean)bean);
	}
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

}
