package com.gb.huixiangshou.activity.shop

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BaseVarBean
import com.google.gson.reflect.TypeToken

/**
 * 店员类型json解析类
 */
class ShopInfoUpdateActivityClerkTypeToken : TypeToken<BasePojo<BaseVarBean>>()
