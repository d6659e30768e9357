/*
 * Drives the access risk controls console through Karibu-Testing's mocked Vaadin, with no browser
 * or server. open() signs in at the desk, puts the internal token and realms into a mock HTTP
 * session and has MockVaadin build the console from a servlet. Each test calls Store.reset()
 * before open(), and @AfterEach tears the UI down. Helpers click buttons by action command, pick
 * rows by their name attribute, run Actions-menu items, and read and close dialogs. Assertions
 * check both what the screens list and what the Store and RiskControlsServices hold afterwards,
 * including the jobs the console queues.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.v8.GridKt;
import com.ibm.igi.engiweb.job.console.component.report.ReportTablePane;
import com.ibm.igi.norterix.reportwizard.component.FilterPane;
import com.ibm.igi.norterix.reportwizard.component.report.create.ReportMenuTreePane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.ibm.igi.wizardlib.component.field.SmartField;
import com.norterix.crossreport.common.bean.webreport.menu.ReportTreeBean;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.TreeGrid;
import com.github.mvysny.kaributesting.v8.DownloadKt;
import com.ibm.igi.engiweb.batch.console.component.batch.pane.BatchUploadPane;
import com.ibm.igi.engiweb.batch.console.component.batch.pane.TemplatePane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsContainerPane;
import com.ibm.igi.jaldefen.batch.console.component.batch.table.BatchOperationsTable;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchOperationBean;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamVariable;
import com.vaadin.ui.Upload;
import java.io.ByteArrayInputStream;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ibm.igi.jaldefen.ccs.frontend.component.report.ReportEntityTabPane4CCS;
import com.ibm.igi.jaldefen.ccs.frontend.component.user.UserClusterSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskInfoPane;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.SapRoleTreePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.SAPRoleBrowsingTabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.jaldefen.ccs.frontend.component.warning.WarningRolePane;
import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.CnmApplicationPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.DettagliCnmApplicationPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.ProprietaCCSApplicationPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.ccs.frontend.component.operations.OperationsTabPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.operations.ScheduledOpPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.DettaglioRiskEntitlement;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.RiskEntitlementPane;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.environment.EnvironmentDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.environment.EnvironmentSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.EnvComparisonTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.EnvironmentListPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.chart.Bar3DChartPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.chart.EnvCompareReportPane;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Series;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskManagementTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.norterix.console.admin.AccessRiskControls4SapServlet;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.jaldefen.ccs.common.bean.ReportBean;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.security.SecurityContext;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import stubs.console.RiskControlsServices;
import stubs.console.Store;

/**
 * The access risk controls console for SAP as a user reaches it: signed in at the desk as the seed admin,
 * whose internal token the desk hands to /ccs in the HTTP session; the console is the one
 * AccessRiskControls4SapServlet builds, and every step is a menu item, a row or a button of its screens.
 */
public class CcsConsoleTest {

	/**
	 * Opens the console of the servlet most tests use; open(servlet) is for tests that need
	 * another console built the same way.
	 */
	static void open() throws Exception {
		open(new AccessRiskControls4SapServlet());
	}

