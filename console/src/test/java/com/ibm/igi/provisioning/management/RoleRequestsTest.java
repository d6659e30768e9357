package com.ibm.igi.provisioning.management;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.ibm.igi.norterix.rm.console.component.common.SearchRequest;
import com.ibm.igi.norterix.rm.console.component.rolemining.impact.SearchImpact;
import com.ibm.igi.norterix.rm.console.component.rolemining.role.SearchRoles;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.entitlement.create.EntitlementCreatePane;
import com.norterix.provisioning.component.entitlement.create.wizard.EntitlementCreateDetailsWizardPane;
import com.norterix.provisioning.component.entitlement.update.EntitlementModifyTablePane;
import com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifyDetailsWizardPane;
import com.norterix.provisioning.component.entitlement.update.wizard.EntitlementModifyTableWizardPane;
import com.norterix.provisioning.component.history.ViewRequestTablePane;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.console.Store;

/**
 * The access requests console's role wizards (Q6), as the administrator reaches them: signed in
 * at the desk (realm ideas), Create a role and Modify a role of his Others menu. A new role starts
 * from a role mining request, one of its candidate roles and an impact analysis of it, whose
 * permissions the role holds; each request generated is listed by My requests.
 */
class RoleRequestsTest {

	/** The request services (LOCAL_REST_URL) that the request wizards call, served here as in the console. */
	@BeforeAll
	static void serveRest() throws Exception {
		AccessRequestsTest.serveRest();
	}

	@AfterAll
	static void stopRest() throws Exception {
		AccessRequestsTest.stopRest();
	}

	@BeforeEach
	void openConsole() throws Exception {
		Store.reset();
		AccessRequestsTest.openConsoleAs("admin", "Admin.123");
		AccessRequestsTest.closeDialogs();
	}

	@AfterEach
	void closeConsole() {
		MockVaadin.tearDown();
	}

	/**
	 * Q6: Next with no role mining request chosen stays and says so; a request mined in the step
	 * gives the candidate roles, one of them its default impact analysis, and the details start
	 * from it: with the name emptied Next is refused, and the named role is requested, with the
	 * analysis' permissions, awaiting approval, and listed by My requests.
	 */
	@Test
	void createRole() throws Exception {
		AccessRequestsTest.menuBar().selectItem("Administrator@ENTITLEMENT_MANAGEMENT/GEN/ROLE_CREATE");
		wizard("NEXT");
		told("Select a request.");

		SearchRequest requests = _get(SearchRequest.class);
		action(requests, IdeasMessages.getCommonString("button.tooltip.add"));
		Window insert = lastDialog();
		List<TextField> fields = _find(insert, TextField.class);
		_setValue(fields.get(0), "Finance roles");
		_setValue(fields.get(1), "2");
		_setValue(fields.get(2), "1");
		_click(_get(insert, Button.class, s -> s.withPredicate(b -> MD2.COMMAND_OK.equals(b.getActionCommand()))));
		select(requests, "Finance roles");
		wizard("NEXT");

		SearchRoles roles = _get(SearchRoles.class);
		assertEquals(List.of("Role 1", "Role 2", "Role 3"), sorted(AccessRequestsTest.names(roles.getAllBeans())));
		select(roles, "Role 2");
		wizard("NEXT");

		SearchImpact impacts = _get(SearchImpact.class);
		action(impacts, com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages.getString("button.defaultToStart"));
		select(impacts, "Role 2");
		wizard("NEXT");

		EntitlementCreatePane form = _get(_get(EntitlementCreateDetailsWizardPane.class), EntitlementCreatePane.class);
		AbstractTextField name = (AbstractTextField) AccessRequestsTest.field(EntitlementCreatePane.class, "fieldNome").get(form);
		name.setValue("");
		wizard("NEXT");
		told("Enter the name of the role.");
		name.setValue("Ledger keepers");
		((AbstractTextField) AccessRequestsTest.field(EntitlementCreatePane.class, "fieldDescrizione").get(form)).setValue("Posts and reads the ledger");
		wizard("NEXT");
		wizard("COMMAND_EXECUTE");
		told("The request has been generated.");

		SwimRequestBean request = AccessRequestsTest.newRequests().get(0);
		assertEquals(RequestType.ENTITLEMENT_CREATE.getCode(), request.getReqtype());
		assertEquals(RequestStatus.AUTHORIZABLE.getCode(), request.getReqstatus());
		assertEquals("admin", request.getApplicant_userid());
		assertEquals("Ledger keepers", request.getMainEntitlement().getNameI18n());
		assertEquals("Posts and reads the ledger", request.getMainEntitlement().getDescriptionI18n());
		List<Object> permissions = new ArrayList<Object>();
		for (SwimEntitlementBean permission : request.getRolesToAdd())
			permissions.add(permission.getId());
		assertEquals(List.of(22501L, 22502L, 22505L), sorted(permissions), "the permissions of the analysis (Post journal, View ledger, Mailbox)");
		assertTrue(tracked().contains(request.getId() + " " + RequestStatus.AUTHORIZABLE.getCode()));
	}

