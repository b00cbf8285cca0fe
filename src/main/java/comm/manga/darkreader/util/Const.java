package comm.manga.darkreader.util;

/**
 * Keys and values shared by the screens. StartActivity fills the ad ids, selectors and URLs from the
 * remote config; the defaults keep the screens working before a config arrives and point at this machine.
 */
public class Const {
    public static String FIREBASE_ROOT_URL = "http://localhost:5005";
    public static String key_child = "config";
    public static String key_interstitial = "interstitial";
    public static String key_banner = "banner";
    public static String key_number_click = "number_click";
    public static String key_url_demo = "url_demo";
    public static String key_video_demo = "video_demo";
    public static String key_packagerate = "packagerate";
    public static String key_domain = "domain";
    public static String key_update = "update";
    public static String key_demo = "demo";
    // "update" and "demo" equal to this value mean: no update, no demo
    public static String key_check = "ok";

    public static String IDINTERSTI = "";
    public static String BANNER = "abc";
    public static String NUMBER_CLICK = "5";
    public static String PACKAGERATE = "";
    public static String KEY_MEDIATION = "1";
    public static String KEY_ITEM = "list-item";
    public static String KEY_ITEM_SEARCH = "list-item";
    public static String VALUE_SCREEN = "0";

    public static String KEY_ROOT_URL_DOMAIN = "http://localhost:8089";
    public static String KEY_ROOT_URL_DEMO = KEY_ROOT_URL_DOMAIN + "/latest.html";
    public static String KEY_ROOT_URL_VIDEO = "";
    public static String KEY_ROOT_URL_LATEST = KEY_ROOT_URL_DOMAIN + "/latest.html";
    public static String KEY_ROOT_URL_CATE = KEY_ROOT_URL_LATEST;
    public static String KEY_ROOT_URL_COMPLETED = KEY_ROOT_URL_LATEST;
    public static String KEY_ROOT_URL_ONGOING = KEY_ROOT_URL_LATEST;
    public static String KEY_ROOT_URL_RECENT = KEY_ROOT_URL_LATEST;
    public static String KEY_ROOT_URL_POPULAR = KEY_ROOT_URL_LATEST;

    public static final String KEY_SHAREDPRE = "darkreader";
    public static final String KEY_SEND_URL = "KEY_SEND_URL";
    public static final String CHECK_USE_APP = "CHECK_USE_APP";
    public static final String TOTAL_USE_APP = "TOTAL_USE_APP";
}
