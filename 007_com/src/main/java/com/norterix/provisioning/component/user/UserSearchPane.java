/*
 * Builds a user search panel: a form with a free-text filter, a read-only organizational-unit
 * field filled by a popup picker and a hierarchy checkbox, above a multi-select table of UserBean
 * rows. The button row and the OU search button both feed mainActionProcessor, which dispatches on
 * the action command. A "ricerca" command, or refresh(), copies the form into userRicerca and into
 * the model through readFilters() and then runs start(userRicerca). Table cells come from
 * userCellRenderer, and a click on a row's info button travels through actionListener back into
 * the same processor, which opens a user detail popup. The chosen OU is held in ou and starts as
 * the first OU the navigator model returns while the form is built.
 */
package com.norterix.provisioning.component.user;

import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.user.detail.UserDetailCompletePane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AUser;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Creazione del Pannello che contiene le informazioni per ricercare un utente.
 */
public class UserSearchPane extends DefaultPMPaneTable<UserBean> {
	
	/**
	 * Codice di Copyright
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -3979518850977672224L;

	/**
	 * Action command set on the OU search button; mainActionProcessor opens the OU picker when it
	 * receives it.
	 */
	private static final String EVENT_OU = "ou";
	
	/**
	 * Id given to the info button in each ACTIONS cell; the click listener forwards it as the
	 * command name so the processor can open the detail popup.
	 */
	private final String EVENT_INFO = "EVENT_INFO";
	
	private TextField fieldUser;
	private TextField fieldOU;
	private CheckBox checkHierOU;

	/**
	 * Holds the same Ctrl as ctrl; this one is handed to the OU picker pane, while ctrl goes to
	 * the user detail pane.
	 */
	private final Ctrl controllore;
	
	private Button buttonOU;

	/**
	 * Search filter passed to start(); built by readFilters() from the text field, replaced by
	 * clear(), or set from outside by init(). Null until one of those runs.
	 */
	private UserBean userRicerca = null;
	/**
	 * OU the search is limited to; set to the navigator's first result while the form is built,
	 * and replaced when the picker's OK has a selection.
	 */
	private OrgUnitBean ou = null;

    /**
     * Same model given to super; readFilters() casts it to AUser, so a model of any other type
     * makes every search fail with a ClassCastException.
     */
    private final IModel aModUser;
    
    /** gestione ricerca OU*/
    public MdOUSearch mdOUSearch;
    private MdOUNavigator mdOUNavigator;


    private final Ctrl ctrl;
	
	/* Costruttore */
	public UserSearchPane(Ctrl ct, IModel model) {
		super(model);
		ctrl = ct;
		controllore = ct;
		aModUser = model;
        
		BeanList<CfgDisplayEntityFieldBean> columns  = ColumnReader.getColumns(TableHeaderEntity.USER);
		
		// mainActionProcessor is a field initializer, and Java runs those after super() but before
		// the rest of the constructor, so it is already set here; the same holds for
		// userCellRenderer below.
		setBottonRow(mainActionProcessor, 20, true);
		
		// Building the main screen also fills the OU field through abilitoAssociati(), so
		// constructing the pane runs an OU lookup.
		setMainScreen(createMainScreen(), new Extent(80));

		PMTableColumns colTable = new PMTableColumns();
		
		// inserisco la prima colonna vuota
		colTable.addColumn("ACTIONS");
        // Each configured display field becomes one column after the fixed ACTIONS column, in the
        // order the reader returns them.
        for (CfgDisplayEntityFieldBean column : columns) {
        	colTable.addColumn(column.getName());
		}
        /** assegno il suffisso per i labels della tabella */
        setSuffisso("table.header.user.column.");
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, userCellRenderer, null);
        // imposto la selezione multipla 
        setSelezioneMultipla(true);

