/*
 * Drives the report designer console and the end users' report console end to end, in process, as
 * a signed-in user would. Each test starts from the reset stub Store and a mock HTTP session
 * carrying a URL-encoded internal token and realm. MockVaadin builds the UI from the servlet, and
 * the test then acts only through menu items, Actions menus, rows, buttons and dialogs located
 * with Karibu-Testing. Assertions check both what the screens list and the beans the Store holds.
 * jdoeReports, jdoeMenu and the dashboards test tear the designer down and rebuild the UI as the
 * end-user account, so any later lookup in that test finds the reports console, not the designer.
 */
package com.ibm.igi.norterix.report.console;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.crossideas.report.console.component.report.ReportTablePane;
import com.ibm.igi.crossideas.report.console.component.report.wizard.ReportDetailStepPane;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.console.admin.ReportDesignerServlet;
import com.ibm.igi.norterix.console.user.ReportsServlet;
import com.ibm.igi.norterix.desk.console.model.ReportBasedDashboardModel;
import com.ibm.igi.norterix.report.console.component.assign.AssociableRoleTablePane;
import com.ibm.igi.norterix.report.console.component.dashboard.DashboardTablePane;
import com.ibm.igi.norterix.report.console.ctrl.query.CtrlQuery;
import com.ibm.igi.norterix.report.console.component.progressbar.DefaultProgressBean;
import com.ibm.igi.norterix.report.console.model.importexport.MdImport;
import com.norterix.crossreport.common.interfaces.IQuery;
import java.io.File;
import java.lang.reflect.Proxy;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.jaldefen.pm.entity.BeanList;
import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import stubs.console.RestServlet;
import com.ibm.igi.norterix.report.console.component.configuration.LocalizationDataPane;
import com.ibm.igi.norterix.report.console.component.query.tab.customfilters.CustomFilterDetailPane;
import com.ibm.igi.norterix.report.console.component.query.tab.customfilters.CustomFilterTablePane;
import com.ibm.igi.norterix.report.console.component.configuration.LocalizationTablePane;
import com.ibm.igi.norterix.report.console.component.configuration.entities.EntityKeyDetailPane;
import com.ibm.igi.norterix.report.console.component.configuration.tab.LocalizationDetailPane;
import com.ibm.igi.norterix.report.console.component.configuration.entities.EntityKeyTablePane;
import com.ibm.igi.norterix.report.console.component.assign.ReportDashTablePane;
import com.ibm.igi.norterix.report.console.component.assign.RoleAssignedTablePane;
import com.ibm.igi.crossideas.report.console.component.menu.ReportMenuTablePane;
import com.ibm.igi.norterix.reportwizard.component.report.create.ReportMenuTreePane;
import com.ibm.igi.norterix.report.console.component.query.QueryDataPane;
import com.ibm.igi.norterix.report.console.component.query.QueryTablePane;
import com.ibm.igi.norterix.report.console.component.query.tab.QueryDetailPane;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.ScopeDetailPane;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.ScopeTablePane;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.ScopeQueryTablePane;
import com.ibm.igi.norterix.reportwizard.component.FilterPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.wizardlib.component.StepTabPane;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TreeGrid;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.ibm.igi.toolkit.web.component.language.LanguagePane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.webreport.menu.ReportTreeBean;
import com.norterix.crossreport.common.enums.LanguageStatus;
import com.norterix.crossreport.common.enums.ReportStatus;
import com.github.mvysny.kaributesting.v8.DownloadKt;
import com.github.mvysny.kaributesting.v8.GridKt;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.jaldefen.job.common.bean.JobBean;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The report designer as a user reaches it: signed in at the desk as the seed admin, whose internal
 * token the desk hands to /rwd in the HTTP session; the console is the one ReportDesignerServlet
 * builds, and every step is a menu item, a tab, a row or a button of its screens, dispatched
 * through StartCtrlApplication.
 */
class ReportDesignerTest {

