package com.norterix.certification.model.supervisor.escalate;

import com.norterix.certification.common.bean.AccountReviewBean;
import com.norterix.certification.common.interfaces.IAccountReview;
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
 * Lists the supervisors available for escalating account reviews. Only find does any work; the
 * other model operations are empty.
 */
public class MdAccountByCampaign extends MdSupervisorPersonEnt {

	private static final long serialVersionUID = -393761035729184491L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * This is the only input find sends to the backend. It stays null until initBlAccountReview is
	 * called.
	 */
	private BeanList<AccountReviewBean> blAccountReviewBeans;

	/**
	 * This is the implementation of the method find.
	 */
	public BeanList find(AbstractBean bean, Paging pvd) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.
		BeanList result = new BeanList();

		// The bean and paging arguments are not used in the query; bean appears only in log
		// messages. The empty list above is replaced on success, and every failure path throws, so
		// it is never what find returns.
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory
					.getInterface("certification.AccountReviewEJB");

			// The token and client info are read from the console session on each call.
			result = remote.findSupervisorsForEscalate(blAccountReviewBeans, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException th) {
			// The original exception is only logged. The console gets a new BackendException(0).
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, th);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, t);
			// A BackendException cause inside the EJB wrapper reaches the console unchanged. Any
			// other cause becomes BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable th) {
			// This also catches runtime exceptions and Errors, such as a failed cast of the
			// looked-up interface. It must stay last, because Java rejects a catch placed after a
			// broader one.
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
	 * Call this before find. The reference is stored, not copied.
	 */
	public void initBlAccountReview(BeanList<AccountReviewBean> blAccountReviewBeans) {
		this.blAccountReviewBeans = blAccountReviewBeans;
	}

	public BeanList<AccountReviewBean> getBlAccountReview() {
		return this.blAccountReviewBeans;
	}

}
