/*
 * Shows a privacy dialog with a single confirm button that confirms itself when a short count
 * reaches zero. A java.util.Timer ticks once a second off the main thread. Each tick decrements
 * the shared remainingSeconds and posts to a main-looper Handler, which redraws the count; at zero
 * it runs the confirm click and stops the timer. The count starts on view binding, stops while age
 * info is open, and stops on dismiss.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lorlatra.common.privacyv2.R;
import com.lorlatra.common.privacyv2.config.PrivacyFlags;
import com.weltaria.common.utils.CommonUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.common.base.display.style.ViewStyleHelper;

public class CountdownAlert extends PrivacyPermissionDialog {
    /**
     * Starting at 2, the first tick at time zero makes it 1 and shows 1. The next tick, a second
     * later, makes it 0 and confirms. It is never reset, so a restarted count continues from where
     * it stopped.
     */
    private int remainingSeconds = 2;

    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;

    private int buttonWidth = 0;
    private int buttonHeight = 0;


    /**
     * Passes a null permission list and hides cancel and its spacer, so confirm is the only
     * button.
     */
    public CountdownAlert(Context context, int alertType, List<String> textList, BaseAlert.Callback callback) {
        super(context, true, alertType, textList, null, callback);
        cancelButton.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
        titleView.setGravity(Gravity.CENTER);
        ViewStyleHelper.applyStyle(context, confirmButton);
    }

    /**
     * Negative counts are skipped. Otherwise the count fills the format string, and the first
     * character of the result gets the colour span.
     */
    private void updateCountText() {
        if (remainingSeconds < 0) {
            return;
        }
        String content = String.format(getContext().getString(R.string.DBT_PrivacyV2_count_content), remainingSeconds);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#a77eea"));
        spannableString.setSpan(foregroundSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countDownView.setText(spannableString);
    }

    private void startCountdown() {
        countDownView.setVisibility(View.VISIBLE);
        timer = new Timer();

        // Ticks arrive on the timer thread, so view changes and the confirm click are moved to the
        // main looper here.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // At zero the confirm click runs and the timer stops before the redraw, which
                // still shows 0.
                if (remainingSeconds <= 0) {
                    handleClick(confirmButton, PrivacyDialog.CONFIRM_CLICK);
                    cancelCountdown();
                }

                updateCountText();
            }
        };

        timerTask = new TimerTask() {
            @Override
            public void run() {
                remainingSeconds--;
                handler.sendEmptyMessage(1);
            }
        };

        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels and drops both the timer and the task. When both are already null it does nothing,
     * so repeated calls have no effect.
     */
    private void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onAgeAlertDismissed() {
        super.onAgeAlertDismissed();
        // A dialog already confirmed or dismissed while age info was open stays without a count.
        if (isShowing()) {
            startCountdown();
        }
    }

    @Override
    public void onAgeInfoClick() {
        super.onAgeInfoClick();
        // Stops further ticks while age info is open; remainingSeconds keeps its value for the
        // restart.
        cancelCountdown();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the timer so no later tick can run the confirm click after dismissal.
        cancelCountdown();
    }

    @Override
    protected void applyScale(float alertScale, View appView) {
        super.applyScale(alertScale, appView);
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();

        // Subtitle and button label switch between game and app wording on PrivacyFlags.enabled.
        subtitleView.setText(PrivacyFlags.enabled ? R.string.DBT_PrivacyV2_11_subtitle : R.string.DBT_PrivacyV2_11_subtitle_APP);
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        confirmButton.setText(PrivacyFlags.enabled ? "进入游戏" : "进入应用");

        permissionGroup.setVisibility(View.GONE);
        topFrame.setVisibility(View.VISIBLE);
        startCountdown();

        if (isPortrait()) {
            if (smallIconView != null) {
                smallIconView.setVisibility(View.VISIBLE);
            }

            // The casts assume both views sit in LinearLayouts. The title gets a 55 dp top margin
            // and the subtitle 15 dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.topMargin = PrivacyDialog.dpToPx(getContext(), 55.0F);
            titleView.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) subtitleView.getLayoutParams();
            layoutParams.topMargin = PrivacyDialog.dpToPx(getContext(), 15.0F);
            subtitleView.setLayoutParams(layoutParams);


        } else {
            // Size is converted once, 350 by 50 dp into pixels, and reused on later binds.
            if (buttonWidth == 0 || buttonHeight == 0) {
                buttonWidth = CommonUtil.dip2px(getContext(),350.0F);
                buttonHeight = CommonUtil.dip2px(getContext(),50.0F);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
            params.gravity = Gravity.CENTER;
            confirmButton.setLayoutParams(params);
        }
    }
}
