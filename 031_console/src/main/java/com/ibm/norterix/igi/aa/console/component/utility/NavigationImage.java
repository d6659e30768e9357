/*
 * Renders a user-by-permission matrix as a PNG image in a clickable image map, with per-area
 * tooltips, and turns clicks into selections. initMap loads the matrix and the numbered slots of
 * its blob hash, derives risk values and levels, strips each permission's leading type code and
 * attaches a type icon. A click parses the area's "userId|permissionId" command into the selection
 * lists and runs the ctrl operation prefixed by prefissoOperazione. sbianca and annerisci turn the
 * current selection into pending remove or add sets. fireTableDataChanged rebuilds flips and
 * coloured selections from all of this, then redraws; it needs initMap and
 * setSortedUsersAndPermsToVisualize called first.
 */
package com.ibm.norterix.igi.aa.console.component.utility;

import com.norterix.aa.common.bean.frontendbean.AAMapBean;
import com.norterix.aa.common.bean.mapbean.PermissionMapBean;
import com.norterix.aa.common.bean.mapbean.UserMapBean;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.extras.interfaces.ExtraSet.ExtraIterator;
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
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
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
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.imageio.ImageIO;

public class NavigationImage extends ImageMap {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."
			+ "\n\n";

	public static final long WARNING_REQUEST = 5000;

	public static final int FEW_ASSIGNS = 0;
	public static final int TOO_ASSIGNS_SORT = 2000000;
	public static final int TOO_ASSIGNS_IF = 100000;
	public static final int TOO_ASSIGNS_EXCPT = 20000;
	public static final int PSEUDO_ROLE = 5000;

	private static final long serialVersionUID = -7647707671551685569L;

	/**
	 * Single user picked by the last click; personsSel then holds just this user, or both are null
	 * when the clicked area had no user.
	 */
	private User personSel;
	private Permission profileSel;
	private List<User> personsSel;
	private List<Permission> profilesSel;
	/**
	 * Pairs marked by sbianca; null until first use and reset to null by setThreshold,
	 * setThresholdCampaign and initMap. sbianca and annerisci keep it disjoint from
	 * assignmentToAdd.
	 */
	private PairExtraSet<User, Permission> assignmentToRemove = null;
	private PairExtraSet<User, Permission> assignmentToAdd = null;

	private Ctrl ctrl;
	/**
	 * Orderings pushed into m on every render; the separate sortedUsers and sortedPerms lists
	 * drive whole-row selections and the ordering queries.
	 */
	private List<User> sortedUsersToVisualize;
	private List<Permission> sortedPermsToVisualize;

	private Matrix<User, Permission> m;
	private PairExtraSet<User, Permission> ps;
	private PairExtraSet<User, Permission> psInherited;
	/**
	 * Text shown after "Inherited from" in a cell tooltip, keyed by the cell's pair; loaded from
	 * blob slot 2.
	 */
	private Map<Pair<User, Permission>, String> mapInheerited;
	private List<User> sortedUsers;
	private List<Permission> sortedPerms;
	private List<User> roleSelectedPersons;
	private List<Permission> roleSelectedProfiles;
	private List<User> roleTopSelectedPersons;
	private List<Permission> roleTopSelectedProfiles;
	private List<User> roleBottomSelectedPersons;
	private List<Permission> roleBottomSelectedProfiles;
	/**
	 * Copy of m's flipped set taken in initMap; every render clears m.flipped() and reapplies this
	 * copy as toggles.
	 */
	private PairExtraSet<User, Permission> flippedDB;
	/**
	 * Prepended to "navigationImage_Select" when a click runs the ctrl operation.
	 */
	private String prefissoOperazione = "";
	/**
	 * thresholdMissing is passed to Exceptions.missings as 1 - thresholdMissing, thresholdWrong to
	 * Exceptions.unstables on exceptionss, and thresholdCampaign to Exceptions.unstables on
	 * exceptionsCopy.
	 */
	private double thresholdWrong = 0;
	private double thresholdMissing = 0;
	private double thresholdCampaign = 0;
	/**
	 * Exponent applied to each 1 - value taken from exceptionss when building risksCopy; the
	 * default 1 leaves values unchanged.
	 */
	private int riskWeight = 1;

	/**
	 * The bottom role tier shares GREEN with the default selection, but one render never draws
	 * both, because the default branch runs only when every role list is null.
	 */
	public static final SelectionColor DEFAULT_SELECTION_COLOR = SelectionColor.GREEN;
	public static final SelectionColor ROLE_SELECTION_COLOR = SelectionColor.ORANGE;
	public static final SelectionColor ROLE_TOP_SELECTION_COLOR = SelectionColor.RED;
	public static final SelectionColor ROLE_BOTTOM_SELECTION_COLOR = SelectionColor.GREEN;

