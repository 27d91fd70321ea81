/*
 * Defines fixed int values in twelve nested holder classes, each named after a kind of resource,
 * plus Styleable, which holds int arrays and small array positions. None of the holders can be
 * instantiated. Each exposes public static int fields that its own static block fills the first
 * time the class is initialized. Within each holder the values rise in assignment order, and each
 * holder's range lies above the one declared before it, so no number repeats across the twelve
 * single-value holders. Styleable's arrays repeat numbers that Attr already holds. No methods or
 * runtime logic exist; the file is only data.
 */
package com.navercorp.nid.login;

/**
 * Final, with a private constructor, so the outer type can be neither subclassed nor instantiated
 * and serves only as a namespace for the nested holders. Inside this body the simple names String
 * and Integer resolve to the nested classes below rather than to java.lang. Any code added here
 * that needs the library types must write java.lang.String or java.lang.Integer in full.
 */
public final class LoginResourceIds {

    /**
     * The only constructor is private and empty; every member is static, so no instance is needed
     * to reach them.
     */
    private LoginResourceIds() {}

    /**
     * Holds a single value. Like every holder in this file, it pairs non-final public static int
     * fields with a static block. Because the fields are not final, they are not compile-time
     * constants: javac does not copy them into calling code, and a switch case label cannot name
     * them. Callers must compare them with if/else or look them up in a map instead.
     */
    public static final class Animator {
        /**
         * Read as LoginResourceIds.Animator.a. In the shown code only the static block below
         * assigns it.
         */
        public static int a;

        /**
         * Private, so nothing outside the holder can create an instance; all access goes through
         * the class name.
         */
        private Animator() {
        }

        static {
            // Runs once, when the JVM initializes Animator on the first access to a. A read from
            // any other class triggers this block first, so the reader gets 2130772016 rather than
            // the int default of zero. The value is also below Attr's first value, 2130969361,
            // which keeps the two holders' ranges apart.
            a = 2130772016;
        }
    }

    /**
     * Eight fields, a through h, assigned in declaration order. Styleable repeats these exact
     * numbers as literals inside its arrays instead of reading these fields. If a value here
     * changes, the matching array entry in Styleable keeps the old number until it is edited to
     * match.
     */
    public static final class Attr {
        public static int a;
        public static int b;
        public static int c;
        public static int d;
        public static int e;
        public static int f;
        public static int g;
        public static int h;

        /**
         * Same private-constructor pattern as Animator; Attr is reached only through its static
         * fields.
         */
        private Attr() {
        }

        static {
            // The values are consecutive: a = 2130969361 and h = 2130969368 cover eight fields
            // with a span of 7, so each field is exactly one above the previous one.
            a = 2130969361;
            b = 2130969362;
            // c's number, 2130969363, is the one Styleable keeps apart, alone in its one-element
            // array f. The numbers of a, b, d and e form Styleable's four-element array a.
            c = 2130969363;
            d = 2130969364;
            e = 2130969365;
            // f's number, 2130969366, likewise reappears alone in Styleable's array h. The numbers
            // of g and h make up the two-element Styleable array j.
            f = 2130969366;
            g = 2130969367;
            h = 2130969368;
        }
    }

    /**
     * Two values. The name describes only the holder: both fields are plain int and carry no
     * boolean themselves.
     */
    public static final class Bool {
        public static int a;
        public static int b;

        private Bool() {
        }

        static {
            // a = 2131034120 and b = 2131034121, one apart. Both sit above Attr's top value,
            // 2130969368, and below Color's first value, 2131099782.
            a = 2131034120;
            b = 2131034121;
        }
    }

    /**
     * The declarations interleave suffixes (A, A0, A1, B, B0, B1, ...), but the static block
     * assigns in another order. It runs a to z, then A to Z, then a0 to z0, A0 to Z0, a1 to z1 and
     * A1 to F1. The values climb along this assigned order, not along the declaration order.
     */
    public static final class Color {
        /**
         * A is declared first yet receives 2131099967, well above a's 2131099782, because the
         * block assigns it only in the second run, right after z = 2131099966.
         */
        public static int A;
        public static int A0;
        public static int A1;
        public static int B;
        public static int B0;
        public static int B1;
        public static int C;
        public static int C0;
        public static int C1;
        public static int D;
        public static int D0;
        public static int D1;
        public static int E;
        public static int E0;
        public static int E1;
        public static int F;
        public static int F0;
        public static int F1;
        public static int G;
        public static int G0;
        public static int H;
        public static int H0;
        public static int I;
        public static int I0;
        public static int J;
        public static int J0;
        public static int K;
        public static int K0;
        public static int L;
        public static int L0;
        public static int M;
        public static int M0;
        public static int N;
        public static int N0;
        public static int O;
        public static int O0;
        public static int P;
        public static int P0;
        public static int Q;
        public static int Q0;
        public static int R;
        public static int R0;
        public static int S;
        public static int S0;
        public static int T;
        public static int T0;
        public static int U;
        public static int U0;
        public static int V;
        public static int V0;
        public static int W;
        public static int W0;
        public static int X;
        public static int X0;
        public static int Y;
        public static int Y0;
        public static int Z;
        public static int Z0;
        public static int a;
        public static int a0;
        public static int a1;
        public static int b;
        public static int b0;
        public static int b1;
        public static int c;
        public static int c0;
        public static int c1;
        public static int d;
        public static int d0;
        public static int d1;
        public static int e;
        public static int e0;
        public static int e1;
        public static int f;
        public static int f0;
        public static int f1;
        public static int g;
        public static int g0;
        public static int g1;
        public static int h;
        public static int h0;
        public static int h1;
        public static int i;
        public static int i0;
        public static int i1;
        public static int j;
        public static int j0;
        public static int j1;
        public static int k;
        public static int k0;
        public static int k1;
        public static int l;
        public static int l0;
        public static int l1;
        public static int m;
        public static int m0;
        public static int m1;
        public static int n;
        public static int n0;
        public static int n1;
        public static int o;
        public static int o0;
        public static int o1;
        public static int p;
        public static int p0;
        public static int p1;
        public static int q;
        public static int q0;
        public static int q1;
        public static int r;
        public static int r0;
        public static int r1;
        public static int s;
        public static int s0;
        public static int s1;
        public static int t;
        public static int t0;
        public static int t1;
        public static int u;
        public static int u0;
        public static int u1;
        public static int v;
        public static int v0;
        public static int v1;
        public static int w;
        public static int w0;
        public static int w1;
        public static int x;
        public static int x0;
        public static int x1;
        public static int y;
        public static int y0;
        public static int y1;
        public static int z;
        public static int z0;
        public static int z1;

