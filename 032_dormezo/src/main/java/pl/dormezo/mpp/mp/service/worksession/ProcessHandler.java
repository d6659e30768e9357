package pl.dormezo.mpp.mp.service.worksession;

/**
 * A process waiting for the user's decision: run when confirmed.
 */
@FunctionalInterface
public interface ProcessHandler {

    void handleProcess(boolean confirmed);
}
