/*
 * Renders the cells of an attribute-mapping table whose rows are object class fields, deciding
 * each cell from a map of existing mappings keyed by the row's "name" attribute. The owner builds
 * it with a shared action listener, the connector, a running flag and the channel mode, and may
 * swap in a new mapping map through setMapAttrs before rows are drawn. getColumnValue fills the
 * text columns, and the channel mode decides which side shows the row's own name and which shows
 * the mapped name. getComponent builds the key marker and a map or unmap button whose action
 * command carries an id and an event type back to the shared listener.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

/** 
 * 
 * Classe deputata alla costruzione del rendering della colonna della tabella
 *
 */
public class AttrMappingTablePaneRenderer extends BasicTableCellRenderer {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
	+ "5725-T18\n" 
	+ "(C)Copyright IBM Corp. 2014-2016.\n" 
	+ "US Government Users Restricted Rights - Use, duplication or\n" 
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" 
	+ "\n";
	
	/**
	 * Attached to every map and unmap button, so clicks are handled by the owner rather than by
	 * this renderer.
	 */
	private ActionListener mainActionProcessor;
	private ConnectorBean selectedConnectorBean;
	private ChannelMode channelMode;
	/**
	 * Each vector is read by position: 0 is compared with "1" for the key marker, 1 is the mapping
	 * id, 2 is shown in MAPPED_CLASS and 3 is the mapped name. It starts empty, so until
	 * setMapAttrs is called every row renders as unmapped.
	 */
	private TreeMap<String, Vector<String>> mappedAttrs ;
    /**
     * When either this flag or the deprecated flag is true, the button is disabled, though it is
     * still created and wired to the listener.
     */
    private Boolean isConnectorRunning;
    private Boolean isConnectorDeprecated;

    // Mapping event types
	private static final String EVENT_MAP = "EVENT_MAP";
	/**
	 * Appended after an underscore to the id in a button's action command.
	 */
	private static final String EVENT_UNMAP = "EVENT_UNMAP";
	
	private static final long serialVersionUID = -7444931215916247105L;
	
	public AttrMappingTablePaneRenderer(ActionListener mainActionProcessor, ConnectorBean selectedConnectorBean, Boolean isConnectorRunning, ChannelMode channelMode) {	
		super();
		this.mainActionProcessor = mainActionProcessor;
		this.selectedConnectorBean = selectedConnectorBean;
		this.channelMode=channelMode;
		this.mappedAttrs=new TreeMap<String,Vector<String>>();
		this.isConnectorRunning = isConnectorRunning;
		// Fixed at construction and true only when the connector's driver source id equals 1; the
		// connector bean must not be null here.
		this.isConnectorDeprecated = selectedConnectorBean.getDriverSource_id()==1;
	}
	
	public void setMapAttrs(TreeMap<String, Vector<String>> updatedMapAttrs) {
		// Keeps the caller's map itself, so cells rendered afterwards reflect any later changes
		// the caller makes to it.
		this.mappedAttrs = updatedMapAttrs;
	}

	/**
	 * Returns position 1 of the attribute's entry, or "0" when the attribute has no mapping.
	 */
	public String getMappingId (String attrName) {
		if (mappedAttrs.containsKey(attrName))
			return (mappedAttrs.get(attrName).get(1));
		else
			return ("0");
	}

	/**
	 * The two columns mapped to ComponentRenderer are the ones getComponent builds; the
	 * TextRenderer columns take their text from getColumnValue.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("MAPPING_KEY", new ComponentRenderer());
		craftedColumns.put("TARGET_ATTRNAME", new TextRenderer());
		craftedColumns.put("GOVERNANCE_ATTRNAME", new TextRenderer());
		craftedColumns.put("MAP_BUTTON", new ComponentRenderer());
		craftedColumns.put("MAPPED_CLASS", new TextRenderer());
		craftedColumns.put("MAPPED_TARGET_ATTRNAME", new TextRenderer());
		craftedColumns.put("MAPPED_GOVERNANCE_ATTRNAME", new TextRenderer());
		return craftedColumns; 
	}
	
	/**
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnRenderer(java.lang.String)
	 */
	@Override
	public Renderer getColumnRenderer(String columnName) {
		
		Renderer result = null;
		
		result =super.getColumnRenderer(columnName);
		
		return result;
	}

	
	/**
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnValue(com.jaldefen.pm.web.bean.AbstractBean, java.lang.String)
	 */
	@Override
	protected Object getColumnValue(AbstractBean item, String columnName) {
		// Any item that is not an ObjectClassFieldBean fails here with a ClassCastException.
		ObjectClassFieldBean currentBean = ((ObjectClassFieldBean)item);
		
		// Both target columns share one rule. In WRITETO mode they show the row's own name, with
		// "*" appended when the field is required; in any other mode they show the mapped name at
		// position 3. For example, a required field "mail" in WRITETO mode shows "mail*".
		if (columnName.equalsIgnoreCase("TARGET_ATTRNAME") || columnName.equalsIgnoreCase("MAPPED_TARGET_ATTRNAME"))
			if (this.channelMode.equals(ChannelMode.WRITETO)){
				String attrName = (String) currentBean.getAttribute("name");
				//put a star to the attributes that are mandatory
				if(currentBean.getRequired()==true)
					attrName+= "*";
				return attrName;
				}
			else{
				// Starts empty, so an unmapped row gets a blank cell.
				String attrName = ""; 
				if (mappedAttrs.containsKey((String) currentBean.getAttribute("name")))
					attrName+=mappedAttrs.get((String) currentBean.getAttribute("name")).get(3);
				return (attrName);
				}
		// Shows position 2 of the entry, or "" when the attribute is unmapped.
		if (columnName.equalsIgnoreCase("MAPPED_CLASS")) {
			String attrName = (String) currentBean.getAttribute("name");
			if (mappedAttrs.containsKey(attrName))
				return (mappedAttrs.get(attrName).get(2));
			return ("");
		}
		// This mirrors the target rule: WRITETO shows the mapped name here, and other modes show
		// the row's own name with the required star. Any column not matched so far falls to the
		// final else and yields "COLUMN_NOT_RENDERED".
		if (columnName.equalsIgnoreCase("GOVERNANCE_ATTRNAME") || columnName.equalsIgnoreCase("MAPPED_GOVERNANCE_ATTRNAME"))
			if (this.channelMode.equals(ChannelMode.WRITETO)){
				String attrName = ""; 
				if (mappedAttrs.containsKey((String) currentBean.getAttribute("name")))
					attrName+=mappedAttrs.get((String) currentBean.getAttribute("name")).get(3);
				return (attrName);
				}
			else{
				String attrName = (String) currentBean.getAttribute("name");
				if(currentBean.getRequired()==true)
					attrName+= "*";
				return attrName;
				}
		else
				return("COLUMN_NOT_RENDERED");
	}
	
