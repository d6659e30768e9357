/*
 * Shows one system user's details on a panel and lets an operator create, edit, block, unblock,
 * close or reopen the account, change its password or view its login history. The constructor
 * wraps the user in a bean item and builds every toolbar button, plus a buffered field group bound
 * to that user. It then shows an edit form for a new user, or a read-only grid otherwise. Each
 * save, cancel or status change goes to the presenter. It then swaps or rebuilds the layout and
 * recomputes the title and button visibility, so the mode flag and the user's status together
 * decide what is shown.
 */
package pl.dormezo.mpp.ui.authorization.users;

import com.vaadin.data.HasValue;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.data.fieldgroup.FieldGroup;
import com.vaadin.v7.data.util.BeanItem;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.PasswordField;
import com.vaadin.v7.ui.TextField;
import com.vaadin.v7.ui.TwinColSelect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.domain.UserStatus;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.authorization.users.UserManagementPresenter.PasswordInitMethod;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.util.ui.BinderUtils;
import pl.dormezo.mpp.util.ui.CheckRightsUtil;

class UserManagementView extends AbstractPanelView {

    private static final long serialVersionUID = -7634740689401379105L;
    private static final Logger LOGGER = LoggerFactory.getLogger(UserManagementView.class);

    private static final String PROPERTY_LOGIN = "login";
    private static final String PROPERTY_FNAME = "firstName";
    private static final String PROPERTY_LNAME = "lastName";
    private static final String PROPERTY_ROLES = "roles";
    private static final String PROPERTY_EMAIL = "email";
    private static final String PROPERTY_PASSWORD = "password";

    /**
     * Transient, so it is skipped when the view is serialized; every lookup, save and status
     * update goes through it.
     */
    private transient UserManagementPresenter presenter;
    /**
     * Mode flag read by setupButtonsVisibility and flipped only by editableToogle; true means the
     * form is shown.
     */
    private boolean editable = false;
    /**
     * Buffered field group over the displayed user: edits stay in the fields until commit, and
     * discard drops them.
     */
    private BeanFieldGroup<SystemUser> binder;
    private Layout editLayout;
    private Layout readOnlyLayout;

    private Button editButton;
    private Button cancelButton;
    private Button saveButton;
    private Button blockAccountButton;
    private Button unblockAccountButton;
    private Button closeAccountButton;
    private Button reopenAccountButton;
    private Button resetPasswordButton;
    private Button loginHistoryButton;
    private PasswordField passwordField;
    private PasswordField repeatedPasswordField;
    /**
     * Wraps the user given to the constructor; getBean unwraps it for every check of newness,
     * status, id and names.
     */
    private BeanItem<SystemUser> bean;
    private TextField loginField;
    private RadioButtonGroup<PasswordInitMethod> passwordInitMethodButtonGroup;
    private TextField emailField;
    /**
     * When false, the password-init choice is locked, so a new user always gets a typed password.
     */
    private boolean tokenSenderEnabled;

    /**
     * Constructor for UserManagementView.
     *
     * @param presenter          UserManagementPresenter reference
     * @param user               bean with user data display by this view
     * @param tokenSenderEnabled whether password initialization by token is available
     */
    UserManagementView(UserManagementPresenter presenter, SystemUser user, boolean tokenSenderEnabled) {
        // The panel title is a message for a new user, or first and last name joined by one space,
        // e.g. "A" and "B" give "A B".
        super(user.isNewObject() ? Messages.message("settings.users.newUser")
                : user.getFirstName() + " " + user.getLastName());

        this.presenter = presenter;
        bean = new BeanItem<>(user);
        this.tokenSenderEnabled = tokenSenderEnabled;
        initView();
    }

    private void initView() {
        // Buttons must exist before refreshView, because setupButtonsVisibility reads each of
        // them.
        buildAllButtons();
        // Built even for an existing user so that the binder exists in read-only mode, where the
        // password dialog and status changes read the user from it.
        editLayout = buildEditLayout();
        // A new user opens straight in edit mode; an existing one opens read-only until Edit is
        // pressed.
        editable = getBean().isNewObject();

        if (editable) {
            initEditLayout();
        } else {
            initReadOnlyLayout();
        }
        refreshView();
    }

