/*
 * Exercises the console's management screens end to end through Karibu's mocked Vaadin UI over the
 * in-memory Store: users, org units, roles and entitlements, applications, account and
 * password-sync configurations, e-mail templates and jobs, administrative roles, group
 * hierarchies, role compare and the role-mining analyses. A REST server is started once for the
 * class. Each test gets a reset Store, a session holding an admin token and a new Console UI. The
 * static helpers here are also used by PmcCampaignQueuesTest. message and answer act on the last
 * window open and close or answer it, so tests call them in the order the console opens its
 * dialogs. Many steps reach fields, tabs and items by index and so depend on layout order; a few
 * tests build a model or pane directly to check one behaviour without the menus.
 */
package com.ibm.igi.jaldefen.pm.console;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.GenericEntitlementPublishedPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.task.DetailTaskMap;
import com.ibm.igi.jaldefen.pm.console.component.task.tab.TaskTabPane;
import com.ibm.igi.jaldefen.pm.console.component.task.ac.InsertReview;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.norterix.certification.common.bean.TemplateBean;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.ibm.igi.norterix.rolemining.model.MdPerson;
import com.ibm.igi.norterix.rolemining.model.MdProfile;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.mapbean.PermissionMapBean;
import com.norterix.rolemining.common.bean.mapbean.UserMapBean;
import com.norterix.set.extras.PairExtraSet;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.search.EntitlementFlatSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.DettagliEntitlementPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.management.EntitlementSearchPane;
import com.ibm.igi.jaldefen.pm.console.component.history.HistoryTablePane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.RicercaGroupPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicationRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.DettagliApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.profile.ProfileTreePane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.GenericApplicationPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.DettagliOrgUnitPane;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPropertyPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitTreePane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.RicercaOUPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.UserOUPane;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.DettagliUtentePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UserRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.norterix.mail.console.component.texting.MailDetailPane;
import com.ibm.igi.norterix.mail.console.component.texting.MailConfigPane;
import com.ibm.igi.jaldefen.job.console.component.email.EmailJobsPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.norterix.mail.console.component.texting.MailTablePane;
import com.ibm.igi.norterix.mail.console.component.texting.tab.LocalizationDetailPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RichTextArea;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.AdmEntitlementRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.AdmEntitlementScopePane;
import com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.administrators.AdministratorsPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.jaldefen.pm.console.component.utente.RisorseUtentePane;
import com.ibm.igi.jaldefen.pm.console.component.incomp.UserRemediationPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.entitlement.AccountConfEntitlementSyncTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.rights.AccountConfRightsSyncTablePane;
import com.ibm.igi.jaldefen.pm.console.model.user.fulfillment.MdUserRightsFulfillment;
import com.ibm.igi.jaldefen.emanager.web.component.user.EventoInPane;
import com.ibm.igi.norterix.console.admin.AGCoreServlet;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioScope;
import com.ibm.igi.norterix.rolemining.component.search.RicercaRuoli;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow;
import com.github.mvysny.kaributesting.v8.GridKt;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioRequestStatistics;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioRoleStatistics;
import com.ibm.igi.norterix.rolemining.component.search.RicercaPerson;
import com.ibm.igi.norterix.rolemining.component.search.RicercaPersonProfili;
import com.ibm.igi.norterix.rolemining.component.search.RicercaProfili;
import com.ibm.igi.norterix.rolemining.component.search.RicercaProfiliOrgUnit;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioProfili;
import com.ibm.igi.norterix.rolemining.component.tabpane.EntitlementsTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.AlgorithmTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.UsersTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.GraphTabPane;
import com.ibm.igi.norterix.rolemining.component.DettaglioChart;
import com.ibm.igi.norterix.rolemining.component.DettaglioRoleMap;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPropertyPane;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.jaldefen.pm.console.component.groupscope.newhierarchy.GroupScopePane;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.GroupsHierRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.HierUserPane;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.search.GroupsHierSearchPane;
import com.ibm.igi.jaldefen.pm.console.model.groupscope.MdGroupScope;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.ibm.igi.jaldefen.pm.console.component.risorse.RisorsePane;
import com.ibm.igi.jaldefen.pm.console.component.risorse.DettagliRisorsePane;
import com.ibm.igi.jaldefen.pm.console.component.risorse.DettaglioRisorseAdminPane;
import com.ibm.igi.jaldefen.pm.console.component.risorse.admin.ou.RicercaOUAdminPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdSyncCfgAccountCfgs;
import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.ConfigAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.TargetCustomAttributesTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.ConfigUserPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.AttributePermMappingPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.AttributePermMappingWindow;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.AttributeRightsValueTable;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.ConfigAttrPermMappingPane;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.ConfigAccountRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.DettagliConfigAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.PwdSyncCfgGroupsPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.PwdSyncCfgRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.PwdSyncCfgAccountCfgsPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.PwdSyncCfgDetailsPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.dictionary.PwdPolicyDictionaryMainPane;
import com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.dictionary.PwdPolicyDictionaryPane;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPane;
import com.ibm.igi.jaldefen.pm.console.component.property.ValuePropertyPane;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.security.SecurityContext;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Accordion;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The access governance core console as a user reaches it: signed in at the desk as the seed
 * admin, whose internal token the desk hands to /pmc in the HTTP session; the console is the one
 * AGCoreServlet builds on PMCStartPane, and every step is a menu item, a tab, a row or a button of
 * its screens.
 */
class PmcConsoleTest {

	/** The attribute to permission mappings are read and saved by REST (LOCAL_REST_URL), served here as in the console. */
	@BeforeAll
	static void serveRest() throws Exception {
		// Starts the shared server once for all tests of the class; stopRest below stops it after
		// the last one.
		PmcSetupTest.serveRest();
	}

	@AfterAll
	static void stopRest() throws Exception {
		PmcSetupTest.stopRest();
	}

	@BeforeEach
	void openConsole() throws Exception {
		// The same order as in PmcCampaignQueuesTest: reset Store, desk login for a token, session
		// attributes, then the UI built by AGCoreServlet for Console.
		Store.reset();
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		MockVaadin.setup(() -> new AGCoreServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Removes the mocked UI and session so no window or state leaks into the next test.
		MockVaadin.tearDown();
	}

	static MenuBarCI menuBar() {
		// The menu bar is read from the running Console's "menu" context property. If that
		// property were unset, menu() would fail on null in selectItem.
		return (MenuBarCI) Console.getApp().getContextProperty("menu");
	}

	/** Chooses an item of the console's menu. */
	static void menu(String item) {
		// Items are chosen by key, such as "GestioneUtente" or "QueuesIn", not by their displayed
		// caption.
		menuBar().selectItem(item);
	}

	/** Clicks the button of the pane that sends the command. */
	static void click(Component pane, String command) {
		// Exactly one toolkit Button under the pane must carry the command, since _get fails on
		// none or several. Tests that look up the search button use com.vaadin.ui.Button by
		// caption instead.
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(Component list, String caption) {
		// The Actions menu is the MenuBar styled "Actions-Menu", and its first top-level item
		// holds the actions as children.
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren()) {
			if (caption.equals(item.getText())) {
				// Calling the command directly would skip the enabled check a real click goes
				// through, so a disabled action fails the test instead of running.
				assertTrue(item.isEnabled(), caption + " is enabled");
				item.getCommand().menuSelected(item);
				return;
			}
		}
		// Reached only when no child has the caption; the error names the missing action.
		throw new AssertionError("no action " + caption);
	}

	static String common(String key) {
		// Captions come from the common message bundle, so lookups follow its text; for example
		// common("button.ricerca") is the search button's caption.
		return IdeasMessages.getCommonString(key);
	}

	/** Selects the row of the list whose attribute has that value, as a click on it does. */
	static void select(DefaultPMPaneTable<?> list, String attribute, String value) {
		// Picks the first row whose attribute equals the value; value.equals tolerates a null
		// attribute. In a multi-select grid, select adds to what is already ticked, which is why
		// some tests deselect first.
		for (Object row : list.getAllBeans()) {
			if (value.equals(((AbstractBean) row).getAttribute(attribute))) {
				((Grid<Object>) (Grid<?>) list.getTableData()).select(row);
				return;
			}
		}
		throw new AssertionError("no row " + value);
	}

	static List<Object> values(List<?> rows, String attribute) {
		// One entry per row in row order, nulls kept, so the result can be compared with List.of
		// and lined up by index with another values call.
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows)
			names.add(((AbstractBean) row).getAttribute(attribute));
		return names;
	}

	/** Answers the open dialog with OK (Yes) or Cancel (No). */
	static void answer(boolean yes) {
		// getWindows is copied into a list so the last window, taken as the most recently opened
		// one, can be indexed. With no window open, get(-1) throws.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		click(open.get(open.size() - 1), yes ? MD2.COMMAND_OK : MD2.COMMAND_CANCEL);
	}

