/*
 * A plain serializable holder filled through setters. serialVersionUID is fixed at 1 so the
 * serialized form stays compatible while the fields stay the same. id has a setter but no getter.
 */
package org.cocos2dx.cpp;

import java.io.Serializable;

/**
 * 一条本地推送：内容、到期时间（秒）和编号
 */
public class NotificationMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String message;
	private long mark;
	private int id;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getMark() {
		return mark;
	}

	public void setMark(long mark) {
		this.mark = mark;
	}

	public void setId(int id) {
		this.id = id;
	}
}