        /**
         * Private, as in every holder, so Color is never instantiated.
         */
        private Color() {
        }

        static {
            // The values rise strictly from a = 2131099782 to F1 = 2131100141, so no two Color
            // fields share a number. A new value placed in this rising sequence keeps that
            // property.
            a = 2131099782;
            b = 2131099783;
            c = 2131099784;
            // The steps are not uniform: c = 2131099784 is followed by d = 2131099837, a jump of
            // 53. A field's value therefore cannot be computed from its place in the list; it has
            // to be read from this block.
            d = 2131099837;
            e = 2131099838;
            f = 2131099839;
            g = 2131099855;
            h = 2131099856;
            i = 2131099857;
            j = 2131099858;
            k = 2131099945;
            l = 2131099946;
            m = 2131099947;
            n = 2131099948;
            o = 2131099955;
            p = 2131099956;
            q = 2131099957;
            r = 2131099958;
            s = 2131099959;
            t = 2131099960;
            u = 2131099961;
            v = 2131099962;
            w = 2131099963;
            x = 2131099964;
            y = 2131099965;
            z = 2131099966;
            A = 2131099967;
            B = 2131099968;
            C = 2131099969;
            D = 2131099970;
            E = 2131099971;
            F = 2131099972;
            G = 2131099973;
            H = 2131099974;
            I = 2131099975;
            J = 2131099976;
            K = 2131099977;
            L = 2131099978;
            M = 2131099979;
            N = 2131099980;
            O = 2131099981;
            P = 2131099982;
            Q = 2131099983;
            R = 2131099984;
            S = 2131099985;
            T = 2131099986;
            U = 2131099987;
            // Another gap: U = 2131099987 and V = 2131099990 differ by 3, while the letters around
            // them step by 1.
            V = 2131099990;
            W = 2131099991;
            X = 2131099992;
            Y = 2131099993;
            Z = 2131099994;
            a0 = 2131099995;
            b0 = 2131099996;
            c0 = 2131099997;
            d0 = 2131099998;
            e0 = 2131099999;
            f0 = 2131100000;
            g0 = 2131100001;
            h0 = 2131100002;
            i0 = 2131100003;
            j0 = 2131100004;
            k0 = 2131100005;
            l0 = 2131100006;
            m0 = 2131100007;
            n0 = 2131100008;
            o0 = 2131100009;
            p0 = 2131100010;
            q0 = 2131100011;
            r0 = 2131100012;
            s0 = 2131100013;
            t0 = 2131100014;
            u0 = 2131100015;
            v0 = 2131100016;
            w0 = 2131100017;
            x0 = 2131100018;
            y0 = 2131100019;
            z0 = 2131100020;
            A0 = 2131100021;
            B0 = 2131100022;
            C0 = 2131100023;
            D0 = 2131100024;
            E0 = 2131100025;
            F0 = 2131100026;
            G0 = 2131100027;
            H0 = 2131100028;
            I0 = 2131100029;
            J0 = 2131100030;
            K0 = 2131100031;
            L0 = 2131100032;
            M0 = 2131100033;
            N0 = 2131100034;
            O0 = 2131100035;
            P0 = 2131100036;
            Q0 = 2131100037;
            R0 = 2131100038;
            S0 = 2131100039;
            T0 = 2131100040;
            U0 = 2131100041;
            // U0 = 2131100041 is followed by V0 = 2131100045, a step of 4, after a run of +1 steps
            // that starts at a0 = 2131099995.
            V0 = 2131100045;
            W0 = 2131100046;
            X0 = 2131100047;
            Y0 = 2131100048;
            Z0 = 2131100049;
            a1 = 2131100050;
            b1 = 2131100051;
            c1 = 2131100052;
            d1 = 2131100053;
            e1 = 2131100054;
            f1 = 2131100055;
            // g1 jumps to 2131100069 from f1 = 2131100055, a step of 14. Later gaps include o1
            // (2131100077) to p1 (2131100097) and w1 (2131100116) to x1 (2131100133).
            g1 = 2131100069;
            h1 = 2131100070;
            i1 = 2131100071;
            j1 = 2131100072;
            k1 = 2131100073;
            l1 = 2131100074;
            m1 = 2131100075;
            n1 = 2131100076;
            o1 = 2131100077;
            p1 = 2131100097;
            q1 = 2131100098;
            r1 = 2131100111;
            s1 = 2131100112;
            t1 = 2131100113;
            u1 = 2131100114;
            v1 = 2131100115;
            w1 = 2131100116;
            x1 = 2131100133;
            y1 = 2131100134;
            z1 = 2131100135;
            A1 = 2131100136;
            B1 = 2131100137;
            C1 = 2131100138;
            D1 = 2131100139;
            E1 = 2131100140;
            // F1 is the last assignment and the largest Color value. It stays below Dimen's first
            // value, 2131165613, so the Color and Dimen ranges do not overlap.
            F1 = 2131100141;
        }
    }

