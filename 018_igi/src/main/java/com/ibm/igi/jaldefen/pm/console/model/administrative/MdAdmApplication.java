/*
 * Looks up applications through the remote administrative application service and wraps any
 * failure in ExceptionConsole after logging it. Only find has a body; the other IModel methods are
 * empty, so insert, modify, delete and their list forms leave data unchanged.
 */
package com.ibm.igi.jaldefen.pm.console.model.administrative;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdAdmApplication extends MdCommon implements IModel{
	
			
	public MdAdmApplication() {
		
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
			
			
		try {
			
			
			// A null filter becomes an empty ApplicationBean, so the NAME read in the log line and
			// the cast in the remote call both work.
			if(bean == null ) bean = new ApplicationBean();
			logger.debug("Find with administrative application : "+bean.getAttribute("NAME"));
			
			// Without caller paging, at most 100 rows are requested.
			if(p==null ){
				p = new Paging();
				p.setPageSize(100);
			}
			
			IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.administrative.ApplicationAdmEJB");
			// The session token and client info of the current console user go with the call; the
			// second argument is left null.
			BeanList result = remote.find((ApplicationBean)bean,null,p,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
				logger.debug("Data found " + result.size());	
			
			return result;
			
		} catch (Exception ex) {
			
			logger.error(ex);
			throw new ExceptionConsole(ex);
			
		}
	}
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	public void insertBL(BeanList bl) throws ExceptionConsole {

			
	}

	public void modifyBL(BeanList bl) throws ExceptionConsole {


	}
	
	public void deleteBL(BeanList bl) throws ExceptionConsole {

	}

	public void init(AbstractBean bean) {
	
	}

}
