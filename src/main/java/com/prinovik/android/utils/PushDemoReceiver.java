/*
 * Receives broadcasts from the push SDK and turns a pass-through payload into a stored message
 * record. For action 10001 it acknowledges the message to PushManager and parses the JSON payload
 * into PushClass. It copies the fields into a WideRecord owned by the current user and, through
 * MessageManager, replaces any matching stored record with it. It then posts a notification or
 * broadcasts the record, depending on whether the app is in the background. The application field
 * is filled by the PushDemoReceiver_ subclass before this runs.
 */
package com.prinovik.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.PushClass;
import com.prinovik.database.MessageManager;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EReceiver;

@EReceiver
public class PushDemoReceiver extends BroadcastReceiver {

    @App
    MyApplication application;

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() returns null when the intent carries no extras, which would throw on the
        // next line. A missing action key reads as 0 and falls to default.
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // new String(byte[]) decodes with the platform default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    try {
                            /*
                             * 转换数据打包
                             */
                        Gson gson = new Gson();
                        PushClass clazz = gson.fromJson(data, PushClass.class);
                        WideRecord wideRecord = new WideRecord();
                        // The fields map as follows: nick to remark, model to code, body to
                        // description, jumpinfo to host and head to tag, with grade fixed at 0.
                        wideRecord.setRemark(clazz.getNick());
                        wideRecord.setCode(clazz.getModel());
                        wideRecord.setDescription(clazz.getBody());
                        wideRecord.setHost(clazz.getJumpinfo());
                        wideRecord.setTag(clazz.getHead());
                        wideRecord.setGrade((short) 0);
                        // getCurrentUser() must return a user here. A null one throws, and the
                        // catch below then drops the whole payload.
                        wideRecord.setRefKey(application.getCurrentUser().getUid());
                        wideRecord.setParentKey(10000L); // the system user, as for server notices
                        /***
                         * 查看数据库是否存在widerecord
                         */
                        MessageManager messageManager= MessageManager.init(context);
                        WideRecord rc = messageManager.findRecord(wideRecord);
                        // When a matching record already exists, only that record is deleted,
                        // and the new one is then inserted.
                        if (rc != null) {
                            // The stored long key is narrowed to int for deletion.
                            MessageManager.init(context).deleteMessage(rc.getKey().intValue());
                        }
                        long key = MessageManager.init(context).insertRecord(wideRecord);
                        // The key returned by the insert is set on the record, so the dispatched
                        // record carries the stored row's key.
                        wideRecord.setKey(key);
                        dispatchPushMessage(wideRecord, context);

                    } catch (Exception e) {
                        // Any parse, database or dispatch failure is printed and swallowed, so the
                        // broadcast completes without storing or showing the message.
                        e.printStackTrace();
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                break;

            default:
                break;
        }
    }

    private void dispatchPushMessage(WideRecord wideRecord, Context context) {
        // Background state picks the channel: a system notification when the app is in the
        // background, an in-app broadcast otherwise.
        if (AppHelper.getInstance().isAppInBackground(context)) {
            Log.d("tag", "getui:在后台");
            AppHelper.getInstance().showNotification(wideRecord, context);
        } else {
            Log.d("tag", "getui:在前台");
            AppHelper.getInstance().broadcastMessage(wideRecord, context);
        }
    }
}
