package example;

import com.weltaria.common.UserApp;

/**
 * The example game's own start task, named in its it_start.xml: it reads the game's settings
 * from its assets, as a game's start work would.
 */
public class GameStartTask implements Runnable {

    @Override
    public void run() {
        String settings = UserApp.readAsset(UserApp.curApp(), UserApp.CONFIG_FILE);
        System.out.println("game start task: read " + settings.length() + " characters of the game's settings");
    }
}
