/*
 * Vaadin view of the sandbox, built once in the constructor. It is a panel with toolbar buttons, a
 * grid of types and, below it, a grid of the selected type's attributes. Selecting a type fills
 * the attribute grid from that type's own attribute list, and show reloads the types while keeping
 * the selection by id. Every change goes through the presenter, which reloads the types and calls
 * show. Editing buttons are disabled without the write right, which is read once at construction,
 * while the export buttons stay enabled.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.List;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.util.ui.OnDemandFileDownloader;

/**
 * The sandbox screen: the types (one of them the context model) and the attributes of the chosen
 * type, with adding, editing and removing both, the settings of suggested values, imports and
 * exports.
 */
class SandboxView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    /**
     * transient keeps the presenter out of the view's serialized form, so the field is null in a
     * deserialized copy.
     */
    private final transient SandboxTypesDefinitionPresenter presenter;

    private final Grid<SandboxTypeDto> types = new Grid<>();

    private final Grid<SandboxAttributeDto> attributes = new Grid<>();

    /**
     * The type whose attributes are shown. The type grid's selection listener sets it, and show
     * clears it before reselecting.
     */
    private SandboxTypeDto selected;

    SandboxView(SandboxTypesDefinitionPresenter presenter) {
        super(Messages.message("treeMenu.model.sandbox"));
        this.presenter = presenter;
        // The right is read once, so a change of rights shows only when the view is built again.
        boolean write = presenter.hasWriteRight();
        // The intersection cast makes each listener lambda Serializable, matching Vaadin
        // components being Serializable; the same cast is used throughout. The add button opens
        // the type editor on an empty SandboxTypeDto.
        Button addType = PanelButtons.createAddButton((Button.ClickListener & Serializable) event -> editType(new SandboxTypeDto()),
                Messages.message("sandbox.model.addType"));
        addType.setEnabled(write);
        addButton(addType);
        Button importExcel = PanelButtons.createImportButton(Messages.message("sandbox.model.import.excel"),
                (Button.ClickListener & Serializable) event -> presenter.openExcelImport());
        importExcel.setEnabled(write);
        addButton(importExcel);
        Button importDefinition = PanelButtons.createImportButton(Messages.message("sandbox.model.import.definition"),
                (Button.ClickListener & Serializable) event -> presenter.openDefinitionImport());
        importDefinition.setEnabled(write);
        addButton(importDefinition);
        // The click listener does nothing: the download extension attached on the next line serves
        // the file when the button is clicked.
        Button exportExcel = PanelButtons.createExportButton(Messages.message("sandbox.model.export.excel"), event -> { });
        download(exportExcel, "sandbox.xlsx", true);
        addButton(exportExcel);
        Button exportDefinition = PanelButtons.createExportButton(Messages.message("sandbox.model.export.definition"), event -> { });
        // false picks the JSON definition; true, on the workbook button above, picks the workbook.
        download(exportDefinition, "sandbox.json", false);
        addButton(exportDefinition);
        buildButtons();

        types.setWidth(100, Unit.PERCENTAGE);
        types.setHeight(250, Unit.PIXELS);
        types.addColumn((ValueProvider<SandboxTypeDto, String> & Serializable) SandboxTypeDto::getName)
                .setCaption(Messages.message("sandbox.model.label.type.name"));
        types.addColumn((ValueProvider<SandboxTypeDto, String> & Serializable) SandboxTypeDto::getGmoTableName)
                .setCaption(Messages.message("sandbox.model.column.gmoTableName"));
        // Shows a check mark for a context-model type and an empty cell for the others.
        types.addColumn((ValueProvider<SandboxTypeDto, String> & Serializable) type -> type.isContextModel() ? "\u2714" : "")
                .setCaption(Messages.message("sandbox.model.label.type.contextModel"));
        types.addColumn((ValueProvider<SandboxTypeDto, String> & Serializable) SandboxTypeDto::getDescription)
                .setCaption(Messages.message("sandbox.model.label.type.description"));
        // Each row gets its own edit and remove links. Remove first asks for confirmation, naming
        // the type, and only then calls the presenter.
        types.addComponentColumn((ValueProvider<SandboxTypeDto, HorizontalLayout> & Serializable) type -> actions(
                () -> editType(type), () -> confirm(Messages.message("sandbox.model.removeType", type.getName()), () -> presenter.removeType(type)),
                write)).setCaption("");
        types.addSelectionListener(event -> {
            // Deselecting gives an empty Optional, so selected becomes null and the attribute grid
            // is emptied.
            selected = event.getFirstSelectedItem().orElse(null);
            // The grid shows the type's own attribute list, so it changes only when show brings in
            // the types the presenter reloaded.
            attributes.setItems(selected == null ? java.util.Collections.emptyList() : selected.getAttributes());
        });
        types.setId("sandbox-types");

        attributes.setWidth(100, Unit.PERCENTAGE);
        attributes.setHeight(300, Unit.PIXELS);
        attributes.addColumn((ValueProvider<SandboxAttributeDto, String> & Serializable) SandboxAttributeDto::getName)
                .setCaption(Messages.message("sandbox.model.attribute.name"));
        attributes.addColumn((ValueProvider<SandboxAttributeDto, String> & Serializable) SandboxAttributeDto::getAttrType)
                .setCaption(Messages.message("sandbox.model.attribute.type"));
        attributes.addColumn((ValueProvider<SandboxAttributeDto, String> & Serializable) a -> a.isCollection() ? "\u2714" : "")
                .setCaption(Messages.message("sandbox.model.attribute.collection"));
        attributes.addColumn((ValueProvider<SandboxAttributeDto, String> & Serializable) SandboxAttributeDto::getValueProviderName)
                .setCaption(Messages.message("sandbox.model.attributeSettings.valueProviderType"));
        attributes.addColumn((ValueProvider<SandboxAttributeDto, String> & Serializable) SandboxAttributeDto::getDescription)
                .setCaption(Messages.message("sandbox.model.label.type.description"));
        // Besides edit and remove, each attribute row gets a settings link that opens the
        // suggested-values window for the attribute's id. Like the other links, it is enabled only
        // with the write right.
        attributes.addComponentColumn((ValueProvider<SandboxAttributeDto, HorizontalLayout> & Serializable) attribute -> {
            HorizontalLayout actions = actions(() -> editAttribute(attribute),
                    () -> confirm(Messages.message("sandbox.model.removeAttribute", attribute.getName()), () -> presenter.removeAttribute(attribute)),
                    write);
            Button settings = new Button(Messages.message("sandbox.model.attributeSettings"),
                    (Button.ClickListener & Serializable) event -> new SandboxAttributePropertiesWindow(attribute.getId(), presenter).open());
            settings.addStyleName("link");
            settings.setEnabled(write);
            actions.addComponent(settings);
            return actions;
        }).setCaption("");
        attributes.setId("sandbox-attributes");
        Button addAttribute = new Button(Messages.message("sandbox.model.addAttribute"), (Button.ClickListener & Serializable) event -> {
            // An attribute is always added to a type: with no type selected, the user gets a
            // warning and no editor opens.
            if (selected == null) {
                Notification.show(Messages.message("sandbox.model.chooseType"), Notification.Type.WARNING_MESSAGE);
            } else {
                SandboxAttributeDto attribute = new SandboxAttributeDto();
                // The new attribute carries only the selected type's id; its name, type and the
                // rest come from the editor.
                attribute.setTypeId(selected.getId());
                editAttribute(attribute);
            }
        });
        addAttribute.setEnabled(write);
        addComponent(types);
        addComponent(addAttribute);
        addComponent(attributes);
        // The attribute grid takes the rest of the panel's height.
        contentDiv.setExpandRatio(attributes, 1.0f);
    }

    void show(List<SandboxTypeDto> all) {
        // The selection is restored by id, not by object, because the new list may hold different
        // objects for the same types.
        Integer selectedId = selected == null ? null : selected.getId();
        types.setItems(all);
        // Clearing the selection first means a type that no longer exists leaves nothing selected
        // and no old attributes on screen.
        selected = null;
        attributes.setItems(java.util.Collections.emptyList());
        // If the id is found, select fires the listener, which fills the attributes again. For
        // example, saving an attribute of type 5 reloads the types and reselects type 5, showing
        // its new attribute list. Every type in all needs a non-null id for this comparison.
        all.stream().filter(type -> type.getId().equals(selectedId)).findFirst().ifPresent(types::select);
    }

    private void download(Button button, String fileName, boolean workbook) {
        // getStream builds the whole file in memory from the presenter each time it is called, so
        // the file reflects the sandbox at download time.
        new OnDemandFileDownloader(new OnDemandFileDownloader.OnDemandStreamResource() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getFilename() {
                return fileName;
            }

            @Override
            public InputStream getStream() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    if (workbook) {
                        presenter.writeWorkbook(out);
                    } else {
                        presenter.writeDefinition(out);
                    }
                } catch (IOException e) {
                    // getStream declares no checked exception here, so the IOException is wrapped
                    // as an unchecked one.
                    throw new UncheckedIOException(e);
                }
                return new ByteArrayInputStream(out.toByteArray());
            }
        }).extend(button);
    }

    /**
     * Builds the pair of edit and remove links used by both grids; both links are disabled without
     * the write right.
     */
    private static HorizontalLayout actions(Runnable edit, Runnable remove, boolean write) {
        Button editButton = new Button(Messages.message("common.edit"), (Button.ClickListener & Serializable) event -> edit.run());
        editButton.addStyleName("link");
        editButton.setEnabled(write);
        Button removeButton = new Button(Messages.message("common.remove"), (Button.ClickListener & Serializable) event -> remove.run());
        removeButton.addStyleName("link");
        removeButton.setEnabled(write);
        HorizontalLayout layout = new HorizontalLayout(editButton, removeButton);
        layout.setSpacing(false);
        return layout;
    }

    /**
     * The action runs only when the user confirms; a refusal does nothing.
     */
    private static void confirm(String message, Runnable action) {
        ConfirmDialogBox.openConfirm(Messages.message("common.deletePopup.title"), message, result -> {
            if (result) {
                action.run();
            }
        });
    }

    private void editType(SandboxTypeDto type) {
        new SandboxTypeWindow(presenter, type).open();
    }

    private void editAttribute(SandboxAttributeDto attribute) {
        // The window title uses the attribute's name, or the text for new when the attribute is
        // not yet stored.
        Window window = new Window(Messages.message("sandbox.model.attribute.title",
                attribute.isNew() ? Messages.message("common.new") : attribute.getName()));
        window.setModal(true);
        window.setWidth(450, Unit.PIXELS);
        // The fields start from the attribute's values, with a null name or description shown as
        // empty text.
        TextField name = new TextField(Messages.message("sandbox.model.attribute.name"), attribute.getName() == null ? "" : attribute.getName());
        name.setWidth(100, Unit.PERCENTAGE);
        // The type choices are the simple types and the sandbox type names as they are when the
        // window opens.
        ComboBox<String> type = new ComboBox<>(Messages.message("sandbox.model.attribute.type"), presenter.getAttributeTypes());
        type.setEmptySelectionAllowed(false);
        type.setValue(attribute.getAttrType());
        type.setWidth(100, Unit.PERCENTAGE);
        CheckBox collection = new CheckBox(Messages.message("sandbox.model.attribute.collection"), attribute.isCollection());
        TextArea description = new TextArea(Messages.message("sandbox.model.label.type.description"),
                attribute.getDescription() == null ? "" : attribute.getDescription());
        description.setWidth(100, Unit.PERCENTAGE);
        description.setRows(3);
        Button save = new Button(Messages.message("common.save"), (Button.ClickListener & Serializable) event -> {
            // A new DTO is filled, so the attribute shown in the grid stays unchanged until the
            // service accepts the edit. The id and type id carry over from the original.
            SandboxAttributeDto edited = new SandboxAttributeDto();
            edited.setId(attribute.getId());
            edited.setTypeId(attribute.getTypeId());
            // Blanks around the name are dropped, so "  age " is saved as "age".
            edited.setName(name.getValue().trim());
            edited.setAttrType(type.getValue());
            edited.setCollection(collection.getValue());
            edited.setDescription(description.getValue());
            // When the presenter reports a refusal, the window stays open so the user can correct
            // the input.
            if (presenter.saveAttribute(edited)) {
                window.close();
            }
        });
        Button cancel = new Button(Messages.message("common.cancel"), (Button.ClickListener & Serializable) event -> window.close());
        window.setContent(new VerticalLayout(name, type, collection, description, new HorizontalLayout(save, cancel)));
        // getUI() returns the UI the view is attached to, so the editor opens only while the view
        // is on screen.
        getUI().addWindow(window);
    }
}
