/*
 * A plain record of id, sid, name and description, with an empty constructor too.
 */
package com.milelio.test.free.node;

public class Items {
	public int id;
	public int sid;
	public String name;
	public String des;
	public Items(int id, int sid, String name,String des){
		this.id=id;
		this.sid=sid;
		this.name=name;
		this.des=des;
	}
	public Items(){}
}
