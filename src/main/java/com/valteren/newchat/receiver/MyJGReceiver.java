/*
 * Receives push-service broadcasts and turns custom messages into local chat, group, moment and
 * system-notice records, then alerts the UI. onReceive dispatches on the broadcast action. Custom
 * messages go to processCustomMessage, which first runs parse on the EXTRA JSON and then handles
 * the MESSAGE payload on an RxJava pipeline. parse updates the message, room, group and reminder
 * stores and hands instant messages to saveRoom, which decides between a system notification and
 * an in-app broadcast. The title and message fields carry the current push's text from
 * processCustomMessage to the notification calls in saveRoom, including its asynchronous
 * callbacks.
 */
package com.valteren.newchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.ExitActivity;
import com.valteren.newchat.activity.WelcomeActivity;
import com.valteren.newchat.application.MyApplication;
import com.valteren.newchat.bean.ApprovalBean;
import com.valteren.newchat.bean.ContentBean;
import com.valteren.newchat.bean.CreateGroupBean;
import com.valteren.newchat.bean.DissolveGroupBean;
import com.valteren.newchat.bean.DynamicRemindBean;
import com.valteren.newchat.bean.GloblBean;
import com.valteren.newchat.bean.GroupDetailBean;
import com.valteren.newchat.bean.GroupNameBean;
import com.valteren.newchat.bean.GroupNoticeBean;
import com.valteren.newchat.bean.ImageContentBean;
import com.valteren.newchat.bean.InviteGroupBean;
import com.valteren.newchat.bean.KcbnamingBean;
import com.valteren.newchat.bean.MessageBean;
import com.valteren.newchat.bean.NotifyServiceBean;
import com.valteren.newchat.bean.PushBean;
import com.valteren.newchat.bean.RecallBean;
import com.valteren.newchat.bean.RemoveGroupUserBean;
import com.valteren.newchat.bean.RoomBean;
import com.valteren.newchat.bean.SystemBean;
import com.valteren.newchat.bean.SystemMsgBean;
import com.valteren.newchat.bean.TransferGroupBean;
import com.valteren.newchat.bean.UserInfoBean;
import com.valteren.newchat.bean.WithdrawMessageBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.dbhelper.ApprovalHelper;
import com.valteren.newchat.dbhelper.DynamicRemindHelper;
import com.valteren.newchat.dbhelper.GroupDetailHelper;
import com.valteren.newchat.dbhelper.GroupUserHelper;
import com.valteren.newchat.dbhelper.MessageHelper;
import com.valteren.newchat.dbhelper.RoomHelper;
import com.valteren.newchat.dbhelper.SystemMsgHelper;
import com.valteren.newchat.dbhelper.UserInfoHelper;
import com.valteren.newchat.enumeration.ChatContentType;
import com.valteren.newchat.enumeration.ImType;
import com.valteren.newchat.enumeration.MomentNoticeType;
import com.valteren.newchat.enumeration.PushType;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.model.impl.GroupChatSettingModelImpl;
import com.valteren.newchat.model.impl.UserInfoModelImpl;
import com.valteren.newchat.tool.ListenerManager;
import com.valteren.newchat.utils.DeviceUtils;
import com.valteren.newchat.utils.JsonUtils;
import com.valteren.newchat.utils.LogUtils;
import com.valteren.newchat.utils.PrepostUtil;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.TimeUtils;
import com.valteren.newchat.widget.MyNotification;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 自定义接收器
 */