    /**
     * method for initialization of read only layer of view.
     */
    private void initReadOnlyLayout() {

        readOnlyLayout = buildReadOnlyLayout();
        addComponent(readOnlyLayout);
        // Ratio 1 lets the grid take all the panel space left below the buttons.
        setContentRatio(readOnlyLayout, 1.0f);
    }

    /**
     * Method for building GridLayout used for in read only stage of view.
     *
     * @return built GridLayout object
     */
    private GridLayout buildReadOnlyLayout() {

        // Two columns give caption and value pairs; each addInfoValue call fills one row in
        // reading order.
        GridLayout layout = new GridLayout(2, 5);
        layout.setSpacing(true);

        addInfoValue(layout, Messages.message("settings.users.properties.login"), getBean().getLogin());
        addInfoValue(layout, Messages.message("settings.users.properties.firstName"), getBean().getFirstName());
        addInfoValue(layout, Messages.message("settings.users.properties.lastName"), getBean().getLastName());
        addInfoValue(layout, Messages.message("settings.users.properties.email"), getBean().getEmail());
        // Status must be set here, since toString is called on it directly.
        addInfoValue(layout, Messages.message("settings.users.properties.status"), getBean().getStatus().toString());
        addInfoValue(layout, Messages.message("settings.users.properties.roles"), getRolesString(getBean().getRoles()));

        return layout;
    }

    /**
     * Joins role codes with a comma and a space in the set's iteration order, e.g. codes ADMIN and
     * AUDIT give "ADMIN, AUDIT"; an empty set gives an empty string.
     */
    private String getRolesString(Set<SystemRole> roles) {
        List<String> rolesString = new ArrayList<>();
        for (SystemRole role : roles) {
            rolesString.add(role.getCode());
        }
        return StringUtils.join(rolesString, ", ");
    }

    private void addInfoValue(GridLayout layout, String caption, String value) {
        Label captionLabel = new Label(caption);
        Label valueLabel = new Label(value);
        // Only the value is bold; the caption is right-aligned against it so the two columns meet
        // in the middle.
        valueLabel.addStyleName("boldLabel");

        captionLabel.setSizeUndefined();
        layout.addComponents(captionLabel, valueLabel);
        layout.setComponentAlignment(captionLabel, Alignment.MIDDLE_RIGHT);
        layout.setComponentAlignment(valueLabel, Alignment.MIDDLE_LEFT);
    }

    /**
     * Builds a fresh form each time, replacing binder and field references, so values from an
     * earlier edit session do not carry over.
     */
    private void initEditLayout() {
        editLayout = buildEditLayout();
        addComponent(editLayout);
        setContentRatio(editLayout, 1.0f);
    }

    /**
     * Method for building VerticalLayout used for in edit stage of view.
     *
     * @return built VerticalLayout object
     */
    private Layout buildEditLayout() {
        VerticalLayout editLayout = new VerticalLayout();
        // Full height lets the roles selector below the form stretch to fill the panel.
        editLayout.setHeight(100F, Sizeable.Unit.PERCENTAGE);

        binder = new BeanFieldGroup<>(SystemUser.class);
        // The group is bound to the same SystemUser held by the bean item, so a commit updates the
        // object this view displays.
        binder.setItemDataSource(getBean());
        binder.setBuffered(true);

        FormLayout form = new FormLayout();
        form.setStyleName("userManagementForm");

        loginField = BinderUtils.createTextField(binder, Messages.message("settings.users.properties.login"),
                PROPERTY_LOGIN);
        TextField fnameField = BinderUtils.createTextField(binder,
                Messages.message("settings.users.properties.firstName"),
                PROPERTY_FNAME);
        TextField lnameField = BinderUtils.createTextField(binder,
                Messages.message("settings.users.properties.lastName"),
                PROPERTY_LNAME);
        emailField = BinderUtils.createTextField(binder, Messages.message("settings.users.properties.email"),
                PROPERTY_EMAIL);
        // Built before the form fields are added, but after the binder exists, because the
        // selector binds itself to the roles property.
        HorizontalLayout rolesSelect = getWrappedRolesSelectComponent();

        // These four fields take form positions 0 to 3; the optional password controls are then
        // inserted at fixed indices 4, 5 and 6 after them.
        form.addComponents(loginField, fnameField, lnameField, emailField);

        if (getBean().isNewObject()) {
            createPasswordInitSelection();
            form.addComponent(passwordInitMethodButtonGroup, 4);

            passwordField = BinderUtils.createPasswordField(binder,
                    Messages.message("settings.users.properties.password"),
                    PROPERTY_PASSWORD);
            // The repeat field is not bound to the user; it serves only for the mismatch check in
            // saveButtonAction, and matches the bound field's width.
            repeatedPasswordField = new PasswordField(Messages.message("settings.users.repeatPassword"));
            repeatedPasswordField.setWidth(passwordField.getWidth(), passwordField.getWidthUnits());

            passwordField.setVisible(true);
            repeatedPasswordField.setVisible(true);
            form.addComponent(passwordField, 5);
            form.addComponent(repeatedPasswordField, 6);
        }

        editLayout.addComponent(form);
        editLayout.addComponent(rolesSelect);
        // The selector wrapper takes all height left after the form.
        editLayout.setExpandRatio(rolesSelect, 1.0f);

        // Validation errors stay hidden while the user types; saveButtonAction turns them on at
        // the first save attempt.
        BinderUtils.setValidationVisible(false, binder);
        return editLayout;
    }

