/*
 * Drives an attribute-mapping screen for one connector and channel mode. The left tab pane gets
 * one tab per distinct destination object class from the mapping beans, and each tab holds an
 * AttrMappingTablePane. Mapping an attribute rebuilds a right tab pane, with one MapAttrTablePane
 * per distinct source object class plus a custom tab, and shows it in a popup. The popup saves a
 * MappingBean through MdMappingSourceField. The panes receive this controller, and its public
 * handlers act on whichever tab is active. They find the matching pane and class through the
 * tab-index maps, and they share one filter bean, so a reload after a change keeps the last
 * search.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.FunctionBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.bean.MappingSourceFieldBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.enums.EntityType;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news.AttrMappingTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news.MapAttrTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news.MapCustomAttrPane;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdMappingSourceField;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.mapping.MdObjectClassField;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds no static state beyond constants; each instance owns its tab panes, index maps and model
 * for one connector.
 */
public class CtrlAttrMapping extends Ctrl{

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5725-T18" +
			"\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n" + "US Government Users Restricted Rights - Use, duplication or" +
			"\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			"\n" + "\n";

	private static final long serialVersionUID = 7844244335464807489L; 

	// GUI Components
	protected Layout component;
	/**
	 * Left tab pane; a tab's position is the key into tabIndexAttrMappingTablePaneMap and
	 * tabIndexLeftSideObjClassBeanMap.
	 */
	private DefaultTabPaneAuth tabPaneLeftSideObjClass;
	private AttrMappingTablePane activeAttrMappingTablePane;
	/**
	 * Built only when a mapping popup opens, and replaced on each later one.
	 */
	private DefaultTabPaneAuth tabPaneRightSideObjClass;
	private MapAttrTablePane activeMapAttrTablePane;
	private MapCustomAttrPane mapCustomAttrPane;

	/**
	 * Keys are tab positions 0..n-1 in the order tabs were added, so a tab's index finds both its
	 * pane and its object class.
	 */
	private HashMap<Integer, AttrMappingTablePane> tabIndexAttrMappingTablePaneMap;
	private HashMap<Integer, MapAttrTablePane> tabIndexMapAttrTablePaneMap;
	private HashMap<Integer, ObjectClassBean> tabIndexLeftSideObjClassBeanMap;
	/**
	 * Filled alongside tabIndexMapAttrTablePaneMap; the custom tab's index has no entry here.
	 */
	private HashMap<Integer, ObjectClassBean> tabIndexRightSideObjClassBeanMap;

	// Required model objects
	private MdMappingSourceField mdMappingSourceField;

	// Required Beans
	private ChannelMode channelMode;
	private ConnectorBean selectedConnectorBean;
	/**
	 * Each entry supplies a destination class for the left side and a source class for the right
	 * side; several entries may share a class name.
	 */
	private BeanList<MappingObjClassBean> blMappingObjClassBean;
	private ObjectClassBean activeLeftSideObjClassBean;
	/**
	 * Search handlers set its name, and later reloads after map, unmap or key changes pass the
	 * same bean, so the last search filter stays applied.
	 */
	private ObjectClassFieldBean objectClassFieldBean; // Filter bean for find operation
	/**
	 * Set by AttrMappingTablePane_Map and read later by the popup's OK handler as the mapping
	 * destination.
	 */
	private ObjectClassFieldBean mapLeftSideAttrFieldBean; // LEFT side target bean required for map

	public CtrlAttrMapping (Layout component, ConnectorBean selectedBean, ChannelMode cm,
			BeanList<MappingObjClassBean> blMappingObjClassBean) {

		this.component = component;

		this.selectedConnectorBean = selectedBean;
		this.channelMode = cm;
		this.blMappingObjClassBean = blMappingObjClassBean;

		// The model is bound to the connector and channel mode before any find, insert, modify or
		// delete goes through it.
		this.mdMappingSourceField = new MdMappingSourceField();
		this.mdMappingSourceField.init(selectedConnectorBean);
		this.mdMappingSourceField.setChannelMode(channelMode);

		objectClassFieldBean = new ObjectClassFieldBean();

		// Only the left side is built here; the right side waits until a mapping popup is opened.
		initObjClassTabPane();
	}

