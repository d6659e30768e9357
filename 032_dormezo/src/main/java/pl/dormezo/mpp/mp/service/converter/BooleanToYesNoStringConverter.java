package pl.dormezo.mpp.mp.service.converter;

import pl.dormezo.mpp.utils.Messages;

/**
 * A yes/no value as the word shown for it.
 */
public class BooleanToYesNoStringConverter {

    public String toDto(boolean value) {
        return Messages.message(value ? "common.capital.yes" : "common.capital.no");
    }
}
