// Stand-in for the app's backend (the real service is not part of this repo): in-memory, HTTP + JSON.
package uk.co.elrenia.stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Stand-in for the app's backend: accounts and bearer tokens, each user's streams (at most [slotLimit]),
 * YouTube/Twitch sign-in through an authorize page on this server, club link, scoring mode and public
 * scoring page, sponsors and overlay prefs per stream, remote pairing codes and companion tokens.
 * It also opens a TCP port standing in for the platforms' RTMP ingest: a stream is live while its key is connected.
 * Requests are handled one at a time on the server's dispatcher thread, so the state needs no locks.
 */
class BackendServer(private val port: Int = 0, private val slotLimit: Int = 3) {
    private val address = InetAddress.getLoopbackAddress()
    private val host = address.hostAddress.let { if (':' in it) "[$it]" else it }
    private lateinit var http: HttpServer
    private lateinit var ingest: ServerSocket

    val url: String get() = "http://$host:${http.address.port}"

    private class User(val password: String) {
        var clubUrl = ""
        val platforms = mutableSetOf<String>()
    }

    private class Stream(val slug: String, val owner: User, var label: String, val relaySource: String) {
        var mode = "manual"
        var autoSource: String? = null
        var prefs = JsonObject(emptyMap())
        val sponsors = SPONSORS.mapIndexed { i, name -> obj("id" to "$slug-sp${i + 1}", "name" to name, "logoUrl" to "") }
        val ingestKeys = mutableMapOf<String, String>()
        @Volatile var live = false

        fun json() = obj(
            "slug" to slug, "label" to label, "relaySource" to relaySource,
            "broadcast" to obj("isStreaming" to live), "scoringMode" to mode,
        )
    }

    private class Refused(val status: Int, message: String) : Exception(message)

    private class Reply(val status: Int, val body: String, val type: String = "application/json; charset=utf-8")

    /** One request's method and path segments; [on] matches a "METHOD /a/ * /b" pattern and keeps the wildcards. */
    private class Call(val method: String, val parts: List<String>) {
        var args = emptyList<String>()

        fun on(pattern: String): Boolean {
            val (m, path) = pattern.split(" ")
            val want = path.trim('/').split('/')
            if (m != method || want.size != parts.size || want.indices.any { want[it] != "*" && want[it] != parts[it] }) {
                return false
            }
            args = want.indices.filter { want[it] == "*" }.map { parts[it] }
            return true
        }
    }

    private val users = mutableMapOf<String, User>()
    private val tokens = mutableMapOf<String, User>()
    private val streams = linkedMapOf<String, Stream>()
    private val oauthStates = mutableMapOf<String, Pair<User, String>>()
    private val pairings = mutableMapOf<String, Stream>()
    private val usedCodes = mutableSetOf<String>()
    private val companions = mutableMapOf<String, Stream>()
    private val ingestStreams = ConcurrentHashMap<String, Stream>()
    private val random = SecureRandom()

