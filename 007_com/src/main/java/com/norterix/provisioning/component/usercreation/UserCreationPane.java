package com.norterix.provisioning.component.usercreation;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePaneRenderer;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AUser;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUME;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SingleFieldPopup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

/** Componente grafico - pannello in cui gestire la creazione di una UME.
 * Ha una strutturazione molto simile al pannello classico di ricerca. 
 */
public class UserCreationPane extends DefaultPMPaneTable<UserBean> {
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp.\n"
		+ "(C)Copyright Example Corp.\n\n";
	private static final long serialVersionUID = -4860978330134875474L;
	private static final String EVENT_OU = "ou";
	private static final String EVENT_ASSOCIATI = "associati";
	private TextField fieldUser; // campo di ricerca utenti
	private TextField fieldOU; // campo di ricerca per orgUnit
	private CheckBox checkHierOU; // check per la ricerca per gerarchia OU
	private CheckBox checkAssociati; // check per la ricerca per utenti associati
	private final Ctrl controllore;
	private Button buttonOU; // bottone che attiva il pannello OU
	private UserBean userRicerca = null; // utente di ricerca modificato dalla pagina tramite i filtri
	private OrgUnitBean ou = null; // orgUnit selezionata
	private final IModel aModUser;
	/** Modello di ricerca OrgUnit */
	public MdOUSearch mdOUSearch;
	private MdOUNavigator mdOUNavigator;
	private boolean refreshOnSearch = false;
	private final String className;
	private static String EVENT_UME = "EVENT_UME";
	Ctrl ctrl;
	private final boolean showUmeBtn;

	/** Costruttore
	 * @param ct
	 * @param model */
	public UserCreationPane(final Ctrl ct, final IModel model) {
		// Defaults: search also triggers the _Search command, and the UME button is hidden.
		this(ct, model, true);
	}

    /**
     * Costruttore
     * 
     * @param ct
     * @param model
     * @param refreshOnSearch
     */
    public UserCreationPane(final Ctrl ct, final IModel model, final boolean refreshOnSearch) {
        // The UME button is hidden by default.
        this(ct, model, refreshOnSearch, false);
    }