    /**
     * Sixteen fields, a through p. Their values run from 2131165613 to 2131165628, and since p - a
     * = 15 for 16 fields, the run has no gaps.
     */
    public static final class Dimen {
        public static int a;
        public static int b;
        public static int c;
        public static int d;
        public static int e;
        public static int f;
        public static int g;
        public static int h;
        public static int i;
        public static int j;
        public static int k;
        public static int l;
        public static int m;
        public static int n;
        public static int o;
        public static int p;

        /**
         * Private constructor; Dimen, like the other holders, is reached only statically.
         */
        private Dimen() {
        }

        static {
            // Assigned in declaration order, each value one above the previous, so a field's
            // position and its value move together only within this holder.
            a = 2131165613;
            b = 2131165614;
            c = 2131165615;
            d = 2131165616;
            e = 2131165617;
            f = 2131165618;
            g = 2131165619;
            h = 2131165620;
            i = 2131165621;
            j = 2131165622;
            k = 2131165623;
            l = 2131165624;
            m = 2131165625;
            n = 2131165626;
            o = 2131165627;
            p = 2131165628;
        }
    }

    /**
     * Uses the same interleaved declaration pattern as Color, with a0 to z0 and A0 to U0 as its
     * suffixed runs and no 1-suffixed names. V through Z have no 0-suffixed partner declared,
     * which is why the declaration list changes rhythm at V.
     */
    public static final class Drawable {
        public static int A;
        public static int A0;
        public static int B;
        public static int B0;
        public static int C;
        public static int C0;
        public static int D;
        public static int D0;
        public static int E;
        public static int E0;
        public static int F;
        public static int F0;
        public static int G;
        public static int G0;
        public static int H;
        public static int H0;
        public static int I;
        public static int I0;
        public static int J;
        public static int J0;
        public static int K;
        public static int K0;
        public static int L;
        public static int L0;
        public static int M;
        public static int M0;
        public static int N;
        public static int N0;
        public static int O;
        public static int O0;
        public static int P;
        public static int P0;
        public static int Q;
        public static int Q0;
        public static int R;
        public static int R0;
        public static int S;
        public static int S0;
        public static int T;
        public static int T0;
        public static int U;
        public static int U0;
        public static int V;
        public static int W;
        public static int X;
        public static int Y;
        public static int Z;
        public static int a;
        public static int a0;
        public static int b;
        public static int b0;
        public static int c;
        public static int c0;
        public static int d;
        public static int d0;
        public static int e;
        public static int e0;
        public static int f;
        public static int f0;
        public static int g;
        public static int g0;
        public static int h;
        public static int h0;
        public static int i;
        public static int i0;
        public static int j;
        public static int j0;
        public static int k;
        public static int k0;
        public static int l;
        public static int l0;
        public static int m;
        public static int m0;
        public static int n;
        public static int n0;
        public static int o;
        public static int o0;
        public static int p;
        public static int p0;
        public static int q;
        public static int q0;
        public static int r;
        public static int r0;
        public static int s;
        public static int s0;
        public static int t;
        public static int t0;
        public static int u;
        public static int u0;
        public static int v;
        public static int v0;
        public static int w;
        public static int w0;
        public static int x;
        public static int x0;
        public static int y;
        public static int y0;
        public static int z;
        public static int z0;

        /**
         * Private constructor, matching the other holders.
         */
        private Drawable() {
        }

        static {
            // The early steps are large but always upward. From a = 2131230831, b is +14
            // (2131230845), c is +23 (2131230868), d is +95 (2131230963) and e is +218
            // (2131231181).
            a = 2131230831;
            b = 2131230845;
            c = 2131230868;
            d = 2131230963;
            e = 2131231181;
            f = 2131231182;
            g = 2131231186;
            h = 2131231187;
            i = 2131231188;
            j = 2131231189;
            k = 2131231190;
            l = 2131231191;
            m = 2131231193;
            n = 2131231194;
            o = 2131231195;
            p = 2131231196;
            q = 2131231197;
            r = 2131231198;
            s = 2131231199;
            t = 2131231201;
            u = 2131231202;
            v = 2131231203;
            w = 2131231206;
            x = 2131231207;
            y = 2131231208;
            z = 2131231209;
            A = 2131231210;
            B = 2131231211;
            C = 2131231212;
            D = 2131231213;
            E = 2131231225;
            F = 2131231232;
            G = 2131231264;
            H = 2131231265;
            I = 2131231266;
            J = 2131231279;
            K = 2131231293;
            L = 2131231294;
            M = 2131231295;
            N = 2131231297;
            O = 2131231298;
            P = 2131231299;
            Q = 2131231301;
            // From R = 2131231307 to r0 = 2131231333, every step is +1: 27 fields, R through Z and
            // a0 through r0, over a span of 26.
            R = 2131231307;
            S = 2131231308;
            T = 2131231309;
            U = 2131231310;
            V = 2131231311;
            W = 2131231312;
            X = 2131231313;
            Y = 2131231314;
            Z = 2131231315;
            a0 = 2131231316;
            b0 = 2131231317;
            c0 = 2131231318;
            d0 = 2131231319;
            e0 = 2131231320;
            f0 = 2131231321;
            g0 = 2131231322;
            h0 = 2131231323;
            i0 = 2131231324;
            j0 = 2131231325;
            k0 = 2131231326;
            l0 = 2131231327;
            m0 = 2131231328;
            n0 = 2131231329;
            o0 = 2131231330;
            p0 = 2131231331;
            q0 = 2131231332;
            r0 = 2131231333;
            // s0 = 2131231336 skips two numbers after r0 = 2131231333. Later, K0 = 2131231354 is
            // followed by L0 = 2131231368, a step of 14.
            s0 = 2131231336;
            t0 = 2131231337;
            u0 = 2131231338;
            v0 = 2131231339;
            w0 = 2131231340;
            x0 = 2131231341;
            y0 = 2131231342;
            z0 = 2131231343;
            A0 = 2131231344;
            B0 = 2131231345;
            C0 = 2131231346;
            D0 = 2131231347;
            E0 = 2131231348;
            F0 = 2131231349;
            G0 = 2131231350;
            H0 = 2131231351;
            I0 = 2131231352;
            J0 = 2131231353;
            K0 = 2131231354;
            L0 = 2131231368;
            M0 = 2131231369;
            N0 = 2131231370;
            O0 = 2131231371;
            P0 = 2131231372;
            Q0 = 2131231373;
            R0 = 2131231374;
            S0 = 2131231376;
            T0 = 2131231377;
            // U0 ends the block at 2131231378, below Id's first value, 2131361841, so the Drawable
            // and Id ranges stay apart.
            U0 = 2131231378;
        }
    }

