/*
 * Each test drives the governance console or the SAP access risk console through a mocked Vaadin
 * session and checks both the screen and the stub store. open must run first: it resets the store,
 * signs in, seeds the HTTP session and builds the UI, and every helper then reads UI.getCurrent().
 * The helpers find components by type, style, action command or private field (through
 * reflection), run menu actions and button clicks as a user would, and read the topmost dialog.
 * The tests assert on grid rows through names and on saved beans fetched from Store. closeConsole
 * tears the mock down after each test so the next open starts fresh.
 */
package com.ibm.igi.jaldefen.re.console;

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
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.CnmApplicationPane;
import com.ibm.igi.jaldefen.re.console.component.DettagliWorkspacePane;
import com.ibm.igi.jaldefen.re.console.component.FlowProcessDetailTabPane;
import com.ibm.igi.jaldefen.re.console.component.ImporterPane;
import com.ibm.igi.jaldefen.re.console.component.RicercaFlowProcess;
import com.ibm.igi.jaldefen.re.console.component.RulezFlowTable;
import com.ibm.igi.jaldefen.re.console.component.expeditor.ExpEditorPane;
import com.ibm.igi.jaldefen.re.console.component.internal.RulezFilterGrid;
import com.ibm.igi.norterix.console.admin.AGCoreServlet;
import com.ibm.igi.norterix.console.admin.AccessRiskControls4SapServlet;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.jaldefen.security.SecurityContext;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The rule screens (020) of the governance core console (/pmc) and of the access risk controls
 * console for SAP (/ccs) as a user reaches them: signed in at the desk as the seed admin, whose
 * internal token the desk hands to the console in the HTTP session; the console is the one its
 * servlet builds, the rules screen its menu item, and every step a field, a row, an action or a
 * dialog of that screen.
 */
class RuleScreensTest {

	/**
	 * Builds a console from the given servlet factory for a freshly signed-in admin, with the
	 * session attributes the console reads already set.
	 */
	static void open(Supplier<CIServlet> servlet) throws Exception {
		// Resetting first keeps rows saved by an earlier test, such as "Finance roles", out of the
		// name lists the next test asserts.
		Store.reset();
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is stored form-encoded in UTF-8, not raw.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		// The servlet is created once, outside the lambda, so the same instance builds every UI
		// the factory is asked for.
		CIServlet s = servlet.get();
		// VaadinRequest.getCurrent() is read only when MockVaadin runs the factory, by which time
		// the mock request is current.
		MockVaadin.setup(() -> s.newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Without the teardown the UI and session of this test would still be current when the
		// next test calls open.
		MockVaadin.tearDown();
	}

	/** Opens the rules screen from the menu and chooses the Advanced rule class and the flow. */
	@SuppressWarnings("unchecked")
	static RulezFlowTable rulesOf(String item, String flow) {
		// The list is copied before closing, since closing a window removes it from the collection
		// being iterated; this also drops leftover dialogs so the later _get and dialog() calls
		// see only the new screen.
		for (Window w : new ArrayList<Window>(UI.getCurrent().getWindows()))
			w.close();
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
		// Karibu's _get fails unless exactly one component matches, so a second filter grid would
		// break this lookup.
		RulezFilterGrid filters = _get(RulezFilterGrid.class);
		((SelectField<String>) field(filters, "selectRuleClass")).setSelectedItem("Advanced");
		((SelectField<String>) field(filters, "selectRuleFlow")).setSelectedItem(flow);
		// The table is read after both selections, so its rows are those of the chosen class and
		// flow.
		return _get(RulezFlowTable.class);
	}

	@SuppressWarnings("unchecked")
	static List<String> flowsOffered() {
		// Reads the private flow selector of the filter grid and lists its entries by index,
		// including the empty first entry the SAP test expects.
		SelectField<String> flows = (SelectField<String>) field(_get(RulezFilterGrid.class), "selectRuleFlow");
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < flows.getSize(); i++)
			items.add(flows.getObjectAtIndex(i));
		return items;
	}

	static void click(Component pane, String command) {
		// The button is matched by action command rather than caption, so localized captions do
		// not matter; zero or several matches fail the lookup.
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	static void action(Component list, String caption) {
		// The actions are the children of the first top-level item of the menu bar styled
		// "Actions-Menu"; running an item's command directly stands in for the user choosing it.
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren())
			if (caption.equals(item.getText())) {
				item.getCommand().menuSelected(item);
				return;
			}
		// Reached when no child has the exact caption, so a renamed action fails loudly instead of
		// doing nothing.
		throw new AssertionError("no action " + caption);
	}

	static Window dialog() {
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertFalse(open.isEmpty(), "a dialog is open");
		// Takes the last window the UI lists, which the tests treat as the newest dialog, such as
		// an error shown on top of the rule editor.
		return open.get(open.size() - 1);
	}

