/*
 * Room type converter that stores a ListType as its Int id and reads it back through
 * ListType.fromId.
 */
package typeconverters

import androidx.room.TypeConverter
import com.navercorp.android.mail.data.model.ListType

class IntEnumConverter {

    @TypeConverter
    fun fromInt(value: Int): ListType {
        return ListType.fromId(value)
    }

    @TypeConverter
    fun toInt(value: ListType): Int {
        return value.id
    }
}
