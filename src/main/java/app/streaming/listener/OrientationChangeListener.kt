/*
 * Declares a single callback that receives an orientation value and whether the change should
 * animate.
 */
package app.streaming.listener

interface OrientationChangeListener {

    /**
     * 播放器内容切换了方向
     */
    fun onOrientationChanged(orientation: Int, animation: Boolean)
}
