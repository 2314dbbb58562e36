package com.sunmi.tmsservice.apidemo

/**
 * @Des: 资源包的状态码
 */
object ResPackUpdateCode {

    // 默认状态
    const val STATUS_NONE = -1
    // 成功
    const val STATUS_SUCCESS = 0
    // 安装失败
    const val STATUS_INSTALL_FAIL = 1
    // 校验失败
    const val STATUS_VERIFY_FAIL = 2
    // 过期失效
    const val STATUS_EXPIRED = 3
}
