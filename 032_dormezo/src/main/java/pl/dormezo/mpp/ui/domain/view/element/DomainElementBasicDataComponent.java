/*
 * Shows an element's basic data in a vertical layout filled by a read-mode helper that is built
 * with this component and the dto. The constructor creates that helper, then init creates the
 * layout before the helper lays itself out, and makes the layout the composition root. clearLayout
 * and addComponents let callers replace the layout's content, and isEditionEnable combines the
 * dto's edition flag with the presenter's access check.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.v7.ui.VerticalLayout;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;

class DomainElementBasicDataComponent extends CustomComponent {

    private static final long serialVersionUID = -1609463330242174427L;
    private transient DomainElementPresenter presenter;
    private transient DomainElementDto dto;
    private transient BasicDataReadModeComponent readComponent;
    private VerticalLayout mainLayout;

    DomainElementBasicDataComponent(DomainElementPresenter presenter, DomainElementDto dto) {
        this.presenter = presenter;
        this.dto = dto;
        this.readComponent = new BasicDataReadModeComponent(this, dto);
        init();
    }

    private void init() {
        mainLayout = new VerticalLayout();
        // MarginInfo takes top, right, bottom, left in that order, so only a bottom margin is set.
        mainLayout.setMargin(new MarginInfo(false, false, true, false));
        mainLayout.setSpacing(true);
        readComponent.initLayout();
        setCompositionRoot(mainLayout);
    }

    void clearLayout() {
        mainLayout.removeAllComponents();
    }

    void addComponents(Component... components) {
        for (Component component : components) {
            mainLayout.addComponent(component);
        }
    }

    boolean isEditionEnable() {
        return !dto.isEditionDisable() && presenter.isWriteAccessAndHasHyperonStudioModificationRight();
    }
}
