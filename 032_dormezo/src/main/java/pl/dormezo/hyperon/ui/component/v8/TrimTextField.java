package pl.dormezo.hyperon.ui.component.v8;

import com.vaadin.ui.TextField;

/**
 * A text field whose value comes without leading and trailing blanks.
 */
public class TrimTextField extends TextField {

    private static final long serialVersionUID = 1L;

    @Override
    public String getValue() {
        return super.getValue().trim();
    }
}
