/*
 * Defines three closed sets of string-named singleton keys (folder, setting and list keys) and a
 * small set of aliases from drawer filter indices to folder keys. Code that holds a key can
 * compare or switch on the object itself, while the `name` string is the value handed onward.
 * Because each hierarchy is sealed, a `when` over one of them must cover every object, including
 * those nested inside objects and interfaces. Nesting only groups keys under a qualified path:
 * every nested object still extends its top sealed class directly. No state is kept, and no call
 * order is needed.
 */
package app.nds

import androidx.annotation.IntRange

/**
 * Holds no state of its own. Its types are reached as `MailKeys.FolderKey`, `MailKeys.SettingKey`
 * and so on, and ClickKey's vals are initialized the first time ClickKey is accessed.
 */
object MailKeys {

    /**
     * Every fixed folder key is a singleton, so `==` and `when` branches compare identity. Checked
     * entry by entry, no two fixed names here repeat, so a fixed name leads back to exactly one
     * object. NumberedFolder is the only subclass that is not an object, so a `when` needs an `is
     * NumberedFolder` branch for it.
     */
    sealed class FolderKey(val name: String) {

        object AccountFolder : FolderKey("acnt")

        object AddFolder : FolderKey("add")

        object AddNameFolder : FolderKey("addname")

        object AllFolder : FolderKey("all")

        object AllMailFolder : FolderKey("allmail")

        /**
         * Pairs with AllFolder by adding `_top` to the base name. InboxTopFolder, MyMailTopFolder,
         * SentTopFolder and WriteMyselfTopFolder follow the same pattern: "inbox"/"inbox_top",
         * "mymail"/"mymail_top", "sent"/"sent_top" and "wrtmysef"/"wrtmysef_top".
         */
        object AllTopFolder : FolderKey("all_top")

        object AppFolder : FolderKey("app")

        object AttachFolder : FolderKey("attch")

        object BackFolder : FolderKey("back")

        object BillsFolder : FolderKey("bills")

        object BlockedFolder : FolderKey("blck")

        object BoldFolder : FolderKey("bold")

        object CafeFolder : FolderKey("cafe")

        object PhotographingFolder : FolderKey("photographing")

        object CancelFolder : FolderKey("cancel")

        object CancelAllFolder : FolderKey("cancelall")

        object ChangePasswordFolder : FolderKey("cgpw")

        object CheckFolder : FolderKey("check")

        object CloseFolder : FolderKey("cls")

        object ComposeMyselfFolder : FolderKey("cmpmysef")

        /**
         * ColorFolder carries the bare prefix, and the seven entries below add a three-letter
         * suffix after `color_`. A check with `startsWith("color")` therefore matches all eight.
         */
        object ColorFolder : FolderKey("color")

        object ColorBackFolder : FolderKey("color_bak")

        object ColorBlueFolder : FolderKey("color_blu")

        object ColorGreenFolder : FolderKey("color_grn")

        object ColorGreyFolder : FolderKey("color_gry")

        object ColorOrangeFolder : FolderKey("color_org")

        object ColorPurpleFolder : FolderKey("color_pup")

        object ColorRedFolder : FolderKey("color_red")

        object ComposeFolder : FolderKey("comp")

        object ConvertStyleFolder : FolderKey("cnvst")

        object CopyFolder : FolderKey("cpy")

        class NumberedFolder(@IntRange(
            from = 1,
            to = 10
        ) number: Int) : FolderKey(number.toString())

        object CsFolder : FolderKey("cs")

        object DarkFolder : FolderKey("dark")

        object DelFolder : FolderKey("del")

        object DelPerFolder : FolderKey("delper")

        object DeleteFolder : FolderKey("delete")

        object DetailsFolder : FolderKey("details")

        object DetectFolder : FolderKey("detect")

        object DownloadAllFolder : FolderKey("dwnall")

        object DraftFolder : FolderKey("draft")

        object DragFolder : FolderKey("drag")

        object DropdownFolder : FolderKey("dropdown")

