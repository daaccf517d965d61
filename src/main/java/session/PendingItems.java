/*
 * Class-wide list of OtherClient entries guarded by the class lock, where null stands for empty.
 * Each public method calls Notifier.notifyChanged, except that clear does so only when the list
 * had entries.
 */
package session;

import app.auth.OtherClient;

import notification.Notifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知项目列表
 */
public final class PendingItems {

    public static ArrayList<OtherClient> items;

    /**
     * 清空列表
     */
    public static synchronized void clear() {
        boolean notify = items != null && items.size() > 0;
        items = null;

        if (notify) {
            Notifier.notifyChanged();
        }
    }


    /**
     * 设置列表
     */
    public static synchronized void setItems(ArrayList<OtherClient> items) {
        // Stores the caller's list reference as is, and notifies even for null or empty.
        PendingItems.items = items;
        Notifier.notifyChanged();
    }

    /**
     * 移除项目并通知
     */
    public static synchronized void replace(List<OtherClient> removes) {
        removeAll(removes);
        Notifier.notifyChanged();
    }

    /**
     * 添加列表
     */
    public static synchronized void addAll(List<OtherClient> items) {
        // Equal entries are removed first, so re-added ones move to the end: [A, B] plus [B, C]
        // gives [A, B, C], not [A, B, B, C].
        removeAll(items);

        if (PendingItems.items == null) {
            PendingItems.items = new ArrayList<>();
        }

        for (OtherClient item : items) {
            PendingItems.items.add(item);
        }

        Notifier.notifyChanged();
    }

    /**
     * 移除集合
     */
    private static synchronized void removeAll(List<OtherClient> removes) {
        if (items != null) {
            for (OtherClient item : removes) {
                items.remove(item);
            }
            if (items.size() == 0) {
                // An emptied list goes back to null, which the rest of the class treats as empty.
                items = null;
            }
        }
    }
}