    /**
     * Interleaved declarations again, with A1 through I1 as the last uppercase 1-suffixed names.
     * As in Color, the static block assigns the lowercase runs before the matching uppercase ones.
     */
    public static final class Id {
        public static int A;
        public static int A0;
        public static int A1;
        public static int B;
        public static int B0;
        public static int B1;
        public static int C;
        public static int C0;
        public static int C1;
        public static int D;
        public static int D0;
        public static int D1;
        public static int E;
        public static int E0;
        public static int E1;
        public static int F;
        public static int F0;
        public static int F1;
        public static int G;
        public static int G0;
        public static int G1;
        public static int H;
        public static int H0;
        public static int H1;
        public static int I;
        public static int I0;
        public static int I1;
        public static int J;
        public static int J0;
        public static int K;
        public static int K0;
        public static int L;
        public static int L0;
        public static int M;
        public static int M0;
        public static int N;
        public static int N0;
        public static int O;
        public static int O0;
        public static int P;
        public static int P0;
        public static int Q;
        public static int Q0;
        public static int R;
        public static int R0;
        public static int S;
        public static int S0;
        public static int T;
        public static int T0;
        public static int U;
        public static int U0;
        public static int V;
        public static int V0;
        public static int W;
        public static int W0;
        public static int X;
        public static int X0;
        public static int Y;
        public static int Y0;
        public static int Z;
        public static int Z0;
        public static int a;
        public static int a0;
        public static int a1;
        public static int b;
        public static int b0;
        public static int b1;
        public static int c;
        public static int c0;
        public static int c1;
        public static int d;
        public static int d0;
        public static int d1;
        public static int e;
        public static int e0;
        public static int e1;
        public static int f;
        public static int f0;
        public static int f1;
        public static int g;
        public static int g0;
        public static int g1;
        public static int h;
        public static int h0;
        public static int h1;
        public static int i;
        public static int i0;
        public static int i1;
        public static int j;
        public static int j0;
        public static int j1;
        public static int k;
        public static int k0;
        public static int k1;
        public static int l;
        public static int l0;
        public static int l1;
        public static int m;
        public static int m0;
        public static int m1;
        public static int n;
        public static int n0;
        public static int n1;
        public static int o;
        public static int o0;
        public static int o1;
        public static int p;
        public static int p0;
        public static int p1;
        public static int q;
        public static int q0;
        public static int q1;
        public static int r;
        public static int r0;
        public static int r1;
        public static int s;
        public static int s0;
        public static int s1;
        public static int t;
        public static int t0;
        public static int t1;
        public static int u;
        public static int u0;
        public static int u1;
        public static int v;
        public static int v0;
        public static int v1;
        public static int w;
        public static int w0;
        public static int w1;
        public static int x;
        public static int x0;
        public static int x1;
        public static int y;
        public static int y0;
        public static int y1;
        public static int z;
        public static int z0;
        public static int z1;

        /**
         * Private constructor; Id exposes only static fields.
         */
        private Id() {
        }

