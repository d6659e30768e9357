/*
 * Classifies the audit chain behind an authenticated user by testing which of three linked users
 * are present: the redirector, the represented user and the redirected-represented user. check
 * reads the three from the bean, builds one flag per accepted pattern and maps the matching flag
 * to an AuditSequence constant, falling back to EMPTY. Each constant carries a Long code, and
 * AuditSequence.get turns a stored code back into its constant.
 */
package com.norterix.provisioning.component.util;

import com.norterix.ap.common.bean.SwimAuthUserBean;
import com.norterix.ap.common.bean.SwimUserBean;

import java.util.Objects;

public final class AuditChecker
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    /**
     * EMPTY holds a null code, so a null code read back through get also ends at EMPTY.
     */
    public enum AuditSequence{
        EMPTY(null),
        REDIRECT(0L),
        DELEGATION(1L),
        REDIRECT_DELEGATION(2L),
        DELEGATION_REDIRECT(3L),
        DELEGATION_REDIRECT_DELEGATION(4L);

        // value to store
        private Long value;

        // constructor
        AuditSequence(Long code){
            this.value = code;
        }

        public Long getValue(){
            return value;
        }

        /**
         * Conversion from a Long code
         *
         * @param value
         *            The code to convert
         * @return The AuditSequence found, EMPTY is returned otherwise
         */
        public static AuditSequence get(Long value)
        {
            // Linear scan in declaration order with Objects.equals, so a null argument matches
            // EMPTY first, and an unknown code such as 7 matches nothing and also yields EMPTY.
            AuditSequence[] list = AuditSequence.values();
            for (int i = 0; i < list.length; i++)
                if (Objects.equals(value, list[i].getValue()))
                    return list[i];
            return EMPTY;
        }
    }


    public static AuditSequence check(SwimAuthUserBean swimUserAuthBean)
    {
        AuditSequence auditSequence = AuditSequence.EMPTY;
        // A null bean yields EMPTY rather than an exception.
        if (swimUserAuthBean == null)
            return auditSequence;

        SwimUserBean redirector = swimUserAuthBean.getRedirectedBy();
        SwimUserBean represented = swimUserAuthBean.getRepresentedBy();
        SwimUserBean redirectedRepresented = swimUserAuthBean.getRedirectedRepresentedBy();

        // explanatory separate expressions to understand this complicate logic
        boolean redirect = ((redirector != null) && (represented == null) && (redirectedRepresented == null));
        boolean delegation = ((redirector == null) && (represented != null) && (redirectedRepresented == null));

        boolean redirectionActAs = ((represented != null) && (redirector != null) && (redirectedRepresented == null)); //(redirect_delegation)

        boolean actAsRedirection = ((represented == null) && (redirector != null) &&
                (redirectedRepresented != null)); //(delegation_redirect)

        boolean all = ((represented != null) && (redirector != null) && (redirectedRepresented != null)); //(delegation redirect delegation)

        // The five flags are mutually exclusive, so the order of this else-if chain does not
        // change the result. Example: redirector and represented set with redirectedRepresented
        // null makes only redirectionActAs true, giving REDIRECT_DELEGATION with code 2. No users
        // at all, redirectedRepresented alone, or represented plus redirectedRepresented without a
        // redirector match no flag and stay EMPTY.
        if (redirect)
            auditSequence = AuditSequence.REDIRECT;
        else if (delegation)
            auditSequence = AuditSequence.DELEGATION;
        else if (redirectionActAs)
            auditSequence = AuditSequence.REDIRECT_DELEGATION;
        else if (actAsRedirection)
            auditSequence = AuditSequence.DELEGATION_REDIRECT;
        else if (all)
            auditSequence = AuditSequence.DELEGATION_REDIRECT_DELEGATION;
        return auditSequence;

    }
}