	private void initObjClassTabPane() {

		addLeftSideObjClassTabs();
	}

	private void addLeftSideObjClassTabs() {
		
		ArrayList<String> leftSideObjClassAdded = new ArrayList<String>();
		Boolean isConnectorRunning = false;
		// A null state is treated as 0, so the string below has at least one character and index 0
		// is always readable.
		Long connectorState = this.selectedConnectorBean.getState();
		if(connectorState == null) {
			connectorState = 0L;
		}
		// Example: state 312 gives "312", whose first character is '3', so the connector counts as
		// running; state 0 gives "0", and it does not.
		char[] connectorStateChar = Long.toString(connectorState).toCharArray();
		if(this.selectedConnectorBean.isJobRunnable() || connectorStateChar[0] == '3') {
			isConnectorRunning = true;
		}
		
		// Passing this controller lets the tab pane work with it.
		this.tabPaneLeftSideObjClass = new DefaultTabPaneAuth(this);
		this.tabIndexAttrMappingTablePaneMap = new HashMap<Integer, AttrMappingTablePane>();
		this.tabIndexLeftSideObjClassBeanMap = new HashMap<Integer, ObjectClassBean>();

		for(MappingObjClassBean mocb : this.blMappingObjClassBean) {

			// For an IB connector reading an ACCOUNT entity, only mapping beans whose destination
			// class is named ACCOUNT get a left tab; the rest are skipped.
			if (this.isIBConnector() && this.channelMode.name().equals(ChannelMode.READFROM.name()) && 
					this.selectedConnectorBean.getEntityType().name().equals(EntityType.ACCOUNT.name())) {
				
				if(!mocb.getDestObjClassBean().getName().equals("ACCOUNT")) {
					
					continue;
				}
				
			}
			
			// The index equals the number of tabs added so far, so tabs get contiguous indexes.
			// Example: destination classes A, B, A give A index 0 and B index 1, and the second A
			// adds nothing.
			int tabLeftSideIndex = leftSideObjClassAdded.size();
			
			if (!leftSideObjClassAdded.contains(mocb.getDestObjClassBean().getName())) {
				this.tabIndexLeftSideObjClassBeanMap.put(tabLeftSideIndex, mocb.getDestObjClassBean());
				leftSideObjClassAdded.add(mocb.getDestObjClassBean().getName());

				// Each tab gets its own field model, initialised with that tab's destination
				// class.
				MdObjectClassField mdObjectClassField = new MdObjectClassField(this.selectedConnectorBean, channelMode);
				mdObjectClassField.init(mocb.getDestObjClassBean());

				String tabTitle = mocb.getDestObjClassBean().getName();
				AuthTab tab = new AuthTab("tab" + tabTitle);
				// The tab is added first, and setTabPane then fills the slot at the same index.
				this.tabPaneLeftSideObjClass.addTab(tabTitle, tab, "NULL");

				// The running flag goes into the pane as well as choosing the warning banner
				// below.
				AttrMappingTablePane attrMappingTablePane = new AttrMappingTablePane(mdObjectClassField, this, 
						this.selectedConnectorBean, channelMode, ObjectClassFieldBean.class, tabLeftSideIndex,
						isConnectorRunning);

				ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
				// The running warning takes precedence over the driver-source warning; either one
				// puts the label above the table in a TwoHorizontalPane with its separator hidden.
				if (isConnectorRunning) {
					Grid warningGrid = new Grid(1);
					warningGrid.setWidth(100, Extent.PERCENT);
					Label warningLabel = new Label(Messages.getString("connector.active.mapping.message"));
					warningLabel.setStyleName("display-label-bold");
					warningLabel.addStyleName("warning-darker");
					warningLabel.setVisible(true);
					warningGrid.add(warningLabel);
					
					TwoHorizontalPane thp = new TwoHorizontalPane(warningLabel, attrMappingTablePane, 40);
					thp.setSeparatorVisible(false);
					this.tabPaneLeftSideObjClass.setTabPane(thp, tabLeftSideIndex);					
				}
				else if(this.selectedConnectorBean.getDriverSource_id() == 1) {

					Grid warningGrid = new Grid(1);
					warningGrid.setWidth(100, Extent.PERCENT);
					Label warningLabel = new Label(Messages.getString("targetdetailpane.warning"));
					warningLabel.setStyleName("display-label-bold");
					warningLabel.addStyleName("warning-darker");
					warningLabel.setVisible(true);
					warningGrid.add(warningLabel);
					
					TwoHorizontalPane thp = new TwoHorizontalPane(warningLabel, attrMappingTablePane, 40);
					thp.setSeparatorVisible(false);
					this.tabPaneLeftSideObjClass.setTabPane(thp, tabLeftSideIndex);	
					
				}
				else {
					this.tabPaneLeftSideObjClass.setTabPane(attrMappingTablePane, tabLeftSideIndex);
				}
				// The first load uses a fresh empty bean, unlike later reloads, which pass the
				// shared search filter.
				attrMappingTablePane.init(ocfb);

				this.tabIndexAttrMappingTablePaneMap.put(tabLeftSideIndex, attrMappingTablePane);
			}
		}

		this.tabPaneLeftSideObjClass.setActiveTabIndex(0);

		// The finished left pane is added to the layout supplied by the caller.
		component.addComponent(this.tabPaneLeftSideObjClass);
	}

