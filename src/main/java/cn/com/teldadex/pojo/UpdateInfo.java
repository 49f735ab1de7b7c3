/*
 * Serializable holder of three public string fields and no methods.
 */
package cn.com.teldadex.pojo;

import java.io.Serializable;

public class UpdateInfo implements Serializable{
	public String newVersion;
	public String url;
	public String info;
}
