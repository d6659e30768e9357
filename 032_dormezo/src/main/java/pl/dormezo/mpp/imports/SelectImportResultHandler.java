package pl.dormezo.mpp.imports;

import java.util.Collection;

import pl.dormezo.mpp.ui.mp.parametrization.SelectImportHandler;

/**
 * Told the names an uploaded list holds, to choose the elements of those names.
 */
public interface SelectImportResultHandler extends ImportResultHandler {

    void setStreamList(Collection<String> names);

    SelectImportHandler.HandlerType getType();
}
