/*
 * Holds a tribe_id and an alert object made of a message and a list of buttons, each button with a
 * text and a direct string. All fields are public and there are no methods. A tribe_id of 0, as in
 * the sample, is also what an unset field reads.
 */
package com.talvaza.forum.entity;

import java.util.List;

public class MyTribeStatusEntity {

    /**
     * alert_obj : {"message":"您还未申请或者创建部落","buttons":[{"text":"申请加入部落","direct":"applyforJoinTheTribe"},{"text":"创建部落","direct":"createYourChiefdom"}]}
     * tribe_id : 0
     */

    public AlertObjBean alert_obj;
    public int tribe_id;

    public static class AlertObjBean {
        /**
         * message : 您还未申请或者创建部落
         * buttons : [{"text":"申请加入部落","direct":"applyforJoinTheTribe"},{"text":"创建部落","direct":"createYourChiefdom"}]
         */

        public String message;
        public List<ButtonsBean> buttons;

        public static class ButtonsBean {
            /**
             * text : 申请加入部落
             * direct : applyforJoinTheTribe
             */

            public String text;
            public String direct;
        }
    }
}
