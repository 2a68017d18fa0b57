/*
 * Part of the stand-in for the Baidu search SDK (not served by any registry here). There is no
 * search service behind the stand-in, so GeoCoder and PoiSearch answer from this small, fixed
 * list of places (coordinates are approximate Baidu-style lat/lng); GeoCoder places an address
 * the list lacks at its district or city (approximate), and only a city the list does not cover
 * gets RESULT_NOT_FOUND. Not part of the real SDK's API.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class StandInPlaces {
    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final double latitude;
        public final double longitude;

        Place(String name, String address, String city, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public LatLng location() {
            return new LatLng(latitude, longitude);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.location = location();
            return info;
        }

        /** The address without the leading city name, e.g. "天河区天河路208号". */
        String localAddress() {
            return address.startsWith(city) ? address.substring(city.length()) : address;
        }
    }

    private static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("广州塔", "广州市海珠区阅江西路222号", "广州市", 23.112223, 113.331084),
            new Place("天河城", "广州市天河区天河路208号", "广州市", 23.138227, 113.329120),
            new Place("北京路步行街", "广州市越秀区北京路", "广州市", 23.129112, 113.275933),
            new Place("广州南站", "广州市番禺区石壁街道南站北路", "广州市", 22.995413, 113.275052),
            new Place("世界之窗", "深圳市南山区深南大道9037号", "深圳市", 22.540503, 113.979150),
            new Place("华强北步行街", "深圳市福田区华强北路", "深圳市", 22.547043, 114.088450),
            new Place("深圳北站", "深圳市龙华区致远中路28号", "深圳市", 22.609725, 114.029113),
            new Place("天安门广场", "北京市东城区东长安街", "北京市", 39.909187, 116.397451),
            new Place("王府井大街", "北京市东城区王府井大街", "北京市", 39.914920, 116.410886),
            new Place("北京南站", "北京市丰台区永外大街车站路12号", "北京市", 39.865195, 116.378596),
            new Place("东莞汇一城", "东莞市南城区鸿福路200号", "东莞市", 23.018520, 113.747410),
            new Place("东莞市民服务中心", "东莞市南城区鸿福路99号", "东莞市", 23.020980, 113.752360),
            new Place("可园博物馆", "东莞市莞城区可园路32号", "东莞市", 23.035710, 113.742160),
            new Place("东莞站", "东莞市石龙镇裕兴路", "东莞市", 23.110510, 113.858620)
    ));

    private StandInPlaces() {
    }

    public static List<Place> all() {
        return PLACES;
    }

    /** "广州" and "广州市" name the same city. */
    public static boolean sameCity(String a, String b) {
        if (a == null || b == null) return false;
        return trimCitySuffix(a).equals(trimCitySuffix(b));
    }

    private static String trimCitySuffix(String city) {
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    /**
     * Places in the city that the text names: the text contains the place's name or its address
     * (with or without the city), or the name or address contains the text. Best matches first.
     */
    public static List<Place> match(String city, String text) {
        List<Place> result = new ArrayList<>();
        if (text == null) return result;
        String query = text.trim();
        if (query.isEmpty()) return result;
        List<Place> weak = new ArrayList<>();
        for (Place p : PLACES) {
            if (!sameCity(city, p.city)) continue;
            String q = stripCityPrefix(query, p.city);
            if (q.isEmpty()) continue;
            if (q.contains(p.localAddress()) || q.contains(p.name)) {
                result.add(p);
            } else if (p.localAddress().contains(q) || p.name.contains(q)) {
                weak.add(p);
            }
        }
        result.addAll(weak);
        return result;
    }

    /** the district at the head of a local address, for example "南山区" */
    private static final java.util.regex.Pattern DISTRICT = java.util.regex.Pattern.compile("^.+?[区县镇]");

    /**
     * Where a geocoder puts an address of the city that no listed place matches: the centre of the
     * listed places of the district the address names (for example "南山区"), else of the city's;
     * null for a city the list does not cover.
     */
    public static LatLng approximate(String city, String text) {
        List<Place> inCity = new ArrayList<>();
        List<Place> inDistrict = new ArrayList<>();
        for (Place p : PLACES) {
            if (!sameCity(city, p.city)) continue;
            inCity.add(p);
            java.util.regex.Matcher district = DISTRICT.matcher(p.localAddress());
            if (text != null && district.find() && text.contains(district.group())) inDistrict.add(p);
        }
        List<Place> around = inDistrict.isEmpty() ? inCity : inDistrict;
        if (around.isEmpty()) return null;
        double lat = 0, lng = 0;
        for (Place p : around) {
            lat += p.latitude;
            lng += p.longitude;
        }
        return new LatLng(lat / around.size(), lng / around.size());
    }

    private static String stripCityPrefix(String query, String city) {
        String q = query;
        String shortCity = trimCitySuffix(city);
        if (q.startsWith(city)) {
            q = q.substring(city.length());
        } else if (q.startsWith(shortCity)) {
            q = q.substring(shortCity.length());
        }
        return q.trim();
    }

    /** The listed place closest to the point, if it lies within maxMeters; else null. */
    public static Place nearest(LatLng point, double maxMeters) {
        if (point == null) return null;
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double d = distanceMeters(point.latitude, point.longitude, p.latitude, p.longitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return bestDistance <= maxMeters ? best : null;
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
