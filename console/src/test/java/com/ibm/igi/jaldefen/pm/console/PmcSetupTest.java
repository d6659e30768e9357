/*
 * Drives the console's settings screens end to end inside a mocked Vaadin session. Each test opens
 * a screen through PmcConsoleTest's menu, select, click and answer helpers, changes or reads
 * values, then checks the message shown, which dialogs stay open, or the records held in the
 * in-memory Store. A Jetty server started once for the whole class answers the REST calls some
 * screens make, and its address reaches them through a system property. Before each test the Store
 * is reset and a fresh Console UI is built for an admin login carried in a mock HTTP session, and
 * after each test that UI is torn down. The static helpers find components, or replay browser-side
 * actions, that several tests repeat.
 */
package com.ibm.igi.jaldefen.pm.console;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.click;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.menu;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.message;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.noDialog;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.select;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.ConfigAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.ConfigAccountRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.ConfigUserPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.GestAccountUsersPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementRowTabPane;
import com.ibm.igi.norterix.rights.console.component.entitlement.EntitlementRightsManagementTable;
import com.ibm.igi.norterix.rights.console.component.entitlement.popup.MultiValueAttributePane;
import com.ibm.igi.norterix.rights.console.component.entitlement.popup.ViewAttributePane;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.LockType;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.TargetCustomAttributesTablePane;
import com.ibm.igi.jaldefen.pm.console.component.challengerequest.ChallengeRequestTabPane;
import com.ibm.igi.jaldefen.pm.console.component.challengerequest.ChallengeRequestTablePane;
import com.ibm.igi.jaldefen.pm.console.component.challengerequest.forgotpwd.ConfigUserForgotPwdPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.SetupRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.custom.CustomFieldTablePane;
import com.ibm.igi.jaldefen.pm.console.component.setup.custom.RepositoryPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.general.GeneralConfigPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.liveevents.InternalLiveEventsConfigurationPane;
import com.ibm.igi.engiweb.batch.console.component.batch.pane.BatchUploadPane;
import com.ibm.igi.engiweb.batch.console.component.batch.pane.TemplatePane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsContainerPane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPane;
import com.ibm.igi.jaldefen.batch.console.component.batch.table.BatchOperationsTable;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchOperationBean;
import com.ibm.igi.norterix.mail.console.component.texting.MailConfigPane;
import com.norterix.email.common.bean.EmailConfigurationBean;
import com.ibm.igi.norterix.console.admin.AGCoreServlet;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupContentTable;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupValuesPopup;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupValuesTable;
import com.ibm.igi.norterix.reportwizard.component.report.create.ReportMenuTreePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.ibm.igi.wizardlib.component.field.SmartField;
import com.jaldefen.job.common.bean.JobBean;
import com.norterix.crossreport.common.bean.webreport.menu.ReportTreeBean;
import com.github.mvysny.kaributesting.v8.DownloadKt;
import com.github.mvysny.kaributesting.v8.GridKt;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamVariable;
import com.vaadin.ui.Upload;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.Grid;
import com.vaadin.ui.TreeGrid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.jaldefen.security.SecurityContext;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import com.vaadin.ui.DateTimeField;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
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
 * The settings of the access governance core console (/pmc), reached as PmcConsoleTest reaches the
 * console: the realm's setup (general settings, custom tables, live events) and the password
 * recovery questions; the reports and the job monitor opened from it; the rights lookups.
 */
class PmcSetupTest {

	/**
	 * Shared by every test of the class: it is created in serveRest and stopped only in stopRest.
	 */
	private static Server rest;

	/** The recovery screens call the password service by REST (LOCAL_REST_URL), served here as in the console. */
	@BeforeAll
	static void serveRest() throws Exception {
		// Port 0 lets the operating system choose a free port, so the real port is only known
		// after start() and the property is set last.
		rest = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		// The stub servlet takes every path under /rest/, so any resource the screens append to
		// the base URL reaches it.
		context.addServlet(RestServlet.class, "/rest/*");
		rest.setHandler(context);
		rest.start();
		// The first connector is the one new Server(0) creates, and it is cast to ServerConnector
		// to read the bound port. The trailing slash lets callers append resource paths directly.
		System.setProperty("LOCAL_REST_URL", "http://localhost:" + ((ServerConnector) rest.getConnectors()[0]).getLocalPort() + "/rest/");
	}

	@AfterAll
	static void stopRest() throws Exception {
		// The property is cleared before the server stops, so that no later code is handed the
		// address of a stopped server.
		System.clearProperty("LOCAL_REST_URL");
		rest.stop();
	}

