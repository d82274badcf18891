/*
 * Holds fixed integer data in two forms: a long run of small int constants and thirty-seven int
 * arrays of much larger values. Nothing here computes anything, and other code only reads the
 * public static final fields by name. The int fields are compile-time constants, so Java copies
 * their values into every class that reads them, and a changed value reaches such a class only
 * when that class is recompiled. The arrays are built once, when the class initializes, and are
 * reached through references that cannot be reassigned.
 */
package app.resources.ids;

/**
 * The class is final and declares no constructor, so it gets the default public one. An instance
 * would hold no state, because every field is static.
 */
public final class StyleableIds {

	/**
	 * Across all names, values run from 0 to 66, and 66 (attrT5) is the largest. The suffix-0
	 * names from attrA0 to attrU0 count up by one, from 17 to 37.
	 */
	public static final int attrA0 = 17;
	/**
	 * Values are not unique. attrA1, attrD1, attrD2, attrH1 and many other fields are all 0, so
	 * two names with equal values may still stand for different things to their readers.
	 */
	public static final int attrA1 = 0;
	public static final int attrA2 = 1;
	public static final int attrA3 = 4;
	public static final int attrA4 = 9;
	public static final int attrA5 = 45;
	/**
	 * The bare-letter names count up by one but go back to zero twice. attrB to attrI run from 1
	 * to 8, attrK and attrL are 0 and 1, and attrN is 0 again, after which attrO to attrZ run from
	 * 1 to 12.
	 */
	public static final int attrB = 1;
	public static final int attrB0 = 18;
	public static final int attrB1 = 1;
	public static final int attrB2 = 2;
	public static final int attrB3 = 5;
	public static final int attrB4 = 10;
	public static final int attrB5 = 46;
	public static final int attrC = 2;
	public static final int attrC0 = 19;
	public static final int attrC3 = 6;
	/**
	 * The suffix-4 run skips values: attrB4 is 10, attrC4 is 12 and attrD4 is 14, so 11 and 13 are
	 * not used here. Both attrF4 and attrH4 then go back to 0.
	 */
	public static final int attrC4 = 12;
	public static final int attrC5 = 47;
	public static final int attrD = 3;
	public static final int attrD0 = 20;
	public static final int attrD1 = 0;
	/**
	 * Suffix-2 values form short runs that go back to 0 often. attrD2, attrG2, attrJ2, attrN2,
	 * attrR2 and attrX2 are each 0, and each is followed by 1 and sometimes 2 or more.
	 */
	public static final int attrD2 = 0;
	public static final int attrD3 = 7;
	public static final int attrD4 = 14;
	public static final int attrD5 = 48;
	public static final int attrE = 4;
	public static final int attrE0 = 21;
	public static final int attrE1 = 1;
	public static final int attrE2 = 1;
	public static final int attrE3 = 8;
	public static final int attrE5 = 49;
	public static final int attrF = 5;
	public static final int attrF0 = 22;
	public static final int attrF1 = 2;
	public static final int attrF3 = 9;
	public static final int attrF4 = 0;
	public static final int attrF5 = 50;
	public static final int attrG = 6;
	public static final int attrG0 = 23;
	public static final int attrG2 = 0;
	public static final int attrG5 = 51;
	public static final int attrH = 7;
	public static final int attrH0 = 24;
	public static final int attrH1 = 0;
	public static final int attrH2 = 1;
	public static final int attrH3 = 0;
	public static final int attrH4 = 0;
	public static final int attrH5 = 52;
	public static final int attrI = 8;
	public static final int attrI0 = 25;
	public static final int attrI1 = 1;
	public static final int attrI3 = 1;
	public static final int attrI4 = 1;
	public static final int attrI5 = 53;
	public static final int attrJ0 = 26;
	public static final int attrJ1 = 2;
	public static final int attrJ2 = 0;
	public static final int attrJ3 = 2;
	public static final int attrJ4 = 2;
	public static final int attrJ5 = 54;
	public static final int attrK = 0;
	public static final int attrK0 = 27;
	public static final int attrK1 = 3;
	public static final int attrK2 = 1;
	public static final int attrK3 = 3;
	public static final int attrK4 = 3;
	public static final int attrK5 = 55;
	public static final int attrL = 1;
	public static final int attrL0 = 28;
	public static final int attrL1 = 4;
	public static final int attrL2 = 2;
	public static final int attrL3 = 4;
	public static final int attrL4 = 4;
	public static final int attrL5 = 56;
	public static final int attrM0 = 29;
	public static final int attrM1 = 5;
	public static final int attrM3 = 5;
	public static final int attrM4 = 5;
	/**
	 * attrM5 is 59 while attrL5 is 56, so no suffix-5 name holds 57 or 58. attrN5 through attrT5
	 * then continue from 60 up to 66.
	 */
	public static final int attrM5 = 59;
	public static final int attrN = 0;
	public static final int attrN0 = 30;
	public static final int attrN1 = 6;
	public static final int attrN2 = 0;
	public static final int attrN3 = 6;
	public static final int attrN4 = 6;
	public static final int attrN5 = 60;
	public static final int attrO = 1;
	public static final int attrO0 = 31;
	public static final int attrO1 = 7;
	public static final int attrO2 = 1;
	public static final int attrO3 = 7;
	public static final int attrO4 = 7;
	public static final int attrO5 = 61;
	public static final int attrP = 2;
	public static final int attrP0 = 32;
	public static final int attrP1 = 8;
	public static final int attrP2 = 2;
	public static final int attrP4 = 8;
	public static final int attrP5 = 62;
	public static final int attrQ = 3;
	public static final int attrQ0 = 33;
	public static final int attrQ1 = 9;
	public static final int attrQ3 = 0;
	public static final int attrQ4 = 9;
	public static final int attrQ5 = 63;
	public static final int attrR = 4;
	public static final int attrR0 = 34;
	public static final int attrR1 = 10;
	public static final int attrR2 = 0;
	public static final int attrR3 = 1;
	public static final int attrR4 = 10;
	public static final int attrR5 = 64;
	public static final int attrS = 5;
	public static final int attrS0 = 35;
	public static final int attrS1 = 11;
	public static final int attrS2 = 1;
	public static final int attrS3 = 2;
	public static final int attrS4 = 11;
	public static final int attrS5 = 65;
	public static final int attrT = 6;
	public static final int attrT0 = 36;
	public static final int attrT1 = 12;
	public static final int attrT2 = 2;
	public static final int attrT3 = 3;
	public static final int attrT4 = 12;
	public static final int attrT5 = 66;
	public static final int attrU = 7;
	public static final int attrU0 = 37;
	public static final int attrU1 = 13;
	public static final int attrU2 = 3;
	public static final int attrU3 = 4;
	public static final int attrU4 = 13;
	public static final int attrV = 8;
	/**
	 * attrV0 is 39 while attrU0 is 37, so the suffix-0 run skips 38 before going on to attrX0 at
	 * 41.
	 */
	public static final int attrV0 = 39;
	public static final int attrV1 = 14;
	public static final int attrV2 = 4;
	public static final int attrV3 = 5;
	public static final int attrV4 = 14;
	/**
	 * The suffix-5 count goes back to 0 here, with attrV5, attrW5 and attrX5 at 0, 1 and 2. It
	 * picks up again at attrLowerA5, which is 19.
	 */
	public static final int attrV5 = 0;
	public static final int attrW = 9;
	public static final int attrW0 = 40;
	public static final int attrW1 = 15;
	public static final int attrW3 = 6;
	public static final int attrW4 = 15;
	public static final int attrW5 = 1;
	public static final int attrX = 10;
	public static final int attrX0 = 41;
	public static final int attrX1 = 16;
	public static final int attrX2 = 0;
	public static final int attrX3 = 7;
	public static final int attrX4 = 16;
	public static final int attrX5 = 2;
	public static final int attrY = 11;
	/**
	 * attrY1 is 19 while attrX1 is 16, so 17 and 18 appear in no suffix-1 name. attrZ1 then
	 * continues at 20.
	 */
	public static final int attrY1 = 19;
	public static final int attrY2 = 1;
	public static final int attrY3 = 8;
	public static final int attrY4 = 17;
	public static final int attrZ = 12;
	/**
	 * attrZ0 is 0, which breaks the suffix-0 run that ended at 41. The lower-case suffix-0 names
	 * start a new run at 13.
	 */
	public static final int attrZ0 = 0;
	public static final int attrZ1 = 20;
	public static final int attrZ2 = 2;
	public static final int attrZ3 = 9;
	public static final int attrZ4 = 18;
	/**
	 * The lower-case suffix-0 run goes from attrLowerA0 at 13 to attrLowerH0 at 20, which overlaps
	 * attrA0 to attrD0 (17 to 20). attrLowerE0 and attrA0 are therefore both 17.
	 */
	public static final int attrLowerA0 = 13;
	public static final int attrLowerA1 = 1;
	public static final int attrLowerA3 = 3;
	public static final int attrLowerA4 = 10;
	public static final int attrLowerA5 = 19;
	public static final int attrLowerB = 0;
	public static final int attrLowerB0 = 14;
	public static final int attrLowerB1 = 2;
	public static final int attrLowerB2 = 0;
	public static final int attrLowerB3 = 4;
	public static final int attrLowerB4 = 11;
	public static final int attrLowerB5 = 20;
	public static final int attrLowerC = 1;
	public static final int attrLowerC0 = 15;
	public static final int attrLowerC1 = 3;
	public static final int attrLowerC2 = 1;
	public static final int attrLowerC4 = 12;
	public static final int attrLowerC5 = 21;
	public static final int attrLowerD = 2;
	public static final int attrLowerD0 = 16;
	public static final int attrLowerD1 = 4;
	public static final int attrLowerD2 = 2;
	/**
	 * Lower-case suffix-3 values go back to 0 at attrLowerD3 and rise by one to 13 at attrLowerQ3.
	 * They go back to 0 again at attrLowerS3, attrLowerU3 and attrLowerW3.
	 */
	public static final int attrLowerD3 = 0;
	public static final int attrLowerD4 = 13;
	public static final int attrLowerD5 = 22;
	public static final int attrLowerE = 3;
	public static final int attrLowerE0 = 17;
	public static final int attrLowerE1 = 5;
	public static final int attrLowerE3 = 1;
	public static final int attrLowerE4 = 14;
	public static final int attrLowerE5 = 23;
	public static final int attrLowerF = 4;
	public static final int attrLowerF0 = 18;
	public static final int attrLowerF1 = 6;
	public static final int attrLowerF2 = 1;
	public static final int attrLowerF3 = 2;
	public static final int attrLowerF4 = 15;
	public static final int attrLowerF5 = 24;
	public static final int attrLowerG = 5;
	public static final int attrLowerG0 = 19;
	public static final int attrLowerG2 = 2;
	public static final int attrLowerG3 = 3;
	public static final int attrLowerG4 = 16;
	public static final int attrLowerG5 = 25;
	public static final int attrLowerH = 6;
	public static final int attrLowerH0 = 20;
	/**
	 * Lower-case suffix-1 values form short runs: 0 and 1 at attrLowerH1 and attrLowerI1, 0 to 2
	 * from attrLowerK1 to attrLowerM1, and later runs that each start again at 0.
	 */
	public static final int attrLowerH1 = 0;
	public static final int attrLowerH2 = 3;
	public static final int attrLowerH3 = 4;
	public static final int attrLowerH4 = 17;
	public static final int attrLowerH5 = 26;
	public static final int attrLowerI = 7;
	public static final int attrLowerI1 = 1;
	public static final int attrLowerI2 = 4;
	public static final int attrLowerI3 = 5;
	public static final int attrLowerI4 = 18;
	public static final int attrLowerI5 = 27;
	/**
	 * attrLowerJ0 is 0 and the run goes on one per letter, so attrLowerZ0 ends at 16.
	 */
	public static final int attrLowerJ0 = 0;
	public static final int attrLowerJ2 = 6;
	public static final int attrLowerJ3 = 6;
	public static final int attrLowerJ4 = 19;
	public static final int attrLowerJ5 = 28;
	public static final int attrLowerK = 0;
	public static final int attrLowerK0 = 1;
	public static final int attrLowerK1 = 0;
	public static final int attrLowerK2 = 7;
	public static final int attrLowerK3 = 7;
	public static final int attrLowerK4 = 20;
	public static final int attrLowerK5 = 29;
	public static final int attrLowerL = 1;
	public static final int attrLowerL0 = 2;
	public static final int attrLowerL1 = 1;
	public static final int attrLowerL2 = 8;
	public static final int attrLowerL3 = 8;
	public static final int attrLowerL4 = 21;
	public static final int attrLowerL5 = 30;
	public static final int attrLowerM = 2;
	public static final int attrLowerM0 = 3;
	public static final int attrLowerM1 = 2;
	public static final int attrLowerM2 = 9;
	public static final int attrLowerM3 = 9;
	public static final int attrLowerM4 = 22;
	public static final int attrLowerM5 = 31;
	public static final int attrLowerN0 = 4;
	public static final int attrLowerN3 = 10;
	public static final int attrLowerN4 = 23;
	public static final int attrLowerN5 = 32;
	public static final int attrLowerO = 0;
	public static final int attrLowerO0 = 5;
	public static final int attrLowerO1 = 0;
	public static final int attrLowerO2 = 0;
	public static final int attrLowerO3 = 11;
	public static final int attrLowerO4 = 24;
	public static final int attrLowerO5 = 33;
	public static final int attrLowerP = 1;
	public static final int attrLowerP0 = 6;
	public static final int attrLowerP1 = 1;
	public static final int attrLowerP2 = 1;
	public static final int attrLowerP3 = 12;
	public static final int attrLowerP4 = 25;
	public static final int attrLowerP5 = 34;
	public static final int attrLowerQ = 2;
	public static final int attrLowerQ0 = 7;
	public static final int attrLowerQ2 = 2;
	public static final int attrLowerQ3 = 13;
	public static final int attrLowerQ5 = 35;
	public static final int attrLowerR = 3;
	public static final int attrLowerR0 = 8;
	public static final int attrLowerR1 = 0;
	public static final int attrLowerR2 = 3;
	/**
	 * attrLowerR4 is 0 after attrLowerP4 reached 25. From there the run rises one per letter to 8
	 * at attrLowerZ4.
	 */
	public static final int attrLowerR4 = 0;
	public static final int attrLowerR5 = 36;
	public static final int attrLowerS = 4;
	public static final int attrLowerS0 = 9;
	public static final int attrLowerS2 = 4;
	public static final int attrLowerS3 = 0;
	public static final int attrLowerS4 = 1;
	public static final int attrLowerS5 = 37;
	public static final int attrLowerT = 5;
	public static final int attrLowerT0 = 10;
	public static final int attrLowerT1 = 0;
	public static final int attrLowerT2 = 5;
	public static final int attrLowerT4 = 2;
	public static final int attrLowerT5 = 38;
	public static final int attrLowerU = 6;
	public static final int attrLowerU0 = 11;
	public static final int attrLowerU1 = 1;
	public static final int attrLowerU2 = 6;
	public static final int attrLowerU3 = 0;
	public static final int attrLowerU4 = 3;
	public static final int attrLowerU5 = 39;
	public static final int attrLowerV = 7;
	public static final int attrLowerV0 = 12;
	public static final int attrLowerV2 = 7;
	public static final int attrLowerV4 = 4;
	public static final int attrLowerV5 = 40;
	public static final int attrLowerW = 8;
	public static final int attrLowerW0 = 13;
	public static final int attrLowerW1 = 0;
	public static final int attrLowerW2 = 8;
	public static final int attrLowerW3 = 0;
	public static final int attrLowerW4 = 5;
	public static final int attrLowerW5 = 41;
	public static final int attrLowerX = 9;
	public static final int attrLowerX0 = 14;
	public static final int attrLowerX1 = 1;
	public static final int attrLowerX2 = 9;
	public static final int attrLowerX3 = 1;
	public static final int attrLowerX4 = 6;
	public static final int attrLowerX5 = 42;
	public static final int attrLowerY = 10;
	public static final int attrLowerY0 = 15;
	public static final int attrLowerY1 = 2;
	public static final int attrLowerY3 = 2;
	public static final int attrLowerY4 = 7;
	public static final int attrLowerY5 = 43;
	public static final int attrLowerZ = 11;
	public static final int attrLowerZ0 = 16;
	public static final int attrLowerZ2 = 0;
	public static final int attrLowerZ3 = 3;
	public static final int attrLowerZ4 = 8;
	/**
	 * attrLowerZ5 is 44, one below attrA5 at 45, so the suffix-5 names together cover 19 to 56 and
	 * 59 to 66 without gaps.
	 */
	public static final int attrLowerZ5 = 44;

