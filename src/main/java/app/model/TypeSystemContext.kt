/*
 * Declares a stateless contract of type-model queries and conversions over the marker types of the
 * internal type system bundled with kotlin-reflect, so code written against it can inspect types
 * without knowing their concrete classes. It extends TypeSystemOptimizationContext, so an
 * implementation must supply those members as well as the ones declared here. No call order is
 * set: most members take one marker and return another marker, a flag, a count or a collection,
 * and each call stands on its own.
 */
package app.model

import kotlin.reflect.jvm.internal.impl.types.RawType
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState.SupertypesPolicy
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.DefinitelyNotNullTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.DynamicTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.FlexibleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemOptimizationContext
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariableTypeConstructorMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

/**
 * Every function here is abstract with no default body, so any implementing class must define each
 * one.
 */
interface TypeSystemContext : TypeSystemOptimizationContext {
    fun A(value: CapturedTypeMarker): Boolean
    fun A0(value: KotlinTypeMarker, index: Int): TypeArgumentMarker
    /**
     * Nullable return types, as here and on D0, F, F0, J, O, d, e, n, n0, t and y, leave the
     * absent case for callers to handle.
     */
    fun B(value: KotlinTypeMarker): FlexibleTypeMarker?
    fun B0(value: TypeConstructorMarker): Boolean
    fun C(value: KotlinTypeMarker): TypeArgumentMarker
    /**
     * This is the only member taking two markers of the same type, both TypeConstructorMarker.
     */
    fun C0(first: TypeConstructorMarker, second: TypeConstructorMarker): Boolean
    fun D(value: DefinitelyNotNullTypeMarker): SimpleTypeMarker
    fun D0(value: FlexibleTypeMarker): DynamicTypeMarker?
    fun E(value: KotlinTypeMarker): Boolean
    fun F(value: TypeConstructorMarker): TypeParameterMarker?
    fun F0(value: SimpleTypeMarker, index: Int): TypeArgumentMarker?
    fun G(value: CapturedTypeConstructorMarker): TypeArgumentMarker
    fun H(value: SimpleTypeMarker): Boolean
    fun I(value: KotlinTypeMarker): List<TypeArgumentMarker>
    fun J(value: CapturedTypeMarker): KotlinTypeMarker?
    fun K(value: KotlinTypeMarker): Boolean
    fun L(value: KotlinTypeMarker): SimpleTypeMarker
    fun M(value: KotlinTypeMarker): Boolean
    fun O(value: SimpleTypeMarker): DefinitelyNotNullTypeMarker?
    fun P(value: TypeParameterMarker): TypeVariance
    fun Q(value: KotlinTypeMarker): Boolean
    fun R(value: TypeArgumentListMarker, index: Int): TypeArgumentMarker
    fun S(value: KotlinTypeMarker): Boolean
    fun T(value: TypeConstructorMarker): Boolean
    fun U(value: TypeParameterMarker): List<KotlinTypeMarker>
    /**
     * V and c both take a type plus a Boolean and return the same kind of marker they receive: V
     * on KotlinTypeMarker, c on SimpleTypeMarker.
     */
    fun V(value: KotlinTypeMarker, flag: Boolean): KotlinTypeMarker
    fun W(value: SimpleTypeMarker): Boolean
    fun X(value: TypeConstructorMarker): Boolean
    fun Y(value: CapturedTypeMarker): CapturedTypeConstructorMarker
    fun Z(value: KotlinTypeMarker): KotlinTypeMarker
    fun a(value: FlexibleTypeMarker): SimpleTypeMarker
    fun a0(value: TypeConstructorMarker): Collection<KotlinTypeMarker>
    fun b(value: FlexibleTypeMarker): SimpleTypeMarker
    fun b0(value: SimpleTypeMarker): TypeArgumentListMarker
    fun c(value: SimpleTypeMarker, flag: Boolean): SimpleTypeMarker
    fun d(value: SimpleTypeMarker): CapturedTypeMarker?
    fun e(value: KotlinTypeMarker): SimpleTypeMarker?
    fun e0(value: KotlinTypeMarker): SimpleTypeMarker
    fun f(value: SimpleTypeMarker): Boolean
    fun f0(value: KotlinTypeMarker): Int
    fun g(value: SimpleTypeMarker): TypeConstructorMarker
    fun g0(value: KotlinTypeMarker): Boolean
    fun h(value: KotlinTypeMarker): TypeConstructorMarker
    fun i(value: CapturedTypeMarker): CaptureStatus
    fun i0(value: SimpleTypeMarker): Boolean
    fun j(value: TypeConstructorMarker): Boolean
    /**
     * This is the only member whose input is a whole list; it folds the list into a single
     * KotlinTypeMarker.
     */
    fun j0(values: List<KotlinTypeMarker>): KotlinTypeMarker
    /**
     * The result type is the SupertypesPolicy nested in TypeCheckerState.
     */
    fun k(value: SimpleTypeMarker): SupertypesPolicy
    fun k0(value: TypeConstructorMarker): List<TypeParameterMarker>
    fun l(value: TypeArgumentListMarker): Int
    fun l0(value: TypeConstructorMarker): Boolean
    fun m(value: SimpleTypeMarker): Boolean
    fun m0(value: TypeArgumentMarker): TypeVariance
    fun n(value: TypeVariableTypeConstructorMarker): TypeParameterMarker?
    fun n0(value: FlexibleTypeMarker): RawType?
    fun o(value: KotlinTypeMarker): Boolean
    fun p(value: TypeConstructorMarker): Boolean
    /**
     * The second argument is nullable, so implementations must accept a null TypeConstructorMarker
     * here.
     */
    fun p0(value: TypeParameterMarker, other: TypeConstructorMarker?): Boolean
    fun q(value: TypeConstructorMarker): Boolean
    fun q0(value: SimpleTypeMarker): Collection<KotlinTypeMarker>
    fun r(value: KotlinTypeMarker): Boolean
    fun r0(value: TypeConstructorMarker): Int
    fun s(value: KotlinTypeMarker): Boolean
    fun t(value: SimpleTypeMarker, other: TypeConstructorMarker): List<SimpleTypeMarker>?
    fun u(value: TypeArgumentMarker): KotlinTypeMarker
    fun u0(value: KotlinTypeMarker): Boolean
    fun v0(value: SimpleTypeMarker): SimpleTypeMarker
    fun w(value: CapturedTypeMarker): Boolean
    fun w0(value: SimpleTypeMarker): Boolean
    fun x(value: SimpleTypeMarker): Boolean
    fun x0(value: TypeArgumentMarker): Boolean
    /**
     * Takes a CaptureStatus, the same type that i returns for a CapturedTypeMarker, and may return
     * null.
     */
    fun y(value: SimpleTypeMarker, other: CaptureStatus): SimpleTypeMarker?
    fun y0(value: TypeConstructorMarker, index: Int): TypeParameterMarker
}
