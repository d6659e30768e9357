package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import pl.dormezo.mpp.ui.domain.view.element.DomainElementAttributeTreeGrid.AttributeDto;

/**
 * The value cell of the attribute grid: the value as text, or, while the attribute is edited, a box
 * offering the functions and parameters ("$f ..."/"$p ...") and taking any literal typed in.
 */
class AttributeValueColumnProvider implements ValueProvider<AttributeDto, Component> {

    private static final long serialVersionUID = 1L;

    private final DomainElementAttributeTreeGrid grid;

    private final transient Map<Integer, ComboBox<String>> editors = new HashMap<>();

    private final transient Map<Integer, AttributeDto> edited = new HashMap<>();

    AttributeValueColumnProvider(DomainElementAttributeTreeGrid grid) {
        this.grid = grid;
    }

    @Override
    public Component apply(AttributeDto attribute) {
        if (attribute == null || attribute.isGroupDto()) {
            return null;
        }
        if (!grid.isInEditMode(attribute.getId())) {
            editors.remove(attribute.getId());
            edited.remove(attribute.getId());
            Label label = new Label(attribute.getValue() == null ? "" : attribute.getValue());
            label.setWidth(100, com.vaadin.server.Sizeable.Unit.PERCENTAGE);
            return label;
        }
        List<String> values = new ArrayList<>(grid.getFuncParamNames());
        if (attribute.getValue() != null && !values.contains(attribute.getValue())) {
            values.add(0, attribute.getValue());
        }
        ComboBox<String> editor = new ComboBox<>();
        editor.setItems(values);
        editor.setWidth(100, com.vaadin.server.Sizeable.Unit.PERCENTAGE);
        editor.setEmptySelectionAllowed(true);
        editor.setNewItemProvider(text -> {
            values.add(text);
            editor.setItems(values);
            editor.setValue(text);
            return Optional.of(text);
        });
        editor.setValue(attribute.getValue());
        editor.addValueChangeListener(event -> attribute.setValue(event.getValue()));
        editors.put(attribute.getId(), editor);
        edited.put(attribute.getId(), attribute);
        return editor;
    }

    /**
     * Takes the values of the open editors into their attributes.
     */
    void save() {
        editors.forEach((id, editor) -> {
            AttributeDto attribute = edited.get(id);
            if (attribute != null) {
                attribute.setValue(editor.getValue());
            }
        });
    }

    /**
     * Any value is allowed (a literal, or a function or parameter name).
     */
    boolean isValid() {
        return true;
    }
}
