/*
 * Drives the access-request console end to end inside a mocked Vaadin session. Each test signs in
 * at the desk, puts the desk token and realm into a mock HTTP session, and builds the UI through
 * the servlet. After that it acts only through menu items, wizard buttons, grid renderer clicks
 * and pane listeners reached by reflection. The request services the wizards call run on one Jetty
 * server for the whole class, published through the LOCAL_REST_URL system property. The shared
 * Store is reset before every test, and tests read their results from it: the requests added since
 * the seed (newRequests), their status and type, and the users, links and accounts that a decision
 * changes.
 */
package com.ibm.igi.provisioning.management;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.GridKt;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.norterix.console.user.AccessProvisioningServlet;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.norterix.provisioning.component.history.ViewRequestTablePane;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.entitlement.add.EntitlementUserPaneADD;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.request.RequestDetailPane;
import com.norterix.provisioning.component.request.RequestHomeTablePane;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.TabSheet;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.jaldefen.pm.console.component.rights.EntitlementRightTreeTablePane;
import com.norterix.provisioning.component.common.EntDetailsTabPane;
import com.norterix.provisioning.component.common.EntitlementTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import com.norterix.provisioning.component.user.UserRoleWizardPane;
import com.norterix.provisioning.component.delegation.DelegationEntitlementUserPane;
import com.norterix.provisioning.component.delegation.third.DelegateeWizardPane;
import com.norterix.provisioning.component.delegation.third.UserRoleDelegationThirdWizardPane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.user.UserWizardPane;
import com.norterix.provisioning.component.usercreation.UserCreationATWizardPane;
import com.norterix.provisioning.component.account.AMWizardPane;
import com.norterix.provisioning.component.account.AccountManagementWizardPane;
import com.norterix.provisioning.component.usercreation.UserExtDataTable;
import com.norterix.provisioning.component.usermanagement.update.UserUpdateWizardPane;
import com.jaldefen.profilemanager.common.bean.UsrErcBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePaneADD;
import com.norterix.provisioning.component.user.businessactivities.UserRoleTreeWizardPane;
import com.norterix.provisioning.component.util.DatePane;
import com.jaldefen.pm.entity.BeanList;
import java.util.Date;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Page;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.RestServlet;
import stubs.console.Store;

/**
 * The access requests console as a user reaches it: signed in at the desk as the seed user jdoe,
 * whose internal token the desk hands to /swim in the HTTP session; the console is the one
 * AccessProvisioningServlet builds (APConsole with AccessProvisioningSP), its menu built from the
 * activities of jdoe's roles, and every step is a menu item or a button of its screens.
 */
class AccessRequestsTest {

	/**
	 * Holds the one Jetty server for the class: serveRest starts it before any test and stopRest
	 * stops it after all of them. Tests reach it only through the URL property it publishes, never
	 * through this field.
	 */
	private static Server rest;

	/** The request services (LOCAL_REST_URL) that the request wizards call, served here as in the console. */
	@BeforeAll
	static void serveRest() throws Exception {
		// Port 0 lets Jetty bind any free port, so the real port is known only after start() and
		// is read back from the first connector below.
		rest = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		// Every path under /rest/ goes to the one stub servlet, which matches the /rest/ suffix of
		// the address published below.
		context.addServlet(RestServlet.class, "/rest/*");
		rest.setHandler(context);
		rest.start();
		// This must come after start(): before binding, the connector reports no usable port. The
		// property is the local host address with the bound port and the /rest/ path; when the
		// wizards call the request services, this is the address they use.
		System.setProperty("LOCAL_REST_URL", "http://localhost:" + ((ServerConnector) rest.getConnectors()[0]).getLocalPort() + "/rest/");
	}

	@AfterAll
	static void stopRest() throws Exception {
		// The property is cleared before the server stops, so nothing later in the JVM sees an
		// address that no longer answers.
		System.clearProperty("LOCAL_REST_URL");
		rest.stop();
	}

	@BeforeEach
	void openConsole() throws Exception {
		// Store.reset brings back the seed records, so requests, links, users and accounts that
		// one test adds or changes are gone in the next. It runs before the sign-in, so the
		// console is built against the seed alone.
		Store.reset();
		openConsoleAs("jdoe", "Jdoe.123");
	}

