/*
 * Handles the button clicks on the rows of an entitlement summary table, opening popups for
 * details, notes, dates, rights and resource assignment, or dropping a pending change. Each click
 * arrives as a renderer click on a NavigationTable, and the row's SwimEntitlementBean is looked up
 * from the clicked item. Pending changes live in the component's EntitlementData, in toAdd,
 * toRemove and toChange maps keyed by "id_groupId_employmentId". Edits are applied only in a
 * popup's OK callback, which then refreshes the row or runs a controller command. One
 * MdResourceAddRemove model is shared by every resource popup and reloaded each time one opens.
 */
package com.norterix.provisioning.component.entitlement.listener;

import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.dependencies.resources.ResourceTablePane;
import com.norterix.provisioning.component.entitlement.EntitlementMinimalTablePane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.component.util.DatePane;
import com.norterix.provisioning.component.util.NotePane;
import com.norterix.provisioning.ctrl.entitlement.modify.CtrlRoleRights;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.resources.MdResourceAddRemove;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.ibm.igi.bidi.utils.BIDIUtils;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.EntitlementPublishedPane;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.GroupsHierPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.groupshier.MdGroupScopeHier;
import com.ibm.igi.jaldefen.pm.console.model.groupshier.MdHierTree;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRiskType;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Class which have to be extended from every listener will be declared for the
 * user summary pane: here you can find all actions linked to every button of
 * that pane row. Basically all methods are defined here.
 */
public class SummaryListener implements ActionListener {

