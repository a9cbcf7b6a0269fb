package com.selnemex.bluestar.Global.WheelPicker;

public interface IDebug {

    /**
     * Enable or disable debug mode.
     * <br>
     * <br>
     * 设置是否开启调试模式
     *
     * @param enable Whether enable debug mode.<br>
     *               设置是否开启调试模式
     */
    void setDebug(boolean enable);
}