	/**
	 * Q6: the administrator picks CRM_Sales, which has no code (Next with none picked stays);
	 * the code of another role is refused as taken, and the new description is requested as a
	 * change of that role awaiting approval, listed by My requests.
	 */
	@Test
	void modifyRole() throws Exception {
		AccessRequestsTest.menuBar().selectItem("Administrator@ENTITLEMENT_MANAGEMENT/GEN/ROLE_UPDATE");
		EntitlementModifyTableWizardPane list = _get(EntitlementModifyTableWizardPane.class);
		wizard("NEXT");
		assertTrue(list.isAttached(), "no role picked: the roles step stays on screen");
		EntitlementModifyTablePane roles = _get(list, EntitlementModifyTablePane.class);
		select(roles, "CRM_Sales");
		wizard("NEXT");

		EntitlementCreatePane form = _get(_get(EntitlementModifyDetailsWizardPane.class), EntitlementCreatePane.class);
		AbstractTextField code = (AbstractTextField) AccessRequestsTest.field(EntitlementCreatePane.class, "fieldCode").get(form);
		assertEquals("", code.getValue());
		assertEquals(List.of(), _get(EntitlementModifyDetailsWizardPane.class).getAllCurrentPropertiesBean(), "CRM_Sales has no properties");
		code.setValue("SD01");
		wizard("NEXT");
		told("Another role already has this code.");
		code.setValue("");
		((AbstractTextField) AccessRequestsTest.field(EntitlementCreatePane.class, "fieldDescrizione").get(form)).setValue("Works the sales pipeline and the quotes");
		wizard("NEXT");
		wizard("COMMAND_EXECUTE");
		told("The request has been generated.");

		SwimRequestBean request = AccessRequestsTest.newRequests().get(0);
		assertEquals(RequestType.ENTITLEMENT_UPDATE.getCode(), request.getReqtype());
		assertEquals(RequestStatus.AUTHORIZABLE.getCode(), request.getReqstatus());
		assertEquals(731L, request.getMainEntitlement().getId());
		assertEquals("Works the sales pipeline and the quotes", request.getMainEntitlement().getDescriptionI18n());
		assertTrue(tracked().contains(request.getId() + " " + RequestStatus.AUTHORIZABLE.getCode()));
	}

	/** Q6: a role with an owner keeps its owner in the change requested when only its description is changed. */
	@Test
	void modifyRoleKeepsItsOwner() throws Exception {
		for (Object o : Store.get().all(EntitlementBean.class))
			if (Long.valueOf(731L).equals(((EntitlementBean) o).getId())) {
				((EntitlementBean) o).setPerson_id(11L);
				((EntitlementBean) o).setPerson_code("lrossi");
				((EntitlementBean) o).setPerson_name("Laura");
				((EntitlementBean) o).setPerson_surname("Rossi");
				Store.get().replace(o);
			}
		AccessRequestsTest.menuBar().selectItem("Administrator@ENTITLEMENT_MANAGEMENT/GEN/ROLE_UPDATE");
		select(_get(_get(EntitlementModifyTableWizardPane.class), EntitlementModifyTablePane.class), "CRM_Sales");
		wizard("NEXT");
		EntitlementCreatePane form = _get(_get(EntitlementModifyDetailsWizardPane.class), EntitlementCreatePane.class);
		((AbstractTextField) AccessRequestsTest.field(EntitlementCreatePane.class, "fieldDescrizione").get(form)).setValue("Works the sales pipeline and the quotes");
		wizard("NEXT");
		wizard("COMMAND_EXECUTE");
		told("The request has been generated.");

		SwimEntitlementBean role = AccessRequestsTest.newRequests().get(0).getMainEntitlement();
		assertEquals("lrossi", role.getPerson_code());
		assertEquals("Rossi", role.getPerson_surname());
	}

	/** The requests My requests lists: id and status. */
	static List<String> tracked() {
		AccessRequestsTest.closeDialogs();
		AccessRequestsTest.menuBar().selectItem("Administrator@REQUEST_REPORT/EXE/REQUEST_MONITOR");
		List<String> rows = new ArrayList<String>();
		for (Object row : _get(ViewRequestTablePane.class).getOriginalBeans())
			rows.add(((AbstractBean) row).getAttribute("id") + " " + ((AbstractBean) row).getAttribute("reqstatus"));
		return rows;
	}

	static void wizard(String command) {
		_click(_get(_get(WizardPane.class), Button.class, s -> s.withPredicate(b -> command.equals(b.getActionCommand()))));
	}

	/** Chooses an item of the Actions menu of a list. */
	static void action(com.vaadin.ui.Component list, String caption) {
		MenuBar.MenuItem actions = _get(list, MenuBar.class, s -> s.withStyles("Actions-Menu")).getItems().get(0);
		for (MenuBar.MenuItem item : actions.getChildren())
			if (caption.equals(item.getText())) {
				assertTrue(item.isEnabled(), caption + " is enabled");
				item.getCommand().menuSelected(item);
				return;
			}
		throw new AssertionError("no action " + caption);
	}

	/** Selects the row of the list with that name, as a click on its check box does. */
	@SuppressWarnings("unchecked")
	static void select(DefaultPMPaneTable<?> list, String name) {
		Grid<Object> grid = (Grid<Object>) (Grid<?>) list.getTableData();
		grid.deselectAll();
		for (Object row : list.getAllBeans())
			if (name.equals(((AbstractBean) row).getAttribute("name")))
				grid.select(row);
	}

	static Window lastDialog() {
		List<Window> open = new ArrayList<Window>(UI.getCurrent().getWindows());
		assertTrue(!open.isEmpty(), "a dialog is open");
		return open.get(open.size() - 1);
	}

	/** Reads the message of the open dialog and closes it. */
	static void told(String message) {
		Window dialog = lastDialog();
		_get(dialog, Label.class, s -> s.withValue(message));
		dialog.close();
	}

	static List<Object> sorted(List<Object> values) {
		List<Object> sorted = new ArrayList<Object>(values);
		sorted.sort(null);
		return sorted;
	}
}
