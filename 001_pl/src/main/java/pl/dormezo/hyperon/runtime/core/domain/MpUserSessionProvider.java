package pl.dormezo.hyperon.runtime.core.domain;

/**
 * Tells which user the current call is made for; a blank name means none.
 */
public interface MpUserSessionProvider {

    String getUsername();
}
