/*
 * Base for one-way mappers: subclasses define how one source becomes one destination, and the list
 * overload applies that mapping in source order. A null or empty list gives an empty list, never
 * null.
 */
package pl.dormezo.mpp.integration.controller.simulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Converter<S, D> {

    public abstract D convert(S source);

    public List<D> convert(List<S> sources) {
        if (sources == null || sources.isEmpty()) {
            return Collections.emptyList();
        }
        List<D> destinations = new ArrayList<>(sources.size());
        for (S source : sources) {
            D destination = convert(source);
            destinations.add(destination);
        }
        return destinations;
    }
}
