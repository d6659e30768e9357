/*
 * Backs the role edit screen. showView builds the view around the role carried by the show event,
 * and the view then calls back the package-private methods to load users and rights, save the role
 * and its user assignments, remove it, or leave. Leaving goes through the UI's event bus, either
 * back through its history or to the role list screen.
 */
package pl.dormezo.mpp.ui.authorization.roles;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.v7.data.util.BeanItem;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.authorization.SystemRightDto;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.service.authorization.SystemRightManagementService;
import pl.dormezo.mpp.mp.service.authorization.SystemRoleManagementService;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * A role (a new one when none is given): its description, users and rights.
 */
@SpringComponent
@UIScope
public class SystemRoleManagementPresenter implements ShowablePresenter {

    @Autowired
    private SystemRoleManagementService roleService;

    @Autowired
    private SystemRightManagementService rightService;

    @Autowired
    private UserManagementService userService;

    @Autowired
    private EventBus eventBus;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Anything but a SystemRole in the event, null included, opens the form on a fresh empty
        // role.
        SystemRole role = parameters.getOther() instanceof SystemRole ? (SystemRole) parameters.getOther() : new SystemRole();
        // The BeanItem wraps the role for the view's Vaadin 7 field binding.
        UIUtils.setMainContent(new SystemRoleManagementView(this, new BeanItem<>(role)));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<SystemUser> getAllUsers() {
        return userService.getAll();
    }

    List<SystemRightDto> getAllRights() {
        return rightService.getAll();
    }

    void saveOrUpdate(SystemRole role) {
        roleService.saveOrUpdate(role);
    }

    /**
     * Gives the role to the users it now lists (assigned: those it had before).
     */
    void saveUserRoleRelations(Set<SystemUser> assigned, Set<SystemUser> users, SystemRole role) {
        // Set equality compares members, so the same users in another order cause no write; the
        // service is called only when the assignment changed.
        if (!assigned.equals(users)) {
            roleService.saveUsers(role, users);
        }
    }

    void remove(SystemRole role) {
        roleService.remove(role);
        // The removed role can no longer be shown, so the screen moves on to the role list rather
        // than going back.
        eventBus.fireEvent(Event.newShowEvent(SystemRoleListPresenter.class));
    }

    void processBack() {
        // With history, fireBack passes over screens marked SkipBack; with none, the role list is
        // opened as the default way out.
        if (eventBus.isBackNavigation()) {
            eventBus.fireBack();
        } else {
            eventBus.fireEvent(Event.newShowEvent(SystemRoleListPresenter.class));
        }
    }
}
