/*
 * Saves and looks up MsgBody rows through LitePal. saveMsgBody returns save()'s flag.
 * findMsgBodyByNo queries the msgno column and returns the first match, or null when nothing
 * matches or the query throws DataSupportException.
 */
package com.calmeto.alliance.util;

import com.calmeto.alliance.beans.MsgBody;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

public class MsgBodyStore {

    public static boolean saveMsgBody(MsgBody msgBody){
    	return msgBody.save();
    }
    
    /**
     * 根据msgNo查找消息
     * @return 存储的消息对象
     */
    public static MsgBody findMsgBodyByNo(String msgNo) {
        MsgBody msgBody = null;
        try {
            List<MsgBody> list = DataSupport.where("msgno = ?", msgNo).find(MsgBody.class);
            if (list != null && !list.isEmpty()) {
                msgBody = list.get(0);
            }
        } catch (DataSupportException e) {
        }
        return msgBody;
    }

}
