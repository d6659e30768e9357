/*
 * Supplies the top-level employment search for the rights review tree. firstSearch uses the
 * by-reviewer query when init has set a reviewer, and the general query otherwise. Both queries
 * get the flags and task stored by initCompleteData and initTask, plus the attestation bean and
 * session credentials. Those initialisers must run before find, because firstSearch reads the
 * fields as they stand.
 */
package com.norterix.certification.model.rights;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;

public class MdRightsReviewFlat extends MdRightsReview
{
public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp.\n"+
        "5725-T18\n"+
		"(C)Copyright Example Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -691786847338536513L;
	private boolean hier = true;
	private Boolean findIncompUser;
	/**
	 * Passed to the remote search; kept separate from the inherited reviewOption that setInit
	 * sets.
	 */
	private EmploymentReviewOption employmentReviewOption;
	private boolean taskHier = true;
	/**
	 * Null unless initTask supplies one; passed as it stands to both searches.
	 */
	private TaskBean task = null;

	public void initCompleteData(boolean hier, 
			Boolean incomp, 
			EmploymentReviewOption employmentReviewOption) 
	{
		findIncompUser = incomp;
		this.hier = hier;
		this.employmentReviewOption = employmentReviewOption;
	}

	public void initTask(TaskBean task,boolean taskHier) 
	{
		this.taskHier = taskHier;
		this.task = task;
	}
	
	@Override
	protected BeanList<EmploymentReviewBean> firstSearch(EmploymentReviewBean employmentReviewBean, Paging paging)throws Exception 
	{
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		// This empty list is always replaced by one of the branches below.
		BeanList<EmploymentReviewBean> result = new BeanList<EmploymentReviewBean>();

		if(userReviewer != null){
			result = remote.findTotalReviewByReviewer(employmentReviewBean,hier,findIncompUser, employmentReviewOption, userReviewer,task,taskHier, ACConsole.getApp().getAttestationBean(), paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		}else{
			result = remote.findTotalReview(employmentReviewBean, hier, findIncompUser, employmentReviewOption,task,taskHier,  ACConsole.getApp().getAttestationBean(), paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		}
		return result;
	}
}
