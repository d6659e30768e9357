/*
 * Builds the delegation list for the logged-in user from the represented users held in the console
 * security context, without calling a remote service. find turns each represented UserBean into a
 * DelegationBean, copying identity fields and the per-user parameter map, while the write
 * operations are empty.
 */
package com.ibm.igi.norterix.desk.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.desk.console.common.bean.DelegationBean;
import com.ibm.igi.norterix.desk.console.ctrl.exception.NewsConsoleException;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Servizi di back-end per la gestione della tipologia di dato DelegationBean
 */
public class MdDelegation extends MainModel implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
	+ "\n5725-T18\n(C)Copyright IBM Corp. 2014-2016."
	+ "\nUS Government Users Restricted Rights - Use, duplication or"
	+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 3008699224967334290L;

	
	@Override
	public void init(AbstractBean list) {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * The bean and paging arguments are not used for filtering; bean appears only in log messages,
	 * and the returned paging is rebuilt from the list size.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		BeanList<DelegationBean> result = new BeanList<DelegationBean>();
		try {

			ArrayList<UserBean> reprList=Console.getApp().getAuth().getSecCtx().getRepresentedBeans();
			DelegationBean representedBean = null;
			// Ids are list positions starting at 0: three represented users get ids 0, 1 and 2, in
			// the order the security context returns them.
			int i=0;
			
			for (UserBean userBean : reprList) {

				representedBean=new DelegationBean();
				representedBean.setCode(userBean.getCode());
				representedBean.setId(new Long(i++));
				representedBean.setName(userBean.getName());
				representedBean.setSurname(userBean.getSurname());
				
				// The organizational unit name and code come from the OU_NAME and OU_CODE keys of
				// this map; a missing key leaves the field null, and a null map fails in get and
				// ends in the Throwable branch.
				Hashtable<String, String> repMap=Console.getApp().getAuth().getSecCtx().getRepresentedParameters(userBean.getCode());
				
				representedBean.setOrganizationalunit_name(repMap.get("OU_NAME"));
				representedBean.setOrganizationalunit_code(repMap.get("OU_CODE"));
				
				representedBean.setRepresentedParams(repMap);
				
				result.add(representedBean);
			}

			// The paging count equals the number of beans built, 3 in the example above; no other
			// paging fields are set here.
			Paging p=new Paging();
			p.setCount(result.size());
			result.setPaging(p);
			return result;
		} catch (BackendException e) {
			this.logger.error("BackendException during find with represented " + bean , e);
			throw new ExceptionConsole(new NewsConsoleException(NewsConsoleException.NEWS_FIND));
		} catch (Throwable e) {
			this.logger.error("Exception during find with represented " + bean , e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}
}
