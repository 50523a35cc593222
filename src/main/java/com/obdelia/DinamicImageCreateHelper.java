/*
 * Holds, for each of eight levels, the drawable IDs of every garment's dress layers in public
 * arrays and the matching card faces in private arrays of equal length, so a variant index taken
 * from a layer array also picks that variant's card. The card arrays are reached only through
 * card_image, indexed by level and garment slot, which createDinaImage reads to deal one slot's
 * grid. A caller passes the level as 1 to 8, the slot as 0 to 6 and the index of the worn variant.
 * The returned map pairs the face to find with the face of every grid cell, in cell order.
 */
package com.obdelia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dress layers and card faces of every level. A level's layers are split into its garments
 * in the order in which prepareDress draws them, and its card faces are split the same way, so
 * card i of a garment is the face of its dress layer i.
 */
public class DinamicImageCreateHelper {

	/**
	 * Layer arrays are public static, so code outside the class can read them and can also
	 * reassign or change them. The helper test finds them by the name game_, level letter,
	 * underscore, garment, so renaming one hides it from that test, which then skips the garment.
	 */
	public static int[] game_a_hat = {
			R.drawable.a01_1, R.drawable.a02_1, R.drawable.a03_1, R.drawable.a04_1 };

	/**
	 * Thirteen variants here, so a level 1 clothes grid of 9 cells shows 8 other faces drawn from
	 * the remaining 12.
	 */
	public static int[] game_a_clothes = {
			R.drawable.a05_1, R.drawable.a06_1, R.drawable.a07_1, R.drawable.a08_1,
			R.drawable.a09_1, R.drawable.a10_1, R.drawable.a11_1, R.drawable.a12_1,
			R.drawable.a13_1, R.drawable.a14_1, R.drawable.a15_1, R.drawable.a16_1,
			R.drawable.a17_1 };

	public static int[] game_a_trousers = {
			R.drawable.a18_1, R.drawable.a19_1, R.drawable.a20_1, R.drawable.a21_1 };

	public static int[] game_a_shoes = {
			R.drawable.a22_1, R.drawable.a23_1, R.drawable.a24_1, R.drawable.a25_1,
			R.drawable.a26_1, R.drawable.a27_1, R.drawable.a28_1 };

	/**
	 * Bra and knickers have five variants on every level, so in their 12-cell grids the eleven
	 * non-target cells share four faces and repeats are certain.
	 */
	public static int[] game_a_bra = {
			R.drawable.a29_1, R.drawable.a30_1, R.drawable.a31_1, R.drawable.a32_1,
			R.drawable.a33_1 };

	public static int[] game_a_knickers = {
			R.drawable.a34_1, R.drawable.a35_1, R.drawable.a36_1, R.drawable.a37_1,
			R.drawable.a38_1 };

	/**
	 * Each card array must keep the length and order of its layer array. An index that is valid
	 * for game_a_hat is used unchanged on card_a_hat, so a layer added without its card makes
	 * createDinaImage read past the card array's end.
	 */
	private static int[] card_a_hat = {
			R.drawable.k1, R.drawable.k2, R.drawable.k3, R.drawable.k4 };

	private static int[] card_a_clothes = {
			R.drawable.k5, R.drawable.k6, R.drawable.k7, R.drawable.k8, R.drawable.k9,
			R.drawable.k10, R.drawable.k11, R.drawable.k12, R.drawable.k13, R.drawable.k14,
			R.drawable.k15, R.drawable.k16, R.drawable.k17 };

	private static int[] card_a_trousers = {
			R.drawable.k18, R.drawable.k19, R.drawable.k20, R.drawable.k21 };

	private static int[] card_a_shoes = {
			R.drawable.k22, R.drawable.k23, R.drawable.k24, R.drawable.k25, R.drawable.k26,
			R.drawable.k27, R.drawable.k28 };

	private static int[] card_a_bra = {
			R.drawable.k29, R.drawable.k30, R.drawable.k31, R.drawable.k32, R.drawable.k33 };

	private static int[] card_a_knickers = {
			R.drawable.k34, R.drawable.k35, R.drawable.k36, R.drawable.k37, R.drawable.k38 };

