/*
 * Stand-in for the start-up task library's time monitor (tasker.lib.core.project), written for
 * this project from how TaskDispatcher calls it.
 */
package tasker.lib.core.project;

import java.util.Map;

public interface ExecuteMonitor {

    /**
     * Each finished task's name and time (ms), in the order they ran.
     */
    void onGetTaskExecuteRecord(Map<String, Long> record);

    /**
     * The whole project's time (ms).
     */
    void onGetProjectExecuteTime(long time);
}
