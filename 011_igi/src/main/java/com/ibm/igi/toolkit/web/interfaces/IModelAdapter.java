/*
 * Gives a do-nothing implementation of the detail, table and tree model interfaces on top of the
 * cached model, so a subclass overrides only the operations it needs. Each method only writes a
 * DEBUG line with the runtime class name and its arguments. find and getRootPath also return a new
 * empty list. findCached and cacheFaultAndUpdate in AbstractCachedIModel call find, so overriding
 * find is what fills the page cache.
 */
package com.ibm.igi.toolkit.web.interfaces;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.IBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Combines the common interfaces used throughout this toolkit, so that the user
 * can override only the desired methods needed for the implementation of the
 * service access.<br>
 * 
 * This is the default implementation, that log at level DEBUG all performed
 * operations:
 * <ul>
 * <li>ITreeModel</li>
 * <li>ITableModel</li>
 * <li>IDetailModel</li>
 * </ul>
 *
 * @param <I> init bean
 * @param <F> find bean
 */
public class IModelAdapter<I extends IBean, F extends IBean> extends AbstractCachedIModel<I, F>
        implements IDetailModel<I, F>, ITableModel<I, F>, ITreeModel<I, F> {
    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

    /**
     * Taken from LogConsole for each instance; every method below writes only to it, at DEBUG
     * level.
     */
    protected transient ILogger logger = LogConsole.getLogger();

    @Override
    public void init(I bean) {
        // getSimpleName gives the name of the runtime subclass, so the log shows which concrete
        // model received the call.
        logger.debug(getClass().getSimpleName() + ": model 'init' with: " + bean);
    }

    @Override
    public void modify(F bean) throws ExceptionConsole {
        logger.debug(getClass().getSimpleName() + ": model 'modify' with: " + bean);
    }

    @Override
    public void delete(F bean) throws ExceptionConsole {
        logger.debug(getClass().getSimpleName() + ": model 'delete' with: " + bean);
    }

    @Override
    public void deleteBeanList(BeanList<F> bean) throws ExceptionConsole {
        logger.debug(getClass().getSimpleName() + ": model 'deleteBeanList' with: " + bean);
    }

    @Override
    public BeanList<F> find(F bean, Paging paging) throws ExceptionConsole {
        logger.debug(getClass().getSimpleName() + ": model 'find' with: " + bean + " and paging: " + paging);
        // A new list on each call, never null and never shared. The paging argument is only
        // logged, not applied, so callers get zero rows until a subclass overrides find.
        BeanList<F> list = new BeanList<F>();

        return list;
    }

    @Override
    public void insert(F bean) throws ExceptionConsole {
        logger.debug(getClass().getSimpleName() + ": model 'insert' with: " + bean);
    }

    @Override
    public void insertBeanList(BeanList<F> bean) throws ExceptionConsole {
        logger.debug(getClass().getSimpleName() + ": model 'insertBeanList' with: " + bean);

    }

    @Override
    public void modifyBeanList(BeanList<F> bean) throws ExceptionConsole {
        logger.debug(getClass().getSimpleName() + ": model 'modifyBeanList' with: " + bean);

    }

    /**
     * The tree form of delete is separate from delete(F): overriding one leaves the other only
     * logging. The recursive flag reaches the log and nothing else.
     */
    @Override
    public void delete(F bean, boolean recursively) throws ExceptionConsole {
        logger.debug(getClass().getSimpleName() + ": model 'delete' with: " + bean + ", recursive: " + recursively);
    }

    @Override
    public BeanList<F> getRootPath() throws ExceptionConsole {
        logger.debug(getClass().getSimpleName() + ": model 'getRootPath'");
        // Empty, never null, so callers can iterate the roots without a null check.
        return new BeanList<F>();
    }

    @Override
    public void move(F node, F parent) throws ExceptionConsole {
        // Nothing is moved; only the node and its target parent are logged.
        logger.debug(getClass().getSimpleName() + ": model 'move' node: " + node + ", to parent: " + parent);
    }
}
