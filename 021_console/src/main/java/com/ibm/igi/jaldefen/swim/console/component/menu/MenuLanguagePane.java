/*
 * Edits a menu tree node's label in each active language. The constructor loads the active
 * languages once through the language model. init(node) rebuilds the form with a language name and
 * a text field per language, each field pre-filled from the node's localized map or from its plain
 * label. getLanguageForTreeBean writes the field texts back into that map and returns the node.
 * The field list and the language list are filled in step, so index i of one matches index i of
 * the other, and init must run before getLanguageForTreeBean.
 */
package com.ibm.igi.jaldefen.swim.console.component.menu;

import com.norterix.pd.common.bean.localization.LanguageBean;
import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.model.language.MdLanguage;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Alignment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/******
 * 
 * GUI Panel to display localization modifications
 */
public class MenuLanguagePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private static final long serialVersionUID = 7425818377136016331L;

	protected transient ILogger logger = LogConsole.getLogger();

	private BeanList<?> languageList;
	private MNTreeBean nodeSelected;

	/**
	 * Parallel to linguaggioList: both grow together in initComponent, by one entry each per
	 * language row.
	 */
	private ArrayList<TextField> listTextField = new ArrayList<TextField>();

	private transient MdLanguage mdLanguage;
	private ArrayList<LanguageBean> linguaggioList = new ArrayList<LanguageBean>();

	/**
	 * 
	 * @param mdLanguage
	 */
	public MenuLanguagePane(MdLanguage mdLanguage) {

		this.mdLanguage = mdLanguage;
		getLanguageList();
	}

	/**
	 * 
	 * @param nodeSelected
	 */
	public void init(  MNTreeBean nodeSelected) {

		// Drops the previous layout so that a repeated init does not stack forms.
		if (getComponentCount() > 0) {
			removeAll();
		}

		this.nodeSelected = nodeSelected;
		initComponent();
	}
	
	private void initComponent() {

		Column col = new Column();
		col.setSpacing(true);

		Label lblInfo = new Label(Messages.getString("swim.menu.language.info"));
		lblInfo.setStyleName("display-label-bold");

		Label lblOggetto = new Label(Messages.getString("swim.menu.language.node") + " " + nodeSelected.getLabel());
		lblOggetto.setStyleName("display-label-bold");
		Grid grigli = new Grid(1);
		grigli.add(lblInfo);
		grigli.add(lblOggetto);
		col.add(grigli);

		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(100, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(100, Extent.PX));
		griglia.setColumnExpandRatio(0, 30);
		griglia.setColumnExpandRatio(1, 69);

		

		Map<LanguageBean, String> mappa = nodeSelected.getLocalizatedMessage();
		// If the language lookup failed, languageList stays null and the form shows only the two
		// header labels.
		for (int i = 0; languageList != null && i < languageList.size(); i++) {

			LanguageBean linguaggio = (LanguageBean) languageList.get(i);

			Label lblField = new Label();
			lblField.setStyleName("display-label-bold");
			// The language is shown by its locale's display name in the application's locale,
			// built from the bean's name and country.
			Locale locale = new Locale(linguaggio.getName(), linguaggio.getCountry());
			lblField.setWidthUndefined();
			String lb = LanguageUtils.getDisplayName(locale, Console.getApp().getLocale());
			lblField.setText(lb);

			griglia.add(lblField);
			griglia.setComponentAlignment(lblField, Alignment.MIDDLE_RIGHT);

			TextField textField = new TextField();

			linguaggioList.add(linguaggio);

			textField.setWidth(new Extent(200, Extent.PX));
			textField.setStyleName("Default.TextField");

			// The lookup depends on how LanguageBean keys compare in the node's map; a missing map
			// or entry falls back to the node's plain label.
			String label = mappa != null ? mappa.get(linguaggio) : null;

			if (label != null) {

				textField.setText(label);

			} else {

				textField.setText(nodeSelected.getLabel());
			}

			griglia.add(textField);
			listTextField.add(textField);

		}

		AssignListenerUtil.addListeners(griglia);
		col.add(griglia);
		// The header grid gets about a quarter of the height and the language grid the rest.
		col.setExpandRatio(grigli, .25f);
		col.setExpandRatio(griglia, .74f);
		col.setStyleName("v-scrollable");
		add(col);

	}

	/**
	 * Loads the active languages
	 */
	private void getLanguageList() {

		// Any failure is logged and shown in a dialog without rethrowing, which leaves
		// languageList unchanged.
		try {
			this.languageList = this.mdLanguage.findLanguageActive(new LanguageBean());

		} catch (ExceptionConsole e) {

			logger.error("Error during find active language" , e);
			Util.showExceptionDialog(new Exception(Messages.getString("ERROR.LANGUAGE.SEARCH")));
			
		} catch (Throwable t) {
			logger.error("Fatal Error during find active language" , t);
			Util.showExceptionDialog(	new BackendException(	0	));
			
		}
	}

	/**
	 * get all languages set on the node
	 * 
	 * @return node selected
	 */
	public MNTreeBean getLanguageForTreeBean() {

		// The node's own map is updated in place; a new one is made only when the node has none.
		Map<LanguageBean, String> languageMap = nodeSelected.getLocalizatedMessage();
		if (languageMap == null) {
			languageMap = new HashMap<LanguageBean, String>();
		}
		try {

			for (int i = 0; i < listTextField.size(); i++) {

				TextField field = listTextField.get(i);
				LanguageBean language = linguaggioList.get(i);

				// An empty or null text stores the node's plain label, so every listed language
				// ends with an entry: with label "Home", typing "Start" for one language and
				// leaving another blank gives "Start" and "Home".
				if (field.getText() != null && !field.getText().equals("")) {
					languageMap.put(language, field.getText());
				} else {
					languageMap.put(language, nodeSelected.getLabel());
				}
			}

		} catch (Exception e) {
			// An exception stops the loop and is only printed; the entries written so far are kept
			// and still set on the node.
			e.printStackTrace();
		}

		nodeSelected.setLocalizatedMessage(languageMap);
		return nodeSelected;
	}

}
