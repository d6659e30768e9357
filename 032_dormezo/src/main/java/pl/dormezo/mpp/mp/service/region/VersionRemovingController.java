package pl.dormezo.mpp.mp.service.region;

import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.ProcessHandler;

/**
 * The side that asks for a version's removal: told why it cannot be removed, or asked to confirm the removal of the
 * elements assigned to it, which it then runs through the process handler.
 */
public interface VersionRemovingController {

    void interruptionReason(String reason);

    void makeDecision(VersionStatistics statistics);

    ProcessProgressListener getProgressListener();

    void setProcessHandler(ProcessHandler handler);
}
