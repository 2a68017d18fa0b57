/*
 * Stand-in for the address selector module com.gongbo.addressselector (a local module of the
 * original project, not published anywhere): what AddressSelector asks for each level's regions.
 * The implementation answers later through the ResultDataListener given to initData.
 */
package com.gongbo.addressselector;

public interface IGetData {
    void getProvince();

    void getCityData(String provinceCode);

    void getAreaData(String cityCode);
}
