/*
 * Sends JSON requests to the backend and decodes the replies: get and post turn the body into text
 * with encode, hand it to send, and decode the returned text into the reified type. send runs the
 * whole HTTP exchange on the IO dispatcher, opening and disconnecting a fresh connection per call.
 * A status of 400 or more becomes an ApiException carrying the server's "error" field, and an
 * IOException becomes status 0.
 */
package uk.co.elrenia.shared.repository

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

/** A refused call: the HTTP status and the server's "error" text (status 0: the server was not reached). */
class ApiException(val status: Int, message: String) : Exception(message)

/**
 * JSON over HTTP to the backend at [baseUrl], signed with the bearer [token] when there is one.
 * Paths are absolute ("/api/..."); a body is a map, a JsonElement or a @Serializable object.
 */
class ApiClient(val baseUrl: String, private val token: String?) {
    /**
     * PublishedApi lets the public inline get and post reach this; ignoreUnknownKeys lets replies
     * carry fields the models lack, and encodeDefaults sends default-valued fields of a
     * serializable body.
     */
    @PublishedApi
    internal val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    suspend inline fun <reified T> get(path: String): T = json.decodeFromString(send("GET", path, null))

    suspend inline fun <reified T> post(path: String, body: Any? = null): T =
        json.decodeFromString(send("POST", path, encode(body)))

    /**
     * The reply body is read but discarded; only a refusal is reported, by the thrown
     * ApiException.
     */
    suspend fun delete(path: String) {
        send("DELETE", path, null)
    }

    /**
     * A null body becomes "{}", so every post sends a JSON object with a Content-Type header.
     */
    @PublishedApi
    internal fun encode(body: Any?): String = toJson(body ?: emptyMap<String, Any>()).toString()

    /**
     * Map keys are stringified and values converted recursively, so a null value is kept as JSON
     * null, e.g. createStream without a link sends "cricheroesUrl":null; other objects use their
     * runtime class's serializer.
     */
    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
        else -> json.encodeToJsonElement(json.serializersModule.serializer(value.javaClass), value)
    }

    @PublishedApi
    internal suspend fun send(method: String, path: String, body: String?): String = withContext(Dispatchers.IO) {
        try {
            val connection = URL(baseUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                connection.connectTimeout = 10_000
                connection.readTimeout = 20_000
                connection.setRequestProperty("Accept", "application/json")
                token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                val status = connection.responseCode
                // The error stream can be null, which leaves the text empty.
                val stream = if (status < 400) connection.inputStream else connection.errorStream
                val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
                // A 401 with {"error":"Bad token"} throws ApiException(401, "Bad token"); a body
                // without that field gives "Server error 401".
                if (status >= 400) throw ApiException(status, errorText(text) ?: "Server error $status")
                text
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            throw ApiException(0, "Can't reach the server (${e.message})")
        }
    }

    /**
     * Any body that is not JSON, not an object or lacks "error" yields null rather than throwing.
     */
    private fun errorText(body: String): String? =
        runCatching { json.parseToJsonElement(body).jsonObject["error"]?.jsonPrimitive?.content }.getOrNull()
}
