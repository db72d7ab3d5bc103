/*
 * Maps a tab position to a new fragment; positions 0 and 1, and any other value through the
 * default label, each return MessageFragment.instantiation(0).
 */
package com.valteren.newchat.tool;

import android.support.v4.app.Fragment;

import com.valteren.newchat.fragment.home.MessageFragment;

public class FragmentFactory {

    public static Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
            default:
                // 消息--》
                fragment = MessageFragment.instantiation(0);
                break;
            case 1:
                //聊天
                fragment = MessageFragment.instantiation(0);
                break;
        }
        return fragment;
    }

}
