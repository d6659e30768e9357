/*
 * Lists the users linked to a remediation, optionally narrowed to an organizational unit. init
 * stores the remediation, setInit stores the unit and the hier flag, and find passes all three
 * with the user filter to the remote remediation service. The unit and flag keep their last values
 * until setInit runs again; before any setInit the unit is null and hier false. All write methods
 * do nothing, and getOUUser returns null.
 */
package com.ibm.igi.jaldefen.rpd.web.model.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.interfaces.IRemediation;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AUser;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

//========================================================================
// --> Begin MdUserRemediation
//========================================================================
/**
 * Modello di gestione degli utenti associati ad un'attivita'
 * 
 */
public class MdUserRemediation extends AUser {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private RemediationBean remediation;
	private OrgUnitBean orgUnit;
	/**
	 * Passed unchanged to findUser; false until setInit sets it.
	 */
	private boolean hier;

	public MdUserRemediation() {
		super();
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
	    	BeanList userBeans = null;
	    	// Returns null when init has not set a remediation. Any exception, including a
	    	// ClassCastException for a filter that is not a UserBean, is wrapped in
	    	// ExceptionConsole.
	    	if (remediation == null){
	    		return null;
	    	}
	        IRemediation remote = (IRemediation)InterfaceFactory.getInterface("rpd.RemediationEJB");
	        logger.debug("Find user by remediation : " + remediation);
	        userBeans = remote
	        		.findUser((UserBean) bean, orgUnit, remediation, hier, p, 
	        		Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	        
	        return userBeans;
 	     
	      } catch (Exception ex) {
	         throw new ExceptionConsole(ex);
	      }
	}

	@Override
	public void init(AbstractBean remediationBean) {
		remediation = (RemediationBean) remediationBean; 
	}
	
	public void setInit(AbstractBean ouBean, boolean hier){
		// The argument must be a GroupBean, otherwise ClassCastException is raised. Its data goes
		// into a new OrgUnitBean through ConverterTester.copyClass, and find sends that unit from
		// then on.
		GroupBean temp = (GroupBean) ouBean;
		this.orgUnit = (OrgUnitBean) ConverterTester.copyClass(temp, new OrgUnitBean());
		this.hier = hier;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {

	}

	public AbstractBean getOUUser(AbstractBean arg0) {
		return null;
	}
}
//========================================================================
// --> End of MdUserRemediation
//========================================================================