    fun start() {
        http = HttpServer.create(InetSocketAddress(address, port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        ingest = ServerSocket(0, 50, address)
        thread(isDaemon = true, name = "ingest-stand-in") {
            while (true) {
                val socket = runCatching { ingest.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { receive(socket) }
            }
        }
    }

    /** The publisher names its stream key on the first line; that stream is live until the connection ends. */
    private fun receive(socket: Socket) = runCatching {
        socket.use { s ->
            val input = s.getInputStream()
            val path = generateSequence { input.read().takeIf { it >= 0 && it != '\n'.code } }.map { it.toChar() }.joinToString("")
            val stream = ingestStreams[path.substringAfterLast('/')]
            stream?.live = true
            try {
                val buf = ByteArray(8192)
                // Every byte after that line is read and discarded without parsing any RTMP chunks
                // or media. The stream counts as live only because the socket is still open, while
                // a real RTMP server decodes the chunk stream it receives.
                while (input.read(buf) >= 0) Unit
            } finally {
                stream?.live = false
            }
        }
    }

    fun stop() {
        http.stop(0)
        ingest.close()
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            route(exchange)
        } catch (e: Refused) {
            Reply(e.status, obj("error" to e.message).toString())
        } catch (e: Exception) {
            Reply(400, obj("error" to "Bad request: ${e.message}").toString())
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Reply {
        val c = Call(exchange.requestMethod, exchange.requestURI.path.trim('/').split('/'))
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()
        val body: () -> JsonObject = {
            exchange.requestBody.readBytes().decodeToString()
                .let { if (it.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(it).jsonObject }
        }
        return when {
            c.on("GET /oauth/*/authorize") -> html(authorize(c.args[0], query["token"]))
            c.on("GET /score/*") -> stream(c.args[0]).let {
                html("<h1>Scoring: ${escape(it.label)}</h1><p>Mode: ${it.mode}</p>")
            }
            c.on("POST /api/auth/register") -> ok(register(body()))
            c.on("POST /api/auth/login") -> ok(login(body()))
            c.on("GET /api/streams/*/scoring") -> ok(scoring(stream(c.args[0])))
            c.on("POST /api/pairing/redeem") -> ok(redeem(body().text("code")))
            c.on("GET /api/companion/context") -> companion(bearer).let {
                ok(obj("match" to it.json(), "sponsors" to it.sponsors, "prefs" to it.prefs))
            }
            // A remote changes only the sponsor selection; the studio's other settings stay.
            c.on("POST /api/companion/prefs") -> companion(bearer).let {
                it.prefs = JsonObject(it.prefs + body().filterKeys(COMPANION_FIELDS::contains))
                ok(it.prefs)
            }
            else -> ok(userRoute(c, user(bearer), body))
        }
    }

    private fun userRoute(c: Call, user: User, body: () -> JsonObject): JsonElement = when {
        c.on("GET /api/streams") -> JsonArray(streams.values.filter { it.owner == user }.map { it.json() })
        c.on("POST /api/streams") -> createStream(user, body())
        c.on("GET /api/slots") -> obj("used" to streams.values.count { it.owner == user }, "total" to slotLimit)
        c.on("POST /api/streams/*/rename") -> owned(user, c.args[0]).also {
            it.label = body().required("label", "Enter a name for the stream")
        }.json()
        c.on("GET /api/platforms/*") -> (platform(c.args[0]) in user.platforms).let { obj("connected" to it, "ready" to it) }
        c.on("GET /api/platforms/*/authorize-url") -> newToken().let {
            oauthStates[it] = user to platform(c.args[0])
            // The sign-in link points at this server's own authorize page, not at the platform's
            // OAuth consent screen. No provider account, redirect or authorization code takes
            // part.
            obj("url" to "$url/oauth/${c.args[0]}/authorize?token=$it")
        }
        c.on("DELETE /api/platforms/*") -> obj("removed" to user.platforms.remove(platform(c.args[0])))
        c.on("GET /api/club") -> obj("url" to user.clubUrl)
        c.on("POST /api/club") -> obj("url" to clubUrl(body().text("input")).also { user.clubUrl = it })
        c.on("POST /api/streams/*/scoring") -> setScoring(owned(user, c.args[0]), body())
        c.on("GET /api/streams/*/ingest/*") -> ingestUrl(user, owned(user, c.args[0]), platform(c.args[1]))
        c.on("POST /api/streams/*/pairing") -> owned(user, c.args[0]).let { stream ->
            val code = (1..6).map { CODE_CHARS[random.nextInt(CODE_CHARS.length)] }.joinToString("")
            pairings[code] = stream
            obj("code" to code)
        }
        c.on("GET /api/board-presets") -> PRESETS
        c.on("GET /api/streams/*/sponsors") -> JsonArray(owned(user, c.args[0]).sponsors)
        c.on("GET /api/streams/*/overlay") -> owned(user, c.args[0]).prefs
        c.on("POST /api/streams/*/overlay") -> owned(user, c.args[0]).let { it.prefs = body(); it.prefs }
        else -> refuse(404, "No such route: ${c.method} /${c.parts.joinToString("/")}")
    }

    private fun register(body: JsonObject): JsonElement {
        body.required("name", "Enter your name")
        val email = body.text("email").trim().lowercase()
        if (!EMAIL.matches(email)) refuse(400, "Enter a valid e-mail address")
        val password = body.text("password")
        if (password.length < 6) refuse(400, "The password needs at least 6 characters")
        if (email in users) refuse(409, "An account with this e-mail already exists")
        val clubCode = body.text("clubCode")
        val user = User(password).apply { if (clubCode.isNotBlank()) clubUrl = clubUrl(clubCode) }
        users[email] = user
        return session(user, isNewUser = true)
    }

    private fun login(body: JsonObject): JsonElement {
        val user = users[body.text("email").trim().lowercase()]?.takeIf { it.password == body.text("password") }
            ?: refuse(401, "Wrong e-mail or password")
        return session(user, isNewUser = false)
    }

    private fun session(user: User, isNewUser: Boolean) =
        newToken().let { tokens[it] = user; obj("token" to it, "isNewUser" to isNewUser) }

    private fun user(bearer: String?): User {
        if (bearer.isNullOrEmpty()) refuse(401, "Sign in first")
        return tokens[bearer] ?: refuse(401, "Your session has expired, sign in again")
    }

    private fun companion(bearer: String?) = bearer?.let(companions::get) ?: refuse(401, "This remote is not paired")

    private fun stream(slug: String) = streams[slug] ?: refuse(404, "No stream called $slug")

    private fun owned(user: User, slug: String) = stream(slug).takeIf { it.owner == user } ?: refuse(404, "No stream called $slug")

    private fun platform(name: String) = name.takeIf { it in PLATFORMS } ?: refuse(404, "Unknown platform $name")

    private fun createStream(user: User, body: JsonObject): JsonElement {
        val label = body.required("label", "Enter a name for the stream")
        val source = body.text("relaySource").ifEmpty { "play_cricket" }
        if (source !in SOURCES) refuse(400, "Unknown score source $source")
        if (source == "cricheroes" && !CRICHEROES.matches(body.text("cricheroesUrl").trim())) {
            refuse(400, "Enter the CricHeroes match link (https://cricheroes.com/...)")
        }
        if (streams.values.count { it.owner == user } >= slotLimit) {
            refuse(403, "All $slotLimit stream slots are in use")
        }
        val base = label.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-').take(24).ifEmpty { "stream" }
        val slug = "$base-${newToken().take(6)}"
        return Stream(slug, user, label, source).also { streams[slug] = it }.json()
    }

    private fun clubUrl(input: String): String {
        val text = input.trim().lowercase()
        val code = CLUB_CODE.matchEntire(text)?.value ?: CLUB_SITE.matchEntire(text)?.groupValues?.get(1)
            ?: refuse(400, "Enter a club code (letters, digits, dashes) or a https://<club>.play-cricket.com address")
        return "https://$code.play-cricket.com"
    }

    private fun setScoring(stream: Stream, body: JsonObject): JsonElement {
        val mode = body.text("mode")
        stream.autoSource = when (mode) {
            "manual" -> null
            "auto" -> body.text("autoSource").trim().ifEmpty { refuse(400, "Automatic scoring needs a source") }
            else -> refuse(400, "Unknown scoring mode $mode")
        }
        stream.mode = mode
        return scoring(stream)
    }

    private fun scoring(stream: Stream) =
        obj("mode" to stream.mode, "autoSource" to stream.autoSource, "scoringUrl" to "$url/score/${stream.slug}")

    private fun ingestUrl(user: User, stream: Stream, platform: String): JsonElement {
        if (platform !in user.platforms) refuse(409, "Connect ${PLATFORMS[platform]} before going live")
        val key = stream.ingestKeys.getOrPut(platform) { newToken() }
        ingestStreams[key] = stream
        // The ingest URL names this server's loopback TCP port, opened in start, instead of the
        // platform's own RTMP ingest host.
        return obj("url" to "rtmp://$host:${ingest.localPort}/live/$key")
    }

    private fun authorize(platform: String, state: String?): String {
        val (user, wanted) = state?.let(oauthStates::remove) ?: refuse(400, "This sign-in link has expired")
        if (wanted != platform) refuse(400, "This sign-in link is for ${PLATFORMS[wanted]}")
        // Opening the link is enough to mark the platform as connected. The real YouTube and
        // Twitch OAuth flows also need the user's consent and a code-for-token exchange.
        user.platforms += platform
        return "<h1>${PLATFORMS[platform]} connected</h1><p>You can go back to the app.</p>"
    }

    private fun redeem(input: String): JsonElement {
        val code = input.trim().uppercase()
        if (code in usedCodes) refuse(400, "This pairing code was already used")
        val stream = pairings.remove(code) ?: refuse(404, "Unknown pairing code")
        usedCodes += code
        val token = newToken()
        companions[token] = stream
        return obj("token" to token, "matchSlug" to stream.slug)
    }

    private fun newToken() = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun ok(json: JsonElement) = Reply(200, json.toString())

    private fun html(body: String) = Reply(200, "<!doctype html><html><body>$body</body></html>", "text/html; charset=utf-8")

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private companion object {
        val PLATFORMS = mapOf("youtube" to "YouTube", "twitch" to "Twitch")
        val SOURCES = setOf("play_cricket", "cricheroes", "manual")
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        val CLUB_CODE = Regex("[a-z0-9][a-z0-9-]*")
        val CLUB_SITE = Regex("https://([a-z0-9][a-z0-9-]*)\\.play-cricket\\.com/?")
        val CRICHEROES = Regex("https://(www\\.)?cricheroes\\.(com|in)/\\S+")
        val COMPANION_FIELDS = setOf("sponsorLayoutMode", "activeSponsorIds", "sponsorId", "lowerThirdSponsorId")
        const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val SPONSORS = listOf(
            "Village Bakery", "Riverside Motors", "The Cricketers Arms", "Greenway Builders",
            "Oak Lane Dental", "Summit Sports", "Harbour Fish Bar",
        )
        val PRESETS = JsonArray(
            listOf(
                listOf("classic", "Classic", "#0B1F3A", "#FFFFFF", "#F2C14E"),
                listOf("night", "Night", "#111111", "#F5F5F5", "#4FC3F7"),
                listOf("pitch", "Pitch", "#1B5E20", "#FFFFFF", "#FFD54F"),
                listOf("sunset", "Sunset", "#4A148C", "#FFFFFF", "#FF7043"),
            ).map { (id, name, bg, text, accent) ->
                obj("id" to id, "displayName" to name, "row1Bg" to bg, "row1Text" to text, "accent" to accent)
            },
        )

        fun refuse(status: Int, message: String): Nothing = throw Refused(status, message)

        fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { (k, v) -> k to element(v) })

        fun element(value: Any?): JsonElement = when (value) {
            null -> JsonNull
            is JsonElement -> value
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is List<*> -> JsonArray(value.map(::element))
            else -> error("Not JSON: $value")
        }

        fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content.orEmpty()

        fun JsonObject.required(key: String, message: String) = text(key).trim().ifEmpty { refuse(400, message) }
    }
}

/** Runs the stand-in on port `elrenia.api.port` (default 8787) until the process is stopped. */
fun main() {
    val server = BackendServer(System.getProperty("elrenia.api.port", "8787").toInt())
    server.start()
    println("Backend stand-in listening on ${server.url}")
}
