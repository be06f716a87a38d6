/*
 * The ad-SDK stand-ins' own setting, per network name ("gdt", "ks", "tt", "mtg", "gromore"):
 * what the next loaded ad shows and pays, and whether the next load answers no-fill.
 */
package sdkstub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubAds {

    public static class Ad {
        public String title;
        public String desc;
        public int ecpm;
        public String imageUrl;
        public int patternType;
    }

    private static final Map<String, Ad> sAds = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sFailures = new ConcurrentHashMap<>();
    private static String sImageBase = "http://127.0.0.1:18930";

    /**
     * The mutable setting of that network, made with defaults on first use.
     */
    public static synchronized Ad ad(String network) {
        Ad ad = sAds.get(network);
        if (ad == null) {
            ad = new Ad();
            ad.title = "Stub " + network + " title";
            ad.desc = "Stub " + network + " ad of %s";
            ad.ecpm = 600;
            ad.imageUrl = imageUrl(sImageBase, network);
            ad.patternType = 1;
            sAds.put(network, ad);
        }
        return ad;
    }

    /**
     * Settings already made follow the new base only if they still point at the old one.
     */
    public static synchronized void setImageBase(String base) {
        for (Map.Entry<String, Ad> entry : sAds.entrySet()) {
            Ad ad = entry.getValue();
            if (imageUrl(sImageBase, entry.getKey()).equals(ad.imageUrl)) {
                ad.imageUrl = imageUrl(base, entry.getKey());
            }
        }
        sImageBase = base;
    }

    /**
     * One more load of that network answers no-fill; each call counts.
     */
    public static void failNextLoad(String network) {
        sFailures.merge(network, 1, Integer::sum);
    }

    /**
     * True once for each failNextLoad, then false.
     */
    public static synchronized boolean takeFailure(String network) {
        Integer left = sFailures.get(network);
        if (left == null) {
            return false;
        }
        if (left <= 1) {
            sFailures.remove(network);
        } else {
            sFailures.put(network, left - 1);
        }
        return true;
    }

    private static String imageUrl(String base, String network) {
        return base + "/image/" + network + ".png";
    }
}
