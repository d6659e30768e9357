/*
 * Boots the whole application on its own in-memory H2 database and drives the studio's screens
 * server side in a Karibu mock of Vaadin 8, with no browser. Before each test the Vaadin Spring UI
 * and session scopes are pointed at new bean stores and the security context is cleared. After
 * each test the mock Vaadin environment is torn down. Most tests sign in as the seeded admin and
 * build a new MppUI, then open a screen by firing a show event on the EventBus. They press buttons
 * found by caption and read notifications, grid rows or the database through JdbcTemplate, and
 * some call services from the context directly.
 */
package pl.dormezo.mpp.ui;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.mvysny.kaributesting.v8.GridKt;
import com.github.mvysny.kaributesting.mockhttp.MockContext;
import com.github.mvysny.kaributesting.mockhttp.MockHttpSession;
import com.github.mvysny.kaributesting.v8.MockVaadin;
import com.github.mvysny.kaributesting.v8.NotificationsKt;
import com.vaadin.data.provider.Query;
import com.vaadin.spring.internal.BeanStore;
import com.vaadin.spring.internal.BeanStoreRetrievalStrategy;
import com.vaadin.spring.internal.UIScopeImpl;
import com.vaadin.spring.internal.VaadinSessionScope;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import org.springframework.validation.BeanPropertyBindingResult;
import org.vaadin.aceeditor.AceEditor;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.domain.objects.TypeNature;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.domain.TypeChildDto;
import pl.dormezo.mpp.mp.api.dto.domain.validator.DomainTypeValidator;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.manager.ActiveLicenseHolder;
import pl.dormezo.mpp.mp.service.authorization.SystemRoleManagementService;
import pl.dormezo.mpp.mp.service.domain.DomainDefinitionService;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.parameter.ParameterFilterService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.sxtd.SandboxTypesDefinitionService;
import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.export.SuperpackExportService;
import pl.dormezo.mpp.superpack.imports.SuperpackImportService;
import pl.dormezo.mpp.ui.administration.superpack.GuiPackStepBean;
import pl.dormezo.mpp.ui.administration.superpack.StepsToXMLConverter;
import pl.dormezo.mpp.ui.administration.superpack.export.GuiSuperpackProcessor;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;
import pl.dormezo.mpp.ui.authorization.configparams.ConfigParamsPresenter;
import pl.dormezo.mpp.ui.authorization.rights.SystemRightDetailsPresenter;
import pl.dormezo.mpp.ui.authorization.roles.SystemRoleManagementPresenter;
import pl.dormezo.mpp.ui.authorization.users.UserManagementPresenter;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.domain.view.DomainPresentationPresenter;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.mp.license.LicenseManager;
import pl.dormezo.mpp.ui.mp.parameter.details.InputLevelsGrid;
import pl.dormezo.mpp.ui.mp.parameter.details.OutputLevelsGrid;
import pl.dormezo.mpp.ui.mp.parameter.details.ParameterDetailsPresenter;
import pl.dormezo.mpp.ui.mp.parameter.listing.ParameterListingDto;
import pl.dormezo.mpp.ui.mp.parameter.listing.ParameterPresenter;
import pl.dormezo.mpp.ui.organizer.OrganizerPresenter;
import pl.dormezo.mpp.ui.region.RegionDetailsPresenter;
import pl.dormezo.mpp.ui.region.RegionMyViewPresenter;
import pl.dormezo.mpp.ui.region.selection.RegionSelectionWindow;
import pl.dormezo.mpp.ui.region.selection.RegionVersionSelectionWindow;
import pl.dormezo.mpp.ui.sandbox.SandboxTypesDefinitionPresenter;
import pl.dormezo.mpp.ui.test.TestCasesRunnerPresenter;
import pl.dormezo.mpp.utils.xml.XMLValidator;

