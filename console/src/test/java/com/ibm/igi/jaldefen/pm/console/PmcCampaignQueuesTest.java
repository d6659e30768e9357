/*
 * Drives the console's certification screens and its event queues through Karibu's mocked Vaadin
 * UI. The certification screens cover templates, campaigns, reviewers and scheduling; the queues
 * cover inbound user, org unit, outbound, target, role structure and internal events. Every test
 * starts from a freshly reset Store and a new console UI whose session carries an admin token.
 * Each step goes through the shared helpers of PmcConsoleTest (menu, action, click, message,
 * noDialog, values), plus valueOf, choose and save from here, which look rows up by an attribute
 * and save through the enclosing view/edit pane. Fields, tabs and list entries are reached by
 * position (_find(...).get(n), setSelectedIndex, setActiveTabIndex), so a reordered form or tab
 * set changes what a test touches. Stored state is checked after leaving a menu and coming back,
 * not only from the fields just edited.
 */
package com.ibm.igi.jaldefen.pm.console;

import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.action;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.click;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.menu;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.message;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.noDialog;
import static com.ibm.igi.jaldefen.pm.console.PmcConsoleTest.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.jaldefen.emanager.web.component.EventoInPaneEmgr;
import com.ibm.igi.jaldefen.emanager.web.component.EventoInternalPane;
import com.ibm.igi.jaldefen.emanager.web.component.EventoOutPaneEmgr;
import com.ibm.igi.jaldefen.emanager.web.component.EventoRoleStructurePane;
import com.ibm.igi.jaldefen.emanager.web.component.EventoTargetPaneEmgr;
import com.ibm.igi.jaldefen.emanager.web.component.dettaglio.DettaglioEventoInUserERCPane;
import com.ibm.igi.jaldefen.emanager.web.component.dettaglio.DettaglioUserERCPane;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoInEmgr;
import com.ibm.igi.jaldefen.emanager.web.model.ModUserERC;
import com.ibm.igi.jaldefen.emanager.web.component.ou.EventoInOUPaneEmgr;
import com.ibm.igi.crossideas.certification.component.attestation.CampaignDetailsPane;
import com.ibm.igi.crossideas.certification.component.attestation.SchedulingPane;
import com.ibm.igi.norterix.certification.component.attestation.AttestationRowTabPane;
import com.ibm.igi.norterix.certification.component.attestation.AttestationSearchPane;
import com.ibm.igi.norterix.certification.component.attestation.ExclusionPane;
import com.ibm.igi.norterix.certification.component.attestation.ReviewersPane;
import com.ibm.igi.norterix.certification.component.template.DettagliTemplatePane;
import com.ibm.igi.norterix.certification.component.template.TemplatePane;
import com.ibm.igi.norterix.certification.component.template.TemplateTab;
import com.ibm.igi.norterix.certification.component.template.list.TemplateWhiteList;
import com.ibm.igi.norterix.console.admin.AGCoreServlet;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.jaldefen.profilemanager.common.bean.UserErcBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.jaldefen.security.SecurityContext;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.ui.Grid;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The certification campaigns and templates and the event queues of the access governance core
 * console (/pmc), reached as PmcConsoleTest reaches the console.
 */
class PmcCampaignQueuesTest {

	/**
	 * Runs before every test. The Store is reset before the login and before the UI is built, so
	 * both read the reset data rather than whatever an earlier test changed.
	 */
	@BeforeEach
	void openConsole() throws Exception {
		Store.reset();
		// A separate SecurityContext signs in on the desk side only to obtain an internal token;
		// the console's session receives that token, never the password.
		SecurityContext desk = new SecurityContext(null);
		desk.login("admin", "Admin.123", "ADMIN");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		// The token is URL-encoded as UTF-8 before it goes into the session. These attributes are
		// set before MockVaadin.setup so they are already present when the UI is created.
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "ADMIN");
		http.setAttribute("realmWork", "ADMIN");
		// VaadinRequest.getCurrent() is evaluated inside the lambda, so it returns the mock
		// request MockVaadin has in place when it calls the factory, not a request from outside
		// it.
		MockVaadin.setup(() -> new AGCoreServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		// Without the teardown, UI.getCurrent() and the mock session would carry over into the
		// next test's setup.
		MockVaadin.tearDown();
	}

