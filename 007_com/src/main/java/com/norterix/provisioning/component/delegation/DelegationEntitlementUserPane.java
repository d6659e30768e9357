/*
 * Builds a Vaadin table of entitlements for the selected users, where each row has buttons that
 * stage the entitlement for addition, removal or a date change in a shared EntitlementData. The
 * constructor fixes a mode, ADD or CHANGE, which decides the date columns and which row buttons
 * appear. inspectCellRenderer turns each SwimEntitlementBean into cell values and button states,
 * and button clicks pass through actionListener into mainActionProcessor. The handlers update the
 * toAdd, toRemove and toChange maps, which are keyed "id_groupId_employmentId", open MD2 popups
 * for dates, notes and details, redraw the row and report to the controller through
 * "EntitlementUserPane_manage". initEntitlementData must be called before rows render or any
 * action runs, because the renderer and every handler read the maps through getEntitlementData.
 */
package com.norterix.provisioning.component.delegation;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.common.ApplicationDetailPane;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.component.util.DatePane;
import com.norterix.provisioning.component.util.NotePane;
import com.norterix.provisioning.component.util.OperationRes;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.jaldefen.pm.console.model.user.group.MdUserGroup;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Entitlement list pane whose rows are edited in place; the staged changes live in the injected
 * EntitlementData, so the caller holding that object sees every add, remove and change made here.
 */
