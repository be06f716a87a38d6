/*
 * Stand-in for the start-up task library's project listener (tasker.lib.core.project), written
 * for this project from how TaskDispatcher calls it.
 */
package tasker.lib.core.project;

public interface BaseAdapter {

    void onProjectStart();

    /**
     * taskDesc: the task's name in the project XML.
     */
    void onTaskFinish(String taskDesc);

    void onProjectFinish();
}
