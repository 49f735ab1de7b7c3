/*
 * Serializable holder of six public string fields; it has no methods or logic.
 */
package cn.com.teldadex.pojo;

import java.io.Serializable;

public class AdInfo implements Serializable{
	public String positionType ;
	public String adUrl ;
	public String stayTime ;
	public String otherOption ;
	public String delayTime ;
	public String enabled ;
}
