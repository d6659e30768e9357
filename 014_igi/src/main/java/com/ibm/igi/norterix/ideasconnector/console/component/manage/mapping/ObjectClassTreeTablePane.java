/*
 * Shows object classes and their fields as a two-column tree table (name, multivalue flag), built
 * on DefaultPMTreeTable with an inline tree model and cell renderer. The constructor adds an
 * add-mapping button, disables the base add and remove buttons and installs the model and
 * renderer. Button commands go to mainActionListner, which refreshes on search or, when a row is
 * selected, forwards add-mapping to the controller. Call init(ConnectorBean, ChannelMode) before
 * setConnectorBean, since the latter initialises whichever model the pane holds at that moment.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.mapping.MdObjectClassTree;
import com.ibm.igi.norterix.ideasconnector.console.resource.ConnectorStyle;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;

/**
 * Pannello con la tree table delle object class e dei relativi campi
 */
public class ObjectClassTreeTablePane extends DefaultPMTreeTable {

    private static final long serialVersionUID = -1614890389195082963L;
    /**
     * Action command that links the add-mapping button to its branch in mainActionListner.
     */
    private static String EVENT_ADD_MAPPING = "EVENT_ADD_MAPPING";
    /**
     * Empty bean passed to start() by every refresh, so the search always runs with the same
     * criterion.
     */
    private final ObjectClassBean searchBean = new ObjectClassBean();
    private Ctrl ctrl;
    private MdObjectClassTree model;

    private Button addMappingButton;

    public ObjectClassTreeTablePane(Ctrl c, MdObjectClassTree model) {
	super(model);

	this.ctrl = c;
	this.model = model;

	addMappingButton = new Button(Messages.getString("connector.mapping.add"));
	addMappingButton.setToolTipText(Messages
		.getString("connector.tooltip.mapping.add"));
	addMappingButton.setStyleName("Icon-Button-TextOnly");
	addMappingButton.setActionCommand(EVENT_ADD_MAPPING);
	// mainActionListner is declared further down but its initializer runs right after
	// super(model), before this body, so it is already non-null here.
	addMappingButton.addActionListener(mainActionListner);
	addButton(addMappingButton, true);

	setBottonRow(mainActionListner, 30, true);

	disabilitaAdd();
	disabilitaRemove();
	// Both nulls mean the pane has no search screen of its own.
	setMainScreen(null, null);

	setTreeTable(new PMTreeModel() {

	    private static final long serialVersionUID = -4165771771630631576L;

	    public String getColumnName(int column) {
		switch (column) {
		case 0:
		    return Messages.getString("field");
 
		case 1:
		    return Messages.getString("multivalue");
		default:
		    return "Column " + column;

		}
	    }

	    public int getColumnCount() {
		return 2;
	    }

	    // A null bean gives null. For a class, column 0 is its name and column 1 is an empty
	    // string. For a field, column 0 is name plus type, e.g. "mail (String)", and column 1 is
	    // its multivalue value. Any other bean or column gives back the bean itself.
	    public Object getValueAt(AbstractBean userObject, int column) {
		if (userObject == null)
		    return userObject;

		if (userObject instanceof ObjectClassBean) {
		    switch (column) {
		    case 0:
			return ((ObjectClassBean) userObject).getName();
	
		    case 1:
			return "";
		    }
		} else if (userObject instanceof ObjectClassFieldBean) {
		    switch (column) {
		    case 0:
			return ((ObjectClassFieldBean) userObject).getName()
				+ " ("
				+ ((ObjectClassFieldBean) userObject).getType()
				+ ")";
		    case 1:
			return ((ObjectClassFieldBean) userObject)
				.getMultivalue();
		    }
		}

		return userObject;

	    }

	}, new DefaultTreeCellRenderer() {

	    private static final long serialVersionUID = 8062605080843934047L;

	    @Override
	    public Object getTreeCellRendererComponent(AbstractBean currentBean,
		    int column, Object value) {

		// Column 0 gets a bullet icon for classes and a blue icon for fields. Column 1 of a field
		// shows its multivalue flag with the default icon. Everything else, including column 1 of a
		// class, goes to the base renderer.
		if (column == 0 && currentBean instanceof ObjectClassBean) {

		    Label l = new Label();
		    l.setIcon(ConnectorStyle.IMG_BULLET);
		    l.setText(((ObjectClassBean) currentBean).getName());
		    return l;
		} else if (column == 0
			&& currentBean instanceof ObjectClassFieldBean) {

		    Label l = new Label();
		    l.setIcon(ConnectorStyle.IMG_BLUE12);
		    l.setText(((ObjectClassFieldBean) currentBean)
			    .getTreeNodeName());
		    return l;
		} else if (column == 1
			&& currentBean instanceof ObjectClassFieldBean) {

		    Label l = new Label();
		    l.setIcon(Styles.IMG_DEFAULT12);
		    l.setText(String.valueOf(((ObjectClassFieldBean) currentBean)
			    .getMultivalue()));
		    return l;
		} else {
		    return super.getTreeCellRendererComponent(currentBean,
			    column, value);
		}

	    }

	});

    }

    /**
     * Replaces the renderer installed by the constructor, so the icons chosen there no longer
     * apply.
     */
    public void setCellRenderer(DefaultTreeCellRenderer renderer) {
	setTreeTableCellRenderer(renderer);
    }

    /**
     * Action listner di default per i bottoni della lista
     */
    private final ActionListener mainActionListner = new ActionListener() {

	private static final long serialVersionUID = 1961658760638185936L;

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
	    String command = actionEvent.getActionCommand();
	    // Search button
	    if (command.equals("ricerca")) {
		refresh();
	    } else if (command.equals(EVENT_ADD_MAPPING)) {
		// Add-mapping needs a selected row. Without one, a dialog is shown and the controller is
		// not called.
		if ( getSelectedBean() == null ) {
		    Util.showExceptionDialog(Messages.getString("pane.notselected"));
		    return;
		}
		
		ctrl.execute("ObjectClassTreeTablePane_ADD_MAPPING");

	    }

	}
    };

    public void treeExpandEvent(AbstractBean bean) {
	try {
	    // Exceptions from the base expansion are reported in an error dialog and never reach the caller.
	    super.treeExpandEvent(bean);
	} catch (Exception e) {
	    Util.showExceptionDialog(e.toString());
	}

    }

    public void init(AbstractBean ab) {

    }

    public void refresh() {
	start(searchBean);
	// The override below is empty, so this call has no effect in this class.
	this.isPageChanged();
    }

    @Override
    protected void isPageChanged() {

    }

    public void navigator_Select() {

	// With a selection the controller handles it. Without one, the call falls back to the no-op
	// isPageChanged.
	if (this.getSelectedBean() != null) {
	    ctrl.execute("objectClassTree_Select");

	} else {
	    this.isPageChanged();
	}
    }
    

    public void init(ConnectorBean connectorBean, ChannelMode channelMode) {
	// Only the model changes. The renderer and column model set in the constructor stay in place.
	// Both the local field and the inherited treeTableModel are updated so they point to the same
	// instance.
	model = new MdObjectClassTree(connectorBean, channelMode);
	treeTableModel = model;
	
    }

    public void setConnectorBean(ConnectorBean connectorBean)
    {
	// The model is initialised with a bean that carries only the connector's destination driver
	// id.
	DriverBean  dBean = new DriverBean();
	dBean.setId(connectorBean.getDriverDestination_id());
	this.model.init(dBean);
	this.model.setConnectorBean(connectorBean);
	    
    }
}
