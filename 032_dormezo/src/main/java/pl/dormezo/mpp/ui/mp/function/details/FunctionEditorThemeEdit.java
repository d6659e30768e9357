/*
 * A confirm dialog with one combo box listing every Ace theme, preselected with the current theme;
 * accepting hands the chosen theme to the presenter and closes the dialog.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;

import java.util.Arrays;

import org.vaadin.aceeditor.AceTheme;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.ui.Messages;

/**
 * Chooses the colour theme of the function editor; the choice is kept as the user's preference.
 */
class FunctionEditorThemeEdit extends ConfirmDialogBox {

    private static final long serialVersionUID = 1L;

    private final transient FunctionSaveThemePresenter presenter;

    private ComboBox<AceTheme> themes;

    FunctionEditorThemeEdit(FunctionSaveThemePresenter presenter, String currentTheme) {
        this.presenter = presenter;
        setCaption(Messages.message("parametrization.functions.editorTheme"));
        setHeight("200px");
        // Needs themes to be created by initBodyComponent before this line; currentTheme must be
        // an exact AceTheme constant name, as valueOf throws otherwise.
        themes.setValue(AceTheme.valueOf(currentTheme));
    }

    @Override
    protected Component initBodyComponent() {
        themes = new ComboBox<>(Messages.message("parametrization.functions.editorTheme"), Arrays.asList(AceTheme.values()));
        // The user cannot clear the choice before accepting.
        themes.setEmptySelectionAllowed(false);
        return themes;
    }

    @Override
    public void accept() {
        presenter.saveThemePreference(themes.getValue());
        close();
    }
}
