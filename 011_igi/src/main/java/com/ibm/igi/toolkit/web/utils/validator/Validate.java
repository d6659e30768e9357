package com.ibm.igi.toolkit.web.utils.validator;

/**
 * 
 * Componente Toolkit: interfaccia da usare su una classe per effettuare l'implementazione del validator.
 * 
 *
 */
public @interface Validate {
    Class parameter();
}
