/*
 * Binds the name, GMO table name, description and context-model flag of a SandboxTypeDto to form
 * fields through a Vaadin Binder. The constructor loads the DTO's values into the fields, sets the
 * caption and asks the presenter whether the context-model flag may change. Accept validates,
 * writes the fields back into the same DTO, saves it through the presenter and closes; an invalid
 * form keeps the window open.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.data.Binder;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.server.Setter;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.sxtd.AbstractModelElementDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * Dialog window for creating or editing a sandbox type
 */
public class SandboxTypeWindow extends ConfirmDialogBox {

    private static final long serialVersionUID = 1047796896082103051L;
    
    private TextField nameField;
    private CheckBox contextModelField;
    private TextField gmoTableNameField;    
    private TextArea descriptionField;
    
    /**
     * The DTO being edited; it changes only in accept, when the binder writes the fields into it.
     */
    private SandboxTypeDto typeData;

    private transient SandboxTypesDefinitionPresenter presenter;

    private Label contextModelLabel;

    private Binder<SandboxTypeDto> binder;

    SandboxTypeWindow(SandboxTypesDefinitionPresenter presenter, SandboxTypeDto typeData) {
        this.presenter = presenter;
        setEditData(typeData);
    }
    
    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        this.setWidth("450px");
        this.setHeight("330px");
    }

    @Override
    protected Component initBodyComponent() {
        // Four rows of label and field: the label column takes a quarter of the width and the
        // field column the rest.
        GridLayout container = new GridLayout(2, 4);
        container.setColumnExpandRatio(1, 0.75f);
        container.setColumnExpandRatio(0, 0.25f);
        container.setSizeFull();
        container.setSpacing(true);
        
        container.addComponent(new Label(Messages.message("sandbox.model.label.type.name")), 0, 0);
        container.addComponent(nameField = new TextField(), 1, 0);
        nameField.setWidth("100%");

        container.addComponent(new Label(Messages.message("sandbox.model.column.gmoTableName")), 0, 1);
        container.addComponent(gmoTableNameField = new TextField(), 1, 1);
        gmoTableNameField.setWidth("100%");

        container.addComponent(new Label(Messages.message("sandbox.model.label.type.description")), 0, 2);
        container.addComponent(descriptionField = new TextArea(), 1, 2);
        descriptionField.setWidth("100%");

        container.addComponent(contextModelLabel = new Label(Messages.message("sandbox.model.label.type.contextModel")), 0, 3);
        container.addComponent(contextModelField = new CheckBox(), 1, 3);

        return container;
    }
    
    /**
     * Relies on initBodyComponent having created the fields before the constructor calls this.
     */
    private void setEditData(SandboxTypeDto typeData) {
        binder = new Binder<>(SandboxTypeDto.class);
        
        this.typeData = typeData;
        
        // Raw HasValue casts combined with Serializable intersection casts keep the bindings
        // serializable; the name must not be blank, so a value of only spaces fails validation.
        binder.forField((HasValue) nameField)
                .withValidator((SerializablePredicate & Serializable) (value) -> StringUtils.isNotBlank((CharSequence) value),
                               Messages.message("common.validation.emptyField"))
                .bind((ValueProvider & Serializable) (bean) -> ((AbstractModelElementDto) bean).getName(),
                      (Setter & Serializable) (bean, value) -> ((AbstractModelElementDto) bean).setName((String) value));
        
        binder.forField((HasValue) gmoTableNameField)                
                .bind((ValueProvider & Serializable) (bean) -> ((SandboxTypeDto) bean).getGmoTableName(),
                      (Setter & Serializable) (bean, value) -> ((SandboxTypeDto) bean).setGmoTableName((String) value));

        binder.forField((HasValue) descriptionField)                
                .bind((ValueProvider & Serializable) (bean) -> ((AbstractModelElementDto) bean).getDescription(),
                      (Setter & Serializable) (bean, value) -> ((AbstractModelElementDto) bean).setDescription((String) value));
        
        binder.forField((HasValue) contextModelField)
                .bind((ValueProvider & Serializable) (bean) -> ((SandboxTypeDto) bean).isContextModel(),
                      (Setter & Serializable) (bean, value) -> ((SandboxTypeDto) bean).setContextModel((Boolean) value));

        // readBean copies values into the fields without binding the bean, so edits reach typeData
        // only through writeBeanIfValid in accept.
        binder.readBean(typeData);

        // A new type shows the common "new" text in the caption, an existing one its name.
        setCaption(Messages.message("sandbox.model.title.type", typeData.isNew() ? Messages.message("common.new") : typeData.getName()));

        setupContextModelCheckBoxEditable();
    }

    private void setupContextModelCheckBoxEditable() {
        // When the presenter forbids changing the flag, the checkbox becomes read-only, and both
        // it and its label get the same validation message as a tooltip.
        boolean editingAllowed = presenter.isContextModelPropertyModifiableFor(typeData);

        contextModelField.setReadOnly(!editingAllowed);
        if (!editingAllowed) {
            contextModelField.setDescription(Messages.message("sandbox.model.validation.oneSandboxModelAllowed"));
            contextModelLabel.setDescription(Messages.message("sandbox.model.validation.oneSandboxModelAllowed"));
        }
    }

    @Override
    public void accept() {
        // validate runs the name check and marks invalid fields; on failure nothing is written or
        // saved and the dialog stays open.
        if (binder.validate().isOk()) {
            binder.writeBeanIfValid(typeData);
            presenter.saveType(typeData);
            this.close();
        }
    }
    
}
