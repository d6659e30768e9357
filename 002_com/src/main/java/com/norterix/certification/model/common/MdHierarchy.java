/*
 * Lists hierarchies for the attestation the console currently has open, through the
 * certification.AttestationEJB remote interface. The bean given to initAB is kept and sent with
 * every find as an extra argument. initAB must therefore be called first, or null is sent; init
 * does not set that bean. All other operations are empty.
 */
package com.norterix.certification.model.common;

import com.norterix.certification.common.interfaces.IAttestation;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdHierarchy implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private AbstractBean abstractBean;
	
	@Override
	public BeanList<HierarchyBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try
		{	
			IAttestation remote = (IAttestation) InterfaceFactory.getInterface("certification.AttestationEJB");
			// The cast through Object lets this compile whatever the static types. A bean that is
			// not a HierarchyBean still fails at run time with ClassCastException, which the catch
			// wraps, and null passes straight through.
			BeanList<HierarchyBean> result = remote.findHierarchy((HierarchyBean)(Object)bean, abstractBean,ACConsole.getApp().getAttestationBean(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		}catch(Exception ex){
			// Failures are wrapped without being logged here.
			throw new ExceptionConsole(ex);
		}
	}
	public void initAB(AbstractBean abstractBean){
		this.abstractBean=abstractBean;
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}
	@Override
	public void init(AbstractBean bean) {
		
	}
	public  void  modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}
	
}
