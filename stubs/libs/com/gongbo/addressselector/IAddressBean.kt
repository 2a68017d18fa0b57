/*
 * Stand-in for the address selector module com.gongbo.addressselector (a local module of the
 * original project, not published anywhere): one region (province, city or area) in the lists an
 * IGetData hands back. A Kotlin interface because the app overrides these as Kotlin properties.
 */
package com.gongbo.addressselector

interface IAddressBean {
    var code: String
    var name: String
}
