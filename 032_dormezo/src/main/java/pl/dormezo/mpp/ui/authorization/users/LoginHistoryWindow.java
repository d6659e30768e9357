/*
 * A modal, centred 400 by 400 pixel window listing a user's login times, taken from the presenter,
 * in a single column.
 */
package pl.dormezo.mpp.ui.authorization.users;

import com.vaadin.ui.Grid;
import com.vaadin.ui.Window;

import java.text.SimpleDateFormat;
import java.util.Date;

import pl.dormezo.mpp.ui.Messages;

/**
 * The times a user signed in, the latest first.
 */
class LoginHistoryWindow extends Window {

    private static final long serialVersionUID = 1L;

    LoginHistoryWindow(UserManagementPresenter presenter, Integer userId, String title) {
        super(title);
        Grid<Date> grid = new Grid<>();
        grid.setItems(presenter.getLoginHistory(userId));
        // Each row shows year-month-day and 24-hour time to the second, with a fresh formatter
        // made for each cell.
        grid.addColumn(date -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date))
                .setCaption(Messages.message("settings.users.loginHistoryPopup.date"));
        grid.setSizeFull();
        setContent(grid);
        setModal(true);
        setWidth("400px");
        setHeight("400px");
        center();
    }
}
