// Not a Baidu class: the small place list that the stand-ins of Baidu's geocoding and suggestion
// servers (GeoCoder, SuggestionSearch) and the location device (LocationClient) answer from.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlaceList {

    public static final class Place {
        public final String name, address, city, district;
        public final double latitude, longitude;

        Place(String row) {
            String[] f = row.split("\\|");
            name = f[0];
            address = f[1];
            city = f[2];
            district = f[3];
            latitude = Double.parseDouble(f[4]);
            longitude = Double.parseDouble(f[5]);
        }
    }

    /** name | address | city | district | latitude | longitude */
    private static final String[] ROWS = {
            "天安门|北京市东城区东长安街|北京市|东城区|39.9087|116.3975",
            "天安门广场|北京市东城区东长安街|北京市|东城区|39.9055|116.3976",
            "故宫博物院|北京市东城区景山前街4号|北京市|东城区|39.9163|116.3972",
            "中国国家博物馆|北京市东城区东长安街16号|北京市|东城区|39.9051|116.4011",
            "人民大会堂|北京市西城区西长安街|北京市|西城区|39.9050|116.3937",
            "王府井大街|北京市东城区王府井大街|北京市|东城区|39.9146|116.4109",
            "景山公园|北京市西城区景山西街44号|北京市|西城区|39.9254|116.3969",
            "北海公园|北京市西城区文津街1号|北京市|西城区|39.9262|116.3887",
            "前门大街|北京市东城区前门大街|北京市|东城区|39.8983|116.3980",
            "天坛公园|北京市东城区天坛东里甲1号|北京市|东城区|39.8822|116.4066",
            "北京站|北京市东城区毛家湾胡同甲13号|北京市|东城区|39.9029|116.4272",
            "颐和园|北京市海淀区新建宫门路19号|北京市|海淀区|39.9999|116.2755",
            "外滩|上海市黄浦区中山东一路|上海市|黄浦区|31.2400|121.4900",
            "东方明珠|上海市浦东新区世纪大道1号|上海市|浦东新区|31.2397|121.4998",
            "人民广场|上海市黄浦区人民大道|上海市|黄浦区|31.2317|121.4740",
            "广州塔|广州市海珠区阅江西路222号|广州市|海珠区|23.1066|113.3245",
            "天河体育中心|广州市天河区天河路299号|广州市|天河区|23.1372|113.3248",
            "西湖|杭州市西湖区龙井路1号|杭州市|西湖区|30.2460|120.1480",
            "灵隐寺|杭州市西湖区法云弄1号|杭州市|西湖区|30.2407|120.1014",
            "天府广场|成都市青羊区人民南路一段|成都市|青羊区|30.6574|104.0658",
            "人民公园|成都市青羊区少城路12号|成都市|青羊区|30.6593|104.0563",
    };

    private static List<Place> places;

    private PlaceList() {
    }

    private static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            for (String row : ROWS) {
                list.add(new Place(row));
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The places within maxMetres of the point, nearest first. */
    public static List<Place> near(double lat, double lng, double maxMetres) {
        List<Place> result = new ArrayList<>();
        for (Place place : all()) {
            if (distance(lat, lng, place.latitude, place.longitude) <= maxMetres) {
                result.add(place);
            }
        }
        Collections.sort(result, Comparator.comparingDouble(p -> distance(lat, lng, p.latitude, p.longitude)));
        return result;
    }

    public static Place nearest(double lat, double lng) {
        List<Place> list = near(lat, lng, Double.MAX_VALUE);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The places whose name contains the keyword (case ignored), in city when city is given. */
    public static List<Place> byName(String keyword, String city) {
        List<Place> result = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        for (Place place : all()) {
            boolean inCity = city == null || city.isEmpty() || place.city.startsWith(city) || city.startsWith(place.city);
            if (inCity && place.name.toLowerCase(Locale.ROOT).contains(key)) {
                result.add(place);
            }
        }
        return result;
    }
}
