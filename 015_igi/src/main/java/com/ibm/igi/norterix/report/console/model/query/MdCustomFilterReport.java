/*
 * Read-only model listing the reports linked to one custom filter. find hands a FilterBean that
 * already has an id to MdCustomFilter.findReport and returns its result. For a null bean or a
 * filter without an id, it returns an empty list. All insert, modify and delete operations, and
 * init, do nothing.
 */
package com.ibm.igi.norterix.report.console.model.query;

import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;

public class MdCustomFilterReport extends MainModel implements IModel, Serializable
{
	public static final String COPYRIGHT			= "Licensed Materials - Property of Acme Software\n" + "5725-T18\n" + "(C)Copyright Acme Software 2014-2016.\n"
															+ "US Government Users Restricted Rights - Use, duplication or\n"
															+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	private static final long	serialVersionUID	= -5005024680224489348L;
	
	@Override
	public void init(AbstractBean bean)
	{
	}

	public void delete(AbstractBean bean) throws ExceptionConsole
	{
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole
	{
	}

	@Override
	@SuppressWarnings("unchecked")
	public BeanList<ReportBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
	    // The null check short-circuits before the cast. A non-null bean that is not a FilterBean
	    // throws ClassCastException, and an unsaved filter with a null id yields no reports. The
	    // paging argument is ignored.
	    if(bean != null && FilterBean.class.cast(bean).getId() != null)
	    {
	        MdCustomFilter mdCustomFilter = new MdCustomFilter();
	        return mdCustomFilter.findReport(FilterBean.class.cast(bean));   
	    }
	    
	    return new BeanList<ReportBean>();
	}

	public void insert(AbstractBean bean) throws ExceptionConsole
	{
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole
	{
	}

	public void modify(AbstractBean bean) throws ExceptionConsole
	{
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole
	{
	}	

}
