/*
 * Drives the connectors console built by ConnectorsServlet through Karibu's mock Vaadin
 * environment, on data held by the Store stub. openConsole resets the Store and logs the admin
 * into realm ADMIN with a SecurityContext. It then puts the URL-encoded internal token and both
 * realm attributes into a new HTTP session before the console is built; closeConsole tears it down
 * after each test. Static helpers choose menu items and Actions entries, select rows, click
 * buttons by command, list tabs and read dialogs. Each test walks a screen, then checks both the
 * lists shown and the beans left in the Store. Two tests build a pane on its own (the rule tree
 * and the upload dialog) instead of navigating to it.
 */
package com.ibm.igi.norterix.ideasconnector.console;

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
import com.ibm.igi.norterix.console.admin.ConnectorsServlet;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.ConnectorTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.TargetEventsQueue;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.UserEventErcQueue;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab.ConnectorDetailPaneNew;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab.ConnectorTabPane;
import com.ibm.igi.norterix.ideasconnector.console.component.utility.ButtonsChannelPane;
import com.ibm.igi.norterix.ideasconnector.console.component.rules.RulePane;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.DriverFileUploadPane;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.XmlFilefilter;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news.AttrMappingTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news.MapAttrTablePane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.attributes.ObjectClassFieldDetailTreeTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ConnectorFailureReadAccountPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ConnectorFailureReadPermissionPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ConnectoryHistoryPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.ChangelogSyncHistoryPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.MonitorChangelogStatusPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring.MonitoringStatusPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.profiles.ProfilesTablePane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.types.TypesTablePane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.jaldefen.security.SecurityContext;
import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.bean.UserEventErcBean;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.TabSheet;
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
import com.ibm.igi.jaldefen.re.console.component.RulezFlowTable;
import com.ibm.igi.jaldefen.re.console.component.expeditor.ExpEditorPane;
import com.ibm.igi.jaldefen.re.console.model.MdWorkspace;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;

/**
 * The enterprise connectors console as a user reaches it: signed in at the desk as the seed admin,
 * whose internal token the desk hands to /connect in the HTTP session; the console is the one
 * ConnectorsServlet builds, and every step is a menu item, a tab, a row or a button of its screens.
 */
class ConnectorsConsoleTest {

