/*
 * Lists the fields carried by a QueryBean without any remote call. find copies getQueryFields into
 * a new BeanList and sets a Paging whose count is the number of fields; MdQuery.findQueryFields
 * returns this list. PREFIX is the message-key prefix that MdQuery.findQueryType filters on. The
 * other model operations are empty.
 */
package com.ibm.igi.norterix.report.console.model.query;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;

public class MdQueryProperty extends MainModel implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	private static final long serialVersionUID = -4778870693572062709L;
	  /**
	   * Public and not final; findQueryType reads it on every call.
	   */
	  public static String PREFIX = "java.type.";

	/**
	 * A null bean gives an empty list with no paging set. Otherwise the paging argument is ignored
	 * and the count equals the list size, so 4 fields give a list of 4 with count 4.
	 */
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		QueryBean queryBean = null;
	    if (bean != null) {
	    	queryBean = QueryBean.class.cast(bean);
	    	BeanList<ReportFieldBean> result = new BeanList<ReportFieldBean>();
	    	result.addAll(queryBean.getQueryFields());
	    	Paging p = new Paging();
	    	p.setCount(result.size());
	    	result.setPaging(p);
	    	return result;
	    } else {
			return new BeanList<QueryBean>();
		}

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

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

}
