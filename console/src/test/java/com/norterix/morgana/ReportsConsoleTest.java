/*
 * End-to-end tests that drive the reports console through Karibu's mock Vaadin UI, using the stub
 * Store as the back end. Before each test, the Store is reset to its seed and the console is
 * opened for jdoe. Tests that change seeded records first tear the UI down, change the Store, and
 * reopen, so the new console reads the changed data. The static helpers walk the wizard in order:
 * openReport, then next to visibilities (choose), next to filters (filter, formats), next,
 * execute. Results are read back through myReports, download and text. The dashboard test also
 * starts a local Jetty REST stub and opens a second console.
 */
package com.norterix.morgana;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.DownloadKt;
import com.github.mvysny.kaributesting.v8.GridKt;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.engiweb.job.console.component.report.ReportTablePane;
import com.ibm.igi.norterix.console.user.ReportsServlet;
import com.ibm.igi.norterix.console.user.AccessProvisioningServlet;
import com.ibm.igi.norterix.desk.console.dashboard.AccessBasedDashboardItem;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.provisioning.component.history.ViewRequestTablePane;
import com.ibm.igi.norterix.desk.console.dashboard.ReportBasedDashboardDataItem;
import com.ibm.igi.norterix.desk.console.model.AccessCertifierDashboardModel;
import com.ibm.igi.norterix.desk.console.model.AccessRequestDashboardModel;
import com.ibm.igi.norterix.desk.console.model.DashboardModel;
import com.ibm.igi.norterix.desk.console.model.ReportBasedDashboardModel;
import com.ibm.igi.norterix.reportwizard.component.FilterPane;
import com.ibm.igi.norterix.reportwizard.component.VisibilitiesTablePane;
import com.ibm.igi.norterix.reportwizard.component.report.create.CreateReportPane;
import com.ibm.igi.norterix.reportwizard.component.report.create.ReportMenuTreePane;
import com.ibm.igi.norterix.reportwizard.ctrl.ReportWizardManagementCtrl;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardView;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.wizardlib.component.StepTabPane;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.ibm.igi.wizardlib.component.field.SmartField;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.bean.webreport.menu.ReportTreeBean;
import com.vaadin.data.provider.Query;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.WrappedSession;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.TextField;
import com.vaadin.ui.TreeGrid;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.RestServlet;
import stubs.console.Store;

/**
 * The reports console as the seed end user reaches it: signed in at the desk, whose internal token
 * the desk hands to /reports in the HTTP session; the console is the one ReportsServlet builds, and
 * every step is a tab, a tree item, a row or a button of its screens.
 */
class ReportsConsoleTest {

	/**
	 * jdoe's first realm, taken from the Store's users section by open(); the dashboard test
	 * reuses it to sign in again and to look up the realm's application tags.
	 */
	private String realm;

	@BeforeEach
	void openConsole() throws Exception {
		// Resetting the Store first makes every test start from the seed, so fixed counts and row
		// indexes such as the three seeded jobs hold in each test.
		Store.reset();
		open();
	}

