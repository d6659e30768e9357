package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.norterix.scheduler.common.interfaces.IWorkEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <em>Model</em> of an <tt>AbstractView</tt> for the management of the job context.
 * This strange model manipulate only a strings, he don't have any database object, but simply the
 * his goal is used a container for the little string context and all related methods.
 * 
 */
public class MdWorkContext extends MdCommon implements IModel
{
	/**
	 * The returnList is the list of single context, its data stand to be stored into the database.
	 */
	private BeanList<WorkBean> returnList;

	/**
	 * Costante che specifica i dati di copyright della classe.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
									       "5725-T18\n" +
									       "(C)Copyright IBM Corp. 2014-2016.\n" +
								           "US Government Users Restricted Rights - Use, duplication or\n" +
									       "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	
	/**
     * Delete a workBeanContext.
     * When the context has been changed and not yet applayed it is present only into the returnList, 
     * otherwise has been inserted an return the delete of the database link.
     * @param bean A target simple WorkBean context
     * @throw {@link ExceptionConsole}
     */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// A bean without an "ID" attribute is only removed from the cached list, as long as that
		// list is non-empty. Otherwise the context is deleted through the EJB. The bean must not
		// be null.
		if(returnList!=null &&
				!returnList.isEmpty() 
				&& bean.getAttribute("ID")==null )
			returnList.remove(bean);
		else {
			try {
				IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
				itf.deleteContext(((WorkBean)bean).getContext(),Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (Exception e) {
				logger.error(e);
				throw new ExceptionConsole(e);
			}
		}
	}
	
	/**
     * Delete a list of workBeanContext. 
     * @param list A list of target WorkBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("rawtypes")
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// The list must not be null. Each element goes through delete, so entries can mix
		// cache-only and EJB deletions.
		for (int i = 0; i < list.size(); i++) {
			delete((AbstractBean)list.get(i));
		}
	}

	/**
     * Return the list of all context string.
     * When the list is modify and yet not applayed return simple the list present in the returnList, 
     * otherway is necessary make the query for transform all {@link WorkBean} in return.
     * @param pag
     * @return The list WorkBean
     * @throw {@link ExceptionConsole}
     */
	@Override
	public BeanList<WorkBean> find(AbstractBean bean, Paging pag) throws ExceptionConsole {
		try {
			// The first call loads and caches all contexts. Later calls never query again, so the
			// filter bean affects the query only on this first load.
			if(returnList==null){
				IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
				final ArrayList<String> result = itf.findContext(bean==null ? null : ((WorkBean)bean).getContext(), 
						Console.getApp().getAuth().getToken(), 
						Console.getApp().getAuth().getWorkingRealm());
				returnList = new BeanList<WorkBean>();
				// Each context string is wrapped in a WorkBean that has only its context set.
				for(String context : result) {
					WorkBean wb = new WorkBean();
					wb.setContext(context);
					returnList.add(wb);
				}
			} else if (bean!=null && ((WorkBean)bean).getContext() != null && !((WorkBean)bean).getContext().isEmpty()){
				// The '%' characters are stripped and the rest is matched as a case-sensitive
				// substring. For example, "%batch%" becomes "batch" and matches "nightly-batch",
				// while "a%b" becomes "ab".
				String search = ((WorkBean)bean).getContext().replace("%", "");
				BeanList<WorkBean> filterList = new BeanList<WorkBean>();
				WorkBean currWorkBean;
				Iterator<WorkBean> itWk = returnList.iterator();
				while (itWk.hasNext()) {
					currWorkBean = itWk.next();
					if (currWorkBean.getContext() != null &&  currWorkBean.getContext().contains(search)) {
						filterList.add(currWorkBean);
					}
				}
				// The filtered result is a new list, so returnList itself is unchanged.
				return filterList;
			}
			// Without a filter, this returns the cached list itself, so changes made by the caller
			// alter the cache.
			return returnList;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
     * Return the list of all context string, always read from the database.
     * @param bean The WorkBean whose context is used as filter, may be null.
     * @return The list of context strings
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("unchecked")
	public ArrayList<String> findContext(AbstractBean bean) throws ExceptionConsole {
		// This always queries and neither reads nor fills the cached returnList.
		try {
				IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
				return itf.findContext(bean==null ? null : ((WorkBean)bean).getContext(), 
						Console.getApp().getAuth().getToken(), 
						Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	
	/**
     * Do nothing. 
     */
	@Override
	public void init(AbstractBean bean) {}

	/**
     * Do nothing. 
     */
	public void insert(AbstractBean bean) throws ExceptionConsole {}
	
	/**
     * Do nothing. 
     */
	public void insertBL(BeanList list) throws ExceptionConsole {}

	/**
     * Do nothing. 
     */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}

	/**
     * It is used for modify the returnList. 
     * @param list
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {
		// Before the first find there is no cache, and this does nothing. Removing and then
		// re-adding replaces entries equal to those in the list and moves them to the end.
		if(returnList!=null) {
			returnList.removeAll(list);
			returnList.addAll(list);
		}
	}

}
