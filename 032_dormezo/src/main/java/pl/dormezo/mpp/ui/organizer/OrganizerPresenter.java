/*
 * A UI-scoped presenter, reachable at "/organizer", for the user's saved filters. `showView` loads
 * every filter from the service and installs a fresh `OrganizerView` as the main content. The
 * cards call back into `goTo` and `remove`. `goTo` either rebuilds a domain tree node from a
 * serialized domain filter and runs a tree action, or fires a show event for a presenter chosen by
 * the filter's type. `remove` uses the `view` field, so it needs `showView` to have run first.
 */
package pl.dormezo.mpp.ui.organizer;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.service.parameter.ParameterFilterService;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.actions.DomainTreeAction;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.domain.view.domaintree.CollectionChildrenProvider;
import pl.dormezo.mpp.ui.domain.view.domaintree.ElementsChildrenProvider;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.mp.function.listing.Function2ListPresenter;
import pl.dormezo.mpp.ui.mp.parameter.details.ParameterDetailsPresenter;
import pl.dormezo.mpp.ui.mp.parameter.filter.DomainFilter;
import pl.dormezo.mpp.ui.mp.parameter.filter.FilterSerializator;
import pl.dormezo.mpp.ui.mp.parameter.listing.ParameterPresenter;
import pl.dormezo.mpp.ui.worksession.WorkSessionListPresenter;

@Navigateable("/organizer")
@SpringComponent
@UIScope
public class OrganizerPresenter implements ShowablePresenter {
    @Autowired
    private ParameterFilterService parameterFilterService;
    @Autowired
    private EventBus eventBus;
    @Autowired
    private FilterSerializator filterSerializator;
    @Autowired
    private ElementsChildrenProvider domainElementsProvider;

    /**
     * Replaced on each `showView` call and null until the first one.
     */
    private OrganizerView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        // A new view is built on every show, so the cards always reflect the service's current
        // filters.
        view = new OrganizerView(this, parameterFilterService.getAllFilters());
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        // Opening the organizer leaves the tree path as it is.
        return UpdateTreeParameters.createUnchangedPath();
    }

    public void remove(ParameterFilterDto dto, OrganizerComponent instance) {
        // The filter is deleted through the service first; if that call throws, the card stays on
        // screen.
        parameterFilterService.delete(dto);
        view.remove(instance);
    }

    void goTo(ParameterFilterDto dto) {

        // A domain filter's stored string is deserialized, and the tree node is built from its
        // domain node's path, id, name and node path.
        if (dto.isDomain()) {
            DomainFilter filter = filterSerializator.deserializeDomain(dto.getFilter());
            new DomainTreeAction(eventBus,
                    CollectionChildrenProvider.createElementTreeNode(
                            filter.getDomainNode().getFullPath(),
                            filter.getDomainNode().getId().intValue(),
                            filter.getDomainNode().getName(),
                            filter.getDomainNode().getNodePath(),
                            domainElementsProvider
                    )).process();
        } else {
            // The filter itself travels as the event payload to the chosen presenter.
            eventBus.fireEvent(Event.newShowEvent(getPresenter(dto), dto));
        }

    }

    private Class<? extends ShowablePresenter> getPresenter(ParameterFilterDto dto) {
        // The filter type picks the target presenter. For example, FUNCTION with `isOneFunction()`
        // true goes to the function details screen, and otherwise to the function list. Any type
        // not handled here throws.
        switch (dto.getType()) {
            case SESSION:
                return WorkSessionListPresenter.class;
            case FUNCTION:
                if (dto.isOneFunction()) {
                    return FunctionDetailsPresenter.class;
                }
                return Function2ListPresenter.class;
            case PARAMETER:
                if (dto.isOneParameter()) {
                    return ParameterDetailsPresenter.class;
                }
                return ParameterPresenter.class;
            default:
                throw new UnsupportedOperationException("It shouldn't have happend");
        }
    }

}
