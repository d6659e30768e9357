/*
 * Computes one password policy for a set of accounts. getMergedPasswordPolicy collects each
 * account's password configuration id into a list of PwdCfgBeans that carry only the id. It then
 * asks the admin password REST service, obtained from RestClientFactory, for their merged policy,
 * authenticated with the console session's token and client info. Every IModel operation is a
 * stub, and find returns null. Failures surface as ExceptionConsole.
 */
package com.norterix.provisioning.model.account;

import com.norterix.provisioning.model.MainModel;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.PasswordServiceException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.interfaces.IAdminPasswordServices;

import java.util.List;

public class MdChangePwd extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Always null, so callers must not use this model as a list source.
		return null;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	/**
	 * Use the given accounts to obtain a reference to PasswordPolicyBean and
	 * their merged policy.
	 * 
	 * @param accounts
	 * @return the merged password policy
	 * @throws ExceptionConsole
	 */
	public PasswordPolicy getMergedPasswordPolicy(List<AccountBean> accounts) throws ExceptionConsole {
		try {
			// The list is sent in account order; an empty account list sends an empty list, and no
			// check for repeated ids is made here.
			BeanList<PwdCfgBean> pwdCfgBl = new BeanList<PwdCfgBean>();

			// A null list throws a NullPointerException here, which the last catch turns into the
			// generic code 0 exception.
			for (AccountBean accountBean : accounts) {
				PwdCfgBean pcb = new PwdCfgBean();
				pcb.setId(accountBean.getPwdcfg_id());
				pwdCfgBl.add(pcb);
			}

			// A client is fetched from the factory on each call.
			IAdminPasswordServices client = RestClientFactory.getClient(IAdminPasswordServices.class);

			// Passes getClientInfo rather than the client info XML used by the EJB based models.
			RestResponse<PasswordPolicy> response = client.getMergedPasswordPolicies(pwdCfgBl, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfo());

			// Only the payload of the REST response is returned; the wrapper is discarded.
			return response.getResponse();

		} catch (PasswordServiceException pse) {
			throw new ExceptionConsole(pse);
		} catch (BackendException ex) {
			logger.error("Error getting merged PasswordPolicy ", ex);
			throw new ExceptionConsole(ex);
		} catch (Throwable t) {
			logger.error("Unexpected getting merged PasswordPolicy", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

}
