/*
 * Phone number length rules by dialing code. Once any '+' is removed, codes 86 and 82 require
 * exactly 11 characters, while other codes allow up to 20 and accept any length.
 */
package app.common2;

import base.util.StringUtils;

public class PhoneRegionUtil {

    /**
     * The character classes hold only lower-case letters, so upper-case addresses match only if
     * the pattern is applied case-insensitively.
     */
    public final static String EMAIL_REGEX =  "^([a-z0-9\\-_.+]+)@([a-z0-9\\-]+[.][a-z0-9\\-.]+)$";

    public static String CHINA_CODE = "86";
    public static String KOREA_CODE = "82";

    /**
     * For example, "+86" becomes "86" and gives 11, while null or empty gives 20.
     */
    public static int getPhoneMaxLength(String areaCode) {
        if (StringUtils.isEmpty(areaCode)) {
            return 20;
        }
        areaCode = areaCode.replace("+", "");
        if (areaCode.equals(CHINA_CODE)) {
            return 11;
        } else if (areaCode.equals(KOREA_CODE)) {
            return 11;
        } else {
            return 20;
        }
    }

    /**
     * An empty number fails before the length is checked; ("+82", "0101234567") has 10 characters
     * and fails.
     */
    public static boolean isPhoneValid(String areaCode, String phoneNo) {
        if (StringUtils.isEmpty(phoneNo)) {
            return false;
        }
        return isLengthValidForRegion(areaCode, phoneNo.length());
    }

    public static boolean isLengthValidForRegion(String areaCode,int length) {
        areaCode = areaCode.replace("+", "");
        if (areaCode.equals(CHINA_CODE)) {
            return length == 11;
        } else if (areaCode.equals(KOREA_CODE)) {
            return length == 11;
        } else {
            return true;
        }
    }

}
