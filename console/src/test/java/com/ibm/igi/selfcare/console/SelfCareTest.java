/*
 * Drives the self care console through Karibu's mock Vaadin environment as a signed-in end user
 * would: each test calls open to build the console on one tab, clicks buttons by their action
 * command, and checks grids, dialogs and the sign-in service. A one-time setup sets the database,
 * OIDC and trust store system properties, then starts a Jetty server on a free port serving
 * RestServlet under /rest/ and publishes its URL in LOCAL_REST_URL. After each test the mock UI is
 * torn down and Store is reset, so tests share no UI or stored changes. Tests that reopen the
 * console call MockVaadin.tearDown themselves before the next open.
 */
package com.ibm.igi.selfcare.console;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.BasicUtilsKt;
import com.github.mvysny.kaributesting.v8.GridKt;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.github.mvysny.kaributesting.mockhttp.MockRequest;
import com.ibm.igi.norterix.console.DeskServlet;
import com.ibm.igi.norterix.console.user.SelfCareServlet;
import com.jaldefen.security.SecurityFWException;
import com.vaadin.server.VaadinServletRequest;
import com.ibm.igi.selfcare.console.component.devices.user.UserDevicesTablePane;
import com.ibm.igi.selfcare.console.component.pwd.account.AccountChangeTablePane;
import com.ibm.igi.selfcare.console.component.pwd.account.AccountTypeTablePane;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.ibm.igi.selfcare.console.component.pwd.user.UserAccountTablePane;
import com.ibm.igi.selfcare.console.component.requests.user.InspectRequestDetailPane;
import com.ibm.igi.selfcare.console.component.requests.user.UserViewRequestsTablePane;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.toolkit.web.component.login.internal.ChallengeResponsePane;
import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.TextField;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.security.SecurityContext;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.identity.DeviceBackend.service.RegisterDeviceService;
import com.ibm.igi.selfcare.console.model.devices.user.MdManageDevices;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import java.lang.reflect.Field;
import java.net.BindException;
import javax.imageio.ImageIO;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.console.OidcServer;
import stubs.console.RestServlet;
import stubs.console.Store;

/**
 * The self care console (/sc) as the seed end user reaches it: signed in at the desk, whose
 * internal token the desk hands to /sc in the HTTP session after a click on one of the
 * self-service buttons of the header, which picks the console's one menu item (StartPane.tab);
 * the console is the one SelfCareServlet builds. Its screens call the REST services
 * (LOCAL_REST_URL), served here as in the console.
 */
class SelfCareTest {

	/**
	 * Started by serveRest and stopped by stopRest; static because JUnit runs both once for the
	 * whole class.
	 */
	private static Server rest;

