/*
 * Builds Glance click actions that open MainActivity with four integer parameters: the clicked
 * element, the widget type, a folder sn and the app widget id. The keys are private to this file,
 * so other code can only fill them through the Pair helpers.
 */
package com.navercorp.android.mail.widget.widgets

import androidx.glance.action.Action
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity

import com.navercorp.android.mail.ui.MainActivity

/**
 * The string names here are what the receiving side must look up; they follow no single naming
 * style, so copy them exactly.
 */
private val destinationClickableId = ActionParameters.Key<Int>("clickableId")
private val destinationWidgetType = ActionParameters.Key<Int>("widgetType")
private val destinationKeyFolderSN = ActionParameters.Key<Int>("destination_widget_folder_sn")
private val destinationKeyAppWidgetId = ActionParameters.Key<Int>("widget_app_id")

fun widgetTypePair(value: Int): ActionParameters.Pair<Int> = destinationWidgetType to value

fun folderSnPair(value: Int): ActionParameters.Pair<Int> = destinationKeyFolderSN to value

fun appWidgetIdPair(value: Int): ActionParameters.Pair<Int> = destinationKeyAppWidgetId to value

fun clickableIdPair(value: Int): ActionParameters.Pair<Int> = destinationClickableId to value

/**
 * All four parameters are always attached. A caller that omits folderSn sends 0.
 */
fun startMainActivityAction(
    clickableId: Int,
    widgetType: Int,
    appWidgetId: Int,
    folderSn: Int = 0,
): Action =
    actionStartActivity(
        MainActivity::class.java,
        parameters =
            actionParametersOf(
                clickableIdPair(clickableId),
                widgetTypePair(widgetType),
                folderSnPair(folderSn),
                appWidgetIdPair(appWidgetId),
            ),
    )