	/**
	 * Used by the catch blocks in addDate and addRight, which log an exception and then return
	 * without showing a popup.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 6607721601737849332L;

	// Action event command Info
	public static final String EVENT_INFO = "EVENT_INFO";
	// Action event command Note
	public static final String EVENT_NOTE = "EVENT_NOTE";
	// Action event command Date
	public static final String EVENT_DATE = "EVENT_DATE";
	// Action event command Right
	public static final String EVENT_RIGHT = "EVENT_RIGHT";
	// Action event command Clear
	public static final String EVENT_CLEAR = "EVENT_CLEAR";
	// Action event command APP
	private static final String EVENT_APP = "EVENT_APP";
	// Action event command OU
	private static final String EVENT_OU = "EVENT_OU";
	// Action event command ENTITLEMENT
	private static final String EVENT_ENT = "EVENT_ENT";
	// Action event command RISK
	private static final String EVENT_RISK = "EVENT_RISK";
	// Action event command ATTRHIER
	private static final String EVENT_ATTRHIER = "EVENT_ATTRHIER";
	// EntitlementMinimalTablePane
	protected EntitlementMinimalTablePane compo;
	// Controller
	private Ctrl ctrl;
	
	// master detail
	private MdResourceAddRemove mdResourceAddRemove;
	/**
	 * Constructor of the class.
	 * 
	 * @param _ctrl
	 *            Generic Ctrl
	 * @param _compo
	 *            SummaryPane component
	 */
	public SummaryListener(Ctrl _ctrl, EntitlementMinimalTablePane _compo) {
		// The component supplies both the pending-change data and the table model that deleteRow
		// and refreshRow change.
		compo = _compo;
		ctrl = _ctrl;
		// Created once here and reinitialised by createLeftAddRemovePane for every resource popup,
		// so only the most recently opened popup's data is held.
		mdResourceAddRemove = new MdResourceAddRemove();
	}
	@Override
	public void actionPerformed(ActionListener.ActionEvent e) {
		// The command is compared with equals, so it must be non-null or a NullPointerException is
		// thrown. A command matching no constant is ignored.
		String command = e.getActionCommand();
		if (command.equals(EVENT_CLEAR)) {
			// Every branch resolves the row the same way: the source must be a NavigationTable and
			// the wrapped event a ClickableRenderer.RendererClickEvent, otherwise the casts throw
			// ClassCastException.
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			// Composite key of the pending-change maps. For example, id 42, group 7 and employment
			// 3 give "42_7_3"; a null part becomes the text "null".
			String swimComplexId = swimEntBean.getId() + "_"
					+ swimEntBean.getGroup_id() + "_"
					+ swimEntBean.getEmploymentId();
			EntitlementData entList = compo.getEntitlementData();
			// The maps are checked in the order toAdd, toRemove, toChange, and only the first one
			// holding the key loses the bean. If no map holds it, nothing is removed, but the row
			// is still deleted below.
			if (entList.getToAdd().get(swimComplexId) != null) {
				entList.removeFromToAdd(swimEntBean);
			} else if (entList.getToRemove().get(swimComplexId) != null) {
				entList.removeFromToRemove(swimEntBean);
			} else if (entList.getToChange().get(swimComplexId) != null) {
				entList.removeFromToChange(swimEntBean);
			}
			// The controller command runs before the row leaves the table.
			ctrl.execute("EntitlementUserPane_manage");
			// deleteRow matches on id alone, not on the full composite key.
			deleteRow(swimEntBean);
		} else if (command.equals(EVENT_NOTE)) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			String swimComplexId = swimEntBean.getId() + "_"
					+ swimEntBean.getGroup_id() + "_"
					+ swimEntBean.getEmploymentId();
			// Se non Š presente nei to add caricato il rigado esso Š per tanto non
			// modificabile
			SwimEntitlementBean entToAdd = compo.getEntitlementData()
					.getToAdd().get(swimComplexId);
			// When a pending addition exists for this key, the note is edited on that pending
			// instance, not on the bean shown in the table, so the change goes with the entry that
			// will be saved.
			if (entToAdd != null) {
				swimEntBean = entToAdd;
			}
			addNote(swimEntBean);
		} else if (command.equals(EVENT_INFO)) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			// Read-only detail popup. Its single close button only closes it, and nothing in the
			// entitlement data changes.
			EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(
					ctrl, swimEntBean);
			MD2 md = new MD2(Messages.getString("entitlement.detail"),
					MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {
				private static final long serialVersionUID = -8872937637781403822L;
				public void OK() {
					close();
				};
			};
			md.setWidth(700);
			md.setHeight(500);
			md.show();
		} else if (command.equals(EVENT_DATE)) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			String swimComplexId = swimEntBean.getId() + "_"
					+ swimEntBean.getGroup_id() + "_"
					+ swimEntBean.getEmploymentId();
			// Se non Š presente nei to add caricato il rigado esso Š per tanto non
			// modificabile
			SwimEntitlementBean entToAdd = compo.getEntitlementData()
					.getToAdd().get(swimComplexId);
			// Same substitution as for notes: dates are set on the pending addition when there is
			// one.
			if (entToAdd != null) {
				swimEntBean = entToAdd;
			}
			addDate(swimEntBean);
		} else if (command.equals(EVENT_RIGHT)) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			// Rights are edited from the table's bean directly, with no lookup in the pending
			// maps.
			addRight(swimEntBean);
		} else if (command.equals(EVENT_APP)) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			// The five resource commands map APP to APPLICATION, OU to ORGUNIT, ENT to JOBROLE,
			// RISK to RISK and ATTRHIER to GROUP_SCOPE, all through the same add/remove popup.
			initResourceAddRemovePane(IntResource.APPLICATION, swimEntBean);
		} else if (command.equals(EVENT_OU)) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			initResourceAddRemovePane(IntResource.ORGUNIT, swimEntBean);
		} else if (command.equals(EVENT_ENT)) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			initResourceAddRemovePane(IntResource.JOBROLE, swimEntBean);
		} else if (command.equals(EVENT_RISK)) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			initResourceAddRemovePane(IntResource.RISK, swimEntBean);
		} else if (command.equals(EVENT_ATTRHIER)) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e
					.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e
					.getWrappedEvent()).getItem());
			initResourceAddRemovePane(IntResource.GROUP_SCOPE, swimEntBean);
		}
	}

	/**
	 * Method to change the date for the given bean in input.
	 * 
	 * @param swimEntBean
	 *            SwimEntitlementBean
	 */
	protected void addDate(final SwimEntitlementBean swimEntBean) {
		try {
			final DatePane gDP = new DatePane(0,
					false);
			// The date fields are pre-filled with the bean's new start and end dates, not with its
			// current ones.
			gDP.getStartDateField().setDate(swimEntBean.getNewStartDate());
			gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());
			MD2 mdDate = new MD2(Messages.getString("selection.data"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP) {
				private static final long serialVersionUID = -3150659486930521189L;

				@Override
				public void OK() {
					final DatePane gDP = (DatePane) getPanel();
					// The new dates are stored only when checkDate passes. The row is refreshed
					// either way; invalid dates keep the popup open.
					if (gDP.checkDate()) {
						swimEntBean.setNewEndDate(gDP.getEndDate());
						swimEntBean.setNewStartDate(gDP.getStartDate());
						close();
					} 
					refreshRow(swimEntBean);
				}

				// Cancel closes the popup and leaves the bean and the row unchanged.
				public void KO() {
					close();
				}
			};
			mdDate.setWidth(300);
			mdDate.setHeight(230);
			mdDate.setResizable(false);
			mdDate.show();
		} catch (Exception e) {
			// Failures while building the popup are logged and swallowed, so the caller gets no
			// signal and no popup opens.
			logger.error("Exception occurred", e);
		}
	}
	
	/**
	 * Method delete the row for a given beam in input
	 * 
	 * @param swimEntBean
	 *            SwimEntitlementBean
	 */
	@SuppressWarnings("unchecked")
	public void deleteRow(SwimEntitlementBean swimEntBean) {

		// Linear scan for the first bean whose id equals the given id. Objects.equals lets a null
		// id match a null id. Its position is passed as the row index, so the bean list must
		// follow the table model's row order.
		BeanList<SwimEntitlementBean> bl = compo.getAllBeans();
		Long id = swimEntBean.getId();
		for (int i = 0; i < bl.size(); i++) {
			SwimEntitlementBean tmp = bl.get(i);
			if (Objects.equals(tmp.getId(), id)) {
				compo.tableModel.deleteRow(i);
				// Only the first match is removed. Rows that share the id but differ in group or
				// employment stay in the table.
				break;
			}
		}
	}
	
	/**
	 * Method to refresh the table row for a given beam in input
	 * 
	 * @param swimEntBean
	 *            SwimEntitlementBean
	 */
	@SuppressWarnings("unchecked")
	public void refreshRow(SwimEntitlementBean swimEntBean) {

		// Same id scan as deleteRow, but the table's own bean instance is refreshed, not the
		// argument. This matters when the argument is the pending toAdd copy.
		BeanList<SwimEntitlementBean> bl = compo.getAllBeans();
		Long id = swimEntBean.getId();
		for (int i = 0; i < bl.size(); i++) {
			SwimEntitlementBean tmp = bl.get(i);
			if (Objects.equals(tmp.getId(), id)) {
				compo.tableModel.refreshRow(tmp);
				break;
			}
		}
	}

	/**
	 * Method to add a right for the user.
	 * 
	 * @param swimEntBean
	 *            SwimEntitlementBean
	 */
	public void addRight(final SwimEntitlementBean swimEntBean) {
		try {
			final ContentPane c = new ContentPane();
			c.setLocale(ctrl.getLocale());
			// CtrlRoleRights gets a new EntitlementBean that carries only the row's id, not the
			// full row bean.
			EntitlementBean entBean = new EntitlementBean();
			entBean.setId(swimEntBean.getId());
			// The controller fills the ContentPane c, which is also the body of the popup below,
			// so both work on the same pane.
			final CtrlRoleRights ctrlRights = new CtrlRoleRights(entBean, null,
					c);
			MD2 md = new MD2(Messages.getString("servizi.associati.titolo"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, c) {
				private static final long serialVersionUID = 4083772530489584514L;

				@Override
				public void OK() {
					// The services map collected while the popup was open is passed as the single
					// parameter of "EntitlementServices_manage", and then the popup closes.
					HashMap<EntitlementBean, BeanList<EntitlementServiceBean>> mapEntitlementServices = ctrlRights
							.getMapEntitlementServices();
					ctrl.executeParams("EntitlementServices_manage",
							new Object[] { mapEntitlementServices });
					close();
				}

				// Cancel discards whatever was selected in the rights controller.
				public void KO() {
					close();
				}
			};
			md.setWidth(800);
			md.setHeight(400);
			md.setResizable(true);
			md.show();
		} catch (Exception e) {
			logger.error("Exception occurred", e);
		}
	}
	
		
	/**
	 * Method for edit note for the peci beans.
	 * 
	 * @param swimEntBean
	 *            SwimEntitlementBean
	 */
	protected void addNote(final SwimEntitlementBean swimEntBean) {
		final NotePane np = new NotePane(true);
		// The field starts with the bean's current note.
		np.initNoteField(swimEntBean.getNote());
		MD2 md1 = new MD2(Messages.getString("title.note"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
			private static final long serialVersionUID = -7436594005885384406L;

			@Override
			public void OK() {
				final NotePane notePane = (NotePane) getPanel();
				// The note is written on the bean only on confirm, and then
				// "DepEntitlementUserPane_manage" is executed. Cancel leaves the note unchanged.
				swimEntBean.setNote(notePane.getNote());
				ctrl.execute("DepEntitlementUserPane_manage");
				close();
			}

			public void KO() {
				close();
			}
		};
		md1.setWidth(500);
		md1.setHeight(330);
		md1.setResizable(true);
		md1.show();
	}
	
	/**
	 * Initialize add remove pane for resources.
	 * 
	 * @param resourceType
	 *            IntResource resource type
	 * @param swimEntBean
	 *            SwimEntitlementBean entitlement bean
	 */
	private void initResourceAddRemovePane(IntResource resourceType,
			SwimEntitlementBean swimEntBean) {
		// Two panes are combined: the resources currently assigned to this entitlement and a full
		// catalogue of the chosen type. Their order in the constructor and the orientation decide
		// the sides, which are mirrored for right-to-left locales.
		ResourceTablePane assignedPane = createLeftAddRemovePane(swimEntBean,
				resourceType);
		IAddRemove fullPane = createRightAddRemovePane(resourceType);
		final TwoTableAddRemovePane resourcesAddRemovePane = new TwoTableAddRemovePane(
				fullPane, assignedPane,
				BIDIUtils.isRTLLocale(Console.getActive().getLocale()) ? TwoTableAddRemovePane.ORIENTATION.RIGHT_TO_LEFT
						: TwoTableAddRemovePane.ORIENTATION.LEFT_TO_RIGHT);

		MD2 md = new MD2(Messages.getString("resource.assign.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, resourcesAddRemovePane) {
			private static final long serialVersionUID = -4595917466449326114L;

			@Override
			public void OK() {
				// The assigned pane is taken back as the right component, and its model, the
				// shared mdResourceAddRemove, gives the list as edited in the popup.
				TwoTableAddRemovePane mainAddRemovePane = (TwoTableAddRemovePane) getPanel();
				ResourceTablePane resourceTablePane = (ResourceTablePane) mainAddRemovePane
						.getRightComponent();
				List<AbstractBean> currentResourceList = ((MdResourceAddRemove) resourceTablePane
						.getModel()).getResourceList();
				String swimComplexId = swimEntBean.getId() + "_"
						+ swimEntBean.getGroup_id() + "_"
						+ swimEntBean.getEmploymentId();
				SwimEntitlementBean entToAdd = compo.getEntitlementData()
						.getToAdd().get(swimComplexId);
				// Only a pending addition gets the new resource list and is stored again with
				// setToAdd. For a row with no pending addition, the edits are dropped when OK
				// closes the popup.
				if (entToAdd != null) {
					entToAdd.setInternalResources(currentResourceList);
					compo.getEntitlementData().setToAdd(entToAdd);
				}
				close();
			}

			// Cancel closes without touching the pending data.
			public void KO() {
				close();
			}
		};
		md.setWidth(800);
		md.setHeight(400);
		md.setResizable(true);
		md.show();
	}

	/**
	 * Create resources add remove pane.
	 * 
	 * @param swimentBean
	 *            SwimEntitlementBean swim entitlement bean
	 * @param resourceType
	 *            IntResource resource type
	 * @return ResourceTablePane panel for resources add remove
	 */
	private ResourceTablePane createLeftAddRemovePane(
			SwimEntitlementBean swimentBean, IntResource resourceType) {
		
		// Reinitialising the shared model replaces whatever a previous resource popup loaded, so
		// it holds only this bean's resources of this type.
		mdResourceAddRemove.init(swimentBean, resourceType);
		
		ResourceTablePane assignedPane = new ResourceTablePane(ctrl,
				mdResourceAddRemove, resourceType);
		// Navigation and table buttons are removed so the assigned pane shows only the list that
		// the add/remove controls work on.
		assignedPane.removeNavigationRow();
		assignedPane.removeAllTableButtons();
		assignedPane.refresh();
		return assignedPane;
	}

	/**
	 * Create AddRemove pane for resources.
	 * 
	 * @param resourceType
	 *            IntResource resource type
	 * @return IAddRemove addRemove page
	 */
	private IAddRemove createRightAddRemovePane(IntResource resourceType) {
		Object o = null;
		// Builds a catalogue pane for the resource type and strips its buttons so only selection
		// remains. Only the five types sent by actionPerformed reach this switch. Every pane is
		// refreshed before it is returned, so its data is loaded when the popup opens.
		switch (resourceType) {
		case APPLICATION:
			o = new ApplicazioniPane(ctrl, new MdApplication()) {
				@Override
				protected PMTableColumns provideTableColumns() {
					BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader
							.getColumns(TableHeaderEntity.APPLICATION);
					PMTableColumns colTable = new PMTableColumns();
					for (CfgDisplayEntityFieldBean column : columns) {
						colTable.addColumn(column.getName());
					}
					// Application columns are the configured APPLICATION header columns followed
					// by PWDCFG_NAME.
					colTable.addColumn("PWDCFG_NAME");			
					return colTable;
				}
			};
			((ApplicazioniPane)o).removeAllTableButtons();
			((ApplicazioniPane)o).hideButtonRow(true);
			break;
		case JOBROLE:
			o = new EntitlementPublishedPane(ctrl, new MdEntitlement(),
					new MdApplication(),"","RuoliPane"){			
				@Override
				protected PMTableColumns provideTableColumns(boolean showMinimalInfo) {
					PMTableColumns colTable = new PMTableColumns();
					BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);
					for (CfgDisplayEntityFieldBean column : columns) { 
						// Job-role columns are the configured ENTITLEMENT header columns except
						// ACTION, VALUE and ACCOUNT, compared ignoring case.
						if (!column.getName().equalsIgnoreCase("ACTION")&&
							(!column.getName().equalsIgnoreCase("VALUE"))&&
							(!column.getName().equalsIgnoreCase("ACCOUNT"))){
								colTable.addColumn(column.getName());
						}
					}
					return colTable;
				}
			};
			((EntitlementPublishedPane)o).removeAllTableButtons();
			((EntitlementPublishedPane)o).hideButtonRow(true);
			break;
		case ORGUNIT:
			// Both the tree and the search component have their buttons removed. The search
			// component also gets disabilitaMove.
			o = new OrgUnitPane(ctrl, new MdOUNavigator(), new MdOUSearch());
			((OrgUnitPane)o).getTreeComponent().removeAllTableButtons();
			((OrgUnitPane)o).getTreeComponent().hideButtonRow(true);
		    ((OrgUnitPane)o).getSearchComponent().removeAllTableButtons();
		    ((OrgUnitPane)o).getSearchComponent().hideButtonRow(true);
		    ((OrgUnitPane)o).getSearchComponent().disabilitaMove();
			break;
		case GROUP_SCOPE:
			// Like the org-unit pane, both the tree and the search component are stripped, but
			// disabilitaMove is not called here.
			o = new GroupsHierPane(ctrl, new MdHierTree(),
					new MdGroupScopeHier());
			((GroupsHierPane)o).getTreeComponent().removeAllTableButtons();
			((GroupsHierPane)o).getTreeComponent().hideButtonRow(true);
		    ((GroupsHierPane)o).getSearchComponent().removeAllTableButtons();
		    ((GroupsHierPane)o).getSearchComponent().hideButtonRow(true);
			break;
		case RISK:
			// The risk pane only hides its button row; its table buttons are not removed.
			o = new RiskSearchPane(ctrl, new MdRisk(), new MdRiskType());
			((RiskSearchPane)o).hideButtonRow(true);
			break;

		default:
			break;
		}

		((IAddRemove) o).refresh();
		return (IAddRemove) o;
	}
}