        static {
            a = 2131361841;
            b = 2131361866;
            c = 2131361881;
            d = 2131361894;
            // e through h rise by exactly one each, from 2131361913 to 2131361916. i = 2131361918
            // then skips 2131361917, so even short runs are not guaranteed gap-free.
            e = 2131361913;
            f = 2131361914;
            g = 2131361915;
            h = 2131361916;
            i = 2131361918;
            // j = 2131362040 is 122 above i = 2131361918, the first large jump in this holder.
            j = 2131362040;
            k = 2131362041;
            l = 2131362050;
            m = 2131362053;
            n = 2131362059;
            o = 2131362063;
            p = 2131362071;
            q = 2131362072;
            r = 2131362073;
            s = 2131362074;
            t = 2131362075;
            u = 2131362076;
            v = 2131362080;
            w = 2131362081;
            x = 2131362082;
            y = 2131362083;
            z = 2131362098;
            A = 2131362099;
            B = 2131362100;
            C = 2131362118;
            D = 2131362126;
            E = 2131362180;
            F = 2131362189;
            G = 2131362190;
            H = 2131362191;
            I = 2131362192;
            J = 2131362197;
            K = 2131362208;
            L = 2131362209;
            M = 2131362211;
            // N = 2131362720 is 509 above M = 2131362211, the widest single step in Id.
            N = 2131362720;
            O = 2131362727;
            P = 2131362729;
            Q = 2131362735;
            R = 2131362741;
            S = 2131362742;
            T = 2131362745;
            U = 2131362747;
            V = 2131362748;
            W = 2131362749;
            X = 2131362750;
            Y = 2131362751;
            Z = 2131362755;
            a0 = 2131362764;
            b0 = 2131362769;
            c0 = 2131362771;
            d0 = 2131362778;
            e0 = 2131362782;
            f0 = 2131362784;
            g0 = 2131362785;
            h0 = 2131362786;
            i0 = 2131362787;
            j0 = 2131362788;
            k0 = 2131362789;
            l0 = 2131362790;
            m0 = 2131362817;
            n0 = 2131362818;
            o0 = 2131362821;
            p0 = 2131362854;
            q0 = 2131362860;
            r0 = 2131362865;
            s0 = 2131362866;
            t0 = 2131362867;
            u0 = 2131362868;
            v0 = 2131362869;
            w0 = 2131362870;
            x0 = 2131362871;
            y0 = 2131362872;
            z0 = 2131362873;
            A0 = 2131362874;
            B0 = 2131362875;
            C0 = 2131362876;
            D0 = 2131362877;
            E0 = 2131362878;
            F0 = 2131362879;
            G0 = 2131362882;
            H0 = 2131362883;
            I0 = 2131362884;
            J0 = 2131362885;
            K0 = 2131362886;
            L0 = 2131362887;
            M0 = 2131362888;
            N0 = 2131362889;
            O0 = 2131362890;
            P0 = 2131362891;
            Q0 = 2131362892;
            R0 = 2131362893;
            S0 = 2131362906;
            T0 = 2131362907;
            U0 = 2131362908;
            V0 = 2131362909;
            W0 = 2131362910;
            X0 = 2131362911;
            Y0 = 2131362913;
            Z0 = 2131362922;
            a1 = 2131362923;
            b1 = 2131362924;
            c1 = 2131362925;
            d1 = 2131362935;
            e1 = 2131362941;
            f1 = 2131362949;
            g1 = 2131362950;
            h1 = 2131362951;
            // i1 = 2131362997 is 46 above h1 = 2131362951; after it, the steps vary between 1 and
            // 54 up to the end of the block.
            i1 = 2131362997;
            j1 = 2131363001;
            k1 = 2131363009;
            l1 = 2131363010;
            m1 = 2131363011;
            n1 = 2131363014;
            o1 = 2131363068;
            p1 = 2131363075;
            q1 = 2131363076;
            r1 = 2131363080;
            s1 = 2131363081;
            t1 = 2131363090;
            u1 = 2131363093;
            v1 = 2131363111;
            w1 = 2131363120;
            x1 = 2131363121;
            y1 = 2131363122;
            z1 = 2131363123;
            A1 = 2131363124;
            B1 = 2131363125;
            C1 = 2131363126;
            D1 = 2131363127;
            E1 = 2131363129;
            F1 = 2131363130;
            G1 = 2131363138;
            H1 = 2131363140;
            // I1 is the last and largest Id value. The whole Id range spans 2131363143 -
            // 2131361841 = 1302.
            I1 = 2131363143;
        }
    }

    /**
     * Letters only, no digit suffixes: a to z, then A to X. They are assigned in that order, with
     * rising values.
     */
    public static final class Layout {
        public static int A;
        public static int B;
        public static int C;
        public static int D;
        public static int E;
        public static int F;
        public static int G;
        public static int H;
        public static int I;
        public static int J;
        public static int K;
        public static int L;
        public static int M;
        public static int N;
        public static int O;
        public static int P;
        public static int Q;
        public static int R;
        public static int S;
        public static int T;
        public static int U;
        public static int V;
        public static int W;
        public static int X;
        public static int a;
        public static int b;
        public static int c;
        public static int d;
        public static int e;
        public static int f;
        public static int g;
        public static int h;
        public static int i;
        public static int j;
        public static int k;
        public static int l;
        public static int m;
        public static int n;
        public static int o;
        public static int p;
        public static int q;
        public static int r;
        public static int s;
        public static int t;
        public static int u;
        public static int v;
        public static int w;
        public static int x;
        public static int y;
        public static int z;

        /**
         * Private constructor, as for the other holders.
         */
        private Layout() {
        }

        static {
            // a through f are consecutive, from 2131559095 to 2131559100. g then starts again at
            // 2131559105, four numbers later.
            a = 2131559095;
            b = 2131559096;
            c = 2131559097;
            d = 2131559098;
            e = 2131559099;
            f = 2131559100;
            g = 2131559105;
            h = 2131559106;
            i = 2131559107;
            j = 2131559108;
            k = 2131559109;
            l = 2131559111;
            m = 2131559112;
            n = 2131559113;
            o = 2131559114;
            p = 2131559115;
            q = 2131559116;
            r = 2131559117;
            s = 2131559118;
            t = 2131559120;
            u = 2131559121;
            v = 2131559122;
            w = 2131559123;
            x = 2131559124;
            y = 2131559125;
            z = 2131559126;
            A = 2131559127;
            B = 2131559128;
            C = 2131559129;
            D = 2131559130;
            E = 2131559131;
            F = 2131559132;
            G = 2131559133;
            H = 2131559134;
            I = 2131559135;
            J = 2131559136;
            K = 2131559137;
            L = 2131559138;
            M = 2131559139;
            N = 2131559140;
            O = 2131559141;
            P = 2131559142;
            Q = 2131559143;
            R = 2131559144;
            // S = 2131559160 is 16 above R = 2131559144. S through V then run consecutively to
            // 2131559163.
            S = 2131559160;
            T = 2131559161;
            U = 2131559162;
            V = 2131559163;
            // W = 2131559754 and X = 2131559772 sit far above V: 2131559754 - 2131559163 = 591.
            W = 2131559754;
            X = 2131559772;
        }
    }

