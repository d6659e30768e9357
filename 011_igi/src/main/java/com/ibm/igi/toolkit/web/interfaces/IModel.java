package com.ibm.igi.toolkit.web.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * model interface called by table
 */
public interface IModel {
	/**
	 * Copyright
	 */
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";
	
    /**
     * find function called by the table for every search action
     * @param bean
     * @param paging
     * @return result of search with limit from paging
     * @throws ExceptionConsole 
     */
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole;
	
	/**
	 * modify function called by detail for every modify action
	 * @param bean modified
	 * @throws ExceptionConsole 
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole;
	
	/**
	 * delete function called by table for every delete and copy action
	 * @param bean
	 * @throws ExceptionConsole 
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole;

	/**
	 * copy function called by table for every insert and copy action
	 * @param bean
	 * @throws ExceptionConsole 
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole;

	/**
	 * initialize detail with this bean
	 * @param bean
	 */
	public void init(AbstractBean bean);

	
	/**
	 * List form of modify, taking a whole BeanList instead of one bean. FastModel throws for it
	 * unless overridden.
	 */
	public void modifyBL(BeanList<?> bean) throws ExceptionConsole;

	/**
	 * List form of delete. FastModel throws for it unless overridden.
	 */
	public void deleteBL(BeanList<?> bean) throws ExceptionConsole;

	/**
	 * List form of insert. FastModel throws for it unless overridden.
	 */
	public void insertBL(BeanList<?> bean) throws ExceptionConsole;	

	/**
	 * The bean whose rows the model holds (e.g. the account configuration of an account list),
	 * for models initialised on one; null for the others.
	 */
	public default Object getColl() {
		return null;
	}

}
