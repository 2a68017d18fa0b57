/*
 * Stand-in for the address selector module com.gongbo.addressselector (a local module of the
 * original project, not published anywhere). Real: a view for layouts that walks province ->
 * city -> area. initData() asks the IGetData for the provinces; when the data comes back through
 * the ResultDataListener it is shown as a list to tap; tapping a province asks for its cities,
 * tapping a city asks for its areas, and tapping an area reports the six chosen strings
 * (province code/name, city code/name, area code/name) to the setResultAddressData callback.
 * A row of three tabs above the list shows the choices so far and goes back to a level when
 * tapped. setDefaultValue() fills the tabs and checks the matching rows until something else is
 * chosen. Plain: the looks are framework defaults.
 */
package com.gongbo.addressselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressSelector extends LinearLayout {
    static final int LEVEL_PROVINCE = 0;
    static final int LEVEL_CITY = 1;
    static final int LEVEL_AREA = 2;
    private static final String HINT = "请选择";

    public interface OnResultAddressListener {
        void onResult(String provinceCode, String provinceName, String cityCode, String cityName,
                      String areaCode, String areaName);
    }

    private static final class Region {
        final String code;
        final String name;

        Region(String code, String name) {
            this.code = code == null ? "" : code;
            this.name = name == null ? "" : name;
        }
    }

    private final TextView[] tabs = new TextView[3];
    private final ListView listView;
    private final ArrayAdapter<String> listAdapter;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private final List<Region>[] levelData = new List[3];
    private final Region[] chosen = new Region[3];
    private final Region[] defaults = new Region[3];
    private int shownLevel = -1;
    private int requestedLevel = -1;
    private IGetData getData;
    private OnResultAddressListener resultListener;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        int pad = dp(12);
        for (int i = 0; i < tabs.length; i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (levelData[level] != null) {
                        showLevel(level);
                    }
                }
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs[i] = tab;
        }
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice,
                new ArrayList<String>());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRegionTapped(position);
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(320)));
        updateTabs();
    }

    public void setDefaultValue(String provinceCode, String provinceName, String cityCode,
                                String cityName, String areaCode, String areaName) {
        defaults[LEVEL_PROVINCE] = new Region(provinceCode, provinceName);
        defaults[LEVEL_CITY] = new Region(cityCode, cityName);
        defaults[LEVEL_AREA] = new Region(areaCode, areaName);
        updateTabs();
        if (shownLevel >= 0) {
            showLevel(shownLevel);
        }
    }

    public void initData(IGetData getData, ResultDataListener listener) {
        this.getData = getData;
        if (listener != null) {
            listener.attach(this);
        }
        for (int i = 0; i < 3; i++) {
            levelData[i] = null;
            chosen[i] = null;
        }
        shownLevel = -1;
        requestedLevel = LEVEL_PROVINCE;
        updateTabs();
        if (getData != null) {
            getData.getProvince();
        }
    }

    public void setResultAddressData(OnResultAddressListener listener) {
        this.resultListener = listener;
    }

    /** Data for one level, handed back by the ResultDataListener. */
    void onLevelData(int level, Object data) {
        if (level > requestedLevel) {
            return;
        }
        levelData[level] = toRegions(data);
        if (level == requestedLevel) {
            showLevel(level);
        }
    }

    private void onRegionTapped(int position) {
        List<Region> regions = shownLevel >= 0 ? levelData[shownLevel] : null;
        if (regions == null || position < 0 || position >= regions.size()) {
            return;
        }
        int level = shownLevel;
        Region region = regions.get(position);
        chosen[level] = region;
        for (int i = level + 1; i < 3; i++) {
            chosen[i] = null;
            levelData[i] = null;
            defaults[i] = null;
        }
        updateTabs();
        if (level == LEVEL_AREA) {
            Region p = chosen[LEVEL_PROVINCE];
            Region c = chosen[LEVEL_CITY];
            OnResultAddressListener l = resultListener;
            if (l != null && p != null && c != null) {
                l.onResult(p.code, p.name, c.code, c.name, region.code, region.name);
            }
            return;
        }
        requestedLevel = level + 1;
        if (getData == null) {
            return;
        }
        if (level == LEVEL_PROVINCE) {
            getData.getCityData(region.code);
        } else {
            getData.getAreaData(region.code);
        }
    }

    private void showLevel(int level) {
        shownLevel = level;
        List<Region> regions = levelData[level];
        listAdapter.clear();
        listView.clearChoices();
        if (regions == null) {
            return;
        }
        Region mark = chosen[level] != null ? chosen[level] : defaults[level];
        int checked = -1;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < regions.size(); i++) {
            Region r = regions.get(i);
            names.add(r.name);
            if (mark != null && checked < 0 && !mark.code.isEmpty() && mark.code.equals(r.code)) {
                checked = i;
            }
        }
        listAdapter.addAll(names);
        listAdapter.notifyDataSetChanged();
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
            listView.setSelection(checked);
        } else {
            listView.setSelection(0);
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.length; i++) {
            Region r = chosen[i] != null ? chosen[i] : defaults[i];
            boolean reachable = i == 0 || chosen[i - 1] != null || (chosen[i] == null && defaults[i] != null);
            tabs[i].setText(r != null && !r.name.isEmpty() ? r.name : (reachable ? HINT : ""));
            tabs[i].setSelected(i == shownLevel);
        }
    }

    private static List<Region> toRegions(Object data) {
        List<Region> regions = new ArrayList<>();
        if (!(data instanceof Iterable)) {
            return regions;
        }
        for (Object item : (Iterable<?>) data) {
            if (item instanceof IAddressBean) {
                IAddressBean bean = (IAddressBean) item;
                regions.add(new Region(bean.getCode(), bean.getName()));
            } else if (item instanceof Map) {
                regions.add(fromMap((Map<?, ?>) item));
            } else if (item != null) {
                regions.add(new Region(item.toString(), item.toString()));
            }
        }
        return regions;
    }

    /** A map read from JSON: "code"/"name", or keys ending in Code/Name such as provCode. */
    private static Region fromMap(Map<?, ?> map) {
        String code = null;
        String name = null;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String key = String.valueOf(e.getKey()).toLowerCase(java.util.Locale.ROOT);
            Object value = e.getValue();
            if (value == null) continue;
            if (code == null && key.endsWith("code")) code = value.toString();
            else if (name == null && key.endsWith("name")) name = value.toString();
        }
        return new Region(code, name);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
