/*
 * Read-only details view of one function. It enables toolbar buttons according to the archive flag
 * and the user's rights. It fills the extra-actions popup with change code, export, publish from
 * history, find usages and remove, each handing off to the presenter. Rights to edit mean write
 * access to all of the function's categories, as judged by the category service, plus the
 * modification right.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.mp.function.export.FunctionExporterProgressWindow;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;

class FunctionDetails extends AbstractFunctionView {

    private static final Logger log = LoggerFactory.getLogger(FunctionDetails.class);
    private static final long serialVersionUID = 6991927175619094544L;

    private Button editBtn;

    FunctionDetails(FunctionDetailsPresenter presenter, FunctionDto f) {
        super(presenter, f);
    }

    /**
     * editBtn is created in addSpecificButtons, which must run before this method or the call
     * throws NullPointerException. In archive mode only history stays usable. The
     * additional-actions button is enabled only in the non-archive branch.
     */
    @Override
    void setMode() {
        if (presenter.isArchive()) {
            getDashboardButton().setEnabled(false);
            getHistoryButton().setEnabled(true);
            editBtn.setEnabled(false);
            getCloneBtn().setEnabled(false);
        } else {
            getDashboardButton().setEnabled(true);
            getHistoryButton().setEnabled(true);
            editBtn.setEnabled(hasRightsToEdit());
            getCloneBtn().setEnabled(hasRightsToEdit());
            getAdditionalActionBtn().setEnabled(true);
        }
    }

    @Override
    boolean isEditable() {
        return false;
    }

    /**
     * The publish entry appears only for archived functions; the other entries are always added in
     * this order.
     */
    @Override
    protected void addAdditionalActionButtons() {
        VerticalLayout popupLayout = (VerticalLayout) getAdditionalActionBtn().getContent();
        popupLayout.addComponent(changeCodeButton());
        popupLayout.addComponent(exportButton());
        if (presenter.isArchive()) {
            popupLayout.addComponent(archivePublishButton());
        }
        popupLayout.addComponent(findUsagesButton());
        popupLayout.addComponent(removeButton());
    }

    private Button changeCodeButton() {
        Button button = PanelButtons.createEditCodeButton((Button.ClickListener & Serializable) event -> newFunctionCodeEditorDialogBox().open());
        button.setEnabled(isNotArchiveAndHasRightsToEdit());
        return button;
    }

    /**
     * Loads the bound archived version into the edit view through fetchFromHistory.
     */
    private Button archivePublishButton() {
        Button button = RedesignedComponentsFactory.linkButton(Messages.message("parametrization.functions.archive.publish"));
        button.setIcon(VaadinIcons.COG);
        button.addClickListener((Button.ClickListener & Serializable) event -> presenter.fetchFromHistory(binder.getBean()));
        return button;
    }

    /**
     * Removal runs only when the user confirms the dialog.
     */
    private Button removeButton() {
        Button removeBtn = PanelButtons.createRemoveButton((Button.ClickListener & Serializable) event ->
                ConfirmDialogBox.openConfirmSmallDialog(
                        Messages.message("common.deletePopup.title"),
                        Messages.message("parametrization.functions.deletePopup.confirmationSingle"),
                        result -> {
                            if (result) {
                                presenter.remove(getBoundedFunction());
                            }
                        })
        );
        removeBtn.setEnabled(isNotArchiveAndHasRightsToEdit());
        return removeBtn;
    }

    private boolean isNotArchiveAndHasRightsToEdit() {
        return !presenter.isArchive() && hasRightsToEdit();
    }

    private boolean hasRightsToEdit() {
        return presenter.isWriteAccess(getBoundedFunction().getCategories()) && UserRoleChecker.hasHyperonStudioModificationRight();
    }

    private Button findUsagesButton() {
        return PanelButtons.createFindUsagesButton((Button.ClickListener & Serializable) event -> presenter.findUsages());
    }

    private Button exportButton() {
        Button button = Buttons.linkButton(Icon.EXPORT, Messages.message("common.export.toXls"));
        button.setCaptionAsHtml(true);
        button.addClickListener((Button.ClickListener & Serializable) event -> exportClicked());
        return button;
    }

    /**
     * Exports just the bound function as a one-element id list. Failures in starting the progress
     * window are logged and shown as an error notification.
     */
    private void exportClicked() {
        List<Integer> ids = new ArrayList<>();
        ids.add(binder.getBean().getId());
        FunctionExporterProgressWindow progressBar = new FunctionExporterProgressWindow(ids, presenter);
        try {
            progressBar.start();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            Notification.show(Messages.message("common.error"), Messages.message("parametrization.functions.export.error"), Notification.Type.ERROR_MESSAGE);
        }
    }

    @Override
    protected void addSpecificButtons() {
        editBtn = editButton();
        addButton(editBtn);
    }

    /**
     * The tester value is pushed to the presenter before navigating, so the edit view can pick up
     * what was typed here.
     */
    private Button editButton() {
        return PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> {
            presenter.setTesterValue(testerComponent.getTesterValue());
            presenter.editFunction(binder.getBean());
        });
    }

    /**
     * The constructor accepts only a FunctionDetailsPresenter, which is the type this cast
     * expects.
     */
    @Override
    void registerCategoryEventListener() {
        categories.setListener((FunctionDetailsPresenter) presenter);
    }
}
