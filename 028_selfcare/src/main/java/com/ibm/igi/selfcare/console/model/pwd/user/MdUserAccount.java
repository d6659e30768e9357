/*
 * Lists accounts for the logged-in person. find asks the remote user service for the accounts tied
 * to the session's PERSON_CODE, filtered by the AccountBean passed in. findAccount instead queries
 * the account service directly, passing the working realm. find wraps every Exception as it
 * stands. findAccount separates a failed lookup, which becomes a localized message, from backend
 * errors, which pass through, and from everything else, which becomes a generic
 * BackendException(0). init stores the bean it receives and getInitBean returns that same object.
 */
package com.ibm.igi.selfcare.console.model.pwd.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.selfcare.console.model.MainModel;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdUserAccount extends MainModel implements IModel {
	 public static final String COPYRIGHT =
	        "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
	        "(C)Copyright Example Vendor 2014-2016.\n"+
	        "US Government Users Restricted Rights - Use, duplication or\n"+
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"+
	        "\n";
	 
	 private static final long serialVersionUID = 2920691660297508268L;
	 
	    /**
	     * Set only by init and returned by getInitBean. It stays null until init has run.
	     */
	    private AccountBean accountBean;
	    private UserBean abUtente = new UserBean();
	    
	    /**
	     * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(AbstractBean, Paging)
	     * 
	     */
	    public BeanList<AccountBean> find(AbstractBean bean,Paging paging) throws ExceptionConsole {
	    	 try{
	                IUser remote = (IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");
	                UserBean uB=new UserBean();
	                // The user bean sent to the remote carries only the code read from the
	                // session's PERSON_CODE parameter. Nothing from the caller's bean goes into
	                // it.
	                uB.setCode(Console.getApp().getAuth().getCurrentUserParameter("PERSON_CODE"));
	                
	                // The bean must be an AccountBean or null. Any other type throws
	                // ClassCastException inside the try and is wrapped like a remote error.
	                BeanList result = remote.findAccount((AccountBean)bean, uB,paging,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	                logger.debug("Found : " + result.size() + " accounts");
	                // The guard keeps the per-account strings from being built when debug logging
	                // is off. The count message above is built regardless.
	                if(logger.isDebugEnabled()){
	                	for(int i=0; i<result.size(); ++i){
	                		logger.debug("Account["+ i + "] : " + result.get(i));
	                		
	                	}
	                }
	                return result;
	            } catch (Exception ex) {
	                throw new ExceptionConsole(ex);
	            }
	    }
	    
		/**
		 * Queries the account service directly, not the user service that find uses. It passes the
		 * working realm where the other lookups pass client-info XML, and it reports failures with
		 * finer-grained exception mapping.
		 */
		public BeanList<AccountBean> findAccount(AccountBean account, Paging p) throws ExceptionConsole{
	        IAccount remote = null;
	        try {
	            remote = (IAccount)InterfaceFactory.getInterface("profilemanager.AccountEJB");
	        } catch (RemoteException e) {
	            logger.error("Error during lookup IAccount Remote",e);
	            throw new  ExceptionConsole(Messages.getCommonString("ERROR_0"));
	        }
	        BeanList<AccountBean> result = new BeanList<AccountBean>();
	        try {
	            result = remote.find(account, p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
	            return result;
	        } catch (BackendException ex) {
	            logger.error("Error during find account "+account,ex);
	            throw new ExceptionConsole(ex);
	        } catch (EJBException t){
	            logger.error("Error during find account "+account,t);
	            Object o = t.getCause();
	            if (o instanceof BackendException) {
	                BackendException ex = BackendException.class.cast(o);
	                throw new ExceptionConsole(ex);
	            }
	            else {
	                throw new ExceptionConsole(new BackendException(0));
	            }
	        }catch (Throwable ex){
	            logger.error("Unexpected error during find account "+account,ex);
	            throw new ExceptionConsole(new BackendException(0));
	        }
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
	        // The cast accepts null, and getInitBean then returns null.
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
