/*
 * Serves one page of user comparison results between two environments, limited to an
 * organisational unit. initEnvironments and initOu store the state that find later hands to the
 * remote compare interface. find adds the caller's user filter, paging and the session's token and
 * working realm. When initOu has not run, find falls back to the unit with id 1, and hier stays at
 * its default of false. The insert, modify, delete, init and initApplication methods do nothing.
 */
package com.ibm.igi.engiweb.rpd.web.model.envcompare;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.interfaces.ICompareEnvironment;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.engiweb.rpd.web.component.interfaces.ICompareModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEnvCompareMacroUser extends MdCommon implements ICompareModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
	private EnvironmentBean currentEnvBean;
	private EnvironmentBean compareEnvBean;
	private OrgUnitBean ouBean;
	private boolean hier;

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public BeanList find(AbstractBean userBean, Paging p)
			throws ExceptionConsole {
		// The fallback is stored in the field, so later find calls keep using the unit with id 1
		// until initOu replaces it.
		if (this.ouBean == null) {
			this.ouBean = new OrgUnitBean();
			this.ouBean.setId(Long.valueOf(1L));
		}
		try {
			ICompareEnvironment remote = (ICompareEnvironment) InterfaceFactory
					.getInterface("rpd.CompareEnvironmentEJB");

			// userBean must be a UserBean or null, and a cast failure is wrapped like a remote
			// failure. Unlike the entitlement comparison, this call sends the working realm rather
			// than the client info XML.
			BeanList result = remote.getCompareUser((UserBean) userBean,
					this.ouBean, this.hier, this.currentEnvBean,
					this.compareEnvBean, p, Console.getApp().getAuth()
							.getToken(), Console.getApp().getAuth()
							.getWorkingRealm());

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

	@Override
	public void initEnvironments(AbstractBean ab, AbstractBean ab1) {
		this.currentEnvBean = (EnvironmentBean) ab;
		this.compareEnvBean = (EnvironmentBean) ab1;
	}

	@Override
	public void initOu(AbstractBean ou, boolean hier) {
		// ou must be a GroupBean, and its copy into a new OrgUnitBean is what find sends. A wrong
		// type throws ClassCastException to the caller, not ExceptionConsole.
		GroupBean temp = (GroupBean) ou;
		OrgUnitBean ouBean = (OrgUnitBean) ConverterTester.copyClass(temp,
				new OrgUnitBean());
		this.ouBean = ouBean;
		this.hier = hier;
	}

	@Override
	public void initApplication(AbstractBean appBean) {
		
	}

	
}
