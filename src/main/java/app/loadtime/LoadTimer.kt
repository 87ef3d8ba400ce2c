/*
 * Measures elapsed wall-clock time: start() saves the current millisecond timestamp in shared
 * companion state, and logLoadSpend() logs the milliseconds since then.
 */
package app.loadtime

import shared.toolkit.util.Logger

class LoadTimer {
    companion object {
        var isMeasuring = false
        var startTime: Long = 0

        fun isEnabled(): Boolean {
            return true
        }

        /**
         * 记录开始测试的时间
         */
        fun start() {
            startTime = System.currentTimeMillis()
        }

        /**
         * 记录结束以及耗时
         */
        fun logLoadSpend() {
            val time = System.currentTimeMillis()
            Logger.log("load spend-->${time - startTime}")
        }
    }
}
