/*
 * Immutable event pairing an out level's new unique code with its old one.
 */
package pl.dormezo.hyperon.ui.event;

import lombok.Value;

@Value
public class RenameOutLevelEvent {
    String newOutLevelUniqueCode;
    String oldOutLevelUniqueCode;
}
