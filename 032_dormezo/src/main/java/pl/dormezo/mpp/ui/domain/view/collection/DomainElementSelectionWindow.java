/*
 * Sets the grid to multi-row or single-row selection according to many, after the base class has
 * built the grid; in single mode the listener gets at most one id.
 */
package pl.dormezo.mpp.ui.domain.view.collection;

import com.vaadin.ui.Grid;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;

/**
 * Chooses elements of the domain (one, or many).
 */
public class DomainElementSelectionWindow extends AbstractDomainSelectionWindow {

    private static final long serialVersionUID = 1L;

    public DomainElementSelectionWindow(String title, Collection<DomainReferenceDto> elements, boolean many) {
        super(title, elements);
        grid.setSelectionMode(many ? Grid.SelectionMode.MULTI : Grid.SelectionMode.SINGLE);
    }
}
