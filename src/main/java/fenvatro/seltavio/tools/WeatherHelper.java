/*
 * Builds weather request addresses from city names or ids. City names are resolved through a list
 * read once from the citys.xml asset and kept in a static field for all later calls, so the first
 * lookup needs a Context that can open the assets.
 */
package fenvatro.seltavio.tools;

import android.content.Context;

import com.fenvatro.bean.CityBean;

import java.util.List;

/**
 * 天气 Helper
 */
public class WeatherHelper {

    private static List<CityBean> citys;

    /** 天气地址的前段（后接城市 id），测试和本机运行时改为本机的天气服务 */
    public static String UrlHead = "http://weather.yahooapis.com/forecastrss?p=";
    public static final String CITY_HOT1 = "101280601";
    public static final String CITY_HOT2 = "101010100";
    public static final String CITY_HOT3 = "101020100";
    public static final String CITY_HOT4 = "101280101";

    private static void initCitys(Context context) {
        // Whatever parse returns, an empty list included, is kept and reused, and later calls skip
        // parsing.
        if (citys == null) {
            citys = XMLParse.parse("citys.xml", context);
        }
    }

    public static String getCityIds(Context context, String city) {
        initCitys(context);
        for (int i = 0; i < citys.size(); i++) {
            // Uses an exact, case-sensitive name match and returns the first matching entry; no
            // match returns an empty string, which getCityAPI puts into the address as it is.
            if (city.equals(citys.get(i).getCityName())) {
                return citys.get(i).getCityId();
            }
        }
        return "";
    }

    /**
     * 本地得到City 接口
     *
     * @param context
     * @param city
     * @return
     */
    public static String getCityAPI(Context context, String city) {
        return UrlHead + getCityIds(context, city) + "&u=c";
    }

    /**
     * 获取热门城市接口
     *
     * @param city
     * @return
     */
    public static String getHotCityAPI(String city) {
        // Takes an id directly, such as one of the CITY_HOT constants, and skips the name lookup.
        return UrlHead + city + "&u=c";
    }

    public static CityBean getcity(Context context, String city) {
        initCitys(context);
        for (int i = 0; i < citys.size(); i++) {
            if (city.equals(citys.get(i).getCityName())) {
                return citys.get(i);
            }
        }
        return null;
    }

    /**
     * woeid 方法.
     *
     * @param lat
     * @param lng
     * @return
     */
    public static String woeid(String lat, String lng) {
        return "http://query.yahooapis.com/v1/public/yql?q=select woeid from geo.placefinder where text=\""
                + lat + "," + lng + "\"and gflags=\"R\"";
    }

    public static String weather(String woeid) {
        // Uses its own fixed prefix, so changing UrlHead does not affect it.
        return "http://weather.yahooapis.com/forecastrss?p=" + woeid + "&u=c";
    }
}
