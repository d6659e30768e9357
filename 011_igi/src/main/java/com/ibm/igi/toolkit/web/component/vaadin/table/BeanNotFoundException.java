package com.ibm.igi.toolkit.web.component.vaadin.table;

/**
 * Exception fired when for any reason the bean searched within the data source could not be found.
 */
public class BeanNotFoundException extends RuntimeException
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n";

    /**
     * Fixed serialization version for this exception.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a null message and a null cause.
     */
    public BeanNotFoundException()
    {

    }

    /**
     * @param message
     */
    public BeanNotFoundException(String message)
    {
        super(message);
    }

    /**
     * @param cause
     */
    public BeanNotFoundException(Throwable cause)
    {
        super(cause);
    }

    /**
     * @param message
     * @param cause
     */
    public BeanNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * @param message
     * @param cause
     * @param enableSuppression
     * @param writableStackTrace
     */
    public BeanNotFoundException(String message,
                                 Throwable cause,
                                 boolean enableSuppression,
                                 boolean writableStackTrace)
    {
        // Passes both flags to RuntimeException. With writableStackTrace false, no stack trace is
        // captured, and with enableSuppression false, suppressed exceptions are discarded.
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
