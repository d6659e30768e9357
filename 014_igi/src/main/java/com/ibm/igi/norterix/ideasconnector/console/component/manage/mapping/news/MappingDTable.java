/*
 * Shows a checkbox-selectable table of MappingBean rows, giving each destination attribute's name,
 * a per-row Map button, how it is mapped, the mapped source value and whether it is a matching
 * key. Every button, both the toolbar ones and the per-row Map buttons, sends its action command
 * to mainActionProcessor. mainActionProcessor turns each command into ctrl.execute or
 * ctrl.executeParams calls that carry destination and object-class ids. Map buttons are kept in
 * the buttons map under their command string, and pressedButton remembers the one currently
 * highlighted so that a second press cancels. init stores the bean to show, and refresh reloads
 * the table from it through start.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news;

import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.bean.MappingSourceFieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MappingDTable extends DefaultPMPaneTable<MappingObjClassBean> {
	public static final String COPYRIGHT =
				"Licensed Materials - Property of Example Vendor\n" +
				"5725-T18\n" +
				"(C)Copyright Example Vendor 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -6238258302308422970L;
	
	protected static final String EVENT_MAP = "EVENT_MAP";
	protected static final String EVENT_RESET = "EVENT_RESET";
	protected static final String EVENT_KEY = "EVENT_KEY";
	protected static final String EVENT_CUSTOM = "EVENT_CUSTOM";
	/**
	 * Matched with equals in mainActionProcessor, unlike the other commands, which are matched
	 * with contains.
	 */
	private static final String EVENT_CHANGE_MAPPING = "EVENT_CHEANGE_MAPPING";
	
	
	private Ctrl ctrl;
	/**
	 * Per-row Map buttons keyed by their action command, filled as the map column is rendered and
	 * read back when one of them is pressed.
	 */
	private HashMap<String, Button> buttons;
	/**
	 * Action command of the Map button currently highlighted green, or null when none is.
	 */
	private String pressedButton;

	public MappingDTable(IModel model, Ctrl ctrl) {
		super(model, MappingBean.class);

		this.ctrl = ctrl;
		buttons = new HashMap<String, Button>();
		setSelectionEnabled(true);
		setMainScreen(null, null);
		removeNavigationRow();
		
		// Adds four toolbar buttons; note that addResetButton creates the EVENT_CUSTOM button and
		// addCustomMapping creates the EVENT_RESET one.
		addSetKeyMatchingButton();
		addChangeMappgingButton();
		addResetButton();
		addCustomMapping();
		

		setBottonRow(mainActionProcessor, false);

		// Column ids used by getColumnValue and getComponent; the renderer map below uses their
		// upper-case forms, rendering MAP as a component and the rest as HTML.
		List<String> colTable = new ArrayList<String>();
		colTable.add("field");
		colTable.add("map");
		colTable.add("type");
		colTable.add("value");
		colTable.add("key");
		

		setSuffisso("md.");
		// Empty default until init supplies the bean to show.
		this.initialBean = new MappingObjClassBean();
		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		setTable(tabModel, SelectionBehavior.CHECKBOX_SELECTION, new BasicTableCellRenderer() {
			private static final long serialVersionUID = 4055515717332064907L;
			public HashMap<String, Renderer> craftedValueColumnsRender() {

				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("FIELD", new HtmlRenderer());
				craftedColumns.put("TYPE", new HtmlRenderer());
				craftedColumns.put("VALUE", new HtmlRenderer());
				craftedColumns.put("KEY", new HtmlRenderer());
				craftedColumns.put("MAP", new ComponentRenderer());
				return craftedColumns;
			}

			
			@Override
			protected Object getColumnValue(AbstractBean cBean,String columnName){
				// Every row bean is cast to MappingBean; only the first entry of
				// getSourceFieldBean is ever consulted below.
				MappingBean mBean = (MappingBean) cBean;
				String styles = "display-label-bold";
				String s = null;
				if (columnName.equals("field")) {
					s = null;
					// A destination attribute with a parent is shown as parent.name: parent
					// "address" and name "city" give "address.city". The text is escaped before
					// being wrapped in markup because the column uses an HtmlRenderer.
					if( mBean.getDestinationBean().getParent_name() != null ) { // search for parent attribute
						 s =  mBean.getDestinationBean().getParent_name()+"."+ mBean.getDestinationBean().getName();
					  	 return getMarkup(null, escapeHtml(s), styles, "");
					}

					s = mBean.getDestinationBean().getName();
					return getMarkup(null, escapeHtml(s), styles, "");
				} else if (columnName.equals("type")) {
					// The fixedValue of the first source field picks the label: 1 is constant, 2
					// is variable, and any other value is mapped; a row with no source fields is
					// shown as not mapped.
					if (mBean.getSourceFieldBean().size() > 0) {
						Long fixed = mBean.getSourceFieldBean().get(0).getFixedValue();
						if (fixed==1)
							return getMarkup(null, Messages.getString("attribute.constant"), styles, "");
						else if (fixed==2)
							return getMarkup(null, Messages.getString("attribute.variable"), styles, "");
						else
							return getMarkup(null, Messages.getString("attribute.mapped"), styles, "");
					} else {
						return getMarkup(null, Messages.getString("attribute.no_mapped"), styles, "");					}
				} else if (columnName.equals("value")) {
					if (mBean.getSourceFieldBean().size() > 0) {
						MappingSourceFieldBean mSourceFiedlBean = mBean.getSourceFieldBean().get(0);
						Long fixed = mSourceFiedlBean.getFixedValue();
						// Constants and variables show their stored value; mapped fields show the
						// source object class name, then the parent if there is one, then the
						// field name, for example "Person.address.city".
						if (fixed==1)
							return getMarkup(null, escapeHtml(mSourceFiedlBean.getValue()), styles, "");
						else if (fixed==2)
							return getMarkup(null, escapeHtml(mSourceFiedlBean.getValue()), styles, "");
						else if( mSourceFiedlBean.getObjectClassField_parent_name() != null) { // search for parent attribute
							 return  getMarkup(null , escapeHtml(mBean.getSourceObjectClass().getName()+"." + mSourceFiedlBean.getObjectClassField_parent_name()+"."+mSourceFiedlBean.getObjectClassField_name()),styles, "");
								} else {
						return getMarkup(null,escapeHtml(mBean.getSourceObjectClass().getName()+"." + mSourceFiedlBean.getObjectClassField_name()), styles, "");
								}
					} else {
						// A row with no source field leaves the value cell empty.
						return "";
					}

				} else if (columnName.equals("key")) {
					Boolean isKey = mBean.getMappingKey();
					String imagePath = null;
					// A null key flag counts as not a key; a key row gets the theme image, and any
					// other row gets empty markup.
					if (isKey!= null && isKey) {
						imagePath = "/VAADIN/themes/igi/" + com.ibm.igi.toolkit.web.resource.Styles.IMG_DEFAULT12;
						return getMarkup(imagePath, null, "", "");
					} else {
						return getMarkup(null, null, "", "");
					}
				}
				
				// Any column not handled above, including map, gets no text value here; the map
				// cell is built by getComponent instead.
				return null;
			}

			@Override
			protected Component getComponent(AbstractBean currentBean, String columnName) {
			
				Label label = new Label();
				label.setStyleName("display-label-bold");

				MappingBean mBean = (MappingBean) currentBean;
	
				//Map (button)
				if (columnName.equals("map")) {
					Button mapButton = new Button(Messages.getString("connector.mapping.btn.map"));
					mapButton.setHeight("20px");
					mapButton.setToolTipText(Messages.getString("connector.mapping.btn.map"));
					mapButton.addStyleName("Icon-Button-TextOnly");
					// The command is destinationId_objectClassId_EVENT_MAP, for example
					// "12_3_EVENT_MAP"; mainActionProcessor splits it on underscores to recover
					// both ids.
					mapButton.setActionCommand(mBean.getDestinationBean().getId()+"_"+mBean.getDestinationBean().getObjectClass_id()+"_"+EVENT_MAP);
					mapButton.addActionListener(mainActionProcessor);
					// Stored under the same command string so the handler can restyle the exact
					// button pressed; rendering the row again replaces the entry with the new
					// button.
					buttons.put(mBean.getDestinationBean().getId()+"_"+mBean.getDestinationBean().getObjectClass_id()+"_"+EVENT_MAP, mapButton);
					
					return mapButton;
				}
				
				return super.getComponent(currentBean, columnName);
			}

		}, null);
	}
	

	private void addCustomMapping(){
		Button reset = new Button(Messages.getString("connector.mapping.btn.reset"));
		reset.setToolTipText(Messages.getString("connector.mapping.btn.reset"));
		reset.setStyleName("Icon-Button-TextOnly");
		reset.setActionCommand(EVENT_RESET);
		reset.addActionListener(mainActionProcessor);
		addButton(reset);
	}

	private void addResetButton(){
		Button custom = new Button(Messages.getString("connector.mapping.btn.custom"));
		custom.setToolTipText(Messages.getString("connector.mapping.btn.custom")); 
		custom.setStyleName("Icon-Button-TextOnly");
		custom.setActionCommand(EVENT_CUSTOM);
		custom.addActionListener(mainActionProcessor);
		addButton(custom);
		
	}
	

	private void addChangeMappgingButton(){
		Button changeMapping = new Button(Messages.getString("connector.mapping.btn.changeMapping"));
		changeMapping.setToolTipText(Messages.getString("connector.mapping.btn.changeMapping")); 
		changeMapping.setStyleName("Icon-Button-TextOnly");
		changeMapping.setActionCommand(EVENT_CHANGE_MAPPING);
		changeMapping.addActionListener(mainActionProcessor);
		addButton(changeMapping, true);
		
	}
	
	

	private void addSetKeyMatchingButton() {
		Button setKey = new Button(Messages.getString("connector.mapping.btn.key"));
		setKey.setToolTipText(Messages.getString("connector.mapping.btn.key"));
		setKey.setStyleName("Icon-Button-TextOnly");
		setKey.setActionCommand(EVENT_KEY);
		setKey.addActionListener(mainActionProcessor);
		addButton(setKey, true);
		
	}
	

	/**
	 * Escapes the five HTML-special characters, e.g. "a<b & c" becomes "a&lt;b &amp; c"; null
	 * passes through.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void navigator_Select() {}

	public void refresh() {
		// Reloads the table from initialBean, whatever init last stored.
		start(this.initialBean);
		
	}
	public void init(AbstractBean ab) {
		if (ab != null) {
			// Throws ClassCastException if ab is not a MappingObjClassBean; null falls back to an
			// empty bean, so refresh always has a bean to start from.
			this.initialBean = MappingObjClassBean.class.cast(ab);

		} else {
			this.initialBean = new MappingObjClassBean();
		}
		refresh();
	}

	private ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1888461459261004619L;

		public void actionPerformed(ActionEvent actionEvent) {
			String actionCommand = actionEvent.getActionCommand();
			String idObjectClassBean = null;
			String idObjectClassFieldBean = null;
			String color_dark_grey = com.ibm.igi.toolkit.web.resource.Styles.COLOR_GREY_DARK_STR; 
			String color_green = com.ibm.igi.toolkit.web.resource.Styles.COLOR_GREEN_STR;
			// Each block below tests the command on its own, mostly with contains, so the blocks
			// are not exclusive branches.
			if (actionCommand.contains(EVENT_MAP)) {

				// Index 0 is the destination field id and index 1 its object-class id:
				// "12_3_EVENT_MAP" gives "12" and "3".
				idObjectClassFieldBean = actionCommand.split("_")[0];

				idObjectClassBean = actionCommand.split("_")[1];
			         
				
				// A second press on the highlighted button clears its highlight and pressedButton,
				// then cancels the operation instead of starting a new one.
				if ( pressedButton!= null && pressedButton.equals(actionCommand)) {
					
					// Pressing again
					buttons.get(actionCommand).setIcon(null);
					buttons.get(actionCommand).removeStyleName(color_green);
					pressedButton = null;
					ctrl.execute("cancelOperation");
					return;
				}
				
				//deselect old
				if ( pressedButton!=null) {
					// Only the style is removed from the previous button; pressedButton then moves
					// to the new command.
					buttons.get(pressedButton).removeStyleName(color_green);
				}
			
				//select new
				buttons.get(actionCommand).addStyleName(color_green);
				pressedButton = actionCommand;

				// Passes the field id and then the class id, both still as strings taken from the
				// command.
				ctrl.executeParams("destinationIDManage", new Object[] { idObjectClassFieldBean, idObjectClassBean });

			}

			if (actionCommand.contains("annulla")) {
				ctrl.execute("cancelOperation");
			}

			if (actionCommand.contains(EVENT_RESET)) {
				// Sends one reset per selected row, each with its destination id and object-class
				// id; an empty selection sends nothing.
				if(getSelectedBeans()!= null)
					for (Object mBean : getSelectedBeans()) {
						MappingBean selected = (MappingBean) mBean;
						ctrl.executeParams("reset", new Object[] {selected.getDestinationBean().getId(),
																				  selected.getDestinationBean().getObjectClass_id()});
						}
			}
			if (actionCommand.contains(EVENT_CUSTOM)) {
				// Custom mapping needs exactly one selected row; zero rows or several rows show a
				// warning instead.
				if(getSelectedBeans()!= null && getSelectedBeans().size()==1){
					MappingBean selected = (MappingBean) getSelectedBeans().get(0);
					ctrl.executeParams("customMap", new Object[] {selected.getDestinationBean().getId(),
							  													   selected.getDestinationBean().getObjectClass_id()});
				} else {
					Util.showWarningDialog(Messages.getString("md.event_custom.warning"));
				}
			}

			
			if (actionCommand.contains(EVENT_KEY)) {
				if(getSelectedBeans()!= null)
					for (Object mBean : getSelectedBeans()) {
						MappingBean selected = (MappingBean) mBean;
						
						
						// Rows are handled in selection order, and only the destination id is
						// sent. The first row without source fields shows a warning and stops the
						// loop, but setKey has already been sent for the rows before it.
						if (selected.getSourceFieldBean().size() > 0) {
							ctrl.executeParams("setKey", new Object[] { selected.getDestinationBean().getId() });
						} else {
							Util.showWarningDialog(Messages.getString("md.event_key.warning"));
							break;
						}
			
					}
			}
			
			//change mapping 
			if(actionCommand.equals(EVENT_CHANGE_MAPPING)){
				ctrl.execute("changeMapping");
			}
			
		}
	};


}
