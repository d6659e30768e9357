/*
 * Builds a reviewer's paged table of employment reviews with two filter groups above it, and turns
 * the filter inputs into a search. The constructor creates one PersonMultiViewListener first. It
 * then wires that listener to the bottom row, the bulk buttons, the search buttons and the column
 * selector. Next it builds the table model from the campaign's view definition and any saved
 * column preferences. refresh reads every filter widget into a new EmploymentReviewBean plus
 * options handed to the MdTotalReview model, then restarts the search on the current page.
 * refreshRowsList re-fetches only chosen rows by id so a few attributes can be updated in place.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.norterix.certification.component.common.EmploymentAccountDetailPane;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.multiview.MdTotalReview;
import com.norterix.certification.model.userent.MdUserEntitlementReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.utils.CIAProperties;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PersonMultiViewTablePane  extends ReviewTablePane<EmploymentReviewBean>{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/** serialVersionUID */
	private static final long serialVersionUID = -7149053390893193137L;
	
	/**
	 * Marked transient so it is left out when the pane is serialized; the same instance is handed
	 * to the listener.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * Assigned near the end of the constructor, after the table model exists, because it is passed
	 * to setTable.
	 */
	private final PersonMultiViewCellRenderer inspectCellRenderer;
	/**
	 * Created before any button so that every button and search icon can register it as its action
	 * listener.
	 */
	private final PersonMultiViewListener mainActionProcessor;

	private final Ctrl controllore;
	private TextField fieldIdentity;
	protected SelectField sfReviewStatus;
	protected SelectField sfRedirectionStatus;
	protected CheckBox cbConflict;
	protected TextField fieldOU;
	protected CheckBox cbHierarchy;
	protected CheckBox checkUME;
	/**
	 * Same model passed to the superclass; readFilters and getModelReview cast it to
	 * MdTotalReview, so callers must pass that type.
	 */
	private final IModel mdToReview;
	/**
	 * Shared with the listener, which receives this instance in the constructor.
	 */
	protected MdUserEntitlementReview mdEmploy = new MdUserEntitlementReview();
	private boolean viewMode=false;
	
	// ricerca
	protected UserReviewBean userRicerca;
	/**
	 * Criteria of the last search; readFilters and refreshRowsList each replace it with a new bean
	 * rather than editing the old one.
	 */
	protected EmploymentReviewBean empReviewBean;
	/**
	 * Read only in readFilters; while null, no organizational unit id is put into the search, even
	 * though fieldOU shows the root name.
	 */
	protected GroupBean ou;
	protected TextField fieldApp;
	private TextField fieldEnt;
	private SelectField sfType;
	private SelectField sfPreviouslyReviewed;
	private SelectField sfHierarchy;
	private CheckBox cbViolations;
	protected UserBean userReviewer;
	
	/**
	 * Stays null if building the task filter row throws, and readFilters then skips task
	 * initialisation.
	 */
	private TaskFilterComponentRow taskFilter;
	private Ctrl ctrl;
	
	/**
	 * Delegates with line selection and no back button.
	 */
	public PersonMultiViewTablePane( Ctrl ctrl, IModel imodel, boolean viewMode) {
		this(ctrl,imodel, viewMode, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION,null);
	}

	/**
	 * Delegates with no back button.
	 */
	public PersonMultiViewTablePane( Ctrl ctrl, IModel imodel, boolean viewMode, DefaultPMPaneTable.SelectionBehavior selectionBehavior) {
		this(ctrl,imodel, viewMode, selectionBehavior,null);
	}
	
	/**
	 * Construction order matters: the listener exists before the buttons, the filter screen is set
	 * before the table, and the table model is built before the column selector pane that reads
	 * masterList.
	 */
	public PersonMultiViewTablePane( Ctrl ctrl, IModel imodel, boolean viewMode, DefaultPMPaneTable.SelectionBehavior selectionBehavior, Button backButton) {
		super(imodel, EmploymentReviewBean.class );
		this.ctrl = ctrl;
		this.viewMode=viewMode;
		controllore = ctrl;
		// The listener gets this pane, the controller, the shared employment model, the logger and
		// the view-mode flag.
		mainActionProcessor = new PersonMultiViewListener( this, controllore, this.mdEmploy, logger, this.viewMode);
		setBottonRow( mainActionProcessor, 0, true);
		
		mdToReview = imodel;
		
		if(backButton!=null)
			prependButtonRow( backButton );
			
		// Filter area placed above the table with an extent of 120.
		setMainScreen(createMainScreen(), new Extent( 120));
		
		// bulk buttons
		if( ! viewMode
			&& ACConsole.getApp().ALLOW_BULK_OPERATION ) {
			
			// create the bulk buttons
			Button bApproveAll =
				new Button( Messages.getString("campaign.reviewers.button.approve.all"));
			bApproveAll.setActionCommand( "EVENT_APPROVEALL");
			bApproveAll.addActionListener( mainActionProcessor);
			
			Button bRevokeAll =
					new Button( Messages.getString("campaign.reviewers.button.revoke.all"));
			bRevokeAll.setActionCommand( "EVENT_REVOKEALL");
			bRevokeAll.addActionListener( mainActionProcessor);
			
			Button bRedirectAll =
					new Button( Messages.getString("campaign.reviewers.button.redirect.all"));
			bRedirectAll.setActionCommand( "EVENT_REDIRECTALL");
			bRedirectAll.addActionListener( mainActionProcessor);
			
			Button bEscalateAll =
					new Button( Messages.getString("campaign.reviewers.button.escalation.all"));
			// A supervisor's escalate button gets no command or listener, and the check further
			// down also keeps it out of the row.
			if( ! ACConsole.getApp().IS_SUPERVISOR) {
				bEscalateAll.setActionCommand( "EVENT_ESCALATEALL");
				bEscalateAll.addActionListener( mainActionProcessor);
			}
			
			Button bSignOffAll =
					new Button( Messages.getString("campaign.reviewers.button.signoff.all"));
			bSignOffAll.setActionCommand( "EVENT_SIGNOFFALL");
			bSignOffAll.addActionListener( mainActionProcessor);
			
			// add buttons
			int buttonPosition = 0;
			addButton( bApproveAll, buttonPosition++, false);
			addButton( bRevokeAll, buttonPosition++, false);
			
			if( ACConsole.getApp().SHOW_SIGN_OFF)
				addButton( bSignOffAll, buttonPosition++, false);
			if( ACConsole.getApp().ALLOW_REDIRECT)
				addButton( bRedirectAll, buttonPosition++, false);
			if( ACConsole.getApp().ALLOW_ESCALATION
				&& ! ACConsole.getApp().IS_SUPERVISOR) {
				addButton( bEscalateAll, buttonPosition++, false);
			}
			
			// enable check boxes
			selectionBehavior = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;
			
			// disable buttons
			if( ACConsole.getApp().IS_CLOSED
				|| ACConsole.getApp().IS_CLOSING) {
				// In a closed or closing campaign the bulk buttons stay visible but cannot be
				// pressed.
				bSignOffAll.setEnabled( false);
				bEscalateAll.setEnabled( false);
				bRedirectAll.setEnabled( false);
				bRevokeAll.setEnabled( false);
				bApproveAll.setEnabled( false);
			}
		}
		setSuffisso(PREFIXHEADER);	
		disabilitaAdd();
		disabilitaRemove();
		addColumnSelectorBtn(mainActionProcessor);
		addButton( btnColumnSelector, true);
		
		// Also fills masterList as a side effect, which addColumnSelectorPane reads on the next
		// line.
		IdeasTableModel tabModel=createMasterList();
		addColumnSelectorPane(tabModel,masterList,mainActionProcessor);
		inspectCellRenderer = new PersonMultiViewCellRenderer( this, mainActionProcessor, this.viewMode);
		setTable( tabModel, selectionBehavior, inspectCellRenderer,null);
		updateHeader(tabModel);
		navigationTable.setSelectionEnabled(false);
		setSelectionBehavior( selectionBehavior);
		initColumnSizing();
	}
	
	/**
	 * The attestation buttons column is fixed at 150 px, and each listed column has ratio 1, so
	 * they share the remaining width equally. RISK_SCORE gets no ratio here.
	 */
	private void initColumnSizing() {
		setWidth("100%");				
		setColumnWidth( "BUTTONS3", 150.0);
		setColumnExpandRatio( "personToReview_name", 1);
		setColumnExpandRatio( "BUTTONS2", 1);
		setColumnExpandRatio( "SOD", 1);
		setColumnExpandRatio( "personToReview_code", 1);
		setColumnExpandRatio( "personToReview_surname", 1);
		setColumnExpandRatio( "BUTTONS1", 1);
		setColumnExpandRatio( "ORGANIZATIONALUNIT_CODE", 1);
		setColumnExpandRatio( "APPLICATION_NAME", 1);
		setColumnExpandRatio( "APPLICATION_DESCRIPTION", 1);
		setColumnExpandRatio( "ENTITLEMENT_NAME", 1);
		setColumnExpandRatio( "ENTITLEMENT_CODE", 1);
		setColumnExpandRatio( "ENTITLEMENT_DESCRIPTION", 1);
		setColumnExpandRatio( "ENTITLEMENT_DETAILS", 1);
		setColumnExpandRatio( "VISIBILITYVIOLATION", 1);
		setColumnExpandRatio( "personToReview_type", 1);
		setColumnExpandRatio( "ORGANIZATIONALUNIT_DESCRIPTION", 1);
		setColumnExpandRatio( "ORGANIZATIONALUNIT_OWNER", 1);
		setColumnExpandRatio( "APPLICATION_OWNER", 1);
		setColumnExpandRatio( "GROUP_NAME_CODE", 1);
		setColumnExpandRatio( "HIERARCHY_NAME", 1);
		setColumnExpandRatio( "EMPLOYMENT_ACCOUNT", 1);
	}
	
	/**
	 * Maps a view field code, compared without case, to the table column id it shows. The list
	 * holds at most one entry. Unknown codes, such as UE_TABULAR_USER_INFO_BUTTON, give an empty
	 * list, so getFirstFilteredList adds no column for them.
	 */
	private List<String> convertToColName(String dbColumnName) {
		
		ArrayList<String> result=new ArrayList<>();
		
		if("UE_TABULAR_ATTESTATION_BUTTONS".equalsIgnoreCase(dbColumnName)){
			result.add( "BUTTONS3");
			return result;
		}
		
		if("UE_TABULAR_USER_NAME".equalsIgnoreCase(dbColumnName)){
			result.add("personToReview_name");
			return result;
		}else if("UE_TABULAR_USER_ID".equalsIgnoreCase(dbColumnName)){
			result.add("personToReview_code");
			return result;
		}else if("UE_TABULAR_USER_SURNAME".equalsIgnoreCase(dbColumnName)){
			result.add("personToReview_surname");
			return result;
		}
		
		if("UE_TABULAR_RISK".equalsIgnoreCase(dbColumnName)){
			result.add("SOD");
			return result;
		}else if("UE_TABULAR_UME".equalsIgnoreCase(dbColumnName)){
			result.add("BUTTONS2"); 
			return result;
		}else if("UE_TABULAR_RISK_SCORE".equalsIgnoreCase(dbColumnName)){
			result.add("RISK_SCORE");
			return result;
		}
		
		if("UE_TABULAR_OU_NAME_CODE".equalsIgnoreCase(dbColumnName)){
			result.add("ORGANIZATIONALUNIT_CODE");
			return result;
		}else if("UE_TABULAR_APP_NAME".equalsIgnoreCase(dbColumnName)){
			result.add("APPLICATION_NAME");
			return result;
		}else if("UE_TABULAR_APP_DESC".equalsIgnoreCase(dbColumnName)){
			result.add("APPLICATION_DESCRIPTION");
			return result;
		}else if("UE_TABULAR_ENT_NAME".equalsIgnoreCase(dbColumnName)){
			result.add("ENTITLEMENT_NAME");
			return result;
		}else if("UE_TABULAR_ENT_CODE".equalsIgnoreCase(dbColumnName)){
			result.add("ENTITLEMENT_CODE");
			return result;
		}else if("UE_TABULAR_ENT_DESC".equalsIgnoreCase(dbColumnName))
		{
			result.add("ENTITLEMENT_DESCRIPTION");
			return result;
		}else if("UE_TABULAR_VISIBILITY_VIOLATION".equalsIgnoreCase(dbColumnName)){
			result.add("VISIBILITYVIOLATION");
			return result;
		}else if("UE_TABULAR_USER_TYPE".equalsIgnoreCase(dbColumnName)){
			result.add("personToReview_type");
			return result;
		}else if("UE_TABULAR_OU_DESC".equalsIgnoreCase(dbColumnName)){
			result.add("ORGANIZATIONALUNIT_DESCRIPTION");
			return result;
		}else if("UE_TABULAR_OU_OWNER".equalsIgnoreCase(dbColumnName)){
			result.add("ORGANIZATIONALUNIT_OWNER");
			return result;
		}else if("UE_TABULAR_APP_OWNER".equalsIgnoreCase(dbColumnName)){
			result.add("APPLICATION_OWNER");
			return result;
		}else if("UE_TABULAR_GROUP_NAME_CODE".equalsIgnoreCase(dbColumnName)){
			result.add("GROUP_NAME_CODE");
			return result;
		}else if("UE_TABULAR_HIERARCHY_NAME".equalsIgnoreCase(dbColumnName)){
			result.add("HIERARCHY_NAME");
			return result;
		}else if("UE_TABULAR_EMPLOYMENT_ACCOUNT".equalsIgnoreCase(dbColumnName)){
			result.add("EMPLOYMENT_ACCOUNT");
			return result;
		}
		
		
		return result;
		
	}
	
	/**
	 * Uses the field code, not the column id. Sorting is turned off for the attestation buttons,
	 * user info button, UME and risk columns, and every other code stays sortable.
	 */
	private PMTableColumns.ORDER_OPTION getOrderOption(String dbColumnName) {
		
		if("UE_TABULAR_ATTESTATION_BUTTONS".equalsIgnoreCase(dbColumnName)){
			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		}
		if("UE_TABULAR_USER_INFO_BUTTON".equalsIgnoreCase(dbColumnName)){
			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		}
		if("UE_TABULAR_UME".equalsIgnoreCase(dbColumnName)){
			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		}
		if("UE_TABULAR_RISK".equalsIgnoreCase(dbColumnName)){
			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		}
		return PMTableColumns.ORDER_OPTION.ENABLE_ORDER;
		
	}
	
	/**
	 * Starts from the campaign's visible columns. If preferences were saved under the key built
	 * from "T", "AC", the entitlement view type and the attestation id, the columns are cleared
	 * and rebuilt in preference order from the selected entries only. Example: preferences [name
	 * selected, code unselected, risk selected] give the columns name and SOD, and SOD is
	 * unsortable because its field code is UE_TABULAR_RISK. With no saved preferences the default
	 * columns stay.
	 */
	private IdeasTableModel createMasterList() {
		// read the fields
		IdeasTableModel tabModel=getFirstFilteredList();
		AttestationBean attBean=ACConsole.getApp().getAttestationBean();
		long id=attBean.getId();
		Map map=new HashMap();
		// The key map holds the attestation id as a string.
		map.put("ID",id+"");
		String columnSelectorKey=generateColumnSelectUniqueKey("T", "AC", ENTITY_TYPE_ENTITLEMENT_VIEW, map);
		List userPreferenceColumnList=getColumnPreferenceList(columnSelectorKey);
		if(userPreferenceColumnList!=null){
			List gridList=tabModel.getColumns();
			gridList.clear();
			Iterator it=userPreferenceColumnList.iterator();
			while(it.hasNext()){
				MenuColumnBean masterColmn=(MenuColumnBean)it.next();
				if(masterColmn.isSelected()){
					PMTableColumns.ORDER_OPTION disable=getOrderOption(masterColmn.getFieldName());
					tabModel.addColumn(masterColmn.getName(),disable);
				}
			}
		}
		return tabModel;
	}
	
	
	/**
	 * Walks the campaign's view beans in order and adds a column for each visible field that maps
	 * to a column id. Each added column also gets a MenuColumnBean with a localized header. Beans
	 * go into masterList only for columns actually added, so masterList and the model's columns
	 * stay in step.
	 */
	public IdeasTableModel getFirstFilteredList() {
		
		List<AttestationViewBean> attViewList=ACConsole.getApp().getAttViewBean();

		List firstMasterList=masterList;
		firstMasterList=new ArrayList(attViewList.size());
		PMTableColumns colTable=new PMTableColumns();
		IdeasTableModel tabModel=new IdeasTableModel(colTable);
		for (AttestationViewBean attestationViewBean : attViewList) {
			// && binds tighter than ||, so when CIA is enabled every field passes; otherwise both
			// risk-score field codes are dropped here.
			if( ! attestationViewBean.getField().equalsIgnoreCase( "UE_TABULAR_RISK_SCORE")
				&& ! attestationViewBean.getField().equalsIgnoreCase( "UE_DETAILS_RISK_SCORE")
				|| CIAProperties.isCiaEnabled()) {
				
				String tmpDBName=attestationViewBean.getField();
				List<String> columnName=convertToColName(tmpDBName);
				boolean colAdded=false;
				for (String name : columnName) {
					MenuColumnBean bean=new MenuColumnBean();
					// Only a visible value of exactly 1 adds a column; any other value skips the
					// field.
					if(attestationViewBean.getVisible().intValue()==1){
						bean.setSelected(true);
						
						String campaignName=getCampaignName();
						String customizedLocaleName=getCustomLabel(tabModel, PREFIXHEADER, name, campaignName);
						bean.setFieldName(tmpDBName);
						bean.setName(name);
						bean.setLocalizedName(customizedLocaleName);
						PMTableColumns.ORDER_OPTION disable=getOrderOption(tmpDBName);
						
						// The employment account column is always unsortable, whatever
						// getOrderOption returns for its code.
						if( name.equalsIgnoreCase( "EMPLOYMENT_ACCOUNT")) {
							colTable.addColumn( name, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
							colAdded=true;
						} else if( name.equalsIgnoreCase( "RISK_SCORE")) {
							if( CIAProperties.isCiaEnabled()) {
								colTable.addColumn(name);
								colAdded=true;
							}
						} else {
							colTable.addColumn(name, disable);
							colAdded=true;
						}
						
						// The flag is reset for each generated name, so a skipped RISK_SCORE adds
						// no bean.
						if(colAdded){
							firstMasterList.add(bean);
							colAdded=false;
						}
					}
				}
			}
		}
		// The previous masterList is replaced by the list built here.
		masterList=firstMasterList;
		return tabModel;
	}



	/**
	 * One row: the user filter group is centred and the entitlement and status group is aligned
	 * left.
	 */
	private Component createMainScreen() {
		Row mainGrid = new Row();
		mainGrid.setSizeFull();
		mainGrid.setSpacing(true);
		
		Group groupUser = createUserFilter();
		mainGrid.add(groupUser);
		mainGrid.setComponentAlignment( groupUser, Alignment.MIDDLE_CENTER);
		
		Group groupStatus = createStatusFilter();
		mainGrid.add(groupStatus);
		mainGrid.setComponentAlignment( groupStatus, Alignment.MIDDLE_LEFT);
		
		return mainGrid;
	}
	
	/**
	 * Only the cell renderer is released here, and the check skips it when it is null.
	 */
	public void cleanUp() {
		if( inspectCellRenderer != null)
			inspectCellRenderer.cleanUp();
	}
	
	/**
	 * Holds the OU search, the identity search, the optional task filter and the conflicts
	 * checkbox in a five-column, one-row grid. Its percentages add up to 100 (25 + 20 + 25 + 20 +
	 * 10).
	 */
	private Group createUserFilter() {
		// create the main grid
		Grid filterGrid = new Grid( 5, 1);
		
		// set column extensions
		filterGrid.setColumnWidth( 0, new Extent( 25, Extent.PERCENT));
		filterGrid.setColumnWidth( 1, new Extent( 20, Extent.PERCENT));
		filterGrid.setColumnWidth( 2, new Extent( 25, Extent.PERCENT));
		filterGrid.setColumnWidth( 3, new Extent( 20, Extent.PERCENT));
		filterGrid.setColumnWidth( 4, new Extent( 10, Extent.PERCENT));
		filterGrid.setHeight(80, Sizeable.Unit.PIXELS);
		filterGrid.setStyleName("v-scrollable");
		
		// user
		Grid ouGrid = new Grid(4);
		ouGrid.setStyleName("Default.LayoutGrid");
		ouGrid.setColumnWidth(0, new Extent( 60, Extent.PX));
		ouGrid.setColumnWidth(1, new Extent( 200, Extent.PX));
		ouGrid.setColumnWidth(2, new Extent( 60, Extent.PX));
		ouGrid.setColumnWidth(3, new Extent( 200, Extent.PX));

		
		// ou
		Grid ouOnyGrid = new Grid(2);
		ouOnyGrid.setColumnWidth(0, new Extent( 120, Extent.PX));
		ouOnyGrid.setColumnWidth(1, new Extent( 120, Extent.PX));
		Label lblOU = new Label( Messages.getString("campaign.reviewers.ou"));
		lblOU.setStyleName("display-label-bold");
		ouOnyGrid.add(lblOU);

		Row rowOu = new Row();
		fieldOU = new TextField ();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidthOverride(new Extent( 150));
		Button defaultButton = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		defaultButton.setActionCommand( "EVENT_SEARCHOU");
		defaultButton.addActionListener( mainActionProcessor);
		// Only the text is preset; the ou field is not set here.
		fieldOU.setText(getOURootName());
		rowOu.add(fieldOU);
		rowOu.add(defaultButton);

		ouOnyGrid.add(rowOu);
		// The empty label fills a cell so that the hierarchy checkbox sits under the OU field in
		// the two-column grid.
		ouOnyGrid.add(new Label(""));
		cbHierarchy = new CheckBox(Messages.getString("campaign.reviewers.ou.hierarchy"));
		cbHierarchy.setStyleName("display-label-bold");
		// Selected by default; its state goes to initCompleteData as the first argument on every
		// refresh.
		cbHierarchy.setSelected(true);
		ouOnyGrid.add(cbHierarchy);
		
		// identity
		Grid identityGrid = new Grid(2);
		identityGrid.setColumnWidth(0, new Extent( 120, Extent.PX));
		Label lblIdentity = new Label( Messages.getString("campaign.reviewers.identity"));
		lblIdentity.setStyleName("display-label-bold");
		identityGrid.add(lblIdentity);		
	
		fieldIdentity = new TextField ();
		fieldIdentity.setStyleName("Default.TextField");
		fieldIdentity.setWidthOverride(new Extent( 150));
		fieldIdentity.setEditable(true);
		identityGrid.add(fieldIdentity);

		// The empty label fills a cell so that the UME checkbox sits under the identity field.
		identityGrid.add(new Label(""));
		checkUME = new CheckBox(Messages.getString("utente.ume"));
		checkUME.setStyleName("display-label-bold");
		identityGrid.add(checkUME);

		// add component grids
		filterGrid.add(ouOnyGrid);
		filterGrid.add(identityGrid);
		
		// task filter row
		try {
			// If building this row throws, the trace is printed and the filter grid is built
			// without it.
			taskFilter = new TaskFilterComponentRow(ctrl);
			filterGrid.add(taskFilter);
		}catch(Throwable t) {t.printStackTrace();}
		
		cbConflict = new CheckBox(Messages.getString("campaign.reviewers.person.conflicts"));
		cbConflict.setStyleName("display-label-bold");
		cbConflict.setSelected(false);
		filterGrid.add(cbConflict);
		filterGrid.setComponentAlignment(cbConflict, Alignment.MIDDLE_CENTER);
		
		// create the group
		Group groupUser = new Group();
		groupUser.setSizeFull();
		groupUser.setStyleName("DefaultGroup");
		groupUser.setTitle(Messages.getString("campaign.group.user.filter"));
		groupUser.add(filterGrid);

		return groupUser;	
	}	
	
	/**
	 * Holds the application, review status, previously reviewed, entitlement, type, owner,
	 * hierarchy and violation filters in a six-column grid. The order of the add calls sets where
	 * each label and field lands.
	 */
	private Group createStatusFilter() {
		Grid entitlementFilterGrid = new Grid( 6);
		entitlementFilterGrid.setStyleName("Default.LayoutGrid");
		entitlementFilterGrid.setHeight(125, Sizeable.Unit.PIXELS);
		
		// application
		Label lblApp = new Label( Messages.getString("campaign.reviewers.application"));
		lblApp.setStyleName("display-label-bold");
		entitlementFilterGrid.add(lblApp);
		
		Row appGrid = new Row();
		fieldApp = new TextField ();
		fieldApp.setWidthOverride(new Extent( 150));
		fieldApp.setStyleName("Default.TextField");
		// Not typeable; the buttons beside it send EVENT_SEARCHAPP and EVENT_CLEANAPP to the
		// listener.
		fieldApp.setEnabled( false);
		appGrid.add(fieldApp);

		Button defaultAppButton = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		defaultAppButton.setStyleName("borderless v-button-borderless");
		defaultAppButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		defaultAppButton.setActionCommand( "EVENT_SEARCHAPP");
		defaultAppButton.addActionListener( mainActionProcessor);
		appGrid.add(defaultAppButton);

		Button cleanButton = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
		cleanButton.setStyleName("borderless v-button-borderless");
		cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanButton.setActionCommand( "EVENT_CLEANAPP");
		cleanButton.addActionListener( mainActionProcessor);
		appGrid.add(cleanButton);

		entitlementFilterGrid.add(appGrid);

		// review status filter
		Label lblStatus = new Label( Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");
		entitlementFilterGrid.add(lblStatus);
		sfReviewStatus = new SelectField ();
		sfReviewStatus.setWidthOverride(new Extent( 150));
		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setModel(getReviewStatusModel());
		sfReviewStatus.setTextInputAllowed(false);
		entitlementFilterGrid.add(sfReviewStatus);
		
		// previously reviewed filter
		Label lblPreviouslyReviewed = new Label( Messages.getString("campaign.reviewers.reviewed"));
		lblPreviouslyReviewed.setStyleName("display-label-bold");
		entitlementFilterGrid.add(lblPreviouslyReviewed);
		sfPreviouslyReviewed = new SelectField ();
		sfPreviouslyReviewed.setStyleName("Default.SelectField");
		sfPreviouslyReviewed.setWidthOverride(new Extent( 150));
		sfPreviouslyReviewed.setModel(getFormerlyReviewedModel());
		sfPreviouslyReviewed.setTextInputAllowed(false);
		entitlementFilterGrid.add(sfPreviouslyReviewed);
		
		// entitlement
		Label lblEnt = new Label( Messages.getString("entitlement.panel.filter.searchentity"));
		lblEnt.setStyleName("display-label-bold");
		entitlementFilterGrid.add(lblEnt);
		fieldEnt = new TextField ();
		fieldEnt.setStyleName("Default.TextField");
		fieldEnt.setWidthOverride(new Extent( 150));
		entitlementFilterGrid.add(fieldEnt);
		
		Label lblType = new Label( Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");
		entitlementFilterGrid.add(lblType);
		sfType = new SelectField ( getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		sfType.setWidthOverride(new Extent( 150));
		// Starts on the first type, so readFilters always has a selected item to cast.
		sfType.setSelectedIndex(0);
		sfType.setTextInputAllowed(false);
		entitlementFilterGrid.add(sfType);

		Label lblOwnerStatus = new Label( Messages.getString("campaign.reviewers.owner"));
		lblOwnerStatus.setStyleName("display-label-bold");
		entitlementFilterGrid.add(lblOwnerStatus);
		sfRedirectionStatus = new SelectField ();
		sfRedirectionStatus.setStyleName("Default.SelectField");
		sfRedirectionStatus.setWidthOverride(new Extent( 150));
		sfRedirectionStatus.setModel(getRedirectionStatusModel());
		// Index 0 with null selection disallowed means readFilters always finds an index to look
		// up. The mapped value may still be null, which does not filter by redirection.
		sfRedirectionStatus.setSelectedIndex(0);
		sfRedirectionStatus.setNullSelectionAllowed(false);		
		sfRedirectionStatus.setTextInputAllowed(false);
		entitlementFilterGrid.add(sfRedirectionStatus);

		// hierarchy filter
		sfHierarchy = new SelectField ();
		sfHierarchy.setStyleName("Default.SelectField");
		sfHierarchy.setWidthOverride(new Extent( 150));
		// Built with a null argument. The renderer below shows an empty string for a hierarchy
		// with no name.
		sfHierarchy.setModel(getInvolvedHierarchyModel(null));
		sfHierarchy.setNullSelectionAllowed(false);
		sfHierarchy.setTextInputAllowed(false);
		sfHierarchy.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = -8054142396305425238L;

			public String getListCellRendererComponent(Object value) {
				HierarchyBean bean = HierarchyBean.class.cast(value);
				return ((bean.getName()==null)?"": bean.getName());
			}
		});
		Label lblHierarchy = new Label( Messages.getString("campaign.reviewers.hierarchy"));
		lblHierarchy.setStyleName("display-label-bold");
		entitlementFilterGrid.add(lblHierarchy);
		entitlementFilterGrid.add(sfHierarchy);
		entitlementFilterGrid.add(new Label(""));
		
		cbViolations = new CheckBox(Messages.getString("campaign.reviewers.visibility"));
		cbViolations.setStyleName("display-label-bold");
		cbViolations.setSelected(false);
		entitlementFilterGrid.add(cbViolations);
		
		// create the group
		Group groupStatus = new Group();
		groupStatus.setSizeFull();
		groupStatus.setStyleName("DefaultGroup");
		groupStatus.setTitle(Messages.getString("campaign.group.entitlement.filter"));
		groupStatus.add(entitlementFilterGrid);

		return groupStatus;
	}

	/**
	 * Stores the reviewer returned by getUserReviewer.
	 */
	public void initReviewer( UserBean userReviewer) {
		this.userReviewer = userReviewer;
	}
		
	public UserBean getUserReviewer(){
		return this.userReviewer; 
	}

	/**
	 * Intentionally empty; row selection triggers nothing here.
	 */
	public void navigator_Select() {
	}	
	
	/**
	 * The controller first runs removeInspectedUserElement, then the filters are re-read, then the
	 * search restarts with the table's current paging. Reading the filters before start matters,
	 * because refreshRowsList may have left an id-only filter in empReviewBean.
	 */
	@Override
	public synchronized void refresh() {
		ctrl.executeParams("removeInspectedUserElement", new Object[0]);
		readFilters();
		start(empReviewBean, getTableModel().getPaging());
	}
	
	/**
	 * Public entry point that hands the given beans to the inherited refresh.
	 */
	public void callRefresh( BeanList<EmploymentReviewBean> employments) {
		refresh( employments);
	}
	
	/**
	 * Reloads only the attributes from getAttributeRowList and keeps the existing beans.
	 */
	protected void refreshSelected( BeanList<EmploymentReviewBean> abstractBeanList) {
		refreshRowsList( abstractBeanList, getAttributeRowList(), false);
	}
	
	/**
	 * Same as refreshSelected but replaces the beans with the reloaded ones.
	 */
	protected void refreshSelectedAll( BeanList<EmploymentReviewBean> abstractBeanList) {
		refreshRowsList( abstractBeanList, getAttributeRowList(), true);
	}
	
	// reload the selected rows from the server to lazy load bean data
	@SuppressWarnings("unchecked")
	protected void refreshRowsList( BeanList<EmploymentReviewBean> absBeanList, ArrayList<String> listAttrs, boolean replaceBean) {
		// A null or empty list does nothing. Otherwise the selected ids become one id-list filter.
		// Example: rows with ids 5, 8 and 12 give one query whose filtered list is [5, 8, 12]. An
		// empty result leaves the table unchanged. A console exception is logged and shown in a
		// dialog instead of being thrown.
		try {
			
			if( absBeanList != null
				&& absBeanList.size() > 0) {
				
				// build list of identifiers from page selection
				List listSelected = new ArrayList();
				Iterator iterator = absBeanList.iterator();
				while( iterator.hasNext()) {
					EmploymentReviewBean bean = (EmploymentReviewBean) iterator.next();
					listSelected.add( bean.getId());
				}
				
				// set bean filter with list of identifiers
				empReviewBean = new EmploymentReviewBean();
				empReviewBean.setFilterFlag( true);
				empReviewBean.setFilteredList( listSelected);
				
				// first page only (from search by list of id is correct)
				BeanList bl = imodel.find( empReviewBean, new Paging(1));

				if( ! bl.isEmpty())
					refreshList( bl, listAttrs, replaceBean);
			}
		} catch (ExceptionConsole ex) {
			logger.error("Error during grid row refresh", ex);
			Util.showExceptionDialog(ex);
		}
	}
	
	public void callRefresh( BeanList<EmploymentReviewBean> employments, boolean replaceBean) {
		refresh( employments, replaceBean);
	}
	
	/**
	 * Empty text fields leave their filter unset. UME always maps to UME or NONE. Unchecked
	 * conflict and violation boxes give null, which does not filter. The review state, previously
	 * reviewed and redirection codes are looked up by selected index in maps held by the base
	 * class. The task selection is passed to the model before initCompleteData.
	 */
	private void readFilters() {		
		empReviewBean = new EmploymentReviewBean();
		if( fieldIdentity.getText()!=null && !"".equals(fieldIdentity.getText()))
			empReviewBean.setPersonToReview_genericFilter(normalizedString(fieldIdentity.getText()));
		if ( checkUME.isSelected() )
			empReviewBean.setPersonToReview_umeType(UmeType.UME);
		else
			empReviewBean.setPersonToReview_umeType( UmeType.NONE);
		if( fieldEnt.getText()!=null && !"".equals(fieldEnt.getText()))
			empReviewBean.setEntitlement_genericFilter(normalizedString(fieldEnt.getText()));
		//Take selected type
		EntitlementType type = (EntitlementType) sfType.getSelectedItem();
		empReviewBean.setEntitlement_type(type.getCode());
		if( fieldApp.getText()!=null && !"".equals(fieldApp.getText()))
			empReviewBean.setApplication_name(normalizedString(fieldApp.getText()));
		// Null when no organizational unit has been chosen.
		empReviewBean.setOrganizationalunit_id(ou != null ? ou.getId() : null);
		Boolean usrIncomp = cbConflict.isSelected() ? true : null;
		
		// previously reviewed
		Integer previouslyReviewed = hmPreviouslyReviewed.get( sfPreviouslyReviewed.getSelectedIndex());
		
		// init review option bean
		EmploymentReviewOption reviewOption = new EmploymentReviewOption();
		reviewOption.setPreviouslyReviewed( previouslyReviewed);
		// The selected index is translated through the base-class map into the review state code.
		reviewOption.setReviewState( hmReviewStatus.get( sfReviewStatus.getSelectedIndex()));
		Integer redirectionStatus = hmRedirectionStatus.get( sfRedirectionStatus.getSelectedIndex());
		
		// redirected by me option search
		searchRedirectedByMe=false;
		// Sets the inherited searchRedirectedByMe flag only when the mapped code equals the
		// redirected-by-me status; it is cleared first on every read.
		if(redirectionStatus!=null && redirectionStatus.intValue()==RedirectionStatus.REDIRECTED_BY_ME.getCode()){
			searchRedirectedByMe=true;
		}
		
		reviewOption.setRedirected(redirectionStatus);//null -> both, 1 o 0 right value
		
		reviewOption.setVisibilityViolation(cbViolations.isSelected() ? 1 : null);//null -> no filtrare. 1 -> violation
		
		HierarchyBean hierarchyBean = (HierarchyBean) sfHierarchy.getSelectedItem();
		// An entry with a null id leaves the hierarchy filter unset.
		if(hierarchyBean != null && hierarchyBean.getId() != null){
			reviewOption.setHierarchyBean(hierarchyBean);
		}
		
		// Runs only when the task filter row was built.
		if(taskFilter != null) ((MdTotalReview)mdToReview).initTask(taskFilter.getTaskSelected(), taskFilter.getTaskHier());
		
		((MdTotalReview)mdToReview).initCompleteData(cbHierarchy.isSelected(), usrIncomp, reviewOption);
	}

	/**
	 * Casts the given bean to UserReviewBean, so other bean types fail here.
	 */
	public void init(AbstractBean ab) {
		userRicerca = (UserReviewBean) ab;
	}	
	
	/**
	 * Offers every entitlement type except GROUP, so group cannot be picked as a type filter.
	 */
	private DefaultListModel getListType(){
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}

	@Override
	protected ArrayList<String> getAttributeRowList(){
		ArrayList<String> listAttrs = new ArrayList<String>();
		listAttrs.add("note");
		listAttrs.add("reviewState");
		listAttrs.add("signedOff");
		
		return listAttrs;
	}	
	
	/**
	 * Installs the new model with the current selection behavior and the same renderer, updates
	 * the header, then reloads data so the rows match the new columns.
	 */
	protected void refreshTable( IdeasTableModel updatedModel){
		setTable( updatedModel, getSelectionBehavior(), inspectCellRenderer, null);
		
		updateHeader(updatedModel);	
		refresh();
	}
	
	/**
	 * Account details are held by the listener, not by this pane.
	 */
	public EmploymentAccountDetailPane getEmploymentAccountDetailPane(){
		return mainActionProcessor.getAccountDetailPane();
	}
	
	/**
	 * Cast of the model passed at construction, which readFilters also assumes is an
	 * MdTotalReview.
	 */
	public MdTotalReview getModelReview() {
		return (MdTotalReview) mdToReview;
	}
	
}
