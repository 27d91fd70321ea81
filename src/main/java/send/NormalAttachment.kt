package send

/** A local, inline, saved or uploaded file sent with the mail. */
class NormalAttachment : SendAttachment()
