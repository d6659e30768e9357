/*
 * End-to-end UI tests of the task planner console, run under Karibu's mocked Vaadin with no
 * browser or servlet container. Before each test the stub Store is reset to its seed data, a
 * session signed in as admin gets its token, and the console that SchedulerServlet builds is
 * started on that session. Each test then drives the screens only through the static helpers
 * (menu, select, action, click, answer). It asserts on what the panes show and, where a save must
 * reach the back end, on the rows held by Store. Tests share no state beyond Store, which the next
 * test resets.
 */
package com.ibm.igi.scheduler.console;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.ButtonKt;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.norterix.console.admin.SchedulerServlet;
import com.ibm.igi.scheduler.console.component.dashboard.SchedulerChartPane;
import com.ibm.igi.scheduler.console.component.dashboard.TimerChartPane;
import com.ibm.igi.scheduler.console.component.family.FamilyTablePane;
import com.ibm.igi.scheduler.console.component.history.TimerHistoryTreeTable;
import com.ibm.igi.scheduler.console.component.scheduler.SchedulerDetailPane;
import com.ibm.igi.scheduler.console.component.scheduler.SchedulerPropTablePane;
import com.ibm.igi.scheduler.console.component.scheduler.SchedulerTablePane;
import com.ibm.igi.scheduler.console.component.tabpane.SchedulerTabPane;
import com.ibm.igi.scheduler.console.component.tabpane.TimerTabPane;
import com.ibm.igi.scheduler.console.component.tabpane.WorkTabPane;
import com.ibm.igi.scheduler.console.component.timer.SchedulingDetailPane;
import com.ibm.igi.scheduler.console.component.timer.TimerDetailPane;
import com.ibm.igi.scheduler.console.component.timer.TimerMonitorDetailPane;
import com.ibm.igi.scheduler.console.component.timer.TimerTablePane;
import com.ibm.igi.scheduler.console.component.timerwork.TimerWorkDetailPane;
import com.ibm.igi.scheduler.console.component.timerwork.TimerWorkTree;
import com.ibm.igi.scheduler.console.component.work.WorkDetailPane;
import com.ibm.igi.scheduler.console.component.work.vaadin.WorkPropTablePane;
import com.ibm.igi.scheduler.console.component.work.vaadin.WorkTablePane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.cron.CronStringParser;
import com.norterix.scheduler.common.frontendbean.FamilyBean;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.Tree;
import com.vaadin.ui.TreeGrid;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The task planner as a user reaches it: signed in at the desk as the seed admin, whose internal
 * token the desk hands to /scheduler in the HTTP session; the console is the one SchedulerServlet
 * builds, and every step is a menu item, a tab, a row or a button of its screens.
 */
class TaskPlannerTest {

	/**
	 * Store.reset comes first so that each test sees the same seeded timers, works, schedulers,
	 * families and history, whatever earlier tests saved or cleared.
	 */
	@BeforeEach
	void openConsole() throws Exception {
		Store.reset();
		// The desk login issues the internal token that the console session is given; the realm
		// passed to login matches the realm attributes set below.
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is stored URL-encoded in UTF-8, as a String session attribute under itoken.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		// The lambda runs inside setup, once the mock request exists, so
		// VaadinRequest.getCurrent() returns that request and not null; the prepared session is
		// handed in so the console starts with the token and realm attributes already set.
		MockVaadin.setup(() -> new SchedulerServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Tearing down clears the current UI and session, so the next setup starts a new console.
		MockVaadin.tearDown();
	}

	/** Chooses an item of the console's menu. */
	static void menu(String item) {
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
	}

	/** Clicks the button of the pane that sends the command. */
	static void click(Component pane, String command) {
		// Karibu's _get fails unless exactly one Button under the pane carries that action
		// command, so a missing or duplicated button fails the test here.
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String caption) {
		// The Actions menu is the MenuBar styled Actions-Menu; its first top item is the
		// drop-down, and the actions are that item's children.
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			if (caption.equals(item.getText())) {
				// The command is run directly below, which would ignore a disabled item, so the
				// enabled state is asserted first, as a user could not click a disabled action.
				assertTrue(item.isEnabled(), caption + " is enabled");
				item.getCommand().menuSelected(item);
				return;
			}
		}
		// Reached only when no child has that caption, e.g. when a translation changes the caption
		// text.
		throw new AssertionError("no action " + caption);
	}

