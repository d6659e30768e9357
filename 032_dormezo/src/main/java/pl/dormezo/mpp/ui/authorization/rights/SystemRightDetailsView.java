/*
 * Shows one system right as a panel that switches between a read-only summary and an edit form,
 * and passes save, delete and back actions to the presenter. Each mode switch clears the main
 * layout and creates a fresh buffered BeanFieldGroup over the same bean item. It then rebuilds the
 * code and description fields and the role picker, so the binder exists only after switchButtons
 * has run. Edits stay in the binder's buffer until save commits them. Cancelling a saved right
 * discards them by rebuilding the form, while cancelling a new right asks the presenter to go
 * back.
 */
package pl.dormezo.mpp.ui.authorization.rights;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.data.fieldgroup.FieldGroup;
import com.vaadin.v7.data.util.BeanItem;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.event.FieldEvents;
import com.vaadin.v7.ui.AbstractTextField;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.TextArea;
import com.vaadin.v7.ui.TextField;
import com.vaadin.v7.ui.TwinColSelect;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Panels;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRightDto;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.AbstractOldPanelView;
import pl.dormezo.mpp.util.ui.BinderUtils;

public class SystemRightDetailsView extends AbstractOldPanelView {

    private static final long serialVersionUID = -7829884152838387456L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SystemRightDetailsView.class);

    /**
     * Pixel widths: EDIT_FIELDS_WIDTH sizes the code and description widgets in both modes, while
     * FIELDS_WIDTH is one column of the role picker.
     */
    private static final int EDIT_FIELDS_WIDTH = 200;
    private static final int FIELDS_WIDTH = 300;

    private transient SystemRightDetailsPresenter presenter;

    private VerticalLayout mainLayout;

    /**
     * True shows editable fields with save and cancel, false shows labels with edit and remove; it
     * starts true only for a right without an id.
     */
    private boolean editMode;

    private BeanFieldGroup<SystemRightDto> binder;
    private BeanItem<SystemRightDto> bean;
    /**
     * Copy of the roles the right had when the view was built, handed to the presenter on save
     * together with the committed bean.
     */
    private transient Set<SystemRole> primaryRoles;

    private Button save;
    private Button cancelButton;
    private Button edit;
    private Button remove;

    public SystemRightDetailsView(SystemRightDetailsPresenter presenter, BeanItem<SystemRightDto> bean) {
        // A new object gets a generic title, and an existing one gets its code as the title.
        super(bean.getBean().isNewObject() ? Messages.message("settings.right.newRightTitle") : bean.getBean().getCode());
        this.presenter = presenter;
        this.bean = bean;
        primaryRoles = new HashSet<>(bean.getBean().getRoles());
        editMode = bean.getBean().getId() == null;
        // initLayout must run before addComponent, because it is what creates mainLayout.
        initLayout();
        addComponent(mainLayout);

    }

    private void initLayout() {
        setSizeFull();
        setWidth(100.0f, Sizeable.Unit.PERCENTAGE);

        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        mainLayout.setSpacing(true);
        mainLayout.setMargin(true);
        // Buttons come first: createButtons ends in switchButtons, which creates the binder that
        // createForm and getBean read.
        createButtons();
        createForm();
    }

    private void createForm() {
        // Buffered so that field edits reach the bean only when saveButtonAction commits.
        binder.setBuffered(true);
        // Read mode uses a two-column grid of caption and value; createLabel and
        // addDescriptionFields cast to GridLayout and rely on this.
        final Layout form = this.editMode ? new FormLayout() : new GridLayout(2, 2);
        if(form instanceof GridLayout) {
            ((GridLayout) form).setSpacing(true);
        }

        createStringField(form, Messages.message("settings.rights.properties.code"), "code", getBean().getCode());
        addDescriptionFields(form);
        // Validation messages stay hidden until the first save attempt turns them on.
        BinderUtils.setValidationVisible(false, binder);
        mainLayout.addComponent(form);
        initRolesSelectComponent();
    }

    private void createButtons() {
        save = createSaveButton();
        addButton(save);
        cancelButton = createCancelButton();
        addButton(cancelButton);
        edit = createEditButton();
        addButton(edit);
        remove = createRemoveButton();
        addButton(remove);
        buildButtons();
        switchButtons();
    }

    private Button createSaveButton() {
        return PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> saveButtonAction());
    }

    private void saveButtonAction() {
        try {
            // Invalid input skips the duplicate check and goes on to commit, which then fails with
            // the CommitException handled below.
            BinderUtils.setValidationVisible(true, binder);
            // The duplicate-code check runs before commit on the code as typed, so a rejected code
            // never reaches the bean. On a duplicate the view stays in edit mode.
            if(binder.isValid() && presenter.isCodeUsed((String) binder.getField("code").getValue(), getBean().getId())) {
                Notification.show(Messages.message("settings.right.code.duplication"), Notification.Type.ERROR_MESSAGE);
                return;
            }
            binder.commit();
            // On success the view returns to read mode, rebuilding the form from the updated bean.
            presenter.save(getBean(), primaryRoles);
            switchMode(false);
        } catch (FieldGroup.CommitException e) {
            LOGGER.error(Messages.message("common.validation.error"), e);
            Notification.show(Messages.message("common.validation.error"), Notification.Type.ERROR_MESSAGE);
        }
    }

    private Button createCancelButton() {
        return PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> undo());
    }

    /**
     * A right without an id has no read view to return to, so cancel leaves the view; otherwise
     * the rebuilt binder drops the uncommitted buffered edits.
     */
    private void undo() {
        if (getBean().getId() == null) {
            presenter.processBack();
        } else {
            switchMode(false);
        }
    }

    private Button createEditButton() {
        final Button button = PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> switchMode(true));
        // Editing is enabled only for users with the modification right.
        button.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        return button;
    }

    private Button createRemoveButton() {
        return PanelButtons.createRemoveButtonWithShortcut((Button.ClickListener & Serializable) event -> remove());
    }

    private void remove() {
        // The code is HTML-escaped because the dialog shows its caption and message as HTML; the
        // right is removed only after the user confirms.
        ConfirmDialogBox.openConfirmWithCaptionAsHtml(Messages.message("settings.right.delete.dialog.title"),
                Messages.message("settings.right.delete.dialog.msg", StringEscapeUtils.escapeHtml4(getBean().getCode())),
                350, 130, result -> {
                    if (result) {
                        presenter.remove(getBean().getId());
                    }
                });
    }

    /**
     * Save and cancel are visible only in edit mode, edit and remove only in read mode. It also
     * replaces the binder with a new one over the same bean item, which is how a mode switch
     * throws away buffered edits.
     */
    private void switchButtons() {
        save.setVisible(this.editMode);
        cancelButton.setVisible(this.editMode);
        edit.setVisible(!this.editMode);
        remove.setVisible(!this.editMode);
        binder = new BeanFieldGroup<>(SystemRightDto.class);
        binder.setItemDataSource(bean);
        // Remove is enabled only when the right has no roles assigned and the user has the
        // modification right.
        remove.setEnabled(isNoRightsAndHasHyperonStudioModificationRight());
    }

    private boolean isNoRightsAndHasHyperonStudioModificationRight() {
        return getBean().getRoles().isEmpty() && UserRoleChecker.hasHyperonStudioModificationRight();
    }

    private void initRolesSelectComponent() {
        TwinColSelect rolesSelect = new TwinColSelect();
        int buttonsBetweenColumnsWidth = 42;
        // 642 px: two 300 px columns plus 42 px for the move buttons between them.
        rolesSelect.setWidth(2 * FIELDS_WIDTH + buttonsBetweenColumnsWidth, Sizeable.Unit.PIXELS);
        rolesSelect.setRows(0); // puts all space to height

        BeanItemContainer<SystemRole> rightsContainer = new BeanItemContainer<>(SystemRole.class);
        rightsContainer.addAll(presenter.getAllRoles());
        rolesSelect.setContainerDataSource(rightsContainer);
        rolesSelect.setItemCaptionPropertyId("code");

        // Bound to the roles property, so role choices are buffered and committed with the other
        // fields.
        binder.bind(rolesSelect, "roles");

        final Panel rolesPanel = Panels.nestedPanel(Messages.message("settings.right.assignedRoles"));
        rolesSelect.setHeight(100, Sizeable.Unit.PERCENTAGE);
        rolesPanel.setHeight(100, Sizeable.Unit.PERCENTAGE);
        rolesPanel.setContent(rolesSelect);
        rolesPanel.setStyleName("light");
        // Roles can be moved between columns only in edit mode.
        rolesSelect.setReadOnly(!this.editMode);
        mainLayout.addComponent(rolesPanel);
        // Expand ratio 1 gives the roles panel all the height left below the form.
        mainLayout.setExpandRatio(rolesPanel, 1f);
    }

    private SystemRightDto getBean() {
        // Reads through the current binder, so it returns the bean item given to the constructor;
        // before switchButtons first runs the binder is still null.
        return binder.getItemDataSource().getBean();
    }

    /**
     * Clears everything in mainLayout; the header buttons are only toggled, while the form and the
     * role panel are built again for the new mode.
     */
    private void switchMode(boolean mode) {
        this.editMode = mode;
        if (this.mainLayout != null) {
            this.mainLayout.removeAllComponents();
        }
        switchButtons();
        createForm();
    }

    /**
     * In edit mode builds a TextField bound to the property; in read mode it shows readValue as a
     * label and binds nothing.
     */
    private void createStringField(final Layout form, String title, String property, String readValue) {

        Field field;

        if (editMode) {
            // EAGER mode fires on each keystroke, and the listener writes the text back
            // upper-cased, so typing "abc" leaves "ABC" in the field.
            field = binder.buildAndBind(title, property);
            ((TextField) field).setNullRepresentation("");
            ((TextField) field).setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
            ((TextField) field).setTextChangeEventMode(AbstractTextField.TextChangeEventMode.EAGER);
            ((TextField) field).addTextChangeListener((FieldEvents.TextChangeListener & Serializable) event -> field.setValue(event.getText().toUpperCase()));
            form.addComponent(field);
        } else {
            createLabel(form, title, readValue);
        }
    }

    /**
     * Adds a caption label and then a bold value label, filling one grid row; the cast to
     * GridLayout holds only in read mode.
     */
    private void createLabel(Layout form, String title, String readValue) {
        Label label = new Label(title);
        label.setSizeUndefined();
        form.addComponent(label);
        Label field = new Label(readValue);
        field.setStyleName("boldLabel");
        field.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        form.addComponent(field);
        ((GridLayout) form).setComponentAlignment(label, Alignment.MIDDLE_RIGHT);
    }


    /**
     * Edit mode binds a captioned TextArea to description. Read mode adds a separate top-aligned
     * caption in the grid and an unbound TextArea filled from the bean.
     */
    private void addDescriptionFields(final Layout form) {
        final TextArea field;

        if (editMode) {
            field = new TextArea(Messages.message("settings.rights.properties.description"));
        } else {
            final Label label = new Label(Messages.message("settings.rights.properties.description"));
            label.setSizeUndefined();
            form.addComponent(label);
            ((GridLayout)form).setComponentAlignment(label, Alignment.TOP_RIGHT);
            field = new TextArea();
        }
        field.setNullRepresentation("");
        field.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        field.setRows(4);
        if (!editMode) {
            // The value is set before setReadOnly because a read-only v7 field rejects setValue; a
            // null description shows as empty text.
            field.setValue(getBean().getDescription());
            field.setReadOnly(true);
            field.setStyleName("boldLabel");
        } else {
            binder.bind(field, "description");
        }
        form.addComponent(field);
    }

}
