/*
 * Finds the entitlements that depend on a parent entitlement through the remote entitlement
 * service and converts them back to SwimEntitlementBean. The parent comes from init or from the
 * bean given to find. The role operation and role list are set beforehand and shape the filter and
 * the result of every later find. The write methods do nothing.
 */
package com.norterix.provisioning.model.entitlement;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdDependencies extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	+ "5725-T18\n"
	+ "(C)Copyright IBM Corp. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 2508140416049643645L;

	/**
	 * At -1 no action filter is set. find sets the add-action flag for 0 and the remove-action
	 * flag for 2, and sets no flag for any other value.
	 */
	private int roleOperation         = -1;

	private BeanList<SwimEntitlementBean> userRoles;
	/**
	 * Being static, one converter is shared by every instance and is not part of the serialized
	 * state.
	 */
	private static SwimConverter2PM converter = new SwimConverter2PM();
	/**
	 * Ent currently being selected
	 */
	private EntitlementBean parent;

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Finds the dependencies of the parent entitlement, filtered by the role operation
	 * and, if set, restricted to the given user roles
	 */
	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {


		try {	

			// A null paging becomes a default Paging.
			if (p == null) {
				p = new Paging();
			}
			// With a null bean, the parent set by init or an earlier find is reused. If none was
			// ever set, a null parent is sent.
			if(bean!= null)
				this.parent = converter.SwimEntBean2EntBean((SwimEntitlementBean) bean);		

			IEntitlement remote = null;
			try {
				remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			}catch (RemoteException e) {
				logger.error("Error during lookup IEntitlement Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}


			EntitlementBean filterBean  = new EntitlementBean();
			if(this.roleOperation > -1)
			switch (this.roleOperation) {
			case 0:
				filterBean.setDepend_AddAction(true);
				break;
			case 2:
				filterBean.setDepend_RemoveAction(true);
				break;
			default:
				break;
			}

			BeanList<EntitlementBean> dependencies = remote.findDependency(filterBean, this.parent, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());	 
			BeanList<SwimEntitlementBean> result = converter.listPM2Swim(dependencies);


			// retainAll keeps only entries the role list also contains. For example, dependencies
			// A, B and C with roles B and D leave just B.
			if(this.userRoles != null && !this.userRoles.isEmpty())
				result.retainAll(this.userRoles);


			return result;



		} catch (BackendException ex) { 
			logger.error("Error searching for dependecies " + bean, ex);
			throw new ExceptionConsole(ex);	} 
		catch (EJBException t) { 
			logger.error("Error searching for dependecies " + bean, t); 
			// An EJB failure that wraps a BackendException is rethrown with that cause. Otherwise
			// a BackendException with code 0 is used.
			if (t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast( t.getCause()); 
				throw new ExceptionConsole(ex); 	
			}
			throw new ExceptionConsole(new BackendException(0));	} 	
		catch (Throwable t) { 
			// Any other failure is logged as unexpected and surfaces as a BackendException with
			// code 0.
			logger.error("Unexpected Error searching for dependecies " + bean, t); 
			throw new ExceptionConsole(new BackendException(0));	
		}


	}

	/**
	 * Sets the operation used to filter the dependencies
	 * @param operation
	 */
	public void initRoleOperation(int operation){

		// Takes effect on the next find and stays in force, since find never resets it.
		this.roleOperation = operation;

	}
	/**
	 * Sets the roles the dependencies are restricted to
	 * @param curretRoles
	 */
	public void initRoleList(BeanList<SwimEntitlementBean> curretRoles){

		// The list is stored by reference, so later changes the caller makes to it affect later
		// finds.
		this.userRoles = curretRoles;

	}
	@Override
	public void init(AbstractBean bean) {
		// Unlike find, this casts the bean to EntitlementBean without conversion, so a bean of
		// another type throws ClassCastException.
		this.parent = ((EntitlementBean)bean);
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
