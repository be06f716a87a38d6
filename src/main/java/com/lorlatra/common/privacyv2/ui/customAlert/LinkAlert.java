/*
 * Shows a privacy permission dialog whose subtitle turns a message into tappable linked text, and
 * hides the permission group when no items are given.
 */
package com.lorlatra.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;

import java.util.List;

public class LinkAlert extends PrivacyPermissionDialog {

    public LinkAlert(Context context, boolean cancelShow, int alertType, String message, List<String> textList
            , List<PermissionItem> permissionList, BaseAlert.Callback callback) {
        super(context, cancelShow, alertType, textList, permissionList, callback);
        // An absent or empty permission list hides the group.
        if (permissionList == null || permissionList.size() == 0) {
            permissionGroup.setVisibility(View.GONE);
        }
        // buildLinkedText forms the linked spans, and LinkMovementMethod makes those spans respond
        // to taps inside the subtitle.
        subtitleView.setText(buildLinkedText(message));
        subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();
    }
}
