/*
 * Keeps a working list of sorting methods parsed from the parameter's sort text and rewrites that
 * text whenever the list changes. The list can change through an output-level rename, switch or
 * removal arriving on the event bus, or through a confirmed popup edit. After each change the new
 * text is stored on the parameter, and a refresh event is posted carrying a newly built layout.
 * The constructor parses the current sort text first and only then registers on the bus, so the
 * subscribers always act on a list that has been filled. build picks the editable or read-only
 * layout from view.isEdited().
 */
package pl.dormezo.mpp.ui.mp.parameter.details;

import com.google.common.base.Strings;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.sorter.SortColumn;
import pl.dormezo.hyperon.runtime.sorter.SortConfig;
import pl.dormezo.hyperon.runtime.sorter.SortConfigParser;
import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.event.RefreshParameterDetailsDefinitionEvent;
import pl.dormezo.hyperon.ui.event.RemoveOutLevelEvent;
import pl.dormezo.hyperon.ui.event.RenameOutLevelEvent;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.ui.Messages;

@Slf4j
public class SortComponent {
    private final ParameterDetailsView view;
    private final EventBus eventBus;
    private List<SortConfigurationPopupComponent.SortingMethod> sortingMethods;

    SortComponent(final ParameterDetailsView view, final EventBus eventBus) {
        this.view = view;
        this.eventBus = eventBus;
        this.sortingMethods = new ArrayList<>();
        sortingMethods = getOutElementsToDisplay();
        this.eventBus.register(this);
    }

    @Subscribe
    public void onRenameOutLevelEvent(RenameOutLevelEvent event) {
        // The match is exact and case-sensitive, and only the first match is renamed; if no method
        // uses the old code, the sort text is left as it is and no refresh is posted.
        sortingMethods.stream()
                .filter(sm -> sm.getColumnName().equals(event.getOldOutLevelUniqueCode()))
                .findFirst()
                .ifPresent(method -> {
                    method.setColumnName(event.getNewOutLevelUniqueCode());
                    rebuildSortInformationAndComponent();
                });
    }

    @Subscribe
    public void onSwitchLevel(InputLevelDto upcomingParameterLevel) {
        // The code of the incoming level is handled like a removed output code, so any sort on
        // that column is dropped.
        String convertedOutCode = upcomingParameterLevel.getCode();
        respondToOutCodeChange(convertedOutCode);
    }

    @Subscribe
    public void onRemoveOutLevelEvent(RemoveOutLevelEvent event) {
        respondToOutCodeChange(event.getOutLevelUniqueCode());
    }

    private void respondToOutCodeChange(String convertedOutCode) {
        // Unlike the rename, this match ignores case; the rebuild below runs even when nothing was
        // removed.
        sortingMethods.removeIf(sm -> StringUtils.equalsIgnoreCase(convertedOutCode, sm.getColumnName()));
        rebuildSortInformationAndComponent();
    }

    private void rebuildSortInformationAndComponent() {
        String sortTextResult = buildFullSortText(sortingMethods);
        // The parameter's sort text is the stored form, and sortingMethods is only derived from
        // it, so the text must be kept in step after every change.
        view.getParameter().setSort(sortTextResult);
        buildAndSendRefreshEvent();
    }


    private void buildAndSendRefreshEvent() {
        // The layout is built after setSort, so its label already shows the new text.
        AbstractLayout abstractLayout = build();
        eventBus.post(new RefreshParameterDetailsDefinitionEvent(abstractLayout));
    }

    public AbstractLayout build() {
        if (view.isEdited()) {
            return buildEnabledSection();
        } else {
            return buildDisabledSection();
        }
    }


    private AbstractLayout buildEnabledSection() {
        Label sortLabel = buildSortMethodLabel();

        HorizontalLayout rootLayout = new HorizontalLayout();
        rootLayout.setSpacing(false);
        rootLayout.addComponent(sortLabel);

        Button editBtn = CommonButtons.createEditBtn((e -> showPopupWithSortingConfiguration()));
        rootLayout.addComponent(editBtn);

        return rootLayout;
    }

    private Label buildSortMethodLabel() {
        String sortMethod = view.getParameter().getSort();
        Label sortLabel;
        // Null or empty sort text shows a translated "nothing applied" message instead of a blank
        // label.
        if (Strings.isNullOrEmpty(sortMethod)) {
            sortLabel = Labels.labelWithIcon(Icon.SORTING, Messages.message("parametrization.parameters.properties.sort.nothingApplied"));
        } else {
            sortLabel = Labels.labelWithIcon(Icon.SORTING, sortMethod);
        }
        return sortLabel;
    }