	@BeforeEach
	void openConsole() throws Exception {
		// Tests assert seeded values that other tests change, such as the general setting that
		// starts at 30. Resetting the Store first keeps them independent of test order.
		Store.reset();
		// A real SecurityContext performs the admin login in realm ADMIN, and its internal token
		// is what the console session carries.
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is stored URL-encoded under itoken, beside the realm attributes the console
		// reads from the same session.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		// The UI factory asks the application servlet to build the Console UI for the current mock
		// request, so the console starts as the servlet would start it, with the session prepared
		// above.
		MockVaadin.setup(() -> new AGCoreServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Tear-down drops the mocked UI and session, so the next test's setup starts from nothing.
		MockVaadin.tearDown();
	}

	/**
	 * _get fails unless exactly one CheckBox under the pane has this caption, so captions must be
	 * unique within the pane passed in.
	 */
	static CheckBox check(Component pane, String caption) {
		return _get(pane, CheckBox.class, s -> s.withCaption(caption));
	}

	@Test
	void generalSettingsAreSavedAndReadAgain() {
		menu("Setup");
		GeneralConfigPane general = _get(GeneralConfigPane.class);
		assertTrue(check(general, "Enable the role policy (SoD check)").getValue());
		// Text fields are taken by position, with index 0 the external SoD URL and index 2 the
		// setting seeded to 30. Adding or reordering text fields in the pane shifts these indexes.
		List<TextField> fields = _find(general, TextField.class);
		assertEquals("30", fields.get(2).getValue());

		// an external SoD check needs its REST service URL or its class
		_setValue(check(general, "Use an external SoD check"), true);
		// With the external check ticked and the URL empty, saving is refused. A value with no
		// scheme is then refused as not a URL.
		click(general, "salva");
		assertEquals("Enter the REST service URL or the Java class of the external SoD check", message());
		_setValue(fields.get(0), "sod.example.com");
		click(general, "salva");
		assertEquals("The REST service URL is not a valid URL", message());

		_setValue(fields.get(0), "https://sod.example.com/check");
		_setValue(fields.get(2), "45");
		click(general, "salva");
		// The message shown after a successful save is read without checking its text, then
		// noDialog asserts that nothing is left open.
		message();
		noDialog();

		// Leaving for another menu entry and coming back makes _get find the Setup pane again, so
		// the asserts check what reappears after navigation, not the fields edited in place.
		menu("CfgPasswordService");
		menu("Setup");
		general = _get(GeneralConfigPane.class);
		fields = _find(general, TextField.class);
		assertTrue(check(general, "Use an external SoD check").getValue());
		assertEquals("https://sod.example.com/check", fields.get(0).getValue());
		assertEquals("45", fields.get(2).getValue());
	}

	@Test
	void aGeneralSettingChangedOnlyInItsCaseIsSaved() {
		menu("Setup");
		GeneralConfigPane general = _get(GeneralConfigPane.class);
		_setValue(check(general, "Use an external SoD check"), true);
		_setValue(_find(general, TextField.class).get(0), "https://sod.example.com/check");
		click(general, "salva");
		message();
		_setValue(_find(general, TextField.class).get(0), "https://sod.example.com/Check");
		click(general, "salva");
		message();

		menu("CfgPasswordService");
		menu("Setup");
		assertEquals("https://sod.example.com/Check", _find(_get(GeneralConfigPane.class), TextField.class).get(0).getValue());
	}

	@Test
	void liveEventsAreSaved() {
		menu("Setup");
		SetupRowTabPane tabs = _get(SetupRowTabPane.class);
		// Tab index 2 is the live-events tab, and its pane is looked up only after the tab is
		// activated.
		tabs.setActiveTabIndex(2);
		InternalLiveEventsConfigurationPane events = _get(InternalLiveEventsConfigurationPane.class);
		// The seed has application events on and role events off. The test turns on only the role
		// events and checks that this single flag survives navigation.
		assertTrue(check(events, "Send an event when an application changes").getValue());
		assertFalse(check(events, "Send an event when a role changes").getValue());
		_setValue(check(events, "Send an event when a role changes"), true);
		click(events, "salva");
		message();

		menu("CfgPasswordService");
		menu("Setup");
		_get(SetupRowTabPane.class).setActiveTabIndex(2);
		assertTrue(check(_get(InternalLiveEventsConfigurationPane.class), "Send an event when a role changes").getValue());
	}

	@Test
	void customTablesListTheRepositoriesAndTheirFields() {
		menu("Setup");
		// Tab index 1 holds the custom tables. containsAll leaves room for other seeded
		// repositories.
		_get(SetupRowTabPane.class).setActiveTabIndex(1);
		RepositoryPane repositories = _get(RepositoryPane.class);
		assertTrue(values(repositories.getAllBeans(), "name").containsAll(List.of("Cost centers", "Buildings")));
		// Choosing a repository must open no dialog. Its own tab pane then appears, and its tab 1
		// lists the fields in the order CODE, DESCRIPTION.
		select(repositories, "name", "Cost centers");
		noDialog();
		com.ibm.igi.jaldefen.pm.console.component.setup.custom.RepositoryTabPane tabs = _get(
				com.ibm.igi.jaldefen.pm.console.component.setup.custom.RepositoryTabPane.class);
		tabs.setActiveTabIndex(1);
		assertEquals(List.of("CODE", "DESCRIPTION"), values(_get(CustomFieldTablePane.class).getAllBeans(), "name"));
	}

	/** A custom field's Visible ticked is an unsaved edit: leaving the fields' tab asks first. */
	@Test
	@SuppressWarnings("unchecked")
	void aCustomFieldsVisibleTickedIsAskedForOnLeaving() {
		menu("Setup");
		_get(SetupRowTabPane.class).setActiveTabIndex(1);
		select(_get(RepositoryPane.class), "name", "Cost centers");
		com.ibm.igi.jaldefen.pm.console.component.setup.custom.RepositoryTabPane tabs = _get(
				com.ibm.igi.jaldefen.pm.console.component.setup.custom.RepositoryTabPane.class);
		tabs.setActiveTabIndex(1);
		CustomFieldTablePane fields = _get(CustomFieldTablePane.class);
		// The VISIBLE column's value provider applied to the first row gives a CheckBox. The
		// double cast is needed because getTableData's grid type is not Grid<Object>. Inverting
		// the current value makes the edit independent of the seeded tick.
		com.vaadin.ui.CheckBox visible = (com.vaadin.ui.CheckBox) ((Grid<Object>) (Grid<?>) fields.getTableData())
				.getColumn("VISIBLE").getValueProvider().apply(fields.getAllBeans().get(0));
		_setValue(visible, !visible.getValue());
		// Moving to tab 0 with the edit unsaved must open exactly one window, the confirmation
		// asked before leaving.
		tabs.setActiveTabIndex(0);
		assertEquals(1, UI.getCurrent().getWindows().size(), "the unsaved edit is asked for");
	}

	@Test
	void recoverySettingsAreReadAndSaved() {
		menu("CfgPasswordService");
		ConfigUserForgotPwdPane recovery = _get(ConfigUserForgotPwdPane.class);
		List<TextField> fields = _find(recovery, TextField.class);
		// The four counts are read in field order and seeded as 2, 2, 3, 3.
		assertEquals(List.of("2", "2", "3", "3"), List.of(fields.get(0).getValue(), fields.get(1).getValue(), fields.get(2).getValue(), fields.get(3).getValue()));

		// the counts must be whole numbers above zero
		_setValue(fields.get(1), "");
		// The message must start with this text and may carry more after it, such as the rule the
		// value breaks.
		click(recovery, "salva");
		assertTrue(message().startsWith("The value of Questions asked for recovery is not valid."));
		// no more are asked for recovery than are answered at first login
		_setValue(fields.get(1), "3");
		// Field 1 goes from 2 to 3 while field 0 stays at 2, and 3 above 2 breaks the rule stated
		// in the message.
		click(recovery, "salva");
		assertEquals("The questions asked for recovery must not be more than the questions answered at first login.", message());
		// saved as shown, with the e-mail notification the service holds
		_setValue(fields.get(1), "1");
		_setValue(fields.get(2), "3");
		_setValue(fields.get(3), "5");
		click(recovery, "salva");
		assertEquals("Operation completed", message());

		menu("Setup");
		menu("CfgPasswordService");
		fields = _find(_get(ConfigUserForgotPwdPane.class), TextField.class);
		assertEquals(List.of("2", "1", "3", "5"), List.of(fields.get(0).getValue(), fields.get(1).getValue(), fields.get(2).getValue(), fields.get(3).getValue()));
	}

	@Test
	void recoveryQuestionIsAddedWithItsText() {
		menu("CfgPasswordService");
		// The questions list sits on tab 1 of the recovery tab pane.
		_get(ChallengeRequestTabPane.class).setActiveTabIndex(1);
		ChallengeRequestTablePane questions = _get(ChallengeRequestTablePane.class);
		assertTrue(values(questions.getAllBeans(), "challenge").contains("In which city were you born?"));

		// a question needs its text
		PmcConsoleTest.action(questions, PmcConsoleTest.common("button.tooltip.add"));
		PmcConsoleTest.answer(true);
		assertEquals("Enter the question's text in every language", message());
		// _get requires the open form to hold exactly one TextArea, which takes the question's
		// text.
		_setValue(_get(com.vaadin.ui.TextArea.class), "What was your first car?");
		PmcConsoleTest.answer(true);
		noDialog();
		// The new question is checked in the same table object, with no reselection, so adding it
		// must refresh that table in place.
		assertTrue(values(questions.getAllBeans(), "challenge").contains("What was your first car?"));
	}

	@Test
	void aReportRunFromTheConsoleIsListedInItsJobMonitor() {
		menu("Report");
		// Only the root nodes are expanded, so the TreeGrid rows cover two levels. A report placed
		// deeper would not be found, and _get(WizardPane) would then fail.
		Tree<ReportTreeBean> tree = _get(_get(ReportMenuTreePane.class), Tree.class);
		for (ReportTreeBean node : tree.getTreeData().getRootItems())
			tree.expand(node);
		TreeGrid<ReportTreeBean> rows = _get(tree, TreeGrid.class);
		// Each visible row whose title matches is clicked in the first column, and that click
		// opens the report's wizard.
		for (int i = 0; i < GridKt._size(rows); i++)
			if ("User list".equals(GridKt._get(rows, i).getTitle()))
				GridKt._clickItem(rows, i, rows.getColumns().get(0), new MouseEventDetails());
		WizardPane wizard = _get(WizardPane.class);
		// Two NEXT clicks pass the first steps. The third NEXT stops on the report's required
		// filter until it is filled.
		click(wizard, "NEXT");
		click(wizard, "NEXT");
		// the report's required filter
		click(wizard, "NEXT");
		assertEquals("The field Organisation unit code is required.", message());
		// The filter field is the SmartField with id orgUnit, which wraps a plain Vaadin TextField
		// that receives the value.
		_setValue(_get(_get(SmartField.class, s -> s.withId("orgUnit")), com.vaadin.ui.TextField.class), "SALES");
		click(wizard, "NEXT");
		// COMMAND_EXECUTE submits the report, and no dialog may remain after it.
		click(wizard, "COMMAND_EXECUTE");
		noDialog();

		menu("Jobs");
		// The job monitor's NavigationTable is read as a Grid of JobBean rows.
		Grid<JobBean> jobs = _get(_get(JobsPane.class), NavigationTable.class);
		List<String> shown = new java.util.ArrayList<String>();
		for (int i = 0; i < GridKt._size(jobs); i++)
			shown.add(GridKt._get(jobs, i).getDescription() + " " + GridKt._getFormatted(jobs, i, "operation"));
		assertTrue(shown.contains("User list Report"), shown.toString());
	}

	@Test
	void rightsLookupValuesAreListedAndAdded() {
		menu("GestioneRights");
		LookupContentTable lookups = _get(LookupContentTable.class);
		// containsAll allows other lookups, while the Region values must be exactly these two, in
		// this order.
		assertTrue(values(lookups.getAllBeans(), "content").containsAll(List.of("Access level", "Region")));
		select(lookups, "content", "Region");
		LookupValuesTable regions = _get(LookupValuesTable.class);
		assertEquals(List.of("Europe", "Americas"), values(regions.getAllBeans(), "value"));

		// a value needs its technical value, and no value is there twice
		PmcConsoleTest.action(regions, PmcConsoleTest.common("button.tooltip.add"));
		LookupValuesPopup form = _get(LookupValuesPopup.class);
		// In the add form, text field 0 holds the value and field 1 the technical value.
		// Confirming with only the value set is refused.
		_setValue(_find(form, TextField.class).get(0), "Asia");
		PmcConsoleTest.answer(true);
		assertEquals("Enter the technical value", message());
		// The technical value eu is refused as already held, while AS is accepted in its place.
		_setValue(_find(form, TextField.class).get(1), "eu");
		PmcConsoleTest.answer(true);
		assertEquals("The lookup already holds this value or technical value", message());
		_setValue(_find(form, TextField.class).get(1), "AS");
		PmcConsoleTest.answer(true);
		noDialog();
		// Asia is added at the end of the list, after the seeded values.
		assertEquals(List.of("Europe", "Americas", "Asia"), values(regions.getAllBeans(), "value"));
		// the pager counts the values listed
		assertTrue(_find(regions, com.vaadin.ui.Label.class).stream().anyMatch(l -> "3".equals(l.getValue())));
		// Choosing another lookup replaces the values table, so it is looked up afresh and shows
		// that lookup's own values.
		select(lookups, "content", "Access level");
		assertEquals(List.of("Read", "Write"), values(_get(LookupValuesTable.class).getAllBeans(), "value"));
	}

	/** A file uploaded as the browser sends it: the upload's stream is asked for, written to when given, and closed; the upload fails when it is not given. */
	static void upload(Upload upload, String name, byte[] data) throws Exception {
		// Upload's getStreamVariable is not public, so it is reached by reflection. The
		// StreamVariable it returns is the receiver that the component feeds file data into.
		java.lang.reflect.Method m = Upload.class.getDeclaredMethod("getStreamVariable");
		m.setAccessible(true);
		StreamVariable stream = (StreamVariable) m.invoke(upload);
		// One local class implements the start, end and error events, so a single type serves all
		// three callbacks. Bytes received equal the content length, which reports a complete
		// transfer, and the exception is used only on the failure path.
		class Event implements StreamVariable.StreamingStartEvent, StreamVariable.StreamingEndEvent, StreamVariable.StreamingErrorEvent {
			public String getFileName() { return name; }
			public String getMimeType() { return "application/octet-stream"; }
			public long getContentLength() { return data.length; }
			public long getBytesReceived() { return data.length; }
			public void disposeStreamVariable() { }
			public Exception getException() { return new java.io.IOException("no stream"); }
		}
		// Start is signalled before the output stream is asked for, as a browser upload would, so
		// the receiver can decide in streamingStarted whether to accept.
		stream.streamingStarted(new Event());
		java.io.OutputStream out = stream.getOutputStream();
		// A null stream means the receiver declined the file. The failure is then reported instead
		// of writing, and the method returns.
		if (out == null) {
			stream.streamingFailed(new Event());
			return;
		}
		// The whole array is written in one call and closed before streamingFinished, so the
		// receiver sees complete bytes. An empty array writes nothing but still finishes.
		out.write(data);
		out.close();
		stream.streamingFinished(new Event());
	}

	static Upload visibleUpload() {
		// Several upload panes can exist, one per batch operation. Only the visible one belongs to
		// the selected operation, and _get fails unless exactly one is visible.
		return _get(_get(BatchUploadPane.class, s -> s.withPredicate(p -> p.isVisible())), Upload.class);
	}

	@Test
	void batchLoadGivesTheTemplateAndLoadsTheRowsOfASpreadsheetOnly() throws Exception {
		menu("AGC_Batch");
		BatchOperationsTable operations = _get(BatchOperationsTable.class);
		List<Object> offered = new java.util.ArrayList<Object>();
		for (Object op : operations.getAllBeans())
			offered.add(((BatchOperationBean) op).getDescription());
		// The operations must be offered in exactly this order, because later selections pick them
		// by index: 0 for users, 2 for roles.
		assertEquals(List.of("Users", "Organization units", "Roles", "Roles of users"), offered);

		// the users' template: a spreadsheet whose first row names the columns, filled with two users
		((Grid<Object>) (Grid<?>) operations.getTableData()).select(operations.getAllBeans().get(0));
		// The download button is found in the visible template pane by its action command, not by
		// its caption.
		Button template = _get(_get(TemplatePane.class, s -> s.withPredicate(p -> p.isVisible())), Button.class, s -> s.withPredicate(b -> "TemplateDownload".equals(b.getActionCommand())));
		// ready before the first click, which downloads it
		noDialog();
		// The FileDownloader kept on the button under the key downloader supplies the resource.
		// Karibu's download reads its bytes, and POI parses them as a workbook.
		XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(DownloadKt.download(((FileDownloader) template.get("downloader")).getFileDownloadResource())));
		List<String> columns = new java.util.ArrayList<String>();
		// Row 0 of the first sheet is the header, and its cells are read in column order.
		book.getSheetAt(0).getRow(0).forEach(c -> columns.add(c.getStringCellValue()));
		assertEquals(List.of("Code", "Name", "Surname", "E-mail", "Org unit code"), columns);
		// The first user names org unit SALES and the second OU01. The later asserts expect the
		// first loaded and the second discarded.
		String[][] users = { { "U19501", "Ann", "Lee", "ann.lee@example.com", "SALES" }, { "U19502", "Bob", "Ray", "bob.ray@example.com", "OU01" } };
		for (int r = 0; r < users.length; r++) {
			// Data rows start at 1, under the header row of the downloaded template.
			XSSFRow row = book.getSheetAt(0).createRow(r + 1);
			for (int c = 0; c < users[r].length; c++)
				row.createCell(c).setCellValue(users[r][c]);
		}
		ByteArrayOutputStream filled = new ByteArrayOutputStream();
		book.write(filled);

		// an empty file and a text file are refused, and queue nothing
		upload(visibleUpload(), "users.xlsx", new byte[0]);
		assertEquals(com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages.getString("msg.batch.error.no.file"), message());
		upload(visibleUpload(), "users.txt", "U19501;Ann;Lee".getBytes());
		assertEquals(com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages.getString("msg.batch.error.upload.wrongfile"), message());
		// After both refusals, no job whose attr5 is bulk may be in the Store.
		assertEquals(List.of(), Store.get().all(JobBean.class).stream().filter(j -> "bulk".equals(((JobBean) j).getAttr5())).toList());

		// the filled spreadsheet is taken: its bulk load job of the users' operation is queued, run as it is listed and
		// listed; the user of an org unit is loaded, the other discarded
		upload(visibleUpload(), "users.xlsx", filled.toByteArray());
		message();
		List<Object> jobs = Store.get().all(JobBean.class);
		// The last job in Store order is taken as the one this upload queued.
		JobBean job = (JobBean) jobs.get(jobs.size() - 1);
		// Expected are operation 101, attr5 bulk, format xlsx, the core application, state 2 and a
		// total of 2 rows. The error text counts the one discarded row out of the two.
		assertEquals(List.of(101L, "bulk", "xlsx", "ACCESSGOVERNANCECORE", 2L, 2L, "1 of 2 rows discarded"),
				List.of(job.getOperation(), job.getAttr5(), job.getFileFormat(), job.getApplication(), job.getState(), job.getTotal(), job.getError()));
		assertEquals("SALES", PmcConsoleTest.user("U19501").getOrganizationalunit_code());
		// The user whose row was discarded must not exist at all.
		assertEquals(null, PmcConsoleTest.user("U19502"));
		// The job name starts with the uploaded file's base name followed by an underscore.
		assertTrue(job.getName().startsWith("users_"));
		List<Object> listed = new java.util.ArrayList<Object>();
		// The jobs pane lists exactly one job, the one just queued.
		for (Object row : _get(JobsContainerPane.class).getAllBeans())
			listed.add(((JobBean) row).getId());
		assertEquals(List.of(job.getId()), listed);
	}