	public static int[] game_b_hat = {
			R.drawable.b01_1, R.drawable.b02_1, R.drawable.b03_1, R.drawable.b04_1 };

	public static int[] game_b_clothes = {
			R.drawable.b05_1, R.drawable.b06_1, R.drawable.b07_1, R.drawable.b08_1,
			R.drawable.b09_1, R.drawable.b10_1 };

	public static int[] game_b_trousers = {
			R.drawable.b11_1, R.drawable.b12_1, R.drawable.b13_1, R.drawable.b14_1,
			R.drawable.b15_1, R.drawable.b16_1 };

	public static int[] game_b_shoes = {
			R.drawable.b17_1, R.drawable.b18_1, R.drawable.b19_1, R.drawable.b20_1 };

	public static int[] game_b_bra = {
			R.drawable.b21_1, R.drawable.b22_1, R.drawable.b23_1, R.drawable.b24_1,
			R.drawable.b25_1 };

	public static int[] game_b_knickers = {
			R.drawable.b26_1, R.drawable.b27_1, R.drawable.b28_1, R.drawable.b29_1,
			R.drawable.b30_1 };

	private static int[] card_b_hat = {
			R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4 };

	private static int[] card_b_clothes = {
			R.drawable.m5, R.drawable.m6, R.drawable.m7, R.drawable.m8, R.drawable.m9,
			R.drawable.m10 };

	private static int[] card_b_trousers = {
			R.drawable.m11, R.drawable.m12, R.drawable.m13, R.drawable.m14, R.drawable.m15,
			R.drawable.m16 };

	private static int[] card_b_shoes = {
			R.drawable.m17, R.drawable.m18, R.drawable.m19, R.drawable.m20 };

	private static int[] card_b_bra = {
			R.drawable.m21, R.drawable.m22, R.drawable.m23, R.drawable.m24, R.drawable.m25 };

	private static int[] card_b_knickers = {
			R.drawable.m26, R.drawable.m27, R.drawable.m28, R.drawable.m29, R.drawable.m30 };

	public static int[] game_c_hat = {
			R.drawable.c01_1, R.drawable.c02_1, R.drawable.c03_1, R.drawable.c04_1,
			R.drawable.c05_1, R.drawable.c06_1, R.drawable.c08_1 };

	public static int[] game_c_clothes = {
			R.drawable.c09_1, R.drawable.c10_1, R.drawable.c12_1, R.drawable.c13_1,
			R.drawable.c14_1, R.drawable.c15_1, R.drawable.c16_1, R.drawable.c17_1,
			R.drawable.c18_1 };

	public static int[] game_c_trousers = {
			R.drawable.c19_1, R.drawable.c20_1, R.drawable.c21_1, R.drawable.c22_1,
			R.drawable.c23_1, R.drawable.c24_1 };

	/**
	 * Three variants, the fewest of any garment. In its 6-cell grid the five cells that are not
	 * the worn face each show one of the other two faces, so repeats are certain.
	 */
	public static int[] game_c_shoes = {
			R.drawable.c25_1, R.drawable.c26_1, R.drawable.c27_ };

	public static int[] game_c_bra = {
			R.drawable.c28_1, R.drawable.c29_1, R.drawable.c30_1, R.drawable.c31_1,
			R.drawable.c32_1 };

	public static int[] game_c_knickers = {
			R.drawable.c33_1, R.drawable.c34_1, R.drawable.c35_1, R.drawable.c36_1,
			R.drawable.c37_1 };

	private static int[] card_c_hat = {
			R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5,
			R.drawable.n6, R.drawable.n7 };

	private static int[] card_c_clothes = {
			R.drawable.n8, R.drawable.n9, R.drawable.n10, R.drawable.n11, R.drawable.n12,
			R.drawable.n13, R.drawable.n14, R.drawable.n15, R.drawable.n16 };

	private static int[] card_c_trousers = {
			R.drawable.n17, R.drawable.n18, R.drawable.n19, R.drawable.n20, R.drawable.n21,
			R.drawable.n22 };

