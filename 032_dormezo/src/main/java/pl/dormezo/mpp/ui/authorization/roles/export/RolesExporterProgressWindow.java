/*
 * Builds the roles export. initMassExporter gives the superclass's progress window a MassExporter
 * with one processor, which, when run, loads all roles, turns each into a row of four cells and
 * writes them as one XLSX sheet. The cells are laid out as the roles import reads them back, with
 * rights and users as comma-joined codes and logins.
 */
package pl.dormezo.mpp.ui.authorization.roles.export;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.ui.component.dialog.AbstractExporterProgressWindow;
import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.exports.processor.ExcelSheets;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRightDto;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.service.authorization.SystemRightManagementService;
import pl.dormezo.mpp.mp.service.authorization.SystemRoleManagementService;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.BasicExporter;

/**
 * Exports the roles to an XLSX sheet: code, description, rights and users (comma separated).
 */
public class RolesExporterProgressWindow extends AbstractExporterProgressWindow {

    private static final long serialVersionUID = 1L;

    /**
     * The column order here must match the order of the cells built for each role in process.
     */
    static final List<String> HEADER = Arrays.asList("code", "description", "rights", "users");

    /**
     * Transient, so it is not serialized with the window.
     */
    private final transient SystemRoleManagementService roleService;

    public RolesExporterProgressWindow(SystemRoleManagementService roleService, SystemRightManagementService rightService) {
        super(Messages.message("settings.roles.export.title"), false, true);
        this.roleService = roleService;
        super.init();
    }

    @Override
    protected String getExportedResourceTypeName() {
        return "roles";
    }

    @Override
    protected MassExporter initMassExporter() {
        MassExporter exporter = new MassExporter(BasicExporter.FileType.XLSX);
        exporter.addExcelToZipProcessor(new ReportToFileProcessor() {
            @Override
            public String getFileName() {
                return "roles";
            }

            @Override
            public void process(FileSink sink, pl.dormezo.mpp.mp.service.ValueChangeListener rowListener) throws java.io.IOException {
                List<SystemRole> roles = roleService.getAll();
                // Roles are sorted by ROLE_BY_CODE_ORDER and each list cell is sorted too, so
                // repeated exports list things in the same order; e.g. rights B and A give the
                // cell "A,B" with no space, which the import splits on commas.
                List<List<String>> rows = roles.stream().sorted(SystemRole.ROLE_BY_CODE_ORDER)
                        .map(role -> Arrays.asList(role.getCode(), role.getDescription(),
                                role.getRights().stream().map(SystemRightDto::getCode).sorted().collect(Collectors.joining(",")),
                                role.getUsers().stream().map(SystemUser::getLogin).sorted().collect(Collectors.joining(","))))
                        .collect(Collectors.toList());
                ExcelSheets.write(sink.nextFile("roles.xlsx", rows.size()), "roles", HEADER, rows, rowListener);
            }
        });
        return exporter;
    }
}
