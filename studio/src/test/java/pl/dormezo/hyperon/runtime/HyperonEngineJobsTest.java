/*
 * Runs the engine end to end on a fresh seeded database for each test. The work covers reading
 * parameters by context, calling functions, walking domain objects, forcing versions and dates,
 * driving watchers by hand after editing rows, opening a developer-mode engine and running a
 * policy value simulation. Several tests change rows through HyperonDb.execute after the engine is
 * built, and their asserts depend on the engine reading those rows on the next call.
 */
package pl.dormezo.hyperon.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;
import java.util.GregorianCalendar;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulator;
import pl.dormezo.hyperon.mp.simulation.life.invest.event.InvestPolicyValueSimulationEvent;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.Frequency;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SimulationVariant;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.HyperonEngineFactory;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.sync.WatcherConfig;

/**
 * The runtime's jobs through HyperonEngineFactory and HyperonEngine, on the seeded H2 database.
 */
class HyperonEngineJobsTest {

    private DataSource ds;

    private HyperonEngineFactory factory;

    private HyperonEngine engine;

    /**
     * Runs before every test, so each test gets its own database from the shared counter and edits
     * made in one test never reach another.
     */
    @BeforeEach
    void createEngine() {
        ds = HyperonDb.create();
        factory = HyperonDb.factory(ds);
        engine = factory.create();
    }

    /**
     * Runs after every test and shuts down the factory built in createEngine, including any
     * watchers a test started on it.
     */
    @AfterEach
    void destroy() {
        factory.destroy();
    }

    /**
     * Builds the three inputs the tariff rows match on. The age goes under the nested path
     * insured.age. For example, ctx(25, "S", "WEB") sets insured.age to 25, region to S and
     * channel to WEB.
     */
    private static HyperonContext ctx(int age, String region, String channel) {
        return new HyperonContext().set("insured.age", age).set("region", region).set("channel", channel);
    }

    @Test
    void L1_pathUnderAPlainValueMatchesNoRow() {
        // Here insured is a plain number rather than an object, so the path insured.age cannot be
        // resolved, and the test expects no row to match.
        assertTrue(engine.get("tariff", new HyperonContext().set("insured", 40).set("region", "N").set("channel", "WEB")).isEmpty());
    }

    @Test
    void L1_getMatchesRowsOverLevelsAndGivesEmptyValueWithoutMatch() {
        // The asserts expect age 25 to land in the young row with premium 100, age 30 with channel
        // AGENT in the adult row, and age 70 in no row. BigDecimal compareTo is used so that a
        // difference in scale alone, such as 100 against 100.00, cannot fail the check.
        ParamValue young = engine.get("tariff", ctx(25, "S", "WEB"));
        assertEquals("young", young.getString("label"));
        assertEquals(0, new BigDecimal("100").compareTo(young.getBigDecimal("premium")));
        // age 40 is past the [18,30) range; the row naming channel WEB wins over the "*" row
        assertEquals("adult-web", engine.get("tariff", ctx(40, "N", "WEB")).getString("label"));
        assertEquals("adult", engine.get("tariff", ctx(30, "N", "AGENT")).getString("label"));
        assertTrue(engine.get("tariff", ctx(70, "N", "WEB")).isEmpty());

        // sim.charges gives several rows for one account. get(index, level, type) reads the code
        // level of each row by position, and ADMIN is expected first.
        ParamValue charges = engine.get("sim.charges", new HyperonContext().set("simulation.account", "PREMIUM"));
        assertEquals(Arrays.asList("ADMIN", "MGMT"), Arrays.asList(charges.get(0, "code", String.class), charges.get(1, "code", String.class)));
    }

    @Test
    void L1_externalCellsSharingOneStoredValueAllReadIt() {
        // Adds parameter 8, whose second level is marked external. Both entries hold '@1', and the
        // asserts expect it to resolve to the externalstorage row with id 1, so two products read
        // one stored text.
        HyperonDb.execute(ds,
                "insert into externalstorage (id, value) values (1, 'Full policy terms')",
                "insert into parameter (id, name, inputlevels) values (8, 'terms', 1)",
                "insert into parameterlevel (parameter_id, levelorder, name, type, source, external) values"
                        + " (8, 1, 'product', 'string', 'product', 0), (8, 2, 'text', 'string', null, 1)",
                "insert into parameterentry (parameter_id, level1, level2) values (8, 'P1', '@1'), (8, 'P2', '@1')");
        assertEquals("Full policy terms", engine.get("terms", new HyperonContext().set("product", "P1")).getString("text"));
        assertEquals("Full policy terms", engine.get("terms", new HyperonContext().set("product", "P2")).getString("text"));
    }

