package com.lorlatra.common.privacyv2.ui.customAlert;

/**
 * What a privacy alert reports to its caller.
 */
public class BaseAlert {

    public interface Callback {
        /**
         * A button of the alert was pressed: {@link PrivacyDialog#CONFIRM_CLICK} or
         * {@link PrivacyDialog#CANCEL_CLICK}.
         */
        void onClick(int clickType);
    }
}
