/*
 * Static helpers that open the application's popups and windows. Most methods build an MD3 popup
 * with a title, a POPUP_TYPE and a body component, give it a size, attach an optional Ctrl and
 * className, and then call show(). The body comes from splitMessage (one label per
 * newline-separated line), from a VerticalLayout or Grid of labels, or from a single Label. Sizes
 * passed in are usually raised to a minimum taken from the pixel constants. The rest wraps
 * components in Vaadin windows added to the current UI, or builds a validated RadioButtonGroup.
 */
package com.ibm.igi.toolkit.web.messages.vaadin;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static, so the class is used without an instance.
 */
public class Util {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Default popup size in pixels. It is the minimum that most message dialogs clamp to, the size
	 * when callers give none, and also the width of the right-docked window.
	 */
	public static final int pixelWidth = 320;
	public static final int pixelHeight = 230;
	/**
	 * Larger size used by the exception dialog and by the titled multi-line confirm dialog.
	 */
	public static final int pixelWidthLarge = 340;
	public static final int pixelHeightLarge = 270;
	/**
	 * Smaller size used as the minimum for yes/cancel and yes/no confirms, and as the fixed size
	 * of the cancel and confirm-form popups.
	 */
	public static final int pixelWidthSmall = 270;
	public static final int pixelHeightSmall = 195;

	/**
	 * An ExceptionConsole supplies its own message type. Any other exception is shown with the
	 * error popup value.
	 */
	public static void showExceptionDialog(Exception e) {
		if (e instanceof ExceptionConsole)
			showExceptionDialog(e, ((ExceptionConsole) e).getMessageType());
		else
			showExceptionDialog(e, MD3.POPUP_TYPE.TYPE_ERROR.getValue());
	}

	/**
	 * The int picks both the title and the popup kind, because it also goes to POPUP_TYPE.valueOf.
	 * For example, 1 gives the info title, 5 gives the warning title, and 0 or any other value
	 * gives the error title.
	 */
	public static void showExceptionDialog(Exception e, int type) {
		String title = IdeasMessages.getCommonString("message.error");
		switch (type) {
		case 1:
			title = IdeasMessages.getCommonString("message.info");
			break;
		case 5:
			title = IdeasMessages.getCommonString("message.warning");
			break;
		case 0:
		default:
			title = IdeasMessages.getCommonString("message.error");
			break;
		}
		// The body is an ErrorPane built from the exception. The dialog has a fixed size of
		// 340x270, can be resized, and shares the id "ERRORE" with the list-based exception
		// dialog.
		ErrorPane eP = new ErrorPane(e);
		MD3 md = new MD3(title, MD3.POPUP_TYPE.valueOf(type), null, eP);
		md.setResizable(true);
		md.setWidth(pixelWidthLarge);
		md.setHeight(pixelHeightLarge);
		md.setId("ERRORE");
		md.show();

	}

	public static void showExceptionDialog(String message) {
		// Passing 0,0 always falls below the minimum, so the dialog opens at 320 wide by 230 high.
		showExceptionDialog(message, 0, 0);
	}

	/**
	 * The error message in the exception dialog.
	 */
	public static void showErrorDialog(String message) {
		showExceptionDialog(message);
	}

	public static void showExceptionDialog(String[] messages) {
		// The array is viewed as a list. The list overload skips null entries.
		showExceptionDialog(Arrays.asList(messages), 0, 0);
    }

