/*
 * Lists the attributes to be mapped for one connector in a paged table, with columns chosen by
 * ChannelMode. In WRITETO the rows show target attributes and the governance attribute each maps
 * to; in other modes the two sides are reversed. The constructor builds a one-field search screen,
 * a set/unset mapping-key button and a table model whose renderer shares mainActionProcessor. That
 * listener reads ids from action commands and forwards them to the controller. refresh lets the
 * controller update the mappings (passing this pane and its tab index) before reloading the rows.
 * Row selection turns the mapping-key button on or off.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Pannello contenente la lista dei attributi da mappare
 */
@SuppressWarnings({ "rawtypes", "unused" })
public class AttrMappingTablePane extends DefaultPMPaneTable<AbstractBean> {

    private static final long serialVersionUID = -1614890389195082963L;

    private static final String SEARCH_SUFFIX = "manage.connectors.attrmapping.column.";
    private static final String SEARCH_TARGET_ATTRNAME = "manage.connectors.attrmapping.search.target_attrname";
    private static final String SEARCH_GOVERNANCE_ATTRNAME = "manage.connectors.attrmapping.search.governance_attrname";

    private static final String EVENT_MAP = "EVENT_MAP";
    private static final String EVENT_UNMAP = "EVENT_UNMAP";
    private static final String EVENT_SET_UNSET_MAPPING_KEY = "EVENT_SET_UNSET_MAPPING_KEY";

    private Ctrl ctrl;
    private ChannelMode channelMode;
    private AttrMappingTablePaneRenderer renderer;
    private PMTableColumns colTable;
    private IdeasTableModel tableModel;
    private int tabIndex;

    private ConnectorBean selectedConnectorBean;
    private Boolean isConnectorRunning;

    private TextField searchFieldAttrName;
    private Label dummyLabel;
    
    private Button btnSetUnsetMappingKey;

