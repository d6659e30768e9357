/*
 * Stacks an input-level section and an output-level section. Each has a header and a grid, plus an
 * add button only when the view is in edit mode. Both grids are registered on one shared EventBus,
 * so a level one grid posts after a switch can reach the other grid's subscriber. An add button
 * builds a new DTO with a default label and a temporary id, stores it on the view's parameter and
 * hands it to the matching grid. refresh and firstError forward to both grids.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import static pl.dormezo.mpp.ui.Messages.message;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Button;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.hyperon.ui.component.factory.Layouts;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;

/**
 * Component that allows to view and edit Input and Output levels of given parameter
 */
class LevelsComponent extends CustomComponent {

    private static final long serialVersionUID = -5184647178943378150L;

    private ParameterDetailsView view;
    private LevelsGrid levelsInputGrid;
    private LevelsGrid levelsOutputGrid;

    LevelsComponent(ParameterDetailsView view, EventBus eventBus) {
        this.view = view;

        VerticalLayout rootLayout = Layouts.verticalLayoutWithoutSpacing();
        rootLayout.setStyleName("level-component");

        Label inputLevelHeader = Labels.sectionHeader(message("parametrization.parameters.inputLevel"));
        rootLayout.addComponent(inputLevelHeader);
        // The grid also receives the event bus, which InputLevelsGrid uses to post switched
        // levels.
        levelsInputGrid = new InputLevelsGrid(view, eventBus);
        rootLayout.addComponent(levelsInputGrid);
        if (view.isEdited()) {
            Button addInputLevelButton = createAddInButton();
            rootLayout.addComponent(addInputLevelButton);
        }

        Label outputLevelHeader = Labels.sectionHeader(message("parametrization.parameters.outputLevel"));
        rootLayout.addComponent(outputLevelHeader);
        levelsOutputGrid = new OutputLevelsGrid(view, eventBus);
        rootLayout.addComponent(levelsOutputGrid);

        if (view.isEdited()) {
            Button addOutputLevelButton = createAddOutButton();
            rootLayout.addComponent(addOutputLevelButton);
        }

        // Registration is what lets the grids' @Subscribe methods receive levels posted when a
        // level moves between input and output. Without it, a switched level would leave one grid
        // and never appear in the other.
        eventBus.register(levelsInputGrid);
        eventBus.register(levelsOutputGrid);

        setCompositionRoot(rootLayout);
    }

    private Button createAddInButton() {
        Button addInputLevelButton = Buttons.styledButton(Icon.PLUS, message("parametrization.parameters.levels.in.add"));
        addInputLevelButton.setCaptionAsHtml(true);
        addInputLevelButton.addStyleName("complex-right");
        addInputLevelButton.addClickListener((Button.ClickListener & Serializable) event -> addInputLevel());
        return addInputLevelButton;
    }

    private Button createAddOutButton() {
        Button addOutputLevelButton = Buttons.styledButton(Icon.PLUS, message("parametrization.parameters.levels.out.add"));
        addOutputLevelButton.setCaptionAsHtml(true);
        addOutputLevelButton.addClickListener((Button.ClickListener & Serializable) event -> addOutputLevel());
        addOutputLevelButton.addStyleName("complex-right");
        return addOutputLevelButton;
    }

    private void addInputLevel() {
        InputLevelDto level = new InputLevelDto();
        level.setLabel(message("parametrization.parameters.levels.newInputLevelLabel"));
        // The temporary id, together with getId, forms the LevelIdentifier key under which the
        // grid caches this unsaved level's edit widgets.
        level.setNewTmpId();
        view.getParameter().addInputLevel(level);
        levelsInputGrid.addNewLevel(level);
    }

    private void addOutputLevel() {
        OutputLevelDto level = new OutputLevelDto();
        level.setLabel(message("parametrization.parameters.levels.newOutputLevelLabel"));
        level.setNewTmpId();
        view.getParameter().addOutputLevel(level);
        levelsOutputGrid.addNewLevel(level);
    }

    /**
     * Refreshes the input grid first, then the output grid.
     */
    void refresh() {
        levelsInputGrid.refresh();
        levelsOutputGrid.refresh();
    }

    /**
     * The first error of the input grid, else of the output grid; null when both are valid. If the
     * input grid fails, the output grid is not checked.
     */
    String firstError() {
        String input = levelsInputGrid.firstError();
        return input != null ? input : levelsOutputGrid.firstError();
    }
}
