/*
 * Shows mapped object classes and their field mappings in a tree table with field, type, value and
 * key columns. Rows come from an MdMappingSourceFieldTree model, which gets its connector through
 * setConnectorBean and is loaded by refresh. The anonymous PMTreeModel turns each bean into column
 * text, and the renderer adds icons. The delete and key actions check the current selection first,
 * then hand the work to named controller actions. After a delete, the tree is reloaded and fully
 * expanded.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.bean.MappingSourceFieldBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.mapping.MdMappingSourceFieldTree;
import com.ibm.igi.norterix.ideasconnector.console.resource.ConnectorStyle;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;

@SuppressWarnings("serial")
public class MappingObjClassPane extends DefaultPMTreeTable{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	private static final long serialVersionUID = 6996070375656266964L;

	private MdMappingSourceFieldTree model;
	private static String EVENT_SET_KEY_FIELD = "EVENT_SET_KEY_FIELD";
	private Ctrl ctrl;
	private Button buttonKey;
	
	/**
	 * The model must be an MdMappingSourceFieldTree, or the cast throws a ClassCastException.
	 */
	public MappingObjClassPane( Ctrl ctrl, ATreeModel model) {
		super(model);
		this.ctrl = ctrl;
		this.model = (MdMappingSourceFieldTree)model;
		initButtons();
		// mainActionListner is a final field that is already set when the constructor body runs,
		// so the key button and the bottom row share it.
		setBottonRow(mainActionListner, 30, true);
		
		disabilitaAdd();
		setMainScreen(null, null);
		setTreeTable(
				//classe TreeModel
				new PMTreeModel () {
					private static final long serialVersionUID = -7207523550125946149L;

					// Indexes outside 0–3 fall back to "Column n".
					public String getColumnName(int column) {
						switch( column ) {
							case 0 : {	return Messages.getString("field"); }
							case 1 : {	return Messages.getString("type"); }
							case 2 : {	return Messages.getString("value"); }
							case 3 : {	return Messages.getString("key");}
						}
						return "Column " + column;
					}

					public int getColumnCount() {
						return 4;
					}

					public Object getValueAt(AbstractBean classObject, int column) {
						if( classObject == null ) {
							return classObject;
						} else if( classObject instanceof MappingBean ) {
							long fixed=-1;
							switch( column ) {
							case 0 : {
								// A destination field with a parent shows as parent.name, so
								// parent "address" and field "city" give "address.city".
								if( ((MappingBean)classObject).getDestinationBean().getParent_name() != null ) {
									return ((MappingBean)classObject).getDestinationBean().getParent_name()+ "." + ((MappingBean)classObject).getDestinationBean().getName();
								} else {
									return ((MappingBean)classObject).getDestinationBean().getName(); 
								}
							}
							case 1 : {
								// The type comes from the first source field only. fixedValue 1 is
								// shown as constant, 2 as variable and any other value as mapped.
								// An empty list is shown as not mapped.
								if( ((MappingBean)classObject).getSourceFieldBean().size() > 0 ) {
									fixed = ((MappingBean)classObject).getSourceFieldBean().get(0).getFixedValue();
									if( fixed == 1 ) {
										return Messages.getString("attribute.constant");
									} else if( fixed == 2 ) {
										return Messages.getString("attribute.variable");
									} else {
										return Messages.getString("attribute.mapped");
									}
								} else {
									return Messages.getString("attribute.no_mapped"); 
								}
							}
							case 2 : {
								// Fixed and custom entries show their stored text. Mapped entries
								// are built from the source class, for example class "User" and
								// field "email" give "User.email", with the parent name inserted
								// between them when there is one.
								if( ((MappingBean)classObject).getSourceFieldBean().size() > 0 ) {
									MappingSourceFieldBean mSourceFiedlBean = (((MappingBean)classObject).getSourceFieldBean().get(0));
									fixed = mSourceFiedlBean.getFixedValue();
									if( fixed == 1 ) {
										return mSourceFiedlBean.getValue();
									} else if( fixed == 2 ) {
										return mSourceFiedlBean.getValue();
									} else {
										if( mSourceFiedlBean.getObjectClassField_parent_name() != null ) {
											return ((MappingBean)classObject).getSourceObjectClass().getName() + "." + mSourceFiedlBean.getObjectClassField_parent_name() + "." + mSourceFiedlBean.getObjectClassField_name();
										} else {
											return ((MappingBean)classObject).getSourceObjectClass().getName() + "." + mSourceFiedlBean.getObjectClassField_name();
										}
									}
								} else {
									return "";
								}
							}
							// The text is blank because the renderer fills column 3 for
							// MappingBean rows.
							case 3:{
								return "";
							}
							}
							return "Column " + column;
						} else if( classObject instanceof MappingObjClassBean ){
							switch( column ) {
							case 0 : {	return ((MappingObjClassBean)classObject).getDestObjClassBean().getName();	}
							case 1 : { return ""; }
							case 2 : { return ""; }
							case 3 : { return ""; }
							}
							return "Column " + column;
						} else if( classObject instanceof ObjectClassFieldBean ){
							switch( column ) {
							case 0 : {	return ((ObjectClassFieldBean)classObject).getName();	}
							case 1 : { return ""; }
							case 2 : { return ""; }
							case 3 : { return ""; }
							}
							return "Column " + column;
						} else {
							return classObject;
						}
					}
				}, 
				//cell render - DefaultTreeCellRendere e' perche' ci dobbiamo mettere l'immagine
				new DefaultTreeCellRenderer() {
							private static final long serialVersionUID = 8062605080843934047L;
							@Override
							public Object getTreeCellRendererComponent( AbstractBean currentBean, int column, Object value ) {
								if( column == 0 && currentBean instanceof MappingObjClassBean ) {
									Label l = new Label();
									l.setIcon(ConnectorStyle.IMG_OBJECTCLASS);
									l.setText(((MappingObjClassBean)currentBean).getNAME());
									return l;
								} else if( column == 0 && currentBean instanceof MappingBean ) {
									Label l = new Label();
									l.setIcon(ConnectorStyle.IMG_OBJECTFIELD);
									l.setText(((MappingBean)currentBean).getTreeNodeName());
									return l;
								} else if( column == 3 && currentBean instanceof MappingBean ) {
									Label l = new Label();
									l.setIcon(Styles.IMG_DEFAULT12);
									l.setText(((MappingBean)currentBean).getTreeNodeName());
									return l;
								}
								return super.getTreeCellRendererComponent(currentBean, column, value);
							}
				});
	}
	
	private void initButtons() {
		buttonKey = new Button(Messages.getString("connector.mapping.btn.key") );
		buttonKey.setToolTipText(Messages.getString("connector.tooltip.mapping.btn.key"));
		buttonKey.setStyleName("Icon-Button-TextOnly");
		buttonKey.setActionCommand(EVENT_SET_KEY_FIELD);
		buttonKey.addActionListener(mainActionListner);
		addButton( buttonKey, true);
	}

	/**
	 * With a selection, the controller action runs; with none, only isPageChanged is called and
	 * its result is discarded.
	 */
	public void navigator_Select() {
		if( getSelectedBean() != null ) {
			ctrl.execute("objectClassTree_Select");
		} else {
			isPageChanged();
		}
	};
	
	/**
	 * Calls start(null) so that the model loads again for the connector set on it.
	 */
	public void refresh() {
		start(null);
	}

	public void init(AbstractBean ab) {
	}
	
	/**
	 * ID "1" and NAME "node" are set on the expanded bean before the parent runs its expansion.
	 * Any exception from these steps is caught and dropped.
	 */
	@Override
	public void treeExpandEvent( AbstractBean bean ) {
		try {
			bean.setAttribute("ID","1");
			bean.setAttribute("NAME", "node");
			super.treeExpandEvent( bean );
		} catch (Exception e ) {}
	}
	
	private final ActionListener mainActionListner = new ActionListener() {
		private static final long serialVersionUID = 8886807167807159194L;
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
		
			String command = actionEvent.getActionCommand();
			if(command.equals("cancella")) {
				Object selected = getSelectedBean();
				if( selected == null ) {
					Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
					return;
				} else if( selected instanceof MappingBean ) {
					ctrl.execute("RemoveObjectClassFieldMapping");
					refresh();
					expandAll();
				} else {
					ctrl.execute("RemoveObjectClassMapping");
					refresh();
					expandAll();
				}
				return;
			} else if(command.equals(EVENT_SET_KEY_FIELD)) {
				// The key action needs a selected row; the controller action then works on that
				// selection.
				if( getSelectedBean() == null ) {
					Util.showMessageDialog(Messages.getString("pane.select.oneelement"));
					return;
				}
				ctrl.execute("ObjectClassTreeTablePane_SET_KEY");
				return;
			} 	
		}
	};

	/**
	 * Forwards the connector to the tree model, which refresh then uses for loading.
	 */
	public void setConnectorBean(ConnectorBean connectorBean) {
		model.setConnectorBean(connectorBean);
	}

	public void enableButtonKey(boolean flag) {
		buttonKey.setEnabled(flag);
	}
}
