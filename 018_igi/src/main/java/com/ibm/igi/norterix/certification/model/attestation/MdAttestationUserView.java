/*
 * Serves the user view of an attestation and sends inserts and bulk view updates for it to the
 * remote attestation service. find, insert and modifyBL all send the attestation that init stored,
 * with the console session's token and working realm, so init must run first. Remote failures are
 * logged by message and rethrown as ExceptionConsole.
 */
package com.ibm.igi.norterix.certification.model.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.enumeration.ViewType;
import com.norterix.certification.common.interfaces.IAttestation;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdAttestationUserView extends MdAttestationView {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * Set by init and sent with every remote call made by this class.
	 */
	private AttestationBean attestationBean;	

	/**
	 * Replaces the parent search instead of calling it, so user views are returned here, not
	 * filtered out. The cast runs outside the try block, so a bean of another type throws
	 * ClassCastException unwrapped, while a null bean becomes a new empty one.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		AttestationViewBean attestationViewBean = AttestationViewBean.class.cast(bean);
		if(attestationViewBean == null){
			attestationViewBean = new AttestationViewBean();
		}
		
		// Any view name the caller set is overwritten, so only the user view is requested.
		attestationViewBean.setView_name(ViewType.USER_VIEW.getName());
		
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			/*INOLTRO REQ AL REMOTE*/
			BeanList result = remote.findAttestationView(attestationViewBean, attestationBean, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Found : " + result.size() + " records");
			return result;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}
	
	@Override
	public void init(AbstractBean bean) {
		attestationBean = AttestationBean.class.cast(bean);
	}

	/**
	 * The argument only decides whether anything happens: null or empty returns silently,
	 * otherwise the stored attestation is inserted with the four other arguments null.
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			if ((bean == null) || bean.isEmpty())
				return;
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			/*INOLTRO REQ AL REMOTE*/
			remote.insert(attestationBean,
						null, 
						null, 
						null, 
						null, 
					Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Single-row modify and delete and the bulk insert and delete do nothing; only insert and
	 * modifyBL reach the service.
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}
	
	/**
	 * A null or empty list returns before the lookup; otherwise the whole list goes in one update
	 * call.
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {	
		try {
			if ((bean == null) || bean.isEmpty())
				return;
			
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");

			/*INOLTRO REQ AL REMOTE*/
			remote.updateAttestationView(bean, 
										attestationBean, 
										Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
}
