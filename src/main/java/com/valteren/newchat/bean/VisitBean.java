/*
 * Plain data holder for one visit entry: the visitor's id, name, small picture and department as
 * strings, plus visitTime as a long. Accessors store and return values unchanged.
 */
package com.valteren.newchat.bean;

public class VisitBean {

    private String visitorId;
    private String name;
    private String pictureMin;
    private String department;
    /**
     * A primitive long, so an unset visitTime reads as 0 rather than null, unlike the string
     * fields.
     */
    private long visitTime;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureMin() {
        return pictureMin;
    }

    public void setPictureMin(String pictureMin) {
        this.pictureMin = pictureMin;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }
}
