/*
 * Orders EmojiBeans by face name in natural String order, as used to sort the emoji list.
 */
package com.valteren.newchat.utils;

import com.valteren.newchat.bean.EmojiBean;

import java.util.Comparator;

public class FaceCompare implements Comparator<EmojiBean>{
	@Override
	public int compare(EmojiBean o1, EmojiBean o2) {
		return o1.getFaceName().compareTo(o2.getFaceName());
	}

}
