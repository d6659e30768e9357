/*
 * Provides a search pane over entitlement beans, filtered by application, functionality type,
 * name, permission status and an optional hierarchy flag. The criteria widgets are built by
 * createMainScreen. Application and type are picked through popup panes, which store appBean and
 * typeBean and show their names in disabled text fields. Every button routes through one
 * ActionListener that dispatches on the command string, mostly by calling ctrl.execute with a
 * named command. start rebuilds a fresh EntitlementBean from the widgets on each search and hands
 * it to the superclass.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.activity;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile;
import com.ibm.igi.jaldefen.rpd.web.component.application.ApplicationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskProfilePaneRenderer;
import com.ibm.igi.jaldefen.rpd.web.component.type.FunTypeSearchPane;
import com.ibm.igi.jaldefen.rpd.web.model.MdApplication;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class TaskProfileSearchPane4CCS extends DefaultPMPaneTable<EntitlementBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
	private static String analyzed = Messages.getString("profili.sod.analyzed");
	private static String toAnalyze = Messages.getString("profili.sod.toanalyze");

	private static final String EVENT_ADD_PROFILE_BY_APP = "EVENT_ADD_PROFILE_BY_APP";
	private static final String EVENT_REMOVE_PROFILE_BY_APP = "EVENT_REMOVE_PROFILE_BY_APP";

	private static final String EVENT_MODIFY_SOD = "EVENT_MODIFY_SOD";

	private final String EVENT_POP_TYPE = "EVENT_POP_TYPE";
	private final String EVENT_POP_TYPE_CLEAN = "EVENT_POP_TYPE_CLEAN";

	private Grid layoutGrid;

	private TextField fieldNome;
	private Label lblSod;
	private SelectField sfSod;

	private final Ctrl ctrl;
	private CheckBox checkGerarchia;
	private Label lblHier;
	private final IProfile mdTaskProfile;

	private final Button addProfileByApp;
	private final Button removeProfileByApp;

	private TextField tfApplication;
	private TextField tfType;

	/**
	 * Search criteria bean; start replaces it on every search, so the value stored by init is not
	 * what the next search uses.
	 */
	private EntitlementBean profiliRicerca;
	/**
	 * Null means no functionality-type filter; set by the type popup's OK and cleared by
	 * EVENT_POP_TYPE_CLEAN.
	 */
	private FunctionalityTypeBean typeBean = null;

	/**
	 * Null means no application filter; EVENT_ADD_PROFILE_BY_APP refuses to run while it is null.
	 */
	private ApplicationBean appBean = null;

	/**
	 * The constructor overwrites this default before createMainScreen runs, so the status row and
	 * the STATE column follow the constructor argument.
	 */
	private boolean sodFilter = true;

	/**
	 * Created disabled and hidden; navigator_Select toggles its enabled state from the current
	 * selection.
	 */
	private final Button modifySOD;


	/**
	 * Builds a two-column grid of label/control pairs where only column 1 stretches; it reads
	 * sodFilter, so it must run after the constructor has assigned that field.
	 */
	private Component createMainScreen() {
		layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1);
		final Label applicazione = new Label(Messages
				.getString("profili.ricerca.applicazione"));
		applicazione.setStyleName("display-label-bold");
		applicazione.setWidth("150px"); 
		layoutGrid.add(applicazione);
		final Row r = new Row();
		r.setWidth("100%"); 
		r.setSpacing(true); 
		this.tfApplication = new TextField();
		this.tfApplication.setStyleName("Default.TextField");
		this.tfApplication.setWidth(new Extent(100, Extent.PERCENT));
		// Not editable, so the application can only be set through the popup or setApplication.
		this.tfApplication.setEnabled(false);
		r.add(tfApplication);
		r.setExpandRatio(this.tfApplication, 1.0f);
		btnPopAppl = new Button();
		btnPopAppl.setStyleName("borderless v-button-borderless");
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setDescription(Messages
				.getString("button.tooltip.setapplication"));
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setEnabled(true);
		r.add(btnPopAppl);
		this.layoutGrid.add(r);
		final Label tipoFunzionalita = new Label(Messages
				.getString("profili.ricerca.tipoFunzionalita"));
		tipoFunzionalita.setStyleName("display-label-bold");
		tipoFunzionalita.setWidth("150px"); 
		this.layoutGrid.add(tipoFunzionalita);
		final Row typeRow = new Row();
		typeRow.setWidth("100%"); 
		typeRow.setSpacing(true); 
		this.tfType = new TextField();
		this.tfType.setStyleName("Default.TextField");
		this.tfType.setWidth(new Extent(100, Extent.PERCENT));
		this.tfType.setEnabled(false);
		typeRow.add(tfType);
		typeRow.setExpandRatio(this.tfType, 1.0f);
		btnPopType = new Button();
		btnPopType.setStyleName("borderless v-button-borderless");
		btnPopType.setActionCommand(EVENT_POP_TYPE);
		btnPopType.addActionListener(mainActionProcessor);
		btnPopType.setEnabled(true);
		btnPopType.setDescription(Messages
				.getString("button.tooltip.setprofiletype"));
		btnPopType.setIcon(Styles.IMG_SEARCH_VAADIN);
		typeRow.add(btnPopType);
		this.layoutGrid.add(typeRow);
		final Label lblNome = new Label(Messages.getString("profili.ricerca.nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidth("150px"); 
		this.layoutGrid.add(lblNome);
		this.fieldNome = new TextField();
		this.fieldNome.setStyleName("Default.TextField");
		this.fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		this.layoutGrid.add(this.fieldNome);
		// Created even when sodFilter is false because start reads its selection unconditionally.
		this.sfSod = new SelectField();
		if (sodFilter) {
			this.lblSod = new Label(Messages.getString("permission.status"));
			this.lblSod.setStyleName("display-label-bold");
			this.lblSod.setWidth("150px"); 
			this.layoutGrid.add(this.lblSod);
			this.sfSod.setModel(getStatusList());
			this.sfSod.setStyleName("Default.SelectField");
			// Index 0 is the blank entry added by getStatusList, so by default no status is
			// filtered.
			this.sfSod.setSelectedIndex(0);
			this.layoutGrid.add(this.sfSod);
		}
		// Blank placeholder that fills the label column so the checkbox lands in the second
		// column; both stay hidden until enableHier.
		lblHier = new Label("   ");
		lblHier.setStyleName("display-label-bold");
		lblHier.setWidth("150px"); 
		this.layoutGrid.add(lblHier);
		this.checkGerarchia = new CheckBox(Messages.getString("gerarchia"));
		this.checkGerarchia.setStyleName("display-label-bold");
		this.layoutGrid.add(this.checkGerarchia);
		this.lblHier.setVisible(false);
		this.checkGerarchia.setVisible(false);
		return this.layoutGrid;
	}

	/**
	 * Produces one localized label per PermissionStatus in enum order, with a blank entry in
	 * front; with three statuses the model holds four items and index 0 is "". start maps the
	 * chosen label back to a code by rebuilding the same "permission.status." + code key, so both
	 * places must build the key the same way.
	 */
	private DefaultListModel getStatusList() {
		final List<String> list = new ArrayList<>();
		for (int i = 0; i < PermissionStatus.values().length; i++) {
			list.add(Messages.getCommonString("permission.status."
					+ PermissionStatus.values()[i].getCode()));
		}
		// Inserting at 0 shifts every status label down by one position.
		list.add(0, "");
		return new DefaultListModel(list.toArray());
	}

	public void enableHier() {
		lblHier.setVisible(true);
		checkGerarchia.setVisible(true);
	}

	/**
	 * Initialized as a field, so it already exists when the constructor body attaches it to
	 * buttons. Each branch returns, so at most one action runs per event; "ricerca", "cancella"
	 * and "aggiungi" are not set as commands by any button created here.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(final ActionListener.ActionEvent e) {
			final String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				TaskProfileSearchPane4CCS.this.start(null);
				return;
			}
			if (command.equals("cancella")) {
				TaskProfileSearchPane4CCS.this.ctrl
						.execute("RicercaProfiliPane_Remove");
				return;
			}
			if (command.equals("aggiungi")) {
				TaskProfileSearchPane4CCS.this.ctrl.execute("RicercaProfiliPane_Add");
				return;
			}
			if (command.equals(EVENT_REMOVE_PROFILE_BY_APP)) {
				TaskProfileSearchPane4CCS.this.ctrl
						.execute("RicercaProfiliPane_RemoveByApp");
				return;
			}
			if (command.equals(EVENT_ADD_PROFILE_BY_APP)) {
				// Adding by application needs a chosen application, so a message is shown instead
				// of running the command.
				if (TaskProfileSearchPane4CCS.this.appBean == null) {
					Util.showMessageDialog(Messages
							.getString("applicazione.notSelected"));
					return;
				}
				TaskProfileSearchPane4CCS.this.ctrl.execute("RicercaProfiliPane_AddByApp");
				return;
			}

			// The popup pane has add and remove disabled and serves only to pick one application.
			if (command.equals(EVENT_POP_APPL)) {
				final ApplicationSearchPane aP = new ApplicationSearchPane(
						TaskProfileSearchPane4CCS.this.ctrl, new MdApplication());
				aP.disabilitaRemove();
				aP.disabilitaAdd();
				aP.refresh();
				final MD2 pop = new MD2(Messages
						.getString("applicazione.popup.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
					@Override
					public void OK() {
						TaskProfileSearchPane4CCS.this.appBean = (ApplicationBean) aP
								.getSelectedBean();
						// The text field is updated only when a bean was actually selected.
						if (TaskProfileSearchPane4CCS.this.appBean != null) {
							TaskProfileSearchPane4CCS.this.tfApplication
									.setText((String) aP.getSelectedBean()
											.getAttribute("NAME"));
						}
						this.setVisible(false);
					}

					@Override
					public void KO() {
						this.setVisible(false);
					}
				};
				pop.setHeight(500);
				pop.setWidth(500);
				pop.show();
				return;
			}
			if (command.equals(EVENT_POP_CLEAN)) {
				TaskProfileSearchPane4CCS.this.appBean = null;
				TaskProfileSearchPane4CCS.this.tfApplication.setText("");
				return;
			}
			if (command.equals(EVENT_POP_TYPE)) {
				final ArrayList<String> list = new ArrayList<>();
				list.add("NAME"); 
				list.add("DESCRIPTION"); 
				final FunTypeSearchPane ricercaPane = new FunTypeSearchPane(
						TaskProfileSearchPane4CCS.this.ctrl);
				ricercaPane.init(new FunctionalityTypeBean());
				ricercaPane.refresh();
				final MD2 pop = new MD2(Messages
						.getString("funzionalita.tipo.popup.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ricercaPane) {
					@Override
					public void OK() {
						TaskProfileSearchPane4CCS.this.typeBean = (FunctionalityTypeBean) ricercaPane
								.getSelectedBean();
						if (TaskProfileSearchPane4CCS.this.typeBean != null) {
							TaskProfileSearchPane4CCS.this.tfType
									.setText(TaskProfileSearchPane4CCS.this.typeBean.getName());
						}
						this.setVisible(false);
					}

					@Override
					public void KO() {
						this.setVisible(false);
					}
				};
				pop.setHeight(500);
				pop.setWidth(500);
				pop.show();
				return;
			}
			if (command.equals(EVENT_POP_TYPE_CLEAN)) {
				TaskProfileSearchPane4CCS.this.typeBean = null;
				TaskProfileSearchPane4CCS.this.tfType.setText("");
				return;
			}

			// Changing status is refused as soon as any selected entitlement is in the TBD status;
			// otherwise the controller command runs.
			if (command.equals(EVENT_MODIFY_SOD)) {
				final BeanList<EntitlementBean> bl = getSelectedBeans();
				for (final EntitlementBean entSel : bl) {
					if (entSel.getState().intValue() == PermissionStatus.TBD
							.getCode()) {
						Util.showMessageDialog(Messages
								.getString("profili.sod.no.toanalyze"));
						return;
					}
				}
				TaskProfileSearchPane4CCS.this.ctrl.execute("ProfiliPane_ChangeSod");
			}
		}
	};
	private Button btnPopAppl;
	private Button btnPopType;

	/**
	 * Order matters: the buttons and the bottom row are set up first, then the criteria grid, then
	 * the table model. The grid height comes from its component count; with sodFilter true there
	 * are ten components, giving an extent of 130, and without it eight, giving 104.
	 */
	public TaskProfileSearchPane4CCS(final Ctrl ctrl, final IModel mdProfili, final boolean sodFilter,
			final EnvironmentBean envBean) {
		super(mdProfili);
		this.mdTaskProfile = (IProfile) mdProfili;
		this.ctrl = ctrl;
		this.sodFilter = sodFilter;
		modifySOD = new Button();
		modifySOD.setActionCommand(EVENT_MODIFY_SOD);

		modifySOD.addActionListener(mainActionProcessor);
		modifySOD.setDescription(Messages
				.getString("button.manage.permission.tooltip"));
		modifySOD.setText(Messages.getString("button.manage.permission.text"));
		// Starting disabled also hides the button through the check just below.
		modifySOD.setEnabled(false);

		if (!modifySOD.isEnabled()) {
			modifySOD.setVisible(false);
		}

		this.addProfileByApp = new Button();
		addProfileByApp.setActionCommand(EVENT_ADD_PROFILE_BY_APP);
		addProfileByApp.addActionListener(mainActionProcessor);
		addProfileByApp.setDescription(Messages
				.getString("button.tooltip.taskprofiles.addprofilebyapp"));
		addProfileByApp.setText(Messages
				.getString("button.text.taskprofiles.addprofilebyapp"));

		this.removeProfileByApp = new Button();
		removeProfileByApp.setActionCommand(EVENT_REMOVE_PROFILE_BY_APP);
		removeProfileByApp.addActionListener(mainActionProcessor);
		removeProfileByApp.setDescription(Messages
				.getString("button.tooltip.taskprofiles.removeprofilebyapp"));
		removeProfileByApp.setText(Messages
				.getString("button.text.taskprofiles.removeprofilebyapp"));
		setBottonRow(mainActionProcessor, 50, true);
		setMainScreen(createMainScreen(), new Extent(
				layoutGrid.getComponentCount() * 13));

		// STATE appears first, and only when the status filter is enabled; the other three columns
		// are always present.
		final List<Object> colTable = new ArrayList<>();
		if (this.sodFilter) {
			colTable.add("STATE");
		}
		colTable.add("NAME");
		colTable.add("FUNCTIONALITYTYPE_NAME"); 
		colTable.add("APPLICATION_NAME"); 

		setSuffisso("table.header.entitlement.");
		final IdeasTableModel tabModel = new IdeasTableModel(colTable, null, null);
		setTable(tabModel, new TaskProfilePaneRenderer(), null);
	}

	/**
	 * Enables modifySOD only when at least one row is selected, then forwards the selection to the
	 * controller.
	 */
	public void navigator_Select() {
		final BeanList<?> bl = getSelectedBeans();
		if (bl != null && bl.size() > 0) {
			modifySOD.setEnabled(true);
		} else {
			modifySOD.setEnabled(false);
		}
		this.ctrl.execute("ProfiliPane_Select");
	}

	@Override
	public void init(final AbstractBean ab) {
		this.profiliRicerca = (EntitlementBean) ab;
	}

	/**
	 * Reruns the search from the current widget values.
	 */
	@Override
	public void refresh() {
		start(null);
	}

	/**
	 * initialBean is ignored; the criteria come entirely from the widgets, and the entitlement
	 * type is always fixed to 1.
	 */
	@Override
	public void start(final EntitlementBean initialBean) {
		this.profiliRicerca = new EntitlementBean();
		this.profiliRicerca.setType(1L);

		// A null or empty name means no name filter; any other name is normalized before use.
		if (this.fieldNome.getText() != null
				&& !this.fieldNome.getText().equals("")) {
			this.profiliRicerca.setName(normalizedString(this.fieldNome.getText()));
		} else {
			this.profiliRicerca.setName(null);
		}
		// The application name is copied along with the id only when an application is chosen.
		if (this.appBean != null) {
			this.profiliRicerca.setApplication_id(this.appBean.getId());
			this.profiliRicerca.setApplication_name(this.appBean.getName());
		} else {
			this.profiliRicerca.setApplication_id(null);
		}
		if (this.typeBean != null) {
			this.profiliRicerca.setFunctionalityType_id(this.typeBean.getId());

		} else {
			this.profiliRicerca.setFunctionalityType_id(null);
		}

		// Compares the selected label case-insensitively with each status label and stores the
		// matching code. The blank entry matches none, so state is left unset; if two labels were
		// equal, the later status would win.
		final String status = (String) this.sfSod.getSelectedItem();
		for (int i = 0; i < PermissionStatus.values().length; i++) {
			if (status != null
					&& status.equalsIgnoreCase(Messages
							.getCommonString("permission.status"
									+ "."
									+ PermissionStatus.values()[i]
											.getCode()))) {
				this.profiliRicerca.setState(PermissionStatus.values()[i]
						.getCode());
			}
		}

		// The hierarchy flag is pushed into the model before super.start, so the search sees the
		// current checkbox state.
		if (this.checkGerarchia.isSelected()) {
			this.mdTaskProfile.setHierarchy(true);
		} else {
			this.mdTaskProfile.setHierarchy(false);
		}
		super.start(this.profiliRicerca);
	}

	public AbstractBean getSelectedApplication() {
		return this.appBean;
	}

	/**
	 * Removes the button from the right-hand row and then re-runs controlloBottoni on the
	 * remaining buttons.
	 */
	public void removeRemoveApplication() {
		this.rightButtonRow.remove(removeProfileByApp);
		controlloBottoni();
	}

	public void removeAddApplication() {
		this.rightButtonRow.remove(addProfileByApp);
		controlloBottoni();
	}

	public void removeManageProfile() {
		this.rightButtonRow.remove(modifySOD);
		controlloBottoni();
	}

	/**
	 * Unlike removeManageProfile, this goes through removeButton rather than editing
	 * rightButtonRow directly.
	 */
	public void removeModifySodButton() {
		this.removeButton(modifySOD);
		this.controlloBottoni();
	}

	/**
	 * Locks the pane to one application: aB must be non-null, since its name is read at once, and
	 * both popup buttons are disabled. Only the type text changes here; typeBean, and therefore
	 * the type filter used by start, is left as it was.
	 */
	public void setApplication(final ApplicationBean aB) {
		this.appBean = aB;
		this.tfApplication.setText(this.appBean.getName());
		btnPopAppl.setEnabled(false);
		this.tfType.setText("SAP_AUTHORIZATION");  //$NON-NLS-1$
		btnPopType.setEnabled(false);
	}

	public boolean isInHierSelected() {
		return this.checkGerarchia.isSelected();
	}

}
