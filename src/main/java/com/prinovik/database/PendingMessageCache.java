/*
 * Keeps one process-wide queue that mixes DynamicComment and WideRecord objects: gift records are
 * merged into it by parent key, and comments or records are removed from it by their identifiers.
 * Each method recreates the queue first if the field has been set to null.
 */
package com.prinovik.database;

import com.talverex.dao.gen.WideRecord;
import com.prinovik.api.dto.DynamicComment;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 待处理对象的缓存队列
 *
 */

public class PendingMessageCache {
	public static ConcurrentLinkedQueue<Object> pendingItems = new ConcurrentLinkedQueue<Object>();

	// 删除评论
	public static void removeComment(long did, long uid) {
		if (pendingItems == null) {
			pendingItems = new ConcurrentLinkedQueue<Object>();
		}
		// The queue's iterator is weakly consistent, so removing inside the loop throws no
		// ConcurrentModificationException and every matching comment goes.
		for (Object item : pendingItems) {
			if (item instanceof DynamicComment) {
				DynamicComment comment = (DynamicComment) item;
				if (comment.getDid() == did && comment.getUid() == uid) {
					pendingItems.remove(item);
				}
			}
		}
	}

	// 删除消息
	public static void removeByMessageId(long messageId) {
		if (pendingItems == null) {
			pendingItems = new ConcurrentLinkedQueue<Object>();
		}

		for (Object item : pendingItems) {
			if (item instanceof WideRecord) {
				WideRecord wideRecord=(WideRecord) item;
				// Only the parent key is checked, so every record under that message is removed,
				// whatever its code.
				if (wideRecord.getParentKey()==messageId) {
					pendingItems.remove(item);
				}
			}
		}
	}

	// 只处理礼物：已有同一记录时合并数量，否则加入队列
	public static synchronized void addOrMergeGift(WideRecord item) {
		if (pendingItems == null) {
			pendingItems = new ConcurrentLinkedQueue<Object>();
		}
		try {
			if ("gift".equalsIgnoreCase(item.getCode())) {
				boolean updated = false;
				Object existedItem;
				Iterator<Object> iterator = pendingItems.iterator();
				while (iterator.hasNext()) {
					existedItem = iterator.next();
					if (existedItem instanceof WideRecord) {
						WideRecord wideRecord=(WideRecord) existedItem;
						// The first WideRecord with the same parent key takes the added total even
						// if it is not a gift. For example, a queued total of 2 plus an incoming 3
						// leaves one record with 5.
						if (wideRecord.getParentKey().longValue() == item.getParentKey().longValue()) {
							wideRecord.setTotal(wideRecord.getTotal()+item.getTotal());
							updated = true;
							break;
						}
					}
				}
				// Only a positive total starts a new entry.
				if (!updated && item.getTotal() != null
						&& item.getTotal() > 0)
					pendingItems.add(item);
			}
		} catch (Exception e) {
			// Null keys or totals end up here; the error is printed and not rethrown.
			e.printStackTrace();
		}
	}
}
