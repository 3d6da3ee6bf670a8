/*
 * Shows a feedback form whose text is capped at 200 characters and counted as the user types, and
 * posts that text to the feedback_add API. onCreateView only inflates the layout; onLazyInitView
 * wires the views, so the fields and listeners exist only after lazy init. The send button calls
 * sendRequest, which posts the trimmed text with the stored access token and the app's version
 * code. It then shows the server's title as a toast and closes the activity when the state is
 * normal.
 */
package com.ralvera.ime.othor.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

public class FeedbackFragment extends SupportFragment
        implements View.OnClickListener, TextWatcher {

    private View mainView;
    private EditText feedEdt;
    private TextView nowCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_feedback, container, false);
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // right_iv acts as the close button, and left_iv is hidden.
        mainView.findViewById(R.id.right_iv).setOnClickListener(this);
        mainView.findViewById(R.id.send_btn).setOnClickListener(this);
        mainView.findViewById(R.id.left_iv).setVisibility(View.GONE);
        TextView titleTv = mainView.findViewById(R.id.title_tv);
        titleTv.setText(getString(R.string.my_app_send));
        feedEdt = mainView.findViewById(R.id.feedEdt);
        feedEdt.addTextChangedListener(this);
        nowCount = mainView.findViewById(R.id.nowCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_iv:
                getActivity().finish();
                break;
            case R.id.send_btn:
                sendRequest();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length is measured on the trimmed text, so leading and trailing spaces are not counted.
        // Past 200, for example at 205, the trimmed text is cut to its first 200 characters. That
        // setText calls this method again, and the second pass sees 200 and updates the counter.
        String feedStr = feedEdt.getText().toString().trim();
        int length = feedStr.length();
        int count2 = 200 - length;
        if (count2 >= 0) {
            nowCount.setText(String.valueOf(length));
        } else {
            String count_text = feedStr.substring(0, 200);
            feedEdt.setText(count_text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void sendRequest() {
        String url = String.format(Constant.API, "feedback_add");
        url += "&access_token=" + SpUserInfo.getToken();
        String content = feedEdt.getText().toString().trim();
        // An empty or all-whitespace message returns before any request is made.
        if (content.equals(""))
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("vercode", String.valueOf(Constant.packageCode(getContext())));
        Http.post(url, params, new Http.MyCall() {
            @Override
            public void onResponse(String string) {
                Constant.printJson(string);
                // The title is shown as a toast whatever the state is. Only a state of normal
                // closes the screen, and the activity check covers a response that arrives after
                // the fragment has left its activity.
                String state = (String) BaseModle.get(string, "state");
                String title = (String) BaseModle.get(string, "title");
                ToastUtils.getInstance().showToast(title);
                if (state == null)  return;
                if (state.equals("normal") && getActivity() != null)
                    getActivity().finish();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
