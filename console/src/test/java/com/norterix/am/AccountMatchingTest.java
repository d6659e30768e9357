package com.norterix.am;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.jaldefen.pm.console.component.utente.DettagliUtentePane;
import com.ibm.igi.norterix.console.user.AccountMatchingServlet;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.progressbar.vaadin.StaticProgressBar;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.security.SecurityContext;
import com.norterix.am.console.component.dashboard.DashboardPane;
import com.norterix.am.console.component.matching.user.UserAccountTablePane;
import com.norterix.am.pm.console.component.orgunit.OrgUnitPane;
import com.norterix.am.pm.console.component.orgunit.RicercaOUPane;
import com.norterix.am.pm.console.component.target.EventoTargetPaneEmgr;
import com.norterix.am.pm.console.component.utente.UtentePane;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.RendererMultiClickRpc;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.vaadin.server.AbstractClientConnector;
import com.vaadin.server.ServerRpcMethodInvocation;
import com.vaadin.server.UICreateEvent;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.renderers.Renderer;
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
 * The account matching console as a user reaches it: signed in at the desk as jdoe (realm ideas),
 * whose internal token the desk hands to /am in the HTTP session; the console is the one
 * AccountMatchingServlet builds, its screens reached through StartCtrlApplication, and every step
 * is a button, a row or an action of its screens.
 */
class AccountMatchingTest {

	@BeforeEach
	void openConsole() throws Exception {
		open("jdoe", "Jdoe.123");
	}

