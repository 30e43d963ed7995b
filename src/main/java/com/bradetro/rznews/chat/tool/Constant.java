/*
 * Holds string constants used by the chat code: two username values and one message attribute key.
 */
package com.bradetro.rznews.chat.tool;

public class Constant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    //拨打电话信息的属性
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}
