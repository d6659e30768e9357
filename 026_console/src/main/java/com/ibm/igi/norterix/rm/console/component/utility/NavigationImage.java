/*
 * Renders a user-by-permission matrix as a PNG inside an image map and turns clicks on its areas
 * back into a selection. initMap loads the matrix and the data stored in the bean's blob hash into
 * fields. The caller sets sort orders, selections, thresholds and risk weight, then calls
 * fireTableDataChanged. That call rebuilds the matrix's flipped pairs and colored selections,
 * draws the image and adds one area with a tooltip per hit region. A click sets the selected user
 * and permission from the area's command and runs a prefixed operation on ctrl. sbianca and
 * annerisci turn the current selection into pending removals or additions, which show from the
 * next render on.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

import com.norterix.rm.common.bean.frontendbean.RMMapBean;
import com.norterix.rm.common.bean.mapbean.PermissionMapBean;
import com.norterix.rm.common.bean.mapbean.UserMapBean;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import com.norterix.set.pair.PairMap;
import com.jaldefen.logger.ILogger;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.premining.Exceptions;
import com.jaldefen.rm.algorithms.utilities.Tuple.TwoTuple;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.jaldefen.rm.algorithms.visualmining.Matrix.Coord;
import com.jaldefen.rm.algorithms.visualmining.Matrix.ScaleFactor;
import com.jaldefen.rm.algorithms.visualmining.Matrix.SelectionColor;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.AreaDetails;
import com.ibm.igi.toolkit.web.component.vaadin.ui.ImageMap;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.StreamResource;
import com.vaadin.server.StreamResource.StreamSource;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Instances keep mutable selection and edit state between calls; the copy constructor shares most
 * of the source's collections by reference.
 */
public class NavigationImage extends ImageMap {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n";

	public static final long WARNING_REQUEST = 5000;

	public static final int FEW_ASSIGNS = 0;

	public static final int TOO_ASSIGNS_SORT = 2000000;

	public static final int TOO_ASSIGNS_IF = 100000;

	public static final int TOO_ASSIGNS_EXCPT = 20000;

	public static final int PSEUDO_ROLE = 5000;

	private static final long serialVersionUID = -7647707671551685569L;

	/**
	 * Set only by the click handler. It holds the user built from the clicked area's column id, or
	 * null when that part was the text null.
	 */
	private User personSel;

	private Permission profileSel;

	/**
	 * The plain selection, read by populateFromSelected and fireTableDataChanged. A null or empty
	 * list means nothing is selected on that axis.
	 */
	private List<User> personsSel;

	private List<Permission> profilesSel;

	/**
	 * Pending edits filled by sbianca and annerisci. Each of those methods removes from the other
	 * set the pairs it has just collected. setThreshold and initMap reset both to null.
	 */
	private PairExtraSet<User, Permission> assignmentToRemove = null;
	private PairExtraSet<User, Permission> assignmentToAdd = null;

	private Ctrl ctrl;

	/**
	 * Orders handed to m at the start of each render. They are set only through
	 * setSortedUsersAndPermsToVisualize.
	 */
	private List<User> sortedUsersToVisualize;
	private List<Permission> sortedPermsToVisualize;

	private Matrix<User, Permission> m;
	private PairExtraSet<User, Permission> ps;
	private PairExtraSet<User, Permission> psInherited;
	private Map<Pair<User, Permission>, String> mapInheerited;
	/**
	 * Full orders read from the blob hash. They expand a one-axis selection into pairs and give
	 * the 1-based positions returned by the ordering methods. initMap replaces null with empty
	 * lists.
	 */
	private List<User> sortedUsers;
	private List<Permission> sortedPerms;

	/**
	 * Three role selection groups, each drawn in its own color. When any of them is non-null,
	 * fireTableDataChanged draws them instead of the plain selection.
	 */
	private List<User> roleSelectedPersons;
	private List<Permission> roleSelectedProfiles;
	private List<User> roleTopSelectedPersons;
	private List<Permission> roleTopSelectedProfiles;
	private List<User> roleBottomSelectedPersons;
	private List<Permission> roleBottomSelectedProfiles;

	/**
	 * Taken from m.flipped().clone() in initMap. Each render toggles these pairs against the
	 * flipped set computed from the thresholds.
	 */
	private PairExtraSet<User, Permission> flippedDB;

	/**
	 * Prepended to the operation name that a click passes to ctrl.execute; empty unless a
	 * constructor sets it.
	 */
	private String prefissoOperazione = "";

	/**
	 * thresholdMissing reaches Exceptions.missings as 1 - thresholdMissing, so 0.2 passes 0.8.
	 * thresholdWrong reaches Exceptions.unstables unchanged.
	 */
	private double thresholdWrong = 0d;
	private double thresholdMissing = 0d;

