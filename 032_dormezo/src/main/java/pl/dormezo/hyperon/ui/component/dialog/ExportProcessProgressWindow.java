/*
 * Progress dialog that exports data from a FilesProvider into one file in a fresh work directory,
 * then turns its close button into a download link. runProgress wraps the parameters in an
 * ExportProcess and hands it to the inherited runProgress. While the export runs, the button
 * cancels it. Once runProcess finishes, changeBtnToDownload detaches that listener and attaches an
 * on-demand download of the result. Closing the window deletes the work directory.
 */
package pl.dormezo.hyperon.ui.component.dialog;

import com.vaadin.server.FileDownloader;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.io.InputStream;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.util.ui.ExportParameter;
import pl.dormezo.mpp.util.ui.OnDemandFileDownloader;
import pl.dormezo.mpp.utils.BasicExporter;
import pl.dormezo.mpp.utils.DeleteOnCloseFileInputStream;
import pl.dormezo.mpp.utils.FileName;
import pl.dormezo.mpp.utils.FilesProvider;
import pl.dormezo.mpp.utils.WorkDirUtils;

public class ExportProcessProgressWindow extends ProcessProgressWindow {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExportProcessProgressWindow.class);

    private static final long serialVersionUID = -3985624053902304195L;
    /**
     * Assigned in runProcess, so it is null until the export starts; CancelListener checks for
     * that.
     */
    private transient BasicExporter exporter;
    private String finalFilename;
    /**
     * Kept so that changeBtnToDownload can detach the cancel behaviour from the same button.
     */
    private Button.ClickListener listener;
    private String tmpWorkDir;

    public ExportProcessProgressWindow(String title) {
        super(title);
    }

    public void runProgress(ExportParameter parameter) {
        setHeight(150, Sizeable.Unit.PIXELS);
        // The process object is built here, on the calling thread, because its constructor reads
        // UI.getCurrent.
        super.runProgress(new ExportProcess(parameter));
    }

    @Override
    protected void createCloseButton() {
        // Replaces the inherited close button with one wired to CancelListener, and remembers that
        // listener so it can be removed later.
        closeButton = createCancelButton();
    }

    @Override
    public void windowClose(Window.CloseEvent e) {
        // Removes the work directory on any window close, then continues with the inherited close
        // handling.
        WorkDirUtils.removeWorkDirectory(tmpWorkDir);
        super.windowClose(e);
    }

    private void changeBtnToDownload() {
        OnDemandFileDownloader.OnDemandStreamResource resource = new OnDemandFileDownloader.OnDemandStreamResource() {

            private static final long serialVersionUID = -8117852317998985494L;

            @Override
            public InputStream getStream() {
                try {
                    // Opened at download time from the path built in initData. A failure shows a
                    // notification and returns null.
                    return new DeleteOnCloseFileInputStream(getFinalFilename());
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                    Notification.show(Messages.message("common.error"), Messages.message("export.error"), Notification.Type.ERROR_MESSAGE);
                    return null;
                }
            }

            @Override
            public String getFilename() {
                LOGGER.info("....");
                return WorkDirUtils.getFilenameFromFullPath(getFinalFilename());
            }
        };
        // The button changes run inside repaint, like the other UI updates from the process.
        // Removing the listener first stops a later click from cancelling the export and closing
        // the window.
        UIToolKit.repaint(() -> {
            FileDownloader fd = new OnDemandFileDownloader(resource);
            closeButton.removeClickListener(listener);
            closeButton.setCaption(Messages.message("export.downloadFile"));
            // The button disables itself after one click, so the window allows one download.
            closeButton.setDisableOnClick(true);
            fd.extend(closeButton);
        });
    }

    private Button createCancelButton() {
        listener = new CancelListener();
        return CommonButtons.closeButton(listener);
    }

    private final class CancelListener implements Button.ClickListener {
        
        private static final long serialVersionUID = -6025433771700261946L;

        @Override
        public void buttonClick(Button.ClickEvent event) {
            // Interrupts the running process, then cancels the exporter through a local copy, so
            // the null check and the call see the same reference.
            executor.shutdownNow();
            BasicExporter current = exporter;
            if (current != null) {
                current.cancel();
            }
            close();
        }
    }

    protected String getFinalFilename() {
        LOGGER.info(finalFilename);
        return finalFilename;
    }

    private final class ExportProcess extends ProcessProgressWindow.AbstractProcess {
        
        private FilesProvider filesProvider;
        private BasicExporter.FileType fileType;

        /**
         * Konstruktor
         */
        ExportProcess(ExportParameter parameterObject) {
            // Uses UI.getCurrent, so the process must be created on a thread that has a current
            // UI.
            super(parameterObject.getSc(), UI.getCurrent());
            filesProvider = parameterObject.getFilesProvider();
            fileType = parameterObject.getFileType();
            initData(parameterObject.getFilePrefix());
        }
        
        private void initData(String filePrefix) {
            // Sets fields of the outer window. The final name is the prefix inside the new work
            // directory, extended by FileName with a time part and the file type's extension.
            tmpWorkDir = WorkDirUtils.createNewWorkDirectory();
            finalFilename = FileName.name(tmpWorkDir + filePrefix)
                    .time().ext(BasicExporter.getFileExtension(fileType)).get();
        }

        @Override
        protected void preProcess() {
            // do nothing
        }

        @Override
        protected void runProcess(ProcessProgressListener listener) {
            // The listener is attached to the provider before the export, so progress is reported
            // while it runs. The button switches to download only after exportToFile returns and
            // the finish message has been sent.
            filesProvider.setProcessProgressListener(listener);
            exporter = new BasicExporter(fileType);
            exporter.addFilesProvider(filesProvider);
            exporter.exportToFile(Paths.get(getFinalFilename()));     
            listener.processIsFinished(Messages.message("export.finished"));
            changeBtnToDownload();
        }

        @Override
        protected void postProcess() {
            // do nothing
        }
        
    }
}
