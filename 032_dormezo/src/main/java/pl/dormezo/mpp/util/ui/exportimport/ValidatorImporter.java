package pl.dormezo.mpp.util.ui.exportimport;

import com.vaadin.ui.Component;

import pl.dormezo.mpp.superpack.imports.MassImporter;

/**
 * An import that first validates the file and may ask the user whether to go on (its decision component).
 */
public interface ValidatorImporter extends MassImporter {

    void validate();

    /**
     * Whether the user must decide before the import goes on.
     */
    boolean isDecision();

    Component getDecisionComponent();

    void setShowFinishResults(boolean showFinishResults);
}
