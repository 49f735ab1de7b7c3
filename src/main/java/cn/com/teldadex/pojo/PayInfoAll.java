/*
 * Serializable holder of seven public string fields, including an error-text field; it has no
 * methods.
 */
package cn.com.teldadex.pojo;

import java.io.Serializable;

public class PayInfoAll implements Serializable{
	public String errInfo; //错误信息
	public String byAll_Yearly; //年费
	public String byAll_Monthly;//月付
	public String byMonth_Time; //当月时间
	public String byYear_Time;  //当年时间
	public String pzcnt;
	public String pscnt;
	};
