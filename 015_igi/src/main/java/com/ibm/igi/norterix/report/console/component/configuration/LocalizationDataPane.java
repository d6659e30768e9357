/*
 * Builds a tabbed editor with one tab per active language, and each tab holds a
 * LocalizationDetailPane for that language's message text. The constructor connects the shared
 * mainActionProcessor listener to the language button and the button row. createMainScreen then
 * loads the active languages into the languages field and opens the tab for the console's current
 * language. Saving and language selection go to ctrl as named commands, and the controller reads
 * each tab's edited message back through getI18nMessages. addExtendedLanguage adds tabs for
 * languages found later and keeps languages in the same order as the tabs, so list indexes and tab
 * positions match.
 */
package com.ibm.igi.norterix.report.console.component.configuration;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.configuration.tab.LocalizationDetailPane;
import com.ibm.igi.norterix.report.console.component.configuration.tab.LocalizationTabPane;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguageAddRemove;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.language.LanguagePane;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

import java.util.Locale;

/**
 * A Data Pane that handles the data shown in a Detail Data Pane, in order to
 * add, edit, delete
 */
public class LocalizationDataPane extends DefaultDetailPane {

	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-T18\n" + //$NON-NLS-1$
			"(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -2315204594533735512L;
	/**
	 * Action command set on the language button and tested in mainActionProcessor to open the
	 * language dialog; both places must use this same value.
	 */
	private static final String EVENT_LANGUAGE = "language";

	private transient Ctrl ctrl;
	private transient MdLanguage mdLanguage;
	private transient MdReport mdReport;
	private LocalizationTabPane tabPane;

	/**
	 * Active languages in tab order: tab i shows languages.get(i), and addExtendedLanguage relies
	 * on this when it places new tabs.
	 */
	private BeanList<LanguageBean> languages;
	private Button btnLang;
	/**
	 * Set only when the language dialog is opened, so getLanguagePane returns null until then.
	 */
	private LanguagePane languagePane;


	/**
	 * Constructor.
	 *
	 * @param ctrl
	 *            the <code>Ctrl</code>
	 * @param mdLang
	 *            the referring <code>MdLanguage</code>
	 * @param mdReport
	 *            the referring <code>MdReport</code>
	 */
	public LocalizationDataPane(Ctrl ctrl, MdLanguage mdLang, MdReport mdReport) {
		super(true);
		this.ctrl = ctrl;
		mdLanguage = mdLang;
		this.mdReport = mdReport;
		tabPane = new LocalizationTabPane(this.ctrl);
		tabPane.setStyleName("Wizard.TabPane");

		// mainActionProcessor is already assigned here, because field initialisers run before the
		// constructor body; the button is added before setBottonRow builds the row that uses the
		// same listener.
		addLanguageButton(mainActionProcessor);
		this.setBottonRow(mainActionProcessor, 40, true);
		this.disableTitleBar();
		this.setMainScreen(createMainScreen());
		InspectEdit.setEdit(false);
	}


	/**
	 * Creates a text-only button that fires EVENT_LANGUAGE into mainActionProcessor and adds it to
	 * the pane's buttons.
	 */
	private void addLanguageButton(ActionListener actionListener) {
		btnLang = new Button();
		btnLang.setStyleName("Icon-Button-TextOnly");
		btnLang.setDescription(Messages.getString("pane.language.tooltip.default"));
		btnLang.setText(Messages.getString("pane.language.title"));
		btnLang.setActionCommand(EVENT_LANGUAGE);
		btnLang.addActionListener(mainActionProcessor);
		addButton(btnLang, false);
	}


	/**
	 * Lets the controller switch only the language button on or off, separately from setEnabled
	 * and setViewMode.
	 */
	public void enableButtonLanguages(boolean enable) {
		btnLang.setEnabled(enable);
	}


