/*
 * Builds a paged grid of app ads inside the keyboard view. Ad JSON comes from ImeService.cache or
 * an HTTP fetch, is checked by AdJsonParser, and the result is posted to an AdHandler as message 0
 * (usable) or 1 (not usable). populateViews splits the ads list into pages of eight, in two rows
 * of four, builds one indicator bar per page, and attaches them to a ViewPager through
 * AdPagerAdapter and AdPageChangeListener. Tapping an item fills the service's ad layer and gives
 * its close button an AdDownloadListener for that app.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvera.ime.App.Utils.DensityUtil;
import com.fenvidor.pinyinime.util.AdJsonParser;
import com.fenvidor.pinyinime.util.HttpUtil;
import com.ralvera.ime.AdInfo;
import com.ralvera.ime.NurImeAplication;
import com.ralvera.ime.R;
import com.ralvera.ime.image.ImageLoader;
import com.ralvera.ime.view.AdPanel;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class AppAdContainer extends RelativeLayout{
	
	ViewPager pager;
	/**
	 * One inflated page view per eight ads; cleared and rebuilt on every populateViews call.
	 */
	ArrayList<View> pages = new ArrayList<View>();
	ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
	LinearLayout tabLines;
	View[] indicators;
	AdPanel adPanel;
	ImeService service;
	public String adsJson = "";
	
	public void setService(ImeService service) {
		this.service = service;
	}
	
	public String adsUrl = "https://ads.example/?m=version2&do=nur_ime_ads&type=json";
	/**
	 * Gets message 0 once adsJson holds valid JSON, and 1 when a fresh fetch is empty or invalid.
	 */
	Handler handler = new AdHandler(this);
	Context context;
	public ImageLoader imageLoader;
	public AppAdContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	
		imageLoader = new ImageLoader(this.context);
		// Theme index 1 uses a drawable background; every other theme uses its own background
		// color.
		if (ImeService.themeIndex == 1) {
			this.setBackgroundResource(R.drawable.skb_bg_new);
		} else {
			this.setBackgroundColor(getResources().getColor(ImeService.themes.get(ImeService.themeIndex).getBackgroundColor()));
		}
	}

	/**
	 * Fetches ad JSON synchronously through HttpUtil and caches it under "appAds" only when it is
	 * non-empty and valid, with 60*60 as its lifetime.
	 */
	public void getDate(){
		adsJson = HttpUtil.get(adsUrl);
		if (!adsJson.equals("") && new AdJsonParser().isValid(adsJson)) {
			ImeService.cache.put("appAds", adsJson, 60*60);
			 handler.obtainMessage(0).sendToTarget();
		}else{
			 handler.obtainMessage(1).sendToTarget();
		}
	}
	
	/**
	 * Uses the cached JSON when present and valid; otherwise falls back to a network fetch, so
	 * message 0 can come from either source.
	 */
	public void getDateCache(){
		adsJson = ImeService.cache.get("appAds");
		if (adsJson!=null && !"".equals(adsJson) && new AdJsonParser().isValid(adsJson)) {
			 handler.obtainMessage(0).sendToTarget();
		}else{
			getDate();
		}
	}
	public void populateViews(){
		pages.clear();
		pager = (ViewPager)findViewById(R.id.viewpager_appAd);
		tabLines = (LinearLayout)findViewById(R.id.ad_tab_lines);
		tabLines.removeAllViews();
		// Page count is the ceiling of ads/8: 13 ads give rem 5, so totalPage is 13/8+1 = 2.
		int rem = ads.size()%8;
		int totalPage = rem==0?ads.size()/8:(ads.size()/8+1);
		View[] views = new View[totalPage];
		
		for(int i=0;i<views.length;i++){
			views[i] = LayoutInflater.from(context).inflate(R.layout.ad_container_item, null);
			LinearLayout lavel1 = (LinearLayout)views[i].findViewById(R.id.app_lavel1);
			LinearLayout lavel2 = (LinearLayout)views[i].findViewById(R.id.app_lavel2);
			// Copies the page's subList so the items no longer depend on the backing ads list.
			ArrayList<AdInfo> items = new ArrayList<AdInfo>(getPageItems(ads,i+1,8,totalPage));
			for(int c=0;c<items.size();c++){
				LinearLayout childItem = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.ad_container_item2, null);			
				AppAdItem appAdItem = new AppAdItem();
				appAdItem.setName(items.get(c).getName());
				appAdItem.setUrl(items.get(c).getUrl());
				appAdItem.setDesc(items.get(c).getSize());
				childItem.setOnClickListener(appAdItem);
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 1000), LayoutParams.MATCH_PARENT);
				itemParams.weight = 1;
				childItem.setLayoutParams(itemParams);
				ImageView imageIcon = (ImageView)childItem.findViewById(R.id.imageView_app_icon);
				TextView description = (TextView)childItem.findViewById(R.id.textView_app_text);			
				description.setText(items.get(c).getName());
				description.setTypeface(NurImeAplication.basmaTypeface);
				description.setTextColor(getResources().getColor(ImeService.themes.get(ImeService.themeIndex).getTextColor()));
				imageLoader.load(items.get(c).getIconUrl(), imageIcon,R.drawable.app_icon,false);
				// The first four items of a page go in the top row and items 4 to 7 in the bottom
				// row.
				if(c<4){
					lavel1.addView(childItem);
				}else{
					lavel2.addView(childItem);
				}
			}
			pages.add(views[i]);	
			Log.i(i+"__"+items.size());
		}
		indicators = new View[totalPage];	
		for(int i=0;i<indicators.length;i++){
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 15),DensityUtil.dp2px(context, 3));
			lineParams.leftMargin = DensityUtil.dp2px(context, 5);
			lineParams.rightMargin = DensityUtil.dp2px(context, 5);
			indicators[i] = new View(context);
			indicators[i].setLayoutParams(lineParams);
			indicators[i].setBackgroundColor(getResources().getColor(R.color.e0));		
			tabLines.addView(indicators[i]);		
		}
		// With no ads, totalPage is 0 and indicators is empty, so indexing slot 0 throws; the
		// catch swallows it and the first bar is only highlighted when a page exists.
		try {
			indicators[0].setBackgroundColor(getResources().getColor(R.color.app_main_color));
		} catch (Exception e) {
		}
		
		
		pager.setAdapter(new AdPagerAdapter(this));
		pager.setOnPageChangeListener(new AdPageChangeListener(this));
	}

	public void show(){
		this.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		this.setVisibility(View.GONE);
	}
	
	/**
	 * Returns a 1-based page of pageSize items; a null or empty list gives null. With 13 items,
	 * pageSize 8 and totalPage 2, page 1 covers 0 to 8 and page 2 covers 8 to 13.
	 */
	public static List getPageItems(List list,int curPage,int pageSize,int totalPage){
        List listData = null;
        if(list==null||list.size()==0)return listData;
        
        int pageNum = 0;
        // an out-of-range page yields an empty sublist
        if(curPage > totalPage||curPage==0) return list.subList(0, 0);
        
        pageNum = curPage;
        
        int fromIndex = 0;
        int toIndex = 0;
        // The last page runs to list.size(), so a short final page does not overrun the list.
        if(pageNum==totalPage){
            fromIndex = ((pageNum-1)*pageSize);
            toIndex = list.size();
        }else{
            fromIndex = (pageNum-1)*pageSize;
            toIndex = pageNum*pageSize;
        }
        // subList returns a view backed by the list, not a copy.
        listData = list.subList(fromIndex, toIndex);
        return listData;
    }
	class AppAdItem implements OnClickListener{
	    
	    private String name;
	    private String url;
	    private String desc;

	    private AppAdItem() {
	    }
	   
		@Override
		public void onClick(View arg0) {

			// Reads the fields at tap time, so the labels and listener use the values set when the
			// page was built.
			final String tmpUrl = url;
			final String tmpName = name;
			final String tmpDesc = desc;
			service.adLayer.startAnimation(service.showAnimation);
			service.adLayer.setVisibility(View.VISIBLE);
			service.adNameView.setText("ئەپ نامى: "+tmpName);
			service.adDescView.setText("سىغىمى: "+tmpDesc);
			// The close button gets a new listener on each tap, which replaces the one from the
			// previously tapped item.
			service.closeButton.setOnClickListener(new AdDownloadListener(AppAdItem.this,tmpUrl,tmpName));
			
		}
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

	    
	}
}
