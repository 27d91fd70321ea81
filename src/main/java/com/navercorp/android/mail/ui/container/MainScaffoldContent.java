/*
 * Defers one call to MailListContainer until a composer exists. The constructor copies each
 * reference, and invoke supplies the composer and returns Unit. The second invoke argument is
 * ignored, and the flag words reach the callee as stored, with no updateChangedFlags call. Because
 * the view models, list state and paging items are held by reference, the callee sees their state
 * at invoke time, not at construction.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import mail.task.FolderInfoUi;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel;

/**
 * Captures the arguments of MailListContainer (thirty) and its four flag ints for replay with a composer.
 * Every field is final, so a change to any view model, padding or callback needs a new instance.
 */
public final class MainScaffoldContent implements Function2 {
    /**
     * The five view models have distinct types, so the compiler rejects a misordered pair among
     * them.
     */
    public final MainViewModel mainViewModel;
    public final BodyViewModel bodyViewModel;
    public final ToastViewModel toastViewModel;
    public final CategoryViewModel categoryViewModel;
    public final InstructionViewModel instructionViewModel;
    public final boolean isLandscape;
    /**
     * The same LazyListState object the caller holds, so scroll changes made through either
     * reference are visible to both.
     */
    public final LazyListState listState;
    public final Modifier modifier;
    public final FolderInfoUi folderInfo;
    /**
     * topPadding, bottomPadding and selectedTabIndex are adjacent ints, so swapping any two
     * compiles and goes unnoticed.
     */
    public final int topPadding;
    public final int bottomPadding;
    public final int selectedTabIndex;
    public final MailContainerType mailBoxType;
    /**
     * isEditMode and isRefreshing are adjacent booleans with the same swap risk; isLandscape sits
     * apart, after the view models.
     */
    public final boolean isEditMode;
    public final boolean isRefreshing;
    /**
     * Boxed, so null is allowed and is passed on as null.
     */
    public final Integer focusedIndex;
    /**
     * Held by reference; nothing in this class collects or refreshes it.
     */
    public final LazyPagingItems pagingItems;
    public final Function2 topBar;
    /**
     * onFolderSelect, onSelectionChange and onScroll all have type Function1, a clash the invoke
     * comment does not list, so their order is kept only by position.
     */
    public final Function1 onFolderSelect;
    /**
     * The only Function4 in the argument list, so the compiler pins its position.
     */
    public final Function4 itemContent;
    public final Function2 snackbar;
    public final Function2 floatingActionButton;
    public final Function2 bottomBar;
    public final Function2 emptyContent;
    public final Function1 onSelectionChange;
    public final Function3 onSwipe;
    public final Function2 headerContent;
    public final Function1 onScroll;
    /**
     * The only Function0, so it cannot be swapped with another callback without a compile error.
     */
    public final Function0 onRefresh;
    public final Function3 onItemAction;
    /**
     * changed, changed1 and changed2 are passed on unchanged; MailListContainer has no defaulted
     * parameter, so defaults is not passed.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    public MainScaffoldContent(MainViewModel mainViewModel, BodyViewModel bodyViewModel, ToastViewModel toastViewModel,
            CategoryViewModel categoryViewModel, InstructionViewModel instructionViewModel, boolean isLandscape,
            LazyListState listState, Modifier modifier, FolderInfoUi folderInfo, int topPadding, int bottomPadding,
            int selectedTabIndex, MailContainerType mailBoxType, boolean isEditMode, boolean isRefreshing,
            Integer focusedIndex, LazyPagingItems pagingItems, Function2 topBar, Function1 onFolderSelect, Function4 itemContent, Function2 snackbar,
            Function2 floatingActionButton, Function2 bottomBar, Function2 emptyContent, Function1 onSelectionChange, Function3 onSwipe, Function2 headerContent,
            Function1 onScroll, Function0 onRefresh, Function3 onItemAction, int changed, int changed1, int changed2, int defaults) {
        this.mainViewModel = mainViewModel;
        this.bodyViewModel = bodyViewModel;
        this.toastViewModel = toastViewModel;
        this.categoryViewModel = categoryViewModel;
        this.instructionViewModel = instructionViewModel;
        this.isLandscape = isLandscape;
        this.listState = listState;
        this.modifier = modifier;
        this.folderInfo = folderInfo;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.selectedTabIndex = selectedTabIndex;
        this.mailBoxType = mailBoxType;
        this.isEditMode = isEditMode;
        this.isRefreshing = isRefreshing;
        this.focusedIndex = focusedIndex;
        this.pagingItems = pagingItems;
        this.topBar = topBar;
        this.onFolderSelect = onFolderSelect;
        this.itemContent = itemContent;
        this.snackbar = snackbar;
        this.floatingActionButton = floatingActionButton;
        this.bottomBar = bottomBar;
        this.emptyContent = emptyContent;
        this.onSelectionChange = onSelectionChange;
        this.onSwipe = onSwipe;
        this.headerContent = headerContent;
        this.onScroll = onScroll;
        this.onRefresh = onRefresh;
        this.onItemAction = onItemAction;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    /**
     * Arguments go out in the constructor's order. topBar, snackbar, floatingActionButton,
     * bottomBar, emptyContent and headerContent all have type Function2, and onSwipe and onItemAction both
     * have type Function3, so a misplaced one is not caught at compile time. composer must be a Composer
     * and force an Integer or null, or a ClassCastException is thrown.
     */
    @Override
    public final Object invoke(Object composer, Object force) {
        // Arguments follow field order through onItemAction, then the composer, then the three
        // changed words.
        MailListContainerKt.MailListContainer(mainViewModel, bodyViewModel, toastViewModel, categoryViewModel, instructionViewModel, isLandscape, listState, modifier, folderInfo, topPadding, bottomPadding, selectedTabIndex, mailBoxType, isEditMode, isRefreshing, focusedIndex, pagingItems, topBar, onFolderSelect, itemContent, snackbar, floatingActionButton, bottomBar, emptyContent, onSelectionChange, onSwipe, headerContent, onScroll, onRefresh, onItemAction, (Composer) composer, changed, changed1, changed2);
        return Unit.INSTANCE;
    }
}
