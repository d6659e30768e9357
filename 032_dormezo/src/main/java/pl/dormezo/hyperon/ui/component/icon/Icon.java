package pl.dormezo.hyperon.ui.component.icon;

/**
 * Mapping table between icon name and CSS style.
 */
public enum Icon {

    /**
     * Alias icon.
     */
    ALIAS("alias"),

    /**
     * Pin icon.
     */
    PIN("pin"),

    /**
     * Copy icon.
     */
    COPY("copy"),

    /**
     * History icon.
     */
    HISTORY("history"),

    /**
     * Save icon.
     */
    SAVE("save"),

    /**
     * Import model icon.
     */
    IMPORT("import"),

    /**
     * Export model icon.
     */
    EXPORT("export"),

    /**
     * EDIT icon.
     */
    EDIT("edit"),

    /**
     * PLUS icon.
     */
    PLUS("plus"),

    /**
     * EYE icon.
     */
    EYE("eye"),

    /**
     * DELETE icon.
     */
    DELETE("delete"),

    /**
     * Search icon.
     */
    SEARCH("search"),

    /**
     * Sorting icon.
     */
    SORTING("sorting"),

    /**
     * Lock icon.
     */
    LOCK("lock"),

    /**
     * Maximize icon.
     */
    MAXIMIZE("maximize"),

    /**
     * Minus icon.
     */
    MINUS("minus"),

    /**
     * Settings icon.
     */
    SETTINGS("settings"),

    /**
     * Refresh icon.
     */
    REFRESH("refresh"),

    /**
     * Close icon.
     */
    CLOSE("close"),

    /**
     * Open icon.
     */
    OPEN("open"),

    /**
     * Star icon.
     */
    STAR("star"),

    /**
     * Bullet icon.
     */
    BULLET("bullet");

    /**
     * Icon class
     */
    private final String code;

    /**
     * The code is only the last part of a CSS class name, so changing a value changes which style
     * every use of that icon picks up.
     */
    Icon(final String code) {
        this.code = code;
    }

    /**
     * Getter for code.
     *
     * @return last part of the css class name
     */
    public String getCode() {
        return code;
    }
}
