/*
 * Shows a searchable table of requests, each carrying a list of affected accounts, with a grid of
 * filter controls (status, submitted-on, completed-on, request ID) above it. Each search copies
 * the control values into the shared requestBean and passes it to the inherited start method to
 * reload the rows. An inner cell renderer turns the status, beneficiary and configuration columns
 * into label-and-button states. Clicks on those buttons go through a multi-click listener that
 * maps the widget id to a command and forwards it to mainActionProcessor. That one dispatcher
 * handles searches, request inspection, the accounts popup and the removable filter chips.
 */
package com.ibm.igi.selfcare.console.component.requests.user;

import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.selfcare.console.utils.RequestStyles;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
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
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserViewRequestsTablePane extends DefaultPMPaneTable<SwimRequestBean> implements SearchableComponent
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = -4066906679526071260L;

	/**
	 * Also used as the widget id of the inspect button in ACTIONS cells, so the clicked id and the
	 * dispatched command are the same string.
	 */
	protected static final String EVENT_INSPECT = "EVENT_INSPECT";

	private static final String EVENT_VIEW_MORE = "EVENT_VIEW_MORE";

	private static final String EVENT_USER_ID = "EVENT_USER_ID";

	private static final String EVENT_CONFIGGURATION_NAME = " EVENT_CONFIGGURATION_NAME";

	private static final String EVENT_STATUS_FILTER_CHANGE = "statusChange";

	/**
	 * Clear commands fired by the clear button of a filter chip; each handler removes the chip
	 * whose id is this name plus ".filter.id".
	 */
	private static final String EVENT_STATUS_FILTER_CLEAR = "status";

	private static final String EVENT_APPLICATION_FILTER_CLEAR = "application";

	private static final String EVENT_USERID_FILTER_CLEAR = "userID";

	private static final String EVENT_SUBMITTEDON_FILTER_CLEAR = "submittedOn";

	private static final String EVENT_COMPLETEDON_FILTER_CLEAR = "completedOn";

	private static final String EVENT_REQUESTID_FILTER_CLEAR = "requestID";

	/**
	 * Widget id that the multi-click listener passes through unchanged as its command.
	 */
	private static final String EVENT_APP_INFO = "appinfo";

	/**
	 * Filter controls built in createMainScreen; EventSearch reads statusField, submittedOnField,
	 * completedOnField and requestIDField, so the screen must be built before any search runs.
	 */
	private SelectField statusField;
	private TextField applicationField;
	private TextField userIDField;
	private RadioButtonGroup<String> submittedOnField;
	private RadioButtonGroup<String> completedOnField;
	private RegexTextField requestIDField;

	private final Ctrl ctrl;

	/**
	 * Search criteria bean, reused and mutated by every EventSearch and returned live by
	 * getUserFiltriRicerca; clear and init replace it with another instance.
	 */
	private SwimRequestBean requestBean = null;

	private final IdeasTableModel tabModel;

	/**
	 * Filter chips added to hideBtnRow; each is looked up again by its component id rather than
	 * through these fields.
	 */
	private HorizontalLayout statusFilter;

	private HorizontalLayout applicationFilter;

	private HorizontalLayout userIDFilter;

	private HorizontalLayout submittedOnFilter;

	private HorizontalLayout completedOnFilter;

	private HorizontalLayout requestIDFilter;

	private Button statusFilterButton;

	private Label statusFilterText;

	private Button applicationFilterButton;

	private Label applicationFilterText;

	private Button userIDFilterButton;

	private Label userIDFilterText;

	private Button submittedOnFilterButton;

	private Label submittedOnFilterText;

	private Button completedOnFilterButton;

	private Label completedOnFilterText;

	private Button requestIDFilterButton;

	private Label requestIDFilterText;

	public UserViewRequestsTablePane(Ctrl ct, IModel model)
	{

		super(model);

		ctrl = ct;
		imodel = model;

		requestBean = new SwimRequestBean();

		// mainActionProcessor is a field initializer, so it is already set here: field
		// initializers run after super(model) returns and before the rest of this body.
		setBottonRow(mainActionProcessor, 50, true);

		// Builds the filter controls that every later search reads, so it has to run before a
		// search can be triggered.
		setMainScreen(createMainScreen(), new Extent(120));

		// Column keys must match the names tested case-insensitively in the cell renderer below;
		// only REQSTATUS, ID and CREATEDON are added without DISABLE_ORDER.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("REQSTATUS");
		colTable.addColumn("ID");
		colTable.addColumn("BENEFICIARY_USERID", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("PWDCFG_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("APPLICANT_SURNAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("APPLICANT_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("CREATEDON");
		colTable.addColumn("COMPLETEDON", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		tabModel = new IdeasTableModel(colTable);

		// Rows cannot be selected; interaction goes only through the buttons the renderer places
		// in cells.
		setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, new UserViewRequestsTableCellRenderer(),
		        null);

		// Add and remove are both disabled, so the pane only lists and inspects requests.
		disabilitaRemove();
		disabilitaAdd();

		hideBtnRow.setSpacing(true);

		setMargin(true);
	}

	/**
	 * Single dispatcher for commands from the bottom row, cell clicks forwarded by actionListener
	 * and the chip clear buttons; most branches return once they have handled their command.
	 */
	ActionListener mainActionProcessor = new ActionListener()
	{

		@Override
		public void actionPerformed(ActionListener.ActionEvent e)
		{

			String command = e.getActionCommand();
			// The search command runs a search with the current filter values.
			if (command.equals("ricerca"))
			{
				EventSearch();
				return;
			}

			if (command.equals(EVENT_INSPECT))
			{
				// The source is the table and the wrapped renderer click carries the row item,
				// which getBean maps back to that row's request.
				SwimRequestBean requestBean = (SwimRequestBean) ((NavigationTable) e.getSource())
				        .getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				BeanList<SwimRequestBean> toPass = new BeanList();
				toPass.add(requestBean);
				// The inspect branch has no return, but its command cannot match any later test.
				ctrl.execute("InspectRequest", toPass);
			}

			if (command.equals(EVENT_VIEW_MORE))
			{
				SwimRequestBean requestBean = (SwimRequestBean) ((NavigationTable) e.getSource())
				        .getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

				List<AccountBean> affectedAccounts = requestBean.getToChangePwd();
				// With no affected accounts the branch does nothing and the command falls through
				// the remaining tests.
				if ((affectedAccounts == null) || (affectedAccounts.size() <= 0))
					;
				else
				{
					Table table = new Table();
					table.setWidth("100%");
					table.setHeight("150px");

					List<Map<String, String>> accountUserMapList = new ArrayList<>();

					// Each account becomes its own single-entry map of code to configuration name,
					// so two accounts with the same code both stay in the list.
					for (AccountBean accountBean : affectedAccounts)
					{
						Map<String, String> map = new HashMap<>();
						map.put(accountBean.getCode(), accountBean.getPwdcfg_name());
						accountUserMapList.add(map);
					}

					// i ends one past the number of entries; for example 3 accounts leave i at 4
					// and a page length of 4, while 12 accounts are capped at 10 rows.
					int i = 1;
					List<Map.Entry<String, String>> entries = new ArrayList<>();
					for (Map<String, String> map : accountUserMapList)
					{
						for (Map.Entry<String, String> entry : map.entrySet())
						{
							// Inserting at i - 1 appends, so the entries keep the account order.
							entries.add(i - 1, entry);
							i++;
						}
					}

					table.setDataProvider(new DefaultListModel(entries));

					table.addColumn(new ColValueProvider(0)).setId("AccountId")
					        .setCaption(Messages.getString("table.header.column.beneficiary_userid"));
					table.addColumn(new ColValueProvider(1)).setId("AccountCfg")
					        .setCaption(Messages.getString("table.header.column.pwdcfg_name"));

					if (i <= 10)
						table.setPageLength(i);
					else
					{
						table.setPageLength(10);
					}

					// The OK override only closes the popup, which is sized 400 by 450 before it
					// is shown.
					MD2 md = new MD2(Messages.getString("account.requested_accounts"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
					        table)
					{

						private static final long serialVersionUID = -5173618211507487922L;

						public void OK()
						{
							close();
						}
					};

					md.setWidth(400);
					md.setHeight(450);
					md.show();
					return;
				}
			}

			// Creates or updates the status chip but does not run a search; the chip's clear
			// button is what triggers one.
			if (command.equals(EVENT_STATUS_FILTER_CHANGE))
			{
				String status = (String) statusField.getSelectedItem();

				// A blank selection (the first item of the status model) means no status filter,
				// so any existing chip is removed.
				if ((status == null) || (status.trim().length() == 0))
				{
					if (hideBtnRow.getComponent("status.filter.id") != null)
					{
						hideBtnRow.removeComponent(hideBtnRow.getComponent("status.filter.id"));
					}

				} else
				{
					// An existing chip is reused and only its label text changes, so there is
					// never more than one status chip.
					statusFilter = (HorizontalLayout) hideBtnRow.getComponent("status.filter.id");
					if (statusFilter != null)
					{
						statusFilterText
						        .setText(Messages.getString("table.header.column.reqstatus") + " = " + status);
					} else
					{
						statusFilter = new HorizontalLayout();
						statusFilter.setId("status.filter.id");
						statusFilter.setSizeFull();
						statusFilter.setSpacing(false);

						statusFilterButton = new Button();
						// The button and the label share the layout's id, so getComponent on
						// hideBtnRow finds the layout that is its direct child.
						statusFilterButton.setId(statusFilter.getId());
						statusFilterButton.setIcon(Styles.getExternalImage(Styles.IMG_CLEAR_ACTIVE_VAADIN));
						statusFilterButton.setActionCommand(EVENT_STATUS_FILTER_CLEAR);
						statusFilterButton.addActionListener(mainActionProcessor);
						statusFilterButton.setToolTipText(Messages.getString("filter.clear"));

						statusFilterText = new Label(
						        Messages.getString("table.header.column.reqstatus") + " = " + status);
						statusFilterText.setId(statusFilter.getId());

						statusFilter.addComponents(statusFilterButton, statusFilterText);
					}
					hideBtnRow.addComponents(statusFilter);
				}
				return;
			}

			// Resetting the selection to "" makes EventSearch set the request status to null
			// before reloading.
			if (command.equals(EVENT_STATUS_FILTER_CLEAR))
			{
				hideBtnRow.removeComponent(hideBtnRow.getComponent("status.filter.id"));
				statusField.setSelectedItem("");
				EventSearch();
				return;
			}

			if (command.equals(EVENT_USERID_FILTER_CLEAR))
			{
				hideBtnRow.removeComponent(hideBtnRow.getComponent("userID.filter.id"));
				userIDField.setText("");
				EventSearch();
				return;
			}

			if (command.equals(EVENT_APPLICATION_FILTER_CLEAR))
			{
				hideBtnRow.removeComponent(hideBtnRow.getComponent("application.filter.id"));
				applicationField.setText("");
				EventSearch();
				return;
			}

			if (command.equals(EVENT_SUBMITTEDON_FILTER_CLEAR))
			{
				hideBtnRow.removeComponent(hideBtnRow.getComponent("submittedOn.filter.id"));
				// "All" is a raw item key, not a caption; EventSearch compares the raw value, and
				// "All" clears both date bounds.
				submittedOnField.setValue("All");
				EventSearch();
				return;
			}

			if (command.equals(EVENT_COMPLETEDON_FILTER_CLEAR))
			{
				hideBtnRow.removeComponent(hideBtnRow.getComponent("completedOn.filter.id"));
				completedOnField.setValue("All");
				EventSearch();
				return;
			}

			if (command.equals(EVENT_REQUESTID_FILTER_CLEAR))
			{
				hideBtnRow.removeComponent(hideBtnRow.getComponent("requestID.filter.id"));
				requestIDField.setText("");
				EventSearch();
				return;
			}
		}

	};

	/**
	 * Maps the id of the clicked cell widget to a command for mainActionProcessor; the known ids
	 * map to themselves and any other id passes through unchanged.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener()
	{

		private static final long serialVersionUID = 5824259633529603690L;

		public void click(MultiClickableRenderer.RendererMultiClickEvent event)
		{
			String eventName = event.getClickedWidgetId();

			if (!event.getClickedWidgetId().equals(EVENT_APP_INFO))
			{
				if (event.getClickedWidgetId().equals(EVENT_INSPECT))
					eventName = EVENT_INSPECT;
				else if (event.getClickedWidgetId().equals(EVENT_VIEW_MORE))
					eventName = EVENT_VIEW_MORE;
				else if (event.getClickedWidgetId().equals(EVENT_USER_ID))
					eventName = EVENT_USER_ID;
				else if (event.getClickedWidgetId().equals(EVENT_CONFIGGURATION_NAME))
					eventName = EVENT_CONFIGGURATION_NAME;
			} else
			{
				eventName = EVENT_APP_INFO;
			}

			// Runtime failures are printed and then rethrown, so the click handler still sees the
			// exception.
			try
			{
				mainActionProcessor
				        .actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re)
			{
				re.printStackTrace();
				throw re;
			}
		}
	};

	/**
	 * Copies the current control values into requestBean and then calls start with it; called by
	 * the search command, the chip clear commands, refresh and search.
	 */
	private void EventSearch()
	{

		if (requestBean == null){
			requestBean = new SwimRequestBean();
		}
		// getToChangePwd must return a non-null list here; if it is empty, one blank AccountBean
		// is added so the criteria always carry at least one account entry.
		List<AccountBean> accountBeanList = requestBean.getToChangePwd();
		AccountBean accountBean = new AccountBean();
		if (accountBeanList.size() > 0)
			accountBean = accountBeanList.get(0);
		else
		{
			accountBeanList.add(accountBean);
			requestBean.setToChangePwd(accountBeanList);
		}
		

		// The selected item is a localized label, so it is matched against the message for each
		// RequestStatus code; if several match, the last one wins.
		String status = (String) statusField.getSelectedItem();
		if ("".equalsIgnoreCase(status))
			requestBean.setReqstatus(null);
		else
		{
			// A null selection leaves whatever status the bean already held.
			if (status != null)
			{
				for (int i = 0; i < RequestStatus.values().length; i++)

					if (status
					        .equalsIgnoreCase(Messages.getString("request.status." + RequestStatus.values()[i].getCode())))
						requestBean.setReqstatus(RequestStatus.values()[i].getCode());
			}
		}

		// Raw keys set a start date and leave the end open. For example, "pastmonth" gives now
		// minus 30 days, and "pastyear" gives now minus one calendar year. Any key other than the
		// three known ones leaves both dates as they were.
		String submittedOn = submittedOnField.getValue();
		if (submittedOn.equalsIgnoreCase("All"))
		{
			requestBean.setCreatedOnStartDate(null);
			requestBean.setCreatedOnEndDate(null);
		} else if (submittedOn.equalsIgnoreCase("pastmonth"))
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -30);
			Date past30Days = cal.getTime();
			requestBean.setCreatedOnStartDate(past30Days);
			requestBean.setCreatedOnEndDate(null);
		} else if (submittedOn.equalsIgnoreCase("pastyear"))
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -1);
			Date past1Year = cal.getTime();
			requestBean.setCreatedOnStartDate(past1Year);
			requestBean.setCreatedOnEndDate(null);
		}

		String completedOn = completedOnField.getValue();
		if (completedOn.equalsIgnoreCase("All"))
		{
			requestBean.setCompletedOnStartDate(null);
			requestBean.setCompletedOnEndDate(null);
		} else if (completedOn.equalsIgnoreCase("pastmonth"))
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -30);
			Date past30Days = cal.getTime();
			requestBean.setCompletedOnStartDate(past30Days);
			requestBean.setCompletedOnEndDate(null);
		} else if (completedOn.equalsIgnoreCase("pastyear"))
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -1);
			Date past1Year = cal.getTime();
			requestBean.setCompletedOnStartDate(past1Year);
			requestBean.setCompletedOnEndDate(null);
		}

		// The field regex allows only digits, but a digit string outside the long range, such as
		// twenty nines, still throws NumberFormatException and becomes id 0.
		if ((requestIDField.getText() == null) || (requestIDField.getText().trim().length() == 0))
			requestBean.setId(null);
		else
			try
			{
				requestBean.setId(Long.valueOf(requestIDField.getText().trim()));
			} catch (NumberFormatException e)
			{
				requestBean.setId(0L);
			}

		start(requestBean);
	}

	/**
	 * Adds the four header labels first and then the four controls in the same order, so each
	 * control lines up with its label.
	 */
	private Component createMainScreen()
	{

		Grid griglia = new Grid(4);
		griglia.setWidth(new Extent(60, Extent.PERCENT));
		griglia.setStyleName("Default.LayoutGrid");

		Label statusLabel = new Label(Messages.getString("table.header.column.reqstatus"));
		statusLabel.setWidth("120px");
		statusLabel.setStyleName("display-label-bold");
		griglia.add(statusLabel);

		Label submittedOnLabel = new Label(Messages.getString("table.header.column.createdon"));
		submittedOnLabel.setStyleName("display-label-bold");
		griglia.add(submittedOnLabel);

		Label completedOnLabel = new Label(Messages.getString("table.header.column.completedon"));
		completedOnLabel.setStyleName("display-label-bold");
		griglia.add(completedOnLabel);

		Label requestIDLabel = new Label(Messages.getString("table.header.column.id"));
		requestIDLabel.setWidth("120px");
		requestIDLabel.setStyleName("display-label-bold");
		griglia.add(requestIDLabel);

		statusField = new SelectField(getRequestStatusModel());
		statusField.setWidthOverride(new Extent(90, Extent.PERCENT));
		statusField.setStyleName("Default.SelectField");
		statusField.setSelectedItem("");
		griglia.add(statusField);

		submittedOnField = new RadioButtonGroup<String>();
		submittedOnField.setItems("pastmonth", "pastyear", "All");
		// The intersection cast makes the lambda serializable, as Vaadin components are serialized
		// with the session; captions are localized while the item values stay as the raw keys that
		// EventSearch compares.
		submittedOnField.setItemCaptionGenerator((ItemCaptionGenerator<String> & Serializable) (item -> {
			{
				switch (item)
				{
				case "pastmonth":
					return Messages.getString("date.pastmonth.label");
				case "pastyear":
					return Messages.getString("date.pastyear.label");
				case "All":
					return Messages.getString("date.all.label");
				default:
					return "";
				}
			}
		}));
		submittedOnField.setValue("All");
		griglia.add(submittedOnField);

		completedOnField = new RadioButtonGroup<String>();
		completedOnField.setItems("pastmonth", "pastyear", "All");
		completedOnField.setItemCaptionGenerator((ItemCaptionGenerator<String> & Serializable) (item -> {
			{
				switch (item)
				{
				case "pastmonth":
					return Messages.getString("date.pastmonth.label");
				case "pastyear":
					return Messages.getString("date.pastyear.label");
				case "All":
					return Messages.getString("date.all.label");
				default:
					return "";
				}
			}
		}));
		completedOnField.setValue("All");
		griglia.add(completedOnField);

		requestIDField = new RegexTextField();
		// The regex accepts only digits, so an empty field means no ID filter and EventSearch sets
		// the id to null.
		requestIDField.setRegex("^[0-9]+$"); // only digits
		requestIDField.setStyleName("Default.TextField");
		requestIDField.setWidthOverride(new Extent(90, Extent.PERCENT));
		griglia.add(requestIDField);

		return griglia;
	}

	/**
	 * Lists six status labels from the localized messages, sorted alphabetically, with "" inserted
	 * at index 0 as the "no status filter" choice that EventSearch maps to null.
	 */
	private DefaultListModel getRequestStatusModel()
	{

		ArrayList<String> list = new ArrayList<String>();
		list.add(Messages.getString("request.status." + RequestStatus.EXECUTED.getCode()));
		list.add(Messages.getString("request.status." + RequestStatus.COMPLETED.getCode()));
		list.add(Messages.getString("request.status." + RequestStatus.NOT_COMPLETED.getCode()));
		list.add(Messages.getString("request.status." + RequestStatus.FAILED_COMPLETION.getCode()));
		list.add(Messages.getString("request.status." + RequestStatus.PENDING.getCode()));
		list.add(Messages.getString("request.status." + RequestStatus.PARTIALLY_COMPLETED.getCode()));
		Collections.sort(list);
		list.add(0, "");
		return new DefaultListModel(list.toArray());
	}

	/**
	 * Returns the live criteria bean, not a copy, so changes made by the caller affect the next
	 * search.
	 */
	public AbstractBean getUserFiltriRicerca()
	{
		return requestBean;
	}

	public int getRowCount()
	{
		return tabModel.getRowCount();
	}

	/**
	 * Besides the base clear, drops all accumulated criteria by starting over with an empty bean.
	 */
	@Override
	public void clear()
	{
		super.clear();
		requestBean = new SwimRequestBean();
	}

	/**
	 * The argument must be a SwimRequestBean; any other AbstractBean fails the cast with
	 * ClassCastException.
	 */
	public void init(AbstractBean ab)
	{
		this.requestBean = (SwimRequestBean) ab;

	}

	public void refresh()
	{
		EventSearch();

	}

	public void navigator_Select()
	{
	}

	/**
	 * The filter map is ignored; the search uses only the values of the on-screen controls.
	 */
	public void search(Map<String, String> filter)
	{
		EventSearch();
	}

	/**
	 * Always returns an empty set.
	 */
	public Set<String> getFilterParameter()
	{
		return new HashSet<String>()
		{
		};
	}

	/**
	 * Builds the cell content for each row: label-and-button states for ACTIONS, REQSTATUS,
	 * BENEFICIARY_USERID and PWDCFG_NAME, formatted text for the two date columns, and the base
	 * renderer for everything else.
	 */
	private class UserViewRequestsTableCellRenderer extends BasicTableCellRenderer
	{

		public Set<String> craftedValueColumns()
		{
			final Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("REQSTATUS");
			craftedColumns.add("BENEFICIARY_USERID");
			craftedColumns.add("PWDCFG_NAME");
			craftedColumns.add("COMPLETEDON");
			return craftedColumns;
		}

		@Override
		protected Class getColumnType(String columnName)
		{
			// Column names are matched case-insensitively, so "actions" matches the ACTIONS
			// column.
			if (("actions".equalsIgnoreCase(columnName)) || ("PWDCFG_NAME".equalsIgnoreCase(columnName))
			        || ("BENEFICIARY_USERID".equalsIgnoreCase(columnName)))
				return LabelButtonsState.class;
			else if ("REQSTATUS".equalsIgnoreCase(columnName))
				return LabelButtonsState.class;
			else
				return super.getColumnType(columnName);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Renderer getColumnRenderer(String columnName)
		{
			// Only the clickable columns get a renderer wired to actionListener; REQSTATUS uses a
			// renderer without a listener, so status labels do not respond to clicks.
			if (("actions".equalsIgnoreCase(columnName)) || ("PWDCFG_NAME".equalsIgnoreCase(columnName))
			        || ("BENEFICIARY_USERID".equalsIgnoreCase(columnName)))
				return new LabelButtonsRenderer(actionListener);
			else if ("REQSTATUS".equalsIgnoreCase(columnName))
				return new LabelButtonsRenderer();
			else
				return super.getColumnRenderer(columnName);
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName)
		{

			if (currentBean instanceof SwimRequestBean)
			{
				SwimRequestBean requestBean = (SwimRequestBean) currentBean;

				// The inspect button's id is EVENT_INSPECT, which actionListener forwards as the
				// inspect command for this row.
				if (columnName.equalsIgnoreCase("ACTIONS"))
				{
					LabelButtonsState actionGrid = new LabelButtonsState();

					ButtonState bInspect = new ButtonState();
					bInspect.description = Messages.getString("button.inspect");
					bInspect.id = EVENT_INSPECT;
					bInspect.styles = new ArrayList<String>();
					bInspect.styles.add("borderless v-button-borderless");
					bInspect.styles.add("borderless v-button-borderless v-button-default-right-padding");
					bInspect.resources.put("icon", ResourceReference.create(Styles.IMG_INSPECT, null, "icon"));

					actionGrid.setLabelButtonState(bInspect.id, null, bInspect);

					return actionGrid;
				} else if (columnName.equalsIgnoreCase("REQSTATUS"))
				{

					LabelButtonsState labelButtons = null;
					// A request with no status gets a null cell value rather than an empty label.
					if (requestBean.getReqstatus() != null)
					{
						RequestStatus reqStatus = RequestStatus.get(requestBean.getReqstatus());
						labelButtons = new LabelButtonsState();

						LabelState l = new LabelState();
						// The status code is looked up in the messages under the same
						// "request.status." prefix used by the status filter model.
						String msg = Messages.getString("request.status." + requestBean.getReqstatus().toString());
						l = RequestStyles.getStatusComponent(reqStatus, msg);
						l.id = "status";
						labelButtons.setLabelButtonState(l.id, l, null);
					}
					return labelButtons;

				} else if (columnName.equalsIgnoreCase("BENEFICIARY_USERID"))
				{
					// Shows the first account's code and adds a view-more button only when there
					// is more than one account; a null or empty list falls through to the base
					// renderer.
					List<AccountBean> accountBeanList = requestBean.getToChangePwd();
					if ((accountBeanList != null) && (!accountBeanList.isEmpty()))
					{
						int size = accountBeanList.size();
						AccountBean accountBean = new AccountBean();
						if (size > 0)
						{
							accountBean = accountBeanList.get(0);
						}

						LabelState userID = new LabelState();
						userID.text = accountBean.getCode();
						userID.id = EVENT_USER_ID;
						LabelButtonsState actionGrid = new LabelButtonsState();

						actionGrid.setLabelButtonState(userID.id, userID, null);

						if (size > 1)
						{
							ButtonState viewMore = new ButtonState();
							viewMore.description = Messages.getString("table.column.cell.view_more");
							viewMore.id = EVENT_VIEW_MORE;

							viewMore.styles = new ArrayList<String>();
							viewMore.styles.add("borderless v-button-borderless v-button-default-right-padding");
							viewMore.resources.put("icon", ResourceReference.create(Styles.IMG_SEARCH, null, "icon"));
							actionGrid.setLabelButtonState(viewMore.id, null, viewMore);
						}
						return actionGrid;
					}
				} else if (columnName.equalsIgnoreCase("PWDCFG_NAME"))
				{
					// Same layout as the beneficiary cell but with the first account's
					// configuration name; view-more opens the same accounts popup.
					List<AccountBean> accountBeanList = requestBean.getToChangePwd();
					if ((accountBeanList != null) && (!accountBeanList.isEmpty()))
					{
						int size = accountBeanList.size();
						AccountBean accountBean = new AccountBean();
						if (size > 0)
						{
							accountBean = accountBeanList.get(0);
						}

						LabelState configName = new LabelState();
						configName.text = accountBean.getPwdcfg_name();
						configName.id = EVENT_CONFIGGURATION_NAME;
						LabelButtonsState actionGrid = new LabelButtonsState();

						actionGrid.setLabelButtonState(configName.id, configName, null);

						if (size > 1)
						{
							ButtonState viewMore = new ButtonState();
							viewMore.description = Messages.getString("table.column.cell.view_more");
							viewMore.id = EVENT_VIEW_MORE;
							
							viewMore.styles = new ArrayList<String>();
							viewMore.styles.add("borderless v-button-borderless v-button-default-right-padding");
							viewMore.resources.put("icon", ResourceReference.create(Styles.IMG_SEARCH, null, "icon"));
							actionGrid.setLabelButtonState(viewMore.id, null, viewMore);
						}
						return actionGrid;
					}
				} else if (columnName.equalsIgnoreCase("CREATEDON"))
				{
					// Formats the creation date as day/month/year with 24-hour time, or returns ""
					// if it is absent.
					Date reqCompletedDate = requestBean.getCreatedOn();
					String str = "";
					if (reqCompletedDate != null)
					{
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						str = sdf.format(reqCompletedDate.getTime());
					}
					return str;
				} else if (columnName.equalsIgnoreCase("COMPLETEDON"))
				{

					// Requests in EXECUTED status always show an empty completion cell, whatever
					// completion date they carry.
					if (requestBean.getReqstatus() != null)
					{
						RequestStatus reqStatus = RequestStatus.get(requestBean.getReqstatus());
						if (RequestStatus.EXECUTED.getCode() == reqStatus.getCode())
							return "";
					}

					Date reqCompletedDate = requestBean.getCompletedOn();
					String str = "";
					if (reqCompletedDate != null)
					{
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						str = sdf.format(reqCompletedDate.getTime());
					}

					return str;
				}
			}
			// Reached for columns not handled above, for non-SwimRequestBean rows, and for account
			// columns whose list is null or empty.
			return super.getColumnValue(currentBean, columnName);
		}
	}

}
