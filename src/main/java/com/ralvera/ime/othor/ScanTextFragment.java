/*
 * Built through newInstace, which stores the scanned text in the fragment's arguments.
 * onCreateView reads the text back, shows it and wires two buttons. The copy button places the
 * text on the clipboard and confirms with a toast. The back icon sets a result for the fragment
 * that opened this one and then pops itself.
 */
package com.ralvera.ime.othor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvera.ime.R;
import com.ralvera.ime.widget.ToastUtils;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Shows the text of a scanned code that is not a web address, with a button that copies it.
 * Going back answers RESULT_OK, so the scanner starts again.
 */
public class ScanTextFragment extends SupportFragment {

    /**
     * Argument key under which newInstace stores the text and onCreateView reads it back.
     */
    private static final String ARG_TEXT = "text";

    public static ScanTextFragment newInstace(String text) {
        ScanTextFragment fragment = new ScanTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_text, container, false);
        // Arguments exist only when the fragment was made by newInstace.
        final String text = getArguments().getString(ARG_TEXT);
        ((TextView) view.findViewById(R.id.scanText)).setText(text);
        view.findViewById(R.id.copyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _mActivity is the host activity kept by SupportFragment; the clipboard service
                // is looked up at each tap.
                ClipboardManager clipboard = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("scan", text));
                ToastUtils.getInstance().showToast(getString(R.string.copy_success));
            }
        });
        view.findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before pop() so that it is in place when this fragment leaves
                // the stack.
                setFragmentResult(RESULT_OK, null);
                pop();
            }
        });
        return view;
    }
}
