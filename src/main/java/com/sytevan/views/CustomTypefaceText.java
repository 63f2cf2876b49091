package com.sytevan.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sytevan.R;

/**
 * TextView whose font is loaded from the app assets, chosen by an integer index read from XML
 * attributes or passed to the setters.
 */
public class CustomTypefaceText extends TextView {

	public static final int NORMAL=0;
	public static final int BOLD=1;
	public static final int ITALIC=2;
	public static final int BOLD_ITALIC=3;
	
	public static final int GRADUATE_REGULAR=0;
	public static final int OSWALD_BOLD=1;
	public static final int OSWALD_REGULAR=2;
	
	public static final int PT_SANS_BOLD=3;
	public static final int PT_SANS_BOLDITALIC=4;
	public static final int PT_SANS_ITALIC=5;
	
	/**
	 * Indices 6 and 7 are declared out of order. Only the numeric values matter, since they are
	 * what the switch compares.
	 */
	public static final int YANON=7;
	
	public static final int JOSEFIN_Bold = 6;
	
	public static final int SOURCE_SANS=8;
	
	
	/**
	 * Without attributes no font is loaded, so the view keeps the default typeface.
	 */
	public CustomTypefaceText(Context context) {
		super(context);

	}

	public CustomTypefaceText(Context context, AttributeSet attrs)
			throws InvalidFontException {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customTypefaceText);
		init(a,attrs);

	}

	public CustomTypefaceText(Context context, AttributeSet attrs, int defStyle) throws InvalidFontException
	{
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customTypefaceText, defStyle, -1);
		
		init(a,attrs);
		
	}
	
	private void init(TypedArray a,AttributeSet attrs)throws InvalidFontException{
		
		// index 0: typeface, index 1: typeface style
		int typefaceIndex=a.getInt(R.styleable.customTypefaceText_typeface,-1);
		// A missing typeface attribute reads as -1, which matches no case and keeps the current
		// font. A missing style reads as 0 (NORMAL).
		int typefaceStyle=a.getInt(R.styleable.customTypefaceText_typefaceStyle,NORMAL);
		setTypefaceByIndex(typefaceIndex, typefaceStyle);
		
		// The TypedArray must not be used after recycling.
		a.recycle();
	}
	
	private void setTypefaceByIndex(int typefaceIndex,int typefaceStyle)throws InvalidFontException{
		{
			Typeface typeface = null;
			String fontPath=null;
			AssetManager assetManager = getResources().getAssets();

			// A NullPointerException is only logged, so the view keeps its font. Any other failure
			// becomes InvalidFontException naming the asset path.
			try {
				switch (typefaceIndex) {
				case GRADUATE_REGULAR:
					fontPath="Graduate-Regular.ttf";
					typeface=Typeface.createFromAsset(assetManager, fontPath);
					break;
				case OSWALD_BOLD:
					fontPath="OSWALD-BOLD_0.TTF";
					typeface=Typeface.createFromAsset(assetManager, fontPath);
					break;
				case OSWALD_REGULAR:
					fontPath="OSWALD-REGULAR_0.TTF";
					typeface=Typeface.createFromAsset(assetManager, fontPath);
					break;
				case PT_SANS_BOLD:
					fontPath="SOURCESANSPRO-BOLD.TTF";
					typeface=Typeface.createFromAsset(assetManager, fontPath);
					break;
				case PT_SANS_BOLDITALIC:
					fontPath="SOURCESANSPRO-BOLDITALIC.TTF";
					typeface=Typeface.createFromAsset(assetManager, fontPath);
					break;
				case PT_SANS_ITALIC:
					fontPath="SOURCESANSPRO-ITALIC.TTF";
					typeface=Typeface.createFromAsset(assetManager, fontPath);
					break;
				case YANON:
					fontPath="Roboto-Regular.ttf";
					typeface=Typeface.createFromAsset(assetManager, fontPath);
					break;
				case SOURCE_SANS:
					fontPath="source-sans-pro.regular.ttf";
					typeface=Typeface.createFromAsset(assetManager, fontPath);
					break;
					
				case JOSEFIN_Bold:
					fontPath="JosefinSans-Bold.ttf";
					typeface=Typeface.createFromAsset(assetManager, fontPath);
					break;	
					
				default:
					break;
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch(Exception e) {
				throw new InvalidFontException(fontPath
						+ " file not found in assest folder");
			}

			// An unknown index leaves typeface null, so the current font and style stay unchanged.
			if(typeface!=null)
				setTypeface(typeface,typefaceStyle);

		}
	}
	

	
	/**
	 * Style 0 is NORMAL.
	 */
	public void setFontTypeface(int typefaceIndex){
		setTypefaceByIndex(typefaceIndex, NORMAL);
	}
	
	public void setFontTypeface(int typefaceIndex,int typefaceStyle){
		setTypefaceByIndex(typefaceIndex, typefaceStyle);
	}
	
	public void setFontSize(int size){
		setTextSize(size);
	}
	
	public void setGradientShadow(int[] colors,float[] positions) {
		// The gradient always spans y 0 to 100 pixels, whatever the view height. CLAMP repeats the
		// end colors beyond that. LinearGradient needs at least two colors, and a non-null
		// positions array must match their length.
		Shader shader = new LinearGradient(0, 0, 0, 100, colors, positions,  Shader.TileMode.CLAMP);  
		getPaint().setShader(shader);
		
	}
}
