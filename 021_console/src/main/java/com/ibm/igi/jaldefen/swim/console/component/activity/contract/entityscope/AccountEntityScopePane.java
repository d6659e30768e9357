/*
 * Extends the shared entity-scope pane for account configurations. The user picks a repository in
 * a select field and a scope from two tabs, remote and local. Each change copies the selected
 * repository, entity and scope into the MdAccountByActivity model and calls start to reload the
 * table. The constructor expects initEntityScopeRenderer to have run already, since it uses the
 * renderer that only that method assigns. It then builds the tab pane whose tab ids drive every
 * scope lookup. getSelectedBeans merges the model's local, remote and deletion lists for saving.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract.entityscope;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.contract.CfgEntityScopeBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.management.AccountTypeRender;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.EntityScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.listener.AccountEntityOrderListener;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.renderer.AccountEntityScopeCellRenderer;
import com.ibm.igi.jaldefen.swim.console.component.utility.AccountAttributeOverrideScope;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdAccountByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Image;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.List;

public class AccountEntityScopePane extends EntityScopePane {
	private static final long serialVersionUID = -3213497100550644181L;


	/**
	 * Action command given to the default-configuration button.
	 */
	private static final String EVENT_DEFAULT = "EVENT_DEFAULT"; //$NON-NLS-1$

	private AccountEntityScopeCellRenderer accountEntityScopeCellRenderer;

	/**
	 * Same object as imodel, cast once. Every handler writes the configuration, entity and scope
	 * into it before calling start.
	 */
	private MdAccountByActivity mdAccountByActivity;

	/**
	 * Each tab's id holds a scope name, and getSelectedtabScope turns that id back into a scope.
	 */
	private DynamicTabPane dTab;



	public AccountEntityScopePane(String title, Ctrl ct, PMTableColumns columns, IModel iModel) {
		super(title, ct, columns, iModel);
		super.setRepositoryLabel(Messages.getString("account.configuration")); //$NON-NLS-1$
		mdAccountByActivity = (MdAccountByActivity) imodel;
		// The renderer shares the model so its cells read the same account data the handlers
		// update.
		accountEntityScopeCellRenderer.setModel(mdAccountByActivity);
		openFilters();
		// Runs after the main screen exists, because eventTabChange inside it reads the selected
		// items of repository and entities.
		setTabScreen();
		removeNavigationRow();
}

	@Override
	protected BasicTableCellRenderer initEntityScopeRenderer() {
		// The order listener is created before the renderer because the renderer receives it as
		// its main action processor.
		mainActionProcessor = new AccountEntityOrderListener(this, (MdAccountByActivity) imodel);
		accountEntityScopeCellRenderer = new AccountEntityScopeCellRenderer(checkEventProcessor, mainActionProcessor,
				mainHelpActionProcessor);
		return accountEntityScopeCellRenderer;
	}

	@Override
	protected Component createMainScreen() {
		// Two columns filled in pairs: the entity label and selector, then the configuration row
		// and the import row. Column 1 takes the leftover width.
		layoutGrid = new Grid(2);
		layoutGrid.setSpacing(false);
		layoutGrid.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		layoutGrid.setColumnExpandRatio(1, 1.0F);
		labelName = new Label(Messages.getString("label.entityname")); //$NON-NLS-1$
		// The entity label and selector stay hidden. The listeners still read the selected entity
		// from the selector.
		labelName.setVisible(false);
		labelName.setWidthUndefined();
		labelName.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(labelName);

		entities = new SelectField(getEntityList());
		entities.setVisible(false);
		entities.addActionListener(new ActionListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {

			}
		});
		entities.setWidthOverride(new Extent(310, Extent.PX));
		entities.setStyleName("Default.SelectField"); //$NON-NLS-1$
		entities.setActionCommand("entity_select");
		entities.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = 2924835435444427267L;

			@Override
			public String getListCellRendererComponent(Object value) {
				CfgEntityScopeBean status = ((CfgEntityScopeBean) value);
				return status.getValue();
			}

		});

		layoutGrid.add(entities);

		// The clicked button's id is parsed as a scope. If parsing throws BackendException, the
		// model is left unchanged and nothing reloads. Only the default button uses this listener,
		// and its id is NONE's name. Clicking it therefore reloads with scope NONE whatever tab is
		// selected.
		final ActionListener checkboxListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Button b = ((Button) e.getSource());
				AccountAttributeOverrideScope a = AccountAttributeOverrideScope.NONE;
				try {
					a = AccountAttributeOverrideScope.get(b.getId());
				} catch (BackendException e1) {
					return;
				}
				mdAccountByActivity.setScope(a);
				PwdCfgBean accountConfiguration = (PwdCfgBean) repository.getSelectedItem();
				CfgEntityScopeBean entity = (CfgEntityScopeBean) entities.getSelectedItem();
				mdAccountByActivity.setAccountConfiguration(accountConfiguration);
				mdAccountByActivity.setEntity(entity);
				start(cfgActivity);

			}
		};

		// Unlike the default button, a repository change takes its scope from the selected tab.
		final ActionListener selectListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				PwdCfgBean accountConfiguration = (PwdCfgBean) repository.getSelectedItem();
				CfgEntityScopeBean entity = (CfgEntityScopeBean) entities.getSelectedItem();
				mdAccountByActivity.setAccountConfiguration(accountConfiguration);
				mdAccountByActivity.setEntity(entity);
				AccountAttributeOverrideScope a = getSelectedtabScope();
				mdAccountByActivity.setScope(a);
				start(cfgActivity);


			}
		};


		repository = new SelectField(getReporsitoryList());
		repository.setWidth(new Extent(250, Extent.PX));
		repository.setStyleName("Default.SelectField"); //$NON-NLS-1$
		// Repository entries are drawn by AccountTypeRender.
		repository.setCellRenderer(this.setEntityRenderer());
		repository.addActionListener(selectListener);

		Row rowConf = new Row();
		rowConf.setSizeUndefined();
		rowConf.setSpacing(true);
		rowConf.setMargin(new MarginInfo(false, true, false, false));
		labelCode = new Label(Messages.getString("label.repository")); //$NON-NLS-1$
		labelCode.setWidthUndefined();
		labelCode.setStyleName("display-label-bold"); //$NON-NLS-1$
		rowConf.add(labelCode);

		// The icon only carries a tooltip; no listener is attached.
		Image buttonInfo = new Image();
		buttonInfo.setIcon(Styles.IMG_DETAILS);
		buttonInfo.setStyleName("borderless v-button-borderless"); //$NON-NLS-1$
		buttonInfo.setEnabled(true);
		buttonInfo.setDescription(Messages.getString("account.message.configuration")); //$NON-NLS-1$
		rowConf.add(buttonInfo);

		rowConf.setComponentAlignment(labelCode, Alignment.MIDDLE_CENTER);
		rowConf.setComponentAlignment(buttonInfo, Alignment.BOTTOM_CENTER);

		layoutGrid.add(rowConf);

		buttonImport = createImportButton();

		// Import is enabled only when at least one repository is listed. For example, an empty
		// model returned after a lookup failure leaves it disabled.
		buttonImport.setEnabled(repository.getSize() > 0);

		importRow.setSpacing(true);
		importRow.add(repository);
		importRow.add(buttonImport);

		importRow.add(buttonImport);
		MarginInfo m = new MarginInfo(5);
		m.setMargins(false, true, false, false);
		importRow.setMargin(m);

		layoutGrid.add(importRow);

		Button buttonDefault = new Button(Messages.getString("account.default.configuration"));
		// NONE's name as the id lets checkboxListener resolve this button to scope NONE.
		buttonDefault.setId(AccountAttributeOverrideScope.NONE.getName());
		buttonDefault.setStyleName("Icon-Button-TextOnly"); //$NON-NLS-1$
		buttonDefault.setActionCommand(EVENT_DEFAULT);
		buttonDefault.addActionListener(checkboxListener);
		buttonDefault.setDescription(Messages.getString("account.default.configuration"));
		importRow.add(buttonDefault);

		repository.setSelectedIndex(0);
		return layoutGrid;
	}


	private void setTabScreen() {
		// Swaps the split's first component for the scope tab pane.
		VerticalSplitPanel split = super.getHideCmdRowSplit();
		Component fc = split.getFirstComponent();
		split.removeComponent(fc);

		TabSheet.SelectedTabChangeListener tabListener = new TabSheet.SelectedTabChangeListener() {
			private static final long serialVersionUID = 8953041281546036966L;

			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {

				eventTabChange();
			}
		};

		dTab = new DynamicTabPane(ctrl);
		dTab.setSizeFull();
		// The tabs hold empty rows because only their ids matter: tab 0 is given REMOTE's name and
		// tab 1 LOCAL's.
		dTab.add(new Row(), Messages.getString("account.remote.configuration"), ""); //$NON-NLS-1$
		dTab.add(new Row(), Messages.getString("account.local.configuration"), ""); //$NON-NLS-1$

		dTab.getTab(0).setId(AccountAttributeOverrideScope.REMOTE.getName());
		dTab.getTab(1).setId(AccountAttributeOverrideScope.LOCAL.getName());
		dTab.addSelectedTabChangeListener(tabListener);

		// Loads data once for the tab selected at creation, since the listener fires only on later
		// changes.
		eventTabChange();

		split.addComponent(dTab);
		split.setSplitPosition(40.0F, Sizeable.Unit.PIXELS);
		splitPane1.setHeight(100.0F, Sizeable.Unit.PIXELS);
		splitMain.setSplitPosition(70.0F, Sizeable.Unit.PIXELS);
	}

	@Override
	public Button createImportButton() {

		// Assigns the buttonImport field and returns that same button, which createMainScreen
		// stores again.
		buttonImport = new Button(Messages.getString("account.retrieve.configuration"));
		Button button = buttonImport;
		button.setStyleName("Icon-Button-TextOnly"); //$NON-NLS-1$
		button.setActionCommand("event_import"); //$NON-NLS-1$
		button.addActionListener(importActionProcessor);

		button.setDescription(Messages.getString("pane.button.entityscope.import.tooltip")); //$NON-NLS-1$
		return button;
	}

	@Override
	protected ListCellRenderer setEntityRenderer() {
		AccountTypeRender r = new AccountTypeRender();
		return r;
	}


	@Override
	protected DefaultListModel getEntityList() {
		// If the model lookup throws, a dialog is shown and the selector gets an empty list.
		List<CfgEntityScopeBean> repository = new ArrayList<>();
		try {
			repository = ((MdAccountByActivity) imodel).getListaEntityScopeData();
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
		return new DefaultListModel(repository.toArray());
	}

	@Override
	protected DefaultListModel getReporsitoryList() {
		BeanList<PwdCfgBean> accounts = new BeanList<PwdCfgBean>();
		try {
			// The lookup uses a new MdAccountByActivity, not imodel. On failure it returns an
			// empty model, which leaves import disabled.
			accounts = new MdAccountByActivity().findAccountScopeRepository();
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}
		PwdCfgBean ideasConf = getIdeasConfig();
		// The entry is removed only if PwdCfgBean's equality matches the bean built by
		// getIdeasConfig.
		accounts.remove(ideasConf);
		return new DefaultListModel(accounts.toArray());
	}

	/**
	 * Builds a bean with id 1 and name "Ideas", used only as the value to remove from the
	 * repository list.
	 */
	private PwdCfgBean getIdeasConfig() {
		PwdCfgBean ideasConf = new PwdCfgBean();
		ideasConf.setId(1L);
		ideasConf.setName("Ideas");
		return ideasConf;
	}

	@Override
	protected void eventImport(CfgEntityScopeBean entity) {
		// Uses the entity passed in rather than the selector's, together with the selected
		// repository and tab scope.
		PwdCfgBean accountConfiguration = (PwdCfgBean) repository.getSelectedItem();
		mdAccountByActivity.setAccountConfiguration(accountConfiguration);
		mdAccountByActivity.setEntity(entity);
		mdAccountByActivity.setScope(this.getSelectedtabScope());
		try {
			// If the master configuration cannot be initialised, a dialog is shown and the table
			// is not reloaded.
			mdAccountByActivity.initMasterConfiguration();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		start(cfgActivity);
	}

	/**
	 * Reloads the data for the scope of the selected tab.
	 */
	private void eventTabChange() {
		// Follows the same sequence as the repository listener: scope, configuration and entity
		// are set before start reloads.
		mdAccountByActivity.setScope(getSelectedtabScope());
		PwdCfgBean accountConfiguration = (PwdCfgBean) repository.getSelectedItem();
		CfgEntityScopeBean entity = (CfgEntityScopeBean) entities.getSelectedItem();
		mdAccountByActivity.setAccountConfiguration(accountConfiguration);
		mdAccountByActivity.setEntity(entity);
		start(cfgActivity);

	}

	@Override
	public void navigator_Select() {
		// NOOP
	}

	

	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	public void start(CfgActivityBean bean) {
		// Clears the table and then sets the localizedName column's visibility before the
		// superclass loads data. The column is hidden only while the LOCAL tab is selected and
		// shown otherwise. Nothing happens if imodel is null or the column does not exist.
		clear();
		if (imodel != null) {
			boolean hideColumns = false;
			com.vaadin.ui.Grid.Column c = getTableData().getColumn("localizedName");
			boolean localEnabled = AccountAttributeOverrideScope.LOCAL.equals(getSelectedtabScope());
			if (localEnabled && c != null)
				hideColumns = true;
			if (c != null)
				c.setHidden(hideColumns);
		}
		
		super.start(bean);
		

	}

	@Override
	protected void setEntityDetails() {
		// NOOP
	}

	private AccountAttributeOverrideScope getSelectedtabScope() {
		// Maps the selected tab's id to a scope. For example, tab 1 has LOCAL's name as its id and
		// yields LOCAL. A null id gives NONE. An id that fails to parse is logged and also gives
		// NONE.
		Component selectedTab = dTab.getSelectedTab();
		String id = dTab.getTab(selectedTab).getId();
		AccountAttributeOverrideScope a = AccountAttributeOverrideScope.NONE;
		if (id != null) {
			try {
				a = AccountAttributeOverrideScope.get(id);
			} catch (BackendException e1) {
				logger.error("Error finding the selected tab scope" + e1);
				return AccountAttributeOverrideScope.NONE;
			}
		}
		return a;

	}

	@Override
	public BeanList<FixedEntityScopeBean> getSelectedBeans() {
		// Collects local saves, then remote saves, then deletions, all in one list. Nothing is
		// removed if the same bean appears in more than one list.
		BeanList<FixedEntityScopeBean> local = mdAccountByActivity.getAllLocalEntitiesToSave();
		BeanList<FixedEntityScopeBean> remote = mdAccountByActivity.getAllRemoteEntitiesToSave();
		BeanList<FixedEntityScopeBean> delete = mdAccountByActivity.getToDelete();
		BeanList<FixedEntityScopeBean> reportFilters = new BeanList<>();
		reportFilters.addAll(local);
		reportFilters.addAll(remote);
		reportFilters.addAll(delete);
		return reportFilters;
	}
}
