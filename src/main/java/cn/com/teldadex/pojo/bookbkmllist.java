/*
 * Serializable holder of three public string fields and no methods.
 */
package cn.com.teldadex.pojo;

import java.io.Serializable;

public class bookbkmllist implements Serializable{
	public String lm;
	public String page;
	public String title;
}
