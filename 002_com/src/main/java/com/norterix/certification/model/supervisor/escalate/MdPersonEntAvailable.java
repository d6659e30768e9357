package com.norterix.certification.model.supervisor.escalate;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.interfaces.IPersonReview;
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
 * Lists the supervisors available for escalating person reviews, using employment review beans.
 * Only find does any work; the other model operations are empty.
 */
public class MdPersonEntAvailable extends MdSupervisorPersonEnt {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -8503401023190474775L;

	/**
	 * This is the only input find sends to PersonReviewEJB. It stays null until
	 * initBlEmploymentReviewBean is called.
	 */
	private BeanList<EmploymentReviewBean> blEmploymentReview;

	/**
	 * This is the implementation of the method find.
	 */
	public BeanList find(AbstractBean bean, Paging pvd) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.
		BeanList result = new BeanList();

		// The bean and paging arguments do not affect the query; bean is used only for logging.
		// Every failure throws, so the empty list assigned above is never the result.
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");

			// The token and client info come from the console session and are read on each call.
			result = remote.findSupervisorsForEscalate(blEmploymentReview, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException th) {
			// The original exception goes to the log. The console receives BackendException(0).
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, th);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, t);
			// A BackendException cause is passed to the console as is. Any other EJB cause becomes
			// BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable th) {
			// This catches runtime exceptions, Errors and a failed interface cast. It must stay
			// after the narrower catches.
			logger.error("Exception during findSupervisorsForEscalate with param " + bean, th);
			throw new ExceptionConsole(new BackendException(0));
		}

		// Return the results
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
	 * Stores the list for find, without copying it. Calling this again replaces the previous list.
	 */
	public void initBlEmploymentReviewBean(BeanList<EmploymentReviewBean> blEmploymentReviewBeans) {
		this.blEmploymentReview = blEmploymentReviewBeans;
	}

	public BeanList<EmploymentReviewBean> getBlEmploymentReviewBean() {
		return this.blEmploymentReview;
	}

}