	/**
	 * Joins the value of every label in the top dialog, one per line, and passes the joined text
	 * as the failure message so a mismatch shows what was actually said.
	 */
	static void says(String message) {
		StringBuilder s = new StringBuilder();
		for (Label l : _find(dialog(), Label.class))
			s.append(l.getValue()).append('\n');
		assertTrue(s.toString().contains(message), s.toString());
	}

	/**
	 * Each row must be an AbstractBean or the cast fails; a row without a name contributes null.
	 */
	static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	/**
	 * Walks from the object's class up through its superclasses and returns the first declared
	 * field with that name, so a subclass field hides a superclass field of the same name.
	 */
	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new AssertionError("no field " + name);
	}

	/** The editor of a new rule of the flow shown: the rule text it starts with. */
	static String newRuleText(RulezFlowTable rules) {
		// The editor dialog is left open so callers can keep editing the rule in it.
		action(rules, "New rule");
		return _get(dialog(), TextArea.class, s -> s.withStyles("Default.TextArea.13")).getValue();
	}

	@Test
	void aRuleIsCreatedInAGovernanceFlowFromTheClassesItsFlowInfoNames() throws Exception {
		open(AGCoreServlet::new);
		RulezFlowTable rules = rulesOf("rulez", "Org unit change");
		// The two seeded rules of this flow, in store order.
		assertEquals(List.of("Sales roles", "Old roles removed"), names(rules.getOriginalBeans()));

		// the rule starts with the classes the flow's info file names; a name in use is refused
		assertEquals("when\n  $user : UserBean()\n  $orgUnit : OrgUnitBean()\nthen", newRuleText(rules));
		// The editor is kept in a variable so its name field can still be set after the error
		// dialog above it is closed.
		ExpEditorPane editor = _get(dialog(), ExpEditorPane.class);
		_setValue((TextField) field(editor, "fieldNome"), "Sales roles");
		click(dialog(), MD2.COMMAND_OK);
		says("The rule name \"Sales roles\" is in use already.");
		// Closing the error makes the editor the top dialog again for the next clicks.
		dialog().close();
		_setValue((TextField) field(editor, "fieldNome"), "Finance roles");
		TextArea text = _get(dialog(), TextArea.class, s -> s.withStyles("Default.TextArea.13"));
		// The action line is appended after the starting "then", giving a complete rule.
		_setValue(text, text.getValue() + "\n  $user.addRole(\"Finance_Analyst\");");
		click(dialog(), MD2.COMMAND_OK);
		assertEquals(List.of("Sales roles", "Old roles removed", "Finance roles"), names(rules.getOriginalBeans()));
		FlowRuleBean added = (FlowRuleBean) Store.get().all(FlowRuleBean.class).stream()
				.filter(r -> "Finance roles".equals(((FlowRuleBean) r).getName())).findFirst().get();
		// The saved rule points at flow 20011, the same id the workspace test looks up for this
		// flow.
		assertEquals(20011L, added.getFlow_id());

		// a flow its info file does not name: the rule starts with no class
		rules = rulesOf("rulez", "Critical transactions QAS");
		// No class is named for this flow, so the text holds only the two keywords.
		assertEquals("when\nthen", newRuleText(rules));
	}

	@Test
	@SuppressWarnings("unchecked")
	void theConsolesPackageImportsGoIntoTheFlowsWorkspace() throws Exception {
		open(AGCoreServlet::new);
		rulesOf("rulez", "Org unit change");
		DettagliWorkspacePane workspace = _get(DettagliWorkspacePane.class);
		click(workspace, "import");
		ImporterPane importer = _get(dialog(), ImporterPane.class);
		Grid<Object> classes = _get(importer, Grid.class);
		// The grid's provider is cast to a list provider and copied so the offered classes can be
		// compared in order.
		List<Object> offered = new ArrayList<Object>(((com.vaadin.data.provider.ListDataProvider<Object>) classes.getDataProvider()).getItems());
		assertEquals(List.of("com.jaldefen.profilemanager.common.bean.UserBean", "com.jaldefen.profilemanager.common.bean.OrgUnitBean",
				"com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean"), offered.stream().map(Object::toString).collect(java.util.stream.Collectors.toList()));
		// Index 2 is EntitlementBean, the only class not already in the starting rule text.
		classes.select(offered.get(2));
		click(dialog(), MD2.COMMAND_OK);
		// The import shows up in the store only after the workspace is saved.
		click(workspace, "salva");
		WorkspaceBean saved = (WorkspaceBean) Store.get().all(WorkspaceBean.class).stream()
				.filter(w -> Long.valueOf(20011L).equals(((WorkspaceBean) w).getId())).findFirst().get();
		assertTrue(saved.getPackageStr().contains("import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;"), saved.getPackageStr());
	}

	@Test
	@SuppressWarnings("unchecked")
	void aWorkflowFlowSavedFromTheRuleFlowsKeepsItsClass() throws Exception {
		open(AGCoreServlet::new);
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem("rulez");
		// The tab sheet is identified by its second tab's caption, and selecting index 1 shows the
		// rule flows list.
		_get(TabSheet.class, s -> s.withPredicate(t -> t.getTab(1) != null && "Rule flows".equals(t.getTab(1).getCaption()))).setSelectedTab(1);
		RicercaFlowProcess flows = _get(RicercaFlowProcess.class);
		for (Object row : flows.getOriginalBeans())
			if ("Notify the manager".equals(((AbstractBean) row).getAttribute("name")))
				((Grid<Object>) (Grid<?>) flows.getTableData()).select(row);
		click(_get(FlowProcessDetailTabPane.class), "salva");
		FlowBean flow = (FlowBean) Store.get().all(FlowBean.class).stream()
				.filter(f -> "Notify the manager".equals(((FlowBean) f).getName())).findFirst().get();
		// After the save the flow still has context 7.
		assertEquals(7L, flow.getFlowContext_id().longValue());
	}

	@Test
	@SuppressWarnings("unchecked")
	void theSapRulesAreThoseOfTheDefaultSapSystemsFlows() throws Exception {
		open(AccessRiskControls4SapServlet::new);
		RulezFlowTable rules = rulesOf("GestioneRules", "Critical transactions PRD");
		// the flows of the default system (SAP ECC Production) only, and no rule flows tab
		assertEquals(List.of("", "Critical transactions PRD"), flowsOffered());
		// A single component in the sheet whose first tab is "Rules" shows that the rule flows tab
		// is not added here.
		assertEquals(1, _get(TabSheet.class, s -> s.withPredicate(t -> t.getTab(0) != null && "Rules".equals(t.getTab(0).getCaption()))).getComponentCount());
		assertEquals(List.of("Vendor maintenance"), names(rules.getOriginalBeans()));

		// a new rule starts with the role its info file names; without its actions it is refused
		assertEquals("when\n  $role : EntitlementBean()\nthen", newRuleText(rules));
		ExpEditorPane editor = _get(dialog(), ExpEditorPane.class);
		_setValue((TextField) field(editor, "fieldNome"), "Vendor creation");
		TextArea text = _get(dialog(), TextArea.class, s -> s.withStyles("Default.TextArea.13"));
		// A text with conditions but no "then" part, which the editor must refuse.
		_setValue(text, "when\n  $role : EntitlementBean(name == \"Z_VENDOR_MAINT\")");
		click(dialog(), MD2.COMMAND_OK);
		says("must start with its conditions (when) followed by its actions (then)");
		dialog().close();
		// The same condition with an actions part is accepted and added after the seeded rule.
		_setValue(text, "when\n  $role : EntitlementBean(name == \"Z_VENDOR_MAINT\")\nthen\n  $role.setCritical(true);");
		click(dialog(), MD2.COMMAND_OK);
		assertEquals(List.of("Vendor maintenance", "Vendor creation"), names(rules.getOriginalBeans()));

		// the quality system made the default: its flow is the one offered
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem("ManageApplication");
		CnmApplicationPane systems = _get(CnmApplicationPane.class);
		for (Object row : systems.getAllBeans())
			if ("SAP ECC Quality".equals(((AbstractBean) row).getAttribute("name")))
				((Grid<Object>) (Grid<?>) systems.getTableData()).select(row);
		// The caption comes from the console's message bundle so it matches whatever text the
		// action menu shows.
		action(systems, com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages.getString("button.manageapplication.default"));
		// Reopening the screen reloads the flows, which now come from the quality system.
		rulesOf("GestioneRules", "Critical transactions QAS");
		assertEquals(List.of("", "Critical transactions QAS"), flowsOffered());
		assertEquals(List.of("Quality vendor maintenance"), names(_get(RulezFlowTable.class).getOriginalBeans()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void theSelectedRulesExportIsOfferedAsAFile() throws Exception {
		open(AGCoreServlet::new);
		RulezFlowTable rules = rulesOf("rulez", "Org unit change");
		((Grid<Object>) (Grid<?>) rules.getTableData()).select(rules.getOriginalBeans().get(0));
		((ActionListener) field(rules, "mainActionProcessor")).actionPerformed(new ActionListener.ActionEvent(rules, "entity_export"));
		// The export leaves the suggested file name in a hidden label that carries the download
		// extension.
		Label link = (Label) field(rules, "dummyLabel");
		assertEquals("Sales roles.xml", link.getValue());
		// The stored file name begins with the rule name, its space encoded as %20, followed by an
		// underscore.
		assertTrue(((StreamResource) ((FileDownloader) link.getExtensions().iterator().next()).getFileDownloadResource()).getFilename().startsWith("Sales%20roles_"));
	}
}
