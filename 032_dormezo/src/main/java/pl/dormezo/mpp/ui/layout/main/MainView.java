/*
 * Lays out the signed-in frame as a full-size vertical stack. At the top is a header with the
 * title, environment info, profile chooser, user name and logout. Below it a split body holds the
 * menu tree on the left and a panel with the current screen on the right, and the licence footer
 * closes the stack. Menu clicks go to the presenter as show requests, and the presenter calls
 * setContent and markScreen to reflect what the bus has shown. The menu has two levels: groups at
 * the root with no screen, and screen entries under them.
 */
package pl.dormezo.mpp.ui.layout.main;

import com.vaadin.data.TreeData;
import com.vaadin.data.provider.TreeDataProvider;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.Tree;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.administration.superpack.SuperpackExportPresenter;
import pl.dormezo.mpp.ui.authorization.configparams.ConfigParamsPresenter;
import pl.dormezo.mpp.ui.authorization.profiles.DomainProfilesListPresenter;
import pl.dormezo.mpp.ui.authorization.rights.SystemRightListPresenter;
import pl.dormezo.mpp.ui.authorization.roles.SystemRoleListPresenter;
import pl.dormezo.mpp.ui.authorization.users.UserListPresenter;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.category.CategoryListPresenter;
import pl.dormezo.mpp.ui.domain.definition.DomainDefinitionPresenter;
import pl.dormezo.mpp.ui.domain.view.DomainPresentationPresenter;
import pl.dormezo.mpp.ui.mp.function.listing.Function2ListPresenter;
import pl.dormezo.mpp.ui.mp.inspection.InspectionPresenter;
import pl.dormezo.mpp.ui.mp.license.LicenseListPresenter;
import pl.dormezo.mpp.ui.mp.parameter.listing.ParameterPresenter;
import pl.dormezo.mpp.ui.organizer.OrganizerPresenter;
import pl.dormezo.mpp.ui.region.RegionListPresenter;
import pl.dormezo.mpp.ui.region.RegionMyViewPresenter;
import pl.dormezo.mpp.ui.region.scheduler.RegionSchedulePresenter;
import pl.dormezo.mpp.ui.sandbox.SandboxTypesDefinitionPresenter;
import pl.dormezo.mpp.ui.test.TestCasesRunnerPresenter;
import pl.dormezo.mpp.ui.worksession.WorkSessionListPresenter;
import pl.dormezo.mpp.util.ui.BuildVersionLabel;

/**
 * The main frame: header, menu tree on the left, the open screen on the right, licence footer.
 */
class MainView extends VerticalLayout {

    private static final long serialVersionUID = 1L;

    private final transient MainPresenter presenter;

    /**
     * The single panel all screens are shown in; setContent swaps what it holds.
     */
    private final Panel content = new Panel();

    private final Tree<MenuEntry> menu = new Tree<>();

    /**
     * Backing data of the menu tree, with groups as roots and screen entries as their children;
     * markScreen searches it.
     */
    private final TreeData<MenuEntry> menuData = new TreeData<>();

    /**
     * The presenter is assigned before createHeader runs, since the header reads the user name
     * through it and hands it to the profile chooser.
     */
    MainView(MainPresenter presenter, String environment, BuildVersionLabel applicationVersion) {
        this.presenter = presenter;
        setSizeFull();
        setMargin(false);
        setSpacing(false);
        setStyleName("main-view");

        Component header = createHeader(environment, applicationVersion);
        addComponent(header);

        HorizontalSplitPanel body = new HorizontalSplitPanel();
        body.setSizeFull();
        // The menu side starts 260 pixels wide.
        body.setSplitPosition(260, Unit.PIXELS);
        body.setFirstComponent(createMenu());
        content.setSizeFull();
        content.setStyleName("main-content");
        body.setSecondComponent(content);
        addComponent(body);
        // The body takes all the height left after the header and footer.
        setExpandRatio(body, 1.0f);

        LicenceComponent licence = new LicenceComponent(applicationVersion);
        addComponent(licence);
        setComponentAlignment(licence, Alignment.MIDDLE_RIGHT);
    }

    private Component createHeader(String environment, BuildVersionLabel applicationVersion) {
        HorizontalLayout header = new HorizontalLayout();
        header.setWidth(100, Unit.PERCENTAGE);
        header.setStyleName("main-header");
        header.setMargin(true);

        Label title = new Label(Messages.message("mpp.title"));
        title.setStyleName("main-title");
        header.addComponent(title);

        // With ratio 1, the environment info takes the header width that is left, pushing the
        // profile chooser and user box to the right.
        EnvironmentInfoComponent info = new EnvironmentInfoComponent(environment, applicationVersion);
        header.addComponent(info);
        header.setExpandRatio(info, 1.0f);

        DomainProfileComboBox profiles = new DomainProfileComboBox(presenter);
        profiles.setCaption(Messages.message("settings.profiles.current"));
        header.addComponent(profiles);

        CssLayout user = new CssLayout();
        Label userName = new Label(presenter.getCurrentUserName());
        userName.setIcon(VaadinIcons.USER);
        userName.setId("current-user");
        user.addComponent(userName);
        // Logout clears the security context, invalidates the session and sends the browser to the
        // application root.
        Button logout = new Button(Messages.message("authentication.logout"), event -> presenter.logout());
        logout.setId("logout");
        logout.addStyleName("link");
        user.addComponent(logout);
        header.addComponent(user);
        header.setComponentAlignment(user, Alignment.MIDDLE_RIGHT);
        return header;
    }