	public static void showExceptionDialog(List<String> message, String className, Ctrl ctrl) {
		// Height grows by 22 px per line plus 30. Three lines give 96, which the minimum raises to
		// 230. Ten lines give 250, which is kept. The width of 300 is always raised to 320.
		int pxH = message.size() * 22 + 30;
		int pxW = 300;
		MD3 md = new MD3(IdeasMessages.getCommonString("message.error"), MD3.POPUP_TYPE.TYPE_ERROR, null, null);
		VerticalLayout vl = new VerticalLayout();

		for (int i = 0; i < message.size(); i++) {
			final Label l = new Label(message.get(i));
			l.setWidth(100, Sizeable.Unit.PERCENTAGE);
			// A null or blank line gets the transparent image as its icon, so the row still takes
			// space in the layout.
			if (message.get(i) == null || message.get(i).trim().equalsIgnoreCase(""))
				l.setIcon(Styles.IMAGE_TRASPARENTx5);

			vl.addComponent(l);
		}

		md.setCtrl(ctrl);
		if (pxH < pixelHeight)
			pxH = pixelHeight;
		if (pxW < pixelWidth)
			pxW = pixelWidth;
		md.setPanel(vl, className, pxH, pxW);
		md.setMessageInset(10);
		md.show();
		md.setClosable(false);
	}

	public static void showExceptionDialog(List<String> messages, int pxH, int pxW) {
		// Null entries are skipped. An entry that is exactly one newline character becomes an
		// empty label with the transparent icon, which acts as a spacer.
		MD3 md = new MD3(IdeasMessages.getCommonString("message.error"), MD3.POPUP_TYPE.TYPE_ERROR, null, null);
		VerticalLayout vl = new VerticalLayout();
		for (String msg : messages) {
			if(msg==null)
				continue;
			Label l = new Label("");
			l.setWidth(100, Sizeable.Unit.PERCENTAGE);
			if(msg.equalsIgnoreCase("\n"))
			{
				l.setIcon(Styles.IMAGE_TRASPARENTx5);
				vl.addComponent(l);
			}else
			{
				l.setText(msg);
				vl.addComponent(l);
			}
		}
		if (pxH < pixelHeight)
			pxH = pixelHeight;
		if (pxW < pixelWidth)
			pxW = pixelWidth;
		// No className is given here and no Ctrl is set, unlike the className/Ctrl overload.
		md.setPanel(vl, null, pxH, pxW);
		md.setId("ERRORE");
		md.show();
	}

	public static void showExceptionDialog(String message, int pxH, int pxW) {

		// A null message is still added, but the list overload skips it, so the dialog opens
		// empty.
		ArrayList<String> list = new ArrayList<String>();
		list.add(message);
		showExceptionDialog(list, pxH, pxW);
	}

	public static void showMessageDialog(String message, int pxH, int pxW) {
		showMessageDialog(message, pxH, pxW, null, null);
	}

	/**
	 * This is an info popup with an OK button. The text is broken at newline characters by
	 * splitMessage, so a null message throws NullPointerException there.
	 */
	public static void showMessageDialog(String message, int pxH, int pxW, String className, Ctrl ctrl) {
		if (pxH < pixelHeight)
			pxH = pixelHeight;
		if (pxW < pixelWidth)
			pxW = pixelWidth;

		MD3 md = new MD3(IdeasMessages.getCommonString("message.info"), MD3.POPUP_TYPE.TYPE_OK, null, null);
		md.setResizable(true);
		Component l = splitMessage(message);
		md.setPanel(l, className, pxH, pxW);
		md.setCtrl(ctrl);
		md.show();
	}

	public static void showMessageDialog(String message) {
		showMessageDialog(message, pixelHeight, pixelWidth);
	}

	public static void showMessageDialog(String message, String className, Ctrl ctrl) {
		Util.showMessageDialog(message, pixelHeight, pixelWidth, className, ctrl);
	}

	public static void showMessageDialogNLines(List<String> message, int pxH, int pxW) {
		showMessageDialogNLines(message, pxH, pxW, false);
	}

