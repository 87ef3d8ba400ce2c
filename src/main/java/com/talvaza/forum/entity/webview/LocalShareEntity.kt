/*
 * Holds the state the share dialog's actions work from, as a mutable, serializable class whose
 * every field can be changed after construction. The primary constructor takes only the link and
 * share word; two secondary constructors chain through it, each filling a larger set of fields,
 * and anything they skip keeps its declared default.
 */
package com.talvaza.forum.entity.webview

/**
 * What the share dialog's own actions (copy, collect, report, delete, red packet, remark name,
 * view master, order…) act on: the link copy copies (or the share word, when set), the shared
 * item's id (tid), author, kind (from: 0 thread, 1 pai, 2 other report target, 3 web page) and
 * its current toggles.
 */
class LocalShareEntity(var link: String?, var shareWord: String?) : java.io.Serializable {
    var tid: String? = null
    var fid: String? = null
    var pid: Int = 0
    /**
     * Defaults to 3, so an instance built from the two-argument primary constructor counts as a
     * web page until a caller sets another kind.
     */
    var from: Int = 3
    var redPacketId: Int = 0
    var redPacketStatus: Int = 0
    var isCollect: Int = 0
    var authorId: Int = 0
    var allowEditUrl: String? = null
    var isViewMaster: Boolean = false
    var isOrderDesc: Boolean = false
    var isIntoBlackList: Boolean = false
    var reportType: Int = 0
    var reportBelongId: Int = 0
    /**
     * reportUid defaults to -1 while the other ids default to 0, so -1 is its unset value.
     */
    var reportUid: Int = -1
    /**
     * videoAllow starts at 1 rather than 0.
     */
    var videoAllow: Int = 1
    var videoUrl: String? = null
    var remarkName: String? = null
    var otherName: String? = null
    /**
     * The setter's JVM name is fixed as settTitle, so Java callers set this property through
     * settTitle rather than the default setter name.
     */
    @set:JvmName("settTitle")
    var tTitle: String? = null

    /**
     * Chains to the primary constructor for link and shareWord, then overwrites tid, from, the red
     * packet pair and isCollect; every other field keeps its default.
     */
    constructor(
        tid: String?, link: String?, from: Int, redPacketId: Int, redPacketStatus: Int, isCollect: Int,
        shareWord: String?
    ) : this(link, shareWord) {
        this.tid = tid
        this.from = from
        this.redPacketId = redPacketId
        this.redPacketStatus = redPacketStatus
        this.isCollect = isCollect
    }

    /**
     * Builds on the seven-argument constructor, then takes fid as an Int and stores its decimal
     * string, so 12 becomes "12", and adds the edit url, the author and the view-master and order
     * toggles.
     */
    constructor(
        tid: String?, link: String?, from: Int, fid: Int, redPacketId: Int, redPacketStatus: Int,
        allowEditUrl: String?, isCollect: Int, authorId: Int, isViewMaster: Boolean, isOrderDesc: Boolean,
        shareWord: String?
    ) : this(tid, link, from, redPacketId, redPacketStatus, isCollect, shareWord) {
        this.fid = fid.toString()
        this.allowEditUrl = allowEditUrl
        this.authorId = authorId
        this.isViewMaster = isViewMaster
        this.isOrderDesc = isOrderDesc
    }
}
