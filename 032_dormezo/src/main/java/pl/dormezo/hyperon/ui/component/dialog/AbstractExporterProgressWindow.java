/*
 * Modal progress dialog for a mass export that runs on a single background thread and then offers
 * the produced file for download. A subclass supplies the exporter through initMassExporter and
 * must call init before start. init builds the widgets, picks the output path inside a fresh work
 * directory, and wires exporter listeners that update the bars through UIToolKit.repaint. start
 * shows the window, turns on 200 ms polling and submits an ExportTask carrying the caller's
 * security context and UI. On success the cancel button gives way to a download button. Closing
 * the window stops the worker through a close listener, and close() deletes the work directory.
 */
package pl.dormezo.hyperon.ui.component.dialog;

import com.vaadin.server.FileDownloader;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.InputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.service.ValueTypeEnum;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.util.ui.OnDemandFileDownloader;
import pl.dormezo.mpp.utils.BasicExporter;
import pl.dormezo.mpp.utils.DeleteOnCloseFileInputStream;
import pl.dormezo.mpp.utils.FileName;
import pl.dormezo.mpp.utils.WorkDirUtils;

/**
 * Okno postepu exportu multi selekcji
 *
 */
public abstract class AbstractExporterProgressWindow extends Window {

    private static final long serialVersionUID = -9126057052219034994L;
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractExporterProgressWindow.class);

    /**
     * Set from initMassExporter in init. start, the cancel button and the progress listeners all
     * dereference it, so init must run first.
     */
    private transient MassExporter exporter;

    /**
     * A single thread, so each window runs one export task at a time. shutdownNow from cancel or
     * from the close listener interrupts that task.
     */
    private final transient ExecutorService exportExecutor = Executors.newSingleThreadExecutor();

    /**
     * Area above the progress labels, empty here, that subclasses fill through getTopContent.
     */
    private VerticalLayout topContent = new VerticalLayout();
    private VerticalLayout content = new VerticalLayout();

    private ProgressBar globalPrgBar;
    private Label globalPrgLbl;

    /**
     * Fresh work directory created in init; the output path is built on top of it, and close()
     * removes it.
     */
    private String tmpWorkDir;
    /**
     * Full output path passed to the exporter and later streamed to the download. It ends in .zip
     * only when the exporter zips.
     */
    private String zipFilename;
    private Button downloadBtn;
    private Button cancelBtn;
    /**
     * Fixed at construction. They decide which bar widgets initContent builds or shows and which
     * ones the listeners update.
     */
    private final boolean showCurrentProgress;
    private final boolean showGlobalProgress;

    /**
     * Name last reported by nextFile. The row listener uses it to ask the exporter for the total
     * row count.
     */
    private String currentFilename;
    private ProgressBar currentPrgBar;
    private Label currentPrgLbl;

    /**
     * Count of files reported so far. It is incremented inside the repaint callback and passed to
     * the message together with progressMax + 1.
     */
    private int howMany = 0;

    /**
     * Konstruktor
     *
     * @param title               tytul okna postepu
     * @param showDetailedProgress jesli true pokazuj pasek postepu dla pojedynczego elemntu (_wiele elementow na postep calosciowy_),
     *                            w przypadku false, tylko postep calkowity
     * @param showGlobalProgress   flaga pokazywania calkowitego postepu
     */
    public AbstractExporterProgressWindow(String title, boolean showDetailedProgress, boolean showGlobalProgress) {
        super(title);
        center();
        setResizable(false);
        // Only the empty content layout is set here; init adds its children later through
        // initContent.
        setContent(content);
        setModal(true);
        setWidth(600, Sizeable.Unit.PIXELS);
        this.showCurrentProgress = showDetailedProgress;
        this.showGlobalProgress = showGlobalProgress;
    }

    /**
     * Resource name used in the output filename, or as the whole filename when isFullName returns
     * true.
     */
    protected abstract String getExportedResourceTypeName();

    protected void init() {
        // The work directory and timestamp come first, because the name is built from them.
        // initContent must run before the listeners below, because they write to its labels and
        // bars.
        tmpWorkDir = WorkDirUtils.createNewWorkDirectory();
        String time = FileName.systime();
        initContent();
        exporter = initMassExporter();
        // Example with type name 'tables'. A zipping exporter gives tmpWorkDir +
        // 'massExport_tables-<time>.zip'. Otherwise the path ends in 'tables-<time>.' plus the
        // exporter's extension. With isFullName true, the type name is appended as it is, with no
        // time and no extension.
        if (exporter.isToZip()) {
            zipFilename = tmpWorkDir + getMassExportFilenamePrefix() + getExportedResourceTypeName() + "-" + time + ".zip";
        } else if (!isFullName()) {
            zipFilename = tmpWorkDir + getExportedResourceTypeName() + "-" + time + "." + exporter.getFileExtension();
        } else {
            zipFilename = tmpWorkDir + getExportedResourceTypeName();
        }

        // Captured here on the calling thread and passed explicitly to repaint in nextFile,
        // because the listeners fire during the export on the worker thread.
        UI ui = UI.getCurrent();
        exporter.setProgressListener(new ProgressListener() {

            @Override
            public void nextFile(String filename, int numberOfFile) {
            }

            @Override
            public void nextFile(String filename) {
                currentFilename = filename;
                // The displayed name is escaped because it is shown in an HTML-mode label.
                final String filenameBold = "<b>" + StringEscapeUtils.escapeHtml4(filename) + "</b>";
                UIToolKit.repaint(() -> {
                    // The counter and the bar advance together. With progressMax 4, each file adds
                    // 1/5 = 0.2, and the fifth file brings the bar to 1.0, with howMany 5 of 5
                    // passed to the message.
                    howMany++;
                    String exportedFile = Messages.message(getExportedFileMessage(),
                            filenameBold, howMany, exporter.getProgressMax() + 1);
                    globalPrgLbl.setValue(exportedFile);

                    if (showCurrentProgress) {
                        // pasek obrobki pojedynczego zasobu
                        currentPrgLbl.setValue("");
                        currentPrgBar.setValue(0f);
                    }
                    // pasek postepu dla wszystkich zawartych zasobow
                    float currentProgress = globalPrgBar.getValue();
                    float step = 1f / (exporter.getProgressMax() + 1);
                    globalPrgBar.setValue(currentProgress + step);
                }, ui);
            }

        });
        if (showCurrentProgress) {
            // zmiana postepu eksportu pojedynczego elementu
            exporter.setValueChangeListener((newValue, valueType) -> {
                if (ValueTypeEnum.ROW == valueType) {
                    // Row events carry the row number as text, so a non-numeric value throws
                    // NumberFormatException here.
                    int currentRow = Integer.parseInt(newValue);
                    // The total comes from the exporter for the file last named by nextFile.
                    int totalRows = exporter.getHowManyFiles(currentFilename);
                    // FIXME nie moze byc cualy postep pojedynczego elementu, tylko malutki fragment
                    final int extraCost = 10;
                    // Adding 10 to both sides keeps the bar partly filled at row 0. With 90 total
                    // rows, row 0 gives 10/100 = 0.1 and row 90 gives 100/100 = 1.0.
                    final float percentage = ((float) currentRow + extraCost) / (totalRows + extraCost);
                    UIToolKit.repaint(() -> {
                        currentPrgBar.setValue(percentage);
                        String progressRows = Messages.message("export.0.of.1.rows", currentRow, totalRows);
                        currentPrgLbl.setValue("(" + progressRows + ")");
                    });
                }
            });
        }
        // The intersection cast makes the lambda Serializable, so it can be serialized along with
        // the window.
        addCloseListener((Window.CloseListener & Serializable) event -> // jesli zamknieto okno nalezy zakonczyc zadanie
                exportExecutor.shutdownNow());
    }

    /**
     * Subclasses return true to use the resource type name as the complete filename.
     */
    protected boolean isFullName() {
        return false;
    }

    protected String getMassExportFilenamePrefix() {
        return "massExport_";
    }


    /**
     * Subclasses override this to supply the exporter; init calls isToZip on the result straight
     * away.
     */
    protected MassExporter initMassExporter() {
        return null;
    }

    protected String getExportedFileMessage() {
        return "export.exportedFile";
    }

    protected String getSuccessMessage() {
        return "export.success";
    }

    protected VerticalLayout getTopContent() {
        return topContent;
    }

    /**
     * Exposes the exporter as a BasicExporter; it is null before init.
     */
    protected BasicExporter getMassExpoterReference() {
        return exporter;
    }


    private void initContent() {
        content.setStyleName("progressbar");
        content.setMargin(true);

        content.addComponent(topContent);

        globalPrgLbl = new Label();
        // A non-breaking space in HTML mode gives the label its height before the first message
        // arrives.
        globalPrgLbl.setValue("&nbsp;");
        globalPrgLbl.setContentMode(ContentMode.HTML);
        content.addComponent(globalPrgLbl);

        globalPrgBar = new ProgressBar(0f);
        globalPrgBar.setWidth(100, Sizeable.Unit.PERCENTAGE);
        globalPrgBar.setHeight(15, Sizeable.Unit.PIXELS);
        // The bar is always built and always advanced by nextFile; the flag only hides it.
        globalPrgBar.setVisible(showGlobalProgress);
        content.addComponent(globalPrgBar);
        content.setComponentAlignment(globalPrgBar, Alignment.TOP_CENTER);
        if (showCurrentProgress) {
            currentPrgLbl = new Label();
            currentPrgLbl.setContentMode(ContentMode.HTML);
            currentPrgLbl.setValue("&nbsp;");
            content.addComponent(currentPrgLbl);

            currentPrgBar = new ProgressBar(0f);
            currentPrgBar.setWidth(100, Sizeable.Unit.PERCENTAGE);
            currentPrgBar.setHeight(15, Sizeable.Unit.PIXELS);
            content.addComponent(currentPrgBar);
        }
        cancelBtn = createCancelButton();
        content.addComponent(cancelBtn);
        content.setComponentAlignment(cancelBtn, Alignment.BOTTOM_CENTER);
        downloadBtn = createDownloadButton();
        // Hidden until ExportTask succeeds, at which point it takes the place of the cancel
        // button.
        downloadBtn.setVisible(false);
        content.addComponent(downloadBtn);
        content.setComponentAlignment(downloadBtn, Alignment.BOTTOM_CENTER);
    }

    private Button createDownloadButton() {
        OnDemandFileDownloader.OnDemandStreamResource resource = new OnDemandFileDownloader.OnDemandStreamResource() {

            private static final long serialVersionUID = -573111262258260943L;

            // Called when the user downloads. On failure it logs the error, shows a notification
            // and returns null.
            @Override
            public InputStream getStream() {
                try {
                    return new DeleteOnCloseFileInputStream(zipFilename);
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                    Notification.show(Messages.message("common.error"), Messages.message("export.error"), Notification.Type.ERROR_MESSAGE);
                    return null;
                }
            }

            @Override
            public String getFilename() {
                return WorkDirUtils.getFilenameFromFullPath(zipFilename);
            }
        };
        FileDownloader fd = new OnDemandFileDownloader(resource);
        Button downloadBtn = Buttons.styledButton(Messages.message("export.downloadFile"));
        // The button disables itself after the first click, so the window allows one download.
        downloadBtn.setDisableOnClick(true);
        fd.extend(downloadBtn);
        return downloadBtn;
    }

    private Button createCancelButton() {
        Button cancelBtn = Buttons.linkButton(Messages.message("common.cancel"));
        // Interrupts the worker, asks the exporter to stop, then closes the window, which also
        // removes the work directory.
        cancelBtn.addClickListener((Button.ClickListener & Serializable) event -> {
            exportExecutor.shutdownNow();
            exporter.cancel();
            close();
        });
        return cancelBtn;
    }

    /**
     * Must follow init. The security context is read here on the calling thread and handed to the
     * task, which sets it on the executor thread. The 200 ms poll lets the browser fetch changes
     * made from that thread.
     */
    public void start() {
        UI ui = UI.getCurrent();
        ui.addWindow(this);
        ui.setPollInterval(200);
        SecurityContext sc = SecurityHelper.getSecurityContext();
        exportExecutor.submit(new ExportTask(sc, ui));
    }

    /**
     * Metoda wykonywana jako ostatnia akcja po skonczeniu procesu eksportu
     */
    protected void actionAfterExport() {
        // do nothing
    }

    @Override
    public void close() {
        // Removes the work directory on every close() call, including the cancel and error paths.
        WorkDirUtils.removeWorkDirectory(tmpWorkDir);
        super.close();
    }

    /**
     * Runs the whole export on the executor thread and reports the outcome to the UI through
     * repaint callbacks.
     */
    class ExportTask implements Runnable {

        private final UI ui;

        private SecurityContext sc;

        ExportTask(SecurityContext sc, UI ui) {
            this.sc = sc;
            this.ui = ui;
        }


        @Override
        public void run() {
            // Restores the caller's security context and current UI on this thread, so the
            // exporter and UI.getCurrent work as they would on the calling thread.
            SecurityHelper.setSecurityContext(sc);
            UI.setCurrent(ui);
            long start = System.currentTimeMillis();
            try {
                // Blocks until the export is written to zipFilename. Cancel interrupts it through
                // shutdownNow.
                exporter.export(zipFilename);
                UIToolKit.repaint(() -> {
                    downloadBtn.setVisible(true);
                    cancelBtn.setVisible(false);
                    if (showCurrentProgress) {
                        currentPrgBar.setValue(1f);
                        currentPrgLbl.setValue("&nbsp;");
                    }
                    if (showGlobalProgress) {
                        globalPrgBar.setValue(1f);
                    }
                    globalPrgLbl.setValue(Messages.message(getSuccessMessage()));
                });
                // Runs on the worker thread, outside the repaint callback, after the success
                // update has been queued.
                actionAfterExport();
            } catch (InterruptedException e) {
                LOGGER.info("export cancelled", e);
                // Sets the interrupt flag again, because catching InterruptedException cleared it.
                // The window is left alone here.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                // Any other failure closes the window, which removes the work directory, and then
                // shows an error.
                UIToolKit.repaint(() -> {
                    close();
                    Notification.show(Messages.message("common.error"), Messages.message("export.error"), Notification.Type.ERROR_MESSAGE);
                });
            } finally {
                SecurityHelper.resetSecurityContext();
                // Elapsed time is logged in whole seconds, so 2500 ms logs 2.
                LOGGER.info("Total export time: {}", (System.currentTimeMillis() - start) / 1000);
                // Polling stops after success, failure or cancel. UI.getCurrent() works here
                // because run() set it.
                // Queued after the repaints above, so the last poll still fetches them.
                UIToolKit.repaint(() -> UI.getCurrent().setPollInterval(-1));
            }
        }
    }
}