	/**
	 * Size of the last rendered image; 0 after a render that produced no image.
	 */
	private int mapWidth = 0;
	private int mapHeight = 0;

	/**
	 * missings and exceptionss come from blob slots 5 and 6; exceptionsCopy holds 1 - value for
	 * each exceptionss entry, so 0.25 becomes 0.75.
	 */
	private PairMap<User, Permission, Double> missings;
	private PairMap<User, Permission, Double> exceptionss;
	private PairMap<User, Permission, Double> exceptionsCopy;

	/**
	 * Each exceptionss value v becomes 1 - sqrt(v) / ps.size(); with v = 0.25 and ten pairs in ps
	 * that is 1 - 0.5 / 10 = 0.95.
	 */
	private PairMap<User, Permission, Double> risks;

	/**
	 * Per-user and per-permission levels from Exceptions.computeTransactionItemRisks, shown as
	 * column and row bars and in header tooltips.
	 */
	private Map<User, Double> userLevels;
	private Map<Permission, Double> permLevels;

	/**
	 * Entitlement type code per permission, filled by resolvePermImage and used for the type
	 * suffix in tooltips.
	 */
	private Map<Permission, Long> permTypes;
	private Map<Permission, BufferedImage> permToImage;

	/**
	 * Icon per entitlement type code; an entry is null when its resource could not be read.
	 */
	private Map<Long, BufferedImage> entitlementImages;
	private AAMapBean imageMap;

	private transient ILogger logger = LogConsole.getLogger();

	/**
	 * Dropping both pending sets means marks not yet saved are lost when thresholds change; the
	 * new values apply at the next fireTableDataChanged.
	 */
	public void setThreshold(double thresholdWrong, double thresholdMissing) {
		this.assignmentToRemove = null;
		this.assignmentToAdd = null;

		this.thresholdWrong = thresholdWrong;
		this.thresholdMissing = thresholdMissing;
	}

	/**
	 * Only pending removals are dropped here; pending additions survive a campaign threshold
	 * change.
	 */
	public void setThresholdCampaign(double thresholdCampaign) {
		this.assignmentToRemove = null;
		this.thresholdCampaign = thresholdCampaign;
	}

