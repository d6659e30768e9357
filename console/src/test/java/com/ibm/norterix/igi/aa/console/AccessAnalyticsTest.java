package com.ibm.norterix.igi.aa.console;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.GridKt;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.github.mvysny.kaributesting.v8.UploadKt;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.DetailDataSnapshot;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.SearchDataSnapshot;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.TabData;
import com.ibm.norterix.igi.aa.console.component.datasnapshot.TabDataSnapshot;
import com.ibm.norterix.igi.aa.console.component.upload.assignment.SearchAssignments;
import com.ibm.norterix.igi.aa.console.component.upload.orgunit.TreeOrganizationUnit;
import com.ibm.norterix.igi.aa.console.component.upload.person.SearchUser;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.norterix.igi.aa.console.model.MdDataSnapshot;
import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAAssignmentBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAEntitlementBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAPersonBean;
import com.norterix.aa.common.enums.Status;
import com.ibm.igi.norterix.rm.console.component.common.SearchRequest;
import com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane;
import com.ibm.igi.norterix.rm.console.component.rolemining.InsertOptimalRoleSet;
import com.ibm.igi.norterix.rm.console.component.rolemining.RicercaRuoliPerson;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.SearchImpact;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.details.ImpactDetailsTabPane;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.details.SearchImpactPerson;
import com.ibm.igi.norterix.rm.console.component.rolemining.role.RolesTabPane;
import com.ibm.igi.norterix.rm.console.component.rolemining.role.SearchRoles;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPersonBean;
import com.ibm.igi.norterix.rm.console.component.premining.InsertDataExploration;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAlgorithmPreMining;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAttributePreMining;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.RendererMultiClickRpc;
import com.norterix.rm.common.bean.frontendbean.RMPreMiningBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.vaadin.server.AbstractClientConnector;
import com.vaadin.server.ServerRpcMethodInvocation;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.renderers.Renderer;
import java.util.LinkedHashMap;
import com.ibm.igi.norterix.rm.console.component.bulkload.DetailBulkLoad;
import com.ibm.igi.norterix.rm.console.component.bulkload.SearchBulkLoad;
import com.ibm.igi.norterix.rm.console.component.resetflags.ResetFlagsDetail;
import com.norterix.rm.common.bean.BulkLoadBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.enums.ExportStatus;
import com.vaadin.ui.Upload;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPane;
import com.ibm.igi.norterix.console.admin.AccessAnalitycsServlet;
import com.ibm.igi.norterix.rm.console.component.parameters.DetailParametersRM;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.norterix.igi.aa.console.component.criteria.DetailCriteria;
import com.ibm.norterix.igi.aa.console.component.criteria.SearchCriteria;
import com.ibm.norterix.igi.aa.console.component.dataset.DetailDataset;
import com.ibm.norterix.igi.aa.console.component.dataset.SearchDataset;
import com.ibm.norterix.igi.aa.console.component.parameters.DetailParametersAA;
import com.ibm.norterix.igi.aa.console.component.filetemplate.RicercaColumns;
import com.ibm.norterix.igi.aa.console.component.utility.OnlyOneColumnSearch;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.security.SecurityContext;
import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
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
import com.ibm.norterix.igi.aa.console.component.riskanalysis.SearchRiskAnalysis;
import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Series;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The access analytics console as a user reaches it: signed in at the desk as the seed admin,
 * whose internal token the desk hands to /aa in the HTTP session; the console is the one
 * AccessAnalitycsServlet builds with RMStartPane, and every step is a menu item, a row or a button
 * of its screens.
 */
class AccessAnalyticsTest {

