/*
 * Builds a non-immediate Vaadin Upload with popup styling and undefined width.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.ui.Upload;

public final class Uploads {

    private Uploads() {
        throw new UnsupportedOperationException();
    }

    public static Upload createBasicUpload() {
        Upload upload = new Upload();
        upload.setImmediateMode(false);
        upload.addStyleName("popup-upload");
        upload.setWidthUndefined();
        // With a null caption, Vaadin hides the upload's own button, so the upload has to be
        // started from code with submitUpload.
        upload.setButtonCaption(null);
        upload.setButtonStyleName("hyperon-button");
        return upload;
    }

}
