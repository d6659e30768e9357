/*
 * Extends Vaadin's FileDownloader so that the file name comes from the OnDemandStreamResource when
 * each download request arrives, not when the downloader is created. The content also comes from
 * that resource, through the StreamResource built in the constructor.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinResponse;
import com.vaadin.server.VaadinSession;

import java.io.IOException;

/**
 * A file download whose content and name are asked for when the user clicks.
 */
public class OnDemandFileDownloader extends FileDownloader {

    private static final long serialVersionUID = 1L;

    private final OnDemandStreamResource resource;

    public OnDemandFileDownloader(OnDemandStreamResource resource) {
        // The name is set again on every request in handleConnectorRequest, so the one given here
        // is never what the user receives.
        super(new StreamResource(resource, ""));
        this.resource = resource;
    }

    @Override
    public boolean handleConnectorRequest(VaadinRequest request, VaadinResponse response, String path) throws IOException {
        // The resource is changed under the session lock. The finally block releases the lock even
        // if getFilename throws, and it is released before the superclass serves the request. "dl"
        // is the key under which FileDownloader keeps its resource.
        VaadinSession.getCurrent().lock();
        try {
            ((StreamResource) getResource("dl")).setFilename(resource.getFilename());
        } finally {
            VaadinSession.getCurrent().unlock();
        }
        return super.handleConnectorRequest(request, response, path);
    }

    /**
     * The content of the download and its file name.
     */
    public interface OnDemandStreamResource extends StreamResource.StreamSource {
        String getFilename();
    }
}
