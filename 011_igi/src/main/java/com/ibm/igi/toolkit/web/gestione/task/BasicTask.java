package com.ibm.igi.toolkit.web.gestione.task;

/**
 * Basic ITaskCommand Implementation.
 * 
 * override getKey() if you want to create different task from the same class. 
 */
public class BasicTask  implements ITaskCommand{

    public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";


    
    /**
     * Add your own implementation
     */
    @Override
    public void executeTask() throws Exception {
    }

    /**
     * Provide your own key to have multiple tasks of the same basic task
     */
    public String getKey() {
        // The default key is "class " plus the fully qualified name. This differs from the
        // getName() key that TaskContainer uses for other ITaskCommand types.
        return getClass().toString();
    }

    /**
     * Add your own implementation to stop the task, clean up, etc...
     */
    @Override
    public void stopTask() {

    }
}
