/*
 * A TextView that takes its font and text from unprefixed typefaceName and uText attributes, each
 * read as a string resource reference or a literal. The font is loaded from the app's assets by
 * appending ".ttf" to the name and is applied before the text. Both setters work after
 * construction through the context stored by every constructor. In the layout editor, the
 * two-argument constructor skips all attribute handling.
 */
package com.ralvera.ime.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MTextView extends TextView {
	
	public MTextView(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Declared after the first constructor, but initializers still run before any constructor
	 * body, so the context assigned there is not overwritten.
	 */
	private Context context;
	private String typefaceName = "";
	private String text="fdsfdsfdsf";
	public String getTypefaceName() {
		return typefaceName;
	}
	public void setTypefaceName(String typefaceName) {
		this.typefaceName = typefaceName;
		// "myfont" becomes assets/myfont.ttf. There is no null or empty guard here, unlike the
		// constructors.
		Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), this.typefaceName + ".ttf");
		setTypeface(createFromAsset);
		System.gc();
	}
	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// isInEditMode is true in the layout preview, where the asset font and uText are not
		// loaded; the view keeps its superclass text and font.
		if (this.isInEditMode())
			return;
		
			int attributeResourceValue = attrs.getAttributeResourceValue(null, "typefaceName", 0);
			
			if (0 != attributeResourceValue) {
				typefaceName = context.getResources().getString(attributeResourceValue);
			} else {
				typefaceName = attrs.getAttributeValue(null, "typefaceName");
			}
			// Null or "" keeps the superclass typeface; otherwise the asset must exist for this
			// call to succeed.
			if (null != typefaceName && !"".equals(typefaceName)) {
				setTypeface(Typeface.createFromAsset(context.getAssets(), typefaceName + ".ttf"));
			} 
			
			
			int attributeResourceValue2 = attrs.getAttributeResourceValue(null, "uText", 0);
			
			if(0 != attributeResourceValue2){
				text = context.getResources().getString(attributeResourceValue2);
			}
			else{
				text = attrs.getAttributeValue(null, "uText");
			}
			if(null!=text){
				applyText(text);
			}
		

	}
	
	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		int attributeResourceValue = attrs.getAttributeResourceValue(null, "typefaceName", 0);

		if (0 != attributeResourceValue) {
			typefaceName = context.getResources().getString(attributeResourceValue);
		} else {
			typefaceName = attrs.getAttributeValue(null, "typefaceName");
		}
		if (null != typefaceName && !"".equals(typefaceName)) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), typefaceName + ".ttf"));
		}

		int attributeResourceValue2 = attrs.getAttributeResourceValue(null, "uText", 0);
		
		if(0 != attributeResourceValue2){
			text = context.getResources().getString(attributeResourceValue2);
		}
		else{
			// Null when uText is absent, and any android:text set in the layout is then kept.
			text = attrs.getAttributeValue(null, "uText");
		}
		if(null!=text){
			applyText(text);
		}
	}

	public void applyText(String text2) {
		// Unlike the button and checkbox versions, this does not store the value in the text
		// field, so that field keeps its initializer or the constructor's value.
		this.setText(text2);
		System.gc();
	}
	
}