	/**
	 * Builds one tab per language and returns the tab pane as the main screen. The opened tab is
	 * the last language whose name equals the current console language, ignoring case, or tab 0 if
	 * none matches; for example, with en, it, fr and current language it, tab 1 opens.
	 */
	private Component createMainScreen() {
		languages = getLanguageList();
		int selectedIndex = 0;
		for (int i = 0; i < languages.size(); i++) {
			LanguageBean languageBean = languages.get(i);
			if (languageBean.getName().equalsIgnoreCase(mdLanguage.getCurrentLanguage().getLanguage().toLowerCase())) {
				selectedIndex = i;
			}
			// A null country gives a language-only locale such as it; otherwise a
			// language-and-country locale is built.
			Locale locale = languageBean.getCountry() != null
					? new Locale(languageBean.getName(), languageBean.getCountry())
					: new Locale(languageBean.getName());
			Locale displayLocale = Console.getApp().getLocale();
			// Each tab is keyed by the language id as text and carries its locale and an
			// isModified flag that starts as false.
			AuthTab authTab = new AuthTab(String.valueOf(languageBean.getId()));
			authTab.set("Locale", locale);
			authTab.set("isModified", Boolean.FALSE);
			// The tab label is the language's name rendered in the console user's locale.
			String displayName = LanguageUtils.getDisplayName(locale, displayLocale);
			addTabPane(displayName, authTab, null, null);
			// Position i is the tab just added, because tabs are appended in this same loop.
			setTabPane(new LocalizationDetailPane(ctrl, new MdLocalization(), languageBean), i);
		}

		setActiveTabIndex(selectedIndex);
		InspectEdit.setEdit(false);
		return tabPane;
	}


	/**
	 * Appends an empty tab; the caller fills it afterwards with setTabPane at the matching
	 * position.
	 */
	public void addTabPane(String tooltip, AuthTab pane, String actionCommand, ThemeResource img) {
		tabPane.addTab(tooltip, pane, actionCommand);
	}


	/**
	 * Sets the component shown in the tab at the given position.
	 *
	 * @param pane
	 *            the component to show
	 * @param position
	 *            the tab position
	 */
	public void setTabPane(Component pane, int position) {
		tabPane.setTabPane(pane, position);
	}


	/**
	 * One listener for all of this pane's buttons. It compares the action command ignoring case:
	 * annulla calls cancel, salva has ctrl run LocalizationPane_Save, and EVENT_LANGUAGE opens the
	 * language chooser.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = -1519713742740379329L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equalsIgnoreCase("annulla")) {
				cancel();
			} else if (command.equalsIgnoreCase("salva")) {
				ctrl.execute("LocalizationPane_Save");
			} else if (command.equalsIgnoreCase(EVENT_LANGUAGE)) {
				// A new LanguagePane with its own models is built on each click and stored in
				// languagePane, so the controller can read the selection through getLanguagePane.
				languagePane = new LanguagePane(ctrl, new MdLanguage(), new MdLanguageAddRemove(), LanguageBean.class);
				languagePane.setSaveButtonVisible(false);
				languagePane.setCancelButtonVisible(false);
				languagePane.refresh();
				MDTransient md = new MDTransient(Messages.getString("pane.language.title"), 1, languagePane, null) {
					private static final long serialVersionUID = 4472548828124750017L;

					@Override
					public void OK() {
						// OK has the controller run LocalizationPane_Select before the dialog
						// closes; KO only closes it.
						ctrl.execute("LocalizationPane_Select");
						close();
					}


					@Override
					public void KO() {
						close();
					}
				};
				md.setResizable(true);
				// The window's own close control is turned off, so the dialog ends only through OK
				// or KO.
				md.setClosable(false);
				md.show();
			}
		}
	};


	public AbstractBean getModifiedBean() {
		return null;
	}


	public LanguagePane getLanguagePane() {
		return languagePane;
	}


	/**
	 * Collects the messages edited in each language tab.
	 *
	 * @return BeanList<I18nMessageBean>, list of beans modified/created
	 */
	public BeanList<I18nMessageBean> getI18nMessages() {
		// Walks the tabs in order and adds one detail bean per tab, so the result is in tab order.
		BeanList<I18nMessageBean> messages = new BeanList<I18nMessageBean>();
		LocalizationDetailPane locDetailPane = null;
		for (int i = 0; i < tabPane.getComponents().length; i++) {
			Component c = tabPane.getTabContent(i);
			if (c instanceof AuthTab) {
				// Each language's detail pane sits inside the AuthTab wrapper that the tab content
				// returns.
				locDetailPane = (LocalizationDetailPane) ((AuthTab) c).getPane();
			}
			messages.add(locDetailPane.getI18nDetail());
		}
		return messages;
	}


	/**
	 * Enables/disables ALL the components in detail area.
	 *
	 * @param enable
	 *            true = enables, false = disables
	 */
	@Override
	public void setEnabled(boolean enable) {
		// Unlike setViewMode, this changes each tab component as well as the button row.
		detailPaneButtonRow.setEnabled(enable);
		Component[] compArray = tabPane.getComponents();
		for (Component comp : compArray) {
			comp.setEnabled(enable);
		}
	}


	/**
	 * Disables the button row.
	 */
	public void setViewMode() {
		detailPaneButtonRow.setEnabled(false);
	}


