/*
 * Gives IModel implementations a base in which each data operation, single-bean or BeanList,
 * throws an ExceptionConsole until a subclass overrides it, while init does nothing. A subclass
 * overrides only the operations it supports and must still answer isInitialized.
 */
package com.ibm.igi.toolkit.web.interfaces;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * implement base functionality for model to avoid boilerplate code
 */
public abstract class FastModel implements IModel {
    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

    /**
     * logger for log
     */
    protected transient ILogger logger = LogConsole.getLogger();

    @Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        // A caller of an unsupported find gets an exception, not an empty or null list, so a
        // missing override shows up at once.
        throw new ExceptionConsole("find NOT IMPLEMENTED");
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
        throw new ExceptionConsole("modify NOT IMPLEMENTED");
    }

    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
        // The delete, insert and BeanList variants throw with the bare message "NOT IMPLEMENTED",
        // without the operation name that find and modify include.
        throw new ExceptionConsole("NOT IMPLEMENTED");
    }

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
        throw new ExceptionConsole("NOT IMPLEMENTED");
    }

 
    /**
     * Left empty rather than throwing, so any subclass can be initialised without overriding it.
     */
    @Override
    public void init(AbstractBean bean) {
    }

    /**
     * check if initialized for disable or not add button
     * @return true if the model is initialized
     */
    public abstract boolean isInitialized();

	/**
	 * The BeanList operations are separate from the single-bean ones, so a subclass that overrides
	 * modify, delete or insert must override these too for batch edits.
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		   throw new ExceptionConsole("NOT IMPLEMENTED");		
	}


	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		 throw new ExceptionConsole("NOT IMPLEMENTED");		
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		  throw new ExceptionConsole("NOT IMPLEMENTED");			
	}
}
