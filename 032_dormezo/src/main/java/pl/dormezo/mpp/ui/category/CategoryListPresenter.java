/*
 * Presents the tag list and its actions. showView loads the active tags into a mutable list behind
 * the grid's data provider. The edit window and the sheet import both write through store, and
 * reload then refills that same list so the grid shows what is stored. Single edits go through
 * save, which rejects blank and duplicate names; the import skips those checks and matches tags by
 * name. The menu marking is left unchanged when this screen opens.
 */
package pl.dormezo.mpp.ui.category;

import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.category.export.CategoryExporterProgressWindow;
import pl.dormezo.mpp.util.ui.exportimport.ImportFileWindow;
import pl.dormezo.mpp.utils.WorkDirUtils;

/**
 * The tags: list, add, change (name, description, access control), export to and import from a sheet.
 */
@SpringComponent
@UIScope
@Navigateable("/tags")
public class CategoryListPresenter implements ShowablePresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryListPresenter.class);

    @Autowired
    private CategoryManagementService categoryService;

    private ListDataProvider<CategoryDto> dataProvider;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Copied into an ArrayList because reload clears and refills the provider's items in
        // place.
        dataProvider = new ListDataProvider<>(new ArrayList<>(categoryService.getAllActiveCategories()));
        UIUtils.setMainContent(new CategoryListView(this));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    ListDataProvider<CategoryDto> getCategoryDataProvider() {
        return dataProvider;
    }

    void showCategoryDetails(CategoryDto category) {
        new CategoryEditWindow(category, this::save).open();
    }

    void addNewCategory() {
        new CategoryEditWindow(new CategoryDto(), this::save).open();
    }

    void exportCategories() {
        new CategoryExporterProgressWindow(categoryService).start();
    }

    /**
     * Imports tags from a sheet as the export writes it: a tag of the same name is changed, any other added.
     */
    void importCategories() {
        // The callback gets the uploaded file's path; its work directory is removed in the finally
        // block whether the import succeeds or fails.
        new ImportFileWindow(Messages.message("parametrization.tags.import.title"), filePath -> {
            try (InputStream in = Files.newInputStream(Paths.get(filePath))) {
                int imported = 0;
                for (List<String> row : ExcelSheets.read(in)) {
                    // The trimmed first cell is the name; rows that are empty or have a blank
                    // first cell are skipped and not counted.
                    String name = row.isEmpty() ? null : StringUtils.trimToNull(row.get(0));
                    if (name == null) {
                        continue;
                    }
                    CategoryDto category = categoryService.getByName(name);
                    if (category == null) {
                        category = new CategoryDto();
                        category.setName(name);
                    }
                    // A missing second cell clears the description, and access control is on only
                    // when the third cell reads "true" in any letter case. For example, row ["
                    // Sales ", "Team", "TRUE"] gives name "Sales", description "Team" and access
                    // control on.
                    category.setDescription(row.size() > 1 ? row.get(1) : null);
                    category.setAccessControl(row.size() > 2 && Boolean.parseBoolean(row.get(2)));
                    store(category);
                    imported++;
                }
                // The list is reloaded once, after all rows are stored; an exception skips both
                // this reload and the success message.
                reload();
                Notification.show(Messages.message("parametrization.tags.import.success", imported));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("tags import failed", e);
                Notification.show(Messages.message("common.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
            } finally {
                WorkDirUtils.removeWorkDirectory(WorkDirUtils.getDirnameFromFullPath(filePath));
            }
        }).open();
    }

    /**
     * Stores the tag; false (and a message) when its name is empty or another tag has it.
     */
    private boolean save(CategoryDto category) {
        if (StringUtils.isBlank(category.getName())) {
            Notification.show(Messages.message("common.validation.emptyField"), Notification.Type.ERROR_MESSAGE);
            return false;
        }
        CategoryDto sameName = categoryService.getByName(category.getName());
        // A new tag has a null id, so any existing tag with that name counts as a duplicate. An
        // existing tag may keep its own name: tag 5 saved as "Sales" passes when getByName returns
        // tag 5.
        if (sameName != null && !sameName.getId().equals(category.getId())) {
            Notification.show(Messages.message("common.duplicated"), Notification.Type.ERROR_MESSAGE);
            return false;
        }
        store(category);
        reload();
        Notification.show(Messages.message("common.save.success"));
        return true;
    }

    private void store(CategoryDto category) {
        // A null id means the tag has not been stored yet.
        if (category.getId() == null) {
            categoryService.add(category);
        } else {
            categoryService.update(category);
        }
    }

    private void reload() {
        // Clearing and refilling the same collection keeps the provider that the view holds;
        // refreshAll makes the grid draw the new items.
        dataProvider.getItems().clear();
        dataProvider.getItems().addAll(categoryService.getAllActiveCategories());
        dataProvider.refreshAll();
    }
}
