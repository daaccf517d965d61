/*
 * Drives the message list of one conversation: it owns the messages list that row positions index,
 * pages history in through LoadMoreListener, and applies status and progress events through the
 * listeners that registerListeners adds. The constructor wires the adapter, list view, load
 * listener and tips before it registers, and creating the LoadMoreListener starts the first query
 * at once. ItemActionListener handles row actions: canSelect builds an action sheet of resend,
 * copy, play mode and audio-to-text items, and onItemSelected resends, re-downloads or warns about
 * storage permission. Status and progress callbacks redraw single rows through notifyItemChanged,
 * which posts to the UI thread; refreshList posts a redraw of all rows.
 */
package app.chat.messages;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.ui.listview.AutoRefreshListView;
import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;
import com.qiyukf.nim.uikit.session.viewholder.ViewHolderFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.chat.context.SessionContext;
import app.chat.service.ChatCallback;
import app.chat.service.MessageFactory;
import app.chat.service.MessageService;
import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.core.R;
import app.core.Unicorn;
import app.message.ChatMessage;
import app.model.QueryType;
import app.model.Session;
import app.model.TransferProgress;
import app.permission.StoragePermissionUtil;
import attachment.AudioAttachment;
import attachment.BaseAttachment;
import base.ImageLoader;
import app.loader.SdkGlobal;
import content.Previewable;
import dialog.ActionSheetDialog;
import dialog.ConfirmDialog;
import framework.RequestCallback;
import framework.ServiceLocator;
import framework.StateListener;
import holder.ViewHolder;
import holder.ViewHolderSource;
import message.Sender;
import app.prefs.PreferenceStore;
import sensor.ProximityManager;
import sensor.ProximitySensor;
import unicorn.SessionListener;
import app.ui.ScreenUtils;
import app.util.ChatToastUtils;

public final class MessageSessionView implements ViewHolderSource {

    /**
     * Built over messages in the constructor; data changes reach the screen only after
     * notifyDataSetChanged, either called directly or posted through refreshList.
     */
    public SessionListAdapter adapter;

    /**
     * Older pages are inserted at the front and new messages appended, so index 0 is the top row;
     * getViewHolderClass indexes it directly by row position.
     */
    public List<Session> messages;
    /**
     * refreshEnabled is set false in the constructor before LoadMoreListener receives it as
     * queryOld; earphoneMode is copied into resent audio attachments.
     */
    public boolean refreshEnabled, earphoneMode = false;
    /**
     * When false, the constructor creates MessageTips; together with refreshEnabled it also
     * decides the list's refresh mode.
     */
    private boolean simpleMode;

    /**
     * Package-private so that BackgroundImageCallback can set the loaded bitmap.
     */
    ImageView backgroundView;

    public SessionContext sessionContext;

    public MessageListView messageListView;

    /**
     * Created on the constructing thread's looper; it runs the delayed hide of the tips bar and is
     * shared with MessageTips.
     */
    public Handler handler;

    /**
     * Stays null when simpleMode is set.
     */
    private MessageTips tipsHelper;
    private View rootView;

