/*
 * Shows a modal dialog with a head progress bar and a subheading progress bar while a subclass of
 * the inner AbstractProcess runs on a background thread. runProgress opens the window, starts
 * client polling and submits the process. The process calls preProcess, runProcess and postProcess
 * in turn. runProcess reports its progress through a listener whose callbacks update the shared
 * labels and bars through UIToolKit.repaint. The window cannot be closed until the process
 * finishes or fails, and on close the handler from withHandler receives the result flag.
 */
package pl.dormezo.hyperon.ui.util;

import com.vaadin.server.Sizeable;
import com.vaadin.server.VaadinSession;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.ui.UIToolKit;

public class ProcessProgressWindow extends InfoDialogBox implements Window.CloseListener {
    private static final long serialVersionUID = -7361512926118921123L;
    final transient static private Logger LOGGER = LoggerFactory.getLogger(ProcessProgressWindow.class);
    /**
     * Holds one worker thread per window, and run() shuts it down when its process ends, so each
     * window can run only one process.
     */
    protected final transient ExecutorService executor = Executors.newSingleThreadExecutor();
    protected VerticalLayout content;
    protected VerticalLayout progressContent = new VerticalLayout();
    private transient ConfirmDialogBox.MessageBoxResultHandler handler;
    private ProgressBar headProgress;
    /**
     * Passed to the handler on close. It stays false unless processIsFinished runs or setResult
     * changes it, so a process that fails before finishing reports false.
     */
    private boolean result = false;
    private Label headTitle;
    private VerticalLayout headLayout;
    private VerticalLayout subheadingLayout;
    private ProgressBar subheadingProgress;
    private Label detailSubheadingData;
    private Label finishMessage;

    public ProcessProgressWindow(final String title) {
        setCaption(title);
        initBrowseFileContent();
        initContent();
        addCloseListener(this);
        // Closing stays disabled until processIsFinished or the end of run() enables it again.
        setClosable(false);
    }

    public ProcessProgressWindow withHandler(final ConfirmDialogBox.MessageBoxResultHandler handler) {
        this.handler = handler;
        return this;
    }

    private void initBrowseFileContent() {
        setId("regionDetachWindow");
        setWidth(600, Unit.PIXELS);
        setHeight(170, Unit.PIXELS);

    }

    public void runProgress(final AbstractProcess process) {
        UI.getCurrent().addWindow(this);
        // The worker thread changes components outside any request, so the client polls every 200
        // ms to fetch those changes; run() switches polling off when it ends.
        UI.getCurrent().setPollInterval(200);
        executor.submit(process);
    }

    @Override
    protected Component initBodyComponent() {
        // initContent adds to content, which is assigned only here, so this method must have run
        // before the constructor reaches initContent.
        content = new VerticalLayout();
        content.setStyleName("progressbar");
        content.setMargin(false);
        content.setSpacing(false);
        content.setSizeFull();
        return content;
    }

    private void initContent() {
        setResizable(false);
        setModal(true);
        setWidth(600, Sizeable.Unit.PIXELS);
        initHeadProgress();
        initSubheadingProgress();
        // Stays hidden unless processIsFinished runs, so a process that ends without finishing
        // shows no close button.
        buttonClose.setVisible(false);

        finishMessage = new Label();
        finishMessage.setContentMode(ContentMode.HTML);
        finishMessage.setVisible(false);
        progressContent.addComponent(finishMessage);

        content.addComponent(progressContent);
    }

    private void initHeadProgress() {
        headLayout = new VerticalLayout();
        headTitle = new Label();
        headTitle.setContentMode(ContentMode.HTML);
        headLayout.addComponent(headTitle);
        headProgress = new ProgressBar(0F);
        headProgress.setWidth(100, Unit.PERCENTAGE);
        headProgress.setHeight(15, Unit.PIXELS);
        headLayout.addComponent(headProgress);
        headLayout.setComponentAlignment(headProgress, Alignment.TOP_CENTER);
        // Stays hidden until setHeadTotal reports a total above zero.
        headLayout.setVisible(false);
        progressContent.addComponent(headLayout);
    }

    private void initSubheadingProgress() {
        subheadingLayout = new VerticalLayout();
        detailSubheadingData = new Label();
        detailSubheadingData.setContentMode(ContentMode.HTML);
        subheadingLayout.addComponent(detailSubheadingData);
        subheadingProgress = new ProgressBar(0F);
        subheadingProgress.setWidth(100, Unit.PERCENTAGE);
        subheadingProgress.setHeight(15, Unit.PIXELS);
        subheadingLayout.addComponent(subheadingProgress);
        subheadingLayout.setComponentAlignment(subheadingProgress, Alignment.TOP_CENTER);
        // Shown only once setSubheadingTotal reports a total above zero.
        subheadingLayout.setVisible(false);
        progressContent.addComponent(subheadingLayout);
    }

    @Override
    public void windowClose(final CloseEvent e) {
        // Null when withHandler was never called, and then the close reports nothing.
        if (handler != null) {
            handler.handleResult(result);
        }
    }

