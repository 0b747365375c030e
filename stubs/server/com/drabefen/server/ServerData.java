// Test-only replacement for the remote services: the data the server answers from (stubs/server/server-data.json).
package com.drabefen.server;

import java.util.List;
import java.util.Map;

class ServerData {
    String serverType;
    Paas paas;
    List<User> users;
    List<Room> rooms;
    /** network config (name to value) by company id */
    Map<String, Map<String, String>> netConfigs;
    Release release;

    static class Paas {
        String appId;
        int terminalAndroid;
    }

    static class User {
        String name;
        String password;
        long userId;
        int companyId;
        String displayName;
        int userLevel;
        boolean manager;
        /** QQ / WeChat open ids bound to the account */
        List<String> openIds;
    }

    static class Room {
        long roomId;
        String name;
        /** empty or missing: the room has no password */
        String password;
        String inviteCode;
        int companyId;
    }

    /** the latest app version */
    static class Release {
        String version;
        String title;
        String desc;
        boolean optional;
        /** the content of the package the download serves */
        String apk;
    }

    User user(String name) {
        for (User user : users) {
            if (user.name.equals(name)) {
                return user;
            }
        }
        return null;
    }

    User userByOpenId(String openId) {
        for (User user : users) {
            if (user.openIds != null && user.openIds.contains(openId)) {
                return user;
            }
        }
        return null;
    }

    /** a room by its number or by its invite code (an accepted invitation joins with the code) */
    Room room(String roomId) {
        for (Room room : rooms) {
            if (String.valueOf(room.roomId).equals(roomId) || (room.inviteCode != null && room.inviteCode.equals(roomId))) {
                return room;
            }
        }
        return null;
    }
}
