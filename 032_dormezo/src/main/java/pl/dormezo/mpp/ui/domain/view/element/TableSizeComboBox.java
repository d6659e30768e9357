/*
 * Combo box that sets a table's page length from a fixed list of sizes and saves the choice as a
 * user preference. The constructor reads the saved value, applies it to the table at once and adds
 * a listener that applies and saves each later choice. Without a logged-in user nothing is read or
 * saved.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.Table;

import pl.dormezo.mpp.mp.api.dto.authorization.SystemUserPreference;
import pl.dormezo.mpp.mp.service.security.MppUserDetails;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.Messages;

/**
 * Chooses how many rows a table shows; the choice is kept as the user's preference "TABLE_SIZE_" + key.
 */
public class TableSizeComboBox extends ComboBox {

    private static final long serialVersionUID = 1L;

    /**
     * The only choices offered, in this order.
     */
    private static final int[] SIZES = { 5, 10, 15, 20, 50 };

    /**
     * Used when no preference is stored and when the value is not an Integer.
     */
    private static final int DEFAULT_SIZE = 10;

    public TableSizeComboBox(Table table, String key, UserManagementService userService) {
        super(Messages.message("common.tableSize"));
        for (int size : SIZES) {
            addItem(size);
        }
        // Stops the user from emptying the box, so the table always gets a size.
        setNullSelectionAllowed(false);
        setTextInputAllowed(false);
        setWidth("80px");
        String preferenceName = "TABLE_SIZE_" + key;
        MppUserDetails user = UserRoleChecker.currentUser();
        SystemUserPreference preference = user == null ? null : user.getPreference(preferenceName);
        // The stored text is parsed with Integer.valueOf: "20" gives 20, and text that is not a
        // number throws NumberFormatException.
        setValue(preference == null ? DEFAULT_SIZE : Integer.valueOf(preference.getValue()));
        // Applied here as well, because the listener added below runs only on later changes.
        table.setPageLength(getSizeValue(getValue()));
        addValueChangeListener(event -> {
            table.setPageLength(getSizeValue(getValue()));
            if (user != null) {
                // Saves the new value as text, e.g. "50", then refreshes the current user with the
                // returned preference and the user's cache entry.
                user.refresh(userService.modifyOrCreateSystemUserPreference(user.getUsername(), preferenceName, String.valueOf(getValue())),
                        userService.getUserCacheEntry(user.getUsername()));
            }
        });
    }

    public static int getSizeValue(Object value) {
        // null or any non-Integer value gives DEFAULT_SIZE, 10.
        return value instanceof Integer ? (Integer) value : DEFAULT_SIZE;
    }
}
