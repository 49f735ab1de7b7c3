/*
 * Serializable holder of five public string fields, each kept as text, with no methods.
 */
package cn.com.teldadex.pojo;

import java.io.Serializable;

public class RankAlertCfg implements Serializable{
	public  String enabled ; 
	public  String rankUrl ;
	public  String appRun ;
	public  String appStay ;
	public  String alertNow ;//是否立即提醒,该参数可原选

}
