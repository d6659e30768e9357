/*
 * Serves the console's application list by forwarding find, insert, update and delete requests to
 * the remote interface looked up as "ccs.ApplicationEJB", passing the current session's token and
 * working realm with each call. find branches on whether the caller holds the
 * CCS/MANAGE_APPLICATION functionality: holders get the backend's filtered, paged search, and
 * others get one application per resource granted to them, each resolved by name through
 * parseResInternal. modify falls back to insert when the bean has no ID. The list variants loop
 * over the single-bean calls or the remote update, and remote failures are rethrown wrapped in
 * ExceptionConsole.
 */
package com.ibm.igi.jaldefen.ccs.common.model.application;

import com.jaldefen.ccs.common.interfaces.IApplication;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;

public class MdApplication extends MdCommon implements IModel 
{

	private ILogger logger = LogConsole.getLogger();
	


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n"
		+ "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	/**
	 * A null bean is ignored without error. Otherwise the bean is cast to ApplicationBean, so any
	 * other AbstractBean subtype fails with ClassCastException, which is wrapped like a backend
	 * error.
	 */
	public void delete( AbstractBean bean ) throws ExceptionConsole {
		if ( bean == null ) {
			return;
		}
		
		try {
			logger.debug( "Remove OperationsCtrl " + bean.getAttribute("NAME") );
			IApplication remote = (IApplication) InterfaceFactory.getInterface( "ccs.ApplicationEJB" );	
			
			remote.delete((ApplicationBean) bean, null,Console.getApp().getAuth().getToken()
					,Console.getApp().getAuth().getWorkingRealm());
			
			logger.debug( "OperationsCtrl : " + bean.getAttribute("NAME") + " removed" );
		} catch ( Exception ex ) {
			throw new ExceptionConsole( ex );
		}

	}
	
	/**
	 * When bean is null, an empty ApplicationBean takes its place, and it is used as the filter
	 * only in the manager branch.
	 */
	public BeanList find( AbstractBean bean, Paging p ) throws ExceptionConsole {
		
		try {
			IApplication ejb = (IApplication) InterfaceFactory.getInterface("ccs.ApplicationEJB" );
			BeanList<ApplicationBean> result;
				if ( bean == null ) {
					bean = new ApplicationBean();
				}
			
				logger.debug( "Searching for application : " + bean.getAttribute("NAME") );
			
			SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
			ArrayList<String> funct = new ArrayList<String>();
			funct.add("CCS/MANAGE_APPLICATION");
			// One flag is returned per requested functionality, in list order, so index 0 answers
			// for CCS/MANAGE_APPLICATION.
			boolean[] isAppManager = ctx.isFunctionalitiesAuth(funct);


			result = new BeanList();
			// Recupero le risorse interne dell'app
			if (!isAppManager[0]) {
				ArrayList<String> al = ctx.getResources("CCS", "SAP SYSTEM");
				for (int i=0; i<al.size(); i++) {
					// Each resource yields a name-only filter, and the lookup must match exactly
					// one application or the whole search fails instead of returning a partial
					// list. For example, three resources give three lookups and, on success, a
					// result of size three.
					ApplicationBean applBean = parseResInternal(al.get(i));
					BeanList<ApplicationBean> applList = ejb.find(applBean, null,
							Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getWorkingRealm() );
					if (applList.size()!=1) {
						throw new ExceptionConsole(new BackendException("Application not present or not unique"));
					}
					result.add(applList.get(0));
				}
				// A fresh Paging records the count as the number of resources, because this branch
				// builds the whole list itself.
				Paging paging = new Paging();
				paging.setCount(al.size());
				result.setPaging(paging);
				logger.debug( "Founded : " + result.size() + " applications internal resources" );
			}
			else {
				result = ejb.find((ApplicationBean) bean, p,
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm() );
				logger.debug( "Founded : " + result.size() + " applications" );
			}
		    return result;
		} catch ( Exception ex ) {
			throw new ExceptionConsole( ex );
		}

	}
	
	public void insert( AbstractBean bean ) throws ExceptionConsole {
		if ( bean == null ) {
			return;
		}
		
		try {
			logger.debug( "Insert OperationsCtrl " + bean.getAttribute("NAME") );
			IApplication remote = (IApplication) InterfaceFactory.getInterface( "ccs.ApplicationEJB" );	
			
			remote.insert((ApplicationBean) bean, null,Console.getApp().getAuth().getToken()
					,Console.getApp().getAuth().getWorkingRealm());	

			
			logger.debug( "OperationsCtrl " + bean.getAttribute("NAME") + " inserted");
		} catch ( Exception ex ) {
			throw new ExceptionConsole( ex );
		}
	}
	
	/**
	 * A bean without an ID is treated as new and sent to insert, so modify works as a save. The
	 * bean must not be null, because getAttribute is called before any check.
	 */
	public void modify( AbstractBean bean ) throws ExceptionConsole {
		if ( bean.getAttribute("ID") == null ) {
			insert( bean );
			return;
		}
		
		try {
			logger.debug( "Modify OperationsCtrl ");
			IApplication remote = (IApplication) InterfaceFactory.getInterface( "ccs.ApplicationEJB" );	
			
			remote.update((ApplicationBean) bean, null,Console.getApp().getAuth().getToken()
					,Console.getApp().getAuth().getWorkingRealm());

			logger.debug( "Applcation " + bean.getAttribute( "NAME" ) + " modified" );
		} catch ( Exception ex ) {
			throw new ExceptionConsole( ex );
		}
		
	}

	/**
	 * Deletes in list order through delete. A failure stops the loop after the earlier deletes
	 * have already been sent.
	 */
	public void deleteBL( BeanList beanList ) throws ExceptionConsole {
		AbstractBean bean;
		for (int i=0; i<beanList.size(); i++) {
			bean = (AbstractBean)beanList.get(i);
			delete (bean);
		}
	}

	public void init( AbstractBean bean ) {
	}

	public void insertBL( BeanList bean ) throws ExceptionConsole {
	}

	/**
	 * One remote lookup serves every update. Each element must be an ApplicationBean, and if an
	 * update fails midway the earlier ones have already been sent.
	 */
	public void modifyBL( BeanList bean ) throws ExceptionConsole {
		try {
			IApplication remote = (IApplication) InterfaceFactory.getInterface( "ccs.ApplicationEJB" );
			
			for (int i=0; i<bean.size(); i++){
			remote.update((ApplicationBean)bean.get(i), null,Console.getApp().getAuth().getToken()
					,Console.getApp().getAuth().getWorkingRealm());
			}
		} catch ( Exception ex ) {
			throw new ExceptionConsole( ex );
		}	
	}

	/**
	 * Recupera l'oggetto ApplicationBean partendo dalla risorsa interna:
	 * il nome dell'applicazione e' la parte dopo l'ultimo '/'
	 * @param resInt
	 */
    private ApplicationBean parseResInternal(String resInt) {
    	
    	// When resInt has no '/', lastIndexOf returns -1 and the whole string becomes the name.
    	// For example, "a/b/APP1" gives "APP1".
    	ApplicationBean	appBean = new ApplicationBean();
    	int idx1 = resInt.lastIndexOf("/");
    	String appName = resInt.substring(idx1+1);
    	appBean.setName(appName);
    	
    	return appBean;
    }

}
