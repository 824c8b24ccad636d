package com.jalririo.yingyudiandu.utils.constant;

import java.util.Arrays;
import java.util.List;

public class Constants {
    /**
     * The server. Its one setting is the system property "app.server" (the tests and the start
     * runner point it at the server stand-in on this machine); without it, the example host.
     */
    public static final String Ai_BASE = System.getProperty("app.server", "https://api.readapp.example") + "/";

    /**
     * Sources of the host list and app config, tried in order until one answers 2000.
     */
    public static final List<String> GET_HOST_LIST = Arrays.asList(
            Ai_BASE + "config/host_list", Ai_BASE + "config/host_list_backup");

    public static final String MAIN_ADS_ADS_new = Ai_BASE + "api/main_ads_ads_new";

    /**
     * The Aliyun OSS endpoint for uploads: on the same server setting.
     */
    public static final String OSS_ENDPOINT = Ai_BASE + "oss";
}