    private void createPasswordInitSelection() {

        List<PasswordInitMethod> passwordInitMethods = Arrays.asList(PasswordInitMethod.values());
        passwordInitMethodButtonGroup = new RadioButtonGroup<>("", passwordInitMethods);
        // Typing a password is the default, so the password fields start visible whichever mode is
        // allowed.
        passwordInitMethodButtonGroup.setValue(PasswordInitMethod.TYPE_PASSWORD);
        if (tokenSenderEnabled) {
            // The listener uses the password fields, which are created after this method returns;
            // that is fine because it only runs when the user picks another option later.
            passwordInitMethodButtonGroup.addValueChangeListener((HasValue.ValueChangeListener<PasswordInitMethod> & Serializable) event -> {
                PasswordInitMethod pim = getSelectedPasswordInitMethod();
                // Any option other than typing a password hides both password fields, e.g.
                // choosing the token option leaves only the radio group.
                boolean shouldShowPasswordFields = pim == PasswordInitMethod.TYPE_PASSWORD;
                passwordField.setVisible(shouldShowPasswordFields);
                repeatedPasswordField.setVisible(shouldShowPasswordFields);
            });
        } else {
            passwordInitMethodButtonGroup.setDescription(Messages.message("authentication.resetPassword.disabledTokens"));
            // Read-only keeps the group on TYPE_PASSWORD, and the description explains why it
            // cannot change.
            passwordInitMethodButtonGroup.setReadOnly(true);
        }
    }

    private PasswordInitMethod getSelectedPasswordInitMethod() {
        return passwordInitMethodButtonGroup.getValue();
    }

    private TwinColSelect buildRolesSelectComponent() {
        TwinColSelect rolesSelect = new TwinColSelect();
        // Extra pixels for the move buttons between the two lists, so the total width is 520 + 42
        // = 562 pixels.
        int middleButtonsWidth = 42;
        rolesSelect.setWidth(520F + middleButtonsWidth, Sizeable.Unit.PIXELS);
        rolesSelect.setRows(0);
        rolesSelect.setHeight(100F, Sizeable.Unit.PERCENTAGE);
        BeanItemContainer<SystemRole> rolesContainer = new BeanItemContainer<>(SystemRole.class);
        // Every role the presenter returns is offered, and the selected ones are the user's roles
        // through the binder.
        rolesContainer.addAll(presenter.getRoles());
        rolesSelect.setContainerDataSource(rolesContainer);
        // Lists show each role's code, the same text used in the read-only roles summary.
        rolesSelect.setItemCaptionPropertyId("code");

        binder.bind(rolesSelect, PROPERTY_ROLES);
        return rolesSelect;
    }

    private HorizontalLayout getWrappedRolesSelectComponent() {
        TwinColSelect rolesSelect = buildRolesSelectComponent();
        Label caption = new Label(Messages.message("settings.users.properties.roles"));
        caption.setStyleName("roleSelectorCaption");

        HorizontalLayout ret = new HorizontalLayout(caption, rolesSelect);
        ret.setComponentAlignment(caption, Alignment.MIDDLE_LEFT);

        ret.setSizeUndefined();
        ret.setHeight(100F, Sizeable.Unit.PERCENTAGE);
        return ret;
    }

