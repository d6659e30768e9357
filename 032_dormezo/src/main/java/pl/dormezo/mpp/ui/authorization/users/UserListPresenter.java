/*
 * Guards and opens the user list screen, then serves the view its users and whether it may change
 * them; opening a user fires a show event to the user account presenter.
 */
package pl.dormezo.mpp.ui.authorization.users;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The studio's users: a click opens a user's account, "add" a new one.
 */
@SpringComponent
@UIScope
@Navigateable("/settings/users")
public class UserListPresenter implements ShowablePresenter {

    @Autowired
    private UserManagementService userService;

    @Autowired
    private EventBus eventBus;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Either right is enough to see the list; the write right alone decides canChange below.
        if (!UserRoleChecker.hasRight(SystemRights.SYSTEM_CONFIG_ACCESS) && !UserRoleChecker.hasRight(SystemRights.SYSCONFIG_USERS_W)) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            // Marking navigation forbidden makes the event bus keep its current screen and history
            // as they were.
            parameters.setNavigationForbiden(true);
            return;
        }
        UIUtils.setMainContent(new UserListView(this));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<SystemUser> getUsers() {
        return userService.getAll();
    }

    boolean canChange() {
        return UserRoleChecker.hasRight(SystemRights.SYSCONFIG_USERS_W);
    }

    void open(SystemUser user) {
        // A null user opens an empty form for a new account; otherwise the user is fetched again
        // by login from the service instead of passing the grid's row object.
        eventBus.fireEvent(Event.newShowEvent(UserManagementPresenter.class, user == null ? null : userService.findByLogin(user.getLogin())));
    }
}
