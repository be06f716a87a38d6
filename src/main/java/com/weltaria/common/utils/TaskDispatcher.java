/*
 * Builds one task-project XML document from asset files and runs it through the tasker library's
 * ProjectManager. mergeTasksFile reads a base file named "it_<dir>_base.xml" and splices the
 * contents of the main-task and sub-task files into its two placeholder comments. execute turns
 * that string into a byte stream, registers it with a lifecycle adapter and an execution monitor
 * that only log, then starts the manager. The public entry points each pass a one-element array
 * holding null, so only the base, plain and "_sub" files are read. A static weak reference holds a
 * context for callers running in another process.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.text.TextUtils;

import tasker.lib.core.project.BaseAdapter;
import tasker.lib.core.project.ExecuteMonitor;
import tasker.lib.core.project.ProjectManager;
import tasker.lib.core.project.TaskConfig;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Merges the task XML files from assets and runs them as a project.
 */
public class TaskDispatcher {
    private static final String TAG = "DBT-TaskerDispatcher";
    /**
     * Weak, so the registered context can still be garbage-collected.
     */
    private static WeakReference<Context> mApp;

    /**
     * Register application level context for other process.
     */
    public static void registerApplicationForOtherProcess(Context application) {
        // The first registration wins; later calls are ignored, even if the referent has since
        // been collected.
        if (mApp == null) {
            mApp = new WeakReference<Context>(application);
        }
    }

    public static Context getApplicationForOtherProcess() {
        if (mApp != null) {
            // May still return null once the referent has been collected.
            return mApp.get();
        }
        return null;
    }

    private static String mergeTasksFile(Context context, String tasksDir, String... subDirNames) {
        // For tasksDir "start" this gives "it_start", so the files read are "it_start_base.xml",
        // "it_start.xml" and "it_start_sub.xml".
        String prefixPath = "it_" + tasksDir;

        String mergeTasksXMLString = TaskDispatcher.getFile(prefixPath + "_base.xml", context);

        StringBuilder mainTasks = new StringBuilder();
        for (String subDirName : subDirNames) {
            // Null and empty names are skipped, so the {null} array from the entry points adds
            // nothing here.
            if (!TextUtils.isEmpty(subDirName)) {
                mainTasks.append(TaskDispatcher.getFile(prefixPath + subDirName + ".xml", context));
            }
        }
        // The plain file goes after any sub-directory files, so it ends up last inside the main
        // placeholder.
        mainTasks.append(getFile(prefixPath + ".xml", context));
        // String.replace substitutes every occurrence of the marker; if the base asset is missing,
        // the base string is empty and the whole result is empty.
        mergeTasksXMLString = mergeTasksXMLString.replace("<!--TASKS_MAIN_REPLACEMENT-->", mainTasks.toString());

        StringBuilder subTasks = new StringBuilder();
        for (String subDirName : subDirNames) {
            if (!TextUtils.isEmpty(subDirName)) { // subDirNames' first value is null
                subTasks.append(TaskDispatcher.getFile(prefixPath + subDirName + "_sub.xml", context));
            }
        }
        subTasks.append(getFile(prefixPath + "_sub.xml", context));
        mergeTasksXMLString = mergeTasksXMLString.replace("<!--TASKS_SUB_REPLACEMENT-->", subTasks.toString());

        return mergeTasksXMLString;
    }

    /**
     * Returns an empty string when the asset does not exist, and whatever was read before an I/O
     * error otherwise.
     */
    private static String getFile(String fileName, Context context) {
        StringBuilder file = new StringBuilder();
        BufferedReader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line = null;
            while ((line = in.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined with no newline
                // between them.
                file.append(line);
            }
        }
        catch (FileNotFoundException e) {
            // a missing asset is treated as empty content
        }
        catch (IOException e) {
            // Other read errors are only printed; the partial content is still returned.
            e.printStackTrace();

        }
        finally {
            // in stays null if open failed, so close is attempted only for a reader that was
            // created.
            if(in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.toString();
    }

    private static void execute(final Context context, final String projectName, String fileMessage) {
        TaskConfig.setDebugMode(false);

        ByteArrayInputStream inputStream =
                new ByteArrayInputStream(fileMessage.getBytes());

        // The project must be added before start is called on the same singleton; the adapter and
        // monitor only log, tagged with projectName.
        ProjectManager.getInstance(context).addProject(inputStream,
                new BaseAdapter() {
                    @Override
                    public void onProjectStart() {
                        DBTLogger.LogD(TAG, "【Project】" + "【" + projectName + "】" + "Project is start.");
                    }

                    @Override
                    public void onTaskFinish(String taskDesc) {
                        DBTLogger.LogD(TAG, "【Project】" + "【" + projectName + "】" + "Task *** " + taskDesc + " *** is finish.");
                    }

                    @Override
                    public void onProjectFinish() {
                        DBTLogger.LogD(TAG, "【Project】" + "【" + projectName + "】" + "Project is finished.");
                    }
                },
                new ExecuteMonitor() {
                    @Override
                    public void onGetTaskExecuteRecord(Map<String, Long> record) {
                        StringBuilder builder = new StringBuilder("【Monitor】" + "【" + projectName + "】" + "Tasks cost time detail as follow. \n");
                        for(String key : record.keySet()) {
                            // Values are unboxed from the record map, one log line per task key.
                            long executeTime = record.get(key);
                            builder.append("【Task】").append(key)
                                    .append(" ，cost time is ").append(executeTime)
                                    .append("(ms)").append("\n");
                        }
                        DBTLogger.LogD(TAG, builder.toString());
                    }

                    @Override
                    public void onGetProjectExecuteTime(long time) {
                        DBTLogger.LogD(TAG, "【Monitor】" + "【" + projectName + "】" + "Tasks cost total time " + time + "(ms)");
                    }
                });

            //  *************启动项目  开始************
            ProjectManager.getInstance(context).start();
            //  *************启动项目  结束************
    }

    public static void executeStart(final Context context) {
        // The array holding a single null means no sub-directory files are merged, only the base,
        // main and sub files for "start".
        execute(context, "START", mergeTasksFile(context, "start", new String[]{null}));
    }

    public static void executeLaunch(final Context context) {
        execute(context, "LAUNCH", mergeTasksFile(context, "launch", new String[]{null}));
    }

    public static void executeAgree(final Context context) {
        execute(context, "AGREE", mergeTasksFile(context, "agree", new String[]{null}));
    }

}
