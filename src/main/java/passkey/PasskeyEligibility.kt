package passkey

/**
 * Whether the user is one the server wants to offer passkey sign-up to (the nudge target).
 */
data class PasskeyEligibility(
    val isPasskeyNudgeTarget: Boolean
)
