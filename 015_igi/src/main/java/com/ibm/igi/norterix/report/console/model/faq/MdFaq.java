/*
 * Provides an IModel in which every method has an empty body and find always returns null, so
 * callers receive no list and no paging from it.
 */
package com.ibm.igi.norterix.report.console.model.faq;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdFaq implements IModel {

    
    public void delete(AbstractBean bean) throws ExceptionConsole {
	
    }

    public void deleteBL(BeanList bean) throws ExceptionConsole {
	
    }

    /**
     * The raw BeanList return type is why the rawtypes warning is suppressed.
     */
    @SuppressWarnings("rawtypes")
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
	// No BeanList is ever built here, so any caller that reads the result must handle null.
	return null;
    }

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

    public static final String COPYRIGHT = 
	"Licensed Materials - Property of Acme\n"+
	"5725-T18\n"+
	"(C)Copyright Acme Corp. 2014-2016.\n"+
	"US Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n"+
	"\n";	
}