	@BeforeAll
	static void serveRest() throws Exception {
		// The properties are set before any server starts, so code reading them at start-up sees
		// them; DB_CLOSE_DELAY=-1 keeps the in-memory H2 database, with the rows its INIT script
		// loads, alive for the whole JVM rather than dropping it when the last connection closes.
		System.setProperty("IDEAS_DB_CONNECTION", "jdbc:h2:mem:selfcare;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:DeviceBackend.sql'");
		System.setProperty("IDEAS_DB_DRIVER", "org.h2.Driver");
		System.setProperty("OIDC_DETAILS_SCRIPT", "../stubs/console/getOIDCDetails.sh");
		// The JVM's default TLS clients check server certificates against this store, which is
		// read from target, so the file must exist there before the run.
		System.setProperty("javax.net.ssl.trustStore", "target/oidc-standin.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		// Only a port clash is tolerated here; any other start failure aborts the class.
		try {
			OidcServer.start();
		} catch (BindException e) {
			// a console started on this machine already serves the OIDC stand-in (same key file)
		}
		// Port 0 lets the OS pick a free port, so the real port is read back from the first
		// connector only after start, when it is bound.
		rest = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(RestServlet.class, "/rest/*");
		rest.setHandler(context);
		rest.start();
		System.setProperty("LOCAL_REST_URL", "http://localhost:" + ((ServerConnector) rest.getConnectors()[0]).getLocalPort() + "/rest/");
	}

	@AfterAll
	static void stopRest() throws Exception {
		// The URL is cleared before the server stops, so nothing run later in the JVM is handed
		// the closing port.
		System.clearProperty("LOCAL_REST_URL");
		rest.stop();
		OidcServer.stop();
	}

	/** Opens /sc for the user as the self-service button of the given tab does. */
	static void open(String user, String pwd, int tab) throws Exception {
		// The field is private and static, hence reflection and the null target of setInt; it is
		// set before setup so the console opens on that tab.
		Field chosen = StartPane.class.getDeclaredField("tab");
		chosen.setAccessible(true);
		chosen.setInt(null, tab);
		// A wrong password throws here, before any UI exists, as the SecurityFWException check in
		// changePasswordOfMyAccounts relies on.
		SecurityContext desk = new SecurityContext(null);
		desk.login(user, pwd, "ideas");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The session gets the token URL-encoded under itoken, beside the realm it was obtained
		// in, for the console to read when its UI is created.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ideas");
		http.setAttribute("realmWork", "ideas");
		// The factory runs inside setup, where VaadinRequest.getCurrent() is the mock request
		// bound to the prepared session.
		MockVaadin.setup(() -> new SelfCareServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Store.reset discards what the test changed in Store, so every test starts from the same
		// data.
		MockVaadin.tearDown();
		Store.reset();
	}

	/** Clicks the button of the pane that sends the command. */
	static void click(Component pane, String command) {
		// _get fails unless exactly one visible Button under the pane carries the command: a
		// hidden duplicate is skipped, two visible ones fail the click.
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()) && b.isVisible())));
	}

	/**
	 * Asserts that exactly one window is open, so with none or several the test fails instead of
	 * guessing which dialog is meant.
	 */
	static Window dialog() {
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertEquals(1, open.size(), "one dialog is open");
		return open.get(0);
	}

	@SuppressWarnings("unchecked")
	static <T> Grid<T> grid(Component pane) {
		// Unchecked cast: _get returns a raw Grid and the caller names the row type, so a wrong T
		// fails only when a row is used; _get also fails unless the pane holds exactly one Grid.
		return (Grid<T>) _get(pane, Grid.class);
	}

	@Test
	void changePasswordOfMyAccounts() throws Exception {
		open("jdoe", "Jdoe.123", 1);
		UserAccountTablePane accounts = _get(UserAccountTablePane.class);
		Grid<AccountBean> rows = grid(accounts);
		List<AccountBean> all = accounts.getAllBeans();
		// with the accounts that /am's seed gives jdoe
		assertEquals(List.of("hr.jdoe", "crm.jdoe", "jdoe", "JDOE01", "john.doe"), all.stream().map(AccountBean::getCode).collect(Collectors.toList()));
		// Indexes 0 and 2 are hr.jdoe and jdoe in the order asserted above, so the change covers
		// two accounts at once.
		rows.select(all.get(0));
		rows.select(all.get(2));
		click(accounts, "change_password");
		Window change = dialog();
		// the password of both changes: each account's configuration is found
		List<Map.Entry<String, String>> changing = SelfCareTest.<Map.Entry<String, String>>grid(change).getDataCommunicator().fetchItemsWithRange(0, 10);
		assertEquals(List.of("HR Portal hr.jdoe", "Ideas jdoe"), changing.stream().map(e -> e.getKey() + " " + e.getValue()).collect(Collectors.toList()));
		List<PasswordField> fields = _find(change, PasswordField.class);
		fields.get(0).setValue("Jdoe.123");
		fields.get(1).setValue("Newpass.456");
		fields.get(2).setValue("Newpass.457");
		// The blur runs the check that compares the confirmation with the new password; the third
		// field differs from the second by one character, so OK must leave the dialog open.
		BasicUtilsKt._blur(fields.get(2));
		click(change, "OK");
		assertEquals(List.of(change), new ArrayList<Window>(UI.getCurrent().getWindows()), "a confirmation that differs is refused");
		// Focus and blur again so the corrected confirmation is checked before the second OK.
		BasicUtilsKt._focus(fields.get(2));
		fields.get(2).setValue("Newpass.456");
		BasicUtilsKt._blur(fields.get(2));
		click(change, "OK");
		assertTrue(_find(dialog(), Label.class).stream().anyMatch(l -> l.getValue().startsWith("The password change has been submitted")));
		// Signing in succeeds with the new password and fails with the old one, which shows the
		// change reached the sign-in service and not only the screen.
		new SecurityContext(null).login("jdoe", "Newpass.456", "ideas");
		assertThrows(SecurityFWException.class, () -> new SecurityContext(null).login("jdoe", "Jdoe.123", "ideas"));
		// the request is among My requests, and its details show both accounts with their outcome
		MockVaadin.tearDown();
		// Reopened on tab 2 with the new password, since the old one no longer signs in.
		open("jdoe", "Newpass.456", 2);
		List<SwimRequestBean> mine = _get(UserViewRequestsTablePane.class).getAllBeans();
		// The last request listed is taken as the one just submitted; its detail pane holds the
		// grid of changed accounts.
		Grid<AccountBean> shown = grid(_get(inspect(mine.get(mine.size() - 1)), AccountChangeTablePane.class));
		List<String> outcome = new ArrayList<String>();
		for (int i = 0; i < GridKt._size(shown); i++)
			outcome.add(GridKt._get(shown, i).getCode() + " " + GridKt._getFormattedRow(shown, i).size());
		assertEquals(List.of("hr.jdoe " + shown.getColumns().size(), "jdoe " + shown.getColumns().size()), outcome.stream().sorted().collect(Collectors.toList()));
	}

	/** The Account type lookup lists the seeded types; the one picked narrows my accounts to its own. */
	@Test
	void accountTypeLookupListsTheTypes() throws Exception {
		open("jdoe", "Jdoe.123", 1);
		UserAccountTablePane accounts = _get(UserAccountTablePane.class);
		click(accounts, "show_account_type");
		List<AccountTypeBean> types = _get(dialog(), AccountTypeTablePane.class).getAllBeans();
		assertEquals(List.of("Ideas", "SAP", "Mail", "AD", "Standard", "Service"), types.stream().map(AccountTypeBean::getName).collect(Collectors.toList()));
		// Index 1 is SAP in the order asserted above; after OK and the search, only JDOE01 is
		// left.
		grid(_get(dialog(), AccountTypeTablePane.class)).select(types.get(1));
		click(dialog(), "OK");
		click(accounts, "ricerca");
		assertEquals(List.of("JDOE01"), accounts.getAllBeans().stream().map(a -> ((AccountBean) a).getCode()).collect(Collectors.toList()));
	}

	/** Opens the request's details as the row's inspect button does: it hands the request to the list's controller. */
	static InspectRequestDetailPane inspect(SwimRequestBean request) throws Exception {
		// ctrl is private, so it is read by reflection; the request goes to execute wrapped in a
		// one-element BeanList.
		Field ctrl = UserViewRequestsTablePane.class.getDeclaredField("ctrl");
		ctrl.setAccessible(true);
		BeanList<SwimRequestBean> row = new BeanList<SwimRequestBean>();
		row.add(request);
		((Ctrl) ctrl.get(_get(UserViewRequestsTablePane.class))).execute("InspectRequest", row);
		// Fails unless the command left exactly one InspectRequestDetailPane in the UI.
		return _get(InspectRequestDetailPane.class);
	}

	@Test
	void myRequestsListsMyPasswordChanges() throws Exception {
		open("jdoe", "Jdoe.123", 2);
		UserViewRequestsTablePane requests = _get(UserViewRequestsTablePane.class);
		List<SwimRequestBean> mine = requests.getAllBeans();
		// Two requests before anything is submitted in this test; their ids come from the seeded
		// data.
		assertEquals(List.of(2811L, 2812L), mine.stream().map(SwimRequestBean::getId).collect(Collectors.toList()));
		// the pager counts them
		List<String> pager = _find(_get(requests, NavigatorRow.class), Label.class).stream().map(Label::getValue).collect(Collectors.toList());
		// The label right after Items holds the count; the whole label list is the failure
		// message.
		assertEquals("2", pager.get(pager.indexOf("Items") + 1), pager.toString());
		// the button that opens the search filter shows its icon, which the theme holds
		Button filter = _get(requests, Button.class, s -> s.withPredicate(b -> "EVENT_SHOW".equals(b.getActionCommand())));
		// The icon's resource id is resolved under the igi theme folder relative to the working
		// directory, so the test must run from the console module.
		assertTrue(new java.io.File("src/main/webapp/VAADIN/themes/igi/" + ((ThemeResource) filter.getIcon()).getResourceId()).isFile());
		InspectRequestDetailPane detail = inspect(mine.get(1));
		List<String> shown = _find(detail, Label.class).stream().map(Label::getValue).collect(Collectors.toList());
		assertTrue(shown.contains("2812") && shown.contains("Password change"), shown.toString());
		// the browser draws no column of a grid that holds one column id twice
		List<String> columns = ((com.vaadin.ui.Grid<?>) _get(detail, com.vaadin.ui.Grid.class)).getColumns().stream().map(c -> c.getId()).collect(Collectors.toList());
		// Comparing the size with the distinct count catches any repeated id; the id list is the
		// failure message.
		assertEquals(columns.size(), columns.stream().distinct().count(), columns.toString());
		List<AccountBean> accounts = _get(detail, AccountChangeTablePane.class).getAllBeans();
		assertEquals(List.of("jdoe", "john.doe"), accounts.stream().map(AccountBean::getCode).sorted().collect(Collectors.toList()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void recoveryAnswersAreSavedAndAskedByForgotPassword() throws Exception {
		// Tab 3 opens the recovery questions.
		open("jdoe", "Jdoe.123", 3);
		ChallengeResponsePane questions = _get(ChallengeResponsePane.class);
		List<ComboBox<ChallengeBean>> asked = (List<ComboBox<ChallengeBean>>) (List<?>) _find(questions, ComboBox.class);
		List<TextField> answers = _find(questions, TextField.class);
		// The second question is given the first one's value, which must leave Save disabled.
		asked.get(1).setValue(asked.get(0).getValue());
		answers.get(0).setValue("fido");
		answers.get(1).setValue("milan");
		com.vaadin.ui.Button save = _get(questions, com.vaadin.ui.Button.class, b -> b.withCaption("Save"));
		assertFalse(save.isEnabled(), "the same question twice is refused");
		List<ChallengeBean> all = asked.get(1).getDataCommunicator().fetchItemsWithRange(0, 10);
		// Picks the offered question whose id is 3; get() fails if none has that id.
		asked.get(1).setValue(all.stream().filter(q -> q.getId() == 3L).findFirst().get());
		answers.get(1).setValue("milan");
		// The self care UI is torn down before the desk login page is built in its place.
		_click(save);
		MockVaadin.tearDown();
		// the forgot-password path of the login page now asks the new questions
		MockVaadin.setup(() -> {
			MockRequest request = (MockRequest) ((VaadinServletRequest) VaadinRequest.getCurrent()).getRequest();
			request.setParameter("action", "forgotpassword");
			request.setParameter("user", "jdoe");
			request.setParameter("realm", "ideas");
			return new DeskServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class));
		}, MockHttpSession.Companion.create(new MockContext()));
		List<String> shown = _find(UI.getCurrent(), Label.class).stream().map(Label::getValue).collect(Collectors.toList());
		// The desk asking a question chosen above shows the answers were stored where the login
		// page reads them.
		assertTrue(shown.contains("What was the name of your first school?"), shown.toString());
		List<TextField> forgot = _find(UI.getCurrent(), TextField.class);
		forgot.get(0).setValue("fido");
		forgot.get(1).setValue("milan");
		// Both answers are given in the order they were saved, so Continue succeeds.
		_click(_get(com.vaadin.ui.Button.class, b -> b.withCaption("Continue")));
		shown = _find(UI.getCurrent(), Label.class).stream().map(Label::getValue).collect(Collectors.toList());
		assertTrue(shown.contains("A temporary password has been sent to jdoe@example.com."), shown.toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	void recoveryAnswerWithoutItsQuestionAsksForTheQuestion() throws Exception {
		open("msmith", "Msmith.123", 3);
		ChallengeResponsePane questions = _get(ChallengeResponsePane.class);
		List<ComboBox<ChallengeBean>> asked = (List<ComboBox<ChallengeBean>>) (List<?>) _find(questions, ComboBox.class);
		List<TextField> answers = _find(questions, TextField.class);
		// Only the first question is picked while both answers are filled, so Save must mark the
		// second combo with an error instead of opening a dialog.
		asked.get(0).setValue(asked.get(0).getDataCommunicator().fetchItemsWithRange(0, 10).get(0));
		answers.get(0).setValue("fido");
		answers.get(1).setValue("milan");
		_click(_get(questions, com.vaadin.ui.Button.class, b -> b.withCaption("Save")));
		assertTrue(UI.getCurrent().getWindows().isEmpty(), "no error dialog");
		assertTrue(asked.get(1).getComponentError() != null, "the unselected question is marked");
	}

	/** The code of the registration QR code that the window shows, as the phone's app reads it. */
	static String scan(Window registration) throws Exception {
		// PURE_BARCODE tells ZXing the image holds only the code, unrotated, so no detection step
		// is needed; the decoded text is parsed as JSON and its code member returned.
		StreamResource qr = (StreamResource) _get(registration, Image.class).getSource();
		return JsonParser.parseString(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new BufferedImageLuminanceSource(ImageIO.read(qr.getStreamSource().getStream())))), Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText())
				.getAsJsonObject()
				.get("code").getAsString();
	}

	/** The phone registers itself with the scanned code (the /device/registration endpoint's service). */
	static void register(String code, String name) throws Exception {
		// The UUID is built from the name, so jdoe-phone gives uuid-jdoe-phone and each device
		// registered in a loop is distinct.
		DeviceInfo phone = new DeviceInfo();
		phone.setQRToken(code);
		phone.setDeviceName(name);
		phone.setDeviceType("phone");
		phone.setPlatformType("android");
		phone.setDevice_UUID("uuid-" + name);
		// The service is called directly; a response code of 200 means the scanned token was
		// accepted.
		assertEquals(200, new RegisterDeviceService().registerDevice(phone).getRespCode());
	}

	@Test
	void manageDevicesRegistersAndRemovesThem() throws Exception {
		open("jdoe", "Jdoe.123", 4);
		UserDevicesTablePane devices = _get(UserDevicesTablePane.class);
		// Each pass confirms the password, scans and registers, then closes the registration
		// window so dialog() finds the next dialog alone.
		for (String name : List.of("jdoe-phone", "jdoe-tablet")) {
			click(devices, "add_new_device");
			Window pwd = dialog();
			_find(pwd, PasswordField.class).get(0).setValue("Jdoe.123");
			click(pwd, "OK");
			Window registration = dialog();
			register(scan(registration), name);
			registration.close();
		}
		// The device list is read through the model, outside the UI, to check both registrations
		// landed.
		List<DeviceInfo> mine = new MdManageDevices().listDevices();
		assertEquals(List.of("jdoe-phone", "jdoe-tablet"), mine.stream().map(DeviceInfo::getDeviceName).sorted().collect(Collectors.toList()));
		// A client roundtrip lets the UI process pending changes before the rows' menu bars are
		// searched.
		MockVaadin.INSTANCE.clientRoundtrip();
		// Remove items are children of each menu bar's top items; an item without children gives
		// an empty stream instead of a null.
		List<MenuBar.MenuItem> remove = _find(devices, MenuBar.class).stream().flatMap(m -> m.getItems().stream())
				.flatMap(i -> i.getChildren() == null ? java.util.stream.Stream.empty() : i.getChildren().stream())
				.filter(i -> "Remove".equals(i.getText())).collect(Collectors.toList());
		assertEquals(2, remove.size());
		// The command is invoked directly as a menu click would; DELETE_OK then confirms and one
		// device is left.
		remove.get(0).getCommand().menuSelected(remove.get(0));
		click(dialog(), "DELETE_OK");
		assertEquals(1, new MdManageDevices().listDevices().size());
	}

	@Test
	void aWrongPasswordMakesNoRegistrationCode() throws Exception {
		open("jdoe", "Jdoe.123", 4);
		click(_get(UserDevicesTablePane.class), "add_new_device");
		Window pwd = dialog();
		// A wrong password must yield the error label in the only open dialog instead of a
		// registration window.
		_find(pwd, PasswordField.class).get(0).setValue("Wrong.123");
		click(pwd, "OK");
		assertTrue(_find(dialog(), Label.class).stream().anyMatch(l -> "The password is not correct.".equals(l.getValue())));
	}
}
