/*
 * Reports whether password checking is switched on for account creation under one password
 * configuration. It loads that configuration's properties through the configuration model and
 * reads a single flag.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.util;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class GestioneUtenteUtil {
	
	public static boolean isPasswordValidationEnabled (long pwdCfgID) {
		// read the ACCOUNT_CREATION_CHECK_PWD setting of the password configuration
		PwdCfgBean PwdCfg = new PwdCfgBean();
		PwdCfg.setId(pwdCfgID);
		MdPwdCfgCnt mdPwdCfgCnt = new MdPwdCfgCnt();
		mdPwdCfgCnt.init(PwdCfg);
		BeanList<PropertyBean> cfgArray;
		try {
			cfgArray = mdPwdCfgCnt.find(PwdCfg, null);
			for (PropertyBean property : cfgArray) {
				// Only the first property with this name is considered, and it counts as enabled
				// only when its value is "1", ignoring case.
				if (property.getName().equals("ACCOUNT_CREATION_CHECK_PWD"))
					return property.getValue().equalsIgnoreCase("1");
			}
		} catch (ExceptionConsole e) { 
			// A failed lookup shows an error dialog and then falls through to false, which is also
			// the result when the property is absent.
			Util.showMessageDialog(Messages.getString("cfgpwd.pwdsync.check.enable.error"));
		}
		return false;
	}
}
