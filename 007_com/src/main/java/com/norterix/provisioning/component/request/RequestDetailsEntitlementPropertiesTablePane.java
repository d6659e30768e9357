/*
 * Shows a read-only Vaadin table of property beans with three columns: the name, the bean's values
 * joined into one string, and a description cell holding a clickable info label. The constructor
 * builds the columns and passes them, with the inner cell renderer, to the table. A click on the
 * info label reaches the multi-click listener, which forwards an action event to
 * mainActionProcessor. That processor finds the clicked row's bean and opens a popup with its
 * description. The listener fields are only read when a cell renders or is clicked, so declaring
 * them after the renderer is fine.
 */
package com.norterix.provisioning.component.request;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RequestDetailsEntitlementPropertiesTablePane extends DefaultMinimalPMPaneTable<PropertyBean> {
	
	public static final String COPYRIGHT =
		      "Licensed Materials - Property of IBM\n5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -6335977741496086556L;
	
	/**
	 * Used both as the id of the info label and as the action command the processor checks, so the
	 * two stay in step.
	 */
	protected static String EVENT_INFO ="EVENT_INFO";
	
	public RequestDetailsEntitlementPropertiesTablePane(String panelTitle, IModel model) {
		// Tables built with this constructor allow no row selection.
		this(panelTitle, model, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
	}
	
	public RequestDetailsEntitlementPropertiesTablePane(String panelTitle, IModel model,
			DefaultPMPaneTable.SelectionBehavior selectionBehavior) {

		super(model);
		
		setMainScreen(null, new Extent(0));
		
		removeNavigationRow();

		PMTableColumns colTable = new PMTableColumns();
		
		colTable.addColumn("propertyKey_name");
		// Sorting is turned off for the values and description columns, so only the name column is
		// given a sort option.
		colTable.addColumn("PROP_VALUES", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        colTable.addColumn("propertyKey_description", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		
		setSuffisso("table.header.column.properties.");
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, selectionBehavior, propertiesTableCellRenderer, null);
	}
	
	public void navigator_Select() {
	}

	@Override
	public void refresh() {
		// Reloads the table by calling start with no argument.
		start(null);
	}

	public void init(AbstractBean bean) {
	}
	
	
	private BasicTableCellRenderer propertiesTableCellRenderer = new BasicTableCellRenderer() {
		  private static final long serialVersionUID = 4140883953973114306L;
		    
		// Lists the columns whose cell values getColumnValue below builds itself. The description
		// name is upper case here, while every check in this renderer uses equalsIgnoreCase.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("PROP_VALUES");
			craftedColumns.add("PROPERTYKEY_DESCRIPTION");
			return craftedColumns;
		}
		
		@Override
		protected Class getColumnType(String columnName) {
			// A case-insensitive match lets the "propertyKey_description" column added in the
			// constructor get the label-buttons type and renderer.
			if (columnName.equalsIgnoreCase("PROPERTYKEY_DESCRIPTION")) {
				return LabelButtonsState.class;
			}
			return super.getColumnType(columnName);
		}
		
		@Override
		public Renderer getColumnRenderer(String columnName) {
			if (columnName.equalsIgnoreCase("PROPERTYKEY_DESCRIPTION")) {
				// The renderer sends label clicks to actionListener, which is a field of the outer
				// pane.
				return new LabelButtonsRenderer(actionListener);
			}
			return super.getColumnRenderer(columnName);
		}
		
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			
			if (currentBean instanceof PropertyBean) {
				
				PropertyBean propBean = (PropertyBean)currentBean;
				
				if(columnName.equalsIgnoreCase("PROP_VALUES")){

					// Values are joined with "; ", so ["a","b","c"] becomes "a; b; c", a single
					// value stays as it is, and an empty list gives "".
					final List<String> values = propBean.getValues();
					
					StringBuilder commaSepValueBuilder = new StringBuilder();
					   
					for(int i = 0; i < values.size(); i++){

					     commaSepValueBuilder.append(values.get(i));

					     // The separator is added after every value except the last, so the string
					     // never ends with "; ".
					     if(i != values.size()-1){
					      commaSepValueBuilder.append("; ");
					     }
					}
					   
					final String result = commaSepValueBuilder.toString();
					
					
					return result;
				}
				else if(columnName.equalsIgnoreCase("propertyKey_description")){
					LabelButtonsState labelButtons = new LabelButtonsState();
					// A null or empty description leaves the label-buttons state empty, so that
					// row shows no link.
					if(propBean.getPropertyKey_description()!=null && !"".equalsIgnoreCase(propBean.getPropertyKey_description())) {
						LabelState lInfo = new LabelState();
						lInfo.styles = new ArrayList<String>();
						lInfo.styles.add("display-label-hyperlink");
						// The label's id becomes the clicked widget id that the click listener
						// reports.
						lInfo.id = EVENT_INFO;
						lInfo.text = Messages.getString("ruoli.proprieta.propertyKey_description");
						labelButtons.setLabelButtonState(lInfo.id, lInfo, null);
					}
					return labelButtons;
				}
			}
			return super.getColumnValue(currentBean, columnName);
		}
	}; 
	
	
	
	// vaadin
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() { 
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			// The clicked widget id is used as the action command for the event passed on.
			String eventName = event.getClickedWidgetId();
			
			if(event.getClickedWidgetId().equals(EVENT_INFO)) {
				eventName = EVENT_INFO;
			}
			
			try { 
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch(RuntimeException re) { 
				logger.error("Exception while handeling event: " + eventName, re); 
				throw re ;
			}
		}
	};

	ActionListener mainActionProcessor = new ActionListener() {
				
		private static final long serialVersionUID = -1959088017471307032L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			// fa in controllo dei pulsanti se è uno dei pulsanti della tabella
			String command = e.getActionCommand();				
			
			if(command.equals(EVENT_INFO)){
				
				final NavigationTable source = (NavigationTable)e.getSource();
				
				// The wrapped renderer click event gives the clicked item, and the table maps that
				// item back to its row bean.
				PropertyBean propBean = (PropertyBean)source.getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				
				Label descPane = new Label();
				if(propBean!=null && propBean.getPropertyKey_description()!=null && !"".equalsIgnoreCase(propBean.getPropertyKey_description())){
					// The description is set as an HTML caption, so its markup is rendered rather
					// than shown as text.
					descPane.setCaptionAsHtml(true);
					descPane.setCaption(propBean.getPropertyKey_description());
				}
				else{
					descPane.setText("");
				}
				
				MD2 md = new MD2(Messages.getString("proprieta.description.title"), MD2.POPUP_TYPE.TYPE_CLOSE, null, descPane) {
					
					private static final long serialVersionUID = 4898744630127866715L;
					
					// Overrides KO so that it closes the popup.
					public void KO() {
						close();
					}
				};
				
				// The window's own close control is turned off, so the KO override is the only
				// closing path shown in this code.
				md.setClosable(false);
				md.setWidth(650);
				md.setHeight(500);
				md.setResizable(true);
				md.show();
			}
		}
	};
}
