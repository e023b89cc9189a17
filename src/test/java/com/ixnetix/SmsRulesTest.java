/*
 * Checks two smiley rules with no server. The string array default_smiley_texts2 and
 * SmileyResources.smileyIconIds must line up one to one, and SmileyParser must replace only known
 * smiley texts with image spans.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.utils.SmileyParser;
import com.ixnetix.pocketlife.utils.SmileyResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the message jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsRulesTest {

	/** The face grid shows SmileyResources' numeric ids and inserts "[" + entry name + "]". */
	@Test
	public void everySmileyIdNamesTheFaceItsTextStandsFor() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String[] texts = res.getStringArray(R.array.default_smiley_texts2);
		// 123 entries. Text i must be "[" plus the entry name of id i plus "]", so index i of
		// either array names the same face.
		assertEquals(123, texts.length);
		assertEquals(texts.length, SmileyResources.smileyIconIds.length);
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], "[" + res.getResourceEntryName(SmileyResources.smileyIconIds[i]) + "]");
		}
		assertEquals(R.drawable.e415, res.getIdentifier("e415", "drawable", "com.ixnetix.pocketlife"));
	}

	@Test
	public void aSmileyTextInAMessageIsDrawnAsItsFace() {
		SmileyParser.init(RuntimeEnvironment.getApplication());
		Spanned text = (Spanned) SmileyParser.getInstance().replaceSmileys("hi [e415] [nope]");
		ImageSpan[] faces = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, faces.length);
		// In "hi [e415] [nope]" the span covers "[e415]", chars 3 to 9 with the end exclusive.
		// "[nope]" names no face and stays plain text.
		assertEquals(3, text.getSpanStart(faces[0]));
		assertEquals(9, text.getSpanEnd(faces[0]));
		assertTrue(text.toString().endsWith("[nope]"));
	}
}
