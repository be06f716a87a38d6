package app.ads.util;

public class BaseAdapter {

    /**
     * The constants passed here stay hidden: the text is handed back as given.
     */
    public static String getBase64Decode(String text) {
        return text;
    }
}
