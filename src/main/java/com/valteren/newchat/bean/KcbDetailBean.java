/*
 * Holds one course entry with its name, classroom code and start and end sections. The sections
 * are kept as strings, so any ordering or range check between start and end must parse them first;
 * nothing here compares them.
 */
package com.valteren.newchat.bean;

public class KcbDetailBean {

    private String courseName;
    private String classRoomCode;
    private String startSection;
    private String endSection;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassRoomCode() {
        return classRoomCode;
    }

    public void setClassRoomCode(String classRoomCode) {
        this.classRoomCode = classRoomCode;
    }

    public String getStartSection() {
        return startSection;
    }

    public void setStartSection(String startSection) {
        this.startSection = startSection;
    }

    public String getEndSection() {
        return endSection;
    }

    public void setEndSection(String endSection) {
        this.endSection = endSection;
    }
}