	/** The value of the attribute on the listed row whose id attribute has the value. */
	static Object valueOf(DefaultPMPaneTable<?> list, String idAttribute, Object id, String attribute) {
		// Builds two parallel lists from getAllBeans, one of ids and one of the wanted attribute,
		// and reads the second at the index of the id. Example: ids [19501, 19502] with states [0,
		// 1] gives 1 for id 19502. This relies on both calls returning rows in the same order. An
		// absent id gives indexOf -1, so get throws and the test fails. The id must have the
		// stored boxed type (19501L, not 19501), because matching uses equals.
		List<Object> ids = values(list.getAllBeans(), idAttribute);
		return values(list.getAllBeans(), attribute).get(ids.indexOf(id));
	}

	/** Chooses the listed row whose id attribute has the value. */
	static void choose(DefaultPMPaneTable<?> list, String idAttribute, Object id) {
		// Rows are read once, so the lookup index and the row selected come from the same list. A
		// missing id gives index -1 and get throws. The cast through Grid<?> lets select take the
		// row typed as Object, and selecting through the Grid fires its selection events.
		List<?> rows = list.getAllBeans();
		((Grid<Object>) (Grid<?>) list.getTableData()).select(rows.get(values(rows, idAttribute).indexOf(id)));
	}

	/** Saves the edited details with the Save button of the view/edit pane that holds them. */
	static void save(Component details) {
		// Walks up from the given component, which itself counts if it is a DefaultViewEditPane,
		// until one is found. If there is no such ancestor, getParent eventually yields null,
		// instanceof stays false, and the next getParent throws NullPointerException.
		Component pane = details;
		while (!(pane instanceof DefaultViewEditPane))
			pane = pane.getParent();
		// "salva" is the action command of the pane's Save button; click looks it up by command,
		// not by caption.
		click(pane, "salva");
	}

	@Test
	void aTemplatesRolesToChooseFromAreTheGovernanceCoresEntitlementsEachOfAType() {
		menu("Template");
		// Tab index 4 of the template tabs holds the entitlement picker; the index is positional,
		// so a tab added before it would shift it.
		_get(com.ibm.igi.norterix.certification.component.template.TemplateTab.class).setActiveTabIndex(4);
		List<?> offered = _get(com.ibm.igi.jaldefen.pm.console.component.entitlement.search.EntitlementFlatSearchPane.class).getAllBeans();
		assertTrue(values(offered, "name").containsAll(List.of("Sales_Manager", "Sales_Director", "REVIEWER_PERSON_ENTITLEMENT")));
		assertFalse(values(offered, "name").contains("Create purchase order"), "no SAP risk entitlement");
		// values keeps one entry per row, nulls included, so this single check covers the type of
		// every offered row.
		assertFalse(values(offered, "type").contains(null));
		noDialog();
	}

