package pl.dormezo.mpp.ui.mp.parameter;

import pl.dormezo.mpp.mp.api.dto.Trackable;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Makes copies of parameters or functions under a new code.
 */
public interface ParFunCloneService {

    boolean isDuplicate(String code);

    void saveClone(Trackable element, ProcessProgressListener listener);
}