    private Component createMenu() {
        // Each group is added before its entries, as TreeData needs a parent to be present before
        // children are added under it.
        MenuEntry parametrization = group("treeMenu.parametrization");
        add(parametrization, "treeMenu.parametrization.parameters", ParameterPresenter.class);
        add(parametrization, "treeMenu.parametrization.functions", Function2ListPresenter.class);
        add(parametrization, "treeMenu.parametrization.organizer", OrganizerPresenter.class);
        add(parametrization, "treeMenu.parametrization.testRunner", TestCasesRunnerPresenter.class);
        add(parametrization, "treeMenu.parametrization.workSessions", WorkSessionListPresenter.class);

        MenuEntry model = group("treeMenu.model");
        add(model, "treeMenu.model.domain-definition", DomainDefinitionPresenter.class);
        add(model, "treeMenu.model.domain", DomainPresentationPresenter.class);
        add(model, "treeMenu.model.tags", CategoryListPresenter.class);
        add(model, "treeMenu.model.sandbox", SandboxTypesDefinitionPresenter.class);

        MenuEntry region = group("treeMenu.region");
        add(region, "treeMenu.region.list", RegionListPresenter.class);
        add(region, "treeMenu.region.myView", RegionMyViewPresenter.class);
        add(region, "treeMenu.region.schedule", RegionSchedulePresenter.class);

        MenuEntry tools = group("treeMenu.tools");
        add(tools, "treeMenu.tools.inspection", InspectionPresenter.class);
        add(tools, "treeMenu.tools.superpack.export", SuperpackExportPresenter.class);

        MenuEntry settings = group("treeMenu.settings");
        add(settings, "treeMenu.settings.users", UserListPresenter.class);
        add(settings, "treeMenu.settings.roles", SystemRoleListPresenter.class);
        add(settings, "treeMenu.settings.rights", SystemRightListPresenter.class);
        add(settings, "treeMenu.settings.profiles", DomainProfilesListPresenter.class);
        add(settings, "treeMenu.settings.config-params", ConfigParamsPresenter.class);
        add(settings, "treeMenu.settings.licenses", LicenseListPresenter.class);

        // Captions come from message keys through MenuEntry::getCaption whenever the tree renders
        // an entry.
        menu.setDataProvider(new TreeDataProvider<>(menuData));
        menu.setItemCaptionGenerator(MenuEntry::getCaption);
        // Every group starts expanded, so all screens are visible.
        menu.expand(menuData.getRootItems());
        menu.setSelectionMode(com.vaadin.ui.Grid.SelectionMode.SINGLE);
        menu.addItemClickListener(event -> {
            MenuEntry entry = event.getItem();
            // Groups carry no screen, so clicking one opens nothing.
            if (entry.presenter != null) {
                // The presenter turns the click into a show event, and the marking then follows
                // through markScreen.
                presenter.showFromMenu(entry.presenter);
            }
        });
        menu.setSizeFull();
        menu.setStyleName("main-menu");
        menu.setId("main-menu");
        Panel panel = new Panel(menu);
        panel.setSizeFull();
        return panel;
    }

    private MenuEntry group(String key) {
        // A null parent makes the entry a root.
        MenuEntry entry = new MenuEntry(key, null);
        menuData.addItem(null, entry);
        return entry;
    }

    private void add(MenuEntry parent, String key, Class<? extends ShowablePresenter> screen) {
        // TreeData refuses an item that is already present; MenuEntry keeps identity equality, so
        // each new entry is distinct even with a repeated key.
        menuData.addItem(parent, new MenuEntry(key, screen));
    }

    void setContent(Component screen) {
        content.setContent(screen);
    }

    /**
     * Marks the menu entry of the screen that opened, unless the screen keeps the marking as it was.
     */
    void markScreen(ShowEventParameters shown, UpdateTreeParameters parameters) {
        // Screens that ask for an unchanged path keep the current marking when opened by a link or
        // route, so function details reached from the list keep the list's entry marked; opened
        // from the menu, they are marked like any other screen.
        if (parameters != null && parameters.isUnchangedPath() && !shown.isFireFromMenu()) {
            return;
        }
        // Only the second level is searched, and presenter classes are compared by identity; when
        // no entry matches, the selection stays as it was.
        menuData.getRootItems().stream()
                .flatMap(root -> menuData.getChildren(root).stream())
                .filter(entry -> entry.presenter == shown.getPresenterClass())
                .findFirst()
                .ifPresent(menu::select);
    }

    /**
     * One menu node: a message key for its caption, and the screen it opens, which is null for a
     * group.
     */
    static final class MenuEntry implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String key;
        private final Class<? extends ShowablePresenter> presenter;

        MenuEntry(String key, Class<? extends ShowablePresenter> presenter) {
            this.key = key;
            this.presenter = presenter;
        }

        String getCaption() {
            // Looked up by key on each call rather than stored.
            return Messages.message(key);
        }
    }
}