	@Test
	void aTemplateAndACampaignOfItWithItsReviewerAndSchedulingAreDefinedAndStored() {
		menu("Template");
		action(_get(TemplatePane.class), "Add");
		DettagliTemplatePane template = _get(DettagliTemplatePane.class, s -> s.withId("edit_pane"));
		// Saving with the name still empty must be refused; message() returns the dialog's text
		// and closes the dialog, so the form can be filled in next.
		save(template);
		assertEquals("Enter the name of the template.", message());
		// The first TextField of the template details is its name.
		_setValue(_find(template, TextField.class).get(0), "Quarterly sales review");
		save(template);
		noDialog();
		assertTrue(values(_get(TemplatePane.class).getAllBeans(), "name").contains("Quarterly sales review"));

		menu("Campaign");
		action(_get(AttestationSearchPane.class), "Add");
		CampaignDetailsPane campaign = _get(CampaignDetailsPane.class, s -> s.withId("edit_pane"));
		save(campaign);
		assertEquals("Enter the name of the campaign.", message());
		_setValue(_find(campaign, TextField.class).get(0), "Sales access review Q1");
		// the templates of the campaign's type (users' entitlements) are offered
		SelectField<Object> templates = _find(campaign, SelectField.class).get(1);
		// The index is found by template name among the items currently offered, so the choice
		// depends on the new template being listed for this campaign type.
		templates.setSelectedIndex(values(new ArrayList<Object>(templates.getItems()), "name").indexOf("Quarterly sales review"));
		save(campaign);
		noDialog();
		List<?> campaigns = _get(AttestationSearchPane.class).getAllBeans();
		assertTrue(values(campaigns, "name").contains("Sales access review Q1"));

		// its default reviewer: refused without one, then one of the users who hold the reviewer permission
		_get(AttestationRowTabPane.class).setActiveTabIndex(2);
		ReviewersPane reviewers = _get(ReviewersPane.class, s -> s.withId("edit_pane"));
		save(reviewers);
		assertEquals("The campaign has no default reviewer.", message());
		// The DEFAULT_REVIEWER button opens a search window. The next line takes the UI's first
		// window as that search, which holds because message() closed the refusal dialog before.
		click(reviewers, "DEFAULT_REVIEWER");
		Window search = UI.getCurrent().getWindows().iterator().next();
		ExclusionPane holders = _get(search, ExclusionPane.class);
		// Only holders of the reviewer permission are listed, and in this order, so the comparison
		// with List.of is exact.
		assertEquals(List.of("msmith", "pbrown"), values(holders.getAllBeans(), "code"));
		choose(holders, "code", "pbrown");
		// OK in the search window sets the chosen holder as the default reviewer; the save that
		// follows is what stores it.
		click(search, MD2.COMMAND_OK);
		save(reviewers);
		noDialog();

		// its scheduling: three months from its start
		_get(AttestationRowTabPane.class).setActiveTabIndex(4);
		SchedulingPane scheduling = _get(SchedulingPane.class, s -> s.withId("edit_pane"));
		// The scheduling duration is chosen by its displayed text; the next test chooses it by
		// index among the listed items instead.
		_find(scheduling, SelectField.class).get(0).setSelectedItem("3 months");
		save(scheduling);
		noDialog();

		// stored: read again when the campaign is chosen again
		menu("Template");
		menu("Campaign");
		AttestationSearchPane list = _get(AttestationSearchPane.class);
		choose(list, "name", "Sales access review Q1");
		list.navigator_Select();
		_get(AttestationRowTabPane.class).setActiveTabIndex(2);
		// The reviewer field shows the stored reviewer as "Name [code]".
		assertEquals("Paul Brown [pbrown]", _find(_get(ReviewersPane.class, s -> s.withId("edit_pane")), TextField.class).get(0).getValue());
		_get(AttestationRowTabPane.class).setActiveTabIndex(4);
		assertEquals("3 months", _find(_get(SchedulingPane.class, s -> s.withId("edit_pane")), SelectField.class).get(0).getSelectedItem());
	}

	@Test
	void aCampaignSchedulingOfTwoMonthsIsChosenAndStored() {
		menu("Template");
		action(_get(TemplatePane.class), "Add");
		DettagliTemplatePane template = _get(DettagliTemplatePane.class, s -> s.withId("edit_pane"));
		_setValue(_find(template, TextField.class).get(0), "Bimonthly review");
		save(template);
		menu("Campaign");
		action(_get(AttestationSearchPane.class), "Add");
		CampaignDetailsPane campaign = _get(CampaignDetailsPane.class, s -> s.withId("edit_pane"));
		_setValue(_find(campaign, TextField.class).get(0), "Bimonthly access review");
		SelectField<Object> templates = _find(campaign, SelectField.class).get(1);
		templates.setSelectedIndex(values(new ArrayList<Object>(templates.getItems()), "name").indexOf("Bimonthly review"));
		save(campaign);
		_get(AttestationRowTabPane.class).setActiveTabIndex(4);
		SchedulingPane scheduling = _get(SchedulingPane.class, s -> s.withId("edit_pane"));
		// chosen as a user chooses: among the durations listed
		SelectField<Object> duration = _find(scheduling, SelectField.class).get(0);
		// The offered durations are copied into a list so their index can be found; the assertion
		// message prints the whole list if "2 months" is not among them.
		List<Object> durations = new ArrayList<Object>(duration.getItems());
		assertTrue(durations.contains("2 months"), durations.toString());
		duration.setSelectedIndex(durations.indexOf("2 months"));
		save(scheduling);
		noDialog();
		menu("Template");
		menu("Campaign");
		choose(_get(AttestationSearchPane.class), "name", "Bimonthly access review");
		_get(AttestationSearchPane.class).navigator_Select();
		_get(AttestationRowTabPane.class).setActiveTabIndex(4);
		assertEquals("2 months", _find(_get(SchedulingPane.class, s -> s.withId("edit_pane")), SelectField.class).get(0).getSelectedItem());
	}

