/*
 * Holds integer ID values as public static fields, grouped into nested classes with no methods,
 * and callers read them directly, for example AppResourceIds2.DrawableIds.drawable_a. Each group's
 * values fall in a band of its own, and the bands never overlap: DimenIds is lowest, starting at
 * 2130771969, then come AttrIds, BoolIds, ColorIds, DrawableIds, IdIds, LayoutIds, IntegerIds,
 * MipmapIds, StringIds, and finally StyleIds, which reaches 2132083201. StyleableIds works
 * differently: its int fields are small indices from 0 to 120, and its int arrays, filled in a
 * static initializer, repeat AttrIds values next to much lower numbers that fall outside every
 * band. No field is final, so javac does not inline any value into callers, each read returns what
 * the field holds at that moment, and any code can reassign it.
 */
package com.fenbevex.bestsignswtoken;

/*
 * 资源 ID 常量表
 * */
public final class AppResourceIds2 {
/**
 * Values run from 2131165185 (drawable_d) to 2131165448 (drawable_u0) but do not form one run. The
 * 26 single-letter fields fill 2131165185 to 2131165210 exactly, in an order unrelated to the
 * alphabet. The longer names sit in scattered clusters above that. Source order does not follow
 * value order, so finding the field for a value means searching the whole class.
 */
public static final class DrawableIds {
public static int drawable_a = 2131165189;

public static int drawable_b = 2131165204;

public static int drawable_c = 2131165207;

/**
 * Lowest value in DrawableIds. The next values up are drawable_z (2131165186) and drawable_x
 * (2131165187), which shows that the single-letter run follows neither name order nor declaration
 * order.
 */
public static int drawable_d = 2131165185;

public static int drawable_e = 2131165200;

public static int drawable_f = 2131165198;

public static int drawable_g = 2131165193;

public static int drawable_h = 2131165201;

public static int drawable_i = 2131165206;

public static int drawable_j = 2131165209;

public static int drawable_k = 2131165191;

public static int drawable_l = 2131165194;

public static int drawable_m = 2131165210;

public static int drawable_n = 2131165190;

public static int drawable_o = 2131165192;

public static int drawable_p = 2131165188;

public static int drawable_q = 2131165203;

public static int drawable_r = 2131165195;

public static int drawable_s = 2131165205;

public static int drawable_t = 2131165199;

public static int drawable_u = 2131165208;

public static int drawable_v = 2131165202;

public static int drawable_w = 2131165196;

public static int drawable_x = 2131165187;

public static int drawable_y = 2131165197;

/**
 * Last single-letter field. The 26 fields from drawable_a down to here hold every value from
 * 2131165185 to 2131165210 once.
 */
public static int drawable_z = 2131165186;

/**
 * First of the multi-letter names. Its value 2131165255 lies well above the single-letter run,
 * which tops out at 2131165210 with drawable_m.
 */
public static int drawable__o = 2131165255;

public static int drawable_am = 2131165232;

public static int drawable_ax = 2131165214;

/**
 * Part of a gap-free cluster from 2131165392 (drawable_e8) to 2131165406 (drawable_wj). The fields
 * of that cluster are spread through the list rather than declared together.
 */
public static int drawable_b9 = 2131165397;

public static int drawable_bh = 2131165403;

public static int drawable_ce = 2131165257;

public static int drawable_ci = 2131165442;

public static int drawable_d6 = 2131165239;

public static int drawable_d_ = 2131165246;

public static int drawable_df = 2131165402;

public static int drawable_dj = 2131165443;

public static int drawable_dx = 2131165244;

public static int drawable_e8 = 2131165392;

public static int drawable_ea = 2131165225;

public static int drawable_eh = 2131165336;

public static int drawable_ei = 2131165233;

public static int drawable_ej = 2131165218;

public static int drawable_ep = 2131165237;

public static int drawable_er = 2131165242;

public static int drawable_ey = 2131165327;

public static int drawable_g0 = 2131165222;

public static int drawable_g1 = 2131165240;

public static int drawable_g2 = 2131165405;

public static int drawable_g8 = 2131165256;

public static int drawable_ge = 2131165215;

public static int drawable_h6 = 2131165254;

public static int drawable_he = 2131165238;

public static int drawable_hs = 2131165395;

public static int drawable_hu = 2131165326;

public static int drawable_hx = 2131165217;

public static int drawable_i3 = 2131165251;

public static int drawable_iw = 2131165277;

public static int drawable_iy = 2131165337;

public static int drawable_j9 = 2131165281;

public static int drawable_ji = 2131165396;

/**
 * Part of the top cluster, 2131165441 (drawable_yo) to 2131165448 (drawable_u0), with no gaps. No
 * field in this class takes a value between 2131165406 and 2131165441.
 */
public static int drawable_ka = 2131165446;

public static int drawable_kf = 2131165229;

public static int drawable_kp = 2131165241;

public static int drawable_ks = 2131165253;

public static int drawable_l3 = 2131165252;

public static int drawable_lc = 2131165213;

public static int drawable_lg = 2131165211;

public static int drawable_ll = 2131165228;

public static int drawable_lo = 2131165444;

public static int drawable_lt = 2131165276;

public static int drawable_lu = 2131165279;

public static int drawable_ly = 2131165243;

public static int drawable_m_ = 2131165219;

public static int drawable_nn = 2131165278;

public static int drawable_np = 2131165401;

public static int drawable_nv = 2131165445;

public static int drawable_o8 = 2131165335;

public static int drawable_ol = 2131165250;

public static int drawable_op = 2131165230;

public static int drawable_pb = 2131165216;

public static int drawable_pe = 2131165212;

public static int drawable_pq = 2131165248;

public static int drawable_pv = 2131165258;

public static int drawable_q_ = 2131165245;

public static int drawable_qg = 2131165220;

public static int drawable_qk = 2131165404;

public static int drawable_qr = 2131165399;

public static int drawable_qx = 2131165223;

public static int drawable_r0 = 2131165236;

public static int drawable_rl = 2131165394;

public static int drawable_rp = 2131165331;

public static int drawable_ry = 2131165275;

public static int drawable_t3 = 2131165259;

public static int drawable_tl = 2131165393;

public static int drawable_to = 2131165447;

/**
 * Highest value in DrawableIds, 2131165448. A new entry placed after it would sit outside the
 * cluster, so its value should stay inside this class's band to avoid colliding with IdIds, which
 * starts at 2131230721.
 */
public static int drawable_u0 = 2131165448;

public static int drawable_uf = 2131165247;

public static int drawable_uq = 2131165280;

public static int drawable_us = 2131165234;

public static int drawable_uu = 2131165398;

public static int drawable_w1 = 2131165332;

public static int drawable_w_ = 2131165334;

public static int drawable_wb = 2131165226;

public static int drawable_wj = 2131165406;

public static int drawable_xw = 2131165221;

public static int drawable_y0 = 2131165333;

public static int drawable_y2 = 2131165249;

public static int drawable_y5 = 2131165235;

public static int drawable_yd = 2131165231;

public static int drawable_yo = 2131165441;

public static int drawable_yu = 2131165224;

public static int drawable_z7 = 2131165227;

/**
 * Last field of the group, though its value 2131165400 lies inside the 2131165392 to 2131165406
 * cluster. Declaration position says nothing about value.
 */
public static int drawable_zs = 2131165400;
}

/**
 * Three fields taking the consecutive values 2131034113 to 2131034115. They are declared c, g, u,
 * while their values rise in the order g, c, u.
 */
public static final class BoolIds {
public static int bool_c = 2131034114;

public static int bool_g = 2131034113;

public static int bool_u = 2131034115;
}

/**
 * The 26 single-letter fields hold every value from 2131099649 (color_s) to 2131099674 (color_p).
 * color_a and color_b are declared after color_z, yet their values 2131099662 and 2131099655 lie
 * inside that run. The names with a double underscore sit above it, up to 2131099830.
 */
public static final class ColorIds {
public static int color_c = 2131099653;

public static int color_d = 2131099667;

public static int color_e = 2131099651;

public static int color_f = 2131099661;

public static int color_g = 2131099664;

public static int color_h = 2131099650;

public static int color_i = 2131099673;

public static int color_j = 2131099652;

public static int color_k = 2131099657;

public static int color_l = 2131099665;

public static int color_m = 2131099659;

public static int color_n = 2131099663;

public static int color_o = 2131099672;

public static int color_p = 2131099674;

public static int color_q = 2131099671;

public static int color_r = 2131099669;

public static int color_s = 2131099649;

public static int color_t = 2131099668;

public static int color_u = 2131099654;

public static int color_v = 2131099658;

public static int color_w = 2131099660;

public static int color_x = 2131099666;

public static int color_y = 2131099656;

public static int color_z = 2131099670;

public static int color_a = 2131099662;

public static int color_b = 2131099655;

/**
 * From here on every name starts with color__, and none of their values fall in the single-letter
 * run. The lowest of them is 2131099675 (color__ni), exactly one past color_p, and the highest is
 * 2131099830 (color__vt).
 */
public static int color__a7 = 2131099824;

public static int color__i0 = 2131099828;

public static int color__k1 = 2131099826;

public static int color__mb = 2131099823;

public static int color__nf = 2131099816;

public static int color__ng = 2131099819;

public static int color__ws = 2131099829;

public static int color__vt = 2131099830;

public static int color__oc = 2131099817;

public static int color__ca = 2131099720;

public static int color__xq = 2131099722;

public static int color__76 = 2131099825;

public static int color__pw = 2131099723;

public static int color__8 = 2131099827;

public static int color__wb = 2131099725;

public static int color__q3 = 2131099724;

public static int color__vd = 2131099774;

public static int color__x0 = 2131099773;

public static int color__v9 = 2131099772;

public static int color__yf = 2131099771;

public static int color__eb = 2131099766;

public static int color__ia = 2131099769;

public static int color__gr = 2131099775;

public static int color__oi = 2131099770;

public static int color__uu = 2131099764;

public static int color__ai = 2131099763;

public static int color__jl = 2131099818;

public static int color__lh = 2131099729;

/**
 * The only field in ColorIds with a three-letter suffix. Its value 2131099730 sits among the
 * double-underscore fields between 2131099715 and 2131099736.
 */
public static int color__row = 2131099730;

public static int color__a2 = 2131099717;

public static int color__ju = 2131099715;

public static int color__uv = 2131099719;

public static int color__pd = 2131099721;

public static int color__z = 2131099727;

public static int color__ix = 2131099726;

public static int color__kc = 2131099718;

public static int color__da = 2131099731;

public static int color__v7 = 2131099716;

public static int color__q5 = 2131099768;

public static int color__x7 = 2131099728;

public static int color__ej = 2131099732;

public static int color__hj = 2131099733;

public static int color__m6 = 2131099736;

public static int color__g3 = 2131099734;

public static int color__hg = 2131099735;

public static int color__jz = 2131099767;

public static int color__sy = 2131099683;

public static int color__rw = 2131099684;

public static int color__ap = 2131099685;

public static int color__gn = 2131099686;

public static int color__ft = 2131099678;

public static int color__h9 = 2131099676;

public static int color__ii = 2131099679;

public static int color__ni = 2131099675;

public static int color__qj = 2131099677;

public static int color__rn = 2131099682;

public static int color__vk = 2131099681;

/**
 * Last ColorIds field. Its value 2131099680 belongs to the run starting at 2131099675 that follows
 * the single letters, not to the higher values declared just before it.
 */
public static int color__za = 2131099680;
}

/**
 * Twelve fields hold consecutive values, 2130771969 for dimen_n up to 2130771980 for dimen_d, and
 * each field is exactly one above the one before. This is the only group whose declaration order
 * matches its value order, and it is the lowest band in the file.
 */
public static final class DimenIds {
public static int dimen_n = 2130771969;

public static int dimen_s = 2130771970;

public static int dimen_g = 2130771971;

public static int dimen_a = 2130771972;

public static int dimen_y = 2130771973;

public static int dimen_r = 2130771974;

public static int dimen_o = 2130771975;

public static int dimen_e = 2130771976;

public static int dimen_i = 2130771977;

public static int dimen_b = 2130771978;

public static int dimen_m = 2130771979;

public static int dimen_d = 2130771980;
}

/**
 * Fields are listed roughly by name and hold values from 2130968577 to 2130969062. These are the
 * numbers the StyleableIds arrays repeat; styleable_b, for example, opens with 2130968626,
 * 2130968627 and 2130968628, the values of attr_oj, attr_ha and attr_sk. The arrays hold copies of
 * the numbers, not references to these fields, so changing a value here leaves every array
 * unchanged.
 */
public static final class AttrIds {
/**
 * The fields named attr__ plus one character come first in the listing. Their values (2130968658
 * to 2130969045) are spread across the whole band rather than grouped.
 */
public static int attr__1 = 2130969041;

public static int attr__4 = 2130968729;

public static int attr__c = 2130968924;

public static int attr__e = 2130968938;

public static int attr__j = 2130968723;

public static int attr__k = 2130968725;

public static int attr__m = 2130969023;

public static int attr__w = 2130968658;

public static int attr__x = 2130969045;

/**
 * The 26 single-letter fields fill 2130968577 to 2130968602 with no gaps, and attr_a is the
 * lowest. styleable_pe lists this run in ascending order as its first 25 entries, leaving out only
 * attr_n.
 */
public static int attr_a = 2130968577;

public static int attr_a4 = 2130968611;

public static int attr_a5 = 2130968921;

public static int attr_a7 = 2130968617;

public static int attr_aa = 2130969011;

public static int attr_af = 2130969027;

public static int attr_ah = 2130968927;

public static int attr_al = 2130968621;

public static int attr_ao = 2130969036;

public static int attr_as = 2130968705;

public static int attr_au = 2130968885;

public static int attr_aw = 2130969049;

public static int attr_b = 2130968599;

public static int attr_b3 = 2130968655;

public static int attr_b5 = 2130968850;

public static int attr_b7 = 2130968989;

public static int attr_bb = 2130968609;

public static int attr_bj = 2130968724;

public static int attr_bm = 2130968657;

public static int attr_br = 2130969008;

public static int attr_bz = 2130969052;

public static int attr_c = 2130968578;

public static int attr_c1 = 2130969024;

public static int attr_c4 = 2130969059;

public static int attr_cf = 2130968889;

public static int attr_ci = 2130968793;

public static int attr_cj = 2130968678;

public static int attr_ck = 2130968751;

public static int attr_cm = 2130968813;

public static int attr_cp = 2130968663;

public static int attr_cw = 2130968653;

public static int attr_d = 2130968601;

public static int attr_d0 = 2130968612;

public static int attr_d3 = 2130969006;

public static int attr_dg = 2130968797;

public static int attr_di = 2130968909;

public static int attr_dj = 2130969022;

public static int attr_dr = 2130969025;

public static int attr_du = 2130968894;

public static int attr_dx = 2130968614;

public static int attr_dy = 2130968838;

public static int attr_e = 2130968591;

public static int attr_e2 = 2130968750;

public static int attr_e4 = 2130968654;

public static int attr_eb = 2130968871;

public static int attr_ep = 2130968604;

public static int attr_ex = 2130968831;

public static int attr_f = 2130968582;

public static int attr_f2 = 2130968846;

public static int attr_fg = 2130968923;

public static int attr_fk = 2130968862;

public static int attr_fs = 2130968605;

public static int attr_fu = 2130968746;

public static int attr_g = 2130968588;

public static int attr_g0 = 2130968660;

public static int attr_g4 = 2130969019;

public static int attr_g6 = 2130968943;

public static int attr_gr = 2130968760;

public static int attr_gv = 2130968904;

public static int attr_gx = 2130968910;

public static int attr_h = 2130968589;

public static int attr_h7 = 2130968786;

public static int attr_h_ = 2130968788;

public static int attr_ha = 2130968627;

public static int attr_hb = 2130968722;

public static int attr_hd = 2130968948;

public static int attr_hf = 2130968814;

public static int attr_hh = 2130968954;

public static int attr_hi = 2130968941;

public static int attr_hs = 2130969056;

public static int attr_hw = 2130968752;

public static int attr_i = 2130968595;

public static int attr_i8 = 2130968892;

public static int attr_i_ = 2130968872;

public static int attr_ic = 2130968794;

public static int attr_im = 2130968622;

public static int attr_in = 2130968870;

public static int attr_iw = 2130968792;

public static int attr_j = 2130968583;

public static int attr_j0 = 2130968869;

public static int attr_j3 = 2130968847;

public static int attr_j_ = 2130969028;

public static int attr_jc = 2130968822;

public static int attr_jf = 2130969001;

public static int attr_jh = 2130969002;

public static int attr_ji = 2130968718;

public static int attr_jj = 2130968929;

public static int attr_jr = 2130968883;

public static int attr_ju = 2130968789;

public static int attr_jv = 2130968868;

public static int attr_k = 2130968600;

public static int attr_k1 = 2130969044;

public static int attr_k6 = 2130968749;

public static int attr_k9 = 2130968757;

public static int attr_kb = 2130968873;

public static int attr_kj = 2130968607;

public static int attr_ko = 2130969058;

public static int attr_kp = 2130968714;

public static int attr_kr = 2130968753;

public static int attr_ks = 2130968962;

public static int attr_ku = 2130969007;

public static int attr_ky = 2130968884;

public static int attr_kz = 2130968926;

public static int attr_l = 2130968594;

public static int attr_l6 = 2130968727;

public static int attr_l7 = 2130968844;

public static int attr_lc = 2130968880;

public static int attr_lg = 2130968737;

public static int attr_lj = 2130968866;

public static int attr_ln = 2130968824;

public static int attr_lo = 2130969057;

public static int attr_ls = 2130968882;

public static int attr_m = 2130968579;

public static int attr_m4 = 2130968895;

public static int attr_m7 = 2130969042;

public static int attr_m8 = 2130969003;

public static int attr_mc = 2130968912;

public static int attr_md = 2130968603;

public static int attr_mi = 2130968738;

public static int attr_ms = 2130968930;

public static int attr_my = 2130969053;

/**
 * attr_n (2130968590) is the one single-letter value missing from the start of styleable_pe. It is
 * the first entry of styleable_zc.
 */
public static int attr_n = 2130968590;

public static int attr_n0 = 2130969060;

public static int attr_n3 = 2130968925;

public static int attr_nc = 2130969038;

public static int attr_nd = 2130968610;

public static int attr_ne = 2130968754;

public static int attr_nf = 2130969035;

public static int attr_nn = 2130968939;

/**
 * Highest AttrIds value, 2130969062. It is also the last entry of styleable_pe, at index 120.
 */
public static int attr_nq = 2130969062;

public static int attr_nv = 2130968715;

public static int attr_ny = 2130968911;

public static int attr_nz = 2130968798;

public static int attr_o = 2130968584;

public static int attr_o2 = 2130968662;

public static int attr_o3 = 2130969034;

public static int attr_o8 = 2130968608;

public static int attr_oa = 2130968618;

public static int attr_oe = 2130968906;

public static int attr_of = 2130968766;

public static int attr_oi = 2130968744;

public static int attr_oj = 2130968626;

public static int attr_or = 2130968922;

public static int attr_p = 2130968598;

public static int attr_p0 = 2130968713;

public static int attr_p3 = 2130968629;

public static int attr_p7 = 2130968957;

public static int attr_pb = 2130968761;

public static int attr_pi = 2130968623;

public static int attr_pw = 2130968913;

public static int attr_py = 2130968711;

public static int attr_q = 2130968597;

public static int attr_q1 = 2130969051;

public static int attr_q2 = 2130968874;

public static int attr_q4 = 2130968961;

public static int attr_q7 = 2130968620;

public static int attr_q9 = 2130968728;

public static int attr_q_ = 2130968888;

public static int attr_qe = 2130968953;

public static int attr_qg = 2130968659;

public static int attr_qh = 2130968854;

public static int attr_qv = 2130968625;

public static int attr_qy = 2130968639;

public static int attr_r = 2130968587;

public static int attr_r1 = 2130968717;

public static int attr_r8 = 2130968803;

public static int attr_ri = 2130968887;

public static int attr_rn = 2130969054;

public static int attr_rp = 2130968664;

public static int attr_rr = 2130968855;

public static int attr_rt = 2130968795;

public static int attr_ru = 2130968878;

public static int attr_rx = 2130968755;

public static int attr_rz = 2130968706;

public static int attr_s = 2130968580;

public static int attr_s2 = 2130968698;

public static int attr_s8 = 2130968937;

public static int attr_sd = 2130968759;

public static int attr_sh = 2130968745;

public static int attr_sk = 2130968628;

public static int attr_sl = 2130968829;

public static int attr_sr = 2130969021;

public static int attr_sv = 2130968808;

public static int attr_sw = 2130969037;

public static int attr_sx = 2130968849;

public static int attr_t = 2130968581;

public static int attr_t1 = 2130968958;

public static int attr_t5 = 2130968828;

public static int attr_t_ = 2130968890;

public static int attr_te = 2130968907;

public static int attr_ti = 2130968959;

public static int attr_tp = 2130968865;

public static int attr_tu = 2130969029;

public static int attr_tz = 2130968891;

public static int attr_u = 2130968596;

public static int attr_u1 = 2130969039;

public static int attr_u4 = 2130969043;

public static int attr_u5 = 2130968707;

public static int attr_u7 = 2130968790;

public static int attr_ub = 2130968619;

public static int attr_ue = 2130968860;

public static int attr_uz = 2130968630;

public static int attr_v = 2130968593;

public static int attr_v3 = 2130969012;

public static int attr_v8 = 2130968631;

public static int attr_vc = 2130969031;

public static int attr_vi = 2130968726;

public static int attr_vl = 2130969032;

public static int attr_vm = 2130968756;

public static int attr_vu = 2130969000;

public static int attr_vv = 2130968827;

public static int attr_vx = 2130968864;

public static int attr_vz = 2130968931;

public static int attr_w = 2130968602;

public static int attr_w2 = 2130968800;

public static int attr_w3 = 2130968616;

public static int attr_w4 = 2130968747;

public static int attr_w_ = 2130968856;

public static int attr_wa = 2130968851;

public static int attr_wc = 2130968712;

public static int attr_wg = 2130969033;

public static int attr_wh = 2130968613;

public static int attr_wj = 2130968796;

public static int attr_wm = 2130969061;

public static int attr_wn = 2130968673;

public static int attr_wr = 2130968656;

public static int attr_ws = 2130968867;

public static int attr_wt = 2130968920;

public static int attr_wu = 2130969047;

public static int attr_ww = 2130969020;

public static int attr_x = 2130968592;

public static int attr_x0 = 2130968903;

public static int attr_x3 = 2130968960;

public static int attr_x7 = 2130968956;

public static int attr_x_ = 2130968716;

public static int attr_xa = 2130968902;

public static int attr_xe = 2130968615;

public static int attr_xg = 2130968665;

public static int attr_xh = 2130968730;

public static int attr_xl = 2130968606;

public static int attr_xx = 2130969055;

public static int attr_xz = 2130968719;

public static int attr_y = 2130968586;

public static int attr_y0 = 2130968908;

public static int attr_y2 = 2130968758;

public static int attr_y5 = 2130968955;

public static int attr_y9 = 2130968901;

public static int attr_yc = 2130969005;

public static int attr_yq = 2130969048;

public static int attr_ys = 2130969026;

public static int attr_z = 2130968585;

public static int attr_z0 = 2130968624;

public static int attr_z2 = 2130968952;

public static int attr_z4 = 2130968710;

public static int attr_z9 = 2130968893;

public static int attr_zb = 2130969046;

public static int attr_zc = 2130968823;

public static int attr_ze = 2130968748;

public static int attr_zf = 2130968863;

public static int attr_zm = 2130968816;

public static int attr_zo = 2130968791;

public static int attr_zu = 2130968940;

public static int attr_zv = 2130968801;
}

/**
 * Values form two bands with nothing between them: 2131230721 (id_q) to 2131230804 (id_cf), and
 * 2131230869 (id_vx) to 2131230886 (id_t__). Declaration order mostly follows value order but with
 * local swaps; id_p, for example, is declared first yet holds 2131230723.
 */
public static final class IdIds {
public static int id_p = 2131230723;

public static int id_q = 2131230721;

public static int id_d = 2131230724;

public static int id_v = 2131230722;

public static int id_y = 2131230726;

public static int id_w = 2131230727;

public static int id_g = 2131230728;

public static int id_z = 2131230729;

public static int id_i = 2131230739;

public static int id_j = 2131230730;

public static int id_k = 2131230732;

public static int id_l = 2131230731;

public static int id_n = 2131230737;

public static int id_u = 2131230736;

public static int id_t = 2131230735;

public static int id_o = 2131230734;

public static int id_f = 2131230733;

public static int id_a = 2131230741;

public static int id_x = 2131230742;

public static int id_s = 2131230743;

public static int id_c = 2131230744;

public static int id_e = 2131230745;

public static int id_h = 2131230746;

public static int id_fl = 2131230747;

public static int id_ax = 2131230748;

public static int id_pr = 2131230749;

public static int id_mk = 2131230750;

public static int id_dy = 2131230752;

public static int id_a2 = 2131230753;

public static int id_u_ = 2131230754;

public static int id_k_ = 2131230755;

public static int id_el = 2131230756;

public static int id_qz = 2131230757;

public static int id_oq = 2131230758;

public static int id_q1 = 2131230759;

public static int id_rc = 2131230760;

public static int id_p9 = 2131230761;

public static int id_hs = 2131230762;

public static int id_hj = 2131230763;

public static int id_nw = 2131230766;

public static int id_b0 = 2131230765;

public static int id_o__ = 2131230764;

public static int id_y__ = 2131230768;

public static int id_r5 = 2131230767;

public static int id_qd = 2131230769;

public static int id_qw = 2131230770;

public static int id_ru = 2131230771;

public static int id_e_ = 2131230772;

public static int id_c2 = 2131230773;

public static int id_m1 = 2131230774;

public static int id_mw = 2131230775;

public static int id_ma = 2131230776;

public static int id_ji = 2131230777;

public static int id_j_ = 2131230778;

public static int id_un = 2131230779;

public static int id_py = 2131230780;

public static int id_ya = 2131230781;

public static int id_ko = 2131230782;

public static int id_u3 = 2131230783;

public static int id_t3 = 2131230784;

public static int id_m7 = 2131230785;

public static int id_rp = 2131230786;

public static int id_lb = 2131230787;

public static int id_ua = 2131230788;

public static int id_zz = 2131230789;

public static int id_q_ = 2131230790;

public static int id_ah = 2131230792;

public static int id_a__ = 2131230791;

public static int id_w5 = 2131230793;

public static int id_f1 = 2131230794;

public static int id_e2 = 2131230795;

public static int id_fp = 2131230796;

public static int id_ze = 2131230797;

public static int id_dq = 2131230798;

public static int id_es = 2131230799;

public static int id_gs = 2131230800;

public static int id_xl = 2131230801;

public static int id_zn = 2131230802;

public static int id_ll = 2131230803;

public static int id_cf = 2131230804;

/**
 * Starts the upper band. Its fields take 2131230869 to 2131230886, and 2131230881 to 2131230884
 * are held by no field in this class.
 */
public static int id_ao_ = 2131230876;

public static int id_ge = 2131230871;

public static int id_s0 = 2131230875;

public static int id_m_ = 2131230873;

public static int id_n8 = 2131230870;

public static int id_mz = 2131230877;

public static int id_t__ = 2131230886;

public static int id_w6 = 2131230880;

public static int id_vv = 2131230879;

public static int id_no = 2131230878;

public static int id_li = 2131230885;

/**
 * id_b, id_bt, id_m and id_r are declared after the upper band but hold low values (2131230725,
 * 2131230751, 2131230738, 2131230740). These fill spots in the lower band between neighbours
 * declared earlier.
 */
public static int id_b = 2131230725;

public static int id_bt = 2131230751;

public static int id_m = 2131230738;

public static int id_r = 2131230740;

public static int id_v1 = 2131230872;

public static int id_ve = 2131230874;

public static int id_vx = 2131230869;
}

/**
 * Five values between 2131492865 and 2131492881. Although declared before LayoutIds, this band
 * lies above LayoutIds' band, which ends at 2131427617.
 */
public static final class IntegerIds {
public static int integer_o = 2131492869;

public static int integer_p = 2131492881;

public static int integer_g = 2131492870;

public static int integer_i = 2131492865;

public static int integer_t = 2131492866;
}

/**
 * Values span 2131427330 (layout_d) to 2131427617 (layout_nr). Unlike in the drawable, colour and
 * string groups, the single-letter names here do not form one run: they range from 2131427330 to
 * 2131427374 with gaps, and layout_ad at 2131427382 is mixed in among them.
 */
public static final class LayoutIds {
public static int layout_b = 2131427352;

public static int layout_a = 2131427343;

public static int layout_ad = 2131427382;

public static int layout_w = 2131427345;

public static int layout_u = 2131427339;

public static int layout_s = 2131427346;

public static int layout_r = 2131427349;

public static int layout_q = 2131427334;

public static int layout_p = 2131427348;

public static int layout_o = 2131427347;

public static int layout_n = 2131427331;

public static int layout_m = 2131427342;

public static int layout_l = 2131427333;

public static int layout_k = 2131427369;

public static int layout_j = 2131427364;

public static int layout_i = 2131427335;

public static int layout_h = 2131427336;

public static int layout_g = 2131427332;

public static int layout_d = 2131427330;

public static int layout_c = 2131427374;

public static int layout_f = 2131427340;

public static int layout_e = 2131427344;

public static int layout_y = 2131427338;

public static int layout_x = 2131427353;

public static int layout_v = 2131427337;

public static int layout_z = 2131427341;

public static int layout_t = 2131427365;

/**
 * First of the multi-letter layout names. Values from here on run from 2131427375 upward in
 * scattered clusters.
 */
public static int layout__5 = 2131427578;

public static int layout__f = 2131427395;

public static int layout__n = 2131427377;

public static int layout_bk = 2131427398;

public static int layout_qb = 2131427396;

public static int layout_q9 = 2131427459;

public static int layout_bh = 2131427458;

public static int layout_oq = 2131427414;

public static int layout_sx = 2131427415;

public static int layout_uc = 2131427378;

public static int layout_nw = 2131427383;

public static int layout_xv = 2131427375;

public static int layout_cs = 2131427554;

public static int layout_du = 2131427550;

public static int layout_dm = 2131427555;

public static int layout_d5 = 2131427439;

public static int layout_n5 = 2131427551;

public static int layout_ud = 2131427552;

public static int layout_z4 = 2131427549;

public static int layout_ov = 2131427590;

public static int layout_zz = 2131427592;

public static int layout_a0 = 2131427591;

public static int layout_jv = 2131427581;

public static int layout_iu = 2131427593;

public static int layout_hr = 2131427588;

public static int layout_ou = 2131427582;

public static int layout_y9 = 2131427413;

public static int layout_xq = 2131427418;

public static int layout_l4 = 2131427586;

public static int layout_i8 = 2131427440;

public static int layout_bn = 2131427600;

public static int layout_gd = 2131427385;

public static int layout_ky = 2131427599;

public static int layout_vd = 2131427386;

public static int layout_sl = 2131427441;

public static int layout_rw = 2131427435;

public static int layout_lv = 2131427456;

public static int layout_vp = 2131427457;

public static int layout_ld = 2131427438;

public static int layout_e6 = 2131427425;

public static int layout_w8 = 2131427558;

public static int layout_b3 = 2131427559;

public static int layout_vk = 2131427557;

public static int layout_j4 = 2131427556;

public static int layout_n3 = 2131427419;

public static int layout_mq = 2131427417;

public static int layout_qs = 2131427451;

public static int layout_my = 2131427427;

public static int layout_lc = 2131427423;

public static int layout_pa = 2131427604;

public static int layout_mx = 2131427450;

/**
 * Highest LayoutIds value, 2131427617.
 */
public static int layout_nr = 2131427617;

public static int layout_jj = 2131427574;

public static int layout_gi = 2131427452;

public static int layout_rg = 2131427611;

public static int layout_gj = 2131427601;

public static int layout___ = 2131427589;

public static int layout_ar = 2131427449;

public static int layout_cw = 2131427571;

public static int layout_ev = 2131427410;

public static int layout_ew = 2131427553;

public static int layout_fv = 2131427407;

public static int layout_fw = 2131427447;

public static int layout_gp = 2131427437;

public static int layout_jd = 2131427448;

public static int layout_jr = 2131427428;

public static int layout_n0 = 2131427567;

public static int layout_o1 = 2131427594;

public static int layout_o9 = 2131427426;

public static int layout_qd = 2131427602;

public static int layout_ql = 2131427573;

public static int layout_si = 2131427575;

public static int layout_t_ = 2131427399;

public static int layout_tp = 2131427603;

public static int layout_wj = 2131427431;

public static int layout_wq = 2131427444;

public static int layout_x_ = 2131427576;

public static int layout_zn = 2131427613;
}

/**
 * The 26 single-letter fields hold every value from 2131623937 (mipmap_n) to 2131623962
 * (mipmap_q). mipmap_o2 and mipmap_yo continue that run at 2131623963 and 2131623964. The other
 * names sit apart, from 2131623992 to 2131624011.
 */
public static final class MipmapIds {
public static int mipmap_a = 2131623959;

public static int mipmap_b = 2131623948;

public static int mipmap_c = 2131623941;

public static int mipmap_d = 2131623955;

public static int mipmap_e = 2131623938;

public static int mipmap_f = 2131623950;

public static int mipmap_g = 2131623956;

public static int mipmap_h = 2131623951;

public static int mipmap_i = 2131623947;

public static int mipmap_j = 2131623957;

public static int mipmap_k = 2131623946;

public static int mipmap_l = 2131623954;

public static int mipmap_m = 2131623942;

public static int mipmap_n = 2131623937;

public static int mipmap_o = 2131623949;

public static int mipmap_p = 2131623958;

public static int mipmap_q = 2131623962;

public static int mipmap_r = 2131623960;

public static int mipmap_s = 2131623945;

public static int mipmap_t = 2131623961;

public static int mipmap_u = 2131623943;

public static int mipmap_v = 2131623939;

public static int mipmap_w = 2131623952;

public static int mipmap_x = 2131623940;

public static int mipmap_y = 2131623944;

public static int mipmap_z = 2131623953;

/**
 * Starts the upper mipmap cluster at 2131623993. This sits 29 past the end of the continued run at
 * 2131623964, and no field here holds a value in between.
 */
public static int mipmap__i = 2131623993;

public static int mipmap_cl = 2131623992;

public static int mipmap_q5 = 2131624000;

public static int mipmap_up = 2131624005;

public static int mipmap_he = 2131624006;

public static int mipmap_f8 = 2131624001;

public static int mipmap_mt = 2131624009;

public static int mipmap_ob = 2131624008;

public static int mipmap_u5 = 2131624010;

public static int mipmap_x0 = 2131624011;

public static int mipmap_yo = 2131623964;

public static int mipmap_o2 = 2131623963;
}

/**
 * The single-letter fields hold every value from 2132017153 (string_n) to 2132017178 (string_r).
 * The two-character names from string_od to string_aa continue without a gap up to 2132017191.
 * Only string_gm and string_nb sit apart, at 2132017420 and 2132017421.
 */
public static final class StringIds {
public static int string_aa = 2132017191;

public static int string_b5 = 2132017188;

public static int string_et = 2132017181;

public static int string_fk = 2132017190;

public static int string_fq = 2132017184;

/**
 * One of the two values far from the rest of the group: 2132017420 is 229 above string_aa, the
 * next highest.
 */
public static int string_gm = 2132017420;

public static int string_hm = 2132017182;

public static int string_kr = 2132017186;

public static int string_l4 = 2132017189;

public static int string_l_ = 2132017183;

public static int string_n9 = 2132017185;

public static int string_nb = 2132017421;

public static int string_od = 2132017179;

public static int string_oz = 2132017187;

public static int string_r = 2132017178;

public static int string_w = 2132017177;

public static int string_x = 2132017166;

public static int string_xg = 2132017180;

public static int string_z = 2132017173;

public static int string_f = 2132017172;

public static int string_g = 2132017171;

public static int string_j = 2132017174;

public static int string_t = 2132017169;

public static int string_m = 2132017168;

public static int string_v = 2132017170;

public static int string_a = 2132017167;

public static int string_u = 2132017175;

public static int string_d = 2132017176;

public static int string_s = 2132017162;

public static int string_o = 2132017163;

public static int string_y = 2132017161;

public static int string_e = 2132017160;

public static int string_b = 2132017165;

public static int string_q = 2132017157;

public static int string_l = 2132017164;

public static int string_c = 2132017158;

public static int string_h = 2132017159;

public static int string_p = 2132017156;

public static int string_i = 2132017155;

public static int string_k = 2132017154;

/**
 * Lowest StringIds value, 2132017153. The single letters are declared roughly in descending value
 * order from string_w down to here.
 */
public static int string_n = 2132017153;
}

/**
 * Values span 2132082689 (style_x) to 2132083154 (style_r6), with one outlier, style_j_, at
 * 2132083201. Names are not sorted either by name or by value, so a lookup by name means scanning
 * the whole group.
 */
public static final class StyleIds {
public static int style_r = 2132082709;

public static int style_r3 = 2132082937;

public static int style_c9 = 2132082968;

public static int style_hj = 2132082856;

public static int style_l5 = 2132083146;

public static int style_hn = 2132082872;

public static int style_be = 2132083119;

public static int style_gm = 2132083099;

public static int style_zo = 2132083081;

public static int style_gn = 2132083102;

public static int style_g6 = 2132083104;

public static int style_i6 = 2132083101;

public static int style_lo = 2132083103;

public static int style_oi = 2132083096;

public static int style_u0 = 2132083086;

public static int style_ex = 2132082873;

public static int style_uh = 2132082953;

public static int style_p8 = 2132083148;

public static int style_xs = 2132083109;

public static int style_tp = 2132083095;

public static int style_pn = 2132082845;

public static int style_aa = 2132082901;

public static int style_t = 2132082696;

public static int style_oh = 2132082821;

public static int style_e = 2132082715;

public static int style_eu = 2132083115;

public static int style_g = 2132082699;

public static int style_w = 2132082707;

public static int style_qh = 2132082963;

public static int style_m9 = 2132082869;

public static int style_o = 2132082705;

public static int style_dr = 2132083133;

public static int style_t3 = 2132083114;

public static int style_n = 2132082704;

public static int style_w7 = 2132082864;

public static int style_go = 2132082742;

/**
 * From here on come names with a leading underscore and then two-character names, partly in
 * alphabetical order. Values stay scattered across the band.
 */
public static int style__4 = 2132082816;

public static int style__c = 2132082767;

public static int style__m = 2132082871;

public static int style__7 = 2132082944;

public static int style__t = 2132083034;

public static int style___ = 2132083050;

public static int style__k = 2132082920;

public static int style__r = 2132083048;

public static int style__f = 2132082815;

public static int style_a = 2132082706;

public static int style_h = 2132082693;

public static int style_a3 = 2132082891;

public static int style_af = 2132082750;

public static int style_g1 = 2132082842;

public static int style_as = 2132083037;

public static int style_bm = 2132082851;

public static int style_at = 2132082818;

public static int style_m5 = 2132082820;

public static int style_e6 = 2132082744;

public static int style_m4 = 2132082861;

public static int style_v3 = 2132082935;

public static int style_cz = 2132083150;

public static int style_hu = 2132083126;

public static int style_n8 = 2132082800;

public static int style_j = 2132082710;

public static int style_fa = 2132083151;

public static int style_i8 = 2132082748;

public static int style_b = 2132082691;

public static int style_b3 = 2132082949;

public static int style_ri = 2132083127;

public static int style_ug = 2132083143;

public static int style_o5 = 2132083039;

public static int style_vx = 2132082983;

public static int style_du = 2132082731;

public static int style_w9 = 2132082876;

public static int style_q7 = 2132082942;

public static int style_lu = 2132082972;

public static int style_w1 = 2132083121;

public static int style_ls = 2132083144;

public static int style_ie = 2132082863;

public static int style_zx = 2132082806;

public static int style_fw = 2132083046;

public static int style_ig = 2132082899;

public static int style_uu = 2132082805;

public static int style_q = 2132082708;

public static int style_qy = 2132083130;

public static int style_d6 = 2132082830;

public static int style_i3 = 2132082737;

public static int style_o1 = 2132083032;

public static int style_to = 2132082754;

public static int style_a4 = 2132083145;

public static int style_cu = 2132082854;

public static int style_gy = 2132082860;

public static int style_yu = 2132082808;

public static int style_k7 = 2132083110;

public static int style_g9 = 2132082726;

public static int style_u7 = 2132082757;

public static int style_la = 2132083138;

public static int style_h6 = 2132082950;

public static int style_gq = 2132082849;

public static int style_p9 = 2132083038;

public static int style_lb = 2132083137;

public static int style_iw = 2132082743;

public static int style_dm = 2132083097;

public static int style_wo = 2132082948;

public static int style_d = 2132082703;

public static int style_l = 2132082697;

public static int style_nw = 2132082837;

public static int style_p = 2132082701;

public static int style_f = 2132082692;

public static int style_c = 2132082712;

public static int style__0 = 2132082866;

public static int style__b = 2132082734;

public static int style__v = 2132082825;

public static int style__x = 2132082736;

public static int style_a0 = 2132082764;

public static int style_ag = 2132082723;

public static int style_aj = 2132082747;

public static int style_b1 = 2132082917;

public static int style_b8 = 2132082766;

public static int style_ba = 2132082746;

public static int style_bc = 2132082877;

public static int style_bp = 2132083135;

public static int style_bs = 2132082832;

public static int style_bt = 2132082848;

public static int style_bz = 2132082934;

public static int style_c0 = 2132083044;

public static int style_c7 = 2132082906;

public static int style_ce = 2132082931;

public static int style_ck = 2132083141;

public static int style_cl = 2132082771;

public static int style_cn = 2132083098;

public static int style_co = 2132082730;

public static int style_cq = 2132082898;

public static int style_cs = 2132082910;

public static int style_d8 = 2132082909;

public static int style_db = 2132082850;

public static int style_dc = 2132082870;

public static int style_de = 2132082768;

public static int style_dh = 2132082838;

public static int style_dq = 2132082810;

public static int style_dw = 2132082957;

public static int style_e7 = 2132083129;

public static int style_e8 = 2132082890;

public static int style_ec = 2132082812;

public static int style_eg = 2132082912;

public static int style_ej = 2132082908;

public static int style_en = 2132082823;

public static int style_f6 = 2132082735;

public static int style_fb = 2132082834;

public static int style_fc = 2132082858;

public static int style_fg = 2132083042;

public static int style_fi = 2132082865;

public static int style_fl = 2132083084;

public static int style_fm = 2132082756;

public static int style_fo = 2132082844;

public static int style_fp = 2132083116;

public static int style_fu = 2132083043;

public static int style_fx = 2132082947;

public static int style_g2 = 2132082725;

public static int style_g4 = 2132082966;

public static int style_g_ = 2132082867;

public static int style_ge = 2132082822;

public static int style_gf = 2132083087;

public static int style_gr = 2132082969;

public static int style_gu = 2132082718;

public static int style_gv = 2132082874;

public static int style_gw = 2132082958;

public static int style_gz = 2132082977;

public static int style_h5 = 2132082974;

public static int style_h8 = 2132083125;

public static int style_hd = 2132082940;

public static int style_hk = 2132082868;

public static int style_ho = 2132082749;

public static int style_ht = 2132083106;

public static int style_i = 2132082695;

public static int style_i2 = 2132082752;

public static int style_i9 = 2132082843;

public static int style_i_ = 2132083051;

public static int style_ia = 2132083089;

public static int style_ic = 2132082831;

public static int style_il = 2132082809;

public static int style_io = 2132082722;

public static int style_is = 2132082914;

public static int style_iu = 2132083082;

public static int style_ix = 2132082930;

public static int style_iy = 2132082836;

public static int style_j1 = 2132082970;

public static int style_j3 = 2132083124;

public static int style_j4 = 2132083041;

public static int style_j5 = 2132082729;

public static int style_j6 = 2132082802;

/**
 * The outlier of StyleIds. 2132083201 is 47 above style_r6, the next highest value in the group.
 */
public static int style_j_ = 2132083201;

public static int style_ji = 2132082833;

public static int style_jk = 2132082955;

public static int style_jl = 2132082916;

public static int style_jq = 2132083131;

public static int style_js = 2132082954;

public static int style_k = 2132082690;

public static int style_k1 = 2132082841;

public static int style_ka = 2132082804;

public static int style_kc = 2132082978;

public static int style_kd = 2132083091;

public static int style_kk = 2132082945;

public static int style_kr = 2132083083;

public static int style_kt = 2132082985;

public static int style_ky = 2132083153;

public static int style_l3 = 2132083033;

public static int style_l6 = 2132082772;

public static int style_l9 = 2132083123;

public static int style_lt = 2132082727;

public static int style_m = 2132082702;

public static int style_m0 = 2132083118;

public static int style_m7 = 2132082929;

public static int style_mb = 2132082907;

public static int style_mg = 2132082732;

public static int style_mh = 2132083092;

public static int style_ml = 2132082913;

public static int style_mn = 2132082905;

public static int style_mv = 2132083117;

public static int style_n2 = 2132083139;

public static int style_nd = 2132083015;

public static int style_ne = 2132082951;

public static int style_ng = 2132082961;

public static int style_nh = 2132082819;

public static int style_ni = 2132083090;

public static int style_np = 2132083012;

public static int style_nr = 2132082918;

public static int style_nt = 2132082971;

public static int style_nz = 2132082943;

public static int style_o0 = 2132082846;

public static int style_o4 = 2132083132;

public static int style_o9 = 2132082980;

public static int style_o_ = 2132082738;

public static int style_od = 2132082903;

public static int style_og = 2132083100;

public static int style_oo = 2132082826;

public static int style_ow = 2132082847;

public static int style_oy = 2132082896;

public static int style_oz = 2132083142;

public static int style_p1 = 2132082857;

public static int style_p2 = 2132083140;

public static int style_p6 = 2132082975;

public static int style_pf = 2132083128;

public static int style_pq = 2132082741;

public static int style_pr = 2132082956;

public static int style_pv = 2132082807;

public static int style_pw = 2132082932;

public static int style_py = 2132082962;

public static int style_pz = 2132083011;

public static int style_q1 = 2132082965;

public static int style_q9 = 2132082862;

public static int style_qb = 2132082915;

public static int style_qe = 2132083120;

public static int style_qi = 2132083018;

public static int style_qk = 2132082839;

public static int style_qm = 2132082840;

public static int style_qs = 2132082814;

public static int style_qz = 2132082859;

public static int style_r6 = 2132083154;

public static int style_r9 = 2132083014;

public static int style_ra = 2132082755;

public static int style_rb = 2132082853;

public static int style_rc = 2132082941;

public static int style_re = 2132082919;

public static int style_rf = 2132083108;

public static int style_rj = 2132082904;

public static int style_rl = 2132082724;

public static int style_rn = 2132082900;

public static int style_ro = 2132082739;

public static int style_rp = 2132082763;

public static int style_rs = 2132082753;

public static int style_rv = 2132083136;

public static int style_ry = 2132083149;

public static int style_s = 2132082711;

public static int style_s0 = 2132082760;

public static int style_s2 = 2132082902;

public static int style_s7 = 2132082855;

public static int style_s_ = 2132082827;

public static int style_sc = 2132082938;

public static int style_sg = 2132082773;

public static int style_si = 2132082721;

public static int style_sj = 2132083045;

public static int style_sp = 2132082959;

public static int style_st = 2132083040;

public static int style_sx = 2132082817;

public static int style_sy = 2132082745;

public static int style_t5 = 2132083105;

public static int style_t8 = 2132083035;

public static int style_t_ = 2132083010;

public static int style_tr = 2132082835;

public static int style_tx = 2132083093;

public static int style_ty = 2132082761;

public static int style_u = 2132082713;

public static int style_u8 = 2132083147;

public static int style_u9 = 2132082960;

public static int style_ua = 2132083107;

public static int style_ud = 2132082751;

public static int style_ut = 2132083134;

public static int style_v = 2132082714;

public static int style_v1 = 2132082933;

public static int style_v2 = 2132083112;

public static int style_v6 = 2132083019;

public static int style_v7 = 2132083122;

public static int style_vh = 2132082875;

public static int style_vi = 2132082952;

public static int style_vj = 2132082762;

public static int style_vz = 2132082878;

public static int style_w6 = 2132083088;

public static int style_w8 = 2132082897;

public static int style_w_ = 2132083036;

public static int style_wf = 2132083111;

public static int style_wh = 2132083017;

public static int style_wj = 2132083152;

public static int style_wk = 2132082973;

public static int style_wm = 2132082770;

public static int style_wn = 2132082801;

public static int style_wp = 2132082733;

public static int style_wq = 2132082828;

public static int style_ww = 2132082717;

public static int style_wz = 2132083013;

/**
 * Lowest StyleIds value, 2132082689.
 */
public static int style_x = 2132082689;

public static int style_x9 = 2132082719;

public static int style_x_ = 2132083085;

public static int style_xa = 2132082765;

public static int style_xe = 2132082936;

public static int style_xi = 2132082976;

public static int style_xj = 2132082829;

public static int style_xl = 2132082811;

public static int style_xq = 2132082813;

public static int style_y = 2132082716;

public static int style_y2 = 2132082946;

public static int style_y6 = 2132082824;

public static int style_y9 = 2132082720;

public static int style_ya = 2132083016;

public static int style_yb = 2132083094;

public static int style_ys = 2132082911;

public static int style_yx = 2132082769;

public static int style_yz = 2132082964;

public static int style_z = 2132082698;

public static int style_z4 = 2132083052;

public static int style_z6 = 2132083113;

public static int style_z7 = 2132082852;

public static int style_za = 2132082740;

public static int style_zc = 2132082728;

public static int style_zd = 2132082939;

public static int style_zg = 2132083047;

public static int style_zq = 2132082967;

public static int style_zt = 2132083049;

public static int style_zz = 2132082803;
}

/**
 * Unlike the other groups, the int fields here are small index values from 0 to 120, not IDs,
 * while the int[] fields hold the IDs. Values repeat freely across fields; styleable_b0 and
 * styleable_b5 are both 16, for example, so a value alone does not tell which field it came from.
 * Which array each index is meant for is not recorded in this class.
 */
public static final class StyleableIds {
/**
 * Has no initializer, so it reads 0, Java's default for a static int field. styleable__l,
 * styleable__u, styleable_a3, styleable_zz and the other fields written without a value also read
 * 0.
 */
public static int styleable__2;

public static int styleable__5 = 7;

public static int styleable__6 = 11;

public static int styleable__h = 81;

public static int styleable__l;

public static int styleable__n = 13;

public static int styleable__p = 101;

public static int styleable__q = 25;

public static int styleable__t = 91;

public static int styleable__u;

public static int styleable__x = 3;

public static int styleable_a = 5;

public static int styleable_a3;

public static int styleable_a7 = 3;

public static int styleable_a8 = 8;

public static int styleable_a_ = 10;

public static int styleable_ad = 9;

public static int styleable_ag = 27;

public static int styleable_ai = 1;

public static int styleable_al = 4;

public static int styleable_ao = 2;

public static int styleable_ap = 4;

/**
 * An index above 28 can only be used with styleable_pe. Every other array here has at most 29
 * entries (indices 0 to 28), so reading index 106 from any of them throws
 * ArrayIndexOutOfBoundsException.
 */
public static int styleable_av = 106;

public static int styleable_ax = 109;

public static int styleable_ay = 110;

public static int styleable_az = 15;

public static int styleable_b0 = 16;

public static int styleable_b2 = 103;

public static int styleable_b5 = 16;

public static int styleable_b7 = 36;

public static int styleable_b8 = 3;

public static int styleable_bg = 2;

public static int styleable_bh = 6;

public static int styleable_bl = 5;

public static int styleable_bp = 3;

public static int styleable_bt = 7;

public static int styleable_bv;

public static int styleable_bx = 119;

public static int styleable_bz = 17;

public static int styleable_c = 9;

public static int styleable_c0 = 6;

public static int styleable_c1 = 113;

public static int styleable_c3 = 28;

public static int styleable_c5 = 2;

public static int styleable_c9 = 2;

public static int styleable_c_ = 1;

public static int styleable_cf = 5;

public static int styleable_cg = 3;

public static int styleable_cm = 4;

public static int styleable_cx = 4;

public static int styleable_cz = 4;

public static int styleable_d = 11;

public static int styleable_d0 = 7;

public static int styleable_d3 = 114;

public static int styleable_d4 = 3;

public static int styleable_d5;

public static int styleable_dg = 6;

public static int styleable_dr = 33;

public static int styleable_dy = 2;

public static int styleable_e = 22;

public static int styleable_e1 = 5;

public static int styleable_e2 = 9;

public static int styleable_e3 = 68;

public static int styleable_e5 = 19;

public static int styleable_e8 = 94;

public static int styleable_e_ = 3;

public static int styleable_ea = 8;

public static int styleable_eb = 2;

public static int styleable_ee = 7;

public static int styleable_eg = 27;

public static int styleable_ei = 14;

public static int styleable_ek;

public static int styleable_en = 8;

public static int styleable_eq = 23;

public static int styleable_et = 56;

public static int styleable_ey = 98;

public static int styleable_ez = 13;

public static int styleable_f = 10;

public static int styleable_f0 = 72;

public static int styleable_f4 = 13;

public static int styleable_f5 = 79;

public static int styleable_f7 = 1;

public static int styleable_f8 = 6;

public static int styleable_fa = 8;

public static int styleable_fb = 14;

public static int styleable_fi = 40;

public static int styleable_fl;

public static int styleable_fm = 11;

public static int styleable_fn = 67;

/**
 * Largest index in the class. styleable_pe has 121 entries, so 120 is its last valid index, and
 * reading it yields 2130969062, the value of attr_nq. No other array here is long enough for it.
 */
public static int styleable_fo = 120;

public static int styleable_fp = 42;

public static int styleable_fq = 1;

public static int styleable_fr = 1;

public static int styleable_fv = 3;

public static int styleable_fw = 10;

public static int styleable_g = 7;

public static int styleable_g0;

public static int styleable_g1 = 8;

public static int styleable_g3 = 99;

public static int styleable_g5 = 1;

public static int styleable_g_ = 21;

public static int styleable_gb = 41;

public static int styleable_ge = 3;

public static int styleable_gh = 2;

public static int styleable_gl = 9;

public static int styleable_go = 15;

public static int styleable_gq = 64;

public static int styleable_gr = 76;

public static int styleable_gu = 2;

public static int styleable_gz = 6;

public static int styleable_h = 13;

public static int styleable_h3 = 5;

public static int styleable_h8 = 63;

public static int styleable_he = 1;

public static int styleable_hh = 4;

public static int styleable_hj = 3;

public static int styleable_hk = 12;

public static int styleable_hn;

public static int styleable_ho = 4;

public static int styleable_hq;

public static int styleable_hr = 1;

public static int styleable_hs = 11;

public static int styleable_ht = 2;

public static int styleable_hu = 3;

public static int styleable_hy = 6;

public static int styleable_hz = 4;

public static int styleable_i = 17;

public static int styleable_i0 = 1;

public static int styleable_i2 = 2;

public static int styleable_i3 = 18;

public static int styleable_i4 = 1;

public static int styleable_i6 = 27;

public static int styleable_i8 = 1;

public static int styleable_ib = 10;

public static int styleable_ih = 6;

public static int styleable_io;

public static int styleable_ir = 5;

public static int styleable_iw = 4;

public static int styleable_ix = 1;

public static int styleable_iy = 12;

public static int styleable_iz = 13;

public static int styleable_j = 19;

public static int styleable_j1;

public static int styleable_j3 = 1;

public static int styleable_j9;

public static int styleable_j_ = 8;

public static int styleable_ja = 12;

public static int styleable_jc;

public static int styleable_jd = 18;

public static int styleable_je = 61;

public static int styleable_jg;

public static int styleable_ji = 7;

public static int styleable_jj = 2;

public static int styleable_jk = 6;

public static int styleable_jl = 16;

public static int styleable_jr = 5;

public static int styleable_jt = 1;

public static int styleable_ju;

public static int styleable_jv = 20;

public static int styleable_jx = 5;

public static int styleable_jz = 83;

public static int styleable_k = 15;

public static int styleable_k5 = 6;

public static int styleable_k7 = 107;

public static int styleable_kb = 51;

public static int styleable_kc = 3;

public static int styleable_ke = 35;

public static int styleable_kh = 2;

public static int styleable_ki = 7;

public static int styleable_kl = 11;

public static int styleable_km = 12;

public static int styleable_kp = 11;

public static int styleable_kt = 50;

public static int styleable_kx = 3;

public static int styleable_l = 21;

public static int styleable_l2 = 4;

public static int styleable_l4 = 31;

public static int styleable_l7 = 7;

public static int styleable_l8 = 4;

public static int styleable_lb = 58;

public static int styleable_ld = 1;

public static int styleable_lh = 2;

public static int styleable_lk;

public static int styleable_ln = 15;

public static int styleable_lp = 4;

public static int styleable_ls = 47;

public static int styleable_lt;

public static int styleable_lw;

public static int styleable_ly = 4;

public static int styleable_lz = 78;

public static int styleable_m = 3;

public static int styleable_m0 = 21;

public static int styleable_m8;

public static int styleable_mb = 3;

public static int styleable_me = 37;

public static int styleable_mh = 4;

public static int styleable_mi = 3;

public static int styleable_mj;

public static int styleable_ml = 16;

public static int styleable_mn = 75;

public static int styleable_mo = 19;

public static int styleable_mr = 22;

public static int styleable_ms = 26;

public static int styleable_mt = 4;

public static int styleable_n = 18;

public static int styleable_n3 = 1;

public static int styleable_n5 = 1;

public static int styleable_n7 = 9;

public static int styleable_n8 = 5;

public static int styleable_n_;

public static int styleable_ne = 57;

public static int styleable_nk = 4;

public static int styleable_no = 5;

public static int styleable_np = 6;

public static int styleable_nq = 2;

public static int styleable_nr = 10;

public static int styleable_nt = 65;

public static int styleable_nu = 5;

public static int styleable_nx = 1;

public static int styleable_o;

public static int styleable_o0 = 2;

public static int styleable_o1 = 1;

public static int styleable_o2 = 7;

public static int styleable_o3 = 12;

public static int styleable_o5 = 6;

public static int styleable_o7 = 2;

public static int styleable_ob = 20;

public static int styleable_oc = 6;

public static int styleable_od = 2;

public static int styleable_oi;

public static int styleable_oj = 4;

public static int styleable_ol = 80;

public static int styleable_op = 105;

public static int styleable_oq = 14;

public static int styleable_or = 2;

public static int styleable_ot = 2;

public static int styleable_ow = 97;

public static int styleable_oy = 1;

public static int styleable_oz = 4;

public static int styleable_p = 23;

public static int styleable_p0 = 9;

public static int styleable_p3 = 5;

public static int styleable_p6 = 24;

public static int styleable_p7 = 6;

public static int styleable_p8;

public static int styleable_p9 = 55;

public static int styleable_p_ = 2;

public static int styleable_pd = 1;

public static int styleable_pg = 3;

public static int styleable_pi = 23;

public static int styleable_pn = 5;

public static int styleable_pq = 8;

public static int styleable_pr = 29;

public static int styleable_ps = 5;

public static int styleable_pt = 3;

public static int styleable_py = 1;

public static int styleable_q = 14;

public static int styleable_q0 = 17;

public static int styleable_q2 = 117;

public static int styleable_q5 = 2;

public static int styleable_q8 = 30;

public static int styleable_q9 = 53;

public static int styleable_qa = 45;

public static int styleable_qe;

public static int styleable_qh = 39;

public static int styleable_ql = 85;

public static int styleable_qn = 8;

public static int styleable_qp = 1;

public static int styleable_qr = 43;

public static int styleable_qu = 6;

public static int styleable_qy = 28;

public static int styleable_r = 4;

public static int styleable_r0;

public static int styleable_r3 = 25;

public static int styleable_r5 = 1;

public static int styleable_r6 = 3;

public static int styleable_r8 = 12;

public static int styleable_r9 = 26;

public static int styleable_rb = 18;

public static int styleable_re = 2;

public static int styleable_rf = 1;

public static int styleable_rg = 96;

public static int styleable_rj;

public static int styleable_rk = 54;

public static int styleable_rp = 82;

public static int styleable_rr = 100;

public static int styleable_ry = 17;

public static int styleable_rz = 2;

public static int styleable_s = 8;

public static int styleable_s1 = 5;

public static int styleable_s2 = 1;

public static int styleable_s6 = 32;

public static int styleable_s9;

public static int styleable_sa = 8;

public static int styleable_sb = 1;

public static int styleable_sc = 11;

public static int styleable_sh = 3;

public static int styleable_sk = 9;

public static int styleable_sm;

public static int styleable_sn = 112;

public static int styleable_sp = 104;

public static int styleable_sx = 95;

public static int styleable_sz = 14;

public static int styleable_t = 20;

public static int styleable_t3 = 10;

public static int styleable_t4;

public static int styleable_t5 = 52;

public static int styleable_t6 = 15;

public static int styleable_t9 = 111;

public static int styleable_tg = 2;

public static int styleable_tj = 2;

public static int styleable_ts = 5;

public static int styleable_tu = 9;

public static int styleable_tv = 87;

public static int styleable_tx = 3;

public static int styleable_tz = 1;

public static int styleable_u = 6;

public static int styleable_u1 = 10;

public static int styleable_u6 = 19;

public static int styleable_u_ = 10;

public static int styleable_ub = 90;

public static int styleable_uc = 3;

public static int styleable_uf = 89;

public static int styleable_ug = 102;

public static int styleable_uh = 115;

public static int styleable_ui = 1;

public static int styleable_uj = 4;

public static int styleable_uk = 5;

public static int styleable_ul = 9;

public static int styleable_um = 11;

public static int styleable_uq = 38;

public static int styleable_us;

public static int styleable_uw = 73;

public static int styleable_ux = 2;

public static int styleable_uy = 6;

public static int styleable_v = 1;

public static int styleable_v0 = 71;

public static int styleable_v1 = 5;

public static int styleable_v3 = 7;

public static int styleable_v5 = 24;

public static int styleable_v6 = 4;

public static int styleable_v7;

public static int styleable_va = 1;

public static int styleable_ve = 116;

public static int styleable_vf = 60;

public static int styleable_vl;

public static int styleable_vm = 8;

public static int styleable_vq = 28;

public static int styleable_vt = 1;

public static int styleable_vu = 92;

public static int styleable_vx = 7;

public static int styleable_vz = 44;

public static int styleable_w = 2;

public static int styleable_w3 = 13;

public static int styleable_w4 = 7;

public static int styleable_w5 = 26;

public static int styleable_w7 = 4;

public static int styleable_w8 = 3;

public static int styleable_wa = 88;

public static int styleable_wb = 21;

public static int styleable_we;

public static int styleable_wj = 22;

public static int styleable_wk = 2;

public static int styleable_wl = 93;

public static int styleable_wm;

public static int styleable_wq = 48;

public static int styleable_wr = 25;

public static int styleable_ws = 10;

public static int styleable_ww = 77;

public static int styleable_wy = 2;

public static int styleable_x = 24;

public static int styleable_x0 = 34;

public static int styleable_x1 = 3;

public static int styleable_x2 = 5;

public static int styleable_x3 = 1;

public static int styleable_x4 = 46;

public static int styleable_x8 = 22;

public static int styleable_xc;

public static int styleable_xi = 108;

public static int styleable_xl;

public static int styleable_xn = 7;

public static int styleable_xp = 84;

public static int styleable_xq = 3;

public static int styleable_xu = 4;

public static int styleable_xw;

public static int styleable_xx;

public static int styleable_xy = 1;

public static int styleable_y = 12;

public static int styleable_y6 = 5;

public static int styleable_y7 = 69;

public static int styleable_yc = 3;

public static int styleable_yg = 2;

public static int styleable_yh = 62;

public static int styleable_yi = 66;

public static int styleable_yk = 1;

public static int styleable_yu = 74;

public static int styleable_yw = 59;

public static int styleable_yx = 9;

public static int styleable_yy = 1;

public static int styleable_z = 16;

public static int styleable_z0 = 86;

public static int styleable_z2 = 20;

public static int styleable_z3 = 118;

public static int styleable_z5 = 3;

public static int styleable_z9;

public static int styleable_za = 1;

public static int styleable_zi = 1;

public static int styleable_zk = 70;

public static int styleable_zl = 5;

public static int styleable_zp = 7;

public static int styleable_zv = 8;

public static int styleable_zw = 2;

public static int styleable_zx = 2;

public static int styleable_zy = 49;

public static int styleable_zz;

/**
 * Like the other 43 array fields declared below, it starts as null. The static block later assigns
 * all 44 of them, in the same order as these declarations.
 */
public static int[] styleable_b;

public static int[] styleable_fe;

public static int[] styleable_s5;

public static int[] styleable_fd;

public static int[] styleable_mm;

public static int[] styleable_dt;

public static int[] styleable_ty;

public static int[] styleable_lf;

public static int[] styleable_bj;

public static int[] styleable_yb;

public static int[] styleable_e7;

public static int[] styleable_iq;

public static int[] styleable_jo;

public static int[] styleable_s8;

public static int[] styleable_pe;

public static int[] styleable_yf;

public static int[] styleable_w2;

public static int[] styleable_hi;

public static int[] styleable_fh;

public static int[] styleable_pp;

public static int[] styleable_gs;

public static int[] styleable_dl;

public static int[] styleable_pv;

public static int[] styleable_m4;

public static int[] styleable_hp;

public static int[] styleable_uz;

public static int[] styleable_o6;

public static int[] styleable_e4;

public static int[] styleable_gf;

public static int[] styleable_zc;

public static int[] styleable_m5;

public static int[] styleable_dx;

public static int[] styleable_sq;

public static int[] styleable_z8;

public static int[] styleable_ra;

public static int[] styleable_ar;

public static int[] styleable_o9;

public static int[] styleable__4;

public static int[] styleable_ip;

public static int[] styleable_v9;

public static int[] styleable_qv;

public static int[] styleable_u7;

public static int[] styleable_xt;

public static int[] styleable_c8;

static {
// Java runs this block once, when StyleableIds is first initialized, before any of its static
// fields can be read. A ResourceInitException thrown inside the try is caught and discarded, so
// any array whose assignment comes after the throwing statement would stay null.
try {
// 29 AttrIds values in ascending order, from attr_oj (2130968626) to attr_u1 (2130969039). Many
// also appear in styleable_qv, which has the same length, for example 2130968725 to 2130968730 and
// 2130969029.
styleable_b = new int[] {
2130968626,
2130968627,
2130968628,
2130968725,
2130968726,
2130968727,
2130968728,
2130968729,
2130968730,
2130968744,
2130968749,
2130968750,
2130968761,
2130968803,
2130968808,
2130968813,
2130968814,
2130968816,
2130968828,
2130968838,
2130968873,
2130968885,
2130968902,
2130968906,
2130968907,
2130968954,
2130968957,
2130969029,
2130969039
};
// A single number below every band in this file. The same number is the first entry of
// styleable_pp and styleable_o6.
styleable_fe = new int[] {
16842931
};
// A single number outside every band, appearing in no other array here.
styleable_s5 = new int[] {
16843071
};
// Zero entries. Reading any index from it, even 0, throws ArrayIndexOutOfBoundsException.
styleable_fd = new int[0];
// Six AttrIds values: attr_oj, attr_ha, attr_as, attr_r8, attr_p7 and attr_u1. All of them except
// attr_as (2130968705) also appear in styleable_b.
styleable_mm = new int[] {
2130968626,
2130968627,
2130968705,
2130968803,
2130968957,
2130969039
};
// Two AttrIds values, attr_of (2130968766) and attr_sl (2130968829).
styleable_dt = new int[] {
2130968766,
2130968829
};
// One number outside every band, then seven AttrIds values: attr_qg, attr_g0, attr_vx, attr_tp,
// attr_ls, attr_ms and attr_vz. The leading number 16842994 is also the last entry of
// styleable_c8.
styleable_ty = new int[] {
16842994,
2130968659,
2130968660,
2130968864,
2130968865,
2130968882,
2130968930,
2130968931
};
// Six numbers, none from AttrIds and not in ascending order. styleable_o9 holds the same six in
// the same order, but it is a separate array object, so writing an element of one leaves the other
// unchanged.
styleable_lf = new int[] {
16843158,
16843036,
16843532,
16843533,
16843157,
16843156
};
// Two numbers outside every band. 16843161 also starts styleable_yb and is the only entry of
// styleable__4, and 16842960 also appears in styleable_gf, styleable_zc and styleable_c8.
styleable_bj = new int[] {
16843161,
16842960
};
// Four numbers outside every band. The first, 16843161, matches the first entry of styleable_bj.
styleable_yb = new int[] {
16843161,
16843850,
16843851,
16843849
};
// One number outside every band, then attr_hi, attr_af and attr_j_. For example, index 2 reads
// 2130969027, the value of attr_af.
styleable_e7 = new int[] {
16843033,
2130968941,
2130969027,
2130969028
};
// One number outside every band, then the consecutive AttrIds values 2130969024 to 2130969026
// (attr_c1, attr_dr, attr_ys).
styleable_iq = new int[] {
16843074,
2130969024,
2130969025,
2130969026
};
// Seven numbers outside every band. The last one, 16842804, is also the first entry of
// styleable_s8.
styleable_jo = new int[] {
16843118,
16843667,
16843119,
16843120,
16843666,
16843117,
16842804
};
// Starts with 16842804, then eleven entries in total: attr_al to attr_qv (the consecutive values
// 2130968621 to 2130968625), attr_h7, attr_ju, attr_f2, attr_ue and attr_b7. attr_ju and attr_b7
// also end styleable_v9.
styleable_s8 = new int[] {
16842804,
2130968621,
2130968622,
2130968623,
2130968624,
2130968625,
2130968786,
2130968789,
2130968846,
2130968860,
2130968989
};
// 121 entries, the longest array here. The first 35 are AttrIds values in ascending order. Indices
// 35 and 36 hold 16842926 and 16842839, which lie outside every band and break that order. From
// index 37 onward the AttrIds values rise again, up to attr_nq at index 120.
styleable_pe = new int[] {
2130968577,
2130968578,
2130968579,
2130968580,
2130968581,
2130968582,
2130968583,
2130968584,
2130968585,
2130968586,
2130968587,
2130968588,
2130968589,
2130968591,
2130968592,
2130968593,
2130968594,
2130968595,
2130968596,
2130968597,
2130968598,
2130968599,
2130968600,
2130968601,
2130968602,
2130968603,
2130968604,
2130968605,
2130968606,
2130968607,
2130968610,
2130968611,
2130968612,
2130968613,
2130968614,
16842926,
16842839,
2130968620,
2130968639,
2130968653,
2130968654,
2130968655,
2130968656,
2130968657,
2130968662,
2130968663,
2130968673,
2130968678,
2130968711,
2130968712,
2130968713,
2130968714,
2130968715,
2130968716,
2130968717,
2130968718,
2130968719,
2130968722,
2130968737,
2130968746,
2130968747,
2130968748,
2130968751,
2130968753,
2130968756,
2130968757,
2130968758,
2130968759,
2130968760,
2130968813,
2130968827,
2130968862,
2130968863,
2130968866,
2130968867,
2130968868,
2130968869,
2130968870,
2130968871,
2130968872,
2130968893,
2130968894,
2130968895,
2130968901,
2130968903,
2130968910,
2130968911,
2130968912,
2130968913,
2130968922,
2130968923,
2130968924,
2130968925,
2130968938,
2130968939,
2130968961,
2130969000,
2130969001,
2130969002,
2130969003,
2130969005,
2130969006,
2130969007,
2130969008,
2130969011,
2130969012,
2130969041,
2130969042,
2130969043,
2130969044,
2130969051,
2130969053,
2130969054,
2130969055,
2130969056,
2130969057,
2130969058,
2130969059,
2130969060,
2130969061,
2130969062
};
// A single AttrIds value, attr_xe (2130968615).
styleable_yf = new int[] {
2130968615
};
// attr_w3 (2130968616) followed by two numbers outside every band. The last, 16843173, is also the
// first entry of styleable_hp.
styleable_w2 = new int[] {
2130968616,
16843551,
16843173
};
// One number outside every band, then attr_rp and attr_xg (2130968664 and 2130968665).
styleable_hi = new int[] {
16843015,
2130968664,
2130968665
};
// Two AttrIds values, attr_l7 (2130968844) and attr_hd (2130968948).
styleable_fh = new int[] {
2130968844,
2130968948
};
// 16842931, shared with styleable_fe and styleable_o6, then attr_sx, attr_b5, attr_wa, attr_qh,
// attr_rr and attr_w_ in ascending order.
styleable_pp = new int[] {
16842931,
2130968849,
2130968850,
2130968851,
2130968854,
2130968855,
2130968856
};
// Eight AttrIds values in ascending order: attr_oa, attr_ub, attr_v8, attr_z4, attr_ne, attr_w2,
// attr_s8 and attr_ww.
styleable_gs = new int[] {
2130968618,
2130968619,
2130968631,
2130968710,
2130968754,
2130968800,
2130968937,
2130969020
};
// The six consecutive AttrIds values 2130968790 to 2130968795, belonging to attr_u7, attr_zo,
// attr_iw, attr_ci, attr_ic and attr_rt in that order.
styleable_dl = new int[] {
2130968790,
2130968791,
2130968792,
2130968793,
2130968794,
2130968795
};
// Five numbers outside every band, not in ascending order, then attr_h_, attr_wj, attr_dg, attr_nz
// and attr_aw.
styleable_pv = new int[] {
16844082,
16844095,
16844144,
16844083,
16844143,
2130968788,
2130968796,
2130968797,
2130968798,
2130969049
};
// Twelve numbers, none from AttrIds and not in ascending order.
styleable_m4 = new int[] {
16843275,
16843170,
16843171,
16843166,
16844050,
16844051,
16843172,
16843165,
16844048,
16844049,
16843265,
16843169
};
// Two numbers outside every band. 16843173 also ends styleable_w2.
styleable_hp = new int[] {
16843173,
16844052
};
// Five numbers outside every band, then attr_e2, attr_hw, attr_lc and attr_ah.
styleable_uz = new int[] {
16843046,
16843047,
16842927,
16842948,
16843048,
2130968750,
2130968752,
2130968880,
2130968927
};
// Four numbers outside every band. The first, 16842931, is shared with styleable_fe and
// styleable_pp.
styleable_o6 = new int[] {
16842931,
16842997,
16843137,
16842996
};
// Two consecutive numbers outside every band, 16843436 and 16843437.
styleable_e4 = new int[] {
16843436,
16843437
};
// Six numbers outside every band. All except 16843232 reappear in styleable_zc.
styleable_gf = new int[] {
16843232,
16842766,
16842960,
16843230,
16843231,
16843156
};
// 23 entries in three parts: four AttrIds values (attr_n, attr_o8, attr_bb, attr_a7), then 13
// numbers outside every band, then six AttrIds values (attr_bj, attr_jc, attr_zc, attr_ri,
// attr_kz, attr_x).
styleable_zc = new int[] {
2130968590,
2130968608,
2130968609,
2130968617,
16843235,
16843237,
16843014,
16842766,
16842754,
16842960,
16843230,
16843236,
16843375,
16843231,
16843233,
16843234,
16843156,
2130968724,
2130968822,
2130968823,
2130968887,
2130968926,
2130969045
};
// Seven numbers outside every band, then attr_gv and attr_z2. 16842926 is the same number that
// sits at index 35 of styleable_pe.
styleable_m5 = new int[] {
16843055,
16843053,
16843056,
16843057,
16843052,
16843054,
16842926,
2130968904,
2130968952
};
// Two numbers outside every band, then attr_q_. 16843126 also appears in styleable_ar.
styleable_dx = new int[] {
16843465,
16843126,
2130968888
};
// A single AttrIds value, attr_g6 (2130968943).
styleable_sq = new int[] {
2130968943
};
// Two AttrIds values, attr_cf (2130968889) and attr_i8 (2130968892).
styleable_z8 = new int[] {
2130968889,
2130968892
};
// 17 entries: four numbers outside every band, then 13 AttrIds values in ascending order, from
// attr_s2 (2130968698) to attr_bz (2130969052).
styleable_ra = new int[] {
16842970,
16843364,
16843296,
16843039,
2130968698,
2130968723,
2130968745,
2130968801,
2130968824,
2130968847,
2130968908,
2130968909,
2130968920,
2130968921,
2130968953,
2130968958,
2130969052
};
// Four numbers outside every band, then attr_xa (2130968902), which also appears in styleable_b
// and styleable_qv.
styleable_ar = new int[] {
16843362,
16842930,
16843126,
16843131,
2130968902
};
// Same six numbers, in the same order, as styleable_lf.
styleable_o9 = new int[] {
16843158,
16843036,
16843532,
16843533,
16843157,
16843156
};
// A single number, 16843161, the same as the first entry of styleable_bj and styleable_yb.
styleable__4 = new int[] {
16843161
};
// Three numbers outside every band, then eleven AttrIds values from attr_jj (2130968929) to
// attr_yq (2130969048).
styleable_ip = new int[] {
16843045,
16843044,
16843074,
2130968929,
2130968940,
2130968959,
2130968960,
2130968962,
2130969021,
2130969022,
2130969023,
2130969046,
2130969047,
2130969048
};
// Eleven numbers outside every band, then attr_ju and attr_b7, both of which also appear in
// styleable_s8.
styleable_v9 = new int[] {
16843692,
16843105,
16843106,
16843107,
16843108,
16842904,
16842906,
16842907,
16842901,
16842903,
16842902,
2130968789,
2130968989
};
// 29 entries, the same length as styleable_b: two numbers outside every band, then 27 AttrIds
// values. For example, index 28 reads 2130969038, the value of attr_nc.
styleable_qv = new int[] {
16842927,
16843072,
2130968658,
2130968706,
2130968707,
2130968725,
2130968726,
2130968727,
2130968728,
2130968729,
2130968730,
2130968873,
2130968874,
2130968878,
2130968883,
2130968884,
2130968902,
2130968954,
2130968955,
2130968956,
2130969029,
2130969031,
2130969032,
2130969033,
2130969034,
2130969035,
2130969036,
2130969037,
2130969038
};
// Two numbers outside every band, then attr_t_, attr_tz and attr_g4. 16842970 is also the first
// entry of styleable_ra.
styleable_u7 = new int[] {
16842970,
16842752,
2130968890,
2130968891,
2130969019
};
// One number outside every band, then attr_p3 and attr_uz (2130968629 and 2130968630).
styleable_xt = new int[] {
16842964,
2130968629,
2130968630
};
// Three numbers, none from AttrIds, and the last assignment in the block. It runs only if no
// earlier statement in the try has thrown.
styleable_c8 = new int[] {
16842960,
16842995,
16842994
};
} catch (ResourceInitException ignored) {}
}
}
}
