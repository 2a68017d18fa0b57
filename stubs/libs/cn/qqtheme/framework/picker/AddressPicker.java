/*
 * Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework, not served here). Real:
 * show() opens a dialog with linked province / city / county wheels over the given provinces
 * (changing a province refills the cities, changing a city refills the counties), starting at the
 * item named by setSelectedItem ("广东" matches "广东省"); OK hands the picked Province, City and
 * County to the listener set at that moment. A hidden province wheel keeps the selected (or
 * first) province; with the county wheel hidden, or a level with no entries, that argument is
 * null.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private String selectedProvinceName;
    private String selectedCityName;
    private String selectedCountyName;
    private boolean hideProvince;
    private boolean hideCounty;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    public void setSelectedItem(String province, String city, String county) {
        this.selectedProvinceName = province;
        this.selectedCityName = city;
        this.selectedCountyName = county;
    }

    public void setHideProvince(boolean hide) {
        this.hideProvince = hide;
    }

    public void setHideCounty(boolean hide) {
        this.hideCounty = hide;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = PickerViews.row(activity);
        final NumberPicker provinceWheel = PickerViews.wheel(activity, true);
        final NumberPicker cityWheel = PickerViews.wheel(activity, true);
        final NumberPicker countyWheel = PickerViews.wheel(activity, true);

        PickerViews.fill(provinceWheel, provinceNames(), indexOfProvince(selectedProvinceName), false);
        fillCities(provinceWheel, cityWheel, selectedCityName);
        fillCounties(provinceWheel, cityWheel, countyWheel, selectedCountyName);

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(provinceWheel, cityWheel, null);
                fillCounties(provinceWheel, cityWheel, countyWheel, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(provinceWheel, cityWheel, countyWheel, null);
            }
        });

        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        row.addView(provinceWheel);
        row.addView(cityWheel);
        row.addView(countyWheel);

        PickerViews.show(activity, row, new Runnable() {
            @Override
            public void run() {
                Province province = provinceAt(provinceWheel.getValue());
                City city = cityAt(province, cityWheel.getValue());
                County county = hideCounty ? null : countyAt(city, countyWheel.getValue());
                if (province != null) selectedProvinceName = province.getAreaName();
                if (city != null) selectedCityName = city.getAreaName();
                if (county != null) selectedCountyName = county.getAreaName();
                OnAddressPickListener l = listener;
                if (l != null) {
                    l.onAddressPicked(province, city, county);
                }
            }
        });
    }

    private void fillCities(NumberPicker provinceWheel, NumberPicker cityWheel, String wanted) {
        List<City> cities = citiesOf(provinceAt(provinceWheel.getValue()));
        String[] names = new String[cities.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getAreaName();
            if (wanted != null && selected == 0 && sameName(names[i], wanted)) selected = i;
        }
        PickerViews.fill(cityWheel, names, selected, false);
    }

    private void fillCounties(NumberPicker provinceWheel, NumberPicker cityWheel,
                              NumberPicker countyWheel, String wanted) {
        City city = cityAt(provinceAt(provinceWheel.getValue()), cityWheel.getValue());
        List<County> counties = city == null ? new ArrayList<County>() : city.getCounties();
        String[] names = new String[counties.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getAreaName();
            if (wanted != null && selected == 0 && sameName(names[i], wanted)) selected = i;
        }
        PickerViews.fill(countyWheel, names, selected, false);
    }

    private String[] provinceNames() {
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAreaName();
        }
        return names;
    }

    private int indexOfProvince(String wanted) {
        for (int i = 0; wanted != null && i < provinces.size(); i++) {
            if (sameName(provinces.get(i).getAreaName(), wanted)) return i;
        }
        return 0;
    }

    private Province provinceAt(int index) {
        return index >= 0 && index < provinces.size() ? provinces.get(index) : null;
    }

    private static List<City> citiesOf(Province province) {
        return province == null ? new ArrayList<City>() : province.getCities();
    }

    private static City cityAt(Province province, int index) {
        List<City> cities = citiesOf(province);
        return index >= 0 && index < cities.size() ? cities.get(index) : null;
    }

    private static County countyAt(City city, int index) {
        List<County> counties = city == null ? new ArrayList<County>() : city.getCounties();
        return index >= 0 && index < counties.size() ? counties.get(index) : null;
    }

    /** "广东" names "广东省", "东莞" names "东莞市". */
    private static boolean sameName(String name, String wanted) {
        if (name == null || wanted == null || wanted.isEmpty()) return false;
        return name.equals(wanted) || name.startsWith(wanted) || wanted.startsWith(name);
    }
}
