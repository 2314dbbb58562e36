package com.sunmi.widget.dialog;

/**
 * 地址级联回调
 *
 */
public interface CascadeCallback {
    /**
     * 确定
     */
    void onSure(String firstSelected, String secondSelected, String thirdSelected, String forthSelected);

    /**
     * 选择第二级
     */
    void startChooseSecond();

    /**
     * 选择第三级
     */
    void startChooseThird();

    /**
     * 选择第四级
     */
    void startChooseForth();

}
