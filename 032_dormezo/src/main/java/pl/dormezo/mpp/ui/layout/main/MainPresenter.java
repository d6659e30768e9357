/*
 * Runs the signed-in user's main frame. It builds MainView once per UI, puts each shown screen
 * into it, and turns route fragments into show events on the event bus. It also handles a change
 * of domain profile, logout and UI errors no screen handled. start is the entry point after
 * sign-in. setMainContent registers the view's menu marking with the bus the first time it runs.
 */
package pl.dormezo.mpp.ui.layout.main;

import com.vaadin.server.ErrorEvent;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinSession;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.cache.users.UsersCacheManager;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.security.MppUserDetails;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.mp.parameter.listing.ParameterPresenter;
import pl.dormezo.mpp.util.ui.BuildVersionLabel;

/**
 * The main frame of a signed-in user: header with environment, version and domain profile, the menu, the content
 * area the screens are shown in, and the licence footer.
 */
@SpringComponent
@UIScope
public class MainPresenter implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(MainPresenter.class);

    @Autowired
    private transient EventBus eventBus;

    @Autowired
    private transient DomainProfileService domainProfileService;

    @Autowired
    private transient UserManagementService userManagementService;

    @Autowired
    private transient UsersCacheManager usersCacheManager;

    @Autowired
    private transient BuildVersionLabel applicationVersion;

    /**
     * Null when the property mpp.environment is not set, since the default expression yields null.
     */
    @Value("${mpp.environment:#{null}}")
    private String environment;

    /**
     * Built by the first setMainContent call and kept for the life of this UI-scoped presenter.
     */
    private MainView view;

    /**
     * Shows the main frame and in it the screen of the given route, else the parameter listing.
     */
    public void start(String uriFragment) {
        // Without a usable route, the parameter listing is the landing screen.
        if (!navigate(uriFragment)) {
            eventBus.fireEvent(Event.newMenuShowEvent(ParameterPresenter.class));
        }
    }

    /**
     * Opens the screen of a route fragment ("!/parameters"); false when the fragment names none.
     */
    public boolean navigate(String uriFragment) {
        // The leading "!" of a hashbang fragment is dropped and null becomes empty: "!/parameters"
        // gives the route "/parameters", and null gives "", which returns false.
        String route = StringUtils.removeStart(StringUtils.defaultString(uriFragment), "!");
        Class<? extends ShowablePresenter> presenter = route.isEmpty() ? null : eventBus.findRoute(route);
        if (presenter == null) {
            return false;
        }
        // A show event is fired only when the route's presenter is not already on screen, so the
        // same fragment again does not rebuild the screen.
        if (eventBus.getCurrent() == null || eventBus.getCurrent().getPresenterClass() != presenter) {
            eventBus.fireEvent(Event.newMenuShowEvent(presenter));
        }
        // True also when the screen was already open.
        return true;
    }

    public void setMainContent(Component content) {
        UI ui = UI.getCurrent();
        // The first content shown builds the frame and hooks its menu marking into the event bus;
        // later calls reuse both.
        if (view == null) {
            view = new MainView(this, environment, applicationVersion);
            eventBus.setTreeUpdater(view::markScreen);
        }
        // The UI may still show another root, such as the login view, so the frame is set only
        // when it is not already the content.
        if (ui.getContent() != view) {
            ui.setContent(view);
        }
        view.setContent(content);
    }

    void showFromMenu(Class<? extends ShowablePresenter> presenter) {
        eventBus.fireEvent(Event.newMenuShowEvent(presenter));
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    List<DomainProfileDto> getAllProfiles() {
        return domainProfileService.getAll();
    }

    String getCurrentProfile() {
        return LoginHelper.getCurrentProfileCode();
    }

    String getCurrentUserName() {
        return LoginHelper.getCurrentUserName();
    }

    /**
     * Stores the chosen domain profile as the user's preference; the signed-in user sees it at once.
     */
    void setProfilePreference(String profileCode) {
        // The preference is saved under the signed-in user's login, and the returned user and its
        // cache entry then refresh the in-memory details.
        MppUserDetails current = UserRoleChecker.currentUser();
        SystemUser user = userManagementService.modifyOrCreateSystemUserPreference(current.getUsername(),
                MppUserDetails.DOMAIN_PROFILE, profileCode);
        current.refresh(user, usersCacheManager.getUserCacheEntry(user.getLogin()));
    }

    void logout() {
        SecurityContextHolder.clearContext();
        UI ui = UI.getCurrent();
        // The context path is read before the session is invalidated; for the context "/mpp" the
        // browser goes to "/mpp/".
        String root = VaadinService.getCurrentRequest().getContextPath() + "/";
        VaadinSession.getCurrent().getSession().invalidate();
        ui.getPage().setLocation(root);
    }

    /**
     * An error no screen handled: logged and shown with its stack trace behind a "details" button.
     */
    public void handleError(ErrorEvent event) {
        Throwable throwable = event.getThrowable();
        LOGGER.error("UI error", throwable);
        Throwable root = ExceptionUtils.getRootCause(throwable);
        // The innermost cause's message is shown, or the thrown exception's own message when no
        // root cause is returned.
        String message = (root == null ? throwable : root).getMessage();
        StringWriter details = new StringWriter();
        throwable.printStackTrace(new PrintWriter(details));
        // A null or empty message is replaced by the exception's class name, and the text is
        // HTML-escaped, so "<" becomes "&lt;"; the details carry the outer exception's full stack
        // trace.
        ErrorDialog dialog = new ErrorDialog(StringEscapeUtils.escapeHtml4(StringUtils.defaultIfEmpty(message, throwable.getClass().getName())),
                details.toString());
        dialog.open();
    }
}
