/*
 * Lists the users to review through the remote person review interface, choosing between a search
 * for a given reviewer and a general search. State is set in steps before find: setInit supplies
 * the hierarchy flag, the incomplete-user flag and the review option; initTask supplies the task
 * and its hierarchy flag; init supplies the reviewer. find then adds the attestation bean of the
 * current ACConsole app and the session token and client info.
 */
package com.norterix.certification.model.userent;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

/**
 * Model "User to review".
 * 
 *
 */
public class MdUserToReview extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -2212048494115514743L;

	/**
	 * Both hierarchy flags start true and findIncompUser starts null, so find sends these defaults
	 * when setInit or initTask has not been called.
	 */
	private Boolean hier = true;
	private Boolean findIncompUser;
	
	
	private UserBean userReviewer = null;

	private EmploymentReviewOption reviewOption;
	
	private boolean taskHier = true;
	
	private TaskBean task = null;

	public void setInit (boolean hier, Boolean incomp, EmploymentReviewOption reviewOption) {
		this.findIncompUser = incomp;
		this.hier = hier;
		this.reviewOption = reviewOption;
	}
	
	
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		UserReviewBean userReviewBean = null;
		if (bean != null) {
			// This cast sits outside the try, so a bean of another type escapes as
			// ClassCastException rather than ExceptionConsole; a null bean is sent as a null
			// filter.
			userReviewBean = (UserReviewBean) bean;
		}
		
		try {			
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			BeanList<UserReviewBean> result = new BeanList();
			
			// A reviewer set through init selects findUserByReviewer; with none, findUser runs the
			// same search without a reviewer.
			if (userReviewer != null) {
				result = remote.findUserByReviewer(userReviewBean, 
						findIncompUser, hier, reviewOption, userReviewer, task, taskHier, ACConsole.getApp().getAttestationBean(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} else {
				result = remote.findUser(userReviewBean, 
						findIncompUser, hier, reviewOption, task, taskHier, ACConsole.getApp().getAttestationBean(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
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

	@Override
	public void init(AbstractBean bean) {	
		// Passing null clears the reviewer and switches find back to findUser.
		this.userReviewer =  (UserBean) bean;
	}

	
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}


	public void initTask (TaskBean task, boolean taskHier) {
		
		this.taskHier = taskHier;
		this.task = task;
		
	}

}
