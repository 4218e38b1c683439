/*
 * Holds six string constants, each computed once during class initialization by handing a fixed
 * array of long values to a PackedStringDecoder and keeping the result of its toString. The arrays
 * hold two to four values each, and the text comes only from what the decoder returns.
 */
package com.xj.anylogic.diagram;

public class EncodedConstants {

	public static final String firstLabel = new PackedStringDecoder( 
			new long[] { 1560270282096635366L, 7473218319857430716L, 5566833629003607763L }
		).toString();
	
	public static final String secondLabel = new PackedStringDecoder( 
			new long[] { 3183148884335748610L, 2635889862636891773L, -2171498993496049858L, 5319529647385961124L }
		).toString();
	
	public static final String thirdLabel = new PackedStringDecoder( 
			new long[] { -2264843154550909350L, -2414826517628996884L }
		).toString();
	
	public static final String fourthLabel = new PackedStringDecoder( 
			 new long[] { 2918399036577432095L,	7829586483752705408L, -2310665612850013990L }
		).toString();
	
	public static final String fifthLabel = new PackedStringDecoder( 
			 new long[] { -8444542683061101955L, 2587979214461686571L, -6306566023634609421L }
		).toString();
	
	public static final String sixthLabel = new PackedStringDecoder(
			new long[] { 4952731231382597786L, 3943039603090716621L }
		).toString();
	
}
