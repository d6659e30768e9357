/*
 * Keeps the permission list of an impact result and pages through it for the view. initImpactBean
 * replaces the list, using an empty one when the bean or its permission list is null. find takes
 * one page from the list, records the full size in the caller's Paging and returns that page with
 * the Paging attached. The other model operations have no body.
 */
package com.ibm.igi.norterix.rolemining.model.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPermissionBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

public class MdImpactPermissionLight extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * The source list for find. It starts empty and is reassigned only by initImpactBean, which
	 * never sets it to null.
	 */
	BeanList<RMImpactPermissionBean> blResultFilter;

	public MdImpactPermissionLight() {
		blResultFilter = new BeanList<>();
	}

	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	/**
	 * The page bounds are start = (currentPage - 1) * pageSize and end = start + pageSize, capped
	 * at the list size. With 12 items, size 5 and page 3, start is 10 and end is 12, so two items
	 * are returned. On an empty list, page 1 gives an empty page.
	 */
	public BeanList<RMImpactPermissionBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		List<RMImpactPermissionBean> bl =
				blResultFilter
						.subList((p.getCurrentPage() - 1) * p.getPageSize(), (p.getCurrentPage() - 1) * p.getPageSize()
								+ p.getPageSize() > blResultFilter.size() ? blResultFilter.size() :
								(p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize());
		BeanList<RMImpactPermissionBean> blResult = new BeanList<>();
		blResult.addAll(bl);
		// The total, not the page length, goes into the Paging that is returned with the result.
		p.setCount(blResultFilter.size());
		blResult.setPaging(p);
		return blResult;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	public void initImpactBean(RMImpactBean impactBean) {
		blResultFilter =
				impactBean != null && impactBean.getPermissionList() != null ? impactBean.getPermissionList() :
						new BeanList<RMImpactPermissionBean>();
	}
}
