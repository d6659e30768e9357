package pl.dormezo.hyperon.mp.simulation.life.invest.params;

/**
 * How often a regular payment is made: yearly (AC_1), half-yearly (SC_2), quarterly (QC_4),
 * monthly (MC_12), or once (XP_0).
 */
public enum Frequency {

    AC_1(12), SC_2(6), QC_4(3), MC_12(1), XP_0(0);

    private final int monthsBetween;

    Frequency(int monthsBetween) {
        this.monthsBetween = monthsBetween;
    }

    /**
     * Payments start in month 1; a single payment is made only then.
     */
    public boolean isDue(int month) {
        return monthsBetween == 0 ? month == 1 : (month - 1) % monthsBetween == 0;
    }
}
