/*
 * Lists the tasks of one user through the remote task service; find is the only method with a
 * body, and every write operation does nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdUserTask extends MdCommon implements IModel
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    /**
     * Set by init; a null argument leaves the previous user in place.
     */
    private UserBean userBean;

    @SuppressWarnings(
    { "unchecked", "rawtypes" })
    public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole
    {
        // A null filter returns an empty list without a remote call.
        if (bean == null)
            return new BeanList();

        try
        {

            ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
            // Ignores the caller's paging and asks for up to Integer.MAX_VALUE rows, so all
            // matching tasks for the user come back in one list.
            BeanList<TaskBean> result = remote.findTaskByUser((TaskBean) bean, null, userBean, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            return result;

        }
        catch (Exception ex)
        {
            // Failures are logged and turned into an empty list, so a caller sees a service error
            // the same as a user with no tasks.
            logger.error(ex);
            return new BeanList();
        }

    }

    public void modify(AbstractBean bean) throws ExceptionConsole
    {

    }

    public void delete(AbstractBean bean) throws ExceptionConsole
    {
       
    }

    public void insert(AbstractBean bean) throws ExceptionConsole
    {

    }

    public void init(AbstractBean bean)
    {
        if (bean != null)
        {
            userBean = (UserBean) bean;
        }
    }

    public void modifyBL(BeanList<?> beanList) throws ExceptionConsole
    {

    }

    public void deleteBL(BeanList<?> beanList) throws ExceptionConsole
    {

    }

    public void insertBL(BeanList<?> beanList) throws ExceptionConsole
    {

    }

}