	/**
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getComponent(com.jaldefen.pm.web.bean.AbstractBean, java.lang.String)
	 */
	@Override
	protected Component getComponent(AbstractBean item, String columnName) {
		// Stays null for any other column, and for MAPPING_KEY on rows without the key flag, which
		// leaves the cell empty.
		Component result = null;
		
		ObjectClassFieldBean currentBean = ((ObjectClassFieldBean)item);
		String attrName = (String) currentBean.getAttribute("name");
		
		if (columnName.equalsIgnoreCase("MAPPING_KEY")) {
			Label keyLabel = new Label();
			if (mappedAttrs.containsKey(attrName)) {
				// The marker appears only when position 0 equals "1"; mapped rows with any other
				// value get no label.
				if ((mappedAttrs.get(attrName)).get(0).equals("1")) {
					keyLabel.setStyleName("Default-Label");
					keyLabel.setDescription(Messages.getString("manage.connectors.attrmapping.column.mapping_key"));
					keyLabel.setIcon(Styles.IMG16_VAADIN_STATUS_SUCCESS);
					result = keyLabel;
				}
			}
		}
		
		if (columnName.equalsIgnoreCase("MAP_BUTTON")) {
			Label label = new Label();
			label.setStyleName("display-label-bold");
			Button mapButton;
			
			// A mapped attribute gets an unmap button tied to its mapping id, and an unmapped one
			// gets a map button tied to the row bean.
			if (mappedAttrs.containsKey(attrName))
			{
				// UnMap ... there is already a mapping
				mapButton = new Button(Messages.getString("manage.connectors.attrmapping.button.unmap"));
				mapButton.setHeight(new Extent(95,Extent.PERCENT));
				mapButton.setWidth(new Extent(95,Extent.PERCENT));
				mapButton.setToolTipText(Messages.getString("manage.connectors.attrmapping.button.unmap.tooltip"));
				mapButton.addStyleName("Icon-Button-TextOnly");
				// For example, a mapping id "42" produces the command "42_EVENT_UNMAP".
				mapButton.setActionCommand(mappedAttrs.get(attrName).get(1) + "_" + EVENT_UNMAP); // 1= attr_mapping_id
				mapButton.addActionListener(mainActionProcessor);
			}
			else
			{
				// Map ... no attribute already mapped
				mapButton = new Button(Messages.getString("manage.connectors.attrmapping.button.map"));
				mapButton.setHeight(new Extent(95,Extent.PERCENT));
				mapButton.setWidth(new Extent(95,Extent.PERCENT));
				mapButton.setToolTipText(Messages.getString("manage.connectors.attrmapping.button.map.tooltip"));
				mapButton.addStyleName("Icon-Button-TextOnly");
				// Uses the row bean's own id because no mapping id exists yet; for example, bean
				// id 7 produces "7_EVENT_MAP".
				mapButton.setActionCommand(currentBean.getId() + "_" + EVENT_MAP);
				mapButton.addActionListener(mainActionProcessor);
			}
			// Both checks only disable the button, so a button disabled by either one is never
			// re-enabled.
			if (this.isConnectorRunning)
				mapButton.setEnabled(false);
			
			if (this.isConnectorDeprecated)
				mapButton.setEnabled(false);
			
			result = mapButton;
		}
		return result;
    }
	
	/**
	 * Resolves the connector's destination driver, then that driver's class name entry, and
	 * returns its isIBProfile value.
	 */
	private Boolean isIBConnector(){
		MdDriver mdDriver = new MdDriver(false);
		DriverBean dBean=new DriverBean();
		dBean.setId(this.selectedConnectorBean.getDriverDestination_id());
		MdClassName mdClassName = new MdClassName();
		ClassNameBean cBean = new ClassNameBean();
		Boolean isIBConnector=false;
		try {
			// Takes the first driver found for the destination driver id; an ExceptionConsole is
			// shown in a dialog instead of being thrown.
			cBean.setId(mdDriver.find(dBean, null).get(0).getClassNameRef_id());
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
		try {
			// If this lookup fails, the dialog is shown and the default false is returned.
			isIBConnector=mdClassName.find(cBean, null).get(0).isIBProfile();
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
		return isIBConnector;
	}

}
