/*
 * Holds the bid request as a tree of plain objects for Gson. The nested App, Device and Ext
 * objects and the impression map are built with the request and are final, so callers fill them
 * through their getters rather than replace them. Scalar fields have setters only, because
 * serialization reads them by reflection. With Gson's default settings, a String left null is left
 * out of the JSON, while int and double fields are always written, as 0 when never set.
 */
package app.bid.request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竞价请求(Gson 序列化后发往竞价服务端)，各级对象创建时即存在
 */
public class BidRequest {

    /**
     * Impression lists under Integer keys. The getter returns this live map, so callers add lists
     * to it directly. Gson writes Integer map keys as JSON object names, so key 1 becomes "1".
     */
    private final Map<Integer, List<Impression>> impList = new HashMap<>();
    private final App app = new App();
    private final Device device = new Device();
    private final Ext ext = new Ext();
    private String currency;
    private int bidType;
    private double apiVer;
    private int coppa;

    public Map<Integer, List<Impression>> getImpList() {
        return impList;
    }

    public App getApp() {
        return app;
    }

    public Device getDevice() {
        return device;
    }

    public Ext getExt() {
        return ext;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public void setApiVer(double apiVer) {
        this.apiVer = apiVer;
    }

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }

    /**
     * The application part of the request. Like impList, appId is a live map filled through its
     * getter under Integer keys.
     */
    public static class App {
        private final Map<Integer, String> appId = new HashMap<>();
        private String bundle;
        private String name;
        private String ver;
        private int orientation;
        private int privacypolicy;

        public Map<Integer, String> getAppId() {
            return appId;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setPrivacypolicy(int privacypolicy) {
            this.privacypolicy = privacypolicy;
        }
    }

    /**
     * The device part of the request, filled field by field through setters. There are no getters,
     * so only serialization reads these values.
     */
    public static class Device {
        private String ua;
        private int height;
        private int weight;
        private int connectionType;
        private String region;
        private int deviceType;
        private String make;
        private String model;
        private String os;
        private String osv;
        private String language;
        private String androidId;
        private String oaid;
        private String timeZone;
        private String gaid;
        private String imei;
        private int dnt;
        private int lmt;

        public void setUa(String ua) {
            this.ua = ua;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * 屏幕宽度
         */
        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setDnt(int dnt) {
            this.dnt = dnt;
        }

        public void setLmt(int lmt) {
            this.lmt = lmt;
        }
    }

    /**
     * The extension part. buyerId is a live Integer-keyed map filled through its getter, and the
     * two support fields are ints set by the caller.
     */
    public static class Ext {
        private final Map<Integer, String> buyerId = new HashMap<>();
        private int supportH265;
        private int supportSplashZoomout;

        public Map<Integer, String> getBuyerId() {
            return buyerId;
        }

        public void setSupportH265(int supportH265) {
            this.supportH265 = supportH265;
        }

        public void setSupportSplashZoomout(int supportSplashZoomout) {
            this.supportSplashZoomout = supportSplashZoomout;
        }
    }
}
