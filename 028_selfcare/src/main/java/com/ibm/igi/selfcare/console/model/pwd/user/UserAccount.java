/*
 * Lists the logged-in person's accounts for password management through a REST client, not an EJB
 * lookup. find overwrites the given AccountBean's person code with the session's PERSON_CODE and
 * sets disabled to 0. It pairs the bean with a PwdCfgBean that carries only the bean's
 * password-configuration name and sends the login realm in a ClientInfo. The bean passed to find
 * is stored in the same field that init sets and getInitBean returns, so after a search
 * getInitBean yields the filter with those overwrites applied.
 */
package com.ibm.igi.selfcare.console.model.pwd.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.selfcare.console.model.MainModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.interfaces.IAdminPasswordServices;

public class UserAccount extends MainModel implements IModel {
	 public static final String COPYRIGHT =
	        "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
	        "(C)Copyright Example Vendor 2014-2016.\n"+
	        "US Government Users Restricted Rights - Use, duplication or\n"+
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"+
	        "\n";
	 
	 private static final long serialVersionUID = 2920691660297508268L;
	 
	
	    /**
	     * Shared by init, find and getInitBean. The last of init or find to run decides what
	     * getInitBean returns.
	     */
	    private AccountBean accountBean;
	    
	    /**
	     * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(AbstractBean, Paging)
	     * 
	     */
	    public BeanList<AccountBean> find(AbstractBean bean,Paging paging) throws ExceptionConsole {
	    	// The login realm is used here, while other models send the working realm or
	    	// client-info XML. The REST client is obtained again on every call.
	    	String realm = Console.getApp().getAuth().getLoginRealm();
			IAdminPasswordServices client = RestClientFactory.getClient(IAdminPasswordServices.class);
			ClientInfo clientInfo = new ClientInfo();
			clientInfo.setRealm(realm);
			BeanList<AccountBean> accountList = new BeanList<AccountBean>();
			try {
				// This mutates the caller's bean rather than a copy. A null bean throws
				// NullPointerException on the next line, and a non-AccountBean bean throws
				// ClassCastException. Neither is a BackendException, so both reach the caller
				// unwrapped.
				accountBean = (AccountBean) bean;
				accountBean.setPerson_code(Console.getApp().getAuth().getCurrentUserParameter("PERSON_CODE"));
				// Set to 0 on every search, overriding whatever value the caller had put in the
				// filter.
				accountBean.setDisabled(0L);
				PwdCfgBean pwdCfgBean = new PwdCfgBean();
				// The PwdCfgBean carries only the name taken from the account filter, so the
				// password configuration is selected by that name.
				pwdCfgBean.setName(accountBean.getPwdcfg_name());
				// The paging argument of find is not used. A new Paging built from
				// Integer.MAX_VALUE is sent instead.
				RestResponse<BeanList<AccountBean>> findPasswordManagement = client.findPasswordManagement(accountBean, pwdCfgBean, new Paging(Integer.MAX_VALUE),Console.getApp().getAuth().getToken(),clientInfo);
				// Whatever list the REST response carries is returned as is, without a null check.
				accountList = findPasswordManagement.getResponse();
			} catch (BackendException e) {
				logger.error(e.getMessage(), e);
				throw new ExceptionConsole(e);
			}
			return accountList;
	    }
	    
	    /**
	     * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(AbstractBean)
	     */
	    public void modify(AbstractBean bean)  throws ExceptionConsole{
	    	
	    }
	   

	    /**
	     * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(AbstractBean)
	     */
	    public void delete(AbstractBean bean) throws ExceptionConsole {
	      
	    }
	    
	    /**
	     * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(AbstractBean)
	     */
	    public void insert(AbstractBean bean) throws ExceptionConsole {
	       
	    }

	    /**
	     * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(AbstractBean)
	     */
	    public void init(AbstractBean bean) {
	        // The cast accepts null. getInitBean returns this object until a later find replaces
	        // it.
	        this.accountBean=(AccountBean)bean; 
	    }
	    
	    /**
	     * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(BeanList)
	     */
	    public void modifyBL(BeanList bean) throws ExceptionConsole {
	        
	    }
	    
	    /**
	     * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(BeanList)
	     */
	    public void deleteBL(BeanList bean) throws ExceptionConsole {
	       
	    }
	    
	    /**
	     * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(BeanList)
	     */
	    public void insertBL(BeanList bean) throws ExceptionConsole {
	    }

	    /**
	     * @see com.ibm.igi.toolkit.web.model.MdCommon#getInitBean()
	     */
	    public AbstractBean getInitBean() {
	        return this.accountBean;
	    }
}
