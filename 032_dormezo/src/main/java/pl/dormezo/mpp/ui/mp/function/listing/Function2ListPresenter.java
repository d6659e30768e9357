/*
 * Backs the function list screen. It loads the function heads inside the user's work session and
 * opens details or the editor through show events on the bus. It checks write rights and keeps the
 * user's selection in the working set, from which exports read ids and load functions. showView
 * builds a new list view each time and may narrow it by a saved filter or show a passed
 * notification.
 */
package pl.dormezo.mpp.ui.mp.function.listing;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.exports.FunctionExporter;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.mp.function.details.FunctionEditPresenter;
import pl.dormezo.mpp.ui.mp.parameter.filter.FilterSerializator;
import pl.dormezo.mpp.ui.mp.parametrization.WorkingSet;
import pl.dormezo.mpp.util.ui.model.NotificationDto;

/**
 * The functions the user sees (the published ones and the changes of its work session): filter, open, add, export.
 */
@SpringComponent
@UIScope
@Navigateable("/functions")
public class Function2ListPresenter implements ShowablePresenter, FunctionExporter {

    @Autowired
    private FunctionManager functionManager;

    @Autowired
    private WorkSessionService workSessionService;

    @Autowired
    private FilterSerializator filterSerializator;

    @Autowired
    private WorkingSet workingSet;

    @Autowired
    private EventBus eventBus;

    private FunctionListView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        view = new FunctionListView(this);
        UIUtils.setMainContent(view);
        Object other = parameters.getOther();
        if (other instanceof ParameterFilterDto) {
            // A saved filter limits the list to the codes it names.
            view.filterCodes(filterSerializator.deserializeParam(((ParameterFilterDto) other).getFilter()).getManyParameters());
        } else if (other instanceof NotificationDto) {
            // Shows a message passed with the show event, using its caption and type.
            Notification.show(((NotificationDto) other).getCaption(), ((NotificationDto) other).getType());
        }
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        // Opening the list leaves the menu marking as it was.
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<FunctionDto> getFunctions() {
        try {
            WorkSession session = workSessionService.getWorkSession(false);
            // Bound only while the heads are read and unbound in finally, so the work session does
            // not stay bound after the call, even on error.
            SessionManager.bind(session);
            return functionManager.getAllHeads(true).collect(Collectors.toList());
        } finally {
            SessionManager.unbind();
        }
    }

    void showFunction(FunctionDto function) {
        // The function is passed as both the selected and the active element, so the details show
        // it as current, not as archive.
        eventBus.fireEvent(Event.newShowEvent(FunctionDetailsPresenter.class, new OpenElementDto(function.getId(), function.getCode(), function.getId())));
    }

    void addNewFunction() {
        eventBus.fireEvent(Event.newShowEvent(FunctionEditPresenter.class));
    }

    boolean isWriteAccess() {
        // Both the general studio modification right and the right "FUN_W" are required.
        return UserRoleChecker.hasHyperonStudioModificationRight() && UserRoleChecker.hasRight("FUN_W");
    }

    /**
     * The chosen functions become the working set that exports work on.
     */
    void select(Set<FunctionDto> functions) {
        // A LinkedHashMap keeps the set's iteration order; of two functions with the same code,
        // only the later one's id is kept.
        Map<String, Integer> codesToIds = new LinkedHashMap<>();
        functions.forEach(function -> codesToIds.put(function.getCode(), function.getId()));
        workingSet.setFunctions(codesToIds);
    }

    List<Integer> getSelectedIds() {
        // The ids come from the working set, so they reflect the last select call.
        return workingSet.getFunctionIds();
    }

    @Override
    public FunctionDto getFunctionById(Integer id) {
        // Loads by id straight from the function manager, with no work session bound here.
        return functionManager.getFunction(id);
    }

    String noSelectionMessage() {
        return Messages.message("parametrization.functions.noSelection");
    }
}
