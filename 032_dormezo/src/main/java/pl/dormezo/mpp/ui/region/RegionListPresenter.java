/*
 * Presenter of the region list screen. showView builds a fresh view and puts it in the main
 * content, and the view calls back here to open a region, export or import. Export captures the
 * regions when the processor is created and writes them as one sheet with HEADER as its first row.
 * Import reads such a sheet back, saves one region per row, reloads the version cache and
 * refreshes the view. The view field is set only by showView, so runImport needs the screen to
 * have been shown first.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.util.ui.exportimport.ImportFileWindow;
import pl.dormezo.mpp.utils.DateUtil;
import pl.dormezo.mpp.utils.WorkDirUtils;

/**
 * The regions of the current profile: list, open, add, export to and import from a sheet (code, description).
 */
@SpringComponent
@UIScope
@Navigateable("/regions")
public class RegionListPresenter extends AbstractRegionPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(RegionListPresenter.class);

    /**
     * The column order matches the row built in process: code, description, creator, creation
     * time. Import reads only the first two cells, so this order is what lets an exported file be
     * imported again.
     */
    private static final List<String> HEADER = Arrays.asList("code", "description", "createdBy", "createdDate");

    private RegionListView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        view = new RegionListView(this);
        UIUtils.setMainContent(view);
    }

    /**
     * Opens the region, or a new one for null.
     */
    void showSelected(RegionDto region) {
        eventBus.fireEvent(Event.newShowEvent(RegionDetailsPresenter.class, region));
    }

    ReportToFileProcessor getToFileProcessor() {
        // The list is read once here and captured by the processor, so process writes this
        // snapshot whenever it is later run.
        List<RegionDto> regions = getRegions();
        return new ReportToFileProcessor() {
            @Override
            public String getFileName() {
                return "regions";
            }

            @Override
            public void process(FileSink sink, pl.dormezo.mpp.mp.service.ValueChangeListener rowListener) throws IOException {
                List<List<String>> rows = regions.stream().map(region -> Arrays.asList(region.getCode(), region.getDescription(),
                        region.getCreatedBy(), DateUtil.printTime(region.getCreatedDate()))).collect(Collectors.toList());
                ExcelSheets.write(sink.nextFile("regions.xlsx", rows.size()), "regions", HEADER, rows, rowListener);
            }
        };
    }

    /**
     * Imports regions from a sheet as the export writes it: a region of the same code gets the description, any other
     * code a new region of the current profile.
     */
    void runImport() {
        new ImportFileWindow(Messages.message("region.import.title"), filePath -> {
            try (InputStream in = Files.newInputStream(Paths.get(filePath))) {
                int imported = 0;
                for (List<String> row : ExcelSheets.read(in)) {
                    // A row with no cells, or with a blank first cell, is skipped. trimToNull
                    // turns "  " into null, so such a row is neither saved nor counted.
                    String code = row.isEmpty() ? null : StringUtils.trimToNull(row.get(0));
                    if (code == null) {
                        continue;
                    }
                    RegionDto region = regionService.getByCode(code);
                    // Only a new region gets the profile and creator, and it gets its first
                    // version after save. An existing region keeps its versions and only has its
                    // description replaced.
                    boolean brandNew = region == null;
                    if (brandNew) {
                        region = new RegionDto();
                        region.setCode(code);
                        region.setProfileCode(LoginHelper.getCurrentProfileCode());
                        region.setCreatedBy(LoginHelper.getCurrentUserName());
                    }
                    // A missing second cell sets the description to null; it does not keep the old
                    // one.
                    region.setDescription(row.size() > 1 ? row.get(1) : null);
                    regionService.save(region);
                    if (brandNew) {
                        regionService.addFirstVersion(region);
                    }
                    imported++;
                }
                // The cache is reloaded once, after all rows. An exception thrown for any row
                // skips this step, the success notice and the refresh.
                versionService.reloadVersionCache();
                Notification.show(Messages.message("region.import.success", imported));
                view.refresh();
            } catch (IOException | RuntimeException e) {
                LOGGER.error("region import failed", e);
                Notification.show(Messages.message("common.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
            } finally {
                // The uploaded file's work directory is removed whether the import succeeded or
                // failed.
                WorkDirUtils.removeWorkDirectory(WorkDirUtils.getDirnameFromFullPath(filePath));
            }
        }).open();
    }
}
