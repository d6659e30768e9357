/*
 * Declares two operations that every user model built on the common model must supply: setInit,
 * which takes a bean and an initNow flag, and getOUUser, which returns a bean for a given bean.
 */
package com.ibm.igi.jaldefen.pm.console.model.abstracts;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public abstract class AUser extends MdCommon implements IModel, Serializable {

    private static final long serialVersionUID = 9025842630218799966L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

    public abstract void setInit(AbstractBean pBean, boolean initNow);

    public abstract AbstractBean getOUUser(AbstractBean pBean);

}
