/*
 * Chat screen fragment that builds the message list and input panel from its arguments and sends
 * messages. It routes activity results back to input-panel actions by decoding request codes.
 * While resumed, it marks its session as the chatting account, listens to the shared audio player
 * and registers a proximity sensor. Held near the ear during playback, it covers the screen with a
 * lock layout and may move audio to the earpiece, and it reverses this when moved away. onPause
 * and onDestroy undo these registrations.
 */
package app.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.action.BaseAction;
import app.action.PhotoAction;
import audio.AudioPlayer;
import app.customization.SessionCustomization;
import app.chat.type.SessionType;
import framework.StateListener;
import framework.ServiceLocator;
import logging.Logger;
import app.model.Session;
import app.chat.messages.MessageSessionView;
import app.chat.messages.ScrollToBottomTask;
import app.prefs.PreferenceStore;
import app.core.R;
import app.chat.service.ChatCallback;
import app.chat.service.MessageService;
import app.chat.context.InputCallback;
import app.chat.context.SessionContext;
import ui.BaseFragment;
import app.audio.AudioPlayerManager;

import com.qiyukf.nim.uikit.common.ui.listview.AutoRefreshListView;
import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.nim.uikit.session.module.input.InputBottomPanel;
import com.qiyukf.nim.uikit.session.module.input.InputPanel;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements InputCallback {

    public TextView tipsLabel;
    public InputPanel inputPanel;
    public MessageSessionView messageListPanel;
    public String sessionId;
    public SessionType sessionType;
    protected SensorEventListener sensorEventListener;
    private View rootView;
    /**
     * Created by the first lockScreen call and then reused; null until that call.
     */
    View screenLockLayout;
    private SessionCustomization customization;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Added to the shared player in onResume and removed in onPause.
     */
    private AudioPlayer.PlayerListener onPlayListener = new AudioPlayListener(this);
    /**
     * Registered with ChatCallback in onActivityCreated and unregistered in onDestroy.
     */
    StateListener<List<Session>> incomingMessageObserver = new IncomingMessageObserver(this);

    // 贴近耳朵时锁屏，并在需要时切换到听筒播放
    void lockScreen() {
        // Does nothing when no activity is attached.
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(32768, 32768);
            getActivity().getWindow().setFlags(1024, 1024);
            // The overlay is inflated into the window's decor view once; after that it is only
            // shown and hidden.
            if (screenLockLayout == null) {
                View.inflate(getActivity(), R.layout.ysf_screen_lock_layout,
                        (ViewGroup) getActivity().getWindow().getDecorView());
                screenLockLayout = getActivity().findViewById(R.id.screen_lock_layout);
            }
            screenLockLayout.setVisibility(View.VISIBLE);
            // When the stored earphone-mode preference is off, output moves to the earpiece.
            // Volume keys switch to stream 0 only if switchToEarphone returns true.
            if (!PreferenceStore.getBoolean("YSF_EAR_PHONE_MODE", false)) {
                getActivity();
                if (AudioPlayerManager.getInstance().switchToEarphone()) {
                    getActivity().setVolumeControlStream(0);
                }
            }
        }
    }

    private void registerObservers(boolean register) {
        // The same call with register true or false adds or removes the observer.
        ServiceLocator.get(ChatCallback.class).onMessagesLoaded(incomingMessageObserver, register);
    }

    // 离开耳朵时解除锁屏，并在需要时切换回扬声器播放
    void unlockScreen() {
        // Returns early unless the overlay exists and is showing, so a far reading with no lock in
        // place changes nothing.
        if (getActivity() != null && screenLockLayout != null && screenLockLayout.getVisibility() != View.GONE) {
            // Measured before the layout changes, so the list can be returned to the bottom
            // afterwards if it was there.
            boolean lastVisible = ListViewUtil.isLastItemVisible(messageListPanel.messageListView);
            getActivity().getWindow().setFlags(0, 32768);
            getActivity().getWindow().clearFlags(1024);
            if (Build.VERSION.SDK_INT >= 14) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
            }
            if (screenLockLayout != null) {
                screenLockLayout.setVisibility(View.GONE);
            }
            if (lastVisible) {
                MessageSessionView panel = messageListPanel;
                // Posted 10 ms later through the panel handler; onDestroy removes such pending
                // callbacks.
                panel.handler.postDelayed(new ScrollToBottomTask(panel), 10L);
            }
            // Mirrors lockScreen: only without earphone mode is output switched back, with volume
            // keys on stream 3 and a speaker tip.
            if (!PreferenceStore.getBoolean("YSF_EAR_PHONE_MODE", false)) {
                getActivity();
                if (AudioPlayerManager.getInstance().switchToSpeaker()) {
                    getActivity().setVolumeControlStream(3);
                    messageListPanel.showAudioModeTips(R.string.ysf_audio_switch_to_speaker);
                }
            }
        }
    }

    private void unregisterSensor() {
        // Skipped when the device has no proximity sensor or onResume has not run yet.
        if (proximitySensor != null && sensorManager != null && sensorEventListener != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * Hook that receives every batch the observer gets; it does nothing here.
     */
    public void onReceiveMessages(List<Session> messages) {}

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean sendMessage(Session message, boolean resend) {
        boolean sent;
        // isReady returns true here, but subclasses can override it to block sending.
        if (!isReady()) {
            sent = false;
        } else {
            ServiceLocator.get(MessageService.class).sendMessage(message, resend);
            // Only first sends are appended to the list; resends go to the service alone.
            if (!resend) {
                messageListPanel.addMessage(message);
            }
            sent = true;
        }
        return sent;
    }

    @Override
    public void clearInput() {
        inputPanel.collapse();
    }

    @Override
    public boolean isAudioAvailable() {
        return !inputPanel.isBusy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must hold the keys account, type and customization. customization may be null,
        // which leaves only the photo action and no tip.
        this.sessionId = getArguments().getString("account");
        sessionType = (SessionType) getArguments().getSerializable("type");
        customization = (SessionCustomization) getArguments().getSerializable("customization");
        SessionContext context = new SessionContext(this, sessionId, sessionType, this);
        // On a recreated activity the existing panel is reused: it gets the new context, its
        // messages are cleared, and a fresh load-more listener is installed with the panel's
        // refresh setting.
        if (messageListPanel == null) {
            messageListPanel = new MessageSessionView(context, rootView);
        } else {
            MessageSessionView panel = messageListPanel;
            panel.sessionContext = context;
            panel.messages.clear();
            AutoRefreshListView listView = panel.messageListView;
            boolean fromRemote = panel.refreshEnabled;
            listView.listener = panel.new LoadMoreListener(fromRemote);
        }
        if (inputPanel == null) {
            // PhotoAction heads the list, ahead of any customization actions; onActivityResult
            // looks actions up by their position in panel.actions.
            List<BaseAction> actions = new ArrayList<>();
            actions.add(new PhotoAction());
            if (customization != null && customization.actions != null) {
                actions.addAll(customization.actions);
            }
            inputPanel = new InputPanel(context, rootView, actions);
        } else {
            // A reused input panel keeps its actions and only gets the new context.
            inputPanel.container = context;
        }
        // Starts delivery of incoming messages to incomingMessageObserver.
        registerObservers(true);
        if (customization != null) {
            messageListPanel.setBackground(customization.tipText, customization.tipColor);
        } else {
            messageListPanel.setBackground(null, 0);
        }
        tipsLabel = (TextView) rootView.findViewById(R.id.message_tips_label);
        tipsLabel.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InputPanel panel = inputPanel;
        // Only a result code of -1 is routed; other results go only to the base class.
        if (resultCode == -1) {
            // 取出 BaseAction 编码在 requestCode 第 8~15 位的序号
            int encodedIndex = requestCode << 16 >> 24;
            // Zero means the code did not come from encodeRequestCode, so nothing is routed.
            if (encodedIndex != 0) {
                int index = encodedIndex - 1;
                if (index < 0 || index >= panel.actions.size()) {
                    Logger.debug("MsgSendLayout", "request code out of actions' range");
                } else {
                    BaseAction action = panel.actions.get(index);
                    if (action != null) {
                        action.onActivityResult(requestCode & 0xff, data);
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (inputPanel != null) {
            InputPanel panel = inputPanel;
            if (panel.bottomPanel != null) {
                InputBottomPanel bottomPanel = panel.bottomPanel;
                // An expanded bottom panel is laid out again; otherwise its height is recomputed
                // according to keyboard visibility.
                if (bottomPanel.expanded) {
                    bottomPanel.relayout();
                } else if (bottomPanel.keyboardVisible) {
                    bottomPanel.updateHeight(true);
                } else {
                    bottomPanel.updateHeight(false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ysf_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageSessionView panel = messageListPanel;
        // Pending panel callbacks, such as the delayed scroll, are dropped before the listeners
        // are removed.
        panel.handler.removeCallbacksAndMessages(null);
        panel.registerListeners(false);
        registerObservers(false);
        unregisterSensor();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the chatting account while the screen is not in front; onResume sets it again.
        ServiceLocator.get(MessageService.class).setChattingAccount(MessageService.NONE, SessionType.None);
        inputPanel.onPause();
        getActivity();
        // Leaving the screen stops any voice message that is playing, which also clears the
        // continuous-play state.
        AudioPlayerManager.getInstance().stop();
        getActivity();
        AudioPlayerManager.getInstance().removeListener(onPlayListener);
        unregisterSensor();
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.get(MessageService.class).setChattingAccount(sessionId, sessionType);
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
        getActivity();
        AudioPlayerManager.getInstance().addListener(onPlayListener);
        // The sensor objects are created once. proximitySensor stays null on devices without such
        // a sensor, and then nothing is registered.
        if (sensorManager == null) {
            sensorManager = (SensorManager) getActivity().getSystemService("sensor");
            // 距离传感器
            proximitySensor = sensorManager.getDefaultSensor(8);
            sensorEventListener = new ProximitySensorListener(this);
        }
        if (proximitySensor != null && sensorManager != null && sensorEventListener != null) {
            // Registered on each resume and matched by unregisterSensor in onPause.
            sensorManager.registerListener(sensorEventListener, proximitySensor, 3);
        }
        // 0 为听筒通话音量，3 为媒体音量
        if (PreferenceStore.getBoolean("YSF_EAR_PHONE_MODE", false)) {
            getActivity().setVolumeControlStream(0);
        } else {
            getActivity().setVolumeControlStream(3);
        }
    }
}