	/** Adds a template of the type at that index of the type list and chooses it in the template list. */
	static void chooseNewTemplate(String name, int type) {
		menu("Template");
		action(_get(TemplatePane.class), "Add");
		DettagliTemplatePane template = _get(DettagliTemplatePane.class, s -> s.withId("edit_pane"));
		_setValue(_find(template, TextField.class).get(0), name);
		// The first SelectField of the template details is the type, chosen by index; the tests
		// pass 0, 2 and 3.
		_find(template, SelectField.class).get(0).setSelectedIndex(type);
		save(template);
		// A failed save would leave a dialog open, so the test stops here instead of failing later
		// in choose.
		noDialog();
		choose(_get(TemplatePane.class), "name", name);
	}

	@Test
	void aAnotherTemplateIsAddedOfATypeOfItsOwnAfterASavedOneIsShown() {
		chooseNewTemplate("Quarterly sales review", 0);
		// the type of a saved template is fixed, that of a new one is chosen
		assertFalse(_get(_find(_get(DettagliTemplatePane.class, s -> s.withId("edit_pane")), SelectField.class).get(0), ComboBox.class).isEnabled());
		action(_get(TemplatePane.class), "Add");
		assertTrue(_get(_find(_get(DettagliTemplatePane.class, s -> s.withId("edit_pane")), SelectField.class).get(0), ComboBox.class).isEnabled());
	}

	@Test
	void theTemplateShownIsClearedFromItsTabs() {
		chooseNewTemplate("Quarterly sales review", 0);
		DettagliTemplatePane details = _get(DettagliTemplatePane.class, s -> s.withId("edit_pane"));
		assertEquals("Quarterly sales review", _find(details, TextField.class).get(0).getValue());
		// clear() empties the details field to "" (not null), which is what the next assertion
		// compares against.
		_get(TemplateTab.class).clear();
		assertEquals("", _find(details, TextField.class).get(0).getValue());
	}

	@Test
	void aTemplatesRisksAreSearchedByRiskType() {
		// person remediation, the type whose template lists risks
		chooseNewTemplate("Remediation review", 2);
		// Tab 5 holds the template's list. TemplateWhiteList is looked up inside the selected
		// tab's content so a list on another tab is not picked.
		_get(TemplateTab.class).setActiveTabIndex(5);
		TemplateWhiteList risks = _get(_get(TemplateTab.class).getTabSelectedContent(), TemplateWhiteList.class);
		// Every SelectField that offers "Fraud" gets it selected; if none offers it, the search
		// runs unfiltered and only noDialog is checked.
		for (SelectField<Object> type : _find(risks, SelectField.class))
			if (type.getItems().contains("Fraud"))
				type.setSelectedItem("Fraud");
		click(risks, "ricerca");
		noDialog();
	}

	@Test
	void anInboundEventInErrorIsReprocessed() {
		menu("QueuesIn");
		EventoInPaneEmgr events = _get(EventoInPaneEmgr.class);
		// the user events only: the org unit events have a queue of their own
		List<Object> ids = values(events.getAllBeans(), "id");
		// The expected ids are Long literals because values returns the stored objects and
		// contains uses equals, so an Integer 19501 would never match.
		assertTrue(ids.containsAll(List.of(19501L, 19502L)));
		assertFalse(ids.contains(19511L));
		// a reprocess needs an event chosen
		action(events, "Reprocess");
		assertEquals("Select an event.", message());

		choose(events, "id", 19501L);
		action(events, "Reprocess");
		assertEquals("Operation completed", message());
		noDialog();
		// Opening Jobs and then QueuesIn again rebuilds the queue list from the stored events; the
		// reprocessed event reads state 0, while the untouched one keeps 1.
		menu("Jobs");
		menu("QueuesIn");
		events = _get(EventoInPaneEmgr.class);
		assertEquals(0L, valueOf(events, "id", 19501L, "state"));
		assertEquals(1L, valueOf(events, "id", 19502L, "state"));
	}

