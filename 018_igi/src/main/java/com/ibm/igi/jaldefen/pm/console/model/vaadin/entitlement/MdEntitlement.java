/*
 * Console model that sends entitlement operations to the remote entitlement service and org-unit
 * assignment to the group service. Each method looks up its remote interface by name through
 * InterfaceFactory at call time. Every remote call passes the token and client info of the current
 * session from Console.getApp().getAuth(). Errors are wrapped in ExceptionConsole. Insert, revert
 * and sign-off also turn certain backend error codes into warning popups or into a generic error
 * with code 0. find uses the inherited parentBean to choose between a child lookup and a filtered
 * search.
 */
package com.ibm.igi.jaldefen.pm.console.model.vaadin.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.profilemanager.common.util.EntitlementStatusOption;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.Jboss6Exception;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;

/**
 * Tree model for entitlements; the parentBean field that find reads is inherited from ATreeModel,
 * so its value depends on what the caller set on this model before calling find.
 */
public class MdEntitlement extends ATreeModel
{
	private static final long serialVersionUID = -5786809603365038957L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
	"5725-T18\n" +
	"(C)Copyright Examplesoft Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole 
	{
		try
		{
			// A null bean is ignored: nothing is sent and nothing is thrown.
			if (bean == null) return;
			EntitlementBean entitlementBean = (EntitlementBean)bean;
			// The modified flag is set to 2 on the caller's own bean before the remote call, so
			// the bean keeps that value even if deleteEntitlement fails.
			entitlementBean.setModified(new Integer(2));
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.deleteEntitlement(entitlementBean, null,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}	
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole 
	{
	}

	/**
	 * Returns only the first entitlement the parent lookup yields, or null when the bean is null
	 * or the lookup finds nothing.
	 */
	public AbstractBean findParent(AbstractBean bean) throws ExceptionConsole 
	{
		try
		{
			if (bean == null) return null;
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// A fresh default Paging is used, so the lookup does not depend on any paging state
			// held by the caller.
			BeanList<EntitlementBean> blParent = remote.findEntitlementParent((EntitlementBean)bean, new Paging(), 
				Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getClientInfoXml());
			EntitlementBean parent = null;
			if (blParent.isEmpty()) return null;
			// the first parent found by the lookup is returned
			parent = blParent.iterator().next();
			return parent;
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}			
	}
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole 
	{
		try
		{
			EntitlementBean filterBean = new EntitlementBean();
			// When a bean is given it is used directly as the filter, so setting fulFilled below
			// also changes the caller's object; only a null bean gets a fresh empty filter.
			if (bean != null) filterBean = (EntitlementBean) bean;

			filterBean.setFulFilled(true);
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");

			BeanList result; 
			// A parentBean that is an EntitlementBean switches to listing that parent's children;
			// any other parentBean, or none, falls through to the filtered search.
			if (parentBean != null && parentBean instanceof EntitlementBean) {
				result = new BeanList();

				result = remote.findEntitlementChild((EntitlementBean) bean, (EntitlementBean) parentBean, p, 
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			} else {

				// An application filter counts only when the name is non-null and non-empty; ""
				// behaves like no filter.
				boolean filterApp =  filterBean.getApplication_name() != null && (filterBean.getApplication_name().length() > 0 ); 
				boolean filterTypeBR =  filterBean.getType() != null && (filterBean.getType()) == EntitlementType.BUSINESS_ROLE.getCode();

				// Example: application name "X" with a type other than business role goes to
				// findEntitlementNoHier with false; the same name with the business-role type, or
				// no name at all, goes to findEntitlement.
				if (filterApp && !filterTypeBR) {
					result = remote.findEntitlementNoHier(filterBean, false, p, 
							Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml());

				} else {
					result = remote.findEntitlement(filterBean, p, 
							Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml());
				}
			}

			return result;

		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean)
	{
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole 
	{
		try
		{
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.insertEntitlement((EntitlementBean)bean, "", 
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		}
		catch(EJBException ejbe){
			Exception e = Jboss6Exception.checkException(ejbe);
			if (! (e instanceof BackendException))
				throw new ExceptionConsole(e);

			BackendException re = (BackendException) e;
			// Error code 720 becomes a warning popup with the localized duplicate-name message,
			// keeping code 720; other backend codes become a plain ExceptionConsole.
			if (re.getErrorCode() == 720){
				ExceptionConsole ec = new ExceptionConsole(Messages.getString("entitlement.permission.name.duplicate"), 720);
				ec.setMessageType(MD2.POPUP_TYPE.TYPE_WARNING.getValue());
				throw ec;
			}
			throw new ExceptionConsole(e);
		}
		catch (Exception ex)
		{
			logger.error(ex);
			if (ex instanceof BackendException){
				BackendException re = (BackendException) ex;
				if (re.getErrorCode() == 720)
				{
					ExceptionConsole ec = new ExceptionConsole(Messages.getString("entitlement.permission.name.duplicate"), 720);
					ec.setMessageType(MD2.POPUP_TYPE.TYPE_WARNING.getValue());
					throw ec;
				}else
					throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(ex);
		}	
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole 
	{
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole 
	{
		try
		{
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.updateEntitlement((EntitlementBean)bean, "",
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}			
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole 
	{
		try
		{
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// Each bean is updated in its own remote call. If one call fails the loop stops: beans
			// before it have already been sent, and later ones are not sent.
			for (Object object : bean) {
				remote.updateEntitlement((EntitlementBean)object, "",
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			}
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}		
	}

	public void checkHierarchy(EntitlementBean entitlement, EntitlementBean entitlementParent) throws ExceptionConsole 
	{
		try
		{
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.checkHierarchy(entitlement, entitlementParent, "",
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void publishEntitlement(EntitlementBean entitlement, boolean publish) throws ExceptionConsole 
	{
		try
		{
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.setPublishedEntitlement(entitlement, publish, "",
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void revertEntitlementHistory(EntitlementBean entitlement) throws ExceptionConsole {

		IEntitlement remote = null;

		// The lookup has its own try block so that a failed lookup becomes a generic
		// BackendException(0) and never reaches the error-code mapping below.
		try
		{
			remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
		}catch(RemoteException e){
			logger.error("Error during lookup IEntitlement Remote ",e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try
		{
			remote.revertEntitlementHistory(entitlement,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		}
		catch (BackendException ex)
		{
			logger.error("Error during the revision of the entitlement "+ entitlement, ex);
			// Code 721 is reported as a warning popup, with the popup type passed as an int; every
			// other backend code is reported as a normal error.
			if (ex.getErrorCode() == 721){
				throw new ExceptionConsole(ex,(MD2.POPUP_TYPE.TYPE_WARNING.getValue()).intValue());
			}
			else{
				throw new ExceptionConsole(ex);
			}
		}
		catch (EJBException t){
			logger.error("Error during the revision of the entitlement "+ entitlement , t);
			// Only the direct cause is examined; if the EJBException does not wrap a
			// BackendException, the caller gets the generic code 0.
			if (t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				if (ex.getErrorCode() == 721){
					throw new ExceptionConsole(ex,(MD2.POPUP_TYPE.TYPE_WARNING.getValue()).intValue());
				}
				else{
					throw new ExceptionConsole(ex);
				}
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable t){
			logger.error("Unexpected Error during the revision of the entitlement "+ entitlement , t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	public void signOffEntitlement(EntitlementBean entitlement) throws ExceptionConsole 
	{
		IEntitlement remote = null;

		try
		{
			remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
		}catch(RemoteException e){
			logger.error("Error during lookup IEntitlement Remote ",e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try
		{
			remote.signOffEntitlement(entitlement,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		}
		catch (BackendException ex)
		{
			logger.error("Error during sign off the entitlement "+ entitlement, ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t) {
			logger.error(t);
			// A wrapped DBMSException is passed on with the value 5; a wrapped BackendException is
			// passed on as it is; any other cause becomes code 0.
			if (t.getCause() instanceof DBMSException) {
				throw new ExceptionConsole((Exception) t.getCause(), 5);
			}
			else if (t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable t) {
			logger.error(t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	public void addOrgUnit(BeanList<GroupBean> groupList, EntitlementBean eb, EntitlementStatusOption entitlementStatusOption, boolean hier, boolean alignUserToDef) throws ExceptionConsole 
	{
		try
		{
			IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");
			// One single-element list holding eb is built once and reused for every group.
			// addRoles is called once per group, and the first failure stops the remaining groups.
			BeanList<EntitlementBean> ebList = new BeanList();
			ebList.add(eb);
			for (GroupBean group : groupList) {
				remote.addRoles(ebList, group, entitlementStatusOption, hier, alignUserToDef, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void removeOrgUnit(BeanList<GroupBean> groupList, EntitlementBean eb) throws ExceptionConsole 
	{
		try
		{
			IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");
			BeanList<EntitlementBean> ebList = new BeanList();
			ebList.add(eb);
			for (GroupBean group : groupList) {
				// Removal passes false and null, whereas addOrgUnit lets the caller supply the
				// status, hierarchy and alignment options.
				remote.removeRoles(ebList, group, false, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Returns every entitlement type from EntitlementType.getListValues() except GROUP.
	 */
	public List<EntitlementType> getEntitlementType() {
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);

		return listTypes;
	}
}
