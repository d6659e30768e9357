package com.ibm.igi.crossideas.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.SignoffPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.crossideas.certification.bean.DurationBean;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestation;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.norterix.certification.model.user.MdExclusion;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupContentTable;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupValuesTable;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CampaignDetailsPane extends DefaultDetailPane {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
	    + "(C)Copyright IBM Corp. 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = -5557710180076208044L;
    /**
     * Action command set on fieldType; selectFieldEvent compares against it to rebuild the
     * template list when the type changes.
     */
    private final String EVENT_TYPE = "EVENT_TYPE";
    private final String EVENT_SIGNOFF = "EVENT_SIGNOFF";
    private TextField fieldNome;
    private TextArea fieldDescrizione;
    /**
     * Holds TemplateBean items in name order, shown through the cell renderer set in
     * createCampaignDetail; on save the selected item's "ID" attribute becomes the campaign's
     * template_id.
     */
    private SelectField fieldDataSet;
    /**
     * Enables sfExcludeSince while ticked; when unticked on save, both duration properties are
     * saved as null.
     */
    private CheckBox cbUserExclusion;
    /**
     * Its items are the keys of durationMap, so a selected label can be turned back into a value
     * and type pair.
     */
    private SelectField sfExcludeSince;
    /**
     * Five localized type labels in a fixed order: 0 user, 1 OU, 2 risk, 3 entitlement, 4 account.
     * selectType maps stored codes to these indexes, while save matches the label text.
     */
    private SelectField fieldType;
    private CheckBox cbRevocationNotes;
    private CheckBox cbRevocationNotes_allowFreeText;
    private CheckBox cbAllowBulkOperation;
    private CheckBox cbShowProgressBarStats;
    /**
     * Holds the name of a lookup content chosen in the lookup dialog; it is saved as the
     * NOTE_LOOKUP property and mirrored in the tooltip.
     */
    private TextField fieldRevocationNotes;
    private Button selectRevocationLookupButton;
    private Button cleanRevocationLookupButton;
    /**
     * Index 0 automatic, 1 by user, 2 end of campaign; save stores the selected index as the
     * sign-off value, and selectSignOff maps a stored value back to an index.
     */
    private SelectField fieldSignOff;
    /**
     * Shown by viewAttestationDetail only when the campaign state is above zero; it stays hidden
     * for a new campaign.
     */
    private Group activityDetails;
    private Label adStartDate;
    private Label adEndDate;
    private Label adCertSO;
    private Label adEntitySO;
    private Label adWorking;
    /**
     * Has no text until viewAttestationDetail sets it, because its wording depends on the sign-off
     * policy.
     */
    private Label lblCertSO;
    private Label lblEntitySO;
    private Group notes;
    /**
     * Sorted template beans from the last buildListDataSetModel call; each call replaces the list.
     */
    private ArrayList<Object> hashTemplate;
    private AttestationBean attestationBean;
    /**
     * Keyed by property name (NOTE_MANDATORY, NOTE_LOOKUP, EXCLUDE_REVIEWED_DURATION and so on).
     * The constructor and loadProps never leave it null, while initProperties and initAll store
     * whatever map they are given.
     */
    private HashMap<String, AttestationPropBean> attestationProps;
    /**
     * Non-null after loadProps could not read the properties; the save command refuses to run
     * while it is set, and each init method resets it.
     */
    private ExceptionConsole loadError;
    private final Ctrl ctrl;
    /**
     * Maps each displayed duration label to its value and type pair; getDuration builds it, save
     * reads from it and obtainKey searches it.
     */
    private HashMap<String, DurationBean> durationMap;
    /**
     * Queried by buildListDataSetModel for the templates of the selected campaign type.
     */
    private final IModel mdTemplate;
    /**
     * When false, refresh disables the inputs through isEditableMode after filling them.
     */
    private final boolean isEditable;
    /**
     * Selected type index kept as a string, such as "1" for OU; a type event compares the new
     * index with it to tell a real change from a reselection.
     */
    private String oldAttestationType;
    
    /**
     * Set by a type change and read on save to clear the four default-reviewer fields of the bean.
     */
    private boolean resetDefReviewer=false;
    
    /**
     * Action commands of the two buttons beside fieldRevocationNotes, both handled by
     * mainActionProcessor.
     */
    private final String EVENT_REVOCATION_SELECT_LOOKUP = "EVENT_REVOCATION_SELECT_LOOKUP";
    private final String EVENT_REVOCATION_CLEAR_LOOKUP = "EVENT_REVOCATION_CLEAR_LOOKUP";

    /**
     * Starts with an empty property map, so the form shows defaults until init or initProperties
     * supplies one.
     */
    public CampaignDetailsPane( Ctrl ct, boolean isEditable ) {

		this( ct, new HashMap<String, AttestationPropBean>(), isEditable );
    }

    public CampaignDetailsPane( Ctrl ct, HashMap<String, AttestationPropBean> attestationProps, boolean isEditable ) {
		
    	super( isEditable );
    	
		this.ctrl = ct;
		
		this.mdTemplate = new MdTemplate();
		
		this.attestationProps = attestationProps;
		if (this.attestationProps == null) {
			this.attestationProps = new HashMap<String, AttestationPropBean>();
		}
		
		// mainActionProcessor is already assigned here because instance field initializers run
		// right after super(...) returns, before the rest of this constructor body.
		setBottonRow( mainActionProcessor, 0, true );
		this.isEditable = isEditable;
		// Builds the layout and fills the select models; the type starts at index 0, so the first
		// template list holds user-type templates.
		setMainScreen( createCampaignDetail() );
		// Clears the shared edit flag once the form is built, as refresh and the save branch also
		// do.
		InspectEdit.setEdit( false );
    }
	
    /**
     * Handles four commands: "salva" validates and saves, "annulla" cancels, and the two
     * revocation commands open the lookup dialog or empty the lookup field.
     */
    ActionListener mainActionProcessor = new ActionListener() {
	private static final long serialVersionUID = 1939095219612677668L;
	
	@Override
	public void actionPerformed( ActionEvent e ) {
	    BeanList<UserBean> exclusionList;
	    String command = e.getActionCommand();
	    if (command.equals( "salva" )) {
		// Properties that failed to load are not overwritten with the defaults shown instead.
		if (loadError != null) {
			Util.showExceptionDialog(loadError);
			return;
		}
		// With no bean nothing is saved, but the edit flag is still cleared below.
		if (attestationBean != null) {
		    BeanList<AttestationPropBean> propBean = new BeanList<AttestationPropBean>();
			// to check if the type changed we need to delete the exclusion list
		    Integer previousType = attestationBean.getType();
		    
		    // Only null or exactly empty text is refused; a name of spaces passes.
		    if( fieldNome.getText() == null || fieldNome.getText().equals("")){
		    	
		    	Util.showMessageDialog(Messages.getString( "campaign.details.name.empty" ));
		    	return;
		    }
		    
		    attestationBean.setName( fieldNome.getText() );
		    attestationBean.setDescription( fieldDescrizione.getText() );
		    // The index is stored only for now; the type code derived from the label replaces it a
		    // few lines below.
		    attestationBean.setType( fieldType.getSelectedIndex() );
		    if (attestationBean.getStartDate() == null) {
		    	attestationBean.setStartDate( Calendar.getInstance().getTime() );
		    }

		    String typeItem = (String) fieldType.getSelectedItem();
		    // Stays 0 if the selected label matches none of the five keys. Example: the account
		    // label gives ACCOUNT's code.
		    int type = 0;
			
			if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.ou" ) ) ) {
				type = AttestationTypes.OU_ENTITLEMENT.getValue();
			}
			else if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.user" ) ) ) {
				type = AttestationTypes.PERSON_ENTITLEMENT.getValue();
			}
			else if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.risk" ) ) ) {
				type = AttestationTypes.PERSON_REMEDIATION.getValue();
			}
			else if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.entitlement" ) ) ){
				type = AttestationTypes.ENTITLEMENT.getValue();
			}
			else if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.account" ) ) ){
				type = AttestationTypes.ACCOUNT.getValue();
			}
		    
		    exclusionList = null;
		    // A new bean with a null type never gets the list; a saved OU campaign switched to
		    // account does, and the empty list is sent as a third element.
		    if ( (previousType != null) && (previousType.intValue() != type) ) {
				exclusionList = new BeanList<UserBean>();
		    }

		    attestationBean.setType( type );
		    int index = 0;
			// The type name, id and description are cleared so they no longer describe the
			// previous type.
			attestationBean.setAttestationtype_name( null );
			attestationBean.setAttestationtype_id( null );
			attestationBean.setAttestationtype_description( null );
			
			// The CampaignName combo box contains a name and id as a TemplateBean obj (hashTemplate), used to choose the template_id for the campaign
			
			if (fieldDataSet.getSize() == 0) {		
				Util.showMessageDialog(Messages.getString( "campaign.details.template.empty" ));				
				return;
			}		
			
			index = fieldDataSet.getSelectedIndex();		
			Object obj = fieldDataSet.getSelectedItem();
			
			// Refused only when the selection is at or before index 0 and carries no name. When no
			// template exists the list holds one blank TemplateBean at index 0, so saving stops
			// here; a named template at index 0 passes.
			if ( (index <= 0) && ( (obj == null) || ( ((TemplateBean)obj).getName() == null || ((TemplateBean)obj).getName().trim().isEmpty() ))){
					Util.showMessageDialog( Messages.getString( "campaign.details.template.empty" ) );
					
					return;
			}
			else {
				AbstractBean aB_tipo = (AbstractBean) fieldDataSet.getSelectedItem();

				// The selected item is a TemplateBean, and its "ID" attribute is cast to Long.
				attestationBean.setTemplate_id( (Long) aB_tipo.getAttribute( "ID" ) );
			}

			// The index is saved as is, so the item order in getSignOffModel has to agree with how
			// selectSignOff maps stored values back.
			attestationBean.setSignOff( fieldSignOff.getSelectedIndex() );
			// resetDefReviewer is set only by selectFieldEvent when the type changes.
			// viewAttestationDetail sets it back to false when a campaign is displayed.
			if (resetDefReviewer) {
				//we have to reset default reviewer because we changed the type
				attestationBean.setReviewerDef_id(null);
				attestationBean.setReviewerDef_code(null);
				attestationBean.setReviewerDef_name(null);
				attestationBean.setReviewerDef_surname(null);
			}
			//we have to createa an Object which contains all the changes
			ArrayList<Object> toSave = new ArrayList<Object>(2);
		
			
			// Flags are saved as "1" or "0"; viewAttestationDetail treats any value but "0" as
			// ticked for these two notes.
			propBean.add(new AttestationPropBean("NOTE_MANDATORY",cbRevocationNotes.isSelected()?"1":"0"));
			propBean.add(new AttestationPropBean("NOTE_ALLOW_FREE_TEXT",cbRevocationNotes_allowFreeText.isSelected()?"1":"0"));
			// After the clear button this is an empty string, not null.
			propBean.add(new AttestationPropBean("NOTE_LOOKUP",fieldRevocationNotes.getValue()));
			// With the box unticked, get(null) finds no entry and both duration properties are
			// null. Example: the two-month label gives DurationBean("2","1"), saved as value "2"
			// and type "1".
			DurationBean appo = durationMap.get(cbUserExclusion.isSelected() ? sfExcludeSince.getSelectedItem(): null);
			propBean.add(new AttestationPropBean("EXCLUDE_REVIEWED_DURATION",appo!=null ? appo.getValue() : null));
			propBean.add(new AttestationPropBean("EXCLUDE_REVIEWED_DURATION_TYPE",appo!=null ? appo.getType(): null));			
			propBean.add(new AttestationPropBean("ALLOW_BULK_OPERATION", cbAllowBulkOperation.isSelected() ? "1" : "0"));  
			propBean.add(new AttestationPropBean("SHOW_PROGRESSBAR_STATS", cbShowProgressBarStats.isSelected() ? "1" : "0"));			
			toSave.add(attestationBean);
			toSave.add(propBean);
			if (exclusionList != null) {
				toSave.add(exclusionList);
			}
			// All validation has passed by this point; every earlier return skips both this call
			// and the edit-flag reset.
			ctrl.execute( "saveCampaign", toSave);			
		}

		InspectEdit.setEdit( false );

	    }
	    else if (command.equals( "annulla" )) {
		cancel();
	    }
	    else if (command.equals(EVENT_REVOCATION_SELECT_LOOKUP)) {
			// Builds a read-only picker: lookup definitions on one side and the values of the one
			// selected on the other, inside a two-button dialog.
			final ContentPane lookupContent = new ContentPane();
			lookupContent.setRenderedInMD2(true);

			final RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);

			// Empties the pane the controller was given, so the split pane added below is its only
			// content.
			lookupContent.removeAllComponents();
			//impostare filtro sulla definizione della lista
			LookupContentTable contentTable=lookupCtrl.getLookupContentTable();
			// Preselects the lookup already chosen, if any, so the dialog opens on it.
			if (null!=fieldRevocationNotes.getValue() && !"".equals(fieldRevocationNotes.getValue())) {
				contentTable.setPreselectedBean(fieldRevocationNotes.getValue());
			}
			contentTable.setColumnHeader("content", Messages.getString("campaign.details.notes.lookup.name"));

			contentTable.disabilitaAdd();
			contentTable.disabilitaRemove();
			contentTable.setRenderedInMD2(true);
			// Shows four definitions per page so the table fits the 500-pixel dialog.
			contentTable.getNavigationRow().updateMaxRecordsDisplayedInPage(4);

			LookupValuesTable valuesTable=lookupCtrl.getLookupValuesTable();
			valuesTable.disabilitaAdd();
			valuesTable.disabilitaRemove();
			valuesTable.removeFilterBtn();
			valuesTable.setColumnHeader("VALUE", Messages.getString("campaign.details.notes.lookup.comments"));
			valuesTable.hideColumn("INTERNALVALUE");
			valuesTable.hideColumn("DESCRIPTION");
			// Values are only for viewing; the choice comes from the content table alone.
			valuesTable.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);

			TwoVerticalPane split;

			// Right-to-left locales put the values table first and move the divider from 350 to
			// 450 pixels.
			if(BIDIUtils.isRTLLocale()) {
				split = new TwoVerticalPane(valuesTable, contentTable, 450, BIDIUtils.isRTLLocale(lookupContent.getLocale()));
			} else {
				split = new TwoVerticalPane(contentTable, valuesTable, 350, BIDIUtils.isRTLLocale(lookupContent.getLocale()));
			}

			split.setSizeFull();

			lookupContent.add(split);		

			//Open dialog.........
			MD2 md = new MD2(Messages.getString("campaign.notes.lookup"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, lookupContent){

				private static final long serialVersionUID = -5332857377192407336L;

				@Override
				public void OK() {

					// Nothing is saved here: with no row selected the field keeps its text, and
					// the dialog closes in both cases; the choice reaches the server only on save.
					RightsLookupBean lookupBean=(RightsLookupBean)lookupCtrl.getLookupContentTable().getSelectedBean();

					if(null != lookupBean){
						String lookupName = lookupBean.getContent(); 
						fieldRevocationNotes.setText(lookupName);
						fieldRevocationNotes.setDescription(lookupName);
					}

					close();
				}
			};
			md.setWidth(1000);
			md.setHeight(500);
			md.show();
	    } else if (command.equals(EVENT_REVOCATION_CLEAR_LOOKUP)) {
			// Only the field is emptied; NOTE_LOOKUP is written as an empty string on the next
			// save.
			fieldRevocationNotes.setText("");
			fieldRevocationNotes.setDescription("");			
	    }
	}
    };

	private Component createCampaignDetail() {
    	// Lays the form out as label and field pairs in a two-column grid, then places the notes
    	// and activity groups across both columns at the bottom.
    	Column toreturn = new Column();
    	toreturn.setSizeUndefined();
    	toreturn.setWidth( 100.0f, Sizeable.Unit.PERCENTAGE );
    	toreturn.setSpacing(true);
    	
    	// auto layout
    	Grid grid = new Grid( 2, 10 );
    	// Label column against field column at a 1 to 12 width ratio.
    	grid.setColumnExpandRatio(0, 1.0f );
	    grid.setColumnExpandRatio(1, 12.0f );
	    grid.setSizeFull();
	    
	    // name
		Label lblNome = new Label( Messages.getString( "campaign.details.name" ) );
	    lblNome.setStyleName( "display-label-bold" );
	    lblNome.setWidth(150, Sizeable.Unit.PIXELS);
	    grid.add(lblNome);
	    fieldNome = new TextField();	    
	    fieldNome.setWidth( 100.0f, Sizeable.Unit.PERCENTAGE );
	    fieldNome.setStyleName( "Default.TextField" );
	    grid.add( fieldNome );
	    // description
	    Label lblDescrizione = new Label( Messages.getString( "campaign.details.description" ) );
	    lblDescrizione.setStyleName( "display-label-bold" );
	    grid.add( lblDescrizione );
	    fieldDescrizione = new TextArea();	    
	    fieldDescrizione.setWidth( 100.0f, Sizeable.Unit.PERCENTAGE );
	    fieldDescrizione.setStyleName( "Default.TextArea" );
	    grid.add( fieldDescrizione );
	    // type
	    Label lblType = new Label( Messages.getString( "campaign.details.type" ) );
	    lblType.setStyleName( "display-label-bold" );
	    grid.add( lblType );
	    fieldType = new SelectField();
	    fieldType.setTrackEdits( true );
	    fieldType.setStyleName( "Default.SelectField" );
	    fieldType.setActionCommand( EVENT_TYPE );
	    fieldType.addActionListener( selectFieldEvent );
	    grid.add( fieldType );
	    // data set
	    Label lblTemplate = new Label( Messages.getString( "campaign.details.template" ) );
	    lblTemplate.setStyleName( "display-label-bold" );
	    grid.add( lblTemplate );
	    fieldDataSet = new SelectField();
	    fieldDataSet.setTrackEdits( true );	    
	    fieldDataSet.setStyleName( "Default.SelectField" );
	    fieldDataSet.setWidth( 100.0f, Sizeable.Unit.PERCENTAGE );	    
	    // Every item of this select must be a TemplateBean, since the renderer casts it to show
	    // its name.
	    fieldDataSet.setCellRenderer(new ListCellRenderer() {

			public String getListCellRendererComponent( Object value) {
				TemplateBean bean = (TemplateBean) value;
				return bean.getName();
			}
	    });
	    grid.add( fieldDataSet );
	    // Empty label fills the label column so the exclusion row lands in the field column.
	    grid.add(new Label(""));
	    // users exclusion
	    Row row = new Row();
	    row.setSpacing( true );
	    cbUserExclusion = new CheckBox( Messages.getString( "campaign.details.exclude" ) );
	    cbUserExclusion.setStyleName( "display-label-bold" );
	    cbUserExclusion.setSelected( false );
	    cbUserExclusion.setActionCommand("EXCLUDE_REVIEWED_DURATION");
	    cbUserExclusion.addActionListener(selectFieldEvent);
	    row.add( cbUserExclusion );
	    row.setComponentAlignment( cbUserExclusion, Alignment.MIDDLE_CENTER );
	    sfExcludeSince = new SelectField();
	    sfExcludeSince.setTrackEdits( true );
	    sfExcludeSince.setStyleName( "Default.SelectField" );
	    // Stays disabled until cbUserExclusion is ticked; see the EXCLUDE_REVIEWED_DURATION branch
	    // of selectFieldEvent.
	    sfExcludeSince.setEnabled( false );
	    sfExcludeSince.setWidth( 100.0f, Sizeable.Unit.PERCENTAGE );
	    row.add( sfExcludeSince );
	    grid.add( row );
	    // revocation notes
	    notes = new Group();
	    notes.setStyleName("DefaultGroup");
	    notes.setTitle(Messages.getString( "campaign.details.notes" ));
	    Grid revo_notes_details = new Grid(2); 
	    revo_notes_details.setSpacing( true );
	    // NotesLookup
	    Label revonotestemplate = new Label(Messages.getString( "campaign.details.revocationnoteslabel" ));
	    revonotestemplate.setStyleName( "display-label-bold" );
	    revonotestemplate.setWidth(150, Sizeable.Unit.PIXELS);
	    revo_notes_details.add(revonotestemplate);
	    Row	revo_notes_lookup = new Row();
	    revo_notes_lookup.setSpacing( true );
	    // Margins on the right and left only, the order being top, right, bottom, left; the
	    // checkbox row below reuses it.
	    MarginInfo marginInfo = new MarginInfo( false, true, false,	true);
	    revo_notes_lookup.setMargin( marginInfo );
	    fieldRevocationNotes = new TextField();	    
		fieldRevocationNotes.setWidth( 100.0f, Sizeable.Unit.PERCENTAGE );
		fieldRevocationNotes.setWidthOverride(new Extent(370));
	    fieldRevocationNotes.setStyleName( "Default.TextField" );
	    // Not typed into; it changes only through the lookup dialog, the clear button or loaded
	    // properties.
	    fieldRevocationNotes.setEditable(false);
	    revo_notes_lookup.add( fieldRevocationNotes );
	    selectRevocationLookupButton = new Button();
		selectRevocationLookupButton.setStyleName("borderless v-button-borderless");
		selectRevocationLookupButton.setIcon(Styles.IMG_SEARCH_VAADIN);		
		selectRevocationLookupButton.setActionCommand(EVENT_REVOCATION_SELECT_LOOKUP);
		selectRevocationLookupButton.addActionListener(mainActionProcessor);
		selectRevocationLookupButton.setToolTipText(Messages.getString("campaign.notes.lookup"));
		revo_notes_lookup.add(selectRevocationLookupButton);
		cleanRevocationLookupButton = new Button();
		cleanRevocationLookupButton.setStyleName("borderless v-button-borderless");
		cleanRevocationLookupButton.setIcon(Styles.IMG_CLEAR_VAADIN);		
		cleanRevocationLookupButton.setActionCommand(EVENT_REVOCATION_CLEAR_LOOKUP);
		cleanRevocationLookupButton.addActionListener(mainActionProcessor);
		cleanRevocationLookupButton.setToolTipText(Messages.getString("campaign.details.clear.revocationnotes"));
		revo_notes_lookup.add(cleanRevocationLookupButton);
	    revo_notes_details.add(revo_notes_lookup);
	    revo_notes_details.setComponentAlignment(revo_notes_lookup, Alignment.MIDDLE_LEFT);
	    
	    Row revo_notes_row = new Row();
	    revo_notes_row.setSpacing(true);
	    revo_notes_row.setMargin(marginInfo);
	    Label l = new Label("");	    
	    revo_notes_row.add( l );
	    cbRevocationNotes = new CheckBox( Messages.getString( "campaign.details.revocationnotes" ) );
	    cbRevocationNotes.setStyleName( "display-label-bold" );	  
	    cbRevocationNotes.setSelected( false );	  
	    revo_notes_row.add(cbRevocationNotes);
	    revo_notes_row.setComponentAlignment(cbRevocationNotes, Alignment.MIDDLE_RIGHT);
	    Label l1 = new Label("");	    
	    revo_notes_row.add( l1 );
	    cbRevocationNotes_allowFreeText = new CheckBox( Messages.getString( "campaign.details.notes_allowfreetext" ) );
	    cbRevocationNotes_allowFreeText.setStyleName( "display-label-bold" );	  
	    cbRevocationNotes_allowFreeText.setSelected( false );	  
	    revo_notes_row.add(cbRevocationNotes_allowFreeText);
	    revo_notes_row.setComponentAlignment(cbRevocationNotes_allowFreeText, Alignment.MIDDLE_RIGHT);
	    // Blank label cell keeps the checkbox row under the lookup field, not under its label.
	    revo_notes_details.add(new Label(""));
	    revo_notes_details.add( revo_notes_row );
	    
	    notes.add(revo_notes_details);
	    grid.add(new Label(""));	   
	    cbAllowBulkOperation = new CheckBox( Messages.getString( "campaign.details.allowbulkoperation" ));
	    cbAllowBulkOperation.setStyleName( "display-label-bold" );
	    cbAllowBulkOperation.setSelected( false );	    
	    grid.add(cbAllowBulkOperation);
	    grid.add(new Label(""));				
	    cbShowProgressBarStats = new CheckBox(Messages.getString( "campaign.details.showprogressbarstats" ));
	    cbShowProgressBarStats.setStyleName( "display-label-bold" );
	    // Ticked by default for a new form; viewAttestationDetail then sets it from the property
	    // or the configuration.
	    cbShowProgressBarStats.setSelected( true );	  
	    grid.add(cbShowProgressBarStats);
	    Label lblSignOff = new Label( Messages.getString( "campaign.details.signoff" ) );
	    lblSignOff.setStyleName( "display-label-bold" );
	    grid.add( lblSignOff );
	    fieldSignOff = new SelectField();
	    fieldSignOff.setTrackEdits( true );
	    fieldSignOff.setStyleName( "Default.SelectField" );
	    fieldSignOff.setActionCommand( EVENT_SIGNOFF );
	    fieldSignOff.addActionListener( selectFieldEvent );
	    grid.add( fieldSignOff );	   
	    toreturn.add(grid);
	    
	    // now the activities details...
	    activityDetails = new Group();
	    activityDetails.setStyleName("DefaultGroup");
	    activityDetails.setTitle(Messages.getString( "campaign.details.activity" ));
	    Grid details = new Grid(2); 
	    details.setSpacing( true );
	    Label lblStartDate = new Label( Messages.getString( "campaign.details.date.start" ) );
	    lblStartDate.setStyleName( "display-label-bold" );
	    details.add(lblStartDate);
	    adStartDate = new Label();
	    adStartDate.setStyleName( "Default-Label" );
	    adEndDate = new Label();
	    adEndDate.setStyleName( "Default-Label" );
	    adCertSO = new Label();
	    adCertSO.setStyleName( "Default-Label" );
	    adEntitySO = new Label();
	    adEntitySO.setStyleName( "Default-Label" );
	    adWorking = new Label();
	    adWorking.setStyleName( "Default-Label" );
	    details.add(adStartDate);
	    Label lblEndDate = new Label( Messages.getString( "campaign.details.date.end" ) );
	    lblEndDate.setStyleName( "display-label-bold" );
	    details.add(lblEndDate);
	    details.add(adEndDate);
	    // Text is set later because it depends on the sign-off policy.
	    lblCertSO = new Label();
	    lblCertSO.setStyleName( "display-label-bold" );
	    details.add(lblCertSO);
	    details.add(adCertSO);
	    lblEntitySO = new Label( Messages.getString( "campaign.details.entityuser" ) );
	    lblEntitySO.setStyleName( "display-label-bold" );
	    details.add(lblEntitySO);
	    details.add(adEntitySO);
	    Label lblWorking = new Label( Messages.getString( "campaign.details.working" ) );
	    lblWorking.setStyleName( "display-label-bold" );
	    details.add(lblWorking);
	    details.add(adWorking);	 
	    activityDetails.add(details);
	    // temporary labels used to grow the grid by one row before placing the groups
	    Label l2 = new Label();
	    Label l3 = new Label();	    
	    grid.add(l2);
	    grid.add(l3);
	    grid.removeComponent(l2);
	    grid.removeComponent(l3);
	    // notes spans both columns of the second-to-last row and activityDetails both columns of
	    // the last, so those rows must still be empty when these lines run.
	    grid.addComponent(notes, 0, grid.getRows() -2, grid.getColumns() -1, grid.getRows() -2);
	    grid.addComponent(activityDetails, 0, grid.getRows() -1, grid.getColumns() -1, grid.getRows() -1);		
	    
	    AssignListenerUtil.addListeners(grid);
	    
	    // Hidden until a started campaign is displayed.
	    activityDetails.setVisible(false);
	    
	    // The type model and its first selection must exist before buildListDataSetModel, which
	    // reads the selected type label.
	    fieldType.setModel(getListType() );
	    fieldType.setSelectedIndex(0);
	    fieldDataSet.setModel(buildListDataSetModel() );
	    // Also builds durationMap, which save and obtainKey use.
	    sfExcludeSince.setModel( getDuration() );
	    fieldSignOff.setModel(getSignOffModel());
	    notes.setVisible(true);	    
	    
	    return toreturn;
		
	}
	private void enableShowProgressBar() {
		 String typeItem = (String) fieldType.getSelectedItem();
		boolean enableShowProgressBar = true;
		int type = 0;
		
		if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.ou" ) ) ) {
			type = AttestationTypes.OU_ENTITLEMENT.getValue();
			enableShowProgressBar=true;
		}
		else if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.user" ) ) ) {
			type = AttestationTypes.PERSON_ENTITLEMENT.getValue();
			enableShowProgressBar=true;
		}
		else if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.risk" ) ) ) {
			type = AttestationTypes.PERSON_REMEDIATION.getValue();
			enableShowProgressBar=true;
		}
		else if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.entitlement" ) ) ){
			type = AttestationTypes.ENTITLEMENT.getValue();
			enableShowProgressBar=false;
		}
		else if ( typeItem.equalsIgnoreCase( Messages.getString( "campaign.details.type.account" ) ) ){
			type = AttestationTypes.ACCOUNT.getValue();
			enableShowProgressBar=false;
		}
		
	}
	

	/**
	 * Used by refresh when isEditable is false; every input and both lookup buttons are disabled,
	 * while cbShowProgressBarStats is left enabled.
	 */
	private void isEditableMode() {
		fieldDataSet.setEnabled(false);
		fieldDescrizione.setEnabled(false);
		fieldNome.setEnabled(false);
		fieldSignOff.setEnabled(false);
		fieldType.setEnabled(false);
		cbAllowBulkOperation.setEnabled(false);
		cbShowProgressBarStats.setEnabled(true);
		cbRevocationNotes.setEnabled(false);
		cbRevocationNotes_allowFreeText.setEnabled(false);
		fieldRevocationNotes.setEnabled(false);
		selectRevocationLookupButton.setEnabled(false);
		cleanRevocationLookupButton.setEnabled(false);
		cbUserExclusion.setEnabled(false);
		sfExcludeSince.setEnabled(false);
	}


	@Override
    public void setEnabled(boolean enabled) {

		fieldDataSet.setEnabled(enabled);
		fieldDescrizione.setEnabled(enabled);
		fieldNome.setEnabled(enabled);
		fieldSignOff.setEnabled(enabled);
		fieldType.setEnabled(enabled);
		cbAllowBulkOperation.setEnabled(enabled);
		cbShowProgressBarStats.setEnabled(true);
		cbRevocationNotes.setEnabled(enabled);
		cbRevocationNotes_allowFreeText.setEnabled(enabled);
		fieldRevocationNotes.setEnabled(enabled);
		selectRevocationLookupButton.setEnabled(enabled);
		cleanRevocationLookupButton.setEnabled(enabled);
		cbUserExclusion.setEnabled(enabled);
		sfExcludeSince.setEnabled(enabled);
    }

    /**
     * Reacts to a type change and to the exclusion checkbox.
     */
    private final ActionListener selectFieldEvent = new ActionListener() {
	private static final long serialVersionUID = -8643376718774681937L;

	@Override
	public void actionPerformed( ActionEvent e ) {
	    String command = e.getActionCommand();
	    if (command.equals( EVENT_TYPE )) {
	    	// Rebuilds the template list for the new type and selects its first entry when the
	    	// list is not empty.
	    	DefaultListModel model = buildListDataSetModel();
			fieldDataSet.setModel( model);
			if (model.size() != 0) {
				fieldDataSet.setSelectedIndex(0);
			}
			Object index = ((SelectField) e.getSource()).getSelectedIndex();
			//resetting the exclusion if we modified the campaign type
			if ( (oldAttestationType != null)
				&& !oldAttestationType.equalsIgnoreCase( index + "" )) {
				//we have to reset default reviewer because we changed the type
				resetDefReviewer=true;
				MdExclusion md = new MdExclusion();
				md.deleteAll();
			}
			// Remembered so choosing the same type again does not count as a change.
			oldAttestationType = index + "";
			//in function about the type we have to show the "show progress bar view" option
			enableShowProgressBar();
	    }
	    // Unticking resets the duration to the first entry and disables it, so a stale choice
	    // cannot stay hidden.
	    if (command.equals( "EXCLUDE_REVIEWED_DURATION" )) {
		if (cbUserExclusion.isSelected()) {
		    sfExcludeSince.setEnabled( true );
		}
		else {
		    sfExcludeSince.setSelectedIndex( 0 );
		    sfExcludeSince.setEnabled( false );
		}
		return;
	    }
	}
    };

    private DefaultListModel getListType() {
	// The label order fixes the indexes that selectType returns, so the two must change together.
	DefaultListModel lm;
	String[] types = new String[5];
	types[0] = Messages.getString( "campaign.details.type.user" );
	types[1] = Messages.getString( "campaign.details.type.ou" );
	types[2] = Messages.getString( "campaign.details.type.risk" );
	types[3] = Messages.getString( "campaign.details.type.entitlement" );
	types[4] = Messages.getString( "campaign.details.type.account" );
	lm = new DefaultListModel( types );
	return lm;

    }

    private DefaultListModel getDuration() {
	// Rebuilds durationMap as it fills the list. Week keys pair with type "0" and the values 7, 14
	// and 21; month and year keys pair with type "1" and values from 1 to 12.
	DefaultListModel lm;
	String[] types = new String[9];
	durationMap = new HashMap<String, DurationBean>();
	types[0] = Messages.getString( "campaign.scheduling.duration.week.1" );
	durationMap.put( types[0], new DurationBean( "7", "0" ) );
	types[1] = Messages.getString( "campaign.scheduling.duration.weeks.2" );
	durationMap.put( types[1], new DurationBean( "14", "0" ) );
	types[2] = Messages.getString( "campaign.scheduling.duration.weeks.3" );
	durationMap.put( types[2], new DurationBean( "21", "0" ) );
	types[3] = Messages.getString( "campaign.scheduling.duration.month.1" );
	durationMap.put( types[3], new DurationBean( "1", "1" ) );
	types[4] = Messages.getString( "campaign.scheduling.duration.months.2" );
	durationMap.put( types[4], new DurationBean( "2", "1" ) );
	types[5] = Messages.getString( "campaign.scheduling.duration.months.4" );
	durationMap.put( types[5], new DurationBean( "4", "1" ) );
	types[6] = Messages.getString( "campaign.scheduling.duration.months.6" );
	durationMap.put( types[6], new DurationBean( "6", "1" ) );
	types[7] = Messages.getString( "campaign.scheduling.duration.months.9" );
	durationMap.put( types[7], new DurationBean( "9", "1" ) );
	types[8] = Messages.getString( "campaign.scheduling.duration.year.1" );
	durationMap.put( types[8], new DurationBean( "12", "1" ) );
	lm = new DefaultListModel( types );
	return lm;

    }

    private DefaultListModel getSignOffModel() {
	// Order gives the index saved as sign-off: automatic, by user, end of campaign.
	DefaultListModel lm;
	String[] types = new String[3];
	types[0] = Messages.getString( "campaign.details.signoff.automatic" );
	types[1] = Messages.getString( "campaign.details.signoff.byuser" );
	types[2] = Messages.getString( "campaign.details.signoff.endcampaign" );
	lm = new DefaultListModel( types );
	return lm;

    }

    /**
     * Loads up to 200 templates for the selected type and orders them with SortList. hashTemplate
     * is replaced on every call. If the lookup throws, a message is shown and an empty model is returned.
     */
    private DefaultListModel buildListDataSetModel() {
	DefaultListModel lm;
	// Cast and compared without a null check, so fieldType must have a selection before this runs.
	String type = (String) fieldType.getSelectedItem();	
	lm = null;
	// Only the campaign code is set as the filter; a label matching no key leaves it unset.
	TemplateBean tb = new TemplateBean();

	if (type.equalsIgnoreCase( Messages.getString( "campaign.details.type.ou" ) )) {
		tb.setCampaign( AttestationTypes.OU_ENTITLEMENT.getValue() );
	}
	else if (type.equalsIgnoreCase( Messages.getString( "campaign.details.type.user" ) )) {
		tb.setCampaign( AttestationTypes.PERSON_ENTITLEMENT.getValue() );
	}
	else if (type.equalsIgnoreCase( Messages.getString( "campaign.details.type.risk" ) )) {
		tb.setCampaign( AttestationTypes.PERSON_REMEDIATION.getValue() );
	}
	else if ( type.equalsIgnoreCase( Messages.getString( "campaign.details.type.entitlement" ) )){
		tb.setCampaign( AttestationTypes.ENTITLEMENT.getValue() );
	}
	else if ( type.equalsIgnoreCase( Messages.getString( "campaign.details.type.account" ) )){
		tb.setCampaign( AttestationTypes.ACCOUNT.getValue() );
	}
	
	hashTemplate = new ArrayList<Object>();
	Paging paging = new Paging();
	// At most 200 templates are fetched; any beyond that are never offered.
	paging.setPageSize( 200 );
	BeanList<TemplateBean> lista;
	try {
	    lista = (BeanList<TemplateBean>) mdTemplate.find( tb, paging );
	}
	catch (ExceptionConsole e) {
	    Util.showMessageDialog(Messages.getString( "template.notFound" ));	    
	    return new DefaultListModel();
	}

	String[] tipi = new String[0];
	// An empty result gives one blank TemplateBean, so the select is never empty and the save
	// check refuses it by its blank name.
	if (lista.isEmpty()) {
	    tipi = new String[1];
	    tipi[0] = "";
	    TemplateBean bean = new TemplateBean();
	    bean.setName( "" );
	    hashTemplate.add( bean );
	}
	else {
	    tipi = new String[lista.size()];
	    int i = 0;
	    for (TemplateBean templateBean : lista) {
		tipi[i++] = templateBean.getName();
		hashTemplate.add( templateBean );
	    }
	}
	// SortList orders the beans by name, keeping the names and beans in step.
	SortList sL = new SortList(tipi, hashTemplate);
	hashTemplate = sL.getListOrd();
	tipi= sL.getKeyOrd();
	// The model holds the sorted beans themselves, which the cell renderer shows by name.
	lm = new DefaultListModel(sL.getListOrd());
	return lm;
    }

    // default pane implementation

    public void viewAttestationDetail() {
	// Without a bean the fields keep their current values.
	if (attestationBean == null) {
	    return;
	}

	String appo = "";
	String attestationName = attestationBean.getName();
	if (attestationName != null) {
	    appo = attestationName;
	}
	else {
	    appo = "";
	}
	fieldNome.setText( appo );
	String attestationDesc = attestationBean.getDescription();
	if (attestationDesc != null) {
	    appo = attestationDesc;
	}
	else {
	    appo = "";
	}
	fieldDescrizione.setText( appo );
	Integer type = attestationBean.getType();
	// Records the index shown before the stored type is applied; selectType then overwrites it
	// with the new index.
	oldAttestationType = fieldType.getSelectedIndex()+"";
	selectType( type );
	// Cleared after selectType, so displaying a stored campaign leaves no reviewer reset pending
	// from an earlier type change.
	resetDefReviewer = false;
	if (type != null) {
	    // A campaign that already has a type cannot change it in this form.
	    fieldType.setEnabled( false );
	}
	Long attestationTemplateId = attestationBean.getTemplate_id();
	DefaultListModel model = buildListDataSetModel();
	int indexToSelect = 0;
	// Looks up the saved template by id in the fresh list; with no match the first entry stays
	// selected.
	if (attestationTemplateId != null) {
	    int size = model.size();
	    for (int i = 0; i < size; i++) {
		Long currentId = ((TemplateBean) model.get( i )).getId();
		if ( (currentId != null) && currentId.equals( attestationTemplateId ) ) {
		    indexToSelect = i;
		    break;
		}
	    }
	}
	fieldDataSet.setModel(model );

	// With a template id the select keeps its enabled state; with none the first entry is chosen
	// and the select enabled.
	if (attestationTemplateId != null) {
	    fieldDataSet.setSelectedIndex( indexToSelect );
	}
	else {
	    fieldDataSet.setSelectedIndex(0 );
	    fieldDataSet.setEnabled( true );
	}

	// A state above zero shows the activity details; zero or null hides them.
	if ((attestationBean.getState() != null) && (attestationBean.getState() > 0)) {
	    // Dates are shown as day/month/year.
	    SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy" );
	    // inserisco i dati nell' activity details
	    String endDateStr = "";
	    if (attestationBean.getEndDate() != null) {
		endDateStr = sdf.format( attestationBean.getEndDate() );
	    }
	    String startDateStr = sdf.format( attestationBean.getStartDate() );
	    adStartDate.setText( startDateStr );
	    if (endDateStr.length() > 0) {
		adEndDate.setText( endDateStr );
	    }
	    String adCertSO_str = "";
	    // End-of-campaign sign-off shows only the reviewer total, such as "12"; other policies
	    // show signed off over total, such as "3/12".
	    if ( attestationBean.getSignOff().intValue() == SignoffPolicy.END_CAMPAIGN.getCode() ) {
		lblCertSO.setText( Messages.getString( "campaign.details.reviewers.total" ) );
		adCertSO_str = "" + attestationBean.getCertifierTotal();
	    }
	    else {
		lblCertSO.setText( Messages.getString( "campaign.details.reviewers" ) );
		adCertSO_str = "" + attestationBean.getCertifierSignedOff()
			+ "/" + attestationBean.getCertifierTotal();
	    }
	    // Arabic locales get the fraction text shaped through BIDIUtils before it is shown.
	    if (BIDIUtils.isArabic( getLocale() )) {
		adCertSO_str = BIDIUtils.shape( adCertSO_str, getLocale() );
	    }
	    adCertSO.setText( adCertSO_str );
	    // Type code 0 gets the entityou label and every other code the entityuser label.
	    if (attestationBean.getType().intValue() == 0) {
		lblEntitySO.setText( Messages.getString( "campaign.details.entityou" ) );
	    }
	    else {
		lblEntitySO.setText( Messages.getString( "campaign.details.entityuser" ) );
	    }
	    String adEntitySO_str;
	    // Sign-off value 1 counts signed-off entities; any other value counts worked ones, e.g. 5
	    // worked of 20 gives "5/20".
	    if (attestationBean.getSignOff().intValue() == 1) {
		adEntitySO_str = "" + attestationBean.getSignedOffEntity()
			+ "/" + attestationBean.getTotalEntity();
	    }
	    else {
		adEntitySO_str = "" + attestationBean.getWorkedEntity() + "/"
			+ attestationBean.getTotalEntity();
	    }

	    // Worked pairs over total pairs, e.g. "40/120".
	    String adWorking_str = "" + attestationBean.getWorkedCouple()
		    + "/" + attestationBean.getTotalCouple();
	    if (BIDIUtils.isArabic( getLocale() )) {
		adEntitySO_str = BIDIUtils.shape( adEntitySO_str, getLocale() );
		adWorking_str = BIDIUtils.shape( adWorking_str, getLocale() );
	    }
	    adEntitySO.setText( adEntitySO_str );
	    adWorking.setText( adWorking_str );
	    activityDetails.setVisible( true );
	}
	else {
	    activityDetails.setVisible( false );
	}
	// now the exclusion since checkbox
	    cbUserExclusion.setSelected(false);
	    sfExcludeSince.setSelectedIndex( 0 );
	AttestationPropBean durBean = attestationProps.get("EXCLUDE_REVIEWED_DURATION");
	if ((durBean != null) && (durBean.getValue() != null)) {	    
		cbUserExclusion.setSelected(true);
		String durValue = (durBean != null) && (durBean.getValue() != null) ? durBean.getValue() : "7";
		AttestationPropBean durTypeBean = attestationProps.get("EXCLUDE_REVIEWED_DURATION_TYPE");
		// A missing type defaults to "0". Example: value "2" with type "1" builds
		// DurationBean("2","1"), which obtainKey turns into the two-month label.
		String durType =  (durTypeBean != null) && (durTypeBean.getValue() != null) ? durTypeBean.getValue() : "0";	    
		DurationBean dur = new DurationBean(durValue, durType );
		String selectedDuration = obtainKey( dur );
		sfExcludeSince.setSelectedItem(selectedDuration);	
	}
	// Keeps the select's enabled state in step with the checkbox, as the exclusion event does.
	sfExcludeSince.setEnabled( cbUserExclusion.isSelected() );
	// Revocation notes
	// Mandatory
	AttestationPropBean note = attestationProps.get("NOTE_MANDATORY");	    
	cbRevocationNotes.setSelected(false);
	// Any value other than "0" ticks the box, while the bulk option below needs exactly "1".
	if (note != null && note.getValue() != null && !note.getValue().equals("0")) {
		cbRevocationNotes.setSelected(true);
	}
	// Allow Free text
	AttestationPropBean note_allow_free_text = attestationProps.get("NOTE_ALLOW_FREE_TEXT");	    
	cbRevocationNotes_allowFreeText.setSelected(false);
	if (note_allow_free_text != null && note_allow_free_text.getValue() != null && !note_allow_free_text.getValue().equals("0")) {
		cbRevocationNotes_allowFreeText.setSelected(true);
	}
	// Lookup
	AttestationPropBean note_lookup = attestationProps.get("NOTE_LOOKUP");	    
	fieldRevocationNotes.setText("");
	fieldRevocationNotes.setDescription("");
	if (note_lookup != null && note_lookup.getValue() != null ) {
		fieldRevocationNotes.setText(note_lookup.getValue());
		fieldRevocationNotes.setDescription(note_lookup.getValue());
	}
	
	//allow bulk operation
	AttestationPropBean bulkOperation = attestationProps.get( "ALLOW_BULK_OPERATION" );
	cbAllowBulkOperation.setSelected( false );
	// Only "1" ticks the box; a missing property or any other value leaves it unticked.
	if(bulkOperation != null && bulkOperation.getValue() != null && bulkOperation.getValue().equals( "1" )){
		cbAllowBulkOperation.setSelected( true );
	}
	
    //show progress bar stats
   AttestationPropBean showProgressBar = attestationProps.get( "SHOW_PROGRESSBAR_STATS" );
   cbShowProgressBarStats.setSelected( false );
   // Without the property, the configuration decides: CERTIFICATION_PROGRESSBAR_VIEW equal to "0"
   // unticks the box, and anything else, or no configuration, ticks it. A property holding "1"
   // ticks it and any other value leaves it unticked.
   if(showProgressBar == null){
	   // no show progress bar stats property defined for this campaign. Default the value setting by using the configuration table
		ConfigurationBean configbean=getConfiguration();
		if (configbean!=null && configbean.getAttribute(ConfigurationBean.CERTIFICATION_PROGRESSBAR_VIEW)!=null 
			&& configbean.getAttribute(ConfigurationBean.CERTIFICATION_PROGRESSBAR_VIEW).equals("0")) {
			cbShowProgressBarStats.setSelected( false );
		}else {
			cbShowProgressBarStats.setSelected( true );
		}
   }else if(showProgressBar != null && showProgressBar.getValue() != null && showProgressBar.getValue().equals( "1" )){
		cbShowProgressBarStats.setSelected( true );
   }
	
	
	Integer signoff = attestationBean.getSignOff();
	// Sets both the sign-off selection and its tooltip.
	selectSignOff( signoff );

    }

    private void selectType(Integer type) {
	// Each base type and its supervisor variant share one index, e.g. SUPERVISOR_ACCOUNT gives 4;
	// null or any other type gives 0, the user type.
	int index = 0;
	if (type != null) {
		AttestationTypes attType = AttestationTypes.getByValue( type );
		
		switch ( attType ) {
			case OU_ENTITLEMENT: case SUPERVISOR_OU_ENTITLEMENT:
				index = 1;
				break;
			case PERSON_REMEDIATION: case SUPERVISOR_PERSON_REMEDIATION:
				index = 2;
				break;
			case ENTITLEMENT: case SUPERVISOR_ENTITLEMENT:
				index = 3;
				break;
			case ACCOUNT: case SUPERVISOR_ACCOUNT:
				index = 4;
				break;
			default:
				break;
		}
	}
	fieldType.setSelectedIndex( true, index );
	// Stored so the next type event compares against the type just shown.
	oldAttestationType = fieldType.getSelectedIndex()+"";
    }

    private void selectSignOff(Integer signoff) {
	// Null or automatic selects index 0; by-user 1; end-of-campaign 2. Any other value leaves the
	// selection and tooltip as they were.
	if ( (signoff != null) && (signoff.intValue() != SignoffPolicy.AUTOMATIC.getCode() ) ) {
	    if ( signoff.intValue() == SignoffPolicy.BY_USER.getCode() ) {
		fieldSignOff.setSelectedIndex( 1 );
		fieldSignOff.setDescription( Messages.getString( "campaign.details.signoff.byuser.tooltip" ) );
	    }
	    else if ( signoff.intValue() == SignoffPolicy.END_CAMPAIGN.getCode() ) {
		fieldSignOff.setSelectedIndex( 2 );
		fieldSignOff.setDescription( Messages.getString( "campaign.details.signoff.endcampaign.tooltip" ) );
	    }
	}
	else {
	    fieldSignOff.setSelectedIndex( 0 );
	    fieldSignOff.setDescription( Messages.getString( "campaign.details.signoff.automatic.tooltip" ) );
	}
    }

    /**
     * 
     * returns the key if the value is present in the hash map, null otherwise
     * 
     * @param value
     * @return
     */
    private String obtainKey(DurationBean value) {

	String toReturn = null;
	// Scans the entries built by getDuration, comparing with DurationBean.equals, and returns the
	// first match in HashMap iteration order.
	for (Map.Entry<String, DurationBean> entry : durationMap.entrySet()) {
	    if (entry.getValue().equals( value )) {
		toReturn = entry.getKey();
		break;
	    }
	}
	return toReturn;

    }

	public void init( AbstractBean attestationBean ) {
		// Only stores the bean and loads its properties; the fields change only when refresh is
		// called.
		this.attestationBean = (AttestationBean)attestationBean;		
		loadProps(this.attestationBean);
	}

	private void loadProps( AttestationBean attestationBean ) {

		// The map is reset first, so a new bean without an id, or a failed lookup, leaves an empty
		// map instead of the previous campaign's properties; a failed lookup also refuses the save.
		attestationProps = new HashMap<String, AttestationPropBean>();
		loadError = null;
		if ( (attestationBean != null) && (attestationBean.getId() != null) ) {

			MdAttestation mdAttestation = new MdAttestation();

			try {
				// Replaces the empty map with the stored properties keyed by name.
				attestationProps = mdAttestation.findPropertiesHM( attestationBean );
			} catch (ExceptionConsole console) {
				// Kept so the save command refuses to overwrite properties that could not be read.
				loadError = console;
				Util.showExceptionDialog(console);
			}
		}
    }
	
	public void initProperties( HashMap<String, AttestationPropBean> attestationProperties ) {
		// Replaces the map, clears any load error and redraws at once with the current bean.
		this.attestationProps = attestationProperties;
		loadError = null;
		refresh();
	}

	public void initAll( AbstractBean attesationBean, HashMap<String, AttestationPropBean> attestationProperties ) {

		// Stores both without loading or redrawing; the caller must call refresh, and a null map
		// is kept as given.
		this.attestationBean = (AttestationBean) attesationBean;
		this.attestationProps = attestationProperties;
		loadError = null;
	}

	public void refresh() {
		// set basic properties about the attestation bean
		if ( ( attestationBean != null ) && ( !attestationBean.isEmpty() ) ) {
			viewAttestationDetail();
		}
		if ( !isEditable ){
			isEditableMode();
		}
		InspectEdit.setEdit( false );
	}

	/**
	 * Field values are rewritten from the new empty bean and an empty property map.
	 */
	public void clear() {
		// viewAttestationDetail is called directly because refresh calls it only when isEmpty is
		// false.
		this.attestationBean = new AttestationBean();
		this.attestationProps = new HashMap<String, AttestationPropBean>();
		loadError = null;
		viewAttestationDetail();
		refresh();
	}

	public AbstractBean getModifiedBean() {
		// The same instance the save command filled in, not a copy made here.
		return this.attestationBean;
	}

	public void setViewMode() {

		// Adds the inherited color_dis style to the name, type and description fields.
		fieldNome.addStyleName( color_dis );
		fieldType.addStyleName( color_dis );
		fieldDescrizione.addStyleName( color_dis );

	}

	public void validateRevocationNotesLookup() {
		
		AttestationPropBean note_lookup = attestationProps.get("NOTE_LOOKUP");	
		if(note_lookup!=null && note_lookup.getValue()!=null && !note_lookup.getValue().isEmpty()) {
			
			LookupContentTable contentTable=(new RightsLookupCtrl(new ContentPane())).getLookupContentTable();

			Label msg;
			MD2.POPUP_TYPE dialog_type;
			int md_height;

			String appo = "";
			String attestationName = attestationBean.getName();
			if (attestationName != null) {
			    appo = attestationName;
			}
			else {
			    appo = "";
			}
			int len = appo.length();
			
			// Nothing happens when the lookup still exists.
			if (!contentTable.beanExists(note_lookup.getValue())) {
				// A started campaign gets an OK dialog; one not started gets a warning with the
				// select wording.
				if ( (attestationBean.getState() != null) && (attestationBean.getState() > 0) ) {
					msg = new Label(Messages.getFormattedString("campaign.details.notes.lookup.invalid", new String[]{ appo }));
					dialog_type = MD2.POPUP_TYPE.TYPE_OK;						
					// Height grows with the campaign name, e.g. a 40-character name gives 150 + 20
					// = 170 pixels, or 200 for the warning.
					md_height = 150 + len/2;
				} else {
					msg = new Label(Messages.getFormattedString("campaign.details.notes.lookup.invalid.select", new String[]{ appo }));
					dialog_type = MD2.POPUP_TYPE.TYPE_WARNING;					
					md_height = 180 + len/2;
				}
				
				msg.setLineWrap(true);
				msg.setWordWrap(true);
				
				String[] labels = new String[1];
				labels[0] = Messages.getString("campaign.details.notes.button.ok");
				MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), dialog_type, labels, msg){
					// Both buttons behave the same: close, then clear and save the lookup.
					public void KO(){
						super.close();
						cleanRevocationLookup();								
					}
					public void  OK(){
						super.close();
						cleanRevocationLookup();								
					}
				}; 
				md.setWidth(350);
				md.setHeight(md_height);
				// Not closable, so the dialog can only end through a button that clears the
				// lookup.
				md.setClosable(false);
				md.show();
			}
		}		
	}
	
	public void cleanRevocationLookup(){
		// Saves at once with only NOTE_LOOKUP in the property list and no exclusion list, using
		// the current bean.
		fieldRevocationNotes.setText("");
		ArrayList<Object> toSave = new ArrayList<Object>(2);
		BeanList<AttestationPropBean> propBean = new BeanList<AttestationPropBean>();
		propBean.add(new AttestationPropBean("NOTE_LOOKUP",fieldRevocationNotes.getValue()));		
		toSave.add(attestationBean);
		toSave.add(propBean);
		ctrl.execute( "saveCampaign", toSave);				
	}

	/**
	 * 
	 * returns the configurationBean
	 * 
	 * @return
	 */
	protected ConfigurationBean getConfiguration() {

		// Returns the first bean MdSetup finds, or null when there is none; a failed lookup is
		// logged and treated as none.
		MdSetup mdSetup = new MdSetup();

		BeanList bl = new BeanList();
		try {
			bl = mdSetup.find( null, null );
		} catch (Exception ex) {
			logger.error( ex );
		}
		ConfigurationBean bean = bl.isEmpty() ? null : (ConfigurationBean) bl.get( 0 );

		return bean;
	}
    
}
