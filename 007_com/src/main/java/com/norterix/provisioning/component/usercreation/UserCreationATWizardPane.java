/*
 * Builds one wizard step that shows an entry control for each account field and collects what is
 * typed or picked into the field beans. The constructor lays out a header (priority pane, optional
 * request note) above a field grid; refresh then calls loadComponentFromFields, which uses each
 * field's external mapping to build a text field, select, check box, password, date or text area,
 * prefilled with the default, old or new value. Lookup fields get search and clear buttons whose
 * shared listener opens a selection dialog, and shown texts are mapped back to codes through
 * hmFieldSF and hmFieldPopup. getFields copies every control back into the beans, and
 * isValidForNextStep checks mandatory ones; an invalid preset value disables the pane and the
 * wizard or request buttons.
 */
package com.norterix.provisioning.component.usercreation;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.priority.PriorityPane;
import com.norterix.provisioning.ctrl.request.CtrlRequest;
import com.norterix.provisioning.model.info.MdInfo;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OUTypeBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.profilemanager.common.enumerations.DBColumnType;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.jaldefen.profilemanager.common.enumerations.InternalLookup;
import com.jaldefen.profilemanager.common.enumerations.LookupType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupValuesTable;
import com.ibm.igi.norterix.rights.console.model.definition.MdRightsLookup;
import com.ibm.igi.norterix.rights.console.model.definition.MdValuesLookup;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUType;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdTabellaCustom;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.interfaces.ILocalizationServices;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.datefield.DateTimeResolution;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Questa classe raccoglie tutti i dati introdotti in fase di creazione di un
 * nuovo account (o di un suo aggiornamento)
 */
public class UserCreationATWizardPane extends WizardStepPane {

	/**
	 * Marked transient so the logger is left out of the pane's serialized state.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 3381101062426710621L;

	/**
	 * Action commands set on the search and clear buttons next to lookup fields; mainListener
	 * compares the event's command with these two strings to pick its branch.
	 */
	protected static final String EVENT_LOOKUP_ADD = "lookup_add";
	protected static final String EVENT_LOOKUP_CLEAR = "lookup_clear";

	// all the account fields whose value needs to be set
	protected List<EntityScopeFieldBean> fields;
	// contains all the gui components related to the fields
	protected HashMap<String, Component> hm = new HashMap<String, Component>(); 
	//contains the link source object to account (user)
	protected HashMap<String,ExternalMappingBean> hmExtMapping;
	//contains the lookup values (internal value -> value) of the select field being loaded
	protected HashMap<String, String> hmSF;
	//contains, per field, the lookup values associated with the select fields
	protected HashMap<String, HashMap<String, String>> hmFieldSF = new HashMap<String, HashMap<String, String>>();
	//contains, per field, the lookup values associated with the popup fields
	protected HashMap<String, HashMap<String, String>> hmFieldPopup = new HashMap<String, HashMap<String, String>>();
	//indicates whether the new values have to be shown in the fields
	protected boolean setTheNewValue = false;
	//indicates whether loading of the components has to stop
	private Boolean stopLoadComponents = false;
	//indicates whether loading stopped because of an invalid value
	private Boolean stopExecute = false;
	//the pane is instantiated in case of account creation
	private Boolean isUserCreate = false;
	//the pane is instantiated in case of account update		
	public Boolean isUserUpdate = false; 
	// this is the current activity info bean
	private ActivityInfoBean activityInfoBean;
	
	//layout managed by pane
	protected PriorityPane priorityPane;
	/**
	 * Created for every pane but added to the layout only for functionalities whose name ends in
	 * GEN; getRequestNotes reads it either way.
	 */
	protected TextArea areaCommonNote;
	/**
	 * Field name to {label, value row} for each field loaded; mergeWithTheActivityFields hides
	 * rows by this key and isValidForNextStep reads the label at index 0 for its message.
	 */
	protected HashMap<String, Component[]> map4Authorization = new HashMap<String, Component[]>();
	/**
	 * Replaced by createGrid in the constructor before the grid is placed in the split panel, so
	 * this initial 4 by 13 grid is never shown.
	 */
	protected Grid grid = new Grid(4, 13); // contains all the gui components related to the fields

	
	//-------------------------
    //		CONSTRUCTOR
	//-------------------------
	public UserCreationATWizardPane(String title, ThemeResource img, List<EntityScopeFieldBean> _fields, Ctrl ctrl,
			IModel model, ActivityInfoBean activityInfoBean) {
		// Creation mode: delegates with setTheNewValue false and the priority pane shown. While
		// the delegate runs, isUserCreate is still false, so it computes isUserUpdate as true; the
		// two lines below then set the final creation flags, before any control is built by
		// refresh.
		this(title, img, _fields, false, ctrl, model, activityInfoBean, true);

		isUserCreate = true;
		isUserUpdate = false;
	}

	//-------------------------
    //		CONSTRUCTOR
	//-------------------------
	public UserCreationATWizardPane(String title, ThemeResource img, List<EntityScopeFieldBean> _fields,
									boolean setTheNewValue, Ctrl ctrl, IModel model,
									ActivityInfoBean activityInfoBean, boolean displayPriorityPane) {
		super(title, img, ctrl, model);
		this.setTheNewValue = setTheNewValue;
		// As set by the constructors, exactly one of three fill modes results: creation
		// (isUserCreate), update with old values (setTheNewValue false here), or new-value display
		// (setTheNewValue true, both flags false). isUserCreate is still false at this point,
		// since only the other constructor sets it, after this one returns.
		isUserUpdate = !isUserCreate && !this.setTheNewValue;
		this.fields = _fields;
		// Resolved once here from each bean's repository and field name; setFields replaces the
		// list but does not recompute this map, and fields with no entry are skipped when controls
		// are built.
		this.hmExtMapping = getExternalMappings(this.fields);
		this.activityInfoBean = activityInfoBean;

		// main component
		VerticalLayout topLayout = new VerticalLayout();

		topLayout.setMargin(new MarginInfo(false, false, false, true));
		topLayout.addStyleName("v-scrollable");
		topLayout.setSizeFull();

		// Header grid whose four cells hold a spacer, the priority pane, the note label and the
		// note area, weighted by the expand ratios below.
		Grid topGrid = new Grid(4,1);
		topGrid.setMargin(new MarginInfo(true, false, false, true));
		topGrid.setStyleName("Default.LayoutGrid");
		topGrid.setColumnExpandRatio(0, 0.8f);
		topGrid.setColumnExpandRatio(1, 2.0f);
		topGrid.setColumnExpandRatio(2, 3.9f);
		topGrid.setColumnExpandRatio(3, 2.0f);
		
		topGrid.setSizeFull();
		
		// Fixed 5-pixel blank fills the first cell so the priority pane starts in the second one.
		Label blankLabel = new Label();
		blankLabel.setSizeUndefined();
		blankLabel.setWidth(5, Sizeable.Unit.PIXELS);
		topGrid.addComponent(blankLabel);
		
		Row priorityLayout = new Row();
						
		priorityLayout.setHeight("100%");
		priorityLayout.setWidthUndefined();
		
		// Built even when displayPriorityPane is false, because getWorkflowPriority, refresh and
		// refreshPriority call into it unconditionally.
		priorityPane = new PriorityPane(this.ctrl, this.activityInfoBean);
		priorityLayout.addComponent(priorityPane);
		
		
		if (displayPriorityPane) {
			topGrid.addComponent(priorityLayout);
			topGrid.setComponentAlignment(priorityLayout, Alignment.TOP_LEFT);
		}
			
		Label labelCommonNote = new Label(Messages.getString("request.notes.text"));
		labelCommonNote.setStyleName("display-label-bold");
		labelCommonNote.setWidth("110px");
			
		areaCommonNote = new TextArea();
		areaCommonNote.setStyleName("Default.TextArea");
		areaCommonNote.setWidth(new Extent(500,Extent.PX));
		areaCommonNote.setHeight(new Extent(65,Extent.PX));
		
		// activityInfoBean must not be null, since it is dereferenced here; only its functionality
		// may be null, in which case the note label and area stay out of the layout.
		Functionality fun = this.activityInfoBean.getFunctionality();
		if (fun != null && fun.getName().endsWith("GEN")) {
			// the note controls are added only for GEN functionalities
			topGrid.add(labelCommonNote);
			topGrid.setComponentAlignment(labelCommonNote, Alignment.MIDDLE_RIGHT);
			topGrid.addComponent(areaCommonNote);
			topGrid.setComponentAlignment(areaCommonNote, Alignment.MIDDLE_LEFT);
		}
		
		topLayout.addComponent(topGrid);
		topLayout.setComponentAlignment(topGrid, Alignment.MIDDLE_CENTER);
		
		// Legend row about mandatory fields, shown under the header for every pane.
		Row mandatoryRow = new Row();
		mandatoryRow.setSizeFull();
		mandatoryRow.setMargin(new MarginInfo(true, false, false, true));
		Label mandatoryLabel = new Label(Messages.getString("mandatory.title.text"));	
		mandatoryLabel.setStyleName("display-label-bold");
		mandatoryRow.addComponent(mandatoryLabel);

		topLayout.addComponent(mandatoryRow);

		// Must run before the grid is added to the split panel below, because it replaces the grid
		// field; for example 7 fields give 7 rows, and an empty or null list gives 2.
		createGrid();

		// vertical split pane
		VerticalSplitPanel mainColumn = new VerticalSplitPanel();
		mainColumn.setSizeFull();
		// The header takes a fixed 25 percent of the height and, with the panel locked, the
		// divider cannot be dragged; the field grid gets the rest.
		mainColumn.setSplitPosition(25, Sizeable.Unit.PERCENTAGE);

		mainColumn.setLocked(true);
		mainColumn.setStyleName("v-scrollable");

		BorderPane bp =  new BorderPane();
		bp.setStyleName("DefaultBorder.Black");

		// add top and bottom components
		mainColumn.addComponent(topLayout);
		mainColumn.addComponent(grid);

		bp.setContent(mainColumn);
		
		// The bordered split panel becomes the whole screen content of this step.
		setMainScreen(bp);
	}

