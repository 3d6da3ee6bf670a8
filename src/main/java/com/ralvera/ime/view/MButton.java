/*
 * A Button whose font and label come from unprefixed layout attributes: typefaceName is the base
 * name of a .ttf file in the app's assets, and uText is the label. Each attribute may be a
 * resource reference, resolved to a string, or a literal. The attribute constructors apply the
 * typeface first, then the label, which replaces any text the superclass already set.
 * setTypefaceName and applyText do the same later through the stored context.
 */
package com.ralvera.ime.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MButton extends Button {
	
	private String typefaceName="";
	private String text="fdsfdsfdsf";
	private Context context;
	public MButton(Context context) {
		super(context);
		this.context=context;
		// typefaceName still holds its "" initializer here, so this check always fails; a font can
		// only come from a later setTypefaceName call.
		if(null!=typefaceName && !"".equals(typefaceName)){
			setTypeface(Typeface.createFromAsset(context.getAssets(), typefaceName+".ttf"));
		}
	}

	public MButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// A nonzero id means the attribute was written as a reference such as @string/name. 0
		// means it is a literal or absent, which the else branch reads as raw text.
		int attributeResourceValue = attrs.getAttributeResourceValue(null, "typefaceName", 0);
		
		if(0 != attributeResourceValue){
			typefaceName = context.getResources().getString(attributeResourceValue);
		}
		else{
			// Null when the attribute is absent; the check below skips it, and getTypefaceName
			// then returns null.
			typefaceName = attrs.getAttributeValue(null, "typefaceName");
		}
		if(null!=typefaceName && !"".equals(typefaceName)){
			setTypeface(Typeface.createFromAsset(context.getAssets(), typefaceName+".ttf"));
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

	public MButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		int attributeResourceValue = attrs.getAttributeResourceValue(null, "typefaceName", 0);
		
		if(0 != attributeResourceValue){
			typefaceName = context.getResources().getString(attributeResourceValue);
		}
		else{
			typefaceName = attrs.getAttributeValue(null, "typefaceName");
		}
		if(null!=typefaceName && !"".equals(typefaceName)){
			setTypeface(Typeface.createFromAsset(context.getAssets(), typefaceName+".ttf"));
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

	public String getTypefaceName() {
		return typefaceName;
	}

	public void applyText(String text) {
		// Stores the given text in the text field and shows it.
		this.text = text;
		this.setText(text);
		System.gc();
	}
	public void setTypefaceName(String typefaceName) {
		this.typefaceName = typefaceName;
		// The name gets ".ttf" appended, so "myfont" loads assets/myfont.ttf. Unlike the
		// constructors, this makes no null or empty check, so callers must pass an existing asset
		// name.
		Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), this.typefaceName+".ttf");
		setTypeface(createFromAsset);
		System.gc();
	}
	
}