	/**
	 * Looks up a shared caption, so the Add action is found by its text in the current language
	 * rather than by a literal.
	 */
	static String common(String key) {
		return IdeasMessages.getCommonString(key);
	}

	/** Selects the row of the list with that name, as a click on it does. */
	static void select(DefaultPMPaneTable<?> list, String name) {
		// Only the first row whose name attribute equals the given name is selected; selecting it
		// is what opens that row's detail tabs in the tests below.
		for (Object row : list.getAllBeans()) {
			if (name.equals(((AbstractBean) row).getAttribute("name"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				// Returning here means a second row with the same name is never selected.
				return;
			}
		}
		// A misspelt or missing row fails at once instead of leaving the previous selection in
		// place.
		throw new AssertionError("no row " + name);
	}

	/**
	 * Names are kept in row order, so the list assertions check the order of the rows as well as
	 * their content.
	 */
	static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	/** Answers the open dialog with OK (Yes) or Cancel (No). */
	static void answer(boolean yes) {
		// The windows are copied into a list so the last one can be taken as the dialog to answer;
		// with one dialog open this is that dialog.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		// Yes clicks the OK command and No the Cancel command of that window.
		click(open.get(open.size() - 1), yes ? MD2.COMMAND_OK : MD2.COMMAND_CANCEL);
	}

	static void noDialog() {
		// Comparing with an empty list puts any leftover error or confirmation window into the
		// failure message.
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	static <T extends Component> T visible(Class<T> type) {
		// Several panes of one type can exist at once, one per tab, so only visible ones count and
		// the first of them is returned.
		List<T> found = _find(type, s -> s.withPredicate(c -> c.isVisible()));
		assertFalse(found.isEmpty(), type.getSimpleName());
		return found.get(0);
	}

	@Test
	void timers() {
		menu("manageTimer");
		TimerTablePane list = _get(TimerTablePane.class);
		// The seed data lists three timers in this order; the later index lookups (get(2), get(3))
		// rely on it.
		assertEquals(List.of("Nightly user import", "Weekly report export", "History cleanup"), names(list.getAllBeans()));

		// open the stopped weekly export, tab by tab
		select(list, "Weekly report export");
		TimerTabPane tabs = _get(TimerTabPane.class);
		assertEquals("Weekly report export", _find(visible(TimerDetailPane.class), TextField.class).get(0).getValue());
		// Tab indices used here: 0 details, 1 works, 2 scheduling, 3 history, 4 dashboard, as the
		// panes read after each switch show.
		tabs.setSelectedTab(1);
		assertEquals(List.of("Export report"), names(((Tree<?>) _get(TimerWorkTree.class).getTreeTable()).getTreeData().getRootItems()));
		tabs.setSelectedTab(2);
		assertTrue(_get(visible(SchedulingDetailPane.class), CheckBox.class, s -> s.withCaption("Monday")).getValue());
		tabs.setSelectedTab(3);
		assertEquals(List.of("Weekly report export"), timers(_get(TimerHistoryTreeTable.class).getTree().getTreeData().getRootItems()));
		tabs.setSelectedTab(4);
		List<Series> series = _get(_get(TimerChartPane.class), Chart.class).getConfiguration().getSeries();
		// The weekly export has one seeded firing, so the first series of its chart holds one
		// point.
		assertEquals(1, ((DataSeries) series.get(0)).size());
		noDialog();

		// create one; it is stored stopped
		action(list, common("button.tooltip.add"));
		TimerDetailPane form = visible(TimerDetailPane.class);
		_setValue(_find(form, TextField.class).get(0), "Monthly audit");
		_setValue(_get(form, ComboBox.class), "Scheduler01");
		// The save command is salva; the button is looked up in the selected tab's content so the
		// details tab's save is the one clicked.
		click(tabs.getTabSelectedContent(), "salva");
		noDialog();
		assertEquals(List.of("Nightly user import", "Weekly report export", "History cleanup", "Monthly audit"), names(list.getAllBeans()));
		TimerBean audit = (TimerBean) list.getAllBeans().get(3);
		// The new timer is fourth in the list and has state 0 until Start gives it state 1 at the
		// end of this test.
		assertEquals(0L, audit.getState());

		// modify it
		select(list, "Monthly audit");
		_setValue(_get(visible(TimerDetailPane.class), TextArea.class), "Checks the grants");
		click(tabs.getTabSelectedContent(), "salva");
		noDialog();
		// Selecting the row again reloads its details, so the description read back is the one
		// that was saved.
		select(list, "Monthly audit");
		assertEquals("Checks the grants", _get(visible(TimerDetailPane.class), TextArea.class).getValue());

		// give it a work: it runs with the work's properties, the works stay as they were
		tabs.setSelectedTab(1);
		TimerWorkTree works = _get(TimerWorkTree.class);
		action(works, common("button.tooltip.add"));
		// The Add action on the works tree opens a picker window; it is the only window open, so
		// the first one is taken.
		Window pick = UI.getCurrent().getWindows().iterator().next();
		select(_get(pick, WorkTablePane.class), "Import users");
		// OK confirms the work picked in the dialog and adds it under the timer.
		answer(true);
		noDialog();
		Tree<Object> tree = (Tree<Object>) works.getTreeTable();
		List<Object> top = tree.getTreeData().getRootItems();
		assertEquals(List.of("Import users"), names(top));
		// Selecting the tree item opens its TimerWorkDetailPane in the works tab, with the work's
		// properties copied in.
		tree.select(top.get(0));
		TimerWorkDetailPane work = _get(tabs.getTabSelectedContent(), TimerWorkDetailPane.class);
		assertEquals(List.of("source", "batchSize"), names(_get(work, WorkPropTablePane.class).getAllBeans()));
		_setValue(_find(work, TextField.class).get(0), "HR");
		// The click is scoped to the DefaultViewEditPane inside the tab so that _get finds the
		// timer-work save button.
		click(_get(tabs.getTabSelectedContent(), DefaultViewEditPane.class), "salva");
		noDialog();
		// The tree is re-read and its item selected again, so the value checked comes from what
		// was saved rather than from the edited field.
		tree.select(tree.getTreeData().getRootItems().get(0));
		assertEquals("HR", _find(_get(tabs.getTabSelectedContent(), TimerWorkDetailPane.class), TextField.class).get(0).getValue());
		// The seed has three works and there are still three: editing the timer's copy of the
		// properties changes no work.
		assertEquals(3, Store.get().all(WorkBean.class).size());

		// run it now
		action(list, "Start");
		noDialog();
		// Row 3 is Monthly audit; Start moves its state from 0 to 1.
		assertEquals(1L, ((TimerBean) list.getAllBeans().get(3)).getState());
	}

	@Test
	void works() {
		menu("manageWork");
		WorkTablePane list = _get(WorkTablePane.class);
		assertEquals(List.of("Import users", "Export report", "Purge history"), names(list.getAllBeans()));

		// details, with the work's properties
		select(list, "Import users");
		WorkTabPane tabs = _get(WorkTabPane.class);
		WorkDetailPane detail = visible(WorkDetailPane.class);
		assertEquals("Import users", _find(detail, TextField.class).get(0).getValue());
		assertEquals(List.of("source", "batchSize"), names(_get(detail, WorkPropTablePane.class).getAllBeans()));
		// the timers that run it, and its history
		tabs.setSelectedTab(1);
		assertEquals(List.of("Nightly user import"), names(_get(tabs.getTabSelectedContent(), TimerTablePane.class).getAllBeans()));
		tabs.setSelectedTab(2);
		// Tab 2 lists the work's firings: two, both by the nightly import.
		assertEquals(List.of("Nightly user import", "Nightly user import"), timers(_get(TimerHistoryTreeTable.class).getTree().getTreeData().getRootItems()));
		noDialog();

		// modify it
		tabs.setSelectedTab(0);
		_setValue(_get(visible(WorkDetailPane.class), TextArea.class), "Loads the users of the HR and CRM sources");
		click(tabs.getTabSelectedContent(), "salva");
		noDialog();
		// Selecting another work and then this one again reloads the details, proving the
		// description was stored and the properties kept.
		select(list, "Export report");
		select(list, "Import users");
		assertEquals("Loads the users of the HR and CRM sources", _get(visible(WorkDetailPane.class), TextArea.class).getValue());
		assertEquals(List.of("source", "batchSize"), names(_get(visible(WorkDetailPane.class), WorkPropTablePane.class).getAllBeans()));
	}

	@Test
	void history() {
		menu("monitorHistory");
		TimerHistoryTreeTable history = _get(TimerHistoryTreeTable.class);
		TreeGrid<Object> tree = history.getTree();
		List<Object> firings = tree.getTreeData().getRootItems();
		// Three firings are seeded, as root rows of the history tree; the middle one is expanded
		// below.
		assertEquals(List.of("Nightly user import", "Nightly user import", "Weekly report export"), timers(firings));
		// a firing opens on the runs of its works
		tree.expand(firings.get(1));
		// The children of a firing are the runs of its works; this firing has one run, whose
		// message records the failure.
		List<Object> runs = tree.getTreeData().getChildren(firings.get(1));
		assertEquals(List.of("Nightly user import"), timers(runs));
		assertEquals("The HR source refused the connection", run(runs.get(0)).getMessage());

		// clear all asks first: No keeps the history, Yes drops it
		action(history, "Clear all");
		// No cancels the clear, so all three firings are still in the tree.
		answer(false);
		assertEquals(3, tree.getTreeData().getRootItems().size());
		action(history, "Clear all");
		answer(true);
		noDialog();
		assertEquals(List.of(), tree.getTreeData().getRootItems());
		// Leaving for another screen and coming back rebuilds the history from Store, showing the
		// clear was stored and not only removed from the tree.
		menu("manageTimer");
		menu("monitorHistory");
		assertEquals(List.of(), _get(TimerHistoryTreeTable.class).getTree().getTreeData().getRootItems());
	}

	@Test
	void schedulers() {
		menu("settingsScheduler");
		SchedulerTablePane list = _get(SchedulerTablePane.class);
		assertEquals(List.of("Scheduler01", "Scheduler02"), names(list.getAllBeans()));

		// details: the instance and its own properties
		select(list, "Scheduler02");
		SchedulerTabPane tabs = _get(SchedulerTabPane.class);
		SchedulerDetailPane detail = _get(tabs.getTabSelectedContent(), SchedulerDetailPane.class);
		assertEquals("Scheduler02", _find(detail, TextField.class).get(0).getValue());
		List<?> properties = _get(detail, SchedulerPropTablePane.class).getAllBeans();
		// Scheduler02 has one own property, the thread pool size, with value "2" as a string.
		assertEquals(List.of("org.quartz.threadPool.threadCount"), names(properties));
		assertEquals("2", ((AbstractBean) properties.get(0)).getAttribute("value"));
		// history: the firings on this instance
		tabs.setSelectedTab(1);
		// Tab 1 of a scheduler shows only the firings on that instance: the weekly export.
		assertEquals(List.of("Weekly report export"), timers(_get(tabs.getTabSelectedContent(), TimerHistoryTreeTable.class).getTree().getTreeData().getRootItems()));
		// dashboard: its threads, and its one firing, within the timer's frequency
		tabs.setSelectedTab(2);
		SchedulerChartPane dashboard = _get(tabs.getTabSelectedContent(), SchedulerChartPane.class);
		// The dashboard heading reflects the thread count, matching the property value read above.
		assertEquals("Threads: 2", _get(dashboard, Label.class, s -> s.withStyles("h4")).getValue());
		List<Series> series = _get(dashboard, Chart.class).getConfiguration().getSeries();
		assertEquals(List.of("Within the frequency", "Beyond the frequency"), List.of(series.get(0).getName(), series.get(1).getName()));
		// The one firing of Scheduler02 falls within its timer's frequency, so the first series
		// holds one point and the second none.
		assertEquals(1, ((DataSeries) series.get(0)).size());
		assertEquals(0, ((DataSeries) series.get(1)).size());
		noDialog();
	}

	@Test
	void families() {
		menu("settingsFamily");
		FamilyTablePane list = _get(FamilyTablePane.class);
		assertEquals(List.of("Identity", "Reports", "Maintenance"), names(list.getAllBeans()));

		// create one
		action(list, common("button.tooltip.add"));
		// Add opens a DefaultViewEditPane for a new family; the same pane is reused after the row
		// is selected below.
		DefaultViewEditPane detail = _get(DefaultViewEditPane.class);
		_setValue(_find(detail, TextField.class).get(0), "Audit");
		_setValue(_get(detail, TextArea.class), "Access reviews");
		click(detail, "salva");
		noDialog();
		assertEquals(List.of("Identity", "Reports", "Maintenance", "Audit"), names(list.getAllBeans()));

		// modify it
		select(list, "Audit");
		_setValue(_get(detail, TextArea.class), "Access reviews and audits");
		click(detail, "salva");
		noDialog();
		FamilyBean audit = (FamilyBean) list.getAllBeans().get(3);
		assertEquals("Access reviews and audits", audit.getDescription());
		// Still four families, so saving a selected family updates it rather than adding another.
		assertEquals(4, list.getAllBeans().size());
	}

	@Test
	void aTimerWithoutNameAndSchedulerIsRefused() {
		menu("manageTimer");
		TimerTablePane list = _get(TimerTablePane.class);
		action(list, common("button.tooltip.add"));
		TimerTabPane tabs = _get(TimerTabPane.class);
		// Saving the empty form fails validation; the messages appear in the form instead of a
		// dialog.
		click(tabs.getTabSelectedContent(), "salva");
		TimerDetailPane form = visible(TimerDetailPane.class);
		_get(form, Label.class, s -> s.withValue("The name is required."));
		_get(form, Label.class, s -> s.withValue("The scheduler is required."));
		// Neither the list nor Store grew, so nothing was saved.
		assertEquals(3, list.getAllBeans().size());
		assertEquals(3, Store.get().all(TimerBean.class).size());
	}

	@Test
	void aTimerNameInUseIsRefused() {
		menu("manageTimer");
		TimerTablePane list = _get(TimerTablePane.class);
		action(list, common("button.tooltip.add"));
		TimerTabPane tabs = _get(TimerTabPane.class);
		TimerDetailPane form = visible(TimerDetailPane.class);
		// The name differs from the seeded one only in letter case, yet it is refused, so names
		// are compared without regard to case.
		_setValue(_find(form, TextField.class).get(0), "NIGHTLY USER IMPORT");
		_setValue(_get(form, ComboBox.class), "Scheduler02");
		click(tabs.getTabSelectedContent(), "salva");
		_get(form, Label.class, s -> s.withValue("A timer with this name already exists."));
		assertEquals(3, Store.get().all(TimerBean.class).size());
	}

	@Test
	void theScheduleChosenIsSavedAsItsCronString() {
		menu("manageTimer");
		select(_get(TimerTablePane.class), "History cleanup");
		TimerTabPane tabs = _get(TimerTabPane.class);
		tabs.setSelectedTab(2);
		SchedulingDetailPane scheduling = visible(SchedulingDetailPane.class);
		// every Monday and Friday at 06:30
		_setValue(_get(scheduling, RadioButtonGroup.class, s -> s.withValue("Simple")), "Advanced");
		// The second radio group picks the kind of day rule; the index follows the order of the
		// groups in the pane.
		_setValue(_find(scheduling, RadioButtonGroup.class).get(1), "Days of the week");
		_setValue(_get(scheduling, CheckBox.class, s -> s.withCaption("Monday")), true);
		_setValue(_get(scheduling, CheckBox.class, s -> s.withCaption("Friday")), true);
		// The first combo box is the hour and the second the minute of the time of day.
		List<ComboBox> time = _find(scheduling, ComboBox.class);
		_setValue(time.get(0), "06");
		_setValue(time.get(1), "30");
		click(tabs.getTabSelectedContent(), "salva");
		noDialog();
		// History cleanup is the third seeded timer, hence index 2 in Store.
		TimerBean saved = (TimerBean) Store.get().all(TimerBean.class).get(2);
		// Quartz cron fields are seconds, minutes, hours, day of month, day of week: 0 30 6 gives
		// 06:30, ? leaves the day of month free, and 2,6 are Monday and Friday in Quartz's
		// numbering, where Sunday is 1.
		assertEquals("0 30 6 ? * 2,6", CronStringParser.getCronString(saved.getCronStringPojo()));
	}

	@Test
	void everyDayOfTheMonthSelectedIsSavedAsEveryDay() {
		menu("manageTimer");
		select(_get(TimerTablePane.class), "History cleanup");
		TimerTabPane tabs = _get(TimerTabPane.class);
		tabs.setSelectedTab(2);
		SchedulingDetailPane scheduling = visible(SchedulingDetailPane.class);
		_setValue(_get(scheduling, RadioButtonGroup.class, s -> s.withValue("Simple")), "Advanced");
		_setValue(_find(scheduling, RadioButtonGroup.class).get(2), "Days of the month");
		// MONTHS_SELECT_ALL ticks every day of the month.
		click(scheduling, "MONTHS_SELECT_ALL");
		click(tabs.getTabSelectedContent(), "salva");
		noDialog();
		TimerBean saved = (TimerBean) Store.get().all(TimerBean.class).get(2);
		// With every day chosen the day-of-month field lists all 31 days one by one rather than *,
		// and the day-of-week field is ?.
		assertEquals("0 15 0 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31 * ?", CronStringParser.getCronString(saved.getCronStringPojo()));
	}

	@Test
	void aStartedTimerKeepsItsScheduleUntilStopped() {
		menu("manageTimer");
		TimerTablePane list = _get(TimerTablePane.class);
		select(list, "Nightly user import");
		TimerTabPane tabs = _get(TimerTabPane.class);
		tabs.setSelectedTab(2);
		// A started timer's scheduling tab shows this notice, and the save button cannot be
		// clicked.
		_get(tabs.getTabSelectedContent(), Label.class, s -> s.withValue("The timer is started: stop it to change its scheduling."));
		ButtonKt._expectNotClickable(_get(tabs.getTabSelectedContent(), Button.class, s -> s.withPredicate(b -> "salva".equals(b.getActionCommand()))));

		// Stopping the timer and selecting it again rebuilds the tab, after which the notice is
		// gone and saving works.
		action(list, "Stop");
		select(list, "Nightly user import");
		tabs.setSelectedTab(2);
		assertEquals(List.of(), _find(tabs.getTabSelectedContent(), Label.class, s -> s.withValue("The timer is started: stop it to change its scheduling.")));
		click(tabs.getTabSelectedContent(), "salva");
		noDialog();
		// The nightly import is the first seeded timer; saving its scheduling leaves it stopped,
		// state 0.
		assertEquals(0L, ((TimerBean) Store.get().all(TimerBean.class).get(0)).getState());
	}

	@Test
	void aTimerStartedOnScreenShowsItsTriggerAndAStoppedOneShowsItStopped() {
		menu("manageTimer");
		TimerTablePane list = _get(TimerTablePane.class);
		select(list, "History cleanup");
		action(list, "Start");
		select(list, "History cleanup");
		TimerMonitorDetailPane monitor = _get(TimerMonitorDetailPane.class);
		// After Start the monitor shows the Scheduled state and a start date.
		assertEquals("Scheduled", _get(monitor, Label.class, s -> s.withId("STATE")).getValue());
		// The timer fires every hour at minute 15, so its next fire time ends in :15:00.
		assertFalse(_get(monitor, Label.class, s -> s.withId("START_DATE")).getValue().isEmpty());
		// every hour at minute 15
		assertTrue(_get(monitor, Label.class, s -> s.withId("NEXT_FIREDATE")).getValue().contains(":15:00"));

		action(list, "Stop");
		select(list, "History cleanup");
		assertEquals("Stopped", _get(monitor, Label.class, s -> s.withId("STATE")).getValue());
		// Once stopped, the state reads Stopped and there is no next fire time.
		assertEquals("", _get(monitor, Label.class, s -> s.withId("NEXT_FIREDATE")).getValue());
	}

	@Test
	void aWorkLookedAtAndLeftAsksNothing() {
		menu("manageWork");
		WorkTablePane list = _get(WorkTablePane.class);
		select(list, "Import users");
		// Refreshing the property list does not count as an edit, so leaving the work afterwards
		// opens no unsaved-changes dialog.
		click(_get(visible(WorkDetailPane.class), WorkPropTablePane.class), "refresh");
		select(list, "Export report");
		noDialog();
	}

	@Test
	void aRunStillExecutingIsShownOnTheDashboards() {
		// the weekly export started a minute ago and has not ended yet
		TimerHistoryBean running = new TimerHistoryBean();
		// The run started a minute ago; its start in milliseconds, as a string, is also its group
		// key, which groups the runs of one firing.
		long start = System.currentTimeMillis() - 60000;
		running.setGroupKey("" + start);
		running.setScheduler_id(2L);
		running.setScheduler_name("Scheduler02");
		running.setTimerWork_id(21L);
		running.setTimerWork_timerId(2L);
		running.setTimer_name("Weekly report export");
		running.setWork_name("Export report");
		running.setStartDate(new java.util.Date(start));
		running.setTimerDuration(70000L);
		running.setResult(-1);
		// The run is added straight to Store, so both dashboards read it when they are built.
		Store.get().add(running);

		menu("manageTimer");
		select(_get(TimerTablePane.class), "Weekly report export");
		_get(TimerTabPane.class).setSelectedTab(4);
		noDialog();
		// The timer dashboard now has two points in its first series: the seeded firing and this
		// running one.
		assertEquals(2, ((DataSeries) _get(_get(TimerChartPane.class), Chart.class).getConfiguration().getSeries().get(0)).size());
		menu("settingsScheduler");
		select(_get(SchedulerTablePane.class), "Scheduler02");
		_get(SchedulerTabPane.class).setSelectedTab(2);
		noDialog();
		List<Series> series = _get(_get(SchedulerChartPane.class), Chart.class).getConfiguration().getSeries();
		// Only the total across the within- and beyond-frequency series is asserted, so the check
		// holds whichever series the running firing falls into.
		assertEquals(2, ((DataSeries) series.get(0)).size() + ((DataSeries) series.get(1)).size());
	}

	static TimerHistoryBean run(Object row) {
		// History rows are either the beans themselves or TreeTable wrappers around them; both
		// give the TimerHistoryBean.
		return (TimerHistoryBean) (row instanceof TreeTable.Wrapper ? ((TreeTable.Wrapper) row).getItem() : row);
	}

	/**
	 * Timer names of the rows, in row order, for comparing with expected lists.
	 */
	static List<String> timers(List<?> rows) {
		List<String> names = new ArrayList<String>();
		for (Object row : rows)
			names.add(run(row).getTimer_name());
		return names;
	}
}
