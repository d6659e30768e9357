/*
 * Supplies the console's language and localization screens with their data: active and available
 * languages, code prefixes, location-usage types, message texts per code and the places a code is
 * referenced. It also saves which languages are in use and saves edited messages. Every method
 * that reaches the remote service looks up the message designer interface anew, sends the current
 * session's token and working realm, and keeps no state between calls. A failed lookup and any
 * unexpected EJB failure become BackendException(0), and a BackendException wrapped by the
 * container is unwrapped. A direct BackendException becomes a per-operation code, and any other
 * throwable becomes the localized system error message.
 */
package com.ibm.igi.jaldefen.swim.console.model.language;

import com.norterix.ap.backend.util.enums.MessageType;
import com.norterix.pd.common.bean.localization.I18NMessageBean;
import com.norterix.pd.common.bean.localization.LanguageBean;
import com.norterix.pd.common.bean.localization.LocalizationStructureBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.IMessage;
import com.jaldefen.pm.dao.db.Global;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.component.language.bean.LanguageModifyBean;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

public class MdLanguage extends Model {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Filters languages with the given LanguageBean; a direct backend error maps to process
	 * exception code 30102, the code shared by the language reads.
	 */
	public BeanList<FrontendBean> findLanguageActive(LanguageBean lB) throws ExceptionConsole {
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			// A failed lookup is reported as BackendException(0), not as a process exception code,
			// so the page sees it as a generic failure.
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			BeanList<FrontendBean> listLanguages = imessage.findLanguage(lB,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return listLanguages;
		} catch (BackendException e) {

			logger.error("BackendException during findLanguage with param ", e);
			throw new ExceptionConsole(new ProcessException(30102));
		} catch (EJBException t) {
			logger.error("BackendException during findLanguage with param ", t);
			// Server-side BackendExceptions arrive wrapped in EJBException; unwrapping keeps their
			// original code, while any other EJB failure becomes BackendException(0).
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {

			logger.error("Exception during findLanguage with param ", e);
			// Anything not caught above is shown as the localized system error message; the
			// original cause goes only to the log.
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}

	/**
	 * Unlike findLanguageActive, takes no filter and pages the full language list with the
	 * caller's Paging, which is forwarded without a null check.
	 */
	public BeanList<FrontendBean> findAllLanguage(Paging p) throws ExceptionConsole {
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			BeanList<FrontendBean> listLanguages = imessage.findAllLanguage(p,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return listLanguages;
		} catch (BackendException e) {

			logger.error("BackendException during findAllLanguage with param ", e);
			throw new ExceptionConsole(new ProcessException(30102));
		} catch (EJBException t) {
			logger.error("BackendException during findAllLanguage with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {

			logger.error("Exception during findAllLanguage with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}

	/**
	 * Returns every localization code prefix; the configured database type from Global is sent
	 * along with the session credentials.
	 */
	public ArrayList<String> findPrefix() throws ExceptionConsole {

		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			ArrayList<String> listPrefix = imessage.getAllLocalizationCodePrefix(
					Global.getDBType(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return listPrefix;
		} catch (BackendException e) {

			logger.error("BackendException during findPrefix with param ", e);
			throw new ExceptionConsole(new ProcessException(30102));
		} catch (EJBException t) {
			logger.error("BackendException during findPrefix with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {

			logger.error("Exception during findPrefix with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Sends the whole list in one updateLanguageInUse call; a direct backend error maps to code
	 * 30103, the only code used for saving languages.
	 */
	public void savaLanguage(List<LanguageBean> languages) throws ExceptionConsole {
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			imessage.updateLanguageInUse(languages,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {

			logger.error("BackendException during savaLanguage with param ", e);
			throw new ExceptionConsole(new ProcessException(30103));
		} catch (EJBException t) {
			logger.error("BackendException during savaLanguage with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during savaLanguage with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Returns the backend's isChangingLanguage answer for the given list of languages.
	 */
	public boolean isChangeLanguage(List<LanguageBean> languages) throws Exception {
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			Boolean res = imessage.isChangingLanguage(languages,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// Unboxing a null Boolean throws NullPointerException, which the Throwable branch
			// below turns into a plain Exception.
			return res.booleanValue();
		} catch (BackendException e) {

			logger.error("BackendException during isChangeLanguage with param ", e);
			throw new ExceptionConsole(new ProcessException(30102));
		} catch (EJBException t) {
			logger.error("BackendException during isChangeLanguage with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during isChangeLanguage with param ", e);
			// This branch throws a plain Exception rather than ExceptionConsole, which is why the
			// method declares throws Exception; a caller that catches only ExceptionConsole will
			// not catch it.
			throw new Exception(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Builds a message search from a LanguageModifyBean and turns each returned code into one row.
	 * Each row holds the code's text in three languages named by the bean: the default, the
	 * working and the help language. Any other bean type fails the cast and is shown as the system
	 * error message.
	 */
	@Override
	@SuppressWarnings("all")
	public BeanList<FrontendBean> find(FrontendBean bean, Paging p) throws ExceptionConsole {

		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			BeanList<LocalizationStructureBean> lista_code;
			BeanList<FrontendBean> lista;
			int i;
			// A null Paging is replaced so that the backend always receives an object and the
			// returned list always carries paging.
			if (p == null)
				p = new Paging();

			I18NMessageBean i18b = new I18NMessageBean();
			i18b.setRealm(Console.getApp().getAuth().getWorkingRealm());
			// With a prefix such as "app", the code filter below becomes "app.%"; with no prefix,
			// the code filter is left unset.
			i18b.setCodeLocationUsage(((LanguageModifyBean) bean).getType());
			// match every code below the selected prefix
			if (((LanguageModifyBean) bean).getPrefix() != null)
				i18b.setCode(((LanguageModifyBean) bean).getPrefix() + ".%");
			// Only the working language filters the search; the default and help texts are read
			// from each result's language map further down.
			i18b.setLanguage(((LanguageModifyBean) bean).getMessage_work());
			i18b.setEmptyMessage(((LanguageModifyBean) bean).isOnlyEmpty());
			i18b.setMessage(((LanguageModifyBean) bean).getMessageFilter());
			lista_code = imessage.findMessages(i18b, p,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			lista = new BeanList<FrontendBean>();

			// Paging is taken from the result when rows come back; if the result carries none, a
			// new one counts the rows, so 3 rows give count 3. With no rows, the request paging is
			// returned.
			if (lista_code != null && !lista_code.isEmpty()) {
				p = lista_code.getPaging();
				if (p == null) {
					p = new Paging();
					p.setCount(lista_code.size());
				}
				for (i = 0; i < lista_code.size(); i++) {
					LanguageModifyBean wbt = new LanguageModifyBean();
					LocalizationStructureBean lsb = lista_code.get(i);
					// Maps a language key to that code's message; a language with no entry leaves
					// the matching text field unset.
					Map<String, I18NMessageBean> hm = lsb.getCodeMapLanguages();
					wbt.setCode(lsb.getCode());

					I18NMessageBean appo = new I18NMessageBean();
					appo = hm.get(((LanguageModifyBean) bean).getMessage_default());
					if (appo != null)
						wbt.setMessage_default(appo.getMessage());
					appo = hm.get(((LanguageModifyBean) bean).getMessage_work());
					if (appo != null)
						wbt.setMessage_work(appo.getMessage());
					// Stores the working-language message bean, or null when the code has none in
					// that language, before appo is reused for the help language.
					wbt.setBean(appo);
					appo = hm.get(((LanguageModifyBean) bean).getMessage_help());
					if (appo != null)
						wbt.setMessage_help(appo.getMessage());

					lista.add(wbt);
				}
			}
			lista.setPaging(p);
			return lista;
		} catch (BackendException e) {

			logger.error("BackendException during find with param ", e);
			// Code 30100 is also used by getCodeType and findReferencedCode.
			throw new ExceptionConsole(new ProcessException(30100));
		} catch (EJBException t) {
			logger.error("BackendException during find with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {

			logger.error("Exception during find with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Unlike find, returns the raw LocalizationStructureBean list for a filter the caller builds,
	 * with no mapping to rows and no paging default.
	 */
	@SuppressWarnings("all")
	public BeanList<LocalizationStructureBean> findMessages(I18NMessageBean iMessageBean, Paging page)
			throws ExceptionConsole {

		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			BeanList<LocalizationStructureBean> lista_code;
			lista_code = imessage.findMessages(iMessageBean, page,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return lista_code;
		} catch (BackendException e) {

			logger.error("BackendException during findMessages with param ", e);
			// A direct backend error here becomes BackendException(0), not a process exception
			// code.
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findMessages with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {

			logger.error("Exception during findMessages with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Returns the code location-usage type values from the backend; as in findMessages, a direct
	 * backend error becomes BackendException(0).
	 */
	public List<Long> findTypes() throws ExceptionConsole {
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			final List<Long> values = imessage.findCodeLocationUsageTypes(Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return values;
		} catch (BackendException e) {

			logger.error("BackendException during findTypes with param ", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findTypes with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {

			logger.error("Exception during findTypes with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Returns the MessageType the backend reports for one localization code; a direct backend
	 * error maps to code 30100.
	 */
	public MessageType getCodeType(String code) throws ExceptionConsole {
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			MessageType val = imessage.getCodeType(code, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return val;
		} catch (BackendException e) {

			logger.error("BackendException during getCodeType with param ", e);
			throw new ExceptionConsole(new ProcessException(30100));
		} catch (EJBException t) {
			logger.error("BackendException during getCodeType with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {

			logger.error("Exception during getCodeType with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	@Override
	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList bl) throws ExceptionConsole {
		// A null or empty list returns at once, with no service lookup and nothing sent.
		if (bl != null && !bl.isEmpty()) {
			IMessage imessage = null;
			try {
				imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IMessage Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}

			try {
				// All entries go in one saveMessages call; a direct backend error maps to code
				// 30101.
				imessage.saveMessages(bl, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());
			} catch (BackendException e) {

				logger.error("BackendException during modifyBL with param ", e);
				throw new ExceptionConsole(new ProcessException(30101));
			} catch (EJBException t) {
				logger.error("BackendException during modifyBL with param ", t);
				if (t.getCause() instanceof BackendException) {
					final BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else
					throw new ExceptionConsole(new BackendException(0));

			} catch (Throwable e) {

				logger.error("Exception during modifyBL with param ", e);
				throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
			}

		}

	}

	/**
	 * Takes the first language returned for an empty LanguageBean filter, so the order the backend
	 * returns decides which language counts as the default.
	 */
	public LanguageBean getDefaultLanguage() throws ExceptionConsole {
		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			BeanList<FrontendBean> linguaggi = imessage.findLanguage(new LanguageBean(),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// A null result or a first entry that is not a LanguageBean makes this line throw; the
			// Throwable branch then reports the system error message.
			LanguageBean language = (LanguageBean) linguaggi.get(0);
			return language;
		} catch (BackendException e) {

			logger.error("BackendException during getDefaultLanguage with param ", e);
			throw new ExceptionConsole(new ProcessException(30102));
		} catch (EJBException t) {
			logger.error("BackendException during getDefaultLanguage with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {

			logger.error("Exception during getDefaultLanguage with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Returns the references reported by findLocalizationCodeReference for the code described by
	 * the bean; a direct backend error maps to code 30100.
	 */
	public BeanList<FrontendBean> findReferencedCode(I18NMessageBean i18nMessageBean) throws ExceptionConsole {

		BeanList<FrontendBean> result = new BeanList<FrontendBean>();

		IMessage imessage = null;
		try {
			imessage = (IMessage) InterfaceFactory.getInterface("accessprovisioning.MessageDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMessage Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			result = imessage.findLocalizationCodeReference(i18nMessageBean,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (BackendException e) {

			logger.error("BackendException during findReferencedCode with param ", e);
			throw new ExceptionConsole(new ProcessException(30100));
		} catch (EJBException t) {
			logger.error("BackendException during findReferencedCode with param ", t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {

			logger.error("Exception during findReferencedCode with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}
}