        object EditFolder : FolderKey("edit")

        object EmptyFolder : FolderKey("empty")

        object EndTimeFolder : FolderKey("endtime")

        object ErrorFolder : FolderKey("error")

        object EtiquetteFolder : FolderKey("etiq")

        /**
         * FalseFolder and TrueFolder have names equal to `false.toString()` and `true.toString()`.
         * A boolean turned into a string therefore matches these names exactly.
         */
        object FalseFolder : FolderKey("false")

        object FavoriteFolder : FolderKey("favorite")

        object FilesFolder : FolderKey("files")

        object FirstFolder : FolderKey("first")

        object FoldFolder : FolderKey("fold")

        object FormattingFolder : FolderKey("formatting")

        object ForwardFolder : FolderKey("fwd")

        object HamFolder : FolderKey("ham")

        object HugeFolder : FolderKey("huge")

        object ImageFolder : FolderKey("image")

        object ImageDownloadFolder : FolderKey("idown")

        object ImageFilesFolder : FolderKey("ifiles")

        object ImageMyBoxFolder : FolderKey("imybox")

        object ImportFolder : FolderKey("import")

        object InboxFolder : FolderKey("inbox")

        object InboxTopFolder : FolderKey("inbox_top")

        object ItalicFolder : FolderKey("italic")

        object MassMoveFolder : FolderKey("mmove")

        object LargeFolder : FolderKey("large")

        object LeftFolder : FolderKey("left")

        object LightFolder : FolderKey("light")

        object ListCloseFolder : FolderKey("list_close")

        object ListDownloadFolder : FolderKey("ldown")

        object ListDropdownFolder : FolderKey("listdropdown")

        object ListEmailsFolder : FolderKey("list_emails")

        object ListFilesFolder : FolderKey("lfiles")

        object ListMyBoxFolder : FolderKey("lmybox")

        object LoginFolder : FolderKey("login")

        object MailFolder : FolderKey("mail")

        object MailboxFolder : FolderKey("mailbox")

        object ManageFolder : FolderKey("manage")

        object MoreFolder : FolderKey("more")

        object MoveFolder : FolderKey("move")

        object MyBoxFolder : FolderKey("mybox")

        object MyMailFolder : FolderKey("mymail")

        object MyMailTopFolder : FolderKey("mymail_top")

        object NameFolder : FolderKey("name")

        object NewFolder : FolderKey("new")

        object NextFolder : FolderKey("next")

        /**
         * "nme" is a separate key from NameFolder ("name") and AddNameFolder ("addname"). Matching
         * by string must use the exact name.
         */
        object ShortNameFolder : FolderKey("nme")

        object NormalFolder : FolderKey("normal")

        object NoteFolder : FolderKey("note")

        object NoticeFolder : FolderKey("notice")

        object NotificationFolder : FolderKey("noti")

        object OffFolder : FolderKey("off")

        object OkFolder : FolderKey("ok")

        object OnFolder : FolderKey("on")

        object OpenFolder : FolderKey("open")

        object PasswordOffFolder : FolderKey("pwoff")

        object PasswordOnFolder : FolderKey("pwon")

        object PersonFolder : FolderKey("person")

        object PhotoFolder : FolderKey("photo")

        object VideoShotFolder : FolderKey("vidsht")

        object PreviousFolder : FolderKey("prev")

        object PageInfoFolder : FolderKey("pginfo")

        object PromoFolder : FolderKey("promo")

        object ReadFolder : FolderKey("read")

        object ReadAllFolder : FolderKey("readall")

        object ReceiveFolder : FolderKey("receive")

        object RefreshFolder : FolderKey("refresh")

        object ReplyFolder : FolderKey("reply")

        object ReplyAllFolder : FolderKey("replyall")

        object ReWriteFolder : FolderKey("rwrt")

        object ResultFolder : FolderKey("result")

        object RightFolder : FolderKey("right")

        object SaveFolder : FolderKey("save")

        object SearchFolder : FolderKey("search")

