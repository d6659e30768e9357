package pl.dormezo.mpp.mp.service.util;

/**
 * Receives the progress of a long process: a head counter over the main steps and a subheading
 * counter over the steps of each.
 */
public interface ProcessProgressListener {

    void setHeadTotal(int total);

    void setSubheadingTotal(int total);

    void processHeadPosition(int current, String message);

    void processSubheading(int current, String message);

    void processIsFinished(String message);
}
