package com.norterix.certification.model.supervisor.escalate;

import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.interfaces.IOrgUnitReview;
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

/**
 * Lists the supervisors for escalating org unit reviews within a campaign. Only find does any
 * work; the other model operations are empty.
 */
public class MdOuEntByCampaign extends MdSupervisorPersonEnt {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 2865118759133762711L;

	/**
	 * This list is sent to OrgUnitReviewEJB together with the attestation bean. It stays null
	 * until initBlOrgUnitReview is called.
	 */
	private BeanList<OrgUnitReviewBean> orgUnitReviewBeans;

	/**
	 * This is the implementation of the method find.
	 */
	public BeanList find(AbstractBean bean, Paging pvd) throws ExceptionConsole {

		// This the implementation method.
		// If it is considered necessary,
		// add here the validation methods.
		BeanList result = new BeanList();

		// The bean and paging arguments are ignored by the query; bean is only logged. The initial
		// empty list is never returned, since success replaces it and every failure throws.
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");

			// The attestation bean, token and client info are all read from the console at call
			// time. A change of attestation between calls is therefore picked up.
			result = remote.findSupervisorsForEscalate(orgUnitReviewBeans, ACConsole.getApp().getAttestationBean(),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException th) {
			// The caught exception is logged only. The console is given a new BackendException(0).
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, th);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findSupervisorsForEscalate with param " + bean, t);
			// A BackendException cause inside the EJB wrapper reaches the console unchanged. Other
			// causes become BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable th) {
			// This covers everything not caught above, including Errors and a failed interface
			// cast. A catch must not be added below it.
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
	 * Call this before find. The reference is kept, not copied.
	 */
	public void initBlOrgUnitReview(BeanList<OrgUnitReviewBean> orgUnitReviewBeans) {
		this.orgUnitReviewBeans = orgUnitReviewBeans;
	}

	public BeanList<OrgUnitReviewBean> getBlOrgUnitReview() {
		return this.orgUnitReviewBeans;
	}



}
