/*
 * Serializable holder of ten public string fields, all values kept as text; it declares no
 * methods.
 */
package cn.com.teldadex.pojo;

import java.io.Serializable;

public class PayInfo implements Serializable{
	public String status ;
	public String byMonth_Time ;
	public String byQuat_Time ;
	public String byHalf_Time ;
	public String byYear_Time ;
	public String byHalfYear ;
	public String byYear ;
	public String bySingle ;
	public String  yearCnt ;
	public String  halfCnt ;
}
