/*
 * Builds the master-parameter header of a parameter details view, laid out as a horizontal row.
 * The first part is a vertical section with a caption and a button labelled with the master
 * parameter's name. The aliases section from AliasesComponent sits beside it.
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import static pl.dormezo.mpp.ui.Messages.message;

import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Labels;

class MasterComponent {

    private final ParameterDetailsView view;

    MasterComponent(ParameterDetailsView view) {
        this.view = view;
    }

    AbstractLayout build() {
        VerticalLayout masterLayout = buildMasterSection();

        AliasesComponent aliasesComponent = new AliasesComponent(view, view.getSiblingAliases());

        HorizontalLayout rootLayout = new HorizontalLayout();
        rootLayout.addComponent(masterLayout);
        AbstractLayout build = aliasesComponent.build();
        // AliasesComponent.build may return null, and then the row holds only the master section.
        if (build != null) {
            rootLayout.addComponent(build);
        }

        return rootLayout;
    }

    private VerticalLayout buildMasterSection() {
        Label masterLabel = Labels.smallText(message("parametrization.parameters.properties.matrix.owner"));

        VerticalLayout masterLayout = new VerticalLayout();
        masterLayout.setMargin(false);
        masterLayout.addComponent(masterLabel);

        Button masterNameButton = Buttons.styledButton(view.getParameter().getMasterName());
        // Clicking the master's name asks the view to show the master parameter.
        masterNameButton.addClickListener((Button.ClickListener & Serializable) clickEvent -> view.showMasterParameter());
        masterLayout.addComponent(masterNameButton);

        return masterLayout;
    }


}
