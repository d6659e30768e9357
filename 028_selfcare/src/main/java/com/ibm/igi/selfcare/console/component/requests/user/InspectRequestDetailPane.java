/*
 * Shows the details of one request, with the actions a user can take on it. The constructor
 * reloads the request from the model and looks up the applicant by user id. It then resolves the
 * request type and status enums from the bean's codes and builds the whole layout once. The screen
 * is an outer vertical split: on top, an inner split holds a grid of request fields above an
 * account-change table, and at the bottom is a row of buttons. Every button passes its action
 * command to the single shared mainActionProcessor, which dispatches on that string and reads the
 * request bean stored on the clicked button.
 */
package com.ibm.igi.selfcare.console.component.requests.user;

import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.RequestResponse;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.selfcare.console.component.pwd.account.AccountChangeTablePane;
import com.ibm.igi.selfcare.console.model.pwd.user.MdViewRequestUser;
import com.ibm.igi.selfcare.console.model.requests.user.UserViewRequests;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dettaglio della richiesta di modifica/assegnazione profilo.
 */
public class InspectRequestDetailPane extends DefaultDetailPane
{
	private static final long serialVersionUID = 5776876611809899877L;

	/**
	 * Each constant is set as an action command on a button and compared with equals in
	 * mainActionProcessor, so a value must match on both sides or the click is not dispatched.
	 */
	private final String EVENT_APPROVE = "EVENT_APPROVE";
	private final String EVENT_EXECUTE = "EVENT_EXECUTE";
	private final String EVENT_REJECT = "EVENT_REJECT";
	private final String EVENT_IMPACT_ANALISYS = "EVENT_IMPACT_ANALISYS";
	private final String EVENT_FAILED_INFO = "EVENT_FAILED_INFO";
	private final String EVENT_EXTERNALAUTH_INFO = "EVENT_EXTERNALAUTH_INFO";
	private final String EVENT_REDIRECT = "EVENT_REDIRECT";
	
	/**
	 * Holds the bean passed in until the constructor replaces it with the first row the model
	 * returns. The layout builders and the listener read this field afterwards.
	 */
	private SwimRequestBean requestBean;
	/**
	 * Starts as a bean with only its code set. It is replaced by the first record of the lookup
	 * only when that lookup returns rows.
	 */
	private UserBean userBeanApplicant;
	/**
	 * Resolved in the constructor before the layout is built. getRequestStatus and
	 * createActionsRow both switch on it, and a switch on a null enum throws NullPointerException.
	 */
	private RequestStatus requestStatus;
	private RequestType rt;
	/**
	 * When true, the reject, approve/execute, redirect and analysis buttons are not created, and
	 * the account table is made non-modifiable.
	 */
	private final boolean viewOnly;
	
	private final Ctrl ctrl;
	private final IModel imodel;
	
	// Controls
	private final Button bCancel = new Button(Messages.getString("button.back"));
	/**
	 * Assigned only in createActionsRow, for ENTITLEMENT_CREATE requests that are not view-only.
	 * In every other case it stays null.
	 */
	private Button buttonAnalysis;
	
	private RiskInfo riskInfo;
	/**
	 * @param requestBean
	 *            Bean della richiesta
	 */
	public InspectRequestDetailPane(boolean isEditable, SwimRequestBean requestBean, Ctrl ctrl, IModel imodel, boolean viewOnly)
	{
		// Delegates with showParentDetails set to false.
		this(isEditable, requestBean, ctrl, imodel, viewOnly, false);
	}
	