	//----------------------------------------------------------------------------------------
	//	getRequestNotes
	//	return the text entered into the requester note
	//----------------------------------------------------------------------------------------
	public String getRequestNotes() {
		// Returns the area's text even when the area was never added to the layout; in that case
		// it holds no user input.
		return areaCommonNote.getText();
	}
	
	//======================================
	//setMarginInfo
	//======================================
	@Override
	public void setMarginInfo(MarginInfo mInfo){
		super.setMarginInfo(mInfo);
	}


	//----------------------------------------------------------------------------------------
	//	createGrid
	//	create the grid layout
	//----------------------------------------------------------------------------------------
	protected void createGrid() {
		// Sizes the grid to one row per field, falling back to 2 rows when the list is null or
		// empty; labels and value rows are appended later by loadComponentFromFields.
		int gridRows=2;
		
		if (fields!=null && fields.size()>0) {
			gridRows=fields.size();
		}
		grid=new Grid(4,gridRows);		
		grid.setWidth(new Extent(100, Extent.PERCENT));
		grid.setStyleName("Default.LayoutGrid");
		
		grid.setColumnWidth(1, new Extent(80));
		grid.setColumnWidth(2, new Extent(6));
		grid.setColumnWidth(3, new Extent(80));
		grid.setColumnWidth(4, new Extent(6));
	}

	public WorkflowPriority getWorkflowPriority()
	{
		// Delegates to the priority pane, which exists even when it is not displayed.
		return priorityPane.getWorkflowPriority();
	}

	//----------------------------------------------------------------------------------------
	//	mergeWithTheActivityFields
	//	removes fields that are not used by the service from the account fields to be taken into account.
	// 	Say, account common fields may be given for a set of services, but specific services may have new fields
	//  or less fields than common ones
	//----------------------------------------------------------------------------------------
	public void mergeWithTheActivityFields(SwimRequestBean requestBean) {

		// Hides every loaded row whose field is not among the fields of the activity bound to the
		// request's permission. Entries stay in map4Authorization; only their components are
		// hidden and taken out of the grid. Example: rows for a, b and c with activity fields {a,
		// c} remove b's label and row; an activity with no fields removes all three.
		try {

			MdInfo mdInfo = new MdInfo();
			// retrieves current activity fields
			ActivityInfoBean aBean = mdInfo.getActivityInfo(requestBean.getPermission());
			List<EntityScopeFieldBean> myFields = aBean.getEntityFields();
			Set<String> compare = new HashSet<String>();

			if ((myFields == null) || (myFields.isEmpty())) {
				// no filter
				// compare - empty, so all map4Authorization entries are removed
			}
			else {
				// some fields filtered in
				
				for (EntityScopeFieldBean cESF : myFields) {
					compare.add(cESF.getField());
				}
			}

			// remove non-displayed fields
			for (Map.Entry<String, Component[]> entry : map4Authorization.entrySet()) {

				Component[] c = entry.getValue();

				if (!compare.contains(entry.getKey())) {

					// Both label and value row are hidden and removed, so the grid keeps no cell
					// for the field.
					for (int i=0; i<c.length; i++) {
						c[i].setVisible(false);
						grid.removeComponent(c[i]);
					}
				}
			}

		} catch (ExceptionConsole e) {
			// When the activity cannot be fetched the error is logged and shown in a dialog, and
			// the rows stay as they were.
			logger.error(" Error during loadComponentFromFields");
			com.ibm.igi.toolkit.web.messages.vaadin.Util.showExceptionDialog(e);
		}
	}

