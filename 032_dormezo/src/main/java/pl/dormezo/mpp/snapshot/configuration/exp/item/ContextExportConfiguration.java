package pl.dormezo.mpp.snapshot.configuration.exp.item;

/**
 * Whether a profile is exported with its context definition.
 */
public class ContextExportConfiguration {

    private final boolean exportContext;

    public ContextExportConfiguration(boolean exportContext) {
        this.exportContext = exportContext;
    }

    public boolean isExportContext() {
        return exportContext;
    }
}
