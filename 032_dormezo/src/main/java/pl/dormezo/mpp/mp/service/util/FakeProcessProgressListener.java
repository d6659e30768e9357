package pl.dormezo.mpp.mp.service.util;

/**
 * A progress listener that ignores the progress (while no progress window shows it).
 */
public class FakeProcessProgressListener implements ProcessProgressListener {

    @Override
    public void setHeadTotal(int total) {
        // no progress shown
    }

    @Override
    public void setSubheadingTotal(int total) {
        // no progress shown
    }

    @Override
    public void processHeadPosition(int current, String message) {
        // no progress shown
    }

    @Override
    public void processSubheading(int current, String message) {
        // no progress shown
    }

    @Override
    public void processIsFinished(String message) {
        // no progress shown
    }
}