        /** disabilito la barra del titolo */
        disableTitleBar();

	}

    /**
     * Decides the type, renderer and value of each cell. The four names in craftedValueColumns get
     * custom objects; every other column falls back to the base renderer. Column names are
     * compared ignoring case.
     */
    BasicTableCellRenderer userCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 7866324569873312734L;

		/**
         *
         * @return indica se la colonna è una colonna field cioè se la colonna contiene un oggetto piuttosto che una stringa
         */
        public Set<String> craftedValueColumns() {
            // A new set is built on each call; its names are exactly the ones the three methods
            // below handle specially.
            Set<String> craftedColumns = new HashSet<String>();
            craftedColumns.add("ACTIONS");
            craftedColumns.add("NAME");
            craftedColumns.add("ORGANIZATIONALUNIT_CODE");
            craftedColumns.add("SODMAX");
            return craftedColumns;
        }

        /**
         *
         * @return il tipo associato al nome della colonna
         */
        @Override
        protected Class getColumnType(String columnName) {
            // The type returned here matches the object getColumnValue produces for the column:
            // button state for ACTIONS, label state for the other three.
            if (columnName.equalsIgnoreCase("ACTIONS")) {
                return LabelButtonsState.class;
            } else if (columnName.equalsIgnoreCase("NAME")) {
                return LabelState.class;
            } else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
                return LabelState.class;
            } else if (columnName.equalsIgnoreCase("SODMAX")) {
                return LabelState.class;
            }
            return super.getColumnType(columnName);
        }

        /**
         *
         * @return il renderer associato al nome della colonna
         */
        @Override
        public Renderer getColumnRenderer(String columnName) {
            if (columnName.equalsIgnoreCase("ACTIONS")) {
                // Each ACTIONS renderer reports clicks on its buttons to actionListener, which is
                // how the info button reaches mainActionProcessor.
                return new LabelButtonsRenderer(actionListener);
            } else if (columnName.equalsIgnoreCase("NAME")) {
                return new LabelIconRenderer();
            } else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
                return new LabelIconRenderer();
            } else if (columnName.equalsIgnoreCase("SODMAX")) {
                    return new LabelIconRenderer();
            }
            return super.getColumnRenderer(columnName);
        }

        /**
         * @return il valore della colonna richiesta per il bean passato
         */
        @Override
        protected Object getColumnValue(AbstractBean bean, String columnName) {
            // Assumes every row bean is a UserBean, as the table's type parameter implies.
            UserBean currentBean = (UserBean) bean;
            // Shared by the NAME and SODMAX branches; the OU branch replaces it with a fresh
            // label.
            LabelState label = new LabelState();
            if (columnName.equalsIgnoreCase("ACTIONS")) {
                LabelButtonsState labelButtons  = new LabelButtonsState();
                
                // One borderless info button per row; its id comes back as the clicked widget id,
                // and its tooltip is the localized "info" text.
                ButtonState bInfo = new ButtonState();
                bInfo.styles = new ArrayList<String>();
                bInfo.styles.add("borderless v-button-borderless");
                bInfo.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_CERTIFICATION_INFO_VAADIN), null, "icon"));
                bInfo.id = EVENT_INFO;
                bInfo.description = Messages.getString("info");
                labelButtons.setLabelButtonState(bInfo.id, null, bInfo);
                return labelButtons;
            } else if (columnName.equalsIgnoreCase("NAME")) {
                // Icon depends on the user's password-management and master-id state, worked out
                // by getImage.
                ThemeResource img = getImage(currentBean);
                label.resources.put("icon", ResourceReference.create(Styles.getExternalImage(img), null, "icon"));
                label.text = (String)currentBean.getAttribute("NAME");
                return label;
            } else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
                // The cell text is the OU name and the tooltip is the formatted "groupCode"
                // message holding the OU code, or an empty string in its place when the code is
                // null.
                String ouName = (String)currentBean.getAttribute("organizationalunit_name");
                String ouCode = (String)currentBean.getAttribute("organizationalunit_code");
                String appo = Messages.getFormattedString("groupCode", new String[]{(ouCode != null) ? ouCode : ""});
                label = new LabelState();
                label.text = ouName;
                label.description = appo;
                return label;
            } else if (columnName.equalsIgnoreCase("SODMAX")) {
                // Maps 2 to a red dot, 1 to yellow and 0 to blue; any other value leaves the label
                // with neither icon nor text.
                int sod = currentBean.getSodMax();
                ThemeResource image = (sod == 2)?Styles.IMG_DOT_RED_VAADIN:(sod == 1)?Styles.IMG_DOT_YELLOW_VAADIN:(sod == 0)?Styles.IMG_DOT_BLU_VAADIN:null;
                if (image != null) label.resources.put("icon", ResourceReference.create(Styles.getExternalImage(image), null, "icon"));
                return label;
            }
			return super.getColumnValue(currentBean, columnName);
        }
        
        // Picks one of four icons from two flags: password management disabled, and a non-null
        // master id. For example, a disabled value of 1 with master id 7 gives
        // IMG_UME_DISABLED_VAADIN, while a null disabled value with no master id gives
        // IMG_USER_VAADIN.
        private ThemeResource getImage(AbstractBean bean) {
    		UserBean userBean = (UserBean)bean;
    		Boolean disable = Boolean.FALSE;
    		// A null value counts as enabled, and so does any stored value other than 1.
    		if (userBean.getPwdmanagement_disabled() != null) {
    		    disable = (userBean.getPwdmanagement_disabled().longValue()==1) ? true : false;
    		}
    		Long masterId = userBean.getMaster_id();
    		if (disable) {
    		    if(masterId != null) 
    			return PMCStyle.IMG_UME_DISABLED_VAADIN;
    		    else
    			return PMCStyle.IMG_USER_DIS_VAADIN;
    		} else {
    		    if(masterId != null)
    			return PMCStyle.IMG_UME_VAADIN;
    		    else 
            	return PMCStyle.IMG_USER_VAADIN;
    		}
        }
    };
    
    /**
     * Turns a click inside an ACTIONS cell into an ActionEvent whose command is the clicked widget
     * id and which wraps the renderer event, so the processor can find the row. Runtime errors are
     * logged with the event name and rethrown.
     */
    private MultiClickableRenderer.RendererMultiClickListener actionListener  = new MultiClickableRenderer.RendererMultiClickListener() {
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
            String eventName  = event.getClickedWidgetId();
            if (event.getClickedWidgetId().equals(EVENT_INFO)) {
            	eventName = EVENT_INFO;
            }
        try {
        	
			mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
        	
        } catch (RuntimeException re) {
            logger.error("Exception while handeling event: " + eventName, re);
            throw re;
        }
		}
    };
	
    /**
     * Dispatches on the action command: EVENT_OU opens the OU picker, "ricerca" reads the filters
     * and starts the search, EVENT_INFO shows the clicked user's details; any other command does
     * nothing.
     */
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
                String command = e.getActionCommand();
                
                if (command.equals(EVENT_OU)) {
                	ricercaOU();
                    return;
                }
                if (command.equals("ricerca")) {
                	// Filters are read first so the model already has the OU and hierarchy flag
                	// when start() runs the search.
                	readFilters();
                    start(userRicerca);
                    return;
                }
                if (command.equals(EVENT_INFO)) {
                    
                	// The clicked row's user comes from the grid and the renderer click it wraps.
                	UserBean userBean = (UserBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
            		
                	// Display the detail panel
                	UserDetailCompletePane udcp = new UserDetailCompletePane(ctrl, userBean);
                	// Close-only popup; OK just closes it and saves nothing.
                	MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, udcp){
						private static final long serialVersionUID = -1487034035945355750L;

						@Override
                    	public void OK(){
                    		close();
                    	}
                	};
                	md.setWidth(500);
                	md.setHeight(400);
                	md.show();
                   return;
                }

            }
    };
    
    /**
     * Builds a fresh filter from the text field only when there is no filter or it has no id, so a
     * bean with an id given through init() is kept as is. Blank text leaves the generic filter
     * unset. The model then receives the chosen OU and the hierarchy flag, which needs
     * checkHierOU, so the form must already be built.
     */
    private void readFilters() {
    	if(userRicerca==null || userRicerca.getId()==null) {
    		userRicerca = new UserBean();
    	    if(null!=fieldUser.getText() && !fieldUser.getText().equals("")) {
    	    	userRicerca.setGenericFilter(fieldUser.getText());
    	    }
    	}
    	if(userRicerca==null) {
    		return;
    	}
    	((AUser) aModUser).setInit(ou, checkHierOU.isSelected());
    }
    
	/**
	 * Lays out label and control pairs across the two grid columns: the generic filter field, the
	 * OU row with its read-only field and search button, and the hierarchy checkbox.
	 */
	private Component createMainScreen() {
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(10, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(80, Extent.PERCENT));

		// genericFilter
		Label lblUser = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblUser.setStyleName("display-label-bold");
		griglia.add(lblUser);
		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(new Extent(92, Extent.PERCENT));
		griglia.add(fieldUser);
		
		// OrgUnit
		Label lblOU = new Label(Messages.getString("ou.label"));
		lblOU.setStyleName("display-label-bold");
		griglia.add(lblOU);
		Row rowOU = new Row();
		griglia.add(rowOU);
		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		// Not editable: the text is set only by the root lookup or the picker's OK.
		fieldOU.setEnabled(false);
		rowOU.add(fieldOU);
		
		buttonOU = new Button();
		buttonOU.setStyleName("borderless v-button-borderless");
		buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonOU.setToolTipText(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.addActionListener(mainActionProcessor);
		rowOU.add(buttonOU);
		
		//hier ou
		griglia.add(new Label(""));
		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		checkHierOU.setSelected(true); // di default true
		griglia.add(checkHierOU);
		
		// Must run after fieldOU, buttonOU and checkHierOU exist, since it writes the OU text and
		// sets the button and checkbox state.
		abilitoAssociati(true);
		return griglia;
	}
    
   /**
    * Opens a read-only OU tree in a yes/cancel popup with add, remove and move turned off and its
    * search part started from the current ou. On OK a selected OU replaces ou and is shown as
    * name[code], e.g. name Sales with code S01 gives Sales[S01], and the hierarchy checkbox is
    * enabled; with no selection the checkbox is disabled and the old ou stays.
    */
   private void ricercaOU() {
        /** instanzio lle modello OU */
        mdOUNavigator = new MdOUNavigator();
        mdOUSearch  = new MdOUSearch(); 

        mdOUSearch.init(ou);        
        
        ouPane = new OrgUnitPane(controllore, mdOUNavigator, mdOUSearch);
        
        ouPane = new OrgUnitPane(controllore, null, null);
        ouPane.setModifiable(false);
        ouPane.disabilitaAdd();
        ouPane.disabilitaRemove();
        ouPane.disabilitaMove();
        ouPane.getTreeComponent().setVisibleShowAdministrator(false);
        ouPane.getSearchComponent().init(ou);

       MD2 md = new MD2(Messages.getString("ou.ricerca"),MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane){

        	private static final long serialVersionUID = -7591981138272267727L;

			@Override
            public void OK(){
                 OrgUnitPane pane = (OrgUnitPane)getPanel();
                 OrgUnitBean orgU = (OrgUnitBean) pane.getSelectedBean();
                 if(orgU!=null) {
                	 UserSearchPane.this.ou = orgU;
                     String ouS = orgU.getName()+"["+orgU.getCode()+"]";
                     UserSearchPane.this.fieldOU.setText(ouS);
                     abilitaCheckGerarchia(true);
                 } else {
                	 abilitaCheckGerarchia(false);
                 }
                 // Both OU models are reset with null before the popup closes.
                 UserSearchPane.this.mdOUSearch.init(null);
                 UserSearchPane.this.mdOUNavigator.init(null);
                 close();
             }
        };
        md.setWidth(400);
        md.setHeight(450);
        md.show();
    }
	
   /** OrgUnitPane per la gestione della selezione delle OrgUnit */
   public OrgUnitPane ouPane;
   
   /**
    * Funzione di di supporto per il ritorno del nome dell'organizational unita radice di default
    * @return String
    */
   private String getOURootName(){
	   // Asks the navigator model for OUs with no filters and keeps the first result as ou. On
	   // ExceptionConsole the message is logged and the previous ou stays. Returns ou as
	   // name[code], or an empty string when no OU is known.
	   MdOUNavigator modOu = new MdOUNavigator();
	   try {
			BeanList bl = modOu.find(null, null);
			// setto l'ou ai valori di default
			if (bl != null && !bl.isEmpty()){
				ou = (OrgUnitBean) bl.get(0);
			}

		} catch (ExceptionConsole ex) {
			logger.error("Error recovery OU root=" + ex.getMessage());
		}
		String ouS = "";
		if(ou!=null)
    		ouS = ou.getName()+"["+ou.getCode()+"]";
		else ouS ="";
		
		return ouS;

   }
   
   
   private void abilitoAssociati(boolean flag) {
		// Called once while the form is built: shows the root OU, then sets the search button and
		// checkbox state.
		fieldOU.setText(getOURootName());
		abilitoRicercaOU(flag);
   }
	
   private void abilitoRicercaOU(boolean flag) {
		buttonOU.setEnabled(flag);
		if(!flag) {
			// With the flag off, the OU field is greyed, the checkbox is disabled and the field is
			// reset to the root OU.
			fieldOU.addStyleName(APStyle.COLOR_GREY_LIGHT_STR);
			abilitaCheckGerarchia(false);
			fieldOU.setText(getOURootName());
		}
		else {
			 abilitaCheckGerarchia(true);
			 // With the flag on, the checkbox ends up enabled only when the OU field has text, so
			 // a root lookup that found nothing leaves it disabled.
			 boolean emptyOu = (fieldOU.getText().equals("")?true:false);
			 abilitaCheckGerarchia(!emptyOu);
		}
   }
	
   /**
    * Only the style name of the current state is kept.
    */
   private void abilitaCheckGerarchia(boolean flag)	{
		// Enabled state and colour style change together: grey when disabled, black when enabled.
		checkHierOU.setEnabled(flag);
		checkHierOU.removeStyleName(APStyle.COLOR_GREY_LIGHT_STR);
		checkHierOU.removeStyleName(APStyle.COLOR_BLACK_STR);
		if(!flag) checkHierOU.addStyleName(APStyle.COLOR_GREY_LIGHT_STR);
		else checkHierOU.addStyleName(APStyle.COLOR_BLACK_STR );
		
   }
   
   /**
    * Returns the current filter, which is null until a search, clear() or init() has set it.
    */
   public AbstractBean getUserFiltriRicerca(){
	   return userRicerca;
   }

   @Override
public void clear() {
	   // Resets the filter to an empty UserBean and searches again; as the new bean has no id,
	   // readFilters() rebuilds it from whatever the text field holds.
	   super.clear();
	   userRicerca = new UserBean();
	   refresh();
}

   public void init(AbstractBean ab) {
	  // Stores the filter without searching; the argument must be a UserBean, and one with an id
	  // survives the next readFilters().
	  userRicerca = (UserBean) ab;
	}
   
   @Override
public void refresh() {
	// Rereads the form before searching, so the results follow the current field, OU and checkbox
	// values.
	readFilters();
	start(userRicerca);
}

   public void navigator_Select() {
   }
}
