/*
 * A read-only model that builds the delegation rows from the security context reached through
 * Console.getApp(); the search bean is used only in the error log. find copies each represented
 * user into a DelegationBean together with its parameters. init and every write operation are
 * empty overrides.
 */
package com.ibm.igi.toolkit.web.delegation;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;
import java.util.Hashtable;

/** 
 * Model for delegation
 */

public class MdDelegation implements IModel {

	protected transient ILogger logger = LogConsole.getLogger();
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 3008699224967334290L;

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		BeanList<DelegationBean> result = new BeanList<DelegationBean>();
		try {
			ArrayList<UserBean> representedList = Console.getApp().getAuth().getSecCtx().getRepresentedBeans();
			DelegationBean representedBean = null;
			// Ids are positions in the represented list starting at 0, so three represented users
			// get ids 0, 1 and 2.
			int i = 0;
			for (UserBean list : representedList) {
				

				representedBean = new DelegationBean();
				representedBean.setId(new Long(i++));
				representedBean.setCode(list.getCode());
				representedBean.setName(list.getName());
				representedBean.setSurname(list.getSurname());

				// The parameter map is fetched by user code. OU_NAME and OU_CODE fill the
				// organizational unit fields, and the whole map is kept as the bean's represented
				// parameters for the detail pane.
				Hashtable<String, String> repMap = Console.getApp().getAuth().getSecCtx().getRepresentedParameters(list.getCode());
				representedBean.setOrganizationalunit_name(repMap.get("OU_NAME"));
				representedBean.setOrganizationalunit_code(repMap.get("OU_CODE"));
				representedBean.setRepresentedParams(repMap);
				result.add(representedBean);
			}
			Paging p = new Paging();
			// The paging count is the number of beans built, so two represented users give a count
			// of 2.
			p.setCount(result.size());
			result.setPaging(p);
			return result;
		} catch (Exception e) {
			// Any failure, including a null list or map, is logged with the search bean and
			// rethrown as an ExceptionConsole wrapping BackendException(0).
			logger.error("Exception during find with represented " + bean,e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

}
