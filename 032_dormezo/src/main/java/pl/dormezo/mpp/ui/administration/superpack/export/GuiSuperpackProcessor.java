/*
 * Writes a superpack's files into a work directory and returns their paths in order. The
 * definition XML goes first, as pack.xml. Then, for each export step in list order, the export
 * service writes the file the step names. A listener set before provideFiles gets one head
 * position per file written. The one-argument constructor passes an empty step list and no export
 * service, so only pack.xml is produced.
 */
package pl.dormezo.mpp.ui.administration.superpack.export;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.export.SuperpackExportService;
import pl.dormezo.mpp.ui.administration.superpack.GuiPackStepBean;
import pl.dormezo.mpp.utils.FilesProvider;

/**
 * The files of a superpack: its definition (pack.xml) and, when it is built, the data of each of its
 * loading steps (the ZIP the step's file attribute names).
 */
public class GuiSuperpackProcessor implements FilesProvider {

    private final String xml;

    /**
     * Each element must be a GuiPackStepBean, since provideFiles casts it to read its attributes
     * and filter.
     */
    private final List<BasicPackStepBean> exportActions;

    private final transient SuperpackExportService exportService;

    /**
     * Optional: when it is not set before provideFiles, no progress is reported.
     */
    private transient ProcessProgressListener listener;

    /**
     * Only the definition (a saved draft).
     */
    public GuiSuperpackProcessor(String xml) {
        this(xml, new ArrayList<>(), null);
    }

    public GuiSuperpackProcessor(String xml, List<BasicPackStepBean> exportActions, SuperpackExportService exportService) {
        this.xml = xml;
        this.exportActions = exportActions;
        this.exportService = exportService;
    }

    @Override
    public void setProcessProgressListener(ProcessProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public List<Path> provideFiles(Path workDirectory) throws IOException {
        List<Path> files = new ArrayList<>();
        Path definition = workDirectory.resolve("pack.xml");
        // Encoded as UTF-8, and an existing pack.xml is overwritten.
        Files.write(definition, xml.getBytes(StandardCharsets.UTF_8));
        files.add(definition);
        if (listener != null) {
            // One head unit per file: three steps give a total of 4, with pack.xml at position 1
            // and the steps at 2, 3 and 4.
            listener.setHeadTotal(exportActions.size() + 1);
            listener.processHeadPosition(1, "pack.xml");
        }
        int position = 1;
        for (BasicPackStepBean action : exportActions) {
            GuiPackStepBean step = (GuiPackStepBean) action;
            // Keys follow the order of the name array below. A name is included only when the
            // step's bean has a field for it, so a step without regionFrom has no such key.
            Map<String, Object> attributes = new LinkedHashMap<>();
            for (String name : new String[]{"file", "profile", "regionFrom", "versions", "files"}) {
                if (step.hasField(name)) {
                    attributes.put(name, step.getValue(name));
                }
            }
            // The step's file attribute names its output file inside the work directory.
            Path file = workDirectory.resolve(String.valueOf(attributes.get("file")));
            // A null filter tells the export service that no filter was set for the step.
            exportService.export(step.getName(), attributes, step.isFilterSet() ? step.getFilterCodes() : null, file);
            files.add(file);
            if (listener != null) {
                listener.processHeadPosition(++position, file.getFileName().toString());
            }
        }
        return files;
    }
}
