package pl.dormezo.mpp.ui;

import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * A screen that the event bus can put on the main frame: {@link #showView} builds or refreshes its view and hands it
 * to {@link UIUtils#setMainContent}; {@link #getUpdateTreeParameters} tells the menu which entry to mark.
 */
public interface ShowablePresenter {

    void showView(ShowEventParameters parameters);

    UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters);
}
