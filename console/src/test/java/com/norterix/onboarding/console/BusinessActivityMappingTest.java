/*
 * Runs the onboarding console in Karibu's mock Vaadin environment and drives it the way a
 * signed-in user would. Before each test, open() resets the stub Store and builds a fresh console.
 * The static helpers then find panes, pick rows by name, answer or read dialogs and read the
 * dashboard bars. Each test checks the screens, and after a save also the permission state kept in
 * the Store, so tests don't depend on each other's changes. The helpers read Console.getApp() and
 * UI.getCurrent(), so they only work after open() has run.
 */
package com.norterix.onboarding.console;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.profilegroup.TechnicalTransformationTreeTablePane;
import com.ibm.igi.norterix.console.user.OnboardingServlet;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.progressbar.vaadin.StaticProgressBar;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.security.SecurityContext;
import com.norterix.onboarding.console.components.activity.ActivityTabPane;
import com.norterix.onboarding.console.components.activity.ActivityTablePane;
import com.norterix.onboarding.console.components.dashboard.DashboardDetailPane;
import com.norterix.onboarding.console.components.dashboard.DashboardPermissionTablePane;
import com.norterix.onboarding.console.components.permission.PermissionDetailPane;
import com.norterix.onboarding.console.components.permission.PermissionTablePane;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The business activity mapping console as a user reaches it: signed in at the desk as jdoe
 * (realm ideas), whose internal token the desk hands to /easy in the HTTP session; the console is
 * the one OnboardingServlet builds, its screens those its start pane's controllers open, and every
 * step is a menu item, a row, a button or an action of its screens.
 */
class BusinessActivityMappingTest {

	/**
	 * Every test starts signed in as jdoe; noApplicationInScope calls open again to replace that
	 * console with one for another user.
	 */
	@BeforeEach
	void openConsole() throws Exception {
		open("jdoe", "Jdoe.123");
	}