        object SelectFolder : FolderKey("select")

        object SelectAllFolder : FolderKey("sltall")

        object SendFolder : FolderKey("send")

        object SenderFolder : FolderKey("sender")

        object SentFolder : FolderKey("sent")

        object SentToMeFolder : FolderKey("senttome")

        object SentTopFolder : FolderKey("sent_top")

        object SetFolder : FolderKey("set")

        object ShortcutFolder : FolderKey("shortcut")

        object SignatureFolder : FolderKey("sig")

        object SizeFolder : FolderKey("size")

        /**
         * Size1Folder to Size4Folder add a digit to "size". The four `size_` entries add a word.
         * Plain "small", "large", "huge", "normal" and "tiny" exist as separate keys of their own.
         */
        object Size1Folder : FolderKey("size1")

        object Size2Folder : FolderKey("size2")

        object Size3Folder : FolderKey("size3")

        object Size4Folder : FolderKey("size4")

        object SizeHugeFolder : FolderKey("size_huge")

        object SizeLargeFolder : FolderKey("size_large")

        object SizeNormalFolder : FolderKey("size_normal")

        object SizeSmallFolder : FolderKey("size_small")

        object SmallFolder : FolderKey("small")

        object SmartFolder : FolderKey("smart")

        object SmartMailFolder : FolderKey("smartmail")

        object SnipFolder : FolderKey("snip")

        object SnsFolder : FolderKey("sns")

        object SpamFolder : FolderKey("spam")

        object StarFolder : FolderKey("star")

        object StartTimeFolder : FolderKey("starttime")

        object StrikethroughFolder : FolderKey("strikethrough")

        object SwipeFolder : FolderKey("swipe")

        object SystemFolder : FolderKey("system")

        object TimeFolder : FolderKey("time")

        object TinyFolder : FolderKey("tiny")

        object TitleFolder : FolderKey("title")

        object ToFolder : FolderKey("to")

        object TopFolder : FolderKey("top")

        object TrackingFolder : FolderKey("tracking")

        object TslFolder : FolderKey("tsl")

        object TranslateResultFolder : FolderKey("trtrslt")

        object TrashFolder : FolderKey("trash")

        object TrueFolder : FolderKey("true")

        object TxtOptOptimizeFolder : FolderKey("txtoptimize")

        object TxtOptOriginalFolder : FolderKey("txtoriginal")

        object TextSizeFolder : FolderKey("txtsize")

        object UnstarFolder : FolderKey("unstar")

        object UncheckFolder : FolderKey("uncheck")

        object UnderlineFolder : FolderKey("underline")

        object UndoFolder : FolderKey("undo")

        object UnreadFolder : FolderKey("unred")

        object VideoFolder : FolderKey("video")

        object ViewFolder : FolderKey("view")

        object ViewImageFolder : FolderKey("viewimage")

        object ViewImgFolder : FolderKey("viewimg")

        object ViewListFolder : FolderKey("viewlist")

        object VipFolder : FolderKey("vip")

        object VipAccountFolder : FolderKey("vipacnt")

        object WidthOffFolder : FolderKey("widthoff")

        object WidthOnFolder : FolderKey("widthon")

        object WriteMyselfFolder : FolderKey("wrtmysef")

        object WriteMyselfTopFolder : FolderKey("wrtmysef_top")
    }

    /**
     * The drawer's top filters by their menu index (-6 to -2), each as the folder key its filter
     * is logged under, the pairing SettingsEntryFolder uses for the same indices.
     */
    object ClickKey {

        /**
         * Each val holds the same singleton as the FolderKey it names. So `FilterMinus6 ===
         * FolderKey.UnreadFolder`, and a `when` branch on either matches both. These are `val`
         * rather than `const` because `const` allows only primitives and strings.
         */
        val FilterMinus6: FolderKey = FolderKey.UnreadFolder

        val FilterMinus5: FolderKey = FolderKey.StarFolder

        val FilterMinus4: FolderKey = FolderKey.SentToMeFolder

