/*
 * Stand-in for the start-up task library's settings (tasker.lib.core.project), written for this
 * project from how TaskDispatcher calls it.
 */
package tasker.lib.core.project;

public class TaskConfig {

    private static volatile boolean sDebugMode;

    /**
     * In debug mode the library logs each task it runs (tag "tasker").
     */
    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    static boolean isDebugMode() {
        return sDebugMode;
    }
}