	/**
	 * Exponent applied to each 1 - v exception value when risk colors are built. With weight 2, v
	 * = 0.3 becomes 0.7 squared, which is 0.49.
	 */
	private int riskWeight = 1;

	/**
	 * Plain and bottom selections share green, so they look alike on screen. BLUE is kept for
	 * inherited pairs, which initMap marks and clearMatrixSelections skips.
	 */
	public static final SelectionColor DEFAULT_SELECTION_COLOR = SelectionColor.GREEN;
	public static final SelectionColor ROLE_SELECTION_COLOR = SelectionColor.ORANGE;
	public static final SelectionColor ROLE_TOP_SELECTION_COLOR = SelectionColor.RED;
	public static final SelectionColor ROLE_BOTTOM_SELECTION_COLOR = SelectionColor.GREEN;

	/**
	 * Pixel size of the last rendered image. It is reset to 0 only on renders where m is non-null.
	 */
	private int mapWidth = 0;
	private int mapHeight = 0;

	/**
	 * Read from blob hash slots 5 and 6. initMap derives risks, userLevels and permLevels from
	 * exceptionss.
	 */
	private PairMap<User, Permission, Double> missings;
	private PairMap<User, Permission, Double> exceptionss;
	private PairMap<User, Permission, Double> risks;
	private Map<User, Double> userLevels;
	private Map<Permission, Double> permLevels;

	/**
	 * permToImage maps each permission of sortedPerms to the icon for its entitlement type.
	 * permTypes keeps that type code for the tooltip label.
	 */
	private Map<Permission, BufferedImage> permToImage;
	private Map<Permission, Long> permTypes;
	private RMMapBean imageMap;

	/**
	 * Transient, so it is left out when the component is serialized.
	 */
	transient private ILogger logger = LogConsole.getLogger();

	/**
	 * Besides storing the thresholds, this drops any pending sbianca and annerisci edits. The new
	 * values apply at the next fireTableDataChanged.
	 */
	public void setThreshold(double thresholdWrong, double thresholdMissing) {

		this.assignmentToRemove = null;
		this.assignmentToAdd = null;

		this.thresholdWrong = thresholdWrong;
		this.thresholdMissing = thresholdMissing;
	}

	/**
	 * Builds a component that shares the source's matrix, controller, lists and maps by reference.
	 * Only the two pending-edit sets go through clone(). entitlementImages is not taken from old.
	 */
	public NavigationImage(NavigationImage old) {

		this.personSel = old.personSel;
		this.profileSel = old.profileSel;
		this.personsSel = old.personsSel;
		this.profilesSel = old.profilesSel;

		if (this.assignmentToRemove == null) {
			if (old.assignmentToRemove != null)
				this.assignmentToRemove = old.assignmentToRemove.clone();
			else
				this.assignmentToRemove = null;
		} else {
			if (old.assignmentToRemove != null)
				this.assignmentToRemove.addAll(old.assignmentToRemove);
		}

		if (this.assignmentToAdd == null) {
			if (old.assignmentToAdd != null)
				this.assignmentToAdd = old.assignmentToAdd.clone();
			else
				this.assignmentToAdd = null;
		} else {
			if (old.assignmentToAdd != null)
				this.assignmentToAdd.addAll(old.assignmentToAdd);
		}

		this.ctrl = old.ctrl;
		this.sortedUsersToVisualize = old.sortedUsersToVisualize;
		this.sortedPermsToVisualize = old.sortedPermsToVisualize;

		this.m = old.m;
		this.ps = old.ps;
		this.psInherited = old.psInherited;
		this.mapInheerited = old.mapInheerited;
		this.sortedUsers = old.sortedUsers;
		this.sortedPerms = old.sortedPerms;

		this.roleSelectedPersons = old.roleSelectedPersons;
		this.roleSelectedProfiles = old.roleSelectedProfiles;

		this.roleTopSelectedPersons = old.roleTopSelectedPersons;
		this.roleTopSelectedProfiles = old.roleTopSelectedProfiles;

		this.roleBottomSelectedPersons = old.roleBottomSelectedPersons;
		this.roleBottomSelectedProfiles = old.roleBottomSelectedProfiles;

		this.flippedDB = old.flippedDB;

		this.prefissoOperazione = old.prefissoOperazione;

		this.thresholdWrong = old.thresholdWrong;
		this.thresholdMissing = old.thresholdMissing;

		this.mapWidth = old.mapWidth;
		this.mapHeight = old.mapHeight;

		// Registers this instance's own listener. Field initializers run before the constructor
		// body, so clickListener is already set here.
		addClickListener(clickListener);

		this.risks = old.risks;
		this.missings = old.missings;
		this.exceptionss = old.exceptionss;
		this.userLevels = old.userLevels;
		this.permLevels = old.permLevels;
		this.permToImage = old.permToImage;
		this.permTypes = old.permTypes;

		this.riskWeight = old.riskWeight;

		this.imageMap = old.imageMap;

	}

