package com.norterix.certification.model.supervisor.escalate;

import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.common.interfaces.IEntitlementReview;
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
 * Lists the supervisors available for escalating entitlement reviews. Only find does any work; the
 * other model operations are empty.
 */
public class MdEntitlementAvailable extends MdSupervisorPersonEnt {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -7850177813465198207L;

	/**
	 * This is the only input find sends to EntitlementReviewEJB. It stays null until
	 * initBlEmploymentReview is called.
	 */
	private BeanList<EntitlementReviewBean> blEntitlementReview;

	/**
	 * This is the implementation of the method find.
	 */
	public BeanList find(AbstractBean bean, Paging pvd) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.
		BeanList result = new BeanList();

		// The bean and paging arguments do not shape the query; bean is used only in log messages.
		// Every failure path throws, so the empty list assigned above is never returned.
		try {
			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");

			// The token and client info come from the current console session and are read on each
			// call.
			result = remote.findSupervisorsForEscalate(blEntitlementReview, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException th) {
			// The caught exception is logged, but the console receives a new BackendException(0)
			// in its place.
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, th);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, t);
			// A wrapped BackendException is passed through to the console. Any other EJB cause is
			// replaced with BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable th) {
			// This catches everything else, including Errors and a failed interface cast. It has
			// to follow the narrower catches, or Java will not compile it.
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
	 * Stores the entitlement list used by find, and does not copy it. Both getters below return
	 * this same reference.
	 */
	public void initBlEmploymentReview(BeanList<EntitlementReviewBean> entitlementReview) {
		this.blEntitlementReview = entitlementReview;
	}

	public BeanList<EntitlementReviewBean> getBlEntitlementReview(){
		return this.blEntitlementReview;
	}

	public BeanList<EntitlementReviewBean> getBlEmploymentReview() {
		return this.blEntitlementReview;
	}

}
