/*
 * Turns smiley text codes inside a piece of text into inline icons. init builds the single shared
 * instance from a Context: it loads the code strings from a string-array resource and pairs the
 * code at position n with the icon id at position n of smileyResIds. It also compiles one regular
 * expression that matches any of the codes. replaceSmileys then scans text with that expression
 * and places an ImageSpan over every match. getInstance returns null until init has run.
 */
package com.ixnetix.pocketlife.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.ixnetix.pocketlife.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将文本中的表情符号替换为表情图片
 * 
 */
public final class SmileyParser {
	
	/**
	 * 表情图片资源ID
	 */
	public static final int[] smileyResIds=new int[]{
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex0),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex1),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex2),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex3),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex4),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex5),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex6),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex7),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex8),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex9),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex10),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex11),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex12),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex13),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex14),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex15),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex16),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex17),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex18),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex19),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex20),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex21),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex22),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex23),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex24),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex25),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex26),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex27),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex28),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex29),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex30),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex31),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex32),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex33),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex34),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex35),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex36),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex37),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex38),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex39),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex40),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex41),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex42),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex43),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex44),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex45),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex46),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex47),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex48),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex49),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex50),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex51),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex52),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex53),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex54),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex55),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex56),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex57),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex58),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex59),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex60),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex61),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex62),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex63),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex64),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex65),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex66),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex67),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex68),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex69),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex70),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex71),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex72),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex73),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex74),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex75),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex76),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex77),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex78),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex79),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex80),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex81),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex82),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex83),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex84),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex85),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex86),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex87),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex88),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex89),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex90),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex91),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex92),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex93),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex94),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex95),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex96),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex97),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex98),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex99),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex100),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex101),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex102),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex103),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex104),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex105),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex106),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex107),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex108),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex109),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex110),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex111),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex112),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex113),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex114),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex115),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex116),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex117),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex118),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex119),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex120),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex121),
		SmileyIndex.getSmileyId(SmileyIndex.smileyIndex122)
	};
	
	/**
	 * Kept for creating each ImageSpan, so it is held as long as the shared instance is.
	 */
	private final Context context;
	/**
	 * Maps each code string to its icon resource id; filled once by buildMap.
	 */
	private final HashMap<String, Integer> smileyMap;
	/**
	 * One alternation of all codes in resource order, built by buildPattern.
	 */
	private final Pattern smileyPattern;
	/**
	 * Code strings in the same order as smileyResIds; both build steps read it by position.
	 */
	private final String[] smileyTexts;

	private SmileyParser(Context context){
		this.context=context;
		// This is assigned before the two build calls below because both of them read it.
		smileyTexts=context.getResources().getStringArray(R.array.default_smiley_texts2);
		smileyMap=buildMap();
		smileyPattern=buildPattern();
	}
	
	/**
	 * Static, so one parser serves the whole process; each call to init replaces it.
	 */
	private static SmileyParser instance;

	public static SmileyParser getInstance(){return instance;}
	
	/**
	 * Must run before any getInstance call whose result is used. A later call builds a fresh
	 * parser from the given context.
	 */
	public static void init(Context context){
		instance=new SmileyParser(context);
	}
		
	private HashMap<String, Integer> buildMap() {
		// Codes and ids are paired by position, so the resource array must list exactly as many
		// codes as smileyResIds has ids. Otherwise construction stops here and init throws.
		if (smileyResIds.length!=smileyTexts.length) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}
		
		HashMap<String, Integer> map=new HashMap<String, Integer>(smileyTexts.length);

		// Position i in the code array pairs with position i in smileyResIds, so reordering either
		// array changes which icon a code shows.
		for (int i=0; i<smileyTexts.length; i++) {
			// A code listed twice keeps only the id from its last position.
			map.put(smileyTexts[i],smileyResIds[i]);
		}
		return map;
	}

	private Pattern buildPattern() {
		// This is only an initial capacity; the builder grows as quoted codes are appended.
		StringBuilder patternString=new StringBuilder(smileyTexts.length*3);

		patternString.append('(');
		for (String s : smileyTexts) {
			// Pattern.quote wraps each code in \Q...\E, so characters such as parentheses, colons
			// or asterisks are matched literally.
			patternString.append(Pattern.quote(s));
			// A '|' follows every code, the last one included; the replace below turns that final
			// one into ')'.
			patternString.append('|');
		}
		// For example, codes "a" and "b" give (\Qa\E|\Qb\E).
		patternString.replace(patternString.length()-1, patternString.length(),")");
		
		// Alternatives are tried in list order at each position, so a shorter code listed before a
		// longer one that starts with it wins. With ":)" listed before ":))", the text ":))"
		// matches ":)" and leaves ")" as plain text.
		return Pattern.compile(patternString.toString());
	}

	public final CharSequence replaceSmileys(CharSequence contents) {
		// The builder holds the same characters as contents, so offsets the matcher finds in
		// contents apply unchanged to the builder.
		SpannableStringBuilder builder = new SpannableStringBuilder(contents);
		
		Matcher matcher = smileyPattern.matcher(contents);
		
		// Each find resumes after the previous match, so spans never overlap.
		while (matcher.find()) {
			// Every match is one of the codes the pattern was built from, so the lookup always
			// finds an id to unbox.
			int resId = smileyMap.get(matcher.group());
			// With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later right at either edge stays
			// outside the icon span.
			builder.setSpan(new ImageSpan(context,resId),matcher.start(),
					matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The code characters remain in the returned text; the spans only make them render as
		// icons.
		return builder;
	}

}
