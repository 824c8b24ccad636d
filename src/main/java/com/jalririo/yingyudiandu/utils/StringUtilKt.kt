@file:JvmName("StringUtilKt")

package com.jalririo.yingyudiandu.utils

import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.HttpUrl

/**
 * The url on the host name that the host list last gave (pref app_host_cache_item); unchanged
 * while none is kept.
 */
fun replaceUrl(url: String): String {
    val host = SharepUtils.getString_info(MyApplication.getContext(), "app_host_cache_item")
    val parsed = HttpUrl.parse(url)
    if (host.isNullOrEmpty() || parsed == null) return url
    return parsed.newBuilder().host(host).build().toString()
}

/** The text without spaces, tabs and line breaks. */
fun filterWhitespaceAndLineBreaks(text: String): String = text.replace(Regex("\\s+"), "")
