/*
 * Searches users by scope and turns visibility results into id and name attribute beans. find
 * copies NAME and CODE from the caller's bean onto a stored search bean, which init can replace,
 * and runs the generic search with it. The stored bean is reused, so its criteria persist from one
 * call to the next. getAllIdVisibilities maps each returned UserBean to an AttributesBean, and the
 * write operations do nothing.
 */
package com.ibm.igi.norterix.reportwizard.model.user;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class MdUser extends GenericModel {
	
	public static final String COPYRIGHT=
			"Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	

	/**
	 * Search criteria reused by every find; init swaps the whole bean and find overwrites its NAME
	 * and CODE.
	 */
	private AbstractBean initBean = new AbstractBean();

	
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		BeanList result = null;
		try {
			// type comes from GenericModel; scopes other than the four below leave result null,
			// and if get yields null the switch throws, which surfaces as ExceptionConsole.
			ScopeType sc = ScopeType.get(super.type);
			switch (sc) {
			case ALL:
			case SELECT_FROM_ALL:
			case VISIBILITY:
			case SELECT_FROM_VISIBILITY:
				// With a null bean the previous criteria are searched unchanged.
				if(bean!=null){
					initBean.setAttribute("NAME", bean.getAttribute("NAME"));
					initBean.setAttribute("CODE", bean.getAttribute("CODE"));
				}
				result= findAbstractBean(this.initBean, false, paging);
				break;
			}
			return result;
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}
	
	// Placeholder: always returns an empty list
	private BeanList<AbstractBean> findAllUserVisibility() {
		BeanList<AbstractBean> result= new BeanList<AbstractBean>();
		return result;
	}
	
	@Override
	public void init(AbstractBean bean) {
		// A null bean keeps the current criteria.
		if(bean!=null) this.initBean=bean;
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public ArrayList<AttributesBean> getAllIdVisibilities() {
		BeanList<AbstractBean> list =null;
		ArrayList<AttributesBean> attrList = null;
		try{
			ScopeType sc = ScopeType.get(type);
			switch (sc) {
			case VISIBILITY:
			case SELECT_FROM_VISIBILITY:
				list= findAllUserVisibility();
				break;
			}

			// Only the two visibility scopes fill list; for other scopes or an empty list the
			// method returns null rather than an empty ArrayList.
			if(list != null && list.size()!=0){
				attrList = new ArrayList<AttributesBean>();
				AttributesBean attrBean = null;
				UserBean appBean = null;
				for(int i=0; i< list.size(); i++){
					// Each entry is cast to UserBean; any other bean type throws
					// ClassCastException, which is caught below and gives null.
					appBean = (UserBean) list.get(i);
					attrBean = new AttributesBean(appBean.getId(), appBean.getName(), null, false);
					attrList.add(attrBean);
				}
			}
			return attrList;
		}catch(Throwable e){
			logger.error("Error during find user visibilities", e);
			return null;
		}
	}
}
