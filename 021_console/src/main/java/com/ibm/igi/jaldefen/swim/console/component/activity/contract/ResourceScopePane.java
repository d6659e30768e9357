/*
 * Builds a form pane where the resource visibility of an area contract is set: a radio group
 * (full, fixed, admin), two buttons that open resource-picking popups with read-only lists for the
 * result, and an optional filter checkbox with a text field. The constructor creates a fresh
 * CfgResourceScopeBean, and initComponent reads its visibility values to decide which controls
 * exist, which start selected and which are disabled. Two shared listeners route the events:
 * checkEventProcessor reacts to the radios and the checkbox by switching which picker button is
 * enabled, and buttonEventProcessor opens the popups. Callers push state in with setResourceScope,
 * setResourceFilter and loadActivityResources and read it back with the get methods, while both
 * pickers share the single resources list.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.ap.backend.util.enums.ScopeTypes;
import com.norterix.pd.common.bean.activity.CfgResourceFixedScopeBean;
import com.norterix.pd.common.bean.contract.CfgResourceScopeBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.jaldefen.swim.console.component.activity.resource.filter.ChooseRisorsePane;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Componente per la gestione della visibilità delle risorse a livello di
 * Contratto d'Area.
 */
public class ResourceScopePane  extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -2530687103830229252L;
	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Action commands compared by the two listeners. EVENT_RES_VIEW is the command of both picker
	 * buttons and also the id of the fixed one; EVENT_RES_CHOOSE serves only as the id of the
	 * choose button, and setResourcesToSave reads that id to pick the list to fill.
	 */
	static final String EVENT_RES_FIXED  = "res_fixed";

	static final String EVENT_RES_FULL  = "res_full";

	static final String EVENT_RES_ACTOR  = "res_actor";

	static final String EVENT_RES_FILTER = "res_filter";

	static final String EVENT_RES_VIEW   = "res_view";

	static final String EVENT_RES_CHOOSE = "res_choose";



	private Column  colCheckResScope;
	/**
	 * radioBFixed and radioBAdmin stay null when the bean's matching visibility value is 0, so
	 * every reader checks them first; radioBFull is always built by initComponent.
	 */
	private ButtonGroup.RadioButton radioBFull;
	private ButtonGroup.RadioButton radioBFixed;
	private ButtonGroup.RadioButton radioBAdmin;

	/**
	 * Both are created together in initComponent, and only when getResourceFilter() is non-zero,
	 * so a non-null checkResFilter implies a non-null fieldResFilter.
	 */
	private CheckBox checkResFilter;
	private TextField fieldResFilter;

    /**
     * Both buttons start as real instances so abilitaResourceFixed, abilitaResourceChoose and
     * setResourceScope can call setEnabled without null checks; initComponent replaces
     * btnViewResource only when the fixed radio is built, otherwise this instance is never placed
     * in the layout.
     */
    private Button            btnViewResource = new Button();
    private Button            btnResourceChoose = new Button();
    /**
     * Always built by initComponent and hidden until a chosen or loaded list is shown in it.
     */
    private ListBox           choosenResources;

	private Ctrl ctrl;


	/**
	 * Created empty in the constructor, before initComponent reads its visibility values to shape
	 * the controls; buttonEventProcessor also checks its family and type.
	 */
	private CfgResourceScopeBean cfgResourceScopeBean;
	/**
	 * Beans behind the list last shown by either picker; null when none, and reset to null when a
	 * radio switch clears a list.
	 */
	private BeanList<CfgResourceFixedScopeBean> resources;
	/**
	 * Exists only when the fixed radio is built, so abilitaResourceChoose checks it for null.
	 */
	private ListBox selectResources;



	/**
	 * Costruttore della classe.
	 * @param ctrl
	 */
	public ResourceScopePane(Ctrl ctrl){
 		super();
 		this.ctrl = ctrl;
		// inizializzo l'oggetto...
		this.cfgResourceScopeBean = new CfgResourceScopeBean();

		// The bean must already exist here, because initComponent reads it to decide which
		// controls to build.
		initComponent();
		this.setStyleName("content-box");
	}

	/**
	 * Gestione dell'evento to manage the checkbox events
	 */
	ActionListener checkEventProcessor = new ActionListener() {

		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// One listener serves the radio group and the filter checkbox, told apart by the
			// action command.
			String command = e.getActionCommand();
			if (command.equals(EVENT_RES_FILTER)) {
				// abilita il campo per il filtro
				if (checkResFilter != null ){
					// Unticking clears the text and locks the field; ticking only unlocks it, so
					// the field comes back empty.
					if( !checkResFilter.isSelected() ) {
						fieldResFilter.setText(null);
						fieldResFilter.setEnabled(false);
					} else {
						fieldResFilter.setEnabled(true);
					}
				}
			}else if (command.equals(EVENT_RES_FIXED)) {
				abilitaResourceFixed();
			}else if (command.equals(EVENT_RES_FULL) || command.equals(EVENT_RES_ACTOR)) {
				// Full and admin share the choose picker: when either is selected, the fixed list
				// is cleared and only the choose button stays enabled. radioBFull needs no null
				// check because initComponent always creates it.
				if ( (radioBAdmin != null && radioBAdmin.isSelected())  || radioBFull.isSelected()  ) {
					abilitaResourceChoose();
					return;
				}
			}
		}
	};

    /**
     * Gestione dell'evento to manage the button events
     */
    ActionListener buttonEventProcessor = new ActionListener() {

        private static final long serialVersionUID = 8004262196782144787L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String    command = e.getActionCommand();
            // Both picker buttons send EVENT_RES_VIEW, so the button's id (EVENT_RES_VIEW or
            // EVENT_RES_CHOOSE) is what travels on as buttonClick. When the bean already has a
            // family and type, the selection popup opens at once with filter 0.
            Button	 btn = (Button)e.getSource();
            MD2       md;
            ChooseRisorsePane  chooseRisorsePane;

            // gestione degli eventi
            if (command.equals(EVENT_RES_VIEW)) {
                // Verifico se non ho una risorsa già selezionata
                if( cfgResourceScopeBean != null &&  cfgResourceScopeBean.getResourceFamily() != null &&
                        cfgResourceScopeBean.getResourceType() != null ) {
                    // modalità di view
                    showResourceFilterPane(0, btn.getId() );
                } else {
                    // creo il popup per la scelta della familyType
                    chooseRisorsePane = new ChooseRisorsePane();
                    // Without family and type on the bean, a small popup first asks for the view;
                    // its OK passes chooseRisorsePane.getView() as the filter together with the
                    // same button id.
                    md = new MD2(Messages.getString("activity.scope.resource.filter"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, chooseRisorsePane) {

                        private static final long serialVersionUID = 7675586904581702360L;

                        @Override
                        public void OK() {
                            showResourceFilterPane(chooseRisorsePane.getView(), btn.getId());
                            close();
                        }
                        @Override
                        public void KO() {
                            close();
                        }
                        
                    };
                    md.setWidth(250);
                    md.setHeight(190);
                    md.setResizable(false);
                    md.show();
                }
            }
        }
    };

    /**
     * Mostro il popup per la selezione delle risorse.
     * @param filter
     * @param buttonClick
     */
    private void showResourceFilterPane(int filter, final String buttonClick) {

        // buttonClick is final so the anonymous OK handler below can capture it and pass it on to
        // setResourcesToSave.
        MD2                            md;

        // Gestore di selezione e ricerca delle possibili risorse da abbinare
        md = new MD2(Messages.getString("resource.select"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new ContentPane()) {

            private static final long serialVersionUID = 1288129007097524549L;

            // OK hands the result list and the clicked button's id to setResourcesToSave, which
            // decides which list shows it, then closes the popup.
            @Override
            public void OK() {
                // recupero del risultato
                BeanList<CfgResourceFixedScopeBean> resources = new BeanList<CfgResourceFixedScopeBean>();
                setResourcesToSave(resources, buttonClick); // colloco il risultato nel ListBox da vedere
                close();
            }
            
            @Override
            public void KO() {
                // Cancelling keeps the selection held by the pane, as its lists still show it.
                close();
            }
            
        };
        md.setWidth(800);
        md.setHeight(430);
        md.setResizable(true);
        md.show();
    }
	

	/**
	 * Inizializzo l'oggetto.
	 */
	private void initComponent(){

		// inizizzo la componente per la configurazione dei dati

		// --------------------------------------------------------
		// Configurio la visibilità delle familyType
		// --------------------------------------------------------
		Column col = new Column();
		col.setSpacing(true);
		final Label lblVisibility = new Label(Messages.getString("activity.scope.resource.visibility"));
		lblVisibility.setStyleName("display-label-bold");
		col.add(lblVisibility);

		// Every radio joins the single groupRadio, so at most one of full, fixed and admin is
		// selected at a time.
		colCheckResScope = new Column();
		colCheckResScope.setSpacing(true);
		ButtonGroup groupRadio = new ButtonGroup();
		radioBFull = new ButtonGroup.RadioButton(groupRadio, Messages.getString("activity.scope.resource.full"));
		radioBFull.setStyleName("display-label-bold");
		radioBFull.setActionCommand(EVENT_RES_FULL);
		groupRadio.addActionListener(this.checkEventProcessor);
		
		radioBFull.setGroup(groupRadio);
		groupRadio.addButton(radioBFull);
		// For every visibility value read below, 2 preselects the control and 3 disables it; the
		// fixed radio, the admin radio and the filter row are skipped entirely when their value is
		// 0.
		colCheckResScope.add(groupRadio);

		// visualizzo il check
		if( this.cfgResourceScopeBean.getVisibilityFull() == 2)
			radioBFull.setSelected(true);
		if( this.cfgResourceScopeBean.getVisibilityFull() == 3)
			radioBFull.setEnabled(false);


		
		Row rowFixed = new Row();
		rowFixed.setSpacing(true);
		// The fixed radio comes with its own picker button and hidden read-only list in one row;
		// both exist only inside this branch, so selectResources stays null otherwise.
		if( this.cfgResourceScopeBean.getVisibilityFixed() != 0) {
		    radioBFixed = new ButtonGroup.RadioButton(groupRadio, Messages.getString("activity.scope.resource.fixed"));
			radioBFixed.setStyleName("display-label-bold");
			radioBFixed.setActionCommand(EVENT_RES_FIXED);
			groupRadio.addActionListener(this.checkEventProcessor);
			radioBFixed.setGroup(groupRadio);
			groupRadio.addButton(radioBFixed);

			// visualizzo il check
 			if( this.cfgResourceScopeBean.getVisibilityFixed() == 2)
				radioBFixed.setSelected(true);
 			if( this.cfgResourceScopeBean.getVisibilityFixed() == 3)
				radioBFixed.setEnabled(false);

			rowFixed.add(groupRadio);

			// button
			this.btnViewResource = new Button();
	        this.btnViewResource.setStyleName("Icon-Button-TextOnly");
	        this.btnViewResource.setDescription(Messages.getString("activity.scope.resource.viewapp"));
	        this.btnViewResource.setText(Messages.getString("activity.scope.resource.viewapp"));
	        this.btnViewResource.setActionCommand(EVENT_RES_VIEW);
	        // The id EVENT_RES_VIEW later routes a picked result into selectResources.
	        this.btnViewResource.setId(EVENT_RES_VIEW);
	        this.btnViewResource.addActionListener(this.buttonEventProcessor);
	        rowFixed.add(btnViewResource);
	        
	    	selectResources = new ListBox();
	    	selectResources.setVisible(false);
	    	rowFixed.add(selectResources);


	    	colCheckResScope.add(rowFixed);
		}
		// The admin radio has no picker of its own; checkEventProcessor gives it the choose
		// picker, as for the full radio.
		if( this.cfgResourceScopeBean.getVisibilityAdmin() != 0) {
		    radioBAdmin = new ButtonGroup.RadioButton(groupRadio,Messages.getString("activity.scope.resource.admin"));
			radioBAdmin.setStyleName("display-label-bold");
			radioBAdmin.setActionCommand(EVENT_RES_ACTOR);
			groupRadio.addActionListener(this.checkEventProcessor);
			radioBAdmin.setGroup(groupRadio);
			groupRadio.addButton(radioBAdmin);
			colCheckResScope.add(groupRadio);

			// visualizzo il check
 			if( this.cfgResourceScopeBean.getVisibilityAdmin() == 2)
				radioBAdmin.setSelected(true);
 			if( this.cfgResourceScopeBean.getVisibilityAdmin() == 3)
				radioBAdmin.setEnabled(false);
		}
		
		Row rowResourceChoose = new Row();
        rowResourceChoose.setSpacing(true);
        final Label resourceChooseL = new Label(Messages.getString("activity.scope.resource.choose"));
        resourceChooseL.setStyleName("display-label-bold");
        rowResourceChoose.add(resourceChooseL);
		// button
        btnResourceChoose.setStyleName("Icon-Button-TextOnly");
        btnResourceChoose.setDescription(Messages.getString("activity.scope.resource.viewapp"));
        btnResourceChoose.setText(Messages.getString("activity.scope.resource.viewapp"));
        btnResourceChoose.setActionCommand(EVENT_RES_VIEW);
        // Same command as the view button but id EVENT_RES_CHOOSE, so picked results land in
        // choosenResources.
        btnResourceChoose.setId(EVENT_RES_CHOOSE);
        btnResourceChoose.addActionListener(this.buttonEventProcessor);
        // Starts disabled; abilitaResourceChoose or setResourceScope turn it on when full or admin
        // is selected.
        btnResourceChoose.setEnabled(false);
        rowResourceChoose.add(btnResourceChoose);
        
        choosenResources = new ListBox();
        choosenResources.setVisible(false);
        rowResourceChoose.add(choosenResources);
		
		
		colCheckResScope.add(rowResourceChoose);

		col.add(colCheckResScope);

		// --------------------------------------------------------
		// Configurio la visibilità delle risorse
		// --------------------------------------------------------
		Row rowResourceFilter = new Row();
		rowResourceFilter.setSpacing(true);
		if( this.cfgResourceScopeBean.getResourceFilter() != 0) {
			final Label filterExplain = new Label(Messages.getString("activity.scope.resource.filter.explain"));
			filterExplain.setStyleName("display-label-bold");
			col.add(filterExplain);
			
			this.checkResFilter = new CheckBox(Messages.getString("activity.scope.resource.filter"));
			this.checkResFilter.setStyleName("display-label-bold");
			this.checkResFilter.setActionCommand(EVENT_RES_FILTER);
			this.checkResFilter.addActionListener(this.checkEventProcessor);
			rowResourceFilter.add( this.checkResFilter);
			// gestisco il campo
			this.fieldResFilter = new TextField();
			this.fieldResFilter.setStyleName("Default.TextField");
			// The field starts locked and is unlocked by ticking the checkbox or by
			// setResourceFilter.
			this.fieldResFilter.setEnabled(false);
			rowResourceFilter.add( this.fieldResFilter );

			// visualizzo il check
			if( this.cfgResourceScopeBean.getResourceFilter() == 2) {
				this.checkResFilter.setSelected(true);
			}
			// Value 3 locks both the checkbox and the field.
			if( this.cfgResourceScopeBean.getResourceFilter() == 3) {
				this.checkResFilter.setEnabled(false);
				this.fieldResFilter.setEnabled(false);
			}
		}
		col.add(rowResourceFilter);
        AssignListenerUtil.addListeners(col);
		add(col);
	}

	// ---------------------------------------------------------------------------------------------
	// utility varie
	// ---------------------------------------------------------------------------------------------

	/**
     * Abilita la visualizzazione delle risorse fisse e azzera quelle scelte.
     */
    private void abilitaResourceFixed(){
        // se seleziono questo check non devo abilitare l'altro
    	this.btnViewResource.setEnabled(true);
    	// Reads the view button it just enabled, so the choose button always ends disabled and the
    	// two pickers are never active together.
    	this.btnResourceChoose.setEnabled(!this.btnViewResource.isEnabled());
    	// disabilito i tipi risorse salvati
    	if( this.choosenResources != null) {
    	    // The choose picker's result no longer applies, so its list is emptied, hidden and
    	    // resources dropped.
    	    this.choosenResources.setModel(new DefaultListModel());
    	    this.choosenResources.setVisible(false);
    	    this.resources = null;
    	}
    }

    /**
     * Abilita la scelta delle risorse e azzera quelle fisse.
     */
    private void abilitaResourceChoose(){
        this.btnResourceChoose.setEnabled(true);
        // Mirror of abilitaResourceFixed: the view button always ends disabled here.
        this.btnViewResource.setEnabled(!this.btnResourceChoose.isEnabled());

        // disabilito le risosre salvate
        if( this.selectResources != null) {
            // When the fixed row was never built, selectResources is null and resources is kept as
            // it is.
            selectResources.setModel(new DefaultListModel());
            selectResources.setVisible(false);
            this.resources = null;
        }
    }
    
    // ---------------------------------------------------------------------------------------------
    // metodi di gestione dei dati
    // ---------------------------------------------------------------------------------------------
    /**
     * Recupero la visibilità della risorsa selezionata
     * @return ScopeTypes
     */
    public ScopeTypes getSelectedResourceScope(){
    	// Checked in the order full, fixed, admin; when no radio is selected the result falls back
    	// to FULL.
    	if( this.radioBFull != null && this.radioBFull.isSelected() )
    		return ScopeTypes.FULL;
    	if ( this.radioBFixed != null && this.radioBFixed.isSelected() )
    		return ScopeTypes.FIXED;
    	if ( this.radioBAdmin != null && this.radioBAdmin.isSelected() )
    		return ScopeTypes.ADMIN;

    	return ScopeTypes.FULL;
    }

    /**
     * Recupero il filtro di visibilità selezionato.
     * @return String
     */
    public String getSelectedResourceFilter(){
    	// Returns the field text only while the filter checkbox exists and is ticked; in every
    	// other case null.
    	if( this.checkResFilter != null && this.checkResFilter.isSelected()) {
    		return this.fieldResFilter.getText();
    	}

    	return null;

    }

    /**
     * Definisco la scelta della visibilità fatta.
     * @param scope
     */
    public void setResourceScope(Long scope) {
    	// A null scope leaves the radios and buttons as they are.
    	if( scope == null )
    		return;

    	// The Long is narrowed to a short code before lookup in ScopeTypes.
    	ScopeTypes scopeType = ScopeTypes.get(scope.shortValue());

    	switch (scopeType) {
			case FULL:
				this.radioBFull.setSelected(true);
				break;
			case FIXED:
				this.radioBFixed.setSelected(true);
				break;
			case ADMIN:
				this.radioBAdmin.setSelected(true);
				break;
			default:
				break;
		}
    	// With a fixed radio present, the picker buttons follow the selection: fixed enables the
    	// view button and disables choose, any other scope does the reverse. Example: ADMIN leaves
    	// view disabled and choose enabled. Without a fixed radio the buttons keep their current
    	// state.
    	if( this.radioBFixed != null ) {
    		this.btnViewResource.setEnabled(this.radioBFixed.isSelected());
    		this.btnResourceChoose.setEnabled(!this.btnViewResource.isEnabled());
    	}
    }

    /**
     * Definisco il flitro prestabilito.
     * @param filter
     */
    public void setResourceFilter(String filter) {
    	// A null filter leaves the checkbox and field untouched rather than clearing them; a
    	// non-null one ticks the box and shows the text in an unlocked field.
    	if( filter != null ) {
    		if( this.checkResFilter != null)
    			this.checkResFilter.setSelected(true);
    		if( this.fieldResFilter != null) {
    			this.fieldResFilter.setText(filter);
    			this.fieldResFilter.setEnabled(true);
    		}
    	}
    }
    
    /**
     * Salvataggio delle risorse estratte.
     * @param res
     * @param buttonClick
     *
     */
    private void setResourcesToSave(BeanList<CfgResourceFixedScopeBean> res, String buttonClick){
        // An empty or null result clears resources but leaves both lists showing what they had.
        if( res == null || res.size() == 0 ) {
            this.resources = null;
        } else {
            String[] risorse = new String[res.size()];
            CfgResourceFixedScopeBean currentRes;
            for( int i = 0; i < res.size(); i++ ) {
                currentRes = res.get(i);
                // The display string family/type/name is built before the localized "all" labels
                // are turned into ALL, so the list shows the labels while the kept beans carry
                // ALL. Example: a type equal to the resource.type.all text is shown as that text
                // but stored as ALL.
                risorse[i] = currentRes.getResourceFamily() + "/" +
                        currentRes.getResourceType()   + "/" +
                        currentRes.getResourceName();
                if( currentRes.getResourceType().equalsIgnoreCase(Messages.getString("resource.type.all"))) {
                    currentRes.setResourceType("ALL");
                }
                if( currentRes.getResourceName().equalsIgnoreCase(Messages.getString("resource.name.all"))) {
                    currentRes.setResourceName("ALL");
                }
            }

            DefaultListModel modelListResource = new DefaultListModel(risorse);
            // buttonClick picks the list: EVENT_RES_VIEW fills selectResources, EVENT_RES_CHOOSE
            // fills choosenResources, and both are shown read-only; any other id fills neither
            // list, yet resources is still replaced.
            if( buttonClick.equalsIgnoreCase(EVENT_RES_VIEW) ) {
                // setto la lista con le risorse
                this.selectResources.setModel( modelListResource );
                // visualizzo il selezionato
                this.selectResources.setVisible(true);
                this.selectResources.setEnabled(false);
            } else if( buttonClick.equalsIgnoreCase(EVENT_RES_CHOOSE)) {
                this.choosenResources.setModel( modelListResource );
                this.choosenResources.setVisible(true);
                this.choosenResources.setEnabled(false);
            }
            this.resources = res;
        }
    }


    /**
     * Carico le risorse già associate e le mostro nella lista corrispondente.
     * @param res
     */
    public void loadActivityResources(BeanList<CfgResourceFixedScopeBean> res) {
        // Reverse of setResourcesToSave: stored ALL values become the localized labels before the
        // display strings are built, so here both the list and the kept beans carry the labels.
        if( res == null || res.size() == 0 ) {
            this.resources = null;
        } else {
            String[] risorse = new String[res.size()];
            CfgResourceFixedScopeBean currentRes;
            for( int i = 0; i < res.size(); i++ ) {
                currentRes = res.get(i);
                if( currentRes.getResourceType().equalsIgnoreCase("ALL")) {
                    currentRes.setResourceType(Messages.getString("resource.type.all"));
                }
                if( currentRes.getResourceName().equalsIgnoreCase("ALL")) {
                    currentRes.setResourceName(Messages.getString("resource.name.all"));
                }
                risorse[i] = currentRes.getResourceFamily() + "/" +
                        currentRes.getResourceType()   + "/" +
                        currentRes.getResourceName();
            }

            DefaultListModel modelListResource = new DefaultListModel(risorse);
            // The target list is chosen by the fixed radio's state rather than by a button id, so
            // setResourceScope must run first for loaded fixed resources to land in
            // selectResources.
            if( this.radioBFixed != null && this.radioBFixed.isSelected() ) {
                // setto la lista con le risorse
                this.selectResources.setModel( modelListResource );
                // visualizzo il selezionato
                this.selectResources.setVisible(true);
                this.selectResources.setEnabled(false);
            } else {
                this.choosenResources.setModel( modelListResource );
                this.choosenResources.setVisible( modelListResource.size() != 0 );
                this.choosenResources.setEnabled(false);
            }
            this.resources = res;
        }
    }
    
    
    /**
     * Recupero le risorse precedentemente selezionate.
     * @return BeanList<CfgResourceFixedScopeBean>
     */
    public BeanList<CfgResourceFixedScopeBean> getResourcesSelected(){
        // Null when nothing was chosen or loaded, or after a radio switch cleared it; loaded beans
        // carry the localized "all" labels while picked ones carry ALL.
        return this.resources;
    }
    

}
