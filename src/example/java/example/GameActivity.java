package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.weltaria.common.UserAppHelper;

/**
 * The example game's one screen: it hands itself to the library as the main Activity.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        UserAppHelper.getInstance().setMainAct(this);
    }
}
