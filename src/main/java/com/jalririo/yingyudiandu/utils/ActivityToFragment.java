package com.jalririo.yingyudiandu.utils;

/**
 * A message from the host screen to its fragment.
 */
public interface ActivityToFragment {
    void ASendMessageValue(String value);
}
