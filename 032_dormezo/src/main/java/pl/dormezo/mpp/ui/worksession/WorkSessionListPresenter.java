package pl.dormezo.mpp.ui.worksession;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The list of work sessions. The screen is not part of the studio: opening it tells so.
 */
@SpringComponent
@UIScope
public class WorkSessionListPresenter implements ShowablePresenter {

    @Override
    public void showView(ShowEventParameters parameters) {
        Notification.show(Messages.message("common.not-implemented"), Notification.Type.WARNING_MESSAGE);
        parameters.setNavigationForbiden(true);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }
}
