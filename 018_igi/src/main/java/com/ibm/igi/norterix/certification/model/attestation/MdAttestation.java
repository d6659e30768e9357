/*
 * Acts as the console-side model for attestations. Every operation looks up the remote
 * certification.AttestationEJB interface through InterfaceFactory and forwards the call with the
 * session token and working realm of the current Console authentication. Queries accept a null
 * bean, substitute an empty AttestationBean and return what the remote side found. Lifecycle
 * operations (launch, preview, activate, copy, close) and the insert and update of an attestation
 * with its properties, exclusion list and supervisors pass their beans straight through. Any
 * failure is logged and rethrown wrapped in ExceptionConsole, so callers handle only that
 * exception type.
 */
package com.ibm.igi.norterix.certification.model.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.enumeration.CampaignStatus;
import com.norterix.certification.common.interfaces.IAttestation;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.HashMap;

public class MdAttestation extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n"; //NOI18N
	/**
	 * Logger shared by every method; failures are logged here before being rethrown.
	 */
	protected ILogger logger = LogConsole.getLogger();

	/**
	 * Holds the bean last passed to init or find; the other finders use a local variable of the
	 * same name and leave this field alone.
	 */
	private AttestationBean attestationBean;

	/**
	 * Remove the attestation
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

		// Wraps the single bean in a one-element list so that deletion follows the same path as
		// deleteBL.
		BeanList<AttestationBean> blAttBean = new BeanList<AttestationBean>();
		AttestationBean attBean;

		attBean = (AttestationBean) bean;
		blAttBean.add(attBean);

		deleteBL(blAttBean);
	}

	/**
	 * Remove a list of beans
	 */
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// Deletes the attestations one remote call at a time; the first failure stops the loop and
		// is rethrown, so later beans in the list are not attempted. An element that is not an
		// AttestationBean fails the cast inside the loop, and that error is wrapped too.
		try {

			logger.debug("Start arrestation removal");

			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");

			for (AttestationBean attBean : (BeanList<AttestationBean>) bean) {

				remote.delete(attBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				logger.debug("Attestation with id : " + attBean.getId() + " removed");
			}

		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Find the Attestation
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Also stores the filter in the field; a null filter becomes an empty AttestationBean,
		// which is sent as it is to the remote find with the given paging.
		attestationBean = (AttestationBean) bean;
		if (attestationBean == null)
			attestationBean = new AttestationBean();
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			BeanList result = remote.find(attestationBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Found : " + result.size() + " records");
			return result;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	public BeanList findProperties(AbstractBean bean) throws ExceptionConsole {

		// Returns the property beans of the given attestation as a list, in the order the remote
		// side returns them; findPropertiesHM returns the same data keyed by name.
		AttestationBean attestationBean = (AttestationBean) bean;
		if (attestationBean == null)
			attestationBean = new AttestationBean();
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			BeanList result = remote.findAttestationProp(attestationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Found : " + result.size() + " records");
			return result;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * find Properties from Attestation
	 * 
	 */
	public HashMap<String, AttestationPropBean> findPropertiesHM(AbstractBean bean) throws ExceptionConsole {

		AttestationBean attestationBean = (AttestationBean) bean;
		HashMap<String, AttestationPropBean> hm = new HashMap<String, AttestationPropBean>();

		if (attestationBean == null)
			attestationBean = new AttestationBean();
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			BeanList<AttestationPropBean> result = remote.findAttestationProp(attestationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Found : " + result.size() + " records");

			// Keys by property name; if two properties share a name, HashMap.put keeps the later
			// one, so the map can hold fewer entries than the list.
			for (AttestationPropBean current : result) {
				hm.put(current.getName(), current);
			}

			return hm;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Find complete beans info from attestation
	 * 
	 */
	public BeanList<AttestationBean> findComplete(AbstractBean bean, Paging paging) throws ExceptionConsole {

		// Same null handling as find, but asks the remote side for complete beans, using the given
		// paging.
		AttestationBean attestationBean = (AttestationBean) bean;
		if (attestationBean == null)
			attestationBean = new AttestationBean();
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			BeanList<AttestationBean> result = remote.findComplete(attestationBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Found : " + result.size() + " records");
			return result;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Find the black list of the provided attestation
	 * 
	 */
	public BeanList findBlackList(AbstractBean bean) throws ExceptionConsole {

		AttestationBean attestationBean = (AttestationBean) bean;
		if (attestationBean == null)
			attestationBean = new AttestationBean();
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			// The remote black-list lookup takes no paging, so the whole list comes back in one
			// call.
			BeanList result = remote.findAttestationBlackList(attestationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Found : " + result.size() + " records");
			return result;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Find supervisor of an attestation
	 * 
	 */
	public BeanList findSupervisor(AbstractBean bean) throws ExceptionConsole {

		AttestationBean attestationBean = (AttestationBean) bean;
		if (attestationBean == null)
			attestationBean = new AttestationBean();
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			BeanList result = remote.findSupervisor(null, attestationBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Found : " + result.size() + " records");
			return result;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Launch the attestation in the provided bean
	 * 
	 */
	public void launch(AttestationBean attestationBean) throws ExceptionConsole {
		try {
			// Unlike the finders, a null bean is not replaced here and is passed to the remote
			// launch as it is.
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			remote.launch(attestationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * Launch the attestation preview in the provided bean
	 * 
	 */
	public void launchPreview(AttestationBean attestationBean) throws ExceptionConsole {
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			remote.launchPreview(attestationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * Activate attestation in preview status
	 * 
	 */
	public void activateFromPreview(AttestationBean attestationBean) throws ExceptionConsole {
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			remote.active(attestationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * copy attestation
	 * 
	 * @param newReviewName
	 */
	public void copy(String newReviewName, AttestationBean attestationBean) throws ExceptionConsole {
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			// Passes newReviewName and the source attestation to the remote clone; nothing is
			// returned to the caller.
			remote.cloneAttestation(newReviewName, attestationBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * close the current attestation provided in the attestation bean
	 * 
	 * @param attestationBean
	 */
	public void close(AttestationBean attestationBean) throws ExceptionConsole {
		// Closing sets the state to CampaignStatus.CLOSING on the caller's bean and sends it
		// through updateAttestationAndProperties with no properties, exclusions or supervisors.
		// The bean keeps the new state even if the update fails. An ExceptionConsole from the
		// update is caught by the generic handler and wrapped again.
		try {
			attestationBean.setState(CampaignStatus.CLOSING.getCode());
			updateAttestationAndProperties(attestationBean, null, null, null);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// Only records the bean; no remote call is made.
		attestationBean = (AttestationBean) bean;

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Creates the attestation with its properties, exclusion users and supervisors in one remote
	 * call and returns the bean the remote side sends back, not the argument. A null bean is
	 * refused before any lookup.
	 */
	public AttestationBean insertAttestationAndProperties(AttestationBean attestationBean, BeanList<AttestationPropBean> attestationProperties, BeanList<UserBean> attestationExclusionList, BeanList<UserBean> supervisorsList)
			throws ExceptionConsole {
		if (attestationBean == null)
			throw new ExceptionConsole("ATTESTATION BEAN IS NULL");
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			attestationBean = remote.insert(attestationBean, attestationProperties, attestationExclusionList, supervisorsList, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Campaing : " + attestationBean.getName() + " created");

		} catch (BackendException ex) {
			// Backend error code 720 is reported with the message key error.attestation.not.unique
			// instead of the raw exception; other backend and general errors are wrapped as they
			// are.
			if (ex.getErrorCode() == 720)
				throw new ExceptionConsole("error.attestation.not.unique");
			logger.error(ex);
			throw new ExceptionConsole(ex);
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		return attestationBean;
	}

	/**
	 * Update the attestation and its properties
	 */
	public AttestationBean updateAttestationAndProperties(AttestationBean attestationBean, BeanList<AttestationPropBean> attestationProperties, BeanList<UserBean> attestationExclusionList, BeanList<UserBean> supervisorsList)
			throws ExceptionConsole {
		if (attestationBean == null)
			throw new ExceptionConsole("ATTESTATION BEAN IS NULL");
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			// The remote update's result is not read, so the method returns the same bean it was
			// given.
			remote.update(attestationBean, attestationProperties, attestationExclusionList, supervisorsList, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Campaing : " + attestationBean.getName() + " created");

		} catch (BackendException ex) {
			// Here backend error code 702 maps to error.attestation.not.unique; other errors are
			// wrapped as they are.
			if (ex.getErrorCode() == 702)
				throw new ExceptionConsole("error.attestation.not.unique");
			logger.error(ex);
			throw new ExceptionConsole(ex);
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		return attestationBean;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
}
