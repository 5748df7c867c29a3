/*
 * Builds, for each new instance, fixed lookup tables: a 256-entry byte substitution table, 32 word
 * constants and 4 word constants, all filled by the constructor. Nothing in this class encrypts or
 * expands a key. roundKeys starts out null, and no code here assigns it. The array references are
 * final, but the arrays are public, so a caller can overwrite entries of that instance's tables.
 */
package cn.com.dalrevex.crypto.engines;

/**
 * SM4  128 ｛128｝
 *
 */
public class SM4Engine{
	
	
	
	/**
	 * Covers indices 0 to 255, so a Java byte b must be used as b & 0xff; indexing with a negative
	 * signed byte would throw ArrayIndexOutOfBoundsException.
	 */
	public final byte[] sbox = new byte[256];
	/**
	 * Filled by position, so code that reads the i-th constant depends on this order.
	 */
	public final int[] ckConstants = new int[32];
	public final int[] fkConstants = new int[4];
	
	
	/**
	 * Stays null after construction; reading it before something assigns it throws
	 * NullPointerException.
	 */
	public int[] roundKeys = null;


	
	 /**
	  * The tables are instance fields, so every new engine repeats these stores and owns its own
	  * copy rather than sharing one.
	  */
	 public SM4Engine () 
	    {
		 
		 	// Entries of 0x80 and above are written sign-extended as 0xffffffXY. Java accepts such
		 	// an int constant in a byte slot without a cast because it lies in -128..127, and the
		 	// stored byte keeps the low eight bits XY. Writing 0x000000XY for those entries would
		 	// not compile without a cast, since the value would exceed 127.
		 	sbox[0] = 0xffffffd6;
		 	sbox[1] = 0xffffff90;
		 	sbox[2] = 0xffffffe9;
		 	sbox[3] = 0xfffffffe;
		 	sbox[4] = 0xffffffcc;
		 	sbox[5] = 0xffffffe1;
		 	// Entries below 0x80 are written zero-extended; they fit a byte as they are and stay
		 	// non-negative.
		 	sbox[6] = 0x0000003d;
		 	sbox[7] = 0xffffffb7;
		 	sbox[8] = 0x00000016;
		 	sbox[9] = 0xffffffb6;
		 	sbox[10] = 0x00000014;
		 	sbox[11] = 0xffffffc2;
		 	sbox[12] = 0x00000028;
		 	sbox[13] = 0xfffffffb;
		 	sbox[14] = 0x0000002c;
		 	sbox[15] = 0x00000005;
		 	sbox[16] = 0x0000002b;
		 	sbox[17] = 0x00000067;
		 	sbox[18] = 0xffffff9a;
		 	sbox[19] = 0x00000076;
		 	sbox[20] = 0x0000002a;
		 	sbox[21] = 0xffffffbe;
		 	sbox[22] = 0x00000004;
		 	sbox[23] = 0xffffffc3;
		 	sbox[24] = 0xffffffaa;
		 	sbox[25] = 0x00000044;
		 	sbox[26] = 0x00000013;
		 	sbox[27] = 0x00000026;
		 	sbox[28] = 0x00000049;
		 	sbox[29] = 0xffffff86;
		 	sbox[30] = 0x00000006;
		 	sbox[31] = 0xffffff99;
		 	sbox[32] = 0xffffff9c;
		 	sbox[33] = 0x00000042;
		 	sbox[34] = 0x00000050;
		 	sbox[35] = 0xfffffff4;
		 	sbox[36] = 0xffffff91;
		 	sbox[37] = 0xffffffef;
		 	sbox[38] = 0xffffff98;
		 	sbox[39] = 0x0000007a;
		 	sbox[40] = 0x00000033;
		 	sbox[41] = 0x00000054;
		 	sbox[42] = 0x0000000b;
		 	sbox[43] = 0x00000043;
		 	sbox[44] = 0xffffffed;
		 	sbox[45] = 0xffffffcf;
		 	sbox[46] = 0xffffffac;
		 	sbox[47] = 0x00000062;
		 	sbox[48] = 0xffffffe4;
		 	sbox[49] = 0xffffffb3;
		 	sbox[50] = 0x0000001c;
		 	sbox[51] = 0xffffffa9;
		 	sbox[52] = 0xffffffc9;
		 	sbox[53] = 0x00000008;
		 	sbox[54] = 0xffffffe8;
		 	sbox[55] = 0xffffff95;
		 	sbox[56] = 0xffffff80;
		 	sbox[57] = 0xffffffdf;
		 	sbox[58] = 0xffffff94;
		 	sbox[59] = 0xfffffffa;
		 	sbox[60] = 0x00000075;
		 	sbox[61] = 0xffffff8f;
		 	sbox[62] = 0x0000003f;
		 	sbox[63] = 0xffffffa6;
		 	sbox[64] = 0x00000047;
		 	sbox[65] = 0x00000007;
		 	sbox[66] = 0xffffffa7;
		 	sbox[67] = 0xfffffffc;
		 	sbox[68] = 0xfffffff3;
		 	sbox[69] = 0x00000073;
		 	sbox[70] = 0x00000017;
		 	sbox[71] = 0xffffffba;
		 	sbox[72] = 0xffffff83;
		 	sbox[73] = 0x00000059;
		 	sbox[74] = 0x0000003c;
		 	sbox[75] = 0x00000019;
		 	sbox[76] = 0xffffffe6;
		 	sbox[77] = 0xffffff85;
		 	sbox[78] = 0x0000004f;
		 	sbox[79] = 0xffffffa8;
		 	sbox[80] = 0x00000068;
		 	sbox[81] = 0x0000006b;
		 	sbox[82] = 0xffffff81;
		 	sbox[83] = 0xffffffb2;
		 	sbox[84] = 0x00000071;
		 	sbox[85] = 0x00000064;
		 	sbox[86] = 0xffffffda;
		 	sbox[87] = 0xffffff8b;
		 	sbox[88] = 0xfffffff8;
		 	sbox[89] = 0xffffffeb;
		 	sbox[90] = 0x0000000f;
		 	sbox[91] = 0x0000004b;
		 	sbox[92] = 0x00000070;
		 	sbox[93] = 0x00000056;
		 	sbox[94] = 0xffffff9d;
		 	sbox[95] = 0x00000035;
		 	sbox[96] = 0x0000001e;
		 	sbox[97] = 0x00000024;
		 	sbox[98] = 0x0000000e;
		 	sbox[99] = 0x0000005e;
		 	sbox[100] = 0x00000063;
		 	sbox[101] = 0x00000058;
		 	sbox[102] = 0xffffffd1;
		 	sbox[103] = 0xffffffa2;
		 	sbox[104] = 0x00000025;
		 	sbox[105] = 0x00000022;
		 	sbox[106] = 0x0000007c;
		 	sbox[107] = 0x0000003b;
		 	sbox[108] = 0x00000001;
		 	sbox[109] = 0x00000021;
		 	sbox[110] = 0x00000078;
		 	sbox[111] = 0xffffff87;
		 	sbox[112] = 0xffffffd4;
		 	sbox[114] = 0x00000046;
		 	sbox[115] = 0x00000057;
		 	sbox[116] = 0xffffff9f;
		 	sbox[117] = 0xffffffd3;
		 	sbox[118] = 0x00000027;
		 	sbox[119] = 0x00000052;
		 	sbox[120] = 0x0000004c;
		 	sbox[121] = 0x00000036;
		 	sbox[122] = 0x00000002;
		 	sbox[123] = 0xffffffe7;
		 	sbox[124] = 0xffffffa0;
		 	sbox[125] = 0xffffffc4;
		 	sbox[126] = 0xffffffc8;
		 	sbox[127] = 0xffffff9e;
		 	sbox[128] = 0xffffffea;
		 	sbox[129] = 0xffffffbf;
		 	sbox[130] = 0xffffff8a;
		 	sbox[131] = 0xffffffd2;
		 	sbox[132] = 0x00000040;
		 	sbox[133] = 0xffffffc7;
		 	sbox[134] = 0x00000038;
		 	sbox[135] = 0xffffffb5;
		 	sbox[136] = 0xffffffa3;
		 	sbox[137] = 0xfffffff7;
		 	sbox[138] = 0xfffffff2;
		 	sbox[139] = 0xffffffce;
		 	sbox[140] = 0xfffffff9;
		 	sbox[141] = 0x00000061;
		 	sbox[142] = 0x00000015;
		 	sbox[143] = 0xffffffa1;
		 	sbox[144] = 0xffffffe0;
		 	sbox[145] = 0xffffffae;
		 	sbox[146] = 0x0000005d;
		 	sbox[147] = 0xffffffa4;
		 	sbox[148] = 0xffffff9b;
		 	sbox[149] = 0x00000034;
		 	sbox[150] = 0x0000001a;
		 	sbox[151] = 0x00000055;
		 	sbox[152] = 0xffffffad;
		 	sbox[153] = 0xffffff93;
		 	sbox[154] = 0x00000032;
		 	sbox[155] = 0x00000030;
		 	sbox[156] = 0xfffffff5;
		 	sbox[157] = 0xffffff8c;
		 	sbox[158] = 0xffffffb1;
		 	sbox[159] = 0xffffffe3;
		 	sbox[160] = 0x0000001d;
		 	sbox[161] = 0xfffffff6;
		 	sbox[162] = 0xffffffe2;
		 	sbox[163] = 0x0000002e;
		 	sbox[164] = 0xffffff82;
		 	sbox[165] = 0x00000066;
		 	sbox[166] = 0xffffffca;
		 	sbox[167] = 0x00000060;
		 	sbox[168] = 0xffffffc0;
		 	sbox[169] = 0x00000029;
		 	sbox[170] = 0x00000023;
		 	sbox[171] = 0xffffffab;
		 	sbox[172] = 0x0000000d;
		 	sbox[173] = 0x00000053;
		 	sbox[174] = 0x0000004e;
		 	sbox[175] = 0x0000006f;
		 	sbox[176] = 0xffffffd5;
		 	sbox[177] = 0xffffffdb;
		 	sbox[178] = 0x00000037;
		 	sbox[179] = 0x00000045;
		 	sbox[180] = 0xffffffde;
		 	sbox[181] = 0xfffffffd;
		 	sbox[182] = 0xffffff8e;
		 	sbox[183] = 0x0000002f;
		 	sbox[184] = 0x00000003;
		 	sbox[185] = 0xffffffff;
		 	sbox[186] = 0x0000006a;
		 	sbox[187] = 0x00000072;
		 	sbox[188] = 0x0000006d;
		 	sbox[189] = 0x0000006c;
		 	sbox[190] = 0x0000005b;
		 	sbox[191] = 0x00000051;
		 	sbox[192] = 0xffffff8d;
		 	sbox[193] = 0x0000001b;
		 	sbox[194] = 0xffffffaf;
		 	sbox[195] = 0xffffff92;
		 	sbox[196] = 0xffffffbb;
		 	sbox[197] = 0xffffffdd;
		 	sbox[198] = 0xffffffbc;
		 	sbox[199] = 0x0000007f;
		 	sbox[200] = 0x00000011;
		 	sbox[201] = 0xffffffd9;
		 	sbox[202] = 0x0000005c;
		 	sbox[203] = 0x00000041;
		 	sbox[204] = 0x0000001f;
		 	sbox[205] = 0x00000010;
		 	sbox[206] = 0x0000005a;
		 	sbox[207] = 0xffffffd8;
		 	sbox[208] = 0x0000000a;
		 	sbox[209] = 0xffffffc1;
		 	sbox[210] = 0x00000031;
		 	sbox[211] = 0xffffff88;
		 	sbox[212] = 0xffffffa5;
		 	sbox[213] = 0xffffffcd;
		 	sbox[214] = 0x0000007b;
		 	sbox[215] = 0xffffffbd;
		 	sbox[216] = 0x0000002d;
		 	sbox[217] = 0x00000074;
		 	sbox[218] = 0xffffffd0;
		 	sbox[219] = 0x00000012;
		 	sbox[220] = 0xffffffb8;
		 	sbox[221] = 0xffffffe5;
		 	sbox[222] = 0xffffffb4;
		 	sbox[223] = 0xffffffb0;
		 	sbox[224] = 0xffffff89;
		 	sbox[225] = 0x00000069;
		 	sbox[226] = 0xffffff97;
		 	sbox[227] = 0x0000004a;
		 	sbox[228] = 0x0000000c;
		 	sbox[229] = 0xffffff96;
		 	sbox[230] = 0x00000077;
		 	sbox[231] = 0x0000007e;
		 	sbox[232] = 0x00000065;
		 	sbox[233] = 0xffffffb9;
		 	sbox[234] = 0xfffffff1;
		 	sbox[235] = 0x00000009;
		 	sbox[236] = 0xffffffc5;
		 	sbox[237] = 0x0000006e;
		 	sbox[238] = 0xffffffc6;
		 	sbox[239] = 0xffffff84;
		 	sbox[240] = 0x00000018;
		 	sbox[241] = 0xfffffff0;
		 	sbox[242] = 0x0000007d;
		 	sbox[243] = 0xffffffec;
		 	sbox[244] = 0x0000003a;
		 	sbox[245] = 0xffffffdc;
		 	sbox[246] = 0x0000004d;
		 	sbox[247] = 0x00000020;
		 	sbox[248] = 0x00000079;
		 	sbox[249] = 0xffffffee;
		 	sbox[250] = 0x0000005f;
		 	sbox[251] = 0x0000003e;
		 	sbox[252] = 0xffffffd7;
		 	sbox[253] = 0xffffffcb;
		 	sbox[254] = 0x00000039;
		 	sbox[255] = 0x00000048;

		 	
		 	 
		 	// Hex int literals are read as raw 32-bit patterns, so constants whose top bit is set
		 	// are stored as negative ints with their bits unchanged.
		 	ckConstants[0] = 0x00070E15;
		 	ckConstants[1] = 0x1C232A31;
		 	ckConstants[2] = 0x383F464D;
		 	ckConstants[3] = 0x545B6269;
		 	ckConstants[4] = 0x70777E85;
		 	// Above Integer.MAX_VALUE as an unsigned number, yet a legal int literal, so it is
		 	// stored as a negative int; shifts and XORs on it see the intended bits.
		 	ckConstants[5] = 0x8C939AA1;
		 	ckConstants[6] = 0xA8AFB6BD;
		 	ckConstants[7] = 0xC4CBD2D9;
		 	ckConstants[8] = 0xE0E7EEF5;
		 	ckConstants[9] = 0xFC030A11;
		 	ckConstants[10] = 0x181F262D;
		 	ckConstants[11] = 0x343B4249;
		 	ckConstants[12] = 0x50575E65;
		 	ckConstants[13] = 0x6C737A81;
		 	ckConstants[14] = 0x888F969D;
		 	ckConstants[15] = 0xA4ABB2B9;
		 	ckConstants[16] = 0xC0C7CED5;
		 	ckConstants[17] = 0xDCE3EAF1;
		 	ckConstants[18] = 0xF8FF060D;
		 	ckConstants[19] = 0x141B2229;
		 	ckConstants[20] = 0x30373E45;
		 	ckConstants[21] = 0x4C535A61;
		 	ckConstants[22] = 0x686F767D;
		 	ckConstants[23] = 0x848B9299;
		 	ckConstants[24] = 0xA0A7AEB5;
		 	ckConstants[25] = 0xBCC3CAD1;
		 	ckConstants[26] = 0xD8DFE6ED;
		 	ckConstants[27] = 0xF4FB0209;
		 	ckConstants[28] = 0x10171E25;
		 	ckConstants[29] = 0x2C333A41;
		 	ckConstants[30] = 0x484F565D;
		 	ckConstants[31] = 0x646B7279;

		 	// Like the constants above, these are raw 32-bit patterns; the first and last have the
		 	// top bit set and are held as negative ints.
		 	fkConstants[0] = 0xa3b1bac6;
		 	fkConstants[1] = 0x56aa3350;
		 	fkConstants[2] = 0x677d9197;
		 	fkConstants[3] = 0xb27022dc;
		 	
		 	
	    }
	
	
	
	 
   

	
}
