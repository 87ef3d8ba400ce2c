/*
 * Maps the app's config.json onto Java objects for the JSON parser. Each getter/setter pair names
 * a JSON key in snake_case, and the nested static classes mirror the nested JSON objects. Values
 * missing from the JSON keep their field initialisers, which is why most sections start as empty
 * objects; only global_icon and the plain strings can come back null.
 */
package com.qianfanyun.skinlibrary.bean.config;

import java.util.ArrayList;
import java.util.List;

/** The app config: base settings, other settings and the page modules. */
public class Config {
    /**
     * Sections start as empty objects, so a config missing a section still returns non-null, while
     * an explicit JSON null for a section replaces it with null.
     */
    private BaseSetting base_setting = new BaseSetting();
    private OtherSetting other_setting = new OtherSetting();
    /**
     * Starts empty, so getModuleByType on a config without modules finds nothing rather than
     * failing.
     */
    private List<Module> modules = new ArrayList<>();

    public BaseSetting getBase_setting() {
        return base_setting;
    }

    public void setBase_setting(BaseSetting base_setting) {
        this.base_setting = base_setting;
    }

    public OtherSetting getOther_setting() {
        return other_setting;
    }

    public void setOther_setting(OtherSetting other_setting) {
        this.other_setting = other_setting;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public static class BaseSetting {
        private String app_start_ad_logo_bottom;
        private GuideImg app_guide_img = new GuideImg();

        public String getApp_start_ad_logo_bottom() {
            return app_start_ad_logo_bottom;
        }

        public void setApp_start_ad_logo_bottom(String v) {
            app_start_ad_logo_bottom = v;
        }

        public GuideImg getApp_guide_img() {
            return app_guide_img;
        }

        public void setApp_guide_img(GuideImg v) {
            app_guide_img = v;
        }
    }

    /** The guide pages shown once after install. */
    public static class GuideImg {
        /**
         * Empty rather than null when the key is absent, so callers can loop over it without a
         * check.
         */
        private String[] start_guide_normal = new String[0];

        public String[] getStart_guide_normal() {
            return start_guide_normal;
        }

        public void setStart_guide_normal(String[] v) {
            start_guide_normal = v;
        }
    }

    public static class OtherSetting {
        /**
         * 0 when the config omits it.
         */
        private int font_size_flag;
        private Copywriting copywriting = new Copywriting();

        public Copywriting getCopywriting() {
            return copywriting;
        }

        public void setCopywriting(Copywriting v) {
            copywriting = v;
        }

        private SystemSetting system = new SystemSetting();
        /**
         * Unlike the other sections it has no default, so it is null when the config has no
         * global_icon and callers must check it.
         */
        private Global_icon global_icon;

        public Global_icon getGlobal_icon() {
            return global_icon;
        }

        public void setGlobal_icon(Global_icon v) {
            global_icon = v;
        }

        public SystemSetting getSystem() {
            return system;
        }

        public void setSystem(SystemSetting v) {
            system = v;
        }

        public int getFont_size_flag() {
            return font_size_flag;
        }

        public void setFont_size_flag(int v) {
            font_size_flag = v;
        }
    }

    /** System switches: sms_mode 1 sends phone checks through the one-click (carrier) flow. */
    public static class SystemSetting {
        /**
         * 0 when the config omits it, which is not the one-click value 1.
         */
        private int sms_mode;

        public int getSms_mode() {
            return sms_mode;
        }

        public void setSms_mode(int v) {
            sms_mode = v;
        }
    }

    /** Links of the site's texts: privacy policy and terms of service. */
    public static class Copywriting {
        private String privacy_policy;
        private String service_provision_content;
        private String topic_name;

        /** What the app calls a topic. */
        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String v) {
            topic_name = v;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String v) {
            privacy_policy = v;
        }

        public String getService_provision_content() {
            return service_provision_content;
        }

        public void setService_provision_content(String v) {
            service_provision_content = v;
        }
    }
}