public class DelegationEntitlementUserPane extends EntitlementUserPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" +
		    "5725-T18" + "\n" +
            "(C)Copyright IBM Corp. 2014-2016." + "\n" +
		    "US Government Users Restricted Rights - Use, duplication or" + "\n" +
		    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."	+ "\n" + "\n";
	private static final long serialVersionUID = -5080713151829569141L;

	private SwimEntitlementBean entitlementBean;
	/**
	 * Same model object handed to the superclass, kept with its AddOrRemoveModel type so the
	 * mode-specific search and the entitlement type list can be reached; the constructor casts it,
	 * so a model of another type fails at construction with ClassCastException.
	 */
	private final AddOrRemoveModel mdUserEnt;

	/**
	 * Each EVENT_* string is used as a widget id on the row buttons and labels; a click's widget
	 * id is matched against these and then becomes the action command that mainActionProcessor
	 * dispatches on.
	 */
	private static final String EVENT_APP_INFO = "EVENT_APP_INFO";
	private static final String EVENT_INFO = "EVENT_INFO";
	private static final String EVENT_NOTE = "EVENT_NOTE";
	private static final String EVENT_DATE = "EVENT_DATE";
	
	/**
	 * Staging action ids; unlike the ones above they are instance fields, but they are used in the
	 * same way as widget ids and commands.
	 */
	private final String EVENT_ADD = "EVENT_ADD";
	private final String EVENT_REMOVE = "EVENT_REMOVE";
	private final String EVENT_CHANGE = "EVENT_CHANGE";

	private final String EVENT_SHOW_ACCOUNT_INFO = "EVENT_SHOW_ACCOUNT_INFO";

	/**
	 * Mode set once by the constructor: ADD rows get the add and date buttons, CHANGE rows get the
	 * remove and change buttons, and the note button appears in both.
	 */
	private int addOrChange = 0;
	public static final int ADD = 0;
	public static final int CHANGE = 1;
	private EntitlementData entData;
	
	private final Ctrl ctrl;
	
	/**
	 * Last list operation chosen by the add handler, OperationRes.ADD or OperationRes.REMOVE; the
	 * add popup's OK reads it when it reports to the controller, so it must be set before that
	 * popup opens.
	 */
	private int operationOnList = 0;
	
	/**
	 * Note text held for callers through initCommonNote and getCommonNote; nothing else in this
	 * class reads it.
	 */
	private String commonNote = "";
	
	/**
	 * Group model read by getListGroup; while it is null the group list holds just one empty
	 * GroupBean.
	 */
	MdUserGroup mdUserGroup = null;

	/**
	 * Cleared by the constructor when the activity's RoleOperation values exist and lack ASSIGN;
	 * when false, ADD mode rows get no add button at all.
	 */
	private boolean showAddButton = true;

	/**
	 * Replaced on every account search click, so it always holds the pane of the most recent
	 * account popup.
	 */
	protected EntitlementAccountDetailPane accountDetailsPane;

	/**
	 *  LIST entitlements.
	 * 
	 * @param roleToManage
	 *            - define the type of screen you want to use
	 * @param isAdmin
	 *            - define the type of admin (admin or user)
	 */
	public DelegationEntitlementUserPane(Ctrl ctrl, IModel mdUserEnt, EntitlementType roleToManage, Long isAdmin,
			DefaultPMPaneTable.SelectionBehavior behavior, int addOrChange, ActivityInfoBean activityInfoBean) {
		// The superclass constructor runs before this class's field initializers, so
		// mainActionProcessor and inspectCellRenderer exist only from here on; they are first used
		// further down in this constructor.
		super(ctrl, mdUserEnt, roleToManage, isAdmin);
		
		this.ctrl = ctrl;
		this.addOrChange = addOrChange;
		this.mdUserEnt = (AddOrRemoveModel) mdUserEnt;
		
		// The model's search is prepared for the chosen mode before any column or row is built.
		this.mdUserEnt.initAddOrChangeSearch(addOrChange);
		
		// A missing activity bean, or one with no RoleOperation key, keeps the add button; only a
		// RoleOperation list that is present but does not contain the ASSIGN value hides it, for
		// example a list holding only some other operation.
		if (activityInfoBean != null) {
			Map<String, List<String>> map = activityInfoBean.getRequiredData();
			List<String> operation = map.get(RequiredData.RoleOperation.getValue());
			if (operation != null) {
				if (!operation.contains(RequiredDataValues.ASSIGN.getValue())) {
					showAddButton = false;
				}
			}
		}
		
		// Column order follows the configured ENTITLEMENT header list.
		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);

		// The bottom row gets the same action processor that handles the row buttons.
		setBottonRow(mainActionProcessor, 0, false);

		PMTableColumns colTable = new PMTableColumns();
		// VALUE is always skipped; STARTDATE and ENDDATE are kept only in ADD or CHANGE mode, so
		// any other mode value drops them; every other configured column is kept in order.
		for (CfgDisplayEntityFieldBean column : columns) {
			if (column.getName().equalsIgnoreCase("VALUE"))
				continue;
			else if (column.getName().equalsIgnoreCase("STARTDATE")
					|| column.getName().equalsIgnoreCase("ENDDATE")) {
				if (this.addOrChange == CHANGE) {
					colTable.addColumn(column.getName());
				} else if (this.addOrChange == ADD) {
					colTable.addColumn(column.getName());
				}
			} else {
				colTable.addColumn(column.getName());
			}
		}
		// CODE is appended after all configured columns.
		colTable.addColumn("CODE");

		// The table is built with inspectCellRenderer, which supplies the values, button states
		// and components for the crafted columns.
		initMainScreen(0, colTable, inspectCellRenderer, behavior);
		
	}
	
	public String getCommonNote() {
		return commonNote;
	}
	
	public void initCommonNote(String commonNote) {
		this.commonNote = commonNote;
	}
	
	public void enableSorting(boolean isSortable){
		setEnableSorting(isSortable);
	}
	

	

	/**
	 * Receives clicks from the LabelButtonsRenderer cells of the ACTION and NAMEI18N columns. The
	 * widget id is matched case-insensitively and replaced by the matching EVENT constant, so the
	 * processor's exact equals checks succeed; an id matching none is passed on unchanged, and
	 * since the processor has no branch for it, nothing happens.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
		@Override
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();
			if (EVENT_APP_INFO.equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName = EVENT_APP_INFO;
			} else if (EVENT_INFO.equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName = EVENT_INFO;
			} else if (EVENT_NOTE.equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName = EVENT_NOTE;
			} else if (EVENT_DATE.equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName = EVENT_DATE;
			} else if (EVENT_ADD.equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName = EVENT_ADD;
			} else if (EVENT_REMOVE.equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName = EVENT_REMOVE;
			} else if (EVENT_CHANGE.equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName = EVENT_CHANGE;
			} else if (EVENT_SHOW_ACCOUNT_INFO.equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName = EVENT_SHOW_ACCOUNT_INFO;
			}
			try {
				// The original click is kept as the wrapped event; the row handlers unwrap it to
				// find the clicked item.
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				// The failure is logged with the event name and then rethrown, so the UI framework
				// still sees it.
				logger.error("Exception while handeling event: " + eventName, re);
				throw re;
			}
		}
	};

	/**
	 * Dispatches on the action command. Row handlers get the item from the wrapped
	 * RendererClickEvent and the bean from the NavigationTable source, so they work only for
	 * events routed through actionListener; the account search button is instead its own source.
	 * Staging keys are id + "_" + group id + "_" + employment id, so id 42, group 7 and employment
	 * 3 give "42_7_3".
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -1959088017471307032L;

		@Override
		public void actionPerformed(final ActionEvent e) {

			final String command = e.getActionCommand();

			// The account popup opens only when exactly one user is selected, the same rule the
			// ACCOUNT cell uses before it shows the search button.
			if (command.equals(EVENT_SHOW_ACCOUNT_INFO)) {
				if (blUserBean == null || blUserBean.isEmpty() || blUserBean.size() != 1) {
					return;
				}

				Button b = (Button) e.getSource();
				// The bean was attached to the button under "SwimEntitlementBean" when
				// getComponent built the ACCOUNT cell.
				SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
				accountDetailsPane = new EntitlementAccountDetailPane(ctrl);
				// The pane is given the entitlement and the single selected user, then refreshed
				// so its data is loaded before the popup shows it.
				accountDetailsPane.init(swimEntitlementBean, blUserBean.get(0));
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
			} else if (command.equals(EVENT_APP_INFO)) {
				Object item = ((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem();

				final SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource())
						.getBean(item);
				// The detail pane receives only the id and name of the row's application, copied
				// into a new ApplicationBean.
				ApplicationBean applicationBean = new ApplicationBean();
				applicationBean.setId(swimEntBean.getApplication_id());
				applicationBean.setName(swimEntBean.getApplication_name());

				ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);

				MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, appDetailPane) {
					private static final long serialVersionUID = -5173618211507487922L;

					@Override
					public void OK() {
						close();
					}
				};

				md.setWidth(600);
				md.setHeight(310);
				md.show();

			} else if (command.equals(EVENT_INFO)) {
				Object item = ((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem();

				final SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource())
						.getBean(item);

				// Shows the full detail of the clicked row's entitlement in a close-only popup.
				EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(ctrl,
						swimEntBean);

				MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {
					private static final long serialVersionUID = 8207288596944545522L;

					@Override
					public void OK() {
						close();
					}
				};

				md.setWidth(900);
				md.setHeight(700);
				md.show();

			} 

			else if (command.equals(EVENT_ADD)) {
				Object item = ((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem();
				final SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource())
						.getBean(item);
				
				// Add is a toggle: a row not yet in toAdd opens the date popup, and a row already
				// there is withdrawn in the else branch.
				String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" +  swimEntBean.getEmploymentId();
				if(!getEntitlementData().getToAdd().containsKey(swimComplexId)){
					operationOnList = OperationRes.ADD;
					// The date fields start from the bean's new start and end dates, so reopening
					// the popup shows the earlier choice.
					DatePane gDP = new DatePane(0);
					
					gDP.getStartDateField().setDate(swimEntBean.getNewStartDate());
					gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());

					MD2 md = new MD2(Messages.getString("selection.data"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP) {
						private static final long serialVersionUID = -4244486407275205613L;
						@Override
						public void OK() {
							DatePane gDP = (DatePane)getPanel();
							// Nothing is staged until checkDate accepts the dates; when it fails
							// the popup stays open.
							if (gDP.checkDate()){
								// Order matters: the bean goes into toAdd, then gets its operation
								// and new dates, then the row is redrawn so the ACTION cell now
								// shows the revert-add icon and enables note and date.
								getEntitlementData().setToAdd(swimEntBean);
								swimEntBean.setOperation(EntityRequestOperation.ADD.getValue());
								swimEntBean.setNewStartDate(gDP.getStartDate());
								swimEntBean.setNewEndDate(gDP.getEndDate());
		
								refreshRow(swimEntBean);
								// The controller receives [bean, 0, operation]; the middle value
								// is 0 for add, note and date actions and 1 for remove actions.
								ArrayList<Object> al = new ArrayList<Object>();
								al.add(swimEntBean);
								al.add(0);
								al.add(operationOnList);
								ctrl.execute("EntitlementUserPane_manage", al);
								close();
							}
						}
						
						// Cancel clears note, dates and operation and redraws the row; the bean
						// was never put into toAdd, so nothing needs unstaging.
						public void KO(){
							swimEntBean.setNote(null);
							swimEntBean.setEnddate(null);
							swimEntBean.setStartdate(null);
							swimEntBean.setOperation(null);
							
							refreshRow(swimEntBean);
							
							close();
						}
						
					};
		
					md.setWidth(300);
					md.setHeight(230);
					// The window cannot be closed by its own close control, so it is dismissed
					// only through OK or cancel.
					md.setClosable(false);
					
					md.show();
				} else {
					// Withdrawing removes the staged entry and clears its note, dates and
					// operation; here the controller is called with no arguments and the row is
					// not redrawn.
					getEntitlementData().getToAdd().remove(swimComplexId);
					swimEntBean.setNote(null);
					swimEntBean.setEnddate(null);
					swimEntBean.setStartdate(null);
					swimEntBean.setOperation(null);
					
					operationOnList = OperationRes.REMOVE;
					
					ctrl.execute("EntitlementUserPane_manage");
					
					
				}
				

			}  
		
		
		
			else if (command.equals(EVENT_NOTE)) {
			// Note and date act on the staged copy when the key is in toAdd, then toRemove, then
			// toChange, and on the clicked bean otherwise; the renderer enables these buttons only
			// for staged rows.
			Object item = ((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem();

			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource())
					.getBean(item);
			String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
			SwimEntitlementBean entToAdd = getEntitlementData().getToAdd().get(swimComplexId);
			SwimEntitlementBean entToRemove = getEntitlementData().getToRemove().get(swimComplexId);
			SwimEntitlementBean entToChange = getEntitlementData().getToChange().get(swimComplexId);
			
			if(entToAdd != null){
				swimEntBean = entToAdd;
			} else if(entToRemove != null){
				swimEntBean = entToRemove;
			} else if(entToChange != null){
				swimEntBean = entToChange;
			} 
			
			addNote(swimEntBean);
			ArrayList<Object> al = new ArrayList<Object>();
			al.add(swimEntBean);
			al.add(0);
			// Note and date edits are reported with OperationRes.ADD whichever list the row is
			// staged in.
			al.add(OperationRes.ADD);
			ctrl.execute("EntitlementUserPane_manage", al);

		} else if(command.equals(EVENT_DATE)){
			Object item = ((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem();

			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource())
					.getBean(item);
			String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();

			SwimEntitlementBean entToAdd = getEntitlementData().getToAdd().get(swimComplexId);
			SwimEntitlementBean entToRemove = getEntitlementData().getToRemove().get(swimComplexId);
			SwimEntitlementBean entToChange = getEntitlementData().getToChange().get(swimComplexId);
			
			if(entToAdd != null){
				swimEntBean = entToAdd;
			} else if(entToRemove != null){
				swimEntBean = entToRemove;
			} else if(entToChange != null){
				swimEntBean = entToChange;
			} 
			
			addDate(swimEntBean);

			ArrayList<Object> al = new ArrayList<Object>();
			al.add(swimEntBean);
			al.add(0);
			al.add(OperationRes.ADD);
			ctrl.execute("EntitlementUserPane_manage", al);
			
		}  
		   
		else if (command.equals(EVENT_REMOVE)) {

			// Remove is a toggle on toRemove: a staged row is unstaged and its dates and note
			// cleared, otherwise the bean is staged as it is, with no popup.
			Object item = ((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem();
			
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(item);

			String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
			if (getEntitlementData().getToRemove().containsKey(swimComplexId)){
				getEntitlementData().getToRemove().remove(swimComplexId);
				swimEntBean.setEnddate(null);
				swimEntBean.setStartdate(null);
				swimEntBean.setNote(null);
			}
			else{
				getEntitlementData().getToRemove().put( swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId(), swimEntBean);
			}
			
			ArrayList<Object> al = new ArrayList<Object>();
			al.add(swimEntBean);
			// Staging and unstaging a removal are both reported as 1 with OperationRes.REMOVE.
			al.add(1);
			al.add(OperationRes.REMOVE);
			ctrl.execute("EntitlementUserPane_manage", al);

		} 

		else if (command.equals(EVENT_CHANGE)) {

			Object item = ((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem();

			final SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(item);

			String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
			// Change toggles toChange; the bean is put into toChange before the date popup opens,
			// so cancelling the popup leaves it staged with its earlier new dates.
			if (getEntitlementData().getToChange().containsKey(swimComplexId)) {
				getEntitlementData().getToChange().remove(swimComplexId);
				swimEntBean.setEnddate(null);
				swimEntBean.setStartdate(null);
				swimEntBean.setNote(null);
			} 
			else {
				getEntitlementData().getToChange().put( swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId(), swimEntBean);

				DatePane gDP = new DatePane(0);
				
				gDP.getStartDateField().setDate(swimEntBean.getNewStartDate());
				gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());

				MD2 md = new MD2(Messages.getString("selection.data"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP) {
					private static final long serialVersionUID = -4244486407275205613L;
					@Override
					public void OK() {
						DatePane gDP = (DatePane)getPanel();
						if (gDP.checkDate()){
							// OK only stores the chosen dates on the bean already in toChange and
							// redraws the row; the controller is not called on this path.
							swimEntBean.setNewStartDate(gDP.getStartDate());
							swimEntBean.setNewEndDate(gDP.getEndDate());
							
							refreshRow(swimEntBean);

							close();
						}						
					}
					
					public void KO(){
						close();
					}
					
				};

				md.setWidth(300);
				md.setHeight(230);
				md.setClosable(false);
				
				md.show();
			}

		}
		}
	};
	
	
	/**
	 * Opens a note editor seeded with the bean's note. On OK the text goes to the staged copy
	 * found in toAdd, then toRemove, then toChange, and is re-put under its composite key; a bean
	 * staged in none of them gets no note, and cancel changes nothing.
	 */
	protected void addNote(SwimEntitlementBean swimEntBean) {
		NotePane np = new NotePane(true);
		np.initNoteField(swimEntBean.getNote());
		MD2 md1 = new MD2(Messages.getString("title.note"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = 6690230098489153113L;

			@Override
			public void OK() {					
				NotePane notePane = (NotePane)getPanel();
				String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
				SwimEntitlementBean entToAdd = getEntitlementData().getToAdd().get(swimComplexId);
				SwimEntitlementBean entToRemove = getEntitlementData().getToRemove().get(swimComplexId);
				SwimEntitlementBean entToChange = getEntitlementData().getToChange().get(swimComplexId);
				
				if(entToAdd != null){
					entToAdd.setNote(notePane.getNote());
					getEntitlementData().getToAdd().put(entToAdd.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId(), entToAdd);
				} else if(entToRemove != null){
					entToRemove.setNote(notePane.getNote());
					getEntitlementData().getToRemove().put(entToRemove.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId(), entToRemove);
				} else if(entToChange != null){
					entToChange.setNote(notePane.getNote());
					getEntitlementData().getToChange().put(entToChange.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId(), entToChange);
				} 
				
				close();
			}
			
			public void KO(){
				close();
			}
			
		};

		md1.setWidth(500);
		md1.setHeight(400);
		md1.setResizable(true);
		md1.show();
	}

	
	/**
	 * Opens a date popup seeded with the bean's new dates. On OK, once checkDate accepts them, the
	 * popup closes, the new end and start dates go onto the passed bean, the bean is re-put under
	 * its composite key in the first list whose lookup finds it, and the row is redrawn.
	 */
	protected void addDate(SwimEntitlementBean swimEntBean) {
		final DatePane gDP = new DatePane(0);
		gDP.getStartDateField().setDate(swimEntBean.getNewStartDate());
		gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());
		
		final MD2 mdDate = new MD2(Messages.getString("selection.data"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP) {
			private static final long serialVersionUID = 8615844222541386149L;
			
			@Override
			public void OK() {
				DatePane gDP = (DatePane)getPanel();
				if (gDP.checkDate()){
					close();
					

					SwimEntitlementBean entToAdd = getEntitlementData().getToAdd().get(swimEntBean.getId());
					SwimEntitlementBean entToRemove = getEntitlementData().getToRemove().get(swimEntBean.getId());
					SwimEntitlementBean entToChange = getEntitlementData().getToChange().get(swimEntBean.getId());
					
					swimEntBean.setNewEndDate(gDP.getEndDate());
					swimEntBean.setNewStartDate(gDP.getStartDate());

					if(entToAdd != null){
						getEntitlementData().getToAdd().put(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId(), swimEntBean);
					} else if(entToRemove != null){
						getEntitlementData().getToRemove().put(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId(), swimEntBean);
					} else if(entToChange != null){
						getEntitlementData().getToChange().put(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId(), swimEntBean);
					} 
					
					refreshRow(swimEntBean);
					close();
				}
			}	
			public void KO() {
				close();	
			}

		};

		mdDate.setWidth(300);
		mdDate.setHeight(230);
		mdDate.setResizable(false);
		mdDate.show();
	}
	
	/**
	 * Supplies every cell of a row. Crafted columns are computed in getColumnValue; ACTION and
	 * NAMEI18N become LabelButtonsState values drawn as buttons whose clicks reach actionListener,
	 * and ACCOUNT is built as a component in getComponent.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 1717659777001142100L;

	// Exactly the eleven column names that have their own branch in getColumnValue; ACCOUNT is not
	// among them because getComponent serves it.
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("GROUP_NAME");
		craftedColumns.add("OWNER_CODE"); 
		craftedColumns.add("ENDDATE"); 
		craftedColumns.add("STARTDATE"); 
		craftedColumns.add("ACTION");
		craftedColumns.add("APPLICATION_NAME"); 
		craftedColumns.add("NAMEI18N"); 
		craftedColumns.add("DESCRIPTIONI18N");
		craftedColumns.add("VISIBILITYVIOLATION");
		craftedColumns.add("OU_DESC");
		craftedColumns.add("OU_OWNER");
		return craftedColumns;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected Class getColumnType(String columnName) {
		// Each value type must fit the renderer chosen in getColumnRenderer: LabelState for the
		// icon label, LabelButtonsState for the button cells, and a component for ACCOUNT.
		if ("VISIBILITYVIOLATION".equalsIgnoreCase(columnName)) {
			return LabelState.class;
		} else if ("ACTION".equalsIgnoreCase(columnName)
				|| columnName.equalsIgnoreCase("NAMEI18N")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("ACCOUNT")) {
			return ComponentRenderer.class;
		}
		return super.getColumnType(columnName);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Renderer getColumnRenderer(String columnName) {
		// GROUP_NAME uses HtmlRenderer because its value is markup built by getMarkup; ACTION and
		// NAMEI18N share one listener, actionListener.
		if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION"))
			return new LabelIconRenderer();
		else if ("ACTION".equalsIgnoreCase(columnName)
				|| columnName.equalsIgnoreCase("NAMEI18N"))
			return new LabelButtonsRenderer(actionListener);
		else if (columnName.equalsIgnoreCase("GROUP_NAME"))
			return new HtmlRenderer();
		else if(columnName.equalsIgnoreCase("ACCOUNT")){
			return new ComponentRenderer();
		}
		else
			return super.getColumnRenderer(columnName);
	}

		@Override
		public Component getComponent(AbstractBean aBean, String columnName) {

			// When the bean has no accounts the default cell is used; otherwise the cell is a
			// disabled text field listing all accounts plus, if a controller exists, a search
			// button.
			if (columnName.equals("ACCOUNT")) {
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) aBean;
				Map<String, String> accountMap = swimEntBean.getAccountMap();
				if (accountMap == null || accountMap.isEmpty()) {
					return super.getComponent(aBean, columnName);
				}

				// Account details are shown only when exactly one user is selected
				if (blUserBean == null || blUserBean.isEmpty() || blUserBean.size() != 1) {
					return super.getComponent(aBean, columnName);
				}

				HorizontalLayout layout = new HorizontalLayout();

				TextField t = new TextField();

				String accounts = renderAccount(accountMap);

				// The field is disabled, so the list is read-only, and the description repeats the
				// same text as a tooltip.
				t.setText(accounts);
				t.setDescription(accounts);
				t.setStyleName("Default.TextField");
				t.setEnabled(false);
				layout.addComponent(t);
				layout.setExpandRatio(t, 1);

				if (ctrl != null) {
					Button buttonAdd = new Button();
					buttonAdd.set("SwimEntitlementBean",swimEntBean);
					buttonAdd.setIcon(Styles.IMG_SEARCH);
					buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
					buttonAdd.setActionCommand(EVENT_SHOW_ACCOUNT_INFO);
					// Wired straight to mainActionProcessor rather than actionListener, so the
					// handler takes the bean from the button instead of a row item.
					buttonAdd.addActionListener(mainActionProcessor);

					buttonAdd.setStyleName("borderless v-button-borderless");
					buttonAdd.setEnabled(true);
					buttonAdd.setData(entitlementBean);
					layout.addComponent(buttonAdd);
				}

				return layout;
			}

			return super.getComponent(aBean, columnName);
		}

	@Override
	protected Object getColumnValue(AbstractBean currentBean,String columnName) {
		SwimEntitlementBean swimEntBean = (SwimEntitlementBean) currentBean;		
		// Computed once per call and used by the date and ACTION branches to check the three
		// staging lists.
		String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
		Object currentBeanValue = null;

		if (columnName.equalsIgnoreCase("GROUP_NAME")) {				
			String groupName = swimEntBean.getGroup_name();	
			String groupCode = swimEntBean.getGroup_code();					
			// A null group code becomes an empty string, so the formatted code text never contains
			// the word null.
			String appo = groupCode != null ? groupCode : "";
			currentBeanValue = getMarkup(null, groupName, null, Messages.getFormattedString("groupCode", new String[]{appo}));

		} else if (columnName.equalsIgnoreCase("OWNER_CODE")) {
			String owner = null;
			// The owner reads "surname name [code]": code P1, name Ann and surname Lee give "Lee
			// Ann [P1]"; a missing name part becomes an empty string, and a null or empty code
			// leaves the cell null.
			if(swimEntBean.getPerson_code() != null && !"".equalsIgnoreCase(swimEntBean.getPerson_code())){
				String name = swimEntBean.getPerson_name() != null ? swimEntBean.getPerson_name() : "";
				String surname = swimEntBean.getPerson_surname() != null ? swimEntBean.getPerson_surname() : "";
				owner = surname + " " + name + " [" + swimEntBean.getPerson_code() + "]";
			}
			currentBeanValue = owner;
		}
		else if (columnName.equalsIgnoreCase("ENDDATE")) {
			// Only staged rows show a date: the copy in toAdd, else toRemove, else toChange is
			// used, preferring its new date over its current one, and formatted as two-digit day,
			// two-digit month and four-digit year. An unstaged row, or a staged one with neither
			// date, shows an empty cell.
			String newEndDate = null;
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			SwimEntitlementBean toAdd = getEntitlementData().getToAdd().get(swimComplexId);
			SwimEntitlementBean toChange = getEntitlementData().getToChange().get(swimComplexId);
			SwimEntitlementBean toRemove = getEntitlementData().getToRemove().get(swimComplexId);
			if (toAdd != null) {
				if(toAdd.getNewEndDate() != null){
					newEndDate = sdf.format(toAdd.getNewEndDate());
				} else if(toAdd.getEnddate() != null){
					newEndDate = sdf.format(toAdd.getEnddate());
				}
				
				currentBeanValue = newEndDate;
			} else if(toRemove != null){
				if(toRemove.getNewEndDate() != null){
					newEndDate = sdf.format(toRemove.getNewEndDate());
				} else if(toRemove.getEnddate() != null){
					newEndDate = sdf.format(toRemove.getEnddate());
				}
				currentBeanValue = newEndDate;
			} else if(toChange != null){
				if(toChange.getNewEndDate() != null){
					newEndDate = sdf.format(toChange.getNewEndDate());
				} else if(toChange.getEnddate() != null){
					newEndDate = sdf.format(toChange.getEnddate());
				}
				currentBeanValue = newEndDate;
			} else {
				currentBeanValue = newEndDate;
			}
		} else if (columnName.equalsIgnoreCase("STARTDATE")) {
			// Same lookup order and fallback as ENDDATE, using the start dates.
			String newStartDate = null;
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			SwimEntitlementBean toAdd = getEntitlementData().getToAdd().get(swimComplexId);
			SwimEntitlementBean toChange = getEntitlementData().getToChange().get(swimComplexId);
			SwimEntitlementBean toRemove = getEntitlementData().getToRemove().get(swimComplexId);
			if (toAdd != null) {
				if(toAdd.getNewStartDate() != null){
					newStartDate = sdf.format(toAdd.getNewStartDate());
				} else if(toAdd.getStartdate() != null){
					newStartDate = sdf.format(toAdd.getStartdate());
				}
				currentBeanValue = newStartDate ;
			} else if(toRemove != null){
				if(toRemove.getNewStartDate() != null){
					newStartDate = sdf.format(toRemove.getNewStartDate());
				} else if(toRemove.getStartdate() != null){
					newStartDate = sdf.format(toRemove.getStartdate());
				}
				currentBeanValue = newStartDate ;
			} else if(toChange != null){
				if(toChange.getNewStartDate() != null){
					newStartDate = sdf.format(toChange.getNewStartDate());
				} else if(toChange.getStartdate() != null){
					newStartDate = sdf.format(toChange.getStartdate());
				}
				currentBeanValue = newStartDate ;
			} else {
				currentBeanValue = newStartDate ;
			}
		}  else if (columnName.equalsIgnoreCase("OU_DESC")) {
			currentBeanValue = swimEntBean.getGroup_description();
		} else if (columnName.equalsIgnoreCase("OU_OWNER")) {
			currentBeanValue = swimEntBean.getGroup_owner();
		}
		
		
		
		else if (columnName.equalsIgnoreCase("ACTION")) {
			// Note and date buttons start disabled and are enabled only when the row is staged in
			// any of the three lists.
			LabelButtonsState labelButtons = new LabelButtonsState();
			
			// NOTE button
			ButtonState bNote = new ButtonState();
			bNote.description = Messages.getString("note");
			bNote.id = EVENT_NOTE;
			bNote.styles = new ArrayList<String>();
			bNote.styles.add("borderless v-button-borderless");
			bNote.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_NOTE),
					null, "icon"));
			bNote.resources.put("disabled_icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_NOTE_DIS),
					null, "icon"));
			bNote.enabled = false;
			// Date button
			ButtonState bDate = new ButtonState();
			bDate.description = Messages.getString("validity");
			bDate.id = EVENT_DATE;
			bDate.styles = new ArrayList<String>();
			bDate.styles.add("borderless v-button-borderless");
			bDate.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_DATE),
					null, "icon"));
			bDate.resources.put("disabled_icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_DATE_DIS),
					null, "icon"));
			bDate.enabled = false;
			
			if(getEntitlementData().getToChange().containsKey(swimComplexId) || getEntitlementData().getToAdd().containsKey(swimComplexId) || getEntitlementData().getToRemove().containsKey(swimComplexId)){
				bNote.enabled = true;
				bDate.enabled = true;
			}
			
			// Unstaged rows get their note and dates cleared on each render, so a withdrawn choice
			// does not linger; the date button is placed only in ADD mode, and only when the add
			// button is allowed.
			if(addOrChange == ADD && showAddButton){
				ButtonState buttonAdd = new ButtonState();
				buttonAdd.description = Messages.getString("button.add");
				buttonAdd.id = EVENT_ADD;
				buttonAdd.styles = new ArrayList<String>();
				buttonAdd.styles.add("borderless v-button-borderless");
				buttonAdd.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_ADD, null, "icon"));
				
				if (getEntitlementData().getToAdd().containsKey(swimComplexId)){
					buttonAdd.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_REVERT_ADD, null, "icon"));
					buttonAdd.description = Messages.getString("button.add.revert");
				}
				else {
					buttonAdd.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_ADD, null, "icon"));	
					buttonAdd.description = Messages.getString("button.add");
					swimEntBean.setNote(null);
					swimEntBean.setStartdate(null);
					swimEntBean.setEnddate(null);
				}
					
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("buttonState", buttonAdd);
				params.put("SwimEntitlementBean", swimEntBean);
				// The button state and the bean are passed in a map, under "buttonState" and
				// "SwimEntitlementBean", to the controller's RoleFiltering command before the
				// button is placed.
				ctrl.executeParams("RoleFiltering", new Object[] { params });
				
				// The add button is disabled, and the bean dropped from toAdd, when the bean's id
				// is found in toRemove or toChange.
				if (getEntitlementData().getToRemove().containsKey(swimEntBean.getId()) || getEntitlementData().getToChange().containsKey(swimEntBean.getId())){
					buttonAdd.enabled = false;
					getEntitlementData().removeFromToAdd(swimEntBean);
					
				}
				labelButtons.setLabelButtonState(buttonAdd.id, null, buttonAdd);
				labelButtons.setLabelButtonState(bDate.id, null, bDate);
			}
			
			// In CHANGE mode remove and change exclude each other: staging one shows its revert
			// icon and disables the other; a row in neither list has its note and dates cleared.
			if(addOrChange == CHANGE){
				ButtonState buttonRemove = new ButtonState();
				buttonRemove.description = Messages.getString("button.remove");
				buttonRemove.id = EVENT_REMOVE;
				buttonRemove.styles = new ArrayList<String>();
				buttonRemove.styles.add("borderless v-button-borderless");
				buttonRemove.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_DELETE, null, "icon"));
				ButtonState  buttonChange = new ButtonState ();
				buttonChange.description = Messages.getString("button.change");
				buttonChange.id = EVENT_CHANGE;
				buttonChange.styles = new ArrayList<String>();
				buttonChange.styles.add("borderless v-button-borderless");
				buttonRemove.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_CHANGE, null, "icon"));
				
				if (getEntitlementData().getToRemove().containsKey(swimComplexId)) {
					buttonRemove.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_REVERT_DELETE, null, "icon"));
					buttonRemove.description = Messages.getString("button.remove.revert");
					buttonChange.enabled = false;
				}
				else {
					buttonRemove.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_DELETE, null, "icon"));
					buttonRemove.description = Messages.getString("button.remove");
					buttonChange.enabled = true;
					if (!getEntitlementData().getToChange().containsKey(swimComplexId)) {
						swimEntBean.setNote(null);
						swimEntBean.setStartdate(null);
						swimEntBean.setEnddate(null);
					}
				}
				
				if (getEntitlementData().getToChange().containsKey(swimComplexId)) {
					buttonChange.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_REVERT_CHANGE, null, "icon"));
					buttonChange.description = Messages.getString("button.change.revert");
					buttonRemove.enabled = false;
				}
				else {
					buttonChange.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_CHANGE, null, "icon"));
					buttonChange.description = Messages.getString("button.change");
					buttonRemove.enabled = true;
					if (!getEntitlementData().getToRemove().containsKey(swimComplexId)) {
						swimEntBean.setNote(null);
						swimEntBean.setStartdate(null);
						swimEntBean.setEnddate(null);
					}
				}
				labelButtons.setLabelButtonState(buttonRemove.id, null, buttonRemove);
				labelButtons.setLabelButtonState(buttonChange.id, null, buttonChange);
			}
			// The note button is placed in every mode, even when the ADD mode add button is
			// hidden.
			labelButtons.setLabelButtonState(bNote.id, null, bNote);
			
			currentBeanValue = labelButtons;

		} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {//application_name
			// Business roles show an empty application name; every other type shows the bean's
			// application name.
			if (swimEntBean.getType() != EntitlementType.BUSINESS_ROLE.getCode())
				currentBeanValue = swimEntBean.getApplication_name();
			else
				currentBeanValue = "";
		} else if (columnName.equalsIgnoreCase("NAMEI18N")) {

			// The type icon button and the hyperlink-styled name label both carry EVENT_INFO, so
			// clicking either opens the entitlement detail popup.
			LabelButtonsState entitlementDetails = new LabelButtonsState();

			ButtonState entitlement = new ButtonState();
			entitlement.resources.put("icon", ResourceReference.create(Styles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)), null, "icon"));				
			entitlement.description = swimEntBean.getNameI18n();
			entitlement.styles = new ArrayList<String>();
			entitlement.styles.add("borderless v-button-borderless v-button-default-right-padding");

			entitlement.id = EVENT_INFO;
		
			LabelState entitlementName = new LabelState();
			entitlementName.text = swimEntBean.getNameI18n();
			entitlementName.styles = new ArrayList<String>();
			entitlementName.styles.add("display-label-hyperlink");
			entitlementName.id = EVENT_INFO;

			entitlementDetails.setLabelButtonState(entitlement.id, entitlementName, entitlement);

			currentBeanValue = entitlementDetails;

		} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
			currentBeanValue = swimEntBean.getDescriptionI18n();
		} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {

			String imagePath = null;
			// Only a flag of 1 shows the warning icon; any other value shows the blank transparent
			// image.
			Boolean vv = swimEntBean.getVisibilityViolation() == 1 ? Boolean.TRUE : Boolean.FALSE;
			if (vv != null) {
				imagePath = vv.booleanValue() ? "/images/igi/images12x12/exclamation_mark.png"
				/* WARNING logo */: "/images/igi/images/blank_transparent.png";
			}

			LabelState l = new LabelState();
			if (imagePath != null)
				l.resources.put("icon", ResourceReference.create(Styles.getImage(imagePath), null, "icon"));

			currentBeanValue = l;

		} else
			currentBeanValue = super.getColumnValue(currentBean, columnName);

		return currentBeanValue;
	}
	
	@Override
	protected String getStyle(AbstractBean currentBean, String columnName) {
		String styles = null;
		SwimEntitlementBean eBean = (SwimEntitlementBean) currentBean;
		// A bean whose enabled flag is 0 gets disabled_text in every column; null or any other
		// value falls back to the default style.
		if (eBean.getEnabled() != null && eBean.getEnabled() == 0) {
			styles = "disabled_text";
		}
		if(styles != null) return styles;
		return super.getStyle(currentBean, columnName);
	}	

	// Each entry becomes "account [config]" and entries are joined with "; ", so {cfgA=u1,
	// cfgB=u2} gives "u1 [cfgA]; u2 [cfgB]" in the map's iteration order; one entry is returned
	// alone and an empty map gives "".
	protected String renderAccount(Map<String, String> accountMap) {

		int size = accountMap == null || accountMap.isEmpty() ? -1 : accountMap.size();
		
		List<String> listToRender = new ArrayList<String> ();
		
		for (Map.Entry<String, String> entry : accountMap.entrySet()) {
			String config = entry.getKey();
			String account = entry.getValue();
			listToRender.add(account + " [" + config + "]");
		}
		
		if (size == 1) {
			return listToRender.get(0);
		}

		if (size > 1) {
			return StringUtils.join(listToRender, "; ");
		}
		
		return "";
	}
		
	};
		
	@Override
    public void init(BeanList blUserBean) {
        // The selected users decide whether account cells and the account popup are available, and
        // are also handed to the model.
        this.blUserBean = blUserBean;
        mdUserEnt.init(blUserBean);
    }


    @Override
    public void navigator_Select() {
    }



    @Override
    public void init(AbstractBean bean) {

    }


    @Override
    public void refreshRow(SwimEntitlementBean swimEntBean) {
    	BeanList bl = getAllBeans();
    	Long id = swimEntBean.getId();
    	for (int i=0;i<bl.size();i++){
    		SwimEntitlementBean tmp = (SwimEntitlementBean)bl.get(i);
    		if (tmp.getId().equals(id)){
    	    	tabModel.refreshRow(tmp);
    	    	break;
    		}
    	}
    }
    
    
    @Override
    public void refresh()
    {
        // The filter is rebuilt on every refresh and the table load restarts with it.
        SwimEntitlementBean entitlementBean = setFilter();
        start(entitlementBean);
    }


    public void initEntitlementData(EntitlementData entData) {
    	// Stored as given, so this pane and the caller share the same staged maps; it must be set
    	// before any row renders.
    	this.entData = entData;
    }
    
    public EntitlementData getEntitlementData() {
    	return entData;
    }
    
    @Override
    protected DefaultListModel getListType() {
    	// Starts from the model's type list. When RoleTypeAssignable has values, NOOP is removed
    	// and each of the four role kinds whose value is missing is removed, so a list naming only
    	// the IT role value keeps ITROLE but drops business roles, permissions and external roles;
    	// an absent or empty list keeps every type.
    	List<EntitlementType> types = this.mdUserEnt.getEntitlementTypeList();
 
		Map<String, List<String>> map = activityInfoBean.getRequiredData();
		List<String> roleTypeToUse = map.get(RequiredData.RoleTypeAssignable.getValue());
		if (roleTypeToUse != null && !roleTypeToUse.isEmpty()) {
			types.remove(EntitlementType.NOOP);

			if (!roleTypeToUse.contains(RequiredDataValues.BUSINESSROLE.getValue())) {
				types.remove(EntitlementType.BUSINESS_ROLE);
			}
			if (!roleTypeToUse.contains(RequiredDataValues.ITROLE.getValue())) {
				types.remove(EntitlementType.ITROLE);
			}
			if (!roleTypeToUse.contains(RequiredDataValues.PERMISSION.getValue())) {
				types.remove(EntitlementType.PERMISSION);
			}
			if (!roleTypeToUse.contains(RequiredDataValues.EXTERNAL_PERMISSION.getValue())) {
				types.remove(EntitlementType.EXTERNAL_ROLE);
			}

		}

		
		return new DefaultListModel(types.toArray());
	}    
    
    @Override
    protected DefaultListModel getListGroup() {

		// The list always begins with an empty GroupBean; when the model is null or the lookup
		// throws, that empty entry is the only one.
		if (mdUserGroup == null) {
			return new DefaultListModel(new GroupBean[] { new GroupBean() });
		}

		BeanList<GroupBean> groups = new BeanList();
		try {
			groups = (BeanList<GroupBean>) mdUserGroup.find(new GroupBean(), null);
			groups.add(0, new GroupBean());
		} catch (Exception e) {
			logger.error("Error finding groups", e);
			return new DefaultListModel(new GroupBean[] { new GroupBean() });
		}

		return new DefaultListModel(groups.toArray());

	
    }
    
}
