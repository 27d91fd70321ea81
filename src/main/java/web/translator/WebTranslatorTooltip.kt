package web.translator

/** Whether the page's translator shows its tooltip. */
data class WebTranslatorTooltip(val tooltipVisible: Boolean)
