/*
 * Gson type token that keeps the full generic type BasePojo<ClassifyList> for deserialization.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.google.gson.reflect.TypeToken

internal class ClassifyListDataType : TypeToken<BasePojo<ClassifyList>?>()
