/*
 * Backs the user account screen. showView builds the view for the user in the show event, or for a
 * fresh one, and the view calls back to look up roles and existing users, store a new or changed
 * user, set a password and read the login history. Passwords are encoded here before they reach
 * the user service, with the encoder taken from the Spring context when one is defined.
 */
package pl.dormezo.mpp.ui.authorization.users;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;

import pl.dormezo.mpp.domain.UserStatus;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.service.authorization.SystemRoleManagementService;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * A user account (a new one when none is given): names, e-mail, roles, status and password.
 */
@SpringComponent
@UIScope
@Navigateable("/settings/user")
public class UserManagementPresenter implements ShowablePresenter {

    /**
     * How a new user's password is set: typed in here, or chosen by the user through a token sent by e-mail.
     */
    enum PasswordInitMethod {
        TYPE_PASSWORD, SEND_TOKEN;

        /**
         * The label shown for each choice comes from the message key with the constant's name
         * appended, e.g. settings.users.passwordInit.SEND_TOKEN.
         */
        @Override
        public String toString() {
            return Messages.message("settings.users.passwordInit." + name());
        }
    }

    @Autowired
    private UserManagementService userService;

    @Autowired
    private SystemRoleManagementService roleService;

    /**
     * An ObjectProvider, so the presenter works whether or not a PasswordEncoder bean exists.
     */
    @Autowired
    private ObjectProvider<PasswordEncoder> passwordEncoder;

    @Autowired
    private EventBus eventBus;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Anything but a SystemUser, null included, opens the form for a new user.
        SystemUser user = parameters.getOther() instanceof SystemUser ? (SystemUser) parameters.getOther() : new SystemUser();
        UIUtils.setMainContent(new UserManagementView(this, user, false));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<SystemRole> getRoles() {
        return roleService.getAll();
    }

    SystemUser findByLogin(String login) {
        return userService.findByLogin(login);
    }

    SystemUser findByEmail(String email) {
        return userService.findByEmail(email);
    }

    /**
     * Stores a new user with the password typed in (encoded); it is active at once.
     */
    void saveNewUser(SystemUser user, PasswordInitMethod passwordInitMethod) {
        // The typed password on the object is replaced by its encoded form before storing, and the
        // status is set to ACTIVE whatever the form held.
        user.setPassword(encoder().encode(user.getPassword()));
        user.setStatus(UserStatus.ACTIVE);
        userService.createUser(user);
    }

    void updateExistingUser(SystemUser user) {
        userService.updateUser(user);
    }

    void changePassword(SystemUser user, String password) {
        // Only the id and the encoded password reach the service.
        userService.changePassword(user.getId(), encoder().encode(password));
    }

    List<Date> getLoginHistory(Integer userId) {
        return userService.getLoginHistory(userId);
    }

    void processBack() {
        // Without history nothing happens, and the screen stays open.
        if (eventBus.isBackNavigation()) {
            eventBus.fireBack();
        }
    }

    private PasswordEncoder encoder() {
        // With no encoder bean, a delegating encoder from Spring Security is made on each call; it
        // prefixes the stored hash with the id of its algorithm.
        return passwordEncoder.getIfAvailable(PasswordEncoderFactories::createDelegatingPasswordEncoder);
    }
}
