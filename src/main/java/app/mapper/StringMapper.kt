/*
 * Turns any string into a Coil data Uri via Uri.parse, without validation.
 */
package app.mapper

import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class StringMapper ():Mapper<String,Uri> {
    override fun map(data: String, options: Options): Uri {
        return Uri.parse(data)
    }
}
