package com.jalririo.yingyudiandu.utils;

/**
 * A message from a fragment to its host screen.
 */
public interface FragmentToActivity {
    void FSendMessageValue(String value);
}