    @Test
    void L2_callRunsGroovyRhinoAndPropFunctionsAndCascadeReferences() {
        HyperonContext ctx = ctx(40, "N", "WEB");
        // calc.double is expected to double its extra argument, turning 21 into 42. A prop: name
        // reads a context path directly, so prop:insured.age gives back the 40 that ctx set.
        assertEquals(42, ((Number) engine.call("calc.double", ctx, 21)).intValue());
        assertEquals(300, ((Number) engine.call("calc.premium2", ctx)).intValue());
        assertEquals(40, engine.call("prop:insured.age", ctx));

        // bonus reads its input through "$p tariff[label]" and its outputs through "$p" and "$f" cells
        ParamValue bonus = engine.get("bonus", ctx);
        // These expected values come from the seeded bonus rows for this context, read through the
        // tariff label, not from ctx alone.
        assertEquals(0, new BigDecimal("150").compareTo(bonus.getBigDecimal("base")));
        assertEquals(0, new BigDecimal("80").compareTo(bonus.getBigDecimal("doubled")));
    }

    @Test
    void L2_rhinoMathMaxTakesTheOtherArgumentOverAnEmptyParameterResult() {
        // The new rhino body asks for tariff at age 70, which matches no row. math.max is expected
        // to pass over that empty result and return 90. Doubled quotes inside the SQL literal are
        // stored as single quotes in the body.
        HyperonDb.execute(ds,
                "insert into functionimpl (id, type, args, body) values (6, 'rhino', 'ctx', 'return math.max(hyperon.get(''tariff'', ctx), 90);')",
                "insert into function (id, name, type, implementation_id) values (5, 'calc.floor', 'rhino', 6)");
        assertEquals(90, ((Number) engine.call("calc.floor", ctx(70, "N", "WEB"))).intValue());
    }

    @Test
    void L3_getDomainGivesChildrenAndAttributesEvaluatedInContext() {
        HyperonContext ctx = ctx(40, "N", "WEB");
        // Paths pick children by the code in brackets. Attributes take a context because they are
        // evaluated on each call rather than read as stored constants.
        HyperonDomainObject product = engine.getDomain("DEMO", "/products[P1]");
        assertEquals("Life Plus", product.getAttrString("title", ctx));
        assertEquals(2, product.getChildren("covers").size());

        HyperonDomainObject cover = product.getChild("covers", "C1");
        assertEquals(0, new BigDecimal("150").compareTo(cover.getAttrDecimal("premium", ctx)));
        // Passes 40 as an extra argument after the context, and the test expects 80 back.
        assertEquals(80, cover.getAttributeValue(null, "doubled", ctx, 40).getInteger());
        // The call path is expected to match the exact path used for the lookup.
        assertEquals("/products[P1]/covers[C2]", engine.getDomain("DEMO", "/products[P1]/covers[C2]").getCallPath());
    }

    @Test
    void L4_effectiveVersionAndDatePickTheScheduledRegionVersion() {
        HyperonContext ctx = new HyperonContext();
        // With nothing forced, rate reads 0.01. Forcing version 2 of region R1 gives 0.02.
        // clearEffectiveSetup drops that choice, so the date checks that follow start from no
        // forced version. A later date is expected to pick the newer version and an earlier date
        // the older one.
        assertEquals("0.01", engine.get("rate", ctx).getString());
        engine.setEffectiveVersion("R1", "2");
        assertEquals("0.02", engine.get("rate", ctx).getString());
        engine.clearEffectiveSetup();
        engine.setEffectiveDate(new GregorianCalendar(2031, 0, 1).getTime());
        assertEquals("0.02", engine.get("rate", ctx).getString());
        engine.setEffectiveDate(new GregorianCalendar(2020, 0, 1).getTime());
        assertEquals("0.01", engine.get("rate", ctx).getString());
        // Leaves the engine with no forced version or date.
        engine.clearEffectiveSetup();
    }

    @Test
    void L5_watchersPickUpRowsFunctionBodiesAndVersionsChangedAfterStart() {
        // The intervals are large so the watchers do not fire on their own during the test, and
        // every check happens only through the explicit doWatch calls.
        WatcherConfig idle = new WatcherConfig(3600, 3600, 3600);
        HyperonContext ctx = ctx(40, "N", "WEB");
        // Baseline before any change: premium 150, 21 doubled to 42, and rate 0.01.
        assertEquals("150", engine.get("tariff", ctx).getString("premium"));
        assertEquals(42, ((Number) engine.call("calc.double", ctx, 21)).intValue());
        assertEquals("0.01", engine.get("rate", ctx).getString());
        // Each watcher is started and run once before the rows change and again afterwards. The
        // test expects only the second run to bring in the edits.
        factory.startParamWatcher(idle).doWatch();
        factory.startFunctionWatcher(idle).doWatch();
        factory.startVersionWatcher(idle).doWatch();

        // Every change also moves lastupdate one minute forward. The new function body multiplies
        // by 10, so 21 becomes 210. The expression 1 - active toggles each region version's flag
        // between 0 and 1, which is expected to switch rate to 0.02.
        HyperonDb.execute(ds,
                "update parameterentry set level4 = '155' where parameter_id = 1 and level5 = 'adult-web'",
                "update parameter set lastupdate = dateadd(minute, 1, lastupdate) where id = 1",
                "insert into functionimpl (id, type, args, body) values (5, 'groovy', 'ctx, x', 'return x * 10')",
                "update function set implementation_id = 5, lastupdate = dateadd(minute, 1, lastupdate) where id = 1",
                "update regionversion set active = 1 - active, lastupdate = dateadd(minute, 1, lastupdate)");
        factory.getParamRuntimeWatcher().doWatch();
        factory.getFunctionRuntimeWatcher().doWatch();
        factory.getVersionRuntimeWatcher().doWatch();

        assertEquals("155", engine.get("tariff", ctx).getString("premium"));
        assertEquals(210, ((Number) engine.call("calc.double", ctx, 21)).intValue());
        assertEquals("0.02", engine.get("rate", ctx).getString());
    }

