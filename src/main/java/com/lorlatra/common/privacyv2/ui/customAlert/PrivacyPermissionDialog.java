package com.lorlatra.common.privacyv2.ui.customAlert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lorlatra.common.privacyv2.R;

import java.util.List;

import ads.sdk.util.LogUtil;

/**
 * Privacy dialog: a title, a subtitle, an optional permission list and confirm/cancel buttons.
 * The views are bound in the constructor, so subclass constructors can change them; their texts
 * are bound in onBindViews when the dialog is first shown.
 */
public class PrivacyPermissionDialog extends Dialog {
    private static final String TAG = "PrivacyPermissionDialog";

    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView countDownView;
    protected TextView confirmButton;
    protected View cancelButton;
    protected View spaceView;
    protected View topFrame;
    protected ViewGroup permissionGroup;
    protected View smallIconView;

    private final View appView;
    private final int alertType;
    private final List<String> textList;
    private final List<PermissionItem> permissionList;
    private final BaseAlert.Callback callback;

    public PrivacyPermissionDialog(Context context, boolean cancelShow, int alertType, List<String> textList,
                                   List<PermissionItem> permissionList, BaseAlert.Callback callback) {
        super(context);
        this.alertType = alertType;
        this.textList = textList;
        this.permissionList = permissionList;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        appView = getLayoutInflater().inflate(R.layout.privacy_permission_dialog, null);
        setContentView(appView);
        titleView = findViewById(R.id.privacy_title);
        subtitleView = findViewById(R.id.privacy_subtitle);
        countDownView = findViewById(R.id.privacy_count_down);
        confirmButton = findViewById(R.id.privacy_confirm);
        cancelButton = findViewById(R.id.privacy_cancel);
        spaceView = findViewById(R.id.privacy_space);
        topFrame = findViewById(R.id.privacy_top_frame);
        permissionGroup = findViewById(R.id.privacy_permission_group);
        smallIconView = findViewById(R.id.privacy_small_icon);

        cancelButton.setVisibility(cancelShow ? View.VISIBLE : View.GONE);
        spaceView.setVisibility(cancelShow ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(v -> handleClick(v, PrivacyDialog.CONFIRM_CLICK));
        cancelButton.setOnClickListener(v -> handleClick(v, PrivacyDialog.CANCEL_CLICK));
        smallIconView.setOnClickListener(v -> onAgeInfoClick());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBindViews();
        // Screens narrower than 320 dp shrink the dialog.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        applyScale(Math.min(1.0F, shortSide / PrivacyDialog.dpToPx(getContext(), 320.0F)), appView);
    }

    /**
     * The title is the first text of the list; each permission gets a row.
     */
    protected void onBindViews() {
        if (textList != null && !textList.isEmpty()) {
            titleView.setText(textList.get(0));
        }
        if (permissionList != null) {
            for (PermissionItem item : permissionList) {
                TextView row = new TextView(getContext());
                row.setText(item.name + "：" + item.desc);
                permissionGroup.addView(row);
            }
        }
    }

    protected void applyScale(float alertScale, View appView) {
        appView.setScaleX(alertScale);
        appView.setScaleY(alertScale);
    }

    /**
     * The age icon was tapped: the age notice shows over the dialog.
     */
    public void onAgeInfoClick() {
        LogUtil.LogDByDebug(TAG + "-age info " + alertType);
        new AlertDialog.Builder(getContext())
                .setTitle("适龄提示")
                .setMessage("本产品适合 8 周岁及以上用户使用。")
                .setPositiveButton("知道了", null)
                .setOnDismissListener(dialog -> onAgeAlertDismissed())
                .show();
    }

    public void onAgeAlertDismissed() {
        LogUtil.LogDByDebug(TAG + "-age info dismissed " + alertType);
    }

    /**
     * A button was pressed: the dialog closes and the callback gets the click type.
     */
    protected void handleClick(View view, int clickType) {
        LogUtil.LogDByDebug(TAG + "-alert " + alertType + " click " + clickType);
        dismiss();
        if (callback != null) {
            callback.onClick(clickType);
        }
    }

    protected boolean isPortrait() {
        return getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The message's {@code <a href>} links become spans that open their address when tapped, once
     * the view has a LinkMovementMethod.
     */
    protected CharSequence buildLinkedText(String message) {
        return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
    }
}
