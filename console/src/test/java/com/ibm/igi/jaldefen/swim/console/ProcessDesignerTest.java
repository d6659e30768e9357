/*
 * Exercises the process designer console end to end in a headless Vaadin session driven by
 * Karibu-Testing: each test signs in, opens a screen through the console's menu, acts on it the
 * way a user would, and then checks both what the screen shows and what the in-memory Store holds.
 * Small static helpers turn gestures into calls: menu picks an item after closing every window,
 * select picks a grid row by its "name" attribute, action fires an entry of a list's Actions menu,
 * dialog returns the newest window and answer clicks its OK or Cancel. The Store and the mock UI
 * are shared by every helper, so openConsole must have run before any of them. The field helper
 * reads private members by reflection wherever a screen offers no public way to reach a control.
 */
package com.ibm.igi.jaldefen.swim.console;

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
import com.ibm.igi.jaldefen.swim.console.component.activity.ActivityPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.ActivityTablePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.EntityScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.RequiredDataPane;
import com.ibm.igi.jaldefen.swim.console.component.home.EntityHomeTablePane;
import com.ibm.igi.jaldefen.swim.console.component.display.entities.DisplayEntityFieldTablePane;
import com.ibm.igi.jaldefen.swim.console.component.display.entities.DisplayEntityTablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.ibm.igi.jaldefen.swim.console.component.priority.PrioritySchedulePane;
import com.ibm.igi.jaldefen.swim.console.component.priority.PriorityTablePane;
import com.ibm.igi.jaldefen.swim.console.component.menu.MenuActivityRolePane;
import com.ibm.igi.jaldefen.swim.console.component.menu.MenuTreePane;
import com.ibm.igi.jaldefen.swim.console.component.process.ProcessTablePane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessDetailStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.config.WorkflowProcessConfigStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessAssignStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessReminderStepPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.assign.RoleAssignedTablePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.entitlement.BusinessRoleFlatSearchPane;
import com.ibm.igi.norterix.console.admin.ProcessDesignerServlet;
import com.ibm.igi.toolkit.web.component.language.LanguagePane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.localization.LanguageBean;
import com.norterix.pd.common.bean.menu.MenuStructureBean;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.ibm.igi.jaldefen.swim.console.component.statistics.ActivityStatisitcsTablePane;
import com.ibm.igi.jaldefen.swim.console.component.statistics.LocalizationCodeStatisitcsTablePane;
import com.ibm.igi.jaldefen.swim.console.component.statistics.ProcessStatisitcsTablePane;
import com.ibm.igi.jaldefen.swim.console.ctrl.statistics.CtrlRequestStatistics;
import com.norterix.pd.common.bean.statistics.StatisticsBean;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.ui.TabSheet;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.history.ViewRequestTablePane;
import com.norterix.provisioning.component.request.RequestDetailPane;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.Series;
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;

/**
 * The process designer as a user reaches it: signed in at the desk as the seed admin, whose
 * internal token the desk hands to /swc in the HTTP session; the console is the one
 * ProcessDesignerServlet builds (SwimStartPane, its menu dispatched through StartSwim), and every
 * step is a menu item, a row, a button or a dialog of its screens.
 */
class ProcessDesignerTest {

	/**
	 * Runs before every test, so each test starts signed in as admin on a freshly built console.
	 * The session attributes are set before MockVaadin.setup because the UI is only created inside
	 * that call, and it is built with this session in place.
	 */
	@BeforeEach
	void openConsole() throws Exception {
		// Resets the shared Store so that counts, orders and ids asserted against the seed do not
		// depend on what an earlier test added, renamed or deleted.
		Store.reset();
		// Signs in at the desk with a null argument, then reads the internal token only after
		// login; reading it before login would leave no token for the console to use.
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is URL-encoded with UTF-8 before it is stored; the checked encoding exception
		// this call can throw is why openConsole declares throws Exception.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		// MockVaadin calls the lambda to build the UI: ProcessDesignerServlet creates the
		// application for a UICreateEvent that carries the current mock request and Console as the
		// UI class. The http session built above is passed as the session this UI runs in.
		MockVaadin.setup(() -> new ProcessDesignerServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Clears the mock UI and session after each test, including the one that tears down and
		// sets up again for a second user, so no UI leaks into the next test.
		MockVaadin.tearDown();
	}

	/** Chooses an item of the console's menu. */
	static void menu(String item) {
		// Every open window is closed first, because dialog() takes the newest window and a window
		// left over from an earlier step would otherwise be answered or read in place of the
		// screen just chosen.
		closeDialogs();
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
	}

	/**
	 * Closes every window of the current UI, top to bottom; used between steps so that message
	 * dialogs do not pile up.
	 */
	static void closeDialogs() {
		// The window list is copied first because close() removes each window from the UI's own
		// collection, and iterating that collection while closing would fail.
		for (Window w : new ArrayList<Window>(UI.getCurrent().getWindows()))
			w.close();
	}

	/** Clicks the button of the pane that sends the command. */
	static void click(Component pane, String command) {
		// Karibu's _get fails unless exactly one Button under the pane has this action command, so
		// a pane showing two buttons with the same command makes this helper fail instead of
		// picking one of them.
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String caption) {
		// Takes the first top-level item of the list's only menu bar styled Actions-Menu; its
		// children are the actions themselves. A list with no such menu bar, or with more than
		// one, fails in _get.
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			if (caption.equals(item.getText())) {
				// Calling the command directly would run even on a disabled item, so the enabled
				// state is asserted first to keep the check a real click would make.
				assertTrue(item.isEnabled(), caption + " is enabled");
				item.getCommand().menuSelected(item);
				return;
			}
		}
		// Reached only when no child of the Actions menu has exactly this caption.
		throw new AssertionError("no action " + caption);
	}

	static String common(String key) {
		// Resolves a key of the shared message bundle, so tests match captions such as Add or
		// Remove by the same text the screens show.
		return IdeasMessages.getCommonString(key);
	}