    public AttrMappingTablePane(IModel model, Ctrl c, ConnectorBean cb, ChannelMode cm,
	    Class<? extends ObjectClassFieldBean> itemType, int tabIndex, Boolean isConnectorRunning) {

	super(model, (Class) itemType);
	this.ctrl = c;
	this.tabIndex = tabIndex;
	this.channelMode = cm;
	this.selectedConnectorBean = cb;
	this.isConnectorRunning = isConnectorRunning;

	// The Boolean is unboxed here, so a null flag throws NullPointerException. While the connector
	// runs, selection callbacks are turned off, so the mapping-key button stays disabled.
	if (this.isConnectorRunning) {
	    disableSelectionCallbacks();
	}

	// mainActionProcessor's field initializer has already run after super(), so the listener
	// passed here is non-null.
	setBottonRow(mainActionProcessor, 30, true);

	setSelezioneMultipla(false);
	setMainScreen(createMainScreen(), new Extent(20));

	addSetUnsetMappingKeyButton();
	
	// The button is created enabled and then disabled at once. It is turned back on only by
	// selecting a non-empty row.
	btnSetUnsetMappingKey.setEnabled(false);
	disabilitaAdd();
	disabilitaRemove();

	setSelezioneMultipla(false);

	colTable = new PMTableColumns();

	// Le colonne degli attributi dipendono dal verso del canale
	if (this.channelMode.equals(ChannelMode.WRITETO)) {

	    colTable.addColumn("MAPPING_KEY", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

	    colTable.addColumn("TARGET_ATTRNAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

	    colTable.addColumn("MAP_BUTTON", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

	    colTable.addColumn("MAPPED_CLASS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

	    colTable.addColumn("MAPPED_GOVERNANCE_ATTRNAME",
		    PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

	} else {

	    colTable.addColumn("MAPPING_KEY", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

	    colTable.addColumn("GOVERNANCE_ATTRNAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

	    colTable.addColumn("MAP_BUTTON", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

	    colTable.addColumn("MAPPED_CLASS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

	    colTable.addColumn("MAPPED_TARGET_ATTRNAME",
		    PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
	}

	setSuffisso(SEARCH_SUFFIX);
	tableModel = new IdeasTableModel(colTable, null);
	tableModel.setMessages(Messages.class);

	// The renderer receives the same listener, so any command it emits is handled by
	// mainActionProcessor's branches.
	renderer = new AttrMappingTablePaneRenderer(
		this.mainActionProcessor, this.selectedConnectorBean,
		this.isConnectorRunning, this.channelMode);

	setTable(tableModel, renderer, null);

    }

    // Builds a two-column grid: a bold label in a column that does not expand, and a 200-wide text
    // field in a column that takes the extra width. The label names target or governance
    // attributes depending on the channel mode.
    private Component createMainScreen() {

	Column searchScreen = new Column();
	Grid connectorSearchGrid = new Grid(2);
	connectorSearchGrid.setStyleName("Default.LayoutGrid");
	connectorSearchGrid.setSizeFull();
	connectorSearchGrid.setColumnExpandRatio(0, 0);
	connectorSearchGrid.setColumnExpandRatio(1, 1);
	searchScreen.add(connectorSearchGrid);

	Label attrNameLabel = null;
	if (this.channelMode.equals(ChannelMode.WRITETO))
	    attrNameLabel = new Label(
		    Messages.getString(SEARCH_TARGET_ATTRNAME));
	else
	    attrNameLabel = new Label(
		    Messages.getString(SEARCH_GOVERNANCE_ATTRNAME));

	attrNameLabel.setStyleName("display-label-bold");
	attrNameLabel.setSizeUndefined();
	connectorSearchGrid.add(attrNameLabel);

	searchFieldAttrName = new TextField();
	searchFieldAttrName.setStyleName("Default.TextField");
	searchFieldAttrName.setWidth(new Extent(200));
	connectorSearchGrid.add(searchFieldAttrName);

	dummyLabel = new Label("");
	connectorSearchGrid.add(dummyLabel);

	return searchScreen;
    }

    // Each check is a separate substring test, not else-if, so one command can match more than one
    // branch.
    ActionListener mainActionProcessor = new ActionListener() {

	private static final long serialVersionUID = 8994995417273299781L;

	@Override
	public void actionPerformed(ActionEvent e) {
	    String command = e.getActionCommand();

	    // Search button
	    if (command.contains("ricerca")) {
		ctrl.execute("AttrMappingTablePane_Search");
	    }

	    if (command.contains(EVENT_MAP)) {
		// The id is the text before the first underscore, so "42_EVENT_MAP" sends Long 42. A
		// non-numeric prefix throws NumberFormatException.
		String objClassFieldId = command.split("_")[0];

		ctrl.executeParams("AttrMappingTablePane_Map",
			new Object[] { Long.valueOf(objClassFieldId) });
	    }

	    if (command.contains(EVENT_UNMAP)) {
		String mappingId = command.split("_")[0];

		ctrl.executeParams("AttrMappingTablePane_Unmap",
			new Object[] { Long.valueOf(mappingId) });
	    }

	    if (command.contains(EVENT_SET_UNSET_MAPPING_KEY)) {
		// The mapping id is looked up in the renderer by the selected field's name. This depends
		// on the button being enabled only while a non-empty row is selected; with no selection
		// the cast result is null and the call throws.
		String mappingId = getMappingId(((ObjectClassFieldBean) getSelectedBean()).getName()); 
		
		ctrl.executeParams("AttrMappingTablePane_SetUnsetMappingKey",
			new Object[] { Long.valueOf(mappingId) });
	    }
	}
    };

    private void addSetUnsetMappingKeyButton() {
	
	btnSetUnsetMappingKey = new Button(Messages.getString("manage.connectors.attrmapping.button.setmappingkey"));
		
	btnSetUnsetMappingKey.setStyleName("Icon-Button-TextOnly");
	
	btnSetUnsetMappingKey.setActionCommand(EVENT_SET_UNSET_MAPPING_KEY);
	btnSetUnsetMappingKey.addActionListener(mainActionProcessor);		
	
	btnSetUnsetMappingKey.setVisible(true);
	btnSetUnsetMappingKey.setEnabled(true);
	
	btnSetUnsetMappingKey.setDescription(Messages.getString("manage.connectors.attrmapping.button.setmappingkey"));
	
	addButton(btnSetUnsetMappingKey, 1, true);
    }

    // The mapping state lives in the renderer. getMappingId reads from whatever was last passed in
    // here.
    public void setMapAttrs(TreeMap<String, Vector<String>> updatedMappedAttrs) {

	renderer.setMapAttrs(updatedMappedAttrs);
    }

    public String getMappingId(String originalrSMAttrName) {

	return renderer.getMappingId(originalrSMAttrName);
    }

    public String getSearchFieldAttrName() {

	return searchFieldAttrName.getText();
    }

    @SuppressWarnings("unchecked")
    public void init(AbstractBean ab) {
	// A null argument becomes an empty field bean, so start() always gets a non-null criterion.
	if (ab == null) {
	    ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
	    this.initialBean = ocfb;
	} else
	    this.initialBean = (ObjectClassFieldBean) ab;

	refresh();
    }

    public void refresh() {
	// The controller is called first, with this pane and its tab index, so mappings can be updated
	// before start() reloads the rows.
	ctrl.executeParams("AttrMappingTablePane_RefreshMapping", new Object[] {
		this, tabIndex });

	start(this.initialBean, null);
	this.isPageChanged();
    }

    @Override
    protected void isPageChanged() {

    }

    public void navigator_Select() {
	
	ObjectClassFieldBean ocfb = (ObjectClassFieldBean)getSelectedBean();

    	// The mapping-key button is enabled only for a selected bean that is both non-null and not
    	// empty.
    	if (ocfb != null && ! ocfb.isEmpty()) 
    		btnSetUnsetMappingKey.setEnabled(true);
    	else
    	     btnSetUnsetMappingKey.setEnabled(false);

    }

    public void navigator_Deselect(Set<AbstractBean> removed) {
	
	// Any deselection disables the button, whatever rows were removed.
	btnSetUnsetMappingKey.setEnabled(false);

    }

}
