/*
 * Holds four lists of records, each with the same eight fields: four Double amounts, three Strings
 * and a Double total. The types only store values, and as data classes they get value equality,
 * copy and toString.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * All four lists are non-null types, so whoever builds this must pass each list, even if it is
 * empty.
 */
data class MemberAgentInfoBean(
        val city: List<City>,
        val provice: List<Provice>,
        val service: List<Service>,
        val town: List<Town>
) {
    /**
     * City, Provice, Service and Town declare identical fields but are separate types, so one
     * cannot go into another's list. A change to one field set must be repeated in all four to
     * keep them alike.
     */
    data class City(
            val displaycash: Double,
            val displaycash1: Double,
            val displaycash1_nogive: Double,
            val displaycash_nogive: Double,
            val displaycode: String,
            val displaytxt: String,
            val shopid: String,
            val totalamount: Double
    )

    data class Provice(
            val displaycash: Double,
            val displaycash1: Double,
            val displaycash1_nogive: Double,
            val displaycash_nogive: Double,
            val displaycode: String,
            val displaytxt: String,
            val shopid: String,
            val totalamount: Double
    )

    data class Service(
            val displaycash: Double,
            val displaycash1: Double,
            val displaycash1_nogive: Double,
            val displaycash_nogive: Double,
            val displaycode: String,
            val displaytxt: String,
            val shopid: String,
            val totalamount: Double
    )

    /**
     * Two Town values are equal only if all eight fields match, and the Double amounts are
     * compared exactly.
     */
    data class Town(
            val displaycash: Double,
            val displaycash1: Double,
            val displaycash1_nogive: Double,
            val displaycash_nogive: Double,
            val displaycode: String,
            val displaytxt: String,
            val shopid: String,
            val totalamount: Double
    )
}
