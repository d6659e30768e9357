/*
 * Shows the entitlements of one request as a table, one SwimEntitlementBean per row. The
 * constructor builds the column list from the configured ENTITLEMENT headers. It then binds the
 * inner cell renderer, which turns each bean into text, markup or components per column. Clicks on
 * the name icon go through actionListener, and clicks on the account search button go straight to
 * mainActionProcessor; both open a close-only popup with entitlement or account details.
 * requestBean, requestType and ctrl are set once in the constructor and read later by the renderer
 * and the processor.
 */
package com.norterix.provisioning.component.request;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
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
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Tabella usata per la visualizzazione dei singoli ruoli di una coda richieste.
 *
 */
public class RequestDetailsEntitlementTablePane extends DefaultMinimalPMPaneTable<SwimEntitlementBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -9093967517087855471L;
	/**
	 * Stored from the constructor, but nothing else in this class reads it.
	 */
	private boolean viewOnly = false;
	/**
	 * Null when the request bean has no reqtype; in that case no ACCOUNT, GROUP_NAME or
	 * HIERARCHY_NAME column is added.
	 */
	private RequestType requestType = null;
	/**
	 * May be null; when it is, ACCOUNT cells get no search button.
	 */
	private final Ctrl ctrl;
	/**
	 * Entita' schermata principale
	 */
	private final SwimRequestBean requestBean;
	/**
	 * Each string is used both as a widget or button id and as the action command that
	 * mainActionProcessor compares against.
	 */
	private static final String EVENT_INFO = "EVENT_INFO";
	private static final String EVENT_SHOW_ACCOUNT_INFO = "EVENT_SHOW_ACCOUNT_INFO";


	/**
	 * Shortcut for an editable table that has no operation column and keeps the group and
	 * hierarchy columns for role and delegation requests.
	 */
	public RequestDetailsEntitlementTablePane(IModel m, SwimRequestBean requestBean, Ctrl ctrl) {
		this(m, requestBean, false, ctrl, false, false);
	}

	public RequestDetailsEntitlementTablePane(IModel m, SwimRequestBean requestBean, Ctrl ctrl, boolean modifyRoleView, boolean showOperationButton) {
		this(m, requestBean, false, ctrl, modifyRoleView, showOperationButton);
	}

	/**
	 * requestBean must be non-null because it is read at once. modifyRoleView hides the group and
	 * hierarchy columns, and showOperationButton appends OPERATION.
	 */
	public RequestDetailsEntitlementTablePane(IModel m, SwimRequestBean requestBean, boolean viewOnly, Ctrl ctrl, boolean modifyRoleView, boolean showOperationButton) {
		super(m);

		setMainScreen(null, new Extent(0));
		this.requestBean = requestBean;

		// Leaving requestType null is what skips the request-type switch below.
		if (this.requestBean.getReqtype() != null) {
			this.requestType = RequestType.get(this.requestBean.getReqtype());
		}

		this.viewOnly = viewOnly;
		this.ctrl = ctrl;

		// Starts from the configured header list for entitlements; ACTION and VALUE are dropped,
		// compared without regard to case.
		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);
		PMTableColumns colTable = new PMTableColumns();
		for (Iterator<CfgDisplayEntityFieldBean> it = columns.iterator(); it.hasNext();) {
			CfgDisplayEntityFieldBean column = it.next();
			if (!column.getName().equalsIgnoreCase("ACTION") && !column.getName().equalsIgnoreCase("VALUE")) {
				colTable.addColumn(column.getName());
			}
		}

		boolean showGroupHier = false;
		if (requestType != null) {
			// Role and delegation request types get ACCOUNT right after NAMEI18N. For example,
			// [APPLICATION_NAME, NAMEI18N, STARTDATE] gives index 1, so ACCOUNT goes to position
			// 2: [APPLICATION_NAME, NAMEI18N, ACCOUNT, STARTDATE].
			switch (requestType) {
				case ROLE_ASSIGN:
				case ROLE_REMOVAL:
				case ROLE_RENEWAL:
				case DELEGATION_ASSIGN:
				case DELEGATION_CHANGE:
				case DELEGATION_REMOVAL:
				case DELEGATION_RENEWAL:
					int i = colTable.indexOf("NAMEI18N");
					i++;
					colTable.addColumn(i, "ACCOUNT");
					showGroupHier = true;
					break;
				default: showGroupHier = false; break;
			}
		}
		// Group and hierarchy columns go at the end, and only for the request types that also
		// received ACCOUNT.
		if (showGroupHier && !modifyRoleView) {
			colTable.addColumn("GROUP_NAME");
			colTable.addColumn("HIERARCHY_NAME");
		}
		if (showOperationButton) {
			colTable.addColumn("OPERATION");
		}

		setSuffisso("table.header.column.");
		// The model is built from the finished column list, so any column added after this point
		// would not appear.
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		// Instance field initializers run right after super(m) returns, so the renderer field is
		// already set here.
		setTable(tabModel, entitlementTableCellRenderer, null);
		removeNavigationRow();
	}

	/**
	 * Selecting a row triggers nothing in this table.
	 */
	public void navigator_Select() {

	}

	@Override
	public void refresh() {
		// Reloads the table through start with a null argument.
		start(null);
	}

	/**
	 * Does nothing; the table is filled from the request given to the constructor.
	 */
	public void init(AbstractBean ab) {

	}

	/**
	 * Supplies per-column types, renderers, values and components. These must agree with one
	 * another: a column typed as LabelButtonsState needs a LabelButtonsRenderer and a
	 * LabelButtonsState value.
	 */
	private final BasicTableCellRenderer entitlementTableCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 4140883953973114306L;

		// Names the columns whose values this renderer computes itself; a new set is built on
		// every call.
		public Set<String> craftedValueColumns() {

			Set<String> craftedColumns = new HashSet<>();

			craftedColumns.add("GROUP_NAME");
			craftedColumns.add("OWNER_CODE");
			craftedColumns.add("REQTYPE");
			craftedColumns.add("APPLICATION_NAME");
			craftedColumns.add("NAMEI18N");
			craftedColumns.add("ACCOUNT");
			craftedColumns.add("DESCRIPTIONI18N");
			craftedColumns.add("STARTDATE");
			craftedColumns.add("ENDDATE");
			craftedColumns.add("NEW_START_DATE");
			craftedColumns.add("NEW_END_DATE");
			craftedColumns.add("NOTE");
			craftedColumns.add("VISIBILITYVIOLATION");
			craftedColumns.add("OPERATION");
			return craftedColumns;
		}

		// NAMEI18N and VISIBILITYVIOLATION carry LabelButtonsState values, and ACCOUNT carries a
		// component; every other column keeps the parent's type.
		@Override
		protected Class getColumnType(String columnName) {

			if ("NAMEI18N".equalsIgnoreCase(columnName)
					|| "VISIBILITYVIOLATION".equalsIgnoreCase(columnName)) {
				return LabelButtonsState.class;
			} else  if (columnName.equalsIgnoreCase("ACCOUNT")) {
				return ComponentRenderer.class;
			} else {
				return super.getColumnType(columnName);
			}
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {

			// Only the name column's renderer gets the click listener, so clicks on the visibility
			// icon raise no event.
			if ("NAMEI18N".equalsIgnoreCase(columnName)) {
				return new LabelButtonsRenderer(actionListener);
			} else if ("VISIBILITYVIOLATION".equalsIgnoreCase(columnName)) {
		        return new LabelButtonsRenderer();
		    } else if (columnName.equalsIgnoreCase("GROUP_NAME")) {
				return new HtmlRenderer();
			} else if (columnName.equalsIgnoreCase("ACCOUNT")) {
				return new ComponentRenderer();
			} else {
				return super.getColumnRenderer(columnName);
			}
		}

		@Override
		public Component getComponent(AbstractBean aBean, String columnName) {

			// Matches ACCOUNT case-sensitively, unlike the other methods. Without an account map,
			// only ROLE_REMOVAL rows with attr4 get a component; all others fall back to the
			// parent.
			if (columnName.equals("ACCOUNT")) {
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) aBean;
				Map<String, String> accountMap = swimEntBean.getAccountMap();
				if (accountMap != null && !accountMap.isEmpty()) {
					// A disabled text field shows the joined accounts, with the same text as its
					// tooltip, and stretches to fill the row.
					HorizontalLayout layout = new HorizontalLayout();
					TextField t = new TextField();
			        String accounts = renderAccount(accountMap);
					t.setText(accounts);
					t.setDescription(accounts);
					t.setStyleName("Default.TextField");
					t.setEnabled(false);
					layout.addComponent(t);
					layout.setExpandRatio(t, 1);

					if (ctrl != null) {
						// The bean is stored on the button under the key "SwimEntitlementBean";
						// mainActionProcessor reads it back under that key when the button is
						// pressed.
						Button buttonAdd = new Button();
						buttonAdd.set("SwimEntitlementBean", swimEntBean);
						buttonAdd.setIcon(Styles.IMG_SEARCH);
						buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
						buttonAdd.setActionCommand(EVENT_SHOW_ACCOUNT_INFO);
						buttonAdd.addActionListener(mainActionProcessor);
						buttonAdd.setStyleName("borderless v-button-borderless");
						buttonAdd.setEnabled(true);
						buttonAdd.setData(swimEntBean);
						layout.addComponent(buttonAdd);
					}

					return layout;
				} else if (requestType.equals(RequestType.ROLE_REMOVAL) && swimEntBean.getAttr4() != null) {
					// no account map: show the account held in attr4
					String account = swimEntBean.getAttr4();
					HorizontalLayout layout = new HorizontalLayout();
					TextField t = new TextField();
					t.setText(account);
					t.setDescription(account);
					t.setStyleName("Default.TextField");
					t.setEnabled(false);
					layout.addComponent(t);
					layout.setExpandRatio(t, 1);
					return layout;
				}
			}

			return super.getComponent(aBean, columnName);
		}

		// Each entry becomes "account [config]", and entries are joined with "; " in the map's
		// iteration order. For example, {cfgA=acc1, cfgB=acc2} gives "acc1 [cfgA]; acc2 [cfgB]".
		// An empty map gives size -1 and an empty string.
		protected String renderAccount(Map<String, String> accountMap) {
			int size = (accountMap != null && !accountMap.isEmpty()) ? accountMap.size() : -1;
			List<String> listToRender = new ArrayList<>();
			for (Map.Entry<String, String> entry : accountMap.entrySet()) {
				String config = entry.getKey();
				String account = entry.getValue();
				listToRender.add(account + " [" + config + "]");
			}

			if (size == 1) {
				return listToRender.get(0);
			} else if (size > 1) {
				return StringUtils.join(listToRender, "; ");
			} else {
				return "";
			}
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

			// Only entitlement beans get custom values; any other bean, or any unmatched column,
			// is handled by the parent.
			if (currentBean instanceof SwimEntitlementBean) {
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) currentBean;

				if (columnName.equalsIgnoreCase("GROUP_NAME")) {
					String groupName = swimEntBean.getGroup_name();
					String groupCode = swimEntBean.getGroup_code();
					// A null group code is formatted as an empty string inside the groupCode
					// message.
					String appo = groupCode != null ? groupCode : "";
					return getMarkup(null, groupName, null, Messages.getFormattedString("groupCode", new String[] { appo }));
				} else if (columnName.equalsIgnoreCase("OWNER_CODE")) {
					String owner = null;
					// Builds "surname name [code]" only when a person code is present, otherwise
					// returns null. A missing name part becomes empty, so surname SUR, no name and
					// code U1 give "SUR  [U1]".
					if (swimEntBean.getPerson_code() != null && !"".equalsIgnoreCase(swimEntBean.getPerson_code())) {

						String name = (swimEntBean.getPerson_name() != null) ? swimEntBean.getPerson_name() : "";
						String surname = (swimEntBean.getPerson_surname() != null) ? swimEntBean.getPerson_surname() : "";
						owner = surname + " " + name + " [" + swimEntBean.getPerson_code() + "]";
					}
					return owner;
				} else if (columnName.equalsIgnoreCase("REQTYPE")) {
					// Uses the request's own type for every row; a null type looks up the key
					// "request.type.null".
					return Messages.getString("request.type." + requestType);
				} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {
					return swimEntBean.getApplication_name();
				} else if (columnName.equalsIgnoreCase("NAMEI18N")) {
					// The icon button has the id EVENT_INFO, which actionListener receives as the
					// clicked widget id. An existing entitlement also gets a hyperlink-styled
					// label coloured by its required-attribute state.
					LabelButtonsState labelButtons = new LabelButtonsState();
					{
						ButtonState bType = new ButtonState();
						bType.description = swimEntBean.getNameI18n();
						bType.id = EVENT_INFO;
						bType.styles = new ArrayList<>();
						bType.styles.add("borderless v-button-borderless v-button-default-right-padding");
						bType.resources.put("icon", ResourceReference.create(Styles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)), null, "icon"));

						if (swimEntBean.isExist()) {
							LabelState l = new LabelState();
							l.text = swimEntBean.getNameI18n();
							l.styles = new ArrayList<>();
							l.styles.add(Styles.getAttrPermRequiredColor(swimEntBean, true));
							l.styles.add("display-label-hyperlink-defaultcolor");

							labelButtons.setLabelButtonState(bType.id, l, bType);
						} else {
							// When the entitlement does not exist, the button shows the raw name
							// as its caption, has no label and is disabled.
							bType.caption = swimEntBean.getName();
							bType.styles.add("borderless v-button-borderless");
							bType.enabled = false;

							labelButtons.setLabelButtonState(bType.id, null, bType);
						}
					}					
					
					return labelButtons;
				} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
					return swimEntBean.getDescriptionI18n();
				} else if (columnName.equalsIgnoreCase("STARTDATE")) {
					String text = null; 
					// Each date column is formatted as dd/MM/yyyy, and a null date leaves the cell
					// null.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					if (swimEntBean.getStartdate() != null) {
						text = sdf.format(swimEntBean.getStartdate());
					} 
					return text;
				} else if (columnName.equalsIgnoreCase("ENDDATE")) {
					String text = null; 
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					if (swimEntBean.getEnddate() != null) {
						text = sdf.format(swimEntBean.getEnddate());
					}
					return text;
				} else if (columnName.equalsIgnoreCase("NEW_START_DATE")) {
					String text = null; 
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					if (swimEntBean.getNewStartDate() != null) {
						text = sdf.format(swimEntBean.getNewStartDate());
					}
					return text;
				} else if (columnName.equalsIgnoreCase("NEW_END_DATE")) {
					String text = null; 
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					if (swimEntBean.getNewEndDate() != null) {
						text = sdf.format(swimEntBean.getNewEndDate());
					}
					return text;
				} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
					LabelButtonsState labelButtons = new LabelButtonsState();
		            // Only a value of exactly 1 counts as a violation and shows the exclamation
		            // icon. Every other value, including null, shows a transparent blank icon, so
		            // each row still has a button.
		            Boolean vv = (swimEntBean.getVisibilityViolation() != null && swimEntBean.getVisibilityViolation().longValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
		            if (vv != null) {
		                String imagePath = vv ? "/images/igi/images12x12/exclamation_mark.png" : "/images/igi/images/blank_transparent.png";
						if (imagePath != null) {
							ButtonState bInfo = new ButtonState();
							bInfo.id = "VISIBILITYVIOLATION";
							bInfo.resources.put("icon", ResourceReference.create(DeskStyles.getImage(imagePath), null, "icon"));
							bInfo.styles = new ArrayList<>();
							bInfo.styles.add("borderless v-button-borderless");

							labelButtons.setLabelButtonState(bInfo.id, null, bInfo);
						}
		            }

		            return labelButtons;
				} else if (columnName.equalsIgnoreCase("OPERATION")) {
					Long operation = swimEntBean.getOperation();
					// Maps the ADD, UPDATE and REMOVE codes to localized labels; a null or any
					// other code gives an empty string.
					String op = (operation == null) ? "" :(operation.longValue() == EntityRequestOperation.ADD.getValue() ? Messages.getString("label.add") : (operation.longValue() == EntityRequestOperation.UPDATE.getValue() ? Messages.getString("label.change") : (operation.longValue() == EntityRequestOperation.REMOVE.getValue() ? Messages.getString("label.remove") : "")));
					return op;
				} else if (columnName.equalsIgnoreCase("OU_DESC")){
					return swimEntBean.getGroup_description();
				} else if (columnName.equalsIgnoreCase("OU_OWNER")) {
					return swimEntBean.getGroup_owner();
				}
			}

			return super.getColumnValue(currentBean, columnName);
		}
	};

	/**
	 * Wraps a grid click as an ActionEvent whose command is the clicked widget id, then hands it
	 * to mainActionProcessor. A RuntimeException is logged with that command and rethrown, so it
	 * still reaches the caller.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();
			if (event.getClickedWidgetId().equals(EVENT_INFO)) {
				eventName = EVENT_INFO;
			} else if (event.getClickedWidgetId().equals(EVENT_SHOW_ACCOUNT_INFO)) {
				eventName = EVENT_SHOW_ACCOUNT_INFO;
			}

			try {
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				logger.error("Exception while handeling event: " + eventName, re);
				throw re;
			}
		}
	};

	/**
	 * Handles EVENT_INFO from grid clicks and EVENT_SHOW_ACCOUNT_INFO from the account buttons;
	 * any other command is ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1959088017471307032L;
		// Replaced with a new pane on every account click.
		private EntitlementAccountDetailPane accountDetailsPane;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals(EVENT_INFO)) {
				// Expects the source to be the NavigationTable and the wrapped event to be a
				// renderer click, which is the shape actionListener produces; the clicked item is
				// resolved to its row bean.
				final SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				final EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(ctrl, swimEntBean, requestBean);
				// Close-only popup; OK just closes it.
				MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {

					private static final long serialVersionUID = 8207288596944545522L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(700);
				md.setHeight(500);
				md.show();
				return;
			} else if (command.equals(EVENT_SHOW_ACCOUNT_INFO)) {
				// For this command the source is the ACCOUNT button, and the row bean comes from
				// the value stored on it in getComponent.
				Button b = (Button) e.getSource();
				final SwimEntitlementBean swimEntitlementBean =(SwimEntitlementBean)b.get("SwimEntitlementBean");
				accountDetailsPane = new EntitlementAccountDetailPane(ctrl);
				SwimUserBean swimUserBean = new SwimUserBean();

				// For DELEGATION_ASSIGN the accounts belong to the delegant; every other type uses
				// the beneficiary.
				switch (requestType) {
					case DELEGATION_ASSIGN:
						swimUserBean.setName(requestBean.getDelegant_name());
						swimUserBean.setSurname(requestBean.getDelegant_surname());
						swimUserBean.setCode(requestBean.getDelegant_userid());
						swimUserBean.setId(requestBean.getDelegant_id());
						break;
					default:
						swimUserBean.setName(requestBean.getBeneficiary_name());
						swimUserBean.setSurname(requestBean.getBeneficiary_surname());
						swimUserBean.setCode(requestBean.getBeneficiary_userid());
						swimUserBean.setId(requestBean.getBeneficiary_id());
						break;
				}

				// init must run before refresh so the pane loads data for this entitlement and
				// user.
				accountDetailsPane.init(swimEntitlementBean, swimUserBean);
				accountDetailsPane.refresh();
				MD2 md = new MD2(Messages.getString("account.details"), MD2.POPUP_TYPE.TYPE_CLOSE, null, accountDetailsPane) {

					private static final long serialVersionUID = -4241448551557346944L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(1000);
				md.setHeight(400);
				md.show();
				return;
			}
		}
	};

}
