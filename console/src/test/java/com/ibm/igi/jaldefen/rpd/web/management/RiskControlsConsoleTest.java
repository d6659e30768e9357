/*
 * Drives the access risk controls console end to end inside the test JVM with Karibu's MockVaadin,
 * with no browser or server. Before each test, openConsole resets the stub Store to its seed,
 * signs in at the desk as the seed admin, puts the URL-encoded internal token and realms into a
 * mock HTTP session, and has AccessRiskControlsServlet build the Console UI over that session.
 * Tests reach screens through the app's menu bar and find panes, tables and buttons by type, style
 * or action command. They assert on rendered values and on the shared Store and
 * RiskControlsServices links. Static helpers wrap the recurring moves: an Actions menu item, the
 * top dialog read and closed, a row selected by name, id or code, and lazy tree children loaded by
 * reflection. Two tests tear the console down, work in the separate console that CcsConsoleTest
 * opens, then reopen this one.
 */
package com.ibm.igi.jaldefen.rpd.web.management;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.jaldefen.rpd.web.component.environment.EnvironmentDetailPane;
import com.ibm.igi.jaldefen.rpd.web.component.environment.EnvironmentSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskProfileSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.profilegroup.TechnicalTransformationTreeTablePane;
import com.ibm.igi.jaldefen.rpd.web.component.analysis.AnalysisPane;
import com.ibm.igi.jaldefen.rpd.web.component.entitlement.EntitlementPublishedSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.report.ReportManagementTabPane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskViewTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.RicercaGroupPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.EnvComparisonInfoPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.EnvComparisonTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.EnvironmentListPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.chart.PersonIncompChartPane;
import com.ibm.igi.engiweb.rpd.web.component.reportenvironment.micro.user.ConflictingUserPane;
import com.ibm.igi.engiweb.rpd.web.component.user.UserSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskInfoPane;
import com.ibm.igi.jaldefen.rpd.web.component.report.ReportEntityTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.jaldefen.rpd.web.component.hierarchy.HierarchyViolationPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.EntitlementProfilePane;
import com.ibm.igi.jaldefen.rpd.web.component.task.permission.PermissionDetailPane;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.domain.DomainTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.RemediationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.remediation.RemediationTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskManagementTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.norterix.rights.console.component.profilegroup.ProfileGroupRightsManagementTable;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.norterix.console.admin.AccessRiskControlsServlet;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.security.SecurityContext;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.ComboBox;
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
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.RiskControlsServices;
import com.github.mvysny.kaributesting.v8.DownloadKt;
import com.ibm.igi.engiweb.batch.console.component.batch.pane.BatchUploadPane;
import com.ibm.igi.engiweb.batch.console.component.batch.pane.TemplatePane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsContainerPane;
import com.ibm.igi.jaldefen.batch.console.component.batch.table.BatchOperationsTable;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchOperationBean;
import com.ibm.igi.jaldefen.ccs.frontend.component.CcsConsoleTest;
import com.jaldefen.job.common.bean.JobBean;
import com.vaadin.server.FileDownloader;
import com.vaadin.ui.Upload;
import java.io.ByteArrayInputStream;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import stubs.console.Store;

/**
 * The access risk controls console as a user reaches it: signed in at the desk as the seed admin, whose
 * internal token the desk hands to /rpmc in the HTTP session; the console is the one
 * AccessRiskControlsServlet builds, and every step is a menu item, a tab, a row or a button of its screens.
 */
class RiskControlsConsoleTest {

	/**
	 * Each step depends on the one before: the store is reset before the login, the login comes
	 * before its token is copied, and the session attributes are set before MockVaadin.setup runs
	 * the UI factory.
	 */
	@BeforeEach
	void openConsole() throws Exception {
		// Resetting first means each test starts from the seed, whatever an earlier test added,
		// linked or replaced in the shared Store.
		Store.reset();
		// The login's realm matches the "realm" and "realmWork" attributes below, and its internal
		// token is what the session hands to the console.
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is URL-encoded with UTF-8, the form in which a desk passes it on.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		// The factory runs inside MockVaadin's mocked request, so VaadinRequest.getCurrent() is
		// available there. The UICreateEvent names Console as the UI class, which later lets
		// Console.getApp() reach this instance.
		MockVaadin.setup(() -> new AccessRiskControlsServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Tests that switch consoles call tearDown themselves partway through, then open another
		// UI. This call ends whichever UI is open last.
		MockVaadin.tearDown();
	}

	/**
	 * Opens a screen the way the menu bar does, through the MenuBarCI that the Console app keeps
	 * under the context property "menu". The item is the identifier the tests pass, such as "Task"
	 * or "RiskViolations".
	 */
	static void menu(String item) {
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
	}

	/**
	 * Finds the toolkit Button under pane whose action command equals command, such as "salva" for
	 * save or "ricerca" for search. _get fails unless exactly one matches, so pane must be narrow
	 * enough to hold a single such button.
	 */
	static void click(Component pane, String command) {
		// Only the toolkit Button class is searched, so a plain Vaadin button carrying the same
		// command is never clicked here.
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String caption) {
		// The actions are the children of the first top item of the one menu bar styled
		// "Actions-Menu" under list. list must therefore be the pane that owns that bar.
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			// Items are matched on their displayed text. Callers pass translated captions through
			// common() or Messages(), or literal English captions where the screen builds them
			// itself.
			if (caption.equals(item.getText())) {
				// Checking enabled first makes a disabled action fail the test, instead of running
				// its command as no user could.
				assertTrue(item.isEnabled(), caption + " is enabled");
				// The command is called directly with its item, as a click would call it.
				// Returning at the first match means a duplicate caption runs only the first item.
				item.getCommand().menuSelected(item);
				return;
			}
		}
		throw new AssertionError("no action " + caption);
	}

	/**
	 * Keys come from IdeasMessages' common bundle. For example, "button.tooltip.add" is the
	 * caption of the Add action on every list.
	 */
	static String common(String key) {
		return IdeasMessages.getCommonString(key);
	}

