/*
 * Builds the dashboard wizard's additional-info step. It fills the inherited layout slots with an
 * email pane on top and, below it, an additional-info pane and a report-format pane, each wrapped
 * in a black-bordered BorderPane, and it empties the lower split area. init keeps the ReportBean
 * the step works on, refresh loads it into the email pane, and getCurrentBean writes the email
 * choices back into the bean's attributes. The getters that build the panes also store them in the
 * inherited fields that clear and getCurrentBean read, so those getters must have run before
 * either method is called.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class DashboardAddInfoStepPane extends InfoStepPane {

    private static final long serialVersionUID = 951484470924864710L;

    public DashboardAddInfoStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model) {
        super(title, img, ctrl, model);
    }

    @Override
    protected Component getDownComponent() {
        // The separator is moved to the full extent and hidden, and an empty ContentPane is
        // returned, so this slot shows nothing.
        mainComponent.setSeparatorPosition(new Extent(100, Extent.PERCENT));
        mainComponent.setSeparatorVisible(false);
        return new ContentPane();
    }

    @Override
    protected Component getRightBottomComponent() {
        formatPane = new ReportFormatPane(Messages.getString("pane.report.format.title"));
        BorderPane p = new BorderPane();
        p.setStyleName("DefaultBorder.Black");
        p.add(formatPane);
        return p;
    }

    @Override
    protected Component getLeftBottomComponent() {
        addInfoPane = new ReportAdditionalInfoPane(Messages.getString("pane.additional.info.title"));
        BorderPane p = new BorderPane();
        p.setStyleName("DefaultBorder.Black");
        p.add(addInfoPane);
        return p;
    }

    @Override
    protected Component getTopComponent() {
        emailPane = new ReportEmailPane("Email");
        return emailPane;
    }

    @Override
    public void clear() {
        // Resets the checkbox selection list, then clears each stored pane: a CheckBox is
        // deselected directly and anything else goes through the inherited clear(Component).
        selectedCheckbox = new ArrayList<>();
        Component[] compArray = new Component[] { emailPane, formatPane, addInfoPane };
        for (Component comp : compArray) {
            if (comp instanceof CheckBox) {
                CheckBox.class.cast(comp).setSelected(false);
            } else {
                clear(comp);
            }
        }
    }

    @Override
    public void init(AbstractBean bean) {
        // A null bean starts a new report whose display type is set to the DASHBOARD code, and the
        // panes are not refreshed. Any other bean must be a ReportBean or the cast throws, and it
        // is shown through refresh.
        if (bean == null) {
            report = new ReportBean();
            report.setDisplayType(DisplayType.DASHBOARD.getCode());
        } else {
            report = ReportBean.class.cast(bean);
            refresh();
        }
    }

    @Override
    public AbstractBean getCurrentBean() {
        // The inherited clean steps run first. Then every option the email pane returns is
        // appended to the report's attribute list, and the same report instance is returned.
        cleanAdditionalAttributes();
        cleanFormatAttributes();
        cleanEmailAttributes();
        report.getReportAttributes().addAll(emailPane.getSelectedMailOption());
        return report;
    }

    @Override
    public void refresh() {
        emailPane.init(report);
    }

    @Override
    public boolean isValidForNextStep() {
        // This step sets no condition on moving forward.
        return true;
    }

    @Override
    public void onload() {
        logger.info("onload " + getClass());
    }

    @Override
    public BeanList<AbstractBean> getCurrentBeanList() {
        return null;
    }

}
