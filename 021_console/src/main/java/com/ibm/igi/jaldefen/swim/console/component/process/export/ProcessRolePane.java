package com.ibm.igi.jaldefen.swim.console.component.process.export;

import com.norterix.pd.common.bean.menu.MNLinkBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.model.MdProcess;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mostra le entitlements utilizzate nel processo, visualizzando un riquadro
 * contenente l'elenco degli activity utilizzati.
 * 
 * 
 */
public class ProcessRolePane extends ContentPane{

	public final static String COPYRIGHT	= "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

	private static final long serialVersionUID = 2317951919824969713L;

	/**
	 * Model per l'accesso alle informazioni del processo.
	 */
	private transient MdProcess mdProcess;

	/**
	 * Collezione di MNLinkBean del processo.
	 */
	private BeanList<FrontendBean> mnLinkList;

	/**
	 * HashMap con key roleID e con value una collection di Activity
	 */
	private HashMap<Long,ArrayList<String>> mapRoleActivities = new HashMap<Long,ArrayList<String>>();

	/**
	 * colonnaPrincipale è la colonna su cui sono inseriti tutti i componenti
	 */
	private Column colonnaPrincipale = new Column();
	
	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Costruttore.
	 */
	public ProcessRolePane(CfgProcessBean processBean) throws Exception{
		// The order matters: initComponent reads mnLinkList and mapRoleActivities, so both must be
		// filled before it runs.
		countActivityInMnLink(processBean);
		initComponent();
	}

	/**
	 * Metodo che costruisce hashMap key -> IDRuolo value -> listaActivity
	 * @throws Exception 
	 * 
	 */
	private void countActivityInMnLink(CfgProcessBean processBean) throws Exception{
		mdProcess = new MdProcess();
		// Estrae i link di menu del processo
		mnLinkList = mdProcess.getProcessMenuLink(processBean);

		// Each link adds its activity name to its role's list, in link order, with duplicates
		// kept. For example, links (5, "A"), (7, "B") and (5, "C") give {5=[A, C], 7=[B]}.
		for (int i = 0; i < mnLinkList.size(); i++){
			
			MNLinkBean mnLinkBean = (MNLinkBean) mnLinkList.get(i);

			// se la mappa non contiene il ruolo lo inserisco nell'elenco
			if (!mapRoleActivities.containsKey(mnLinkBean.getRoleId())){
				mapRoleActivities.put(mnLinkBean.getRoleId(), new ArrayList<String>());
			}

			// aggiungo l'attività alla lista di attività del ruolo
			mapRoleActivities.get(mnLinkBean.getRoleId()).add(mnLinkBean.getCfgActivityName());
		}
	}

	/**
	 * Inizializza il componente.
	 */
	public void initComponent(){
		colonnaPrincipale.setSpacing(true);


		Label descriptionLabel = new Label(Messages.getString("process.export.description"));
		descriptionLabel.setStyleName("display-label-bold");


		colonnaPrincipale.add(descriptionLabel);

		// This shallow copy serves as a set of roles not yet shown. Removing keys from it leaves
		// mapRoleActivities intact for the labels. Rows follow the order in which each role first
		// appears among the links.
		HashMap<Long,ArrayList<String>> maproleTmp = (HashMap<Long, ArrayList<String>>) mapRoleActivities.clone();

		for (int i = 0; i < mnLinkList.size(); i++){
			MNLinkBean mnLinkBean = (MNLinkBean) mnLinkList.get(i);
			if (maproleTmp.containsKey(mnLinkBean.getRoleId())){

				// Crea la riga per il ruolo
				Row rigaRuoli = new Row();
				rigaRuoli.setSpacing(true);
				// The row id holds the role id as text. getSelectedRoles parses it back with
				// Long.valueOf, so it must stay a number.
				rigaRuoli.setId(String.valueOf(mnLinkBean.getRoleId()));

				// Checkbox non editabile
				CheckBox roleCheckBox = new CheckBox();
				// The box is always selected and disabled, so every role shown here ends up in
				// getSelectedRoles.
				roleCheckBox.setSelected(true);
				roleCheckBox.setEnabled(false);
				// The checkbox id carries the role name, which getSelectedRoles copies into the
				// bean name.
				roleCheckBox.setId(String.valueOf(mnLinkBean.getRoleName()));
				roleCheckBox.setStyleName("Default.Check");
				roleCheckBox.setText(mnLinkBean.getRoleName());
				// getSelectedRoles expects the checkbox to be the first component of the row.
				rigaRuoli.add(roleCheckBox);

				String activities = Messages.getString("message.notpresent");

				// inserisce le attività del ruolo
				activities = String.valueOf(mapRoleActivities.get(mnLinkBean.getRoleId()));

				// il ruolo viene eliminato dalla mappa temporanea, così da mostrarlo una sola volta
				maproleTmp.remove(mnLinkBean.getRoleId());

				// Label contenente la collection di activities
				Label activitiesInUse = new Label(activities);
				// The label shows the list in toString form, for example "[A, C]".
				activitiesInUse.setStyleName("display-label-bold");
				activitiesInUse.setWidth("300px");
				activitiesInUse.setLineWrap(true);
				rigaRuoli.add(activitiesInUse);
				colonnaPrincipale.add(rigaRuoli);
			}
		}
		add(colonnaPrincipale);
	}

	/**
	 * Restituisce un arrayList di EntitlementBean selezionati. 
	 * @throws Exception 
	 */
	public ArrayList<EntitlementBean> getSelectedRoles() throws Exception{
		ArrayList<EntitlementBean> provisioningRoleBeanSelected = new ArrayList<EntitlementBean>();
		// Apart from Labels, every child of the column is cast to a Row whose component 0 is a
		// CheckBox. Any other kind of child would make the cast fail.
		for (int i = 0; i < colonnaPrincipale.getComponentCount(); i++){
			Component c = colonnaPrincipale.getComponent(i);
			// non controlla la presenza delle label
			if (!(c instanceof Label)){
				Row r = (Row) c;
				CheckBox validCheckBox = (CheckBox) r.getComponent(0);
				if (validCheckBox.isSelected()){
					EntitlementBean provisioningRoleBean = new EntitlementBean();
					provisioningRoleBean.setName(validCheckBox.getId());
					provisioningRoleBean.setId(Long.valueOf(r.getId()));
					provisioningRoleBeanSelected.add(provisioningRoleBean);
				} else {
					// This call only writes a debug line.
					checkRoleActivityToExport(Long.parseLong(r.getId()));					
				}
			}
		}
		return provisioningRoleBeanSelected;
	}

	private void checkRoleListToExport(List<EntitlementBean> list) throws Exception{
	}


	/**
	 * Registra nel log la verifica delle attività del ruolo.
	 * @throws Exception 
	 */
	private void checkRoleActivityToExport(Long roleID) throws Exception{
		logger.debug("--checkRoleActivityToExport--");
	}
}
