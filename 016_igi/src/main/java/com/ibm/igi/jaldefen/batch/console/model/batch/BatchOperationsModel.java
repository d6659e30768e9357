/*
 * Lists the batch operation codes available for one console as beans. Call init(String) first so
 * the console is set. find then looks up the batch service by name, asks it for every operation
 * code of that console, and wraps each code in a BatchOperationBean in the order returned. It
 * attaches a fresh paging whose count equals the number of beans, and the insert, modify, delete
 * and init(AbstractBean) methods have empty bodies.
 */
package com.ibm.igi.jaldefen.batch.console.model.batch;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.scheduler.ejb.interfaces.IBatch;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchOperationBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.Iterator;

public class BatchOperationsModel implements IModel {

	/**
	 * The serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Set by init(String) on this instance; the console that this instance's find reads.
	 */
	private String console;
	
	/**
	 * Neither argument is read: the paging passed in is replaced, so the caller's Paging object is
	 * left as it was and the result carries its own.
	 */
	public BeanList<BatchOperationBean>  find(AbstractBean bean, Paging paging) throws ExceptionConsole{
		BeanList<BatchOperationBean> beanList = new BeanList<>();
		
		try {
			IBatch ibatch = (IBatch) InterfaceFactory.getInterface("batch.BatchEJB");
			
			ArrayList<Integer> operations = ibatch.getAllOperationCode(console);
			
			Iterator<Integer> iterator = operations.iterator();
			Integer cod;
			
			while (iterator.hasNext ()) {
				  cod = iterator.next ();
				  beanList.add (new BatchOperationBean(cod));
				}
			
		} catch (Exception e) {
			// Any failure in the lookup, the remote call or the loop is wrapped, so callers see
			// only ExceptionConsole and never a partial list.
			throw new ExceptionConsole(e);
		}
		
		// set the pagination for the beanList!
    	paging = new Paging();
    	// With three codes returned the count is 3; no page size or current page is set here.
    	paging.setCount(beanList.size());
    	beanList.setPaging(paging);
		
    	return beanList;
	}

	@Override
	public void init(AbstractBean bean)
	{

	}
	
	/**
	 * Call before find, since find passes this instance's value to getAllOperationCode.
	 */
	public void init(String aConsole)
	{
		console = aConsole;
	}

	public void insert(AbstractBean bean)throws ExceptionConsole {
		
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

}
