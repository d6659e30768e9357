/*
 * Shows one tab per supported locale for editing a challenge's localized message, and keeps the
 * messages found in storage apart from the per-tab edits. The constructor builds the tabs. init
 * must run next: it loads the stored messages for a ChallengeBean and fills each tab.
 * getModifiedLanguages merges tab edits into the stored list, and checkInsertAllLanguage checks
 * that merged list. Tabs are created in activeLanguages order, and later methods pair them with
 * beans by index.
 */
package com.ibm.igi.jaldefen.pm.console.component.challengerequest.localization;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.ibm.igi.jaldefen.pm.console.model.challengerequest.MdChallengeRequest;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.List;
import java.util.Locale;

public class ActiveLanguageChallengeRequestTabPane extends DefaultTabPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4683197574038827492L;
	
	private IModel model;
	private BeanList<I18nMessageBean> mapBean; // I18nMessageBean per le tab i18n
	private BeanList<I18nMessageBean> mapFoundBean; // I18nMessage trovati a DB
	/**
	 * Locale list fixed at construction; tab i was built from activeLanguages.get(i), which init
	 * relies on when it hands mapBean.get(i) to pane i.
	 */
	private List<Locale> activeLanguages;
	private ChallengeBean challengeBean;

	public ActiveLanguageChallengeRequestTabPane(Ctrl ctrl, IModel model) {
		super(ctrl);
		this.model = model;
		initComponent();
	}

	private void initComponent() {
		MdChallengeRequest md = new MdChallengeRequest();
		activeLanguages = md.getAllSupportedLocale();
		createLocalizationPane();
	}

	public void createLocalizationPane() {
		for (int i = 0; i < activeLanguages.size(); i++) {
			ChallengeRequestLocalizationPane pane = new ChallengeRequestLocalizationPane(activeLanguages.get(i));
			// The title is the tab locale's display name in the console's current locale, so the
			// same locale reads differently for users with other locales.
			String title = LanguageUtils.getDisplayName(activeLanguages.get(i), Console.getApp().getLocale());
			addTab(title, pane, "");
		}
	}

	/**
	 * If the lookup fails, the error dialog is shown and the method returns early, leaving mapBean
	 * and mapFoundBean from any earlier call, or null on the first call.
	 */
	public void init(AbstractBean bean) {

		this.challengeBean = (ChallengeBean) bean;

		try {
			mapFoundBean = ((MdChallengeRequest) model).findChallengeAllLanguages(challengeBean);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		
		//crea tutti i bean per tutte le lingue
		mapBean = new BeanList<>();
		for (int j = 0; j < activeLanguages.size(); j++) {
			I18nMessageBean i18nB = new I18nMessageBean();
			i18nB.setLanguage_country(activeLanguages.get(j).getCountry());
			i18nB.setLanguage_code(activeLanguages.get(j).getLanguage());
			mapBean.add(i18nB);
		}
		
		// per ogni bean setta la lingua e il valore trovato a DB
		for (int i = 0; i < getComponentCount(); i++) {
			ChallengeRequestLocalizationPane pane = (ChallengeRequestLocalizationPane) getComponent(i);
			pane.init(mapBean.get(i));

			// setto la descrizione
			Locale l = pane.getLanguage();

			for (I18nMessageBean currentI18nBean : mapFoundBean) {
				String langCode = currentI18nBean.getLanguage_code();
				String langCountry = currentI18nBean.getLanguage_country();
				String stringLocale;
				if (langCountry == null || langCountry.equals("")) {
					stringLocale = langCode;
				} else {
					stringLocale = langCode + '-' + langCountry;
				}
				// Code en with country US gives tag en-US; a null or empty country gives just en,
				// so a stored en entry matches only a tab locale without a country.
				Locale i18nLocale = Locale.forLanguageTag(stringLocale);
				if (i18nLocale.equals(l)) {
					pane.init(currentI18nBean);
				}
			}
		}
	}

	/**
	 * For each tab, the pane's bean with its current text replaces the stored entry of the same
	 * locale, or is appended when none exists. The returned list is mapFoundBean itself, so later
	 * calls to checkInsertAllLanguage see these edits.
	 */
	public BeanList<I18nMessageBean> getModifiedLanguages() {
		
		for (int i = 0; i < getComponentCount(); i++) {
			
			ChallengeRequestLocalizationPane pane = (ChallengeRequestLocalizationPane) getComponent(i);
			Locale l = pane.getLanguage();
			I18nMessageBean modified = pane.getModifiedBean();
			
			if (modified != null) {
				boolean found = false;
				
				// se ho nella mappa questa bean ---> lo modifico
				for (I18nMessageBean currentI18nBean : mapFoundBean) {
					String langCode = currentI18nBean.getLanguage_code();
					String langCountry = currentI18nBean.getLanguage_country();
					String stringLocale;
					if (langCountry == null || langCountry.equals("")) {
						stringLocale = langCode;
					} else {
						stringLocale = langCode + '-' + langCountry;
					}
					Locale i18nLocale = Locale.forLanguageTag(stringLocale);
					if (i18nLocale.equals(l)) {
						// lo modifico
						mapFoundBean.remove(currentI18nBean);
						mapFoundBean.add(modified);
						found = true;
						break;
					}
				}
				
				// altrimenti ---> lo inserisco
				if (!found) {
					mapFoundBean.add(modified);
				}
			}
		}
		
		return mapFoundBean;
	}

	/**
	 * Returns false when an English entry (code compared ignoring case) has a null or
	 * whitespace-only message, stopping at that entry. Other blank messages met before that point
	 * become null. With no English entry it returns true. It reads mapFoundBean, so tab edits
	 * count only after getModifiedLanguages has run.
	 */
	public boolean checkInsertAllLanguage() {
		
		for (I18nMessageBean i18nB : mapFoundBean) {
			if (i18nB.getLanguage_code().equalsIgnoreCase(IAMSupportedLanguage.ENGLISH.getLanguage()) &&
					(i18nB.getMessage() == null || i18nB.getMessage().trim().equals(""))) {
				return false;
			} else if (i18nB.getMessage() == null || i18nB.getMessage().trim().equals("")) {
				i18nB.setMessage(null);
			}
		}
		
		return true;
		
	}

	/**
	 * Only the child panes are toggled; super.setEnabled is not called, so the tab pane's own
	 * enabled state stays as it was.
	 */
	@Override
	public void setEnabled(boolean flag) {
		for (int i = 0; i < getComponentCount(); i++) {
			ChallengeRequestLocalizationPane pane = (ChallengeRequestLocalizationPane) getComponent(i);
			pane.setEnabled(flag);
		}
	}

}
