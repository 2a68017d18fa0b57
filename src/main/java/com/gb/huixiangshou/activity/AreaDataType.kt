/*
 * Gson type token that keeps the full generic type BasePojo<AreaInfo> for deserialization.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.AreaInfo
import com.gb.huixiangshou.model.BasePojo
import com.google.gson.reflect.TypeToken

internal class AreaDataType : TypeToken<BasePojo<AreaInfo>?>()