    @Test
    void L6_developerModeSeesTheUsersOpenSession() {
        // A second factory over the same database runs in developer mode for one user. The test
        // expects it to see that user's open session, with premium 777 and 2 giving 6, while the
        // normal engine still gives 150 and 4.
        HyperonEngineFactory devFactory = HyperonDb.factory(ds);
        devFactory.setDeveloperMode(true);
        devFactory.setUsername("anna");
        HyperonEngine dev = devFactory.create();
        HyperonContext ctx = ctx(40, "N", "WEB");

        assertEquals("777", dev.get("tariff", ctx).getString("premium"));
        assertEquals(6, ((Number) dev.call("calc.double", ctx, 2)).intValue());
        assertEquals("150", engine.get("tariff", ctx).getString("premium"));
        assertEquals(4, ((Number) engine.call("calc.double", ctx, 2)).intValue());
    }

    @Test
    void L7_policyValueSimulationRunsOnSeededParameters() {
        // One regular monthly payment of 100 over a 24-month term makes 2400 paid in, and the
        // final assert checks that total.
        PaymentDefinition monthly = new PaymentDefinition.RegularPaymentDefinition(Frequency.MC_12);
        monthly.setAmount(new BigDecimal("100"));
        SuspenseAccountDefinition account = new SuspenseAccountDefinition("PREMIUM")
                .withFundDefinitions(Arrays.asList(new FundDefinition("F1", "FUND", new BigDecimal("60"), "Fund 1"),
                        new FundDefinition("F2", "FUND", new BigDecimal("40"), "Fund 2")))
                .withPaymentDefinitions(Collections.singletonList(monthly));
        // Names the parameter for fund rates, the parameter for charges per account and the
        // function for surrender, which the simulator reads through the engine.
        PolicyValueSimulationParameters params = PolicyValueSimulationParameters.newSimulationParameters()
                .withInsuranceTermInMonths(24).withSimulationVariant(SimulationVariant.OPTIMISTIC)
                .withSuspenseAcountDefinitions(Collections.singletonList(account))
                .withFundsParameterName("sim.fund.rate").withAlgorithmParameterName("sim.charges")
                .withAlgorithmFunctionName("sim.surrender");

        List<String> events = new ArrayList<>();
        List<InvestPolicyValueSimulationContext> contexts = new ArrayList<>();
        InvestPolicyValueSimulator simulator = new InvestPolicyValueSimulator(engine);
        simulator.initialize(params);
        // Records every event with its context, so the last entry describes the finished state.
        simulator.registerListeners(e -> {
            events.add(e.getEventName());
            contexts.add(((InvestPolicyValueSimulationEvent) e).getSimulationContext());
        });
        simulator.execute();

        // The test expects 26 events with SIMULATION_FINISHED last, and reads the first account
        // from that final context.
        assertEquals(26, events.size());
        assertEquals("SIMULATION_FINISHED", events.get(25));
        InvestPolicyValueSimulationContext.SuspenseAccount result = contexts.get(25).getAccounts().get(0);
        assertEquals(0, new BigDecimal("2400").compareTo(result.getTotalPaidInAmount()));
        assertEquals(0, new BigDecimal("0.06").compareTo(result.getFunds().get(0).getAnnualRateReturn()));
        assertEquals(2, result.getCollectedCharges().size());
        BigDecimal capital = result.getCapital();
        // Capital is expected to end above the 2400 paid in but below 2600. The surrender charge
        // must equal 5 percent of capital, rounded half up to two places.
        assertTrue(capital.compareTo(new BigDecimal("2400")) > 0 && capital.compareTo(new BigDecimal("2600")) < 0, capital.toString());
        assertEquals(0, capital.multiply(new BigDecimal("0.05")).setScale(2, java.math.RoundingMode.HALF_UP).compareTo(result.getSurrenderCharge()));
        assertTrue(contexts.get(25).getMissingPaths().isEmpty());
    }
}
