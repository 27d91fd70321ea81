/*
 * Assembles SQLite query text and its bound arguments from an ordered list of pieces. Subclasses
 * name their table and call Query2's add methods in SQL order, then build once. Raw text is copied
 * as written. Comparisons and IN lists become "?" placeholders whose values are collected in the
 * same order, so placeholders and arguments stay aligned.
 */
package com.navercorp.android.mail.data.local.database.query

import androidx.sqlite.db.SimpleSQLiteQuery

abstract class SqlQueryBuilder {

    protected abstract fun tableName(): String

    protected class Query2(
        query: String = "",
    ) {
        /**
         * A null value adds nothing, so the comparison disappears from the query. The
         * logicalOperator joins this comparison to the next one only when the next element is also
         * a comparison; the default "," is used otherwise.
         */
        fun addComparison(name: String, value: Any?, comparisonOperator: String = "=", logicalOperator: String = ",") {
            if (value != null) {
                elements.add(
                    ComparisonClause(
                        name = name,
                        value = value,
                        comparisonOperator = comparisonOperator,
                        logicalOperator = logicalOperator
                    )
                )
            }
        }

        /**
         * An empty list yields "name op ()" and adds no arguments.
         */
        fun addIn(name: String, operator: String, value: List<Any>) {
            elements.add(InClause(name, operator, value))
        }

        fun addClause(clause: String) {
            elements.add(RawClause(clause))
        }

        /**
         * Arguments are added in the same order as their "?" placeholders, which is the order
         * SimpleSQLiteQuery binds them.
         */
        fun build(): SimpleSQLiteQuery {
            val argValues = mutableListOf<Any>()
            val queryString = buildString {
                elements.forEachIndexed { index, element ->
                    when (element) {
                        is RawClause -> {
                            // Raw text gets a separating space except at the very start, while
                            // comparisons and IN lists always begin with one.
                            if (isNotEmpty()) {
                                append(" ")
                            }
                            append(element.clause)
                        }
                        is ComparisonClause -> {
                            append(" ${element.name} ${element.comparisonOperator} ?")
                            argValues += element.value

                            // The last element never gets a trailing operator. A comparison
                            // followed by raw text, such as ") AND", drops its operator too.
                            if (index + 1 < elements.size) {
                                if (elements[index + 1] is ComparisonClause) { // 다음 element가 ComparisonClause이면
                                    append(" ${element.logicalOperator}") // logicalOperator를 붙인다.
                                }
                            }
                        }
                        is InClause -> {
                            append(" ${element.name} ${element.operator} (")
                            element.value.forEachIndexed { i, _ ->
                                if (i > 0) {
                                    append(", ")
                                }
                                append("?")
                            }
                            argValues.addAll(element.value) // IN 절에 포함될 값들 추가
                            append(")")
                        }
                    }
                }
            }
            return SimpleSQLiteQuery(queryString, argValues.toTypedArray())
        }

        private sealed interface QueryElement

        private class RawClause(val clause: String): QueryElement

        private class ComparisonClause(
            val name: String,
            val value: Any,
            val comparisonOperator: String,
            val logicalOperator: String
        ): QueryElement

        private class InClause(
            val name: String,
            val operator: String,
            val value: List<Any>
        ): QueryElement

        /**
         * Declared before the init block, so it is already initialised when init adds the opening
         * clause. Moving init above this line would make init see a null list.
         */
        private val elements = mutableListOf<QueryElement>()

        /**
         * An empty starting query adds nothing, so build's first raw clause then gets no leading
         * space.
         */
        init {
            if (query.isNotEmpty()) {
                elements += RawClause(query)
            }
        }
    }
}
