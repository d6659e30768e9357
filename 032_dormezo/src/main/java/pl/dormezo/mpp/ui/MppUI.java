package pl.dormezo.mpp.ui;

import com.vaadin.annotations.Theme;
import com.vaadin.annotations.Title;
import com.vaadin.annotations.Widgetset;
import com.vaadin.server.VaadinRequest;
import com.vaadin.spring.annotation.SpringUI;
import com.vaadin.ui.UI;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.layout.login.LoginPresenter;
import pl.dormezo.mpp.ui.layout.main.MainPresenter;

/**
 * The studio's screens, served at the application's root. A visitor who has not signed in gets the login screen;
 * a signed-in user the main frame with the screen named by the page's route (e.g. "#!/parameters").
 */
@SpringUI
@Theme("mpp")
@Widgetset("com.vaadin.v7.Vaadin7WidgetSet")
@Title("Studio")
public class MppUI extends UI {

    private static final long serialVersionUID = 1L;

    @Autowired
    private transient LoginPresenter loginPresenter;

    @Autowired
    private transient MainPresenter mainPresenter;

    public static MppUI getCurrent() {
        return (MppUI) UI.getCurrent();
    }

    @Override
    protected void init(VaadinRequest request) {
        setErrorHandler(mainPresenter::handleError);
        getPage().addUriFragmentChangedListener(event -> {
            if (UserRoleChecker.currentUser() != null) {
                mainPresenter.navigate(event.getUriFragment());
            }
        });
        if (UserRoleChecker.currentUser() == null) {
            loginPresenter.showView(new ShowEventParameters(LoginPresenter.class, null));
        } else {
            mainPresenter.start(getPage().getUriFragment());
        }
    }

    public MainPresenter getMainPresenter() {
        return mainPresenter;
    }
}