	@Test
	void rolesAreLoadedWithTheTypeAsTheScreensNameIt() throws Exception {
		menu("AGC_Batch");
		BatchOperationsTable operations = _get(BatchOperationsTable.class);
		((Grid<Object>) (Grid<?>) operations.getTableData()).select(operations.getAllBeans().get(2));
		// The workbook is built from nothing, with the header as row 0. The Type column holds the
		// labels the screens show, not stored codes.
		XSSFWorkbook book = new XSSFWorkbook();
		String[][] roles = { { "Code", "Name", "Description", "Type" }, { "R19601", "Key_Accounts", "Serves the key accounts", "Business role" },
				{ "R19602", "Night_Shift", "Works at night", "Shift" } };
		book.createSheet();
		for (int r = 0; r < roles.length; r++) {
			XSSFRow row = book.getSheetAt(0).createRow(r);
			for (int c = 0; c < roles[r].length; c++)
				row.createCell(c).setCellValue(roles[r][c]);
		}
		ByteArrayOutputStream filled = new ByteArrayOutputStream();
		book.write(filled);
		// The third operation, roles, was selected above, so this upload goes to the roles pane
		// that is now visible.
		upload(visibleUpload(), "roles.xlsx", filled.toByteArray());
		message();
		// Listing the jobs runs the queued job, as the previous test notes, so this call must come
		// before the job's error is read.
		_get(JobsContainerPane.class).getAllBeans();
		List<Object> jobs = Store.get().all(JobBean.class);
		assertEquals("1 of 2 rows discarded", ((JobBean) jobs.get(jobs.size() - 1)).getError());
		// Exactly one entitlement named Key_Accounts may exist, with its type stored as 2, so its
		// screen label was mapped to a type. The row typed Shift is the discarded one.
		assertEquals(List.of(2L), Store.get().all(com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean.class).stream()
				.filter(e -> "Key_Accounts".equals(((com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean) e).getName()))
				.map(e -> ((com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean) e).getType()).toList());
	}