	/** Signs in at the desk as the user of realm ideas and launches the console. */
	static void open(String user, String password) throws Exception {
		// Tear down first so a console left by an earlier open() is disposed of before a new one
		// is set up; Store.reset() then restores the seeded data so saves from one test never show
		// in the next.
		MockVaadin.tearDown();
		Store.reset();
		// The desk session signs in against realm ideas; only its internal token is passed on to
		// the console.
		SecurityContext desk = new SecurityContext(null);
		desk.login(user, password, "ideas");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is URL-encoded before it goes into the session under "itoken"; realm and
		// realmWork are both set to "ideas".
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ideas");
		http.setAttribute("realmWork", "ideas");
		// The UI factory asks the servlet for the application instance of the Console class, using
		// the current mock request, and the prepared HTTP session is the one the console sees.
		MockVaadin.setup(() -> new OnboardingServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		MockVaadin.tearDown();
	}

	/**
	 * Chooses a screen through the menu bar the console stores as context property "menu", by item
	 * keys such as "PERMISSION", "DASHBOARD" or "ACTIVITY".
	 */
	static void menu(String item) {
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
	}

	/** The bars of the dashboard, each as "status part/total". */
	static List<String> bars() {
		List<String> bars = new ArrayList<String>();
		// Bars are read in the order they are found in the dashboard detail pane, so the asserted
		// lists depend on that layout order.
		for (StaticProgressBar bar : _find(_get(DashboardDetailPane.class), StaticProgressBar.class)) {
			List<Label> labels = _find(bar, Label.class);
			// The last label of each bar holds its count text, for example "5/10".
			bars.add(labels.get(labels.size() - 1).getValue());
		}
		return bars;
	}

	static Window dialog() {
		// Copies the current UI's windows so the last one can be taken by index.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		// Fails the test instead of throwing an index error when no window is open.
		assertTrue(!open.isEmpty(), "a dialog is open");
		return open.get(open.size() - 1);
	}

	static void answer(boolean yes) {
		// OK and Cancel are told apart by their action command, not by caption.
		String command = yes ? MD2.COMMAND_OK : MD2.COMMAND_CANCEL;
		_click(_get(dialog(), Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** The text of the open message dialog, which is then closed. */
	static String message() {
		Window d = dialog();
		StringBuilder text = new StringBuilder();
		// Joins the non-empty labels with single spaces, so a dialog whose only text label reads
		// "Select an activity first." returns exactly that.
		for (Label l : _find(d, Label.class))
			if (l.getValue() != null && !l.getValue().isEmpty())
				text.append(text.length() == 0 ? "" : " ").append(l.getValue());
		// Closing the message lets the next dialog() call reach the window that was opened before
		// it.
		d.close();
		return text.toString();
	}

	static void noDialog() {
		// Comparing with an empty list makes a failure print the windows that are still open.
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	static void action(Component list, String caption) {
		// Uses the first top-level item of the menu bar styled "Actions-Menu"; its children are
		// the list's actions.
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			if (caption.equals(item.getText())) {
				// Runs the item's command directly, as a click on it would.
				item.getCommand().menuSelected(item);
				return;
			}
		}
		throw new AssertionError("no action " + caption);
	}

	static void select(DefaultPMPaneTable<?> list, String name) {
		for (Object row : list.getAllBeans()) {
			// Rows are matched on their "name" attribute and the first match is selected.
			if (name.equals(((AbstractBean) row).getAttribute("name"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static List<Object> values(Collection<?> rows, String attribute) {
		List<Object> values = new ArrayList<Object>();
		for (Object row : rows)
			values.add(((AbstractBean) row).getAttribute(attribute));
		return values;
	}

	static EntitlementBean permission(String name) {
		// Reads the saved state straight from the Store, bypassing the screens.
		for (Object o : Store.get().all(EntitlementBean.class))
			if (name.equals(((EntitlementBean) o).getName()))
				return (EntitlementBean) o;
		throw new AssertionError("no permission " + name);
	}

	@Test
	void dashboard() {
		// Four bars, each counting out of the same ten permissions listed below.
		assertEquals(List.of("5/10", "1/10", "1/10", "3/10"), bars());
		DashboardPermissionTablePane rows = _get(DashboardPermissionTablePane.class);
		assertEquals(List.of("ME21N", "ME29N", "XK01", "F110", "FI posting", "FI display", "Sales order entry", "Debug in production", "Shared mailbox", "Mail archive"),
				values(rows.getAllBeans(), "profile_name"));
		// Row 4 is FI posting, the one permission outside the risk-control set that starts with an
		// activity.
		assertEquals("Post journal entries", ((AbstractBean) rows.getAllBeans().get(4)).getAttribute("task_name"));
		// "Last changed": the user's sign-in before this one (at the desk)
		assertTrue(_find(_get(DashboardDetailPane.class), Label.class).stream().anyMatch(l -> l.getValue() != null && l.getValue().matches(".*\\d\\d:\\d\\d.*")));
	}

	@Test
	void mapPermissions() {
		menu("PERMISSION");
		PermissionTablePane permissions = _get(PermissionTablePane.class);
		assertEquals(List.of("ME21N", "ME29N", "XK01", "F110", "FI posting", "FI display", "Sales order entry", "Debug in production", "Shared mailbox", "Mail archive"),
				values(permissions.getAllBeans(), "name"));
		select(permissions, "FI display");
		PermissionDetailPane detail = _get(PermissionDetailPane.class);
		ActivityTablePane activities = detail.getActivityTable();
		assertEquals(List.of(), activities.getAllBeans());

		// add an activity: none chosen first, then Financial reporting, found by its name
		action(activities, IdeasMessages.getCommonString("button.tooltip.add"));
		// OK with nothing chosen yields a message and leaves the picker open, so the same dialog
		// is searched next.
		answer(true);
		assertEquals("Select an activity first.", message());
		ActivityTabPane pick = _get(dialog(), ActivityTabPane.class);
		// Tab 1 holds the searchable table; tab 0 is the tree.
		pick.setActiveTabIndex(1);
		ActivityTablePane search = pick.getSearchComponent();
		select(search, "Financial reporting");
		answer(true);
		assertEquals(List.of("Financial reporting"), values(activities.getAllBeans(), "name"));
		// The detail pane's save button carries the action command "salva".
		_click(_get(detail, Button.class, s -> s.withPredicate(b -> "salva".equals(b.getActionCommand()))));
		noDialog();
		// Mapping an activity gives FI display state 2.
		assertEquals(2L, permission("FI display").getState());
		menu("DASHBOARD");
		// FI display moves from the fourth bar to the first, so 5/10 becomes 6/10 and 3/10 becomes
		// 2/10, still out of ten.
		assertEquals(List.of("6/10", "1/10", "1/10", "2/10"), bars());
		assertEquals("Financial reporting", ((AbstractBean) _get(DashboardPermissionTablePane.class).getAllBeans().get(5)).getAttribute("task_name"));
		menu("PERMISSION");
		// The panes are looked up again after returning from the dashboard instead of reusing the
		// earlier references.
		permissions = _get(PermissionTablePane.class);
		detail = _get(PermissionDetailPane.class);
		activities = detail.getActivityTable();

		// remove the activity of FI posting
		select(permissions, "FI posting");
		assertEquals(List.of("Post journal entries"), values(activities.getAllBeans(), "name"));
		select(activities, "Post journal entries");
		action(activities, IdeasMessages.getCommonString("button.tooltip.remove"));
		assertEquals(List.of(), activities.getAllBeans());
		_click(_get(detail, Button.class, s -> s.withPredicate(b -> "salva".equals(b.getActionCommand()))));
		noDialog();
		// With its only activity removed, FI posting goes back to state 1 and the bars return to
		// their starting counts.
		assertEquals(1L, permission("FI posting").getState());

		// the dashboard follows
		menu("DASHBOARD");
		assertEquals(List.of("5/10", "1/10", "1/10", "3/10"), bars());
		// FI posting's row now has no task name.
		assertEquals(null, ((AbstractBean) _get(DashboardPermissionTablePane.class).getAllBeans().get(4)).getAttribute("task_name"));
	}

	@Test
	void mappedPermissionShowsItsActivities() {
		// the permissions the risk controls map are Mapped with their activities: on the dashboard and in their detail
		assertEquals(List.of("Create purchase order", "Approve purchase order", "Maintain vendors", "Pay vendors"),
				values(_get(DashboardPermissionTablePane.class).getAllBeans(), "task_name").subList(0, 4));
		menu("PERMISSION");
		select(_get(PermissionTablePane.class), "ME21N");
		assertEquals(List.of("Create purchase order"), values(_get(PermissionDetailPane.class).getActivityTable().getAllBeans(), "name"));
	}

	@Test
	void activities() {
		menu("ACTIVITY");
		ActivityTabPane activities = _get(ActivityTabPane.class);
		// Before the table tab is opened, the tree shows a single root.
		assertEquals(List.of("Business activities"), values(activities.getTreeComponent().getTree().getTreeData().getRootItems(), "name"));

		// the table lists them all; an activity shows the permissions mapped to it
		activities.setActiveTabIndex(1);
		ActivityTablePane table = activities.getSearchComponent();
		assertEquals(List.of("Business activities", "Finance", "Post journal entries", "Financial reporting", "Sales", "Enter sales orders", "Office work"),
				values(table.getAllBeans(), "name"));
		select(table, "Post journal entries");
		TechnicalTransformationTreeTablePane mapped = _get(TechnicalTransformationTreeTablePane.class);
		assertEquals(List.of("FI posting"), values(mapped.getTree().getTreeData().getRootItems(), "name"));
		select(table, "Office work");
		// An activity with no mapped permissions leaves the tree empty.
		assertEquals(List.of(), values(_get(TechnicalTransformationTreeTablePane.class).getTree().getTreeData().getRootItems(), "name"));
	}

	@Test
	void permissionClassifiedWithoutActivity() {
		// a permission no activity fits is ignored: its status is the one chosen
		menu("PERMISSION");
		select(_get(PermissionTablePane.class), "Mail archive");
		PermissionDetailPane detail = _get(PermissionDetailPane.class);
		// The status is set on the detail's radio group without adding any activity.
		_get(detail, RadioButtonGroup.class).setValue(PermissionStatus.IGNORE);
		_click(_get(detail, Button.class, s -> s.withPredicate(b -> "salva".equals(b.getActionCommand()))));
		noDialog();
		assertEquals(3L, permission("Mail archive").getState());
		menu("DASHBOARD");
		// Mail archive leaves the third bar for the second: 1/10 becomes 2/10 and 1/10 becomes
		// 0/10.
		assertEquals(List.of("5/10", "2/10", "0/10", "3/10"), bars());
	}

	@Test
	void noApplicationInScope() throws Exception {
		// Mary Smith holds no mapping right: the console's screens are closed to her
		open("msmith", "Msmith.123");
		MenuCI onboarding = ((MenuBarCI) Console.getApp().getContextProperty("menu")).getMenu("ONBOARDING");
		// All three ONBOARDING items are disabled, and no dashboard is shown or dialog raised.
		assertEquals(List.of(false, false, false), onboarding.getItems().stream().map(i -> i.isEnabled()).collect(Collectors.toList()));
		assertEquals(List.of(), _find(DashboardDetailPane.class));
		noDialog();
	}
}
