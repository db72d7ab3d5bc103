package com.valteren.newchat.enumeration;

/**
 * To map a received string, compare it with value() over values(). valueOf expects constant names
 * such as CreateGroup, not "createGroup".
 */
public enum PushType {
	Notice("notice"),// 公告
	MomentNotice("momentNotice"),//发现信息通知
	SystemMessage("systemMessage"),// 系统信息
	InstantMessage("instantMessage"),// IM信息
	SilenceMessage("silenceMessage"),// 不用再显示的IM信息，不用再显示
	WithdrawMessage("withdrawMessage"), // 撤回消息
    CreateGroup("createGroup"),//创建群组
    InviteGroup("inviteGroup"),//邀请进群
    RemoveGroupUser("removeGroupUser"),//移除群员
    DissolveGroup("dissolveGroup"),//解散群
    TransferGroup("transferGroup"),//转让群主
    ModifyGroupNotice("modifyGroupNotice"),//修改群公告
    ModifyGroupName("modifyGroupName"),//修改群名
    SingleLogin("singleLogin");//单点登陆

	private String type;

	PushType(String type) {
		this.type = type;
	}

	public String value() {
		return type;
	}
}