	/** Selects the row of the list with that name, as a click on it does. */
	@SuppressWarnings("unchecked")
	static void select(DefaultPMPaneTable<?> list, String name) {
		// Scans the rows in the order getOriginalBeans holds them and selects the first whose
		// "name" attribute equals the name; selecting in the grid fires the same selection
		// listeners a click would.
		for (Object row : list.getOriginalBeans()) {
			if (name.equals(((AbstractBean) row).getAttribute("name"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		// Fails when no row has that name, for example after the row has been deleted.
		throw new AssertionError("no row " + name);
	}

	/**
	 * Maps each row to its "name" attribute, keeping order, so assertions can compare both
	 * membership and order; a row without that attribute yields null.
	 */
	static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	/** The open dialog on top. */
	static Window dialog() {
		// Takes the last window in the order the UI returns them, which the helpers treat as the
		// one opened most recently; an empty list fails with a clear message instead of an index
		// error.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertFalse(open.isEmpty(), "a dialog is open");
		return open.get(open.size() - 1);
	}

	/** Answers the open dialog with OK (Yes) or Cancel (No). */
	static void answer(boolean yes) {
		// The OK and Cancel buttons are found by their MD2 action commands, so this works for any
		// dialog that uses them, whatever their captions say.
		click(dialog(), yes ? MD2.COMMAND_OK : MD2.COMMAND_CANCEL);
	}

	/** The texts of the labels, one line each. */
	static String texts(Component c) {
		// Joins the value of every Label found anywhere under the component, nested panes
		// included, with a newline after each; callers search this text with contains or a regex.
		StringBuilder s = new StringBuilder();
		for (Label l : _find(c, Label.class))
			s.append(l.getValue()).append('\n');
		return s.toString();
	}

	/** The open dialog on top says the message. */
	static void says(String message) {
		// Collects the labels of the top dialog once and uses them as the failure message too, so
		// a failed check shows what the dialog actually said.
		String texts = texts(dialog());
		// A substring match: the expected message may be only part of a label, as in the import
		// test that checks the start of a sentence.
		assertTrue(texts.contains(message), texts);
	}

	/**
	 * Checks what the console shows on opening, before any menu is chosen; the start-up popup is
	 * still open here because no helper has closed windows yet.
	 */
	@Test
	void homeOpensStatisticsAndListsTheActivitiesToSynchronise() {
		MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
		// The item selected at start is identified by its id, not its caption.
		assertEquals("Statistics", menu.getSelectedItem().getId());
		// one seed activity is flagged to synchronise: the start-up popup lists it
		Window popup = dialog();
		assertTrue(texts(popup).contains("These activities must be synchronised:"));
		// its row: the activity's type, mode and name, and the processes that use it
		@SuppressWarnings("unchecked")
		com.ibm.igi.toolkit.web.component.vaadin.extended.Table<Object[]> table = (com.ibm.igi.toolkit.web.component.vaadin.extended.Table<Object[]>) _get(popup, EntityHomeTablePane.class).getTable();
		// Exactly one activity is expected to be listed, so any other seed activity flagged to
		// synchronise would change this count.
		assertEquals(1, table.getItemIds().size());
		Object[] row = table.getItemIds().iterator().next();
		List<String> cells = new ArrayList<String>();
		// Only the first three columns render Labels; the fourth cell holds a nested table of
		// processes, which is read from row[3] below instead.
		for (Grid.Column<Object[], ?> column : table.getColumns().subList(0, 3))
			cells.add(((Label) column.getValueProvider().apply(row)).getValue());
		assertEquals(List.of("Workflow", "EXE", "Grant access"), cells);
		@SuppressWarnings("unchecked")
		com.ibm.igi.toolkit.web.component.vaadin.extended.Table<Object> processes = (com.ibm.igi.toolkit.web.component.vaadin.extended.Table<Object>) row[3];
		// Reads the first column of the first row of the nested process table, whose value
		// provider also returns a Label.
		assertEquals("Access request", ((Label) processes.getColumns().get(0).getValueProvider().apply(processes.getItemIds().iterator().next())).getValue());
	}

	/**
	 * Opens the dashboard from its chart, drills into one bar's requests and one request's detail,
	 * then checks the counters of the Processes tab.
	 */
	@Test
	void requestDashboardOpensTheRequestsOfABarAndTheirDetail() {
		menu("Statistics");
		// The chart is looked up across the whole UI, so the dashboard must show exactly one
		// Chart.
		Chart chart = _get(Chart.class);
		List<String> statuses = new ArrayList<String>();
		for (Series series : chart.getConfiguration().getSeries())
			statuses.add(series.getName());
		// the statuses of the seed's requests (the other consoles' seeds add requests of their own)
		assertTrue(statuses.containsAll(List.of("Pending", "Executed", "Rejected", "Completed")));
		// the pending access changes: one request, of jdoe
		_click(_find(chart, com.vaadin.ui.Button.class, s -> s.withCaption("User access change: 1")).get(0));
		// Clicking the bar's button opens a window listing that bar's requests; it is taken as the
		// newest window.
		Window list = dialog();
		ViewRequestTablePane requests = _get(list, ViewRequestTablePane.class);
		// The list is refreshed before its rows are read; the assertions below depend on the rows
		// it then holds.
		requests.refresh();
		assertEquals(1, requests.getOriginalBeans().size());
		SwimRequestBean request = (SwimRequestBean) requests.getOriginalBeans().get(0);
		// The one pending request of this bar is expected to have id 401 in the seed.
		assertEquals(401L, request.getId());
		// its inspect link, as the list's row hands it to the statistics controller
		((CtrlRequestStatistics) field(requests, "ctrl")).InspectRequest(request);
		// Handing the row to the statistics controller is expected to add exactly one
		// RequestDetailPane to the same window as the list.
		assertEquals(1, _find(list, RequestDetailPane.class).size());

		// the process statistics: activities used by a process or not, processes by status
		closeDialogs();
		// The sheet is found by its second tab's caption; the null check skips any sheet with
		// fewer than two tabs, where getTab(1) gives null.
		TabSheet tabs = _get(TabSheet.class, s -> s.withPredicate(t -> t.getTab(1) != null && "Processes".equals(t.getTab(1).getCaption())));
		tabs.setSelectedTab(1);
		// (the access requests seed adds used activities and online processes of its own)
		assertTrue(rows(_get(ActivityStatisitcsTablePane.class)).contains("Not used=1"));
		assertTrue(rows(_get(ProcessStatisitcsTablePane.class)).contains("Online=1"));
	}

	/** The localisation codes of the process statistics: those of the entities' fields, used by an activity's entity scope (the seeded user fields) or not. */
	@Test
	@SuppressWarnings("unchecked")
	void theLocalisationCodesAreCounted() {
		// The same sheet lookup as the dashboard test, then the Processes tab is chosen before the
		// codes table is read.
		menu("Statistics");
		_get(TabSheet.class, s -> s.withPredicate(t -> t.getTab(1) != null && "Processes".equals(t.getTab(1).getCaption()))).setSelectedTab(1);
		// The codes table is the only Grid inside its pane; its rows come from a ListDataProvider.
		Grid<Object> codes = _get(_get(LocalizationCodeStatisitcsTablePane.class), Grid.class);
		List<String> cells = new ArrayList<String>();
		// Flattens every row's cells, column by column, into one list of strings; three values
		// therefore mean one row of three columns.
		for (Object row : ((ListDataProvider<Object>) codes.getDataProvider()).getItems())
			for (Grid.Column<Object, ?> column : codes.getColumns())
				cells.add(String.valueOf(column.getValueProvider().apply(row)));
		// Against the seed, the second cell holds 4 and the third 10; the next test changes the
		// seed so these two counts move by one.
		assertEquals(List.of("Localisation codes", "4", "10"), cells);
	}

	/** A code is used where an activity's entity scope shows its field: the e-mail, hidden in both seeded user activities, is not. */
	@Test
	@SuppressWarnings("unchecked")
	void aCodeOfAFieldNoScopeShowsIsNotUsed() {
		// Before the console opens, every stored activity scope that holds fixed entity fields has
		// its EMAIL entry made invisible by setting visible to 0.
		for (Object scope : Store.get().all(stubs.console.ProcessDesignerServices.ActivityScope.class)) {
			// The scope's params are private, so they are read by reflection; scopes with no
			// params or no fixed entity fields are left as they are.
			com.norterix.pd.common.ActivityScopeParams params = (com.norterix.pd.common.ActivityScopeParams) field(scope, "params");
			if (params != null && params.getFixedEntityScopeBeans() != null)
				for (com.norterix.pd.common.bean.contract.FixedEntityScopeBean f : params.getFixedEntityScopeBeans())
					if ("EMAIL".equals(f.getField()))
						f.setVisible(0L);
			// Each scope is written back with replace, whether or not it changed, so the Store
			// holds the edited params when the console reads them.
			Store.get().replace(scope);
		}
		menu("Statistics");
		_get(TabSheet.class, s -> s.withPredicate(t -> t.getTab(1) != null && "Processes".equals(t.getTab(1).getCaption()))).setSelectedTab(1);
		Grid<Object> codes = _get(_get(LocalizationCodeStatisitcsTablePane.class), Grid.class);
		List<String> cells = new ArrayList<String>();
		for (Object row : ((ListDataProvider<Object>) codes.getDataProvider()).getItems())
			for (Grid.Column<Object, ?> column : codes.getColumns())
				cells.add(String.valueOf(column.getValueProvider().apply(row)));
		// Compared with the seed result, one code moves between the two counts: the second cell
		// drops from 4 to 3 and the third rises from 10 to 11.
		assertEquals(List.of("Localisation codes", "3", "11"), cells);
	}

	/** The rows of a statistics table as name=value. */
	static List<String> rows(Component pane) {
		// Reads a statistics grid row by row, turning each StatisticsBean into its localised name,
		// an equals sign and its VALUE attribute.
		List<String> rows = new ArrayList<String>();
		for (Object o : ((ListDataProvider<?>) _get(pane, Grid.class).getDataProvider()).getItems()) {
			StatisticsBean row = (StatisticsBean) o;
			// The name is a message key resolved through the console's Messages bundle, so rows
			// compare by the text a user sees.
			rows.add(com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages.getString(row.getName()) + "=" + row.getAttribute("VALUE"));
		}
		return rows;
	}

	/**
	 * Reads a field by name whatever its visibility, so tests can reach controls and state that
	 * the screens keep private.
	 */
	static Object field(Object o, String name) {
		// Starts from the runtime class and walks up the superclasses, because getDeclaredField
		// sees only fields declared on that exact class; a field declared in a subclass hides one
		// of the same name higher up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// This class does not declare the field, so the search goes on with the
				// superclass.
				continue;
			} catch (IllegalAccessException e) {
				// setAccessible(true) normally prevents this; if access is still refused the test
				// fails with the cause attached.
				throw new IllegalStateException(e);
			}
		}
		// Reached after Object has been searched, meaning no class in the hierarchy declares the
		// field.
		throw new AssertionError("no field " + name);
	}

	/**
	 * Changes the default language from its dialog and checks both the order of the selected
	 * languages and the status each stored language is left with.
	 */
	@Test
	void theDefaultLanguageIsChanged() {
		menu("LanguageMangement");
		LanguagePane languages = _get(LanguagePane.class);
		// The selected languages are expected in this order before the change: en first, then it.
		assertEquals(List.of("en", "it"), names(languages.getLanguageSelected()));
		// the list of all languages counts its 3 rows
		Label count = (Label) field(_find(languages, com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow.class).get(0), "totalRecordsValue");
		// The footer's total is a private Label of the first NavigatorRow, read by reflection; it
		// counts every language, selected or not.
		assertEquals("3", count.getValue());
		// The button is found by its action command, and pressing it opens the dialog of languages
		// to choose from.
		click(languages, "default");
		// Only the radio button whose id is it_IT is ticked; every other button of the group is
		// explicitly unticked.
		Window choose = dialog();
		for (ButtonGroup.RadioButton radio : _get(choose, ButtonGroup.class).getButtons())
			radio.setSelected("it_IT".equals(radio.getId()));
		answer(true);
		// After OK, the selected languages are listed in the new order, with it first.
		assertEquals(List.of("it", "en"), names(languages.getLanguageSelected()));
		for (Object o : Store.get().all(LanguageBean.class)) {
			LanguageBean language = (LanguageBean) o;
			// Each stored language must end with status 2 if it is named it, 1 if it is named en,
			// and 0 otherwise.
			assertEquals(language.getName().equals("it") ? 2L : language.getName().equals("en") ? 1L : 0L, language.getLanguageStatus());
		}
	}

	/**
	 * Walks one process list through modify, reopen, a refused delete, an accepted delete and two
	 * refused creations, in that order, because each step relies on the rows the previous one
	 * left.
	 */
	@Test
	void processesAreModifiedAndDeletedAndANewOneNeedsAFreeName() {
		menu("ProcessModifyAndDelete");
		ProcessTablePane list = _get(ProcessTablePane.class);
		// Only the first two names are compared, so rows after them do not affect this check.
		assertEquals(List.of("Access request", "Account creation"), names(list.getOriginalBeans()).subList(0, 2));

		// modify one: its description is saved
		select(list, "Account creation");
		// The detail pane's first TextField is expected to hold the process name.
		ProcessDetailStepPane detail = _get(ProcessDetailStepPane.class);
		assertEquals("Account creation", _find(detail, TextField.class).get(0).getValue());
		_setValue(_get(detail, TextArea.class), "Accounts for new starters");
		// COMMAND_EXECUTE is the wizard's save; the description is then checked in the Store, not
		// just on screen.
		click(_get(WizardPane.class), "COMMAND_EXECUTE");
		assertEquals("Accounts for new starters", process("Account creation").getDescription());
		// chosen again, it reopens as saved
		((Grid<?>) list.getTableData()).deselectAll();
		// The row is deselected first because selecting a row that is already selected does not
		// fire a selection change, and the detail would not be reopened.
		select(list, "Account creation");
		assertEquals("Accounts for new starters", _get(_get(ProcessDetailStepPane.class), TextArea.class).getValue());

		// delete: an online process is refused, an offline one goes once confirmed
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Access request");
		action(list, common("button.tooltip.remove"));
		// Removing an online process shows this message instead of a confirmation; the dialog is
		// then closed before the next step.
		says("The process Access request is online: it cannot be deleted.");
		closeDialogs();
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Account creation");
		action(list, common("button.tooltip.remove"));
		// An offline process asks for confirmation, and OK deletes it.
		says("Delete the process?");
		answer(true);
		// No window left open after the OK means no error dialog followed the delete.
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "no error");
		// The list closes the gap: the following rows move up into the first three places.
		assertEquals(List.of("Access request", "Access request for others", "Request monitor"), names(list.getOriginalBeans()).subList(0, 3));
		// The process is gone from the Store too, not only from the list.
		assertTrue(Store.get().all(CfgProcessBean.class).stream().noneMatch(p -> "Account creation".equals(((CfgProcessBean) p).getName())));

		// a new one: the name is required, and must not be in use
		action(list, common("button.tooltip.add"));
		WizardPane wizard = _get(WizardPane.class);
		click(wizard, "NEXT");
		says("The field Name is required.");
		closeDialogs();
		// The first TextField of the detail step takes the name; reusing an existing process name
		// is refused on NEXT.
		_setValue(_find(_get(ProcessDetailStepPane.class), TextField.class).get(0), "Access request");
		click(wizard, "NEXT");
		says("The process name Access request is already in use.");
	}

	/**
	 * Builds a workflow process step by step through the wizard, checks what is stored, reopens it
	 * to add an approver, and finally checks that its generation role is offered in the menu
	 * screen.
	 */
	@Test
	@SuppressWarnings("unchecked")
	void aWorkflowProcessIsCreatedWithTheWizard() {
		menu("ProcessModifyAndDelete");
		action(_get(ProcessTablePane.class), common("button.tooltip.add"));
		WizardPane wizard = _get(WizardPane.class);
		ProcessDetailStepPane detail = _get(ProcessDetailStepPane.class);
		// The detail step's first TextField is the name and its second holds the value that ends
		// the step permission, as the permission check further down shows.
		_setValue(_find(detail, TextField.class).get(0), "Badge request");
		_setValue(_find(detail, TextField.class).get(1), "BADGE");
		// The process type selector is private to the detail pane, so it is reached by reflection
		// and set directly to WORKFLOW.
		SelectField<Object> type = (SelectField<Object>) field(detail, "selectProcessType");
		type.setSelectedItem(com.norterix.ap.backend.util.enums.ProcessType.WORKFLOW);
		click(wizard, "NEXT");

		// the workflow: a generation, an authorisation and an execution step, each given an activity
		WorkflowProcessConfigStepPane config = _get(WorkflowProcessConfigStepPane.class);
		// NEXT on the workflow step with nothing assigned is refused, and the dialog names the
		// generation step.
		click(wizard, "NEXT");
		says("The generation step has no activity assigned.");
		closeDialogs();
		// For each step the column button is clicked first and then the step's own button, which
		// opens the activity dialog that choose() answers.
		click(config, "column_generation");
		click(config, "generation");
		choose("Request access");
		// a workflow action: a rule flow runs before the generation
		contextMenu(config, "GEN", "Add", "Pre action");
		SelectField<Object> flows = _find(dialog(), SelectField.class).get(0);
		flows.setSelectedItem("Notify the manager");
		answer(true);
		// The same column, step and choose sequence is repeated for the authorisation and
		// execution steps.
		click(config, "column_authorization");
		click(config, "authorization");
		choose("Manager approval");
		click(config, "column_execution");
		click(config, "execution");
		choose("Grant access");
		click(wizard, "NEXT");
		// the escalation: a high priority, whose schedule the process takes
		SelectField<Object> priority = (SelectField<Object>) field(_get(ProcessReminderStepPane.class), "selectPriority");
		priority.setSelectedItem(com.norterix.ap.common.external.enums.WorkflowPriority.HIGH);
		// and a reminder: its e-mail needs recipients
		ProcessReminderStepPane reminder = _get(ProcessReminderStepPane.class);
		((CheckBox) field(reminder, "notificationCheckBox")).setSelected(true);
		// With the reminder switched on but no recipient ticked, NEXT is refused.
		click(wizard, "NEXT");
		says("Choose the recipients of the e-mail.");
		closeDialogs();
		((CheckBox) field(_get(reminder, com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification.EmailNotificationPane.class), "checkApprovers")).setSelected(true);
		// After approvers are ticked as recipients, NEXT moves on to the assignment step.
		click(wizard, "NEXT");
		// the assignment: the generation is given to a role
		ProcessAssignStepPane assign = _get(ProcessAssignStepPane.class);
		// The assignment step holds one RoleAssignedTablePane per step; the first is taken as the
		// generation step's.
		RoleAssignedTablePane roles = _find(assign, RoleAssignedTablePane.class).get(0);
		action(roles, common("button.tooltip.add"));
		// Add opens a search dialog; the role is selected by name there and OK adds it.
		BusinessRoleFlatSearchPane found = _get(dialog(), BusinessRoleFlatSearchPane.class);
		select(found, "Facility_Manager");
		answer(true);
		// getAllBeans is read here instead of getOriginalBeans; the added role must be the only
		// one listed.
		assertEquals(List.of("Facility_Manager"), names(roles.getAllBeans()));
		click(wizard, "COMMAND_EXECUTE");
		// The saved process is read back from the Store after COMMAND_EXECUTE.
		CfgProcessBean saved = process("Badge request");
		List<Object> steps = new ArrayList<Object>();
		for (com.norterix.pd.common.bean.process.CfgProcessActivityBean step : saved.getProcessActivitiesList())
			steps.add(step.getCfgActivityBean().getName());
		// The steps are stored in the order generation, authorisation, execution, each holding the
		// activity chosen for it.
		assertEquals(List.of("Request access", "Manager approval", "Grant access"), steps);
		// The pre action stores the chosen rule flow's name as its action class.
		assertEquals("Notify the manager", saved.getProcessActivitiesList().get(0).getPreActionBean().getActionClass());
		// Choosing HIGH is expected to store a priority whose type is 3.
		assertEquals(3L, saved.getCfgPriority().getType());
		assertEquals(1L, saved.getNotificationEnable());
		// The reminder is stored with notification enabled (1) and the template REQUEST_REMINDER.
		assertEquals("REQUEST_REMINDER", saved.getCfgNotificationEMAIL().getTemplate_name());
		assertTrue(names(_get(ProcessTablePane.class).getOriginalBeans()).contains("Badge request"));
		// it reopens with its fields, and each step has its permission
		assertEquals("Badge request", _find(_get(ProcessDetailStepPane.class), TextField.class).get(0).getValue());
		// The list row is switched away and back so that the detail pane is rebuilt from the
		// stored process, not from the wizard still open.
		ProcessTablePane processes = _get(ProcessTablePane.class);
		((Grid<?>) processes.getTableData()).deselectAll();
		select(processes, "Access request");
		((Grid<?>) processes.getTableData()).deselectAll();
		select(processes, "Badge request");
		// The second field is read back as it was typed.
		assertEquals("BADGE", _find(_get(ProcessDetailStepPane.class), TextField.class).get(1).getValue());
		// The first step's permission is built from the saved process, ending in the typed value
		// BADGE.
		assertEquals("USER_ACCESS_REQUEST/GEN/BADGE", process("Badge request").getProcessActivitiesList().get(0).getPermission());
		// reopened, its steps are drawn: saved again it keeps them; its approval step takes a role with an authorisation alias only
		click(_get(WizardPane.class), "NEXT");
		click(_get(WizardPane.class), "NEXT");
		click(_get(WizardPane.class), "NEXT");
		// The assignment pane of the approval step is picked out by its id, which equals the step
		// activity's name.
		RoleAssignedTablePane approvers = _get(_get(com.ibm.igi.jaldefen.swim.console.component.process.wizard.assign.ProcessActivityAssignPane.class, s -> s.withId("Manager approval")), RoleAssignedTablePane.class);
		action(approvers, common("button.tooltip.add"));
		select(_get(dialog(), BusinessRoleFlatSearchPane.class), "Badge_Office");
		answer(true);
		// A role without an authorisation alias is refused for the approval step; the dialog is
		// closed and a role that has one is added instead.
		says("The role has no authorisation alias");
		closeDialogs();
		action(approvers, common("button.tooltip.add"));
		select(_get(dialog(), BusinessRoleFlatSearchPane.class), "Facility_Manager");
		answer(true);
		assertEquals(List.of("Facility_Manager"), names(approvers.getAllBeans()));
		// The footer count of the approvers table reads 1, so the refused role was not added
		// alongside the accepted one.
		assertEquals("1", ((Label) field(_find(approvers, com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow.class).get(0), "totalRecordsValue")).getValue());
		click(_get(WizardPane.class), "COMMAND_EXECUTE");
		// No window after saving means the save raised no error.
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "saved");
		// Saving again keeps all three steps in their order.
		assertEquals(List.of("GEN", "AUTH", "EXE"), modes(process("Badge request")));
		// the role given to the generation is a role of the process, for its menus
		menu("CreateMenu");
		select(_get(ProcessTablePane.class), "Badge request");
		// The first SelectField of the menu role pane lists the roles of the chosen process.
		SelectField<EntitlementBean> role = _find(_get(MenuActivityRolePane.class), SelectField.class).get(0);
		// The role list starts with a blank entry, then the role given to the generation step.
		assertEquals(List.of("", "Facility_Manager"), names(items(role)));
	}

