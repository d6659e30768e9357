/*
 * Builds a Vaadin pane with a fixed row of step buttons at the top for one channel mode
 * (read-from, write-to or reconciliation) and swappable content below. The constructor picks the
 * grid layout from the mode and fills it cell by cell with buttons, connector icons and captions.
 * It then calls the matching reset method to set each button's icon and enabled state. Every step
 * button shares one listener: it re-runs that reset with the clicked command, so the clicked
 * button shows its pressed icon and is disabled while the others return to normal, then passes the
 * command string to the controller. The reset methods read buttons back by column and row, so each
 * create method's add order and its reset's positions must stay in step.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.utility;

import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.resource.ConnectorStyle;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

@SuppressWarnings("serial")
public class ButtonsChannelPane extends DefaultPMPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4743515472289293524L;

	/**
	 * Receives every button command, after the button row has been updated for it.
	 */
	private Ctrl ctrl;
	/**
	 * Kept so setBottomPane can replace the lower component after construction.
	 */
	private VerticalSplitPanel splitPane;
	/**
	 * Fixed at construction; chooses both the grid layout built and which reset method the
	 * listener runs.
	 */
	private ChannelMode channelMode;
	/**
	 * The button grid shown in the top half; the reset methods cast its cells back to Button by
	 * column and row.
	 */
	private Grid sequenceMap;
	
	/**
	 * Read-from step commands; each string is both a button's id and its action command, and the
	 * listener compares the clicked command against these. Each tooltip text is looked up through
	 * Messages once per instance, while the fields are initialised.
	 */
	private String RowButtonReadFromChannel_DataTransformation = "RowButtonReadFromChannel_DataTransformation";
	private String RowButtonReadFromChannel_DataTransformation_Tooltip = Messages.getString("readfrompane.datatransformationrules");
	private String RowButtonReadFromChannel_Mapping = "RowButtonReadFromChannel_Mapping";	
	private String RowButtonReadFromChannel_Mapping_Tooltip = Messages.getString("readfrompane.mapping");
	private String RowButtonReadFromChannel_PostMapping = "RowButtonReadFromChannel_PostMapping";
	private String RowButtonReadFromChannel_PostMapping_Tooltip = Messages.getString("readfrompane.postmappingrules");
	private String RowButtonReadFromChannel_Target = "RowButtonReadFromChannel_Target";
	private String RowButtonReadFromChannel_Target_Tooltip = Messages.getString("readfrompane.target");
	
	/**
	 * Queue commands: the target-events queue button opens both the read-from and reconciliation
	 * rows, and the user-event queue button opens the write-to row.
	 */
	private String RowButton_UserEventErcQueue = "RowButton_UserEventErcQueue";
	private String RowButton_UserEventErcQueue_Tooltip = Messages.getString("user.events.queue");
	private String RowButton_TargetEventsQueue = "RowButton_TargetEventsQueue";
	private String RowButton_TargetEventsQueue_Tooltip = Messages.getString("target.events.queue");
	
	/**
	 * Write-to step commands and tooltips, used the same way as the read-from ones; the
	 * response-rules button is the only one placed outside the first grid row.
	 */
	private String RowButtonWriteToChannel_DataTransformation = "RowButtonWriteToChannel_DataTransformation";
	private String RowButtonWriteToChannel_DataTransformation_Tooltip = Messages.getString("writetopane.datatransformationrules");
	private String RowButtonWriteToChannel_Mapping = "RowButtonWriteToChannel_Mapping";	
	private String RowButtonWriteToChannel_Mapping_Tooltip = Messages.getString("writetopane.mapping");
	private String RowButtonWriteToChannel_PostMapping = "RowButtonWriteToChannel_PostMapping";
	private String RowButtonWriteToChannel_PostMapping_Tooltip = Messages.getString("writetopane.postmappingrules");
	private String RowButtonWriteToChannel_ResponseRules = "RowButtonWriteToChannel_ResponseRules";	
	private String RowButtonWriteToChannel_ResponseRules_Tooltip = Messages.getString("writetopane.responserules");
	private String RowButtonWriteToChannel_Target = "RowButtonWriteToChannel_Target";
	private String RowButtonWriteToChannel_Target_Tooltip = Messages.getString("writetopane.target");

	/**
	 * Reconciliation step commands and tooltips; the sync and target buttons carry commands too,
	 * but resetRECONCILIATIONChannel always disables them.
	 */
	private String RowButtonReconciliationChannel_DataTransformation = "RowButtonReconciliationChannel_DataTransformation";
	private String RowButtonReconciliationChannel_DataTransformation_Tooltip = Messages.getString("reconciliationpane.datatransformationrules");
	private String RowButtonReconciliationChannel_Mapping = "RowButtonReconciliationChannel_Mapping";	
	private String RowButtonReconciliationChannel_Mapping_Tooltip = Messages.getString("reconciliationpane.mapping");
	private String RowButtonReconciliationChannel_PostMapping = "RowButtonReconciliationChannel_PostMapping";
	private String RowButtonReconciliationChannel_PostMapping_Tooltip = Messages.getString("reconciliationpane.postmappingrules");
	private String RowButtonReconciliationChannel_CachedData = "RowButtonReconciliationChannel_CachedData";	
	private String RowButtonReconciliationChannel_CachedData_Tooltip = Messages.getString("reconciliationpane.cacheddata");
	private String RowButtonReconciliationChannel_Target = "RowButtonReconciliationChannel_Target";
	private String RowButtonReconciliationChannel_Target_Tooltip = Messages.getString("reconciliationpane.target");
	private String RowButtonReconciliationChannel_Sync = "RowButtonReconciliationChannel_Sync";	
	private String RowButtonReconciliationChannel_Sync_Tooltip = Messages.getString("reconciliationpane.sync");	

	/**
	 * Field initialisers, including mainActionProcessor and the tooltip lookups, run before this
	 * body, so the buttons built here already have a listener and their texts.
	 */
	public ButtonsChannelPane(Ctrl ctrl, ChannelMode cm) {
		this.ctrl = ctrl;
		this.channelMode = cm;

		// buttons row on top, content pane below
		splitPane = new VerticalSplitPanel();
		// The top pane is 150 pixels high and locked, so the user cannot drag the divider.
		splitPane.setSplitPosition(150, Sizeable.Unit.PIXELS);
		splitPane.setLocked(true);
		// Order matters: the split panel fills its first (top) slot with the first component added
		// and its second slot with the next.
		splitPane.addComponent(createButtonsRow());
		splitPane.addComponent(new ContentPane());

		setMainScreen(splitPane);
	}

	// updates the button states for the pressed command, then forwards it to the controller
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -3304608638657476153L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			
			// For a mode not listed, no reset is run, but the command still reaches the
			// controller.
			switch (channelMode){
				case READFROM : 
					resetREADFROMChannel(command);
					break;
				case WRITETO :
					resetWRITETOChannel(command);
					break;
				case RECONCILIATION :
					resetRECONCILIATIONChannel(command);
					break;
				default : break;
			}
			
			// The controller receives the raw command string, e.g.
			// "RowButtonReadFromChannel_Mapping".
			ctrl.execute(command);
		}
	};

	/**
	 * Builds a new grid for the current mode and fills it: row 0 holds the step buttons with
	 * connector icons between them, and row 1 holds the captions beneath. The reset indexes assume
	 * nine cells per row for read-from, ten for write-to and thirteen for reconciliation.
	 */
	public com.ibm.igi.toolkit.web.component.vaadin.extended.Grid createButtonsRow() {
		switch (channelMode){
			case READFROM  : 
				sequenceMap = new Grid(9);
				createREADFROMChannel();
				break;
			case WRITETO : 
				// Ten width ratios alternate 0.12 for button columns and 0.05 for connector
				// columns; column 7 is wide because row 1 puts the response-rules button there.
				sequenceMap = Grid.provideGrid(10, new float[] {0.12f, 0.05f, 0.12f, 0.05f, 0.12f, 0.05f, 0.12f, 0.12f, 0.05f, 0.12f});
				createWRITETOChannel();
				break;
			case RECONCILIATION : 
				// Thirteen columns: seven button columns at 0.10 alternating with six connector
				// columns at 0.08.
				sequenceMap =  Grid.provideGrid(13, new float[] {0.10f, 0.08f, 0.10f, 0.08f, 0.10f, 0.08f, 0.10f, 0.08f, 0.10f, 0.08f, 0.10f, 0.08f, 0.10f});
				createRECONCILIATIONChannel();
				break;
			default : break;
		}
		sequenceMap.setSizeFull();
		sequenceMap.setStyleName("Default.LayoutGrid");
		sequenceMap.addStyleName("bidi-rotate-icons");
		return sequenceMap;
	}
	
	/**
	 * Adds a disabled, borderless button as the arrow image between two steps, in the next free
	 * grid cell. Type 0 is the plain connector, 1 the incoming and 2 the outgoing image, and any
	 * other value falls back to the plain connector.
	 */
	private void createConnectorIcon(int type, Alignment alignment){
		Button connectorButton = new Button();
		connectorButton.setEnabled(false);
		switch (type) {
		case 0:
			connectorButton.setIcon(ConnectorStyle.IMG_Mapping_Connector);
			break;
		case 1:
			connectorButton.setIcon(ConnectorStyle.IMG_Mapping_IN);
			break;
		case 2:
			connectorButton.setIcon(ConnectorStyle.IMG_Mapping_OUT);
			break;
		default:
			connectorButton.setIcon(ConnectorStyle.IMG_Mapping_Connector);
			break;
		}
		connectorButton.setStyleName("borderless v-button-borderless");
		sequenceMap.addComponent(connectorButton);
		sequenceMap.setComponentAlignment(connectorButton, alignment);
	}
	
	/**
	 * Bold caption placed in row 1 under its step button.
	 */
	private Label createCaption(String caption){
		Label captionLabel = new Label();
		captionLabel.setText(caption);
		captionLabel.setStyleName("display-label-bold");
		return captionLabel;
	}
	
	/**
	 * Fills nine cells per row: buttons in even columns 0 to 8 of row 0 and connectors in the odd
	 * columns, then captions in row 1 under each button. The empty labels in between keep each
	 * caption aligned under its button.
	 */
	private void createREADFROMChannel(){
		sequenceMap.removeAllComponents();
			
		sequenceMap.addComponent(createButton(RowButton_TargetEventsQueue_Tooltip, ConnectorStyle.IMG_CrossIn_HOV, RowButton_TargetEventsQueue));
		createConnectorIcon(1, Alignment.MIDDLE_CENTER);		
		sequenceMap.addComponent(createButton(RowButtonReadFromChannel_PostMapping_Tooltip, ConnectorStyle.IMG_PostMappingRules_HOV, RowButtonReadFromChannel_PostMapping));
		createConnectorIcon(0, Alignment.MIDDLE_CENTER);
		sequenceMap.addComponent(createButton(RowButtonReadFromChannel_Mapping_Tooltip, ConnectorStyle.IMG_Mapping_HOV, RowButtonReadFromChannel_Mapping));
		createConnectorIcon(0, Alignment.MIDDLE_CENTER);	
		sequenceMap.addComponent(createButton(RowButtonReadFromChannel_DataTransformation_Tooltip, ConnectorStyle.IMG_PreMappingRules_HOV, RowButtonReadFromChannel_DataTransformation));
		createConnectorIcon(0, Alignment.MIDDLE_CENTER);		
		sequenceMap.addComponent(createButton(RowButtonReadFromChannel_Target_Tooltip, null, RowButtonReadFromChannel_Target));
		
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.events.queue")));
		// Empty label fills the connector column so the next caption lands under the next button.
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.post.mapping.rules")));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.mapping")));		
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.pre.mapping.rules")));		
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.target")));
		
		// Sets the first icons and enabled states: with a null command, every step button gets its
		// normal icon and is enabled, except the target button.
		resetREADFROMChannel(null);
	}
	
	/**
	 * For each button, the icon is the pressed variant only when the command equals that button's
	 * command, and the button is enabled only when it is not the one pressed. Any null or
	 * unmatched command leaves all of them normal and enabled. Example:
	 * "RowButtonReadFromChannel_Mapping" gives (4,0) the pressed mapping icon and disables it,
	 * while (0,0), (2,0) and (6,0) stay normal and enabled. The target at (8,0) shows IMG_TargetIn
	 * either way and is always disabled. Call it only on a read-from grid, since the casts fail if
	 * these cells hold labels.
	 */
	public void resetREADFROMChannel(String command){
		((Button) sequenceMap.getComponent(0, 0)).setIcon((command != null && command.equals(RowButton_TargetEventsQueue)?ConnectorStyle.IMG_CrossIn_PRESS:ConnectorStyle.IMG_CrossIn));
		((Button) sequenceMap.getComponent(2, 0)).setIcon((command != null && command.equals(RowButtonReadFromChannel_PostMapping)?ConnectorStyle.IMG_PostMappingRules_PRESS:ConnectorStyle.IMG_PostMappingRules));
		((Button) sequenceMap.getComponent(4, 0)).setIcon((command != null && command.equals(RowButtonReadFromChannel_Mapping)?ConnectorStyle.IMG_Mapping_PRESS:ConnectorStyle.IMG_Mapping));
		((Button) sequenceMap.getComponent(6, 0)).setIcon((command != null && command.equals(RowButtonReadFromChannel_DataTransformation)?ConnectorStyle.IMG_PreMappingRules_PRESS:ConnectorStyle.IMG_PreMappingRules));
		((Button) sequenceMap.getComponent(8, 0)).setIcon((command != null && command.equals(RowButtonReadFromChannel_Target)?ConnectorStyle.IMG_TargetIn:ConnectorStyle.IMG_TargetIn));
		
		((Button) sequenceMap.getComponent(0, 0)).setEnabled(command == null || !command.equals(RowButton_TargetEventsQueue));
		((Button) sequenceMap.getComponent(2, 0)).setEnabled(command == null || !command.equals(RowButtonReadFromChannel_PostMapping));
		((Button) sequenceMap.getComponent(4, 0)).setEnabled(command == null || !command.equals(RowButtonReadFromChannel_Mapping));
		((Button) sequenceMap.getComponent(6, 0)).setEnabled(command == null || !command.equals(RowButtonReadFromChannel_DataTransformation));
		((Button) sequenceMap.getComponent(8, 0)).setEnabled(false);
	}
	
	/**
	 * Lays out ten columns over three rows. The positions resetWRITETOChannel reads are: queue
	 * (0,0), pre-mapping (2,0), mapping (4,0), post-mapping (6,0), target (9,0) and response rules
	 * (7,1).
	 */
	private void createWRITETOChannel(){
		sequenceMap.removeAllComponents();
		
		sequenceMap.add(createButton(RowButton_UserEventErcQueue_Tooltip, ConnectorStyle.IMG_CrossOut_HOV, RowButton_UserEventErcQueue));
		createConnectorIcon(0, Alignment.MIDDLE_LEFT);		
		sequenceMap.add(createButton(RowButtonWriteToChannel_DataTransformation_Tooltip, ConnectorStyle.IMG_PreMappingRules_HOV, RowButtonWriteToChannel_DataTransformation));
		createConnectorIcon(0, Alignment.MIDDLE_CENTER);
		sequenceMap.add(createButton(RowButtonWriteToChannel_Mapping_Tooltip, ConnectorStyle.IMG_Mapping_HOV, RowButtonWriteToChannel_Mapping));
		createConnectorIcon(0, Alignment.MIDDLE_LEFT);	
		sequenceMap.add(createButton(RowButtonWriteToChannel_PostMapping_Tooltip, ConnectorStyle.IMG_PostMappingRules_HOV, RowButtonWriteToChannel_PostMapping));
		createConnectorIcon(0, Alignment.MIDDLE_LEFT);		
		// Columns 7 and 8 of row 0 hold two connectors, plain then outgoing, so the target button
		// lands in column 9 and column 7 sits above the response-rules button.
		createConnectorIcon(2, Alignment.MIDDLE_LEFT);
		sequenceMap.add(createButton(RowButtonWriteToChannel_Target_Tooltip, null, RowButtonWriteToChannel_Target));		
		
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.events.queue")));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.pre.mapping.rules")));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.mapping")));		
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.post.mapping.rules")));
		// The response-rules button takes (7,1) inside the caption row, followed by a top-aligned
		// connector at (8,1) and the target caption at (9,1).
		sequenceMap.add(createButton(RowButtonWriteToChannel_ResponseRules_Tooltip, ConnectorStyle.IMG_ResponseRules_HOV, RowButtonWriteToChannel_ResponseRules));
		createConnectorIcon(0, Alignment.TOP_LEFT);
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.target")));		

		// fill the third row so the last caption lands under the response rules button
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(new Label(""));

		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.pre.response.rules")));

		resetWRITETOChannel(null);
	}
	
	/**
	 * Same pattern as the read-from reset, plus the response-rules button at (7,1). The target at
	 * (9,0) always shows IMG_TargetOutResponse and is always disabled. Example:
	 * "RowButtonWriteToChannel_ResponseRules" gives (7,1) the pressed icon and disables it, while
	 * the other four step buttons stay normal and enabled. Call it only on a write-to grid.
	 */
	public void resetWRITETOChannel(String command){
		((Button) sequenceMap.getComponent(0, 0)).setIcon((command != null && command.equals(RowButton_UserEventErcQueue)?ConnectorStyle.IMG_CrossOut_PRESS:ConnectorStyle.IMG_CrossOut));
		((Button) sequenceMap.getComponent(2, 0)).setIcon((command != null &&  command.equals(RowButtonWriteToChannel_DataTransformation)?ConnectorStyle.IMG_PreMappingRules_PRESS:ConnectorStyle.IMG_PreMappingRules));
		((Button) sequenceMap.getComponent(4, 0)).setIcon((command != null && command.equals(RowButtonWriteToChannel_Mapping)?ConnectorStyle.IMG_Mapping_PRESS: ConnectorStyle.IMG_Mapping));
		((Button) sequenceMap.getComponent(6, 0)).setIcon((command != null && command.equals(RowButtonWriteToChannel_PostMapping)?ConnectorStyle.IMG_PostMappingRules_PRESS:ConnectorStyle.IMG_PostMappingRules));
		((Button) sequenceMap.getComponent(7, 1)).setIcon((command != null && command.equals(RowButtonWriteToChannel_ResponseRules)?ConnectorStyle.IMG_ResponseRules_PRESS:ConnectorStyle.IMG_ResponseRules));
		((Button) sequenceMap.getComponent(9, 0)).setIcon((command != null && command.equals(RowButtonWriteToChannel_Target)?ConnectorStyle.IMG_TargetOutResponse:ConnectorStyle.IMG_TargetOutResponse));

		((Button) sequenceMap.getComponent(0, 0)).setEnabled(command == null || !command.equals(RowButton_UserEventErcQueue));
		((Button) sequenceMap.getComponent(2, 0)).setEnabled(command == null || !command.equals(RowButtonWriteToChannel_DataTransformation));
		((Button) sequenceMap.getComponent(4, 0)).setEnabled(command == null || !command.equals(RowButtonWriteToChannel_Mapping));
		((Button) sequenceMap.getComponent(6, 0)).setEnabled(command == null || !command.equals(RowButtonWriteToChannel_PostMapping));
		((Button) sequenceMap.getComponent(7, 1)).setEnabled(command == null || !command.equals(RowButtonWriteToChannel_ResponseRules));
		((Button) sequenceMap.getComponent(9, 0)).setEnabled(false);
	}
	
	/**
	 * Thirteen cells per row: buttons at even columns 0 to 12 and connectors at odd columns, in
	 * the order queue, sync, cache, post-mapping, mapping, pre-mapping and target. Captions follow
	 * in row 1 under each button.
	 */
	private void createRECONCILIATIONChannel(){
		sequenceMap.removeAllComponents();
		
		sequenceMap.add(createButton(RowButton_TargetEventsQueue_Tooltip, ConnectorStyle.IMG_CrossIn_HOV, RowButton_TargetEventsQueue));
		createConnectorIcon(1, Alignment.MIDDLE_CENTER);	
		// The sync button gets a command and the shared listener, but resetRECONCILIATIONChannel
		// keeps it disabled with the same icon in every state.
		sequenceMap.add(createButton(RowButtonReconciliationChannel_Sync_Tooltip, null, RowButtonReconciliationChannel_Sync));
		createConnectorIcon(0, Alignment.MIDDLE_CENTER);	
		sequenceMap.add(createButton(RowButtonReconciliationChannel_CachedData_Tooltip, ConnectorStyle.IMG_Cache_HOV, RowButtonReconciliationChannel_CachedData));
		createConnectorIcon(0, Alignment.MIDDLE_CENTER);	
		sequenceMap.add(createButton(RowButtonReconciliationChannel_PostMapping_Tooltip, ConnectorStyle.IMG_PostMappingRules_HOV, RowButtonReconciliationChannel_PostMapping));
		createConnectorIcon(0, Alignment.MIDDLE_CENTER);	
		sequenceMap.add(createButton(RowButtonReconciliationChannel_Mapping_Tooltip, ConnectorStyle.IMG_Mapping_HOV, RowButtonReconciliationChannel_Mapping));
		createConnectorIcon(0, Alignment.MIDDLE_CENTER);	
		sequenceMap.add(createButton(RowButtonReconciliationChannel_DataTransformation_Tooltip, ConnectorStyle.IMG_PreMappingRules_HOV, RowButtonReconciliationChannel_DataTransformation));
		createConnectorIcon(0, Alignment.MIDDLE_CENTER);	
		sequenceMap.add(createButton(RowButtonReconciliationChannel_Target_Tooltip, null, RowButtonReconciliationChannel_Target));		
		
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.events.queue")));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.sync")));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.cache")));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.post.mapping.rules")));		
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.mapping")));		
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.pre.mapping.rules")));
		sequenceMap.addComponent(new Label(""));
		sequenceMap.addComponent(createCaption(Messages.getString("button.sequence.map.target")));
		
		resetRECONCILIATIONChannel(null);
	}
	
	/**
	 * Only the queue, cache, post-mapping, mapping and pre-mapping buttons toggle. The pressed one
	 * gets its pressed icon and is disabled, e.g. "RowButtonReconciliationChannel_CachedData" puts
	 * IMG_Cache_PRESS on (4,0). Sync (2,0) and target (12,0) keep one icon and are always
	 * disabled. Call it only on a reconciliation grid.
	 */
	public void resetRECONCILIATIONChannel(String command){
		((Button) sequenceMap.getComponent(0, 0)).setIcon((command != null && command.equals(RowButton_TargetEventsQueue)?ConnectorStyle.IMG_CrossIn_PRESS:ConnectorStyle.IMG_CrossIn));
		((Button) sequenceMap.getComponent(2, 0)).setIcon((command != null && command.equals(RowButtonReconciliationChannel_Sync)?ConnectorStyle.IMG_Sync:ConnectorStyle.IMG_Sync));
		((Button) sequenceMap.getComponent(4, 0)).setIcon((command != null && command.equals(RowButtonReconciliationChannel_CachedData)?ConnectorStyle.IMG_Cache_PRESS:ConnectorStyle.IMG_Cache));
		((Button) sequenceMap.getComponent(6, 0)).setIcon((command != null && command.equals(RowButtonReconciliationChannel_PostMapping)?ConnectorStyle.IMG_PostMappingRules_PRESS:ConnectorStyle.IMG_PostMappingRules));
		((Button) sequenceMap.getComponent(8, 0)).setIcon((command != null && command.equals(RowButtonReconciliationChannel_Mapping)?ConnectorStyle.IMG_Mapping_PRESS:ConnectorStyle.IMG_Mapping));
		((Button) sequenceMap.getComponent(10, 0)).setIcon((command != null && command.equals(RowButtonReconciliationChannel_DataTransformation)?ConnectorStyle.IMG_PreMappingRules_PRESS:ConnectorStyle.IMG_PreMappingRules));
		((Button) sequenceMap.getComponent(12, 0)).setIcon((command != null && command.equals(RowButtonReconciliationChannel_Target)?ConnectorStyle.IMG_TargetIn:ConnectorStyle.IMG_TargetIn));
		
		((Button) sequenceMap.getComponent(0, 0)).setEnabled(command == null || !command.equals(RowButton_TargetEventsQueue));
		((Button) sequenceMap.getComponent(2, 0)).setEnabled(false);
		((Button) sequenceMap.getComponent(4, 0)).setEnabled(command == null || !command.equals(RowButtonReconciliationChannel_CachedData));
		((Button) sequenceMap.getComponent(6, 0)).setEnabled(command == null || !command.equals(RowButtonReconciliationChannel_PostMapping));
		((Button) sequenceMap.getComponent(8, 0)).setEnabled(command == null || !command.equals(RowButtonReconciliationChannel_Mapping));
		((Button) sequenceMap.getComponent(10, 0)).setEnabled(command == null || !command.equals(RowButtonReconciliationChannel_DataTransformation));
		((Button) sequenceMap.getComponent(12, 0)).setEnabled(false);
	}

	/**
	 * Replaces the lower half of the split panel; a null argument puts in a new empty ContentPane,
	 * so the lower slot is never left empty.
	 */
	public void setBottomPane(Component c) {
		splitPane.setSecondComponent(c == null ? new ContentPane() : c);
	}

	/**
	 * Does nothing; in this class the button row changes only through the reset methods, and the
	 * lower content only through setBottomPane.
	 */
	@Override
	public void refresh() {

	}

	/**
	 * Does nothing with the given bean; all setup happens in the constructor.
	 */
	@Override
	public void init(AbstractBean ab) {

	}

	/**
	 * Does nothing; the button states are cleared by calling the matching reset method with null.
	 */
	@Override
	public void clear() {

	}

	/**
	 * The command string is both the button's id and its action command, so the shared listener
	 * reads back the same string the reset methods compare against. The icon is set by the reset
	 * method, which each create method calls once the row is filled.
	 */
	private Button createButton(String tooltip, ThemeResource iconImage, String command) {
		Button button = new Button();
		button.setId(command);
		button.setToolTipText(tooltip);
		button.addStyleName("borderless");
		button.addStyleName("icon-only");
		button.addStyleName("igi-reset-padding");
		button.setActionCommand(command);
		button.addActionListener(mainActionProcessor);
		return button;
	}

}
