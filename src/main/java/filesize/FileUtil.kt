/*
 * Formats a byte count as a one-decimal string in the largest binary unit it reaches, and splits a
 * file name at its last dot.
 */
package filesize

object FileUtil {

        val KILOBYTE: Long = 1024
        val MEGABYTE = KILOBYTE * 1024
        val GIGABYTE = MEGABYTE * 1024
        val TERABYTE = GIGABYTE * 1024

        /**
         * Ordered largest first, so the first divider the size reaches picks the unit at the same
         * index in SIZE_UNITS.
         */
        private val SIZE_DIVIDERS = longArrayOf(TERABYTE, GIGABYTE, MEGABYTE, KILOBYTE, 1)

        private val SIZE_UNITS = arrayOf("TB", "GB", "MB", "KB", "B")

    @Suppress("SameParameterValue")
    private fun formatSize(value: Long, divider: Long, unit: String): String {
        val result =
            if (divider > 1) value.toDouble() / divider.toDouble() else value.toDouble()
        return String.format("%.1f %s", result, unit)
    }

    /**
     * 파일크기 포맷팅
     */
    fun formatFileSize(size: Long): String? {
        require(size >= 0) { "Invalid file size: $size" }
        // Zero is below every divider, so without this it would fall through to null.
        if (size == 0L) return "0MB"
        for (i in SIZE_DIVIDERS.indices) {
            val divider = SIZE_DIVIDERS[i]
            // Example: 1536 is below MEGABYTE but reaches KILOBYTE, giving "1.5 KB".
            if (size >= divider) {
                return formatSize(size, divider, SIZE_UNITS[i])
            }
        }
        return null
    }

    /**
     * 파일이름을 확장자와 이름명으르 분리 한다.
     * @param fileName 파일이름
     * @return 파일이름, 확장자
     */
    fun splitFileName(fileName: String): kotlin.Pair<String, String> =
        fileName.substringBeforeLast(".") to fileName.substringAfterLast(".", "")
}