	//----------------------------------------------------------------------------------------
	//	findLocalization
	//----------------------------------------------------------------------------------------
	private I18nMessageBean findLocalization(ExternalMappingBean externalMappingBean) throws ExceptionConsole{
		// Resolves the label of a mapped field. The fallback message is the mapping's label, or
		// its name when no label is set; it is returned when no localization id exists or the
		// service finds nothing. Otherwise the localization service is asked for one message for
		// the application locale's language and country, and the first hit is returned whole.
		// Service failures are logged and rethrown as ExceptionConsole, which the caller turns
		// into a warning and an aborted load.
		String candidateLocalization = externalMappingBean.getLabel() != null ? externalMappingBean.getLabel() : externalMappingBean.getName();
		I18nMessageBean empty = new I18nMessageBean();
		empty.setMessage(candidateLocalization);
		Long localizationId = externalMappingBean.getLocalization();
		if (localizationId == null) {
			return empty;
		}
		try {
			ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
			I18nMessageBean filter = new I18nMessageBean();
			filter.setLocalization_id(localizationId);
			filter.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
			filter.setLanguage_code(Console.getApp().getLocale().getLanguage());
			filter.setLanguage_country(Console.getApp().getLocale().getCountry());
			// Only a page of one entry is requested, so when several messages match, the service's
			// ordering decides which is used.
			RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(1), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
			BeanList<I18nMessageBean> messages = response.getResponse();
			if (messages.isEmpty()) {
				return empty;
			} else {
				return messages.get(0);
			}
		} catch (BackendException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	//----------------------------------------------------------------------------------------
	//	loadComponentFromFields
	//	load component from fields
	//----------------------------------------------------------------------------------------
	protected void loadComponentFromFields() {
		// Builds, for each field in list order, a bold label and a 300-pixel row holding the value
		// control, appends both to the grid and records them in hm and map4Authorization. Fields
		// without an external mapping are skipped. A preset value that cannot be shown (not in a
		// select list, not parseable as a date, not an accepted boolean, or a code the lookup
		// cannot resolve) shows a warning, disables the pane and ends the loop through stopLoad,
		// leaving later fields unbuilt.
		for (EntityScopeFieldBean entityScopeFieldBean : fields) {

			// Reset for every field because getRightsLookupValues fills it as a side effect; the
			// select branch reads it right after that call to translate internal values into
			// display values.
			hmSF = new HashMap<String, String>();
			ExternalMappingBean extMappingBean = hmExtMapping.get(entityScopeFieldBean.getField());

			if (extMappingBean == null) {
				continue;
			}

			
			//lables section
			String labelText = "";
			try {
				labelText = findLocalization(extMappingBean).getMessage();
			} catch (ExceptionConsole e1) {
				Util.showWarningDialog(e1);
				// A localization failure ends the whole load without calling stopLoad, so the
				// wizard buttons stay as they were and stopExecute keeps its previous value.
				return;
			}
			if (entityScopeFieldBean.isMandatory()) {
				// The asterisk becomes part of the label text, so the mandatory-field message
				// built from this label in isValidForNextStep shows it too.
				labelText+=" *";
			}
			Label l = new Label(labelText);
			l.setWidth(200, Sizeable.Unit.PIXELS);
			l.setStyleName("display-label-bold credits-list");
			grid.add(l);

			Row r = new Row();
			r.setSpacing(true);
			r.setWidth(300, Sizeable.Unit.PIXELS);
			r.setHeight(50, Sizeable.Unit.PIXELS);
			
			// Placeholder; each case below assigns its own control, and only the default case
			// keeps this empty text field.
			Component txtField = new RegexTextField();
			Label desc= new Label();
			int extend=300;

			desc.setStyleName("display-label-bold");

			Long lookupType = extMappingBean.getLookupType();
			String lookup = extMappingBean.getLookup();
			
				
			// True only for an internal lookup named as the person-type lookup; such fields get a
			// select of person types and no search buttons.
			Boolean isInternalPersonType = lookupType!=null && lookupType.longValue()==LookupType.INTERNAL.getValue() && lookup!=null && lookup.equals(InternalLookup.PERSONTYPE.getName());					
			// A missing rendering code is treated as 0 and passed to DataType.get; an unknown
			// code, or any lookup type at all, falls back to TEXTFIELD just below.
			Long uiRendering = 0l;
			if (extMappingBean.getUiRendering() != null)
				uiRendering = extMappingBean.getUiRendering();

			// Data type
			DataType dataType = DataType.get(uiRendering);
			//  for lookup fields, force the data type to text
			if ((dataType == null) || (lookupType != null)){
				dataType = DataType.TEXTFIELD;
			}

			// Each case fills its control in the same three mutually exclusive modes, in order:
			// default value on creation, old value on update, new value when setTheNewValue. A
			// break inside a validation block leaves only the switch; the stopLoadComponents check
			// after it is what ends the loop.
			switch(dataType) {
				case TEXTFIELD:
					// Plain text with no lookup. An editable value of 0 disables the field; null
					// or any other value leaves it editable.
					if (lookupType==null) {
						txtField = new RegexTextField();
						RegexTextField.class.cast(txtField).setWidth(new Extent(extend));
						
						if(entityScopeFieldBean.getEditable()!=null && entityScopeFieldBean.getEditable()==0) {
							RegexTextField.class.cast(txtField).setEnabled(false);
						}
							
						if ((isUserCreate) && ((entityScopeFieldBean.getDefaultValue()!=null) && (!entityScopeFieldBean.getDefaultValue().equals("")))) {
							RegexTextField.class.cast(txtField).setText(entityScopeFieldBean.getDefaultValue());
						}
						
						if ((isUserUpdate) && ((entityScopeFieldBean.getOldValue()!=null) && (!entityScopeFieldBean.getOldValue().equals("")))) {
							RegexTextField.class.cast(txtField).setText(entityScopeFieldBean.getOldValue());
						}
						
						// In new-value mode the text is overwritten even with null, and the old
						// value, when present, becomes the tooltip.
						if (setTheNewValue) {
							RegexTextField.class.cast(txtField).setText(entityScopeFieldBean.getNewValue());
							if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
								String[] arguments = new String[] { entityScopeFieldBean.getOldValue() };
								RegexTextField.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments)); 
							}
						}
					}
					else {
						// Select lookup: entries come from the rights lookup named by lookup, with
						// an empty first entry.
						if (lookupType.longValue() == LookupType.SELECTFIELD.getValue()) {
							// select field filled with the rights lookup values
							txtField = new SelectField(getRightsLookupValues(lookup));
							// hmSF maps internal to display value; the reversed map (display to
							// internal) is stored per field so getFields can send the internal
							// code for the selected text. Example: hmSF {A1 -> Alpha} stores
							// {Alpha -> A1}, and selecting Alpha later yields A1. If two internal
							// codes share a display text, the reversed map keeps only one of them.
							if (hmSF.size() > 0) {
								HashMap<String, String> hmSFRevert = new HashMap<String, String>();
								for (String key : hmSF.keySet()) {
									hmSFRevert.put(hmSF.get(key), key);
								}
								hmFieldSF.put(entityScopeFieldBean.getField(), hmSFRevert);
							}
							SelectField.class.cast(txtField).setStyleName("Default.SelectField");
							SelectField.class.cast(txtField).setWidth(new Extent(extend));
							// Only listed entries can be picked; free text input is turned off.
							SelectField.class.cast(txtField).setTextInputAllowed(false);
							if(entityScopeFieldBean.getEditable()!=null && entityScopeFieldBean.getEditable()==0) {
								SelectField.class.cast(txtField).setEnabled(false);
							}
							else {
								SelectField.class.cast(txtField).setEnabled(true);
							}
							if ((isUserCreate) && (entityScopeFieldBean.getDefaultValue()!=null) && (!entityScopeFieldBean.getDefaultValue().equals(""))) {
								SelectField.class.cast(txtField).setSelectedItem(entityScopeFieldBean.getDefaultValue());
								// No selection after setting means the default is not one of the
								// listed display values; creation defaults are matched as display
								// text and are not translated through hmSF.
								if (SelectField.class.cast(txtField).getSelectedItem() == null) {
									String arguments[] = { labelText, entityScopeFieldBean.getDefaultValue() };
									Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
									setEnabled(false);
									stopLoadComponents=true;
									break;
								}
							}
							if ((isUserUpdate) && (entityScopeFieldBean.getOldValue()!=null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
								String oldValue = entityScopeFieldBean.getOldValue();
								// Old values are stored as internal codes, so they are translated
								// to the display value when hmSF knows them; otherwise the raw
								// value is tried as display text.
								if (hmSF.get(oldValue) != null)
									oldValue = hmSF.get(oldValue);
								SelectField.class.cast(txtField).setSelectedItem(oldValue);
								if (SelectField.class.cast(txtField).getSelectedItem() == null) {
									String arguments[] = { labelText, oldValue };
									Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
									setEnabled(false);
									stopLoadComponents=true;
									break;
								}
							}
							if (setTheNewValue) {
								String newValue = entityScopeFieldBean.getNewValue();
								if (newValue != null && hmSF.get(newValue) != null)
									newValue = hmSF.get(newValue);
								SelectField.class.cast(txtField).setSelectedItem(newValue);
								// A null or empty new value just leaves the select blank; only a
								// non-empty value matching no entry stops loading.
								if (newValue != null && !newValue.equals("") && SelectField.class.cast(txtField).getSelectedItem() == null) {
									String arguments[] = { labelText, newValue };
									Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
									setEnabled(false);
									stopLoadComponents=true;
									break;
								}
								if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
									String oldValue = entityScopeFieldBean.getOldValue();
									if (hmSF.get(oldValue) != null)
										oldValue = hmSF.get(oldValue);
									String[] arguments = new String[] { oldValue };
									SelectField.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments)); 
								}
							}
						} else if (isInternalPersonType) {
							// select field filled with the person types
							txtField = new SelectField(getPersonType());
							SelectField.class.cast(txtField).setStyleName("Default.SelectField");
							SelectField.class.cast(txtField).setWidth(new Extent(extend));
							SelectField.class.cast(txtField).setTextInputAllowed(false);
							if(entityScopeFieldBean.getEditable()!=null && entityScopeFieldBean.getEditable()==0) {
								SelectField.class.cast(txtField).setEnabled(false);
							}
							else {
								SelectField.class.cast(txtField).setEnabled(true);
							}
							if ((isUserCreate) && (entityScopeFieldBean.getDefaultValue()!=null) && (!entityScopeFieldBean.getDefaultValue().equals(""))) {
								SelectField.class.cast(txtField).setSelectedItem(entityScopeFieldBean.getDefaultValue());
								if (SelectField.class.cast(txtField).getSelectedItem() == null) {
									String arguments[] = { labelText, entityScopeFieldBean.getDefaultValue() };
									Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
									setEnabled(false);
									stopLoadComponents=true;
									break;
								}
							}
							if ((isUserUpdate) && (entityScopeFieldBean.getOldValue()!=null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
								SelectField.class.cast(txtField).setSelectedItem(entityScopeFieldBean.getOldValue());
								if (SelectField.class.cast(txtField).getSelectedItem() == null) {
									String arguments[] = { labelText, entityScopeFieldBean.getOldValue() };
									Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
									setEnabled(false);
									stopLoadComponents=true;
									break;
								}
							}
							if (setTheNewValue) {
								SelectField.class.cast(txtField).setSelectedItem(entityScopeFieldBean.getNewValue());
								if ((entityScopeFieldBean.getNewValue() != null) && (!entityScopeFieldBean.getNewValue().equals("")) && SelectField.class.cast(txtField).getSelectedItem() == null) {
									String arguments[] = { labelText, entityScopeFieldBean.getNewValue() };
									Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
									setEnabled(false);
									stopLoadComponents=true;
									break;
								}
								if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
									String[] arguments = new String[] { entityScopeFieldBean.getOldValue() };
									SelectField.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments)); 
								}
							}
						} else {
							// Any other lookup (popup, internal OU, OU type, person, or an
							// unrecognized name) gets a disabled text field that only the search
							// and clear buttons change, so no value can be typed.
							txtField = new RegexTextField();
							RegexTextField.class.cast(txtField).setWidth(new Extent(extend));
				
							RegexTextField.class.cast(txtField).setEnabled(false);

							if ((isUserCreate) && (entityScopeFieldBean.getDefaultValue()!=null) && (!entityScopeFieldBean.getDefaultValue().equals(""))) {
								RegexTextField.class.cast(txtField).setText(entityScopeFieldBean.getDefaultValue());
							}
							if ((isUserUpdate) && (entityScopeFieldBean.getOldValue()!=null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
								RegexTextField.class.cast(txtField).setText(entityScopeFieldBean.getOldValue());
								// For popup and OU or person lookups the stored code is replaced
								// by its display text and a one-entry map from that text to the
								// code is recorded in hmFieldPopup, which getFields uses to send
								// the code back. A code that resolves to nothing stops loading.
								if (lookupType.longValue() == LookupType.POPUP.getValue() && lookup != null){
									//get value from external value
									String value = findRightsLookupValue(lookup, entityScopeFieldBean.getOldValue());
									if (value.equals("")) {
										String arguments[] = { labelText, entityScopeFieldBean.getOldValue() };
										Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
										setEnabled(false);
										stopLoadComponents=true;
										break;
									}
									else {
										RegexTextField.class.cast(txtField).setText(value);
										HashMap<String, String> hmPopupVal2TechVal = new HashMap<String, String>();
										hmPopupVal2TechVal.put(value, entityScopeFieldBean.getOldValue());
										hmFieldPopup.put(entityScopeFieldBean.getField(), hmPopupVal2TechVal);
									}
								}
								if (lookupType.longValue() == LookupType.INTERNAL.getValue() && lookup != null && lookup.equals(InternalLookup.OU.getName())) {
									//get orgunit from code
									String ou = findOUByCode(entityScopeFieldBean.getOldValue());
									if (ou.equals("")) {
										String arguments[] = { labelText, entityScopeFieldBean.getOldValue() };
										Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
										setEnabled(false);
										stopLoadComponents=true;
										break;
									}
									else {
										RegexTextField.class.cast(txtField).setText(ou);
										HashMap<String, String> hmPopupVal2TechVal = new HashMap<String, String>();
										hmPopupVal2TechVal.put(ou, entityScopeFieldBean.getOldValue());
										hmFieldPopup.put(entityScopeFieldBean.getField(), hmPopupVal2TechVal);
									}									
								}
								if (lookupType.longValue() == LookupType.INTERNAL.getValue() && lookup != null && lookup.equals(InternalLookup.PERSON.getName())) {
									//get user from code
									String user = findUserByCode(entityScopeFieldBean.getOldValue());
									if (user.equals("")) {
										String arguments[] = { labelText, entityScopeFieldBean.getOldValue() };
										Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
										setEnabled(false);
										stopLoadComponents=true;
										break;
									}
									else {
										RegexTextField.class.cast(txtField).setText(user);
										HashMap<String, String> hmPopupVal2TechVal = new HashMap<String, String>();
										hmPopupVal2TechVal.put(user, entityScopeFieldBean.getOldValue());
										hmFieldPopup.put(entityScopeFieldBean.getField(), hmPopupVal2TechVal);
									}							
								}
							}					
							if (setTheNewValue) {
								// The raw new value is shown first and, for resolvable lookups,
								// replaced by its display text below; an OU-type value stays as
								// stored.
								RegexTextField.class.cast(txtField).setText(entityScopeFieldBean.getNewValue());
								if ((entityScopeFieldBean.getNewValue() != null) && (!entityScopeFieldBean.getNewValue().equals(""))) {
									if (lookupType.longValue() == LookupType.POPUP.getValue() && lookup != null){
										//get value from external value
										String value = findRightsLookupValue(lookup, entityScopeFieldBean.getNewValue());
										if (value.equals("")) {
											String arguments[] = { labelText, entityScopeFieldBean.getNewValue() };
											Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
											setEnabled(false);
											stopLoadComponents=true;
											break;
										}
										else {
											RegexTextField.class.cast(txtField).setText(value);
											HashMap<String, String> hmPopupVal2TechVal = new HashMap<String, String>();
											hmPopupVal2TechVal.put(value, entityScopeFieldBean.getNewValue());
											hmFieldPopup.put(entityScopeFieldBean.getField(), hmPopupVal2TechVal);
										}
									}
									if (lookupType.longValue() == LookupType.INTERNAL.getValue() && lookup != null && lookup.equals(InternalLookup.OU.getName())) {
										//get orgunit from code
										String ou = findOUByCode(entityScopeFieldBean.getNewValue());
										if (ou.equals("")) {
											String arguments[] = { labelText, entityScopeFieldBean.getNewValue() };
											Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
											setEnabled(false);
											stopLoadComponents=true;
											break;
										}
										else {
											RegexTextField.class.cast(txtField).setText(ou);
											HashMap<String, String> hmPopupVal2TechVal = new HashMap<String, String>();
											hmPopupVal2TechVal.put(ou, entityScopeFieldBean.getNewValue());
											hmFieldPopup.put(entityScopeFieldBean.getField(), hmPopupVal2TechVal);
										}											
									}
									if (lookupType.longValue() == LookupType.INTERNAL.getValue() && lookup != null && lookup.equals(InternalLookup.PERSON.getName())) {
										//get user from code
										String user = findUserByCode(entityScopeFieldBean.getNewValue());
										if (user.equals("")) {
											String arguments[] = { labelText, entityScopeFieldBean.getNewValue() };
											Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
											setEnabled(false);
											stopLoadComponents=true;
											break;
										}
										else {
											RegexTextField.class.cast(txtField).setText(user);
											HashMap<String, String> hmPopupVal2TechVal = new HashMap<String, String>();
											hmPopupVal2TechVal.put(user, entityScopeFieldBean.getNewValue());
											hmFieldPopup.put(entityScopeFieldBean.getField(), hmPopupVal2TechVal);
										}							
									}
								}
								// The tooltip shows the old value in display form when a lookup
								// resolves it and the raw value otherwise; unlike the blocks
								// above, a failed lookup here does not stop loading.
								if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
									String oldValue = entityScopeFieldBean.getOldValue();
									if (lookupType.longValue() == LookupType.POPUP.getValue() && lookup != null){
										//get value from external value										
										String value = findRightsLookupValue(lookup, oldValue);
										if (!value.equals(""))
											oldValue = value;
									}
									if (lookupType.longValue() == LookupType.INTERNAL.getValue() && lookup != null && lookup.equals(InternalLookup.OU.getName())) {
										//get orgunit from code
										String ou = findOUByCode(oldValue);
										if (!ou.equals(""))
											oldValue = ou;
									}
									if (lookupType.longValue() == LookupType.INTERNAL.getValue() && lookup != null && lookup.equals(InternalLookup.PERSON.getName())) {
										//get user from code
										String user = findUserByCode(oldValue);
										if (!user.equals(""))
											oldValue = user;
									}
									String[] arguments = new String[] { oldValue };
									RegexTextField.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments)); 
								}
							}
						}
					}
					break;
					
				// Check box stored as true/false text. Creation defaults accept only true or false
				// in any case; update values also accept 1 and 0; anything else stops loading.
				case CHECKBOX :
					txtField = new CheckBox();
					CheckBox.class.cast(txtField).setStyleName("Default.Check");
					if(entityScopeFieldBean.getEditable() !=null && entityScopeFieldBean.getEditable()==0) {
						txtField.setEnabled(false);
					}
					if( (isUserCreate) && ((entityScopeFieldBean.getDefaultValue() != null) && (!entityScopeFieldBean.getDefaultValue().equals("")))) {
						if(entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("true"))
						{
							CheckBox.class.cast(txtField).setSelected(true);
						}
						else //default false
						{
							if (!entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("false")) {
								String arguments[] = { labelText, entityScopeFieldBean.getDefaultValue() };
								Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
								setEnabled(false);
								stopLoadComponents=true;
								break;
							}
						}
					}
					if( (isUserUpdate) && ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals("")))) {
						if(entityScopeFieldBean.getOldValue().equalsIgnoreCase("true") || entityScopeFieldBean.getOldValue().equals("1"))
						{
							CheckBox.class.cast(txtField).setSelected(true);
						}
						else //default false
						{
							if(entityScopeFieldBean.getOldValue().equalsIgnoreCase("false") || entityScopeFieldBean.getOldValue().equals("0"))
							{
								//do nothing
							}
							else {
								String arguments[] = { labelText, entityScopeFieldBean.getOldValue() };
								Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
								setEnabled(false);
								stopLoadComponents=true;
								break;
							}
						}
					}
					
					if (setTheNewValue) {
						// A missing new value is written back into the bean as false, so merely
						// loading the pane changes the bean; only true in any case ticks the box,
						// and other text leaves it unticked without a warning.
						if(entityScopeFieldBean.getNewValue() == null)
							entityScopeFieldBean.setNewValue("false");
						if(entityScopeFieldBean.getNewValue().equalsIgnoreCase("true"))
						{
							CheckBox.class.cast(txtField).setSelected(true);
						}
						if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
							String[] arguments = new String[] { entityScopeFieldBean.getOldValue() };
							CheckBox.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments)); 
						}
					}
					break;
					
				// Prefilled like a plain text field but with no old-value tooltip; in new-value
				// mode the text is set even when the new value is null.
				case PASSWORDFIELD :
					txtField = new PasswordField();
					PasswordField.class.cast(txtField).setWidth(new Extent(extend));
					if(entityScopeFieldBean.getEditable()!=null && entityScopeFieldBean.getEditable()==0) {
						txtField.setEnabled(false);
					}
					if ((isUserCreate) && ((entityScopeFieldBean.getDefaultValue()!=null) && (!entityScopeFieldBean.getDefaultValue().equals("")))) {
						PasswordField.class.cast(txtField).setText(entityScopeFieldBean.getDefaultValue());
					}				
					if ((isUserUpdate) && ((entityScopeFieldBean.getOldValue()!=null) && (!entityScopeFieldBean.getOldValue().equals("")))) {
						PasswordField.class.cast(txtField).setText(entityScopeFieldBean.getOldValue());
					}				
					if (setTheNewValue) {
						PasswordField.class.cast(txtField).setText(entityScopeFieldBean.getNewValue());
					}
					break;
					
				case DATE :
					txtField = new EngiDateField();
					// Values are parsed with the date-only pattern, and the same format object is
					// handed to the field so shown and parsed text agree.
					SimpleDateFormat sdFD = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY, true);
					Date dateD = null;
					EngiDateField.class.cast(txtField).setDateFormat(sdFD);
					EngiDateField.class.cast(txtField).setInputWidth(new Extent(110));
					if(entityScopeFieldBean.getEditable()!=null && entityScopeFieldBean.getEditable()==0) {
						txtField.setEnabled(false);
					}
					if ((isUserCreate) && ((entityScopeFieldBean.getDefaultValue()!=null) && (!entityScopeFieldBean.getDefaultValue().equals("")))) {
						try {
							// A default that does not match the pattern stops loading; the break
							// leaves the switch before setDate runs.
							dateD = sdFD.parse(entityScopeFieldBean.getDefaultValue());
						} catch (ParseException e) {
							String arguments[] = { labelText, entityScopeFieldBean.getDefaultValue() };
							Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
							setEnabled(false);
							stopLoadComponents=true;
							break;
						}
						EngiDateField.class.cast(txtField).setDate(dateD);
					}			
					if ((isUserUpdate) && ((entityScopeFieldBean.getOldValue()!=null) && (!entityScopeFieldBean.getOldValue().equals("")))) {
						try {
							dateD = sdFD.parse(entityScopeFieldBean.getOldValue());
						} catch (ParseException e) {
							String arguments[] = { labelText, entityScopeFieldBean.getOldValue() };
							Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
							setEnabled(false);
							stopLoadComponents=true;
							break;
						}
						EngiDateField.class.cast(txtField).setDate(dateD);
					}					
					if (setTheNewValue) {
						if ((entityScopeFieldBean.getNewValue() != null) && (!entityScopeFieldBean.getNewValue().equals(""))) {
							try {
								dateD = sdFD.parse(entityScopeFieldBean.getNewValue());
							} catch (ParseException e) {
								String arguments[] = { labelText, entityScopeFieldBean.getNewValue() };
								Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
								setEnabled(false);
								stopLoadComponents=true;
								break;
							}
							EngiDateField.class.cast(txtField).setDate(dateD);
						}
						else
						{
							// An empty or missing new value clears the date rather than keeping
							// anything shown earlier.
							EngiDateField.class.cast(txtField).setDate(null);
						}
						if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
							String[] arguments = new String[] { entityScopeFieldBean.getOldValue() };
							EngiDateField.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments)); 
						}
					}
					break;
					
				case DATETIME :
					txtField = new EngiDateField();
					SimpleDateFormat sdFDT = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME, true);
					// Minute resolution matches the date-and-time pattern, which has no seconds.
					EngiDateField.class.cast(txtField).getDateField().setResolution(DateTimeResolution.MINUTE);
					Date dateDT = null;
					EngiDateField.class.cast(txtField).setDateFormat(sdFDT);
					EngiDateField.class.cast(txtField).setInputWidth(new Extent(110));
					if(entityScopeFieldBean.getEditable() !=null && entityScopeFieldBean.getEditable()==0) {
						txtField.setEnabled(false);
					}
					if ((isUserCreate) && ((entityScopeFieldBean.getDefaultValue()!=null) && (!entityScopeFieldBean.getDefaultValue().equals("")))) {
						try {
							dateDT = sdFDT.parse(entityScopeFieldBean.getDefaultValue());
						} catch (ParseException e) {
							String arguments[] = { labelText, entityScopeFieldBean.getDefaultValue() };
							Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
							setEnabled(false);
							stopLoadComponents=true;
							break;
						}
						EngiDateField.class.cast(txtField).setDate(dateDT);
					}			
					if ((isUserUpdate) && ((entityScopeFieldBean.getOldValue()!=null) && (!entityScopeFieldBean.getOldValue().equals("")))) {
						try {
							dateDT = sdFDT.parse(entityScopeFieldBean.getOldValue());
						} catch (ParseException e) {
							String arguments[] = { labelText, entityScopeFieldBean.getOldValue() };
							Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
							setEnabled(false);
							stopLoadComponents=true;
							break;
						}
						EngiDateField.class.cast(txtField).setDate(dateDT);
					}							
					if (setTheNewValue) {
						if ((entityScopeFieldBean.getNewValue() != null) && (!entityScopeFieldBean.getNewValue().equals(""))) {
							try {
								dateDT = sdFDT.parse(entityScopeFieldBean.getNewValue());
							} catch (ParseException e) {
								String arguments[] = { labelText, entityScopeFieldBean.getNewValue() };
								Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
								setEnabled(false);
								stopLoadComponents=true;
								break;
							}
							EngiDateField.class.cast(txtField).setDate(dateDT);
						}
						else
						{
							EngiDateField.class.cast(txtField).setDate(null);
						}
						if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
							String[] arguments = new String[] { entityScopeFieldBean.getOldValue() };
							EngiDateField.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments)); 
						}
					}
					break;
					
				case DATETIMESECONDS :
					txtField = new EngiDateField();
					SimpleDateFormat sdFDTS = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS, true);
					// Second resolution for the pattern that includes seconds.
					EngiDateField.class.cast(txtField).getDateField().setResolution(DateTimeResolution.SECOND);
					Date dateDTS = null;
					EngiDateField.class.cast(txtField).setDateFormat(sdFDTS);
					EngiDateField.class.cast(txtField).setInputWidth(new Extent(110));
					if(entityScopeFieldBean.getEditable() !=null && entityScopeFieldBean.getEditable()==0) {
						txtField.setEnabled(false);
					}
					if ((isUserCreate) && ((entityScopeFieldBean.getDefaultValue()!=null) && (!entityScopeFieldBean.getDefaultValue().equals("")))) {
						try {
							dateDTS = sdFDTS.parse(entityScopeFieldBean.getDefaultValue());
						} catch (ParseException e) {
							String arguments[] = { labelText, entityScopeFieldBean.getDefaultValue() };
							Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
							setEnabled(false);
							stopLoadComponents=true;
							break;
						}
						EngiDateField.class.cast(txtField).setDate(dateDTS);
					}			
					if ((isUserUpdate) && ((entityScopeFieldBean.getOldValue()!=null) && (!entityScopeFieldBean.getOldValue().equals("")))) {
						try {
							dateDTS = sdFDTS.parse(entityScopeFieldBean.getOldValue());
						} catch (ParseException e) {
							String arguments[] = { labelText, entityScopeFieldBean.getOldValue() };
							Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
							setEnabled(false);
							stopLoadComponents=true;
							break;
						}
						EngiDateField.class.cast(txtField).setDate(dateDTS);
					}							
					if (setTheNewValue) {
						if ((entityScopeFieldBean.getNewValue() != null) && (!entityScopeFieldBean.getNewValue().equals(""))) {
							try {
								dateDTS = sdFDTS.parse(entityScopeFieldBean.getNewValue());
							} catch (ParseException e) {
								String arguments[] = { labelText, entityScopeFieldBean.getNewValue() };
								Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
								setEnabled(false);
								stopLoadComponents=true;
								break;
							}
							EngiDateField.class.cast(txtField).setDate(dateDTS);
						}
						else
						{
							EngiDateField.class.cast(txtField).setDate(null);
						}
						if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
							String[] arguments = new String[] { entityScopeFieldBean.getOldValue() };
							EngiDateField.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments)); 
						}
					}
					break;
													
				// Check box stored as 1/0. Creation defaults accept only 1 or 0; update values
				// also accept true and false in any case; a missing new value is written back as
				// 0, and only 1 ticks the box.
				case CHECKBOX01 :
					txtField = new CheckBox();
					CheckBox.class.cast(txtField).setStyleName("Default.Check");
					if(entityScopeFieldBean.getEditable()!=null && entityScopeFieldBean.getEditable()==0) {
						txtField.setEnabled(false);
					}
					if( (isUserCreate) && ((entityScopeFieldBean.getDefaultValue() != null) && (!entityScopeFieldBean.getDefaultValue().equals("")))) {
						if(entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("1") )
						{
							CheckBox.class.cast(txtField).setSelected(true);
						}
						else //default false
						{
							if (!entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("0")) {
								String arguments[] = { labelText, entityScopeFieldBean.getDefaultValue() };
								Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
								setEnabled(false);
								stopLoadComponents=true;
								break;
							}
						}
					}
					if( (isUserUpdate) && ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals("")))) {
						if(entityScopeFieldBean.getOldValue().equals("1") || entityScopeFieldBean.getOldValue().equalsIgnoreCase("true"))
						{
							CheckBox.class.cast(txtField).setSelected(true);
						}
						else //default false
						{
							if(entityScopeFieldBean.getOldValue().equalsIgnoreCase("0") || entityScopeFieldBean.getOldValue().equalsIgnoreCase("false"))
							{
								//do nothing
							}
							else {
								String arguments[] = { labelText, entityScopeFieldBean.getOldValue() };
								Util.showWarningDialog(Messages.getFormattedString("user.create.value.invalid",arguments));
								setEnabled(false);
								stopLoadComponents=true;
								break;
							}
						}
					}
					if (setTheNewValue) {
						if(entityScopeFieldBean.getNewValue() == null)
							entityScopeFieldBean.setNewValue("0");
						if(entityScopeFieldBean.getNewValue().equalsIgnoreCase("1"))
						{
							CheckBox.class.cast(txtField).setSelected(true);
						}
						if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
							String[] arguments = new String[] { entityScopeFieldBean.getOldValue() };
							CheckBox.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments)); 
						}
					}
					break;
					
				case TEXTAREA :
					// Multi-line text, 40 pixels high, filled like a plain text field including
					// the old-value tooltip.
					txtField = new TextArea();
					TextArea.class.cast(txtField).setWidth(new Extent(extend));
					TextArea.class.cast(txtField).setHeight(new Extent(40));
					if(entityScopeFieldBean.getEditable() !=null && entityScopeFieldBean.getEditable()==0) {
						txtField.setEnabled(false);
					}
					if ((isUserCreate) && ((entityScopeFieldBean.getDefaultValue()!=null) && (!entityScopeFieldBean.getDefaultValue().equals("")))) {
						TextArea.class.cast(txtField).setText(entityScopeFieldBean.getDefaultValue());
					}			
					if ((isUserUpdate) && ((entityScopeFieldBean.getOldValue()!=null) && (!entityScopeFieldBean.getOldValue().equals("")))) {					
						TextArea.class.cast(txtField).setText(entityScopeFieldBean.getOldValue());
					}				
					if (setTheNewValue) {
						TextArea.class.cast(txtField).setText(entityScopeFieldBean.getNewValue());
						if ((entityScopeFieldBean.getOldValue() != null) && (!entityScopeFieldBean.getOldValue().equals(""))) {
							String arguments[] = { entityScopeFieldBean.getOldValue() };
							TextArea.class.cast(txtField).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
						}
					}

					break;
					
				default:
					break;					
			}
			
			// Reset for each field, so after the loop it is true only when this pass stopped on an
			// invalid value; the stop flag is cleared so the next load starts fresh.
			stopExecute = false;
			if (stopLoadComponents) {
				stopLoad();
				stopLoadComponents = false;
				stopExecute = true;
				break;
			}

			// The field name doubles as component id; the search and clear buttons carry the same
			// id so the listener can find this control in hm and its mapping in hmExtMapping.
			txtField.setId(entityScopeFieldBean.getField());
			hm.put(entityScopeFieldBean.getField(), txtField);
			r.add(txtField);
			// aggiunge bottoni e apparenza solo per popup, internal e non per SELECTFIELD e PERSONTYPE
			if (lookupType!=null && lookupType.longValue()!=LookupType.SELECTFIELD.getValue() && !isInternalPersonType && txtField instanceof RegexTextField) {
				RegexTextField.class.cast(txtField).setWidth(new Extent(200));
				Boolean enableButton=true;
				// A non-editable field keeps both buttons visible but disabled, so its value
				// cannot be changed through a dialog or cleared.
				if(entityScopeFieldBean.getEditable()!=null && entityScopeFieldBean.getEditable()==0) {
					enableButton=false;
				}
				
				//controlli per "nuove" select
				Row rowButtons = new Row();
				rowButtons.setSpacing(false);
				rowButtons.setWidth(50, Sizeable.Unit.PIXELS);

				Button buttonAdd = new Button();
				buttonAdd.setStyleName("borderless v-button-borderless");
				buttonAdd.setIcon(Styles.IMG_SEARCH_VAADIN);
				buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
				buttonAdd.setActionCommand(EVENT_LOOKUP_ADD);
				// One shared listener serves every button; the button's id tells it which field
				// was clicked.
				buttonAdd.addActionListener(mainListener);
				buttonAdd.setVisible(true);
				buttonAdd.setId(entityScopeFieldBean.getField());
				buttonAdd.setEnabled(enableButton);

				rowButtons.add(buttonAdd);

				Button buttonRemove = new Button();
				buttonRemove.setStyleName("borderless v-button-borderless");
				buttonRemove.setIcon(Styles.IMG_CLEAR_VAADIN);
				buttonRemove.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
				buttonRemove.setActionCommand(EVENT_LOOKUP_CLEAR);
				buttonRemove.addActionListener(mainListener);
				buttonRemove.setVisible(true);
				buttonRemove.setId(entityScopeFieldBean.getField());
				buttonRemove.setEnabled(enableButton);

				rowButtons.add(buttonRemove);
				r.add(rowButtons);
				r.setComponentAlignment(rowButtons,Alignment.TOP_CENTER);
			}

			// The row goes into the grid after its label; the pair is then registered in
			// map4Authorization so later calls can hide the field or name it in messages.
			grid.add(r);
						
			//set default visibility
			map4Authorization.put(entityScopeFieldBean.getField(), new Component[] {l,r});
		}// fine ciclo for
	}
		
	//----------------------------------------------------------------------------------------
	//	stopLoad
	//----------------------------------------------------------------------------------------
	private void stopLoad() {
		
		// Blocks moving on after an invalid preset value. Inside a wizard it disables the Next and
		// Execute buttons of the wizard pane when one exists; for a request controller it calls
		// setStopApproveReject; with no controller, or one of another kind, nothing more happens
		// beyond the pane the caller already disabled.
		if (super.ctrl == null) {
			return;
		}

		// The cast only widens the controller to Object for the instanceof tests below.
		Object objCtrl = Object.class.cast(super.ctrl);

		if (objCtrl instanceof WizardCtrl) {			

			if (WizardCtrl.class.cast(super.ctrl).getWizardPane() != null) {
				WizardCtrl.class.cast(super.ctrl).getWizardPane().setEnabledButtonNext(false);
				WizardCtrl.class.cast(super.ctrl).getWizardPane().setEnabledButtonExecute(false);
			}			
		}
		else if (objCtrl instanceof CtrlRequest) {
			
			CtrlRequest.class.cast(super.ctrl).setStopApproveReject();
		}
	}
	
	//----------------------------------------------------------------------------------------
	//	getCurrentBean
	//	get the current account bean
	//----------------------------------------------------------------------------------------
	public AbstractBean getCurrentBean(){
		// Returns a new empty UserBean on every call; no entered value is copied into it.
		return new UserBean();
	}
	
	
	/**
	 * Removes every label and row from the grid; hm, map4Authorization and the lookup maps keep
	 * their entries.
	 */
	protected void clearData() {
		grid.removeAllComponents();
	}

	//----------------------------------------------------------------------------------------
	//	clearFieldsValue
	//----------------------------------------------------------------------------------------
	public void clearFieldsValue(){

		// Clears old and new values in the beans only; controls already built keep their contents
		// until getFields overwrites the new values.
		for(EntityScopeFieldBean esfB: fields){
			esfB.setOldValue(null);			
			esfB.setNewValue(null);
		}
	}
	
	//----------------------------------------------------------------------------------------
	//	getExternalMappings
	//	get external mappings from list of fields
	//----------------------------------------------------------------------------------------
	private HashMap<String,ExternalMappingBean> getExternalMappings(List<EntityScopeFieldBean> fields) {
		// Looks up one external mapping per field by repository name and field name, keeping the
		// first result. A lookup error is logged and the field is left out, which makes
		// loadComponentFromFields skip it. The same model object is re-initialized with each
		// field's repository before its query, and when two beans share a field name the later
		// mapping replaces the earlier one.
		HashMap<String,ExternalMappingBean> hm = new HashMap<String,ExternalMappingBean>();

		MdTabellaCustom mdExtMapping = new MdTabellaCustom();
		for (EntityScopeFieldBean field : fields) {
			RepositoryBean repoBean = new RepositoryBean();
			repoBean.setName(field.getRepository());
			ExternalMappingBean extMappingBean = new  ExternalMappingBean();
			extMappingBean.setName(field.getField());
			BeanList<ExternalMappingBean> bl = null;
			try {
				mdExtMapping.init(repoBean);
				bl = mdExtMapping.getSelectedUserData(extMappingBean, new Paging(Integer.MAX_VALUE));
			} catch (ExceptionConsole e) {
				logger.error("Exception: ",e);
			}
			if (bl!=null && bl.size()>0) {
				hm.put(field.getField(),bl.get(0));
			}
		}
		return hm;	
	}
	
	/**
	 * Copies each control's current value into its bean's new value and returns the same list.
	 * Text from popup and internal lookups is translated back to its code through hmFieldPopup,
	 * select text through hmFieldSF, and other text is taken as is. Fields with no control in hm,
	 * such as unmapped ones, keep their existing new value.
	 */
	public List<EntityScopeFieldBean> getFields() {
		//update fields
		for (EntityScopeFieldBean f : fields) {
			// Data Base type
			DBColumnType columnType = DBColumnType.get(f.getColumnType());
			// An unknown column type is treated as text, which makes check boxes report true or
			// false.
			if (columnType == null) {
				columnType = DBColumnType.TEXT;
			}

			if (hm.get(f.getField()) instanceof RegexTextField) {
				RegexTextField r = RegexTextField.class.cast(hm.get(f.getField()));
				HashMap<String,String> hmVal2TechVal = hmFieldPopup.get(f.getField());
				// Example: text Sales [X1] with map {Sales [X1] -> X1} gives X1; after a clear the
				// map entry is gone and the empty text is sent.
				if (hmVal2TechVal != null && hmVal2TechVal.get(r.getText())!= null)
					f.setNewValue(hmVal2TechVal.get(r.getText()));
				else
					f.setNewValue(r.getText());
			} else if (hm.get(f.getField()) instanceof EngiDateField) {
				EngiDateField r = EngiDateField.class.cast(hm.get(f.getField()));
				// Dates go back as the field's formatted date string, in the pattern set when the
				// field was built.
				f.setNewValue(r.getDateString());
			}  else if (hm.get(f.getField()) instanceof SelectField) {
				SelectField r = SelectField.class.cast(hm.get(f.getField()));
				HashMap<String,String> hmVal2TechVal = hmFieldSF.get(f.getField());
				if (hmVal2TechVal!= null && hmVal2TechVal.get(r.getSelectedItem())!= null)
					f.setNewValue(hmVal2TechVal.get(r.getSelectedItem()));
				else
					f.setNewValue((String) r.getSelectedItem());
			} else if (hm.get(f.getField()) instanceof PasswordField) {
				PasswordField r = PasswordField.class.cast(hm.get(f.getField()));
				f.setNewValue(r.getText());
			} else if (hm.get(f.getField()) instanceof CheckBox) {
				CheckBox r = CheckBox.class.cast(hm.get(f.getField()));
				// The stored form follows the database column type, not the rendering: a NUMBER
				// column gets 1 or 0 and any other column true or false, whichever check box kind
				// was shown.
				switch (columnType) {
					case NUMBER:
						f.setNewValue(r.isSelected() ? "1" : "0");
						break;
					default:
						f.setNewValue(r.isSelected() ? "true" : "false");
						break;
				}
			} else if (hm.get(f.getField()) instanceof TextArea) {
				TextArea r = TextArea.class.cast(hm.get(f.getField()));
				f.setNewValue(r.getText());
			}
		}
				
		List<EntityScopeFieldBean> toremove = new ArrayList<EntityScopeFieldBean>();
		
		for (EntityScopeFieldBean entityScopeFieldBean : toremove) {
			if (entityScopeFieldBean.getNewValue() == null || entityScopeFieldBean.getNewValue().equalsIgnoreCase("")) {
				toremove.add(entityScopeFieldBean);
			}
		}

		fields.removeAll(toremove);
		// The pane's own list is returned, so callers see and change the same beans.
		return fields;
	}
	
	
	public void setFields(List<EntityScopeFieldBean> fields) {
		// Replaces the list read by getFields and the next load; hmExtMapping is not recomputed,
		// so field names without a mapping from the constructor are skipped.
		this.fields = fields;
	}
	
	//-------------------------------------------------------------------
	// mainListener (Action Listener)
	//-------------------------------------------------------------------
	ActionListener mainListener = new ActionListener() {
		private static final long serialVersionUID = -6565111646841423099L;
		@Override
		public void actionPerformed(ActionEvent e) {
			// The button's id is the field name and the action command selects the branch; buttons
			// without an id are ignored.
			String command = e.getActionCommand();
    		if( command.equals(EVENT_LOOKUP_ADD) ) {
    			Component c = (Component) e.getSource();
    			if (c.getId() == null || c.getId().equals(""))
    				return;
				String field = c.getId();
				ExternalMappingBean extMappingBean = hmExtMapping.get(field);

				if (extMappingBean == null) {
					return;
				}
				
				//from internal and popup values displays the popup window
				Long lType = (long) -1;
				if (extMappingBean.getLookupType() != null) {
					lType = extMappingBean.getLookupType();
				}
				LookupType lookupType = LookupType.get(lType);
				if (lookupType != null) {
					switch (lookupType) {
						case INTERNAL:
							buildInternal(field, extMappingBean.getLookup());
							break;
						case POPUP:
							buildPopup(field, extMappingBean.getLookup());				
							break;
						// Select lookups never get buttons, so this case does nothing.
						case SELECTFIELD:
							break;
						default:
							break;
					}
				}
				return;
			}
			else if( command.equals(EVENT_LOOKUP_CLEAR) ){
				Component c = (Component) e.getSource();
    			if (c.getId() == null || c.getId().equals(""))
    				return;
				String field = c.getId();

				// Clearing empties the text and drops the field's display-to-code map, so
				// getFields then sends the empty text.
				if (hm.get(field) instanceof RegexTextField) {
					RegexTextField txtField = RegexTextField.class.cast(hm.get(field));
					txtField.clear();
				}
				if (hmFieldPopup.get(field) != null) {
 					hmFieldPopup.remove(field);
 				}
				return;
			}
		}
	};
	
	private void buildInternal(String field, String lookup) {
		
		// Opens the picker matching the internal lookup name: org unit, org unit type or person.
		// Any other name, or an empty one, opens nothing.
		if (lookup == null || lookup.equals(""))
			return;
		
		if (lookup.equals(InternalLookup.OU.getName())) {
			
			buildOu(field, lookup);
		}
		else if (lookup.equals(InternalLookup.OUTYPE.getName())) {
			
			buildOuType(field, lookup);
		}
		else if (lookup.equals(InternalLookup.PERSON.getName())) {
			
			buildPerson(field, lookup);
		}

	}

	private void buildPopup(String field, String lookup) {
		
		// Shows the values of the named rights lookup in a read-only table inside a dialog. OK
		// with a row selected writes the row's display value into the field and maps it to the
		// row's internal value; OK with no selection, or Cancel, just closes.
		if (lookup == null || lookup.equals(""))
			return;
					
		MdValuesLookup mdvalLookup = new MdValuesLookup();
		RightsLookupBean rlB= new RightsLookupBean();
		rlB.setContent(lookup);

		LookupValuesTable valuesTable = new LookupValuesTable(null, mdvalLookup);
		valuesTable.disabilitaAdd();
		valuesTable.disabilitaRemove();
		valuesTable.init(rlB);
		valuesTable.refresh();
		
		MD2 md = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, valuesTable) {
			private static final long serialVersionUID = 6147288596944545579L;
			@Override
			public void OK() {
				// Nothing selected closes the dialog with the field unchanged.
				RightsLookupBean rlBean = (RightsLookupBean) valuesTable.getSelectedBean();
				if (rlBean == null) {
					this.close();
					return;
				}
				
				String value = rlBean.getValue();
				if (hm.get(field) instanceof RegexTextField) {
					RegexTextField txtField = RegexTextField.class.cast(hm.get(field));
					txtField.setText(value);
					HashMap<String,String> hmPopupVal2TechVal = new HashMap<String,String>();
					// Only one entry per field is kept: a new pick replaces the earlier map, so
					// the map never holds more than the current value.
					hmPopupVal2TechVal.put(rlBean.getValue(), rlBean.getInternalValue());
					hmFieldPopup.put(field, hmPopupVal2TechVal);
				}
				this.close();
			}

			public void KO() {
				close();
			}
		};

		// Not closable from the window frame, so the dialog ends only through OK or Cancel.
		md.setClosable(false);
		md.setWidth(600);
		md.setHeight(540);
		md.show();
		return;
	}

	/*
	 * Finds the rights lookup values depending on the lookup name to be used to fill the select field
	 */
	private DefaultListModel getRightsLookupValues(String content) {
		// Builds the select entries for a rights lookup: an empty first entry, then each value in
		// result order, and as a side effect records internal-to-display pairs in hmSF for values
		// that have an internal code. Example: results (A1, Alpha) and (no code, Beta) give
		// entries ["", Alpha, Beta] and hmSF {A1 -> Alpha}. Empty content or a load error gives an
		// empty model; an error also shows a dialog.
		if (content == null || content.equals(""))
			return new DefaultListModel();
		
		BeanList<RightsLookupBean> result = null;
				
		MdValuesLookup mdvalLookup = new MdValuesLookup();
		RightsLookupBean rlB= new RightsLookupBean();
		rlB.setContent(content);

		try {
			mdvalLookup.init(rlB);
			// Paging with Integer.MAX_VALUE asks for all values in one page.
			result = mdvalLookup.find(null, new Paging(Integer.MAX_VALUE));	
		} 
		catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}
		// One slot longer than the result so index 0 holds the blank entry; result value i lands
		// at i+1.
		String[] lookup = new String[result.size()+1];
		lookup[0]="";
		for (int i=0;i<result.size();i++) {
			RightsLookupBean rlBean = (RightsLookupBean) ((BeanList<?>) result).get(i);
			lookup[i+1] = rlBean.getValue();
			if (rlBean.getInternalValue() != null && !rlBean.getInternalValue().equals("")) {
				hmSF.put(rlBean.getInternalValue(), rlBean.getValue());
			}	
		}	
		return new DefaultListModel(lookup);	
	}
	
	public BeanList<AbstractBean> getCurrentBeanList() {
		// Returns null; this pane offers no bean list.
		return null;
	}

	@Override
	public boolean isValidForNextStep() {
		// Calls getFields first, which overwrites every new value from the controls, so validation
		// sees what is on screen. The first mandatory field whose value is null or empty ends the
		// check with one message naming its label, or its localization key when no label was
		// registered, and returns false.
		for (EntityScopeFieldBean f : getFields()) {
			//check mandatory fields
			if (f.isMandatory()
					&& (f.getNewValue() == null || f.getNewValue().equalsIgnoreCase(""))) {
				//manage popup message
				Component[] c = map4Authorization.get(f.getField());
				if (c != null && c[0] != null && c[0] instanceof Label) {
					String label = Label.class.cast(c[0]).getText();
					Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] {label}));
				} else {
					Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] {Messages.getString(f.getLocalization())}));
				}
				return false;
			}
		}
		return true;
	}
	
	public void onload() {
		// Only logs the concrete class of the pane.
		logger.info("onload "+ this.getClass());
	}

	@Override
	public void refresh() {
		// Builds the field controls, then refreshes the priority pane; loadComponentFromFields
		// appends to the grid without clearing it first.
		loadComponentFromFields();	
		priorityPane.refresh();
	}

	/**
	 * Ignores its argument.
	 */
	public void init(AbstractBean ab) {
	}

	/**
	 * Does nothing; clearData is what empties the grid.
	 */
	@Override
	public void clear() {
		
	}

	private void buildOu(String field, String lookup) {

		// Opens an org-unit navigator for a single choice with add, remove and move disabled. OK
		// with a unit selected shows name [code] and maps that text to the code, the same format
		// findOUByCode produces, so preset and picked values translate alike.
		if (lookup == null || lookup.equals(""))
			return;
		
		MdOUNavigator modOUNavigator = new MdOUNavigator();
		MdOUSearch modSearch = new MdOUSearch();
		OrgUnitPane ouPane = new OrgUnitPane(null, modOUNavigator, modSearch, null, true, true);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.setSelezioneMultipla(false);
		ouPane.refresh();

		MD2 md = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
			private static final long serialVersionUID = -944338859694454579L;

			@Override
			public void OK() {
				GroupBean gBean = (GroupBean) ouPane.getSelectedBean();
				if (gBean == null) {
					this.close();
					return;
				}
				
				String code = gBean.getCode();
				String name = gBean.getName();
				if (hm.get(field) instanceof RegexTextField) {
					RegexTextField txtField = RegexTextField.class.cast(hm.get(field));
					// Example: unit Sales with code X1 shows Sales [X1] and records {Sales [X1] ->
					// X1}.
					txtField.setText(name + " [" + code + "]");
					HashMap<String,String> hmPopupVal2TechVal = new HashMap<String,String>();
					hmPopupVal2TechVal.put(name + " [" + code + "]", code);
					hmFieldPopup.put(field, hmPopupVal2TechVal);
				}
				this.close();
			}

			public void KO() {
				this.close();
			}
		};

		md.setClosable(false);
		md.setWidth(600);
		md.setHeight(540);
		md.show();
		return;
	}
	
	private void buildOuType(String field, String lookup) {

		// Opens a single-choice list of org-unit types. OK writes only the type name and records
		// no mapping, so an earlier map for the field no longer matches the text and getFields
		// sends the name itself.
		if (lookup == null || lookup.equals(""))
			return;
		
		MdOUType modOuType = new MdOUType();

		TypeManagePane typePane = new TypeManagePane(null, modOuType, OUTypeBean.class);
		typePane.disabilitaAdd();
		typePane.disabilitaRemove();
		typePane.setSelezioneMultipla(false);
		typePane.init(new OUTypeBean());
		typePane.refresh();
		
		MD2 md = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, typePane) {
			
			private static final long serialVersionUID = -944338859694454579L;

			@Override
			public void OK() {
				
				OUTypeBean ouTypeBean = (OUTypeBean) typePane.getSelectedBean();

				if (ouTypeBean == null) {
					this.close();
					return;
				}
				String name = ouTypeBean.getName();

				if (hm.get(field) instanceof RegexTextField) {
					RegexTextField txtField = RegexTextField.class.cast(hm.get(field));
					txtField.setText(name);
				}
				this.close();
			}

			public void KO() {
				this.close();
			}
		};

		md.setClosable(false);
		md.setWidth(600);
		md.setHeight(540);
		md.show();
		return;		
	}

	private void buildPerson(String field, String lookup) {

		// Opens a single-choice user list. OK shows name surname [code] and maps that text to the
		// user code, matching the format of findUserByCode.
		if (lookup == null || lookup.equals(""))
			return;
		
		ModUser mdUser = new ModUser();
		
		UtentePane uPane = new UtentePane(null, mdUser, true);
		uPane.disabilitaAdd();
		uPane.disabilitaRemove();
		uPane.setSelezioneMultipla(false);
		uPane.refresh();

		MD2 md = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, uPane) {

			private static final long serialVersionUID = -944338859694454579L;
			
			@Override
			public void OK() {
				
				UserBean uBean = (UserBean) uPane.getSelectedBean();
				if (uBean == null) {
					this.close();
					return;
				}
				
				String code = uBean.getCode();
				String name = uBean.getName();
				String surname = uBean.getSurname();
				if (hm.get(field) instanceof RegexTextField) {
					RegexTextField txtField = RegexTextField.class.cast(hm.get(field));
					txtField.setText(name + " " + surname + " [" + code + "]");
					HashMap<String,String> hmPopupVal2TechVal = new HashMap<String,String>();
					hmPopupVal2TechVal.put(name + " " + surname + " [" + code + "]", code);
					hmFieldPopup.put(field, hmPopupVal2TechVal);
				}
				this.close();
			}

			public void KO() {
				this.close();
			}
		};

		md.setClosable(false);
		md.setWidth(600);
		md.setHeight(540);
		md.show();
		return;
	}
	
	private DefaultListModel getPersonType() {
		
		// Builds the person-type entries: an empty entry plus each type's NAME attribute, then
		// reordered with SortList, which orders names together with their beans. No types, or a
		// load error, gives an empty model without the blank entry; an error also shows a dialog.
		String tipi[];
		
		ArrayList hashTipo = new ArrayList();
		ModUserType mdUserType = new ModUserType();
		
		BeanList bl = null;
		try {
			bl = mdUserType.find(new UserTypeBean(), null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}
		
		if (bl == null || bl.size() == 0)
			return new DefaultListModel();
		
		// One slot longer than the bean list so index 0 holds the blank entry and bean i's name
		// lands at i+1.
		tipi = new String[bl.size() + 1];
		tipi[0]="";
		hashTipo.add("");
		
		for(int i = 0; i<bl.size(); i++) {
			AbstractBean aB = ((AbstractBean) bl.get(i)); 
			// Only names go into the entries, so a selection yields the type name.
			tipi[i+1] = (String) aB.getAttribute("NAME");
			hashTipo.add(aB);
		} 	
		
		SortList sL = new SortList(tipi, hashTipo);
		hashTipo = sL.getListOrd();
		tipi = sL.getKeyOrd();
		
		return new DefaultListModel(tipi);
	}

	private String findOUByCode(String code) {
		
		// Finds the first org unit with the given code and returns name [code], or an empty string
		// when none matches or the search fails; callers treat the empty string as an unresolvable
		// value.
		GroupBean gBean = new GroupBean();
		gBean.setCode(code);
		MdOUSearch modSearch = new MdOUSearch();
		String ou = "";
		
		try {
			BeanList<GroupBean> bl = modSearch.find(gBean, new Paging(1));
			if (bl == null || bl.isEmpty())
				return ou;
			gBean = bl.get(0);
			ou = gBean.getName() + " [" + code + "]";
		} catch (ExceptionConsole e) {
			return ou;
		}
		return ou;
	}

	private String findUserByCode(String code) {
		
		// Finds the first user with the given code and returns name surname [code], or an empty
		// string when none matches or the search fails.
		UserBean uBean = new UserBean();
		uBean.setCode(code);
		MdUser mdUser = new MdUser();
		String user = "";
		
		try {
			BeanList<UserBean> bl = mdUser.find(uBean, new Paging(1));
			if (bl == null || bl.isEmpty())
				return user;
			uBean = bl.get(0);
			user = uBean.getName() + " " + uBean.getSurname() + " [" + code + "]";
		} catch (ExceptionConsole e) {
			return user;
		}
		return user;
	}

	private String findRightsLookupValue(String content, String techValue) {
				
		// Finds the display value for an internal value of the named rights lookup. The first hit
		// counts only if its internal value equals techValue exactly; otherwise, or with no hit or
		// an error, the empty string is returned.
		RightsLookupBean rlB= new RightsLookupBean();
		rlB.setContent(content);
		rlB.setInternalValue(techValue);
		MdRightsLookup mdRightsLookup = new MdRightsLookup();
		String value = "";
		
		try {
			BeanList<RightsLookupBean> bl = mdRightsLookup.find(rlB, new Paging(1));
			if (bl == null || bl.isEmpty())
				return value;
			rlB = bl.get(0);
			//check by technical value between two values that may be equals for external reasons (that is, reconciliation on not unique keys)
			if (techValue.equals(rlB.getInternalValue()))
				value = rlB.getValue();
		} catch (ExceptionConsole e) {
			return value;
		}
		return value;
	}
	
	public Boolean getStopExecute() {
		// True when the most recent loadComponentFromFields stopped on an invalid preset value.
		return stopExecute;
	}
	
	public void refreshPriority()
	{
		// Refreshes only the priority pane, leaving the field controls untouched.
		priorityPane.refresh();
	}
}
