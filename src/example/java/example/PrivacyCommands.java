/*
 * Opens the privacy library's dialogs over the game and lets commands press them, wait on them and
 * inspect them. The privacy command is handled at any time. The dialog commands are handled only
 * while the last opened dialog, or some AlertDialog, is still showing; otherwise handle returns
 * false. Handled commands, except an out-of-range link, end by letting 100 ms of real time pass
 * with the main looper drained, then printing the dialog's visible texts. The static dialog field
 * is shared by handle, printDialog and the age-notice checks.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lorlatra.common.privacyv2.R;
import com.lorlatra.common.privacyv2.ui.customAlert.BaseAlert;
import com.lorlatra.common.privacyv2.ui.customAlert.CountdownAlert;
import com.lorlatra.common.privacyv2.ui.customAlert.LinkAlert;
import com.lorlatra.common.privacyv2.ui.customAlert.PrivacyDialog;
import com.lorlatra.common.privacyv2.ui.customAlert.PrivacyPermissionDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy dialogs over the game: `privacy countdown`, `privacy link`; while one shows,
 * `confirm`, `cancel`, `link N`, `age` and `wait S` act on it (on the age notice first, when it
 * shows). It prints what the dialog's callback gets and what the dialog shows.
 */
class PrivacyCommands {

    /**
     * The link dialog's message: HTML with two anchors, for `link N` to open.
     */
    private static final String MESSAGE = "请阅读<a href=\"https://example.com/agreement\">《用户协议》</a>"
            + "和<a href=\"https://example.com/privacy\">《隐私政策》</a>，同意后开始使用。";

    private static PrivacyPermissionDialog dialog;
    /**
     * Set after the one-time warm-up, which runs only before the first privacy dialog of the
     * process.
     */
    private static boolean warmedUp;

    static boolean handle(String[] words, Activity activity) {
        // Any click type other than CONFIRM_CLICK prints as CANCEL_CLICK, with the raw number
        // beside it.
        BaseAlert.Callback callback = clickType -> System.out.println("privacy callback gets: "
                + (clickType == PrivacyDialog.CONFIRM_CLICK ? "CONFIRM_CLICK" : "CANCEL_CLICK") + " (" + clickType + ")");
        if (words[0].equals("privacy") && words.length == 2 && (words[1].equals("countdown") || words[1].equals("link"))) {
            if (!warmedUp) {
                // Robolectric builds its first alert slowly (over a second): one shown and closed
                // beforehand lets `age` come within the countdown's second
                AlertDialog warmUp = new AlertDialog.Builder(activity).setMessage("").setPositiveButton("", null).show();
                warmUp.dismiss();
                LinkAlert warmLink = new LinkAlert(activity, true, 0, "", null, null, null);
                warmLink.show();
                // The LinkAlert stays open while the main looper runs for about 100 ms, then
                // closes.
                pass(100);
                warmLink.dismiss();
                warmedUp = true;
            }
            dialog = words[1].equals("countdown")
                    ? new CountdownAlert(activity, 11, Collections.singletonList("温馨提示"), callback)
                    : new LinkAlert(activity, true, 12, MESSAGE, Collections.singletonList("用户协议与隐私政策"), null, callback);
            dialog.show();
        } else if (dialog == null || !dialog.isShowing() && ageAlert() == null) {
            return false;
        } else if (words[0].equals("confirm") || words[0].equals("cancel")) {
            // When an age notice shows, it takes confirm and cancel before the privacy dialog
            // does.
            AlertDialog age = ageAlert();
            if (age != null && words[0].equals("confirm")) {
                age.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (age != null) {
                // cancel() closes the notice as a cancel, without pressing either button.
                age.cancel();
            } else {
                dialog.findViewById(words[0].equals("confirm") ? R.id.privacy_confirm : R.id.privacy_cancel).performClick();
            }
        } else if (words[0].equals("link") && words.length == 2) {
            TextView subtitle = dialog.findViewById(R.id.privacy_subtitle);
            // Only a Spanned subtitle can carry URLSpans; plain text counts as having no links.
            URLSpan[] links = subtitle.getText() instanceof Spanned
                    ? ((Spanned) subtitle.getText()).getSpans(0, subtitle.length(), URLSpan.class) : new URLSpan[0];
            int n = Integer.parseInt(words[1]);
            // An index out of range, negative ones included, prints the link count and skips the
            // wait and the reprint.
            if (n < 0 || n >= links.length) {
                System.out.println("the dialog has " + links.length + " links");
                return true;
            }
            // URLSpan.onClick starts an ACTION_VIEW intent for its URL; the shadow records that
            // intent instead of launching anything.
            links[n].onClick(subtitle);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            System.out.println("link " + n + " opens: " + (opened == null ? "nothing" : opened.getAction() + " " + opened.getData()));
        } else if (words[0].equals("age")) {
            View icon = dialog.findViewById(R.id.privacy_small_icon);
            // isShown is false when the icon or any of its parents is hidden, so a dialog without
            // a visible age icon prints the notice instead.
            if (icon.isShown()) {
                icon.performClick();
            } else {
                System.out.println("no age icon on the dialog");
            }
        } else if (words[0].equals("wait") && words.length == 2) {
            // the countdown runs on a timer thread: real time passes
            pass(1000L * Long.parseLong(words[1]));
        } else {
            return false;
        }
        pass(100);
        printDialog();
        return true;
    }

    /**
     * Real time passes; what the timer thread posts runs on the game's main thread as it comes.
     */
    private static void pass(long millis) {
        // Sleeps in 50 ms steps and drains the main looper after each step, so timer posts run
        // close to when they would on a device. An interrupt ends the wait early.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the last dialog in the shadow's shown list that is an AlertDialog and still showing,
     * or null when none is. The warm-up alert is dismissed, so it does not count.
     */
    private static AlertDialog ageAlert() {
        AlertDialog found = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()) {
                found = (AlertDialog) shown;
            }
        }
        return found;
    }

    private static void printDialog() {
        // Once the dialog is closed, the only thing left to tell is whether an age notice outlived
        // it.
        if (!dialog.isShowing()) {
            System.out.println("privacy dialog: closed" + (ageAlert() != null ? ", its age notice still shows" : ""));
            return;
        }
        StringBuilder texts = new StringBuilder();
        // Only visible, non-empty texts are printed, each in brackets, in this fixed order.
        for (int id : new int[]{R.id.privacy_title, R.id.privacy_subtitle, R.id.privacy_count_down, R.id.privacy_cancel, R.id.privacy_confirm}) {
            TextView view = dialog.findViewById(id);
            if (view.isShown() && view.getText().length() > 0) {
                texts.append(" [").append(view.getText()).append("]");
            }
        }
        View group = dialog.findViewById(R.id.privacy_permission_group);
        System.out.println("privacy dialog:" + texts + (group.isShown() ? " with a permission list" : " no permission list")
                + (dialog.findViewById(R.id.privacy_small_icon).isShown() ? ", age icon" : ""));
        if (ageAlert() != null) {
            // android.R.id.message is the AlertDialog's own message view.
            System.out.println("age notice over it: " + ((TextView) ageAlert().findViewById(android.R.id.message)).getText());
        }
    }
}
