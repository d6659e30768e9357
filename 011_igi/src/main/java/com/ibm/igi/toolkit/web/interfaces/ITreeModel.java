package com.ibm.igi.toolkit.web.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.IBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * model for tree
 * @param <I>
 * @param <F>
 */
public interface ITreeModel<I extends IBean, F extends IBean> extends ITableModel<I, F> {
    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

    /**
     * called by tree for find the root index
     * 
     * @return all root
     */
    public BeanList<F> getRootPath() throws ExceptionConsole;

    /**
     * delete all path for node
     * @param bean
     * @param recursive
     * @throws ExceptionConsole
     */
    public void delete(F bean, boolean recursive) throws ExceptionConsole;

    /**
     * move node to parent
     * @param node
     * @param parent
     * @throws ExceptionConsole
     */
    public void move(F node, F parent) throws ExceptionConsole;
    
}
