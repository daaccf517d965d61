package app.chat.messages;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model.Session;
import holder.ViewHolder;
import holder.ViewHolderSource;
import message.Sender;

/**
 * The chat list's adapter: one row per message, rows built by the holder class the source names,
 * time labels shown when five minutes passed since the last shown one, and upload/download
 * progress per message id.
 */
public class SessionListAdapter extends BaseAdapter {

    /** Row interactions: long press (canSelect), tap on the status mark (onItemSelected). */
    public interface SelectionListener {
        boolean canSelect(Session message);

        void onItemSelected(Session message);

        void onItemDeselected(Session message);
    }

    private static final long TIME_GAP = 5 * 60 * 1000L;

    public final Activity activity;
    public final List<Session> items;
    private final ViewHolderSource source;
    /** Transfer progress (0..1) by message id. */
    public Map<String, Float> weights = new HashMap<>();
    /** The newest message showing a time label. */
    public Session lastShowTimeItem;
    public SelectionListener eventListener;
    private final Set<String> timedItems = new HashSet<>();
    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();

    public SessionListAdapter(Activity activity, List<Session> items, ViewHolderSource source) {
        this.activity = activity;
        this.items = items;
        this.source = source;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Session getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return source.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = source.getViewHolderClass(position);
        Integer index = viewTypes.get(type);
        if (index == null) {
            index = viewTypes.size();
            viewTypes.put(type, index);
        }
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Class<? extends ViewHolder> type = source.getViewHolderClass(position);
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        if (holder == null || holder.getClass() != type) {
            try {
                holder = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + type, e);
            }
            holder.create(activity, this, parent);
        }
        holder.bindAt(getItem(position), position);
        return holder.view;
    }

    /**
     * Works out the time labels of the given messages, in list order. fromStart starts afresh (the
     * first message gets a label); otherwise a label follows the last shown one. With update the
     * last labelled message is remembered.
     */
    public void updateSelection(List<Session> messages, boolean fromStart, boolean update) {
        Session anchor = fromStart ? null : lastShowTimeItem;
        for (Session message : messages) {
            boolean show;
            if (hideTimeAlways(message)) {
                show = false;
            } else if (anchor == null) {
                show = true;
            } else {
                show = message.getTimestamp() - anchor.getTimestamp() >= TIME_GAP;
            }
            setShowTime(message, show);
            if (show) {
                anchor = message;
            }
        }
        if (update) {
            lastShowTimeItem = anchor;
        }
    }

    public boolean needShowTime(Session message) {
        return timedItems.contains(message.getMessageId());
    }

    public void setShowTime(Session message, boolean show) {
        if (show) {
            timedItems.add(message.getMessageId());
        } else {
            timedItems.remove(message.getMessageId());
        }
    }

    /** Notifications never carry a time label. */
    public static boolean hideTimeAlways(Session message) {
        return message.getSender() == Sender.notification;
    }
}
