/*
 * Drives the access certifier console end to end inside Karibu's mock Vaadin environment, acting
 * as a signed-in reviewer would. Each test signs a seed user in, builds the console through
 * AccessCertifierServlet, moves through the menu and the campaign list, and clicks grid cell
 * buttons and dialog commands. Each decision is then checked three ways: in the in-memory Store
 * behind the console, in the table rows, and in the progress labels of the campaign bar. The
 * static helpers locate panes, dialogs and buttons, fire renderer clicks and read review states
 * back. Every test must call open(user, password) first, because it resets the Store and creates
 * the UI; the AfterEach hook tears that UI down.
 */
package com.norterix.certification;

import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.console.user.AccessCertifierServlet;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.jaldefen.security.SecurityContext;
import com.norterix.certification.common.bean.AttestationBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.norterix.certification.common.bean.AccountReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewHistoryBean;
import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.component.reviewer.account.AccountReviewTablePane;
import com.norterix.certification.component.reviewer.entitlement.EntitlementReviewTablePane;
import com.norterix.certification.component.reviewer.entitlement.EntitlementPropertyPane;
import com.norterix.certification.component.reviewer.common.EntitlementDetailsPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.RicercaOUPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.component.reviewer.risk.RiskReviewTablePane;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.supervisor.SupervisorTablePane;
import com.norterix.certification.component.supervisor.common.SupervisorDetailTablePane;
import com.norterix.certification.model.supervisor.MdSupervisorPersonEnt;
import com.jaldefen.pm.entity.Paging;
import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.component.reviewer.ou.OUReviewTablePane;
import com.norterix.certification.component.attestation.AttestationMonitor;
import com.norterix.certification.component.reviewer.person.PersonHistoryPane;
import com.norterix.certification.component.reviewer.person.PersonMultiViewTabPane;
import com.norterix.certification.component.reviewer.person.PersonMultiViewTablePane;
import com.norterix.certification.component.reviewer.person.PersonReviewTablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer.RendererMultiClickEvent;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer.RendererMultiClickListener;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.norterix.certification.resource.localization.Messages;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The access certifier as the seed reviewers reach it: signed in at the desk, whose internal token
 * the desk hands to /ac in the HTTP session; the console is the one AccessCertifierServlet builds,
 * its menu dispatches to CtrlAccessCertifier, and every step is a row or a button of its screens.
 */
class AccessCertifierTest {

	/**
	 * Logs in with a fresh SecurityContext in the realm "ideas" and hands the resulting internal
	 * token to the console through a mock HTTP session. MockVaadin.setup then creates the UI
	 * through the servlet, so every later lookup resolves against that UI.
	 */
	void open(String user, String password) throws Exception {
		// The reset must come before login and setup, so the console reads the seed rows and not
		// decisions left by an earlier test.
		Store.reset();
		SecurityContext desk = new SecurityContext(null);
		desk.login(user, password, "ideas");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is stored URL-encoded under "itoken"; "realm" and "realmWork" both name the
		// realm used for the login above.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ideas");
		http.setAttribute("realmWork", "ideas");
		// The UI factory asks the servlet's own newApplicationInstance for an ACConsole, using the
		// current mock request, so the console is built as the servlet builds it.
		MockVaadin.setup(() -> new AccessCertifierServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), ACConsole.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Pairs with MockVaadin.setup in open, so no UI or session outlives its test.
		MockVaadin.tearDown();
	}

	/**
	 * Selects a menu entry by its key through the MenuBarCI that the console keeps under the
	 * context property "menu", as a click in the menu does. The cast fails if that property holds
	 * another type.
	 */
	static void menu(String item) {
		((MenuBarCI) Console.getApp().getContextProperty("menu")).selectItem(item);
	}

	/**
	 * Renders each monitor row as "name type worked/total", so one list equality checks four
	 * fields at once. For example, name "Q2 access review", type 1, worked 0 and total 2 give "Q2
	 * access review 1 0/2". A campaign with no counts prints "null/null".
	 */
	static List<String> campaigns(AttestationMonitor monitor) {
		List<String> rows = new ArrayList<String>();
		for (Object o : monitor.getAllBeans()) {
			AttestationBean c = (AttestationBean) o;
			rows.add(c.getName() + " " + c.getType() + " " + c.getWorkedEntity() + "/" + c.getTotalEntity());
		}
		return rows;
	}

	@Test
	void myCampaigns() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		AttestationMonitor monitor = _get(AttestationMonitor.class);
		// The five campaigns in the monitor's order, each with its type and with none of its two
		// entities worked yet.
		assertEquals(List.of("Q2 access review 1 0/2", "SAP roles review 2 0/2", "Sales OU review 0 0/2", "Account review 4 0/2",
				"Risk remediation review 3 0/2"), campaigns(monitor));