	/**
	 * Runs before each test, in a fixed order: the Store is reset first so every test sees the
	 * same seeded data. The session is filled before MockVaadin.setup is called, because setup is
	 * handed that session together with the factory that builds the UI.
	 */
	@BeforeEach
	void openConsole() throws Exception {
		Store.reset();
		// Logs in with a desk-side SecurityContext only to obtain an internal token for the ADMIN
		// realm; the console itself is never given this object.
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is stored URL-encoded with UTF-8, and both realm attributes name the same
		// ADMIN realm the login used.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		// The lambda runs when MockVaadin creates the UI, so VaadinRequest.getCurrent() is read
		// then, against the mock request, and not when openConsole itself runs.
		MockVaadin.setup(() -> new ReportDesignerServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Removes the mock UI and session so that no current-instance state carries over into the
		// next test's setup.
		MockVaadin.tearDown();
	}

	/** Chooses an item of the console's menu. */
	static void menu(String item) {
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
	}

	/** Clicks the (first) button of the pane that sends the command. */
	static void click(Component pane, String command) {
		// Collects every Button under the pane whose action command equals the given string and
		// clicks the first. With command on the left of equals, buttons without a command are
		// skipped rather than throwing, and when nothing matches, get(0) throws and fails the
		// test.
		_click(_find(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))).get(0));
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String caption) {
		// _get requires exactly one MenuBar styled Actions-Menu under the list; its first
		// top-level item holds the actions as children.
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			if (caption.equals(item.getText())) {
				// A disabled item fails the test here, because calling its command directly below
				// would otherwise run it regardless of the enabled flag the UI enforces.
				assertTrue(item.isEnabled(), caption + " is enabled");
				// Invokes the item's command the way a menu click does, passing the item itself.
				item.getCommand().menuSelected(item);
				return;
			}
		}
		// Reached only when no caption matched; the captions on offer are gathered for the error,
		// giving for example "no action Edit in [Add, Remove]".
		List<String> have = new ArrayList<String>();
		for (MenuBar.MenuItem item : actions.getChildren())
			have.add(item.getText());
		throw new AssertionError("no action " + caption + " in " + have);
	}

	static String common(String key) {
		return IdeasMessages.getCommonString(key);
	}

	/** The open dialog (the last one opened). */
	static Window window() {
		// The UI's windows are copied into a list so they can be indexed, and the last element is
		// taken as the newest dialog.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertFalse(open.isEmpty(), "a dialog is open");
		return open.get(open.size() - 1);
	}

	/** Selects the row of the list with that name, as a click on it does. */
	static void select(DefaultPMPaneTable<?> list, String name) {
		// Scans every bean of the list and compares its name attribute, with name on the left so
		// rows without a name are skipped. It clears the grid's selection before selecting the
		// match, so that row ends up as the only selection. The double cast only widens the
		// wildcard grid type so select accepts an Object.
		for (Object row : list.getAllBeans()) {
			if (name.equals(((AbstractBean) row).getAttribute("name"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).deselectAll();
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Unlike the name overload, this one does not clear the selection, so repeated calls add rows
	 * to a multi-selection; the role dialogs rely on this to pick two roles. The value must not be
	 * null, since equals is called on it.
	 */
	static void select(DefaultPMPaneTable<?> list, String attribute, Object value) {
		for (Object row : list.getAllBeans()) {
			if (value.equals(((AbstractBean) row).getAttribute(attribute))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + value);
	}

	/**
	 * Maps each row to one attribute, keeping the rows' order and any null values.
	 */
	static List<Object> attribute(List<?> rows, String attribute) {
		List<Object> values = new ArrayList<Object>();
		for (Object row : rows)
			values.add(((AbstractBean) row).getAttribute(attribute));
		return values;
	}

	/**
	 * The same mapping as attribute(rows, "name"), used wherever lists are compared by name.
	 */
	static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	/** The text of the open message dialog, which is then closed. */
	static String dialog() {
		// Reads the newest window, joins the values of its labels that are neither null nor empty
		// with single spaces, for example labels "A", "" and "B" giving "A B", and then closes it.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertFalse(open.isEmpty(), "a dialog is open");
		Window w = open.get(open.size() - 1);
		StringBuilder text = new StringBuilder();
		for (Label l : _find(w, Label.class))
			if (l.getValue() != null && !l.getValue().isEmpty())
				text.append(text.length() == 0 ? "" : " ").append(l.getValue());
		// Closing the message here lets the next step proceed and lets a following noDialog pass.
		w.close();
		return text.toString();
	}

	static void noDialog() {
		// The comparison uses an empty list so that a failure prints the windows still open.
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	@Test
	void queries() {
		// The seeded queries are expected in this order before anything is added.
		menu("Query");
		QueryTablePane list = _get(QueryTablePane.class);
		assertEquals(List.of("USER_LIST", "APPLICATIONS"), names(list.getAllBeans()));

		// a new query: without a name it is refused
		action(list, "Add");
		// The Add action opens the data pane with an empty detail, whose "salva" command saves.
		QueryDataPane data = _get(QueryDataPane.class);
		click(data, "salva");
		assertEquals("Required: Name", dialog());
		QueryDetailPane detail = _get(QueryDetailPane.class);
		_setValue(_find(detail, TextField.class).get(0), "ORG_UNITS");
		// The detail's text areas are taken by position: index 1 receives the SQL here, and index
		// 0 the description in the edit step below. The first TextField is the name.
		List<TextArea> areas = _find(detail, TextArea.class);
		_setValue(areas.get(1), "SELECT code, title FROM orgUnits");
		// sql_test runs the SQL on its data source; the title column makes it fail with a message
		// dialog, and the corrected SQL passes with no dialog at all.
		click(detail, "sql_test");
		assertTrue(dialog().contains("The query cannot be run on its data source."));
		_setValue(areas.get(1), "SELECT code, name FROM orgUnits");
		click(detail, "sql_test");
		noDialog();
		// add_column opens a dialog that is confirmed with OK; afterwards the query's fields match
		// the selected columns, which is why two are expected for "code, name".
		click(data, "add_column");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		click(data, "salva");
		noDialog();
		assertEquals(List.of("USER_LIST", "APPLICATIONS", "ORG_UNITS"), names(list.getAllBeans()));
		// Index 2 is taken as the new query, behind the two seeded ones, matching the order the
		// list showed just before.
		QueryBean saved = (QueryBean) Store.get().all(QueryBean.class).get(2);
		assertEquals("SELECT code, name FROM orgUnits", saved.getSql());
		assertEquals(2, saved.getQueryFields().size());

		// edited
		select(list, "ORG_UNITS");
		// After the row is selected, the description goes into text area 0 of the freshly fetched
		// detail pane.
		_setValue(_find(_get(QueryDetailPane.class), TextArea.class).get(0), "The organisation units");
		click(data, "salva");
		noDialog();
		// The description is read back from index 2, so the save updated the stored query in place
		// instead of adding a fourth one.
		assertEquals("The organisation units", ((QueryBean) Store.get().all(QueryBean.class).get(2)).getDescription());
	}

	/** Clicks the wizard's Next button. */
	static void next(Component wizard) {
		// The wizard moves on through its button with the NEXT action command.
		click(wizard, "NEXT");
	}

	@Test
	void reports() throws Exception {
		menu("Report");
		// Add on the report list opens the wizard in the right pane of the two-pane layout;
		// query_menu there opens a dialog listing the queries.
		action(_get(ReportTablePane.class), "Add");
		click(_get(TwoVerticalPane.class).getRightPane(), "query_menu");
		select(_get(window(), QueryTablePane.class), "USER_LIST");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		// The wizard is fetched again after the dialog closes, as the right pane of the first
		// two-pane layout.
		Component wizard = _find(TwoVerticalPane.class).get(0).getRightPane();

		// without a name the wizard does not go on
		next(wizard);
		assertEquals("Required: Name", dialog());
		_setValue(_find(wizard, TextField.class).get(0), "USERS_BY_UNIT");
		_setValue(_find(wizard, TextArea.class).get(0), "The users by unit");
		// With name and description filled, this Next leaves the first step without a message.
		next(wizard);
		noDialog();
		// One more step passes without input; the step reached after it refuses Next until an
		// output format is ticked.
		next(wizard);
		noDialog();
		// nor without an output format
		next(wizard);
		assertEquals("Select at least one output format of the report", dialog());
		// The PDF checkbox is found by its caption and ticking it is enough to satisfy the format
		// check.
		_setValue(_find(wizard, CheckBox.class, c -> c.withCaption("PDF")).get(0), true);
		// Two more steps pass without input, reaching the one whose COMMAND_EXECUTE saves the
		// report.
		next(wizard);
		noDialog();
		next(wizard);
		noDialog();

		// saved, its name given as its text in each active language
		click(wizard, "COMMAND_EXECUTE");
		assertEquals("Operation completed", dialog());
		ReportBean saved = report("USERS_BY_UNIT");
		// The report keeps the chosen query's id, asserted as 1, and takes that query's five
		// columns in their order as its report fields.
		assertEquals(1L, saved.getQuery_id());
		assertEquals(List.of("code", "name", "surname", "email", "orgUnit"), attribute(saved.getReportFields(), "columnName"));
		assertTrue(names(_get(ReportTablePane.class).getAllBeans()).containsAll(List.of("APPLICATION_LIST", "USERS_BY_UNIT")));

		// given to the end users, jdoe finds it
		assign("USERS_BY_UNIT", "EndUser");
		// jdoeReports replaces the designer with the end users' console, so this check comes last.
		assertTrue(jdoeReports().contains("USERS_BY_UNIT"));
	}

	@Test
	void aWizardCancelledWithoutEditsGoesBackToTheSelection() {
		// An existing report is selected, the wizard moves one step and is cancelled without
		// edits; no caution dialog appears and the step tabs return to the first one.
		menu("Report");
		select(_get(ReportTablePane.class), "APPLICATION_LIST");
		next(_find(TwoVerticalPane.class).get(0).getRightPane());
		noDialog();
		click(_find(TwoVerticalPane.class).get(0).getRightPane(), "COMMAND_CANCEL");
		noDialog();
		StepTabPane steps = _get(StepTabPane.class);
		// Compares the first tab's component with the selected tab, so the check holds whichever
		// step the wizard had reached.
		assertEquals(steps.getTab(0).getComponent(), steps.getSelectedTab());
	}

	@Test
	void aNewReportsDetailStartsBlank() {
		// Built directly, without going through the menus. init is given an existing report first
		// and then null, so the check shows that null clears the earlier values: the name becomes
		// empty and the status the NEW code.
		ReportDetailStepPane detail = new ReportDetailStepPane("", null, null, new MdReport());
		detail.init(report("APPLICATION_LIST"));
		detail.init(null);
		ReportBean blank = (ReportBean) detail.getCurrentBean();
		// The status is held as a long, so the enum's code is cast before both values are compared
		// together.
		assertEquals(List.of("", (long) ReportStatus.NEW.getCode()), List.of(blank.getName(), blank.getStatus()));
	}

	/** The designed report of that name. */
	static ReportBean report(String name) {
		// Linear scan over the Store's report beans, returning the first with that name; with no
		// match the test fails.
		for (Object r : Store.get().all(ReportBean.class))
			if (name.equals(((ReportBean) r).getName()))
				return (ReportBean) r;
		throw new AssertionError("no report " + name);
	}

	@Test
	void aDesignedReportListsTheRowsOfItsQuery() throws Exception {
		// the applications query narrowed by a condition; its report, given to the end users, run by jdoe as CSV
		QueryBean applications = (QueryBean) Store.get().all(QueryBean.class).get(1);
		applications.setSql("SELECT name, description FROM applications WHERE name LIKE 'SAP%'");
		Store.get().replace(applications);
		assign("APPLICATION_LIST", "EndUser");
		// The returned names are not used; the call is made to switch the UI to the end users'
		// console.
		jdoeReports();
		Tree<ReportTreeBean> tree = _get(_get(ReportMenuTreePane.class), Tree.class);
		// Every root category is expanded so that its reports become rows of the TreeGrid searched
		// below.
		for (ReportTreeBean category : tree.getTreeData().getRootItems())
			tree.expand(category);
		TreeGrid<ReportTreeBean> rows = _get(tree, TreeGrid.class);
		// Scans the rows by index and clicks the first column of the APPLICATION_LIST row, which
		// opens that report's run wizard.
		for (int i = 0; i < GridKt._size(rows); i++)
			if ("APPLICATION_LIST".equals(GridKt._get(rows, i).getName()))
				GridKt._clickItem(rows, i, rows.getColumns().get(0), new MouseEventDetails());
		// Clicks Next at most three times until the filter step is shown, so a wizard that never
		// reaches it stops, and the _get of FilterPane below then fails.
		for (int i = 0; i < 3 && !(_get(StepTabPane.class).getSelectedTab() instanceof FilterPane); i++)
			next(_get(WizardPane.class));
		// CSV is chosen in the filter step's radio group before moving on and executing.
		_get(_get(FilterPane.class), RadioButtonGroup.class).setValue("CSV");
		next(_get(WizardPane.class));
		click(_get(WizardPane.class), "COMMAND_EXECUTE");
		// Switches to the second tab, whose job list is read next.
		_get(DefaultTabPaneAuth.class).setSelectedTab(1);
		Grid<JobBean> jobs = _get(_get(com.ibm.igi.engiweb.job.console.component.report.ReportTablePane.class), NavigationTable.class);
		// The last row is taken as the job just run; clicking its state renderer lets the
		// renderer's first extension, a FileDownloader, serve the result.
		GridKt._clickRenderer(jobs, GridKt._size(jobs) - 1, "state");
		FileDownloader downloader = (FileDownloader) jobs.getColumn("state").getRenderer().getExtensions().iterator().next();
		// The CSV is decoded as ISO-8859-1, and its lines end in CRLF. Only one row, whose name
		// starts with SAP, is expected after the header.
		assertEquals("name,description\r\nSAP ERP,Enterprise resource planning\r\n",
				new String(DownloadKt.download((StreamResource) downloader.getFileDownloadResource()), StandardCharsets.ISO_8859_1));
	}

	@Test
	void assignReportsToRoles() throws Exception {
		menu("Assign");
		ReportDashTablePane reports = _get(ReportDashTablePane.class);
		select(reports, "APPLICATION_LIST");
		RoleAssignedTablePane assigned = _get(RoleAssignedTablePane.class);
		// Before any assignment the report has no roles, and the dialog offers both roles.
		assertEquals(List.of(), assigned.getAllBeans());
		action(assigned, "Add");
		AssociableRoleTablePane offered = _get(window(), AssociableRoleTablePane.class);
		assertEquals(List.of("Administrator", "EndUser"), names(offered.getAllBeans()));

		// no role chosen: nothing is assigned
		click(window(), MD2.COMMAND_OK);
		// OK with nothing chosen only shows this message; dialog() closes it while the role dialog
		// stays open for the choice below.
		assertEquals("Select at least one item", dialog());
		// Both roles are selected together, since the attribute overload of select adds to the
		// selection.
		select(offered, "name", "Administrator");
		select(offered, "name", "EndUser");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("Administrator", "EndUser"), names(assigned.getAllBeans()));
		// With roles assigned, the stored report's status becomes the ASSIGNED code.
		assertEquals((long) ReportStatus.ASSIGNED.getCode(), report("APPLICATION_LIST").getStatus());

		// the end users now find it among their reports
		assertTrue(jdoeReports().containsAll(List.of("USER_LIST", "APPLICATIONS", "APPLICATION_LIST")));
	}

	/** The folders of jdoe's /reports tree, with their reports. */
	static java.util.Map<String, List<ReportTreeBean>> jdoeMenu() throws Exception {
		// Switches to the end users' console, then maps each root folder's title to its child
		// entries. The LinkedHashMap keeps the tree's order, and a later folder with the same
		// title would replace an earlier one.
		jdoeReports();
		java.util.Map<String, List<ReportTreeBean>> menu = new java.util.LinkedHashMap<String, List<ReportTreeBean>>();
		for (ReportTreeBean folder : ((Tree<ReportTreeBean>) _get(_get(ReportMenuTreePane.class), Tree.class)).getTreeData().getRootItems())
			menu.put(folder.getTitle(), folder.getChildren());
		return menu;
	}

	/** The reports that jdoe finds in /reports. */
	static List<String> jdoeReports() throws Exception {
		// The designer UI is torn down first, so every lookup after this call, including ones made
		// by the calling test, finds the reports console.
		MockVaadin.tearDown();
		SecurityContext desk = new SecurityContext(null);
		// The end-user account logs in to the ideas realm, and the session carries that realm
		// instead of ADMIN.
		desk.login("jdoe", "Jdoe.123", "ideas");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ideas");
		http.setAttribute("realmWork", "ideas");
		MockVaadin.setup(() -> new ReportsServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
		// Collects the names of the children of each root category only, one level deep, in tree
		// order.
		List<String> leaves = new ArrayList<String>();
		Tree<ReportTreeBean> tree = _get(_get(ReportMenuTreePane.class), Tree.class);
		for (ReportTreeBean category : tree.getTreeData().getRootItems())
			for (ReportTreeBean report : category.getChildren())
				leaves.add(report.getName());
		return leaves;
	}

	@Test
	void aReportLosingItsLastRoleIsNewAgain() {
		menu("Assign");
		select(_get(ReportDashTablePane.class), "APPLICATION_LIST");
		RoleAssignedTablePane assigned = _get(RoleAssignedTablePane.class);
		action(assigned, "Add");
		AssociableRoleTablePane offered = _get(window(), AssociableRoleTablePane.class);
		select(offered, "name", "Administrator");
		select(offered, "name", "EndUser");
		click(window(), MD2.COMMAND_OK);
		// Reselecting the report clears and resets the list selection before the removals on the
		// assigned roles.
		select(_get(ReportDashTablePane.class), "APPLICATION_LIST");

		select(assigned, "EndUser");
		action(assigned, "Remove");
		// Each removal asks for confirmation, and only the OK click removes the role.
		click(window(), MD2.COMMAND_OK);
		assertEquals(List.of("Administrator"), names(assigned.getAllBeans()));
		// With one role left the report stays ASSIGNED; after the last role goes, the status
		// returns to the NEW code.
		assertEquals((long) ReportStatus.ASSIGNED.getCode(), report("APPLICATION_LIST").getStatus());
		select(assigned, "Administrator");
		action(assigned, "Remove");
		click(window(), MD2.COMMAND_OK);
		assertEquals(List.of(), assigned.getAllBeans());
		assertEquals((long) ReportStatus.NEW.getCode(), report("APPLICATION_LIST").getStatus());
	}

	/**
	 * Reports false both when Add is disabled and when there is no Add item, so the caller cannot
	 * tell those cases apart.
	 */
	static boolean addEnabled(Component list) {
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren())
			if ("Add".equals(item.getText()))
				return item.isEnabled();
		return false;
	}

	/** Gives the report to the roles on the Assign screen. */
	static void assign(String report, String... roles) {
		// Always starts from the Assign menu, so whatever screen was open is left behind. Roles
		// are added to the selection one by one, and the final noDialog fails the test on any
		// error message.
		menu("Assign");
		select(_get(ReportDashTablePane.class), report);
		action(_get(RoleAssignedTablePane.class), "Add");
		AssociableRoleTablePane offered = _get(window(), AssociableRoleTablePane.class);
		for (String role : roles)
			select(offered, "name", role);
		click(window(), MD2.COMMAND_OK);
		noDialog();
	}

	@Test
	void reportMenu() throws Exception {
		menu("Report_Menu");
		noDialog();
		com.ibm.igi.norterix.report.console.component.menu.ReportMenuTreePane tree = _get(com.ibm.igi.norterix.report.console.component.menu.ReportMenuTreePane.class);
		// The tree's root is itself a report bean named Reports.
		assertEquals("Reports", ((ReportBean) tree.getTree().getTreeRoot()).getName());

		// a folder under the root, then the report in it
		action(tree, "Add folder");
		noDialog();
		// The new folder is found in the Store as a non-leaf whose parent id is 1, the root; the
		// last such bean wins. The comparisons start from Long.valueOf, so null fields do not
		// throw.
		ReportBean folder = null;
		for (Object r : Store.get().all(ReportBean.class))
			if (Long.valueOf(0).equals(((ReportBean) r).getLeaf()) && Long.valueOf(1).equals(((ReportBean) r).getParent_id()))
				folder = (ReportBean) r;
		assertTrue(folder != null, "a folder under the root");
		ReportMenuTablePane reports = _get(ReportMenuTablePane.class);
		select(reports, "APPLICATION_LIST");
		// Add stays disabled for a report that has no role yet.
		assertFalse(addEnabled(reports), "a report not given to a role is not put in the menu");

		// assign switches to the Assign screen, so the menu is opened again and both panes are
		// fetched anew before they are used.
		assign("APPLICATION_LIST", "EndUser");
		menu("Report_Menu");
		tree = _get(com.ibm.igi.norterix.report.console.component.menu.ReportMenuTreePane.class);
		reports = _get(ReportMenuTablePane.class);
		// The folder is chosen in the tree first, so the Add places the report under it and its
		// parent_id becomes the folder's id.
		tree.getTree().select(folder);
		select(reports, "APPLICATION_LIST");
		action(reports, "Add");
		noDialog();
		assertEquals(folder.getId(), report("APPLICATION_LIST").getParent_id());

		// not twice
		select(reports, "APPLICATION_LIST");
		action(reports, "Add");
		assertEquals("The report is already in the menu", dialog());

		// jdoe finds it in that folder
		List<String> inFolder = new ArrayList<String>();
		// The folder is looked up by its name among the titles that jdoeMenu uses as keys.
		for (ReportTreeBean report : jdoeMenu().get(folder.getName()))
			inFolder.add(report.getName());
		assertEquals(List.of("APPLICATION_LIST"), inFolder);
	}

	@Test
	void aReportAddedWithNoFolderChosenGoesIntoTheNewFolder() throws Exception {
		// a folder under the root, then, on the menu opened again with nothing chosen in it, a report added
		menu("Report_Menu");
		action(_get(com.ibm.igi.norterix.report.console.component.menu.ReportMenuTreePane.class), "Add folder");
		noDialog();
		// The list of older folders is taken after the folder is made, so the difference below
		// holds only folders that appeared during the report's Add. The assertion requires exactly
		// one of them: the report's parent.
		List<Object> older = folders();
		assign("APPLICATION_LIST", "EndUser");
		menu("Report_Menu");
		select(_get(ReportMenuTablePane.class), "APPLICATION_LIST");
		action(_get(ReportMenuTablePane.class), "Add");
		noDialog();
		List<Object> added = folders();
		added.removeAll(older);
		assertEquals(List.of(report("APPLICATION_LIST").getParent_id()), added);
	}

	/** The ids of the folders under the menu's root. */
	static List<Object> folders() {
		// Collects the ids of non-leaf report beans whose parent id is 1, in Store order.
		List<Object> ids = new ArrayList<Object>();
		for (Object r : Store.get().all(ReportBean.class))
			if (Long.valueOf(0).equals(((ReportBean) r).getLeaf()) && Long.valueOf(1).equals(((ReportBean) r).getParent_id()))
				ids.add(((ReportBean) r).getId());
		return ids;
	}

	@Test
	void viewGeneratedReports() {
		menu("View_Report");
		com.ibm.igi.engiweb.job.console.component.report.ReportTablePane list = _get(com.ibm.igi.engiweb.job.console.component.report.ReportTablePane.class);
		Grid<JobBean> jobs = _get(list, NavigationTable.class);
		// every user's reports
		List<String> listed = new ArrayList<String>();
		// Each job is listed as its description and user id, covering every user's jobs and not
		// only the signed-in one's.
		for (JobBean job : GridKt._findAll(jobs))
			listed.add(job.getDescription() + " " + job.getUserId());
		assertTrue(listed.containsAll(List.of("User list jdoe", "Applications jdoe", "User list msmith")), listed.toString());

		// the result of one
		int row = listed.indexOf("Applications jdoe");
		GridKt._clickRenderer(jobs, row, "state");
		// After the state renderer is clicked, its first extension is a FileDownloader whose
		// resource yields the file; only its header line is checked.
		FileDownloader downloader = (FileDownloader) jobs.getColumn("state").getRenderer().getExtensions().iterator().next();
		String csv = new String(DownloadKt.download((StreamResource) downloader.getFileDownloadResource()), StandardCharsets.ISO_8859_1);
		assertTrue(csv.startsWith("name,description\r\n"), csv);

		// removed, once one is chosen and the removal confirmed
		jobs.deselectAll();
		action(list, "Remove");
		assertEquals("Select at least one report.", dialog());
		jobs.select(GridKt._get(jobs, row));
		action(list, "Remove");
		click(window(), MD2.COMMAND_OK);
		List<Object> left = attribute(GridKt._findAll(jobs), "description");
		// Once confirmed, exactly one row less is listed.
		assertEquals(listed.size() - 1, left.size());
		assertFalse(attribute(Store.get().all(JobBean.class), "id").contains(502L));
	}

	@Test
	void entityKeys() {
		menu("Entity_Keys");
		EntityKeyDetailPane detail = _get(EntityKeyDetailPane.class);
		// Fields by position: 0 is the key's name and 1 its value; saving without a value is
		// refused.
		List<TextField> fields = _find(detail, TextField.class);
		_setValue(fields.get(0), "COMPANY");
		click(detail, "salva");
		assertEquals("Required: Value", dialog());
		_setValue(fields.get(1), "Examplesoft Ltd.");
		click(detail, "salva");
		assertEquals("The entity key has been saved", dialog());
		assertTrue(names(_get(EntityKeyTablePane.class).getAllBeans()).contains("COMPANY"));
	}

	@Test
	void localization() throws Exception {
		menu("Configuration_Localization");
		LocalizationTablePane list = _get(LocalizationTablePane.class);
		// The row is chosen by its localization_code. The first detail pane is taken as the
		// English one and its text area edited.
		select(list, "localization_code", "USER_LIST");
		LocalizationDetailPane english = _find(LocalizationDetailPane.class).get(0);
		_setValue(_get(english, TextArea.class), "The users with their unit");
		click(_get(LocalizationDataPane.class), "salva");
		noDialog();
		// After saving, the list shows a single row carrying the new text.
		assertEquals(List.of("The users with their unit"), attribute(_get(LocalizationTablePane.class).getAllBeans(), "message"));
		// a text left without its code is refused, and what was held stays
		select(_get(LocalizationTablePane.class), "localization_code", "USER_LIST");
		// Clearing the code in the first detail's text field makes the save fail. Both the text
		// saved before and the other language's text remain in the Store.
		_setValue(_get(_find(LocalizationDetailPane.class).get(0), TextField.class), "");
		click(_get(LocalizationDataPane.class), "salva");
		assertTrue(dialog().contains("The localized texts cannot be saved."));
		List<Object> held = new ArrayList<Object>();
		for (Object m : Store.get().all(I18nMessageBean.class))
			held.add(((I18nMessageBean) m).getMessage());
		assertTrue(held.containsAll(List.of("The users with their unit", "Elenco utenti")));

		// jdoe's /reports shows it as the report's title
		List<Object> titles = new ArrayList<Object>();
		// The end users' Identity folder then shows the localized text as the report's title.
		for (ReportTreeBean report : jdoeMenu().get("Identity"))
			titles.add(report.getTitle());
		assertEquals(List.of("The users with their unit"), titles);
	}

	@Test
	void theDefaultLanguageIsTheCountryChosen() {
		// Italian of Switzerland is active beside Italian of Italy
		LanguageBean swiss = new LanguageBean();
		// A second active Italian entry with country CH is stored before the screen opens, so the
		// default-language dialog offers it.
		swiss.setName("it");
		swiss.setCountry("CH");
		swiss.setStatus(LanguageStatus.ACTIVE.getCode());
		Store.get().add(swiss);
		menu("Configuration_Localization");
		// The language button opens the language pane, and default opens a dialog of radio
		// buttons.
		click(_get(LocalizationTablePane.class), "language");
		click(_get(LanguagePane.class), "default");
		for (ButtonGroup.RadioButton radio : _get(window(), ButtonGroup.class).getButtons())
			radio.setSelected(radio.getCaption().contains("Switzerland"));
		click(window(), MD2.COMMAND_OK);
		List<Object> defaults = new ArrayList<Object>();
		for (Object o : Store.get().all(LanguageBean.class))
			if (((LanguageBean) o).getStatus() == LanguageStatus.DEFAULT.getCode())
				defaults.add(((LanguageBean) o).getCountry());
		// CH must be the only language in the Store with the DEFAULT status after OK.
		assertEquals(List.of("CH"), defaults);
	}

	@Test
	void customFilters() {
		menu("CustomFilter");
		CustomFilterDetailPane detail = _get(CustomFilterDetailPane.class);
		List<TextField> fields = _find(detail, TextField.class);
		_setValue(fields.get(0), "ORG_UNITS");
		_setValue(fields.get(1), "The organisation units");
		// The second column's alias is not KEY, so the save is refused with the format message.
		_setValue(_get(detail, TextArea.class), "SELECT code, name AS NAME FROM orgUnits");
		click(detail, "salva");
		assertEquals("The format is not valid: SQL The SQL must name the column alias as KEY.", dialog());
		_setValue(_get(detail, TextArea.class), "SELECT code AS KEY, name AS NAME FROM orgUnits");
		click(detail, "salva");
		// the saved filter is selected in the list, after the caution about the edits (saved by then)
		click(window(), MD2.COMMAND_OK);
		noDialog();
		FilterBean saved = null;
		for (Object f : Store.get().all(FilterBean.class))
			if ("ORG_UNITS".equals(((FilterBean) f).getName()))
				saved = (FilterBean) f;
		// The saved filter keeps the SQL as typed, and its isProduct flag is 0.
		assertEquals(List.of("SELECT code AS KEY, name AS NAME FROM orgUnits", 0), List.of(saved.getSqlQuery(), saved.getIsProduct()));
		assertTrue(names(_get(CustomFilterTablePane.class).getAllBeans()).contains("ORG_UNITS"));
	}

	@Test
	void customFiltersRemovedFromTheQueriesAreDeleted() {
		// Bypasses the screens: the filter is added to the Store, and the bean Store.add returns
		// is what CtrlQuery receives for removal.
		FilterBean filter = new FilterBean();
		filter.setName("ORG_UNITS");
		BeanList<FilterBean> chosen = new BeanList<FilterBean>();
		chosen.add((FilterBean) Store.get().add(filter));
		new CtrlQuery(new ContentPane()).CustomFilter_Remove(chosen);
		// Deletion waits for the confirmation dialog; after OK, no filter at all is left in the
		// Store.
		click(window(), MD2.COMMAND_OK);
		assertEquals(List.of(), Store.get().all(FilterBean.class));
	}

	@Test
	void anImportEndsAtTheFirstFileThatFails() throws Exception {
		List<Object> imported = new ArrayList<Object>();
		// A dynamic proxy stands in for IQuery. validateXmlQuery throws for any first argument
		// ending in BAD.xml, importQuery records its first argument, isQueryXML answers true, and
		// every other method returns null.
		IQuery queries = (IQuery) Proxy.newProxyInstance(IQuery.class.getClassLoader(), new Class<?>[] { IQuery.class }, (proxy, method, args) -> {
			if ("validateXmlQuery".equals(method.getName()) && args[0].toString().endsWith("BAD.xml"))
				throw new IllegalArgumentException("not a valid query");
			if ("importQuery".equals(method.getName()))
				imported.add(args[0]);
			return "isQueryXML".equals(method.getName()) ? true : null;
		});
		DefaultProgressBean progress = new DefaultProgressBean();
		// BAD.xml comes before GOOD.xml, so GOOD.xml is never imported if the run ends at the
		// first failure.
		new MdImport().doImport(progress, new ArrayList<File>(List.of(new File("BAD.xml"), new File("GOOD.xml"))), false, false,
				IdeasMessages.getResourceBundle(), "token", "ADMIN", queries, null);
		// Both conditions are checked at once: nothing was imported, and the progress bean
		// recorded an error.
		assertEquals(List.of(List.of(), true), List.of(imported, progress.hasErrors()));
	}

	@Test
	void scopes() {
		menu("Scope");
		ScopeDetailPane detail = _get(ScopeDetailPane.class);
		List<TextField> fields = _find(detail, TextField.class);
		// Fields by position: 0 is the scope's name and 1 its description; the first save lacks
		// the description and is refused.
		_setValue(fields.get(0), "SALES_USERS");
		_setValue(_get(detail, TextArea.class), "SELECT code FROM users WHERE orgUnit = 'SALES'");
		click(detail, "salva");
		assertEquals("Required: Description", dialog());
		_setValue(fields.get(1), "The users of the sales unit");
		// The entity is picked through the SelectField; the saved scope then carries that entity
		// name and the id asserted below.
		_get(detail, com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField.class).setSelectedItem("USER");
		click(detail, "salva");
		// the saved scope is selected in the list, after the caution about the edits (saved by then)
		click(window(), MD2.COMMAND_OK);
		noDialog();
		ScopeBean saved = null;
		for (Object s : Store.get().all(ScopeBean.class))
			if ("SALES_USERS".equals(((ScopeBean) s).getName()))
				saved = (ScopeBean) s;
		assertEquals(List.of("USER", 15101L), List.of(saved.getEntity_name(), saved.getEntity_id()));
		assertTrue(names(_get(ScopeTablePane.class).getAllBeans()).contains("SALES_USERS"));
	}

	@Test
	void aSemicolonInALiteralIsKept() {
		menu("Query");
		action(_get(QueryTablePane.class), "Add");
		_setValue(_find(_get(QueryDetailPane.class), TextField.class).get(0), "SEMICOLON");
		// The literal holds a semicolon and the SQL ends with one; the saved SQL loses only the
		// trailing one.
		_setValue(_find(_get(QueryDetailPane.class), TextArea.class).get(1), "SELECT code, surname FROM users WHERE orgUnit = 'A;B';");
		click(_get(QueryDataPane.class), "add_column");
		click(window(), MD2.COMMAND_OK);
		click(_get(QueryDataPane.class), "salva");
		noDialog();
		assertEquals("SELECT code, surname FROM users WHERE orgUnit = 'A;B'", ((QueryBean) Store.get().all(QueryBean.class).get(2)).getSql());
	}

	@Test
	void theQueriesOfAScope() {
		// a query made here, then given a scope
		menu("Query");
		action(_get(QueryTablePane.class), "Add");
		_setValue(_find(_get(QueryDetailPane.class), TextField.class).get(0), "SALES_PEOPLE");
		_setValue(_find(_get(QueryDetailPane.class), TextArea.class).get(1), "SELECT code, surname FROM users WHERE orgUnit = 'SALES'");
		click(_get(QueryDataPane.class), "add_column");
		click(window(), MD2.COMMAND_OK);
		click(_get(QueryDataPane.class), "salva");
		noDialog();
		// The scope is stored directly, with isProduct 0, attached to the query created above,
		// which is found at index 2, and written back with Store.replace.
		ScopeBean scope = new ScopeBean();
		scope.setName("SALES_USERS");
		scope.setIsProduct(0);
		QueryBean query = (QueryBean) Store.get().all(QueryBean.class).get(2);
		query.getScopes().add((ScopeBean) Store.get().add(scope));
		Store.get().replace(query);

		menu("Scope");
		ScopeQueryTablePane queries = _get(ScopeQueryTablePane.class);
		// no scope chosen yet: nothing listed
		_get(_get(TwoVerticalPane.class).getRightPane(), TabSheet.class).setSelectedTab(queries);
		assertEquals(List.of(), queries.getAllBeans());
		// the queries that use the scope chosen, shown as custom ones
		select(_get(ScopeTablePane.class), "SALES_USERS");
		assertEquals(List.of("SALES_PEOPLE"), names(queries.getAllBeans()));
		// The name cell of the first row holds a Label whose description marks the query as made
		// by a user.
		assertEquals("Made by a user", _get(GridKt._getComponentAt(_get(queries, NavigationTable.class), 0, "name"), Label.class).getDescription());
	}

	@Test
	void dashboards() throws Exception {
		menu("Dashboard");
		// This action opens a query dialog; the wizard then appears in the right pane, as the
		// report wizard does.
		action(_get(DashboardTablePane.class), "Add from a query");
		select(_get(window(), QueryTablePane.class), "USER_LIST");
		click(window(), MD2.COMMAND_OK);
		Component wizard = _find(TwoVerticalPane.class).get(0).getRightPane();

		// without a name the wizard does not go on
		next(wizard);
		assertEquals("Required: Name", dialog());
		_setValue(_find(wizard, TextField.class).get(0), "USERS_BY_OU");
		_setValue(_find(wizard, TextArea.class).get(0), "Users and their unit");
		next(wizard);
		// After the name step, one more Next reaches the step whose COMMAND_EXECUTE saves the
		// dashboard.
		next(wizard);
		click(wizard, "COMMAND_EXECUTE");
		assertEquals("Operation completed", dialog());
		ReportBean saved = report("USERS_BY_OU");
		// The dashboard is saved as a report bean with display type 1 and the query's five
		// columns.
		assertEquals(List.of(1L, 5), List.of(saved.getDisplayType(), saved.getReportFields().size()));
		assertTrue(names(_get(DashboardTablePane.class).getAllBeans()).contains("USERS_BY_OU"));

		// given to the end users (once the caution about the wizard's edits is confirmed), the desk shows it them
		menu("Assign");
		select(_get(ReportDashTablePane.class), "USERS_BY_OU");
		// Choosing the report raises a caution about the wizard's edits, and it must be confirmed
		// before the roles pane can be used.
		click(window(), MD2.COMMAND_OK);
		action(_get(RoleAssignedTablePane.class), "Add");
		select(_get(window(), AssociableRoleTablePane.class), "name", "EndUser");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("EndUser"), names(_get(RoleAssignedTablePane.class).getAllBeans()));
		// The same switch to the end users' console that jdoeReports makes, without reading the
		// tree afterwards.
		MockVaadin.tearDown();
		SecurityContext desk = new SecurityContext(null);
		desk.login("jdoe", "Jdoe.123", "ideas");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ideas");
		http.setAttribute("realmWork", "ideas");
		MockVaadin.setup(() -> new ReportsServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
		Server rest = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(RestServlet.class, "/rest/*");
		rest.setHandler(context);
		rest.start();
		// The actual port is only known after start, so it is read back from the first connector
		// and written into the LOCAL_REST_URL system property.
		System.setProperty("LOCAL_REST_URL", "http://localhost:" + ((ServerConnector) rest.getConnectors()[0]).getLocalPort() + "/rest/");
		try {
			List<Object> shown = new ArrayList<Object>();
			// Asks the dashboard model for every dashboard, passing null and the current UI cast
			// to Console.
			for (WebDashboardBean d : new ReportBasedDashboardModel().getAllDashboards(null, (Console) UI.getCurrent()))
				shown.add(d.getName());
			// Both the dashboard expected from the stub and the new one must be present; on
			// failure the names shown are printed.
			assertTrue(shown.containsAll(List.of("USERS_PER_OU", "USERS_BY_OU")), shown.toString());
		} finally {
			// The server is stopped even when the assertion fails, so its port is freed.
			rest.stop();
		}
	}
}
