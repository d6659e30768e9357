/*
 * Backs the work session screen. showView creates a fresh WorkSessionListView wired back to this
 * presenter and makes it the main content. The view then calls back for the session list, for
 * publish and reject, and to open an element or its history. Publish and reject show either
 * success or the service's HyperonRuntimeException, and in both cases they refresh the view so it
 * reflects the sessions' state after the attempt. Opening an element goes through the event bus to
 * the parameter or function details presenter.
 */
package pl.dormezo.mpp.ui.worksession;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.filter.property.EqualPropertyFilter;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.mp.function.details.history.ParametrizationHistoryWindow;
import pl.dormezo.mpp.ui.mp.parameter.details.ParameterDetailsPresenter;
import pl.dormezo.mpp.ui.worksession.elements.history.HistoryDataProvider;

/**
 * The signed-in user's work sessions: each with the elements it changes and their history; an open session is
 * published (its changes become the live elements) or rejected (its changes are dropped).
 */
@SpringComponent
@UIScope
@Navigateable("/worksessions")
public class WorkSessionListPresenter implements ShowablePresenter {

    @Autowired
    private WorkSessionService workSessionService;

    @Autowired
    private HistoryDataProvider historyDataProvider;

    @Autowired
    private EventBus eventBus;

    /**
     * Set only by showView; publish and reject call its refresh, so they need showView to have run
     * first.
     */
    private WorkSessionListView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        view = new WorkSessionListView(this);
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        // Showing this screen leaves the navigation tree where it is.
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<WorkSession> getWorkSessions() {
        return workSessionService.getUserWorkSessions();
    }

    void publish(WorkSession session, String message) {
        try {
            // A blank or spaces-only message is sent as null rather than as an empty string.
            workSessionService.publishWorkSessionTx(session.getId(), StringUtils.trimToNull(message), null);
            UIToolKit.showInfo(Messages.message("common.success"), Messages.message("workSession.published", session.getId()));
        } catch (HyperonRuntimeException e) {
            // Only HyperonRuntimeException is caught and shown; the refresh below runs after
            // success and after this failure alike.
            UIToolKit.showError(Messages.message("common.error"), e.getMessage());
        }
        view.refresh();
    }

    void reject(WorkSession session, String message) {
        try {
            // Same flow as publish: a trimmed or null message, a success or error notice, then a
            // refresh.
            workSessionService.rejectWorkSession(session.getId(), StringUtils.trimToNull(message));
            UIToolKit.showInfo(Messages.message("common.success"), Messages.message("workSession.rejected", session.getId()));
        } catch (HyperonRuntimeException e) {
            UIToolKit.showError(Messages.message("common.error"), e.getMessage());
        }
        view.refresh();
    }

    void showHistory(WorkSessionElement element) {
        // History is narrowed to entries whose code and type both equal the element's, with the
        // type compared by its enum name.
        Collection<PropertyFilterable<?>> filters = new ArrayList<>(2);
        filters.add(new EqualPropertyFilter<>("code", element.getElementCode()));
        filters.add(new EqualPropertyFilter<>("type", element.getElementType().name()));
        // Built from the same OpenElementDto values that openElement uses.
        new ParametrizationHistoryWindow(Messages.message("workSession.elements.history", element.getElementCode()), historyDataProvider,
                filters, new OpenElementDto(element.getElementId(), element.getElementCode(), element.getElementId()),
                element.getElementType(), eventBus).open();
    }

    /**
     * Opens the session's copy of a parameter or function in its details screen.
     */
    void openElement(WorkSessionElement element) {
        // Elements of any other type, such as DOMAIN_OBJECT, are ignored here; the view already
        // skips domain objects on double click.
        OpenElementDto open = new OpenElementDto(element.getElementId(), element.getElementCode(), element.getElementId());
        if (element.getElementType() == MpElementType.PARAMETER) {
            eventBus.fireEvent(Event.newShowEvent(ParameterDetailsPresenter.class, open));
        } else if (element.getElementType() == MpElementType.FUNCTION) {
            eventBus.fireEvent(Event.newShowEvent(FunctionDetailsPresenter.class, open));
        }
    }
}
