/*
 * Team and friend notification kinds with integer codes. Code 4 is not assigned, so fromCode(4),
 * like any other unknown code, returns undefined; values are scanned in declaration order.
 */
package app.chat.type;

public enum TeamNotificationType {
    undefined(-1), ApplyJoinTeam(0), RejectTeamApply(1), TeamInvite(2),
    DeclineTeamInvite(3), AddFriend(5), DeleteFriend(6);
    private int value;


    TeamNotificationType(int v) {
        value = v;
    }

    public final int getCode() {
        return value;
    }

    public static TeamNotificationType fromCode(int v) {
        for (TeamNotificationType status : TeamNotificationType.values()) {
            if (status.getCode() == v) {
                return status;
            }
        }
        return undefined;
    }
}