    /**
     * Hides java.lang.Integer anywhere inside LoginResourceIds; from outside it must be written
     * LoginResourceIds.Integer. A single-type import of this class in another file would shadow
     * java.lang.Integer there. An on-demand import of LoginResourceIds.* would make a plain
     * Integer ambiguous against java.lang.
     */
    public static final class Integer {
        public static int a;

        private Integer() {
        }

        static {
            // Its single value, 2131755012, lies between Layout's last value (2131559772) and
            // String's first (2131820669), keeping the holder ranges apart.
            a = 2131755012;
        }
    }

    /**
     * The biggest holder, with suffixes 0 through 3. Its fields are int, not text. Like Integer,
     * its name hides java.lang.String inside LoginResourceIds, so any text field added to the
     * outer class would have to spell out java.lang.String.
     */
    public static final class String {
        public static int A;
        public static int A0;
        public static int A1;
        public static int A2;
        public static int B;
        public static int B0;
        public static int B1;
        public static int B2;
        public static int C;
        public static int C0;
        public static int C1;
        public static int C2;
        public static int D;
        public static int D0;
        public static int D1;
        public static int D2;
        public static int E;
        public static int E0;
        public static int E1;
        public static int E2;
        public static int F;
        public static int F0;
        public static int F1;
        public static int F2;
        public static int G;
        public static int G0;
        public static int G1;
        public static int G2;
        public static int H;
        public static int H0;
        public static int H1;
        public static int H2;
        public static int I;
        public static int I0;
        public static int I1;
        public static int I2;
        public static int J;
        public static int J0;
        public static int J1;
        public static int J2;
        public static int K;
        public static int K0;
        public static int K1;
        public static int K2;
        public static int L;
        public static int L0;
        public static int L1;
        public static int L2;
        public static int M;
        public static int M0;
        public static int M1;
        public static int M2;
        public static int N;
        public static int N0;
        public static int N1;
        public static int N2;
        public static int O;
        public static int O0;
        public static int O1;
        public static int O2;
        public static int P;
        public static int P0;
        public static int P1;
        public static int P2;
        public static int Q;
        public static int Q0;
        public static int Q1;
        public static int Q2;
        public static int R;
        public static int R0;
        public static int R1;
        public static int R2;
        public static int S;
        public static int S0;
        public static int S1;
        public static int S2;
        public static int T;
        public static int T0;
        public static int T1;
        public static int T2;
        public static int U;
        public static int U0;
        public static int U1;
        public static int U2;
        public static int V;
        public static int V0;
        public static int V1;
        public static int V2;
        public static int W;
        public static int W0;
        public static int W1;
        public static int W2;
        public static int X;
        public static int X0;
        public static int X1;
        public static int X2;
        public static int Y;
        public static int Y0;
        public static int Y1;
        public static int Y2;
        public static int Z;
        public static int Z0;
        public static int Z1;
        public static int Z2;
        public static int a;
        public static int a0;
        public static int a1;
        public static int a2;
        public static int a3;
        public static int b;
        public static int b0;
        public static int b1;
        public static int b2;
        public static int b3;
        public static int c;
        public static int c0;
        public static int c1;
        public static int c2;
        public static int c3;
        public static int d;
        public static int d0;
        public static int d1;
        public static int d2;
        public static int d3;
        public static int e;
        public static int e0;
        public static int e1;
        public static int e2;
        public static int e3;
        public static int f;
        public static int f0;
        public static int f1;
        public static int f2;
        public static int f3;
        public static int g;
        public static int g0;
        public static int g1;
        public static int g2;
        public static int g3;
        public static int h;
        public static int h0;
        public static int h1;
        public static int h2;
        public static int h3;
        public static int i;
        public static int i0;
        public static int i1;
        public static int i2;
        public static int i3;
        public static int j;
        public static int j0;
        public static int j1;
        public static int j2;
        public static int j3;
        public static int k;
        public static int k0;
        public static int k1;
        public static int k2;
        public static int k3;
        public static int l;
        public static int l0;
        public static int l1;
        public static int l2;
        public static int l3;
        public static int m;
        public static int m0;
        public static int m1;
        public static int m2;
        public static int m3;
        public static int n;
        public static int n0;
        public static int n1;
        public static int n2;
        public static int n3;
        public static int o;
        public static int o0;
        public static int o1;
        public static int o2;
        public static int o3;
        public static int p;
        public static int p0;
        public static int p1;
        public static int p2;
        public static int p3;
        public static int q;
        public static int q0;
        public static int q1;
        public static int q2;
        public static int q3;
        public static int r;
        public static int r0;
        public static int r1;
        public static int r2;
        public static int r3;
        public static int s;
        public static int s0;
        public static int s1;
        public static int s2;
        public static int s3;
        public static int t;
        public static int t0;
        public static int t1;
        public static int t2;
        public static int t3;
        public static int u;
        public static int u0;
        public static int u1;
        public static int u2;
        public static int u3;
        public static int v;
        public static int v0;
        public static int v1;
        public static int v2;
        public static int v3;
        public static int w;
        public static int w0;
        public static int w1;
        public static int w2;
        public static int w3;
        public static int x;
        public static int x0;
        public static int x1;
        public static int x2;
        public static int x3;
        public static int y;
        public static int y0;
        public static int y1;
        public static int y2;
        public static int y3;
        public static int z;
        public static int z0;
        public static int z1;
        public static int z2;
        public static int z3;

