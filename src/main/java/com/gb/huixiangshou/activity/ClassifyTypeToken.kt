/*
 * Captures the full type BasePojo<Classify> for Gson, because generic type arguments are erased at
 * runtime.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.google.gson.reflect.TypeToken

class ClassifyTypeToken : TypeToken<BasePojo<Classify>>()
