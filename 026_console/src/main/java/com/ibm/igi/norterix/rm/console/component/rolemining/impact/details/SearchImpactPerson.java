/*
 * Shows a read-only table of the persons affected in an impact analysis, with columns for status,
 * the count of assignments to remove, name, code and organizational unit. The constructor lines up
 * the column properties, localized headers and types, and installs a cell renderer that draws the
 * status as HTML and the count as a clickable label. A click on that label goes from the
 * renderer's click listener to mainActionProcessor as an EVENT_INFO action. That action stores the
 * clicked row's bean as the selection and asks the controller to run searchImpactPerson_Info,
 * while the ricerca command instead reloads the table.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.impact.details;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPersonBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchImpactPerson  extends DefaultPMPaneTable {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+ //
	"US Government Users Restricted Rights - Use, duplication or\n"+ //
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * EVENT_INFO is used both as the id of the count label and as the action command, and this is
	 * what ties a label click to the info handler.
	 */
	private final static String EVENT_INFO = "EVENT_INFO";
	private Ctrl ctrl;
	/**
	 * Costruttore
	 * 
	 * @param model
	 * @param itemType
	 */
	@SuppressWarnings("unchecked")
	public SearchImpactPerson(Ctrl ctrl, IModel model, Class<? extends AbstractBean> itemType) {
		super(model, (Class) itemType);
		this.ctrl = ctrl;
		
		// mainActionProcessor is a field initializer, so it is already set at this point, even
		// though the button row is then hidden.
		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(null, new Extent(0));
		hideButtonRow(true);
		setSelectionEnabled(false);
		
		addStyleName("ImpactAnalysisUsersTable");

		PMTableColumns colTable = new PMTableColumns();
		List<String> colNames = new ArrayList<String>();
		List<Object> colType = new ArrayList<Object>();

		colTable.addColumn("agcStatus");
		colNames.add(Messages.getString("table.header.impact.person.agcStatus"));
		colType.add("String");
		// The count column is typed Other because its cells hold a LabelButtonsState rather than a
		// string, and getColumnType reports that class for it.
		colTable.addColumn("assignsToRemoveCnt");
		colNames.add(Messages.getString("table.header.impact.person.assignsToRemoveCnt"));
		colType.add("Other");
		colTable.addColumn("name");
		colNames.add(Messages.getString("table.header.impact.person.name"));
		colType.add("String");
		colTable.addColumn("lastname");
		colNames.add(Messages.getString("table.header.impact.person.lastname"));
		colType.add("String");
		colTable.addColumn("code");
		colNames.add(Messages.getString("table.header.impact.person.code"));
		colType.add("String");
		colTable.addColumn("ouName");
		colNames.add(Messages.getString("table.header.impact.person.ouName"));
		colType.add("String");
		colTable.addColumn("ouCode");
		colNames.add(Messages.getString("table.header.impact.person.ouCode"));
		colType.add("String");

		IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);

		tabModel.setMessages(Messages.class);
		setTable(tabModel, new BasicTableCellRenderer() {
			
			// Turns a click on a rendered label into an ActionEvent named after the clicked widget
			// id, so a click on the count label arrives as EVENT_INFO. It does nothing when no
			// processor is set, and runtime errors from the handler propagate to the caller.
			private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
				@Override
				public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
					if (mainActionProcessor == null)
						return;

					String eventName = event.getClickedWidgetId();
					if (event.getClickedWidgetId().equals(EVENT_INFO)) {
						eventName = EVENT_INFO;
					}

					try {
						
						mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
					} catch (RuntimeException re) {
						throw re;
					}

					return;
				}
			};

		

			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("AGCSTATUS");
				craftedColumns.add("ASSIGNSTOREMOVECNT");
				return craftedColumns;
			}

			
			@Override
			protected Class getColumnType(String columnName) {
				if ("ASSIGNSTOREMOVECNT".equalsIgnoreCase(columnName)) {
					return LabelButtonsState.class;
				}
				
				return super.getColumnType(columnName);
			}

			@Override
			public Renderer getColumnRenderer(String columnName) {
				// Status gets an HtmlRenderer, and the count gets a LabelButtonsRenderer tied to
				// the click listener above. A new renderer is created on each call.
				if ("AGCSTATUS".equalsIgnoreCase(columnName)) {
					return new HtmlRenderer();
				}
				
				if ("ASSIGNSTOREMOVECNT".equalsIgnoreCase(columnName)) {
					return new LabelButtonsRenderer(actionListener);
				}
				
				return super.getColumnRenderer(columnName);
			}

			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				RMImpactPersonBean currentBean = (RMImpactPersonBean) bean;
				
				if (columnName.equalsIgnoreCase("agcStatus")) {
					String label = null;
			        String imagePath=null;
			        String styles="";
			        String tooltip="";
								
				    // A null status gives markup with no icon and an empty tooltip. Values 0 to 2
				    // pick the default, exclamation-mark or delete icon, and the tooltip key
				    // appends the status's string form.
				    if (currentBean.getAgcStatus() == null){
				    }
				    else{
				    	switch(currentBean.getAgcStatus().getValue()){
						case 0: imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_VAADIN;
								break;
						case 1: imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
								break;
						case 2: imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE_VAADIN;
								break;
				    	}
				    	
				    	tooltip = Messages.getString("impact.agcstatus."+ currentBean.getAgcStatus());
				    
					}
				    
				    return getMarkup(imagePath, label, styles, tooltip);
				}
				
				// The clickable count is built only when the row's state is not the WARNING status
				// value; rows in that state fall through to the base value for this column.
				if (columnName.equalsIgnoreCase("assignsToRemoveCnt") && !Status.WARNING.getValue().equals(currentBean.getState())) {
					LabelButtonsState labelButtons = new LabelButtonsState();
					
					LabelState label = new LabelState();
					label.description = Messages.getString("impact.person.assignsToRemoveCnt.showEntitlements");
					label.id = EVENT_INFO;
					// A null count shows the localized "none" text; otherwise the number itself is
					// shown, so a count of 3 appears as "3".
					label.text = (currentBean.getAssignsToRemoveCnt() == null) ? Messages.getString("impact.person.assignsToRemoveCnt.none")  : currentBean.getAssignsToRemoveCnt().toString();
					
					label.styles = new ArrayList<String>();
					label.styles.add("display-label-hyperlink");

					// The label is registered under its id, EVENT_INFO, which is the clicked
					// widget id the listener later receives.
					labelButtons.setLabelButtonState(label.id, label, null);

					return labelButtons;
				}
				return super.getColumnValue(currentBean, columnName);
			}

		}, null);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				refresh();
			}
			if (command.equals(EVENT_INFO)) {
				// The source must be the NavigationTable and the wrapped event must be a renderer
				// click event, because the clicked item comes from that event and is mapped back
				// to the row's bean.
				RMImpactPersonBean persSel = (RMImpactPersonBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				// The selection is cleared and then set to the clicked bean, and only after that
				// does the controller run the info command.
				setSelectedBean(null);
				setSelectedBean(persSel);
				ctrl.execute("searchImpactPerson_Info");
				return;
			}
		}
	};
	
	@Override
	public void refresh() {
		// Reloads the table by restarting the search with a null argument.
		start(null);
	}

	public void init(AbstractBean bean) {
	
	}

	public void navigator_Select() {
		
	}
}