    private void showPopupWithSortingConfiguration() {
        // The popup gets a fresh parse of the current sort text rather than the held list, so
        // cancelling the dialog leaves sortingMethods untouched.
        List<SortConfigurationPopupComponent.SortingMethod> copyOfSortMethodsForPopup = getOutElementsToDisplay();
        SortConfigurationPopupComponent popupComponent = new SortConfigurationPopupComponent(view, copyOfSortMethodsForPopup);
        AbstractLayout content = popupComponent.buildSortingPanelConfigurator();

        ConfirmDialogBox.openConfirm(
                Messages.message("parametrization.parameters.properties.sort.popup.caption"),
                content,
                870,
                400,
                result -> {
                    if (result) {
                        // Only on confirm does the popup's edited list replace the held one and
                        // get written back as text.
                        sortingMethods = copyOfSortMethodsForPopup;
                        handleSortingMethodUpdate(sortingMethods);
                    }
                });
    }

    private AbstractLayout buildDisabledSection() {
        Label sortLabel = buildSortMethodLabel();

        HorizontalLayout rootLayout = new HorizontalLayout();
        rootLayout.setSpacing(false);
        rootLayout.addComponent(sortLabel);

        return rootLayout;
    }

    private void handleSortingMethodUpdate(List<SortConfigurationPopupComponent.SortingMethod> sortingMethods) {
        String sortTextResult = buildFullSortText(sortingMethods);
        view.getParameter().setSort(sortTextResult);
        buildAndSendRefreshEvent();
    }

    private String buildFullSortText(List<SortConfigurationPopupComponent.SortingMethod> sortingMethods) {
        List<String> sortMethods = sortingMethods.stream()
                .map(this::buildSortTextFrom)
                .collect(Collectors.toList());

        // Joins the parts with ", "; for example, two methods give "a asc , b desc text".
        return String.join(", ", sortMethods);
    }

    private String buildSortTextFrom(SortConfigurationPopupComponent.SortingMethod sm) {
        StringBuilder sb = new StringBuilder();
        // Format is column, lower-cased order, optional language, "sensitive", "text". For
        // example, column price with order ASC, language pl, case-sensitive and alphanumeric gives
        // "price asc pl sensitive text". Without alphanumeric the result ends in a space.
        sb.append(sm.getColumnName()).append(" ").append(sm.getSortOrder().toString().toLowerCase()).append(" ");

        if (sm.getLanguage() != null) {
            sb.append(sm.getLanguage()).append(" ");

        }
        if (sm.isCaseSensitive()) {
            sb.append("sensitive ");
        }
        if (sm.isAlphanumeric()) {
            sb.append("text");
        }
        return sb.toString();
    }

    private List<SortConfigurationPopupComponent.SortingMethod> getOutElementsToDisplay() {
        String sort = view.getParameter().getSort();
        List<String> allOutputCodes = getAllOutputCodes();

        // Without sort text or without output levels there is nothing to parse, so an empty
        // mutable list is returned.
        if (Strings.isNullOrEmpty(sort) || allOutputCodes.isEmpty()) {
            return new ArrayList<>();
        }

        // The parser receives the output codes together with the text.
        SortConfigParser parser = new SortConfigParser(sort, allOutputCodes);
        SortConfig parse = parser.parse();
        return parse.getColumns().stream()
                .map(this::buildSortingMethod)
                .collect(Collectors.toList());
    }

    private SortConfigurationPopupComponent.SortingMethod buildSortingMethod(SortColumn sortColumn) {
        SortConfigurationPopupComponent.SortingMethod sortingMethod =
                new SortConfigurationPopupComponent.SortingMethod(sortColumn.getName(), sortColumn.getOrder());
        Locale locale = sortColumn.getLocale();
        // Only the locale's language is kept, so a country part of the locale is dropped.
        if (locale != null) {
            sortingMethod.setLanguage(locale.getLanguage());
        }
        sortingMethod.setAlphanumeric(sortColumn.isText());
        // The flag is inverted: a column that does not ignore case becomes case-sensitive.
        sortingMethod.setCaseSensitive(!sortColumn.isIgnoreCase());
        return sortingMethod;
    }

    private List<String> getAllOutputCodes() {
        // Codes come in the order of the parameter's output levels.
        return view.getParameter().getOutputLevels().stream()
                .map(ParameterLevelDto::getCode)
                .collect(Collectors.toList());
    }
}
