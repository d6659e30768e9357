/*
 * Builds a two-tab view of connector failures inside a given content pane: one tab for
 * read-account failures and one for read-permission failures. Each tab pairs a model and a pane,
 * both initialised with the same connector bean, and uses HR-specific titles when the connector's
 * getIsUser() equals 1. From each tab the user can open an error-details popup or confirm a
 * re-execute-all, which resets that kind of failure through the model and refreshes the pane. The
 * constructor must compute isHRConnector before building the tabs, because the add methods read
 * it.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.IBReconDeltaBean;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ConnectorFailureReadAccountPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ConnectorFailureReadPermissionPane;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnectorFailureReadAccount;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnectorFailureReadPermission;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD3;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

public class CtrlConnectorFailure extends Ctrl
{
	//
	// java serial version
	//
	private static final long serialVersionUID = 5709330682304360266L;

	// ------- Fields
	private Layout component;

	private MdConnectorFailureReadAccount mdConnectorFailureReadAccount;
	private MdConnectorFailureReadPermission mdConnectorFailureReadPermission;

	private ConnectorFailureReadAccountPane connectorFailureReadAccountPane;
	private ConnectorFailureReadPermissionPane connectorFailureReadPermissionPane;
	/**
	 * Tab container shared by both panes; the RowFailure_ methods switch its active tab by id.
	 */
	private DefaultTabPaneAuth connectorFailureTabPane;

	private ConnectorBean connectorBean;
	/**
	 * Cached once in the constructor; it only chooses tab titles.
	 */
	private boolean isHRConnector;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * @param component
	 *            : content pane for this tabs
	 * @param selectedBean
	 *            : selected connector, may be null
	 */
	public CtrlConnectorFailure(ContentPane component, ConnectorBean selectedBean)
	{
		this.component = component;
		this.connectorBean = selectedBean;
		// Must run before initFailureTabs, since the tab titles depend on this flag.
		this.isHRConnector = isHRConnector();

		connectorFailureTabPane = initFailureTabs();
		// Replaces whatever the content pane held with the failure tabs.
		this.component.removeAllComponents();
		this.component.addComponent(connectorFailureTabPane);
	}

	/**
	 * @return the DefaultTabPaneAuth with the various Failure Panes
	 */
	private DefaultTabPaneAuth initFailureTabs()
	{
		// Assigns the field directly; the constructor assigns the same object again from the
		// return value.
		connectorFailureTabPane = new DefaultTabPaneAuth(this);
		connectorFailureTabPane.setSizeFull();

		// -----------------------
		// TAB FAILURE: READ ACCOUNT
		addReadAccountPane(connectorFailureTabPane);

		// -----------------------
		// TAB FAILURE: READ PERMISSION
		addReadPermissionPane(connectorFailureTabPane);

		// Index 0 is the read-account tab, since it is added first.
		connectorFailureTabPane.setActiveTabIndex(0);
		connectorFailureTabPane.setEnabled(true);
		return connectorFailureTabPane;
	}

	private void addReadAccountPane(DefaultTabPaneAuth failureTabPane)
	{
		mdConnectorFailureReadAccount = new MdConnectorFailureReadAccount();
		mdConnectorFailureReadAccount.init(connectorBean);
		connectorFailureReadAccountPane = new ConnectorFailureReadAccountPane(this, mdConnectorFailureReadAccount, connectorBean);

		// The id readAccountTab is what RowFailure_ReadAccount searches for, and the action name
		// passed to addTab matches that method.
		AuthTab readAccount = new AuthTab("readAccountTab");
		if (isHRConnector)
			failureTabPane.addTab(Messages.getString("connector.failure.readAccount.pane.hrtitle"), readAccount, "RowFailure_ReadAccount");
		else
			failureTabPane.addTab(Messages.getString("connector.failure.readAccount.pane.title"), readAccount, "RowFailure_ReadAccount");

		// Because the count already includes the tab just added, count minus one is that tab's
		// index: 0 here, then 1 for the permission tab.
		failureTabPane.setTabPane(connectorFailureReadAccountPane, failureTabPane.getComponentCount() - 1);
	}

	/*
	 * Activates the read account tab
	 */
	public void RowFailure_ReadAccount()
	{
		// Finds the tab by id instead of by a fixed index, casting each component to AuthTab. If
		// no id matches, the active tab stays as it was.
		for (int i = 0; i < connectorFailureTabPane.getComponentCount(); i++)
		{
			String testComponent = ((AuthTab) connectorFailureTabPane.getComponent(i)).getMyId();
			if (testComponent != null && testComponent.equals("readAccountTab"))
				connectorFailureTabPane.setActiveTabIndex(i);
		}
	}

	private void addReadPermissionPane(DefaultTabPaneAuth failureTabPane)
	{
		mdConnectorFailureReadPermission = new MdConnectorFailureReadPermission();
		mdConnectorFailureReadPermission.init(connectorBean);
		connectorFailureReadPermissionPane = new ConnectorFailureReadPermissionPane(this, mdConnectorFailureReadPermission, connectorBean);

		AuthTab readPermission = new AuthTab("readPermissionTab");
		if (isHRConnector)
			failureTabPane.addTab(Messages.getString("connector.failure.readPermission.pane.hrtitle"), readPermission, "RowFailure_ReadPermission");
		else
			failureTabPane.addTab(Messages.getString("connector.failure.readPermission.pane.title"), readPermission, "RowFailure_ReadPermission");

		failureTabPane.setTabPane(connectorFailureReadPermissionPane, failureTabPane.getComponentCount() - 1);
	}

	/*
	 * Activates the read permission tab
	 */
	public void RowFailure_ReadPermission()
	{
		// Same id search as RowFailure_ReadAccount, but for readPermissionTab.
		for (int i = 0; i < connectorFailureTabPane.getComponentCount(); i++)
		{
			String testComponent = ((AuthTab) connectorFailureTabPane.getComponent(i)).getMyId();
			if (testComponent != null && testComponent.equals("readPermissionTab"))
				connectorFailureTabPane.setActiveTabIndex(i);
		}
	}

	public void connectorFailureReadAccount_ErrorDetails()
	{
		// Casts through Object to reach IBReconDeltaBean; with no row selected, a message is shown
		// and nothing is fetched.
		IBReconDeltaBean deltaBean = (IBReconDeltaBean) (Object) connectorFailureReadAccountPane.getSelectedBean();
		if (deltaBean == null)
		{
			Util.showMessageDialog(Messages.getString("connector.failure.beanNull"));
			return;
		}

		try
		{
			String trace = mdConnectorFailureReadAccount.getErrorDetails(connectorBean, deltaBean);
			// The stored trace uses ";;;" as a line separator. For example, "a;;;b" is shown as
			// two lines; a null trace is passed to the text area unchanged.
			if (trace != null && !trace.isEmpty())
				trace = trace.replace(";;;", "\n");

			TextArea ta = new TextArea();
			ta.setSizeFull();
			ta.setHeight("350");
			ta.setWordWrap(true);
			ta.setValue(trace);
			ta.setStyleName("Default.TextArea");
			ta.setEditable(false);
			// Close-only popup of 800 by 500 that cannot be resized; the permission variant is 650
			// wide.
			MD3 md = new MD3(Messages.getString("connector.failure.button.errorDetails.title"), MD3.POPUP_TYPE.TYPE_CLOSE, null, null);
			md.setPanel(ta, null, 0, 0);
			md.setWidth(800);
			md.setHeight(500);
			md.setResizableOverride(false);
			md.show();
		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
		}
	}

	public void connectorFailureReadAccount_ReexecuteAll()
	{
		// The confirm dialog is tied to the prefix connectorFailureReadAccount_ReexecuteAll,
		// answered by the _OK and _KO methods below.
		Util.showConfirmMessage(Messages.getString("connector.failure.button.reExecuteAll.title"), Messages.getString("connector.failure.button.reExecuteAll.warning"), "connectorFailureReadAccount_ReexecuteAll", 6, this);
	}

	public void connectorFailureReadAccount_ReexecuteAll_OK()
	{
		try
		{
			// Resets the account failures through the model, then reloads the pane. If the reset
			// throws, the refresh is skipped and the error is shown.
			mdConnectorFailureReadAccount.resetAccountFailure(connectorBean);
			connectorFailureReadAccountPane.refresh();
		}
		catch (Exception e)
		{
			Util.showExceptionDialog(e);
		}
	}

	public void connectorFailureReadAccount_ReexecuteAll_KO()
	{
		// Nothing to do
	}

	public void connectorFailureReadPermission_ErrorDetails()
	{
		IBReconDeltaBean deltaBean = (IBReconDeltaBean) (Object) connectorFailureReadPermissionPane.getSelectedBean();
		if (deltaBean == null)
		{
			Util.showMessageDialog(Messages.getString("connector.failure.beanNull"));
			return;
		}
		try
		{
			String trace = mdConnectorFailureReadPermission.getErrorDetails(connectorBean, deltaBean);
			if (trace != null && !trace.isEmpty())
				trace = trace.replace(";;;", "\n");

			TextArea ta = new TextArea();
			ta.setSizeFull();
			ta.setHeight("350");
			ta.setWordWrap(true);
			ta.setValue(trace);
			ta.setStyleName("Default.TextArea");
			ta.setEditable(false);
			MD3 md = new MD3(Messages.getString("connector.failure.button.errorDetails.title"), MD3.POPUP_TYPE.TYPE_CLOSE, null, null);
			md.setPanel(ta, null, 0, 0);
			md.setWidth(650);
			md.setHeight(500);
			md.setResizableOverride(false);
			md.show();
		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
		}

	}

	public void connectorFailureReadPermission_ReexecuteAll()
	{
		Util.showConfirmMessage(Messages.getString("connector.failure.button.reExecuteAll.title"), Messages.getString("connector.failure.button.reExecuteAll.warning"), "connectorFailureReadPermission_ReexecuteAll", 6, this);
	}

	public void connectorFailureReadPermission_ReexecuteAll_OK()
	{
		try
		{
			// Same as the account case, but resets permission failures.
			mdConnectorFailureReadPermission.resetPermissionFailure(connectorBean);
			connectorFailureReadPermissionPane.refresh();
		}
		catch (Exception e)
		{
			Util.showExceptionDialog(e);
		}
	}

	public void connectorFailureReadPermission_ReexecuteAll_KO()
	{
		// Nothing to do
	}

	private boolean isHRConnector()
	{
		if (connectorBean == null)
			return false;

		// HR only when getIsUser() is exactly 1; any other value, or a null bean, gives false.
		if (connectorBean.getIsUser() == (long) 1)
			return true;
		return false;
	}

	public void clear()
	{
		// Both panes are built in the constructor, so this calls them without null checks.
		connectorFailureReadAccountPane.clear();
		connectorFailureReadPermissionPane.clear();
	}
}
