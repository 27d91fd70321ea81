package mail.task

// Walks the '/'-separated segments from the end, collecting segments that end with '>' and close
// more '<' than they open, then returns the first other segment with the collected ones appended.
fun String.normalizeTypeName(): String {
    val result = ArrayList<String>()

    var types = this.split("/")
    // With no '/', the string is returned unchanged.
    if (types.size != 1 ||
        !(types.size == 1 && result.isEmpty())) {
        for (i in types.indices.reversed()) {
            var segment = types[i]
            if (!segment.toList().count { it == '>' }.let { endN ->
                    segment.toList().count { it == '<' } - endN
                }.let { it < 0 }
                || !segment.endsWith(">")
            ) {
                result.reversed().forEach {
                    segment += it
                }
                // Segments are joined without '/', e.g. "Map<String/Int>" gives "Map<StringInt>".
                return segment
            }
            result.add(segment)
        }
        // Every segment was collected, so nothing is returned.
        return ""
    } else {
        return this
    }
}
