/*
 * Maps numeric bid error codes to named constants with readable messages, falling back to UNKNOWN.
 */
package app.net.request;

/**
 * Error codes of a bid request.
 */
public enum BidderErrorCodes {
    UNKNOWN(-1, "Unknown error"),
    NO_BID(204, "No bid"),
    BAD_REQUEST(400, "Bad request"),
    TIMEOUT(408, "Request timed out"),
    SERVER_ERROR(500, "Bid server error");

    private final int mCode;
    private final String mErrorMessage;

    BidderErrorCodes(int code, String errorMessage) {
        mCode = code;
        mErrorMessage = errorMessage;
    }

    /**
     * Searches all constants in order. A code with no match, such as 200, returns UNKNOWN, so the
     * result is never null.
     */
    public static BidderErrorCodes getValue(int code) {
        for (BidderErrorCodes errorCode : values()) {
            if (errorCode.mCode == code) {
                return errorCode;
            }
        }
        return UNKNOWN;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
