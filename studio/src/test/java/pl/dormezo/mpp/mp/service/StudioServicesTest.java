/*
 * Boots the whole application on its own in-memory H2 database, named by a random id, and
 * @DirtiesContext drops that context after the class, so no other test class sees the rows these
 * tests write. Before each test the current user is set to "admin" through SecurityContextHolder.
 * After each test the security context is cleared and any work session bound through
 * SessionManager is unbound. Each test calls the services directly on the seeded parameters and
 * checks the outcome through the services or with plain SQL through JdbcTemplate.
 */
package pl.dormezo.mpp.mp.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.annotation.DirtiesContext;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.domain.ConfigParamsService;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * The rules the API's jobs rest on: what a work session's user sees, what publishing and rejecting
 * do to heads and copies, when a backend session expires, and how entries are stored.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:${random.uuid};DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE")
@DirtiesContext
class StudioServicesTest {

    @Autowired
    private WorkSessionService sessions;

    @Autowired
    private ParameterManager parameters;

    @Autowired
    private PerspectiveProvider perspective;

    @Autowired
    private MpCrudService2 crud;

    @Autowired
    private ParameterEntryCrudService entries;

    @Autowired
    private RegionService regions;

    @Autowired
    private FunctionManager functions;

    @Autowired
    private ConfigParamsService configParams;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void signIn() {
        // Only the login name is set, with no credentials and an empty authority list.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("admin", null, List.of()));
    }

    @AfterEach
    void signOut() {
        // Both the security context and the SessionManager binding are set through static calls
        // outside the Spring context, so both are reset here; otherwise a session bound in one
        // test would still be bound in the next.
        SecurityContextHolder.clearContext();
        SessionManager.unbind();
    }

