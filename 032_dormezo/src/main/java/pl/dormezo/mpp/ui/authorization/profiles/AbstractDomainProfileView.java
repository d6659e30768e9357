package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.data.util.BeanItem;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

/**
 * A panel showing one domain profile, bound to it through a field group; titled with its code.
 */
public abstract class AbstractDomainProfileView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    protected VerticalLayout mainLayout;

    protected BeanFieldGroup<DomainProfileDto> binder;

    protected AbstractDomainProfileView(BeanItem<DomainProfileDto> bean) {
        super(bean.getBean().getCode() == null ? Messages.message("settings.profiles.newProfile") : bean.getBean().getCode());
        binder = new BeanFieldGroup<>(DomainProfileDto.class);
        binder.setItemDataSource(bean);
    }

    /**
     * Builds the content layout and the buttons; subclasses add their content to mainLayout.
     */
    protected void initComponents() {
        setSizeFull();
        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        mainLayout.setSpacing(true);
        mainLayout.setMargin(true);
        createButtons();
    }

    protected abstract void createButtons();

    protected DomainProfileDto getBean() {
        return binder.getItemDataSource().getBean();
    }
}
