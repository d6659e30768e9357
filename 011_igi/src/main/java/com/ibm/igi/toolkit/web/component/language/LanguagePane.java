/*
 * Lets the user view and change the language setup. The top of the pane shows the app's current
 * language, the default language in a read-only field, and a button that opens a dialog to pick a
 * new default. Below that, two tables sit in an add/remove pane: all languages on one side and the
 * active ones on the other. The active list comes from mdLanguageAddRemove, and its first bean
 * counts as the default. Saving a new default sends the new and old beans to the controller, after
 * which the list and both tables reload.
 */
package com.ibm.igi.toolkit.web.component.language;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LanguagePane extends DefaultPMPane {

	private static final long serialVersionUID = 2557031851860209757L;

	/**
	 * Comando dell'azione che imposta la lingua di default
	 */
	private static final String EVENT_DEFAULT = "default";

	/**
	 * Attributo ctrl
	 */
	private Ctrl ctrl;

	/**
	 * Both models are transient, so they are not kept through serialization of the pane.
	 */
	private transient IModel mdLanguage;
	private transient IModel mdLanguageAddRemove;

	/**
	 * The field is disabled, so the default can only change through the dialog.
	 */
	private TextField fieldDefault;
	// listica comprendente tutti i linguaggi ON
	private BeanList<AbstractBean> activeLanguage = new BeanList();

	private LanguageTablePane activeLanguageTable;
	private LanguageTablePane allLanguageTable;
	private Class<? extends AbstractBean> itemType = null;

	public LanguagePane(Ctrl ctrl, IModel mdLanguage, IModel mdLanguageAddRemove, Class<? extends AbstractBean> itemType) {
		super();
		this.ctrl = ctrl;
		this.itemType = itemType;
		this.mdLanguage = mdLanguage;
		this.mdLanguageAddRemove = mdLanguageAddRemove;
		// mainActionProcessor is already set here, because instance field initializers run right
		// after super() and before the rest of the constructor body.
		setBottonRow(mainActionProcessor, 0, true);
		// initComponent must run before initLanguages, because it creates fieldDefault, which
		// initLanguages writes to.
		setMainScreen(initComponent());
		initLanguages();
	}

	/**
	 * Processa e attiva l'ActionCommand selezionata tra default, default
	 * contiene il comando per impostare la lingua
	 */
	private final ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4964670057777290763L;

		/**
		 * Apre la finestra per la scelta della lingua di default
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();
			if (command.equals(EVENT_DEFAULT)) {
				// The list is reloaded first, so the dialog's radio buttons match the languages
				// active right now.
				refresh();
				final ChooseLanguagePane defaultLanPane = new ChooseLanguagePane(activeLanguage);
				MD2 md = new MD2(IdeasMessages.getCommonString("label.language.default"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, defaultLanPane, true) {

					private static final long serialVersionUID = -9165302191775234368L;

					/**
					 * Imposta come default la lingua scelta nella finestra
					 */
					@Override
					public void OK() {
						String language = defaultLanPane.getDefaultLanguage();
						// With nothing selected, or only one active language, there is no other
						// language to choose, so the dialog just closes.
						if (language == null || activeLanguage.size() == 1) {
							close();
							return;
						}

						AbstractBean newDefault = null, oldDefault = null;
						for (Iterator<AbstractBean> iterator = activeLanguage.iterator(); iterator.hasNext();) {
							newDefault = iterator.next();
							// Compares by language code and country, ignoring case, against the id
							// of the chosen radio button. Choosing the current default passes the
							// same bean as both new and old.
							if ((newDefault.getAttribute("name") + "_" + newDefault.getAttribute("country")).equalsIgnoreCase(language)) {
								// The first active bean is the current default, so it is passed as
								// the old one.
								oldDefault = activeLanguage.get(0);

								updateDefaultLanguage(newDefault, oldDefault);

								// After the save, the pane reloads so the new order and both
								// tables are shown.
								LanguagePane.this.refresh();
								break;
							}

						}
						// Closes the dialog even when no bean matched the chosen id.
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};

				md.setWidth(300);
				md.setHeight(200);
				md.setResizable(false);
				md.setClosable(false);
				md.show();
			}
		}

	};

	/**
	 * Aggiorna il linguagggio di default
	 * 
	 * @param newDefault
	 * @param oldDefault
	 */
	private void updateDefaultLanguage(AbstractBean newDefault, AbstractBean oldDefault) {
		String languageName = newDefault.getAttribute("name").toString();
		String countryName =  String.valueOf(newDefault.getAttribute("country"));

		// A missing country shows up as the text "null" through String.valueOf and becomes an
		// empty country.
		Locale l= new Locale(languageName, countryName==null || countryName.equals("null")?"":countryName);
		Locale displayLocale = Console.getApp().getLocale();
		// The field is updated right away, before the controller saves the change.
		fieldDefault.setText(LanguageUtils.getDisplayName(l.getDisplayName(displayLocale)));

		// Hands the save to the controller, with the new and old default beans passed in that
		// order.
		ctrl.executeParams("LanguagePane_DafaultSave", newDefault, oldDefault);

	}

	/**
	 * Imposta i Component LanguagePanel, fieldDefault, btnnDefault
	 * 
	 * @return Una {@link Component} rappresentante il pannello delle lingue.
	 */
	private Component initComponent() {

		TwoHorizontalPane splitVertical = new TwoHorizontalPane();
		// The top pane with the grid takes 15 percent of the height, and the tables get the rest.
		splitVertical.setSeparatorPosition(new Extent(15, Extent.PERCENT));
		splitVertical.setSeparatorVisible(false); // No separator
		splitVertical.setResizable(false); // Do not allow user resize via split
												// pane.
		Column c = new Column();
		// The grid has three columns (label, value, and a filler or button), so six added cells
		// fill two rows.
		Grid grid = new Grid(3);

		// The expand ratios of 8, 50 and 19 give the value column most of the width.
		grid.setColumnExpandRatio(0, 8);
		grid.setColumnExpandRatio(1, 50);
		grid.setColumnExpandRatio(2, 19);

		grid.setWidth(new Extent(100, Extent.PERCENT));
		Label lblLangBrowser = new Label(IdeasMessages.getCommonString("pane.configuration.languageinuse.label"));
		lblLangBrowser.setStyleName("display-label-bold");
		lblLangBrowser.setWidthUndefined();
		lblLangBrowser.setWidthUndefined();
		grid.add(lblLangBrowser);
		grid.setComponentAlignment(lblLangBrowser, Alignment.MIDDLE_RIGHT);
	    // Locale.getCountry returns an empty string rather than null when no country is set.
	    String countryName = String.valueOf(Console.getApp().getLocale().getCountry());
	    Locale l = new Locale(Console.getApp().getLocale().getLanguage(),countryName != null ? countryName : "");
		// The current language is named in its own locale, unlike the default field, which uses
		// the app's locale.
		Label langBrowser = new Label(LanguageUtils.getDisplayName(l.getDisplayName(l)));
		langBrowser.setStyleName("Default-Label");
		langBrowser.setWidthUndefined();
		grid.add(langBrowser);

		// cella vuota per completare la riga della griglia
		Label dummy = new Label("");
		// The blank cell ends the first row, so the default label starts the second one.
		grid.add(dummy);

		Label lblDefault = new Label(IdeasMessages.getCommonString("label.language.default"));
		lblDefault.setStyleName("display-label-bold");
		lblDefault.setWidthUndefined();
		grid.add(lblDefault);
		grid.setComponentAlignment(lblDefault, Alignment.MIDDLE_RIGHT);

		fieldDefault = new TextField();
		fieldDefault.setEnabled(false);
		fieldDefault.setWidth(99.0F, Sizeable.Unit.PERCENTAGE);
		fieldDefault.setStyleName("Default.TextField");
		grid.add(fieldDefault);
		Button btnDefault = new Button();
		btnDefault.setStyleName("Icon-Button-TextOnly");
		btnDefault.setToolTipText(IdeasMessages.getCommonString("pane.language.tooltip.default"));
		btnDefault.setText(IdeasMessages.getCommonString("pane.language.tooltip.default.text"));
		// The command matches EVENT_DEFAULT, which is the only command mainActionProcessor acts
		// on.
		btnDefault.setActionCommand(LanguagePane.EVENT_DEFAULT);
		btnDefault.addActionListener(mainActionProcessor);
		grid.add(btnDefault);

		c.add(grid);
		splitVertical.setTopPane(c);

		// The active table reads from the same model as initLanguages, so it lists the same beans
		// as activeLanguage.
		activeLanguageTable = new LanguageTablePane(ctrl, mdLanguageAddRemove, "selected.language.", itemType);
		activeLanguageTable.removeAllTableButtons();
		allLanguageTable = new LanguageTablePane(ctrl, mdLanguage, "all.language.", itemType);
		allLanguageTable.removeAllTableButtons();

		// In a right-to-left locale the add/remove pane is mirrored.
		boolean isRTL = BIDIUtils.isRTLLocale(Console.getActive().getLocale());

		// The table of all languages comes first and the table of active languages second.
		TwoTableAddRemovePane localizzationAddRemovePane = new TwoTableAddRemovePane(allLanguageTable, activeLanguageTable,
				isRTL ? TwoTableAddRemovePane.ORIENTATION.RIGHT_TO_LEFT
						: TwoTableAddRemovePane.ORIENTATION.LEFT_TO_RIGHT);
		splitVertical.setBottomPane(localizzationAddRemovePane);

		ContentPane p = new ContentPane();
		p.add(splitVertical);
		return p;
	}

	/**
	 * Recupera tutti i linguaggi attivi
	 */
	@SuppressWarnings("unchecked")
	public void initLanguages() {

		try {
			// find(null, null) returns the whole active list, in the order that decides the
			// default.
			activeLanguage = (BeanList<AbstractBean>) mdLanguageAddRemove.find(null, null);
			// With no active languages, the default field keeps whatever text it had.
			if (activeLanguage.isEmpty()) 
				return;
			String languageName = String.valueOf(activeLanguage.get(0).getAttribute("name"));
			String countryName = String.valueOf(activeLanguage.get(0).getAttribute("country"));
			Locale l = new Locale(languageName, countryName==null || countryName.equals("null")?"": countryName);
			Locale displayLocale = Console.getApp().getLocale();
			String displayName = LanguageUtils.getDisplayName(l, displayLocale);
			fieldDefault.setText(LanguageUtils.getDisplayName(displayName));

		} catch (Exception e) {
			// Any failure here, including a failed cast, is only logged, and the list stays as it
			// was before the call.
			logger.error("Error during find languages!! Is all well installed?", e);
		}

	}

	/**
	 * Restituisce la lista delle lingue attive.
	 * 
	 * @return List&lt;AbstractBean&gt; la lista contenente le lingue attive in quel
	 *         momento
	 */
	public List getLanguageSelected() {
		// Returns the list held by the pane itself, which is replaced on the next refresh.
		return activeLanguage;
	}

	/***************************** Nessuna implementazione dei metodi ******************************/
	public void clear() {
	}

	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {

		// The list is reset first, so a failed find leaves it empty rather than holding stale
		// beans.
		activeLanguage = new BeanList();
		initLanguages();
		activeLanguageTable.refresh();
		allLanguageTable.refresh();
	}

}
