/*
 * Maps a file name to an attachment category and the drawable used as its icon. Each entry carries
 * its icon id and a list of lowercase extensions. fromExtension scans the entries in declaration
 * order and returns the first whose list contains the name's extension, or Else.
 */
package attachment.model

import com.navercorp.android.mail.R as MailR

/**
 * Extensions must be written in lowercase, because fromExtension lowercases the name before
 * looking it up.
 */
enum class FileType(
    val iconId: Int,
    val extList: List<String>,
) {
    Image(
        MailR.drawable.main_icon_201404_att_mime_jpg,
        listOf("gif", "jpg", "jpeg", "png", "ico", "bmp", "tif", "tiff"),
    ),
    Video(
        MailR.drawable.main_icon_201404_att_mime_video,
        listOf("mp4", "wmv", "mov", "avi", "flv", "mpg", "k3g"),
    ),
    Excel(
        MailR.drawable.main_icon_201404_att_mime_xls,
        listOf("xls", "xlsx", "xlt", "xltx"),
    ),
    PowerPoint(
        MailR.drawable.main_icon_201404_att_mime_ppt,
        listOf("ppt", "pptx", "pot", "potx"),
    ),
    PDF(
        MailR.drawable.main_icon_201404_att_mime_pdf,
        listOf("pdf"),
    ),
    FL(
        MailR.drawable.main_icon_201404_att_mime_fl,
        listOf("fla", "swf"),
    ),
    MSWord(
        MailR.drawable.main_icon_201404_att_mime_doc,
        listOf("doc", "docx"),
    ),
    Music(
        MailR.drawable.main_icon_201404_att_mime_music,
        listOf("mp3", "mid", "ra", "wav"),
    ),
    HWP(
        MailR.drawable.main_icon_201404_att_mime_hwp,
        listOf("hwp"),
    ),
    Exe(
        MailR.drawable.main_icon_201404_att_mime_exe,
        listOf("exe", "bat", "apk"),
    ),
    Gul(
        MailR.drawable.main_icon_201404_att_mime_gul,
        listOf("gul", "one", "pub"),
    ),
    Html(
        MailR.drawable.main_icon_201404_att_mime_html,
        listOf("html", "htm"),
    ),
    Txt(
        MailR.drawable.main_icon_201404_att_mime_txt,
        listOf("txt"),
    ),
    AI(
        MailR.drawable.main_icon_201404_att_mime_ai,
        listOf("ai"),
    ),
    PSD(
        MailR.drawable.main_icon_201404_att_mime_psd,
        listOf("psd"),
    ),
    Zip(
        MailR.drawable.main_icon_201404_att_mime_zip,
        listOf("zip", "rar", "alz", "gz"),
    ),
    /**
     * The empty list means Else never matches during the scan; it is reached only as the fallback.
     */
    Else(
        MailR.drawable.main_icon_201404_att_mime_etc,
        listOf(),
    ),
    ;

    companion object {
        fun fromExtension(filename: String?): FileType {
            if (filename != null) {
                // For example, "Scan.TIFF" becomes "tiff" and gives Image. "README" gives "",
                // which no list contains, so the result is Else. If an extension were listed
                // twice, the earlier entry would win.
                val extension = filename.substringAfterLast(".", "").lowercase()
                return entries.firstOrNull { extension in it.extList } ?: Else
            }
            return Else
        }
    }
}
