package com.ibm.igi.provisioning.management;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.norterix.console.user.AccessProvisioningServlet;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.security.SecurityContext;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.request.EscalationRequestDetailPane;
import com.norterix.provisioning.component.request.RequestEscalationTablePane;
import com.norterix.provisioning.component.risk.RemediationPane;
import com.norterix.provisioning.component.risk.RemediationTablePane;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The risk-violation escalations of the access requests console as the risk approver reaches them:
 * signed in at the desk as the seed user rgreco, whose role gives the escalation activity
 * (INCOMPATIBILITY_MANAGEMENT/AUTH/RISK_ESCALATION) alone, so the console opens on the escalation list;
 * each step is a button of its screens.
 */
class RiskEscalationsTest {

	@BeforeEach
	void openConsole() throws Exception {
		Store.reset();
		SecurityContext desk = new SecurityContext(null);
		desk.login("rgreco", "Rgreco.123", "IDEAS");
		MockHttpSession http = MockHttpSession.Companion.create(new MockContext());
		http.setAttribute("itoken", URLEncoder.encode(desk.getInternalToken(), "UTF-8"));
		http.setAttribute("realm", "IDEAS");
		http.setAttribute("realmWork", "IDEAS");
		MockVaadin.setup(() -> new AccessProvisioningServlet().newApplicationInstance(new UICreateEvent(VaadinRequest.getCurrent(), Console.class)), http);
	}

	@AfterEach
	void closeConsole() {
		MockVaadin.tearDown();
	}

	/** Q9: the escalation list opens from the menu with the seeded escalations waiting for the approver. */
	@Test
	void escalationsAreListed() {
		MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
		assertEquals("RiskApprover@INCOMPATIBILITY_MANAGEMENT/AUTH/RISK_ESCALATION", menu.getSelectedItem().getId());
		assertEquals(List.of(22101L, 22102L, 22103L), AccessRequestsTest.ids(_get(RequestEscalationTablePane.class).getOriginalBeans()));
	}

	/**
	 * Q9: the approver opens the escalation for msmith, sees the risk the roles add, applies its
	 * mitigation control (once more after reopening the window: it is applied once) and approves with a
	 * note; the request leaves the list and goes on to its own workflow's approval with the note and the control.
	 */
	@Test
	void approveWithMitigation() throws Exception {
		inspect(22101L);
		for (int time = 0; time < 2; time++) {
			_click(button("EVENT_RISK_MANAGE"));
			RemediationPane mitigation = _get(RemediationPane.class);
			@SuppressWarnings("unchecked")
			Tree<AbstractBean> risks = _get(mitigation, Tree.class);
			RiskBean risk = (RiskBean) risks.getTreeData().getRootItems().get(0);
			assertEquals("Buy and approve", risk.getName(), "the risk msmith's new roles add");
			risks.select(risk);
			// the available controls, left of the applied ones
			RemediationTablePane controls = _find(mitigation, RemediationTablePane.class).get(0);
			BeanList<AbstractBean> chosen = new BeanList<AbstractBean>();
			chosen.add((AbstractBean) controls.getOriginalBeans().get(0));
			controls.setSelectedBeans(chosen);
			_click(_get(mitigation, Button.class, s -> s.withPredicate(b -> "EVENT_LEFT_TO_RIGHT".equals(b.getActionCommand()))));
			_click(_get(mitigation.findAncestor(Window.class), com.vaadin.ui.Button.class, s -> s.withCaption("OK")));
		}

		_find(TextArea.class, s -> s.withPredicate(t -> !t.isReadOnly())).get(0).setValue("The monthly PO review covers it");
		_click(button("EVENT_APPROVE"));

		SwimRequestBean request = AccessRequestsTest.request(22101L);
		assertEquals(RequestStatus.AUTHORIZABLE.getCode(), request.getReqstatus(), "on to the manager's approval");
		assertEquals("Covers the buyer on leave\nThe monthly PO review covers it", request.getNotes(), "the approver's note is added to the applicant's");
		List<String> applied = new ArrayList<String>();
		for (RemediationBean control : request.getRemediations().get(0).getRemediations())
			applied.add(control.getName());
		assertEquals(List.of("Monthly PO review"), applied);
		closeDialogs();
		assertEquals(List.of(22102L, 22103L), AccessRequestsTest.ids(_get(RequestEscalationTablePane.class).getOriginalBeans()));
	}

