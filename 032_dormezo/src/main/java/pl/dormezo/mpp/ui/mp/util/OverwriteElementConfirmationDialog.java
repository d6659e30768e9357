/*
 * Builds and opens an overwrite confirmation. The wording depends on whether the entered region
 * version differs from the existing element's version. `getConfirmationMessage` compares the two
 * versions with the shared region ordering and picks one of two abstract message hooks. The two
 * nested subclasses fill those hooks with function or parameter message keys. `open` HTML-escapes
 * the chosen text and passes the caller's handler straight to the confirm dialog, which reports
 * the user's answer.
 */
package pl.dormezo.mpp.ui.mp.util;

import org.apache.commons.text.StringEscapeUtils;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * Confirmation dialog shown before overwriting an existing element with the entered name.
 */
public abstract class OverwriteElementConfirmationDialog {

    private final String enteredName;
    private final RegionVersionDto enteredRegionVersion;
    /**
     * Protected so subclasses can read it. It may be null, and the region-change branch turns a
     * null into an empty presentation string.
     */
    protected final RegionVersionDto existingRegionVersion;

    public OverwriteElementConfirmationDialog(String enteredName,
                                              RegionVersionDto enteredRegionVersion,
                                              RegionVersionDto existingRegionVersion) {
        this.enteredName = enteredName;
        this.enteredRegionVersion = enteredRegionVersion;
        this.existingRegionVersion = existingRegionVersion;
    }

    public void open(ConfirmDialogBox.MessageBoxResultHandler resultHandler) {
        // The whole message, including the user-entered name, is HTML-escaped before it reaches
        // the dialog; for example, `a&b` becomes `a&amp;b`.
        String confirmationMessage = StringEscapeUtils.escapeHtml4(getConfirmationMessage());
        ConfirmDialogBox.openConfirm(Messages.message("parametrization.functions.overwritePopup.title"),
                confirmationMessage, resultHandler);
    }

    /**
     * Package-private. Any non-zero result from the comparator counts as a region change. For
     * example, equal versions compare to 0 and give the name-only message, while a different
     * region or number gives the region-change message, which names the existing version.
     */
    String getConfirmationMessage() {
        boolean regionVersionChanged = RegionVersionDto.REGION_CODE_NUMBER_ORDER
                .compare(enteredRegionVersion, existingRegionVersion) != 0;
        return regionVersionChanged ?
                getRegionChangeMessage(
                        enteredName,
                        existingRegionVersion == null ? "" : existingRegionVersion.getPresentationString()) :
                getChangeNameOnlyMessage(enteredName);
    }

    /**
     * Message used when only the name would be overwritten and the region version is unchanged.
     */
    protected abstract String getChangeNameOnlyMessage(String enteredName);

    /**
     * Message used when the region version differs; it receives the existing version's
     * presentation string, or an empty string when there is none.
     */
    protected abstract String getRegionChangeMessage(String enteredName, String regionPresentationString);

    /**
     * Uses the function message keys.
     */
    public static class OverwriteFunctionConfirmationDialog extends OverwriteElementConfirmationDialog {

        public OverwriteFunctionConfirmationDialog(String enteredName,
                                                   RegionVersionDto enteredRegionVersion,
                                                   RegionVersionDto existingFunctionRegionVersion) {
            super(enteredName, enteredRegionVersion, existingFunctionRegionVersion);
        }

        @Override
        protected String getChangeNameOnlyMessage(String enteredName) {
            return Messages.message("parametrization.functions.overwritePopup.confirmationMessage", enteredName);
        }

        @Override
        protected String getRegionChangeMessage(String enteredName, String regionPresentationString) {
            return Messages.message("parametrization.functions.overwritePopup.confirmationMessageWithRegionChange",
                    enteredName, regionPresentationString);
        }
    }

    /**
     * Uses the parameter message keys.
     */
    public static class OverwriteParameterConfirmationDialog extends OverwriteElementConfirmationDialog {

        public OverwriteParameterConfirmationDialog(String enteredName,
                                                    RegionVersionDto enteredRegionVersion,
                                                    RegionVersionDto existingParamRegionVersion) {
            super(enteredName, enteredRegionVersion, existingParamRegionVersion);
        }

        @Override
        protected String getChangeNameOnlyMessage(String enteredName) {
            return Messages.message("parametrization.parameters.overwritePopup.confirmationMessage", enteredName);
        }

        @Override
        protected String getRegionChangeMessage(String enteredName, String regionPresentationString) {
            return Messages.message("parametrization.parameters.overwritePopup.confirmationMessageWithRegionChange",
                    enteredName, regionPresentationString);
        }
    }
}