	/** A new workflow process offers the seeded workflow activities of the step's mode and context, the /swim ones among them. */
	@Test
	@SuppressWarnings("unchecked")
	void aNewWorkflowProcessOffersTheSeededWorkflowActivities() {
		// Opens the generation and then the authorisation activity dialogs of a new workflow
		// process and checks which activities each offers.
		menu("ProcessModifyAndDelete");
		action(_get(ProcessTablePane.class), common("button.tooltip.add"));
		ProcessDetailStepPane detail = _get(ProcessDetailStepPane.class);
		_setValue(_find(detail, TextField.class).get(0), "Staff request");
		_setValue(_find(detail, TextField.class).get(1), "STAFF");
		((SelectField<Object>) field(detail, "selectProcessType")).setSelectedItem(com.norterix.ap.backend.util.enums.ProcessType.WORKFLOW);
		click(_get(WizardPane.class), "NEXT");
		WorkflowProcessConfigStepPane config = _get(WorkflowProcessConfigStepPane.class);
		click(config, "column_generation");
		click(config, "generation");
		// The generation dialog is expected to offer exactly these activities, in this order.
		assertEquals(List.of("Change an account's password", "Create a role", "Create a user", "Create an account", "Delegate administrative roles", "Delegate my roles", "Modify a role",
				"Request access", "Request access for others", "Request an administrative role", "Update a user", "Update an account"), offered());
		// the approval step offers those of the request's context
		choose("Create a user");
		click(config, "column_authorization");
		click(config, "authorization");
		// Only these two approval activities are offered once Create a user has been chosen for
		// the generation step.
		assertEquals(List.of("Approve new users", "Approve user changes"), offered());
	}

	/** The names of the activities the open activity dialog offers. */
	@SuppressWarnings("unchecked")
	static List<Object> offered() {
		// Reads the ListBox of the newest dialog by index, from zero up to getSize, in the order
		// it shows.
		com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox<CfgActivityBean> list = _get(dialog(), com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox.class);
		List<Object> offered = new ArrayList<Object>();
		for (int i = 0; i < list.getSize(); i++)
			offered.add(list.getItemAtIndex(i).getName());
		return offered;
	}

	@Test
	@SuppressWarnings("unchecked")
	void aFieldOfAnEntityIsHidden() {
		// Unticks the Shown box of one field and checks that the stored field changed without any
		// save button being pressed.
		menu("EntityDisplayManagement");
		DisplayEntityTablePane entities = _get(DisplayEntityTablePane.class);
		// containsAll is used because other seeds may add entities to the list.
		assertTrue(names(entities.getOriginalBeans()).containsAll(List.of("USER", "ACCOUNT")));
		select(entities, "USER");
		DisplayEntityFieldTablePane fields = _get(DisplayEntityFieldTablePane.class);
		// The USER entity's fields are expected in exactly this order.
		assertEquals(List.of("CODE", "NAME", "SURNAME", "EMAIL", "ORGANIZATIONALUNIT_CODE"), names(fields.getOriginalBeans()));
		// the Shown box of a row, as the list draws it
		Grid<Object> grid = (Grid<Object>) (Grid<?>) fields.getTableData();
		for (Object row : fields.getOriginalBeans())
			if ("EMAIL".equals(((AbstractBean) row).getAttribute("name")))
				((CheckBox) grid.getColumn("status").getValueProvider().apply(row)).setSelected(false);
		// The stored field with id 314 is expected to end with status 0; every other stored field
		// is left unchecked.
		for (Object o : Store.get().all(CfgDisplayEntityFieldBean.class))
			if (((CfgDisplayEntityFieldBean) o).getId() == 314L)
				assertEquals(0L, ((CfgDisplayEntityFieldBean) o).getStatus());
	}

