/*
 * Builds a Vaadin pane with six upload sections: organization units, users, applications,
 * entitlements, entitlement hierarchy and assignments. Each section pairs an Upload button, a
 * separator text field that defaults to ";" and a label that shows the received file name. When a
 * file is chosen, the section's Receiver runs dataCheck and gives Vaadin a fresh in-memory buffer;
 * the SucceededListener then replaces the button with a full progress bar, shows the file name and
 * sets the section's ready flag. Callers read the uploaders, names, buffers or separators through
 * four getters keyed 0, 1, 2, 3, 34 and 4, and every getter refuses until allCompleted() is true.
 */
package com.ibm.igi.norterix.rm.console.component.bulkload;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class DetailFilesUpload extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + //
			"5725-T18\n" + //
			"(C)Copyright Acme Corp. 2014-2016.\n" + //
			"US Government Users Restricted Rights - Use, duplication or\n" + //
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	/**
	 * Each data set has the same six members: the section grid (filled by jbInit), the Upload
	 * component, a ready flag set by its listener, the separator field, the file-name label and
	 * the buffer that receives the bytes.
	 */
	Grid gridOUs = null;
	private Upload usFilesOUs;
	private boolean rOUs;
	private TextField clientOUSeparator;
	private Label lOUsFile;

	/**
	 * The receiver replaces this buffer on every upload, so it holds only the most recent file's
	 * bytes for this section.
	 */
	private ByteArrayOutputStream osOUs;

	Grid gridUsers = null;
	private Upload usFilesUsers;
	private boolean rUsers;
	private TextField clientUserSeparator;
	private Label lUsersFile;
	private ByteArrayOutputStream osUsers;


	private Grid gridApps = null;
	private Upload usFilesApps;
	private boolean rApps;
	private TextField clientAppSeparator;
	private Label lAppsFile;
	private ByteArrayOutputStream osApps;

	Grid gridEnts = null;
	private Upload usFilesEnts;
	private boolean rEnts;
	private TextField clientEntSeparator;
	private Label lEntsFile;
	private ByteArrayOutputStream osEnts;

	Grid gridEntsHier = null;
	private Upload usFilesEntsHier;
	private boolean rEntsHier;
	private TextField clientEntsHierSeparator;
	private Label lEntsHierFile;
	private ByteArrayOutputStream osEntsHier;


	Grid gridAssigns = null;
	private Upload usFilesAssigns;
	private boolean rAssigns;
	private TextField clientAssignSeparator;
	private Label lAssignsFile;
	private ByteArrayOutputStream osAssigns;

	boolean allCompleted = false;

	/**
	 * Only reports problems in a dialog and does not stop the upload. The caller still allocates
	 * and returns a stream, whether the name is missing or empty or the uploader reports a size of
	 * zero.
	 */
	private void dataCheck(String filename, Upload fileUploader) {

		if (filename == null || filename.isEmpty()) {
			Util.showExceptionDialog(Messages.getString("upload.files.error"));
		} else if (fileUploader.getUploadSize() == 0) {
			// The file name is passed as the single format argument, so the message can name the
			// empty file.
			Util.showExceptionDialog(Messages.getFormattedString("upload.files.emptyfile.error", new String[] { filename }));
		}
	}

	/**
	 * Combines only the OU, user, application, entitlement and assignment flags; rEntsHier is not
	 * read here. Each flag starts false and is set only by its section's succeeded listener.
	 */
	public boolean allCompleted() {

		return rOUs && rUsers && rApps && rEnts && rAssigns;
	}
	
	/**
	 * The anonymous listener and receiver fields below are initialized before this body runs. That
	 * is why initVariabiles can pass non-null receivers to the Upload constructors.
	 */
	public DetailFilesUpload() {
		super();
		try {
			// This must come before jbInit, because jbInit adds these Upload and TextField
			// instances to the section grids.
			this.initVariabiles();			
			this.setBottonRow(null, 0, false);
			this.setMainScreen(this.jbInit());
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Runs after Vaadin has finished writing into osOUs. If the buffer is missing or empty, it
	 * returns early, which leaves the Upload button in the grid and rOUs unchanged, so the user
	 * can pick a file again.
	 */
	Upload.SucceededListener lisFilesOUs = new Upload.SucceededListener() {
		@Override
		public void uploadSucceeded(Upload.SucceededEvent event) {
			ProgressBar pb = new ProgressBar();
			pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
			pb.setValue(1.0f);
			if (osOUs == null || osOUs.size() == 0)
				return;
			// Replacing the Upload with the progress bar removes the button, so this section
			// cannot receive another file afterwards. The bar is set to 1.0, which shows it full
			// as a finished marker.
			gridOUs.replaceComponent(usFilesOUs, pb);
			lOUsFile.setText(event.getFilename());
			// Setting the flag after the label means getFileNames, once allowed, always finds the
			// name already displayed.
			rOUs = osOUs != null && osOUs.size() > 0;
		}
	};

	/**
	 * Vaadin calls this when a file is chosen and writes the upload into the returned stream. The
	 * uploader's reported size, cast to int, is used only as the buffer's starting capacity;
	 * ByteArrayOutputStream grows past it as needed.
	 */
	Upload.Receiver receiverOUs = new Upload.Receiver() {
		@Override
		public OutputStream receiveUpload(String filename, String mimeType) {
			// check data.
			dataCheck(filename, usFilesOUs);
			int size = (int) usFilesOUs.getUploadSize();
			osOUs = new ByteArrayOutputStream(size);
			return osOUs;
		}
	};


	/**
	 * Works like the OU listener. An empty or missing osUsers leaves the button in place and
	 * rUsers unchanged; otherwise the button is replaced by a full progress bar.
	 */
	Upload.SucceededListener lisFilesUsers = new Upload.SucceededListener() {
		@Override
		public void uploadSucceeded(Upload.SucceededEvent event) {
			ProgressBar pb = new ProgressBar();
			pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
			pb.setValue(1.0f);
			if (osUsers == null || osUsers.size() == 0)
				return;
			gridUsers.replaceComponent(usFilesUsers, pb);
			lUsersFile.setText(event.getFilename());
			rUsers = osUsers != null && osUsers.size() > 0;
		}
	};

	/**
	 * Allocates a new osUsers for each upload, sized from the uploader's reported length, after
	 * dataCheck has reported any missing name or zero size.
	 */
	Upload.Receiver receiverUsers = new Upload.Receiver() {
		@Override
		public OutputStream receiveUpload(String filename, String mimeType) {
			// check data.
			dataCheck(filename, usFilesUsers);

			int size = (int) usFilesUsers.getUploadSize();
			osUsers = new ByteArrayOutputStream(size);
			return osUsers;
		}
	};


	/**
	 * Works like the OU listener for the applications section. gridApps must already be built by
	 * jbInit, which happens in the constructor before any upload can start.
	 */
	Upload.SucceededListener lisFilesApps = new Upload.SucceededListener() {
		@Override
		public void uploadSucceeded(Upload.SucceededEvent event) {
			ProgressBar pb = new ProgressBar();
			pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
			pb.setValue(1.0f);
			if (osApps == null || osApps.size() == 0)
				return;
			gridApps.replaceComponent(usFilesApps, pb);
			lAppsFile.setText(event.getFilename());
			rApps = osApps != null && osApps.size() > 0;
		}
	};

	/**
	 * Returns a new osApps for each upload; the succeeded listener decides from its size whether
	 * the section is ready.
	 */
	Upload.Receiver receiverApps = new Upload.Receiver() {
		@Override
		public OutputStream receiveUpload(String filename, String mimeType) {
			// check data.
			dataCheck(filename, usFilesApps);

			int size = (int) usFilesApps.getUploadSize();
			osApps = new ByteArrayOutputStream(size);
			return osApps;
		}
	};


	/**
	 * Works like the OU listener for the entitlements section: the button stays and rEnts stays
	 * false when the buffer is empty.
	 */
	Upload.SucceededListener lisFilesEnts = new Upload.SucceededListener() {
		@Override
		public void uploadSucceeded(Upload.SucceededEvent event) {
			ProgressBar pb = new ProgressBar();
			pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
			pb.setValue(1.0f);
			if (osEnts == null || osEnts.size() == 0)
				return;
			gridEnts.replaceComponent(usFilesEnts, pb);
			lEntsFile.setText(event.getFilename());
			rEnts = osEnts != null && osEnts.size() > 0;
		}
	};

	/**
	 * Returns a new osEnts for each upload; the succeeded listener later decides from its size
	 * whether the section is ready.
	 */
	Upload.Receiver receiverEnts = new Upload.Receiver() {
		@Override
		public OutputStream receiveUpload(String filename, String mimeType) {
			// Check data.
			dataCheck(filename, usFilesEnts);

			int size = (int) usFilesEnts.getUploadSize();
			osEnts = new ByteArrayOutputStream(size);
			return osEnts;
		}
	};

	/**
	 * Unlike the other listeners, this one has no early return. It replaces the button and shows
	 * the name even when osEntsHier is empty, and the flag is then computed as false in that case.
	 */
	Upload.SucceededListener lisFilesEntsHier = new Upload.SucceededListener() {
		public void uploadSucceeded(Upload.SucceededEvent event) {
			ProgressBar pb = new ProgressBar();
			pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
			pb.setValue(1.0f);
			gridEntsHier.replaceComponent(usFilesEntsHier, pb);
			lEntsHierFile.setText(event.getFilename());
			rEntsHier = osEntsHier != null && osEntsHier.size() > 0;
		}
	};

	/**
	 * Returns a new osEntsHier for each upload, with the same dataCheck reporting and capacity
	 * sizing as the other receivers.
	 */
	Upload.Receiver receiverEntsHier = new Upload.Receiver() {
		public OutputStream receiveUpload(String filename, String mimeType) {
			dataCheck(filename, usFilesEntsHier);

			int size = (int) usFilesEntsHier.getUploadSize();
			osEntsHier = new ByteArrayOutputStream(size);
			return osEntsHier;
		}
	};

	/**
	 * Works like the OU listener for the assignments section; rAssigns becomes true only if bytes
	 * were received.
	 */
	Upload.SucceededListener lisFilesAssigns = new Upload.SucceededListener() {
		@Override
		public void uploadSucceeded(Upload.SucceededEvent event) {
			ProgressBar pb = new ProgressBar();
			pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
			pb.setValue(1.0f);
			if (osAssigns == null || osAssigns.size() == 0)
				return;
			gridAssigns.replaceComponent(usFilesAssigns, pb);
			lAssignsFile.setText(event.getFilename());
			rAssigns = osAssigns != null && osAssigns.size() > 0;
		}
	};

	/**
	 * Returns a new osAssigns for each upload; the succeeded listener later decides from its size
	 * whether the section is ready.
	 */
	Upload.Receiver receiverAssigns = new Upload.Receiver() {
		@Override
		public OutputStream receiveUpload(String filename, String mimeType) {
			// check data.
			dataCheck(filename, usFilesAssigns);

			int size = (int) usFilesAssigns.getUploadSize();
			osAssigns = new ByteArrayOutputStream(size);
			return osAssigns;
		}
	};

	/**
	 * Creates the components that the listeners and jbInit refer to. It must run before jbInit,
	 * otherwise the grids would receive null components.
	 */
	private void initVariabiles() throws Exception {
		
		// the Upload component for the OUs csv.
		usFilesOUs = new Upload(null, receiverOUs);
		usFilesOUs.setButtonCaption(
				com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
		usFilesOUs.addSucceededListener(lisFilesOUs);
		// Immediate mode makes the upload start as soon as the user picks a file, so there is no
		// separate submit step.
		usFilesOUs.setImmediateMode(true);

		// the Upload component for users csv.
		usFilesUsers = new Upload(null, receiverUsers);
		usFilesUsers.setButtonCaption(
				com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
		usFilesUsers.addSucceededListener(lisFilesUsers);
		usFilesUsers.setImmediateMode(true);

		// the Upload component for application csv.
		usFilesApps = new Upload(null, receiverApps);
		usFilesApps.setButtonCaption(
				com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
		usFilesApps.addSucceededListener(lisFilesApps);
		usFilesApps.setImmediateMode(true);

		// the Upload component for Entitlements csv.
		usFilesEnts = new Upload(null, receiverEnts);
		usFilesEnts.setButtonCaption(
				com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
		usFilesEnts.addSucceededListener(lisFilesEnts);
		usFilesEnts.setImmediateMode(true);

		// the Uplaod component for Entitlements Hierachy
		usFilesEntsHier = new Upload(null, receiverEntsHier);
		usFilesEntsHier.setButtonCaption(
				com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
		usFilesEntsHier.addSucceededListener(lisFilesEntsHier);
		usFilesEntsHier.setImmediateMode(true);
		
		// the Upload component for assignments csv.
		usFilesAssigns = new Upload(null, receiverAssigns);
		usFilesAssigns.setButtonCaption(
				com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
		usFilesAssigns.addSucceededListener(lisFilesAssigns);
		usFilesAssigns.setImmediateMode(true);

		// the separator used on client side.
		clientOUSeparator = new TextField();
		clientOUSeparator.setWidth(new Extent(63));
		// Each separator starts as ";". getFileSeparators returns whatever text the field holds
		// when it is called, including edits made after the upload.
		clientOUSeparator.setText(";");

		clientUserSeparator = new TextField();
		clientUserSeparator.setWidth(new Extent(63));
		clientUserSeparator.setText(";");

		clientAppSeparator = new TextField();
		clientAppSeparator.setWidth(new Extent(63));
		clientAppSeparator.setText(";");

		clientEntSeparator = new TextField();
		clientEntSeparator.setWidth(new Extent(63));
		clientEntSeparator.setText(";");

		clientEntsHierSeparator = new TextField();
		clientEntsHierSeparator.setWidth(new Extent(63));
		clientEntsHierSeparator.setText(";");
		
		clientAssignSeparator = new TextField();
		clientAssignSeparator.setWidth(new Extent(63));
		clientAssignSeparator.setText(";");

	}

	/**
	 * Builds the layout and assigns the grid and file-label fields that the succeeded listeners
	 * write to. Each section grid gets three label/value pairs in order: file location with the
	 * Upload, separator with its field, and file name with the label the listener fills.
	 */
	private Component jbInit() throws Exception {

		// Main Panel
		VerticalLayout mainPanel = new VerticalLayout();
		mainPanel.setSizeFull();

		Grid gMain = new Grid(2);
		gMain.setSizeUndefined();
		gMain.setWidth(100, Sizeable.Unit.PERCENTAGE);
		mainPanel.addComponent(gMain);

		// 1. Organization Unit Group
		Group ouGroup = new Group();
		ouGroup.setTitle(Messages.getString("upload.group.ou"));
		ouGroup.setStyleName("DefaultGroup");

		gridOUs = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		// Only the OU grid is given an explicit 100% width; the other section grids keep their
		// default width.
		gridOUs.setWidth(100, Sizeable.Unit.PERCENTAGE);
		gridOUs.setStyleName("Default.LayoutGrid");
		ouGroup.add(gridOUs);

		Label fileOUs = new Label(Messages.getString("upload.file.location"));
		fileOUs.setStyleName("display-label-bold");
		gridOUs.add(fileOUs);
		gridOUs.add(usFilesOUs);

		Label separatorOUs = new Label(Messages.getString("upload.separator.ou"));
		separatorOUs.setStyleName("display-label-bold");
		gridOUs.add(separatorOUs);
		gridOUs.add(clientOUSeparator);

		Label nameOUs = new Label(Messages.getString("upload.file.name"));
		nameOUs.setStyleName("display-label-bold");
		gridOUs.add(nameOUs);
		lOUsFile = new Label();
		gridOUs.add(lOUsFile);

		// 2. User Group
		Group userGroup = new Group();
		userGroup.setTitle(Messages.getString("upload.group.users"));
		userGroup.setStyleName("DefaultGroup");

		gridUsers = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		gridUsers.setStyleName("Default.LayoutGrid");
		userGroup.add(gridUsers);

		Label fileUsers = new Label(Messages.getString("upload.file.location"));
		fileUsers.setStyleName("display-label-bold");
		gridUsers.add(fileUsers);
		gridUsers.add(usFilesUsers);

		Label separatorUsers = new Label(Messages.getString("upload.separator.user"));
		separatorUsers.setStyleName("display-label-bold");
		gridUsers.add(separatorUsers);
		gridUsers.add(clientUserSeparator);

		Label nameUsers = new Label(Messages.getString("upload.file.name"));
		nameUsers.setStyleName("display-label-bold");
		gridUsers.add(nameUsers);
		lUsersFile = new Label();
		gridUsers.add(lUsersFile);


		// 3. Applications Group
		Group appGroup = new Group();
		appGroup.setTitle(Messages.getString("upload.group.applications"));
		appGroup.setStyleName("DefaultGroup");

		gridApps = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		gridApps.setStyleName("Default.LayoutGrid");
		appGroup.add(gridApps);

		Label fileApps = new Label(Messages.getString("upload.file.location"));
		fileApps.setStyleName("display-label-bold");
		gridApps.add(fileApps);
		gridApps.add(usFilesApps);

		Label separatorApps = new Label(Messages.getString("upload.separator.application"));
		separatorApps.setStyleName("display-label-bold");
		gridApps.add(separatorApps);
		gridApps.add(clientAppSeparator);

		Label nameApps = new Label(Messages.getString("upload.file.name"));
		nameApps.setStyleName("display-label-bold");
		gridApps.add(nameApps);
		lAppsFile = new Label();
		gridApps.add(lAppsFile);

		// 4. Entitlements Group
		Group entGroup = new Group();
		entGroup.setTitle(Messages.getString("upload.group.entitlement"));
		entGroup.setStyleName("DefaultGroup");

		gridEnts = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		gridEnts.setStyleName("Default.LayoutGrid");
		entGroup.add(gridEnts);

		Label fileEnts = new Label(Messages.getString("upload.file.location"));
		fileEnts.setStyleName("display-label-bold");
		gridEnts.add(fileEnts);
		gridEnts.add(usFilesEnts);

		Label separatorEnts = new Label(Messages.getString("upload.separator.entitlement"));
		separatorEnts.setStyleName("display-label-bold");
		gridEnts.add(separatorEnts);
		gridEnts.add(clientEntSeparator);

		Label nameEnts = new Label(Messages.getString("upload.file.name"));
		nameEnts.setStyleName("display-label-bold");
		gridEnts.add(nameEnts);
		lEntsFile = new Label();
		gridEnts.add(lEntsFile);

		// 5. Entitlements Hierachy Group
		Group entHierGroup = new Group();
		entHierGroup.setTitle(Messages.getString("upload.group.entitlementHier"));
		entHierGroup.setStyleName("DefaultGroup");

		gridEntsHier = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		gridEntsHier.setStyleName("Default.LayoutGrid");
		entHierGroup.add(gridEntsHier);

		Label fileEntsHier = new Label(Messages.getString("upload.file.location"));
		fileEntsHier.setStyleName("display-label-bold");
		gridEntsHier.add(fileEntsHier);
		gridEntsHier.add(usFilesEntsHier);

		Label separatorEntsHier = new Label(Messages.getString("upload.separator.entitlementHier"));
		separatorEntsHier.setStyleName("display-label-bold");
		gridEntsHier.add(separatorEntsHier);
		gridEntsHier.add(clientEntsHierSeparator);

		Label nameEntsHier = new Label(Messages.getString("upload.file.name"));
		nameEntsHier.setStyleName("display-label-bold");
		gridEntsHier.add(nameEntsHier);
		lEntsHierFile = new Label();
		gridEntsHier.add(lEntsHierFile);

		// 6. Assignments Group
		Group assignGroup = new Group();
		assignGroup.setTitle(Messages.getString("upload.group.assignments"));
		assignGroup.setStyleName("DefaultGroup");

		gridAssigns = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		gridAssigns.setStyleName("Default.LayoutGrid");
		assignGroup.add(gridAssigns);

		Label fileAssigns = new Label(Messages.getString("upload.file.location"));
		fileAssigns.setStyleName("display-label-bold");
		gridAssigns.add(fileAssigns);
		gridAssigns.add(usFilesAssigns);

		Label separatorAssigns = new Label(Messages.getString("upload.separator.assignment"));
		separatorAssigns.setStyleName("display-label-bold");
		gridAssigns.add(separatorAssigns);
		gridAssigns.add(clientAssignSeparator);

		Label nameAssigns = new Label(Messages.getString("upload.file.name"));
		nameAssigns.setStyleName("display-label-bold");
		gridAssigns.add(nameAssigns);
		lAssignsFile = new Label();
		gridAssigns.add(lAssignsFile);


		// The main grid shows the groups in the order of these add calls, not the order in which
		// they were built above: applications, OUs, entitlements, users, hierarchy, assignments.
		gMain.add(appGroup);
		gMain.add(ouGroup);
		gMain.add(entGroup);
		gMain.add(userGroup);
		gMain.add(entHierGroup);
		gMain.add(assignGroup);
		return mainPanel;
	}

	/**
	 * <p>
	 * Method used to collect the Upload components and return the collection.
	 * </p>
	 * 
	 * @return the <code>HashMap</code> of {@link Upload} component filled with the
	 *         files data.
	 * @throws ExceptionConsole
	 *             if not completed.
	 */
	public HashMap<Integer, Upload> getFileUploaders() throws Exception {

		// The key order 0, 1, 2, 3, 34, 4 is the same in all four getters, so a caller can match
		// uploader, name, stream and separator for a section by its key. Key 34 holds the
		// hierarchy entry.
		if (allCompleted()) {
			HashMap<Integer, Upload> hmUploads = new HashMap<Integer, Upload>();
			hmUploads.put(0, usFilesOUs);
			hmUploads.put(1, usFilesUsers);
			hmUploads.put(2, usFilesApps);
			hmUploads.put(3, usFilesEnts);
			hmUploads.put(34, usFilesEntsHier);
			hmUploads.put(4, usFilesAssigns);

			return hmUploads;
		} else {
			// The exception gets the message key rather than localized text, and the key is the
			// same one dataCheck uses for a missing file name.
			throw new ExceptionConsole("upload.files.error");
		}
	}

	/**
	 * <p>
	 * Method used to collect the file names and return the collection.
	 * </p>
	 * 
	 * @return the <code>HashMap</code> all the files names.
	 * @throws ExceptionConsole
	 *             if not completed.
	 */
	public HashMap<Integer, String> getFileNames() throws Exception {
		// The names are read from the labels the succeeded listeners filled, so they match what
		// the user sees on screen.
		if (allCompleted()) {
			HashMap<Integer, String> hmFileNames = new HashMap<Integer, String>();
			hmFileNames.put(0, lOUsFile.getText());
			hmFileNames.put(1, lUsersFile.getText());
			hmFileNames.put(2, lAppsFile.getText());
			hmFileNames.put(3, lEntsFile.getText());
			hmFileNames.put(34, lEntsHierFile.getText());
			hmFileNames.put(4, lAssignsFile.getText());
			return hmFileNames;
		} else {
			throw new ExceptionConsole("upload.files.error");
		}
	}


	
	/**
	 * <p>
	 * Method returning the {@link ByteArrayOutputStream} that stores the data
	 * uploaded.<br>
	 * Each collection entry label the corresponding data:
	 * <ul>
	 * <li>0 = Organization Units CSV;</li>
	 * <li>1 = Users CSV;</li>
	 * <li>2 = Applications CSV;</li>
	 * <li>3 = Entitlements CSV;</li>
	 * <li>34 = Entitlements Hierarchy CSV;</li>
	 * <li>4 = Assignments CSV.</li>
	 * </ul>
	 * </p>
	 * 
	 * @return the {@link HashMap<Integer, ByteArrayOutputStream>} containing the
	 *         streams.
	 * @throws ExceptionConsole
	 *             if not completed.
	 */
	public HashMap<Integer, ByteArrayOutputStream> getOutputStreams() throws Exception {
		// HashMap.put stores references, so callers receive the live buffers that the receivers
		// filled, not copies. A later upload for the same section assigns a new buffer to the
		// field but does not change a map already returned.
		if (allCompleted()) {
			HashMap<Integer, ByteArrayOutputStream> streams = new HashMap<Integer, ByteArrayOutputStream>();
			streams.put(0, osOUs);
			streams.put(1, osUsers);
			streams.put(2, osApps);
			streams.put(3, osEnts);
			streams.put(34, osEntsHier);
			streams.put(4, osAssigns);
			return streams;

		} else {
			throw new ExceptionConsole("upload.files.error");
		}
	}

	/**
	 * <p>
	 * Method that returns the entered separators on the client side.<br>
	 * Each collection entry label the corresponding separator:
	 * <ul>
	 * <li>0 = Organization Units;</li>
	 * <li>1 = Users;</li>
	 * <li>2 = Applications;</li>
	 * <li>3 = Entitlements;</li>
	 * <li>34 = Entitlements Hierarchy;</li>
	 * <li>4 = Assignments.</li>
	 * </ul>
	 * </p>
	 * 
	 * @return the <code>HashMap</code> containing the separators entered.
	 * @throws ExceptionConsole
	 *             if not completed.
	 */
	public HashMap<Integer, String> getFileSeparators() throws Exception {
		// The separator text is read at call time and not checked, so an empty or multi-character
		// value is passed through as entered.
		if (allCompleted()) {
			HashMap<Integer, String> hmUploads = new HashMap<Integer, String>();
			hmUploads.put(0, clientOUSeparator.getText());
			hmUploads.put(1, clientUserSeparator.getText());
			hmUploads.put(2, clientAppSeparator.getText());
			hmUploads.put(3, clientEntSeparator.getText());
			hmUploads.put(34, clientEntsHierSeparator.getText());
			hmUploads.put(4, clientAssignSeparator.getText());
			return hmUploads;
		} else {
			throw new ExceptionConsole("upload.files.error");
		}
	}

	/**
	 * These lifecycle overrides do nothing. In particular, clear does not reset the ready flags,
	 * buffers or labels, so a completed section stays completed.
	 */
	@Override
	public void refresh() {}

	@Override
	public void init(AbstractBean bean) {}

	@Override
	public void clear() {}
}
