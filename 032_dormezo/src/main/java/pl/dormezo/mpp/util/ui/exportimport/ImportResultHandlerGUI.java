package pl.dormezo.mpp.util.ui.exportimport;

import com.vaadin.ui.UI;

import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.ui.UIToolKit;

/**
 * Result handlers that change the screen: the outcome reaches them under the lock of the UI that started the import,
 * whichever thread the import ends on.
 */
public final class ImportResultHandlerGUI {

    private ImportResultHandlerGUI() {
    }

    public static ImportResultHandler wrap(ImportResultHandler handler) {
        UI ui = UI.getCurrent();
        return status -> {
            if (ui == null) {
                handler.handleResult(status);
            } else {
                UIToolKit.repaint(() -> handler.handleResult(status), ui);
            }
        };
    }
}