        /**
         * Private constructor; the fields are reached as LoginResourceIds.String.a and so on.
         */
        private String() {
        }

        static {
            // a = 2131820669 stands alone. b = 2131821143 is 474 higher, and from there b through
            // z and on to A = 2131821168 run consecutively.
            a = 2131820669;
            b = 2131821143;
            c = 2131821144;
            d = 2131821145;
            e = 2131821146;
            f = 2131821147;
            g = 2131821148;
            h = 2131821149;
            i = 2131821150;
            j = 2131821151;
            k = 2131821152;
            l = 2131821153;
            m = 2131821154;
            n = 2131821155;
            o = 2131821156;
            p = 2131821157;
            q = 2131821158;
            r = 2131821159;
            s = 2131821160;
            t = 2131821161;
            u = 2131821162;
            v = 2131821163;
            w = 2131821164;
            x = 2131821165;
            y = 2131821166;
            z = 2131821167;
            A = 2131821168;
            // B = 2131821170 and C = 2131821173 break the +1 pattern; steps of 2 and 3 appear
            // among the uppercase letters, for example E = 2131821175 to F = 2131821177.
            B = 2131821170;
            C = 2131821173;
            D = 2131821174;
            E = 2131821175;
            F = 2131821177;
            G = 2131821178;
            H = 2131821179;
            I = 2131821180;
            J = 2131821181;
            K = 2131821182;
            L = 2131821183;
            M = 2131821184;
            N = 2131821185;
            O = 2131821186;
            P = 2131821187;
            Q = 2131821188;
            R = 2131821189;
            S = 2131821190;
            T = 2131821191;
            U = 2131821192;
            V = 2131821193;
            W = 2131821194;
            X = 2131821195;
            Y = 2131821196;
            Z = 2131821197;
            a0 = 2131821198;
            b0 = 2131821199;
            c0 = 2131821200;
            d0 = 2131821201;
            e0 = 2131821202;
            f0 = 2131821203;
            g0 = 2131821204;
            h0 = 2131821205;
            i0 = 2131821206;
            j0 = 2131821207;
            k0 = 2131821208;
            l0 = 2131821209;
            m0 = 2131821210;
            n0 = 2131821211;
            o0 = 2131821212;
            p0 = 2131821213;
            q0 = 2131821214;
            r0 = 2131821215;
            s0 = 2131821216;
            t0 = 2131821217;
            u0 = 2131821218;
            v0 = 2131821219;
            w0 = 2131821220;
            x0 = 2131821221;
            y0 = 2131821222;
            z0 = 2131821223;
            // A0 = 2131821227 is 4 above z0 = 2131821223. From A0 through m3 = 2131821369, every
            // step is +1: 143 fields over a span of 142.
            A0 = 2131821227;
            B0 = 2131821228;
            C0 = 2131821229;
            D0 = 2131821230;
            E0 = 2131821231;
            F0 = 2131821232;
            G0 = 2131821233;
            H0 = 2131821234;
            I0 = 2131821235;
            J0 = 2131821236;
            K0 = 2131821237;
            L0 = 2131821238;
            M0 = 2131821239;
            N0 = 2131821240;
            O0 = 2131821241;
            P0 = 2131821242;
            Q0 = 2131821243;
            R0 = 2131821244;
            S0 = 2131821245;
            T0 = 2131821246;
            U0 = 2131821247;
            V0 = 2131821248;
            W0 = 2131821249;
            X0 = 2131821250;
            Y0 = 2131821251;
            Z0 = 2131821252;
            a1 = 2131821253;
            b1 = 2131821254;
            c1 = 2131821255;
            d1 = 2131821256;
            e1 = 2131821257;
            f1 = 2131821258;
            g1 = 2131821259;
            h1 = 2131821260;
            i1 = 2131821261;
            j1 = 2131821262;
            k1 = 2131821263;
            l1 = 2131821264;
            m1 = 2131821265;
            n1 = 2131821266;
            o1 = 2131821267;
            p1 = 2131821268;
            q1 = 2131821269;
            r1 = 2131821270;
            s1 = 2131821271;
            t1 = 2131821272;
            u1 = 2131821273;
            v1 = 2131821274;
            w1 = 2131821275;
            x1 = 2131821276;
            y1 = 2131821277;
            z1 = 2131821278;
            A1 = 2131821279;
            B1 = 2131821280;
            C1 = 2131821281;
            D1 = 2131821282;
            E1 = 2131821283;
            F1 = 2131821284;
            G1 = 2131821285;
            H1 = 2131821286;
            I1 = 2131821287;
            J1 = 2131821288;
            K1 = 2131821289;
            L1 = 2131821290;
            M1 = 2131821291;
            N1 = 2131821292;
            O1 = 2131821293;
            P1 = 2131821294;
            Q1 = 2131821295;
            R1 = 2131821296;
            S1 = 2131821297;
            T1 = 2131821298;
            U1 = 2131821299;
            V1 = 2131821300;
            W1 = 2131821301;
            X1 = 2131821302;
            Y1 = 2131821303;
            Z1 = 2131821304;
            a2 = 2131821305;
            b2 = 2131821306;
            c2 = 2131821307;
            d2 = 2131821308;
            e2 = 2131821309;
            f2 = 2131821310;
            g2 = 2131821311;
            h2 = 2131821312;
            i2 = 2131821313;
            j2 = 2131821314;
            k2 = 2131821315;
            l2 = 2131821316;
            m2 = 2131821317;
            n2 = 2131821318;
            o2 = 2131821319;
            p2 = 2131821320;
            q2 = 2131821321;
            r2 = 2131821322;
            s2 = 2131821323;
            t2 = 2131821324;
            u2 = 2131821325;
            v2 = 2131821326;
            w2 = 2131821327;
            x2 = 2131821328;
            y2 = 2131821329;
            z2 = 2131821330;
            A2 = 2131821331;
            B2 = 2131821332;
            C2 = 2131821333;
            D2 = 2131821334;
            E2 = 2131821335;
            F2 = 2131821336;
            G2 = 2131821337;
            H2 = 2131821338;
            I2 = 2131821339;
            J2 = 2131821340;
            K2 = 2131821341;
            L2 = 2131821342;
            M2 = 2131821343;
            N2 = 2131821344;
            O2 = 2131821345;
            P2 = 2131821346;
            Q2 = 2131821347;
            R2 = 2131821348;
            S2 = 2131821349;
            T2 = 2131821350;
            U2 = 2131821351;
            V2 = 2131821352;
            W2 = 2131821353;
            X2 = 2131821354;
            Y2 = 2131821355;
            Z2 = 2131821356;
            a3 = 2131821357;
            b3 = 2131821358;
            c3 = 2131821359;
            d3 = 2131821360;
            e3 = 2131821361;
            f3 = 2131821362;
            g3 = 2131821363;
            h3 = 2131821364;
            i3 = 2131821365;
            j3 = 2131821366;
            k3 = 2131821367;
            l3 = 2131821368;
            m3 = 2131821369;
            // n3 = 2131821399 is 30 above m3 = 2131821369. n3 through z3 are then consecutive up
            // to 2131821411, the largest String value.
            n3 = 2131821399;
            o3 = 2131821400;
            p3 = 2131821401;
            q3 = 2131821402;
            r3 = 2131821403;
            s3 = 2131821404;
            t3 = 2131821405;
            u3 = 2131821406;
            v3 = 2131821407;
            w3 = 2131821408;
            x3 = 2131821409;
            y3 = 2131821410;
            // The last assignment; z3 = 2131821411 stays below Style's first value, 2131886403.
            z3 = 2131821411;
        }
    }