	/** The console the servlet builds, launched from the desk. */
	public static void open(com.ibm.igi.toolkit.web.gestione.servlet.CIServlet servlet) throws Exception {
		// A desk SecurityContext built with null is signed in as the seed admin in the ADMIN
		// realm, and its internal token is what the console receives.
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is stored URL-encoded. All three attributes must be set before
		// MockVaadin.setup, since the console is built inside setup from this session.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		// VaadinRequest.getCurrent() is read inside the factory, when setup calls it, so it
		// returns the mock request that setup has made current rather than the null there is
		// before setup.
		MockVaadin.setup(() -> servlet.newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Clears the mocked UI and session so the next test's open() starts from nothing; a test
		// that opens a second console calls tearDown itself before doing so.
		MockVaadin.tearDown();
	}

	static MenuBarCI menuBar() {
		// The console keeps its menu bar as the application's context property menu; menu(item)
		// selects an item by its id, such as ManageApplication or GestioneRPD.
		return (MenuBarCI) Console.getApp().getContextProperty("menu");
	}

	static void menu(String item) {
		menuBar().selectItem(item);
	}

	static void click(Component pane, String command) {
		// _get fails unless exactly one Button under pane carries this action command, so a
		// command such as salva must be unique within the pane that is passed.
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	static void select(DefaultPMPaneTable<?> list, String name) {
		// Matches rows by their name attribute in getAllBeans order and selects the first match in
		// the pane's grid, which fires the grid's selection listeners; with no match it fails with
		// AssertionError.
		for (Object row : list.getAllBeans()) {
			if (name.equals(((AbstractBean) row).getAttribute("name"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static List<Object> names(List<?> rows) {
		// Keeps row order, since tests compare these lists with assertEquals against List.of; a
		// row without a name gives a null entry.
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String caption) {
		// The Actions menu is the one MenuBar styled Actions-Menu; its first top-level item holds
		// the actions, which are matched by caption text. The chosen command is invoked directly
		// rather than through a click.
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			if (caption.equals(item.getText())) {
				item.getCommand().menuSelected(item);
				return;
			}
		}
		// A caption missing from the menu, for instance when the pane offers no such action, fails
		// here instead of doing nothing silently.
		throw new AssertionError("no action " + caption);
	}

	/** The text of the open dialog, which is then closed with its first button. */
	static String dialog() {
		// Copies the windows, asserts that at least one is open and takes the last in the order
		// getWindows gives; the returned text is that of its first Label.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertTrue(!open.isEmpty(), "a dialog is open");
		Window w = open.get(open.size() - 1);
		String text = _find(w, Label.class).get(0).getValue();
		// Clicking its first button closes the dialog, so a following noDialog() passes; a test
		// that needs the dialog's text calls this helper once per dialog.
		_click(_find(w, com.vaadin.ui.Button.class).get(0));
		return text;
	}

	static void noDialog() {
		// Compares with an empty list so that a failure message names the windows still open.
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	static ApplicationBean application(String name) {
		// Linear search of the Store by name; null when none matches, so a getter called on the
		// result then throws NullPointerException.
		for (Object o : Store.get().all(ApplicationBean.class))
			if (name.equals(((ApplicationBean) o).getName()))
				return (ApplicationBean) o;
		return null;
	}

	@Test
	void opensOnTheDefaultSapSystem() throws Exception {
		// Every test resets the Store first, so data added or changed by an earlier test is gone
		// before the console opens.
		Store.reset();
		open();
		// With the seed data the console starts on the system whose attr5 marks it as default and
		// opens on the GestioneRPD menu item.
		assertEquals("SAP ECC Production", CCSConsole.getApp().getApplicationBean().getName());
		assertEquals("GestioneRPD", menuBar().getSelectedItem().getId());
	}

	@Test
	void withoutADefaultSapSystemEveryActionGoesToTheSapSystems() throws Exception {
		Store.reset();
		ApplicationBean prd = application("SAP ECC Production");
		// Clearing attr5 on the default system and replacing it in the Store before open() leaves
		// no default; the console answers with a null application bean and the ManageApplication
		// item.
		prd.setAttr5(null);
		Store.get().replace(prd);
		open();
		assertNull(CCSConsole.getApp().getApplicationBean());
		assertEquals("ManageApplication", menuBar().getSelectedItem().getId());
		// an action of another item is dropped for the SAP systems' screen
		menu("GestioneRiskEntitlement");
		// Choosing another item still shows the systems list: _get passes only if exactly one
		// CnmApplicationPane is present.
		_get(CnmApplicationPane.class);
	}

	@Test
	void sapSystems() throws Exception {
		Store.reset();
		open();
		menu("ManageApplication");
		CnmApplicationPane list = _get(CnmApplicationPane.class);
		// only the SAP systems, not the other applications
		assertEquals(List.of("SAP ECC Production", "SAP ECC Quality"), names(list.getAllBeans()));

		// a new one: refused without a name, then stored
		action(list, IdeasMessages.getCommonString("button.tooltip.add"));
		// More than one DettagliCnmApplicationPane can exist, so the form is the first one that is
		// both enabled and visible.
		DettagliCnmApplicationPane form = _find(DettagliCnmApplicationPane.class, s -> s.withPredicate(p -> p.isEnabled() && p.isVisible())).get(0);
		DefaultViewEditPane detail = _get(DefaultViewEditPane.class);
		// Saving with the name empty must open a dialog with the name-missing message; dialog()
		// also closes it before the fields are filled.
		click(detail, "salva");
		assertEquals(Messages.getString("cnmApplication.name.missing"), dialog());
		// By position among all the form's text fields, the first is the name and the second the
		// description.
		_setValue(_find(form, TextField.class).get(0), "SAP BW Production");
		_setValue(_find(form, TextField.class).get(1), "SAP system BWP, client 300");
		click(detail, "salva");
		noDialog();
		assertEquals(List.of("SAP ECC Production", "SAP ECC Quality", "SAP BW Production"), names(list.getAllBeans()));
		// A system added here is stored with attr1 "0", while the seeded system edited in the next
		// test keeps "1".
		assertEquals("0", application("SAP BW Production").getAttr1());

		// made the default: the console works on it, the old default no longer is one
		select(list, "SAP ECC Quality");
		// The default action applies to the selected row: attr5 "1" moves from the old default to
		// it, and it becomes the console's application bean.
		action(list, Messages.getString("button.manageapplication.default"));
		assertEquals("SAP ECC Quality", CCSConsole.getApp().getApplicationBean().getName());
		assertEquals("1", application("SAP ECC Quality").getAttr5());
		assertNull(application("SAP ECC Production").getAttr5());

		// its login properties: every login key, saved to it alone
		select(list, "SAP ECC Quality");
		// Selecting the system shows its properties pane, whose rows are the six login keys in
		// this order.
		ProprietaCCSApplicationPane props = _get(ProprietaCCSApplicationPane.class);
		List<String> keys = new ArrayList<String>();
		for (Object p : props.getAllBeans())
			keys.add(((PropertyBean) p).getPropertyKey_name());
		assertEquals(List.of("ASHOST", "SYSNR", "CLIENT", "USER", "PASSWORD", "LANG"), keys);
		((PropertyBean) props.getAllBeans().get(0)).setValue("sapqas.example.com");
		click(props, "salva");
		noDialog();
		// Six properties are linked to the edited system, the first holding the new host, while
		// the other system's first property keeps its own value; the edit reached one system only.
		List<Object> saved = RiskControlsServices.linked(application("SAP ECC Quality"), PropertyBean.class);
		assertEquals(6, saved.size());
		assertEquals("sapqas.example.com", ((PropertyBean) saved.get(0)).getValue());
		assertEquals("sapprd.example.com", ((PropertyBean) RiskControlsServices.linked(application("SAP ECC Production"), PropertyBean.class).get(0)).getValue());
	}
	@Test
	void anExistingSapSystemPickedAfterAddKeepsItsSod() throws Exception {
		Store.reset();
		open();
		menu("ManageApplication");
		CnmApplicationPane list = _get(CnmApplicationPane.class);
		// Add, then the existing system picked instead: saving its edit keeps its SoD settings
		action(list, IdeasMessages.getCommonString("button.tooltip.add"));
		// Choosing an existing row after Add makes the form edit that row, so saving changes its
		// description and leaves attr1 and the SoD flag as they were.
		select(list, "SAP ECC Production");
		DettagliCnmApplicationPane form = _find(DettagliCnmApplicationPane.class, s -> s.withPredicate(p -> p.isEnabled() && p.isVisible())).get(0);
		_setValue(_find(form, TextField.class).get(1), "SAP system PRD, client 100, main");
		click(_get(DefaultViewEditPane.class), "salva");
		noDialog();
		ApplicationBean prd = application("SAP ECC Production");
		// The three values are compared as one list, so a failure shows all of them at once;
		// getEnableSOD is compared with the Long 1L.
		assertEquals(List.of("SAP system PRD, client 100, main", "1", 1L), List.of(prd.getDescription(), prd.getAttr1(), prd.getEnableSOD()));
	}

	static String rpd(String key) {
		// Texts of the second message bundle, whose keys the activity, domain, risk, user and
		// environment screens use; Messages is the other bundle.
		return com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages.getString(key);
	}

	static DefaultViewEditPane detail() {
		// The first DefaultViewEditPane that is both visible and enabled, so hidden or disabled
		// ones are skipped.
		return _find(DefaultViewEditPane.class, s -> s.withPredicate(p -> p.isVisible() && p.isEnabled())).get(0);
	}

	static <T extends Component> T in(Component pane, Class<T> type, int index) {
		// Counts only visible, enabled components of the type, so index 0 is the first usable
		// field even when hidden ones come before it.
		return _find(pane, type, s -> s.withPredicate(c -> c.isVisible() && c.isEnabled())).get(index);
	}

	static List<AbstractBean> children(TaskTreeDetail treePane, AbstractBean node) {
		try {
			// Calls the private treeExpandEvent by reflection, as an expand would, before the
			// node's children are read from the tree data; any reflection failure fails the test
			// as an AssertionError.
			java.lang.reflect.Method m = TaskTreeDetail.class.getDeclaredMethod("treeExpandEvent", AbstractBean.class);
			m.setAccessible(true);
			m.invoke(treePane, node);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return ((com.vaadin.ui.Tree<AbstractBean>) treePane.getTreeTable()).getTreeData().getChildren(node);
	}

	static TaskBean task(String name) {
		// Finds a task by name in the Store, null when none matches, like application(name).
		for (Object o : Store.get().all(TaskBean.class))
			if (name.equals(((TaskBean) o).getName()))
				return (TaskBean) o;
		return null;
	}

	@Test
	void businessActivitiesAndDomains() throws Exception {
		Store.reset();
		open();
		// the home screen: the activities of the working environment
		TaskTreeDetail treePane = _get(TaskTreeDetail.class);
		com.vaadin.ui.Tree<AbstractBean> tree = (com.vaadin.ui.Tree<AbstractBean>) treePane.getTreeTable();
		AbstractBean root = tree.getTreeData().getRootItems().get(0);
		assertEquals("Company", root.getAttribute("name"));
		AbstractBean purchasing = tree.getTreeData().getChildren(root).get(0);
		assertEquals(List.of("Create purchase order", "Approve purchase order"), names(children(treePane, purchasing)));

		// activities are not added here: the tree offers no add; an activity's risks and domains
		assertEquals(List.of(), _find(treePane, MenuBar.class, s -> s.withStyles("Actions-Menu")));
		// children() is called again here, so the expand handler runs a second time for the same
		// node before its first activity is selected.
		tree.select(children(treePane, purchasing).get(0));
		TaskTabPane tabs = _get(TaskTabPane.class);
		// its permissions, each row rendered as the screen renders it
		tabs.setSelectedTab(1);
		// Tab 1 lists the selected activity's permissions, tab 2 its risks and tab 3 its domains.
		// Every column's value provider is then applied to every permission row, so a renderer
		// that throws fails the test.
		DefaultPMPaneTable<?> permissions = _get(tabs.getSelectedTab(), DefaultPMPaneTable.class);
		assertEquals(List.of("Create purchase order", "Create and release purchase order"), names(permissions.getAllBeans()));
		for (Object row : permissions.getAllBeans())
			for (Grid.Column<Object, ?> c : ((Grid<Object>) (Grid<?>) permissions.getTableData()).getColumns())
				c.getValueProvider().apply(row);
		tabs.setSelectedTab(2);
		assertEquals(List.of("Buy and approve"), names(_get(tabs.getSelectedTab(), DefaultPMPaneTable.class).getAllBeans()));
		tabs.setSelectedTab(3);
		assertEquals(List.of("Procurement"), names(_get(tabs.getSelectedTab(), DefaultPMPaneTable.class).getAllBeans()));
		// None of the tab changes may leave a dialog open.
		noDialog();

		// domains: refused without a name, then stored
		menu("GestioneDomini");
		// The domains list starts with the two seeded domains in this order; Add, then saving
		// without a name, must report the mandatory domain name.
		DomainSearchPane domains = _get(DomainSearchPane.class);
		assertEquals(List.of("Procurement", "Accounting"), names(domains.getAllBeans()));
		action(domains, IdeasMessages.getCommonString("button.tooltip.add"));
		DefaultViewEditPane detail = detail();
		click(detail, "salva");
		assertEquals(rpd("error.mandatory.domainName"), dialog());
		// The name is the first visible, enabled text field of the detail pane.
		_setValue(in(detail, TextField.class, 0), "Warehouse");
		click(detail, "salva");
		noDialog();
		// The new domain is appended after the seeded ones.
		assertEquals(List.of("Procurement", "Accounting", "Warehouse"), names(domains.getAllBeans()));
	}
	@Test
	void aPermissionRemovedFromAnActivity() throws Exception {
		Store.reset();
		open();
		TaskTreeDetail treePane = _get(TaskTreeDetail.class);
		com.vaadin.ui.Tree<AbstractBean> tree = (com.vaadin.ui.Tree<AbstractBean>) treePane.getTreeTable();
		// The first child of the root, then its first activity, as in
		// businessActivitiesAndDomains.
		AbstractBean purchasing = tree.getTreeData().getChildren(tree.getTreeData().getRootItems().get(0)).get(0);
		tree.select(children(treePane, purchasing).get(0));
		TaskTabPane tabs = _get(TaskTabPane.class);
		tabs.setSelectedTab(1);
		DefaultPMPaneTable<?> permissions = _get(tabs.getSelectedTab(), DefaultPMPaneTable.class);
		// none chosen: refused
		action(permissions, IdeasMessages.getCommonString("button.tooltip.remove"));
		assertEquals(rpd("profili.notSelected"), dialog());
		// one chosen, removed from this activity alone: the activity keeps the other
		select(permissions, "Create purchase order");
		action(permissions, IdeasMessages.getCommonString("button.tooltip.remove"));
		// Remove asks for confirmation in a window; its OK is the button whose action command is
		// MD2.COMMAND_OK.
		click(new ArrayList<Window>(UI.getCurrent().getWindows()).get(0), com.ibm.igi.toolkit.web.messages.vaadin.MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("Create and release purchase order"), names(permissions.getAllBeans()));
		// The activity and the removed permission share a name. The activity's links must still
		// hold the other permission and no longer hold this one.
		List<Object> linked = names(RiskControlsServices.linked(task("Create purchase order"), com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean.class));
		assertTrue(linked.contains("Create and release purchase order") && !linked.contains("Create purchase order"), linked.toString());
	}

	@Test
	void sapRiskEntitlementsAndRisks() throws Exception {
		Store.reset();
		open();
		menu("GestioneRiskEntitlement");
		RiskEntitlementPane entitlements = _get(RiskEntitlementPane.class);
		// those of the default SAP system only
		List<Object> listed = names(entitlements.getAllBeans());
		// Only the default system's entitlements are listed, so the one for creating vendors must
		// be absent.
		assertTrue(listed.containsAll(List.of("Create purchase order", "Release purchase order")) && !listed.contains("Create vendor"), listed.toString());

		// a new one: refused without a name, then without a transaction, then stored on the default system
		action(entitlements, IdeasMessages.getCommonString("button.tooltip.add"));
		DettaglioRiskEntitlement form = _get(DettaglioRiskEntitlement.class);
		// Save runs two checks in order, name then transaction, each reported in its own dialog
		// before the next field is filled.
		click(form, "salva");
		assertEquals(Messages.getString("riskentitlement.name.notInserted"), dialog());
		_setValue(in(form, TextField.class, 0), "Pay vendors");
		click(form, "salva");
		assertEquals(Messages.getString("riskentitlement.transaction.notInserted"), dialog());
		// The second text field holds the transaction code.
		_setValue(in(form, TextField.class, 1), "F110");
		click(form, "salva");
		noDialog();
		// After the save the new row is in the list, and its transaction is read back from its
		// value attribute.
		assertTrue(names(entitlements.getAllBeans()).contains("Pay vendors"));
		// its transaction is listed and read back
		for (Object row : entitlements.getAllBeans())
			if ("Pay vendors".equals(((AbstractBean) row).getAttribute("name")))
				assertEquals("F110", ((AbstractBean) row).getAttribute("value"));

		// risks: the working environment's (the /ccs list offers no add), the activities of one
		menu("RiskManagement");
		// The risks of the working environment in list order; tab 1 of the chosen risk's tabs
		// lists its activities.
		RiskSearchPane risks = _get(RiskSearchPane.class);
		assertEquals(List.of("Buy and approve", "Fake vendor"), names(risks.getAllBeans()));
		select(risks, "Fake vendor");
		RiskManagementTabPane riskTabs = _get(RiskManagementTabPane.class);
		riskTabs.setSelectedTab(1);
		assertEquals(List.of("Maintain vendors", "Pay vendors"), names(_get(riskTabs.getSelectedTab(), DefaultPMPaneTable.class).getAllBeans()));
	}
	/** Adds the risk entitlement to the activity under the node (the first level under the root) in its Permissions tab. */
	public static void addPermission(String node, String activity, String permission) {
		// Starts from the GestioneRPD item, so the caller can be on any screen.
		menu("GestioneRPD");
		TaskTreeDetail treePane = _get(TaskTreeDetail.class);
		com.vaadin.ui.Tree<AbstractBean> tree = (com.vaadin.ui.Tree<AbstractBean>) treePane.getTreeTable();
		// Walks the first level under the first root, expanding each node with children(). Every
		// activity whose name matches is selected, so with duplicates the last one wins, and with
		// none nothing is selected.
		for (AbstractBean n : tree.getTreeData().getChildren(tree.getTreeData().getRootItems().get(0)))
			if (node.equals(n.getAttribute("name")))
				for (AbstractBean a : children(treePane, n))
					if (activity.equals(a.getAttribute("name")))
						tree.select(a);
		TaskTabPane tabs = _get(TaskTabPane.class);
		tabs.setSelectedTab(1);
		DefaultPMPaneTable<?> permissions = _get(tabs.getSelectedTab(), DefaultPMPaneTable.class);
		// Add opens a picking window that lists the system's risk entitlements.
		action(permissions, IdeasMessages.getCommonString("button.tooltip.add"));
		// the window lists the system's risk entitlements, each row rendered as the screen renders it
		Window pick = new ArrayList<Window>(UI.getCurrent().getWindows()).get(0);
		// Every column is rendered for every row, so a renderer that fails on any entitlement
		// fails here rather than unnoticed.
		DefaultPMPaneTable<?> all = _get(pick, DefaultPMPaneTable.class);
		for (Object row : all.getAllBeans())
			for (Grid.Column<Object, ?> c : ((Grid<Object>) (Grid<?>) all.getTableData()).getColumns())
				c.getValueProvider().apply(row);
		select(all, permission);
		// OK in the picking window opens a second window, whose OK applies the permission to this
		// activity alone.
		click(pick, MD2.COMMAND_OK);
		// to the activity alone
		click(new ArrayList<Window>(UI.getCurrent().getWindows()).get(0), MD2.COMMAND_OK);
		noDialog();
		// Every listed permission, the new one included, must then be of functionality type
		// RISK_ENTITLEMENT.
		assertTrue(names(permissions.getAllBeans()).contains(permission));
		// a SAP authorization, as the others
		for (Object row : permissions.getAllBeans())
			assertEquals("RISK_ENTITLEMENT", ((AbstractBean) row).getAttribute("functionalityType_name"));
	}

	@Test
	void aNewRiskEntitlementIsAddedToAnActivity() throws Exception {
		Store.reset();
		open();
		menu("GestioneRiskEntitlement");
		// A new entitlement is first saved on the default system, then added through addPermission
		// under the Finance node.
		action(_get(RiskEntitlementPane.class), IdeasMessages.getCommonString("button.tooltip.add"));
		DettaglioRiskEntitlement form = _get(DettaglioRiskEntitlement.class);
		_setValue(in(form, TextField.class, 0), "Post invoice");
		_setValue(in(form, TextField.class, 1), "MIRO");
		click(form, "salva");
		noDialog();
		addPermission("Finance", "Pay vendors", "Post invoice");
	}

	@Test
	void aLoadedRiskEntitlementIsAddedToAnActivity() throws Exception {
		Store.reset();
		open();
		menu("ARCS_Batch");
		// The first batch operation is the one for risk entitlements, as batchLoad checks.
		BatchOperationsTable operations = _get(BatchOperationsTable.class);
		((Grid<Object>) (Grid<?>) operations.getTableData()).select(operations.getAllBeans().get(0));
		XSSFWorkbook book = new XSSFWorkbook();
		// A workbook with a one-cell header row and one data row, built in memory; this file is
		// given to the loader, not the downloaded template.
		book.createSheet().createRow(0).createCell(0).setCellValue("SAP system");
		XSSFRow row = book.getSheetAt(0).createRow(1);
		// getLastCellNum is -1 on an empty row and otherwise one past the last cell, so the four
		// cells go to columns 0, 1, 2 and 3 in turn.
		for (String cell : List.of("SAP ECC Production", "Post invoice", "MIRO", "Enters vendor invoices"))
			row.createCell(row.getLastCellNum() < 0 ? 0 : row.getLastCellNum()).setCellValue(cell);
		java.io.ByteArrayOutputStream filled = new java.io.ByteArrayOutputStream();
		book.write(filled);
		upload(_get(_get(BatchUploadPane.class, s -> s.withPredicate(p -> p.isVisible())), Upload.class), "entitlements.xlsx", "application/vnd.ms-excel", filled.toByteArray());
		// Closes the dialog the upload shows.
		dialog();
		// The jobs list is read before the entitlement is looked for; batchLoad finds the job
		// finished after the same read.
		_get(JobsContainerPane.class).getAllBeans();
		addPermission("Finance", "Pay vendors", "Post invoice");
	}

	@Test
	void environments() throws Exception {
		Store.reset();
		open();
		// the working environment is the console's at the start
		assertEquals("Production", CCSConsole.getApp().getEnvironment().getName());
		menu("GestioneAmbienti");
		EnvironmentSearchPane list = _get(EnvironmentSearchPane.class);
		assertEquals(List.of("Production", "Simulation"), names(list.getAllBeans()));

		// a new one: refused without a name, then stored
		action(list, IdeasMessages.getCommonString("button.tooltip.add"));
		// As for systems, the form is the first enabled and visible EnvironmentDetailPane; its
		// first text field is the name and its second the description.
		EnvironmentDetailPane form = _find(EnvironmentDetailPane.class, s -> s.withPredicate(p -> p.isEnabled() && p.isVisible())).get(0);
		DefaultViewEditPane detail = _get(DefaultViewEditPane.class);
		click(detail, "salva");
		assertEquals(rpd("environment.name.empty"), dialog());
		_setValue(_find(form, TextField.class).get(0), "Audit 2027");
		_setValue(_find(form, TextField.class).get(1), "The 2027 audit");
		click(detail, "salva");
		noDialog();
		assertEquals(List.of("Production", "Simulation", "Audit 2027"), names(list.getAllBeans()));
		// its description is kept
		select(list, "Audit 2027");
		// Selecting the new row fills the same form instance with it, so the description field
		// shows the saved text.
		assertEquals("The 2027 audit", _find(form, TextField.class).get(1).getValue());
	}
	/** The values of each series of the chart of the pane: the environment's name, then its counts at high, medium, low. */
	static List<List<Object>> series(Component pane) {
		// Each series becomes one list: its name, then its data values in order, e.g. [Production,
		// 1, 1, 0].
		List<List<Object>> result = new ArrayList<List<Object>>();
		for (Series s : _get(pane, Chart.class).getConfiguration().getSeries()) {
			List<Object> values = new ArrayList<Object>(List.of(((ListSeries) s).getName()));
			// getData gives an array, which List.of spreads into its elements; a null value would
			// make List.of throw NullPointerException.
			values.addAll(List.of(((ListSeries) s).getData()));
			result.add(values);
		}
		return result;
	}

	@Test
	void environmentComparison() throws Exception {
		Store.reset();
		open();
		menu("ReportAmbienti");
		EnvironmentListPane list = _get(EnvironmentListPane.class);
		EnvComparisonTabPane tabs = _get(EnvComparisonTabPane.class);
		// the report with no environment chosen: refused
		tabs.setSelectedTab(1);
		// Tab 1 is the report; opening it with no environment chosen must show the not-selected
		// dialog.
		assertEquals(rpd("environment.notSelected"), dialog());

		// the working environment against the simulation: the users in violation are those each environment's last
		// users' run recorded; of the permissions, two SAP risk entitlements alone reach two activities of a risk (high,
		// medium) of the working environment
		select(list, "Simulation");
		noDialog();
		tabs.setSelectedTab(1);
		noDialog();
		EnvCompareReportPane report = _get(EnvCompareReportPane.class);
		// Counts run high, medium, low. For users in violation, Production [1, 1, 0] against
		// Simulation [1, 0, 0]; on the third bar chart [1, 1, 0] against [0, 0, 0]. The values
		// compare as Long.
		assertEquals(List.of(List.of("Production", 1L, 1L, 0L), List.of("Simulation", 1L, 0L, 0L)), series(report.getpersoneIncompPane()));
		assertEquals(List.of(List.of("Production", 1L, 1L, 0L), List.of("Simulation", 0L, 0L, 0L)),
				series(_find(report, Bar3DChartPane.class).get(2)));

		// nor with itself
		select(list, "Production");
		// Choosing the working environment itself must be refused with a dialog.
		assertEquals(rpd("environment.unabletocomparewithitself"), dialog());
	}
	@Test
	void reports() throws Exception {
		Store.reset();
		open();
		menu("Report");
		// the user list: refused without its required filter first
		Tree<ReportTreeBean> tree = _get(_get(ReportMenuTreePane.class), Tree.class);
		for (ReportTreeBean node : tree.getTreeData().getRootItems())
			tree.expand(node);
		TreeGrid<ReportTreeBean> rows = _get(tree, TreeGrid.class);
		for (int i = 0; i < GridKt._size(rows); i++)
			if ("User list".equals(GridKt._get(rows, i).getTitle()))
				GridKt._clickItem(rows, i, rows.getColumns().get(0), new MouseEventDetails());
		WizardPane wizard = _get(WizardPane.class);
		// After three NEXT clicks the wizard must refuse to go on while the organisation unit
		// field is empty.
		click(wizard, "NEXT");
		click(wizard, "NEXT");
		click(wizard, "NEXT");
		assertEquals("The field Organisation unit code is required.", dialog());
		// The organisation unit is the text field inside the SmartField with id orgUnit; CSV is
		// then chosen in the filter pane's radio group.
		_setValue(_get(_get(SmartField.class, s -> s.withId("orgUnit")), com.vaadin.ui.TextField.class), "SALES");
		_get(_get(FilterPane.class), RadioButtonGroup.class).setValue("CSV");
		click(wizard, "NEXT");
		click(wizard, "COMMAND_EXECUTE");
		noDialog();

		// run for the admin, in the background, and listed under My reports
		JobBean job = (JobBean) Store.get().all(JobBean.class).get(Store.get().all(JobBean.class).size() - 1);
		assertEquals(List.of("admin", "USER_LIST", "csv"), List.of(job.getUserId(), job.getAttr3(), job.getFileFormat()));
		// Tab 1 is My reports; the job's id must be among the rows of its grid.
		_get(DefaultTabPaneAuth.class).setSelectedTab(1);
		Grid<JobBean> mine = _get(_get(ReportTablePane.class), NavigationTable.class);
		List<Object> listed = new ArrayList<Object>();
		for (JobBean row : GridKt._findAll(mine))
			listed.add(row.getId());
		assertTrue(listed.contains(job.getId()));
	}
	/** A file uploaded as the browser sends it: the upload's stream is asked for, written to when given, and closed; the upload fails when it is not given. */
	public static void upload(Upload upload, String name, String mime, byte[] data) throws Exception {
		// The upload's stream variable is reached through its private getStreamVariable by
		// reflection.
		java.lang.reflect.Method m = Upload.class.getDeclaredMethod("getStreamVariable");
		m.setAccessible(true);
		StreamVariable stream = (StreamVariable) m.invoke(upload);
		// One local event class serves the start, end and error callbacks; content length and
		// bytes received both equal data.length, so the upload reads as complete.
		class Event implements StreamVariable.StreamingStartEvent, StreamVariable.StreamingEndEvent, StreamVariable.StreamingErrorEvent {
			public String getFileName() { return name; }
			public String getMimeType() { return mime; }
			public long getContentLength() { return data.length; }
			public long getBytesReceived() { return data.length; }
			public void disposeStreamVariable() { }
			/**
			 * Each call gives a new IOException; it is used only on the failure path.
			 */
			public Exception getException() { return new java.io.IOException("no stream"); }
		}
		// Started is sent before the stream is asked for. A null stream means the upload took no
		// file: that is reported as failed, and nothing is written.
		stream.streamingStarted(new Event());
		java.io.OutputStream out = stream.getOutputStream();
		if (out == null) {
			stream.streamingFailed(new Event());
			return;
		}
		// The bytes are written in one call, and the stream is closed before finished is sent.
		out.write(data);
		out.close();
		stream.streamingFinished(new Event());
	}

	@Test
	void batchLoad() throws Exception {
		Store.reset();
		open();
		menu("ARCS_Batch");
		BatchOperationsTable operations = _get(BatchOperationsTable.class);
		List<Object> offered = new ArrayList<Object>();
		for (Object op : operations.getAllBeans())
			offered.add(((BatchOperationBean) op).getDescription());
		// Two batch operations are offered, risk entitlements first.
		assertEquals(List.of("SAP risk entitlements", "Business activities"), offered);

		// the template of the SAP risk entitlements: a spreadsheet whose first row names its columns
		((Grid<Object>) (Grid<?>) operations.getTableData()).select(operations.getAllBeans().get(0));
		// The template button is found by its TemplateDownload action command in the visible
		// TemplatePane; clicking it must open no dialog.
		Button template = _get(_get(TemplatePane.class, s -> s.withPredicate(p -> p.isVisible())), Button.class, s -> s.withPredicate(b -> "TemplateDownload".equals(b.getActionCommand())));
		_click(template);
		noDialog();
		// The file comes from the FileDownloader the button holds under downloader, is read with
		// Karibu's download and is opened with POI.
		XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(DownloadKt.download(((FileDownloader) template.get("downloader")).getFileDownloadResource())));
		List<String> columns = new ArrayList<String>();
		book.getSheetAt(0).getRow(0).forEach(c -> columns.add(c.getStringCellValue()));
		// The header row names the four columns the loader reads: system, name, transaction,
		// description.
		assertEquals(List.of("SAP system", "Name", "Transaction", "Description"), columns);

		// a file that is no spreadsheet is refused; the filled template is taken, its job queued and listed
		Upload upload = _get(_get(BatchUploadPane.class, s -> s.withPredicate(p -> p.isVisible())), Upload.class);
		// A plain-text file carrying the same fields is refused with the wrong-file dialog.
		upload(upload, "entitlements.txt", "text/plain", "SAP ECC Production;Pay vendors;F110".getBytes());
		assertEquals(com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages.getString("msg.batch.error.upload.wrongfile"), dialog());
		// Two rows go under the template's header: one for the default system, and one naming a
		// system the seed data does not hold, with an empty description.
		XSSFRow row = book.getSheetAt(0).createRow(1);
		for (String cell : List.of("SAP ECC Production", "Change vendor bank", "FK02", "Vendor bank details"))
			row.createCell(row.getLastCellNum() < 0 ? 0 : row.getLastCellNum()).setCellValue(cell);
		row = book.getSheetAt(0).createRow(2);
		for (String cell : List.of("SAP ECC Development", "Debug", "SE38", ""))
			row.createCell(row.getLastCellNum() < 0 ? 0 : row.getLastCellNum()).setCellValue(cell);
		java.io.ByteArrayOutputStream filled = new java.io.ByteArrayOutputStream();
		book.write(filled);
		// The visible upload is looked up again, not reused, after the refused file.
		upload = _get(_get(BatchUploadPane.class, s -> s.withPredicate(p -> p.isVisible())), Upload.class);
		upload(upload, "entitlements.xlsx", "application/vnd.ms-excel", filled.toByteArray());
		dialog();
		JobBean job = (JobBean) Store.get().all(JobBean.class).get(Store.get().all(JobBean.class).size() - 1);
		// The queued job has operation 130, attr5 bulk and format xlsx, for this console's
		// application, and its name starts with the file's base name and an underscore.
		assertEquals(List.of(130L, "bulk", "xlsx", "ACCESSRISKCONTROLS4SAP"), List.of(job.getOperation(), job.getAttr5(), job.getFileFormat(), job.getApplication()));
		assertTrue(job.getName().startsWith("entitlements_"));
		List<Object> listed = new ArrayList<Object>();
		for (Object r : _get(JobsContainerPane.class).getAllBeans())
			listed.add(((JobBean) r).getId());
		// The jobs list holds this job alone.
		assertEquals(List.of(job.getId()), listed);

		// the queue has taken it: the row of the default system loaded, that of an unknown system discarded
		assertEquals(List.of(2L, 2L, "1 of 2 rows discarded"), List.of(job.getState(), job.getTotal(), job.getError()));
		menu("GestioneRiskEntitlement");
		assertTrue(names(_get(RiskEntitlementPane.class).getAllBeans()).contains("Change vendor bank"));
	}
	/** The captions of the nodes of the tree, each followed by those of its children, depth first. */
	static List<Object> nodes(com.vaadin.ui.Tree<AbstractBean> tree, List<AbstractBean> items) {
		// Builds a nested list: each node's caption, then, only if the node has children, a list
		// of theirs in the same shape, e.g. [domain, [risk, [activity, [authorization], ...]]].
		List<Object> result = new ArrayList<Object>();
		for (AbstractBean item : items) {
			// Captions come from the tree's caption generator, so they are the texts the screen
			// shows.
			result.add(tree.getItemCaptionGenerator().apply(item));
			List<Object> under = nodes(tree, tree.getTreeData().getChildren(item));
			if (!under.isEmpty())
				result.add(under);
		}
		return result;
	}

	@Test
	void sapRiskMonitor() throws Exception {
		Store.reset();
		open();
		menu("MonitorSapRisks");
		com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.SapAuthPane risks = _get(com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.SapAuthPane.class);
		// the default SAP system's risk entitlements, as its permissions
		List<Object> listed = names(risks.getAllBeans());
		// The list must include all four permissions and leave out the vendor-creation
		// entitlement.
		assertTrue(listed.containsAll(List.of("Create purchase order", "Release purchase order", "Create and release purchase order", "Pay new vendors"))
				&& !listed.contains("Create vendor"), listed.toString());

		// those that break a risk alone: the one that reaches both purchase order activities, the one of both vendor ones
		_get(risks, SelectField.class, s -> s.withPredicate(f -> Messages.getString("report.entity.tutti").equals(f.getSelectedItem()))).setSelectedIndex(1);
		click(risks, "ricerca");
		listed = names(risks.getAllBeans());
		assertTrue(listed.containsAll(List.of("Create and release purchase order", "Pay new vendors")) && !listed.contains("Create purchase order"), listed.toString());

		// its risk tree and activities; the activity tree is shown for a chosen activity alone
		select(risks, "Create and release purchase order");
		// Tab 1 shows the risk tree: its first root is the domain, and the first entry under it is
		// the risk caption.
		com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.SapRisksTabPane tabs = _get(com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.SapRisksTabPane.class);
		tabs.setSelectedTab(1);
		com.vaadin.ui.Tree<AbstractBean> tree = _get(_get(SodRiskInfoPane.class), com.vaadin.ui.Tree.class);
		List<Object> shown = nodes(tree, tree.getTreeData().getRootItems());
		assertEquals(List.of("Procurement"), List.of(shown.get(0)));
		assertEquals("Fraud || Buy and approve", ((List<?>) shown.get(1)).get(0));
		// Tab 2 lists the entitlement's activities; asking for the activity tree with none of them
		// selected must be refused.
		tabs.setSelectedTab(2);
		com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane activities = _get(tabs, com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane.class);
		assertEquals(List.of("Create purchase order", "Approve purchase order"), names(activities.getAllBeans()));
		action(activities, Messages.getString("button.text.tree.show"));
		assertEquals(Messages.getString("gestioneattivita.notSelected"), dialog());
	}

	@Test
	void userViolations() throws Exception {
		Store.reset();
		open();
		menu("RPDReport");
		UserClusterSearchPane users = _get(UserClusterSearchPane.class);
		// the users granted a role of the default SAP system, with the number of the risks each breaks by level
		assertEquals(List.of("Giulia", "Andrea"), names(users.getAllBeans()));
		// attr2 is "1" for the first listed user and null for the second.
		assertEquals("1", ((UserBean) users.getAllBeans().get(0)).getAttr2());
		assertNull(((UserBean) users.getAllBeans().get(1)).getAttr2());

		// Andrea's vendor role breaks no risk
		select(users, "Andrea");
		// Selecting the user whose role breaks no risk must show the no-violation dialog instead
		// of a risk tree.
		assertEquals(rpd("utente.ruolo.illegal.no"), dialog());

		// Giulia's purchasing role grants both purchase order roles: the risk tree, by domain, risk and activity
		select(users, "Giulia");
		// Selecting the other user opens no dialog and fills the SodRiskInfoPane tree by domain,
		// then risk, then activities.
		noDialog();
		SodRiskInfoPane risks = _get(SodRiskInfoPane.class);
		com.vaadin.ui.Tree<AbstractBean> tree = _get(risks, com.vaadin.ui.Tree.class);
		List<Object> shown = nodes(tree, tree.getTreeData().getRootItems());
		assertEquals("Procurement", shown.get(0));
		assertEquals("Fraud || Buy and approve", ((List<?>) shown.get(1)).get(0));
		// each activity with the SAP authorization that reaches it (in no given order)
		List<?> activities = (List<?>) ((List<?>) shown.get(1)).get(1);
		// The activities level alternates each activity with its list of authorizations; it is
		// compared as a set because the order is not fixed.
		assertEquals(java.util.Set.of("Create purchase order", List.of("Create purchase order || SAP ECC Production"), "Approve purchase order", List.of("Release purchase order || SAP ECC Production")),
				new java.util.HashSet<Object>(activities));
		// her activities and domains
		ReportEntityTabPane4CCS tabs = _get(ReportEntityTabPane4CCS.class);
		tabs.setSelectedTab(1);
		// Clicks the accordion's selected component again before the visible domain pane is read.
		_get(DefaultAccordionPane.class).reClickSelectedComponent();
		assertEquals(List.of("Procurement"), names(_get(DomainSearchPane.class, s -> s.withPredicate(p -> p.isVisible())).getAllBeans()));
	}
	@Test
	void userSapAuthorizations() throws Exception {
		Store.reset();
		open();
		menu("RPDReport");
		UserClusterSearchPane users = _get(UserClusterSearchPane.class);
		// Giulia's roles: the authorizations they grant, each row rendered
		select(users, "Giulia");
		// Tab 3 lists the authorizations that the user's roles grant; each cell is rendered so
		// that a failing renderer fails the test.
		_get(ReportEntityTabPane4CCS.class).setSelectedTab(3);
		noDialog();
		DefaultPMPaneTable<?> authorizations = _get(com.ibm.igi.jaldefen.ccs.frontend.component.user.RoleSapAuthChildPane.class);
		assertEquals(List.of("Create purchase order", "Release purchase order"), names(authorizations.getAllBeans()));
		for (Object row : authorizations.getAllBeans())
			for (Grid.Column<Object, ?> c : ((Grid<Object>) (Grid<?>) authorizations.getTableData()).getColumns())
				c.getValueProvider().apply(row);
	}

	/**
	 * Looks up a role by name among all EntitlementBeans in the Store; null when none matches.
	 */
	static com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean role(String name) {
		for (Object e : Store.get().all(com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean.class))
			if (name.equals(((AbstractBean) e).getAttribute("name")))
				return (com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean) e;
		return null;
	}

	/** The names of the tree's rows, each followed by those of the rows under it. */
	static List<Object> rows(TreeTable<AbstractBean> tree, List<AbstractBean> items) {
		List<Object> result = new ArrayList<Object>();
		for (AbstractBean item : items) {
			// Rows of a TreeTable can be wrappers, so the bean inside is unwrapped before its name
			// is read.
			result.add(((AbstractBean) (item instanceof TreeTable.Wrapper ? ((TreeTable.Wrapper) item).getItem() : item)).getAttribute("name"));
			// Each row is expanded before its children are read from the tree data; the result
			// nests the same way as nodes().
			tree.expand(item);
			List<Object> under = rows(tree, tree.getTreeData().getChildren(item));
			if (!under.isEmpty())
				result.add(under);
		}
		return result;
	}

	@Test
	void userRoleHierarchy() throws Exception {
		Store.reset();
		open();
		menu("RPDReport");
		UserClusterSearchPane users = _get(UserClusterSearchPane.class);
		ReportEntityTabPane4CCS tabs = _get(ReportEntityTabPane4CCS.class);
		// Tab 2 is chosen before any user is selected; the same tree reference is then read again
		// for the second user.
		tabs.setSelectedTab(2);
		// every role the user holds, with what it holds
		select(users, "Giulia");
		noDialog();
		TreeTable<AbstractBean> tree = (TreeTable<AbstractBean>) _get(com.ibm.igi.jaldefen.ccs.frontend.component.user.RoleHierarchyTreePane.class).getTree();
		// The composite role holds the two single roles, each of them holding its one permission.
		assertEquals(List.of("Z_PURCHASING", List.of("Z_PO_CREATE", List.of("Create purchase order"), "Z_PO_RELEASE", List.of("Release purchase order"))),
				rows(tree, tree.rootItemIds()));
		select(users, "Andrea");
		assertEquals(List.of("Z_VENDOR_MAINT", List.of("Create vendor master")), rows(tree, tree.rootItemIds()));
	}

	@Test
	void userRoleHierarchyApplication() throws Exception {
		Store.reset();
		open();
		menu("RPDReport");
		_get(ReportEntityTabPane4CCS.class).setSelectedTab(2);
		select(_get(UserClusterSearchPane.class), "Giulia");
		TreeTable<AbstractBean> tree = (TreeTable<AbstractBean>) _get(com.ibm.igi.jaldefen.ccs.frontend.component.user.RoleHierarchyTreePane.class).getTree();
		// the Application column shows the role's SAP system
		Object cell = tree.getColumns().get(1).getValueProvider().apply(tree.rootItemIds().get(0));
		assertEquals("SAP ECC Production", ((com.ibm.igi.toolkit.web.component.vaadin.extended.Label) cell).getValue());
	}

	@Test
	void userRisksOfAllHerRoles() throws Exception {
		Store.reset();
		// Andrea is given both purchase order roles besides her vendor role: the three are checked together
		RiskControlsServices.link(Store.get().all(UserBean.class).stream().filter(u -> "abianchi".equals(((UserBean) u).getCode())).findFirst().get(), role("Z_PO_CREATE"));
		RiskControlsServices.link(Store.get().all(UserBean.class).stream().filter(u -> "abianchi".equals(((UserBean) u).getCode())).findFirst().get(), role("Z_PO_RELEASE"));
		open();
		menu("RPDReport");
		select(_get(UserClusterSearchPane.class), "Andrea");
		noDialog();
		com.vaadin.ui.Tree<AbstractBean> tree = _get(_get(SodRiskInfoPane.class), com.vaadin.ui.Tree.class);
		List<Object> shown = nodes(tree, tree.getTreeData().getRootItems());
		assertEquals(List.of("Procurement", "Fraud || Buy and approve"), List.of(shown.get(0), ((List<?>) shown.get(1)).get(0)));
	}

	@Test
	void userAnalysis() throws Exception {
		Store.reset();
		open();
		menu("RPDReport");
		UserClusterSearchPane users = _get(UserClusterSearchPane.class);
		select(users, "Giulia");
		// The analysis works on the selected user and is confirmed with OK in a window.
		action(users, rpd("button.text.usersviolations.performsodanalysis"));
		click(new ArrayList<Window>(UI.getCurrent().getWindows()).get(0), com.ibm.igi.toolkit.web.messages.vaadin.MD2.COMMAND_OK);
		noDialog();
		// the analysis of her role cluster, run as the job queue takes it: over her purchasing role, marked with its high risk
		menu("Operations");
		_get(OperationsTabPane.class).setSelectedTab(1);
		// After the history tab is shown, the last job must be done: state 2 over one item, and
		// the purchasing role flagged incompHigh.
		JobBean run = (JobBean) Store.get().all(JobBean.class).get(Store.get().all(JobBean.class).size() - 1);
		assertEquals(List.of("CCS_PROCESS_CLUSTER_WORK", 2L, 1L), List.of(run.getName(), run.getState(), run.getTotal()));
		assertEquals(true, role("Z_PURCHASING").getIncompHigh());
	}

	@Test
	void userSapAuthorizationsOfHerSystem() throws Exception {
		Store.reset();
		open();
		menu("RPDReport");
		select(_get(UserClusterSearchPane.class), "Andrea");
		// Selecting this user opens the no-violation dialog, which is closed before the tab is
		// changed.
		dialog();
		_get(ReportEntityTabPane4CCS.class).setSelectedTab(3);
		// her vendor role's authorization: a SAP risk entitlement of her SAP system, shown as a SAP authorization
		DefaultPMPaneTable<?> authorizations = _get(com.ibm.igi.jaldefen.ccs.frontend.component.user.RoleSapAuthChildPane.class);
		List<Object> cells = new ArrayList<Object>();
		for (Grid.Column<Object, ?> c : ((Grid<Object>) (Grid<?>) authorizations.getTableData()).getColumns())
			cells.add(c.getValueProvider().apply(authorizations.getAllBeans().get(0)));
		assertEquals(List.of("Create vendor master"), names(authorizations.getAllBeans()));
		// Cells 1 and 2 of the row hold its type and its system; the first cell is not checked.
		assertEquals(List.of("SAP_AUTHORIZATION", "SAP ECC Production"), cells.subList(1, 3));
	}

	@Test
	void roleViolations() throws Exception {
		Store.reset();
		open();
		menu("GestioneRuoli");
		noDialog();
		SapRoleTreePane<?> roles = _get(SapRoleTreePane.class);
		TreeTable<AbstractBean> tree = (TreeTable<AbstractBean>) roles.getTree();
		// the single roles of the default SAP system
		assertEquals(List.of("Z_PO_CREATE", "Z_PO_RELEASE", "Z_VENDOR_MAINT"), names(new ArrayList<Object>(tree.rootItemIds())).subList(0, 3));

		// an SoD analysis with no role chosen: refused
		action(roles, Messages.getString("button.text.rolesviolations.performsodanalysis"));
		// An analysis with no role selected is refused with a dialog.
		assertEquals(Messages.getString("ruoli.notSelected"), dialog());

		// a role expanded: what it holds is shown, a SAP authorization of its system among them
		AbstractBean create = tree.rootItemIds().get(0);
		// Expanding puts the role's children in the tree as wrappers; the first wraps the
		// create-purchase-order permission, and rendering its cells must open no dialog.
		tree.expand(create);
		AbstractBean me21n = tree.getTreeData().getChildren(create).get(0);
		assertEquals("Create purchase order", ((AbstractBean) ((TreeTable.Wrapper) me21n).getItem()).getAttribute("name"));
		icons(tree, me21n);
		noDialog();

		// a single role breaks no risk: its incompatibility details are empty
		tree.select(tree.rootItemIds().get(0));
		SAPRoleBrowsingTabPane tabs = _get(SAPRoleBrowsingTabPane.class);
		tabs.setSelectedTab(2);
		com.vaadin.ui.Tree<AbstractBean> risks = _get(tabs.getSelectedTab(), com.vaadin.ui.Tree.class);
		assertEquals(List.of(), risks.getTreeData().getRootItems());

		// the composite roles: the purchasing role holds both purchase order roles, and breaks their risk
		_find(roles, SelectField.class).get(0).setSelectedIndex(1);
		click(roles, "ricerca");
		AbstractBean purchasing = tree.rootItemIds().get(0);
		assertEquals("Z_PURCHASING", purchasing.getAttribute("name"));
		tree.expand(purchasing);
		List<Object> held = new ArrayList<Object>();
		for (AbstractBean child : tree.getTreeData().getChildren(purchasing))
			held.add(((AbstractBean) ((TreeTable.Wrapper) child).getItem()).getAttribute("name"));
		// The composite role's children, unwrapped, are the two purchase order roles in this
		// order.
		assertEquals(List.of("Z_PO_CREATE", "Z_PO_RELEASE"), held);
		tree.select(purchasing);
		tabs.setSelectedTab(2);
		noDialog();
		risks = _get(tabs.getSelectedTab(), com.vaadin.ui.Tree.class);
		List<Object> shown = nodes(risks, risks.getTreeData().getRootItems());
		assertEquals(List.of("Procurement", "Fraud || Buy and approve"), List.of(shown.get(0), ((List<?>) shown.get(1)).get(0)));

		// its SoD analysis, run as the job queue takes it (the history read): its SoD column shows the high risk it breaks
		assertEquals(List.of(), icons(tree, purchasing));
		tree.select(purchasing);
		// The analysis is started with the role selected and confirmed; the Operations history tab
		// is shown before the roles are checked again.
		action(roles, Messages.getString("button.text.rolesviolations.performsodanalysis"));
		click(new ArrayList<Window>(UI.getCurrent().getWindows()).get(0), com.ibm.igi.toolkit.web.messages.vaadin.MD2.COMMAND_OK);
		noDialog();
		menu("Operations");
		_get(OperationsTabPane.class).setSelectedTab(1);
		// The roles screen is opened anew, and its pane, filter and tree are looked up again
		// instead of using the references from before the menu change.
		menu("GestioneRuoli");
		roles = _get(SapRoleTreePane.class);
		_find(roles, SelectField.class).get(0).setSelectedIndex(1);
		click(roles, "ricerca");
		tree = (TreeTable<AbstractBean>) roles.getTree();
		// After the run the first composite role's SoD cell carries the red dot icon.
		assertEquals(List.of(com.ibm.igi.toolkit.web.resource.Styles.IMG_DOT_RED), icons(tree, tree.rootItemIds().get(0)));
	}

	@Test
	void roleApplication() throws Exception {
		Store.reset();
		open();
		menu("GestioneRuoli");
		TreeTable<AbstractBean> tree = (TreeTable<AbstractBean>) _get(SapRoleTreePane.class).getTree();
		// the Application column shows the role's SAP system
		Object cell = tree.getColumns().get(2).getValueProvider().apply(tree.rootItemIds().get(0));
		assertEquals("SAP ECC Production", ((com.ibm.igi.toolkit.web.component.vaadin.extended.Label) cell).getValue());
	}

	@Test
	void roleTransactions() throws Exception {
		Store.reset();
		open();
		menu("GestioneRuoli");
		TreeTable<AbstractBean> tree = (TreeTable<AbstractBean>) _get(SapRoleTreePane.class).getTree();
		// each role's Transactions tab lists the transactions its risk entitlements name, with their group and description
		List<Object> shown = new ArrayList<Object>();
		for (int role : new int[] { 0, 2 }) {
			// deselectAll before each select leaves a single role selected when the tab is read.
			tree.deselectAll();
			tree.select(tree.rootItemIds().get(role));
			_get(SAPRoleBrowsingTabPane.class).setSelectedTab(4);
			// Arrays.asList is used because an attribute may be null, which List.of would reject.
			for (Object t : _get(com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.TransactionITRolePane.class).getAllBeans())
				shown.add(java.util.Arrays.asList(((AbstractBean) t).getAttribute("group"), ((AbstractBean) t).getAttribute("name"), ((AbstractBean) t).getAttribute("description")));
		}
		// Roles 0 and 2 give one transaction each, as group, code and description.
		assertEquals(List.of(List.of("MM-PUR", "ME21N", "Create purchase order"), List.of("LO-MD", "XK01", "Create vendor")), shown);
	}

	@Test
	void roleBusinessActivities() throws Exception {
		Store.reset();
		open();
		menu("GestioneRuoli");
		TreeTable<AbstractBean> tree = (TreeTable<AbstractBean>) _get(SapRoleTreePane.class).getTree();
		// a role's Business activities tab lists the activities its permissions map to, each with its path (the codes from the root)
		tree.select(tree.rootItemIds().get(2));
		_get(SAPRoleBrowsingTabPane.class).setSelectedTab(3);
		List<Object> activities = _get(com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane.class).getAllBeans();
		assertEquals(List.of("Maintain vendors"), names(activities));
		// The path is the activity's codes from the root, separated by slashes.
		assertEquals("/BA101/BA105/BA106", ((AbstractBean) activities.get(0)).getAttribute("path"));
	}

	@Test
	void aRoleHasItsOwnWarnings() throws Exception {
		Store.reset();
		open();
		menu("GestioneRuoli");
		TreeTable<AbstractBean> tree = (TreeTable<AbstractBean>) _get(SapRoleTreePane.class).getTree();
		// Z_PO_RELEASE has none, Z_VENDOR_MAINT its W_CRITICAL; a code that is not its own finds none
		List<Object> codes = new ArrayList<Object>();
		// Roles 1 and 2 in turn; only the second has a warning, so a single code is collected.
		for (int role : new int[] { 1, 2 }) {
			tree.deselectAll();
			tree.select(tree.rootItemIds().get(role));
			_get(SAPRoleBrowsingTabPane.class).setSelectedTab(1);
			for (Object w : _get(com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.WarningPane.class).getAllBeans())
				codes.add(((AbstractBean) w).getAttribute("code"));
		}
		assertEquals(List.of("W_CRITICAL"), codes);
		com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.WarningPane warnings = _get(com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.WarningPane.class);
		// The warnings pane of the last selected role is searched for a code that role does not
		// hold, so the search must come back empty.
		_find(warnings, TextField.class).get(0).setText("W_SOD");
		click(warnings, "ricerca");
		assertEquals(List.of(), warnings.getAllBeans());
	}

	/** The row's cells rendered as the screen renders them; the icons of its first, the SoD column. */
	static List<Object> icons(TreeTable<AbstractBean> tree, AbstractBean row) {
		List<Object> cells = new ArrayList<Object>();
		// Every column is rendered so that each renderer runs; only the first cell, which must be
		// a Component, is searched for labels with icons.
		for (Grid.Column<AbstractBean, ?> c : tree.getColumns())
			cells.add(c.getValueProvider().apply(row));
		List<Object> icons = new ArrayList<Object>();
		for (com.ibm.igi.toolkit.web.component.vaadin.extended.Label l : _find((Component) cells.get(0), com.ibm.igi.toolkit.web.component.vaadin.extended.Label.class))
			if (l.getIcon() != null)
				icons.add(l.getIcon());
		return icons;
	}

	@Test
	void roleWarnings() throws Exception {
		Store.reset();
		open();
		menu("WarningsBrowsing");
		WarningRolePane warnings = _get(WarningRolePane.class);
		// the warnings of the default SAP system's roles
		List<Object> roles = new ArrayList<Object>();
		for (Object w : warnings.getAllBeans())
			roles.add(((AbstractBean) w).getAttribute("entitlement_name"));
		// Warnings of the default system's roles, by role name, in list order.
		assertEquals(List.of("Z_PURCHASING", "Z_VENDOR_MAINT"), roles);
		// a role's details with no warning chosen: refused
		action(warnings, Messages.getString("button.text.roleswarnings.saproledetails"));
		assertEquals(Messages.getString("warningrole.noSelected"), dialog());
		// those of high severity
		_find(warnings, SelectField.class).get(0).setSelectedIndex(3);
		click(warnings, "ricerca");
		assertEquals(1, warnings.getAllBeans().size());
		assertEquals("W_SOD", ((AbstractBean) warnings.getAllBeans().get(0)).getAttribute("code"));
	}

	@Test
	void warningsSayWhatTheyMean() throws Exception {
		Store.reset();
		open();
		// Role warnings: each row's Role description and Description
		menu("WarningsBrowsing");
		// Collects the role description and the description of each role warning, then the
		// description of the third role's warning, into one list.
		List<Object> shown = new ArrayList<Object>();
		for (Object w : _get(WarningRolePane.class).getAllBeans())
			shown.add(java.util.Arrays.asList(((AbstractBean) w).getAttribute("entitlement_description"), ((AbstractBean) w).getAttribute("description")));
		// Z_VENDOR_MAINT's Warnings tab: its warning's Description
		menu("GestioneRuoli");
		TreeTable<AbstractBean> tree = (TreeTable<AbstractBean>) _get(SapRoleTreePane.class).getTree();
		tree.select(tree.rootItemIds().get(2));
		_get(SAPRoleBrowsingTabPane.class).setSelectedTab(1);
		for (Object w : _get(com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap.WarningPane.class).getAllBeans())
			shown.add(((AbstractBean) w).getAttribute("description"));
		assertEquals(List.of(List.of("The purchasing department's roles", "The role holds permissions that conflict with each other (segregation of duties)"),
				List.of("Creates and changes vendors", "The role holds critical authorizations"), "The role holds critical authorizations"), shown);
	}

	@Test
	void anAnalysisIsAJobOfThisConsoleAlone() throws Exception {
		Store.reset();
		open();
		menu("Operations");
		ScheduledOpPane ops = _get(ScheduledOpPane.class);
		// Selects the operation with code 100 and starts it; the new job is the last JobBean in
		// the Store.
		for (Object r : ops.getAllBeans())
			if ("100".equals(((ReportBean) r).getOperation()))
				((Grid<Object>) (Grid<?>) ops.getTableData()).select(r);
		action(ops, Messages.getString("button.tooltip.startReport"));
		dialog();
		Object analysis = Store.get().all(JobBean.class).get(Store.get().all(JobBean.class).size() - 1);
		assertEquals("CCS_PROCESS_SAPROLE_WORK", ((JobBean) analysis).getName());
		// the generic access risk controls console's job list does not hand it on
		MockVaadin.tearDown();
		open(new com.ibm.igi.norterix.console.admin.AccessRiskControlsServlet());
		menu("Jobs");
		noDialog();
		List<Object> listed = new ArrayList<Object>();
		for (Object j : _get(com.ibm.igi.engiweb.job.console.component.jobs.JobsPane.class).getAllBeans())
			listed.add(((JobBean) j).getId());
		// The generic console's job list must not contain this job's id.
		assertTrue(!listed.contains(((JobBean) analysis).getId()), listed.toString());
	}

	@Test
	void runAnAnalysisAndSeeItInTheHistory() throws Exception {
		Store.reset();
		open();
		menu("Operations");
		ScheduledOpPane ops = _get(ScheduledOpPane.class);
		List<Object> codes = new ArrayList<Object>();
		for (Object r : ops.getAllBeans())
			codes.add(((ReportBean) r).getOperation());
		// Six operations with codes 0 and 100 to 104, in this order.
		assertEquals(List.of("0", "100", "101", "102", "103", "104"), codes);

		// nothing selected: refused
		action(ops, Messages.getString("button.tooltip.startReport"));
		// Starting with nothing selected is refused with the not-selected dialog.
		assertEquals(Messages.getString("cnmApplication.alert.operazioni.notselected"), dialog());

		// the SoD analysis of the single roles, run: it is listed in the history of the default SAP system
		for (Object r : ops.getAllBeans())
			if ("100".equals(((ReportBean) r).getOperation()))
				((Grid<Object>) (Grid<?>) ops.getTableData()).select(r);
		action(ops, Messages.getString("button.tooltip.startReport"));
		dialog();
		noDialog();
		List<Object> jobs = new ArrayList<Object>();
		// Jobs are filtered by application name; exactly one of them must belong to this console.
		for (Object j : Store.get().all(JobBean.class))
			if ("AccessRiskControls4Sap".equals(((JobBean) j).getApplication()))
				jobs.add(j);
		assertEquals(1, jobs.size());
		assertEquals("CCS_PROCESS_SAPROLE_WORK", ((JobBean) jobs.get(0)).getName());
		assertEquals("SAP ECC Production", ((JobBean) jobs.get(0)).getAttr3());
		// Right after starting, the job is in state 0 and carries the default system's name in
		// attr3.
		assertEquals(0L, ((JobBean) jobs.get(0)).getState());
		OperationsTabPane tabs = _get(OperationsTabPane.class);
		tabs.setSelectedTab(1);
		// The first table in history tab 1 lists the one run.
		DefaultPMPaneTable<?> history = _find(tabs.getSelectedTab(), DefaultPMPaneTable.class).get(0);
		assertEquals(1, history.getAllBeans().size());
		noDialog();

		// the queue has run it: completed over the three single roles, which break no risk alone
		JobBean run = (JobBean) history.getAllBeans().get(0);
		// Once the history has been shown the run is complete, state 2 over three roles, and the
		// first single role is not marked incompHigh.
		assertEquals(List.of(2L, 3L), List.of(run.getState(), run.getTotal()));
		for (Object e : Store.get().all(com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean.class))
			if ("Z_PO_CREATE".equals(((AbstractBean) e).getAttribute("name")))
				assertEquals(false, ((AbstractBean) e).getAttribute("incompHigh"));
		// so it may be started again
		menu("Operations");
		ops = _get(ScheduledOpPane.class);
		for (Object r : ops.getAllBeans())
			if ("100".equals(((ReportBean) r).getOperation()))
				((Grid<Object>) (Grid<?>) ops.getTableData()).select(r);
		action(ops, Messages.getString("button.tooltip.startReport"));
		// Starting it again must not be refused as invalid; dialog() closes whichever dialog is
		// shown.
		assertTrue(!Messages.getString("cnmApplication.alert.operazioni.invalid").equals(dialog()));

		// it is no report: My reports does not list it
		menu("Report");
		_get(DefaultTabPaneAuth.class).setSelectedTab(1);
		// My reports (tab 1 under Report) lists no rows, so the analysis is not among them.
		assertEquals(List.of(), GridKt._findAll(_get(_get(ReportTablePane.class), NavigationTable.class)));
	}
}
