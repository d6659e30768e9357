/*
 * A full-size panel that shows one `OrganizerComponent` card per saved filter in a `CssLayout`, in
 * the collection's iteration order, and lets the presenter remove a single card.
 */
package pl.dormezo.mpp.ui.organizer;

import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Panel;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;

public class OrganizerView extends Panel {

    private static final long serialVersionUID = 4054330991532833088L;

    /**
     * Created in `init`; `remove` relies on it being set.
     */
    private CssLayout layout;

    public OrganizerView(final OrganizerPresenter presenter,
                         Collection<ParameterFilterDto> myFilters) {
        init(presenter, myFilters);
    }

    private void init(final OrganizerPresenter presenter, Collection<ParameterFilterDto> myFilters) {
        setSizeFull();
        layout = new CssLayout();
        // An empty collection leaves the layout empty.
        for (ParameterFilterDto dto : myFilters) {
            layout.addComponent(new OrganizerComponent(presenter, dto));
        }
        setContent(layout);
    }

    public void remove(OrganizerComponent component) {
        layout.removeComponent(component);
    }
}