	/** Signs jdoe in at the desk and opens the console with the desk's token (and the session attributes given), on the store as it is. */
	void open(Object... attributes) throws Exception {
		// If several users have code jdoe, the last one wins; if none does, realm is not set here
		// and the login below gets whatever realm holds.
		for (JsonElement user : Store.get().section("users"))
			if ("jdoe".equals(((JsonObject) user).get("code").getAsString()))
				realm = ((JsonObject) user).getAsJsonArray("realms").get(0).getAsString();
		// A real desk login supplies the internal token the console expects to find in the HTTP
		// session.
		SecurityContext desk = new SecurityContext(null);
		desk.login("jdoe", "Jdoe.123", realm);
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token goes in URL-encoded under "itoken", and realm and realmWork both get the same
		// realm.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", realm);
		http.setAttribute("realmWork", realm);
		// Extra attributes come as name/value pairs, so an odd count throws on attributes[i + 1].
		// They are set after the defaults, so a pair can override itoken, realm or realmWork.
		for (int i = 0; i < attributes.length; i += 2)
			http.setAttribute((String) attributes[i], attributes[i + 1]);
		// The UI factory builds the console the way ReportsServlet does, bound to the mock session
		// prepared above.
		MockVaadin.setup(() -> new ReportsServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Tests that reopen the console tear down themselves, and this teardown closes whichever
		// UI they left open.
		MockVaadin.tearDown();
	}

	/** Clicks the button of the pane that sends the command. */
	static void click(Component pane, String command) {
		// Karibu's _get fails unless exactly one Button in the pane carries that action command.
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	static void next() {
		// Moves the single wizard to its next step; the step order is report, visibilities,
		// filters, then the final step.
		click(_get(WizardPane.class), "NEXT");
	}

	static Window dialog() {
		// The windows are copied into a list and must number exactly one, so a leftover dialog
		// from an earlier step fails here.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertEquals(1, open.size(), "one dialog is open");
		return open.get(0);
	}

	static void noDialog() {
		// Compared against an empty list, so any open window fails and the message shows which
		// ones.
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	/** Opens the category of the report tree, then clicks the report. */
	static void openReport(String category, String title) {
		// Only the root whose title matches is expanded, so only its reports become visible rows
		// in the underlying TreeGrid.
		Tree<ReportTreeBean> tree = _get(_get(ReportMenuTreePane.class), Tree.class);
		for (ReportTreeBean node : tree.getTreeData().getRootItems())
			if (category.equals(node.getTitle()))
				tree.expand(node);
		TreeGrid<ReportTreeBean> rows = _get(tree, TreeGrid.class);
		// Scans the visible rows by index and clicks the first column of the first row with that
		// title. A report under an unexpanded or misnamed category is not a visible row, so the
		// method ends in the AssertionError.
		for (int i = 0; i < GridKt._size(rows); i++) {
			if (title.equals(GridKt._get(rows, i).getTitle())) {
				GridKt._clickItem(rows, i, rows.getColumns().get(0), new MouseEventDetails());
				return;
			}
		}
		throw new AssertionError("no report " + title);
	}

	/** In the visibility step, adds the entities of those codes (or names) to the chosen ones. */
	static void choose(String... keys) {
		// The first item of the Actions menu holds the children; each child whose text equals the
		// localized add tooltip has its command run, which opens the pick dialog.
		MenuBar.MenuItem actions = _get(_get(VisibilitiesTablePane.class), MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren())
			if (IdeasMessages.getCommonString("button.tooltip.add").equals(item.getText()))
				item.getCommand().menuSelected(item);
		// The pick dialog must be the only window open.
		Window pick = dialog();
		Grid<AbstractBean> available = _get(pick, NavigationTable.class);
		// Every available row whose code or name equals any key is selected, and rows that match
		// no key are left unselected.
		for (AbstractBean row : GridKt._findAll(available))
			for (String key : keys)
				if (key.equals(row.getAttribute("code")) || key.equals(row.getAttribute("name")))
					available.select(row);
		// OK must close the dialog, and the chosen rows then show in the visibility table.
		click(pick, MD2.COMMAND_OK);
		noDialog();
	}

	static void filter(String name, String value) {
		// The SmartField is found by its id, for example orgUnit, and its inner TextField receives
		// the value.
		_setValue(_get(_get(SmartField.class, s -> s.withId(name)), TextField.class), value);
	}

	static RadioButtonGroup<String> formats() {
		// The radio group in the filter step holds the output formats, such as PDF, CSV and XLS.
		return _get(_get(FilterPane.class), RadioButtonGroup.class);
	}

	static void execute() {
		// No dialog may open on execute, since a refused step opens one. The confirmation label
		// must then be shown in the create pane.
		click(_get(WizardPane.class), "COMMAND_EXECUTE");
		noDialog();
		_get(_get(CreateReportPane.class), Label.class, s -> s.withValue("The report has been submitted: it runs in the background. Its result is listed under My reports."));
	}

	/** The job list of the My reports tab. */
	static Grid<JobBean> myReports() {
		// Tab index 1 is selected first, so the report table pane looked up next is the one of
		// that tab.
		_get(DefaultTabPaneAuth.class).setSelectedTab(1);
		return _get(_get(ReportTablePane.class), NavigationTable.class);
	}

	static List<String> descriptions(Grid<JobBean> jobs) {
		List<String> names = new ArrayList<String>();
		// Each job becomes its description plus its file format, for example "User list (csv)".
		for (JobBean job : GridKt._findAll(jobs))
			names.add(job.getDescription() + " (" + job.getFileFormat() + ")");
		return names;
	}

	/** Clicks the download of the row and reads the file the browser is sent. */
	static StreamResource download(Grid<JobBean> jobs, int row) {
		// Clicking the renderer of the state column starts the download, and the first extension
		// of that renderer is taken as its FileDownloader.
		GridKt._clickRenderer(jobs, row, "state");
		noDialog();
		FileDownloader downloader = (FileDownloader) jobs.getColumn("state").getRenderer().getExtensions().iterator().next();
		return (StreamResource) downloader.getFileDownloadResource();
	}

	static String text(StreamResource file) {
		// ISO-8859-1 maps each byte to exactly one char, so binary PDF content survives intact for
		// startsWith and contains checks.
		return new String(DownloadKt.download(file), StandardCharsets.ISO_8859_1);
	}

	@Test
	void createAReportWithTheWizard() {
		// the reports the user's roles may run, by category
		Tree<ReportTreeBean> tree = _get(_get(ReportMenuTreePane.class), Tree.class);
		// The root titles of the report tree, in the order the tree holds them.
		List<String> categories = new ArrayList<String>();
		for (ReportTreeBean node : tree.getTreeData().getRootItems())
			categories.add(node.getTitle());
		assertEquals(List.of("Identity", "Target systems"), categories);

		// its data: the user list, seen for John Doe only, of the SALES unit, as CSV, now
		openReport("Identity", "User list");
		next();
		choose("jdoe");
		assertEquals(List.of("jdoe"), codes(_get(_get(VisibilitiesTablePane.class), NavigationTable.class)));
		next();
		filter("orgUnit", "SALES");
		formats().setValue("CSV");
		next();
		execute();

		// stored, for the user, and listed under My reports
		JobBean stored = (JobBean) Store.get().all(JobBean.class).get(3);
		assertEquals(List.of("jdoe", "USER_LIST", "csv"), List.of(stored.getUserId(), stored.getAttr3(), stored.getFileFormat()));
		Grid<JobBean> jobs = myReports();
		// jdoe's two seeded jobs come first and the new one is appended, which puts it at row 2
		// for the download below.
		assertEquals(List.of("User list (pdf)", "Applications (csv)", "User list (csv)"), descriptions(jobs));
		// its columns, filtered rows and visibility: msmith is of SALES too, but not chosen
		assertEquals("code,name,surname,email,orgUnit\r\njdoe,John,Doe,jdoe@example.com,SALES\r\n", text(download(jobs, 2)));
	}

	@Test
	void aListFilterLeftEmptyFiltersNothing() throws Exception {
		// The report is changed in the Store while no UI is open, and open() then builds a console
		// that reads the change.
		MockVaadin.tearDown();
		WebReportBean users = (WebReportBean) Store.get().all(WebReportBean.class).get(0);
		// Gives the report's second filter type 4, and replace writes the changed bean back to the
		// Store.
		users.getReportFilters().get(1).setType(4L);
		Store.get().replace(users);
		open();

		// the surname filter, a list filter with no value, is left empty
		openReport("Identity", "User list");
		next();
		choose("jdoe");
		next();
		filter("orgUnit", "SALES");
		formats().setValue("CSV");
		next();
		execute();
		// The CSV holds only the SALES row for jdoe, the same as when no list filter is defined.
		assertEquals("code,name,surname,email,orgUnit\r\njdoe,John,Doe,jdoe@example.com,SALES\r\n", text(download(myReports(), 2)));
	}

	static List<Object> codes(Grid<AbstractBean> list) {
		// Reads the code attribute of each row in grid order.
		List<Object> codes = new ArrayList<Object>();
		for (AbstractBean row : GridKt._findAll(list))
			codes.add(row.getAttribute("code"));
		return codes;
	}

	@Test
	void aReportWithoutItsRequiredFilterIsRefused() {
		// No visibility or filter is set, and the third next() is refused with a dialog.
		openReport("Identity", "User list");
		next();
		next();
		next();
		Window refused = dialog();
		_get(refused, Label.class, s -> s.withValue("The field Organisation unit code is required."));
		click(refused, MD2.COMMAND_OK);
		noDialog();
		// After OK the wizard stays on the filter step, and the Store still holds only the three
		// seeded jobs.
		assertInstanceOf(FilterPane.class, _get(StepTabPane.class).getSelectedTab());
		assertEquals(3, Store.get().all(JobBean.class).size());
	}

	@Test
	void aVisibilityWithoutATypeIsChosenFromAll() throws Exception {
		// Clears the type of the report's first visibility, then reopens the console on the
		// changed Store.
		MockVaadin.tearDown();
		WebReportBean users = (WebReportBean) Store.get().all(WebReportBean.class).get(0);
		users.getVisibilities().get(0).setVisType(null);
		Store.get().replace(users);
		open();

		openReport("Identity", "User list");
		next();
		// Moving to the visibility step raises no error dialog even without a type.
		noDialog();
		choose("jdoe");
		assertEquals(List.of("jdoe"), codes(_get(_get(VisibilitiesTablePane.class), NavigationTable.class)));
	}

	@Test
	void viewTheResultsOfTwoReports() {
		// the user's own reports only: msmith's user list is not listed
		Grid<JobBean> jobs = myReports();
		// Only jdoe's two seeded jobs appear, the PDF user list at row 0 and the CSV applications
		// at row 1.
		assertEquals(List.of("User list (pdf)", "Applications (csv)"), descriptions(jobs));

		// PDF text operands are written in parentheses, so each expected word is searched for as
		// "(word)".
		String users = text(download(jobs, 0));
		assertTrue(users.startsWith("%PDF-"));
		for (String shown : List.of("(User list)", "(code)", "(jdoe)", "(msmith)", "(HQ)"))
			assertTrue(users.contains(shown), shown);

		// the applications of seed.json first (the consoles' own seeds add more)
		assertTrue(text(download(jobs, 1)).startsWith("name,description\r\nActive Directory,Company directory\r\nSAP ERP,Enterprise resource planning\r\nMail,Mail service\r\n"));
	}

	@Test
	void aReportThatRanForMoreThanADayShowsItsWholeElapsedTime() throws Exception {
		MockVaadin.tearDown();
		JobBean applications = (JobBean) Store.get().all(JobBean.class).get(1);
		// The end time is set to start plus 25 h 7 min, that is 90,000,000 + 420,000 = 90,420,000
		// ms.
		applications.setEndTime(new java.util.Date(applications.getStartTime().getTime() + 25 * 3600000L + 7 * 60000L));
		Store.get().replace(applications);
		open();

		Grid<JobBean> jobs = myReports();
		// The elapsedTime column's value provider is applied to row 1. The hours go past 24
		// instead of wrapping, giving "25:07:00".
		assertEquals("25:07:00", jobs.getColumn("elapsedTime").getValueProvider().apply(GridKt._get(jobs, 1)));
	}

	@Test
	void downloadInEachFormat() throws Exception {
		// Each pass goes back to tab 0 and opens the Applications report. It takes two next()
		// calls to reach the format choice, picks one format, and executes.
		List<String> offered = null;
		for (String format : List.of("PDF", "CSV", "XLS")) {
			_get(DefaultTabPaneAuth.class).setSelectedTab(0);
			openReport("Target systems", "Applications");
			next();
			next();
			offered = new ArrayList<String>();
			// The offered formats are read from the radio group's data provider on every pass;
			// only the last pass is asserted.
			for (Object f : formats().getDataCommunicator().getDataProvider().fetch(new Query<>()).toArray())
				offered.add((String) f);
			formats().setValue(format);
			next();
			execute();
		}
		assertEquals(List.of("XLS", "PDF", "CSV"), offered);

		Grid<JobBean> jobs = myReports();
		// The three new jobs follow the two seeded ones in the order they ran, so rows 2, 3 and 4
		// are PDF, CSV and XLS.
		assertEquals(List.of("User list (pdf)", "Applications (csv)", "Applications (pdf)", "Applications (csv)", "Applications (xls)"), descriptions(jobs));

		StreamResource pdf = download(jobs, 2);
		assertTrue(pdf.getFilename().endsWith(".pdf"), pdf.getFilename());
		String document = text(pdf);
		// The text is trimmed first, so trailing line breaks after the %%EOF marker do not fail
		// the check.
		assertTrue(document.startsWith("%PDF-") && document.trim().endsWith("%%EOF"));
		assertTrue(document.contains("(Applications)") && document.contains("(SAP ERP)"));

		StreamResource csv = download(jobs, 3);
		assertTrue(csv.getFilename().endsWith(".csv"), csv.getFilename());
		assertTrue(text(csv).startsWith("name,description\r\nActive Directory,Company directory\r\nSAP ERP,Enterprise resource planning\r\nMail,Mail service\r\n"));

		StreamResource xls = download(jobs, 4);
		assertTrue(xls.getFilename().endsWith(".xls"), xls.getFilename());
		// POI parses the downloaded bytes as an XLS workbook, and the first cell of the first four
		// rows must be the header and the three seeded applications.
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(DownloadKt.download(xls))).getSheetAt(0);
		assertEquals(List.of("name", "Active Directory", "SAP ERP", "Mail"), List.of(sheet.getRow(0).getCell(0).getStringCellValue(),
				sheet.getRow(1).getCell(0).getStringCellValue(), sheet.getRow(2).getCell(0).getStringCellValue(), sheet.getRow(3).getCell(0).getStringCellValue()));
	}

	@Test
	void aReportWithoutACompressionTypeIsDownloadedAsItsFile() throws Exception {
		MockVaadin.tearDown();
		JobBean applications = (JobBean) Store.get().all(JobBean.class).get(1);
		// The seeded CSV job loses its compression type, and the console is reopened on the
		// changed Store.
		applications.setCompressionType(null);
		Store.get().replace(applications);
		open();

		StreamResource csv = download(myReports(), 1);
		assertTrue(csv.getFilename().endsWith(".csv"), csv.getFilename());
		assertTrue(text(csv).startsWith("name,description\r\nActive Directory,Company directory\r\n"));

		// by its passphrase too
		_get(DefaultTabPaneAuth.class).setSelectedTab(2);
		Window ask = dialog();
		_setValue(_get(ask, TextField.class), "sunrise-502");
		click(ask, MD2.COMMAND_OK);
		noDialog();
	}

	@Test
	void aStarInAFilterIsSentAsAWildcardUnlessEscaped() throws Exception {
		// The controller is built directly against the running console's security context, so no
		// wizard step is needed.
		ReportWizardManagementCtrl wizard = new ReportWizardManagementCtrl(new ContentPane(), "APPLICATIONS", Console.getApp().getAuth().getSecCtx(), null);
		assertEquals("s%", wizard.normalizedString("s*"));
		// A bare star becomes % and a backslash-escaped star stays a literal star. The Java
		// literal "*a*b\\*c" is *a*b\*c, which becomes %a%b*c.
		assertEquals("%a%b*c", wizard.normalizedString("*a*b\\*c"));
		assertEquals("sap", wizard.normalizedString("sap"));
	}

	@Test
	void deskDashboardsShowTheStoreAndDrillIntoTheirConsole() throws Exception {
		// Port 0 lets Jetty pick a free port, read back from the first connector after start. The
		// dashboard models reach the RestServlet stub through LOCAL_REST_URL.
		Server rest = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(RestServlet.class, "/rest/*");
		rest.setHandler(context);
		rest.start();
		System.setProperty("LOCAL_REST_URL", "http://localhost:" + ((ServerConnector) rest.getConnectors()[0]).getLocalPort() + "/rest/");
		try {
			// The current UI is the console that openConsole built for this test.
			Console console = (Console) UI.getCurrent();
			// seed.json's users by unit first (the consoles' own seeds add more)
			assertTrue(dashboard(new ReportBasedDashboardModel(), console).startsWith("USERS_PER_OU [{orgUnit=HQ, count=1}, {orgUnit=SALES, count=4}, {orgUnit=IT, count=2}"));
			// the requests jdoe's My requests lists, by status; one /swim stores is counted
			assertEquals("EXE/REQUEST_MONITOR [{count=1, reqstatus=Pending}, {count=1, reqstatus=Rejected}, {count=2, reqstatus=Completed}, {count=2, reqstatus=Waiting for approval}, {count=1, reqstatus=Failed}, {count=3, reqstatus=Incompatible}]",
					dashboard(new AccessRequestDashboardModel(), console));
			// A request by jdoe is added to the Store, and the assertion below expects the
			// Rejected count to rise from 1 to 2.
			SwimRequestBean request = new SwimRequestBean();
			request.setApplicant_userid("jdoe");
			request.setReqstatus(3);
			Store.get().add(request);
			assertTrue(dashboard(new AccessRequestDashboardModel(), console).contains("{count=2, reqstatus=Rejected}"));
			// the campaigns jdoe's My campaigns lists, by status, a part per campaign (the drill opens the one clicked)
			assertEquals("CAMPAIGNS_BY_STATUS [{count=1, _id=2, status=Open}, {count=1, _id=3, status=Open}, {count=1, _id=4, status=Open}, {count=1, _id=5, status=Open}, {count=1, _id=6, status=Open}]",
					dashboard(new AccessCertifierDashboardModel(), console));

			// a click on the SALES bar of the report dashboard opens the reports console on the user list
			WrappedSession session = console.getSession().getSession();
			// appTags is set in the session before the drill items are built, using the tags
			// DeskApplicationParser returns for jdoe's realm.
			session.setAttribute("appTags", DeskApplicationParser.getInstance().getApplicationsTagByName(realm));
			WebDashboardBean usersPerOu = new ReportBasedDashboardModel().getAllDashboards(null, console).get(0);
			// The subclass loads its data synchronously in the constructor and turns refresh into
			// a no-op, so the data is ready in the test thread before drill is called.
			class Loaded extends ReportBasedDashboardDataItem {
				Loaded() throws Exception {
					super(new DashboardView(""), null, usersPerOu, false, console);
					setData(loadData());
				}

				@Override
				public void refresh() {
					// loaded above, in this thread
				}
			}
			Loaded item = new Loaded();
			assertTrue(item.canDrill());
			// A drill writes the target console's encoded URL, report path and filter into the
			// session, and the three assertions check each one.
			item.drill("SALES", new HashMap<String, String>(Map.of("orgUnit", "SALES")));
			assertEquals(URLEncoder.encode("/reports", "UTF-8"), session.getAttribute("url"));
			assertEquals("USER_LIST", session.getAttribute("navigatorPath"));
			assertEquals(Map.of("orgUnit", "SALES"), session.getAttribute("navigatorFilter"));

			// a click on Waiting for approval of the requests dashboard opens /swim's My requests on those waiting
			EntitlementBean endUser = new EntitlementBean();
			endUser.setName("EndUser");
			ApplicationTag swim = new ApplicationTag();
			swim.setUrl("/swim");
			new AccessBasedDashboardItem(new DashboardView(""), endUser, new AccessRequestDashboardModel().getAllDashboards(null, console).get(0), false, swim, console) {
				@Override
				public void refresh() {
				}
			}.drill("Waiting for approval", new HashMap<String, String>(Map.of("reqstatus", "Waiting for approval")));
			// The menu, item and filter the drill left in the session are kept, so they can be
			// handed to the /swim console below.
			Object menu = session.getAttribute("menu"), item2 = session.getAttribute("item"), filter = session.getAttribute("navigatorFilter");

			// /reports, opened with the user list's path and filter, shows the user list for that unit
			MockVaadin.tearDown();
			// The reports console reopens with the drill's path and filter: USER_LIST is selected
			// and the orgUnit field is prefilled with SALES.
			open("navigatorPath", "USER_LIST", "navigatorFilter", Map.of("orgUnit", "SALES"));
			assertEquals("SALES", _get(SmartField.class, s -> s.withId("orgUnit")).getFieldText());
			assertEquals("USER_LIST", _get(ReportMenuTreePane.class).getReportSelected());

			MockVaadin.tearDown();
			// open() always builds the reports console, so the /swim console is set up here by
			// hand. It gets the same desk token and realm plus the attributes captured from the
			// drill.
			SecurityContext desk = new SecurityContext(null);
			desk.login("jdoe", "Jdoe.123", realm);
			MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
			for (Object[] a : new Object[][] { { "itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8") }, { "realm", realm }, { "realmWork", realm }, { "menu", menu }, { "item", item2 }, { "navigatorFilter", filter } })
				http.setAttribute((String) a[0], a[1]);
			MockVaadin.setup(() -> new AccessProvisioningServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
			List<Object> requests = new ArrayList<Object>();
			for (Object r : _get(ViewRequestTablePane.class).getOriginalBeans())
				requests.add(((SwimRequestBean) r).getId());
			// The request table lists only these two ids.
			assertEquals(List.of(17101L, 17102L), requests);
			// Fails unless exactly one button with that caption is present in the /swim console.
			_get(com.vaadin.ui.Button.class, b -> b.withCaption("Manage others"));
		} finally {
			rest.stop();
			System.clearProperty("LOCAL_REST_URL");
		}
	}

	/** The dashboards the model offers the user, each with the rows of its data. */
	static String dashboard(DashboardModel model, Console console) throws Exception {
		List<WebDashboardBean> offered = model.getAllDashboards(null, console);
		assertEquals(1, offered.size());
		// Exactly one dashboard must be offered. The first entry of its "data" list is a map whose
		// "rows" are printed after the dashboard's name.
		Object data = ((List<?>) model.getData(offered.get(0), null, console).get("data")).get(0);
		return offered.get(0).getName() + " " + ((Map<?, ?>) data).get("rows");
	}

	@Test
	void recordsOfOtherKindsWithoutANameDoNotStopTheConsole() throws Exception {
		MockVaadin.tearDown();
		// Beans of two other kinds are added with no fields set, so they have no name.
		Store.get().add(new RiskProfileBean());
		Store.get().add(new SwimEntitlementBean());
		open();
		// The console still opens without an error dialog and keeps the same report categories.
		noDialog();
		List<String> categories = new ArrayList<String>();
		Tree<ReportTreeBean> tree = _get(_get(ReportMenuTreePane.class), Tree.class);
		for (ReportTreeBean node : tree.getTreeData().getRootItems())
			categories.add(node.getTitle());
		assertEquals(List.of("Identity", "Target systems"), categories);
	}

	@Test
	void aPassphraseOpensTheDownloadOfItsReportAndAnUnknownOneIsNotFound() {
		// Selecting tab 2 opens the passphrase dialog; OK with a known passphrase must close it.
		_get(DefaultTabPaneAuth.class).setSelectedTab(2);
		Window ask = dialog();
		_setValue(_get(ask, TextField.class), "sunrise-502");
		click(ask, MD2.COMMAND_OK);
		noDialog();
		List<String> links = new ArrayList<String>();
		// the link the console opens: the label that serves the file as its resource "dl"
		for (Label label : _find(Label.class)) {
			// Each label's encoded shared state is searched as JSON text; the one serving the file
			// holds a /dl/ path.
			String state = label.encodeState().toJson();
			if (state.contains("/dl/"))
				links.add(state);
		}
		assertEquals(1, links.size());
		// The link names the Applications report, then underscores, fourteen digits and the .csv
		// extension.
		assertTrue(links.get(0).matches(".*/dl/Applications_+\\d{14}\\.csv\\b.*"), links.get(0));

		// The test switches to tab 1 and back to tab 2, and the next line expects the passphrase
		// dialog to be open again.
		_get(DefaultTabPaneAuth.class).setSelectedTab(1);
		_get(DefaultTabPaneAuth.class).setSelectedTab(2);
		ask = dialog();
		_setValue(_get(ask, TextField.class), "sunrise-999");
		click(ask, MD2.COMMAND_OK);
		// An unknown passphrase leaves a dialog open whose label reports that no report matches.
		_get(dialog(), Label.class, s -> s.withValue("No report has that passphrase."));
	}
}
