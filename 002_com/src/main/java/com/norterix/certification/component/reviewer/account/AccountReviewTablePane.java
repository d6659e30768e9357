/*
 * Shows a certification reviewer the accounts under review as a filterable, paged table, and
 * carries out approve, revoke, sign-off, redirect, return and escalation decisions on them. The
 * constructor builds the bulk-action buttons, the user and account filter panels and the
 * configurable columns. refresh turns the filter widgets into a query bean and reloads the table
 * through the inherited start. Clicks on cell widgets reach the renderer's click listener, which
 * either opens the shared overflow menu or forwards the command string to mainActionProcessor.
 * Each action calls the MdAccountToReview model, updates local bean state, refreshes rows and
 * reports progress through ctrl.execute.
 */
package com.norterix.certification.component.reviewer.account;

import com.norterix.certification.common.bean.AccountReviewBean;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.enumeration.ViewConfiguration;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.norterix.certification.component.common.AccountDetailCompletePane;
import com.norterix.certification.component.common.UserDetailCompletePane;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.component.reviewer.person.ActionNoteUtility;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.account.MdAccountToReview;
import com.norterix.certification.model.supervisor.escalate.MdAccountByCampaign;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BeanNotFoundException;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowMenu;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Specialises the generic review table for AccountReviewBean rows. Table plumbing used here but
 * not defined here, such as start, refresh of given rows, paging, selection, the OU search and the
 * note view, comes from ReviewTablePane.
 */
public class AccountReviewTablePane extends ReviewTablePane<AccountReviewBean> {

	
    private static final long serialVersionUID = 8818143021566568599L;
    
    /*----------------------------*
     |         Loggers            |
     *----------------------------*/
    private transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * Maps the selected index of sfAccountStatus to the value sent as pwdmanagement_disabled: 0
	 * (blank) maps to null, meaning no status filter, 1 (locked) maps to 1 and 2 (unlocked) maps
	 * to 0. getAccountStatusModel fills it together with the list, so keys and list positions stay
	 * in step.
	 */
	protected HashMap<Integer,Long> hmAccountStatus = new HashMap<Integer, Long>();
	
	/**
	 * readFilters turns this text into the generic person filter; an empty field adds no filter.
	 */
	private TextField			fieldIdentity;
	
	/**
	 * Read in readFilters: cbHierarchy is passed as the hierarchy flag to setInit, checkUME
	 * chooses UmeType.UME over NONE, and cbConflict switches on the incompatibility filter.
	 */
	protected CheckBox 			cbHierarchy;
	protected CheckBox 			checkUME;
	protected CheckBox 			cbConflict;
	
	/**
	 * readFilters looks up the selected indexes of these lists in the base class's index maps
	 * (hmReviewStatus, hmRedirectionStatus, hmPreviouslyReviewed).
	 */
	private SelectField			sfReviewStatus;
	private SelectField			sfRedirectionStatus;
	private SelectField			sfPreviouslyReviewed;
	
	private TextField			fieldAccountUid;
	private TextField			fieldAccountName;
	private SelectField			sfAccountStatus;
	
	/**
	 * Passed to the filter, detail and redirect panes, and used to run the progress commands after
	 * each action.
	 */
	private final Ctrl 			ctrl;
	
	/**
	 * The same object is handed to the superclass as its model. It is cast here so the pane can
	 * call the review operations (approve, revoke, redirect, escalate, notes) directly.
	 */
	private final MdAccountToReview 	mdAccountToReview;
	/**
	 * Query bean rebuilt from the filter widgets on every refresh; it stays null until the first
	 * refresh.
	 */
	private AccountReviewBean 	accountReviewBean;
	
	/**
	 * One overflow menu and one listener serve every row. getActionRow refills the menu for
	 * whichever bean it renders, so the menu only matches a row right after that row's action cell
	 * was built.
	 */
	private OverFlowMenu 				ofm;
	private OverFlowListener			ofl;
	
	/**
	 * When true the pane is read-only: no bulk buttons are built, and per-row decision buttons are
	 * disabled.
	 */
	private boolean viewMode = false;
	
	/**
	 * Column configuration read in initColumns; its order sets the order of the table columns.
	 */
	private BeanList<AttestationViewBean>    			attViewList;
	private TaskFilterComponentRow taskFilter;

	/**
	 * Prefix for the header message keys, given to setSuffisso and updateHeader.
	 */
	private String ACCOUNTPREFIX = "table.header.account.column.";

	public void navigator_Select() {
	}


	/**
	 * The model must be an MdAccountToReview, or the cast below throws ClassCastException. The
	 * selectionBehavior argument is used as given only in view mode or when bulk operations are
	 * off; otherwise checkbox selection replaces it.
	 */
	public AccountReviewTablePane(
		final Ctrl ctrl,
		final IModel imodel,
		final boolean viewMode,
		DefaultPMPaneTable.SelectionBehavior selectionBehavior,
		Button backButton
	) {
		// mainActionProcessor and inspectCellRenderer are instance field initializers, so they are
		// already set when the rest of this constructor uses them.
		super(imodel, AccountReviewBean.class);
		this.viewMode = viewMode;
        this.ctrl = ctrl;
        
        this.mdAccountToReview = (MdAccountToReview) imodel;
        
        // Bulk buttons act on the checkbox-selected rows. They exist only when editing is possible
        // and the application allows bulk operations.
        if (!viewMode && ACConsole.getApp().ALLOW_BULK_OPERATION) {
            Button bApproveAll = new Button(Messages.getString("campaign.reviewers.button.approve.all"));
            bApproveAll.setActionCommand("EVENT_APPROVEALL");
            bApproveAll.addActionListener(mainActionProcessor);
    
            Button bRevokeAll = new Button(Messages.getString("campaign.reviewers.button.revoke.all"));
            bRevokeAll.setActionCommand("EVENT_REVOKEALL");
            bRevokeAll.addActionListener(mainActionProcessor);
    
            Button bRedirectAll = new Button(Messages.getString("campaign.reviewers.button.redirect.all"));
            bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
            bRedirectAll.addActionListener(mainActionProcessor);
    
            Button bSignOffAll = new Button(Messages.getString("campaign.reviewers.button.signoff.all"));
            bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
            bSignOffAll.addActionListener(mainActionProcessor);
            
            // Positions grow only for buttons actually added, so optional buttons close up.
            // Example: with sign-off hidden and redirect allowed, Redirect All lands at position
            // 2, right after Approve All and Revoke All.
            int buttonPosition = 0;
            addButton(bApproveAll, buttonPosition++, false);
            addButton(bRevokeAll, buttonPosition++, false);
    
            if (ACConsole.getApp().SHOW_SIGN_OFF) {
                addButton(bSignOffAll, buttonPosition++, false);
            }
    
            if (ACConsole.getApp().ALLOW_REDIRECT) {
                addButton(bRedirectAll, buttonPosition++, false);
            }
    
            // Escalate All is always created, but it is wired and added only for non-supervisors
            // when escalation is allowed; otherwise it stays disabled and off the toolbar.
            Button bEscalateAll = new Button(Messages.getString("campaign.reviewers.button.escalation.all"));
            if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION) {
                bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
                bEscalateAll.addActionListener(mainActionProcessor);
                addButton(bEscalateAll, buttonPosition++, false);
            }
            else {
                bEscalateAll.setEnabled(false);
            }
            // Bulk actions read getSelectedBeans, so the table is forced into checkbox selection
            // whatever the caller asked for.
            selectionBehavior = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;
            // In a closed or closing campaign the bulk buttons stay visible but disabled.
            if (ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
                bSignOffAll.setEnabled(false);
                bEscalateAll.setEnabled(false);
                bRedirectAll.setEnabled(false);
                bRevokeAll.setEnabled(false);
                bApproveAll.setEnabled(false);
            }
        }

        if(backButton != null){
        	prependButtonRow(backButton);
        }
        setBottonRow(mainActionProcessor, 0, true);
        // createMainScreen also creates the filter fields that readFilters reads, so it must run
        // before the first refresh. The filter area is 260 high, above the table.
        setMainScreen(
    		createMainScreen(),
    		new Extent(260)
    	);

        disabilitaAdd();
        disabilitaRemove();

		setSuffisso(ACCOUNTPREFIX);

		// The columns come from the configured attestation view and must exist before the table
		// model that wraps them.
		PMTableColumns colTable = initColumns();
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		
		// inspectCellRenderer supplies the values and widgets for every configured column.
		setTable(tabModel, selectionBehavior, inspectCellRenderer, null);
		
		updateHeader(tabModel,ACCOUNTPREFIX);
        navigationTable.setSelectionEnabled(false);
        setSelectionBehavior(selectionBehavior);
        
        initColumnSizing();
        
    	// The renderer's getActionRow and click listener use ofl and ofm, so both must be set
    	// before any row is rendered or clicked.
    	ofl = new OverFlowListener();
    	ofm = new OverFlowMenu(mainActionProcessor);

