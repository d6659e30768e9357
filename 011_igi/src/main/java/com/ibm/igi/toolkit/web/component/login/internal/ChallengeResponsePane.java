/*
 * Builds a form with one security question drop-down and one answer field per challenge. Rows with
 * stored answers show the stored question and a masked answer, and blank rows are added up to the
 * required count. questionComps and answerFields are parallel lists indexed by row. Listeners on
 * both keep the shared duplicates list and the save button's enabled state up to date. getAnswers
 * turns the rows back into beans, and setValidationFailure and setSuccess map server results back
 * onto rows by challenge id.
 */
package com.ibm.igi.toolkit.web.component.login.internal;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.data.validator.StringLengthValidator;
import com.vaadin.server.UserError;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.ItemCaptionGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pane for choosing security questions and entering their answers.
 *
 */
public class ChallengeResponsePane extends com.ibm.igi.toolkit.web.component.layout.ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	
    /**
	 * Default serial version UID.
	 */
	private static final long serialVersionUID = -8592223418915437077L;

	/**
	 * Placeholder shown in place of an already stored answer.
	 */
	public static final String HIDE_VALUE = "********";
	
	/**
	 * One combo per row, at the same index as its answer field in answerFields; the combo listener
	 * uses indexOf here to find the matching answer, so both lists must be appended together.
	 */
	private List<ComboBox> questionComps;
	
	private List<TextField> answerFields;
	
	private TextField email;
	
	/**
	 * When true, the pane adds the contact pane, shows the first-time instruction and creates no
	 * save button, so bOK stays null unless setSaveButton supplies one.
	 */
	private boolean isForceConfig = false;
	
	private Ctrl ctrl;
	
	/** OK button */
	private Button bOK;
	
	/**
	 * Last result of findDuplicateQuestions, stored by the combo listener and read by answer
	 * listeners so save stays disabled while two rows share a question; null until a question is
	 * first changed.
	 */
	List<ComboBox> duplicates;
	
	Map<String, String> contacts;
	
	private static final String NULL_SELECT = "null";
	
    /**
     * A null oldAnswers becomes an empty list, so every row starts blank.
     */
    public ChallengeResponsePane(Ctrl ctrl, int numOfChallenges, BeanList<ChallengeBean> allChallenges, 
    		BeanList<ChallengeBean> oldAnswers, boolean isForceConfig, Map<String, String> contacts) {
    	super();
		this.ctrl = ctrl;
		
		this.questionComps = new ArrayList<ComboBox>(numOfChallenges);
		this.answerFields = new ArrayList<TextField>(numOfChallenges);
		
		this.isForceConfig = isForceConfig;
		
		this.contacts = contacts;
		
		initComponents(numOfChallenges, allChallenges, (null != oldAnswers) ? oldAnswers : new BeanList<ChallengeBean>(), contacts);    	
    }
    
    protected void initComponents(int numOfChallenges, BeanList<ChallengeBean> allChallenges, 
    		BeanList<ChallengeBean> answers, Map<String, String> contacts) {
    	
    	setMargin(true);
        setSpacing(true);   
        
    	// Contact details are only shown during forced configuration.
    	if (isForceConfig) {
    		ContentPane contactPane = new ContactInformationPane(ctrl, contacts, isForceConfig);
    		contactPane.setMargin(false);
    		contactPane.setSpacing(false);
    		add(contactPane);
    	}
    	
    	Label instruction1 = null;
    	if (isForceConfig) { 
    		instruction1 = new Label(IdeasMessages.getCommonFormattedString("INSTRUCTION_INIT_SECURITY_QUESTIONS",
    				new Object[]{String.valueOf(numOfChallenges)}));
    	} else {
    		instruction1 = new Label(IdeasMessages.getCommonFormattedString("INSTRUCTION_SECURITY_QUESTIONS", 
    				new Object[]{String.valueOf(numOfChallenges)}));
    	}
    	
        instruction1.setStyleName("display-label-bold");
        instruction1.setLineWrap(true);
        add(instruction1);

        add(new Label());
        
        // Each challenge takes two grid rows: label plus combo, then an empty spacer plus the
        // answer field; the expand ratios keep the first column narrow.
        Grid grid = new Grid(2); 
        grid.setSizeFull();                                
        
        grid.setColumnExpandRatio(0, 0.05f);
        grid.setColumnExpandRatio(1, 0.9f);

        // Stored answers fill the first rows, numbered from 1; the answer shows HIDE_VALUE so
        // getAnswers can tell an untouched answer from a new one.
        if (null != answers && !answers.isEmpty()) {
        	int i = 0;
        	for (ChallengeBean answer : answers) {
        		i++;
        		Label lQuestion = new Label(IdeasMessages.getCommonFormattedString("QUESTION_N",
        				new Object[]{Integer.toString(i)}));
				lQuestion.setStyleName("display-label-bold");
				grid.add(lQuestion);
				
        		ComboBox combobox = createComboBox(allChallenges, answer);
        		combobox.setId("securityQuestionDropdown" + String.valueOf(i));
        		questionComps.add(combobox);
                grid.add(combobox); 
                // Any question change marks the page as edited.
                combobox.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
            		InspectEdit.setEdit(true);
            	});
                
                // Empty spacer cell
        		Label image = new Label("");
        		grid.add(image);
                            
                TextField answerField = createTextField();
                answerField.setId("securityAnswer" + String.valueOf(i));
        		answerField.setValue(HIDE_VALUE);
        		answerFields.add(answerField);
                grid.add(answerField);
        	}
        }
            
        // Adds blank rows for the remaining challenges; with numOfChallenges 3 and two stored
        // answers, one blank row numbered 3 is added. If there are more stored answers than
        // numOfChallenges, they are all shown and no blank rows are added.
        if (numOfChallenges > answers.size()) {
        	for (int i = answers.size() + 1; i <= numOfChallenges; i++) {
        		Label lQuestion = new Label(IdeasMessages.getCommonFormattedString("QUESTION_N",
        				new Object[]{String.valueOf(i)}));
				lQuestion.setStyleName("display-label-bold");
				grid.add(lQuestion);
				
         		ComboBox combobox = createComboBox(allChallenges, null);
         		combobox.setId("securityQuestionDropdown" + String.valueOf(i));
         		questionComps.add(combobox);
                grid.add(combobox);
                combobox.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
            		InspectEdit.setEdit(true);
            	});
                
                // Empty spacer cell
        		Label image = new Label("");
        		grid.add(image);        		
                
                TextField answerField = createTextField();
                answerField.setId("securityAnswer" + String.valueOf(i));
                answerFields.add(answerField);
                grid.add(answerField);
        	}
        }

        add(grid);
    	AssignListenerUtil.addListeners(grid);
        
        add(new Label());
        
        // The save button starts disabled; only the listeners enable it, once every answer is
        // non-blank and no question is duplicated.
        if (!isForceConfig) {
	        /* Button */
			bOK = new Button(IdeasMessages.getCommonString("button.save"));
			bOK.setStyleName("Icon-Button-TextOnly");
			bOK.addStyleName("security-primary-color");			
	        
			bOK.addClickListener(new com.vaadin.ui.Button.ClickListener() {
	
				private static final long serialVersionUID = 3756151360842728517L;
	
				/* (non-Javadoc)
				 * @see com.vaadin.ui.Button.ClickListener#buttonClick(com.vaadin.ui.Button.ClickEvent)
				 */
				public void buttonClick(com.vaadin.ui.Button.ClickEvent event) {
					// Rechecks everything on click, including questions left unselected, before
					// asking the controller to save.
					if (checkQuestionAnswers()) {
						ctrl.execute("save");			
					}
				}
			});
			
			bOK.setEnabled(false);
			add(bOK);	      
		}
    }
    
    
	/**
	 * Every answer field requires at least one character. Its listener marks this field if it is
	 * blank after trimming, then scans the other fields, and enables save only when all answers
	 * are filled and no duplicates are recorded.
	 */
	private TextField createTextField() {
		final String errorMsg = IdeasMessages.getCommonString("ERROR_ANSWER_REQUIRED");
		final TextField answerField = new TextField();
		answerField.setSizeFull(); 
		answerField.setRequiredIndicatorVisible(true); 
		answerField.addValidator(new StringLengthValidator(errorMsg, 1, null));
		answerField.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
			TextField thisAnswer = (TextField)event.getComponent();
			boolean isAllAnswerValid = true;
			if (null == event.getValue() || ((String)event.getValue()).isEmpty() ||
					((String)event.getValue()).trim().isEmpty()) {
				thisAnswer.setComponentError(new UserError(IdeasMessages.getCommonString("ERROR_ANSWER_REQUIRED")));
				isAllAnswerValid = false;
			} else {
				thisAnswer.setComponentError(null);
			}
			
			// Check the other answers
			for (TextField answer : answerFields) {
				if (answer != thisAnswer && (null == answer.getValue() || answer.getValue().isEmpty() 
						|| answer.getValue().trim().isEmpty())) {
					isAllAnswerValid = false;
					break;
				}
			}	
			
			// bOK is null in forced configuration unless setSaveButton was called.
			if (null != bOK) {
				if ((null != duplicates && !duplicates.isEmpty()) || !isAllAnswerValid) {
					bOK.setEnabled(false);
				} else {
					bOK.setEnabled(true);
				}
			}

		});
		
		return answerField;
	}
    
	/**
	 * Creates a combobox with the ChallengeBean list.
	 * @param allChallenges allChallenges
	 * @param initBean the initially selected challenge, or null
	 * @return ComboBox
	 */
	private ComboBox createComboBox(BeanList<ChallengeBean> allChallenges, ChallengeBean initBean) {
		// Every combo lists the same allChallenges beans, captioned by their challenge text.
		final ComboBox<ChallengeBean> combobox = new ComboBox(null, allChallenges);
        combobox.setItemCaptionGenerator((ItemCaptionGenerator & Serializable) 
        	challenge -> ((ChallengeBean)challenge).getChallenge());
        combobox.setEmptySelectionAllowed(false);
        combobox.setEmptySelectionCaption("[ " + IdeasMessages.getCommonString("SELECT_A_QUESTION") + " ]");
        combobox.setSizeFull();        
		
		// The initial selection is matched by id value, and the stored answer is copied onto that
		// shared list bean, so getAnswers can return it for a masked row.
		if (initBean != null) {
			for (ChallengeBean bean : allChallenges) {
				if (initBean.getId().intValue() == bean.getId().intValue()) {
					bean.setAnswer(initBean.getAnswer()); 
					combobox.setValue(bean);
					break;
				}
			}
		}	
        
        HasValue.ValueChangeListener listener = new HasValue.ValueChangeListener() {

			private static final long serialVersionUID = -2197965916035729855L;

			@Override
			public void valueChange(HasValue.ValueChangeEvent event) {
				ComboBox thisComp = combobox;
				
				// A cleared selection only gets an error mark; duplicates and the button are left
				// as they are.
				if (null == event.getValue()) {
					thisComp.setComponentError(new UserError(IdeasMessages.getCommonString("SELECT_A_QUESTION")));
					return;
				}
				
				// Changing the question empties this row's answer. The cleared answer then counts
				// as blank in the check below, so this change never enables save.
				int idx = questionComps.indexOf(thisComp);
				TextField thisAnswer = answerFields.get(idx);
				thisAnswer.clear();
				
				// The result is kept in the field for the answer listeners. Duplicate rows are
				// marked and every other row's error is cleared.
				duplicates = findDuplicateQuestions();
				for(ComboBox comp : duplicates) {
					comp.setComponentError(new UserError(IdeasMessages.getCommonString("ERROR_DUPLICATE_QUESTION")));
				}
				for (ComboBox comp : questionComps) {
					if (!duplicates.contains(comp)) {
						comp.setComponentError(null);	
					}
				}

				// This branch only ever enables save, and only when every answer is non-blank
				// after trimming.
				if (duplicates.isEmpty()) {
					if (null != bOK) {
		        		boolean isValid = true;
		 				for (TextField answer : answerFields ) {
		 					if (null == answer.getValue() || answer.getValue().isEmpty() 
		 							|| answer.getValue().trim().isEmpty()) {
		 						isValid = false;
		 					}
		 				}
		 				if (isValid) {
		 					bOK.setEnabled(true);
		 				}
					}	
				} else {
					if (null != bOK) {
						bOK.setEnabled(false);
					}
				}
			}
		};
		
		combobox.addValueChangeListener(listener);
        
        return combobox;
	} 
	
	/**
	 * Returns a list of ChallengeBeans with the questions and answers set from the GUI.
	 * @return BeanList<ChallengeBean>
	 */
	@SuppressWarnings("unchecked")
	public BeanList<ChallengeBean> getAnswers() {
		// Pairs row i's selected bean with the text of answer i. A field still showing HIDE_VALUE
		// is reported as not edited and keeps the answer already on the bean; any other text is
		// trimmed, stored and marked edited, so an answer typed as exactly HIDE_VALUE counts as
		// unchanged.
		BeanList<ChallengeBean> beans = new BeanList<ChallengeBean>();
		for (int i = 0; i < questionComps.size(); i++) {
			ChallengeBean bean = (ChallengeBean)questionComps.get(i).getValue();
			String answer = answerFields.get(i).getText();
			if (!HIDE_VALUE.equals(answer)) {
				bean.setAnswer(answer.trim());
				bean.setEdited(true);
			} else {
				bean.setEdited(false);
			}
			beans.add(bean);
		}
		return beans;
	}
	
	/**
	 * Matches each result to a row by challenge id and sets an error on that row's answer for too
	 * short, too long or already existing. Other statuses leave the field's error unchanged.
	 * Without a requirements map the messages show "0" and "None", and save is disabled
	 * afterwards.
	 */
	public void setValidationFailure(BeanList<ChallengeBean> results, Map<String, String> answerRequirements) {
		String minLength = (answerRequirements != null) ? answerRequirements.get("PWDSERVICE_MIN_LENGTH_ANSWER") : "0";
		String maxLength = (answerRequirements != null) ? answerRequirements.get("PWDSERVICE_MAX_LENGTH_ANSWER") : "None";
		for (int i = 0; i < questionComps.size(); i++) {
			ComboBox comp = questionComps.get(i);
			for (ChallengeBean bean : results) {
				if (((ChallengeBean)comp.getValue()).getId().intValue() == bean.getId().intValue()) {
					if (bean.getValidateStatus() == ChallengeBean.ValidateStatus.TOO_SHORT) {
						answerFields.get(i).setComponentError(new UserError(IdeasMessages.getCommonFormattedString(
								"ERROR_SECURITY_ANSWER_TOO_SHORT", new Object[] {minLength})));
					} else if (bean.getValidateStatus() == ChallengeBean.ValidateStatus.TOO_LONG) {
						answerFields.get(i).setComponentError(new UserError(IdeasMessages.getCommonFormattedString(
								"ERROR_SECURITY_ANSWER_TOO_LONG", new Object[] {maxLength})));
					} else if (bean.getValidateStatus() == ChallengeBean.ValidateStatus.ALREADY_EXISTS) {
						answerFields.get(i).setComponentError(new UserError(IdeasMessages.getCommonString(
								"ERROR_SECURITY_ANSWER_ALREADY_EXIST")));
					}
				} 
			}
		}
		
		if (null != bOK) {
			bOK.setEnabled(false);
		}
	}
	
	/**
	 * Marks empty answers, unselected questions and duplicate questions with errors.
	 * @return true if all answers are filled in, every question is selected and no question is duplicated
	 */
	public boolean checkQuestionAnswers() {
		// Unlike the listeners, this treats an answer made only of spaces as filled, because it
		// checks only for null or empty. It sets errors but never clears them.
		boolean isValid = true;
		for (TextField answer : answerFields ) {
			if (null == answer.getValue() || answer.getValue().isEmpty()) {
				answer.setComponentError(new UserError(IdeasMessages.getCommonString("ERROR_ANSWER_REQUIRED")));
				isValid = false;
			}
		}
		
		for (ComboBox comp : questionComps) {
			if (null == comp.getValue()) {
				comp.setComponentError(new UserError(IdeasMessages.getCommonString("SELECT_A_QUESTION")));
				isValid = false;
			}
		}
		
		List<ComboBox> duplicates = findDuplicateQuestions();
		if (!duplicates.isEmpty()) {
			isValid = false;
		}
		for(ComboBox comp : duplicates) {
			comp.setComponentError(new UserError(IdeasMessages.getCommonString("ERROR_DUPLICATE_QUESTION")));
		}
		
		return isValid;
	}
	
	/**
	 * Finds questions that are duplicates.
	 * @return List<ComboBox>
	 */
	public List<ComboBox> findDuplicateQuestions() {
		// The first combo seen for each challenge id is kept in the map; a later combo with the
		// same id is added, along with the first one if it isn't already listed. For example, if
		// rows 1, 2 and 3 all pick id 7, the result is row 2, row 1 and then row 3. Unselected
		// rows are skipped.
		Map<Long, ComboBox> questionCompMap = new HashMap<Long, ComboBox>(questionComps.size());
		List<ComboBox> duplicates = new ArrayList<ComboBox>(2);
		for (ComboBox qComp : questionComps) {
			if (null == qComp.getValue()) {
				continue;
			}
			Long challengeId = ((ChallengeBean)qComp.getValue()).getId();
			if (questionCompMap.containsKey(challengeId)) {
				duplicates.add(qComp);
				ComboBox duplicateComp = questionCompMap.get(challengeId);
				if (!duplicates.contains(duplicateComp)) {
					duplicates.add(duplicateComp);
				} 
			} else {
				questionCompMap.put(challengeId, qComp);
			}
		}
		
		return duplicates;
	}
	
	/**
	 * Only non-forced panes react: they show a 195 by 270 dialog, re-mask the saved answers and
	 * disable save.
	 */
	public void setSuccess(BeanList<ChallengeBean> answers) {
		if (!isForceConfig) {
			Util.showMessageDialog(IdeasMessages.getCommonString("INFO_ANSWERS_SAVED_SUCCESS"), 195, 270);
			refresh(answers);
			bOK.setEnabled(false);
		}	
	}

	/**
	 * Sets the SAVE button.
	 * @param bOK the save button
	 */
	public void setSaveButton(Button bOK) {
		// Lets a host supply the button that the listeners enable and disable, for example when
		// this pane creates none.
		this.bOK = bOK;
	}

	
	/**
	 * Refresh the view with the saved values.
	 */
	private void refresh(BeanList<ChallengeBean> answers) {
		// For each row, copies the returned answer with the same id onto the selected bean and
		// masks the field again, so a later getAnswers reports that row as unedited.
		for (int i = 0; i < questionComps.size(); i++) {
			ComboBox comp = questionComps.get(i); 
			ChallengeBean bean = (ChallengeBean)comp.getValue();
			for (ChallengeBean answer : answers) {
				if (bean.getId().intValue() == answer.getId().intValue()) {
					bean.setAnswer(answer.getAnswer());
					TextField textField = answerFields.get(i);
					textField.setValue(HIDE_VALUE);
					break;
				}
			}
		}
	}
	
}
