/*
 * Wires an upload dialog to a sheet import: the upload receiver buffers the file in memory, and on
 * success the parsed rows go to importRoles, which saves each row as a role through the role
 * service. After the import it reports the count, runs the caller's afterImport callback and
 * closes; on a failure it logs, shows the error and stays open for another try.
 */
package pl.dormezo.mpp.ui.authorization.roles.export;

import com.vaadin.ui.Notification;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.v8.SimpleUploadDialogBox;
import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRightDto;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.service.authorization.SystemRightManagementService;
import pl.dormezo.mpp.mp.service.authorization.SystemRoleManagementService;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.Messages;

/**
 * Imports roles from a sheet as the roles export writes it: a role of the same code is changed, any other added;
 * rights and users are looked up by code and login (unknown ones are left out).
 */
public class RolesImportWindow extends SimpleUploadDialogBox {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(RolesImportWindow.class);

    public RolesImportWindow(SystemRoleManagementService roleService, SystemRightManagementService rightService, UserManagementService userService,
            Runnable afterImport) {
        setCaption(Messages.message("settings.roles.import.title"));
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        upload.setReceiver((filename, mimeType) -> {
            // Cleared on each new upload, so a second file is not appended to the bytes of the
            // first.
            content.reset();
            return content;
        });
        upload.addSucceededListener(event -> {
            try {
                int imported = importRoles(roleService, rightService, userService, ExcelSheets.read(new ByteArrayInputStream(content.toByteArray())));
                Notification.show(Messages.message("settings.roles.import.success", imported));
                afterImport.run();
                close();
            } catch (IOException | RuntimeException e) {
                LOGGER.error("roles import failed", e);
                Notification.show(Messages.message("common.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
            }
        });
    }

    private static int importRoles(SystemRoleManagementService roleService, SystemRightManagementService rightService,
            UserManagementService userService, List<List<String>> rows) {
        // Collectors.toMap throws IllegalStateException if two roles, rights or users share a key;
        // since the maps are built before the loop, nothing is imported then and the caller's
        // catch reports it.
        Map<String, SystemRole> roles = roleService.getAll().stream().collect(Collectors.toMap(SystemRole::getCode, Function.identity()));
        Map<String, SystemRightDto> rights = rightService.getAll().stream().collect(Collectors.toMap(SystemRightDto::getCode, Function.identity()));
        Map<String, SystemUser> users = userService.getAll().stream().collect(Collectors.toMap(SystemUser::getLogin, Function.identity()));
        int imported = 0;
        for (List<String> row : rows) {
            String code = value(row, 0);
            if (StringUtils.isBlank(code)) {
                continue;
            }
            // Codes are matched only against roles that existed before the import; a code not
            // found gets a new role.
            SystemRole role = roles.getOrDefault(code, new SystemRole());
            role.setCode(code);
            role.setDescription(value(row, 1));
            // Rights are replaced outright: codes missing from the rights map are dropped, so a
            // cell naming only unknown codes leaves the role with no rights.
            role.getRights().clear();
            codes(value(row, 2)).stream().map(rights::get).filter(r -> r != null).forEach(role.getRights()::add);
            roleService.saveOrUpdate(role);
            List<String> logins = codes(value(row, 3));
            // An empty or missing users cell keeps the role's current users; only a non-empty list
            // replaces them, again dropping unknown logins.
            if (!logins.isEmpty()) {
                role.getUsers().clear();
                logins.stream().map(users::get).filter(u -> u != null).forEach(role.getUsers()::add);
                roleService.saveUsers(role, role.getUsers());
            }
            // Counts every row with a non-blank code, whether it added or changed a role.
            imported++;
        }
        return imported;
    }

    private static String value(List<String> row, int index) {
        // Cells past the end of a short row read as null, and blank cells become null through
        // trimToNull.
        return index < row.size() ? StringUtils.trimToNull(row.get(index)) : null;
    }

    private static List<String> codes(String joined) {
        // Splits on commas, trims each part and drops empty ones; e.g. " a, ,b " gives [a, b], and
        // null gives an empty list.
        return joined == null ? List.of() : Arrays.stream(joined.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }
}
