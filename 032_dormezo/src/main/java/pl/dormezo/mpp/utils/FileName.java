package pl.dormezo.mpp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Names of exported files: a prefix, optionally the time of the export, and the extension, e.g.
 * "parameters-20240131-142501.xlsx".
 */
public final class FileName {

    private final StringBuilder name;

    private FileName(String prefix) {
        this.name = new StringBuilder(prefix);
    }

    public static FileName name(String prefix) {
        return new FileName(prefix);
    }

    /**
     * The current time as it appears in file names.
     */
    public static String systime() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
    }

    /**
     * The prefix, the suffix (if any), the time and the extension.
     */
    public static String get(String prefix, String suffix, String extension) {
        FileName fileName = name(prefix);
        if (suffix != null) {
            fileName.name.append('_').append(suffix);
        }
        return fileName.time().ext(extension).get();
    }

    public FileName time() {
        name.append('-').append(systime());
        return this;
    }

    public FileName ext(String extension) {
        name.append('.').append(extension);
        return this;
    }

    public String get() {
        return name.toString();
    }
}
