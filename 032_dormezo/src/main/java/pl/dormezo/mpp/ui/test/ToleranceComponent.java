/*
 * Builds a row of a verify check box, a verification type chooser and a tolerance text field, and
 * turns their values into a SimulationTolerance. The check box starts checked and the type starts
 * at NO_TOLERANCE, so the tolerance field starts disabled. Listeners enable the tolerance field
 * only when a type other than NO_TOLERANCE is chosen, and enable the type chooser only while
 * verification is on. isValidTolerance warns the user about a tolerance that is not a number,
 * while getSimulationTolerance quietly turns such text into a null tolerance.
 */
package pl.dormezo.mpp.ui.test;

import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.TextField;

import java.math.BigDecimal;

import pl.dormezo.mpp.mp.service.test.SimulationTolerance;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriterConfig;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriterConfig.VerificationType;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.BigDecimalValidator;

/**
 * Whether results are checked against the values expected, and with which tolerance.
 */
class ToleranceComponent extends CustomComponent {

    private static final long serialVersionUID = 1L;

    private final CheckBox verify = new CheckBox(Messages.message("test.runner.verifyResult"), true);

    private final ComboBox type = new ComboBox();

    private final TextField tolerance = new TextField();

    ToleranceComponent() {
        // Each VerificationType becomes an item captioned by the message key
        // "test.runner.tolerance." followed by its name, e.g.
        // "test.runner.tolerance.NO_TOLERANCE".
        for (VerificationType verificationType : VerificationType.values()) {
            type.addItem(verificationType);
            type.setItemCaption(verificationType, Messages.message("test.runner.tolerance." + verificationType.name()));
        }
        // With null selection off and a starting value set, the user cannot clear the chosen type.
        type.setNullSelectionAllowed(false);
        type.setValue(VerificationType.NO_TOLERANCE);
        tolerance.setInputPrompt(Messages.message("test.runner.tolerance"));
        // A null value shows as an empty field, so setToleranceField(null) clears it.
        tolerance.setNullRepresentation("");
        tolerance.setEnabled(false);
        type.addValueChangeListener(event -> tolerance.setEnabled(getVerificationType() != VerificationType.NO_TOLERANCE));
        // Turning verification off disables both the type and the tolerance; turning it back on
        // enables the tolerance only when the chosen type uses one.
        verify.addValueChangeListener(event -> {
            type.setEnabled(isVerificationActive());
            tolerance.setEnabled(isVerificationActive() && getVerificationType() != VerificationType.NO_TOLERANCE);
        });
        HorizontalLayout layout = new HorizontalLayout(verify, type, tolerance);
        setCompositionRoot(layout);
    }

    boolean isVerificationActive() {
        // A null check box value counts as inactive.
        return Boolean.TRUE.equals(verify.getValue());
    }

    VerificationType getVerificationType() {
        return (VerificationType) type.getValue();
    }

    void setVerificationType(VerificationType verificationType) {
        type.setValue(verificationType);
    }

    String getTolerance() {
        return tolerance.getValue();
    }

    void setToleranceField(String value) {
        tolerance.setValue(value);
    }

    /**
     * A tolerance is needed (and must be a number) when the type uses one; a wrong one is told to the user.
     */
    boolean isValidTolerance() {
        // Passes at once when nothing will be verified or no tolerance is used; otherwise the text
        // must pass BigDecimalValidator.
        if (!isVerificationActive() || getVerificationType() == VerificationType.NO_TOLERANCE || BigDecimalValidator.isValid(getTolerance())) {
            return true;
        }
        Notification.show(Messages.message("test.runner.tolerance.invalid"), Notification.Type.WARNING_MESSAGE);
        return false;
    }

    SimulationTolerance getSimulationTolerance() {
        // A null value means no tolerance: either NO_TOLERANCE is chosen or the text does not
        // validate. The text is trimmed before parsing, so " 0.5 " gives 0.5 if the validator
        // accepts it. The verify check box is not consulted here.
        BigDecimal value = getVerificationType() == TestCaseReaderWriterConfig.VerificationType.NO_TOLERANCE || !BigDecimalValidator.isValid(getTolerance())
                ? null : new BigDecimal(getTolerance().trim());
        return new SimulationTolerance(getVerificationType(), value);
    }
}
