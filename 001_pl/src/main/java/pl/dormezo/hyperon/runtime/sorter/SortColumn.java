package pl.dormezo.hyperon.runtime.sorter;

import java.util.Locale;

/**
 * One column of a parameter's sort: the output level, its direction and how text is compared.
 */
public class SortColumn {

    private final String name;

    private final int outNo;

    private SortOrder order = SortOrder.ASC;

    private Locale locale;

    private boolean ignoreCase = true;

    private boolean text;

    public SortColumn(String name, int outNo) {
        this.name = name;
        this.outNo = outNo;
    }

    public String getName() {
        return name;
    }

    /**
     * Index of the column among the output levels.
     */
    public int getOutNo() {
        return outNo;
    }

    public SortOrder getOrder() {
        return order;
    }

    public void setOrder(SortOrder order) {
        this.order = order;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * True for alphanumeric comparison, where digit runs compare as numbers.
     */
    public boolean isText() {
        return text;
    }

    public void setText(boolean text) {
        this.text = text;
    }
}
