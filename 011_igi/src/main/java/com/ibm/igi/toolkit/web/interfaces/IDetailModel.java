package com.ibm.igi.toolkit.web.interfaces;

import com.jaldefen.toolkit.common.IBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Detail model
 * 
 * @param <I> init bean
 * @param <F> find bean
 */
public interface IDetailModel<I extends IBean, F extends IBean> {
    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

    /**
     * initialize detail with this bean 
     * 
     * @param bean
     */
    void init(I bean);
    
    /**
     * modify bean
     * @param bean
     * @throws ExceptionConsole
     */
    void modify(F bean) throws ExceptionConsole;

   
}
