/*
 * Lets the user search for entitlements and add them one at a time through a per-row add button. A
 * form of three inputs (entitlement type, application and name text) builds a filter bean that
 * start runs, and refresh reruns the last filter. The search form, the table's cell renderer and
 * the grid click listener all send commands into one shared action listener. That listener stores
 * the picked application, rebuilds the filter or hands a clicked row to the controller as
 * "entitlementAvailablePane_Include". Entitlement ids given through initEntitlementsIdsToDisable
 * show greyed text and a disabled add button. The form fields are assigned while the constructor
 * builds the search component, and the listener relies on them being set.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.impact.insert;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.model.utility.EntitlementData;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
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
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EntitlementAvailablePane extends DefaultPMPaneTable<EntitlementBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4549983906645078660L;

	/**
	 * This is set only by OK in the application popup. It is cleared by the clear button and by
	 * choosing the business-role type. When set, it overrides the text typed in fieldApplication
	 * for the search.
	 */
	private ApplicationBean applicationBean;
	private TextField fieldApplication;
	private Row rInnerApp;
	private TextField fieldNome;
	private SelectField sfType;
	private Row appRow;
	
	private EntitlementData entData;
	private Ctrl ctrl;
	
	/**
	 * Both the ACTION cell and getStyle read this list. A null or empty list disables nothing.
	 */
	private List<Long> idsToDisable;
	
	private static final String EVENT_RICERCA = "ricerca";
	private static final String EVENT_INCLUDE = "EVENT_INCLUDE";
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
	private static final String EVENT_TYPE = "EVENT_TYPE";
	
	private EntitlementBean mainEntitlementBean = null;

	/**
	 * The renderer and listener fields are initialised after super returns, so both are non-null
	 * below. Building the search component here assigns sfType, fieldApplication, rInnerApp and
	 * fieldNome.
	 */
	public EntitlementAvailablePane(Ctrl ctrl, IModel modello) {
		super(modello, ctrl.getLocale());
		this.ctrl = ctrl;
		setBottonRow(mainActionProcessor, 60, true);
		removeAllTableButtons();
		setMainScreen(getSearchComponent(), new Extent(100));
		PMTableColumns colTable = new PMTableColumns(); 
		List<String> colNames = new ArrayList<String>(); 
		List<Object> colType = new ArrayList<Object>(); 
		// The three lists are filled in step, one index per column. The renderer matches the
		// "ACTION" and "NAME" columns ignoring case.
		colTable.addColumn("ACTION"); 
		colNames.add(Messages.getString("table.header.impact.entitlement.actions")); 
		colType.add("String"); 
		colTable.addColumn("name");
		colNames.add(Messages.getString("table.header.impact.entitlement.name"));
		colType.add("String");
		colTable.addColumn("application_name");
		colNames.add(Messages.getString("table.header.impact.entitlement.applicationName"));
		colType.add("String");
		setSuffisso("table.header.entitlement."); 
		IdeasTableModel tabModel = new AATableModel(colTable, colType,  null, colNames); 
		setTable(tabModel,tableCellRenderer,null);
		addStyleName("AvailableEntitlementsTable");
	}
	
	public EntitlementBean getMainEntitlementBean() {
		return mainEntitlementBean;
	}

	public void setMainEntitlementBean(EntitlementBean mainEntitlementBean) {
		this.mainEntitlementBean = mainEntitlementBean;
	}

	public void initEntitlementData(EntitlementData entData){
		this.entData = entData;
	}
	
	public EntitlementData getEntitlementData(){
		return this.entData;
	}
	
	public ActionListener getActionListener(){
		return mainActionProcessor;
	}

	/**
	 * entData is set only through initEntitlementData, which must be called before clear.
	 */
	@Override
	public void clear() {
		this.entData.clear();
	}
	
	BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer(){
		private static final long serialVersionUID = 1512415313210931350L;

		// Grid button clicks are forwarded to the pane's action listener. A widget id equal to
		// EVENT_INCLUDE, ignoring case, is replaced by the exact constant, because the handler
		// compares commands case-sensitively. Any other id is passed on unchanged.
		private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
			
			@Override
			public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
				if(EntitlementAvailablePane.this.getActionListener() == null) {return;}
				String eventName = event.getClickedWidgetId();
				if(EVENT_INCLUDE.equalsIgnoreCase(event.getClickedWidgetId()))
					eventName = EVENT_INCLUDE;
				EntitlementAvailablePane.this.getActionListener().actionPerformed(new ActionListener.ActionEvent(event, eventName));
				
			}
		};
		
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ACTION");
			craftedColumns.add("NAME");
			return craftedColumns;
		}
		
		// ACTION cells hold button state objects and NAME cells hold labels, matching the
		// renderers below. Other columns keep the default type.
		@Override
		protected Class getColumnType(String columnName) {
			if("ACTION".equalsIgnoreCase(columnName)){
				return LabelButtonsState.class;
			}
			if("NAME".equalsIgnoreCase(columnName)){
				return LabelState.class;
			}
			
			return super.getColumnType(columnName);
		}
		
		@Override
		public Renderer getColumnRenderer(String columnName){
			if("ACTION".equalsIgnoreCase(columnName)){
				return new LabelButtonsRenderer(actionListener);
			}
			if("NAME".equalsIgnoreCase(columnName)){
				return new LabelIconRenderer();
			}
			
			return super.getColumnRenderer(columnName);
		}
		
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			EntitlementBean entBean = (EntitlementBean)currentBean;	
			// Each row gets one add button whose id is EVENT_INCLUDE. That id comes back as the
			// clicked widget id when the button is pressed.
			if(columnName.equalsIgnoreCase("ACTION")){			
				LabelButtonsState labelButtons = new LabelButtonsState();
				ButtonState buttonAdd = new ButtonState();
				buttonAdd.description = Messages.getString("button.add");
				buttonAdd.id = EVENT_INCLUDE;
			    buttonAdd.styles = new ArrayList<String>();
				buttonAdd.styles.add("borderless v-button-borderless");
				buttonAdd.resources.put("icon",ResourceReference.create(Styles.IMG_ACCESS_REQUEST_ADD, null, "icon"));
				// For example, with idsToDisable holding 5 and 7, the row with id 7 gets a
				// disabled button and, through getStyle, the "disabled_text" style. The row with
				// id 6 stays enabled.
				if(idsToDisable!=null && !idsToDisable.isEmpty()
						&& idsToDisable.contains(entBean.getId())){
					buttonAdd.enabled = false;
				}
				labelButtons.setLabelButtonState(buttonAdd.id, null, buttonAdd);
				return labelButtons;
			}
			if(columnName.equalsIgnoreCase("name")){
				LabelState entitlement = new LabelState();
				// The row's type code picks both the icon and the localized tooltip for the name
				// cell.
				Long type = entBean.getType();
				EntitlementType eType = EntitlementType.get(type);
				entitlement.resources.put("icon",ResourceReference.create(Styles.getImage(Styles.getEntitlementTypeImagePath(eType)), null, "icon"));
				entitlement.text = entBean.getName();
				entitlement.description = Messages.getCommonString(eType.getLocalizationCode());
				return entitlement;				
			}
			return super.getComponent(currentBean, columnName);
		}
		
		// The style is decided per row. A row only changes here when its id is in idsToDisable,
		// and otherwise the default applies.
		@Override
		protected String getStyle(AbstractBean currentBean, String columnName) {
			String styles = null;
			EntitlementBean eBean = (EntitlementBean) currentBean;
			if(idsToDisable!=null && !idsToDisable.isEmpty()
					&& idsToDisable.contains(eBean.getId())){
				styles = "disabled_text";
			}
			if(styles != null){
				return styles;
			}
			return super.getStyle(currentBean, columnName);
		}
	};
	
	/**
	 * Builds a two-column grid with widths of 30% and 70%. Labels and inputs are added in pairs,
	 * in order: type, application and name.
	 */
	private Component getSearchComponent() {
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(70, Extent.PERCENT));
		
		Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");
		griglia.add(lblType);

		sfType =  new SelectField(getEntitlementTypes()); 
        sfType.setStyleName("Default.SelectField");
        sfType.setCellRenderer(new EntitlementTypeRender());
        // The first type in the list, which excludes GROUP, starts selected. Its changes are sent
        // to the handler as EVENT_TYPE.
        sfType.setSelectedIndex(0);
        sfType.setActionCommand(EVENT_TYPE);
        sfType.addActionListener(mainActionProcessor);
        griglia.add(sfType); 
		 /*********************** APPLICATION ****************/		
		Label lblApp = new Label(Messages.getString("entitlement.application_name"));
		lblApp.setStyleName("display-label-bold");
		griglia.add(lblApp);
		//Init applicazione
		appRow = getApplicationRow();		
		griglia.add(appRow);
		/*********************** INIZIO TF x nome  ****************/		
		Label lblNome = new Label(Messages.getString("entitlement.searchentity"));
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);
        // Campo nome
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
        fieldNome.setWidth(new Extent(150, Extent.PX));
		griglia.add(fieldNome);
        
		return griglia;
	}

	/**
	 * The search and clear buttons sit in their own inner row, kept in rInnerApp, so that
	 * EVENT_TYPE can enable or disable both at once while the text field stays outside it.
	 */
	private Row getApplicationRow() {
	    Row r = new Row();
	    fieldApplication = new TextField();
	    fieldApplication.setStyleName("Default.TextField");  
        r.add(fieldApplication);
        String appl;
        rInnerApp = new Row();
        Button btnPopAppl = new Button();
        btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        appl = Messages.getCommonString("applicazione");
        btnPopAppl.setToolTipText(appl);
        btnPopAppl.setActionCommand(EVENT_POP_APPL);
        btnPopAppl.addActionListener(mainActionProcessor); 
        btnPopAppl.setEnabled(true);
        rInnerApp.add(btnPopAppl);
        Button cleanApp = new Button();
        cleanApp.setIcon(Styles.IMG_CLEAR_VAADIN);
        cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        cleanApp.setActionCommand(EVENT_POP_CLEAN);
        cleanApp.addActionListener(mainActionProcessor);
        cleanApp.setToolTipText(Messages.getCommonString("button.tooltip.annulla"));
        cleanApp.setEnabled(true);
        rInnerApp.add(cleanApp);
        r.add(rInnerApp);
	    return r;	
	}
	
	/** Gestore Azioni ************************ */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 2888174743505889861L;

		// The commands are checked with separate ifs. Each command matches only one constant, so
		// only one branch runs.
		public void actionPerformed( ActionEvent e) { 
			String command = e.getActionCommand();

			if (command.equals(EVENT_INCLUDE)) {

				// The event source is the table. The wrapped click event gives the clicked item,
				// which is turned back into its bean and sent to the controller as a one-element
				// list.
				NavigationTable navTable = ((NavigationTable)e.getSource());
				EntitlementBean entBean = (EntitlementBean) navTable.getBean(((ClickableRenderer.RendererClickEvent) (Object) e.getWrappedEvent()).getItem());
				ArrayList<EntitlementBean> param = new ArrayList<EntitlementBean>();
				param.add(entBean);
				ctrl.execute("entitlementAvailablePane_Include", param);
				
			}
			
			if (command.equals(EVENT_RICERCA)) {
				// A new filter bean is built for each search and kept in initialBean, so refresh
				// reruns the same filter. The type filter is set only when the selected type has a
				// non-null code.
				initialBean = new EntitlementBean();
				initialBean.setGenericFilter(fieldNome.getText());
				initialBean.setAdministrative(0l);
				if(sfType!=null && sfType.getSelectedItem()!=null){
					EntitlementType type = (EntitlementType)sfType.getSelectedItem();
					if(type.getCode()!=null){
						initialBean.setType(type.getCode());
					}
				}
				// A picked application wins over typed text. Typed text is used, after
				// normalizing, only when it is non-empty, and otherwise no application filter is
				// set.
				if (applicationBean!= null){
					initialBean.setApplication_id(applicationBean.getId());
					initialBean.setApplication_name(applicationBean.getName());
				}else if(fieldApplication.getText()!=null &&
						!fieldApplication.getText().equals("")){
					initialBean.setApplication_name(normalizedString(fieldApplication.getText()));
				}
				start(initialBean);
			}
			// The application buttons are re-enabled first, so switching away from business role
			// restores them. Choosing business role clears any application and disables the
			// buttons.
			if (command.equals(EVENT_TYPE)) {
				EntitlementType type = (EntitlementType)sfType.getSelectedItem();
				rInnerApp.setEnabled(true);
				if(EntitlementType.BUSINESS_ROLE.equals(type)){
					applicationBean = null;
					fieldApplication.setText(null);
					rInnerApp.setEnabled(false);
				}
			}
			if (command.equals(EVENT_POP_APPL)) { 
				MdApplication mdApp = new MdApplication();
				mdApp.setisAdministrative(false);
				// The picker allows a single selection, with add and remove disabled, and is
				// refreshed so its list is loaded before the popup shows.
				final ApplicazioniPane aP = new ApplicazioniPane(ctrl, mdApp);				
				aP.setSelezioneMultipla(false);
				aP.disabilitaRemove();	
				aP.disabilitaAdd();					
				aP.refresh();
				MD2 pop = new MD2(Messages.getString("applications.search.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP){
					private static final long serialVersionUID = 3411231684583952623L;

				public void OK() {					
					
					// If nothing is selected, applicationBean becomes null and the field text is
					// left as it was, so the next search falls back to that typed text.
					applicationBean = (ApplicationBean)aP.getSelectedBean();
					if (applicationBean != null){
						fieldApplication.setText((String)aP.getSelectedBean().getAttribute("name"));
					}
					setVisible(false);

				}

				// Cancel only hides the popup and keeps the previous application choice.
				public void KO() { 
					setVisible(false); 
				}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
			}
			if (command.equals(EVENT_POP_CLEAN)) {
				// Clearing both the text and the bean leaves the next search without an
				// application filter.
				fieldApplication.setText("");
				applicationBean = null;
			}

		}
	};

	/**
	 * The type list offers every entitlement type except GROUP.
	 */
	private DefaultListModel getEntitlementTypes() {
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}
	
	public void navigator_Select() {
	}

	@Override
	public void refresh() {
		// Reruns the filter bean stored by the last search.
		start(initialBean);		
	}
	
	public void init(AbstractBean ab) {
	}

	/**
	 * Keeps the given list itself, with no copy made, so the next time the rows render they show
	 * later changes to it.
	 */
	public void initEntitlementsIdsToDisable(List<Long> idsToDisable) {
		this.idsToDisable = idsToDisable;
	}

	
}
