/*
 * Keeps the full generic type BasePojo<PosdcList> for Gson despite erasure.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.google.gson.reflect.TypeToken

class MobileRegisterPosdcToken : TypeToken<BasePojo<PosdcList>>()
