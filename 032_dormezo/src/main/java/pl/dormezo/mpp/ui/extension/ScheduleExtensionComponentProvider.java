package pl.dormezo.mpp.ui.extension;

import java.util.List;
import java.util.Optional;

import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.ui.extension.component.button.ExtensionButtonDetails;

/**
 * An extension of the schedule screen (a bean implementing it): the status shown for an entry and buttons acting
 * on entries.
 */
public interface ScheduleExtensionComponentProvider {

    /**
     * The schedule grid's columns an extension fills.
     */
    enum Column {
        STATUS, ACTION
    }

    Optional<StatusDetails> getStatusDetails(RegionVersionScheduleDto schedule);

    List<ExtensionButtonDetails> getActionButtons();

    boolean isActionVisible(RegionVersionScheduleDto schedule);

    void exchange(ExtensionButtonDetails button, RegionVersionScheduleDto schedule);

    /**
     * The status of an entry: a colour (green, yellow, red, white) and a caption.
     */
    interface StatusDetails {
        String getColor();

        String getCaption();
    }
}