    @Test
    void theSessionSeesItsCopyAndOthersTheHead() {
        ParameterDto copy = parameters.beginEdit("demo.discount", true);
        // Read before any session is bound, so this is the head, as the check below confirms.
        ParameterDto head = perspective.getParameter("demo.discount", "admin", null);
        SessionManager.bind(sessions.getWorkSession(false));
        // Once the user's work session is bound, the same lookup by name returns the copy's id
        // instead of the head's.
        assertEquals(copy.getId(), perspective.getParameter("demo.discount", "admin", null).getId());
        SessionManager.unbind();
        assertEquals(true, head.isHead());
        // The copy's entries read back with first values "A" and "B", in that order.
        assertEquals(List.of("A", "B"), entries.read(copy.getId()).stream().map(e -> e.getRow()[0]).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    void publishMakesTheCopyTheHeadAndArchivesTheOldOne() {
        // The head's id is taken before the copy exists, so it can be checked for archiving after
        // the publish.
        int oldHead = perspective.getParameter("demo.charges", "admin", null).getId();
        ParameterDto copy = parameters.beginEdit("demo.charges", false);
        // With false no session is made when there is none, as the reject test shows; here
        // beginEdit has already opened one.
        sessions.publishWorkSessionTx(sessions.getWorkSession(false).getId(), null, null);
        // Exactly one row of that name is left as an unarchived head, and it is the copy.
        assertEquals(List.of(copy.getId()), jdbc.queryForList("select id from parameter where name = 'demo.charges' and head = 1 and archive = 0", Integer.class));
        assertEquals(1, jdbc.queryForObject("select archive from parameter where id = ?", Integer.class, oldHead));
    }

    @Test
    void rejectDropsTheCopiesAndKeepsTheHead() {
        ParameterDto copy = parameters.beginEdit("a2.life.auto.dict.fund", true);
        WorkSession session = sessions.getWorkSession(false);
        sessions.rejectWorkSession(session.getId(), "no");
        // The copy's row is deleted, not just marked, and the head row of the same name stays.
        assertEquals(0, jdbc.queryForObject("select count(*) from parameter where id = ?", Integer.class, copy.getId()));
        assertEquals(1, jdbc.queryForObject("select count(*) from parameter where name = 'a2.life.auto.dict.fund' and head = 1", Integer.class));
        // After the reject the user has no open work session.
        assertNull(sessions.getWorkSession(false));
    }

    @Test
    void aParameterAttachedToARegionVersionIsReadWithIt() {
        ParameterDto parameter = perspective.getParameter("demo.discount", "admin", null);
        RegionDto region = new RegionDto();
        region.setCode("PL");
        region.setProfileCode("DEMO");
        regions.save(region);
        // The service save makes no version on its own, so the first version is added in a
        // separate call and its id is used below.
        Integer version = regions.addFirstVersion(region);
        // Attaches that region version to the parameter's row; the lists pair element ids with
        // version ids.
        regions.setVersionInDbObjects(MpElementType.PARAMETER, List.of(parameter.getId()), List.of(version), new FakeProcessProgressListener());
        // The presentation joins region code and version number: "PL" and 1 give "PL/1".
        assertEquals("PL/1", perspective.getParameter("demo.discount", "admin", null).getRegionVersion().getPresentationString());
    }

    @Test
    void aFunctionKeepsItsArgumentTypes() {
        // With true a work session is returned even when none is open yet, and binding it lets the
        // function be created inside it.
        SessionManager.bind(sessions.getWorkSession(true));
        FunctionDto function = new FunctionDto();
        function.setName("demo.double");
        GroovyFunctionDto impl = new GroovyFunctionDto();
        impl.setBody("return rate * 2");
        // The default context argument comes first, then a decimal named rate, which the Groovy
        // body reads.
        function.setImpl(impl.withArg(FunctionFormalArgumentDto.newDefaultContext())
                .withArg(new FunctionFormalArgumentDto(FunctionArgumentDataType.DECIMAL, "rate")));
        int id = functions.createOrUpdateFunction(function);
        // Compared with newly built arguments, so this relies on FunctionFormalArgumentDto
        // equality; the order of the list must also survive storage.
        assertEquals(List.of(FunctionFormalArgumentDto.newDefaultContext(), new FunctionFormalArgumentDto(FunctionArgumentDataType.DECIMAL, "rate")),
                functions.getFunction(id).getImpl().getArguments());
    }

    @Test
    void anOpenBackendSessionPastItsEndHasExpired() {
        // The -1 gives the session an end already behind it, so reading it while it is still open
        // fails with HyperonRuntimeException.
        WorkSession session = sessions.createBackendSession(-1);
        assertThrows(HyperonRuntimeException.class, () -> sessions.get(session.getId()));
    }

    @Test
    void entriesBeyondTheEighthLevelShareTheLastColumn() {
        ParameterDto wide = new ParameterDto();
        wide.setCode("wide");
        // Ten output levels, codes l1 to l10, two more than the eight level columns of the entry
        // table.
        for (int i = 1; i <= 10; i++) {
            OutputLevelDto level = new OutputLevelDto();
            level.setCode("l" + i);
            wide.getOutputLevels().add(level);
        }
        int id = crud.createTempParameter(wide).getId();
        String[] row = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        // Worked example: values 1 to 7 take their own columns and 8, 9 and 10 are joined with ";"
        // into level8.
        entries.insert(id, List.<String[]>of(row));
        assertEquals("8;9;10", jdbc.queryForObject("select level8 from parameterentry where parameter_id = ?", String.class, id));
        // Reading splits level8 back apart, so the row comes back as the same ten values.
        assertArrayEquals(row, entries.read(id).get(0).getRow());
    }

    @Test
    void aConfigParameterWithoutAValueTakesTheOneGiven() {
        ConfigParamsDto param = new ConfigParamsDto();
        param.setArea("mail");
        param.setParamCode("host");
        // getAll is copied into a mutable list because the new entry is appended and the whole
        // list is saved.
        List<ConfigParamsDto> all = new ArrayList<>(configParams.getAll());
        all.add(param);
        // The first save stores the entry with no value and gives param the id used by the query
        // at the end.
        configParams.saveAll(all, "admin");
        param.setParamValue("smtp.local");
        // The second save, after a value was set on the same object, must write that value into
        // the row the first save made.
        configParams.saveAll(all, "admin");
        assertEquals("smtp.local", jdbc.queryForObject("select val from configparam where id = ?", String.class, param.getId()));
    }
}
