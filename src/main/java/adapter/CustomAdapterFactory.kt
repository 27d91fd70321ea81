package adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

/**
 * Moshi adapters for the SDK's Kotlin response classes that have no generated adapter: those are
 * read through Kotlin reflection, so their defaults and nullability hold. Classes with a generated
 * adapter (@JsonClass) and Java classes are left to Moshi.
 */
class CustomAdapterFactory : JsonAdapter.Factory {

    private val kotlinFactory = KotlinJsonAdapterFactory()

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val rawType = Types.getRawType(type)
        if (rawType.isAnnotationPresent(JsonClass::class.java)) return null
        return kotlinFactory.create(type, annotations, moshi)
    }
}
