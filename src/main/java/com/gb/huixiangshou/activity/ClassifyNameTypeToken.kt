/*
 * Captures the generic type BasePojo<Classify>, so Gson can deserialize it despite erasure.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.google.gson.reflect.TypeToken

class ClassifyNameTypeToken : TypeToken<BasePojo<Classify>>()
