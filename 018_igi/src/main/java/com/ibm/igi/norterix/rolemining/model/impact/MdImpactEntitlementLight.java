/*
 * Holds the entitlement list from an impact result and serves it one page at a time.
 * initImpactBean loads the list; until it is called, or when the bean or its list is null, the
 * list is empty. find cuts the requested page from that list, stores the total count in the given
 * Paging and returns the page with that Paging attached.
 */
package com.ibm.igi.norterix.rolemining.model.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

public class MdImpactEntitlementLight extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * The full list that find pages over. It is never null, because the constructor and
	 * initImpactBean both fall back to an empty list.
	 */
	BeanList<RMImpactEntitlementBean> blResultFilter;

	public MdImpactEntitlementLight() {
		blResultFilter = new BeanList<>();
	}

	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	/**
	 * The start is (currentPage - 1) * pageSize and the end is capped at the list size. For
	 * example, page 3 with size 10 over 25 items gives start 20 and end min(30, 25) = 25, so five
	 * items come back. The bean argument is not read.
	 */
	public BeanList<RMImpactEntitlementBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		List<RMImpactEntitlementBean> bl =
				blResultFilter
						.subList((p.getCurrentPage() - 1) * p.getPageSize(), (p.getCurrentPage() - 1) * p.getPageSize()
								+ p.getPageSize() > blResultFilter.size() ? blResultFilter.size() :
								(p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize());
		BeanList<RMImpactEntitlementBean> blResult = new BeanList<>();
		blResult.addAll(bl);
		// The count is the size of the whole list, not of this page. The caller's Paging object is
		// changed in place.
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
				impactBean != null && impactBean.getEntitlementList() != null ? impactBean.getEntitlementList() :
						new BeanList<RMImpactEntitlementBean>();
	}
}
