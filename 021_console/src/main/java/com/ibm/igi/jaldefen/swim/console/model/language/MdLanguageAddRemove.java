/*
 * Manages which languages are in use. It reads every language from MdLanguage, keeps the active
 * and default ones with the default first, and sends changes to the message designer remote
 * through updateLanguageInUse. Both insertBL and deleteBL call find first, so each change is
 * computed against the current active set. Adding a language marks it ACTIVE. Removing marks it
 * NOT_ACTIVE, and when the default is removed, another active language is promoted to DEFAULT in
 * the same update.
 */
package com.ibm.igi.jaldefen.swim.console.model.language;

import com.norterix.ap.backend.util.enums.LanguageStatus;
import com.norterix.pd.common.bean.localization.LanguageBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.IMessage;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.ejb.EJBException;

public class MdLanguageAddRemove extends Model implements IModel, Serializable {

	private static final long serialVersionUID = -4061274773795564742L;

	@Override
	public BeanList<? extends FrontendBean> find(FrontendBean bean, Paging p) throws ExceptionConsole {

		BeanList<LanguageBean> activeLanguage = new BeanList<LanguageBean>();
		BeanList<LanguageBean> allLanguage = new BeanList<LanguageBean>();
		try {
			MdLanguage mdLanguage = new MdLanguage();
			// A page size of Integer.MAX_VALUE asks for every language in one page, so the filter
			// below sees the full list; the double cast only adapts the generic type.
			allLanguage = (BeanList<LanguageBean>) (BeanList) mdLanguage.findAllLanguage(new Paging(Integer.MAX_VALUE));
			
			// Example: with A ACTIVE, B DEFAULT, C NOT_ACTIVE and D ACTIVE, the result is [B, A,
			// D]; C is skipped and B is moved to the front.
			for (LanguageBean languageBean : allLanguage) {
				if(languageBean.getLanguageStatus().longValue() == LanguageStatus.NOT_ACTIVE.getValue())
					continue;
				if(languageBean.getLanguageStatus().longValue() == LanguageStatus.DEFAULT.getValue()){
					activeLanguage.add(0, languageBean);
					continue;
				}
				activeLanguage.add(languageBean);
			}
		} catch (Exception e) {
			// Any failure is logged and reported to the caller as a backend error.
			logger.error("Error during recover active languages", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		// The result is a single page holding all active languages, so count and page size are
		// both the list size, 3 in the example above.
		Paging pg = new Paging();
		pg.setCount(activeLanguage.size());
		pg.setPageSize(activeLanguage.size());
		pg.setSinglePage(true);
		activeLanguage.setPaging(pg);
		return activeLanguage;
	}
	
	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
		// Null or empty input returns before the remote lookup, so nothing is sent to the backend.
		if(beans==null || beans.isEmpty()){
			return;
		}
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		// Starting from the current active set means the update carries the languages already in
		// use plus the new ones.
		BeanList<LanguageBean> currentActiveLanguages = (BeanList<LanguageBean>) (BeanList) find(null, null); 
		for(int i = 0; i < beans.size(); i++){
			// A language that is already active is not added again and keeps its status, including
			// DEFAULT.
			if(!currentActiveLanguages.contains(beans.get(i))){
				LanguageBean ab = (LanguageBean) beans.get(i);
				ab.setLanguageStatus(LanguageStatus.ACTIVE.getValue());
				currentActiveLanguages.add(ab);
			}

			try {
				// This call runs inside the loop, once for each selected bean, each time with the
				// list built so far; the last call carries every added language.
				imessage.updateLanguageInUse(currentActiveLanguages, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (BackendException e) {
				logger.error("BackendException during updateLanguageInUse with param ", e);
				// Direct backend failures map to process error 30103. An EJBException passes on a
				// wrapped BackendException as is, and otherwise yields code 0.
				throw new ExceptionConsole(new ProcessException(30103));
			} catch (EJBException t) {
				logger.error("BackendException during updateLanguageInUse with param ", t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			} catch (Throwable e) {
				// Any other failure is logged and reported as a backend error.
				logger.error("Exception during updateLanguageInUse with param ", e);
				throw new ExceptionConsole(new BackendException(0));
			}
		}
	}
	
	@Override
	public void deleteBL(BeanList beans) throws ExceptionConsole {
		
		// find() puts the default at index 0, so the next active language is sought from index 1.
		BeanList<LanguageBean> currentActiveLanguages = (BeanList<LanguageBean>) (BeanList) find(null, null); 
		LanguageBean languageBean = null;
		// When the selection is empty or only one language is active, a 150 by 300 dialog is shown
		// and nothing is removed.
		if(beans==null || beans.isEmpty() || currentActiveLanguages.size() == 1){
			Util.showMessageDialogNLines(Arrays.asList(Messages.getString("pane.not.executable.option"),  Messages.getString("pane.configuration.language.selected.null")), 150, 300);
			return;
		} else if(currentActiveLanguages.size() == beans.size()){
			Util.showMessageDialogNLines(Arrays.asList(Messages.getString("pane.not.executable.option"),  Messages.getString("pane.configuration.language.selected.null")), 150, 300);
			return;
		}
		
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		// Only changed beans go into this list: removed ones as NOT_ACTIVE and, on a default
		// change, the promoted one as DEFAULT.
		BeanList<LanguageBean> workingLanguages = new BeanList<LanguageBean>();
		for(int i = 0; i < beans.size(); i++){
			languageBean = (LanguageBean) beans.get(i);
			// A bean that is not in the active set, or whose status equals DEFAULT, falls to the
			// else branch and is handled as a default change.
			if(currentActiveLanguages.contains(languageBean) && !languageBean.getLanguageStatus().equals(LanguageStatus.DEFAULT.getValue())){
				languageBean.setLanguageStatus(LanguageStatus.NOT_ACTIVE.getValue());
				workingLanguages.add(languageBean);
			} else { //Default language changed
				LanguageBean oldDefaultB = (LanguageBean) beans.get(i);
				// Index 1 is the fallback when every later active language is also in the
				// selection.
				LanguageBean newDefaultB = currentActiveLanguages.get(1);
				// The first active language after the default that is not itself selected for removal.
				for(int j = 1; j < currentActiveLanguages.size(); j++){
					if(!beans.contains(currentActiveLanguages.get(j))){
						newDefaultB = currentActiveLanguages.get(j);
						break;
					}
				}
				// Example: with active [B default, A, D] and B selected, A becomes DEFAULT and the
				// list holds B as NOT_ACTIVE and A as DEFAULT.
				oldDefaultB.setLanguageStatus(LanguageStatus.NOT_ACTIVE.getValue());
				newDefaultB.setLanguageStatus(LanguageStatus.DEFAULT.getValue());
				workingLanguages.add(oldDefaultB);
				workingLanguages.add(newDefaultB);
			}
		}
	
		try {
			// All changes go out in one update after the loop, unlike insertBL.
			imessage.updateLanguageInUse(workingLanguages, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during updateLanguageInUse with param ", e);
			// Here backend failures map to process error 30102, and any other throwable becomes
			// the ERROR.SYSTEM message.
			throw new ExceptionConsole(new ProcessException(30102));
		} catch (EJBException t) {
			logger.error("BackendException during updateLanguageInUse with param ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during updateLanguageInUse with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}
	
}
