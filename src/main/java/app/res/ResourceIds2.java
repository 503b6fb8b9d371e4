/*
 * Defines a fixed table of public static ints and int arrays, and fills all of it in one static
 * initializer; no method reads or changes anything afterward. The scalar fields hold small values
 * from 0 to 32. The arrays hold lists of hex literals. The two kinds never refer to each other in
 * this code. The JVM runs the initializer once, on the first access to any field, so every reader
 * after that sees the same values. No field is a compile-time constant, so other classes read each
 * value from this class at run time rather than copying it into their own code.
 */
package app.res;

/**
 * Being final, the class cannot be subclassed, so nothing can hide or add to these fields. No
 * constructor is written, so Java supplies a public no-argument one, but an instance carries no
 * state because every field here is static.
 */
public final class ResourceIds2 {
	/**
	 * A has no initializer on its declaration, so it is a blank final and not a constant variable.
	 * Readers elsewhere fetch it when they run, and that first fetch starts this class's
	 * initialization. A changed value here reaches callers without recompiling them. The same rule
	 * means A, and every scalar below, cannot serve as a case label in a switch, because case
	 * labels need constant expressions.
	 */
	public static final int A;
	public static final int A0;
	public static final int A2;
	public static final int A3;
	public static final int B;
	public static final int B0;
	public static final int B2;
	public static final int B3;
	public static final int C;
	public static final int C0;
	public static final int C2;
	public static final int C3;
	public static final int C5;
	public static final int D;
	public static final int D0;
	public static final int D3;
	public static final int D5;
	public static final int E;
	public static final int E0;
	public static final int E2;
	public static final int E3;
	public static final int E4;
	public static final int F0;
	public static final int F2;
	public static final int F3;
	public static final int F4;
	public static final int F5;
	public static final int G0;
	public static final int G2;
	public static final int G3;
	public static final int G4;
	public static final int G5;
	public static final int H0;
	public static final int H2;
	public static final int H3;
	public static final int H4;
	public static final int H5;
	public static final int I0;
	public static final int I2;
	public static final int I3;
	public static final int I4;
	public static final int I5;
	public static final int J0;
	public static final int J2;
	public static final int J3;
	public static final int J4;
	public static final int J5;
	public static final int K0;
	public static final int K2;
	public static final int K3;
	public static final int K4;
	public static final int K5;
	public static final int L;
	public static final int L0;
	public static final int L2;
	public static final int L3;
	public static final int L5;
	public static final int M;
	public static final int M0;
	public static final int N;
	public static final int N0;
	public static final int N2;
	public static final int O0;
	public static final int O2;
	public static final int P2;
	public static final int Q2;
	public static final int R0;
	public static final int R2;
	public static final int S0;
	public static final int S2;
	public static final int T0;
	public static final int T2;
	public static final int U0;
	public static final int U2;
	public static final int U4;
	public static final int V;
	public static final int V0;
	public static final int V1;
	public static final int V2;
	public static final int V4;
	public static final int W;
	public static final int W1;
	public static final int W2;
	public static final int W4;
	public static final int X;
	public static final int X0;
	public static final int X1;
	public static final int X2;
	public static final int X4;
	public static final int Y;
	public static final int Y0;
	public static final int Y2;
	public static final int Y4;
	public static final int Z;
	public static final int Z0;
	public static final int Z2;
	public static final int Z4;
	/**
	 * From here the scalar names switch to lower case. Java treats a1 and A1 as separate fields:
	 * A1 is an int array further down, while a1 is an int, so a name's letter pattern does not
	 * tell its type.
	 */
	public static final int a1;
	public static final int a5;
	public static final int b0;
	public static final int b1;
	public static final int b3;
	public static final int b5;
	public static final int c0;
	public static final int c1;
	public static final int c2;
	public static final int c3;
	public static final int c5;
	public static final int d0;
	public static final int d2;
	public static final int d5;
	public static final int e0;
	public static final int e1;
	public static final int e2;
	public static final int e3;
	public static final int e5;
	public static final int f0;
	public static final int f1;
	public static final int f2;
	public static final int f3;
	public static final int f4;
	public static final int f5;
	public static final int g1;
	public static final int g2;
	public static final int g3;
	public static final int g4;
	public static final int h2;
	public static final int h3;
	public static final int h4;
	public static final int i1;
	public static final int i2;
	public static final int i3;
	public static final int i4;
	public static final int j1;
	public static final int j2;
	public static final int j3;
	public static final int j4;
	public static final int k2;
	public static final int k3;
	public static final int k4;
	public static final int l1;
	public static final int l2;
	public static final int l3;
	public static final int l4;
	public static final int m2;
	public static final int m3;
	public static final int m4;
	public static final int n2;
	public static final int n4;
	/**
	 * o is a plain int even though a through n are arrays. The single-letter ints o to z carry the
	 * consecutive values 1 to 12.
	 */
	public static final int o;
	public static final int o2;
	public static final int o3;
	public static final int o4;
	public static final int p;
	public static final int p2;
	public static final int p3;
	public static final int p4;
	public static final int p5;
	public static final int q;
	public static final int q2;
	public static final int q3;
	public static final int q4;
	public static final int q5;
	public static final int r;
	public static final int r2;
	public static final int r3;
	public static final int r4;
	public static final int r5;
	public static final int s;
	public static final int s3;
	public static final int s4;
	public static final int s5;
	public static final int t;
	public static final int t2;
	public static final int t3;
	public static final int t4;
	public static final int t5;
	public static final int u;
	public static final int u0;
	public static final int u2;
	public static final int u3;
	public static final int v;
	public static final int v0;
	public static final int v2;
	public static final int v3;
	public static final int v5;
	public static final int w;
	public static final int w0;
	public static final int w2;
	public static final int w3;
	public static final int w4;
	public static final int w5;
	public static final int x;
	public static final int x0;
	public static final int x2;
	public static final int x3;
	public static final int x4;
	public static final int y;
	public static final int y0;
	public static final int y2;
	public static final int y3;
	public static final int y4;
	public static final int z;
	public static final int z0;
	public static final int z2;
	public static final int z3;
	public static final int z4;
	/**
	 * final fixes only the reference held by each array field, not its elements. Each array is a
	 * single shared object, so an element written through a[0] is seen by every reader of a, and
	 * no copy is made on access.
	 */
	public static final int[] a;
	public static final int[] b;
	public static final int[] c;
	public static final int[] d;
	public static final int[] e;
	public static final int[] f;
	public static final int[] g;
	public static final int[] h;
	public static final int[] i;
	public static final int[] j;
	public static final int[] k;
	public static final int[] l;
	public static final int[] m;
	public static final int[] n;
	/**
	 * Upper-case single letters turn into arrays here: F through K and O through U are int arrays,
	 * while A to E, L to N and V to Z above are ints.
	 */
	public static final int[] F;
	public static final int[] G;
	public static final int[] H;
	public static final int[] I;
	public static final int[] J;
	public static final int[] K;
	public static final int[] O;
	public static final int[] P;
	public static final int[] Q;
	public static final int[] R;
	public static final int[] S;
	public static final int[] T;
	public static final int[] U;
	public static final int[] a0;
	public static final int[] g0;
	public static final int[] h0;
	public static final int[] i0;
	public static final int[] j0;
	public static final int[] k0;
	public static final int[] l0;
	public static final int[] m0;
	public static final int[] n0;
	public static final int[] o0;
	public static final int[] p0;
	public static final int[] q0;
	public static final int[] r0;
	public static final int[] s0;
	public static final int[] t0;
	public static final int[] P0;
	public static final int[] Q0;
	public static final int[] W0;
	public static final int[] d1;
	public static final int[] h1;
	public static final int[] k1;
	public static final int[] m1;
	public static final int[] n1;
	public static final int[] o1;
	public static final int[] p1;
	public static final int[] q1;
	public static final int[] r1;
	public static final int[] s1;
	public static final int[] t1;
	public static final int[] u1;
	public static final int[] v1;
	public static final int[] w1;
	public static final int[] x1;
	public static final int[] y1;
	public static final int[] z1;
	public static final int[] A1;
	public static final int[] B1;
	public static final int[] C1;
	public static final int[] D1;
	public static final int[] E1;
	public static final int[] F1;
	public static final int[] G1;
	public static final int[] H1;
	public static final int[] I1;
	public static final int[] J1;
	public static final int[] K1;
	public static final int[] L1;
	public static final int[] M1;
	public static final int[] N1;
	public static final int[] O1;
	public static final int[] P1;
	public static final int[] Q1;
	public static final int[] R1;
	public static final int[] S1;
	public static final int[] T1;
	public static final int[] U1;
	public static final int[] Y1;
	public static final int[] Z1;
	public static final int[] a2;
	public static final int[] b2;
	public static final int[] s2;
	public static final int[] D2;
	public static final int[] M2;
	public static final int[] a3;
	public static final int[] d3;
	public static final int[] n3;
	public static final int[] M3;
	public static final int[] N3;
	public static final int[] O3;
	public static final int[] P3;
	public static final int[] Q3;
	public static final int[] R3;
	public static final int[] S3;
	public static final int[] T3;
	public static final int[] U3;
	public static final int[] V3;
	public static final int[] W3;
	public static final int[] X3;
	public static final int[] Y3;
	public static final int[] Z3;
	public static final int[] a4;
	public static final int[] b4;
	public static final int[] c4;
	public static final int[] d4;
	public static final int[] e4;
	public static final int[] u4;
	public static final int[] v4;
	public static final int[] A4;
	public static final int[] B4;
	public static final int[] C4;
	public static final int[] D4;
	public static final int[] L4;
	public static final int[] M4;
	public static final int[] N4;
	public static final int[] O4;
	public static final int[] P4;
	public static final int[] Q4;
	public static final int[] R4;
	public static final int[] S4;
	public static final int[] T4;
	public static final int[] g5;
	public static final int[] h5;
	public static final int[] i5;
	public static final int[] j5;
	public static final int[] k5;
	public static final int[] l5;
	public static final int[] m5;
	public static final int[] n5;
	public static final int[] o5;
	public static final int[] u5;
	public static final int[] x5;
	public static final int[] y5;
	public static final int[] z5;
	public static final int[] A5;
	public static final int[] B5;
	public static final int[] E5;
	public static final int[] M5;
	public static final int[] N5;
	public static final int[] O5;
	public static final int[] P5;
	public static final int[] Q5;
	
