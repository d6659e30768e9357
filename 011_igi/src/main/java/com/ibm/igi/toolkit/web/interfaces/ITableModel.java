package com.ibm.igi.toolkit.web.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.IBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * model for table
 * @param <I>
 * @param <F>
 */
public interface ITableModel<I extends IBean, F extends IBean> extends IDetailModel<I, F> {
    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

    /**
     * find function called by the table for every search action
     * 
     * @param bean
     * @param paging
     * @return result of search with limit from paging
     * @throws ExceptionConsole
     */
    public BeanList<F> find(F bean, Paging paging) throws ExceptionConsole;

    /**
     * modify function called by detail for every modify action
     * 
     * @param bean
     *            modified
     * @throws ExceptionConsole
     */
    public void modifyBeanList(BeanList<F> bean) throws ExceptionConsole;

    /**
     * delete function called by table for every delete and copy action
     * 
     * @param bean
     * @throws ExceptionConsole
     */
    public void delete(F bean) throws ExceptionConsole;
    
    /**
     * List form of delete. IModelAdapter implements it by logging only.
     */
    public void deleteBeanList(BeanList<F> bean) throws ExceptionConsole;
    
    /**
     * copy function called by table for every insert and copy action
     * 
     * @param bean
     * @throws ExceptionConsole
     */
    public void insert(F bean) throws ExceptionConsole;

    /**
     * List form of insert. Unlike IModel, these methods take the typed bean F rather than
     * AbstractBean.
     */
    public void insertBeanList(BeanList<F> bean) throws ExceptionConsole;
}
