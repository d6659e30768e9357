/*
 * Lists user reviews to complete, one page at a time, from the remote person-remediation review
 * service. setInit, initTask and init store the search options, the task filter and an optional
 * reviewer in fields. find reads these fields together with the application's attestation bean and
 * the session's token and client info. When a reviewer is set, find asks for the users assigned to
 * that reviewer; otherwise it asks for the reviews of all users.
 */
package com.norterix.certification.model.personrem;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IPersonRemediationReview;
import com.norterix.certification.common.util.PersonRemediationReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdPersonRemToReview extends MdCommon implements IModel, Serializable {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
        "5725-T18" + "\n" +
        "(C)Copyright Example Vendor 2014-2016." + "\n" +
        "US Government Users Restricted Rights - Use, duplication or" + "\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";

	private static final long serialVersionUID = -5980983730030549103L;
	
	/**
	 * Both hierarchy flags start true. findIncompUser, reviewOption and taskBean stay null until
	 * setInit or initTask sets them, and those nulls are passed to the service as they are.
	 */
	private Boolean hier = true;
	
	private Boolean findIncompUser;
	
	/**
	 * utente di cui visualizzare a chi sono assegnati gli userreview
	 * da compilare
	 */
	private UserBean userReviewer = null;
	
	private PersonRemediationReviewOption reviewOption;
	
	private TaskBean taskBean = null;
	
	private boolean taskHier = true;
	
	public void setInit(boolean retrieveUpperHier, Boolean incomplete,PersonRemediationReviewOption personRemediationReviewOption) {
		reviewOption = personRemediationReviewOption;
		findIncompUser = incomplete;
		hier = retrieveUpperHier;
	}
	
	public void initTask(TaskBean task, boolean retrieveUpperHier) {
		taskBean = task;
		taskHier = retrieveUpperHier;
	}
	
	/**
	 * A null bean is passed to the service as a null filter. A non-null bean that is not a
	 * UserReviewBean fails with ClassCastException before the try block, so it is neither logged
	 * nor wrapped.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		
		UserReviewBean userReviewBean = null;
		if (bean != null)
			userReviewBean = (UserReviewBean) bean;
		
		
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview)InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			BeanList<UserReviewBean> result = new BeanList<UserReviewBean>();
			
			if (userReviewer != null) //ricerca degli utenti assegnati ad un determinato reviewer
				result = remote.findUserByReviewer(userReviewBean, findIncompUser, hier, reviewOption, userReviewer, taskBean, taskHier, ACConsole.getApp().getAttestationBean(), paging, 
						com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getToken(),
						com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getClientInfoXml());
			else // ricerca di tutti gli user review, per tutti gli utenti
				result = remote.findUser(userReviewBean, findIncompUser, hier, reviewOption, taskBean, taskHier, ACConsole.getApp().getAttestationBean(), paging, 

				com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getToken(),
				com.ibm.igi.toolkit.web.gestione.Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	/**
	 * Sets or clears the reviewer that picks the branch in find. A null bean selects the all-users
	 * search, and a bean that is not a UserBean fails with ClassCastException.
	 */
	@Override
	public void init(AbstractBean bean) {
		userReviewer = (UserBean) bean;
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

		
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	
		
	}

}
