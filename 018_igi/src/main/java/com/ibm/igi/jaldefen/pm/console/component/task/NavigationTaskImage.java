/*
 * Shows a user-by-permission assignment matrix as a clickable PNG image map, colouring cells whose
 * state has been flipped and the current selections. initMap loads the matrix, assignments and
 * risk data from the map bean's BLOB hash. fireTableDataChanged then rebuilds the flipped cells
 * and selections, renders the image, and adds one clickable area with a tooltip per coordinate. A
 * click is parsed back into a user and/or permission selection and reported through the Ctrl
 * operations. sbianca and annerisci turn the current selection into pending removals or additions,
 * which only show after the next fireTableDataChanged.
 */
package com.ibm.igi.jaldefen.pm.console.component.task;

import com.norterix.rolemining.common.bean.AAMapBean;
import com.norterix.rolemining.common.bean.mapbean.PermissionMapBean;
import com.norterix.rolemining.common.bean.mapbean.UserMapBean;
import com.norterix.rolemining.common.enums.MapBlobType;
import com.norterix.set.extras.IndexedExtraSet;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import com.norterix.set.pair.PairMap;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.premining.Exceptions;
import com.jaldefen.rm.algorithms.utilities.Tuple;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.AreaDetails;
import com.ibm.igi.toolkit.web.component.vaadin.ui.ImageMap;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.StreamResource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/*
 * Image map produced by the main map editor and bound to the matrix.
 * it must be initialized with transactions (users), items(permissions) and assignments.*/
public class NavigationTaskImage extends ImageMap {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	public static final long WARNING_REQUEST = 5000;;
	public static final int FEW_ASSIGNS = 0;
	public static final int TOO_ASSIGNS_SORT = 2000000;
	public static final int TOO_ASSIGNS_IF = 100000;
	public static final int TOO_ASSIGNS_EXCPT = 20000;
	public static final int PSEUDO_ROLE = 5000;

	/******************************************************************************************/
	/***************************** Bookmark per cambiare le assegnazioni **********************/
	/******************************************************************************************/

	private static final long serialVersionUID = -7647707671551685569L;

	/**
	 * Last clicked user and permission; the list fields hold the same single item, or null when
	 * that half of the click command was "null".
	 */
	private User personSel;
	private Permission profileSel;
	private List<User> personsSel;
	private List<Permission> profilesSel;
	/**
	 * Pending manual edits, kept as pairs; null means none. fireTableDataChanged applies them on
	 * top of the computed flipped cells, and setThreshold and initMap discard them.
	 */
	private PairExtraSet<User,Permission> assignmentToRemove=null;
	private PairExtraSet<User,Permission> assignmentToAdd=null;
	private Ctrl ctrl;


	/**
	 * Changing the wrong/missing thresholds drops both pending edit sets, since the flipped cells
	 * they adjusted are recomputed from the new thresholds.
	 */
	public void setThreshold(double thresholdWrong, double thresholdMissing){
		assignmentToRemove=null;
		assignmentToAdd=null;
		this.thresholdWrong=thresholdWrong;
		this.thresholdMissing=thresholdMissing;
	}

	/**
	 * Only pending removals are dropped here; pending additions survive a campaign threshold
	 * change.
	 */
	public void setThresholdCampaign(double thresholdCampaign){
		assignmentToRemove=null;
		this.thresholdCampaign = thresholdCampaign;
	}

	/**
	 * Builds a new component over the same data: most fields are copied by reference, so lists,
	 * matrix and maps are shared with the old instance.
	 */
	public NavigationTaskImage(NavigationTaskImage old){
		
		//Dati primari
		this.personSel=old.personSel;
		this.profileSel=old.profileSel;
		this.personsSel = old.personsSel;
		this.profilesSel = old.profilesSel;
		
		// The pending edit sets are taken through clone() rather than shared, so later
		// sbianca/annerisci calls on one instance do not add pairs to the other's set.
		if(this.assignmentToRemove==null){
			if(old.assignmentToRemove!=null)
				this.assignmentToRemove=old.assignmentToRemove.clone();
			else
				this.assignmentToRemove=null;
		}else{
			if(old.assignmentToRemove!=null)
				this.assignmentToRemove.addAll(old.assignmentToRemove);
		}
		if(this.assignmentToAdd==null){
			if(old.assignmentToAdd!=null)
				this.assignmentToAdd=old.assignmentToAdd.clone();
			else
				this.assignmentToAdd=null;
		}else{
			if(old.assignmentToAdd!=null)
				this.assignmentToAdd.addAll(old.assignmentToAdd);
		}
		this.ctrl = old.ctrl;

		//Dati indispensabili
		this.sortedUsersToVisualize = old.sortedUsersToVisualize;
		this.sortedPermsToVisualize = old.sortedPermsToVisualize;
		this.m=old.m;
		this.ps=old.ps;
		this.psInherited=old.psInherited;
		this.mapInheerited=old.mapInheerited;
		this.sortedUsers = old.sortedUsers;
		this.sortedPerms = old.sortedPerms;
		this.roleSelectedPersons = old.roleSelectedPersons;
		this.roleSelectedProfiles = old.roleSelectedProfiles;
		this.roleTopSelectedPersons = old.roleTopSelectedPersons;
		this.roleTopSelectedProfiles = old.roleTopSelectedProfiles;
		this.roleBottomSelectedPersons = old.roleBottomSelectedPersons;
		this.roleBottomSelectedProfiles=old.roleBottomSelectedProfiles;
		this.flippedDB=old.flippedDB;
		this.prefissoOperazione = old.prefissoOperazione;
		this.thresholdWrong = old.thresholdWrong;
		this.thresholdMissing = old.thresholdMissing;
		this.thresholdCampaign = old.thresholdCampaign;
		this.mapWidth = old.mapWidth;
		this.mapHeight = old.mapHeight;
		// The new instance registers its own listener, so clicks on it go through its own
		// mainActionProcessor and Ctrl.
		this.addClickListener(clickListener);
		this.risks = old.risks;
		this.missings = old.missings;
		this.exceptionss = old.exceptionss;
		this.userLevels = old.userLevels;
		this.permLevels = old.permLevels;
		this.permToImage = old.permToImage;
		this.permTypes = old.permTypes;
		this.riskWeight = old.riskWeight;
		this.exceptionsCopy = old.exceptionsCopy;
		this.imageMap=old.imageMap;
	}

