/*
 * Serves one page of entitlement comparison results between two environments; find is the only
 * method that does work. initEnvironments stores the two environments. find later passes them to
 * the remote compare interface, together with the caller's filter bean, paging and the session's
 * token and client info. Call initEnvironments first, because before that both fields are null and
 * are sent as null. The insert, modify, delete and init methods do nothing.
 */
package com.ibm.igi.engiweb.rpd.web.model.envcompare;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.interfaces.ICompareEnvironment;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.engiweb.rpd.web.component.interfaces.ICompareModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEnvCompareMacroJobRole extends MdCommon implements ICompareModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

	/**
	 * Set only by initEnvironments from its first argument, and sent as the first environment in
	 * the remote call.
	 */
	private EnvironmentBean currentEnvBean;

	/**
	 * Set from the second argument of initEnvironments, and sent as the second environment in the
	 * remote call.
	 */
	private EnvironmentBean compareEnvBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public BeanList find(AbstractBean eBean, Paging p) throws ExceptionConsole {
		try {
			ICompareEnvironment remote = (ICompareEnvironment) InterfaceFactory
					.getInterface("rpd.CompareEnvironmentEJB");

			// eBean must be an EntitlementBean or null. Any other type throws ClassCastException
			// here, and the catch below logs and wraps it like a remote failure.
			BeanList result = remote.getCompareEntitlement(
					(EntitlementBean) eBean, this.currentEnvBean,
					this.compareEnvBean, p, Console.getApp().getAuth()
							.getToken(), Console.getApp().getAuth()
							.getClientInfoXml());
			return result;

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * Casts without checking, so an argument that is not an EnvironmentBean throws
	 * ClassCastException straight to the caller, outside find's wrapping.
	 */
	@Override
	public void initEnvironments(AbstractBean ab, AbstractBean ab1) {
		this.currentEnvBean = (EnvironmentBean) ab;
		this.compareEnvBean = (EnvironmentBean) ab1;
	}

	@Override
	public void initOu(AbstractBean ou, boolean hier) {
		// Ignorato perche in questo modello non serve
	}

	@Override
	public void initApplication(AbstractBean appBean) {
		
	}
	
	

}