	/**
	 * @param requestBean
	 *            Bean della richiesta
	 */
	public InspectRequestDetailPane(boolean isEditable, SwimRequestBean requestBean, Ctrl ctrl, IModel imodel, boolean viewOnly, boolean showParentDetails)
	{
		super(isEditable, new Extent(2), new Extent(2));
		
		this.requestBean = requestBean;
		this.viewOnly = viewOnly;
		this.ctrl = ctrl;
		this.imodel = imodel;
		
		riskInfo = new RiskInfo();
		
		// La view riunisce piu richieste con uguale id: aggiorna il bean con la prima trovata

		try
		{
			// Casts imodel to UserViewRequests, so callers must pass that model type or a
			// ClassCastException is thrown. If the lookup fails or returns nothing, the bean
			// passed in is kept and the failure is only logged.
			BeanList<SwimRequestBean> requestBeans = ((UserViewRequests)this.imodel).find(requestBean, null);
			if (null != requestBeans && !requestBeans.isEmpty())
				this.requestBean = requestBeans.get(0);

		}
		catch (final ExceptionConsole e)
		{
			logger.error(e);
		}
		
		
		// The applicant is looked up by the request's applicant user id. A lookup exception is
		// swallowed, and the empty-list check below then leaves the code-only bean in place.
		MdViewRequestUser mdUser = new MdViewRequestUser();
		userBeanApplicant = new UserBean();
		userBeanApplicant.setCode(this.requestBean.getApplicant_userid());
		BeanList<UserBean> userbl = null;
		try
		{
			userbl = mdUser.find(userBeanApplicant, null);
			// Non si gestisce l'eccezione ma si gestisce la lista
		}
		catch (final ExceptionConsole e)
		{

		}
		if (null != userbl && !userbl.isEmpty())
			userBeanApplicant = userbl.get(0);

		// Both enum lookups run after the bean refresh, so they reflect the reloaded row rather
		// than the caller's bean.
		rt = RequestType.get(this.requestBean.getReqtype());
		this.requestStatus = RequestStatus.get(this.requestBean.getReqstatus());

		// Must run last, because createDettagli reads requestBean, requestStatus and viewOnly,
		// which are all assigned above.
		setMainScreen(createDettagli());
	}
	
	private Component createDettagli()
	{
		// Inner split: request fields on top and the account table below, starting at 60 percent.
		// It is left unlocked so the user can drag the divider.
		VerticalSplitPanel detailsPanel = new VerticalSplitPanel();
		
		// REQUEST GROUP
		
		Group requestGroup = new Group();
		requestGroup.setStyleName("DefaultGroup");
		requestGroup.setTitle(Messages.getString("request.details"));		

		Grid requestGrid = createRequestGrid(true);
		
		AbstractLayout detailComponent = createReqDetailsTable();		
		
		requestGroup.add(requestGrid);

		detailsPanel.addComponent(requestGroup);
		detailsPanel.addComponent(detailComponent);
		
		
		detailsPanel.setSplitPosition(60, Extent.PERCENT);
		detailsPanel.setLocked(false);
		
		int splitPos = 60;

		// ACTIONS GROUP
		
		ContentPane cpButtons = createActionsRow();
		
		VerticalSplitPanel splitToReturn = new VerticalSplitPanel();
		// The trailing true reverses the position, so the 60 pixels are measured from the second
		// component's side. The button pane keeps a fixed height and the details take the rest.
		splitToReturn.setSplitPosition(60, Extent.PX, true);
		splitToReturn.setHeight(99, Extent.PERCENT);
		splitToReturn.addComponent(detailsPanel);
		splitToReturn.addComponent(cpButtons);

		return splitToReturn;
	}
	
