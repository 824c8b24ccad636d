/*
 * Holds the host response, whose data has a domain list and a Urls object; there are no setters,
 * so fields come only from deserialization or keep their defaults. Urls also serves as a
 * process-wide cache of the app_config_gson preference, keyed by the exact JSON text last parsed.
 */
package com.jalririo.yingyudiandu.bean;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

/**
 * The host list answer: the domains to use and the app's config urls.
 */
public class GetHostBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> domain;
        private Urls urls;

        public List<String> getDomain() {
            return domain;
        }

        public Urls getUrls() {
            return urls;
        }
    }

    /**
     * The app config that StartActivity keeps as JSON in pref app_config_gson. getInstance reads
     * the pref again whenever it changed; a missing value reads as "".
     */
    public static class Urls {
        /**
         * The Urls last built, paired with instanceJson, the text it was built from; both change
         * together under the class lock.
         */
        private static Urls instance;
        private static String instanceJson;

        private String k_appName;
        private String k_appUrl;
        private String k_appXieyi;
        private String k_appYinsi;
        private String k_ossFilePath;
        private String k_payrefer_Android;
        private String k_personHelp;
        private String k_shareAppImgUrl;
        private String k_shareDownUrl;
        private String k_shareImgUrl;
        private String k_shareTitle;
        private String k_shareUrl;
        private String k_webMallUrl;
        private String k_webUrl;

        public static synchronized Urls getInstance() {
            // The preference is read on every call, so a change there is picked up on the next
            // call without any reset.
            String json = SharepUtils.getString_info(MyApplication.getContext(), "app_config_gson");
            // Reparses when nothing is cached yet or the text differs from instanceJson; for
            // example, a cached "{}" compared with a stored "{\"k_appName\":\"x\"}" builds a new
            // Urls, while identical text returns the cached object.
            if (instance == null || !json.equals(instanceJson)) {
                // Text that isNotEmptypro rejects, or text that parses to null, yields a fresh
                // Urls whose getters all return an empty string.
                Urls urls = StringUtils.isNotEmptypro(json) ? new Gson().fromJson(json, Urls.class) : null;
                instance = urls == null ? new Urls() : urls;
                // The text is recorded even when it produced the empty fallback, so the same
                // unusable text is not parsed again on the next call.
                instanceJson = json;
            }
            return instance;
        }

        private static String orEmpty(String s) {
            // After this mapping, a key absent from the JSON and a key sent as an empty string
            // look the same to callers.
            return s == null ? "" : s;
        }

        public String getK_appName() {
            return orEmpty(k_appName);
        }

        public String getK_appUrl() {
            return orEmpty(k_appUrl);
        }

        public String getK_appXieyi() {
            return orEmpty(k_appXieyi);
        }

        public String getK_appYinsi() {
            return orEmpty(k_appYinsi);
        }

        public String getK_ossFilePath() {
            return orEmpty(k_ossFilePath);
        }

        public String getK_payrefer_Android() {
            return orEmpty(k_payrefer_Android);
        }

        public String getK_personHelp() {
            return orEmpty(k_personHelp);
        }

        public String getK_shareAppImgUrl() {
            return orEmpty(k_shareAppImgUrl);
        }

        public String getK_shareDownUrl() {
            return orEmpty(k_shareDownUrl);
        }

        /**
         * This is the image that showShareImageDialog both displays and shares.
         */
        public String getK_shareImgUrl() {
            return orEmpty(k_shareImgUrl);
        }

        public String getK_shareTitle() {
            return orEmpty(k_shareTitle);
        }

        public String getK_shareUrl() {
            return orEmpty(k_shareUrl);
        }

        public String getK_webMallUrl() {
            return orEmpty(k_webMallUrl);
        }

        public String getK_webUrl() {
            return orEmpty(k_webUrl);
        }
    }
}
