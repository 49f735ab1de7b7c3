/*
 * Serializable holder of four public string fields, with no methods.
 */
package cn.com.teldadex.pojo;

import java.io.Serializable;

public class AllStats implements Serializable{
	public String qscnt ;
	public String pzcnt ;
	public String todayqscnt ; 
	public String todaypzcnt ; 
}
