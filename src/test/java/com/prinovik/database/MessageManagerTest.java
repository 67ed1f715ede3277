/*
 * Sets a user with uid ME on the application before each test and works on the application's cache
 * manager. Every record built by message() has OTHER as parentKey and ME as refKey. The first test
 * checks history order, unread counts, a local file update and clearing unread messages. The
 * second checks that a notice stays unread until it is marked read by key.
 */
package com.prinovik.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.User;
import com.prinovik.chat.MessageType;
import com.talverex.dao.gen.WideRecord;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    private static final long ME = 20001L;
    private static final long OTHER = 30001L;
    private MessageManager messages;

    @Before
    public void setUp() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        User me = new User();
        me.setUid(ME);
        app.setUser(me);
        messages = app.getCacheManager();
    }

    /**
     * State and grade get the same value. Priority 1 and level 0 are fixed for every record.
     */
    private WideRecord message(String code, short state, long time, String text) {
        WideRecord record = new WideRecord();
        record.setCode(code);
        record.setState(state);
        record.setGrade(state);
        record.setPriority((short) 1);
        record.setLevel((short) 0);
        record.setParentKey(OTHER);
        record.setRefKey(ME);
        record.setCreatedAt(time);
        record.setDescription(text);
        return record;
    }

    @Test
    public void chatMessagesAreStoredInOrderAndUnreadCountsClear() {
        // The two records saved with state 0 give the unread count of 2. The state 1 record goes
        // through saveMessage, whose returned key is checked below.
        messages.saveRecord(message("text", (short) 0, 1000L, "你好"));
        long sent = messages.saveMessage(message("text", (short) 1, 2000L, "在吗"));
        messages.saveRecord(message("text", (short) 0, 3000L, "在"));

        assertEquals(2, messages.getChatUnreadCount());
        // Long.MAX_VALUE as the upper bound takes every record, and the limit of 20 exceeds the
        // three saved. They come back in ascending time order: 1000, 2000, 3000.
        List<WideRecord> history = messages.queryHistory(Long.MAX_VALUE, ME, OTHER, 20, -1);
        assertEquals(3, history.size());
        assertEquals("你好", history.get(0).getDescription());
        assertEquals(sent, history.get(1).getKey().longValue());
        assertEquals(Long.valueOf(OTHER), history.get(2).getParentKey());

        // The path is read back as the label of the second record returned by queryByUser, so that
        // query is also in time order.
        messages.updateLocalFile(sent, true, "/sdcard/a.amr");
        messages.clearUnread(OTHER);
        assertEquals(0, messages.getChatUnreadCount());
        assertEquals("/sdcard/a.amr", messages.queryByUser(OTHER).get(1).getLabel());
    }

    @Test
    public void noticeIsUnreadUntilMarkedRead() {
        // insertRecord returns the new key, which markReadByKey then uses to clear the notice.
        long key = messages.insertRecord(message(MessageType.NOTIFY_TYPES[0], (short) 0, 1000L, "系统通知"));
        assertTrue(messages.hasNotify());

        messages.markReadByKey(key);
        assertFalse(messages.hasNotify());
    }
}
