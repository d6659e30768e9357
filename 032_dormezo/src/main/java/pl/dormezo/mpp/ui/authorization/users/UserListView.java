/*
 * Lays out the user list: a panel with an add button and a full-size grid of the presenter's
 * users, where both a row click and the add button go to the presenter's open method.
 */
package pl.dormezo.mpp.ui.authorization.users;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;

import java.io.Serializable;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

/**
 * The list of the studio's users.
 */
class UserListView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    UserListView(UserListPresenter presenter) {
        super(Messages.message("treeMenu.settings.users"));
        // The intersection cast makes the lambda Serializable, so it can be serialized with the UI
        // session; the columns below use the same cast.
        Button add = PanelButtons.createAddButton((Button.ClickListener & Serializable) event -> presenter.open(null),
                Messages.message("settings.users.add"));
        // Without the write right the add button is shown disabled.
        add.setEnabled(presenter.canChange());
        addButton(add);
        buildButtons();
        Grid<SystemUser> grid = new Grid<>();
        grid.setSizeFull();
        grid.addColumn((ValueProvider<SystemUser, String> & Serializable) SystemUser::getLogin).setCaption(Messages.message("settings.users.login"));
        grid.addColumn((ValueProvider<SystemUser, String> & Serializable) SystemUser::getFirstName).setCaption(Messages.message("settings.users.firstName"));
        grid.addColumn((ValueProvider<SystemUser, String> & Serializable) SystemUser::getLastName).setCaption(Messages.message("settings.users.lastName"));
        grid.addColumn((ValueProvider<SystemUser, String> & Serializable) SystemUser::getEmail).setCaption(Messages.message("settings.users.email"));
        // A user without a status shows an empty cell instead of failing on null.
        grid.addColumn((ValueProvider<SystemUser, String> & Serializable) user -> user.getStatus() == null ? "" : user.getStatus().name())
                .setCaption(Messages.message("settings.users.status"));
        // Role codes are sorted and joined with a comma and space; e.g. roles B and A show "A, B".
        grid.addColumn((ValueProvider<SystemUser, String> & Serializable) user -> user.getRoles().stream().map(SystemRole::getCode).sorted()
                .collect(Collectors.joining(", "))).setCaption(Messages.message("settings.roles"));
        grid.setItems(presenter.getUsers());
        grid.addItemClickListener(event -> presenter.open(event.getItem()));
        grid.setId("user-grid");
        addComponent(grid);
        // A ratio of 1 lets the grid take the panel's remaining space.
        setContentRatio(grid, 1.0f);
    }
}
