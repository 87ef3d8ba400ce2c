/*
 * Holds only the nested GoldLevelEntity, and neither type has any fields.
 */
package com.talvaza.forum.entity.gold;

public class ResultGoldLevelEntity {

    public static class GoldLevelEntity {
    }
}