    /**
     * As an inner class, its listener callbacks update this window's components and result field
     * directly.
     */
    public abstract class AbstractProcess implements Runnable {
        private final UI ui;

        private SecurityContext sc;

        /**
         * Serve as denominators for the head and subheading ratios; they are set on the worker
         * thread and read inside the repaint callbacks.
         */
        private int headTotal;

        private int subheadingTotal;

        public AbstractProcess(final SecurityContext sc, final UI ui) {
            this.sc = sc;
            this.ui = ui;
        }

        @Override
        public void run() {
            // The executor thread does not inherit these thread-local values, so the session, UI
            // and security context captured at construction are set again here.
            VaadinSession.setCurrent(ui.getSession());
            UI.setCurrent(ui);
            SecurityHelper.setSecurityContext(sc);
            final long s = System.currentTimeMillis();

            try {
                preProcess();
                runProcess(new ProcessProgressListener() {

                    @Override
                    public void setSubheadingTotal(final int total) {
                        subheadingTotal = total;
                        UIToolKit.repaint(() -> subheadingLayout.setVisible((subheadingTotal > 0)));
                    }

                    @Override
                    public void setHeadTotal(final int total) {
                        headTotal = total;
                        UIToolKit.repaint(() -> {
                            // Makes the window visible again if it was hidden when the head total
                            // arrives.
                            if (!isVisible()) {
                                setVisible(true);
                            }
                            headLayout.setVisible((headTotal > 0));
                        });
                    }

                    @Override
                    public void processSubheading(final int current, final String message) {
                        UIToolKit.repaint(() -> {
                            // For example, current 3 of total 4 gives 0.75 and the text "3/4 (
                            // message )"; Math.min caps a current above the total at a full bar.
                            final float progress = current / (float) subheadingTotal;
                            subheadingProgress.setValue(Math.min(1F, progress));
                            // Without a message, only the count is shown.
                            String detailMessage = "";
                            if (message != null) {
                                detailMessage = " ( " + message + " )";
                            }
                            detailSubheadingData.setValue(
                                    String.valueOf(current) + '/' + String.valueOf(subheadingTotal) +
                                            detailMessage);

                        });
                    }

                    @Override
                    public void processIsFinished(final String message) {
                        UIToolKit.repaint(() -> {
                            headProgress.setValue(1F);
                            headTitle.setValue("");
                            // The subheading bar is hidden only when the head bar is shown, which
                            // leaves the finish message under a full head bar.
                            if (headLayout.isVisible()) {
                                subheadingLayout.setVisible(false);
                            }
                            finishMessage.setVisible(true);
                            finishMessage.setValue(message);
                            buttonClose.setVisible(true);
                            setClosable(true);
                        });
                        // Set on the worker thread outside the queued update, and later read by
                        // windowClose.
                        result = true;
                    }

                    @Override
                    public void processHeadPosition(final int current, final String message) {
                        UIToolKit.repaint(() -> {
                            headTitle.setValue(message);
                            final float progress = current / (float) headTotal;
                            headProgress.setValue(Math.min(1F, progress));
                        });
                    }
                });
                postProcess();
                // Also reached when runProcess never called processIsFinished, so the user can
                // still close the window in that case.
                UIToolKit.repaint(() -> setClosable(true));
            } catch (Exception e) {
                LOGGER.error("progress process error", e);
                // On failure, the window is closed and the exception rethrown inside the queued UI
                // update; the handler receives whatever result holds at that point.
                UIToolKit.repaint(() -> {
                    close();
                    throw rethrow(e);
                });
            } finally {
                SecurityHelper.resetSecurityContext();
                // Divides elapsed milliseconds by 1000 in integer arithmetic, so 2500 ms logs 2.
                LOGGER.info("Total process time: {}", (System.currentTimeMillis() - s) / 1000);
                // Queued after the repaints above, so the last poll still fetches them.
                UIToolKit.repaint(() -> UI.getCurrent().setPollInterval(-1));
                // Ends this window's executor from its own thread, so no later process can be
                // submitted to it.
                executor.shutdownNow();
            }
        }


        /**
         * Runs before runProcess and postProcess on the worker thread; an exception from any of
         * the three skips the rest and closes the window.
         */
        protected abstract void preProcess();

        protected abstract void runProcess(ProcessProgressListener listener);

        protected abstract void postProcess();

        /**
         * Rethrows the given throwable unchanged, without requiring it to be declared.
         */
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
            // The cast to T is erased at runtime, so it never fails. Callers infer T as
            // RuntimeException, which lets checked exceptions pass the compiler, and the
            // RuntimeException return type lets a caller write throw rethrow(e).
            throw (T) thrown;
        }
    }

    /**
     * Lets code outside the listener choose what windowClose reports, replacing the false default
     * or the true that processIsFinished sets.
     */
    public void setResult(final boolean result) {
        this.result = result;
    }
}
