/*
 * Styles a view as a rounded, filled button: a new GradientDrawable with one fixed color and a 25
 * dp corner radius becomes its background, and a TextView, a Button included, also gets white
 * text.
 */
package lib.common.base.display.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.weltaria.common.utils.CommonUtil;

/**
 * The app's button style: a rounded purple button with white text.
 */
public class ViewStyleHelper {

    public static void applyStyle(Context context, View view) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#a77eea"));
        background.setCornerRadius(CommonUtil.dip2px(context, 25.0F));
        view.setBackground(background);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        }
    }
}
