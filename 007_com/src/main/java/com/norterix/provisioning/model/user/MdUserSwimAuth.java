/*
 * Resolves the approvers of a SWIM authorization into user records for display. init stores the
 * authorization bean, and find walks its approvers: those without an id are passed through
 * unchanged, while the others are looked up by code through the superclass find, and the first hit
 * is converted back to a SwimUserBean. Any failure shows a warning dialog and returns what has
 * been collected so far. A full pass attaches single-page paging sized to the results.
 */
package com.norterix.provisioning.model.user;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimAuthorizationBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.List;

/**
* Modella l'oggetto utente da ricercare
* 
*/
@SuppressWarnings({ "rawtypes", "serial" })
public class MdUserSwimAuth extends MdUser
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 5104062282711004196L;
	
	private final SwimConverter2PM converter = new SwimConverter2PM();
	private SwimAuthorizationBean swimAuthorizationBean;
	
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole 
	{	
		
		BeanList result = new BeanList();
		// Without init, or with no approvers, the result is empty and carries no paging.
		if (swimAuthorizationBean==null ||  swimAuthorizationBean.getApprovers() == null || swimAuthorizationBean.getApprovers().isEmpty()) return result;
		
		List<SwimUserBean> approverList = swimAuthorizationBean.getApprovers();		 
		
		BeanList userbl = new BeanList();
		for (SwimUserBean swimUserBean : approverList) {
			UserBean userBean = new UserBean();
			try {
				// approvers without an id are added as they are
				if (swimUserBean.getId() == null) { 
					result.add(swimUserBean);
					continue;
				}
				userBean.setCode(swimUserBean.getCode());
				// Each approver runs its own remote search with only the code set as the
				// criterion.
				userbl = super.find(userBean, new Paging(1));
				userBean = (UserBean) userbl.get(0);
				result.add(new SwimConverter2PM().UserBean2SwimUserBean (userBean));
		    } catch (ExceptionConsole ex) {
		    	// An early return skips the paging setup below, so a partial result has no paging.
		    	Util.showWarningDialog(ex);
		    	return result;
		    } catch (Exception ex) {
		    	Util.showWarningDialog(new BackendException());
		    	return result;
		    }
		}

		// With three approvers resolved, page size and count both become 3 and everything is shown
		// on one page.
		result.setPaging(new Paging());
		result.getPaging().setPageSize(result.size());
		result.getPaging().setCount(result.size());
		result.getPaging().setSinglePage(true);
	    
		return result;
	}
	
	@Override
	public void init(AbstractBean bean)
	{
		// A bean of any other type throws ClassCastException here.
		this.swimAuthorizationBean = (SwimAuthorizationBean) bean;
    }
}