	@Test
	void aSearchRefusedForItsDatesLeavesTheFiltersInForce() {
		menu("QueuesIn");
		EventoInPaneEmgr events = _get(EventoInPaneEmgr.class);
		// the events in error, from a day to the day before
		_find(events, SelectField.class).get(0).setSelectedIndex(3);
		// The from date is exactly 86,400,000 ms, one day, after the to date, so the period is
		// inverted and the search is refused.
		_find(events, EngiDateField.class).get(0).setDate(new Date(1764633600000L));
		_find(events, EngiDateField.class).get(1).setDate(new Date(1764547200000L));
		click(events, "ricerca");
		assertEquals("The period is not valid.", message());
		// the list after a reprocess is of every state still
		choose(events, "id", 19502L);
		action(events, "Reprocess");
		// The reprocess outcome dialog is read only to close it; its text is not checked here.
		message();
		// Both ids are still listed after the refused search, so the state filter chosen above did
		// not narrow the list.
		assertTrue(values(_get(EventoInPaneEmgr.class).getAllBeans(), "id").containsAll(List.of(19501L, 19502L)));
	}

	@Test
	void anEventUsersEditRefusedForItsDateIsUndoneByCancel() {
		UserErcBean user = new UserErcBean();
		user.setAttribute("name", "Maria");
		// The pane is built and initialised directly with a bean, without the menus, so only its
		// own save and cancel are exercised.
		DettaglioUserERCPane details = new DettaglioUserERCPane(new ModUserERC());
		details.init(user);
		// The field list is captured before the save, so the check after cancel reads the same
		// component instances.
		List<TextField> fields = _find(details, TextField.class);
		_setValue(fields.get(1), "Marta");
		// The last text field is a date, and 31/02 is not a real day, which makes the save fail on
		// the date and not on the name.
		_setValue(fields.get(fields.size() - 1), "31/02/2026");
		click(details, "salva");
		assertEquals("The date is not valid.", message());
		// "annulla" is the Cancel command; it restores field 1 from the bean's "Maria", dropping
		// the unsaved "Marta".
		click(details, "annulla");
		assertEquals("Maria", fields.get(1).getValue());
	}

	@Test
	void anInboundEventsEditRefusedForItsDateIsUndoneByCancel() {
		EventInBean event = new EventInBean();
		event.setId(19501L);
		event.setExtAttr1("E100");
		DettaglioEventoInUserERCPane details = new DettaglioEventoInUserERCPane(new ModEventoInEmgr());
		details.init(event);
		List<TextField> fields = _find(details, TextField.class);
		// Text field 3 shows the event's ExtAttr1, "E100" set above.
		_setValue(fields.get(3), "E200");
		_setValue(fields.get(fields.size() - 1), "31/02/2026");
		click(details, "salva");
		assertEquals("The date is not valid.", message());
		click(details, "annulla");
		assertEquals("E100", fields.get(3).getValue());
	}

	@Test
	void anEntitlementCampaignWithNoStoredScopeShowsItsEntityScopeChosen() {
		// Template type index 3 is paired below with campaign type index 3, so the template is
		// offered for that campaign.
		chooseNewTemplate("Membership review", 3);
		menu("Campaign");
		action(_get(AttestationSearchPane.class), "Add");
		CampaignDetailsPane campaign = _get(CampaignDetailsPane.class, s -> s.withId("edit_pane"));
		_setValue(_find(campaign, TextField.class).get(0), "Membership review Q1");
		_find(campaign, SelectField.class).get(0).setSelectedIndex(3);
		SelectField<Object> templates = _find(campaign, SelectField.class).get(1);
		templates.setSelectedIndex(values(new ArrayList<Object>(templates.getItems()), "name").indexOf("Membership review"));
		save(campaign);
		noDialog();
		_get(AttestationRowTabPane.class).setActiveTabIndex(2);
		ReviewersPane reviewers = _get(ReviewersPane.class, s -> s.withId("edit_pane"));
		// Any of the reviewer pane's ButtonGroups may hold the value; anyMatch is used because the
		// group's position is not fixed here.
		assertTrue(_find(reviewers, ButtonGroup.class).stream().anyMatch(g -> "By owner of".equals(g.getValue())));
	}

