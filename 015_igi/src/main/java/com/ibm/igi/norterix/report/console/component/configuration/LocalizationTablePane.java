/*
 * Shows a search form for localized messages, with code, message text, language and a
 * without-message checkbox, above a table of results with code, message and language columns.
 * EVENT_SEARCH reads the form into a new I18nMessageBean filter and passes it to start, and
 * refresh runs start again with the last filter kept in initialBean. The language select mixes
 * real languages with two marker entries: id -1 means no language filter and id -2 means disabled
 * languages. The renderer, EVENT_SEARCH and getSelectedLanguage all handle these ids the same way.
 * The language button opens a dialog that reloads the select when it closes, and row selection
 * goes to ctrl as LocalizationPane_Select.
 */
package com.ibm.igi.norterix.report.console.component.configuration;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.enums.LanguageStatus;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguageAddRemove;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.language.LanguagePane;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searchable table of localized messages.
 * 
 * @see DefaultPMPaneTable
 */
public class LocalizationTablePane extends DefaultPMPaneTable<I18nMessageBean> {

	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-T18\n" + //$NON-NLS-1$
			"(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";//$NON-NLS-1$

	private static final long serialVersionUID = -7881245388542573635L;

	private final Ctrl ctrl;

	/**
	 * Filter inputs read by EVENT_SEARCH; createMainScreen creates them during the constructor, so
	 * they exist before any search runs.
	 */
	private TextField localizazionCode;
	private TextField localizedMessage;
	/**
	 * Holds LanguageBean items from getLanguageList, including the -1 and -2 marker entries.
	 */
	private SelectField languages;
	private CheckBox checkNoMessage;

	private Button btnLang;

	private static final String EVENT_LANGUAGE = "language";


	/**
	 * Constructor.
	 *
	 * @param ctrl
	 *            the <code>Ctrl</code>
	 * @param imodel
	 *            the {@link IModel}
	 */
	public LocalizationTablePane(Ctrl ctrl, IModel imodel) {
		super(imodel);
		this.ctrl = ctrl;
		menuContainer.setVisible(false);
		// mainActionProcessor is already assigned here, because field initialisers run before the
		// constructor body.
		addLanguageButton(mainActionProcessor);
		this.setBottonRow(mainActionProcessor, 0, true);

		disableTitleBar();
		this.setMainScreen(createMainScreen(), new Extent(85));
		// *******************************start define table*************************
		initialBean = new I18nMessageBean();
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("localization_code");
		colTable.addColumn("message");
		colTable.addColumn("language_name");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		this.setTable(tabModel, new LocalizationTablePaneRender(), null);
		// *******************************end define table**************************
	}


	private void addLanguageButton(ActionListener actionListener) {
		btnLang = new Button();
		btnLang.setStyleName("Icon-Button-TextOnly");
		btnLang.setDescription(Messages.getString("pane.language.tooltip.default"));
		btnLang.setText(Messages.getString("pane.language.title"));
		btnLang.setActionCommand(EVENT_LANGUAGE);
		btnLang.addActionListener(mainActionProcessor);
		// Puts the language button first in the searchable pane's event area, then aligns it to
		// the right within rightButtonRow.
		addEventComponent(btnLang, 0, false, AbstractSearchablePane.EventComponentType.BUTTON);
		hideActionMenu();
		rightButtonRow.setComponentAlignment(btnLang, Alignment.MIDDLE_RIGHT);
	}