	/**
	 * With isParentDetail true, the two columns get a 20/80 expand ratio for caption and value.
	 * Cells are added as caption/value pairs, so every field must add exactly two components to
	 * keep the rows aligned.
	 */
	private Grid createRequestGrid(boolean isParentDetail)
	{
		// Dettagli Comuni
		Grid requestGrid = new Grid(2);
		if (isParentDetail)
		{
			requestGrid.setColumnExpandRatio(0, 20.0f);
			requestGrid.setColumnExpandRatio(1, 80.0f);
		}
		requestGrid.setSizeFull();		
		requestGrid.setStyleName("Default.LayoutGrid");
		
		if (null != this.requestBean.getId())
		{
			Label plblId = new Label();
			plblId.setStyleName("display-label-bold");
			plblId.setText(Messages.getString("request.id"));
			
			// Bottone a cui viene associato il bean della richiesta
			Button plblRequestId = new Button();
			plblRequestId.setText(this.requestBean.getId().toString());
			plblRequestId.set("SwimRequestBean",this.requestBean);
			
			Label requestID = new Label();
			requestID.setStyleName("Default.Label.10");
			
			requestID.setText(this.requestBean.getId().toString());
			
			requestGrid.add(plblId);
			requestGrid.add(requestID);
		}

		// Stato richiesta: con stato Failed si ha un link che apre un popup che indica le motivazioni del fallimento
		Label status = new Label();
		status.setStyleName("display-label-bold");
		status.setText(Messages.getString("request.status"));
				
		requestGrid.add(status);

		Component cRequestStatus = getRequestStatus();
						
		requestGrid.add(cRequestStatus);
		
		// Last Name
		final Label  lastNameLabel = new Label();
		lastNameLabel.setStyleName("display-label-bold");
		lastNameLabel.setText(Messages.getString("request.requester.last_name"));

		final Label lastName = new Label();
		lastName.setStyleName("Default.Label.10");
		lastName.setText(this.requestBean.getApplicant_surname());

		requestGrid.add(lastNameLabel);
		requestGrid.add(lastName);
		
		// First Name
		final Label  firstNameLabel = new Label();
		firstNameLabel.setStyleName("display-label-bold");
		firstNameLabel.setText(Messages.getString("request.requester.first_name"));

		final Label firstName = new Label();
		firstName.setStyleName("Default.Label.10");
		firstName.setText(this.requestBean.getApplicant_name());

		requestGrid.add(firstNameLabel);
		requestGrid.add(firstName);
				
		
		// Type
		Label  lbltype = new Label();
		lbltype.setStyleName("display-label-bold");
		lbltype.setText(Messages.getString("request.type"));

		// The message key is built from the raw type code. For example, reqtype 3 looks up
		// "request.type.3".
		Label lblRequestType = new Label(Messages.getString("request.type." + this.requestBean.getReqtype()));
		lblRequestType.setStyleName("Default.Label.10");

		requestGrid.add(lbltype);
		requestGrid.add(lblRequestType);
				
		// Priority
		Label lblPriority = new Label();
		lblPriority.setStyleName("display-label-bold");
		lblPriority.setText(Messages.getString("request.priority"));

		requestGrid.add(lblPriority);
		
		// The value label is added even when the priority is null, left empty and unstyled, so the
		// caption/value pairing in the grid is preserved.
		Label lblPriorityValue = new Label();
		if(this.requestBean.getWorkflowPriority() != null){
			lblPriorityValue.setStyleName("Default.Label.10");
			lblPriorityValue.setText(Messages.getString("priority."+this.requestBean.getWorkflowPriority().getCode()));
		}		
		requestGrid.add(lblPriorityValue);
		
		// Created on
		Label lblCreatedon = new Label();
		lblCreatedon.setStyleName("display-label-bold");
		lblCreatedon.setText(Messages.getString("request.createdon"));

		// Formats with the pattern of the locale's MEDIUM date and MEDIUM time style. createdOn
		// must be non-null, because SimpleDateFormat.format throws NullPointerException on a null
		// date.
		String createOnDate = new SimpleDateFormat(((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Console.getApp().getLocale())).toPattern(),Console.getApp().getLocale()).format(this.requestBean.getCreatedOn());
		// For right-to-left locales the formatted text is passed through BIDIUtils tagged
		// STARTDATE. An empty string is left as is.
		if (BIDIUtils.isRTLLocale(Console.getApp().getLocale()) && !createOnDate.isEmpty()) {
			createOnDate = BIDIUtils.processBidiDate(createOnDate, "STARTDATE", Console.getApp().getLocale());
		}
		Label lblRequestCreatedon = new Label(createOnDate);
		lblRequestCreatedon.setStyleName("Default.Label.10");

		requestGrid.add(lblCreatedon);
		requestGrid.add(lblRequestCreatedon);

		// Completed on
		Label lblCompletedon = new Label();
		lblCompletedon.setStyleName("display-label-bold");
		lblCompletedon.setText(Messages.getString("request.completedon"));

		String completedOnDate = new String();
		// Executed - no completedon shown
		if (this.requestBean.getReqstatus() != null  && RequestStatus.EXECUTED.getCode() == RequestStatus.get(this.requestBean.getReqstatus()).getCode())
		{
			completedOnDate = "";
		} else {
			// Other statuses - show completedon if present
			Date reqCompletedDate = this.requestBean.getCompletedOn();
			if (reqCompletedDate != null) {
				completedOnDate = new SimpleDateFormat(((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Console.getApp().getLocale())).toPattern(),Console.getApp().getLocale()).format(reqCompletedDate);
				if (BIDIUtils.isRTLLocale(Console.getApp().getLocale()) && !completedOnDate.isEmpty()) {
					completedOnDate = BIDIUtils.processBidiDate(completedOnDate, "ENDDATE", Console.getApp().getLocale());
				}
			}
		}

		// Always added, even when blank, so the last caption still has a value cell beside it.
		Label lblRequestCompletedon = new Label(completedOnDate);

		requestGrid.add(lblCompletedon);		
		requestGrid.add(lblRequestCompletedon);
		
		return requestGrid;
	}
	
