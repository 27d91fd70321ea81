/*
 * Room type converter that stores a FolderType as its string value and restores it with
 * FolderType.fromValue.
 */
package typeconverters

import androidx.room.TypeConverter
import com.navercorp.android.mail.data.model.FolderType

class ModelConverter {

    @TypeConverter
    fun toStoredString(value: FolderType): String {
        return value.value
    }

    @TypeConverter
    fun fromStoredString(value: String): FolderType {
        return FolderType.fromValue(value)
    }

}
