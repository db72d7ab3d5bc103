package com.valteren.newchat.view;

/**
 * 群聊界面UI接口
 */

public interface IGroupChatView extends IChatView{
}
