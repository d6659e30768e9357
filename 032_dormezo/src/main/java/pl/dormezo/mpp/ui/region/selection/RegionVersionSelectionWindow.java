/*
 * This is the second step of attaching a region, a dialog that lists one region's versions,
 * without disabled ones, in a multi-select grid. On accept the dialog closes and a
 * ProcessProgressWindow runs an AttachRegionProcess. That process reads the selected versions from
 * the grid and asks RegionService to set them on the element ids of the given type. The security
 * context is fetched on the UI thread before the process starts, and if there is none only a
 * notification appears.
 */
package pl.dormezo.mpp.ui.region.selection;

import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.util.ProcessProgressWindow;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.service.converter.BooleanToYesNoStringConverter;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.ui.Messages;

public class RegionVersionSelectionWindow extends ConfirmDialogBox {


    private static final long serialVersionUID = -4621758547370883260L;
    /**
     * One converter is shared by all instances and turns the active flag into a yes/no string for
     * the grid column.
     */
    private static final transient BooleanToYesNoStringConverter BOOLEAN_CONVERTER = new BooleanToYesNoStringConverter();

    private VerticalLayout layout;
    private transient RegionService service;
    private Integer regionId;
    private List<Integer> selectedIds;
    private MpElementType objectInstance;
    private transient MessageBoxResultHandler handler;

    /**
     * The grid is kept as a field because the attach process reads its selection when it runs,
     * after the dialog has closed.
     */
    private Grid<RegionVersionDto> versionsGrid;


    RegionVersionSelectionWindow(String title, RegionService service, Integer regionId, List<Integer> selectedIds, MpElementType objectInstance, MessageBoxResultHandler handler) {
        setCaption(title);
        this.service = service;
        this.regionId = regionId;
        this.selectedIds = selectedIds;
        this.objectInstance = objectInstance;
        this.handler = handler;
        // Here layout must already exist, created by initBodyComponent.
        versionsGrid = initTable();
        layout.addComponent(versionsGrid);
    }

    @Override
    public void accept() {
        // Closing first takes the dialog off screen before the progress window takes over, while
        // the grid and its selection stay reachable through this object.
        close();
        ProcessProgressWindow progress = new ProcessProgressWindow(Messages.message("region.version.selection.progress.title")).withHandler(handler);
        SecurityContext sc = SecurityHelper.getSecurityContext();
        if (sc == null) {
            Notification.show(Messages.message("common.autorization.failure"));
            return;
        }
        progress.runProgress(new RegionVersionSelectionWindow.AttachRegionProcess(progress, sc, UI.getCurrent()));
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        setWidth(555, Sizeable.Unit.PIXELS);
        setHeight(360, Sizeable.Unit.PIXELS);
    }

    @Override
    protected Component initBodyComponent() {
        layout = new VerticalLayout();

        return layout;
    }

    private Grid<RegionVersionDto> initTable() {
        Grid<RegionVersionDto> grid = new Grid<>();
        grid.setSizeFull();
        grid.setSelectionMode(Grid.SelectionMode.MULTI);
        List<RegionVersionDto> versions = service.getRegionVersionWithoutDisabled(regionId);
        int howManyRecord = versions.size();
        // The grid shows at most eight rows and at least one. With 0 versions it is still one row
        // high, and with 12 versions it shows 8 rows with scrolling.
        grid.setHeightByRows(howManyRecord > 8 ? 8.0 : Math.max(howManyRecord, 1));

        grid.setItems(versions);
        grid.addColumn((ValueProvider<RegionVersionDto, String> & Serializable)
                RegionVersionDto::getNumber).setCaption(Messages.message("region.number")).setExpandRatio(0);
        grid.addColumn((ValueProvider<RegionVersionDto, String> & Serializable)
                RegionVersionDto::getDescription).setCaption(Messages.message("region.desc")).setSortable(false).setExpandRatio(1);
        grid.addColumn((ValueProvider<RegionVersionDto, String> & Serializable)
                regionVersionDto -> BOOLEAN_CONVERTER.toDto(regionVersionDto.isActive())).setCaption(Messages.message("region.active")).setExpandRatio(1);
        return grid;
    }

    /**
     * This is an inner class so it can read the enclosing window's versionsGrid, selectedIds,
     * objectInstance and service.
     */
    class AttachRegionProcess extends ProcessProgressWindow.AbstractProcess {

        AttachRegionProcess(ProcessProgressWindow regionDetachProgressWindow, SecurityContext sc, UI ui) {
            regionDetachProgressWindow.super(sc, ui);
        }

        @Override
        protected void preProcess() {
        }

        @Override
        protected void runProcess(ProcessProgressListener listener) {
            // The selection is read at run time, and with nothing selected an empty list is passed
            // to the service.
            List<Integer> selectedVersionIds = getSelectedVersionIds();
            service.setVersionInDbObjects(objectInstance,
                    selectedIds, selectedVersionIds, listener);
        }

        private List<Integer> getSelectedVersionIds(){
            // Maps each selected version to its id.
            return versionsGrid.getSelectedItems().stream().map(RegionVersionDto::getId).collect(Collectors.toList());
        }

        @Override
        protected void postProcess() {
        }
    }
}