	@Test
	void mailSettingsNeedTheFixedRecipientInDebugModeAndAreSaved() {
		menu("GestioneEmail");
		MailConfigPane settings = _get(MailConfigPane.class);
		List<TextField> fields = _find(settings, TextField.class);
		// Text field 0 shows the seeded value that the save below replaces.
		assertEquals("governance@example.com", fields.get(0).getValue());

		// debug mode sends every mail to the fixed recipient, which it needs
		_setValue(_find(settings, CheckBox.class).get(0), true);
		click(settings, "salva");
		assertEquals(com.ibm.igi.email.console.resource.localization.vaadin.Messages.getString("pane.config.empty.fixto"), message());

		// Field 0 is saved as FIXED_FROM and field 1 as FIXED_TO, as the final assert shows.
		_setValue(fields.get(0), "noreply@example.com");
		_setValue(fields.get(1), "test.team@example.com");
		click(settings, "salva");
		message();
		java.util.Map<String, String> saved = new java.util.HashMap<String, String>();
		// put returning null asserts that each setting name is stored only once.
		for (Object o : Store.get().all(EmailConfigurationBean.class))
			assertEquals(null, saved.put(((EmailConfigurationBean) o).getName(), ((EmailConfigurationBean) o).getValue()));
		// POLICY_NO is never touched here, so its true must survive the save unchanged.
		assertEquals(List.of("true", "noreply@example.com", "test.team@example.com", "true"),
				List.of(saved.get("DEBUG_MODE"), saved.get("FIXED_FROM"), saved.get("FIXED_TO"), saved.get("POLICY_NO")));
	}

