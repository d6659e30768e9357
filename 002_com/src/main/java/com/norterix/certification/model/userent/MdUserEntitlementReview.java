/*
 * Backs a reviewer's entitlement review screen: it loads the review rows and sends each decision
 * to the person review EJB. find calls findReviewByReviewer when init has stored a reviewer and
 * findReview otherwise, using the option set by setInit or a default one. It then fills
 * renderAccountMap with one display string of accounts per row. The action methods forward the
 * chosen rows with the session's auth token and client info, and the user-level ones also send the
 * attestation bean from ACConsole. Each remote failure is logged and rethrown as ExceptionConsole.
 */
package com.norterix.certification.model.userent;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MdUserEntitlementReview extends MdCommon implements IModel, Serializable {
public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
private static final long serialVersionUID = 1457688198290527512L;
/**
 * Set by setInit. If it is still null when find runs, a default option is created and kept, so
 * later finds reuse it.
 */
private EmploymentReviewOption reviewOption;
/**
 * Set by init. When null, find searches through findReview; otherwise it searches only the rows of
 * this reviewer.
 */
private UserReviewBean userReviewer; 

/**
 * Maps a review row id to its account text. find only adds or overwrites entries and nothing in
 * this class removes them, so rows from earlier pages or searches stay in the map.
 */
private Map<Long, String> renderAccountMap = new HashMap<Long, String>();

public void setInit(EmploymentReviewOption reviewOption){
	this.reviewOption = reviewOption;
}

/**
 * A null bean searches with no row filter. The cast sits before the try, so a bean of another type
 * fails with ClassCastException rather than ExceptionConsole.
 */
public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
	
	EmploymentReviewBean employmentReviewBean = null;
	if (bean != null){
		employmentReviewBean = (EmploymentReviewBean) bean;
	}
	
	// build the employmentReviewOption if the client has not set it by setInit
	if (reviewOption == null)
			reviewOption = new EmploymentReviewOption();

	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");

		// Call remote interface method
		BeanList<EmploymentReviewBean> result = new BeanList<EmploymentReviewBean>();
		
		// init decides the branch; both calls take the same filter, option, attestation bean and
		// paging.
		if (userReviewer == null){
			result = remote.findReview(employmentReviewBean, reviewOption, ACConsole.getApp().getAttestationBean(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} else {
			result = remote.findReviewByReviewer(employmentReviewBean, reviewOption, userReviewer, ACConsole.getApp().getAttestationBean(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());			
		}
		
		// Runs after the search so that each returned row has its account text available by id.
		buildRenderingAccountMap(result);
		
		return result;

	} catch (Exception ex) {
		// Every failure, including a failed lookup or a runtime error while building the map, is
		// logged without a message and wrapped.
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Finds the note on a row that involves the current user. With searchRedirectedByMe the probe
 * matches notes sent by that user; otherwise it matches notes sent to them. Only the first match
 * of a default paging is returned.
 */
public ReviewNoteBean getNote(EmploymentReviewBean employment, boolean searchRedirectedByMe) throws ExceptionConsole {
	ReviewNoteBean rNote = null;
	try {
		String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");

		rNote = new ReviewNoteBean();
		if (searchRedirectedByMe)
			rNote.setPersonFrom_code(userCode);
		else
			rNote.setPersonTo_code(userCode);
		
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");

		// Call remote interface method
		BeanList<ReviewNoteBean> result = remote.findMessage(rNote, employment, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		// No match gives null rather than an empty bean, so callers must check for it.
		if (result == null || result.isEmpty())
			return null;
		else
			return result.get(0);
		
	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Approves the given rows with one shared note; the rows go to the EJB as one list in a single
 * call.
 */
public void approve(BeanList<EmploymentReviewBean> employments, String note) throws ExceptionConsole {
	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.approve(employments, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Sends the rows to the remote rollback, with no note.
 */
public void rollback(BeanList<EmploymentReviewBean> employments) throws ExceptionConsole {
	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.rollback(employments, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * User-level approval: passes whole user reviews plus the current attestation bean, unlike
 * approve, which sends rows.
 */
public void approveUsers(BeanList<UserReviewBean> blUsers, String note) throws ExceptionConsole {
	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.approve(blUsers, ACConsole.getApp().getAttestationBean(), note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Revokes rows with a note; the overload below also carries action_note through to the EJB.
 */
public void revoke(BeanList<EmploymentReviewBean> employments, String note) throws ExceptionConsole {
	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.revoke(employments, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

public void revoke(BeanList<EmploymentReviewBean> employments, String note, String action_note) throws ExceptionConsole {
	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.revoke(employments, note, action_note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * User-level revoke with the attestation bean; the next overload adds action_note.
 */
public void revokeUsers(BeanList<UserReviewBean> blUsers, String note) throws ExceptionConsole {
	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.revoke(blUsers, ACConsole.getApp().getAttestationBean(), note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

public void revokeUsers(BeanList<UserReviewBean> blUsers, String note, String action_note) throws ExceptionConsole {
	try {

		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.revoke(blUsers, ACConsole.getApp().getAttestationBean(), note, action_note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Before sending, marks the current user as the note's sender. It then copies the code, id, name
 * and surname of userBean onto every row as that row's previous reviewer. The rows are changed in
 * place, so the caller's beans keep these values even if the remote call then fails. A null
 * userBean with a non-empty list fails inside the try and surfaces as ExceptionConsole.
 */
public void escalate(BeanList<EmploymentReviewBean> employmentReviewBeans, UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
	try {
		String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
		rNote.setPersonFrom_code(userCode);
		for (EmploymentReviewBean employmentReviewBean : employmentReviewBeans) {
			employmentReviewBean.setPreviousReviewer_code(userBean.getCode());
			employmentReviewBean.setPreviousReviewer_id(userBean.getId());			
			employmentReviewBean.setPreviousReviewer_name(userBean.getName());			
			employmentReviewBean.setPreviousReviewer_surname(userBean.getSurname());			
		}
		
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.escalate(employmentReviewBeans, ACConsole.getApp().getAttestationBean(), rNote, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * The sender is written into noteBean before the supervisor check. Even when supervisor is null
 * and the method returns without a remote call, the note already carries the current user's code.
 */
public void escalateUsers(BeanList<UserReviewBean> blUsers, UserBean supervisor, ReviewNoteBean noteBean) throws ExceptionConsole {
	try {
		
		String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
		noteBean.setPersonFrom_code(userCode);
		
		if (supervisor == null)
			return;
		
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.escalate(blUsers, ACConsole.getApp().getAttestationBean(), supervisor, noteBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Stamps the previous reviewer from userBean in the same way as escalate, then sends the rows to
 * the remote redirect with the note.
 */
public void redirect(BeanList<EmploymentReviewBean> employmentReviewBeans, UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
	try {
		String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
		rNote.setPersonFrom_code(userCode);
		for (EmploymentReviewBean employmentReviewBean : employmentReviewBeans) {
			employmentReviewBean.setPreviousReviewer_code(userBean.getCode());
			employmentReviewBean.setPreviousReviewer_id(userBean.getId());			
			employmentReviewBean.setPreviousReviewer_name(userBean.getName());			
			employmentReviewBean.setPreviousReviewer_surname(userBean.getSurname());			
		}
		
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.redirect(employmentReviewBeans, ACConsole.getApp().getAttestationBean(), rNote, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Signs off a list of rows in one remote call.
 */
public void signOff(BeanList<EmploymentReviewBean> employments) throws ExceptionConsole {
	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");

		// Call remote interface method
		remote.signOff(employments, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Signs off a single user review, together with the attestation bean.
 */
public void signOffUser(UserReviewBean userBean) throws ExceptionConsole {
	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");

		// Call remote interface method
		remote.signOff(userBean, ACConsole.getApp().getAttestationBean(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Unlike redirect, this does not stamp the rows. The target user goes to the EJB as its own
 * argument next to the note, whose sender is set to the current user.
 */
public void redirectUsers(BeanList<UserReviewBean> blUsers, UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole {
	try {
		String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
		noteBean.setPersonFrom_code(userCode);
		
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// Call remote interface method
		remote.redirect(blUsers, ACConsole.getApp().getAttestationBean(), userBean, noteBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
		ex.printStackTrace();
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}

/**
 * Loads the entitlement behind a review row by searching the entitlement EJB with a probe bean
 * that holds only the row's entitlement id. Returns null for a null row or when nothing matches.
 * Otherwise it returns the first hit with the row's employment id copied onto it.
 */
public EntitlementBean findEntitlement(EmploymentReviewBean employmentReviewBean) throws ExceptionConsole {
	if (employmentReviewBean == null)
		return null;
	
	Long entId = employmentReviewBean.getEntitlement_id();
	EntitlementBean entBean = new EntitlementBean();
	entBean.setId(entId);

	Paging p = new Paging(4);

	try {
		IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");

		// Call remote interface method
		BeanList<EntitlementBean> entBeanList= remote.findEntitlement(entBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		if (entBeanList.size()== 0){
			return null;
		}
			
		
		entBean = entBeanList.get(0);
		// Ties the returned entitlement to the employment of the row it was loaded for,
		// overwriting whatever employment id the search returned.
		entBean.setEmploymentId(employmentReviewBean.getEmployment_id());
		return  entBean;

	} catch (Exception ex) {
		ex.printStackTrace();
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}


@Override
public void modify(AbstractBean bean) throws ExceptionConsole {

}

@Override
public void delete(AbstractBean bean) throws ExceptionConsole {

}

@Override
public void insert(AbstractBean bean) throws ExceptionConsole {

}

/**
 * Stores the reviewer that find filters by. The cast needs a UserReviewBean, and passing null
 * switches find back to findReview.
 */
@Override
public void init(AbstractBean bean) {
	userReviewer = (UserReviewBean) bean;
}

@Override
public void modifyBL(BeanList bean) throws ExceptionConsole {

}

@Override
public void deleteBL(BeanList bean) throws ExceptionConsole {

}

@Override
public void insertBL(BeanList bean) throws ExceptionConsole {

}

/**
 * A null row is ignored. The single row is wrapped in a list because the remote updateNote takes a
 * list.
 */
public void updateNote(EmploymentReviewBean empReviewBean, String note) throws ExceptionConsole {
	if (empReviewBean == null)
		return;
	
	try {
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		
		// Call remote interface method
		BeanList<EmploymentReviewBean> blEmpReview = new BeanList<EmploymentReviewBean>();
		blEmpReview.add(empReviewBean);
		remote.updateNote(blEmpReview, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		
	} catch (Exception ex) {
		ex.printStackTrace();
		logger.error("", ex);
		throw new ExceptionConsole(ex);
	}
}


/**
 * Builds one display string per row from its account map of config key to account name and stores
 * it by row id. One entry {C1=jdoe} gives "jdoe [C1]". Two entries {A=x, B=y} give "x [A]; y [B]",
 * in the map's iteration order. Rows with a null or empty map get no entry.
 */
private void buildRenderingAccountMap(BeanList<EmploymentReviewBean> listEmployments){
	
	if (!listEmployments.isEmpty()){
		for (EmploymentReviewBean employmentReviewBean : listEmployments) {
			String config = null;
			String accounts = null;
			Map<String, String> accountMap = employmentReviewBean.getAccountMap();
			// -1 marks a null or empty map so that neither branch runs and config stays null,
			// which skips the put below.
			int size = (accountMap == null || accountMap.isEmpty()) ?
					-1 : accountMap.size();
					
					
			if (size == 1){
				Map.Entry<String, String> entry = accountMap.entrySet().iterator().next();
				
				config = entry.getKey();
				String account = entry.getValue();
				
				accounts = account + " [" + config + "]";
				
			} else if (size > 1){
				List<String> listToRender = new ArrayList<String>();
				
				Iterator<Map.Entry<String, String>> iterator = accountMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					config = entry.getKey();
					String account = entry.getValue();
					listToRender.add(account + " [" + config + "]");
				}
				
				accounts = StringUtils.join(listToRender,"; ");
				
			}
			
			// config holds the key of the last entry read, so with several entries only that key
			// decides. A null or empty last key stores nothing for the row, and any older entry
			// for the same id is kept.
			if (config != null && !"".equalsIgnoreCase(config))
				renderAccountMap.put(employmentReviewBean.getId(), accounts);
			
		}
	}
}


/**
 * Returns the field itself, not a copy, so changes made by the caller affect the stored map.
 */
public Map<Long, String> getRenderAccountMap() {
	return renderAccountMap;
}

}
