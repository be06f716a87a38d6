/*
 * Checks TaskDispatcher's start-up phases. Each test writes task XML into a temporary zip, adds it
 * to the app's AssetManager, runs one phase and reads back the dispatcher's messages under the
 * DBT-TaskerDispatcher log tag. Every task names NoteTask, so the shared runs list counts how many
 * tasks ran and the log lines show their order. setUp empties runs, which is static, and makes the
 * DBTLogger tag loggable at DEBUG.
 */
package com.weltaria.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.weltaria.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start-up tasks: the assets' task XML merged and run as a project.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    /**
     * A task of the game's files.
     */
    public static class NoteTask implements Runnable {
        /**
         * Static and shared by every NoteTask instance; setUp clears it so each test counts only
         * its own runs.
         */
        static final List<String> runs = new ArrayList<>();

        @Override
        public void run() {
            runs.add("ran");
        }
    }

    private Context app;

    @Before
    public void setUp() {
        app = UserApp.curApp();
        NoteTask.runs.clear();
        ShadowLog.setLoggable("DBTLogger", Log.DEBUG);
    }

    @Test
    public void startRunsTheGameTasksAndReportsTheirTimes() throws Exception {
        // Both it_start and it_start_sub feed the START phase, so both tasks run and two entries
        // are expected.
        addAssets("it_start.xml", task("load"), "it_start_sub.xml", task("later"));

        TaskDispatcher.executeStart(app);

        assertEquals(2, NoteTask.runs.size());
        List<String> logs = logs();
        assertEquals("【Project】【START】Project is start.", logs.get(0));
        assertEquals("【Project】【START】Task *** load *** is finish.", logs.get(1));
        assertEquals("【Project】【START】Task *** later *** is finish.", logs.get(2));
        assertEquals("【Project】【START】Project is finished.", logs.get(3));
        // (?s) lets .* cross the line breaks that come before the cost lines; each cost must be
        // digits only, followed by (ms).
        assertTrue(logs.get(4), logs.get(4).matches("(?s).*【Task】load ，cost time is \\d+\\(ms\\)\n【Task】later ，cost time is \\d+\\(ms\\)\n"));
        assertTrue(logs.get(5).matches("【Monitor】【START】Tasks cost total time \\d+\\(ms\\)"));
        // a phase without files of the game runs an empty project
        TaskDispatcher.executeAgree(app);
        assertEquals("【Project】【AGREE】Project is finished.", logs().get(7));
        assertEquals(2, NoteTask.runs.size());
    }

    @Test
    public void mergedXmlRunsTheBaseThenTheMainThenTheSubTasks() throws Exception {
        // The base file holds placeholder comments where the sub and main task lists are spliced
        // in, so the expected order follows the base's layout: base, sub, base end, main 1, main
        // 2.
        addAssets("it_launch_base.xml", "<project>" + task("base") + "<!--TASKS_SUB_REPLACEMENT-->"
                        + task("base end") + "<!--TASKS_MAIN_REPLACEMENT--></project>",
                "it_launch_sub.xml", task("sub"), "it_launch.xml", task("main 1") + "\n" + task("main 2"));

        TaskDispatcher.executeLaunch(app);

        List<String> finished = new ArrayList<>();
        for (String log : logs()) {
            if (log.contains("Task ***")) {
                // Keeps only the task name between the *** markers, for example load from Task ***
                // load *** is finish.
                finished.add(log.replaceAll(".*\\*\\*\\* (.*) \\*\\*\\*.*", "$1"));
            }
        }
        assertEquals(List.of("base", "sub", "base end", "main 1", "main 2"), finished);
    }

    private static String task(String name) {
        // The class attribute is NoteTask's binary name, so each task element in every file runs a
        // NoteTask.
        return "<task name=\"" + name + "\" class=\"" + NoteTask.class.getName() + "\"/>";
    }

    private static List<String> logs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DBT-TaskerDispatcher")) {
            logs.add(item.msg);
        }
        return logs;
    }

    /**
     * The game's asset files (name, text, ...): an asset package the app's AssetManager adds.
     */
    private void addAssets(String... namesAndTexts) throws Exception {
        // Arguments come in name/text pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. Entries sit under assets/ so that the AssetManager finds
        // them by their bare names.
        File zip = File.createTempFile("assets", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry("assets/" + namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        app.getAssets().addAssetPath(zip.getPath());
    }
}
