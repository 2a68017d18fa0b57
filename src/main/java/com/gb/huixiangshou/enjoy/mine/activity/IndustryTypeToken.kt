/*
 * Gives Gson the full generic type BasePojo<IndustryType>, which erasure would otherwise lose.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.IndustryType
import com.google.gson.reflect.TypeToken

class IndustryTypeToken : TypeToken<BasePojo<IndustryType>>(){

}
