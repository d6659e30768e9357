/*
 * Edits one resource type through a two-column grid holding a family dropdown, a name field and a
 * description area. The dropdown is filled from mdFamiglia, and hashFamiglia keeps the family
 * beans in the same order as the dropdown entries, so a selected index maps straight back to its
 * bean. init stores the bean and its starting name, refresh copies the bean into the fields, and
 * the save action copies the fields back into the bean before running the controller's save
 * command. Renaming an existing type whose chosen family has id 1 first asks the user to confirm.
 */
package com.ibm.igi.jaldefen.pm.console.component.risorse;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class DettagliTipoRisorsePane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = -8017190530926856920L;

	private Ctrl ctrl;

	private IModel mdTipo;

	private IModel mdFamiglia;

	private ResourceTypeBean resTypeBean;

	/**
	 * Name the bean had when init was called; save compares it with the name field to detect a
	 * rename.
	 */
	private String nomeTipoBefore="";

	private SelectField selectFamiglia;
	private TextField fieldNome;
	private TextArea fieldDescrizione;
	
	/**
	 * Lines up with the dropdown entries. Index 0 holds an empty-string placeholder, not a
	 * ResourceFamilyBean, so every lookup returns early when index 0 is selected.
	 */
	private ArrayList hashFamiglia;

	public DettagliTipoRisorsePane(Ctrl ctrl_, IModel md, IModel md2, boolean isEditable) {
		super(isEditable);
		ctrl = ctrl_;
		mdTipo = md;
		mdFamiglia = md2;
		// mainActionProcessor is a field initializer, so it is already assigned when this
		// constructor body runs.
		setBottonRow(mainActionProcessor, 0, true);
		// Building the grid also loads the family list through mdFamiglia, so the models must be
		// stored before this call.
		setMainScreen(getSearchComponent());
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 8703425863506035643L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if(command.equals("salva") ) {
				// With an empty name nothing is copied into the bean, but the save command below
				// still runs.
				if(!fieldNome.getText().equals("")) {
					int posizione = selectFamiglia.getSelectedIndex();
					// Index 0 is the blank entry, so no family is chosen and the save is
					// abandoned.
					if (posizione == 0) {
						logger.debug("return");
						return;
					}
					ResourceFamilyBean resFam = (ResourceFamilyBean) hashFamiglia.get(posizione);
					Long idFamiglia = resFam.getId();
					Long id = resTypeBean.getId();
					boolean nameChanged;
					// The comparison ignores case, so changing "Server" to "server" does not count
					// as a rename.
					if(nomeTipoBefore.equalsIgnoreCase(fieldNome.getText())) {
						nameChanged = false;
					}
					else nameChanged = true;
					//se tipo esistente della famiglia di amministrazione e nome cambiato allora finestra di conferma
					if( id !=null && idFamiglia == 1  && nameChanged )
					{
						// Confirmation dialog: the bean is updated and saved only from OK. The
						// return below stops the method, so the save does not also run straight
						// away.
						MD2 md = new MD2(Messages.getString("message.warning"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, 
								new Label(
										Messages.getString("risorse.tipo.admin.change.name.message"))) {

							private static final long serialVersionUID = -4618514106501511103L;

							public void OK(){				
								setResourceType();
								close();
								DettagliTipoRisorsePane.this.ctrl.execute("DettagliTipoRisorsePane_Save");
							}

							public void KO(){
								close();
							}
						};

						md.setWidth(250);
						md.setHeight(150);
						md.setMessageInset(10);
						md.show();
						return;
					} else{
						setResourceType();
					}
				}
				ctrl.execute("DettagliTipoRisorsePane_Save");

			}
			else if(command.equals("annulla") ){
				// Fields are copied to the bean only on save, so reloading from the bean discards
				// unsaved edits. For an empty bean, refresh does nothing and the edits stay.
				refresh();
			}
		}
	};


	/**
	 * Writes the field values and the selected family's id and name into the current bean. It does
	 * nothing while the blank entry is selected.
	 */
	public void setResourceType() {
		int posizione = selectFamiglia.getSelectedIndex();
		if(posizione == 0){
			logger.debug("return");
			return;
		}
		ResourceFamilyBean resFamBean = (ResourceFamilyBean) hashFamiglia.get(posizione);
		resTypeBean.setName(fieldNome.getText());
		resTypeBean.setDescription(fieldDescrizione.getText());
		resTypeBean.setResourcefamily_id(resFamBean.getId());
		resTypeBean.setResourcefamily_name(resFamBean.getName());
	}

	/**
	 * Returns the bean this pane edits, not a copy.
	 */
	public ResourceTypeBean getAbstractBean() {
		return resTypeBean;
	}

	private Component getSearchComponent() {

		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		//new level
		Label lblFamiglia = new Label(Messages.getString("famiglia"));
		lblFamiglia.setStyleName("display-label-bold");
		layoutGrid.add(lblFamiglia);

		// getListFamiglia also rebuilds hashFamiglia. If loading fails, it passes a null model
		// here.
		selectFamiglia = new SelectField(getListFamiglia());
		selectFamiglia.setStyleName("Default.SelectField");
		selectFamiglia.setSelectedIndex(0);
		selectFamiglia.setWidth(new Extent(90,Extent.PERCENT));
		layoutGrid.add(selectFamiglia);


		//new level
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200,Extent.PX));
		layoutGrid.add(fieldNome);



		//new level
		Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		layoutGrid.add(lblDesc);

		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		layoutGrid.add(fieldDescrizione);

		return layoutGrid;
	}

	private DefaultListModel getListFamiglia() {
		hashFamiglia = new ArrayList();
		Paging paging = new Paging();
		// Only one page of up to 500 families is fetched.
		paging.setPageSize(500);
		BeanList lista;
		try {
			lista = mdFamiglia.find(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		// One extra slot for the blank entry. For two families, fam and hashFamiglia each end up
		// with three elements.
		String[] fam = new String[lista.size()+1];
		fam[0] = "            ";
		hashFamiglia.add("");
		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean)lista.get(i);
			fam[i+1] = (String)aB.getAttribute("NAME");
			hashFamiglia.add(aB);
		}
		// Sorts the names and beans together, so an index into fam still points to the matching
		// bean.
		SortList sL = new SortList(fam, hashFamiglia);
		hashFamiglia = sL.getListOrd();
		fam = sL.getKeyOrd();
		return new DefaultListModel(fam);
	}

	/**
	 * Shows the bean in the fields, with a null name or description shown as empty. It reloads the
	 * family list, then selects the entry whose text matches the bean's family name, ignoring
	 * case. If several entries match, the last one wins; if none match, the blank entry is
	 * selected.
	 */
	public void viewResourceTypeDetail() {
		String appo = null;
		String resTypeName = resTypeBean.getName();
		if( resTypeName != null )
			appo = resTypeName;
		else
			appo = "";
		fieldNome.setText(appo);

		String resTypeDesc = resTypeBean.getDescription();
		if( resTypeDesc != null )
			appo = resTypeDesc;
		else
			appo = "";
		fieldDescrizione.setText(appo);

		appo = resTypeBean.getResourcefamily_name();
		if( appo == null )
			appo = "";
		// Replacing the model also replaces hashFamiglia, which keeps the index-to-bean mapping in
		// step.
		selectFamiglia.setModel(getListFamiglia());

		boolean found = false;
		for(int i=0; i<selectFamiglia.getSize();i++)
		{
			String str = selectFamiglia.getObjectAtIndex(i).toString();
			if( str.equalsIgnoreCase(appo) )
			{
				selectFamiglia.setSelectedIndex(i);
				found = true;
			}
		}
		if(!found) selectFamiglia.setSelectedIndex(0);
	}


	/**
	 * Starts a new, unsaved bean; nomeTipoBefore keeps its previous value.
	 */
	public void clear() {
		resTypeBean = new ResourceTypeBean();
		fieldNome.setText("");
		fieldDescrizione.setText("");
		selectFamiglia.setSelectedIndex(0);
	}

	public void init(AbstractBean ab) {
		// A null bean leaves nomeTipoBefore unchanged, and refresh then shows nothing.
		resTypeBean = (ResourceTypeBean) ab;
		if(resTypeBean !=null) {
			nomeTipoBefore = resTypeBean.getName();
			if(nomeTipoBefore == null) nomeTipoBefore = "";
		}
		refresh();
	}

	public void refresh() {
		// An empty bean leaves the fields unchanged.
		if(resTypeBean != null && !resTypeBean.isEmpty())
			viewResourceTypeDetail();
	}

	/**
	 * Checks that a family and a name are present, and otherwise shows a message and returns null.
	 * The returned bean holds whatever setResourceType last stored, not necessarily the current
	 * field text.
	 */
	public AbstractBean getModifiedBean() {

		if(selectFamiglia.getSelectedIndex() == 0)
		{
			Util.showMessageDialog(Messages.getString("risorse.missing.family"));
			return null;
		}
		if(fieldNome.getText() == null || "".equals(fieldNome.getText())){
			Util.showMessageDialog(Messages.getString("risorse.missing.name") );
			return null;
		}

		return resTypeBean;
	}

	/**
	 * Only adds the disabled style class to the three inputs.
	 */
	public void setViewMode() {
		fieldNome.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		selectFamiglia.addStyleName(color_dis);
	}

}
