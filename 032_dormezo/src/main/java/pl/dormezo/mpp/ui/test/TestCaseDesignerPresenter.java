package pl.dormezo.mpp.ui.test;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.mp.function.details.FunctionEditPresenter;

/**
 * Editing a single test case. The editing screen is not part of the studio: opening it tells so; the functions a
 * test argument can be mocked with are offered and opened from the test screens.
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
    private EventBus eventBus;

    @Override
    public void showView(ShowEventParameters parameters) {
        Notification.show(Messages.message("common.not-implemented"), Notification.Type.WARNING_MESSAGE);
        parameters.setNavigationForbiden(true);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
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
