package pl.dormezo.mpp.ui.mp.parameter.details;

/**
 * Defines type of the Level
 */
public enum LevelType {

    /**
     * Each grid's mapping sets this, and InputLevelsGrid marks its rows IN.
     */
    IN, OUT;
}
