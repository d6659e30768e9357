/*
 * Produces the action cell for each row of the attribute tree grid, based on the grid's edit
 * state. Null and group rows get no component. A row in edit mode gets a default-value button and,
 * unless the whole grid is being edited, save and cancel buttons. Any other row gets an edit
 * button and, when it has a value, a copy-to-clipboard button. Clicking a button calls back into
 * the grid to change edit status and to switch the copy buttons on or off.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.data.ValueProvider;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.jsclipboard.ClipboardButton;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Sizeable.Unit;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Button.ClickListener;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.io.Serializable;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.domain.view.element.DomainElementAttributeTreeGrid.AttributeDto;
import pl.dormezo.mpp.util.ui.ClipboardUtils;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;

class ExtraActionsColumnGenerator implements ValueProvider<DomainElementAttributeTreeGrid.AttributeDto, Component> {

    private static final long serialVersionUID = 868364204558094435L;
    /**
     * Owning grid; its edit state decides which buttons each row gets, and the button actions are
     * sent back to it.
     */
    private DomainElementAttributeTreeGrid grid;

    ExtraActionsColumnGenerator(DomainElementAttributeTreeGrid grid){
        this.grid = grid;
    }

    @Override
    public Component apply(AttributeDto attributeDto) {
        if (attributeDto == null || attributeDto.isGroupDto()){
            return null;
        }
        HorizontalLayout buttonsLayout = new HorizontalLayout();
        buttonsLayout.setSpacing(false);
        if (grid.isInEditMode(attributeDto.getId())){
            // Copy buttons are switched off while any row is rendered in edit mode; save and
            // cancel switch them back on.
            grid.changeCopyButtonsStatus(false);
            if(hasDefaultValue(attributeDto)){
                buttonsLayout.addComponent(createDefaultButton(attributeDto));
            }
            // In all-elements edition mode no per-row save or cancel is shown. Otherwise save is
            // inserted at index 0, so the order is save, default, cancel.
            if(!grid.isAllElementsEditionMode()){
                buttonsLayout.addComponent(createSaveButton(attributeDto), 0);
                buttonsLayout.addComponent(createCancelButton(attributeDto));
            }
        } else{
            buttonsLayout.addComponent(createEditButton(attributeDto));
            if(hasValue(attributeDto)){
                addClipboardButton(buttonsLayout, attributeDto.getValue());
            }
        }
        // Widths are recalculated on every render because a cell can hold one to three buttons.
        grid.recalculateColumnWidths();
        return buttonsLayout;
    }

    private Button createSaveButton(AttributeDto attributeDto) {
        Button saveButton = RedesignedComponentsFactory.inTableBtn(FontAwesome.SAVE);
        saveButton.setWidth(100, Unit.PERCENTAGE);
        saveButton.setDescription(Messages.message("common.save"));
        saveButton.addClickListener((ClickListener & Serializable) event -> saveAttribute(attributeDto));
        saveButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        return saveButton;
    }

    private void saveAttribute(AttributeDto attributeDto) {
        // Saves through the grid, then takes this row out of edit mode and re-enables the copy
        // buttons.
        grid.saveAttributes();
        grid.changeAttributeEditionStatus(attributeDto, false);
        grid.changeCopyButtonsStatus(true);
    }

    private Button createCancelButton(AttributeDto attributeDto) {
        Button cancelButton = Buttons.inTableBtn(VaadinIcons.ROTATE_LEFT);
        cancelButton.setWidth(100, Unit.PERCENTAGE);
        cancelButton.setDescription(Messages.message("common.cancel"));
        cancelButton.addClickListener((ClickListener & Serializable) event -> cancelEdition(attributeDto));
        return cancelButton;
    }

    private void cancelEdition(AttributeDto attributeDto) {
        // Leaves edit mode without saving and restores the copy buttons.
        grid.changeAttributeEditionStatus(attributeDto, false);
        grid.changeCopyButtonsStatus(true);
    }

    private Button createEditButton(AttributeDto attributeDto) {
        Button editButton = Buttons.inTableBtn(VaadinIcons.PENCIL);
        editButton.setWidth(100, Unit.PERCENTAGE);
        editButton.addClickListener((ClickListener & Serializable) event -> grid.changeAttributeEditionStatus(attributeDto, true));
        editButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        return editButton;
    }

    private boolean hasDefaultValue(AttributeDto attribute) {
        // Only a non-null default value produces the default button; an empty string still counts.
        return attribute.getDefaultValue() != null;
    }

    private Button createDefaultButton(AttributeDto attribute) {
        Button defaultButton = Buttons.inTableBtn(VaadinIcons.COG);
        defaultButton.setWidth(100, Unit.PERCENTAGE);
        defaultButton.addClickListener((ClickListener & Serializable) clickEvent -> grid.setDefaultValue(attribute));
        return defaultButton;
    }

    private boolean hasValue(AttributeDto attribute) {
        return attribute.getValue() != null;
    }

    @SuppressWarnings ("SpellCheckingInspection")
    private void addClipboardButton(HorizontalLayout columnLayout, String value) {
        ClipboardButton clipboardButton = ClipboardUtils.addCopyToClipboardButton(columnLayout, trimValuePrefix(value), true);
        clipboardButton.setWidth(100, Unit.PERCENTAGE);
        clipboardButton.addStyleName("clipboard-grid");
        clipboardButton.setDescription(Messages.message("common.clipboard.button.description",
                Messages.message("common.clipboard.domain.description")));
        // The copy button, like edit and save, is enabled only for users with the modification
        // right.
        clipboardButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        columnLayout.setComponentAlignment(clipboardButton, Alignment.MIDDLE_CENTER);
    }

    private String trimValuePrefix(String value) {
        // Strips only one leading prefix and then trims: "$p rate" becomes "rate", "$fcalc"
        // becomes "calc", and "rate" is returned unchanged and untrimmed.
        if(value.startsWith("$p")){
            return value.substring("$p".length()).trim();
        } else if(value.startsWith("$f")){
            return value.substring("$f".length()).trim();
        }
        return value;
    }
}
