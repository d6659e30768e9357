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
import com.ibm.igi.jaldefen.swim.console.component.home.EntityHomeTablePane;
import com.ibm.igi.jaldefen.swim.console.component.priority.PrioritySchedulePane;
import com.ibm.igi.jaldefen.swim.console.component.priority.PriorityTablePane;
import com.ibm.igi.jaldefen.swim.console.component.menu.MenuActivityRolePane;
import com.ibm.igi.jaldefen.swim.console.component.menu.MenuTreePane;
import com.ibm.igi.jaldefen.swim.console.component.process.ProcessTablePane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.ProcessDetailStepPane;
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
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The process designer as a user reaches it: signed in at the desk as the seed admin, whose
 * internal token the desk hands to /swc in the HTTP session; the console is the one
 * ProcessDesignerServlet builds (SwimStartPane, its menu dispatched through StartSwim), and every
 * step is a menu item, a row, a button or a dialog of its screens.
 */
class ProcessDesignerTest {

	@BeforeEach
	void openConsole() throws Exception {
		Store.reset();
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		MockVaadin.setup(() -> new ProcessDesignerServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		MockVaadin.tearDown();
	}

	/** Chooses an item of the console's menu. */
	static void menu(String item) {
		closeDialogs();
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
	}

	static void closeDialogs() {
		for (Window w : new ArrayList<Window>(UI.getCurrent().getWindows()))
			w.close();
	}

	/** Clicks the button of the pane that sends the command. */
	static void click(Component pane, String command) {
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String caption) {
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			if (caption.equals(item.getText())) {
				assertTrue(item.isEnabled(), caption + " is enabled");
				item.getCommand().menuSelected(item);
				return;
			}
		}
		throw new AssertionError("no action " + caption);
	}

	static String common(String key) {
		return IdeasMessages.getCommonString(key);
	}

