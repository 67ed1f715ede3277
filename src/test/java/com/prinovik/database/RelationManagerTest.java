/*
 * Checks under Robolectric that the relation store held by the application keeps follows, general
 * relations and blacklist entries per owner and target uid, and that each delete undoes its add. A
 * user is set on the application before the store is taken from getChatDao. Every query passes the
 * owner uid 20001 first and the target uid second.
 */
package com.prinovik.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.User;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RelationManagerTest {

    /**
     * Builds a bare User that carries only the uid and nickname the relation calls read.
     */
    private static User user(long uid, String nick) {
        User user = new User();
        user.setUid(uid);
        user.setNick(nick);
        return user;
    }

    @Test
    public void friendsFollowsAndBlacklistAreStoredAndRemoved() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        User me = user(20001L, "me");
        app.setUser(me);
        RelationManager relations = app.getChatDao();
        User friend = user(30001L, "friend");
        User other = user(30002L, "other");

        // Only 30001 is in the friends list, so 30002 must come back as not followed.
        relations.updateFriends(Arrays.asList(friend), me);
        assertTrue(relations.isFollowed(20001L, 30001L));
        assertFalse(relations.isFollowed(20001L, 30002L));

        // Each add is checked, then deleted with the same owner and target pair, so the check
        // after the delete proves that the delete found the row.
        relations.addRelation(other, me);
        assertTrue(relations.hasRelation(20001L, 30002L));
        relations.deleteRelation(20001L, 30002L);
        assertFalse(relations.hasRelation(20001L, 30002L));

        relations.addBlacklistEntry(other, me);
        assertTrue(relations.isBlocked(20001L, 30002L));
        relations.deleteBlacklistEntry(20001L, 30002L);
        assertFalse(relations.isBlocked(20001L, 30002L));
    }
}
