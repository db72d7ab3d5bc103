package com.valteren.newchat.dbhelper;

import android.content.Context;

import com.valteren.newchat.bean.SystemMsgBean;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

public class SystemMsgHelper extends DBHelper {

    private static SystemMsgHelper instance;

    public static SystemMsgHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SystemMsgHelper(context);
        }
        return instance;
    }

    protected SystemMsgHelper(Context context) {
        super(context);
    }

    public void save(final SystemMsgBean systemMsgBean) {
        // The trigger content is saved as its own row before the message. Both saves are
        // asynchronous; the message is saved only after the trigger content write has finished.
        if(systemMsgBean.getTriggerEventContent()!=null){
            systemMsgBean.getTriggerEventContent().saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    systemMsgBean.saveAsync().listen(null);
                }
            });
        } else {
            systemMsgBean.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                }
            });
        }
    }

    public List<SystemMsgBean> findAll(){
        // The eager flag (true) loads associated models with each message, newest first.
        return DataSupport.order("ts desc").find(SystemMsgBean.class, true);
    }
}
