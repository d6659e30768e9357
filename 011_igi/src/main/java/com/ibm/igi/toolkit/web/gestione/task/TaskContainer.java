/*
 * Keeps named tasks in two maps, periodic ones wrapped in TaskObj and one-shot commands. Each call
 * to run executes the periodic tasks whose time has come and then drains every pending one-shot
 * task. A key is the class name, or getKey() for a BasicTask, so adding a task under an existing
 * key replaces the previous one. A periodic task that throws is stopped and dropped. A one-shot
 * task is stopped after its single run, whether or not it fails.
 */
package com.ibm.igi.toolkit.web.gestione.task;

import com.ibm.igi.CommonWebLogger;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * Manages periodic and one-shot tasks.
 * 
 */
public class TaskContainer implements Runnable {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

    private HashMap<String, TaskObj> hmTask = new HashMap<String, TaskObj>();

    private HashMap<String, ITaskCommand> hmUniqueTask = new HashMap<String, ITaskCommand>();

    /**
     * add task, replacing a periodic task with the same key
     * 
     * @param iTask
     * @param interval
     *            If the interval is less than 1, the task is executed only once
     */
    public void addTask(ITaskCommand iTask, long interval) {
        if (iTask == null)
            return;
        // Unless overridden, BasicTask's getKey() returns getClass().toString(), which adds a
        // "class " prefix, so it never matches the getName() key of a plain command.
        String key = iTask.getClass().getName();
        if (iTask instanceof BasicTask)
            key = ((BasicTask) iTask).getKey();

        // Zero or negative intervals mean one-shot; putting under an existing key replaces the
        // pending command without calling its stopTask.
        if (interval < 1)// Once
            hmUniqueTask.put(key, iTask);
        else {
            TaskObj tmp = hmTask.get(key);
            if (tmp != null) {
                tmp.stop();
                hmTask.remove(key);
            }
            TaskObj taskObj = new TaskObj(iTask, interval);
            hmTask.put(key, taskObj);
        }
    }

    /**
     * Remove the task from this class
     * 
     * @param iTask
     */
    public void removeTask(ITaskCommand iTask) {
        if (iTask == null)
            return;
        String key = iTask.getClass().getName();
        if (iTask instanceof BasicTask)
            key = ((BasicTask) iTask).getKey();
        TaskObj tmp = hmTask.get(key);
        if (tmp != null) {
            tmp.stop();
            hmTask.remove(key);
        }
        ITaskCommand tsC = hmUniqueTask.get(key);
        if (tsC != null) {
            tsC.stopTask();
            hmUniqueTask.remove(key);
        }

    }

    /**
     * Runs the ready periodic tasks and all one-shot tasks
     */
    @Override
    public void run() {
        Iterator<String> iter = hmTask.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            TaskObj tO = hmTask.get(key);
            if (tO.isReady())
                try {
                    tO.execute();
                } catch (Exception e) {
                    CommonWebLogger.getLogger().error(e);
                    tO.stop();
                    iter.remove();
                }
        }
        Iterator<String> iter1 = hmUniqueTask.keySet().iterator();
        while (iter1.hasNext()) {
            String key = iter1.next();
            ITaskCommand tO = hmUniqueTask.get(key);
            // Removed before running, so a command that throws is never retried.
            iter1.remove();
            try {
                tO.executeTask();
            } catch (Exception e) {
                CommonWebLogger.getLogger().error(e);
            }
            tO.stopTask();

        }
    }

    public boolean isEmpty() {

        return (hmTask.isEmpty() && hmUniqueTask.isEmpty());
    }

    /**
     * Remove all periodic tasks, cleaning the HashMap
     */
    public void removeAll() {
        // Only the periodic map is cleared and no stopTask is called; pending one-shot tasks
        // remain.
        hmTask.clear();
    }
}
