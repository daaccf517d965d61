/*
 * Builds the chat input bar from an inflated root view. It gives each action the session container
 * and its index, feeds the actions to the grid through ActionAdapter, and ties the send button,
 * the more button and text-field focus to InputBottomPanel. The grid's visibility depends on two
 * flags held in InputBottomPanel, expanded and keyboardVisible. This class sets them directly as
 * well as through expand, collapse and updateHeight. Sending builds a text message from the
 * container's session id and type and hands it to the container's callback.
 */
package com.qiyukf.nim.uikit.session.module.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.action.BaseAction;
import app.chat.context.SessionContext;
import app.chat.service.MessageFactory;
import app.core.R;
import app.model.Session;

/**
 * The chat's input bar: a text field with a send button, and a "+" button opening the grid of
 * actions (photo, ...). A tap on an action runs it for the current session.
 */
public class InputPanel {

    /**
     * Not final: the item click listener reads this field at tap time, so any container assigned
     * later is the one each action gets.
     */
    public SessionContext container;
    /**
     * Grid positions follow this list's order: a tap on position i runs actions.get(i).
     */
    public final List<BaseAction> actions;
    public final InputBottomPanel bottomPanel;
    private final EditText editText;

    public InputPanel(SessionContext container, View root, List<BaseAction> actions) {
        this.container = container;
        this.actions = actions;
        editText = (EditText) root.findViewById(R.id.ysf_message_edit);
        GridView grid = (GridView) root.findViewById(R.id.ysf_message_actions);
        bottomPanel = new InputBottomPanel(grid);
        // Host and index are set up front so actions have them before any tap; the click handler
        // assigns them again just before perform.
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).host = container;
            actions.get(i).index = i;
        }
        grid.setAdapter(new ActionAdapter(root.getContext()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reassigning here keeps the action in step with the current container field and
                // its position, even if either changed since construction.
                BaseAction action = InputPanel.this.actions.get(position);
                action.host = InputPanel.this.container;
                action.index = position;
                action.perform();
            }
        });
        // Sets the column count for the current orientation and applies the starting visibility;
        // expanded starts false, so the grid begins hidden.
        bottomPanel.relayout();
        root.findViewById(R.id.ysf_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        root.findViewById(R.id.ysf_message_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button toggles. A second tap closes the grid. Opening it first hides
                // the keyboard, because the grid is never visible while keyboardVisible is true.
                if (bottomPanel.expanded) {
                    bottomPanel.collapse();
                } else {
                    hideKeyboard();
                    bottomPanel.expand();
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Typing brings up the keyboard, which replaces the action grid.
                if (hasFocus) {
                    // The flag is set before collapse because collapse passes it on to
                    // updateHeight, which records it and hides the grid.
                    bottomPanel.keyboardVisible = true;
                    bottomPanel.collapse();
                } else {
                    // Focus loss only clears the keyboard flag; the grid shows again only if
                    // expanded is true, as it becomes right after hideKeyboard when the more
                    // button opens it.
                    bottomPanel.updateHeight(false);
                }
            }
        });
    }

    /** Sends the typed text; blank input sends nothing. The field clears once the message is taken. */
    void sendText() {
        String text = editText.getText().toString();
        // Whitespace-only input is ignored, but a non-blank message is sent untrimmed, spaces
        // included.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        Session message = MessageFactory.createTextMessage(container.sessionId, container.sessionType, text);
        // The field clears only when sendMessage returns true, so a rejected message keeps its
        // text for another try.
        if (container.callback.sendMessage(message, false)) {
            editText.setText("");
        }
    }

    /** Closes the action grid and the keyboard. */
    public void collapse() {
        hideKeyboard();
        bottomPanel.collapse();
    }

    /** While the action grid is open the list's long-press options stay closed. */
    public boolean isBusy() {
        // Reports only the expanded flag; the keyboard state plays no part.
        return bottomPanel.expanded;
    }

    public void onPause() {
        // Pausing hides both the keyboard and the grid, so neither is open on return.
        collapse();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // If the field had focus, clearing it fires the focus listener above; the flag is also set
        // directly here.
        editText.clearFocus();
        bottomPanel.keyboardVisible = false;
    }

    /**
     * Reads the outer actions list live for count, items and rows; each item id is simply its
     * position.
     */
    private final class ActionAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        ActionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public Object getItem(int position) {
            return actions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the grid offers one and inflates only new cells; icon and
            // title are set every time, so a recycled cell shows its new action.
            View item = convertView != null ? convertView : inflater.inflate(R.layout.ysf_message_action_item, parent, false);
            BaseAction action = actions.get(position);
            ((ImageView) item.findViewById(R.id.ysf_action_icon)).setImageResource(action.getIconResId());
            ((TextView) item.findViewById(R.id.ysf_action_title)).setText(action.getTitleId());
            return item;
        }
    }
}
