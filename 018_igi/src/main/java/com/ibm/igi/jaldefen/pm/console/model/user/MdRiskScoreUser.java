/*
 * Fetches risk score details through the findRiskScore call on the service looked up by name
 * "profilemanager.UserEJB". Unlike the other models, a failed search shows a dialog and returns
 * null. Only a failed service lookup throws ExceptionConsole. After a successful search, the
 * analysis timestamp of the first result is stored in lastAnalysisTime for the caller to read. An
 * empty or null result shows a no-results dialog instead.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.rpd.common.bean.CIARiskScoreBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

public class MdRiskScoreUser extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Set by init; find does not update it, because its local variable of the same name hides this
	 * field.
	 */
	CIARiskScoreBean riskScoreBean;
	
	/**
	 * Holds the analysis timestamp of the first bean from the last search that returned data; it
	 * keeps its old value when a search fails or finds nothing.
	 */
	long lastAnalysisTime;
	
	public long getLastAnalysisTime() {
		return lastAnalysisTime;
	}

	public void setLastAnalysisTime(long lastAnalysisTime) {
		this.lastAnalysisTime = lastAnalysisTime;
	}

	public MdRiskScoreUser() {
	}

	public void delete(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList beanlist) throws ExceptionConsole {
	}

	public BeanList find(AbstractBean abstractbean, Paging p)
			throws ExceptionConsole {
		
		IUser riskScoreRemote = null;

		CIARiskScoreBean riskScoreBean = (CIARiskScoreBean) abstractbean;

		// Stays null on every error path, so each catch branch below returns null to the caller.
		BeanList bl = null;
		
		try {
			riskScoreRemote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			
		} catch (RemoteException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
		try{

			bl = riskScoreRemote.findRiskScore((CIARiskScoreBean)abstractbean, p, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml()
			);

		}catch (BackendException ex) {
			// Codes 20000 and 20001 each show their own localized message from the Messages keys
			// of the same number; the exception itself goes only to the log.
			if(ex.getErrorCode() == 20000){
				logger.error("Error searching risk score details for: " + abstractbean, ex);
				Util.showExceptionDialog(Messages.getString("Message_20000"));
				return bl;
			}else if(ex.getErrorCode() == 20001){
				logger.error("Error searching risk score details for: " + abstractbean, ex);
				Util.showExceptionDialog(Messages.getString("Message_20001"));
				return bl;
			}else{
				logger.error("Error searching risk score details for: " + abstractbean, ex);
				Util.showExceptionDialog(new ExceptionConsole(ex));
				return bl;
			}
		}catch(Exception ex){
			logger.error("Error searching risk score details for: " + abstractbean, ex);
			Util.showExceptionDialog(ex.getMessage());
			return bl;
		}
		
		// Only a completed search reaches here; a null or empty result shows the no-results dialog.
		if(bl == null || bl.size() == 0){
			Util.showMessageDialog(Messages.getString("noResultsFoundMessage"));
		}else{
			// Only the first bean is read. Example: a search returning three beans stores the
			// timestamp of bean 0 and returns all three.
			riskScoreBean = (CIARiskScoreBean)bl.get(0);
			setLastAnalysisTime(riskScoreBean.getAnalysisTimeStamp());
		}
		
		return bl;
	}

	public void init(AbstractBean abstractbean) {
		riskScoreBean = (CIARiskScoreBean)abstractbean;
	}

	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {
	}

	public void modify(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
	}

}
