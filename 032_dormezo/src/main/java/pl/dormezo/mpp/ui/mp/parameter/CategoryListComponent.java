/*
 * Shows the categories assigned to an item as a row of disabled tag buttons under a small caption,
 * with a placeholder label when none are assigned. When the component is editable, an edit button
 * follows the tags and opens an AddCategoryListComponent. That component receives the full
 * category list, the selected list, the tags layout and this component. createTags rebuilds the
 * tags layout from scratch, so it can be called again with a changed list.
 */
package pl.dormezo.mpp.ui.mp.parameter;

import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.mp.parameter.listing.AddCategoryListComponent;

public class CategoryListComponent extends VerticalLayout {

    private static final long serialVersionUID = 8388029075070131836L;

    private AbstractLayout tagsLayout;

    private transient EventListener listener;

    private transient AddCategoryListComponent addCategoryListComponent;

    private boolean editable;

    private Button addCategoryButton;

    private List<CategoryDto> allCategories;

    /**
     * Holds the caller's list itself, not a copy as allCategories does, and the same list is
     * passed on to AddCategoryListComponent.
     */
    private List<CategoryDto> selectedCategories;

    private Label caption;

    /**
     * Constructor
     * @param allCategories list of possible category tags
     * @param categories  initial list
     */
    public CategoryListComponent(List<CategoryDto> allCategories, List<CategoryDto> categories, float width, boolean editable) {
        this.allCategories = new ArrayList<>(allCategories);
        this.selectedCategories = categories;
        this.editable = editable;
        init(width);
    }

    /**
     * Hides the built-in tags label so the text given here, shown as the component's caption,
     * replaces it instead of appearing twice. It works only after init, which creates that label.
     */
    @Override
    public void setCaption(String caption) {
        this.caption.setVisible(false);
        super.setCaption(caption);
    }

    /**
     * Called from the constructor after the fields are set, because createTags reads
     * selectedCategories and editable.
     */
    private void init(float width) {
        setHeightUndefined();
        setWidth(width, Unit.PERCENTAGE);
        addStyleName("category-tag-component");
        addStyleName("wrapping");
        setMargin(false);
        setSpacing(false);
        caption = Labels.smallText(Messages.message("parametrization.parameters.properties.tags"));
        caption.addStyleName("tags");
        addComponent(caption);
        tagsLayout = createTagsLayout();
        addComponent(tagsLayout);
        createTags(this.selectedCategories, tagsLayout);
    }

    private CssLayout createTagsLayout() {
        CssLayout layout = new CssLayout();
        layout.addStyleName("tags");
        layout.setWidth(100, Unit.PERCENTAGE);
        layout.setHeightUndefined();
        return layout;
    }

    /**
     * Creates tags for all initial hold categories.
     * @param selectedCategories categories, which are assigned
     * @param tagsLayout layout in which they should be place
     */
    public void createTags(List<CategoryDto> selectedCategories, AbstractLayout tagsLayout) {
        // Removing everything first makes repeated calls replace the tags instead of adding to
        // them.
        tagsLayout.removeAllComponents();

        // The list must not be null; an empty list shows the no-tag label instead of any tags.
        if (!selectedCategories.isEmpty()) {
            for (CategoryDto category : selectedCategories) {
                Button tagButton = Buttons.styledButton(category.getName());
                // Tags are disabled buttons that only display a name.
                tagButton.setEnabled(false);
                tagsLayout.addComponent(tagButton);
            }
        } else {
            Label emptyTags = new Label(Messages.message("parametrization.tags.noTag"));
            emptyTags.addStyleName("italic-font");
            tagsLayout.addComponent(emptyTags);
        }

        // Each call creates a new edit button, stores it in addCategoryButton and places it as the
        // last component of the layout.
        if (editable) {
            this.addCategoryButton = createEditCategoryButton();
            tagsLayout.addComponent(addCategoryButton);
        }

    }

    private Button createEditCategoryButton() {
        return CommonButtons.createEditBtn(event -> {
            createEditTagWindow();
        });
    }

    /**
     * Each click builds a new AddCategoryListComponent and overwrites the previous one in the
     * field.
     */
    private void createEditTagWindow() {
         addCategoryListComponent =  new AddCategoryListComponent(allCategories, selectedCategories, isEditable(), tagsLayout, this);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Attach listener
     * @param listener
     */
    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Interface used to handle when category is removed or added
     */
    public interface EventListener {

        /**
         * Invoked when category is added
         * @param category newly added Category
         */
        void categoryAddedEvent(CategoryDto category);

        /**
         * Invoked when category is removed
         * @param category recently removed Category
         */
        void categoryRemovedEvent(CategoryDto category);
    }

}