	/**
	 * Rows are matched on the bean's "name" attribute, in getAllBeans order. The casts through
	 * Grid<?> to Grid<Object> let select take the bean. In a multi-select grid the row is added to
	 * the current selection, so tests call deselectAll first when an earlier row may still be
	 * selected.
	 */
	static void select(DefaultPMPaneTable<?> list, String name) {
		for (Object row : list.getAllBeans()) {
			if (name.equals(((AbstractBean) row).getAttribute("name"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Matches with Long.equals, so the row's "id" attribute must be a Long. An Integer attribute
	 * with the same value never matches and ends in the "no row" failure.
	 */
	static void selectById(DefaultPMPaneTable<?> list, Long id) {
		for (Object row : list.getAllBeans()) {
			if (id.equals(((AbstractBean) row).getAttribute("id"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + id);
	}

	/**
	 * Keeps row order, so assertEquals on the result checks the order of the list as shown as well
	 * as its contents.
	 */
	static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	/** The text of the open dialog, which is then closed with its first button. */
	static String dialog() {
		// Copies the UI's windows and takes the last one as the dialog to read. Its text is the
		// first Label inside it.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertTrue(!open.isEmpty(), "a dialog is open");
		Window w = open.get(open.size() - 1);
		String text = _find(w, Label.class).get(0).getValue();
		// Clicking the window's first Vaadin button closes it in the dialogs these tests meet,
		// which is why noDialog can pass right after dialog(). Callers that only need to dismiss a
		// confirmation call dialog() and ignore the text.
		_click(_find(w, com.vaadin.ui.Button.class).get(0));
		return text;
	}

	/** Clicks the radio button of the group with that caption. */
	static void choose(ButtonGroup group, String caption) throws Exception {
		// AbstractSingleSelect's setSelectedItem(value, userOriginated) is not public, so it is
		// reached by reflection under its erased signature (Object, boolean). Passing true fires
		// the value change as user-originated, so the form's listeners react as they would to a
		// real click. The group's items are the caption strings themselves.
		java.lang.reflect.Method m = com.vaadin.ui.AbstractSingleSelect.class.getDeclaredMethod("setSelectedItem", Object.class, boolean.class);
		m.setAccessible(true);
		m.invoke(group, caption, true);
	}

	static void noDialog() {
		// Comparing with an empty list, rather than checking emptiness, makes a failure print the
		// leftover windows.
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	/**
	 * Returns the first stored environment with that name, or null. A caller that then reads a
	 * field fails with a NullPointerException rather than an assertion message.
	 */
	static EnvironmentBean environment(String name) {
		for (Object o : Store.get().all(EnvironmentBean.class))
			if (name.equals(((EnvironmentBean) o).getName()))
				return (EnvironmentBean) o;
		return null;
	}

	@Test
	void environments() throws Exception {
		// the working environment is the console's at the start
		assertEquals("Production", RPDConsole.getApp().getEnvironment().getName());
		// The environment list screen, where the two seeded environments are listed in store
		// order.
		menu("EnvManagement");
		EnvironmentSearchPane list = _get(EnvironmentSearchPane.class);
		assertEquals(List.of("Production", "Simulation"), names(list.getAllBeans()));

		// a new empty one: refused without a name, then stored
		action(list, common("button.tooltip.add"));
		// _find with the enabled and visible filter picks the live detail form. The same form and
		// detail pane are reused for the second Add below, so the screen must keep showing this
		// instance.
		EnvironmentDetailPane form = _find(EnvironmentDetailPane.class, s -> s.withPredicate(p -> p.isEnabled() && p.isVisible())).get(0);
		DefaultViewEditPane detail = _get(DefaultViewEditPane.class);
		// Saving with every field empty must stop at the name check. dialog() returns that message
		// and closes it.
		click(detail, "salva");
		assertEquals(Messages("environment.name.empty"), dialog());
		// Text fields are used by position: index 0 is the name and index 1 the description.
		_setValue(_find(form, TextField.class).get(0), "Audit 2027");
		_setValue(_find(form, TextField.class).get(1), "The 2027 audit");
		click(detail, "salva");
		noDialog();
		// The stored environment is appended after the seeded ones, and the list shows it without
		// any explicit refresh.
		assertEquals(List.of("Production", "Simulation", "Audit 2027"), names(list.getAllBeans()));
		assertEquals("The 2027 audit", environment("Audit 2027").getDescription());

		// a copy of the working one takes copies of its activities, in the same tree
		action(list, common("button.tooltip.add"));
		_setValue(_find(form, TextField.class).get(0), "Trial");
		// Choosing the "existing environment" option through the radio group makes the form offer
		// a source. The next assertion checks that the source defaults to the working environment.
		choose(_find(form, ButtonGroup.class).get(0), Messages("environment.dettaglio.ambienteesistente"));
		assertEquals("Production", _find(form, ComboBox.class).get(0).getValue());
		click(detail, "salva");
		noDialog();
		// Counts the activities linked to the new environment. All seven of the working
		// environment's activities must come across.
		List<Object> copied = RiskControlsServices.linked(environment("Trial"), TaskBean.class);
		assertEquals(7, copied.size());
		for (Object t : copied)
			assertTrue(((TaskBean) t).getId() > 1000, "a copy, not the original");

		// made working: refused for two at once (the saved one stays selected); Simulation alone, then Production no longer is
		select(list, "Simulation");
		action(list, Messages("button.text.environmentmanag.setworkingenvironment"));
		assertEquals(Messages("environment.selected.oneselection"), dialog());
		// Clears the selection so that Simulation alone is selected the second time.
		list.getTableData().deselectAll();
		select(list, "Simulation");
		action(list, Messages("button.text.environmentmanag.setworkingenvironment"));
		noDialog();
		// The working flag moves rather than being added: 1 on Simulation and 0 on Production, so
		// only one environment is working at a time.
		assertEquals(1L, environment("Simulation").getWorking());
		assertEquals(0L, environment("Production").getWorking());
	}

	@Test
	void environmentsEmptyAfterACopy() throws Exception {
		menu("EnvManagement");
		EnvironmentSearchPane list = _get(EnvironmentSearchPane.class);
		// The form is looked up after Add, as in the first test. The same instances serve the
		// second Add below.
		action(list, common("button.tooltip.add"));
		EnvironmentDetailPane form = _find(EnvironmentDetailPane.class, s -> s.withPredicate(p -> p.isEnabled() && p.isVisible())).get(0);
		DefaultViewEditPane detail = _get(DefaultViewEditPane.class);
		_setValue(_find(form, TextField.class).get(0), "Trial");
		choose(_find(form, ButtonGroup.class).get(0), Messages("environment.dettaglio.ambienteesistente"));
		click(detail, "salva");
		noDialog();

		// a new empty one after the copy takes nothing from Production
		action(list, common("button.tooltip.add"));
		_setValue(_find(form, TextField.class).get(0), "Audit 2027");
		// Without this choice the group could still hold the "existing" option from the save
		// above. The test picks "new" to check that this option alone decides whether activities
		// are copied.
		choose(_find(form, ButtonGroup.class).get(0), Messages("environment.dettaglio.ambientenuovo"));
		click(detail, "salva");
		noDialog();
		assertEquals(List.of(), RiskControlsServices.linked(environment("Audit 2027"), TaskBean.class));
	}

	/** The children of the node, loaded as a click on its expander does. */
	static List<AbstractBean> children(TaskTreeDetail treePane, AbstractBean node) {
		try {
			java.lang.reflect.Method m = TaskTreeDetail.class.getDeclaredMethod("treeExpandEvent", AbstractBean.class);
			m.setAccessible(true);
			m.invoke(treePane, node);
		} catch (Exception e) {
			// Any reflective failure, including an exception thrown inside the handler, fails the
			// test with the cause attached.
			throw new AssertionError(e);
		}
		return ((com.vaadin.ui.Tree<AbstractBean>) treePane.getTreeTable()).getTreeData().getChildren(node);
	}

	/**
	 * Returns the first stored activity with that name, or null. Tests compare its id and parent
	 * to check where the screens put an activity.
	 */
	static TaskBean task(String name) {
		for (Object o : Store.get().all(TaskBean.class))
			if (name.equals(((TaskBean) o).getName()))
				return (TaskBean) o;
		return null;
	}

	@Test
	void businessActivities() {
		menu("Task");
		TaskTreeDetail treePane = _get(TaskTreeDetail.class);
		com.vaadin.ui.Tree<AbstractBean> tree = (com.vaadin.ui.Tree<AbstractBean>) treePane.getTreeTable();
		// The first root is the company node. Its first-level children are already in the tree
		// data, but deeper levels need children() to load them.
		AbstractBean root = tree.getTreeData().getRootItems().get(0);
		assertEquals("Company", root.getAttribute("name"));
		assertEquals(List.of("Purchasing", "Finance"), names(tree.getTreeData().getChildren(root)));
		AbstractBean purchasing = tree.getTreeData().getChildren(root).get(0);
		assertEquals(List.of("Create purchase order", "Approve purchase order"), names(children(treePane, purchasing)));

		// a new activity under Purchasing: refused without a name, then stored there
		tree.select(purchasing);
		action(treePane, common("button.tooltip.add"));
		// The filter keeps the visible detail pane only, since _find may return hidden ones as
		// well.
		DefaultViewEditPane detail = _find(DefaultViewEditPane.class, s -> s.withPredicate(p -> p.isVisible())).get(0);
		click(detail, "salva");
		assertEquals(Messages("gestioneattivita.inserimento.noname"), dialog());
		_setValue(_find(detail, TextField.class).get(0), "Receive goods");
		click(detail, "salva");
		noDialog();
		assertEquals(task("Purchasing").getId(), task("Receive goods").getParent());

		// an edit of an existing one
		tree.select(purchasing);
		// The first TextArea of the detail pane holds the description.
		_setValue(_find(detail, com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea.class).get(0), "Buys goods and services");
		click(detail, "salva");
		noDialog();
		assertEquals("Buys goods and services", task("Purchasing").getDescription());

		// the permissions, risks and domains of one
		tree.select(children(treePane, purchasing).get(0));
		TaskTabPane tabs = _get(TaskTabPane.class);
		tabs.setSelectedTab(1);
		// Looked up inside the selected tab, since another TreeGrid may exist elsewhere on the
		// screen.
		com.vaadin.ui.TreeGrid<AbstractBean> permissions = _get(tabs.getSelectedTab(), com.vaadin.ui.TreeGrid.class);
		assertTrue(names(permissions.getTreeData().getRootItems()).containsAll(List.of("ME21N", "Create purchase order")));
		// each row rendered as the screen renders it, a SAP risk entitlement's as a permission's
		for (AbstractBean row : permissions.getTreeData().getRootItems())
			for (com.vaadin.ui.Grid.Column<AbstractBean, ?> c : permissions.getColumns())
				c.getValueProvider().apply(row);
		// Each tab holds one DefaultPMPaneTable, whose names are compared in order.
		tabs.setSelectedTab(2);
		assertEquals(List.of("Buy and approve"), names(_get(tabs.getSelectedTab(), DefaultPMPaneTable.class).getAllBeans()));
		tabs.setSelectedTab(3);
		assertEquals(List.of("Procurement"), names(_get(tabs.getSelectedTab(), DefaultPMPaneTable.class).getAllBeans()));
		noDialog();
	}

	@Test
	void theActivityTreeRefreshedAfterASaveShowsEachActivityOnce() {
		menu("Task");
		TaskTreeDetail treePane = _get(TaskTreeDetail.class);
		com.vaadin.ui.Tree<AbstractBean> tree = (com.vaadin.ui.Tree<AbstractBean>) treePane.getTreeTable();
		AbstractBean root = tree.getTreeData().getRootItems().get(0);
		// Selects Purchasing so the new activity goes under it. Its save makes the tree refresh
		// once the selection is cleared.
		tree.select(tree.getTreeData().getChildren(root).get(0));
		action(treePane, common("button.tooltip.add"));
		DefaultViewEditPane detail = _find(DefaultViewEditPane.class, s -> s.withPredicate(p -> p.isVisible())).get(0);
		_setValue(_find(detail, TextField.class).get(0), "Receive goods");
		click(detail, "salva");
		// the selection cleared, as a click on the selected activity does, which refreshes the tree
		tree.getSelectionModel().deselectAll();
		noDialog();
		// After the refresh each first-level node must appear exactly once. A refresh that
		// appended rather than rebuilt would repeat Purchasing and Finance.
		assertEquals(List.of("Purchasing", "Finance"), names(tree.getTreeData().getChildren(root)));
	}

	@Test
	void aPermissionAddedToAnActivity() {
		menu("Task");
		TaskTreeDetail treePane = _get(TaskTreeDetail.class);
		com.vaadin.ui.Tree<AbstractBean> tree = (com.vaadin.ui.Tree<AbstractBean>) treePane.getTreeTable();
		// Purchasing, the first node under the root. Its children are loaded through children()
		// before one of them is selected.
		AbstractBean purchasing = tree.getTreeData().getChildren(tree.getTreeData().getRootItems().get(0)).get(0);
		tree.select(children(treePane, purchasing).get(0));
		TaskTabPane tabs = _get(TaskTabPane.class);
		tabs.setSelectedTab(1);
		TechnicalTransformationTreeTablePane pane = _get(tabs.getSelectedTab(), TechnicalTransformationTreeTablePane.class);
		List<String> items = new ArrayList<String>();
		for (MenuBar.MenuItem item : _get(pane, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0).getChildren())
			items.add(item.getText());
		// The whole Actions menu of the Permissions tab, in order, checked against its English
		// captions.
		assertEquals(List.of("Add group", "Modify group", "Add permissions", "Add rights", "Remove", "Modify condition"), items);

		// the window lists every permission, each row rendered as the screen renders it
		action(pane, "Add permissions");
		// The picker is the first window open, since no other dialog is open at this point.
		Window pick = new ArrayList<Window>(UI.getCurrent().getWindows()).get(0);
		assertEquals("Select the permissions", pick.getCaption());
		TaskProfileSearchPane all = _get(pick, TaskProfileSearchPane.class);
		// Each column's value provider runs on each permission. Any row the screen could not
		// render throws and fails the test.
		for (Object row : all.getAllBeans())
			for (Grid.Column<Object, ?> c : ((Grid<Object>) (Grid<?>) all.getTableData()).getColumns())
				c.getValueProvider().apply(row);
		select(all, "F110");
		// OK is found by its action command, MD2.COMMAND_OK, inside the picker window.
		click(pick, MD2.COMMAND_OK);
		noDialog();
		// The link is read back from the store, so the check holds whatever the tab shows.
		assertTrue(names(RiskControlsServices.linked(task("Create purchase order"), EntitlementBean.class)).contains("F110"));
	}

	/** The Permissions tab of the activity under the node (the first level under the root) of those names. */
	static TechnicalTransformationTreeTablePane permissionsOf(String node, String activity) {
		// Opens the activity screen, loads the children of the first-level node with that name,
		// and selects the activity with that name under it. If either name is missing, nothing new
		// is selected. The method then returns the Permissions pane of tab 1.
		menu("Task");
		TaskTreeDetail treePane = _get(TaskTreeDetail.class);
		com.vaadin.ui.Tree<AbstractBean> tree = (com.vaadin.ui.Tree<AbstractBean>) treePane.getTreeTable();
		for (AbstractBean n : tree.getTreeData().getChildren(tree.getTreeData().getRootItems().get(0)))
			if (node.equals(n.getAttribute("name")))
				for (AbstractBean a : children(treePane, n))
					if (activity.equals(a.getAttribute("name")))
						tree.select(a);
		TaskTabPane tabs = _get(TaskTabPane.class);
		tabs.setSelectedTab(1);
		return _get(tabs.getSelectedTab(), TechnicalTransformationTreeTablePane.class);
	}

	@Test
	void aPermissionRemovedFromAnActivity() {
		TechnicalTransformationTreeTablePane pane = permissionsOf("Finance", "Maintain vendors");
		// The Permissions tree of this activity; rows are matched on their "name" attribute before
		// selection.
		com.vaadin.ui.TreeGrid<AbstractBean> permissions = _get(pane, com.vaadin.ui.TreeGrid.class);
		for (AbstractBean row : permissions.getTreeData().getRootItems())
			if ("XK01".equals(row.getAttribute("name")))
				permissions.select(row);
		action(pane, "Remove");
		noDialog();
		// taken off the activity alone: the permission and the activity stay
		assertEquals(List.of("Pay new vendors", "Create vendor master"), names(permissions.getTreeData().getRootItems()));
		// The store agrees with the tree: XK01 is no longer linked to the activity, and the
		// entitlement() check below shows it still exists.
		assertEquals(List.of("Pay new vendors", "Create vendor master"), names(RiskControlsServices.linked(task("Maintain vendors"), EntitlementBean.class)));
		assertTrue(entitlement("XK01") != null);
	}

	/** The items under the row of the activity's Permissions tree, once expanded (each a wrapped bean). */
	static List<Object> under(com.vaadin.ui.TreeGrid<AbstractBean> permissions, AbstractBean row) {
		// Expanding loads the row's children. Each child in the tree data is a TreeTable.Wrapper
		// around the stored item, so getItem unwraps it. The cast through Object is what lets an
		// AbstractBean be cast to the wrapper type.
		permissions.expand(row);
		List<Object> items = new ArrayList<Object>();
		for (AbstractBean child : permissions.getTreeData().getChildren(row))
			items.add(((com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable.Wrapper) (Object) child).getItem());
		return items;
	}

	@Test
	void aPermissionGroupOfAnActivity() {
		TechnicalTransformationTreeTablePane pane = permissionsOf("Purchasing", "Approve purchase order");
		com.vaadin.ui.TreeGrid<AbstractBean> permissions = _get(pane, com.vaadin.ui.TreeGrid.class);
		// a group made with no row chosen: a row of its own, named after the activity, the permissions added to it under it
		action(pane, "Add group");
		noDialog();
		// A new group is appended as the last root row. Tests read that position again after each
		// action rather than keep the variable, so they see the row as the tree holds it then.
		AbstractBean group = permissions.getTreeData().getRootItems().get(permissions.getTreeData().getRootItems().size() - 1);
		assertEquals(List.of("Approve purchase order", 1L), List.of(((ProfileGroupBean) group).getEntitlement_name(), ((ProfileGroupBean) group).getCondition()));
		permissions.select(group);
		// With the group selected, the picked permissions go under the group instead of onto the
		// activity.
		action(pane, "Add permissions");
		Window pick = new ArrayList<Window>(UI.getCurrent().getWindows()).get(0);
		select(_get(pick, TaskProfileSearchPane.class), "F110");
		click(pick, MD2.COMMAND_OK);
		// under() expands the group and unwraps its children. F110 alone must be there.
		assertEquals(List.of("F110"), names(under(permissions, permissions.getTreeData().getRootItems().get(permissions.getTreeData().getRootItems().size() - 1))));
		// AND turned to OR
		permissions.select(group);
		// Modify condition flips the selected group's condition, which the next line checks as a
		// change from 1 to 0.
		action(pane, "Modify condition");
		assertEquals(0L, ((ProfileGroupBean) permissions.getTreeData().getRootItems().get(permissions.getTreeData().getRootItems().size() - 1)).getCondition());
		// removed: the group goes, with its entitlement
		permissions.select(permissions.getTreeData().getRootItems().get(permissions.getTreeData().getRootItems().size() - 1));
		action(pane, "Remove");
		noDialog();
		// After removal the root rows are the activity's permissions before the group was added,
		// in their original order.
		assertEquals(List.of("ME29N", "Release purchase order", "Create and release purchase order"), names(permissions.getTreeData().getRootItems()));
	}

	@Test
	void aGroupInAPermissionGroup() {
		TechnicalTransformationTreeTablePane pane = permissionsOf("Purchasing", "Approve purchase order");
		com.vaadin.ui.TreeGrid<AbstractBean> permissions = _get(pane, com.vaadin.ui.TreeGrid.class);
		action(pane, "Add group");
		// Selecting the new group before Add group puts the second group inside the first instead
		// of at the root.
		permissions.select(permissions.getTreeData().getRootItems().get(permissions.getTreeData().getRootItems().size() - 1));
		action(pane, "Add group");
		// the group within it is shown under it
		List<Object> inner = under(permissions, permissions.getTreeData().getRootItems().get(permissions.getTreeData().getRootItems().size() - 1));
		// The item under the outer group is itself a ProfileGroupBean. Its type is compared with
		// the value the store gives an inner group.
		assertEquals(List.of(4L), List.of(((ProfileGroupBean) inner.get(0)).getType()));
		noDialog();
	}

	@Test
	void theRightsOfAPermissionInAGroupSearchedAgain() {
		TechnicalTransformationTreeTablePane pane = permissionsOf("Purchasing", "Approve purchase order");
		com.vaadin.ui.TreeGrid<AbstractBean> permissions = _get(pane, com.vaadin.ui.TreeGrid.class);
		action(pane, "Add group");
		// A group holding F110 is built first, so that the rights are those of a permission inside
		// a group.
		permissions.select(permissions.getTreeData().getRootItems().get(permissions.getTreeData().getRootItems().size() - 1));
		action(pane, "Add permissions");
		Window pick = new ArrayList<Window>(UI.getCurrent().getWindows()).get(0);
		select(_get(pick, TaskProfileSearchPane.class), "F110");
		click(pick, MD2.COMMAND_OK);
		AbstractBean group = permissions.getTreeData().getRootItems().get(permissions.getTreeData().getRootItems().size() - 1);
		permissions.expand(group);
		// The first child of the expanded group is the F110 permission just added.
		permissions.select(permissions.getTreeData().getChildren(group).get(0));
		action(pane, "Add rights");
		// the search button of the rights window shows what the backend answers by then
		ProfileGroupRightsManagementTable rights = _get(ProfileGroupRightsManagementTable.class);
		assertEquals(List.of("Company code"), names(rights.getAllBeans()));
		ServiceAttributeBean right = (ServiceAttributeBean) rights.getAllBeans().get(0);
		// The right is renamed in the store behind the window. The search button must query again
		// and show the new name, not the rows it listed before.
		right.setName("Paying company code");
		Store.get().replace(right);
		click(rights, "ricerca");
		assertEquals(List.of("Paying company code"), names(rights.getAllBeans()));
	}

	@Test
	void permissionsShowTheirCodes() {
		com.vaadin.ui.TreeGrid<AbstractBean> permissions = _get(permissionsOf("Purchasing", "Create purchase order"), com.vaadin.ui.TreeGrid.class);
		List<String> shown = new ArrayList<String>();
		for (AbstractBean row : permissions.getTreeData().getRootItems()) {
			// The first column renders each row as a component. Its last Label holds the text
			// shown, "name [code]".
			List<Label> texts = _find((Component) permissions.getColumns().get(0).getValueProvider().apply(row), Label.class);
			shown.add(texts.get(texts.size() - 1).getValue());
		}
		assertEquals(List.of("ME21N [SAP_ME21N]", "Create purchase order [PO_CREATE]", "Create and release purchase order [PO_CREATE_RELEASE]"), shown);
	}

	/** The rows of the activity's Permissions tree as shown, "name [code]". */
	static List<String> shown(String node, String activity) {
		// The same reading as in permissionsShowTheirCodes, for any node and activity, returning
		// the shown texts in row order.
		com.vaadin.ui.TreeGrid<AbstractBean> permissions = _get(permissionsOf(node, activity), com.vaadin.ui.TreeGrid.class);
		List<String> shown = new ArrayList<String>();
		for (AbstractBean row : permissions.getTreeData().getRootItems()) {
			List<Label> texts = _find((Component) permissions.getColumns().get(0).getValueProvider().apply(row), Label.class);
			shown.add(texts.get(texts.size() - 1).getValue());
		}
		return shown;
	}

	@Test
	void aSapRiskEntitlementMadeInCcsShowsItsCode() throws Exception {
		// made in /ccs (SAP risk entitlements, Add) for the transaction MR11 and mapped to an activity there
		MockVaadin.tearDown();
		CcsConsoleTest.open(new com.ibm.igi.norterix.console.admin.AccessRiskControls4SapServlet());
		menu("GestioneRiskEntitlement");
		action(_get(com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.RiskEntitlementPane.class), common("button.tooltip.add"));
		Component form = _get(com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.DettaglioRiskEntitlement.class);
		// in() counts only visible, enabled text fields, so index 0 is the name and index 1 the
		// transaction of the form as the user sees it.
		_setValue(in(form, TextField.class, 0), "Revalue invoices");
		_setValue(in(form, TextField.class, 1), "MR11");
		click(form, "salva");
		noDialog();
		// Maps the new entitlement to the activity in that console, through the helper of its own
		// test class.
		CcsConsoleTest.addPermission("Purchasing", "Create purchase order", "Revalue invoices");
		MockVaadin.tearDown();
		// Back in this console, reopened on the same Store, the mapped entitlement must show with
		// a code built from the transaction.
		CcsConsoleTest.open(new AccessRiskControlsServlet());
		List<String> rows = shown("Purchasing", "Create purchase order");
		assertTrue(rows.contains("Revalue invoices [SAP_MR11]"), rows.toString());
	}

	@Test
	void aSapRiskEntitlementLoadedInCcsShowsItsCode() throws Exception {
		// loaded in /ccs (Batch load, SAP risk entitlements) for the transaction MR11 and mapped to an activity there
		MockVaadin.tearDown();
		CcsConsoleTest.open(new com.ibm.igi.norterix.console.admin.AccessRiskControls4SapServlet());
		menu("ARCS_Batch");
		BatchOperationsTable operations = _get(BatchOperationsTable.class);
		((Grid<Object>) (Grid<?>) operations.getTableData()).select(operations.getAllBeans().get(0));
		XSSFWorkbook book = new XSSFWorkbook();
		book.createSheet().createRow(0).createCell(0).setCellValue("SAP system");
		org.apache.poi.xssf.usermodel.XSSFRow row = book.getSheetAt(0).createRow(1);
		// POI's getLastCellNum returns -1 for a row with no cells, so the first value goes to
		// column 0. After that, each call returns the next free index, giving columns 0 to 3.
		for (String cell : List.of("SAP ECC Production", "Revalue invoices", "MR11", "Revalues the invoices"))
			row.createCell(row.getLastCellNum() < 0 ? 0 : row.getLastCellNum()).setCellValue(cell);
		java.io.ByteArrayOutputStream filled = new java.io.ByteArrayOutputStream();
		book.write(filled);
		// The upload pane is found among the visible ones only. The file type named is the
		// spreadsheet type this console accepts.
		CcsConsoleTest.upload(_get(_get(BatchUploadPane.class, s -> s.withPredicate(p -> p.isVisible())), Upload.class), "entitlements.xlsx", "application/vnd.ms-excel", filled.toByteArray());
		// Closes the confirmation the upload shows.
		dialog();
		_get(JobsContainerPane.class).getAllBeans();
		CcsConsoleTest.addPermission("Purchasing", "Create purchase order", "Revalue invoices");
		MockVaadin.tearDown();
		CcsConsoleTest.open(new AccessRiskControlsServlet());
		List<String> rows = shown("Purchasing", "Create purchase order");
		assertTrue(rows.contains("Revalue invoices [SAP_MR11]"), rows.toString());
	}

	@Test
	void technicalTransformation() {
		// The permission list screen; every permission listed must have a non-null name for
		// display, including those seeded for other consoles.
		menu("ProfileManagement");
		EntitlementProfilePane permissions = _get(EntitlementProfilePane.class);
		assertTrue(names(permissions.getAllBeans()).containsAll(List.of("ME21N", "ME29N", "XK01", "F110")));
		// each with its name, those of the other consoles' seeds too
		for (Object row : permissions.getAllBeans())
			assertTrue(((EntitlementBean) row).getNameI18n() != null, ((EntitlementBean) row).getName());
		// the state of each: a permission with none (of another console's data) shows a dash
		Grid<Object> grid = (Grid<Object>) (Grid<?>) permissions.getTableData();
		List<Object> states = new ArrayList<Object>();
		for (Object row : permissions.getAllBeans())
			if (((EntitlementBean) row).getState() == null)
				states.add(grid.getColumns().get(0).getValueProvider().apply(row));
		// The LinkedHashSet drops repeats, so the check holds for any number of stateless rows. It
		// still fails if there are none, since the list would then be empty.
		assertEquals(List.of("-"), new ArrayList<Object>(new java.util.LinkedHashSet<Object>(states)));
		select(permissions, "ME21N");
		PermissionDetailPane detail = _get(PermissionDetailPane.class);
		// The table of activities that the selected permission maps to, inside its detail pane.
		DefaultPMPaneTable<?> activities = detail.getActivityTable();
		assertEquals(List.of("Create purchase order"), names(activities.getAllBeans()));

		// one more activity: refused with none chosen, then the one chosen in the tree
		action(activities, common("button.tooltip.add"));
		Window pick = new ArrayList<Window>(UI.getCurrent().getWindows()).get(0);
		// OK with nothing chosen in the tree is refused. The picker stays open, so its tree is
		// still found inside it below.
		click(pick, MD2.COMMAND_OK);
		assertEquals(Messages("gestioneattivita.notSelected"), dialog());
		TaskTreeDetail tree = _get(pick, TaskTreeDetail.class);
		AbstractBean root = ((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).getTreeData().getRootItems().get(0);
		// Root, then its first child (Purchasing), then that child's second child ("Approve
		// purchase order"). Each level is loaded through children().
		AbstractBean approve = children(tree, children(tree, root).get(0)).get(1);
		((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).select(approve);
		click(pick, MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("Create purchase order", "Approve purchase order"), names(activities.getAllBeans()));

		// saved: the permission maps to both
		click(detail, "salva");
		noDialog();
		EntitlementBean me21n = null;
		// No break, so the last stored entitlement named ME21N is kept. Unlike entitlement(), this
		// does not filter by application.
		for (Object o : Store.get().all(EntitlementBean.class))
			if ("ME21N".equals(((EntitlementBean) o).getName()))
				me21n = (EntitlementBean) o;
		assertTrue(names(RiskControlsServices.linked(me21n, TaskBean.class)).containsAll(List.of("Create purchase order", "Approve purchase order")));
	}

	@Test
	void environmentComparison() {
		menu("EnvCompare");
		EnvironmentListPane list = _get(EnvironmentListPane.class);
		// not with itself
		select(list, "Production");
		assertEquals(Messages("environment.unabletocomparewithitself"), dialog());
		// (the list's selection tells it twice)
		assertEquals(Messages("environment.unabletocomparewithitself"), dialog());

		// with Simulation: the last users' run of each
		list.getTableData().deselectAll();
		// With the selection cleared, Simulation alone is compared with the working environment.
		select(list, "Simulation");
		noDialog();
		EnvComparisonInfoPane info = _get(EnvComparisonInfoPane.class);
		List<String> titles = new ArrayList<String>();
		// One Group per environment, whose captions name the two sides in order.
		for (Group g : _find(info, Group.class))
			titles.add(g.getCaption());
		assertEquals(List.of("Production", "Simulation"), titles);
		List<String> dates = new ArrayList<String>();
		// Only labels that fit the timestamp pattern of the seeded runs are kept. One per
		// environment is expected.
		for (Label l : _find(info, Label.class))
			if (l.getValue() != null && l.getValue().matches("\\d\\d/12/2026 \\d\\d:\\d\\d:00"))
				dates.add(l.getValue());
		assertEquals(2, dates.size(), dates.toString());

		// the users in violation in either: jdoe breaks "Buy and approve" in both, msmith only in Production
		EnvComparisonTabPane tabs = _get(EnvComparisonTabPane.class);
		// Tab 2 lists users whose violations differ between the environments. getIncompEnvDiff is
		// read per user code as the service sets it.
		tabs.setSelectedTab(2);
		ConflictingUserPane users = _get(ConflictingUserPane.class);
		List<String> diffs = new ArrayList<String>();
		for (Object u : users.getAllBeans())
			diffs.add(((UserBean) u).getCode() + "=" + ((UserBean) u).getIncompEnvDiff());
		assertEquals(List.of("jdoe=1", "msmith=3"), diffs);

		// msmith's risks in each: "Fake vendor" (Accounting) in Production, none in Simulation
		select(users, "Mary");
		List<List<Object>> domains = new ArrayList<List<Object>>();
		for (SodRiskInfoPane pane : _find(SodRiskInfoPane.class)) {
			List<com.vaadin.ui.Tree> trees = _find(pane, com.vaadin.ui.Tree.class);
			domains.add(trees.isEmpty() ? List.of() : nodes(trees.get(0).getTreeData().getRootItems()));
		}
		assertEquals(List.of(List.of("Accounting"), List.of()), domains);

		// the counts by level of each, as charts: of the users, Production a high and a medium one, Simulation a high one
		tabs.setSelectedTab(1);
		noDialog();
		List<String> points = new ArrayList<String>();
		for (com.vaadin.ui.Button b : _find(_get(PersonIncompChartPane.class), com.vaadin.ui.Button.class))
			if (b.getCaption() != null && b.getCaption().matches(".*: \\d+"))
				points.add(b.getCaption());
		assertEquals(List.of("High: 1", "Medium: 1", "Low: 0", "High: 1", "Medium: 0", "Low: 0"), points);
	}

	@Test
	void riskViolationsByEntitlement() {
		menu("RiskViolations");
		// Tab 2 of the report screen lists permissions by violation.
		_get(ReportManagementTabPane.class).setSelectedTab(2);
		EntitlementPublishedSearchPane permissions = _get(EntitlementPublishedSearchPane.class);
		// each of this seed's permissions maps to one activity alone: none breaks a risk
		List<Object> ids = new ArrayList<Object>();
		for (Object p : permissions.getAllBeans())
			ids.add(((EntitlementBean) p).getId());
		// The permission that is selected by id later is not listed before the extra link below is
		// made.
		assertTrue(!ids.contains(511L), ids.toString());
		// those listed (two SAP risk entitlements) each with its name
		for (Object p : permissions.getAllBeans())
			assertEquals(((EntitlementBean) p).getName(), ((EntitlementBean) p).getNameI18n());

		// once ME21N maps to the approval too, it breaks "Buy and approve" (high) alone
		RiskControlsServices.link(entitlement("ME21N"), task("Approve purchase order"));
		// The link goes straight to the store, so the list must be refreshed before the permission
		// shows up.
		permissions.refresh();
		selectById(permissions, 511L);
		// getSodMax is the highest risk level reached, and 2 is the high level the comment names.
		assertEquals(2, ((EntitlementBean) permissions.getSelectedBean()).getSodMax());
		noDialog();
		// riskTree() takes the first non-empty risk tree shown for the selection.
		com.vaadin.data.TreeData<AbstractBean> tree = riskTree();
		assertEquals(List.of("Procurement"), nodes(tree.getRootItems()));
		assertEquals(List.of("Buy and approve"), nodes(tree.getChildren(tree.getRootItems().get(0))));

		// a SAP risk entitlement's leaves read its name and system; the tree's action its text
		permissions.getTableData().deselectAll();
		// Another permission is selected by its id after clearing the selection, so its panes
		// replace the previous ones.
		selectById(permissions, 13112L);
		List<String> captions = new ArrayList<String>();
		for (SodRiskInfoPane pane : _find(SodRiskInfoPane.class)) {
			// Collects every node caption of each pane's tree, followed by the texts of the pane's
			// Actions menu.
			for (com.vaadin.ui.Tree<AbstractBean> t : _find(pane, com.vaadin.ui.Tree.class))
				captions(t, t.getTreeData().getRootItems(), captions);
			for (MenuBar.MenuItem item : _get(pane, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0).getChildren())
				captions.add(item.getText());
		}
		assertTrue(captions.containsAll(List.of("Pay new vendors || SAP ECC Production", "Show the activity codes")), captions.toString());
	}

	/**
	 * Walks the tree depth-first and pre-order, adding each node's caption from the tree's caption
	 * generator before those of its children.
	 */
	static void captions(com.vaadin.ui.Tree<AbstractBean> tree, List<AbstractBean> nodes, List<String> into) {
		for (AbstractBean n : nodes) {
			into.add(tree.getItemCaptionGenerator().apply(n));
			captions(tree, tree.getTreeData().getChildren(n), into);
		}
	}

	@Test
	void activityMonitor() {
		menu("TaskMonitor");
		TaskViewTabPane activities = _get(TaskViewTabPane.class);
		// with no activity chosen, its units are not looked for
		TaskTabPane tabs = _get(TaskTabPane.class);
		// The units tab (1) is disabled until an activity is chosen, so nothing is searched for
		// without one.
		tabs.setSelectedTab(1);
		assertTrue(!_get(RicercaGroupPane.class).isEnabled());

		// the units whose people or own roles hold a permission of "Create purchase order" (jdoe, of Sales; Sales Europe's
		// roles), of "Pay vendors" (msmith, Sales; admin, Headquarters, once given it; Finance's roles)
		TaskTreeDetail tree = activities.getTreeComponent();
		AbstractBean root = ((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).getTreeData().getRootItems().get(0);
		// The first activity under the first node, loaded through children() at both levels.
		AbstractBean create = children(tree, children(tree, root).get(0)).get(0);
		((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).select(create);
		assertEquals(List.of("Sales", "Sales Europe"), names(_get(RicercaGroupPane.class).getAllBeans()));
		// The link is made before the activity is selected, because the units are read when the
		// selection changes.
		RiskControlsServices.link(user("admin"), entitlement("F110"));
		// The second activity under the second node.
		AbstractBean pay = children(tree, children(tree, root).get(1)).get(1);
		((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).select(pay);
		List<Object> units = names(_get(RicercaGroupPane.class).getAllBeans());
		// The size check together with containsAll fixes the exact set of units, in any order.
		assertTrue(units.size() == 3 && units.containsAll(List.of("Headquarters", "Sales", "Finance")), units.toString());

		// its users
		tabs.setSelectedTab(0);
		// The users tab (0) of the same selection.
		assertTrue(names(_get(UtentePane.class).getAllBeans()).containsAll(List.of("Ada", "Mary")));
	}

	@Test
	void activityUsersAndEntitlements() throws Exception {
		// "Create purchase order": its users are those who hold ME21N, its permission
		menu("TaskMonitor");
		TaskTreeDetail tree = _get(TaskViewTabPane.class).getTreeComponent();
		AbstractBean root = ((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).getTreeData().getRootItems().get(0);
		((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).select(children(tree, children(tree, root).get(0)).get(0));
		TaskTabPane tabs = _get(TaskTabPane.class);
		tabs.setSelectedTab(0);
		List<Object> users = names(_get(UtentePane.class).getAllBeans());
		// Users who do not hold the permission must be absent, not only the holder present.
		assertTrue(users.contains("John") && !users.contains("Ada") && !users.contains("Mary"), users.toString());

		// its entitlements: the permission and the roles that hold it, then the business roles alone
		tabs.setSelectedTab(2);
		com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementSearchPane entitlements = _get(
				com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementSearchPane.class);
		// Before any filter, every entitlement type is listed.
		assertTrue(names(entitlements.getAllBeans()).containsAll(List.of("ME21N", "Buyer", "Purchasing lead")), "of every type at first");
		// Of the pane's select fields, the one whose current item is an EntitlementType is the
		// type filter.
		com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField type = _get(entitlements,
				com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField.class, s -> s.withPredicate(f -> f.getSelectedItem() instanceof com.jaldefen.profilemanager.common.enumerations.EntitlementType));
		type.setSelectedItem(com.jaldefen.profilemanager.common.enumerations.EntitlementType.BUSINESS_ROLE);
		// The filter only applies once a new search runs.
		click(entitlements, "ricerca");
		List<Object> roles = names(entitlements.getAllBeans());
		assertTrue(roles.containsAll(List.of("Buyer", "Purchasing lead")) && !roles.contains("Payables clerk"), roles.toString());
	}

	@Test
	void activityEntitlementsNamedAndDescribed() {
		// "Create purchase order": its SAP risk entitlements show their names, the SAP roles their descriptions
		menu("TaskMonitor");
		TaskTreeDetail tree = _get(TaskViewTabPane.class).getTreeComponent();
		AbstractBean root = ((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).getTreeData().getRootItems().get(0);
		((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).select(children(tree, children(tree, root).get(0)).get(0));
		TaskTabPane tabs = _get(TaskTabPane.class);
		tabs.setSelectedTab(2);
		com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementSearchPane entitlements = _get(
				com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementSearchPane.class);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < entitlements.getAllBeans().size(); i++) {
			// _getFormattedRow gives each cell as text. The first cell and the last one are
			// joined, HTML tags are stripped, and runs of spaces are collapsed so the text can be
			// compared.
			List<String> cells = com.github.mvysny.kaributesting.v8.GridKt._getFormattedRow((Grid<?>) entitlements.getTableData(), i);
			shown.add((cells.get(0) + " | " + cells.get(cells.size() - 1)).replaceAll("<[^>]*>", "").replaceAll(" +", " ").trim());
		}
		assertTrue(shown.containsAll(List.of("Create purchase order | Can enter purchase orders", "Create and release purchase order | ME21N with the release code authority",
				"Z_PO_CREATE | Enters purchase orders", "CRM_Sales | Works the sales pipeline")), shown.toString());
	}

	@Test
	void activityUsersThroughTheirRoles() {
		// "Maintain vendors": msmith holds XK01 itself, abianchi through the SAP role Z_VENDOR_MAINT; their units, and
		// Finance through its own roles
		menu("TaskMonitor");
		TaskTreeDetail tree = _get(TaskViewTabPane.class).getTreeComponent();
		AbstractBean root = ((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).getTreeData().getRootItems().get(0);
		((com.vaadin.ui.Tree<AbstractBean>) tree.getTreeTable()).select(children(tree, children(tree, root).get(1)).get(0));
		TaskTabPane tabs = _get(TaskTabPane.class);
		tabs.setSelectedTab(0);
		assertEquals(List.of("Mary", "Andrea"), names(_get(UtentePane.class).getAllBeans()));
		tabs.setSelectedTab(1);
		// Both the holders' units and the unit holding the permission through its own roles are
		// listed, in order.
		assertEquals(List.of("Sales", "Information Technology", "Finance"), names(_get(RicercaGroupPane.class).getAllBeans()));
	}

	@Test
	void batchLoad() throws Exception {
		menu("ARC_Batch");
		BatchOperationsTable operations = _get(BatchOperationsTable.class);
		List<Object> offered = new ArrayList<Object>();
		for (Object op : operations.getAllBeans())
			offered.add(((BatchOperationBean) op).getDescription());
		// The operations this console offers, in order, by description.
		assertEquals(List.of("Business activities", "Permission mapping"), offered);

		// the activities' template names its columns
		((Grid<Object>) (Grid<?>) operations.getTableData()).select(operations.getAllBeans().get(0));
		// The template button is found by its action command among the visible template pane's
		// buttons.
		Button template = _get(_get(TemplatePane.class, s -> s.withPredicate(p -> p.isVisible())), Button.class, s -> s.withPredicate(b -> "TemplateDownload".equals(b.getActionCommand())));
		_click(template);
		noDialog();
		// The toolkit Button keeps its FileDownloader under "downloader". Karibu's download reads
		// the bytes that resource would serve, and POI opens them as a workbook.
		XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(DownloadKt.download(((FileDownloader) template.get("downloader")).getFileDownloadResource())));
		List<String> columns = new ArrayList<String>();
		book.getSheetAt(0).getRow(0).forEach(c -> columns.add(c.getStringCellValue()));
		assertEquals(List.of("Environment", "Code", "Name", "Parent code"), columns);
		// Data rows start below the header. The second row names a parent code that no activity
		// has.
		int r = 1;
		for (List<String> cells : List.of(List.of("Production", "BA301", "Receive goods", "BA102"), List.of("Production", "BA302", "Count stock", "BA999"))) {
			org.apache.poi.xssf.usermodel.XSSFRow row = book.getSheetAt(0).createRow(r++);
			for (int c = 0; c < cells.size(); c++)
				row.createCell(c).setCellValue(cells.get(c));
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		book.write(out);
		byte[] filled = out.toByteArray();

		// a text file is refused, the spreadsheet taken and its job listed
		Upload upload = _get(_get(BatchUploadPane.class, s -> s.withPredicate(p -> p.isVisible())), Upload.class);
		// A text file must be refused with the wrong-file message from the bulk load bundle.
		CcsConsoleTest.upload(upload, "activities.txt", "text/plain", "Production;BA301;Receive goods;BA102".getBytes());
		assertEquals(com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages.getString("msg.batch.error.upload.wrongfile"), dialog());
		// The Upload is looked up again after the refusal, as the visible pane may no longer be
		// the same one.
		upload = _get(_get(BatchUploadPane.class, s -> s.withPredicate(p -> p.isVisible())), Upload.class);
		CcsConsoleTest.upload(upload, "activities.xlsx", "application/vnd.ms-excel", filled);
		// Closes the upload's confirmation.
		dialog();
		// The job just started is taken as the last one in the store.
		JobBean job = (JobBean) Store.get().all(JobBean.class).get(Store.get().all(JobBean.class).size() - 1);
		assertEquals(List.of(120L, "bulk", "xlsx", "ACCESSRISKCONTROLS"), List.of(job.getOperation(), job.getAttr5(), job.getFileFormat(), job.getApplication()));
		List<Object> listed = new ArrayList<Object>();
		for (Object row : _get(JobsContainerPane.class).getAllBeans())
			listed.add(((JobBean) row).getId());
		assertEquals(List.of(job.getId()), listed);

		// the queue has taken it: the activity under Purchasing loaded, the one under an unknown parent discarded
		assertEquals(List.of(2L, 2L, "1 of 2 rows discarded"), List.of(job.getState(), job.getTotal(), job.getError()));
		assertEquals(task("Purchasing").getId(), task("Receive goods").getParent());
		// The row with the unknown parent is not stored at all.
		assertEquals(null, task("Count stock"));
	}

	@Test
	void batchLoadRefusesAfterAnAcceptedFile() throws Exception {
		menu("ARC_Batch");
		BatchOperationsTable operations = _get(BatchOperationsTable.class);
		((Grid<Object>) (Grid<?>) operations.getTableData()).select(operations.getAllBeans().get(0));
		XSSFWorkbook book = new XSSFWorkbook();
		book.createSheet().createRow(0).createCell(0).setCellValue("Environment");
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		book.write(out);
		CcsConsoleTest.upload(_get(_get(BatchUploadPane.class, s -> s.withPredicate(p -> p.isVisible())), Upload.class), "activities.xlsx", "application/vnd.ms-excel", out.toByteArray());
		// A workbook with only a header row is accepted. The job count after it is the baseline
		// for the refused file.
		dialog();
		int jobs = Store.get().all(JobBean.class).size();

		// a text file after it is refused, and starts no job
		CcsConsoleTest.upload(_get(_get(BatchUploadPane.class, s -> s.withPredicate(p -> p.isVisible())), Upload.class), "activities.txt", "text/plain", "Production;BA301".getBytes());
		assertEquals(com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages.getString("msg.batch.error.upload.wrongfile"), dialog());
		noDialog();
		// The refused upload left the job count unchanged.
		assertEquals(jobs, Store.get().all(JobBean.class).size());
	}

	@Test
	void jobs() {
		// the report jobs (the seeded ones, as run from this console) are named by the class that runs them
		for (Object j : Store.get().all(JobBean.class)) {
			((JobBean) j).setApplication("ACCESSRISKCONTROLS");
			Store.get().replace(j);
		}
		menu("Jobs");
		JobsPane jobs = _get(JobsPane.class);
		List<Object> ids = new ArrayList<Object>();
		for (Object j : jobs.getAllBeans())
			ids.add(((com.jaldefen.job.common.bean.JobBean) j).getId());
		// Finds the row index of job 501. The first formatted cell of that row must read "Report".
		int row = ids.indexOf(501L);
		assertTrue(row >= 0, ids.toString());
		assertEquals("Report", com.github.mvysny.kaributesting.v8.GridKt._getFormattedRow((Grid<?>) jobs.getTableData(), row).get(0));
		// none removed when none is chosen
		action(jobs, common("button.tooltip.remove"));
		assertEquals(com.ibm.igi.job.console.resource.localization.vaadin.Messages.getString("jobs.notSelected"), dialog());
	}

	@Test
	void analysis() {
		menu("Analysis");
		AnalysisPane runs = _get(AnalysisPane.class);
		// The two seeded runs, by operation, in list order.
		assertEquals(List.of(1L, 4L), operations(runs.getAllBeans()));
		// refused with none chosen
		action(runs, Messages("analisi.button.start"));
		assertEquals(Messages("analisi.operazione.notselected"), dialog());
		// the users' run, after admin was given the vendor and payment permissions: admin breaks "Fake vendor"
		// (medium), which the last run (seeded) did not find, besides jdoe ("Buy and approve", high), msmith and gverdi
		RiskControlsServices.link(user("admin"), entitlement("XK01"));
		RiskControlsServices.link(user("admin"), entitlement("F110"));
		((Grid<Object>) (Grid<?>) runs.getTableData()).select(runs.getAllBeans().get(0));
		action(runs, Messages("analisi.button.start"));
		noDialog();
		// The run's new state only shows after a refresh.
		runs.refresh();
		RequestBean done = (RequestBean) runs.getAllBeans().get(0);
		assertEquals(2L, done.getState());
		int users = Store.get().all(UserBean.class).size();
		// The count reads "done/total", and both must equal the number of users in the store.
		assertEquals(users + "/" + users, done.getCount());
		menu("RiskViolations");
		UserSearchPane violators = _get(UserSearchPane.class);
		// code=level of each violating user after the run, in list order.
		assertEquals(List.of("admin=1", "jdoe=2", "msmith=1", "gverdi=2"), levels(violators.getAllBeans()));
	}

	@Test
	void analysisCounted() {
		// the footer counts the two runs listed, before and after one is started
		menu("Analysis");
		AnalysisPane runs = _get(AnalysisPane.class);
		// The footer's item count reads 2 before the start, and still 2 after it, as the start
		// updates a listed run instead of adding a row.
		assertEquals(List.of("Items", "2"), footer(runs));
		((Grid<Object>) (Grid<?>) runs.getTableData()).select(runs.getAllBeans().get(0));
		action(runs, Messages("analisi.button.start"));
		noDialog();
		assertEquals(2, runs.getAllBeans().size());
		assertEquals(List.of("Items", "2"), footer(runs));
	}

	/** The footer's count of a list: its caption and value. */
	static List<String> footer(DefaultPMPaneTable<?> list) {
		// Collects the navigation row's labels and returns the "paging.items" caption with the
		// label after it. If the caption is missing, indexOf gives -1 and subList throws.
		List<String> texts = new ArrayList<String>();
		for (Label l : _find(list.getNavigationRow(), Label.class))
			texts.add(l.getValue());
		int at = texts.indexOf(common("paging.items"));
		return texts.subList(at, at + 2);
	}

	/** This console's seed permission of that name (of SAP ERP). */
	static EntitlementBean entitlement(String name) {
		// Filtering on application_name skips permissions of the same name seeded for other
		// applications. Returns null if none matches.
		for (Object o : Store.get().all(EntitlementBean.class))
			if (name.equals(((EntitlementBean) o).getName()) && "SAP ERP".equals(((EntitlementBean) o).getApplication_name()))
				return (EntitlementBean) o;
		return null;
	}

	/** code=level of each user in violation listed. */
	static List<String> levels(List<?> rows) {
		// Joins each user's code and getSodMax, so a whole list can be compared in a single
		// assertion.
		List<String> result = new ArrayList<String>();
		for (Object r : rows)
			result.add(((UserBean) r).getCode() + "=" + ((UserBean) r).getSodMax());
		return result;
	}

	/** The names of the beans the nodes of a risk tree hold. */
	static List<Object> nodes(List<AbstractBean> wrappers) {
		// Each node of a risk tree is a TreeDataLocal.Wrapper. getItem unwraps the stored bean
		// before its name is read.
		List<Object> beans = new ArrayList<Object>();
		for (AbstractBean w : wrappers)
			beans.add(((com.ibm.igi.toolkit.model.TreeDataLocal.Wrapper<?>) w).getItem());
		return names(beans);
	}

	/** The risk tree of the selected user: domains, their risks, the risks' activities. */
	static com.vaadin.data.TreeData<AbstractBean> riskTree() {
		// Several SodRiskInfoPane may be shown, for example one per environment. The first whose
		// first tree has root items is taken.
		for (SodRiskInfoPane pane : _find(SodRiskInfoPane.class)) {
			List<com.vaadin.ui.Tree> trees = _find(pane, com.vaadin.ui.Tree.class);
			if (!trees.isEmpty() && !trees.get(0).getTreeData().getRootItems().isEmpty())
				return trees.get(0).getTreeData();
		}
		throw new AssertionError("no risk tree");
	}

	@Test
	void riskViolationsByUser() {
		// the last run of the working environment (seeded): jdoe high, msmith medium
		menu("RiskViolations");
		UserSearchPane users = _get(UserSearchPane.class);
		assertEquals(List.of("jdoe=2", "msmith=1"), levels(users.getAllBeans()));

		// high alone
		_get(users, com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox.class, s -> s.withCaption(Messages("livelli.2"))).setSelected(true);
		click(users, "ricerca");
		assertEquals(List.of("jdoe=2"), levels(users.getAllBeans()));

		// jdoe's risk tree: "Buy and approve" in Procurement, reached by his two purchase order activities
		users.getTableData().select(users.getAllBeans().get(0));
		com.vaadin.data.TreeData<AbstractBean> tree = riskTree();
		assertEquals(List.of("Procurement"), nodes(tree.getRootItems()));
		AbstractBean risk = tree.getChildren(tree.getRootItems().get(0)).get(0);
		assertEquals(List.of("Buy and approve"), nodes(List.of(risk)));
		List<Object> activities = nodes(tree.getChildren(risk));
		assertTrue(activities.containsAll(List.of("Create purchase order", "Approve purchase order")), activities.toString());

		// his activities
		ReportEntityTabPane tabs = _find(ReportEntityTabPane.class).get(0);
		tabs.setSelectedTab(1);
		TaskSearchPane reached = _find(TaskSearchPane.class).get(0);
		reached.refresh();
		assertEquals(List.of("Create purchase order", "Approve purchase order"), names(reached.getAllBeans()));

		// all users: the admin breaks no risk
		tabs.setSelectedTab(0);
		// Index 0 of the list's select field widens the search to all users, violating or not.
		_get(users, com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField.class).setSelectedIndex(0);
		click(users, "ricerca");
		assertTrue(names(users.getAllBeans()).containsAll(List.of("Ada", "John", "Mary")));
		select(users, "Ada");
		// Selecting a user with no violation shows a message instead of a tree.
		assertEquals(Messages("utente.ruolo.illegal.no"), dialog());
	}

	@Test
	void riskViolationsByHierarchy() throws Exception {
		// the units whose roles break a risk: Finance (creates and pays vendors: medium), Sales Europe (creates and
		// releases purchase orders: high)
		menu("RiskViolations");
		ReportManagementTabPane reports = _get(ReportManagementTabPane.class);
		// Tab 1 of the report screen lists units by violation. Later lookups are scoped to that
		// tab, since other tabs hold panes of the same types.
		reports.setSelectedTab(1);
		Component tab = reports.getSelectedTab();
		HierarchyViolationPane units = _get(tab, HierarchyViolationPane.class);
		assertTrue(unitLevels(units.getAllBeans()).containsAll(List.of("FIN=1", "SALES_EU=2")), unitLevels(units.getAllBeans()).toString());

		// high alone
		_get(units, com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox.class, s -> s.withCaption(Messages("livelli.2"))).setSelected(true);
		click(units, "ricerca");
		List<String> high = unitLevels(units.getAllBeans());
		assertTrue(high.contains("SALES_EU=2") && !high.contains("FIN=1"), high.toString());

		// Sales Europe's risk tree, its activities and domains
		selectByCode(units, "SALES_EU");
		com.vaadin.data.TreeData<AbstractBean> tree = riskTree();
		assertEquals(List.of("Procurement"), nodes(tree.getRootItems()));
		assertEquals(List.of("Buy and approve"), nodes(tree.getChildren(tree.getRootItems().get(0))));
		// Tab 1 of the unit's entity tabs lists its activities, and the domain list sits in the
		// same tab.
		_get(tab, ReportEntityTabPane.class).setSelectedTab(1);
		TaskSearchPane activities = _get(tab, TaskSearchPane.class);
		assertEquals(List.of("Create purchase order", "Approve purchase order"), names(activities.getAllBeans()));
		assertEquals(List.of("Procurement"), names(_get(tab, DomainSearchPane.class).getAllBeans()));
		// its tree is shown for a chosen activity alone
		action(activities, Messages("button.text.tree.show"));
		assertEquals(Messages("activity.notSelected"), dialog());
	}

	@Test
	void anActivityUnderTwoRisks() throws Exception {
		// a second risk over the activities of "Fake vendor": Finance's tree shows them under each
		com.jaldefen.rpd.common.bean.RiskBean payments = new com.jaldefen.rpd.common.bean.RiskBean();
		payments.setName("Vendor payments");
		Store.get().add(payments);
		RiskControlsServices.link(environment("Production"), payments);
		RiskControlsServices.link(payments, task("Maintain vendors"));
		RiskControlsServices.link(payments, task("Pay vendors"));
		menu("RiskViolations");
		ReportManagementTabPane reports = _get(ReportManagementTabPane.class);
		reports.setSelectedTab(1);
		selectByCode(_get(reports.getSelectedTab(), HierarchyViolationPane.class), "FIN");
		noDialog();
		com.vaadin.data.TreeData<AbstractBean> tree = riskTree();
		List<AbstractBean> risks = tree.getChildren(tree.getRootItems().get(0));
		// Two risks under the first domain, each with both activities under it.
		assertEquals(2, risks.size());
		for (AbstractBean risk : risks) {
			List<Object> activities = nodes(tree.getChildren(risk));
			assertTrue(activities.containsAll(List.of("Maintain vendors", "Pay vendors")), activities.toString());
		}
	}

	@Test
	void unitWithoutViolation() throws Exception {
		// all the units listed, a unit whose roles break none answers "no violation"
		menu("RiskViolations");
		ReportManagementTabPane reports = _get(ReportManagementTabPane.class);
		reports.setSelectedTab(1);
		HierarchyViolationPane units = _get(reports.getSelectedTab(), HierarchyViolationPane.class);
		// The filter field is the one currently set to the violations-only option. Index 0 widens
		// it to every unit.
		_get(units, com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField.class, s -> s.withPredicate(f -> Messages("report.entity.incomp").equals(f.getSelectedItem()))).setSelectedIndex(0);
		click(units, "ricerca");
		assertTrue(unitLevels(units.getAllBeans()).containsAll(List.of("HQ=0", "FIN=0", "SALES_EU=0")));
		selectByCode(units, "HQ");
		// A unit with no violation answers with a message instead of a tree.
		assertEquals(Messages("ruoli.incomp.no"), dialog());
	}

	/** code=level of each unit listed. */
	static List<String> unitLevels(List<?> rows) {
		// Joins each unit's code and getSodMax, like levels() does for users.
		List<String> result = new ArrayList<String>();
		for (Object r : rows)
			result.add(((GroupBean) r).getCode() + "=" + ((GroupBean) r).getSodMax());
		return result;
	}

	/**
	 * Selects the first row whose "code" attribute equals code. A missing code fails the test.
	 */
	static void selectByCode(DefaultPMPaneTable<?> list, String code) {
		for (Object row : list.getAllBeans()) {
			if (code.equals(((AbstractBean) row).getAttribute("code"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + code);
	}

	/**
	 * Returns the first stored user with that code, or null.
	 */
	static UserBean user(String code) {
		for (Object o : Store.get().all(UserBean.class))
			if (code.equals(((UserBean) o).getCode()))
				return (UserBean) o;
		return null;
	}

	/**
	 * Each run's operation, in list order.
	 */
	static List<Object> operations(List<?> rows) {
		List<Object> result = new ArrayList<Object>();
		for (Object r : rows)
			result.add(((RequestBean) r).getOperation());
		return result;
	}

	/** The visible detail pane (view/edit) of the screen. */
	static DefaultViewEditPane detail() {
		// The first visible and enabled detail pane. It is looked up again after each Add or
		// selection, since the visible one can change.
		return _find(DefaultViewEditPane.class, s -> s.withPredicate(p -> p.isVisible() && p.isEnabled())).get(0);
	}

	static <T extends Component> T in(Component pane, Class<T> type, int index) {
		// Index counts only visible, enabled components of that type, in search order, so hidden
		// fields never shift positions.
		return _find(pane, type, s -> s.withPredicate(c -> c.isVisible() && c.isEnabled())).get(index);
	}

	@Test
	void mitigationsAndRisks() {
		menu("TaskRemediation");
		RemediationSearchPane controls = _get(RemediationSearchPane.class);
		assertEquals(List.of("Monthly PO review", "Vendor master check"), names(controls.getAllBeans()));

		// a new one: refused without a name, then without a code, then stored
		action(controls, common("button.tooltip.add"));
		DefaultViewEditPane detail = detail();
		click(detail, "salva");
		// The name is checked first; once it is filled, the save stops at the missing code.
		assertEquals(Messages("error.mandatory.mitigationName"), dialog());
		_setValue(in(detail, TextField.class, 0), "Four-eyes payment");
		click(detail, "salva");
		assertEquals(Messages("remediation.code.empty"), dialog());
		_setValue(in(detail, TextField.class, 1), "MC03");
		click(detail, "salva");
		noDialog();
		assertEquals(List.of("Monthly PO review", "Vendor master check", "Four-eyes payment"), names(controls.getAllBeans()));

		// the risks it mitigates
		select(controls, "Monthly PO review");
		RemediationTabPane tabs = _get(RemediationTabPane.class);
		// Tab 1 of the control's tabs lists the risks it mitigates.
		tabs.setSelectedTab(1);
		assertEquals(List.of("Buy and approve"), names(_get(tabs.getSelectedTab(), DefaultPMPaneTable.class).getAllBeans()));

		// risks: a new one, an edit, its activities
		menu("RiskManagement");
		RiskSearchPane risks = _get(RiskSearchPane.class);
		assertEquals(List.of("Buy and approve", "Fake vendor"), names(risks.getAllBeans()));
		action(risks, common("button.tooltip.add"));
		detail = detail();
		click(detail, "salva");
		assertEquals(Messages("error.mandatory.riskName"), dialog());
		_setValue(in(detail, TextField.class, 0), "Pay twice");
		click(detail, "salva");
		noDialog();
		assertEquals(List.of("Buy and approve", "Fake vendor", "Pay twice"), names(risks.getAllBeans()));
		// The saved risk stays selected; clearing it keeps the next selection to one row.
		risks.getTableData().deselectAll();
		select(risks, "Fake vendor");
		RiskManagementTabPane riskTabs = _get(RiskManagementTabPane.class);
		// Tab 1 of a risk lists its activities and tab 2 its mitigations.
		riskTabs.setSelectedTab(1);
		assertEquals(List.of("Maintain vendors", "Pay vendors"), names(_get(riskTabs.getSelectedTab(), DefaultPMPaneTable.class).getAllBeans()));
		riskTabs.setSelectedTab(2);
		assertEquals(List.of("Vendor master check"), names(_get(riskTabs.getSelectedTab(), DefaultPMPaneTable.class).getAllBeans()));
	}

	@Test
	void domains() {
		menu("Domain");
		DomainSearchPane domains = _get(DomainSearchPane.class);
		assertEquals(List.of("Procurement", "Accounting"), names(domains.getAllBeans()));

		// a new one: refused without a name and under a name in use, then stored
		action(domains, common("button.tooltip.add"));
		DefaultViewEditPane detail = detail();
		click(detail, "salva");
		assertEquals(Messages("error.mandatory.domainName"), dialog());
		_setValue(in(detail, TextField.class, 0), "Procurement");
		click(detail, "salva");
		// A name already used by a domain is refused with the duplicate message.
		assertEquals(Messages("error.mandatory.duplicateDomain"), dialog());
		_setValue(in(detail, TextField.class, 0), "Warehouse");
		click(detail, "salva");
		noDialog();
		assertEquals(List.of("Procurement", "Accounting", "Warehouse"), names(domains.getAllBeans()));

		// an edit, and the activities of one
		domains.getTableData().deselectAll();
		select(domains, "Accounting");
		detail = detail();
		// Field 1 of the detail pane holds the description.
		_setValue(in(detail, TextField.class, 1), "Accounts payable and receivable");
		click(detail, "salva");
		noDialog();
		DomainTabPane tabs = _get(DomainTabPane.class);
		// Tab 3 of the domain's tabs lists its activities.
		tabs.setSelectedTab(3);
		assertEquals(List.of("Maintain vendors", "Pay vendors"), names(_get(tabs.getSelectedTab(), DefaultPMPaneTable.class).getAllBeans()));
	}

	@Test
	void domainActivitiesThatCannotBeReadShowTheFailure() {
		menu("Domain");
		select(_get(DomainSearchPane.class), "Accounting");
		// the backend cannot be reached when the domain's activities are read
		java.util.Properties down = new java.util.Properties();
		// The interface factory gets a naming factory class that cannot be loaded, so the lookup
		// behind the tab fails.
		down.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "no.such.ContextFactory");
		com.jaldefen.toolkit.interfaces.InterfaceFactory.setProperties(down);
		try {
			_get(DomainTabPane.class).setSelectedTab(3);
		} finally {
			// Restored in finally, even if the tab switch throws, so later tests use the default
			// properties.
			com.jaldefen.toolkit.interfaces.InterfaceFactory.setProperties(null);
		}
		// an error is shown, not an empty list
		assertEquals(common("message.error.claim"), dialog());
	}

	/**
	 * Reads keys from the access risk control bundle. Tests compare the texts the screens show
	 * against these.
	 */
	static String Messages(String key) {
		return com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages.getString(key);
	}
}
