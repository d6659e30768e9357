/*
 * Presenter for the domain profile list. The view reads the profiles through it, and its actions
 * go out on the event bus: they open the editor for a new profile, or the details of a chosen one.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The list of domain profiles.
 */
@SpringComponent
@UIScope
@Navigateable("/settings/profiles")
public class DomainProfilesListPresenter implements ShowablePresenter {

    @Autowired
    private DomainProfileService profileService;

    @Autowired
    private EventBus eventBus;

    @Override
    public void showView(ShowEventParameters parameters) {
        UIUtils.setMainContent(new DomainProfilesListView(this));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<DomainProfileDto> getProfiles() {
        // The service's result is copied into a new list, so the caller may change it without
        // touching that result.
        return new ArrayList<>(profileService.getAll());
    }

    void newProfile() {
        // The editor treats a profile with a null id as new, which sends its cancel back to this
        // list.
        eventBus.fireEvent(Event.newShowEvent(DomainProfileEditorPresenter.class, new DomainProfileDto()));
    }

    void showProfileDetails(DomainProfileDto profile) {
        eventBus.fireEvent(Event.newShowEvent(DomainProfileDetailsPresenter.class, profile));
    }
}
