/*
 * Pages through the removable list of an impact result. initImpactBean takes that list from the
 * bean, falling back to an empty list when the bean or the list is null. find then returns one
 * page of it as a new BeanList, with the caller's Paging updated to the total count and attached
 * to the result. The remaining model methods are empty.
 */
package com.ibm.igi.norterix.rolemining.model.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactRemovableBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

public class MdImpactRemovableLight extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * The complete removable list that find slices. It is non-null from construction onward,
	 * because initImpactBean substitutes an empty list for a null one.
	 */
	BeanList<RMImpactRemovableBean> blResultFilter;

	public MdImpactRemovableLight() {
		blResultFilter = new BeanList<>();
	}

	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	/**
	 * Start index is (currentPage - 1) * pageSize and the end is capped at the list size. For
	 * example, 40 items with page size 15 on page 3 gives start 30 and end min(45, 40) = 40, so
	 * ten items come back. Only the Paging is used, not the bean.
	 */
	public BeanList<RMImpactRemovableBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		List<RMImpactRemovableBean> bl =
				blResultFilter
						.subList((p.getCurrentPage() - 1) * p.getPageSize(), (p.getCurrentPage() - 1) * p.getPageSize()
								+ p.getPageSize() > blResultFilter.size() ? blResultFilter.size() :
								(p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize());
		BeanList<RMImpactRemovableBean> blResult = new BeanList<>();
		blResult.addAll(bl);
		// The whole list size is recorded, not the page length, on the caller's Paging object.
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
				impactBean != null && impactBean.getRemovableList() != null ? impactBean.getRemovableList() :
						new BeanList<RMImpactRemovableBean>();
	}
}