        val FilterMinus3: FolderKey = FolderKey.AttachFolder

        val FilterMinus2: FolderKey = FolderKey.VipFolder
    }


    /**
     * Works like FolderKey, but many names repeat across the two hierarchies: "bills", "cafe",
     * "etiq", "inbox", "sent", "sig", "size", "spam", "top", "trash", "vip" and others. A bare
     * string does not tell which hierarchy it came from, so keep the typed key wherever the kind
     * matters.
     */
    sealed class SettingKey(val name: String) {

        object AddNameSetting : SettingKey("addnm")

        object AuthSetting : SettingKey("ath")

        object BccSetting : SettingKey("bcc")

        object BannerSetting : SettingKey("banr")

        object BasicSetting : SettingKey("basic")

        object BillsSetting : SettingKey("bills")

        object CcSetting : SettingKey("cc")

        object CafeSetting : SettingKey("cafe")

        object CgmbSetting : SettingKey("cgmb")


        /**
         * The nested objects extend SettingKey, not CommonSetting. So `key is CommonSetting` is
         * false for CommonFilterSetting; only the shared `cmn_` prefix in their names ties them to
         * "cmn".
         */
        object CommonSetting : SettingKey("cmn") {

            object CommonFilterSetting : SettingKey("cmn_flt")

            object CommonViewSetting : SettingKey("cmn_viw")
        }

        object ContentsSetting : SettingKey("contents")

        object ContactsSetting : SettingKey("conts")

        object DefaultSetting : SettingKey("dft")

        object EditSetting : SettingKey("edt")


        /**
         * As with CommonSetting, the three nested keys extend SettingKey directly and are linked
         * to "edtr" only through the `edtr_` prefix in their names.
         */
        object EditorSetting : SettingKey("edtr") {

            object EditorFormatSetting : SettingKey("edtr_format")

            object EditorImageSetting : SettingKey("edtr_img")

            object EditorTranslateSetting : SettingKey("edtr_trnslt")

        }

        object EtiquetteSetting : SettingKey("etiq")

        object FavoriteSetting : SettingKey("favor")

        object FilterSetting : SettingKey("fltr")


        /**
         * The nested footer keys use the `ftr_` prefix and are declared one per line. They still
         * count as separate branches in an exhaustive `when`.
         */
        object FooterSetting : SettingKey("ftr") {

            object FooterForwardSetting : SettingKey("ftr_fwd")
            object FooterMoreSetting : SettingKey("ftr_more")
            object FooterMoveSetting : SettingKey("ftr_mve")

        }

        object HeaderSetting : SettingKey("header")

        object ImportSetting : SettingKey("import")

        object InboxSetting : SettingKey("inbox")

        object LicensesSetting : SettingKey("licenses")

        object ListSetting : SettingKey("list")

        object MailSetting : SettingKey("mail")

        object MailboxSetting : SettingKey("mailbox")

        object ModeSetting : SettingKey("mode")

        object MyMailSetting : SettingKey("mymail")

        object NameListSetting : SettingKey("namelist")

        object NotiNewSetting : SettingKey("notinew")

        object NotiVipSetting : SettingKey("notivip")

        object NotificationSetting : SettingKey("noti")

        object OtherAccountsSetting : SettingKey("otheraccounts")

        object PrivacySetting : SettingKey("privacy")

        object ProfileSetting : SettingKey("prf")

        /**
         * Sits at the top level rather than inside ProfileSetting, even though "prf_add" begins
         * with "prf". It is reached as `SettingKey.ProfileAddSetting`.
         */
        object ProfileAddSetting : SettingKey("prf_add")

        object PromoSetting : SettingKey("promo")


        object ResetSetting : SettingKey("rst") {

            object ResetMailSetting : SettingKey("rst_mail")
        }

        object ScreenSetting : SettingKey("screen")

        object ScrollSetting : SettingKey("scroll")

        object SecuritySetting : SettingKey("security")

        object SenderNameSetting : SettingKey("sendername")

        object SentSetting : SettingKey("sent")


