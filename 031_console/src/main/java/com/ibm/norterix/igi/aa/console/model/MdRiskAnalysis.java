/*
 * Forwards the console's create, read, update and delete actions, plus the risk-analysis calls, to
 * the access-analysis service looked up under "aa.AccessAnalysisEJB". Every call passes the
 * session token and working realm taken from the console's auth object. Each method looks the
 * service up again, casts the generic bean to the service's bean type, and logs any failure before
 * rethrowing it as ExceptionConsole. The list methods loop over the matching single-bean method.
 * The class keeps no fields of its own between calls.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.interfaces.IAccessAnalysisEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**************************************************************
 * Risk Analysis Model
 **************************************************************/
public class MdRiskAnalysis extends MdCommon implements IModel {
	
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	@Override
	public void delete(AbstractBean ab) throws ExceptionConsole {
		// The cast below is inside the try, so a bean that is not an AARequestBean also ends up as
		// a logged ExceptionConsole rather than a bare ClassCastException.
		try {
			IAccessAnalysisEJB o = (IAccessAnalysisEJB)InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			o.delete((AARequestBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}
	
	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// A null or empty list does nothing and raises no error.
		if (list == null || list.isEmpty())
			return;
		// The first failing delete throws and stops the loop. Deletions already sent for earlier
		// beans are not rolled back here.
		for (Object o : list) {			
			delete((AbstractBean)o);
		}
	}
	
	@Override
	public BeanList<AARequestBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IAccessAnalysisEJB o=(IAccessAnalysisEJB) InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			return o.find((AARequestBean) bean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Returns the list of Long values the service gives for this request. It is passed through
	 * unchanged.
	 */
	public BeanList<Long> findState(AARequestBean bean) throws ExceptionConsole {
		try {
			IAccessAnalysisEJB o=(IAccessAnalysisEJB) InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			return o.findState(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Returns the bean the service sends back, which may be a different object from the one passed
	 * in. Callers should use the return value.
	 */
	public AARequestBean fillRiskAnalysis(AARequestBean bean) throws ExceptionConsole{
		try {
			IAccessAnalysisEJB o = (IAccessAnalysisEJB) InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			return o.fillRiskAnalysis(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Same pattern as fillRiskAnalysis, but it calls the service's fillBlob for the bean's stored
	 * data.
	 */
	public AARequestBean fillBlob(AARequestBean bean) throws ExceptionConsole{
		try {
			IAccessAnalysisEJB o = (IAccessAnalysisEJB) InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			return o.fillBlob(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	@Override
	public void init(AbstractBean ab) {
	}
	
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			IAccessAnalysisEJB o=(IAccessAnalysisEJB) InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			o.insert((AARequestBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	@Override
	public void insertBL(BeanList beanlist) throws ExceptionConsole {
		// A null or empty list is a no-op. A failing insert stops the loop, and earlier inserts
		// stay done.
		if (beanlist == null || beanlist.isEmpty())
			return;
		for (Object ab : beanlist) {
			insert((AbstractBean)ab);
		}
	}
	
	//inserts each request and returns how many were created
	public int insertAccessSummary(BeanList beanlist) throws ExceptionConsole {
		// Counts only inserts whose returned bean is non-null. For example, with three beans where
		// the service returns null for the second, the result is 2.
		int ris=0;
		if (beanlist == null || beanlist.isEmpty())
			return ris;
		// Unlike insertBL, this calls the service directly so it can see each returned bean. A
		// thrown error aborts the remaining inserts and the partial count is lost.
		for (Object ab : beanlist) {
			try {
				IAccessAnalysisEJB o=(IAccessAnalysisEJB) InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
				AARequestBean d = o.insert((AARequestBean)ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				if ( d != null )
					ris++;
			}
			catch (Exception e) {
				logger.error(e);
				throw new ExceptionConsole(e);
			}
		}
		return ris;
	}
	
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IAccessAnalysisEJB o=(IAccessAnalysisEJB) InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			o.modify((AARequestBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
	
	/**
	 * Passes a criteria bean rather than a request bean. Any result comes from the service alone.
	 */
	public void invalidateCriteria(AACriteriaBean criteria) throws ExceptionConsole {
		try {
			IAccessAnalysisEJB o=(IAccessAnalysisEJB) InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			o.invalidateCriteria(criteria, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Same as invalidateCriteria, but for a dataset bean.
	 */
	public void invalidateDataset(AADatasetBean dataset) throws ExceptionConsole {
		try {
			IAccessAnalysisEJB o=(IAccessAnalysisEJB) InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			o.invalidateDataset(dataset, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
}
