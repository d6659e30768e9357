/*
 * Drives the desk console in-process with Karibu's MockVaadin: each console test builds it through
 * DeskServlet, sets credentials on an AuthInfo, then clicks its buttons and reads labels, windows,
 * session attributes and the page location. open is the entry point for these tests and resets the
 * Store stub first; closeConsole tears the mock UI down after each test. Tests that need the REST
 * services start a Jetty server on a free port and publish its URL in the LOCAL_REST_URL system
 * property, clearing it and stopping the server in finally. The remaining tests call the logout
 * servlet, a chart column and the user registry directly, with no console.
 */
package com.ibm.igi.norterix.console;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.mockhttp.MockRequest;
import com.github.mvysny.kaributesting.mockhttp.MockResponse;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.console.user.AccessCertifierServlet;
import com.ibm.igi.norterix.desk.console.dashboard.AsyncDashboardItem;
import com.ibm.igi.norterix.desk.console.dashboard.DashBoardItemBuilder;
import com.ibm.igi.norterix.desk.console.dashboard.DashBoardItemBuilder.DashBoardItemType;
import com.ibm.igi.norterix.desk.console.dashboard.ReportBasedDashboardDataItem;
import com.ibm.igi.norterix.desk.console.model.AccessCertifierDashboardModel;
import com.ibm.igi.norterix.desk.console.model.DashboardModel;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardView;
import com.ibm.igi.ibm.igi.toolkit.web.component.dashboard.view.arm.BasicBarChartColumn;
import com.ibm.igi.norterix.controller.was.WASUserRegistry;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.userinfo.UserInfoWindow;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.LogoutServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.websphere.security.PasswordCheckFailedException;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.jaldefen.pm.entity.BeanList;
import com.vaadin.addon.charts.model.ListSeries;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Page;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import stubs.console.RestServlet;
import stubs.console.Store;

/**
 * The desk (/desk) as a user reaches it: the console that DeskServlet builds, handed the
 * credentials of the request the way CIServlet's UI provider hands them (CROSS login); every step
 * is a button of its screens.
 */
class DeskTest {

