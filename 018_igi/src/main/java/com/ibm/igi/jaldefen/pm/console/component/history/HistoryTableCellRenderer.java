/*
 * Supplies the cell values and styles for the history table: for each HistoryBean row and column
 * name it builds a fragment through the inherited getMarkup, drawing on the bean's operation,
 * field and old and new value extension fields. The revision column gets a centred style through
 * getStyle, and craftedValueColumnsRender lists the columns to be drawn with Vaadin's
 * HtmlRenderer. Entitlement add and remove rows go through getTextADD and getTextREMOVE, which
 * choose an entitlement type, text and tooltip, while getColumnValue chooses the matching icon
 * path. Free text passes through escapeHtml before reaching the markup, and any failure while
 * building a cell yields an empty string.
 */
package com.ibm.igi.jaldefen.pm.console.component.history;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.history.HistoryBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.HistoryEntityField;
import com.jaldefen.profilemanager.common.enumerations.HistoryOperation;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

/**
 * Adds a new rendered column and override the behavior of the getColumnValue
 * method.
 * 
 */
public class HistoryTableCellRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = 2499266983590168977L;

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getStyle(com.jaldefen.pm.web.bean.AbstractBean,
	 *      java.lang.String)
	 */
	@Override
	protected String getStyle(AbstractBean currentBean, String columnName) {
		// Column names are matched ignoring case, so "revision" and "REVISION" both get the
		// centred style; every other column keeps the parent's style.
		if (columnName.equalsIgnoreCase("revision")) {
			return "centered_column";
		} else {
			return super.getStyle(currentBean, columnName);
		}
	}

	/**
	 * 
	 * @return the renderers linked to the crafted columns
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		// A new map is built on each call; its keys are upper case while getColumnValue compares
		// names ignoring case, and the "note" column has no entry here.
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

		craftedColumns.put("REVISION", new HtmlRenderer());
		craftedColumns.put("OPERATION", new HtmlRenderer());
		craftedColumns.put("FIELDLBL", new HtmlRenderer());
		craftedColumns.put("OLDVAL", new HtmlRenderer());
		craftedColumns.put("NEWVAL", new HtmlRenderer());
		craftedColumns.put("LASTMODTIME", new HtmlRenderer());

		return craftedColumns;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getColumnValue(com.jaldefen.pm.web.bean.AbstractBean,
	 *      java.lang.String)
	 */
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		try {
			Label l = new Label();
			String label = null;
			String imagePath = null;
			String tooltip = "";
			String styles = "";
			// The cast assumes every row is a HistoryBean; any other bean type throws
			// ClassCastException, which the catch below turns into an empty cell.
			HistoryBean bean = (HistoryBean) currentBean;
			HistoryOperation op = HistoryOperation.get(bean.getOperation());
			HistoryEntityField entityField = HistoryEntityField.get(bean.getField());

			// Rows with status 2 get the disabled italic style on every cell built here with
			// getMarkup; a null status throws and yields an empty cell.
			if (bean.getStatus().longValue() == 2) {
				styles += "label_disabled_italic ";
			}

			if (columnName.equalsIgnoreCase("revision")) {
				label = bean.getRevision().toString();
				return getMarkup(imagePath, label, styles, tooltip);
			} else if (columnName.equalsIgnoreCase("operation")) {
				// The operation text is looked up under the message key "history.operation."
				// followed by the operation's value.
				label = Messages.getString("history.operation." + op.getValue());
				return getMarkup(imagePath, label, styles, tooltip);
			} else if (columnName.equalsIgnoreCase("fieldLbl")) {
				// Only EDIT operations show the field name, escaped; for other operations or a
				// null field the label stays null.
				if (bean.getField() != null) {
					switch (op) {
					case EDIT:
						label = escapeHtml(bean.getField());
						break;
					default:
						break;
					}
				}
				return getMarkup(imagePath, label, styles, tooltip);
			} else if (columnName.equalsIgnoreCase("newVal")) {
				// The new-value text depends on which entity field changed, and removals show
				// nothing in this column; a null entityField makes the switch throw, which gives
				// an empty cell.
				switch (entityField) {
				case ADD_ENTITLEMENT:
					l = getTextADD(l, bean);
					if (bean.getNewValExt2() != null) {
						// NewValExt2 holds the numeric entitlement type code, and a non-numeric
						// value throws NumberFormatException, caught below. When NewValExt5 is "3"
						// or "4" the code is overridden, so ext2 "1" with ext5 "4" selects
						// EXTERNAL_ROLE's code and the icon path matches the type getTextADD
						// chose.
						Long intType = Long.parseLong(bean.getNewValExt2());
						Integer extType = (bean.getNewValExt5() != null) ? Integer.valueOf(Integer.parseInt(bean
								.getNewValExt5())) : null;
						if (extType != null) {
							switch (extType) {
							case 3: {
								intType = EntitlementType.PERMISSION.getCode();
								break;
							}
							case 4: {
								intType = EntitlementType.EXTERNAL_ROLE.getCode();
								break;
							}
							default: {
								break;
							}
							}
						}

						EntitlementType type = EntitlementType.get(intType);
						imagePath = Styles.getEntitlementTypeImagePath(type);
					}
					// Text and tooltip come from the label filled by getTextADD; when NewValExt2
					// is null that is a fresh empty label and no icon path is set.
					label = l.getText();
					tooltip = l.getDescription();
					break;
				case REMOVE_ENTITLEMENT:
					break;
				case ENTITLEMENT_FAMILY:
					if (bean.getNewValExt1() != null) {
						label = bean.getNewValExt1();
					}
					break;
				case OWNER:
					// The owner text joins NewValExt2 and NewValExt1 with a space, using "-" for a
					// missing part, then adds NewValExt3 in brackets: ext2 null, ext1 "B", ext3
					// "X" gives "- B [X]".
					StringBuilder sb = new StringBuilder();
					sb.append(bean.getNewValExt2() == null ? "-" : bean.getNewValExt2());
					sb.append(" ");
					sb.append(bean.getNewValExt1() == null ? "-" : bean.getNewValExt1());
					label = sb.toString();
					if (bean.getNewValExt3() != null) {
						label += " [" + bean.getNewValExt3() + "]";
					}
					break;

				// The label is NewValExt1, followed by NewValExt2 in brackets when present, so "A"
				// and "B" give "A [B]".
				case PROFILE_TYPE:
					l.setText(bean.getNewValExt1());
					label = bean.getNewValExt1();
					if (bean.getNewValExt2() != null) {
						label += " [" + bean.getNewValExt2() + "]";
					}
					break;
				// FLOW_AUTH and FLOW_CHECK build the same text: NewValExt3 and NewValExt1 joined
				// by a slash with "-" for missing parts, plus NewValExt2 in brackets, so ext3
				// null, ext1 "B", ext2 "C" gives "-/B [C]".
				case FLOW_AUTH:
					sb = new StringBuilder();
					sb.append(bean.getNewValExt3() == null ? "-" : bean.getNewValExt3());
					sb.append("/");
					sb.append(bean.getNewValExt1() == null ? "-" : bean.getNewValExt1());
					label = sb.toString();
					if (bean.getNewValExt2() != null) {
						label += " [" + bean.getNewValExt2() + "]";
					}
					break;
				case FLOW_CHECK:
					sb = new StringBuilder();
					sb.append(bean.getNewValExt3() == null ? "-" : bean.getNewValExt3());
					sb.append("/");
					sb.append(bean.getNewValExt1() == null ? "-" : bean.getNewValExt1());
					label = sb.toString();
					if (bean.getNewValExt2() != null) {
						label += " [" + bean.getNewValExt2() + "]";
					}
					break;
				// Any other field shows the raw new value.
				default:
					label = bean.getNewVal();
					break;
				}
				// Label and tooltip come from the bean and this column is drawn by HtmlRenderer,
				// so both are escaped here; a null label stays null.
				return getMarkup(imagePath, escapeHtml(label), styles, escapeHtml(tooltip));
			} else if (columnName.equalsIgnoreCase("oldVal")) {
				// The old-value column mirrors the new-value one using the OldVal fields, with the
				// entitlement cases swapped: additions show nothing and removals go through
				// getTextREMOVE.
				switch (entityField) {
				case ADD_ENTITLEMENT:
					break;
				case REMOVE_ENTITLEMENT:
					l = getTextREMOVE(l, bean);

					// Same type resolution as for additions: OldValExt2 gives the code, OldValExt5
					// "3" or "4" overrides it, and the result chooses the icon path.
					if (bean.getOldValExt2() != null) {
						Long intType = Long.parseLong(bean.getOldValExt2());
						Integer extType = (bean.getOldValExt5() != null) ? Integer.valueOf(Integer.parseInt(bean
								.getOldValExt5())) : null;
						if (extType != null) {
							switch (extType) {
							case 3: {
								intType = EntitlementType.PERMISSION.getCode();
								break;
							}
							case 4: {
								intType = EntitlementType.EXTERNAL_ROLE.getCode();
								break;
							}
							default: {
								break;
							}
							}
						}

						EntitlementType type = EntitlementType.get(intType);
						imagePath = Styles.getEntitlementTypeImagePath(type);

					}
					label = l.getText();
					tooltip = l.getDescription();
					break;
				case ENTITLEMENT_FAMILY:
					if (bean.getOldValExt1() != null) {
						label = bean.getOldValExt1();
					}
					break;
				// Owner text follows the new-value rule on the old fields, so ext2 "A", ext1 null
				// and no ext3 give "A -".
				case OWNER:
					StringBuilder sb = new StringBuilder();
					sb.append(bean.getOldValExt2() == null ? "-" : bean.getOldValExt2());
					sb.append(" ");
					sb.append(bean.getOldValExt1() == null ? "-" : bean.getOldValExt1());
					l.setText(sb.toString());
					label = sb.toString();
					if (bean.getOldValExt3() != null) {
						label += " [" + bean.getOldValExt3() + "]";
					}
					break;

				case PROFILE_TYPE:

					label = bean.getOldValExt1();
					if (bean.getOldValExt2() != null) {
						label += " [" + bean.getOldValExt2() + "]";
					}
					break;
				case FLOW_AUTH:
					sb = new StringBuilder();
					sb.append(bean.getOldValExt3() == null ? "-" : bean.getOldValExt3());
					sb.append("/");
					sb.append(bean.getOldValExt1() == null ? "-" : bean.getOldValExt1());
					label = sb.toString();
					if (bean.getOldValExt2() != null) {
						label += " [" + bean.getOldValExt2() + "]";
					}
					break;
				case FLOW_CHECK:
					sb = new StringBuilder();
					sb.append(bean.getOldValExt3() == null ? "-" : bean.getOldValExt3());
					sb.append("/");
					sb.append(bean.getOldValExt1() == null ? "-" : bean.getOldValExt1());
					label = sb.toString();
					if (bean.getOldValExt2() != null) {
						label += " [" + bean.getOldValExt2() + "]";
					}
					break;
				default:
					label = bean.getOldVal();
					break;
				}

				return getMarkup(imagePath, escapeHtml(label), styles, escapeHtml(tooltip));

			} else if (columnName.equalsIgnoreCase("note")) {
				label = bean.getNote();
				return getMarkup(imagePath, escapeHtml(label), styles, escapeHtml(tooltip));
			} else {
				// Revision, operation, field and date cells are not escaped; the date is formatted
				// by the toolkit SimpleDateFormat built with no arguments, and a null time leaves
				// the label null.
				SimpleDateFormat sdf = new SimpleDateFormat();
				if (columnName.equalsIgnoreCase("lastModTime")) {
					if (bean.getLastModTime() != null) {
						label = sdf.format(bean.getLastModTime());
					}
					return getMarkup(imagePath, label, styles, tooltip);
				} else {
					// Columns not handled above fall back to the parent renderer.
					return super.getColumnValue(currentBean, columnName);
				}
			}
		} catch (Throwable t) {
			// Any Throwable while building a cell, such as a failed cast, a null status or a bad
			// number, renders as an empty string instead of stopping the table.
			return "";
		}

	}

	/**
	 * Escapes the five HTML-significant characters; null stays null. For example, a<b & "c"
	 * becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Fills l with the added entitlement's text, icon and localized type description, or returns a
	 * new empty Label when NewValExt2 is null; NewValExt5 "3" or "4" overrides the type code in
	 * the same way as in getColumnValue.
	 */
	private Label getTextADD(Label l, HistoryBean bean) {
		if (bean.getNewValExt2() == null) {
			return new Label("");
		}

		Long intType = Long.parseLong(bean.getNewValExt2());
		Integer extType = (bean.getNewValExt5() != null) ? Integer.valueOf(Integer.parseInt(bean.getNewValExt5()))
				: null;
		if (extType != null) {
			switch (extType) {
			case 3: {
				intType = EntitlementType.PERMISSION.getCode();
				break;
			}
			case 4: {
				intType = EntitlementType.EXTERNAL_ROLE.getCode();
				break;
			}
			default: {
				break;
			}
			}
		}

		EntitlementType type = EntitlementType.get(intType);
		l.setText(bean.getNewValExt1());
		l.setIcon(Styles.getEntitlementTypeImage(type, true));
		l.setDescription(Messages.getCommonString(type.getLocalizationCode()));
		// The base text is NewValExt1; ITROLE appends "/" and NewValExt3, while PERMISSION and
		// EXTERNAL_ROLE append "/", NewValExt4 and NewValExt3 in brackets after two spaces, so
		// "R", "P", "S" give "R/P  [S]".
		switch (type) {
		case ITROLE:
			l.setText(l.getText() + "/" + bean.getNewValExt3());
			break;
		case PERMISSION:
			l.setText(l.getText() + "/" + bean.getNewValExt4() + "  [" + bean.getNewValExt3() + "]");
			break;
		case EXTERNAL_ROLE:
			l.setText(l.getText() + "/" + bean.getNewValExt4() + "  [" + bean.getNewValExt3() + "]");
			break;
		default:
			break;
		}

		return l;
	}

	/**
	 * Removal counterpart of getTextADD: it reads the OldVal fields and returns a new empty Label
	 * when OldValExt2 is null.
	 */
	private Label getTextREMOVE(Label l, HistoryBean bean) {
		if (bean.getOldValExt2() == null) {
			return new Label("");
		}

		Long intType = Long.parseLong(bean.getOldValExt2());
		Integer extType = (bean.getOldValExt5() != null) ? Integer.valueOf(Integer.parseInt(bean.getOldValExt5()))
				: null;
		if (extType != null) {
			switch (extType) {
			case 3: {
				intType = EntitlementType.PERMISSION.getCode();
				break;
			}
			case 4: {
				intType = EntitlementType.EXTERNAL_ROLE.getCode();
				break;
			}
			default: {
				break;
			}
			}
		}

		EntitlementType type = EntitlementType.get(intType);
		l.setText(bean.getOldValExt1());
		l.setIcon(Styles.getEntitlementTypeImage(type, true));
		l.setDescription(Messages.getCommonString(type.getLocalizationCode()));
		// Same suffixes as for additions, but with a single space before the bracket, so "R", "P",
		// "S" give "R/P [S]".
		switch (type) {
		case ITROLE:
			l.setText(l.getText() + "/" + bean.getOldValExt3());
			break;
		case PERMISSION:
			l.setText(l.getText() + "/" + bean.getOldValExt4() + " [" + bean.getOldValExt3() + "]");
			break;
		case EXTERNAL_ROLE:
			l.setText(l.getText() + "/" + bean.getOldValExt4() + " [" + bean.getOldValExt3() + "]");
			break;
		default:
			break;
		}

		return l;

	}
}