	private static int[] card_c_shoes = {
			R.drawable.n23, R.drawable.n24, R.drawable.n25 };

	private static int[] card_c_bra = {
			R.drawable.n26, R.drawable.n27, R.drawable.n28, R.drawable.n29, R.drawable.n30 };

	private static int[] card_c_knickers = {
			R.drawable.n31, R.drawable.n32, R.drawable.n33, R.drawable.n34, R.drawable.n35 };

	/**
	 * Seven hats for level 4, but a hat grid has 6 cells, so one grid never shows all seven faces.
	 */
	public static int[] game_d_hat = {
			R.drawable.d01_1, R.drawable.d02_1, R.drawable.d03_1, R.drawable.d04_1,
			R.drawable.d05_1, R.drawable.d06_1, R.drawable.d07_1 };

	public static int[] game_d_clothes = {
			R.drawable.d08_1, R.drawable.d09_1, R.drawable.d10_1, R.drawable.d11_1,
			R.drawable.d12_1, R.drawable.d13_1, R.drawable.d14_1, R.drawable.d15_1,
			R.drawable.d16_1, R.drawable.d17_1, R.drawable.d18_1 };

	public static int[] game_d_trousers = {
			R.drawable.d19_1, R.drawable.d20_1, R.drawable.d21_1, R.drawable.d22_1,
			R.drawable.d23_1 };

	public static int[] game_d_shoes = {
			R.drawable.d24_1, R.drawable.d25_1, R.drawable.d26_1, R.drawable.d27_1,
			R.drawable.d28_1 };

	public static int[] game_d_bra = {
			R.drawable.d29_1, R.drawable.d30_1, R.drawable.d31_1, R.drawable.d32_1,
			R.drawable.d34_1 };

	public static int[] game_d_knickers = {
			R.drawable.d35_1, R.drawable.d36_1, R.drawable.d37_1, R.drawable.d38_1,
			R.drawable.d39_1 };

	/**
	 * Level 4 is the only level with both a hat and a bag, so its row of card_image is the only
	 * one with no null slot.
	 */
	public static int[] game_d_bag = {
			R.drawable.d40_1, R.drawable.d41_1, R.drawable.d42_1, R.drawable.d43_1,
			R.drawable.d44_1, R.drawable.d45_1, R.drawable.d46_1, R.drawable.d47_1,
			R.drawable.d48_1, R.drawable.d49_1, R.drawable.d50_1 };

	private static int[] card_d_hat = {
			R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5,
			R.drawable.o6, R.drawable.o7 };

	private static int[] card_d_clothes = {
			R.drawable.o8, R.drawable.o9, R.drawable.o10, R.drawable.o11, R.drawable.o12,
			R.drawable.o13, R.drawable.o14, R.drawable.o15, R.drawable.o16, R.drawable.o17,
			R.drawable.o18 };

	private static int[] card_d_trousers = {
			R.drawable.o19, R.drawable.o30, R.drawable.o31, R.drawable.o32, R.drawable.o33 };

	private static int[] card_d_shoes = {
			R.drawable.o34, R.drawable.o35, R.drawable.o36, R.drawable.o37, R.drawable.o38 };

	private static int[] card_d_bra = {
			R.drawable.o39, R.drawable.o40, R.drawable.o41, R.drawable.o42, R.drawable.o43 };

	private static int[] card_d_knickers = {
			R.drawable.o44, R.drawable.o45, R.drawable.o46, R.drawable.o47, R.drawable.o48 };

	private static int[] card_d_bag = {
			R.drawable.o49, R.drawable.o50, R.drawable.o51, R.drawable.o52, R.drawable.o53,
			R.drawable.o54, R.drawable.o55, R.drawable.o56, R.drawable.o57, R.drawable.o58,
			R.drawable.o59 };

	public static int[] game_e_hat = {
			R.drawable.e01, R.drawable.e02, R.drawable.e03, R.drawable.e04, R.drawable.e05,
			R.drawable.e06, R.drawable.e07, R.drawable.e08, R.drawable.e09, R.drawable.e10 };

