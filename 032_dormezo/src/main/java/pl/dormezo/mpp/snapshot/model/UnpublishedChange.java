package pl.dormezo.mpp.snapshot.model;

import lombok.Value;

/**
 * An imported change that waits in a work session to be published.
 */
@Value
public class UnpublishedChange {

    String elementType;

    String code;

    int sessionId;
}
