/*
 * Gives Gson the full generic type BasePojo<BaseVarBean>, which erasure would otherwise lose.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BaseVarBean
import com.google.gson.reflect.TypeToken

class ClerkTypeToken : TypeToken<BasePojo<BaseVarBean>>() {


}