	/** The footer of an entity's fields counts them. */
	@Test
	void theFieldsOfAnEntityAreCounted() {
		// Selecting ACCOUNT loads its fields; both the list's rows and its footer's private total
		// must report 3.
		menu("EntityDisplayManagement");
		select(_get(DisplayEntityTablePane.class), "ACCOUNT");
		DisplayEntityFieldTablePane fields = _get(DisplayEntityFieldTablePane.class);
		assertEquals(3, fields.getOriginalBeans().size());
		// _get expects exactly one NavigatorRow under the fields pane, which holds the total as a
		// Label.
		assertEquals("3", ((Label) field(_get(fields, com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow.class), "totalRecordsValue")).getValue());
	}

	/** A field moved down by its Position button takes its new place, which the entity keeps when chosen again. */
	@Test
	@SuppressWarnings("unchecked")
	void aFieldOfAnEntityIsMovedDown() {
		// Moves the first USER field down one place with the button drawn in its position cell,
		// then reopens the entity to check that the new order was kept.
		menu("EntityDisplayManagement");
		DisplayEntityTablePane entities = _get(DisplayEntityTablePane.class);
		select(entities, "USER");
		DisplayEntityFieldTablePane fields = _get(DisplayEntityFieldTablePane.class);
		Grid<Object> grid = (Grid<Object>) (Grid<?>) fields.getTableData();
		// The first row, CODE, is moved; its position cell is a component holding the move_down
		// button.
		Object code = fields.getOriginalBeans().get(0);
		_click(_get((Component) grid.getColumn("position").getValueProvider().apply(code), Button.class, s -> s.withPredicate(b -> "move_down".equals(b.getActionCommand()))));
		// The window list is part of the failure message, so an unexpected error dialog is shown
		// in the report.
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "no error: " + UI.getCurrent().getWindows());
		// After the move, CODE and NAME have swapped places and the other fields keep their order.
		assertEquals(List.of("NAME", "CODE", "SURNAME", "EMAIL", "ORGANIZATIONALUNIT_CODE"), names(fields.getAllBeans()));
		((Grid<?>) entities.getTableData()).deselectAll();
		// Reselecting the entity after deselecting it rebuilds its field list, showing that the
		// new order persists.
		select(entities, "USER");
		assertEquals(List.of("NAME", "CODE", "SURNAME", "EMAIL", "ORGANIZATIONALUNIT_CODE"), names(_get(DisplayEntityFieldTablePane.class).getOriginalBeans()));
	}

	@Test
	void anExportedProcessIsImportedBackAfterItIsDeleted() throws Exception {
		// Exports a process, deletes it, is refused an upload with the wrong extension, then
		// imports the archive and checks the restored process.
		menu("ProcessModifyAndDelete");
		ProcessTablePane list = _get(ProcessTablePane.class);
		select(list, "Account creation");
		action(list, "Export");
		// The archive's bytes are read from the download the Export action offers, before the
		// process is deleted.
		byte[] zip = download();
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Account creation");
		action(list, common("button.tooltip.remove"));
		// Account creation is offline, so the delete asks for confirmation and OK removes it.
		answer(true);
		assertFalse(names(list.getOriginalBeans()).contains("Account creation"));

		// a file of another kind is refused
		action(list, "Import");
		// An upload named notes.txt with plain text content is refused by its extension.
		com.github.mvysny.kaributesting.v8.UploadKt._upload(_get(dialog(), com.vaadin.ui.Upload.class), "notes.txt", "text/plain", "notes".getBytes());
		says("The file must have the extension");
		closeDialogs();
		// the exported archive: its process and activities are shown, then imported offline
		action(list, "Import");
		com.github.mvysny.kaributesting.v8.UploadKt._upload(_get(dialog(), com.vaadin.ui.Upload.class), "process_export.zip", "application/zip", zip);
		// The import dialog's caption names the process found in the archive.
		assertEquals("Import the process Account creation", dialog().getCaption());
		// The first OK confirms the import; the second dismisses the dialog saying that the
		// process was imported.
		answer(true);
		says("The process is imported.");
		answer(true);
		assertTrue(names(list.getOriginalBeans()).contains("Account creation"));
		CfgProcessBean imported = process("Account creation");
		// The imported process is expected to be stored with status 1.
		assertEquals(1L, imported.getProcessStatus());
		// Its first step points to the activity with id 104.
		assertEquals(104L, imported.getProcessActivitiesList().get(0).getCfgActivityBean().getId());
		// the activity keeps what the file does not carry, the step its permission
		assertEquals(1L, ((CfgActivityBean) Store.get().all(CfgActivityBean.class).get(3)).getActivityType());
		// The first step gets its permission back after the import.
		assertEquals("ACCOUNT_CHANGE/EXE/ACCOUNT_CREATION", imported.getProcessActivitiesList().get(0).getPermission());
	}

	@Test
	void anExportedProcessIsImportedFromItsPlainXml() throws Exception {
		// Repeats the export and delete, then imports the single XML file taken out of the archive
		// instead of the archive itself.
		menu("ProcessModifyAndDelete");
		ProcessTablePane list = _get(ProcessTablePane.class);
		select(list, "Account creation");
		action(list, "Export");
		// the download is a link that names the archive
		assertTrue(texts(UI.getCurrent()).matches("(?s).*process_export_\\d{14}\\.zip\n.*"), texts(UI.getCurrent()));
		// Opens the downloaded bytes as a zip archive held in memory.
		java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(download()));
		// Only the first entry is used: its name becomes the name of the upload.
		String entry = zip.getNextEntry().getName();
		// On a ZipInputStream, readAllBytes stops at the end of the current entry, so this is the
		// first entry's content alone.
		byte[] xml = zip.readAllBytes();
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Account creation");
		action(list, common("button.tooltip.remove"));
		answer(true);

		// the archive's process file on its own
		action(list, "Import");
		// The entry is uploaded under its own name with an XML content type, and the same caption
		// and two answers as for the archive follow.
		com.github.mvysny.kaributesting.v8.UploadKt._upload(_get(dialog(), com.vaadin.ui.Upload.class), entry, "text/xml", xml);
		assertEquals("Import the process Account creation", dialog().getCaption());
		answer(true);
		says("The process is imported.");
		answer(true);
		assertEquals(1L, process("Account creation").getProcessStatus());
	}

	/** The file the last download offers. */
	static byte[] download() throws Exception {
		com.vaadin.server.FileDownloader downloader = null;
		// Every component is scanned, so if several carry a downloader the one found last during
		// the search wins.
		for (Component c : _find(Component.class))
			if (c instanceof com.vaadin.ui.AbstractComponent)
				for (com.vaadin.server.Extension e : ((com.vaadin.ui.AbstractComponent) c).getExtensions())
					if (e instanceof com.vaadin.server.FileDownloader)
						downloader = (com.vaadin.server.FileDownloader) e;
		// Fails with a clear message when no component carries a downloader, meaning no download
		// has been offered.
		assertTrue(downloader != null, "a download is offered");
		// The resource is cast to StreamResource and its stream read in full; a resource of
		// another kind fails on the cast.
		return ((com.vaadin.server.StreamResource) downloader.getFileDownloadResource()).getStreamSource().getStream().readAllBytes();
	}

	@Test
	void aWorkflowRuleFlowIsRenamed() {
		// Renames a rule flow from its detail tab, first with an empty name, which is refused,
		// then with a new one.
		menu("GestioneRules");
		// The TabSheet is picked out by the caption of its second tab, Rule flows.
		TabSheet tabs = _get(TabSheet.class, s -> s.withPredicate(t -> t.getTab(1) != null && "Rule flows".equals(t.getTab(1).getCaption())));
		tabs.setSelectedTab(1);
		com.ibm.igi.jaldefen.re.console.component.RicercaFlowProcess flows = _get(com.ibm.igi.jaldefen.re.console.component.RicercaFlowProcess.class);
		// containsAll is used, so flows added by other seeds do not matter here.
		assertTrue(names(flows.getOriginalBeans()).containsAll(List.of("Notify the manager", "Check the cost centre")));

		// a flow is renamed; without a name it is not saved
		select(flows, "Notify the manager");
		com.ibm.igi.jaldefen.re.console.component.FlowProcessDetailTabPane detail = _get(com.ibm.igi.jaldefen.re.console.component.FlowProcessDetailTabPane.class);
		// The name field is private to the detail pane whose id is edit_pane.
		TextField name = (TextField) field(_get(detail, com.ibm.igi.jaldefen.re.console.component.FlowProcessDetailPane.class, s -> s.withId("edit_pane")), "fieldName");
		_setValue(name, "");
		// salva is the action command of the detail tab's save button.
		click(detail, "salva");
		says("The name is required.");
		closeDialogs();
		_setValue(name, "Notify the line manager");
		click(detail, "salva");
		assertTrue(names(flows.getOriginalBeans()).contains("Notify the line manager"));
		// Exactly one stored flow must carry the new name, so the rename did not add a copy of the
		// flow.
		assertEquals(1, Store.get().all(com.jaldefen.ruleengine.common.bean.FlowBean.class).stream()
				.filter(f -> "Notify the line manager".equals(((com.jaldefen.ruleengine.common.bean.FlowBean) f).getName())).count());
	}

	@Test
	void theRuleFlowsFoundAfterTheTabIsOpenedAgainAreWorkflowFlows() {
		menu("GestioneRules");
		TabSheet tabs = _get(TabSheet.class, s -> s.withPredicate(t -> t.getTab(1) != null && "Rule flows".equals(t.getTab(1).getCaption())));
		tabs.setSelectedTab(1);
		tabs.setSelectedTab(0);
		tabs.setSelectedTab(1);
		com.ibm.igi.jaldefen.re.console.component.RicercaFlowProcess flows = _get(com.ibm.igi.jaldefen.re.console.component.RicercaFlowProcess.class);
		// ricerca is the search button's action command; the list must hold exactly the two flows,
		// in this order.
		click(flows, "ricerca");
		assertEquals(List.of("Notify the manager", "Check the cost centre"), names(flows.getOriginalBeans()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void aRuleOfAWorkflowRuleFlowIsCreatedAndModified() {
		// Creates a rule in a flow and modifies another, each first with input that is refused.
		menu("GestioneRules");
		// the workflow rule class, then its flow: the flow's rules are listed
		com.ibm.igi.jaldefen.re.console.component.internal.RulezFilterGrid filters = _get(com.ibm.igi.jaldefen.re.console.component.internal.RulezFilterGrid.class);
		((SelectField<String>) field(filters, "selectRuleClass")).setSelectedItem("Workflow");
		((SelectField<String>) field(filters, "selectRuleFlow")).setSelectedItem("Notify the manager");
		com.ibm.igi.jaldefen.re.console.component.RulezFlowTable rules = _get(com.ibm.igi.jaldefen.re.console.component.RulezFlowTable.class);
		// The flow is expected to hold these two rules, in this order.
		assertEquals(List.of("Manager approves", "Manager is told"), names(rules.getOriginalBeans()));

		// a new rule: not under a name the flow holds already, then saved in the flow
		action(rules, "New rule");
		// New rule opens a dialog holding the expression editor; its fields are private and set by
		// reflection.
		com.ibm.igi.jaldefen.re.console.component.expeditor.ExpEditorPane editor = _get(dialog(), com.ibm.igi.jaldefen.re.console.component.expeditor.ExpEditorPane.class);
		_setValue((TextField) field(editor, "fieldNome"), "Manager approves");
		// Saving under a name the flow already holds opens a message dialog on top of the editor.
		answer(true);
		says("The rule name \"Manager approves\" is in use already.");
		// dialog().close() closes only the message; closeDialogs() would close the editor as well
		// and lose the rule being typed.
		dialog().close();
		_setValue((TextField) field(editor, "fieldNome"), "Owner approves");
		_setValue((TextArea) field(editor, "fieldDescrizion"), "The owner of the application approves");
		answer(true);
		// The new rule appears in the flow's list after OK.
		assertTrue(names(rules.getOriginalBeans()).contains("Owner approves"));
		com.jaldefen.ruleengine.common.bean.FlowRuleBean added = (com.jaldefen.ruleengine.common.bean.FlowRuleBean) Store.get().all(com.jaldefen.ruleengine.common.bean.FlowRuleBean.class).stream()
				.filter(r -> "Owner approves".equals(((com.jaldefen.ruleengine.common.bean.FlowRuleBean) r).getName())).findFirst().get();
		// The new rule is stored under the flow with id 14041, the same id the default rule below
		// is stored under.
		assertEquals(14041L, added.getFlow_id());

		// a rule modified: its text without actions is refused, with them saved
		select(rules, "Manager is told");
		action(rules, "Modify");
		// The rule text area is picked out by its style, Default.TextArea.13.
		TextArea text = _get(dialog(), TextArea.class, s -> s.withStyles("Default.TextArea.13"));
		// A text with conditions but no then part is refused, with the message below.
		_setValue(text, "when\n  $request : Request()");
		answer(true);
		says("must start with its conditions (when) followed by its actions (then)");
		dialog().close();
		_setValue(text, "when\n  $request : Request()\nthen\n  $request.notify(\"OWNER\");");
		answer(true);
		// The stored rule with id 14502 must hold exactly the text typed, newlines included.
		assertEquals("when\n  $request : Request()\nthen\n  $request.notify(\"OWNER\");", ((com.jaldefen.ruleengine.common.bean.FlowRuleBean) Store.get().all(com.jaldefen.ruleengine.common.bean.FlowRuleBean.class).stream()
				.filter(r -> Long.valueOf(14502L).equals(((com.jaldefen.ruleengine.common.bean.FlowRuleBean) r).getId())).findFirst().get()).getRuleStr());
	}

	@Test
	@SuppressWarnings("unchecked")
	void rulesArePlacedAndMovedInTheRuleTreeAndARuleIsDeleted() {
		// Works on the rule tree of the chosen flow: a rule is added, moved up and taken out of
		// the tree, and another rule is then deleted from the flow.
		menu("GestioneRules");
		com.ibm.igi.jaldefen.re.console.component.internal.RulezFilterGrid filters = _get(com.ibm.igi.jaldefen.re.console.component.internal.RulezFilterGrid.class);
		((SelectField<String>) field(filters, "selectRuleClass")).setSelectedItem("Workflow");
		((SelectField<String>) field(filters, "selectRuleFlow")).setSelectedItem("Notify the manager");
		com.ibm.igi.jaldefen.re.console.component.RulezFlowTable rules = _get(com.ibm.igi.jaldefen.re.console.component.RulezFlowTable.class);
		// The tree pane holds the Up and Remove actions that are used below.
		com.ibm.igi.jaldefen.re.console.component.RulezFlowTreePane tree = _get(com.ibm.igi.jaldefen.re.console.component.RulezFlowTreePane.class);
		// the flow's tree holds the rule placed in it
		assertEquals(List.of("Manager approves"), treeRules());

		// the flow chosen in the tree: no rule ticked is refused, a ticked one goes last in it
		treeNode("Notify the manager");
		// Add with no rule ticked in the list is refused.
		action(rules, "Add");
		says("No rule selected.");
		closeDialogs();
		select(rules, "Manager is told");
		action(rules, "Add");
		// The ticked rule is added after the one already placed.
		assertEquals(List.of("Manager approves", "Manager is told"), treeRules());

		// moved up, then the other one taken out of the tree: it stays a rule of the flow
		treeNode("Manager is told");
		// Up moves the chosen rule before its neighbour.
		action(tree, "Up");
		assertEquals(List.of("Manager is told", "Manager approves"), treeRules());
		treeNode("Manager approves");
		// Remove takes the rule out of the tree only: the list still holds both rules.
		action(tree, "Remove");
		assertEquals(List.of("Manager is told"), treeRules());
		assertEquals(List.of("Manager approves", "Manager is told"), names(rules.getOriginalBeans()));

		// a rule deleted from the flow, once confirmed
		((Grid<?>) rules.getTableData()).deselectAll();
		select(rules, "Manager approves");
		// Delete asks for confirmation naming the rule, and OK removes it from the flow.
		action(rules, "Delete");
		says("Delete Manager approves?");
		answer(true);
		assertEquals(List.of("Manager is told"), names(rules.getOriginalBeans()));
		// No stored rule with id 14501 is left after the delete.
		assertTrue(Store.get().all(com.jaldefen.ruleengine.common.bean.FlowRuleBean.class).stream()
				.noneMatch(r -> Long.valueOf(14501L).equals(((com.jaldefen.ruleengine.common.bean.FlowRuleBean) r).getId())));
	}

	@Test
	@SuppressWarnings("unchecked")
	void theDefaultRuleOfAFlowTakesTheTextOfItsDefaultParameters() {
		// New default rule adds a rule named after the flow with _DEFAULT appended, holding the
		// text of the flow's default parameters.
		menu("GestioneRules");
		com.ibm.igi.jaldefen.re.console.component.internal.RulezFilterGrid filters = _get(com.ibm.igi.jaldefen.re.console.component.internal.RulezFilterGrid.class);
		((SelectField<String>) field(filters, "selectRuleClass")).setSelectedItem("Workflow");
		((SelectField<String>) field(filters, "selectRuleFlow")).setSelectedItem("Notify the manager");
		com.ibm.igi.jaldefen.re.console.component.RulezFlowTable rules = _get(com.ibm.igi.jaldefen.re.console.component.RulezFlowTable.class);
		action(rules, "New default rule");
		// The default rule is listed after the two rules already in the flow.
		assertEquals(List.of("Manager approves", "Manager is told", "Notify the manager_DEFAULT"), names(rules.getOriginalBeans()));
		com.jaldefen.ruleengine.common.bean.FlowRuleBean rule = (com.jaldefen.ruleengine.common.bean.FlowRuleBean) Store.get().all(com.jaldefen.ruleengine.common.bean.FlowRuleBean.class).stream()
				.filter(r -> "Notify the manager_DEFAULT".equals(((com.jaldefen.ruleengine.common.bean.FlowRuleBean) r).getName())).findFirst().get();
		assertEquals(14041L, rule.getFlow_id());
		// The default rule is expected to carry exactly this text.
		assertEquals("when\n  $request : Request()\nthen\n  $request.notify(\"APPLICANT\");", rule.getRuleStr());
	}

	/** The rule tree shown. */
	static com.ibm.igi.jaldefen.re.console.component.internal.RulezTree ruleTree() {
		// The tree of the rules screen; _get requires exactly one RulezTree in the UI.
		return _get(com.ibm.igi.jaldefen.re.console.component.internal.RulezTree.class);
	}

	/** The names of the entities right under the flow of the rule tree. */
	static List<Object> treeRules() {
		com.ibm.igi.jaldefen.re.console.component.internal.RulezTree tree = ruleTree();
		// Only the children of the first root are read, the rules placed directly under the flow,
		// in tree order.
		return names(tree.getTreeData().getChildren(tree.getTreeData().getRootItems().get(0)));
	}

	/** Chooses the node of the rule tree with that name. */
	static void treeNode(String name) {
		// The root is put in front of its children so that the flow itself can be chosen by name
		// as well as any rule under it.
		com.ibm.igi.jaldefen.re.console.component.internal.RulezTree tree = ruleTree();
		AbstractBean root = tree.getTreeData().getRootItems().get(0);
		List<AbstractBean> nodes = new ArrayList<AbstractBean>(tree.getTreeData().getChildren(root));
		nodes.add(0, root);
		for (AbstractBean node : nodes)
			if (name.equals(node.getAttribute("name"))) {
				// Selecting in the tree fires the same selection handling a click would.
				tree.select(node);
				return;
			}
		// Fails when neither the root nor any of its direct children has the name.
		throw new AssertionError("no node " + name);
	}

	/** Right-clicks the step's menu button and chooses the item of the submenu. */
	@SuppressWarnings("deprecation")
	static void contextMenu(Component pane, String step, String menu, String item) {
		// The step button is found by its id, excluding buttons with an action command, since the
		// step's other buttons may share the same id.
		Button button = _get(pane, Button.class, s -> s.withId(step).withPredicate(b -> b.getActionCommand() == null || b.getActionCommand().isEmpty()));
		// Context-click listeners are invoked directly with a synthetic event; getListeners is
		// deprecated, which is why the warning is suppressed.
		for (Object l : button.getListeners(com.vaadin.event.ContextClickEvent.class))
			((com.vaadin.event.ContextClickEvent.ContextClickListener) l).contextClick(new com.vaadin.event.ContextClickEvent(button, new com.vaadin.shared.MouseEventDetails()));
		// The click opens a dialog with a menu bar; the top item named menu is searched for a
		// child named item, and that child's command is run.
		for (MenuBar.MenuItem top : _get(dialog(), MenuBar.class).getItems())
			if (menu.equals(top.getText()))
				for (MenuBar.MenuItem child : top.getChildren())
					if (item.equals(child.getText())) {
						child.getCommand().menuSelected(child);
						return;
					}
		// Fails when either the top item or its child is missing.
		throw new AssertionError("no menu item " + menu + "/" + item);
	}

	/** Chooses the activity in the open activity dialog. */
	@SuppressWarnings("unchecked")
	static void choose(String activity) {
		// Selects the activity by index in the dialog's ListBox, then clicks OK.
		com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox<CfgActivityBean> list = _get(dialog(), com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox.class);
		// Every item is checked, so if two items share the name the last one stays selected; when
		// none matches, nothing is selected but OK is still clicked.
		for (int i = 0; i < list.getSize(); i++)
			if (activity.equals(list.getItemAtIndex(i).getName()))
				list.setSelectedIndex(i);
		answer(true);
	}

	/**
	 * Returns the first stored process with the name, read from the Store, not from any screen.
	 */
	static CfgProcessBean process(String name) {
		for (Object o : Store.get().all(CfgProcessBean.class))
			if (name.equals(((CfgProcessBean) o).getName()))
				return (CfgProcessBean) o;
		throw new AssertionError("no process " + name);
	}

	/** The resource scope of the open activity (Request access), with All resources picked as a user does. */
	static com.ibm.igi.jaldefen.swim.console.component.activity.contract.ResourceScopePane allResources() throws Exception {
		// Opens Request access in the activities screen and picks All resources in the resource
		// scope's button group.
		menu("ActivityModifyAndDelete");
		select(_get(ActivityTablePane.class), "Request access");
		com.ibm.igi.jaldefen.swim.console.component.activity.contract.ResourceScopePane scope = _get(com.ibm.igi.jaldefen.swim.console.component.activity.contract.ResourceScopePane.class);
		// AbstractSingleSelect's two-argument setSelectedItem is protected, so it is called by
		// reflection; passing true marks the change as user-originated, as a click on the option
		// would be.
		java.lang.reflect.Method pick = com.vaadin.ui.AbstractSingleSelect.class.getDeclaredMethod("setSelectedItem", Object.class, boolean.class);
		pick.setAccessible(true);
		pick.invoke(_get(scope, ButtonGroup.class), "All resources", true);
		return scope;
	}

	@Test
	void allResourcesLetsTheResourcesBeChosen() throws Exception {
		// Once All resources is picked, the res_choose button must be enabled.
		assertTrue(_get(allResources(), Button.class, s -> s.withId("res_choose")).isEnabled());
	}

	/** The resources an activity holds stay when the popup to choose others is cancelled. */
	@Test
	void theHeldResourcesStayWhenTheChoiceIsCancelled() throws Exception {
		// A resource, F110, is stored in the scope of the activity with id 101 before the console
		// opens it, so the activity holds one resource.
		com.norterix.pd.common.bean.activity.CfgResourceFixedScopeBean held = new com.norterix.pd.common.bean.activity.CfgResourceFixedScopeBean();
		held.setResourceFamily("APP");
		held.setResourceType("SAP");
		held.setResourceName("F110");
		for (Object scope : Store.get().all(stubs.console.ProcessDesignerServices.ActivityScope.class))
			if (Long.valueOf(101).equals(field(scope, "id"))) {
				((com.norterix.pd.common.ActivityScopeParams) field(scope, "params")).setFixedResourceScopeBeans(new ArrayList<>(List.of(held)));
				Store.get().replace(scope);
			}
		// res_view opens two dialogs in turn: the kind of resource is accepted, and the choice of
		// resources is cancelled.
		click(allResources(), "res_view");
		answer(true); // the kind of resource
		answer(false); // the resources: cancelled
		// The activity is then saved and the save confirmed; the stored scope must still hold F110
		// as its first resource.
		click(_get(ActivityPane.class), "salva");
		answer(true);
		for (Object scope : Store.get().all(stubs.console.ProcessDesignerServices.ActivityScope.class))
			if (Long.valueOf(101).equals(field(scope, "id")))
				assertEquals("F110", ((com.norterix.pd.common.ActivityScopeParams) field(scope, "params")).getFixedResourceScopeBeans().get(0).getResourceName());
	}

	@Test
	void activitiesInAProcessStayTheOthersAreDeletedAndAnActivityIsSynchronised() {
		// Deletes activities, one refused and one accepted, then synchronises an activity and
		// checks its stored flag.
		menu("ActivityModifyAndDelete");
		ActivityTablePane list = _get(ActivityTablePane.class);
		// The first five activity names are expected in this order.
		assertEquals(List.of("Request access", "Manager approval", "Grant access", "Create account", "Reset password"), names(list.getOriginalBeans()).subList(0, 5));

		// an activity of a process is not deleted, the others are once confirmed
		select(list, "Grant access");
		action(list, common("button.tooltip.remove"));
		// An activity that a process uses is refused with this message, and nothing is deleted.
		says("The activity Grant access is used by a process: it cannot be deleted.");
		closeDialogs();
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Reset password");
		action(list, common("button.tooltip.remove"));
		// An unused activity asks for confirmation with its name in brackets.
		says("Delete the activity [Reset password]?");
		answer(true);
		// After the delete, the later rows move up to fill the gap left by Reset password.
		assertEquals(List.of("Request access", "Manager approval", "Grant access", "Create account", "Request access for others", "My requests"), names(list.getOriginalBeans()).subList(0, 6));

		// the activity to synchronise is saved again with its contract: none is left to synchronise
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Grant access");
		// sincronizza saves the activity again with its contract.
		click(_get(ActivityPane.class), "sincronizza");
		// The third stored activity must have its synchronise flag back at 0.
		assertEquals(0L, ((CfgActivityBean) Store.get().all(CfgActivityBean.class).get(2)).getToSynchonize());
	}

	@Test
	@SuppressWarnings("unchecked")
	void anActivityIsCreatedOnTheContractOfItsFunctionality() {
		// Add asks a question first, which OK answers; the new activity pane is then filled in.
		menu("ActivityModifyAndDelete");
		ActivityTablePane list = _get(ActivityTablePane.class);
		action(list, common("button.tooltip.add"));
		answer(true);
		ActivityPane pane = _get(ActivityPane.class);
		((SelectField<Object>) field(pane, "selectContext")).setSelectedItem("Account management");
		((SelectField<Object>) field(pane, "selectFunctionality")).setSelectedItem(com.norterix.ap.backend.util.enums.Functionality.INSERT_ACCOUNT_EXE);
		// No window opens once the functionality is chosen, meaning its contract was found and
		// shown.
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "its contract is shown");
		_setValue((TextField) field(pane, "fieldNome"), "Partner account");
		click(pane, "salva");
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "saved");
		// The new activity is listed and, in the Store, is not flagged to synchronise.
		assertTrue(names(list.getOriginalBeans()).contains("Partner account"));
		for (Object o : Store.get().all(CfgActivityBean.class))
			if ("Partner account".equals(((CfgActivityBean) o).getName()))
				assertEquals(0L, ((CfgActivityBean) o).getToSynchonize());
	}

	@Test
	@SuppressWarnings("unchecked")
	void theDetailsOfAPriorityAreShown() {
		// Selects the priority whose type is 3 directly in the grid and reads its schedule's
		// expiration field.
		menu("WorkflowPriority");
		PriorityTablePane priorities = _get(PriorityTablePane.class);
		for (Object row : priorities.getOriginalBeans())
			if (((CfgPriorityBean) row).getType() == 3L)
				((Grid<Object>) (Grid<?>) priorities.getTableData()).select(row);
		// The expiration field of that priority's schedule is expected to read 2.
		assertEquals("2", ((TextField) field(_get(PrioritySchedulePane.class), "fieldExpiration")).getValue());
	}

	@Test
	@SuppressWarnings("unchecked")
	void anActivityIsPutInTheMenuOfARoleOfItsProcess() {
		// Gives a role of the chosen process a menu entry for one of its activities and saves the
		// menu.
		menu("CreateMenu");
		select(_get(ProcessTablePane.class), "Account creation");
		MenuActivityRolePane roles = _get(MenuActivityRolePane.class);
		SelectField<EntitlementBean> role = _find(roles, SelectField.class).get(0);
		// The role selector offers a blank entry and the process's one role.
		assertEquals(List.of("", "Administrator"), names(items(role)));
		role.setSelectedItem(items(role).get(1));
		SelectField<CfgActivityBean> activity = _find(roles, SelectField.class).get(1);
		// With the role chosen, the activity selector offers a blank entry and the process's one
		// activity.
		assertEquals(List.of("", "Create account"), names(items(activity)));
		activity.setSelectedItem(items(activity).get(1));

		// added under the root when no folder is chosen, once confirmed; then saved
		click(roles, "add");
		answer(true);
		// salva of the menu tree stores the menu structure, read back below as the first stored
		// MenuStructureBean.
		click(_get(MenuTreePane.class), "salva");
		MenuStructureBean menu = (MenuStructureBean) Store.get().all(MenuStructureBean.class).get(0);
		assertEquals("Administrator", menu.getRoleName());
		// The stored tree's root is flagged as a link view and holds the added activity as its
		// first child.
		assertTrue(menu.getTreeRoot().isViewLink());
		assertEquals("Create account", menu.getTreeRoot().getMyChildren().get(0).getCfgActivityBean().getName());
	}

	/** An activity just put in the menu, not saved yet, is chosen in the tree and localised from the toolbar. */
	@Test
	@SuppressWarnings("unchecked")
	void anActivityJustPutInTheMenuIsLocalised() {
		// Adds an activity to the menu without saving, selects it in the tree and asks for its
		// texts from the toolbar.
		menu("CreateMenu");
		select(_get(ProcessTablePane.class), "Account creation");
		MenuActivityRolePane roles = _get(MenuActivityRolePane.class);
		SelectField<EntitlementBean> role = _find(roles, SelectField.class).get(0);
		role.setSelectedItem(items(role).get(1));
		SelectField<CfgActivityBean> activity = _find(roles, SelectField.class).get(1);
		activity.setSelectedItem(items(activity).get(1));
		click(roles, "add");
		answer(true);
		MenuTreePane tree = _get(MenuTreePane.class);
		com.ibm.igi.toolkit.web.component.vaadin.extended.Tree<com.norterix.pd.common.bean.menu.MNTreeBean> nodes = _get(tree, com.ibm.igi.toolkit.web.component.vaadin.extended.Tree.class);
		// The node added first under the root is selected, just as a user's click on it would
		// select it.
		nodes.select(tree.getMenuStructure().getTreeRoot().getMyChildren().get(0));
		// The insert-text command opens the Add activity dialog for the selected node.
		click(tree, MenuTreePane.EVENT_INSERT_TEXT);
		assertEquals("Add activity", dialog().getCaption());
	}

	/** The seed's requests are those of the statistics: jdoe's account creation (905) shows its account in /swim's My requests. */
	@Test
	void theDetailsOfJdoesAccountRequestAreShown() throws Exception {
		// This test swaps the admin console set up before each test for another application,
		// signed in as jdoe in the IDEAS realm, and built in the same way.
		MockVaadin.tearDown();
		SecurityContext desk = new SecurityContext(null);
		desk.login("jdoe", "Jdoe.123", "IDEAS");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "IDEAS");
		http.setAttribute("realmWork", "IDEAS");
		// AccessProvisioningServlet builds this UI; the menu item below is chosen by its id.
		MockVaadin.setup(() -> new com.ibm.igi.norterix.console.user.AccessProvisioningServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
		menu("EndUser@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		ViewRequestTablePane requests = _get(ViewRequestTablePane.class);
		// Walks the rows until the request with id 405 is found; if none has that id, the walk
		// ends in an index error.
		int row = 0;
		while (((SwimRequestBean) requests.getOriginalBeans().get(row)).getId() != 405L)
			row++;
		// The renderer's click event has a non-public constructor taking the grid, row, column,
		// command and mouse details, so it is created by reflection.
		java.lang.reflect.Constructor<com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer.RendererMultiClickEvent> click = com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer.RendererMultiClickEvent.class
				.getDeclaredConstructor(Grid.class, int.class, int.class, String.class, com.vaadin.shared.MouseEventDetails.class);
		click.setAccessible(true);
		((com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer.RendererMultiClickListener) field(requests, "actionListener"))
				.click(click.newInstance(requests.getTableData(), row, 0, "EVENT_INSPECT", new com.vaadin.shared.MouseEventDetails()));
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "no warning: " + UI.getCurrent().getWindows());
		// The controller's private inspect field is set once the details are shown, which is how
		// the test checks them.
		assertTrue(field(field(requests, "ctrl"), "inspect") != null, "its details are shown");
	}

	/**
	 * Lists the mode of each step's activity in step order, such as GEN, AUTH, EXE.
	 */
	static List<String> modes(CfgProcessBean process) {
		List<String> modes = new ArrayList<String>();
		for (com.norterix.pd.common.bean.process.CfgProcessActivityBean step : process.getProcessActivitiesList())
			modes.add(step.getCfgActivityBean().getMode());
		return modes;
	}

	@Test
	void aSeededProcessSavedWithANewDescriptionKeepsItsApprovalStep() {
		// Saving a seeded process with only its description changed must keep its three steps in
		// order.
		menu("ProcessModifyAndDelete");
		select(_get(ProcessTablePane.class), "Access request for others");
		_setValue(_get(_get(ProcessDetailStepPane.class), TextArea.class), "Roles asked for a colleague");
		click(_get(WizardPane.class), "COMMAND_EXECUTE");
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "saved");
		assertEquals("Roles asked for a colleague", process("Access request for others").getDescription());
		assertEquals(List.of("GEN", "AUTH", "EXE"), modes(process("Access request for others")));
	}

	/** The reminder of a process whose templates carry no SMS flag is switched on with no error, its SMS off. */
	@Test
	@SuppressWarnings("unchecked")
	void aReminderWhoseTemplateHasNoSmsFlagIsSwitchedOn() {
		// Every stored e-mail template has its SMS flag set to null before the console opens.
		for (Object o : Store.get().all(com.norterix.email.common.bean.EmailTemplateBean.class)) {
			((com.norterix.email.common.bean.EmailTemplateBean) o).setEnableSMS(null);
			Store.get().replace(o);
		}
		menu("ProcessModifyAndDelete");
		select(_get(ProcessTablePane.class), "Access request");
		// Two NEXT clicks reach the reminder step of the seeded process.
		click(_get(WizardPane.class), "NEXT");
		click(_get(WizardPane.class), "NEXT");
		ProcessReminderStepPane reminder = _get(ProcessReminderStepPane.class);
		((SelectField<Object>) field(reminder, "selectPriority")).setSelectedItem(com.norterix.ap.common.external.enums.WorkflowPriority.HIGH);
		((CheckBox) field(reminder, "notificationCheckBox")).setSelected(true);
		// Choosing HIGH and switching the reminder on must not open an error dialog, even though
		// the templates carry no SMS flag.
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "no error: " + UI.getCurrent().getWindows());
		// The SMS notification pane stays disabled.
		assertFalse(_get(reminder, com.ibm.igi.jaldefen.swim.console.component.process.workflow.notification.SMSNotificationPane.class).isEnabled());
	}

	/** A saved approval step that is not serial, and has a pre action, is skipped: the steps after it are still drawn. */
	@Test
	void theStepsAfterAParallelApprovalStepAreDrawn() {
		// Makes the stored approval step parallel and gives it an empty pre action before the
		// process is opened.
		CfgProcessBean stored = process("Access request");
		stored.getProcessActivitiesList().get(1).setAuthmode((int) com.norterix.ap.backend.util.enums.AuthorizationMode.PARALLEL.getValue());
		stored.getProcessActivitiesList().get(1).setPreActionBean(new com.norterix.pd.common.bean.process.CfgProcessActivityActionBean());
		// replace writes the changed process back, so the wizard reads the changed steps when it
		// opens.
		Store.get().replace(stored);
		menu("ProcessModifyAndDelete");
		select(_get(ProcessTablePane.class), "Access request");
		click(_get(WizardPane.class), "NEXT");
		// Exactly one view button for the EXE step must be drawn, showing the steps after the
		// approval step are still reached.
		assertEquals(1, _find(_get(WorkflowProcessConfigStepPane.class), Button.class, s -> s.withId("EXE").withPredicate(b -> "View the activity".equals(b.getDescription()))).size());
	}

	/** The approval step of a seeded process (User update) shows its activity: the seeded steps carry their activity's type. */
	@Test
	void theApprovalActivityOfASeededProcessIsViewed() {
		menu("ProcessModifyAndDelete");
		select(_get(ProcessTablePane.class), "User update");
		click(_get(WizardPane.class), "NEXT");
		// The first approval step's view button has id auth_0 and the description View the
		// activity.
		_click(_get(_get(WorkflowProcessConfigStepPane.class), Button.class, s -> s.withId("auth_0").withPredicate(b -> "View the activity".equals(b.getDescription()))));
		// The dialog's activity pane shows the approval activity's name.
		assertEquals("Approve user changes", ((TextField) field(_get(dialog(), ActivityPane.class), "fieldNome")).getValue());
	}

	/** The approval activity of a seeded process (User update), viewed from its step, shows the activity as stored, and its OK keeps it. */
	@Test
	void theApprovalActivityOfASeededProcessKeepsItsDescriptionAndVisibility() {
		menu("ProcessModifyAndDelete");
		select(_get(ProcessTablePane.class), "User update");
		click(_get(WizardPane.class), "NEXT");
		_click(_get(_get(WorkflowProcessConfigStepPane.class), Button.class, s -> s.withId("auth_0").withPredicate(b -> "View the activity".equals(b.getDescription()))));
		// The description shown is the stored one; OK must close the dialog with no error.
		assertEquals("The change of a user's data is approved", ((TextArea) field(_get(dialog(), ActivityPane.class), "fieldDescription")).getValue());
		answer(true);
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "the activity is saved");
		for (Object o : Store.get().all(CfgActivityBean.class))
			if ("Approve user changes".equals(((CfgActivityBean) o).getName())) {
				assertEquals("The change of a user's data is approved", ((CfgActivityBean) o).getDescription());
				// The stored activity keeps its description and a user scope of 5 after the OK.
				assertEquals(5L, ((CfgActivityBean) o).getUserscope());
			}
	}

	/** A seeded /swim process (User creation) saved with a new description keeps its steps, the fulfilment one among them. */
	@Test
	void aSeededSwimProcessSavedWithANewDescriptionKeepsItsSteps() {
		// The seeded process is saved with only its description changed; its three steps must
		// remain.
		menu("ProcessModifyAndDelete");
		select(_get(ProcessTablePane.class), "User creation");
		_setValue(_get(_get(ProcessDetailStepPane.class), TextArea.class), "New staff, approved then created");
		click(_get(WizardPane.class), "COMMAND_EXECUTE");
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "saved");
		assertEquals("New staff, approved then created", process("User creation").getDescription());
		assertEquals(List.of("GEN", "AUTH", "EXE"), modes(process("User creation")));
	}

	/** The risk escalation and the request monitor (a direct process, its one step a fulfilment) save as they were, the escalation in its risk context. */
	@Test
	void theSeededEscalationAndDirectProcessesSaveAsTheyWere() {
		// Each name is handled in a fresh pass: windows closed, the menu reopened, the process
		// chosen, its description changed and the process saved.
		for (String name : List.of("Risk violation escalation", "Request monitor")) {
			closeDialogs();
			menu("ProcessModifyAndDelete");
			select(_get(ProcessTablePane.class), name);
			_setValue(_get(_get(ProcessDetailStepPane.class), TextArea.class), "Changed");
			click(_get(WizardPane.class), "COMMAND_EXECUTE");
			assertTrue(UI.getCurrent().getWindows().isEmpty(), name + " saved");
			assertEquals("Changed", process(name).getDescription());
		}
		// The escalation's first step keeps this permission.
		assertEquals("INCOMPATIBILITY_MANAGEMENT/AUTH/RISK_ESCALATION", process("Risk violation escalation").getProcessActivitiesList().get(0).getPermission());
		// The request monitor keeps its single EXE step.
		assertEquals(List.of("EXE"), modes(process("Request monitor")));
	}

	/** The request monitor's activity and a new fulfilment activity open with their functionality. */
	@Test
	@SuppressWarnings("unchecked")
	void theSeededFulfilmentActivitiesOpen() {
		menu("ActivityModifyAndDelete");
		ActivityTablePane list = _get(ActivityTablePane.class);
		// Each activity is selected after a deselect, so the pane reopens for each one, and no
		// window may open on selecting it.
		for (String name : List.of("My requests", "Create approved users")) {
			((Grid<?>) list.getTableData()).deselectAll();
			select(list, name);
			assertTrue(UI.getCurrent().getWindows().isEmpty(), name + " opens with no error");
		}
		// The functionality is read from the pane of the last activity opened, Create approved
		// users.
		assertEquals(com.norterix.ap.backend.util.enums.Functionality.INSERT_USER_EXE, ((SelectField<Object>) field(_get(ActivityPane.class), "selectFunctionality")).getSelectedItem());
	}

	@Test
	@SuppressWarnings("unchecked")
	void approvalActivitiesAreCreated() {
		// Each row of the array gives a context, a functionality and a name; each new activity is
		// created and saved in turn.
		menu("ActivityModifyAndDelete");
		ActivityTablePane list = _get(ActivityTablePane.class);
		// one of each approval context: access requests (with a request scope), user management
		Object[][] made = { { "Access request", com.norterix.ap.backend.util.enums.Functionality.USER_ACCESS_CHANGE_AUTH, "Director approval" },
				{ "User management", com.norterix.ap.backend.util.enums.Functionality.INSERT_USER_AUTH, "Approve new staff" } };
		for (Object[] activity : made) {
			// Windows are closed at the start of each pass so that answer() confirms the Add
			// question of this pass.
			closeDialogs();
			action(list, common("button.tooltip.add"));
			answer(true);
			ActivityPane pane = _get(ActivityPane.class);
			((SelectField<Object>) field(pane, "selectContext")).setSelectedItem(activity[0]);
			((SelectField<Object>) field(pane, "selectFunctionality")).setSelectedItem(activity[1]);
			// No window may open after the functionality is chosen, and none after saving.
			assertTrue(UI.getCurrent().getWindows().isEmpty(), "its contract is shown");
			_setValue((TextField) field(pane, "fieldNome"), (String) activity[2]);
			click(pane, "salva");
			assertTrue(UI.getCurrent().getWindows().isEmpty(), "saved");
		}
		assertTrue(names(list.getOriginalBeans()).containsAll(List.of("Director approval", "Approve new staff")));
	}

	/** The entity scope of the open activity, on its Local configuration tab for an account activity. */
	static EntityScopePane entityScope(boolean local) {
		// _get expects exactly one entity scope pane in the activity pane.
		EntityScopePane fields = _get(_get(ActivityPane.class), EntityScopePane.class);
		// For a local view the second tab of its tab pane is chosen; otherwise the current tab is
		// left as it is.
		if (local)
			_get(fields, com.norterix.provisioning.component.util.DynamicTabPane.class).setSelectedTab(1);
		return fields;
	}

	/** The cell of a row of the entity scope's column. */
	@SuppressWarnings("unchecked")
	static Object cell(EntityScopePane fields, String column, int row) {
		// The column's value provider is applied to the row at that index of getOriginalBeans,
		// giving the component drawn in that cell.
		return ((Grid<Object>) (Grid<?>) fields.getTableData()).getColumn(column).getValueProvider().apply(fields.getOriginalBeans().get(row));
	}

	/** The cells of a column of the entity scope, row by row: a field's text, a box's tick. */
	static List<Object> column(EntityScopePane fields, String column) {
		// Each cell is read by its type: a CheckBox gives its tick and anything else is treated as
		// a TextField and gives its text.
		List<Object> cells = new ArrayList<Object>();
		for (int row = 0; row < fields.getOriginalBeans().size(); row++)
			cells.add(cell(fields, column, row) instanceof CheckBox ? (Object) ((CheckBox) cell(fields, column, row)).isSelected() : ((TextField) cell(fields, column, row)).getValue());
		return cells;
	}

	/** The seeded account activity (Create account) saves unchanged, and a local field shown once its configuration is retrieved is read back so. */
	@Test
	void anAccountActivityKeepsItsLocalFields() {
		// Saves the seeded account activity unchanged, retrieves its local configuration, ticks
		// Name as visible, saves, and reopens it to check the ticks and the field names.
		menu("ActivityModifyAndDelete");
		ActivityTablePane list = _get(ActivityTablePane.class);
		select(list, "Create account");
		// it is used by a process: saved once confirmed
		click(_get(ActivityPane.class), "salva");
		// The activity is used by a process, so saving asks for confirmation first.
		answer(true);
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "saved with no change");
		EntityScopePane fields = entityScope(true);
		// event_import retrieves the configuration into the local tab's rows.
		click(fields, "event_import");
		// The nine local fields' visible ticks are expected in this order before the change.
		assertEquals(List.of(true, false, false, false, false, false, true, true, true), column(fields, "visible"));
		// the name shown
		_setValue((CheckBox) cell(fields, "visible", 1), true);
		click(_get(ActivityPane.class), "salva");
		answer(true);
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "saved");
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Create account");
		fields = entityScope(true);
		// After saving and reopening, only the second tick differs from before.
		assertEquals(List.of(true, true, false, false, false, false, true, true, true), column(fields, "visible"));
		assertEquals(List.of("Code", "Name", "Surname", "Display name", "E-mail", "Distinguished name", "Expiry date", "Default account", "Account type"), column(fields, "field"));
	}

	/** The local fields of the account configuration retrieved (AD, the first offered: the built-in Ideas is not) are named by their labels; its remote ones are its own keys. */
	@Test
	void theLocalFieldsOfAnAccountConfigurationAreNamed() {
		// Each key string is split on its space: "21 badge" gives configuration id 21 and name
		// badge, "2 mail" gives id 2 and name mail.
		for (String key : List.of("2 mail", "21 badge")) {
			PwdCfgAttrKeyBean held = new PwdCfgAttrKeyBean();
			held.setPwdCfg_id(Long.valueOf(key.split(" ")[0]));
			held.setName(key.split(" ")[1]);
			Store.get().add(held);
		}
		menu("ActivityModifyAndDelete");
		select(_get(ActivityTablePane.class), "Create account");
		EntityScopePane fields = entityScope(true);
		// The configuration selector is the first SelectField whose first item is a PwdCfgBean.
		SelectField<?> box = _find(fields, SelectField.class).stream().filter(f -> f.getSize() > 0 && f.getObjectAtIndex(0) instanceof PwdCfgBean).findFirst().get();
		List<String> offered = new ArrayList<String>();
		for (int i = 0; i < box.getSize(); i++)
			offered.add(((PwdCfgBean) box.getObjectAtIndex(i)).getName());
		// Five configurations are offered, in this order.
		assertEquals(List.of("AD", "HR Portal", "CRM", "SAP ERP", "Mail"), offered);
		click(fields, "event_import");
		// The local tab names its fields by their labels.
		assertEquals(List.of("Code", "Name", "Surname", "Display name", "E-mail", "Distinguished name", "Expiry date", "Default account", "Account type"), column(fields, "field"));
		// Switching to the first tab and retrieving again lists the remote fields by their own
		// keys; only mail appears, badge does not.
		_get(fields, com.norterix.provisioning.component.util.DynamicTabPane.class).setSelectedTab(0);
		click(fields, "event_import");
		assertEquals(List.of("mail"), column(fields, "field"));
	}

	/** The seeded user activities show the user fields of their entity scope, under their column names, rendered as text fields. */
	@Test
	void theSeededUserActivitiesShowTheirFields() {
		menu("ActivityModifyAndDelete");
		ActivityTablePane list = _get(ActivityTablePane.class);
		// Both seeded user activities must list the same four fields in order, a Required column
		// caption, and a first row rendered as a text field.
		for (String name : List.of("Create a user", "Update a user")) {
			((Grid<?>) list.getTableData()).deselectAll();
			select(list, name);
			EntityScopePane fields = entityScope(false);
			// The activity's name is the failure message, so a failing check reports which
			// activity failed.
			assertEquals(List.of("CODE", "NAME", "SURNAME", "EMAIL"), column(fields, "field"), name);
			assertEquals("Required", fields.getTableData().getColumn("mandatory").getCaption(), name);
			assertEquals("Text field", ((Label) cell(fields, "uiRendering", 0)).getValue(), name);
		}
	}

	/** The seeded activities that hold required data show, by name, the keys their functionality offers, those held ticked with the values held chosen. */
	@Test
	@SuppressWarnings("unchecked")
	void theSeededActivitiesShowTheirRequiredData() {
		menu("ActivityModifyAndDelete");
		ActivityTablePane list = _get(ActivityTablePane.class);
		// Maps each seeded activity name to its expected rows, each row written as name, tick and
		// the chosen values.
		Map<String, List<String>> held = new LinkedHashMap<String, List<String>>();
		held.put("Request access", List.of("Role operations [x] [ASSIGN, REMOVE]", "Business activities [ ] [TRUE]"));
		held.put("Request access for others", List.of("Role operations [x] [ASSIGN, REMOVE]", "Business activities [x] [TRUE]"));
		held.put("Request an administrative role", List.of("Role operations [x] [ASSIGN]"));
		held.put("Modify a role", List.of("Role data [x] [DETAILS]"));
		held.put("Change an account's password", List.of("Account operations [x] [CHANGEPASSWORD]", "Password setting [x] [PWDBYAPPLICANT]"));
		for (Map.Entry<String, List<String>> activity : held.entrySet()) {
			((Grid<?>) list.getTableData()).deselectAll();
			select(list, activity.getKey());
			// The grid of the required data pane is read as a Table to get its item ids.
			Grid<Object> data = (Grid<Object>) _get(_get(ActivityPane.class), RequiredDataPane.class).getGrid();
			List<String> rows = new ArrayList<String>();
			// A row reads as column 1, then " [x] " or " [ ] " from column 0's CheckBox, then
			// column 2's selected values sorted by a TreeSet, as in "Role operations [x] [ASSIGN,
			// REMOVE]".
			for (Object row : ((com.ibm.igi.toolkit.web.component.vaadin.extended.Table<Object>) data).getItemIds())
				rows.add(data.getColumns().get(1).getValueProvider().apply(row) + (((CheckBox) data.getColumns().get(0).getValueProvider().apply(row)).isSelected() ? " [x] " : " [ ] ")
						+ new TreeSet<Object>(Arrays.asList(((ListBox) data.getColumns().get(2).getValueProvider().apply(row)).getSelectedValues())));
			// Sorting the values makes the comparison independent of the order the ListBox returns
			// them.
			assertEquals(activity.getValue(), rows, activity.getKey());
			assertEquals("Value", data.getColumns().get(2).getCaption());
		}
	}

	/** The request activity of the password change shows its functionality, that of the account change; a Save of each seeded activity /swim lists (it holds both user scopes) is taken and keeps its functionality and the user scopes /swim lists it by. */
	@Test
	@SuppressWarnings("unchecked")
	void theSeededActivitiesSaveWithTheirFunctionalityAndScopes() {
		// Checks one activity's functionality, then saves every stored activity with a represented
		// scope and checks that its functionality and both scopes are unchanged.
		menu("ActivityModifyAndDelete");
		select(_get(ActivityTablePane.class), "Change an account's password");
		assertEquals(com.norterix.ap.backend.util.enums.Functionality.ACCOUNT_CHANGE_EXE, ((SelectField<Object>) field(_get(ActivityPane.class), "selectFunctionality")).getSelectedItem());
		// held records each such activity as its functionality, user scope and represented scope,
		// separated by spaces; saved records the same after the saves.
		Map<String, String> held = new LinkedHashMap<String, String>(), saved = new LinkedHashMap<String, String>();
		for (Object o : Store.get().all(CfgActivityBean.class))
			if (((CfgActivityBean) o).getRepresentedscope() != null)
				held.put(((CfgActivityBean) o).getName(), ((CfgActivityBean) o).getFunctionality() + " " + ((CfgActivityBean) o).getUserscope() + " " + ((CfgActivityBean) o).getRepresentedscope());
		for (String name : held.keySet()) {
			((Grid<?>) _get(ActivityTablePane.class).getTableData()).deselectAll();
			select(_get(ActivityTablePane.class), name);
			click(_get(ActivityPane.class), "salva");
			// Each save must show this confirmation rather than a refusal, and OK must then leave
			// no window open.
			says("The activity is used by a process."); // not refused, e.g. for a functionality with no contract
			answer(true);
			assertTrue(UI.getCurrent().getWindows().isEmpty(), name + " saved");
		}
		for (Object o : Store.get().all(CfgActivityBean.class))
			if (held.containsKey(((CfgActivityBean) o).getName()))
				saved.put(((CfgActivityBean) o).getName(), ((CfgActivityBean) o).getFunctionality() + " " + ((CfgActivityBean) o).getUserscope() + " " + ((CfgActivityBean) o).getRepresentedscope());
		// Map equality compares entries regardless of order, so the check covers every activity's
		// three values.
		assertEquals(held, saved);
	}

	@Test
	@SuppressWarnings("unchecked")
	void theRolesOfASecondProcessAreListed() {
		// Chooses a role for one process, then switches to another process; the role list must be
		// rebuilt for the new process.
		menu("CreateMenu");
		ProcessTablePane processes = _get(ProcessTablePane.class);
		select(processes, "Account creation");
		SelectField<EntitlementBean> role = _find(_get(MenuActivityRolePane.class), SelectField.class).get(0);
		role.setSelectedItem(items(role).get(1));
		((Grid<?>) processes.getTableData()).deselectAll();
		select(processes, "Access request");
		role = _find(_get(MenuActivityRolePane.class), SelectField.class).get(0);
		// The second process offers two roles after the blank entry.
		assertEquals(List.of("", "Administrator", "EndUser"), names(items(role)));
		// The earlier choice is not carried over: the blank entry is selected.
		assertEquals("", role.getSelectedItem().getName());
	}

	/**
	 * Lists a SelectField's items by index, from zero up to getSize, in the order it shows them.
	 */
	static <T> List<T> items(SelectField<T> field) {
		List<T> items = new ArrayList<T>();
		for (int i = 0; i < field.getSize(); i++)
			items.add(field.getObjectAtIndex(i));
		return items;
	}
}