	@BeforeEach
	void openConsole() throws Exception {
		Store.reset();
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		MockVaadin.setup(() -> new AccessAnalitycsServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		MockVaadin.tearDown();
	}

	static void menu(String item) {
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
	}

	static void click(Component pane, String command) {
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String key) {
		String caption = IdeasMessages.getCommonString(key);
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

	/** Selects the rows of the list with those names, as clicks on their check boxes do. */
	@SuppressWarnings("unchecked")
	static void select(DefaultPMPaneTable<?> list, String... names) {
		Grid<Object> grid = (Grid<Object>) (Grid<?>) list.getTableData();
		grid.deselectAll();
		for (String name : names) {
			Object row = null;
			for (Object b : list.getAllBeans())
				if (name.equals(((AbstractBean) b).getAttribute("name")))
					row = b;
			assertTrue(row != null, "row " + name);
			grid.select(row);
		}
	}

	static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	static Window lastDialog() {
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertTrue(!open.isEmpty(), "a dialog is open");
		return open.get(open.size() - 1);
	}

	/** Reads the message of the open dialog and closes it with its OK. */
	static void told(String message) {
		Window dialog = lastDialog();
		_get(dialog, Label.class, s -> s.withValue(message));
		click(dialog, MD2.COMMAND_OK);
	}

	/** Answers the open question with OK (Yes) or Cancel. */
	static void answer(boolean yes) {
		click(lastDialog(), yes ? MD2.COMMAND_OK : MD2.COMMAND_CANCEL);
	}

	static void noDialog() {
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	/** On (true) or Off of each relevance of the criteria's detail, in screen order. */
	static List<Boolean> relevances(DetailCriteria detail) {
		List<ButtonGroup> groups = _find(detail, ButtonGroup.class);
		List<Boolean> on = new ArrayList<Boolean>();
		for (int i = 0; i < groups.size(); i += 2)
			on.add(groups.get(i).getValue() != null);
		return on;
	}

	@Test
	void relevanceCriteria() {
		menu("RelevanceCriteria");
		SearchCriteria list = _get(SearchCriteria.class);
		assertEquals(List.of("SoD first", "Certification age"), names(list.getAllBeans()));

		// a criteria's details show the relevances it weighs
		select(list, "Certification age");
		DetailCriteria detail = _get(DetailCriteria.class);
		assertEquals("Certification age", _find(detail, TextField.class).get(0).getValue());
		assertEquals(List.of(true, false, true, false, false, true), relevances(detail));
		noDialog();

		// a new one needs a name, one no other criteria holds
		action(list, "button.tooltip.add");
		click(detail, "salva");
		told("The name is required.");
		_setValue(_find(detail, TextField.class).get(0), "sod FIRST");
		click(detail, "salva");
		told("A relevance criteria with this name already exists.");
		_setValue(_find(detail, TextField.class).get(0), "Access age");
		_setValue(_find(detail, ButtonGroup.class).get(0), "");
		click(detail, "salva");
		told(IdeasMessages.getCommonString("message.operazione.ok"));
		assertEquals(List.of("SoD first", "Certification age", "Access age"), names(list.getAllBeans()));
		AACriteriaBean added = (AACriteriaBean) list.getAllBeans().get(2);
		assertEquals("1", added.getHashParam().get(41).get(0).getValue());

		// changing a criteria that a completed analysis used asks first; Cancel keeps it as it was
		select(list, "SoD first");
		_setValue(_find(detail, ButtonGroup.class).get(0), "");
		click(detail, "salva");
		answer(false);
		noDialog();
		assertEquals(List.of(false, true, false, true, true, false), relevances(detail));
		_setValue(_find(detail, ButtonGroup.class).get(0), "");
		click(detail, "salva");
		answer(true);
		told(IdeasMessages.getCommonString("message.operazione.ok"));
		select(list, "Certification age");
		select(list, "SoD first");
		assertEquals(List.of(true, true, false, true, true, false), relevances(detail));

		// delete two at once
		select(list, "Access age", "Certification age");
		action(list, "button.tooltip.remove");
		answer(true);
		assertEquals(List.of("SoD first"), names(list.getAllBeans()));
	}

	@Test
	void accessDatasets() {
		menu("AccessDataset");
		noDialog();
		SearchDataset list = _get(SearchDataset.class);
		assertEquals(List.of("Finance users", "Sales entitlements"), names(list.getAllBeans()));

		select(list, "Sales entitlements");
		DetailDataset detail = _get(DetailDataset.class);
		assertEquals("Sales entitlements", _find(detail, TextField.class).get(0).getValue());

		// a new one, by its creator, needs a name that no other dataset holds
		action(list, "button.tooltip.add");
		click(detail, "salva");
		told("The name is required.");
		_setValue(_find(detail, TextField.class).get(0), "finance USERS");
		click(detail, "salva");
		told("An access dataset with this name already exists.");
		_setValue(_find(detail, TextField.class).get(0), "Contractors");
		click(detail, "salva");
		told(IdeasMessages.getCommonString("message.operazione.ok"));
		assertEquals(List.of("Finance users", "Sales entitlements", "Contractors"), names(list.getAllBeans()));
		assertEquals("admin", ((AbstractBean) list.getAllBeans().get(2)).getAttribute("creationUser"));

		// rename one
		select(list, "Sales entitlements");
		_setValue(_find(detail, TextField.class).get(0), "Sales permissions");
		click(detail, "salva");
		told(IdeasMessages.getCommonString("message.operazione.ok"));
		assertEquals(List.of("Finance users", "Sales permissions", "Contractors"), names(list.getAllBeans()));

		// and delete it
		select(list, "Contractors");
		action(list, "button.tooltip.remove");
		answer(true);
		assertEquals(List.of("Finance users", "Sales permissions"), names(list.getAllBeans()));
	}

	@Test
	void attributes() {
		menu("Attributes");
		OnlyOneColumnSearch list = _get(OnlyOneColumnSearch.class);
		assertEquals(List.of("User attributes", "Permission attributes"), names(list.getAllBeans()));

		// the user attributes: the first two are used, with their names
		select(list, "User attributes");
		DetailParametersAA detail = _get(DetailParametersAA.class);
		List<CheckBox> used = _find(detail, CheckBox.class);
		assertEquals(List.of(true, true, false), List.of(used.get(0).getValue(), used.get(1).getValue(), used.get(2).getValue()));
		assertEquals("Department", _find(detail, TextField.class).get(0).getValue());

		// use a third one: it needs a name, and saving asks first
		_setValue(used.get(2), true);
		click(detail, "salva");
		told("A used attribute needs a name: nothing was saved.");
		_setValue(_find(detail, TextField.class).get(4), "Location");
		click(detail, "salva");
		answer(true);
		noDialog();
		select(list, "Permission attributes");
		select(list, "User attributes");
		assertTrue(_find(_get(DetailParametersAA.class), CheckBox.class).get(2).getValue());
		assertEquals("Location", param(5, "ATTR2_NAME"));
		assertEquals("1", param(5, "ATTR2_FLG_USAGE"));
	}

	@Test
	void dataFileTemplates() {
		menu("DataFileTemplate");
		OnlyOneColumnSearch files = _get(OnlyOneColumnSearch.class);
		assertEquals(List.of("Organization unit", "User", "Application", "Permission", "Assignment"), names(files.getAllBeans()));

		// the columns of the user file, the organization unit a foreign key
		select(files, "User");
		RicercaColumns columns = _get(RicercaColumns.class);
		List<Object> userColumns = names(columns.getAllBeans());
		assertEquals(List.of("Code", "Name", "Surname", "Organization unit code", "Attribute 1"), userColumns.subList(0, 5));
		assertEquals("Organization unit.Code", ((AbstractBean) columns.getAllBeans().get(3)).getAttribute("foreignKey"));
		select(files, "Assignment");
		assertEquals(List.of("User code", "Permission code"), names(columns.getAllBeans()));
		noDialog();
	}

	@Test
	void roleMiningSettings() {
		menu("RMAttributes");
		com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch list = _get(com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch.class);
		select(list, "User attributes");
		DetailParametersRM detail = _get(DetailParametersRM.class);
		assertEquals("Cost center", _find(detail, TextField.class).get(0).getValue());

		// two used attributes may not share a name
		List<CheckBox> used = _find(detail, CheckBox.class);
		_setValue(used.get(1), true);
		_setValue(_find(detail, TextField.class).get(2), "Cost center");
		click(detail, "salva");
		told("Two attributes have the same name: nothing was saved.");
		_setValue(_find(detail, TextField.class).get(2), "Grade");
		click(detail, "salva");
		answer(true);
		noDialog();
		assertEquals("Grade", rmParam(5, "ATTR1_NAME"));
		assertEquals("1", rmParam(5, "ATTR1_FLG_USAGE"));

		// the role mining data files include the permission hierarchy
		menu("RMDataFileTemplate");
		com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch files = _get(com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch.class);
		select(files, "Permission hierarchy");
		assertEquals(List.of("Parent code", "Child code"), names(_get(com.ibm.igi.norterix.rm.console.component.filetemplate.RicercaColumns.class).getAllBeans()));
	}

	/** An attribute no longer used keeps its name; another one may be used under that name. */
	@Test
	void roleMiningAttributeTakesTheNameOfAnUnusedOne() {
		menu("RMAttributes");
		select(_get(com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch.class), "User attributes");
		DetailParametersRM detail = _get(DetailParametersRM.class);
		List<CheckBox> used = _find(detail, CheckBox.class);
		_setValue(used.get(0), false);
		_setValue(used.get(1), true);
		_setValue(_find(detail, TextField.class).get(2), "Cost center");
		click(detail, "salva");
		answer(true);
		noDialog();
		assertEquals(List.of("0", "1", "Cost center"), java.util.Arrays.asList(rmParam(5, "ATTR0_FLG_USAGE"), rmParam(5, "ATTR1_FLG_USAGE"), rmParam(5, "ATTR1_NAME")));
	}

	@Test
	void dataExploration() throws Throwable {
		menu("DataExploration");
		noDialog();
		SearchRequest list = _get(SearchRequest.class);

		// an exploration of the whole organization, by every grouping
		action(list, "button.tooltip.add");
		Window insert = lastDialog();
		_setValue(_find(_get(insert, InsertDataExploration.class), TextField.class).get(0), "Whole organization");
		click(insert, MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("Whole organization"), names(list.getAllBeans()));

		// its results: the minability of all the assignments and of each grouping
		inspect(list, 0);
		Grid<RMPreMiningBean> groupings = _get(_get(SearchAlgorithmPreMining.class), NavigationTable.class);
		Map<String, String> found = new LinkedHashMap<String, String>();
		for (RMPreMiningBean row : GridKt._findAll(groupings))
			found.put(row.getName(), Math.round(row.getMinability() * 100) + "% of " + row.getFiltersCnt());
		assertEquals(Map.of("All the assignments", "80% of 1", "By organization unit", "89% of 2", "By application", "93% of 3",
				"By permission type", "80% of 1", "By Cost center", "100% of 4"), found);

		// the groups of a grouping: the finance users' assignments are less minable than the sales users'
		groupings.select(GridKt._findAll(groupings).stream().filter(r -> r.getName().equals("By organization unit")).findFirst().get());
		List<String> units = new ArrayList<String>();
		for (Object row : GridKt._findAll(_get(_get(SearchAttributePreMining.class), NavigationTable.class))) {
			RMPreMiningBean unit = (RMPreMiningBean) row;
			units.add(unit.getName() + " " + Math.round(unit.getMinability() * 100) + "% " + unit.getPersonCnt() + "/" + unit.getEntitlementCnt() + "/" + unit.getAssignmentCnt());
		}
		assertEquals(List.of("Finance (with the units below) 86% 3/4/9", "Sales (with the units below) 92% 3/3/7"), units);

		// a group's Role map: Sales, its 3 users and the 3 permissions they hold
		Grid<Object> unitRows = (Grid<Object>) (Grid<?>) _get(_get(SearchAttributePreMining.class), NavigationTable.class);
		asTheWebApplication(() -> unitRows.select(GridKt._findAll(unitRows).get(1)));
		noDialog();
		com.jaldefen.rm.algorithms.visualmining.Matrix<?, ?> matrix = _get(com.ibm.igi.norterix.rm.console.component.map.DetailRoleMap.class).getMatrix();
		assertEquals("3 3", matrix.sortedTransactions().size() + " " + matrix.sortedItems().size());
	}

	@Test
	void explorationByOneGrouping() throws Exception {
		// by application only, of the direct assignments: the other groupings are not explored
		menu("DataExploration");
		SearchRequest list = _get(SearchRequest.class);
		action(list, "button.tooltip.add");
		Window insert = lastDialog();
		InsertDataExploration form = _get(insert, InsertDataExploration.class);
		_setValue(_find(_find(form, SelectField.class).get(0), ComboBox.class).get(0), "Application");
		_setValue(_find(form, CheckBox.class).get(0), false);
		click(insert, MD2.COMMAND_OK);
		assertEquals(Integer.valueOf(1), ((RMRequestBean) list.getAllBeans().get(0)).getInheritedFlag());
		inspect(list, 0);
		List<String> groupings = new ArrayList<String>();
		for (Object row : GridKt._findAll(_get(_get(SearchAlgorithmPreMining.class), NavigationTable.class)))
			groupings.add(((RMPreMiningBean) row).getName());
		assertEquals(List.of("By application", "All the assignments"), groupings);
	}

	/** A minability the results keep with a decimal point reads as the same share, not as its whole part. */
	@Test
	void minabilityKeptWithADecimalPoint() throws Exception {
		menu("DataExploration");
		SearchRequest list = _get(SearchRequest.class);
		action(list, "button.tooltip.add");
		_setValue(_find(_get(lastDialog(), InsertDataExploration.class), TextField.class).get(0), "Point");
		click(lastDialog(), MD2.COMMAND_OK);
		RMRequestBean stored = (RMRequestBean) Store.get().all(RMRequestBean.class).stream().filter(r -> "Point".equals(((RMRequestBean) r).getName())).findFirst().get();
		for (com.norterix.rm.common.bean.frontendbean.RMRequestParamBean p : stored.getHashParam().get(7))
			if ("PRE_020_PRE_MIN".equals(p.getName()))
				p.setValue(p.getValue().replace(',', '.'));
		Store.get().replace(stored);
		inspect(list, 0);
		RMPreMiningBean all = (RMPreMiningBean) GridKt._findAll(_get(_get(SearchAlgorithmPreMining.class), NavigationTable.class)).stream()
				.filter(r -> "All the assignments".equals(((RMPreMiningBean) r).getName())).findFirst().get();
		assertEquals(80, Math.round(all.getMinability() * 100));
	}

	/** Clicks the results button of the request's row. */
	static void inspect(SearchRequest list, int row) throws Exception {
		Grid<?> grid = _get(list, NavigationTable.class);
		Renderer<?> button = grid.getColumn("INSPECT").getRenderer();
		ServerRpcMethodInvocation click = new ServerRpcMethodInvocation(button.getConnectorId(), RendererMultiClickRpc.class, "click", 4);
		click.setParameters(new Object[] { row, 1, "EVENT_SHOW_DETAILS", new MouseEventDetails() });
		((AbstractClientConnector) button).getRpcManager(RendererMultiClickRpc.class.getName()).applyInvocation(click);
	}

	@Test
	void dataSnapshotFromDataFiles() throws Exception {
		menu("DataSnapshot");
		SearchDataSnapshot list = _get(SearchDataSnapshot.class);
		assertEquals(1, list.getAllBeans().size());

		// from data files: loading before the files are there is refused
		action(list, "button.tooltip.add");
		_setValue(_get(lastDialog(), ButtonGroup.class), "From data files");
		click(lastDialog(), MD2.COMMAND_OK);
		click(lastDialog(), MD2.COMMAND_NO);
		told("Details Upload the files of organization units, users, applications, permissions and assignments first.");

		action(list, "button.tooltip.add");
		_setValue(_get(lastDialog(), ButtonGroup.class), "From data files");
		click(lastDialog(), MD2.COMMAND_OK);
		Window files = lastDialog();
		List<Upload> uploads = _find(files, Upload.class);
		String[] names = { "applications", "orgunits", "permissions", "users", "assignments" };
		for (int i = 0; i < names.length; i++)
			upload(uploads.get(i), names[i] + ".csv", DATA_FILES.get(names[i]).getBytes(StandardCharsets.UTF_8));
		click(files, MD2.COMMAND_NO);
		noDialog();

		// the new snapshot, complete, with its rows loaded and discarded by file
		AADataSnapshotBean taken = (AADataSnapshotBean) list.getAllBeans().get(1);
		assertEquals(List.of("FILE", Status.COMPLETE.getValue()), List.of(taken.getType(), taken.getState()));
		list.getTableData().select(taken);
		List<String> counts = new ArrayList<String>();
		for (TextField count : _find(_get(DetailDataSnapshot.class), TextField.class))
			counts.add(count.getValue());
		assertEquals(List.of("2", "1", "2", "1", "2", "0", "3", "0", "4", "1"), counts);
		assertEquals(List.of("anna", "bob"), codes(AAPersonBean.class));
	}

	/** An empty data file is refused and its slot keeps its upload button, so the right file is taken after it. */
	@Test
	void emptyDataFileIsUploadedAgain() throws Exception {
		menu("DataSnapshot");
		SearchDataSnapshot list = _get(SearchDataSnapshot.class);
		action(list, "button.tooltip.add");
		_setValue(_get(lastDialog(), ButtonGroup.class), "From data files");
		click(lastDialog(), MD2.COMMAND_OK);
		Window files = lastDialog();
		upload(_find(files, Upload.class).get(0), "applications.csv", new byte[0]);
		told("The file applications.csv is empty.");
		List<Upload> uploads = _find(files, Upload.class);
		assertEquals(5, uploads.size(), "upload buttons");
		String[] names = { "applications", "orgunits", "permissions", "users", "assignments" };
		for (int i = 0; i < names.length; i++)
			upload(uploads.get(i), names[i] + ".csv", DATA_FILES.get(names[i]).getBytes(StandardCharsets.UTF_8));
		click(files, MD2.COMMAND_NO);
		noDialog();
		assertEquals(Status.COMPLETE.getValue(), ((AADataSnapshotBean) list.getAllBeans().get(1)).getState());
	}

	@Test
	void dataSnapshotFromCoreData() {
		menu("DataSnapshot");
		SearchDataSnapshot list = _get(SearchDataSnapshot.class);
		action(list, "button.tooltip.add");
		click(lastDialog(), MD2.COMMAND_OK);
		noDialog();
		assertEquals("PM", ((AADataSnapshotBean) list.getAllBeans().get(1)).getType());
		assertEquals(List.of("admin", "jdoe", "msmith"), codes(AAPersonBean.class).subList(0, 3));
		// the users of Finance and Sales Europe too: every user's unit is one of the core data's
		assertTrue(codes(AAPersonBean.class).containsAll(List.of("kchan", "pbrown", "rgreco")), codes(AAPersonBean.class).toString());
	}

	/** The Data tab of the loaded snapshot: its unit tree from the root down, and its assignments of the root and the units below it. */
	@Test
	void dataOfTheSnapshot() {
		menu("DataSnapshot");
		SearchDataSnapshot list = _get(SearchDataSnapshot.class);
		list.getTableData().select(list.getAllBeans().get(0));
		_get(TabDataSnapshot.class).setActiveTabIndex(2);
		Tree<AbstractBean> tree = _get(_get(TreeOrganizationUnit.class), Tree.class);
		AbstractBean root = tree.getTreeRoot();
		tree.expand(root);
		assertEquals(List.of("ORG", List.of("FIN", "SAL")), List.of(root.getAttribute("code"), tree.getChildren(root).stream().map(u -> ((AbstractBean) u).getAttribute("code")).toList()));
		_get(TabData.class).setActiveTabIndex(4);
		// the root's own assignments and those of the units below it: all 16, in Finance and Sales
		assertEquals(16, _get(SearchAssignments.class).getAllBeans().size());
		// searched with no permission type chosen, still all of them
		click(_get(SearchAssignments.class), "ricerca");
		assertEquals(16, _get(SearchAssignments.class).getAllBeans().size());
	}

	/** The Data tab's users show the user attributes of the settings: those used, by their names. */
	@Test
	void usersShowTheAttributesOfTheSettings() {
		menu("DataSnapshot");
		SearchDataSnapshot list = _get(SearchDataSnapshot.class);
		list.getTableData().select(list.getAllBeans().get(0));
		_get(TabDataSnapshot.class).setActiveTabIndex(2);
		_get(TabData.class).setActiveTabIndex(1);
		List<String> captions = new ArrayList<String>();
		for (Grid.Column<?, ?> column : ((Grid<?>) _get(SearchUser.class).getTableData()).getColumns())
			captions.add(column.getCaption());
		assertEquals(List.of("Code", "Surname", "Name", "Organization unit", "Department", "Job title", "Permissions", "Separation of duties violations"), captions);
	}

	/** The Data tab of a second snapshot taken in the session lists its assignments, as that of the first did. */
	@Test
	void dataOfASecondSnapshot() {
		menu("DataSnapshot");
		SearchDataSnapshot list = _get(SearchDataSnapshot.class);
		list.getTableData().select(list.getAllBeans().get(0));
		_get(TabDataSnapshot.class).setActiveTabIndex(2);
		_get(TabData.class).setActiveTabIndex(4);
		assertEquals(16, _get(SearchAssignments.class).getAllBeans().size());
		// a snapshot of the core data, opened on the same tab
		action(list, "button.tooltip.add");
		click(lastDialog(), MD2.COMMAND_OK);
		list.getTableData().select(list.getAllBeans().get(1));
		int loaded = Store.get().all(AAAssignmentBean.class).size();
		assertTrue(loaded > 0);
		assertEquals(loaded, _get(SearchAssignments.class).getAllBeans().size());
		click(_get(SearchAssignments.class), "ricerca");
		assertEquals(loaded, _get(SearchAssignments.class).getAllBeans().size());
	}

	/** The Data tab's assignments show their unit's code beside its name: those of the seeded snapshot and of one taken from the core data. */
	@Test
	void assignmentsShowTheirUnitCode() {
		menu("DataSnapshot");
		SearchDataSnapshot list = _get(SearchDataSnapshot.class);
		list.getTableData().select(list.getAllBeans().get(0));
		_get(TabDataSnapshot.class).setActiveTabIndex(2);
		_get(TabData.class).setActiveTabIndex(4);
		assertEquals(List.of("FIN Finance", "SAL Sales"), units());
		action(list, "button.tooltip.add");
		click(lastDialog(), MD2.COMMAND_OK);
		list.getTableData().select(list.getAllBeans().get(1));
		assertEquals(List.of("FIN Finance", "IT Information Technology", "SALES Sales", "SALES_EU Sales Europe"), units());
	}

	/** The units of the Data tab's assignments as the rows show them: "code name". */
	@SuppressWarnings("unchecked")
	static List<String> units() {
		NavigationTable<AbstractBean> table = _get(SearchAssignments.class).getTableData();
		java.util.TreeSet<String> units = new java.util.TreeSet<String>();
		for (Object row : _get(SearchAssignments.class).getAllBeans()) {
			AbstractBean as = (AbstractBean) row;
			units.add(table.getColumn("orgUnit_code").getValueProvider().apply(as) + " " + table.getColumn("orgUnit_name").getValueProvider().apply(as));
		}
		return new ArrayList<String>(units);
	}

	/** A second snapshot is the one loaded: the one before is no longer loaded, and a new access summary runs on the new one. */
	@Test
	void secondSnapshotIsTheOneLoaded() {
		menu("DataSnapshot");
		SearchDataSnapshot list = _get(SearchDataSnapshot.class);
		action(list, "button.tooltip.add");
		click(lastDialog(), MD2.COMMAND_OK);
		List<Object> states = new ArrayList<Object>();
		for (Object d : list.getAllBeans())
			states.add(((AADataSnapshotBean) d).getState());
		assertEquals(List.of(Status.WARNING.getValue(), Status.COMPLETE.getValue()), states);
		Long loaded = ((AADataSnapshotBean) list.getAllBeans().get(1)).getId();
		accessSummary(List.of("Finance users"), List.of("SoD first"));
		told("Created: 1.");
		AARequestBean analysis = (AARequestBean) Store.get().all(AARequestBean.class).get(Store.get().all(AARequestBean.class).size() - 1);
		assertEquals(List.of(loaded, Status.COMPLETE.getValue()), List.of(analysis.getDataSnapshot_id(), analysis.getState()));
	}

	/** An access summary whose snapshot is no longer loaded when it runs has no data: it is in error. */
	@Test
	void accessSummaryOfASnapshotNoLongerLoaded() throws Exception {
		menu("AccessSummary");
		action(_get(SearchRiskAnalysis.class), "button.tooltip.add");
		Window insert = lastDialog();
		// meanwhile a snapshot of the core data is taken
		new MdDataSnapshot().insertQuery();
		List<TwoTableAddRemovePane> panes = _find(insert, TwoTableAddRemovePane.class);
		select((DefaultPMPaneTable<?>) panes.get(0).getLeftComponent(), "Finance users");
		click(panes.get(0), "EVENT_LEFT_TO_RIGHT");
		select((DefaultPMPaneTable<?>) panes.get(1).getLeftComponent(), "SoD first");
		click(panes.get(1), "EVENT_LEFT_TO_RIGHT");
		click(insert, MD2.COMMAND_OK);
		told("Created: 1.");
		AARequestBean analysis = (AARequestBean) Store.get().all(AARequestBean.class).get(Store.get().all(AARequestBean.class).size() - 1);
		assertEquals(List.of(1301L, Status.ERROR.getValue(), 0), List.of(analysis.getDataSnapshot_id(), analysis.getState(), analysis.getAssignmentCnt()));
	}

	/** A snapshot of the core data loads the users' permissions: those of their roles and those held on their accounts, not their desk roles. */
	@Test
	void coreSnapshotLoadsTheUsersPermissions() {
		PersonProfileBean onAccount = new PersonProfileBean();
		onAccount.setPerson_code("jdoe");
		onAccount.setAccountCode("jdoe");
		onAccount.setEntitlement_name("FI display");
		Store.get().add(onAccount);
		menu("DataSnapshot");
		action(_get(SearchDataSnapshot.class), "button.tooltip.add");
		click(lastDialog(), MD2.COMMAND_OK);
		List<String> held = new ArrayList<String>();
		for (Object as : Store.get().all(AAAssignmentBean.class))
			held.add(((AAAssignmentBean) as).getPerson_code() + " " + ((AAAssignmentBean) as).getEntitlement_name());
		assertTrue(held.containsAll(List.of("jdoe FI display", "jdoe Post journal")) && !held.contains("admin Administrator"), held.toString());
	}

	/** A snapshot of the core data also loads what the users' units and the risk controls give them, and a role's application is the one it is linked to. */
	@Test
	void coreSnapshotLoadsWhatTheCoreGives() {
		menu("DataSnapshot");
		action(_get(SearchDataSnapshot.class), "button.tooltip.add");
		click(lastDialog(), MD2.COMMAND_OK);
		List<String> held = new ArrayList<String>();
		for (Object as : Store.get().all(AAAssignmentBean.class))
			held.add(((AAAssignmentBean) as).getPerson_code() + " " + ((AAAssignmentBean) as).getEntitlement_name());
		// jdoe's and gverdi's links in the risk controls (Z_PURCHASING leads to Z_PO_CREATE), kchan's by Sales Europe
		assertTrue(held.containsAll(List.of("jdoe ME21N", "gverdi Z_PURCHASING", "gverdi Z_PO_CREATE", "kchan ME29N")), held.toString());
		List<String> applications = new ArrayList<String>();
		for (Object e : Store.get().all(AAEntitlementBean.class))
			if (List.of("SAP_User", "Mail_User").contains(((AAEntitlementBean) e).getName()))
				applications.add(((AAEntitlementBean) e).getApplication_name());
		assertEquals(List.of("SAP ERP", "Mail"), applications);
	}

	@Test
	void jobs() {
		// the report jobs (the seeded ones, as run from this console) are listed with the text of their operation and their state
		for (Object j : Store.get().all(JobBean.class)) {
			((JobBean) j).setApplication("ACCESSOPTIMIZER");
			Store.get().replace(j);
		}
		menu("Jobs");
		noDialog();
		Grid<JobBean> jobs = _get(_get(JobsPane.class), NavigationTable.class);
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < GridKt._size(jobs); i++)
			if (List.of(501L, 502L, 503L).contains(GridKt._get(jobs, i).getId()))
				seen.add(GridKt._getFormatted(jobs, i, "operation") + " " + GridKt._get(jobs, i).getDescription());
		assertEquals(List.of("Report User list", "Report Applications", "Report User list"), seen);
	}

	@Test
	void bulkLoadFromDataFiles() throws Exception {
		menu("BulkLoad");
		SearchBulkLoad list = _get(SearchBulkLoad.class);
		BulkLoadBean seeded = (BulkLoadBean) list.getAllBeans().get(0);
		assertEquals(List.of(1L, 0), List.of(seeded.getState(), seeded.getType()));

		// a new load from data files: loading before the files are there is refused
		action(list, "button.tooltip.add");
		_setValue(_get(lastDialog(), ButtonGroup.class), "From data files");
		click(lastDialog(), MD2.COMMAND_OK);
		Window files = lastDialog();
		List<Upload> uploads = _find(files, Upload.class);
		click(files, MD2.COMMAND_NO);
		told("Details Upload the files of organization units, users, applications, permissions and assignments first.");

		// the files, in the order of the screen; a unit under an unknown parent, a user without a
		// surname and an assignment of an unknown user are discarded
		String[] names = { "applications", "orgunits", "permissions", "users", "hierarchy", "assignments" };
		for (int i = 0; i < names.length; i++)
			upload(uploads.get(i), names[i] + ".csv", DATA_FILES.get(names[i]).getBytes(StandardCharsets.UTF_8));
		click(files, MD2.COMMAND_NO);
		noDialog();
		select(list, "Role mining data");
		List<String> counts = new ArrayList<String>();
		for (TextField count : _find(_get(DetailBulkLoad.class), TextField.class))
			counts.add(count.getValue());
		assertEquals(List.of("2", "1", "2", "1", "2", "0", "3", "0", "1", "0", "4", "1"), counts);
		assertEquals(List.of("anna", "bob"), codes(RMPersonBean.class));
		assertEquals("FIN", ((RMPersonBean) Store.get().all(RMPersonBean.class).get(0)).getOrgUnit_code());
	}

	@Test
	void bulkLoadFromCoreData() {
		// the core data's units, users and the permissions of an application are loaded; a role of
		// no application is discarded; the users' permissions are their assignments
		menu("BulkLoad");
		action(_get(SearchBulkLoad.class), "button.tooltip.add");
		click(lastDialog(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("admin", "jdoe", "msmith"), codes(RMPersonBean.class).subList(0, 3));
		List<Object> permissions = names(Store.get().all(RMEntitlementBean.class));
		assertTrue(permissions.contains("FI posting") && !permissions.contains("EndUser"), permissions.toString());
		assertEquals("jdoe ME21N", ((RMAssignmentBean) Store.get().all(RMAssignmentBean.class).get(0)).getPerson_code() + " "
				+ ((RMAssignmentBean) Store.get().all(RMAssignmentBean.class).get(0)).getEntitlement_name());
		assertEquals("1", rmParam(100, "BUL_000_TYPE"));
	}

	@Test
	void resetExportFlags() {
		menu("ResetExportFlags");
		ResetFlagsDetail detail = _get(ResetFlagsDetail.class);
		_get(detail, Label.class, s -> s.withValue("The export flags have not been reset yet."));

		// two candidate roles were exported or failed: asked first, Cancel keeps them
		click(detail, "salva");
		_get(lastDialog(), Label.class, s -> s.withValue("Reset the export flags of 2 candidate roles?"));
		answer(false);
		told("The operation was cancelled.");
		click(detail, "salva");
		answer(true);
		told(IdeasMessages.getCommonString("message.operazione.ok"));
		for (Object role : Store.get().all(RMRoleBean.class))
			assertEquals(ExportStatus.READY.getValue(), ((RMRoleBean) role).getExportStatus());
		_get(detail, Label.class, s -> s.withValue("Complete"));
		_get(detail, Label.class, s -> s.withValue("admin"));

		// none is left to reset
		click(detail, "salva");
		told("No candidate role has its export flag set.");
	}

	/** Data files of the role mining data, by name. */
	static final Map<String, String> DATA_FILES = Map.of(
			"orgunits", "code;name;parent_code\nORG;Organization;\nFIN;Finance;ORG\nLOST;Lost unit;NONE\n",
			"users", "code;name;surname;orgunit_code;attr0\nanna;Anna;Berg;FIN;Accountant\nbob;Bob;Stone;FIN;Accountant\ngus;Gus;;FIN;\n",
			"applications", "code;name;description\nERP;ERP;Enterprise resources\nMAIL;Mail;\n",
			"permissions", "ERP_POST;Post journal;;ERP;1\nERP_VIEW;View ledger;;ERP;1\nMAIL_USER;Mailbox;;MAIL;1\n",
			"hierarchy", "ERP_POST;ERP_VIEW\n",
			"assignments", "User code;Permission code\nanna;ERP_POST\nanna;MAIL_USER\nbob;ERP_VIEW\nbob;MAIL_USER\nzed;MAIL_USER\n");

	/**
	 * Opens the nodes of the shown dashboard tree in turn, each a child of the one before: a
	 * dataset or criteria by its name, a data snapshot by its id.
	 */
	@SuppressWarnings("unchecked")
	static void open(Object... nodes) {
		com.vaadin.ui.Tree<AADashboard> tree = _get(com.vaadin.ui.Tree.class);
		AADashboard at = tree.getTreeData().getRootItems().get(0);
		for (Object key : nodes) {
			AADashboard next = null;
			for (AADashboard child : tree.getTreeData().getChildren(at))
				if (key.equals(child.getName()) || key.equals(child.getDataSnapshot()))
					next = child;
			assertTrue(next != null, "node " + key + " under " + at.getName());
			tree.select(next);
			at = next;
		}
	}

	/** The names of the children of the tree's node reached through those nodes. */
	@SuppressWarnings("unchecked")
	static List<Object> children(Object... nodes) {
		open(nodes);
		com.vaadin.ui.Tree<AADashboard> tree = _get(com.vaadin.ui.Tree.class);
		AADashboard at = nodes.length == 0 ? tree.getTreeData().getRootItems().get(0) : tree.getSelectedItems().iterator().next();
		List<Object> names = new ArrayList<Object>();
		for (AADashboard child : tree.getTreeData().getChildren(at))
			names.add(child.getName() != null && child.getDataSnapshot() == null ? child.getName() : child.getDataSnapshot());
		return names;
	}

	/** The values of the series of the shown charts by category (the chart's x axis). */
	static Map<String, Number> series(String name) {
		for (Chart chart : _find(Chart.class))
			for (Series s : chart.getConfiguration().getSeries())
				if (name.equals(s.getName())) {
					Map<String, Number> values = new LinkedHashMap<String, Number>();
					String[] categories = chart.getConfiguration().getxAxis().getCategories();
					for (int i = 0; i < categories.length; i++)
						values.put(categories[i], ((ListSeries) s).getData()[i]);
					return values;
				}
		throw new AssertionError("no series " + name);
	}

	@Test
	void accessDistribution() {
		menu("AccessDistribution");
		assertEquals(List.of("Certification age", "SoD first"), children());
		assertEquals(List.of(1301L), children("SoD first"));
		open("SoD first", 1301L);
		// the datasets that the criteria analysed on the snapshot, by risk quality, highest first
		assertEquals(Map.of("Sales entitlements", 75, "Finance users", 62), series("Risk quality"));
		assertEquals(List.of("Sales entitlements", "Finance users"), new ArrayList<String>(series("Risk quality").keySet()));
		assertEquals(Map.of("Sales entitlements", 48, "Finance users", 35), series("Risk quantity"));
		// a criteria alone (no snapshot chosen under it) shows no chart
		open("Certification age");
		assertEquals(List.of(), _find(Chart.class));
		noDialog();
	}

	@Test
	void coverageFactors() {
		menu("CoverageFactors");
		assertEquals(List.of(1301L), children());
		assertEquals(List.of("Finance users", "Sales entitlements"), children(1301L));
		open(1301L, "Sales entitlements");
		// the criteria by which the dataset was analysed on the snapshot
		assertEquals(Map.of("SoD first", 75, "Certification age", 30), series("Risk quality"));
		assertEquals(Map.of("SoD first", 48, "Certification age", 18), series("Risk quantity"));
		noDialog();
	}

	@Test
	void accessTrend() {
		menu("AccessTrend");
		assertEquals(List.of("Finance users", "Sales entitlements"), children());
		assertEquals(List.of("Certification age", "SoD first"), children("Finance users"));
		open("Finance users", "Certification age");
		// one point a snapshot on which the dataset was analysed by the criteria
		assertEquals(List.of(40), new ArrayList<Number>(series("Risk quality").values()));
		assertEquals(List.of(22), new ArrayList<Number>(series("Risk quantity").values()));
		noDialog();
	}

	@Test
	void accessSummaryListsTheStoredSummaries() {
		menu("AccessSummary");
		DefaultPMPaneTable<?> list = _get(SearchRiskAnalysis.class);
		List<Object> ids = new ArrayList<Object>();
		for (Object r : list.getAllBeans())
			ids.add(((AARequestBean) r).getId());
		assertTrue(ids.containsAll(List.of(1331L, 11501L, 11502L, 11503L)), ids.toString());
		noDialog();
	}

	/** Opens a new access summary and moves the datasets and the criteria named to its choice. */
	static Window accessSummary(List<String> datasets, List<String> criteria) {
		menu("AccessSummary");
		action(_get(SearchRiskAnalysis.class), "button.tooltip.add");
		Window insert = lastDialog();
		List<TwoTableAddRemovePane> panes = _find(insert, TwoTableAddRemovePane.class);
		if (!datasets.isEmpty()) {
			select((DefaultPMPaneTable<?>) panes.get(0).getLeftComponent(), datasets.toArray(new String[0]));
			click(panes.get(0), "EVENT_LEFT_TO_RIGHT");
		}
		select((DefaultPMPaneTable<?>) panes.get(1).getLeftComponent(), criteria.toArray(new String[0]));
		click(panes.get(1), "EVENT_LEFT_TO_RIGHT");
		click(insert, MD2.COMMAND_OK);
		return insert;
	}

	/**
	 * A new access summary analyses the dataset by each criteria on the snapshot's 16 assignments:
	 * SoD first weighs the similarity divergence alone (Post journal, held by one of two peers,
	 * 1/2; Carl's leads and Fay's CRM admin, held by no peer, 1), Certification age the assigned
	 * permissions alone (3 of the most 3, or 2).
	 */
	@Test
	void newAccessSummary() {
		accessSummary(List.of("Finance users"), List.of("SoD first", "Certification age"));
		told("Created: 2.");
		Map<String, String> found = new LinkedHashMap<String, String>();
		for (Object r : _get(SearchRiskAnalysis.class).getAllBeans()) {
			AARequestBean analysis = (AARequestBean) r;
			if (List.of(1331L, 11501L, 11502L, 11503L).contains(analysis.getId()))
				continue;
			found.put(analysis.getCriteria_name(), analysis.getDataset_name() + " " + analysis.getQuality() + "/" + analysis.getQuantity() + " "
					+ analysis.getPersonCnt() + "/" + analysis.getEntitlementCnt() + "/" + analysis.getAssignmentCnt());
		}
		assertEquals(Map.of("SoD first", "Finance users 19/25 6/5/16", "Certification age", "Finance users 92/100 6/5/16"), found);
		// the dashboards show it too
		menu("AccessTrend");
		assertEquals(List.of("Certification age", "SoD first"), children("Finance users"));
		noDialog();
	}

	@Test
	void accessSummaryAddWindowTitle() {
		menu("AccessSummary");
		action(_get(SearchRiskAnalysis.class), "button.tooltip.add");
		assertEquals("New access summary", lastDialog().getCaption());
	}

	@Test
	void accessSummaryNeedsADataset() {
		accessSummary(List.of(), List.of("SoD first"));
		Window warning = lastDialog();
		_get(warning, Label.class, s -> s.withValue("Nothing was created: choose at least one access dataset and one relevance criteria."));
	}

	/** A dashboard holds only the complete analyses: one in progress adds no node. */
	@Test
	void dashboardsHoldTheCompleteAnalyses() {
		AACriteriaBean criteria = new AACriteriaBean();
		criteria.setName("Running");
		Store.get().add(criteria);
		AARequestBean running = new AARequestBean();
		running.setDataSnapshot_id(1301L);
		running.setDataset_id(1311L);
		running.setDataset_name("Finance users");
		running.setCriteria_id(criteria.getId());
		running.setCriteria_name("Running");
		running.setState(Status.IN_PROGRESS.getValue());
		Store.get().add(running);
		menu("AccessDistribution");
		assertEquals(List.of("Certification age", "SoD first"), children());
		menu("AccessTrend");
		assertEquals(List.of("Certification age", "SoD first"), children("Finance users"));
	}

	/** Runs a role mining request of the form's values (the roles preferred by their caption); answers its candidate roles' list. */
	static SearchRoles mine(String name, String leastUsers, String leastPermissions, String preferred) throws Exception {
		menu("RoleMining");
		SearchRequest list = _get(SearchRequest.class);
		action(list, "button.tooltip.add");
		Window insert = lastDialog();
		InsertOptimalRoleSet form = _get(insert, InsertOptimalRoleSet.class);
		List<TextField> fields = _find(form, TextField.class);
		_setValue(fields.get(0), name);
		_setValue(fields.get(1), leastUsers);
		_setValue(fields.get(2), leastPermissions);
		if (preferred != null)
			_setValue(_find(form, ButtonGroup.class).get(0), com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages.getString(preferred));
		click(insert, MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of(name), names(list.getAllBeans()));
		assertEquals(com.norterix.rm.common.enums.Status.COMPLETE.getValue(), ((RMRequestBean) list.getAllBeans().get(0)).getState());
		inspect(list, 0);
		return _get(SearchRoles.class);
	}

	/** Each candidate role's name: its users' codes and its permissions. */
	static Map<String, String> roles(SearchRoles list) {
		Map<String, String> roles = new LinkedHashMap<String, String>();
		List<Object> rows = new ArrayList<Object>(list.getAllBeans());
		rows.sort(java.util.Comparator.comparing(r -> ((RMRoleBean) r).getName()));
		for (Object row : rows) {
			RMRoleBean role = (RMRoleBean) row;
			List<String> users = new ArrayList<String>(), permissions = new ArrayList<String>();
			for (com.jaldefen.rm.algorithms.dataset.User u : role.getRolePersonsKeys())
				users.add(u.name());
			for (com.jaldefen.rm.algorithms.dataset.Permission p : role.getRoleEntitlementsKeys())
				permissions.add(p.name());
			java.util.Collections.sort(users);
			java.util.Collections.sort(permissions);
			roles.put(role.getName(), users + " " + permissions);
		}
		return roles;
	}

	@Test
	void roleMiningRequestIsRunByItsRunButton() {
		menu("RoleMining");
		action(_get(SearchRequest.class), "button.tooltip.add");
		assertEquals("Run", _get(lastDialog(), Button.class, s -> s.withPredicate(b -> MD2.COMMAND_OK.equals(b.getActionCommand()))).getCaption());
	}

	@Test
	void roleMining() throws Exception {
		SearchRoles list = mine("Shared by two", "2", "1", null);
		// the permission sets that two users or more share, the one covering most assignments first
		assertEquals(Map.of("Role 1", "[carl, dora, eric, fay] [Leads, Mailbox]", "Role 2", "[anna, bob] [Mailbox, Post journal, View ledger]",
				"Role 3", "[anna, bob, carl] [Mailbox, View ledger]"), roles(list));
		// Fay's CRM admin, hers alone, stays an exception
		RMRequestBean request = Store.get().all(RMRequestBean.class).stream().map(r -> (RMRequestBean) r).filter(r -> "Shared by two".equals(r.getName())).findFirst().get();
		Map<String, String> results = new LinkedHashMap<String, String>();
		for (com.norterix.rm.common.bean.frontendbean.RMRequestParamBean p : request.getHashParam().get(13))
			results.put(p.getName(), p.getValue());
		assertEquals("3", results.get("OUT_000_CNT_ROL"));
		assertEquals("16", results.get("OUT_730_TOT"));
		assertEquals("1", results.get("OUT_741_OUT"));
		assertEquals("5", results.get("OUT_300_USR_COV"));

		// a role's users, and its impact analysis: who would get it and what it makes removable
		select(list, "Role 1");
		RolesTabPane tabs = _get(RolesTabPane.class);
		tabs.setSelectedTab(4);
		List<Object> users = new ArrayList<Object>();
		for (Object p : _get(RicercaRuoliPerson.class).getAllBeans())
			users.add(((RMPersonBean) p).getCode());
		users.sort(null);
		assertEquals(List.of("carl", "dora", "eric", "fay"), users);
		tabs.setSelectedTab(6);
		SearchImpact impacts = _get(SearchImpact.class);
		String byDefault = com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages.getString("button.defaultToStart");
		MenuBar.MenuItem item = _get(impacts, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0).getChildren().stream()
				.filter(i -> byDefault.equals(i.getText())).findFirst().get();
		item.getCommand().menuSelected(item);
		RMImpactBean impact = (RMImpactBean) impacts.getAllBeans().get(0);
		assertEquals(1, impacts.getAllBeans().size());
		assertEquals("Role 1", impact.getName());
		// 8 direct assignments removed for 4 role assignments, of the 16
		assertEquals(0.25, impact.getSaving(), 1e-9);
		select(impacts, "Role 1");
		_get(ImpactDetailsTabPane.class).setSelectedTab(2);
		Map<String, Object> persons = new LinkedHashMap<String, Object>();
		for (Object p : _get(SearchImpactPerson.class).getAllBeans())
			persons.put(((RMImpactPersonBean) p).getPerson(), ((RMImpactPersonBean) p).getAssignsToRemoveCnt());
		// Anna and Bob hold the mailbox only: they would not get the role
		Map<String, Object> expected = new LinkedHashMap<String, Object>();
		for (String code : List.of("anna", "bob"))
			expected.put(code, null);
		for (String code : List.of("carl", "dora", "eric", "fay"))
			expected.put(code, 2);
		assertEquals(expected, persons);
		noDialog();
	}

	/** The texts of the screen that the bundles lack (shown as !key!): captions, labels, tab and column captions. */
	static List<String> missingTexts() {
		List<String> missing = new ArrayList<String>();
		for (Component c : _find(UI.getCurrent(), Component.class)) {
			List<String> texts = new ArrayList<String>(java.util.Arrays.asList(c.getCaption(), c instanceof Label ? ((Label) c).getValue() : null));
			if (c instanceof Grid)
				for (Grid.Column<?, ?> column : ((Grid<?>) c).getColumns())
					texts.add(column.getCaption());
			if (c instanceof com.vaadin.ui.TabSheet)
				for (int i = 0; i < ((com.vaadin.ui.TabSheet) c).getComponentCount(); i++)
					texts.add(((com.vaadin.ui.TabSheet) c).getTab(i).getCaption());
			for (String text : texts)
				if (text != null && text.matches("(?s).*!\\S+!.*"))
					missing.add(text);
		}
		return missing;
	}

	/** The role mining screens (the request form, the candidate roles and their tabs, the impact analysis) show their texts. */
	@Test
	void roleMiningTexts() throws Exception {
		menu("RoleMining");
		action(_get(SearchRequest.class), "button.tooltip.add");
		assertEquals(List.of(), missingTexts());
		click(lastDialog(), MD2.COMMAND_CANCEL);
		SearchRoles roles = mine("Texts", "2", "1", null);
		select(roles, "Role 1");
		RolesTabPane tabs = _get(RolesTabPane.class);
		for (int tab : new int[] { 0, 2, 3, 4, 6 })
			tabs.setSelectedTab(tab);
		assertEquals(List.of(), missingTexts());
	}

	/** A candidate role's Role map draws its matrix: the image of each kind of permission loads, as the web application's class loader reads it. */
	@Test
	void roleMap() throws Throwable {
		asTheWebApplication(() -> {
			select(mine("Map", "2", "1", null), "Role 1");
			_get(RolesTabPane.class).setSelectedTab(1);
			assertTrue(_get(com.ibm.igi.norterix.rm.console.component.map.DetailRoleMap.class).getMatrix() != null);
		});
	}

	/** Runs the steps with the resources read as the web application's class loader reads them: Jetty's WebAppClassLoader reads a resource named from the root ("/images/...") from the classes. */
	static void asTheWebApplication(org.junit.jupiter.api.function.Executable steps) throws Throwable {
		ClassLoader app = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(new ClassLoader(app) {
			public java.net.URL getResource(String name) {
				return super.getResource(name.replaceFirst("^/", ""));
			}
		});
		try {
			steps.execute();
		} finally {
			Thread.currentThread().setContextClassLoader(app);
		}
	}

	/** Permissions › a permission › Organization units lists the units of its users (their count, share of the unit and distance), under headers with their texts. */
	@Test
	void permissionOrgUnitsTexts() throws Exception {
		mine("Units", "2", "1", null);
		_get(com.ibm.igi.norterix.rm.console.component.rolemining.AlgorithmTabPaneOnlyRoles.class).setSelectedTab(1);
		select(_get(com.ibm.igi.norterix.rm.console.component.rolemining.entitlement.SearchRMEntitlement.class), "Mailbox");
		_get(com.ibm.igi.norterix.rm.console.component.rolemining.EntitlementsTabPane.class).setSelectedTab(2);
		noDialog();
		List<Object> units = _get(com.ibm.igi.norterix.rm.console.component.rolemining.entitlement.RicercaProfiliOrgUnit.class).getAllBeans();
		assertEquals("[Finance 3 1.0 2.0, Sales 3 1.0 2.0]", units.stream().map(u -> ((RMOrgUnitBean) u).getName() + " " + ((RMOrgUnitBean) u).getPersonCnt() + " "
				+ ((RMOrgUnitBean) u).getCoverage() + " " + ((RMOrgUnitBean) u).getFarness()).collect(java.util.stream.Collectors.toList()).toString());
		assertEquals(List.of(), missingTexts());
	}

	/** A candidate role › Organization units lists the units of its users with their count, share of the unit and distance. */
	@Test
	void roleOrgUnitsFigures() throws Exception {
		select(mine("Role units", "2", "1", null), "Role 1");
		_get(RolesTabPane.class).setSelectedTab(5);
		List<Object> units = _get(com.ibm.igi.norterix.rm.console.component.rolemining.ou.SearchRMOrganizationUnit.class).getAllBeans();
		assertEquals("[Finance 1 0.3333333333333333 2.0, Sales 3 1.0 2.0]", units.stream().map(u -> ((RMOrgUnitBean) u).getName() + " " + ((RMOrgUnitBean) u).getPersonCnt() + " "
				+ ((RMOrgUnitBean) u).getCoverage() + " " + ((RMOrgUnitBean) u).getFarness()).collect(java.util.stream.Collectors.toList()).toString());
	}

	/** Each caption of the pane's details with the text shown after it. */
	static Map<String, String> details(Component pane) {
		Map<String, String> details = new LinkedHashMap<String, String>();
		List<Label> labels = _find(pane, Label.class);
		for (int i = 0; i + 1 < labels.size(); i++)
			details.put(labels.get(i).getValue(), labels.get(i + 1).getValue());
		return details;
	}

	/** A candidate role's Details and a permission's give the figures of their units and applications. */
	@Test
	void roleAndPermissionDetailsFigures() throws Exception {
		select(mine("Role details", "2", "1", null), "Role 1");
		Map<String, String> role = details(_get(com.ibm.igi.norterix.rm.console.component.rolemining.role.DetailRoles.class));
		assertEquals(List.of("1.00", "2.00", "2.00", "0.67", "1.00", "0.67"), List.of(role.get("Share of the units"), role.get("Least unit distance"), role.get("Mean unit distance"),
				role.get("Mean unit coverage"), role.get("Most unit coverage"), role.get("Share of the applications")));
		_get(com.ibm.igi.norterix.rm.console.component.rolemining.AlgorithmTabPaneOnlyRoles.class).setSelectedTab(1);
		select(_get(com.ibm.igi.norterix.rm.console.component.rolemining.entitlement.SearchRMEntitlement.class), "Leads");
		Map<String, String> permission = details(_get(com.ibm.igi.norterix.rm.console.component.rolemining.entitlement.DettaglioProfili.class));
		assertEquals(List.of("0.67", "2", "1.00", "2", "1.00", "0.25", "2.00", "0.67"), List.of(permission.get("Share of the users"), permission.get("Organization units"),
				permission.get("Share of the units"), permission.get("Units covered"), permission.get("Units covered by roles"), permission.get("Unit spread"),
				permission.get("Least unit distance"), permission.get("Mean unit coverage")));
	}

	/** Users › Search with the default unit, the top one and the units below it, lists the mining's users; a role's Users › Search its users; the unit picker's tree opens the top unit on those below it. */
	@Test
	void usersSearchUnderTheTopUnit() throws Exception {
		SearchRoles roles = mine("Users search", "2", "1", null);
		_get(com.ibm.igi.norterix.rm.console.component.rolemining.AlgorithmTabPaneOnlyRoles.class).setSelectedTab(2);
		com.ibm.igi.norterix.rm.console.component.rolemining.person.SearchRMUser users = _get(com.ibm.igi.norterix.rm.console.component.rolemining.person.SearchRMUser.class);
		click(users, "ricerca");
		assertEquals(6, users.getAllBeans().size());
		_get(com.ibm.igi.norterix.rm.console.component.rolemining.AlgorithmTabPaneOnlyRoles.class).setSelectedTab(0);
		select(roles, "Role 1");
		_get(RolesTabPane.class).setSelectedTab(4);
		click(_get(RicercaRuoliPerson.class), "ricerca");
		assertEquals(4, _get(RicercaRuoliPerson.class).getAllBeans().size());
		com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit tree = new com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit();
		tree.setSelectedBean(tree.findHier(null).get(0));
		assertEquals(List.of("Finance", "Sales"), names(tree.findHier(null)));
	}

	/** The tooltips of the list's cells in the column: a cell's title, or its label's description. */
	@SuppressWarnings("unchecked")
	static String tooltips(DefaultPMPaneTable<?> list, String column) {
		Grid.Column<Object, ?> cells = ((Grid<Object>) (Grid<?>) list.getTableData()).getColumn(column);
		java.util.Set<String> tips = new java.util.TreeSet<String>();
		for (Object row : list.getAllBeans()) {
			Object v = cells.getValueProvider().apply(row);
			tips.add(v instanceof com.vaadin.shared.ui.label.LabelState ? ((com.vaadin.shared.ui.label.LabelState) v).description
					: String.valueOf(v).replaceAll("(?s).*title=\"([^\"]*)\".*", "$1"));
		}
		return tips.toString();
	}

	/** Users: each user's Coverage tells how much of it roles cover; a user's Applications head their In a role column; a role's users tell how they hold its permissions. */
	@Test
	void userCoverageAndInheritanceTexts() throws Exception {
		SearchRoles roles = mine("Users", "2", "1", null);
		_get(com.ibm.igi.norterix.rm.console.component.rolemining.AlgorithmTabPaneOnlyRoles.class).setSelectedTab(2);
		com.ibm.igi.norterix.rm.console.component.rolemining.person.SearchRMUser users = _get(com.ibm.igi.norterix.rm.console.component.rolemining.person.SearchRMUser.class);
		assertEquals("[All covered by roles, Partly covered by roles]", tooltips(users, "entitlementCoverage"));
		((Grid<Object>) (Grid<?>) users.getTableData()).select(users.getAllBeans().get(0));
		_get(com.ibm.igi.norterix.rm.console.component.rolemining.person.UsersTabPane.class).setSelectedTab(2);
		assertEquals(List.of(), missingTexts());
		_get(com.ibm.igi.norterix.rm.console.component.rolemining.AlgorithmTabPaneOnlyRoles.class).setSelectedTab(0);
		select(roles, "Role 1");
		_get(RolesTabPane.class).setSelectedTab(4);
		assertEquals("[Holds the role's permissions directly]", tooltips(_get(RicercaRuoliPerson.class), "inherited"));
	}

	/** Release flags an impact analysis to be released under the name given; Do not release then takes it back. */
	@Test
	void releaseImpactAnalysis() throws Exception {
		select(mine("Release", "2", "1", null), "Role 1");
		_get(RolesTabPane.class).setSelectedTab(6);
		SearchImpact impacts = _get(SearchImpact.class);
		rmAction(impacts, "button.defaultToStart");
		select(impacts, "Role 1");
		rmAction(impacts, "ruoli.button.export");
		_setValue(_get(lastDialog(), TextField.class), "Leads mailbox");
		click(lastDialog(), MD2.COMMAND_OK);
		told(IdeasMessages.getCommonString("message.operazione.ok"));
		RMImpactBean released = (RMImpactBean) impacts.getAllBeans().get(0);
		assertEquals("Leads mailbox " + ExportStatus.TO_BE_EXPORTED.getValue(), released.getName() + " " + released.getExportStatus());
		select(impacts, "Leads mailbox");
		rmAction(impacts, "ruoli.button.noexport");
		told(IdeasMessages.getCommonString("message.operazione.ok"));
		assertEquals(ExportStatus.READY.getValue(), ((RMImpactBean) impacts.getAllBeans().get(0)).getExportStatus());
	}

	/** Impact analysis › Actions › Add opens the new analysis on the role's default one; Analyze lists it under the name given. */
	@Test
	void addImpactAnalysis() throws Exception {
		select(mine("Add", "2", "1", null), "Role 1");
		_get(RolesTabPane.class).setSelectedTab(6);
		SearchImpact impacts = _get(SearchImpact.class);
		rmAction(impacts, "button.defaultToStart");
		MenuBar.MenuItem add = _get(impacts, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0).getChildren().stream()
				.filter(i -> IdeasMessages.getCommonString("button.tooltip.add").equals(i.getText())).findFirst().get();
		add.getCommand().menuSelected(add);
		assertTrue(_get(lastDialog(), com.ibm.igi.norterix.rm.console.component.rolemining.impact.insert.EntitlementAvailablePane.class).getAllBeans().stream()
				.allMatch(e -> ((com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean) e).getType() != null), "the entitlements offered are the core's own");
		_setValue(_find(lastDialog(), TextField.class).get(0), "Clerks trial");
		click(lastDialog(), MD2.COMMAND_OK);
		assertEquals(List.of("Role 1", "Clerks trial"), names(impacts.getAllBeans()));
	}

	/** Impact analysis › Actions › Add before the role has any analysis opens the new one all the same; Analyze lists it. */
	@Test
	void addImpactAnalysisBeforeAnyOther() throws Exception {
		select(mine("First", "2", "1", null), "Role 1");
		_get(RolesTabPane.class).setSelectedTab(6);
		SearchImpact impacts = _get(SearchImpact.class);
		action(impacts, "button.tooltip.add");
		_setValue(_find(lastDialog(), TextField.class).get(0), "Clerks trial");
		click(lastDialog(), MD2.COMMAND_OK);
		assertEquals(List.of("Clerks trial"), names(impacts.getAllBeans()));
	}

	/** Chooses the item of the Actions menu of a role mining list with the text of the key. */
	static void rmAction(Component list, String key) {
		String caption = com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages.getString(key);
		MenuBar.MenuItem item = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0).getChildren().stream()
				.filter(i -> caption.equals(i.getText())).findFirst().get();
		assertTrue(item.isEnabled(), caption + " is enabled");
		item.getCommand().menuSelected(item);
	}

	@Test
	void leastUsersMustBeANumber() throws Exception {
		menu("RoleMining");
		SearchRequest list = _get(SearchRequest.class);
		action(list, "button.tooltip.add");
		Window insert = lastDialog();
		_setValue(_find(_get(insert, InsertOptimalRoleSet.class), TextField.class).get(1), "");
		click(insert, MD2.COMMAND_OK);
		told("A whole number is required: Least users in a role");
		assertEquals(List.of(), names(list.getAllBeans()));
	}

	/** With one user enough for a role, every assignment is covered: Fay's permissions make a role of hers. */
	@Test
	void everyAssignmentCoveredFromOneUser() throws Exception {
		Map<String, String> roles = roles(mine("From one", "1", "1", null));
		assertEquals(4, roles.size());
		assertTrue(roles.containsValue("[fay] [CRM admin, Leads, Mailbox]") || roles.containsValue("[carl] [Leads, Mailbox, View ledger]"), roles.toString());
		assertTrue(roles.containsValue("[anna, bob] [Mailbox, Post journal, View ledger]"), roles.toString());
	}

	/** Roles of many users take the mailbox everybody holds first; roles of many permissions, the finance clerks' three. */
	@Test
	void coverageAndCommonalityPreferDifferentRoles() throws Exception {
		assertEquals("[anna, bob, carl, dora, eric, fay] [Mailbox]", roles(mine("Coverage", "1", "1", "request.insert.coverage")).get("Role 1"));
		Store.reset();
		assertEquals("[anna, bob] [Mailbox, Post journal, View ledger]", roles(mine("Commonality", "1", "1", "request.insert.commonality")).get("Role 1"));
	}

	/** A role needs the least permissions asked for: with three, only the finance clerks' set is one. */
	@Test
	void leastPermissions() throws Exception {
		assertEquals(Map.of("Role 1", "[anna, bob] [Mailbox, Post journal, View ledger]"), roles(mine("Three or more", "2", "3", null)));
	}

	/** Uploads the file as the browser does, which tells its length first. */
	static void upload(Upload upload, String name, byte[] content) throws ReflectiveOperationException {
		java.lang.reflect.Field length = Upload.class.getDeclaredField("contentLength");
		length.setAccessible(true);
		length.setLong(upload, content.length);
		UploadKt._upload(upload, name, content);
	}

	static List<Object> codes(Class<?> type) {
		List<Object> codes = new ArrayList<Object>();
		for (Object b : Store.get().all(type))
			codes.add(((AbstractBean) b).getAttribute("code"));
		return codes;
	}

	static String rmParam(int type, String name) {
		for (Object p : Store.get().all(RMParamBean.class))
			if (((RMParamBean) p).getType() == type && name.equals(((RMParamBean) p).getName()))
				return ((RMParamBean) p).getValue();
		return null;
	}

	static String param(int type, String name) {
		for (Object p : Store.get().all(AAParamBean.class))
			if (((AAParamBean) p).getType() == type && name.equals(((AAParamBean) p).getName()))
				return ((AAParamBean) p).getValue();
		return null;
	}
}
