package pl.dormezo.mpp.util.ui.field;

import com.vaadin.v7.ui.ComboBox;

import java.util.List;

import pl.dormezo.mpp.util.ui.data.FunParConstContainer;

/**
 * A value field that offers function and parameter names and takes any other value typed in.
 */
public class FunParConstComboBox extends ComboBox {

    private static final long serialVersionUID = 1L;

    public FunParConstComboBox(List<String> values) {
        super(null, new FunParConstContainer(values));
        setNewItemsAllowed(true);
        setNewItemHandler(newValue -> {
            ((FunParConstContainer) getContainerDataSource()).add(newValue);
            setValue(newValue);
        });
        setImmediate(true);
    }
}
