/*
 * Edits a domain profile given as the show event's payload; a null id marks it as new. save
 * requires a non-blank code not held by another profile, then stores the profile, fires a profile
 * reload and shows its details. cancel returns to the list for a new profile, or to the details
 * for an existing one.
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
 * Creates or changes a domain profile; its code must be given and unique.
 */
@SpringComponent
@UIScope
public class DomainProfileEditorPresenter implements ShowablePresenter {

    @Autowired
    private DomainProfileService profileService;

    @Autowired
    private EventBus eventBus;

    private DomainProfileDto profile;

    @Override
    public void showView(ShowEventParameters parameters) {
        profile = (DomainProfileDto) parameters.getOther();
        // A new profile, with a null id, skips the usage check.
        if (profile.getId() != null) {
            profile.setUsed(profileService.isUsed(profile.getCode()));
        }
        UIUtils.setMainContent(new DomainProfileEditorView(this, new BeanItem<>(profile)));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    void save(DomainProfileDto profile) {
        // A code of only spaces counts as empty, so "  " is rejected just like null.
        if (profile.getCode() == null || profile.getCode().trim().isEmpty()) {
            Notification.show(Messages.message("common.validation.emptyField"), Notification.Type.ERROR_MESSAGE);
            return;
        }
        // The check gets the profile's own id along with the code; for a new profile that id is
        // null.
        if (profileService.existsOther(profile.getCode(), profile.getId())) {
            Notification.show(Messages.message("common.duplicatedCode"), Notification.Type.ERROR_MESSAGE);
            return;
        }
        profileService.save(profile);
        Notification.show(Messages.message("common.save.success"));
        eventBus.fireEvent(Event.reloadDomainProfiles());
        // The details view is opened with the same object that was just saved.
        eventBus.fireEvent(Event.newShowEvent(DomainProfileDetailsPresenter.class, profile));
    }

    void cancel() {
        // Decides by the profile kept from showView, not by the one passed to save.
        if (profile.getId() == null) {
            eventBus.fireEvent(Event.newShowEvent(DomainProfilesListPresenter.class));
        } else {
            eventBus.fireEvent(Event.newShowEvent(DomainProfileDetailsPresenter.class, profile));
        }
    }
}
