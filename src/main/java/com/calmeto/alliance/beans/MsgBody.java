package com.calmeto.alliance.beans;

import org.litepal.crud.DataSupport;

/**
 * Read mark of one system message, stored by LitePal. MsgBodyStore looks it up by msgno.
 */
public class MsgBody extends DataSupport {

    private boolean read;
    private String msgno;
    private String date;

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setMsgno(String msgno) {
        this.msgno = msgno;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
