package pl.dormezo.mpp.ui.bus.event;

import java.io.Serializable;

/**
 * What the menu does when a screen opens: keep its current marking, or mark the entry of the screen.
 */
public class UpdateTreeParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean unchangedPath;

    private UpdateTreeParameters(boolean unchangedPath) {
        this.unchangedPath = unchangedPath;
    }

    public static UpdateTreeParameters createUnchangedPath() {
        return new UpdateTreeParameters(true);
    }

    public static UpdateTreeParameters createSelectPresenter() {
        return new UpdateTreeParameters(false);
    }

    public boolean isUnchangedPath() {
        return unchangedPath;
    }
}
