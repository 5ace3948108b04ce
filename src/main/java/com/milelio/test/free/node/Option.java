/*
 * A plain record of id, iid, name and answer, built either fully or empty.
 */
package com.milelio.test.free.node;

public class Option {
	public int id;
	public int iid;
	public String name;
	public String answer;
	public Option(int id, int iid, String name,String answer){
		this.id=id;
		this.iid=iid;
		this.name=name;
		this.answer=answer;
	}
	public Option(){}
}