	/** Selects the row of the list with that name, as a click on it does. */
	@SuppressWarnings("unchecked")
	static void select(DefaultPMPaneTable<?> list, String name) {
		for (Object row : list.getOriginalBeans()) {
			if (name.equals(((AbstractBean) row).getAttribute("name"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	/** The open dialog on top. */
	static Window dialog() {
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertFalse(open.isEmpty(), "a dialog is open");
		return open.get(open.size() - 1);
	}

	/** Answers the open dialog with OK (Yes) or Cancel (No). */
	static void answer(boolean yes) {
		click(dialog(), yes ? MD2.COMMAND_OK : MD2.COMMAND_CANCEL);
	}

	/** The texts of the labels, one line each. */
	static String texts(Component c) {
		StringBuilder s = new StringBuilder();
		for (Label l : _find(c, Label.class))
			s.append(l.getValue()).append('\n');
		return s.toString();
	}

	/** The open dialog on top says the message. */
	static void says(String message) {
		String texts = texts(dialog());
		assertTrue(texts.contains(message), texts);
	}

	@Test
	void homeOpensStatisticsAndListsTheActivitiesToSynchronise() {
		MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
		assertEquals("Statistics", menu.getSelectedItem().getId());
		// one seed activity is flagged to synchronise: the start-up popup lists it
		Window popup = dialog();
		assertTrue(texts(popup).contains("These activities must be synchronised:"));
		_get(popup, EntityHomeTablePane.class);
	}

	@Test
	void w5RequestDashboardOpensTheRequestsOfABarAndTheirDetail() {
		menu("Statistics");
		Chart chart = _get(Chart.class);
		List<String> statuses = new ArrayList<String>();
		for (Series series : chart.getConfiguration().getSeries())
			statuses.add(series.getName());
		// the statuses of the seed's requests (the other consoles' seeds add requests of their own)
		assertTrue(statuses.containsAll(List.of("Pending", "Executed", "Rejected", "Completed")));
		// the pending access changes: one request, of jdoe
		_click(_find(chart, com.vaadin.ui.Button.class, s -> s.withCaption("User access change: 1.0")).get(0));
		Window list = dialog();
		ViewRequestTablePane requests = _get(list, ViewRequestTablePane.class);
		requests.refresh();
		assertEquals(1, requests.getOriginalBeans().size());
		SwimRequestBean request = (SwimRequestBean) requests.getOriginalBeans().get(0);
		assertEquals(401L, request.getId());
		// its inspect link, as the list's row hands it to the statistics controller
		((CtrlRequestStatistics) field(requests, "ctrl")).InspectRequest(request);
		assertEquals(1, _find(list, RequestDetailPane.class).size());

		// the process statistics: activities used by a process or not, processes by status
		closeDialogs();
		TabSheet tabs = _get(TabSheet.class, s -> s.withPredicate(t -> t.getTab(1) != null && "Processes".equals(t.getTab(1).getCaption())));
		tabs.setSelectedTab(1);
		// (the access requests seed adds used activities and online processes of its own)
		assertTrue(rows(_get(ActivityStatisitcsTablePane.class)).contains("Not used=1"));
		assertTrue(rows(_get(ProcessStatisitcsTablePane.class)).contains("Online=1"));
	}

	/** The rows of a statistics table as name=value. */
	static List<String> rows(Component pane) {
		List<String> rows = new ArrayList<String>();
		for (Object o : ((ListDataProvider<?>) _get(pane, Grid.class).getDataProvider()).getItems()) {
			StatisticsBean row = (StatisticsBean) o;
			rows.add(com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages.getString(row.getName()) + "=" + row.getAttribute("VALUE"));
		}
		return rows;
	}

	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	@Test
	void w6TheDefaultLanguageIsChanged() {
		menu("LanguageMangement");
		LanguagePane languages = _get(LanguagePane.class);
		assertEquals(List.of("en", "it"), names(languages.getLanguageSelected()));
		click(languages, "default");
		Window choose = dialog();
		for (ButtonGroup.RadioButton radio : _get(choose, ButtonGroup.class).getButtons())
			radio.setSelected("it".equals(radio.getId()));
		answer(true);
		assertEquals(List.of("it", "en"), names(languages.getLanguageSelected()));
		for (Object o : Store.get().all(LanguageBean.class)) {
			LanguageBean language = (LanguageBean) o;
			assertEquals(language.getName().equals("it") ? 2L : language.getName().equals("en") ? 1L : 0L, language.getLanguageStatus());
		}
	}

	@Test
	void w1ProcessesAreModifiedAndDeletedAndANewOneNeedsAFreeName() {
		menu("ProcessModifyAndDelete");
		ProcessTablePane list = _get(ProcessTablePane.class);
		assertEquals(List.of("Access request", "Account creation"), names(list.getOriginalBeans()).subList(0, 2));

		// modify one: its description is saved
		select(list, "Account creation");
		ProcessDetailStepPane detail = _get(ProcessDetailStepPane.class);
		assertEquals("Account creation", _find(detail, TextField.class).get(0).getValue());
		_setValue(_get(detail, TextArea.class), "Accounts for new starters");
		click(_get(WizardPane.class), "COMMAND_EXECUTE");
		assertEquals("Accounts for new starters", process("Account creation").getDescription());

		// delete: an online process is refused, an offline one goes once confirmed
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Access request");
		action(list, common("button.tooltip.remove"));
		says("The process Access request is online: it cannot be deleted.");
		closeDialogs();
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Account creation");
		action(list, common("button.tooltip.remove"));
		says("Delete the process?");
		answer(true);
		assertEquals(List.of("Access request", "Access request for others", "Request monitor"), names(list.getOriginalBeans()).subList(0, 3));
		assertTrue(Store.get().all(CfgProcessBean.class).stream().noneMatch(p -> "Account creation".equals(((CfgProcessBean) p).getName())));

		// a new one: the name is required, and must not be in use
		action(list, common("button.tooltip.add"));
		WizardPane wizard = _get(WizardPane.class);
		click(wizard, "NEXT");
		says("The field Name is required.");
		closeDialogs();
		_setValue(_find(_get(ProcessDetailStepPane.class), TextField.class).get(0), "Access request");
		click(wizard, "NEXT");
		says("The process name Access request is already in use.");
	}

	static CfgProcessBean process(String name) {
		for (Object o : Store.get().all(CfgProcessBean.class))
			if (name.equals(((CfgProcessBean) o).getName()))
				return (CfgProcessBean) o;
		throw new AssertionError("no process " + name);
	}

	@Test
	void w2ActivitiesInAProcessStayTheOthersAreDeletedAndAnActivityIsSynchronised() {
		menu("ActivityModifyAndDelete");
		ActivityTablePane list = _get(ActivityTablePane.class);
		assertEquals(List.of("Request access", "Manager approval", "Grant access", "Create account", "Reset password"), names(list.getOriginalBeans()).subList(0, 5));

		// an activity of a process is not deleted, the others are once confirmed
		select(list, "Grant access");
		action(list, common("button.tooltip.remove"));
		says("The activity is used by the processes Grant access: it cannot be deleted.");
		closeDialogs();
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Reset password");
		action(list, common("button.tooltip.remove"));
		says("Delete the activity [Reset password]?");
		answer(true);
		assertEquals(List.of("Request access", "Manager approval", "Grant access", "Create account", "Request access for others", "My requests"), names(list.getOriginalBeans()).subList(0, 6));

		// the activity to synchronise is saved again with its contract: none is left to synchronise
		((Grid<?>) list.getTableData()).deselectAll();
		select(list, "Grant access");
		click(_get(ActivityPane.class), "sincronizza");
		assertEquals(0L, ((CfgActivityBean) Store.get().all(CfgActivityBean.class).get(2)).getToSynchonize());
	}

	@Test
	@SuppressWarnings("unchecked")
	void w6TheDetailsOfAPriorityAreShown() {
		menu("WorkflowPriority");
		PriorityTablePane priorities = _get(PriorityTablePane.class);
		for (Object row : priorities.getOriginalBeans())
			if (((CfgPriorityBean) row).getType() == 3L)
				((Grid<Object>) (Grid<?>) priorities.getTableData()).select(row);
		assertEquals("2", ((TextField) field(_get(PrioritySchedulePane.class), "fieldExpiration")).getValue());
	}

	@Test
	@SuppressWarnings("unchecked")
	void w3AnActivityIsPutInTheMenuOfARoleOfItsProcess() {
		menu("CreateMenu");
		select(_get(ProcessTablePane.class), "Account creation");
		MenuActivityRolePane roles = _get(MenuActivityRolePane.class);
		SelectField<EntitlementBean> role = _find(roles, SelectField.class).get(0);
		assertEquals(List.of("", "Administrator"), names(items(role)));
		role.setSelectedItem(items(role).get(1));
		SelectField<CfgActivityBean> activity = _find(roles, SelectField.class).get(1);
		assertEquals(List.of("", "Create account"), names(items(activity)));
		activity.setSelectedItem(items(activity).get(1));

		// added under the root when no folder is chosen, once confirmed; then saved
		click(roles, "add");
		answer(true);
		click(_get(MenuTreePane.class), "salva");
		MenuStructureBean menu = (MenuStructureBean) Store.get().all(MenuStructureBean.class).get(0);
		assertEquals("Administrator", menu.getRoleName());
		assertEquals("Create account", menu.getTreeRoot().getMyChildren().get(0).getCfgActivityBean().getName());
	}

	static <T> List<T> items(SelectField<T> field) {
		List<T> items = new ArrayList<T>();
		for (int i = 0; i < field.getSize(); i++)
			items.add(field.getObjectAtIndex(i));
		return items;
	}
}