	public static int[] game_e_clothes = {
			R.drawable.e11, R.drawable.e12, R.drawable.e13, R.drawable.e14, R.drawable.e15,
			R.drawable.e16, R.drawable.e17, R.drawable.e18, R.drawable.e19 };

	public static int[] game_e_trousers = {
			R.drawable.e20, R.drawable.e21, R.drawable.e22, R.drawable.e23, R.drawable.e24,
			R.drawable.e25, R.drawable.e26 };

	public static int[] game_e_shoes = {
			R.drawable.e27, R.drawable.e28, R.drawable.e29, R.drawable.e30, R.drawable.e31,
			R.drawable.e32, R.drawable.e33, R.drawable.e34, R.drawable.e35 };

	public static int[] game_e_bra = {
			R.drawable.e36, R.drawable.e37, R.drawable.e38, R.drawable.e39, R.drawable.e40 };

	public static int[] game_e_knickers = {
			R.drawable.e41, R.drawable.e42, R.drawable.e43, R.drawable.e44, R.drawable.e45 };

	/**
	 * Ten faces for the ten hat variants; a hat grid has only 6 cells, so at most six of these
	 * faces show at once.
	 */
	private static int[] card_e_hat = {
			R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5,
			R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10 };

	private static int[] card_e_clothes = {
			R.drawable.p11, R.drawable.p12, R.drawable.p13, R.drawable.p14, R.drawable.p15,
			R.drawable.p16, R.drawable.p17, R.drawable.p18, R.drawable.p19 };

	private static int[] card_e_trousers = {
			R.drawable.p20, R.drawable.p21, R.drawable.p22, R.drawable.p23, R.drawable.p24,
			R.drawable.p25, R.drawable.p26 };

	private static int[] card_e_shoes = {
			R.drawable.p27, R.drawable.p28, R.drawable.p29, R.drawable.p30, R.drawable.p31,
			R.drawable.p32, R.drawable.p33, R.drawable.p34, R.drawable.p35 };

	private static int[] card_e_bra = {
			R.drawable.p36, R.drawable.p37, R.drawable.p38, R.drawable.p39, R.drawable.p40 };

	private static int[] card_e_knickers = {
			R.drawable.p41, R.drawable.p42, R.drawable.p43, R.drawable.p44, R.drawable.p45 };

	/**
	 * Level 6 has a bag and no hat, so slot 0 of its card_image row is null and slot 2 holds
	 * card_f_bag.
	 */
	public static int[] game_f_bag = {
			R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
			R.drawable.f6, R.drawable.f7, R.drawable.f8 };

	public static int[] game_f_clothes = {
			R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13,
			R.drawable.f14, R.drawable.f15, R.drawable.f16 };

	public static int[] game_f_trousers = {
			R.drawable.f17, R.drawable.f18, R.drawable.f19, R.drawable.f20, R.drawable.f21,
			R.drawable.f23, R.drawable.f24 };

	public static int[] game_f_shoes = {
			R.drawable.f25, R.drawable.f26, R.drawable.f27, R.drawable.f28, R.drawable.f29 };

	public static int[] game_f_bra = {
			R.drawable.f30, R.drawable.f31, R.drawable.f32, R.drawable.f33, R.drawable.f34 };

	public static int[] game_f_knickers = {
			R.drawable.f35, R.drawable.f36, R.drawable.f37, R.drawable.f38, R.drawable.f39 };

	private static int[] card_f_bag = {
			R.drawable.q1, R.drawable.q2, R.drawable.q3, R.drawable.q4, R.drawable.q5,
			R.drawable.q6, R.drawable.q7, R.drawable.q8 };

	private static int[] card_f_clothes = {
			R.drawable.q9, R.drawable.q10, R.drawable.q11, R.drawable.q12, R.drawable.q13,
			R.drawable.q14, R.drawable.q15, R.drawable.q16 };

	private static int[] card_f_trousers = {
			R.drawable.q17, R.drawable.q18, R.drawable.q19, R.drawable.q20, R.drawable.q21,
			R.drawable.q22, R.drawable.q23 };

