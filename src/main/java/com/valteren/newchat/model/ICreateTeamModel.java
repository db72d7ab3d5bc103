/*
 * Team model: creates a team, uploads a file, and fetches describe templates using a free-form
 * parameter map.
 */
package com.valteren.newchat.model;

import java.util.Map;

public interface ICreateTeamModel {

    /**
     * Takes twelve values plus l; startTime and endTime are passed as longs whose unit the
     * signature leaves open.
     */
    void createTeam( String name, String logo, String flagUrls, String categoryId, int contact, int projectType, long startTime, boolean isOnLine,String organId,String region,long endTime,int identityId,OnResponseListener l);
    void updateFile(String file, OnResponseListener l);
    void getDescribeTemplates(Map<String,Object> params, OnResponseListener l);
}