	/**
	 * Shared by every button on the pane. "annulla" runs the controller's Back command and does
	 * not return, so it falls through to the remaining checks, which cannot match that command.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			if (command.equals("annulla"))
			{
				ctrl.execute("Back");
			}

			if (command.equals(EVENT_FAILED_INFO))
			{
				// Uses the bean stored on the clicked button, not the field. The dialog text comes
				// from a common message key built from the reason code, for example reason code 12
				// gives "ERROR_12".
				SwimRequestBean requestBean = (SwimRequestBean) ((Button) e.getSource()).get("SwimRequestBean");
				Util.showMessageDialog(Messages.getCommonString("ERROR_"+requestBean.getReasonCode()));				
				return;
			}
			
			if (command.equals(EVENT_EXTERNALAUTH_INFO))
			{
				// ATTR4 is stored as a String by getRequestStatus. Integer.parseInt throws
				// NumberFormatException if it is not numeric, and an unknown code gives a null
				// response, which ends the handler with no dialog.
				String codeAttr4 = (String) ((Button) e.getSource()).get("ATTR4");
				RequestResponse requestResponse = RequestResponse.get(Integer.parseInt(codeAttr4));
				
				if (requestResponse == null){
					return;
				}
				
				switch (requestResponse) {
				case WAITING_SYNCHRONOUS:
					// Show detailed message for SYNCHRONOUS
					String attempts = "";
					// Reads the outer field's attr3 as the attempt count and shows it against a
					// fixed 30. For example, attr3 "4" gives " (4/30)", and a null attr3 gives "
					// (0/30)".
					String t = requestBean.getAttr3();
					attempts = " (" + ((t == null) ? "0" : t) + "/" + 30L + ")";
					Util.showMessageDialog(Messages.getString("external.auth.requestresponse." + requestResponse.getCode()) + attempts);				
					break;
				case WAITING_ASYNCHRONOUS:
					// Show label details for ASYNCRONOUS: OK and KO
					Util.showMessageDialog(Messages.getString("external.auth.requestresponse." + requestResponse.getCode()));
					break;
				default:
					break;
				}
				
				return;
			}

		}
	};

	/**
	 * FAILED_COMPLETION gets a hyperlink-styled button that opens the failure reason, with the
	 * same text as its tooltip. AUTHORIZABLE gets a hyperlink to the external-authorization info
	 * only when attr4 is set, otherwise a plain label. Every other status gets a plain label keyed
	 * by the status code.
	 */
	private Component getRequestStatus()
	{
		Component cRequestStatus = null;
		
		//Display richiesta a sistema
		switch(this.requestStatus){
		// Show link and details pop-up when FAILED_COMPLETION
		case FAILED_COMPLETION:
			Button bfailedStatus = new Button();
			bfailedStatus.setText(Messages.getString("request.status."+requestBean.getReqstatus().toString()));
			bfailedStatus.set("SwimRequestBean",requestBean);
			bfailedStatus.setActionCommand(EVENT_FAILED_INFO);
			bfailedStatus.addActionListener(mainActionProcessor);
			bfailedStatus.setToolTipText(Messages.getCommonString("ERROR_"+requestBean.getReasonCode()));
			bfailedStatus.setStyleName("v-form-button-hyperlink");
			cRequestStatus = bfailedStatus;
			break;
		case AUTHORIZABLE:
			Label reqStatus = new Label(Messages.getString("request.status."+this.requestBean.getReqstatus()));
			reqStatus.setStyleName("Default.Label.10");
			if (requestBean.getAttr4()!=null) {
				Button info = new Button();
				info.setStyleName("v-form-button-hyperlink");
				info.setText(Messages.getString("request.status."+this.requestBean.getReqstatus()));
				info.setActionCommand(EVENT_EXTERNALAUTH_INFO);
				info.addActionListener(mainActionProcessor);
				info.set("ATTR4", requestBean.getAttr4());
				// The tooltip key uses the raw attr4 value, while the click handler parses that
				// same value into a RequestResponse code.
				info.setToolTipText(Messages.getString("external.auth.requestresponse." + this.requestBean.getAttr4()));
				cRequestStatus = info;
			} else {
				cRequestStatus = reqStatus;
			}
			break;
		default:
			cRequestStatus = new Label(Messages.getString("request.status."+this.requestBean.getReqstatus()));
			cRequestStatus.setStyleName("Default.Label.10");
			
		}
		return cRequestStatus;
	}
	
