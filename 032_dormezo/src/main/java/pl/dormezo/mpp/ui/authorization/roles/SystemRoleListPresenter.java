/*
 * Presenter for the list of roles. showView creates the list view and keeps it, and editRole and
 * createNewRole open the role management view through the event bus. importRoles opens an import
 * window with the role, right and user services. That window's callback refreshes the kept view's
 * table, so showView must run before importRoles.
 */
package pl.dormezo.mpp.ui.authorization.roles;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.UI;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.service.authorization.SystemRightManagementService;
import pl.dormezo.mpp.mp.service.authorization.SystemRoleManagementService;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.authorization.roles.export.RolesImportWindow;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The list of roles.
 */
@SpringComponent
@UIScope
@Navigateable("/settings/roles")
public class SystemRoleListPresenter implements ShowablePresenter {

    @Autowired
    private SystemRoleManagementService roleService;

    @Autowired
    private SystemRightManagementService rightService;

    @Autowired
    private UserManagementService userService;

    @Autowired
    private EventBus eventBus;

    /**
     * Set only by showView; the import callback refreshes its table.
     */
    private SystemRoleListView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        view = new SystemRoleListView(this);
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<SystemRole> getRoles() {
        return new ArrayList<>(roleService.getAll());
    }

    void editRole(SystemRole role) {
        eventBus.fireEvent(Event.newShowEvent(SystemRoleManagementPresenter.class, role));
    }

    void createNewRole() {
        // No payload is passed, unlike in editRole.
        eventBus.fireEvent(Event.newShowEvent(SystemRoleManagementPresenter.class));
    }

    void importRoles() {
        // The callback reads the view field when it runs, so it refreshes the most recently shown
        // view.
        UI.getCurrent().addWindow(new RolesImportWindow(roleService, rightService, userService, () -> view.refreshTable()));
    }

    /**
     * These getters give the view access to the services.
     */
    SystemRoleManagementService getRoleService() {
        return roleService;
    }

    SystemRightManagementService getRightService() {
        return rightService;
    }
}
