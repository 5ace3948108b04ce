/*
 * A serializable record of a name, icon, URL and info text, where info defaults to empty.
 */
package com.milelio.test.free.node;

import java.io.Serializable;

public class AboutItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String icon;
	public String url;
	public String info="";
	
}