	private AbstractLayout createReqDetailsTable()
	{
		AbstractLayout detailComponent = new ContentPane();
		// The table is modifiable only outside view-only mode, and its navigation row is removed.
		AccountChangeTablePane accountTable = new AccountChangeTablePane(null, this.requestBean, 2, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, null);
		accountTable.setModifiable(!viewOnly);
		accountTable.removeNavigationRow();
		detailComponent = accountTable;
		return detailComponent;
	}
	
	/**
	 * Buttons are added in this order: Back always, then the next-step button, then Reject and
	 * Redirect depending on status. Analysis comes last, and only for entitlement-create requests.
	 */
	private ContentPane createActionsRow()
	{
		ContentPane cpButtons = new ContentPane();
		cpButtons.setSizeFull();
		Row actionsRow = new Row();
		actionsRow.setStyleName("WizardButtomRow");
		actionsRow.setSpacing(true);
		cpButtons.add(actionsRow);
		cpButtons.setComponentAlignment(actionsRow, Alignment.MIDDLE_CENTER);
		cpButtons.setMargin(new MarginInfo(true, false, false, false));

		// bAnnulla
		bCancel.setStyleName("Icon-Button-TextOnly");
		bCancel.setActionCommand("annulla");
		bCancel.addActionListener(mainActionProcessor);
		bCancel.set("SwimRequestBean", this.requestBean);
		
		actionsRow.add(bCancel);

		if (!viewOnly){
			// bReject
			Button bReject = new Button(Messages.getString("button.reject"));
			bReject.setStyleName("Icon-Button-TextOnly");
			bReject.addStyleName("security-primary-color");
			bReject.setActionCommand(EVENT_REJECT);
			bReject.addActionListener(mainActionProcessor);
			bReject.set("SwimRequestBean", requestBean);
			
			// bApprove/Execute
			Button bNextStep = new Button();
			bNextStep.setStyleName("Icon-Button-TextOnly");
			bNextStep.addStyleName("security-primary-color");
			bNextStep.addActionListener(mainActionProcessor);
			bNextStep.set("SwimRequestBean", this.requestBean);
			actionsRow.add(bNextStep);

			// Gestione differenziata dello stato della richiesta per definire l'operazione di approvazione fino ad Approved; quindi l'esecuzione con Executed
			switch (requestStatus) {
			case EXPIRED:
			case AUTHORIZABLE:
				bNextStep.setText(Messages.getString("button.approve"));
				bNextStep.setActionCommand(EVENT_APPROVE);

				actionsRow.add(bReject);
				break;
			default:
				bNextStep.setText(Messages.getString("button.execute"));
				bNextStep.setActionCommand(EVENT_EXECUTE);
			}
			
			// Gestione differenziata dello stato della richiesta per ridefinire l'utente a quale assegnare un task
			boolean isAuthorizableStep = (this.requestStatus != null && this.requestStatus.equals(RequestStatus.AUTHORIZABLE));

			if (isAuthorizableStep) {
				// With no redirect user set, the button offers to redirect the task. Once a
				// redirect user is present, it offers to return it instead.
				String redirectMessage = (requestBean.getRedirectUserid() == null) ? Messages.getString("button.redirect") : Messages.getString("button.return");
				
				// bRedirect
				Button bRedirect = new Button();
				bRedirect.setStyleName("Icon-Button-TextOnly");
				bRedirect.addStyleName("security-primary-color");
				bRedirect.setText(redirectMessage);
				bRedirect.setActionCommand(EVENT_REDIRECT);
				bRedirect.addActionListener(mainActionProcessor);
				bRedirect.set("SwimRequestBean", requestBean);
				
				actionsRow.add(bRedirect);
			}
		}

		// Resolves the type from the bean again rather than using the rt field, and also requires
		// edit mode, matching the condition under which buttonAnalysis is non-null.
		if (RequestType.get(this.requestBean.getReqtype()).equals(RequestType.ENTITLEMENT_CREATE) && !viewOnly)
		{
			buttonAnalysis = new Button(Messages.getString("button.analysis"));
			buttonAnalysis.setStyleName("Icon-Button-TextOnly");
			buttonAnalysis.setActionCommand(EVENT_IMPACT_ANALISYS);
			buttonAnalysis.addActionListener(mainActionProcessor);
			buttonAnalysis.set("SwimRequestBean", this.requestBean);
			actionsRow.add(buttonAnalysis);
		}
		
		return cpButtons;
	}
	
	/**
	 * Callers may use this only when the analysis button was created, i.e. for ENTITLEMENT_CREATE
	 * requests that are not view-only. Otherwise buttonAnalysis is null and the call throws
	 * NullPointerException.
	 */
	public void enableButtonAnalysis(boolean isEnabled)
	{
		buttonAnalysis.setEnabled(isEnabled);
	}

	/**
	 * Returns null: the pane hands no edited bean back to its caller.
	 */
	@Override
	public AbstractBean getModifiedBean()
	{
		return null;
	}

	/**
	 * No-op; view-only behaviour is fixed by the viewOnly flag when the layout is built.
	 */
	@Override
	public void setViewMode()
	{
	}

	/**
	 * No-op; the displayed fields are not reset.
	 */
	@Override
	public void clear()
	{
	}

	/**
	 * No-op; the layout is built once in the constructor and is not rebuilt from the model here.
	 */
	@Override
	public void refresh()
	{
	}

	/**
	 * No-op; the request is supplied through the constructor rather than through this method.
	 */
	@Override
	public void init(AbstractBean ab)
	{
	}

}
