/*
 * Console model for the tasks attached to one selected risk, which init stores and every remote
 * call is scoped to. find lists that risk's tasks, insertHier adds a list of tasks to it and
 * deleteBL removes a list from it, all through the remote risk service with the current
 * environment, token and working realm. init must run first with a RiskBean. Without it, find
 * returns null, and the add and remove methods show a localized dialog instead of calling the
 * service.
 */
package com.ibm.igi.jaldefen.rpd.web.model.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRiskTask extends MdCommon implements IModel
{
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "5725-T18\n" +
        "(C)Copyright Example Vendor 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";


	/**
	 * Risk whose tasks are listed and changed; set by init and null until then.
	 */
	private RiskBean riskBean;

    public void delete(AbstractBean bean) throws ExceptionConsole
    {
    }

    public void deleteBL(BeanList bean) throws ExceptionConsole
    {
    	// Returns after the dialog instead of throwing, so the caller sees a normal completion
    	// with nothing removed.
    	if(riskBean==null)
    	{
    		Util.showMessageDialog(Messages.getString("risk.notSelected"));
    		return;
    	}
    	try
    	{
            IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
    		// The whole BeanList goes to the service in one removeTask call, unlike
    		// MdRisk.deleteBL, which loops bean by bean.
    		remote.removeTask(bean, riskBean, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    	}
    	catch(Exception e)
    	{
    		throw new ExceptionConsole(e);
    	}
    }

    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
    {
    	// Null, not an empty list, is what callers get while no risk is selected.
    	if(riskBean==null)
    		return null;
    	try
    	{
    		TaskBean tBean = null;
    		// A null criteria bean is replaced by a new TaskBean, so findTask always gets a
    		// non-null bean.
    		if(bean!=null)
    			tBean = (TaskBean)bean;
    		else
    			tBean = new TaskBean();
    		
            IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
    		return remote.findTask(tBean, riskBean, envBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    	}
    	catch(Exception e)
    	{
    		throw new ExceptionConsole(e);
    	}
    }

    public void init(AbstractBean bean)
    {
    	// A non-RiskBean argument fails here with ClassCastException; passing null clears the
    	// selection.
    	riskBean = (RiskBean)bean;
    }

    public void insert(AbstractBean bean) throws ExceptionConsole
    {
    }

    public void insertBL(BeanList bean) throws ExceptionConsole
    {
    }
    
    public void insertHier(BeanList bean, boolean hier) throws ExceptionConsole
    {
    	if(riskBean==null)
    	{
    		Util.showMessageDialog(Messages.getString("risk.notSelected"));
    		return;
    	}
    	try
    	{
            IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
    		// hier is passed to addTask unchanged; what it changes is decided by the service.
    		remote.addTask(bean, riskBean, hier, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    	}
    	catch(Exception e)
    	{
    		throw new ExceptionConsole(e);
    	}
    }

    public void modify(AbstractBean bean) throws ExceptionConsole
    {
    }

    public void modifyBL(BeanList bean) throws ExceptionConsole
    {
    }
}
