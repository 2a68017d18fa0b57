/*
 * Loads the province, city and district tables with three requests that differ only in table name,
 * then joins them into one tree of the cn.qqtheme address entities. Observable.zip waits until
 * each of the three sources has emitted once, so the tree is built a single time from complete
 * data, and an error from any one request ends the stream. Districts become County objects first,
 * then cities pick their counties by city code, then provinces pick their cities by province code;
 * each step reads the list built before it.
 */
package com.gb.huixiangshou.util;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.gb.huixiangshou.model.BasePojo1;
import com.gb.huixiangshou.model.Borough;
import com.gb.huixiangshou.model.City1;
import com.gb.huixiangshou.model.Province1;
import com.gb.huixiangshou.util.api.Constant;
import com.gb.huixiangshou.util.api.HTTPUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAddressData {
    /**
     * Builds a new map on every call, so each of the three requests gets its own parameters and
     * only FromTableName differs between them.
     */
    private static Map<String, String> mapOf(String tabName) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("Method", "GetCommSelectDataInfo3");
        m.put("FromTableName", tabName);
        m.put("SelectField", "*");
        m.put("Condition", "");
        m.put("SelectOrderBy", "");
        m.put("CipherText", Constant.INSTANCE.getCIPHERTEXT());
        return m;
    }

    private static Observable<BasePojo1<Province1>> province() {
        Map<String, String> m = mapOf("CMS_Provice");
        // The anonymous TypeToken subclass keeps the full generic type, BasePojo1 of Province1, at
        // runtime so the response can be parsed into it; a plain class literal would lose the type
        // argument.
        Type t = new TypeToken<BasePojo1<Province1>>(){}.getType();
        return HTTPUtil.INSTANCE.fetchBasePojoIndexed(m, t, 0);
    }

    private static Observable<BasePojo1<City1>> city() {
        Map<String, String> m = mapOf("CMS_City");
        Type t = new TypeToken<BasePojo1<City1>>(){}.getType();
        return HTTPUtil.INSTANCE.fetchBasePojoIndexed(m, t, 0);
    }

    private static Observable<BasePojo1<Borough>> borough() {
        Map<String, String> m = mapOf("CMS_borough");
        Type t = new TypeToken<BasePojo1<Borough>>(){}.getType();
        return HTTPUtil.INSTANCE.fetchBasePojoIndexed(m, t, 0);
    }

    /**
     * Emits one list of provinces, each holding only the cities whose province id equals its code,
     * each of those holding only the counties whose city id equals the city code; a row whose
     * parent code matches no parent is left out of the tree.
     */
    public static Observable<ArrayList<Province>> provice_City_Borough() {
        return Observable.zip(
                province(),
                city(),
                borough(),
                new Function3<BasePojo1<Province1>, BasePojo1<City1>, BasePojo1<Borough>, ArrayList<Province>>() {
                    @Override
                    public ArrayList<Province> apply(BasePojo1<Province1> province, BasePojo1<City1> city, BasePojo1<Borough> borough) throws Exception {
                        // Counties must exist before cities are converted, because each City
                        // copies its matches out of this list; the same holds for cities before
                        // provinces.
                        final List<County> _countyList = convert(
                                borough.getDataSet().getTable(),
                                new Function<Borough, County>() {
                                    @Override
                                    public County apply(Borough borough) throws Exception {
                                        County county = new County(borough.getBoroCode(), borough.getBoroName());
                                        county.setCityId(borough.getCityCode());
                                        return county;
                                    }
                                });

                        final List<City> cityList = convert(
                                city.getDataSet().getTable(),
                                new Function<City1, City>() {
                                    @Override
                                    public City apply(City1 city) throws Exception {
                                        City city1 = new City(city.getCityCode(), city.getCityName());
                                        city1.setProvinceId(city.getProvCode());
                                        // Scans the whole county list for every city, so 300
                                        // cities and 3000 counties make 900000 predicate calls;
                                        // matches keep the order of the server rows.
                                        city1.setCounties(GetAddressData.<County>filter(_countyList, new countyFilter(city.getCityCode())));
                                        return city1;
                                    }
                                });

                        return convert(
                                province.getDataSet().getTable(),
                                new Function<Province1, Province>() {
                                    @Override
                                    public Province apply(Province1 province) throws Exception {
                                        Province province1 = new Province(province.getProvCode(), province.getProvName());
                                        province1.setCities(GetAddressData.<City>filter(cityList, new cityFilter(province.getProvCode())));
                                        return province1;
                                    }
                                });
                    }
                });


    }

    /**
     * Returns a new list of the items that pass, in input order, and an empty list for empty
     * input; it declares Exception because RxJava's Predicate.test does.
     */
    private static <T> List<T> filter(List<T> list, Predicate<T> predicate) throws Exception {
        List<T> ret = new ArrayList<T>();
        for (T item : list) {
            if (predicate.test(item)) ret.add(item);
        }
        return ret;
    }

    /**
     * Maps each item in order into a new ArrayList of the same size, which is the type the zip
     * function must return for provinces.
     */
    private static <T, R> ArrayList<R> convert(List<T> list, Function<T, R> function) throws Exception {
        ArrayList<R> ret = new ArrayList<R>();
        for (T item : list) {
            ret.add(function.apply(item));
        }
        return ret;
    }

    /**
     * Matches with String.equals, so a county's city id and the city code must be exactly equal,
     * including case and spacing.
     */
    static class countyFilter implements Predicate<County> {
        String cityCode;

        countyFilter(String cityCode) {
            this.cityCode = cityCode;
        }

        @Override
        public boolean test(County county) throws Exception {
            return county.getCityId().equals(cityCode);
        }
    }

    static class cityFilter implements Predicate<City> {
        String provinceId;

        cityFilter(String provinceId) {
            this.provinceId = provinceId;
        }

        @Override
        public boolean test(City city) throws Exception {
            return city.getProvinceId().equals(provinceId);
        }
    }
}
