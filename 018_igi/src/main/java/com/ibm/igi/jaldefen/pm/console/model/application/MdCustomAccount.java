/*
 * Fetches password-configuration entries from the remote service and removes the first entry named
 * "Ideas" before returning the list. The class keeps no state: init and every write method are
 * empty, so find depends only on its filter and paging.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdCustomAccount extends MdCommon implements IModel,Serializable{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	@Override
	public BeanList<?> find(AbstractBean initObj, Paging paging)
			throws ExceptionConsole {
		
		// This cast runs before the try, so a wrong bean type escapes as ClassCastException,
		// unwrapped. A null filter is replaced by a blank bean.
		PwdCfgBean pwdCfgB = (PwdCfgBean)initObj;
		
		if(pwdCfgB == null)
			pwdCfgB = new PwdCfgBean();
		
		try{
			IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList result = remote.find(pwdCfgB, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			// A null result is logged as the text "null" instead of a size.
			logger.debug("Configuration found : " + (result == null ? "null" : String.valueOf(result.size())));	
			if(result != null){
				//Calcolo l'indice di "Ideas" che va tolto
				int ideasIdx = -1;
				// The loop stops at the first match, so only one entry is removed. For example,
				// names [A, Ideas, B, Ideas] lose index 1 and leave [A, B, Ideas]. Removal happens
				// after the loop, so the list is never changed while it is scanned.
				for(int i = 0; i < result.size(); i++){
					AbstractBean object = (AbstractBean)result.get(i);
					String name = (String)object.getAttribute("NAME");
					if("Ideas".equals(name)){
						ideasIdx = i;
						break;
					}
				}
				// An index of -1 means no match, and the list is returned unchanged.
				if(ideasIdx >= 0)
					result.remove(ideasIdx);
				
				return result;
			}else{
				// A null result from the service is passed back as null.
				return result;
			}
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean object) throws ExceptionConsole {
		
	}

	@Override
	public void delete(AbstractBean object) throws ExceptionConsole {
		
	}

	@Override
	public void insert(AbstractBean object) throws ExceptionConsole {
		
	}

	@Override
	public void init(AbstractBean initObj) {
		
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

}
