/*
 * Glide helpers that load URLs or paths into an ImageView. Cached URL loads use circle or center
 * crop with default_img as placeholder and error image. Non-circular uncached loads use
 * getRequestOptions, which bypasses both memory and disk cache. The uncached circular path applies
 * only circleCrop.
 */
package com.gb.huixiangshou.util.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.gb.huixiangshou.R

fun ImageView.loadUrl(url: String,isCache:Boolean = true,isCircle:Boolean = false) {
    if(isCache){
        Glide.with(context).load(url).apply((if(isCircle) RequestOptions().circleCrop() else RequestOptions().centerCrop()).placeholder(R.drawable.default_img).error(R.drawable.default_img)).into(this)
    }else{
        if(isCircle){
            Glide.with(context).load(url).apply(RequestOptions().circleCrop()).into(this)
        }else{
            Glide.with(context).load(url).apply(getRequestOptions()).into(this)
        }
    }
}
/**
 * Decodes as a bitmap and uses fitCenter, so the whole image fits inside the view.
 */
fun ImageView.loadUrlNo(url: String) {
    Glide.with(context).asBitmap().load(url).apply(RequestOptions().fitCenter().placeholder(R.drawable.default_img).error(R.drawable.default_img)).into(this)
}
fun ImageView.loadSingleImage(url: String) {
    Glide.with(context).asBitmap().load(url).apply(RequestOptions().fitCenter().placeholder(R.drawable.default_img).error(R.drawable.default_img)).into(this)
}
/**
 * The cached path uses Glide's default options, with no crop and no placeholder.
 */
fun ImageView.loadPath(path: String,isCache:Boolean = true) {
    if(isCache){
        Glide.with(context).load(path).into(this)
    }else{
        Glide.with(context).load(path).apply(getRequestOptions()).into(this)
    }
}
fun ImageView.loadSlide(url: String) {
    Glide.with(context).load(url).apply(getSlideRequestOptions()).into(this)
}

/**
 * Center crop with both caches skipped, so each load fetches the image again.
 */
fun getRequestOptions(): RequestOptions {
    val options = RequestOptions()
        .centerCrop()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
    return options
}

/**
 * Same settings as getRequestOptions, kept under a separate name for slide images.
 */
fun getSlideRequestOptions(): RequestOptions {
    val options = RequestOptions()
        .centerCrop()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
    return options
}
