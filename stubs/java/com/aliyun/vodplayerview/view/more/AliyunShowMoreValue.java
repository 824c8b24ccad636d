/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: what the "more" panel starts from. */
package com.aliyun.vodplayerview.view.more;

public class AliyunShowMoreValue {
    private SpeedValue speed = SpeedValue.One;

    public SpeedValue getSpeed() {
        return speed;
    }

    public void setSpeed(SpeedValue speed) {
        this.speed = speed == null ? SpeedValue.One : speed;
    }
}
