/*
 * Handles the upload click. Nothing happens unless the activity's checkInput passes. Otherwise the
 * picked image at pickerPath is base64-encoded on the computation scheduler, and the string is
 * passed to the activity's post through IOsubscribe.
 */
package com.gb.huixiangshou.activity

import android.view.View
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.base64Photo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ImageUploadClickListener(private val activity: NewlyAddedCommodityActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.checkInput()) {
            // The map lambda reads activity.pickerPath again when it runs and ignores the emitted
            // value.
            val observable: Observable<String> = Observable.just<String>(activity.pickerPath).map {
                activity.base64Photo(activity.pickerPath)
            }.subscribeOn(Schedulers.computation())
            observable.IOsubscribe {
                activity.post(it)
            }
        }
    }
}