	static void noDialog() {
		// Compared with an empty list so a failure prints whichever windows were left open.
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	@Test
	void theConsoleOpensOnItsUsersWithEveryMenuGranted() {
		assertTrue(menuBar().isEnabled());
		_get(UtentePane.class);
		noDialog();
	}

	/** The text fields of the user form that edits: 0 code, 4 name, 5 surname, 6 e-mail. */
	static List<TextField> userFields() {
		return _find(_get(DettagliUtentePane.class, s -> s.withId("edit_pane")), TextField.class);
	}

	/** The text of the message dialog open, closed after reading. */
	static String message() {
		// Reads every Label of the last window, in order and without separators, then closes that
		// window. If the last window is not a message, that window is closed instead.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		Window w = open.get(open.size() - 1);
		StringBuilder text = new StringBuilder();
		for (Label l : _find(w, Label.class))
			text.append(l.getValue());
		w.close();
		return text.toString();
	}

	@Test
	void users() {
		// Each line that follows depends on the dialogs being closed in the order the console
		// opens them.
		menu("GestioneUtente");
		UtentePane list = _get(UtentePane.class);
		// the users of the org units under the root, then a search by a part of the name
		assertEquals(List.of("admin", "jdoe", "msmith"), values(list.getAllBeans(), "code").subList(0, 3));
		// The first TextField of the list is its search text.
		_setValue(_find(list, TextField.class).get(0), "ro");
		_click(_get(list, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		assertEquals(List.of("lrossi", "pbrown"), values(list.getAllBeans(), "code"));

		// open one: her details and her roles
		select(list, "code", "lrossi");
		// Indices follow userFields: 0 is the code, 5 the surname.
		assertEquals("lrossi", userFields().get(0).getValue());
		assertEquals("Rossi", userFields().get(5).getValue());
		UserRowTabPane tabs = _get(UserRowTabPane.class);
		tabs.setActiveTabIndex(1);
		// Checked before reading the roles tab, so a failed load of the tab shows as an open
		// dialog.
		noDialog();
		assertEquals(List.of("Mail_User", "Sales_Manager"), values(_get(tabs.getTabSelectedContent(), EntitlementPublishedUserPane.class).getAllBeans(), "name"));

		// edit her
		tabs.setActiveTabIndex(0);
		_setValue(userFields().get(6), "laura.rossi@example.com");
		// The Save button is taken from the view/edit pane in the selected tab, so it saves this
		// user's form.
		click(_get(tabs.getTabSelectedContent(), DefaultViewEditPane.class), "salva");
		message();
		noDialog();
		// user() reads the Store, which confirms the address was stored and not only shown.
		assertEquals("laura.rossi@example.com", user("lrossi").getEmail());

		// create one: the form asks for the code, then for the org unit, then for the password
		action(list, common("button.tooltip.add"));
		// After Add, the new user's form is the view/edit pane of the same selected tab.
		DefaultViewEditPane form = _get(tabs.getTabSelectedContent(), DefaultViewEditPane.class);
		click(form, "salva");
		assertEquals("The code is required.", message());
		_setValue(userFields().get(0), "mverdi");
		_setValue(userFields().get(4), "Marco");
		_setValue(userFields().get(5), "Verdi");
		click(form, "salva");
		assertEquals("The user has no org unit.", message());
		// EVENT_OU_MOVE opens the org unit tree; the unit is picked from the root's children after
		// the root is expanded.
		click(_get(DettagliUtentePane.class, s -> s.withId("edit_pane")), "EVENT_OU_MOVE");
		OrgUnitTreePane units = _get(OrgUnitTreePane.class);
		TreeTable<AbstractBean> unitTree = units.getTreeTable();
		AbstractBean root = unitTree.rootItemIds().get(0);
		unitTree.expandNode(root);
		for (AbstractBean unit : unitTree.getChildren(root))
			if ("SALES".equals(unit.getAttribute("code")))
				unitTree.select(unit);
		// OK confirms the unit choice; the save that follows moves on to asking for the password.
		answer(true);
		click(form, "salva");
		// The password window is the only one open at this point, so the first window is it.
		Window password = UI.getCurrent().getWindows().iterator().next();
		// Every password field gets the same value, so any confirmation field matches.
		for (PasswordField f : _find(password, PasswordField.class))
			_setValue(f, "Marco.123");
		answer(true);
		message();
		noDialog();
		assertEquals("SALES", user("mverdi").getOrganizationalunit_code());
		// Emptying the search text and searching again lists users from beyond the earlier "ro"
		// filter; containsAll allows other users too.
		_setValue(_find(list, TextField.class).get(0), "");
		_click(_get(list, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		assertTrue(values(list.getAllBeans(), "code").containsAll(List.of("lrossi", "kchan", "pbrown", "mverdi")));
	}

	/** Ticking and unticking UME keeps the org unit chosen for the search. */
	@Test
	void usersOfTheChosenOrgUnitStayListedAfterTheUmeBoxIsToggled() {
		menu("GestioneUtente");
		UtentePane list = _get(UtentePane.class);
		// "ou" opens the org unit chooser; the last window is the chooser, and unit() expands the
		// tree down to FIN.
		click(list, "ou");
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		TreeTable<AbstractBean> tree = _get(open.get(open.size() - 1), OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, "FIN"));
		answer(true);
		CheckBox ume = _get(list, CheckBox.class, s -> s.withCaption("UME"));
		// Ticking and unticking UME runs its change handling twice before the search below.
		_setValue(ume, true);
		_setValue(ume, false);
		_click(_get(list, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		assertEquals(List.of("pbrown", "rgreco"), values(list.getAllBeans(), "code"));
	}

	/** The default unit filter finds a seed user, his Org unit column showing his unit. */
	@Test
	void aSeedUserIsListedWithHisOrgUnit() {
		menu("GestioneUtente");
		UtentePane list = _get(UtentePane.class);
		_setValue(_find(list, TextField.class).get(0), "doe");
		_click(_get(list, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		assertEquals(List.of("jdoe"), values(list.getAllBeans(), "code"));
		// The Org unit column's value provider is applied to the first row directly, which gives
		// the value the grid would show; String.valueOf copes with a non-String value.
		Grid<Object> grid = (Grid<Object>) (Grid<?>) list.getTableData();
		assertTrue(String.valueOf(grid.getColumn("ORGANIZATIONALUNIT_CODE").getValueProvider().apply(list.getAllBeans().get(0))).contains("Sales"));
	}

	@Test
	void addARoleOfHerOrgUnitToAUser() {
		menu("GestioneUtente");
		select(_get(UtentePane.class), "code", "lrossi");
		UserRowTabPane tabs = _get(UserRowTabPane.class);
		tabs.setActiveTabIndex(1);
		EntitlementPublishedUserPane assigned = _get(tabs.getTabSelectedContent(), EntitlementPublishedUserPane.class);
		// Add on the assigned roles opens the roles to choose from; they are listed only after the
		// search click.
		action(assigned, common("button.tooltip.add"));
		// the roles of her org unit to choose from
		GenericEntitlementPublishedPane roles = _get(GenericEntitlementPublishedPane.class);
		_click(_get(roles, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		assertEquals(List.of("Sales_Manager", "Sales_Analyst"), values(roles.getAllBeans(), "name"));
		// the Group box names her project group with its hierarchy
		SelectField<?> groups = _find(roles, SelectField.class).stream().filter(f -> f.getItems().stream().anyMatch(g -> g instanceof GroupBean)).findFirst().get();
		assertEquals("CRM rollout [CRM_ROLLOUT] - [Hierarchy: Projects]",
				((com.vaadin.ui.ComboBox<Object>) _get(groups, com.vaadin.ui.ComboBox.class)).getItemCaptionGenerator().apply(groups.getItemAtIndex(1)));
		select(roles, "name", "Sales_Analyst");
		// The first OK confirms the role; the second, on the next line, accepts the defaults of no
		// dates and no account.
		answer(true);
		// no dates, no account: she gets it from now on, with the rights of the permission to fill
		answer(true);
		// The rights window is the only one open, and its tree has one root per role being given.
		TreeTable<AbstractBean> rights = _get(UI.getCurrent().getWindows().iterator().next(), TreeTable.class);
		assertEquals(List.of("Sales_Analyst"), values(rights.rootItemIds(), "name"));
		rights.expandNode(rights.rootItemIds().get(0));
		// Child rows are TreeTable.Wrapper rows, so right() reads the right held under the role.
		assertEquals("Report scope", right(rights.getChildren(rights.rootItemIds().get(0)).get(0)).getName());
		answer(true);
		noDialog();
		assertEquals(List.of("Mail_User", "Sales_Manager", "Sales_Analyst"), values(assigned.getAllBeans(), "name"));
		// her rights tab now holds both permissions
		tabs.setActiveTabIndex(4);
		// The user's rights tab (4) shows one root per permission held, two after the addition.
		assertEquals(2, _get(tabs.getTabSelectedContent(), TreeTable.class).rootItemIds().size());
	}

	@Test
	void twoRolesAddedAtOnceAreBothAssigned() {
		menu("GestioneUtente");
		select(_get(UtentePane.class), "code", "gverdi");
		UserRowTabPane tabs = _get(UserRowTabPane.class);
		tabs.setActiveTabIndex(1);
		EntitlementPublishedUserPane assigned = _get(tabs.getTabSelectedContent(), EntitlementPublishedUserPane.class);
		action(assigned, common("button.tooltip.add"));
		GenericEntitlementPublishedPane roles = _get(GenericEntitlementPublishedPane.class);
		_click(_get(roles, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		// both ticked; from now on, with no account
		((Grid<Object>) (Grid<?>) roles.getTableData()).asMultiSelect().select(roles.getAllBeans().toArray());
		answer(true);
		answer(true);
		// Sales_Manager's required region, typed in its values window
		TreeTable<AbstractBean> rights = _get(_get(Window.class), TreeTable.class);
		for (AbstractBean r : rights.rootItemIds())
			rights.expandNode(r);
		int row = 0;
		// Scans rows from 0 until a Wrapper row whose right is Region. Root rows are role beans,
		// not Wrappers, so the instanceof check skips them; if Region is absent, _get fails past
		// the last row.
		while (!(GridKt._get(rights, row) instanceof TreeTable.Wrapper && "Region".equals(right(GridKt._get(rights, row)).getName())))
			row++;
		// The component in column 1 of that row holds the button that opens the values window.
		_click(_get(GridKt._getComponentAt(rights, row, rights.getColumns().get(1).getId()), com.vaadin.ui.Button.class));
		// The values window is the second one open, index 1, after the rights window.
		Grid<?> region = _get(_find(Window.class).get(1), NavigationTable.class);
		assertEquals("Value", region.getColumns().get(0).getCaption());
		((PropertyBean) GridKt._get(region, 0)).setValue("EMEA");
		answer(true);
		// The two OKs close the values window and then the rights window.
		answer(true);
		// together they break a risk: given anyway
		_click(_get(_get(Window.class, s -> s.withCaption("Risk")), com.vaadin.ui.Button.class, s -> s.withCaption("OK")));
		noDialog();
		assertEquals(List.of("Sales_Manager", "Sales_Analyst"), values(assigned.getAllBeans(), "name"));
		// with her region
		tabs.setActiveTabIndex(4);
		rights = _get(tabs.getTabSelectedContent(), TreeTable.class);
		AbstractBean manager = rights.rootItemIds().stream().filter(r -> "Sales_Manager".equals(r.getAttribute("name"))).findFirst().get();
		rights.expandNode(manager);
		// The stored Region value of the role given is exactly the one set in the values window.
		assertEquals(List.of("EMEA"), right(rights.getChildren(manager).get(0)).getValues());
	}

	@Test
	void aRoleWhoseRequiredRightIsLeftEmptyIsNotAdded() {
		menu("GestioneUtente");
		select(_get(UtentePane.class), "code", "gverdi");
		UserRowTabPane tabs = _get(UserRowTabPane.class);
		tabs.setActiveTabIndex(1);
		EntitlementPublishedUserPane assigned = _get(tabs.getTabSelectedContent(), EntitlementPublishedUserPane.class);
		// The roles held before the attempt, compared both while the window is still open and
		// after it is cancelled.
		List<Object> before = values(assigned.getAllBeans(), "name");
		action(assigned, common("button.tooltip.add"));
		GenericEntitlementPublishedPane roles = _get(GenericEntitlementPublishedPane.class);
		_click(_get(roles, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		select(roles, "name", "Sales_Manager");
		answer(true);
		answer(true);
		// OK with its required region empty: the rights window stays, the role is not given
		answer(true);
		// The rights window must still be open after OK, with nothing given yet.
		assertEquals(1, UI.getCurrent().getWindows().size());
		_get(_get(Window.class), TreeTable.class);
		assertEquals(before, values(assigned.getAllBeans(), "name"));
		// Cancel leaves without giving the role, and the list stays as before.
		answer(false);
		noDialog();
		assertEquals(before, values(assigned.getAllBeans(), "name"));
	}

	/** The right a row of the rights tree shows. */
	static ServiceAttributeBean right(AbstractBean row) {
		// Root rows are not Wrappers, so passing one throws ClassCastException.
		return (ServiceAttributeBean) ((TreeTable.Wrapper) row).getItem();
	}

	@Test
	void aUsersRightsResourcesAndRemediations() {
		menu("GestioneUtente");
		select(_get(UtentePane.class), "code", "lrossi");
		UserRowTabPane tabs = _get(UserRowTabPane.class);
		// the rights of the permissions she holds, with her values
		tabs.setActiveTabIndex(4);
		TreeTable<AbstractBean> rights = _get(tabs.getTabSelectedContent(), TreeTable.class);
		assertEquals(List.of("Sales_Manager"), values(rights.rootItemIds(), "name"));
		rights.expandNode(rights.rootItemIds().get(0));
		List<AbstractBean> held = rights.getChildren(rights.rootItemIds().get(0));
		assertEquals("Region", right(held.get(0)).getName());
		// A multivalued right returns its values as a list, in stored order; the next right has a
		// single value.
		assertEquals(List.of("EMEA", "APAC"), right(held.get(0)).getValues());
		assertEquals("10%", right(held.get(1)).getValue());
		// the resources given to her through a role
		tabs.setActiveTabIndex(2);
		// Resources follow the role selected in the first published-roles pane of the tab, so one
		// is selected first.
		select(_find(tabs.getTabSelectedContent(), EntitlementPublishedUserPane.class).get(0), "name", "Sales_Manager");
		assertEquals(List.of("Milan office badge"), values(_find(tabs.getTabSelectedContent(), RisorseUtentePane.class).get(0).getAllBeans(), "name"));
		// her remediations, not herself
		tabs.setActiveTabIndex(5);
		assertEquals(List.of("RM-QAR"), values(_get(tabs.getTabSelectedContent(), UserRemediationPane.class).getAllBeans(), "code"));
		noDialog();
	}

	@Test
	void aRoleAddedWithNoneChosenIsRefused() {
		menu("GestioneUtente");
		select(_get(UtentePane.class), "code", "lrossi");
		UserRowTabPane tabs = _get(UserRowTabPane.class);
		tabs.setActiveTabIndex(1);
		EntitlementPublishedUserPane assigned = _get(tabs.getTabSelectedContent(), EntitlementPublishedUserPane.class);
		action(assigned, common("button.tooltip.add"));
		// OK with no role selected must be refused and nothing added.
		answer(true);
		assertEquals("Select a role.", message());
		noDialog();
		assertEquals(List.of("Mail_User", "Sales_Manager"), values(assigned.getAllBeans(), "name"));
	}

	@Test
	void aUsersAccountsPermissionsToFulfilAndEvents() {
		menu("GestioneUtente");
		select(_get(UtentePane.class), "code", "lrossi");
		UserRowTabPane tabs = _get(UserRowTabPane.class);
		// her accounts
		tabs.setActiveTabIndex(3);
		// Tab 3 lists the user's accounts. The second code contains one backslash, doubled here by
		// Java escaping.
		assertEquals(List.of("lrossi", "CORP\\lrossi"), values(_get(tabs.getTabSelectedContent(), UserAccountTablePane.class).getAllBeans(), "code"));
		// the permissions her roles give on her accounts, and whether the target holds them
		tabs.setActiveTabIndex(6);
		List<?> permissions = _get(tabs.getTabSelectedContent(), AccountConfEntitlementSyncTablePane.class).getAllBeans();
		assertEquals(List.of("Sales_Manager", "Sales_Analyst"), values(permissions, "entitlement_name"));
		// States line up by index with the names above: Sales_Manager 1, Sales_Analyst 0.
		assertEquals(List.of(1L, 0L), values(permissions, "state"));
		// the events that came in about her
		tabs.setActiveTabIndex(7);
		assertEquals(List.of(10021L, 10022L), values(_get(tabs.getTabSelectedContent(), EventoInPane.class).getAllBeans(), "id"));
		noDialog();
	}

	@Test
	void theRightsOfAUsersRoleAreSearchedAgainWithNoFilterArea() {
		// The model is built directly and given the stored user; the pane is built with a null
		// Ctrl.
		MdUserRightsFulfillment model = new MdUserRightsFulfillment();
		model.initUser(user("lrossi"));
		// Passes if setSearchFilter neither throws nor opens a dialog.
		new AccountConfRightsSyncTablePane(null, model, AccountConfRightsSyncTablePane.TYPE_VIEW_USER_ENTITLEMENT).setSearchFilter();
		noDialog();
	}

	@Test
	void aUsersAccountListAddsThroughTheNewAccountWindow() {
		menu("GestioneUtente");
		select(_get(UtentePane.class), "code", "lrossi");
		UserRowTabPane tabs = _get(UserRowTabPane.class);
		tabs.setActiveTabIndex(3);
		// On the accounts list the action caption is common("button.add"), not the tooltip text
		// used elsewhere.
		action(_get(tabs.getTabSelectedContent(), UserAccountTablePane.class), common("button.add"));
		// the configuration of the new account is chosen there
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertEquals(1, open.size(), "one window is open");
		assertEquals("New account", open.get(0).getCaption());
	}

	@Test
	void anEmailTemplateWithItsTextsInTwoLanguages() {
		menu("GestioneEmail");
		MailDetailPane form = _get(MailDetailPane.class);
		// The form fetched above edits whatever the template list puts in it; Add clears it for a
		// new template.
		action(_get(MailTablePane.class), common("button.tooltip.add"));
		// refused without a name, then without the default language's texts
		click(form, "salva");
		assertEquals("The field Name is required.", message());
		_setValue(_find(form, TextField.class).get(0), "access.granted");
		click(form, "salva");
		// The expected text is read from the e-mail console's message bundle, so it follows that
		// bundle's wording.
		assertEquals(com.ibm.igi.email.console.resource.localization.vaadin.Messages.getString("pane.template.default.language.message"), message());
		// the refused one is dropped from the form; given again with the default language's texts, then the Italian ones
		assertEquals("", _find(form, TextField.class).get(0).getValue());
		_setValue(_find(form, TextField.class).get(0), "access.granted");
		// One LocalizationDetailPane per language: index 0 is the default language, index 1
		// Italian.
		List<LocalizationDetailPane> languages = _find(form, LocalizationDetailPane.class);
		_setValue(_find(languages.get(0), TextField.class).get(0), "Access granted");
		_setValue(_get(languages.get(0), RichTextArea.class), "You can now use the application.");
		// The Italian tab is made active before its fields are filled in, as a user would do.
		form.getTabMessage().setActiveTabIndex(1);
		_setValue(_find(languages.get(1), TextField.class).get(0), "Accesso concesso");
		_setValue(_get(languages.get(1), RichTextArea.class), "Ora puoi usare l'applicazione.");
		click(form, "salva");
		assertEquals("Operation completed", message());
		noDialog();
		// Scans the Store for the name; with several matches the last one wins, and none leaves
		// null, which fails at the final assertion.
		EmailTemplateBean stored = null;
		for (Object o : Store.get().all(EmailTemplateBean.class))
			if ("access.granted".equals(((EmailTemplateBean) o).getName()))
				stored = (EmailTemplateBean) o;
		// A fresh search, so the list reflects the Store and not only the row just added.
		_click(_get(_get(MailTablePane.class), com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		assertTrue(values(_get(MailTablePane.class).getAllBeans(), "name").containsAll(List.of("password.expiring", "access.granted")));
		// read back in each language
		select(_get(MailTablePane.class), "name", "access.granted");
		form.getTabMessage().setActiveTabIndex(0);
		assertEquals("Access granted", _find(languages.get(0), TextField.class).get(0).getValue());
		form.getTabMessage().setActiveTabIndex(1);
		// The language panes are looked up again after the row change before the Italian subject
		// is read.
		assertEquals("Accesso concesso", _find(_find(form, LocalizationDetailPane.class).get(1), TextField.class).get(0).getValue());
		// The stored template has been given an id.
		assertTrue(stored.getId() != null);
	}

	/** password.expiring's subject changed only in its letter case is saved so. */
	@Test
	void bATemplateSubjectChangedOnlyInItsCaseIsSaved() {
		menu("GestioneEmail");
		MailDetailPane form = _get(MailDetailPane.class);
		_click(_get(_get(MailTablePane.class), com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		select(_get(MailTablePane.class), "name", "password.expiring");
		// The subject is the first TextField of the default language's pane.
		TextField subject = _find(_find(form, LocalizationDetailPane.class).get(0), TextField.class).get(0);
		assertEquals("Your password expires soon", subject.getValue());
		// Only the letter case differs from the stored subject.
		_setValue(subject, "Your Password Expires Soon");
		click(form, "salva");
		assertEquals("Operation completed", message());
		noDialog();
		// the form reads it back from the service
		assertEquals("Your Password Expires Soon", _find(_find(form, LocalizationDetailPane.class).get(0), TextField.class).get(0).getValue());
	}

	/** The sender typed, then the test mail window left with its loss confirmed: Cancel shows the stored sender again. */
	@Test
	void bMailSettingsCancelledAfterTheTestMailWindowShowTheStoredOnes() {
		menu("GestioneEmail");
		MailConfigPane settings = _get(MailConfigPane.class);
		// Field 0 of the mail settings is the sender; typing it changes the settings without
		// saving.
		_setValue(_find(settings, TextField.class).get(0), "noreply@example.com");
		click(settings, "test_emailservice");
		// Cancel leaves the test mail window; the following OK confirms losing the unsaved sender.
		answer(false);
		answer(true);
		noDialog();
		// "annulla" reloads the settings, so the stored sender replaces the one typed.
		click(settings, "annulla");
		assertEquals("governance@example.com", _find(settings, TextField.class).get(0).getValue());
	}

	@Test
	void theMailJobMonitorListsOnlyTheJobsThatSendMails() {
		menu("GestioneEmail");
		// The e-mail screen's tab set is the Wizard.TabPane that contains MailConfigPane; its tab
		// 2 is the mail job monitor.
		for (DefaultTabPaneAuth tabs : _find(DefaultTabPaneAuth.class, s -> s.withStyles("Wizard.TabPane")))
			if (!_find(tabs, MailConfigPane.class).isEmpty())
				tabs.setActiveTabIndex(2);
		// the report jobs held are not mail jobs: none is listed
		assertEquals(List.of(), values(_get(EmailJobsPane.class).getAllBeans(), "id"));
		noDialog();
	}

	@Test
	void aTestEMailSentIsAMailJobTheMonitorLists() {
		menu("GestioneEmail");
		MailConfigPane settings = _get(MailConfigPane.class);
		click(settings, "test_emailservice");
		// refused without a recipient, then sent
		answer(true);
		assertEquals("The field Recipient is required.", message());
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		// Two recipients are typed in the first TextArea of the last window, separated by ';'.
		_setValue(_find(open.get(open.size() - 1), com.vaadin.ui.TextArea.class).get(0), "lrossi@example.com;kchan@example.com");
		answer(true);
		assertEquals("Operation completed", message());
		noDialog();
		for (DefaultTabPaneAuth tabs : _find(DefaultTabPaneAuth.class, s -> s.withStyles("Wizard.TabPane")))
			if (!_find(tabs, MailConfigPane.class).isEmpty())
				tabs.setActiveTabIndex(2);
		EmailJobsPane monitor = _get(EmailJobsPane.class);
		List<?> jobs = monitor.getAllBeans();
		// its subject, of the template; its recipients are its one property
		assertEquals(List.of("Your password expires soon"), values(jobs, "description"));
		// description holds the template's subject and attr2 the template's name; the row is
		// selected by attr2.
		assertEquals(List.of("password.expiring"), values(jobs, "attr2"));
		select(monitor, "attr2", "password.expiring");
		List<?> properties = _get(JobsPropertyPane.class).getAllBeans();
		assertEquals(List.of("EMAIL_TO"), values(properties, "name"));
		// The two recipients typed with ';' are stored as one EMAIL_TO value joined by ", ".
		assertEquals(List.of("lrossi@example.com, kchan@example.com"), values(properties, "value"));
	}

	@Test
	void afterATestEMailTheJobMonitorDrawsEveryJob() {
		menu("GestioneEmail");
		click(_get(MailConfigPane.class), "test_emailservice");
		// The test mail window is the only window, so _get(Window.class) finds it.
		_setValue(_find(_get(Window.class), com.vaadin.ui.TextArea.class).get(0), "kchan@example.com");
		answer(true);
		message();
		menu("Jobs");
		noDialog();
		// The Jobs screen's grid is the NavigationTable inside JobsPane.
		Grid<JobBean> jobs = _get(_get(JobsPane.class), NavigationTable.class);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < GridKt._size(jobs); i++)
			shown.add(GridKt._get(jobs, i).getDescription() + " " + GridKt._getFormatted(jobs, i, "operation"));
		assertTrue(shown.contains("Your password expires soon E-mail"), shown.toString());
	}

	@Test
	void theJobMonitorListsASelectedJobsOwnProperties() {
		menu("GestioneEmail");
		click(_get(MailConfigPane.class), "test_emailservice");
		_setValue(_find(_get(Window.class), com.vaadin.ui.TextArea.class).get(0), "kchan@example.com");
		answer(true);
		message();
		menu("Jobs");
		JobsPane jobs = _get(JobsPane.class);
		// Selecting the mail job makes the property pane show that job's own properties.
		select(jobs, "description", "Your password expires soon");
		// the mail job's recipients, not the report jobs' passphrases
		List<?> properties = _get(JobsPropertyPane.class).getAllBeans();
		assertEquals(List.of("EMAIL_TO"), values(properties, "name"));
		assertEquals(List.of("kchan@example.com"), values(properties, "value"));
	}

	/** The unit of the tree with that code, the children of the units on its way opened. */
	static AbstractBean unit(TreeTable<AbstractBean> tree, String code) {
		// Breadth-first search, one level at a time. Every unit visited that does not match is
		// expanded so its children join the next level. Example: for FIN in HQ → SALES, IT, FIN,
		// HQ is expanded first, then SALES and IT, and FIN is returned. The first match in this
		// order wins, and an AssertionError is thrown once no level is left.
		List<AbstractBean> level = tree.rootItemIds();
		while (!level.isEmpty()) {
			List<AbstractBean> next = new ArrayList<AbstractBean>();
			for (AbstractBean u : level) {
				if (code.equals(u.getAttribute("code")))
					return u;
				tree.expandNode(u);
				next.addAll(tree.getChildren(u));
			}
			level = next;
		}
		throw new AssertionError("no unit " + code);
	}

	@Test
	void orgUnits() {
		menu("GestioneOU");
		TreeTable<AbstractBean> tree = _get(OrgUnitTreePane.class).getTreeTable();
		// A single root, HQ, whose children are checked in order below.
		assertEquals(List.of("HQ"), values(tree.rootItemIds(), "code"));
		tree.expandNode(tree.rootItemIds().get(0));
		assertEquals(List.of("SALES", "IT", "FIN"), values(tree.getChildren(tree.rootItemIds().get(0)), "code"));
		tree.select(unit(tree, "SALES"));
		OrgUnitRowTabPane tabs = _get(OrgUnitRowTabPane.class);
		// its details and properties
		assertEquals("Sales", _find(_get(DettagliOrgUnitPane.class, s -> s.withId("edit_pane")), TextField.class).get(0).getValue());
		// The properties sit in the accordion element "propOU", which must be expanded before its
		// pane is read.
		_get(DefaultAccordionPane.class).expandElement("propOU");
		assertEquals(List.of("cost_center", "location"), values(_get(OrgUnitPropertyPane.class).getAllBeans(), "name"));
		// its roles and its users
		tabs.setActiveTabIndex(1);
		assertEquals(List.of("Sales_Manager", "Sales_Analyst"), values(_get(tabs.getTabSelectedContent(), GenericEntitlementPublishedPane.class).getAllBeans(), "name"));
		tabs.setActiveTabIndex(3);
		// subList(0, 1) pins only the first user listed.
		assertEquals(List.of("jdoe"), values(_get(tabs.getTabSelectedContent(), UserOUPane.class).getAllBeans(), "code").subList(0, 1));
		noDialog();

		// search by a part of the name
		OrgUnitPane units = _get(OrgUnitPane.class);
		// Tab 1 of OrgUnitPane is the search, and tab 0 the tree.
		units.setActiveTabIndex(1);
		RicercaOUPane search = _get(RicercaOUPane.class);
		_setValue(_find(search, TextField.class).get(0), "sales");
		_click(_get(search, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		assertEquals(List.of("SALES", "SALES_EU"), values(search.getAllBeans(), "code"));
	}

	/** A unit edited after a switch to the search: going back to the tree asks first. */
	@Test
	void aUnitEditedInTheSearchIsAskedForOnGoingBackToTheTree() {
		menu("GestioneOU");
		OrgUnitPane units = _get(OrgUnitPane.class);
		units.setActiveTabIndex(1);
		RicercaOUPane search = _get(RicercaOUPane.class);
		_setValue(_find(search, TextField.class).get(0), "sales");
		_click(_get(search, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		select(search, "code", "SALES");
		// The name is changed without saving, so the unit has an unsaved edit.
		_setValue(_find(_get(DettagliOrgUnitPane.class, s -> s.withId("edit_pane")), TextField.class).get(0), "Sales team");
		units.setActiveTabIndex(0);
		// Switching back to the tree raises exactly one window, the question about the unsaved
		// edit.
		assertEquals(1, UI.getCurrent().getWindows().size(), "the unsaved edit is asked for");
	}

	@Test
	void aUnitsPropertiesAndResources() {
		menu("GestioneOU");
		TreeTable<AbstractBean> tree = _get(OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, "SALES"));
		_get(DefaultAccordionPane.class).expandElement("propOU");
		OrgUnitPropertyPane properties = _get(OrgUnitPropertyPane.class);
		// a property with no name is refused, the dialog stays open for it
		action(properties, common("button.tooltip.add"));
		// The insert window is captured before OK, so its fields can be filled in once the refusal
		// message is closed.
		Window insert = UI.getCurrent().getWindows().iterator().next();
		answer(true);
		assertEquals("The name is required.", message());
		_setValue(_find(insert, TextField.class).get(0), "region");
		_setValue(_find(insert, TextField.class).get(1), "EMEA");
		answer(true);
		noDialog();
		assertEquals(List.of("cost_center", "location", "region"), values(properties.getAllBeans(), "name"));
		// taken away again
		select(properties, "name", "location");
		// Remove acts on the row just selected, and the list drops it at once.
		action(properties, common("button.tooltip.remove"));
		assertEquals(List.of("cost_center", "region"), values(properties.getAllBeans(), "name"));
		// the resources given to the unit
		_get(OrgUnitRowTabPane.class).setActiveTabIndex(2);
		assertEquals(List.of("Sales laptop"), values(_get(_get(OrgUnitRowTabPane.class).getTabSelectedContent(), RisorsePane.class).getAllBeans(), "name"));
		noDialog();
	}

	@Test
	void rolesAreSearchedByType() {
		menu("GestioneRuoli");
		EntitlementTreeTablePane list = _get(EntitlementTreeTablePane.class);
		// The search runs with the default filters.
		_click(_get(list, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		// the seeded roles are found (the other consoles' seeds add entitlements of their own)
		assertTrue(values(((TreeTable<EntitlementBean>) list.getTree()).rootItemIds(), "name").containsAll(List.of("Sales_Manager", "Accountant", "Sales_Analyst")));
		noDialog();
	}

	@Test
	void everyPermissionAndRoleListedHasItsName() {
		menu("GestioneRuoli");
		for (EntitlementType type : List.of(EntitlementType.PERMISSION, EntitlementType.BUSINESS_ROLE))
			for (Object row : rolesOfType(type).getAllBeans())
				assertTrue(((EntitlementBean) row).getNameI18n() != null, ((EntitlementBean) row).getName());
		noDialog();
	}

	@Test
	void theRolesListAsItOpensHoldsTheCoresOwnEntitlementsOnly() {
		menu("GestioneRuoli");
		List<?> rows = _get(EntitlementFlatSearchPane.class).getAllBeans();
		assertFalse(rows.isEmpty());
		for (Object row : rows)
			assertEquals(EntitlementBean.class, row.getClass(), ((EntitlementBean) row).getName());
	}

	@Test
	void rolesAreSearchedByAFreeText() {
		menu("GestioneRuoli");
		EntitlementFlatSearchPane list = _get(EntitlementFlatSearchPane.class);
		// TextField 1 is the free text. rolesOfType runs the search after the text is set.
		_setValue(_find(list, TextField.class).get(1), "Director");
		assertEquals(List.of("Sales_Director"), values(rolesOfType(EntitlementType.BUSINESS_ROLE).getAllBeans(), "name"));
		// The '*' acts as a wildcard, so "sales*an" finds both Sales_Manager and Sales_Analyst.
		_setValue(_find(list, TextField.class).get(1), "sales*an");
		assertEquals(List.of("Sales_Manager", "Sales_Analyst"), values(rolesOfType(EntitlementType.PERMISSION).getAllBeans(), "name"));
		_setValue(_find(list, TextField.class).get(1), "Nobody");
		assertEquals(List.of(), values(rolesOfType(EntitlementType.PERMISSION).getAllBeans(), "name"));
	}

	@Test
	void p2p4TheAnalysisOfAnOrgUnitAndOfAnApplicationOpen() {
		menu("GestioneOU");
		TreeTable<AbstractBean> tree = _get(OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, "SALES"));
		// Tab 4 is the unit's analysis; it opening without a dialog is the whole check.
		_get(OrgUnitRowTabPane.class).setActiveTabIndex(4);
		noDialog();
		menu("GestioneApplicazioni");
		select(_get(GenericApplicationPane.class), "name", "SAP ERP");
		// Tab 3 is the application's analysis.
		_get(ApplicationRowTabPane.class).setActiveTabIndex(3);
		noDialog();
	}

	@Test
	void theAnalysisOfAnOrgUnitShowsItsPermissionsFiguresAndUsers() {
		menu("GestioneOU");
		TreeTable<AbstractBean> tree = _get(OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, "SALES"));
		_get(OrgUnitRowTabPane.class).setActiveTabIndex(4);
		// its figures, in the four charts
		assertEquals(4, _find(_get(DettaglioRequestStatistics.class), com.vaadin.addon.charts.Chart.class).size());
		// and its roles' chart
		_get(GraphTabPane.class).setActiveTabIndex(1);
		noDialog();
		assertFalse(_find(_get(DettaglioChart.class), com.vaadin.addon.charts.Chart.class).isEmpty());
		AlgorithmTabPane analysis = _get(AlgorithmTabPane.class);
		// its role map, of its users and their permissions
		analysis.setActiveTabIndex(1);
		noDialog();
		assertTrue(_get(DettaglioRoleMap.class).getMatrix() != null);
		// the permissions its users hold
		analysis.setActiveTabIndex(2);
		// The role-mining beans use upper-case attribute names such as NAME and CODE.
		assertEquals(List.of("Post journal", "Sales_Manager"), values(_get(RicercaProfili.class).getAllBeans(), "NAME"));
		// a user, with the permissions she holds
		analysis.setActiveTabIndex(3);
		RicercaPerson users = _get(RicercaPerson.class);
		select(users, "CODE", "lrossi");
		noDialog();
		// Tab 1 of the user's tabs lists the permissions she holds.
		_get(UsersTabPane.class).setActiveTabIndex(1);
		assertEquals(List.of("Sales_Manager"), values(_get(RicercaPersonProfili.class).getAllBeans(), "NAME"));
	}

	/** A search of the roles' chart with its sort field emptied sorts by the first field again. */
	@Test
	void theRolesChartIsSearchedWithNoSortFieldChosen() {
		menu("GestioneOU");
		TreeTable<AbstractBean> tree = _get(OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, "SALES"));
		_get(OrgUnitRowTabPane.class).setActiveTabIndex(4);
		_get(GraphTabPane.class).setActiveTabIndex(1);
		DettaglioChart chart = _get(DettaglioChart.class);
		SelectField<?> sort = _find(chart, SelectField.class).get(0);
		// The sort ComboBox is emptied to null before the search.
		_setValue(_get(sort, com.vaadin.ui.ComboBox.class), null);
		_click(_get(chart, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		noDialog();
		// After the search the sort field is back at index 0, its first field.
		assertEquals(0, sort.getSelectedIndex());
		assertFalse(_find(chart, com.vaadin.addon.charts.Chart.class).isEmpty());
	}

	/** A role analysis of two users and two permissions (10 and 11), of which user 1 holds 10 alone. */
	static RMRequest twoUsersAndTwoPermissions() {
		RMRequest request = new RMRequest();
		request.setPersons(new HashMap<User, RMPerson>());
		request.setProfiles(new HashMap<Permission, RMProfile>());
		// Builds users "1" and "2" (user1, user2), keyed by UserMapBean(i), and permissions "10"
		// and "11" (permission10, permission11), keyed by PermissionMapBean(9 + i).
		for (int i = 1; i <= 2; i++) {
			RMPerson user = new RMPerson();
			user.setID(String.valueOf(i));
			user.setCODE("user" + i);
			request.getPersons().put(new UserMapBean(i), user);
			RMProfile permission = new RMProfile();
			permission.setID(String.valueOf(9 + i));
			permission.setNAME("permission" + (9 + i));
			request.getProfiles().put(new PermissionMapBean(9 + i), permission);
		}
		request.setPas(new PairExtraSet<User, Permission>());
		// The only user-permission pair: user 1 with permission 10. Neither user 2 nor permission
		// 11 appears in any pair.
		request.getPas().add(new UserMapBean(1), new PermissionMapBean(10));
		return request;
	}

	/** The model's rows for the filter; a failure of the model fails the test with its cause. */
	static List<?> found(IModel model, AbstractBean filter) {
		try {
			return model.find(filter, null);
		} catch (ExceptionConsole e) {
			// The cause is wrapped in an AssertionError, so the report shows what failed inside
			// the model and not only the console's wrapper.
			throw new AssertionError(e.getCause());
		}
	}

	@Test
	void theUsersOutsideARoleAreFilteredByTheShareOfItsPermissionsTheyHold() {
		MdPerson users = new MdPerson();
		users.initRequest(twoUsersAndTwoPermissions());
		RMRole role = new RMRole();
		role.setRolePersonsKeys(new HashSet<User>());
		// The role has permission 10 and no users.
		role.setRoleProfilesKeys(new HashSet<Permission>(List.of(new PermissionMapBean(10))));
		users.initRole(role);
		RMPerson filter = new RMPerson();
		filter.setAttribute("threshold", 1.0);
		// At threshold 1.0, user1 holds the role's one permission (1 of 1) and is kept, while
		// user2 holds none (0 of 1) and is not.
		assertEquals(List.of("user1"), values(found(users, filter), "CODE"));
	}

	@Test
	void thePermissionsOutsideARoleAreFilteredByTheShareOfItsUsersWhoHoldThem() {
		MdProfile permissions = new MdProfile();
		permissions.initRequest(twoUsersAndTwoPermissions());
		RMRole role = new RMRole();
		// The role has user 1 and no permissions.
		role.setRolePersonsKeys(new HashSet<User>(List.of(new UserMapBean(1))));
		role.setRoleProfilesKeys(new HashSet<Permission>());
		permissions.initRole(role);
		RMProfile filter = new RMProfile();
		filter.setAttribute("threshold", 1.0);
		// permission10 is held by the role's one user (1 of 1) and is returned; permission11 is
		// held by no one and is not.
		assertEquals(List.of("permission10"), values(found(permissions, filter), "NAME"));
	}

	@Test
	void aPermissionsDetailsAndOrgUnitsInTheAnalysisOfAnOrgUnit() {
		menu("GestioneOU");
		TreeTable<AbstractBean> tree = _get(OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, "SALES"));
		_get(OrgUnitRowTabPane.class).setActiveTabIndex(4);
		_get(AlgorithmTabPane.class).setActiveTabIndex(2);
		select(_get(RicercaProfili.class), "NAME", "Sales_Manager");
		// of the five users of Sales and Sales Europe, lrossi holds it, not under a role; Sales is its one unit, of the two
		List<String> details = new ArrayList<String>();
		// Only labels styled "Default-Label" are read, which keeps captions out of the compared
		// values.
		for (Label l : _find(_get(DettaglioProfili.class), Label.class, s -> s.withStyles("Default-Label")))
			details.add(l.getValue());
		assertEquals(List.of("", "Sales_Manager", "1", "20.00", "0", "0.00", "1", "50.00", "0", "0.00", "0.00", "0.00", "0.00", "25.00", "25.00"), details);
		// a quarter of the users of Sales hold it
		_get(EntitlementsTabPane.class).setActiveTabIndex(2);
		noDialog();
		AbstractBean sales = (AbstractBean) _get(RicercaProfiliOrgUnit.class).getAllBeans().get(0);
		// The first org unit row's attributes are compared as shown, in order: code, farness,
		// coverage, person count.
		assertEquals(List.of("SALES", "0", "25.00", "1"), List.of(sales.getAttribute("CODE"), sales.getAttribute("FARNESS"), sales.getAttribute("COVERAGE"), sales.getAttribute("PERSON_CNT")));
	}

	@Test
	void anOrgUnitsActivitiesAreThoseItsRolesReach() {
		menu("GestioneOU");
		TreeTable<AbstractBean> tree = _get(OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, "FIN"));
		// Tab 5 of the unit's tabs lists its activities.
		_get(OrgUnitRowTabPane.class).setActiveTabIndex(5);
		// XK01 and F110, the roles of Finance, map to these activities in the working environment (Production)
		assertEquals(List.of("Maintain vendors", "Pay vendors"), values(_get(TaskSearchPane.class).getAllBeans(), "name"));
		noDialog();
	}

	@Test
	void anOrgUnitsActivityMapPairsItsUsersWithTheirActivities() {
		menu("GestioneOU");
		TreeTable<AbstractBean> tree = _get(OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, "FIN"));
		_get(OrgUnitRowTabPane.class).setActiveTabIndex(5);
		_get(TaskTabPane.class).setActiveTabIndex(1);
		noDialog();
		// its users pbrown (13) and rgreco (22001) with Maintain vendors (106) and Pay vendors (107)
		Matrix<User, Permission> map = _get(DetailTaskMap.class).getMatrix();
		// sortedTransactions lists the map's users and sortedItems its activities, each compared
		// by id.
		assertEquals(List.of(13, 22001), values(map.sortedTransactions(), "id"));
		assertEquals(List.of(106, 107), values(map.sortedItems(), "id"));
	}

	/** The admin holds the activity map's admin group; its Review campaign refuses a new template without a name, then puts the unit's users on the template named. */
	@Test
	void anOrgUnitsActivityMapReviewsItsUsersInANewTemplate() throws Exception {
		// The admin's start authorization entry "RCAdmin" is a boolean array; its first element
		// must be true.
		assertTrue(((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]);
		menu("GestioneOU");
		TreeTable<AbstractBean> tree = _get(OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, "FIN"));
		_get(OrgUnitRowTabPane.class).setActiveTabIndex(5);
		_get(TaskTabPane.class).setActiveTabIndex(1);
		action(_get(DetailTaskMap.class), "Review campaign");
		// OK with no name is refused; the action is then invoked again to reopen the window.
		answer(true);
		assertEquals("The name is required.", message());
		action(_get(DetailTaskMap.class), "Review campaign");
		_setValue(_find(_get(InsertReview.class), TextField.class).get(0), "Finance review");
		answer(true);
		noDialog();
		MdTemplate template = new MdTemplate();
		TemplateBean named = new TemplateBean();
		named.setName("Finance review");
		// The template is read back through MdTemplate directly: found by name, with get(0)
		// failing if there is none, and then loaded with init.
		template.init((AbstractBean) template.find(named, null).get(0));
		// The template's white list of persons must hold exactly the unit's two users, in this
		// order.
		assertEquals(List.of("pbrown", "rgreco"), values(template.findList(new UserBean(), TemplateEnum.PERSON_BEAN, TemplateListEnum.WHITE_LIST, null), "code"));
	}

	@Test
	void applications() {
		menu("GestioneApplicazioni");
		GenericApplicationPane list = _get(GenericApplicationPane.class);
		// Only the first three applications are fixed.
		assertEquals(List.of("Active Directory", "SAP ERP", "Mail"), values(list.getAllBeans(), "name").subList(0, 3));
		select(list, "name", "SAP ERP");
		ApplicationRowTabPane tabs = _get(ApplicationRowTabPane.class);
		List<String> details = new ArrayList<String>();
		// Every text field value of the details is collected, so the name is found whichever field
		// holds it.
		for (TextField f : _find(_get(tabs.getTabSelectedContent(), DettagliApplicazioniPane.class, s -> s.withId("edit_pane")), TextField.class))
			details.add(f.getValue());
		assertTrue(details.contains("SAP ERP"), details.toString());
		// its users
		tabs.setActiveTabIndex(2);
		assertEquals(List.of("kchan"), values(_get(tabs.getTabSelectedContent(), UtentePane.class).getAllBeans(), "code"));
		noDialog();
	}

	/** Two applications added; the one just saved shows ticked, and Remove with the other one ticked alone takes that one only. */
	@Test
	@SuppressWarnings("unchecked")
	void removeTakesOnlyTheApplicationTicked() {
		menu("GestioneApplicazioni");
		GenericApplicationPane list = _get(GenericApplicationPane.class);
		ApplicationRowTabPane tabs = _get(ApplicationRowTabPane.class);
		for (String name : List.of("Badge Reader", "Canteen Tills")) {
			action(list, common("button.tooltip.add"));
			DefaultViewEditPane form = _get(tabs.getTabSelectedContent(), DefaultViewEditPane.class);
			// Text field 1 of the application details is its name.
			_setValue(_find(_get(form, DettagliApplicazioniPane.class, s -> s.withId("edit_pane")), TextField.class).get(1), name);
			click(form, "salva");
			noDialog();
		}
		Grid<Object> grid = (Grid<Object>) (Grid<?>) list.getTableData();
		Object canteen = list.getAllBeans().stream().filter(a -> "Canteen Tills".equals(((ApplicationBean) a).getName())).findFirst().get();
		assertTrue(grid.getSelectionModel().isSelected(canteen), "the application saved shows ticked");
		// The saved application shows ticked, and select adds to what is ticked, so it is unticked
		// first to leave Badge Reader ticked alone.
		grid.deselect(canteen);
		select(list, "name", "Badge Reader");
		action(list, common("button.tooltip.remove"));
		// OK confirms the removal.
		answer(true);
		List<Object> names = values(list.getAllBeans(), "name");
		assertTrue(names.contains("Canteen Tills") && !names.contains("Badge Reader"), names.toString());
		// The Store confirms that only Badge Reader was deleted.
		assertTrue(application("Canteen Tills") != null && application("Badge Reader") == null);
	}

	@Test
	void anApplicationsUsersAreThoseItsAnalysisCounts() {
		menu("GestioneApplicazioni");
		select(_get(GenericApplicationPane.class), "name", "CRM");
		ApplicationRowTabPane tabs = _get(ApplicationRowTabPane.class);
		tabs.setActiveTabIndex(2);
		List<Object> users = values(_get(tabs.getTabSelectedContent(), UtentePane.class).getAllBeans(), "code");
		assertEquals(List.of("admin", "jdoe"), users);
		tabs.setActiveTabIndex(3);
		// Tab 3 is the application's analysis, and its tab 3 lists the users counted; the list
		// must equal the users tab's list, in the same order.
		_get(AlgorithmTabPane.class).setActiveTabIndex(3);
		assertEquals(users, values(_get(RicercaPerson.class).getAllBeans(), "CODE"));
	}

	/** The text fields of the role form: 0 owner, 1 name, 2 code. */
	static DettagliEntitlementPane roleForm() {
		return _get(DettagliEntitlementPane.class, s -> s.withId("edit_pane"));
	}

	/** Searches the list of roles for those of the type, published or not. */
	static EntitlementFlatSearchPane rolesOfType(EntitlementType type) {
		EntitlementFlatSearchPane list = _get(EntitlementFlatSearchPane.class);
		List<SelectField> choices = _find(list, SelectField.class);
		// The first SelectField is the type and the second the published state, whose index 0 the
		// method's comment calls published or not.
		choices.get(0).setSelectedItem(type);
		choices.get(1).setSelectedIndex(0);
		_click(_get(list, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		// The same pane is returned, now holding the search results.
		return list;
	}

	@Test
	void rolesAreCreatedAndEdited() {
		menu("GestioneRuoli");
		EntitlementFlatSearchPane list = _get(EntitlementFlatSearchPane.class);
		// a new business role: refused without a name, then stored
		action(list, common("button.tooltip.add"));
		// The form is the view/edit pane that contains the role details, and is kept for later
		// saves.
		DefaultViewEditPane form = _get(DefaultViewEditPane.class, s -> s.withPredicate(p -> !_find(p, DettagliEntitlementPane.class).isEmpty()));
		click(form, "salva");
		assertEquals("The name is required.", message());
		_setValue(_find(roleForm(), TextField.class).get(1), "Regional_Director");
		_setValue(_find(roleForm(), TextField.class).get(2), "RD01");
		click(form, "salva");
		assertEquals("Choose a type.", message());
		// The type field is found as the one still at NOOP. Once it is set it no longer matches,
		// so this lookup works only once per new form.
		_get(roleForm(), SelectField.class, f -> f.withPredicate(t -> t.getSelectedItem() == EntitlementType.NOOP)).setSelectedItem(EntitlementType.BUSINESS_ROLE);
		click(form, "salva");
		message();
		noDialog();
		// Seeded roles are listed by their translated names, such as "Sales Director", and the new
		// role by the name typed.
		assertTrue(values(rolesOfType(EntitlementType.BUSINESS_ROLE).getAllBeans(), "nameI18n").containsAll(List.of("Sales Director", "Regional_Director")));
		assertEquals(Long.valueOf(2), role("Regional_Director").getType());
		assertEquals("RD01", role("Regional_Director").getCode());

		// an edit of a seeded one
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "Sales_Director");
		assertEquals("Sales Director", _find(roleForm(), TextField.class).get(1).getValue());
		// The description is the details' TextArea; saving it makes a history entry.
		_setValue(_get(roleForm(), com.vaadin.ui.TextArea.class), "Leads the sales regions");
		click(form, "salva");
		message();
		noDialog();
		assertEquals("Leads the sales regions", role("Sales_Director").getDescriptionI18n());
		// both are revisions of their history
		EntitlementRowTabPane tabs = _get(EntitlementRowTabPane.class);
		tabs.setActiveTabIndex(7);
		List<?> changes = _get(tabs.getTabSelectedContent(), HistoryTablePane.class).getAllBeans();
		// The first history row holds the old and new descriptions.
		assertEquals(List.of("Leads the sales organisation", "Leads the sales regions"), List.of(values(changes, "oldVal").get(0), values(changes, "newVal").get(0)));
		// The details tab is shown again before another role is chosen, then the history tab is
		// reopened for it.
		tabs.setActiveTabIndex(0);
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "nameI18n", "Regional_Director");
		tabs.setActiveTabIndex(7);
		// A new role's history holds one revision, its name.
		assertEquals(List.of("Regional_Director"), values(_get(tabs.getTabSelectedContent(), HistoryTablePane.class).getAllBeans(), "newVal"));
	}

	@Test
	void aRolesHierarchyUsersUnitsAndHistory() {
		menu("GestioneRuoli");
		EntitlementRowTabPane tabs = _get(EntitlementRowTabPane.class);
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "Sales_Director");
		tabs.setActiveTabIndex(1);
		assertEquals(List.of("Sales_Manager", "Sales_Analyst"), values(_get(tabs.getTabSelectedContent(), EntitlementHierPane.class).getAllBeans(), "name"));

		tabs.setActiveTabIndex(0);
		select(rolesOfType(EntitlementType.PERMISSION), "name", "Sales_Manager");
		tabs.setActiveTabIndex(2);
		assertEquals(List.of("lrossi"), values(_get(tabs.getTabSelectedContent(), UtentePane.class).getAllBeans(), "code"));
		tabs.setActiveTabIndex(3);
		assertEquals(List.of("SALES"), values(_get(tabs.getTabSelectedContent(), RicercaGroupPane.class).getAllBeans(), "code"));
		tabs.setActiveTabIndex(7);
		HistoryTablePane history = _get(tabs.getTabSelectedContent(), HistoryTablePane.class);
		assertEquals(List.of("Sales_Manager", "Manages the sales team"), values(history.getAllBeans(), "newVal"));
		// shown: the operation's name, the old and new values
		Grid<Object> rows = _get(history, NavigationTable.class);
		// _getFormatted gives the displayed text of row 1's operation, old and new values, which
		// must contain the words shown.
		assertTrue(GridKt._getFormatted(rows, 1, "operation").contains("Edited"));
		assertTrue(GridKt._getFormatted(rows, 1, "oldVal").contains("Sales team lead"));
		assertTrue(GridKt._getFormatted(rows, 1, "newVal").contains("Manages the sales team"));
		noDialog();
	}

	/** The titles of the charts of a role's Analysis (its statistics), composition first. */
	static List<String> roleCharts(EntitlementType type, String name) {
		menu("GestioneRuoli");
		select(rolesOfType(type), "name", name);
		// Tab 6 is the role's analysis; the chart titles are collected in the order the charts are
		// found.
		_get(EntitlementRowTabPane.class).setActiveTabIndex(6);
		noDialog();
		List<String> titles = new ArrayList<String>();
		for (com.vaadin.addon.charts.Chart chart : _find(_get(DettaglioRoleStatistics.class), com.vaadin.addon.charts.Chart.class))
			titles.add(chart.getConfiguration().getTitle().getText());
		return titles;
	}

	@Test
	void aRolesAnalysisShowsItsStatistics() {
		// a permission has no roles under it: its composition says so; lrossi of Sales, which is given it, holds it
		List<String> titles = roleCharts(EntitlementType.PERMISSION, "Sales_Manager");
		// The first chart is the composition; a permission's title starts with the company
		// average.
		assertTrue(titles.get(0).startsWith("Permissions (company average: "), titles.toString());
		assertTrue(titles.toString().contains("Org unit assignments:1 ("), titles.toString());
		assertTrue(titles.toString().contains("User assignments:1 ("), titles.toString());
		// Sales_Director holds Sales_Manager and Sales_Analyst
		assertTrue(roleCharts(EntitlementType.BUSINESS_ROLE, "Sales_Director").get(0).startsWith("Role composition:2 ("));
	}

	/** A role's Hierarchy, Add: the window lists the core's own entitlements (the SAP risk entitlements, of no type, broke its rows). */
	@Test
	void theEntitlementsToAddUnderARoleAreTheCoresOwn() {
		menu("GestioneRuoli");
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "Sales_Director");
		EntitlementRowTabPane tabs = _get(EntitlementRowTabPane.class);
		tabs.setActiveTabIndex(1);
		action(_get(tabs.getTabSelectedContent(), EntitlementHierPane.class), common("button.tooltip.add"));
		// The add window is the only window, and its search pane lists the entitlements to choose
		// from.
		List<?> rows = _get(_get(Window.class), EntitlementSearchPane.class).getAllBeans();
		assertTrue(values(rows, "name").contains("ME21N"));
		// Every row must be exactly an EntitlementBean.
		for (Object row : rows)
			assertEquals(EntitlementBean.class, row.getClass(), ((EntitlementBean) row).getName());
	}

	/** A role made in the console is named: a role's Hierarchy, Add, lists it (its nameless row broke the window's rows). */
	@Test
	void aRoleMadeInTheConsoleIsNamed() {
		menu("GestioneRuoli");
		action(_get(EntitlementFlatSearchPane.class), common("button.tooltip.add"));
		_setValue(_find(roleForm(), TextField.class).get(1), "Regional_Director");
		_setValue(_find(roleForm(), TextField.class).get(2), "RD01");
		_get(roleForm(), SelectField.class, f -> f.withPredicate(t -> t.getSelectedItem() == EntitlementType.NOOP)).setSelectedItem(EntitlementType.BUSINESS_ROLE);
		click(_get(DefaultViewEditPane.class, s -> s.withPredicate(p -> !_find(p, DettagliEntitlementPane.class).isEmpty())), "salva");
		message();
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "Sales_Director");
		EntitlementRowTabPane tabs = _get(EntitlementRowTabPane.class);
		tabs.setActiveTabIndex(1);
		action(_get(tabs.getTabSelectedContent(), EntitlementHierPane.class), common("button.tooltip.add"));
		// The new role is among the entitlements offered to add under another role.
		assertTrue(values(_get(_get(Window.class), EntitlementSearchPane.class).getAllBeans(), "name").contains("Regional_Director"));
	}

	/** Business roles searched by application: SAP_User, linked to SAP ERP, where none were found. */
	@Test
	void theBusinessRolesOfAnApplicationAreFound() {
		menu("GestioneRuoli");
		// Text field 0 of the roles list filters by application name; rolesOfType then runs the
		// search.
		_setValue(_find(_get(EntitlementFlatSearchPane.class), TextField.class).get(0), "SAP ERP");
		assertEquals(List.of("SAP_User"), values(rolesOfType(EntitlementType.BUSINESS_ROLE).getAllBeans(), "name"));
	}

	@Test
	void aRolesProfilesAreTheChildrenItFulfils() {
		menu("GestioneRuoli");
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "Sales_Director");
		EntitlementRowTabPane tabs = _get(EntitlementRowTabPane.class);
		tabs.setActiveTabIndex(4);
		// Tab 4 lists the role's profiles as the roots of its tree.
		assertEquals(List.of("Sales_Manager", "Sales_Analyst"), values(((TreeTable<AbstractBean>) _get(tabs.getTabSelectedContent(), ProfileTreePane.class).getTree()).rootItemIds(), "name"));
	}

	@Test
	void aRolesDetailsShowItsDescription() {
		menu("GestioneRuoli");
		select(rolesOfType(EntitlementType.PERMISSION), "name", "Sales_Manager");
		assertEquals("Manages the sales team", _get(roleForm(), com.vaadin.ui.TextArea.class).getValue());
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "CRM_Sales");
		assertEquals("Works the sales pipeline", _get(roleForm(), com.vaadin.ui.TextArea.class).getValue());
	}

	/** Sales Director's Profiles, Sales Manager's row expanded: a permission lists the external objects held under it, none, not the role's permissions again. */
	@Test
	void aRolesProfilesPermissionExpandedListsItsExternalObjects() {
		menu("GestioneRuoli");
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "Sales_Director");
		EntitlementRowTabPane tabs = _get(EntitlementRowTabPane.class);
		tabs.setActiveTabIndex(4);
		TreeTable<AbstractBean> tree = (TreeTable<AbstractBean>) _get(tabs.getTabSelectedContent(), ProfileTreePane.class).getTree();
		AbstractBean manager = tree.rootItemIds().get(0);
		// Expanding the Sales_Manager row must add no child rows.
		tree.expandNode(manager);
		assertEquals(List.of(), tree.getChildren(manager));
	}

	@Test
	void aRolesPropertyValueIsSetInItsValuesWindowAndSaved() {
		menu("GestioneRuoli");
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "Sales_Director");
		// Accordion tab 1 holds the role's properties.
		_get(Accordion.class).setSelectedTab(1);
		ProprietaPane properties = _get(ProprietaPane.class);
		assertEquals(List.of("cost_center", "region"), values(properties.getAllBeans(), "propertyKey_name"));
		// the cost center's values window: its one value, typed over, shown in its row
		NavigationTable<?> rows = _get(properties, NavigationTable.class);
		// The VALUE column's button in row 0 opens that property's values window.
		_click(_get(GridKt._getComponentAt(rows, 0, "VALUE"), Button.class));
		// The value is typed into the first row's VALUE field of the window's table.
		_setValue(_get(GridKt._getComponentAt(_get(_get(Window.class), NavigationTable.class), 0, "VALUE"), TextField.class), "CC-300");
		answer(true);
		// After OK, the list row shows the value; it is not stored until the Save below.
		assertEquals("CC-300", _get(GridKt._getComponentAt(rows, 0, "VALUE"), TextField.class).getValue());
		click(properties, "salva");
		noDialog();
		// read back in the window of the role's saved property
		_click(_get(GridKt._getComponentAt(rows, 0, "VALUE"), Button.class));
		assertEquals(List.of("CC-300"), values(_get(ValuePropertyPane.class).getAllBeans(), "value"));
	}

	/** The form of a new role in Manage › Roles, its name and type filled in. */
	static DefaultViewEditPane newRole(String name, EntitlementType type) {
		menu("GestioneRuoli");
		action(_get(EntitlementFlatSearchPane.class), common("button.tooltip.add"));
		_setValue(_find(roleForm(), TextField.class).get(1), name);
		_get(roleForm(), SelectField.class, f -> f.withPredicate(t -> t.getSelectedItem() == EntitlementType.NOOP)).setSelectedItem(type);
		// The form is returned unsaved, so each caller decides how it is saved.
		return _get(DefaultViewEditPane.class, s -> s.withPredicate(p -> !_find(p, DettagliEntitlementPane.class).isEmpty()));
	}

	/** Past 50 entitlements held, the Roles list's last page holds the newest role (its own were cut from the first 50 held alone). */
	@Test
	void everyPageOfTheRolesListIsReached() {
		// Fifty entitlements are added to the Store before the menu opens, so the roles list holds
		// more than fifty rows.
		for (int i = 0; i < 50; i++) {
			EntitlementBean role = new EntitlementBean();
			role.setName("H3_" + i);
			role.setNameI18n(role.getName());
			role.setFulFilled(true);
			Store.get().add(role);
		}
		menu("GestioneRuoli");
		// NavigatorRow.EVENT_LAST_PAGE moves the list to its last page, where H3_49, the last one
		// added, must be listed.
		click(_get(EntitlementFlatSearchPane.class), NavigatorRow.EVENT_LAST_PAGE);
		assertTrue(values(_get(EntitlementFlatSearchPane.class).getAllBeans(), "name").contains("H3_49"));
	}

	/** An IT role made with application Webmail is listed of it (it was held with the application's id alone). */
	@Test
	void aRoleMadeWithAnApplicationIsListedOfIt() {
		DefaultViewEditPane form = newRole("H3_Mail_keeper", EntitlementType.ITROLE);
		// EVENT_POP_APPL opens the application chooser; Webmail is selected there and confirmed
		// with OK.
		click(roleForm(), "EVENT_POP_APPL");
		select(_get(_get(Window.class), ApplicazioniPane.class), "name", "Webmail");
		answer(true);
		click(form, "salva");
		message();
		// The application filter is set to Webmail before the IT roles are searched.
		_setValue(_find(_get(EntitlementFlatSearchPane.class), TextField.class).get(0), "Webmail");
		assertEquals(List.of("H3_Mail_keeper"), values(rolesOfType(EntitlementType.ITROLE).getAllBeans(), "name"));
	}

	/** A role made in the console is not published, its Users tab greyed; published (Actions, Publish), it is among the published roles. */
	@Test
	void aRoleMadeInTheConsoleIsPublished() {
		click(newRole("H3_Coach", EntitlementType.BUSINESS_ROLE), "salva");
		message();
		EntitlementFlatSearchPane list = rolesOfType(EntitlementType.BUSINESS_ROLE);
		select(list, "name", "H3_Coach");
		_get(EntitlementRowTabPane.class).setActiveTabIndex(2);
		// The users tab of a role not yet published is disabled.
		assertFalse(_get(UtentePane.class).isEnabled());
		action(list, "Publish");
		message();
		// Index 1 of the published-state field is chosen before the search, so the list shows the
		// published roles.
		_find(list, SelectField.class).get(1).setSelectedIndex(1);
		_click(_get(list, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		assertTrue(values(list.getAllBeans(), "name").contains("H3_Coach"));
	}

	/** A role with a check workflow, edited and saved, keeps the workflow's name (the rebuilt workflow had none and erased it). */
	@Test
	void aRoleEditedKeepsItsCheckWorkflow() {
		EntitlementBean held = role("Sales_Director");
		held.setWorkflowCheck_id(7L);
		held.setWorkflowCheck_name("RoleCheck");
		held.setWorkflowCheck_typename("Role");
		// The workflow fields are written to the Store before the menu is opened, so the console
		// reads them with the role.
		Store.get().replace(held);
		menu("GestioneRuoli");
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "Sales_Director");
		_setValue(_get(roleForm(), com.vaadin.ui.TextArea.class), "Leads the sales regions");
		click(_get(DefaultViewEditPane.class, s -> s.withPredicate(p -> !_find(p, DettagliEntitlementPane.class).isEmpty())), "salva");
		message();
		assertEquals("RoleCheck", role("Sales_Director").getWorkflowCheck_name());
	}

	/** A new permission with the blank functionality type is refused (the blank entry passed the check). */
	@Test
	void aNewPermissionWithNoFunctionalityTypeIsRefused() {
		DefaultViewEditPane form = newRole("H3_Untyped", EntitlementType.PERMISSION);
		click(roleForm(), "EVENT_POP_APPL");
		select(_get(_get(Window.class), ApplicazioniPane.class), "name", "Webmail");
		answer(true);
		click(form, "salva");
		assertEquals("Choose a functionality type.", message());
		// Nothing was stored under the name.
		assertTrue(role("H3_Untyped") == null);
	}

	/** A role made in the console and given to Finance is offered to pbrown of Finance (it had no administrative flag, the offer asks 0). */
	@Test
	void aRoleMadeInTheConsoleIsOfferedToAUserOfItsOrgUnit() {
		click(newRole("H3_Keeper", EntitlementType.BUSINESS_ROLE), "salva");
		message();
		select(rolesOfType(EntitlementType.BUSINESS_ROLE), "name", "H3_Keeper");
		EntitlementRowTabPane tabs = _get(EntitlementRowTabPane.class);
		tabs.setActiveTabIndex(3);
		action(_get(tabs.getTabSelectedContent(), RicercaGroupPane.class), common("button.tooltip.add"));
		// In the chooser window, tab 1 is the org unit search, where FIN is selected.
		_get(_get(Window.class), OrgUnitPane.class).setActiveTabIndex(1);
		select(_get(_get(Window.class), RicercaOUPane.class), "code", "FIN");
		answer(true);
		// The two OKs confirm the unit and then the addition.
		answer(true);
		menu("GestioneUtente");
		select(_get(UtentePane.class), "code", "pbrown");
		_get(UserRowTabPane.class).setActiveTabIndex(1);
		action(_get(EntitlementPublishedUserPane.class), common("button.tooltip.add"));
		GenericEntitlementPublishedPane roles = _get(GenericEntitlementPublishedPane.class);
		_click(_get(roles, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		// Only Finance's roles are offered, the new role among them.
		assertEquals(List.of("Accountant", "H3_Keeper"), values(roles.getAllBeans(), "name"));
	}

	@Test
	void aPermissionHasNoHierarchy() {
		menu("GestioneRuoli");
		select(rolesOfType(EntitlementType.PERMISSION), "name", "Sales_Manager");

		_get(EntitlementRowTabPane.class).setActiveTabIndex(1);
		// Opening the hierarchy tab of a permission shows a message, and the tab's pane is
		// disabled.
		assertEquals("A permission has no hierarchy.", message());
		assertFalse(_get(EntitlementHierPane.class).isEnabled());
	}

	@Test
	void anApplicationsPermissionsAndAnEdit() {
		menu("GestioneApplicazioni");
		GenericApplicationPane list = _get(GenericApplicationPane.class);
		ApplicationRowTabPane tabs = _get(ApplicationRowTabPane.class);
		// the permissions of one
		select(list, "name", "HR Directory");
		tabs.setActiveTabIndex(1);
		assertEquals(List.of("HR_Readers"), values(((TreeTable<AbstractBean>) _get(tabs.getTabSelectedContent(), ProfileTreePane.class).getTree()).rootItemIds(), "name"));
		// another edited: refused without a name, then saved
		tabs.setActiveTabIndex(0);
		// The earlier selection is cleared first, so only SAP ERP is selected.
		list.getTableData().deselectAll();
		select(list, "name", "SAP ERP");
		DefaultViewEditPane form = _get(tabs.getTabSelectedContent(), DefaultViewEditPane.class);
		DettagliApplicazioniPane details = _get(form, DettagliApplicazioniPane.class, s -> s.withId("edit_pane"));
		// An empty name must be refused before the corrected save.
		_setValue(_find(details, TextField.class).get(1), "");
		click(form, "salva");
		assertEquals("The name is required.", message());
		_setValue(_find(details, TextField.class).get(1), "SAP ERP");
		_setValue(_get(details, com.vaadin.ui.TextArea.class), "Orders, pricing and finance");
		click(form, "salva");
		noDialog();
		// The Store holds the new description.
		assertEquals("Orders, pricing and finance", application("SAP ERP").getDescription());
	}

	@Test
	void accountConfigurationsTheirMarkersAndApplications() {
		menu("GestioneCfgPwd");
		ConfigAccountPane list = _get(ConfigAccountPane.class);
		// the applications of one
		select(list, "name", "AD");
		ConfigAccountRowTabPane tabs = _get(ConfigAccountRowTabPane.class);
		tabs.setActiveTabIndex(6);
		// Tab 6 of the configuration's tabs lists its applications.
		assertEquals(List.of("HR Directory"), values(_get(tabs.getTabSelectedContent(), ApplicazioniPane.class).getAllBeans(), "name"));
		tabs.setActiveTabIndex(0);
		// a new configuration: refused without a name, then stored with a marker of its name
		action(list, common("button.tooltip.add"));
		DefaultViewEditPane form = _get(DefaultViewEditPane.class, s -> s.withPredicate(p -> !_find(p, DettagliConfigAccountPane.class).isEmpty()));
		click(form, "salva");
		assertEquals("The name is required.", message());
		_setValue(_find(_get(form, DettagliConfigAccountPane.class, s -> s.withId("edit_pane")), TextField.class).get(0), "LDAP");
		click(form, "salva");
		noDialog();
		// The stored LDAP configuration is found by name; get() fails if it was not stored.
		PwdCfgBean ldap = (PwdCfgBean) Store.get().all(PwdCfgBean.class).stream().filter(c -> "LDAP".equals(((PwdCfgBean) c).getName())).findFirst().get();
		// A TargetBean points to the new configuration's id.
		assertTrue(values(Store.get().all(TargetBean.class), "pwdcfg_id").contains(ldap.getId()));
		assertTrue(values(list.getAllBeans(), "name").contains("LDAP"));
		noDialog();
	}

	@Test
	void anAccountConfigurationsOwnAccountsAndPermissionsOutOfSync() {
		menu("GestioneCfgPwd");
		select(_get(ConfigAccountPane.class), "name", "AD");
		ConfigAccountRowTabPane tabs = _get(ConfigAccountRowTabPane.class);
		tabs.setActiveTabIndex(4);
		// Tab 4 lists the configuration's accounts.
		assertEquals(List.of("CORP\\lrossi"), values(_get(tabs.getTabSelectedContent(), ConfigUserPane.class).getAllBeans(), "code"));
		// of her two permissions on it, the one not verified on the target
		tabs.setActiveTabIndex(5);
		List<?> sync = _get(tabs.getTabSelectedContent(), AccountConfEntitlementSyncTablePane.class).getAllBeans();
		assertEquals(List.of("Sales_Analyst"), values(sync, "entitlement_name"));
		// The first row's person name and surname are joined with a space.
		assertEquals(List.of("Laura Rossi"), List.of(values(sync, "person_name").get(0) + " " + values(sync, "person_surname").get(0)));
		noDialog();
	}

	@Test
	void anAccountConfigurationsAccountsOfUsersOfNoOrgUnit() {
		menu("GestioneCfgPwd");
		select(_get(ConfigAccountPane.class), "name", "HR Portal");
		ConfigAccountRowTabPane tabs = _get(ConfigAccountRowTabPane.class);
		tabs.setActiveTabIndex(4);
		// of users of no org unit and of no user
		assertEquals(List.of("hr.jdoe", "hr.msmith", "hr.temp01", "hr.backup"), values(_get(tabs.getTabSelectedContent(), ConfigUserPane.class).getAllBeans(), "code"));
	}

	/** The Attribute to permission mapping tab of AD. */
	static ConfigAttrPermMappingPane mappings() {
		ConfigAccountRowTabPane tabs = _get(ConfigAccountRowTabPane.class);
		// Tab 7 of the configuration's tabs holds the attribute to permission mappings.
		tabs.setActiveTabIndex(7);
		return _get(tabs.getTabSelectedContent(), ConfigAttrPermMappingPane.class);
	}

	/** A mapping added with two values is listed inactive with its values; ticked, it is edited, enabled and disabled, then removed. */
	@Test
	@SuppressWarnings("unchecked")
	void anAttributeToPermissionMappingAddedIsListedInactiveEditedEnabledDisabledAndRemoved() {
		menu("GestioneCfgPwd");
		select(_get(ConfigAccountPane.class), "name", "AD");
		action(mappings(), common("button.tooltip.add"));
		AttributePermMappingWindow add = _get(AttributePermMappingWindow.class);
		_setValue(_find(add, TextField.class).get(0), "officeSite");
		_setValue(_find(add, TextField.class).get(1), "Office access");
		click(add, AttributePermMappingPane.EVENT_ADD_VALUE);
		AttributeRightsValueTable values = _get(AttributeRightsValueTable.class);
		for (String value : List.of("LDN/london", "MXP/milan")) {
			action(values, common("button.tooltip.add"));
			NavigationTable<?> rows = _get(values, NavigationTable.class);
			// Add appends a row, so the new row is the last one, at index size - 1.
			int row = values.getAllBeans().size() - 1;
			// Each entry is split at '/': the attribute value goes left and the right value right,
			// for example LDN and london.
			_setValue(_get(GridKt._getComponentAt(rows, row, "ATTRIBUTEVALUE"), TextField.class), value.split("/")[0]);
			_setValue(_get(GridKt._getComponentAt(rows, row, "RIGHTVALUE"), TextField.class), value.split("/")[1]);
		}
		// The values window is the one holding the values table; COMMAND_CLOSE closes it before
		// the mapping is saved.
		click(_get(Window.class, s -> s.withPredicate(w -> !_find(w, AttributeRightsValueTable.class).isEmpty())), MD2.COMMAND_CLOSE);
		click(add, "Save");
		assertEquals("Operation completed", message());
		noDialog();
		NavigationTable<AbstractBean> list = (NavigationTable<AbstractBean>) _get(mappings(), NavigationTable.class);
		// The first values call yields the AttributePermMappingBean of each row, and the second
		// reads their permission names.
		assertEquals(List.of("Office access"), values(values(mappings().getAllBeans(), "attributePermMappingBean"), "permissionName"));
		// The rendered permission cell carries a greyCheck marker for the mapping still inactive.
		assertTrue(GridKt._getFormatted(list, 0, "permissionName").contains("greyCheck"), GridKt._getFormatted(list, 0, "permissionName"));
		// HTML tags are stripped, and the values are shown joined by commas.
		assertEquals("london,milan", GridKt._getFormatted(list, 0, "rightValue").replaceAll("<[^>]*>", "").trim());
		// ticked and edited: required
		list.select((AbstractBean) mappings().getAllBeans().get(0));
		action(mappings(), com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.editattrpermmaping"));
		AttributePermMappingWindow edit = _get(AttributePermMappingWindow.class);
		// Checkbox 1 of the edit window sets the mapping as required.
		_setValue(_find(edit, CheckBox.class).get(1), true);
		click(edit, "Save");
		message();
		noDialog();
		AttributePermMappingBean saved = (AttributePermMappingBean) values(mappings().getAllBeans(), "attributePermMappingBean").get(0);
		// Required is 1 and enabled still 0.
		assertEquals(List.of(1L, 0L), List.of(saved.getRequired(), saved.getEnabled()));
		// Enable / disable turns it on, then off
		for (long enabled : List.of(1L, 0L)) {
			list.select((AbstractBean) mappings().getAllBeans().get(0));
			action(mappings(), com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.activateattrpermmaping"));
			assertEquals("Operation completed", message());
			assertEquals(enabled, ((AttributePermMappingBean) values(mappings().getAllBeans(), "attributePermMappingBean").get(0)).getEnabled());
		}
		// ticked and removed
		list.select((AbstractBean) mappings().getAllBeans().get(0));
		action(mappings(), common("button.tooltip.remove"));
		answer(true);
		message();
		assertEquals(List.of(), mappings().getAllBeans());
	}

	/** The Target attributes tab of the account configuration, chosen in the list as a click does. */
	static TargetCustomAttributesTablePane targetAttributes(String configuration) {
		ConfigAccountRowTabPane tabs = _get(ConfigAccountRowTabPane.class);
		// The details tab is shown first, and the selection cleared, so only the named
		// configuration is selected before tab 8 opens.
		tabs.setActiveTabIndex(0);
		((Grid<?>) _get(ConfigAccountPane.class).getTableData()).deselectAll();
		select(_get(ConfigAccountPane.class), "name", configuration);
		tabs.setActiveTabIndex(8);
		return _get(tabs.getTabSelectedContent(), TargetCustomAttributesTablePane.class);
	}

	/** Keys added (one without a name refused), moved and removed are the configuration's own, in the order set; the configurations stay as they were. */
	@Test
	@SuppressWarnings("unchecked")
	void anAccountConfigurationsTargetAttributesAreItsOwnInTheirOrder() {
		menu("GestioneCfgPwd");
		List<Object> configurations = values(_get(ConfigAccountPane.class).getAllBeans(), "name");
		// Ideas is listed exactly once; the count is checked again at the end against the Store.
		assertEquals(1, java.util.Collections.frequency(configurations, "Ideas"), configurations.toString());
		// Each entry is configuration:name, and "AD:" tries a key with an empty name.
		for (String key : List.of("AD:mail", "AD:", "AD:title", "HR Portal:badge")) {
			TargetCustomAttributesTablePane attributes = targetAttributes(key.split(":")[0]);
			action(attributes, common("button.tooltip.add"));
			Window add = UI.getCurrent().getWindows().iterator().next();
			List<String> texts = new ArrayList<String>(List.of(add.getCaption()));
			_find(add, Label.class).forEach(l -> texts.add(l.getValue()));
			// The add window's caption and labels, in order.
			assertEquals(List.of("Add Target Attribute", "Required", "Visible", "Editable", "Name", "Multivalued", "UI rendering"), texts);
			_setValue(_get(add, TextField.class), key.substring(key.indexOf(':') + 1));
			// Index 1 of the window's SelectField.
			_get(add, SelectField.class).setSelectedIndex(1);
			answer(true);
			// The empty name is refused; Cancel then closes the add window.
			if (key.endsWith(":")) {
				assertEquals("The name is required.", message());
				answer(false);
			}
		}
		// a name AD holds is refused with the console's message
		action(targetAttributes("AD"), common("button.tooltip.add"));
		_setValue(_get(UI.getCurrent().getWindows().iterator().next(), TextField.class), "mail");
		answer(true);
		// The text ends with the console's message, whatever comes before it.
		assertTrue(message().endsWith("The attribute name is already used."));
		answer(false);
		TargetCustomAttributesTablePane ad = targetAttributes("AD");
		assertEquals(List.of("mail", "title"), values(ad.getAllBeans(), "name"));
		// user attributes picked as mail's default value are saved and shown again as picked
		Component defaultValue = (Component) ((Grid<Object>) (Grid<?>) ad.getTableData()).getColumn("DEFAULTVALUE").getValueProvider().apply(ad.getAllBeans().get(0));
		_click(_get(defaultValue, Button.class, s -> s.withCaption("User attribute")));
		Window picker = _get(Window.class, s -> s.withCaption("User attributes"));
		DefaultPMPaneTable<?> userFields = _get(picker, DefaultPMPaneTable.class);
		// Rows whose value is Name or Surname are ticked, and then confirmed with OK.
		for (Object row : userFields.getAllBeans())
			if (List.of("Name", "Surname").contains(((AbstractBean) row).getAttribute("value")))
				((Grid<Object>) (Grid<?>) userFields.getTableData()).select(row);
		answer(true);
		Grid<Object> keys = (Grid<Object>) (Grid<?>) ad.getTableData();
		// The first row is fetched through the grid's DataCommunicator, so the text read is the
		// one the grid shows.
		String shown = _get((Component) keys.getColumn("DEFAULTVALUE").getValueProvider().apply(keys.getDataCommunicator().fetchItemsWithRange(0, 1).get(0)), TextField.class).getValue();
		click(ad, "salva");
		ad = targetAttributes("AD");
		// After reopening, the shown default value is rebuilt from getOriginalBeans and must equal
		// what was shown before the save.
		assertEquals(shown, _get((Component) ((Grid<Object>) (Grid<?>) ad.getTableData()).getColumn("DEFAULTVALUE").getValueProvider().apply(ad.getOriginalBeans().get(0)), TextField.class).getValue());
		// The default is shown with {Name} and {Surname}, while the Store holds "{surname}{name}".
		assertTrue(shown.contains("{Name}") && shown.contains("{Surname}") && values(Store.get().all(com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean.class), "defaultValue").contains("{surname}{name}"), shown);
		Component position = (Component) ((Grid<Object>) (Grid<?>) ad.getTableData()).getColumn("POSITION").getValueProvider().apply(ad.getAllBeans().get(1));
		// move_up on the second key, title, puts it before mail.
		_click(_get(position, Button.class, s -> s.withPredicate(b -> "move_up".equals(b.getActionCommand()))));
		assertEquals(List.of("badge"), values(targetAttributes("HR Portal").getAllBeans(), "name"));
		assertEquals(List.of(), values(targetAttributes("CRM").getAllBeans(), "name"));
		assertEquals(List.of("title", "mail"), values(targetAttributes("AD").getAllBeans(), "name"));
		// removed with none ticked, then with its key ticked: HR Portal's key goes, AD's stay
		TargetCustomAttributesTablePane hr = targetAttributes("HR Portal");
		// Remove with no key ticked removes nothing; it is run again below with the key ticked.
		action(hr, common("button.tooltip.remove"));
		((Grid<Object>) (Grid<?>) hr.getTableData()).select(hr.getAllBeans().get(0));
		action(hr, common("button.tooltip.remove"));
		assertEquals(List.of(), values(hr.getAllBeans(), "name"));
		assertEquals(List.of("title", "mail"), values(targetAttributes("AD").getAllBeans(), "name"));
		List<Object> held = values(Store.get().all(PwdCfgBean.class), "name");
		// The Store still holds the same number of configurations with the same names.
		assertTrue(held.containsAll(configurations) && held.size() == configurations.size(), held.toString());
		noDialog();
	}

	@Test
	void anAdministrativeResourceIsOfARealm() {
		menu("GestioneResAdmin");
		List<Object> realms = new ArrayList<Object>();
		SelectField<?> realm = _find(_get(DettaglioRisorseAdminPane.class, s -> s.withId("edit_pane")), SelectField.class).get(0);
		// The realm choices are read by index through the SelectField.
		for (int i = 0; i < realm.getSize(); i++)
			realms.add(realm.getObjectAtIndex(i).toString());
		assertEquals(List.of("admin", "ideas"), realms);
	}

	@Test
	void anOrgUnitSearchUnderARootListsItsUnits() {
		MdOUSearch units = new MdOUSearch();
		GroupBean sales = new GroupBean();
		sales.setId(2L);
		sales.setName("Sales");
		sales.setCode("SALES");
		units.init(sales);
		// The pane is built directly, with an empty Ctrl and a listener that does nothing.
		RicercaOUAdminPane search = new RicercaOUAdminPane(new Ctrl() {}, units, e -> {});
		search.init(sales);
		_click(_get(search, com.vaadin.ui.Button.class, s -> s.withCaption(common("button.ricerca"))));
		assertFalse(search.getAllBeans().isEmpty());
	}

	@Test
	void passwordSynchronisationPolicies() {
		menu("PasswordSyncConfig");
		PwdSyncCfgGroupsPane list = _get(PwdSyncCfgGroupsPane.class);
		assertTrue(values(list.getAllBeans(), "name").containsAll(List.of("Standard", "Administrators")));
		// the account configurations of one
		select(list, "name", "Standard");
		PwdSyncCfgRowTabPane tabs = _get(PwdSyncCfgRowTabPane.class);
		tabs.setActiveTabIndex(2);
		// Tab 2 lists the policy's account configurations, in order.
		assertEquals(List.of("Ideas", "AD"), values(_get(tabs.getTabSelectedContent(), PwdSyncCfgAccountCfgsPane.class).getAllBeans(), "name"));
		// a new one: refused without a name, then stored
		tabs.setActiveTabIndex(0);
		action(list, common("button.tooltip.add"));
		DefaultViewEditPane form = _get(tabs.getTabSelectedContent(), DefaultViewEditPane.class);
		click(form, "salva");
		assertEquals("The name is required.", message());
		_setValue(_find(_get(form, PwdSyncCfgDetailsPane.class, s -> s.withId("edit_pane")), TextField.class).get(0), "Contractors");
		click(form, "salva");
		noDialog();
		assertTrue(values(list.getAllBeans(), "name").contains("Contractors"));
	}

	/** Unbinding account configurations that fails (here, with no list given) is reported, not taken as done. */
	@Test
	void aPoliciesAccountConfigurationsThatCannotBeUnboundAreReported() {
		// Called with a null list, deleteBL must throw ExceptionConsole.
		assertThrows(ExceptionConsole.class, () -> new MdPwdSyncCfgAccountCfgs().deleteBL(null, new PwdPolicyBean()));
	}

	@Test
	void aPoliciesVocabularyIsEnabledWithAWordOfItsOwn() {
		menu("PasswordSyncConfig");
		select(_get(PwdSyncCfgGroupsPane.class), "name", "Standard");
		PwdSyncCfgRowTabPane tabs = _get(PwdSyncCfgRowTabPane.class);
		tabs.setActiveTabIndex(1);
		// Accordion tab 1 of the policy's tab 1 holds its vocabulary.
		_get(tabs.getTabSelectedContent(), Accordion.class).setSelectedTab(1);
		// The checkbox enables the vocabulary, so words can be added.
		_setValue(_get(_get(PwdPolicyDictionaryMainPane.class), CheckBox.class), true);
		PwdPolicyDictionaryPane words = _get(PwdPolicyDictionaryPane.class);
		action(words, common("button.tooltip.add"));
		_setValue(_find(_get(Window.class), TextField.class).get(0), "summer");
		answer(true);
		click(words, "salva");
		noDialog();
		// read back when the policy's vocabulary opens again
		tabs.setActiveTabIndex(0);
		tabs.setActiveTabIndex(1);
		_get(tabs.getTabSelectedContent(), Accordion.class).setSelectedTab(1);
		assertTrue(_get(_get(PwdPolicyDictionaryMainPane.class), CheckBox.class).getValue());
		assertEquals(List.of("summer"), values(_get(PwdPolicyDictionaryPane.class).getAllBeans(), "name"));
	}

	@Test
	void aResourceIsEdited() {
		menu("GestioneRisorse");
		RisorsePane list = _get(RisorsePane.class);
		DefaultViewEditPane form = _get(DefaultViewEditPane.class, s -> s.withPredicate(p -> !_find(p, DettagliRisorsePane.class).isEmpty()));
		// an edit keeps one resource of the name
		select(list, "name", "Sales laptop");
		DettagliRisorsePane details = _get(form, DettagliRisorsePane.class, s -> s.withId("edit_pane"));
		_setValue(_get(details, com.vaadin.ui.TextArea.class), "The laptop model of the sales teams");
		click(form, "salva");
		noDialog();
		// Every stored resource of the name is collected, so a duplicate made by the edit fails
		// the single-entry comparison.
		List<Object> laptops = Store.get().all(ResourceBean.class).stream().filter(r -> "Sales laptop".equals(((ResourceBean) r).getName())).collect(java.util.stream.Collectors.toList());
		assertEquals(List.of("The laptop model of the sales teams"), values(laptops, "description"));
	}

	@Test
	void aResourceIsCreated() {
		menu("GestioneRisorse");
		RisorsePane list = _get(RisorsePane.class);
		DefaultViewEditPane form = _get(DefaultViewEditPane.class, s -> s.withPredicate(p -> !_find(p, DettagliRisorsePane.class).isEmpty()));
		DettagliRisorsePane details = _get(form, DettagliRisorsePane.class, s -> s.withId("edit_pane"));
		// refused without a family and a type, then without a name, then stored
		action(list, common("button.tooltip.add"));
		click(form, "salva");
		assertEquals("Choose the family and the type of the resource.", message());
		// Index 1 of the family field and of the type field.
		_find(details, SelectField.class).get(0).setSelectedIndex(1);
		_find(details, SelectField.class).get(1).setSelectedIndex(1);
		click(form, "salva");
		assertEquals("The name of the resource is required.", message());
		_setValue(_find(details, TextField.class).get(0), "Rome office badge");
		click(form, "salva");
		noDialog();
		// containsAll allows other resources besides these three.
		assertTrue(values(list.getAllBeans(), "name").containsAll(List.of("Milan office badge", "Sales laptop", "Rome office badge")));
	}

	@Test
	void aGroupHierarchyItsGroupsAndTheirUsers() {
		menu("Hierarchy");
		GroupScopePane list = _get(GroupScopePane.class);
		select(list, "name", "Projects");
		GroupsHierRowTabPane tabs = _get(GroupsHierRowTabPane.class);
		tabs.setActiveTabIndex(1);
		TreeTable<AbstractBean> tree = _get(tabs.getTabSelectedContent(), OrgUnitTreePane.class).getTreeTable();
		// The hierarchy's tree has these two roots, in order.
		assertEquals(List.of("CRM_ROLLOUT", "DATA_MIGRATION"), values(tree.rootItemIds(), "code"));
		tree.select(unit(tree, "CRM_ROLLOUT"));
		// The selected group's users are listed in the same tab.
		assertEquals(List.of("lrossi", "pbrown"), values(_get(tabs.getTabSelectedContent(), HierUserPane.class).getAllBeans(), "code"));
		noDialog();
	}

	@Test
	void aGroupSearchWithoutItsTreeViewKeepsItsAdd() {
		GroupsHierSearchPane search = new GroupsHierSearchPane(new Ctrl() {}, new MdGroupScope(), e -> {});
		// Tree view is disabled before the actions are read.
		search.disabilitaTreeView();
		List<String> actions = new ArrayList<String>();
		for (MenuBar.MenuItem item : _get(search, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0).getChildren())
			actions.add(item.getText());
		assertTrue(actions.contains(common("button.tooltip.add")));
		assertFalse(actions.contains("Show tree"));
	}

	@Test
	void administrativeRolesTheirScopeOrgUnitsAndUsers() {
		menu("AdminRole");
		EntitlementFlatSearchPane list = _get(EntitlementFlatSearchPane.class);
		// only the administrative roles
		List<Object> names = values(list.getAllBeans(), "name");
		// Only administrative roles are listed, so Sales_Manager is absent.
		assertTrue(names.containsAll(List.of("User_Administrator", "Help_Desk")));
		assertFalse(names.contains("Sales_Manager"));
		// User_Administrator's scope widened to the applications
		select(list, "name", "User_Administrator");
		AdmEntitlementRowTabPane tabs = _get(AdmEntitlementRowTabPane.class);
		tabs.setActiveTabIndex(1);
		AdmEntitlementScopePane scope = _get(AdmEntitlementScopePane.class);
		List<CheckBox> kinds = _find(scope, CheckBox.class);
		// Checkbox 0, the first kind of scope, is already ticked; checkbox 2 is ticked and saved.
		assertTrue(kinds.get(0).isSelected());
		kinds.get(2).setSelected(true);
		click(scope, "salva");
		assertEquals("Operation completed", message());
		noDialog();
		// The Store records the scope widened to applications.
		assertEquals(Boolean.TRUE, role("User_Administrator").getRequiredRes_app());
		// its org units and its administrators
		tabs.setActiveTabIndex(3);
		assertEquals(List.of("IT"), values(_get(tabs.getTabSelectedContent(), RicercaGroupPane.class).getAllBeans(), "code"));
		tabs.setActiveTabIndex(4);
		assertEquals(List.of("pbrown"), values(_get(tabs.getTabSelectedContent(), AdministratorsPane.class).getAllBeans(), "code"));
		// a new one: refused with the code of another, then stored as administrative
		action(list, common("button.tooltip.add"));
		DefaultViewEditPane form = _get(DefaultViewEditPane.class, s -> s.withPredicate(p -> !_find(p, DettagliEntitlementPane.class).isEmpty()));
		// The type is set on whichever SelectField offers BUSINESS_ROLE.
		for (SelectField<Object> choice : _find(roleForm(), SelectField.class))
			if (choice.getItems().contains(EntitlementType.BUSINESS_ROLE))
				choice.setSelectedItem(EntitlementType.BUSINESS_ROLE);
		_setValue(_find(roleForm(), TextField.class).get(1), "Audit_Reader");
		// ADM_USERS is another role's code, so the save is refused.
		_setValue(_find(roleForm(), TextField.class).get(2), "ADM_USERS");
		click(form, "salva");
		assertEquals("The code is already used.", message());
		_setValue(_find(roleForm(), TextField.class).get(2), "ADM_AUDIT");
		click(form, "salva");
		message();
		noDialog();
		// The new role, made in this menu, is stored as administrative, 1.
		assertEquals(Long.valueOf(1), role("Audit_Reader").getAdministrative());
	}

	@Test
	void severalAdministratorsAreRemovedAtOnce() {
		menu("AdminRole");
		select(_get(EntitlementFlatSearchPane.class), "name", "Help_Desk");
		AdmEntitlementRowTabPane tabs = _get(AdmEntitlementRowTabPane.class);
		tabs.setActiveTabIndex(4);
		AdministratorsPane admins = _get(tabs.getTabSelectedContent(), AdministratorsPane.class);
		for (String code : List.of("jdoe", "msmith")) {
			action(admins, common("button.tooltip.add"));
			// Each administrator is picked in the window's user list; the two OKs confirm the user
			// and the addition.
			select(_get(_get(Window.class), UtentePane.class), "code", code);
			answer(true);
			answer(true);
		}
		noDialog();
		assertEquals(List.of("jdoe", "msmith"), values(admins.getAllBeans(), "code"));
		((Grid<Object>) (Grid<?>) admins.getTableData()).asMultiSelect().select(admins.getAllBeans().toArray());
		action(admins, common("button.tooltip.remove"));
		// OK confirms removing them all.
		answer(true);
		noDialog();
		assertEquals(List.of(), values(admins.getAllBeans(), "code"));
	}

	/** Picks the org unit of that code as the role compare's scope. */
	static void scope(String code) {
		// "ou" opens the unit chooser; the last window is the chooser, and unit() expands the tree
		// to the code.
		click(_get(DettaglioScope.class), "ou");
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		TreeTable<AbstractBean> tree = _get(open.get(open.size() - 1), OrgUnitTreePane.class).getTreeTable();
		tree.select(unit(tree, code));
		answer(true);
	}

	static List<String> scopeMessages() {
		List<String> texts = new ArrayList<String>();
		// The scope pane's label texts, in order; tests look for a message among them.
		for (Label l : _find(_get(DettaglioScope.class), Label.class))
			texts.add(l.getValue());
		return texts;
	}

	@Test
	void roleCompareListsTheRolesHeldInAnOrgUnitWithTheirCounts() {
		menu("RoleCompare");
		scope("SALES");
		List<?> roles = _get(RicercaRuoli.class).getAllBeans();
		assertTrue(values(roles, "NAME").containsAll(List.of("Sales_Manager", "Mail_User", "SAP_User")), "the roles of the users of Sales and the units under it");
		for (Object role : roles)
			if ("Sales_Manager".equals(((AbstractBean) role).getAttribute("NAME")))
				assertEquals(1, ((AbstractBean) role).getAttribute("PERSON_CNT"));
		RicercaRuoli list = _get(RicercaRuoli.class);
		select(list, "NAME", "Mail_User");
		// EVENT_ANALYZE compares the roles with the one selected.
		click(list, "EVENT_ANALYZE");
		roles = list.getAllBeans();
		// the role compared comes first; Sales_Manager has the same user (Laura Rossi), SAP_User another
		assertEquals(List.of("Mail_User", "REVIEWER_PERSON_ENTITLEMENT", "SAP_User", "Post journal", "Sales_Manager", "CRM_Reports"), values(roles, "NAME"));
		// Similarities line up by index with the names above: SAP_User is at index 2 with 0.0,
		// Sales_Manager at index 4 with 100.0.
		assertEquals(0.0, values(roles, "personSimilarity").get(2));
		assertEquals(100.0, values(roles, "personSimilarity").get(4));
		noDialog();
	}

	@Test
	void anApplicationsScopeHoldsTheRolesOfItsUsers() {
		menu("RoleCompare");
		DettaglioScope scope = _get(DettaglioScope.class);
		// Index 1 of the scope type switches the scope to an application, chosen in the window
		// opened next.
		_find(scope, SelectField.class).get(0).setSelectedIndex(1);
		click(scope, "EVENT_POP_APPL");
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		select(_get(open.get(open.size() - 1), ApplicazioniPane.class), "name", "Mail");
		answer(true);
		// Laura Rossi holds Mail_User, a role of Mail, and Sales_Manager
		assertTrue(values(_get(RicercaRuoli.class).getAllBeans(), "NAME").containsAll(List.of("Mail_User", "Sales_Manager")));
	}

	@Test
	void aRoleCompareWithNoRoleChosenOrAScopeWithNoUsersSaysSo() {
		menu("RoleCompare");
		// Analyse with no role selected shows "Select a role." among the scope labels.
		click(_get(RicercaRuoli.class), "EVENT_ANALYZE");
		assertTrue(scopeMessages().contains("Select a role."), "no role chosen");
		scope("IT_SEC");
		// An org unit with no users shows "No image" and lists no roles.
		assertTrue(scopeMessages().contains("No image"), "an org unit with no users");
		assertEquals(List.of(), _get(RicercaRuoli.class).getAllBeans());
	}

	static ApplicationBean application(String name) {
		// Returns the first match in the Store's order, or null when there is none.
		for (Object a : Store.get().all(ApplicationBean.class))
			if (name.equals(((ApplicationBean) a).getName()))
				return (ApplicationBean) a;
		return null;
	}

	static EntitlementBean role(String name) {
		// Matches either the name or the translated name; returns the first match, or null.
		for (Object e : Store.get().all(EntitlementBean.class))
			if (name.equals(((EntitlementBean) e).getName()) || name.equals(((EntitlementBean) e).getNameI18n()))
				return (EntitlementBean) e;
		return null;
	}

	static UserBean user(String code) {
		// Returns the first user with the code, or null when there is none.
		for (Object u : Store.get().all(UserBean.class))
			if (code.equals(((UserBean) u).getCode()))
				return (UserBean) u;
		return null;
	}
}
