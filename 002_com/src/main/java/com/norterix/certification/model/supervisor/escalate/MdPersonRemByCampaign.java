/*
 * Finds the supervisors available for escalating a set of user reviews within the current
 * certification context. initBlUserReview stores the reviews first. find then sends them, together
 * with the attestation bean held by the certification console application and the session token
 * and client info, to the remote person remediation review service. Failures are logged and
 * rethrown as ExceptionConsole, and a BackendException is kept only when it arrives wrapped in an
 * EJBException.
 */
package com.norterix.certification.model.supervisor.escalate;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IPersonRemediationReview;
import com.norterix.certification.model.supervisor.MdSupervisorPersonEnt;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import javax.ejb.EJBException;

public class MdPersonRemByCampaign extends MdSupervisorPersonEnt {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
	
	private static final long serialVersionUID = -5651546253620350927L;
	
	/**
	 * User reviews set by initBlUserReview and sent by find; find sends whatever is stored,
	 * including null if nothing was set.
	 */
	private BeanList<UserReviewBean> blUserReviewBeans;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole{
		BeanList result = new BeanList();
		try{
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");//$NON-NLS-1$
			// This four-argument overload also sends the attestation bean, read from the console
			// application at the moment of the call rather than stored in this model.
			result = remote.findSupervisorsForEscalate(blUserReviewBeans, 
					ACConsole.getApp().getAttestationBean(), 
					Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getClientInfoXml());
		}catch (BackendException e) {
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, e);//$NON-NLS-1$ 
			// A direct BackendException is only logged; the console receives a new
			// BackendException(0) instead of the original.
			throw new ExceptionConsole(new BackendException(0));
		}catch (EJBException t) {
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, t);//$NON-NLS-1$ 
			// Only a BackendException found as the EJBException's cause is rethrown as is; any
			// other cause, and any other Throwable, becomes BackendException(0).
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable e) {
			logger.error("Exception during findSupervisorsForEscalate with param " + bean, e);//$NON-NLS-1$ 
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}
	
	public void initBlUserReview(BeanList<UserReviewBean> blEmploymentReview){
		blUserReviewBeans = blEmploymentReview;
	}
	
	public BeanList<UserReviewBean> getBlUserReview(){
		return blUserReviewBeans;
	}
	
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void init(AbstractBean bean) {}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {}


}
