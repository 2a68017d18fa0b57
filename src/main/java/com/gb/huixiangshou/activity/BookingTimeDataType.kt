/*
 * Gson type token that keeps the full generic type BasePojo<BookingTimeInfo> for deserialization.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BookingTimeInfo
import com.google.gson.reflect.TypeToken

internal class BookingTimeDataType : TypeToken<BasePojo<BookingTimeInfo>?>()