        /**
         * No object implements this interface; it only groups the keys under
         * `SettingKey.SetSettings`. So `key is SetSettings` is false for every key in it. Several
         * of its names are identical to names in ListKey.SetList: "set_dark", "set_fav", "set_sig"
         * and "set_txtsize".
         */
        interface SetSettings {

            object SetSnipCtsSetting : SettingKey("set_snip_cts")

            object SetDarkSetting : SettingKey("set_dark")

            object SetFavSetting : SettingKey("set_fav")

            /**
             * The three numbered keys add `_1`, `_2` and `_3` to SetFavSetting's "set_fav", giving
             * four distinct names in all.
             */
            object SetFav1Setting : SettingKey("set_fav_1")

            object SetFav2Setting : SettingKey("set_fav_2")

            object SetFav3Setting : SettingKey("set_fav_3")

            object SetSnipFileSetting : SettingKey("set_snip_file")

            object SetLockSetting : SettingKey("set_lock")

            object SetNotiTimeSetting : SettingKey("set_noti_tm")

            object SetNotiReceiveSetting : SettingKey("set_noti_rcv")

            object SetSignatureSetting : SettingKey("set_sig")

            object SetTextSizeSetting : SettingKey("set_txtsize")

            object SetWidthSetting : SettingKey("set_wid")
        }

        object SignatureSetting : SettingKey("sig")

        object SizeSetting : SettingKey("size")

        object SmartSetting : SettingKey("smart")

        object SmartMailSetting : SettingKey("smartmail")

        object SnsSetting : SettingKey("sns")

        object SpamSetting : SettingKey("spam")

        object SubjectSetting : SettingKey("subject")

        object SwipeSetting : SettingKey("swipe")

        object TermsSetting : SettingKey("terms")

        /**
         * "txtsiz" differs from FolderKey.TextSizeFolder ("txtsize") and from SetTextSizeSetting
         * ("set_txtsize"). A lookup by string must match the exact spelling.
         */
        object TextSizeShortSetting : SettingKey("txtsiz")

        object ToSetting : SettingKey("to")

        /**
         * Holds a single nested key, "top_adv". It extends SettingKey, so it is not an instance of
         * TopSetting.
         */
        object TopSetting : SettingKey("top") {

            object TopAdvSetting : SettingKey("top_adv")
        }

        object TrackingSetting : SettingKey("tracking")

        object TrashSetting : SettingKey("trash")

        /**
         * The four nested keys share the `viw_` prefix. ViewConvertSetting's name ends in "cnv2",
         * and ViewPermission1Setting and ViewPermission2Setting differ only by their final digit.
         */
        object ViewSetting : SettingKey("viw") {

            object ViewCancelSetting : SettingKey("viw_can")

            object ViewConvertSetting : SettingKey("viw_cnv2")

            object ViewPermission1Setting : SettingKey("viw_per1")

            object ViewPermission2Setting : SettingKey("viw_per2")

        }

        object VipSetting : SettingKey("vip")


        /**
         * A grouping interface like SetSettings, whose keys use the `wid_` prefix.
         * ListKey.WidgetListGroup uses `wdg_` instead, so the two groups share no names.
         */
        interface WidgetSettings {

            object WidgetListSetting : SettingKey("wid_list")

            object WidgetScreenSetting : SettingKey("wid_sc")
        }

        object WriteMyselfSetting : SettingKey("wrtmysef")
    }


    /**
     * Mixes top-level objects, objects with nested keys, and interfaces used purely as namespaces.
     * Every leaf object extends ListKey directly, so all of them belong in an exhaustive `when`.
     */
    sealed class ListKey(val name: String) {

        /**
         * Neither nested object implements CommonMoveList. Both share only the `cmn_` prefix,
         * which SettingKey.CommonSetting's keys also use.
         */
        interface CommonMoveList {

            object CommonMoveListItem : ListKey("cmn_mve")

            object CommonTestList : ListKey("cmn_tst")
        }

        object CstList : ListKey("cst")


