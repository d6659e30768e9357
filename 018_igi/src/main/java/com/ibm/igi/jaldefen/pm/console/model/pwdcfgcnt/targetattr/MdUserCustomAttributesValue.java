/*
 * Console model that reads custom attribute values of an account from the remote profile-manager
 * account interface; all of its write methods are no-ops. Two fields must be set before reading:
 * init stores the AccountBean and initPwdCfgAttrKey stores the attribute key. Both reads send
 * these fields, not their own arguments, together with the session token and XML client info. find
 * returns a list, while findMapAttributes returns the values grouped as lists under String keys.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

/**
 * Modello per la lettura dei valori degli attributi personalizzati di un account
 */
public class MdUserCustomAttributesValue extends MdCommon implements IModel, Serializable
{

    public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft\n5725-T18\n(C)Copyright ExampleSoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleSoft Ltd.\n\n";

    private static final long serialVersionUID = 5251924008164091818L;

    /**
     * Account whose values are read. init sets it with a cast and no null check, so init(null)
     * clears it.
     */
    private AccountBean accountBean;

    /**
     * Attribute key that narrows the lookup; it is set only through initPwdCfgAttrKey and stays
     * null if that is never called.
     */
    private PwdCfgAttrKeyBean attrKey;

    public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole
    {
        try
        {
        	IAccount remote = (IAccount)InterfaceFactory.getInterface("profilemanager.AccountEJB");
        	// The bean and paging arguments are both ignored; a new default Paging and the stored
        	// account and key are sent instead.
        	BeanList result = remote.findAttrValue(attrKey, accountBean, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        	return result;
        }
        catch (Exception ex)
        {
        	logger.error(ex);
        	throw new ExceptionConsole(ex);
        }
    }

/**
 * Uses the map-returning overload of findAttrValue; the bean argument is not read.
 */
public Map<String, List<PwdManagementAttrValBean>> findMapAttributes(AbstractBean bean) throws ExceptionConsole{
    
        try
        {
        	IAccount remote = (IAccount)InterfaceFactory.getInterface("profilemanager.AccountEJB");
        	Map<String, List<PwdManagementAttrValBean>> result = remote.findAttrValue(attrKey, accountBean,
        			Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        	
        	return result;
    	} 
    	catch (EJBException t) 
        {
    		logger.error("BackendException while finding the map of the Account Attributes ", t);
    		// An EJBException that wraps a BackendException is unwrapped so its error code reaches
    		// the console; any other cause becomes code 0.
    		if (t.getCause() instanceof BackendException)
    		{
    			BackendException ex = BackendException.class.cast(t.getCause());
    			throw new ExceptionConsole(ex);
    		} 
    		else 
    		{
    			throw new ExceptionConsole(new BackendException(0));
    		}
    	}
    	catch (com.jaldefen.toolkit.common.BackendException e)
        {
    		// A BackendException thrown directly is passed on with its own code.
    		logger.error("Exception while finding the map of the Account Attributes ", e);
    		throw new ExceptionConsole(e);
    	}
        catch (Throwable e) 
        {
    		// Any other failure, runtime errors included, is reported as code 0, so the console
    		// receives only ExceptionConsole.
    		logger.error("Exception while finding the map of the Account Attributes ", e);
    		throw new ExceptionConsole(new BackendException(0));
    	}	
  
    }

    public void modify(AbstractBean bean) throws ExceptionConsole
    {
        // non fare nulla
    }

    public void delete(AbstractBean bean) throws ExceptionConsole
    {
        // non fare nulla
    }

    public void insert(AbstractBean bean) throws ExceptionConsole
    {
        // non fare nulla
    }

    public void init(AbstractBean bean)
    {
        accountBean = (AccountBean) bean;
    }

	@Override
	public void modifyBL(BeanList<?> bl) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList<?> bl) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList<?> bl) throws ExceptionConsole {
		
	}

	/**
	 * Must be called before find or findMapAttributes for a key to apply; passing null clears the
	 * key.
	 */
	public void initPwdCfgAttrKey(PwdCfgAttrKeyBean attrKey)
	{
		this.attrKey = attrKey;
	}

	
}