		// open the users' entitlements campaign: its items in the tabular view, its progress in the bar
		open(monitor, "Q2 access review");
		// Selecting the row makes that campaign the console's current one, and its type 1 is read
		// back from it.
		assertEquals(1, ACConsole.getApp().getAttestationBean().getType());
		// All three flags must hold for this campaign: the mandatory notes make the refused
		// revocation in reviewUsersEntitlements happen, and the escalation test needs escalation
		// allowed.
		assertTrue(ACConsole.getApp().NOTES_MANDATORY && ACConsole.getApp().ALLOW_REDIRECT && ACConsole.getApp().ALLOW_ESCALATION);
		List<String> items = new ArrayList<String>();
		for (Object o : _get(PersonMultiViewTablePane.class).getAllBeans()) {
			EmploymentReviewBean item = (EmploymentReviewBean) o;
			items.add(item.getPersonToReview_code() + " " + item.getEntitlement_name());
		}
		assertEquals(List.of("msmith SAP_User", "msmith Mail_User", "admin Administrator"), items);
		List<String> bar = new ArrayList<String>();
		// Bar labels are found anywhere in the UI by a value starting with "[", so any other label
		// of that form would be counted too; bar() uses the same rule.
		for (Label l : _find(Label.class, s -> s.withPredicate(c -> c.getValue() != null && c.getValue().startsWith("["))))
			bar.add(l.getValue());
		assertEquals(List.of("[0/2] users", "[0/2] users"), bar);

		// back to the list: the review item is disabled until a campaign is opened again
		menu("monitor");
		// Choosing the menu entry again shows the monitor, still with all five campaigns.
		assertEquals(5, _get(AttestationMonitor.class).getAllBeans().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	void theStatisticsButtonShowsTheCampaignsProgressInItsRow() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		AttestationMonitor monitor = _get(AttestationMonitor.class);
		// Row 0 is the Q2 campaign, in the order that myCampaigns checks.
		Object q2 = monitor.getAllBeans().get(0);
		// The double cast through Grid<?> is needed to treat the raw table as a Grid<Object> whose
		// columns can be looked up by id.
		Grid.Column<Object, ?> progress = ((Grid<Object>) (Grid<?>) monitor.getTableData()).getColumn("PERCENTCOMPLETE");
		((Button) progress.getValueProvider().apply(q2)).click();
		Object shown = monitor.getAllBeans().get(0);
		// An identity comparison: the click must have put a newly read bean into the row, not
		// changed the old one in place.
		assertTrue(shown != q2, "the row holds the campaign read again");
		// The cell is built again from the new row bean and must now contain exactly one "[0/2]"
		// label.
		assertEquals(1, _find((Component) progress.getValueProvider().apply(shown), Label.class, s -> s.withValue("[0/2]")).size());
	}

	@Test
	void supervisorSeesTheCampaignsHeSupervises() throws Exception {
		open("msmith", "Msmith.123");
		menu("monitor");
		// msmith reviews jdoe's items of Q2 and supervises every campaign, the closed Q1 included
		List<String> rows = campaigns(_get(AttestationMonitor.class));
		// As a reviewer, this user sees the Q2 campaign first, with 0 of 1 worked.
		assertEquals("Q2 access review 1 0/1", rows.get(0));
		// The closed campaign has type 11 and no counts, so both numbers print as null.
		assertTrue(rows.contains("Q1 access review 11 null/null"), rows.toString());
		// The five campaigns of the first user plus the campaigns this user only supervises make
		// seven rows.
		assertEquals(7, rows.size());
	}

	@Test
	void reviewUsersEntitlements() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Q2 access review");
		PersonMultiViewTablePane table = _get(PersonMultiViewTablePane.class);

		// approve msmith's SAP_User: the store holds the decision, her row shows it, msmith is not done yet
		assertEquals(List.of(1), redrawn(table, () -> decide(table, 0, "EVENT_APPROVE")));
		// Items 201, 202 and 203 in that order: the first is approved (1), the other two are still
		// undecided (0).
		assertEquals(List.of(1, 0, 0), states());
		// The bar does not move: its user still has one of two items open, so no user counts as
		// done.
		assertEquals(List.of("[0/2] users", "[0/2] users"), bar());

		// revoke her Mail_User without a note: this campaign's notes are mandatory, so it is refused
		decide(table, 1, "EVENT_REVOKE");
		Window note = dialog();
		click(note, MD2.COMMAND_OK);
		// dialog() asserts that exactly one window is open, so the note dialog must have closed
		// and been replaced by the warning.
		Window warning = dialog();
		assertTrue(_find(warning, Label.class, s -> s.withPredicate(l -> Messages.getString("ERROR_3001").equals(l.getValue()))).size() == 1);
		close(warning);
		// The refused revocation left every state as it was.
		assertEquals(List.of(1, 0, 0), states());

		// with a note it is revoked, and msmith's items are all reviewed
		decide(table, 1, "EVENT_REVOKE");
		note = dialog();
		_setValue(_get(note, TextArea.class), "Mary left the mail team");
		click(note, MD2.COMMAND_OK);
		// With a note, OK closes the dialog with nothing else opened.
		noDialog();
		// State 2 is the revocation of item 202; item 201 keeps its approval.
		assertEquals(List.of(1, 2, 0), states());
		assertEquals("Mary left the mail team", item(202).getAction_note());
		// Both items of the first user are now decided, so the first label counts 1 of 2 users.
		assertEquals(List.of("[1/2] users", "[0/2] users"), bar());

