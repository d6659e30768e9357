/*
 * Builds a pane that collects five delimited data files: OUs, users, applications, entitlements
 * and assignments. Each file has its own Vaadin Upload, separator field and file-name label, and
 * the assignments group also has a date-pattern field. Each Upload writes into a
 * ByteArrayOutputStream handed out by its Receiver. On success its listener swaps the upload
 * button for a full progress bar, shows the file name and sets that file's ready flag. The getters
 * return maps keyed 0 to 4 in a fixed order and throw unless all five flags are set, while jbInit
 * must run after initVariabiles because it places the components created there.
 */
package com.ibm.norterix.igi.aa.console.component.datasnapshot;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class DetailFilesUpload extends DefaultPMPane
{
	private static final long serialVersionUID = 4238785415408561125L;
	
	
	
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

   /**
    * Layout grid of the OU group, null until jbInit assigns it; the OU success listener uses it to
    * swap the upload button for the progress bar.
    */
   Grid gridOUs = null;
   private Upload usFilesOUs;
   /**
    * Set only by the OU success listener, to true once a non-empty buffer has been received;
    * allCompleted reads it.
    */
   private boolean rOUs;
   private TextField clientOUSeparator;
   private Label lOUsFile;
   /**
    * Holds the received OU bytes; receiverOUs creates a new buffer for each upload, so anything
    * buffered before is dropped.
    */
   private ByteArrayOutputStream osOUs;

   /**
    * The users, applications, entitlements and assignments groups below repeat the OU pattern
    * field for field: grid, upload, ready flag, separator, file-name label and buffer.
    */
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

   Grid gridAssigns = null;
   private Upload usFilesAssigns;
   private boolean rAssigns;
   private TextField clientAssignSeparator;
   private Label lAssignsFile;
   private ByteArrayOutputStream osAssigns;
   
   /**
    * Date pattern entered for the assignments file, read back by getDatePattern with a default
    * when left empty.
    */
   private TextField clientAssignPattern;

   boolean allCompleted = false;

   /**
    * Only reports problems: a null or empty name shows the generic error, otherwise a zero upload
    * size shows the empty-file error with the name filled in. It neither throws nor returns a
    * result, so the receiver that calls it still creates and returns a buffer either way.
    */
   private void dataCheck(String filename, Upload usf)
   {

      if (filename == null || filename.isEmpty())
    	  Util.showExceptionDialog(Messages.getString("upload.files.error"));
      else if (usf.getUploadSize() == 0)
    	  Util.showExceptionDialog(Messages.getFormattedString("upload.files.emptyfile.error", new String[] {filename}));
   }

   /**
    * Gate for the map getters below: they throw unless all five groups have received a non-empty
    * file.
    */
   public boolean allCompleted()
   {
      return (rOUs && rUsers && rApps && rEnts && rAssigns);
   }

   /**
    * Runs after Vaadin has finished writing the OU file into osOUs.
    */
   Upload.SucceededListener lisFilesOUs = new Upload.SucceededListener()
   {
      public void uploadSucceeded(Upload.SucceededEvent event)
      {
         // create the new progress bar (usFiles object is the old one).
         ProgressBar pb = new ProgressBar();
         pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
         // A value of 1.0 draws the bar as full, since the transfer is already complete when this
         // listener runs.
         pb.setValue(1.0f);
         // With no buffer or zero bytes received, the upload button stays in place and the ready
         // flag is not set, so the user can pick a file again.
         if (osOUs == null || osOUs.size() == 0)
            return;
         // replace the file upload field with the progress bar in the form
         // layout
         gridOUs.replaceComponent(usFilesOUs, pb);
         gridOUs.setComponentAlignment(pb, Alignment.MIDDLE_CENTER);
         // The label text is what getFileNames later returns for key 0.
         lOUsFile.setText(event.getFilename());
         // After the early return this always evaluates to true; it marks the OU file as ready for
         // allCompleted.
         rOUs = (osOUs != null) && (osOUs.size() > 0);
      }
   };

   /**
    * Vaadin calls this when an OU upload starts and writes the incoming bytes into the stream it
    * returns.
    */
   Upload.Receiver receiverOUs = new Upload.Receiver()
   {

      public OutputStream receiveUpload(String filename, String mimeType)
      {
         dataCheck(filename, usFilesOUs);
         // The size only serves as the buffer's initial capacity, which grows as needed. The cast
         // truncates sizes beyond the int range, and a negative value would make the
         // ByteArrayOutputStream constructor throw IllegalArgumentException.
         int size = (int) usFilesOUs.getUploadSize();
         osOUs = new ByteArrayOutputStream(size);
         return osOUs;
      }
   };

   /**
    * Same as the OU listener, for the users file: it fills lUsersFile and sets rUsers.
    */
   Upload.SucceededListener lisFilesUsers = new Upload.SucceededListener()
   {
      public void uploadSucceeded(Upload.SucceededEvent event)
      {
         // create the new progress bar (usFiles object is the old one).
         ProgressBar pb = new ProgressBar();
         pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
         pb.setValue(1.0f);
         if (osUsers == null || osUsers.size() == 0)
            return;
         // replace the file upload field with the progress bar in the form
         // layout
         gridUsers.replaceComponent(usFilesUsers, pb);
         gridUsers.setComponentAlignment(pb, Alignment.MIDDLE_CENTER);
         lUsersFile.setText(event.getFilename());
         rUsers = (osUsers != null) && (osUsers.size() > 0);
      }
   };

   /**
    * Same as the OU receiver, for the users file: it replaces osUsers on each upload.
    */
   Upload.Receiver receiverUsers = new Upload.Receiver()
   {

      public OutputStream receiveUpload(String filename, String mimeType)
      {
         dataCheck(filename, usFilesUsers);
         int size = (int) usFilesUsers.getUploadSize();
         osUsers = new ByteArrayOutputStream(size);
         return osUsers;
      }
   };

   /**
    * Same as the OU listener, for the applications file: it fills lAppsFile and sets rApps.
    */
   Upload.SucceededListener lisFilesApps = new Upload.SucceededListener()
   {
      public void uploadSucceeded(Upload.SucceededEvent event)
      {
         // create the new progress bar (usFiles object is the old one).
         ProgressBar pb = new ProgressBar();
         pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
         pb.setValue(1.0f);
         if (osApps == null || osApps.size() == 0)
            return;
         // replace the file upload field with the progress bar in the form
         // layout
         gridApps.replaceComponent(usFilesApps, pb);
         gridApps.setComponentAlignment(pb, Alignment.MIDDLE_CENTER);
         lAppsFile.setText(event.getFilename());
         rApps = (osApps != null) && (osApps.size() > 0);
      }
   };

   /**
    * Same as the OU receiver, for the applications file: it replaces osApps on each upload.
    */
   Upload.Receiver receiverApps = new Upload.Receiver()
   {

      public OutputStream receiveUpload(String filename, String mimeType)
      {
         dataCheck(filename, usFilesApps);
         int size = (int) usFilesApps.getUploadSize();
         osApps = new ByteArrayOutputStream(size);
         return osApps;
      }
   };

   /**
    * Same as the OU listener, for the entitlements file: it fills lEntsFile and sets rEnts.
    */
   Upload.SucceededListener lisFilesEnts = new Upload.SucceededListener()
   {
      public void uploadSucceeded(Upload.SucceededEvent event)
      {
         // create the new progress bar (usFiles object is the old one).
         ProgressBar pb = new ProgressBar();
         pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
         pb.setValue(1.0f);
         if (osEnts == null || osEnts.size() == 0)
            return;
         // replace the file upload field with the progress bar in the form
         // layout
         gridEnts.replaceComponent(usFilesEnts, pb);
         gridEnts.setComponentAlignment(pb, Alignment.MIDDLE_CENTER);
         lEntsFile.setText(event.getFilename());
         rEnts = (osEnts != null) && (osEnts.size() > 0);
      }
   };

   /**
    * Same as the OU receiver, for the entitlements file: it replaces osEnts on each upload.
    */
   Upload.Receiver receiverEnts = new Upload.Receiver()
   {

      public OutputStream receiveUpload(String filename, String mimeType)
      {
         dataCheck(filename, usFilesEnts);
         int size = (int) usFilesEnts.getUploadSize();
         osEnts = new ByteArrayOutputStream(size);
         return osEnts;
      }
   };

   /**
    * Same as the OU listener, for the assignments file: it fills lAssignsFile and sets rAssigns.
    */
   Upload.SucceededListener lisFilesAssigns = new Upload.SucceededListener()
   {
      public void uploadSucceeded(Upload.SucceededEvent event)
      {
         // create the new progress bar (usFiles object is the old one).
         ProgressBar pb = new ProgressBar();
         pb.setWidth(100, Sizeable.Unit.PERCENTAGE);
         pb.setValue(1.0f);
         if (osAssigns == null || osAssigns.size() == 0)
            return;
         // replace the file upload field with the progress bar in the form
         // layout
         gridAssigns.replaceComponent(usFilesAssigns, pb);
         gridAssigns.setComponentAlignment(pb, Alignment.MIDDLE_CENTER);
         lAssignsFile.setText(event.getFilename());
         rAssigns = (osAssigns != null) && (osAssigns.size() > 0);
      }
   };

   /**
    * Same as the OU receiver, for the assignments file: it replaces osAssigns on each upload.
    */
   Upload.Receiver receiverAssigns = new Upload.Receiver()
   {

      public OutputStream receiveUpload(String filename, String mimeType)
      {
         dataCheck(filename, usFilesAssigns);
         int size = (int) usFilesAssigns.getUploadSize();
         osAssigns = new ByteArrayOutputStream(size);
         return osAssigns;
      }
   };

   /**
    * Any exception during setup is logged and shown in a dialog rather than rethrown, so
    * construction always completes even if the main screen was not set.
    */
   public DetailFilesUpload()
   {
      try
      {
         // Must come before jbInit, which adds these uploads and fields to the grids.
         initVariabiles();
         setBottonRow(null, 0, false);
         setMainScreen(this.jbInit());
      }
      catch (Exception ex)
      {
         logger.error(ex);
         Util.showExceptionDialog(ex);
      }

   }
   
   /**
    * Creates the five uploads, each wired to its own receiver and success listener. Immediate mode
    * starts the transfer as soon as a file is chosen, with no separate submit button.
    */
   private void initVariabiles() throws Exception
   {
      // No caption; the group's bold label next to the button describes the file instead.
      usFilesOUs = new Upload(null, receiverOUs);
      usFilesOUs.setButtonCaption(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
      usFilesOUs.addSucceededListener(lisFilesOUs);
      usFilesOUs.setImmediateMode(true);
      usFilesUsers = new Upload(null, receiverUsers);
      usFilesUsers.setButtonCaption(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
      usFilesUsers.addSucceededListener(lisFilesUsers);
      usFilesUsers.setImmediateMode(true);
      usFilesApps = new Upload(null, receiverApps);
      usFilesApps.setButtonCaption(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
      usFilesApps.addSucceededListener(lisFilesApps);
      usFilesApps.setImmediateMode(true);
      usFilesEnts = new Upload(null, receiverEnts);
      usFilesEnts.setButtonCaption(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
      usFilesEnts.addSucceededListener(lisFilesEnts);
      usFilesEnts.setImmediateMode(true);
      usFilesAssigns = new Upload(null, receiverAssigns);
      usFilesAssigns.setButtonCaption(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("button.upload"));
      usFilesAssigns.addSucceededListener(lisFilesAssigns);
      usFilesAssigns.setImmediateMode(true);
      // Each separator defaults to a semicolon and is read only when getFileSeparators is called,
      // so edits made after uploading still count.
      clientOUSeparator = new TextField();
      clientOUSeparator.setWidth(new Extent(63));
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
      clientAssignSeparator = new TextField();
      clientAssignSeparator.setWidth(new Extent(63));
      clientAssignSeparator.setText(";");
      // Same default as getDatePattern's fallback, so clearing the field gives the same pattern.
      clientAssignPattern = new TextField();
      clientAssignPattern.setWidth(new Extent(150));
      clientAssignPattern.setText("dd/MM/yyyy");
   }

   /**
    * Builds five titled groups, one per file. Each group's grid holds rows of a bold label
    * followed by its control: upload button, separator, and a file-name label that starts empty.
    */
   private Component jbInit() throws Exception
   {
      
      VerticalLayout mainPanel = new VerticalLayout();
      mainPanel.setSizeFull();
      
      // Two-column outer grid that holds the five groups.
      Grid gMain = new Grid(2);
      gMain.setSizeUndefined();
      gMain.setWidth(100, Sizeable.Unit.PERCENTAGE);
      mainPanel.addComponent(gMain);
      
      Group ouGroup = new Group();
      ouGroup.setTitle(Messages.getString("upload.group.ou"));
      ouGroup.setStyleName("DefaultGroup");
      
      // Only this grid gets an explicit full width; the other four keep their default width.
      this.gridOUs = Grid.provideGrid(2, new float [] { 0.3f, 0.7f });
      gridOUs.setWidth(100, Sizeable.Unit.PERCENTAGE);
      gridOUs.setStyleName("Default.LayoutGrid");
      ouGroup.add(gridOUs);
      
      Label fileOUs = new Label(Messages.getString("upload.file.ou"));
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
      // Assigned here rather than in initVariabiles, so the success listener can set its text only
      // after jbInit has run.
      this.lOUsFile = new Label();
      gridOUs.add(lOUsFile);
      
      Group userGroup = new Group();
      userGroup.setTitle(Messages.getString("upload.group.users"));
      userGroup.setStyleName("DefaultGroup");
      
      this.gridUsers = Grid.provideGrid(2, new float [] { 0.3f, 0.7f });
      gridUsers.setStyleName("Default.LayoutGrid");
      userGroup.add(gridUsers);
      
      Label fileUsers = new Label(Messages.getString("upload.file.user"));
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
      this.lUsersFile = new Label();
      gridUsers.add(lUsersFile);
      
      Group appGroup = new Group();
      appGroup.setTitle(Messages.getString("upload.group.applications"));
      appGroup.setStyleName("DefaultGroup");
      
      this.gridApps = Grid.provideGrid(2, new float [] { 0.3f, 0.7f });
      gridApps.setStyleName("Default.LayoutGrid");
      appGroup.add(gridApps);
      
      Label fileApps = new Label(Messages.getString("upload.file.application"));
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
      this.lAppsFile = new Label();
      gridApps.add(lAppsFile);
      
      Group entGroup = new Group();
      entGroup.setTitle(Messages.getString("upload.group.entitlement"));
      entGroup.setStyleName("DefaultGroup");
      
      this.gridEnts = Grid.provideGrid(2, new float [] { 0.3f, 0.7f });
      gridEnts.setStyleName("Default.LayoutGrid");
      entGroup.add(gridEnts);
      
      Label fileEnts = new Label(Messages.getString("upload.file.entitlement"));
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
      this.lEntsFile = new Label();
      gridEnts.add(lEntsFile);
      
      Group assignGroup = new Group();
      assignGroup.setTitle(Messages.getString("upload.group.assignments"));
      assignGroup.setStyleName("DefaultGroup");
      
      this.gridAssigns = Grid.provideGrid(2, new float [] { 0.3f, 0.7f });
      gridAssigns.setStyleName("Default.LayoutGrid");
      assignGroup.add(gridAssigns);
      
      Label fileAssigns = new Label(Messages.getString("upload.file.assignment"));
      fileAssigns.setStyleName("display-label-bold");
      gridAssigns.add(fileAssigns);
      gridAssigns.add(usFilesAssigns);
      
      Label separatorAssigns = new Label(Messages.getString("upload.separator.assignment"));
      separatorAssigns.setStyleName("display-label-bold");
      gridAssigns.add(separatorAssigns);
      gridAssigns.add(clientAssignSeparator);
      
      // Only the assignments group has this extra row, for the date pattern used with that file.
      Label patternAssigns = new Label(Messages.getString("upload.pattern"));
      patternAssigns.setStyleName("display-label-bold");
      gridAssigns.add(patternAssigns);
      gridAssigns.add(clientAssignPattern);
      
      Label nameAssigns = new Label(Messages.getString("upload.file.name"));
      nameAssigns.setStyleName("display-label-bold");
      gridAssigns.add(nameAssigns);
      this.lAssignsFile = new Label();
      gridAssigns.add(lAssignsFile);
      
      // The display order here (applications, OUs, entitlements, users, assignments) differs from
      // the 0 to 4 key order the getters use.
      gMain.add(appGroup);
      gMain.add(ouGroup);
      gMain.add(entGroup);
      gMain.add(userGroup);
      gMain.add(assignGroup);

      return mainPanel;
   }

   /**
    * The three lifecycle overrides are empty: the pane loads nothing from a bean and clears or
    * refreshes none of its fields.
    */
   @Override
   public void init(AbstractBean ab)
   {
   }

   @Override
   public void clear()
   {
   }

   @Override
   public void refresh()
   {
   }

   /**
    * Keys: 0 OUs, 1 users, 2 applications, 3 entitlements, 4 assignments, the same order every map
    * getter uses. It throws ExceptionConsole with the upload error key while any file is still
    * missing.
    */
   public HashMap<Integer, Upload> getFileUploaders() throws Exception
   {
      if (this.allCompleted())
      {
         HashMap<Integer, Upload> uploads = new HashMap<Integer, Upload>();
         uploads.put(0, this.usFilesOUs);
         uploads.put(1, this.usFilesUsers);
         uploads.put(2, this.usFilesApps);
         uploads.put(3, this.usFilesEnts);
         uploads.put(4, this.usFilesAssigns);
         return uploads;
      }
      else
      {
         throw new ExceptionConsole("upload.files.error");
      }
   }

   /**
    * Names come from the labels that the success listeners filled in. For example, if the users
    * upload was named users.csv, key 1 maps to "users.csv".
    */
   public HashMap<Integer, String> getFileNames() throws Exception
   {
      if (this.allCompleted())
      {
         HashMap<Integer, String> fileNames = new HashMap<Integer, String>();
         fileNames.put(0, this.lOUsFile.getText());
         fileNames.put(1, this.lUsersFile.getText());
         fileNames.put(2, this.lAppsFile.getText());
         fileNames.put(3, this.lEntsFile.getText());
         fileNames.put(4, this.lAssignsFile.getText());
         return fileNames;
      }
      else
      {
         throw new ExceptionConsole("upload.files.error");
      }
   }
   
   /**
    * Returns the buffers themselves, holding each file's full content in memory; they are the same
    * objects the receivers handed to Vaadin.
    */
   public HashMap<Integer, ByteArrayOutputStream> getOutputStreams() throws Exception
   {
      if (this.allCompleted())
      {
         HashMap<Integer, ByteArrayOutputStream> streams = new HashMap<Integer, ByteArrayOutputStream>();
         streams.put(0, this.osOUs);
         streams.put(1, this.osUsers);
         streams.put(2, this.osApps);
         streams.put(3, this.osEnts);
         streams.put(4, this.osAssigns);
         return streams;
      }
      else
      {
         throw new ExceptionConsole("upload.files.error");
      }
   }

   /**
    * The text is returned as typed, with no check, so a separator may be empty or longer than one
    * character.
    */
   public HashMap<Integer, String> getFileSeparators() throws Exception
   {
      if (this.allCompleted())
      {
         HashMap<Integer, String> uploads = new HashMap<Integer, String>();
         uploads.put(0, this.clientOUSeparator.getText());
         uploads.put(1, this.clientUserSeparator.getText());
         uploads.put(2, this.clientAppSeparator.getText());
         uploads.put(3, this.clientEntSeparator.getText());
         uploads.put(4, this.clientAssignSeparator.getText());
         return uploads;
      }
      else
      {
         throw new ExceptionConsole("upload.files.error");
      }
   }

   /**
    * Unlike the other getters this is not gated on the uploads. A null field or empty text falls
    * back to "dd/MM/yyyy", and any other text such as "yyyy-MM-dd" is returned unchanged.
    */
   public String getDatePattern() throws Exception
   {
      return clientAssignPattern == null || "".equals(clientAssignPattern.getText()) ? "dd/MM/yyyy" : clientAssignPattern.getText();
   }

}
