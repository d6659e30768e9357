/*
 * Exposes the custom filters held by a ReportFilterBean as a single-page list. init stores that
 * bean and find reads from it, so find before a non-null init throws NullPointerException. All
 * write operations do nothing.
 */
package com.ibm.igi.norterix.reportwizard.model.customfilter;

import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdCustomFilter implements IModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	public final static String KEY = "VALUE";
	public final static String NAME = "NAME";
	public final static String DESCRIPTION = "DESCRIPTION";
	
	/**
	 * Null until init receives a non-null bean.
	 */
	private ReportFilterBean reportFilterBean;
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// Nothing
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// Nothing
	}

	@Override
	public BeanList find(AbstractBean element, Paging paging) throws ExceptionConsole {
		// The list comes straight from the filter bean, and its paging is replaced below.
		BeanList<PropertyBean> result=reportFilterBean.getCustomExtractedFilters();
		Paging newPage=new Paging();
		// Page size and count both equal the list size, so four filters give pageSize 4, count 4
		// and one page; an empty list gives 0 for both.
		newPage.setPageSize(result.size());
		newPage.setCount(result.size());
		newPage.setSinglePage(true);
		result.setPaging(newPage);
		return result;
	}

	@Override
	public void init(AbstractBean parameters) {
		if (parameters != null) {
			// Class.cast throws ClassCastException for any bean that is not a ReportFilterBean. A
			// null argument keeps the previous bean.
			reportFilterBean = ReportFilterBean.class.cast(parameters);
		}
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		// Nothing
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		// Nothing
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		// Nothing
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// Nothing
	}
}