	/**
	 * Called on every map action, so each popup gets new panes and new index maps, and no earlier
	 * selection or search carries over.
	 */
	private void initRightSideObjClassTabPane() {
		
		ArrayList<String> rightSideObjClassAdded = new ArrayList<String>();
		
		this.tabPaneRightSideObjClass = new DefaultTabPaneAuth(this);
		this.tabIndexMapAttrTablePaneMap = new HashMap<Integer, MapAttrTablePane>();
		this.tabIndexRightSideObjClassBeanMap = new HashMap<Integer, ObjectClassBean>();

		for(MappingObjClassBean mocb : this.blMappingObjClassBean) {

			// Set the right side tabs by JOB mode
			if (this.isIBConnector() && this.channelMode.name().equals(ChannelMode.WRITETO.name()) && 
					this.selectedConnectorBean.getEntityType().name().equals(EntityType.ACCOUNT.name())) {
				
				if(!mocb.getSourceObjClassBean().getName().equals("ACCOUNT")) {
					
					continue;
				}
			}
			
			// As on the left, duplicate source class names are collapsed, and the indexes stay
			// contiguous from 0.
			int tabRightSideIndex = rightSideObjClassAdded.size();
			
			if (!rightSideObjClassAdded.contains(mocb.getSourceObjClassBean().getName())) {
				this.tabIndexRightSideObjClassBeanMap.put(tabRightSideIndex, mocb.getSourceObjClassBean());
				rightSideObjClassAdded.add(mocb.getSourceObjClassBean().getName());

				MdObjectClassField mdObjectClassField = new MdObjectClassField(this.selectedConnectorBean, channelMode);
				mdObjectClassField.init(mocb.getSourceObjClassBean());

				String tabTitle = mocb.getSourceObjClassBean().getName();
				AuthTab tab = new AuthTab("tab" + tabTitle);
				this.tabPaneRightSideObjClass.addTab(tabTitle, tab, "NULL");

				MapAttrTablePane mapAttrTablePane = new MapAttrTablePane(mdObjectClassField, this, 
						ObjectClassFieldBean.class);

				ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
				this.tabPaneRightSideObjClass.setTabPane(mapAttrTablePane, tabRightSideIndex);
				mapAttrTablePane.setEnabled(true);

				mapAttrTablePane.init(ocfb);
				this.tabIndexMapAttrTablePaneMap.put(tabRightSideIndex, mapAttrTablePane);
			}
		}

		// Custom pane
		String tabTitle = Messages.getString("manage.connectors.attrmapping.tab.custom");
		AuthTab tab = new AuthTab("tab" + tabTitle);
		this.tabPaneRightSideObjClass.addTab(tabTitle, tab, "NULL");
		this.mapCustomAttrPane = new MapCustomAttrPane(this);
		
		this.tabPaneRightSideObjClass.setTabPane(this.mapCustomAttrPane, rightSideObjClassAdded.size());
		this.tabPaneRightSideObjClass.setActiveTabIndex(0);
	}
	
