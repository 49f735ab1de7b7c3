/*
 * Integer codes that registration threads put in Message.what for the handler.
 */
package cn.com.teldadex;

class Register_Status {
    public static final int REG_SUCCESS = 0;
    public static final int REG_FAILED = 1;
    public static final int REG_CAN_REG = 2;
    public static final int REG_UNUSEABLE_USERNAME = 3;
}
