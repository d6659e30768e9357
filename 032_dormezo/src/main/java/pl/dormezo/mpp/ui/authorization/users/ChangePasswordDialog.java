/*
 * A confirm dialog whose body is two password fields built in initBodyComponent; accept checks
 * them and, when they pass, hands the password to the presenter, which encodes and stores it for
 * the user.
 */
package pl.dormezo.mpp.ui.authorization.users;

import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.PasswordField;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.ui.Messages;

/**
 * Sets a new password of a user: typed twice, both the same.
 */
class ChangePasswordDialog extends ConfirmDialogBox {

    private static final long serialVersionUID = 1L;

    private final transient UserManagementPresenter presenter;

    private final transient SystemUser user;

    /**
     * Set in initBodyComponent, which must have run before accept reads it.
     */
    private PasswordField password;

    private PasswordField repeated;

    ChangePasswordDialog(UserManagementPresenter presenter, SystemUser user) {
        this.presenter = presenter;
        this.user = user;
        setCaption(Messages.message("settings.users.changePassword"));
        setHeight("240px");
    }

    @Override
    protected Component initBodyComponent() {
        password = new PasswordField(Messages.message("settings.users.properties.password"));
        repeated = new PasswordField(Messages.message("settings.users.properties.repeatPassword"));
        return new FormLayout(password, repeated);
    }

    @Override
    public void accept() {
        // An empty first field is reported before any mismatch, and on either error the dialog
        // stays open.
        if (StringUtils.isEmpty(password.getValue())) {
            Notification.show(Messages.message("common.validation.emptyField"), Notification.Type.ERROR_MESSAGE);
        } else if (!password.getValue().equals(repeated.getValue())) {
            Notification.show(Messages.message("settings.users.save.passwordsMismatch"), Notification.Type.ERROR_MESSAGE);
        } else {
            // The plain text goes to the presenter only here; encoding happens there.
            presenter.changePassword(user, password.getValue());
            Notification.show(Messages.message("settings.users.changePassword.success"));
            close();
        }
    }
}
