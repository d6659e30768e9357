package pl.dormezo.mpp.mp.service.parameterization;

import java.util.stream.Stream;

/**
 * Read access to the published elements (heads) of one kind.
 */
public interface ParameterizationService<T> {

    /**
     * All heads; with inSession, as the bound work session sees them: its copies in place of the
     * heads they edit, its new elements added and the ones it deletes left out.
     */
    Stream<T> getAllHeads(boolean inSession);
}
