/*
 * Shows the login view and signs a user in. The view calls back into login, which checks the
 * credentials against the user details service. On success, login renews the HTTP session and
 * stores the authentication as the Spring Security context, both for this thread and in the
 * session. It then starts the main frame at the page's current URI fragment.
 */
package pl.dormezo.mpp.ui.layout.login;

import com.vaadin.server.Page;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinSession;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.UI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;

import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.layout.main.MainPresenter;

/**
 * The login screen. A user signs in with the login and password the studio keeps for it; the signed-in user is kept
 * in the HTTP session, where the REST API finds it too.
 */
@SpringComponent
@UIScope
public class LoginPresenter extends AbstractStartPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginPresenter.class);

    @Autowired
    private UserDetailsService userDetailsService;

    @Autowired
    private ObjectProvider<PasswordEncoder> passwordEncoder;

    @Autowired
    private MainPresenter mainPresenter;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Each call builds a fresh view, so both fields start empty.
        UI.getCurrent().setContent(new LoginView(this, applicationVersion));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        // Showing the login screen leaves the menu marking as it is.
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * Signs the user in and opens the main frame; false when the login or password is wrong.
     */
    boolean login(String login, String password) {
        // A new provider is set up on every attempt from the injected user details service.
        DaoAuthenticationProvider provider = new DaoAuthenticationProvider();
        provider.setUserDetailsService(userDetailsService);
        // An encoder bean is used when one exists, else a delegating encoder from
        // PasswordEncoderFactories, which picks the hash scheme by the "{id}" prefix of the stored
        // password.
        provider.setPasswordEncoder(passwordEncoder.getIfAvailable(PasswordEncoderFactories::createDelegatingPasswordEncoder));
        Authentication authentication;
        try {
            authentication = provider.authenticate(new UsernamePasswordAuthenticationToken(login, password));
        } catch (AuthenticationException e) {
            LOGGER.info("login refused for {}: {}", login, e.getMessage());
            return false;
        }
        // The HTTP session is replaced by a new one carrying the old attributes before the context
        // goes into it, so the signed-in state lives only in the new session.
        VaadinService.reinitializeSession(VaadinService.getCurrentRequest());
        SecurityContext context = SecurityContextHolder.createEmptyContext();
        context.setAuthentication(authentication);
        SecurityContextHolder.setContext(context);
        // Stored under the key Spring Security's session repository reads, so later HTTP requests
        // of this session, REST calls included, find the same authentication.
        VaadinSession.getCurrent().getSession().setAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY, context);
        // Opens the screen the address named before sign-in, if it named one.
        mainPresenter.start(Page.getCurrent().getUriFragment());
        return true;
    }
}
