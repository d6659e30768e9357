package pl.dormezo.hyperon.ui.component.v8;

import com.vaadin.ui.Window;

/**
 * Told when a dialog window is closed.
 */
public interface CloseListener extends Window.CloseListener {
}
