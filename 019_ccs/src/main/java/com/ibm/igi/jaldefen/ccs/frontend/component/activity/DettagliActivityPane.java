/*
 * Shows one ActivityBean in a form with ACTVT, description and value fields, and saves it through
 * the Ctrl. The activity field is the shared state. Init or clear sets it, and
 * viewDettagliActivity copies its properties into the text fields. The save command writes the
 * field text back into that same bean before asking the controller to run the save action. Cancel
 * calls refresh, which redraws the form from the bean and so drops unsaved edits, but only when
 * the bean is non-null and not empty.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.activity;

import com.jaldefen.ccs.common.bean.ActivityBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class DettagliActivityPane extends DefaultPMPane {

	public static final String COPYRIGHT =
            "Licensed Materials - Property of IBM\n" +
                    "5725-T18\n" +
                    "(C)Copyright IBM Corp. 2014-2016.\n" +
                    "US Government Users Restricted Rights - Use, duplication or\n" +
                    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3691392000331106121L;

    private Ctrl ctrl;
    private TextField fieldNome;
    private TextField fieldDescrizione;
    private TextField fieldACTVT;
    private TextField fieldValue;
    /**
     * Edited in place: getCurrent returns this same object, so the controller sees the values
     * written by the save command.
     */
    private ActivityBean activity;

    public DettagliActivityPane(Ctrl ct, IModel mod) {
        ctrl = ct;

        // The listener field is initialized before this constructor body runs, so it is non-null
        // here.
        setBottonRow(mainActionProcessor, 0, true);

        // All four text fields are created here, so viewDettagliActivity and the save command
        // cannot run before the constructor finishes.
        setMainScreen(createDettagliActivity());

    } // DettagliActivityPane
    

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 3279718738337851465L;


		public void actionPerformed(ActionListener.ActionEvent e) {
            String command = e.getActionCommand();
            // Without a bean nothing is written and the save action is not requested. The text is
            // stored as typed, with no normalization.
            if (command.equals("salva")) {
                if (activity != null) {
                    activity.setActvt(fieldACTVT.getText());
                    // fieldNome is not on screen, so the name written back is whatever
                    // viewDettagliActivity last put there.
                    activity.setName(fieldNome.getText());
                    activity.setDescription(fieldDescrizione.getText());
                    activity.setValue(fieldValue.getText());
                    ctrl.execute("DettagliActivityPane_Save");
                }
            }
            if (command.equals("annulla")) {
                // Reloads the fields from the bean, discarding edits, but refresh skips a null or
                // empty bean, so the text stays as typed in that case.
                refresh();
            }
        }
    };

    
    /**
     * Returns a Column that wraps one grid. The label and field pairs are added in the order
     * ACTVT, description, value, so the grid shows them in that order.
     */
    private Component createDettagliActivity() {

        Column col = new Column();

        Grid layoutGrid = new Grid();
        layoutGrid.setStyleName("Default.LayoutGrid");
        col.add(layoutGrid);

        Label lblACTVT = new Label(Messages.getString("ACTVT"));
        lblACTVT.setStyleName("display-label-bold");
        layoutGrid.add(lblACTVT);

        fieldACTVT = new TextField();
        fieldACTVT.setStyleName("Default.TextField");
        fieldACTVT.setWidth(new Extent(400, Extent.PX));
        layoutGrid.add(fieldACTVT);

        // the name label and field are created but not placed in the grid
        Label lblNome = new Label(Messages.getString("nome"));
        lblNome.setStyleName("display-label-bold");

        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(200, Extent.PX));

        Label lblDescrizione = new Label(Messages.getString("descrizione"));
        lblDescrizione.setStyleName("display-label-bold");
        layoutGrid.add(lblDescrizione);

        fieldDescrizione = new TextField();
        fieldDescrizione.setStyleName("Default.TextField");
        fieldDescrizione.setWidth(new Extent(400, Extent.PX));
        layoutGrid.add(fieldDescrizione);

        Label lblValue = new Label(Messages.getString("valore"));
        lblValue.setStyleName("display-label-bold");
        layoutGrid.add(lblValue);

        fieldValue = new TextField();
        fieldValue.setStyleName("Default.TextField");
        fieldValue.setWidth(new Extent(200, Extent.PX));
        layoutGrid.add(fieldValue);

        return col;

    } // createDettagliActivity

    /**
     * Requires activity to be non-null. Each null property is shown as an empty string: a bean
     * with actvt "01" and a null description fills the fields with "01" and "".
     */
    private void viewDettagliActivity() {

        String appo = "";

        if (activity.getActvt() != null)
            appo = activity.getActvt();
        else
            appo = "";
        fieldACTVT.setText(appo);

        appo = "";
        if (activity.getDescription() != null)
            appo = activity.getDescription();
        else
            appo = "";
        fieldDescrizione.setText(appo);

        if (activity.getName() != null)
            appo = activity.getName();
        else
            appo = "";
        fieldNome.setText(appo);

        appo = "";
        if (activity.getValue() != null)
            appo = activity.getValue();
        else
            appo = "";
        fieldValue.setText(appo);
    } // viewDettagliActivity

    /**
     * Replaces the bean with a new ActivityBean and blanks the fields from it. A later save fills
     * this new object, not the one given to init.
     */
    public void clear() {
        activity = new ActivityBean();
        viewDettagliActivity();
    }

    public void refresh() {
        // The isEmpty check means a freshly cleared bean is not redrawn.
        if (activity != null && !activity.isEmpty()) {
            viewDettagliActivity();
        }   
    }

    /**
     * The cast fails for any other bean type. With null, refresh draws nothing and the previous
     * field text stays visible.
     */
    public void init(AbstractBean ab) {
        activity = (ActivityBean) ab;
        refresh();        
    }

    public AbstractBean getCurrent() {
        return activity;
    }
    
}
