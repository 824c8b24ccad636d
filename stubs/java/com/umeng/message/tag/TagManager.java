/* Plain stand-in for Umeng push (com.umeng.message; the served AAR fails bytecode verification under Robolectric): there is no push service here. Alias, tags and handlers are kept in memory and every call reports success. */
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean success, List<String> tags);
    }

    private final Set<String> tags = new LinkedHashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void addTags(TCallBack callBack, String... add) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(add));
        }
        main.post(() -> callBack.onMessage(true, new ITagManager.Result()));
    }

    public void deleteTags(TCallBack callBack, String... delete) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(delete));
        }
        main.post(() -> callBack.onMessage(true, new ITagManager.Result()));
    }

    public void getTags(TagListCallBack callBack) {
        List<String> list;
        synchronized (tags) {
            list = new ArrayList<>(tags);
        }
        main.post(() -> callBack.onMessage(true, list));
    }
}
