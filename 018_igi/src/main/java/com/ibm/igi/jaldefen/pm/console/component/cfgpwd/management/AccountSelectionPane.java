/*
 * Shows a drop-down of password configurations above an area that the caller fills through
 * setBottomPane, and keeps an AccountBean that follows the chosen configuration. Each refresh and
 * each selection change rebuilds that bean and then runs the controller command
 * AccountDetailPane_selection, so the linked detail view can read the new state through
 * getAccountBean. The save and cancel buttons are hidden.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.management;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class AccountSelectionPane extends DefaultDetailPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -948564113653687670L;

	private final String EVENT_SELECT_ACCOUNT = "EVENT_SELECT_ACCOUNT";

	/**
	 * This is the current account state. init sets it, initCurrentConfiguration replaces or clears
	 * it, and the controller reads it through getAccountBean.
	 */
	private AccountBean accountBean;

	private SelectField selectAccount;

	private TwoHorizontalPane mainLayout;

	private Label labelMessage;
	
	private final Ctrl ctrl;

	public AccountSelectionPane(Ctrl ctrl, boolean isEditable) {
		super(isEditable);
		this.ctrl=ctrl;
		this.isEditable = isEditable;
		// mainActionProcessor is an instance field, so it is already set when the constructor body
		// runs and can be passed in here.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createMainScreen());
		this.setSaveButtonVisible(false);
		this.setCancelButtonVisible(false);
	}

	private Component createMainScreen() {
		
		Label labelAccount = new Label(Messages.getString("account.configuration"));
		labelAccount.setStyleName("display-label-bold");

		selectAccount = new SelectField();
		selectAccount.setWidth(250, Unit.PIXELS);
		selectAccount.setCellRenderer(new AccountTypeRender());
		selectAccount.setStyleName("Default.SelectField");
		selectAccount.setActionCommand(EVENT_SELECT_ACCOUNT);
		selectAccount.addActionListener(mainActionProcessor);
		selectAccount.setEnabled(true);
		selectAccount.setTextInputAllowed(false);

		labelMessage = new Label();
		labelMessage.setStyleName(Styles.COLOR_ORANGE_STR);

		Grid g = new Grid(3, 1);
		g.setSpacing(true);
		g.setColumnExpandRatio(0, 1);
		g.setColumnExpandRatio(1, 1);

		g.add(labelAccount);
		g.add(selectAccount);
		g.add(labelMessage);

		g.setComponentAlignment(labelMessage, Alignment.MIDDLE_CENTER);
		g.setComponentAlignment(labelAccount, Alignment.MIDDLE_CENTER);
		g.setComponentAlignment(selectAccount, Alignment.MIDDLE_LEFT);

		AssignListenerUtil.addListeners(g);

		mainLayout = new TwoHorizontalPane();
		mainLayout.setSeparatorPosition(new Extent(6, Unit.PERCENTAGE));
		mainLayout.setSeparatorVisible(false);
		mainLayout.setTopPane(g);
		mainLayout.setSizeFull();

		return mainLayout;
	}

	public Component getBottomPane() {
		return mainLayout.getBottomPane();
	}

	public void setBottomPane(Component compo) {
		mainLayout.setBottomPane(compo);
	}

	public void setMessage(String message) {
		labelMessage.setText(message);
	}

	/**
	 * Loads every configuration from ModPwdCfg in one find call with a page size of 10000, drops
	 * the built-in entry, and builds the model through SortList. If the result is empty, the model
	 * gets one bean with an empty name. If the lookup fails, a message dialog is shown and null is
	 * returned, and refresh passes that null straight to setModel.
	 */
	protected DefaultListModel getDefaultListModel() {
		ArrayList<Object> hashAccounts = new ArrayList<Object>();
		Paging paging= new Paging();
		paging.setPageSize(10000);

		IModel model = new ModPwdCfg();

		BeanList<PwdCfgBean> lista;
		try {
			lista = (BeanList<PwdCfgBean>) model.find(null,paging);
		} catch (ExceptionConsole e) {
			Util.showMessageDialog(Messages.getString("cfg.notFound"));
			return null;
		}

		String tipi[] = new String[0];
		if (lista.isEmpty()) {
			tipi = new String[1];
			tipi[0] = "";
			PwdCfgBean bean = new PwdCfgBean();
			bean.setName("");
			hashAccounts.add(bean);
		} else {

			// leave out the built-in configuration (id 1)
			PwdCfgBean pwdBean =new PwdCfgBean();
			pwdBean.setId(1L);
			pwdBean.setName("Ideas");
			// The removal depends on PwdCfgBean equality with this probe bean. The array is sized
			// only after the removal, so it matches the loop below.
			lista.remove(pwdBean);
			tipi = new String[lista.size()];

			int i = 0;
			for(PwdCfgBean pwdCfgBean:lista)   {
				tipi[i++] = pwdCfgBean.getName();
				hashAccounts.add(pwdCfgBean);}
		}
		// SortList gets the names and the beans at matching positions, so tipi[i] is the name of
		// the i-th bean. The model is built from its reordered bean list.
		SortList sL = new SortList(tipi, hashAccounts);
		hashAccounts = sL.getListOrd();
		tipi = sL.getKeyOrd();
		return new DefaultListModel(sL.getListOrd());
	}

	@Override
	public void init(AbstractBean aB) {
		if (aB != null) {
			accountBean = AccountBean.class.cast(aB);
		}
	}

	@Override
	public void refresh() {
		selectAccount.setModel(getDefaultListModel());
		
		// An account passed to init fixes the configuration. The drop-down is disabled, and its
		// selection is a bean rebuilt from the account's stored id, name and description.
		if (accountBean != null) {
			selectAccount.setEnabled(false);
			selectAccount.setSelectedItem(getPwdConfiguration(accountBean), true);
			ctrl.execute("AccountDetailPane_selection");
		} else {
			// With no account, the drop-down starts empty. initCurrentConfiguration then clears
			// accountBean from that empty selection before the controller command runs.
			selectAccount.setNullSelectionAllowed(true);
			selectAccount.setNullSelectionItemId(null);
			selectAccount.setSelectedItem(null, true);
			initCurrentConfiguration();
			ctrl.execute("AccountDetailPane_selection");
		}
	}
	
	@Override
	public void clear() {
	}

	@Override
	public void setViewMode() {
	}

	protected ActionListener mainActionProcessor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals(EVENT_SELECT_ACCOUNT)) {
				// Any earlier message is cleared before the new choice is handled, so old text
				// does not stay next to a different configuration.
				labelMessage.setText(null);
				initCurrentConfiguration();
				ctrl.execute("AccountDetailPane_selection");
			}
		}
	};

	@SuppressWarnings("unchecked")
	private void initCurrentConfiguration() {
		PwdCfgBean pwdCfgBean = PwdCfgBean.class.cast(selectAccount.getSelectedItem());

		if (pwdCfgBean == null) {
			accountBean = null;
		} else if (accountBean == null || !accountBean.getPwdcfg_id().equals(pwdCfgBean.getId())) {
			selectAccount.setNullSelectionAllowed(false);

			accountBean = new AccountBean();
			accountBean.setPwdcfg_id(pwdCfgBean.getId());
			accountBean.setPwdcfg_name((String)pwdCfgBean.getAttribute("name"));
			accountBean.setPwdcfg_description((String)pwdCfgBean.getAttribute("description"));
		}
	}

	public AccountBean getAccountBean() {
		return accountBean;
	}
	
	@SuppressWarnings("unchecked")
	private PwdCfgBean getPwdConfiguration(AccountBean accountBean) {
		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setId(accountBean.getPwdcfg_id());
		pwdCfgBean.setAttribute("name",accountBean.getPwdcfg_name());
		pwdCfgBean.setAttribute("description",accountBean.getPwdcfg_description());
		return pwdCfgBean;
	}

	@Override
	public AbstractBean getModifiedBean() {
		return new AbstractBean();
	}
}
