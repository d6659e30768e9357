/*
 * Reacts to the result of a file import that supplies element names. It reports an interrupted
 * import, or the first failed file, in an info dialog. Otherwise it splits the names into those
 * that match codes the selectable currently offers and those that do not, and opens the selector
 * window with both lists. `setStreamList` is expected to run before `handleResult`; without it,
 * both lists stay as the empty ones made in the constructor.
 */
package pl.dormezo.mpp.ui.mp.parametrization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.SelectImportResultHandler;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.mp.parametrization.dto.ParametrizationListingDto;

public class SelectImportHandler implements SelectImportResultHandler {
    private List<String> foundList;
    private List<String> notFoundList;

    private final HandlerType handlerType;
    private ParametrizationSelectable selectable;

    public enum HandlerType {
        PARAMETER,
        FUNCTION
    }

    public SelectImportHandler(ParametrizationSelectable selectable, HandlerType type) {
        this.selectable = selectable;
        handlerType = type;
        foundList = new ArrayList<>();
        notFoundList = new ArrayList<>();
    }

    @Override
    public void handleResult(ImportStatus status) {
        // A null or blank result from the check means no problem was found.
        String errorMessage = checkIfSomeProblems(status);
        if (StringUtils.isBlank(errorMessage)) {
            processData();
            new FromFileSelectorWindow(selectable, foundList, notFoundList).open();
        } else {
            showWrongFileResult(errorMessage);
        }
    }

    private String checkIfSomeProblems(ImportStatus status) {
        // Interruption is checked before any per-file status, and it takes priority over file
        // errors.
        if (status.isInterrupted()) {
            return Messages.message("parametrization.common.filters.extract.result.interupted");
        }
        List<ImportStatus.FileImportStatus> importList = status.getFileImportStatusList();
        // Only the first file with status ERROR is reported, through its fault info.
        for (ImportStatus.FileImportStatus importStatus : importList) {
            if (importStatus.getStatus() == ImportStatus.FileImportStatus.Status.ERROR) {
                return importStatus.getFaultInfo();
            }
        }
        return null;
    }

    @Override
    public void setStreamList(Collection<String> list) {
        // Both lists start as full copies of the same names and are narrowed in opposite ways by
        // `processData`.
        foundList = new ArrayList<>(list);
        notFoundList = new ArrayList<>(list);
    }

    @Override
    public HandlerType getType() {
        return handlerType;
    }

    private void processData() {
        // Matching uses the element code of each available listing entry.
        List<String> tableParFunNames = selectable.getAvailableData()
                .map(ParametrizationListingDto::getCode)
                .collect(Collectors.toList());
        // The lists are changed in place. With names [A, B, C] and codes [A, C, X], the found list
        // becomes [A, C] and the not-found list becomes [B]. Repeated names stay repeated in
        // whichever list keeps them.
        foundList.retainAll(tableParFunNames);
        notFoundList.removeAll(tableParFunNames);
    }

    private void showWrongFileResult(String errorMessage) {
        InfoDialogBox.openInfo(Messages.message("parametrization.common.filters.importError"),
                errorMessage);
    }
}