	/** A key's User attribute window offers the fields of repository 1 (read by REST), none, then the person's attributes: no other repository's fields. */
	@Test
	@SuppressWarnings("unchecked")
	void aKeysUserAttributesAreThePersonsOwn() {
		menu("GestioneCfgPwd");
		// A new target attribute is added to the CRM configuration and named login in the only
		// text field of the open window.
		PmcConsoleTest.action(PmcConsoleTest.targetAttributes("CRM"), PmcConsoleTest.common("button.tooltip.add"));
		_setValue(_get(UI.getCurrent().getWindows().iterator().next(), TextField.class), "login");
		PmcConsoleTest.answer(true);
		TargetCustomAttributesTablePane crm = PmcConsoleTest.targetAttributes("CRM");
		// The DEFAULTVALUE cell of the first attribute row is a component holding the User
		// attribute button that opens the chooser.
		Component defaultValue = (Component) ((Grid<Object>) (Grid<?>) crm.getTableData()).getColumn("DEFAULTVALUE").getValueProvider().apply(crm.getAllBeans().get(0));
		_click(_get(defaultValue, Button.class, s -> s.withCaption("User attribute")));
		DefaultPMPaneTable<?> rows = _get(_get(Window.class, s -> s.withCaption("User attributes")), DefaultPMPaneTable.class);
		// The chooser must list exactly these values, in this order.
		assertEquals(List.of("Code", "Surname", "Name", "Distinguished name", "E-mail"), values(rows.getAllBeans(), "value"));
	}

