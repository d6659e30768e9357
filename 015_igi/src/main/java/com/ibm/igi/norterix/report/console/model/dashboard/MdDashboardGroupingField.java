/*
 * Serves a report's field list as a paged result through the IModel contract, and only find does
 * any work, since every write and init method has an empty body. find takes the given bean as a
 * ReportBean, or builds a new ReportBean when the bean is null, and attaches a fresh Paging whose
 * count is the size of that report's field list.
 */
package com.ibm.igi.norterix.report.console.model.dashboard;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;

public class MdDashboardGroupingField implements IModel, Serializable {	
	
	private static final long serialVersionUID = -4080648548118470040L;

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	
	/**
	 * The paging argument is not read. The returned list carries a new Paging holding only the
	 * total count, so a report with 7 fields comes back with count 7.
	 */
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		ReportBean rbean = null;
		if(bean == null) {
			rbean = new ReportBean();
		}else {
			// A bean that is not a ReportBean makes this cast throw ClassCastException.
			rbean = ReportBean.class.cast(bean);
		}
		BeanList<ReportFieldBean> fields = rbean.getReportFields();
		Paging p = new Paging();
		p.setCount(fields.size());
		fields.setPaging(p);
		return fields;		
	}

	public void init(AbstractBean bean) {		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
	
	public static String PREFIX = "java.type.";
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme\n"+
		"5725-T18\n"+
		"(C)Copyright Acme Corp. 2014-2016.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n"+
		"\n";	

}