	static {
		// The initializer assigns the fields top to bottom, once, before any outside read of a
		// field can finish. No assignment reads another field, so reordering these lines changes
		// nothing. Each blank final must be assigned exactly once on every path through this
		// block, or the class does not compile. Adding a field therefore also means adding its
		// assignment here.
		A = 13;
		// A0 through O0 take the consecutive values 6 to 20 in declaration order. Keeping that run
		// unbroken after inserting a new field at 9 would push D0 to 10 and O0 to 21.
		A0 = 6;
		A2 = 7;
		// A3 through L3 run from 12 to 23, one step per field. Their lowest value overlaps the A0
		// run, since A3 and G0 both hold 12.
		A3 = 12;
		B = 14;
		B0 = 7;
		B2 = 8;
		B3 = 13;
		C = 15;
		C0 = 8;
		C2 = 9;
		C3 = 14;
		// C5 and D5 hold 0 and 1. F5 through L5 start again at 0 and climb to 6, so a value such
		// as 1 belongs to both D5 and G5.
		C5 = 0;
		D = 16;
		D0 = 9;
		D3 = 15;
		D5 = 1;
		E = 17;
		E0 = 10;
		// E2 through L2 count 0 to 7, after A2 to C2 were given 7 to 9. A2 and L2 therefore both
		// hold 7, and a value alone does not reveal which field it came from.
		E2 = 0;
		E3 = 16;
		// E4 through K4 hold 0 to 6. This run has the same values as F5 to L5, offset by one field
		// name: E4 and F5 are both 0, and K4 and L5 are both 6.
		E4 = 0;
		F0 = 11;
		F2 = 1;
		F3 = 17;
		F4 = 1;
		F5 = 0;
		G0 = 12;
		G2 = 2;
		G3 = 18;
		G4 = 2;
		G5 = 1;
		H0 = 13;
		H2 = 3;
		H3 = 19;
		H4 = 3;
		H5 = 2;
		I0 = 14;
		I2 = 4;
		I3 = 20;
		I4 = 4;
		I5 = 3;
		J0 = 15;
		J2 = 5;
		J3 = 21;
		J4 = 5;
		J5 = 4;
		K0 = 16;
		K2 = 6;
		K3 = 22;
		K4 = 6;
		K5 = 5;
		// L, M and N hold 0, 1 and 2. The single letters A to E, assigned above, hold 13 to 17, so
		// no single-letter int here takes a value from 3 to 12.
		L = 0;
		L0 = 17;
		L2 = 7;
		L3 = 23;
		L5 = 6;
		M = 1;
		M0 = 18;
		N = 2;
		N0 = 19;
		// N2 to Z2 do not step by one. N2, O2, P2 and Q2 are 0, 2, 6 and 15. R2 to U2 follow with
		// 16 to 19, and V2 to Z2 with 28 to 32. The gap between neighbours varies from 1 to 9.
		N2 = 0;
		O0 = 20;
		O2 = 2;
		P2 = 6;
		Q2 = 15;
		// R0 through V0 run 0 to 4. X0 through Z0 further down run 0 to 2, so R0 and X0 share 0,
		// S0 and Y0 share 1, and T0 and Z0 share 2.
		R0 = 0;
		R2 = 16;
		S0 = 1;
		S2 = 17;
		T0 = 2;
		T2 = 18;
		U0 = 3;
		U2 = 19;
		U4 = 0;
		// V through Z hold 0 to 4, and V1 through X1 hold 0 to 2, interleaved with them. U4
		// through Z4 add a third run, from 0 to 5.
		V = 0;
		V0 = 4;
		V1 = 0;
		// V2 through Z2 hold 28 to 32. Z2, at 32, is the largest scalar assigned anywhere in this
		// class, and 0 is the smallest.
		V2 = 28;
		V4 = 1;
		W = 1;
		W1 = 1;
		W2 = 29;
		W4 = 2;
		X = 2;
		X0 = 0;
		X1 = 2;
		X2 = 30;
		X4 = 3;
		Y = 3;
		Y0 = 1;
		Y2 = 31;
		Y4 = 4;
		Z = 4;
		Z0 = 2;
		Z2 = 32;
		Z4 = 5;
		// a1, b1 and c1 take 3, 4 and 5. Then e1 to g1 restart at 0 to 2, i1 and j1 at 0 and 1,
		// and l1 is 0 again, so three of these 1-suffixed names share the value 0.
		a1 = 3;
		// a5 through f5 hold 6 to 11. a5 repeats the 6 already given to L5, so the lowercase run
		// starts where the uppercase 5-suffixed run stopped, without a step between them.
		a5 = 6;
		// b0 through f0 hold 2 to 6, the same values as O2 and P2 bracket in the capital
		// 2-suffixed run.
		b0 = 2;
		b1 = 4;
		// b3 and c3 hold 0 and 1. e3 drops back to 0, and f3 jumps to 3, with no 3-suffixed
		// lowercase field holding 2 before q3 further down.
		b3 = 0;
		b5 = 7;
		c0 = 3;
		c1 = 5;
		// c2 through r2 form the longest unbroken lowercase run, 0 to 15. s2 is an array, and t2
		// to z2 start over at 0 to 6.
		c2 = 0;
		c3 = 1;
		c5 = 8;
		d0 = 4;
		d2 = 1;
		d5 = 9;
		e0 = 5;
		e1 = 0;
		e2 = 2;
		e3 = 0;
		e5 = 10;
		f0 = 6;
		f1 = 1;
		f2 = 3;
		f3 = 3;
		// f4 through t4 climb from 10 to 24. n4 sits inside the run at 18 even though n2 and n3
		// are missing or arrays, so the numbering follows declaration order, not the letter alone.
		f4 = 10;
		f5 = 11;
		g1 = 2;
		g2 = 4;
		g3 = 4;
		g4 = 11;
		h2 = 5;
		h3 = 5;
		h4 = 12;
		i1 = 0;
		i2 = 6;
		i3 = 6;
		i4 = 13;
		j1 = 1;
		j2 = 7;
		j3 = 7;
		j4 = 14;
		k2 = 8;
		k3 = 8;
		k4 = 15;
		l1 = 0;
		l2 = 9;
		l3 = 9;
		l4 = 16;
		m2 = 10;
		m3 = 10;
		m4 = 17;
		n2 = 11;
		n4 = 18;
		o = 1;
		o2 = 12;
		// o3 through z3 hold 0 to 11, one below the values of the single letters o to z assigned
		// alongside them: o is 1 while o3 is 0, and z is 12 while z3 is 11.
		o3 = 0;
		o4 = 19;
		p = 2;
		p2 = 13;
		p3 = 1;
		p4 = 20;
		// p5 to t5 hold 0 to 4, and v5 and w5 restart at 0 and 1. u5 is an array, which splits the
		// two runs.
		p5 = 0;
		q = 3;
		q2 = 14;
		q3 = 2;
		q4 = 21;
		q5 = 1;
		r = 4;
		r2 = 15;
		r3 = 3;
		r4 = 22;
		r5 = 2;
		s = 5;
		s3 = 4;
		s4 = 23;
		s5 = 3;
		t = 6;
		t2 = 0;
		t3 = 5;
		t4 = 24;
		t5 = 4;
		u = 7;
		// u0 through z0 hold 0 to 5. The w4 to z4 run assigned among them holds 0 to 3, so w0 and
		// w4 share 2... no, w0 is 2 while w4 is 0; the two runs are offset by two names.
		u0 = 0;
		u2 = 1;
		u3 = 6;
		v = 8;
		v0 = 1;
		v2 = 2;
		v3 = 7;
		v5 = 0;
		w = 9;
		w0 = 2;
		w2 = 3;
		w3 = 8;
		// w4 through z4 hold 0 to 3, the last run in the scalar part of the block.
		w4 = 0;
		w5 = 1;
		x = 10;
		x0 = 3;
		x2 = 4;
		x3 = 9;
		x4 = 1;
		y = 11;
		y0 = 4;
		y2 = 5;
		y3 = 10;
		y4 = 2;
		z = 12;
		z0 = 5;
		z2 = 6;
		z3 = 11;
		z4 = 3;
		// a has 29 entries in ascending order, so valid positions are 0 to 28. Hex literals below
		// 0x80000000 are positive ints, so signed comparison matches the hex order. On a sorted
		// array like this one, Arrays.binarySearch(a, 0x7F03025A) returns 13.
		a = new int[]{
			0x7F03004D, 0x7F030054, 0x7F030055, 0x7F03014B, 0x7F03014C, 0x7F03014D,
			0x7F03014E, 0x7F03014F, 0x7F030150, 0x7F030199, 0x7F0301AE, 0x7F0301AF,
			0x7F0301CF, 0x7F03025A, 0x7F030262, 0x7F030268, 0x7F030269, 0x7F03026D,
			0x7F030280, 0x7F03029C, 0x7F030322, 0x7F0303CE, 0x7F03040C, 0x7F030413,
			0x7F030414, 0x7F03056C, 0x7F030570, 0x7F0305F5, 0x7F030603
		};
		// b has length 1, so only b[0] exists. Its one value also opens r0, F1 and S3, but each of
		// those is a separate array object, so writing b[0] does not touch them.
		b = new int[]{
			0x010100B3
		};
		// c's single value is also the first entry of T, and it recurs inside m0, n0, p0, y5 and
		// m5.
		c = new int[]{
			0x0101013F
		};
		// d is a zero-length array, not null. d.length is 0, a for-each loop over it runs no
		// iterations, and d[0] throws ArrayIndexOutOfBoundsException. A null check will not single
		// it out.
		d = new int[]{};
		// e shares five of its six values with a, but at different positions. 0x7F03025A sits at
		// index 3 here and at index 13 in a, so a position read from one array cannot be reused on
		// another.
		e = new int[]{0x7F03004D, 0x7F030054, 0x7F0300F4, 0x7F03025A, 0x7F030570, 0x7F030603};
		f = new int[]{0x7F0301EA, 0x7F03028B};
		g = new int[]{
			0x010100F2, 0x7F030098, 0x7F03009B, 0x7F030317, 0x7F030318, 0x7F0303CA,
			0x7F030532, 0x7F03053A
		};
		// h and Q4 are built from the same six values by two separate array creations. h == Q4 is
		// false while Arrays.equals(h, Q4) is true, and a write to one leaves the other unchanged.
		h = new int[]{0x0101011C, 0x01010194, 0x01010195, 0x01010196, 0x0101030C, 0x0101030D};
		i = new int[]{0x010100D0, 0x01010199};
		j = new int[]{0x01010199, 0x01010449, 0x0101044A, 0x0101044B};
		k = new int[]{0x010100D4, 0x0101048F, 0x01010540, 0x7F0301CF, 0x7F0301EB, 0x7F03030A, 0x7F03030B, 0x7F03030C, 0x7F030562};
		l = new int[]{0x7F030559, 0x7F03055A, 0x7F03055E, 0x7F03055F};
		m = new int[]{0x7F030306, 0x7F030307, 0x7F030308};
		// n lists 18 ascending values from 0x7F030435 to 0x7F030447 but skips 0x7F030445. That
		// missing value opens A4 instead.
		n = new int[]{
			0x7F030435, 0x7F030436, 0x7F030437, 0x7F030438, 0x7F030439, 0x7F03043A, 
			0x7F03043B, 0x7F03043C, 0x7F03043D, 0x7F03043E, 0x7F03043F, 0x7F030440, 
			0x7F030441, 0x7F030442, 0x7F030443, 0x7F030444, 0x7F030446, 0x7F030447
		};
		F = new int[]{0x01010119, 0x7F03054E, 0x7F0305F2, 0x7F0305F3};
		G = new int[]{0x01010142, 0x7F0305EC, 0x7F0305ED, 0x7F0305EE};
		H = new int[]{0x01010034, 0x0101016D, 0x0101016E, 0x0101016F, 0x01010170, 0x01010392, 0x01010393};
		I = new int[]{
			0x01010034, 0x7F030046, 0x7F030047, 0x7F030048, 0x7F030049, 0x7F03004A, 
			0x7F0301BB, 0x7F0301BC, 0x7F0301BD, 0x7F0301BE, 0x7F0301C0, 0x7F0301C1, 
			0x7F0301C2, 0x7F0301C3, 0x7F0301D3, 0x7F030220, 0x7F030244, 0x7F03024D, 
			0x7F0302B8, 0x7F030310, 0x7F03059A, 0x7F0305D1
		};
		// J opens with two 0x0101 values, so its first 0x7F03 entry, 0x7F030003, sits at index 2.
		// Every later 0x7F03 value sits two positions past its place among the 0x7F03 values
		// alone.
		J = new int[]{
			0x01010057, 0x010100AE, 0x7F030003, 0x7F030004, 0x7F030005, 0x7F030006, 
			0x7F030007, 0x7F030008, 0x7F030009, 0x7F03000A, 0x7F03000B, 0x7F03000C, 
			0x7F03000D, 0x7F03000E, 0x7F03000F, 0x7F030011, 0x7F030012, 0x7F030013, 
			0x7F030014, 0x7F030015, 0x7F030016, 0x7F030017, 0x7F030018, 0x7F030019, 
			0x7F03001A, 0x7F03001B, 0x7F03001C, 0x7F03001D, 0x7F03001E, 0x7F03001F, 
			0x7F030020, 0x7F030021, 0x7F030022, 0x7F030023, 0x7F030028, 0x7F03002A, 
			0x7F03002B, 0x7F03002C, 0x7F03002D, 0x7F030043, 0x7F03007D, 0x7F030090, 
			0x7F030091, 0x7F030092, 0x7F030093, 0x7F030094, 0x7F03009D, 0x7F03009E, 
			0x7F0300BA, 0x7F0300C5, 0x7F030101, 0x7F030102, 0x7F030103, 0x7F030105, 
			0x7F030106, 0x7F030107, 0x7F030108, 0x7F030121, 0x7F030123, 0x7F030139, 
			0x7F03015A, 0x7F0301AA, 0x7F0301AB, 0x7F0301AC, 0x7F0301B1, 0x7F0301B6, 
			0x7F0301C8, 0x7F0301C9, 0x7F0301CC, 0x7F0301CD, 0x7F0301CE, 0x7F030268, 
			0x7F03027A, 0x7F030313, 0x7F030314, 0x7F030315, 0x7F030316, 0x7F030319, 
			0x7F03031A, 0x7F03031B, 0x7F03031C, 0x7F03031D, 0x7F03031E, 0x7F03031F, 
			0x7F030320, 0x7F030321, 0x7F0303ED, 0x7F0303EE, 0x7F0303EF, 0x7F03040B, 
			0x7F03040D, 0x7F03041B, 0x7F03041E, 0x7F03041F, 0x7F030420, 0x7F030517, 
			0x7F030518, 0x7F030519, 0x7F03051A, 0x7F030546, 0x7F030547, 0x7F030577, 
			0x7F0305B1, 0x7F0305B3, 0x7F0305B4, 0x7F0305B5, 0x7F0305B7, 0x7F0305B8, 
			0x7F0305B9, 0x7F0305BA, 0x7F0305C5, 0x7F0305C6, 0x7F030606, 0x7F030607, 
			0x7F030609, 0x7F03060A, 0x7F030630, 0x7F030640, 0x7F030641, 0x7F030642, 
			0x7F030643, 0x7F030644, 0x7F030645, 0x7F030646, 0x7F030647, 0x7F030648, 
			0x7F030649
		};
		K = new int[]{0x7F030448, 0x7F030449, 0x7F03044A};
		O = new int[]{
			0x7F030041, 0x7F03004E, 0x7F030058, 0x7F030059, 0x7F03005A, 0x7F03005B, 
			0x7F03005C, 0x7F03005E, 0x7F03005F, 0x7F030060, 0x7F030061, 0x7F030062, 
			0x7F030063, 0x7F030064, 0x7F030065, 0x7F030066, 0x7F030067, 0x7F030068, 
			0x7F03026A, 0x7F03026B, 0x7F0302B7, 0x7F03035C, 0x7F030360, 0x7F0303D4, 
			0x7F0303D6, 0x7F03062E, 0x7F03062F
		};
		P = new int[]{
			0x7F030029, 0x7F030056, 0x7F0301CF, 0x7F0301FD, 0x7F0301FE, 0x7F0301FF, 
			0x7F030200, 0x7F030201, 0x7F030202, 0x7F030203, 0x7F030263, 0x7F030365, 
			0x7F0303CD, 0x7F0303E2, 0x7F0303E4, 0x7F0303E5, 0x7F03042A
		};
		Q = new int[]{0x01010140, 0x7F030141, 0x7F030296, 0x7F03051E, 0x7F030526};
		R = new int[]{
			0x0101011F, 0x01010120, 0x01010440, 0x7F030056, 0x7F03006F, 0x7F030070,
			0x7F030071, 0x7F030072, 0x7F030073, 0x7F030075, 0x7F030076, 0x7F030077,
			0x7F030078, 0x7F030254, 0x7F030327, 0x7F030328, 0x7F030329, 0x7F0303E2,
			0x7F0303E4, 0x7F0303E5, 0x7F0303E9, 0x7F03051E, 0x7F030526, 0x7F03052A
		};
		// S holds a single value, so S.length is 1.
		S = new int[]{0x7F03002F};
		T = new int[]{
			0x0101013F, 0x01010140, 0x7F0300A1, 0x7F0300A2, 0x7F0300A3, 0x7F0300A5,
			0x7F0300A6, 0x7F0300A7, 0x7F030151, 0x7F030152, 0x7F030154, 0x7F030155,
			0x7F030157
		};
		U = new int[]{0x7F03044E, 0x7F03044F, 0x7F030451, 0x7F030452, 0x7F030453};
		a0 = new int[]{
			0x7F03044B, 0x7F03044C, 0x7F030454, 0x7F030455, 0x7F030456, 0x7F030457,
			0x7F030458
		};
		// The first seven entries of g0 are 0x0101 values, so index 7 holds 0x7F0300BD, the first
		// 0x7F03 value. The list has 42 entries in all.
		g0 = new int[]{
			0x01010034, 0x01010095, 0x01010098, 0x010100AB, 0x0101011F, 0x0101014F,
			0x010101E5, 0x7F0300BD, 0x7F0300BE, 0x7F0300C2, 0x7F0300C3, 0x7F0300C6,
			0x7F0300C7, 0x7F0300C8, 0x7F0300CA, 0x7F0300CB, 0x7F0300CC, 0x7F0300CD,
			0x7F0300CE, 0x7F0300CF, 0x7F0300D0, 0x7F0300D5, 0x7F0300D6, 0x7F0300D7,
			0x7F0300D9, 0x7F0300ED, 0x7F0300EE, 0x7F0300EF, 0x7F0300F0, 0x7F0300F1,
			0x7F0300F2, 0x7F0300F3, 0x7F0301DF, 0x7F030260, 0x7F03026E, 0x7F030272,
			0x7F03042C, 0x7F03051E, 0x7F030526, 0x7F03052F, 0x7F0305C7, 0x7F0305D6
		};
		h0 = new int[]{
			0x7F0300BC, 0x7F0300D1, 0x7F0300D2, 0x7F0300D3, 0x7F03051B, 0x7F03053B,
			0x7F03053C
		};
		i0 = new int[]{
			0x7F0300F8, 0x7F0300F9, 0x7F0300FA, 0x7F030158, 0x7F0301ED, 0x7F0301EE,
			0x7F0301EF, 0x7F0301F0, 0x7F0301F1, 0x7F0301F2, 0x7F0301F3, 0x7F0301F4,
			0x7F0301FC, 0x7F03024F, 0x7F03035F, 0x7F030511, 0x7F030513, 0x7F030563,
			0x7F0305F5, 0x7F0305F7, 0x7F0305F8, 0x7F0305FF, 0x7F030602, 0x7F030605
		};
		j0 = new int[]{0x7F0302C1, 0x7F0302C2};
		k0 = new int[]{0x010101A5, 0x0101031F, 0x01010647, 0x7F030030, 0x7F0302B3};
		l0 = new int[]{0x01010107, 0x7F030095, 0x7F03009F, 0x7F0300A0};
		m0 = new int[]{
			0x010100C4, 0x010100D0, 0x010100DC, 0x010100F4, 0x010100F5, 0x010100F7,
			0x010100F8, 0x010100F9, 0x010100FA, 0x0101011F, 0x01010120, 0x0101013F,
			0x01010140, 0x0101031F, 0x01010320, 0x01010321, 0x01010322, 0x01010323,
			0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103B5,
			0x010103B6, 0x010103FA, 0x01010440, 0x7F030035, 0x7F030039, 0x7F03006A,
			0x7F03006B, 0x7F03006C, 0x7F0300B6, 0x7F030146, 0x7F030147, 0x7F0301BA,
			0x7F030230, 0x7F030231, 0x7F030232, 0x7F030233, 0x7F030234, 0x7F030235,
			0x7F030236, 0x7F030237, 0x7F030238, 0x7F030239, 0x7F03023A, 0x7F03023B,
			0x7F03023C, 0x7F03023E, 0x7F03023F, 0x7F030240, 0x7F030241, 0x7F030242,
			0x7F030256, 0x7F0302C6, 0x7F0302C7, 0x7F0302C8, 0x7F0302C9, 0x7F0302CA,
			0x7F0302CB, 0x7F0302CC, 0x7F0302CD, 0x7F0302CE, 0x7F0302CF, 0x7F0302D0,
			0x7F0302D1, 0x7F0302D2, 0x7F0302D3, 0x7F0302D4, 0x7F0302D5, 0x7F0302D6,
			0x7F0302D7, 0x7F0302D8, 0x7F0302D9, 0x7F0302DA, 0x7F0302DB, 0x7F0302DC,
			0x7F0302DD, 0x7F0302DE, 0x7F0302DF, 0x7F0302E0, 0x7F0302E1, 0x7F0302E2,
			0x7F0302E3, 0x7F0302E4, 0x7F0302E5, 0x7F0302E6, 0x7F0302E7, 0x7F0302E8,
			0x7F0302E9, 0x7F0302EA, 0x7F0302EB, 0x7F0302EC, 0x7F0302ED, 0x7F0302EE,
			0x7F0302EF, 0x7F0302F0, 0x7F0302F1, 0x7F0302F2, 0x7F0302F3, 0x7F0302F5,
			0x7F0302F6, 0x7F0302F7, 0x7F0302F8, 0x7F0302F9, 0x7F0302FA, 0x7F0302FB,
			0x7F0302FC, 0x7F0302FD, 0x7F030301, 0x7F030309, 0x7F0303C4, 0x7F0303C5,
			0x7F0303F5, 0x7F030404, 0x7F030409, 0x7F030415, 0x7F030416, 0x7F030417,
			0x7F03061D, 0x7F03061F, 0x7F030621, 0x7F030635
		};
		n0 = new int[]{
			0x010100C4, 0x010100D5, 0x010100D6, 0x010100D7, 0x010100D8, 0x010100D9,
			0x010100DC, 0x010100F4, 0x010100F5, 0x010100F6, 0x010100F7, 0x010100F8,
			0x010100F9, 0x010100FA, 0x0101011F, 0x01010120, 0x0101013F, 0x01010140,
			0x010103B3, 0x010103B4, 0x010103B5, 0x010103B6, 0x01010440, 0x0101053B,
			0x0101053C, 0x7F03006A, 0x7F03006B, 0x7F03006C, 0x7F0300B6, 0x7F0300DD,
			0x7F0300DE, 0x7F0300DF, 0x7F0300E0, 0x7F0300E1, 0x7F030143, 0x7F030146,
			0x7F030147, 0x7F030230, 0x7F030231, 0x7F030232, 0x7F030233, 0x7F030234,
			0x7F030235, 0x7F030236, 0x7F030237, 0x7F030238, 0x7F030239, 0x7F03023A,
			0x7F03023B, 0x7F03023C, 0x7F03023E, 0x7F03023F, 0x7F030240, 0x7F030241,
			0x7F030242, 0x7F030256, 0x7F0302BB, 0x7F0302C6, 0x7F0302C7, 0x7F0302C8,
			0x7F0302C9, 0x7F0302CA, 0x7F0302CB, 0x7F0302CC, 0x7F0302CD, 0x7F0302CE,
			0x7F0302CF, 0x7F0302D0, 0x7F0302D1, 0x7F0302D2, 0x7F0302D3, 0x7F0302D4,
			0x7F0302D5, 0x7F0302D6, 0x7F0302D7, 0x7F0302D8, 0x7F0302D9, 0x7F0302DA,
			0x7F0302DB, 0x7F0302DC, 0x7F0302DD, 0x7F0302DE, 0x7F0302DF, 0x7F0302E0,
			0x7F0302E1, 0x7F0302E2, 0x7F0302E3, 0x7F0302E4, 0x7F0302E5, 0x7F0302E6,
			0x7F0302E7, 0x7F0302E8, 0x7F0302E9, 0x7F0302EA, 0x7F0302EB, 0x7F0302EC,
			0x7F0302ED, 0x7F0302EE, 0x7F0302EF, 0x7F0302F0, 0x7F0302F1, 0x7F0302F2,
			0x7F0302F3, 0x7F0302F5, 0x7F0302F6, 0x7F0302F7, 0x7F0302F8, 0x7F0302F9,
			0x7F0302FA, 0x7F0302FB, 0x7F0302FC, 0x7F0302FD, 0x7F030301, 0x7F030302,
			0x7F030309
		};
		o0 = new int[]{0x7F030149, 0x7F030408};
		// p0 repeats most of m0 but inserts 0x010101B5 and 0x010101B6 right after 0x01010140. That
		// shifts later shared values: 0x0101031F is index 13 in m0 but index 15 in p0.
		p0 = new int[]{
			0x010100C4, 0x010100D0, 0x010100DC, 0x010100F4, 0x010100F5, 0x010100F7,
			0x010100F8, 0x010100F9, 0x010100FA, 0x0101011F, 0x01010120, 0x0101013F,
			0x01010140, 0x010101B5, 0x010101B6, 0x0101031F, 0x01010320, 0x01010321,
			0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327,
			0x01010328, 0x010103B5, 0x010103B6, 0x010103FA, 0x01010440, 0x7F030035,
			0x7F030039, 0x7F03006A, 0x7F03006B, 0x7F03006C, 0x7F0300B6, 0x7F030142,
			0x7F030146, 0x7F030147, 0x7F0301A9, 0x7F0301BA, 0x7F030230, 0x7F030231,
			0x7F030232, 0x7F030233, 0x7F030234, 0x7F030235, 0x7F030236, 0x7F030237,
			0x7F030238, 0x7F030239, 0x7F03023A, 0x7F03023B, 0x7F03023C, 0x7F03023E,
			0x7F03023F, 0x7F030240, 0x7F030241, 0x7F030242, 0x7F030256, 0x7F0302C6,
			0x7F0302C7, 0x7F0302C8, 0x7F0302C9, 0x7F0302CA, 0x7F0302CB, 0x7F0302CC,
			0x7F0302CD, 0x7F0302CE, 0x7F0302CF, 0x7F0302D0, 0x7F0302D1, 0x7F0302D2,
			0x7F0302D3, 0x7F0302D4, 0x7F0302D5, 0x7F0302D6, 0x7F0302D7, 0x7F0302D9,
			0x7F0302DA, 0x7F0302DB, 0x7F0302DC, 0x7F0302DD, 0x7F0302DE, 0x7F0302DF,
			0x7F0302E0, 0x7F0302E1, 0x7F0302E2, 0x7F0302E3, 0x7F0302E4, 0x7F0302E5,
			0x7F0302E6, 0x7F0302E7, 0x7F0302E8, 0x7F0302E9, 0x7F0302EA, 0x7F0302EB,
			0x7F0302EC, 0x7F0302ED, 0x7F0302EE, 0x7F0302F0, 0x7F0302F1, 0x7F0302F2,
			0x7F0302F3, 0x7F0302F5, 0x7F0302F6, 0x7F0302F7, 0x7F0302F8, 0x7F0302F9,
			0x7F0302FA, 0x7F0302FB, 0x7F0302FC, 0x7F0302FD, 0x7F030301, 0x7F030309,
			0x7F0303C4, 0x7F0303C5, 0x7F0303F5, 0x7F030404, 0x7F030409, 0x7F030417,
			0x7F03061F, 0x7F030621
		};
		q0 = new int[]{0x7F0302B2, 0x7F030561};
		r0 = new int[]{0x010100B3, 0x7F0302BE, 0x7F0302BF, 0x7F0302C0, 0x7F0302F4, 0x7F0302FF, 0x7F030300};
		s0 = new int[]{0x7F030040, 0x7F030193, 0x7F030194, 0x7F030195, 0x7F030196, 0x7F030197, 0x7F030198, 0x7F03019A, 0x7F03019B, 0x7F03019C, 0x7F030390};
		t0 = new int[]{
			0x7F03045A, 0x7F03045B, 0x7F03045C, 0x7F03045D, 0x7F03045E, 0x7F03045F,
			0x7F030460, 0x7F030461, 0x7F030462, 0x7F030463, 0x7F030464, 0x7F030465,
			0x7F030466, 0x7F030467, 0x7F030468, 0x7F030469, 0x7F03046A, 0x7F03046B,
			0x7F03046C, 0x7F03046D, 0x7F03046F
		};
		P0 = new int[]{0x7F03003E, 0x7F03003F, 0x7F030069, 0x7F030100, 0x7F0301BF, 0x7F030253, 0x7F030545, 0x7F0305DC};
		Q0 = new int[]{0x7F030470, 0x7F030471, 0x7F030472, 0x7F030473, 0x7F030474};
		W0 = new int[]{0x7F030471, 0x7F030472, 0x7F030475, 0x7F030479, 0x7F03047A, 0x7F03047C};
		d1 = new int[]{0x7F030471, 0x7F030472, 0x7F030478};
		h1 = new int[]{0x7F030476, 0x7F030477};
		// k1 holds one value, so only k1[0] exists.
		k1 = new int[]{0x7F03047D};
		m1 = new int[]{0x7F0300F7, 0x7F0301CF, 0x7F0301F5, 0x7F0301F6, 0x7F030260, 0x7F03052F, 0x7F030533};
		n1 = new int[]{0x7F03006D, 0x7F03006E};
		o1 = new int[]{
			0x0101000E, 0x7F030056, 0x7F030057, 0x7F03007C, 0x7F0301CF, 0x7F0301DF,
			0x7F030204, 0x7F030205, 0x7F030206, 0x7F030207, 0x7F030208, 0x7F030209,
			0x7F03020A, 0x7F03020B, 0x7F03020C, 0x7F03020D, 0x7F03020E, 0x7F03020F,
			0x7F030210, 0x7F030211, 0x7F030212, 0x7F030213, 0x7F030214, 0x7F030215,
			0x7F030216, 0x7F030217, 0x7F030218, 0x7F030219, 0x7F030260, 0x7F03026C,
			0x7F03035E, 0x7F030412, 0x7F03042C, 0x7F03051E, 0x7F030526, 0x7F03052F,
			0x7F030628
		};
		// p1's only value is also the first entry of n1, so p1 matches n1 cut to length one.
		p1 = new int[]{0x7F03006D};
		q1 = new int[]{0x7F0302A7, 0x7F030311};
		r1 = new int[]{0x7F030245, 0x7F030246, 0x7F030247, 0x7F030248, 0x7F030249, 0x7F03024A, 0x7F03024B};
		s1 = new int[]{0x01010532, 0x01010533, 0x0101053F, 0x0101056F, 0x01010570, 0x7F030243, 0x7F03024C, 0x7F03024D, 0x7F03024E, 0x7F030626};
		t1 = new int[]{0x01010109, 0x01010200, 0x7F030251};
		u1 = new int[]{0x0101019D, 0x0101019E, 0x010101A1, 0x010101A2, 0x010101A3, 0x010101A4, 0x01010201, 0x0101020B, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
		v1 = new int[]{0x010101A5, 0x01010514};
		w1 = new int[]{0x7F030034, 0x7F030079, 0x7F03008F, 0x7F030159, 0x7F03018E, 0x7F03027B, 0x7F03027C, 0x7F03027D, 0x7F03027E, 0x7F0303E0, 0x7F03042E, 0x7F03042F, 0x7F030432, 0x7F030638};
		x1 = new int[]{0x7F030327, 0x7F030328, 0x7F030329, 0x7F0303E2, 0x7F0303E4, 0x7F0303E5, 0x7F0303E7, 0x7F0303E9};
		y1 = new int[]{0x0101031F, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103FA, 0x01010440, 0x7F030192, 0x7F030252, 0x7F0303C4, 0x7F0303C6, 0x7F03061D, 0x7F03061F, 0x7F030621};
		z1 = new int[]{0x0101031F, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103FA, 0x01010440, 0x7F030192, 0x7F030252, 0x7F0303C4, 0x7F0303C6, 0x7F03061F, 0x7F030621, 0x7F03063A, 0x7F03063B, 0x7F03063C, 0x7F03063D, 0x7F03063E};
		A1 = new int[]{
			0x7F030192, 0x7F0301BA, 0x7F030252, 0x7F0302B0, 0x7F0303C6, 0x7F0303F5,
			0x7F0303FA, 0x7F0303FB, 0x7F0303FC, 0x7F0303FD, 0x7F03053D, 0x7F03061F
		};
		// B1 and z1 both have 21 entries and agree on the first 16. After that, B1 adds 0x7F030639
		// and drops 0x7F03063E, so 0x7F03063A moves from index 16 in z1 to index 17 in B1.
		B1 = new int[]{0x0101031F, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103FA, 0x01010440, 0x7F030192, 0x7F030252, 0x7F0303C4, 0x7F0303C6, 0x7F03061F, 0x7F030621, 0x7F030639, 0x7F03063A, 0x7F03063B, 0x7F03063C, 0x7F03063D};
		C1 = new int[]{0x7F030252, 0x7F0303C6, 0x7F0303C7, 0x7F0303C8, 0x7F0303D7, 0x7F0303D9, 0x7F0303DA, 0x7F030623, 0x7F030624, 0x7F030625, 0x7F030632, 0x7F030633, 0x7F030634};
		D1 = new int[]{
			0x010100C4, 0x010100F4, 0x010100F5, 0x010100F7, 0x010100F8, 0x010100F9,
			0x010100FA, 0x010103B5, 0x010103B6, 0x7F03006A, 0x7F03006B, 0x7F03006C,
			0x7F0300B6, 0x7F030146, 0x7F030147, 0x7F030256, 0x7F0302C6, 0x7F0302C7,
			0x7F0302C8, 0x7F0302C9, 0x7F0302CA, 0x7F0302CB, 0x7F0302CC, 0x7F0302CD,
			0x7F0302CE, 0x7F0302CF, 0x7F0302D0, 0x7F0302D1, 0x7F0302D2, 0x7F0302D3,
			0x7F0302D4, 0x7F0302D5, 0x7F0302D6, 0x7F0302D7, 0x7F0302D8, 0x7F0302D9,
			0x7F0302DA, 0x7F0302DB, 0x7F0302DC, 0x7F0302DD, 0x7F0302DE, 0x7F0302DF,
			0x7F0302E0, 0x7F0302E1, 0x7F0302E2, 0x7F0302E3, 0x7F0302E4, 0x7F0302E5,
			0x7F0302E6, 0x7F0302E7, 0x7F0302E9, 0x7F0302EA, 0x7F0302EB, 0x7F0302EC,
			0x7F0302ED, 0x7F0302EE, 0x7F0302EF, 0x7F0302F0, 0x7F0302F1, 0x7F0302F2,
			0x7F0302F3, 0x7F0302F5, 0x7F0302F6, 0x7F0302F7, 0x7F0302F8, 0x7F0302F9,
			0x7F0302FA, 0x7F0302FB, 0x7F0302FC, 0x7F0302FD, 0x7F030301, 0x7F030309,
			0x7F03035D, 0x7F030362, 0x7F030391, 0x7F030395
		};
		E1 = new int[]{0x010100AF, 0x010100C4, 0x01010126, 0x01010127, 0x01010128, 0x7F0301AF, 0x7F0301B4, 0x7F030363, 0x7F03052E};
		F1 = new int[]{0x010100B3, 0x010100F4, 0x010100F5, 0x01010181};
		G1 = new int[]{0x010102AC, 0x010102AD};
		H1 = new int[]{0x7F03004F, 0x7F030050, 0x7F030051, 0x7F030052, 0x7F030056};
		I1 = new int[]{0x7F03032A, 0x7F03032B, 0x7F03032C, 0x7F03032D, 0x7F03032E, 0x7F03032F};
		J1 = new int[]{0x01010220, 0x0101048C, 0x7F0301C7, 0x7F030536, 0x7F030537, 0x7F030538, 0x7F030539};
		K1 = new int[]{
			0x010100D4, 0x010101B7, 0x010101B8, 0x010101B9, 0x010101BA, 0x010101E5,
			0x7F030056, 0x7F030057, 0x7F030162, 0x7F0301CF, 0x7F03026D, 0x7F03026F,
			0x7F030270, 0x7F030271, 0x7F030273, 0x7F030274, 0x7F03042C, 0x7F03051E,
			0x7F030526, 0x7F030564, 0x7F030565, 0x7F030604
		};
		L1 = new int[]{0x0101000E, 0x7F0300BB, 0x7F03051B, 0x7F03053C};
		M1 = new int[]{0x0101020D, 0x7F030056, 0x7F03019D, 0x7F03019E, 0x7F03019F, 0x7F0301A0, 0x7F0303D3, 0x7F03041D, 0x7F03064A, 0x7F03064B, 0x7F03064C};
		N1 = new int[]{0x010101B7, 0x010101B8, 0x010101B9, 0x010101BA, 0x7F030294, 0x7F0302A0, 0x7F0302A1, 0x7F0302A8, 0x7F0302A9, 0x7F0302AE};
		O1 = new int[]{0x010101E5, 0x7F0300A4, 0x7F0300BD, 0x7F0300BF, 0x7F0300C0, 0x7F0300C1, 0x7F0300C2, 0x7F03042C, 0x7F03051E, 0x7F030526, 0x7F03055B, 0x7F030564, 0x7F030565};
		P1 = new int[]{0x01010107, 0x7F030095, 0x7F030097, 0x7F030099, 0x7F03009A, 0x7F03009F, 0x7F0300B4, 0x7F0300C4, 0x7F0301E0, 0x7F0301E7, 0x7F03062B};
		Q1 = new int[]{0x7F03009F, 0x7F03062B};
		// R1 holds just the pair 0x7F03051E and 0x7F030526, which also appear side by side in Q,
		// R, g0, o1, K1, O1, S3, m5, N4 and C4. Each of those arrays still has its own copy of the
		// two values.
		R1 = new int[]{0x7F03051E, 0x7F030526};
		S1 = new int[]{0x010104B6, 0x0101057F, 0x7F030310};
		T1 = new int[]{0x01010034, 0x0101057F, 0x7F030310};
		U1 = new int[]{0x7F03047E, 0x7F03047F, 0x7F030480, 0x7F030482};
		Y1 = new int[]{0x0101000E, 0x010100D0, 0x01010194, 0x010101DE, 0x010101DF, 0x010101E0};
		Z1 = new int[]{
			0x01010002, 0x0101000E, 0x010100D0, 0x01010106, 0x01010194, 0x010101DE,
			0x010101DF, 0x010101E1, 0x010101E2, 0x010101E3, 0x010101E4, 0x010101E5,
			0x0101026F, 0x7F030010, 0x7F030024, 0x7F030026, 0x7F030033, 0x7F03014A,
			0x7F030273, 0x7F030274, 0x7F0303D5, 0x7F03052C, 0x7F03060C
		};
		a2 = new int[]{0x010100AE, 0x0101012C, 0x0101012D, 0x0101012E, 0x0101012F, 0x01010130, 0x01010131, 0x7F030411, 0x7F030566};
		b2 = new int[]{
			0x7F030492, 0x7F030493, 0x7F030494, 0x7F030495, 0x7F030496, 0x7F030497,
			0x7F030498, 0x7F030499, 0x7F03049A, 0x7F03049B, 0x7F03049C, 0x7F03049D,
			0x7F03049F, 0x7F0304A0, 0x7F0304A1, 0x7F0304A2
		};
		s2 = new int[]{
			0x7F0304C2, 0x7F0304C3, 0x7F0304C4, 0x7F0304C5, 0x7F0304C6, 0x7F0304C7,
			0x7F0304CE, 0x7F0304D4, 0x7F0304D5, 0x7F0304D8
		};
		D2 = new int[]{0x7F0304B9, 0x7F0304BA, 0x7F0304BB, 0x7F0304BC, 0x7F0304BD, 0x7F0304BE, 0x7F0304BF, 0x7F0304C1};
		M2 = new int[]{
			0x7F03048B, 0x7F03048C, 0x7F03048D, 0x7F03048E, 0x7F030490, 0x7F030491,
			0x7F0304A3, 0x7F0304A4, 0x7F0304A5, 0x7F0304A6, 0x7F0304A7, 0x7F0304A8,
			0x7F0304A9, 0x7F0304AA, 0x7F0304AB, 0x7F0304AC, 0x7F0304AD, 0x7F0304AE,
			0x7F0304AF, 0x7F0304B0, 0x7F0304B1, 0x7F0304B2, 0x7F0304B3, 0x7F0304B4,
			0x7F0304B5, 0x7F0304B6, 0x7F0304B7, 0x7F0304B8, 0x7F0304C8, 0x7F0304C9,
			0x7F0304CA, 0x7F0304CB, 0x7F0304CD
		};
		a3 = new int[]{0x7F030433, 0x7F030434};
		d3 = new int[]{0x7F03048E, 0x7F030490, 0x7F030491, 0x7F0304A4, 0x7F0304A5, 0x7F0304AA, 0x7F0304B1, 0x7F0304B2, 0x7F0304B8, 0x7F0304C8, 0x7F0304CA};
		n3 = new int[]{
			0x7F03048E, 0x7F030490, 0x7F030491, 0x7F0304A4, 0x7F0304A5, 0x7F0304A6,
			0x7F0304A7, 0x7F0304A8, 0x7F0304A9, 0x7F0304AA, 0x7F0304AB, 0x7F0304AD,
			0x7F0304AE, 0x7F0304AF, 0x7F0304B1, 0x7F0304B2, 0x7F0304B3, 0x7F0304B4,
			0x7F0304B5, 0x7F0304B6, 0x7F0304B7, 0x7F0304B8, 0x7F0304C8, 0x7F0304CA
		};
		M3 = new int[]{0x7F030396, 0x7F030397, 0x7F030398, 0x7F030399, 0x7F03039A, 0x7F03039B};
		N3 = new int[]{
			0x7F030035, 0x7F030039, 0x7F0301BA, 0x7F0303C3, 0x7F0303C5, 0x7F0303F5,
			0x7F030415, 0x7F030416, 0x7F030417, 0x7F03061F
		};
		O3 = new int[]{0x7F0303D8, 0x7F0303DB};
		P3 = new int[]{0x7F03003C, 0x7F03018F, 0x7F0302BB, 0x7F03039C, 0x7F0303C4, 0x7F030530};
		Q3 = new int[]{0x7F0301A1, 0x7F0302BC};
		R3 = new int[]{0x7F030597, 0x7F030598, 0x7F030599};
		S3 = new int[]{
			0x010100B3, 0x010100D4, 0x010100DD, 0x0101011F, 0x7F03007F, 0x7F0301B2,
			0x7F0301B3, 0x7F0301C5, 0x7F0301CF, 0x7F030259, 0x7F030293, 0x7F030295,
			0x7F030297, 0x7F030298, 0x7F030299, 0x7F03029A, 0x7F03029F, 0x7F0302A0,
			0x7F0302A1, 0x7F0302A2, 0x7F0302A3, 0x7F0302A4, 0x7F0302A5, 0x7F0302A6,
			0x7F0302AA, 0x7F0302AC, 0x7F0302AE, 0x7F0302AF, 0x7F030364, 0x7F03051E,
			0x7F030526, 0x7F030567, 0x7F030568, 0x7F030569, 0x7F03056A, 0x7F03060D
		};
		T3 = new int[]{0x7F0300E8, 0x7F030596};
		U3 = new int[]{0x7F030042, 0x7F0301B7, 0x7F0301B8, 0x7F0301B9, 0x7F03030F, 0x7F030359, 0x7F030361,
				0x7F0303C9, 0x7F0303D1, 0x7F0303DD, 0x7F03042D, 0x7F030549, 0x7F03054A, 0x7F03054B, 0x7F03054C,
				0x7F03054D, 0x7F03060E, 0x7F03060F, 0x7F030610};
		V3 = new int[]{0x01010176, 0x010102C9, 0x7F0303DF};
		W3 = new int[]{0x7F030558};
		// X3 holds one value, at index 0.
		X3 = new int[] { 0x7F030000 };
		Y3 = new int[]{0x010100DC, 0x0101031F, 0x7F0302E8, 0x7F0303C4, 0x7F030635};
		Z3 = new int[]{0x7F030393, 0x7F03062C};
		a4 = new int[]{0x7F0303E1, 0x7F0303E8};
		b4 = new int[]{0x010100C4, 0x010100EB, 0x010100F1, 0x7F03021A, 0x7F03021B, 0x7F03021C, 0x7F03021D, 0x7F03021E,
				 0x7F0302BD, 0x7F03042B, 0x7F030544, 0x7F03054F};
		c4 = new int[] { 0x7F03028D };
		d4 = new int[] { 0x7F030074 };
		e4 = new int[]{
			0x01010034, 0x0101014F, 0x01010150, 0x7F030056, 0x7F0301A2, 0x7F0301A4,
			0x7F0301CF, 0x7F030250, 0x7F030261, 0x7F0303CD, 0x7F0304DA, 0x7F0304DB,
			0x7F0304DC, 0x7F0304DD, 0x7F0304DE, 0x7F0304DF, 0x7F0304E0, 0x7F0304E1,
			0x7F0304E2, 0x7F0304E3, 0x7F0304E4, 0x7F0304E5, 0x7F0304E7, 0x7F0304E8,
			0x7F0304E9, 0x7F030564, 0x7F030565, 0x7F0305F4
		};
		u4 = new int[]{
			0x01010034, 0x010100DA, 0x0101011F, 0x0101014F, 0x01010150, 0x01010220,
			0x01010264, 0x7F030036, 0x7F030037, 0x7F030045, 0x7F03004C, 0x7F030056,
			0x7F0300ED, 0x7F030140, 0x7F0301A3, 0x7F030255, 0x7F030259, 0x7F030261,
			0x7F030275, 0x7F0302BA, 0x7F030418, 0x7F030419, 0x7F030514, 0x7F030515,
			0x7F030516, 0x7F03056B, 0x7F030574, 0x7F03062A, 0x7F030636
		};
		v4 = new int[]{0x7F0304EA, 0x7F0304EB, 0x7F0304EC, 0x7F0304ED};
		A4 = new int[]{
			0x7F030445, 0x7F03044D, 0x7F030450, 0x7F030459, 0x7F03046E, 0x7F03047B,
			0x7F030481, 0x7F03048A, 0x7F03048F, 0x7F03049E, 0x7F0304C0, 0x7F0304CC,
			0x7F0304CF, 0x7F0304D0, 0x7F0304D1, 0x7F0304D2, 0x7F0304D3, 0x7F0304D9,
			0x7F0304E6, 0x7F0304EE, 0x7F0304EF, 0x7F0304FB, 0x7F0304FF, 0x7F030501,
			0x7F030509
		};
		B4 = new int[]{0x7F03015D, 0x7F03015E, 0x7F03015F, 0x7F030160, 0x7F030161, 0x7F030163, 0x7F030164, 0x7F030165, 0x7F030166, 0x7F030167};
		C4 = new int[]{0x7F030151, 0x7F030152, 0x7F030153, 0x7F030154, 0x7F030155, 0x7F030156, 0x7F030157, 0x7F03051E, 0x7F030526, 0x7F030564, 0x7F030565};
		D4 = new int[]{0x7F030483, 0x7F030484, 0x7F030485, 0x7F030486, 0x7F030487, 0x7F030488, 0x7F030489};
		L4 = new int[]{
			0x0101000E, 0x01010024, 0x01010146, 0x010102DE, 0x010102DF, 0x7F030257,
			0x7F030258, 0x7F0302B4, 0x7F0302B5, 0x7F030394, 0x7F0305DD, 0x7F0305DE,
			0x7F0305E3, 0x7F0305E4, 0x7F0305E5, 0x7F0305E9, 0x7F0305EA, 0x7F0305EB,
			0x7F0305EF, 0x7F0305F0, 0x7F0305F1, 0x7F030612, 0x7F030613, 0x7F030614,
			0x7F030619
		};
		M4 = new int[]{0x7F030540, 0x7F030541, 0x7F030542};
		N4 = new int[]{
			0x0101011F, 0x7F030025, 0x7F03003A, 0x7F030053, 0x7F030056, 0x7F030057,
			0x7F0301CF, 0x7F03035A, 0x7F03051E, 0x7F030526
		};
		O4 = new int[]{0x010100B2, 0x01010176, 0x0101017B, 0x01010262, 0x7F03040C};
		P4 = new int[]{0x010100D0, 0x7F030148};
		Q4 = new int[]{0x0101011C, 0x01010194, 0x01010195, 0x01010196, 0x0101030C, 0x0101030D};
		// R4's only value is also the second entry of i and the first of j.
		R4 = new int[]{0x01010199};
		S4 = new int[]{0x7F0301A5};
		T4 = new int[]{
			0x7F0304F0, 0x7F0304F1, 0x7F0304F2, 0x7F0304F3, 0x7F0304F4, 0x7F0304F5,
			0x7F0304F6, 0x7F0304F7, 0x7F0304F8, 0x7F0304F9, 0x7F0304FA, 0x7F0304FC
		};
		g5 = new int[]{
			0x01010124, 0x01010125, 0x01010142, 0x7F030531, 0x7F030548, 0x7F030575,
			0x7F030576, 0x7F030578, 0x7F0305E6, 0x7F0305E7, 0x7F0305E8, 0x7F030611,
			0x7F03061B, 0x7F03061C
		};
		// h5's single value also ends Q1 and P1.
		h5 = new int[] { 0x7F03062B };
		i5 = new int[]{0x01010002, 0x010100F2, 0x0101014F};
		j5 = new int[]{
			0x7F030579, 0x7F03057A, 0x7F03057B, 0x7F03057C, 0x7F03057D, 0x7F03057E,
			0x7F03057F, 0x7F030580, 0x7F030581, 0x7F030582, 0x7F030583, 0x7F030584,
			0x7F030585, 0x7F030586, 0x7F030587, 0x7F030588, 0x7F030589, 0x7F03058A,
			0x7F03058B, 0x7F03058C, 0x7F03058D, 0x7F03058E, 0x7F030590, 0x7F030591,
			0x7F030593, 0x7F030594, 0x7F030595
		};
		k5 = new int[]{
			0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009A, 0x0101009B,
			0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103AC, 0x01010585,
			0x7F030244, 0x7F03024D, 0x7F03059A, 0x7F0305D1
		};
		l5 = new int[]{0x7F0305CC};
		m5 = new int[]{
			0x0101000E, 0x0101009A, 0x0101011F, 0x0101013F, 0x01010150, 0x01010157,
			0x0101015A, 0x7F030084, 0x7F030085, 0x7F030086, 0x7F030087, 0x7F030088,
			0x7F030089, 0x7F03008A, 0x7F03008B, 0x7F03008C, 0x7F03008D, 0x7F03008E,
			0x7F030168, 0x7F030169, 0x7F03016A, 0x7F03016B, 0x7F03016C, 0x7F03016D,
			0x7F030190, 0x7F030191, 0x7F0301D5, 0x7F0301D6, 0x7F0301D7, 0x7F0301D8,
			0x7F0301D9, 0x7F0301DA, 0x7F0301DB, 0x7F0301DC, 0x7F0301E1, 0x7F0301E2,
			0x7F0301E3, 0x7F0301E4, 0x7F0301E5, 0x7F0301E6, 0x7F0301E8, 0x7F0301E9,
			0x7F0301EC, 0x7F03025B, 0x7F03025C, 0x7F03025D, 0x7F03025E, 0x7F030264,
			0x7F030265, 0x7F030266, 0x7F030267, 0x7F0303F0, 0x7F0303F1, 0x7F0303F2,
			0x7F0303F3, 0x7F0303F4, 0x7F030405, 0x7F030406, 0x7F030407, 0x7F03040E,
			0x7F03040F, 0x7F030410, 0x7F03051E, 0x7F030526, 0x7F030551, 0x7F030552,
			0x7F030553, 0x7F030554, 0x7F030555, 0x7F030556, 0x7F030557, 0x7F030571,
			0x7F030572, 0x7F030573
		};
		n5 = new int[]{0x01010034, 0x7F0301DD, 0x7F0301DE};
		o5 = new int[]{0x7F0304D4, 0x7F0304D5, 0x7F0304D6, 0x7F0304D7, 0x7F0304D8};
		u5 = new int[]{0x7F0304FD, 0x7F0304FE};
		x5 = new int[]{0x010100AF, 0x01010140, 0x7F030096, 0x7F0300F5, 0x7F0300F6, 0x7F03014B, 0x7F03014C, 0x7F03014D, 0x7F03014E, 0x7F03014F, 0x7F030150, 0x7F030322, 0x7F030324, 0x7F03035B, 0x7F030364, 0x7F0303CB, 0x7F0303CC, 0x7F03040C, 0x7F03056C, 0x7F03056E, 0x7F03056F, 0x7F0305F5, 0x7F0305F9, 0x7F0305FA, 0x7F0305FB, 0x7F0305FC, 0x7F0305FD, 0x7F0305FE, 0x7F030600, 0x7F030601};
		y5 = new int[]{0x01010034, 0x01010098, 0x010100D5, 0x010100F6, 0x0101013F, 0x01010140, 0x0101014F, 0x7F030056};
		z5 = new int[] { 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325,
				0x01010326, 0x01010327, 0x01010328, 0x010103FA, 0x01010440, 0x7F03061D };
		A5 = new int[]{
			0x010100D0, 0x7F03004B, 0x7F030144, 0x7F030145, 0x7F0301CA, 0x7F0302BC,
			0x7F0303C1, 0x7F0303F5, 0x7F030550, 0x7F03061E, 0x7F030620
		};
		B5 = new int[]{0x7F030500, 0x7F030502};
		E5 = new int[]{0x7F030503, 0x7F030504, 0x7F030505, 0x7F030506, 0x7F030507, 0x7F030508, 0x7F03050A};
		M5 = new int[]{0x7F030148, 0x7F030426, 0x7F030427, 0x7F030428, 0x7F030429};
		// N5 opens with 0x01010000, the smallest literal in these arrays, ahead of its other
		// 0x0101 and 0x7F03 entries.
		N5 = new int[]{0x01010000, 0x010100DA, 0x7F0303E3, 0x7F0303E6, 0x7F0305DB};
		O5 = new int[]{0x010100D4, 0x7F030056, 0x7F030057};
		// P5 has a single value, which is also the first entry of m0, n0, p0, D1 and b4.
		P5 = new int[]{0x010100C4};
		Q5 = new int[]{0x010100D0, 0x010100F2, 0x010100F3};
	}
}
