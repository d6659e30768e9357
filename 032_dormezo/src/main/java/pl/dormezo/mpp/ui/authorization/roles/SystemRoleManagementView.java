/*
 * Shows a single system role and edits its code, description, assigned users and assigned rights.
 * The view has a read-only mode, where a grid of labels is shown, and an edit mode, where a
 * buffered form is shown; RO_MODE picks the mode, and switchModesRORW swaps the buttons, the
 * read-only flags and the form content together. Field edits are held in a BeanFieldGroup until
 * save commits them to the bean; the presenter then persists the role and its user relations, and
 * the bean is bound again. addBean must run before the components are built, because those read
 * the bean and RO_MODE.
 */
package pl.dormezo.mpp.ui.authorization.roles;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.data.fieldgroup.FieldGroup;
import com.vaadin.v7.data.util.BeanItem;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.TextArea;
import com.vaadin.v7.ui.TextField;
import com.vaadin.v7.ui.TwinColSelect;
import com.vaadin.v7.ui.VerticalLayout;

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
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.service.authorization.SystemRoleManagementService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.AbstractOldPanelView;
import pl.dormezo.mpp.util.ui.CheckRightsUtil;

public class SystemRoleManagementView extends AbstractOldPanelView {

    private static final long serialVersionUID = 2181969652876421267L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SystemRoleManagementView.class);

    private static final int FIELDS_WIDTH = 300;

    /**
     * Handles persistence and navigation; transient, so it is not kept when the view is
     * serialized.
     */
    private transient SystemRoleManagementPresenter presenter;

    /**
     * Copies of the bean's users and rights, taken when the bean is bound; save passes the user
     * copy to the presenter as the state before editing.
     */
    private transient Set<SystemUser> assignedUsers = new HashSet<>();

    private transient Set<SystemRightDto> assignedRights = new HashSet<>();

    /**
     * Buffered: edits reach the SystemRole only on commit, and discard throws them away.
     */
    private BeanFieldGroup<SystemRole> binder;

    private VerticalLayout mainLayout;

    private TextField                codeField;

    private TextArea descriptionArea;

    private Button saveButton;

    private Button removeButton;


    /**
     * true means read-only; addBean sets it from whether the bean is a new object.
     */
    private boolean RO_MODE = true;

    private TwinColSelect usersSelect;

    private TwinColSelect rightsSelect;

    private Button editButton;

    private FormLayout form;

    private Button cancelButton;

    /**
     * Holds either the read-only label grid or the edit form, depending on RO_MODE.
     */
    private Panel formPlaceholder;


    public SystemRoleManagementView(SystemRoleManagementPresenter presenter, BeanItem<SystemRole> bean) {
        // An id of 0 is treated as a role that has not been saved yet, so it gets the generic
        // title instead of a code.
        super(bean.getBean().getId() == 0 ? Messages.message("settings.roles.newRoleTitle") : bean.getBean().getCode());
        this.presenter = presenter;
        binder = new BeanFieldGroup<>(SystemRole.class);
        // Binding comes before initComponents because the read-only form, the remove button's
        // enabled state and RO_MODE all read the bound bean.
        addBean(bean);
        initComponents();
    }

    private void initComponents() {
        setSizeFull();
        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        // Spacing follows the mode; switchModesRORW keeps it in step.
        mainLayout.setSpacing(RO_MODE);
        mainLayout.setMargin(true);

        createButtons();
        formPlaceholder = Panels.nestedPanel();
        formPlaceholder.setStyleName("light");
        // The edit form is always built, even in read-only mode, because
        // updateFormFieldsEditingAllowed and the save action use its fields.
        initEditForm();
        formPlaceholder.setContent(RO_MODE ? createReadOnlyForm() : form);

        mainLayout.addComponent(formPlaceholder);

        HorizontalLayout selectingLayout = new HorizontalLayout();
        selectingLayout.setSpacing(true);
        selectingLayout.setSizeFull();
        initUsersSelectComponent(selectingLayout);
        initRightsSelectComponent(selectingLayout);

        mainLayout.addComponent(selectingLayout);
        mainLayout.setExpandRatio(selectingLayout, 1f);

        // Must run after both selects exist, since it sets their read-only flags too.
        updateFormFieldsEditingAllowed();
        addComponent(mainLayout);
    }

    /**
     * Built again on each switch to read-only, so it shows the bean's values as they were last
     * committed.
     */
    private GridLayout createReadOnlyForm() {
        GridLayout readOnlyLayout = new GridLayout(2, 2);
        readOnlyLayout.setSpacing(true);
        addInfoValue(readOnlyLayout, Messages.message("settings.roles.properties.code"), getBean().getCode());
        addInfoValue(readOnlyLayout, Messages.message("settings.roles.properties.description"), getBean().getDescription());
        return readOnlyLayout;
    }

    private void addInfoValue(GridLayout layout, String caption, String value) {
        Label captionLabel = new Label(caption);
        // A null value is shown as an empty label.
        Label valueLabel = new Label(value == null ? "" : value);
        valueLabel.addStyleName("boldLabel");
        captionLabel.setSizeUndefined();
        layout.addComponents(captionLabel, valueLabel);
        layout.setComponentAlignment(captionLabel, Alignment.MIDDLE_RIGHT);
        layout.setComponentAlignment(valueLabel, Alignment.MIDDLE_LEFT);
    }

    private void initEditForm() {
        form = new FormLayout();
        binder.setBuffered(true);
        addCodeField();
        addDescriptionArea();
        // Validation messages stay hidden until the first save attempt switches them on.
        setValidationVisible(false, binder);
    }

    private void addCodeField() {
        codeField = (TextField) binder.buildAndBind(Messages.message("settings.roles.properties.code"), "code");
        // A null code is shown as an empty field rather than the text "null".
        codeField.setNullRepresentation("");
        codeField.setWidth(FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        form.addComponent(codeField);
    }

    private void addDescriptionArea() {
        descriptionArea = new TextArea(Messages.message("settings.roles.properties.description"));
        descriptionArea.setNullRepresentation("");
        descriptionArea.setRows(4);
        descriptionArea.setWidth(FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        binder.bind(descriptionArea, "description");
        form.addComponent(descriptionArea);
    }

    private void initUsersSelectComponent(HorizontalLayout selectingLayout) {
        usersSelect = new TwinColSelect();
        int buttonsBetweenColumnsWidth = 42;
        // 600 px for the two columns plus 42 px for the buttons between them gives 642 px.
        usersSelect.setWidth(600f + buttonsBetweenColumnsWidth, Sizeable.Unit.PIXELS);
        usersSelect.setRows(0); // will size dynamically to full height

        BeanItemContainer<SystemUser> usersContainer = new BeanItemContainer<>(SystemUser.class);
        usersContainer.addAll(presenter.getAllUsers());
        usersSelect.setContainerDataSource(usersContainer);
        usersSelect.setItemCaptionPropertyId("login");

        // Bound to the bean's users property, so the selection is written to the bean only on
        // commit.
        binder.bind(usersSelect, "users");
        Panel usersPanel = Panels.nestedPanel(Messages.message("settings.roles.assignedUsers"));
        usersSelect.setHeight(100f, Sizeable.Unit.PERCENTAGE);
        usersPanel.setHeight(100f, Sizeable.Unit.PERCENTAGE);
        usersPanel.setContent(usersSelect);
        usersPanel.setStyleName("light");
        selectingLayout.addComponent(usersPanel);
        selectingLayout.setExpandRatio(usersPanel, 0.5f);
    }

    private void initRightsSelectComponent(HorizontalLayout selectingLayout) {
        rightsSelect = new TwinColSelect();
        int buttonsBetweenColumnsWidth = 42;
        rightsSelect.setWidth(600f + buttonsBetweenColumnsWidth, Sizeable.Unit.PIXELS);
        rightsSelect.setRows(0); // will size dynamically to full height

        BeanItemContainer<SystemRightDto> rightsContainer = new BeanItemContainer<>(SystemRightDto.class);
        rightsContainer.addAll(presenter.getAllRights());
        rightsSelect.setContainerDataSource(rightsContainer);
        rightsSelect.setItemCaptionPropertyId("code");
        // Bound to the bean's rights property; like the users, the selection is buffered until
        // commit.
        binder.bind(rightsSelect, "rights");
        Panel rightsPanel = Panels.nestedPanel(Messages.message("settings.roles.assignedRights"));
        rightsSelect.setHeight(100f, Sizeable.Unit.PERCENTAGE);
        rightsPanel.setHeight(100f, Sizeable.Unit.PERCENTAGE);
        rightsPanel.setContent(rightsSelect);
        rightsPanel.setStyleName("light");
        selectingLayout.addComponent(rightsPanel);
        selectingLayout.setExpandRatio(rightsPanel, 0.5f);
    }

    /**
     * The order matters: buttons and read-only flags change first, then the form content is
     * swapped, and spacing is set to match the new mode.
     */
    private void switchModesRORW() {
        RO_MODE = !RO_MODE;
        switchButtons();
        updateFormFieldsEditingAllowed();
        formPlaceholder.setContent(RO_MODE ? createReadOnlyForm() : form);
        mainLayout.setSpacing(RO_MODE);
    }

    /**
     * Save and cancel are visible only in edit mode, and edit and remove only in read-only mode.
     */
    private void switchButtons() {
        saveButton.setVisible(!RO_MODE);
        cancelButton.setVisible(!RO_MODE);

        editButton.setVisible(RO_MODE);
        removeButton.setVisible(RO_MODE);
    }

    private void updateFormFieldsEditingAllowed() {
        codeField.setReadOnly(RO_MODE);
        descriptionArea.setReadOnly(RO_MODE);
        usersSelect.setReadOnly(RO_MODE);
        rightsSelect.setReadOnly(RO_MODE);
    }

    /**
     * switchButtons needs all four buttons to exist, so it runs after both groups are created and
     * built.
     */
    private void createButtons() {
        initButtonsRO();
        initButtonsRW();
        buildButtons();
        switchButtons();
    }

    private void initButtonsRO() {
        addEditButton();
        addRemoveButton();
    }

    private void initButtonsRW() {
        addSaveButton();
        addCancelButton();
    }

    private void addCancelButton() {
        cancelButton = PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> cancelButtonAction());
        cancelButton.setDescription(Messages.message("common.cancel.tooltip"));
        cancelButton.setEnabled(CheckRightsUtil.hasSysConfigRolesWRight());
        addButton(cancelButton);
    }

    /**
     * Discarding first reverts the fields to the bean. A new role has no read-only state to return
     * to, so the presenter navigates back; an existing role returns to read-only mode.
     */
    private void cancelButtonAction() {
        binder.discard();
        if (getBean().isNewObject()) {
            presenter.processBack();
        } else {
            switchModesRORW();
        }
    }

    private void addSaveButton() {
        saveButton = PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> saveButtonAction());
        saveButton.setDescription(Messages.message("settings.roles.tooltips.save"));
        saveButton.setEnabled(CheckRightsUtil.hasSysConfigRolesWRight());
        addButton(saveButton);
    }

    /**
     * Commit validates the fields and writes them into the bean; if it fails, a CommitException
     * skips persistence and a validation error is shown. The presenter gets the users taken at
     * bind time together with the bean's users after commit, so it can update the user-role
     * relations.
     */
    private void saveButtonAction() {
        try {
            setValidationVisible(true, binder);
            binder.commit();
            presenter.saveOrUpdate(getBean());
            presenter.saveUserRoleRelations(assignedUsers, getBean().getUsers(), getBean());
            refreshView();
            // refreshView rebinds the bean, which can set RO_MODE; forcing it to false first means
            // the toggle below always ends in read-only mode.
            RO_MODE = false;
            switchModesRORW();
            Notification.show(Messages.message("settings.roles.save.success"), Notification.Type.HUMANIZED_MESSAGE);
        }
        catch (SystemRoleManagementService.SystemRoleExistsException e) {
            LOGGER.error("", e);
            // The message template takes the role code through String.format.
            String message = String.format(Messages.message("settings.roles.save.errorOverwrite"), getBean().getCode());
            Notification.show(message, Notification.Type.ERROR_MESSAGE);
        }
        catch (FieldGroup.CommitException e) {
            LOGGER.error("", e);
            Notification.show(Messages.validationMessage("validationError"), Notification.Type.ERROR_MESSAGE);
        }
    }

    private void addRemoveButton() {
        removeButton = PanelButtons.createRemoveButtonWithShortcut((Button.ClickListener & Serializable) event -> removeButtonAction());
        removeButton.setDescription(Messages.message("settings.roles.tooltips.remove"));
        // Computed once, when the button is created: a role that has users assigned, or a user
        // without write rights, keeps remove disabled.
        removeButton.setEnabled(getBean().getUsers().isEmpty() && CheckRightsUtil.hasSysConfigRolesWRight());
        removeButton.addStyleName("mpp-button");
        addButton(removeButton);
    }

    private void removeButtonAction() {
        String dialogTitle = Messages.message("settings.roles.deletePopup.title");
        // The role code is escaped because it is placed inside the dialog message text.
        String roleCode = StringEscapeUtils.escapeHtml4(getBean().getCode());
        String dialogMessage = Messages.message("settings.roles.deletePopup.message", roleCode);
        // Nothing happens unless the user confirms; if the presenter reports the role is still in
        // use, an error is shown and no success message appears.
        ConfirmDialogBox.openConfirmSmallDialog(dialogTitle, dialogMessage, result -> {
            if (result) {
                try {
                    presenter.remove(getBean());
                    Notification.show(Messages.message("settings.roles.delete.success"), Notification.Type.HUMANIZED_MESSAGE);
                }
                catch (SystemRoleManagementService.SystemRoleIsUsedException e) {
                    LOGGER.error("", e);
                    Notification.show(Messages.message("settings.roles.delete.errorRoleUsed"), Notification.Type.ERROR_MESSAGE);
                }
            }
        });
    }

    private void addEditButton() {
        editButton = PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> switchModesRORW());
        editButton.setDescription(Messages.message("settings.roles.tooltips.edit"));
        editButton.setEnabled(CheckRightsUtil.hasSysConfigRolesWRight());
        addButton(editButton);
    }

    /**
     * Returns the bean from the binder's current item, which is valid only once addBean has run.
     */
    public SystemRole getBean() {
        return binder.getItemDataSource().getBean();
    }

    private void refreshView() {
        // The title is set from the code only for a role that has an id other than 0.
        if (getBean().getId() != 0) {
            String title = getBean().getCode();
            // The label is built only to take its text value for setTitle.
            setTitle(createTitleLabel(title).getValue());
        }
        reloadBean();
    }

    /**
     * Wraps the same bean in a new BeanItem and binds it again, which takes fresh user and right
     * snapshots and resets RO_MODE.
     */
    private void reloadBean() {
        addBean(new BeanItem<>(getBean()));
    }

    protected void setValidationVisible(boolean visible, BeanFieldGroup<?> binder) {
        // Every bound field is cast to AbstractField to reach its validation-visibility switch.
        for (Field<?> field : binder.getFields()) {
            AbstractField<?> abstractField = (AbstractField<?>) field;
            abstractField.setValidationVisible(visible);
        }
    }

    private static Label createTitleLabel(String text) {
        Label label = new Label(text);
        label.setStyleName("title");
        return label;
    }

    /**
     * Sets the data source, refreshes both snapshots and chooses the mode: new objects open in
     * edit mode, saved ones in read-only mode.
     */
    public void addBean(BeanItem<SystemRole> bean) {
        binder.setItemDataSource(bean);
        assignUsers(bean.getBean().getUsers());
        assignRights(bean.getBean().getRights());
        RO_MODE = !bean.getBean().isNewObject();
    }

    /**
     * Clears the set and fills it again rather than replacing it, so the set object stays the
     * same; a null users set would make addAll throw.
     */
    private void assignUsers(Set<SystemUser> users) {
        assignedUsers.clear();
        assignedUsers.addAll(users);
    }

    private void assignRights(Set<SystemRightDto> rights) {
        assignedRights.clear();
        assignedRights.addAll(rights);
    }

}