	/** Back after applying a mitigation control to an escalation that had none asks before dropping it. */
	@Test
	void backAfterApplyingAControlAsks() throws Exception {
		inspect(22101L);
		_click(button("EVENT_RISK_MANAGE"));
		RemediationPane mitigation = _get(RemediationPane.class);
		@SuppressWarnings("unchecked")
		Tree<AbstractBean> risks = _get(mitigation, Tree.class);
		risks.select(risks.getTreeData().getRootItems().get(0));
		RemediationTablePane controls = _find(mitigation, RemediationTablePane.class).get(0);
		BeanList<AbstractBean> chosen = new BeanList<AbstractBean>();
		chosen.add((AbstractBean) controls.getOriginalBeans().get(0));
		controls.setSelectedBeans(chosen);
		_click(_get(mitigation, Button.class, s -> s.withPredicate(b -> "EVENT_LEFT_TO_RIGHT".equals(b.getActionCommand()))));
		_click(_get(mitigation.findAncestor(Window.class), com.vaadin.ui.Button.class, s -> s.withCaption("OK")));

		_click(button("annulla"));
		assertTrue(dialogText().contains("The mitigation controls chosen will be dropped. Go back?"), dialogText());
		assertTrue(_get(EscalationRequestDetailPane.class).isAttached(), "the escalation stays open until the approver confirms");
	}

	/** An escalation that asks for no roles has only its remediations below the notes, and it is approved. */
	@Test
	void approveWithoutRoles() throws Exception {
		SwimRequestBean noRoles = AccessRequestsTest.request(22102L);
		noRoles.setRolesToAdd(new ArrayList<SwimEntitlementBean>());
		Store.get().replace(noRoles);
		inspect(22102L);
		_click(button("EVENT_APPROVE"));
		assertEquals(RequestStatus.AUTHORIZABLE.getCode(), AccessRequestsTest.request(22102L).getReqstatus());
	}

	/** Q9: a rejected escalation is rejected with the approver's note. */
	@Test
	void reject() throws Exception {
		inspect(22102L);
		_find(TextArea.class, s -> s.withPredicate(t -> !t.isReadOnly())).get(0).setValue("No control for the vendor payments");
		_click(button("EVENT_REJECT"));
		assertEquals(RequestStatus.REJECTED.getCode(), AccessRequestsTest.request(22102L).getReqstatus());
		assertEquals("Runs the vendor payments in June\nNo control for the vendor payments", AccessRequestsTest.request(22102L).getNotes());
	}

	/** Q9: the approver may neither approve nor reject the escalation of her own request; it stays escalated. */
	@Test
	void ownRequestIsRefused() throws Exception {
		for (String command : List.of("EVENT_APPROVE", "EVENT_REJECT")) {
			inspect(22103L);
			_click(button(command));
			assertEquals("Automatic authorisation attempted", dialogText());
			assertEquals(RequestStatus.INCOMPATIBILITY.getCode(), AccessRequestsTest.request(22103L).getReqstatus());
			closeDialogs();
			_click(button("annulla"));
		}
	}

	/** The list's search filters the escalations by the text of the beneficiary (user id, name or surname). */
	@Test
	void searchByBeneficiary() {
		RequestEscalationTablePane list = _get(RequestEscalationTablePane.class);
		// the applicant's field, then the beneficiary's
		List<TextField> fields = _find(list, TextField.class, s -> s.withPredicate(f -> f.getClass() == TextField.class));
		fields.get(1).setValue("rossi");
		list.refresh();
		assertEquals(List.of(22102L), AccessRequestsTest.ids(list.getOriginalBeans()));
	}

	/** Opens the escalation from its row of the list (its inspect button). */
	static void inspect(Long id) throws Exception {
		closeDialogs();
		RequestEscalationTablePane list = _get(RequestEscalationTablePane.class);
		int row = AccessRequestsTest.ids(list.getOriginalBeans()).indexOf(id);
		Constructor<MultiClickableRenderer.RendererMultiClickEvent> click = MultiClickableRenderer.RendererMultiClickEvent.class
				.getDeclaredConstructor(Grid.class, int.class, int.class, String.class, MouseEventDetails.class);
		click.setAccessible(true);
		Field inspect = RequestEscalationTablePane.class.getDeclaredField("actionListener");
		inspect.setAccessible(true);
		((MultiClickableRenderer.RendererMultiClickListener) inspect.get(list)).click(click.newInstance(list.getTableData(), row, 0, "EVENT_INSPECT", new MouseEventDetails()));
		assertEquals(id, ((SwimRequestBean) _get(EscalationRequestDetailPane.class).getModifiedBean()).getId());
	}

	static Button button(String command) {
		return _get(_get(EscalationRequestDetailPane.class), Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand())));
	}

	static String dialogText() {
		List<Window> windows = new ArrayList<Window>(UI.getCurrent().getWindows());
		List<String> texts = new ArrayList<String>();
		for (Label label : _find(windows.get(windows.size() - 1), Label.class))
			if (label.getValue() != null && !label.getValue().isEmpty())
				texts.add(label.getValue());
		return String.join(" ", texts);
	}

	static void closeDialogs() {
		for (Window w : new ArrayList<Window>(UI.getCurrent().getWindows()))
			w.close();
	}
}
