package pl.dormezo.mpp.ui.mp.parameter.filter;

import java.io.Serializable;

/**
 * The value a level of a parameter's entries is filtered by.
 */
public class LevelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final LevelInfo level;

    private final String value;

    public LevelValue(LevelInfo level, String value) {
        this.level = level;
        this.value = value;
    }

    public LevelInfo getLevel() {
        return level;
    }

    public String getValue() {
        return value;
    }
}
