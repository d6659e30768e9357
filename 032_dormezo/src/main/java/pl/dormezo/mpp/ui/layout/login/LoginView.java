/*
 * Builds a 360-pixel login box centred in a full-size layout: title, a bar in the header colour,
 * login and password fields, a sign-in button and the build version. Signing in goes through the
 * presenter, and the view only reacts to its result with notifications.
 */
package pl.dormezo.mpp.ui.layout.login;

import com.vaadin.event.ShortcutAction;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.BuildVersionLabel;

/**
 * Login and password in a box centred on the page, under a header in the configured colours.
 */
class LoginView extends VerticalLayout {

    private static final long serialVersionUID = 1L;

    LoginView(LoginPresenter presenter, BuildVersionLabel applicationVersion) {
        setSizeFull();
        setStyleName("login-view");

        VerticalLayout box = new VerticalLayout();
        box.setWidth(360, Unit.PIXELS);
        box.setStyleName("login-box");

        Label title = new Label(Messages.message("mpp.title"));
        title.setStyleName("login-title");
        title.setWidth(100, Unit.PERCENTAGE);
        box.addComponent(title);
        // The header colour is written into inline HTML, so it passes through colour() first.
        box.addComponent(new Label("<div style=\"height:4px;background:" + colour(presenter.getHeaderColor()) + "\"></div>",
                com.vaadin.shared.ui.ContentMode.HTML));

        TextField login = new TextField(Messages.message("authentication.login.user"));
        login.setId("login");
        login.setWidth(100, Unit.PERCENTAGE);
        // Focus goes to the login field so the user can type at once.
        login.focus();
        box.addComponent(login);

        PasswordField password = new PasswordField(Messages.message("authentication.login.password"));
        password.setId("password");
        password.setWidth(100, Unit.PERCENTAGE);
        box.addComponent(password);

        Button signIn = new Button(Messages.message("authentication.login.signIn"));
        signIn.setId("sign-in");
        signIn.addStyleName("primary");
        // Pressing Enter triggers the same click as the button.
        signIn.setClickShortcut(ShortcutAction.KeyCode.ENTER);
        signIn.addClickListener(event -> {
            // A login of only spaces counts as missing, while the password is only checked for
            // emptiness, so a password of spaces is still sent.
            if (StringUtils.isBlank(login.getValue()) || StringUtils.isEmpty(password.getValue())) {
                Notification.show(Messages.message("authentication.login.missing"), Notification.Type.WARNING_MESSAGE);
            } else if (!presenter.login(login.getValue(), password.getValue())) {
                // On a refused sign-in only the password is cleared, so the login stays for the
                // next try.
                password.clear();
                Notification.show(Messages.message("authentication.login.failed"), Notification.Type.ERROR_MESSAGE);
            }
        });
        box.addComponent(signIn);

        Label version = new Label(applicationVersion.getVersion());
        version.setStyleName("login-version");
        box.addComponent(version);

        addComponent(box);
        setComponentAlignment(box, Alignment.MIDDLE_CENTER);
    }

    /**
     * The configured colour when it is a plain hex colour, else none, so that nothing else reaches the page.
     */
    private static String colour(String value) {
        // String.matches needs the whole value to match: "#fa0" and "#12345678" pass, while "red"
        // or "#fa0;x" give "transparent".
        return value != null && value.matches("#[0-9a-fA-F]{3,8}") ? value : "transparent";
    }
}