		// approving an approved item takes the decision back
		decide(table, 0, "EVENT_APPROVE");
		// Approving an item that is already approved returns it to 0, while the revoked item stays
		// at 2.
		assertEquals(List.of(0, 2, 0), states());
	}

	@Test
	void detailViewDecidesAllOfAUsersItems() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Q2 access review");
		PersonMultiViewTabPane tabs = _get(PersonMultiViewTabPane.class);
		// Tab index 1 holds the per-person view, whose table has one row per reviewed user.
		tabs.setSelectedTab(tabs.getTab(1));
		PersonReviewTablePane persons = _get(PersonReviewTablePane.class);

		// approving msmith approves both of her items, and her row shows it
		decide(persons, "ACTIONS", 0, "EVENT_APPROVE");
		// Both of the first user's items become 1; the third item, owned by another user, stays 0.
		assertEquals(List.of(1, 1, 0), states());
		List<String> progress = new ArrayList<String>();
		for (Object o : persons.getAllBeans())
			progress.add(((UserReviewBean) o).getCode() + " " + ((UserReviewBean) o).getEntReviewed() + "/" + ((UserReviewBean) o).getEntReviewable());
		// Each row counts the entitlements reviewed against the reviewable ones: 2/2 for the first
		// user, 0/1 for the other.
		assertEquals(List.of("msmith 2/2", "admin 0/1"), progress);
		assertEquals(List.of("[1/2] users", "[0/2] users"), bar());
	}

	@Test
	void reviewOrgUnitEntitlements() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Sales OU review");
		OUReviewTablePane table = _get(OUReviewTablePane.class);
		List<String> units = new ArrayList<String>();
		for (Object o : table.getAllBeans())
			units.add(((OrgUnitReviewBean) o).getCode() + " " + ((OrgUnitReviewBean) o).getEntReviewable());
		// The units come with their reviewable counts: two items in SALES, one in IT.
		assertEquals(List.of("SALES 2", "IT 1"), units);

		// approve all of SALES, revoke IT's Administrator with a note
		decide(table, "ACTIONS", 0, "EVENT_APPROVE");
		decide(table, "ACTIONS", 1, "EVENT_REVOKE");
		Window note = dialog();
		_setValue(_get(note, TextArea.class), "IT administers through its own role");
		click(note, MD2.COMMAND_OK);
		noDialog();
		// JobUnitReviewBean ids 401 to 403: SALES's two items are approved (1), IT's single item
		// is revoked (2).
		assertEquals(List.of(1, 1, 2), states(JobUnitReviewBean.class, 401, 402, 403));
		// Both units are fully decided, so the first label reads 2 of 2 organisation units.
		assertEquals(List.of("[2/2] organisation units", "[0/2] organisation units"), bar());

		// each unit's row shows its own progress, read again after the decision
		List<String> progress = new ArrayList<String>();
		for (Object o : table.getAllBeans())
			progress.add(((OrgUnitReviewBean) o).getCode() + " " + ((OrgUnitReviewBean) o).getEntReviewed() + "/" + ((OrgUnitReviewBean) o).getEntReviewable());
		// getAllBeans here returns the rows read again after the decisions, each now complete.
		assertEquals(List.of("SALES 2/2", "IT 1/1"), progress);
	}

	@Test
	void reviewEntitlementMemberships() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "SAP roles review");
		EntitlementReviewTablePane table = _get(EntitlementReviewTablePane.class);
		List<String> entitlements = new ArrayList<String>();
		for (Object o : table.getAllBeans())
			entitlements.add(((EntitlementReviewBean) o).getEntitlement_name());
		assertEquals(List.of("SAP_User", "Mail_User"), entitlements);

		// approve SAP_User, revoke Mail_User with the note the campaign asks for: each row shows its decision
		assertEquals(List.of(1), redrawn(table, () -> decide(table, "ACTIONS", 0, "EVENT_APPROVE")));
		noDialog();
		decide(table, "ACTIONS", 1, "EVENT_REVOKE");
		Window note = dialog();
		_setValue(_get(note, TextArea.class), "Nobody in sales needs the mail role");
		// The revoked row is only redrawn when OK is pressed, which is why the OK click is the
		// action passed to redrawn.
		assertEquals(List.of(2), redrawn(table, () -> click(note, MD2.COMMAND_OK)));
		noDialog();
		assertEquals(List.of(1, 2), states(EntitlementReviewBean.class, 301, 302));
		// This campaign type shows a single bar label, counting entitlements.
		assertEquals(List.of("[2/2] entitlements"), bar());
	}

	@Test
	void reviewAccounts() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Account review");
		AccountReviewTablePane table = _get(AccountReviewTablePane.class);
		// the accounts of the users below the root organisation unit, in the columns of the campaign's view
		List<String> accounts = new ArrayList<String>();
		for (Object o : table.getAllBeans())
			accounts.add(((AccountReviewBean) o).getPwdmanagement_code());
		assertEquals(List.of("MSMITH01", "admin.mail"), accounts);
		List<String> columns = new ArrayList<String>();
		for (Grid.Column<?, ?> c : ((Grid<?>) table.getTableData()).getColumns())
			columns.add(c.getId());
		// containsAll checks that the campaign's view columns are present but not their order; the
		// message prints the actual ids on failure.
		assertTrue(columns.containsAll(List.of("ACTIONS", "personToReview_code", "PWDMANAGEMENT_CODE", "PWDCFG_NAME")), columns.toString());

		// approve MSMITH01 (its row shows it); revoking admin.mail without a note is refused, with one it is revoked
		assertEquals(List.of(1), redrawn(table, () -> decide(table, "ACTIONS", 0, "EVENT_APPROVE")));
		decide(table, "ACTIONS", 1, "EVENT_REVOKE");
		// OK with an empty note is refused, and the warning dialog is closed at once.
		click(dialog(), MD2.COMMAND_OK);
		close(dialog());
		// AccountReviewBean 501 is approved; 502 is unchanged after the refused revocation.
		assertEquals(List.of(1, 0), states(AccountReviewBean.class, 501, 502));
		decide(table, "ACTIONS", 1, "EVENT_REVOKE");
		Window note = dialog();
		_setValue(_get(note, TextArea.class), "The mail account is not used");
		assertEquals(List.of(2), redrawn(table, () -> click(note, MD2.COMMAND_OK)));
		noDialog();
		assertEquals(List.of(1, 2), states(AccountReviewBean.class, 501, 502));
		// Both accounts are decided, so the first label counts 2 of 2 users.
		assertEquals(List.of("[2/2] users", "[0/2] users"), bar());
	}

	@Test
	void anAccountNotYetDecidedIsApproved() throws Exception {
		open("jdoe", "Jdoe.123");
		// MSMITH01 with no review state yet, which counts as pending
		for (Object o : Store.get().all(AccountReviewBean.class))
			if (Long.valueOf(501).equals(Store.id(o))) {
				((AccountReviewBean) o).setReviewState(null);
				Store.get().replace(o);
			}
		menu("monitor");
		open(_get(AttestationMonitor.class), "Account review");
		decide(_get(AccountReviewTablePane.class), "ACTIONS", 0, "EVENT_APPROVE");
		noDialog();
		// An account with a null state is approved to 1, just as a pending 0 would be, and not
		// sent back to 0.
		assertEquals(List.of(1, 0), states(AccountReviewBean.class, 501, 502));
	}

	@Test
	void reviewRiskItems() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Risk remediation review");
		RiskReviewTablePane table = _get(RiskReviewTablePane.class);
		List<String> users = new ArrayList<String>();
		for (Object o : table.getAllBeans())
			users.add(((UserReviewBean) o).getCode() + " " + ((UserReviewBean) o).getAttribute("organizationalunit_name"));
		assertEquals(List.of("msmith Sales", "admin Headquarters"), users);

		// approve msmith's risk (confirmed), revoke admin's with a note
		decide(table, "ACTIONS", 0, "EVENT_APPROVE");
		click(dialog(), MD2.COMMAND_OK); // the confirmation of the approval
		decide(table, "ACTIONS", 1, "EVENT_REVOKE");
		Window note = dialog();
		_setValue(_get(note, TextArea.class), "Auditing goes to the audit team");
		click(note, MD2.COMMAND_OK);
		click(dialog(), MD2.COMMAND_OK); // the confirmation of the revocation
		noDialog();
		// PersonRemediationReviewBean 601 approved (1), 602 revoked (2); each decision needed its
		// confirmation to be accepted.
		assertEquals(List.of(1, 2), states(PersonRemediationReviewBean.class, 601, 602));
		assertEquals(List.of("[2/2] users", "[0/2] users"), bar());
		// each user's row shows the progress read again after the decision
		List<String> progress = new ArrayList<String>();
		for (Object o : table.getAllBeans())
			progress.add(((UserReviewBean) o).getCode() + " " + ((UserReviewBean) o).getEntReviewed() + "/" + ((UserReviewBean) o).getEntReviewable());
		// Each user had one risk item, and each now shows 1 of 1 reviewed.
		assertEquals(List.of("msmith 1/1", "admin 1/1"), progress);
	}

	@Test
	void supervisorSeesTheReviewersProgress() throws Exception {
		open("msmith", "Msmith.123");
		menu("monitor");
		AttestationMonitor monitor = _get(AttestationMonitor.class);
		// Selects the rows whose type is 11, the type of the closed campaign listed in
		// supervisorSeesTheCampaignsHeSupervises; the selection is what brings up the supervisor's
		// reviewer list.
		for (Object row : monitor.getAllBeans())
			if (((AttestationBean) row).getType() == 11)
				((Grid<Object>) (Grid<?>) monitor.getTableData()).select(row);
		assertTrue(ACConsole.getApp().isSupervisor());
		List<String> reviewers = new ArrayList<String>();
		// The unit column's value provider returns label markup as a string, which is trimmed and
		// compared whole with the expected div below.
		Grid.Column<Object, ?> unit = ((Grid<Object>) (Grid<?>) _get(SupervisorTablePane.class).getTableData()).getColumn("ORGANIZATIONALUNIT_NAME");
		for (Object o : _get(SupervisorTablePane.class).getAllBeans()) {
			UserReviewBean r = (UserReviewBean) o;
			// Each reviewer is shown as code, unit markup, and the users fully worked out of the
			// reviewer's total.
			reviewers.add(r.getCode() + " " + ((String) unit.getValueProvider().apply(o)).trim() + " " + r.getUserReviewerWithAllEntWorked() + "/" + r.getUserReviewerTot());
		}
		String sales = "<div class=\"v-label \" title=\"Organisation unit code: SALES\">Sales</div>";
		assertEquals(List.of("jdoe " + sales + " 0/2", "msmith " + sales + " 0/1"), reviewers);
		// No reviewer has finished, so both labels count 0 of 2 reviewers.
		assertEquals(List.of("[0/2] reviewers", "[0/2] reviewers"), bar());

		// jdoe's items, as the supervisor inspects them
		decide(_get(SupervisorTablePane.class), "ACTIONS", 0, "EVENT_INSPECT");
		List<String> items = new ArrayList<String>();
		for (Object o : _get(PersonMultiViewTablePane.class).getAllBeans())
			items.add(((EmploymentReviewBean) o).getPersonToReview_code() + " " + ((EmploymentReviewBean) o).getEntitlement_name());
		assertEquals(List.of("msmith SAP_User", "msmith Mail_User", "admin Administrator"), items);
	}

	/** A supervisor's rights tree of a reviewer's work (view mode): a user's inspect button opens the user's review as that reviewer has it. */
	@Test
	@SuppressWarnings("unchecked")
	void theRightsTreeInViewModeInspectsAUserForTheReviewer() throws Exception {
		open("msmith", "Msmith.123");
		menu("monitor");
		AttestationMonitor monitor = _get(AttestationMonitor.class);
		for (Object row : monitor.getAllBeans())
			if (((AttestationBean) row).getType() == 11)
				((Grid<Object>) (Grid<?>) monitor.getTableData()).select(row);
		SupervisorTablePane reviewers = _get(SupervisorTablePane.class);
		// The pane's private field "controllore" is read through reflection, because the tree's
		// constructor needs that controller.
		java.lang.reflect.Field ctrl = SupervisorTablePane.class.getDeclaredField("controllore");
		ctrl.setAccessible(true);
		// The tree is built for the user in reviewer row 1, with no row selection and a null final
		// argument.
		com.norterix.certification.component.reviewer.person.tree.RightsUserViewTreePane tree = new com.norterix.certification.component.reviewer.person.tree.RightsUserViewTreePane(
				(com.ibm.igi.toolkit.web.gestione.Ctrl) ctrl.get(reviewers), new com.norterix.certification.model.rights.MdRightsReviewInspect(),
				(UserReviewBean) reviewers.getAllBeans().get(1), true, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, null);
		// The reviewer is set to row 0, so the inspection should show that reviewer's view of the
		// user.
		tree.initReviewer((UserReviewBean) reviewers.getAllBeans().get(0));
		Button inspect = new Button();
		// The button carries the user row under the key "UserBean"; the action processor receives
		// it as the source of the event.
		inspect.set("UserBean", reviewers.getAllBeans().get(1));
		// The tree's private mainActionProcessor is fetched through reflection and sent an
		// EVENT_INSPECT with that button as its source, as a click would send it.
		java.lang.reflect.Field listener = com.norterix.certification.component.reviewer.person.tree.common.RightsReviewTreeTablePane.class.getDeclaredField("mainActionProcessor");
		listener.setAccessible(true);
		((com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener) listener.get(tree)).actionPerformed(new com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent(inspect, "EVENT_INSPECT"));
		// Exactly one PersonInspectPane must now be somewhere in the UI.
		assertEquals(1, _find(com.norterix.certification.component.reviewer.person.PersonInspectPane.class).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	void aReviewersProgressOfSevenOfTenReadsSeventyPercent() throws Exception {
		open("msmith", "Msmith.123");
		menu("monitor");
		AttestationMonitor monitor = _get(AttestationMonitor.class);
		for (Object row : monitor.getAllBeans())
			if (((AttestationBean) row).getType() == 11)
				((Grid<Object>) (Grid<?>) monitor.getTableData()).select(row);
		// A bean built here, not read from the Store: 7 users worked and 7 signed off out of 10.
		UserReviewBean reviewer = new UserReviewBean();
		reviewer.setUserReviewerWithAllEntWorked(7);
		reviewer.setUserReviewerWithAllEntSignedOff(7);
		reviewer.setUserReviewerTot(10);
		SupervisorTablePane table = _get(SupervisorTablePane.class);
		// The 7 of 10 becomes the label "70%", both in the progress cell and in the sign-off cell.
		assertEquals(1, _find(table.generateStatsPercentage(reviewer), Label.class, s -> s.withValue("70%")).size());
		assertEquals(1, _find(table.generateStatsSignOff(reviewer), Label.class, s -> s.withValue("70%")).size());
	}

	@Test
	void escalateAnItemToTheSupervisor() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Q2 access review");
		PersonMultiViewTablePane table = _get(PersonMultiViewTablePane.class);

		// msmith's Mail_User, from the row's overflow menu
		decide(table, 1, "EVENT_OVERFLOW");
		click(dialog(), "EVENT_ESCALATION");
		Window escalation = dialog();

		// without a supervisor chosen the escalation is refused and the dialog stays
		click(escalation, MD2.COMMAND_OK);
		// The warning opens on top of the escalation dialog, so it is taken as the last window;
		// dialog() would fail with two windows open.
		Window warning = lastWindow();
		assertEquals(1, _find(warning, Label.class, s -> s.withPredicate(l -> Messages.getString("message.redirect.nouserselected").equals(l.getValue()))).size());
		close(warning);
		// After the warning is closed, the escalation dialog is the only window left.
		assertEquals(List.of(escalation), new ArrayList<Window>(UI.getCurrent().getWindows()));
		click(escalation, "SELECT_SUPERVISOR");
		// The supervisor chooser opens as another window; its first row is selected and confirmed
		// with that window's OK.
		SupervisorDetailTablePane supervisors = _get(lastWindow(), SupervisorDetailTablePane.class);
		Object msmith = supervisors.getAllBeans().get(0);
		assertEquals("msmith", ((com.jaldefen.profilemanager.common.bean.UserBean) msmith).getCode());
		((Grid<Object>) (Grid<?>) supervisors.getTableData()).select(msmith);
		click(lastWindow(), MD2.COMMAND_OK);
		_setValue(_get(escalation, TextArea.class), "I cannot judge whether Mary needs the mailbox");
		click(escalation, MD2.COMMAND_OK);
		// The confirmed escalation closes every dialog.
		noDialog();

		// the item is the supervisor's now: it leaves jdoe's list, and says it was jdoe's
		List<String> items = new ArrayList<String>();
		for (Object o : _get(PersonMultiViewTablePane.class).getAllBeans())
			items.add(((EmploymentReviewBean) o).getPersonToReview_code() + " " + ((EmploymentReviewBean) o).getEntitlement_name());
		// Item 202 is gone from this reviewer's list, and the other two items keep their order.
		assertEquals(List.of("msmith SAP_User", "admin Administrator"), items);
		assertEquals("jdoe", item(202).getPreviousReviewer_code());
		// The item records its former reviewer's code and is marked redirected with 1.
		assertEquals(1, item(202).getRedirected());
	}

	@Test
	@SuppressWarnings("unchecked")
	void returnAllSendsEachItemBackToTheReviewerWhoPassedItOn() throws Exception {
		open("jdoe", "Jdoe.123");
		// msmith passed her item 201 on to jdoe, admin his item 203
		passedOnBy(201, 3L, "msmith");
		passedOnBy(203, 1L, "admin");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Q2 access review");
		PersonMultiViewTablePane table = _get(PersonMultiViewTablePane.class);
		// Only the redirected rows are selected, so item 202 remains with this reviewer.
		for (Object row : table.getAllBeans())
			if (((EmploymentReviewBean) row).getRedirected() == 1)
				((Grid<Object>) (Grid<?>) table.getTableData()).select(row);
		// The Actions-menu entry whose caption comes from the key
		// campaign.reviewers.button.redirect.all, followed by its confirmation.
		action(table, "campaign.reviewers.button.redirect.all");
		click(dialog(), MD2.COMMAND_OK);
		noDialog();

		// each item is back with the reviewer who passed it on; jdoe keeps his own
		List<String> reviewers = new ArrayList<String>();
		// Lists every reviewer with their reviewable count, with a null filter and a page of 10
		// rows.
		for (Object o : new MdSupervisorPersonEnt().find(null, new Paging(10)))
			reviewers.add(((UserReviewBean) o).getCode() + " " + ((UserReviewBean) o).getEntReviewable());
		// Each returned item is added to its previous reviewer's count, and this reviewer keeps
		// one item.
		assertEquals(List.of("msmith 3", "jdoe 1", "admin 1"), reviewers);
	}

	/** Marks jdoe's item of Q2 as passed on to him by the reviewer. */
	static void passedOnBy(long id, Long reviewerId, String reviewerCode) {
		EmploymentReviewBean item = item(id);
		item.setRedirected(1);
		item.setPreviousReviewer_id(reviewerId);
		item.setPreviousReviewer_code(reviewerCode);
		// replace writes the changed bean back to the Store, so the console reads it as
		// redirected.
		Store.get().replace(item);
	}

	@Test
	void reviewHistory() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Q2 access review");
		PersonMultiViewTablePane table = _get(PersonMultiViewTablePane.class);
		// Approving first puts the current campaign's decision into the history as well.
		decide(table, 0, "EVENT_APPROVE");

		// msmith's details: her history holds today's decision and the closed Q1's, the latest first
		decide(table, "personToReview_code", 0, "EVENT_USER_INFO");
		Window details = dialog();
		PersonHistoryPane history = _get(details, PersonHistoryPane.class);
		List<String> rows = new ArrayList<String>();
		for (Object o : history.getAllBeans()) {
			EmploymentReviewHistoryBean h = (EmploymentReviewHistoryBean) o;
			rows.add(h.getEntitlement_nameI18n() + " " + h.getReviewState() + " " + h.getAttestation_name() + " " + h.getCertFirstOwner_code());
		}
		// The current decision comes before the one from the closed campaign; both show state 1
		// and the same first owner.
		assertEquals(List.of("SAP_User 1 Q2 access review jdoe", "Mail_User 1 Q1 access review jdoe"), rows);

		// a past decision shows its note
		((Grid<Object>) (Grid<?>) history.getTableData()).select(history.getAllBeans().get(1));
		assertEquals(1, _find(details, Label.class, s -> s.withPredicate(l -> "Needs a mailbox".equals(l.getValue()))).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	void theColumnsAReviewerChoseAreReadBackWhenTheCampaignOpensAgain() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Q2 access review");
		// each Apply of the column chooser takes the place of the choice saved before
		for (int untick : new int[] { 1, 0 }) {
			PersonMultiViewTablePane table = _get(PersonMultiViewTablePane.class);
			// These are the menu's own column beans, so setting them here changes what Apply
			// saves.
			List<MenuColumnBean> chosen = table.getMenuBar().getMenuColumnsList();
			for (int i = 0; i < chosen.size(); i++)
				chosen.get(i).setSelected(i != untick);
			click(table.getMenuBar(), "COL_APPLY_BTN");
			// read back: the ticked columns in their order, then the unticked one
			List<String> saved = new ArrayList<String>();
			// The expected order is the ticked columns in list order, then the unticked ones. For
			// example, columns A, B, C with B unticked give "A true", "C true", "B false".
			for (boolean ticked : new boolean[] { true, false })
				for (MenuColumnBean c : chosen)
					if (c.isSelected() == ticked)
						saved.add(c.getName() + " " + ticked);
			// The campaign is reopened so the table's master list is read back from the saved
			// choice.
			menu("monitor");
			open(_get(AttestationMonitor.class), "Q2 access review");
			List<String> shown = new ArrayList<String>();
			for (MenuColumnBean c : (List<MenuColumnBean>) _get(PersonMultiViewTablePane.class).getMasterList())
				shown.add(c.getName() + " " + c.isSelected());
			assertEquals(saved, shown);
		}
	}

	@Test
	void anEntitlementsDetailsNameItsKind() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Q2 access review");
		// SAP_User is a business role
		decide(_get(PersonMultiViewTablePane.class), "ENTITLEMENT_NAME", 0, "EVENT_ENTITLEMENT_INFO");
		assertEquals(1, _find(dialog(), Label.class, s -> s.withValue("Business role")).size());
	}

	/** The details of the entitlement of the row of the SAP roles review, opened from its name. */
	static Window entitlementDetails(int row) {
		// Opens the SAP roles review and fires EVENT_INFO on the name cell of the given row;
		// dialog() checks that exactly one window opened.
		menu("monitor");
		open(_get(AttestationMonitor.class), "SAP roles review");
		decide(_get(EntitlementReviewTablePane.class), "ENTITLEMENT_NAME", row, "EVENT_INFO");
		return dialog();
	}

	@Test
	void theEntitlementReviewOpensAnEntitlementsDetails() throws Exception {
		open("jdoe", "Jdoe.123");
		// Row 1's entitlement shows "Mail_User" twice, once as its code and once as its name.
		assertEquals(2, _find(entitlementDetails(1), Label.class, s -> s.withValue("Mail_User")).size(), "its code and its name");
	}

	@Test
	void anEntitlementsDetailsListTheUsersAndUnitsHoldingIt() throws Exception {
		open("jdoe", "Jdoe.123");
		Window details = entitlementDetails(0);
		// SAP_User is held by kchan alone, by no unit, and holds no property
		List<String> users = new ArrayList<String>();
		// The users holding the entitlement are read from the UtentePane inside the dialog.
		for (Object u : _get(details, UtentePane.class).getAllBeans())
			users.add(((UserBean) u).getCode());
		assertEquals(List.of("kchan"), users);
		// No organisational unit holds this entitlement, and no EntitlementPropertyPane is shown.
		assertEquals(List.of(), _get(details, RicercaOUPane.class).getAllBeans());
		assertEquals(List.of(), _find(details, EntitlementPropertyPane.class));
	}

	@Test
	void anEntitlementsUnitsHaveTheirHeaders() throws Exception {
		open("jdoe", "Jdoe.123");
		List<String> headers = new ArrayList<String>();
		// The headers of the unit list, read even though the list has no rows.
		for (Grid.Column<?, ?> c : ((Grid<?>) _get(entitlementDetails(0), RicercaOUPane.class).getTableData()).getColumns())
			headers.add(c.getCaption());
		assertEquals(List.of("Name", "Code"), headers);
	}

	@Test
	void anEntitlementsDetailsShowItsApplicationCodeAndDescription() throws Exception {
		open("jdoe", "Jdoe.123");
		EntitlementDetailsPane details = _get(entitlementDetails(0), EntitlementDetailsPane.class);
		assertEquals(1, _find(details, Label.class, s -> s.withValue("SAP ERP")).size());
		// The code and the name both read "SAP_User"; the description is the TextArea's value.
		assertEquals(2, _find(details, Label.class, s -> s.withValue("SAP_User")).size(), "its code and its name");
		assertEquals("Signs in to SAP ERP", _get(details, TextArea.class).getValue());
	}

	@Test
	void anEntitlementsDetailsNameTheApplicationOfItsReviewRow() throws Exception {
		open("jdoe", "Jdoe.123");
		menu("monitor");
		open(_get(AttestationMonitor.class), "Q2 access review");
		PersonMultiViewTablePane table = _get(PersonMultiViewTablePane.class);
		int row = 0;
		// Looks for the row by entitlement code rather than position; if no row matches, get runs
		// past the end and throws.
		while (!"Administrator".equals(((EmploymentReviewBean) table.getAllBeans().get(row)).getEntitlement_code()))
			row++;
		decide(table, "ENTITLEMENT_NAME", row, "EVENT_ENTITLEMENT_INFO");
		// The details name the application of that row's entitlement.
		assertEquals(1, _find(_get(dialog(), EntitlementDetailsPane.class), Label.class, s -> s.withValue("Active Directory")).size());
	}

	/** Chooses the item of the list's Actions menu that has the caption of the key. */
	static void action(Component list, String key) {
		// The key is turned into the displayed caption, and the menu item is matched on its text.
		String caption = Messages.getString(key);
		// Uses the first top-level item of the MenuBar styled "Actions-Menu" and searches its
		// children; get() throws NoSuchElementException if no child has that caption.
		MenuBar.MenuItem item = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0).getChildren().stream()
				.filter(i -> caption.equals(i.getText())).findFirst().get();
		// The item's command is run directly, as a selection in the menu would run it.
		item.getCommand().menuSelected(item);
	}

	/** The dialog opened last. */
	static Window lastWindow() {
		// Takes the last window in the order getWindows returns them, and throws if no window is
		// open.
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		return open.get(open.size() - 1);
	}

	/** The review states of the items held in the store. */
	static List<Integer> states(Class<? extends ReviewBean> kind, long... ids) {
		// The result follows the order of ids. For each id, every bean of the kind is scanned, so
		// an id with no bean adds nothing. For example, ids 401, 402 and 403 of JobUnitReviewBean
		// give [1, 1, 2] after the unit test.
		List<Integer> states = new ArrayList<Integer>();
		for (long id : ids)
			for (Object o : Store.get().all(kind))
				if (Long.valueOf(id).equals(Store.id(o)))
					states.add(((ReviewBean) o).getReviewState());
		return states;
	}

	/** The review states of jdoe's Q2 items held in the store. */
	static List<Integer> states() {
		// Always three entries, for items 201 to 203 in that order; item() fails the test if any
		// of them is missing.
		List<Integer> states = new ArrayList<Integer>();
		for (long id : new long[] { 201, 202, 203 })
			states.add(item(id).getReviewState());
		return states;
	}

	static EmploymentReviewBean item(long id) {
		// Matches on the bean's own getId, unlike states(kind, ids), which goes through Store.id.
		for (Object o : Store.get().all(EmploymentReviewBean.class))
			if (((EmploymentReviewBean) o).getId() == id)
				return (EmploymentReviewBean) o;
		throw new AssertionError("no item " + id);
	}

	/** The progress labels of the campaign bar. */
	static List<String> bar() {
		List<String> bar = new ArrayList<String>();
		// The same '[' rule as in myCampaigns; the labels come in the order _find returns them.
		for (Label l : _find(Label.class, s -> s.withPredicate(c -> c.getValue() != null && c.getValue().startsWith("["))))
			bar.add(l.getValue());
		return bar;
	}

	/** The review states of the rows that the decision put in the table afresh: the items read again after it. */
	static List<Integer> redrawn(DefaultPMPaneTable<?> table, Runnable decision) {
		// A copy of the row objects before the decision. A row counts as redrawn only if no
		// earlier object is the same instance, so a row changed in place is not reported.
		List<Object> before = new ArrayList<Object>(table.getAllBeans());
		decision.run();
		List<Integer> states = new ArrayList<Integer>();
		for (Object row : table.getAllBeans())
			if (before.stream().noneMatch(b -> b == row))
				states.add(((ReviewBean) row).getReviewState());
		return states;
	}

	/** Clicks the decision button of the row, as the grid's button renderer does. */
	@SuppressWarnings("unchecked")
	static void decide(PersonMultiViewTablePane table, int row, String button) {
		// Decision buttons of the multi-view table sit in the BUTTONS3 column.
		decide(table, "BUTTONS3", row, button);
	}

	/** Clicks the button of the row's cell in the column, as the grid's button renderer does. */
	@SuppressWarnings("unchecked")
	static void decide(DefaultPMPaneTable<?> table, String columnId, int row, String button) {
		// The column must be drawn by a MultiClickableRenderer, or the cast fails.
		Grid<Object> grid = (Grid<Object>) (Grid<?>) table.getTableData();
		Grid.Column<Object, ?> column = grid.getColumn(columnId);
		MultiClickableRenderer<?, ?> renderer = (MultiClickableRenderer<?, ?>) column.getRenderer();
		// The event carries the column's position among the grid's columns and the button's name
		// as its command.
		int index = grid.getColumns().indexOf(column);
		// Every listener registered for RendererMultiClickEvent is called in turn, as the renderer
		// would call them.
		for (Object l : renderer.getListeners(RendererMultiClickEvent.class))
			((RendererMultiClickListener) l).click(new Click(grid, row, index, button));
	}

	/**
	 * The event that the renderer's listeners receive, made with empty mouse details.
	 */
	static class Click extends RendererMultiClickEvent {
		private static final long serialVersionUID = 1L;

		Click(Grid<?> grid, int row, int column, String button) {
			super(grid, row, column, button, new MouseEventDetails());
		}
	}

	static Window dialog() {
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		// Fails unless exactly one window is open, so each call also checks that earlier dialogs
		// have closed.
		assertEquals(1, open.size(), "one dialog is open");
		return open.get(0);
	}

	static void noDialog() {
		// Passes only when the UI has no windows at all.
		assertEquals(List.of(), new ArrayList<Window>(UI.getCurrent().getWindows()), "no dialog is open");
	}

	static void click(Component pane, String command) {
		// _get requires exactly one Button in the pane whose action command equals the given
		// command; zero or several fail the test.
		_click(_get(pane, Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	static void close(Window w) {
		// The window must contain exactly one Button, and clicking it has to remove the window
		// from the UI.
		_get(w, Button.class).click();
		assertTrue(!UI.getCurrent().getWindows().contains(w), "the dialog is closed");
	}

	/** Opens the campaign of the list, as a click on its row does. */
	static void open(AttestationMonitor monitor, String name) {
		// Selects the first row whose name matches, which opens that campaign, and fails the test
		// if no row matches.
		for (Object row : monitor.getAllBeans())
			if (name.equals(((AttestationBean) row).getName())) {
				((Grid<Object>) (Grid<?>) monitor.getTableData()).select(row);
				return;
			}
		throw new AssertionError("no campaign " + name);
	}
}
