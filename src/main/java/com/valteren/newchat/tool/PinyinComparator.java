/*
 * Orders PinyinBean items by their letters. Equal letters return 0, "@" sorts before every other
 * value, "#" sorts after every other value, and the rest use String compareTo. Because equality is
 * checked first, "@" against "@" is a tie.
 */
package com.valteren.newchat.tool;

import com.valteren.newchat.bean.PinyinBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<PinyinBean> {

    @Override
    public int compare(PinyinBean o1, PinyinBean o2) {
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("@")
                || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#")
                || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
