/*
 * Manages which languages are active, building on MdLanguage.find. find returns the active
 * languages with the default first; insertBL marks selected languages ACTIVE, and deleteBL marks
 * them NOT_ACTIVE, handing the DEFAULT status to another active language when a selected bean is
 * the default or is not in the active list. Both write methods first call find(null, null) for the
 * current state, then send the changed beans through updateLanguage with the user's token and
 * realm. Refused removals show a dialog through Util instead of throwing. The other IModel
 * operations are empty.
 */
package com.ibm.igi.norterix.mail.console.component.language.model;

import com.norterix.email.backend.common.enums.LanguageStatus;
import com.norterix.email.common.bean.LanguageBean;
import com.norterix.email.common.interfaces.IEmailTemplateFinder;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;
import java.rmi.RemoteException;

@Deprecated
public class MdLanguageAddRemove implements IModel, Serializable {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Acme Software\n" +
					"5725-T18\n" +
					"(C)Copyright Acme Software 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	private static final long serialVersionUID = 5745722849904489742L;

	/**
	 * Transient, so the logger is not serialized, and field initializers do not rerun when an
	 * instance is deserialized.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	@Override
	public BeanList<LanguageBean> find(AbstractBean bean,Paging paging) throws ExceptionConsole
	{
		// Both arguments are ignored; the list always comes from an unfiltered query of all
		// languages.
		BeanList<LanguageBean> activeLanguages = new BeanList<LanguageBean>();
		MdLanguage mdLanguage = new MdLanguage();
		// Null paging is harmless, because MdLanguage.find then sends its own new Paging.
		BeanList<LanguageBean> allLanguage = mdLanguage.find(new LanguageBean(),null);
		// active languages, with the default one at the head of the list
		for (LanguageBean languageBean : allLanguage) {
			// intValue is called on the status, so every returned language must have a non-null
			// status. Languages in any other status are skipped.
			if (languageBean.getLanguageStatus().intValue() == LanguageStatus.ACTIVE.getCode())
			{
				activeLanguages.add(languageBean);
			}
			// Example: [ACTIVE a, DEFAULT d, ACTIVE b] yields [d, a, b]. If two beans were
			// DEFAULT, the one seen last would end up first.
			if (languageBean.getLanguageStatus().intValue() == LanguageStatus.DEFAULT.getCode())
			{
				activeLanguages.add(0, languageBean);
			}
		}

		// The list is presented as one page whose count and page size both equal its size, for
		// example 3 and 3.
		Paging pg = new Paging();
		pg.setCount(activeLanguages.size());
		pg.setPageSize(activeLanguages.size());
		pg.setSinglePage(true);
		activeLanguages.setPaging(pg);
		return activeLanguages;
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
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList beans) throws ExceptionConsole {

		BeanList<LanguageBean> currentActiveLanguages = find(null,null);
		LanguageBean languageBean = null;
		// The selection is refused when it is empty or when only one active language remains, so
		// at least one always stays active.
		if (beans == null || beans.isEmpty() || currentActiveLanguages.size() == 1)
		{
			Util.showExceptionDialog(new String[]{Messages.getString("pane.not.executable.option"), Messages.getString("pane.configuration.language.selected.null")});
		}
		else if (currentActiveLanguages.size() == beans.size())
		{
			Util.showExceptionDialog(new String[]{Messages.getString("pane.not.executable.option"), Messages.getString("pane.configuration.language.selected.null")});
		}
		else
		{
			BeanList<LanguageBean> workingLanguages = new BeanList<LanguageBean>();
			for (int i =0;i< beans.size();i++)
			{
				languageBean = (LanguageBean) beans.get(i);
				// contains relies on LanguageBean equality. A selected bean that is active and not
				// the default becomes NOT_ACTIVE. The default, or a selected bean missing from the
				// active list, takes the else branch.
				if (currentActiveLanguages.contains(languageBean) && !languageBean.getLanguageStatus().equals(LanguageStatus.DEFAULT.getCode()) )
				{

					languageBean.setLanguageStatus(LanguageStatus.NOT_ACTIVE.getCode());
					workingLanguages.add(languageBean);
				}
				else
				{
					// the next active language becomes the default one
					LanguageBean oldDefaultB = (LanguageBean) beans.get(i);
					// Index 1 always exists here, because the checks above ensure at least two
					// active languages. Since find puts the default at index 0, this is the first
					// non-default one, unless a later active language is not part of the selection.
					LanguageBean newDefaultB = currentActiveLanguages.get(1);
					// Example: with active [d, a, b] and selection [d, a], the walk skips a and
					// picks b. If every non-default language is selected, the index-1 choice
					// stays.
					for (int j = 1; j < currentActiveLanguages.size(); j++)
					{
						if (!beans.contains(currentActiveLanguages.get(j)))
						{
							newDefaultB = currentActiveLanguages.get(j);
							break;
						}
					}
					// Both beans go into the working list, so the old and the new default statuses
					// are each written.
					oldDefaultB.setLanguageStatus(LanguageStatus.NOT_ACTIVE.getCode());
					newDefaultB.setLanguageStatus(LanguageStatus.DEFAULT.getCode());
					workingLanguages.add(oldDefaultB);
					workingLanguages.add(newDefaultB);


				}
				// Lookup and update run inside the loop over the selection, so each pass sends
				// every bean collected so far, including those already sent.
				IEmailTemplateFinder remote = null;
				try {
					remote = (IEmailTemplateFinder)InterfaceFactory.getInterface("email.templateFinderEJB");
				} catch (RemoteException e) {
					logger.error("Error during lookup IReport Remote",e);
					throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
				}

				try {
					for (LanguageBean l : workingLanguages) {
						// A failure stops the loop, and updates already sent are not reverted
						// here.
						remote.updateLanguage(l, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

					}
				} catch (BackendException e) {
					logger.error("BackendException during save language with param "+beans, e);
					throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
				}
				catch (Throwable e)
				{
					logger.error("Exception during save language with param "+beans, e);
					throw new ExceptionConsole(new BackendException(0));
				}

			}


		}
	}

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
		// A null or empty selection does nothing and shows no dialog.
		if (beans == null || beans.isEmpty())
		{

		}
		else
		{
			BeanList<LanguageBean> currentActiveLanguages = find(null,null);
			for (int i=0;i<beans.size();i++)
			{
				// Only beans missing from the active list are set ACTIVE and appended. Example:
				// active [d, a] with selection [a, c] gives [d, a, c].
				if (!currentActiveLanguages.contains(beans.get(i)))
				{
					LanguageBean ab = (LanguageBean) beans.get(i);
					ab.setLanguageStatus(LanguageStatus.ACTIVE.getCode());
					currentActiveLanguages.add(ab);
				}
			}
			IEmailTemplateFinder remote = null;
			try {
				remote = (IEmailTemplateFinder)InterfaceFactory.getInterface("email.templateFinderEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IReport Remote",e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}

			try {
				// Every bean in the merged list is sent, unchanged ones included: three calls in
				// the example above.
				for (LanguageBean l : currentActiveLanguages) {
					remote.updateLanguage(l, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}
			} catch (BackendException e) {
				logger.error("BackendException during save language with param "+beans, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
			catch (Throwable e)
			{
				logger.error("Exception during save language with param "+beans, e);
				throw new ExceptionConsole(new BackendException(0));
			}

		}
	}


}
