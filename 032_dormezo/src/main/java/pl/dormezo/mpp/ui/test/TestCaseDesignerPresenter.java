package pl.dormezo.mpp.ui.test;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.test.TestRepository;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.mp.function.details.FunctionEditPresenter;

/**
 * Editing a single test case of the runner's list: its name, the values of its context paths and of its functions'
 * arguments (a complex argument takes the value a mocking function gives), and the results expected. The edits go to
 * a copy; saving stores the case, puts the edits into the runner's case and returns to the runner, which runs it as
 * edited. Leaving for a mocking function and coming back keeps the edits.
 */
@SpringComponent
@UIScope
public class TestCaseDesignerPresenter implements ShowablePresenter {

    /**
     * The choice of a mocking function that creates a new one.
     */
    static final String NEW_FUNCTION_STRING = "<new>";

    @Autowired
    private FunctionManager functionManager;

    @Autowired
    private TestRepository testRepository;

    @Autowired
    private EventBus eventBus;

    private final ObjectMapper mapper = new ObjectMapper();

    private TestCase original;

    private TestCase edited;

    @Override
    public void showView(ShowEventParameters parameters) {
        TestCase testCase = parameters.getOther() instanceof TestCase ? (TestCase) parameters.getOther() : null;
        if (testCase == null) {
            parameters.setNavigationForbiden(true);
            return;
        }
        if (testCase != original || edited == null) {
            original = testCase;
            edited = copy(testCase);
        }
        UIUtils.setMainContent(new TestCaseDesignerView(this, edited));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * Stores the edited case (a case needs a name) and returns with it to the runner.
     */
    void save() {
        if (StringUtils.isBlank(edited.getName())) {
            Notification.show(Messages.message("test.designer.emptyName"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        original.setName(edited.getName().trim());
        original.setContext(edited.getContext());
        original.setTestElements(edited.getTestElements());
        testRepository.saveTestCase(original);
        UIToolKit.showInfo(Messages.message("common.success"), Messages.message("test.designer.saved", original.getName()));
        backToRunner();
    }

    /**
     * Drops the edits and returns to the runner.
     */
    void cancel() {
        backToRunner();
    }

    private void backToRunner() {
        TestCase testCase = original;
        original = null;
        edited = null;
        eventBus.fireEvent(Event.newShowEvent(TestCasesRunnerPresenter.class, testCase));
    }

    private TestCase copy(TestCase testCase) {
        try {
            return mapper.readValue(mapper.writeValueAsString(testCase), TestCase.class);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("test case not copied", e);
        }
    }

    /**
     * The functions a complex argument can take its value from, and the choice of a new one.
     */
    List<String> getMockingFunctions() {
        List<String> names = functionManager.getAllHeads(true).map(FunctionDto::getName).sorted().collect(Collectors.toList());
        names.add(0, NEW_FUNCTION_STRING);
        return names;
    }

    void navigateToFunction(String functionName) {
        functionManager.getAllHeads(true).filter(function -> function.getName().equals(functionName)).findFirst()
                .ifPresent(function -> eventBus.fireEvent(Event.newShowEvent(FunctionDetailsPresenter.class,
                        new OpenElementDto(function.getId(), function.getCode(), function.getId()))));
    }

    /**
     * Starts a new function to give the argument its value.
     */
    void newMockingFunctionFor(FunctionArgumentValueSource argument) {
        eventBus.fireEvent(Event.newShowEvent(FunctionEditPresenter.class));
    }
}
