/*
 * Holds one classification record as strings, plus mutable order and layer values.
 */
package com.gb.huixiangshou.model

import java.io.Serializable

/**
 * Order and layer are skipped by Java serialization and read back as 0.
 */
data class Classify(val ClassifyNo:String,val ClassifyName:String,
                    val ParentNo:String,val ClassifyType:String,val Status:String,
                    @Transient var order:Int,@Transient var layer:Int):Serializable{
}