public class MyJGReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by the static printBundle and the instance methods, so it has to be static.
     */
    private static final String TAG = "t------------------";

    /**
     * JSON key whose value ("sys" or "pn_msg") selects the branch in the processCustomMessage
     * pipeline.
     */
    private final String MSGTYPE = "msgType";
    /**
     * Push title and message text, set in processCustomMessage before parse runs. saveRoom reads
     * them, sometimes from a network callback, when it builds a system notification. message is
     * used as the notification body for non-text chat content.
     */
    private String title;
    private String message;

    /**
     * Dispatches on the intent action. Only MESSAGE_RECEIVED changes local data, and
     * NOTIFICATION_OPENED launches UI; the other actions are just logged. Any exception thrown
     * while handling, including from printBundle or a malformed payload, is caught by the outer
     * catch and does not leave onReceive.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        try {
            LogUtils.e(TAG, "------------开始接收--------");
            Bundle bundle = intent.getExtras();
            LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // On registration the registration id is read and logged only; nothing is stored here.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

                LogUtils.e("------这里有来吗？");
                LogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息:");

                // Custom messages are processed only while the jpush_alias_status preference is
                // true; with the default false the message is dropped unread.
                boolean bl = (boolean) com.valteren.newchat.utils.SharedPreferencesUtils.getInstance(context).get(
                        "jpush_alias_status", false);
                if (bl) {
                    processCustomMessage(context, bundle);
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                boolean isvoice = (boolean) com.valteren.newchat.utils.SharedPreferencesUtils.getInstance(
                        context).get("isvoice", true);
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The notification id is only logged. The isvoice preference read above is not
                // used further in this branch.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");

                //打开自定义的Activity
                Intent i = new Intent(context, WelcomeActivity.class);
                // The push extras are forwarded unchanged so WelcomeActivity can see which
                // notification was opened.
                i.putExtras(bundle);

                // NEW_TASK is required because a receiver's Context is not an Activity. CLEAR_TOP
                // drops any activities above an existing WelcomeActivity instead of stacking
                // another one.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the connection extra is absent, so a missing value logs
                // as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state changeDot to " + connected);
            } else {
                LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
            LogUtils.e(TAG, "------------广播接收消息-----");
        } catch (Exception e) {

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a log-friendly dump of every extra, reading each key with the getter that matches
        // its known type. For example, an EXTRA of {"a":"1"} adds the line "\nkey:<extra key>,
        // value: [a - 1]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            LogUtils.d(TAG, "-------------key---" + key);
            // The notification id is stored as an int and the connection flag as a boolean, so
            // getString would not return them; they need their typed getters.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA is logged and skipped, so JSON parsing is never
                // attempted on it.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key becomes its own line. A parse failure is logged, and
                    // the loop continues with the remaining bundle keys.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();

                        LogUtils.e("---key--" + myKey);
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Every other key is assumed to hold a string.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Reads the title, message and EXTRA from the bundle and runs parse on EXTRA first. It then
     * decodes MESSAGE with PrepostUtil.afterPost and passes the result through the Rx pipeline
     * below. Because parse sits in the same try block, an exception from parse or from afterPost
     * makes the pipeline receive the raw, undecoded MESSAGE string.
     */
    private void processCustomMessage(final Context context, Bundle bundle) {
        String json;
        try {
            // The fields must be set before parse runs, because parse can reach saveRoom, which
            // reads title and message for notifications.
            String jsonnew = bundle.getString("cn.jpush.android.EXTRA");
            title = bundle.getString("cn.jpush.android.TITLE");
            message = bundle.getString("cn.jpush.android.MESSAGE");
            LogUtils.e("--EXTRA_EXTRA----:" + jsonnew);
            parse(context, jsonnew);
            // The decoded message JSON is what the pipeline below inspects for msgType.
            json = PrepostUtil.afterPost(bundle.getString("cn.jpush.android.MESSAGE"));
        } catch (Exception e) {
            // Fallback when decoding or parsing throws: the raw message string goes downstream
            // unchanged.
            json = bundle.getString("cn.jpush.android.MESSAGE");
            e.printStackTrace();
        }
        LogUtils.e("-------json-------" + json);

        // The flatMap runs on an IO thread because it writes to the database, and results are
        // delivered on the main thread. Each branch emits at most one saved MessageBean, or
        // completes empty when nothing is stored.
        Observable.just(json).flatMap(new Func1<String, Observable<MessageBean>>() {
            @Override
            public Observable<MessageBean> call(String s) {
                // For "sys" messages the content field is itself a JSON string that holds an api
                // name and an options string. Each api branch parses options into its own bean.
                if ("sys".equals(JsonUtils.getString(s, MSGTYPE))) {//系统消息
                    String content = JsonUtils.getString(s, "content");
                    SystemBean sysBean = JsonUtils.getBaseBean(content, SystemBean.class);

                    // A recall is stored as a new system-type message timestamped with the push's
                    // sendTime; it does not edit the recalled message here.
                    if (sysBean.getApi().equals("recall_msg")) {//撤回消息
                        MessageHelper messageHelper = MessageHelper.getInstance(context);
                        RecallBean recallBean = JsonUtils.getBaseBean(sysBean.getOptions(), RecallBean.class);
                        // The envelope's sendTime becomes the receive time, so the recall notice
                        // sorts at the moment it was sent.
                        recallBean.setRecvTime(JsonUtils.getLong(s, "sendTime"));
                        recallBean.setMsgType("sys");  //撤回消息统一存成系统消息
                        MessageBean bean = buildMessage(recallBean, context);
                        messageHelper.save(bean);
                        return Observable.just(bean);
                    } else if (sysBean.getApi().equals("sys_msg")) {   //系统消息

                        // Approval and naming notices share one shape. Each becomes a text
                        // ContentBean with the message text and an image holder whose local path
                        // is the option URL, saved under the system-notice sender. A type other
                        // than approval or kcbnaming falls through to the empty result at the end.
                        long sendTime = JsonUtils.getLong(s, "sendTime");
                        ApprovalBean bean = JsonUtils.getBaseBean(sysBean.getOptions(), ApprovalBean.class);
                        // Only the approval type records the sendTime and saves to the approval
                        // table; the kcbnaming branch below saves only the chat message.
                        if (bean.getType().equals("approval")) {  //审批

                            bean.setSendTime(sendTime);
                            ApprovalHelper.getInstance(context).save(bean);
                            ContentBean contentBean = new ContentBean();
                            contentBean.setType("txt");
                            contentBean.setTxt(bean.getMsg());
                            ImageContentBean imageContentBean = new ImageContentBean();
                            imageContentBean.setLocal(bean.getOption().getUrl());
                            contentBean.setUrl(imageContentBean);
                            // The sender is the localized system-notice string and the id is a
                            // fresh UUID, so every notice is stored as a distinct message.
                            MessageBean msgBean = new MessageBean(context.getString(R.string.text_system_notice),
                                    DeviceUtils.getUuid(), "", "", "approval", JsonUtils.toJson(contentBean), ChatContentType.Txt.value());
                            MessageHelper.getInstance(context).save(msgBean);
                            return Observable.just(msgBean);

                        } else if (bean.getType().equals("kcbnaming")) {

                            // The options are reparsed as KcbnamingBean, but the resulting message
                            // uses the same "approval" kind as an approval notice.
                            KcbnamingBean kcbnamingBean =
                                    JsonUtils.getBaseBean(sysBean.getOptions(), KcbnamingBean.class);
                            ContentBean contentBean = new ContentBean();
                            contentBean.setType("txt");
                            contentBean.setTxt(kcbnamingBean.getMsg());
                            ImageContentBean imageContentBean = new ImageContentBean();
                            imageContentBean.setLocal(kcbnamingBean.getOption().getUrl());
                            contentBean.setUrl(imageContentBean);
                            MessageBean msgBean = new MessageBean(context.getString(R.string.text_system_notice),
                                    DeviceUtils.getUuid(), "", "", "approval", JsonUtils.toJson(contentBean), ChatContentType.Txt.value());
                            MessageHelper.getInstance(context).save(msgBean);
                            return Observable.just(msgBean);
                        }
                    } else if (sysBean.getApi().equals("globl")) {    //全局通知

                        // Global notices are shown as a system notification with a fixed id
                        // argument of "1" and are not stored, so nothing is emitted downstream.
                        GloblBean bean = JsonUtils.getBaseBean(sysBean.getOptions(), GloblBean.class);

                        MyNotification.notifity(context, bean.getTitle(), bean.getMsg(), "1");

                        return Observable.empty();
                    }

                } else if ("pn_msg".equals(JsonUtils.getString(s, MSGTYPE))) {  //通知
                    // A pn_msg envelope is parsed as a whole (not from a nested content string)
                    // into NotifyServiceBean, converted, saved and emitted.
                    MessageHelper messageHelper = MessageHelper.getInstance(context);
                    NotifyServiceBean bean = JsonUtils.getBaseBean(s, NotifyServiceBean.class);

                    MessageBean item = buildMessage(bean);

                    messageHelper.save(item);
                    return Observable.just(item);
                }
                // Reached for an unknown msgType, an unknown sys api, or a sys_msg type other than
                // approval or kcbnaming.
                return Observable.empty();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown inside flatMap, such as a missing field causing a null
                        // dereference, end the stream here and are only logged.
                        LogUtils.e(TAG, "processCustomMessage error: " + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageBean messageBean) {
                        // Saved beans need no further handling here; storage happened inside
                        // flatMap.
                        if (messageBean == null) {
                            return;
                        }

                    }
                });
    }

    /**
     * Parses the EXTRA JSON into a PushBean whose type picks a handler and whose body holds the
     * type-specific JSON. Each branch updates the local stores, and most also broadcast through
     * ListenerManager so open screens can refresh. A Notice type, or any type not listed, causes
     * no change.
     */
    private void parse(Context context,String json) {
        PushBean bean = JsonUtils.getBaseBean(json, PushBean.class);

        if (bean.getType().equals(PushType.Notice.value())) {
            return;
        }

        // Moment reminders are saved with display text by saveDynamic before the reminder is
        // broadcast.
        if (bean.getType().equals(PushType.MomentNotice.value())) {    //动态提醒

            DynamicRemindBean remindBean = JsonUtils.getBaseBean(bean.getBody(), DynamicRemindBean.class);
            saveDynamic(context,remindBean);
            ListenerManager.getInstance().sendBroadCast(remindBean, true);

        } else if (bean.getType().equals(PushType.SystemMessage.value())) {   //系统消息

            // System messages are saved. The system-notice room is then rewritten with the new
            // content and timestamp, and its unread count is raised by one: no existing room gives
            // 1, and an existing count of 4 gives 5.
            SystemMsgBean sysBean = JsonUtils.getBaseBean(bean.getBody(), SystemMsgBean.class);
            SystemMsgHelper.getInstance(context).save(sysBean);

            RoomHelper roomHelper = RoomHelper.getInstance(context);

            // When the room table is completely empty, the moments room is seeded with zero unread
            // and a "no new moments" preview, so it appears alongside the first real room.
            if (roomHelper.findAll().size() == 0) {
                RoomBean dymicbean = new RoomBean(context.getString(R.string.text_dynamic_warn),
                        context.getString(R.string.text_dynamic_warn), "", ImType.Dynamic.value(),
                        context.getString(R.string.text_no_new_dynamic), ChatContentType.Txt.value(), 0L, 3, false, 0);
                RoomHelper.getInstance(context).save(dymicbean);
            }

            // The existing room is read only to carry its unread count forward; the save below
            // replaces it.
            RoomBean oldroombean = RoomHelper.getInstance(context)
                    .find(context.getResources().getString(R.string.text_system_notice));

            RoomBean sysnoticebean = new RoomBean(context.getString(R.string.text_system_notice),
                    context.getString(R.string.text_system_notice), "", "approval", sysBean.getContent(),
                    ChatContentType.Txt.value(), sysBean.getTs(), 1, false,
                    oldroombean == null ? 1 : oldroombean.getUnRead() + 1);
            RoomHelper.getInstance(context).save(sysnoticebean);

            ListenerManager.getInstance().sendBroadCast(sysnoticebean, true);

        } else if (bean.getType().equals(PushType.InstantMessage.value())) {  //即时消息
            MessageBean msgBean = JsonUtils.getBaseBean(bean.getBody(), MessageBean.class);

            // Room id rule used across this receiver: a one-to-one (User) message belongs to the
            // sender's userId, and any other imType belongs to recId, the group.
            msgBean.setRoomId(msgBean.getImType().equals(ImType.User.value()) ? msgBean.getUserId() : msgBean.getRecId());
            MessageHelper messageHelper = MessageHelper.getInstance(context);
            messageHelper.save(msgBean);

            // The message is stored before saveRoom runs, so screens that reload on the broadcast
            // already find it.
            saveRoom(context,msgBean);
        } else if (bean.getType().equals(PushType.WithdrawMessage.value())) {  //撤回即时消息
            WithdrawMessageBean withdrawMessageBean =
                    JsonUtils.getBaseBean(bean.getBody(), WithdrawMessageBean.class);
            MessageHelper messageHelper = MessageHelper.getInstance(context);
            // The stored message keeps its id. Its text becomes the localized "message withdrawn"
            // string, stamped with the withdrawal's ts.
            messageHelper.updateWithDraw(withdrawMessageBean.getMsgId(),
                    context.getResources().getString(R.string.text_this_msg_withdraw),
                    withdrawMessageBean.getTs());

            ListenerManager.getInstance().sendBroadCast(withdrawMessageBean, true);

        } else if (bean.getType().equals(PushType.SilenceMessage.value())) { //静默消息

            // Silent pushes store nothing. The raw body string is forwarded with false as the
            // second argument, whereas the other broadcasts here pass true.
            ListenerManager.getInstance().sendBroadCast(bean.getBody(), false);

        } else if (bean.getType().equals(PushType.CreateGroup.value())) { //创建群成功

            GroupDetailBean detailBean = JsonUtils.getBaseBean(bean.getBody(), GroupDetailBean.class);

            // A group room is created from the group's id, name and picture, and the full group
            // detail is stored next to it.
            RoomBean roomBean =
                    new RoomBean(detailBean.getGroupId(), detailBean.getGroupName(), detailBean.getGroupPic(),
                            ImType.Group.value());

            RoomHelper.getInstance(context).save(roomBean);
            GroupDetailHelper.getInstance(context).save(detailBean);

            //系统消息
            if (!Constants.getUserInfo("itcode", context).equals(detailBean.getOwnerId())) {
                // The "created the group" system line is added only for members other than the
                // owner. It uses the group id as both room and sender id and the owner's name in
                // the text.
                MessageBean msgBean = new MessageBean(detailBean.getGroupId(), DeviceUtils.getUuid(),
                        detailBean.getGroupId(), "", ImType.Group.value(),
                        detailBean.getOwnerName() + "创建了群聊，开始聊天吧！", ChatContentType.Sys.value());
                MessageHelper.getInstance(context).save(msgBean);
                ListenerManager.getInstance().sendBroadCast(msgBean, true);
            }
        } else if (bean.getType().equals(PushType.InviteGroup.value())) {   //邀请入群

            // The invited users are saved as group members before the announcement text is built.
            InviteGroupBean inviteGroupBean = JsonUtils.getBaseBean(bean.getBody(), InviteGroupBean.class);
            GroupUserHelper.getInstance(context).saveCreateGroupUser(inviteGroupBean.getUsers(),
                    inviteGroupBean.getGroupId());
            // Builds text such as "你邀请A、B加入群聊": the inviter, then each invitee, with 你 in place of
            // the current user's name (the itcode user info).
            StringBuilder content = new StringBuilder();
            if (Constants.getUserInfo("itcode", context).equals(inviteGroupBean.getUserId())) {
                content.append("你");
            } else {
                content.append(inviteGroupBean.getUserName());
            }
            content.append("邀请");

            for (int i = 0; i < inviteGroupBean.getUsers().size(); i++) {
                CreateGroupBean createGroupBean = inviteGroupBean.getUsers().get(i);
                if (Constants.getUserInfo("itcode", context)
                        .equals(createGroupBean.getUserId())) {
                    content.append("你");
                } else {
                    content.append(createGroupBean.getName());
                }
                content.append("、");
            }
            // Removes the 、 left after the last name before 加入群聊 is appended.
            content.deleteCharAt(content.length() - 1);
            content.append("加入群聊");
            MessageBean msgBean = new MessageBean(inviteGroupBean.getGroupId(), DeviceUtils.getUuid(),
                    inviteGroupBean.getGroupId(), "", ImType.Group.value(), content.toString(),
                    ChatContentType.Sys.value());
            MessageHelper.getInstance(context).save(msgBean);
            ListenerManager.getInstance().sendBroadCast(msgBean, true);
        } else if (bean.getType().equals(PushType.RemoveGroupUser.value())) {   //踢出群
            RemoveGroupUserBean removeGroupUserBean =
                    JsonUtils.getBaseBean(bean.getBody(), RemoveGroupUserBean.class);
            // Only the first user in the removal list is taken out of the group's member table.
            GroupUserHelper.getInstance(context).removeUser(removeGroupUserBean.getGroupId(),
                    removeGroupUserBean.getUsers().get(0).getUserId());
        } else if (bean.getType().equals(PushType.DissolveGroup.value())) { //解散
            DissolveGroupBean dissolveGroupBean =
                    JsonUtils.getBaseBean(bean.getBody(), DissolveGroupBean.class);
            // Dissolving removes the room, the group detail and, asynchronously, the member rows;
            // no message or broadcast is produced.
            RoomHelper.getInstance(context).delete(dissolveGroupBean.getGroupId());
            GroupDetailHelper.getInstance(context).deleteGroup(dissolveGroupBean.getGroupId());
            GroupUserHelper.getInstance(context).deleteGroupUserAsync(dissolveGroupBean.getGroupId());
        } else if (bean.getType().equals(PushType.TransferGroup.value())) {  //转让群
            TransferGroupBean transferGroupBean =
                    JsonUtils.getBaseBean(bean.getBody(), TransferGroupBean.class);
            // Transfer, notice and name changes each write their payload's ts together with the
            // new value.
            GroupDetailHelper.getInstance(context)
                    .updateOwner(transferGroupBean.getGroupId(), transferGroupBean.getNewOwnerId(),
                            transferGroupBean.getNewOwnerName(), transferGroupBean.getTs());
        } else if (bean.getType().equals(PushType.ModifyGroupNotice.value())) {  //修改群公告
            GroupNoticeBean noticeBean = JsonUtils.getBaseBean(bean.getBody(), GroupNoticeBean.class);
            GroupDetailHelper.getInstance(context).updateNotice(noticeBean.getGroupId(),
                    noticeBean.getContent(), noticeBean.getTs());
        } else if (bean.getType().equals(PushType.ModifyGroupName.value())) {    //修改群名称
            GroupNameBean nameBean = JsonUtils.getBaseBean(bean.getBody(), GroupNameBean.class);
            GroupDetailHelper.getInstance(context).updateGroupName(nameBean.getGroupId(),
                    nameBean.getNewGroupName(), nameBean.getTs());
            // The room's display name is also updated so the conversation list matches the renamed
            // group.
            RoomHelper.getInstance(context)
                    .updateGroupName(nameBean.getGroupId(), nameBean.getNewGroupName());
        } else if (bean.getType().equals(PushType.SingleLogin.value())){      //单点登录

            // Single sign-on: when the login came from another device (its imei differs from this
            // device id), ExitActivity is shown with that login's time and device type; a matching
            // imei is ignored.
            if (!JsonUtils.getString(bean.getBody(),"imei").equals(DeviceUtils.getDeviceId(context))){
                jumpExitActivity(context,JsonUtils.getLong(bean.getBody(),"ts"), JsonUtils.getString(bean.getBody(),"mobileType"));
            }
        }

        }

    /**
     * Picks a localized template by moment notice type and fills in the actor's name. An
     * unrecognized type leaves the text empty. It saves the reminder with that text and rewrites
     * the moments room with it as the preview, raising unread by one (1 when the room did not
     * exist).
     */
    private void saveDynamic(Context context,DynamicRemindBean remindBean) {
        String content = "";
        // Each template takes the actor's name as its only format argument, for example "%s liked
        // your moment" filled with the liker's name.
        if (remindBean.getMomentNoticeType().equals(MomentNoticeType.MomentLike.value())) { //点赞
            content = String.format(context.getResources().getString(R.string.text_who_zan_dynamic),
                    remindBean.getName());
        } else if (remindBean.getMomentNoticeType().equals(MomentNoticeType.Comment.value())) {   //评论
            content = String.format(context.getResources().getString(R.string.text_who_comment_you),
                    remindBean.getName());
        } else if (remindBean.getMomentNoticeType().equals(MomentNoticeType.CommentLike.value())) {  //点赞评论
            content = String.format(context.getResources().getString(R.string.text_who_zan_comment),
                    remindBean.getName());
        } else if (remindBean.getMomentNoticeType().equals(MomentNoticeType.Reply.value())) {   //回复
            content = String.format(context.getResources().getString(R.string.text_who_reply_you),
                    remindBean.getName());
        }

        remindBean.setName(remindBean.getName());
        remindBean.setContent(content);
        DynamicRemindHelper.getInstance(context).save(remindBean);

        // The old room is looked up by the localized moments title, the same string used as the
        // new room's id, so the unread count carries over.
        RoomBean oldroombean = RoomHelper.getInstance(context)
                .find(context.getResources().getString(R.string.text_dynamic_warn));
        RoomBean roomBean = new RoomBean(context.getResources().getString(R.string.text_dynamic_warn),
                context.getResources().getString(R.string.text_dynamic_warn), "", ImType.Dynamic.value(),
                content, ChatContentType.Txt.value(), remindBean.getTs(), 3, false,
                oldroombean == null ? 1 : oldroombean.getUnRead() + 1);
        RoomHelper.getInstance(context).save(roomBean);
    }

    /**
     * Updates or creates the conversation room for an incoming instant message, then notifies.
     * Cached user info takes the synchronous path at the bottom. Otherwise the display name is
     * fetched first: user info for one-to-one chats and group detail for groups, and the room is
     * saved inside the callback. Unread rises by one over any existing room, and the existing
     * room's disturbing and top settings are kept.
     */
    private void saveRoom(final Context context, final MessageBean bean) {
        RoomHelper roomHelper = RoomHelper.getInstance(context);

        // Same empty-table seeding of the moments room as in the system-message branch of parse.
        if (roomHelper.findAll().size() == 0) {
            RoomBean dymicbean = new RoomBean(context.getString(R.string.text_dynamic_warn),
                    context.getString(R.string.text_dynamic_warn), "", ImType.Dynamic.value(),
                    context.getString(R.string.text_no_new_dynamic), ChatContentType.Txt.value(), 0L, 3, false, 0);
            RoomHelper.getInstance(context).save(dymicbean);
        }

        // The user-info lookup uses the room id (sender for one-to-one chats, recId for groups),
        // so group rooms are looked up in the user table by group id. A group room therefore
        // usually takes the network path unless that id is cached there.
        final UserInfoBean infoBean =
                UserInfoHelper.getInstance(context).findSingle(bean.getImType().equals(ImType.User.value())
                        ? bean.getUserId() : bean.getRecId());
        final RoomBean roomBean = roomHelper.find(bean.getImType().equals(ImType.User.value())
                ? bean.getUserId() : bean.getRecId());

        if (infoBean == null) {
            if (bean.getImType().equals(ImType.User.value())) {
                // The callback result is treated as a list whose first UserInfoBean supplies the
                // room's display name.
                new UserInfoModelImpl(context).getUserInfo(bean.getUserId(), new OnResponseListener() {
                    @Override
                    public void onSuccess(Object resultbean) {
                        RoomBean suroomBean = null;

                        // A new room starts at one unread. It has no prior disturbing or top state
                        // to copy.
                        if (roomBean == null) {
                            suroomBean = new RoomBean(bean.getUserId(),
                                    ((List<UserInfoBean>) resultbean).get(0).getName(),
                                    bean.getImType(), bean.getContent(), bean.getChatContentType(),
                                    bean.getTs(), 1);
                        } else {
                            suroomBean = new RoomBean(bean.getUserId(),
                                    ((List<UserInfoBean>) resultbean).get(0).getName(),
                                    bean.getImType(), bean.getContent(), bean.getChatContentType(), bean.getTs(),
                                    roomBean.getUnRead() + 1);
                            // Copying disturbing and top from the old room keeps the user's mute
                            // and pin settings when the room is rebuilt.
                            suroomBean.setDisturbing(roomBean.isDisturbing());
                            suroomBean.setTop(roomBean.getTop());
                        }
                        RoomHelper.getInstance(context).save(suroomBean);
                        // The remaining steps decide how to alert. In the background only a
                        // broadcast is sent. In the foreground a muted room gets nothing, and an
                        // unmuted room gets a system notification plus a broadcast, except inside
                        // the night check described below.
                        if (MyApplication.isIsForeground()) {
                            boolean night_type = (boolean) SharedPreferencesUtils.getInstance(context)
                                    .get("night_disturbing", false);
                            // With night_disturbing on, the saved window (default 22:00 to 06:00)
                            // goes to TimeUtils.isEffectiveDate. A false result notifies as usual,
                            // and a true result only broadcasts for unmuted rooms.
                            if (night_type) {
                                String start_time = (String) SharedPreferencesUtils.getInstance(context)
                                        .get("start_time", "22:00");
                                String stop_time = (String) SharedPreferencesUtils.getInstance(context)
                                        .get("stop_time", "06:00");
                                if (!TimeUtils.isEffectiveDate(start_time, stop_time)) {

                                    // Text messages use their own content as the notification
                                    // body; other content types use the push's message field. The
                                    // user id is passed as the notification's id argument.
                                    if (!suroomBean.isDisturbing()) {
                                        if (bean.getChatContentType()
                                                .equals(ChatContentType.Txt.value())) {
                                            MyNotification.notifity(context, title, bean.getContent(),
                                                    bean.getUserId());
                                        } else {
                                            MyNotification.notifity(context, title, message, bean.getUserId());
                                        }

                                        ListenerManager.getInstance().sendBroadCast(bean, true);
                                    }
                                } else {
                                    if (!suroomBean.isDisturbing()) {
                                        ListenerManager.getInstance().sendBroadCast(bean, true);
                                    }
                                }
                            } else {
                                if (!suroomBean.isDisturbing()) {
                                    if (bean.getChatContentType()
                                            .equals(ChatContentType.Txt.value())) {
                                        MyNotification.notifity(context, title, bean.getContent(),
                                                bean.getUserId());
                                    } else {
                                        MyNotification.notifity(context, title, message, bean.getUserId());
                                    }

                                    ListenerManager.getInstance().sendBroadCast(bean, true);
                                }
                            }
                        } else {
                            // Background path: the broadcast is sent even for muted rooms.
                            ListenerManager.getInstance().sendBroadCast(bean, true);
                        }
                    }

                    // A failed lookup saves no room and sends no broadcast for this message.
                    @Override
                    public void onFailed(String msg, String tag) {

                    }
                });
            } else {
                // Group path: the fetched GroupDetailBean supplies the group name. The room,
                // unread and notification rules are the same as in the user path, keyed by recId.
                new GroupChatSettingModelImpl(context).getGroupDetail(bean.getRecId(), new OnResponseListener() {
                    @Override
                    public void onSuccess(Object sbean) {

                        RoomBean suroomBean = null;

                        // A new group room starts at one unread; an existing one gets its count
                        // plus one and keeps its mute and pin settings.
                        if (roomBean == null) {
                            suroomBean = new RoomBean(bean.getRecId(),
                                    ((GroupDetailBean) sbean).getGroupName(), bean.getImType(),
                                    bean.getContent(),
                                    bean.getChatContentType(), bean.getTs(), 1);
                        } else {
                            suroomBean = new RoomBean(bean.getRecId(),
                                    ((GroupDetailBean) sbean).getGroupName(), bean.getImType(),
                                    bean.getContent(),
                                    bean.getChatContentType(), bean.getTs(), roomBean.getUnRead() + 1);
                            suroomBean.setDisturbing(roomBean.isDisturbing());
                            suroomBean.setTop(roomBean.getTop());
                        }
                        RoomHelper.getInstance(context).save(suroomBean);
                        if (MyApplication.isIsForeground()) {
                            boolean night_type = (boolean) SharedPreferencesUtils.getInstance(context)
                                    .get("night_disturbing", false);
                            if (night_type) {
                                String start_time = (String) SharedPreferencesUtils.getInstance(context)
                                        .get("start_time", "22:00");
                                String stop_time = (String) SharedPreferencesUtils.getInstance(context)
                                        .get("stop_time", "06:00");
                                if (!TimeUtils.isEffectiveDate(start_time, stop_time)) {

                                    if (!suroomBean.isDisturbing()) {

                                        if (bean.getChatContentType()
                                                .equals(ChatContentType.Txt.value())) {
                                            MyNotification.notifity(context, title, bean.getContent(),
                                                    bean.getRecId());
                                        } else {
                                            MyNotification.notifity(context, title, message, bean.getRecId());
                                        }

                                        ListenerManager.getInstance().sendBroadCast(bean, true);
                                    }
                                } else {

                                    if (!suroomBean.isDisturbing()) {
                                        ListenerManager.getInstance().sendBroadCast(bean, true);
                                    }
                                }
                            } else {
                                if (!suroomBean.isDisturbing()) {
                                    if (bean.getChatContentType().equals(ChatContentType.Txt.value())) {
                                        MyNotification.notifity(context, title, bean.getContent(),
                                                bean.getRecId());
                                    } else {
                                        MyNotification.notifity(context, title, message, bean.getRecId());
                                    }

                                    ListenerManager.getInstance().sendBroadCast(bean, true);
                                }
                            }
                        } else {
                            ListenerManager.getInstance().sendBroadCast(bean, true);
                        }
                    }

                    @Override
                    public void onFailed(String error, String tag) {

                    }
                });
            }
        } else {
            // Cached path: the room name comes from the cached user info and the room is saved
            // synchronously before any alert. The infoBean null checks here always pass, since
            // this branch runs only when infoBean is not null.
            RoomBean falroomBean = null;
            if (roomBean == null) {
                falroomBean = new RoomBean(
                        bean.getImType().equals(ImType.User.value()) ? bean.getUserId() : bean.getRecId(),
                        infoBean != null ? infoBean.getName() : "", bean.getImType(), bean.getContent(),
                        bean.getChatContentType(), bean.getTs(), 1);
            } else {
                falroomBean = new RoomBean(
                        bean.getImType().equals(ImType.User.value()) ? bean.getUserId() : bean.getRecId(),
                        infoBean != null ? infoBean.getName() : "", bean.getImType(), bean.getContent(),
                        bean.getChatContentType(), bean.getTs(), roomBean.getUnRead() + 1);
                falroomBean.setDisturbing(roomBean.isDisturbing());
                falroomBean.setTop(roomBean.getTop());
            }
            RoomHelper.getInstance(context).save(falroomBean);
            // Same foreground, night-window and mute rules as the callbacks. The notification id
            // argument is the computed room id.
            if (MyApplication.isIsForeground()) {

                boolean night_type =
                        (boolean) SharedPreferencesUtils.getInstance(context).get("night_disturbing", false);
                if (night_type) {
                    String start_time = (String) SharedPreferencesUtils.getInstance(context)
                            .get("start_time", "22:00");
                    String stop_time = (String) SharedPreferencesUtils.getInstance(context)
                            .get("stop_time", "06:00");
                    if (!TimeUtils.isEffectiveDate(start_time, stop_time)) {
                        if (!falroomBean.isDisturbing()) {
                            if (bean.getChatContentType().equals(ChatContentType.Txt.value())) {
                                MyNotification.notifity(context, title, bean.getContent(), bean.getImType()
                                        .equals(ImType.User.value()) ? bean.getUserId() : bean.getRecId());
                            } else {
                                MyNotification.notifity(context, title, message, bean.getImType()
                                        .equals(ImType.User.value()) ? bean.getUserId() : bean.getRecId());
                            }
                            ListenerManager.getInstance().sendBroadCast(bean, true);
                        }
                    } else {
                        if (!falroomBean.isDisturbing()) {
                            ListenerManager.getInstance().sendBroadCast(bean, true);
                        }
                    }
                } else {

                    if (!falroomBean.isDisturbing()) {
                        if (bean.getChatContentType().equals(ChatContentType.Txt.value())) {
                            MyNotification.notifity(context, title, bean.getContent(),
                                    bean.getImType().equals(ImType.User.value()) ? bean.getUserId() : bean.getRecId());
                        } else {
                            MyNotification.notifity(context, title, message,
                                    bean.getImType().equals(ImType.User.value()) ? bean.getUserId() : bean.getRecId());
                        }
                        ListenerManager.getInstance().sendBroadCast(bean, true);
                    }
                }
            } else {
                // In the background every message is broadcast, whatever the mute setting.
                ListenerManager.getInstance().sendBroadCast(bean, true);
            }
        }
    }
    /**
     * Opens ExitActivity to report a login from another device. It receives the login's ts
     * formatted by TimeUtils.getHourAndMin under "time" and the device type under "modeltype".
     */
    private void jumpExitActivity(Context context,long longts,String shebe){
        Intent exitIntent = new Intent(context, ExitActivity.class);
        String time = TimeUtils.getHourAndMin(longts);
        exitIntent.putExtra("time",time);
        exitIntent.putExtra("modeltype",shebe);
        // NEW_TASK is needed because this is started from a receiver Context rather than an
        // Activity.
        exitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(exitIntent);
    }



    /**
     * Creates the MessageBean saved for a pn_msg push. It reads the type, title and text of the
     * notification's content, so that content must be present.
     */
    private MessageBean buildMessage(NotifyServiceBean bean) {

        MessageBean item = new MessageBean();
        ContentBean contentBean = new ContentBean();
        contentBean.setType(bean.getContent().getType());
        contentBean.setTitle(bean.getContent().getTitle());
        contentBean.setTxt(bean.getContent().getTxt());
        return item;
    }

    /**
     * Produces the stored recall notice. If the recalling user is the current user (the itcode
     * user info), the text is "you" plus the recall phrase; otherwise it is the English user name
     * plus the same phrase, both as a txt ContentBean.
     */
    private MessageBean buildMessage(RecallBean bean, Context context) {

        String userId = Constants.getUserInfo("itcode", context);
        MessageBean item = new MessageBean();


        ContentBean contentBean = new ContentBean();
        contentBean.setType("txt");

        // The comparison calls equals on the recall's userId, so the payload must include it.
        if (bean.getUserId().equals(userId)) {
            contentBean.setTxt(String.format("%s%s",
                    context.getResources().getString(R.string.text_you),
                    context.getResources().getString(R.string.text_recall_msg)));
        } else {
            contentBean.setTxt(String.format("%s%s", bean.getUserNameEn(),
                    context.getResources().getString(R.string.text_recall_msg)));
        }
        // The caller saves and emits this bean as the recall record.
        return item;
    }

}
