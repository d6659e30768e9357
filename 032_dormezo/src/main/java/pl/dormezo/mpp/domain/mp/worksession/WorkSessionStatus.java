package pl.dormezo.mpp.domain.mp.worksession;

/**
 * State of a work session; only an OPEN session takes changes.
 */
public enum WorkSessionStatus {
    OPEN, PUBLISHED, REJECTED
}
