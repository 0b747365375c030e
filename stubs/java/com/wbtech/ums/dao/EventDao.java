// A plain stand-in for the UMS analytics agent's EventDao: it keeps the event url; events are only logged.
package com.wbtech.ums.dao;

public class EventDao {

    private static String eventUrl;

    public static void setEventUrl(String url) {
        eventUrl = url;
    }
}
