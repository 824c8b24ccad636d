package com.jalririo.yingyudiandu;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's Glide module (Glide generates GlideApp from it), and the CDN to OSS fallback for
 * resources: the server gives each CDN address its OSS twin (setCdnToOss); a resource that failed
 * on the CDN is asked for at its OSS address (replaceOldUrl), and one that failed there too is kept
 * in pref error_cdn_set (ossFail) until MainActivity reported the set (clearCdnErrorSet).
 */
@GlideModule
public final class MyGlideModule extends AppGlideModule {
    private static final String CDN_TO_OSS = "cdn_to_oss_map";
    private static final String ERROR_CDN_SET = "error_cdn_set";

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    public static void setCdnToOss(Map<String, String> cdnToOss) {
        SharepUtils.setString_info(MyApplication.getContext(), new Gson().toJson(cdnToOss), CDN_TO_OSS);
    }

    /**
     * The url on the OSS twin of its CDN address; the url itself when no twin is known. type: 1
     * picture, 2 audio (kept with the failure report).
     */
    public static String replaceOldUrl(String url, int type) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> map = new Gson().fromJson(SharepUtils.getString_info(MyApplication.getContext(), CDN_TO_OSS),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (StringUtils.isNotEmpty(entry.getKey()) && StringUtils.isNotEmpty(entry.getValue()) && url.startsWith(entry.getKey())) {
                    return entry.getValue() + url.substring(entry.getKey().length());
                }
            }
        }
        return url;
    }

    /**
     * Keeps the url (with its type) that failed on both addresses for the next report.
     */
    public static void ossFail(String url, int type) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Set<String> set = new Gson().fromJson(SharepUtils.getString_info(MyApplication.getContext(), ERROR_CDN_SET),
                new TypeToken<LinkedHashSet<String>>() {
                }.getType());
        if (set == null) {
            set = new LinkedHashSet<>();
        }
        set.add(type + "|" + url);
        SharepUtils.setString_info(MyApplication.getContext(), new Gson().toJson(set), ERROR_CDN_SET);
    }

    public static void clearCdnErrorSet() {
        SharepUtils.setString_info(MyApplication.getContext(), "", ERROR_CDN_SET);
    }
}
