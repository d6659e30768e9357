/*
 * Supplies cell values for a localization table: one method names the column drawn with a plain
 * text renderer, and the value lookup translates the code-type column through a message key and
 * shows the language column as a locale name in the application's current locale. Every other
 * column is left to the base renderer.
 */
package com.ibm.igi.norterix.report.console.component.configuration;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;
import java.util.Locale;

public class LocalizationTablePaneRender extends BasicTableCellRenderer{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final long serialVersionUID = 1L;

	public LocalizationTablePaneRender() {
	}

	/**
	 * Maps only "LANGUAGE_NAME" to a TextRenderer, so that column's value is drawn as plain text.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("LANGUAGE_NAME", new TextRenderer());
			return craftedColumns;
	} 

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		I18nMessageBean languageBean = I18nMessageBean.class.cast(currentBean);
		String label = null;
		// Column names match regardless of case.
		if (columnName.equalsIgnoreCase("localization_codeType")) {
			// The message key is MdLocalization.PREFIX with the row's code type appended, so each
			// code type needs its own entry in the message bundle.
			label = Messages.getString(MdLocalization.PREFIX + currentBean.getAttribute("localization_codeType"));
			return label;
		} else if (columnName.equalsIgnoreCase("language_name")) {
			// A null language or country becomes "" because the Locale constructor throws on null;
			// a bean with language "it" and no country gives Locale("it", "").
			Locale loc = new Locale((languageBean.getLanguage_name() == null) ? "" : languageBean.getLanguage_name(), (languageBean.getLanguage_country() == null) ? "" : languageBean.getLanguage_country());
			Locale displayLocale = Console.getApp().getLocale();
			label = LanguageUtils.getDisplayName(loc, displayLocale);
			return label;
		} else {
			return super.getColumnValue(currentBean, columnName);
		}
	}

}
