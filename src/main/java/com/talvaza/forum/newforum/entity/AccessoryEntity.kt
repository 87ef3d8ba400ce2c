/*
 * Holds an attachment's text, a name value, an optional file and a reward step.
 */
package com.talvaza.forum.newforum.entity

import java.io.File

class AccessoryEntity {
    var content: String = ""
    var reName: String = ""
    var file: File? = null
    var rewardStepBean: RewardStepBean = RewardStepBean()
}