	/**
	 * The flag is passed straight to the MD3 constructor. Lines here are compared with the
	 * two-character text backslash-n, not with a newline character.
	 */
	public static void showMessageDialogNLines(List<String> message, int pxH, int pxW, boolean isContentHeightUndefined) {
		if (pxH < pixelHeight)
			pxH = pixelHeight;
		if (pxW < pixelWidth)
			pxW = pixelWidth;

		MD3 md = new MD3(IdeasMessages.getCommonString("message.info"), MD3.POPUP_TYPE.TYPE_OK, null, null, isContentHeightUndefined);
		VerticalLayout vl = new VerticalLayout();
		for (int i = 0; i < message.size(); i++) {
			final Label l = new Label(message.get(i));
			l.setLineWrap(true);
			if (message.get(i) == null || message.get(i).trim().equalsIgnoreCase("") || message.get(i).equalsIgnoreCase("\\n"))
				l.setIcon(Styles.IMAGE_TRASPARENTx5);
			vl.addComponent(l);
		}
		md.setPanel(vl, null, pxH, pxW);
		md.setMessageInset(10);
		md.show();
		md.setClosable(false);
	}

	public static void showMessageDialogNLines(List<String> message) {
		// Height is 44 px per line plus 40 and is never clamped. Two lines give 128, which is
		// below the usual 230. Width is the default 320.
		int pxH = message.size() * 44 + 40;
		int pxW = pixelWidth;
		MD3 md = new MD3(IdeasMessages.getCommonString("message.info"), MD3.POPUP_TYPE.TYPE_OK, null, null);
		VerticalLayout vl = new VerticalLayout();
		for (int i = 0; i < message.size(); i++) {
			final Label l = new Label(message.get(i));
			if (message.get(i) == null || message.get(i).trim().equalsIgnoreCase(""))
				l.setIcon(Styles.IMAGE_TRASPARENTx5);
			vl.addComponent(l);
		}
		md.setPanel(vl, null, pxH, pxW);
		md.setMessageInset(10);
		md.show();
		md.setClosable(false);
	}

	@SuppressWarnings("deprecation")
	public static void showMessageDialogNLines(String title, List<String> message, int pxH, int pxW) {
		if (pxH < 150)
			pxH = 150;
		if (pxW < 300)
			pxW = 300;
		MD3 md = new MD3(title, MD3.POPUP_TYPE.TYPE_OK, null, null);
		Grid grid = new Grid(1);
		grid.setWidth(100, Sizeable.Unit.PERCENTAGE);

		for (int i = 0; i < message.size(); i++) {
			final Label l = new Label(message.get(i));
			if (message.get(i) == null || message.get(i).trim().equalsIgnoreCase("") || message.get(i).equalsIgnoreCase("\\n"))
				l.setIcon(Styles.IMG_TRASPARENTx5);
			grid.add(l);
		}
		md.setPanel(grid, null, pxH, pxW);
		md.setMessageInset(10);
		md.show();
		md.setClosable(false);
	}

	public static void showOperazioneCancelDialog() {
		// Fixed small size of 270x195. setResizableOverride(false) keeps it from being resized.
		MD3 md = new MD3(IdeasMessages.getCommonString("message.info"), MD3.POPUP_TYPE.TYPE_OK, null, null);
		md.setResizableOverride(false);
		Label l = new Label(IdeasMessages.getCommonString("message.annulla.operazione"));
		md.setPanel(l, null, pixelHeightSmall, pixelWidthSmall);
		md.show();
	}

	public static void showOperazioneOKDialog() {
		MD3 md = new MD3(IdeasMessages.getCommonString("message.info"), MD3.POPUP_TYPE.TYPE_OK, null, null);
		md.setResizable(true);
		Label l = new Label(IdeasMessages.getCommonString("message.operazione.ok"));
		l.setStyleName("Default-Label");
		// The label is wrapped in a Row before it becomes the popup body.
		Row insetRow = new Row();
		insetRow.addComponent(l);
		md.setPanel(insetRow, null, pixelHeight, pixelWidth);
		md.show();
	}

