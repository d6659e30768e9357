/*
 * Attaches regions to parameters or functions and detaches a region from one of them. The static
 * attach methods use the caller's rights and region flags to choose between opening a
 * RegionSelectionWindow for the given ids and showing an info dialog. Detaching takes two steps.
 * First a confirmation dialog appears, and on confirmation a ProcessProgressWindow runs a
 * DetachRegionProcess with the current security context and UI. The caller supplies the detach
 * work as a RegionDetachAction, and the handler is attached to the progress window.
 */
package pl.dormezo.mpp.ui.region.selection;

import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.util.List;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.hyperon.ui.util.ProcessProgressWindow;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.ui.Messages;

public class RegionAttachDetach {

    /**
     * There are three outcomes. With rights and no region, the selection window opens typed as
     * PARAMETER. Without rights, a no-rights info appears whatever hasRegion is. With rights and a
     * region already present (hasRights=true, hasRegion=true), the last branch runs and only
     * informs the user.
     */
    public static void attachRegionParameter(List<Integer> ids,
                                             boolean hasRights,
                                             boolean hasRegion,
                                             RegionService regionService,
                                             ConfirmDialogBox.MessageBoxResultHandler handler) {
        if(hasRights && !hasRegion) {
            new RegionSelectionWindow(Messages.message("parametrization.parameters.tooltips.setRegion"), regionService, ids, MpElementType.PARAMETER, handler).open();
        } else if(!hasRights) {
            InfoDialogBox.openInfo(Messages.message("parametrization.parameters.noRights.title"), Messages.message("parametrization.parameters.noRights.msg"));
        } else {
            InfoDialogBox.openInfo(Messages.message("parametrization.parameters.regionsAssign.title"), Messages.message("parametrization.parameters.regionsAssign.msg"));
        }
    }

    /**
     * Makes the same decision as attachRegionParameter, but uses FUNCTION as the element type and
     * the functions message keys.
     */
    public static void attachRegionFunction(List<Integer> ids,
                                            boolean hasRights,
                                            boolean hasRegion,
                                            RegionService regionService,
                                            ConfirmDialogBox.MessageBoxResultHandler handler) {
        if(hasRights && !hasRegion) {
            new RegionSelectionWindow(Messages.message("parametrization.functions.tooltips.setRegion"), regionService, ids, MpElementType.FUNCTION, handler).open();
        } else if(!hasRights) {
            InfoDialogBox.openInfo(Messages.message("parametrization.functions.noRights.title"), Messages.message("parametrization.functions.noRights.msg"));
        } else {
            InfoDialogBox.openInfo(Messages.message("parametrization.functions.regionsAssign.title"), Messages.message("parametrization.functions.regionsAssign.msg"));
        }
    }

    /**
     * Nothing runs until the user confirms, and the dialog title key is reused as the progress
     * window title.
     */
    public void detachRegionParameter(RegionDetachAction detachAction, int id, ConfirmDialogBox.MessageBoxResultHandler handler) {
        ConfirmDialogBox.openConfirmSmallDialog(Messages.message("parametrization.parameters.detachRegion.dialog.title"),
                Messages.message("parametrization.parameters.detachRegion.dialog.msg"),
                result -> confirmEvent(detachAction, id, handler, result, "parametrization.parameters.detachRegion.dialog.title"));
    }

    /**
     * A false result means the user declined, so nothing happens.
     */
    private void confirmEvent(RegionDetachAction detachAction, int id, ConfirmDialogBox.MessageBoxResultHandler handler, boolean result, String messageKey) {
        if (result) {
            ProcessProgressWindow progress = new ProcessProgressWindow(Messages.message(messageKey)).withHandler(handler);
            // The context is captured here, on the UI thread, and handed to the process. Without a
            // context the detach never starts and only a notification is shown.
            SecurityContext sc = SecurityHelper.getSecurityContext();
            if(sc == null) {
                Notification.show(Messages.message("common.authorization.problem"));
                return;
            }
            progress.runProgress(new DetachRegionProcess(progress, sc, UI.getCurrent(), detachAction, id));
        }
    }

    public void detachRegionFunction(RegionDetachAction detachAction, int id, ConfirmDialogBox.MessageBoxResultHandler handler) {
        ConfirmDialogBox.openConfirmSmallDialog(Messages.message("parametrization.functions.detachRegion.dialog.title"),
                Messages.message("parametrization.functions.detachRegion.dialog.msg"),
                result -> confirmEvent(detachAction, id, handler, result, "parametrization.functions.detachRegion.dialog.title"));
    }

    /**
     * This is a non-static inner class so it can extend ProcessProgressWindow's inner
     * AbstractProcess, and the action and id are fixed at construction.
     */
    class DetachRegionProcess extends ProcessProgressWindow.AbstractProcess {

        private RegionDetachAction detachAction;
        private int id;

        DetachRegionProcess(ProcessProgressWindow regionDetachProgressWindow, SecurityContext sc, UI ui, RegionDetachAction detachAction, int id) {
            // A qualified superclass constructor call is needed because AbstractProcess is an
            // inner class and requires an enclosing ProcessProgressWindow instance.
            regionDetachProgressWindow.super(sc, ui);
            this.detachAction = detachAction;
            this.id = id;
        }

        @Override
        protected void preProcess() {
        }

        @Override
        protected void runProcess(ProcessProgressListener listener) {
            // Progress reporting is left to the supplied action through the listener.
            detachAction.runRegionDetach(id, listener);
        }

        @Override
        protected void postProcess() {
        }
    }

    /**
     * Callers of the detach methods supply this to perform the detach for one element id.
     */
    @FunctionalInterface
    public interface RegionDetachAction {
        void runRegionDetach(Integer id, ProcessProgressListener listener);
    }

}
