// Plain stand-in for the PaaS service's invitation data (com.drabefen.nativeapi.adaptor.InviteData).
package com.drabefen.nativeapi.adaptor;

public class InviteData {

    public static class Inviter {
        private long userId;
        private String userName;

        public Inviter(long userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

    private Inviter inviter;
    private long inviteCode;

    public InviteData(Inviter inviter, long inviteCode) {
        this.inviter = inviter;
        this.inviteCode = inviteCode;
    }

    public Inviter getInviter() {
        return inviter;
    }

    public long getInviteCode() {
        return inviteCode;
    }
}
