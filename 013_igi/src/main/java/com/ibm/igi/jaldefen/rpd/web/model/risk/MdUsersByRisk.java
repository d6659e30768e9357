/*
 * User-list model, built on the AUser base, that lists the users linked to one risk. init stores
 * the risk, and setInit stores an organisational-unit filter and the hier flag. find passes the
 * caller's user criteria, that unit, the risk, the flag and the paging to the remote risk
 * service's findUser, together with the current token and working realm.
 */
package com.ibm.igi.jaldefen.rpd.web.model.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AUser;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdUsersByRisk extends AUser
{
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
        "5725-T18\n" +
        "(C)Copyright Example Vendor 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";


    /**
     * Sent to findUser as given; true until setInit sets it.
     */
    private boolean hier = true;
    /**
     * Null until setInit runs, and passed to findUser as it is in that case.
     */
    private OrgUnitBean orgUnit = null;
    private RiskBean riskBean;
  
    public BeanList find(AbstractBean utente, Paging par) throws ExceptionConsole
    {
        try
        {
        	// With no risk chosen yet, returns null without contacting the service.
        	if(riskBean==null)
        		return null;
        	IRisk remote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
            logger.debug("Search user with Risk "+riskBean);

            // utente is cast to UserBean, so an argument of another type fails with
            // ClassCastException, which the catch below wraps like any other error.
            BeanList bl =  remote.findUser((UserBean)utente,orgUnit,riskBean, hier, par, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm() );
            return bl;
        }
        catch(Exception ex)
        {
            throw new ExceptionConsole(ex);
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
    	riskBean = (RiskBean) bean;
    }

    public void modifyBL(BeanList bean) throws ExceptionConsole
    {
    }

    public void deleteBL(BeanList bean) throws ExceptionConsole
    {
    }

    public void insertBL(BeanList bean) throws ExceptionConsole
    {
    }

    public void setInit(AbstractBean ou, boolean hier)
    {
        // The argument must be a GroupBean; what ConverterTester.copyClass returns for a new
        // OrgUnitBean becomes the unit filter for later searches.
        GroupBean temp = (GroupBean)ou;
        this.hier = hier;
        this.orgUnit = (OrgUnitBean)ConverterTester.copyClass(temp,new OrgUnitBean());
    }


	/**
	 * Returns null for any argument.
	 */
	public AbstractBean getOUUser(AbstractBean utente) {
		return null;
	}
}
