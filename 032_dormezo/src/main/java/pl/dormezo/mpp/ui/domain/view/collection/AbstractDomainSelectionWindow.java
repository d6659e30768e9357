/*
 * Builds an 800 by 500 confirm dialog holding a grid of DomainReferenceDto with code, name and
 * path columns; the path column gets twice the width share of each other column. The grid is
 * created by initDialogBody during construction, so a subclass can set the selection mode only
 * after calling super. On accept, the ids of the selected rows go to the listener set by
 * setSelectionListener, if one is set, and then the parent's accept runs.
 */
package pl.dormezo.mpp.ui.domain.view.collection;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Grid;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.domain.AbstractCommonDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * A dialog choosing domain elements from a list (code, name, path); accepting tells the listener
 * the ids chosen.
 */
public abstract class AbstractDomainSelectionWindow extends ConfirmDialogBox {

    private static final long serialVersionUID = 1L;

    protected Grid<DomainReferenceDto> grid;

    protected VerticalLayout layout;

    /**
     * Not serialized with the dialog; while it is null, accepting only runs the parent's accept.
     */
    private transient Consumer<List<Integer>> selectionListener;

    protected AbstractDomainSelectionWindow(String title, Collection<DomainReferenceDto> elements) {
        setCaption(title);
        resize(800, 500);
        initDialogBody(elements);
    }

    /**
     * Runs from the constructor before any subclass fields are set, so an override must not rely
     * on them.
     */
    protected void initDialogBody(Collection<DomainReferenceDto> elements) {
        layout = getLayout();
        grid = new Grid<>();
        grid.setSizeFull();
        grid.addColumn((ValueProvider<DomainReferenceDto, String> & Serializable) DomainReferenceDto::getCode)
                .setCaption(Messages.message("common.column.code")).setExpandRatio(1);
        grid.addColumn((ValueProvider<DomainReferenceDto, String> & Serializable) DomainReferenceDto::getName)
                .setCaption(Messages.message("common.column.name")).setExpandRatio(1);
        grid.addColumn((ValueProvider<DomainReferenceDto, String> & Serializable) DomainReferenceDto::getPath)
                .setCaption(Messages.message("common.path")).setExpandRatio(2);
        grid.setItems(elements);
        layout.addComponent(grid);
    }

    public void setSelectionListener(Consumer<List<Integer>> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public List<Integer> getSelected() {
        // The ids follow the order of the grid's selected set; with no selection the list is
        // empty.
        return grid.getSelectedItems().stream().map(AbstractCommonDto::getId).collect(Collectors.toList());
    }

    @Override
    public void accept() {
        if (selectionListener != null) {
            selectionListener.accept(getSelected());
        }
        // The listener gets the ids before the parent's accept runs.
        super.accept();
    }
}
