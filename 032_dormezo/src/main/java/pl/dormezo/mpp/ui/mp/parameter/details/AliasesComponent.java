/*
 * Builds a row of buttons for a parameter's aliases under a caption label, or returns null when
 * the list holds nothing besides the parameter open in the view. Each alias is compared with
 * view.getParameter(). A matching alias becomes a highlighted button with no click listener and is
 * placed first. Every other alias becomes a button that asks the view to show that alias by its
 * code and id.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import static pl.dormezo.mpp.ui.Messages.message;

import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;

class AliasesComponent {

    private final ParameterDetailsView view;
    private final List<ParameterDto> aliases;

    AliasesComponent(ParameterDetailsView view, List<ParameterDto> aliases) {
        this.view = view;
        this.aliases = aliases;
    }

    AbstractLayout build() {
        List<Button> aliasesButtons = findOtherAliases();
        // A null layout tells the caller there is nothing to add. This happens when the list is
        // empty or holds only entries equal to the open parameter.
        if (aliasesButtons.isEmpty()) return null;

        HorizontalLayout onlyAliasesLinks = new HorizontalLayout();
        Optional<Button> currentlySelectedAliasButton = findCurrentlySelectedAlias();
        currentlySelectedAliasButton.ifPresent(onlyAliasesLinks::addComponent);
        aliasesButtons.forEach(onlyAliasesLinks::addComponent);

        Label aliasLabel = Labels.smallText(message("parametrization.parameters.details.aliases.title"));

        VerticalLayout rootLayout = new VerticalLayout();
        rootLayout.setMargin(false);
        rootLayout.addComponent(aliasLabel);
        rootLayout.addComponent(onlyAliasesLinks);
        return rootLayout;
    }

    /**
     * Only the first match is used. If the open parameter is missing from the list, no highlighted
     * button is shown and only the other aliases appear.
     */
    private Optional<Button> findCurrentlySelectedAlias() {
        return aliases.stream()
                .filter(this::isSelectedParameter)
                .findFirst()
                .map(this::createLinkToSelectedAlias);
    }

    private List<Button> findOtherAliases() {
        return aliases.stream()
                .filter(dto -> !isSelectedParameter(dto)).map(this::createLinkToAlias)
                .collect(Collectors.toList());
    }

    private boolean isSelectedParameter(ParameterDto dto) {
        // Use Objects.equals as it checks reference and delegates to .equals()
        return Objects.equals(dto, view.getParameter());
    }

    private Button createLinkToSelectedAlias(ParameterDto dto) {
        return Buttons.styledSelectedButton(dto.getCode());
    }

    /**
     * The lambda captures dto, so each button opens its own alias. The intersection cast makes the
     * listener serializable along with the rest of the UI.
     */
    private Button createLinkToAlias(ParameterDto dto) {
        Button button = Buttons.styledButton(dto.getCode());
        button.addClickListener((Button.ClickListener & Serializable) event -> view.showParameter(dto.getCode(), dto.getId()));
        return button;
    }

}
