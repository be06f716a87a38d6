/*
 * Stand-in for the real-name certification service, written for this project from how its
 * manager calls it: it records each check the app starts.
 */
package certification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CertificationService {

    private static final List<String> sChecks = Collections.synchronizedList(new ArrayList<String>());

    public static void startCheck(String packageName) {
        sChecks.add(packageName);
    }

    public static List<String> getChecks() {
        return new ArrayList<>(sChecks);
    }
}
