package com.ralbetec.jalnoren.overseas.account.base.bean;

/**
 * Stand-in for the overseas account SDK's user data, which cannot be had here: whether the user is
 * a member and whether a membership has lapsed, as the account stand-in reads them.
 */
public class UserData {

    private final boolean members;
    private final boolean membersOverdue;

    public UserData(boolean members, boolean membersOverdue) {
        this.members = members;
        this.membersOverdue = membersOverdue;
    }

    public boolean isMembers() {
        return members;
    }

    public boolean isMembersOverdue() {
        return membersOverdue;
    }
}
