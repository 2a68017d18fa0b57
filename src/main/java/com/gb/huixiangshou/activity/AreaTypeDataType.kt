/*
 * Gson type token that keeps the full generic type BasePojo<AreaTypeInfo> for deserialization.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.AreaTypeInfo
import com.gb.huixiangshou.model.BasePojo
import com.google.gson.reflect.TypeToken

internal class AreaTypeDataType : TypeToken<BasePojo<AreaTypeInfo>?>()