	/** Lock / unlock all on CRM's accounts, the failed and last logins reset and the security lock set: the accounts take the settings chosen and keep their matching and names. */
	@Test
	void lockUnlockAllSetsWhatIsChosenAndKeepsTheAccountsAsTheyWere() {
		ConfigUserPane accounts = accounts("CRM");
		// Account states are captured before the change so they can be compared afterwards.
		List<Object> states = values(accounts.getAllBeans(), "state");
		// The first confirmation comes before the change form opens, and the second confirms the
		// form.
		PmcConsoleTest.action(accounts, "Lock / unlock all");
		PmcConsoleTest.answer(true);
		GestAccountUsersPane change = _get(GestAccountUsersPane.class);
		_setValue(check(change, "Reset the failed logins"), true);
		_setValue(check(change, "Reset the last login"), true);
		// The second select gets index 1, which the loop below checks as a SECURITY lock level of
		// 1 on every account.
		_find(change, SelectField.class).get(1).setSelectedIndex(1);
		PmcConsoleTest.answer(true);
		assertEquals("Operation completed", message());
		noDialog();
		List<?> crm = accounts.getAllBeans();
		// Codes, states and the first person's name must match the seeded data, so the bulk change
		// must not touch matching or names.
		assertEquals(List.of("crm.jdoe", "crm.guest", "crm.msmith2", "crm.old"), values(crm, "code"));
		assertEquals(states, values(crm, "state"));
		assertEquals("John", values(crm, "person_name").get(0));
		for (Object a : crm) {
			// Resetting leaves zero failed logins, while the last login stays non-null after its
			// reset.
			assertEquals(0L, ((AccountBean) a).getNumberLoginError());
			assertTrue(((AccountBean) a).getLastlogin() != null);
			assertEquals(1, ((AccountBean) a).getBlock().getLock(LockType.SECURITY));
		}
	}