    /**
     * Ten values in three runs: a to c consecutive from 2131886403, d and e at 2131886417 and
     * 2131886419, then f to j consecutive from 2131886945.
     */
    public static final class Style {
        public static int a;
        public static int b;
        public static int c;
        public static int d;
        public static int e;
        public static int f;
        public static int g;
        public static int h;
        public static int i;
        public static int j;

        /**
         * Private constructor, matching every other holder.
         */
        private Style() {
        }

        static {
            // a through c step by one. The jump to d = 2131886417 and the skip from d to e =
            // 2131886419 show gaps even among the few values here.
            a = 2131886403;
            b = 2131886404;
            c = 2131886405;
            d = 2131886417;
            e = 2131886419;
            // f = 2131886945 is 526 above e = 2131886419. From f to j = 2131886949, the values are
            // consecutive.
            f = 2131886945;
            g = 2131886946;
            h = 2131886947;
            i = 2131886948;
            j = 2131886949;
        }
    }

    /**
     * Mixes int arrays with small int fields. The arrays hold literal copies of Attr's numbers in
     * ascending order, while the plain ints hold small positions from 0 to 3, not identifiers.
     * Java runs the array initializers before the static block because they come first in the
     * text. The static block never reads the arrays, so that order has no effect on the results.
     */
    public static final class Styleable {
        public static int b;
        public static int c;
        public static int d;
        public static int e;
        public static int g;
        public static int i;
        public static int k;
        public static int l;
        /**
         * Four entries, equal to the numbers of Attr.a, Attr.b, Attr.d and Attr.e. Attr.c's
         * number, 2130969363, is absent here and appears alone in f.
         */
        public static int[] a = new int[]{2130969361, 2130969362, 2130969364, 2130969365};
        /**
         * One entry, 2130969363, the same number Attr.c holds.
         */
        public static int[] f = new int[]{2130969363};
        /**
         * One entry, 2130969366, the same number Attr.f holds.
         */
        public static int[] h = new int[]{2130969366};
        /**
         * Two entries, 2130969367 and 2130969368, the numbers Attr.g and Attr.h hold, in ascending
         * order.
         */
        public static int[] j = new int[]{2130969367, 2130969368};

        /**
         * Private constructor; the arrays and positions are reached through the class name, such
         * as LoginResourceIds.Styleable.a.
         */
        private Styleable() {
        }

        static {
            // b through e take the values 0 to 3, exactly the valid positions of the four-element
            // array a. For example, a[d] = a[2] = 2130969364, the number Attr.d also holds, and
            // a[e] = a[3] = 2130969365. A position above 3 would throw
            // ArrayIndexOutOfBoundsException on a.
            b = 0;
            c = 1;
            d = 2;
            e = 3;
            // g and i are 0, the only valid position in the one-element arrays f and h. So f[0] =
            // 2130969363 and h[0] = 2130969366.
            g = 0;
            i = 0;
            // k = 0 and l = 1 cover the two-element j: j[0] = 2130969367 and j[1] = 2130969368.
            k = 0;
            l = 1;
        }
    }

    /**
     * One value; the holder is never instantiated, as its private constructor shows.
     */
    public static final class Theme {
        public static int a;

        private Theme() {
        }

        static {
            // 2132017159 is the largest number in the file, above Style's top value, 2131886949.
            // It still fits below java.lang.Integer.MAX_VALUE, 2147483647, so no value here is
            // negative.
            a = 2132017159;
        }
    }
}
