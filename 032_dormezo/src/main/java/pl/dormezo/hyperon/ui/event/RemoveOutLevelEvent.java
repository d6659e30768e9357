/*
 * Immutable event carrying the unique code of an out level to remove.
 */
package pl.dormezo.hyperon.ui.event;

import lombok.Value;

@Value
public class RemoveOutLevelEvent {
    String outLevelUniqueCode;
}
