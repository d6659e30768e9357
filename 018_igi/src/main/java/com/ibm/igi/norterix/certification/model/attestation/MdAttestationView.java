/*
 * Lists the views of the attestation given to init, leaving out every user-type view, and sends
 * bulk view edits to the remote attestation service. find and modifyBL both send the stored
 * attestation with the console session's token and working realm, so init must be called first.
 * The insert, single-row modify and delete operations are empty.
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
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdAttestationView extends MdCommon implements IModel  {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	protected ILogger logger = LogConsole.getLogger();
	private AttestationBean attestationBean;

	
	/**
	 * The cast runs outside the try block: a bean of another type throws ClassCastException
	 * unwrapped, and null is passed on as null.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		AttestationViewBean attestationViewBean = AttestationViewBean.class.cast(bean);
		
		try {
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			/*INOLTRO REQ AL REMOTE*/
			BeanList<AttestationViewBean> result = remote.findAttestationView(attestationViewBean, attestationBean, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			// Matches are gathered here and removed after the loop, so the list being iterated
			// does not change mid-loop. Example: if the service returns three views and one is
			// named like the user view in any letter case, two are returned.
			BeanList<AttestationViewBean> tmpResult = new BeanList();
			
			// user views are left out of the result
			for (AttestationViewBean attViewBean : result) {
				
				if (ViewType.USER_VIEW.getName().equalsIgnoreCase(attViewBean.getView_name())) {
					tmpResult.add(attViewBean);
				}
			}
			
			result.removeAll(tmpResult);
			logger.debug("Found : " + result.size() + " records");
			return result;
		} catch (Exception ex) {
			// Any failure, including the service lookup, is logged by its message and wrapped in
			// ExceptionConsole.
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}
	
	@Override
	public void init(AbstractBean bean) {
		attestationBean = AttestationBean.class.cast(bean);
	}
		
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}
	
	/**
	 * A null or empty list returns before the lookup; otherwise the list is sent whole with the
	 * stored attestation.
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
	public void delete(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {}
}
