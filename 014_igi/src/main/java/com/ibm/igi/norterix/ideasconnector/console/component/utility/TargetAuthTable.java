/*
 * Builds a Vaadin pane that lists target authorization records in a table with a small filter form
 * above it. The constructor lays out the form, lists thirteen column ids and installs a cell
 * renderer that draws most columns as labels. When the "ricerca" action arrives,
 * mainActionProcessor copies the form values into the shared initialBean and calls refresh, which
 * passes that bean to start. init lets a caller replace initialBean before the next refresh.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.utility;

import com.norterix.ideasconnector.common.bean.TargetAuthBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("serial")
public class TargetAuthTable extends DefaultPMPaneTable
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "0000-X00\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n";
	
	private static final long serialVersionUID = -2442399143659930335L;
	/**
	 * The checkbox sends this command, but mainActionProcessor only handles "ricerca", so ticking
	 * the box starts no search; its state is read when the next search runs.
	 */
	private static final String EVENT_CHECK_DISABLED = "EVENT_CHECK_DISABLED";

	private Ctrl ctrl;
	
	private TextField userCode;
	private TextField fieldpermission;
	private TextField fieldTarget;
	private CheckBox isDisabled;
	
	public TargetAuthTable(Ctrl ctrl, IModel imodel) {
		super(imodel, TargetAuthBean.class);
		this.ctrl = ctrl;

		// 1) set bottom buttons and main screen
		setBottonRow(mainActionProcessor, true);    
		setMainScreen(createMainScreen(), new Extent(80));

		// 2) calculate column table
		ArrayList<String> colTable = new ArrayList<String>();
		// These ids are both the column list for IdeasTableModel and the names the renderer
		// compares case-insensitively; of them, only rightValue is missing from the upper-case set
		// in craftedValueColumns.
		colTable.add("userCode");
		colTable.add("permission");
		colTable.add("right");
		colTable.add("rightValue");
		colTable.add("target");
		colTable.add("loadDate");
		colTable.add("disabled");
		colTable.add("givenname");
		colTable.add("surname");
		colTable.add("email");
		colTable.add("dn");
		colTable.add("displayName");
		colTable.add("identityUid");
		setSuffisso("table.header.column.targetauth.");

		// Starts as an empty TargetAuthBean; the search action fills this same object and refresh
		// hands it to start.
		initialBean = new TargetAuthBean();

		// 3) set table model
		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		// 4) set custom cell renderer
		BasicTableCellRenderer cellRenderer = new BasicTableCellRenderer() {

			private static final long serialVersionUID = -7605798182294757584L;

			@Override
			public Renderer getColumnRenderer(String columnName) {
				// The column name is upper-cased before the lookup, so "loadDate" matches
				// "LOADDATE"; matched columns get a ComponentRenderer, which displays the
				// Component built by getComponent.
				return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName) ;
			}
			// Entries must stay upper case because getColumnRenderer upper-cases the name before
			// calling contains; a new crafted column needs an entry here and a branch in
			// getComponent.
			public Set<String> craftedValueColumns() {
				return new HashSet<String>() {{
					add("LOADDATE");
					add("USERCODE");
					add("PERMISSION");
					add("TARGET");
					add("RIGHT");
					add("DISABLED");
					add("GIVENNAME");
					add("SURNAME");
					add("EMAIL");
					add("DN");
					add("DISPLAYNAME");
					add("IDENTITYUID");
				}};
			}
			
			@Override
			protected Component getComponent(AbstractBean currentBean, String columnName) {

				// A missing row bean yields a null cell component instead of failing on the cast
				// below.
				if (currentBean == null) {
					return null;
				}

				// Throws ClassCastException if the model holds any other bean type; the
				// constructor registered TargetAuthBean.class with the parent.
				TargetAuthBean bean = TargetAuthBean.class.cast(currentBean);

				if (columnName.equalsIgnoreCase("loadDate")) {
					Label lab = new Label();
					SimpleDateFormat sdf = new SimpleDateFormat();
					lab.setStyleName("Default-Label");
					lab.setText(sdf.format(bean.getLoadDate()));
					return lab;
				}
				if (columnName.equalsIgnoreCase("userCode")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getUserCode());
					return lab;
				}
				if (columnName.equalsIgnoreCase("permission")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getPermission());
					return lab;
				}
				if (columnName.equalsIgnoreCase("target")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getTarget());
					return lab;
				}
				if (columnName.equalsIgnoreCase("right")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getRight());
					return lab;
				}
				if (columnName.equalsIgnoreCase("rightValue")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getRightValue());
					return lab;
				}
				if (columnName.equalsIgnoreCase("disabled")) {
					Label lab = new Label();
					// Only the exact value "U" shows the enabled icon; null, "L" or any other
					// value shows IMG_DELETE12 with the disabled tooltip, so a bean with "L"
					// renders as disabled.
					if (bean.getDisabled() != null && bean.getDisabled().equals("U")) {
						lab.setIcon(Styles.IMG_DEFAULT12);
						lab.setDescription(Messages.getString("column.connector.enabled"));
					} else {
						lab.setIcon(Styles.IMG_DELETE12);
						lab.setDescription(Messages.getString("column.connector.disabled"));
					}
					return lab;
				}
				if (columnName.equalsIgnoreCase("givenname")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getGivenName());
					return lab;
				}
				if (columnName.equalsIgnoreCase("surname")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getSurname());
					return lab;
				}
				if (columnName.equalsIgnoreCase("email")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getEmail());
					return lab;
				}
				if (columnName.equalsIgnoreCase("dn")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getDn());
					return lab;
				}
				if (columnName.equalsIgnoreCase("displayName")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getDisplayName());
					return lab;
				}
				if (columnName.equalsIgnoreCase("identityUid")) {
					Label lab = new Label();
					lab.setStyleName("Default-Label");
					lab.setText(bean.getIdentityUid());
					return lab;
				}
				// Any column without a branch above falls back to the parent's component.
				return super.getComponent(currentBean, columnName);
			}
		};

		// 5) set cell renderer and table model
		super.setTable(tabModel, cellRenderer, null);

		disabilitaAdd();
		disabilitaRemove();
	}

	private Component createMainScreen() {
		Grid grid = new Grid(2, 1);
		// Column index 1 takes all spare width, so the text fields stretch while the labels, whose
		// width is left undefined, keep their natural size.
		grid.setColumnExpandRatio(1, 1.0f);
		grid.setStyleName("Default.LayoutGrid");    

		// userCode field
		Label userCodeLabel = new Label(Messages.getString("targetauthtablepane.userCode"));
		userCodeLabel.setWidthUndefined();
		userCodeLabel.setStyleName("display-label-bold");
		grid.add(userCodeLabel);

		userCode = new TextField();
		userCode.setStyleName("Default.TextField");
		userCode.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(userCode);
		
		// permission field
		Label permissionLabel = new Label(Messages.getString("targetauthtablepane.permission"));
		permissionLabel.setWidthUndefined();
		permissionLabel.setStyleName("display-label-bold");
		grid.add(permissionLabel);

		fieldpermission = new TextField();
		fieldpermission.setStyleName("Default.TextField");
		fieldpermission.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldpermission);
	
	    isDisabled = new CheckBox(Messages.getString("targetauthtablepane.disabled"));
	    isDisabled.setStyleName("Default.Check");
	    isDisabled.setActionCommand(EVENT_CHECK_DISABLED);
	    // Shares the main listener, but its EVENT_CHECK_DISABLED command matches no branch there.
	    isDisabled.addActionListener(mainActionProcessor);
		grid.add(isDisabled);
		
		return grid;
	}
	
    public void navigator_Select() {
    }
	
	public void refresh()
	{
		// Reruns start with the current initialBean, so the last filter values written by a search
		// are reused each time.
		start(initialBean);
	}
	
	public void init(AbstractBean ab) {		
		// A null argument resets the filter to a new empty bean; a non-null one must be a
		// TargetAuthBean or the cast throws.
		if (ab != null) {
			initialBean = TargetAuthBean.class.cast(ab);
		}
		else {
			initialBean = new TargetAuthBean();
		}
	}
	
	private final ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2536039088368375523L;

		public void actionPerformed(ActionListener.ActionEvent action)
		{
			String command = action.getActionCommand();
			// Every other command, including the checkbox's EVENT_CHECK_DISABLED, is ignored.
			if ( command.equals("ricerca") )
			{
				// The bean is changed in place rather than copied, so these values stay in
				// initialBean for later refresh calls until init replaces it.
				TargetAuthBean targetAuthBean = TargetAuthBean.class.cast(initialBean);
				targetAuthBean.setPermission(normalizedString(fieldpermission.getText()));
				targetAuthBean.setUserCode(normalizedString(userCode.getText()));
				
			
				// The disabled filter is always set: a ticked box writes "L", a cleared one writes
				// "U", the same "U" the disabled column renders as enabled.
				if (isDisabled.isSelected()) {
					targetAuthBean.setDisabled("L");
				}
				else {
					targetAuthBean.setDisabled("U");
				}
				// Runs only after all three form values are copied, so start receives the complete
				// filter.
				refresh();
			}
		}
	};
	
}