    private void buildAllButtons() {
        saveButton = createSaveButton();
        addButton(saveButton);
        cancelButton = createCancelButton();
        addButton(cancelButton);
        editButton = createEditButton();
        addButton(editButton);
        loginHistoryButton = createLoginHistoryButton();
        addButton(loginHistoryButton);
        resetPasswordButton = createResetPasswordButton();
        addButton(resetPasswordButton);
        blockAccountButton = createBlockAccountButton();
        addButton(blockAccountButton);
        unblockAccountButton = createUnblockAccountButton();
        addButton(unblockAccountButton);
        closeAccountButton = createCloseAccountButton();
        addButton(closeAccountButton);
        reopenAccountButton = createReopenAccountButton();
        addButton(reopenAccountButton);
        // All buttons are registered first, then laid out together, then hidden or shown for the
        // initial mode.
        buildButtons();
        setupButtonsVisibility();
    }

    private Button createEditButton() {
        Button button = PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> editableToogle());
        button.setDescription(Messages.message("settings.users.tooltips.edit"));
        // Edit and cancel are disabled, not hidden, without the roles write right; other action
        // buttons use requireRight instead.
        button.setEnabled(CheckRightsUtil.hasSysConfigRolesWRight());
        return button;
    }

    private Button createCancelButton() {
        Button button = PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> cancelButtonAction());
        button.setDescription(Messages.message("common.cancel.tooltip"));
        button.setEnabled(CheckRightsUtil.hasSysConfigRolesWRight());
        return button;
    }

    private void cancelButtonAction() {
        // Drops any uncommitted field edits before leaving edit mode, so the user object keeps its
        // last saved values.
        binder.discard();
        if (getBean().isNewObject()) {
            // A new user has no read-only view to return to, so cancel leaves the view through the
            // presenter.
            presenter.processBack();
        } else {
            editableToogle();
        }
    }

    /**
     * Shared by the block, unblock, close and reopen actions: it persists the status, confirms
     * with a message and rebuilds the read-only grid so the status row and buttons match.
     */
    private void changeAccountStatus(UserStatus active, String messageKey) {
        changeAccountStatus(active);
        Notification.show(Messages.message(messageKey));
        refreshReadOnlyLayout();
    }

    private Button createSaveButton() {
        return PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> saveButtonAction());
    }

    /**
     * Checks run in this order: password match for new users, then login clash, then e-mail clash,
     * then field validation on commit; the first failure shows an error and stops, leaving the
     * form in edit mode.
     */
    private void saveButtonAction() {
        try {
            if (getBean().isNewObject()) {
                PasswordInitMethod pim = getSelectedPasswordInitMethod();
                // The repeat check applies only when a password is typed; with the token option
                // the hidden fields are not compared.
                if (pim == PasswordInitMethod.TYPE_PASSWORD &&
                        !passwordField.getValue().equals(repeatedPasswordField.getValue())) {
                    Notification.show(Messages.message("settings.users.save.passwordsMismatch"),
                            Notification.Type.ERROR_MESSAGE);
                    return;
                }
            }
            // From here on, field validation errors become visible.
            BinderUtils.setValidationVisible(true, binder);
            if (isLoginUsed()) {
                Notification.show(Messages.message("settings.users.save.errorLoginExists"),
                        Notification.Type.ERROR_MESSAGE);
                return;
            }
            if (isEmailUsed()) {
                Notification.show(Messages.message("settings.users.save.emailSuccess"),
                        Notification.Type.ERROR_MESSAGE);
                return;
            }

            // Writes buffered field values into the user and throws CommitException when a field
            // fails validation, which the catch below reports.
            binder.commit();
            if (getBean().isNewObject()) {
                // Newness is checked again after commit to choose between creation, which also
                // needs the chosen password method, and update.
                presenter.saveNewUser(getBean(), getSelectedPasswordInitMethod());
            } else {
                presenter.updateExistingUser(getBean());
            }
            // A successful save switches to read-only mode, which rebuilds the grid from the
            // updated user.
            editableToogle();
            Notification.show(Messages.message("settings.users.save.success"));
        } catch (FieldGroup.CommitException e) {
            LOGGER.error("", e);
            Notification.show(Messages.validationMessage("validationError"), Notification.Type.ERROR_MESSAGE);
        }
    }

    /**
     * A login is taken when another user with a different id has it; finding this same user does
     * not count as a clash.
     */
    private boolean isLoginUsed() {
        SystemUser existingUser = presenter.findByLogin(loginField.getValue());
        return existingUser != null && existingUser.getId() != getBean().getId();
    }

    private boolean isEmailUsed() {
        // Without an e-mail there is nothing to look up, so the check passes.
        if (emailField.getValue() == null) {
            return false;
        }
        SystemUser existingUser = presenter.findByEmail(emailField.getValue());
        return existingUser != null && existingUser.getId() != getBean().getId();

    }

    private Button createBlockAccountButton() {
        // Like the other status buttons, it requires the users write right through the builder.
        return UIToolKit.newButton()
                .withCaption(Messages.message("settings.users.block"))
                .withIcon(VaadinIcons.LOCK)
                .withToolTip(Messages.message("settings.users.tooltips.block"))
                .withClickListener((Button.ClickListener & Serializable) event -> blockAccountButtonAction())
                .requireRight(SystemRights.SYSCONFIG_USERS_W)
                .build();
    }

    private void blockAccountButtonAction() {
        // Blocking asks for confirmation first; nothing changes if the dialog returns false.
        ConfirmDialogBox.openConfirmSmallDialog(
                Messages.message("settings.users.blockPopup.title"),
                Messages.message("settings.users.blockPopup.message"),
                result -> {
                    if (result) {
                        changeAccountStatus(UserStatus.SUSPENDED, "settings.users.blockPopup.success");
                    }
                }
        );
    }

    private Button createUnblockAccountButton() {
        return UIToolKit.newButton()
                .withCaption(Messages.message("settings.users.unblock"))
                .withIcon(VaadinIcons.UNLOCK)
                .withToolTip(Messages.message("settings.users.tooltips.unblock"))
                .withClickListener((Button.ClickListener & Serializable) event -> changeAccountStatus(UserStatus.ACTIVE,
                        "settings.users.unblockSuccess"))
                .requireRight(SystemRights.SYSCONFIG_USERS_W)
                .build();
    }

    private Button createCloseAccountButton() {
        return UIToolKit.newButton()
                .withCaption(Messages.message("settings.users.closeAccount"))
                .withIcon(VaadinIcons.ENVELOPE_O)
                .withToolTip(Messages.message("settings.users.tooltips.closeAccount"))
                .withClickListener((Button.ClickListener & Serializable) event -> closeAccountButtonAction())
                .requireRight(SystemRights.SYSCONFIG_USERS_W)
                .build();
    }

    private void closeAccountButtonAction() {
        // Closing also needs confirmation before the status becomes CLOSED.
        ConfirmDialogBox.openConfirmSmallDialog(Messages.message("settings.users.closeAccountPopup.title"),
                Messages.message("settings.users.closeAccountPopup.message"),
                result -> {
                    if (result) {
                        changeAccountStatus(UserStatus.CLOSED, "settings.users.closeAccountPopup.success");
                    }
                });
    }

    private Button createReopenAccountButton() {
        return UIToolKit.newButton()
                .withCaption(Messages.message("settings.users.reopenAccount"))
                .withIcon(VaadinIcons.ENVELOPE)
                .withToolTip(Messages.message("settings.users.tooltips.reopenAccount"))
                .withClickListener((Button.ClickListener & Serializable) event -> changeAccountStatus(UserStatus.ACTIVE,
                        "settings.users.accountReopenSuccess"))
                .requireRight(SystemRights.SYSCONFIG_USERS_W)
                .build();
    }

    private Button createResetPasswordButton() {
        return UIToolKit.newButton()
                .withCaption(Messages.message("settings.users.changePassword"))
                .withIcon(VaadinIcons.KEY)
                .withClickListener((Button.ClickListener & Serializable) event ->
                        UI.getCurrent().addWindow(
                                new ChangePasswordDialog(presenter, binder.getItemDataSource().getBean())))
                .requireRight(SystemRights.SYSCONFIG_USERS_W)
                .build();
    }

    /**
     * Login history needs no extra right; in read-only mode it stays visible for every status.
     */
    private Button createLoginHistoryButton() {
        return UIToolKit.newButton()
                .withCaption(Messages.message("settings.users.loginHistory"))
                .withIcon(VaadinIcons.TIME_BACKWARD)
                .withClickListener((Button.ClickListener & Serializable) event -> showLoginHistoryWindow())
                .build();
    }

    /**
     * Changes the status on the user object, then persists the whole user through the same update
     * path as a normal save.
     */
    private void changeAccountStatus(UserStatus status) {
        SystemUser systemUser =
                binder.getItemDataSource().getBean();
        systemUser.setStatus(status);
        presenter.updateExistingUser(systemUser);
    }

    private SystemUser getBean() {
        return bean.getBean();
    }

    private void refreshView() {
        updateTitle();
        setupButtonsVisibility();
    }

    /**
     * The grid's components are rebuilt from the current user and title and buttons are refreshed;
     * only called after a status change in read-only mode.
     */
    private void refreshReadOnlyLayout() {
        readOnlyLayout.removeAllComponents();
        readOnlyLayout.addComponent(buildReadOnlyLayout());
        refreshView();
    }

    /**
     * Visibility is set in two passes: first by mode alone, then, in read-only mode, adjusted for
     * the account status.
     */
    private void setupButtonsVisibility() {
        saveButton.setVisible(editable);
        cancelButton.setVisible(editable);
        editButton.setVisible(!editable);
        reopenAccountButton.setVisible(!editable);
        blockAccountButton.setVisible(!editable);
        unblockAccountButton.setVisible(!editable);
        closeAccountButton.setVisible(!editable);
        resetPasswordButton.setVisible(!editable);
        loginHistoryButton.setVisible(!editable);

        if (editable) {
            // In edit mode only save and cancel show, whatever the status.
            return;
        }

        UserStatus userStatus = getBean().getStatus();
        if (userStatus != null) {
            switch (userStatus) {
                // A not-yet-activated account falls through and gets the same buttons as an active
                // one.
                case NEW_UNACTIVATED:
                case ACTIVE:
                    editButton.setVisible(true);
                    reopenAccountButton.setVisible(false);
                    blockAccountButton.setVisible(true);
                    unblockAccountButton.setVisible(false);
                    closeAccountButton.setVisible(true);
                    resetPasswordButton.setVisible(true);
                    // Enables the field group again, since a closed account may have disabled it.
                    setBinder(true);
                    break;
                // A suspended account keeps edit and reset-password visible from the first pass
                // but offers unblock in place of block.
                case SUSPENDED:
                    reopenAccountButton.setVisible(false);
                    blockAccountButton.setVisible(false);
                    unblockAccountButton.setVisible(true);
                    closeAccountButton.setVisible(true);
                    setBinder(true);
                    break;
                // A closed account can only be reopened or have its history viewed, and its field
                // group is disabled.
                case CLOSED:
                    editButton.setVisible(false);
                    reopenAccountButton.setVisible(true);
                    blockAccountButton.setVisible(false);
                    unblockAccountButton.setVisible(false);
                    closeAccountButton.setVisible(false);
                    saveButton.setVisible(false);
                    resetPasswordButton.setVisible(false);
                    setBinder(false);
                    break;
                default:
                    break;
            }
        } else {
            reopenAccountButton.setVisible(false);
            resetPasswordButton.setVisible(false);
            blockAccountButton.setVisible(false);
            unblockAccountButton.setVisible(false);
            closeAccountButton.setVisible(false);
        }
    }

    private void setBinder(boolean value) {
        if (binder != null) {
            binder.setEnabled(value);
        }
    }
    /**
     * Only existing users get a name title; a new user keeps the message title set in the
     * constructor.
     */
    private void updateTitle() {
        if (!getBean().isNewObject()) {
            String title = getBean().getFirstName() + " " + getBean().getLastName();
            setTitle(title);
        }
    }

    /**
     * Flips the mode and swaps the whole panel body, so each toggle builds a fresh edit form or
     * read-only grid rather than reusing the old one.
     */
    private void editableToogle() {
        editable = !editable;
        removeAllComponents();
        if (editable) {
            initEditLayout();
        } else {
            initReadOnlyLayout();
        }
        refreshView();
    }

    private void showLoginHistoryWindow() {
        // Opens a separate window listing logins for this user's id.
        UI.getCurrent().addWindow(new LoginHistoryWindow(presenter, getBean().getId(),
                Messages.message("settings.users.loginHistoryPopup.title")));
    }
}
