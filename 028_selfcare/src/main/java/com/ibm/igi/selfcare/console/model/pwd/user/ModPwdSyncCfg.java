/*
 * Forwards password-synchronisation policy operations, carried as PwdPolicyBean, to the remote
 * service registered as profilemanager.PwdSyncCfgEJB. insert and delete send the session's
 * client-info XML as the last argument, while find and modify send the working realm there. insert
 * and delete skip a null bean. find and modify pass the bean on exactly as cast. Every operation
 * wraps an Exception from the remote in ExceptionConsole, and insert and delete also log it.
 */
package com.ibm.igi.selfcare.console.model.pwd.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdSyncCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

public class ModPwdSyncCfg extends MdCommon implements IModel,Serializable {
    
    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
        "(C)Copyright Example Vendor 2014-2016.\n"+
        "US Government Users Restricted Rights - Use, duplication or\n"+
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"+
        "\n";
    
    
    private static final long serialVersionUID = 7228379364880385556L;
    
    /**
     * Logger from the console logging utility. insert and delete write to it; find and modify do
     * not.
     */
    protected ILogger logger = LogConsole.getLogger();
    

    public void init(AbstractBean bean) {}

    public void insert(AbstractBean bean) throws ExceptionConsole {
           
        // The cast runs outside the try, so a wrongly typed bean throws an unwrapped
        // ClassCastException. A null bean passes the cast and is skipped just below.
        PwdPolicyBean pwdSyncCfgBean= (PwdPolicyBean)bean;
        if (pwdSyncCfgBean == null){
            return;
        }
        try{
            IPwdSyncCfg remote = (IPwdSyncCfg)InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");
            remote.insert(pwdSyncCfgBean,null,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            logger.debug("Password Sync Configuration added " + pwdSyncCfgBean);
        } catch (Exception ex) {
            logger.error(ex);
           throw new ExceptionConsole(ex);
        }
    }

    public void insertBL(BeanList bean) throws ExceptionConsole {
        
    }

    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
    	try {
			IPwdSyncCfg remote = (IPwdSyncCfg)InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");
			// A null bean is sent to the remote as null; no empty bean is substituted. The realm
			// passed is the working realm, not client info.
			BeanList<PwdPolicyBean> bl = remote.find((PwdPolicyBean) bean, p, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return bl;
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
    }

    public void modify(AbstractBean bean) throws ExceptionConsole {
    	try {
			IPwdSyncCfg remote = (IPwdSyncCfg)InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");
			// Always sends an update, with no null or id check. A cast failure here happens inside
			// the try and is wrapped in ExceptionConsole.
			remote.update((PwdPolicyBean) bean, null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
    }

    public void modifyBL(BeanList bean) throws ExceptionConsole {
        
    }

    public void delete(AbstractBean bean) throws ExceptionConsole {
        // The cast is outside the try, as in insert, and a null bean makes delete return quietly.
        PwdPolicyBean pwdSyncCfgBean = (PwdPolicyBean)bean;
        if (pwdSyncCfgBean == null){
            return;
        }
        try {           
            IPwdSyncCfg remote = (IPwdSyncCfg)InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");
            remote.delete(pwdSyncCfgBean,null,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
        	ex.printStackTrace();
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
        
    }

    public void deleteBL(BeanList beanList) {
        
    }

}
