/*
 * Serializable holder of six public string fields and no methods.
 */
package cn.com.teldadex.pojo;

import java.io.Serializable;

public class bookAllStats implements Serializable {
	public String sortid;
	public String sortname;
	public String pzcnt;
	public String qscnt;
	public String sortimg4phone;
	public String sortimg4pad;
}
