/*
 * Stand-in for the mail API server (and the contact, profile, big-file and translator hosts), which can't
 * be reached from here. It is not the real server: a small in-memory replacement, written from
 * the Retrofit interfaces in data/network/api and their models, that answers the calls the app
 * makes on one local address (ApiBaseUrls reads it from the system property "mail.api.host").
 * It keeps accounts, folders, mails, contacts, options, search history and read receipts in
 * memory and does the work each call names: a move moves, a delete deletes, a search searches,
 * a send delivers to each recipient's inbox and to the sender's sent folder (a mail written to
 * oneself into the to-me folder), a recall takes back
 * unread copies, attachments and big files are served by their download URLs, and the counts
 * follow. Tests start it with start().
 */
package stubs.mailserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class MailServerStandIn(private val owner: String) {
    class Folder(val folderSN: Int, var name: String, val type: String, var parentFolderSN: Int = 0, var order: Int = 0)
    class Mail(
        val mailSN: Int,
        var folderSN: Int,
        val from: String,
        val to: List<String>,
        val subject: String,
        val body: String,
        val receivedTime: Long,
        var read: Boolean = false,
        var marked: Boolean = false,
        var spam: Boolean = false,
        /** For a sent mail: each recipient's address and the number of the copy delivered to them. */
        val copies: MutableMap<String, Int> = mutableMapOf(),
        var readTime: Long = 0,
        /** Attached files, numbered by their place in the list (contentSN / attachIndex). */
        val attachments: List<Attachment> = emptyList(),
        val cc: List<String> = emptyList(),
        /** A calendar invitation the mail carries (read by /json/schedule/get). */
        var invite: Invite? = null,
        /** For a mail that asks for approval: "before", then "accept" or "reject". */
        var approval: String? = null,
        /** A sent mail held for later delivery; its copies are not delivered until then. */
        var reserved: Boolean = false,
        /** The body's kind: "html", or "text" for a plain-text body, which has no markup. */
        val contentType: String = "html",
    ) {
        val messageId: String get() = "<$mailSN.$receivedTime@stand-in>"
        /** The sender's name as the mail's From line writes it ("" for none); null: the address's local part. */
        var fromName: String? = null
        /** Sent in another's name, as the server flags a mail whose sender may not be who it says. */
        var impersonated = false
        /** For a sent mail: its hidden (Bcc) recipients, which only the sender's copy lists. */
        var bcc: List<String> = emptyList()
    }
    /** A calendar invitation: its times (Unix seconds), place and the owner's reply. */
    class Invite(val start: Long, val end: Long, val place: String?, val sender: String, var status: String = "wait")
    /** A sender rule: mails from [from] go to [folderSN] as they arrive. */
    class Filter(val filterSN: Int, val from: String, val folderSN: Int)
    /**
     * A file attached to a mail; a big file is kept on the big-file host under its file id until
     * [expires] (epoch milliseconds; null: kept).
     */
    class Attachment(val fileName: String, val bytes: ByteArray, val bigFileFid: String? = null, val malware: Boolean = false,
        val contentType: String? = null, val cid: String? = null, val expires: Long? = null) {
        val expired: Boolean get() = expires != null && expires < System.currentTimeMillis()
    }
    class Contact(var name: String?, val email: String, var important: Boolean = false, val groupIds: MutableSet<Long> = mutableSetOf())
    class Mailbox(val address: String) {
        val contacts = mutableListOf<Contact>()
        val folders = linkedMapOf<Int, Folder>()
        val mails = linkedMapOf<Int, Mail>()
        val options = mutableMapOf<String, String>()
        /** Sender names by their serial number (fromSN). */
        val fromNames = linkedMapOf<String, String>()
        var nextFromSN = 1
        val searchHistory = mutableListOf<Pair<Int, JsonObject>>()
        var nextHistorySN = 1
        val lastMoves = mutableMapOf<Int, Int>()
        var nextFolderSN = 100
        val filters = mutableListOf<Filter>()
        var nextFilterSN = 1
        /** Addresses whose mails are refused (rejectAddress), and those whose images are shown. */
        val blocked = linkedSetOf<String>()
        val showImages = linkedSetOf<String>()
        /** Recently written-to addresses, newest first (the autotab list). */
        val recents = mutableListOf<String>()
        /** Push devices by token: type, device id, showMessage. */
        val devices = linkedMapOf<String, Triple<String?, String?, String?>>()
        /** POP3 accounts the mailbox fetches from (address, folderSN, last fetch time). */
        val pop3Accounts = linkedMapOf<Int, Triple<String, Int, Long>>()
        /** Send keys (appSendKey) of the mails already sent, so a retry is not sent twice. */
        val sentKeys = mutableSetOf<String>()
        /** Files uploaded for a mail being written, by its attachment id (attachID). */
        val uploads = linkedMapOf<String, MutableList<Attachment>>()

        init {
            // The app's system folders: 0 inbox, 1 sent, 3 drafts, 4 trash, 5 spam, 6 written to me.
            listOf(0 to "Inbox", 1 to "Sent", 3 to "Draft", 4 to "Trash", 5 to "Spam", 6 to "Me")
                .forEach { (sn, name) -> folders[sn] = Folder(sn, name, "S", order = sn) }
        }
    }

    private val gson = Gson()

    /** Words the translator stand-in knows, per "source:target" language pair. */
    val glossary = mutableMapOf<String, MutableMap<String, String>>()
    private val boxes = linkedMapOf<String, Mailbox>()
    private var nextMailSN = 1
    private var server: HttpServer? = null

    /** Each request it answered: path and headers, in order (what a server's access log keeps). */
    val requests = mutableListOf<Pair<String, Map<String, List<String>>>>()

    init {
        mailbox(owner)
    }

    fun mailbox(address: String): Mailbox = synchronized(boxes) { boxes.getOrPut(address) { Mailbox(address) } }

    /** Runs [block] while the server answers no call, as a slow network holds them; the calls are answered after it. */
    fun <T> holdingAnswers(block: () -> T): T = synchronized(boxes, block)

    val ownerBox: Mailbox get() = mailbox(owner)

    /**
     * Puts a mail into a mailbox's folder, as if it had arrived; an inbox mail follows the
     * mailbox's sender rules, and a mail from a refused address is not kept.
     */
    fun deliver(
        to: String, from: String, subject: String, body: String, folderSN: Int = 0,
        attachments: List<Attachment> = emptyList(), cc: List<String> = emptyList(), toList: List<String> = listOf(to),
        contentType: String = "html",
    ): Mail = synchronized(boxes) {
        val box = mailbox(to)
        val folder = if (folderSN == 0) box.filters.lastOrNull { from.equals(it.from, true) }?.folderSN ?: 0 else folderSN
        val mail = Mail(nextMailSN++, folder, from, toList, subject, body, System.currentTimeMillis(), attachments = attachments, cc = cc, contentType = contentType)
        if (from.lowercase() !in box.blocked) box.mails[mail.mailSN] = mail
        mail
    }

    /** Starts on a free local port and returns the address to put in "mail.api.host". */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val raw = exchange.requestBody.readBytes()
        val text = raw.toString(Charsets.UTF_8)
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val isJson = contentType.contains("json")
        val isForm = contentType.contains("x-www-form-urlencoded")
        val headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }
        val fields = parseForm(exchange.requestURI.rawQuery) + (if (isJson) jsonFields(text) else if (isForm) parseForm(text) else emptyMap())
        val reply: Reply = synchronized(boxes) {
            requests.add(path to headers)
            contactReply(path, exchange.requestMethod, fields) ?: translateReply(path, exchange.requestURI.rawQuery, fields)
                ?: downloadReply(path, exchange.requestURI.rawQuery)
                ?: fileReply(path, headers.mapValues { it.value.first() }, contentType, raw, fields)
                ?: answer(path, fields)?.let { Reply(200, it) } ?: Reply(404, null)
        }
        val bytes = reply.bytes ?: reply.body?.let { gson.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", if (reply.bytes != null) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { if (bytes.isNotEmpty()) it.write(bytes) }
    }

    private class Reply(val status: Int, val body: com.google.gson.JsonElement?, val bytes: ByteArray? = null)

    private fun jsonFields(text: String): Map<String, String> =
        if (text.isBlank()) emptyMap()
        else gson.fromJson(text, JsonObject::class.java).entrySet()
            .filter { !it.value.isJsonNull }.associate { it.key to it.value.asString }

    /** The contact host: /v3/mobile/mail/... on the owner's address book. */
    private fun contactReply(path: String, method: String, f: Map<String, String>): Reply? {
        val book = ownerBox.contacts
        fun json(c: Contact) = JsonObject().apply {
            addProperty("name", c.name)
            addProperty("email", c.email)
            addProperty("important", c.important)
            addProperty("isVip", c.important)
        }
        return when (path) {
            "/v3/mobile/mail/contact" -> {
                val email = f["email"] ?: return Reply(400, null)
                // An address the book already holds is refused as the contact host refuses it (403).
                if (book.any { it.email.equals(email, true) }) return Reply(403, null)
                book.add(Contact(f["name"], email))
                Reply(204, null)
            }
            "/v3/mobile/mail/contact/by-email" -> {
                val found = book.firstOrNull { it.email == f["email"] } ?: return Reply(404, null)
                Reply(200, json(found))
            }
            "/v3/mobile/mail/important/insert", "/v3/mobile/mail/important/delete" -> {
                val email = f["email"] ?: return Reply(400, null)
                val contact = book.firstOrNull { it.email == email } ?: Contact(f["name"], email).also { book.add(it) }
                contact.important = path.endsWith("insert")
                Reply(204, null)
            }
            "/v3/mobile/mail/autocomplete" -> {
                val keyword = f["keyword"] ?: ""
                val page = (f["contactPage"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                val count = f["contactCount"]?.toIntOrNull() ?: 20
                val matches = book.filter { it.email.contains(keyword, true) || it.name?.contains(keyword, true) == true }
                Reply(200, JsonObject().apply {
                    add("contacts", JsonArray().apply { matches.drop((page - 1) * count).take(count).forEach { add(json(it)) } })
                    add("groups", JsonArray())
                })
            }
            "/v3/mobile/mail/contacts/search/by-group" -> {
                val group = f["groupId"]?.toLongOrNull() ?: return Reply(400, null)
                val page = (f["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                val max = f["maxResults"]?.toIntOrNull() ?: 100
                val members = book.filter { group in it.groupIds }
                Reply(200, JsonObject().apply {
                    addProperty("totalCount", members.size)
                    add("contacts", JsonArray().apply {
                        members.drop((page - 1) * max).take(max).forEach {
                            add(JsonObject().apply { addProperty("name", it.name ?: ""); addProperty("email", it.email) })
                        }
                    })
                })
            }
            else -> null
        }
    }

    /**
     * The translator: a signed URL (msgpad and md, checked with the key in "mail.api.mac.key")
     * is required; the text is translated word by word from the glossary, unknown words stay.
     */
    private fun translateReply(path: String, rawQuery: String?, f: Map<String, String>): Reply? {
        if (path != "/naver_mailandroid/papago/n2mt/translate") return null
        val query = parseForm(rawQuery)
        val msgpad = query["msgpad"] ?: return Reply(401, JsonObject().apply { addProperty("errorMessage", "unsigned") })
        val url = "http://" + (server?.address?.let { "127.0.0.1:${it.port}" } ?: "") + path
        if (query["md"] != com.naver.api.security.client.MacManager.digest(url, msgpad)) {
            return Reply(401, JsonObject().apply { addProperty("errorMessage", "bad signature") })
        }
        val words = glossary["${f["source"]}:${f["target"]}"] ?: emptyMap()
        val translated = (f["text"] ?: "").split(" ").joinToString(" ") { words[it] ?: it }
        return Reply(200, JsonObject().apply {
            add("message", JsonObject().apply {
                add("data", JsonObject().apply {
                    addProperty("srcLangType", f["source"])
                    addProperty("tarLangType", f["target"])
                    addProperty("translatedText", translated)
                })
            })
        })
    }

    /**
     * Attachment downloads: "/file/download/each/?mailSN=..&attachIndex=.." on the mail host and
     * "/download?fid=.." on the big-file host (an expired big file is gone). A signed URL (msgpad, md) must carry a valid
     * signature over the URL without them.
     */
    private fun downloadReply(path: String, rawQuery: String?): Reply? {
        if (path.trimEnd('/') != "/file/download/each" && path != "/download") return null
        val query = parseForm(rawQuery)
        query["msgpad"]?.let { msgpad ->
            val unsigned = rawQuery!!.split("&").filter { !it.startsWith("msgpad=") && !it.startsWith("md=") }.joinToString("&")
            val url = "http://127.0.0.1:${server?.address?.port}$path" + (if (unsigned.isEmpty()) "" else "?$unsigned")
            if (query["md"] != com.naver.api.security.client.MacManager.digest(url, msgpad)) return Reply(401, null)
        }
        val file = if (path == "/download") {
            bigFiles[query["fid"]] ?: boxes.values.flatMap { it.mails.values }.flatMap { it.attachments }.firstOrNull { it.bigFileFid != null && it.bigFileFid == query["fid"] }
        } else {
            ownerBox.mails[query["mailSN"]?.toIntOrNull()]?.attachments?.getOrNull(query["attachIndex"]?.toIntOrNull() ?: -1)
        }
        return file?.takeIf { !it.expired }?.let { Reply(200, null, it.bytes) } ?: Reply(404, null)
    }

    /** Big files uploaded to the big-file host, by file id. */
    private val bigFiles = linkedMapOf<String, Attachment>()
    private var nextFileId = 1

    /**
     * The calls that carry files or answer with a bare value: attachment upload (raw body, the
     * metadata in headers, kept under the mail's attachID until it is sent), inline image upload
     * (multipart), the big-file host's session, upload, precheck and file info, and the
     * attachment check before a download.
     */
    private fun fileReply(path: String, headers: Map<String, String>, contentType: String, raw: ByteArray, f: Map<String, String>): Reply? {
        val box = ownerBox
        return when {
            path == "/json/write/file/uploadByXHR" -> {
                val attachID = headers["attachid"] ?: return Reply(200, fail("attachID"))
                val name = URLDecoder.decode(headers["filename"] ?: "file", "UTF-8")
                val files = box.uploads.getOrPut(attachID) { mutableListOf() }
                val index = headers["indexnum"]?.toIntOrNull()?.takeIf { it in 0..files.size } ?: files.size
                val file = Attachment(name, raw, contentType = headers["type"])
                // A retried upload of the same place replaces the file there.
                if (index < files.size && files[index].fileName == name) files[index] = file else files.add(index, file)
                Reply(200, ok().apply { addProperty("realIndex", index) })
            }
            path == "/json/write/image/upload" -> {
                val parts = multipart(contentType, raw)
                val attachID = parts.firstOrNull { it.first == "attachID" }?.third?.toString(Charsets.UTF_8)
                    ?: return Reply(200, fail("attachID"))
                val image = parts.firstOrNull { it.second != null } ?: return Reply(200, fail("image"))
                val files = box.uploads.getOrPut(attachID) { mutableListOf() }
                val cid = "image${files.size}.$attachID@stand-in"
                files.add(Attachment(image.second!!, image.third, cid = cid))
                Reply(200, ok().apply {
                    add("attachInfo", JsonObject().apply {
                        addProperty("cid", cid)
                        addProperty("code", "OK")
                        addProperty("name", image.second)
                        addProperty("realIndex", (files.size - 1).toString())
                        addProperty("size", image.third.size.toString())
                    })
                })
            }
            path.startsWith("/r/file/download/validity-check/") -> {
                val mail = box.mails[path.substringAfterLast("/").toIntOrNull()] ?: return Reply(404, null)
                Reply(200, JsonObject().apply {
                    add("items", JsonArray().apply {
                        mail.attachments.forEachIndexed { index, file ->
                            if (file.malware) add(JsonObject().apply { addProperty("contentSN", index); addProperty("status", "BLOCKED_MALWARE") })
                        }
                    })
                })
            }
            // The big-file host: its own address, a session, upload (the file id answered as text).
            path == "/getServer" -> Reply(200, com.google.gson.JsonPrimitive("127.0.0.1:${server?.address?.port}"))
            path == "/getSession" -> Reply(200, com.google.gson.JsonPrimitive(box.address))
            path == "/precheck" -> {
                val size = f["filesize"]?.toLongOrNull() ?: return Reply(400, null)
                Reply(200, com.google.gson.JsonPrimitive(if (size in 0..BIG_FILE_LIMIT) 0 else 1))
            }
            path == "/upload" || path == "/ndriveUpload" -> {
                val name = URLDecoder.decode(headers["filename"] ?: f["filename"] ?: "file", "UTF-8")
                val fid = "fid${nextFileId++}"
                bigFiles[fid] = Attachment(name, raw, bigFileFid = fid, contentType = headers["content_type"] ?: f["content_type"])
                Reply(200, null, fid.toByteArray())
            }
            path == "/fileInfo" -> {
                val known = f["fid"]?.let { fid -> bigFiles[fid] ?: boxes.values.flatMap { it.mails.values }.flatMap { it.attachments }.firstOrNull { it.bigFileFid == fid } }
                // The app's result codes (CheckBigAttachmentContinuation): unknown, or past its keeping term.
                val code = when { known == null -> "NONEXIST_FILE"; known.expired -> "DOWNLOAD_ELAPSED_TERM_ERROR"; else -> "SUCCESS" }
                Reply(200, JsonObject().apply { addProperty("resultCode", code) })
            }
            else -> null
        }
    }

    /** The parts of a multipart body: (field name, file name or null, bytes). */
    private fun multipart(contentType: String, raw: ByteArray): List<Triple<String, String?, ByteArray>> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
        val text = raw.toString(Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            val body = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@mapNotNull null
            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            Triple(name, fileName, body.toByteArray(Charsets.ISO_8859_1))
        }
    }

    private fun parseForm(text: String?): Map<String, String> {
        if (text.isNullOrEmpty()) return emptyMap()
        return text.split("&").filter { it.isNotEmpty() }.associate { pair ->
            val key = URLDecoder.decode(pair.substringBefore("="), "UTF-8")
            val value = URLDecoder.decode(pair.substringAfter("=", ""), "UTF-8")
            key to value
        }
    }

    private fun ok(): JsonObject = JsonObject().apply { addProperty("Result", "OK") }

    private fun fail(message: String): JsonObject = JsonObject().apply {
        addProperty("Result", "FAIL")
        addProperty("Message", message)
    }

    /** Deletes [mails]: a mail in Trash, or one [forGood] names, is removed; any other is moved to Trash. */
    private fun delete(box: Mailbox, mails: List<Mail>, forGood: (Mail) -> Boolean) =
        mails.forEach { if (it.folderSN == TRASH || forGood(it)) box.mails.remove(it.mailSN) else it.folderSN = TRASH }

    private fun mailSNs(fields: Map<String, String>): List<Int> =
        (fields["mailSNList"] ?: "").split(";", ",").mapNotNull { it.trim().toIntOrNull() }

    /** The mails "mailSNList" names, where "c7" (a conversation's row) names every mail of mail 7's thread in 7's folder. */
    private fun namedMails(box: Mailbox, fields: Map<String, String>): List<Mail> =
        (fields["mailSNList"] ?: "").split(";", ",").map { it.trim() }.flatMap { sn ->
            val mail = box.mails[sn.removePrefix("c").toIntOrNull()] ?: return@flatMap emptyList()
            if (sn.startsWith("c")) box.mails.values.filter { it.folderSN == mail.folderSN && threadKey(box, it) == threadKey(box, mail) } else listOf(mail)
        }

    private fun answer(path: String, f: Map<String, String>): JsonObject? {
        val box = ownerBox
        return when (path) {
            "/json/folder/list" -> folderList(box)
            "/json/unreadCount" -> ok().apply { addProperty("unreadCount", box.mails.values.count { !it.read && it.folderSN == 0 }) }
            "/json/folder/add" -> {
                val name = f["folderName"] ?: return fail("folderName")
                if (box.folders.values.any { it.name == name }) return fail("exists")
                val sn = box.nextFolderSN++
                box.folders[sn] = Folder(sn, name, "U", order = sn)
                ok().apply { addProperty("folderSN", sn) }
            }
            "/json/folder/delete" -> {
                val sn = f["folderSN"]?.toIntOrNull() ?: return fail("folderSN")
                val folder = box.folders[sn] ?: return fail("no folder")
                if (folder.type != "U") return fail("system folder")
                box.mails.values.filter { it.folderSN == sn }.forEach { it.folderSN = TRASH }
                box.folders.remove(sn)
                ok()
            }
            "/json/folder/setOrder" -> {
                val folder = box.folders[f["folderSN"]?.toIntOrNull()] ?: return fail("no folder")
                folder.order = f["folderOrder"]?.toIntOrNull() ?: folder.order
                ok()
            }
            "/json/folder/setRead" -> {
                val sn = f["folderSN"]?.toIntOrNull() ?: return fail("folderSN")
                box.mails.values.filter { it.folderSN == sn }.forEach { it.read = true }
                ok()
            }
            "/json/folder/empty/all" -> {
                // To Trash while the account uses it; Trash itself, Spam's deleteType "1" and an account without a trash delete for good.
                val sn = f["folderSN"]?.toIntOrNull() ?: return fail("folderSN")
                val forGood = sn == SPAM && f["deleteType"] == "1" || box.options["useTrash"] == "false"
                delete(box, box.mails.values.filter { it.folderSN == sn }) { forGood }
                ok()
            }
            "/json/select/setStatus/read", "/json/select/setStatus/mark" -> {
                val read = path.endsWith("read")
                val on = f["status"] == (if (read) "read" else "mark")
                namedMails(box, f).forEach {
                    if (read) {
                        it.read = on
                        if (on && it.readTime == 0L) it.readTime = System.currentTimeMillis()
                    } else {
                        it.marked = on
                    }
                }
                folderList(box).apply { addProperty("totalUnreadMail", box.mails.values.count { !it.read }) }
            }
            "/json/select/move" -> {
                val target = f["targetFolderSN"]?.toIntOrNull() ?: return fail("targetFolderSN")
                if (target !in box.folders) return fail("no folder")
                box.lastMoves.clear()
                namedMails(box, f).forEach {
                    box.lastMoves[it.mailSN] = it.folderSN
                    it.folderSN = target
                }
                ok()
            }
            "/json/select/move_undo" -> {
                // "folderSN_sn;c sn;..." (a thread's undo) sends the mails back to folderSN, a "c"
                // mail with the mails of its thread that the last move took.
                val threadUndo = Regex("(\\d+)_(.*)").matchEntire(f["mailSNFolderList"] ?: "")
                if (threadUndo != null) {
                    val folder = threadUndo.groupValues[1].toInt()
                    threadUndo.groupValues[2].split(";").filter { it.isNotBlank() }.forEach { sn ->
                        val mail = box.mails[sn.removePrefix("c").toIntOrNull()] ?: return@forEach
                        val thread = if (sn.startsWith("c")) box.lastMoves.keys.mapNotNull { box.mails[it] }.filter { threadKey(box, it) == threadKey(box, mail) } else emptyList()
                        (thread + mail).forEach { it.folderSN = folder }
                    }
                    return ok()
                }
                // "mailSN:folderSN;..." names where each mail goes back to.
                (f["mailSNFolderList"] ?: "").split(";").forEach { pair ->
                    val mail = box.mails[pair.substringBefore(":").toIntOrNull()]
                    val folder = pair.substringAfter(":", "").toIntOrNull() ?: box.lastMoves[mail?.mailSN]
                    if (mail != null && folder != null) mail.folderSN = folder
                }
                ok()
            }
            "/json/select/delete" -> {
                delete(box, mailSNs(f).mapNotNull { box.mails[it] }) { it.folderSN == SPAM || f["deleteSpamDirect"] == "1" }
                ok()
            }
            "/json/spam/report" -> {
                mailSNs(f).mapNotNull { box.mails[it] }.forEach {
                    it.folderSN = SPAM
                    it.spam = true
                    // Asked to refuse the sender too: later mails from them are not kept.
                    if (f["rejectCheck"] == "Y" || f["rejectCheck"] == "true") box.blocked.add(it.from.lowercase())
                }
                ok()
            }
            "/json/spam/cancel" -> {
                mailSNs(f).mapNotNull { box.mails[it] }.forEach { it.folderSN = 0; it.spam = false }
                ok()
            }
            "/json/list/preview", "/json/search/preview" -> mailList(box, f)
            "/json/list/thread" -> mailList(box, f, thread = threadKey(box, box.mails[f["mailSN"]?.toIntOrNull()] ?: return fail("no mail")))
            "/json/list/specificSender" -> mailList(box, f, sender = f["sender"] ?: return fail("sender"))
            "/json/list/sender" -> senderList(box, f)
            "/json/write/send" -> {
                // A retry of a mail whose send key was already taken is not sent again.
                f["appSendKey"]?.takeIf { it.isNotEmpty() }?.let { if (it in box.sentKeys) return ok() }
                val to = addressList(f["to"])
                val cc = addressList(f["cc"])
                val recipients = (to + cc + addressList(f["bcc"])).distinct()
                val subject = f["subject"] ?: ""
                val body = f["body"] ?: ""
                val files = f["attachID"]?.let { box.uploads.remove(it) }.orEmpty()
                // A mail written to oneself (fromMe) goes into the owner's to-me folder, read.
                if (f["fromMe"] == "1") {
                    val mine = Mail(nextMailSN++, TO_ME, owner, listOf(owner), subject, body, System.currentTimeMillis(), read = true, attachments = files)
                    box.mails[mine.mailSN] = mine
                    f["autoSaveMailSN"]?.toIntOrNull()?.let { sn -> if (box.mails[sn]?.folderSN == DRAFT) box.mails.remove(sn) }
                    f["appSendKey"]?.takeIf { it.isNotEmpty() }?.let { box.sentKeys.add(it) }
                    return ok()
                }
                if (recipients.isEmpty()) return fail("no recipient")
                val copies = recipients.associateWith { deliver(it, owner, subject, body, 0, files, cc, to).mailSN }
                if (f["saveSentBox"] != "false") {
                    val sent = Mail(nextMailSN++, 1, owner, to, subject, body, System.currentTimeMillis(), read = true, attachments = files, cc = cc)
                    sent.copies.putAll(copies)
                    sent.bcc = addressList(f["bcc"])
                    box.mails[sent.mailSN] = sent
                }
                // The draft the mail was written from leaves the drafts folder.
                f["autoSaveMailSN"]?.toIntOrNull()?.let { sn -> if (box.mails[sn]?.folderSN == DRAFT) box.mails.remove(sn) }
                f["appSendKey"]?.takeIf { it.isNotEmpty() }?.let { box.sentKeys.add(it) }
                recipients.forEach { box.recents.remove(it); box.recents.add(0, it) }
                ok()
            }
            "/json/write/save" -> {
                val files = f["attachID"]?.let { box.uploads[it] }.orEmpty().toList()
                val previous = f["autoSaveMailSN"]?.toIntOrNull()?.let { box.mails[it] }?.takeIf { it.folderSN == DRAFT }
                previous?.let { box.mails.remove(it.mailSN) }
                val draft = Mail(
                    nextMailSN++, DRAFT, owner, if (f["fromMe"] == "1") listOf(owner) else addressList(f["to"]), f["subject"] ?: "", f["body"] ?: "",
                    System.currentTimeMillis(), read = true, attachments = files, cc = addressList(f["cc"]),
                )
                box.mails[draft.mailSN] = draft
                ok().apply { addProperty("autoSaveMailSN", draft.mailSN.toString()) }
            }
            "/json/write" -> writeInfo(box, f)
            "/json/write/attachInfo" -> {
                val files = box.uploads[f["attachID"]].orEmpty()
                ok().apply {
                    add("attachInfo", JsonObject().apply {
                        addProperty("attachCount", files.size)
                        addProperty("nextRealIndex", files.size)
                        add("attachList", JsonArray().apply {
                            files.forEachIndexed { index, file ->
                                add(JsonObject().apply {
                                    addProperty("name", file.fileName)
                                    addProperty("realIndex", index)
                                    addProperty("size", file.bytes.size)
                                    addProperty("isInlineImage", file.cid != null)
                                    file.cid?.let { addProperty("cid", it) }
                                })
                            }
                        })
                    })
                }
            }
            "/json/write/file/delete" -> {
                // actionParam names the place of the file to drop; without it every file goes.
                val files = box.uploads[f["attachID"]] ?: return fail("no attachments")
                val index = f["actionParam"]?.toIntOrNull()
                if (index == null) files.clear() else if (index in files.indices) files.removeAt(index) else return fail("no file")
                ok()
            }
            "/json/address/validate" -> {
                // "to$0,domain,address;..." : each entry's last part is the address.
                val entries = (f["addr"] ?: "").split(";").filter { it.isNotBlank() }
                val items = entries.mapIndexed { index, entry ->
                    val email = entry.substringAfterLast(",").trim().substringAfter("<").substringBefore(">")
                    val internal = synchronized(boxes) { email in boxes }
                    JsonObject().apply {
                        addProperty("sType", entry.substringBefore("$"))
                        addProperty("sValue", email)
                        addProperty("sIndex", index.toString())
                        addProperty("email", email)
                        addProperty("cType", if (internal) "internal" else "external")
                        addProperty("domainId", email.substringAfter("@", ""))
                        addProperty("sValidationResult", if (EMAIL.matches(email)) "Pass" else "Fail")
                    }
                }
                ok().apply {
                    addProperty("internalCount", items.count { it["cType"].asString == "internal" })
                    addProperty("externalCount", items.count { it["cType"].asString == "external" })
                    add("itemList", JsonArray().apply { items.forEach { add(it) } })
                }
            }
            "/json/address/autotab" -> when (f["cmd"]) {
                "getList" -> ok().apply {
                    val limit = f["limit"]?.toIntOrNull() ?: 10
                    add("contact", JsonArray().apply {
                        box.recents.take(limit).forEach { email ->
                            add(JsonObject().apply {
                                addProperty("Email", email)
                                addProperty("Key", email)
                                addProperty("Name", box.contacts.firstOrNull { it.email == email }?.name ?: email.substringBefore("@"))
                                addProperty("Type", f["type"])
                            })
                        }
                    })
                }
                "delList" -> { f["addrSN"]?.split(";", ",")?.forEach { box.recents.remove(it.trim()) }; ok() }
                else -> fail("cmd")
            }
            "/json/list/readReceipt" -> ok().apply {
                val page = (f["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                // Newest first, a page of "pageSize" below the last mail seen ("firstLocatedTime" and "mailSN4SeeMore"), as the app asks;
                // times in epoch seconds, as the server's mail times are.
                val size = f["pageSize"]?.toIntOrNull()?.takeIf { it > 0 } ?: 30
                val after = f["firstLocatedTime"]?.toLongOrNull()?.takeIf { it > 0 } ?: Long.MAX_VALUE
                val below = f["mailSN4SeeMore"]?.toIntOrNull() ?: Int.MAX_VALUE
                val sent = box.mails.values.filter { it.copies.isNotEmpty() }.sortedWith(compareByDescending<Mail> { it.receivedTime / 1000 }.thenByDescending { it.mailSN })
                    .filter { it.receivedTime / 1000 < after || (it.receivedTime / 1000 == after && it.mailSN < below) }
                add("mailData", JsonArray().apply {
                    sent.drop((page - 1) * size).take(size).forEach { mail ->
                        val states = mail.copies.map { (to, sn) -> receipt(to, sn) }
                        add(JsonObject().apply {
                            addProperty("mailSN", mail.mailSN)
                            addProperty("subject", mail.subject)
                            addProperty("sentTime", mail.receivedTime / 1000)
                            addProperty("receiverCount", mail.copies.size)
                            addProperty("readCount", states.count { it.first == "READ" })
                            addProperty("rcptAddress", mail.copies.keys.first())
                            addProperty("rcptName", mail.copies.keys.first())
                            addProperty("status", if (mail.reserved) "BEFORE_SEND" else states.first().first)
                            addProperty("isReserved", mail.reserved)
                        })
                    }
                })
            }
            "/json/list/receiptReceiversList" -> {
                val mail = box.mails[f["mailSN"]?.toIntOrNull()] ?: return fail("no mail")
                JsonObject().apply {
                    addProperty("Result", "OK")
                    addProperty("MailSN", mail.mailSN)
                    addProperty("MailCount", mail.copies.size)
                    add("RcptList", JsonArray().apply {
                        mail.copies.forEach { (to, sn) ->
                            val (status, readTime) = receipt(to, sn)
                            add(JsonObject().apply {
                                addProperty("rcptAddress", to)
                                addProperty("rcptName", to)
                                addProperty("readStatus", if (mail.reserved) "BEFORE_SEND" else status)
                                addProperty("isReserved", mail.reserved)
                                addProperty("readTime", readTime / 1000)
                                addProperty("availableCancel", if (mail.reserved || status == "NOT_READ") "Y" else "N")
                            })
                        }
                    })
                }
            }
            "/json/readReceipt/retrieve" -> {
                // Recalls the copies not read yet, or only the named receiver's copy.
                val mail = box.mails[f["mailSN"]?.toIntOrNull()] ?: return fail("no mail")
                val targets = mail.copies.filter { (to, _) -> f["receiver"].isNullOrEmpty() || f["receiver"] == to }
                if (targets.none { (to, sn) -> receipt(to, sn).first == "NOT_READ" }) return fail("nothing to recall")
                targets.forEach { (to, sn) -> if (receipt(to, sn).first == "NOT_READ") mailbox(to).mails.remove(sn) }
                ok()
            }
            "/json/readReceipt/reserve/cancel" -> {
                // A reserved mail is not delivered: cancelling takes it back to the drafts.
                val mail = box.mails[f["sentMailSN"]?.toIntOrNull()]?.takeIf { it.reserved } ?: return fail("not reserved")
                mail.reserved = false
                mail.folderSN = DRAFT
                mail.copies.clear()
                ok()
            }
            "/json/searchHistory/list" -> ok().apply {
                add("list", JsonArray().apply {
                    box.searchHistory.forEach { (sn, elements) ->
                        add(JsonObject().apply { addProperty("sn", sn); add("elements", elements) })
                    }
                })
            }
            "/json/searchHistory/add" -> { f["body"]?.let { addHistory(box, historyElements(it)) }; ok() }
            "/json/searchHistory/delete" -> { box.searchHistory.removeAll { it.first == f["sn"]?.toIntOrNull() }; ok() }
            "/json/searchHistory/deleteAll" -> { box.searchHistory.clear(); ok() }
            "/json/option/read/set" -> { f["firstFolderSN"]?.let { box.options["firstFolderSN"] = it }; ok() }
            "/json/option/read/get" -> ok().apply { box.options["firstFolderSN"]?.let { addProperty("firstFolderSN", it) } }
            "/json/option/mobileNoti/set" -> {
                f["notiType"]?.let { box.options["notiType"] = it }
                f["notiMailBox"]?.let { box.options["notiMailBox"] = it }
                ok()
            }
            "/json/option/mobileNoti/get" -> ok().apply {
                box.options["notiType"]?.let { addProperty("notiType", it) }
                box.options["notiMailBox"]?.let { addProperty("notiMailBox", it) }
            }
            "/json/option/senderName/add" -> {
                val name = f["fromName"]?.takeIf { it.isNotEmpty() } ?: return fail("fromName")
                if (name !in box.fromNames.values) box.fromNames["${box.nextFromSN++}"] = name
                box.options.getOrPut("selectedFromName") { name }
                writeOptions(box)
            }
            "/json/option/senderName/delete" -> {
                val removed = box.fromNames.remove(f["fromSN"]) ?: return fail("no sender name")
                if (box.options["selectedFromName"] == removed) box.options.remove("selectedFromName")
                ok()
            }
            "/json/option/write/get" -> writeOptions(box)
            "/json/option/write/set" -> { f["selectedFromName"]?.let { box.options["selectedFromName"] = it }; ok() }
            "/json/option/app/getInit" -> writeOptions(box).apply {
                box.options["firstFolderSN"]?.let { addProperty("appFirstScreen", it) }
                box.options["notiType"]?.let { addProperty("notiType", it) }
                box.options["notiMailBox"]?.let { addProperty("notiMailBox", it) }
                addProperty("userName", box.options["userName"] ?: box.address.substringBefore("@"))
                addProperty("userEmail", box.address)
                addProperty("primaryEmailAddr", box.address)
                addProperty("useMultidepth", if (box.folders.values.any { it.parentFolderSN != 0 }) "Y" else "N")
                box.options["spamMoveType"]?.let { addProperty("spamMoveType", it) }
            }
            "/json/read" -> readMail(box, f)
            "/json/schedule/get" -> {
                val mail = box.mails[f["mailSN"]?.toIntOrNull()] ?: return fail(MAIL_NOT_EXIST)
                val invite = mail.invite ?: return fail("no schedule")
                ok().apply {
                    addProperty("method", "request")
                    addProperty("sender", invite.sender)
                    addProperty("start", java.time.Instant.ofEpochSecond(invite.start).toString())
                    addProperty("end", java.time.Instant.ofEpochSecond(invite.end).toString())
                    // In milliseconds, as the reader reads them (MailPreloadData: Calendar.timeInMillis).
                    addProperty("startUnixtime", invite.start * 1000)
                    addProperty("endUnixtime", invite.end * 1000)
                    addProperty("status", if (invite.end * 1000 < System.currentTimeMillis()) "expire" else invite.status)
                    invite.place?.let { addProperty("place", it) }
                    addProperty("content", mail.body)
                    addProperty("masterTimeZoneId", "UTC")
                }
            }
            "/json/schedule/reply" -> {
                val invite = box.mails[f["mailSN"]?.toIntOrNull()]?.invite ?: return fail("no schedule")
                val reply = f["reply"]?.takeIf { it in setOf("accept", "tentative", "reject") } ?: return fail("reply")
                if (invite.end * 1000 < System.currentTimeMillis()) return fail("expire")
                invite.status = reply
                // The answer goes back to the organiser as a mail.
                deliver(invite.sender, owner, "${reply.replaceFirstChar { it.uppercase() }}: ${box.mails[f["mailSN"]!!.toInt()]!!.subject}", reply)
                ok()
            }
            "/json/approve/get" -> {
                val mail = approvalMail(box, f) ?: return fail(MAIL_NOT_EXIST)
                // The serial names of the app's ApprovalStatus (app.mail.model).
                ok().apply { addProperty("status", mail.approval ?: "before") }
            }
            "/json/approve/accept", "/json/approve/reject" -> {
                val mail = approvalMail(box, f) ?: return fail(MAIL_NOT_EXIST)
                val state = when (mail.approval) {
                    "accept" -> "alreadyAccept"
                    "reject" -> "alreadyReject"
                    else -> {
                        mail.approval = if (path.endsWith("accept")) "accept" else "reject"
                        deliver(mail.from, owner, "${mail.approval}: ${mail.subject}", f["rejectMessage"] ?: mail.approval!!)
                        "succeed"
                    }
                }
                ok().apply { addProperty("status", state) }
            }
            "/json/address/add", "/json/option/showImageAddress/add" -> {
                // Each address in the list is added to the address book (or to the shown-image senders).
                val important = f["important"] == "Y" || f["important"] == "true"
                val added = addressList(f["lists"] ?: f["showImageAddress"]).map { email ->
                    if (path == "/json/address/add") {
                        val contact = box.contacts.firstOrNull { it.email == email } ?: Contact(email.substringBefore("@"), email).also { box.contacts.add(it) }
                        if (important) contact.important = true
                    } else {
                        box.showImages.add(email.lowercase())
                    }
                    JsonObject().apply {
                        addProperty("addressNo", box.contacts.indexOfFirst { it.email == email } + 1L)
                        addProperty("email", email)
                        addProperty("important", if (box.contacts.firstOrNull { it.email == email }?.important == true) "Y" else "N")
                        addProperty("name", box.contacts.firstOrNull { it.email == email }?.name ?: email.substringBefore("@"))
                    }
                }
                ok().apply {
                    add("SuccessList", JsonArray().apply { added.forEach { add(it) } })
                    add("FailList", JsonArray())
                }
            }
            "/json/option/filter/checkExist" -> {
                val from = f["fromText"] ?: return fail("fromText")
                val same = box.filters.filter { it.from.equals(from, true) }
                ok().apply {
                    addProperty("Count", same.size)
                    same.firstOrNull()?.let { addProperty("DuplicateSN", it.filterSN.toString()) }
                    addProperty("MaxFilterCount", MAX_FILTERS)
                }
            }
            "/json/option/filter/add" -> {
                val from = f["fromText"]?.takeIf { it.isNotEmpty() } ?: return fail("fromText")
                val target = f["folderSN"]?.toIntOrNull()?.takeIf { it in box.folders } ?: return fail("no folder")
                // duplicatedSN names a rule of the same sender that this one replaces.
                f["duplicatedSN"]?.toIntOrNull()?.takeIf { it > 0 }?.let { sn -> box.filters.removeAll { it.filterSN == sn } }
                box.filters.removeAll { it.from.equals(from, true) }
                if (box.filters.size >= MAX_FILTERS) return fail("too many filters")
                box.filters.add(Filter(box.nextFilterSN++, from, target))
                if (f["retroactivity"] == "Y") {
                    box.mails.values.filter { it.from.equals(from, true) && it.folderSN == 0 }.forEach { it.folderSN = target }
                }
                ok()
            }
            "/json/arrange/read", "/json/arrange/move", "/json/arrange/delete" -> {
                // The mails of one sender (fromEmail) in a folder, or in every folder but spam and trash.
                val from = f["fromEmail"] ?: return fail("fromEmail")
                val folderSN = f["folderSN"]?.toIntOrNull() ?: -1
                val mails = box.mails.values.filter {
                    it.from.equals(from, true) && (if (folderSN < 0) it.folderSN != SPAM && it.folderSN != TRASH else it.folderSN == folderSN)
                }
                when {
                    path.endsWith("read") -> mails.forEach { it.read = true }
                    path.endsWith("move") -> {
                        val target = f["targetFolderSN"]?.toIntOrNull()?.takeIf { it in box.folders } ?: return fail("no folder")
                        mails.forEach { it.folderSN = target }
                    }
                    else -> delete(box, mails) { false }
                }
                ok().apply { addProperty("count", mails.size) }
            }
            "/json/list/unrecognized" -> ok().apply {
                // "folderSN:accessTime,..." (seconds): does the folder hold a mail newer than the access?
                add("unrecognizedMailInfo", JsonArray().apply {
                    (f["folderSnWithAccessTimeList"] ?: "").split(",", ";").filter { it.isNotBlank() }.forEach { entry ->
                        val parts = entry.split(":", "_")
                        val folderSN = parts[0].trim().toIntOrNull() ?: return@forEach
                        val since = parts.getOrNull(1)?.trim()?.toLongOrNull() ?: 0L
                        add(JsonObject().apply {
                            addProperty("folderSN", folderSN)
                            addProperty("exist", box.mails.values.any { it.folderSN == folderSN && it.receivedTime / 1000 > since })
                        })
                    }
                })
            }
            "/json/option/useSmartMailBox" -> {
                // The smart folders (7..10) are made or taken away; a removed one's mails go to the inbox.
                val on = f["flag"] == "on"
                (f["folderSNList"] ?: "").split(",", ";").mapNotNull { it.trim().toIntOrNull() }.filter { it in SMART_FOLDERS }.forEach { sn ->
                    if (on) {
                        box.folders.getOrPut(sn) { Folder(sn, SMART_FOLDERS.getValue(sn), "S", parentFolderSN = 6, order = sn) }
                    } else {
                        box.folders.remove(sn)
                        box.mails.values.filter { it.folderSN == sn }.forEach { it.folderSN = 0 }
                    }
                }
                ok()
            }
            "/json/option/smartMailBox/get" -> ok().apply {
                fun use(sn: Int) = if (sn in box.folders) "Y" else "N"
                addProperty("billUse", use(7))
                addProperty("cafeUse", use(8))
                addProperty("promotionUse", use(9))
                addProperty("snsUse", use(10))
            }
            "/json/checkLogin" -> ok().apply { addProperty("Referer", "http://127.0.0.1:${server?.address?.port}/") }
            "/json/option/spam/get" -> ok().apply {
                addProperty("deleteType", box.options["spam.deleteType"] ?: "direct")
                addProperty("spamMoveType", box.options["spamMoveType"] ?: "0")
                addProperty("receiveBlock", box.blocked.isNotEmpty())
                addProperty("hideImage", box.options["hideImage"] != "false")
                addProperty("hideSpamFolder", box.options["hideSpamFolder"] == "true")
            }
            "/json/option/trash/get" -> ok().apply {
                val used = box.mails.values.sumOf { mailSize(it) }
                addProperty("diskUsage", "%.1fMB".format(used / 1048576.0))
                addProperty("diskAvailable", "%.1fMB".format((QUOTA - used) / 1048576.0))
                addProperty("diskUsePercent", "%.1f".format(used * 100.0 / QUOTA))
                addProperty("trashPeriod", box.options["trashPeriod"] ?: "30")
                addProperty("outBoxPeriod", box.options["outBoxPeriod"] ?: "0")
                addProperty("useTrash", box.options["useTrash"] ?: "true")
            }
            "/json/option/folder/list" -> ok().apply {
                val sizes = box.mails.values.groupBy { it.folderSN }.mapValues { (_, mails) -> mails.sumOf { mailSize(it) } }
                add("folderList", JsonArray().apply {
                    box.folders.values.sortedBy { it.order }.forEach { folder ->
                        val inFolder = box.mails.values.filter { it.folderSN == folder.folderSN }
                        add(JsonObject().apply {
                            addProperty("folderSN", folder.folderSN)
                            addProperty("parentFolderSN", folder.parentFolderSN)
                            addProperty("folderName", folder.name)
                            addProperty("folderType", folder.type)
                            addProperty("folderOrder", folder.order)
                            addProperty("folderDepth", if (folder.parentFolderSN != 0) 1 else 0)
                            addProperty("hasChildFolder", if (box.folders.values.any { it.parentFolderSN == folder.folderSN && it !== folder && folder.folderSN != 0 }) 1 else 0)
                            addProperty("idomain", "false")
                            addProperty("mailCount", inFolder.size)
                            addProperty("unreadMailCount", inFolder.count { !it.read })
                            addProperty("usage", sizes[folder.folderSN] ?: 0L)
                        })
                    }
                })
                addProperty("totalSize", sizes.values.sum())
                addProperty("totalSizeMB", sizes.values.sum() / 1048576)
                addProperty("totalUnreadMail", box.mails.values.count { !it.read })
                addProperty("lastMailSN", box.mails.keys.maxOrNull() ?: 0)
                addProperty("hideSpamFolder", box.options["hideSpamFolder"] ?: "false")
            }
            "/json/option/app/singularSet" -> {
                val key = listOfNotNull(f["className"], f["keyName"]).joinToString(".").ifEmpty { return fail("keyName") }
                box.options[key] = f["value"] ?: f["snValue"] ?: ""
                ok()
            }
            "/json/option/rejectAddress/set" -> {
                (f["addItems"] ?: "").split(";", ",").map { it.trim().lowercase() }.filter { it.isNotEmpty() }.forEach { box.blocked.add(it) }
                ok()
            }
            "/json/app/registerDeviceInfo" -> {
                val token = f["deviceToken"]?.takeIf { it.isNotEmpty() } ?: return fail("deviceToken")
                val known = token in box.devices
                box.devices[token] = Triple(f["deviceType"], f["deviceId"], f["showMessage"])
                ok().apply {
                    addProperty("actionType", if (known) "AlreadyRegistered" else "Register")
                    addProperty("deviceType", f["deviceType"])
                    addProperty("deviceToken", token)
                    addProperty("deviceId", f["deviceId"])
                    addProperty("showMessage", f["showMessage"])
                }
            }
            "/json/app/updateDeviceInfo" -> {
                val token = f["deviceToken"] ?: return fail("deviceToken")
                val known = token in box.devices
                if (known) box.devices[token] = Triple(f["deviceType"], f["deviceId"], f["showMessage"])
                (if (known) ok() else fail("NotRegistered")).apply {
                    add("updateDeviceInfo", deviceJson(token, box.devices[token]).apply { addProperty("actionType", if (known) "Update" else "NotRegistered") })
                }
            }
            "/json/app/expireDeviceInfo" -> { if (box.devices.remove(f["deviceToken"]) == null) fail("NotRegistered") else ok() }
            "/json/app/getDeviceInfoList" -> ok().apply {
                add("deviceInfoList", JsonArray().apply { box.devices.forEach { (token, info) -> add(deviceJson(token, info)) } })
            }
            "/json/pop3/list" -> ok().apply {
                add("ExtPop3OptionList", JsonArray().apply {
                    box.pop3Accounts.forEach { (sn, account) ->
                        add(JsonObject().apply {
                            addProperty("pop3Sn", sn)
                            addProperty("address", account.first)
                            addProperty("userId", account.first.substringBefore("@"))
                            addProperty("serviceName", account.first.substringAfter("@"))
                            addProperty("folderSn", account.second)
                            addProperty("folderName", box.folders[account.second]?.name)
                            if (account.third > 0) addProperty("lastRetriveTime", (account.third / 1000).toString())
                            // The result of the last fetch, once there has been one (nothing is fetched: no mails).
                            if (account.third > 0) add("lastStatus", JsonObject().apply { addProperty("status", true); addProperty("mailCount", 0); addProperty("addressCount", 0) })
                        })
                    }
                })
                addProperty("isImportingPop3Mails", false)
                box.pop3Accounts.values.maxOfOrNull { it.third }?.takeIf { it > 0 }?.let { addProperty("lastRetriveTime", (it / 1000).toString()) }
            }
            "/json/pop3/import" -> {
                // The outside POP3 servers can't be reached: an import records the fetch time.
                val sns = (f["pop3SnList"] ?: "").split(",", ";").mapNotNull { it.trim().toIntOrNull() }.ifEmpty { box.pop3Accounts.keys.toList() }
                if (sns.any { it !in box.pop3Accounts }) return fail("no account")
                sns.forEach { sn -> box.pop3Accounts[sn] = box.pop3Accounts.getValue(sn).copy(third = System.currentTimeMillis()) }
                ok()
            }
            "/getProfile" -> JsonObject().apply { box.options["profileImageUrl"]?.let { addProperty("profileImageUrl", it) } }
            else -> null
        }
    }

    /** The addresses of a form value: "name" <address> or bare addresses, split by ";" or ",". */
    private fun addressList(value: String?): List<String> =
        (value ?: "").split(",", ";").map { it.trim().substringAfter("<").substringBefore(">").trim() }.filter { it.isNotEmpty() }

    private fun mailSize(mail: Mail): Long = mail.body.length.toLong() + mail.attachments.sumOf { it.bytes.size.toLong() }

    private fun deviceJson(token: String, info: Triple<String?, String?, String?>?): JsonObject = JsonObject().apply {
        addProperty("deviceToken", token)
        addProperty("deviceType", info?.first)
        addProperty("deviceId", info?.second)
        addProperty("showMessage", info?.third)
    }

    /** A mail that asks for approval, by its number or its message id. */
    private fun approvalMail(box: Mailbox, f: Map<String, String>): Mail? =
        (box.mails[f["mailSN"]?.toIntOrNull()] ?: box.mails.values.firstOrNull { it.messageId == f["messageId"] })?.takeIf { it.approval != null }

    /** An attached file under AttachRawData's keys. */
    private fun attachJson(mail: Mail, index: Int, file: Attachment): JsonObject = JsonObject().apply {
        addProperty("mailSN", mail.mailSN)
        addProperty("contentSN", index)
        addProperty("filename", file.fileName)
        file.contentType?.let { addProperty("contentType", it) }
        addProperty("contentSize", file.bytes.size)
        addProperty("decodedContentSize", file.bytes.size)
        file.bigFileFid?.let { addProperty("bigFileFid", it) }
        file.expires?.let { addProperty("bigFileExpireUnixTime", it / 1000) }
    }

    /**
     * Starts a write (/json/write): a new attachment id; for a forward, a resent mail or a draft
     * ("lists" names the mail) the original's files are copied under it. With a send key that was
     * already taken, it answers that the mail was sent (appSent).
     */
    private fun writeInfo(box: Mailbox, f: Map<String, String>): JsonObject {
        if (f["appSendKey"]?.let { it in box.sentKeys } == true) return ok().apply { addProperty("appSent", true) }
        val original = f["lists"]?.toIntOrNull()?.let { box.mails[it] }
        val order = f["orderType"]
        val files = if (original != null && order in setOf("forward", "draft", "sent", "edit")) original.attachments else emptyList()
        val attachId = "attach${nextFileId++}.${box.address}"
        box.uploads[attachId] = files.toMutableList()
        return ok().apply {
            addProperty("appSent", false)
            add("writeBody", JsonObject().apply {
                addProperty("attachId", attachId)
                if (order == "draft" && original?.folderSN == DRAFT) addProperty("autoSaveMailSN", original.mailSN.toString())
                box.options["selectedFromName"]?.let { addProperty("selectedFromName", it) }
                addProperty("bigfileHost", "127.0.0.1:${server?.address?.port}")
                addProperty("mergedAttachmentData", false)
                add("attachList", JsonArray().apply {
                    files.forEachIndexed { index, file ->
                        add(JsonObject().apply {
                            addProperty("name", file.fileName)
                            addProperty("shortName", file.fileName.substringBeforeLast("."))
                            addProperty("ext", file.fileName.substringAfterLast(".", ""))
                            addProperty("realIndex", index)
                            addProperty("size", file.bytes.size)
                            addProperty("sizeReadable", "${file.bytes.size}B")
                            addProperty("contentSN", index)
                        })
                    }
                })
                add("attachInfo", JsonArray().apply {
                    files.forEachIndexed { index, file ->
                        add(JsonObject().apply {
                            file.contentType?.let { addProperty("contentType", it) }
                            addProperty("filename", file.fileName)
                            addProperty("contentSize", file.bytes.size)
                            addProperty("decodedSize", file.bytes.size)
                            addProperty("contentSN", index)
                        })
                    }
                })
            })
        }
    }

    /**
     * One mail read (/json/read): the list entry with its body and message id, the thread's
     * count and mails, the mails before and after it in its folder, its files, and what the
     * address book knows of its sender and receivers. "markRead" marks it read.
     */
    private fun readMail(box: Mailbox, f: Map<String, String>): JsonObject {
        val mail = box.mails[f["mailSN"]?.toIntOrNull()] ?: return fail(MAIL_NOT_EXIST)
        if (f["markRead"] == "true") {
            mail.read = true
            if (mail.readTime == 0L) mail.readTime = System.currentTimeMillis()
        }
        val vips = box.contacts.filter { it.important }.map { it.email }
        fun full(m: Mail) = mailEntry(box, m, vips).apply {
            // A body goes out as HTML, as a server answers a read: a plain-text body's text escaped, each line break a <br>.
            addProperty("body", if (m.contentType == "html") m.body else m.body
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>"))
            addProperty("messageId", m.messageId)
        }
        val thread = box.mails.values.filter { threadKey(box, it) == threadKey(box, mail) }.sortedBy { it.receivedTime }
        val inFolder = box.mails.values.filter { it.folderSN == mail.folderSN }
            .sortedWith(compareByDescending<Mail> { it.receivedTime }.thenByDescending { it.mailSN })
        val place = inFolder.indexOf(mail)
        val sender = box.contacts.firstOrNull { it.email.equals(mail.from, true) }
        return ok().apply {
            addProperty("currentTime", (System.currentTimeMillis() / 1000).toString())
            add("mailInfo", full(mail))
            addProperty("threadTotalCount", thread.size)
            add("threadData", JsonArray().apply { thread.forEach { add(full(it)) } })
            inFolder.getOrNull(place - 1)?.let { add("prevMailData", full(it)) }
            inFolder.getOrNull(place + 1)?.let { add("nextMailData", full(it)) }
            add("attachList", JsonObject().apply {
                addProperty("attachCount", mail.attachments.size)
                addProperty("attachSizeAll", mail.attachments.sumOf { it.bytes.size })
                add("attachInfo", JsonArray().apply { mail.attachments.forEachIndexed { i, file -> add(attachJson(mail, i, file)) } })
            })
            addProperty("hideImage", mail.folderSN == SPAM && mail.from.lowercase() !in box.showImages)
            add("fromAddressData", JsonObject().apply {
                addProperty("result", if (sender != null) "OK" else "NONE")
                sender?.let {
                    add("data", JsonObject().apply {
                        addProperty("name", it.name)
                        addProperty("addressNo", (box.contacts.indexOf(it) + 1).toString())
                        addProperty("isImportant", it.important)
                    })
                }
            })
            add("emailListFromMail", JsonObject().apply {
                (listOf(mail.from) + mail.to + mail.cc).distinct().forEach { email ->
                    val contact = box.contacts.firstOrNull { it.email.equals(email, true) } ?: return@forEach
                    add(email, JsonObject().apply {
                        addProperty("addressNo", box.contacts.indexOf(contact) + 1L)
                        addProperty("name", contact.name)
                        addProperty("email", contact.email)
                        addProperty("importantContactYn", if (contact.important) "Y" else "N")
                    })
                }
            })
        }
    }

    /**
     * A recipient's copy in the words the app reads: "READ" with its time, "NOT_READ", or
     * "CANCEL_SEND" once recalled.
     */
    private fun receipt(to: String, copySN: Int): Pair<String, Long> {
        val copy = mailbox(to).mails[copySN] ?: return "CANCEL_SEND" to 0L
        return if (copy.read) "READ" to copy.readTime else "NOT_READ" to 0L
    }

    /** A history entry's elements: the JSON object the app sends, or a plain keyword. */
    private fun historyElements(body: String): JsonObject =
        runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull()
            ?: JsonObject().apply { addProperty("subjectBody", body) }

    private fun addHistory(box: Mailbox, elements: JsonObject) {
        box.searchHistory.removeAll { it.second == elements }
        box.searchHistory.add(0, box.nextHistorySN++ to elements)
    }

    private fun writeOptions(box: Mailbox): JsonObject = ok().apply {
        add("FromNameList", JsonArray().apply {
            box.fromNames.forEach { (sn, name) ->
                add(JsonObject().apply { addProperty("fromName", name); addProperty("fromSN", sn); addProperty("deleteKey", "Y") })
            }
        })
        box.options["selectedFromName"]?.let { addProperty("selectedFromName", it) }
    }

    private fun folderList(box: Mailbox): JsonObject = ok().apply {
        add("folderList", JsonArray().apply {
            box.folders.values.sortedBy { it.order }.forEach { folder ->
                val inFolder = box.mails.values.filter { it.folderSN == folder.folderSN }
                add(JsonObject().apply {
                    addProperty("folderSN", folder.folderSN)
                    addProperty("parentFolderSN", folder.parentFolderSN)
                    addProperty("folderName", folder.name)
                    addProperty("mailCount", inFolder.size)
                    addProperty("unreadMailCount", inFolder.count { !it.read })
                    addProperty("folderType", folder.type)
                    addProperty("folderDepth", 0)
                    addProperty("hasChildFolder", if (box.folders.values.any { it.parentFolderSN == folder.folderSN && it !== folder && folder.folderSN != 0 }) 1 else 0)
                })
            }
        })
    }

    /**
     * A page of a folder's mails, newest first, each entry under the keys of the app's MailRawData
     * (app.mail.model): its property names are the JSON keys, and the entity it builds (toRawData)
     * takes them in MailEntity's column order, so attachCount carries the mail number,
     * priorityLevel the folder, receivedTime the status bits, createdTime / updatedTime the
     * received / sent time, syncTime the time the mail was placed in its folder, threadCount the
     * attachment count and read whether the mail was written to oneself.
     * Paging as the app asks: "firstLocatedTime" and "mailSN4SeeMore" give the last mail seen (the
     * next page starts below it), "startOffset" a one-based place, "page" a page number, and
     * "pageSize" the page's length. "type" is the box filter (mark, attach, tome, important).
     * With "viewMode" conversation each thread is listed once (its newest mail, the thread's
     * count in flags and its unread count in importance, as toRawData stores them); the thread
     * and specific-sender calls list one thread's or one sender's mails.
     */
    private fun mailList(box: Mailbox, f: Map<String, String>, thread: String? = null, sender: String? = null): JsonObject {
        val folderSN = f["folderSN"]?.toIntOrNull().takeIf { thread == null }
        val keyword = f["body"]
        val pageSize = f["pageSize"]?.toIntOrNull()?.takeIf { it > 0 } ?: 30
        val vips = box.contacts.filter { it.important }.map { it.email }
        var mails = box.mails.values.filter { if (folderSN == null || folderSN == -1) it.folderSN !in excludedFolders(f) else it.folderSN == folderSN }
        if (thread != null) mails = mails.filter { threadKey(box, it) == thread }
        if (sender != null) mails = mails.filter { it.from == sender }
        if (f["isUnread"] == "true" || f["isUnread"] == "Y") mails = mails.filter { !it.read }
        when (f["type"]) {
            "mark" -> mails = mails.filter { it.marked }
            "attach" -> mails = mails.filter { it.attachments.isNotEmpty() }
            "tome" -> mails = mails.filter { it.from == box.address && it.to == listOf(box.address) }
            "important" -> mails = mails.filter { it.from in vips }
        }
        if (!keyword.isNullOrEmpty()) mails = mails.filter { searchMatches(box, it, keyword, f["bodyCond"]?.toIntOrNull() ?: 1) }
        val from = f["from"]?.takeIf { it.isNotEmpty() }?.let(::searchWord)
        val to = f["to"]?.takeIf { it.isNotEmpty() }?.let(::searchWord)
        from?.let { mails = mails.filter { m -> senderText(box, m).contains(it, true) } }
        // "toCond" 0 looks in To and Cc, 1 in To only.
        to?.let { mails = mails.filter { m -> (m.to + if (f["toCond"] == "1") emptyList() else m.cc).any { r -> r.contains(it, true) } } }
        if (f["useSearchHistory"] == "Y" || f["useSearchHistory"] == "true") {
            // The entry under the history's keys: the sender, the recipient by its condition and
            // the words by what they were looked for in.
            val elements = JsonObject().apply {
                from?.let { addProperty("from", it) }
                to?.let { addProperty(if (f["toCond"] == "1") "to" else "toCc", it) }
                if (!keyword.isNullOrEmpty()) {
                    val kind = listOf("all", "subjectBody", "subject", "body", "attach", "subjectBodyAttach")
                    addProperty(kind.getOrElse(f["bodyCond"]?.toIntOrNull() ?: 1) { "subjectBody" }, keyword.split(" ").joinToString(" ", transform = ::searchWord))
                }
            }
            if (elements.size() > 0) addHistory(box, elements)
        }
        fun seconds(mail: Mail) = mail.receivedTime / 1000
        mails = mails.sortedWith(compareByDescending<Mail> { seconds(it) }.thenByDescending { it.mailSN })
        // A conversation list shows each thread once, by its newest mail, with the thread's counts.
        val threads = mails.groupBy { threadKey(box, it) }
        val conversation = f["viewMode"] == "conversation"
        if (conversation) mails = mails.distinctBy { threadKey(box, it) }
        val after = f["firstLocatedTime"]?.toLongOrNull()?.takeIf { it > 0 }
        val pageMails = when {
            after != null -> {
                val belowSN = f["mailSN4SeeMore"]?.toIntOrNull() ?: Int.MAX_VALUE
                mails.filter { seconds(it) < after || (seconds(it) == after && it.mailSN < belowSN) }
            }
            f["startOffset"] != null -> mails.drop(((f["startOffset"]?.toIntOrNull() ?: 1) - 1).coerceAtLeast(0))
            else -> mails.drop(((f["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * pageSize)
        }.take(pageSize)
        return ok().apply {
            addProperty("currentTime", System.currentTimeMillis() / 1000)
            addProperty("folderName", folderSN?.let { box.folders[it]?.name })
            addProperty("totalCount", mails.size)
            // By conversation, the threads that hold an unread mail.
            addProperty("unreadCount", mails.count { m -> (if (conversation) threads.getValue(threadKey(box, m)) else listOf(m)).any { !it.read } })
            addProperty("pageSize", pageSize)
            addProperty("listCount", pageMails.size)
            addProperty("lastPage", (mails.size + pageSize - 1) / pageSize)
            add("importantAddressList", JsonArray().apply { vips.forEach { add(it) } })
            add("mailData", JsonArray().apply {
                pageMails.forEach { mail ->
                    add(mailEntry(box, mail, vips).apply {
                        if (conversation) {
                            val inThread = threads.getValue(threadKey(box, mail))
                            addProperty("flags", inThread.size)
                            addProperty("importance", inThread.count { !it.read })
                        }
                    })
                }
            })
        }
    }

    /** A search word as the app sends it: URL-encoded (spaces as %20) inside the form field. */
    private fun searchWord(word: String): String = URLDecoder.decode(word.replace("+", "%2B"), "UTF-8")

    /** The sender as the mail shows it: its address and, where it is a contact, its name. */
    private fun senderText(box: Mailbox, mail: Mail): String =
        mail.from + " " + (box.contacts.firstOrNull { it.email.equals(mail.from, true) }?.name ?: "")

    /**
     * Whether every space-separated word of [keyword] is in what "bodyCond" names: 0 everything
     * (subject, body, sender, recipients, attachment names), 1 subject and body, 2 subject, 3 body,
     * 4 attachment names, 5 subject, body and attachment names.
     */
    private fun searchMatches(box: Mailbox, mail: Mail, keyword: String, bodyCond: Int): Boolean {
        val names = mail.attachments.joinToString(" ") { it.fileName }
        val text = when (bodyCond) {
            0 -> listOf(mail.subject, mail.body, senderText(box, mail), mail.to.joinToString(" "), mail.cc.joinToString(" "), names)
            2 -> listOf(mail.subject)
            3 -> listOf(mail.body)
            4 -> listOf(names)
            5 -> listOf(mail.subject, mail.body, names)
            else -> listOf(mail.subject, mail.body)
        }.joinToString("\n")
        return keyword.split(" ").filter { it.isNotEmpty() }.map(::searchWord).ifEmpty { listOf(keyword) }.all { text.contains(it, true) }
    }

    /** Folders the app leaves out of a list of all folders ("excludeFolderSN", e.g. "1;2;-4;3;5;4"); a named folder lists its own. */
    private fun excludedFolders(f: Map<String, String>): Set<Int> =
        (f["excludeFolderSN"] ?: "").split(";", ",").mapNotNull { it.trim().toIntOrNull() }.toSet()

    /** A thread: the mails of one subject once "Re:" / "Fwd:" are taken off, named by its first mail. */
    private fun threadKey(box: Mailbox, mail: Mail): String {
        fun topic(m: Mail) = m.subject.replace(Regex("^(\\s*(re|fw|fwd)\\s*:\\s*)+", RegexOption.IGNORE_CASE), "").trim().lowercase()
        val root = box.mails.values.filter { topic(it) == topic(mail) }.minOf { it.mailSN }
        return "<thread.$root@stand-in>"
    }

    /** One mail of a list under MailRawData's keys (see mailList). */
    private fun mailEntry(box: Mailbox, mail: Mail, vips: List<String>): JsonObject = JsonObject().apply {
        val toMe = mail.from == box.address && mail.to == listOf(box.address)
        fun seconds(mail: Mail) = mail.receivedTime / 1000
        addProperty("threadId", threadKey(box, mail))
        addProperty("attachCount", mail.mailSN)
        addProperty("priorityLevel", mail.folderSN)
        addProperty("folderName", box.folders[mail.folderSN]?.name)
        addProperty("subject", mail.subject)
        // A preview is the body's text: an HTML body's tags ("<" and a letter, "/" or "!", up to ">") dropped, a block or
        // line-break tag parting words; white space run together. A plain-text body is all text. The app decodes the entities.
        val text = if (mail.contentType != "html") mail.body else mail.body
            .replace(Regex("</?(br|p|div|li|tr|td|th|h[1-6]|ul|ol|table|blockquote|hr|pre)\\b[^>]*>", RegexOption.IGNORE_CASE), " ")
            .replace(Regex("<[a-zA-Z/!][^>]*>"), "")
        addProperty("preview", text.replace(Regex("\\s+"), " ").trim().take(100))
        // Status bits: 0x4 read, 0x20 flagged, 0x100 sent, 0x200 a draft to me, 0x1000 big file, 0x200000 to me, 0x400000 invitation, 0x4000000000 impersonation.
        val status = (if (mail.read) 0x4L else 0L) or (if (mail.marked) 0x20L else 0L) or (if (toMe && mail.folderSN == DRAFT) 0x200L else 0L) or
            (if (mail.folderSN == 1) 0x100L else 0L) or
            (if (mail.attachments.any { it.bigFileFid != null }) 0x1000L else 0L) or
            (if (toMe) 0x200000L else 0L) or (if (mail.invite != null) 0x400000L else 0L) or (if (mail.impersonated) 0x4000000000L else 0L)
        addProperty("receivedTime", status)
        addProperty("statusHex", status.toString(16))
        addProperty("createdTime", seconds(mail))
        addProperty("updatedTime", seconds(mail))
        addProperty("syncTime", seconds(mail))
        addProperty("read", toMe)
        addProperty("vip", mail.from in vips)
        addProperty("dataSize", mail.body.length + mail.attachments.sumOf { it.bytes.size })
        addProperty("threadCount", mail.attachments.size)
        if (mail.spam) addProperty("spamType", "USER_REPORT")
        add("fromAddress", JsonObject().apply { addProperty("email", mail.from); addProperty("name", mail.fromName ?: mail.from.substringBefore("@")) })
        add("toList", JsonArray().apply { mail.to.forEach { to -> add(JsonObject().apply { addProperty("email", to) }) } })
        if (mail.cc.isNotEmpty()) add("ccList", JsonArray().apply { mail.cc.forEach { cc -> add(JsonObject().apply { addProperty("email", cc) }) } })
        if (mail.bcc.isNotEmpty()) add("bccList", JsonArray().apply { mail.bcc.forEach { bcc -> add(JsonObject().apply { addProperty("email", bcc) }) } })
        add("attachRawDataList", JsonArray().apply { mail.attachments.forEachIndexed { index, file -> add(attachJson(mail, index, file)) } })
    }

    /**
     * The senders of a folder, newest first, paged by "startOffset" (one-based) and "pageSize":
     * each sender's counts under SenderListModel.Info's keys, and their mails in "mailListMap".
     */
    private fun senderList(box: Mailbox, f: Map<String, String>): JsonObject {
        val folderSN = f["folderSN"]?.toIntOrNull()
        val pageSize = f["pageSize"]?.toIntOrNull()?.takeIf { it > 0 } ?: 30
        val offset = ((f["startOffset"]?.toIntOrNull() ?: 1) - 1).coerceAtLeast(0)
        val vips = box.contacts.filter { it.important }.map { it.email }
        val bySender = box.mails.values
            .filter { if (folderSN == null || folderSN == -1) it.folderSN !in excludedFolders(f) else it.folderSN == folderSN }
            .sortedWith(compareByDescending<Mail> { it.receivedTime }.thenByDescending { it.mailSN })
            .groupBy { it.from }
        val page = bySender.entries.drop(offset).take(pageSize)
        return ok().apply {
            addProperty("lastOffset", offset + page.size)
            add("senderInfoList", JsonArray().apply {
                page.forEach { (from, mails) ->
                    add(JsonObject().apply {
                        addProperty("totalCount", mails.size)
                        addProperty("unreadCount", mails.count { !it.read })
                        add("from", JsonObject().apply { addProperty("email", from); addProperty("name", from.substringBefore("@")) })
                        addProperty("lastReceivedTime", mails.first().receivedTime / 1000)
                        addProperty("importantContactYn", if (from in vips) "Y" else "N")
                    })
                }
            })
            add("mailListMap", JsonObject().apply {
                page.forEach { (from, mails) -> add(from, JsonArray().apply { mails.forEach { add(mailEntry(box, it, vips)) } }) }
            })
        }
    }

    private companion object {
        const val DRAFT = 3
        const val TO_ME = 6
        const val TRASH = 4
        const val SPAM = 5
        const val MAIL_NOT_EXIST = "MAIL_NOT_EXIST"
        const val MAX_FILTERS = 100
        const val QUOTA = 5L * 1024 * 1024 * 1024
        const val BIG_FILE_LIMIT = 2L * 1024 * 1024 * 1024
        val SMART_FOLDERS = mapOf(7 to "Bills", 8 to "Cafe", 9 to "Promotions", 10 to "SNS")
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
