package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.v7.data.Property;

import java.io.Serializable;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Opens a function for editing on behalf of another screen, which is told the function as saved (or the one it gave,
 * on cancel).
 */
public class EditFunctionRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    final FunctionDto inputFunction;

    final transient Property.ValueChangeListener listener;

    public EditFunctionRequest(FunctionDto inputFunction, Property.ValueChangeListener listener) {
        this.inputFunction = inputFunction;
        this.listener = listener;
    }
}
