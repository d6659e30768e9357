/*
 * Shows one text field per active language for a single localization code, so its message can be
 * edited in each language. init resolves the code to a stored message bean, and initMessages can
 * supply messages that take priority over the database. refresh builds the grid and prefills each
 * field from those sources. getSelectedLocalizationBean reads every field back into new message
 * beans that keep the stored id, ready for the caller to save.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard.property;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.enums.LocalizationType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class ReportLanguagePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7425818377136016331L;

	private BeanList<?> languageList;

	/**
	 * The localization being edited; every lookup and every result bean takes its code from here.
	 */
	private I18nMessageBean selectedI18n = new I18nMessageBean();

	/**
	 * Links each language to its text field so that getSelectedLocalizationBean can read the
	 * edited values back.
	 */
	private HashMap<LanguageBean, TextField> listTextField = new HashMap<LanguageBean, TextField>();

	private transient MdLanguage mdLanguage;

	private transient MdLocalization mdLocalization;

	/**
	 * Active languages are loaded once. If the lookup fails, a dialog is shown and languageList
	 * stays empty.
	 */
	public ReportLanguagePane(MdLanguage mdLanguage, MdLocalization mdLocalization) {
		this.mdLanguage = mdLanguage;
		this.mdLocalization = mdLocalization;
		getLanguageList();
	}

	public void init(I18nMessageBean i18n) {
		// Old content is removed only here, and each refresh adds another column, so init is
		// expected before each refresh.
		if (this.getComponentCount() > 0)
			this.removeAll();

		try {
			// Only one page is requested and only its first match is used. With no match the given
			// bean is kept. If the lookup throws, a dialog is shown and the previous bean stays.
			BeanList<I18nMessageBean> localizations = mdLocalization.find(i18n, new Paging(1));

			if (localizations.size() == 0) { // 0 result
				// keep the given bean
				this.selectedI18n = i18n;
				return;
			}
			// get the first result
			this.selectedI18n = localizations.get(0);
			return;
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

	}

	BeanList<I18nMessageBean> customMessages = new BeanList<I18nMessageBean>();

	/**
	 * A null argument keeps the current list, which starts empty.
	 */
	public void initMessages(BeanList<I18nMessageBean> messages) {
		if (messages != null) {
			this.customMessages = messages;
			return;
		}
	}

	public void refresh() {
		initComponent();
	}

	private void initComponent() {
		Column col = new Column();
		col.setSpacing(true);
		Row row = new Row();
		row.setSpacing(true);
		Label lblInfo = new Label(Messages.getString("pane.report.localziation.info"));
		lblInfo.setStyleName("Default-Label");
		row.add(lblInfo);
		
		Label lblOggetto = new Label(selectedI18n.getLocalization_code());
		lblOggetto.setStyleName("display-label-bold");
		row.add(lblOggetto);
		
		col.add(row);
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(99, Extent.PERCENT));
		griglia.setColumnExpandRatio(0, .3f);
		griglia.setColumnExpandRatio(1, 2.0f);

		for (int i = 0; i < languageList.size(); i++) {
			LanguageBean language = (LanguageBean) languageList.get(i);

			Label lblField = new Label();
			lblField.setWidthUndefined();
			lblField.setStyleName("display-label-bold");

			// The label names the language, built from its name and country, in the application's
			// current locale.
			Locale locale = new Locale(language.getName(), language.getCountry());
			Locale displayLocale = Console.getApp().getLocale();
			String lb = com.ibm.igi.toolkit.web.component.language.LanguageUtils.getDisplayName(locale, displayLocale);

			lblField.setText(lb);

			griglia.add(lblField);
			griglia.setComponentAlignment(lblField, Alignment.MIDDLE_RIGHT);

			TextField textField = new TextField();
			textField.setWidth(99.0f, com.vaadin.server.Sizeable.Unit.PERCENTAGE);
			textField.setStyleName("Default.TextField");

			I18nMessageBean label = getMessageByLanguage(language);

			// A found message fills the field, and its id is stored as the field id, as text, for
			// getSelectedLocalizationBean to parse back. With no message, the field shows the
			// localization code itself.
			if (label != null) {
				textField.setText(label.getMessage());
				textField.setId(label.getId() == null ? null : String.valueOf(label.getId()));
			} else {
				textField.setText(selectedI18n.getLocalization_code());
			}

			griglia.add(textField);

			listTextField.put(language, textField);

		}
		col.add(griglia);
		col.setExpandRatio(row, 0.5f);
		col.setExpandRatio(griglia, 2.0f);
		this.add(col);
	}

	/**
	 * Returns the message for the given language, taken from the custom
	 * messages or else from the database.
	 */
	private I18nMessageBean getMessageByLanguage(LanguageBean language) {

		I18nMessageBean i18n = new I18nMessageBean();
		i18n.setLocalization_code(selectedI18n.getLocalization_code());
		i18n.setLanguage_id(language.getId());

		/// search for the object in this list before to query the database
		for (int i = 0; i < customMessages.size(); i++) {
			I18nMessageBean custom = customMessages.get(i);
			if (custom.getLanguage_id().intValue() == language.getId().intValue())
				return custom;
		}

		try {
			BeanList<I18nMessageBean> localizationList = mdLocalization.findI18n(i18n, new Paging(1));
			if (localizationList == null || localizationList.size() == 0)
				return null;

			return localizationList.get(0);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		return null;
	}

	private void getLanguageList() {
		try {
			languageList = mdLanguage.findLanguageActive();
		} catch (ExceptionConsole e) {
			languageList = new BeanList<LanguageBean>();
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Builds one new bean per language in the map, in the map's own iteration order rather than
	 * grid order.
	 */
	public BeanList<I18nMessageBean> getSelectedLocalizationBean() {
		BeanList<I18nMessageBean> mappa = new BeanList<I18nMessageBean>();
		I18nMessageBean i18nMessageBean = null;

		Set<LanguageBean> idLanguages = listTextField.keySet();
		Iterator<LanguageBean> iterator = idLanguages.iterator();
		while (iterator.hasNext()) {
			LanguageBean languageBean = iterator.next();
			TextField field = listTextField.get(languageBean); // values

			Long idI18n = null;
			// A field id such as "42", set in initComponent, parses back to 42. A field with no id
			// yields a null id.
			if (field.getId() != null) {
				idI18n = Long.parseLong(field.getId());
			}
			// we have to create a new object
			i18nMessageBean = new I18nMessageBean();
			// id is null for a new field in db
			i18nMessageBean.setId(idI18n);
			i18nMessageBean.setLocalization_code(selectedI18n.getLocalization_code());
			// localization_id is not the same as id
			i18nMessageBean.setLocalization_id(selectedI18n.getLocalization_id());
			i18nMessageBean.setLocalization_codeType(selectedI18n.getLocalization_codeType());
			// A localization with no code type is saved as CUSTOM.
			if(i18nMessageBean.getLocalization_codeType()==null) {
				i18nMessageBean.setLocalization_codeType((long)LocalizationType.CUSTOM.getCode());
			}
			i18nMessageBean.setLanguage_id(languageBean.getId());
			i18nMessageBean.setLanguage_name(languageBean.getName());
			String mess = field.getText();
			// An empty field is saved with a null message rather than an empty string.
			if (mess == null || mess.equalsIgnoreCase("")) {
				mess = null;
			}
			i18nMessageBean.setMessage(mess);
			mappa.add(i18nMessageBean);
		}
		return mappa;
	}

}
