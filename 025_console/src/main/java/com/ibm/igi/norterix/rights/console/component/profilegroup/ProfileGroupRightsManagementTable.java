/*
 * Shows the service attribute beans of one entitlement in a Vaadin grid pane with a lookup-icon
 * column, a name column and an edit-button column. The constructor builds the columns and hands
 * cell rendering to ProfileGroupRightsManagementTableRenderer, giving it the same listener that
 * serves the bottom button row. init stores the entitlement and passes it to the model. refresh or
 * a "ricerca" command reloads the rows through start(null). An edit click on a row sends that one
 * bean to the controller as "ProfileGroupRightManagement_Edit".
 */
package com.ibm.igi.norterix.rights.console.component.profilegroup;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.norterix.rights.console.component.profilegroup.renderer.ProfileGroupRightsManagementTableRenderer;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.ArrayList;

public class ProfileGroupRightsManagementTable extends DefaultPMPaneTable<ServiceAttributeBean>{

	public static final String	COPYRIGHT	= 
			"Licensed Materials - Property of Acme Software\n" + 
					"5725-T18\n" + 
					"(C)Copyright Acme Software 2014-2016.\n" + 
					"US Government Users Restricted Rights - Use, duplication or\n" + 
					"disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final long serialVersionUID = -1931619353625205777L;
	
	public static final String COLUMN_ACTIONS = "COLUMN_ACTIONS";
	public static final String COLUMN_LK = "COLUMN_LK";
	public static final String VALUE = "VALUE";
	/**
	 * Controller that receives edit requests; it is set once in the constructor.
	 */
	private Ctrl ctrl;
	/**
	 * Set by init; a "ricerca" command is ignored while this is still null.
	 */
	private EntitlementBean initialBean;
	private IModel			model;

	public ProfileGroupRightsManagementTable(Ctrl ctrl, IModel model) {
		super(model); 
		
		this.model = model;
		this.ctrl = ctrl;
		// Field initializers run after super(model) returns and before this line, so
		// mainActionProcessor is already set here.
		setBottonRow(mainActionProcessor, 30, true);
		setMainScreen(null, new Extent(0));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn(COLUMN_LK);
		colTable.addColumn("NAME");
		colTable.addColumn(COLUMN_ACTIONS, true);
		setSuffisso("table.header.rights.profilegroup.column.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		// The renderer gets the same listener, so clicks on row buttons and bottom-row commands
		// reach one handler.
		setTable(tabModel, SelectionBehavior.CHECKBOX_SELECTION, new ProfileGroupRightsManagementTableRenderer(mainActionProcessor), null);
		disabilitaAdd();
		disabilitaRemove();

	}

	/**
	 * Handles commands from the bottom row and from the renderer's row buttons, building a new
	 * list for each event.
	 */
	ActionListener mainActionProcessor = new ActionListener(){
		private static final long serialVersionUID = 2728781429819721153L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			ArrayList<ServiceAttributeBean> list = new ArrayList<ServiceAttributeBean>();
			// A search before init has supplied an entitlement returns early, so the model is
			// never queried without its bean.
			if (command.equals("ricerca")) {
				if (initialBean == null) {
					return;
				}
				start(null);
			}
			if (command.equals("EVENT_EDIT")) {
				// Only a row click wraps a RendererClickEvent; the search button's event does not.
				ServiceAttributeBean sab = (ServiceAttributeBean)((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem();
				list.add(sab);
				// The controller always receives a list holding exactly the one clicked bean.
				ctrl.execute("ProfileGroupRightManagement_Edit", list);
			}
		}
	};
	

	public void navigator_Select() {
	}

	public void init(AbstractBean bean) {
		// Throws ClassCastException if the bean is not an EntitlementBean, before the model sees
		// it.
		this.initialBean = (EntitlementBean)bean;
		model.init(bean);
	}

	/**
	 * Unlike the "ricerca" command, this reloads without checking that init has been called.
	 */
	public void refresh() {
		start(null);	
	}
}
