/*
 * Serializable page of push messages holding the list, a count and a status as received. The count
 * is stored separately and not derived from the list's size, so the two can differ.
 */
package com.calmeto.alliance.beans;

import java.io.Serializable;
import java.util.List;

public class MessageList implements Serializable {

    private int count;

    private List<PushMessage> list;

    private String status;

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<PushMessage> list) {
        this.list = list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCount() {
        return this.count;
    }

    public List<PushMessage> getList() {
        return this.list;
    }

    public String getStatus() {
        return this.status;
    }
}
