/*
 * Connects the version-removal service to the Vaadin UI. The service either reports a reason
 * (shown in an info dialog) or passes statistics of the elements still tied to the version. Those
 * counts are listed in a confirmation dialog. On a yes, a progress window runs a
 * RemoveRegionProcess. That process swaps in the window's progress listener and calls the
 * ProcessHandler the service supplied through setProcessHandler. Afterwards it closes the window
 * under the session lock, refreshes the view's version grid and shows a notification.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.component.dialog.ProcessProgressWindow;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.service.region.VersionRemovingController;
import pl.dormezo.mpp.mp.service.region.VersionStatistics;
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.ProcessHandler;
import pl.dormezo.mpp.ui.Messages;

public class GUIVerRemovingController implements VersionRemovingController {

    private final RegionDetailsView view;
    /**
     * Set by the service through setProcessHandler. runProcess calls it, so it must be set before
     * the user confirms.
     */
    private ProcessHandler handler;
    /**
     * Starts as a FakeProcessProgressListener and is replaced by the window's listener once the
     * process runs, so getProgressListener returns the live listener during removal.
     */
    private ProcessProgressListener progressListener;

    public GUIVerRemovingController(RegionDetailsView view) {
        this.view = view;
        progressListener = new FakeProcessProgressListener();
    }

    @Override
    public void interruptionReason(String reason) {
        InfoDialogBox.openInfo("Kasowanie niemożliwe", reason);
    }

    @Override
    public void makeDecision(VersionStatistics statistics) {
        VerticalLayout layout = new VerticalLayout();
        layout.setMargin(false);
        layout.setSpacing(false);
        layout.addComponent(new Label("W systemie są elementy przypisane do tej wersji:"));
        layout.addComponent(new Label("- pozycje domeny:" + statistics.getDomainElements()));
        layout.addComponent(new Label("- parametry:" + statistics.getParameters()));
        layout.addComponent(new Label("- funkcje:" + statistics.getFunctions()));
        layout.addComponent(new Label("Kontynuowanie spowoduje ich usunięcie w sposób niemożliwy do wycofania."));
        layout.addComponent(new Label("Czy kontynuować?"));
        ConfirmDialogBox.createConfirm("Dodatkowe elementy do kasowania",
                layout,
                (result) -> {
                    if (result) {
                        ProcessProgressWindow progress = new ProcessProgressWindow("Kasowanie elementów");
                        // Taken on the UI thread and handed to the process so the removal runs
                        // with the same authentication. Without a context a notification is shown
                        // and nothing is removed.
                        SecurityContext sc = SecurityHelper.getSecurityContext();
                        if (sc == null) {
                            Notification.show("Błąd autoryzacji"); // TODO 2 przetłumaczyć
                            return;
                        }
                        progress.runProgress(new RemoveRegionProcess(progress, sc, UI.getCurrent()));
                    }
                }
        ).open();
    }

    @Override
    public ProcessProgressListener getProgressListener() {
        return progressListener;
    }

    @Override
    public void setProcessHandler(ProcessHandler handler) {
        this.handler = handler;
    }

    /**
     * An inner, non-static class, so it can reach handler, progressListener and view of the
     * enclosing controller.
     */
    class RemoveRegionProcess extends ProcessProgressWindow.AbstractProcess {
        private ProcessProgressWindow window;

        RemoveRegionProcess(ProcessProgressWindow window, SecurityContext sc, UI ui) {
            // Qualified superclass call, needed because AbstractProcess is an inner class of
            // ProcessProgressWindow; it ties the process to this window instance.
            window.super(sc, ui);
            this.window = window;
        }

        @Override
        protected void preProcess() {

        }

        @Override
        protected void runProcess(ProcessProgressListener listener) {
            // Stored in the outer field so progress the service reports through
            // getProgressListener reaches this window.
            progressListener = listener;
            handler.handleProcess(true);
            // Closing the window changes UI state. Vaadin requires the session lock for that
            // outside a request, and finally releases it even if close throws.
            VaadinSession session = VaadinSession.getCurrent();
            session.getLockInstance().lock();
            try {
                window.close();
            } finally {
                session.getLockInstance().unlock();
            }
        }

        @Override
        protected void postProcess() {
            // Reloads the version grid so the removed version disappears.
            view.refresh();
            Notification.show(Messages.message("region.version.deleteConfirmation"));
        }
    }
}