	/** Signs in at the desk as the user given and opens the console with the desk's token. */
	static void openConsoleAs(String user, String password) throws Exception {
		// The desk context is created with a null argument and then logged in for the realm that
		// the session attributes below also carry. Its internal token is the only credential
		// handed on to the console.
		SecurityContext desk = new SecurityContext(null);
		desk.login(user, password, "IDEAS");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is URL-encoded with UTF-8 before it is stored under itoken, so reserved
		// characters in it are percent-escaped in the stored value.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		// The realm and realmWork attributes both carry the same realm name that the desk login
		// used.
		http.setAttribute("realm", "IDEAS");
		http.setAttribute("realmWork", "IDEAS");
		// The lambda runs inside MockVaadin.setup, when the mock request exists, so
		// VaadinRequest.getCurrent is not null there. The UI under test is the one the servlet's
		// newApplicationInstance returns for the Console class. Each call must be paired with
		// MockVaadin.tearDown: closeConsole does this after each test, and tests that sign in
		// again tear down first.
		MockVaadin.setup(() -> new AccessProvisioningServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Removes the mocked UI and session, so the next test's setup starts with no current UI.
		// For tests that signed in again, this closes their second console.
		MockVaadin.tearDown();
	}

	/**
	 * The menu bar is not found as a component: it is read from the console application's context
	 * property named menu. The cast fails if anything else is stored there.
	 */
	static MenuBarCI menuBar() {
		return (MenuBarCI) Console.getApp().getContextProperty("menu");
	}

	/**
	 * Returns the texts of the named menu's items in the menu's own order. Assertions compare
	 * whole lists, so an extra, missing or reordered item fails them.
	 */
	static List<String> labels(String menu) {
		List<String> labels = new ArrayList<String>();
		for (ItemCI item : menuBar().getMenu(menu).getItems())
			labels.add(item.getText());
		return labels;
	}

	/**
	 * Works on a copy of the window list, because closing a window removes it from the UI's
	 * collection while the loop is still running. Tests call it before acting on the main screen
	 * and inside decide, which then asserts that no window is open.
	 */
	static void closeDialogs() {
		for (Window w : new ArrayList<Window>(UI.getCurrent().getWindows()))
			w.close();
	}

	/** The Self and Others menus hold the activities of jdoe's role by the user scope of each; Self opens first. */
	@Test
	void menusComeFromTheActivitiesOfTheUsersRoles() {
		// Both lists are compared in full and in order, so they fix which activities the seed
		// roles grant and the order in which the menu shows them.
		assertEquals(List.of("Request access", "My requests", "Request an administrative role"), labels("SELF"));
		assertEquals(List.of("Request access for others", "Approve requests for others", "Grant access for others", "Grant administrative roles", "Delegate my roles", "Carry out delegations"), labels("OTHERS"));
		// An item id is a prefix, then @, then the area and permission path. The same ids are
		// passed to selectItem in later tests, with an Administrator prefix for the admin user's
		// items.
		assertEquals("EndUser@USER_ACCESS_REQUEST/GEN/ACCESS_REQUEST", menuBar().getSelectedItem().getId());
	}

	/** The header's Help opens the help centre (HELP_HOME's id.properties) on the topics of /swim and the screen shown. */
	@Test
	void helpOpensTheHelpCentreOnTheConsolesTopic() throws Exception {
		// HELP_HOME is set for the click only, and cleared in finally so that a failed click does
		// not leave it set for the tests that follow.
		System.setProperty("HELP_HOME", "../IDEASPlatformEnv/help");
		try {
			// More than one component may carry the Help command. The filter keeps the first
			// visible one, and get() fails the test if none is visible.
			_click(_find(UI.getCurrent(), Button.class).stream().filter(b -> "Help".equals(b.getActionCommand()) && b.isVisible()).findFirst().get());
		} finally {
			System.clearProperty("HELP_HOME");
		}
		// With no browser, Page keeps the windows it was asked to open in its private openList.
		// Reflection is the only way to see the URL, and the first entry is the one read.
		Field openList = Page.class.getDeclaredField("openList");
		openList.setAccessible(true);
		Object opened = ((List<?>) openList.get(UI.getCurrent().getPage())).get(0);
		// The resource field is looked up on the entry's own runtime class, so the lookup follows
		// whatever type Page stores for an opened window.
		Field resource = opened.getClass().getDeclaredField("resource");
		resource.setAccessible(true);
		String url = ((ExternalResource) resource.get(opened)).getURL();
		// Only the end of the URL is checked, so the host and base path of the help centre may
		// differ. The tail names the topic for this console and for the access-request activity
		// that is selected on arrival.
		assertTrue(url.endsWith("/support/knowledgecenter/en/SSGHJR_5.2.0/com.ibm.igi.doc/NorteRix_Topics/swim/USER_ACCESS_REQUEST_GEN.html"), url);
	}

	/** Q7: My requests lists jdoe's requests, those he asked for and those for him, with their status. */
	@Test
	void trackRequests() {
		closeDialogs();
		menuBar().selectItem("EndUser@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		// The selected permission is the last two segments of the item id, the part after the
		// area; for the menu item above it is EXE/REQUEST_MONITOR.
		assertEquals("EXE/REQUEST_MONITOR", ((APConsole) Console.getApp()).getSelectedPermission());
		ViewRequestTablePane list = _get(ViewRequestTablePane.class);
		List<Object> statuses = new ArrayList<Object>();
		// reqstatus is read as an untyped attribute and may come back as a Long or an Integer.
		// That is why the pending check below accepts either 0L or 0.
		for (Object row : list.getOriginalBeans())
			statuses.add(((AbstractBean) row).getAttribute("reqstatus"));
		// The id attributes are Long, so the expected ids are long literals. Integer values would
		// never be equal to them.
		assertTrue(ids(list.getOriginalBeans()).containsAll(List.of(17101L, 17102L)), "the requests for others are listed");
		assertTrue(statuses.contains(0L) || statuses.contains(0), "a pending request is listed: " + statuses);
		// Request 902 must be absent: a request in which the signed-in user is neither applicant
		// nor beneficiary is not listed.
		assertFalse(ids(list.getOriginalBeans()).contains(902L), "msmith's request for herself is not jdoe's");
	}

	/**
	 * Q7: My requests, Created between: the requests listed are those created within the days
	 * chosen, the first and last whole (the calendar gives the day at the time of day it is
	 * picked: 01/06/2024 at noon still lists 17101 of 09:00 that day); either end may be left empty.
	 */
	@Test
	void trackRequestsCreatedBetween() throws Exception {
		closeDialogs();
		menuBar().selectItem("EndUser@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		ViewRequestTablePane list = _get(ViewRequestTablePane.class);
		// The date fields are private and reached by their declared names through the field
		// helper. Renaming them in the pane breaks this test, not the screen.
		EngiDateField from = (EngiDateField) field(ViewRequestTablePane.class, "fieldcreatedOnStartDate").get(list);
		EngiDateField to = (EngiDateField) field(ViewRequestTablePane.class, "fieldcreatedOnEndDate").get(list);
		// From is set at noon and To at midnight, yet the expected list keeps a request made
		// earlier on the From day. So each bound is widened to its whole day before the search.
		from.setDate(java.sql.Timestamp.valueOf("2024-06-01 12:00:00"));
		to.setDate(java.sql.Timestamp.valueOf("2024-06-03 00:00:00"));
		// The search button is found by its action command ricerca, and only inside this list,
		// because other panes may carry one too.
		_click(_get(list, Button.class, s -> s.withPredicate(b -> "ricerca".equals(b.getActionCommand()))));
		// The expected ids are compared as an ordered list, so this also fixes the order the
		// search returns.
		assertEquals(List.of(17101L, 17102L, 22101L), ids(list.getOriginalBeans()));
		// From is cleared and To kept, which leaves the lower side open. The second search then
		// adds the older seed requests that the first one left out.
		from.setDate(null);
		_click(_get(list, Button.class, s -> s.withPredicate(b -> "ricerca".equals(b.getActionCommand()))));
		assertEquals(List.of(401L, 403L, 405L, 17101L, 17102L, 2811L, 2812L, 22101L), ids(list.getOriginalBeans()), "created up to 03/06/2024");
	}

	/** Q8: Approve requests for others, Created between: From 02/06/2024 at noon lists the request to approve created that day (17102), not 17101 of the day before. */
	@Test
	void approveRequestsCreatedBetween() throws Exception {
		closeDialogs();
		menuBar().selectItem("EndUser@USER_ACCESS_REQUEST/AUTH/ACCESS_REQUEST_OTHERS");
		RequestHomeTablePane list = _get(RequestHomeTablePane.class);
		((EngiDateField) field(RequestHomeTablePane.class, "fieldcreatedOnStartDate").get(list)).setDate(java.sql.Timestamp.valueOf("2024-06-02 12:00:00"));
		_click(_get(list, Button.class, s -> s.withPredicate(b -> "ricerca".equals(b.getActionCommand()))));
		assertEquals(List.of(17102L), ids(list.getOriginalBeans()));
	}

	/**
	 * Q7: a request's details from My requests show each role the catalogue holds by its name
	 * (CRM_Sales for 17101) with its info button, which opens the role's details.
	 */
	@Test
	void requestDetailsOpenTheirRolesDetails() throws Exception {
		closeDialogs();
		menuBar().selectItem("EndUser@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		ViewRequestTablePane list = _get(ViewRequestTablePane.class);
		// The position of 17101 in the pane's beans is taken as its grid row. The click helper
		// then sends EVENT_INSPECT for that row to the pane's listener, as the cell's renderer
		// would.
		click(ViewRequestTablePane.class, list, list.getTableData(), ids(list.getOriginalBeans()).indexOf(17101L), "EVENT_INSPECT");
		com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane roles = _get(com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane.class);
		NavigationTable<?> table = roles.getTableData();
		// The Role column's value provider gives the renderer state for row 0: a LabelButtonsState
		// with a label and a button per command. The double cast through Grid<?> lets apply take
		// the row object, so the cell can be checked without drawing it.
		LabelButtonsState role = (LabelButtonsState) ((Grid<Object>) (Grid<?>) table).getColumns().stream().filter(c -> "Role".equals(c.getCaption())).findFirst().get().getValueProvider().apply(GridKt._get(table, 0));
		assertTrue(role.getButtonState("EVENT_INFO").enabled, "its info button can be clicked");
		assertEquals("CRM_Sales", role.getLabelState("EVENT_INFO").text);
		// EVENT_INFO on the same row opens the role's details. The role's name is then read from
		// the details pane's private swimEntitlementBean field.
		click(com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane.class, roles, table, 0, "EVENT_INFO");
		assertEquals("CRM_Sales", ((com.norterix.ap.common.bean.SwimEntitlementBean) field(EntitlementDetailCompletePane.class, "swimEntitlementBean").get(_get(EntitlementDetailCompletePane.class))).getName());
		// The role details are the only window expected. An error dialog opened beside them would
		// make the count two.
		assertEquals(1, UI.getCurrent().getWindows().size(), "the role's details alone, no error: " + UI.getCurrent().getWindows());
	}

	/**
	 * Q7: a request's business role (CRM_Sales of 17101) shows in its details' Application tab the applications of
	 * the role and of the roles under it (CRM alone), under their columns' texts.
	 */
	@Test
	void requestDetailsListTheirBusinessRolesApplications() throws Exception {
		closeDialogs();
		menuBar().selectItem("EndUser@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		ViewRequestTablePane list = _get(ViewRequestTablePane.class);
		click(ViewRequestTablePane.class, list, list.getTableData(), ids(list.getOriginalBeans()).indexOf(17101L), "EVENT_INSPECT");
		com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane roles = _get(com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane.class);
		click(com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane.class, roles, roles.getTableData(), 0, "EVENT_INFO");
		// The application pane is looked up inside the details pane, so an ApplicationPane
		// elsewhere on screen cannot be picked by mistake.
		com.norterix.provisioning.component.common.ApplicationPane applications = _get(_get(EntitlementDetailCompletePane.class), com.norterix.provisioning.component.common.ApplicationPane.class);
		assertEquals(List.of("CRM"), names(applications.getOriginalBeans()));
		// No column caption may begin with !. The failure message is the offending caption itself.
		for (Grid.Column<?, ?> column : ((Grid<?>) applications.getTableData()).getColumns())
			assertFalse(column.getCaption().startsWith("!"), column.getCaption());
	}

	/** Q7: My requests counts jdoe's requests in its pager and shows them a page of the chosen size at a time. */
	@Test
	void trackRequestsPageByPage() throws Exception {
		// Twelve completed requests are added in which the signed-in user is both applicant and
		// beneficiary. The list then holds more than twelve rows, so a page size of ten must cut
		// it.
		for (int i = 0; i < 12; i++) {
			SwimRequestBean mine = new SwimRequestBean();
			mine.setApplicant_userid("jdoe");
			mine.setBeneficiary_userid("jdoe");
			mine.setReqstatus(RequestStatus.COMPLETED.getCode());
			Store.get().add(mine);
		}
		closeDialogs();
		menuBar().selectItem("EndUser@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		ViewRequestTablePane list = _get(ViewRequestTablePane.class);
		// all is the number of rows on the first page. The assertion's message relies on a default
		// page of 50 holding the seed's requests plus the twelve, so all is also the total.
		int all = list.getOriginalBeans().size();
		assertTrue(all > 12, "every request of jdoe on the first page of 50: " + all);
		com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow pager = list.getNavigationRow();
		// The pager's labels are private fields of its superclass, hence getSuperclass. The total
		// shown must equal the rows counted on the first page.
		assertEquals(String.valueOf(all), ((com.vaadin.ui.Label) field(pager.getClass().getSuperclass(), "totalRecordsValue").get(pager)).getValue());
		((com.vaadin.ui.ComboBox<Object>) ((com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField<?>) field(pager.getClass().getSuperclass(), "sfRowNumber").get(pager)).getComboBox()).setValue(10);
		assertEquals(10, list.getOriginalBeans().size(), "10 items per page");
		assertEquals(String.valueOf(all), ((com.vaadin.ui.Label) field(pager.getClass().getSuperclass(), "totalRecordsValue").get(pager)).getValue());
	}

	/** /swim still opens with its menu when other consoles have stored records, among them entitlements of other kinds with no name. */
	@Test
	void opensWithRecordsOfOtherConsolesInTheStore() throws Exception {
		// The console opened in openConsole is torn down first, because the records added below
		// must be in the Store before the next sign-in builds the menu.
		MockVaadin.tearDown();
		// Two records with no name are stored: an entitlement with only an application name, and
		// an empty request-console entitlement bean. The SELF menu must still come out as in the
		// first test.
		com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean nameless = new com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean();
		nameless.setApplication_name("SAP ECC Production");
		Store.get().add(nameless);
		Store.get().add(new com.norterix.ap.common.bean.SwimEntitlementBean());
		openConsoleAs("jdoe", "Jdoe.123");
		assertEquals(List.of("Request access", "My requests", "Request an administrative role"), labels("SELF"));
	}

	/** Q1: "Roles to change" offers the roles jdoe holds, not the catalog of permissions. */
	@Test
	void rolesToChangeAreTheUsersOwn() throws Exception {
		closeDialogs();
		// The change pane comes from the roles step already shown for the signed-in user. Its rows
		// are loaded only by refresh.
		com.norterix.provisioning.component.entitlement.change.EntitlementUserPaneCHANGE toChange = _get(UserRoleWizardPane.class).getEntitlementUserPaneToChange();
		toChange.refresh();
		// sfType is declared on the EntitlementUserPane superclass, so it is looked up there; a
		// subclass lookup would not find it. The selected item must be NOOP.
		assertEquals(com.jaldefen.profilemanager.common.enumerations.EntitlementType.NOOP, ((com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField<?>) field(com.norterix.provisioning.component.entitlement.EntitlementUserPane.class, "sfType").get(toChange)).getSelectedItem(), "the filter starts on any type");
		// Two names of different kinds, in this order, show that the list is not narrowed to one
		// type.
		assertEquals(List.of("CRM_Reports", "Post journal"), names(toChange.getOriginalBeans()), "his roles of every type");
	}

	/** The switch button moves from the Self menu to the Others menu and back. */
	@Test
	void switchBetweenSelfAndOthers() {
		closeDialogs();
		// One button toggles between the two sides and changes its caption. The same instance is
		// clicked twice, so it must stay attached after the first switch.
		Button toggle = _get(Button.class, s -> s.withPredicate(b -> "EVENT_SWITCH_PROFILE".equals(b.getActionCommand())));
		_click(toggle);
		assertEquals("EndUser@USER_ACCESS_REQUEST/GEN/ACCESS_REQUEST_OTHERS", menuBar().getSelectedItem().getId());
		// After the switch to Others, the caption offers the way back.
		assertEquals("Manage myself", toggle.getCaption());
		closeDialogs();
		_click(toggle);
		assertEquals("EndUser@USER_ACCESS_REQUEST/GEN/ACCESS_REQUEST", menuBar().getSelectedItem().getId());
	}

	/** Q1: the access-request wizard for oneself opens on the roles step for jdoe alone, and Next with no role chosen stays there. */
	@Test
	void requestWizardRefusesNoRoleChosen() {
		closeDialogs();
		UserRoleWizardPane roles = _get(UserRoleWizardPane.class);
		WizardPane wizard = _get(WizardPane.class);
		// NEXT with an empty cart must leave the wizard where it is: the roles step reports itself
		// not valid and is still attached.
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		assertFalse(roles.isValidForNextStep());
		assertTrue(roles.isAttached(), "the roles step stays on screen");
		// On the self-service step the user pane lists the signed-in user's code alone.
		assertEquals(List.of("jdoe"), codes(roles.getUserPane().getOriginalBeans()));
	}

	/** Q1: jdoe adds a business role from the roles to add and generates the request; it is stored pending for him with that role. */
	@Test
	void requestAccessForMyself() {
		closeDialogs();
		UserRoleWizardPane roles = _get(UserRoleWizardPane.class);
		// Tab index 1 holds the pane of roles to add. Its content is cast to the business-role add
		// pane, and refresh loads the rows.
		roles.selectTabIndex(1);
		EntitlementUserPaneADD toAdd = (EntitlementUserPaneADD) roles.getCurrentAddPaneContent();
		toAdd.refresh();
		assertTrue(names(toAdd.getOriginalBeans()).containsAll(List.of("CRM_Sales", "CRM_Reports")), "the published business roles are offered");
		// addToCart fires EVENT_ADD for each row named CRM_Sales through the pane's own listener.
		// A name found in no row adds nothing, and the NEXT below would then stay on this step.
		addToCart(toAdd, "CRM_Sales");
		WizardPane wizard = _get(WizardPane.class);
		// NEXT moves to the summary, and COMMAND_EXECUTE then generates. Both buttons are found by
		// action command inside the wizard, in that order.
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		// newRequests leaves out the seed's requests, so exactly one entry means this Generate
		// stored one request.
		assertEquals(1, newRequests().size());
		SwimRequestBean request = newRequests().get(0);
		assertEquals("CRM_Sales", request.getMainEntitlement().getName());
		assertEquals("jdoe", request.getApplicant_userid());
		assertEquals("jdoe", request.getBeneficiary_userid());
		assertEquals("John", request.getApplicant_name());
		// AUTHORIZABLE is the status of a request that still awaits approval.
		assertEquals(RequestStatus.AUTHORIZABLE.getCode(), request.getReqstatus(), "awaiting approval");
		assertEquals(RequestType.USER_ACCESS_CHANGE.getCode(), request.getReqtype());
	}

	/**
	 * The business roles to add: the column selector's button opens the column chooser, and the
	 * columns applied there are those the roles to add show when jdoe asks again.
	 */
	@Test
	void rolesToAddKeepTheColumnsChosen() {
		closeDialogs();
		UserRoleWizardPane roles = _get(UserRoleWizardPane.class);
		roles.selectTabIndex(1);
		EntitlementUserPaneADD toAdd = (EntitlementUserPaneADD) roles.getCurrentAddPaneContent();
		// COLUMN_CUST opens the pane's column menu, and isOpen then confirms it is showing.
		_click(_get(toAdd, Button.class, s -> s.withPredicate(b -> "COLUMN_CUST".equals(b.getActionCommand()))));
		assertTrue(toAdd.getMenuBar().isOpen(), "the column chooser opens");
		String dropped = null;
		// The first selected column other than ACTION is unticked and its name kept. ACTION is
		// left ticked, because the last check needs it still shown.
		for (com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean column : toAdd.getMenuBar().getMenuColumnsList())
			if (dropped == null && column.isSelected() && !"ACTION".equals(column.getName())) {
				column.setSelected(false);
				dropped = column.getName();
			}
		// COL_APPLY_BTN applies the column choice and closes the menu.
		_click(_get(toAdd.getMenuBar(), Button.class, s -> s.withPredicate(b -> "COL_APPLY_BTN".equals(b.getActionCommand()))));
		assertFalse(toAdd.getMenuBar().isOpen());

		// Going to another activity and back builds a new request wizard. The columns the new pane
		// shows therefore tell whether the choice was kept.
		menuBar().selectItem("EndUser@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		menuBar().selectItem("EndUser@USER_ACCESS_REQUEST/GEN/ACCESS_REQUEST");
		closeDialogs();
		roles = _get(UserRoleWizardPane.class);
		roles.selectTabIndex(1);
		List<String> shown = new ArrayList<String>();
		// getMasterList holds every column bean with its selected flag, and the selected names are
		// the columns shown.
		for (Object column : ((EntitlementUserPaneADD) roles.getCurrentAddPaneContent()).getMasterList())
			if (((com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean) column).isSelected())
				shown.add(((com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean) column).getName());
		assertFalse(shown.contains(dropped), dropped + " dropped: " + shown);
		assertTrue(shown.contains("ACTION"), shown.toString());
	}

	/** Q2: the administrative-role request offers the administrative roles alone; jdoe asks for one and the request is stored as an administrative access change. */
	@Test
	void requestAdministrativeRole() throws Exception {
		closeDialogs();
		// The administrative request has its own item id, in the ADMIN_ACCESS_CHANGE area rather
		// than USER_ACCESS_REQUEST.
		menuBar().selectItem("EndUser@ADMIN_ACCESS_CHANGE/GEN/ADMIN_ACCESS_REQUEST");
		UserRoleWizardPane roles = _get(UserRoleWizardPane.class);
		roles.selectTabIndex(1);
		EntitlementUserPaneADD toAdd = (EntitlementUserPaneADD) roles.getCurrentAddPaneContent();
		toAdd.refresh();
		// Exactly the two administrative roles are offered, in this order, so no business role is
		// among them.
		assertEquals(List.of("CRM_Admin", "CRM_UserAdmin"), names(toAdd.getOriginalBeans()));
		addToCart(toAdd, "CRM_Admin");
		WizardPane wizard = _get(WizardPane.class);
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		SwimRequestBean request = newRequests().get(0);
		assertEquals("CRM_Admin", request.getMainEntitlement().getName());
		assertEquals(RequestType.ADMIN_ACCESS_CHANGE.getCode(), request.getReqtype());
		// The request skips approval and goes straight to PENDING, so the fulfilment list below
		// can take it at once.
		assertEquals(RequestStatus.PENDING.getCode(), request.getReqstatus(), "a workflow with no approval step awaits its fulfilment");
		closeDialogs();
		// The EXE item of the same area lists the requests to be fulfilled. decide opens this
		// request's details and clicks EVENT_EXECUTE.
		menuBar().selectItem("EndUser@ADMIN_ACCESS_CHANGE/EXE/ADMIN_ACCESS_REQUEST");
		decide(request.getId(), "EVENT_EXECUTE");
		// The status is read again from the Store through request(id), after the decision.
		assertEquals(RequestStatus.COMPLETED.getCode(), request(request.getId()).getReqstatus());
	}

	/**
	 * Q8: jdoe, as approver of requests for others, approves one of the two pending requests and
	 * rejects the other; the approved one is then to be fulfilled, and is completed.
	 */
	@Test
	void approveRejectAndFulfil() throws Exception {
		closeDialogs();
		menuBar().selectItem("EndUser@USER_ACCESS_REQUEST/AUTH/ACCESS_REQUEST_OTHERS");
		// Both requests for others wait for approval before any decision, in id order.
		assertEquals(List.of(17101L, 17102L), ids(_get(RequestHomeTablePane.class).getOriginalBeans()));
		// The note is typed into the details before EVENT_APPROVE is clicked. The rejection that
		// follows passes no note.
		decide(17101L, "EVENT_APPROVE", "Agreed with the sales lead");
		decide(17102L, "EVENT_REJECT");
		// After both decisions the approval list is empty: the approved request has moved on to
		// fulfilment and the rejected one is closed.
		assertEquals(List.of(), ids(_get(RequestHomeTablePane.class).getOriginalBeans()), "no request is left to approve");
		assertEquals(RequestStatus.PENDING.getCode(), request(17101L).getReqstatus(), "awaiting fulfilment");
		// Notes build up: the approver's note is added on a new line after the applicant's
		// existing text.
		assertEquals("Takes over the northern accounts\nAgreed with the sales lead", request(17101L).getNotes(), "the approver's note is added to the applicant's");
		assertEquals(RequestStatus.REJECTED.getCode(), request(17102L).getReqstatus());

		closeDialogs();
		// The EXE item of the same area lists only the approved request, which now awaits
		// fulfilment.
		menuBar().selectItem("EndUser@USER_ACCESS_REQUEST/EXE/ACCESS_REQUEST_OTHERS");
		assertEquals(List.of(17101L), ids(_get(RequestHomeTablePane.class).getOriginalBeans()));
		// Before fulfilment the beneficiary has no link to the role, so the later check shows that
		// fulfilment created it.
		assertFalse(heldBy("msmith").contains("CRM_Sales"));
		decide(17101L, "EVENT_EXECUTE");
		assertEquals(RequestStatus.COMPLETED.getCode(), request(17101L).getReqstatus());
		// Fulfilling with no note leaves the notes as they were, with no empty line added.
		assertEquals("Takes over the northern accounts\nAgreed with the sales lead", request(17101L).getNotes(), "fulfilled with no note: the notes stay");
		assertEquals(List.of(), ids(_get(RequestHomeTablePane.class).getOriginalBeans()));
		assertTrue(heldBy("msmith").contains("CRM_Sales"), "fulfilled: msmith holds the role she was given");
		// The users section's entry for the beneficiary also gains the role. The roles value is
		// checked through its text form, so its JSON shape does not matter.
		assertTrue(Store.get().entry("users", "msmith").get("roles").toString().contains("CRM_Sales"), "and her sign-in gives it");

		// and a new request for her shows the activity the role brings
		closeDialogs();
		menuBar().selectItem("EndUser@USER_ACCESS_REQUEST/GEN/ACCESS_REQUEST_OTHERS");
		// A new request for others is started, so that the roles step shows the activities the
		// beneficiary holds after fulfilment.
		UserPane candidates = _get(_get(UserWizardPane.class), UserPane.class);
		candidates.setSelectedBeans(rows(candidates, "msmith"));
		_click(_get(_get(WizardPane.class), Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		// The new activity appears beside the two held before. taskNames sorts the names, so the
		// pane's row order does not matter.
		assertEquals(List.of("Create purchase order", "Maintain vendors", "Pay vendors"), taskNames(_get(_get(UserRoleTreeWizardPane.class), TaskSearchPane.class)));
	}

	/** The names of the roles the identity data links to the user, as /pmc lists them. */
	static List<Object> heldBy(String code) throws Exception {
		// Makes three passes over the Store: find the user's id by code, collect the target ids of
		// User-to-Entitlement links from that id, then map those ids to role names. If no user has
		// the code, user stays null and the equals call in the second pass throws, so callers pass
		// a seeded code.
		Long user = null;
		for (Object o : Store.get().all(com.jaldefen.profilemanager.common.bean.UserBean.class))
			if (code.equals(((com.jaldefen.profilemanager.common.bean.UserBean) o).getCode()))
				user = ((com.jaldefen.profilemanager.common.bean.UserBean) o).getId();
		List<Object> ids = new ArrayList<Object>();
		// Link is a stub type whose fields are read by reflection. A link from the same id to
		// anything other than an Entitlement is skipped.
		for (Object l : Store.get().all(stubs.console.PmcServices.Link.class))
			if ("User".equals(field(l.getClass(), "from").get(l)) && user.equals(field(l.getClass(), "fromId").get(l)) && "Entitlement".equals(field(l.getClass(), "to").get(l)))
				ids.add(field(l.getClass(), "toId").get(l));
		List<Object> names = new ArrayList<Object>();
		// Names come out in the Store's order of entitlements, so callers check membership, not
		// order.
		for (Object role : Store.get().all(com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean.class))
			if (ids.contains(((com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean) role).getId()))
				names.add(((com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean) role).getName());
		return names;
	}

	/**
	 * Q3: jdoe delegates a role to two other users; Generate with no role chosen sends
	 * nothing, and a role given a start date makes one delegation request for each delegate.
	 */
	@Test
	void delegateMyRoles() throws Exception {
		closeDialogs();
		// Delegation belongs to the Others side, so the side is switched before the menu item is
		// selected.
		_click(_get(Button.class, s -> s.withPredicate(b -> "EVENT_SWITCH_PROFILE".equals(b.getActionCommand()))));
		closeDialogs();
		menuBar().selectItem("EndUser@DELEGATION_CHANGE/GEN/DELEGATION");
		DelegateeWizardPane delegates = _get(DelegateeWizardPane.class);
		// The delegates step may hold more than one user pane. The one picked is the pane whose
		// rows include msmith.
		UserPane candidates = _get(delegates, UserPane.class, s -> s.withPredicate(p -> codes(p.getOriginalBeans()).contains("msmith")));
		BeanList<AbstractBean> chosen = new BeanList<AbstractBean>();
		for (Object row : candidates.getOriginalBeans())
			if (List.of("msmith", "lrossi").contains(((AbstractBean) row).getAttribute("code")))
				chosen.add((AbstractBean) row);
		candidates.setSelectedBeans(chosen);
		WizardPane wizard = _get(WizardPane.class);
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));

		UserRoleDelegationThirdWizardPane roles = _get(UserRoleDelegationThirdWizardPane.class);
		// The roles step lists only the delegator, because only one's own roles can be delegated.
		assertEquals(List.of("jdoe"), codes(roles.getUserPane().getOriginalBeans()), "jdoe delegates his own roles");
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		// Generate with an empty cart stores no request at all.
		assertEquals(List.of(), newRequests(), "no role chosen: nothing is sent");

		DelegationEntitlementUserPane toAdd = roles.getEntitlementUserPaneToAdd();
		toAdd.refresh();
		AbstractBean role = (AbstractBean) toAdd.getOriginalBeans().get(0);
		// RendererMultiClickEvent has a non-public constructor taking the grid, row, column,
		// widget id and mouse details. Building it by reflection lets the test send a renderer
		// click to the pane's private actionListener without a browser.
		Constructor<MultiClickableRenderer.RendererMultiClickEvent> click = MultiClickableRenderer.RendererMultiClickEvent.class
				.getDeclaredConstructor(Grid.class, int.class, int.class, String.class, MouseEventDetails.class);
		click.setAccessible(true);
		Field add = DelegationEntitlementUserPane.class.getDeclaredField("actionListener");
		add.setAccessible(true);
		((MultiClickableRenderer.RendererMultiClickListener) add.get(toAdd)).click(click.newInstance(toAdd.getTableData(), 0, 0, "EVENT_ADD", new MouseEventDetails()));
		// Adding a delegated role asks for its period in a date window. The start is now and the
		// end thirty days on.
		DatePane dates = _get(DatePane.class);
		dates.getStartDateField().setDate(new Date());
		// 30L keeps the product in long arithmetic: 30*24*3600*1000 is 2,592,000,000 ms, above the
		// int limit of 2,147,483,647. An int product would wrap to a negative number and give an
		// end date in the past.
		dates.getEndDateField().setDate(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
		// This OK is a plain Vaadin button captioned OK, found inside the date pane's window, not
		// the toolkit Button used elsewhere.
		_click(_get(dates.findAncestor(Window.class), com.vaadin.ui.Button.class, s -> s.withCaption("OK")));
		// With a role and its dates chosen, Generate stores one request for each delegate.
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));

		List<Object> delegated = new ArrayList<Object>();
		for (SwimRequestBean request : newRequests()) {
			delegated.add(request.getBeneficiary_userid());
			assertEquals("jdoe", request.getApplicant_userid());
			assertEquals(role.getAttribute("name"), request.getMainEntitlement().getName());
			assertEquals(RequestType.DELEGATION_CHANGE.getCode(), request.getReqtype());
		}
		// The beneficiaries must be exactly the two delegates in this order. A third request or a
		// missing one fails the check.
		assertEquals(List.of("msmith", "lrossi"), delegated);

		// the delegations are fulfilled
		closeDialogs();
		menuBar().selectItem("EndUser@DELEGATION_CHANGE/EXE/DELEGATION");
		// Each new request is fulfilled straight from the delegation EXE list, with no approval in
		// between.
		for (SwimRequestBean request : newRequests())
			decide(request.getId(), "EVENT_EXECUTE");
		// newRequests is read again, so the statuses come from the Store after fulfilment.
		for (SwimRequestBean request : newRequests())
			assertEquals(RequestStatus.COMPLETED.getCode(), request.getReqstatus());

		// the delegations are complete: msmith's delegated roles show the role, and its request's details list it
		closeDialogs();
		menuBar().selectItem("EndUser@DELEGATION_CHANGE/GEN/DELEGATION");
		// Starting the delegation wizard again for msmith shows, in its change pane, the roles
		// already delegated to her.
		candidates = _get(_get(DelegateeWizardPane.class), UserPane.class, s -> s.withPredicate(p -> codes(p.getOriginalBeans()).contains("msmith")));
		candidates.setSelectedBeans(rows(candidates, "msmith"));
		_click(_get(_get(WizardPane.class), Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		com.norterix.provisioning.component.entitlement.EntitlementUserPane toChange = _get(UserRoleDelegationThirdWizardPane.class).getEntitlementUserPaneToChange();
		toChange.refresh();
		// Exactly one role is listed for her: the one delegated above.
		assertEquals(List.of(role.getAttribute("name")), names(toChange.getOriginalBeans()), "the role jdoe delegated to msmith");

		closeDialogs();
		// Back on the Self side, My requests lists the delegation request, because the delegator
		// is its applicant.
		_click(_get(Button.class, s -> s.withPredicate(b -> "EVENT_SWITCH_PROFILE".equals(b.getActionCommand()))));
		closeDialogs();
		menuBar().selectItem("EndUser@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		ViewRequestTablePane list = _get(ViewRequestTablePane.class);
		Field inspect = ViewRequestTablePane.class.getDeclaredField("actionListener");
		inspect.setAccessible(true);
		((MultiClickableRenderer.RendererMultiClickListener) inspect.get(list)).click(click.newInstance(list.getTableData(),
				ids(list.getOriginalBeans()).indexOf(newRequests().get(0).getId()), 0, "EVENT_INSPECT", new MouseEventDetails()));
		com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane details = _get(com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane.class);
		assertEquals(List.of(role.getAttribute("name")), names(details.getOriginalBeans()), "the delegation request's details list its role");
	}

	/**
	 * Q1 for another user: the activity asks for the business-activity step; jdoe picks msmith (Next
	 * with nobody chosen stays on the users step), the roles step shows msmith's business activities,
	 * and adding a role shows the activity it brings; the request is stored pending for msmith.
	 */
	@Test
	void requestAccessForAnotherUserWithBusinessActivities() throws Exception {
		closeDialogs();
		_click(_get(Button.class, s -> s.withPredicate(b -> "EVENT_SWITCH_PROFILE".equals(b.getActionCommand()))));
		closeDialogs();
		menuBar().selectItem("EndUser@USER_ACCESS_REQUEST/GEN/ACCESS_REQUEST_OTHERS");
		WizardPane wizard = _get(WizardPane.class);
		UserWizardPane users = _get(UserWizardPane.class);
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		assertTrue(users.isAttached(), "nobody chosen: the users step stays on screen");
		UserPane candidates = _get(users, UserPane.class);
		BeanList<AbstractBean> chosen = new BeanList<AbstractBean>();
		for (Object row : candidates.getOriginalBeans())
			if ("msmith".equals(((AbstractBean) row).getAttribute("code")))
				chosen.add((AbstractBean) row);
		candidates.setSelectedBeans(chosen);
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		UserRoleTreeWizardPane roles = _get(UserRoleTreeWizardPane.class);
		TaskSearchPane activities = _get(roles, TaskSearchPane.class);
		assertEquals(List.of("Maintain vendors", "Pay vendors"), taskNames(activities), "msmith's business activities");

		EntitlementUserTreeTablePaneADD business = roles.getEntitlementUserPaneToAddBR();
		business.refresh();
		Button add = new Button();
		for (Object row : business.getAllBeans())
			if ("CRM_Sales".equals(((AbstractBean) row).getAttribute("name")))
				add.set("SwimEntitlementBean", row);
		Field listener = EntitlementUserTreeTablePaneADD.class.getDeclaredField("mainActionProcessor");
		listener.setAccessible(true);
		((ActionListener) listener.get(business)).actionPerformed(new ActionListener.ActionEvent(add, "EVENT_ADD"));
		assertEquals(List.of("Create purchase order", "Maintain vendors", "Pay vendors"), taskNames(activities), "the role to add brings its activity");

		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		SwimRequestBean request = newRequests().get(0);
		assertEquals("msmith", request.getBeneficiary_userid());
		assertEquals("jdoe", request.getApplicant_userid());
		assertEquals("CRM_Sales", request.getMainEntitlement().getName());
		assertEquals(RequestStatus.AUTHORIZABLE.getCode(), request.getReqstatus(), "awaiting the manager's approval");
	}

	/** Request access for others: the Risk icon of a user whose roles raise no risk (pbrown) says so in its window. */
	@Test
	void riskWindowOfAUserWithoutRisk() throws Exception {
		closeDialogs();
		_click(_get(Button.class, s -> s.withPredicate(b -> "EVENT_SWITCH_PROFILE".equals(b.getActionCommand()))));
		closeDialogs();
		menuBar().selectItem("EndUser@USER_ACCESS_REQUEST/GEN/ACCESS_REQUEST_OTHERS");
		WizardPane wizard = _get(WizardPane.class);
		UserPane candidates = _get(_get(UserWizardPane.class), UserPane.class);
		candidates.setSelectedBeans(rows(candidates, "pbrown"));
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		// _clickRenderer clicks the NEW_SODMAX widget of row 0 in the roles step's user pane,
		// which after NEXT shows the chosen user.
		GridKt._clickRenderer(_get(UserRoleTreeWizardPane.class).getUserPane().getTableData(), 0, "NEW_SODMAX");
		// The risk window is found by its caption, and get() fails the test if it did not open.
		Window risk = UI.getCurrent().getWindows().stream().filter(w -> "Risk violations of the user".equals(w.getCaption())).findFirst().get();
		// _get fails unless exactly one label in the risk window shows this text.
		_get(risk, Label.class, s -> s.withValue("The request leaves no risk."));
	}

	/** Request access for others: a user's row refreshed with the user's updated bean (its new risk) shows that bean. */
	@Test
	@SuppressWarnings("unchecked")
	void aUsersRowRefreshedWithTheUpdatedBeanShowsIt() {
		closeDialogs();
		_click(_get(Button.class, s -> s.withPredicate(b -> "EVENT_SWITCH_PROFILE".equals(b.getActionCommand()))));
		closeDialogs();
		menuBar().selectItem("EndUser@USER_ACCESS_REQUEST/GEN/ACCESS_REQUEST_OTHERS");
		UserPane candidates = _get(_get(UserWizardPane.class), UserPane.class);
		com.norterix.ap.common.bean.SwimUserBean updated = new com.norterix.ap.common.bean.SwimUserBean();
		// The updated bean carries only the row's id and the new risk flag, so refreshRow has to
		// match the row by its id.
		updated.setId((Long) rows(candidates, "msmith").get(0).getAttribute("id"));
		updated.setNewIncompHigh(true);
		candidates.refreshRow(updated);
		Grid<Object> table = (Grid<Object>) (Grid<?>) candidates.getTableData();
		// Uses identity (==), not equals: the grid must now hold this very bean object, not an
		// equal copy.
		assertTrue(java.util.stream.IntStream.range(0, GridKt._size(table)).anyMatch(i -> GridKt._get(table, i) == updated));
	}

	/**
	 * Q1 for another user: a business role's name among the roles to add opens its details (Sales
	 * Director's, whose holders' tab starts on the root of the org unit tree) with no error.
	 */
	@Test
	void roleDetailsFromTheRolesToAddForAnotherUser() throws Exception {
		// businessRolesToAddFor walks to the roles step for the given user and returns the
		// business-role add pane with its rows loaded.
		EntitlementUserTreeTablePaneADD business = businessRolesToAddFor("msmith");
		// A bare Button carries the row under the SwimEntitlementBean key, and the listener reads
		// which role the action is for from that key. If no row had the name, the button would
		// carry nothing.
		Button name = new Button();
		for (Object row : business.getAllBeans())
			if ("Sales_Director".equals(((AbstractBean) row).getAttribute("name")))
				name.set("SwimEntitlementBean", row);
		((ActionListener) field(EntitlementUserTreeTablePaneADD.class, "mainActionProcessor").get(business)).actionPerformed(new ActionListener.ActionEvent(name, "EVENT_INFO"));
		assertTrue(_get(EntitlementDetailCompletePane.class).isAttached());
		assertEquals(1, UI.getCurrent().getWindows().size(), "the details alone, no error: " + UI.getCurrent().getWindows());
	}

	/** Request access for others: the roles to add searched with no type chosen list the roles, with no error. */
	@Test
	void rolesToAddSearchedWithNoTypeChosen() throws Exception {
		EntitlementUserTreeTablePaneADD business = businessRolesToAddFor("msmith");
		((com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField<?>) field(com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePane.class, "sfType").get(business)).setSelectedItem(null);
		// With the type filter set to null, refresh must still load the roles instead of failing.
		business.refresh();
		assertTrue(names(business.getAllBeans()).contains("Sales_Director"));
	}

	/**
	 * Q1 for another user: a role's details from the roles to add list what the role holds, as the
	 * governance core has it: Sales Director's structure its two roles, and no users, org units or
	 * dependencies; CRM_Reports its holder jdoe.
	 */
	@Test
	void roleDetailsListTheRolesOwn() throws Exception {
		EntitlementUserTreeTablePaneADD business = businessRolesToAddFor("pbrown");

		// roleDetails opens the named role's details and returns their tab sheet. The captions
		// show which kinds of linked data the role has.
		TabSheet tabs = roleDetails(business, "Sales_Director");
		assertEquals(List.of("Details", "Structure"), captions(tabs));
		TreeTable<AbstractBean> structure = _get(tabs, EntitlementTreeTablePane.class).getTree();
		// The first root is the role itself, and expanding it makes its children, the roles it
		// contains, available.
		AbstractBean role = structure.rootItemIds().get(0);
		structure.expandNode(role);
		List<Object> children = new ArrayList<Object>();
		// The first column's cell for the role is turned into text first, then each child's cell
		// in turn. text joins the labels inside a layout.
		List<String> roleCells = new ArrayList<String>(List.of(text(structure.getColumns().get(0).getValueProvider().apply(role))));
		for (AbstractBean child : structure.getChildren(role)) {
			// Each child is a tree wrapper, and getItem gives the bean whose name is checked.
			children.add(((TreeTable<?>.Wrapper) child).getItem());
			roleCells.add(text(structure.getColumns().get(0).getValueProvider().apply(child)));
		}
		assertEquals(List.of("Sales_Manager", "Sales_Analyst"), names(children));
		// The cells show display names with spaces, while the beans hold the underscored names.
		assertEquals(List.of("Sales Director", "Sales Manager", "Sales Analyst"), roleCells);
		closeDialogs();
		// CRM_Reports has a holder, so a third tab, Users, appears and lists that one holder.
		tabs = roleDetails(business, "CRM_Reports");
		assertEquals(List.of("Details", "Structure", "Users"), captions(tabs));
		assertEquals(List.of("jdoe"), codes(_get(tabs, UtentePane.class).getAllBeans()));
	}

	/**
	 * Q1 for another user: Sales Director's details, Structure, Rights list the rights of the roles under it, as the
	 * governance core has them: Sales Manager's Region and Discount limit, Sales Analyst's Report scope.
	 */
	@Test
	void roleDetailsListTheRolesRights() throws Exception {
		EntitlementUserTreeTablePaneADD business = businessRolesToAddFor("pbrown");
		// The rights tree's root is the role. Its children are the roles under it, and their
		// children are the rights; both are unwrapped by item before their names are read.
		TreeTable<AbstractBean> rights = _get(roleDetails(business, "Sales_Director"), EntitlementRightTreeTablePane.class).getTree();
		List<String> held = new ArrayList<String>();
		for (AbstractBean role : rights.getChildren(rights.rootItemIds().get(0)))
			held.add(item(role).getAttribute("name") + ": " + names(rights.getChildren(role).stream().map(AccessRequestsTest::item).toList()));
		// The lines are sorted in natural order, because the order in which the roles come out of
		// the tree is not fixed.
		held.sort(null);
		assertEquals(List.of("Sales_Analyst: [Report scope]", "Sales_Manager: [Region, Discount limit]"), held);
	}

	/**
	 * Q1 for another user: the Summary of a request for Sales Director gives Sales Manager's required Region a value
	 * (its Value cell's button, the values' window, OK), and Generate stores the request with it.
	 */
	@Test
	void requestARoleGivingItsRequiredRightAValue() throws Exception {
		// salesDirectorsRightValues opens the values window of the named right from the Summary.
		com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane values = salesDirectorsRightValues("Region");
		((com.jaldefen.profilemanager.common.bean.PropertyBean) values.getAllBeans().get(0)).setValue("Nordics");
		_click(_get(values.findAncestor(Window.class), Button.class, s -> s.withPredicate(b -> com.ibm.igi.toolkit.web.messages.vaadin.MD2.COMMAND_OK.equals(b.getActionCommand()))));
		_click(_get(_get(WizardPane.class), Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		assertEquals(1, newRequests().size(), "generated: " + UI.getCurrent().getWindows());
		List<Object> given = new ArrayList<Object>();
		// The first role to add keeps its rights grouped in a map. Every right of every group is
		// flattened to its name and its values, so Region holding one value gives Region
		// [Nordics].
		newRequests().get(0).getRolesToAdd().get(0).getServiceattributeMap().values().forEach(rights -> rights.forEach(r -> given.add(r.getName() + " " + r.getValues())));
		assertTrue(given.contains("Region [Nordics]"), given.toString());
	}

	/**
	 * Q1 for another user: the Summary of a request for Sales Director, Discount limit's values window lists the value
	 * Sales Director holds for that right in the governance core (12), not what another role holds (Sales Manager's 30).
	 */
	@Test
	void requestARolesRightListsTheValuesTheRoleHolds() throws Exception {
		// Each pair is an entitlement id and the value it holds for service attribute 10922. Only
		// the pair for 10201, with 12, may show in the window.
		for (Object[] held : new Object[][] { { 11L, "30" }, { 10201L, "12" } }) {
			com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean value = new com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean();
			value.setEntitlement_id((Long) held[0]);
			value.setServiceAttribute_id(10922L);
			value.setValue((String) held[1]);
			value.setValueType(0);
			Store.get().add(value);
		}
		List<Object> listed = new ArrayList<Object>();
		// The values window is opened after both values are stored, so it reads them.
		salesDirectorsRightValues("Discount limit").getAllBeans().forEach(v -> listed.add(((AbstractBean) v).getAttribute("value")));
		assertEquals(List.of("12"), listed);
	}

	/**
	 * Q1 for a user who holds an account on the roles' application (lrossi): once the Summary's rows are drawn (a right's
	 * Value cell sets the account on its role), each role still expands, and Generate says the request was generated.
	 */
	@Test
	void requestForAUserWithAnAccount() throws Exception {
		// salesDirectorsSummary adds Sales_Director for the user, presses NEXT and returns the
		// Summary tree.
		TreeTable<AbstractBean> summary = salesDirectorsSummary("lrossi");
		AbstractBean director = summary.rootItemIds().get(0);
		Grid.Column<AbstractBean, ?> value = summary.getColumns().stream().filter(c -> "Value".equals(c.getCaption())).findFirst().get();
		// Calling the Value column's provider draws each right's cell as the grid would. The cells
		// are drawn before any expansion, because that order is the one under test.
		for (AbstractBean role : summary.getChildren(director))
			for (AbstractBean right : summary.getChildren(role))
				value.getValueProvider().apply(right);
		// expand is called first with the root alone, then with the collection of its children.
		summary.expand(director);
		summary.expand(summary.getChildren(director));
		_click(_get(_get(WizardPane.class), Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		assertEquals(1, newRequests().size());
		// Success shows as a label with this text somewhere in the UI. The failure message lists
		// the open windows.
		assertTrue(_find(Label.class).stream().anyMatch(l -> "The request has been generated.".equals(l.getValue())), "confirmed: " + UI.getCurrent().getWindows());
	}

	/**
	 * Q7 for a user who holds an account (lrossi): the Sales Director of her request, from My requests, shows its
	 * Structure tab, as it does for a user who holds none.
	 */
	@Test
	void requestDetailsOfAUserWithAnAccountShowTheRolesStructure() throws Exception {
		TreeTable<AbstractBean> summary = salesDirectorsSummary("lrossi");
		Grid.Column<AbstractBean, ?> value = summary.getColumns().stream().filter(c -> "Value".equals(c.getCaption())).findFirst().get();
		for (AbstractBean role : summary.getChildren(summary.rootItemIds().get(0)))
			summary.getChildren(role).forEach(right -> value.getValueProvider().apply(right));
		_click(_get(_get(WizardPane.class), Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		closeDialogs();
		menuBar().selectItem("EndUser@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		ViewRequestTablePane list = _get(ViewRequestTablePane.class);
		click(ViewRequestTablePane.class, list, list.getTableData(), ids(list.getOriginalBeans()).indexOf(newRequests().get(0).getId()), "EVENT_INSPECT");
		com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane roles = _get(com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane.class);
		click(com.norterix.provisioning.component.request.RequestDetailsEntitlementTablePane.class, roles, roles.getTableData(), 0, "EVENT_INFO");
		// Only the first two captions are checked; more tabs may follow.
		assertEquals(List.of("Details", "Structure"), captions(_get(_get(EntitlementDetailCompletePane.class), EntDetailsTabPane.class)).subList(0, 2));
	}

	/** The account step of a request gives each field of an account configuration's attributes once. */
	@Test
	void accountStepGivesEachFieldOnce() throws Exception {
		// An empty anonymous subclass of Ctrl gives the panes built directly here a controller.
		com.ibm.igi.toolkit.web.gestione.Ctrl ctrl = new com.ibm.igi.toolkit.web.gestione.Ctrl() {};
		com.norterix.ap.common.bean.ActivityInfoBean activity = ((APConsole) Console.getApp()).getSelectedActivityInfoBean();
		// The step is built outside any wizard, with empty configuration and account models and
		// the activity the console has selected.
		com.norterix.provisioning.component.account.AccountAccessRequestWizardPane step = new com.norterix.provisioning.component.account.AccountAccessRequestWizardPane("", ctrl,
				new com.norterix.provisioning.model.account.MdEntConfigRequest(), new com.norterix.provisioning.model.account.MdEntAccountRequest(), false, activity);
		com.norterix.provisioning.component.account.AARPane mail = new com.norterix.provisioning.component.account.AARPane("", ctrl, true, activity, true, false, null);
		com.norterix.ap.common.bean.EntityScopeFieldBean code = new com.norterix.ap.common.bean.EntityScopeFieldBean();
		code.setField("CODE");
		code.setRepository("Mail");
		code.setNewValue("john.doe");
		// The pane's private localFields is set to one field of repository Mail, and the pane is
		// registered under Mail. getEntityFields must then return exactly that one field.
		field(com.norterix.provisioning.component.account.AccountAccessRequestPane.class, "localFields").set(mail, new ArrayList<Object>(List.of(code)));
		step.getMapPanels().put("Mail", mail);
		assertEquals(List.of(code), step.getEntityFields());
	}

	/**
	 * Request access for others: the dependencies window of a business role added (Sales Director, which depends on Sales
	 * Manager) marks the dependency to be added with the row's button, and a second click on it takes the mark back.
	 */
	@Test
	void dependencyOfARoleToAddIsMarkedAndUnmarked() throws Exception {
		// A link from Dependency 10201 to Entitlement 11 is stored, and entitlement 11 is flagged
		// for adding, all before the roles are listed.
		stubs.console.PmcServices.Link dependency = new stubs.console.PmcServices.Link();
		field(dependency.getClass(), "from").set(dependency, "Dependency");
		field(dependency.getClass(), "fromId").set(dependency, 10201L);
		field(dependency.getClass(), "to").set(dependency, "Entitlement");
		field(dependency.getClass(), "toId").set(dependency, 11L);
		Store.get().add(dependency);
		for (Object role : Store.get().all(com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean.class))
			if (Long.valueOf(11).equals(((com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean) role).getId())) {
				((com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean) role).setDepend_AddAction(true);
				// The changed bean is written back with replace.
				Store.get().replace(role);
			}
		EntitlementUserTreeTablePaneADD business = businessRolesToAddFor("msmith");
		Button director = new Button();
		for (Object row : business.getAllBeans())
			if ("Sales_Director".equals(((AbstractBean) row).getAttribute("name")))
				director.set("SwimEntitlementBean", row);
		((ActionListener) field(EntitlementUserTreeTablePaneADD.class, "mainActionProcessor").get(business)).actionPerformed(new ActionListener.ActionEvent(director, "EVENT_ADD"));
		((ActionListener) field(EntitlementUserTreeTablePaneADD.class, "mainActionProcessor").get(business)).actionPerformed(new ActionListener.ActionEvent(director, "EVENT_DEPENDENCIES"));
		// EVENT_ADD first puts Sales_Director in the cart, and EVENT_DEPENDENCIES then opens its
		// dependency table.
		com.norterix.provisioning.component.entitlement.dependencies.DependenciesTablePane dependencies = _get(com.norterix.provisioning.component.entitlement.dependencies.DependenciesTablePane.class);
		assertEquals(List.of("Sales_Manager"), names(dependencies.getOriginalBeans()));
		// The first click on the dependency's button adds it to the cart beside the role.
		click(com.norterix.provisioning.component.entitlement.dependencies.DependenciesTablePane.class, dependencies, dependencies.getTableData(), 0, "EVENT_ADD");
		assertTrue(names(business.getEntitlementData().getToAddAsList()).containsAll(List.of("Sales_Director", "Sales_Manager")));
		Grid<Object> table = (Grid<Object>) (Grid<?>) dependencies.getTableData();
		// The action cell is the first column value that is a LabelButtonsState. Its EVENT_ADD
		// button carries the dark green style while the dependency is marked.
		Object action = table.getColumns().stream().map(c -> c.getValueProvider().apply(GridKt._get(table, 0))).filter(v -> v instanceof LabelButtonsState).findFirst().get();
		assertTrue(((LabelButtonsState) action).getButtonState("EVENT_ADD").styles.contains(com.ibm.igi.toolkit.web.resource.Styles.COLOR_GREEN_DARK_STR), "its button shows the mark");
		// A second click on the same button takes the dependency out of the cart again, leaving
		// the role alone.
		click(com.norterix.provisioning.component.entitlement.dependencies.DependenciesTablePane.class, dependencies, dependencies.getTableData(), 0, "EVENT_ADD");
		assertEquals(List.of("Sales_Director"), names(business.getEntitlementData().getToAddAsList()));
	}

	/** The rights window of a role to add (its permissions beside their rights) refreshed again lists each permission once. */
	@Test
	void rightsWindowRefreshedAgainListsEachPermissionOnce() {
		// A permission with id 11 is the only key of the role's rights map, mapped to an empty
		// rights list.
		com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean permission = new com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean();
		permission.setId(11L);
		com.norterix.ap.common.bean.SwimEntitlementBean role = new com.norterix.ap.common.bean.SwimEntitlementBean();
		// Map.of gives an immutable map, so it is copied into a mutable HashMap before being
		// handed to the role.
		role.setServiceattributeMap(new java.util.HashMap<>(java.util.Map.of(permission, new BeanList<com.jaldefen.profilemanager.common.bean.ServiceAttributeBean>())));
		com.ibm.igi.toolkit.web.component.layout.ContentPane window = new com.ibm.igi.toolkit.web.component.layout.ContentPane();
		// Building CtrlRight fills the window. The controller object itself is not kept.
		new com.norterix.provisioning.ctrl.accessrequest.CtrlRight(window, new com.norterix.provisioning.model.right.MdRight(), role);
		com.norterix.provisioning.component.right.UserPermissionPane permissions = _get(window, com.norterix.provisioning.component.right.UserPermissionPane.class);
		// refresh is called again on the pane the controller built, and the table must still show
		// one row.
		permissions.refresh();
		assertEquals(1, GridKt._size(permissions.getTableData()));
	}

	/** A role summary's table (of a role's creation or change) lists a role to add once, though it comes again after another. */
	@Test
	void roleSummaryListsARoleToAddOnce() {
		List<com.norterix.ap.common.bean.SwimEntitlementBean> toAdd = new ArrayList<com.norterix.ap.common.bean.SwimEntitlementBean>();
		// Ids 731, 732 and 731 again, all with the ADD operation. The repeat comes after another
		// role, not right next to the first.
		for (long id : new long[] { 731L, 732L, 731L }) {
			com.norterix.ap.common.bean.SwimEntitlementBean role = new com.norterix.ap.common.bean.SwimEntitlementBean();
			role.setId(id);
			role.setOperation(com.norterix.ap.backend.util.enums.EntityRequestOperation.ADD.getValue());
			toAdd.add(role);
		}
		// The summary pane is built with a null first argument and an empty controller, and init
		// is given the three beans.
		com.norterix.provisioning.component.entitlement.EntitlementMinimalTablePane summary = new com.norterix.provisioning.component.entitlement.EntitlementMinimalTablePane(null,
				new com.ibm.igi.toolkit.web.gestione.Ctrl() {}, false, true, true);
		summary.init(toAdd);
		// Three beans go in and two rows come out: the repeated 731 is shown once.
		assertEquals(2, GridKt._size(summary.getTableData()));
	}

	/** Request access for others for pbrown, Sales Director added, Next: the right's values window of the Summary (its Value cell's button). */
	static com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane salesDirectorsRightValues(String name) throws Exception {
		TreeTable<AbstractBean> summary = salesDirectorsSummary("pbrown");
		// If more than one role had a right of that name, the last one found wins. If none had it,
		// right stays null and the value provider is called with null.
		AbstractBean right = null;
		for (AbstractBean role : summary.getChildren(summary.rootItemIds().get(0)))
			for (AbstractBean r : summary.getChildren(role))
				if (name.equals(item(r).getAttribute("name")))
					right = r;
		// The Value cell is a component with a button inside. Clicking the button opens the values
		// window, which is looked up after the click.
		Object cell = summary.getColumns().stream().filter(c -> "Value".equals(c.getCaption())).findFirst().get().getValueProvider().apply(right);
		_click(_get((com.vaadin.ui.Component) cell, Button.class));
		return _get(com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane.class);
	}

	/** Request access for others for the user, Sales Director added, Next: the Summary's roles and rights. */
	static TreeTable<AbstractBean> salesDirectorsSummary(String user) throws Exception {
		// Adds Sales_Director through the pane's main processor with EVENT_ADD, then presses NEXT.
		EntitlementUserTreeTablePaneADD business = businessRolesToAddFor(user);
		Button add = new Button();
		for (Object row : business.getAllBeans())
			if ("Sales_Director".equals(((AbstractBean) row).getAttribute("name")))
				add.set("SwimEntitlementBean", row);
		((ActionListener) field(EntitlementUserTreeTablePaneADD.class, "mainActionProcessor").get(business)).actionPerformed(new ActionListener.ActionEvent(add, "EVENT_ADD"));
		_click(_get(_get(WizardPane.class), Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		// The Summary tree comes from the entitlement component's rights tree pane. That is a
		// different class from the console rights pane imported under the same simple name.
		return _get(com.norterix.provisioning.component.entitlement.EntitlementRightTreeTablePane.class).getTree();
	}

	/** Request access for others, the user ticked, Next: the business roles to add, listed. */
	static EntitlementUserTreeTablePaneADD businessRolesToAddFor(String user) {
		// Switches to Others by toggling, so it assumes the console is on the Self side, as right
		// after sign-in.
		closeDialogs();
		_click(_get(Button.class, s -> s.withPredicate(b -> "EVENT_SWITCH_PROFILE".equals(b.getActionCommand()))));
		closeDialogs();
		menuBar().selectItem("EndUser@USER_ACCESS_REQUEST/GEN/ACCESS_REQUEST_OTHERS");
		UserPane candidates = _get(_get(UserWizardPane.class), UserPane.class);
		// rows picks the user's row by code. With an unknown code nothing is selected, and NEXT
		// would stay on the users step.
		candidates.setSelectedBeans(rows(candidates, user));
		_click(_get(_get(WizardPane.class), Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		EntitlementUserTreeTablePaneADD business = _get(UserRoleTreeWizardPane.class).getEntitlementUserPaneToAddBR();
		// The rows are loaded by refresh before the pane is returned.
		business.refresh();
		return business;
	}

	/** The row's own bean, out of the tree's wrapper. */
	static AbstractBean item(AbstractBean row) {
		// Tree rows may come wrapped in TreeTable.Wrapper; beans that are not wrapped pass through
		// unchanged.
		return row instanceof TreeTable.Wrapper ? (AbstractBean) ((TreeTable<?>.Wrapper) row).getItem() : row;
	}

	/** The tabs of the details that the role's name (its info button) among the roles to add opens. */
	static TabSheet roleDetails(EntitlementUserTreeTablePaneADD business, String role) throws Exception {
		// Works like the other info clicks: the button carries the row, and the listener opens
		// that role's details.
		Button name = new Button();
		for (Object row : business.getAllBeans())
			if (role.equals(((AbstractBean) row).getAttribute("name")))
				name.set("SwimEntitlementBean", row);
		((ActionListener) field(EntitlementUserTreeTablePaneADD.class, "mainActionProcessor").get(business)).actionPerformed(new ActionListener.ActionEvent(name, "EVENT_INFO"));
		return _get(_get(EntitlementDetailCompletePane.class), EntDetailsTabPane.class);
	}

	/** The text a cell shows: its labels' texts, or its value. */
	static String text(Object cell) {
		// A container's children are walked in their iteration order and their texts joined with
		// no separator. A layout of labels A and B gives AB.
		if (cell instanceof com.vaadin.ui.HasComponents) {
			String text = "";
			for (com.vaadin.ui.Component c : (com.vaadin.ui.HasComponents) cell)
				text += text(c);
			return text;
		}
		// A Label gives its value, null gives an empty string, and anything else its toString. A
		// non-label component inside a layout therefore adds its toString text.
		return cell instanceof Label ? ((Label) cell).getValue() : cell == null ? "" : cell.toString();
	}

	/**
	 * Captions come in the sheet's component order; getTab maps each component back to its tab.
	 */
	static List<String> captions(TabSheet tabs) {
		List<String> captions = new ArrayList<String>();
		for (com.vaadin.ui.Component tab : tabs)
			captions.add(tabs.getTab(tab).getCaption());
		return captions;
	}

	/**
	 * Task names are sorted in natural order, so comparisons do not depend on the pane's row
	 * order.
	 */
	static List<Object> taskNames(TaskSearchPane pane) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : pane.getOriginalBeans())
			names.add(((AbstractBean) row).getAttribute("name"));
		names.sort(null);
		return names;
	}

	/**
	 * Q3: the administrator delegates an administrative role to two users; choosing himself as
	 * delegate is refused, and only the administrative business roles are offered.
	 */
	@Test
	void delegateAdministrativeRoles() throws Exception {
		// Signs in again as admin, whose menu item ids carry the Administrator prefix.
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@ADMIN_DELEGATION_CHANGE/GEN/ADMIN_DELEGATION");
		DelegateeWizardPane delegates = _get(DelegateeWizardPane.class);
		UserPane candidates = _get(delegates, UserPane.class, s -> s.withPredicate(p -> codes(p.getOriginalBeans()).contains("msmith")));
		WizardPane wizard = _get(WizardPane.class);
		// Choosing oneself as delegate must keep NEXT on the delegates step.
		candidates.setSelectedBeans(rows(candidates, "admin"));
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		assertTrue(delegates.isAttached(), "himself as delegate: the delegates step stays on screen");
		closeDialogs();

		// The earlier selection is cleared before the two delegates are chosen.
		candidates.clearSelection();
		candidates.setSelectedBeans(rows(candidates, "msmith", "kchan"));
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		UserRoleDelegationThirdWizardPane roles = _get(UserRoleDelegationThirdWizardPane.class);
		DelegationEntitlementUserPane toAdd = roles.getEntitlementUserPaneToAdd();
		toAdd.refresh();
		List<Object> offered = names(toAdd.getOriginalBeans());
		// CRM_UserAdmin must be offered, and CRM_Sales and CRM_Admin must not be.
		assertTrue(offered.contains("CRM_UserAdmin") && !offered.contains("CRM_Sales") && !offered.contains("CRM_Admin"), "administrative business roles alone: " + offered);
		Constructor<MultiClickableRenderer.RendererMultiClickEvent> click = MultiClickableRenderer.RendererMultiClickEvent.class
				.getDeclaredConstructor(Grid.class, int.class, int.class, String.class, MouseEventDetails.class);
		click.setAccessible(true);
		Field add = DelegationEntitlementUserPane.class.getDeclaredField("actionListener");
		add.setAccessible(true);
		((MultiClickableRenderer.RendererMultiClickListener) add.get(toAdd)).click(click.newInstance(toAdd.getTableData(), offered.indexOf("CRM_UserAdmin"), 0, "EVENT_ADD", new MouseEventDetails()));
		// The click above used the position of CRM_UserAdmin in the offered names as its row, so
		// the date window now is for that role.
		DatePane dates = _get(DatePane.class);
		dates.getStartDateField().setDate(new Date());
		// 7L keeps the product in long arithmetic, as above. Seven days is 604,800,000 ms.
		dates.getEndDateField().setDate(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
		_click(_get(dates.findAncestor(Window.class), com.vaadin.ui.Button.class, s -> s.withCaption("OK")));
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));

		List<Object> delegated = new ArrayList<Object>();
		for (SwimRequestBean request : newRequests()) {
			delegated.add(request.getBeneficiary_userid());
			assertEquals("admin", request.getApplicant_userid());
			assertEquals("CRM_UserAdmin", request.getMainEntitlement().getName());
			assertEquals(RequestType.ADMIN_DELEGATION_CHANGE.getCode(), request.getReqtype());
		}
		assertEquals(List.of("msmith", "kchan"), delegated);
	}

	/**
	 * Q4: the administrator asks for a new user; Generate with a mandatory field left empty sends
	 * nothing, and the filled form is stored as a user creation awaiting approval with its data.
	 */
	@Test
	void createUser() throws Exception {
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@USER_MANAGEMENT/GEN/USER_CREATE");
		UserCreationATWizardPane form = _get(UserCreationATWizardPane.class);
		// The form keeps its inputs in a private map, hm, keyed by field name. The test fills
		// fields through that map.
		Field inputs = UserCreationATWizardPane.class.getDeclaredField("hm");
		inputs.setAccessible(true);
		@SuppressWarnings("unchecked")
		java.util.Map<String, com.vaadin.ui.Component> byField = (java.util.Map<String, com.vaadin.ui.Component>) inputs.get(form);
		((com.vaadin.ui.AbstractTextField) byField.get("CODE")).setValue("tgreen");
		((com.vaadin.ui.AbstractTextField) byField.get("NAME")).setValue("Tom");
		WizardPane wizard = _get(WizardPane.class);
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		// With SURNAME left empty, Generate stores nothing, even though CODE and NAME are filled.
		assertEquals(List.of(), newRequests(), "the surname is missing: nothing is sent");
		closeDialogs();

		((com.vaadin.ui.AbstractTextField) byField.get("SURNAME")).setValue("Green");
		// Once the surname is filled in, the same Generate button stores the request.
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		SwimRequestBean request = newRequests().get(0);
		assertEquals(RequestType.USER_CREATE.getCode(), request.getReqtype());
		assertEquals(RequestStatus.AUTHORIZABLE.getCode(), request.getReqstatus());
		assertEquals("admin", request.getApplicant_userid());
		java.util.Map<String, String> data = new java.util.HashMap<String, String>();
		for (com.norterix.ap.common.bean.EntityScopeFieldBean field : request.getEntityFields())
			data.put(field.getField(), field.getNewValue());
		assertEquals("tgreen", data.get("CODE"));
		assertEquals("Green", data.get("SURNAME"));

		// approved and created, the new user is one of those to update
		closeDialogs();
		// The request is approved on AUTH and then fulfilled on EXE, after which the user appears
		// in the update list.
		menuBar().selectItem("Administrator@USER_MANAGEMENT/AUTH/USER_CREATE");
		decide(request.getId(), "EVENT_APPROVE");
		closeDialogs();
		menuBar().selectItem("Administrator@USER_MANAGEMENT/EXE/USER_CREATE");
		decide(request.getId(), "EVENT_EXECUTE");
		closeDialogs();
		menuBar().selectItem("Administrator@USER_MANAGEMENT/GEN/USER_UPDATE");
		List<Object> listed = new ArrayList<Object>();
		for (Object row : _get(UserExtDataTable.class).getOriginalBeans())
			listed.add(((UsrErcBean) row).getPmCode() + " " + ((UsrErcBean) row).getAttribute("surname"));
		assertTrue(listed.contains("tgreen Green"), listed.toString());
	}

	/**
	 * Q4: the administrator picks msmith's record (Next with none picked stays), the form shows her
	 * data, and the changed e-mail is stored as a user update awaiting approval for her.
	 */
	@Test
	void updateUser() throws Exception {
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@USER_MANAGEMENT/GEN/USER_UPDATE");
		WizardPane wizard = _get(WizardPane.class);
		UserExtDataTable records = _get(UserExtDataTable.class);
		com.vaadin.ui.Grid<?> grid = _get(records, com.vaadin.ui.Grid.class);
		List<String> headers = new ArrayList<String>();
		// Header texts are read from the grid's default header row.
		for (com.vaadin.ui.Grid.Column<?, ?> c : grid.getColumns())
			headers.add(grid.getDefaultHeaderRow().getCell(c).getText());
		assertTrue(headers.contains("Organisation unit"), headers.toString());
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		assertTrue(records.isAttached(), "no record picked: the records step stays on screen");
		closeDialogs();
		BeanList<AbstractBean> chosen = new BeanList<AbstractBean>();
		for (Object row : records.getOriginalBeans())
			if ("msmith".equals(((UsrErcBean) row).getPmCode()))
				chosen.add((AbstractBean) row);
		records.setSelectedBeans(chosen);
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		// The hm lookup below is made on UserCreationATWizardPane, and Field.get only accepts an
		// instance of the declaring class, so the update form must be one.
		UserUpdateWizardPane form = _get(UserUpdateWizardPane.class);
		@SuppressWarnings("unchecked")
		java.util.Map<String, com.vaadin.ui.Component> byField = (java.util.Map<String, com.vaadin.ui.Component>) field(UserCreationATWizardPane.class, "hm").get(form);
		// The form opens already filled with the chosen record's data.
		assertEquals("Smith", ((com.vaadin.ui.AbstractTextField) byField.get("SURNAME")).getValue());
		((com.vaadin.ui.AbstractTextField) byField.get("EMAIL")).setValue("mary.smith@example.com");
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		SwimRequestBean request = newRequests().get(0);
		assertEquals(RequestType.USER_UPDATE.getCode(), request.getReqtype());
		assertEquals("msmith", request.getBeneficiary_userid());
		java.util.Map<String, String> data = new java.util.HashMap<String, String>();
		for (com.norterix.ap.common.bean.EntityScopeFieldBean f : request.getEntityFields())
			data.put(f.getField(), f.getOldValue() + " > " + f.getNewValue());
		assertEquals("msmith@example.com > mary.smith@example.com", data.get("EMAIL"));

		// approved and made, her record gives the new e-mail
		closeDialogs();
		// The update is approved on AUTH and then fulfilled on EXE. The record list is then read
		// again.
		menuBar().selectItem("Administrator@USER_MANAGEMENT/AUTH/USER_UPDATE");
		decide(request.getId(), "EVENT_APPROVE");
		closeDialogs();
		menuBar().selectItem("Administrator@USER_MANAGEMENT/EXE/USER_UPDATE");
		decide(request.getId(), "EVENT_EXECUTE");
		closeDialogs();
		menuBar().selectItem("Administrator@USER_MANAGEMENT/GEN/USER_UPDATE");
		List<Object> listed = new ArrayList<Object>();
		for (Object row : _get(UserExtDataTable.class).getOriginalBeans())
			listed.add(((UsrErcBean) row).getPmCode() + " " + ((UsrErcBean) row).getAttribute("email"));
		assertTrue(listed.contains("msmith mary.smith@example.com"), listed.toString());
	}

	/** Q6: the role change asked for in RoleRequestsTest.modifyRole, approved, changes CRM_Sales as it asks. */
	@Test
	void approvedRoleChangeChangesTheRole() throws Exception {
		MockVaadin.tearDown();
		// A new RoleRequestsTest is created and its console opened by calling openConsole
		// directly, because JUnit's lifecycle methods do not run for an instance made by hand.
		RoleRequestsTest asked = new RoleRequestsTest();
		asked.openConsole();
		asked.modifyRole();
		closeDialogs();
		menuBar().selectItem("Administrator@ENTITLEMENT_MANAGEMENT/AUTH/ROLE_UPDATE");
		// newRequests finds the role change the other test stored, and the first new request is
		// the one decided.
		decide(newRequests().get(0).getId(), "EVENT_APPROVE");
		// Approved but not yet fulfilled, the request is PENDING.
		assertEquals(RequestStatus.PENDING.getCode(), newRequests().get(0).getReqstatus());
		closeDialogs();
		menuBar().selectItem("Administrator@ENTITLEMENT_MANAGEMENT/EXE/ROLE_UPDATE");
		decide(newRequests().get(0).getId(), "EVENT_EXECUTE");
		assertEquals(RequestStatus.COMPLETED.getCode(), newRequests().get(0).getReqstatus());
		closeDialogs();
		menuBar().selectItem("Administrator@ENTITLEMENT_MANAGEMENT/GEN/ROLE_UPDATE");
		List<Object> roles = new ArrayList<Object>();
		for (Object row : _get(_get(com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifyTableWizardPane.class), com.norterix.provisioning.component.entitlement.update.EntitlementModifyTablePane.class).getAllBeans())
			roles.add(((AbstractBean) row).getAttribute("name") + ": " + ((AbstractBean) row).getAttribute("description"));
		// Each row is written as its name, a colon and its description.
		assertTrue(roles.contains("CRM_Sales: Works the sales pipeline and the quotes"), roles.toString());
	}

	/** Q6: the role asked for in RoleRequestsTest.createRole, approved, is a role with the analysis' permissions. */
	@Test
	void approvedRoleCreationStoresTheRole() throws Exception {
		MockVaadin.tearDown();
		RoleRequestsTest asked = new RoleRequestsTest();
		asked.openConsole();
		asked.createRole();
		List<Object> asks = new ArrayList<Object>();
		// getNameI18n gives each permission's shown name.
		for (com.norterix.ap.common.bean.SwimEntitlementBean permission : newRequests().get(0).getRolesToAdd())
			asks.add(permission.getNameI18n());
		// The other test's sorted helper is used, so the order of the permissions does not matter.
		assertEquals(List.of("Mailbox", "Post journal", "View ledger"), RoleRequestsTest.sorted(asks), "the permissions asked for, by name");
		closeDialogs();
		menuBar().selectItem("Administrator@ENTITLEMENT_MANAGEMENT/AUTH/ROLE_CREATE");
		NavigationTable<?> approvable = _get(RequestHomeTablePane.class).getTableData();
		// Column 8 of the first formatted row must read Unassigned.
		assertEquals("Unassigned", com.github.mvysny.kaributesting.v8.GridKt._getFormattedRow(approvable, 0).get(8), "the list shows the request with its process's priority");
		decide(newRequests().get(0).getId(), "EVENT_APPROVE");
		closeDialogs();
		menuBar().selectItem("Administrator@ENTITLEMENT_MANAGEMENT/EXE/ROLE_CREATE");
		decide(newRequests().get(0).getId(), "EVENT_EXECUTE");
		closeDialogs();
		menuBar().selectItem("Administrator@ENTITLEMENT_MANAGEMENT/GEN/ROLE_UPDATE");
		Object role = null;
		for (Object row : _get(_get(com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifyTableWizardPane.class), com.norterix.provisioning.component.entitlement.update.EntitlementModifyTablePane.class).getAllBeans())
			if ("Ledger keepers".equals(((AbstractBean) row).getAttribute("name")))
				role = ((AbstractBean) row).getAttribute("id");
		List<Object> permissions = new ArrayList<Object>();
		// Risk-control links keep both ends as text of the form EntitlementBean#id. The new role's
		// id gives the a side to match, and the b sides are collected.
		for (Object l : Store.get().all(stubs.console.RiskControlsServices.Link.class))
			if (("EntitlementBean#" + role).equals(field(l.getClass(), "a").get(l)))
				permissions.add(field(l.getClass(), "b").get(l));
		// The three permissions linked must match the three asked for.
		assertEquals(List.of("EntitlementBean#22501", "EntitlementBean#22502", "EntitlementBean#22505"), RoleRequestsTest.sorted(permissions));
	}

	/**
	 * Q5: the administrator asks for a Mail account for msmith: Generate before a user and a
	 * configuration are chosen sends nothing; with them and the account's data the request is
	 * stored as an account creation awaiting approval for her.
	 */
	@Test
	void createAccount() throws Exception {
		// A key of the Mail password configuration is stored before sign-in. It is visible, and
		// its default value holds placeholders.
		com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean key = new com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean();
		key.setPwdCfg_id(2823L);
		key.setPwdCfg_name("Mail");
		key.setName("mailbox");
		key.setVisible(1L);
		// The expectation below shows {name} and {surname} filled from the beneficiary's data and
		// the {@...} placeholder left as it is.
		key.setDefaultValue("{name}.{surname} {@EXTERNAL_CODE}");
		Store.get().add(key);
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/GEN/ACCOUNT_CREATE");
		WizardPane wizard = _get(WizardPane.class);
		AMWizardPane form = _get(AMWizardPane.class);
		// Generate before a user or a configuration is chosen stores nothing.
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		assertEquals(List.of(), newRequests(), "no user nor configuration chosen: nothing is sent");

		// EVENT_USER opens the Users window, and the chosen row is confirmed with that window's
		// OK.
		_click(_get(form, Button.class, s -> s.withPredicate(b -> "EVENT_USER".equals(b.getActionCommand()))));
		Window users = _get(Window.class, s -> s.withCaption("Users"));
		UserPane candidates = _get(users, UserPane.class);
		candidates.setSelectedBeans(rows(candidates, "msmith"));
		_click(_get(users, com.vaadin.ui.Button.class, s -> s.withCaption("OK")));
		@SuppressWarnings("unchecked")
		com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField<Object> configurations = (com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField<Object>) field(AccountManagementWizardPane.class, "selectAccount").get(form);
		// Items that are not beans are skipped, and the configuration named Mail is selected.
		for (Object configuration : configurations.getItems())
			if (configuration instanceof AbstractBean && "Mail".equals(((AbstractBean) configuration).getAttribute("name")))
				configurations.setSelectedItem(configuration);
		@SuppressWarnings("unchecked")
		java.util.Map<String, com.vaadin.ui.Component> byField = (java.util.Map<String, com.vaadin.ui.Component>) field(AccountManagementWizardPane.class, "hm").get(form);
		// Inputs are matched by upper-case suffix: every text field whose key ends in CODE gets
		// the account code, and every checkbox ending in IS_DEFAULT is ticked.
		for (java.util.Map.Entry<String, com.vaadin.ui.Component> input : byField.entrySet())
			if (input.getKey().toUpperCase().endsWith("CODE") && input.getValue() instanceof com.vaadin.ui.AbstractTextField)
				((com.vaadin.ui.AbstractTextField) input.getValue()).setValue("msmith.mail");
			else if (input.getKey().toUpperCase().endsWith("IS_DEFAULT") && input.getValue() instanceof com.vaadin.ui.CheckBox)
				((com.vaadin.ui.CheckBox) input.getValue()).setValue(true);
		// Every password field in the form gets the same value, so a password and its confirmation
		// match.
		for (com.vaadin.ui.PasswordField pwd : com.github.mvysny.kaributesting.v8.LocatorJ._find(form, com.vaadin.ui.PasswordField.class))
			pwd.setValue("Mail.2026x");
		// Windows are closed before Generate, so the button lookup acts on the wizard alone.
		closeDialogs();
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		SwimRequestBean request = newRequests().get(0);
		assertEquals(RequestType.ACCOUNT_CREATE.getCode(), request.getReqtype());
		assertEquals(RequestStatus.AUTHORIZABLE.getCode(), request.getReqstatus());
		assertEquals("msmith", request.getBeneficiary_userid());
		List<Object> mailbox = new ArrayList<Object>();
		for (com.norterix.ap.common.bean.EntityScopeFieldBean f : request.getEntityFields())
			if (f.getField().endsWith("mailbox"))
				mailbox.add(f.getDefaultValue());
		assertEquals(List.of("Mary.Smith {@EXTERNAL_CODE}"), mailbox, "her key's default value holds her name and surname");

		// approved (its details open on the account asked for) and fulfilled, the request gives msmith the account
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/AUTH/ACCOUNT_CREATE");
		// Approval moves the request to PENDING, and fulfilment then completes it.
		decide(request.getId(), "EVENT_APPROVE");
		assertEquals(RequestStatus.PENDING.getCode(), request(request.getId()).getReqstatus());
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/EXE/ACCOUNT_CREATE");
		decide(request.getId(), "EVENT_EXECUTE");
		assertEquals(RequestStatus.COMPLETED.getCode(), request(request.getId()).getReqstatus());
		List<Object> accounts = new ArrayList<Object>();
		for (Object o : Store.get().all(AccountBean.class))
			if ("msmith".equals(((AccountBean) o).getPerson_code()))
				accounts.add(((AccountBean) o).getCode() + " [" + ((AccountBean) o).getPwdcfg_name() + "] default " + ((AccountBean) o).getIsDefault());
		assertTrue(accounts.contains("msmith.mail [Mail] default 1"), accounts.toString());
	}

	/**
	 * The Users window of the account wizard: lrossi's code opens her details with no error
	 * window, each tab named (the roles and rights tabs read her own roles).
	 */
	@Test
	void userDetailsFromTheWizardsUsers() throws Exception {
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/GEN/ACCOUNT_CREATE");
		_click(_get(_get(AMWizardPane.class), Button.class, s -> s.withPredicate(b -> "EVENT_USER".equals(b.getActionCommand()))));
		UserPane candidates = _get(_get(Window.class, s -> s.withCaption("Users")), UserPane.class);
		// The main processor gets an ActionEvent that wraps a renderer click with EVENT_INFO on
		// lrossi's row, built with the same reflected constructor.
		Constructor<MultiClickableRenderer.RendererMultiClickEvent> click = MultiClickableRenderer.RendererMultiClickEvent.class
				.getDeclaredConstructor(Grid.class, int.class, int.class, String.class, MouseEventDetails.class);
		click.setAccessible(true);
		((ActionListener) field(UserPane.class, "mainActionProcessor").get(candidates)).actionPerformed(new ActionListener.ActionEvent(
				click.newInstance(candidates.getTableData(), codes(candidates.getOriginalBeans()).indexOf("lrossi"), 0, "EVENT_INFO", new MouseEventDetails()), "EVENT_INFO"));
		List<String> windows = new ArrayList<String>();
		for (Window w : UI.getCurrent().getWindows())
			windows.add(w.getCaption());
		// The details window opens above Users, and no third window opens beside them.
		assertEquals(List.of("Users", "User details"), windows);
		List<String> tabs = new ArrayList<String>();
		com.vaadin.ui.TabSheet sheet = _get(_get(Window.class, s -> s.withCaption("User details")), com.vaadin.ui.TabSheet.class);
		for (com.vaadin.ui.Component tab : sheet)
			tabs.add(sheet.getTab(tab).getCaption());
		assertEquals(List.of("Details", "Roles", "Accounts", "Rights"), tabs);
	}

	/**
	 * The Users window of the account wizard: jdoe's details show his organisation unit (the seed's
	 * Sales), with no window telling he has none.
	 */
	@Test
	void wizardsUsersDetailsShowTheirUnit() throws Exception {
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/GEN/ACCOUNT_CREATE");
		_click(_get(_get(AMWizardPane.class), Button.class, s -> s.withPredicate(b -> "EVENT_USER".equals(b.getActionCommand()))));
		UserPane candidates = _get(_get(Window.class, s -> s.withCaption("Users")), UserPane.class);
		Constructor<MultiClickableRenderer.RendererMultiClickEvent> click = MultiClickableRenderer.RendererMultiClickEvent.class
				.getDeclaredConstructor(Grid.class, int.class, int.class, String.class, MouseEventDetails.class);
		click.setAccessible(true);
		((ActionListener) field(UserPane.class, "mainActionProcessor").get(candidates)).actionPerformed(new ActionListener.ActionEvent(
				click.newInstance(candidates.getTableData(), codes(candidates.getOriginalBeans()).indexOf("jdoe"), 0, "EVENT_INFO", new MouseEventDetails()), "EVENT_INFO"));
		List<String> windows = new ArrayList<String>();
		for (Window w : UI.getCurrent().getWindows())
			windows.add(w.getCaption());
		assertEquals(List.of("Users", "User details"), windows);
		com.norterix.provisioning.component.user.detail.UserDetailPane details = _get(com.norterix.provisioning.component.user.detail.UserDetailPane.class);
		// lblOU is the detail pane's private toolkit label, and its text must be the user's unit.
		assertEquals("Sales", ((com.ibm.igi.toolkit.web.component.vaadin.extended.Label) field(details.getClass(), "lblOU").get(details)).getText());
	}

	/** The Users window of the account wizard shows each user's first name and unit as typed. */
	@Test
	void wizardsUsersShowTheirUnitInTheList() throws Exception {
		// kchan's first name is changed to one with a space and written back before the admin
		// signs in, so the list shows the stored text.
		for (Object o : Store.get().all(com.jaldefen.profilemanager.common.bean.UserBean.class))
			if ("kchan".equals(((com.jaldefen.profilemanager.common.bean.UserBean) o).getCode())) {
				((com.jaldefen.profilemanager.common.bean.UserBean) o).setName("Anna Maria");
				Store.get().replace(o);
			}
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/GEN/ACCOUNT_CREATE");
		_click(_get(_get(AMWizardPane.class), Button.class, s -> s.withPredicate(b -> "EVENT_USER".equals(b.getActionCommand()))));
		UserPane candidates = _get(_get(Window.class, s -> s.withCaption("Users")), UserPane.class);
		Grid<Object> grid = (Grid<Object>) (Grid<?>) candidates.getTableData();
		Grid.Column<Object, ?> unit = grid.getColumns().stream().filter(c -> "Organisation unit".equals(c.getCaption())).findFirst().get();
		List<Object> rows = candidates.getOriginalBeans();
		// The cells hold markup, and the check looks for the value between > and <, so the text
		// must appear whole, as typed.
		assertTrue(String.valueOf(unit.getValueProvider().apply(rows.get(codes(rows).indexOf("kchan")))).contains(">Sales Europe<"));
		Grid.Column<Object, ?> name = grid.getColumns().stream().filter(c -> "Name".equals(c.getCaption())).findFirst().get();
		assertTrue(String.valueOf(name.getValueProvider().apply(rows.get(codes(rows).indexOf("kchan")))).contains(">Anna Maria<"));
		assertTrue(String.valueOf(unit.getValueProvider().apply(rows.get(codes(rows).indexOf("rgreco")))).contains(">Finance<"));
	}

	/**
	 * The Users window of the account wizard lists the users its filter accepts: a surname finds
	 * her alone, a misspelt code none.
	 */
	@Test
	void wizardsUsersFollowTheFilter() throws Exception {
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/GEN/ACCOUNT_CREATE");
		_click(_get(_get(AMWizardPane.class), Button.class, s -> s.withPredicate(b -> "EVENT_USER".equals(b.getActionCommand()))));
		UserPane candidates = _get(_get(Window.class, s -> s.withCaption("Users")), UserPane.class);
		// The filter's text field and the main processor are private. The ricerca event runs the
		// search as the button would.
		com.ibm.igi.toolkit.web.component.vaadin.extended.TextField text = (com.ibm.igi.toolkit.web.component.vaadin.extended.TextField) field(UserPane.class, "fieldUser").get(candidates);
		ActionListener search = (ActionListener) field(UserPane.class, "mainActionProcessor").get(candidates);
		text.setText("Rossi");
		search.actionPerformed(new ActionListener.ActionEvent(candidates, "ricerca"));
		// A surname finds one user, and a code with a letter missing finds none, so the search
		// does not match loosely.
		assertEquals(List.of("lrossi"), codes(candidates.getOriginalBeans()));
		text.setText("lrosi");
		search.actionPerformed(new ActionListener.ActionEvent(candidates, "ricerca"));
		assertEquals(List.of(), codes(candidates.getOriginalBeans()));
	}

	/**
	 * Q5: the administrator asks to lock jdoe's Mail account for security: the accounts offered
	 * are his alone, OK with none chosen picks nothing, the account must be a default one, and the
	 * request carries the account with its new lock state, which fulfilment stores with the default
	 * flag asked for.
	 */
	@Test
	void updateAccount() throws Exception {
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/GEN/ACCOUNT_UPDATE");
		WizardPane wizard = _get(WizardPane.class);
		AMWizardPane form = _get(AMWizardPane.class);
		_click(_get(form, Button.class, s -> s.withPredicate(b -> "EVENT_USER".equals(b.getActionCommand()))));
		Window users = _get(Window.class, s -> s.withCaption("Users"));
		UserPane candidates = _get(users, UserPane.class);
		// The account owner is chosen in the Users window before the accounts are offered.
		candidates.setSelectedBeans(rows(candidates, "jdoe"));
		_click(_get(users, com.vaadin.ui.Button.class, s -> s.withCaption("OK")));

		_click(_get(form, Button.class, s -> s.withPredicate(b -> "EVENT_ACCOUNT_SELECT".equals(b.getActionCommand()))));
		Window accounts = _get(Window.class, s -> s.withCaption("Accounts"));
		com.ibm.igi.jaldefen.pm.console.component.utente.account.DetailsUserAccountTablePane offered = _get(accounts, com.ibm.igi.jaldefen.pm.console.component.utente.account.DetailsUserAccountTablePane.class);
		List<Object> codes = new ArrayList<Object>();
		BeanList<AbstractBean> chosen = new BeanList<AbstractBean>();
		// Every offered account must belong to the chosen user.
		for (Object row : offered.getOriginalBeans()) {
			AccountBean account = (AccountBean) row;
			assertEquals("jdoe", account.getPerson_code());
			codes.add(account.getCode());
			if ("john.doe".equals(account.getCode()))
				chosen.add(account);
		}
		assertTrue(codes.contains("john.doe"));
		// OK with nothing selected keeps the Accounts window open.
		_click(_get(accounts, com.vaadin.ui.Button.class, s -> s.withCaption("OK")));
		assertTrue(accounts.isAttached(), "no account chosen: the list stays open");
		// Only the other windows are closed; the accounts window stays open for the second OK.
		for (Window w : new ArrayList<Window>(UI.getCurrent().getWindows()))
			if (w != accounts)
				w.close();
		offered.setSelectedBeans(chosen);
		_click(_get(accounts, com.vaadin.ui.Button.class, s -> s.withCaption("OK")));
		((com.vaadin.ui.CheckBox) field(AccountManagementWizardPane.class, "checkBoxSecSuspend").get(form)).setValue(true);
		// With the security lock ticked but the account not flagged as default, Generate stores
		// nothing.
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		assertEquals(List.of(), newRequests(), "the account must stay or be made the default one: nothing is sent");
		closeDialogs();
		@SuppressWarnings("unchecked")
		java.util.Map<String, com.vaadin.ui.Component> byField = (java.util.Map<String, com.vaadin.ui.Component>) field(AccountManagementWizardPane.class, "hm").get(form);
		for (java.util.Map.Entry<String, com.vaadin.ui.Component> input : byField.entrySet())
			if (input.getKey().toUpperCase().endsWith("IS_DEFAULT") && input.getValue() instanceof com.vaadin.ui.CheckBox)
				((com.vaadin.ui.CheckBox) input.getValue()).setValue(true);
		// After every IS_DEFAULT checkbox is ticked, the same Generate stores the request.
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		SwimRequestBean request = newRequests().get(0);
		assertEquals(RequestType.ACCOUNT_UPDATE.getCode(), request.getReqtype());
		assertEquals("jdoe", request.getBeneficiary_userid());
		AccountBean locked = request.getToUpdate().get(0);
		assertEquals("john.doe", locked.getCode());
		// Locks are read by type: SECURITY is 1 and TECHNICAL is 0, so only the lock asked for is
		// set.
		assertEquals(1, locked.getBlock().getLock(com.jaldefen.profilemanager.common.enumerations.LockType.SECURITY));
		assertEquals(0, locked.getBlock().getLock(com.jaldefen.profilemanager.common.enumerations.LockType.TECHNICAL));

		// approved and fulfilled, the account keeps the lock and is jdoe's default one
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/AUTH/ACCOUNT_UPDATE");
		decide(request.getId(), "EVENT_APPROVE");
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/EXE/ACCOUNT_UPDATE");
		decide(request.getId(), "EVENT_EXECUTE");
		assertEquals(RequestStatus.COMPLETED.getCode(), request(request.getId()).getReqstatus());
		for (Object o : Store.get().all(AccountBean.class))
			if ("john.doe".equals(((AccountBean) o).getCode())) {
				assertEquals(1, ((AccountBean) o).getBlock().getLock(com.jaldefen.profilemanager.common.enumerations.LockType.SECURITY));
				// The stored default flag is a Long, so it is compared with 1L.
				assertEquals(1L, ((AccountBean) o).getIsDefault());
			}
	}

	/**
	 * Q5: the administrator changes the password of jdoe's Mail and SAP accounts: Next with no
	 * account chosen stays on the accounts step; the password step refuses a confirmation that
	 * differs; the request carries the chosen accounts with the new password.
	 */
	@Test
	void changeAccountPassword() throws Exception {
		MockVaadin.tearDown();
		openConsoleAs("admin", "Admin.123");
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/GEN/PASSWORD_CHANGE");
		WizardPane wizard = _get(WizardPane.class);
		UserPane candidates = _get(_get(UserWizardPane.class), UserPane.class);
		candidates.setSelectedBeans(rows(candidates, "jdoe"));
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		com.norterix.provisioning.component.account.AccountChangeTablePane accounts = _get(com.norterix.provisioning.component.account.AccountChangeTablePane.class);
		// NEXT with no account selected keeps the wizard on the accounts step.
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		assertTrue(accounts.isAttached(), "no account chosen: the accounts step stays on screen");

		BeanList<AbstractBean> chosen = new BeanList<AbstractBean>();
		for (Object row : accounts.getOriginalBeans())
			if (List.of("john.doe", "JDOE01").contains(((AccountBean) row).getCode()))
				chosen.add((AbstractBean) row);
		accounts.setSelectedBeans(chosen);
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "NEXT".equals(b.getActionCommand()))));
		com.norterix.provisioning.component.account.AccountPasswordWizardPane step = _get(com.norterix.provisioning.component.account.AccountPasswordWizardPane.class);
		// The password and confirmation fields are private fields of the step, read by name.
		com.vaadin.ui.PasswordField pwd = (com.vaadin.ui.PasswordField) field(step.getClass(), "pwd").get(step);
		com.vaadin.ui.PasswordField confirm = (com.vaadin.ui.PasswordField) field(step.getClass(), "confermaPwd").get(step);
		pwd.setValue("Mail.2027x");
		// The confirmation differs only in its last character, and Generate must then store
		// nothing.
		confirm.setValue("Mail.2027y");
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		assertEquals(List.of(), newRequests(), "the confirmation differs: nothing is sent");
		closeDialogs();
		confirm.setValue("Mail.2027x");
		_click(_get(wizard, Button.class, s -> s.withPredicate(b -> "COMMAND_EXECUTE".equals(b.getActionCommand()))));
		SwimRequestBean request = newRequests().get(0);
		assertEquals("jdoe", request.getBeneficiary_userid());
		List<Object> changed = new ArrayList<Object>();
		for (AccountBean account : request.getToChangePwd()) {
			changed.add(account.getCode());
			assertEquals("Mail.2027x", account.getPassword());
		}
		// The codes are sorted before comparing. In natural String order J (74) comes before j
		// (106), so JDOE01 precedes john.doe.
		assertEquals(List.of("JDOE01", "john.doe"), changed.stream().sorted().toList());

		// fulfilled, the accounts take the new password
		closeDialogs();
		menuBar().selectItem("Administrator@ACCOUNT_CHANGE/EXE/PASSWORD_CHANGE");
		// The password change goes to fulfilment with no approval step here.
		decide(request.getId(), "EVENT_EXECUTE");
		assertEquals(RequestStatus.COMPLETED.getCode(), request(request.getId()).getReqstatus());
		// Only the stored password of the Mail account is checked.
		for (Object o : Store.get().all(AccountBean.class))
			if ("john.doe".equals(((AccountBean) o).getCode()))
				assertEquals("Mail.2027x", ((AccountBean) o).getPassword());
	}

	/**
	 * Looks among declared fields only, so the class passed must be the one that declares the
	 * field; hence the getSuperclass and base-class arguments at the call sites. Otherwise
	 * NoSuchFieldException is thrown.
	 */
	static Field field(Class<?> of, String name) throws NoSuchFieldException {
		Field f = of.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * Selects the rows whose code is among those given, in the pane's row order, not the order of
	 * the arguments. Unknown codes are ignored, so no match gives an empty list.
	 */
	static BeanList<AbstractBean> rows(UserPane pane, String... codes) {
		BeanList<AbstractBean> chosen = new BeanList<AbstractBean>();
		for (Object row : pane.getOriginalBeans())
			if (List.of(codes).contains(((AbstractBean) row).getAttribute("code")))
				chosen.add((AbstractBean) row);
		return chosen;
	}

	/** Opens the request from its row of the list (its inspect button) and clicks the detail's button of the command. */
	static void decide(Long id, String command) throws Exception {
		// Passes a null note, so no note is written.
		decide(id, command, null);
	}

	/** Opens the request from its row of the list, writes the note given (if any) and clicks the detail's button of the command. */
	static void decide(Long id, String command, String note) throws Exception {
		// Closes windows first, so the check on open windows below sees only what opening the
		// details brought up.
		closeDialogs();
		RequestHomeTablePane list = _get(RequestHomeTablePane.class);
		// The id must be in the list, because its position there is used as its grid row.
		click(RequestHomeTablePane.class, list, list.getTableData(), ids(list.getOriginalBeans()).indexOf(id), "EVENT_INSPECT");
		RequestDetailPane detail = _get(RequestDetailPane.class);
		if (note != null)
			((com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea) field(RequestDetailPane.class, "currentNoteTextArea").get(detail)).setText(note);
		// The request details open in place, not in a window, so any window open at this point
		// fails the decision before its button is clicked.
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "the details open with no error: " + UI.getCurrent().getWindows());
		_click(_get(detail, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** Clicks the widget given (a button of a cell) in the row of the list's table, as its renderer reports the click to the pane's actionListener. */
	static void click(Class<?> of, Object pane, Grid<?> table, int row, String widget) throws Exception {
		// Builds the renderer click by reflection on each call. The column is passed as 0 and the
		// mouse details are empty.
		Constructor<MultiClickableRenderer.RendererMultiClickEvent> click = MultiClickableRenderer.RendererMultiClickEvent.class
				.getDeclaredConstructor(Grid.class, int.class, int.class, String.class, MouseEventDetails.class);
		click.setAccessible(true);
		((MultiClickableRenderer.RendererMultiClickListener) field(of, "actionListener").get(pane)).click(click.newInstance(table, row, 0, widget, new MouseEventDetails()));
	}

	/**
	 * Scans the stored requests by id and returns null when none has it.
	 */
	static SwimRequestBean request(Long id) {
		for (Object o : Store.get().all(SwimRequestBean.class))
			if (id.equals(((SwimRequestBean) o).getId()))
				return (SwimRequestBean) o;
		return null;
	}

	/**
	 * Collects the id attributes in row order as Objects, which are Long for stored beans, so they
	 * compare equal to long literals.
	 */
	static List<Object> ids(List<?> rows) {
		List<Object> ids = new ArrayList<Object>();
		for (Object row : rows)
			ids.add(((AbstractBean) row).getAttribute("id"));
		return ids;
	}

	/**
	 * Every row with the name is added, so two rows sharing a name would both go in. The event
	 * carries an EventObject from the pane and the row bean.
	 */
	static void addToCart(EntitlementUserPaneADD pane, String role) {
		for (Object row : pane.getOriginalBeans())
			if (role.equals(((AbstractBean) row).getAttribute("name")))
				pane.getActionListener().actionPerformed(new ActionListener.ActionEvent(new EventObject(pane), (AbstractBean) row, "EVENT_ADD"));
	}

	/** The requests stored since the seed's, oldest first. */
	static List<SwimRequestBean> newRequests() {
		// Reads the seed's ids from the Store's swimRequests section as JSON. Every stored request
		// whose id is not among them is new, returned in the Store's order.
		List<Object> seeded = new ArrayList<Object>();
		for (com.google.gson.JsonElement e : Store.get().section("swimRequests"))
			seeded.add(e.getAsJsonObject().get("id").getAsLong());
		List<SwimRequestBean> result = new ArrayList<SwimRequestBean>();
		for (Object o : Store.get().all(SwimRequestBean.class))
			if (!seeded.contains(((SwimRequestBean) o).getId()))
				result.add((SwimRequestBean) o);
		return result;
	}

	/**
	 * Reads the name attribute of each row in order, so rows of any AbstractBean type work.
	 */
	static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	/**
	 * Reads the code attribute of each row in order, as used to match users and to check a pane's
	 * rows.
	 */
	static List<Object> codes(List<?> rows) {
		List<Object> codes = new ArrayList<Object>();
		for (Object row : rows)
			codes.add(((AbstractBean) row).getAttribute("code"));
		return codes;
	}
}