	/**
	 * Resolves the destination driver by id, then its class-name record, and reads that record's
	 * IB-profile flag; a failed lookup shows a dialog and yields false.
	 */
	private Boolean isIBConnector() {
		
		MdDriver mdDriver = new MdDriver(false);
		DriverBean dBean = new DriverBean();
		dBean.setId(this.selectedConnectorBean.getDriverDestination_id());
		MdClassName mdClassName = new MdClassName();
		ClassNameBean cBean = new ClassNameBean();
		Boolean isIBConnector = false;
		try {
			// Only the first driver found is used.
			cBean.setId(mdDriver.find(dBean, null).get(0).getClassNameRef_id());
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			return isIBConnector;
		}

		try {
			isIBConnector = mdClassName.find(cBean, null).get(0).isIBProfile();
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
		
		return isIBConnector;
	}

	/**
	 * Builds, for the given left tab's class, a map from destination field name to a vector of key
	 * flag ("1"/"0"), mapping id, source class name or custom label, and source field name or
	 * fixed value, then hands it to the pane.
	 */
	public void AttrMappingTablePane_RefreshMapping(AttrMappingTablePane amtp, Integer tabIndex) {

		// LEFT SIDE CLASS TAB INDEX
		this.activeLeftSideObjClassBean = this.tabIndexLeftSideObjClassBeanMap.get(tabIndex);

		BeanList<MappingBean> blMappingBean = new BeanList<MappingBean>();

		ObjectClassFieldBean destFieldBean = new ObjectClassFieldBean();
		destFieldBean.setObjectClass_name(this.activeLeftSideObjClassBean.getName());

		MappingBean mappingBean = new MappingBean();
		mappingBean.setDestinationBean(destFieldBean);

		// On failure the dialog is shown, the list stays empty, and the pane is still given an
		// empty map.
		try {
			blMappingBean = this.mdMappingSourceField.find(mappingBean, null);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}

		/*
		 * <FIELD_NAME, <MAPPING_KEY, MAPPING_ID, SRC_CLASS_NAME, SRC_CLASS_FIELD_NAME>
		 */
		TreeMap<String, Vector<String>> updatedMappedAttrs = new TreeMap<String, Vector<String>>();

		if(blMappingBean != null && !blMappingBean.isEmpty()) {

			for(MappingBean mb: blMappingBean) {

				Vector<String> listSourceField = new Vector<String>();

				// A null mapping key is treated the same as false.
				if( mb.getMappingKey() != null && mb.getMappingKey() == true ) {
					listSourceField.add("1");
				} else {
					listSourceField.add("0");
				}

				listSourceField.add(mb.getId().toString());
				
				// Only the first source field of each mapping is read; a null field name marks a
				// custom value instead of a class field.
				String fieldName = mb.getSourceFieldBean().get(0).getObjectClassField_name();
				if(fieldName != null) {
					listSourceField.add(mb.getSourceObjectClass().getName());
					listSourceField.add(fieldName);
					
				} else {
					
					listSourceField.add(Messages.getString("manage.connectors.attrmapping.targetclass.custom"));
					listSourceField.add(mb.getSourceFieldBean().get(0).getValue());
				}
				
				// TreeMap keeps field names sorted; if two mappings share a destination name, the
				// later one replaces the earlier. Example: key mapping 7 from class USER field uid
				// gives "uid" -> ["1","7","USER","uid"].
				updatedMappedAttrs.put((String) mb.getDestinationBean().getAttribute("name"), listSourceField );
			}
		}

		amtp.setMapAttrs(updatedMappedAttrs);
	}

	/**
	 * Reads the search text from the active left tab's pane, stores it normalized in the shared
	 * filter, and reloads that pane with it.
	 */
	public void AttrMappingTablePane_Search() {

		// LEFT SIDE CLASS TAB INDEX
		int i = this.tabPaneLeftSideObjClass.getActiveTabIndex();
		this.activeAttrMappingTablePane = this.tabIndexAttrMappingTablePaneMap.get(i);

		String searchFieldAttrName = this.activeAttrMappingTablePane.getSearchFieldAttrName();

		this.objectClassFieldBean.setName(this.activeAttrMappingTablePane.normalizedString(searchFieldAttrName));

		this.activeAttrMappingTablePane.init(objectClassFieldBean);
	}

	/**
	 * Same as the left-side search, but for the active right tab; the filter bean is shared, so
	 * this also changes the filter that later left-side reloads use.
	 */
	public void MapAttrTablePane_Search() {

		// RIGHT SIDE CLASS TAB INDEX
		int i = this.tabPaneRightSideObjClass.getActiveTabIndex();
		this.activeMapAttrTablePane = this.tabIndexMapAttrTablePaneMap.get(i);

		String searchFieldAttrName = this.activeMapAttrTablePane.getSearchFieldAttrName();

		this.objectClassFieldBean.setName(this.activeMapAttrTablePane.normalizedString(searchFieldAttrName));

		this.activeMapAttrTablePane.init(objectClassFieldBean);
	}

	/**
	 * Loads the selected left field by id, rebuilds the right side, and opens a yes/cancel popup
	 * whose OK saves a mapping to that field.
	 */
	public void AttrMappingTablePane_Map(final Long objClassFieldId) {

		// LEFT SIDE CLASS TAB and ATTRIBUTE SELECTED
		int i = this.tabPaneLeftSideObjClass.getActiveTabIndex();
		this.activeAttrMappingTablePane = this.tabIndexAttrMappingTablePaneMap.get(i);
		this.activeLeftSideObjClassBean = this.tabIndexLeftSideObjClassBeanMap.get(i);
		MdObjectClassField mdObjectClassField = new MdObjectClassField(this.selectedConnectorBean, this.channelMode);
		mdObjectClassField.init(this.activeLeftSideObjClassBean);
		ObjectClassFieldBean filterBean = new ObjectClassFieldBean();
		filterBean.setId(objClassFieldId);
		try {
			// If the lookup fails the method returns before any popup is built.
			this.mapLeftSideAttrFieldBean = (ObjectClassFieldBean) mdObjectClassField.find(filterBean, null).get(0);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			return;
		}
		
		// RIGHT SIDE CLASS INIT
		this.initRightSideObjClassTabPane();

		// MAP ATTRIBUTES BETWEEN SOURCE AND TARGET FOR LEFT SIDE OBJ CLASS SELECTED //
		final MD2 mapTableWindow = new MD2(
				Messages.getString("manage.connectors.maptable.window") + " " + this.mapLeftSideAttrFieldBean.getName(),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, this.tabPaneRightSideObjClass) {

			private static final long serialVersionUID = -4966825004173332225L;

			@Override
			public void OK() {

				// Read when OK is pressed, so it reflects the tab the user last picked in the
				// popup.
				int i = CtrlAttrMapping.this.tabPaneRightSideObjClass.getActiveTabIndex();

				// MAPPING from EXISTING SOURCE FIELD (MapAttrTablePane)
				if( i != CtrlAttrMapping.this.tabPaneRightSideObjClass.getComponentCount()-1 ) {
					
					CtrlAttrMapping.this.activeMapAttrTablePane = CtrlAttrMapping.this.tabIndexMapAttrTablePaneMap.get(i);
					ObjectClassFieldBean mapRightSideAttrFieldBean = (ObjectClassFieldBean) CtrlAttrMapping.this.activeMapAttrTablePane.getSelectedBean();

					// With no row selected, the popup just closes and nothing is saved.
					if(mapRightSideAttrFieldBean == null) {
						this.close();
						return;
					}

					try {

						FunctionBean fb = new FunctionBean();
						// Both branches attach function id 1 to the new mapping.
						fb.setId(1L);

						MappingBean mb = new MappingBean();
						mb.setDestinationBean(CtrlAttrMapping.this.mapLeftSideAttrFieldBean);
						mb.setSourceObjectClass(CtrlAttrMapping.this.tabIndexRightSideObjClassBeanMap.get(i));
						mb.setFunctionBean(fb);

						List<MappingSourceFieldBean> listMsfb = new ArrayList<MappingSourceFieldBean>();

						MappingSourceFieldBean msfb = new MappingSourceFieldBean();
						msfb.setObjectClassField_id(mapRightSideAttrFieldBean.getId());
						msfb.setObjectClassField_name(mapRightSideAttrFieldBean.getName());
						// value not set
						msfb.setFixedValue(0L);
						listMsfb.add(msfb);

						mb.setSourceFieldBean(listMsfb);

						BeanList<MappingBean> listMappingBean = new BeanList<MappingBean>();
						listMappingBean.add(mb);
						// Inserts the single-item list; after success or failure, the left pane is
						// reloaded with the shared filter and the popup closes.
						CtrlAttrMapping.this.mdMappingSourceField.insertBL(listMappingBean );

					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						this.close();
					}
					
					CtrlAttrMapping.this.activeAttrMappingTablePane.init(CtrlAttrMapping.this.objectClassFieldBean);
					this.close();
				}
				// MAPPING from CUSTOM SOURCE TYPE
				else {
					
					ArrayList<String> selection = new ArrayList<String>();
					
					selection = CtrlAttrMapping.this.mapCustomAttrPane.getSelection();

					// Index 0 of the selection is the chosen radio id and index 1 the value; an
					// empty value shows an error and leaves the popup open.
					if (selection.get(1).isEmpty()) {
						
						Util.showExceptionDialog(Messages.getString("manage.connectors.maptable.field.error.empty"));
						return;
					}

					try {
						FunctionBean fb = new FunctionBean();
						fb.setId(1L);

						MappingBean mb = new MappingBean();
						mb.setDestinationBean(CtrlAttrMapping.this.mapLeftSideAttrFieldBean);
						// Custom mappings take their source class from the first right tab, since
						// the custom tab has no class of its own.
						mb.setSourceObjectClass(CtrlAttrMapping.this.tabIndexRightSideObjClassBeanMap.get(0));
						mb.setFunctionBean(fb);

						List<MappingSourceFieldBean> listMsfb = new ArrayList<MappingSourceFieldBean>();

						MappingSourceFieldBean msfb = new MappingSourceFieldBean();
						msfb.setValue(selection.get(1));

						// The constant radio stores fixed-value 1; any other choice stores 2.
						if (selection.get(0).equals(MapCustomAttrPane.ID_RADIO_CONSTANT)) {
							msfb.setFixedValue(1L);
						} else {
							msfb.setFixedValue(2L);
						}
						// objectClassField_id not set
						listMsfb.add(msfb);

						mb.setSourceFieldBean(listMsfb);

						BeanList<MappingBean> listMappingBean = new BeanList<MappingBean>();
						listMappingBean.add(mb);
						CtrlAttrMapping.this.mdMappingSourceField.insertBL(listMappingBean );
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						this.close();
					}
					
					CtrlAttrMapping.this.activeAttrMappingTablePane.init(CtrlAttrMapping.this.objectClassFieldBean);
					this.close();
				}
			}
		};
		// The window size is set before show.
		mapTableWindow.setHeight(500);
		mapTableWindow.setWidth(800);
		
		mapTableWindow.show();
	}

	/**
	 * Finds the mapping by id, deletes whatever was found, and reloads the active left pane.
	 */
	public void AttrMappingTablePane_Unmap(Long mappingId) {

		// LEFT SIDE CLASS TAB INDEX
		int i = this.tabPaneLeftSideObjClass.getActiveTabIndex();
		this.activeAttrMappingTablePane = this.tabIndexAttrMappingTablePaneMap.get(i);
		this.activeLeftSideObjClassBean = this.tabIndexLeftSideObjClassBeanMap.get(i);

		BeanList<MappingBean> blMappingBean = new BeanList<MappingBean>();
		MappingBean mappingBean = new MappingBean();
		mappingBean.setId(mappingId);

		try {
			blMappingBean = mdMappingSourceField.find(mappingBean, null);

			mdMappingSourceField.deleteBL(blMappingBean);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}

		this.activeAttrMappingTablePane.init(this.objectClassFieldBean);
	}

	/**
	 * Toggles the mapping key on one mapping, keeping at most one key mapping per destination
	 * class.
	 */
	public void AttrMappingTablePane_SetUnsetMappingKey(Long mappingId) {

		// Id 0 stands for a row with no mapping, so a message is shown and nothing changes.
		if (mappingId == 0L)
		{
			String message = Messages.
					getString("manage.connectors.attrmapping.button.setmappingkey.nomapping");			

			Util.showExceptionDialog(message);			
			return;        	
		}

		int i = this.tabPaneLeftSideObjClass.getActiveTabIndex();
		this.activeAttrMappingTablePane = this.tabIndexAttrMappingTablePaneMap.get(i);
		this.activeLeftSideObjClassBean = this.tabIndexLeftSideObjClassBeanMap.get(i);

		BeanList<MappingBean> blMappingBean = new BeanList<MappingBean>();
		BeanList<MappingBean> blMappingBeanToUpdate = new BeanList<MappingBean>();

		// Retrieve current Mapping Key
		ObjectClassFieldBean destFieldBean = new ObjectClassFieldBean();
		destFieldBean.setObjectClass_name(this.activeLeftSideObjClassBean.getName());
		MappingBean mappingBean = new MappingBean();
		mappingBean.setDestinationBean(destFieldBean);
		// This query looks for the current key mapping of the active left tab's class.
		mappingBean.setMappingKey(true);

		try {
			blMappingBean = this.mdMappingSourceField.find(mappingBean, null);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}

		// Exactly one current key is cleared and queued. If it is the mapping clicked, saving that
		// clear unsets it and the method ends; otherwise the clear is saved together with the new
		// key.
		if(blMappingBean != null && blMappingBean.size() == 1) {

			MappingBean currentMappingKey = blMappingBean.get(0);
			currentMappingKey.setMappingKey(null);
			blMappingBeanToUpdate.add(currentMappingKey);

			// Unset Mapping Key if selected
			if (mappingId.equals(currentMappingKey.getId())) {
				try {
					mdMappingSourceField.modifyBL(blMappingBeanToUpdate);
				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
				}
				this.activeAttrMappingTablePane.init(this.objectClassFieldBean);
				return;
			}

		}

		// Set Mapping Key
		mappingBean.setId(mappingId);
		mappingBean.setMappingKey(null);

		try {
			blMappingBean = this.mdMappingSourceField.find(mappingBean, null);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}

		// If the target is not found, the batch holds at most the cleared old key.
		if(blMappingBean != null && blMappingBean.size() == 1) {

			MappingBean newMappingKey = blMappingBean.get(0);
			newMappingKey.setMappingKey(true);
			blMappingBeanToUpdate.add(newMappingKey);
		}

		try {
			// Old and new key changes go in one modifyBL call. Example: key on 5, click 9 gives 5
			// cleared and 9 set.
			mdMappingSourceField.modifyBL(blMappingBeanToUpdate);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}

		this.activeAttrMappingTablePane.init(this.objectClassFieldBean);
	}
}
