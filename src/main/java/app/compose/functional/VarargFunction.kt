package app.compose.functional

import kotlin.jvm.internal.FunctionBase

/**
 * 函数式接口, 接受可变数量的参数, 返回一个类型为[R]的结果
 * @param[R] 结果类型
 */
@SinceKotlin("1.3")
interface VarargFunction<out R>: Function<R>, FunctionBase<R> {
    /**
     * The arity is declared per implementation because a vararg signature does not fix it.
     */
    override val arity: Int   // 参数个数
    /**
     * All arguments arrive as one array, and nothing here checks their count against arity.
     */
    operator fun invoke(vararg args: Any?): R   // 重载运算符()
}
