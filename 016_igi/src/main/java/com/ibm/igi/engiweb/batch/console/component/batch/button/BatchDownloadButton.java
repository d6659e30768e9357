/*
 * A table-cell button standing for one downloadable file: it holds a file wrapper and shows its
 * label, enabled, only while a wrapper is set.
 */
package com.ibm.igi.engiweb.batch.console.component.batch.button;

import com.ibm.igi.jaldefen.batch.utility.batch.FileWrapper;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;

public class BatchDownloadButton extends Button implements ActionListener {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1L;

	private FileWrapper file;
	
	private String label;

	public BatchDownloadButton(String aLabel) {
		label = aLabel;
		this.addActionListener(this);
		setFileWrapper(null);
	}

	/**
	 * Null clears the file, disables the button and blanks its text; any other wrapper enables it
	 * and restores the constructor's label.
	 */
	public void setFileWrapper(FileWrapper aFile) {
		file = aFile;

		this.setEnabled(file != null);

		setText(file == null ? "" : label);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
	}
}