/**
 * One short run of each of the studio's screen jobs (U1-U10), server side: the screens are built in
 * a mocked Vaadin session (Karibu), on a fresh database with the studio's seed.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:${random.uuid};DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE")
@DirtiesContext
class StudioScreensTest {

    @Autowired
    private ApplicationContext context;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void scopes() {
        // New stores each time, so UI- and session-scoped beans made in one test are never handed
        // to the next.
        BeanStore ui = new BeanStore("test-ui");
        BeanStore session = new BeanStore("test-session");
        // Both setters are called on the scope classes themselves, so they change bean lookup for
        // the two scopes everywhere, not just in this test.
        UIScopeImpl.setBeanStoreRetrievalStrategy(strategy(ui));
        VaadinSessionScope.setBeanStoreRetrievalStrategy(strategy(session));
        // Every test starts signed out; the sign-in test depends on this to reach the sign-in
        // form.
        SecurityContextHolder.clearContext();
    }

    @AfterEach
    void tearDown() {
        // Removes the mock UI and session that MockVaadin.setup made, so the next setup starts
        // from nothing.
        MockVaadin.tearDown();
        SecurityContextHolder.clearContext();
    }

    /**
     * Returns the one given store on every call, with a fixed conversation id, so every scoped
     * bean created during a test lands in the same store.
     */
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

    private void newUi() {
        // The UI comes from the Spring context so its injected beans are wired; each call replaces
        // the current mock UI and session.
        MockVaadin.setup(() -> context.getBean(MppUI.class));
    }

    private void signInAsAdmin() {
        // Loads the seeded admin with its authorities, so the token carries the admin's roles.
        UserDetails user = context.getBean(UserDetailsService.class).loadUserByUsername("admin");
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
        // The UI is built only after the authentication is set, so it is created for a signed-in
        // user rather than showing the sign-in form the first test starts from.
        newUi();
    }

    private void show(Class<? extends ShowablePresenter> screen, Object with) {
        // The second argument is the object the screen opens with; null opens a new or listing
        // screen, as the tests below use it.
        context.getBean(EventBus.class).fireEvent(Event.newShowEvent(screen, with));
    }

    private static Button button(String text) {
        // Matches on a substring of the caption and takes the first button found, so a longer
        // caption holding the text can be chosen; the test fails if none matches.
        return _find(Button.class).stream().filter(b -> b.getCaption() != null && b.getCaption().contains(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text));
    }

    private static String notifications() {
        // Each notification becomes its caption and description joined by a space, so a check can
        // look for text running from one into the other.
        return NotificationsKt.getNotifications().stream().map(n -> n.getCaption() + " " + n.getDescription()).collect(Collectors.joining("; "));
    }

    /**
     * The session as a servlet container gives it: invalidated at sign-in, it comes back new and empty.
     */
    private static final class RenewedSession extends MockHttpSession {
        /**
         * Set by invalidate and read by the sign-in test to prove that sign-in asked for a new
         * session.
         */
        private boolean renewed;

        RenewedSession(MockContext servletContext) {
            // A fixed session id and the current time as creation time.
            super("test", servletContext, System.currentTimeMillis(), 1800);
        }

        @Override
        public void invalidate() {
            // Empties the session but keeps the same object in use, as a container's new session
            // would be; Collections.list copies the names first so removing attributes does not
            // disturb the enumeration.
            Collections.list(getAttributeNames()).forEach(this::removeAttribute);
            renewed = true;
        }
    }

    @Test
    void signInRefusesAWrongPasswordThenShowsTheMainFrame() {
        MockContext servletContext = new MockContext();
        RenewedSession session = new RenewedSession(servletContext);
        // The custom session and servlet context are passed in, so the invalidate call made at
        // sign-in reaches RenewedSession.
        MockVaadin.setup(() -> context.getBean(MppUI.class), session, servletContext);
        _setValue(_get(TextField.class, s -> s.withId("login")), "admin");
        _setValue(_get(PasswordField.class, s -> s.withId("password")), "wrong");
        _click(_get(Button.class, s -> s.withId("sign-in")));
        assertTrue(notifications().contains("Wrong login or password"), notifications());
        // _find gives an empty list when nothing matches, so any main menu found here fails the
        // test.
        _find(com.vaadin.ui.Tree.class, s -> s.withId("main-menu")).forEach(c -> {
            throw new AssertionError("main frame shown after a wrong password");
        });
        _setValue(_get(PasswordField.class, s -> s.withId("password")), "admin");
        _click(_get(Button.class, s -> s.withId("sign-in")));
        // _get fails unless exactly one main menu exists, so this is the check that the main frame
        // now shows.
        _get(com.vaadin.ui.Tree.class, s -> s.withId("main-menu"));
        assertTrue(session.renewed, "the session of the sign-in is renewed");
    }

    @Test
    @SuppressWarnings("unchecked")
    void parametersAreListedAndADuplicateCodeOrALevelWithoutSourceIsRefused() {
        signInAsAdmin();
        show(ParameterPresenter.class, null);
        // A Query with no filter or limit fetches every row of the grid.
        Grid<ParameterListingDto> grid = _get(Grid.class, s -> s.withId("parameter-grid"));
        List<String> codes = grid.getDataProvider().fetch(new Query<>()).map(ParameterListingDto::getCode).collect(Collectors.toList());
        assertTrue(codes.contains("demo.discount"), codes.toString());
        // Opening the details screen with null gives a blank parameter, and saving it under an
        // existing code is refused.
        show(ParameterDetailsPresenter.class, null);
        _setValue(_get(TextField.class, s -> s.withCaption("Code")), "demo.discount");
        _click(button("Save"));
        assertTrue(notifications().contains("A parameter with code demo.discount exists"), notifications());
        // an input level with a code and a type but no source: the warning names it
        _setValue(_get(TextField.class, s -> s.withCaption("Code")), "demo.nosource");
        _click(button("Add input level"));
        // Cast through Grid<?> because the item type of the levels grid is not named here.
        Grid<Object> levels = (Grid<Object>) (Grid<?>) _get(InputLevelsGrid.class);
        Object level = levels.getDataProvider().fetch(new Query<>()).findFirst().get();
        levels.getColumns().forEach(c -> c.getValueProvider().apply(level)); // the row's editors, as the browser renders them
        // Column 0 holds the code editor and column 2 the type combo box; the source is never set.
        _setValue((TextField) levels.getColumns().get(0).getValueProvider().apply(level), "age");
        _setValue((ComboBox<String>) levels.getColumns().get(2).getValueProvider().apply(level), "integer");
        _click(button("Save"));
        // The expected text runs across the notification's caption and description, as
        // notifications() joins them.
        assertTrue(notifications().contains("Some fields are not filled in correctly Input level new input level needs a source"), notifications());
    }

    @Test
    @SuppressWarnings("unchecked")
    void aLevelCodeTakenByOneOtherLevelIsWarnedOf() {
        signInAsAdmin();
        // The head row's id, used as the element to open.
        int id = jdbc.queryForObject("select id from parameter where name = 'demo.charges' and head = 1", Integer.class);
        show(ParameterDetailsPresenter.class, new OpenElementDto(id, "demo.charges", id));
        // Edit switches the details screen into edit mode so the level editors take input.
        _click(button("Edit"));
        Grid<Object> levels = (Grid<Object>) (Grid<?>) _get(OutputLevelsGrid.class);
        List<Object> rows = levels.getDataProvider().fetch(new Query<>()).collect(Collectors.toList());
        // Every row's editors are built first, because a cell's editor exists only after its value
        // provider has run.
        rows.forEach(row -> levels.getColumns().forEach(c -> c.getValueProvider().apply(row)));
        // Setting the second level's code to "charge", a code another level already holds, is
        // warned of on the value change itself, with no Save pressed.
        _setValue((TextField) levels.getColumns().get(0).getValueProvider().apply(rows.get(1)), "charge");
        assertTrue(notifications().contains("Two levels have the same code"), notifications());
    }

    @Test
    void aFunctionIsShownAndItsTesterRuns() {
        signInAsAdmin();
        int id = jdbc.queryForObject("select id from function where name = 'demo.greeting' and head = 1", Integer.class);
        show(FunctionDetailsPresenter.class, new OpenElementDto(id, "demo.greeting", id));
        // The tester is told apart from the editor holding the function body by being editable or
        // empty.
        AceEditor tester = _find(AceEditor.class).stream().filter(editor -> !editor.isReadOnly() || editor.getValue().isEmpty())
                .findFirst().orElseThrow(AssertionError::new);
        _setValue(tester, "1 + 2");
        _click(button("Execute"));
        String console = _find(TextArea.class).stream().map(TextArea::getValue).collect(Collectors.joining("\n"));
        // The expression 1 + 2 must give 3 on a line of its own in the joined text of all text
        // areas.
        assertTrue(console.contains("\n3\n"), console);
    }

    @Test
    void theDomainIsDefinedAndBrowsed() {
        signInAsAdmin();
        DomainDefinitionService definitions = context.getBean(DomainDefinitionService.class);
        BeanPropertyBindingResult errors = new BeanPropertyBindingResult(new DomainTypeDto(), "type");
        // An empty type checked by the validator alone must report an error on its code field.
        new DomainTypeValidator().validate(new DomainTypeDto(), errors);
        assertTrue(errors.hasFieldErrors("code"));
        DomainTypeDto root = new DomainTypeDto();
        root.setCode("PRODUCTS");
        root.setTypeNature(TypeNature.STANDARD);
        // save returns the stored type, kept here because its id is needed below.
        root = definitions.save(root);
        DomainTypeDto product = new DomainTypeDto();
        product.setCode("PRODUCT");
        product.setTypeNature(TypeNature.PRODUCT);
        product = definitions.save(product);
        definitions.setAsRoot(root.getId());
        DomainTypeCollectionDto collection = new DomainTypeCollectionDto();
        collection.setTypeId(root.getId());
        collection.setCode("products");
        collection.setName("Products");
        // The collection's element type points at PRODUCT by both code and id.
        TypeChildDto child = new TypeChildDto(product.getCode());
        child.setId(product.getId());
        collection.setCollectionType(child);
        collection = definitions.save(collection);
        DomainTypeAttributeDto title = new DomainTypeAttributeDto();
        title.setTypeId(product.getId());
        title.setCode("title");
        title.setValue("none");
        // Element P1 below sets no title, so the "none" read at the end comes from this
        // attribute's value.
        definitions.save(title, DomainTypeAttributeActions.NO_CHANGES, null);
        DomainElementBasicDto element = new DomainElementBasicDto(collection.getId());
        element.setCode("P1");
        element.setName("Life Plus");
        // Saved under the path "/", the root set above.
        context.getBean(DomainElementService.class).save(element, "/");
        show(DomainPresentationPresenter.class, null);
        List<String> captions = new ArrayList<>();
        // Each tree item's text is collected; a collection shows as its code and name joined by "
        // - ".
        _find(pl.dormezo.mpp.ui.domain.view.domaintree.DomainTree.class).forEach(tree -> tree.getItemIds().forEach(item -> captions.add(item.toString())));
        assertTrue(captions.contains("products - Products"), captions.toString());
        // The element path is the collection code with the element code in brackets.
        assertEquals("none", context.getBean(pl.dormezo.mpp.mp.service.domain.DomainCacheService.class).getElement("/products[P1]")
                .getAttr("title").getRawValue());
    }

    @Test
    @SuppressWarnings("unchecked")
    void aRegionMadeOnScreenHasAFirstVersionAndShowsInMyView() {
        signInAsAdmin();
        RegionService regions = context.getBean(RegionService.class);
        RegionDto region = new RegionDto();
        region.setCode("R9");
        region.setProfileCode("DEMO");
        // Saved through the screen's presenter rather than the service, which is what must add
        // version 1 as active.
        context.getBean(RegionDetailsPresenter.class).save(region);
        assertEquals(List.of("1 true"), regions.getRegionVersion(region.getId()).stream()
                .map(version -> version.getNumber() + " " + version.isActive()).collect(Collectors.toList()));
        show(RegionMyViewPresenter.class, null);
        List<String> shown = new ArrayList<>();
        // Tree grids are skipped, and each row's code is read by property name through
        // BeanWrapperImpl, since the row types differ between grids.
        _find(Grid.class).stream().filter(grid -> !(grid instanceof com.vaadin.ui.TreeGrid)).forEach(grid -> ((Grid<Object>) grid).getDataProvider().fetch(new Query<>())
                .forEach(row -> shown.add(String.valueOf(new org.springframework.beans.BeanWrapperImpl(row).getPropertyValue("code")))));
        assertTrue(shown.stream().anyMatch(row -> row.contains("R9")), shown.toString());
    }

    @Test
    void aRegionWithoutCodeIsRefused() {
        signInAsAdmin();
        // Row count before, so the refused save can be shown to add nothing.
        Integer before = jdbc.queryForObject("select count(*) from region", Integer.class);
        show(RegionDetailsPresenter.class, null);
        _click(button("Save"));
        assertTrue(notifications().contains("Some fields are not filled in correctly"), notifications());
        assertEquals(before, jdbc.queryForObject("select count(*) from region", Integer.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aRegionWithoutVersionsOpensItsVersionChoice() {
        signInAsAdmin();
        RegionService regions = context.getBean(RegionService.class);
        RegionDto region = new RegionDto();
        region.setCode("R0");
        region.setProfileCode("DEMO");
        // The service save alone adds no version, so R0 has none.
        regions.save(region);
        RegionSelectionWindow choice = new RegionSelectionWindow("regions", regions, List.of(1), MpElementType.PARAMETER, null);
        choice.open();
        Grid<RegionDto> grid = _get(choice, Grid.class);
        // The row to click is the index of R0 among the fetched rows, which follow the data
        // provider's order.
        GridKt._clickItem(grid, grid.getDataProvider().fetch(new Query<>()).map(RegionDto::getCode).collect(Collectors.toList()).indexOf("R0"));
        // Clicking a region with no versions must open exactly one version choice window.
        assertEquals(1, _find(RegionVersionSelectionWindow.class).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    void sandboxTypesAreKeptAndABadAttributeNameIsRefused() {
        signInAsAdmin();
        SandboxTypesDefinitionService sandbox = context.getBean(SandboxTypesDefinitionService.class);
        SandboxTypeDto policy = new SandboxTypeDto();
        policy.setName("Policy");
        // Marked as context model, so its attributes are the ones getContextPaths returns.
        policy.setContextModel(true);
        sandbox.saveType(policy);
        SandboxAttributeDto product = new SandboxAttributeDto();
        product.setTypeId(policy.getId());
        product.setName("product");
        sandbox.saveAttribute(product);
        SandboxAttributeDto bad = new SandboxAttributeDto();
        bad.setTypeId(policy.getId());
        bad.setName("2 words");
        // A name with a space and a leading digit is refused with IllegalArgumentException, and
        // nothing is stored, as the next check shows.
        assertThrows(IllegalArgumentException.class, () -> sandbox.saveAttribute(bad));
        assertEquals(List.of("product"), sandbox.getContextPaths());
        show(SandboxTypesDefinitionPresenter.class, null);
        Grid<SandboxTypeDto> types = _get(Grid.class, s -> s.withId("sandbox-types"));
        assertEquals(List.of("Policy"), types.getDataProvider().fetch(new Query<>()).map(SandboxTypeDto::getName).collect(Collectors.toList()));
    }

    @Test
    void aUserRoleOrRightWithoutLoginOrCodeIsRefused() {
        signInAsAdmin();
        // One query joins the three counts with spaces into a single string, so any added user,
        // role or right changes it.
        String counts = "select (select count(*) from systemuser) || ' ' || (select count(*) from systemrole) || ' ' || (select count(*) from systemright)";
        String before = jdbc.queryForObject(counts, String.class);
        show(UserManagementPresenter.class, null);
        _click(button("Save"));
        show(SystemRoleManagementPresenter.class, null);
        _click(button("Save"));
        show(SystemRightDetailsPresenter.class, null);
        _click(button("Save"));
        // Exactly two notifications carry the caption "Validation error"; the check below only
        // needs the refusal text in some notification.
        assertEquals(2, NotificationsKt.getNotifications().stream().filter(n -> "Validation error".equals(n.getCaption())).count(), notifications());
        assertTrue(notifications().contains("Some fields are not filled in correctly"), notifications());
        // The counts string is unchanged, so none of the three empty saves added a row.
        assertEquals(before, jdbc.queryForObject(counts, String.class));
    }

    @Test
    void aRoleSavedFromEditModeIsShownReadOnly() {
        signInAsAdmin();
        // The seeded VIEWER role is opened as an existing role.
        SystemRole viewer = context.getBean(SystemRoleManagementService.class).getAll().stream()
                .filter(role -> "VIEWER".equals(role.getCode())).findFirst().orElseThrow(AssertionError::new);
        show(SystemRoleManagementPresenter.class, viewer);
        _click(button("Edit"));
        _click(button("Save"));
        assertTrue(notifications().contains("Save success"), notifications());
        // After a successful save the screen is read-only again: Edit is visible and no visible
        // button has Save in its caption.
        assertTrue(button("Edit").isVisible());
        assertFalse(_find(Button.class).stream().anyMatch(b -> b.isVisible() && b.getCaption() != null && b.getCaption().contains("Save")));
    }

    @Test
    @SuppressWarnings("unchecked")
    void cancellingEditedConfigParamsAsksBeforeDroppingTheEdits() {
        signInAsAdmin();
        // A row is inserted directly so the grid has something to edit.
        jdbc.update("insert into configparam (area, code, val, createddate, modifiedby) values ('ui', 'theme', 'light', current_timestamp, 'admin')");
        show(ConfigParamsPresenter.class, null);
        _click(button("Edit"));
        // The grid is found by its simple class name.
        Grid<Object> grid = _find(Grid.class).stream().filter(g -> g.getClass().getSimpleName().equals("ConfigParamsGrid")).findFirst().get();
        Object row = grid.getDataProvider().fetch(new Query<>()).findFirst().get();
        // Column 2 holds the value editor; changing "light" to "dark" leaves an unsaved edit for
        // Cancel to meet.
        _setValue((TextField) grid.getColumns().get(2).getValueProvider().apply(row), "dark");
        _click(button("Cancel"));
        // Cancel must first show the confirmation label rather than drop the edit.
        assertTrue(_find(Label.class).stream().anyMatch(l -> "Drop the unsaved changes?".equals(l.getValue())), "no confirmation before the edits are dropped");
    }

    @Test
    void aSuperpackIsCheckedBuiltAndImported() throws Exception {
        signInAsAdmin();
        GuiPackStepBean load = new GuiPackStepBean(new MppPack.LoadParameters());
        List<GuiPackStepBean> steps = List.of(load);
        // A load step with no file set cannot be turned into the pack XML and fails with
        // HyperonRuntimeException.
        assertThrows(HyperonRuntimeException.class, () -> new StepsToXMLConverter(steps).convertToXMLDocument(true));
        load.setValue("file", "params.zip");
        load.setFilterString("demo.discount");
        // With a file and a filter on demo.discount the same step converts, and the XML is written
        // to a temporary directory.
        String xml = new StepsToXMLConverter(steps).convertToXMLDocument(true);
        Path dir = Files.createTempDirectory("superpack");
        Path pack = dir.resolve("pack.xml");
        Files.writeString(pack, xml);
        // The pack file gives the path of its process file, which must validate against the pack
        // schema.
        pl.dormezo.mpp.superpack.imports.SuperpackFile files = new pl.dormezo.mpp.superpack.imports.SuperpackFile(pack.toString());
        try (InputStream process = Files.newInputStream(Path.of(files.getProcessFile()))) {
            XMLValidator.validate(process, "schema/mpp-pack.xsd");
        }
        List<BasicPackStepBean> actions = List.of(load);
        // provideFiles writes the built files into the directory; they are zipped flat under their
        // file names.
        List<Path> built = new GuiSuperpackProcessor(xml, actions, context.getBean(SuperpackExportService.class)).provideFiles(dir);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Path file : built) {
                out.putNextEntry(new ZipEntry(file.getFileName().toString()));
                Files.copy(file, out);
                out.closeEntry();
            }
        }
        // The zip is imported from memory, and the report has one line per step: the load step
        // with the demo.discount filter loads one parameter.
        List<String> report = context.getBean(SuperpackImportService.class).importPack(new java.io.ByteArrayInputStream(zip.toByteArray()));
        assertEquals(List.of("loadParameters: 1 parameters"), report);
    }

    @Test
    void theTestCaseRunnerOpens() {
        signInAsAdmin();
        show(TestCasesRunnerPresenter.class, null);
        // button never returns null, as it throws when nothing matches, so the call itself proves
        // the Load button is present.
        assertTrue(button("Load") != null);
        assertFalse(notifications().contains("Error"), notifications());
    }

    @Test
    void aSavedFilterShowsInTheOrganizer() {
        signInAsAdmin();
        ParameterFilterDto filter = new ParameterFilterDto();
        filter.setName("discounts");
        // The filter text comes from the context's serializer given "demo.greeting"; global false
        // saves it for this user only.
        filter.setFilter(context.getBean(pl.dormezo.mpp.ui.mp.parameter.filter.FilterSerializator.class).serializeFunction("demo.greeting"));
        filter.setGlobal(false);
        context.getBean(ParameterFilterService.class).save(filter);
        show(OrganizerPresenter.class, null);
        // Exactly one organizer component is built when the organizer opens.
        assertEquals(1, _find(Component.class).stream().filter(c -> c.getClass().getSimpleName().equals("OrganizerComponent")).count());
    }

    @Test
    void aKeyThatDoesNotVerifyIsRefused() {
        signInAsAdmin();
        // A key of the expected shape whose signature does not verify.
        String key = "---- BEGIN LICENSE ----\nlicenseNumber=1234\nlicensee=ACME\nvalidFrom=2024-01-01\nvalidTo=2030-12-31\n"
                + "permittedCpuCores=4\nsignature=QUJDREVGRw==\n---- END LICENSE ----";
        // Both this key and plain text that is not a key are refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> context.getBean(LicenseManager.class).save(key));
        assertThrows(IllegalArgumentException.class, () -> context.getBean(LicenseManager.class).save("not a key"));
        // Neither refused key leaves a row in the license table or an active license.
        assertEquals(0, jdbc.queryForObject("select count(*) from license", Integer.class));
        assertNull(context.getBean(ActiveLicenseHolder.class).getActiveLicense());
    }
}
