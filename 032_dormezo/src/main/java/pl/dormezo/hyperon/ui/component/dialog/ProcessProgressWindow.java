/*
 * Shows a modal, fixed-size dialog that reports the progress of a long task running on a
 * background thread, with an optional overall bar, an optional nested bar, and then a finish
 * message and a close button. A caller builds the window, may attach a result handler, creates a
 * subclass of the inner AbstractProcess and passes it to runProgress. runProgress shows the
 * window, turns on client polling and hands the process to the window's single-thread executor.
 * The process runs preProcess, runProcess and postProcess in order. runProcess receives a listener
 * whose callbacks update the bars and labels through UIToolKit.repaint. On close, the handler
 * receives the result flag, which is false unless the listener reports completion or setResult
 * changes it.
 */
package pl.dormezo.hyperon.ui.component.dialog;

import com.vaadin.server.VaadinSession;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.factory.Layouts;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.ui.UIToolKit;

public class ProcessProgressWindow extends Window implements Window.CloseListener {

    private static final long serialVersionUID = -7361512926118921123L;

    private static final Logger LOGGER = LoggerFactory.getLogger(ProcessProgressWindow.class);

    /**
     * Each window has its own worker thread. It is shut down when the first process ends, so the
     * executor rejects a second runProgress on the same window. The field is transient, so it is
     * not part of the serialized session state.
     */
    protected final transient ExecutorService executor = Executors.newSingleThreadExecutor();

    private transient ConfirmDialogBox.MessageBoxResultHandler handler;

    protected VerticalLayout content = new VerticalLayout();

    protected VerticalLayout progressContent = Layouts.verticalLayoutWithoutSpacing();

    private ProgressBar headProgress;

    /**
     * Handed to the handler in windowClose. It is set to true on the worker thread when
     * processIsFinished runs.
     */
    private boolean result = false;

    private Label headTitle;

    private VerticalLayout headLayout;

    private VerticalLayout subheadingLayout;

    private ProgressBar subheadingProgress;

    private Label detailSubheadingData;

    private Label finishMessage;

    /**
     * Package-visible so that createCloseButton overrides can assign it. It stays hidden until
     * processIsFinished makes it visible.
     */
    Button closeButton;

    /**
     * Registering the close listener last means any close reaches windowClose, whether it comes
     * from the button or from close() in the error path.
     */
    public ProcessProgressWindow(String title) {
        super(title);
        initBrowseFileContent();
        initContent();
        addCloseListener(this);
    }