    public MessageSessionView(SessionContext context, View container) {
        this.sessionContext = context;
        this.rootView = container;
        this.simpleMode = false;
        this.refreshEnabled = false;
        // A fresh list; the adapter on the next line is built over this same instance.
        this.messages = new ArrayList<>();

        // 消息适配器
        adapter = new SessionListAdapter(sessionContext.activity, messages, this);
        // Row actions go to ItemActionListener, an inner class bound to this view.
        adapter.eventListener = new ItemActionListener();

        // 背景
        backgroundView = (ImageView) rootView.findViewById(R.id.message_activity_background);

        // 消息列表
        messageListView = (MessageListView) rootView.findViewById(R.id.messageListView);
        // Asks parent views not to intercept the list's touch events.
        messageListView.requestDisallowInterceptTouchEvent(true);
        // With simpleMode and refreshEnabled both just set to false, the else branch runs and the
        // list gets Mode.START.
        if (simpleMode && !refreshEnabled) {
            messageListView.mode = AutoRefreshListView.Mode.BOTH;
        } else {
            messageListView.mode = AutoRefreshListView.Mode.START;
        }
        // 设置OverScroll Mode
        if (Build.VERSION.SDK_INT >= 9) {
            // The version check keeps setOverScrollMode off API levels below 9.
            messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        messageListView.setAdapter(adapter);
        messageListView.eventListener = new ListEventListener(this);
        // Constructing LoadMoreListener issues the first query right away; that query reads
        // messageListView, messages and sessionContext, and all of them are set by this point.
        messageListView.listener = new LoadMoreListener(refreshEnabled);

        handler = new Handler();

        // MessageTips receives the same handler as this view.
        if (!simpleMode) {
            // 通知条
            tipsHelper = new MessageTips(sessionContext.activity, rootView, messageListView, handler);
        }

        // Field initialisers run before the constructor body, so the status, progress and
        // hide-task fields already exist when this registers them.
        registerListeners(true);

        // 音频播放模式显示条
        tipsBar = rootView.findViewById(R.id.play_audio_mode_tips_bar);
        // showAudioModeTips uses these three views, so it must not run before they are looked up
        // here.
        tipsLabel = (TextView) rootView.findViewById(R.id.play_audio_mode_tips_label);
        tipsIndicator = (ImageView) rootView.findViewById(R.id.play_audio_mode_tips_indicator);

        // 分割线样式
        SessionListener sessionListener = Unicorn.getOptions().sessionListener;
        // A null sessionListener or a height of 0 or less keeps the list's default divider.
        if (sessionListener != null && sessionListener.msgListViewDividerHeight > 0) {
            messageListView.setDividerHeight(sessionListener.msgListViewDividerHeight);
        }
    }

    /**
     * Appends to messages, passes only the new message to adapter.updateSelection, redraws and
     * scrolls to the bottom; it touches views directly, so it must run on the UI thread.
     */
    public final void addMessage(final Session message) {
        // 新增一条消息
        messages.add(message);
        // A one-element list; QueryResultCallback passes the whole list with true and firstLoad
        // instead.
        List<Session> newMessages = new ArrayList<>(1);
        newMessages.add(message);
        adapter.updateSelection(newMessages, false, true);
        adapter.notifyDataSetChanged();
        ListViewUtil.scrollToBottom(messageListView);
    }

    /**
     * Pages messages in from MessageService; queryType and the anchor chosen from it decide where
     * QueryResultCallback inserts each result page.
     */
    public final class LoadMoreListener implements AutoRefreshListView.OnRefreshListener {

        // 查询请求
        QueryType queryType = null;
        // 是否需要从第一条定位到最后一条
        boolean firstLoad = true;
        // 消息列表为空时的锚点，为空则取一个空消息来代替
        Session anchorMessage = null;
        // 为true时按历史消息查询，结果需倒序
        boolean queryOld;
        // 外部实例，供同包的回调类访问
        final MessageSessionView sessionView = MessageSessionView.this;

        /**
         * Querying starts in the constructor, so the first page is requested as soon as the view
         * is built.
         */
        public LoadMoreListener(boolean queryOld) {
            this.queryOld = queryOld;
            if (queryOld) {
                queryInitial();
            } else {
                query(QueryType.QUERY_OLD);
            }
        }

        // 顶部加载
        @Override
        public final void onRefreshFromStart() {
            // Both branches set queryType to QUERY_OLD; they differ in the service call and in
            // whether the list view is put into LOADING.
            if (queryOld) {
                queryInitial();
            } else {
                query(QueryType.QUERY_OLD);
            }
        }

        // 底部加载
        @Override
        public final void onRefreshFromEnd() {
            // Loading at the end happens only when queryOld is false.
            if (!queryOld) {
                query(QueryType.QUERY_NEW);
            }
        }

        /**
         * Asks loadHistory for 20 messages before the anchor; unlike query, it does not set the
         * list view's state or direction.
         */
        private void queryInitial() {
            // Must be set before getAnchorMessage runs, because that method reads it.
            queryType = QueryType.QUERY_OLD;
            ServiceLocator.getService(MessageService.class).loadHistory(getAnchorMessage(), 20, true)
                    .setCallback(queryCallback);
        }

        private void query(final QueryType action) {
            // Set first: getAnchorMessage below picks the last message for QUERY_NEW and the first
            // for any other type.
            queryType = action;
            // loading
            AutoRefreshListView view = messageListView;
            // QUERY_NEW maps to Mode.END and any other type to Mode.START. QueryResultCallback
            // later branches on this value of direction.
            int mode = action == QueryType.QUERY_NEW ? AutoRefreshListView.Mode.END : AutoRefreshListView.Mode.START;
            // LOADING marks the list busy until QueryResultCallback sets RESET.
            view.state = AutoRefreshListView.State.LOADING;
            view.direction = mode;
            // query
            ServiceLocator.getService(MessageService.class).loadSessionMessages(getAnchorMessage(), action,
                    20, true).setCallback(queryCallback);
        }

        /**
         * Example: with 5 messages, QUERY_NEW anchors on index 4 and other types on index 0; with
         * none, anchorMessage or an empty message built with 0L is used.
         */
        private Session getAnchorMessage() {
            Session anchor;
            if (messages.size() == 0) {
                anchor = anchorMessage == null
                        ? MessageFactory.createEmptyMessage(sessionContext.sessionId, sessionContext.sessionType, 0L)
                        : anchorMessage;
            } else {
                int index = queryType == QueryType.QUERY_NEW ? messages.size() - 1 : 0;
                anchor = messages.get(index);
            }
            return anchor;
        }

        /**
         * One callback serves every query of this listener; as a field initialiser it exists
         * before the constructor body calls query.
         */
        private RequestCallback<List<Session>> queryCallback = new QueryResultCallback(this);
    }

    /**
     * Receives row events from SessionListAdapter; sessionView exposes the outer view to the
     * listener classes that are handed this object.
     */
    final class ItemActionListener implements SessionListAdapter.SelectionListener {

        // 外部实例，供同包的回调类访问
        final MessageSessionView sessionView = MessageSessionView.this;

        /**
         * Builds and shows an action sheet only when the input callback reports isAudioAvailable,
         * and returns true either way.
         */
        @Override
        public final boolean canSelect(final Session message) {
            if (sessionContext.callback.isAudioAvailable()) {
                // 选项列表
                ActionSheetDialog actionSheet = new ActionSheetDialog(sessionContext.activity);
                actionSheet.setCancelable(true);
                actionSheet.setCanceledOnTouchOutside(true);

                // 按钮
                Sender type = message.getSender();
                // 重发
                if (message.getState() == MessageStatus.fail) {
                    // Failed messages get a resend item, which asks for confirmation before
                    // resending.
                    actionSheet.addItem(sessionContext.activity.getString(R.string.ysf_re_send_has_blank), new ResendConfirmListener(this, message));
                }
                // 复制
                if (type == Sender.text || message.getAttachment() instanceof Previewable) {
                    // 对语音消息特殊处理一下，判断是有有文字
                    if (type != Sender.audio ||
                            ((AudioAttachment) message.getAttachment()).getText() != null) {
                        // For audio, the copy item needs a Previewable attachment and non-null
                        // text, so audio with null text never gets it.
                        actionSheet.addItem(sessionContext.activity.getString(R.string.ysf_copy_has_blank), new CopyActionListener(this, message));
                    }
                }
                // 语音切换播放模式
                if (message.getSender() == Sender.audio &&
                        (message.getSender() != Sender.audio ||
                                ((AudioAttachment) message.getAttachment()).getText() == null)) {
                    // Reached only for audio whose text is null. The item offers the mode not
                    // stored, so with YSF_EAR_PHONE_MODE true it shows the speaker string.
                    int resId = PreferenceStore.getBoolean("YSF_EAR_PHONE_MODE", false)
                            ? R.string.ysf_audio_play_by_speaker : R.string.ysf_audio_play_by_earphone;
                    actionSheet.addItem(sessionContext.activity.getString(resId), new EarphoneModeToggle(this));

                    //音频转文字
                    ActionSheetDialog.ActionListener playAudioListener = new PlayAudioListener(this, message);
                    actionSheet.addItem(actionSheet.context.getString(R.string.ysf_audio_translate), playAudioListener);
                }
                // 显示选项对话框
                actionSheet.show();
            }
            return true;
        }

        /**
         * Outgoing: failed messages resend; a BaseAttachment message offers re-download only when
         * both local and preview paths are empty; any other message resends. Incoming messages
         * need storage permission, then always get the re-download dialog.
         */
        @Override
        public final void onItemSelected(final Session message) {
            // 点击事件
            if (message.getDirection() == MessageDirection.Out) {
                if (message.getState() == MessageStatus.fail) {
                    // 重发
                    resendMessage(message);
                } else {
                    if (message.getAttachment() instanceof BaseAttachment) {
                        BaseAttachment attachment = (BaseAttachment) message.getAttachment();
                        // TextUtils.isEmpty treats null and "" alike, so a missing path counts as
                        // empty.
                        if (TextUtils.isEmpty(attachment.getLocalPath()) && TextUtils.isEmpty(attachment.getPreviewPath())) {
                            showRedownloadDialog(message);
                        }
                    } else { // 其他消息
                        resendMessage(message);
                    }
                }
            } else { // 收到并下载的消息
                // Without storage permission, a toast chosen by sender type is shown and nothing
                // else happens.
                if (!StoragePermissionUtil.hasStoragePermissions()) {
                    if (message.getSender() == Sender.audio) {
                        ChatToastUtils.show(R.string.ysf_no_permission_download_audio);
                    } else if (message.getSender() == Sender.image) {
                        ChatToastUtils.show(R.string.ysf_no_permission_download_image);
                    } else {
                        ChatToastUtils.show(R.string.ysf_no_permission_download_file);
                    }
                    return;
                }
                showRedownloadDialog(message);
            }
        }

        @Override
        public final void onItemDeselected(Session message) {
            // Hands the message to the input callback with isClearInputEdit false, where
            // resendMessage passes true.
            sessionContext.callback.sendMessage(message, false);
        }

        /**
         * Gives the message a new time, the session id and type, and the sending state; removes
         * its old row while passing that row's time label to a neighbour; then sends it and
         * re-adds it at the bottom.
         */
        void resendMessage(Session message) {
            // Every message handled here must be a ChatMessage, otherwise the cast throws
            // ClassCastException; session and message are the same object.
            ChatMessage session = (ChatMessage) message;
            session.setTime(System.currentTimeMillis());
            session.name = sessionContext.sessionId;
            session.setState(MessageStatus.sending);
            session.status = sessionContext.sessionType;
            if (session.getSender() == Sender.audio) {
                AudioAttachment audio = (AudioAttachment) session.getAttachment();
                // Resent audio takes the view's earphoneMode as its auto-transform flag.
                audio.setAutoTransform(earphoneMode);
                session.setAttachment(audio);
            }
            // 从列表中移除旧消息，并重新确定时间显示
            SessionListAdapter listAdapter = adapter;
            if (message != null) {
                Iterator<Session> iterator = listAdapter.items.iterator();
                int index = 0;
                // index counts the items before the first isSameMessage match, and with no match
                // it ends at the number of items.
                while (iterator.hasNext() && !iterator.next().isSameMessage(message)) {
                    index++;
                }
                // Only an index below the adapter's count leads to removal and a redraw.
                if (index < listAdapter.getCount()) {
                    listAdapter.items.remove(index);
                    // Label handling matters only when the removed row showed a time; that label
                    // passes to the row now next to the gap.
                    if (listAdapter.needShowTime(message)) {
                        listAdapter.setShowTime(message, false);
                        if (listAdapter.getCount() > 0) {
                            Session nextItem;
                            // When the removed row was the last one, index now equals the count
                            // and the row before it is used; otherwise the row that moved into
                            // index is used.
                            if (index == listAdapter.getCount()) {
                                nextItem = listAdapter.getItem(index - 1);
                            } else {
                                nextItem = listAdapter.getItem(index);
                            }
                            // A neighbour that never shows a time stays without one; if the
                            // removed message was lastShowTimeItem, the scan picks the lowest row
                            // that still needs a time.
                            if (SessionListAdapter.hideTimeAlways(nextItem)) {
                                listAdapter.setShowTime(nextItem, false);
                                if (listAdapter.lastShowTimeItem != null
                                        && listAdapter.lastShowTimeItem.isSameMessage(message)) {
                                    listAdapter.lastShowTimeItem = null;
                                    for (int i = listAdapter.getCount() - 1; i >= 0; i--) {
                                        Session item = listAdapter.getItem(i);
                                        if (listAdapter.needShowTime(item)) {
                                            listAdapter.lastShowTimeItem = item;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // Otherwise the neighbour takes over the label, and it becomes
                                // lastShowTimeItem when none is set or when the removed message
                                // held that role.
                                listAdapter.setShowTime(nextItem, true);
                                if (listAdapter.lastShowTimeItem == null
                                        || listAdapter.lastShowTimeItem.isSameMessage(message)) {
                                    listAdapter.lastShowTimeItem = nextItem;
                                }
                            }
                        } else {
                            // The list is now empty, so no row holds the time label.
                            listAdapter.lastShowTimeItem = null;
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
            // Sent before re-adding, so the callback sees the sending state and the fresh time.
            sessionContext.callback.sendMessage(session, true);
            // addMessage appends at the bottom and scrolls there, so a resent message moves from
            // its old place to the end.
            addMessage(message);
        }

        /**
         * The download runs only when the user confirms, through RedownloadConfirmListener.
         */
        private void showRedownloadDialog(final Session message) {
            ConfirmDialog.ConfirmListener confirmListener = new RedownloadConfirmListener(this, message);
            ConfirmDialog.create(sessionContext.activity, sessionContext.activity.getString(R.string.ysf_re_download_message), confirmListener)
                    .show();
        }

        /**
         * Only MessageSessionView creates it, as the adapter's eventListener.
         */
        private ItemActionListener() {
        }
    }

    /**
     * A message belongs here when its session type matches and its display name equals the session
     * id; a null display name never matches.
     */
    public final boolean isMine(Session message) {
        return message.getSessionType() == sessionContext.sessionType &&
                message.getDisplayName() != null &&
                message.getDisplayName().equals(sessionContext.sessionId);
    }

    /**
     * Fed by ChatCallback.onMessageLoaded; copies status changes onto listed messages.
     */
    StateListener<Session> messageStatusCallback = new MessageUpdateCallback(this);

    /**
     * Fed by ChatCallback.onRecentLoaded with transfer progress.
     */
    StateListener<TransferProgress> messageProgressCallback = new MessageProgressCallback(this);

    /**
     * true adds the two chat listeners and the proximity listener, false removes them. The
     * proximity manager is created on first registration and kept in the static
     * ProximitySensor.manager, which all instances share.
     */
    public final void registerListeners(boolean register) {
        ChatCallback chatCallback = ServiceLocator.getService(ChatCallback.class);
        chatCallback.onMessageLoaded(messageStatusCallback, register);
        chatCallback.onRecentLoaded(messageProgressCallback, register);

        if (register) {
            if (connectionListener == null) {
                // Created once and reused, so unregistering removes the same object that was
                // added.
                connectionListener = new ProximityListener(this);
            }
            if (ProximitySensor.manager == null) {
                ProximitySensor.manager = new ProximityManager(SdkGlobal.context);
            }
            ProximitySensor.manager.addListener(connectionListener);
        } else if (connectionListener != null) {
            if (ProximitySensor.manager != null) {
                ProximitySensor.manager.removeListener(connectionListener);
            }
        }
    }

    /**
     * Can be called from background callbacks: runOnUiThread runs the refresh on the UI thread,
     * immediately if the caller is already on it.
     */
    final void notifyItemChanged(final int index) {
        sessionContext.activity.runOnUiThread(new ItemRefreshTask(this, index));
    }

    @Override
    public final int getViewTypeCount() {
        return ViewHolderFactory.getViewTypeCount();
    }

    @Override
    public final Class<? extends ViewHolder> getViewHolderClass(int position) {
        // Row positions index messages directly.
        return ViewHolderFactory.getViewHolderClass(messages.get(position));
    }

    @Override
    public final boolean isHeaderEnabled() {
        return false;
    }

    /**
     * Redraws all rows on the UI thread through NotifyDataTask.
     */
    public final void refreshList() {
        sessionContext.activity.runOnUiThread(new NotifyDataTask(this));
    }

    /**
     * Back on screen: rows changed while away are redrawn and the session's messages count as
     * read.
     */
    public final void onResume() {
        refreshList();
        ServiceLocator.getService(MessageService.class).markSessionRead(sessionContext.sessionId, sessionContext.sessionType);
    }

    /**
     * Compares getMessageId with the given id. Returns the first match, or -1 when none matches.
     */
    final int indexOfMessage(String msgId) {
        int index = -1;
        for (int i = 0; i < messages.size(); i++) {
            // TextUtils.equals counts two nulls as equal, so a null id matches the first message
            // that has no id.
            if (TextUtils.equals(messages.get(i).getMessageId(), msgId)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Priority: a valid image URL, then a non-zero color, otherwise the view is hidden; a color of
     * 0 counts as unset.
     */
    public final void setBackground(String src, int color) {
        if (src != null && ImageLoader.isValidUrl(src)) {
            // Loads at screen size; the bitmap arrives later in BackgroundImageCallback.
            ImageLoader.load(src, ScreenUtils.width, ScreenUtils.height, new BackgroundImageCallback(this));
        } else if (color != 0) {
            backgroundView.setBackgroundColor(color);
        } else {
            // 都不匹配则隐藏背景
            backgroundView.setVisibility(View.GONE);
        }
    }

    /**
     * id is the label's string resource, and the icon follows the stored mode. Each call restarts
     * the 3000 ms hide timer, so repeated toggles keep the bar up until 3 s after the last one.
     */
    public void showAudioModeTips(int id) {
        int indicatorId = PreferenceStore.getBoolean("YSF_EAR_PHONE_MODE", false)
                ? R.drawable.ysf_play_audio_mode_earphone
                : R.drawable.ysf_play_audio_mode_speaker;

        tipsLabel.setText(id);
        tipsIndicator.setBackgroundResource(indicatorId);
        tipsBar.setVisibility(View.VISIBLE);
        // Removing first drops any pending hide, so only the newest timer runs.
        handler.removeCallbacks(hideTipsTask);
        handler.postDelayed(hideTipsTask, 3000);
    }

    /**
     * Created lazily by registerListeners and kept so it can be removed later.
     */
    private ProximityManager.Listener connectionListener;

    /**
     * A single instance, so removeCallbacks can find the pending post.
     */
    private Runnable hideTipsTask = new HideTipsBarTask(this);

    /**
     * Package-private so HideTipsBarTask can hide it.
     */
    View tipsBar;

    private TextView tipsLabel;

    private ImageView tipsIndicator;
}
