/*
 * Serves a report's filter list for paged display without any remote call. find takes the filters
 * already held by the ReportBean it is given and gives that list a new Paging whose count is the
 * list size.
 */
package com.ibm.igi.norterix.report.console.model.report;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;

public class MdReportFilter implements IModel, Serializable{

	private static final long serialVersionUID = -5533898132577211748L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + 
		      "US Government Users Restricted Rights - Use, duplication or\n" +
		      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
		      "\n";  


	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * The paging argument is ignored. A null bean is replaced by a new ReportBean, and a bean of
	 * any other class throws ClassCastException straight to the caller, unwrapped.
	 */
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		ReportBean rbean = null;
		if (bean == null){
			rbean = new ReportBean();
			
		}
		else
			rbean = ReportBean.class.cast(bean);
		BeanList<ReportFilterBean> filter = rbean.getReportFilters();
		Paging p = new Paging();
		// The count is the size of the list as held, for example 3 for three filters, so the
		// caller sees the whole list as one page.
		p.setCount(filter.size());
		filter.setPaging(p);
		return filter;
	}


	@Override
	public void init(AbstractBean bean) {
		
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

}
