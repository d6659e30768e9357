/*
 * Finds the supervisors to whom a set of person remediation reviews can be escalated. The caller
 * first stores the reviews with initBlEmploymentReview. find then sends that list, with the
 * session token and client info from the console's authentication, to the remote person
 * remediation review service and returns its answer. Every failure is logged and rethrown as an
 * ExceptionConsole.
 */
package com.norterix.certification.model.supervisor.escalate;

import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.common.interfaces.IPersonRemediationReview;
import com.norterix.certification.model.supervisor.MdSupervisorPersonEnt;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import javax.ejb.EJBException;

public class MdPersonRemAvailable extends MdSupervisorPersonEnt {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
	 
	private static final long serialVersionUID = 8554108029157210925L;
	
	/**
	 * Reviews being escalated, set by initBlEmploymentReview and sent by find as the query input;
	 * until that setter runs the field is null and is sent as null.
	 */
	private BeanList<PersonRemediationReviewBean> blPersonremReview; 

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		BeanList result = new BeanList();
		try{
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");//$NON-NLS-1$
			// The query input is the stored review list rather than the bean argument, which is
			// only written into the log messages below.
			result = remote.findSupervisorsForEscalate(blPersonremReview, 
					Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getClientInfoXml());
		}catch (BackendException e) {
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, e);//$NON-NLS-1$ 
			// A BackendException thrown directly is logged and replaced by a new
			// BackendException(0), so its own details do not reach the console.
			throw new ExceptionConsole(new BackendException(0));
		}catch (EJBException t) {
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, t);//$NON-NLS-1$ 
			// An EJBException that wraps a BackendException passes that cause on unchanged; any
			// other EJB failure becomes BackendException(0), as does every other Throwable below.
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
	
	public void initBlEmploymentReview(BeanList<PersonRemediationReviewBean> risks){
		blPersonremReview=risks;
	}
	
	/**
	 * Returns the same stored list as getBlEmploymentReview.
	 */
	public BeanList<PersonRemediationReviewBean> getBlEntitlementReview(){
		return blPersonremReview;
	}
	
	public BeanList<PersonRemediationReviewBean> getBlEmploymentReview(){
		return blPersonremReview;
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

	@Override
	public void init(AbstractBean bean) {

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

}
