/*
 * Captures the generic type BasePojo<IndustryType> so Gson can deserialize it at runtime.
 */
package com.gb.huixiangshou.fragment

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.IndustryType
import com.google.gson.reflect.TypeToken

class ClassifyTypeToken : TypeToken<BasePojo<IndustryType>>()
