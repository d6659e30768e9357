/*
 * Renders one saved filter as a clickable card: a title bar with the filter name and a close
 * button, then a description label. A click anywhere on the card sends the filter to the
 * presenter's `goTo`. The close button asks the presenter to delete the filter and passes this
 * card, so the view can drop it.
 */
package pl.dormezo.mpp.ui.organizer;

import com.vaadin.event.LayoutEvents;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;

class OrganizerComponent extends VerticalLayout {

    private static final long serialVersionUID = -8545223632080887746L;
    private final transient OrganizerPresenter presenter;
    /**
     * Holds this same component and is the reference passed to `presenter.remove`, which hands it
     * on to the view for removal.
     */
    private OrganizerComponent instance;

    OrganizerComponent(final OrganizerPresenter presenter, final ParameterFilterDto dto) {
        this.presenter = presenter;
        instance = this;
        init(dto);
    }

    private void init(ParameterFilterDto dto) {
        setWidthUndefined();
        setSpacing(false);
        setMargin(false);

        setStyleName("organizer");
        // The title is added before the description, so it appears on top.
        initTitle(dto);
        initDescription(dto);
        // A click anywhere on the layout navigates to the filter's target.
        addLayoutClickListener((LayoutEvents.LayoutClickListener & Serializable) event -> presenter.goTo(dto));

    }

    private void initDescription(ParameterFilterDto dto) {
        Label content = new Label(dto.getDescription());
        content.setSizeUndefined();
        content.setStyleName("content");
        addComponent(content);

    }

    private void initTitle(ParameterFilterDto dto) {
        HorizontalLayout titleBar = new HorizontalLayout();
        titleBar.setWidth(100, Sizeable.Unit.PERCENTAGE);
        titleBar.setStyleName("title");
        titleBar.addComponent(new Label(dto.getName()));
        Button close = Buttons.linkButton(Icon.CLOSE);
        // The card passes itself along so that, after the service delete, the presenter can remove
        // exactly this component from the view.
        close.addClickListener((Button.ClickListener & Serializable) event -> presenter.remove(dto, instance));
        titleBar.addComponent(close);
        titleBar.setComponentAlignment(close, Alignment.TOP_RIGHT);
        addComponent(titleBar);
    }

}
