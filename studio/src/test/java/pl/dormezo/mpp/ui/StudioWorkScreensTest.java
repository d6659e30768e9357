/*
 * Drives the studio's work screens through a Karibu mock of a Vaadin session, with the whole
 * Spring context on an in-memory H2 database whose name comes from a random UUID and which is
 * discarded with the context after the class. Before each test the UI and session scopes get fixed
 * bean stores, the admin user is authenticated, and the MppUI bean is mounted; after each test the
 * mock and the security context are cleared. Tests open screens by firing show events on the
 * application's event bus. They find components by id, style or caption, then check grids,
 * notifications, database rows and engine calls. Functions are created inside a bound work session
 * that is always unbound in a finally, and tests share the seeded data plus whatever earlier tests
 * left in the database.
 */
package pl.dormezo.mpp.ui;

import static com.github.mvysny.kaributesting.v8.LocatorJ._click;
import static com.github.mvysny.kaributesting.v8.LocatorJ._find;
import static com.github.mvysny.kaributesting.v8.LocatorJ._get;
import static com.github.mvysny.kaributesting.v8.LocatorJ._setValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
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
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.Table;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
import org.tordetra.engine.core.context.DefaultContext;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;
import pl.dormezo.mpp.exports.processor.ExcelFunctionToFileProcessor;
import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchDto;
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchResultDto;
import pl.dormezo.mpp.mp.api.dto.search.global.OpenGlobalSearchDto;
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.search.GlobalSearchService;
import pl.dormezo.mpp.mp.service.test.SimulationTolerance;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriterConfig;
import pl.dormezo.mpp.mp.service.test.TestRepository;
import pl.dormezo.mpp.mp.service.test.TestRunningService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.mp.test.arguments.SandboxArgument;
import pl.dormezo.mpp.mp.tordetra.proxy.ParamService;
import pl.dormezo.mpp.superpack.export.SuperpackExportService;
import pl.dormezo.mpp.superpack.imports.SuperpackImportService;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.mp.function.details.FunctionEditPresenter;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.search.global.GlobalSearchPresenter;
import pl.dormezo.mpp.ui.search.global.util.GlobalSearchUtil;
import pl.dormezo.mpp.ui.test.TestCasesRunnerPresenter;
import pl.dormezo.mpp.ui.worksession.WorkSessionListPresenter;

