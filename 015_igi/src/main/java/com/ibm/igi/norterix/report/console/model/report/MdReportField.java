/*
 * Serves a report's field list for paged display without any remote call. find takes the fields
 * already held by the ReportBean it is given and gives that list a new Paging whose count is the
 * list size.
 */
package com.ibm.igi.norterix.report.console.model.report;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;

public class MdReportField implements IModel, Serializable {
	private static final long serialVersionUID = -4080648548118470040L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + 
		      "US Government Users Restricted Rights - Use, duplication or\n" +
		      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
		      "\n";  

	public static String PREFIX = "java.type.";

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
		BeanList<ReportFieldBean> fields = rbean.getReportFields();
		Paging p = new Paging();
		// The count is the size of the list as held, for example 5 for five fields, so the caller
		// sees the whole list as one page.
		p.setCount(fields.size());
		fields.setPaging(p);
		return fields;
		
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
