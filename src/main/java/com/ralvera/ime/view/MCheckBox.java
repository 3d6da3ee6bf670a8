/*
 * A CheckBox whose font and label are set the same way as the button: unprefixed typefaceName and
 * uText attributes are read in the two- and three-argument constructors, either as string resource
 * references or as literal values. The typeface is loaded from the assets root with ".ttf" added
 * and applied before the label. The label then overrides whatever text the superclass constructor
 * took from the layout. The kept context lets setTypefaceName load fonts after construction.
 */
package com.ralvera.ime.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MCheckBox extends CheckBox {
	
	private String typefaceName="";
	private String text="fdsfdsfdsf";
	private Context context;
	public MCheckBox(Context context) {
		super(context);
		this.context=context;
		// Field initializers run before this body, so typefaceName is "" and no typeface is set
		// until setTypefaceName is called.
		if(null!=typefaceName && !"".equals(typefaceName)){
			setTypeface(Typeface.createFromAsset(context.getAssets(), typefaceName+".ttf"));
		}
	}

	public MCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// Returns 0 unless typefaceName is a reference; for typefaceName="@string/font" the
		// resource string is used as the asset base name.
		int attributeResourceValue = attrs.getAttributeResourceValue(null, "typefaceName", 0);
		
		if(0 != attributeResourceValue){
			typefaceName = context.getResources().getString(attributeResourceValue);
		}
		else{
			typefaceName = attrs.getAttributeValue(null, "typefaceName");
		}
		if(null!=typefaceName && !"".equals(typefaceName)){
			// For typefaceName="myfont" this loads assets/myfont.ttf; null or "" leaves the
			// default typeface.
			setTypeface(Typeface.createFromAsset(context.getAssets(), typefaceName+".ttf"));
		}
		
		int attributeResourceValue2 = attrs.getAttributeResourceValue(null, "uText", 0);
		
		if(0 != attributeResourceValue2){
			text = context.getResources().getString(attributeResourceValue2);
		}
		else{
			// Null when uText is absent, and the layout's own text is then kept.
			text = attrs.getAttributeValue(null, "uText");
		}
		if(null!=text){
			applyText(text);
		}
	}

	public MCheckBox(Context context, AttributeSet attrs, int defStyle) {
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
		
		// Same lookup as for the font: a nonzero id is resolved as a string resource, otherwise
		// the literal value is read.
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

	public void setTypefaceName(String typefaceName) {
		this.typefaceName = typefaceName;
		// The name is used without a null or empty check, so it must match a .ttf asset before
		// this is called.
		Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), this.typefaceName+".ttf");
		setTypeface(createFromAsset);
		System.gc();
	}

	public void applyText(String text) {
		// Shows the given text and keeps it in the text field.
		this.text = text;
		this.setText(this.text);
		System.gc();
	}
	
}
