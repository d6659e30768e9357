/*
 * Edits one tag in a dialog: the constructor fills the name, description and access-control fields
 * from the given tag, and accept builds a new tag from them and hands it to the save action. The
 * dialog closes only when that action returns true, so a refused save leaves the user's input in
 * place to be corrected.
 */
package pl.dormezo.mpp.ui.category;

import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.util.function.Predicate;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * A tag's name, description and access control, stored by the given action (which refuses what it cannot store).
 */
class CategoryEditWindow extends ConfirmDialogBox {

    private static final long serialVersionUID = 1L;

    private final CategoryDto category;

    private final transient Predicate<CategoryDto> save;

    private TextField name;

    private TextArea description;

    private CheckBox accessControl;

    CategoryEditWindow(CategoryDto category, Predicate<CategoryDto> save) {
        this.category = category;
        this.save = save;
        // A tag with no id yet is new and gets a generic caption; an existing tag shows its
        // current name.
        setCaption(category.getId() == null ? Messages.message("parametrization.tags.new") : category.getName());
        // The fields are used here without being created, so they rely on initBodyComponent having
        // run first; a null name or description becomes empty text.
        name.setValue(category.getName() == null ? "" : category.getName());
        description.setValue(category.getDescription() == null ? "" : category.getDescription());
        accessControl.setValue(category.isAccessControl());
    }

    @Override
    protected Component initBodyComponent() {
        name = new TextField(Messages.message("common.column.name"));
        name.setId("tag-name");
        description = new TextArea(Messages.message("common.column.description"));
        description.setRows(3);
        accessControl = new CheckBox(Messages.message("parametrization.tags.accessControl"));
        return new FormLayout(name, description, accessControl);
    }

    @Override
    public void accept() {
        // A fresh object leaves the given tag untouched if the save is refused. Only the id is
        // carried over, so null still marks a new tag, and only the name is trimmed.
        CategoryDto edited = new CategoryDto();
        edited.setId(category.getId());
        edited.setName(name.getValue().trim());
        edited.setDescription(description.getValue());
        edited.setAccessControl(accessControl.getValue());
        if (save.test(edited)) {
            close();
        }
    }
}
