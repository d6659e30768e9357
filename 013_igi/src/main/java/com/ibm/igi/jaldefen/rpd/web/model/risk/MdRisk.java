/*
 * Console model that forwards risk create, search, update and delete requests to the remote risk
 * service looked up under "rpd.RiskEJB". Each call also passes the console's current environment
 * plus the signed-in user's token and working realm. find picks one of two remote queries from the
 * findEmptyRisk flag, so callers set that flag before searching. insert keeps the bean the service
 * returns, and getRiskBean hands it back afterwards. Any exception from the lookup or the remote
 * call is wrapped in ExceptionConsole.
 */
package com.ibm.igi.jaldefen.rpd.web.model.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRisk extends MdCommon implements IModel
{
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "5725-T18\n" +
        "(C)Copyright Example Vendor 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";


	/**
	 * Chooses the query find runs: false (the default) calls findRisk, true calls findRiskEmpty;
	 * it stays set across calls until setFindEmptyRisk changes it.
	 */
	private boolean findEmptyRisk=false;

    /**
     * Bean returned by the last successful insert, null until one succeeds; delete, modify and
     * find leave it unchanged.
     */
    private RiskBean riskBean;

    public void delete(AbstractBean bean) throws ExceptionConsole
    {
        try
        {
            // The service is looked up again on every call rather than held in a field, the same
            // as in the other methods.
            IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
            remote.delete((RiskBean) bean, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch(Exception e)
        {
            throw new ExceptionConsole(e);
        }
    }

    public void deleteBL(BeanList bean) throws ExceptionConsole
    {
    	// Deletes one bean at a time through delete, so each item makes its own lookup and remote
    	// call. If item i throws, the loop stops: items 0 to i-1 are already deleted and the rest
    	// are untouched.
    	for(int i=0; i<bean.size(); i++)
    		delete((AbstractBean) bean.get(i));
    }

    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
    {
        RiskBean risk = null;
        // A null criteria bean becomes a new RiskBean, so the remote query always receives a
        // non-null bean.
        if(bean == null)
            risk = new RiskBean();
        else
            risk = (RiskBean) bean;
        
        try
        {
            IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
            // The flag is read at call time, so the same model can switch between the two queries
            // between searches.
            if(findEmptyRisk)
            	return remote.findRiskEmpty(risk, envBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            else
            	return remote.findRisk(risk, envBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch(Exception e)
        {
            throw new ExceptionConsole(e);
        }
    }

    public void init(AbstractBean bean)
    {
    }

    public void insert(AbstractBean bean) throws ExceptionConsole
    {
        try
        {
            IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
            // Assigned only when the remote call returns; if it throws, riskBean keeps its
            // previous value.
            riskBean = remote.insert((RiskBean) bean, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch(Exception e)
        {
            throw new ExceptionConsole(e);
        }
    }

    public void insertBL(BeanList bean) throws ExceptionConsole
    {
    }

    public void modify(AbstractBean bean) throws ExceptionConsole
    {
        try
        {
            IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
            EnvironmentBean envBean = RPDConsole.getApp().getEnvironment();
            remote.update((RiskBean) bean, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch(Exception e)
        {
            throw new ExceptionConsole(e);
        }
    }

    public void modifyBL(BeanList bean) throws ExceptionConsole
    {
    }

	public boolean isFindEmptyRisk() {
		return findEmptyRisk;
	}

	public void setFindEmptyRisk(boolean findEmptyRisk) {
		this.findEmptyRisk = findEmptyRisk;
	}

	public RiskBean getRiskBean() {
		return riskBean;
	}
	
	
}