	private static int[] card_f_shoes = {
			R.drawable.q24, R.drawable.q25, R.drawable.q26, R.drawable.q27, R.drawable.q28 };

	private static int[] card_f_bra = {
			R.drawable.q29, R.drawable.q30, R.drawable.q31, R.drawable.q32, R.drawable.q33 };

	private static int[] card_f_knickers = {
			R.drawable.q34, R.drawable.q35, R.drawable.q36, R.drawable.q37, R.drawable.q38 };

	public static int[] game_g_hat = {
			R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5,
			R.drawable.g6 };

	public static int[] game_g_clothes = {
			R.drawable.g7, R.drawable.g8, R.drawable.g9, R.drawable.g10, R.drawable.g11 };

	public static int[] game_g_trousers = {
			R.drawable.g13, R.drawable.g14, R.drawable.g15, R.drawable.g16, R.drawable.g17,
			R.drawable.g18, R.drawable.g19 };

	public static int[] game_g_shoes = {
			R.drawable.g20, R.drawable.g21, R.drawable.g22, R.drawable.g23 };

	public static int[] game_g_bra = {
			R.drawable.g24, R.drawable.g25, R.drawable.g26, R.drawable.g27, R.drawable.g28 };

	public static int[] game_g_knickers = {
			R.drawable.g29, R.drawable.g30, R.drawable.g31, R.drawable.g32, R.drawable.g33 };

	private static int[] card_g_hat = {
			R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5,
			R.drawable.s6 };

	private static int[] card_g_clothes = {
			R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10, R.drawable.s11 };

	private static int[] card_g_trousers = {
			R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15, R.drawable.s16,
			R.drawable.s17, R.drawable.s18 };

	private static int[] card_g_shoes = {
			R.drawable.s19, R.drawable.s20, R.drawable.s21, R.drawable.s22 };

	private static int[] card_g_bra = {
			R.drawable.s23, R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27 };

	private static int[] card_g_knickers = {
			R.drawable.s28, R.drawable.s29, R.drawable.s30, R.drawable.s31, R.drawable.s32 };

	/**
	 * Level 8 has neither shoes nor a bag, so slots 1 and 2 of its card_image row are null.
	 */
	public static int[] game_h_hat = {
			R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4, R.drawable.h5 };

	public static int[] game_h_clothes = {
			R.drawable.h6, R.drawable.h7, R.drawable.h8, R.drawable.h9, R.drawable.h10,
			R.drawable.h11, R.drawable.h12, R.drawable.h13 };

	public static int[] game_h_trousers = {
			R.drawable.h14, R.drawable.h15, R.drawable.h16, R.drawable.h17, R.drawable.h18,
			R.drawable.h19, R.drawable.h22, R.drawable.h23, R.drawable.h24 };

	public static int[] game_h_bra = {
			R.drawable.h25, R.drawable.h26, R.drawable.h27, R.drawable.h28, R.drawable.h30 };

	public static int[] game_h_knickers = {
			R.drawable.h31, R.drawable.h32, R.drawable.h33, R.drawable.h34, R.drawable.h35 };

	private static int[] card_h_hat = {
			R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5 };

	private static int[] card_h_clothes = {
			R.drawable.t6, R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10,
			R.drawable.t11, R.drawable.t12, R.drawable.t13 };

	private static int[] card_h_trousers = {
			R.drawable.t14, R.drawable.t15, R.drawable.t16, R.drawable.t17, R.drawable.t18,
			R.drawable.t19, R.drawable.t20, R.drawable.t21, R.drawable.t22 };

	private static int[] card_h_bra = {
			R.drawable.t23, R.drawable.t24, R.drawable.t25, R.drawable.t26, R.drawable.t27 };

	private static int[] card_h_knickers = {
			R.drawable.t28, R.drawable.t29, R.drawable.t30, R.drawable.t31, R.drawable.t32 };

