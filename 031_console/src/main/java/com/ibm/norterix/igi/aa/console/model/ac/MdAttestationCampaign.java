/*
 * Sends new attestation-campaign review beans to the remote review service, one bean per remote
 * call. insertBL feeds each list element through insert, and every call carries the current
 * console session's token and working realm.
 */
package com.ibm.norterix.igi.aa.console.model.ac;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;
import com.norterix.aa.common.bean.frontendbean.ac.AAReviewBean;
import com.norterix.aa.common.interfaces.ac.IAAReviewEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdAttestationCampaign extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+"5725-T18\n"
		+"(C)Copyright IBM Corp. 2014-2016.\n"
		+"US Government Users Restricted Rights - Use, duplication or\n"
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public void delete(AbstractBean ab) throws ExceptionConsole {
	}

	public void deleteBL(BeanList beanlist) throws ExceptionConsole {
	}

	@SuppressWarnings("unchecked")
	public BeanList<AAFrontendBean> find(AbstractBean bean, Paging paging)	throws ExceptionConsole {
		return null;
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean ab) throws ExceptionConsole {
		try{
			// The remote interface is looked up by key on each call. A failed lookup, or a bean
			// that is not an AAReviewBean, throws inside the try, so the caller receives it as
			// ExceptionConsole after it is logged.
			IAAReviewEJB remote = (IAAReviewEJB)InterfaceFactory.getInterface("aa.ReviewEJB");
			remote.insert((AAReviewBean)ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception exc){
			logger.error(exc);
			throw new ExceptionConsole(exc);
			}
	}

	@SuppressWarnings("unchecked")
	public void insertBL(BeanList beanlist) throws ExceptionConsole {
		// A null or empty list returns before any remote lookup. Otherwise elements are inserted
		// in list order, and the first failure stops the loop with the earlier inserts already
		// sent.
		if(beanlist == null || beanlist.isEmpty()) return;
		
		for(Object object : beanlist) insert((AbstractBean) object);
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings("unchecked")
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
