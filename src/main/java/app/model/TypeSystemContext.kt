package app.model

import kotlin.reflect.jvm.internal.impl.types.RawType as f
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState.SupertypesPolicy
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus as b_2
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker as c_2
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeMarker as d
import kotlin.reflect.jvm.internal.impl.types.model.DefinitelyNotNullTypeMarker as e
import kotlin.reflect.jvm.internal.impl.types.model.DynamicTypeMarker as j
import kotlin.reflect.jvm.internal.impl.types.model.FlexibleTypeMarker as g
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker as i
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker as k
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker as m
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker as n
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker as o
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker as p
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemOptimizationContext as u_2
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariableTypeConstructorMarker as v_2
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance as w_2

/**
 * Every member is abstract, so each implementation must supply all of them.
 */
interface TypeSystemContext : u_2 {
    fun A(value: d): Boolean
    fun A0(value: i, index: Int): n
    fun B(value: i): g?
    fun B0(value: o): Boolean
    fun C(value: i): n
    fun C0(first: o, second: o): Boolean
    fun D(value: e): k
    fun D0(value: g): j?
    fun E(value: i): Boolean
    fun F(value: o): p?
    fun F0(value: k, index: Int): n?
    fun G(value: c_2): n
    fun H(value: k): Boolean
    fun I(value: i): List<n>
    fun J(value: d): i?
    fun K(value: i): Boolean
    fun L(value: i): k
    fun M(value: i): Boolean
    fun O(value: k): e?
    fun P(value: p): w_2
    fun Q(value: i): Boolean
    fun R(value: m, index: Int): n
    fun S(value: i): Boolean
    fun T(value: o): Boolean
    fun U(value: p): List<i>
    fun V(value: i, flag: Boolean): i
    fun W(value: k): Boolean
    fun X(value: o): Boolean
    fun Y(value: d): c_2
    fun Z(value: i): i
    fun a(value: g): k
    fun a0(value: o): Collection<i>
    fun b(value: g): k
    fun b0(value: k): m
    fun c(value: k, flag: Boolean): k
    fun d(value: k): d?
    fun e(value: i): k?
    fun e0(value: i): k
    fun f(value: k): Boolean
    fun f0(value: i): Int
    fun g(value: k): o
    fun g0(value: i): Boolean
    fun h(value: i): o
    fun i(value: d): b_2
    fun i0(value: k): Boolean
    fun j(value: o): Boolean
    fun j0(values: List<i>): i
    fun k(value: k): SupertypesPolicy
    fun k0(value: o): List<p>
    fun l(value: m): Int
    fun l0(value: o): Boolean
    fun m(value: k): Boolean
    fun m0(value: n): w_2
    fun n(value: v_2): p?
    fun n0(value: g): f?
    fun o(value: i): Boolean
    fun p(value: o): Boolean
    fun p0(value: p, other: o?): Boolean
    fun q(value: o): Boolean
    fun q0(value: k): Collection<i>
    fun r(value: i): Boolean
    fun r0(value: o): Int
    fun s(value: i): Boolean
    fun t(value: k, other: o): List<k>?
    fun u(value: n): i
    fun u0(value: i): Boolean
    fun v0(value: k): k
    fun w(value: d): Boolean
    fun w0(value: k): Boolean
    fun x(value: k): Boolean
    fun x0(value: n): Boolean
    fun y(value: k, other: b_2): k?
    fun y0(value: o, index: Int): p
}