    /**
     * Costruttore
     *
     * @param ct
     * @param model
     * @param refreshOnSearch
     * @param showUmeBtn
     */
    public UserCreationPane(final Ctrl ct, final IModel model, final boolean refreshOnSearch, final boolean showUmeBtn) {
		super(model);
		ctrl = ct;
		this.controllore = ct;
		this.aModUser = model;
		this.showUmeBtn = showUmeBtn;
		// Fixed prefix for every command sent to the controller, e.g. "UtentePane_Search" and
		// "UtentePane_AddUser".
		this.className = "UtentePane";

        // Bottone per la creazione di una nuova ume
        Button btnUME = new Button();
        btnUME.setStyleName("Icon-Button-TextOnly");
        // mainActionProcessor is an instance field initializer. It runs after super(model)
        // returns, so it is already set when the constructor body uses it.
        btnUME.addActionListener(mainActionProcessor);
        btnUME.setActionCommand(EVENT_UME);
        btnUME.setText(Messages.getString("utente.crea.ume"));
        btnUME.setEnabled(true);

        if (showUmeBtn) {
            addButton(btnUME, true);
        }

        setBottonRow(mainActionProcessor, 20, true);
        // createMainScreen ends with abilitoAssociati(true), which queries the root OU model while
        // the pane is being built.
        setMainScreen(createMainScreen(), new Extent(80));

		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("SODMAX");
		colTable.addColumn("NAME");
		colTable.addColumn("SURNAME");
		colTable.addColumn("CODE");
		colTable.addColumn("ORGANIZATIONALUNIT_CODE");
		setSuffisso("table.header.user.column.");
		final IdeasTableModel tabModel = new IdeasTableModel(colTable);

		setTable(tabModel, new UtentePaneRenderer(), null);
		setSelezioneMultipla(true);

		this.refreshOnSearch = refreshOnSearch;
		disableTitleBar();
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			final String command = e.getActionCommand();
			if (command.equals(EVENT_ASSOCIATI)) {
				abilitoAssociati(checkAssociati.isSelected());
				return;

			} else if (command.equals(EVENT_OU)) {
				ricercaOU();
				return;

			} else if (command.equals("ricerca")) {
				readFilters();
				// The filters are read first so that start runs with the current text field value.
				start(userRicerca);
				if (refreshOnSearch) {
					controllore.execute(className + "_Search");
				}
				return;

			} else if (command.equals("aggiungi")) {
				controllore.execute(className + "_AddUser");
				return;

			} else if (command.equals("cancella")) {
				controllore.execute(className + "_RemoveUser");
				return;

			} else if (command.equals(EVENT_UME)) {
                // No popup is opened unless a row is selected.
                if (getSelectedBean() == null) {
                    Util.showMessageDialog(IdeasMessages.getString("message.no.entity.selected"));
                    return;
                } else {
                    // apertura di un popup in cui inserire l'identificativo da assegnare alla ume
					final SingleFieldPopup fieldPane = new SingleFieldPopup("title",
							Messages.getString("utente.dettaglio.identificativo"));
					final Ctrl innerCtrl = new Ctrl() {
						private static final long serialVersionUID = -3785175172345515253L;

						public void UtentePane_CreateUME_OK() {
							// The selected row is read again when OK is pressed, not when the
							// button was clicked. A failed insert is logged and shown to the user,
							// and the row keeps its previous code.
							final UserBean userUME = (UserBean) UserCreationPane.this.getSelectedBean();
							final String previousCode = userUME.getCode();
							userUME.setCode(fieldPane.getString());
							final MdUME mdUME = new MdUME();
							try {
								mdUME.insert(userUME);
							} catch (final ExceptionConsole e1) {
								logger.error("Error creating UME", e1);
								userUME.setCode(previousCode);
								Util.showExceptionDialog(e1);
							}
						}
					};
					final MD2 popup = new MD2("", MD2.POPUP_TYPE.TYPE_OK, null, null);
					popup.setCtrl(innerCtrl);
					// The inner controller's method name is this panel id with "_OK" appended.
					popup.setPanel(fieldPane, "UtentePane_CreateUME", 150, 300);
					popup.show();
                    return;
                }
            }
		}
	};

	private void readFilters() {
		// The filter bean is rebuilt only when it is missing or has no id. A bean with an id, set
		// through init, is kept as is and the text field is ignored. Empty text leaves the generic
		// filter unset.
		if (userRicerca == null || userRicerca.getId() == null) {
			userRicerca = new UserBean();
			if ((fieldUser.getText() != null) && (!fieldUser.getText().equals(""))) {
				userRicerca.setGenericFilter(fieldUser.getText());
			}
		}
		if (userRicerca == null) {
			return;
		}
		// The model must be an AUser. With associati off, no OU limits the search.
		final AUser amd = (AUser) aModUser;
		if (checkAssociati.isSelected()) {
			amd.setInit(ou, checkHierOU.isSelected());
		} else {
			amd.setInit(null, true);
		}
	}

	private Component createMainScreen() {

		final Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(10, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(80, Extent.PERCENT));

		// 1° riga
		final Label lblUser = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblUser.setStyleName("display-label-bold");
		griglia.setComponentAlignment(lblUser, Alignment.MIDDLE_RIGHT);
		griglia.add(lblUser);

		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(new Extent(92, Extent.PERCENT));
		griglia.add(fieldUser);
		griglia.setComponentAlignment(fieldUser, Alignment.MIDDLE_LEFT);

		// 2° riga
		griglia.add(new Label(""));
		checkAssociati = new CheckBox(Messages.getString("utente.associati"));
		checkAssociati.setActionCommand(EVENT_ASSOCIATI);
		checkAssociati.addActionListener(mainActionProcessor);
		checkAssociati.setStyleName("display-label-bold");
		checkAssociati.setSelected(true);
		griglia.add(checkAssociati);

		// 3° riga
		final Label lblOU = new Label(Messages.getString("ou.label"));
		lblOU.setStyleName("display-label-bold");
		griglia.add(lblOU);

		final Row rowOU = new Row();
		rowOU.setSpacing(true);
		griglia.add(rowOU);

		fieldOU = new TextField();

		fieldOU.setStyleName("Default.TextField");
		fieldOU.setEnabled(false);
		rowOU.add(fieldOU);

		buttonOU = new Button();
		buttonOU.setStyleName("borderless v-button-borderless");
		buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonOU.setDescription(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.addActionListener(mainActionProcessor);
		rowOU.add(buttonOU);

		// 4° riga
		griglia.add(new Label(""));
		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		checkHierOU.setSelected(true);
		griglia.add(checkHierOU);

		// This must run after fieldOU, buttonOU and checkHierOU are created, because
		// abilitoAssociati uses all three.
		abilitoAssociati(true); // valore iniziale del check associati = selezionato

		return griglia;
	}

	private void ricercaOU() {

		mdOUNavigator = new MdOUNavigator();
		mdOUSearch = new MdOUSearch();
		// Opens the search on the OU chosen last time, or with null on first use.
		mdOUSearch.init(ou);
		ouPane = new OrgUnitPane(controllore, mdOUNavigator, mdOUSearch);
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();

		ouPane.getTreeComponent().setVisibleShowAdministrator(false);
		ouPane.getSearchComponent().init(ou);

		final MD2 md = new MD2(Messages.getString("ou.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

			private static final long serialVersionUID = -7591983468739267727L;

			@Override
			public void OK() {
				final OrgUnitPane pane = (OrgUnitPane) getPanel();
				final OrgUnitBean orgU = (OrgUnitBean) pane.getSelectedBean();
				// With nothing selected, the previous OU and its text stay in place and only the
				// hierarchy check is disabled.
				if (orgU != null) {
					ou = orgU;
					// For example, name "Sales" with code "S01" is shown as "Sales[S01]".
					final String ouS = orgU.getName() + "[" + orgU.getCode() + "]";
					fieldOU.setText(ouS);

					abilitaCheckGerarchia(true);
				} else {
					abilitaCheckGerarchia(false); // disabilito la gerarchia
				}

				// The shared search models are reset so the next popup starts clean, apart from
				// the init(ou) above.
				mdOUSearch.init(null);
				mdOUNavigator.init(null);

				close();
			}
		};
		md.setWidth(400);
		md.setHeight(450);
		md.show();
	}

	public OrgUnitPane ouPane;

	private String getOURootName() {
		final MdOUNavigator modOu = new MdOUNavigator();
		BeanList bl = null;
		try {
			// This overwrites ou with the first entry returned, replacing any OU chosen through
			// the popup. On an exception ou keeps its previous value, and "" is returned only if
			// ou is null.
			bl = modOu.find(null, null);
			if (bl != null && !bl.isEmpty()) {
				ou = (OrgUnitBean) bl.get(0);
			}
		} catch (final ExceptionConsole ex) {
			logger.error("Error recovery OU root=" + ex.getMessage());
		}

		String ouS = "";
		if (ou != null) {
			ouS = ou.getName() + "[" + ou.getCode() + "]";
		} else {
			ouS = "";
		}
		return ouS;
	}

	private void abilitoAssociati(final boolean flag) {
		// Every toggle of the associati check puts the root OU back in the field.
		fieldOU.setText(getOURootName());

		abilitoRicercaOU(flag); // abilita = false -> disabilita la ricerca per OU
	}

	private void abilitoRicercaOU(final boolean flag) {

		buttonOU.setEnabled(flag);

		// cambio lo stile del campo di ricerca OU in base al valore di flag
		if (flag == false) {
			fieldOU.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
			abilitaCheckGerarchia(false);
			fieldOU.setText(getOURootName());
		} else { // flag == true
			fieldOU.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
			final boolean att = true;
			// This call is superseded by the next line. The net result is that the hierarchy check
			// is enabled only when the OU field is not empty.
			abilitaCheckGerarchia(att); // se è abilitata la ricerca per OU, si abilita anche la gerarchia
			final boolean empty = fieldOU.getText().equals("");
			abilitaCheckGerarchia(!empty); // se ho valore, abilito
		}
	}

	private void abilitaCheckGerarchia(final boolean flag) {
		checkHierOU.setEnabled(flag);
		if (flag == false) {
			checkHierOU.removeStyleName(Styles.COLOR_BLACK_STR);
			checkHierOU.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
		} else {
			checkHierOU.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkHierOU.addStyleName(Styles.COLOR_BLACK_STR);
		}
	}

	/** Metodo per disabilitare il check degli utenti associati */
	public void disabilitaAssociati() {
		checkAssociati.setSelected(true);
		checkAssociati.setEnabled(false);
		checkAssociati.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
	}

	/** Metodo per non far tornare al default il check degli utenti associati
	 * (se ricercati o meno)
	 * @param isAssociated boolean
	 */
	public void setCheckAssociati(final boolean isAssociated) {
		checkAssociati.setSelected(isAssociated);
	}

	/** Metodo per l'indicazione e recupero della struttura di ricerca
	 * @return AbstractBean */
	public AbstractBean getUserFiltriRicerca() {
		return userRicerca;
	}

	/** Metodo per la pulizia dei campi di ricerca */
	@Override
	public void clear() {
		super.clear();
		// The new bean is built without an id, so the readFilters call inside refresh rebuilds the
		// filter from the current text field.
		userRicerca = new UserBean();
		refresh();
	}

	/** Metodo per leggere il tipo di evento navigator select */
	public void navigator_Select() {
		controllore.execute(className + "_Select");
	}

	/** Metodo per il refresh della pagina */
	@Override
	public void refresh() {
		readFilters();
		start(userRicerca);
	}

	/** Metodo per impostare l'utente di ricerca */
	public void init(final AbstractBean bean) {
		// Must be a UserBean. If the bean has an id, readFilters will keep it and skip the text
		// field.
		userRicerca = (UserBean) bean;
	}

}
