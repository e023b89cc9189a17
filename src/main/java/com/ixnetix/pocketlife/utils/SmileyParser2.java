/*
 * Turns text into a SpannableString in which bracketed tags become image spans. The tag "[/图片]"
 * gets a placeholder image, and a tag whose name is a face key gets that face's drawable. The
 * constructor loads the face drawables and then has buildFaceNames join their keys into a comma
 * list. parseEmoticons first scans the text with a small state machine into SpanToken records. It
 * then styles an optional leading mood and attaches one span per token through the static helpers,
 * which skip the span when no drawable is present.
 */
package com.ixnetix.pocketlife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import com.ixnetix.pocketlife.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SmileyParser2 {
	private Context context;
	/**
	 * Maps each face name to its drawable. One Drawable instance serves every span of that face,
	 * with its bounds reset each time it is used.
	 */
	private Map<String, Drawable> faceDrawables;
	/**
	 * Comma list of every face name in HashMap iteration order, starting and ending with a comma,
	 * such as ",e003,e008,". parseEmoticons tests a tag name against it with indexOf.
	 */
	private StringBuffer faceNames;
	/**
	 * Compared with the whole bracketed token, brackets included.
	 */
	private String tagPattern = "[/图片]";

	@SuppressWarnings("deprecation")
	public SmileyParser2(Context context) {
		this.faceNames = new StringBuffer(",");
		this.faceDrawables = new HashMap<String, Drawable>(0);
		this.context = context;
		// Each key is the name written between brackets, so "[e003]" shows R.drawable.e003. Keys
		// are case-sensitive: "[E003]" matches nothing.
		faceDrawables.put("e003", context.getResources()  
                .getDrawable(R.drawable.e003));  
        faceDrawables.put("e008", context.getResources()  
                .getDrawable(R.drawable.e008));  
        faceDrawables.put("e009", context.getResources()  
                .getDrawable(R.drawable.e009));  
        faceDrawables.put("e00d", context.getResources()  
                .getDrawable(R.drawable.e00d));  
        faceDrawables.put("e00e", context.getResources()  
                .getDrawable(R.drawable.e00e));  
        faceDrawables.put("e00f", context.getResources()  
                .getDrawable(R.drawable.e00f));  
        faceDrawables.put("e010", context.getResources()  
                .getDrawable(R.drawable.e010));  
        faceDrawables.put("e011", context.getResources()  
                .getDrawable(R.drawable.e011));  
        faceDrawables.put("e012", context.getResources()  
                .getDrawable(R.drawable.e012));  
        faceDrawables.put("e01d", context.getResources()  
                .getDrawable(R.drawable.e01d));  
        faceDrawables.put("e020", context.getResources()  
                .getDrawable(R.drawable.e020));  
        faceDrawables.put("e021", context.getResources()  
                .getDrawable(R.drawable.e021));  
        faceDrawables.put("e022", context.getResources()  
                .getDrawable(R.drawable.e022));  
        faceDrawables.put("e023", context.getResources()  
                .getDrawable(R.drawable.e023));  
        faceDrawables.put("e030", context.getResources()  
                .getDrawable(R.drawable.e030));  
        faceDrawables.put("e032", context.getResources()  
                .getDrawable(R.drawable.e032));  
        faceDrawables.put("e033", context.getResources()  
                .getDrawable(R.drawable.e033));  
        faceDrawables.put("e034", context.getResources()  
                .getDrawable(R.drawable.e034));  
        faceDrawables.put("e03a", context.getResources()  
                .getDrawable(R.drawable.e03a));  
        faceDrawables.put("e03c", context.getResources()  
                .getDrawable(R.drawable.e03c));  
        faceDrawables.put("e03d", context.getResources()  
                .getDrawable(R.drawable.e03d));  
        faceDrawables.put("e03e", context.getResources()  
                .getDrawable(R.drawable.e03e));  
        faceDrawables.put("e043", context.getResources()  
                .getDrawable(R.drawable.e043));  
        faceDrawables.put("e04c", context.getResources()  
                .getDrawable(R.drawable.e04c));  

        faceDrawables.put("e056", context.getResources()  
                .getDrawable(R.drawable.e056));

        faceDrawables.put("e057", context.getResources()  
                .getDrawable(R.drawable.e057));  
        faceDrawables.put("e058", context.getResources()  
                .getDrawable(R.drawable.e058));  
        faceDrawables.put("e059", context.getResources()  
                .getDrawable(R.drawable.e059));  
        faceDrawables.put("e05a", context.getResources()  
                .getDrawable(R.drawable.e05a));  



        faceDrawables.put("e105", context.getResources()  
                .getDrawable(R.drawable.e105));  
        faceDrawables.put("e106", context.getResources()  
                .getDrawable(R.drawable.e106));  
        faceDrawables.put("e107", context.getResources()  
                .getDrawable(R.drawable.e107));  
        faceDrawables.put("e108", context.getResources()  
                .getDrawable(R.drawable.e108));  
        faceDrawables.put("e10b", context.getResources()  
                .getDrawable(R.drawable.e10b));  

        faceDrawables.put("e10e", context.getResources()  
                .getDrawable(R.drawable.e10e));  
        faceDrawables.put("e10f", context.getResources()  
                .getDrawable(R.drawable.e10f));  
        faceDrawables.put("e111", context.getResources()  
                .getDrawable(R.drawable.e111));  

        faceDrawables.put("e11a", context.getResources()  
                .getDrawable(R.drawable.e11a));  
        faceDrawables.put("e11b", context.getResources()  
                .getDrawable(R.drawable.e11b));  
        faceDrawables.put("e11c", context.getResources()  
                .getDrawable(R.drawable.e11c));  
        faceDrawables.put("e11d", context.getResources()  
                .getDrawable(R.drawable.e11d));  
        faceDrawables.put("e12a", context.getResources()  
                .getDrawable(R.drawable.e12a));  
        faceDrawables.put("e12d", context.getResources()  
                .getDrawable(R.drawable.e12d));  
        faceDrawables.put("e12f", context.getResources()  
                .getDrawable(R.drawable.e12f));  

        faceDrawables.put("e13b", context.getResources()  
                .getDrawable(R.drawable.e13b));  
        faceDrawables.put("e13c", context.getResources()  
                .getDrawable(R.drawable.e13c));  
        faceDrawables.put("e148", context.getResources()  
                .getDrawable(R.drawable.e148));  
        faceDrawables.put("e14a", context.getResources()  
                .getDrawable(R.drawable.e14a));  
        faceDrawables.put("e14c", context.getResources()  
                .getDrawable(R.drawable.e14c));  
        faceDrawables.put("e14f", context.getResources()  
                .getDrawable(R.drawable.e14f));  

        faceDrawables.put("e15a", context.getResources()  
                .getDrawable(R.drawable.e15a));  


        faceDrawables.put("e207", context.getResources()  
                .getDrawable(R.drawable.e207));  
        faceDrawables.put("e212", context.getResources()  
                .getDrawable(R.drawable.e212));  
        faceDrawables.put("e213", context.getResources()  
                .getDrawable(R.drawable.e213));  
        faceDrawables.put("e214", context.getResources()  
                .getDrawable(R.drawable.e214));  

        faceDrawables.put("e22e", context.getResources()  
                .getDrawable(R.drawable.e22e));  

        faceDrawables.put("e22f", context.getResources()  
                .getDrawable(R.drawable.e22f));  
        faceDrawables.put("e230", context.getResources()  
                .getDrawable(R.drawable.e230));  
        faceDrawables.put("e231", context.getResources()  
                .getDrawable(R.drawable.e231));  
        faceDrawables.put("e23e", context.getResources()  
                .getDrawable(R.drawable.e23e));  
        faceDrawables.put("e23f", context.getResources()  
                .getDrawable(R.drawable.e23f));  
        faceDrawables.put("e240", context.getResources()  
                .getDrawable(R.drawable.e240));  
        faceDrawables.put("e241", context.getResources()  
                .getDrawable(R.drawable.e241));  
        faceDrawables.put("e242", context.getResources()  
                .getDrawable(R.drawable.e242));  
        faceDrawables.put("e243", context.getResources()  
                .getDrawable(R.drawable.e243));  
        faceDrawables.put("e244", context.getResources()  
                .getDrawable(R.drawable.e244));  
        faceDrawables.put("e245", context.getResources()  
                .getDrawable(R.drawable.e245));  
        faceDrawables.put("e246", context.getResources()  
                .getDrawable(R.drawable.e246));  
        faceDrawables.put("e247", context.getResources()  
                .getDrawable(R.drawable.e247));  
        faceDrawables.put("e248", context.getResources()  
                .getDrawable(R.drawable.e248));  
        faceDrawables.put("e249", context.getResources()  
                .getDrawable(R.drawable.e249));  
        faceDrawables.put("e24a", context.getResources()  
                .getDrawable(R.drawable.e24a));  
        faceDrawables.put("e24b", context.getResources()  
                .getDrawable(R.drawable.e24b));  
        faceDrawables.put("e24c", context.getResources()  
                .getDrawable(R.drawable.e24c));  
        faceDrawables.put("e24d", context.getResources()  
                .getDrawable(R.drawable.e24d));  

        faceDrawables.put("e306", context.getResources()  
                .getDrawable(R.drawable.e306));  
        faceDrawables.put("e30a", context.getResources()  
                .getDrawable(R.drawable.e30a));  
        faceDrawables.put("e30c", context.getResources()  
                .getDrawable(R.drawable.e30c));  
        faceDrawables.put("e30d", context.getResources()  
                .getDrawable(R.drawable.e30d));  
        faceDrawables.put("e30e", context.getResources()  
                .getDrawable(R.drawable.e30e));  
        faceDrawables.put("e30f", context.getResources()  
                .getDrawable(R.drawable.e30f));  

        faceDrawables.put("e31c", context.getResources()  
                .getDrawable(R.drawable.e31c));  
        faceDrawables.put("e31d", context.getResources()  
                .getDrawable(R.drawable.e31d));  
        faceDrawables.put("e327", context.getResources()  
                .getDrawable(R.drawable.e327));  
        faceDrawables.put("e328", context.getResources()  
                .getDrawable(R.drawable.e328));  
        faceDrawables.put("e329", context.getResources()  
                .getDrawable(R.drawable.e329));  
        faceDrawables.put("e334", context.getResources()  
                .getDrawable(R.drawable.e334));  

        faceDrawables.put("e34b", context.getResources()  
                .getDrawable(R.drawable.e34b));  


        faceDrawables.put("e401", context.getResources()  
                .getDrawable(R.drawable.e401));  
        faceDrawables.put("e402", context.getResources()  
                .getDrawable(R.drawable.e402));  
        faceDrawables.put("e403", context.getResources()  
                .getDrawable(R.drawable.e403));  
        faceDrawables.put("e404", context.getResources()  
                .getDrawable(R.drawable.e404));  
        faceDrawables.put("e405", context.getResources()  
                .getDrawable(R.drawable.e405));  
        faceDrawables.put("e406", context.getResources()  
                .getDrawable(R.drawable.e406));  
        faceDrawables.put("e407", context.getResources()  
                .getDrawable(R.drawable.e407));  
        faceDrawables.put("e408", context.getResources()  
                .getDrawable(R.drawable.e408));  
        faceDrawables.put("e409", context.getResources()  
                .getDrawable(R.drawable.e409));  
        faceDrawables.put("e40a", context.getResources()  
                .getDrawable(R.drawable.e40a));  
        faceDrawables.put("e40b", context.getResources()  
                .getDrawable(R.drawable.e40b));  
        faceDrawables.put("e40c", context.getResources()  
                .getDrawable(R.drawable.e40c));  
        faceDrawables.put("e40d", context.getResources()  
                .getDrawable(R.drawable.e40d));  
        faceDrawables.put("e40e", context.getResources()  
                .getDrawable(R.drawable.e40e));  
        faceDrawables.put("e40f", context.getResources()  
                .getDrawable(R.drawable.e40f));  
        faceDrawables.put("e410", context.getResources()  
                .getDrawable(R.drawable.e410));  
        faceDrawables.put("e411", context.getResources()  
                .getDrawable(R.drawable.e411));  
        faceDrawables.put("e412", context.getResources()  
                .getDrawable(R.drawable.e412));  
        faceDrawables.put("e413", context.getResources()  
                .getDrawable(R.drawable.e413));  
        faceDrawables.put("e414", context.getResources()  
                .getDrawable(R.drawable.e414));  
        faceDrawables.put("e415", context.getResources()  
                .getDrawable(R.drawable.e415));  
        faceDrawables.put("e416", context.getResources()  
                .getDrawable(R.drawable.e416));  
        faceDrawables.put("e417", context.getResources()  
                .getDrawable(R.drawable.e417));  
        faceDrawables.put("e418", context.getResources()  
                .getDrawable(R.drawable.e418));  
        faceDrawables.put("e419", context.getResources()  
                .getDrawable(R.drawable.e419));  
        faceDrawables.put("e41c", context.getResources()  
                .getDrawable(R.drawable.e41c));  
        faceDrawables.put("e41d", context.getResources()  
                .getDrawable(R.drawable.e41d));  
        faceDrawables.put("e41e", context.getResources()  
                .getDrawable(R.drawable.e41e));  
        faceDrawables.put("e41f", context.getResources()  
                .getDrawable(R.drawable.e41f));  
        faceDrawables.put("e420", context.getResources()  
                .getDrawable(R.drawable.e420));  
        faceDrawables.put("e421", context.getResources()  
                .getDrawable(R.drawable.e421));  
        faceDrawables.put("e422", context.getResources()  
                .getDrawable(R.drawable.e422));  
        faceDrawables.put("e425", context.getResources()  
                .getDrawable(R.drawable.e425));  
        faceDrawables.put("e427", context.getResources()  
                .getDrawable(R.drawable.e427));  
        // A face put here is recognised by parseEmoticons as [name] without further changes,
        // because the name list is built from these keys below.
        faceDrawables.put("e536", context.getResources()  
                .getDrawable(R.drawable.e536));  


		// Must stay after the last put. faceNames is built only here, so a face added later would
		// have a drawable but fail the indexOf check and get no span.
		buildFaceNames();
	}

	/**
	 * Spans the range with a BitmapDrawable that holds no bitmap.
	 */
	private static SpannableString setDefaultImageSpan(SpannableString spannable,int start, int end) {
		return setImageSpan(spannable, new BitmapDrawable((Bitmap) null), start, end);
	}

	/**
	 * A null drawable leaves the text unchanged. Otherwise the drawable is sized to its intrinsic
	 * width and height and aligned to the baseline. start and end must lie within the text or
	 * setSpan throws. Returns the object it was given, so spans build up on one string.
	 */
	private static SpannableString setImageSpan(SpannableString spannable,Drawable drawable, int start, int end) {
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			spannable.setSpan(new ImageSpan(drawable,
					DynamicDrawableSpan.ALIGN_BASELINE), start, end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * Builds a new SpannableString from text with the bitmapless placeholder over start..end,
	 * provided pattern occurs in text.
	 */
	private static SpannableString buildImageSpan(String text, int start, int end, String pattern) {
		return buildDrawableSpan(text, new BitmapDrawable((Bitmap) null),start, end, pattern);
	}

	/**
	 * Returns a new SpannableString on both paths. The span is set only when drawable is non-null
	 * and pattern appears anywhere in text, not necessarily at start.
	 */
	private static SpannableString buildDrawableSpan(String text,Drawable drawable, int start, int end, String pattern) {
		SpannableString spannable = new SpannableString(text);
		if ((drawable != null) && (text.indexOf(pattern) >= 0)) {
			return setImageSpan(spannable, drawable, start, end);
		}
		return spannable;
	}

	/**
	 * Appends each key and a comma after the constructor's leading comma, giving ",k1,k2,...,".
	 */
	private void buildFaceNames() {
		Iterator<String> iterator = this.faceDrawables.keySet().iterator();
		while (iterator.hasNext()) {
			this.faceNames.append((String) iterator.next()).append(",");
		}
	}

	/**
	 * Colours and bolds the first mood.length() characters when mood is non-empty, and adds an
	 * image span for each recognised tag. text must be non-null; mood may be null or empty.
	 */
	public final SpannableString parseEmoticons(String mood, String text) {
		List<SpanToken> tokenList = new ArrayList<SpanToken>(0);
		char[] textArr = text.toCharArray();
		// Scanner state: 0 outside a tag, 1 right after '[', 2 once at least one other character
		// follows. tagStart holds the index of the opening '['.
		int tag = 0;
		int tagStart = 0;
		// Holds the current tag's text from its '[' up to its ']'.
		StringBuffer tempStrBuffer = new StringBuffer();
		for (int i = 0; i < textArr.length; i++) {
			// One-character string, so the bracket checks can use equals.
			String s = new StringBuilder(String.valueOf(textArr[i])).toString();
			if (("[".equals(s)) && (tag == 0)) {
				tag = 1;
				tempStrBuffer.append(s);
				tagStart = i;
			} else if (("[".equals(s)) || ("]".equals(s))
					|| ((tag != 1) && (tag != 2))) {
				// Reached for brackets and for plain characters outside a tag. A bracket inside a
				// tag and ordinary text are ignored here; an empty [] is dropped and the scanner
				// returns to state 0.
				if ("]".equals(s) && (tag == 2)) {
					int end = i + 1;
					tempStrBuffer.append(s);
					String spanText = tempStrBuffer.toString();
					String type = null;
					// Example: "hi[e003]" closes at i=7 with buffer "[e003]". That is not the
					// picture tag, and "e003" occurs in faceNames, so a face token covers 2..8.
					if (this.tagPattern.equals(tempStrBuffer.toString())){
						type = "img";
					}else if (this.faceNames.toString().indexOf(tempStrBuffer.toString().substring(1,tempStrBuffer.length() - 1)) != -1){
						type = "face";
						
					}
					if (type != null) {
						// end is one past ']', so the token spans [tagStart, end) with both
						// brackets.
						SpanToken token = new SpanToken(spanText, tagStart, end,type);
						tokenList.add(token);
						// Cleared so the next '[' starts a fresh tag.
						tempStrBuffer = new StringBuffer();
						tag = 0;
					} else {
						// An unrecognised name gets no span; the scan goes on with the tags after
						// it in the same text.
						tempStrBuffer = new StringBuffer();
						tag = 0;
					}
				} else if ("]".equals(s) && (tag == 1)) {
					tempStrBuffer = new StringBuffer();
					tag = 0;
				}
			} else {
				// A tag that is never closed by ']' before the text ends makes no token.
				tag = 2;
				tempStrBuffer.append(s);
			}
		}
		SpannableString spannableString = new SpannableString(text);
		// mood must not be longer than text, or setSpan throws. 33 is the value of
		// SPAN_EXCLUSIVE_EXCLUSIVE, the flag named explicitly for the bold span.
		if ((mood != null) && (!"".equals(mood))) {
			spannableString.setSpan(new ForegroundColorSpan(Color.rgb(93, 113,
                    176)), 0,mood.length(), 33);
			// Style 1 is Typeface.BOLD.
			spannableString.setSpan(new StyleSpan(1), 0,
					mood.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// spannableString is non-null from its creation above, and the set helpers return the
		// object they receive, so each token's span is added to that one string.
		for (int i = 0; i < tokenList.size(); i++) {
			SpanToken token = tokenList.get(i);
			int start = token.start;
			int end = token.end;
			if ("img".equals(token.type)) {
				// String.equalsIgnoreCase returns false for a null argument, so these checks and
				// the one below are false. A "[/图片]" token therefore reaches the last branch and
				// gets the bitmapless placeholder from setDefaultImageSpan.
				if ("android.graphics.drawable.BitmapDrawable"
						.equalsIgnoreCase(null)
						|| "android.graphics.drawable.Drawable"
								.equalsIgnoreCase(null)) {
					if (spannableString == null) {
						spannableString = buildDrawableSpan(text,
								null, start,
								end, tagPattern);
					} else {
						spannableString = setImageSpan(
								spannableString, null,
								start, end);
					}
				} else if ("android.graphics.Bitmap"
						.equalsIgnoreCase(null)) {
					if (spannableString == null) {
						spannableString = buildImageSpan(text,
								start, end, tagPattern);
					} else {
						spannableString = setDefaultImageSpan(
								spannableString, start, end);
					}
				} else if (spannableString == null) {
					spannableString = buildImageSpan(text, start,
							end, tagPattern);
				} else {
					spannableString = setDefaultImageSpan(
							spannableString, start, end);
				}
			}else if ("face".equals(token.type)) {
				String resStr = token.text;
				// Strips the brackets to get the key, so "[e003]" becomes "e003". A key that only
				// passed the substring check maps to null, and setImageSpan then leaves the text
				// unchanged.
				String faceRes = resStr.substring(1, resStr.length() - 1);
				Drawable drawable = faceDrawables.containsKey(faceRes) ? faceDrawables.get(faceRes) : null;
				if (spannableString == null) {
					spannableString = buildDrawableSpan(text, drawable,start, end, resStr);
				} else {
					spannableString = setImageSpan(spannableString,drawable, start, end);
				}
			}
		}
		return spannableString;
	}

	/** One tag found by parseEmoticons: its text, its [start, end) range and "img" or "face". */
	private static final class SpanToken {
		final String text;
		final int start;
		final int end;
		final String type;

		SpanToken(String text, int start, int end, String type) {
			this.text = text;
			// start and end index the original text and go unchanged to setSpan.
			this.start = start;
			this.end = end;
			this.type = type;
		}
	}
}