	/**
	 * Dispatches on the popup value. The three-button case keeps pxH and pxW. The yes/no and
	 * warning yes/no cases open at the default size, whatever pxH and pxW are. Any other type
	 * gives a yes/cancel popup with the small minimums.
	 */
	public static void showConfirmMessage(String title, String message, String className, int type, int pxH, int pxW, Ctrl ctrl) {
		if (type == MD3.POPUP_TYPE.TYPE_YES_NO_CANCEL.getValue())
			show3ButtonConfirmMessage(title, message, className, pxH, pxW, ctrl);
		else if (type == MD3.POPUP_TYPE.TYPE_WARNING_YES_NO.getValue() || type == MD3.POPUP_TYPE.TYPE_YES_NO.getValue()) {
			showYesNoConfirmMessage(title, message, className, ctrl, type);
		} else
			showConfirmMessage(title, message, className, pxH, pxW, ctrl);
	}

	/**
	 * Same dispatch as the sized overload, with every branch using the default 320x230.
	 */
	public static void showConfirmMessage(String title, String message, String className, int type, Ctrl ctrl) {
		if (type == MD3.POPUP_TYPE.TYPE_YES_NO_CANCEL.getValue())
			show3ButtonConfirmMessage(title, message, className, ctrl);
		else if (type == MD3.POPUP_TYPE.TYPE_WARNING_YES_NO.getValue() || type == MD3.POPUP_TYPE.TYPE_YES_NO.getValue()) {
			showYesNoConfirmMessage(title, message, className, ctrl, type);
		} else
			showConfirmMessage(title, message, className, ctrl);
	}

	@Deprecated
	public static void showConfirmMessage(String title, String className, Ctrl ctrl) {
		// A null message makes the receiving method show the common default confirmation text.
		showConfirmMessage(title, null, className, ctrl);
	}

	private static void showYesNoConfirmMessage(String title, String message, String className, Ctrl ctrl, int type) {
		Util.showYesNoConfirmMessage(title, message, className, pixelHeight, pixelWidth, ctrl, type);
	}

	private static void show3ButtonConfirmMessage(String title, String message, String className, Ctrl ctrl) {
		Util.show3ButtonConfirmMessage(title, message, className, pixelHeight, pixelWidth, ctrl);
	}

	@SuppressWarnings("deprecation")
	private static void show3ButtonConfirmMessage(String title, String message, String className, int pxH, int pxW, Ctrl ctrl) {
		if (pxH < pixelHeight)
			pxH = pixelHeight;
		if (pxW < pixelWidth)
			pxW = pixelWidth;

		MD3 md = new MD3(title, MD3.POPUP_TYPE.TYPE_YES_NO_CANCEL, null, null);
		md.setResizable(true);
		Component l;
		if (message == null) {
			l = new Label(IdeasMessages.getCommonString("message.seiSicuro"));
			l.setStyleName("Default-Label");
		} else {
			l = splitMessage(message);
		}
		md.setPanel(l, className, pxH, pxW);
		md.setCtrl(ctrl);
		md.setMessageInset(10);
		md.show();
	}

