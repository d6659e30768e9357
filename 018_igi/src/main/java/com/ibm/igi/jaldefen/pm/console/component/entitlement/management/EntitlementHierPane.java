/*
 * Searchable, multi-selection table of entitlements with a filter form for entitlement type, name
 * text and application name. The constructor adds incompatibility-check and hierarchy buttons,
 * builds the filter form (which creates sfType, fieldNome and fieldApplication), and defines the
 * table columns. A single listener handles every action command. "ricerca" turns the form into a
 * filter bean for start, while add, remove, incompatibility check and hierarchy are passed to
 * ctrl.execute as names prefixed with "EntitlementHierPane_". An application picker popup fills
 * the application field. setAdmEntitlementView may only run after construction, because it uses
 * sfType.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.management;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTableCellRenderer;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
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
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.List;

public class EntitlementHierPane extends DefaultPMPaneTable<EntitlementBean> {

	private static final long serialVersionUID = -3458976696963839756L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	
	/**
	 * Action commands fired by this pane's own buttons and type selector, all routed to
	 * mainActionProcessor.
	 */
	protected static final String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";
	private static final String EVENT_TYPE = "EVENT_TYPE";
	private static final String EVENT_HIER ="EVENT_HIER";
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
	
	
	private SelectField sfType;
	private TextField fieldNome;
	
	
	private TextField fieldApplication;
	/**
	 * Application chosen in the popup. It is set by OK and cleared by the clean button and by
	 * choosing BUSINESS_ROLE, but the search reads the text field rather than this bean.
	 */
	private ApplicationBean  appBean;
	private final Ctrl ctrl;
	/**
	 * Set only by setAdmEntitlementView and passed to the application model when the picker popup
	 * opens.
	 */
	private boolean isAdministrative;
	
	/**
	 * Stored by init; in the shown code it is read only for the debug log in getListType.
	 */
	private EntitlementBean parentEntitlement;

	public EntitlementHierPane(Ctrl ctrl, IModel model, boolean isAdmEnt) {
		super(model);

		this.ctrl = ctrl;
		
		Button buttonIncompStatus = new Button();
		buttonIncompStatus.setText(Messages.getString("button.checkincomp"));
		buttonIncompStatus.setDescription(Messages.getString("button.tooltip.utente.checkincomp"));
		buttonIncompStatus.setActionCommand(EVENT_CHECK_INCOMP);
		buttonIncompStatus.addActionListener(mainActionProcessor);
		this.addButton(buttonIncompStatus, false);
		
		Button buttonHier = new Button();
		buttonHier.setText(Messages.getString("button.hierarchy"));
		buttonHier.setDescription(Messages.getString("entitlement.parent.hier.titolo"));
		buttonHier.setActionCommand(EVENT_HIER);
		buttonHier.addActionListener(mainActionProcessor);
		this.addButton(buttonHier, false);

		
		this.setBottonRow(mainActionProcessor,30,true);
		// Building the search component here creates the fields the listener reads, so events from
		// the filter form never find them null.
		this.setMainScreen(getSearchComponent(),new Extent(80));
							
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAMEI18N");
		// The CODE column appears only when the session is multi-language.
		if (Console.getApp().getAuth().isMultiLanguage())
			colTable.addColumn("CODE");
		// Application and functionality type names are shown without column sorting.
		colTable.addColumn("APPLICATION_NAME",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("FUNCTIONALITYTYPE_NAME",PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("DESCRIPTIONI18N");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		this.setTable(tabModel, new EntitlementTableCellRenderer(), null);
		// Enables multiple row selection, so the add, remove and check commands can act on several
		// entitlements.
		this.setSelezioneMultipla(true);
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 611129627353163201L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			// Builds the filter. With no type selected, name "adm" and application "HR", the bean
			// gets the generic filter "adm", no type, and the normalized form of "HR" as
			// application name.
			if (command.equals("ricerca")) {
				EntitlementBean entBean = new EntitlementBean();
				entBean.setGenericFilter(fieldNome.getText());
				
				EntitlementType type;
				// Index -1 means nothing is selected. Mapping it to NOOP avoids switching on a
				// null enum, which would throw NullPointerException.
				if (sfType.getSelectedIndex() == -1) {
					type = EntitlementType.NOOP;
				} else {
					type = (EntitlementType) sfType.getSelectedItem();
				}

				switch (type) {
				case NOOP:
					// do nothing
					break;
				default:
					entBean.setType(type.getCode());
					break;
				}
				
				// An application filter is added only for non-null, non-empty text; otherwise the
				// search spans all applications.
				if (fieldApplication.getText() != null && !fieldApplication.getText().equals("")){
					entBean.setApplication_name(normalizedString(fieldApplication.getText())); 
				}

				start(entBean);
			}

			// Separate ifs rather than else-if. The command strings are all distinct, so at most
			// one branch matches a given event.
			if (command.equals("cancella"))
				ctrl.execute("EntitlementHierPane_" + "Remove");
			
			if (command.equals("aggiungi"))
				ctrl.execute("EntitlementHierPane_" + "Add");
			
			if (command.equals(EVENT_CHECK_INCOMP))
				ctrl.execute("EntitlementHierPane_" + "CheckIncompatibility");
			
			if (command.equals(EVENT_HIER))
				ctrl.execute("EntitlementHierPane_"+"ParentHier" );
			
			// Opens a picker listing applications of the same administrative kind as this pane.
			// Add and remove are disabled there, and refresh loads its rows before display.
			if (command.equals(EVENT_POP_APPL)){
				
				MdApplication modelApp = new MdApplication();
				modelApp.setisAdministrative(isAdministrative);
				final ApplicazioniPane aP = new ApplicazioniPane(ctrl, modelApp);
				aP.disabilitaRemove();
				aP.disabilitaAdd();
				aP.refresh();
				
				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {

					private static final long serialVersionUID = 4902544571769609393L;

					public void OK() {
						// When nothing is selected, appBean becomes null while the text field
						// keeps its previous value. The popup closes in both cases.
						appBean = (ApplicationBean) aP.getSelectedBean();
						if (appBean != null) {
							fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
						}						
						this.setVisible(false);
					}

					public void KO() {
						this.setVisible(false);
					}
					
				};
				
				pop.setWidth(500);
				pop.setHeight(500);
				
				pop.show();
				// Returning here skips the later command checks, which could not match this
				// command anyway.
				return;
			
			}
			
			if (command.equals(EVENT_POP_CLEAN)){
				
				/** reset filter app*/
				appBean = null;
				fieldApplication.setText("");
				return;

			}
			

			// Choosing BUSINESS_ROLE clears any application filter; every other type leaves it
			// unchanged.
			if (command.equals(EVENT_TYPE)) {

				EntitlementType type = (EntitlementType) sfType.getSelectedItem();
				
				switch (type) {
				case BUSINESS_ROLE:
					appBean = null;
					fieldApplication.setText(null);
					break;
				default:
					break;
				}
			}
		}
	};



	@SuppressWarnings("unchecked")
	public Component getSearchComponent() {

		Grid griglia = new Grid(2, 3);
		// Column index 1 holds the input fields, so it takes all extra width while the labels keep
		// their natural size.
		griglia.setColumnExpandRatio(1, 1.0f);

		Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setWidthUndefined();
		lblType.setStyleName("display-label-bold");
		griglia.add(lblType);

		sfType = new SelectField(getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		// Starts with the first type in the list selected, so an initial search filters by that
		// type, unless it is NOOP.
		sfType.setSelectedIndex(0);
		sfType.setActionCommand(EVENT_TYPE);
		sfType.addActionListener(mainActionProcessor);
		griglia.add(sfType);

		Label lblNome = new Label(Messages.getString("entitlement.panel.filter.entSearch"));
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		griglia.add(fieldNome);
		
		Label lblApp = new Label(Messages.getString("applicazione"));
		lblApp.setWidthUndefined();
		lblApp.setStyleName("display-label-bold");
		griglia.add(lblApp);

		Row appRow = getApplicationRow();
		griglia.add(appRow);

		return griglia;
	}

	public void navigator_Select() {
		
	}

	public void init(AbstractBean ab) {
		// The bean must be an EntitlementBean or a ClassCastException is thrown.
		parentEntitlement = (EntitlementBean) ab;
	}
	
	@Override
    public void refresh() {
		// Reloads with no filter bean, ignoring the current form values.
		start(null);		
	}

	private DefaultListModel getListType() {
		
		if (parentEntitlement != null){
			logger.debug("PARENT type: " + parentEntitlement.getType() + " " + parentEntitlement.getFunctionalityType_name());
		}
		
		// Type choices come from a new MdEntitlement each time; getAdmListType below uses
		// MdAdmEntitlment for the administrative list instead.
		List<EntitlementType> types = new MdEntitlement().getEntitlementType();
		DefaultListModel lm = new DefaultListModel(types.toArray());
		return lm;
	}

	@SuppressWarnings("unchecked")
	protected DefaultListModel getAdmListType() {		 
		List<EntitlementType> types = new MdAdmEntitlment().getEntitlementType();
		DefaultListModel lm = new DefaultListModel(types.toArray());
		return lm;
	}
	
	/**
	 * Lays out the application text field followed by a nested row holding the search button
	 * (opens the picker) and the clear button (resets the filter).
	 */
	private Row getApplicationRow() {
		Row r = new Row();
		
		fieldApplication = new TextField();
		fieldApplication.setWidth(new Extent(300, Sizeable.Unit.PIXELS));
		fieldApplication.setStyleName("Default.TextField");
		r.add(fieldApplication);
		// The text field takes the spare width of the row, and the button group stays compact.
		r.setExpandRatio(fieldApplication, 1.0f);
		
		//inner Row
				
		Row rInnerApp = new Row();
		Button btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		btnPopAppl.setDescription(Messages.getString("applicazione"));
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		rInnerApp.add(btnPopAppl);
		
		Button cleanApp = new Button();
		cleanApp.setIcon(Styles.IMG_CLEAR);
		cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		cleanApp.setActionCommand(EVENT_POP_CLEAN);
		cleanApp.addActionListener(mainActionProcessor);
		cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		cleanApp.setEnabled(true);
		rInnerApp.add(cleanApp);
		
		r.add(rInnerApp);
		
		return r;
	}	
	
	/**
	 * Switches the pane to administrative mode. Later picker popups then list administrative
	 * applications, and the type selector is refilled with administrative types. The current
	 * application filter is not reset.
	 */
	public void setAdmEntitlementView(){
		isAdministrative =true;
		
		sfType.setModel(getAdmListType());
	}


}
