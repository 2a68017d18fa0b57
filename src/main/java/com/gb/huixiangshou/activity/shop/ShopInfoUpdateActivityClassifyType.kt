package com.gb.huixiangshou.activity.shop

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.IndustryType
import com.google.gson.reflect.TypeToken

/**
 * 行业分类json解析类
 */
class ShopInfoUpdateActivityClassifyType : TypeToken<BasePojo<IndustryType>>()
