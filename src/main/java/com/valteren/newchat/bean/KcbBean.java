/*
 * Holds a count and a list of KcbDetailBean, set separately. The count need not match the list
 * size, and the list is null until set.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class KcbBean {

    private int count;
    private List<KcbDetailBean> curriculumViewModels;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<KcbDetailBean> getCurriculumViewModels() {
        return curriculumViewModels;
    }

    public void setCurriculumViewModels(List<KcbDetailBean> curriculumViewModels) {
        this.curriculumViewModels = curriculumViewModels;
    }
}