	/** The Accounts tab of the account configuration. */
	static ConfigUserPane accounts(String configuration) {
		menu("GestioneCfgPwd");
		select(_get(ConfigAccountPane.class), "name", configuration);
		ConfigAccountRowTabPane tabs = _get(ConfigAccountRowTabPane.class);
		// Tab 4 is the Accounts tab. Searching only the selected tab's content keeps other tabs'
		// panes from matching.
		tabs.setActiveTabIndex(4);
		return _get(tabs.getTabSelectedContent(), ConfigUserPane.class);
	}

	/** CRM's Lock / unlock all with a lock level set shows every account locked in the Disabled column, all levels at 0 every one unlocked. */
	@Test
	void lockUnlockAllShowsTheAccountsLockedByTheirLevels() {
		ConfigUserPane accounts = accounts("CRM");
		// Level 1 is applied and then level 0, so every account is shown locked and then unlocked.
		for (String level : List.of("1", "0")) {
			((Grid<?>) accounts.getTableData()).deselectAll();
			PmcConsoleTest.action(accounts, "Lock / unlock all");
			PmcConsoleTest.answer(true);
			// The first select's index is the level itself, 1 or 0.
			_find(_get(GestAccountUsersPane.class), SelectField.class).get(0).setSelectedIndex(Integer.parseInt(level));
			PmcConsoleTest.answer(true);
			assertEquals("Operation completed", message());
			noDialog();
			// Rows 0 to 3 are the four CRM accounts. The formatted DISABLED cell must contain the
			// locked or unlocked icon path for the level just set.
			for (int row = 0; row < 4; row++)
				assertTrue(GridKt._getFormatted(_get(accounts, NavigationTable.class), row, "DISABLED").contains(level.equals("1") ? "/locked.gif" : "/unlocked.gif"), level);
		}
	}