	public NavigationImage(Ctrl ctrl, String prefissoOperazione) {
		this.ctrl = ctrl;
		this.prefissoOperazione = prefissoOperazione;
		addClickListener(clickListener);
	}

	/**
	 * Areas without details are ignored. Otherwise the area's command, built in
	 * fireTableDataChanged as user id|permission id, goes to mainActionProcessor.
	 */
	ClickListener clickListener = new ClickListener() {

		public void click(ClickEvent event) {
			if (event.getAreaDetails() != null) {
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, event.getAreaDetails().command));
			}
		}
	};

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 413708637685741977L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String colonna = null;
			String riga = null;

			if (e.getActionCommand() != null) {
				// resetto tutte le selezioni
				setRoleSelectedUsersAndPerms(null, null);
				setRoleTopSelectedUsersAndPerms(null, null);
				setRoleBottomSelectedUsersAndPerms(null, null);

				// The command is split at its first |, so 12|null gives colonna 12 and riga as the
				// text null. A command without | makes indexOf return -1 and substring throw.
				colonna = e.getActionCommand().substring(0, e.getActionCommand().indexOf("|"));
				riga = e.getActionCommand().substring(e.getActionCommand().indexOf("|") + 1,
						e.getActionCommand().length());

				personSel = null;
				personsSel = null;

				// The text null marks a header area with no user. Any other value must parse as an
				// int, or parseInt throws NumberFormatException.
				if (!"null".equals(colonna)) {
					personsSel = new ArrayList<>();
					personSel = new UserMapBean(Integer.parseInt(colonna));
					personsSel.add(personSel);
				}
				setPersonsSel(personsSel);

				profileSel = null;
				profilesSel = null;
				if (!"null".equals(riga)) {
					profilesSel = new ArrayList<>();
					profileSel = new PermissionMapBean(Integer.parseInt(riga));
					profilesSel.add(profileSel);
				}
				setProfilesSel(profilesSel);

				// The operation runs after both lists are stored, so its handler can read them
				// through getPersonsSel and getProfilesSel.
				ctrl.execute(prefissoOperazione + "navigationImage_Select");

			}
		}
	};

	/**
	 * Keyed by entitlement type code and filled by loadEntitlementImages. A value is null when its
	 * image could not be read.
	 */
	private Map<Long, BufferedImage> entitlementImages;

	/**
	 * Adds the selected pairs to assignmentToRemove, withdraws them from assignmentToAdd and
	 * clears the plain selection. It does nothing while ps is null, that is before initMap has
	 * loaded slot 0. personSel is left as it was.
	 */
	public void sbianca() {
		if (ps != null) {
			if (assignmentToRemove == null) {
				// Created lazily from ps.empty() on first use and then kept until setThreshold or
				// initMap resets it.
				assignmentToRemove = ps.empty();
			}
			populateFromSelected(assignmentToRemove);
			if (assignmentToAdd != null) {
				assignmentToAdd.removeAll(assignmentToRemove);
			}

			setPersonsSel(null);
			setProfilesSel(null);

			profileSel = null;
			profilesSel = null;
		}
	}

	/**
	 * Mirror of sbianca. The selected pairs go into assignmentToAdd and leave assignmentToRemove.
	 */
	public void annerisci() {
		if (ps != null) {
			if (assignmentToAdd == null) {
				assignmentToAdd = ps.empty();
			}
			populateFromSelected(assignmentToAdd);
			if (assignmentToRemove != null) {
				assignmentToRemove.removeAll(assignmentToAdd);
			}

			setPersonsSel(null);
			setProfilesSel(null);

			profileSel = null;
			profilesSel = null;
		}
	}

	/**
	 * Expands a selection into pairs. If the role and top lists are all null, it adds one of three
	 * products: selected users × selected permissions, selected users × all sortedPerms, or all
	 * sortedUsers × selected permissions. For example, 2 selected users over 5 sorted permissions
	 * add 10 pairs. Otherwise it adds the role and top cross products. Bottom selections are never
	 * read here.
	 */
	private void populateFromSelected(PairExtraSet<User, Permission> topopulate) {
		if (roleSelectedPersons == null && roleSelectedProfiles == null && roleTopSelectedPersons == null
				&& roleTopSelectedProfiles == null) {
			if (personsSel != null && !personsSel.isEmpty() && profilesSel != null && !profilesSel.isEmpty()) {
				for (User u : personsSel) {
					for (Permission p : profilesSel) {
						topopulate.add(u, p);
					}
				}
			} else if (personsSel != null && !personsSel.isEmpty()) {
				for (User u : personsSel) {
					for (Permission p : sortedPerms) {
						topopulate.add(u, p);
					}
				}
			} else if (profilesSel != null && !profilesSel.isEmpty()) {
				for (User u : sortedUsers) {
					for (Permission p : profilesSel) {
						topopulate.add(u, p);
					}
				}
			}

		} else {
			if (roleSelectedPersons != null || roleSelectedProfiles != null) {
				for (User u : roleSelectedPersons) {
					for (Permission p : roleSelectedProfiles) {
						topopulate.add(u, p);
					}
				}
			}
			if (roleTopSelectedPersons != null || roleTopSelectedProfiles != null) {
				for (User u : roleTopSelectedPersons) {
					for (Permission p : roleTopSelectedProfiles) {
						topopulate.add(u, p);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the whole view. It clears the image and areas, applies the visualize orders to m,
	 * recomputes m's flipped pairs and colored selections, and draws with toImage. Then it adds
	 * one area per collected coordinate. The flags decide which overlays reach toImage. With m
	 * null, a 1×1 white image is shown.
	 */
	public void fireTableDataChanged(ScaleFactor scale, boolean risk, boolean exception, boolean missing,
			boolean columnBars, boolean rowBars) {

		Set<Coord> coords = new HashSet<>();

		setImage(null);
		// Old areas must go first, because addSection only appends.
		removeAllSections();

		if (m != null) {
			m.replaceSortedTransactions(this.sortedUsersToVisualize);
			m.replaceSortedItems(this.sortedPermsToVisualize);

			// Every color except BLUE is cleared, so the inherited pairs marked in initMap survive
			// re-renders.
			clearMatrixSelections();

			// The flipped set is rebuilt from scratch in a fixed order: threshold results, then
			// flippedDB toggles, then pending removals, then pending additions. A later step can
			// undo an earlier one for the same pair.
			m.flipped().clear();

			if (missings != null) {
				m.flipped().addAll(Exceptions.missings(missings, 1 - this.thresholdMissing));
			}
			if (exceptionss != null) {
				m.flipped().addAll(Exceptions.unstables(exceptionss, this.thresholdWrong));
			}
			// Each flippedDB pair toggles. A pair found by the thresholds and also listed in
			// flippedDB therefore ends up unflipped.
			if (flippedDB != null)
				for (Iterator<Pair<User, Permission>> iterator = flippedDB.iterator(); iterator.hasNext();) {
					Pair<User, Permission> a = iterator.next();
					if (m.flipped().contains(a))
						m.flipped().remove(a);
					else
						m.flipped().add(a);
				}
			// After this loop, each pair of assignmentToRemove is in flipped exactly when it is in
			// ps. Pairs that already meet this are left alone.
			if (assignmentToRemove != null)
				for (Iterator<Pair<User, Permission>> iterator = assignmentToRemove.iterator(); iterator.hasNext();) {
					Pair<User, Permission> a = iterator.next();
					if (m.flipped().contains(a) && !ps.contains(a))
						m.flipped().remove(a);
					else if (!m.flipped().contains(a) && ps.contains(a))
						m.flipped().add(a);
				}
			// After this loop, each pair of assignmentToAdd is in flipped exactly when it is not
			// in ps.
			if (assignmentToAdd != null)
				for (Iterator<Pair<User, Permission>> iterator = assignmentToAdd.iterator(); iterator.hasNext();) {
					Pair<User, Permission> a = iterator.next();
					if (m.flipped().contains(a) && ps.contains(a))
						m.flipped().remove(a);
					else if (!m.flipped().contains(a) && !ps.contains(a))
						m.flipped().add(a);
				}

			// The plain selection is drawn only when all six role lists are null. A selection on
			// both axes colors both headers and every cell of their product; a one-axis selection
			// colors only its headers.
			if (roleSelectedPersons == null && roleSelectedProfiles == null && roleTopSelectedPersons == null
					&& roleTopSelectedProfiles == null && roleBottomSelectedPersons == null
					&& roleBottomSelectedProfiles == null) {

				if (personsSel != null && !personsSel.isEmpty() && profilesSel != null && !profilesSel.isEmpty()) {
					m.selectedTransactions(DEFAULT_SELECTION_COLOR).addAll(personsSel);
					m.selectedItems(DEFAULT_SELECTION_COLOR).addAll(profilesSel);

					for (User u : personsSel) {
						for (Permission p : profilesSel) {
							m.selected(DEFAULT_SELECTION_COLOR).add(u, p);
						}
					}
				} else if (personsSel != null && !personsSel.isEmpty()) {
					for (User u : personsSel) {
						m.selectedTransactions(DEFAULT_SELECTION_COLOR).add(u);
					}
				} else if (profilesSel != null && !profilesSel.isEmpty()) {
					for (Permission p : profilesSel) {
						m.selectedItems(DEFAULT_SELECTION_COLOR).add(p);
					}
				}

			} else {

				// Each role group is drawn only when both of its lists are non-null. Groups may
				// overlap, each in its own color.
				if (roleSelectedPersons != null && roleSelectedProfiles != null) {
					m.selectedTransactions(ROLE_SELECTION_COLOR).addAll(roleSelectedPersons);
					m.selectedItems(ROLE_SELECTION_COLOR).addAll(roleSelectedProfiles);

					for (User u : roleSelectedPersons) {
						for (Permission p : roleSelectedProfiles) {
							m.selected(ROLE_SELECTION_COLOR).add(u, p);
						}
					}
				}

				// top
				if (roleTopSelectedPersons != null && roleTopSelectedProfiles != null) {
					m.selectedTransactions(ROLE_TOP_SELECTION_COLOR).addAll(roleTopSelectedPersons);
					m.selectedItems(ROLE_TOP_SELECTION_COLOR).addAll(roleTopSelectedProfiles);

					for (User u : roleTopSelectedPersons) {
						for (Permission p : roleTopSelectedProfiles) {
							m.selected(ROLE_TOP_SELECTION_COLOR).add(u, p);
						}
					}
				}

				// bottom
				if (roleBottomSelectedPersons != null && roleBottomSelectedProfiles != null) {
					m.selectedTransactions(ROLE_BOTTOM_SELECTION_COLOR).addAll(roleBottomSelectedPersons);
					m.selectedItems(ROLE_BOTTOM_SELECTION_COLOR).addAll(roleBottomSelectedProfiles);

					for (User u : roleBottomSelectedPersons) {
						for (Permission p : roleBottomSelectedProfiles) {
							m.selected(ROLE_BOTTOM_SELECTION_COLOR).add(u, p);
						}
					}
				}
			}

			BufferedImage img = null;
			this.mapWidth = 0;
			this.mapHeight = 0;

			// Percent format in the active console locale with no decimals, so 0.456 shows as 46%.
			NumberFormat f = NumberFormat.getPercentInstance(Console.getActive().getLocale());
			f.setMaximumFractionDigits(0);
			// risksCopy turns each exception value v into (1 - v) raised to riskWeight. For
			// example, v = 0.25 with weight 1 gives 0.75. It stays null when exceptionss is null.
			Map<Pair<User, Permission>, Double> risksCopy = null;
			if (exceptionss != null) {
				risksCopy = exceptionss.clone();
				for (Entry<Pair<User, Permission>, Double> e : risksCopy.entrySet()) {
					e.setValue(1 - e.getValue());
				}
				for (Entry<Pair<User, Permission>, Double> e : risksCopy.entrySet()) {
					e.setValue(Math.pow(e.getValue(), riskWeight));
				}
			}
			// coords is empty before this call and read afterwards to build areas, so every area
			// comes from what toImage adds to it. Each overlay is passed only when its flag is
			// set.
			img = m.toImage(scale, coords, risk ? risksCopy : null, missing ? missings : null, null,
					columnBars ? userLevels : null, rowBars ? permLevels : null, null, null,
					new Color(239, 237, 221).getRGB(),
					f);
			if (img != null) {
				this.mapWidth = img.getWidth();
				this.mapHeight = img.getHeight();
			}
			setImage(img);

			// At SMALL scale no areas or tooltips are added, so clicks do nothing at that size.
			if (!scale.equals(ScaleFactor.SMALL)) {

				String userString = Messages.getString("roleMap.tooltip.user");
				String profileString = Messages.getString("roleMap.tooltip.profile");
				String riskString = Messages.getString("roleMap.tooltip.risk");

				for (Coord coord : coords) {

					// Header cells carry a null user or permission, giving commands like 12|null
					// or null|7 that the click handler parses. The casts require UserMapBean and
					// PermissionMapBean instances.
					String transactionString = "" + (coord.getTransaction() == null ? null
							: ((UserMapBean) coord.getTransaction()).getId());
					String itemString = "" + (coord.getItem() == null ? null : ((PermissionMapBean) coord.getItem()).getId());

					AreaDetails cord = new AreaDetails(coord.getX1(), coord.getY2() + 1, coord.getX2() + 1,
							coord.getY1(),
							transactionString + "|" + itemString);
					// A null item marks a user header. Its tooltip shows the user name, plus the
					// user's level from userLevels when risk is on.
					if (coord.getItem() == null) {
						String tooltip = userString + Messages.getCommonString("colon.text")
								+ ((User) coord.getTransaction()).name();
						if (risk && userLevels != null && userLevels.get(coord.getTransaction()) != null) {
							tooltip += " \n" + riskString + Messages.getCommonString("colon.text")
									+ f.format(userLevels.get(coord.getTransaction()));
						}
						cord.tooltip = tooltip;
					} else if (coord.getTransaction() == null) {
						// Permission header. The entitlement type label is appended after | only
						// when permTypes has entries.
						String stringType = "";
						if (permTypes != null && !permTypes.isEmpty()) {
							stringType = " | "
									+ Messages.getCommonString(
											EntitlementType.get(permTypes.get(coord.getItem()))
													.getLocalizationCode());
						}
						String tooltip = profileString + Messages.getCommonString("colon.text")
								+ ((Permission) coord.getItem()).name() + stringType;
						if (risk && permLevels != null && permLevels.get(coord.getItem()) != null) {
							tooltip += " \n" + riskString + Messages.getCommonString("colon.text")
									+ f.format(permLevels.get(coord.getItem()));
						}
						cord.tooltip = tooltip;
					} else {
						// A matrix cell. Its tooltip shows both names, the source from
						// mapInheerited when one is recorded, and the cell's value from risksCopy
						// when risk is on.
						String stringType = "";
						if (permTypes != null && !permTypes.isEmpty()) {
							stringType = " | "
									+ Messages.getCommonString(
											EntitlementType.get(permTypes.get(coord.getItem()))
													.getLocalizationCode());
						}
						String tooltip = userString + Messages.getCommonString("colon.text")
								+ ((User) coord.getTransaction()).name() + " \n" + profileString
								+ Messages.getCommonString("colon.text")
								+ ((Permission) coord.getItem()).name() + stringType;
						// Lookup errors are only logged, so the remaining areas are still added.
						if (mapInheerited != null)
							try {
								String inh = mapInheerited.get(new Pair<>(coord.getTransaction(), coord.getItem()));
								if (inh != null)
									tooltip += " \nInherited from: " + inh;
							} catch (Exception e) {
								logger.error(e);
							}
						if (risksCopy != null && risk
								&& risksCopy.get(new Pair<>(coord.getTransaction(), coord.getItem())) != null) {
							tooltip += " \n" + riskString + Messages.getCommonString("colon.text")
									+ f.format(risksCopy.get(new Pair<>(coord.getTransaction(), coord.getItem())));
						}
						cord.tooltip = tooltip;
					}
					addSection(cord);
				}
			}
		} else {
			// With no matrix, a 1×1 white image replaces the old one, while mapWidth and mapHeight
			// keep their previous values.
			BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			img.setRGB(0, 0, Color.WHITE.getRGB());
			setImage(img);
		}
	}

	/**
	 * BLUE is skipped because initMap fills it once from psInherited and no render sets it again.
	 */
	private void clearMatrixSelections() {
		for (SelectionColor color : SelectionColor.values()) {
			if (!color.equals(SelectionColor.BLUE)) {
				m.selected(color).clear();
				m.selectedTransactions(color).clear();
				m.selectedItems(color).clear();
			}
		}
	}

	/**
	 * Stored as given. The click handler passes a fresh list on each click.
	 */
	public void setPersonsSel(List<User> personsSel) {
		this.personsSel = personsSel;
	}

	public void setProfilesSel(List<Permission> profilesSel) {
		this.profilesSel = profilesSel;
	}

	public List<Permission> getProfilesSel() {
		return profilesSel;
	}

	public List<User> getPersonsSel() {
		return personsSel;
	}

	/**
	 * Set only by the click handler; setPersonsSel does not touch it, so it can differ from
	 * personsSel.
	 */
	public User getPersonSel() {
		return personSel;
	}

	public Permission getProfileSel() {
		return profileSel;
	}

	/**
	 * Call before fireTableDataChanged. These orders go to m, while sortedUsers and sortedPerms
	 * drive selection expansion and the ordering lookups.
	 */
	public void setSortedUsersAndPermsToVisualize(List<User> sortedUsersToVisualize,
			List<Permission> sortedPermsToVisualize) {
		this.sortedUsersToVisualize = sortedUsersToVisualize;
		this.sortedPermsToVisualize = sortedPermsToVisualize;
	}

	/**
	 * With a matrix, this resets all edits, selections and derived data, then reads blob hash
	 * slots 0 to 6. Slot 0 holds ps, slots 1 and 2 psInherited and mapInheerited, slots 3 and 4
	 * the sorted lists, and slots 5 and 6 missings and exceptionss. Without a matrix, every field
	 * is cleared and the sorted lists become empty.
	 */
	public void initMap(RMMapBean imageMap) {

		this.imageMap = imageMap;

		Matrix<User, Permission> m = imageMap == null ? null : imageMap.getMatrix();
		HashMap<Integer, Object> blob_hash = imageMap == null ? null : imageMap.getBlobHash();

		if (m != null) {

			assignmentToRemove = null;
			assignmentToAdd = null;

			// Taken before any render has rebuilt the flipped set, so it reflects the matrix as
			// loaded.
			flippedDB = m.flipped().clone();

			personSel = null;
			profileSel = null;

			personsSel = null;
			profilesSel = null;

			ps = null;
			psInherited = null;
			mapInheerited = null;

			sortedUsers = null;
			sortedPerms = null;

			userLevels = null;
			permLevels = null;
			permToImage = null;
			permTypes = null;

			missings = null;
			exceptionss = null;
			risks = null;
			entitlementImages = null;

			/*
			 * Carico le strutture dati
			 */
			if (blob_hash == null || (ps = (PairExtraSet<User, Permission>) blob_hash.get(0)) == null) {
				// ps is assigned inside the condition. When it ends up null, only the matrix is
				// kept and sortedUsers and sortedPerms stay null.
				this.m = m;
				return;
			}

			psInherited = (PairExtraSet<User, Permission>) blob_hash.get(1);
			mapInheerited = (Map<Pair<User, Permission>, String>) blob_hash.get(2);

			sortedUsers = (List<User>) blob_hash.get(3);
			if (sortedUsers == null) {
				sortedUsers = new ArrayList<User>();
			}
			sortedPerms = (List<Permission>) blob_hash.get(4);
			if (sortedPerms == null) {
				sortedPerms = new ArrayList<Permission>();
			}
			missings = (PairMap<User, Permission, Double>) blob_hash.get(5);
			exceptionss = (PairMap<User, Permission, Double>) blob_hash.get(6);
			if (exceptionss != null) {
				// The levels are computed from risks before the loop changes it. Each value v then
				// becomes 1 - sqrt(v) / ps.size(). For example, v = 0.25 with a ps size of 10
				// gives 1 - 0.5/10 = 0.95.
				risks = exceptionss.clone();
				TwoTuple<Map<User, Double>, Map<Permission, Double>> levels = Exceptions
						.computeTransactionItemRisks(
								risks);
				userLevels = levels.first;
				permLevels = levels.second;
				for (Entry<Pair<User, Permission>, Double> e : risks.entrySet()) {
					e.setValue(Math.pow(e.getValue(), 0.5));
					e.setValue(1 - e.getValue() / ps.size());
				}
			}
			// Images load first, and permTypes is created before the loop, because
			// resolvePermImage reads the one and writes the other.
			loadEntitlementImages();
			this.permToImage = new HashMap<>();
			this.permTypes = new HashMap<>();
			for (Permission currentPerm : sortedPerms) {
				permToImage.put(currentPerm, resolvePermImage(currentPerm));
			}
			m.setItemImages(permToImage);

			// The field is set only here. Until now the local m shadows it.
			this.m = m;

			// Inherited pairs go into BLUE, which clearMatrixSelections never clears.
			if (psInherited != null)
				this.m.selected(SelectionColor.BLUE).addAll(psInherited);

		} else {

			this.m = null;

			ps = null;
			psInherited = null;
			mapInheerited = null;

			assignmentToRemove = null;
			assignmentToAdd = null;

			flippedDB = null;

			sortedUsers = new ArrayList<User>();
			sortedPerms = new ArrayList<Permission>();

			personSel = null;
			profileSel = null;

			personsSel = null;
			profilesSel = null;

			exceptionss = null;
			missings = null;
			risks = null;

			userLevels = null;
			permLevels = null;
		}
	}

	/**
	 * Reads attribute 10 of the permission from the input data as the type code and records it in
	 * permTypes. A code with no loaded image yields null.
	 */
	private BufferedImage resolvePermImage(Permission perm) {
		Long entitlementType = Long.valueOf(imageMap.getInputData().getPermToAttribute(10).get(perm));
		permTypes.put(perm, entitlementType);
		return entitlementImages.get(entitlementType);
	}

	/**
	 * Stores one entry per entitlement type except NOOP and GROUP, keyed by the type's code.
	 */
	private void loadEntitlementImages() {
		this.entitlementImages = new HashMap<>();
		ArrayList<EntitlementType> entValues = EntitlementType.getListValues();
		entValues.remove(EntitlementType.NOOP);
		entValues.remove(EntitlementType.GROUP);
		for (EntitlementType currentEntType : entValues) {
			String path = Styles.getEntitlementTypeImagePath(currentEntType);
			BufferedImage imBuff = null;
			// try-with-resources closes the stream whether or not the read succeeds.
			try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
				imBuff = ImageIO.read(in);
			} catch (IOException e) {
				// an unreadable image is stored as null
			}
			entitlementImages.put(currentEntType.getCode(), imBuff);
		}
	}

	public Matrix<User, Permission> getMatrix() {
		return m;
	}

	public List<User> getSortedUsers() {
		return sortedUsers;
	}

	public List<Permission> getSortedPerms() {
		return sortedPerms;
	}

	public void setSortedUsersAndPerms(List<User> sortedUsers, List<Permission> sortedPerms) {
		this.sortedUsers = sortedUsers;
		this.sortedPerms = sortedPerms;
	}

	/**
	 * Returns a 1-based position. A user not in sortedUsers gives 0, because indexOf returns -1.
	 */
	public Integer getPersonOrdering(User person) {
		return sortedUsers.indexOf(person) + 1;
	}

	public Integer getProfileOrdering(Permission profile) {
		return sortedPerms.indexOf(profile) + 1;
	}

	public void setRoleSelectedUsersAndPerms(List<User> roleSelectedPersons, List<Permission> roleSelectedProfiles) {
		this.roleSelectedPersons = roleSelectedPersons;
		this.roleSelectedProfiles = roleSelectedProfiles;
	}

	public void setRoleTopSelectedUsersAndPerms(List<User> roleTopSelectedPersons,
			List<Permission> roleTopSelectedProfiles) {
		this.roleTopSelectedPersons = roleTopSelectedPersons;
		this.roleTopSelectedProfiles = roleTopSelectedProfiles;
	}

	public void setRoleBottomSelectedUsersAndPerms(List<User> roleBottomSelectedPersons,
			List<Permission> roleBottomSelectedProfiles) {
		this.roleBottomSelectedPersons = roleBottomSelectedPersons;
		this.roleBottomSelectedProfiles = roleBottomSelectedProfiles;
	}

	/**
	 * Returns the smallest 1-based position in sortedUsers among the first non-empty list of role,
	 * top and bottom users, or 1 if all are empty. Users at indexes 4 and 2 give 3. A user missing
	 * from sortedUsers counts as -1, giving 0.
	 */
	public int getMinumumPerson() {
		Integer min_user = null;
		if (roleSelectedPersons != null && !roleSelectedPersons.isEmpty()) {
			for (User u : roleSelectedPersons) {
				if (min_user == null || sortedUsers.indexOf(u) < min_user) {
					min_user = sortedUsers.indexOf(u);
				}
			}
			return min_user + 1;
		} else if (roleTopSelectedPersons != null && !roleTopSelectedPersons.isEmpty()) {
			for (User u : roleTopSelectedPersons) {
				if (min_user == null || sortedUsers.indexOf(u) < min_user) {
					min_user = sortedUsers.indexOf(u);
				}
			}
			return min_user + 1;
		} else if (roleBottomSelectedPersons != null && !roleBottomSelectedPersons.isEmpty()) {
			for (User u : roleBottomSelectedPersons) {
				if (min_user == null || sortedUsers.indexOf(u) < min_user) {
					min_user = sortedUsers.indexOf(u);
				}
			}
			return min_user + 1;
		}
		return 1;
	}

	/**
	 * Same rule as getMinumumPerson, applied to permissions and sortedPerms.
	 */
	public int getMinumumProfile() {
		Integer min_perm = null;
		if (roleSelectedProfiles != null && !roleSelectedProfiles.isEmpty()) {
			for (Permission p : roleSelectedProfiles) {
				if (min_perm == null || sortedPerms.indexOf(p) < min_perm) {
					min_perm = sortedPerms.indexOf(p);
				}
			}
			return min_perm + 1;
		} else if (roleTopSelectedProfiles != null && !roleTopSelectedProfiles.isEmpty()) {
			for (Permission p : roleTopSelectedProfiles) {
				if (min_perm == null || sortedPerms.indexOf(p) < min_perm) {
					min_perm = sortedPerms.indexOf(p);
				}
			}
			return min_perm + 1;
		} else if (roleBottomSelectedProfiles != null && !roleBottomSelectedProfiles.isEmpty()) {
			for (Permission p : roleBottomSelectedProfiles) {
				if (min_perm == null || sortedPerms.indexOf(p) < min_perm) {
					min_perm = sortedPerms.indexOf(p);
				}
			}
			return min_perm + 1;
		}
		return 1;
	}

	public int getMapWidth() {
		return this.mapWidth;
	}

	public int getMapHeight() {
		return this.mapHeight;
	}

	/**
	 * Takes effect at the next render. A weight of 0 makes every risk value 1.
	 */
	public void setRiskWeight(int riskWeight) {
		this.riskWeight = riskWeight;
	}

	/**
	 * Null clears the source. Otherwise the PNG is encoded each time the resource asks for its
	 * stream, and an IOException yields a null stream.
	 */
	public void setImage(final BufferedImage bufferedImage) {
		if (bufferedImage == null) {
			super.setSource(null);
			return;
		}
		StreamSource streamSource = new StreamSource() {
			public java.io.InputStream getStream() {
				try {
					// Funzione che trasforma l'immagine in array di byte che e' lo stream
					// dell'immagine
					ByteArrayOutputStream imagebuffer = new ByteArrayOutputStream();
					ImageIO.write(bufferedImage, "png", imagebuffer);

					return new ByteArrayInputStream(imagebuffer.toByteArray());
				} catch (IOException e) {
					return null;
				}
			}
		};

		// The file name changes with the current time and a random factor on each call.
		StreamResource resource = new StreamResource(streamSource,
				(new Date()).getTime() + "_image_" + Math.round((new Date()).getTime() * Math.random()) + ".png");

		super.setSource(resource);
	}

	/**
	 * Thin wrappers over ImageMap's area methods, used by fireTableDataChanged.
	 */
	public void removeAllSections() {
		super.removeAllAreas();
	}

	public void addSection(AreaDetails ae) {
		super.addArea(ae);
	}

}
