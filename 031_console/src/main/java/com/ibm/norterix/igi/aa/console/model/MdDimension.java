/*
 * Supplies a fixed list of five parameter beans, typed 0 to 4 with localized names, as the data
 * behind a console model. find is the only method with a body: it builds the list fresh on each
 * call and, when paging is given, returns just the requested page. The insert, modify, delete and
 * init methods leave everything untouched.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

@SuppressWarnings({ "unused", "rawtypes" })
public class MdDimension extends MdCommon implements IModel{

	public static final String COPYRIGHT = "" +
			"Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(@SuppressWarnings("rawtypes") BeanList list) throws ExceptionConsole {

	}

	// Ignores the bean argument, so every call returns the same five entries in type order, no
	// matter what search values the bean holds.
	@Override
	public BeanList<AAParamBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		BeanList<AAParamBean> bl = new BeanList<AAParamBean>();
		
		// Each type code matches its message key suffix, so an entry's list index equals its type.
		AAParamBean paramOU = new AAParamBean();
		paramOU.setName(Messages.getString("default.type.0"));
		paramOU.setType(0);
		bl.add(paramOU);
		
		AAParamBean paramPerson = new AAParamBean();
		paramPerson.setName(Messages.getString("default.type.1"));
		paramPerson.setType(1);
		bl.add(paramPerson);

		AAParamBean paramApplication = new AAParamBean();
		paramApplication.setName(Messages.getString("default.type.2"));
		paramApplication.setType(2);
		bl.add(paramApplication);
		
		AAParamBean paramProfile = new AAParamBean();
		paramProfile.setName(Messages.getString("default.type.3"));
		paramProfile.setType(3);
		bl.add(paramProfile);
		
		AAParamBean paramAssignment = new AAParamBean();
		paramAssignment.setName(Messages.getString("default.type.4"));
		paramAssignment.setType(4);
		bl.add(paramAssignment);

		List<AAParamBean> blPaging;
		// currentPage is 1-based; e.g. page 2 with page size 3 gives start min(3, 5) = 3 and end 6
		// capped to 5, so only types 3 and 4 come back, and a page past the end starts and ends at
		// 5 and comes back empty.
		if(paging!=null){
			paging.setCount(bl.size());
			blPaging = bl.subList(Math.min((paging.getCurrentPage()-1)*paging.getPageSize(), bl.size()), (paging.getCurrentPage()-1)*paging.getPageSize()+paging.getPageSize()>bl.size()?bl.size():(paging.getCurrentPage()-1)*paging.getPageSize()+paging.getPageSize());
		}
		else{
			blPaging=bl;
		}

		// subList returns a plain List, so the page is copied into a new BeanList that can carry
		// the paging.
		BeanList<AAParamBean> blResult = new BeanList<AAParamBean>();
		blResult.addAll(blPaging);
		if(paging!=null)
			blResult.setPaging(paging);

		return blResult;
	}

	public void init(AbstractBean bean) {		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(@SuppressWarnings("rawtypes") BeanList list) throws ExceptionConsole {

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

}