		addStyleName("AC-account-review-table");
		}

	/**
	 * ACTIONS gets a fixed width of 150, and BUTTONS2 gets ratio 0 so it never takes extra space.
	 * Every other listed column has ratio 1, so they share leftover width equally.
	 */
	private void initColumnSizing() {
		this.setWidth("100%");
        this.setColumnWidth(
    		"ACTIONS",
    		150.0
    	);
        this.setColumnExpandRatio(
    		"personToReview_name",
    		1
    	);
        this.setColumnExpandRatio(
    		"BUTTONS2",
    		0
    	);
        this.setColumnExpandRatio(
    		"personToReview_code",
    		1
    	);
        this.setColumnExpandRatio(
    		"personToReview_surname",
    		1
    	);
        this.setColumnExpandRatio(
    		"ORGANIZATIONALUNIT_CODE",
    		1
    	);
        this.setColumnExpandRatio(
    		"PWDMANAGEMENT_CODE",
    		1
    	);
        this.setColumnExpandRatio(
    		"PWDCFG_NAME",
    		1
    	);
        this.setColumnExpandRatio(
    		"personToReview_type",
    		1
    	);
        this.setColumnExpandRatio(
    		"ORGANIZATIONALUNIT_DESCRIPTION",
    		1
    	);
        this.setColumnExpandRatio(
    		"ORGANIZATIONALUNIT_OWNER",
    		1
    	);
        this.setColumnExpandRatio(
    		"ENTITLEMENT_DETAILS",
    		1
    	);
	}

	
	
	/**
	 * For each configured field, convertToColName yields zero, one or two column ids, and each is
	 * added with the sort option decided from the raw field name. A field with no matching rule
	 * yields an empty list, so unknown configuration entries add no column.
	 */
	private PMTableColumns initColumns() {
		PMTableColumns colTable = new PMTableColumns();
		List<String> columnName;
		String tmpDBName;
		PMTableColumns.ORDER_OPTION disable;
		// Kept in the field as well as looped over here.
		attViewList = ACConsole.getApp().getAttViewBean();
		for(AttestationViewBean attestationViewBean : attViewList){
			tmpDBName = attestationViewBean.getField();
			//converto il nome dei campi del database con il nome delle colonne
			columnName = convertToColName(tmpDBName);
			// The sort option is judged from the configuration name, not from the derived column
			// ids, so both ids of the user-id entry share it.
			disable = getOrderOption(tmpDBName);
			for (String string : columnName) {
				colTable.addColumn(string, disable);
			}
		}
		
		return colTable;
	}


	/**
	 * Matching ignores case, and the first matching rule wins. The user-id entry is the only one
	 * that expands to two columns: the BUTTONS2 master button column followed by
	 * personToReview_code. Any other name returns an empty list.
	 */
	private List<String> convertToColName(String dbColumnName){
		ArrayList<String> result = new ArrayList<>();
		//regola per convertire da db a colonna
		if(ViewConfiguration.UA_TABULAR_ATTESTATION_BUTTONS.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna della actionrow 
			result.add("ACTIONS");
		} else if(ViewConfiguration.UA_TABULAR_USER_NAME.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna del nome
			result.add("personToReview_name");
		} else if(ViewConfiguration.UA_TABULAR_USER_ID.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna del codice e del pulsante per vedere se è user master o slave
			result.add("BUTTONS2");
			result.add("personToReview_code");
		} else if(ViewConfiguration.UA_TABULAR_USER_SURNAME.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna del cognome
			result.add("personToReview_surname");
		} else if(ViewConfiguration.UA_TABULAR_OU_NAME_CODE.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna dell'OU
			result.add("ORGANIZATIONALUNIT_CODE");
		} else if(ViewConfiguration.UA_TABULAR_ACCOUNT_UID.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna dell'account_uid
			result.add("PWDMANAGEMENT_CODE");
		} else if(ViewConfiguration.UA_TABULAR_PWDCFG_NAME.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna della password configuration
			result.add("PWDCFG_NAME");
		} else if(ViewConfiguration.UA_TABULAR_USER_TYPE.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna dell'user type
			result.add("personToReview_type");
		} else if(ViewConfiguration.UA_TABULAR_OU_DESC.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna della ou desc
			result.add("ORGANIZATIONALUNIT_DESCRIPTION");
		} else if(ViewConfiguration.UA_TABULAR_OU_OWNER.getName().equalsIgnoreCase(dbColumnName)){
			//aggiungo la colonna del owner della ou
			result.add("ORGANIZATIONALUNIT_OWNER");
		}
		
		return result;
	}
	
	/**
	 * Sorting is disabled only when the name matches one of these two entries, ignoring case;
	 * every other name keeps sorting enabled.
	 */
	private PMTableColumns.ORDER_OPTION getOrderOption(String dbColumnName) {
		//regola per vedere se la colonna in questione ha l'ordinamento disabilitato
		if(ViewConfiguration.UE_TABULAR_ATTESTATION_BUTTONS.getName().equalsIgnoreCase(dbColumnName)){
			//la colonna è action row
			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		}
		if(ViewConfiguration.UE_TABULAR_USER_INFO_BUTTON.getName().equalsIgnoreCase(dbColumnName)){
			//la colonna è quella dell'user master / slave
			return PMTableColumns.ORDER_OPTION.DISABLE_ORDER;
		}
		//se arriva qui vuol dire che la colonna sul database non ha regole particolari su ordinamento, crea la colonna e fa l'ordinamento come per ogni altra colonna
		return PMTableColumns.ORDER_OPTION.ENABLE_ORDER;
	}
	
	/*
	* Crea la parte del prefiltro
	*/
	private Component createMainScreen() {
		
		// The user filter group is added first and the account filter group second. The account
		// grid is fixed at 80 inside a group of 120.
		Grid userGrid = createUserFilterGrid();
		Grid accountGrid = createAccountFilterGrid();
		accountGrid.setHeight("80");
		
		// -- User Filter --
		Group groupUser = new Group();
		groupUser.setStyleName("DefaultGroup");
		groupUser.setTitle(Messages.getString("campaign.group.user.filter"));
		groupUser.add(userGrid);
		
		// -- Account Filter -
		Group groupAccount = new Group();
		groupAccount.setHeight("120");
		groupAccount.setStyleName("DefaultGroup");
		groupAccount.setTitle(Messages.getString("campaign.group.account.filter"));
		groupAccount.add(accountGrid);

		Column mainGrid = new Column();
		mainGrid.setSpacing(true);
		mainGrid.add(groupUser);
		mainGrid.add(groupAccount);
		
		return mainGrid;
	}

	/**
	 * Six label/field pairs are added in order: review status, account uid, account name,
	 * previously reviewed, owner (redirection status) and account status. The fields created here
	 * are instance fields read by readFilters, so this method must run before any refresh.
	 */
	private Grid createAccountFilterGrid() {
		Grid accountFilterGrid = new Grid(6);
		accountFilterGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
	    accountFilterGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));
	    accountFilterGrid.setColumnWidth(2, new Extent(30, Extent.PERCENT));
	    accountFilterGrid.setColumnWidth(3, new Extent(70, Extent.PERCENT));

		// -- Review Status --
		Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
		lblStatus.setStyleName("display-label-bold");
		sfReviewStatus = new SelectField();
		sfReviewStatus.setStyleName("Default.SelectField");
		sfReviewStatus.setWidthOverride(new Extent(150));
		sfReviewStatus.setModel(getReviewStatusModel());
		// With text input off the user can only pick list entries, and those are the indexes the
		// filter maps are keyed by.
		sfReviewStatus.setTextInputAllowed(false);
		accountFilterGrid.add(lblStatus);
		accountFilterGrid.add(sfReviewStatus);
		
		// -- Account Uid --
		Label lblAccount = new Label(Messages.getString("campaign.account.uid"));
		lblAccount.setStyleName("display-label-bold");
		fieldAccountUid = new TextField();
		fieldAccountUid.setStyleName("Default.TextField");
		fieldAccountUid.setWidthOverride(new Extent(150));
		fieldAccountUid.setEditable(true);
		accountFilterGrid.add(lblAccount);
		accountFilterGrid.add(fieldAccountUid);
		
		// -- Account name --
		Label lblAccountName = new Label(Messages.getString("campaign.account.name"));
		lblAccountName.setStyleName("display-label-bold");
		fieldAccountName = new TextField();
		fieldAccountName.setStyleName("Default.TextField");
		fieldAccountName.setWidthOverride(new Extent(150));
		fieldAccountName.setEditable(true);
		accountFilterGrid.add(lblAccountName);
		accountFilterGrid.add(fieldAccountName);
		
		// -- Previously Reviewed --
		Label lblPreviouslyReviewed = new Label(Messages.getString("campaign.reviewers.reviewed"));
		lblPreviouslyReviewed.setStyleName("display-label-bold");
		sfPreviouslyReviewed = new SelectField();
		sfPreviouslyReviewed.setStyleName("Default.SelectField");
		sfPreviouslyReviewed.setWidthOverride(new Extent(150));
		sfPreviouslyReviewed.setModel(getFormerlyReviewedModel());
		sfPreviouslyReviewed.setTextInputAllowed(false);
		accountFilterGrid.add(lblPreviouslyReviewed);
		accountFilterGrid.add(sfPreviouslyReviewed);
		
		// -- owner --
		Label lblOwnerStatus = new Label(Messages.getString("campaign.reviewers.owner"));
		lblOwnerStatus.setStyleName("display-label-bold");
		sfRedirectionStatus = new SelectField();
		sfRedirectionStatus.setStyleName("Default.SelectField");
		sfRedirectionStatus.setWidthOverride(new Extent(150));
		sfRedirectionStatus.setModel(getRedirectionStatusModel());
		// The owner filter starts on index 0 and can't be cleared, so readFilters always finds a
		// selected index for hmRedirectionStatus.
		sfRedirectionStatus.setSelectedIndex(0);
		sfRedirectionStatus.setNullSelectionAllowed(false);
		sfRedirectionStatus.setTextInputAllowed(false);
		accountFilterGrid.add(lblOwnerStatus);
		accountFilterGrid.add(sfRedirectionStatus);
		
		// - account status -
		Label lblAccountStatus = new Label(Messages.getString("campaign.account.status"));
		lblAccountStatus.setStyleName("display-label-bold");
		sfAccountStatus = new SelectField();
		sfAccountStatus.setStyleName("Default.SelectField");
		sfAccountStatus.setWidthOverride(new Extent(150));
		sfAccountStatus.setModel(getAccountStatusModel());
		sfAccountStatus.setTextInputAllowed(false);
		accountFilterGrid.add(lblAccountStatus);
		accountFilterGrid.add(sfAccountStatus);
		
		return accountFilterGrid;
	}

	/**
	 * List entries and hmAccountStatus keys are written side by side, so list index i always has
	 * map key i. Example: picking the locked entry (index 1) makes readFilters send
	 * pwdmanagement_disabled = 1, while the blank entry sends null and leaves account status
	 * unfiltered. A second call overwrites the same three keys.
	 */
	private DefaultListModel getAccountStatusModel() {
		List<String> types = new ArrayList<String>();
		{// set stato account
			types.add(0, "");
			types.add(1, Messages.getString("campaign.account.locked"));
			types.add(2, Messages.getString("campaign.account.unlocked"));
			hmAccountStatus.put(0, null);
			hmAccountStatus.put(1, 1l);
			hmAccountStatus.put(2, 0l);
		}
		
		DefaultListModel lm = new DefaultListModel(types.toArray());
		return lm;
	}


	/**
	 * Lays out, in order, the OU picker with its hierarchy box, the identity text with the UME
	 * box, the task filter row and the conflicts box. The search button next to the OU field sends
	 * EVENT_SEARCHOU to mainActionProcessor, which calls ricercaOU. readFilters takes the OU from
	 * the inherited ou field, not from this text.
	 */
	private Grid createUserFilterGrid() {
		// define main grid 
		final Grid userFilterGrid = new Grid(5, 1);
		userFilterGrid.setColumnWidth(0, new Extent(25, Extent.PERCENT));
	    userFilterGrid.setColumnWidth(1, new Extent(20, Extent.PERCENT));
	    userFilterGrid.setColumnWidth(2, new Extent(25, Extent.PERCENT));
	    userFilterGrid.setColumnWidth(3, new Extent(20, Extent.PERCENT));
	    userFilterGrid.setWidth("97%");
	    
		// -- OU grid --
		final Grid ouGrid = new Grid(2);
		ouGrid.setColumnWidth(0, new Extent(120, Extent.PX));
		ouGrid.setColumnWidth(1, new Extent(120, Extent.PX));
		final Label lblOU = new Label(Messages.getString("campaign.reviewers.ou"));
		lblOU.setStyleName("display-label-bold");
		ouGrid.add(lblOU);
		final Row rowOu = new Row();
		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setWidth(new Extent(150));
		// The OU field starts with the root OU name supplied by the base class.
		fieldOU.setText(getOURootName());
		rowOu.add(fieldOU);
		final Button defaultButton = new Button();
        defaultButton.setStyleName("borderless v-button-borderless");
        defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
        defaultButton.setActionCommand("EVENT_SEARCHOU");
        defaultButton.addActionListener(mainActionProcessor);
		rowOu.add(defaultButton);
		ouGrid.add(rowOu);
		ouGrid.add(new Label(""));
		cbHierarchy = new CheckBox(Messages.getString("campaign.reviewers.ou.hierarchy"));
		cbHierarchy.setStyleName("display-label-bold");
		// Starts checked, so the first refresh passes true as the hierarchy flag.
		cbHierarchy.setSelected(true);
		ouGrid.add(cbHierarchy);

		// -- Identity grid --
		final Grid identityGrid = new Grid(2);
		final Label lblIdentity = new Label(Messages.getString("campaign.reviewers.identity"));
		lblIdentity.setStyleName("display-label-bold");
		identityGrid.add(lblIdentity);
		fieldIdentity = new TextField();
		fieldIdentity.setStyleName("Default.TextField");
		fieldIdentity.setWidth(new Extent(150));
		fieldIdentity.setEditable(true);
		identityGrid.add(fieldIdentity);
		identityGrid.add(new Label(""));
		checkUME = new CheckBox(Messages.getString("utente.ume"));
		checkUME.setStyleName("display-label-bold");
		identityGrid.add(checkUME);

		userFilterGrid.add(ouGrid);
		userFilterGrid.add(identityGrid);
		// -- Task GRID --
		taskFilter = new TaskFilterComponentRow(ctrl);
		userFilterGrid.add(taskFilter);
		// - Conflict Grid --
		cbConflict = new CheckBox(Messages.getString("campaign.reviewers.person.conflicts"));
		cbConflict.setStyleName("display-label-bold");
		// An unchecked conflicts box makes readFilters pass null, not false, for the
		// incompatibility filter.
		cbConflict.setSelected(false);
		userFilterGrid.add(cbConflict);
		userFilterGrid.setComponentAlignment(cbConflict, Alignment.TOP_CENTER);
		return userFilterGrid;
	}

	/**
	 * Returns the one dispatcher used by every button and cell widget in this pane.
	 */
	public ActionListener getActionProcessor() {
		return mainActionProcessor;
	}
	
	/**
	 * Takes the current checkbox selection, keeps only rows not yet signed off and clears their
	 * action notes before approving them. If every selected row is signed off, approve gets an
	 * empty list and does nothing, with no message. An empty selection shows the no-selection
	 * message instead.
	 */
	private void approveAll() {
	    final BeanList<AccountReviewBean> accounts = getSelectedBeans();
	    if ((accounts != null) && (!accounts.isEmpty())) {
		     
	        BeanList<AccountReviewBean> toApprove = new BeanList();
	        for (final AccountReviewBean current : accounts) {
	            if (current.getSignedOff() == 0) {
	                // Approval is sent without an action note, so any note on the bean is blanked
	                // first.
	                if (current.getAction_note() != null && current.getAction_note() != "") {
	                    current.setAction_note("");
	                }
	                toApprove.add(current);
	            }
	        }
	        approve(toApprove);
	    } else {
	        Util.showMessageDialog(Messages.getString("message.approve.noselected"));
	    }
	}

	
	/**
	 * Filters the selection the same way as approveAll. revoke may then ask for a note in a dialog
	 * before anything is sent.
	 */
	private void revokeAll() {
	    final BeanList<AccountReviewBean> accounts = getSelectedBeans();
	    if ((accounts != null) && (!accounts.isEmpty())) {
		    
	        BeanList<AccountReviewBean> toRevoke = new BeanList<AccountReviewBean>();
	        for (final AccountReviewBean current : accounts) {
	            if (current.getSignedOff() == 0) {
	                toRevoke.add(current);
	            }
	        }
	        revoke(toRevoke);
	    } else {
	        Util.showMessageDialog(Messages.getString("message.revoke.noselected"));
	    }
	}

	
	/**
	 * Central dispatcher for every command string fired by toolbar buttons, overflow items and
	 * cell widgets; each branch finds its bean or beans and calls the matching action method.
	 * Being synchronized, it handles one event at a time per pane.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = 4483675361670730621L;
		
		// A null review state counts as 0. Example: a revoked row (2) opens the note dialog
		// disabled, with only a close button.
		private boolean isNotesPanelEnabled(AccountReviewBean accountRevBean) {
            Integer revState = accountRevBean.getReviewState();
            int revStateInt = 0;
            
            if (revState != null) revStateInt = accountRevBean.getReviewState();
            
            // approvato (1) o revocato (2): note in sola lettura
            if (viewMode || revStateInt == 1 || revStateInt == 2)
                return false;
            return true;
		}
		
		@Override
		public synchronized void actionPerformed(ActionListener.ActionEvent e) {
			final String command = e.getActionCommand();
			if(command.equals("EVENT_CAMP_DETAILS")){
				viewCampaignInfo();
			}else if((command.equals("ricerca"))) {
				refresh();
			} else if((command.equals("EVENT_SIGNOFFALL"))) {
				
				// Sign-off always asks for confirmation. The selection is read when OK is pressed,
				// not when the button was clicked.
				ContentPane confirmationPane = new ContentPane();
				
				final Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);
				
				final MD2 confirmationDialog = new MD2(
						Messages.getString("confirm.signoff.title"), 
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,
						null, 
						confirmationPane)
				{	
					private static final long serialVersionUID = -7170594426412537583L;
					@Override
					public void OK() {
						
						// Rows already signed off and rows still pending are left out. If nothing
						// remains, signOff receives an empty list and returns without a message.
						final BeanList<AccountReviewBean> accounts = getSelectedBeans();
						if ((accounts != null) && (!accounts.isEmpty())) {
						    
							BeanList<AccountReviewBean> toSignOff = new BeanList();
							for (final AccountReviewBean current : accounts) {
								if (current.getSignedOff() == 0) {
									if(!(current.getReviewState()==(ReviewStatus.PENDING.getCode())))
									toSignOff.add(current);
								}
							}
							signOff(toSignOff);
						} else {
							Util.showMessageDialog(Messages.getString("message.signoff.noselected"));
						}
						
						close();
					}

					@Override
					public void KO() {
						close();						
					}
				};
				
				confirmationDialog.setWidth(400);
				confirmationDialog.setHeight(200);
				confirmationDialog.setResizable(true);
				confirmationDialog.show();
			} else if((command.equals("EVENT_APPROVEALL"))) {
				
				// A confirmation appears only while the attestation is not signed off (signOff 0);
				// otherwise Approve All runs at once. The dialog reuses the sign-off title and
				// message keys.
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
					if (attBean.getSignOff() == 0) {
						
						ContentPane confirmationPane = new ContentPane();
						
						final Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
						confirmationLabel.setLineWrap(true);
						confirmationPane.add(confirmationLabel);
						
						final MD2 confirmationDialog = new MD2(
								Messages.getString("confirm.signoff.title"), 
								MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,
								null, 
								confirmationPane)
						{	
							private static final long serialVersionUID = -7170594426412537583L;
							@Override
							public void OK() {
								approveAll();							
								close();
								
							}

							@Override
							public void KO() {
								close();						
							}
						};
						
						confirmationDialog.setWidth(400);
						confirmationDialog.setHeight(200);
						confirmationDialog.setResizable(true);
						confirmationDialog.show();
					} else {
						approveAll();
					}
			} else if((command.equals("EVENT_REVOKEALL"))) {
				
				// Uses the same confirmation rule and message keys as Approve All.
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				if (attBean.getSignOff() == 0) {
					
					ContentPane confirmationPane = new ContentPane();
					
					final Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					
					final MD2 confirmationDialog = new MD2(
							Messages.getString("confirm.signoff.title"), 
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,
							null, 
							confirmationPane)
					{	
						private static final long serialVersionUID = -7170594426412537583L;
						@Override
						public void OK() {
							revokeAll();
							close();
							
						}

						@Override
						public void KO() {
							close();						
						}
					};
					
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				} else {
					revokeAll();
				}
				
			} else if((command.equals("EVENT_REDIRECTALL"))) {
				
				// Selected rows not signed off are split three ways. Rows with redirected 1 and a
				// known previous reviewer go to the return list, rows with redirected 1 but no
				// previous reviewer are dropped, and all others go to the redirect list. If both
				// lists have rows, only the redirect dialog opens. Example: two fresh rows plus
				// one received row opens the redirect dialog for the two, and the received row is
				// left as it is.
				final BeanList<AccountReviewBean> accounts = getSelectedBeans();
				if ((accounts != null) && (!accounts.isEmpty())) {
				    
					BeanList<AccountReviewBean> toRedirect = new BeanList();
					BeanList<AccountReviewBean> toReturn = new BeanList();
					for (final AccountReviewBean current : accounts) {
						if (current.getSignedOff() == 0) {
				            if (current.getRedirected() == 1) {
				                if (current.getPreviousReviewer_id() != null) {
				                    toReturn.add(current);
				                }
				            } else {
				                toRedirect.add(current);
				            }
						}
					}
					
					if (toRedirect.isEmpty() && toReturn.isEmpty()) {
						Util.showMessageDialog(Messages.getString("review.redirect.empty"));
					} else {
						if (!toRedirect.isEmpty()) redirect(toRedirect);
						else if (!toReturn.isEmpty()) sendBack(toReturn);
					}
				} else {
					Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
				}
			} else if((command.equals("EVENT_ESCALATEALL"))) {
				
				// Signed-off rows and rows currently redirected (status YES) can't be escalated.
				// If none remain, a message is shown instead of the dialog.
				final BeanList<AccountReviewBean> accounts = getSelectedBeans();
				if ((accounts != null) && (!accounts.isEmpty())) {
				    
					BeanList<AccountReviewBean> toEscalate = new BeanList();
					for (final AccountReviewBean current : accounts) {
						if (current.getSignedOff() == 0 && current.getRedirected() != RedirectionStatus.YES.getCode()) {
							toEscalate.add(current);
						}
					}
					
					if (toEscalate.isEmpty()) {
						Util.showMessageDialog(Messages.getString("review.escalation.empty"));
					} else {
						escalate(toEscalate);
					}
				} else {
					Util.showMessageDialog(Messages.getString("message.escalate.noselected"));
				}
			} else if((command.equals("EVENT_MASTER"))) {
                // The clicked row's bean is found through the table from the renderer click's
                // item. The table is reloaded with a fresh filter that holds only this person's id
                // as master id and no paging, so the user's filters are bypassed until the next
                // refresh.
                final AccountReviewBean accRevBean = (AccountReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
                final AccountReviewBean filter = new AccountReviewBean();
                filter.setPersonToReview_masterId(accRevBean.getPersonToReview_id());
                start(filter, null);
			} else if((command.equals("EVENT_SIGNOFF"))) {

                // The row sign-off button acts on that single bean and asks no confirmation.
                final AccountReviewBean employ = (AccountReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
                final BeanList<AccountReviewBean> accounts = new BeanList<AccountReviewBean>();
                accounts.add(employ);
                
                signOff(accounts);
            } else if(command.equals("EVENT_APPROVE")) {
            	
                final AccountReviewBean account = (AccountReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
                
                // Rows whose attestation ended more than a day ago are refused. Example: the
                // cut-off is the same time yesterday, so an end date two days ago is blocked while
                // one from earlier today passes.
                if (account.getAttestation_endDate() != null) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, -1);
                    if (account.getAttestation_endDate().before(c.getTime())) {
                        Util.showWarningDialog(Messages.getString("warning.message.campaign.expired"));
                        return;
                    }
                }
                
                final BeanList<AccountReviewBean> accounts = new BeanList<AccountReviewBean>();
                accounts.add(account);
                
                // The approve button toggles. A null state counts as 0; a row already approved (1)
                // is rolled back, and any other state is approved.
                final int revState = account.getReviewState() != null ? account.getReviewState() : 0;
                
                // gia' approvato: annulla l'approvazione
                if (revState == 1) {
                	rollback(accounts);
                } else {
                	approve(accounts);
                }
                
                // approve and rollback already call runtimeUpdate, so this call repeats the review
                // progress update.
                runtimeUpdate();
            } else if(command.equals("EVENT_REVOKE")) {
            	
                final AccountReviewBean employ = (AccountReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
                
                // Uses the same one-day expiry rule as approve.
                if (employ.getAttestation_endDate() != null) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, -1);
                    if (employ.getAttestation_endDate().before(c.getTime())) {
                        Util.showWarningDialog(Messages.getString("warning.message.campaign.expired"));
                        return;
                    }
                }
                
                final BeanList<AccountReviewBean> accounts = new BeanList<AccountReviewBean>();
                accounts.add(employ);
                
                // The revoke button toggles too: state 2 is rolled back, and anything else goes
                // through revoke, which may first ask for a note.
                final int revState = employ.getReviewState() != null ? employ.getReviewState() : 0;
                
                // gia' revocato: annulla la revoca
                if (revState == 2) {
                	rollback(accounts);
                } else {
                	revoke(accounts);
                }
            } else if(command.equals("EVENT_REDIRECT")) {

                // Overflow items are Buttons whose bean getActionRow attached under BEAN_KEY, so
                // the source here is a Button, not the table.
                final AccountReviewBean employ = (AccountReviewBean) ((Button)e.getSource()).get(ofl.BEAN_KEY);
                final BeanList<AccountReviewBean> accounts = new BeanList<AccountReviewBean>();
                accounts.add(employ);
                redirect(accounts);	            	
            } else if(command.equals("EVENT_RETURN")) {

                final AccountReviewBean employ = (AccountReviewBean) ((Button)e.getSource()).get(ofl.BEAN_KEY);
                final BeanList<AccountReviewBean> accounts = new BeanList<AccountReviewBean>();
                accounts.add(employ);
                sendBack(accounts);	            	
            } else if(command.equals("EVENT_ESCALATION")) {

                final AccountReviewBean employ = (AccountReviewBean) ((Button)e.getSource()).get(ofl.BEAN_KEY);
                final BeanList<AccountReviewBean> accounts = new BeanList<AccountReviewBean>();
                accounts.add(employ);
                escalate(accounts);	            	
            }else if(command.equals("EVENT_NOTES")) {
				MD2.POPUP_TYPE popupMode=MD2.POPUP_TYPE.TYPE_YES_CANCEL;
            	
                final AccountReviewBean accountRevBean = (AccountReviewBean) ((Button)e.getSource()).get(ofl.BEAN_KEY);

            	NotePane rnb;
                // Dialog size follows what the pane shows. An action note with a lookup configured
                // gives 400x330, or 400x470 when the note counts as other against the lookup
                // values. An action note without a lookup gives 400x250, or 400x415 when it counts
                // as other. No action note gives a plain NotePane at 350x250.
                int md_height = 250;
                int md_width = 350; 
                if (accountRevBean.getAction_note() != null && !accountRevBean.getAction_note().isEmpty()){
                	
                	// When a note lookup is configured, its values are loaded through a
                	// RightsLookupCtrl built on a throwaway ContentPane and turned into the list
                	// of action notes. Without a lookup the list stays empty.
                	boolean lookupSet = (ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty());
                	ContentPane lookupContent = new ContentPane();
                	RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent,false);
                	List valuesList = new ArrayList();
                	BeanList beanList=new BeanList();
                	if(lookupSet){
                		lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
                		beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
                		valuesList = ActionNoteUtility.createActionNotesList(beanList);
                		md_width = 400;
                	}
                	// The two constructions differ only in the third flag, taken from
                	// isActionNoteOther. The fourth flag tells whether the lookup returned no
                	// values.
                	if(ActionNoteUtility.isActionNoteOther(valuesList,accountRevBean.getAction_note())){
                		rnb = new ActionNotePane(true, true,true,beanList.isEmpty());
                	}
                	else {
                		rnb = new ActionNotePane(true, true,false,beanList.isEmpty());
                	}
                	rnb.init(accountRevBean);
                	if(ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty()){
	                	((ActionNotePane)rnb).initSelect(valuesList);
	                	((ActionNotePane)rnb).setSelectedNote(accountRevBean.getAction_note());
	                	md_height = 330;
	                	if(ActionNoteUtility.isActionNoteOther(valuesList,accountRevBean.getAction_note())){
	                		md_height=470;
	                	}
                	}else {
                		if(ActionNoteUtility.isActionNoteOther(valuesList,accountRevBean.getAction_note())){
                			((ActionNotePane)rnb).setSelectedNote(accountRevBean.getAction_note());
                			md_height=415;
                		}
                	}
                	md_width = 400;
                } else {
                	rnb = new NotePane(true,accountRevBean);
                }

				// Read-only rows get the close-style popup and a disabled pane.
				boolean notesPanelEnabled = isNotesPanelEnabled(accountRevBean);
	            if(!notesPanelEnabled) {
	            	popupMode = MD2.POPUP_TYPE.TYPE_CLOSE;
	            	rnb.setEnabled(false);
	            }

				final MD2 md1 = new MD2(
                    Messages.getString("note.title"), 
					popupMode,
                    null,
                    rnb) {

                    private static final long serialVersionUID = 4445483168917105587L;

                    @Override
                    public void OK() {
                    	try {
							// The model is updated first, and the bean's note changes only after
							// that succeeds. Error 3001 gets its own warning instead of the
							// generic exception dialog. On success only this row is refreshed.
							mdAccountToReview.updateNote(accountRevBean, rnb.getNote());
						}catch (ExceptionConsole e) {
							logger.error("Error updating the note", e);
							close();
							if(e.getErrorCode()==3001){
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							}else
							Util.showExceptionDialog(e);
							return;
						}
                        accountRevBean.setNote(rnb.getNote());
                        close();
                        refresh(accountRevBean);
                    }

                    @Override
                    public void KO() {
                        close();
                    }
                };
                md1.setWidth(md_width);
                md1.setHeight(md_height);
                md1.setResizable(true);
                md1.show();
            } else if(command.equals("EVENT_INFO")) {
                // Builds a UserBean from the row's person fields alone (id, code, name, surname)
                // for the detail pane. A null row bean shows a message instead.
                final AccountReviewBean accountBean = (AccountReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				if (accountBean != null) {
					UserBean userBean = new UserBean();
					userBean.setId(accountBean.getPersonToReview_id());
					userBean.setCode(accountBean.getPersonToReview_code());
					userBean.setName(accountBean.getPersonToReview_name());
					userBean.setSurname(accountBean.getPersonToReview_surname());

					final UserDetailCompletePane entTab = new UserDetailCompletePane(userBean, ctrl);

					final MD2 md = new MD2(
							Messages.getString("user.detail"), 
							MD2.POPUP_TYPE.TYPE_CLOSE, 
							null,
							entTab) {

						private static final long serialVersionUID = -1487034035945355750L;

						@Override
						public void OK() {
							close();									
						}
					};

					md.setWidth(650);
					md.setHeight(450);
					md.show();
					
				} else {
					Util.showMessageDialog(Messages.getString("user.notSelected"));
				}
            } else if(command.equals("EVENT_ACCOUNT_INFO")) {
            	final AccountReviewBean accountBean = (AccountReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
            	
            	AccountBean resultBean = new AccountBean();
				try {
					// The full account is fetched from the model; on failure the error is shown
					// and no dialog opens. The row's attestation type chooses the detail pane
					// variant.
					resultBean = mdAccountToReview.findAccount(accountBean);
				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
					return;
				}
				
				AttestationTypes attestationType = AttestationTypes.getByValue(accountBean.getAttestation_type());
            	
            	AccountDetailCompletePane accDetailPane = new AccountDetailCompletePane(ctrl, attestationType);
            	accDetailPane.init(resultBean);
            	accDetailPane.refresh();
            	
            	MD2 mdAcc = new MD2(
            		Messages.getString("account"), 
            		MD2.POPUP_TYPE.TYPE_CLOSE, 
            		null, 
            		accDetailPane){

            		private static final long serialVersionUID = -855956928791744373L;

					public void OK() {
            			close();
            		}
            		
            		public void KO() {
            			close();
            		}
            	};
            	
            	mdAcc.setWidth(780);
            	mdAcc.setHeight(580);
            	mdAcc.setResizable(true);
            	mdAcc.show();
			}
			else if (command.equals("EVENT_HISTORY")) {
                final AccountReviewBean accountBean = (AccountReviewBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				// The history controller is built for the row's person id and pwdcfg name. The
				// instance isn't kept; the dialog shows the history pane that was passed to it.
				final ContentPane history = new ContentPane();
				String pwdCfgName = accountBean.getPwdcfg_name();
				Long personToReviewId = accountBean.getPersonToReview_id();
				UserBean userBean = new UserBean();
				userBean.setId(personToReviewId);
				
				new InspectReviewHistoryCtrl(history, userBean, pwdCfgName, null);
				
				final MD2 md1 = new MD2(
                    Messages.getString("history"), 
                    MD2.POPUP_TYPE.TYPE_CLOSE, 
                    null, 
                    history) {

                    private static final long serialVersionUID = -5952411772703861636L;

                    @Override
                    public void OK() {
                        close();
                    }

                    @Override
                    public void KO() {
                        close();
                    }
                };
                md1.setWidth(700);
                md1.setHeight(400);
                md1.setResizable(true);
                md1.show();
			}
            else if (command.equals("EVENT_MESSAGE")) {
				
				// The note lookup uses searchRedirectedByMe as set by the last readFilters. A
				// failed lookup is swallowed and treated as no note.
				final AccountReviewBean accRevBean = (AccountReviewBean) ((Button)e.getSource()).get(ofl.BEAN_KEY);
				ReviewNoteBean rNote = null;
				try {
					rNote = mdAccountToReview.getNote(accRevBean, searchRedirectedByMe);
				}catch (ExceptionConsole e1) {
					rNote=null;
				}				
				
				loadNote(accRevBean,rNote);
				viewMessagePane(accRevBean);
			}
			else if(command.equals("EVENT_SEARCHOU")){
				ricercaOU(ctrl);
			}
		}
	};
	

	/**
	 * Synchronized like the dispatcher. The filters are read fresh on every call, and the table
	 * model's current paging is kept.
	 */
	@Override
    public synchronized void refresh() {
		readFilters();
		
		start(accountReviewBean, this.getTableModel().getPaging());
	}


	/**
	 * Builds a new query bean each time, so a filter cleared in the UI really disappears. Empty
	 * text fields add nothing, and non-empty ones go through normalizedString. Review options and
	 * the hierarchy and conflict flags go to the model through setInit instead of the bean, and
	 * the task filter goes through initTask.
	 */
	private void readFilters() {
		accountReviewBean = new AccountReviewBean();
		
		if ((fieldIdentity.getText() != null) && (!fieldIdentity.getText().equals("")))
			accountReviewBean.setPersonToReview_genericFilter(normalizedString(fieldIdentity.getText()));
		
		if ((fieldAccountName.getText() != null) && (!fieldAccountName.getText().equals("")))
			accountReviewBean.setPwdcfg_name(normalizedString(fieldAccountName.getText()));
		
		// The UME type is always set: UME when checked, NONE otherwise.
		if (checkUME.isSelected()) {
			accountReviewBean.setPersonToReview_umeType(UmeType.UME);
		}
		else {
			accountReviewBean.setPersonToReview_umeType(UmeType.NONE);
		}
		if ((fieldAccountUid.getText() != null) && (!fieldAccountUid.getText().equals("")))
			accountReviewBean.setPwdmanagement_code(normalizedString(fieldAccountUid.getText()));
		
		// Index lookup, for example index 2 (unlocked) gives 0 and index 0 gives null, which
		// leaves account status unfiltered.
		Long accountStatus =hmAccountStatus.get(sfAccountStatus.getSelectedIndex());
	
		accountReviewBean.setPwdmanagement_disabled(accountStatus);

		final Integer previouslyReviewed = hmPreviouslyReviewed.get(sfPreviouslyReviewed.getSelectedIndex());
		final EmploymentReviewOption reviewOption = new EmploymentReviewOption();
		reviewOption.setPreviouslyReviewed(previouslyReviewed);
		reviewOption.setReviewState(hmReviewStatus.get(sfReviewStatus.getSelectedIndex()));

		Integer redirectionStatus = hmRedirectionStatus.get(sfRedirectionStatus.getSelectedIndex());
		
		// Reset on each read so an earlier redirected-by-me search doesn't stick. Only the
		// REDIRECTED_BY_ME code sets it, and a null status leaves it false. EVENT_MESSAGE uses
		// this flag later.
		searchRedirectedByMe = false;
		if(redirectionStatus != null && RedirectionStatus.REDIRECTED_BY_ME.getCode() == redirectionStatus){
			searchRedirectedByMe = true;
		}
		
		reviewOption.setRedirected(redirectionStatus);
		
	    // The OU filter comes from the inherited ou field, not from fieldOU's text; null means no
	    // OU filter.
	    accountReviewBean.setOrganizationalunit_id((ou != null) ? ou.getId() : null);
	    
	    // An unchecked conflicts box sends null rather than false, while the hierarchy flag is
	    // always sent as true or false.
	    final Boolean usrIncomp = cbConflict.isSelected() ? true : null;
	    final Boolean hier = cbHierarchy.isSelected();
		mdAccountToReview.setInit(hier,usrIncomp, reviewOption);
		// taskFilter is created in createUserFilterGrid; the null check covers a call before that.
		if (taskFilter!=null) mdAccountToReview.initTask(taskFilter.getTaskSelected(), taskFilter.getTaskHier());
	}

	public void init(AbstractBean ab) {
	}
	

	
	/**
	 * Builds cell values and widgets for the configured columns. Its action row also refills the
	 * shared overflow menu, and its click listener feeds mainActionProcessor.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -86935343669828235L;

		// The set matches the column ids that convertToColName can produce.
		@Override
		public Set<String> craftedValueColumns() {
			final Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ACTIONS");
			craftedColumns.add("personToReview_name");
			craftedColumns.add("BUTTONS2");
			craftedColumns.add("personToReview_code");
			craftedColumns.add("personToReview_surname");
			craftedColumns.add("ORGANIZATIONALUNIT_CODE");
			craftedColumns.add("PWDMANAGEMENT_CODE");
			craftedColumns.add("PWDCFG_NAME");
			craftedColumns.add("personToReview_type");
			craftedColumns.add("ORGANIZATIONALUNIT_DESCRIPTION");
			craftedColumns.add("ORGANIZATIONALUNIT_OWNER");			
			return craftedColumns;
		}
		
		/**
		 * Restituisce il renderer della colonna passata.
		 * 
		 * @param columnName
		 * @return renderer cella
		 */
		@Override
        public Renderer getColumnRenderer(String columnName) {
			// All button columns share the one actionListener, so a click on any of their widgets
			// arrives there with the widget id as command. The OU code column uses HTML because
			// its value is markup from getMarkup. Each call returns a new renderer.
			if (columnName.equalsIgnoreCase("ACTIONS") || columnName.equalsIgnoreCase("personToReview_code") || columnName.equalsIgnoreCase("PWDMANAGEMENT_CODE"))
				return new LabelButtonsRenderer(actionListener);
			else if (columnName.equalsIgnoreCase("BUTTONS2"))
				return new LabelButtonsRenderer(actionListener);
			else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE"))
				return new HtmlRenderer();
			else return super.getColumnRenderer(columnName);
		}
		
		/**
		 * Restituisce il tipo della colonna passata.
		 * 
		 * @param columnName
		 * @return tipo cella
		 */
		@Override
		protected Class getColumnType(String columnName) {
			// Must stay aligned with getColumnRenderer: the columns given a LabelButtonsRenderer
			// carry LabelButtonsState values.
			if (columnName.equalsIgnoreCase("ACTIONS") || columnName.equalsIgnoreCase("personToReview_code") || columnName.equalsIgnoreCase("PWDMANAGEMENT_CODE"))
				return LabelButtonsState.class;
			else if (columnName.equalsIgnoreCase("BUTTONS2"))
				return LabelButtonsState.class;
			else return super.getColumnType(columnName);
		}
		
		// An overflow click rebuilds that row's action state with updateState true and opens the
		// shared menu with its items. Any other widget click first closes an open overflow menu,
		// then hands the widget id to mainActionProcessor as the command.
		private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
			
			private static final long serialVersionUID = 7122958370263069230L;

            @SuppressWarnings("unchecked")
            @Override
			public synchronized void click(MultiClickableRenderer.RendererMultiClickEvent p_event) {
            	String eventName = p_event.getClickedWidgetId();
            	if (eventName.equals(ofl.EVENT_OVERFLOW)) {

	                // getActionRow refills ofm for this bean. The item list is then read back from
	                // the overflow button state and set again before the menu opens.
	                final AccountReviewBean accRevBean = (AccountReviewBean) ((NavigationTable)p_event.getSource()).getBean(p_event.getItem());
	                
					final LabelButtonsState actionGrid = (LabelButtonsState)inspectCellRenderer.getActionRow(accRevBean, "ACTIONS", true);
					final ButtonState bs = (ButtonState) actionGrid.getButtonState(ofl.EVENT_OVERFLOW);
					if (bs != null) {
						final ArrayList<Component> currentList = (ArrayList<Component>)(bs.get(ofl.OVERFLOW_MENU_ITEMS));
						ofm.setListOfItems(currentList);
					}
					ofl.actionPerformed(new ActionListener.ActionEvent(p_event, eventName, ofm));
					
            	} else {
            		// Closes a menu left open from another row before the command runs.
            		cleanUp();
    				try {
    					mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(p_event, eventName));    					
    				} catch (BeanNotFoundException bnf) {
    					logger.error("Exception occurred. ", bnf);
    					refresh();
    					return;
    				}
            	}
			}
		};
		
		// Chooses the sign-off button's icon and tooltip. Signed-off rows show the complete icon
		// as their disabled icon. Rows neither approved (1) nor revoked (2) show the disabled icon
		// with the plain sign-off text. Decided rows get the active icon and the pending text.
		// revStatus comes boxed from an int, so it is never null here.
		private void decorateSignOff(ButtonState bSignoff, Integer signedOff, Integer revStatus) {
			if (signedOff != null && signedOff.intValue() == 1) {
				bSignoff.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_complete.png"),null,"icon"));
				bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.complete");
			} else {		
				// ne' approvato (1) ne' revocato (2)
				if (revStatus.intValue() != 1 && revStatus.intValue() != 2) {
					bSignoff.description = Messages.getString("campaign.reviewers.button.signoff");
					bSignoff.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff_disabled.png"),null,"icon"));
				} else {
					bSignoff.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_signOff.png"),null,"icon"));
					bSignoff.description = Messages.getString("campaign.reviewers.button.signoff.pending");
				}
			}
		}
		
		/**
		 * Restituisce la Action Row della colonna.
		 * 
		 * @param currentBean
		 * @param columnName
		 * @return action row
		 */
		@Override
        public Object getActionRow(AbstractBean currentBean, String columnName, boolean updateState) {
		    // Rebuilds the whole action cell for one bean. The cell holds approve, revoke,
		    // sign-off when shown, and an overflow button; notes, redirect or return, escalation
		    // and message go into the shared overflow menu. Enabled flags are set in layers, each
		    // later one overriding the earlier: view mode, review state, sign-off or redirect
		    // ownership, then campaign closing. With updateState the final flags are pushed to the
		    // menu items.
		    final AccountReviewBean accRevBean = (AccountReviewBean)currentBean;
			
		    Integer revState = accRevBean.getReviewState();
		    int revStateInt = 0;
            
            if (revState != null) revStateInt = accRevBean.getReviewState();
		    
			// The shared menu is emptied so items from the previously rendered row don't carry
			// over into this one.
			ofm.setListOfItems(new ArrayList<Component>());
			
			String loggedUserCode;
			
			// If the current user's code can't be read, it becomes empty, which matches only an
			// empty previous reviewer code in the ownership check below.
			try {
				loggedUserCode = ACConsole.getApp().getAuth().getCurrentUserParameter("code");
			} catch (Exception e) {
				loggedUserCode = "";
			}
			
			Integer signedOff = accRevBean.getSignedOff();
			
			final LabelButtonsState actionGrid = new LabelButtonsState();
			
			final ButtonState bApprove = new ButtonState();
			bApprove.id = "EVENT_APPROVE";
			bApprove.resources.put("icon",ResourceReference.create(Styles.IMG_APPROVE,null,"icon"));
			bApprove.description = Messages.getString("campaign.reviewers.button.approve");
			bApprove.styles = new ArrayList<String>();
			bApprove.styles.add("borderless v-button-borderless");
			
			final ButtonState bRevoke = new ButtonState();
			bRevoke.resources.put("icon",ResourceReference.create(Styles.IMG_REVOKE,null,"icon"));
			bRevoke.id = "EVENT_REVOKE";
			bRevoke.description = Messages.getString("campaign.reviewers.button.revoke");
			bRevoke.styles = new ArrayList<String>();
			bRevoke.styles.add("borderless v-button-borderless");

            final ButtonState bNotes = new ButtonState();
			bNotes.id = "EVENT_NOTES";
			bNotes.description = Messages.getString("campaign.reviewers.button.note");
			bNotes.styles = new ArrayList<String>();
			bNotes.styles.add("borderless v-button-borderless");
			
			String iconNotes = "/images/igi/images/accesscertifier/icon_note.png";
			if (accRevBean.getNote() != null && accRevBean.getNote().trim().length() > 0) {
				iconNotes = "/images/igi/images/accesscertifier/icon_note_ok.png";
			}
			
			bNotes.resources.put("icon",ResourceReference.create(DeskStyles.getImage(iconNotes),null,"icon"));
			bNotes.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_note_disabled.png"),null,"icon"));
			// The bean is attached to each overflow item so the dispatcher can recover it from the
			// Button source.
			bNotes.set(ofl.BEAN_KEY, accRevBean);
			
			final ButtonState bRedirect = new ButtonState();
			bRedirect.id = "EVENT_REDIRECT";
			bRedirect.description = Messages.getString("campaign.reviewers.button.redirect");
			bRedirect.styles = new ArrayList<String>();
			bRedirect.styles.add("borderless v-button-borderless");
			bRedirect.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect.png"),null,"icon"));
			bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_redirect_disabled.png"),null,"icon"));
			bRedirect.set(ofl.BEAN_KEY, accRevBean);
			
			final ButtonState bEscalation = new ButtonState();
			// Supervisors get an escalation state with no id, and the menu conditions below never
			// add it for them.
			if (!ACConsole.getApp().IS_SUPERVISOR) {
				bEscalation.id = "EVENT_ESCALATION";
				bEscalation.description = Messages.getString("campaign.reviewers.button.escalation");
				bEscalation.styles = new ArrayList<String>();
				bEscalation.styles.add("borderless v-button-borderless");
				bEscalation.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation.png"),null,"icon"));
				bEscalation.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_escalation_disabled.png"),null,"icon"));
				bEscalation.set(ofl.BEAN_KEY, accRevBean);
			}
			
			// Redirect button
			bRedirect.enabled = true;
			
			// A missing redirection code counts as 0.
			Integer redirectCode = accRevBean.getRedirected();
			if(redirectCode == null)
				redirectCode = 0;
			
			RedirectionStatus redirectStatus = RedirectionStatus.get(redirectCode);
			
			// A row redirected (YES) with a known previous reviewer turns the redirect item into a
			// return item (EVENT_RETURN) with the received icons. A RETURNED row keeps
			// EVENT_REDIRECT but shows the return icons. A row with no previous reviewer keeps the
			// plain redirect item.
			switch(redirectStatus) {
				case YES: {
					if (accRevBean.getPreviousReviewer_id() != null) {
						bRedirect.id = "EVENT_RETURN";
						bRedirect.description = Messages.getString("campaign.reviewers.button.return");
						bRedirect.styles = new ArrayList<String>();
						bRedirect.styles.add("borderless v-button-borderless");
						bRedirect.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received.png"),null,"icon"));
						bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_received_disabled.png"),null,"icon"));
					}
				} break;
				case RETURNED: {
					if (accRevBean.getPreviousReviewer_id() != null) {
						bRedirect.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return.png"),null,"icon"));
						bRedirect.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_return_disabled.png"),null,"icon"));
					}
				} break;
				default: break;
			}
			
			
			final ButtonState bSignoff = new ButtonState();
			bSignoff.id = "EVENT_SIGNOFF";
			bSignoff.styles = new ArrayList<String>();
			bSignoff.styles.add("borderless v-button-borderless");
			// signedOff may be null; decorateSignOff treats only 1 as complete.
			decorateSignOff(bSignoff, signedOff, revStateInt);
			
			final ButtonState bMessage = new ButtonState();
			bMessage.id = "EVENT_MESSAGE";
			bMessage.description = Messages.getString("campaign.reviewers.button.message");
			bMessage.styles = new ArrayList<String>();
			bMessage.styles.add("borderless v-button-borderless");
			bMessage.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message.png"),null,"icon"));
			bMessage.resources.put("disabled_icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images/accesscertifier/icon_message_disabled.png"),null,"icon"));
			bMessage.set(ofl.BEAN_KEY, accRevBean);
			
			final ButtonState bOverFlow = new ButtonState();
			bOverFlow.id = ofl.EVENT_OVERFLOW;
			bOverFlow.description = Messages.getString("campaign.reviewers.button.overflow");
			bOverFlow.styles = new ArrayList<String>();
			bOverFlow.styles.add("borderless v-button-borderless");
			bOverFlow.resources.put("icon",ResourceReference.create(Styles.IMG_OVERFLOW,null,"icon"));
			
			// The cell gets approve, revoke, sign-off only when SHOW_SIGN_OFF is set, and the
			// overflow button; the remaining actions go into the menu.
			actionGrid.setLabelButtonState(bApprove.id, null, bApprove);
			actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);
            
			if (ACConsole.getApp().SHOW_SIGN_OFF) {
				actionGrid.setLabelButtonState(bSignoff.id, null, bSignoff);
			}
			actionGrid.setLabelButtonState(bOverFlow.id, null, bOverFlow);
			
			// OVERFLOW ITEMS
			ofm.addItem(bNotes);
			// Redirect shows when redirects are allowed, or for a supervisor on a row currently
			// redirected. Escalation needs a non-supervisor, escalation allowed and a row not
			// redirected. The message item appears for any row whose redirection code isn't NO.
			if (ACConsole.getApp().ALLOW_REDIRECT || (ACConsole.getApp().IS_SUPERVISOR && redirectCode == RedirectionStatus.YES.getCode())) {
				ofm.addItem(bRedirect);
			}
			if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION && redirectCode != RedirectionStatus.YES.getCode()) {
				ofm.addItem(bEscalation);
			}
			if (redirectCode != RedirectionStatus.NO.getCode()) {
				ofm.addItem(bMessage);
			}
            
			// Notes stay enabled in view mode; the note dialog itself turns read-only through
			// isNotesPanelEnabled.
			if(viewMode) {
			    bApprove.enabled = false;
			    bRevoke.enabled = false;
			    bRedirect.enabled = false;
			    bEscalation.enabled = false;
			    bMessage.enabled = false;
			}
			// Gestione attributi per approve (1) / revoke (2)
			switch (revStateInt) {
			case 1:
			{
				bApprove.description = Messages.getString("campaign.reviewers.status.1");
				bApprove.resources.remove("icon");
				bApprove.resources.put("icon",ResourceReference.create(Styles.IMG_APPROVED,null,"icon"));
	            if (viewMode) {
                
	            }
				bRedirect.enabled = false;
				bEscalation.enabled = false;
                bSignoff.enabled = true;
			}
			break;
			case 2:
			{
				bRevoke.description = Messages.getString("campaign.reviewers.status.2");
				bRevoke.resources.remove("icon");
				bRevoke.resources.put("icon",ResourceReference.create(Styles.IMG_REVOKED,null,"icon"));
	            if (viewMode) {
                
	            }
				bRedirect.enabled = false;
				bEscalation.enabled = false;
                bSignoff.enabled = true;
			}
			break;
			default:
			{
				if (bRedirect.id != null && bRedirect.id != "EVENT_REDIRECT") bRedirect.enabled = true;
				if (!viewMode) bEscalation.enabled = true;
				bSignoff.enabled = false;
			}
			}
			
			// Signed-off rows lose every decision button, and so do redirected rows (code above 0)
			// viewed by the user whose code is the previous reviewer's. This runs after the
			// switch, so it overrides the sign-off enabled there. The message item is left as it
			// is.
			if ((signedOff != null && signedOff == 1) || (redirectCode > 0 && loggedUserCode.equalsIgnoreCase(accRevBean.getPreviousReviewer_code()))) {
				bApprove.enabled = false;
				bRevoke.enabled = false;
				bSignoff.enabled = false;
				bRedirect.enabled = false;
				bEscalation.enabled =  false;
			}
			
			// A closed or closing campaign, or a row without an account code, disables every
			// decision. Only closing or closed also disables the overflow button and menu, so a
			// row lacking an account code can still open notes.
			if(ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING || accRevBean.getPwdmanagement_code() == null) {
				bApprove.enabled = false;
				bRevoke.enabled = false;
				bSignoff.enabled = false;
				bRedirect.enabled = false;
				bEscalation.enabled = false;
				
				if(ACConsole.getApp().IS_CLOSED || ACConsole.getApp().IS_CLOSING) {
					bOverFlow.enabled = false;
					ofm.setEnabled(false);
				}
			}
			
			// An empty menu disables the overflow button. Only with updateState (the overflow
			// click path) are the final redirect, escalation and message flags copied to the menu
			// items; getColumnValue calls with false.
			if (ofm.getMenuSize() <= 0) {
				bOverFlow.enabled = false;
			} else if (updateState) {
				ofm.updateState(bRedirect);
			    ofm.updateState(bEscalation);
				ofm.updateState(bMessage);
			}
			
			// The click listener reads this list back when the overflow button is pressed.
			bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());
			
			return actionGrid;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected Object getColumnValue(AbstractBean abstractBean, String columnName) {
		    AccountReviewBean accRevBean = (AccountReviewBean) abstractBean;
			Integer revState = accRevBean.getReviewState();
            int revStateInt = 0;
            
            if (revState != null) revStateInt = accRevBean.getReviewState();
            
			if(columnName.equalsIgnoreCase("ACTIONS")) {
				return getActionRow(abstractBean, columnName, false);
			}
            else if(columnName.equalsIgnoreCase("BUTTONS2")) {
            	// Only MASTER persons get the EVENT_MASTER button; every other row gets an empty
            	// cell state.
            	UmeType umeType=accRevBean.getPersonToReview_umeType();
				final LabelButtonsState actionGrid = new LabelButtonsState();
				if(umeType == UmeType.MASTER){
	    			ButtonState bMaster=new ButtonState();
	    			bMaster.id="EVENT_MASTER";
	    			bMaster.description=Messages.getString("campaign.reviewers.button.showume");
	    			bMaster.styles = new ArrayList<String>();
	    			bMaster.styles.add("borderless v-button-borderless");
					bMaster.resources.put("icon",ResourceReference.create(ACCStyle.IMG_UME_VAADIN,null,"icon"));
					actionGrid.setLabelButtonState(bMaster.id, null, bMaster);
	    		}
				return actionGrid;
			}
            else if (columnName.equalsIgnoreCase("PWDCFG_NAME")) {
                return accRevBean.getPwdcfg_name();
            }
            else if (columnName.equalsIgnoreCase("personToReview_name")) {
                return accRevBean.getPersonToReview_name();
            }
            else if (columnName.equalsIgnoreCase("personToReview_code")) {
				// The code is a hyperlink-styled label whose id, EVENT_INFO, reaches the
				// dispatcher and opens the person detail.
				final LabelButtonsState userCodeGrid = new LabelButtonsState();
				final LabelState userCode = new LabelState();
				userCode.id = "EVENT_INFO";
				userCode.text = accRevBean.getPersonToReview_code();
				userCode.styles = new ArrayList<String>();
				userCode.styles.add("display-label-hyperlink");
				userCodeGrid.setLabelButtonState(userCode.id, userCode, null);
                return userCodeGrid;
            }
            else if (columnName.equalsIgnoreCase("PWDMANAGEMENT_CODE")) {
				final LabelButtonsState actionGrid = new LabelButtonsState();
				final ButtonState bIcon = new ButtonState();
				bIcon.id = "EVENT_ACCOUNT_INFO";
				bIcon.styles = new ArrayList<String>();
				bIcon.styles.add("borderless v-button-borderless v-button-default-right-padding");
				ThemeResource icon = null;
				// For the lock icon, a disabled value of 1 shows locked and any other non-null
				// value shows unlocked; null leaves the icon resource null. Label and icon share
				// EVENT_ACCOUNT_INFO, so a click on either opens the account detail.
				if (accRevBean.getPwdmanagement_disabled() != null) {
					if (accRevBean.getPwdmanagement_disabled() == 1) {
						icon = Styles.IMG_LOCKED_VAADIN;
					} else {
						icon = Styles.IMG_UNLOCKED_VAADIN;
					}
				}
				bIcon.resources.put("icon",ResourceReference.create(icon,null,"icon"));

				final LabelState accName = new LabelState();
				accName.text = accRevBean.getPwdmanagement_code();
				accName.description = accRevBean.getPwdmanagement_code();
				accName.id = "EVENT_ACCOUNT_INFO";
				accName.styles = new ArrayList<String>();
				accName.styles.add("display-label-hyperlink");
				
				actionGrid.setLabelButtonState(accName.id, accName, bIcon);
                return actionGrid;
            }
            else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
            	// OU name and code are read as generic attributes; a null code is shown as an
            	// empty string in the formatted code text.
            	final String ouName = (String)abstractBean.getAttribute("organizationalunit_name");
            	final String ouCode = (String)abstractBean.getAttribute("organizationalunit_code");
            	
            	final String appo = ouCode != null ? ouCode : "";
            	
            	return getMarkup(null, ouName, null, Messages.getFormattedString("ouCode", new String[] { appo }));
            }
            else if(columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_OWNER")) {
            	// Renders the owner as "name surname [code]", for example "N S [C1]". With no
            	// owner code the cell is null.
            	String ownerCode = accRevBean.getGroup_owner_code(); 
            	if(ownerCode != null){
            		return accRevBean.getGroup_owner_name()+" "+accRevBean.getGroup_owner_surname()+" ["+ownerCode+"]";
            	}
            	return null;
            }
            return super.getColumnValue(abstractBean,columnName);
		}
	};
		

	/**
	 * note, reviewState and signedOff are the bean fields that the action methods and the note
	 * dialog change locally.
	 */
	@Override
	protected ArrayList<String> getAttributeRowList() {
		ArrayList<String> listAttrs = new ArrayList<String>();
		listAttrs.add("note");
		listAttrs.add("reviewState");
		listAttrs.add("signedOff");
		return listAttrs;
	}
	
	/**
	 * Closes the shared overflow menu only when it is open; it is called before any non-overflow
	 * widget click is forwarded.
	 */
	public void cleanUp() {
		if (ofm != null && ofm.isVisible()) {
			ofm.close();
		}
	}
	
	/**
	 * A null or empty list does nothing. After the model call, sign-off progress is updated
	 * through ctrl. On failure the error is logged and shown, and the given rows are refreshed
	 * either way.
	 */
	private void signOff(BeanList<AccountReviewBean> accounts) {
	    if (accounts != null && !accounts.isEmpty()) {
	    	try {
	    		mdAccountToReview.signOff(accounts);
	    		ArrayList<Object> toPass = new ArrayList<Object>();
				toPass.add(true);
				toPass.add(Messages.getString("campaign.users"));
				ctrl.execute("updateSignoffProgress", toPass);
			} catch (ExceptionConsole ex) {
				logger.error("Error during sign off", ex);
				Util.showExceptionDialog(ex);
			}
	    	
	    	refresh(accounts);
	    	
	    }
	}
	
	/**
	 * Any failure of the progress command is logged and swallowed, so it never reaches the caller
	 * after the decision call.
	 */
	private void runtimeUpdate() {
		try {
    		ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateReviewProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during approve/revoke action", ex);
		}
    }
	
	/**
	 * Same pattern, running the command used after redirect, return and escalation.
	 */
	private void updateCampaignProgress() {
		try {
    		ArrayList<Object> toPass = new ArrayList<Object>();
			toPass.add(true);
			toPass.add(Messages.getString("campaign.users"));
			ctrl.execute("updateCampaignProgress", toPass);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error during updating both review and signoff progress!", ex);
		}
    }

    /**
     * Only the first bean's action note is cleared and only its local state is set to 1. A
     * single-row approve has exactly one bean, and approveAll has already cleared every bean's
     * note. On failure the error is shown, but the rows are still refreshed and progress updated.
     */
    private void approve(BeanList<AccountReviewBean> accounts) {
        if (accounts != null && !accounts.isEmpty()) {
        	try {
        		if((accounts.get(0)).getAction_note()!= null && (accounts.get(0)).getAction_note()!=""){
        			((accounts.get(0))).setAction_note("");
    			}
        		mdAccountToReview.approve(accounts, null);
        		(accounts.get(0)).setReviewState(1);
			} catch (ExceptionConsole ex) {
				logger.error("Error during approve", ex);
				Util.showExceptionDialog(ex);
				
			}
	    	refresh(accounts);
	    	
    		runtimeUpdate();
        }
    }

    /**
     * Undoes an approval or revocation. After the model call every bean returns to state 0 with an
     * empty action note and keeps its note text, since null is passed. The rows are refreshed even
     * after a failure.
     */
    private void rollback(BeanList<AccountReviewBean> accounts) {
        if (accounts != null && !accounts.isEmpty()) {
        	try {
        		mdAccountToReview.rollback(accounts);
        		updateReviewState(accounts,0, null,"");
			} catch (ExceptionConsole ex) {
				logger.error("Error during rollback", ex);
				Util.showExceptionDialog(ex);
				
			}
        	
    		refresh(accounts);
    		
    		runtimeUpdate();
        }
    }


	private void updateReviewState(BeanList<AccountReviewBean> accounts, int reviewState,String note) {
		for(int i =0 ;i<accounts.size();i++){
			accounts.get(i).setReviewState(reviewState);
			accounts.get(i).setNote(note);
		}
	}
	
	/**
	 * A null note leaves each bean's note as it is, but the action note is always overwritten.
	 */
	private void updateReviewState(BeanList<AccountReviewBean> accounts, int reviewState,String note,String action_note) {
		for(int i =0 ;i<accounts.size();i++){
			accounts.get(i).setReviewState(reviewState);
			if(note != null && note != "")
				accounts.get(i).setNote(note);
			accounts.get(i).setAction_note(action_note);
		}
	}
    
    /**
     * Without a lookup, free text or mandatory notes, the rows are revoked at once with an empty
     * action note; otherwise an ActionNotePane dialog collects the note first. With a lookup the
     * dialog is 400 wide, and its height is 200 with values and no free text, 280 with no values
     * and no free text, 330 with free text and values, and 370 with free text and no values.
     * Without a lookup it stays 350x250.
     */
    private void revoke(BeanList<AccountReviewBean> accounts) {
        if (accounts != null && !accounts.isEmpty()) {
        	boolean lookupSet = (ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty());
        	boolean lookupValuesExist = false;
        	boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
        	List valuesList = new ArrayList();
        	int md_height = 250;
        	int md_width = 350;
        	BeanList beanList=new BeanList();
        	if(lookupSet){
            	ContentPane lookupContent = new ContentPane();
            	RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent,false);
            	lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);
            	beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
            	valuesList = ActionNoteUtility.createActionNotesList(beanList);
            	md_height=200;
            	if(lookupSet && !isFreeText && beanList.isEmpty()){
            		md_height=280;
            	}
            	if(isFreeText){
            		md_height = 330;
            	}
	        	if(isFreeText && beanList.isEmpty()){
	        		md_height = 370;
	        	}
            	md_width = 400;
        	}
        	if (!ACConsole.getApp().NOTES_MANDATORY && !lookupSet && !isFreeText) {
        		try {
            		mdAccountToReview.revoke(accounts, null, "");
            		updateReviewState(accounts,2, null,"");
    			} catch (ExceptionConsole ex) {
    				logger.error("Error during revoke", ex);
    				// Error code 322 gets its own message instead of the generic dialog. Rows are
    				// refreshed and progress updated even after a failure.
    				if(ex.getErrorCode()==322){
    					Util.showExceptionDialog(Messages.getString("user.account.delete.ideas"));
    				}else 	
    				Util.showExceptionDialog(ex);
    			}
            	refresh(accounts);
        		
        		runtimeUpdate();
        	} else {
	            final AccountReviewBean emp = accounts.get(0);
	            final ActionNotePane np = new ActionNotePane(true, false,false,beanList.isEmpty());
	            if(lookupSet){
	            	np.initSelect(valuesList);
	            }
	            // Only a single-row revoke preloads the pane with that bean.
	            if (accounts.size() == 1) np.init(accounts.get(0));
	
	            final MD2 md1 = new MD2(
	                Messages.getString("note.revocation.insert"), 
	                MD2.POPUP_TYPE.TYPE_YES_CANCEL,
	                null,
	                np) {

	                private static final long serialVersionUID = -8231066263057386877L;

	                @Override
	                public void OK() {
	                	// Local state and action note change only after the model accepts the
	                	// revoke. On failure the dialog closes and the method returns, so no
	                	// refresh runs. Codes 3001 and 322 get their own messages.
	                	try {
	                		mdAccountToReview.revoke(accounts, null, np.getActionNote());
	                		updateReviewState(accounts,2, null,np.getActionNote());
	            		} catch (ExceptionConsole e) {
	            			logger.error("Error during revoke", e);
	            			close();
	            			if(e.getErrorCode()==3001){
	            				Util.showWarningDialog(Messages.getString("ERROR_3001"));
	            			}else if(e.getErrorCode()==322){
	            				Util.showExceptionDialog(Messages.getString("user.account.delete.ideas"));
	        				}else 
	            			Util.showExceptionDialog(e);
	            			return;
	            		}
	                	
	                    close();
	                    
	                    refresh(accounts, true);
	                    
	            		runtimeUpdate();
	                }
	
	                @Override
	                public void KO() {
	                    close();
	                }
	            };
	            md1.setWidth(md_width);
	            md1.setHeight(md_height);
	            md1.setResizable(true);
	            md1.show();
        	}
        }
    }
    
    /**
     * The redirect pane starts with an empty note and no target user. Pressing OK with no user
     * chosen warns and keeps the dialog open; otherwise the model redirects all the rows. After a
     * failure the error is shown, but the whole table still reloads and campaign progress updates.
     */
    private void redirect(final BeanList<AccountReviewBean> accounts) {
        if (accounts != null && !accounts.isEmpty()) {
            RedirectPane np = new RedirectPane(ctrl, true, new ReviewNoteBean(), null, false, accounts, AttestationTypes.ACCOUNT,false);
            final MD2 md1 = new MD2(
                Messages.getString("note.redirection"), 
                MD2.POPUP_TYPE.TYPE_YES_CANCEL,
                null,
                np) {

                private static final long serialVersionUID = -1457000025714465188L;

                @Override
                public void OK() {
                	try {
                        ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
                        UserBean userBean = np.getUser();
                        if (userBean == null) {
                        	Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                        	return;
                        } else {
                        	mdAccountToReview.redirect(accounts, userBean, rnb);
                        }
        			} catch (ExceptionConsole e) {
        				logger.error("Error during redirect", e);
        				close();
        				Util.showExceptionDialog(e);
        			}
                	close();
                	refresh();
            		
            		updateCampaignProgress();

                }

                @Override
                public void KO() {
                    close();
                }
            };
            md1.setWidth(600);
            md1.setHeight(390);
            md1.setResizable(true);
            md1.show();
        }
    }
    
    
    /**
     * Sends the rows back to the first row's previous reviewer, who is preselected in the pane
     * when known. On OK a supervisor's return goes through escalate and anyone else's through
     * redirect, both to the user chosen in the pane. A missing user only warns.
     */
    private void sendBack(final BeanList<AccountReviewBean> accounts) {
        if (accounts != null && !accounts.isEmpty()) {
            ReviewNoteBean rnb = new ReviewNoteBean();
            UserBean userBean = null;
            if ((accounts.get(0)).getPreviousReviewer_id() != null) {
                userBean = new UserBean();
                userBean.setId((accounts.get(0)).getPreviousReviewer_id());
                userBean.setCode((accounts.get(0)).getPreviousReviewer_code());
                userBean.setName((accounts.get(0)).getPreviousReviewer_name());
                userBean.setSurname((accounts.get(0)).getPreviousReviewer_surname());
            }
            
            RedirectPane np = new RedirectPane(ctrl, true, rnb, userBean, true, accounts, AttestationTypes.ACCOUNT,false);
            final MD2 md1 = new MD2(
                Messages.getString("note.return"), 
                MD2.POPUP_TYPE.TYPE_YES_CANCEL,
                null,
                np) {

                private static final long serialVersionUID = -629092605427067359L;

                @Override
                public void OK() {
                	try {
                        ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
                        UserBean userBean = np.getUser();
                        if (userBean == null) {
                        	Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                        	return;
                        } else {
                        	if (ACConsole.getApp().IS_SUPERVISOR) mdAccountToReview.escalate(accounts, userBean, rnb);
                        	else mdAccountToReview.redirect(accounts, userBean, rnb);
                        }
        			} catch (ExceptionConsole e) {
        				logger.error("Error during reassign", e);
        				close();
        				Util.showExceptionDialog(e);
        			}
                	close();
                	refresh();
            		
            		updateCampaignProgress();
                }

                @Override
                public void KO() {
                    close();
                }
            };
            md1.setWidth(600);
            md1.setHeight(390);
            md1.setResizable(true);
            md1.show();
        }
    }
    
    /**
     * The supervisor pane is fed from an MdAccountByCampaign loaded with the rows being escalated.
     * The user check runs before the model call, so a missing choice only warns and keeps the
     * dialog open. After a model failure the table still reloads and progress updates.
     */
    private void escalate(final BeanList<AccountReviewBean> accounts) {
        if (accounts != null && !accounts.isEmpty()) {
            MdAccountByCampaign mdAccountByCampaign = new MdAccountByCampaign();
            mdAccountByCampaign.initBlAccountReview(accounts);
            RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true, new ReviewNoteBean(), mdAccountByCampaign);
            
            final MD2 md1 = new MD2(
                Messages.getString("note.supervisor"), 
                MD2.POPUP_TYPE.TYPE_YES_CANCEL,
                null,
                np) {

				private static final long serialVersionUID = 7260217943624979487L;

				@Override
                public void OK() {
                    final ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
                    
                    final UserBean userBean = np.getUser();
                    if (userBean == null) {
                    	Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                    	return;
                    }
                    try {
        				mdAccountToReview.escalate(accounts, userBean, rnb);
        			} catch (ExceptionConsole e) {
        				logger.error("Error during escalation process", e);
        				close();
        				Util.showExceptionDialog(e);
        			}
                	close();
                	refresh();
            		
            		updateCampaignProgress();
                }

                @Override
                public void KO() {
                    close();
                }
            };
            md1.setWidth(600);
            md1.setHeight(390);
            md1.setResizable(true);
            md1.show();
        }
    }
}