	/** HR Portal's Lock / unlock all with an expiration date chosen in its date field gives every account that expiry. */
	@Test
	void lockUnlockAllSetsTheExpirationDateChosen() {
		ConfigUserPane accounts = accounts("HR Portal");
		PmcConsoleTest.action(accounts, "Lock / unlock all");
		PmcConsoleTest.answer(true);
		// The field takes a LocalDateTime at midnight, and the check below compares only the date
		// part.
		_setValue(_get(_get(GestAccountUsersPane.class), DateTimeField.class), LocalDateTime.of(2027, 1, 20, 0, 0));
		PmcConsoleTest.answer(true);
		assertEquals("Operation completed", message());
		for (Object a : accounts.getAllBeans())
			assertEquals(LocalDate.of(2027, 1, 20), ((AccountBean) a).getExpire().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
	}

	/** Sales Manager's Rights tab lists the role's rights, a single-valued and a multi-valued one open their value windows; Sales Director's lists its permissions that have rights. */
	@Test
	@SuppressWarnings("unchecked")
	void aRolesRightsAreListedAndOpenTheirValueWindows() {
		menu("GestioneRuoli");
		select(PmcConsoleTest.rolesOfType(EntitlementType.PERMISSION), "name", "Sales_Manager");
		_get(EntitlementRowTabPane.class).setActiveTabIndex(5);
		// The role is chosen twice: first in the roles list, then again in the Rights tab's own
		// permission list.
		select(_get(com.ibm.igi.norterix.rights.console.component.PermissionFlatTable.class), "name", "Sales_Manager");
		EntitlementRightsManagementTable rights = _get(EntitlementRightsManagementTable.class);
		assertEquals(List.of("Region", "Discount limit"), values(rights.getAllBeans(), "name"));
		List<String> windows = new java.util.ArrayList<String>();
		for (Object right : rights.getAllBeans()) {
			// Each right's Actions cell is a component, and its EVENT_EDIT button opens that
			// right's value window.
			Component actions = (Component) ((Grid<Object>) (Grid<?>) rights.getTableData()).getColumn(EntitlementRightsManagementTable.COLUMN_ACTIONS).getValueProvider().apply(right);
			click(actions, "EVENT_EDIT");
			// The caption of the open window is recorded, and answer(false) closes it without
			// saving.
			windows.add(UI.getCurrent().getWindows().iterator().next().getCaption());
			PmcConsoleTest.answer(false);
		}
		// Region opens the multi-value window and Discount limit the single-value one.
		assertEquals(List.of("Fixed values", "Fixed value"), windows);
		noDialog();
		// a business role's are those of its permissions
		_get(EntitlementRowTabPane.class).setActiveTabIndex(0);
		select(PmcConsoleTest.rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "Sales_Director");
		_get(EntitlementRowTabPane.class).setActiveTabIndex(5);
		// The business role's Rights tab lists its permissions in this order instead of rights.
		assertEquals(List.of("Sales_Manager", "Sales_Analyst"), values(_get(com.ibm.igi.norterix.rights.console.component.PermissionFlatTable.class).getAllBeans(), "name"));
	}

	/** Sales Manager's Discount limit given a value twice: Show lists the last one alone, and the role's Region none. */
	@Test
	void bARightsValueSavedAgainReplacesItsOwn() {
		EntitlementRightsManagementTable rights = salesManagersRights();
		// The value is saved as 15 and then as 20. Show must list only 20, and Region, never set
		// here, lists nothing.
		for (String value : List.of("15", "20")) {
			rightAction(rights, "Discount limit", "EVENT_EDIT");
			_setValue(_get(UI.getCurrent().getWindows().iterator().next(), TextField.class), value);
			PmcConsoleTest.answer(true);
		}
		assertEquals(List.of("20"), shown(rights, "Discount limit"));
		assertEquals(List.of(), shown(rights, "Region"));
	}

	/** Sales Manager's Region, two rows added and typed into (as the row editor writes them), OK: the values are saved and listed. */
	@Test
	void cMultiValuedRightsTypedValuesAreSaved() {
		EntitlementRightsManagementTable rights = salesManagersRights();
		rightAction(rights, "Region", "EVENT_EDIT");
		DefaultPMPaneTable<?> rows = _get(MultiValueAttributePane.class);
		for (String value : List.of("Nordics", "Iberia")) {
			// Each Add appends a row, and its value is set on the last bean directly, as the row
			// editor would set it.
			PmcConsoleTest.action(rows, "Add");
			((AbstractBean) rows.getAllBeans().get(rows.getAllBeans().size() - 1)).setAttribute("value", value);
		}
		// Confirming saves both rows, and Show then lists them in the order they were added.
		PmcConsoleTest.answer(true);
		noDialog();
		assertEquals(List.of("Nordics", "Iberia"), shown(rights, "Region"));
	}

	/** The rights of Sales Manager's Rights tab, the role chosen in its list. */
	static EntitlementRightsManagementTable salesManagersRights() {
		menu("GestioneRuoli");
		select(PmcConsoleTest.rolesOfType(EntitlementType.PERMISSION), "name", "Sales_Manager");
		_get(EntitlementRowTabPane.class).setActiveTabIndex(5);
		select(_get(com.ibm.igi.norterix.rights.console.component.PermissionFlatTable.class), "name", "Sales_Manager");
		return _get(EntitlementRightsManagementTable.class);
	}

	/** Clicks a button (by its command) of the right's Actions cell. */
	@SuppressWarnings("unchecked")
	static void rightAction(EntitlementRightsManagementTable rights, String right, String command) {
		// Every row whose name matches is clicked. If none match, nothing happens, and a later
		// _get of the expected window fails.
		for (Object row : rights.getAllBeans())
			if (right.equals(((AbstractBean) row).getAttribute("name")))
				click((Component) ((Grid<Object>) (Grid<?>) rights.getTableData()).getColumn(EntitlementRightsManagementTable.COLUMN_ACTIONS).getValueProvider().apply(row), command);
	}

	/** The values that the right's Show lists (its window closed). */
	static List<Object> shown(EntitlementRightsManagementTable rights, String right) {
		// Show opens a window whose table is read and then closed with answer(true), so no window
		// remains for the next step.
		rightAction(rights, right, "EVENT_SHOW");
		List<Object> values = values(_get(ViewAttributePane.class).getAllBeans(), "value");
		PmcConsoleTest.answer(true);
		return values;
	}
}
