package com.ibm.igi.jaldefen.pm.utility.validator;

public class FieldValidator {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
            "(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n";

    /**
     * @param fieldText Il valore della casella di testo
     * @param canBeNull Se il valore puo' essere nullo
     * @return se la casella e' un integer.
     */
    public static boolean isFieldIntValid(String fieldText, boolean canBeNull) {
        // A null value with canBeNull false is rejected here, before the empty-text substitution
        // below can run.
        if (!canBeNull && fieldText == null) {
            return false;
        }
        if (fieldText == null) {
            fieldText = "";
        }
        if (canBeNull && fieldText.isEmpty()) {
            return true;
        }
        try {
            // parseInt does not trim, so " 5" fails, and anything outside the int range fails, for
            // example "2147483648". A leading "+" or "-" is accepted.
            Integer.parseInt(fieldText);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * @param fieldText Il valore della casella di testo
     * @param canBeNull Se il valore puo' essere nullo
     * @return se la casella e' un integer positivo.
     */
    public static boolean isFieldIntValidAndPositive(String fieldText, boolean canBeNull) {
        if (isFieldIntValid(fieldText, canBeNull)) {
            if (fieldText == null || fieldText.isEmpty()) {
                return true;
            }
            try {
                // The text is parsed again because isFieldIntValid reports only success, not the
                // value.
                int v = Integer.parseInt(fieldText);
                // Zero counts as valid here; only negative numbers are rejected.
                if (v >= 0) {
                    return true;
                }
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    /**
     * @param fieldText Il valore della casella di testo
     * @param canBeNull Se il valore puo' essere nullo
     * @return se la casella e' un integer strettamente positivo.
     */
    public static boolean isFieldIntValidAndStrictlyPositive(String fieldText, boolean canBeNull) {
        if (isFieldIntValid(fieldText, canBeNull)) {
            if (fieldText == null || fieldText.isEmpty()) {
                return true;
            }
            try {
                int v = Integer.parseInt(fieldText);
                // Unlike isFieldIntValidAndPositive, zero is rejected.
                if (v > 0) {
                    return true;
                }
            } catch (Exception ignore) {
            }
        }
        return false;
    }
}
