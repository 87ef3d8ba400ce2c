/*
 * Helpers for info-flow lists: a badge-count formatter, an integer-pattern check, and a filter
 * that drops new feed items already present in the old list.
 */
package app.common2

import com.talvaza.forum.base.module.BaseQfDelegateAdapter
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * @Description ModuleItem工具类
 */
object ModuleItemUtils {

    fun formatCount(value: String): String {
        var count = ""
        try {
            val num = Integer.parseInt(value)
            // For example "150" becomes "99+", "-5" becomes "0" and "42" stays "42"; text that
            // does not parse leaves count as the empty string.
            count = if (num > 99) "99+" else if (num < 0) "0" else num.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    /**
     * 判断一个字符串是不是Integer

     * @param input 要判断的字符串
     * @return true:是Integer false:不是Integer
     */
    fun isInteger(input: String?): Boolean {
        // The whole input must be an optional sign followed by digits, so "-12" matches and "1.5"
        // does not.
        val mer = Pattern.compile("^[-+]?[\\d]*\$").matcher(input)
        return mer.matches()
    }

    /**
     * 资讯流排重：返回去掉与旧数据id相同项之后的新数据
     */

    fun excludeUnchangedItems(oldItems: List<ModuleItemEntity>?, newItems: List<ModuleItemEntity>?): ArrayList<ModuleItemEntity> {
        if (oldItems == null || oldItems.isEmpty() || newItems == null || newItems.isEmpty()) {
            // When either list is null or empty, a copy of newItems (empty for null) is returned, unfiltered.
            return ArrayList(newItems.orEmpty())
        }
        var moduleItems: ArrayList<ModuleItemEntity> = ArrayList()
        try {
            moduleItems.addAll(newItems)
            val itemsNeedDelete = ArrayList<ModuleItemEntity>()
            // 同类型(109~113)且id相同的新数据视为重复
            for (oldItem in oldItems) {
                for (newItem in newItems) {
                    if (oldItem != null && oldItem.type == 109 && newItem != null && newItem.type == 109 ||
                            (oldItem != null && oldItem.type == 110 && newItem != null && newItem.type == 110) ||
                            (oldItem != null && oldItem.type == 111 && newItem != null && newItem.type == 111) ||
                            (oldItem != null && oldItem.type == 112 && newItem != null && newItem.type == 112) ||
                            (oldItem != null && oldItem.type == 113 && newItem != null && newItem.type == 113)) {
                        // Each same-type pair decodes both data payloads to InfoFlowListEntity and
                        // compares ids; if neither decodes, both ids are null and count as equal.
                        var oldEntity = BaseQfDelegateAdapter.getInfoFlowEntity(oldItem!!.data, InfoFlowListEntity::class.java) as InfoFlowListEntity?
                        var newEntity = BaseQfDelegateAdapter.getInfoFlowEntity(newItem!!.data, InfoFlowListEntity::class.java) as InfoFlowListEntity?
                        if (oldEntity?.id == newEntity?.id) {
                            itemsNeedDelete.add(newItem)
                        }
                    }
                }
            }
            // removeAll drops every element equal to a marked item, e.g. an old type-110 item with
            // id 5 against new type-110 and type-111 items with id 5 leaves only the type-111 one.
            moduleItems.removeAll(itemsNeedDelete)
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure, a copy of the unfiltered newItems is returned.
            moduleItems = ArrayList(newItems)
        }
        return moduleItems
    }


}
