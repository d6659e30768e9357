/*
 * Builds a thin horizontal separator, a CSS layout styled by the line-separator class.
 */
package pl.dormezo.hyperon.ui.component.v8;

import com.vaadin.ui.CssLayout;

public class Lines {


    /**
     * Throws to block any instantiation.
     */
    private Lines() {
        throw new UnsupportedOperationException();
    }

    /**
     * Build very small line.
     * @return very small line.
     */
    public static CssLayout buildHorizontalLine() {
        CssLayout lineSeparator = new CssLayout();
        lineSeparator.setStyleName("line-separator");
        return lineSeparator;
    }
}
