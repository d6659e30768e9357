/*
 * Shows one domain profile, passed as the show event's payload, and offers edit and remove. remove
 * deletes the profile kept from the last showView, then fires a profile reload and shows the list.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;
import com.vaadin.v7.data.util.BeanItem;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * One domain profile, read-only, with edit and remove.
 */
@SpringComponent
@UIScope
public class DomainProfileDetailsPresenter implements ShowablePresenter {

    @Autowired
    private DomainProfileService profileService;

    @Autowired
    private EventBus eventBus;

    private DomainProfileDto profile;

    @Override
    public void showView(ShowEventParameters parameters) {
        // The payload must be a DomainProfileDto; it is kept here for remove.
        profile = (DomainProfileDto) parameters.getOther();
        // The used flag is refreshed from the service on every show, before the view is built, so
        // the view sees whether the code is in use at that moment.
        profile.setUsed(profileService.isUsed(profile.getCode()));
        UIUtils.setMainContent(new DomainProfileDetailsView(this, new BeanItem<>(profile)));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    void editProfile(DomainProfileDto profile) {
        eventBus.fireEvent(Event.newShowEvent(DomainProfileEditorPresenter.class, profile));
    }

    void remove() {
        profileService.remove(profile.getId());
        Notification.show(Messages.message("settings.profiles.delete.success"));
        // The reload event is fired before the list view is shown.
        eventBus.fireEvent(Event.reloadDomainProfiles());
        eventBus.fireEvent(Event.newShowEvent(DomainProfilesListPresenter.class));
    }
}
