package com.ibm.igi.jaldefen.swim.console.model;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.Arrays;
import java.util.List;

/**
 * Base model: forwards the AbstractBean operations to their FrontendBean
 * counterparts, which do nothing by default.
 */
public abstract class Model implements IModel {

	public static final String COPYRIGHT =  "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	/**
	 * Marked transient so the logger is left out of the model's serialized state.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	
	
	/**
	 * Attaches paging information to the list; count and page size are set
	 * to the list size.
	 * 
	 * @param beanList The list to attach the paging to
	 * @param pag An instance of entity paging, or null for a new default one.
	 */
	protected void addPaging(BeanList<? extends FrontendBean> beanList, Paging pag) {
		if (pag == null) {
			pag = new Paging();
		}
		// Count and page size are both the list size, so the whole list is one page. For example,
		// 25 beans gives count 25 and page size 25. A Paging passed in is changed in place.
		pag.setCount(beanList.size());
		pag.setPageSize(beanList.size());
		beanList.setPaging(pag);
	}
	
	/**
	 * Performs a search and returns the matching entities as a BeanList.
	 *  
	 * @param bean
	 * @param paging
	 * @return beanList
	 * @throws ExceptionConsole in case of error
	 */
	public abstract BeanList<? extends FrontendBean> find(FrontendBean bean, Paging paging) throws ExceptionConsole;
	
	
	
	
	

	/**
	 * Final bridges cast to FrontendBean and delegate; subclasses override the FrontendBean
	 * overloads instead. A bean that is not a FrontendBean fails with ClassCastException.
	 */
	@Override
	public final BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return find((FrontendBean)bean, paging);
	}

	public final void modify(AbstractBean bean) throws ExceptionConsole {
		modify((FrontendBean) bean);		
	}
	public final void delete(AbstractBean bean) throws ExceptionConsole {
		delete((FrontendBean) bean);
	}
	public final void insert(AbstractBean bean) throws ExceptionConsole {
		insert((FrontendBean)bean);
	}
	public final void init(AbstractBean bean) {
		init((FrontendBean)bean);
	}

	
	
	
	
	

	
	/**
	 * Batch operations do nothing unless a subclass overrides them.
	 */
	public void modifyBL(BeanList beanList) throws ExceptionConsole{
		// non funzionalita di default
	}
	
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole{
		// non funzionalita di default
	}
	
	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole{
		// non funzionalita di default
	}
	
	
	

	/**
	 * Does nothing by default; models that support modify, delete, insert or init override these.
	 */
	public void modify(FrontendBean bean) throws ExceptionConsole {
		
	}

	

	public void delete(FrontendBean bean) throws ExceptionConsole {
		
	}



	public void insert(FrontendBean bean) throws ExceptionConsole {
		
	}

	
	public void init(FrontendBean bean) {
		
	}
	
	public List<String> getApplicationsInUse() throws ExceptionConsole {
		// Fixed-size single-element list; add or remove throws UnsupportedOperationException.
		return Arrays.asList(new String[]{IdeasApplications.ACCESSREQUESTS.getName()});
	}
	
	public String getApplicationVersion() {
		// No version is reported; callers always get null.
		return null;
	}
	
	

}
