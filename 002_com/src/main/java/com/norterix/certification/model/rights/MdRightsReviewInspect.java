/*
 * Runs the first page search of employment reviews through the remote
 * certification.PersonReviewEJB interface, replacing the inherited firstSearch. It reuses the
 * inherited reviewOption and userReviewer fields. Every call sends the current attestation and the
 * session's token and client info.
 */
package com.norterix.certification.model.rights;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;

public class MdRightsReviewInspect extends MdRightsReview{

	public static final String COPYRIGHT=
	"Licensed Materials - Property of Sample Vendor\n"
	+ "5725-T18\n"
	+"(C)Copyright Sample Vendor Ltd. 2014-2016.\n"
	+"US Government Users Restricted Rights - Use, duplication or\n" 
	+"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n"
	+"\n";


	private static final long serialVersionUID = 1457688198290527512L;

	@Override
	protected BeanList<EmploymentReviewBean> firstSearch(
			EmploymentReviewBean employmentReviewBean, Paging paging) throws Exception {
		// The remote interface is looked up on every call rather than cached in a field.
		IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
		BeanList<EmploymentReviewBean> result = new BeanList<EmploymentReviewBean>();
		// With no reviewer set, the search runs over all reviewers. Otherwise it is limited to
		// that reviewer's reviews through findReviewByReviewer.
		if(userReviewer == null){
			result = remote.findReview(employmentReviewBean, reviewOption, ACConsole.getApp().getAttestationBean() , paging, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} else {
			result = remote.findReviewByReviewer(employmentReviewBean, reviewOption, userReviewer,ACConsole.getApp().getAttestationBean() , paging, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		}
		
		
		return result;
	}
	
}
