/*
 * Vaadin window that first shows an upload form and, once a file has arrived, swaps to a progress
 * view and runs a MassImporter on a single background thread. startImport stores the uploaded
 * path, obtains the importer from initMassImporter, builds the bars and labels, turns on UI
 * polling every 200 ms and submits an ImportTask carrying the caller's security context. Listeners
 * registered on the importer push file and detail progress back through UIToolKit.repaint. An
 * importer that is a ValidatorImporter may pause the run for a user decision. When the run ends,
 * the task shows a summary or calls handleResult, then stops polling. Closing the window deletes
 * the work directory and interrupts the thread.
 */
package pl.dormezo.mpp.util.ui.exportimport;

import com.vaadin.event.ShortcutAction;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.ui.Table;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.exception.rights.MissingRightsException;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.service.worksession.ProcessHandler;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.util.ui.AbstractUploadPopup;
import pl.dormezo.mpp.utils.WorkDirUtils;

/**
 * Window responsible for choosing a file to import. After the file is uploaded, a window with progress bars is displayed.
 * Override <code>initMassImporter</code> to provide the importer that processes the uploaded file.
 */
public class AbstractFileImporterProgressWindow extends AbstractUploadPopup implements UploadedFileImporter {

    private static final long serialVersionUID = -982905681350133224L;

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFileImporterProgressWindow.class);

    /**
     * Poll interval in milliseconds while an import runs; it is set back to -1 to stop polling
     * when the run ends or fails.
     */
    protected static final int POOL_INTERVAL_IN_MILIS = 200;

    protected transient MassImporter importer;
    /**
     * One thread per window, so the validating task and a later accepted decision run strictly one
     * after another; shutdownNow on close interrupts whichever is running.
     */
    protected final transient ExecutorService importExecutor = Executors.newSingleThreadExecutor();
    protected String uploadedFilename;
    protected VerticalLayout content = new VerticalLayout();
    /**
     * Main bar that moves one step per announced file and is set to 1.0 when processing ends.
     */
    private com.vaadin.ui.ProgressBar progress;

    protected Label mainStep;
    protected Label currentFile;
    private Button cancelBtn;
    /**
     * Created only when the importer reports detail progress as active; it stays null otherwise,
     * which the file listener checks.
     */
    private com.vaadin.ui.ProgressBar detailProgress;
    protected Label detailData;

    /**
     * HTML-escaped name of the file being processed, written by the file listener and read by the
     * detail listener to build its bold label.
     */
    protected String currentFileName;
    private int initHeight;

    public AbstractFileImporterProgressWindow(String title) {
        super(title);
        initBrowseFileContent();
    }

    /**
     * With withMainStep the extra label exists before the content is built, and nextFile(String)
     * then writes to it instead of to currentFile.
     */
    public AbstractFileImporterProgressWindow(String title, boolean withMainStep) {
        super(title);
        if (withMainStep) {
            mainStep = new Label();
        }
        initBrowseFileContent();
    }

    protected void initBrowseFileContent() {
        content.addComponent(initUploadPopup(this, "abstractImportWindow"));
        setContent(content);
    }

    @Override
    protected String buttonImportMessage() {
        return Messages.message("common.import.imperative");
    }

    protected MassImporter initMassImporter() {
        return null;
    }

    /**
     * The importer must be set before initContent, which queries it, so subclasses must return a
     * non-null importer from initMassImporter; the close listener also relies on uploadedFilename
     * already being stored.
     */
    protected void initProgressContent() {
        importer = initMassImporter();
        initContent();
        addCloseListener((Window.CloseListener & Serializable) event -> {
            WorkDirUtils.removeWorkDirectory(WorkDirUtils.getDirnameFromFullPath(uploadedFilename));
            importExecutor.shutdownNow();
        });
    }

    /**
     * Replaces the upload form with the progress view; the window is 220 px high when a detail bar
     * is shown and 180 px otherwise.
     */
    protected void initContent() {
        content.removeAllComponents();
        setContent(content);
        setWidth(700f, Sizeable.Unit.PIXELS);
        initHeight = 220;
        if (importer.isDetailProgressActive()) {
            initHeight = 220;
        } else {
            initHeight = 180;
        }
        setHeight(initHeight, Sizeable.Unit.PIXELS);
        content.setStyleName("progressbar");
        initMainProgress();
        initDetailProgress();
        cancelBtn = createCancelButton();
        content.addComponent(cancelBtn);
        content.setComponentAlignment(cancelBtn, Alignment.BOTTOM_CENTER);
    }

    private void initMainProgress() {
        if (mainStep != null) {
            mainStep.setContentMode(ContentMode.HTML);
            content.addComponent(mainStep);
        }

        currentFile = new Label();
        currentFile.setContentMode(ContentMode.HTML);
        content.addComponent(currentFile);

        progress = new com.vaadin.ui.ProgressBar(0.0f);
        progress.setWidth(100f, Sizeable.Unit.PERCENTAGE);
        progress.setHeight(15f, Sizeable.Unit.PIXELS);
        content.addComponent(progress);
        content.setComponentAlignment(progress, Alignment.TOP_CENTER);

        detailData = new Label();
        detailData.setContentMode(ContentMode.HTML);
        content.addComponent(detailData);

        // Captured on the request thread so callbacks fired from the import thread repaint this
        // window's UI.
        final UI ui = UI.getCurrent();
        importer.setProgressListener(new ProgressListener() {
            // Count of files announced so far, used for the "n of total" label and reset when a
            // zero total arrives.
            private int howMany = 0;

            @Override
            public void nextFile(String filename, int totalFiles) {
                UIToolKit.repaint(() -> {
                    // A total of zero resets the counter, both bars and the detail text instead of
                    // advancing.
                    if (totalFiles == 0) {
                        howMany = 0;
                        progress.setValue(0.0f);
                        if (detailProgress != null) {
                            detailProgress.setValue(0.0f);
                            detailData.setValue("");
                        }
                    } else {
                        currentFileName = StringEscapeUtils.escapeHtml4(filename);
                        if (detailProgress != null) {
                            detailProgress.setValue(0.0f);
                            detailData.setValue(Messages.message("import.currentFile.estimation", currentFileName));
                        } else {
                            detailedMessage();
                        }

                        howMany++;

                        currentFileMessage(howMany, totalFiles);

                        float currentProgress = progress.getValue();
                        // Each file adds 1/(total+1), so with 4 files the bar reaches 0.8 after
                        // the fourth; the final 1.0 is set when the import completes, and min
                        // keeps extra calls from passing 1.0.
                        float step = 1.0f / (totalFiles + 1);
                        progress.setValue(Math.min(1.0f, currentProgress + step));
                        LOGGER.trace("progress {}", progress.getValue());
                    }
                }, ui);
            }

            @Override
            public void nextFile(String filename) {
                UIToolKit.repaint(() -> {
                    // Only strong tags are allowed through as markup: with them removed, any
                    // remaining "<" causes the whole text to be escaped. For example
                    // "<strong>a.xml</strong>" renders bold, while "<strong>a<b</strong>" is shown
                    // literally.
                    String notFormated = filename.replace("<strong>", "");
                    notFormated = notFormated.replace("</strong>", "");
                    String msg = filename;
                    if (notFormated.contains("<")) {
                        msg = StringEscapeUtils.escapeHtml4(filename);
                    }

                    if (mainStep == null) {
                        currentFile.setValue(msg);
                    } else {
                        mainStep.setValue(msg);
                    }
                }, ui);
            }
        });
    }

    private void initDetailProgress() {
        if (!importer.isDetailProgressActive()) {
            return;
        }
        detailProgress = new com.vaadin.ui.ProgressBar(0.0f);
        detailProgress.setWidth(100f, Sizeable.Unit.PERCENTAGE);
        detailProgress.setHeight(15f, Sizeable.Unit.PIXELS);
        content.addComponent(detailProgress);
        content.setComponentAlignment(detailProgress, Alignment.TOP_CENTER);
        // The label and bar are hidden unless overall is positive; the fraction is current/overall
        // capped at 1, for example 3 of 12 gives 0.25.
        importer.setDetailProgressListener((current, overall) -> {
            UIToolKit.repaint(() -> {
                detailData.setVisible(overall > 0);
                detailProgress.setVisible(overall > 0);
                String filenameBold = "<strong>" + currentFileName + "</strong>";
                detailData.setValue(Messages.message("import.details", filenameBold, current, overall));
                float progress = (float) current / overall;
                detailProgress.setValue(Math.min(1.0f, progress));
            });
        });
    }

    /**
     * Cancelling only sets the interrupted flag on the import status and locks the button and
     * window closing; the import thread itself is not interrupted here, so the importer decides
     * when to stop.
     */
    private Button createCancelButton() {
        Button cancelBtn = Buttons.linkButton(Messages.message("common.cancel"));
        cancelBtn.addClickListener((Button.ClickListener & Serializable) event -> {
            importer.getImportStatus().setInterrupted(true);
            cancelBtn.setCaption(Messages.message("common.cancel.process"));
            cancelBtn.setEnabled(false);
            setClosable(false);
        });
        return cancelBtn;
    }


    @Override
    public void startImport(String uploadedFilename) {
        // Stored before initProgressContent because the close listener registered there derives
        // the work directory from it.
        this.uploadedFilename = uploadedFilename;
        initProgressContent();
        // ustawiam pooling w ui zebym mogl dostac info
        UI.getCurrent().setPollInterval(POOL_INTERVAL_IN_MILIS);
        // The security context is read on the request thread and handed to the task, which
        // installs it on the import thread and resets it afterwards.
        SecurityContext sc = SecurityHelper.getSecurityContext();
        importExecutor.submit(new ImportTask(sc, UI.getCurrent()));
        // A runtime failure during validation is logged in ImportTask.run, which also stops polling.
    }

    /**
     * Task that process uploaded file migrating entities for importer.
     */
    class ImportTask implements Runnable {

        private final UI ui;

        /**
         * Security context of the user who started the import, installed on the worker thread for
         * the duration of run.
         */
        private SecurityContext sc;

        ImportTask(SecurityContext sc, UI ui) {
            this.sc = sc;
            this.ui = ui;
        }

        @Override
        public void run() {
            // Makes UI.getCurrent() on this thread return this window's UI, which
            // displayImportResults relies on.
            UI.setCurrent(ui);
            // Handler run with true to process the file or false to skip it; either way the
            // finally block closes a finished window, logs the time, shows results or calls
            // handleResult, and turns polling off. It re-enables cancel, which addDecisionData
            // disables.
            ProcessHandler importHandler = process -> {
                UIToolKit.repaint(() -> cancelBtn.setEnabled(true), ui);
                long start = System.currentTimeMillis();
                try {
                    // Returning here still runs the finally block, so a declined decision ends the
                    // run the same way as a completed one.
                    if (!process) {
                        return;
                    }
                    processImport();
                    UIToolKit.repaint(() -> {
                        cancelBtn.setVisible(false);
                        progress.setValue(1.0f);
                        // Shows success when the status is finished, otherwise the escaped
                        // exception message if one was recorded; an interrupted run leaves the
                        // label unchanged.
                        if (importer.getImportStatus().isFinished()) {
                            currentFile.setValue(Messages.message("import.success"));
                        } else if (importer.getImportStatus().getException() != null) {
                            currentFile.setValue(StringEscapeUtils.escapeHtml4(importer.getImportStatus().getException().getMessage()));
                        }
                    });
                } catch (InterruptedException e) {
                    // Reached when closing the window calls shutdownNow during processing; the
                    // interrupt flag is restored for the executor.
                    LOGGER.info("import cancelled", e);
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                    UIToolKit.repaint(() -> {
                        try {
                            close();
                        } catch (Exception e2) {
                            LOGGER.error("", e2);
                        }
                        Notification.show(Messages.message("common.error"), Messages.message("import.error"), Notification.Type.ERROR_MESSAGE);
                    }, ui);
                } finally {
                    // Only a finished status closes the progress window; otherwise it stays open
                    // showing the final message.
                    if (importer.getImportStatus().isFinished()) {
                        UIToolKit.repaint(() -> close(), ui);
                    }
                    // Integer division gives whole seconds, for example 2500 ms is logged as 2.
                    LOGGER.info("Total import time: {}", (System.currentTimeMillis() - start) / 1000);

                    if (importer.showFinishResults()) {
                        displayImportResults(importer.getImportStatus());
                    } else {
                        importer.handleResult();
                    }
                    UIToolKit.repaint(() -> ui.setPollInterval(-1), ui);
                }
            };

            SecurityHelper.setSecurityContext(sc);
            try {
                // When the validator asks for a decision, this task only shows the choice and
                // returns; the import continues from the accept button as a new task on the same
                // executor.
                if (importer instanceof ValidatorImporter) {
                    ValidatorImporter validator = ((ValidatorImporter) importer);
                    validator.validate();
                    if (validator.isDecision()) {
                        UIToolKit.repaint(() -> {
                            changeSize(400);
                            addDecisionData(validator, importHandler);
                        }, ui);
                    } else {
                        // walidacja nie zmienila zasadniczych failow
                        importHandler.handleProcess(true);
                    }
                } else {
                    importHandler.handleProcess(true);
                }
            } catch (RuntimeException e) {
                LOGGER.error(e.getMessage(), e);
                UIToolKit.repaint(() -> {
                    close();
                    Notification.show(Messages.message("common.error"), Messages.message("import.error"), Notification.Type.ERROR_MESSAGE);
                    ui.setPollInterval(-1);
                }, ui);
            } finally {
                // Runs even when the task only posted a decision, so the thread never keeps this
                // user's context.
                SecurityHelper.resetSecurityContext();
            }
        }

    }


    /**
     * Hook for subclasses that need work around the importer's processing; exceptions propagate to
     * the handler's catch blocks.
     */
    protected void processImport() throws IOException, InterruptedException, MissingRightsException {
        importer.processUploadedFile();
    }


    /**
     * Modal summary built on the UI thread; the error view is chosen only when the status is
     * unfinished and holds an exception. OK closes both windows and then hands the status to the
     * importer.
     */
    private void displayImportResults(final ImportStatus result) {
        UIToolKit.repaint(() -> {
            Window w = new Window(Messages.message("import.importSummary"));
            w.setClosable(true);
            w.addCloseShortcut(ShortcutAction.KeyCode.ESCAPE);
            w.setModal(true);

            w.setWidth(900f, Sizeable.Unit.PIXELS);

            VerticalLayout layout = new VerticalLayout();

            addFilenameLabel(layout);

            if (!result.isFinished() && result.getException() != null) {
                showDetailsWhenException(result, layout);
            } else {
                showDetails(result, w, layout);
            }

            Button okButton = Buttons.styledButton(Messages.message("common.ok"));
            okButton.addClickListener((Button.ClickListener & Serializable) event -> {
                w.close();
                close();
                importer.handleResult();
            });
            layout.addComponent(okButton);
            layout.setComponentAlignment(okButton, Alignment.BOTTOM_CENTER);

            w.setContent(layout);
            UI.getCurrent().addWindow(w);
        });
    }

    protected void addFilenameLabel(VerticalLayout layout) {
        String uploadedFilenameBold = "<b>" + getUploadedFilenameFullPath() + "</b>";
        layout.addComponent(new Label(Messages.message("import.progressWindow.file", uploadedFilenameBold),
                ContentMode.HTML));
    }

    /**
     * Only the file name part of the stored path is shown, escaped because the labels render HTML.
     */
    protected String getUploadedFilenameFullPath() {
        return StringEscapeUtils.escapeHtml4(WorkDirUtils.getFilenameFromFullPath(uploadedFilename));
    }

    /**
     * Runs on the UI thread; cancel is disabled so only accept or stop can end this pause.
     */
    public void addDecisionData(ValidatorImporter validator, ProcessHandler importHandler) {
        VerticalLayout details = new VerticalLayout();
        details.addComponent(validator.getDecisionComponent());
        cancelBtn.setEnabled(false);

        HorizontalLayout buttonLayout = new HorizontalLayout();
        buttonLayout.setSpacing(false);
        details.addComponent(buttonLayout);

        final Button runImport = new Button(Messages.message("common.accept"));
        final Button cancelImport = new Button(Messages.message("common.stop"));

        runImport.addClickListener(new Button.ClickListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void buttonClick(Button.ClickEvent event) {
                // Both buttons are disabled so the decision cannot be made twice. The import then
                // runs on the import thread.
                UIToolKit.repaint(() -> {
                    // Both buttons are disabled at once so a second click cannot submit the import
                    // twice.
                    runImport.setEnabled(false);
                    cancelImport.setEnabled(false);
                });
                SecurityContext sc = SecurityHelper.getSecurityContext();
                // The accepted import runs on the import thread with the clicking user's security
                // context, reset once the handler returns.
                importExecutor.submit(() -> {
                    SecurityHelper.setSecurityContext(sc);
                    try {
                        importHandler.handleProcess(true);
                    } finally {
                        SecurityHelper.resetSecurityContext();
                    }
                });
            }
        });

        buttonLayout.addComponent(runImport);

        cancelImport.addClickListener(new Button.ClickListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void buttonClick(Button.ClickEvent event) {
                // Stopping runs the handler directly on the UI thread with false: the finished
                // flag makes it close the window and, with results turned off, it calls
                // handleResult instead of showing the summary.
                validator.setShowFinishResults(false);
                validator.getImportStatus().setFinished(true);
                importHandler.handleProcess(false);
            }
        });

        buttonLayout.addComponent(cancelImport);
        content.addComponent(details);
    }

    /**
     * Used to enlarge the window to 400 px when the decision component is shown.
     */
    public void changeSize(int height) {
        setHeight(height, Sizeable.Unit.PIXELS);
    }

    /**
     * The file table takes all spare height in a 550 px window; an interrupted run is flagged
     * above the statistics.
     */
    protected void showDetails(final ImportStatus result, Window w, VerticalLayout layout) {
        if (result.isInterrupted()) {
            layout.addComponent(new Label(Messages.message("import.progressWindow.process.interrupted"),
                    ContentMode.HTML));
        }

        showFileStatistic(result, layout);

        Table t = showTable(result, layout);

        layout.setExpandRatio(t, 100);
        t.setSizeFull();
        layout.setSizeFull();
        w.setHeight(550f, Sizeable.Unit.PIXELS);
    }

    protected void showFileStatistic(final ImportStatus result, VerticalLayout layout) {
        // Imported count is min(succeeded, validated) minus skipped, for example 10 validated, 12
        // succeeded and 2 skipped gives 8.
        int totalFiles = result.getWithPositiveValidation();
        int importedFiles = Math.min(result.getSucceededCount(), result.getWithPositiveValidation())
                - result.getSkippedCount();
        int skippedFiles = result.getSkippedCount();
        int errorFiles = result.getErrorsCount();


        layout.addComponent(new Label(Messages.message("import.progressWindow.totalFiles", totalFiles),
                ContentMode.HTML));
        layout.addComponent(new Label(Messages.message("import.progressWindow.importedFiles", importedFiles),
                ContentMode.HTML));
        layout.addComponent(new Label(Messages.message("import.progressWindow.skippedFiles", skippedFiles),
                ContentMode.HTML));
        layout.addComponent(new Label(Messages.message("import.progressWindow.errorFiles", errorFiles),
                ContentMode.HTML));
    }

    protected Table showTable(final ImportStatus result, VerticalLayout layout) {
        // Rows are the per-file status beans; the column ids below are their property names.
        BeanItemContainer<ImportStatus.FileImportStatus> container = new BeanItemContainer<>(ImportStatus.FileImportStatus.class);
        container.addAll(result.getFileImportStatusList());

        Table.ColumnGenerator statusColumnGenerator = new Table.ColumnGenerator() {
            private static final long serialVersionUID = -4860906142137047432L;

            @Override
            public Object generateCell(Table source, Object itemId, Object columnId) {
                // Replaces the boolean with a cross icon for failed rows and a check icon for
                // succeeded ones.
                Boolean failed = !(Boolean) source.getItem(itemId).getItemProperty("succeed").getValue();
                return new Label("" + (failed ? FontAwesome.REMOVE.getHtml() : FontAwesome.CHECK.getHtml()),
                        com.vaadin.shared.ui.ContentMode.HTML);
            }
        };

        // The code column's header comes from the importer, so each importer names its own object
        // type.
        Table t = UIToolKit.<ImportStatus.FileImportStatus>newTable().withContainer(container,
                "filename", "code", "succeed", "faultInfo").
                withColumn("filename", -2, null, "table.column.name").
                withColumn("code", -2, null, importer.getObjectHeader()).
                withColumn("succeed", 30, statusColumnGenerator, "table.column._selected").
                withColumn("faultInfo", -2, null, "table.column.description").
                build();

        t.setColumnReorderingAllowed(false);
        // The status column is kept visible and the column order fixed.
        t.setColumnCollapsible("succeed", false);
        layout.addComponent(t);
        return t;
    }

    protected void showDetailsWhenException(final ImportStatus result, VerticalLayout layout) {
        // The message is escaped before being bolded because the label renders HTML.
        String exceptionMessageBold = "<b>" + StringEscapeUtils.escapeHtml4(result.getException().getMessage()) + "</b>";
        layout.addComponent(new Label(Messages.message("import.progressWindow.error", exceptionMessageBold),
                ContentMode.HTML));
    }

    /**
     * Overridable text for the "n of total" label shown under the file name.
     */
    protected void currentFileMessage(int howMany, int totalFiles) {
        currentFile.setValue(Messages.message("import.totalFiles", howMany, totalFiles));
    }

    /**
     * Used only when there is no detail bar, to name the current file in the detail label.
     */
    protected void detailedMessage() {
        detailData.setValue(Messages.message("import.currentFile", currentFileName));
    }

}
