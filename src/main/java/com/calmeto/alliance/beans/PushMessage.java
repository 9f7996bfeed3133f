/*
 * Serializable record of one push message: two links, lifetime start and end, ids, title, type,
 * content and push time, all strings set and read through plain accessors.
 */
package com.calmeto.alliance.beans;

import java.io.Serializable;

public class PushMessage implements Serializable {

	private String url1;
	private String lifeend;
	private String url2;
	private String jpushid;
	private String msgno;
	private String title;
	private String lifestart;
	private String type;
	private String content;
	private String pushtime;
	/**
	 * Public and not covered by any setter, so read state is changed by assigning the field
	 * directly. It is not transient, so it is serialized along with the message fields and starts
	 * false for every new instance.
	 */
	public boolean isRead = false;
	public void setUrl1(String url1){
		this.url1 = url1;
	}
	public void setLifeend(String lifeend){
		this.lifeend = lifeend;
	}
	public void setUrl2(String url2){
		this.url2 = url2;
	}
	public void setJpushid(String jpushid){
		this.jpushid = jpushid;
	}
	public void setMsgno(String msgno){
		this.msgno = msgno;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public void setLifestart(String lifestart){
		this.lifestart = lifestart;
	}
	public void setType(String type){
		this.type = type;
	}
	public void setContent(String content){
		this.content = content;
	}
	public void setPushtime(String pushtime){
		this.pushtime = pushtime;
	}
	public String getUrl1(){
		return this.url1;
	}
	public String getLifeend(){
		return this.lifeend;
	}
	public String getUrl2(){
		return this.url2;
	}
	public String getJpushid(){
		return this.jpushid;
	}
	public String getMsgno(){
		return this.msgno;
	}
	public String getTitle(){
		return this.title;
	}
	public String getLifestart(){
		return this.lifestart;
	}
	public String getType(){
		return this.type;
	}
	public String getContent(){
		return this.content;
	}
	public String getPushtime(){
		return this.pushtime;
	}
}