	/**
	 * Clears the detail pane in each tab but leaves the tabs themselves in place.
	 */
	public void clear() {
		Component[] compArray = tabPane.getComponents();
		for (Component authComp : compArray) {
			if (authComp instanceof AuthTab) {
				Component comp = ((AuthTab) authComp).getComponent(0);
				if (comp instanceof DefaultPMPane) {
					((LocalizationDetailPane) comp).clear();
				}
			}
		}
	}


	/**
	 * Passes the same bean to every tab's detail pane.
	 */
	public void init(AbstractBean ab) {
		Component[] compArray = tabPane.getComponents();
		for (Component authComp : compArray) {
			if (authComp instanceof AuthTab) {
				Component comp = ((AuthTab) authComp).getComponent(0);
				if (comp instanceof DefaultPMPane) {
					((LocalizationDetailPane) comp).init(ab);
				}
			}
		}
	}


	/**
	 * Refreshes each language tab, then reselects the tab for the current console language; index
	 * stays 0 when no language matches.
	 */
	public void refresh() {
		Component[] compArray = tabPane.getComponents();
		int index = 0;
		for (int j = 0; j < compArray.length; j++) {
			Component authComp = compArray[j];
			if (authComp instanceof AuthTab) {
				Component comp = ((AuthTab) authComp).getComponent(0);
				if (comp instanceof LocalizationDetailPane) {
					((LocalizationDetailPane) comp).refresh();
				}
				LanguageBean l = ((LocalizationDetailPane) comp).getLanguage();
				if (l.getName().equalsIgnoreCase(mdLanguage.getCurrentLanguage().getLanguage().toLowerCase())) {
					index = j;
				}
			}
		}
		setActiveTabIndex(index);
	}


	/**
	 * Sets the tabs index active.
	 *
	 * @param index
	 *            int index of active tab
	 */
	public void setActiveTabIndex(int index) {
		tabPane.setActiveTabIndex(index);
	}

	/**
	 * Returns an empty list when the lookup fails, after showing the error dialog.
	 */
	private BeanList<LanguageBean> getLanguageList() {
		BeanList<LanguageBean> activeLanguages = null;
		try {
			// An empty list here makes createMainScreen build no tabs.
			activeLanguages = mdLanguage.findLanguageActive();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			activeLanguages = new BeanList<LanguageBean>();
		}
		return activeLanguages;
	}


	/**
	 * Adds the language.
	 *
	 * @param languageBean
	 *            the language bean
	 */
	public void addExtendedLanguage(LanguageBean languageBean) {
		if (languageBean == null) {
			return;
		}

		try {
			BeanList<LanguageBean> languages = mdLanguage.find(languageBean, new Paging());

			if (languages.isEmpty()) {
				return;
			}

			// Shown languages come first, then new ones not yet present. Existing tabs keep their
			// positions, and each new tab's position is its index in tempLanguages; for example,
			// with en and it shown and fr found, fr goes to index 2.
			BeanList<LanguageBean> tempLanguages = new BeanList();
			for (LanguageBean bean : this.languages) {
				tempLanguages.add(bean);
			}

			for (LanguageBean bean : languages) {
				if(!this.languages.contains(bean)){
				tempLanguages.add(bean);
				}
			}

			// add a tab for each language not shown yet
			for (LanguageBean lBean : tempLanguages) {
				if(!this.languages.contains(lBean)){
					Locale locale = null;
					if (lBean.getCountry() != null) {
						locale = new Locale(lBean.getName(), lBean.getCountry());
					} else {
						locale = new Locale(lBean.getName());
					}

					AuthTab authTab = new AuthTab(String.valueOf(lBean.getId()));
					authTab.set("Locale", locale);
					authTab.set("isModified", Boolean.FALSE);
					Locale displayLocale = Console.getApp().getLocale();
					String displayName = LanguageUtils.getDisplayName(locale, displayLocale);

					addTabPane(displayName, authTab, null, null);
					setTabPane(new LocalizationDetailPane(ctrl, new MdLocalization(), lBean), tempLanguages.indexOf(lBean));
				}
			}


			// Replaced only now, because the loop above uses the old list to tell which languages
			// are new.
			this.languages = tempLanguages;

			// Reloads every tab and moves back to the current language's tab.
			refresh();
		} catch (ExceptionConsole e) {
			logger.error("Error during find language " + languageBean, e);
		}
	}


	@Override
	public boolean isPlaceButtonsOnTop() {
		return true;
	}
}
