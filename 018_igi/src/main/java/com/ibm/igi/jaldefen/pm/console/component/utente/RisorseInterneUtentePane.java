/*
 * A search pane that shows rows of groups, entitlements, applications, resource types or resource
 * families in a table, with a name search field above it. The constructor builds the search grid
 * and picks the table columns from the ou and ent flags. It also installs a cell renderer that
 * turns each cell into HTML and adds an entitlement-type icon to names. The action listener turns
 * "ricerca" into a template bean chosen by the model's resource type and passes it to start, while
 * "aggiungi" and "cancella" hand off to ctrl commands. The bean field keeps the last template, so
 * refresh repeats that search and clear resets it to null.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntResources;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserResource;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class RisorseInterneUtentePane extends DefaultPMPaneTable {
	private static final long serialVersionUID = -58695711891856904L;
	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private final Ctrl ctrl;

	private TextField fieldNome;
	private AbstractBean bean;
	/**
	 * Set from the ent argument, but the column choices below read the ent parameter directly.
	 */
	boolean isEntitlement = false;

	/**
	 * Passes ent as false, so the table shows NAME and DESCRIPTION rather than the I18N columns.
	 */
	public RisorseInterneUtentePane(Ctrl ctrl,IModel modRisorse,boolean ou) {
		this(ctrl, modRisorse, ou,false);
	}
	/**
	 * Costruttore.
	 */
	public RisorseInterneUtentePane(Ctrl ctrl,IModel modRisorse,boolean ou,boolean ent) {

		super(modRisorse, AbstractBean.class, ctrl.getLocale());
		this.ctrl = ctrl;
		this.isEntitlement = ent;
		// mainActionProcessor is already assigned here because instance field initializers run
		// right after the super call and before this body.
		setBottonRow(mainActionProcessor, 0, true);
		// This must run before any search, because getSearchComponent assigns fieldNome and the
		// listener reads it.
		setMainScreen(getSearchComponent(), new Extent(40));

		// Columns are added in the order name, code, description; for example ou false, ent true
		// and a multi-language session give NAMEI18N, CODE, DESCRIPTIONI18N.
		PMTableColumns colTable = new PMTableColumns();
		if(!ent)
			colTable.addColumn("NAME");
		else
			colTable.addColumn("NAMEI18N");
		if(ou)
			colTable.addColumn("CODE");
		if(ent 
				&& Console.getApp().getAuth().isMultiLanguage()) {
			colTable.addColumn("CODE");
		}
		if(!ent)
			colTable.addColumn("DESCRIPTION");
		else
			colTable.addColumn("DESCRIPTIONI18N");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		
		setTable(tabModel, new BasicTableCellRenderer() {
			private static final long serialVersionUID = -8299439402617111417L;

			    // Maps every column's upper-cased field name to an HtmlRenderer, so getColumnValue
			    // output is shown as markup; that is why every label goes through escapeHtml
			    // first.
			    public HashMap<String, Renderer> craftedValueColumnsRender() {
		            HashMap<String, Renderer> craftedColumns = new HashMap<>();
		            for(PMTableColumns.TColumn c : colTable.getColumns()) {
		                craftedColumns.put(c.getFieldName().toUpperCase(), new HtmlRenderer());
		            }
		            return craftedColumns;
		    }
			 
			@Override
			protected Object getColumnValue(AbstractBean currentBean,
					String columnName) {
				String label=null;
				String imagePath = null;
				// For entitlement beans only, the name columns get an icon path and the I18N
				// description is returned as escaped text with no markup; the match ignores case,
				// so "DESCRIPTIONI18n" matches the DESCRIPTIONI18N column.
				if(currentBean != null && currentBean instanceof EntitlementBean){
					EntitlementBean eBean = (EntitlementBean)currentBean;
					if (columnName.equalsIgnoreCase("NAMEI18N")) {
						imagePath = getImagePath(eBean);
						label = eBean.getNameI18n();
					}
					else if (columnName.equalsIgnoreCase("NAME")) {
						imagePath = getImagePath(eBean);
						label = eBean.getName();
					}
					else if (columnName.equalsIgnoreCase("DESCRIPTIONI18n")) {
						label = eBean.getDescriptionI18n();
						return escapeHtml(label);
					}
					// Name columns also end up here, and a non-null attribute replaces the label
					// read from the getter. If the attribute is null, the escaped getter value is
					// returned without the icon, so NAMEI18N with a null attribute shows the plain
					// escaped getNameI18n text.
					Object value = currentBean.getAttribute(columnName);
					if (value != null) {
						label = value.toString();
						return getMarkup(imagePath, escapeHtml(label), "", "");
					}
					else {
						return escapeHtml(label);
					}
				}
				// Non-entitlement beans never get an icon because imagePath stays null; a null
				// attribute falls back to the superclass value.
				Object value = currentBean.getAttribute(columnName);
				if (value != null) {
					label = value.toString();
					return getMarkup(imagePath, escapeHtml(label), "", "");
				}
				else {
					return super.getColumnValue(currentBean, columnName);
				}
			}		

			// Null passes through unchanged. For example, "a<b & 'c'" becomes "a&lt;b &amp;
			// &#39;c&#39;".
			private String escapeHtml(String text) {
				if (text == null) {
					return null;
				}
				StringBuilder sb = new StringBuilder(text.length());
				for (int i = 0; i < text.length(); i++) {
					char ch = text.charAt(i);
					switch (ch) {
					case '&': sb.append("&amp;"); break;
					case '<': sb.append("&lt;"); break;
					case '>': sb.append("&gt;"); break;
					case '"': sb.append("&quot;"); break;
					case '\'': sb.append("&#39;"); break;
					default: sb.append(ch);
					}
				}
				return sb.toString();
			}

			// Returns a path only when the bean has a type and EntitlementType.get resolves it;
			// otherwise null, and getMarkup receives no image.
			private String getImagePath(EntitlementBean entBean){
				Long typeBean = entBean.getType();

				if (typeBean != null){
					EntitlementType entitlementType = EntitlementType.get(typeBean);
					if (entitlementType != null) {
						//Retrieve image
						return Styles.getEntitlementTypeImagePath(entBean, true);				
					}
				}
				return null;
			}
			private ExternalResource getTreeIcon(EntitlementBean entBean){
				Long typeBean = entBean.getType();

				if (typeBean != null){
					EntitlementType entitlementType = EntitlementType.get(typeBean);
					if (entitlementType != null) {
						//Retrieve image
						return Styles.getEntitlementTypeImage(entBean, true);				
					}
				}
				return null;
			}
		}, null);
	}
	/**
	 * Action processor associato alla barra dei comandi.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 7178563174390178018L;
		public void actionPerformed(ActionEvent e) {
			String command=e.getActionCommand();
			if (command.equals("ricerca")) {
				// type stays 0 when the model reports no positive type, and 0 matches no case, so
				// bean keeps whatever template it held before.
				int type = 0;
				if(imodel instanceof MdUserResource){
					if(((MdUserResource)imodel).getResourceType()>0)
						type = ((MdUserResource)imodel).getResourceType();
					// Codes 3 and 9 both build a GroupBean; every template carries only NAME,
					// taken from the normalized text of the search field.
					switch (type) {
					case 3:
						bean = new GroupBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 4:
						bean = new EntitlementBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 5:
						bean = new ApplicationBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 6:
						bean = new ResourceTypeBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 7:
						bean = new ResourceFamilyBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 9:
						bean = new GroupBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					}
					// The template is built before this check, so when no entitlement bean is set
					// on the model the new template is still stored in bean, but a dialog is shown
					// and no search runs.
					if(!((MdUserResource)imodel).isEntitlementBeanSet()){
						com.ibm.igi.toolkit.web.messages.vaadin.Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
						return;
					}
					start(bean);
				}

				// This check does not depend on the one above; it handles the administrative
				// entitlement model with the same type codes and the same guard.
				if(imodel instanceof MdAdmEntResources){
					if(((MdAdmEntResources)imodel).getResourceType()>0)
						type = ((MdAdmEntResources)imodel).getResourceType();
					switch (type) {
					case 3:
						bean = new GroupBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 4:
						bean = new EntitlementBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 5:
						bean = new ApplicationBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 6:
						bean = new ResourceTypeBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 7:
						bean = new ResourceFamilyBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					case 9:
						bean = new GroupBean();
						bean.setAttribute("NAME",normalizedString(fieldNome.getText()));
						break;
					}
					if(!((MdAdmEntResources)imodel).isEntitlementBeanSet()){
						com.ibm.igi.toolkit.web.messages.vaadin.Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
						return;
					}
					start(bean);
				}
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("RisorseInterneUtentePane_Add");
			}
			// Remove is requested only when at least one row is selected; an empty selection does
			// nothing.
			if (command.equals("cancella") && getSelectedBeans()!=null && ( !getSelectedBeans().isEmpty() )) 
				ctrl.execute("RisorseInterneUtentePane_Remove");
		}
	};

	/**
	 * Restituisce il componente per la creazione della query di ricerca.
	 */
	protected Component getSearchComponent() {
		// Two columns, label on the left at 30 percent and the text field on the right at 70
		// percent.
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);
		// Assigns the field that the "ricerca" handler reads, which is why the constructor builds
		// this component before any search.
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");		
		fieldNome.setWidth(new Extent(90, Extent.PERCENT));
		griglia.add(fieldNome);

		return griglia;
	}

	public void clear() {
		super.clear();
		// Only the user-resource model is reset; the administrative model keeps its state.
		if(imodel instanceof MdUserResource)
			imodel.init(null);
		// Clearing the template first means the following refresh calls start with null.
		bean = null;
		refresh();
	}

	/**
	 * Only stores the template; nothing is searched until refresh or "ricerca" runs.
	 */
	public void init(AbstractBean ab) {
		bean = ab;
	}

	public void refresh() {
		// Repeats the search with the last template, which is null after clear.
		start(bean);
	}

	public void navigator_Select() {
	}	
}
