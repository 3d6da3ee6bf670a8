/*
 * Shows a list of ready-made sentences in the keyboard overlay. Tapping a sentence commits its
 * text through the input service. The edit button opens the sentence editor or the login screen,
 * depending on whether a user name is stored. The list starts with six built-in Uyghur sentences
 * and is replaced by a server list, fetched with the user's token on first show or whenever
 * App.reloadSentences is set. The fetch callback refills the shared list and posts message 99 to
 * SentencesHandler, which rebuilds the rows.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.LoginActivity;
import com.ralvera.ime.othor.activity.ChangyongZiActivity;
import com.ralvera.ime.othor.modle.ChangYongZiBean;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class HotSentencesPanel extends SkbBaseOverlay implements View.OnClickListener {
	private LinearLayout sentencesListPanel;
	private SentencesHandler mHandler;
	private MyTextView editBtn;
	private List<String> sentences;
	
	/**
	 * Set only after a response with state normal, so an error or any other state makes the next
	 * onShow fetch again.
	 */
	private boolean loadedSentences = false;
	
	/**
	 * Page number sent with the request; reset to 1 on each reload and increased after a non-empty
	 * page.
	 */
	private int pages = 1;
	
	public HotSentencesPanel(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		
		mHandler = new SentencesHandler();
		previousOverlayId = 2;
		
		contentPanel = (ViewGroup) LayoutInflater.from(mContext)
				.inflate(R.layout.keypad_hot_sentences, this);

		sentencesListPanel = (LinearLayout) findViewById(R.id.sentencesListPanel);
		editBtn = (MyTextView) findViewById(R.id.editBtn);
		editBtn.setOnClickListener(this);
				
		// Fallback sentences shown until a server list arrives.
		sentences = new LinkedList<String>();
		sentences.add("ياخشىمۇ سىز، ئەھۋالىڭىز قانداغراق؟");
		sentences.add("ئالدىراش بولۇپ قالدىم، بىر ئازدىن كېيىن ئالاقىلىشايلى.");
		sentences.add("مەن يولدا، ھازىرلا يېتىپ بارىمەن.");
		sentences.add("سىز قەيەردە؟");
		sentences.add("جاۋاب قايتۇرسىڭىز، رەھمەت.");
		sentences.add("خەيرى-خوش، ئەتە كۆرۈشەيلى.");
	}
	
	private void reloadSentences(){
		// Fetches when a reload was requested or nothing has loaded yet; clearing the flag first
		// means only one request starts per requested reload.
		if(App.reloadSentences || !loadedSentences){			
			App.reloadSentences = false;
			pages = 1;
			String url = String.format(Constant.API, "sentences_list") + "&access_token=" + SpUserInfo.getToken()+"&page="+pages;
			Http.get(url, new Http.MyCall() {
				@Override
				public void onResponse(String response) {										
					Constant.printJson(response);
					String s = (String) BaseModle.get(response, "state");
					if(s != null && s.equals("normal")){				
						ArrayList<ChangYongZiBean> addrList = ChangYongZiBean.getList((JSONArray) BaseModle.get(response, "list"));	
						// An empty server list keeps the current sentences rather than clearing
						// them.
						if (addrList.size()>0){
							sentences.clear();
							for (ChangYongZiBean bean : addrList) {
								sentences.add(bean.text);
							}
							// Rows are rebuilt through the handler rather than directly in the
							// callback.
							mHandler.sendEmptyMessage(99);
							pages++;
						}else {							
							mHandler.sendEmptyMessage(101);	
						}						
						loadedSentences = true;
					}
				}
				@Override
				public void onError(Exception e) {
					ToastUtils.getInstance().showToast("يۈكلەشتە خاتالىق كۆرۈلدى");

				}
			});
		}
	}

	@Override
	public boolean onShow() {
		boolean ret = super.onShow();	
		
		// The fetch starts even when the base overlay declines to show; rows are built only when
		// it shows.
		reloadSentences();
		
		if(!ret){
			return ret;
		}
		
		addSentences();
		
		return ret;
	}
	
	private void addSentences(){
		sentencesListPanel.removeAllViews();
		
		Skin skin = mService.currentSkin();
		// Edit button colors come from the current skin, indexed by Environment.nightMode; the
		// skin must be non-null here.
		GradientDrawable ddBackground = (GradientDrawable)mContext.getResources().getDrawable(R.drawable.blue_bg_round);
		ddBackground.setColor(skin.global.confirmButtonColor[Environment.nightMode]);
		editBtn.setBackground(ddBackground);
		editBtn.setTextColor(skin.global.confirmButtonTextColor[Environment.nightMode]);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.dip2px(mContext, 3.3f);
		// Each row gets 3.3 dp of margin above and below, and the same padding inside.
		llp.bottomMargin = llp.topMargin;
		
		int padding = Util.dip2px(mContext, 3.3f);		
		
		for(String line : sentences){
			MyTextView b = new MyTextView(mContext);
			b.setClickable(true);
			b.setOnClickListener(this);
			b.setText(line);
			b.setLines(1);
			b.setTextColor(skin.global.textColor[Environment.nightMode]);
			// The tag holds the sentence, so onClick can commit it without reading the view's
			// text.
			b.setTag(line);
			b.setPadding(padding, padding, padding, padding);
			sentencesListPanel.addView(b, llp);	
		}
	}
	
	/**
	 * Created in init with no Looper argument, so its messages run on the thread that built the
	 * panel.
	 */
	private class SentencesHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {			
			super.handleMessage(msg);
			switch (msg.what) {
				// Only 99 triggers a rebuild; other codes are ignored.
				case 99:
					addSentences();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == editBtn) {
			String name = SpUserInfo.getUserInfo("name");
			if (name!=null&&!name.isEmpty()){
				openActivity(ChangyongZiActivity.class);
			}else {
				openActivity(LoginActivity.class);
			}
			
			return;
		}
		// Guard for any untagged view; sentence rows always carry their text as the tag.
		if(v.getTag() == null){
			return;
		}
		String text = (String) v.getTag();		
		mService.commitResultText(text);
	}
}