	/**
	 * Card faces by level (1..8, here 0..7), then by garment slot in son_level's order: hat,
	 * shoes, bag, clothes, trousers, bra, knickers; null where the level has no such garment.
	 */
	private static int[][][] card_image = {
			{ card_a_hat, card_a_shoes, null, card_a_clothes,
					card_a_trousers, card_a_bra, card_a_knickers },
			{ card_b_hat, card_b_shoes, null, card_b_clothes,
					card_b_trousers, card_b_bra, card_b_knickers },
			{ card_c_hat, card_c_shoes, null, card_c_clothes,
					card_c_trousers, card_c_bra, card_c_knickers },
			{ card_d_hat, card_d_shoes, card_d_bag, card_d_clothes,
					card_d_trousers, card_d_bra, card_d_knickers },
			{ card_e_hat, card_e_shoes, null, card_e_clothes,
					card_e_trousers, card_e_bra, card_e_knickers },
			{ null, card_f_shoes, card_f_bag, card_f_clothes,
					card_f_trousers, card_f_bra, card_f_knickers },
			{ card_g_hat, card_g_shoes, null, card_g_clothes,
					card_g_trousers, card_g_bra, card_g_knickers },
			{ card_h_hat, null, null, card_h_clothes,
					card_h_trousers, card_h_bra, card_h_knickers } };

	/**
	 * Deals the cards of one garment slot. The grid has as many cells as getTable makes for that
	 * slot: 6 for slots 0-2, 9 for slots 3-4 and 12 for slots 5-6. One cell, at a random place,
	 * holds the face of the variant worn ("srcId"); every other cell holds the face of another
	 * variant of the same garment, drawn at random ("temp_image", in cell order).
	 */
	public static Map<String, Object> createDinaImage(int level, int slot, int variant) {
		// level is 1-based, so level 1 reads row 0. A level outside 1 to 8 or a slot outside 0 to
		// 6 throws ArrayIndexOutOfBoundsException. A slot whose entry is null, such as level 1
		// slot 2, makes cards[variant] below throw NullPointerException.
		int[] cards = card_image[level - 1][slot];
		// The grid size starts at 12 and only the branches below lower it, so slots 5 and 6 keep
		// 12 cells.
		int size = 12;
		// Slots 0 to 2 give 6 cells and slots 3 and 4 give 9. For example, slot 4 fails slot < 3,
		// passes slot < 5 and gets 9.
		if (slot < 3) {
			size = 6;
		} else if (slot < 5) {
			size = 9;
		}
		// variant must lie in 0 to cards.length - 1. The face read here is the one the player has
		// to find.
		int srcId = cards[variant];
		// Math.random() lies in [0, 1), so the truncated product is 0 to size - 1 and each cell is
		// equally likely to hold the target. With size 6, a draw of 0.7 gives 4.2, which is cell
		// 4.
		int place = (int) (Math.random() * size);
		// Cells are appended in order, so position i of this list is grid cell i.
		List<Integer> temp_image = new ArrayList<Integer>();
		for (int i = 0; i < size; i++) {
			// Only cell place gets srcId. The other cells never get it, because the draw below
			// skips the worn index, as long as no two variants share a face; the helper test
			// checks that they don't.
			if (i == place) {
				temp_image.add(srcId);
			} else {
				// Draws among the other variants: an index past the worn one is moved up by one.
				int other = (int) (Math.random() * (cards.length - 1));
				// For level 1 clothes, cards.length is 13, so other starts in 0 to 11. With
				// variant 4, draws 4 to 11 become 5 to 12 and 0 to 3 stay, so each of the twelve
				// other indexes has an equal chance.
				if (other >= variant) {
					other++;
				}
				// Each cell is drawn on its own, so the same other face may fill several cells.
				// With only one face the draw is 0, is moved up to 1 and reads past the end of
				// cards, so every garment needs at least two faces.
				temp_image.add(cards[other]);
			}
		}
		// The map holds an Integer under "srcId" and a List<Integer> under "temp_image"; callers
		// cast on get, as the tests do.
		Map<String, Object> temp_map = new HashMap<String, Object>();
		temp_map.put("srcId", srcId);
		temp_map.put("temp_image", temp_image);
		// A new map and a new list are built on each call, so changing a returned grid does not
		// affect later calls.
		return temp_map;
	}
}
