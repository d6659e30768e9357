/*
 * A dialog lists all regions in a grid so the user can pick one region for the given element ids.
 * Clicking a row closes this dialog and opens a RegionVersionSelectionWindow for that region,
 * passing on the ids, element type and result handler unchanged. When there are no regions, a
 * message is shown in place of the grid.
 */
package pl.dormezo.mpp.ui.region.selection;

import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.List;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.ui.Messages;

public class RegionSelectionWindow extends ConfirmDialogBox {

    private static final long serialVersionUID = 7296381341606839019L;

    /**
     * These fields are transient, so neither the service nor the handler is kept when the window
     * is serialized.
     */
    private transient RegionService regionService;

    private transient MessageBoxResultHandler handler;

    private VerticalLayout layout;

    private List<Integer> selectedIds;

    private MpElementType objectInstance;

    public RegionSelectionWindow(String title, RegionService service, List<Integer> selectedIds, MpElementType objectInstance, MessageBoxResultHandler handler) {
        setCaption(title);
        this.regionService = service;
        this.selectedIds = selectedIds;
        this.objectInstance = objectInstance;
        this.handler = handler;
        // The constructor uses layout, so initBodyComponent must already have run by this point.
        // An empty region list produces a text label rather than an empty grid.
        List<RegionDto> regions = regionService.getAllRegions(null);
        if (regions.isEmpty()) {
            initMissingRegionInformation();
        } else {
        initTable(regions);
        }

    }

    private void initMissingRegionInformation() {
        layout.addComponent(new Label(Messages.message("parametrization.functions.missingRegion.msg")));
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

    private void initTable(List<RegionDto> regions) {
        Grid<RegionDto> grid = new Grid<>();
        grid.addStyleNames("hyperon-grid", "with-hoover");
        grid.setSizeFull();
        int howManyRecord = regions.size();

        grid.setItems(regions);
        // The visible height follows the row count but stops at six, so 3 regions give 3 rows and
        // 10 regions give 6 rows with scrolling.
        grid.setHeightByRows(howManyRecord > 6 ? 6.0 : howManyRecord);
        // The intersection casts make the method references Serializable, because Vaadin
        // components may be serialized along with the session.
        grid.addColumn((ValueProvider<RegionDto, Integer> & Serializable)
                RegionDto::getId).setCaption(Messages.message("region.id")).setExpandRatio(1).setSortable(false);
        grid.addColumn((ValueProvider<RegionDto, String> & Serializable)
                RegionDto::getCode).setCaption(Messages.message("region.code")).setExpandRatio(1);
        grid.addColumn((ValueProvider<RegionDto, String> & Serializable)
                RegionDto::getDescription).setCaption(Messages.message("region.desc")).setExpandRatio(2).setSortable(false);

        grid.addItemClickListener((ItemClickListener<RegionDto> & Serializable) event -> openVersionWindow(event.getItem()));

        layout.addComponent(grid);
    }

    /**
     * This window closes before the next one opens, so the two selection steps are never shown
     * together.
     */
    private void openVersionWindow(RegionDto bean) {
        close();
        new RegionVersionSelectionWindow(Messages.message("region.version.chooseForPopup.title", bean.getCode()),
                regionService, bean.getId(), selectedIds, objectInstance, handler).open();
    }


}
