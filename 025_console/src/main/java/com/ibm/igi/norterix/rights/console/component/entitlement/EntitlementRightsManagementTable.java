package com.ibm.igi.norterix.rights.console.component.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.norterix.rights.console.component.entitlement.renderer.RoleRightsManagementTableRenderer;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.ArrayList;

/**
 * This component shows the rights (service attributes) of an entitlement,
 * with edit, show and clear actions.
 */
public class EntitlementRightsManagementTable extends DefaultPMPaneTable<ServiceAttributeBean> {

	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n"+
			   "5725-T18\n" +
			   "(C)Copyright Example Corp. 2014-2016.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	   
	private static final long serialVersionUID = -1931619353625205777L;

	public static final String COLUMN_ACTIONS = "COLUMN_ACTIONS";
	public static final String COLUMN_MV_LK = "COLUMN_MV_LK";
	public static final String COLUMN_LOOKUP = "COLUMN_LOOKUP";
	public static final String COLUMN_STATUS = "COLUMN_STATUS";

	private Ctrl ctrl;
	private EntitlementBean initialBean;
	private IModel model;
	
	/**
	 * The constructor of the class. It requires an instance of Ctrl used for navigation
	 * and an instance of IModel to carry data needed for this component.
	 * @param ctrl the controller
	 * @param model the model driving this table
	 */
	public EntitlementRightsManagementTable(Ctrl ctrl, IModel model){
		// mainActionProcessor and the null button fields are initialised after super(model) and
		// before the body below. The listener is therefore set when passed on, and initButtons'
		// assignments are not overwritten.
		super(model);
		this.model = model;
		this.ctrl = ctrl;
		setBottonRow(mainActionProcessor, 30, true);
		// This table has no search area: a null component with zero extent.
		setMainScreen(null, new Extent(0));
		
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn(COLUMN_MV_LK, true);
		colTable.addColumn("NAME");
		colTable.addColumn(COLUMN_STATUS, true);
		colTable.addColumn(COLUMN_ACTIONS, true);
		setEnableSorting(false);
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		// The renderer gets the same listener, so buttons it creates reach the same dispatch.
		setTable(tabModel, SelectionBehavior.LINE_SELECTION_NO_DESELECT, new RoleRightsManagementTableRenderer(mainActionProcessor), null);
		initButtons();
		setSuffisso("table.header.rights.entitlement.column.");
	}
	
	Button edit = null;
	Button show = null;
	Button clear = null;
	
	private void initButtons() {
		edit = new Button();
		edit.setText(Messages.getString("button.edit.name"));
		edit.setDescription(Messages.getString("button.edit.tooltip"));
		edit.setStyleName("Icon-Button-TextOnly");
		edit.setActionCommand("EVENT_EDIT");
		edit.addActionListener(mainActionProcessor);
		addButton(edit, true);
		
		show = new Button();
		show.setText(Messages.getString("button.show.name"));
		show.setDescription(Messages.getString("button.show.tooltip"));
		show.setStyleName("Icon-Button-TextOnly");
		show.setActionCommand("EVENT_SHOW");
		show.addActionListener(mainActionProcessor);
		addButton(show, true);

		clear = new Button();
		clear.setText(Messages.getString("button.clear.name"));
		clear.setDescription(Messages.getString("button.clear.tooltip"));
		clear.setStyleName("Icon-Button-TextOnly");
		clear.setActionCommand("EVENT_CLEAR");
		clear.addActionListener(mainActionProcessor);
		addButton(clear, true);

		// The base add and remove actions are disabled; rows are handled only through edit, show
		// and clear.
		disabilitaAdd();
		disabilitaRemove();
		
		// This removes the buttons just added and re-adds them only for a selected row. With no
		// selection at construction, none are shown.
		showHideButtons();
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -4915920899413668918L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			
			ArrayList<ServiceAttributeBean> list = new ArrayList<ServiceAttributeBean>();
			// The event source must be a Button, or this cast throws. Events whose button holds no
			// bean under "sAttrBean" use the selected row; with neither, they are ignored.
			ServiceAttributeBean sab = (ServiceAttributeBean) ((Button)e.getComponent()).get("sAttrBean");
			if(sab == null)
				sab = (ServiceAttributeBean) getSelectedBean();
			if(sab == null)
				return;
			
			// The controller always receives a one-element list holding that bean.
			list.add(sab);
			
			if(command.equals("ricerca")){
				if(initialBean == null){
					return;
				}
				start(null);
			}
			
			if (command.equals("EVENT_EDIT")){
				ctrl.execute("RightManagement_Edit", list);
			}
			
			if (command.equals("EVENT_SHOW")){
				ctrl.execute("RightManagement_Show", list);
			}

			if (command.equals("EVENT_CLEAR")){
				ctrl.execute("RightManagement_Clear", list);
			}
		}
	};

	/**
	 * This method is executed when a selection happens on the table:
	 * the action buttons are shown according to the selected attribute.
	 */
	public void navigator_Select(){
		showHideButtons();
	}
	
	/**
	 * All three buttons are removed, then re-added per selection: edit and show for any selected
	 * attribute, and clear only when getAttr1() is non-null.
	 */
	protected void showHideButtons() {
		ServiceAttributeBean sab = (ServiceAttributeBean) getSelectedBean();

		removeButton(edit);
		removeButton(show);
		removeButton(clear);

		if(sab != null){
			addButton(edit);
			addButton(show);

			if(sab.getAttr1() != null) {
					addButton(clear);
			}
		}
	}	
	
	/**
	 * Initialises the table with data.
	 * <p>
	 * <b>Note</b><br> The table is initialized without being shown: a call to the method
	 * <code>start</code> is needed
	 * 
	 * @param ab the entitlement whose rights are shown
	 */
	public void init(AbstractBean ab) {
		// ab must be an EntitlementBean. This only prepares the model; start shows the data.
		initialBean = (EntitlementBean) ab;
		model.init(ab);
	}

	/**
	 * Refresh the table by starting it again
	 */
	public void refresh(){
		// start(null) takes the rows from the model initialised in init, not from a bean argument.
		start(null);
	}
	
}
