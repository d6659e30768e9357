/*
 * Validator that accepts every input: apply always passes true to toResult, so the message given
 * to the constructor is never reported.
 */
package com.norterix.provisioning.component.account;

import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.ValueContext;
import com.vaadin.data.validator.AbstractValidator;

class CurrentPasswordValidator extends AbstractValidator<String> {

	private static final long serialVersionUID = 8528963710181250908L;

	public CurrentPasswordValidator() {
		super(IdeasMessages.getCommonString("cambiapwdwin.msg.pwddiverse"));
	}

	@Override
	public ValidationResult apply(String value, ValueContext context) {
		return toResult(value, true);
	}

}
