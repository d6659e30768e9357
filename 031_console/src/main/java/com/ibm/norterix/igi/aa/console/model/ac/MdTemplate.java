/*
 * Reads and creates certification templates through the remote template service. find passes the
 * filter bean and paging straight through and returns the remote list, while insert sends one
 * TemplateBean. Both attach the current session's token and working realm, log any failure and
 * rethrow it as ExceptionConsole.
 */
package com.ibm.norterix.igi.aa.console.model.ac;

import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.interfaces.ITemplate;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Model for templates: only find and insert are supported
 */
public class MdTemplate extends MdCommon implements IModel  {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+"5725-T18\n"
		+"(C)Copyright IBM Corp. 2014-2016.\n"
		+"US Government Users Restricted Rights - Use, duplication or\n"
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	
	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		BeanList beanList = null;
		try{
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
		    // The filter must be a TemplateBean; a wrong type fails the cast here and is reported
		    // as ExceptionConsole, the same as a remote error.
		    beanList = remote.find((TemplateBean) bean, paging, Console.getApp().getAuth().getToken(), 
		    						Console.getApp().getAuth().getWorkingRealm());
			// If the remote call returns null, size() throws here and the caller gets
			// ExceptionConsole rather than a null list.
			logger.debug("Found : " + beanList.size() + " records");
			
		}catch(Exception e){
			logger.error(e.getMessage());
			throw new ExceptionConsole(e);
		}
		return beanList;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		try{
			logger.debug("Template creation started");
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
		    // The second remote argument is passed as null. The NAME attribute is read only for
		    // the debug messages around this call.
		    remote.insert((TemplateBean) bean, null, Console.getApp().getAuth().getToken(), 
		    						Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Template " + bean.getAttribute("NAME") + " created");
		}catch(Exception ex){
			logger.debug("Error creating template " + bean.getAttribute("NAME"));
			// Only the exception message is logged at error level; the full exception reaches the
			// caller inside ExceptionConsole.
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void init(AbstractBean bean) {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	
}
