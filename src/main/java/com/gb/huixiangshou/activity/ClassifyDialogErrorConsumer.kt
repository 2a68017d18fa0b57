/*
 * An RxJava error consumer that receives a Throwable and does nothing with it.
 */
package com.gb.huixiangshou.activity

import io.reactivex.functions.Consumer

object ClassifyDialogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
