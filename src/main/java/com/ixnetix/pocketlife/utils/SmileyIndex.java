/*
 * Gives each of the 123 smiley icons a numbered index from 0 to 122 and looks up the resource id
 * at that index in SmileyResources.smileyIconIds. SmileyParser reads these fields in order to
 * build its own id array, so position n of that array holds the id found at index n here.
 */
package com.ixnetix.pocketlife.utils;

final class SmileyIndex {
	
	/**
	 * This is the same array object as SmileyResources.smileyIconIds, assigned when this class
	 * initializes, not a separate array.
	 */
	private final static int[] smileyIds = SmileyResources.smileyIconIds;
	
	/**
	 * Each field holds its own numeric suffix, so smileyIndexN always reads index N; SmileyParser
	 * uses them only while building its static id array.
	 */
	public static int smileyIndex0 = 0;
	public static int smileyIndex1 = 1;
	public static int smileyIndex2 = 2;
	public static int smileyIndex3 = 3;
	public static int smileyIndex4 = 4;
	public static int smileyIndex5 = 5;
	public static int smileyIndex6 = 6;
	public static int smileyIndex7 = 7;
	public static int smileyIndex8 = 8;
	public static int smileyIndex9 = 9;
	public static int smileyIndex10 = 10;
	public static int smileyIndex11 = 11;
	public static int smileyIndex12 = 12;
	public static int smileyIndex13 = 13;
	public static int smileyIndex14 = 14;
	public static int smileyIndex15 = 15;
	public static int smileyIndex16 = 16;
	public static int smileyIndex17 = 17;
	public static int smileyIndex18 = 18;
	public static int smileyIndex19 = 19;
	public static int smileyIndex20 = 20;
	public static int smileyIndex21 = 21;
	public static int smileyIndex22 = 22;
	public static int smileyIndex23 = 23;
	public static int smileyIndex24 = 24;
	public static int smileyIndex25 = 25;
	public static int smileyIndex26 = 26;
	public static int smileyIndex27 = 27;
	public static int smileyIndex28 = 28;
	public static int smileyIndex29 = 29;
	public static int smileyIndex30 = 30;
	public static int smileyIndex31 = 31;
	public static int smileyIndex32 = 32;
	public static int smileyIndex33 = 33;
	public static int smileyIndex34 = 34;
	public static int smileyIndex35 = 35;
	public static int smileyIndex36 = 36;
	public static int smileyIndex37 = 37;
	public static int smileyIndex38 = 38;
	public static int smileyIndex39 = 39;
	public static int smileyIndex40 = 40;
	public static int smileyIndex41 = 41;
	public static int smileyIndex42 = 42;
	public static int smileyIndex43 = 43;
	public static int smileyIndex44 = 44;
	public static int smileyIndex45 = 45;
	public static int smileyIndex46 = 46;
	public static int smileyIndex47 = 47;
	public static int smileyIndex48 = 48;
	public static int smileyIndex49 = 49;
	public static int smileyIndex50 = 50;
	public static int smileyIndex51 = 51;
	public static int smileyIndex52 = 52;
	public static int smileyIndex53 = 53;
	public static int smileyIndex54 = 54;
	public static int smileyIndex55 = 55;
	public static int smileyIndex56 = 56;
	public static int smileyIndex57 = 57;
	public static int smileyIndex58 = 58;
	public static int smileyIndex59 = 59;
	public static int smileyIndex60 = 60;
	public static int smileyIndex61 = 61;
	public static int smileyIndex62 = 62;
	public static int smileyIndex63 = 63;
	public static int smileyIndex64 = 64;
	public static int smileyIndex65 = 65;
	public static int smileyIndex66 = 66;
	public static int smileyIndex67 = 67;
	public static int smileyIndex68 = 68;
	public static int smileyIndex69 = 69;
	public static int smileyIndex70 = 70;
	public static int smileyIndex71 = 71;
	public static int smileyIndex72 = 72;
	public static int smileyIndex73 = 73;
	public static int smileyIndex74 = 74;
	public static int smileyIndex75 = 75;
	public static int smileyIndex76 = 76;
	public static int smileyIndex77 = 77;
	public static int smileyIndex78 = 78;
	public static int smileyIndex79 = 79;
	public static int smileyIndex80 = 80;
	public static int smileyIndex81 = 81;
	public static int smileyIndex82 = 82;
	public static int smileyIndex83 = 83;
	public static int smileyIndex84 = 84;
	public static int smileyIndex85 = 85;
	public static int smileyIndex86 = 86;
	public static int smileyIndex87 = 87;
	public static int smileyIndex88 = 88;
	public static int smileyIndex89 = 89;
	public static int smileyIndex90 = 90;
	public static int smileyIndex91 = 91;
	public static int smileyIndex92 = 92;
	public static int smileyIndex93 = 93;
	public static int smileyIndex94 = 94;
	public static int smileyIndex95 = 95;
	public static int smileyIndex96 = 96;
	public static int smileyIndex97 = 97;
	public static int smileyIndex98 = 98;
	public static int smileyIndex99 = 99;
	public static int smileyIndex100 = 100;
	public static int smileyIndex101 = 101;
	public static int smileyIndex102 = 102;
	public static int smileyIndex103 = 103;
	public static int smileyIndex104 = 104;
	public static int smileyIndex105 = 105;
	public static int smileyIndex106 = 106;
	public static int smileyIndex107 = 107;
	public static int smileyIndex108 = 108;
	public static int smileyIndex109 = 109;
	public static int smileyIndex110 = 110;
	public static int smileyIndex111 = 111;
	public static int smileyIndex112 = 112;
	public static int smileyIndex113 = 113;
	public static int smileyIndex114 = 114;
	public static int smileyIndex115 = 115;
	public static int smileyIndex116 = 116;
	public static int smileyIndex117 = 117;
	public static int smileyIndex118 = 118;
	public static int smileyIndex119 = 119;
	public static int smileyIndex120 = 120;
	public static int smileyIndex121 = 121;
	public static int smileyIndex122 = 122;
	
	/**
	 * There is no range check. An index outside the bounds of smileyIconIds throws
	 * ArrayIndexOutOfBoundsException, and SmileyParser's static array needs at least 123 entries
	 * there.
	 */
	public static int getSmileyId(int index) {
		return smileyIds[index];
	}
	
}
