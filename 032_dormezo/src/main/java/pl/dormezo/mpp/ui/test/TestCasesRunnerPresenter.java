/*
 * Backs a test-runner screen that keeps an ordered list of test cases, each paired with its last
 * result. The list is filled from a saved package, from cases added one by one, or from a file
 * import. The cases can be run, reordered, saved as a package or exported. File import and
 * execution each run on a new thread. Each thread first restores the caller's security context,
 * the Vaadin UI and a bound work session, and clears the security context and session again in a
 * finally block. The config field holds the verification type and tolerance that are passed to the
 * view.
 */
package pl.dormezo.mpp.ui.test;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.test.SimulationTolerance;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriter;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriterConfig;
import pl.dormezo.mpp.mp.service.test.TestRunningService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.utils.BigDecimalValidator;

/**
 * UI-scoped, so each Vaadin UI gets one instance, and its list, view and config persist across
 * navigations within that UI.
 */
@SpringComponent
@UIScope
@Navigateable("/testRunner")
public class TestCasesRunnerPresenter extends BaseTestPresenter implements ShowablePresenter,
        TestCaseReaderWriter.TestCaseReadingHandler {
    private static final Logger log = LoggerFactory.getLogger(TestCasesRunnerPresenter.class);
    @Autowired
    private TestRunningService runner;
    @Autowired
    private TestCaseReaderWriter readerWriter;
    @Autowired
    private WorkSessionService workSessionService;
    @Autowired
    private EventBus eventBus;
    /**
     * The same list object is handed to the view by resetView, so changes made here show up there
     * after a refresh; the import thread adds to it only inside UI.access.
     */
    private List<TestCaseWithResult> testCases;
    /**
     * Created lazily by showView; the methods that call the view directly expect showView to have
     * run first.
     */
    private TestCasesRunnerView view = null;
    /**
     * Set when the importer window opens or an import starts, and cleared once reading succeeds or
     * fails.
     */
    private FileTestCaseImporterWindow importerView;
    /**
     * Volatile because the UI thread writes it while the executor thread reads it between test
     * cases.
     */
    private volatile boolean shouldStopExecution = false;
    /**
     * Stays null until clearTestCasesList, selectAction or setVerificationType runs; setTolerance
     * reads its verification type, so one of those must come first.
     */
    private TestCaseReaderWriterConfig config;

    public TestCasesRunnerPresenter() {
        testCases = new ArrayList<>();

    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * The security context, UI and work session are thread-bound, so they are captured here on the
     * calling thread and reinstalled on the reader thread before read calls back into this
     * handler.
     */
    void importTestCasesFromFile(InputStream input, FileTestCaseImporterWindow importerWindow) {
        log.debug("enter importTestCasesFromFile()");
        importerView = importerWindow;
        SecurityContext sc = SecurityHelper.getSecurityContext();
        UI ui = UI.getCurrent();
        WorkSession session = workSessionService.getWorkSession(false);
        new Thread(() -> {
            try {
                SecurityHelper.setSecurityContext(sc);
                UI.setCurrent(ui);
                SessionManager.bind(session);
                readerWriter.read(input, this);
            } finally {
                SecurityHelper.resetSecurityContext();
                SessionManager.unbind();
            }
        }).start();

    }

    /**
     * Writes the current list with the config passed in, not with the config field.
     */
    void exportTestCasesWithResults(OutputStream os, TestCaseReaderWriterConfig config) {
        readerWriter.write(os, testCases, config);
    }

    /**
     * Appends the stored case with an empty result and tells the view about that one row instead
     * of resetting the whole view.
     */
    void addTestCaseFromSaved(TestDescriptor desc) {
        TestCase tc = testRepository.getTestCaseById(desc.getId());
        TestCaseWithResult tcwr = new TestCaseWithResult(tc);
        testCases.add(tcwr);
        view.testCaseAdded(tcwr);
    }

    void clearTestCasesList() {
        testCases.clear();
        // Resetting to NO_TOLERANCE drops any tolerance left over from the previous list.
        config = new TestCaseReaderWriterConfig(TestCaseReaderWriterConfig.VerificationType.NO_TOLERANCE);
        view.resetView(testCases, config);
    }

    /**
     * Keeps only the test cases in list order, because a saved package stores cases without their
     * results.
     */
    private List<TestCase> getTestCasesList() {
        List<TestCase> tcs = new ArrayList<>();
        for (TestCaseWithResult tcwr : testCases) {
            tcs.add(tcwr.getTestCase());
        }
        return tcs;
    }

    /**
     * Every element equal to one in cases is removed, duplicates included.
     */
    void removeTestCases(Collection<TestCaseWithResult> cases) {
        testCases.removeAll(cases);
        view.refreshList();
    }

    void openTestCaseInDesigner(TestCase testCase) {
        fillFunctionArgumentsTypes(testCase);
        eventBus.fireEvent(Event.newShowEvent(TestCaseDesignerPresenter.class, testCase));
    }

    boolean existWithName(String name) {
        return testRepository.existsTestPackageWithName(name);
    }

    /**
     * Any exception from the repository is logged and shown as an error notification instead of
     * being thrown.
     */
    public void save(String name) {
        try {
            testRepository.save(name, getTestCasesList());
            UIToolKit.showInfo(Messages.message("common.success"),
                    Messages.message("test.runner.save.success", name));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            UIToolKit.showError(Messages.message("common.error"),
                    Messages.message("test.runner.save.error", e.getLocalizedMessage()));
        }
    }

    @Override
    public Collection<TestDescriptor> getItems() {
        return getAvailableTestPackages();
    }

    @Override
    public void removeItem(TestDescriptor item) {
        removeTestPackage(item);
    }

    /**
     * Replaces the list with the package's cases, all without results. An existing config is kept,
     * so a chosen tolerance survives switching packages. On failure the list is cleared and config
     * goes back to NO_TOLERANCE.
     */
    @Override
    public void selectAction(TestDescriptor descriptor) {
        try {
            List<TestCase> cases = testRepository.getTestPackageById(descriptor.getId());
            testCases.clear();
            for (TestCase tc : cases) {
                testCases.add(new TestCaseWithResult(tc));
            }
            view.setName(descriptor.getName());
            if (config == null) {
                config = new TestCaseReaderWriterConfig(TestCaseReaderWriterConfig.VerificationType.NO_TOLERANCE);
            }
            view.resetView(testCases, config);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            clearTestCasesList();
            UIToolKit.showError(Messages.message("common.error"),
                    Messages.message("test.runner.open.error", e.getLocalizedMessage()));
        }
    }

    /**
     * The stop flag is reset before the thread starts, so an earlier stop request does not end
     * this run at once.
     */
    void startTestCasesExecution(boolean verifyResultValue, SimulationTolerance tolerance) {
        shouldStopExecution = false;
        SecurityContext sc = SecurityHelper.getSecurityContext();
        new TestCasesExecutor(sc, UI.getCurrent(), tolerance, verifyResultValue).start();
    }

    /**
     * Only sets the flag: the case currently running finishes, and the loop exits before the next
     * one.
     */
    void stopTestCasesExecution() {
        shouldStopExecution = true;
    }

    @Override
    public void readingStarted() {

    }

    /**
     * Called on the reader thread. Progress is reported only when idx is a multiple of 10; with
     * total 25 that gives 0, 0.4 and 0.8.
     */
    @Override
    public void testCaseRead(TestCase testCase, int idx, int total) {
        TestCaseWithResult testCaseWithResult = new TestCaseWithResult(testCase);
        UI.getCurrent().access(() -> testCases.add(testCaseWithResult));
        if (idx % 10 == 0) {
            importerView.updateReadingStatus((float) idx / total);
        }
    }

    /**
     * Runs on the reader thread after the last case; the view is reset with the whole list and the
     * current config.
     */
    @Override
    public void readingSucceed(int readCount) {
        importerView.closeWithMessage(
                Messages.message("test.runner.import.success.title"),
                Messages.message("test.runner.import.success.message", readCount));
        importerView = null;
        view.resetView(testCases, config);
    }

    /**
     * Cases read before the failure stay in the list and are shown by the reset.
     */
    @Override
    public void readingFailed(Throwable e, int readCount) {
        importerView.closeWithMessage(Messages.message("test.runner.import.error"),
                e.getLocalizedMessage());
        log.error(e.getMessage(), e);
        importerView = null;
        view.resetView(testCases, config);
    }

    void onViewAttached() {

    }

    void onViewDetached() {

    }

    void importerWindowOpened(FileTestCaseImporterWindow importerView) {
        this.importerView = importerView;
    }

    /**
     * Users without a parameter read right get a warning, and navigation is marked forbidden
     * before any view is built.
     */
    @Override
    public void showView(ShowEventParameters parameters) {
        if(!UserRoleChecker.hasAnyParamReadRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            parameters.setNavigationForbiden(true);
            return;
        }

        view = view == null ? new TestCasesRunnerView(this) : view;

        // When the show event carries a test case, the matching entry's result is cleared, so it
        // shows as not run.
        TestCase testCase = getTestCaseFromEventParameters(parameters);
        if (testCase != null) {
            getForTestCase(testCase).ifPresent(tcwr -> tcwr.setTestResult(null));
        }

        view.refreshList();

        UIUtils.setMainContent(view);
    }

    /**
     * Matches by the test case's equals and returns the first hit only.
     */
    private Optional<TestCaseWithResult> getForTestCase(TestCase tc) {
        for (TestCaseWithResult tcwr : testCases) {
            if (tcwr.getTestCase().equals(tc)) {
                return Optional.of(tcwr);
            }
        }
        return Optional.empty();
    }

    /**
     * The destination index counts positions before removal. For [A,B,C,D], moving A to 3 removes
     * it to give [B,C,D]; since 0 < 3 it is inserted at 2, giving [B,C,A,D].
     */
    void moveTestCase(TestCaseWithResult draggedCase, int destinationIndex) {
        int removedIndex = testCases.indexOf(draggedCase);
        testCases.remove(draggedCase);
        testCases.add(removedIndex < destinationIndex ? destinationIndex - 1 : destinationIndex, draggedCase);
        view.resetView(testCases, config);
    }

    /**
     * An invalid tolerance is only logged and config is left unchanged; a valid one first turns
     * NO_TOLERANCE into PERCENT.
     */
    public void setTolerance(String tolerance) {
        if (BigDecimalValidator.isValid(tolerance)) {
            setCompatibleConfig();
            config = config.withTolerance(tolerance);
        } else {
            log.error("invalid tolerance skip during import: {}", tolerance);
        }
    }

    // a tolerance needs a verification type that uses one
    private void setCompatibleConfig() {
        if (config.getVerificationType() == TestCaseReaderWriterConfig.VerificationType.NO_TOLERANCE) {
            config = new TestCaseReaderWriterConfig(TestCaseReaderWriterConfig.VerificationType.PERCENT);
        }
    }

    /**
     * Builds a fresh config, which drops any tolerance set before, so this must be called before
     * setTolerance.
     */
    public void setVerificationType(TestCaseReaderWriterConfig.VerificationType verificationType) {
        config = new TestCaseReaderWriterConfig(verificationType);
    }

    /**
     * Runs every listed case in order on its own thread with the captured security context and UI,
     * and reports progress to the view if one exists.
     */
    private final class TestCasesExecutor extends Thread {
        private final SecurityContext sc;
        private final UI ui;
        private final SimulationTolerance tolerance;
        private final boolean verifyResultValue;

        private TestCasesExecutor(SecurityContext sc, UI ui, SimulationTolerance tolerance, boolean verifyResultValue) {
            this.sc = sc;
            this.ui = ui;
            this.tolerance = tolerance;
            this.verifyResultValue = verifyResultValue;
        }

        @Override
        public void run() {
            try {
                SecurityHelper.setSecurityContext(sc);
                UI.setCurrent(ui);
                // The work session is looked up here on the executor thread, after the security
                // context has been installed.
                WorkSession session = workSessionService.getWorkSession(false);
                SessionManager.bind(session);

                beforeExecution();
                // Iterates over a copy so list edits during the run do not disturb the loop;
                // results are still written into the shared entries the view displays.
                List<TestCaseWithResult> list = new ArrayList<>(testCases);
                int total = list.size();
                log.info("starting mass testcase execution, tests={}", total);
                long t = System.currentTimeMillis();
                for (int i = 0; i < total && !shouldStopExecution; i++) {
                    TestCaseWithResult testCaseWithResult = list.get(i);
                    testCaseWithResult.setTestResult(runner.runTestCase(testCaseWithResult.getTestCase(),
                            verifyResultValue, tolerance));
                    afterTestCase(i, total);
                }
                log.info("finished mass testcase, time={}", System.currentTimeMillis() - t);
                // Also reached when execution was stopped early, so the view always gets the end
                // notice.
                afterExecution();
            } finally {
                SecurityHelper.resetSecurityContext();
                SessionManager.unbind();
            }

        }

        /**
         * The null checks let a run proceed even when showView never created a view.
         */
        private void beforeExecution() {
            if (view != null) {
                view.executionStarted();
            }
        }

        private void afterTestCase(int idx, int total) {
            if (view != null) {
                view.testCaseExecuted(idx, total);
            }
        }

        private void afterExecution() {
            if (view != null) {
                view.executionEnded();
            }
        }
    }
}
