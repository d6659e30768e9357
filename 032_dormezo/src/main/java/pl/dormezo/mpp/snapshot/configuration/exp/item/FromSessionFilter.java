package pl.dormezo.mpp.snapshot.configuration.exp.item;

/**
 * With fromSession, elements are exported as the exporting user's work session sees them.
 */
public class FromSessionFilter {

    private final boolean fromSession;

    public FromSessionFilter(boolean fromSession) {
        this.fromSession = fromSession;
    }

    public boolean isFromSession() {
        return fromSession;
    }
}
