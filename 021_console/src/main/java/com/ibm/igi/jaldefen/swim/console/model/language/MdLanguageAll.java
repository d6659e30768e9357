/*
 * Console model for the full language list. find returns every language page by page.
 * isChangeLanguage asks the message designer remote whether a given list changes the languages in
 * use, and savaLanguage stores such a list through updateLanguageInUse. Both remote methods look
 * up the interface on each call and pass the current token and working realm. Unexpected failures
 * there surface as a plain Exception carrying the ERROR.SYSTEM message.
 */
package com.ibm.igi.jaldefen.swim.console.model.language;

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

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJBException;

public class MdLanguageAll extends Model implements IModel, Serializable {

	private static final long serialVersionUID = -6834316654292055494L;
	
	/**
	 * This is the locale of the running console application, not a language taken from the backend
	 * list.
	 */
	public Locale getCurrentLanguage(){
		return Console.getApp().getLocale();
	}

	@Override
	public BeanList<? extends FrontendBean> find(FrontendBean bean, Paging p)
			throws ExceptionConsole {

		BeanList<LanguageBean> allLanguage = new BeanList<LanguageBean>();
		try {
			MdLanguage mdLanguage = new MdLanguage();
			// The caller's Paging is passed through, so only the requested page is returned,
			// unlike the active-language model.
			allLanguage = (BeanList<LanguageBean>) (BeanList) mdLanguage.findAllLanguage(p);
		} catch (Exception e) {
			// Failures are only logged; the caller then gets the empty list created above instead
			// of an exception.
			logger.error("Error during recover active languages", e);
		}
		return allLanguage;
	}

	public boolean isChangeLanguage(List<LanguageBean> languages) throws Exception  {
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			// The backend decides what counts as a change; this method only forwards the list with
			// the session credentials and returns the answer.
			return imessage.isChangingLanguage(languages, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during isChangingLanguage with param ", e);
			// Backend errors map to process error 30102. An EJBException passes on its
			// BackendException cause, or otherwise yields code 0.
			throw new ExceptionConsole(new ProcessException(30102));
		} catch (EJBException t) {
			logger.error("BackendException during isChangingLanguage with param ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during isChangingLanguage with param ", e);
			throw new Exception(Messages.getString("ERROR.SYSTEM"));
		}
	}
	
	public void savaLanguage(List<LanguageBean> languages) throws Exception {
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			// The whole list is sent as given and no status is changed here, so each bean's status
			// is taken as the caller set it.
			imessage.updateLanguageInUse(languages, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during updateLanguageInUse with param ", e);
			// Save failures use process error 30103, the same code insertBL uses when adding
			// languages.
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
			logger.error("Exception during updateLanguageInUse with param ", e);
			throw new Exception(Messages.getString("ERROR.SYSTEM"));
		}
	}
}
