/*
 * Holds one PropertyBean handed over through init and, on request, returns it together with two
 * derived beans whose names add the suffixes _EN and _SP. No service is called, and all the other
 * model operations do nothing, except find, which returns null. Callers therefore need init
 * followed by findChallengeByActiveLanguages.
 */
package com.ibm.igi.jaldefen.pm.console.model.challengerequest;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdChallengeRequestLocalization implements IModel {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Set only by init and null until then, in which case findChallengeByActiveLanguages returns
     * an empty list.
     */
    PropertyBean propBean;


    public BeanList findChallengeByActiveLanguages() throws ExceptionConsole {
        if (propBean == null) {
            return new BeanList();
        }

        // The stored bean comes first, then two new beans that carry only a name. For example,
        // "Q1" yields "Q1", "Q1_EN" and "Q1_SP", and the other fields of the new beans keep their
        // PropertyBean defaults.
        BeanList bl = new BeanList();
        bl.add(propBean);
        PropertyBean b = new PropertyBean();
        b.setName(propBean.getName()+"_EN");
        bl.add(b);
        b = new PropertyBean();
        b.setName(propBean.getName()+"_SP");
        bl.add(b);

        return bl;
    }


    @Override
    public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        return null;
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void init(AbstractBean bean) {
        // The cast throws ClassCastException for any bean that is not a PropertyBean, while null
        // is accepted and clears the stored bean.
        propBean=(PropertyBean) bean;

    }

    @Override
    public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
    }

    @Override
    public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
    }

    @Override
    public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
    }



}
