/*
 * Lists the attestations visible to the logged-in console user and reads properties and view rows
 * for one attestation. find takes the user code from the session and queries the remote
 * attestation service twice, with 0 and then 1 as the fourth argument. Each result set is filtered
 * by state, and the two are concatenated. findPropertiesHM and findAttestationView work on the
 * attestation stored by init. findPropertiesHM creates that attestation when it is missing and
 * keeps it, which affects later findAttestationView calls.
 */
package com.norterix.certification.model.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.interfaces.IAttestation;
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

import java.util.HashMap;

import javax.ejb.EJBException;

public class MdAttestationByLoggedUser extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n"+
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
	"\n";
	
	/**
	 * This field is set by init and read only by findPropertiesHM and findAttestationView. find
	 * declares a local variable with the same name, so it never reads or changes this field.
	 */
	private AttestationBean attestationBean;
	
	@Override
	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// The caller's filter is used directly, not copied. Setting writtenInHistory to 0 below
		// changes the caller's bean, and both remote calls see that value.
		AttestationBean attestationBean = (AttestationBean)bean;
		if (attestationBean == null){
			attestationBean = new AttestationBean();
		}
		try {
			IAttestation remote 	= (IAttestation)InterfaceFactory.getInterface("certification.AttestationEJB");
			UserBean userBeanLogged = new UserBean();
			String userCode			= Console.getApp().getAuth().getCurrentUserParameter("code");
			userBeanLogged.setCode(userCode);
			// Attestazioni che approva come Reviewer
			attestationBean.setWrittenInHistory(0);
			// Only the user code is set on userBeanLogged; the session decides which user's
			// attestations come back.
			BeanList<AttestationBean> resultReviewer = remote.findAttestationByUserVisibility(attestationBean, userBeanLogged, null, 
					0, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			BeanList<AttestationBean> resultReviewerTmp = new BeanList<AttestationBean>();
			for (AttestationBean attBeanTmp : resultReviewer){
				// vanno escluse alcune attestazioni che non devono essere visuali
				Long state = attBeanTmp.getState();
				// An attestation with a null state is never added to either list, because only the
				// default branch adds.
				if (state != null){
					// This first pass drops states 0, 1, 3, 6 and 7, while the second pass drops
					// only 0, 1 and 3. For example, states [2, 6, null] give [2] here and [2, 6]
					// in the second pass.
					switch (state.intValue()){
						case 0:
						case 1:
						case 3:
						case 6:
						case 7:
							// Inside a switch, continue moves on to the next element of the for
							// loop, so the element is skipped without being added.
							continue;
						default:
							resultReviewerTmp.add(attBeanTmp);
					}
				}
			}			
			// Attestazioni che approva come Supervisor
			BeanList<AttestationBean> resultSupervisor = remote.findAttestationByUserVisibility(attestationBean, userBeanLogged, null, 
					1, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			BeanList<AttestationBean> resultSupervisorTmp = new BeanList<AttestationBean>();
			for (AttestationBean attBeanTmp : resultSupervisor){
				// vanno escluse alcune attestazioni che non devono essere visuali
				Long state = attBeanTmp.getState();
				if (state != null){
					switch (state.intValue()){
						case 0:
						case 1:
						case 3:
							continue;
						default:
							resultSupervisorTmp.add(attBeanTmp);
					}
				}
			}			
			// The reviewer matches come first, then the supervisor matches, with no removal of
			// duplicates. An attestation returned by both calls with a state kept by both passes
			// appears twice.
			BeanList<AttestationBean> result = new BeanList<AttestationBean>();
			result.addAll(resultReviewerTmp);
			result.addAll(resultSupervisorTmp);
			logger.debug("Found : "+result.size()+" records");
			return result;
		} catch (BackendException e){
			logger.error("BackendException during findAttestationByUserVisibility with param "+bean, e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findAttestationByUserVisibility with param "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e){
			logger.error("Exception during findAttestationByUserVisibility with param "+bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	
	/**
	 * The map is keyed by property name, so if two properties share a name, the later one in the
	 * remote result replaces the earlier one.
	 */
	public HashMap<String, AttestationPropBean> findPropertiesHM() throws ExceptionConsole {
		HashMap<String, AttestationPropBean> hm = new HashMap<String, AttestationPropBean>();
		// If init has not run or was given null, an empty AttestationBean is stored in the field.
		// After that, findAttestationView no longer takes its empty-result shortcut.
		if (attestationBean == null){
			attestationBean = new AttestationBean();
		}
		try {
			IAttestation remote 	= (IAttestation)InterfaceFactory.getInterface("certification.AttestationEJB");
			@SuppressWarnings("unchecked")
			BeanList<AttestationPropBean> result = remote.findAttestationProp(attestationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			logger.debug("Found : "+result.size()+" records");
			for (AttestationPropBean current : result){
				hm.put(current.getName(), current);
			}
			return hm;
		} catch (Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * A null bean casts to null and is passed to the remote call as is. A bean of another type
	 * throws ClassCastException before the try block.
	 */
	public BeanList<AttestationViewBean> findAttestationView(AbstractBean bean) throws ExceptionConsole {

		AttestationViewBean attestationViewBean = AttestationViewBean.class.cast(bean);
		BeanList<AttestationViewBean> result = new BeanList<AttestationViewBean>();
		// With no stored attestation, the method returns an empty list without calling the
		// service.
		if (attestationBean == null){
			return result;
		}
		try {
			IAttestation remote = (IAttestation)InterfaceFactory.getInterface("certification.AttestationEJB");
			result = remote.findAttestationView(attestationViewBean, attestationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			logger.debug("Found : "+result.size()+" records");
			return result;
		} catch (Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Whatever init receives, including null, replaces the stored attestation. A bean that is not
	 * an AttestationBean throws ClassCastException.
	 */
	@Override
	public void init(AbstractBean bean) {
		attestationBean	=	AttestationBean.class.cast(bean);
	}
	
	/**
	 * The write hooks are empty, so this model only reads.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	public void insertBL(@SuppressWarnings("rawtypes") BeanList bean) throws ExceptionConsole {
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	public void modifyBL(@SuppressWarnings("rawtypes") BeanList bean) throws ExceptionConsole {
	}
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}
	public void deleteBL(@SuppressWarnings("rawtypes") BeanList bean) throws ExceptionConsole {
	}
	
}
