/*
 * Builds a request search screen: a filter form above a table of SwimRequestBean rows, whose cells
 * carry clickable buttons and hyperlinked applicant and beneficiary names. The activity info
 * passed to the constructor supplies the status and type codes for the two drop-downs, and decides
 * whether those drop-downs are shown at all. A search copies the form values into one reused
 * filter bean and hands it to start. The inner cell renderer then turns each row into cell values.
 * Clicks inside cells go through actionListener to mainActionProcessor, which dispatches on the
 * command string to the controller, the request model or a user detail popup.
 */
package com.norterix.provisioning.component.request;

import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.common.PersonDetailPane;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.RequestStyles;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestHomeTablePane extends DefaultPMPaneTable<SwimRequestBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 5872407567612039515L;

	/**
	 * Used only to run named controller actions: "DO_TabChange" after a search and
	 * "InspectRequest" for inspections.
	 */
	protected final Ctrl ctrl;
	protected final IModel model;

	// eventi per gestire caratteristiche aggiuntive
	private final String EVENT_APPLICANTINFO = "EVENT_APPLICANTINFO";
	/**
	 * EVENT_INSPECT, EVENT_APPLICANTINFO and EVENT_BENEFICIARYINFO are also set as widget ids in
	 * the states built by getColumnValue. A click on such a widget therefore reaches
	 * mainActionProcessor with that same string as its command.
	 */
	private final String EVENT_BENEFICIARYINFO = "EVENT_BENEFICIARYINFO";
	private final String EVENT_INSPECT = "EVENT_INSPECT";
	protected final String EVENT_INSPECT_MASTER = "EVENT_INSPECT_MASTER";
	private final String EVENT_FORMALIZE = "EVENT_FORMALIZE";
	private final String EVENT_EXECUTE = "EVENT_EXECUTE";
	private final String EVENT_NOT_COMPLETE = "EVENT_NOT_COMPLETE";

	// bean per filtri di ricerca
	private SwimRequestBean swimRequestBean;

	// campi di ricerca
	private RegexTextField fieldReqCode;
	private RegexTextField fieldSubCode;
	private TextField fieldApplicant;
	private TextField fieldBeneficiary;
	private SelectField selectType;
	private SelectField selectStatus;
	private EngiDateField fieldcreatedOnStartDate;
	private EngiDateField fieldcreatedOnEndDate;

	/**
	 * These stay null unless initActivityInfos receives a non-null bean. If either is null, the
	 * type and status selects are left out of the form.
	 */
	List<Integer> requestStatusList;
	List<Integer> requestTypeList;

	public RequestHomeTablePane(Ctrl ctrl, IModel model, boolean viewOnly, String permission,
			ActivityInfoBean activityInfoBean) {
		super(model);
		this.ctrl = ctrl;
		this.model = model;
		// This must run before createMainScreen at the next steps, because the select models and
		// the decision to show them both read requestStatusList and requestTypeList.
		initActivityInfos(activityInfoBean);

		// Instance field initializers run right after super(model) returns, so mainActionProcessor
		// is already set here. Commands from this row reach the same dispatcher as cell clicks.
		setBottonRow(mainActionProcessor, 30, true);
		setMainScreen(createMainScreen(), new Extent(130));
		// These column names are the keys the cell renderer matches, ignoring case, in
		// getColumnType, getColumnRenderer, getColumnValue and getSortPropertyName. A column added
		// here needs matching branches there, or it falls through to the base renderer.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("actions", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("mastercode");
		colTable.addColumn("code");
		colTable.addColumn("type");
		colTable.addColumn("applicant");
		colTable.addColumn("beneficiary");
		colTable.addColumn("createdon");
		colTable.addColumn("status");
		colTable.addColumn("workflowPriority");
		// With selection turned off here and NO_SELECTION passed to setTable, rows can't be
		// selected. The clickable widgets in the cells are the only way to act on a row.
		navigationTable.setSelectionEnabled(false);
		removeAllDetailPaneButtons();
		setEnableSorting(false);
		setSuffisso("table.header.request.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, SelectionBehavior.NO_SELECTION, new RequestHomeTableCellRenderer(), null);
	}

	private Component createMainScreen() {
		Grid filterGrid = new Grid(2); // layout che conterra'
										// il filtro
		Grid gridLeft = new Grid(2);
		Grid gridRight = new Grid(2);
		// gridLeft tutti i campi di ricerca di sinistra
		// gridRight tutti i campi di ricerca di destra
		gridRight.setMargin(true);

		Label labelReqCode = new Label(Messages.getString("parent.request.id"));
		labelReqCode.setStyleName("display-label-bold");
		gridLeft.add(labelReqCode);
		fieldReqCode = new RegexTextField();
		// The regex admits only digits, but a very long value such as twenty nines still overflows
		// long. setFilters catches that NumberFormatException and leaves the filter null.
		fieldReqCode.setRegex("^[0-9]+$");
		fieldReqCode.setStyleName("Default.TextField");
		fieldReqCode.setWidth(new Extent(200));
		gridLeft.add(fieldReqCode);
		Label labelSubCode = new Label(Messages.getString("request.id"));
		labelSubCode.setStyleName("display-label-bold");
		gridLeft.add(labelSubCode);
		fieldSubCode = new RegexTextField();
		fieldSubCode.setRegex("^[0-9]+$");
		fieldSubCode.setStyleName("Default.TextField");
		fieldSubCode.setWidth(new Extent(200));
		gridLeft.add(fieldSubCode);

		// The type and status components are always created, because setFilters reads selectType
		// and selectStatus on every search. They are attached to the layout only at the check
		// further down.
		Label labelType = new Label(Messages.getString("request.type"));
		labelType.setStyleName("display-label-bold");
		labelType.setVisible(true);
		// getRequestTypeModel reads requestTypeList, so it depends on initActivityInfos having
		// already run in the constructor.
		selectType = new SelectField(getRequestTypeModel());
		selectType.setWidth(new Extent(200));
		selectType.setStyleName("Default.SelectField");
		selectType.setVisible(true);

		Label labelStatus = new Label(Messages.getString("request.status"));
		labelStatus.setStyleName("display-label-bold");
		labelStatus.setVisible(true);
		selectStatus = new SelectField(getRequestStatusModel());
		selectStatus.setWidth(new Extent(200));
		selectStatus.setStyleName("Default.SelectField");
		selectStatus.setVisible(true);

		Label labelApplicant = new Label(Messages.getString("request.applicant.id"));
		labelApplicant.setStyleName("display-label-bold");
		gridLeft.add(labelApplicant);
		fieldApplicant = new TextField();
		fieldApplicant.setStyleName("Default.TextField");
		fieldApplicant.setWidth(new Extent(200));
		gridLeft.add(fieldApplicant);

		Label labelBeneficiary = new Label(Messages.getString("request.beneficiary.id"));
		labelBeneficiary.setStyleName("display-label-bold");
		gridLeft.add(labelBeneficiary);
		fieldBeneficiary = new TextField();
		fieldBeneficiary.setStyleName("Default.TextField");
		fieldBeneficiary.setWidth(new Extent(200));
		gridLeft.add(fieldBeneficiary);

		// Costruzione del twoFieldslayout DI DESTRA
		Group groupRight = new Group();
		groupRight.setHeight(150, Extent.PX);
		groupRight.setSizeUndefined();
		groupRight.setStyleName("DefaultGroup");
		groupRight.setTitle(Messages.getString("request.created.between"));

		Label labelcreatedOnStartDate = new Label(Messages.getString("request.createdon.start"));
		labelcreatedOnStartDate.setStyleName("display-label-bold");
		gridRight.add(labelcreatedOnStartDate);
		fieldcreatedOnStartDate = new EngiDateField();
		fieldcreatedOnStartDate.setInputWidth(new Extent(155, Extent.PX));
		// Uses the same "dd/MM/yyyy HH:mm" pattern as the createdon column, so the filter inputs
		// and the table show dates alike.
		fieldcreatedOnStartDate.setDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		gridRight.add(fieldcreatedOnStartDate);

		Label labelcreatedOnEndDate = new Label(Messages.getString("request.createdon.end"));
		labelcreatedOnEndDate.setStyleName("display-label-bold");
		gridRight.add(labelcreatedOnEndDate);
		fieldcreatedOnEndDate = new EngiDateField();
		fieldcreatedOnEndDate.setInputWidth(new Extent(155, Extent.PX));
		fieldcreatedOnEndDate.setDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		gridRight.add(fieldcreatedOnEndDate);
		groupRight.add(gridRight);

		filterGrid.add(gridLeft);
		// Both lists must be present. If the activity info supplies only one of them, neither
		// select is shown.
		if (requestStatusList != null && requestTypeList != null) {
			gridLeft.add(labelType);
			gridLeft.add(selectType);
			gridLeft.add(labelStatus);
			gridLeft.add(selectStatus);
		}

		filterGrid.add(groupRight);
		return filterGrid;
	}

	/**
	 * The select models are built once in createMainScreen. Calling this again later replaces the
	 * lists but does not change the drop-down entries already shown. A null bean leaves both lists
	 * as they were.
	 */
	public void initActivityInfos(ActivityInfoBean activityInfoBean) {
		// lancio sto metodo post init cosi lo riempio coi valori che
		// corrispondono all'activity
		if (activityInfoBean != null) {
			// prendo le liste degli stati e dei tipi disponibili in
			// quell'activityinfo
			requestStatusList = activityInfoBean.getRequestStatus();
			requestTypeList = activityInfoBean.getRequestTypes();
		}
	}

	private DefaultListModel getRequestStatusModel() {
		ArrayList<String> list = new ArrayList<String>();
		// Each status code becomes its localized text under "request.status.<code>", and the texts
		// are sorted alphabetically. A blank entry is then put first to mean no status filter. For
		// codes [3, 1] the result is blank, then the two texts in alphabetical order. A null or
		// empty list yields only the blank entry.
		if ((requestStatusList != null) && (!requestStatusList.isEmpty())) {
			for (int i = 0; i < requestStatusList.size(); i++) {
				list.add(Messages.getString("request.status." + requestStatusList.get(i)));
			}
			Collections.sort(list);// ordino alfabeticamente
			list.add(0, "");
			return new DefaultListModel(list.toArray());
		} else {
			return new DefaultListModel(new String[] { "" });
		}
	}

	private DefaultListModel getRequestTypeModel() {
		ArrayList<String> list = new ArrayList<String>();
		// Same scheme as the status model, with keys "request.type.<code>". setFilters later maps
		// the chosen text back to a code by comparing it against the text of every RequestType
		// value.
		if ((requestTypeList != null) && (!requestTypeList.isEmpty())) {
			for (int i = 0; i < requestTypeList.size(); i++) {
				list.add(Messages.getString("request.type." + requestTypeList.get(i)));
			}
			Collections.sort(list);// ordino alfabeticamente
			list.add(0, "");
			return new DefaultListModel(list.toArray());
		} else {
			return new DefaultListModel(new String[] { "" });
		}
	}

	protected void sort(BeanList items) {
		// An empty or null list, or no ordering entry, leaves items in their current order.
		if ((items == null) || items.isEmpty()) {
			return;
		}
		final Map<String, Integer> orderBy = super.orderbyMap;
		if ((orderBy == null) || orderBy.isEmpty()) {
			return;
		}
		// Only the first key of orderbyMap is used. With several keys, which one comes first
		// depends on the map's iteration order.
		String key = orderBy.keySet().iterator().next();
		Comparator<AbstractBean> comparator = provideComparator(key);
		// A direction value of 1 reverses the comparator. Any other value keeps ascending order.
		switch (orderBy.get(key)) {
		case 1:
			comparator = Collections.reverseOrder(comparator);
			break;
		default:
			// nothing to do here
			break;
		}
		Collections.sort(items, comparator);
	}

	private Comparator<AbstractBean> provideComparator(final String attribute) {
		Comparator<AbstractBean> uiComparator = new Comparator<AbstractBean>() {
			@Override
			public int compare(AbstractBean b1, AbstractBean b2) {
				Object o1 = null;
				Object o2 = null;
				// Type columns are compared by their localized names, not their numeric codes, so
				// the order follows the text the user sees. The "type" column maps to "reqtype" in
				// getSortPropertyName, and both names land here.
				if (attribute.equalsIgnoreCase("reqtype") || (attribute.equalsIgnoreCase("type"))) {
					int reqtype1 = (Integer) b1.getAttribute("reqtype");
					int reqtype2 = (Integer) b2.getAttribute("reqtype");
					o1 = Messages.getString("request.type." + reqtype1);
					o2 = Messages.getString("request.type." + reqtype2);

				} else {
					o1 = b1.getAttribute(attribute);
					o2 = b2.getAttribute(attribute);
				}
				int comparison = 0;
				// In ascending order, null values sort after all others. For example, [null, "b",
				// "a"] becomes ["a", "b", null]. The reversed comparator in sort puts the nulls
				// first.
				if ((o1 == null) && (o2 == null)) {
					comparison = 0;
				} else if (o1 == null) {
					comparison = 1;
				} else if (o2 == null) {
					comparison = -1;
				} else {
					comparison = COMPARABLE_COMPARATOR.compare(o1, o2);
				}
				return comparison;
			}
		};
		return uiComparator;
	}

	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			// The clicked widget id is the command passed on. Runtime failures are logged with
			// that command and rethrown, so they still reach the caller.
			String eventName = event.getClickedWidgetId();
			if (event.getClickedWidgetId().equals(EVENT_INSPECT)) {
				eventName = EVENT_INSPECT;
			} else if (event.getClickedWidgetId().equals(EVENT_INSPECT_MASTER)) {
				eventName = EVENT_INSPECT_MASTER;
			} else if (event.getClickedWidgetId().equals(EVENT_APPLICANTINFO)) {
				eventName = EVENT_APPLICANTINFO;
			} else if (event.getClickedWidgetId().equals(EVENT_BENEFICIARYINFO)) {
				eventName = EVENT_BENEFICIARYINFO;
			}
			try {
				// The renderer event is wrapped rather than replaced. Row-based handlers in
				// mainActionProcessor cast getWrappedEvent back to
				// ClickableRenderer.RendererClickEvent to find the row item, and cast the source
				// to NavigationTable to get its bean.
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				logger.error("Exception while handeling event: " + eventName, re);
				throw re;
			}
		}
	};

	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -2060126541354131075L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// The checks are separate ifs, not an else-if chain. Only the search branch and the
			// two user-info branches return early.
			String command = e.getActionCommand();

			// The search command reruns the filter search and then asks the controller for a tab
			// change. If setFilters rejects the date range, the tab change still runs.
			if (command.equals("ricerca")) {
				EVENT_SEARCH();
				ctrl.execute("DO_TabChange");
				return;
			}

			if (command.equals(EVENT_INSPECT)) {
				SwimRequestBean requestBean = (SwimRequestBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				BeanList<SwimRequestBean> toPass = new BeanList<SwimRequestBean>();
				toPass.add(requestBean);
				// The controller's "InspectRequest" action receives a one-element BeanList holding
				// the clicked row's bean.
				ctrl.execute("InspectRequest", toPass);
			}

			if (command.equals(EVENT_INSPECT_MASTER)) {
				SwimRequestBean requestBean = (SwimRequestBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				// A fresh bean carrying only the parent request id is passed. The inspect action
				// sees the parent's id and none of the row's other fields.
				SwimRequestBean parent = new SwimRequestBean();

				parent.setId(requestBean.getParentRequest_id());

				BeanList<SwimRequestBean> toPass = new BeanList<SwimRequestBean>();
				toPass.add(parent);
				ctrl.execute("InspectRequest", toPass);
			}

			if (command.equals(EVENT_APPLICANTINFO)) {
				SwimRequestBean requestBean = (SwimRequestBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				// passo l'estratto dell'applicant
				UserBean userBean = null;
				// The popup opens only when the row has an applicant user id. The bean carries
				// just that code, and showInfoPopup looks up the full user record. With no id, the
				// "user.notSelected" message is shown.
				if (requestBean.getApplicant_userid() != null) {
					userBean = new UserBean();
					userBean.setCode(requestBean.getApplicant_userid());
				}
				if (userBean == null) {
					Util.showMessageDialog(Messages.getString("user.notSelected"));
					return;
				} else {
					if (userBean != null) {
						showInfoPopup(userBean, Messages.getString("request.applicant"));
						return;
					}
				}
			}
			if (command.equals(EVENT_BENEFICIARYINFO)) {
				SwimRequestBean requestBean = (SwimRequestBean) ((NavigationTable) e.getSource())
						.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				// passo l'estratto dell'user userbean che e' un po' diverso da
				// swimbean
				UserBean userBean = null;
				// Same flow as the applicant branch, keyed on the beneficiary user id, with the
				// beneficiary title.
				if (requestBean.getBeneficiary_userid() != null) {
					userBean = new UserBean();
					userBean.setCode(requestBean.getBeneficiary_userid());
				}
				if (userBean == null) {
					Util.showMessageDialog(Messages.getString("user.notSelected"));
					return;
				} else {
					if (userBean != null) {
						showInfoPopup(userBean, Messages.getString("request.beneficiary"));
						return;
					}
				}
			}
			if (command.equals(EVENT_FORMALIZE)) {
			}
			if (command.equals(EVENT_EXECUTE)) {
				// These two commands take the bean from the source Button's "SwimRequestBean"
				// property, not from a table row. On ExceptionConsole the failure is logged and
				// shown to the user, and refresh is skipped.
				SwimRequestBean requestBean = (SwimRequestBean) ((Button) e.getSource()).get("SwimRequestBean");
				try {
					((MdRequest) imodel).executeRequest(requestBean);
					// refresh runs setFilters again on the current form fields and searches again,
					// so the table shows the request's new state. If the date range is now
					// invalid, only the date message is shown and the table is not reloaded.
					refresh();
				} catch (ExceptionConsole ex) {
					logger.error("Error during request [" + requestBean.getId() + "] execute", ex);
					Util.showExceptionDialog(ex);
				}
			}
			if (command.equals(EVENT_NOT_COMPLETE)) {
				SwimRequestBean requestBean = (SwimRequestBean) ((Button) e.getSource()).get("SwimRequestBean");
				try {
					((MdRequest) imodel).setNotCompleteRequest(requestBean);
					refresh();
				} catch (ExceptionConsole ex) {
					logger.error("Error during request [" + requestBean.getId() + "] execute", ex);
					Util.showExceptionDialog(ex);
				}

			}
		}
	};

	/**
	 * Utility method: mostra in popup il dettaglio dell'utente.
	 */
	private void showInfoPopup(UserBean userBean, String title) {
		MdUser mdUser = new MdUser();
		BeanList<UserBean> blUser = new BeanList<UserBean>();
		try {
			// If the lookup fails, the exception is swallowed and blUser keeps its empty initial
			// list, so no popup appears. When several users match, only the first is shown.
			blUser = mdUser.find(userBean, null);
		} catch (ExceptionConsole console) {
			// void
		}
		if ((blUser != null) && (!blUser.isEmpty()) && (blUser != null)) {
			userBean = blUser.get(0);
			final PersonDetailPane pd = new PersonDetailPane(userBean, false, title);
			// The dialog is 750 by 500. With setClosable(false), the OK override that calls
			// close() is the way out that this code defines.
			MD2 md = new MD2(title, MD2.POPUP_TYPE.TYPE_CLOSE, null, pd) {
				private static final long serialVersionUID = -7591981138272267727L;

				@Override
				public void OK() {
					close();
				}
			};
			md.setWidth(750);
			md.setHeight(500);
			md.setClosable(false);
			md.show();
		}
	}

	public void navigator_Select() {
	}

	public void init(AbstractBean bean) {
	}

	@Override
	public void refresh() {
		// The filter bean is created here on first use. setFilters writes into it, so it must
		// exist before EVENT_SEARCH runs.
		if (swimRequestBean == null)
			swimRequestBean = new SwimRequestBean();
		EVENT_SEARCH();

	}

	private void EVENT_SEARCH() {
		// A rejected date range stops the search. Otherwise the same bean instance is passed to
		// start on every search, with its fields overwritten by setFilters.
		if (!setFilters()) {
			return;
		}

		start(swimRequestBean);

	}

	/**
	 * Utility impostatore filtri su bean
	 */

	private boolean setFilters() {

		// A start strictly after the end is rejected before any filter is touched, and
		// EVENT_SEARCH then does not search.
		if ((fieldcreatedOnStartDate.getDate() != null && fieldcreatedOnEndDate.getDate() != null)) {
			if ((fieldcreatedOnStartDate.getDate().compareTo(fieldcreatedOnEndDate.getDate()) > 0)) {
				Util.showMessageDialog(Messages.getString("message.data.iniziale"));
				return false;
			}
		}

		// Each filter is reset to null before its field is read. A field the user has cleared
		// therefore drops the previous search's value instead of keeping it.
		swimRequestBean.setParentRequest_id(null);
		if ((fieldReqCode.getText() != null) && (!fieldReqCode.getText().equalsIgnoreCase(""))) {
			try {
				swimRequestBean.setParentRequest_id(Long.valueOf(fieldReqCode.getText()));
			} catch (NumberFormatException e) {
				logger.error("error getting request id");
			}
		}

		swimRequestBean.setId(null);
		if ((fieldSubCode.getText() != null) && (!fieldSubCode.getText().equalsIgnoreCase(""))) {
			try {
				swimRequestBean.setId(Long.valueOf(fieldSubCode.getText()));
			} catch (NumberFormatException e) {
				logger.error("error getting sub request id");
			}
		}
		// An empty applicant or beneficiary text means no filter. Otherwise the text goes through
		// normalizedString before it is stored.
		swimRequestBean.setApplicantGenericFilter((fieldApplicant.getText() != null) && (!fieldApplicant.getText().isEmpty())
				? normalizedString(fieldApplicant.getText()) : null);
		swimRequestBean.setBeneficiaryGenericFilter((fieldBeneficiary.getText() != null) && (!fieldBeneficiary.getText().isEmpty())
				? normalizedString(fieldBeneficiary.getText()) : null);

		// Either date may be null, which leaves that side of the range open. Their order was
		// already checked at the top.
		swimRequestBean.setCreatedOnStartDate(fieldcreatedOnStartDate.getDate());
		swimRequestBean.setCreatedOnEndDate(fieldcreatedOnEndDate.getDate());

		// imposto il field Type
		swimRequestBean.setReqtype(null);
		String type = (String) selectType.getSelectedItem();
		// The selected text is matched, ignoring case, against the localized text of every
		// RequestType value. The loop does not stop at a match, so if two types share a text the
		// later one in values() order wins. With no match, reqtype stays null and type does not
		// restrict the search.
		if (type != null) {
			for (int i = 0; i < RequestType.values().length; i++) {
				if (type.equalsIgnoreCase(Messages.getString("request.type." + RequestType.values()[i].getCode()))) {
					swimRequestBean.setReqtype(RequestType.values()[i].getCode());
				}
			}
		}

		// imposto il field status
		swimRequestBean.setReqstatus(null);
		String status = (String) selectStatus.getSelectedItem();
		// Same text-to-code mapping as for type, over every RequestStatus value, and the last
		// match wins here too.
		if (status != null) {
			for (int i = 0; i < RequestStatus.values().length; i++) {
				if (status.equalsIgnoreCase(Messages.getString("request.status." + RequestStatus.values()[i].getCode()))) {
					swimRequestBean.setReqstatus(RequestStatus.values()[i].getCode());
				}
			}
		}
		return true;
	}

	/**
	 * Renderer delle celle della tabella delle richieste.
	 */
	private class RequestHomeTableCellRenderer extends BasicTableCellRenderer {

		private static final long serialVersionUID = -6164040942431691786L;

		protected boolean isSortPropertyCaseSensitive() {
			return true;
		}

		/**
		 * Maps each table column to the bean attribute used for sorting. For example, "mastercode"
		 * sorts by "requestId" and "workflowPriority" sorts by "cfgPriority". Unmatched names go
		 * to the base class.
		 */
		@Override
		protected String getSortPropertyName(String property) {
			if (property.equalsIgnoreCase("code")) {
				return "id";
			}
			if (property.equalsIgnoreCase("mastercode")) {
				return "requestId";
			}
			if (property.equalsIgnoreCase("applicant")) {
				return "applicant";
			}
			if (property.equalsIgnoreCase("beneficiary")) {
				return "beneficiary";
			}
			if (property.equalsIgnoreCase("type")) {
				return "reqtype";
			}
			if (property.equalsIgnoreCase("status")) {
				return "reqstatus";
			}
			if (property.equalsIgnoreCase("workflowPriority")) {
				return "cfgPriority";
			}
			if (property.equalsIgnoreCase("createdon")) {
				return "createdOn";
			}
			return super.getSortPropertyName(property);
		}

		/**
		 * Lists, in upper case, all nine columns added in the constructor.
		 */
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ACTIONS");
			craftedColumns.add("CODE");
			craftedColumns.add("MASTERCODE");
			craftedColumns.add("APPLICANT");
			craftedColumns.add("BENEFICIARY");
			craftedColumns.add("CREATEDON");
			craftedColumns.add("TYPE");
			craftedColumns.add("STATUS");
			craftedColumns.add("WORKFLOWPRIORITY");
			return craftedColumns;
		}

		/**
		 * The type declared here must agree with what getColumnValue returns and with the renderer
		 * chosen in getColumnRenderer. The three clickable columns carry LabelButtonsState, and
		 * status carries LabelState.
		 */
		@Override
		protected Class getColumnType(String columnName) {
			if ("actions".equalsIgnoreCase(columnName) || "applicant".equalsIgnoreCase(columnName)
					|| "beneficiary".equalsIgnoreCase(columnName)) {
				return LabelButtonsState.class;
			} else if ("status".equalsIgnoreCase(columnName)) {
				return LabelState.class;
			}
			return super.getColumnType(columnName);
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {
			if ("actions".equalsIgnoreCase(columnName) || "applicant".equalsIgnoreCase(columnName)
					|| "beneficiary".equalsIgnoreCase(columnName)) {
				// Each call creates a new renderer, but all of them share actionListener, so every
				// cell click reaches the same dispatcher.
				return new LabelButtonsRenderer(actionListener);
			} else if ("status".equalsIgnoreCase(columnName)) {
				return new LabelIconRenderer();
			}
			return super.getColumnRenderer(columnName);
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			if (currentBean instanceof SwimRequestBean) {
				SwimRequestBean swimReqBean = (SwimRequestBean) currentBean;
				UserBean userBeanApplicant = new UserBean();
				userBeanApplicant.setCode(swimReqBean.getApplicant_userid());
				UserBean userBeanBeneficiary = new UserBean();
				userBeanBeneficiary.setCode(swimReqBean.getBeneficiary_userid());
				if (columnName.equalsIgnoreCase("actions")) {
					LabelButtonsState labelButtons = new LabelButtonsState();
					ButtonState bInspect = new ButtonState();

					// This id comes back as the click command, which opens the row's request
					// through "InspectRequest".
					bInspect.id = EVENT_INSPECT;
					bInspect.description = Messages.getString("button.Inspect.request.details");
					bInspect.styles = new ArrayList<String>();
					bInspect.styles.add("borderless v-button-borderless");

					bInspect.resources.put("icon", ResourceReference.create(Styles.IMG_INSPECT, null, "icon"));

					// The inspect cell holds only a button. The applicant and beneficiary cells
					// below hold only a label.
					labelButtons.setLabelButtonState(bInspect.id, null, bInspect);

					return labelButtons;

				}

				else if (columnName.equalsIgnoreCase("applicant")) {
					LabelButtonsState labelButtons = new LabelButtonsState();
					LabelState bLabel = new LabelState();
					bLabel.id = EVENT_APPLICANTINFO;
					String name = "";
					String surname = "";
					if (swimReqBean.getApplicant_name() != null) {
						name += swimReqBean.getApplicant_name();
					}
					if (swimReqBean.getApplicant_surname() != null) {
						surname += swimReqBean.getApplicant_surname();
					}
					String code;
					// Missing name parts count as empty text. For example, name "Ann" with no
					// surname and id "u1" gives "Ann  [u1]", with two spaces. Without a user id
					// the text is empty and the hyperlink style is not applied, and a click on it
					// shows "user.notSelected".
					if (swimReqBean.getApplicant_userid() != null) {
						code = swimReqBean.getApplicant_userid();
						bLabel.text = name + " " + surname + " [" + code + "]";
						bLabel.styles = new ArrayList<String>();
						bLabel.styles.add("display-label-hyperlink");
					} else {
						bLabel.text = "";
					}
					labelButtons.setLabelButtonState(bLabel.id, bLabel, null);
					return labelButtons;
				}

				else if (columnName.equalsIgnoreCase("beneficiary")) {
					LabelButtonsState labelButtons = new LabelButtonsState();
					String name = "";
					String surname = "";
					String code = "";
					LabelState bLabel = new LabelState();
					bLabel.id = EVENT_BENEFICIARYINFO;
					if (swimReqBean.getBeneficiary_name() != null) {
						name += swimReqBean.getBeneficiary_name();
					}
					if (swimReqBean.getBeneficiary_surname() != null) {
						surname += swimReqBean.getBeneficiary_surname();
					}
					if (swimReqBean.getBeneficiary_userid() != null) {
						code = swimReqBean.getBeneficiary_userid();
						bLabel.text = name + " " + surname + " [" + code + "]";
						bLabel.styles = new ArrayList<String>();
						bLabel.styles.add("display-label-hyperlink");
					} else {
						bLabel.text = "";
					}
					labelButtons.setLabelButtonState(bLabel.id, bLabel, null);
					return labelButtons;
				}

				else if (columnName.equalsIgnoreCase("code")) {
					return swimReqBean.getId().toString();
				}

				else if (columnName.equalsIgnoreCase("mastercode")) {
					// A request with no parent shows an empty master code cell.
					if (swimReqBean.getParentRequest_id() != null) {
						return swimReqBean.getParentRequest_id().toString();
					} else {
						return "";
					}
				}

				else if (columnName.equalsIgnoreCase("createdon")) {
					Date reqCreationDate = swimReqBean.getCreatedOn();
					String str = null;
					// A null creation date yields a null cell value. Otherwise the time is
					// formatted with the same pattern as the filter date fields.
					if (reqCreationDate != null) {
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
						str = sdf.format(Long.valueOf(reqCreationDate.getTime()));
					}
					return str;
				}

				else if (columnName.equalsIgnoreCase("workflowPriority")) {
					WorkflowPriority wfPriority = swimReqBean.getWorkflowPriority();
					return Messages.getString("request.workflowPriority." + wfPriority.getCode());
				} else if (columnName.equalsIgnoreCase("type")) {
					Integer reqType = swimReqBean.getReqtype();
					// A null type is concatenated into the key as the text "null".
					return Messages.getString("request.type." + reqType);
				} else if (columnName.equalsIgnoreCase("status")) {
					LabelState ls = null;

					// A null status yields a null cell. Otherwise the code is turned into its
					// RequestStatus and localized text, and RequestStyles builds the styled label
					// shown by LabelIconRenderer.
					if (swimReqBean.getReqstatus() != null) {
						RequestStatus reqStatus = RequestStatus.get(swimReqBean.getReqstatus());
						String msg = Messages.getString("request.status." + swimReqBean.getReqstatus().toString());
						ls = RequestStyles.getStatusComponent(reqStatus, msg);
					}
					return ls;
				}
			}
			return super.getColumnValue(currentBean, columnName);
		}
	}
}
