/*
 * Shows a multi-select grid of domain references and refuses a selection that repeats codes.
 * accept compares the selected ids against the full element set. A selected code that is already
 * among the children's codes, or a code selected twice, is listed in the HTML error label built in
 * initDialogBody. Only a selection with neither problem is passed on to the superclass accept.
 */
package pl.dormezo.mpp.ui.domain.view.collection;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

import pl.dormezo.mpp.mp.api.dto.domain.AbstractCommonDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.ui.Messages;

public class DomainReferenceSelectionWindow extends AbstractDomainSelectionWindow {

    private static final long serialVersionUID = -4621758547370883260L;

    /**
     * Codes already present among the children, used to flag a selected element whose code would
     * be duplicated in the tree.
     */
    private Set<String> codesOfChildren;

    private transient Set<DomainReferenceDto> elements;

    private Label errorMessage;

    DomainReferenceSelectionWindow(String title, Set<DomainReferenceDto> elements, Set<String> codesOfChildren) {
        super(title, elements);

        grid.setSelectionMode(Grid.SelectionMode.MULTI);
        this.codesOfChildren = codesOfChildren;
        this.elements = elements;
    }

    @Override
    protected void initDialogBody(Collection<DomainReferenceDto> elements) {
        super.initDialogBody(elements);
        this.errorMessage = new Label("", ContentMode.HTML);
        errorMessage.setStyleName("invalidValue");
        layout.addComponent(errorMessage);
        // Gives the grid the spare height so the error label below it takes only the room its text
        // needs.
        layout.setExpandRatio(grid, 1f);
    }

    /**
     * Maps the selected grid rows to their ids, and accept matches elements by these ids rather
     * than by object identity.
     */
    public List<Integer> getSelected() {
        return grid
                .getSelectedItems()
                .stream()
                .map(AbstractCommonDto::getId).collect(Collectors.toList());
    }

    @Override
    public void accept() {
        List<String> errorCodes = new ArrayList<>();
        List<Integer> selectedIds = getSelected();
        for (DomainReferenceDto element : elements) {
            if (selectedIds.contains(element.getId()) && codesOfChildren.contains(element.getCode())) {
                addError(errorCodes, element);
            }
        }
        // A code is flagged from its second selected occurrence on. With ids 1 and 2 both coded A
        // and both selected, the first A enters selectedCodes and the second is added to
        // selfDuplicated.
        List<String> selfDuplicated = new ArrayList<>();
        Set<String> selectedCodes = new HashSet<>();
        for (DomainReferenceDto element : elements) {
            if(selectedIds.contains(element.getId()) && selectedCodes.contains(element.getCode())) {
                selfDuplicated.add(element.getCode());
            }
            if(selectedIds.contains(element.getId())) {
                selectedCodes.add(element.getCode());
            }
        }
        if (errorCodes.isEmpty() && selfDuplicated.isEmpty()) {
            super.accept();
        } else {
            StringBuilder message = new StringBuilder();
            addMessage(message, "domain.view.collection.reference.treeDuplication", errorCodes);
            addMessage(message, "domain.view.collection.reference.selectionDuplication", selfDuplicated);
            errorMessage.setValue(message.toString());
        }
    }

    private void addMessage(StringBuilder message, String key, List<String> errorCodes) {
        if(errorCodes.isEmpty()) {
            return;
        }
        // Groups are separated by a line break because the label renders HTML. The codes are
        // joined with ";" and HTML-escaped so they show as plain text.
        if (message.length() > 0) {
            message.append("<br>");
        }
        message.append(Messages.message(key,
                StringEscapeUtils.escapeHtml4(StringUtils.join(errorCodes, ";"))));
    }

    private void addError(List<String> errorCodes, DomainReferenceDto element) {
        // Each entry pairs the code with the element's path so the user can see where the clash
        // lies.
        errorCodes.add(String.format("%s - %s", element.getCode(), element.getPath()));
    }
}
