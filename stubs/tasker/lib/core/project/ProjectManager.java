/*
 * Stand-in for the start-up task library's project runner (tasker.lib.core.project), written for
 * this project from how TaskDispatcher calls it. A project is XML:
 *
 *   <project>
 *       <task name="NAME" class="CLASS"/>
 *       ...
 *   </project>
 *
 * Each task's class is a Runnable with a no-arg constructor. start() runs the projects added
 * since the last start, each once, their tasks one after the other in the order given, on the
 * calling thread. Empty XML is a project with no tasks.
 */
package tasker.lib.core.project;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectManager {

    private static final String TAG = "tasker";

    private static ProjectManager instance;

    private final Context mContext;

    private final List<Project> mWaiting = new ArrayList<>();

    private ProjectManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ProjectManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProjectManager(context);
        }
        return instance;
    }

    /**
     * Reads the project's XML; it runs at the next start().
     */
    public synchronized void addProject(InputStream xml, BaseAdapter listener, ExecuteMonitor monitor) {
        mWaiting.add(new Project(parse(xml), listener, monitor));
    }

    /**
     * Runs the projects added since the last start, in the order they were added.
     */
    public void start() {
        List<Project> projects;
        synchronized (this) {
            projects = new ArrayList<>(mWaiting);
            mWaiting.clear();
        }
        for (Project project : projects) {
            run(project);
        }
    }

    private void run(Project project) {
        long projectStart = System.nanoTime();
        project.listener.onProjectStart();
        Map<String, Long> record = new LinkedHashMap<>();
        for (String[] task : project.tasks) {
            String name = task[0];
            long taskStart = System.nanoTime();
            try {
                Class<?> taskClass = Class.forName(task[1], true, mContext.getClassLoader());
                ((Runnable) taskClass.getDeclaredConstructor().newInstance()).run();
            } catch (Exception e) {
                Log.e(TAG, "task " + name + " (" + task[1] + ") failed: " + e);
                continue;
            }
            long ms = (System.nanoTime() - taskStart) / 1000000L;
            if (TaskConfig.isDebugMode()) {
                Log.d(TAG, "task " + name + ": " + ms + " ms");
            }
            record.put(name, ms);
            project.listener.onTaskFinish(name);
        }
        project.listener.onProjectFinish();
        project.monitor.onGetTaskExecuteRecord(record);
        project.monitor.onGetProjectExecuteTime((System.nanoTime() - projectStart) / 1000000L);
    }

    /**
     * The tasks' {name, class}, in document order; a task without a name goes by its class.
     */
    private static List<String[]> parse(InputStream xml) {
        List<String[]> tasks = new ArrayList<>();
        try {
            String text = read(xml);
            if (text.trim().isEmpty()) {
                return tasks;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("task")) {
                    String taskClass = parser.getAttributeValue(null, "class");
                    String name = parser.getAttributeValue(null, "name");
                    tasks.add(new String[]{name == null ? taskClass : name, taskClass});
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad project XML: " + e.getMessage(), e);
        }
        return tasks;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static class Project {
        final List<String[]> tasks;
        final BaseAdapter listener;
        final ExecuteMonitor monitor;

        Project(List<String[]> tasks, BaseAdapter listener, ExecuteMonitor monitor) {
            this.tasks = tasks;
            this.listener = listener;
            this.monitor = monitor;
        }
    }
}
