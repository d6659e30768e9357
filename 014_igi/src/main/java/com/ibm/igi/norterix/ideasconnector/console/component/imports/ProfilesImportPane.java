/*
 * Builds a profile-import panel from several parts: a label naming the file filter, a
 * ProfilesFileUploadPane selector, and three single-button radio groups (profile, language pack,
 * attribute mapping). It also adds a fixed, disabled type field and a progress bar that starts
 * hidden. Because each option lives in its own ButtonGroup, toggleButtonGroup clears the other
 * groups when one changes. Callers read getUploadType for the chosen id and pass it to
 * setProgressBarCaption, which picks the progress and complete captions. updateProgressBar then
 * turns set progress values into captions and pushes each change to the browser. The caption
 * fields are state shared between these calls.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.imports;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.ProfilesFileUploadPane;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;

import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ProfilesImportPane extends DefaultPMPane  {

    public static final String COPYRIGHT =
          "Licensed Materials - Property of Example Corp\n"
        + "5725-T18\n"
        + "(C)Copyright Example Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 2317951919824969713L;

	private ProfilesFileUploadPane fileUploadPane;

	protected Column uploadColumn;

	private FilenameFilter filter;
	
	/**
	 * The group list is walked by toggleButtonGroup; radioLabelMap maps each button's shown label
	 * to its id.
	 */
	private ArrayList<ButtonGroup> radioGroupList;
    private HashMap<String, String> radioLabelMap;
    
    private ButtonGroup radioGroupProfile;
    /**
     * The ids "0", "1" and "2" are both component ids and the values that getUploadType returns.
     */
    private String ID_RADIO_PROFILE = "0";
    
    private ButtonGroup radioGroupLangPack;
    private String ID_RADIO_LANGPACK = "1";
    
    private ButtonGroup radioGroupAttributeMapping;
    private String ID_RADIO_ATTRMAPPING = "2";

    private Label labelType;
    private SelectField fieldType;
    
    private ButtonGroup.RadioButton radioProfile;
    private ButtonGroup.RadioButton radioLangPack;
    private ButtonGroup.RadioButton radioAttributeMapping;
    
    private final String EVENT_SELECT_PROFILE = "EVENT_SELECT_PROFILE";
    private final String EVENT_SELECT_LANGPACK = "EVENT_SELECT_LANGPACK";
    private final String EVENT_SELECT_ATTRIBUTE_MAPPING = "EVENT_SELECT_ATTRIBUTE_MAPPING";
    
    /**
     * Initial, timeout and error captions are set in the constructor. Progress and complete are
     * set by setProgressBarCaption. The error caption can be replaced by
     * setProgressBarErrorMessage.
     */
    private final String messageImportInitial;
    private String messageImportProgress;
    private String messageImportComplete;
    private final String messageImportTimeout;
    private String messageImportError;
    
	@SuppressWarnings("unused")
	private IModel model;

	private Ctrl ctrl;

	public ProfilesImportPane(IModel model, Ctrl ctrl, FilenameFilter filter) {
		super();
		this.ctrl = ctrl;
		this.model = model;

		this.filter = filter;
    	// initComponent runs before the caption fields are set, so it reads the initial caption
    	// from Messages directly.
    	setMainScreen(initComponent());
    	
        messageImportInitial = Messages.getString("manage.profiles.import.initial");
        messageImportTimeout = Messages.getString("manage.profiles.import.timeout");
        messageImportError = Messages.getString("manage.profiles.import.error.upload");
	
	}

	public Component initComponent(){

		uploadColumn = new Column();
		uploadColumn.setHeight(97, Sizeable.Unit.PERCENTAGE);

		try {

			Grid uploadFileRow = new Grid(1,2);
			uploadFileRow.setWidth(new Extent(95,Extent.PERCENT));
			uploadFileRow.setStyleName("import-rule");
			Label label = new Label(
					Messages.getFormattedString(
						"manage.profiles.import.message",
						new String[] {String.valueOf(filter)} ) );
			label.setStyleName("display-label-bold");
			uploadColumn.add(label);
			uploadColumn.setComponentAlignment(label, Alignment.TOP_LEFT);

			fileUploadPane = new ProfilesFileUploadPane(null,this,ctrl,filter);
			fileUploadPane.setWidth(230,Sizeable.Unit.PIXELS);
			
			uploadFileRow.add(fileUploadPane.getUploadSelect());

			uploadColumn.add(uploadFileRow);
			
			// Must exist before the addRadioGroup methods run, since each of them adds to the list
			// and the map.
			radioGroupList = new ArrayList<ButtonGroup>();
			radioLabelMap = new HashMap<String, String>();
						
			addRadioGroupProfile();
			addRadioGroupLangPack();
			addRadioGroupAttributeMapping();
			
			// Profile is chosen by default, so getUploadType returns "0" until the user picks
			// another option.
			radioProfile.setSelected(true);
		
	        ProgressBar pb = new ProgressBar();
	        pb.setId("importProgressBar");
	        pb.setWidth(100,Sizeable.Unit.PERCENTAGE);
	        pb.setCaption(Messages.getString("manage.profiles.import.initial"));
			uploadColumn.add(pb);
			// Added and then hidden, so lookups by id find the bar later.
			hideProgressBar();
			uploadColumn.setVisible(true);

		} catch (Exception e) {
			// Failures are logged and shown as a generic backend error dialog; the column is
			// returned anyway.
			logger.error("Error during create upload pane", e);
			Util.showExceptionDialog(new BackendException(0));
		}	

		return uploadColumn;

	}

	public String getFileNamePath() {
			
		if (fileUploadPane != null)	{
		    return fileUploadPane.getFileNamePath();
		} else {
			return null;
		}

	}

	public void hideProgressBar() {
		ProgressBar pb= (ProgressBar)uploadColumn.getComponent("importProgressBar");		
		pb.setVisible(false);
	}
	public void showProgressBar() {
		ProgressBar pb= (ProgressBar)uploadColumn.getComponent("importProgressBar");		
		pb.setVisible(true);
	}
	public void updateProgressBar(float progress) {
		// The bar is replaced by a new one with the same id rather than changed in place.
		ProgressBar oldPB= (ProgressBar)uploadColumn.getComponent("importProgressBar");
		ProgressBar newPB = new ProgressBar();
		newPB.setValue(progress);
		newPB.setWidth(100,Sizeable.Unit.PERCENTAGE);
		newPB.setId("importProgressBar");
		
		// Exact float matches choose the caption: 0 gives error, 0.25 initial, 0.90 timeout and 1
		// complete, and any other value gives progress. For example, 0.5 shows
		// messageImportProgress, so callers must pass these exact values to get the special
		// captions.
		if (progress == 0) {
			newPB.setCaption(messageImportError); 
		} else if (progress == 0.25f) {
			newPB.setCaption(messageImportInitial); 
		} else if (progress == 0.90f ) {
			newPB.setCaption(messageImportTimeout);
		} else if (progress == 1 ) {
			newPB.setCaption(messageImportComplete); 
		} else {
			newPB.setCaption(messageImportProgress);
		}
		uploadColumn.replaceComponent(oldPB, newPB);
		
		this.getUI();
		// push sends the pending change to the browser at once, so each step shows while the
		// import runs.
		UI.getCurrent().push();

	}

	public void clear() {


	}

	public void init(AbstractBean ab) {

	
	}

 
	public void refresh() {


	}
	
	private void addRadioGroupProfile() {
		radioGroupProfile = new ButtonGroup();
		// The lambda is cast to an intersection type so that the listener can be serialized along
		// with the component.
		radioGroupProfile.addValueChangeListener((HasValue.ValueChangeListener  & Serializable)event -> toggleButtonGroup(event));
		this.uploadColumn.add(radioGroupProfile);		
		radioProfile = new ButtonGroup.RadioButton(radioGroupProfile, Messages.getString("manage.profiles.import.profile"));
		radioProfile.setStyleName("display-label-bold");
		radioProfile.setId(ID_RADIO_PROFILE);
		radioProfile.setActionCommand(EVENT_SELECT_PROFILE);
		radioGroupProfile.addButton(radioProfile);
		
		radioGroupList.add(radioGroupProfile);
		// Keyed by label, because toggleButtonGroup looks up the event value in this map to get
		// the id.
		radioLabelMap.put (Messages.getString("manage.profiles.import.profile"), ID_RADIO_PROFILE);
		
		// The type row holds a spacer, a bold label and the select field.
		Grid gridSelectType = new Grid(4, 1);
		gridSelectType.setWidth(new Extent(95,Extent.PERCENT));
		gridSelectType.setColumnWidth(0, new Extent(30, Extent.PX));
		gridSelectType.setColumnWidth(1, new Extent(30, Extent.PX));
		gridSelectType.setColumnWidth(2, new Extent(150, Extent.PX));
		gridSelectType.setColumnWidth(3, new Extent(150, Extent.PX));
		
    	// An HTML non-breaking space fills the first cell as a spacer.
    	gridSelectType.add(new com.vaadin.ui.Label("&nbsp;", ContentMode.HTML));
		labelType = new Label(Messages.getString("manage.profiles.import.type"));
		labelType.setStyleName("display-label-bold");
		gridSelectType.add(labelType);
		
		// This is the only choice, and the field is disabled so it cannot be changed; getFieldType
		// returns the same fixed text.
		fieldType =  new SelectField(new String[] {"Identity Brokerage"});
		fieldType.setStyleName("Default.SelectField");
		fieldType.setWidth(100,Sizeable.Unit.PERCENTAGE);
		fieldType.setEnabled(false);
		fieldType.setNullSelectionAllowed(true);
		fieldType.setNullSelectionItemId("Identity Brokerage");
		gridSelectType.add(fieldType);
		
		this.uploadColumn.add(gridSelectType);
	}
	
	private void addRadioGroupLangPack() {
		
		radioGroupLangPack = new ButtonGroup();		
		radioGroupLangPack.addValueChangeListener((HasValue.ValueChangeListener  & Serializable)event -> toggleButtonGroup(event));		
		this.uploadColumn.add(radioGroupLangPack);
		
		radioLangPack = new ButtonGroup.RadioButton(radioGroupLangPack, Messages.getString("manage.profiles.import.langpack"));
		radioLangPack.setStyleName("display-label-bold");
		radioLangPack.setId(ID_RADIO_LANGPACK);
		radioLangPack.setActionCommand(EVENT_SELECT_LANGPACK);
		radioGroupLangPack.addButton(radioLangPack);

		radioGroupList.add(radioGroupLangPack);
		radioLabelMap.put (Messages.getString("manage.profiles.import.langpack"), ID_RADIO_LANGPACK);

	}
	
	private void addRadioGroupAttributeMapping() {
		
		radioGroupAttributeMapping = new ButtonGroup();	
		radioGroupAttributeMapping.addValueChangeListener((HasValue.ValueChangeListener  & Serializable)event -> toggleButtonGroup(event));		
		this.uploadColumn.add(radioGroupAttributeMapping);
		
		radioAttributeMapping = new ButtonGroup.RadioButton(radioGroupAttributeMapping, Messages.getString("manage.profiles.import.attributemapping"));
		radioAttributeMapping.setStyleName("display-label-bold");
		radioAttributeMapping.setId(ID_RADIO_ATTRMAPPING);
		radioAttributeMapping.setActionCommand(EVENT_SELECT_ATTRIBUTE_MAPPING);
		radioGroupAttributeMapping.addButton(radioAttributeMapping);
		
		radioGroupList.add(radioGroupAttributeMapping);
		radioLabelMap.put (Messages.getString("manage.profiles.import.attributemapping"), ID_RADIO_ATTRMAPPING);
	}
		
	// Clears the radio groups whose buttons do not match the selected option
	private void toggleButtonGroup(HasValue.ValueChangeEvent event) {
		
		// When the new value is a known label, every group holding a button whose id differs from
		// that label's id is set to null. For example, picking the language pack (id "1") clears
		// the profile and attribute-mapping groups. A null value maps to no id, so clearing a
		// group does nothing further.
		if (event != null) {
			String id = radioLabelMap.get(event.getValue());     	
			if (id != null) {
				for (ButtonGroup bg: radioGroupList) {
					for (ButtonGroup.RadioButton radioButton : bg.getButtons()) {
						if (id != radioButton.getId()) {
		                    bg.setValue(null);  
						}
					}
				}
			}
		}
	}
	
	public String getUploadType() {
	
		String uploadType;
    	
		// Buttons are checked in a fixed order. When none is selected, the localized error text is
		// returned instead of an id, so callers should compare the result with the ids.
		if (radioProfile.isSelected()) {
			uploadType = radioProfile.getId();
		} else if (radioLangPack.isSelected()) {
			uploadType = radioLangPack.getId();
		} else if (radioAttributeMapping.isSelected()) {
			uploadType = radioAttributeMapping.getId();
		} else {
			uploadType = Messages.getString("manage.profiles.import.error.upload.selection");
		}
		return uploadType;
	}

	public void setProgressBarCaption(String uploadType) {
		
		// uploadType must not be null; any value other than the three ids, such as the error text,
		// leaves both captions unchanged.
		if (uploadType.equals(ID_RADIO_PROFILE)) {
			messageImportProgress = Messages.getString("manage.profiles.import.profile.progress");
			messageImportComplete = Messages.getString("manage.profiles.import.profile.complete");

		} else if (uploadType.equals(ID_RADIO_LANGPACK)) {
			messageImportProgress = Messages.getString("manage.profiles.import.langpack.progress");
			messageImportComplete = Messages.getString("manage.profiles.import.langpack.complete");
		
		} else if (uploadType.equals(ID_RADIO_ATTRMAPPING)) {
			messageImportProgress = Messages.getString("manage.profiles.import.attributemapping.progress");
			messageImportComplete = Messages.getString("manage.profiles.import.attributemapping.complete");
		}
		
	}

	public void setProgressBarErrorMessage(String errorMessage) {
		
		// Replaces the caption used when updateProgressBar receives 0.
		messageImportError = errorMessage;
	}
	
	public String getFieldType() {
		
		// The same fixed value as the only item in fieldType.
		return "Identity Brokerage";
	}

}
