/*
 * Shows one function read-only. showView accepts an OpenElementDto with the selected and active
 * element ids, or a saved parameter filter. For a filter, its first code is looked up in the
 * user's work session and turned into such an element. When no function results, a warning is
 * shown and the navigation is forbidden. The category events then edit the function bound to the
 * view of the last successful showView.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.ui.mp.parameter.CategoryListComponent;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * A function, read-only: its code, arguments and the tester. Opened with the element to show (a version from its
 * history is shown as archive) or with a saved filter naming one function.
 */
@SpringComponent
@UIScope
@Navigateable("/functions/details")
public class FunctionDetailsPresenter extends CommonFunctionDetailsPresenter implements ShowablePresenter,
        CategoryListComponent.EventListener {

    @Override
    public void showView(ShowEventParameters parameters) {
        Object other = parameters.getOther();
        if (other instanceof ParameterFilterDto) {
            // The filter is deserialized and its first code taken, and the lookup runs inside
            // findFunction's work session binding.
            FunctionDto function = findFunction(filterSerializator.deserializeParam(((ParameterFilterDto) other).getFilter())
                    .getManyParameters().iterator().next());
            // A found function is opened as its own active element, so it is not shown as archive;
            // a missing one leaves null, which the next check rejects.
            other = function == null ? null : new OpenElementDto(function.getId(), function.getCode(), function.getId());
        }
        if (!(other instanceof OpenElementDto)) {
            Notification.show(Messages.message("parametrization.functions.notFound"), Notification.Type.WARNING_MESSAGE);
            // Marks the show event as refused, then returns with no view built.
            parameters.setNavigationForbiden(true);
            return;
        }
        openElementDto = (OpenElementDto) other;
        // Differing ids mean an older version from the history is shown, such as selected 41 while
        // 57 is active.
        archive = openElementDto.getSelectedElementId() != openElementDto.getActiveElementId();
        FunctionDto function = functionManager.getFunction(openElementDto.getSelectedElementId());
        if (function == null) {
            Notification.show(Messages.message("parametrization.functions.notFound"), Notification.Type.WARNING_MESSAGE);
            parameters.setNavigationForbiden(true);
            return;
        }
        view = new FunctionDetails(this, function);
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        // The menu marking stays on the entry already marked, such as the function list.
        return UpdateTreeParameters.createUnchangedPath();
    }

    private FunctionDto findFunction(String code) {
        try {
            WorkSession session = workSessionService.getWorkSession(false);
            // The work session is bound only for the lookup and unbound in finally, so the binding
            // does not outlive this call even when the lookup throws.
            SessionManager.bind(session);
            return perspectiveProvider.getFunction(code);
        } finally {
            SessionManager.unbind();
        }
    }

    @Override
    public void categoryAddedEvent(CategoryDto category) {
        // Needs view to have been built by a successful showView.
        view.getBoundedFunction().addCategory(category);
    }

    @Override
    public void categoryRemovedEvent(CategoryDto category) {
        view.getBoundedFunction().removeCategory(category);
    }
}
