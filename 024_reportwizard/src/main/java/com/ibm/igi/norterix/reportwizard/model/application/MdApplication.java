/*
 * Loads applications for the report wizard, choosing between a general search and a role-based
 * visibility lookup by the scope code in the inherited type field. find copies any NAME value from
 * the caller into the bean kept by init, then dispatches on ScopeType. Both find and
 * getAllIdVisibilities reach the visibility path, which asks the security context for
 * application-family resources granted to roleName and returns them as one page.
 * getAllIdVisibilities reduces those results to id/name pairs. The insert, modify and delete
 * methods do nothing.
 */
package com.ibm.igi.norterix.reportwizard.model.application;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;

public class MdApplication extends GenericModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Family string of the application resource type, passed to getResourcesByRoles so that the
	 * lookup is limited to applications.
	 */
	private final String resourceType = IntResource.APPLICATION.getFamily();

	/**
	 * Filter for general searches; init replaces it with any non-null bean. find writes NAME into
	 * this same object, so a name set by one call stays for later calls whose bean has no NAME.
	 */
	private AbstractBean initBean = new AbstractBean();

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		BeanList result = null;
		try {
			ScopeType sc = ScopeType.get(this.type);
			// NAME is copied only when the caller supplies one; a null bean or null name leaves
			// the previous filter as it was.
			if (bean != null && bean.getAttribute("NAME") != null)
				this.initBean.setAttribute("NAME", bean.getAttribute("NAME"));

			// If ScopeType.get returns null, the switch throws NullPointerException, which the
			// Throwable branch turns into an ExceptionConsole. Scopes not listed leave result
			// null.
			switch (sc) {
			case ALL:
			case SELECT_FROM_ALL:
				result = this.findAbstractBean(this.initBean, false, paging);
				break;
			case VISIBILITY:
			case SELECT_FROM_VISIBILITY:
				// Visibility results come back as a single page built by setSinglePage, whatever
				// paging the caller asked for.
				result = this.findAllApplicationVisibility(this.initBean,
						paging);
				break;
			default:
				break;
			}
			return result;		
		} catch (ExceptionConsole e) { 
			this.logger.error("Error during find applications",e); 
			throw e; 
		} catch (Throwable e) { 
			this.logger.error("Error during find applications",e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	@Override
	public void init(AbstractBean bean) {
		if (bean != null)
			this.initBean = bean;

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Throws at once if roleName is null. Otherwise it wraps that single role in a list and
	 * queries the security context with filterBean, which is null when called from
	 * getAllIdVisibilities. A SecurityFWException becomes an ExceptionConsole.
	 */
	private BeanList<AbstractBean> findAllApplicationVisibility(
			AbstractBean filterBean, Paging paging) throws ExceptionConsole {
		BeanList result = new BeanList();

		if (this.roleName==null){
			this.logger.error("Error find visibility Application: role name is null.");
			throw new ExceptionConsole(new BackendException(0));
		}

		BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
		roles.add(this.roleName);

		BeanList<? extends AbstractBean> risorse = new BeanList<AbstractBean>();
		try {
			risorse = this.ctx.getResourcesByRoles(filterBean, roles,
					this.resourceType, null, null);

			return setSinglePage(risorse);

		} catch (SecurityFWException e) {
			this.logger.error("Error durnig getResourcesByRoles from Securty Context",e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Drops everything up to and including the first two '/' characters and looks up the remainder
	 * by name, so "a/b/c" becomes "b/c" and then "c". With no '/', indexOf gives -1 and
	 * substring(0) keeps the whole string.
	 */
	@SuppressWarnings("unused")
	private ApplicationBean parseApplication(String applSC)
			throws ExceptionConsole {
		if (applSC == null)
			return null;
		int indx = applSC.indexOf("/");
		applSC = applSC.substring(indx + 1);

		indx = applSC.indexOf("/");

		applSC = applSC.substring(indx + 1);

		ApplicationBean a = findApplicationBean(applSC);

		return a;
	}

	/**
	 * Searches with a bean holding only the name and returns the first hit. Any exception from the
	 * search or from reading the first entry is wrapped in ExceptionConsole.
	 */
	private ApplicationBean findApplicationBean(String appName)
			throws ExceptionConsole {
		try {

			ApplicationBean application = new ApplicationBean();
			application.setName(appName);

			BeanList result = this.findAbstractBean(application, false, null);

			return (ApplicationBean) result.get(0);

		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}

	}
		
	/**
	 * Only the two visibility scopes produce data. Other scopes, an empty result and any caught
	 * exception all return null rather than an empty list.
	 */
	@Override
	public ArrayList<AttributesBean> getAllIdVisibilities() throws Exception {
		
		BeanList list = null;
		ArrayList<AttributesBean> attrList = null;

		try {
			ScopeType sc = ScopeType.get(this.type);

			switch (sc) {

			case VISIBILITY:
			case SELECT_FROM_VISIBILITY:
				list = this.findAllApplicationVisibility(null, null);
				break;
			default:
					break;
			}
			if (list == null || list.size() == 0)
				return attrList;
			
			
			attrList = new ArrayList<AttributesBean>();

				AttributesBean attrBean = null;
				ApplicationBean appBean = null;
				for (int i = 0; i < list.size(); i++) {

					// The cast assumes the visibility lookup returns ApplicationBean instances. A
					// ClassCastException is caught below and makes the method return null.
					appBean = (ApplicationBean) list.get(i);
					attrBean = new AttributesBean(appBean.getId(),
							appBean.getName(), null, false);

					attrList.add(attrBean);

				}
			return attrList;
		} catch (Exception e) {
			logger.error("Error during find visibilities entities",e);
			return null;
		}
	}

}
