/*
 * Captures the ShopInfo type as a Gson TypeToken for deserialization.
 */
package com.gb.huixiangshou.fragment

import com.gb.huixiangshou.model.ShopInfo
import com.google.gson.reflect.TypeToken

class ShopInfoToken : TypeToken<ShopInfo>()
