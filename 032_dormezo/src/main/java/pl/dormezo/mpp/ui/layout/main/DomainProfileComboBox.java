/*
 * Lets the user pick a domain profile, with a leading placeholder item for "none chosen". Picking
 * stores the code as the presenter's profile preference and fires a region-version-changed event
 * on the bus. The list is built at construction and rebuilt whenever the bus carries
 * RELOAD_DOMAIN_PROFILES.
 */
package pl.dormezo.mpp.ui.layout.main;

import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.ui.ComboBox;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.ui.Messages;

class DomainProfileComboBox extends ComboBox {

    private static final long serialVersionUID = -2491728979218277116L;

    /**
     * Used as the placeholder's bean id and as the null-selection id, so the combo shows it
     * instead of an empty entry.
     */
    private final String profileNotChosen = "<" + Messages.message("settings.profiles.notChosen") + ">";

    private final transient MainPresenter presenter;

    private Property.ValueChangeListener domainProfilesValueChangeListener = new ValueChangeListener() {

        private static final long serialVersionUID = 1L;

        @Override
        public void valueChange(Property.ValueChangeEvent valueChangeEvent) {
            // Selecting the placeholder skips the preference update, but the bus event is still
            // fired for every change.
            String value = getValue().toString();
            if (!profileNotChosen.equalsIgnoreCase(value)) {
                presenter.setProfilePreference(value);
            }
            presenter.getEventBus().fireEvent(pl.dormezo.mpp.ui.bus.event.Event.newRegionVersionChanged("profileChange"));
        }
    };

    private BeanContainer<String, DomainProfileDto> domainProfilesContainer;

    DomainProfileComboBox(MainPresenter presenter) {
        this.presenter = presenter;
        init();
    }

    private void init() {
        domainProfilesContainer = new BeanContainer<>(DomainProfileDto.class);
        domainProfilesContainer.setBeanIdProperty("code");
        setContainerDataSource(domainProfilesContainer);
        setImmediate(true);
        setNullSelectionAllowed(false);
        setTextInputAllowed(false);
        setNullSelectionItemId(profileNotChosen);
        refreshDomainProfileComboBox();
        presenter.getEventBus().register(event -> {
            if (event.getType() == pl.dormezo.mpp.ui.bus.event.Event.Type.RELOAD_DOMAIN_PROFILES) {
                refreshDomainProfileComboBox();
            }
        });
    }

    private void refreshDomainProfileComboBox() {
        // The listener is detached while the items are rebuilt and the value is set, so these
        // programmatic changes neither store a preference nor fire an event.
        removeValueChangeListener(domainProfilesValueChangeListener);

        domainProfilesContainer.removeAllItems();
        DomainProfileDto nullItem = new DomainProfileDto();
        nullItem.setCode(profileNotChosen);
        domainProfilesContainer.addBean(nullItem);
        domainProfilesContainer.addAll(presenter.getAllProfiles());

        // An empty or null current profile falls back to the placeholder. The upper-cased code
        // must match a bean id in the container to be selected.
        String preferredProfileCode = StringUtils.defaultIfEmpty(presenter.getCurrentProfile(), profileNotChosen);
        setValue(preferredProfileCode.toUpperCase());
        // Vaadin's sanitizeSelection drops a selected id that is not in the container.
        sanitizeSelection();

        addValueChangeListener(domainProfilesValueChangeListener);
    }

}
