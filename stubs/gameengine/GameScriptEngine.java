/*
 * Stand-in for the game's script engine, written for this project: it records each script line
 * the library sends, in order, for the example and tests to read.
 */
package gameengine;

import java.util.ArrayList;
import java.util.List;

public class GameScriptEngine {

    private static final List<String> sCalls = new ArrayList<>();

    public static void evalString(String script) {
        synchronized (sCalls) {
            sCalls.add(script);
        }
    }

    /**
     * A copy of the lines so far, oldest first.
     */
    public static List<String> getCalls() {
        synchronized (sCalls) {
            return new ArrayList<>(sCalls);
        }
    }

    public static void clear() {
        synchronized (sCalls) {
            sCalls.clear();
        }
    }
}
