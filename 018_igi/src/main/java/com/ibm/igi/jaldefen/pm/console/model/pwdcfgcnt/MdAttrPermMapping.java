/*
 * Manages the attribute-to-permission mappings of one target, which is resolved from a stored
 * password configuration, by calling a REST mapping service. init stores the PwdCfgBean. Every
 * other working method first asks the profile manager's PwdCfg interface for that bean's targets
 * and takes the first value, or an empty string if there is none. It then calls the REST client
 * with that target, the session token and the realm "Ideas". find pairs each mapping with its own
 * value list. deleteBL and activateBL collect per-item backend errors and throw them together as
 * one ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingValueBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.interfaces.IAttributePermMappingServices;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MdAttrPermMapping extends MdCommon implements IModel, Serializable {

	private static final long serialVersionUID = -1875611150275235186L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	/**
	 * Shared console logger; each catch block in this class writes the failure here before
	 * wrapping it in ExceptionConsole.
	 */
	protected ILogger logger = LogConsole.getLogger();

	/**
	 * Password configuration set by init; every target lookup passes it to findTarget as the
	 * filter, so its value decides which target all REST calls act on.
	 */
	private PwdCfgBean pwdCfgBean;

	/**
	 * Returns the value of the first target the profile manager reports for the stored
	 * configuration, or an empty string when the list is empty. Any failure, checked or unchecked,
	 * is logged and rethrown as ExceptionConsole. The other methods repeat this lookup inline
	 * rather than calling this one.
	 */
	public String getTarget() throws ExceptionConsole {
		try {
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			// A Paging of Integer.MAX_VALUE asks for all matching targets in one page, although
			// only the first one is read below.
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			// Only the first target is used; with no targets the value stays "" and that empty
			// string is what gets returned.
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}
			return target;			
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void delete(AbstractBean obj) throws ExceptionConsole {
		try {
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}
			IAttributePermMappingServices client = RestClientFactory.getClient(IAttributePermMappingServices.class);
			AttributePermMappingValueBean attrPermMappingValueBean = (AttributePermMappingValueBean) obj;
			String attributeName = attrPermMappingValueBean.getAttributePermMappingBean().getName();
			client.deletePermissionMapping(target, attributeName, token, realm);

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void deleteBL(BeanList objectBL) throws ExceptionConsole {
		try {
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			// get target
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}			
			List<String> validationExceptions = new ArrayList<String>();
			IAttributePermMappingServices client;
			client = RestClientFactory.getClient(IAttributePermMappingServices.class);
			for (int i = 0; i < objectBL.size(); i= i + 1) {				
				AttributePermMappingValueBean attrPermMappingValueBean = (AttributePermMappingValueBean) objectBL.get(i);
				String attributeName = attrPermMappingValueBean.getAttributePermMappingBean().getName();
				try {
					client.deletePermissionMapping(target, attributeName, token, realm);
				} catch(BackendException e) {
					// The message key is built from the backend error code, for example code 10100
					// gives key ERROR_10100, and is formatted with the attribute name; an empty
					// entry is appended after each message.
					validationExceptions.add(IdeasMessages.getCommonFormattedString("ERROR_" + e.getErrorCode(), new Object[] {attributeName}));
					validationExceptions.add("");
				}				
			}
			if (validationExceptions.size() > 0) {
				// strip the surrounding brackets of the list's string form
				String errorMessage = validationExceptions.toString().substring(1);
				// Example: the entries ["A", ""] print as "[A, ]", and dropping the first and last
				// characters leaves "A, ", so each failure's text is followed by a comma
				// separator.
				errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
				// The joined text becomes the message of a new BackendException wrapped in
				// ExceptionConsole, so the caller receives all failures in a single exception.
				throw new ExceptionConsole(new BackendException(errorMessage));
			}
		} catch (BackendException ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		} catch (RemoteException ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Sends each mapping bean in the list to activatePermissionMapping, keyed by its name under
	 * the resolved target. It continues past per-item backend failures and reports them together
	 * at the end.
	 */
	public void activateBL(BeanList objectBL) throws ExceptionConsole {
		try {
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			// get target
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}			
			List<String> validationExceptions = new ArrayList<String>();
			IAttributePermMappingServices client;
			client = RestClientFactory.getClient(IAttributePermMappingServices.class);
			for (int i = 0; i < objectBL.size(); i= i + 1) {				
				AttributePermMappingValueBean attrPermMappingValueBean = (AttributePermMappingValueBean) objectBL.get(i);
				AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();
				try {
					client.activatePermissionMapping(target, attrPermMappingBean.getName(), attrPermMappingBean, token, realm);
				} catch(BackendException e) {
					// Unlike deleteBL, the message here is formatted with the mapping's permission
					// name rather than its attribute name, and no empty entry is added.
					validationExceptions.add(IdeasMessages.getCommonFormattedString("ERROR_" + e.getErrorCode(), new Object[] {attrPermMappingBean.getPermissionName()}));
				}				
			}
			if (!validationExceptions.isEmpty()) {
				// Each message gets a trailing newline, so two failures A and B give "A\nB\n". The
				// result is thrown as a plain-message ExceptionConsole.
				String errorMessage = "";
				for (int i = 0; i < validationExceptions.size(); i= i + 1) {
					errorMessage += validationExceptions.get(i) + "\n";
				}
				throw new ExceptionConsole(errorMessage);
			}
		} catch (BackendException ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		} catch (RemoteException ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public BeanList find(AbstractBean obj, Paging pagingIn)	throws ExceptionConsole {
		IAttributePermMappingServices client = RestClientFactory.getClient(IAttributePermMappingServices.class);
		
		// The two working lists start empty and are replaced by REST responses below; if no
		// mapping comes back, the returned list stays empty but still gets paging set.
		BeanList<AttributePermMappingValueBean> attrPermMappingValueBeanList = new BeanList<AttributePermMappingValueBean>();
		BeanList<AttributePermMappingBean> attrPermMappingBeanList = new BeanList<AttributePermMappingBean>();
		BeanList<AttributePermValueBean> attrPermValueBeanList = new BeanList<AttributePermValueBean>();

		try {
			pagingIn.setSinglePage(true);
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			// get target
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}
						
			RestResponse<BeanList<AttributePermMappingBean>> attrPermMappingRestResponse = null;
			AttributePermMappingValueBean objBean = (AttributePermMappingValueBean) obj;
			// The filter sent to the service is the mapping bean wrapped in obj, so obj must be an
			// AttributePermMappingValueBean.
			attrPermMappingRestResponse = client.getPermissionMappings(objBean.getAttributePermMappingBean(), new Paging(Integer.MAX_VALUE), target, token, realm);
			attrPermMappingBeanList = attrPermMappingRestResponse.getResponse();
			
			// Each mapping costs one more REST call, so N mappings mean N+1 requests. Every value
			// request uses a fresh, empty AttributePermValueBean as its filter and is keyed only
			// by target and attribute name.
			for (AttributePermMappingBean attrPermMappingBean : attrPermMappingBeanList) {
				String attrName = attrPermMappingBean.getName();
				AttributePermValueBean attrPermValueBean = new AttributePermValueBean();
				RestResponse<BeanList<AttributePermValueBean>> attrPermValueRestResponse = null;
				attrPermValueRestResponse = client.getPermissionMappingValues(attrPermValueBean, new Paging(Integer.MAX_VALUE), target, attrName, token, realm);
				attrPermValueBeanList = attrPermValueRestResponse.getResponse();

				AttributePermMappingValueBean attrPermMappingValueBean = new AttributePermMappingValueBean();
				attrPermMappingValueBean.setAttributePermMappingBean(attrPermMappingBean);
				// Each result element keeps the list from its own call, because
				// attrPermValueBeanList is reassigned on every pass rather than appended to.
				attrPermMappingValueBean.setAttributePermValueBean(attrPermValueBeanList);
				
				attrPermMappingValueBeanList.add(attrPermMappingValueBean);
			}

			Paging pagingOutput = new Paging();
			// The count is the number of mappings returned; for example, 3 mappings give count 3
			// on one page of size Integer.MAX_VALUE.
			pagingOutput.setCount(attrPermMappingBeanList.size());
			pagingOutput.setPageSize(Integer.MAX_VALUE);
			pagingOutput.setSinglePage(true);
			attrPermMappingValueBeanList.setPaging(pagingOutput);

		} catch (BackendException ex) {
			logger.error(ex.getMessage(), ex);
			// Error code 10100 is replaced by the localized ERROR_10100 message while its code is
			// kept; other backend errors are wrapped unchanged.
			if (ex.getErrorCode() == 10100) {
				throw new ExceptionConsole(Messages.getString("ERROR_10100"), ex.getErrorCode());
			} else {
				throw new ExceptionConsole(ex);
			}
		} catch (RemoteException e) {
			logger.error(e.getMessage(), e);
			throw new ExceptionConsole(e);
		}

		return attrPermMappingValueBeanList;
	}

	@Override
	public void init(AbstractBean obj) {
		this.pwdCfgBean  = (PwdCfgBean) obj;	
	}

	@Override
	public void insert(AbstractBean obj) throws ExceptionConsole {
		try {
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}

			IAttributePermMappingServices client = RestClientFactory.getClient(IAttributePermMappingServices.class);		
			AttributePermMappingValueBean attrPermMappingValueBean = (AttributePermMappingValueBean) obj;
			AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();
			try {
				client.addPermissionMapping(target, attrPermMappingBean, token, realm);
				String attributeName = attrPermMappingBean.getName();
				BeanList<AttributePermValueBean> attrPermValueBeanList = attrPermMappingValueBean.getAttributePermValueBean();
				if (attrPermValueBeanList != null) {
					client.addPermissionMappingValues(target, attributeName, attrPermValueBeanList, token, realm);	
				}
			} catch(BackendException e) {
				// A backend error from either call becomes a new BackendException that keeps the
				// error code and carries the localized ERROR_<code> text.
				throw new ExceptionConsole(new BackendException(e.getErrorCode(), IdeasMessages.getCommonString("ERROR_" + e.getErrorCode())));
			}

		} catch (BackendException ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		} catch (RemoteException ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void insertBL(BeanList objects) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean obj) throws ExceptionConsole {
		try {
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}
								
			IAttributePermMappingServices client = RestClientFactory.getClient(IAttributePermMappingServices.class);
			AttributePermMappingValueBean attrPermMappingValueBean = (AttributePermMappingValueBean) obj;
			AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();	
			try {
				String attributeName = attrPermMappingBean.getName();
				client.updatePermissionMapping(target, attributeName, attrPermMappingBean, token, realm);
			} catch(BackendException e) {
				// Unlike insert, the rebuilt BackendException carries only the localized text, not
				// the original error code.
				throw new ExceptionConsole(new BackendException(IdeasMessages.getCommonString("ERROR_" + e.getErrorCode())));
			}

		} catch (BackendException ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		} catch (RemoteException ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}
	
	/**
	 * Adds obj's value list to the mapping named by its attribute name in a single call. Every
	 * exception type is logged and wrapped, and a null list is handed to the service as it is.
	 */
	public void addAttributeValues(AbstractBean obj) throws ExceptionConsole {
		try {
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}
			
			IAttributePermMappingServices client = RestClientFactory.getClient(IAttributePermMappingServices.class);
			AttributePermMappingValueBean attrPermMappingValueBean = (AttributePermMappingValueBean) obj;
			AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();	
			String attributeName = attrPermMappingBean.getName();
			BeanList<AttributePermValueBean> attrPermValueBeanList = attrPermMappingValueBean.getAttributePermValueBean();
			client.addPermissionMappingValues(target, attributeName, attrPermValueBeanList, token, realm);

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}
	
	/**
	 * Sends obj's value list to updatePermissionMappingValues, with the same target and
	 * attribute-name resolution as addAttributeValues. Any failure is logged and wrapped as
	 * ExceptionConsole.
	 */
	public void modifyAttributeValues(AbstractBean obj) throws ExceptionConsole {
		try {
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}
			
			IAttributePermMappingServices client = RestClientFactory.getClient(IAttributePermMappingServices.class);
			AttributePermMappingValueBean attrPermMappingValueBean = (AttributePermMappingValueBean) obj;
			AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();	
			String attributeName = attrPermMappingBean.getName();
			BeanList<AttributePermValueBean> attrPermValueBeanList = attrPermMappingValueBean.getAttributePermValueBean();
			client.updatePermissionMappingValues(target, attributeName, attrPermValueBeanList, token, realm);

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}

	/**
	 * Deletes values one REST call at a time, using each value bean's attribute value. The loop
	 * stops at the first failure, so earlier values stay deleted and later ones remain. A null
	 * list fails in the loop and is wrapped like any other exception.
	 */
	public void removeAttributeValues(AbstractBean obj) throws ExceptionConsole {
		try {
			String realm = "Ideas";
			String token = Console.getApp().getAuth().getToken();
			PwdCfgBean forTargetPwdBean = pwdCfgBean;
			IPwdCfg PwdCfgEJB = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList<TargetBean> targetBLCMD = PwdCfgEJB.findTarget(
					new TargetBean(),
					forTargetPwdBean,
					new Paging(Integer.MAX_VALUE),
					token,
					Console.getApp().getAuth()
							.getClientInfoXml());

			String target = "";
			Iterator<TargetBean> targetTargetBeanIterCMD = targetBLCMD
					.iterator();
			if (targetTargetBeanIterCMD.hasNext()) {
				TargetBean targetBeanCMD = targetTargetBeanIterCMD
						.next();
				target = targetBeanCMD.getValue();
			}
			
			IAttributePermMappingServices client = RestClientFactory.getClient(IAttributePermMappingServices.class);
			AttributePermMappingValueBean attrPermMappingValueBean = (AttributePermMappingValueBean) obj;
			AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();	
			String attributeName = attrPermMappingBean.getName();
			BeanList<AttributePermValueBean> attrPermValueBeanList = attrPermMappingValueBean.getAttributePermValueBean();
			for (AttributePermValueBean ppvb : attrPermValueBeanList) {
				client.deletePermissionMappingValue(target, attributeName, ppvb.getAttributeValue(), token, realm);
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}
	
	@Override
	public void modifyBL(BeanList objectBL) throws ExceptionConsole {
		
	}

}
