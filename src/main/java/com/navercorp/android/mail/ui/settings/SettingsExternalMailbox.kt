/*
 * Draws the settings page for external mailbox import: a titled header, a divider, and then an
 * adaptive grid. The grid's first cell spans every column and holds the description. Each further
 * cell is an account card drawn through PopAccountGridItem and keyed by the account's pop3SN. Each
 * card reads its Pop3AccountUITask and shows either the target folder or a progress bar, depending
 * on isDone. The header's back action sends an analytics event before it calls onBackClick.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.nds.MailKeys
import app.nds.NLogTracker
import com.navercorp.android.mail.data.model.Pop3Account
import com.navercorp.android.mail.ui.settings.Pop3GridComposables.Pop3PaddedText
import com.navercorp.android.mail.ui.settings.util.GradientProgressBar
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding

/**
 * The external (POP3) mailbox page: the description over a grid of the account cards. A click on
 * a card whose last request has ended hands its account to onClick.
 */
@Composable
fun SettingsExternalMailbox(
    modifier: Modifier = Modifier,
    items: List<Pop3AccountUITask>,
    onBackClick: () -> Unit = {},
    onClick: (Pop3Account) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The event is sent before onBackClick runs.
        SettingsGNBTitle(title = stringResource(R.string.externalMailboxTitle), onClickBack = {
            invokeSettingsAction(MailKeys.SettingKey.HeaderSetting, MailKeys.FolderKey.BackFolder)
            onBackClick()
        })
        HorizontalDivider(
            Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider,
        )
        // It receives the shared cell padding, the list and onClick. Each grid cell calls
        // renderItem with its own index.
        val gridItem = PopAccountGridItem(Modifier.padding(4.5.dp), items, onClick)
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 150.dp),
            modifier = Modifier.padding(horizontal = horizontalPadding(15.5.dp)),
        ) {
            // maxLineSpan makes the description cover every column, however many columns the width
            // allows.
            item(span = { GridItemSpan(maxLineSpan) }) { Pop3PaddedText() }
            // Keying by pop3SN lets cells keep their identity when the list changes order. Two
            // accounts with the same pop3SN would make the lazy grid throw.
            items(items.size, key = { items[it].pop3SN }) { gridItem.renderItem(this, it) }
        }
    }
}

/**
 * One account: the provider's logo, the service and user names and the folder it imports into;
 * while its request runs, a progress bar instead of the folder.
 */
@Composable
fun Pop3Card(
    modifier: Modifier = Modifier,
    task: Pop3AccountUITask,
    onClick: (Pop3Account) -> Unit,
) {
    Column(
        modifier = NoRippleClickableModifier(null, Role.Button, task, onClick).composeModifier(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // mailProviderId is used directly as a drawable resource id, and the service name serves
        // as the image's description.
        Image(
            painter = painterResource(task.mailProviderId),
            contentDescription = task.pop3Account.serviceName,
            modifier = Modifier.size(32.dp),
        )
        Text(
            text = task.pop3Account.serviceName.orEmpty(),
            modifier = Modifier.padding(top = 8.dp),
            color = CustomThemeAccessor.colors.titleText,
            style = CustomThemeAccessor.typography.body1,
        )
        Text(
            text = task.pop3Account.userId.orEmpty(),
            color = CustomThemeAccessor.colors.subText,
            style = CustomThemeAccessor.typography.body3,
        )
        // isDone chooses between the two views: once the request has finished the target folder is
        // shown, and while it runs a full-width bar 5dp high takes its place.
        if (task.isDone) {
            Text(
                text = task.pop3Account.folderName.orEmpty(),
                color = CustomThemeAccessor.colors.subText,
                style = CustomThemeAccessor.typography.body3,
            )
        } else {
            GradientProgressBar(
                Modifier
                    .padding(top = 6.dp)
                    .fillMaxWidth()
                    .height(5.dp),
                width = 0.5f,
            )
        }
    }
}

// Sends an analytics event for the external mailbox (import) settings screen.
internal fun invokeSettingsAction(actionId: MailKeys.SettingKey, folderOrderId: MailKeys.FolderKey) {
    // Every event from this page is sent under the SetImportList list key, together with the
    // setting key and folder key passed in.
    NLogTracker.trackEvent(MailKeys.ListKey.SetList.SetImportList, actionId, folderOrderId)
}
