/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: the playing speeds offered. */
package com.aliyun.vodplayerview.view.more;

public enum SpeedValue {
    One(1.0f),
    OneQuartern(1.25f),
    OneHalf(1.5f),
    OneSevenFive(1.75f),
    Twice(2.0f);

    private final float value;

    SpeedValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
