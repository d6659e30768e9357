/*
 * Holds a full list and a page-sized view of scheduled job beans, and can cut one page out of the
 * full list. find returns null when the bean is null or not a BatchOperationBean, and otherwise a
 * new empty list; it reads neither stored list. selectPage refills pagedBeanList from beanList
 * using the caller's page size and current page, and writes the count, page total and in-page
 * count back into that same Paging. The insert, modify and delete methods have empty bodies.
 */
package com.ibm.igi.jaldefen.batch.console.model.batch;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchOperationBean;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchScheduledJobBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class BatchScheduledJobsModel implements IModel{
	
	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	protected BeanList<BatchScheduledJobBean> beanList;
	protected BeanList<BatchScheduledJobBean> pagedBeanList;
	
	//The size of the page
	protected final int PAGE_SIZE = 300;
	
	
	/**
	 * Both lists start empty, so selectPage on a new instance takes the empty branch.
	 */
	public BatchScheduledJobsModel () {
		beanList = new BeanList<BatchScheduledJobBean> ();
		pagedBeanList = new BeanList<BatchScheduledJobBean> ();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	public BeanList<BatchScheduledJobBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		BeanList<BatchScheduledJobBean> ret = new BeanList<BatchScheduledJobBean> ();
		
		if (null == bean) {
			return null;
		}
		
		if (!(bean instanceof BatchOperationBean)) {
			return null;
		}
		
		return ret;
	}

	@Override
	public void init(AbstractBean bean) {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}
	
	protected void selectPage (Paging paging) {
		
		// Clearing first keeps the previous page out of the new one, also when the early return
		// below is taken.
		pagedBeanList.clear();
		
		//Important: set the paging object of the new BeanList!
		int maxPage = 0;
		
		if (beanList.size() == 0) {
			//If the main BeanList is empty the paging object has to be empty;
			paging.setCount(0);
			paging.setTotNoPages(0);
			paging.setHasCount(false);
			pagedBeanList.setPaging(paging);
			
			return;
		}
			
		// Pages count from 1: with page size 50, page 3 starts at index 100.
		int startIndex = (paging.getPageSize()*(paging.getCurrentPage()-1));
		
		// The page total uses PAGE_SIZE, not the Paging page size, and rounds up: 601 beans give
		// 601/300 = 2 plus 1 for the remainder, so 3 pages, while 600 give exactly 2.
		maxPage = beanList.size()/this.PAGE_SIZE;
		
		if (beanList.size() % this.PAGE_SIZE != 0) {
			maxPage += 1;
		}
		
		// The last page may be short: 120 beans with page size 50 put page 3 at index 100, holding
		// min(20, 50) = 20 beans.
		int countInPage = Math.min(beanList.size() - startIndex, paging.getPageSize());
		
        //Setting attributes
        paging.setCount(beanList.size());
        paging.setTotNoPages(maxPage);
        paging.setCountInPage(countInPage);
        paging.setHasCount(true);
        
        for (int i = startIndex; i <startIndex+countInPage; i++) {
        	pagedBeanList.add(beanList.get(i));
        }
        
        // The caller's own Paging object is attached, so the values set above are visible through
        // both references.
        pagedBeanList.setPaging(paging);
		
	}

}
