/*
 * Pairs a version name string with its integer version code.
 */
package input.validation

data class ProgramInfoUiState(
    val currentVersion: String,
    val currentVersionCode: Int,
)