	public static void showConfirmMessage(String title, String message, String className, Ctrl ctrl) {
		Util.showConfirmMessage(title, message, className, pixelHeight, pixelWidth, ctrl);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	private static void showConfirmMessage(String title, String message, String className, int pxH, int pxW, Ctrl ctrl) {
		if (pxH < pixelHeightSmall)
			pxH = pixelHeightSmall;
		if (pxW < pixelWidthSmall)
			pxW = pixelWidthSmall;
		MD3 md = new MD3(title, MD3.POPUP_TYPE.TYPE_YES_CANCEL, null, null);
		Component l;
		if (message == null) {
			l = new Label(IdeasMessages.getCommonString("message.seiSicuro"));
		} else {
			l = splitMessage(message);
		}
		md.setPanel(l, className, pxH, pxW);
		md.setCtrl(ctrl);
		md.setMessageInset(10);
		md.show();
	}

	private static void showYesNoConfirmMessage(String title, String message, String className, int pxH, int pxW, Ctrl ctrl, int type) {
		if (pxH < pixelHeightSmall)
			pxH = pixelHeightSmall;
		if (pxW < pixelWidthSmall)
			pxW = pixelWidthSmall;
		MD3 md = null;

		// Only the exact TYPE_YES_NO value gives the plain yes/no popup. Every other value,
		// including TYPE_WARNING_YES_NO, gives the warning variant.
		if (type == MD3.POPUP_TYPE.TYPE_YES_NO.getValue()) {
			md = new MD3(title, MD3.POPUP_TYPE.TYPE_YES_NO, null, null);
		} else {
			md = new MD3(title, MD3.POPUP_TYPE.TYPE_WARNING_YES_NO, null, null);
		}
		md.setResizableOverride(false);
		Component l;
		if (message == null) {
			l = new Label(IdeasMessages.getCommonString("message.seiSicuro"));
			l.setStyleName("Default-Label");
		} else {
			l = splitMessage(message);
		}

		md.setPanel(l, className, pxH, pxW);
		md.setCtrl(ctrl);
		md.setMessageInset(10);
		md.show();
	}

	/**
	 * The size is fixed at the large pair, 340x270. Entries are passed to labels as they are, with
	 * no special handling for blank lines.
	 */
	public static void showConfirmMessageNLines(String title, ArrayList<String> message, String className, Ctrl ctrl) {
		MD3 md = new MD3(title, MD3.POPUP_TYPE.TYPE_YES_CANCEL, null, null);
		VerticalLayout vl = new VerticalLayout();
		for (int i = 0; i < message.size(); i++) {
			final Label l = new Label(message.get(i));
			l.setLineWrap(true);
			vl.addComponent(l);
		}
		md.setPanel(vl, className, pixelHeightLarge, pixelWidthLarge);
		md.setCtrl(ctrl);
		md.setMessageInset(10);
		md.show();
	}

	public static void showConfirmMessageNLines(List<String> message, String className, Ctrl ctrl) {
		// Height is 44 px per line plus 100 with no clamping. Three lines give 232. The width is
		// 300.
		int pxH = message.size() * 44 + 100;
		int pxW = 300;
		MD3 md = new MD3(IdeasMessages.getCommonString("message.info"), MD3.POPUP_TYPE.TYPE_YES_CANCEL, null, null);
		VerticalLayout vl = new VerticalLayout();
		for (int i = 0; i < message.size(); i++) {
			final Label l = new Label(message.get(i));
			l.setLineWrap(true);
			if (message.get(i) == null || message.get(i).trim().equalsIgnoreCase(""))
				l.setIcon(Styles.IMAGE_TRASPARENTx5);
			vl.addComponent(l);
		}
		md.setPanel(vl, className, pxH, pxW);
		md.setCtrl(ctrl);
		md.setMessageInset(10);
		md.show();
		md.setClosable(false);
	}

	public static void showMessageDialog(String title, String message, String className, Ctrl ctrl) {
		MD3 md = new MD3(title, MD3.POPUP_TYPE.TYPE_OK, null, null);
		md.setResizable(true);
		Component l = splitMessage(message);
		// Opens at the default 320x230 with no minimum check, because no size is taken from the
		// caller.
		md.setPanel(l, className, pixelHeight, pixelWidth);
		md.setMessageInset(10);
		md.setCtrl(ctrl);
		md.show();
	}

	public static void showMessageDialogNotClosable(String title, String message, String className, Ctrl ctrl) {
		MD3 md = new MD3(title, MD3.POPUP_TYPE.TYPE_OK, null, null);
		md.setResizable(true);
		Component l = splitMessage(message);
		md.setPanel(l, className, pixelHeight, pixelWidth);
		md.setMessageInset(10);
		md.setCtrl(ctrl);
		// The close control is turned off before show, so the popup can only be dismissed through
		// its buttons.
		md.setClosable(false);
		md.show();
	}

	public static void showMessageDialog(String title, String message) {
		MD3 md = new MD3(title, MD3.POPUP_TYPE.TYPE_OK, null, null);
		md.setResizable(true);
		final Component l = splitMessage(message);
		md.setPanel(l, null, pixelHeight, pixelWidth);
		md.setMessageInset(10);
		md.show();
	}

	// DIALOG generico
	public static void showWarningDialog(String title, String message, int type, String className, int pxH, int pxW, Ctrl ctrl, boolean closeable) {
		if (pxH < pixelHeight)
			pxH = pixelHeight;
		if (pxW < pixelWidth)
			pxW = pixelWidth;
		int intType;
		// Maps the caller's type to a popup value. For example, 7 becomes 6, while 1 and every
		// other type become 5.
		switch (type) {
		case 1:
			intType = 5;
			break;
		case 7:
			intType = 6;
			break;
		default:
			intType = 5;
			break;
		}
		if (title == null)
			title = IdeasMessages.getCommonString("generic.warning");
		MD3 md = new MD3(title, MD3.POPUP_TYPE.valueOf(intType), null, null);
		md.setResizable(true);
		md.setClosable(closeable);
		Component l = splitMessage(message);
		md.setPanel(l, className, pxH, pxW);
		md.setCtrl(ctrl);
		md.setMessageInset(10);
		md.show();
	}

	public static void showWarningDialog(String title, String message, int type, String className, int pxH, int pxW, Ctrl ctrl) {
		Util.showWarningDialog(title, message, type, className, pxH, pxW, ctrl, true);
	}

	public static void showWarningDialog(String title, String message, int type, String className, Ctrl ctrl, boolean closeable) {
		// Passing 150 by 250 always falls below the minimum, so these overloads end up at 230 high
		// by 320 wide.
		Util.showWarningDialog(title, message, type, className, 150, 250, ctrl, closeable);
	}

	public static void showWarningDialog(String title, String message, int type, String className, Ctrl ctrl) {
		Util.showWarningDialog(title, message, type, className, 150, 250, ctrl, true);
	}

	public static void showWarningDialog(Exception e) {
		// Type 5 selects the warning title and POPUP_TYPE.valueOf(5) in the exception dialog.
		Util.showExceptionDialog(e, 5);
	}

	public static void showWarningDialog(String message) {
		// Type 5 maps to popup value 5 and is closable, with no className or Ctrl.
		Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), message, 5, null, 150, 250, null, true);
	}

	public static Component splitMessage(String message) {
		VerticalLayout vl = new VerticalLayout();
		final String SEPARATOR = "\\n";
		// As a regex, the backslash-n pattern matches a real newline character. For example,
		// "a\nb" gives two labels. String.split drops trailing empty pieces, so "a\n" gives one
		// label, while "a\n\nb" keeps an empty middle label. A null message throws
		// NullPointerException.
		String[] messages = message.split(SEPARATOR);
		for (int i = 0; i < messages.length; i++) {
			String text = messages[i];
			final Label l = new Label(text);
			l.setLineWrap(true);

			// lines wrapped in a bidi element are rendered as HTML
			if (text != null && (text.indexOf("<bdi dir='ltr' style='display:inline-block;'>") > -1 || text.indexOf("<bdi dir='rtl' style='display:inline-block;'>") > -1)) {
				l.setContentMode(ContentMode.HTML);
			}
			vl.addComponent(l);
		}
		// The margin is turned off so the dialog's message inset alone sets the spacing.
		vl.setMargin(false);
		return vl;
	}

	/**
	 * Needs non-null ids and captions of equal size, with at least two entries each.
	 */
	public static RadioButtonGroup<String> createOptionGroup(List<String> ids, List<String> captions, String selectedId) {
		if (ids == null || ids.size() == 0)
			throw new IllegalArgumentException("ids can neither be null nor empty.");
		if (captions == null || captions.size() == 0)
			throw new IllegalArgumentException("captions can neigher be null nor empty.");

		final int idSize = ids.size(), captionSize = captions.size();
		if (idSize == 1 || captionSize == 1)
			throw new IllegalArgumentException("OptionGroup with one radio button does not make sense.");
		if (idSize != captionSize)
			throw new IllegalArgumentException(
					"The number of ids and number of captions does not match.They should have the same size.");
		// A null selection falls back to the first id. Any other value must be in ids, or an
		// IllegalArgumentException is thrown.
		if (selectedId == null)
			selectedId = ids.get(0);
		if (!ids.contains(selectedId))
			throw new IllegalArgumentException("The selectedId should be one of element in ids list.");

		// The ids are the items and the group caption is empty. With ids [a, b], captions [Yes,
		// No] and a null selection, "a" is selected and shown as "Yes". If an id repeats, indexOf
		// returns its first position, so every copy shows the first matching caption.
		RadioButtonGroup<String> optionG = new RadioButtonGroup<>("", ids);
		// each id is shown with the caption at the same position
		optionG.setItemCaptionGenerator((ItemCaptionGenerator<String> & Serializable) (item) -> captions.get(ids.indexOf(item)));
		optionG.setStyleName("display-label-bold");
		optionG.setSelectedItem(selectedId);
		return optionG;
	}

	public static void showConfirmMessageWithOptions(String title, String message, List<String> options, String className, int pxH, int pxW, Ctrl ctrl) {

		// Sizes are raised to at least 270 wide by 195 high.
		if (pxH < pixelHeightSmall)
			pxH = pixelHeightSmall;
		if (pxW < pixelWidthSmall)
			pxW = pixelWidthSmall;

		ConfirmDialogWithOptions dialog = new ConfirmDialogWithOptions(title, message, options);
		dialog.setResizableOverride(false);
		Component l;
		if (message == null) {
			l = new Label(IdeasMessages.getCommonString("message.seiSicuro"));
			l.setStyleName("Default-Label");
		} else
			l = splitMessage(message);
		// The dialog builds its own panel from the raw message and the options list.
		dialog.setMsgAndOptionsPanel(message, options, className, pxH, pxW);
		dialog.setCtrl(ctrl);
		dialog.setMessageInset(10);
		dialog.show();
	}

	/**
	 * Asks to confirm the operation code on the bean of a row of the pane; once confirmed the pane
	 * carries it out (DefaultPMPaneTable.confirmForm_OK).
	 */
	@SuppressWarnings("deprecation")
	public static void showConfirmForm(String title, String message, String className, final DefaultPMPaneTable<?> pane, final AbstractBean bean, final String code) {
		// Overriding OK closes the popup first, then hands the bean and code to the pane.
		MD3 md = new MD3(title, MD3.POPUP_TYPE.TYPE_YES_CANCEL, null, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void OK() {
				close();
				pane.confirmForm_OK(bean, code);
			}
		};
		Component l;
		if (message == null) {
			l = new Label(IdeasMessages.getCommonString("message.seiSicuro"));
		} else {
			l = splitMessage(message);
		}
		// Fixed small size of 270x195.
		md.setPanel(l, className, pixelHeightSmall, pixelWidthSmall);
		md.setMessageInset(10);
		md.show();
	}

	/**
	 * Shows a form in a window: a form that is a window itself is shown as it is, any other is put
	 * in one. A size of 0 leaves the window its own size (or the form's).
	 */
	public static Window showFormWindowDialog(String title, Component form, String styleName, int pxH, int pxW, boolean modal, boolean resizable) {
		// With a size of 0 or less, the size setter is skipped for that side.
		Window window = form instanceof Window ? (Window) form : new Window(null, form);
		window.setCaption(title);
		if (styleName != null)
			window.addStyleName(styleName);
		if (pxH > 0)
			window.setHeight(pxH, Sizeable.Unit.PIXELS);
		if (pxW > 0)
			window.setWidth(pxW, Sizeable.Unit.PIXELS);
		window.setModal(modal);
		window.setResizable(resizable);
		window.center();
		// UI.getCurrent() is the UI of the request being handled, so this call must run on a
		// thread bound to a UI.
		UI.getCurrent().addWindow(window);
		return window;
	}

	/**
	 * Shows a window (or a component in one) without setting its size: a window keeps its own, a
	 * component gives the window its size.
	 */
	public static Window showWindowDialogSizeUndefined(Component content, String title, String styleName, boolean resizable, boolean closable, boolean modeless, Window.CloseListener closeListener) {
		Window window;
		if (content instanceof Window) {
			window = (Window) content;
		} else {
			window = new Window(null, content);
			// Only a newly created wrapper has an undefined size. A Window that is passed in keeps
			// its own size.
			window.setSizeUndefined();
		}
		window.setCaption(title);
		if (styleName != null)
			window.addStyleName(styleName);
		window.setResizable(resizable);
		window.setClosable(closable);
		// The modal flag is the inverse of modeless.
		window.setModal(!modeless);
		if (closeListener != null)
			window.addCloseListener(closeListener);
		window.center();
		UI.getCurrent().addWindow(window);
		return window;
	}

	/**
	 * Shows the content in a large modal window (90% of the page each way); the bean the content
	 * works on is kept as the window's data.
	 */
	public static Window showWindowDialogAltoLargo(Component content, String title, AbstractBean bean) {
		Window window = createWindowAltoLargo(content, title);
		// The bean is stored as the window's data so code holding the window can read it back.
		window.setData(bean);
		window.setModal(true);
		UI.getCurrent().addWindow(window);
		return window;
	}

	/**
	 * Shows the content in a large window that leaves the page usable; it closes with its owner
	 * window, when there is one.
	 */
	public static Window showWindowDailogAltoLargoModeless(Component content, String title, Window owner) {
		final Window window = createWindowAltoLargo(content, title);
		window.setModal(false);
		// Closing the owner closes this window too. With no owner, it stays until it is closed on
		// its own.
		if (owner != null)
			owner.addCloseListener(e -> window.close());
		UI.getCurrent().addWindow(window);
		return window;
	}

	private static Window createWindowAltoLargo(Component content, String title) {
		// The content is set to full size so it fills the window's 90% by 90% area.
		content.setSizeFull();
		Window window = new Window(title, content);
		window.setWidth(90, Sizeable.Unit.PERCENTAGE);
		window.setHeight(90, Sizeable.Unit.PERCENTAGE);
		window.setResizable(true);
		window.center();
		return window;
	}

	/**
	 * Shows the content in a window docked on the right of the page, next to the screen; an empty
	 * container shows nothing, and content already shown is brought to the front.
	 */
	public static void showRightWindowDialog(Component content) {
		// Returns without showing anything for null content or for a container with no children.
		if (content == null || (content instanceof ComponentContainer && ((ComponentContainer) content).getComponentCount() == 0))
			return;
		// Content already held by a Window is not wrapped again. That window is brought to the
		// front instead.
		if (content.getParent() instanceof Window) {
			((Window) content.getParent()).bringToFront();
			return;
		}
		Window window = new Window(null, content);
		window.setWidth(pixelWidth, Sizeable.Unit.PIXELS);
		window.setHeight(90, Sizeable.Unit.PERCENTAGE);
		// The window is placed flush with the right edge of the browser window. A width of 1280
		// gives x = 960. A browser narrower than 320 gives 0, so the window is never placed at a
		// negative x.
		window.setPositionX(Math.max(0, Page.getCurrent().getBrowserWindowWidth() - pixelWidth));
		window.setPositionY(0);
		window.setModal(false);
		UI.getCurrent().addWindow(window);
	}

	public static void main(String[] args) throws Exception {
		// The sample text contains one newline, so splitMessage turns it into two labels.
		String msg = "No User Selected.\nThe operation will only be carried out on the first 1000 Users returned, depending on the specified search area.";
		splitMessage(msg);
	}

}