	/**
	 * Most fields share their references with old, so lists, maps and the matrix changed through
	 * one instance show in the other. The pending remove and add sets are cloned from old when
	 * present, so later marks stay separate. The new instance registers its own click listener.
	 */
	public NavigationImage(NavigationImage old) {
		this.personSel = old.personSel;
		this.profileSel = old.profileSel;
		this.personsSel = old.personsSel;
		this.profilesSel = old.profilesSel;

		if (this.assignmentToRemove == null) {
			if (old.assignmentToRemove != null) {
				this.assignmentToRemove = old.assignmentToRemove.clone();
			} else {
				this.assignmentToRemove = null;
			}
		} else {
			if (old.assignmentToRemove != null) {
				this.assignmentToRemove.addAll(old.assignmentToRemove);
			}
		}

		if (this.assignmentToAdd == null) {
			if (old.assignmentToAdd != null) {
				this.assignmentToAdd = old.assignmentToAdd.clone();
			} else {
				this.assignmentToAdd = null;
			}
		} else {
			if (old.assignmentToAdd != null) {
				this.assignmentToAdd.addAll(old.assignmentToAdd);
			}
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
		this.thresholdCampaign = old.thresholdCampaign;

		this.mapWidth = old.mapWidth;
		this.mapHeight = old.mapHeight;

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
		this.imageMap = old.imageMap;
	}

	/**
	 * With no matrix yet, fireTableDataChanged draws a 1x1 white image until initMap is called.
	 */
	public NavigationImage(Ctrl ctrl, String prefissoOperazione) {

		this.ctrl = ctrl;
		this.prefissoOperazione = prefissoOperazione;

		this.addClickListener(clickListener);

	}

	/**
	 * Clicks outside any area have null details and are ignored; otherwise the area's command
	 * string goes to mainActionProcessor.
	 */
	ClickListener clickListener = new ClickListener() {

		public void click(ClickEvent event) {
			if (event.getAreaDetails() != null) {
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event,
						event.getAreaDetails().command));
			}
		}

	};

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 413708637685741977L;

		@Override
		public void actionPerformed(ActionEvent e) {

			// All three role tiers are cleared first, so the render and populateFromSelected fall
			// into their default-selection branches. Each side of the command must be an integer
			// id or the literal "null", as written by fireTableDataChanged; "12|null" selects user
			// 12 with no permission.
			if (e.getActionCommand() != null) {
				setRoleSelectedUsersAndPerms(null, null);
				setRoleTopSelectedUsersAndPerms(null, null);
				setRoleBottomSelectedUsersAndPerms(null, null);
				// The command has the form "<userId>|<permissionId>"
				final String colonna = e.getActionCommand().substring(0,
						e.getActionCommand().indexOf("|"));
				final String riga = e.getActionCommand().substring(
						e.getActionCommand().indexOf("|") + 1,
						e.getActionCommand().length());

				// A "null" side leaves both the single and list fields null for that axis, so a
				// header click gives a user-only or permission-only selection.
				personSel = null;
				personsSel = null;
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

				// Runs after the selection fields are set, so the handler for this operation can
				// read them through the getters.
				ctrl.execute(prefissoOperazione + "navigationImage_Select");
			}
		}
	};

	/**
	 * Marks the currently selected cells as assignments to remove.
	 */
	public void sbianca() {
		// No-op when ps is null, meaning no map is loaded or blob slot 0 was empty.
		if (ps != null) {

			if (assignmentToRemove == null) {
				assignmentToRemove = ps.empty();
			}
			populateFromSelected(assignmentToRemove);

			// Pairs just marked for removal leave the add set, so a pair is never pending in both;
			// the last action wins.
			if (assignmentToAdd != null) {
				assignmentToAdd.removeAll(assignmentToRemove);
			}

			this.setPersonsSel(null);
			this.setProfilesSel(null);
			this.profileSel = null;
			this.profilesSel = null;
		}
	}

	/**
	 * Marks the currently selected cells as assignments to add.
	 */
	public void annerisci() {
		// Mirror of sbianca: selected pairs go to the add set and leave the remove set.
		if (ps != null) {

			if (assignmentToAdd == null) {
				assignmentToAdd = ps.empty();
			}

			populateFromSelected(assignmentToAdd);

			if (assignmentToRemove != null) {
				assignmentToRemove.removeAll(assignmentToAdd);
			}

			this.setPersonsSel(null);
			this.setProfilesSel(null);
			this.profileSel = null;
			this.profilesSel = null;
		}
	}

	/**
	 * Without role or top selections it uses the click selection: users and permissions give their
	 * cross product, users alone pair each with every permission in sortedPerms, permissions alone
	 * pair each with every user in sortedUsers. Two users and three sorted permissions give six
	 * pairs. Otherwise it adds the role and top cross products; the bottom tier is not read here.
	 */
	private void populateFromSelected(PairExtraSet<User, Permission> topopulate) {

		if (roleSelectedPersons == null && roleSelectedProfiles == null
				&& roleTopSelectedPersons == null
				&& roleTopSelectedProfiles == null) {
			if (personsSel != null && !personsSel.isEmpty()
					&& profilesSel != null && !profilesSel.isEmpty()) {

				for (User u : personsSel) {
					for (Permission p : this.profilesSel) {
						topopulate.add(u, p);
					}
				}

			} else if (personsSel != null && !personsSel.isEmpty()) {

				for (User u : personsSel) {
					for (Permission p : this.sortedPerms) {
						topopulate.add(u, p);
					}
				}

			} else if (profilesSel != null && !profilesSel.isEmpty()) {

				for (User u : this.sortedUsers) {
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
			if (roleTopSelectedPersons != null
					|| roleTopSelectedProfiles != null) {
				for (User u : roleTopSelectedPersons) {
					for (Permission p : roleTopSelectedProfiles) {
						topopulate.add(u, p);
					}
				}
			}
		}
	}

	/**
	 * The order matters: orderings, then cleared selections, threshold flips, stored toggles, and
	 * pending edits last, so edits override both. Coloured selections follow, then the image and
	 * its areas are rebuilt.
	 */
	public void fireTableDataChanged(ScaleFactor scale, boolean risk,
			boolean exception, boolean missing, boolean columnBars,
			boolean rowBars) {

		// Passed to m.toImage and then iterated to build one clickable area per entry.
		Set<Coord> coords = new HashSet<Coord>();
		// Image and areas are cleared first, so a render without a matrix or without an image
		// leaves nothing stale.
		this.setImage(null);
		this.removeAllSections();

		if (m != null) {
			m.replaceSortedTransactions(sortedUsersToVisualize);
			m.replaceSortedItems(sortedPermsToVisualize);

			// BLUE selections survive, as they hold the inherited pairs added once in initMap.
			clearMatrixSelections();
			m.flipped().clear();

			if (missings != null) {
				// With thresholdMissing 0.3, Exceptions.missings receives 0.7.
				m.flipped().addAll(Exceptions.missings(missings,
						1 - thresholdMissing));
			}
			if (exceptionss != null) {
				m.flipped().addAll(
						Exceptions.unstables(exceptionss, thresholdWrong));
			}

			if (exceptionsCopy != null) {
				m.flipped().addAll(
						Exceptions
								.unstables(exceptionsCopy, thresholdCampaign));
			}

			// Toggle the cells already flipped in the stored map
			if (flippedDB != null) {
				// The toggle works as exclusive or: a pair both stored as flipped and flagged by a
				// threshold ends up not flipped.
				for (ExtraIterator<Pair<User, Permission>> i = flippedDB
						.iterator(); i.hasNext();) {
					final Pair<User, Permission> a = i.next();
					if (m.flipped().contains(a)) {
						m.flipped().remove(a);
					} else {
						m.flipped().add(a);
					}
				}
			}

			// After this loop a pair marked for removal is flipped exactly when ps contains it.
			if (assignmentToRemove != null) {
				for (ExtraIterator<Pair<User, Permission>> i = assignmentToRemove
						.iterator(); i.hasNext();) {
					final Pair<User, Permission> a = i.next();
					if (m.flipped().contains(a)) {
						if (!ps.contains(a)) {
							m.flipped().remove(a);
						}
					} else {
						if (ps.contains(a)) {
							m.flipped().add(a);
						}
					}

				}
			}
			// After this loop a pair marked for addition is flipped exactly when ps does not
			// contain it.
			if (assignmentToAdd != null) {
				for (ExtraIterator<Pair<User, Permission>> i = assignmentToAdd
						.iterator(); i.hasNext();) {
					final Pair<User, Permission> a = i.next();
					if (m.flipped().contains(a)) {
						if (ps.contains(a)) {
							m.flipped().remove(a);
						}
					} else {
						if (!ps.contains(a)) {
							m.flipped().add(a);
						}
					}
				}
			}

			// Click selections are drawn only when all six role lists are null; any role tier
			// switches to the role branch, and the click selection is not shown.
			if (roleSelectedPersons == null && roleSelectedProfiles == null
					&& roleTopSelectedPersons == null
					&& roleTopSelectedProfiles == null
					&& roleBottomSelectedPersons == null
					&& roleBottomSelectedProfiles == null) {
				if (personsSel != null && !personsSel.isEmpty()
						&& profilesSel != null && !profilesSel.isEmpty()) {

					m.selectedTransactions(DEFAULT_SELECTION_COLOR).addAll(
							personsSel);
					m.selectedItems(DEFAULT_SELECTION_COLOR).addAll(
							profilesSel);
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
				// A tier is drawn only when both its lists are non-null, colouring its rows,
				// columns and cross-product cells.
				if (roleSelectedPersons != null && roleSelectedProfiles != null) {

					m.selectedTransactions(ROLE_SELECTION_COLOR).addAll(
							roleSelectedPersons);
					m.selectedItems(ROLE_SELECTION_COLOR).addAll(
							roleSelectedProfiles);
					for (User u : roleSelectedPersons) {
						for (Permission p : roleSelectedProfiles) {
							m.selected(ROLE_SELECTION_COLOR).add(u, p);
						}
					}
				}

				if (roleTopSelectedPersons != null
						&& roleTopSelectedProfiles != null) {

					m.selectedTransactions(ROLE_TOP_SELECTION_COLOR).addAll(
							roleTopSelectedPersons);
					m.selectedItems(ROLE_TOP_SELECTION_COLOR).addAll(
							roleTopSelectedProfiles);
					for (User u : roleTopSelectedPersons) {
						for (Permission p : roleTopSelectedProfiles) {
							m.selected(ROLE_TOP_SELECTION_COLOR).add(u, p);
						}
					}
				}

				if (roleBottomSelectedPersons != null
						&& roleBottomSelectedProfiles != null) {

					m.selectedTransactions(ROLE_BOTTOM_SELECTION_COLOR)
							.addAll(roleBottomSelectedPersons);
					m.selectedItems(ROLE_BOTTOM_SELECTION_COLOR).addAll(
							roleBottomSelectedProfiles);
					for (User u : roleBottomSelectedPersons) {
						for (Permission p : roleBottomSelectedProfiles) {
							m.selected(ROLE_BOTTOM_SELECTION_COLOR).add(u, p);
						}
					}
				}
			}

			BufferedImage img = null;

			mapWidth = 0;
			mapHeight = 0;

			// Percent format with no fraction digits in the active locale, so 0.456 shows as
			// "46%".
			NumberFormat f = NumberFormat.getPercentInstance(Console
					.getActive().getLocale());
			f.setMaximumFractionDigits(0);

			Map<Pair<User, Permission>, Double> risksCopy = null;

			// Built fresh from exceptionss on every render, so a riskWeight change shows at the
			// next call. A value of 0.2 becomes 0.8, then 0.64 with riskWeight 2.
			if (exceptionss != null) {

				risksCopy = exceptionss.clone();

				for (Entry<Pair<User, Permission>, Double> e : risksCopy
						.entrySet()) {
					e.setValue(1 - e.getValue());
				}

				for (Entry<Pair<User, Permission>, Double> e : risksCopy
						.entrySet()) {
					e.setValue(Math.pow(e.getValue(), riskWeight));
				}

			}

			// Each optional layer is passed only when its flag is on; disabled layers go in as
			// null.
			img = m.toImage(scale, coords, risk ? risksCopy : null, missing ? missings
					: null, exception ? exceptionsCopy : null,
					columnBars ? userLevels : null, rowBars ? permLevels : null,
					null, null, new Color(239, 237, 221).getRGB(), f);

			// A null image keeps the size at 0, and setImage(null) clears the source.
			if (img != null) {
				mapWidth = img.getWidth();
				mapHeight = img.getHeight();
			}
			this.setImage(img);

			// Areas and tooltips are added only when the scale is not SMALL; at SMALL the image
			// has no areas, so clicks do nothing.
			if (!scale.equals(ScaleFactor.SMALL)) {
				String userString = Messages.getString("roleMap.tooltip.user");
				String profileString = Messages
						.getString("roleMap.tooltip.profile");
				String riskString = Messages.getString("roleMap.tooltip.risk");
				for (Coord coord : coords) {

					// Concatenating a null id gives the text "null", which actionPerformed reads
					// back as an empty side. The casts require transactions to be UserMapBean and
					// items PermissionMapBean.
					String transactionString = "" + ((coord.getTransaction() == null) ? null
							: (((UserMapBean) coord.getTransaction()).getId()));
					String itemString = "" + ((coord.getItem() == null) ? null
							: (((PermissionMapBean) coord.getItem()).getId()));

					final AreaDetails cord = new AreaDetails(coord.getX1(),
							coord.getY2() + 1, coord.getX2() + 1,
							coord.getY1(), transactionString + "|"
									+ itemString);

					// No item means a user header, no transaction means a permission header, and
					// both mean a single cell.
					if (coord.getItem() == null) {
						String tooltip = userString
								+ Messages.getCommonString("colon.text")
								+ ((User) coord.getTransaction()).name();

						final Double riskValue = userLevels == null ? null : userLevels.get(coord
								.getTransaction());
						// The risk line is added only when the risk layer is on and the level is a
						// real number; NaN is skipped.
						if (risk && riskValue != null && !riskValue.isNaN()) {
							tooltip += " \n" + riskString + ": "
									+ f.format(riskValue);
						}
						cord.tooltip = tooltip;
					} else if ((coord.getTransaction() == null)) {
						String stringType = "";
						// The type suffix appears only when initMap recorded at least one type
						// code.
						if (permTypes != null && !permTypes.isEmpty()) {
							stringType = " | "
									+ Messages.getCommonString(EntitlementType
											.get(permTypes
													.get(((Permission) coord
															.getItem())))
											.getLocalizationCode());
						}

						String tooltip = profileString
								+ Messages.getCommonString("colon.text")
								+ ((Permission) coord.getItem()).name()
								+ stringType;

						final Double riskValue = permLevels == null ? null : permLevels.get(coord.getItem());
						if (risk && riskValue != null && !riskValue.isNaN()) {
							tooltip += " \n" + riskString
									+ Messages.getCommonString("colon.text")
									+ f.format(riskValue);
						}

						cord.tooltip = tooltip;
					} else {
						String stringType = "";
						if (permTypes != null && !permTypes.isEmpty()) {
							stringType = " | "
									+ Messages.getCommonString(EntitlementType
											.get(permTypes
													.get(((Permission) coord
															.getItem())))
											.getLocalizationCode());
						}
						String tooltip = userString
								+ Messages.getCommonString("colon.text")
								+ ((User) coord.getTransaction()).name()
								+ " \n" + profileString + ": "
								+ ((Permission) coord.getItem()).name()
								+ stringType;
						// A failing inheritance lookup is logged, and the tooltip is kept without
						// that line.
						if (mapInheerited != null) {

							try {
								String inh = mapInheerited.get(new Pair(coord
										.getTransaction(), coord.getItem()));
								if (inh != null) {
									tooltip += " \nInherited from: " + inh;
								}
							} catch (Exception e) {
								this.logger.error(e);
							}
						}

						// risksCopy is null when no exceptions were loaded, and then cells show no
						// risk line.
						if (risksCopy != null) {
							Double riskValue = risksCopy.get(new Pair<>(coord
									.getTransaction(), coord.getItem()));
							if (risk && riskValue != null
									&& !riskValue.isNaN()) {
								tooltip += " \n" + riskString + ": "
										+ f.format(riskValue);
							}
						}

						cord.tooltip = tooltip;
					}

					this.addSection(cord);

				}
			}
		} else {
			// Without a matrix a 1x1 white image is shown, and no areas are added.
			final BufferedImage img = new BufferedImage(1, 1,
					BufferedImage.TYPE_INT_RGB);
			img.setRGB(0, 0, Color.WHITE.getRGB());
			this.setImage(img);
		}
	}

	/**
	 * BLUE is kept because the inherited pairs are put there only in initMap and are not re-added
	 * on later renders.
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

	public User getPersonSel() {
		return personSel;
	}

	public Permission getProfileSel() {
		return profileSel;
	}

	/**
	 * Read only by the next fireTableDataChanged, which replaces the matrix orderings with these
	 * lists.
	 */
	public void setSortedUsersAndPermsToVisualize(
			List<User> sortedUsersToVisualize,
			List<Permission> sortedPermsToVisualize) {
		this.sortedUsersToVisualize = sortedUsersToVisualize;
		this.sortedPermsToVisualize = sortedPermsToVisualize;
	}

	/**
	 * Blob slots: 0 ps, 1 psInherited, 2 mapInheerited, 3 sortedUsers, 4 sortedPerms, 5 missings,
	 * 6 exceptionss; the casts are unchecked. A null bean or matrix takes the reset branch at the
	 * end. An empty blob hash or slot 0 returns early with m set and every derived field null.
	 */
	public void initMap(AAMapBean imageMap) {
		this.imageMap = imageMap;
		final Matrix<User, Permission> m = (imageMap == null ? null : imageMap
				.getMatrix());
		final HashMap<Integer, Object> blob_hash = (imageMap == null ? null
				: imageMap.getBlobHash());

		if (m != null) {
			this.assignmentToRemove = null;
			this.assignmentToAdd = null;
			// Snapshot taken before any render, since fireTableDataChanged clears m.flipped()
			// every time.
			flippedDB = m.flipped().clone();

			personSel = null;
			profileSel = null;
			personsSel = null;
			profilesSel = null;
			ps = null;
			psInherited = null;
			mapInheerited = null;
			this.sortedUsers = null;
			this.sortedPerms = null;
			userLevels = null;
			permLevels = null;
			exceptionsCopy = null;
			risks = null;
			this.permToImage = null;
			this.missings = null;
			this.exceptionss = null;
			this.entitlementImages = null;
			permTypes = null;

			this.m = m;
			if (blob_hash == null) {
				return;
			}

			ps = (PairExtraSet<User, Permission>) blob_hash.get(0);
			if (ps == null) {
				return;
			}

			psInherited = (PairExtraSet<User, Permission>) blob_hash.get(1);
			mapInheerited = (Map<Pair<User, Permission>, String>) blob_hash.get(2);
			this.sortedUsers = (List<User>) blob_hash.get(3);
			// Missing orderings become empty lists, so later loops over them and index lookups
			// still work.
			if (sortedUsers == null) {
				sortedUsers = new ArrayList<>();
			}
			this.sortedPerms = (List<Permission>) blob_hash.get(4);
			if (sortedPerms == null) {
				sortedPerms = new ArrayList<>();
			}

			missings = (PairMap<User, Permission, Double>) blob_hash.get(5);
			exceptionss = (PairMap<User, Permission, Double>) blob_hash.get(6);

			if (exceptionss != null) {
				exceptionsCopy = exceptionss.clone();

				for (Entry<Pair<User, Permission>, Double> e : exceptionsCopy
						.entrySet()) {
					e.setValue(1 - e.getValue());
				}

				risks = exceptionss.clone();

				// Levels are computed before the loop below rewrites the entries of risks in
				// place.
				TwoTuple<Map<User, Double>, Map<Permission, Double>> levels = Exceptions
						.computeTransactionItemRisks(risks);
				userLevels = levels.first;
				permLevels = levels.second;


				for (Entry<Pair<User, Permission>, Double> e : risks.entrySet()) {
					e.setValue(Math.pow(e.getValue(), 0.5));
					e.setValue(1 - (e.getValue() / ps.size()));
				}
			}

			// Icons and permTypes must exist before the loop, since resolvePermImage reads one and
			// fills the other.
			loadEntitlementImages();

			this.permToImage = new HashMap<Permission, BufferedImage>();
			permTypes = new HashMap<>();

			// resolvePermImage renames each permission in place, dropping its leading type code.
			for (Permission currentPerm : sortedPerms) {
				permToImage.put(currentPerm, resolvePermImage(currentPerm));
			}

			m.setItemImages(permToImage);
			this.m = m;
			// Inherited pairs go to BLUE, which clearMatrixSelections keeps across renders.
			if (psInherited != null) {
				this.m.selected(SelectionColor.BLUE).addAll(psInherited);
			}
		} else {
			this.m = null;
			this.ps = null;
			this.psInherited = null;
			this.mapInheerited = null;
			this.assignmentToRemove = null;
			this.assignmentToAdd = null;
			this.flippedDB = null;
			// Empty lists rather than null, so getPersonOrdering and getProfileOrdering return 0
			// instead of failing.
			this.sortedUsers = new ArrayList<>();
			this.sortedPerms = new ArrayList<>();
			this.personSel = null;
			this.profileSel = null;
			this.personsSel = null;
			this.profilesSel = null;
			this.exceptionss = null;
			this.missings = null;
			this.risks = null;

			this.userLevels = null;
			permLevels = null;
		}
	}

	/**
	 * The permission name starts with its entitlement type code: the code is
	 * stripped from the name, recorded, and used to pick the type image.
	 */
	private BufferedImage resolvePermImage(Permission perm) {

		Long entitlementType = null;

		try {
			// For a name such as "12 Read", end is 2 and the type is 12; the name becomes "Read"
			// and the icon for 12 is returned. A name with no space makes substring fail, and a
			// non-numeric prefix fails to parse. Either way null is returned, the name is
			// unchanged and no type is recorded.
			final int end = perm.name().indexOf(' ');
			final String typeString = perm.name().substring(0, end);

			entitlementType = Long.valueOf(typeString.trim());
			final String newName = perm.name().replaceFirst(typeString + " ",
					"");
			((PermissionMapBean) perm).setName(newName);
			permTypes.put(perm, entitlementType);
		} catch (NumberFormatException | StringIndexOutOfBoundsException e) {
			return null;
		}
		// Null also when the code has no icon, as with NOOP and GROUP, which are never loaded.
		return entitlementImages.get(entitlementType);
	}

	/**
	 * Loads one icon per entitlement type except NOOP and GROUP, keyed by type code. A read
	 * failure stores null for that code.
	 */
	private void loadEntitlementImages() {
		entitlementImages = new HashMap<>();

		final ArrayList<EntitlementType> entValues = EntitlementType
				.getListValues();
		entValues.remove(EntitlementType.NOOP);
		entValues.remove(EntitlementType.GROUP);

		for (EntitlementType currentEntType : entValues) {
			final String path = Styles.getEntitlementTypeImagePath(currentEntType);
			BufferedImage imBuff = null;
			try (InputStream in = Thread.currentThread().getContextClassLoader()
					.getResourceAsStream(path)) {
				imBuff = ImageIO.read(in);
			} catch (IOException e) {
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

	public void setSortedUsersAndPerms(List<User> sortedUsers,
			List<Permission> sortedPerms) {
		this.sortedUsers = sortedUsers;
		this.sortedPerms = sortedPerms;
	}

	/**
	 * Position is 1-based; a person not in sortedUsers gives 0.
	 */
	public Integer getPersonOrdering(User person) {
		return sortedUsers.indexOf(person) + 1;
	}

	public Integer getProfileOrdering(Permission profile) {
		return sortedPerms.indexOf(profile) + 1;
	}

	public void setRoleSelectedUsersAndPerms(List<User> roleSelectedPersons,
			List<Permission> roleSelectedProfiles) {
		this.roleSelectedPersons = roleSelectedPersons;
		this.roleSelectedProfiles = roleSelectedProfiles;
	}

	public void setRoleTopSelectedUsersAndPerms(
			List<User> roleTopSelectedPersons,
			List<Permission> roleTopSelectedProfiles) {
		this.roleTopSelectedPersons = roleTopSelectedPersons;
		this.roleTopSelectedProfiles = roleTopSelectedProfiles;
	}

	public void setRoleBottomSelectedUsersAndPerms(
			List<User> roleBottomSelectedPersons,
			List<Permission> roleBottomSelectedProfiles) {
		this.roleBottomSelectedPersons = roleBottomSelectedPersons;
		this.roleBottomSelectedProfiles = roleBottomSelectedProfiles;
	}

	/**
	 * Uses the first non-empty tier among role, top and bottom, and returns the 1-based smallest
	 * position of its users in sortedUsers. Positions 4 and 2 give 3, and with no tier it returns
	 * 1. A user missing from sortedUsers counts as -1, giving 0.
	 */
	public int getMinumumPerson() {
		Integer min_user = null;
		if (roleSelectedPersons != null && !roleSelectedPersons.isEmpty()) {
			for (User u : roleSelectedPersons) {
				if (min_user == null || sortedUsers.indexOf(u) < min_user) {
					min_user = sortedUsers.indexOf(u);
				}
			}
			return (min_user + 1);
		}

		if (roleTopSelectedPersons != null && !roleTopSelectedPersons.isEmpty()) {
			for (User u : roleTopSelectedPersons) {
				if (min_user == null || sortedUsers.indexOf(u) < min_user) {
					min_user = sortedUsers.indexOf(u);
				}
			}
			return (min_user + 1);
		}

		if (roleBottomSelectedPersons != null
				&& !roleBottomSelectedPersons.isEmpty()) {
			for (User u : roleBottomSelectedPersons) {
				if (min_user == null || sortedUsers.indexOf(u) < min_user) {
					min_user = sortedUsers.indexOf(u);
				}
			}
			return (min_user + 1);
		}
		return 1;
	}

	/**
	 * Same rule as getMinumumPerson, over the permission tiers and sortedPerms.
	 */
	public int getMinumumProfile() {
		Integer min_perm = null;
		if (roleSelectedProfiles != null && !roleSelectedProfiles.isEmpty()) {
			for (Permission p : roleSelectedProfiles) {
				if (min_perm == null || sortedPerms.indexOf(p) < min_perm) {
					min_perm = sortedPerms.indexOf(p);
				}
			}
			return (min_perm + 1);
		}
		if (roleTopSelectedProfiles != null
				&& !roleTopSelectedProfiles.isEmpty()) {
			for (Permission p : roleTopSelectedProfiles) {
				if (min_perm == null || sortedPerms.indexOf(p) < min_perm) {
					min_perm = sortedPerms.indexOf(p);
				}
			}
			return (min_perm + 1);
		}
		if (roleBottomSelectedProfiles != null
				&& !roleBottomSelectedProfiles.isEmpty()) {
			for (Permission p : roleBottomSelectedProfiles) {
				if (min_perm == null || sortedPerms.indexOf(p) < min_perm) {
					min_perm = sortedPerms.indexOf(p);
				}
			}
			return (min_perm + 1);
		}
		return 1;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	/**
	 * Takes effect at the next fireTableDataChanged, where it is the exponent for risksCopy.
	 */
	public void setRiskWeight(int riskWeight) {
		this.riskWeight = riskWeight;
	}

	/**
	 * A null image clears the source. Otherwise the image is PNG-encoded each time the stream is
	 * requested, and an encoding IOException yields a null stream.
	 */
	public void setImage(final BufferedImage bufferedImage) {

		if (bufferedImage == null) {
			super.setSource(null);
			return;
		}

		StreamSource streamSource = new StreamSource() {

			@Override
			public InputStream getStream() {
				try {
					final ByteArrayOutputStream imagebuffer = new ByteArrayOutputStream();
					ImageIO.write(bufferedImage, "png", imagebuffer);
					return new ByteArrayInputStream(imagebuffer.toByteArray());
				} catch (IOException e) {
					return null;
				}
			}

		};

		// The resource name combines current milliseconds with a random factor, so it differs
		// between calls.
		StreamResource resource = new StreamResource(
				streamSource,
				(new Date()).getTime()
						+ "_image_"
						+ Math.round((new Date()).getTime() * Math.random())
						+ ".png");

		super.setSource(resource);
	}

	public void removeAllSections() {
		super.removeAllAreas();
	}

	public void addSection(AreaDetails ae) {
		super.addArea(ae);
	}
}