	@Test
	void theRoleStructureEventsAreTheTargetEventsOfTheRoleOperations() {
		menu("QueuesTarget");
		List<Object> target = values(_get(EventoTargetPaneEmgr.class).getAllBeans(), "id");
		assertTrue(target.contains(19531L));
		// The role structure events 19541 and 19542 must not appear in the target queue; they have
		// their own screen, opened next.
		assertFalse(target.contains(19541L) || target.contains(19542L));

		menu("RoleStructure");
		EventoRoleStructurePane roles = _get(EventoRoleStructurePane.class);
		// The exact list, in order, so any extra event in the queue fails the test.
		assertEquals(List.of(19541L, 19542L), values(roles.getAllBeans(), "id"));
		choose(roles, "id", 19541L);
		action(roles, "Reprocess");
		assertEquals("Operation completed", message());
		assertEquals(0L, valueOf(_get(EventoRoleStructurePane.class), "id", 19541L, "state"));
	}

	@Test
	void theRoleStructureQueueStaysEmptyWhenItsAuthorizationCannotBeRead() throws Exception {
		// The console's security context is logged out before the menu is opened, so reading the
		// authorization for the queue fails.
		Console.getApp().getAuth().getSecCtx().logout();
		menu("RoleStructure");
		// message() closes whatever dialog the failure raised; if none were open it would throw,
		// because it indexes the last window.
		message();
		// _find returns an empty list when no such pane exists anywhere in the UI, so the queue
		// pane was never built.
		assertEquals(List.of(), _find(EventoRoleStructurePane.class));
	}

	@Test
	void theOrgUnitAndOutboundQueuesListTheirEvents() {
		menu("QueuesOrgUnitIn");
		List<Object> units = values(_get(EventoInOUPaneEmgr.class).getAllBeans(), "id");
		assertTrue(units.containsAll(List.of(19511L, 19512L)));
		// The user event 19501 belongs to the user queue and must not be listed among the org unit
		// events.
		assertFalse(units.contains(19501L));

		// no state chosen: the events of every state
		menu("QueuesOut");
		EventoOutPaneEmgr out = _get(EventoOutPaneEmgr.class);
		assertTrue(values(out.getAllBeans(), "id").containsAll(List.of(19521L, 19522L)));
		choose(out, "id", 19521L);
		action(out, "Reprocess");
		assertEquals("Operation completed", message());
		// The pane is fetched again with _get because the list is read after the reprocess; the
		// outbound event then reads state 0.
		assertEquals(0L, valueOf(_get(EventoOutPaneEmgr.class), "id", 19521L, "state"));
	}

	/** Events of this org unit lists the chosen event's unit alone, and chosen again every event. */
	@Test
	void theEventsOfAnOrgUnitAreListedAloneThenAllAgain() {
		menu("QueuesOrgUnitIn");
		EventoInOUPaneEmgr events = _get(EventoInOUPaneEmgr.class);
		choose(events, "id", 19511L);
		// The same action caption toggles: the first call narrows the list to the chosen event's
		// unit, and the second call restores every unit's events.
		action(events, "Events of this org unit");
		assertEquals(List.of(19511L), values(_get(EventoInOUPaneEmgr.class).getAllBeans(), "id"));
		action(_get(EventoInOUPaneEmgr.class), "Events of this org unit");
		assertTrue(values(_get(EventoInOUPaneEmgr.class).getAllBeans(), "id").containsAll(List.of(19511L, 19512L)));
		noDialog();
	}

	@Test
	void anInternalEventWithoutIdIsReprocessedAlone() {
		menu("QueuesInternal");
		EventoInternalPane events = _get(EventoInternalPane.class);
		// These events are chosen by entity1Code rather than id, since the event reprocessed here
		// has no id to look it up by.
		choose(events, "entity1Code", "SALES_APAC");
		action(events, "Reprocess");
		assertEquals("Operation completed", message());

		List<?> rows = _get(EventoInternalPane.class).getAllBeans();
		// States are looked up by the index of each entity1Code; only SALES_APAC changes to 0,
		// while the event of gverdi keeps 1.
		assertEquals(0L, values(rows, "state").get(values(rows, "entity1Code").indexOf("SALES_APAC")));
		assertEquals(1L, values(rows, "state").get(values(rows, "entity1Code").indexOf("gverdi")));
	}
}
