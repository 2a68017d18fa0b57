/*
 * Provides Gson the complete type BasePojo<CommodityTasteDetailInfo>, since a plain class literal
 * cannot carry its generic argument.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommodityTasteDetailInfo
import com.google.gson.reflect.TypeToken

class CommodityTasteDetailTypeToken : TypeToken<BasePojo<CommodityTasteDetailInfo>>()