	/** Signs in at the desk as the user of realm ideas and launches the console. */
	static void open(String user, String password) throws Exception {
		MockVaadin.tearDown();
		Store.reset();
		SecurityContext desk = new SecurityContext(null);
		desk.login(user, password, "ideas");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ideas");
		http.setAttribute("realmWork", "ideas");
		MockVaadin.setup(() -> new AccountMatchingServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		MockVaadin.tearDown();
	}

	/** The bars of the dashboard, each as "status part/total", application by application. */
	static List<String> bars() {
		List<String> bars = new ArrayList<String>();
		for (StaticProgressBar bar : _find(_get(DashboardPane.class), StaticProgressBar.class)) {
			List<Label> labels = _find(bar, Label.class);
			bars.add(labels.get(0).getValue() + " " + labels.get(1).getValue());
		}
		return bars;
	}

	/** Opens the accounts of the application from the dashboard (its Details button). */
	static UserAccountTablePane details(int application) {
		_click(_find(_get(DashboardPane.class), Button.class, s -> s.withCaption("Details")).get(application));
		return _get(UserAccountTablePane.class);
	}

	static Window dialog() {
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertTrue(!open.isEmpty(), "a dialog is open");
		return open.get(open.size() - 1);
	}

	/** Answers the open dialog with OK (Yes) or Cancel (No). */
	static void answer(boolean yes) {
		String command = yes ? MD2.COMMAND_OK : MD2.COMMAND_CANCEL;
		_click(_get(dialog(), Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** The text of the open message dialog, which is then closed. */
	static String message() {
		Window d = dialog();
		StringBuilder text = new StringBuilder();
		for (Label l : _find(d, Label.class))
			if (l.getValue() != null && !l.getValue().isEmpty())
				text.append(text.length() == 0 ? "" : " ").append(l.getValue());
		d.close();
		return text.toString();
	}

	static void noDialog() {
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String caption) {
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			if (caption.equals(item.getText())) {
				item.getCommand().menuSelected(item);
				return;
			}
		}
		throw new AssertionError("no action " + caption);
	}

	/** Selects the rows of the list with those codes, as clicks on them do. */
	static void select(DefaultPMPaneTable<?> list, String... codes) {
		Grid<Object> grid = (Grid<Object>) (Grid<?>) list.getTableData();
		grid.deselectAll();
		for (String code : codes) {
			boolean found = false;
			for (Object row : list.getAllBeans()) {
				if (code.equals(((AbstractBean) row).getAttribute("code"))) {
					grid.select(row);
					found = true;
				}
			}
			assertTrue(found, "row " + code);
		}
	}

	static List<Object> codes(List<?> rows) {
		List<Object> codes = new ArrayList<Object>();
		for (Object row : rows)
			codes.add(((AbstractBean) row).getAttribute("code"));
		return codes;
	}

	/** Lists the accounts of the status (its label) with the list's filter. */
	static void status(UserAccountTablePane list, String label) {
		((SelectField<Object>) _get(list, SelectField.class, s -> s.withPredicate(f -> f.getItems().size() == 4))).setSelectedItem(label);
		_click(_get(list, Button.class, s -> s.withPredicate(b -> "ricerca".equals(b.getActionCommand()))));
	}

	static AccountBean account(String code) {
		for (Object o : Store.get().all(AccountBean.class))
			if (code.equals(((AccountBean) o).getCode()))
				return (AccountBean) o;
		throw new AssertionError("no account " + code);
	}

	@Test
	void dashboard() {
		assertEquals(List.of("Matched 1/4", "Orphan 2/4", "Unknown 1/4", "Matched 2/4", "Orphan 2/4", "Unknown 0/4"), bars());
	}

	@Test
	void matchAndUnmatch() {
		UserAccountTablePane accounts = details(1);
		assertEquals(List.of("hr.temp01", "hr.backup"), codes(accounts.getAllBeans()));

		// nothing selected: the console asks for a row
		accounts.getTableData().deselectAll();
		action(accounts, "Match");
		assertEquals("Select a row first.", message());

		// match the temporary account to Ada Admin, who has no account on the HR portal
		select(accounts, "hr.temp01");
		action(accounts, "Match");
		UtentePane users = _get(dialog(), UtentePane.class);
		select(users, "admin");
		answer(true);
		assertEquals("Operation completed", message());
		noDialog();
		assertEquals(List.of("hr.backup"), codes(accounts.getAllBeans()));
		assertEquals("admin", account("hr.temp01").getPerson_code());
		assertEquals(1L, account("hr.temp01").getState());

		// John Doe's account: unmatched, its status unknown
		status(accounts, "Matched");
		assertEquals(List.of("hr.jdoe", "hr.msmith", "hr.temp01"), codes(accounts.getAllBeans()));
		select(accounts, "hr.jdoe");
		action(accounts, "Unknown");
		noDialog();
		assertEquals(List.of("hr.msmith", "hr.temp01"), codes(accounts.getAllBeans()));
		assertEquals(null, account("hr.jdoe").getPerson_code());
		assertEquals(0L, account("hr.jdoe").getState());

		// the dashboard counts follow
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem("Dashboard");
		assertEquals(List.of("Matched 1/4", "Orphan 2/4", "Unknown 1/4", "Matched 2/4", "Orphan 1/4", "Unknown 1/4"), bars());
	}

	@Test
	void newUserDetailsAndPermissions() {
		UserAccountTablePane accounts = details(1);

		// the permissions of the orphan account
		select(accounts, "hr.temp01");
		action(accounts, "Permissions");
		EventoTargetPaneEmgr permissions = _get(dialog(), EventoTargetPaneEmgr.class);
		assertEquals(List.of("hr.temp01", "hr.temp01"), codes(permissions.getAllBeans()));
		dialog().close();
		// the backup account has none
		select(accounts, "hr.backup");
		action(accounts, "Permissions");
		assertEquals("The account has no permissions.", message());

		// Mary Smith has an account on the portal already: the backup account gets a user of its own
		action(accounts, "Match");
		select(_get(dialog(), UtentePane.class), "msmith");
		answer(true);
		ButtonGroup choice = _get(dialog(), ButtonGroup.class);
		choice.getButton("Create a new user for the account").setSelected(true);
		answer(true);
		// without a user ID the new user is refused
		answer(true);
		assertEquals("The user ID is missing.", message());
		action(accounts, "Match");
		select(_get(dialog(), UtentePane.class), "msmith");
		answer(true);
		_get(dialog(), ButtonGroup.class).getButton("Create a new user for the account").setSelected(true);
		answer(true);
		DettagliUtentePane form = _get(dialog(), DettagliUtentePane.class);
		TextField code = _find(form, TextField.class, s -> s.withPredicate(t -> t.isEnabled() && t.getValue().isEmpty())).get(0);
		_setValue(code, "msmith.backup");
		answer(true);
		noDialog();
		assertEquals(List.of("hr.temp01"), codes(accounts.getAllBeans()));
		// the new user is offered for a match as the other users are
		select(accounts, "hr.temp01");
		action(accounts, "Match");
		assertTrue(codes(_get(dialog(), UtentePane.class).getAllBeans()).containsAll(List.of("msmith", "msmith.backup")));
		dialog().close();
		UserBean ume = null;
		for (Object o : Store.get().all(UserBean.class))
			if ("msmith.backup".equals(((UserBean) o).getCode()))
				ume = (UserBean) o;
		assertEquals(3L, ume.getMaster_id());
		assertEquals("msmith.backup", account("hr.backup").getPerson_code());
		// the account of the new user is listed among the matched ones, which can unmatch it
		status(accounts, "Matched");
		assertTrue(codes(accounts.getAllBeans()).contains("hr.backup"));
	}

	/** Rita Greco belongs to Finance, under the headquarters: her account is listed among the matched ones, which can unmatch it. */
	@Test
	void matchToAUserOfFinance() {
		UserAccountTablePane accounts = details(1);
		select(accounts, "hr.temp01");
		action(accounts, "Match");
		select(_get(dialog(), UtentePane.class), "rgreco");
		answer(true);
		assertEquals("Operation completed", message());
		status(accounts, "Matched");
		assertEquals(List.of("hr.jdoe", "hr.msmith", "hr.temp01"), codes(accounts.getAllBeans()));
		select(accounts, "hr.temp01");
		action(accounts, "Unknown");
		assertEquals(List.of("hr.jdoe", "hr.msmith"), codes(accounts.getAllBeans()));
	}

	/** The User button of a matched account opens its user's details, as the match window's users do. */
	@Test
	void userDetails() {
		UserAccountTablePane accounts = details(1);
		status(accounts, "Matched");
		Object msmith = accounts.getAllBeans().get(1);
		Component user = (Component) ((Grid<Object>) (Grid<?>) accounts.getTableData()).getColumn("PERSON_CODE").getValueProvider().apply(msmith);
		_click(_get(user, Button.class, s -> s.withCaption("msmith")));
		assertEquals("User details", dialog().getCaption());
		_get(_get(dialog(), DettagliUtentePane.class), TextField.class, s -> s.withValue("msmith"));
	}

	/** A matched account whose disabled flag is not set shows its user's button and no lock icon. */
	@Test
	void accountWithoutDisabledFlag() {
		AccountBean held = account("hr.msmith");
		held.setDisabled(null);
		Store.get().replace(held);
		UserAccountTablePane accounts = details(1);
		status(accounts, "Matched");
		Object msmith = accounts.getAllBeans().get(1);
		Grid<Object> grid = (Grid<Object>) (Grid<?>) accounts.getTableData();
		_get((Component) grid.getColumn("PERSON_CODE").getValueProvider().apply(msmith), Button.class, s -> s.withCaption("msmith"));
		assertEquals("", grid.getColumn("DISABLED").getValueProvider().apply(msmith));
	}

	/** A click on an account's code opens its details, with the application of its configuration. */
	@Test
	void accountDetails() throws Exception {
		UserAccountTablePane accounts = details(0);
		Grid<?> grid = _get(accounts, NavigationTable.class);
		Renderer<?> code = grid.getColumn("CODE").getRenderer();
		ServerRpcMethodInvocation click = new ServerRpcMethodInvocation(code.getConnectorId(), RendererMultiClickRpc.class, "click", 4);
		click.setParameters(new Object[] { 0, grid.getColumns().indexOf(grid.getColumn("CODE")) + 1, "account_info", new MouseEventDetails() });
		((AbstractClientConnector) code).getRpcManager(RendererMultiClickRpc.class.getName()).applyInvocation(click);
		assertEquals("Account details", dialog().getCaption());
		_get(dialog(), Label.class, s -> s.withValue("Customer relationship management"));
	}

	/** The filter's org unit button opens "Find an organisation unit": its tabs and its search read texts of /am. */
	@Test
	void findAnOrganisationUnit() {
		UserAccountTablePane accounts = details(0);
		// the org unit filters are for the matched accounts
		status(accounts, "Matched");
		_click(_get(accounts, Button.class, s -> s.withPredicate(b -> "ou".equals(b.getActionCommand()))));
		assertEquals("Find an organisation unit", dialog().getCaption());
		OrgUnitPane units = _get(dialog(), OrgUnitPane.class);
		assertEquals(List.of("Tree", "Search"), List.of(units.getTab(0).getCaption(), units.getTab(1).getCaption()));
		units.setSelectedTab(1);
		RicercaOUPane search = _get(units, RicercaOUPane.class);
		_get(search, Label.class, s -> s.withValue("Code"));
		// Actions, Tree with no unit picked asks for one
		action(search, "Tree");
		assertEquals("Select an org unit.", message());
	}

	/** A unit found by Search two levels down opens in the tree, selected, and OK puts it in the filter. */
	@Test
	void searchedUnitOpensInTheTree() {
		UserAccountTablePane accounts = details(0);
		status(accounts, "Matched");
		_click(_get(accounts, Button.class, s -> s.withPredicate(b -> "ou".equals(b.getActionCommand()))));
		OrgUnitPane units = _get(dialog(), OrgUnitPane.class);
		units.setSelectedTab(1);
		RicercaOUPane search = _get(units, RicercaOUPane.class);
		_setValue(_find(search, TextField.class).get(1), "SALES_EU");
		_click(_get(search, Button.class, s -> s.withPredicate(b -> "ricerca".equals(b.getActionCommand()))));
		select(search, "SALES_EU");
		action(search, "Tree");
		assertEquals("Sales Europe", units.getSelectedBean().getAttribute("NAME"));
		answer(true);
		_get(accounts, TextField.class, s -> s.withValue("Sales Europe[SALES_EU]"));
	}

	@Test
	void noApplicationInScope() throws Exception {
		// Mary Smith holds no account matching right: no application is hers to match
		open("msmith", "Msmith.123");
		assertEquals("There is no application in your scope.", message());
		assertEquals(List.of(), _find(DashboardPane.class, s -> s.withPredicate(d -> !_find(d, StaticProgressBar.class).isEmpty())));
	}
}
