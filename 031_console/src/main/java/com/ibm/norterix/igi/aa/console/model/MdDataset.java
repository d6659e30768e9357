/*
 * Forwards what-if analysis definitions to the remote dataset service for the console, adding the
 * session token and working realm to every call. The bulk methods deleteBL and insertBL loop over
 * a list and call the single-item methods one at a time. modify falls back to insert when a
 * definition has no id yet. insert fills in a missing creation date and creation user before
 * sending. Remote failures are logged and rethrown as ExceptionConsole, except in the two boolean
 * checks, which log the failure and return false.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.interfaces.IDatasetEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.Date;

/**
 * Model per la gestione dei what-if analyses
 */
public class MdDataset extends MdCommon implements IModel {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public static final int WHITE_LIST = 1;
	public static final int BLACK_LIST = 0;
	
	public static final int PERSON_BEAN = 2;
	public static final int OU_BEAN = 3;
	public static final int APP_BEAN = 4;
	public static final int ENTITLEMENT_BEAN = 5;
	/**
	 * Default constructor
	 */
	public MdDataset() {
		super();
	}

	/**
	 * Delete single what-if analysis definition
	 */
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			remote.delete((AADatasetBean) ab, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Delete selected what-if analysis definition 
	 */

	public void deleteBL(BeanList list) throws ExceptionConsole {
		// Items are deleted with one remote call each, in list order. A failure throws out of the
		// loop, so items before it stay deleted and the rest are not touched.
		if (list == null || list.isEmpty()) {
			return;
		} else {

			int i = 0;
			while (i < list.size()) {
				delete((AbstractBean) list.get(i));
				i++;
			}
		}
	}

	/**
	 * find what-if analyses
	 */
	@Override
	public BeanList<AADatasetBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			return remote.find((AADatasetBean) bean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void init(AbstractBean bean) {

	}

	/**
	 * Insert what-if analysis
	 */
	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			// Only missing values are filled, directly on the caller's bean: the creation date
			// becomes the current time, and the creation user becomes the session's CODE user
			// parameter. Values that are already set are kept.
			if(((AADatasetBean)ab).getCreationDate()==null)((AADatasetBean)ab).setCreationDate(new Date());
			if(((AADatasetBean)ab).getCreationUser()==null)((AADatasetBean)ab).setCreationUser(Console.getApp().getAuth().getUserParameter("CODE"));
			remote.insert((AADatasetBean) ab, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Insert selected what-if analysis
	 */
	public void insertBL(BeanList list) throws ExceptionConsole {
		// Works like deleteBL: a null or empty list does nothing, and a failure stops at that item
		// while earlier inserts are kept.
		if (list == null || list.isEmpty())
			return;

		int i = 0;
		while (i < list.size()) {
			insert((AbstractBean) list.get(i));
			i++;
		}
	}

	/**
	 * Insert automatic what-if analysis definition
	 * @param beanlist		What-if definition
	 * @throws ExceptionConsole
	 */
	public int insertAutomatic(BeanList<AADatasetBean> beanlist) throws ExceptionConsole {
		// A null or empty list returns 0 without contacting the service. Otherwise the method
		// returns the service's int, and the session's CODE parameter is passed as the creating
		// user.
		if(beanlist == null || beanlist.isEmpty()) return 0;
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			return remote.insertAutomatic(beanlist, Console.getApp().getAuth().getUserParameter("CODE"), 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * modify existing what-if analysis definition, or insert it if it has no id
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		AADatasetBean temp = (AADatasetBean) bean;
		// A definition with a null id goes through insert, which applies the creation defaults,
		// instead of a remote modify.
		if (temp.getId() == null) {
			insert(bean);
			return;
		}
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			remote.modify((AADatasetBean) bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Find what-if analysis types
	 * @return						What-if analysis types
	 * @throws ExceptionConsole
	 */
	public BeanList<String> findTypes() throws ExceptionConsole {
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			return remote.findTypes(Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Check if the what-if analysis name exists
	 * @return			true if exists, false otherwise
	 */
	public boolean checkNameExistance(AADatasetBean bean){
		// Returns false when the check itself fails, so a failed lookup gives the same answer as a
		// name that does not exist.
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			return remote.checkNameExistance(bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}
	
	/**
	 * Find if requests are complete
	 * @param bean					What-if analysis definition
	 * @return						true if requests are complete, false otherwise
	 */
	public boolean findCompleteRequests(AADatasetBean bean){
		// A failed call also returns false, the same answer as incomplete requests.
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			return remote.findCompleteRequests(bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}

}
