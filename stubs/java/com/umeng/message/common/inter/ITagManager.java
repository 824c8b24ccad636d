/* Plain stand-in for Umeng push (com.umeng.message; the served AAR fails bytecode verification under Robolectric): there is no push service here. Alias, tags and handlers are kept in memory and every call reports success. */
package com.umeng.message.common.inter;

public interface ITagManager {
    /** The outcome of a tag call. */
    class Result {
        public String status = "ok";

        @Override
        public String toString() {
            return status;
        }
    }
}