/**
 * The studio's work screens: work sessions, global search, the test-case designer and the function's
 * arguments grid, in a mocked Vaadin session (Karibu) on a fresh database with the studio's seed.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:${random.uuid};DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE")
@DirtiesContext
class StudioWorkScreensTest {

    /**
     * Beans are fetched from the context on demand, because presenters and the UI are UI-scoped
     * and only resolve once the scopes below are set.
     */
    @Autowired
    private ApplicationContext context;

    /**
     * Used to check rows directly, bypassing the services under test.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The Vaadin Spring scopes look up their bean stores through a retrieval strategy; replacing
     * it with one that always returns a store built here gives every test fresh UI- and
     * session-scoped beans.
     */
    @BeforeEach
    void scopes() {
        BeanStore ui = new BeanStore("test-ui");
        BeanStore session = new BeanStore("test-session");
        UIScopeImpl.setBeanStoreRetrievalStrategy(strategy(ui));
        VaadinSessionScope.setBeanStoreRetrievalStrategy(strategy(session));
        // Clears anything a previous test left before the admin is set.
        SecurityContextHolder.clearContext();
        UserDetails user = context.getBean(UserDetailsService.class).loadUserByUsername("admin");
        // The three-argument token constructor marks the authentication as authenticated, so
        // secured screens and services accept the admin without a password.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
        // Must run after the scopes and authentication are in place, since the UI is taken from
        // the Spring context and may pull scoped or secured beans while it is built.
        MockVaadin.setup(() -> context.getBean(MppUI.class));
    }

    @AfterEach
    void tearDown() {
        MockVaadin.tearDown();
        SecurityContextHolder.clearContext();
    }

    /**
     * Ignores the current UI and session and always hands back the one given store, under a
     * constant conversation id.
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

    /**
     * Navigates the way the application does, by firing a show event for the presenter class with
     * an optional argument such as a search request.
     */
    private void show(Class<? extends ShowablePresenter> screen, Object with) {
        context.getBean(EventBus.class).fireEvent(Event.newShowEvent(screen, with));
    }

    /**
     * Matches the first button whose caption contains the text as a substring, skipping buttons
     * with no caption, and fails with an AssertionError when none matches.
     */
    private static Button button(String text) {
        return _find(Button.class).stream().filter(b -> b.getCaption() != null && b.getCaption().contains(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text));
    }

    /**
     * Joins the caption and description of every notification shown so far, for both contains
     * checks and failure messages.
     */
    private static String notifications() {
        return NotificationsKt.getNotifications().stream().map(n -> n.getCaption() + " " + n.getDescription()).collect(Collectors.joining("; "));
    }

    @Test
    @SuppressWarnings("unchecked")
    void anEditedArgumentKeepsItsRowWhenAnotherIsAdded() {
        // A null argument opens the editor for a new function.
        show(FunctionEditPresenter.class, null);
        _click(button("Arguments add"));
        Grid<Object> grid = _get(Grid.class, s -> s.withStyles("function-arg-grid-edit-mode"));
        // After one add the grid holds two rows, and the one at index 1 is the row to edit.
        Object edited = grid.getDataProvider().fetch(new Query<>()).collect(Collectors.toList()).get(1);
        // A roundtrip lets the data communicator send the rows and key them before the key is
        // read.
        MockVaadin.INSTANCE.clientRoundtrip();
        String key = grid.getDataCommunicator().getKeyMapper().key(edited);
        // Column 0 renders each row as a TextField component, and _setValue fires its value-change
        // listeners as a user edit would.
        _setValue((TextField) grid.getColumns().get(0).getValueProvider().apply(edited), "amount");
        _click(button("Arguments add"));
        MockVaadin.INSTANCE.clientRoundtrip();
        // If the second add replaced the edited item or reset the grid's rows, the item would get
        // a new key, and the count would not reach 3.
        assertEquals(key, grid.getDataCommunicator().getKeyMapper().key(edited), "the edited row lost its key");
        assertEquals(3, grid.getDataProvider().size(new Query<>()));
    }
    @Test
    void argumentTypesSurviveASuperpackAndTheFunctionsExport() throws Exception {
        FunctionManager functions = context.getBean(FunctionManager.class);
        WorkSessionService sessions = context.getBean(WorkSessionService.class);
        // The default context argument first, then a DECIMAL and a DATE argument, so that each
        // type's label can be checked after export and import.
        List<FunctionFormalArgumentDto> arguments = List.of(FunctionFormalArgumentDto.newDefaultContext(),
                new FunctionFormalArgumentDto(FunctionArgumentDataType.DECIMAL, "rate"), new FunctionFormalArgumentDto(FunctionArgumentDataType.DATE, "day"));
        FunctionDto function = new FunctionDto();
        function.setName("demo.rate");
        GroovyFunctionDto impl = new GroovyFunctionDto();
        impl.setBody("return rate");
        arguments.forEach(impl::withArg);
        function.setImpl(impl);
        WorkSession session = sessions.getWorkSession(true);
        SessionManager.bind(session);
        int id;
        try {
            id = functions.createOrUpdateFunction(function);
        } finally {
            SessionManager.unbind();
        }
        // Publishing makes the function available to the Excel and superpack exports below.
        sessions.publishWorkSessionTx(session.getId(), null, null);

        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        // Every sheet the processor asks for is written into the same buffer.
        new ExcelFunctionToFileProcessor(List.of(id), functions::getFunction).process((name, rows) -> sheet, null);
        // The arguments cell lists each argument as its type and name, separated by commas.
        assertEquals("CONTEXT ctx,DECIMAL rate,DATE day", ExcelSheets.read(new ByteArrayInputStream(sheet.toByteArray())).get(0).get(3));

        // The LoadFunctions export of demo.rate is written to a temp file and then wrapped as an
        // entry of a superpack.
        Path loaded = Files.createTempFile("functions", ".zip");
        context.getBean(SuperpackExportService.class).export("LoadFunctions", Map.of(), List.of("demo.rate"), loaded);
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        // The superpack zip holds pack.xml, whose loadFunctions step names the functions.zip entry
        // that follows it.
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            zip.putNextEntry(new ZipEntry("pack.xml"));
            zip.write("<pack><loadFunctions file=\"functions.zip\"/></pack>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("functions.zip"));
            zip.write(Files.readAllBytes(loaded));
        }
        // The import reports one line per step, here one step that loaded one function.
        assertEquals(List.of("loadFunctions: 1 functions"), context.getBean(SuperpackImportService.class).importPack(new ByteArrayInputStream(pack.toByteArray())));
        int copy = jdbc.queryForObject("select id from function where name = 'demo.rate' and head = 0", Integer.class);
        // The list of argument DTOs read back must equal the original, types included.
        assertEquals(arguments, functions.getFunction(copy).getImpl().getArguments());
    }
    /**
     * Builds a Groovy function whose first argument is the default context, followed by any given
     * arguments, and saves it in the work session. Leaves it unpublished, and returns its id.
     */
    private int newFunction(String name, String body, FunctionFormalArgumentDto... arguments) {
        FunctionDto function = new FunctionDto();
        function.setName(name);
        GroovyFunctionDto impl = new GroovyFunctionDto();
        impl.setBody(body);
        function.setImpl(impl.withArg(FunctionFormalArgumentDto.newDefaultContext()));
        List.of(arguments).forEach(impl::withArg);
        SessionManager.bind(context.getBean(WorkSessionService.class).getWorkSession(true));
        try {
            return context.getBean(FunctionManager.class).createOrUpdateFunction(function);
        } finally {
            SessionManager.unbind();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void aWorkSessionIsListedWithItsElementsAndRejectedThenNoLongerTakesAPublish() {
        newFunction("demo.one", "return 1");
        newFunction("demo.two", "return 2");
        // Both functions sit in the work session opened for them, which is expected to be the
        // first one listed.
        show(WorkSessionListPresenter.class, null);
        Grid<WorkSession> sessions = _get(Grid.class, s -> s.withId("work-sessions"));
        WorkSession session = sessions.getDataProvider().fetch(new Query<>()).findFirst().orElseThrow(AssertionError::new);
        // Selecting a session fills the elements grid with what it changed.
        sessions.select(session);
        Grid<WorkSessionElement> elements = _get(Grid.class, s -> s.withId("work-session-elements"));
        List<String> codes = elements.getDataProvider().fetch(new Query<>()).map(WorkSessionElement::getElementCode).collect(Collectors.toList());
        assertTrue(codes.containsAll(List.of("demo.one", "demo.two")), codes.toString());
        _setValue(_get(TextField.class, s -> s.withId("work-session-message")), "not needed");
        // Reject opens a confirmation whose Accept button carries out the rejection with the
        // message typed above.
        _click(_get(Button.class, s -> s.withId("work-session-reject")));
        _click(button("Accept"));
        // The SQL concatenates status and message, so the expected value is REJECTED followed by
        // the message.
        assertEquals("REJECTED not needed", jdbc.queryForObject("select status || ' ' || message from worksession where id = ?", String.class, session.getId()));
        // Rejection removes the session's functions, so no row for either name remains.
        assertEquals(0, jdbc.queryForObject("select count(*) from function where name in ('demo.one', 'demo.two')", Integer.class));
        // A rejected session is blocked both in the screen and in the service.
        assertFalse(_get(Button.class, s -> s.withId("work-session-publish")).isEnabled());
        assertThrows(HyperonRuntimeException.class, () -> context.getBean(WorkSessionService.class).publishWorkSessionTx(session.getId(), null, null));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aPublishedSessionMakesItsFunctionLive() {
        newFunction("demo.three", "return 3");
        ParamService engine = context.getBean(ParamService.class);
        // Before publishing, the engine cannot call the function at all.
        assertThrows(RuntimeException.class, () -> engine.call("demo.three", new DefaultContext()));
        show(WorkSessionListPresenter.class, null);
        Grid<WorkSession> sessions = _get(Grid.class, s -> s.withId("work-sessions"));
        sessions.select(sessions.getDataProvider().fetch(new Query<>()).findFirst().orElseThrow(AssertionError::new));
        _click(_get(Button.class, s -> s.withId("work-session-publish")));
        _click(button("Accept"));
        assertTrue(notifications().contains("published"), notifications());
        // Once published, the engine runs the Groovy body and returns 3.
        assertEquals(3, engine.call("demo.three", new DefaultContext()));
    }
    /**
     * Formats each result as type, code and the place the phrase was found, in grid order.
     */
    private static List<String> found(Grid<GlobalSearchResultDto> results) {
        return results.getDataProvider().fetch(new Query<>()).map(r -> r.getType() + " " + r.getCode() + " " + r.getFoundIn())
                .collect(Collectors.toList());
    }

    @Test
    @SuppressWarnings("unchecked")
    void theUsagesOfAPhraseAreFoundListedAndOpened() {
        // Opens the search screen with a like search for policy.product over the basic categories,
        // so results show as soon as it opens.
        show(GlobalSearchPresenter.class, new OpenGlobalSearchDto(new GlobalSearchDto.Builder().searchPhrase("policy.product").likeSearch(true)
                .categoriesConfiguration(GlobalSearchUtil.getBasicGlobalSearchConfiguration()).build()));
        Grid<GlobalSearchResultDto> results = _get(Grid.class, s -> s.withId("global-search-results"));
        // The seed uses policy.product in a level of the demo.discount parameter and in the body
        // of the demo.greeting function.
        assertEquals(List.of("PARAMETER demo.discount level", "FUNCTION demo.greeting body"), found(results));
        // A blank phrase is refused with a notification instead of being searched.
        _setValue(_get(TextField.class, s -> s.withId("global-search-phrase")), " ");
        _click(_get(Button.class, s -> s.withId("global-search-find")));
        assertTrue(notifications().contains("Give a phrase to search for"), notifications());
        _setValue(_get(TextField.class, s -> s.withId("global-search-phrase")), "demo.greeting");
        _click(_get(Button.class, s -> s.withId("global-search-find")));
        GlobalSearchResultDto greeting = results.getDataProvider().fetch(new Query<>()).findFirst().orElseThrow(AssertionError::new);
        // Searching for the function's own name finds it in its code rather than its body.
        assertEquals("FUNCTION demo.greeting code", greeting.getType() + " " + greeting.getCode() + " " + greeting.getFoundIn());
        // Clicking the first result opens that function's details screen.
        com.github.mvysny.kaributesting.v8.GridKt._clickItem(results, 0);
        assertEquals(FunctionDetailsPresenter.class, context.getBean(EventBus.class).getCurrent().getPresenterClass());
    }

    @Test
    void anExactSearchTakesWholeCellsAndWordsALikeSearchPartsOfThem() {
        GlobalSearchService search = context.getBean(GlobalSearchService.class);
        java.util.function.BiFunction<String, Boolean, List<String>> find = (phrase, like) -> search.search(new GlobalSearchDto.Builder()
                .searchPhrase(phrase).likeSearch(like).categoriesConfiguration(GlobalSearchUtil.getBasicGlobalSearchConfiguration()).build())
                .stream().map(r -> r.getCode() + " " + r.getFoundIn()).collect(Collectors.toList());
        // An exact search matches only a whole cell, so 0.2 misses the 0.20 row, while a like
        // search finds it inside the cell.
        assertEquals(List.of("demo.discount row"), find.apply("0.20", false));
        assertEquals(List.of(), find.apply("0.2", false));
        assertEquals(List.of("demo.discount row"), find.apply("0.2", true));
        // In a body an exact search matches whole words, so Hello matches and Hell does not.
        assertEquals(List.of("demo.greeting body"), find.apply("Hello", false));
        assertEquals(List.of(), find.apply("Hell", false));
        // Restricting the categories to PARAMETER leaves out the function that mentions
        // demo.greeting.
        assertEquals(List.of(), search.search(new GlobalSearchDto.Builder().searchPhrase("demo.greeting").likeSearch(true)
                .categoriesConfiguration(java.util.Set.of("PARAMETER")).build()));
    }
    @Test
    @SuppressWarnings("unchecked")
    void aTestCaseIsEditedInTheDesignerSavedAndRunAsEdited() {
        // demo.label joins its prefix and item, and demo.item returns X, so with the prefix p- and
        // item mocked by demo.item the label becomes p-X.
        newFunction("demo.label", "return prefix + item", new FunctionFormalArgumentDto(FunctionArgumentDataType.STRING, "prefix"),
                new FunctionFormalArgumentDto(FunctionArgumentDataType.OBJECT, "item"));
        newFunction("demo.item", "return 'X'");
        WorkSessionService sessions = context.getBean(WorkSessionService.class);
        // Publishes the current session so that both functions can run in the test case.
        sessions.publishWorkSessionTx(sessions.getWorkSession(false).getId(), null, null);
        TestCase testCase = new TestCase();
        testCase.setName("discount and label");
        // The test case starts with product A and expects a discount of 0.10. The designer later
        // switches the product to B and expects 0.20.
        testCase.getContext().add(new SandboxArgument("policy.product", "A"));
        TestElement discount = new TestElement();
        discount.setType(TestElement.ELEMENT_TYPE_PARAMETER);
        discount.setName("demo.discount");
        discount.setExpected("0.10");
        TestElement labelled = new TestElement();
        labelled.setType(TestElement.ELEMENT_TYPE_FUNCTION);
        labelled.setName("demo.label");
        labelled.getFunctionArguments().add(new FunctionArgumentValueSource(new FunctionFormalArgumentDto("arg1"), "p-"));
        // The second argument has no value, so the designer offers to mock it with a function.
        labelled.getFunctionArguments().add(new FunctionArgumentValueSource(new FunctionFormalArgumentDto("arg2"), null));
        testCase.getTestElements().addAll(List.of(discount, labelled));
        TestRepository repository = context.getBean(TestRepository.class);
        // Saved as the designer package, which the runner selects below.
        repository.save("designer", List.of(testCase));
        show(TestCasesRunnerPresenter.class, null);
        TestCasesRunnerPresenter runner = context.getBean(TestCasesRunnerPresenter.class);
        runner.selectAction(repository.getAvailableTestPackages().stream().filter(d -> d.getName().equals("designer")).findFirst().orElseThrow(AssertionError::new));
        // The first table holds the package's cases, and the button in the actions column of the
        // first row opens the designer on that case.
        Table cases = _find(Table.class).get(0);
        Object listed = cases.getItemIds().iterator().next();
        ((Button) cases.getColumnGenerator("actions").generateCell(cases, listed, "actions")).click();

        Table parameters = _get(Table.class, s -> s.withId("test-case-parameters"));
        // Parameter rows are keyed as context:name for context entries and as element
        // index:argument index for function arguments, here arguments 0 and 1 of element 1,
        // demo.label.
        assertEquals(List.of("context:policy.product", "1:0", "1:1"), new ArrayList<>((java.util.Collection<String>) parameters.getItemIds()));
        ((com.vaadin.v7.ui.TextField) parameters.getColumnGenerator("parameter.value").generateCell(parameters, "context:policy.product", "parameter.value")).setValue("B");
        // A function argument's cell is a layout whose first component picks the mocking function
        // from <new> and the existing functions.
        HorizontalLayout mocked = (HorizontalLayout) parameters.getColumnGenerator("parameter.value").generateCell(parameters, "1:1", "parameter.value");
        ComboBox functions = (ComboBox) mocked.getComponent(0);
        assertTrue(functions.getItemIds().containsAll(List.of("<new>", "demo.item")), functions.getItemIds().toString());
        functions.setValue("demo.item");
        // Each expected-value field is captioned with its element's name, so demo.discount gets
        // 0.20 and the label gets p-X.
        _find(TextField.class, s -> s.withStyles("test-case-expected")).forEach(field -> _setValue(field, field.getCaption().equals("demo.discount") ? "0.20" : "p-X"));
        // An empty name is refused on save with a notification, and the designer stays open.
        _setValue(_get(TextField.class, s -> s.withId("test-case-name")), "");
        _click(_get(Button.class, s -> s.withId("test-case-save")));
        assertTrue(notifications().contains("Give the test case a name"), notifications());
        _setValue(_get(TextField.class, s -> s.withId("test-case-name")), "discount and label, B");
        _click(_get(Button.class, s -> s.withId("test-case-save")));

        // A successful save goes back to the runner.
        assertEquals(TestCasesRunnerPresenter.class, context.getBean(EventBus.class).getCurrent().getPresenterClass());
        TestDescriptor saved = repository.getAvailableTestCases().stream().filter(d -> d.getName().equals("discount and label, B")).findFirst()
                .orElseThrow(AssertionError::new);
        // The stored copy keeps the edited context value.
        assertEquals("B", repository.getTestCaseById(saved.getId()).getContext().get(0).getValue());
        // The runner's row now holds the edited case, which is the one run below.
        TestCase runnersCase = ((com.vaadin.v7.data.util.BeanItem<TestCaseWithResult>) cases.getItem(listed)).getBean().getTestCase();
        assertEquals("discount and label, B", runnersCase.getName());
        TestCaseResult result = context.getBean(TestRunningService.class).runTestCase(runnersCase, true,
                new SimulationTolerance(TestCaseReaderWriterConfig.VerificationType.NO_TOLERANCE, null));
        // Expected 0.20 against the actual 0.2 still counts as SUCCESS, and the mocked item yields
        // p-X as expected.
        assertEquals(List.of("0.20 0.2 SUCCESS", "p-X p-X SUCCESS"), result.getElements().stream()
                .map(e -> e.getExpected() + " " + e.getActual() + " " + e.getType()).collect(Collectors.toList()));
    }
}