	ActionListener mainActionProcessor = new ActionListener() {

		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				EVENT_SEARCH();
				return;
			} else {
				if (command.equalsIgnoreCase(EVENT_LANGUAGE)) {
					LanguagePane languagePane = new LanguagePane(ctrl, new MdLanguage(), new MdLanguageAddRemove(), LanguageBean.class);
					languagePane.setSaveButtonVisible(false);
					languagePane.setCancelButtonVisible(false);
					languagePane.refresh();
					MDTransient md = new MDTransient(Messages.getString("pane.language.title"), 7, languagePane, null) {
						private static final long serialVersionUID = 4472548828124750017L;


						// OK and KO both rebuild the language select's model before closing, so
						// the select reflects whatever the dialog left in place; only OK also has
						// ctrl run LocalizationPane_Select.
						@Override
						public void OK() {
							ctrl.execute("LocalizationPane_Select");
							languages.setModel(getLanguageList());
							close();
						}


						@Override
						public void KO() {
							languages.setModel(getLanguageList());
							close();
						}
					};
					md.setWidth(1110);
					md.setHeight(585);
					md.setResizable(true);
					md.setClosable(false);

					md.show();
				}
			}
		}
	};


	/**
	 * Creates the main screen.
	 *
	 * @return the Component
	 */
	private Component createMainScreen() {

		// Two-column grid of label and field pairs; with expand ratios 10 and 89, the field column
		// takes most of the width.
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnExpandRatio(0, 10F);
		griglia.setColumnExpandRatio(1, 89F);

		Label nameLabel = new Label(Messages.getString("label.code"));
		nameLabel.setWidthUndefined();
		nameLabel.setStyleName("display-label-bold");
		griglia.add(nameLabel);
		griglia.setComponentAlignment(nameLabel, Alignment.MIDDLE_RIGHT);
		localizazionCode = new TextField();
		localizazionCode.setStyleName("Default.TextField");
		localizazionCode.setWidth(99f, Sizeable.Unit.PERCENTAGE);
		griglia.add(localizazionCode);

		Label msgLabel = new Label(Messages.getString("label.message"));
		msgLabel.setWidthUndefined();
		msgLabel.setStyleName("display-label-bold");
		griglia.add(msgLabel);
		griglia.setComponentAlignment(msgLabel, Alignment.MIDDLE_RIGHT);
		localizedMessage = new TextField();
		localizedMessage.setStyleName("Default.TextField");
		localizedMessage.setWidth(99f, Sizeable.Unit.PERCENTAGE);
		griglia.add(localizedMessage);

		Label langLabel = new Label(Messages.getString("label.language"));
		langLabel.setWidthUndefined();
		langLabel.setStyleName("display-label-bold");
		griglia.add(langLabel);
		griglia.setComponentAlignment(langLabel, Alignment.MIDDLE_RIGHT);

		languages = new SelectField(getLanguageList());
		languages.setWidth(99f, Sizeable.Unit.PERCENTAGE);
		languages.setStyleName("Default.SelectField");
		languages.setCellRenderer(new ListCellRenderer() {

			/** Comment for <code>serialVersionUID</code>. */
			private static final long serialVersionUID = 2924835435444427267L;


			@Override
			public String getListCellRendererComponent(Object value) {
				LanguageBean lang = (LanguageBean) value;
				if (lang.getId().intValue() == -1) {
					return "";
				}
				if (lang.getId().intValue() == -2) {
					return Messages.getString("combo.disabled.language");
				}

				Locale displayLocale = Console.getApp().getLocale();
				// The two-argument Locale constructor requires a non-null country, so each real
				// language shown here needs one.
				Locale loc = new Locale(lang.getName(), lang.getCountry());
				String displayName = LanguageUtils.getDisplayName(loc, displayLocale);
				return displayName;
			}
		});
		griglia.add(languages);

		// A blank label fills the left cell so that the checkbox lands in the field column.
		Label checkMsgLabel = new Label("");
		checkMsgLabel.setWidthUndefined();
		griglia.add(checkMsgLabel);

		checkNoMessage = new CheckBox(Messages.getString("label.code.nomessage"));
		checkNoMessage.setStyleName("display-label-bold");
		griglia.add(checkNoMessage);

		return griglia;

	}


	/**
	 * method that create the language list
	 *
	 * @return DefaultListModel
	 */
	private DefaultListModel getLanguageList() {
		ArrayList<LanguageBean> language = new ArrayList<LanguageBean>();
		BeanList<LanguageBean> activeLanguages = null;
		BeanList<LanguageBean> disabledLanguages = null;
		try {
			activeLanguages = new MdLanguage().findLanguageActive();

			LanguageBean languageBean = new LanguageBean();
			languageBean.setStatus(LanguageStatus.NOT_ACTIVE.getCode());
			// A bean with only its status set is the filter for disabled languages; paging is
			// passed as null.
			disabledLanguages = new MdLanguage().find(languageBean, null);
			if (!disabledLanguages.isEmpty()) {
				LanguageBean disabled = new LanguageBean();
				disabled.setId(Long.valueOf(-2));
				disabled.setName("");
				disabled.setCountry("");
				disabledLanguages.add(0, disabled);
			}

			LanguageBean empty = new LanguageBean();
			empty.setId(Long.valueOf(-1));
			empty.setName("");
			empty.setCountry("");
			language.add(0, empty);

			language.addAll(activeLanguages);
			language.addAll(disabledLanguages);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// On a lookup failure the error dialog is shown and the select gets an empty model,
			// without the blank entry.
			return new DefaultListModel(new LanguageBean[0]);
		}

		return new DefaultListModel(language.toArray());
	}


	/**
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable#navigator_Select()
	 */
	@Override
	public void navigator_Select() {
		// Row selection goes to the controller through the same LocalizationPane_Select command
		// that the language dialog's OK button uses.
		ctrl.execute("LocalizationPane_Select");
	}


	@Override
	public void init(AbstractBean ab) {
		// A null bean resets the stored filter to an empty one.
		if (ab != null) {
			initialBean = I18nMessageBean.class.cast(ab);
		} else {
			initialBean = new I18nMessageBean();
		}
	}


	/**
	 * Start for search i18n message.
	 *
	 * @param bean
	 *            the bean
	 */
	public void initForSearch(I18nMessageBean bean) {
		init(bean);
		// Fills the code field and selects the first entry whose name and country equal the
		// console's current ones, ignoring case, then runs the search. The index comes from a
		// freshly built list, so it picks the right item in languages only while both lists are in
		// the same order; with no match, the selection is left unchanged.
		localizazionCode.setText(bean.getLocalization_code());

		LanguageBean current = new LanguageBean();
		current.setName(new MdLanguage().getCurrentLanguage().getLanguage());
		current.setCountry(new MdLanguage().getCurrentLanguage().getCountry());

		DefaultListModel status = getLanguageList();
		for (int i = 0; i < status.size(); i++) {
			LanguageBean l = (LanguageBean) status.get(i);
			if (l.getName().equalsIgnoreCase(current.getName()) && l.getCountry().equalsIgnoreCase(current.getCountry())) {
				languages.setSelectedIndex(i);
				break;
			}
		}

		EVENT_SEARCH();
	}


	@Override
	public void refresh() {
		// EVENT_SEARCH stores its filter in initialBean, so this repeats the most recent search.
		start(initialBean);
	}


	/**
	 * Searches the messages matching the filter fields.
	 */
	protected void EVENT_SEARCH() {
		// A new bean each time, so no value from init or an earlier search carries over into this
		// filter.
		initialBean = new I18nMessageBean();
		I18nMessageBean bean = I18nMessageBean.class.cast(initialBean);
		bean.setLocalization_code(getLocalizationFilter());
		LanguageBean language = LanguageBean.class.cast(languages.getSelectedItem());
		// -1 means any language; -2 means any disabled language, filtered by status rather than
		// name; otherwise the filter uses the name and country.
		if (language.getId().intValue() == -1) {
			bean.setLanguage_name(null);
		} else if (language.getId().intValue() == -2) {
			bean.setLanguage_name(null);
			bean.setLanguage_status(LanguageStatus.NOT_ACTIVE.getCode());
		} else {
			bean.setLanguage_name(language.getName());
			bean.setLanguage_country(language.getCountry());
		}
		bean.setMessage(getLocalizedMessage());
		bean.setWithoutMessage(checkNoMessage.isSelected());
		start(bean);
	}


	/**
	 * An empty code means no filter, returned as null; any other text goes through
	 * normalizedString.
	 */
	private String getLocalizationFilter() {

		if ("".equalsIgnoreCase(localizazionCode.getText())) {
			return null;
		} else {
			return normalizedString(localizazionCode.getText());
		}

	}


	private String getLocalizedMessage() {

		// Same rule as the code filter: empty text gives null, anything else is normalized.
		if (localizedMessage.getText().equalsIgnoreCase("")) {
			return null;
		} else {
			return normalizedString(localizedMessage.getText());
		}

	}


	/**
	 * Gets the selected language.
	 *
	 * @return the selected language
	 */
	public LanguageBean getSelectedLanguage() {
		// Maps the selection to a new bean: for -1 only a null name, for -2 only the not-active
		// status, and for a real language its id, name and country.
		LanguageBean languageBean = new LanguageBean();
		LanguageBean language = LanguageBean.class.cast(languages.getSelectedItem());
		if (language.getId().intValue() == -1) {
			languageBean.setName(null);
		} else if (language.getId().intValue() == -2) {
			languageBean.setName(null);
			languageBean.setStatus(LanguageStatus.NOT_ACTIVE.getCode());
		} else {
			languageBean.setId(language.getId());
			languageBean.setName(language.getName());
			languageBean.setCountry(language.getCountry());
		}
		return languageBean;
	}

}