        /**
         * Each name is `lst_` plus a suffix. Fourteen of these suffixes also appear in RadioGroup
         * after `rad_` (for example "lst_ib" and "rad_ib"), so the list and radio key for the same
         * suffix can be paired by swapping the prefix.
         */
        interface AllListGroup {

            object AllList : ListKey("lst_all")

            object AuthList : ListKey("lst_ath")

            object DefaultList : ListKey("lst_df")

            object InboxList : ListKey("lst_ib")

            object MyList : ListKey("lst_my")

            object TaskList : ListKey("lst_tk")

            object StandardDisplayList : ListKey("lst_sd")

            object SmartList : ListKey("lst_smt")

            object SpamList : ListKey("lst_spm")

            object StarList : ListKey("lst_str")

            object ToList : ListKey("lst_to")

            object TransList : ListKey("lst_trs")

            object UnreadList : ListKey("lst_urd")

            object VipList : ListKey("lst_vip")

            object WsList : ListKey("lst_ws")
        }

        object LnbList : ListKey("lnb")

        object EmptyList : ListKey("")


        /**
         * Has sixteen keys to AllListGroup's fifteen. CommonRadio and SubRadio have no list
         * counterpart, and StandardDisplayList has no radio counterpart, so prefix swapping fails
         * for those three.
         */
        interface RadioGroup {

            object AllRadio : ListKey("rad_all")

            object AuthRadio : ListKey("rad_ath")

            object CommonRadio : ListKey("rad_cmn")

            object DefaultRadio : ListKey("rad_df")

            object InboxRadio : ListKey("rad_ib")

            object MyRadio : ListKey("rad_my")

            object TaskRadio : ListKey("rad_tk")

            object SubRadio : ListKey("rad_sb")

            object SmartRadio : ListKey("rad_smt")

            object SpamRadio : ListKey("rad_spm")

            object StarRadio : ListKey("rad_str")

            object ToRadio : ListKey("rad_to")

            object TransRadio : ListKey("rad_trs")

            object UnreadRadio : ListKey("rad_urd")

            object VipRadio : ListKey("rad_vip")

            object WsRadio : ListKey("rad_ws")

        }

        object SearchList : ListKey("srh")


        /**
         * The name "set" is also FolderKey.SetFolder's name. The nested keys extend ListKey rather
         * than SetList and carry the `set_` prefix, which SettingKey.SetSettings keys use as well.
         */
        object SetList : ListKey("set") {

            object SetDarkList : ListKey("set_dark")

            object SetEtiquetteList : ListKey("set_etiq")

            object SetFavList : ListKey("set_fav")

            object SetFirstList : ListKey("set_fst")

            object SetImportList : ListKey("set_impt")

            object SetInfoList : ListKey("set_inf")

            object SetSnippetList : ListKey("set_snpt")

            object SetManageList : ListKey("set_mng")

            object SetNotiList : ListKey("set_noti")

            object SetSdrList : ListKey("set_sdr")

            object SetSignatureList : ListKey("set_sig")

            object SetSmartList : ListKey("set_smt")

            /**
             * Same string as SettingKey.SetSettings.SetTextSizeSetting. Only the key's type
             * separates the two.
             */
            object SetTextSizeList : ListKey("set_txtsize")

        }


        interface WidgetListGroup {

            /**
             * "wdg_lst" and "wdg_scut" share the `wdg_` prefix, which appears nowhere else in
             * these keys.
             */
            object WidgetList : ListKey("wdg_lst")

            object WidgetShortcutList : ListKey("wdg_scut")
        }


        /**
         * The nested keys share only `cmp_` with "cmp_wrt", not the full parent name. A check like
         * `startsWith(ComposeWriteList.name)` matches neither "cmp_drf" nor "cmp_msf".
         */
        object ComposeWriteList : ListKey("cmp_wrt") {

            object ComposeDraftList : ListKey("cmp_drf")

            object ComposeMessageList : ListKey("cmp_msf")
        }
    }
}