    public ProcessProgressWindow withHandler(ConfirmDialogBox.MessageBoxResultHandler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * The window starts as not closable. The header close control is enabled only after
     * postProcess returns normally.
     */
    private void initBrowseFileContent() {
        setId("regionDetachWindow");
        setModal(true);
        setResizable(false);
        setClosable(false);
        setWidth(600, Unit.PIXELS);
        setHeight(180, Unit.PIXELS);
    }

    /**
     * Must be called on a thread where UI.getCurrent() is set, normally a request thread. The 200
     * ms poll interval lets the browser fetch changes made by the worker; the process sets polling
     * back to -1 when it ends.
     */
    public void runProgress(AbstractProcess process) {
        UI.getCurrent().addWindow(this);
        UI.getCurrent().setPollInterval(200);
        executor.submit(process);
    }

    /**
     * Sections are added to progressContent top to bottom in this order: head, subheading, finish
     * message, close button.
     */
    private void initContent() {
        center();
        setResizable(false);
        setContent(content);
        setModal(true);
        setWidth(600, Unit.PIXELS);

        content.setStyleName("progressbar");
        progressContent.setSizeFull();

        initHeadProgress();
        initSubheadingProgress();

        finishMessage = new Label();
        finishMessage.setContentMode(ContentMode.HTML);
        finishMessage.setVisible(false);
        progressContent.addComponent(finishMessage);

        createCloseButton();
        progressContent.addComponent(closeButton);
        progressContent.setComponentAlignment(closeButton, Alignment.BOTTOM_CENTER);

        content.addComponent(progressContent);
    }

    /**
     * Runs from the constructor through initContent, so an override runs before subclass fields
     * are initialised. An override must leave closeButton non-null because initContent adds it
     * right after.
     */
    protected void createCloseButton() {
        closeButton = CommonButtons.closeButton((Button.ClickListener & Serializable) event -> close());
        closeButton.setVisible(false);
    }

    /**
     * Hidden until setHeadTotal reports a positive total. The bar starts at 0 and takes values
     * from 0 to 1.
     */
    private void initHeadProgress() {
        headLayout = Layouts.verticalLayoutWithoutSpacing();
        headTitle = new Label();
        headTitle.setContentMode(ContentMode.HTML);
        headLayout.addComponent(headTitle);

        headProgress = new ProgressBar(0F);
        headProgress.setWidth(100, Unit.PERCENTAGE);
        headProgress.setHeight(15, Unit.PIXELS);
        headLayout.addComponent(headProgress);
        headLayout.setComponentAlignment(headProgress, Alignment.TOP_CENTER);
        headLayout.setVisible(false);

        progressContent.addComponent(headLayout);
    }

    private void initSubheadingProgress() {
        subheadingLayout = Layouts.verticalLayoutWithoutSpacing();
        detailSubheadingData = new Label();
        detailSubheadingData.setContentMode(ContentMode.HTML);
        subheadingLayout.addComponent(detailSubheadingData);

        subheadingProgress = new ProgressBar(0F);
        subheadingProgress.setWidth(100, Unit.PERCENTAGE);
        subheadingProgress.setHeight(15, Unit.PIXELS);
        subheadingLayout.addComponent(subheadingProgress);
        subheadingLayout.setComponentAlignment(subheadingProgress, Alignment.TOP_CENTER);

        subheadingLayout.setVisible(false);
        progressContent.addComponent(subheadingLayout);
    }

    /**
     * Runs on every close. With no handler set, the result is dropped.
     */
    @Override
    public void windowClose(Window.CloseEvent e) {
        if (handler != null) {
            handler.handleResult(result);
        }
    }

    /**
     * A non-static inner class, so instances are created through a window instance (window.new
     * ...). It updates that window's components and result directly.
     */
    public abstract class AbstractProcess implements Runnable {

        private final UI ui;

        private SecurityContext sc;

        /**
         * Stored by the listener and used as divisors by the progress callbacks. Both stay 0 until
         * the process sets them.
         */
        private int headTotal;

        private int subheadingTotal;

        /**
         * The security context and UI are captured on the calling thread so that run() can install
         * them on the worker thread.
         */
        public AbstractProcess(SecurityContext securityContext, UI ui) {
            this.sc = securityContext;
            this.ui = ui;
        }

        @Override
        public void run() {
            // Binds the session, UI and security context to the worker thread before any step
            // runs. This lets the steps and UI.getCurrent() in the finally block see this window's
            // UI.
            VaadinSession.setCurrent(ui.getSession());
            UI.setCurrent(ui);
            SecurityHelper.setSecurityContext(sc);
            long start = System.currentTimeMillis();
            try {
                preProcess();
                runProcess(new ProcessProgressListener() {
                    public void setSubheadingTotal(int total) {
                        subheadingTotal = total;
                        // The subheading section is shown only for a positive total; a total of 0
                        // hides it.
                        UIToolKit.repaint(() -> subheadingLayout.setVisible(subheadingTotal > 0));
                    }

                    @Override
                    public void setHeadTotal(int total) {
                        headTotal = total;
                        UIToolKit.repaint(() -> {
                            // Makes the window visible again if it was hidden. The head section
                            // follows the same positive-total rule as the subheading.
                            if (!isVisible()) {
                                setVisible(true);
                            }
                            headLayout.setVisible(headTotal > 0);
                        });

                    }

                    public void processSubheading(int current, String message) {
                        UIToolKit.repaint(() -> {
                            // Float division clamped to 1: current 7 of total 5 gives 1.4, shown
                            // as a full bar. A zero total with a positive current gives Infinity,
                            // which is also clamped to 1.
                            float progress = current / (float) subheadingTotal;
                            subheadingProgress.setValue(Math.min(1.0f, progress));
                            // Produces a label such as "3/10 ( step )", or just "3/10" when
                            // message is null.
                            String detailMessage = "";
                            if (message != null) {
                                detailMessage = " ( " + message + " )";
                            }
                            detailSubheadingData.setValue(current + "/" + subheadingTotal + detailMessage);
                        });
                    }

                    @Override
                    public void processIsFinished(String message) {
                        UIToolKit.repaint(() -> {
                            headProgress.setValue(1.0f);
                            headTitle.setValue("");
                            // The nested section is hidden only when the head section is shown, so
                            // a process that reports only subheading progress keeps its nested bar
                            // visible.
                            if (headLayout.isVisible()) {
                                subheadingLayout.setVisible(false);
                            }
                            finishMessage.setVisible(true);
                            finishMessage.setValue(message);
                            closeButton.setVisible(true);
                        });

                        result = true;
                    }

                    @Override
                    public void processHeadPosition(int current, String message) {
                        UIToolKit.repaint(() -> {
                            headTitle.setValue(message);
                            // Uses the same clamped ratio as the nested bar. The title is replaced
                            // by the given message on every call.
                            float progress = current / (float) headTotal;
                            headProgress.setValue(Math.min(1.0f, progress));
                        });
                    }
                });
                postProcess();
                // Reached only on normal completion; on an exception the window is closed instead.
                UIToolKit.repaint(() -> setClosable(true));
            } catch (Exception e) {
                // Any exception from the three steps is logged. The window is then closed and the
                // exception is rethrown inside the repaint callback, not on this thread.
                LOGGER.error("progress process error", e);
                UIToolKit.repaint(() -> {
                    close();
                    throw e;
                });
            } finally {
                // Runs on both success and failure: it clears the worker's security context and
                // logs the elapsed time in whole seconds (2500 ms logs 2).
                SecurityHelper.resetSecurityContext();
                LOGGER.info("Total process time: {}", (System.currentTimeMillis() - start) / 1000);
                // Queued after the repaints above, so the last poll still fetches them.
                UIToolKit.repaint(() -> UI.getCurrent().setPollInterval(-1));
                executor.shutdownNow();
            }
        }

        /**
         * An exception in any step skips the steps after it.
         */
        protected abstract void preProcess();

        protected abstract void runProcess(ProcessProgressListener progressListener);

        protected abstract void postProcess();

    }


    /**
     * Lets a caller or subclass set the value handed to the handler without relying on
     * processIsFinished.
     */
    public void setResult(boolean result) {
        this.result = result;
    }
}
