package com.norterix.certification.model.supervisor.escalate;

import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.interfaces.IOrgUnitReview;
import com.norterix.certification.model.supervisor.MdSupervisorPersonEnt;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import javax.ejb.EJBException;

/**
 * Lists the supervisors available for escalating org unit reviews, using job unit review beans.
 * Only find does any work; the other model operations are empty.
 */
public class MdOuEntAvailable extends MdSupervisorPersonEnt {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -9124771375885759480L;
	/**
	 * This is the only input find sends to OrgUnitReviewEJB. It stays null until
	 * initBlEmploymentReview is called.
	 */
	private BeanList<JobUnitReviewBean> blJobUnitReview;

	/**
	 * This is the implementation of the method find.
	 */
	public BeanList find(AbstractBean bean, Paging pvd) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.
		BeanList result = new BeanList();

		// The bean and paging arguments are not part of the query; bean only appears in log
		// output. The empty list above never reaches the caller, because success overwrites it and
		// every failure throws.
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");

			// The token and client info are read from the console session each time find runs.
			result = remote.findSupervisorsForEscalate(blJobUnitReview, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException th) {
			// The original BackendException is logged, and a new BackendException(0) is what the
			// console sees.
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, th);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, t);
			// Only a BackendException cause survives the EJB wrapper. Other causes collapse to
			// BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable th) {
			// This is the catch-all for runtime exceptions, Errors and a failed interface cast. It
			// must remain the last catch.
			logger.error("Exception during findSupervisorsForEscalate with param " + bean, th);
			throw new ExceptionConsole(new BackendException(0));
		}

		return result;
	}

	/**
	 * This is the implementation of the method modify.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.

		// add here the code that modify the information into the data source

	}

	/**
	 * This is the implementation of the method delete.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.

		// add here the code that delete the information from the data source

	}

	/**
	 * This is the implementation of the method insert.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.

		// add here the code that insert the information into the data source

	}

	/**
	 * This is the implementation of the method init.
	 */
	public void init(AbstractBean bean) {

	}

	/**
	 * This is the implementation of the method modifyBL.
	 */
	public void modifyBL(BeanList bl) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.

		// add here the code that modify the information into the data source

	}

	/**
	 * This is the implementation of the method deleteBL.
	 */
	public void deleteBL(BeanList bl) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.

		// add here the code that delete the information from the data source

	}

	/**
	 * This is the implementation of the method insertBL.
	 */
	public void insertBL(BeanList bl) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.

		// add here the code that insert the information into the data source

	}
	
	/**
	 * Stores the job unit list for find, without copying it. Both getters below return this same
	 * reference.
	 */
	public void initBlEmploymentReview(BeanList<JobUnitReviewBean> blJobUnitReview) {
		this.blJobUnitReview = blJobUnitReview;
	}
	
	public BeanList<JobUnitReviewBean> getBlEntitlementReview(){
		return this.blJobUnitReview;
	}

	public BeanList<JobUnitReviewBean> getBlEmploymentReview() {
		return this.blJobUnitReview;
	}


}
