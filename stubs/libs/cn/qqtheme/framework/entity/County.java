/*
 * Stand-in for AndroidPicker's address entities (cn.qqtheme.framework, not served here): a
 * county/district, with its id, name and the id of its city.
 */
package cn.qqtheme.framework.entity;

public class County {
    private final String areaId;
    private final String areaName;
    private String cityId;

    public County(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
