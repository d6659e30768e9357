/*
 * Validates a confirmation entry against the text of a plain text field, reporting the same
 * mismatch message as the password-field variant when they differ.
 */
package com.norterix.provisioning.component.account;

import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.ValueContext;
import com.vaadin.data.validator.AbstractValidator;

class ConfirmPlainTextPasswordValidator extends AbstractValidator<String> {

	private static final long serialVersionUID = -1201223268223200710L;
	
	private TextField pwdShow;
	
	public ConfirmPlainTextPasswordValidator(TextField pwdShow) {
		super(IdeasMessages.getCommonString("cambiapwdwin.msg.pwddiverse"));
		this.pwdShow = pwdShow;
	}

	@Override
	public ValidationResult apply(String value, ValueContext context) {

		String confirmPassword = value;
		// The match is exact and case-sensitive, so "abc" against "ABC" fails; the field's text is
		// read at each validation.
		return toResult(value, (pwdShow.getText().equals(confirmPassword)));
	}
	
}