	/**
	 * Builds a fresh console for one test. The Store stub is reset first, so state changed by an
	 * earlier test is not seen. The varargs are read as name/value pairs: ("action",
	 * "forgotpassword", "realm", "ideas") sets two request parameters, and an odd count fails on
	 * the missing value.
	 */
	static void open(String user, String pwd, String realm, String... parameters) {
		Store.reset();
		MockVaadin.setup(() -> {
			// Inside the setup callback the current Vaadin request wraps Karibu's MockRequest. The
			// parameters go onto it before the console is built, so newApplicationInstance can see
			// them.
			MockRequest request = (MockRequest) ((VaadinServletRequest) VaadinRequest.getCurrent()).getRequest();
			for (int i = 0; i < parameters.length; i += 2)
				request.setParameter(parameters[i], parameters[i + 1]);
			// The UI is created by DeskServlet as its servlet would create it. Credentials are set
			// only afterwards, through setAuthInfo. The refusal tests expect the outcome of the
			// login as soon as open returns.
			UI ui = new DeskServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class));
			AuthInfo info = new AuthInfo();
			info.setUserid(user);
			info.setPwd(pwd);
			info.setRealmLogin(realm);
			((Console) ui).setAuthInfo(info);
			return ui;
		}, MockHttpSession.Companion.create(new MockContext()));
	}

	/**
	 * The end user's quick-insight dashboards need the container's thread factory
	 * (WEB-INF/jetty-env.xml), which a test has not: their error dialog is put aside.
	 */
	static void dropDashboardError() {
		// The window collection is copied first because removing windows while iterating the UI's
		// own collection would change it underfoot. Every open window is removed, not only the
		// dashboard error.
		for (Window w : new ArrayList<Window>(UI.getCurrent().getWindows()))
			UI.getCurrent().removeWindow(w);
	}

	@AfterEach
	void closeConsole() {
		// Tears down the mock Vaadin environment, so the next open starts with no current UI.
		MockVaadin.tearDown();
	}

	/**
	 * Keeps the visible buttons whose action command equals the given one, in the order _find
	 * returns them. Hidden buttons are skipped, so copies of a command that are not on screen are
	 * neither counted nor clicked.
	 */
	static List<Button> buttons(String command) {
		return _find(UI.getCurrent(), Button.class).stream().filter(b -> command.equals(b.getActionCommand()) && b.isVisible())
				.collect(Collectors.toList());
	}

	static List<String> captions(String command) {
		// Buttons with a null caption are dropped, so the lists compared in the tests hold only
		// named entries.
		return buttons(command).stream().map(Button::getCaption).filter(c -> c != null).collect(Collectors.toList());
	}

	static List<String> labels() {
		// Values of the Labels found under the current UI; the tests search them for the messages
		// and headers the console shows.
		return _find(UI.getCurrent(), Label.class).stream().map(Label::getValue).collect(Collectors.toList());
	}

	/** The last page the console sent the browser to (Page.setLocation / Page.open). */
	static String location() throws Exception {
		// Page keeps the locations it was sent to in a private list, read here by reflection. The
		// last entry is taken; an empty list makes get fail with an index error rather than return
		// null.
		Field openList = Page.class.getDeclaredField("openList");
		openList.setAccessible(true);
		List<?> opened = (List<?>) openList.get(UI.getCurrent().getPage());
		Object last = opened.get(opened.size() - 1);
		// Each entry holds its target in a private resource field. That field is cast to
		// ExternalResource and its URL is returned, e.g. "itoken.jsp" or "logout?isadmin=true".
		Field resource = last.getClass().getDeclaredField("resource");
		resource.setAccessible(true);
		return ((ExternalResource) resource.get(last)).getURL();
	}

	static SecurityContext security() throws Exception {
		// The security context behind the console's authentication; the delegation test reads its
		// represented-working flag.
		return Console.getApp().getAuth().getSecCtx();
	}

	/** Opens the navigator menu (the button at the top left). */
	static void navigator() {
		// Clicks the first visible button with command EVENT_DESK_SHOW; get fails if none is
		// visible.
		_click(buttons("EVENT_DESK_SHOW").get(0));
	}

	@Test
	void logInShowsTheLauncherOfTheRealm() {
		open("admin", "Admin.123", "ADMIN");
		// The header label joins realm and user, as in "Realm ADMIN - admin".
		assertTrue(labels().contains("Realm ADMIN - admin"));
		// The captions are compared as a list, so the launcher's order matters as well as its
		// content.
		assertEquals(List.of("Access Governance Core", "Access Optimizer", "Report Designer", "Task Planner", "Access Risk Controls",
				"Access Risk Controls for SAP", "Enterprise Connectors", "Process Designer"), captions("EVENT_DESK_APP"));
	}

	/** A refused login sends the browser to loginerror (LoginErrorServlet) and closes the desk. */
	static void assertRefused() {
		// A refusal is checked as two facts: the UI is closing, and no launcher button is visible.
		assertTrue(UI.getCurrent().isClosing());
		assertTrue(buttons("EVENT_DESK_APP").isEmpty());
	}

	@Test
	void wrongPasswordIsRefused() {
		open("admin", "Wrong.123", "ADMIN");
		assertRefused();
	}

	@Test
	void emptyUserNameIsRefused() {
		open("", "Admin.123", "ADMIN");
		assertRefused();
	}

	@Test
	void unknownRealmIsRefused() throws Exception {
		open("admin", "Admin.123", "NOWHERE");
		// An unknown realm is checked by its message alone, which names the realm; the labels are
		// printed if the check fails.
		assertTrue(labels().contains("Realm NOWHERE not found in Ideas system"), labels().toString());
	}

	@Test
	void forgotPasswordAnswersTheChallengeQuestions() throws Exception {
		// The forgot-password panes call the REST service (LOCAL_REST_URL): served here as in the console.
		Server rest = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(RestServlet.class, "/rest/*");
		rest.setHandler(context);
		rest.start();
		// Server(0) lets Jetty choose a free port. The URL is therefore built from the connector's
		// actual port, read after start.
		System.setProperty("LOCAL_REST_URL", "http://localhost:" + ((ServerConnector) rest.getConnectors()[0]).getLocalPort() + "/rest/");
		try {
			// With no credentials, the request parameters alone lead the console to the
			// forgot-password panes for the given user and realm.
			open(null, null, null, "action", "forgotpassword", "user", "jdoe", "realm", "ideas");
			// The first two text fields are taken as the answers to the two challenge questions,
			// in their on-screen order.
			List<TextField> answers = _find(UI.getCurrent(), TextField.class);
			answers.get(0).setValue("rex");
			answers.get(1).setValue("turin");
			_click(_find(UI.getCurrent(), Button.class).stream().filter(b -> "Continue".equals(b.getCaption())).findFirst().get());
			assertTrue(labels().contains("A temporary password has been sent to jdoe@example.com."), labels().toString());
			// The Store stub records the mail that was sent. Its last space-separated token is the
			// temporary password, and a login with it on a new SecurityContext is expected to
			// succeed.
			String mail = Store.get().calls().stream().filter(c -> c.startsWith("MAIL jdoe@example.com")).findFirst().get();
			new SecurityContext(null).login("jdoe", mail.substring(mail.lastIndexOf(' ') + 1), "ideas");
			// The first console is torn down before the second open, so only one mock UI is
			// current.
			MockVaadin.tearDown();
			// a user without recovery questions is refused as an unknown one is
			open(null, null, null, "action", "forgotpassword", "user", "msmith", "realm", "ideas");
			assertTrue(UI.getCurrent().isClosing());
			// The refusal redirects to loginerror with the error key and the realm as query
			// parameters.
			assertEquals("loginerror?error=error.login.1&realm=ideas", location());
		} finally {
			// Runs even when an assertion fails, so later tests do not reach a stopped server
			// through the property.
			System.clearProperty("LOCAL_REST_URL");
			rest.stop();
		}
	}

	/** The campaigns dashboard as the desk builds it, its data loaded as its feeder thread loads them. */
	@SuppressWarnings("unchecked")
	static com.vaadin.addon.charts.Chart campaignsChart() throws Exception {
		// Builds the certifier dashboard on the test thread instead of its feeder thread. The
		// error windows are dropped first, so the item's layout becomes the UI's content on a
		// clear screen.
		dropDashboardError();
		Console desk = Console.getApp();
		// The application tags stored in the HTTP session supply the one whose URL is "/ac"; get
		// fails if the session holds none.
		ApplicationTag ac = ((List<ApplicationTag>) desk.getSession().getSession().getAttribute("appTags")).stream().filter(t -> "/ac".equals(t.getUrl())).findFirst().get();
		WebDashboardBean campaigns = new AccessCertifierDashboardModel().getAllDashboards(null, desk).get(0);
		// The first dashboard of the certifier model is built as a CERTIFIER item with an empty
		// view and no parent.
		AsyncDashboardItem item = (AsyncDashboardItem) DashBoardItemBuilder.build(DashBoardItemType.CERTIFIER, new DashboardView(""), null, campaigns, false, ac, desk);
		UI.getCurrent().setContent(item.getLayout());
		// The model's rows are fetched and converted to JSON here, and then refreshView draws
		// them, so the chart is complete when it is returned.
		item.setData(DashboardModel.convertToJSON(new AccessCertifierDashboardModel().find(campaigns, desk), campaigns));
		((ReportBasedDashboardDataItem) item).refreshView(false);
		return _find(item.getLayout(), com.vaadin.addon.charts.Chart.class).get(0);
	}

	@Test
	void campaignsDashboardOpensTheCampaignClickedInTheAccessCertifier() throws Exception {
		// the dashboards' data come from the REST services (LOCAL_REST_URL): served here as in the console
		Server rest = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(RestServlet.class, "/rest/*");
		rest.setHandler(context);
		rest.start();
		System.setProperty("LOCAL_REST_URL", "http://localhost:" + ((ServerConnector) rest.getConnectors()[0]).getLocalPort() + "/rest/");
		try {
			// msmith's campaign 1 is the closed Q1: its part of the Open bar counts nothing and is no link
			open("msmith", "Msmith.123", "ideas");
			// The disabled state is read from the Button captioned "Open: 0" inside the chart.
			assertFalse(_find(campaignsChart(), com.vaadin.ui.Button.class, s -> s.withCaption("Open: 0")).get(0).isEnabled());
			open("jdoe", "Jdoe.123", "ideas");
			// the campaigns the access certifier lists to jdoe, all open (not the closed Q1): a part of the Open bar each, by its id
			com.vaadin.addon.charts.Chart chart = campaignsChart();
			WrappedSession http = Console.getApp().getSession().getSession();
			// The chart's labels carry the campaign ids. They are sorted before comparing because
			// their display order is not part of the check.
			List<String> ids = _find(chart, Label.class).stream().map(Label::getValue).collect(Collectors.toList());
			assertEquals(List.of("2", "3", "4", "5", "6"), ids.stream().sorted().collect(Collectors.toList()));
			List<com.vaadin.ui.Button> parts = _find(chart, com.vaadin.ui.Button.class);
			// Five parts, each captioned "Open: 1": one per open campaign.
			assertEquals(Collections.nCopies(5, "Open: 1"), parts.stream().map(com.vaadin.ui.Button::getCaption).collect(Collectors.toList()));
			// The first part is clicked, and later the certifier must open the campaign of the
			// first id label. The check therefore relies on labels and parts being found in the
			// same order.
			_click(parts.get(0));
			MockHttpSession shared = MockHttpSession.Companion.create(new MockContext());
			// Copies the attributes the certifier reads into a new mock session, so the second
			// console finds what the desk left after the desk's UI is gone.
			for (String name : List.of("itoken", "realm", "realmWork", "navigatorPath", "navigatorFilter"))
				shared.setAttribute(name, http.getAttribute(name));
			MockVaadin.tearDown();
			// the access certifier, launched in the same HTTP session, opens that campaign
			MockVaadin.setup(() -> new AccessCertifierServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), ACConsole.class)), shared);
			AttestationBean opened = ACConsole.getApp().getAttestationBean();
			// The ternary turns a missing attestation bean into a plain mismatch instead of a
			// NullPointerException.
			assertEquals(Long.valueOf(ids.get(0)), opened == null ? null : opened.getId());
		} finally {
			System.clearProperty("LOCAL_REST_URL");
			rest.stop();
		}
	}

	@Test
	void accessRequestsChartCountsTheRequestsOfEachActivity() {
		open("admin", "Admin.123", "ADMIN");
		// two role assignments wait at the approval and one at the fulfilment: one series, 2 and 1
		SwimRequestBean request = new SwimRequestBean();
		request.setReqtype(RequestType.ROLE_ASSIGN.getCode());
		BasicBarChartColumn column = new BasicBarChartColumn();
		// The same request bean is added twice: the chart counts list entries, not distinct
		// requests.
		column.getActivityRequests().put("Approval", new BeanList<SwimRequestBean>(List.of(request, request)));
		column.getActivityRequests().put("Fulfilment", new BeanList<SwimRequestBean>(List.of(request)));
		UI.getCurrent().setContent(column);
		ListSeries series = (ListSeries) _find(column, com.vaadin.addon.charts.Chart.class).get(0).getConfiguration().getSeries().get(0);
		// Series data are compared in the order the activities were put, Approval then Fulfilment.
		assertEquals(List.of(2, 1), Arrays.asList(series.getData()));
	}

	@Test
	void launchingAnApplicationHandsTheTokenToItokenJsp() throws Exception {
		open("admin", "Admin.123", "ADMIN");
		_click(buttons("EVENT_DESK_APP").stream().filter(b -> "Task Planner".equals(b.getCaption())).findFirst().get());
		assertEquals("itoken.jsp", location());
		// The target path is stored URL-encoded in the session: "/scheduler" becomes
		// "%2Fscheduler".
		assertEquals("%2Fscheduler", UI.getCurrent().getSession().getSession().getAttribute("url"));
		// The internal token is stored URL-encoded too. Once decoded, it logs a new
		// SecurityContext into ADMIN, and its CODE parameter names the user who launched the
		// application.
		String itoken = java.net.URLDecoder.decode((String) UI.getCurrent().getSession().getSession().getAttribute("itoken"), "UTF-8");
		SecurityContext scheduler = new SecurityContext(null);
		scheduler.loginInternalToken(itoken, "ADMIN");
		assertEquals("admin", scheduler.getUserParameter("CODE"));
	}

	@Test
	void switchRealmFollowsTheNewRealm() throws Exception {
		open("admin", "Admin.123", "ADMIN");
		List<String> adminConsoles = captions("EVENT_DESK_APP");
		navigator();
		// Takes the first enabled button with command ChangeRealmDesk; disabled ones are skipped.
		Button users = buttons("ChangeRealmDesk").stream().filter(Button::isEnabled).findFirst().get();
		_click(users);
		// The OK button of every open window is clicked to confirm the switch. The window list is
		// copied because a click can close windows during the loop.
		for (Window w : new ArrayList<Window>(UI.getCurrent().getWindows()))
			for (Button ok : _find(w, Button.class))
				if (MD2.COMMAND_OK.equals(ok.getActionCommand()))
					_click(ok);
		// The working realm is compared ignoring case.
		assertTrue("ideas".equalsIgnoreCase(Console.getApp().getAuth().getWorkingRealm()), Console.getApp().getAuth().getWorkingRealm());
		// the realm Users holds the admin consoles too: the launcher follows it, and a console
		// launched from it works on realm Users
		// (the navigator, still open, lists them again)
		assertEquals(adminConsoles, captions("EVENT_DESK_APP").stream().distinct().collect(Collectors.toList()));
		_click(buttons("EVENT_DESK_APP").stream().filter(b -> "Task Planner".equals(b.getCaption())).findFirst().get());
		assertEquals("itoken.jsp", location());
		// After the switch, the realmWork session attribute handed to the launched console holds
		// the new realm.
		assertTrue("ideas".equalsIgnoreCase((String) UI.getCurrent().getSession().getSession().getAttribute("realmWork")));
	}

	@Test
	void delegationActsOnBehalfOfAnotherUserThenStops() throws Exception {
		open("jdoe", "Jdoe.123", "ideas");
		dropDashboardError();
		_click(buttons("EVENT_SELF_SERVICE_SHOW").get(0));
		_click(buttons("Delegation").get(0));
		// The delegation chooser is the open window that holds a DefaultPMPaneTable. Its first row
		// is selected through the grid, as a click would select it.
		Window chooser = UI.getCurrent().getWindows().stream().filter(w -> !_find(w, DefaultPMPaneTable.class).isEmpty()).findFirst().get();
		DefaultPMPaneTable<?> list = _find(chooser, DefaultPMPaneTable.class).get(0);
		((Grid<Object>) (Grid<?>) list.getTableData()).select(list.getAllBeans().get(0));
		_click(_find(chooser, Button.class).stream().filter(b -> MD2.COMMAND_OK.equals(b.getActionCommand())).findFirst().get());
		// isRepresentedWorking turns true on OK and turns false again after stopDelegation.
		assertTrue(security().isRepresentedWorking());
		_click(buttons("stopDelegation").get(0));
		assertFalse(security().isRepresentedWorking());
	}

	@Test
	void userMenuOfTheMenuBarOpensTheUserInformation() {
		open("jdoe", "Jdoe.123", "ideas");
		dropDashboardError();
		// The menu bar is kept on the console under the context key "menu".
		MenuBarCI menuBar = (MenuBarCI) Console.getApp().getContextProperty("menu");
		_click(menuBar.getMenu("Info"));
		UserInfoWindow info = (UserInfoWindow) UI.getCurrent().getWindows().stream().filter(w -> w instanceof UserInfoWindow).findFirst().get();
		List<String> values = _find(info, Label.class).stream().map(Label::getValue).collect(Collectors.toList());
		assertTrue(values.contains("jdoe") && values.contains("John") && values.contains("Doe"), values.toString());
		// who is logged in and the last access are shown only; jdoe, who represents msmith, can act
		// on his behalf
		TabPane items = menuBar.getBottonRow();
		List<String> enabled = new ArrayList<String>();
		// Collects the captions of the enabled tabs only, in tab order, so disabled entries are
		// left out of the comparison.
		for (Component item : items)
			if (items.getTab(item).isEnabled())
				enabled.add(items.getTab(item).getCaption());
		assertEquals(List.of("User information", "Act on behalf of", "Stop acting on behalf"), enabled);
		_click(_find(info, Button.class).stream().filter(b -> "OK".equals(b.getCaption())).findFirst().get());
		assertFalse(UI.getCurrent().getWindows().contains(info));
	}

	@Test
	void logOutGoesThroughTheLogoutServlet() throws Exception {
		open("admin", "Admin.123", "ADMIN");
		_click(_find(UI.getCurrent(), Button.class).stream().filter(b -> "Log out".equals(b.getCaption())).findFirst().get());
		// An admin logout sends the browser to the logout servlet with isadmin=true.
		assertEquals("logout?isadmin=true", location());
	}

	@Test
	void logoutLandsOnTheLoginPage() throws Exception {
		MockHttpSession session = MockHttpSession.Companion.create(new MockContext());
		MockRequest request = new MockRequest(session);
		request.setParameter("isadmin", "false");
		List<String> redirected = new ArrayList<String>();
		// The anonymous MockResponse records each redirect instead of performing it, so the list
		// shows that exactly one redirect, to "/", was sent.
		MockResponse response = new MockResponse(session) {
			@Override
			public void sendRedirect(String location) {
				redirected.add(location);
			}
		};
		new LogoutServlet().service(request, response);
		assertEquals(List.of("/"), redirected);
	}

	@Test
	void checksTheCredentialsInTheRegistry() throws Exception {
		WASUserRegistry registry = new WASUserRegistry();
		Properties properties = new Properties();
		// The registry takes its initial context factory from IdeasEnvironments. checkPassword
		// returns the user name on success and throws PasswordCheckFailedException on a refusal.
		properties.put("java.naming.factory.initial", IdeasEnvironments.IDEAS_INITIAL_CONTEXT_FACTORY.getValue());
		registry.initialize(properties);
		assertEquals("admin", registry.checkPassword("admin", "Admin.123"));
		assertThrows(PasswordCheckFailedException.class, () -> registry.checkPassword("admin", "Wrong.123"));
		// the registry signs in to realm ADMIN only: an end user of realm ideas is refused
		assertThrows(PasswordCheckFailedException.class, () -> registry.checkPassword("jdoe", "Jdoe.123"));
	}
}
