/*
 * Shows a modal popup for viewing and editing the categories (tags) attached to a parameter, and
 * opens it on the current UI as soon as the object is built. The chosen categories appear as label
 * rows with remove buttons, and editable popups also get a combobox and an add button. Adding or
 * removing moves a category between the two lists, so each category is offered either in the
 * dropdown or as a chosen row. When the popup closes, an editable popup pushes the chosen list
 * back through the parent component's createTags into the tags layout.
 */
package pl.dormezo.mpp.ui.mp.parameter.listing;

import com.vaadin.event.ShortcutAction;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.List;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.mp.parameter.CategoryListComponent;

public class AddCategoryListComponent {
    /**
     * When set, add and remove events go to this listener instead of changing selectedCategories
     * directly; allCategories is changed directly either way.
     */
    private CategoryListComponent.EventListener listener;
    private boolean editable;
    /**
     * Items offered by the combobox: a category is removed from this list when added and put back
     * when its row is removed.
     */
    private List<CategoryDto> allCategories;
    private List<CategoryDto> selectedCategories;
    private CssLayout selectedCategoriesDiv;
    /**
     * Stays null when the popup is not editable.
     */
    private ComboBox<CategoryDto> categoryCombobox;
    private AbstractLayout tagsLayout;
    private CategoryListComponent categoryListComponent;

    /**
     * The window is added to the UI inside the constructor, so a later setListener call still
     * takes effect: the listener is only read inside click handlers.
     */
    public AddCategoryListComponent(List<CategoryDto> allCategories,
                                    List<CategoryDto> selectedCategories, boolean editable,
                                    AbstractLayout tagsLayout, CategoryListComponent categoryListComponent) {
        this.allCategories = allCategories;
        this.selectedCategories = selectedCategories;
        this.editable = editable;
        this.tagsLayout = tagsLayout;
        this.categoryListComponent = categoryListComponent;
        UI.getCurrent().addWindow(createAddCategoryPopup());
    }

    /**
     * The DTO is stored as the row's data so removeTag can recover which category a clicked remove
     * button belongs to.
     */
    private HorizontalLayout buildCategoryElement(CategoryDto category){
        HorizontalLayout categoryElement = new HorizontalLayout();
        categoryElement.setSpacing(false);
        categoryElement.setStyleName("category-element");
        categoryElement.setData(category);
        Label categoryLabel = new Label(category.getName());
        Button removeBtn = createRemoveButton(categoryElement);
        categoryElement.addComponents(categoryLabel, removeBtn);
        categoryElement.setComponentAlignment(categoryLabel, Alignment.MIDDLE_CENTER);
        if(!isEditable())
            removeBtn.setVisible(false);
        return categoryElement;
    }

    /**
     * addCategoryComponent adds the picker row to mainLayout before selectedCategoriesDiv is
     * added, so the combobox sits above the chosen rows and the accept button comes last.
     */
    private Window createAddCategoryPopup(){
        VerticalLayout mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        Window categoryWindow = createWindow(mainLayout);
        selectedCategoriesDiv = selectedCategoriesComponent();
        categoryCombobox = addCategoryComponent(mainLayout);
        mainLayout.addComponent(selectedCategoriesDiv);
        
        // Accept refreshes and then closes; closing also fires the close listener from
        // createWindow, which refreshes again.
        Button accept = CommonButtons.closeButton((Button.ClickListener & Serializable) event -> {
            refreshTagsInParameterView();
            categoryWindow.close();
        });
        accept.addStyleName("select-action-popup");
        accept.setCaption(Messages.message("common.accept"));
        accept.setWidth(98, Sizeable.Unit.PIXELS);
        accept.setHeight(24, Sizeable.Unit.PIXELS);
        mainLayout.addComponent(accept);
        mainLayout.setComponentAlignment(accept, Alignment.BOTTOM_RIGHT);
        return categoryWindow;
    }

    /**
     * Read-only popups cannot change the selection, so the parameter view is left untouched.
     */
    private void refreshTagsInParameterView() {
        if (editable) {
            categoryListComponent.createTags(selectedCategories, tagsLayout);
        }
    }

    private CssLayout selectedCategoriesComponent() {
        CssLayout createSelectedCategoriesDiv = new CssLayout();
        createSelectedCategoriesDiv.setSizeFull();
        for(CategoryDto category : selectedCategories){
            HorizontalLayout categoryElement= buildCategoryElement(category);
            createSelectedCategoriesDiv.addComponent(categoryElement);
        }
        // The "no tag" message shows only when the popup is read-only and empty; an editable empty
        // popup shows just the combobox.
        if (!editable && selectedCategories.isEmpty()) {
            createSelectedCategoriesDiv.addComponent(new Label(Messages.message("parametrization.tags.noTag")));
        }
        return createSelectedCategoriesDiv;
    }