	@BeforeEach
	void openConsole() throws Exception {
		// Reset before the console reads from the Store, so changes saved by a previous test are
		// not seen.
		Store.reset();
		// A real login against the security layer; its internal token is the only credential the
		// console receives.
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is stored URL-encoded, in the same form the desk test decodes. realm and
		// realmWork are both ADMIN, so the console works in the login realm.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		// The prepared session is handed to setup, so the console built inside it finds these
		// attributes.
		MockVaadin.setup(() -> new ConnectorsServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		MockVaadin.tearDown();
	}

	/** Chooses an item of the console's menu. */
	static void menu(String item) {
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
	}

	/** Clicks the (first) button of the pane that sends the command. */
	static void click(Component pane, String command) {
		// The button is looked up by action command, not caption, anywhere under the pane
		// including nested components. get(0) fails with an index error if nothing matches, and
		// only the first match is clicked.
		_click(_find(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))).get(0));
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String caption) {
		// The Actions menu is the MenuBar styled "Actions-Menu", and its first top item holds the
		// actions as children. _get fails unless exactly one such menu is under the list.
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			if (caption.equals(item.getText())) {
				// A disabled action fails the test instead of being run. An enabled one has its
				// command invoked directly, as a menu click would invoke it.
				assertTrue(item.isEnabled(), caption + " is enabled");
				item.getCommand().menuSelected(item);
				return;
			}
		}
		// Reached only when no caption matched. The error lists the captions that do exist, in the
		// form "no action X in [A, B]".
		List<String> have = new ArrayList<String>();
		for (MenuBar.MenuItem item : actions.getChildren())
			have.add(item.getText());
		throw new AssertionError("no action " + caption + " in " + have);
	}

	static String common(String key) {
		// Looks up the shared toolkit messages, so tests match whatever text common keys such as
		// button.tooltip.add resolve to.
		return IdeasMessages.getCommonString(key);
	}

	/** The open dialog (the last one opened). */
	static Window window() {
		// The windows are copied into a list and the last one is taken as the latest dialog. The
		// assertion gives a readable failure, rather than an index error, when no window is open.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertFalse(open.isEmpty(), "a dialog is open");
		return open.get(open.size() - 1);
	}

	/** Selects the row of the list with that name, as a click on it does. */
	static void select(DefaultPMPaneTable<?> list, String name) {
		// Selects the first row whose name attribute equals the given name, on the list's grid.
		// The double cast lets select take the untyped bean.
		for (Object row : list.getAllBeans()) {
			if (name.equals(((AbstractBean) row).getAttribute("name"))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		// Reached only when no row matched, so the test fails naming the missing row.
		throw new AssertionError("no row " + name);
	}

	static void select(DefaultPMPaneTable<?> list, String attribute, Object value) {
		for (Object row : list.getAllBeans()) {
			// value.equals compares using the value's own type, so a Long id matches only a Long
			// attribute and a String only a String. The queue tests pass 18501L, while the
			// failures test passes "102". A null value throws NullPointerException.
			if (value.equals(((AbstractBean) row).getAttribute(attribute))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + value);
	}

	static List<Object> attribute(List<?> rows, String attribute) {
		// Values are collected in row order and nulls are kept, so a cleared status shows up as
		// null at its row's index.
		List<Object> values = new ArrayList<Object>();
		for (Object row : rows)
			values.add(((AbstractBean) row).getAttribute(attribute));
		return values;
	}

	/** The beans a tree shows under a node (it holds them wrapped). */
	static List<Object> unwrap(List<?> nodes) {
		// Children that are TreeTable.Wrapper objects are replaced by the bean they wrap; anything
		// else is kept as it is.
		List<Object> beans = new ArrayList<Object>();
		for (Object n : nodes)
			beans.add(n instanceof TreeTable.Wrapper ? ((TreeTable.Wrapper) n).getItem() : n);
		return beans;
	}

	/** The fields held of the seed's object class Account. */
	static List<Object> accountFields() {
		List<Object> fields = new ArrayList<Object>();
		// Filters every stored ObjectClassFieldBean on object class id 2, keeping the Store's
		// order. Comparing from the Long constant means a null id simply does not match.
		for (Object f : Store.get().all(ObjectClassFieldBean.class))
			if (Long.valueOf(2L).equals(((ObjectClassFieldBean) f).getObjectClass_id()))
				fields.add(f);
		return fields;
	}

	static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		// Row names in list order, read from the name attribute.
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute("name"));
		return names;
	}

	static List<String> tabs(TabSheet sheet) {
		List<String> captions = new ArrayList<String>();
		// One caption per tab, taken by index from 0 up to the sheet's component count.
		for (int i = 0; i < sheet.getComponentCount(); i++)
			captions.add(sheet.getTab(i).getCaption());
		return captions;
	}

	/** The text of the open message dialog, which is then closed. */
	static String dialog() {
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertFalse(open.isEmpty(), "a dialog is open");
		Window w = open.get(open.size() - 1);
		// Joins the non-empty label values of the last window with single spaces. Labels "Error",
		// "" and "Name missing" give "Error Name missing".
		StringBuilder text = new StringBuilder();
		for (Label l : _find(w, Label.class))
			if (l.getValue() != null && !l.getValue().isEmpty())
				text.append(text.length() == 0 ? "" : " ").append(l.getValue());
		// The message window is closed before its text is returned, so a dialog under it becomes
		// the last window again.
		w.close();
		return text.toString();
	}

	/** Clicks the radio button of the group with that caption. */
	static void choose(ButtonGroup group, String caption) throws Exception {
		// AbstractSingleSelect.setSelectedItem(item, userOriginated) is protected, so it is called
		// by reflection with true. The change then reaches the group's listeners as a user's click
		// would. The caption is passed as the item, because the group's items are their captions.
		java.lang.reflect.Method m = com.vaadin.ui.AbstractSingleSelect.class.getDeclaredMethod("setSelectedItem", Object.class, boolean.class);
		m.setAccessible(true);
		m.invoke(group, caption, true);
	}

	static void noDialog() {
		// Compares a copy of the windows with an empty list, so a failure prints the windows still
		// open.
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	@Test
	void connectors() {
		// The seed connectors are compared in list order as well as by name.
		menu("configureConnectorDriver");
		ConnectorTablePane list = _get(ConnectorTablePane.class);
		assertEquals(List.of("LDAP accounts", "HR users", "Brokered accounts"), names(list.getAllBeans()));

		// a new connector without a name is refused
		ConnectorDetailPaneNew form = _get(ConnectorDetailPaneNew.class);
		// Saving with an empty name brings a message, and the Store still holds its three seed
		// connectors.
		click(form, "salva");
		assertEquals("The name is required.", dialog());
		assertEquals(3, Store.get().all(ConnectorBean.class).size());

		// a new one: type, then the profiles of that type, then the entities of the profile
		_setValue(_get(form, TextField.class), "Mail accounts");
		// The three combo boxes form a chain: type, then a profile of that type, then the
		// profile's entity. The entity is filled in by itself once the profile is set.
		List<ComboBox> combos = _find(form, ComboBox.class);
		_setValue(combos.get(0), "LDAP");
		_setValue(combos.get(1), "LdapProfile");
		assertEquals("Account", combos.get(2).getValue());
		click(form, "salva");
		noDialog();
		assertEquals(List.of("LDAP accounts", "HR users", "Brokered accounts", "Mail accounts"), names(list.getAllBeans()));
		// The new connector is the fourth stored bean; its destination class-name reference must
		// equal 1.
		ConnectorBean mail = (ConnectorBean) Store.get().all(ConnectorBean.class).get(3);
		assertEquals("Mail accounts", mail.getName());
		assertEquals(1L, mail.getDriverDestination_classNameRef());

		// the stored one, edited
		select(list, "LDAP accounts");
		// Selecting a stored connector brings up its tab pane, whose captions are checked in
		// order.
		ConnectorTabPane tabs = _get(ConnectorTabPane.class);
		assertEquals(List.of("Detail", "Write to", "Read from", "Reconciliation", "History"), tabs(tabs));
		// The detail form is fetched again after the selection instead of reusing the earlier
		// reference.
		form = _get(ConnectorDetailPaneNew.class);
		assertEquals("LDAP accounts", _get(form, TextField.class).getValue());
		_setValue(_get(form, TextArea.class), "Accounts of the company directory, all sites");
		click(form, "salva");
		noDialog();
		assertEquals("Accounts of the company directory, all sites", ((ConnectorBean) Store.get().all(ConnectorBean.class).get(0)).getDescription());

		// its write channel: the steps of the channel, each a button
		select(list, "LDAP accounts");
		// The tab pane is fetched again after the repeated selection, and then its tab at index 1
		// is chosen.
		tabs = _get(ConnectorTabPane.class);
		tabs.setSelectedTab(1);
		// _get both finds the pane and the write channel's mapping button and asserts that exactly
		// one of each is on the selected tab.
		_get(tabs.getTabSelectedContent(), ButtonsChannelPane.class);
		_get(tabs.getTabSelectedContent(), Button.class, s -> s.withId("RowButtonWriteToChannel_Mapping"));
	}

	@Test
	void attributeMapping() throws Exception {
		menu("configureConnectorDriver");
		select(_get(ConnectorTablePane.class), "HR users");
		_get(ConnectorTabPane.class).setSelectedTab(1);
		_click(_get(Button.class, s -> s.withId("RowButtonReadFromChannel_Mapping")));
		// reading from the HR database, the governance user's attributes take the employee's
		AttrMappingTablePane user = _get(AttrMappingTablePane.class);
		assertEquals(List.of("CODE", "NAME", "SURNAME", "EMAIL"), names(user.getAllBeans()));
		// A mapping id of "0" marks an unmapped attribute; CODE starts that way and changes once
		// it is mapped.
		assertEquals("0", user.getMappingId("CODE"));
		// The pane's private ctrl field is read by reflection, so commands can be run with a row
		// id, as that row's button would send them.
		java.lang.reflect.Field ctrl = AttrMappingTablePane.class.getDeclaredField("ctrl");
		ctrl.setAccessible(true);
		Ctrl mapping = (Ctrl) ctrl.get(user);

		// the map button of the row CODE, then the employee's EMP_ID in the dialog
		mapping.executeParams("AttrMappingTablePane_Map", new Object[] { 18021L });
		// The dialog opened by the command is the last window. Selecting EMP_ID there and pressing
		// OK closes it.
		Window popup = window();
		select(_get(popup, MapAttrTablePane.class), "EMP_ID");
		_click(_get(popup, Button.class, s -> s.withCaption("OK")));
		noDialog();
		String mapped = user.getMappingId("CODE");
		// Only the change away from "0" is checked, not the new id itself.
		assertFalse("0".equals(mapped), "CODE is mapped");

		// a custom value left empty is refused, and the dialog stays open
		mapping.executeParams("AttrMappingTablePane_Map", new Object[] { 18023L });
		popup = window();
		// The mapping dialog's second tab holds the custom value. OK with it empty brings a
		// message; dialog() closes that message, and window() then closes the mapping dialog that
		// is still open.
		_get(popup, TabSheet.class).setSelectedTab(1);
		_click(_get(popup, Button.class, s -> s.withCaption("OK")));
		assertEquals("Type the value to map.", dialog());
		window().close();
		assertEquals("0", user.getMappingId("SURNAME"));

		// the key is set on the mapping, then unset by the same button
		mapping.executeParams("AttrMappingTablePane_SetUnsetMappingKey", new Object[] { Long.valueOf(mapped) });
		// Setting the key on the mapped id passes silently, while the same command with id 0, the
		// unmapped marker, is refused with a message.
		mapping.executeParams("AttrMappingTablePane_SetUnsetMappingKey", new Object[] { 0L });
		assertEquals("Map the attribute before making it the key.", dialog());
		// Unmap takes the mapping id and puts CODE back to "0".
		mapping.executeParams("AttrMappingTablePane_Unmap", new Object[] { Long.valueOf(mapped) });
		assertEquals("0", user.getMappingId("CODE"));
	}

	/** A field of a pane, as the pane holds it. */
	static Object field(Object o, String name) throws Exception {
		// Walks from the object's class up through its superclasses, so a private field declared
		// higher up is still found. A subclass field hides one of the same name above it, and
		// NoSuchFieldException only moves the search up one level.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			}
		}
		// Reached after the whole hierarchy has been searched, so the test fails naming the field.
		throw new AssertionError("no field " + name);
	}

	static List<Object> flowsNamed(String name) {
		List<Object> flows = new ArrayList<Object>();
		// Used to count the stored flows of one name, which shows whether a flow was created once
		// or more.
		for (Object f : Store.get().all(FlowBean.class))
			if (name.equals(((FlowBean) f).getName()))
				flows.add(f);
		return flows;
	}

	@Test
	void rules() throws Exception {
		menu("configureConnectorDriver");
		select(_get(ConnectorTablePane.class), "HR users");
		_get(ConnectorTabPane.class).setSelectedTab(1);
		// the data transformation rules of its read channel: the connector's advanced flow of that step
		_click(_get(Button.class, s -> s.withId("RowButtonReadFromChannel_DataTransformation")));
		RulezFlowTable rules = _get(RulezFlowTable.class);
		// The seed rule of this flow, read from the table's original beans.
		assertEquals(List.of("Trim the employee id"), names(rules.getOriginalBeans()));
		// The HR connector's rules are editable, unlike those of the running LDAP connector
		// checked at the end.
		assertTrue(rules.isConnectorEnabled());

		// a new rule: its actions before its conditions are refused, then it is saved in the flow
		action(rules, "New rule");
		// The rule editor opens in the latest window.
		ExpEditorPane editor = _get(window(), ExpEditorPane.class);
		// The editor's name field is private, so it is reached through field.
		_setValue((TextField) field(editor, "fieldNome"), "Upper-case the surname");
		// The rule text is the TextArea styled Default.TextArea.13.
		TextArea text = _get(window(), TextArea.class, s -> s.withStyles("Default.TextArea.13"));
		// it starts from what the step's flow info gives its rules
		assertEquals("when\n$event : UserEventErcBean()\nthen", text.getValue());
		_setValue(text, "then\n  $event.setStatus(\"UPPER\");");
		click(window(), MD2.COMMAND_OK);
		// A text that starts with then is refused; the message is checked by substring, and the
		// editor stays open for the corrected text.
		assertTrue(dialog().contains("must start with its conditions (when) followed by its actions (then)"));
		_setValue(text, "when\n  $event : UserEventErcBean()\nthen\n  $event.setStatus(\"UPPER\");");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("Trim the employee id", "Upper-case the surname"), names(rules.getOriginalBeans()));
		FlowRuleBean added = (FlowRuleBean) Store.get().all(FlowRuleBean.class).stream().filter(r -> "Upper-case the surname".equals(((FlowRuleBean) r).getName())).findFirst().get();
		// The saved rule belongs to the flow of the data transformation step.
		assertEquals(18101L, added.getFlow_id());

		// its post mapping rules: a flow of their own, made once
		_click(_get(Button.class, s -> s.withId("RowButtonReadFromChannel_PostMapping")));
		// Post mapping opens on an empty rule list, because it has a flow of its own.
		assertEquals(List.of(), _get(RulezFlowTable.class).getOriginalBeans());
		_click(_get(Button.class, s -> s.withId("RowButtonReadFromChannel_DataTransformation")));
		_click(_get(Button.class, s -> s.withId("RowButtonReadFromChannel_PostMapping")));
		// Switching away and back to post mapping must reuse that flow: exactly one stored flow
		// carries the name, and its context is ADVANCED.
		assertEquals(1, flowsNamed("2_READFROM_POSTMAPPING").size());
		assertEquals(FlowContext.ADVANCED.getValue(), ((FlowBean) flowsNamed("2_READFROM_POSTMAPPING").get(0)).getFlowContext_id());

		// the response rules of a running connector's write channel are shown read-only
		select(_get(ConnectorTablePane.class), "LDAP accounts");
		_get(ConnectorTabPane.class).setSelectedTab(1);
		_click(_get(Button.class, s -> s.withId("RowButtonWriteToChannel_ResponseRules")));
		// Opening the response rules of LDAP accounts creates their flow once, and the table
		// reports the connector as not editable.
		assertEquals(1, flowsNamed("1_WRITETO_RESPONSERULES").size());
		assertFalse(_get(RulezFlowTable.class).isConnectorEnabled());
	}

	/** The rules pane: its root is shown, and expanded it lists the workspace of the flow. */
	@Test
	@SuppressWarnings("unchecked")
	void rulePaneShowsItsRootAndTheWorkspaceUnderIt() {
		// The workspace model is built from the seed's data transformation flow and handed to a
		// RulePane built with null for its other arguments.
		MdWorkspace workspaces = new MdWorkspace();
		workspaces.init((FlowBean) flowsNamed("2_READFROM_DATATRANSFORMATION").get(0));
		RulePane pane = new RulePane(null, workspaces, null, RulePane.PanelMode.RULE_SEARCH);
		Tree<AbstractBean> tree = _get(pane, Tree.class);
		// Before expanding, the tree has a single root named Rules.
		List<AbstractBean> roots = tree.getTreeData().getRootItems();
		assertEquals(List.of("Rules"), names(roots));
		tree.expand(roots.get(0));
		assertEquals(List.of("2_READFROM_DATATRANSFORMATION"), names(tree.getTreeData().getChildren(roots.get(0))));
	}

	/** A listener of the driver upload dialog hears it close until it is removed. */
	@Test
	void anUploadDialogsListenerRemovedHearsNoMoreCloses() {
		// The pane is built directly, outside any console. It is shown and closed twice, with the
		// listener removed in between.
		DriverFileUploadPane upload = new DriverFileUploadPane("Import driver", null, new XmlFilefilter());
		List<String> heard = new ArrayList<String>();
		ActionListener listener = e -> heard.add(e.getActionCommand());
		upload.addActionListener(listener);
		upload.show();
		upload.close();
		upload.removeActionListener(listener);
		upload.show();
		upload.close();
		// Only the first close is heard, carrying the command "close".
		assertEquals(List.of("close"), heard);
	}

	@Test
	void userEventsQueue() {
		menu("configureConnectorDriver");
		select(_get(ConnectorTablePane.class), "LDAP accounts");
		_get(ConnectorTabPane.class).setSelectedTab(1);
		// the user events sent to the connector's target, below its write channel's buttons
		_click(_get(Button.class, s -> s.withId("RowButton_UserEventErcQueue")));
		// The queue is looked up inside the ButtonsChannelPane, where it opens below the channel
		// buttons.
		UserEventErcQueue queue = _get(_get(ButtonsChannelPane.class), UserEventErcQueue.class);
		List<Object> ids = attribute(queue.getAllBeans(), "id");
		// Checked by inclusion, so other events may be listed as well; 18504 must not be.
		assertTrue(ids.containsAll(List.of(18501L, 18502L, 18503L)));
		assertFalse(ids.contains(18504L));

		// re-executed with none selected: nothing happens
		action(queue, "User event re-execute");
		noDialog();
		// With no row selected, re-execute changes nothing: no dialog opens and the status stays
		// "2".
		assertEquals("2", userEvent(18501L).getStatus());
		// a failed one re-executed: its status cleared, so it is sent again
		select(queue, "id", 18501L);
		action(queue, "User event re-execute");
		noDialog();
		// Re-executing clears the status both in the Store and in the listed row, found by its
		// id's position. The other event keeps "2".
		assertEquals(null, userEvent(18501L).getStatus());
		assertEquals(null, attribute(queue.getAllBeans(), "status").get(attribute(queue.getAllBeans(), "id").indexOf(18501L)));
		assertEquals("2", userEvent(18502L).getStatus());
	}

	static UserEventErcBean userEvent(Long id) {
		// The stored event with that id; get fails if there is none.
		return (UserEventErcBean) Store.get().all(UserEventErcBean.class).stream().filter(e -> id.equals(((UserEventErcBean) e).getId())).findFirst().get();
	}

	@Test
	void targetEventsQueue() {
		menu("configureConnectorDriver");
		select(_get(ConnectorTablePane.class), "HR users");
		_get(ConnectorTabPane.class).setSelectedTab(1);
		// the events read from the connector's target, below its read channel's buttons
		_click(_get(Button.class, s -> s.withId("RowButton_TargetEventsQueue")));
		TargetEventsQueue queue = _get(_get(ButtonsChannelPane.class), TargetEventsQueue.class);
		assertTrue(attribute(queue.getAllBeans(), "id").containsAll(List.of(18511L, 18512L, 18513L)));
		assertFalse(attribute(queue.getAllBeans(), "id").contains(18514L));

		// searched by state: those in error
		List<SelectField> selects = _find(queue, SelectField.class);
		// Index 3 of the first select is the state filter for events in error; the search then
		// lists one event only.
		selects.get(0).setSelectedIndex(3);
		click(queue, "ricerca");
		assertEquals(List.of(18512L), attribute(queue.getAllBeans(), "id"));
		// the events listed removed, once confirmed; then there is none left to remove
		action(queue, common("button.tooltip.remove"));
		// Remove asks for confirmation, given through the OK command.
		click(window(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of(), queue.getAllBeans());
		// Only the listed event is deleted from the Store; the others stay.
		List<Object> held = attribute(Store.get().all(EventTargetBean.class), "id");
		assertTrue(held.containsAll(List.of(18511L, 18513L)));
		assertFalse(held.contains(18512L));
		// With the list empty, remove shows the no-element message instead of a confirmation.
		action(queue, common("button.tooltip.remove"));
		assertEquals(Messages.getString("emanager.event.noelement.found"), dialog());

		// a custom operation whose code is no number is refused
		selects.get(0).setSelectedIndex(0);
		// The state filter has been put back to index 0, the operation select is set to index 12,
		// and a non-numeric code is typed; the search refuses it.
		selects.get(1).setSelectedIndex(12);
		_find(queue, TextField.class).get(0).setText("abc");
		click(queue, "ricerca");
		assertEquals(Messages.getString("field.custom.code.error"), dialog());
	}

	@Test
	@SuppressWarnings("unchecked")
	void profilesAndTypes() throws Exception {
		menu("manageTypes");
		TypesTablePane types = _get(TypesTablePane.class);
		assertEquals(List.of("LDAP", "DATABASE", "IDEAS"), names(types.getAllBeans()));
		// a new type
		action(types, common("button.tooltip.add"));
		// The new-type dialog has a single text field; OK saves it and closes the dialog.
		_setValue(_get(window(), TextField.class), "SAP");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("LDAP", "DATABASE", "IDEAS", "SAP"), names(types.getAllBeans()));
		// without a name, or with a name in use, it is refused and the dialog stays
		action(types, common("button.tooltip.add"));
		click(window(), MD2.COMMAND_OK);
		assertEquals("The name of the type is required.", dialog());
		// The duplicate check ignores case, so "ldap" clashes with the stored LDAP.
		_setValue(_get(window(), TextField.class), "ldap");
		click(window(), MD2.COMMAND_OK);
		assertEquals("A type with this name exists.", dialog());
		// A refused add leaves the dialog open, so it is closed by hand. The Store holds four
		// types: the three seed ones and SAP.
		window().close();
		assertEquals(4, Store.get().all(DriverTypeBean.class).size());

		menu("manageProfiles");
		ProfilesTablePane profiles = _get(ProfilesTablePane.class);
		// The list shows two profiles, while the Store is later checked to hold four
		// ClassNameBeans.
		assertEquals(List.of("LdapProfile", "JdbcProfile"), names(profiles.getAllBeans()));
		// edit one: an empty name or the name of another profile is refused, a description is saved
		select(profiles, "JdbcProfile");
		action(profiles, "Edit");
		// The first text field is the name and the second the description.
		List<TextField> fields = _find(window(), TextField.class);
		_setValue(fields.get(0), "");
		click(window(), MD2.COMMAND_OK);
		assertEquals("The name of the profile is required.", dialog());
		_setValue(fields.get(0), "LdapProfile");
		click(window(), MD2.COMMAND_OK);
		assertEquals("A profile with this name exists.", dialog());
		// Back to its own name, with a description added, the save passes.
		_setValue(fields.get(0), "JdbcProfile");
		_setValue(fields.get(1), "Accounts of the HR tables");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		// The second stored ClassNameBean carries the description just saved.
		assertEquals("Accounts of the HR tables", ((ClassNameBean) Store.get().all(ClassNameBean.class).get(1)).getDescription());
		// a default profile, or one a driver uses, is not removed
		select(profiles, "LdapProfile");
		// Removal is refused both for a default profile and for one a connector uses, the second
		// message naming that connector. The Store keeps all four class names.
		action(profiles, "Remove");
		assertEquals("A default profile cannot be removed.", dialog());
		select(profiles, "JdbcProfile");
		action(profiles, "Remove");
		assertEquals("The profile is used by the connectors: HR users", dialog());
		assertEquals(4, Store.get().all(ClassNameBean.class).size());
		// a profile registered on a driver class the server has
		action(profiles, "Register");
		// The register dialog's private fields are read through field.
		Object register = _get(window(), com.ibm.igi.norterix.ideasconnector.console.component.manage.profiles.RegisterProfilePane.class);
		// The driver classes offered come from the server; the one at index 1 is checked by name.
		SelectField<Object> driverClass = (SelectField<Object>) field(register, "fieldClass");
		assertEquals("com.example.connectors.BrokeredLdapDriver", driverClass.getObjectAtIndex(1));
		((ComboBox<String>) field(register, "fieldType")).setValue("LDAP");
		// With type, driver class and name set, OK stores a fifth ClassNameBean of type LDAP, and
		// no driver type is added.
		driverClass.setSelectedItem("com.example.connectors.LdapDriver");
		_setValue((TextField) field(register, "fieldName"), "PartnerLdap");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("LdapProfile", "JdbcProfile", "PartnerLdap"), names(profiles.getAllBeans()));
		assertEquals("LDAP", ((ClassNameBean) Store.get().all(ClassNameBean.class).get(4)).getDriverType_name());
		assertEquals(4, Store.get().all(DriverTypeBean.class).size());
	}

	@Test
	void connectorStatus() {
		menu("monitorConnectorStatus");
		MonitoringStatusPane list = _get(MonitoringStatusPane.class);
		assertEquals(List.of("LDAP accounts", "HR users", "Brokered accounts"), names(list.getAllBeans()));
		select(list, "Brokered accounts");
		// The detail tab pane is picked among several by a caption it holds, here Failures.
		DefaultTabPaneAuth tabs = _get(DefaultTabPaneAuth.class, s -> s.withPredicate(t -> tabs(t).contains("Failures")));
		assertEquals(List.of("Details", "History", "Failures"), tabs(tabs));
		// its failed account reads: one's full trace, then all re-executed
		tabs.setSelectedTab(2);
		// The Failures tab shows account failures and permission failures in two separate lists.
		ConnectorFailureReadAccountPane accounts = _get(ConnectorFailureReadAccountPane.class);
		ConnectorFailureReadPermissionPane groups = _get(ConnectorFailureReadPermissionPane.class);
		assertEquals(List.of("jdoe", "msmith"), attribute(accounts.getAllBeans(), "accountId"));
		assertEquals(List.of("cn=sales"), attribute(groups.getAllBeans(), "groupId"));
		// Account failures are selected by an id held as a String.
		select(accounts, "id", "102");
		action(accounts, "Error details");
		// Error details opens a window whose TextArea holds the full trace.
		assertEquals("LDAP error 68: entry uid=msmith already exists", _get(window(), TextArea.class).getValue());
		window().close();
		// Re-execute all, once confirmed, empties the account failures while the permission
		// failure stays listed.
		action(accounts, "Re-execute all");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of(), accounts.getAllBeans());
		assertEquals(1, _get(ConnectorFailureReadPermissionPane.class).getAllBeans().size());

		// the history of another connector's runs
		select(list, "LDAP accounts");
		// The other connector's tab pane is found by its History tab; only its first two captions
		// are checked.
		tabs = _get(DefaultTabPaneAuth.class, s -> s.withPredicate(t -> tabs(t).contains("History")));
		assertEquals(List.of("Details", "History"), tabs(tabs).subList(0, 2));
		tabs.setSelectedTab(1);
		ConnectoryHistoryPane history = _get(tabs.getTabSelectedContent(), ConnectoryHistoryPane.class);
		// The history rows' result values, in list order.
		assertEquals(List.of(0, 1), attribute(history.getAllBeans(), "result"));
	}

	@Test
	void reconciliationAndChangelog() throws Exception {
		menu("monitorReconciliationStatus");
		MonitoringStatusPane list = _get(MonitoringStatusPane.class);
		// The reconciliation list holds two connectors, one fewer than the connector status list.
		assertEquals(List.of("LDAP accounts", "Brokered accounts"), names(list.getAllBeans()));
		select(list, "LDAP accounts");
		noDialog();
		DefaultTabPaneAuth tabs = _get(DefaultTabPaneAuth.class, s -> s.withPredicate(t -> tabs(t).contains("History")));
		// The History tab is chosen by its caption's index, not by a fixed position.
		tabs.setSelectedTab(tabs(tabs).indexOf("History"));
		assertEquals(List.of("RECONCILIATION"), attribute(_get(tabs.getTabSelectedContent(), ConnectoryHistoryPane.class).getAllBeans(), "channelModeStatus"));

		menu("monitorChangelogSynchStatus");
		MonitorChangelogStatusPane changelog = _get(MonitorChangelogStatusPane.class);
		assertEquals(List.of("LDAP accounts", "Brokered accounts"), names(changelog.getAllBeans()));
		select(changelog, "Brokered accounts");
		tabs = _get(DefaultTabPaneAuth.class, s -> s.withPredicate(t -> tabs(t).contains("Changelog history")));
		tabs.setSelectedTab(tabs(tabs).indexOf("Changelog history"));
		ChangelogSyncHistoryPane history = _get(tabs.getTabSelectedContent(), ChangelogSyncHistoryPane.class);
		// the last week's runs: none (the seed's are of May 2024)
		assertEquals(List.of(), attribute(history.getAllBeans(), "requestId"));
		// a range that ends before it starts is refused
		com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField from = (com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField) field(history, "selectdateFrom");
		// A From later than To is refused with a message, checked by substring.
		from.setDate(java.sql.Timestamp.valueOf("2030-01-01 00:00:00"));
		click(history, "ricerca");
		assertTrue(dialog().contains("The start date (From) is after the end date (To)."));
		// searched from May 7 2024: all statuses, then the failed runs only
		from.setDate(java.sql.Timestamp.valueOf("2024-05-07 00:00:00"));
		((com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField) field(history, "selectdateTo")).setDate(java.sql.Timestamp.valueOf("2024-05-07 00:00:00"));
		// With From and To on the same day, one run is listed; moving From earlier adds a second,
		// and the list order is compared too.
		click(history, "ricerca");
		assertEquals(List.of("CL-9002"), attribute(history.getAllBeans(), "requestId"));
		from.setDate(java.sql.Timestamp.valueOf("2024-05-01 00:00:00"));
		click(history, "ricerca");
		assertEquals(List.of("CL-9002", "CL-9001"), attribute(history.getAllBeans(), "requestId"));
		((com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox) field(history, "checkboxSuccess")).setSelected(false);
		// With the success checkbox unchecked, only the failed run remains.
		click(history, "ricerca");
		assertEquals(List.of("CL-9002"), attribute(history.getAllBeans(), "requestId"));
	}

	/** Add with a class selected: the option chosen builds what it names, an object class, or again a field (refused with no type). */
	@Test
	@SuppressWarnings("unchecked")
	void theOptionChosenInAddBuildsWhatItNames() throws Exception {
		menu("configureDriver");
		ObjectClassFieldDetailTreeTablePane schema = _get(ObjectClassFieldDetailTreeTablePane.class);
		TreeGrid<Object> tree = (TreeGrid<Object>) (TreeGrid<?>) _get(schema, TreeTable.class);
		// Root index 1 is the Account class. Add with a class selected offers its options in a
		// button group.
		tree.select(tree.getTreeData().getRootItems().get(1));
		action(schema, common("button.tooltip.add"));
		// Choosing Object class builds a class, not a field, even though a class is selected.
		choose(_get(window(), ButtonGroup.class), "Object class");
		_setValue(_find(window(), TextField.class).get(0), "Group");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		// The new class is added after the seed classes.
		assertEquals(List.of("Person", "Account", "Group"), names(tree.getTreeData().getRootItems()));

		// Account is read again from the tree's current root items before it is selected.
		Object account = tree.getTreeData().getRootItems().get(1);
		tree.select(account);
		action(schema, common("button.tooltip.add"));
		ButtonGroup options = _get(window(), ButtonGroup.class);
		// The group is chosen twice, and OK builds what the last choice names, here the new field.
		choose(options, "Object class");
		choose(options, "New field of Account");
		_setValue(_find(window(), TextField.class).get(0), "mail");
		click(window(), MD2.COMMAND_OK);
		// A field without a type is refused, and the dialog stays open for the type to be set.
		assertEquals("The type of the field is required.", dialog());
		_setValue(_get(window(), ComboBox.class), "String");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		// Account is read again after the save and expanded. Its children are unwrapped to the
		// beans whose names are checked.
		account = tree.getTreeData().getRootItems().get(1);
		tree.expand(account);
		assertEquals(List.of("eruid", "mail"), names(unwrap(tree.getTreeData().getChildren(account))));
	}

	@Test
	void drivers() {
		menu("configureDriver");
		ObjectClassFieldDetailTreeTablePane schema = _get(ObjectClassFieldDetailTreeTablePane.class);
		TreeGrid<Object> tree = (TreeGrid<Object>) (TreeGrid<?>) _get(schema, TreeTable.class);
		// Two seed classes; expanding Person lists its fields in order.
		List<Object> classes = tree.getTreeData().getRootItems();
		assertEquals(List.of("Person", "Account"), names(classes));
		tree.expand(classes.get(0));
		assertEquals(List.of("CODE", "SURNAME"), names(unwrap(tree.getTreeData().getChildren(classes.get(0)))));

		// a new object class: without a name it is refused
		action(schema, common("button.tooltip.add"));
		// With nothing selected, Add opens the object class dialog, and OK with no name is
		// refused.
		click(window(), MD2.COMMAND_OK);
		assertEquals("The name of the object class is required.", dialog());
		_setValue(_find(window(), TextField.class).get(0), "Group");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("Person", "Account", "Group"), names(tree.getTreeData().getRootItems()));

		// a new field of the accounts
		Object account = tree.getTreeData().getRootItems().get(1);
		// With Account selected, Add opens the field dialog: the first text field is the name, the
		// second the description, and the ComboBox the type.
		tree.select(account);
		action(schema, common("button.tooltip.add"));
		List<TextField> fields = _find(window(), TextField.class);
		_setValue(fields.get(0), "mail");
		_setValue(fields.get(1), "Mail address");
		ComboBox<Object> type = _get(window(), ComboBox.class);
		_setValue(type, "String");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		// the field only: the classes stay as they were
		assertEquals(List.of("Person", "Account", "Group"), names(tree.getTreeData().getRootItems()));
		// The classes are unchanged. Account's children now end with the new field, and the stored
		// fields of object class 2 carry both descriptions, in Store order.
		account = tree.getTreeData().getRootItems().get(1);
		tree.expand(account);
		assertEquals(List.of("eruid", "mail"), names(unwrap(tree.getTreeData().getChildren(account))));
		assertEquals(List.of("Account identifier", "Mail address"), attribute(accountFields(), "description"));

		// edited
		tree.select(unwrap(tree.getTreeData().getChildren(account)).get(1));
		// The second child of Account, the new field, is selected. Edit opens its dialog, where
		// the second text field is the description.
		action(schema, "Edit");
		_setValue(_find(window(), TextField.class).get(1), "Mail address of the account");
		click(window(), MD2.COMMAND_OK);
		noDialog();
		assertEquals(List.of("Account identifier", "Mail address of the account"), attribute(accountFields(), "description"));
	}
}
