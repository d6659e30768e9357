package pl.dormezo.mpp.domain;

/**
 * The state of a user's account: new (not yet signed in), active, blocked, closed.
 */
public enum UserStatus {
    NEW_UNACTIVATED, ACTIVE, SUSPENDED, CLOSED
}