    /**
     * Returns null when not editable. addNewTag and removeTag use the combobox, but they are only
     * reached through the add button, which is never built in that mode, and remove buttons, which
     * are hidden then.
     */
    private ComboBox<CategoryDto> addCategoryComponent(VerticalLayout mainLayout) {
        if(editable) {
            HorizontalLayout categorySelectDiv = new HorizontalLayout();
            categorySelectDiv.setWidth(100, Sizeable.Unit.PERCENTAGE);
            ComboBox<CategoryDto> createCategoryCombobox = new ComboBox<>(Messages.message("parametrization.tags.addTag"), allCategories);
            createCategoryCombobox.setWidth(100, Sizeable.Unit.PERCENTAGE);
            createCategoryCombobox.setItemCaptionGenerator(
                    (ItemCaptionGenerator<CategoryDto> & Serializable) item -> item.getName());
            String styledLabel = ButtonStylesProvider.getIconStyle(Icon.PLUS, Messages.message("common.add"));
            Button addButton = Buttons.basicButton(styledLabel);
            addButton.setCaptionAsHtml(true);
            addButton.addStyleName("complex-right");
            addButton.setWidth(79, Sizeable.Unit.PIXELS);
            categorySelectDiv.addComponents(createCategoryCombobox, addButton);
            categorySelectDiv.setExpandRatio(createCategoryCombobox, 1.0f);
            categorySelectDiv.setComponentAlignment(addButton, Alignment.BOTTOM_RIGHT);
            mainLayout.addComponent(categorySelectDiv);

            addButton.addClickListener((Button.ClickListener & Serializable) event -> {
                addNewTag();
            });
            return createCategoryCombobox;
        }
        return null;
    }

    private void addNewTag() {
        CategoryDto selectedCategory = categoryCombobox.getValue();
        // A click with nothing chosen does nothing.
        if (selectedCategory == null)
            return;
        // Removing the item and calling refreshAll drops the category from the dropdown. Clearing
        // the selection stops the same item from being added twice.
        allCategories.remove(selectedCategory);
        categoryCombobox.getDataProvider().refreshAll();
        categoryCombobox.setSelectedItem(null);
        HorizontalLayout categoryElement = buildCategoryElement(selectedCategory);
        selectedCategoriesDiv.addComponent(categoryElement);
        // With a listener, recording the new category is left to it; without one, the shared
        // selectedCategories list is updated here.
        if (listener != null) {
            listener.categoryAddedEvent(selectedCategory);
        } else {
            selectedCategories.add(selectedCategory);
        }
    }
    
    private Window createWindow(VerticalLayout mainLayout) {
        String title = Messages.message("parametrization.tags");
        Window categoryWindow = new Window(title, mainLayout);
        categoryWindow.setStyleName("categories-popup");
        categoryWindow.setModal(true);
        categoryWindow.setClosable(true);
        categoryWindow.addCloseShortcut(ShortcutAction.KeyCode.ESCAPE);
        // Runs for the window's close button and for Escape as well as accept, so the parameter
        // view is refreshed however the popup is closed.
        categoryWindow.addCloseListener((Window.CloseListener & Serializable) e -> {
            refreshTagsInParameterView();
        });
        categoryWindow.setResizable(false);
        categoryWindow.setWidth(600, Sizeable.Unit.PIXELS);
        categoryWindow.setHeight(245, Sizeable.Unit.PIXELS);
        return categoryWindow;
    }
    
    private Button createRemoveButton(HorizontalLayout parent){
        Button removeBtn = Buttons.removeInTableBtn();
        removeBtn.setCaptionAsHtml(true);
        removeBtn.addClickListener((Button.ClickListener & Serializable) event -> {
            removeTag(parent);
        });
        return removeBtn;
    }

    /**
     * Mirrors addNewTag. For example, adding category X takes it out of allCategories and adds a
     * row; removing that row deletes it from the popup, reports or removes X from the selection,
     * and appends X back to allCategories so it can be picked again.
     */
    private void removeTag(HorizontalLayout parent) {
        selectedCategoriesDiv.removeComponent(parent);
        if (listener != null) {
            listener.categoryRemovedEvent((CategoryDto) parent.getData());
        } else {
            selectedCategories.remove(parent.getData());
        }
        allCategories.add((CategoryDto)parent.getData());
        categoryCombobox.getDataProvider().refreshAll();
        categoryCombobox.setSelectedItem(null);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setListener(CategoryListComponent.EventListener listener) {
        this.listener = listener;
    }
}
