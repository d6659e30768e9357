package pl.dormezo.mpp.ui.mp.parameter.filter;

import java.io.Serializable;

/**
 * A level of a parameter, known by its unique code.
 */
public class LevelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    private LevelInfo(String code) {
        this.code = code;
    }

    public static LevelInfo createUniqueLevelInfo(String code) {
        return new LevelInfo(code);
    }

    public String getCode() {
        return code;
    }
}
