/*
 * Presenter for the list of rights: the view reads them through getRights, and editRight shows a
 * right's details through the event bus.
 */
package pl.dormezo.mpp.ui.authorization.rights;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.authorization.SystemRightDto;
import pl.dormezo.mpp.mp.service.authorization.SystemRightManagementService;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The list of rights.
 */
@SpringComponent
@UIScope
@Navigateable("/settings/rights")
public class SystemRightListPresenter implements ShowablePresenter {

    @Autowired
    private SystemRightManagementService rightService;

    @Autowired
    private EventBus eventBus;

    @Override
    public void showView(ShowEventParameters parameters) {
        UIUtils.setMainContent(new SystemRightListView(this));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<SystemRightDto> getRights() {
        // A fresh copy of the service's list, so the view may change it without touching the
        // service's result.
        return new ArrayList<>(rightService.getAll());
    }

    /**
     * Opens the right, or a new one for null.
     */
    void editRight(SystemRightDto right) {
        // SystemRightDetailsPresenter builds a new right whenever the payload is not a
        // SystemRightDto, so a null right arrives there as a blank one.
        eventBus.fireEvent(Event.newShowEvent(SystemRightDetailsPresenter.class, right));
    }
}
