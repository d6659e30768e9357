/*
 * A search pane over entitlement beans, filtered by name, by entitlement type and by one
 * application picked in a modal SearchApplication popup. The "ricerca" command builds an
 * RMEntitlementBean filter from the form and from applicationBean, then starts the table with it.
 * refresh() first writes the stored filter back into the form fields and then starts the table.
 * The popup's OK handler sets applicationBean, while the clean button and clearFilter reset it.
 * Link, add, remove, row selection and page changes are forwarded to the Ctrl as prefixCtrl plus a
 * fixed "ricercaProfili_" name.
 */
package com.ibm.igi.norterix.rm.console.component.upload.entitlement;

import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.component.utility.SearchComponent;
import com.ibm.igi.norterix.rm.console.model.upload.MdApplication;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchEntitlement extends SearchComponent {
	
	private static final long serialVersionUID = 3814182686519251732L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	
	private static final String EVENT_ENTITLEMENT = "EVENT_ENTITLEMENT";
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";
	

	/**
	 * Created once and shared by every application popup; only the SearchApplication pane is
	 * rebuilt on each opening.
	 */
	private MdApplication mdApplication = new MdApplication();
    private SearchApplication applicationPane;
    /**
     * Null means no application criterion. It is set by the popup's OK handler and read by the
     * "ricerca" command.
     */
    private RMApplicationBean applicationBean = null;
    private TextField selectApplication;
    
	private Button buttonLink;

	private Grid layoutGrid;
	private com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField selectEntitlementType;

	private TextField fieldName;
	/**
	 * Prepended to every Ctrl operation name and also passed to each popup pane, so both panes
	 * send operations under the same prefix.
	 */
	private String prefixCtrl = "";

	private Ctrl ctrl;
	
	private RMEntitlementBean entitlementFilter;

	public SearchEntitlement(Ctrl ctrl, IModel model,Class<? extends AbstractBean> itemType, Boolean[] b, String[] s) {
		super(model, itemType);
		
		this.entitlementFilter = new RMEntitlementBean();

		this.ctrl = ctrl;

		// Runs before setBottonRow and wires the link button to mainActionProcessor, which the
		// field initializer has already created by this point.
		gestioneBottoni();

		setBottonRow(mainActionProcessor, 140, true);

		// Java evaluates arguments left to right, so createMainScreen() assigns layoutGrid before
		// getRows() reads it. Height is 26 px per grid row, so a grid that reports 3 rows gets an
		// extent of 78.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 26));

		// colTable keys, colNames headers and colType types are parallel lists and must stay
		// aligned by index.
		PMTableColumns colTable = new PMTableColumns();
		List<String> colNames = new ArrayList<String>();
		List<Object> colType = new ArrayList<Object>();
		colTable.addColumn("name");
		colNames.add(Messages
				.getString("table.header.entitlement.name"));
		colType.add("String");
		
		colTable.addColumn("application_name");
		colNames.add(Messages
				.getString("table.header.entitlement.application_name"));
		colType.add("String");
		
		
		// b and s are parallel arrays: s needs an entry at every index where b is true, and a null
		// element of b fails on unboxing. Example: with b = {false, true} and s = {"A", "B"}, only
		// column "attr1" is added, with header "B". The key uses the array index, not the count of
		// columns added.
		for (int i = 0; i < b.length; i++) {
			if (b[i]) {
				
				colTable.addColumn("attr" + i);
				colNames.add(s[i]);
				
				colType.add("String");
			}
		}
		setSuffisso("table.header.entitlement.");

		IdeasTableModel tabModel = new com.ibm.igi.norterix.rm.console.component.utility.AATableModel(colTable, colType, null, colNames);
		setTable(tabModel, new BasicTableCellRenderer(){
			
			private static final long serialVersionUID = -2868141567433492812L;

			@Override
			public Renderer getColumnRenderer(String columnName) {
				// The column name is upper-cased before the lookup, so "name" matches the "NAME"
				// entry below and gets a ComponentRenderer.
				return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
			}

			public Set<String> craftedValueColumns() {
				HashSet<String> craftedColumns = new HashSet<String>();
				
				craftedColumns.add("NAME");
				
				return craftedColumns;
			}
			
			// For the name column this returns a label carrying the entitlement name. When the
			// entitlement type is present, the label also gets that type's icon and a localized
			// tooltip. Every other column gets null.
			protected Component getComponent(AbstractBean currentBean, String columnName) {
				RMEntitlementBean ent=(RMEntitlementBean)currentBean;

				if(columnName.equalsIgnoreCase("name")){
					Label label=new Label();
					label.setText(ent.getName());
				
					Integer entitType=ent.getEntitlementType();
					if(entitType!=null){
						// The Integer code is widened to Long because EntitlementType.get takes a
						// long.
						Long type=entitType.longValue();
						EntitlementType eType = EntitlementType.get(type);
						label.setIcon(Styles.getEntitlementTypeImage(eType));
						label.setDescription(Messages.getCommonString(eType.getLocalizationCode()));
					}
					return label;
				}

				return null;
			}

		}, null);

	}
	
	public void setPrefixCtrl(String s){
		if(s!=null)
			this.prefixCtrl = s;
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -4201987823717234663L;

		// The checks are separate ifs rather than an else chain. The command strings are distinct,
		// so at most one branch acts. The forwarding branches need a non-null ctrl.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			if(command.equals("ricerca")){
				// A fresh bean on each search, so criteria from a previous search never carry
				// over.
				entitlementFilter = new RMEntitlementBean();
				
				if(!"".equals(fieldName.getText())){
					entitlementFilter.setName(normalizedString(fieldName.getText()));
				}
				
				// A selected type whose code is null adds no type criterion.
				if(selectEntitlementType != null && selectEntitlementType.getSelectedItem() != null){

					EntitlementType type = (EntitlementType) selectEntitlementType.getSelectedItem();
					
					if(type.getCode()!=null)
						entitlementFilter.setEntitlementType(type.getCode().intValue());
				}
				
				// Both the application id and name are copied. refresh() shows the application
				// only when both are present.
				if(applicationBean!=null){
					entitlementFilter.setApplication_id(applicationBean.getId());
					entitlementFilter.setApplication_name(applicationBean.getName());
				}

				// Starts the table without rewriting the form, so the values just typed stay as
				// they are.
				refreshForSearch();
				
			}
			
			if (command.equals(EVENT_ENTITLEMENT)) { // Link
				
				ctrl.execute(prefixCtrl+"ricercaProfili_Link");

			}
			if (command.equals("aggiungi")) {
				// Aggiunta  profilo
				ctrl.execute(prefixCtrl+"ricercaProfili_Add");

			}

			if (command.equals("cancella")) {
				// Cancellazione profilo
				ctrl.execute(prefixCtrl+"ricercaProfili_Remove");
			}
			
			if (command.equals(EVENT_POP_APPL)) {
				
				filterApplication();

				return;
			}
			
			// Drops the application criterion for the next search. The stored filter keeps its
			// application until "ricerca" rebuilds it.
			if (command.equals(EVENT_POP_CLEAN_APPL)) {
				
				applicationBean=null;
				selectApplication.setText("");

				return;
			}
			
			
				
				
		}

	};
	
	/**
	 * Builds a new application pane for every opening, with its add and remove actions disabled.
	 * The pane shares prefixCtrl and loads with its empty initial filter.
	 */
	private void filterApplication(){
		applicationPane = new SearchApplication(ctrl, mdApplication);
		applicationPane.disabilitaAdd();
		applicationPane.disabilitaRemove();
		applicationPane.setPrefissoOperazione(prefixCtrl);
		applicationPane.refresh();
		MD2 md = new MD2(Messages.getString("applications.search.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,applicationPane) {

			private static final long serialVersionUID = -8350072736325072044L;

			public void OK() {

				// If OK is pressed with no row selected, the previous application selection is
				// kept. The dialog closes in either case.
				RMApplicationBean app = (RMApplicationBean) applicationPane.getSelectedBean();

				if (app != null) {
				
					applicationBean = app;
					String appS = app.getName();
					selectApplication.setText(appS);
				}
				
				close();

			};

			public void KO() {
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);

		md.show();
	}
	
	/**
	 * Creates the link button, sets EVENT_ENTITLEMENT as its command and registers it through
	 * addButton. This button's command is routed to the "ricercaProfili_Link" operation.
	 */
	private void gestioneBottoni() {
		buttonLink = new Button();
		buttonLink.setText(Messages
						.getString("profili.button.link"));
		buttonLink.setActionCommand(EVENT_ENTITLEMENT);
		buttonLink.addActionListener(mainActionProcessor);
		buttonLink.setToolTipText(Messages
						.getString("profili.button.link"));
		addButton(buttonLink, true);

	}

	public void setLinkEnabled(boolean b) {
		buttonLink.setEnabled(b);
	}
	
	/**
	 * Hides the link button if it is visible.
	 */
	public void disabilitaLink() {
		if (buttonLink.isVisible()) {
			buttonLink.setVisible(false);
		}
	}

	/**
	 * definisce il contenuto del pannello del componente
	 * 
	 * @return contenuto
	 */
	private Component createMainScreen() {
		// Six cells in a two-column grid give three label/control rows: name, entitlement type,
		// and application.
		Column col = new Column();
	
		layoutGrid = new Grid(2);
		col.add(layoutGrid);

		layoutGrid.setStyleName("Default.LayoutGrid");
		
		Label name = new Label(Messages.getString("entitlement.name"));
		name.setStyleName("display-label-bold");
		layoutGrid.add(name);
		fieldName = new TextField();
		fieldName.setWidth(260.0f, Sizeable.Unit.PIXELS);
		fieldName.setStyleName("Default.TextField");
		
		
		layoutGrid.add(fieldName);
		
		Label entitlementType = new Label(Messages.getString("entitlement.entitlementType"));
		entitlementType.setStyleName("display-label-bold");
		layoutGrid.add(entitlementType);
		selectEntitlementType = new com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField(getEntitlementTypes());
		selectEntitlementType.setStyleName("Default.SelectField");
		selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
		// Index 0 is also the value clearFilter restores.
		selectEntitlementType.setSelectedIndex(0);
		
		layoutGrid.add(selectEntitlementType);
		
		Label application = new Label(Messages.getString("entitlement.application_name"));
		application.setStyleName("display-label-bold");
		layoutGrid.add(application);
		
		
	       Row r = new Row();
	        
	        selectApplication = new TextField();
	        selectApplication.setWidth(205.0f, Sizeable.Unit.PIXELS);
	        selectApplication.setStyleName("Default.TextField");
	        // Disabled so that only the popup and the clean button change this text, which keeps
	        // it in step with applicationBean.
	        selectApplication.setEnabled(false);
	        r.add(selectApplication);
	        Row rInner = new Row();
	        
	        Button btnPopAppl = new Button();
	        btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
	        btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
	        btnPopAppl.setActionCommand(EVENT_POP_APPL);
	        btnPopAppl.addActionListener(mainActionProcessor);
	        
	        btnPopAppl.setEnabled(true);
	        rInner.add(btnPopAppl);
	        
	        Button applClean = new Button();
	        applClean.setIcon(Styles.IMG_CLEAR_VAADIN);
	        applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
	        applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
	        applClean.addActionListener(mainActionProcessor);
	        
	        applClean.setEnabled(true);
	        rInner.add(applClean);
	        
	        r.add(rInner);
	        rInner.setComponentAlignment(btnPopAppl, Alignment.MIDDLE_CENTER);
	        rInner.setComponentAlignment(applClean, Alignment.MIDDLE_CENTER);
	        layoutGrid.add(r);
	        
	        
	
		
		return col;
	}
	
	/**
	 * GROUP is removed from the list, so it cannot be chosen as a type filter.
	 */
	private DefaultListModel getEntitlementTypes() {
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		
		listTypes.remove(EntitlementType.GROUP);
		
		DefaultListModel lm=new DefaultListModel(listTypes.toArray());
		
		return lm;
	}

	
	/**
	 * Resets the form and the application selection but not entitlementFilter, which stays in
	 * effect until the next "ricerca".
	 */
	public void clearFilter() {
		fieldName.setText("");
		selectEntitlementType.setSelectedIndex(0);
		selectApplication.setText("");
		applicationBean=null;
	}

	public void init(AbstractBean ab) {

	}

	/**
	 * Writes the stored filter back into the form, then starts the table. A missing name shows as
	 * empty and a missing type selects NOOP. The application shows only when both its id and name
	 * are set; otherwise applicationBean is also cleared. When the filter does carry an
	 * application, applicationBean is left as it was.
	 */
	@Override
	public void refresh() {
		
		String appo = "";
		
		if(entitlementFilter.getName()!=null){
			appo = entitlementFilter.getName();
		}else{
			appo = "";
		}
		fieldName.setText(appo);

				
		EntitlementType eType = EntitlementType.NOOP;
		
		if(entitlementFilter.getEntitlementType()!=null){
			eType = EntitlementType.get(entitlementFilter.getEntitlementType().longValue());
		}
		selectEntitlementType.setSelectedItem(eType);
		
		if(entitlementFilter.getApplication_id()!=null && entitlementFilter.getApplication_name() !=null){
			appo = entitlementFilter.getApplication_name();
		}else{
			
			appo = "";
			applicationBean = null;
		}
		selectApplication.setText(appo);
			
		start(entitlementFilter);

	}
	
	public void refreshForSearch() {
		
		start(entitlementFilter);

	}
	
	

	/**
	 * Forwards row selection to the Ctrl; ctrl must be non-null here.
	 */
	public void navigator_Select() {
		ctrl.execute(prefixCtrl+"ricercaProfili_Select");
		
	}

	public void isPageChanged() {
		
		ctrl.execute(prefixCtrl+"ricercaProfili_Search");
		
	}
	
	

}
