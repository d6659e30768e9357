/*
 * Shows the approvers of a request as a table of SwimAuthUserBean rows with three columns: the
 * approver as a link, an "additional info" cell describing any redirection or delegation chain
 * with links to each user involved, and a status label. The anonymous cell renderer builds Vaadin
 * shared states for these cells. Link clicks flow from actionListener to mainActionProcessor,
 * which finds the clicked row's bean, looks up the chosen user by code and opens a user-detail
 * popup. Button ids double as action commands, so the ids set while rendering must match the
 * checks in mainActionProcessor. Sorting is done in memory with a comparator chosen by column.
 */
package com.norterix.provisioning.component.request;

import com.norterix.ap.backend.util.enums.AuthorizationStatus;
import com.norterix.ap.common.bean.SwimAuthUserBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.component.user.detail.UserDetailCompletePane;
import com.norterix.provisioning.component.util.AuditChecker;
import com.norterix.provisioning.model.authorization.MdNextApprover;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.RequestStyles;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NextApproverTable extends DefaultMinimalPMPaneTable<SwimAuthUserBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n5725-T18\n(C)Copyright Northwind Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	private static final long serialVersionUID = -4628297218722070015L;
	
	/**
	 * Each of these strings is both the id of a rendered button and the command
	 * mainActionProcessor tests for; changing one side alone breaks the link.
	 */
	private final String EVENT_INSPECT_APPROVER = "EVENT_INSPECT_APPROVER";
	private final String EVENT_INSPECT_REDIRECTOR = "EVENT_INSPECT_REDIRECTOR";
	private final String EVENT_INSPECT_REPRESENTED =  "EVENT_INSPECT_REPRESENTED";
	private final String EVENT_INSPECT_RED_REPRESENTED =  "EVENT_INSPECT_RED_REPRESENTED";
	private SwimRequestBean swimRequestBean;
	private Ctrl ctrl;
	private MdNextApprover model;


	public NextApproverTable(MdNextApprover model, final Ctrl ctrl) {
		super(model);
		this.ctrl = ctrl;
		this.model = model;
		setMainScreen(null, new Extent(0));
		// Definisco la tabella e le sue colonne
		PMTableColumns colTable = new PMTableColumns();
		// The renderer matches column names ignoring case, so "code" here is handled by its "CODE"
		// checks.
		colTable.addColumn("code");
		colTable.addColumn("ADDITIONAL_INFO", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("APPROVER_STATUS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		setSuffisso("table.header.next.app.column."); // table.header.[resource_id]  //$NON-NLS-1$

		// Creo il modello di riempimento della tabella utilizzando la definizione delle colonne
		// then create and set the table model to display the desired columns
		// and to be able to use localized headers in the table
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		// Instance field initializers run before the rest of the constructor body, so
		// nextApproverTableCellRenderer is already built when passed here.
		setTable(tabModel, nextApproverTableCellRenderer, null);
		
		removeNavigationRow();
	}

	@Override
	public void navigator_Select() {
	}

	
	public void refresh() {	
		start(null,null);
	}


	@Override
	public void init(AbstractBean ab) {
		// Throws ClassCastException if given any bean other than SwimRequestBean.
		swimRequestBean = (SwimRequestBean) ab;

	}

	@Override
	public void clear() {
		super.clear();
	}


	/**
	 * Renders the three custom columns. getColumnType, getColumnRenderer and getColumnValue must
	 * agree: LabelButtonsState cells use LabelButtonsRenderer, and the LabelState status cell uses
	 * LabelIconRenderer.
	 */
	private final BasicTableCellRenderer nextApproverTableCellRenderer = new BasicTableCellRenderer() {

		@Override
		public Set<String> craftedValueColumns() {
			// Lists the columns whose cell values getColumnValue builds itself instead of taking
			// them from a bean attribute.
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("CODE");
			craftedColumns.add("ADDITIONAL_INFO");
			craftedColumns.add("APPROVER_STATUS");			return craftedColumns;
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected Class getColumnType(String columnName) {
			if ("CODE".equalsIgnoreCase(columnName)) {
				return LabelButtonsState.class;
			}
			if ("ADDITIONAL_INFO".equalsIgnoreCase(columnName)) {
				return LabelButtonsState.class;
			}

			if ("APPROVER_STATUS".equalsIgnoreCase(columnName)) {
				return LabelState.class;
			}
			return super.getColumnType(columnName);
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {
			if ("CODE".equalsIgnoreCase(columnName)) {
				// A new renderer per call, but every one shares actionListener, so all link clicks
				// end up in mainActionProcessor.
				return new LabelButtonsRenderer(actionListener);
			}
			if ("ADDITIONAL_INFO".equalsIgnoreCase(columnName)) {
				return new LabelButtonsRenderer(actionListener);
			}
			
			if ("APPROVER_STATUS".equalsIgnoreCase(columnName)) {
				return new LabelIconRenderer();
			}
			return super.getColumnRenderer(columnName);
		}
		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			// Each row is expected to be a SwimAuthUserBean; the cast fails on any other bean.
			SwimAuthUserBean swimUserAuthBean = (SwimAuthUserBean) currentBean;
			if (columnName.equalsIgnoreCase("CODE")) {

				LabelButtonsState labelButtons = new LabelButtonsState();
				ButtonState bCode = new ButtonState();
				bCode.id = EVENT_INSPECT_APPROVER;
				bCode.styles = new ArrayList<String>();
				bCode.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
				bCode.styles.add("Icon-Button-TextOnly"); //$NON-NLS-1$
				bCode.styles.add("v-button-hyperlink");//$NON-NLS-1$
				// With no approver, the button keeps its default state and has no caption. An
				// approver without an id gets a disabled link.
				if (swimUserAuthBean != null && swimUserAuthBean.getApprover() != null) {
					bCode.enabled = swimUserAuthBean.getApprover().getId() != null;
					bCode.caption = getCaption(swimUserAuthBean.getApprover());
				}

				// The cell holds a single button keyed by its event id and has no label.
				labelButtons.setLabelButtonState(bCode.id, null, bCode);
				return labelButtons;
			}

			if (columnName.equalsIgnoreCase("ADDITIONAL_INFO")) {

				LabelButtonsState labelButtons = new LabelButtonsState();
				String caption = null;
				LabelState label = null;
				ButtonState button = null;
				SwimUserBean redirector = swimUserAuthBean.getRedirectedBy();
				SwimUserBean represented = swimUserAuthBean.getRepresentedBy();
				SwimUserBean redirectedRepresented = swimUserAuthBean.getRedirectedRepresentedBy();
				Locale locale = Console.getApp().getLocale();
				// Uses the Arabic comma in an Arabic right-to-left locale and ", " everywhere
				// else.
				String comma = BIDIUtils.isRTLLocale(locale) && IdeasLanguage.get(locale.getLanguage()).equals(IdeasLanguage.ARABIC)? "\u060c": ", ";
				// AuditChecker classifies the row's redirect and delegation chain. Each case adds
				// label/button pairs in reading order, and any other sequence leaves the cell
				// empty.
				AuditChecker.AuditSequence aSeq = AuditChecker.check(swimUserAuthBean);
				switch (aSeq) {
				case REDIRECT:
					caption = getCaption(redirector);
					// Label ids join the localized caption and the user code, so labels for
					// different users in one cell get distinct ids.
					label = getLabel(Messages.getString("redirected.by") + "_" +redirector.getCode(), Messages.getString("redirected.by"));
					button =  getButton(EVENT_INSPECT_REDIRECTOR, caption);
					labelButtons.setLabelButtonState(label.id, label, null);
					labelButtons.setLabelButtonState(button.id, null, button);
					break;
				case DELEGATION:
					caption = getCaption(represented);
					label = getLabel(Messages.getString("represented.by") + "_" +represented.getCode(),Messages.getString("represented.by"));
					button =  getButton(EVENT_INSPECT_REPRESENTED, caption);
					labelButtons.setLabelButtonState(label.id, label, null);
					labelButtons.setLabelButtonState(button.id, null, button);
					break;
				// Adds the represented user, then a comma, then the redirector.
				case REDIRECT_DELEGATION:
					// represented 
					caption = getCaption(represented);
					label = getLabel(Messages.getString("represented.by") + "_" + represented.getCode(), Messages.getString("represented.by")); //$NON-NLS-1$ //$NON-NLS-2$
					button =  getButton(EVENT_INSPECT_REPRESENTED, caption);
					labelButtons.setLabelButtonState(label.id, label, null);
					labelButtons.setLabelButtonState(button.id, null, button);
					label = getLabel("comma_" + represented.getCode(), comma);
					labelButtons.setLabelButtonState(label.id, label, null);
					
					
					// redirector 
					caption = getCaption(redirector);
					label = getLabel(Messages.getString("redirected.by") + "_" +redirector.getCode(), Messages.getString("redirected.by"));
					button =  getButton(EVENT_INSPECT_REDIRECTOR, caption);
					labelButtons.setLabelButtonState(label.id, label, null);
					labelButtons.setLabelButtonState(button.id, null, button);
					break;
				
				// Adds the redirector, then a comma, then the user who represents the redirector.
				case DELEGATION_REDIRECT:
					// redirector 
					caption = getCaption(redirector);
					label = getLabel(Messages.getString("redirected.by") + "_" +redirector.getCode(), Messages.getString("redirected.by")); //$NON-NLS-1$ //$NON-NLS-2$
					button =  getButton(EVENT_INSPECT_REDIRECTOR, caption);
					labelButtons.setLabelButtonState(label.id, label, null);
					labelButtons.setLabelButtonState(button.id, null, button);
					label = getLabel("comma_" + redirector.getCode(), comma );
					labelButtons.setLabelButtonState(label.id, label, null);
					
					// redirected represented
					caption = getCaption(redirectedRepresented);
					label = getLabel(Messages.getString("represented.by") + "_" +redirectedRepresented.getCode(),Messages.getString("represented.by"));
					button =  getButton(EVENT_INSPECT_RED_REPRESENTED, caption);
					labelButtons.setLabelButtonState(label.id, label, null);
					labelButtons.setLabelButtonState(button.id, null, button);
					break;
				// The longest chain. It adds the represented user, "(", the redirector, a comma,
				// the redirector's representative, then ")". For represented A, redirector B and
				// representative C this gives "represented by A ( redirected by B , represented by
				// C )".
				case DELEGATION_REDIRECT_DELEGATION:
					// represented 
					caption = getCaption(represented);
					label = getLabel(Messages.getString("represented.by") + "_" +  represented.getCode(), Messages.getString("represented.by"));
					button =  getButton(EVENT_INSPECT_REPRESENTED, caption);
					labelButtons.setLabelButtonState(label.id, label, null);
					labelButtons.setLabelButtonState(button.id, null, button);
					label = getLabel("par_"+  represented.getCode(), "(");
					labelButtons.setLabelButtonState(label.id, label, null);
					
					// redirector 
					caption = getCaption(redirector);
					label = getLabel(Messages.getString("redirected.by") + "_" +redirector.getCode(), Messages.getString("redirected.by"));
					button =  getButton(EVENT_INSPECT_REDIRECTOR, caption);
					labelButtons.setLabelButtonState(label.id, label, null);
					labelButtons.setLabelButtonState(button.id, null, button);
					label = getLabel("comma_" + represented.getCode(), comma);
					labelButtons.setLabelButtonState(label.id, label, null);
					
					// redirected represented
					caption = getCaption(redirectedRepresented);
					label = getLabel(Messages.getString("represented.by") + "_" +redirectedRepresented.getCode(), Messages.getString("represented.by")); 
					button =  getButton(EVENT_INSPECT_RED_REPRESENTED, caption);
					labelButtons.setLabelButtonState(label.id, label, null);
					labelButtons.setLabelButtonState(button.id, null, button);
					label = getLabel("closing_par_"+  represented.getCode(), ")");
					labelButtons.setLabelButtonState(label.id, label, null);
					break;
				default:
					break;
				}

				return labelButtons;
			}
			
			
			if (columnName.equalsIgnoreCase("APPROVER_STATUS")) {
				LabelState label = new LabelState();
				if (swimUserAuthBean != null && swimUserAuthBean.getApproverStatus() != null) {
					// The numeric status is mapped to the enum. Its text comes from
					// "authorization.status." plus the enum's string form, and RequestStyles adds
					// the matching style.
					AuthorizationStatus status = AuthorizationStatus.get(swimUserAuthBean.getApproverStatus().intValue());
					label = RequestStyles.getStatusComponent(status, Messages.getString("authorization.status."+ status));
				}
				return label;
			}

			// Columns not handled above fall back to the parent's default cell.
			return super.getComponent(currentBean, columnName);
		}
		
		// Builds a plain text label with an empty style list.
		protected LabelState getLabel(String id, String text) {
			LabelState label = new LabelState();
			label.id = id;
			label.styles = new ArrayList<String>();
			label.text = text;
			return label;
		}
		
		// Builds a borderless hyperlink-style button. Its id is the event name, which is how a
		// click is traced back to an action.
		protected ButtonState getButton(String event, String caption) {
			ButtonState button = new ButtonState();
			button.id = event;
			button.caption = caption;
			button.styles = new ArrayList<String>();
			button.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
			button.styles.add("v-button-hyperlink");//$NON-NLS-1$
			return button;
		}
		
		// Null name, surname or code become empty strings, and the code is wrapped in brackets.
		// For name X, a null surname and code C the result is "X  [C]", with two spaces.
		protected String getCaption(SwimUserBean swimUserBean) {
			
			final String name = swimUserBean.getName()==null?"":swimUserBean.getName();
			final String lastname = swimUserBean.getSurname()==null?"":swimUserBean.getSurname();
			final String code = swimUserBean.getCode()==null?"":"["+swimUserBean.getCode()+"]";
			
			return String.format("%s %s %s", name, lastname, code);
		}
		
	};

	/**
	 * Handles clicks on any link in the table and forwards them to mainActionProcessor with the
	 * clicked widget id as the command.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		private static final long serialVersionUID = -3315765772815919440L;

		@Override
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			// The widget id is the button id set in getColumnValue, and it becomes the action
			// command.
			String eventName = event.getClickedWidgetId();

			if (event.getClickedWidgetId().equals(EVENT_INSPECT_APPROVER)) {
				eventName = EVENT_INSPECT_APPROVER;
			} else if (event.getClickedWidgetId().equals(EVENT_INSPECT_REDIRECTOR)) {
				eventName = EVENT_INSPECT_REDIRECTOR;
			} 
			

			try {
				// The original click event is wrapped so the processor can recover the row.
				// Runtime failures are logged with the event name and then rethrown.
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				logger.error("Exception while handeling event: " + eventName, re); //$NON-NLS-1$
				throw re;
			}
		}
	};
	
	
	/**
	 * Maps each command to the user in the row whose details should open.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// The source is cast to the table and the wrapped event to a renderer click event, so
			// the row bean can be read from the clicked item.
			SwimAuthUserBean swimUserAuthBean = (SwimAuthUserBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
			if (command.equals(EVENT_INSPECT_APPROVER)) {
				openPopupUserDetails(swimUserAuthBean.getApprover().getCode());
				return;

			} 
			if (command.equals(EVENT_INSPECT_REDIRECTOR)) {
				openPopupUserDetails(swimUserAuthBean.getRedirectedBy().getCode());
				return;
			} 

			if (command.equals(EVENT_INSPECT_REPRESENTED)) {
				openPopupUserDetails(swimUserAuthBean.getRepresentedBy().getCode());
				return;
			} 
			
			if (command.equals(EVENT_INSPECT_RED_REPRESENTED)) {
				openPopupUserDetails(swimUserAuthBean.getRedirectedRepresentedBy().getCode());
				return;
			} 
			
			// Unknown commands are ignored.
			return;

		}

		// Finds the user by code and shows a fixed-size popup with the full user detail pane.
		protected void openPopupUserDetails(String userCode) {
			UserBean userBean = new UserBean();
			BeanList<UserBean> userbl = null;
			try {
				MdUser model = new MdUser();
				userBean.setCode(userCode);
				// Searches by user code and uses the first match.
				userbl = model.find(userBean, new Paging(1));
				if (userbl.isEmpty()) {
					// No user matches the code, so no popup opens.
					return;
				}
				userBean = userbl.get(0);
			} catch (ExceptionConsole ex) {
				Util.showWarningDialog(ex);
				return;
			}

			final UserDetailCompletePane udcp = new UserDetailCompletePane(ctrl, userBean);

			// A popup with only a close action, where both OK and KO simply close it.
			MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, udcp) {
				private static final long serialVersionUID = -835095991750897187L;

				@Override
				public void OK() {
					close();
				}

				public void KO() {
					close();
				}
			};
			md.setWidth(500);
			md.setHeight(400);
			md.show();
			
		}
		
		
	};


	/**
	 * Sorts the loaded rows in memory using the table's current order-by map.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void sort(BeanList items) {
		// Controllo la lista positivita'
		if (items == null || items.isEmpty()) {
			// With nothing to sort, the list is returned unchanged.
			return;
		}

		// recupero la mappa con i parametri per l'ordinamento
		Map<String, Integer> orderBy = super.orderbyMap;
		if (orderBy == null || orderBy.isEmpty()) {
			return;
		}

		// Only the first key in the map is used, even if the map holds several.
		String key = orderBy.keySet().iterator().next();
		Comparator<AbstractBean> comparator = provideComparator(key);
		switch ((int) orderBy.get(key)) {
		// descending order
		case 1:
			comparator = Collections.reverseOrder(comparator);
			break;
		// Any order value other than 1 keeps the ascending comparator.
		default:
			break;

		}

		// Sorts the given list in place.
		Collections.sort(items, comparator);
	}

	/**
	 * Builds a comparator for one column attribute, matched ignoring case.
	 */
	private Comparator<AbstractBean> provideComparator(final String attribute) {
		Comparator<AbstractBean> uiComparator = new Comparator<AbstractBean>() {

			@Override
			public int compare(AbstractBean b1, AbstractBean b2) {

				Object o1 = null,o2 = null ;
				// The CODE column compares "name surname code" built from the approver, like the
				// caption but without brackets. Other columns compare the raw bean attribute.
				if (attribute.equalsIgnoreCase("CODE") ) {
					final SwimAuthUserBean auth1 = SwimAuthUserBean.class.cast(b1);
					// A row with no approver contributes empty parts, so its key is two spaces and
					// sorts before any real name.
					final String name1 = auth1.getApprover()!=null?auth1.getApprover().getName():"";
					final String lastname1 = auth1.getApprover()!=null?auth1.getApprover().getSurname():"";
					final String code1 = auth1.getApprover()!=null?auth1.getApprover().getCode():"";
					final SwimAuthUserBean auth2 = SwimAuthUserBean.class.cast(b2);
					final String  name2 = auth2.getApprover()!=null?auth2.getApprover().getName():"";
					final String lastname2 = auth2.getApprover()!=null?auth2.getApprover().getSurname():"";
					final String code2 = auth2.getApprover()!=null?auth2.getApprover().getCode():"";
					o1 = String.format("%s %s %s", name1, lastname1, code1);
					o2 = String.format("%s %s %s", name2, lastname2, code2);
					
				}else {
					o1 = b1.getAttribute(attribute);
					o2 = b2.getAttribute(attribute);
				}
				// Nulls sort after non-null values: o1 null and o2 non-null gives 1. Two non-null
				// values use the shared comparator for Comparable values.
				int comparison = 0;
				// check for null
				if (o1 == null && o2 == null)
					comparison = 0;
				else if (o1 == null)
					comparison = 1;
				else if (o2 == null)
					comparison = -1;
				else
					comparison = DefaultPMPaneTable.COMPARABLE_COMPARATOR.compare(o1, o2);

				return comparison;
			}
		};

		return uiComparator;
	}


}
