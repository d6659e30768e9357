/*
 * Builds the search form and the results grid. The form starts from the given search. Each click
 * of Find, or Enter, builds a new GlobalSearchDto from the phrase, the like box and the checked
 * kinds, and hands it to the presenter. The presenter puts the found elements back through
 * showResults. A click on a row asks the presenter to open that element.
 */
package pl.dormezo.mpp.ui.search.global;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.CheckBoxGroup;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.TextField;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;

import pl.dormezo.hyperon.ui.component.HyperonGrid;
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchDto;
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchResultDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.search.global.util.GlobalSearchUtil;

/**
 * The phrase, whether it may be part of a text, the kinds of elements searched, and what was found; a click on a
 * result opens it.
 */
class GlobalSearchView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    private final TextField phrase = new TextField(Messages.message("global.search.phrase"));

    private final CheckBox like = new CheckBox(Messages.message("global.search.like"));

    private final CheckBoxGroup<String> categories = new CheckBoxGroup<>(Messages.message("global.search.categories"));

    private final Grid<GlobalSearchResultDto> results = new HyperonGrid<>();

    GlobalSearchView(GlobalSearchPresenter presenter, GlobalSearchDto search) {
        super(Messages.message("global.search.title"));
        phrase.setId("global-search-phrase");
        phrase.setWidth(400, Unit.PIXELS);
        // A search without a phrase shows an empty field, since the text field takes no null.
        phrase.setValue(search.getSearchPhrase() == null ? "" : search.getSearchPhrase());
        like.setValue(search.isLikeSearch());
        // The kinds offered are always the basic parameter and function kinds, whatever the search
        // carries.
        categories.setItems(GlobalSearchUtil.getBasicGlobalSearchConfiguration());
        // Each kind's caption is the enum message of its MpElementType. The intersection cast
        // makes the lambda serializable with the component.
        categories.setItemCaptionGenerator((ItemCaptionGenerator<String> & Serializable)
                kind -> pl.dormezo.mpp.utils.Messages.enumMessage(MpElementType.create(kind)));
        // Copied into a new set, so checking boxes does not change the set inside the search DTO.
        // A null set gives none checked.
        categories.setValue(search.getCategoriesConfiguration() == null ? new LinkedHashSet<>() : new LinkedHashSet<>(search.getCategoriesConfiguration()));
        categories.addStyleName("horizontal");
        // Builds a fresh search for each click. Blank phrases and empty kind sets reach the
        // presenter, which rejects them.
        Button find = new Button(Messages.message("global.search.search"), event -> presenter.search(new GlobalSearchDto.Builder()
                .searchPhrase(phrase.getValue()).likeSearch(like.getValue()).categoriesConfiguration(categories.getValue()).build()));
        find.setId("global-search-find");
        // Enter runs the search as the Find button does.
        find.setClickShortcut(com.vaadin.event.ShortcutAction.KeyCode.ENTER);
        HorizontalLayout form = new HorizontalLayout(phrase, like, categories, find);
        form.setDefaultComponentAlignment(com.vaadin.ui.Alignment.BOTTOM_LEFT);
        addComponent(form);

        results.setId("global-search-results");
        results.setSizeFull();
        results.addStyleName("with-hoover");
        results.addColumn((ValueProvider<GlobalSearchResultDto, String>) result -> pl.dormezo.mpp.utils.Messages.enumMessage(result.getType()))
                .setCaption(Messages.message("global.search.result.type")).setWidth(130);
        results.addColumn(GlobalSearchResultDto::getCode).setCaption(Messages.message("global.search.result.code"));
        results.addColumn(GlobalSearchResultDto::getRegion).setCaption(Messages.message("global.search.result.region")).setWidth(130);
        // The message key is built from the foundIn value, so a value X needs a message
        // "global.search.foundIn.X".
        results.addColumn((ValueProvider<GlobalSearchResultDto, String>) result -> Messages.message("global.search.foundIn." + result.getFoundIn()))
                .setCaption(Messages.message("global.search.result.foundIn")).setWidth(150);
        results.addColumn(GlobalSearchResultDto::getText).setCaption(Messages.message("global.search.result.text"));
        // Clicking any cell of a row opens that row's element.
        results.addItemClickListener((ItemClickListener<GlobalSearchResultDto>) event -> presenter.open(event.getItem()));
        addComponent(results);
        // The grid takes the height left under the form.
        setContentRatio(results, 1);
    }

    void showResults(List<GlobalSearchResultDto> found) {
        // Each call replaces the rows shown with the new list.
        results.setItems(found);
    }
}
