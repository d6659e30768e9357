/*
 * Shows a table of requests on top of the request-view pane, with add, remove, sorting, row
 * selection and the status search turned off. setupTable declares the columns and hands them to a
 * table model and the nested cell renderer, which turns each SwimRequestBean into plain text or a
 * LabelButtonsState cell. The actions column holds an inspect button whose id is EVENT_DAILY_WORK.
 * Clicks on it go through the listener built by provideActionListener, which picks
 * dailyWorkActionProcessor or the inherited mainActionProcessor. dailyWorkActionProcessor looks up
 * the clicked row's bean, wraps it in a one-item BeanList and passes it to ctrl.execute under the
 * name "DailyWork".
 */
package com.norterix.provisioning.component.history;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class DailyWorkTablePane extends ViewRequestTablePane  {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n" +
			"(C)Copyright Acme Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";


	
	private static final long serialVersionUID = -8434702465719228413L;

	/**
	 * One id ties three places together: the inspect button's id in getColumnValue, the routing
	 * test in provideActionListener and the command check in dailyWorkActionProcessor. Because all
	 * three read this constant, they stay in step when its value changes.
	 */
	protected final String EVENT_DAILY_WORK = "EVENT_DAILY_WORK";

	/**
	 * The superclass always receives true for its filters flag. The filters argument is stored
	 * into the field only after super returns, so the superclass constructor sees true whatever
	 * the caller passed.
	 */
	public DailyWorkTablePane(Ctrl ctrl, IModel model, boolean filters, ActivityInfoBean actInfoBean) {
		super(ctrl,model,true,actInfoBean);
		this.ctrl = ctrl;
		this.filters = filters;
		
	}

	@Override
	protected void setupTable() {
		
		// The main screen is built and the add and remove actions are disabled before the columns
		// and model are set up. createMainScreen here also hides the status search.
		setMainScreen(createMainScreen());
		disabilitaAdd();
		disabilitaRemove();
		
		PMTableColumns colTable = new PMTableColumns();
		// Only the actions column has ordering disabled at the column level. Sorting is switched
		// off for the whole table further down anyway.
		colTable.addColumn("actions", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("mastercode");
		colTable.addColumn("code");
		colTable.addColumn("type");
		colTable.addColumn("applicant");
		colTable.addColumn("beneficiary");
		colTable.addColumn("createdon");
		colTable.addColumn("workflowPriority");
		colTable.addColumn("redirectUserid"); 
		colTable.addColumn("senderUserid"); 
		
		setSuffisso("table.header.request.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		
		this.setEnableSorting(false);
		
		// NO_SELECTION means rows are reached only through the button and label clicks handled by
		// the renderer's listeners.
		setTable(tabModel,
				DefaultPMPaneTable.SelectionBehavior.NO_SELECTION,
				new DailyWorkTableCellRenderer(),
				null);
	}
	
	@Override
	protected Component createMainScreen() {
		Component c = super.createMainScreen();
		// The status label and selector exist only after super.createMainScreen has built them, so
		// they are hidden after that call and not before.
		hideRequestStatusSearch();		
		return c;
	}

	
	private void hideRequestStatusSearch() {
		labelStatus.setVisible(false);
		selectStatus.setVisible(false);	
	}

	protected ActionListener dailyWorkActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8487933851915151423L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Any command other than EVENT_DAILY_WORK is ignored, so widget ids routed here by
			// provideActionListener that match no branch have no effect.
			String command = e.getActionCommand();
			if (command.equals(EVENT_DAILY_WORK)) {
				// Inspect request
				SwimRequestBean requestBean = (SwimRequestBean) ((NavigationTable) e
						.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
						.getWrappedEvent()).getItem());
				// ctrl.execute takes a list even for a single request, so the bean is wrapped in a
				// BeanList of one.
				BeanList<SwimRequestBean> toPass = new BeanList<SwimRequestBean>();
				toPass.add(requestBean);
				ctrl.execute("DailyWork", toPass);
			}
		}
	};

	private MultiClickableRenderer.RendererMultiClickListener provideActionListener() {
		return new MultiClickableRenderer.RendererMultiClickListener() {
			public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
				// Routing by widget id. EVENT_DAILY_WORK keeps dailyWorkActionProcessor.
				// "EVENT_INSPECT" is renamed to "EVENT_INSPECT_MASTER" and sent to the inherited
				// mainActionProcessor. Any other id goes unchanged to dailyWorkActionProcessor,
				// which does nothing with it.
				String eventName = event.getClickedWidgetId();
				ActionListener listener = dailyWorkActionProcessor;
				if (event.getClickedWidgetId().equals(EVENT_DAILY_WORK)) {
					eventName = EVENT_DAILY_WORK;
				}else if (event.getClickedWidgetId().equals("EVENT_INSPECT")) {
					// if Inspect use "main" action listener instead
					eventName = "EVENT_INSPECT_MASTER";
					listener = mainActionProcessor;
				} 
				
				try {
					listener.actionPerformed(new ActionListener.ActionEvent((event),
							eventName));
				} catch (RuntimeException re) {
					// The exception is logged with the resolved event name and then rethrown, so
					// the caller still sees the failure.
					logger.error("Exception while handeling event: "
							+ eventName, re);
					throw re;
				}
			}
		};
	}
	
	/**
	 * Builds the cells of this pane's table. getColumnType, getColumnRenderer and getColumnValue
	 * agree on which columns hold LabelButtonsState cells: actions, applicant and beneficiary.
	 */
	protected class DailyWorkTableCellRenderer extends BasicTableCellRenderer
	{
		private static final long serialVersionUID = 3865502609028423624L;

		@Override
		protected String getSortPropertyName(String property) {
			if (property.equalsIgnoreCase("code")) {
				return "id";
			}
			if (property.equalsIgnoreCase("mastercode")) {
				return "parentRequest_id";
			}
			if (property.equalsIgnoreCase("applicant")) {
				return "applicant_name";
			}
			if (property.equalsIgnoreCase("beneficiary")) {
				return "beneficiary_name";
			}
			if (property.equalsIgnoreCase("status")) {
				return "reqstatus";
			}
			if (property.equalsIgnoreCase("type")) {
				return "reqtype";
			}
			return super.getSortPropertyName(property);
		}
		
		
		public Set<String> craftedValueColumns() {
			// A new set is built on each call. Most names are upper case, while the last two keep
			// the column ids' mixed case.
			Set<String> craftedColumns = new HashSet<String>();
            craftedColumns.add("ACTIONS");
            craftedColumns.add("MASTERCODE");
            craftedColumns.add("CODE");
            craftedColumns.add("APPLICANT");
            craftedColumns.add("TYPE");
            craftedColumns.add("BENEFICIARY");
            craftedColumns.add("CREATEDON");
            craftedColumns.add("WORKFLOWPRIORITY");
            craftedColumns.add("redirectUserid");
            craftedColumns.add("senderUserid");
            
			return craftedColumns;
		}

		@Override
		protected Class getColumnType(String columnName) {
			if ("actions".equalsIgnoreCase(columnName) ||
					"applicant".equalsIgnoreCase(columnName) ||
					"beneficiary".equalsIgnoreCase(columnName)) {
				return LabelButtonsState.class;
			}
			return super.getColumnType(columnName);
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {
			if ("actions".equalsIgnoreCase(columnName)) {
				// A new routing listener is created for each call, and it sends the inspect
				// button's clicks through provideActionListener.
				return new LabelButtonsRenderer(provideActionListener());
			}
			
			if ("applicant".equalsIgnoreCase(columnName) || "beneficiary".equalsIgnoreCase(columnName)) {
				// Clicks on the applicant and beneficiary labels go to the inherited
				// actionListener. The cells carry the ids EVENT_APPLICANTINFO and
				// EVENT_BENEFICIARYINFO.
				return new LabelButtonsRenderer(actionListener);
				
			}
			
			//if supported use base implementation
			return super.getColumnRenderer(columnName);
		}
				
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			// Only SwimRequestBean rows get custom values. Other beans, and columns not matched
			// below, fall through to the base implementation.
			if (currentBean instanceof SwimRequestBean) {
				
				SwimRequestBean swimReqBean = (SwimRequestBean) currentBean;


				UserBean userBeanApplicant = new UserBean();
				userBeanApplicant.setCode(swimReqBean.getApplicant_userid());
				
				
				UserBean userBeanBeneficiary = new UserBean();
				userBeanBeneficiary.setCode(swimReqBean.getBeneficiary_userid());

				
				// An incompatible request always shows an empty master code. Otherwise the cell
				// shows the parent request id, or empty text when there is no parent.
				if (swimReqBean.isIncompatible()) {
					if (columnName.equalsIgnoreCase("mastercode")) {
						return "";
					}
				}	else {
				    if (columnName.equalsIgnoreCase("mastercode")) {
				        if (swimReqBean.getParentRequest_id() != null)
				            return swimReqBean.getParentRequest_id().toString();
				        else 
						    return "";
					}
				}

				if (columnName.equalsIgnoreCase("actions")) {
					LabelButtonsState labelButtons = new LabelButtonsState();
					ButtonState bInspect = new ButtonState();
					bInspect.description = Messages
							.getString("button.Inspect.request.details");
					// The button id is what provideActionListener reads as the clicked widget id,
					// which is why it is EVENT_DAILY_WORK.
					bInspect.id = EVENT_DAILY_WORK;
					bInspect.styles = new ArrayList<String>();
					bInspect.styles.add("borderless v-button-borderless");
					bInspect.resources.put("icon", ResourceReference.create(Styles.IMG_INSPECT, null, "icon"));
					// The label slot is null, so this cell holds only the button.
					labelButtons.setLabelButtonState(bInspect.id, null, bInspect);
					return labelButtons;
				} else if (columnName.equalsIgnoreCase("code")) {
					// getId() is dereferenced without a null check.
					return swimReqBean.getId().toString();
				} else if (columnName.equalsIgnoreCase("applicant")) {
					LabelButtonsState labelButtons = new LabelButtonsState();
					LabelState bApplicantLabel = new LabelState();					
					bApplicantLabel.id = "EVENT_APPLICANTINFO";
					String name = "";
					String surname = "";
					String code = "";

					if (swimReqBean.getApplicant_name() != null) {
						 name = name + swimReqBean.getApplicant_name();
					}
					if (swimReqBean.getApplicant_surname() != null) {
						 surname = surname + swimReqBean.getApplicant_surname();
					}
					
					
					// The user id decides the cell. Without it the text is empty and no hyperlink
					// style is added. A missing name or surname becomes empty text, so name "Ann",
					// surname null and user id "u1" give "Ann  [u1]", with two spaces.
					if (swimReqBean.getApplicant_userid() != null) {
						 code = swimReqBean.getApplicant_userid() ;
						 bApplicantLabel.text = name + " " + surname + " [" + code
							+ "]";
						 bApplicantLabel.styles = new ArrayList<String>();
						 bApplicantLabel.styles.add("display-label-hyperlink");

					} else {
						bApplicantLabel.text = "";
					}
					
					labelButtons.setLabelButtonState(bApplicantLabel.id, bApplicantLabel, null);
					
					return labelButtons;
				} else if (columnName.equalsIgnoreCase("beneficiary")) {
					LabelButtonsState labelButtons = new LabelButtonsState();
					String name = "";
					String surname = "";
					String code = "";
					LabelState bLabel = new LabelState();
					bLabel.id = "EVENT_BENEFICIARYINFO";
					if (swimReqBean.getBeneficiary_name() != null) {
						 name = name + swimReqBean.getBeneficiary_name();
					}
					if (swimReqBean.getBeneficiary_surname() != null) {
						 surname = surname + swimReqBean.getBeneficiary_surname();
					}
					
					
					// Same rule as the applicant cell: text and hyperlink style appear only when
					// the beneficiary has a user id.
					if (swimReqBean.getBeneficiary_userid() != null) {
						 code = swimReqBean.getBeneficiary_userid() ;
						 bLabel.text = name + " " + surname + " [" + code
							+ "]";
						 bLabel.styles = new ArrayList<String>();
						 bLabel.styles.add("display-label-hyperlink");

					} else {
						bLabel.text = "";
					}
					
					labelButtons.setLabelButtonState(bLabel.id, bLabel, null);
					
					return labelButtons;

					
					
				} else if (columnName.equalsIgnoreCase("type")) {
					Integer reqType = swimReqBean.getReqtype();
					// The message key is built from the type number. Type 3 looks up
					// "request.type.3", and a null type produces the key "request.type.null".
					return Messages.getString("request.type."
							+ reqType);
					
				} else if (columnName.equalsIgnoreCase("workflowPriority")) {
					WorkflowPriority wfPriority = swimReqBean.getWorkflowPriority();
					if(wfPriority!=null) {
						return Messages.getString("request.workflowPriority."
											+ wfPriority.getCode());
					}
					// A request without a workflow priority is shown with the label for
					// UNASSIGNED.
					return Messages.getString("request.workflowPriority."
							+ WorkflowPriority.UNASSIGNED.getCode());
				
				} else if (columnName.equalsIgnoreCase("createdon")) {
					Date reqCreationDate = swimReqBean.getCreatedOn();
					String str = null;
					if (reqCreationDate != null) {
						// A formatter is created for each cell, with the day before the month. The
						// cell value stays null when the request has no creation date.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd/MM/yyyy HH:mm");
						str = sdf.format(reqCreationDate.getTime());
					}
					return str;
				} else if (columnName.equalsIgnoreCase("redirectUserid")) {
					// The redirect and sender user ids are returned as stored, without a message
					// lookup or formatting.
					return swimReqBean.getRedirectUserid() ;				
				} else if (columnName.equalsIgnoreCase("senderUserid")) {
					return swimReqBean.getSenderUserid() ;
				}
			} 

			
			return super.getColumnValue(currentBean, columnName);
	}

}
}
