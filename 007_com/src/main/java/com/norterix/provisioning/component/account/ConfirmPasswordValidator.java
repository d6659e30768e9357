/*
 * Validates a confirmation entry by comparing it with the text currently held in a password field,
 * and reports the shared mismatch message when they differ.
 */
package com.norterix.provisioning.component.account;

import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.ValueContext;
import com.vaadin.data.validator.AbstractValidator;

class ConfirmPasswordValidator extends AbstractValidator<String> {

	private static final long serialVersionUID = -1301223268343200150L;
	
	private PasswordField pwd;

	
	public ConfirmPasswordValidator(PasswordField pwd) {
		super(IdeasMessages.getCommonString("cambiapwdwin.msg.pwddiverse"));
		this.pwd = pwd;
	}

	@Override
	public ValidationResult apply(String value, ValueContext context) {
		String confirmPassword = value;
		// The field is read at validation time, so the check follows its latest text; a null
		// confirmation never matches.
		return toResult(value, (pwd.getText().equals(confirmPassword)));
	}
	
}
