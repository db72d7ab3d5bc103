/*
 * Loads emoji definitions, maps their text codes to drawable resource names, and turns message
 * text into SpannableStrings with image spans. ParseData must run first. It reads lines from
 * FileUtils.getFaceFile, fills the static emojis list and the code-to-name emojiMap, sorts by face
 * name, and cuts the list into pages. getFaceLists and the text conversion read only that parsed
 * state, so both give nothing useful before parsing. A shared instance comes from getInstance.
 */
package com.valteren.newchat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.valteren.newchat.R;
import com.valteren.newchat.bean.EmojiBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
	private static EmojiUtil mEmojiUtil;
	public static List<EmojiBean> emojis = new ArrayList<EmojiBean>();
	private final int pageSize = 20;
	private HashMap<String, String> emojiMap = new HashMap<String, String>();
	public List<List<EmojiBean>> emojiLists = new ArrayList<List<EmojiBean>>();
	private final String DEFTYPE = "mipmap";

	public static EmojiUtil getInstance() {
		if (mEmojiUtil == null) {
			mEmojiUtil = new EmojiUtil();
		}
		return mEmojiUtil;
	}

	public List<List<EmojiBean>> getFaceLists(Context mContext) {
		return emojiLists;
	}

	/**
	 * Builds one page: the slice [page×20, min(page×20+20, size)), padded with blank beans up to
	 * 20, then a 21st bean with the delete icon. For example, with 45 emojis, page 2 takes items
	 * 40–44, adds 15 blanks and then the delete bean.
	 */
	private List<EmojiBean> getData(int page) {
		int startIndex = page * pageSize;
		int endIndex = startIndex + pageSize;

		if (endIndex > emojis.size()) {
			endIndex = emojis.size();
		}
		List<EmojiBean> list = new ArrayList<EmojiBean>();
		list.addAll(emojis.subList(startIndex, endIndex));
		if (list.size() < pageSize) {
			for (int i = list.size(); i < pageSize; i++) {
				EmojiBean object = new EmojiBean();
				list.add(object);
			}
		}
		// After padding the size is always 20, so every page ends with the delete entry.
		if (list.size() == pageSize) {
			EmojiBean object = new EmojiBean();
			object.setId(R.drawable.face_del_icon);
			list.add(object);
		}
		return list;
	}

	/**
	 * Covers the whole given text with one image span of imgId at its intrinsic size. Null or
	 * empty text yields null, not an empty span.
	 */
	public SpannableString addFace(Context context, int imgId, String spannableString) {

		if (TextUtils.isEmpty(spannableString)) {
			return null;
		}

		Drawable d = context.getResources().getDrawable(imgId);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan imageSpan = new ImageSpan(d);

		SpannableString spannable = new SpannableString(spannableString);

		spannable.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannable;

	}

	public SpannableString convertNormalStringToSpannableString(Context context, String message) {
		/**
		 * 正则表达式部分
		 */

		if (message == null | TextUtils.isEmpty(message)) {
			return new SpannableString("");
		}
		String hackTxt = "";
		// A message that is exactly a bracketed code gets a trailing space in the text matched.
		// The spans still go on the unpadded message, and the match offsets fit it.
		if (message.startsWith("[") && message.endsWith("]")) {

			hackTxt = message + " ";
		} else {
			hackTxt = message;
		}
		// The pattern matches brackets around one or more ASCII letters, digits, CJK ideographs in
		// U+4E00–U+9FA5 or whitespace, for example "[smile]".
		Pattern EMOTION_URL = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5\\s]+\\]");
		Matcher localMatcher = EMOTION_URL.matcher(hackTxt);
		SpannableString spannable = new SpannableString(message);
		while (localMatcher.find()) {

			String str = localMatcher.group(0);

			if (emojiMap.containsKey(str)) {
				int resID = context.getResources().getIdentifier(emojiMap.get(str), "mipmap", context.getPackageName());
				// An unresolvable resource name ends the scan early, returning the spans set so
				// far and leaving later codes as plain text.
				if (resID == 0) {
					return spannable;
				}
				ImageSpan imageSpan = new ImageSpan(context, resID);
				spannable.setSpan(imageSpan, localMatcher.start(0), localMatcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
		return spannable;
	}

	/**
	 * 解析表情资源
	 */
	public void ParseData(Context mContext) {
		List<String> mItems = FileUtils.getFaceFile(mContext);
		if (mItems == null)
			return;
		try {
			for (String it : mItems) {
				// Each line is read as "file.ext,code", and the extension is cut off to get the
				// resource name. A line without a comma or dot throws, and the catch then skips
				// the remaining lines and all pagination.
				String arr_data[] = it.split(",");
				String images = arr_data[0].substring(0, arr_data[0].lastIndexOf("."));
				int resID = mContext.getResources().getIdentifier(images, DEFTYPE, mContext.getPackageName());
				if (resID != 0 && !emojiMap.containsValue(images)) {
					EmojiBean emojEentry = new EmojiBean();
					emojEentry.setId(resID);
					emojEentry.setCharacter(arr_data[1]);
					emojEentry.setFaceName(images);
					emojis.add(emojEentry);
				}
				// The code is mapped even when no resource was found or the name was already
				// listed.
				emojiMap.put(arr_data[1], images);
			}
			Collections.sort(emojis, new FaceCompare());
			// Real division, then ceil. E.g. 45 emojis give 2.25, which makes 3 pages; 40 give
			// exactly 2 pages.
			double pages = (double) emojis.size() / pageSize;
			for (int i = 0; i < Math.ceil(pages); i++) {
				emojiLists.add(getData(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
