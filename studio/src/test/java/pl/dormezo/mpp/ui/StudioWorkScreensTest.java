package pl.dormezo.mpp.ui;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.github.mvysny.kaributesting.v8.NotificationsKt;
import com.vaadin.data.provider.Query;
import com.vaadin.spring.internal.BeanStore;
import com.vaadin.spring.internal.BeanStoreRetrievalStrategy;
import com.vaadin.spring.internal.UIScopeImpl;
import com.vaadin.spring.internal.VaadinSessionScope;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.TextField;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.test.annotation.DirtiesContext;

import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.mp.function.details.FunctionEditPresenter;

/**
 * The studio's work screens (issue 25): work sessions, global search, the test-case designer and the function's
 * arguments grid, in a mocked Vaadin session (Karibu) on a fresh database with the studio's seed.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:${random.uuid};DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE")
@DirtiesContext
class StudioWorkScreensTest {

    @Autowired
    private ApplicationContext context;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void scopes() {
        BeanStore ui = new BeanStore("test-ui");
        BeanStore session = new BeanStore("test-session");
        UIScopeImpl.setBeanStoreRetrievalStrategy(strategy(ui));
        VaadinSessionScope.setBeanStoreRetrievalStrategy(strategy(session));
        SecurityContextHolder.clearContext();
        UserDetails user = context.getBean(UserDetailsService.class).loadUserByUsername("admin");
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
        MockVaadin.setup(() -> context.getBean(MppUI.class));
    }

    @AfterEach
    void tearDown() {
        MockVaadin.tearDown();
        SecurityContextHolder.clearContext();
    }

    private static BeanStoreRetrievalStrategy strategy(BeanStore store) {
        return new BeanStoreRetrievalStrategy() {
            @Override
            public BeanStore getBeanStore() {
                return store;
            }

            @Override
            public String getConversationId() {
                return "test";
            }
        };
    }

    private void show(Class<? extends ShowablePresenter> screen, Object with) {
        context.getBean(EventBus.class).fireEvent(Event.newShowEvent(screen, with));
    }

    private static Button button(String text) {
        return _find(Button.class).stream().filter(b -> b.getCaption() != null && b.getCaption().contains(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text));
    }

    private static String notifications() {
        return NotificationsKt.getNotifications().stream().map(n -> n.getCaption() + " " + n.getDescription()).collect(Collectors.joining("; "));
    }

    @Test
    @SuppressWarnings("unchecked")
    void anEditedArgumentKeepsItsRowWhenAnotherIsAdded() {
        show(FunctionEditPresenter.class, null);
        _click(button("Arguments add"));
        Grid<Object> grid = _get(Grid.class, s -> s.withStyles("function-arg-grid-edit-mode"));
        Object edited = grid.getDataProvider().fetch(new Query<>()).collect(Collectors.toList()).get(1);
        MockVaadin.INSTANCE.clientRoundtrip();
        String key = grid.getDataCommunicator().getKeyMapper().key(edited);
        _setValue((TextField) grid.getColumns().get(0).getValueProvider().apply(edited), "amount");
        _click(button("Arguments add"));
        MockVaadin.INSTANCE.clientRoundtrip();
        assertEquals(key, grid.getDataCommunicator().getKeyMapper().key(edited), "the edited row lost its key");
        assertEquals(3, grid.getDataProvider().size(new Query<>()));
    }
}
