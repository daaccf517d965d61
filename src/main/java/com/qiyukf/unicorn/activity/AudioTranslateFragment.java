/*
 * Builds the transcript view from a message carried in the fragment arguments. newInstance stores
 * the message as a Serializable, and onCreateView reads it back. Only an audio attachment's text
 * is shown, and anything else falls back to the empty-transcript string.
 */
package com.qiyukf.unicorn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.R;
import app.model.Session;
import attachment.AudioAttachment;

/**
 * Shown over the chat for "audio to text": the clip's transcription, or a note that the clip has
 * none. Closing it pops it off the back stack, which brings the chat back.
 */
public class AudioTranslateFragment extends Fragment {

    private static final String ARG_MESSAGE = "message";

    public static AudioTranslateFragment newInstance(Session message) {
        AudioTranslateFragment fragment = new AudioTranslateFragment();
        Bundle args = new Bundle();
        // Keeping the message in the arguments rather than in a field lets it survive the system
        // recreating the fragment.
        args.putSerializable(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ysf_audio_translate_fragment, container, false);
        TextView text = (TextView) root.findViewById(R.id.audio_translate_text);
        // Null arguments leave message null rather than throwing.
        Session message = getArguments() == null ? null : (Session) getArguments().getSerializable(ARG_MESSAGE);
        String transcript = null;
        if (message != null && message.getAttachment() instanceof AudioAttachment) {
            transcript = ((AudioAttachment) message.getAttachment()).getText();
        }
        text.setText(TextUtils.isEmpty(transcript) ? getString(R.string.ysf_audio_translate_empty) : transcript);
        root.findViewById(R.id.audio_translate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment manager is null once the fragment is detached, so a late tap does
                // nothing.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        return root;
    }
}
