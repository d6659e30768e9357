/*
 * Shows one region in two sections. The base section is either read-only labels or an edit form
 * bound to the bean. For a region with an id, a version grid follows, sorted by number and with an
 * action cell per row. editMode starts true when the bean has no code, and switchMode flips it and
 * rebuilds the whole body. save first rejects a code used by another region, then checks the
 * binder and saves through the presenter. A region that still has no id is then looked up by code
 * and reloaded; otherwise the view switches mode. refresh reloads the grid rows after a version
 * removal.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.data.BeanValidationBinder;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Grid;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Sections;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.AccordionSection;
import pl.dormezo.mpp.util.ui.CaptionGenerator;
import pl.dormezo.mpp.util.ui.converters.BooleanToYesNoStringValueProvider;
import pl.dormezo.mpp.utils.DateUtil;

public class RegionDetailsView extends CustomComponent {
    private static final long serialVersionUID = 239227882350545579L;

    private static final Logger LOGGER = LoggerFactory.getLogger(RegionDetailsView.class);
    private static final int EDIT_FIELDS_WIDTH = 200;

    /**
     * Transient, so it is left out when the component is serialized.
     */
    private transient RegionDetailsPresenter presenter;
    /**
     * Replaced after saving a region still without an id, by the copy found by its code.
     */
    private RegionDto bean;
    /**
     * binder and code exist only once an edit form has been built; save depends on both.
     */
    private BeanValidationBinder<RegionDto> binder;
    private VerticalLayout mainLayout;
    private boolean editMode;
    private TextField code;
    private Grid<RegionVersionDto> grid;

    RegionDetailsView(RegionDetailsPresenter presenter, RegionDto bean) {
        this.presenter = presenter;
        this.bean = bean;
        // A bean without code counts as new and opens straight into the edit form.
        this.editMode = isBeanNewObject();
        setSizeFull();
        initLayout();
        setCompositionRoot(mainLayout);
    }

    private boolean isBeanNewObject() {
        return bean.getCode() == null;
    }

    private void initLayout() {
        setWidth(100, Sizeable.Unit.PERCENTAGE);
        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        addBody();
    }

    private void addBody() {
        createMainForm();
        createVersionForm();
    }

    private void createMainForm() {
        // The edit form stacks fields vertically; the read form uses a two-column grid.
        Layout basicDataPanel = editMode ? new VerticalLayout() : new GridLayout(2, 1);

        if (editMode) {
            createEditForm((VerticalLayout) basicDataPanel);
        } else {
            createReadForm((GridLayout) basicDataPanel);
        }

        AccordionSection section = Sections.newSectionWithBody(basicDataPanel, Messages.message("region.baseSection"));
        // Edit mode gets save and cancel. Read mode gets edit and remove only with write access;
        // without it no buttons are added.
        if (editMode) {
            section.addSectionButton(createSaveBtn());
            section.addSectionButton(createCancelBtn());
        } else if (presenter.isHyperonStudioModificationAndWriteAccess()) {
            section.addSectionButton(createEditBtn());
            section.addSectionButton(createRemoveBtn());
        }
        mainLayout.addComponent(section);

        // A new region has no version section, so the base section is made to take all remaining
        // height.
        if (isBeanNewObject()) {
            basicDataPanel.setSizeFull();
            section.setSizeFull();
            section.setExpandRatio(basicDataPanel, 1);
            mainLayout.setExpandRatio(section, 1);
        }
    }

    private void createVersionForm() {
        // Only a region with an id has versions to list.
        if (bean.getId() == null) {
            return;
        }
        createVersionGrid();
        // Must follow createVersionGrid, as it looks up the header cell of the "x" column created
        // there.
        HeaderForActionCell.center(grid);
        AccordionSection section = createBackgroundLayout();
        mainLayout.addComponent(section);
        mainLayout.setExpandRatio(section, 1);
    }

    private void createVersionGrid() {
        grid = Grids.nestedHyperonGrid();
        grid.setSizeFull();
        grid.setItems(presenter.getRegionVersionList(bean.getId()));

        grid.addColumn((ValueProvider<RegionVersionDto, Object>) RegionVersionDto::getNumber)
                .setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.number"))
                .setId("number")
                .setExpandRatio(1);

        grid.addColumn((ValueProvider<RegionVersionDto, Object>) RegionVersionDto::getDescription)
                .setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.desc"))
                .setId("description")
                .setExpandRatio(20);

        grid.addColumn((ValueProvider<RegionVersionDto, Boolean>) RegionVersionDto::isActive, new BooleanToYesNoStringValueProvider())
                .setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.active"))
                .setId("active")
                .setExpandRatio(1);

        grid.addColumn((ValueProvider<RegionVersionDto, Object>) RegionVersionDto::getCreatedDate)
                .setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.createdDate"))
                .setId("createdDate")
                .setExpandRatio(2);

        grid.addColumn((ValueProvider<RegionVersionDto, Object>) RegionVersionDto::getCreatedBy)
                .setCaption(CaptionGenerator.generateCaptionWithUpperCase("region.createdBy"))
                .setId("createdBy")
                .setExpandRatio(5);

        // The action column's id "x" is the one HeaderForActionCell centres; its width is fixed at
        // 145 pixels.
        grid.addComponentColumn(new RegionDetailsViewActionCellProvider(presenter, grid, bean))
                .setCaption("x")
                .setId("x")
                .setWidth(145);

        grid.sort("number", SortDirection.ASCENDING);
    }

    private AccordionSection createBackgroundLayout() {
        VerticalLayout verticalLayout = new VerticalLayout();
        verticalLayout.setSizeFull();
        verticalLayout.addComponent(grid);
        AccordionSection section = Sections.newSectionWithBody(verticalLayout, Messages.message("region.versionSection"));
        section.setSizeFull();
        return section;
    }

    private void createReadForm(GridLayout basicDataPanel) {
        // The read form shows four label and value pairs in a 2 by 4 grid, with the description to
        // their right. bean.getId() is printed with toString, so this form needs a region with an
        // id.
        GridLayout readLayout = new GridLayout(2, 1);
        readLayout.setMargin(true);

        GridLayout first = new GridLayout(2, 4);
        first.setSpacing(true);
        createLabel(first, Messages.message("region.id"), bean.getId().toString());
        createLabel(first, Messages.message("region.code"), bean.getCode());
        createLabel(first, Messages.message("region.createdDate"), DateUtil.printTime(bean.getCreatedDate()));
        createLabel(first, Messages.message("region.createdBy"), bean.getCreatedBy());
        readLayout.addComponent(first);

        GridLayout second = new GridLayout(2, 1);
        createTextArea(second, Messages.message("region.desc"), bean.getDescription());
        readLayout.addComponent(second);
        basicDataPanel.addComponent(readLayout);
    }

    private void createEditForm(VerticalLayout basicDataPanel) {
        basicDataPanel.setSpacing(true);
        basicDataPanel.setMargin(true);

        // setBean binds the form to this very bean, so valid field edits are written into it and
        // getBean returns the same object.
        binder = new BeanValidationBinder<>(RegionDto.class);
        binder.setBean(bean);

        code = new TextField(Messages.message("region.code"));
        code.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        binder.bind(code, "code");
        basicDataPanel.addComponent(code);
        basicDataPanel.setExpandRatio(code, 0);

        if (bean.getId() != null) {
            // A region already in use keeps its code: the field is disabled and an HTML notice
            // explains why.
            if (presenter.isRegionUsed(bean.getId())) {
                code.setEnabled(false);
                basicDataPanel.addComponent(new Label(Messages.message("region.code.msg"), ContentMode.HTML));
            }
        }

        TextArea field = new TextArea(Messages.message("region.desc"));
        field.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        field.setRows(13);
        binder.bind(field, "description");
        basicDataPanel.addComponent(field);
        basicDataPanel.setExpandRatio(field, 1);
    }

    private void createLabel(Layout form, String title, String readValue) {
        Label label = new Label(title + ":");
        label.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        form.addComponent(label);

        Label field = new Label(readValue);
        field.setStyleName("boldLabel");
        field.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        form.addComponent(field);
    }

    private void createTextArea(Layout form, String title, String readValue) {
        Label label = new Label(title + ":");
        label.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);

        TextArea field = new TextArea();
        // Null is replaced by an empty string because Vaadin 8 text fields do not accept a null
        // value.
        field.setValue(readValue != null ? readValue : "");
        field.setStyleName("boldLabel");
        // Read-only and styled like the bold value labels, so the description looks like display
        // text.
        field.setReadOnly(true);
        field.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        field.setRows(13);

        form.addComponent(label);
        form.addComponent(field);
    }

    private Button createSaveBtn() {
        Button save = PanelButtons.createDefaultSaveButton((Serializable & Button.ClickListener) event -> save());
        save.setDescription(save.getCaption(), ContentMode.HTML);
        save.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        return save;
    }

    private void save() {
        // Runs before bean validation. For example, when region 5 is edited with a code that
        // region 7 owns, an error is shown and nothing is saved.
        if(repeatedCode(code.getValue())){
            Notification.show(Messages.message("region.validation.codeIsUsed"), Notification.Type.ERROR_MESSAGE);
            return;
        }

        if (binder.isValid()) {
            presenter.save(getBean());

            // Decided on the bean's id after saving: while it is still null, the stored region is
            // fetched by code and the screen reloaded with it; otherwise the form just switches
            // mode.
            if (wasSaveBrandNew()) {
                bean = presenter.findByCode(bean.getCode());
                presenter.reload(bean);
            } else {
                switchMode();
            }
        } else {
            LOGGER.error(Messages.message("common.validation.error"), binder.getValidationStatusHandler());
            Notification.show(Messages.message("common.validation.error"), Notification.Type.ERROR_MESSAGE);
        }
    }

    private boolean repeatedCode(String code) {
        RegionDto existingCode = presenter.findByCode(code);
        // A code belongs to another region only when its id differs. With no region found for the
        // code, or with the same id as this bean, the code is accepted.
        return existingCode != null && !existingCode.getId().equals(bean.getId());
    }

    private RegionDto getBean() {
        return binder.getBean();
    }

    private Button createEditBtn() {
        Button edit = PanelButtons.createDefaultEditButton((Serializable & Button.ClickListener) event -> switchMode());
        edit.setEnabled(hasRightsToEdit());
        return edit;
    }

    private Button createCancelBtn() {
        // Reloads through the presenter: a bean without id leads to the region list, and one with
        // an id rebuilds the detail screen, which opens read-only because the bean has a code.
        Button cancel = PanelButtons.createDefaultCancelButton((Serializable & Button.ClickListener) event -> presenter.reload(bean));
        cancel.setDescription(cancel.getCaption(), ContentMode.HTML);
        cancel.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        return cancel;
    }

    private Button createRemoveBtn() {
        Button remove = presenter.removeAction(bean.getCode(), bean.getId());
        // a region that cannot be deleted still shows the button, but disabled
        if (!remove.isVisible()) {
            remove.setEnabled(false);
            remove.setVisible(true);
        }
        // Enabled only when the region is deletable and the user also has write access.
        remove.setEnabled(remove.isEnabled() && hasRightsToEdit());
        return remove;
    }

    private void switchMode() {
        editMode = !editMode;
        // Every component is removed and the body built again, so the version grid is recreated as
        // well.
        mainLayout.removeAllComponents();
        addBody();
    }

    private boolean hasRightsToEdit() {
        return presenter.isHyperonStudioModificationAndWriteAccess();
    }

    private boolean wasSaveBrandNew() {
        return bean.getId() == null;
    }

    /**
     * Fetches the versions again. The grid exists only for a region with an id, so this applies
     * only to such regions.
     */
    public void refresh() {
        grid.setItems(presenter.getRegionVersionList(bean.getId()));
    }
}
