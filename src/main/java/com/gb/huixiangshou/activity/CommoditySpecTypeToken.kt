/*
 * Captures BasePojo<CommodityTasteDetailInfo> as a runtime Type for Gson, which type erasure would
 * otherwise lose.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommodityTasteDetailInfo
import com.google.gson.reflect.TypeToken

class CommoditySpecTypeToken : TypeToken<BasePojo<CommodityTasteDetailInfo>>()
