/*
 * Serves the person list of an impact result to the view in pages. initImpactBean loads the list
 * from the bean, or sets an empty one when the bean or its person list is null. find slices out
 * the asked-for page, sets the total count on the caller's Paging and returns the page together
 * with that Paging. Insert, modify, delete and init do nothing here.
 */
package com.ibm.igi.norterix.rolemining.model.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPersonBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

public class MdImpactPersonLight extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Every person in the current impact result. Both the constructor and initImpactBean keep it
	 * non-null, so find can always read its size.
	 */
	BeanList<RMImpactPersonBean> blResultFilter;

	public MdImpactPersonLight() {
		blResultFilter = new BeanList<>();
	}

	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	/**
	 * The slice runs from (currentPage - 1) * pageSize up to that plus pageSize, cut back to the
	 * list size. For example, 7 people with page size 3 on page 3 gives indexes 6 to 7, which is
	 * one person. The bean argument plays no part.
	 */
	public BeanList<RMImpactPersonBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		List<RMImpactPersonBean> bl =
				blResultFilter
						.subList((p.getCurrentPage() - 1) * p.getPageSize(), (p.getCurrentPage() - 1) * p.getPageSize()
								+ p.getPageSize() > blResultFilter.size() ? blResultFilter.size() :
								(p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize());
		BeanList<RMImpactPersonBean> blResult = new BeanList<>();
		blResult.addAll(bl);
		// The count is the full list size, so the view can work out the number of pages. The same
		// Paging object is set on the result.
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
				impactBean != null && impactBean.getPersonList() != null ? impactBean.getPersonList() :
						new BeanList<RMImpactPersonBean>();
	}
}