	/**
	 * Every data field stays null or empty until initMap is called; rendering before that paints
	 * the 1x1 placeholder.
	 */
	public NavigationTaskImage(Ctrl ctrl, String prefissoOperazione) {
		this.ctrl = ctrl;
		this.prefissoOperazione = prefissoOperazione;	
		this.addClickListener(clickListener);	
	}

	/**
	 * Clicks that hit no area carry no area details and are ignored; otherwise the area's command
	 * string (built in fireTableDataChanged) is passed on as the action command.
	 */
	ClickListener clickListener = new ClickListener() {

		public void click(ClickEvent event) {
			if(event.getAreaDetails()!=null){
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event,event.getAreaDetails().command));
			}
		}
	};

	/**
	 * Turns a clicked area back into a selection, then tells the Ctrl layer through the operation
	 * prefixed by prefissoOperazione and through navigationTaskMap_columnUserSelected.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 413708637685741977L;

		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand()==null)
				return;

			// Any role selection is cleared first, so the next render and populateFromSelected
			// fall back to the direct user/permission selection.
			setRoleSelectedUsersAndPerms(null,null);
			setRoleTopSelectedUsersAndPerms(null,null);
			setRoleBottomSelectedUsersAndPerms(null,null);

			// The command has the form "userId|permissionId", where either side may be "null". For
			// example "42|null" (a column header) selects user 42 and no permission. A command
			// without "|" or with a non-numeric id throws here.
			String colonna=e.getActionCommand().substring(0,e.getActionCommand().indexOf("|"));
			String riga=e.getActionCommand().substring(e.getActionCommand().indexOf("|")+1,e.getActionCommand().length());

			personSel = null;
			personsSel = null;
			// The selection is rebuilt as a new bean carrying only the id parsed from the command.
			if(!"null".equals(colonna)) {
				personsSel = new ArrayList<>();
				personSel = new UserMapBean(Integer.parseInt(colonna));
				personsSel.add(personSel);
			}
			setPersonsSel(personsSel);

			profileSel = null;
			profilesSel = null;
			if(!"null".equals(riga)) {
				profilesSel = new ArrayList<>();
				profileSel = new PermissionMapBean(Integer.parseInt(riga));
				profilesSel.add(profileSel);
			}
			setProfilesSel(profilesSel);

			// Singolo oggetto selezionato per la matr. 		
			ctrl.execute(prefissoOperazione + "navigationImage_Select");

			// Reports true only when a user column was part of the click, so a permission-only
			// click sends false.
			if((personsSel!=null && !personsSel.isEmpty())){
				ctrl.executeParams("navigationTaskMap_columnUserSelected",new Object[]{true});
			}
			else
				ctrl.executeParams("navigationTaskMap_columnUserSelected",new Object[]{false});

		}
	};

	/**
	 * Prefix prepended to the navigationImage_Select operation name, so different hosts of this
	 * component can route the selection to their own handler.
	 */
	private String prefissoOperazione ="";


	/******************************************************************************************/
	/***************************** Funzioni per modificare le assegnazioni ********************/
	/******************************************************************************************/
	private double thresholdWrong = 0.0;
	/**
	 * The thresholds feed fireTableDataChanged: missings are cut at 1 - thresholdMissing,
	 * unstables at thresholdWrong, and a user's column is flipped when its level is at most
	 * thresholdCampaign.
	 */
	private double thresholdMissing = 0.0;
	private double thresholdCampaign = 0.0; 
	/**
	 * Exponent applied to each displayed cell risk (1 - exception value) in fireTableDataChanged.
	 * With 1 the value is unchanged; higher weights push mid values toward zero.
	 */
	private int riskWeight=1;

	/**
	 * Marks every pair covered by the current selection for removal. Nothing happens until initMap
	 * has loaded assignments.
	 */
	public void sbianca() {
		if (ps != null) {
			// Composizione soggetti
			if (assignmentToRemove==null)assignmentToRemove=this.ps.empty();
			// Creates the set through ps.empty() so it is of the same kind as the assignment set
			// it is compared with. Removing the same pairs from the additions keeps a pair from
			// ever being in both pending sets.
			populateFromSelected(assignmentToRemove);
			// Eliminazione dei campi
			if (assignmentToAdd!=null)assignmentToAdd.removeAll(assignmentToRemove);
			// The selection is consumed: after this call no user or permission is selected.
			setPersonsSel(null);
			setProfilesSel(null);
			this.profileSel = null;
			this.profilesSel = null;
		}
	}

	// Filling the sets of assignments to be annerized
	public void annerisci() {
		// Mirror of sbianca: the selected pairs become pending additions and are taken out of the
		// pending removals.
		if (ps != null) {
			if (assignmentToAdd==null)assignmentToAdd=this.ps.empty();
			// Composizione soggetti
			populateFromSelected(assignmentToAdd);
			// Eliminazione dei campi
			if (assignmentToRemove!=null)assignmentToRemove.removeAll(assignmentToAdd);
			setPersonsSel(null);
			setProfilesSel(null);
			this.profileSel = null;
			this.profilesSel = null;
		}
	}

	//Funzione di aiuto per riempire un insieme con le coppie di partecipanti ai soggetti e oggetti attualmente selezionati
	private void populateFromSelected(PairExtraSet<User,Permission> topopulate){
		// Composizione soggetti
		if(this.roleSelectedPersons == null && this.roleSelectedProfiles==null && this.roleTopSelectedPersons == null && this.roleTopSelectedProfiles==null){
			// With only a direct selection, a selected user means its whole column: each selected
			// user is paired with every permission in sortedPerms. For example, users [u1] and
			// permissions [p1,p2] add (u1,p1) and (u1,p2). Users win when both users and
			// permissions are selected.
			if (this.personsSel != null && !this.personsSel.isEmpty()) {
				for (User u :  personsSel) {
					for (Permission p : sortedPerms) {
						topopulate.add(u,p);
					}
				}
				// Reports that no user column is selected any more, since the selection is about
				// to be cleared.
				this.ctrl.executeParams("navigationTaskMap_columnUserSelected",new Object[]{false});
			} else if (this.profilesSel != null && !this.profilesSel.isEmpty()) {
				// Only permissions are selected: each one is paired with every user in
				// sortedUsers, covering whole rows.
				for (User u :  sortedUsers) {
					for (Permission p : profilesSel) {
						topopulate.add(u,p);
					}
				}
			}
		}
		else{
			// With a role selection, only the crossing of the role's users and permissions is
			// used, for the plain role and then the top role; bottom-role selections are not
			// added.
			if(roleSelectedPersons!=null ||roleSelectedProfiles!=null){
				for (User u : this.roleSelectedPersons) {
					for (Permission p : this.roleSelectedProfiles) {
						topopulate.add(u,p);
					}
				}
			}
			if(roleTopSelectedPersons!=null ||roleTopSelectedProfiles!=null){
				for (User u : this.roleTopSelectedPersons) {
					for (Permission p : this.roleTopSelectedProfiles) {
						topopulate.add(u,p);
					}
				}
			}
		}

	}
	/******************************************************************************************/
	/****************** Funzioni basilari per creare la visualizzazione **********************/
	/******************************************************************************************/

	private Matrix<User, Permission> m;
	/**
	 * Assignment pairs from BLOB hash key 0; the "present" state each flip is measured against.
	 */
	private PairExtraSet<User, Permission> ps;
	private PairExtraSet<User, Permission> psInherited;
	/**
	 * Maps an inherited pair to the text shown after "Inherited from:" in that cell's tooltip.
	 */
	private Map<Pair<User, Permission>,String> mapInheerited;
	/**
	 * Full user and permission orderings, used for whole-row/column edits and for the 1-based
	 * positions returned by the ordering getters.
	 */
	private List<User> sortedUsers;
	private List<Permission> sortedPerms;
	private List<User> roleSelectedPersons;
	private List<Permission> roleSelectedProfiles;
	private List<User> roleTopSelectedPersons;
	private List<Permission> roleTopSelectedProfiles;
	private List<User> roleBottomSelectedPersons;
	private List<Permission> roleBottomSelectedProfiles;
	/**
	 * Snapshot of the matrix's flipped cells taken in initMap; each render toggles these cells
	 * again over the computed ones.
	 */
	private PairExtraSet<User,Permission> flippedDB;

	/**
	 * Orderings pushed into the matrix at each render; they decide which rows and columns are
	 * drawn and in what order.
	 */
	private List<User> sortedUsersToVisualize;
	private List<Permission> sortedPermsToVisualize;


	/**
	 * Provides the default grouping coloration for the matrix.
	 */
	// - direct selections is DEFAULT_SELECTION_COLOR
	public static final Matrix.SelectionColor DEFAULT_SELECTION_COLOR = Matrix.SelectionColor.GREEN;

	// - role selections is ROLE_SELECTION_COLOR
	public static final Matrix.SelectionColor ROLE_SELECTION_COLOR = Matrix.SelectionColor.ORANGE;

	// - top role selections is ROLE_TOP_SELECTION_COLOR
	public static final Matrix.SelectionColor ROLE_TOP_SELECTION_COLOR = Matrix.SelectionColor.RED;

	// - bottom role selections is ROLE_BOTTOM_SELECTION_COLOR
	public static final Matrix.SelectionColor ROLE_BOTTOM_SELECTION_COLOR = Matrix.SelectionColor.GREEN;

	/**
	 * Rebuilds the whole picture from the current fields: column colours, flipped cells, selection
	 * colours, the image, and the clickable areas. The flags choose which overlays toMatrix image
	 * draws and whether tooltips show risk percentages.
	 */
	public void fireTableDataChanged(Matrix.ScaleFactor scale, boolean risk, boolean exception, boolean missing, boolean columnBars, boolean rowBars){

		//Eventual image customized column
		List<Integer> customizeColumnColor = new ArrayList<Integer>();
		// Each user column is tinted from white toward red by its level. Level 0 gives
		// (255,255,255), level 0.5 gives (255,128,128), and level 1 gives pure red.
		if(this.userLevels!=null) for(User user : this.sortedUsers){
			Color color =new Color(255,255-(int)(userLevels.get(user)*255),255-(int)(userLevels.get(user)*255));
			customizeColumnColor.add(color.getRGB());
		}
		// The colours are matched to users by position in sortedUsers.
		if(customizeColumnColor.size() > 0)m.setCustomizeColumnColor(customizeColumnColor);

		// Filled by m.toImage with one coordinate per drawn header or cell; it later becomes the
		// clickable areas.
		Set<Matrix.Coord> coords = new HashSet<>();
		// The old image and areas are removed first, so a matrix-less render leaves no stale areas
		// behind.
		this.setImage(null);
		this.removeAllSections();

		if(m!=null){
			// The displayed order must have been set through setSortedUsersAndPermsToVisualize
			// before rendering.
			m.replaceSortedTransactions(sortedUsersToVisualize);
			m.replaceSortedItems(sortedPermsToVisualize);
			// Pulizia delle caselle vecchie selezinate
			clearMatrixSelections();

			// Flipped cells are rebuilt from scratch in a fixed order, and each later step
			// overrides the earlier ones: missings, unstables and campaign columns first, then
			// manual toggles from flippedDB, then pending removals and additions.
			m.flipped().clear();
			//missing selected cells are those whose column is okey but the row no
			if(missings!=null)m.flipped().addAll(Exceptions.missings(missings, 1-thresholdMissing));
			//unstable selected cells are exactly those same evaluated as not exceptions
			if(exceptionss!=null)m.flipped().addAll(Exceptions.unstables(exceptionss, this.thresholdWrong));
			//Task selected cell, when the campaign is covering the user
			if(this.exceptionsCopy != null){
				// userLevels is set together with exceptionsCopy in initMap, so it is available
				// whenever this branch runs.
				for(Map.Entry<User,Double> entry : this.userLevels.entrySet()){
					Double percent = entry.getValue();
					// A zero campaign threshold turns this off. With threshold 0.3, a user at
					// level 0.2 has every permission it holds in ps flipped, while a user at 0.4
					// is left alone.
					if(percent<=this.thresholdCampaign && this.thresholdCampaign != 0){
						IndexedExtraSet<Permission> permissions = ps.itemsOf(entry.getKey());
						PairExtraSet<User, Permission> column =ps.empty();
						for(Permission p : permissions) column.add(entry.getKey() , p);
						for(Pair<User, Permission> pair : column)m.flipped().add(pair);
					}else continue;
				}
			}
			//The choice by had are managed by inverting the status of the flipped cells
			if(flippedDB!=null) for(Pair<User,Permission> pair : flippedDB){
				if(m.flipped().contains(pair))m.flipped().remove(pair);
				else m.flipped().add(pair);
			}


			// A removal forces the cell to show as absent, which means flipped exactly when ps
			// holds the pair. An assigned pair gets flipped, and an unassigned pair that was
			// flipped is unflipped.
			if(this.assignmentToRemove!=null){
				for(Pair<User,Permission> pair : assignmentToRemove){
					if(m.flipped().contains(pair) && !ps.contains(pair))m.flipped().remove(pair);
					else if(!m.flipped().contains(pair) && ps.contains(pair))m.flipped().add(pair);
				}
			}
			// An addition forces the cell to show as present, which means flipped exactly when ps
			// lacks the pair; it is the reverse of the removal rule.
			if(this.assignmentToAdd!=null){
				for(Pair<User,Permission> pair : assignmentToAdd){
					if(m.flipped().contains(pair) && ps.contains(pair))m.flipped().remove(pair);
					else if(!m.flipped().contains(pair) && !ps.contains(pair))m.flipped().add(pair);
				}
			}

			//Role selection
			if(roleSelectedPersons == null && roleSelectedProfiles==null &&
					roleTopSelectedPersons == null && roleTopSelectedProfiles==null &&
					roleBottomSelectedPersons == null && roleBottomSelectedProfiles==null){
				//User or task selection
				if (this.personsSel!=null && !this.personsSel.isEmpty() && this.profilesSel!=null && !this.profilesSel.isEmpty()){
					// When both a user and a permission are selected, the column, the row and
					// every crossing cell are painted in the default colour; otherwise only the
					// column or only the row is.
					m.selectedTransactions(DEFAULT_SELECTION_COLOR).addAll(this.personsSel);
					m.selectedItems(DEFAULT_SELECTION_COLOR).addAll(this.profilesSel);
					for(User u : personsSel){
						for(Permission p : profilesSel)
							m.selected(DEFAULT_SELECTION_COLOR).add(u, p);
					}
				}
				else if (this.personsSel!=null && !this.personsSel.isEmpty()) 
					for(User u : this.personsSel) this.m.selectedTransactions(DEFAULT_SELECTION_COLOR).add(u);
				else if (this.profilesSel!=null && !this.profilesSel.isEmpty())
					for(Permission p : this.profilesSel) this.m.selectedItems(DEFAULT_SELECTION_COLOR).add(p);
			}else{
				// Each role kind is painted independently in its own colour, and only when both
				// its user and permission lists are set. Bottom and default share GREEN, so they
				// share the same selection sets.
				if(this.roleSelectedPersons != null && this.roleSelectedProfiles!=null){
					m.selectedTransactions(ROLE_SELECTION_COLOR).addAll(this.roleSelectedPersons);
					m.selectedItems(ROLE_SELECTION_COLOR).addAll(this.roleSelectedProfiles);
					for(User u : roleSelectedPersons){
						for(Permission p : roleSelectedProfiles)
							m.selected(ROLE_SELECTION_COLOR).add(u,p);
					}
				}
				if(this.roleTopSelectedPersons != null && this.roleTopSelectedProfiles!=null){
					m.selectedTransactions(ROLE_TOP_SELECTION_COLOR).addAll(this.roleTopSelectedPersons);
					m.selectedItems(ROLE_TOP_SELECTION_COLOR).addAll(this.roleTopSelectedProfiles);
					for(User u : roleTopSelectedPersons){
						for(Permission p : roleTopSelectedProfiles)
							m.selected(ROLE_TOP_SELECTION_COLOR).add(u,p);
					}
				}
				if(this.roleBottomSelectedPersons != null && this.roleBottomSelectedProfiles!=null){
					m.selectedTransactions(ROLE_BOTTOM_SELECTION_COLOR).addAll(this.roleBottomSelectedPersons);
					m.selectedItems(ROLE_BOTTOM_SELECTION_COLOR).addAll(this.roleBottomSelectedProfiles);
					for(User u : roleBottomSelectedPersons){
						for(Permission p : roleBottomSelectedProfiles)
							m.selected(ROLE_BOTTOM_SELECTION_COLOR).add(u,p);
					}
				}
			}

			BufferedImage img = null;

			mapWidth = 0;
			mapHeight = 0;

			// Percentages follow the active console locale with no decimals, so 0.257 prints as
			// 26%.
			NumberFormat f = NumberFormat.getPercentInstance(Console.getActive().getLocale());
			f.setMaximumFractionDigits(0);

			// i rischi sono da visualizzare come percentuale, quindi si sistemano
			Map<Pair<User, Permission>, Double> risksCopy = null;

			// Displayed cell risk is (1 - exception)^riskWeight. For example, exception 0.8 with
			// riskWeight 2 gives 0.2² = 0.04, shown as 4%. The clone keeps exceptionss itself
			// unchanged across renders.
			if(this.exceptionss!=null) {
				risksCopy=this.exceptionss.clone();
				for(Map.Entry<Pair<User, Permission>, Double> e : risksCopy.entrySet())
					e.setValue(1 - e.getValue());
				for(Map.Entry<Pair<User, Permission>, Double> e : risksCopy.entrySet())
					e.setValue(Math.pow(e.getValue(),riskWeight));
			}

			// Each overlay map is passed only when its flag is on, the background is white, and
			// coords is filled as a side effect.
			img = m.toImage(scale, coords,
					risk ? risksCopy : null, 
							missing ? this.missings :null, 
									exception ? this.exceptionsCopy: null,
											columnBars ? this.userLevels : null,
													rowBars ? this.permLevels : null, 
															null, 
															null, 
															new Color(255,255,255).getRGB(),
															f);

			// The reported map size stays 0 when no image was produced.
			if (img!=null) {
				mapWidth = img.getWidth();
				mapHeight = img.getHeight();
			}


			this.setImage(img);

			// At SMALL scale no areas are added, so the image has no click targets and no
			// tooltips.
			if(!scale.equals(Matrix.ScaleFactor.SMALL)) {
				String userString = Messages.getString("roleMap.tooltip.user");
				String profileString = Messages.getString("roleMap.tooltip.task");
				String riskString = Messages.getString("roleMap.tooltip.risk");
				for (Matrix.Coord coord : coords) {
					// Concatenating "" with a null id yields the text "null", which is exactly
					// what mainActionProcessor checks for. Transactions and items must be
					// UserMapBean and PermissionMapBean here, or the cast throws.
					String transactionString = "" + (coord.getTransaction() == null ? null : ((UserMapBean)(coord.getTransaction())).getId());
					String itemString = "" + (coord.getItem() == null ? null : ((PermissionMapBean)(coord.getItem())).getId());
					AreaDetails cord = new AreaDetails(coord.getX1(),coord.getY2()+1,coord.getX2()+1,coord.getY1(),transactionString+"|"+itemString);
					// Column header: user name, plus the user's level as risk when risk display is
					// on.
					if (coord.getItem() == null) {
						String tooltip = userString + Messages.getCommonString("colon.text") + ((User)coord.getTransaction()).name();
						if (risk && userLevels != null && userLevels.get(coord.getTransaction()) != null) {
							tooltip+=" \n" + riskString + ": " + f.format(userLevels.get(coord.getTransaction()));
						}
						cord.tooltip=tooltip;
					} else if (coord.getTransaction() == null) { 
						// The entitlement type label is looked up from permTypes by permission,
						// and is added only when that map has entries.
						String stringType="";
						if(permTypes != null && !permTypes.isEmpty()) stringType = " | " + Messages.getCommonString(EntitlementType.get((permTypes.get(coord.getItem()))).getLocalizationCode());

						String tooltip = profileString + Messages.getCommonString("colon.text") +  ((Permission)coord.getItem()).name()  + stringType;
						if (risk && permLevels != null && permLevels.get(coord.getItem()) != null) {
							tooltip+=  " \n" + riskString + Messages.getCommonString("colon.text") + f.format(permLevels.get(coord.getItem()));
						}
						cord.tooltip=tooltip;
					} else { 
						// Body cell: user and permission names, then the inheritance source and
						// the cell risk when available.
						String stringType="";
						if(permTypes != null && !permTypes.isEmpty()) stringType = " | " + Messages.getCommonString(EntitlementType.get((permTypes.get(coord.getItem()))).getLocalizationCode());

						String tooltip = userString + Messages.getCommonString("colon.text") + ((User)coord.getTransaction()).name() + " \n" + profileString + ": " +  ((Permission)coord.getItem()).name() + stringType;
						// A failed lookup is logged and the tooltip is kept without the
						// inheritance line.
						if(mapInheerited!=null)
							try {
								String inh=mapInheerited.get(new Pair<User, Permission>((User) coord.getTransaction(), (Permission) coord.getItem()));
								if(inh!=null)
									tooltip+= " \nInherited from: " + inh; 
							} catch (Exception e) {
								logger.error(e);
							}
						// The risk shown is the same weighted value used for the image, so tooltip
						// and colour agree.
						if (risksCopy!=null && risk && risksCopy.get(new Pair<User, Permission>((User) coord.getTransaction(), (Permission) coord.getItem())) != null) {
							tooltip+= " \n" + riskString + ": " + f.format(risksCopy.get(new Pair<User, Permission>((User) coord.getTransaction(), (Permission) coord.getItem())));
						}
						cord.tooltip=tooltip;
					}
					addSection(cord);
				}
			}
		}
		else {
			// Without a matrix a 1x1 white image is shown instead of no image, and no areas are
			// added.
			BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			img.setRGB(0, 0, Color.WHITE.getRGB());
			this.setImage(img);
		}

	}

	/**
	 * BLUE is skipped because initMap stores inherited assignments there; they must survive every
	 * re-render.
	 */
	private void clearMatrixSelections(){
		for(Matrix.SelectionColor color : Matrix.SelectionColor.values()){
			if(color.equals(Matrix.SelectionColor.BLUE))continue;
			m.selected(color).clear();
			m.selectedTransactions(color).clear();
			m.selectedItems(color).clear();
		}
	}

	public void setPersonsSel(List<User> personsSel) {
		this.personsSel=personsSel;
	}
	public void setProfilesSel(List<Permission> profilesSel) {
		this.profilesSel=profilesSel;
	}
	public List<Permission> getProfilesSel() {
		return profilesSel;
	}
	public List<User> getPersonsSel() {
		return personsSel;
	}
	public User getPersonSel() {
		return personSel;
	}
	public Permission getProfileSel() {
		return profileSel;
	}

	/**
	 * Read at each fireTableDataChanged; changing them has no visible effect until the next
	 * render.
	 */
	public void setSortedUsersAndPermsToVisualize(List<User> sortedUsersToVisualize, List<Permission> sortedPermsToVisualize) {
		this.sortedUsersToVisualize = sortedUsersToVisualize;
		this.sortedPermsToVisualize = sortedPermsToVisualize;
	}

	private AAMapBean imageMap;
	//The double level maps are for percentage colour, with the percentage they produce
	private PairMap<User, Permission, Double> missings;
	/**
	 * exceptionss keeps the loaded values. exceptionsCopy holds 1 - value and drives the exception
	 * overlay. risks is derived from exceptionsCopy in initMap.
	 */
	private PairMap<User, Permission, Double> exceptionss;
	private PairMap<User, Permission, Double> exceptionsCopy;
	private PairMap<User, Permission, Double> risks;

	/**
	 * Per-user and per-permission levels computed from the risks. They drive column tinting,
	 * campaign flipping, header tooltips and the row/column bars.
	 */
	private Map<User, Double> userLevels;
	private Map<Permission, Double> permLevels;

	/**
	 * Permission to entitlement type code, read to label permission tooltips.
	 */
	private Map<Permission, Long> permTypes;


	/**
	 * Loads a map bean. A null bean or one without a matrix clears everything. Otherwise state is
	 * reset and then filled from the BLOB hash. this.m is assigned only at the end, so any early
	 * return leaves it null and the next render paints the placeholder.
	 */
	public void initMap(AAMapBean imageMap){
		this.imageMap=imageMap;
		Matrix<User,Permission> m = imageMap==null ? null : imageMap.getMatrix();
		HashMap<Integer, Object> blob_hash = imageMap==null ? null : imageMap.getBLOB_HASH();

		// Per gestire l'assenza delle assegnazioni
		if (m!=null) {
			// Pending edits and selections belong to the previous map and are discarded.
			this.assignmentToRemove=null;
			this.assignmentToAdd=null;
			// The snapshot is a clone, so clearing the matrix's flipped set during rendering does
			// not lose the stored manual choices.
			this.flippedDB=m.flipped().clone();
			this.personSel = null;
			this.profileSel = null;
			this.personsSel = null;
			this.profilesSel = null;

			this.ps = null;
			this.psInherited = null;
			this.mapInheerited=null;
			this.m = null;
			this.sortedUsers = new ArrayList<User>();
			this.sortedPerms = new ArrayList<Permission>();
			this.userLevels = null;
			this.permLevels = null;
			this.exceptionsCopy=null;
			this.risks = null;
			this.permToImage = null;
			this.missings=null;
			this.exceptionss=null;
			this.taskImage=null;

			// Without the BLOB hash, or without assignments under key 0, the matrix and derived
			// data stay null and the orderings stay empty.
			if(blob_hash==null)
				return;
			// Keys of the BLOB hash: those of MapBlobType, as MdAnalytics fills it
			this.ps = (PairExtraSet<User, Permission>) blob_hash.get(0);
			// Without assignments nothing can be compared, so loading stops with the orderings
			// empty and no matrix.
			if(ps==null)
				return;
			// Missing optional entries simply leave the related feature off (no inheritance
			// tooltip, no overlays).
			this.psInherited = (PairExtraSet<User, Permission>) blob_hash.get(MapBlobType.BLOB_INHERITED_PS.getValue());
			this.mapInheerited = (Map<Pair<User, Permission>,String>) blob_hash.get(MapBlobType.BLOB_INHERITED_MAP.getValue());
			this.sortedUsers = (List<User>) blob_hash.get(MapBlobType.BLOB_USERS.getValue());
			if(this.sortedUsers==null)
				this.sortedUsers = new ArrayList<User>();
			this.sortedPerms = (List<Permission>) blob_hash.get(MapBlobType.BLOB_PROFILES.getValue());
			if(this.sortedPerms==null)
				this.sortedPerms = new ArrayList<Permission>();
			this.missings = (PairMap<User, Permission, Double>) blob_hash.get(MapBlobType.BLOB_MISSINGS.getValue());
			this.exceptionss = (PairMap<User, Permission, Double>) blob_hash.get(MapBlobType.BLOB_EXCEPTIONS.getValue());

			if(this.exceptionss!=null){
				Tuple.TwoTuple<Map<User, Double>, Map<Permission, Double>> levels;
				// Inverts each exception value v into 1 - v. For example, 0.36 becomes 0.64.
				this.exceptionsCopy=this.exceptionss.clone();
				for(Map.Entry<Pair<User, Permission>, Double> e : this.exceptionsCopy.entrySet()){
					e.setValue(1-e.getValue());
				}

				this.risks = this.exceptionsCopy.clone();
				// The user and permission levels are computed from the inverted values before they
				// are reshaped below.
				levels = Exceptions.computeTransactionItemRisks(risks);
				this.userLevels = levels.first;
				this.permLevels = levels.second;

				// Each risk r becomes 1 - sqrt(r) / ps.size(). With r = 0.64 and 200 assignment
				// pairs, this is 1 - 0.8/200 = 0.996.
				for(Map.Entry<Pair<User, Permission>, Double> e : risks.entrySet()) {
					e.setValue(Math.pow(e.getValue(),0.5));
					e.setValue(1 - (e.getValue() / ps.size()));
				}
			}

			// Every permission row gets the same icon; if the resource could not be read, that
			// icon is null.
			loadTaskImage();
			permToImage = new HashMap<Permission,BufferedImage>();
			permTypes = new  HashMap<Permission, Long>();
			for(Permission currentPerm : this.sortedPerms){
				permToImage.put(currentPerm, taskImage);
			}
			m.setItemImages(this.permToImage);
			// Assigned last, after the icons are attached, so rendering never sees a partly
			// prepared matrix from this call.
			this.m=m;


			// Inherited assignments go into the BLUE selection, which clearMatrixSelections leaves
			// untouched.
			if(this.psInherited!=null)
				this.m.selected(Matrix.SelectionColor.BLUE).addAll(this.psInherited);
		} else {
			// Resets to the empty state with non-null empty orderings, so the getters and ordering
			// lookups still work.
			this.m = null;
			this.ps = null;
			this.psInherited = null;
			this.mapInheerited = null;
			this.assignmentToRemove = null;
			this.assignmentToAdd = null;
			this.flippedDB = null;
			this.sortedUsers = new ArrayList<User>();
			this.sortedPerms = new ArrayList<Permission>();
			this.personSel = null;
			this.profileSel = null;
			this.personsSel = null;
			this.profilesSel = null;
			this.exceptionss = null;
			this.missings= null;
			this.risks = null;
			this.userLevels = null;
			this.permLevels = null;
		}
	}

	private BufferedImage taskImage ;
	/**
	 * Reads the icon through the context class loader. A missing resource leaves taskImage null,
	 * and an IOException is swallowed, also leaving it unset.
	 */
	private void loadTaskImage() {
		String ref = "/images/igi/images16x16/task.png";
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(ref))
		{
			taskImage = in == null ? null : ImageIO.read(in);
		}
		catch (IOException e){
		}
	}


	public Matrix<User, Permission> getMatrix(){
		return m;
	}

	public List<User> getSortedUsers(){
		return sortedUsers;
	}
	public List<Permission> getSortedPerms(){
		return sortedPerms;
	}
	public void setSortedUsersAndPerms(List<User>su,List<Permission> sp){
		this.sortedUsers = su;
		this.sortedPerms = sp;
	}

	// Posizione degli utenti e dei profili
	public Integer getPersonOrdering(User user){
		// 1-based position in the full ordering; a user not in sortedUsers gives 0.
		return this.sortedUsers.indexOf(user) + 1;
	}

	public Integer getProfileOrdering(Permission profile){
		return this.sortedPerms.indexOf(profile) + 1;
	}

	// Soggetti e Oggetti associati al ruolo
	public void setRoleSelectedUsersAndPerms(List<User> sp,List<Permission> sf){
		this.roleSelectedPersons=sp;
		this.roleSelectedProfiles=sf;
	}

	// Soggetti e Oggetti associati al top
	public void setRoleTopSelectedUsersAndPerms(List<User> sp,List<Permission> sf){
		this.roleTopSelectedPersons=sp;
		this.roleTopSelectedProfiles=sf;
	}

	// Soggetti e Oggetti associati al bottom
	public void setRoleBottomSelectedUsersAndPerms(List<User> sp,List<Permission> sf){
		this.roleBottomSelectedPersons=sp;
		this.roleBottomSelectedProfiles=sf;
	}

	// Position of the first person of the role
	public int getMinumumPerson(){
		// Returns the smallest 1-based position among the plain role's users, else the top role's,
		// else the bottom role's; the first non-empty list wins. For example, indexes 5 and 2 give
		// 3. With no role selection it returns 1, and users absent from sortedUsers count as index
		// -1, giving 0.
		Integer min_user=null;
		if(roleSelectedPersons!= null && !roleSelectedPersons.isEmpty()){
			for(User u: roleSelectedPersons){
				if(min_user==null || sortedUsers.indexOf(u)< min_user){
					min_user=sortedUsers.indexOf(u);
				}
			}
			return min_user+1;
		}
		else if(roleTopSelectedPersons!= null && !roleTopSelectedPersons.isEmpty()){
			for(User u: roleTopSelectedPersons){
				if(min_user==null || sortedUsers.indexOf(u)< min_user)
					min_user=sortedUsers.indexOf(u);
			}
			return min_user+1;
		}
		else if(roleBottomSelectedPersons!= null && !roleBottomSelectedPersons.isEmpty()){
			for(User u: roleBottomSelectedPersons){
				if(min_user==null || sortedUsers.indexOf(u)< min_user)
					min_user=sortedUsers.indexOf(u);
			}
			return min_user+1;
		}
		return 1;
	}
	// Position of the first profile of the role
	public int getMinumumProfile(){
		// Same rule as getMinumumPerson, applied to the role permissions against sortedPerms.
		Integer min_perm=null;
		if(roleSelectedProfiles!=null && !roleSelectedProfiles.isEmpty()){
			for(Permission p: roleSelectedProfiles){
				if(min_perm==null || sortedPerms.indexOf(p)< min_perm)
					min_perm=sortedPerms.indexOf(p);
			}
			return min_perm+1;
		}
		else if(roleTopSelectedProfiles!=null && ! roleTopSelectedProfiles.isEmpty()){
			for(Permission p: roleTopSelectedProfiles){
				if(min_perm==null || sortedPerms.indexOf(p)< min_perm)
					min_perm=sortedPerms.indexOf(p);
			}
			return min_perm+1;
		}
		else if(roleBottomSelectedProfiles!=null && ! roleBottomSelectedProfiles.isEmpty()){
			for(Permission p: roleBottomSelectedProfiles){
				if(min_perm==null || sortedPerms.indexOf(p)< min_perm)
					min_perm=sortedPerms.indexOf(p);
			}
			return min_perm+1;
		}
		return 1;
	}


	public int getMapWidth(){
		return this.mapWidth;
	}
	public int getMapHeight(){
		return this.mapHeight;
	}

	public void setRiskWeight(int riskWeight) {
		this.riskWeight = riskWeight;
	}

	/**
	 * Wraps the image in a PNG stream resource and sets it as the source
	 */
	public void setImage(final BufferedImage bufferedImage){
		// A null image clears the source, which is what fireTableDataChanged uses before
		// redrawing.
		if(bufferedImage==null) {
			super.setSource(null);
			return;
		}
		// The PNG is encoded each time the stream is requested, not once here. An encoding failure
		// yields a null stream.
		StreamResource.StreamSource streamSource = new StreamResource.StreamSource() {
			@Override
			public InputStream getStream() {
				try {
					ByteArrayOutputStream imagebuffer = new ByteArrayOutputStream();
					ImageIO.write(bufferedImage, "png", imagebuffer);
					return new ByteArrayInputStream(imagebuffer.toByteArray());
				} catch (IOException e) {
					return null;
				}
			}
		};

		// The resource name combines the current time with a random number, so successive images
		// get different file names.
		StreamResource resource = new StreamResource(streamSource, new Date().getTime() + "_image_" + Math.round(new Date().getTime()*Math.random()) + ".png");
		super.setSource(resource);
	}

	public void removeAllSections(){
		this.removeAllAreas();
	}


	public void addSection(AreaDetails ae){
		this.addArea(ae);
	}

	/**
	 * Returns ids of users in the assignment set that have no flipped cell at all. It uses the
	 * flipped state from the last render, and needs initMap to have loaded a matrix and
	 * assignments.
	 */
	public BeanList<UserBean> getUsersToAddInCampaign() {
		IndexedExtraSet <User> usersToExclude=	this.m.flipped().involvedTransactions();
		IndexedExtraSet <User> usersToAddInCampaign= this.ps.allTransactions();
		BeanList<UserBean> users = new BeanList<UserBean>();
		for(User user : usersToAddInCampaign){
			if(!usersToExclude.contains(user)){
				UserBean userBean = new UserBean();
				userBean.setId(UserMapBean.class.cast(user).getId().longValue());
				users.add(userBean);	
			}
		}
		return users;
	}

	public boolean isUsersToAddInCampaign() {
		IndexedExtraSet <User> usersToExclude=	this.m.flipped().involvedTransactions();
		IndexedExtraSet <User> usersToAddInCampaign= this.ps.allTransactions();
		// Compares only counts: true when the number of users with flipped cells differs from the
		// number of users in the assignment set.
		return usersToExclude!=null && usersToAddInCampaign!=null && usersToExclude.size() != usersToAddInCampaign.size();
	}

	//Size of the map
	private int mapWidth = 0;
	/**
	 * Size of the last rendered image, reset to 0 at the start of each render with a matrix.
	 */
	private int mapHeight = 0;

	//Image of the permission
	private Map<Permission,BufferedImage> permToImage;

	/**LOG MANAGEMENT*/
	private transient ILogger logger = LogConsole.getLogger();

}