	/**
	 * Each of the thirty-seven arrays lists its values in strictly ascending order, with no value
	 * repeated inside one array, and any value inserted out of place breaks that order. The final
	 * modifier fixes only the reference: any code that reads the field can still assign its
	 * elements, and every other reader then sees the new value. This array holds 8 values, at
	 * positions 0 to 7.
	 */
	public static final int[] attrsGroupOne = new int[]{
		16842964, 16843919, 16844096, 2130968994,
		2130969018, 2130969260, 2130969261, 2130969550
	};
	public static final int[] attrsGroupTwo = new int[]{
		2130969256, 2130969257, 2130969258
	};
	/**
	 * 12 values, at positions 0 to 11, all from the larger range.
	 */
	public static final int[] attrsGroupThree = new int[]{
		2130968683, 2130968693, 2130968694, 2130968696,
		2130968697, 2130968698, 2130969116, 2130969117,
		2130969329, 2130969389, 2130969740, 2130969741
	};
	public static final int[] attrsGroupFour = new int[]{
		16843065, 2130969106, 2130969139, 2130969340,
		2130969505, 2130969508, 2130969718, 2130969721,
		2130969723
	};
	public static final int[] attrsGroupFive = new int[]{
		16843072, 2130969153
	};
	/**
	 * The pair 2130969499 and 2130969502 ends this array and also appears in Groups Seven,
	 * Seventeen and Thirty-Six. Group Twenty-Three holds only this pair, and Group Twenty-Seven
	 * ends with 2130969499 alone.
	 */
	public static final int[] attrsGroupSix = new int[]{
		16843039, 16843040, 16843840, 2130968691,
		2130968705, 2130968706, 2130968707, 2130968708,
		2130968709, 2130968711, 2130968712, 2130968713,
		2130969094, 2130969286, 2130969287, 2130969288,
		2130969401, 2130969403, 2130969404, 2130969407,
		2130969499, 2130969502
	};
	/**
	 * With 42 entries this is the longest array after Group Thirty-Six. Its first value, 16842804,
	 * also opens Groups Twenty-Five and Thirty-Seven.
	 */
	public static final int[] attrsGroupSeven = new int[]{
		16842804, 16842901, 16842904, 16842923,
		16843039, 16843087, 16843237, 2130968777,
		2130968778, 2130968782, 2130968783, 2130968785,
		2130968786, 2130968787, 2130968789, 2130968790,
		2130968791, 2130968792, 2130968793, 2130968794,
		2130968795, 2130968800, 2130968801, 2130968802,
		2130968804, 2130968819, 2130968820, 2130968821,
		2130968822, 2130968823, 2130968824, 2130968825,
		2130969009, 2130969107, 2130969120, 2130969124,
		2130969479, 2130969499, 2130969502, 2130969510,
		2130969651, 2130969666
	};
	/**
	 * Group Eighteen repeats this array's last two values, 2130969496 and 2130969519, after a
	 * different first value.
	 */
	public static final int[] attrsGroupEight = new int[]{
		2130968776, 2130968796, 2130968797, 2130968798,
		2130969496, 2130969518, 2130969519
	};
	public static final int[] attrsGroupNine = new int[]{
		2130968815, 2130968818
	};
	/**
	 * Group Twenty-Nine holds just this array's middle value, 2130969317.
	 */
	public static final int[] attrsGroupTen = new int[]{
		2130968816, 2130969317, 2130969497
	};
	public static final int[] attrsGroupEleven = new int[]{
		2130968703, 2130968704
	};
	/**
	 * This single value is the first value of Group Eleven.
	 */
	public static final int[] attrsGroupTwelve = new int[]{
		2130968703
	};
	public static final int[] attrsGroupThirteen = new int[]{
		2130969170, 2130969264
	};
	public static final int[] attrsGroupFourteen = new int[]{
		16843017, 16843264, 2130969091
	};
	public static final int[] attrsGroupFifteen = new int[]{
		2130969137, 2130969141
	};
	public static final int[] attrsGroupSixteen = new int[]{
		16843296, 2130969515, 2130969516
	};
	/**
	 * Its second through fifth values, 16843191 to 16843194, are the same four values that open
	 * Group Twenty.
	 */
	public static final int[] attrsGroupSeventeen = new int[]{
		16842964, 16843191, 16843192, 16843193,
		16843194, 16843237, 2130968691, 2130968692,
		2130968911, 2130968994, 2130969119, 2130969121,
		2130969122, 2130969123, 2130969125, 2130969126,
		2130969479, 2130969499, 2130969502, 2130969553,
		2130969554
	};
	public static final int[] attrsGroupEighteen = new int[]{
		2130968775, 2130969496, 2130969519
	};
	public static final int[] attrsGroupNineteen = new int[]{
		16843277, 2130968937, 2130968938, 2130968939,
		2130968940, 2130969388, 2130969465, 2130969768,
		2130969769, 2130969770
	};
	public static final int[] attrsGroupTwenty = new int[]{
		16843191, 16843192, 16843193, 16843194,
		2130969151, 2130969163, 2130969164, 2130969171,
		2130969172, 2130969176
	};
	public static final int[] attrsGroupTwentyOne = new int[]{
		2130968748, 2130968768, 2130969738
	};
	/**
	 * Equal to Group Twenty-One with its middle value, 2130968768, removed.
	 */
	public static final int[] attrsGroupTwentyTwo = new int[]{
		2130968748, 2130969738
	};
	public static final int[] attrsGroupTwentyThree = new int[]{
		2130969499, 2130969502
	};
	public static final int[] attrsGroupTwentyFour = new int[]{
		16843958, 16844159, 2130969263
	};
	/**
	 * Differs from Group Twenty-Four only in its first value; the last two values are the same.
	 */
	public static final int[] attrsGroupTwentyFive = new int[]{
		16842804, 16844159, 2130969263
	};
	public static final int[] attrsGroupTwentySix = new int[]{
		2130969282, 2130969284, 2130969382, 2130969562,
		2130969692
	};
	public static final int[] attrsGroupTwentySeven = new int[]{
		16843093, 16843097, 16843173, 2130969285,
		2130969499
	};
	public static final int[] attrsGroupTwentyEight = new int[]{
		2130968691, 2130968994, 2130969149, 2130969150,
		2130969155, 2130969156, 2130969160, 2130969161,
		2130969162, 2130969174, 2130969175, 2130969176,
		2130969184, 2130969336
	};
	public static final int[] attrsGroupTwentyNine = new int[]{
		2130969317
	};
	public static final int[] attrsGroupThirty = new int[]{
		2130968710
	};
	/**
	 * Ten values from 2130968906 to 2130968916, with 2130968911 missing.
	 */
	public static final int[] attrsGroupThirtyOne = new int[]{
		2130968906, 2130968907, 2130968908, 2130968909,
		2130968910, 2130968912, 2130968913, 2130968914,
		2130968915, 2130968916
	};
	public static final int[] attrsGroupThirtyTwo = new int[]{
		16843039, 2130968612, 2130968667, 2130968688,
		2130968691, 2130968692, 2130968994, 2130969327
	};
	/**
	 * 26 values. The first 22 run without gaps from 2130969574 to 2130969595, and the rest are
	 * 2130969597, 2130969599, 2130969600 and 2130969601.
	 */
	public static final int[] attrsGroupThirtyThree = new int[]{
		2130969574, 2130969575, 2130969576, 2130969577,
		2130969578, 2130969579, 2130969580, 2130969581,
		2130969582, 2130969583, 2130969584, 2130969585,
		2130969586, 2130969587, 2130969588, 2130969589,
		2130969590, 2130969591, 2130969592, 2130969593,
		2130969594, 2130969595, 2130969597, 2130969599,
		2130969600, 2130969601
	};
	public static final int[] attrsGroupThirtyFour = new int[]{
		16842901, 16842902, 16842903, 16842904,
		16842906, 16842907, 16843105, 16843106,
		16843107, 16843108, 16843692, 16844165,
		2130969079, 2130969088, 2130969606, 2130969661
	};
	public static final int[] attrsGroupThirtyFive = new int[]{
		2130969656
	};
	/**
	 * With 67 entries, its positions run from 0 to 66, which covers every value of the int fields
	 * above. Every other array has at most 42 entries.
	 */
	public static final int[] attrsGroupThirtySix = new int[]{
		16842766, 16842906, 16843039, 16843071,
		16843088, 16843095, 16843098, 2130968724,
		2130968725, 2130968726, 2130968727, 2130968728,
		2130968729, 2130968730, 2130968731, 2130968732,
		2130968733, 2130968734, 2130968917, 2130968918,
		2130968919, 2130968920, 2130968921, 2130968922,
		2130969001, 2130969002, 2130969003, 2130969004,
		2130969005, 2130969006, 2130969010, 2130969011,
		2130969012, 2130969013, 2130969014, 2130969015,
		2130969016, 2130969019, 2130969102, 2130969103,
		2130969104, 2130969105, 2130969110, 2130969111,
		2130969112, 2130969113, 2130969411, 2130969412,
		2130969413, 2130969414, 2130969415, 2130969424,
		2130969425, 2130969426, 2130969433, 2130969434,
		2130969435, 2130969499, 2130969502, 2130969538,
		2130969539, 2130969540, 2130969541, 2130969542,
		2130969566, 2130969567, 2130969568
	};
	/**
	 * Its first value, 16842804, is shared with Groups Seven and Twenty-Five, and its other two
	 * values are consecutive.
	 */
	public static final int[] attrsGroupThirtySeven = new int[]{
		16842804, 2130969007, 2130969008
	};

}
