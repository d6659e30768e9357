/*
 * An info dialog that lists all versions of one region in a grid with their number, description
 * and active flag. The row whose number equals the region bean's switched version is shown in
 * bold. Clicking a row passes that version to the presenter's selectVersion and closes the dialog.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Grid;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.List;

import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.api.dto.region.RegionMyViewDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.converters.BooleanToYesNoStringValueProvider;

public class RegionVersionWindow extends InfoDialogBox {

    private static final long serialVersionUID = -4621758547370883260L;

    private transient RegionMyViewPresenter presenter;
    private transient RegionMyViewDto bean;

    /**
     * The presenter and bean are assigned before initGrid, which uses both to load and style rows.
     */
    RegionVersionWindow(String title, RegionMyViewPresenter presenter, RegionMyViewDto bean) {
        setCaption(title);
        this.presenter = presenter;
        this.bean = bean;
        initGrid();
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        setWidth(555, Sizeable.Unit.PIXELS);
        setHeight(360, Sizeable.Unit.PIXELS);
    }

    private void initGrid() {
        Grid<RegionVersionDto> grid = Grids.nestedHyperonGrid();
        grid.setSizeFull();
        grid.addStyleName("with-hoover");

        List<RegionVersionDto> elementsToShow = presenter.getRegionVersionList(bean.getId());
        int howManyElements = elementsToShow.size();

        grid.setItems(elementsToShow);
        // Grid height is clamped to 1–6 rows. For example, 0 versions give 1 empty row, 4 give 4
        // rows, and 10 give 6 rows with the rest reached by scrolling.
        grid.setHeightByRows(howManyElements > 6 ? 6 : Math.max(howManyElements, 1));


        // The intersection casts make each lambda Serializable, so the grid's providers can be
        // serialized with the session.
        grid.addColumn((ValueProvider & Serializable) dto -> ((RegionVersionDto) dto).getNumber()).setCaption(Messages.message("region.number")).setExpandRatio(2);
        grid.addColumn((ValueProvider & Serializable) dto -> ((RegionVersionDto) dto).getDescription()).setCaption(Messages.message("region.desc")).setExpandRatio(5);
        // The boolean flag is passed through BooleanToYesNoStringValueProvider as the column's
        // presentation provider, so cells show text instead of true or false.
        grid.addColumn((ValueProvider & Serializable) dto -> ((RegionVersionDto) dto).isActive(), new BooleanToYesNoStringValueProvider()).setCaption(Messages.message("region.active")).setExpandRatio(2);

        grid.setStyleGenerator((StyleGenerator & Serializable) dto -> generateGridStyle((RegionVersionDto) dto));
        grid.addItemClickListener((ItemClickListener & Serializable) event -> processSelection((RegionVersionDto) event.getItem()));

        getLayout().addComponent(grid);
    }

    /**
     * Assumes every listed version has a non-null number, because equals is called on it.
     * Returning null adds no style to the row.
     */
    private String generateGridStyle(RegionVersionDto source) {
        String number = source.getNumber();
        if (number.equals(bean.getSwitchedVersion())) {
            return "boldLabel";
        }
        return null;
    }

    /**
     * The parameter hides the bean field: here it is the clicked version, not the region.
     */
    private void processSelection(RegionVersionDto bean) {
        presenter.selectVersion(bean);
        close();
    }
}
