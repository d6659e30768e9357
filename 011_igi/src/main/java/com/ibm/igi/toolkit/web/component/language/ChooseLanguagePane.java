/*
 * Shows one radio button for each active language bean, all in one button group, with the first
 * bean preselected. Each button's id joins the language code and the country. getDefaultLanguage
 * scans the buttons and returns the id of the selected one.
 */
package com.ibm.igi.toolkit.web.component.language;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.gestione.Console;

import java.util.List;
import java.util.Locale;

public class ChooseLanguagePane extends ContentPane {

	private static final long serialVersionUID = -1043375366082984731L;

	/********************************************* Componenti e attributi grafici bo**********************************/

	private ButtonGroup group;
	private List<AbstractBean> activeLanguage;
	private RadioButton[] radio;

	public ChooseLanguagePane(List<AbstractBean> language) {
		super();
		activeLanguage = language;
		initComponent();
	}

	/**
	 * Imposta i componenti della ChooseLanguagePane
	 */
	private void initComponent() {
		Group column = new Group();
		column.setStyleName("borderless-pane");
		group = new ButtonGroup();
		RadioButton radioB = null;
		String languageCode = "";
		// The array matches the list size, so getDefaultLanguage can check every button.
		radio = new RadioButton[activeLanguage.size()];
		for (int i = 0; i < activeLanguage.size(); i++) {
			// String.valueOf turns a missing attribute into the text "null", which is why the
			// country is tested against that text below.
			languageCode = String.valueOf(activeLanguage.get(i).getAttribute("name"));
			String countryName= String.valueOf(activeLanguage.get(i).getAttribute("country"));
			// For example, name "it" with no country gives Locale("it", ""), while "en" and "US"
			// give Locale("en", "US").
			Locale l = new Locale(languageCode, countryName ==null || countryName.equals("null") ? "" :countryName);

			Locale displayLocale = Console.getApp().getLocale();
			String displayName = LanguageUtils.getDisplayName(l, displayLocale);
			radioB = new RadioButton(LanguageUtils.getDisplayName(displayName));
			radioB.setGroup(group);
			group.setStyleName("display-label-bold");
			// The id is the language code and the country, and getDefaultLanguage returns it.
			radioB.setId(languageCode + "_" + countryName);
			group.addButton(radioB);
			column.add(group);
			// The first bean is preselected because the caller treats the first active language as
			// the current default.
			if (i == 0)
				radioB.setSelected(true);
			radio[i] = radioB;
		}

		add(column);

	}

	/**
	 * Restituisce la lingua opportunamente selezionata
	 *
	 * @return String - la lingua opportunamente selezionata
	 */
	public String getDefaultLanguage() {
		for (int i = 0; i < radio.length; i++) {
			if (radio[i].isSelected())
				return radio[i].getId();

		}
		// Returns null when the list was empty or no button is selected; the caller then closes
		// the dialog without saving.
		return null;
	}
}
