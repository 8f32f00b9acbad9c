// Stand-in for the ballot API server, which can't be had here: a small working replacement (plain
// JVM: the JDK's HttpServer with Gson), listening on 127.0.0.1 only and keeping everything in
// memory. It does what ../shared/build-notes/server-api.md describes, read from the app's client.
// Run: java ... com.bravotec.voteme.standin.StandInServerKt <port>  (see README).
package com.bravotec.voteme.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.PrintStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Serves a JSON ballot API over the JDK's HttpServer on the loopback address, keeping pending SMS
 * codes, members, ballots and stored files in memory. Each request goes through handle, which
 * serves paths under /files/ from the file map and hands every other path, with /api removed, to
 * route while holding the server's lock. A Refusal becomes its own status and plain-text message,
 * and any other exception becomes a 400. A member registers a phone, then activates with the
 * printed code to get the key and member id that later calls check.
 */
class Refusal(val status: Int, message: String) : Exception(message)

class Member(val memberId: String, val phone: String, var firstName: String, var lastName: String, var key: String) {
    var pushToken: String? = null
}

class Joined(val member: Member, val registered: Date, val photo: String)

class Ballot(
    val id: String, val code: String, val title: String, val description: String, val createdAt: Date,
    val closingAt: Date, val votingType: Int, val winners: Int, val color: String, val banner: String?,
    val questions: List<Pair<String, String>>, val attachments: List<String>, val isPublicVote: Boolean
) {
    val members = LinkedHashMap<String, Joined>()
    val votes = LinkedHashMap<String, List<String>>()
}

/**
 * The server. [sms] is where the activation codes go, as the SMS it would send.
 */
class StandInServer(port: Int = 0, private val sms: PrintStream = System.out, seedDir: File? = null) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    private val gson = Gson()
    private val random = SecureRandom()
    private val pendingCodes = HashMap<String, String>()
    private val members = HashMap<String, Member>()
    private val ballots = LinkedHashMap<String, Ballot>()
    private val files = HashMap<String, ByteArray>()

    /** How far the stand-in's clock runs ahead of the real one, so that a test can close a ballot. */
    @Volatile
    var clockAheadMillis = 0L

    private fun now() = Date(System.currentTimeMillis() + clockAheadMillis)

    init {
        seedDir?.let { seed(it) }
        http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        http.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): StandInServer = apply { http.start() }

    fun stop() = http.stop(0)

    /** The push token that the member with this phone registered, as a push sender would read it. */
    @Synchronized
    fun pushToken(phone: String): String? = members[phone]?.pushToken

    private fun iso(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    private fun newCode(): String {
        val letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        while (true) {
            val code = (1..6).map { letters[random.nextInt(letters.length)] }.joinToString("")
            if (ballots.values.none { it.code == code }) return code
        }
    }

    /** The ballots of the seed data file, with their attachments and banners. */
    private fun seed(dir: File) {
        val root = JsonParser.parseString(File(dir, "seed.json").readText()).asJsonObject
        for (element in root.getAsJsonArray("ballots")) {
            val b = element.asJsonObject
            val now = Date()
            val attachments = b.getAsJsonArray("attachments").map { it.asString }
            val banner = b.get("banner")?.asString
            (attachments + listOfNotNull(banner)).forEach { files["seed/$it"] = File(dir, it).readBytes() }
            banner?.let { name ->
                listOf("@2x.jpg", "@3x.jpg").forEach { files["seed/" + name.replace(".jpg", it)] = files["seed/$name"]!! }
            }
            val ballot = Ballot(
                UUID.randomUUID().toString(), b.get("code").asString, b.get("title").asString,
                b.get("description").asString, now, Date(now.time + b.get("runMinutes").asLong * 60000),
                b.get("votingType").asInt, b.get("winnersDisplay").asInt, b.get("color").asString,
                banner?.let { "seed/$it" }, b.getAsJsonArray("questions").map { UUID.randomUUID().toString() to it.asString },
                attachments.map { "seed/$it" }, b.get("isPublicVote").asBoolean
            )
            ballots[ballot.id] = ballot
        }
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body, type) = try {
            val path = exchange.requestURI.path
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            if (path.startsWith("/files/")) {
                val name = URLDecoder.decode(path.removePrefix("/files/"), "UTF-8")
                val bytes = synchronized(this) { files[name] } ?: throw Refusal(404, "No such file")
                Triple(200, bytes, if (name.endsWith(".pdf")) "application/pdf" else "image/jpeg")
            } else {
                val input = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
                val reply = synchronized(this) { route(exchange.requestMethod, path.removePrefix("/api"), input) }
                Triple(200, gson.toJson(reply).toByteArray(), "application/json")
            }
        } catch (e: Refusal) {
            Triple(e.status, e.message!!.toByteArray(), "text/plain")
        } catch (e: Exception) {
            Triple(400, "Bad request: ${e.message}".toByteArray(), "text/plain")
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun JsonObject.str(name: String): String =
        get(name)?.takeIf { !it.isJsonNull }?.asString ?: throw Refusal(400, "$name is missing")

    private fun byPhone(input: JsonObject): Member {
        val member = members[input.str("PhoneNumber")]
        if (member == null || member.key != input.str("ActivationKey")) throw Refusal(403, "Wrong credentials")
        return member
    }

    private fun byMemberId(input: JsonObject): Member {
        val member = members.values.firstOrNull { it.memberId == input.str("MemberId") }
        if (member == null || member.key != input.str("ActivationKey")) throw Refusal(403, "Wrong credentials")
        return member
    }

    private fun ballot(idOrCode: String): Ballot =
        ballots[idOrCode] ?: ballots.values.firstOrNull { it.code.equals(idOrCode, true) }
        ?: throw Refusal(404, "No such ballot")

    private fun running(ballot: Ballot) = now().before(ballot.closingAt)

    private fun url(name: String) = "$baseUrl/files/$name"

    private fun info(b: Ballot, member: Member? = null) = mapOf(
        "ballotId" to b.id, "title" to b.title, "description" to b.description,
        "createdAt" to iso(b.createdAt), "closingTimeAt" to iso(b.closingAt),
        "status" to if (running(b)) 0 else if (b.votes.isNotEmpty()) 2 else 3,
        "color" to b.color, "banner" to b.banner?.let { url(it) }, "votingType" to b.votingType,
        "verifiedMember" to (member != null && b.members.containsKey(member.memberId))
    )

    private fun memberInfo(b: Ballot, j: Joined) = mutableMapOf<String, Any>(
        "ballotId" to b.id, "memberId" to j.member.memberId, "registered" to iso(j.registered),
        "firstName" to j.member.firstName, "lastName" to j.member.lastName,
        "photoUrl" to url(j.photo), "thumnailUrl" to url(j.photo), "verified" to true
    )

    private fun route(method: String, path: String, input: JsonObject): Any = when ("$method $path") {
        "PUT /device/register" -> {
            val phone = input.str("PhoneNumber")
            val code = String.format("%06d", random.nextInt(1000000))
            pendingCodes[phone] = code
            sms.println("SMS to $phone: $code")
            mapOf("phoneNumber" to phone)
        }
        "POST /device/activate" -> {
            val phone = input.str("PhoneNumber")
            if (pendingCodes[phone] == null || pendingCodes[phone] != input.str("Code")) {
                throw Refusal(403, "Wrong activation code")
            }
            pendingCodes.remove(phone)
            val key = UUID.randomUUID().toString()
            val member = members.getOrPut(phone) { Member(UUID.randomUUID().toString(), phone, "", "", key) }
            member.firstName = input.str("FirstName")
            member.lastName = input.str("LastName")
            member.key = key
            mapOf("phoneNumber" to phone, "activationKey" to key, "memberId" to member.memberId)
        }
        "POST /device/registerpushnotification" -> {
            val member = byPhone(input)
            member.pushToken = input.str("DeviceToken")
            mapOf("phoneNumber" to member.phone, "status" to 1)
        }
        "PUT /ballot/create" -> {
            val member = byPhone(input)
            val type = input.get("VotingType").asInt
            val questions = input.getAsJsonArray("Questions")?.map { it.asString } ?: emptyList()
            if (type !in 0..3) throw Refusal(400, "Unknown voting type")
            if (type != 0 && questions.size < 2) throw Refusal(400, "A ballot needs two options")
            val now = now()
            val ballot = Ballot(
                UUID.randomUUID().toString(), newCode(), input.str("Title"), input.str("Description"), now,
                Date(now.time + input.get("RunMinutes").asLong * 60000), type,
                maxOf(1, input.get("WinnersDisplay")?.asInt ?: 1), "#009EFF", null,
                questions.map { UUID.randomUUID().toString() to it }, emptyList(), false
            )
            ballots[ballot.id] = ballot
            info(ballot, member)
        }
        "POST /ballot/list" -> input.getAsJsonArray("BallotIds").mapNotNull { ballots[it.asString]?.let { b -> info(b) } }
        "PUT /ballot/join" -> {
            val member = byPhone(input)
            val b = ballot(input.str("BallotId"))
            if (!running(b)) throw Refusal(403, "The ballot is closed")
            val photo = input.str("Photo")
            val bytes = Base64.getMimeDecoder().decode(photo.substring(photo.indexOf(",") + 1))
            val name = "photos/${b.id}/${member.memberId}-${UUID.randomUUID()}.jpg"
            listOf(".jpg", "@2x.jpg", "@3x.jpg").forEach { files[name.replace(".jpg", it)] = bytes }
            val joined = Joined(member, b.members[member.memberId]?.registered ?: now(), name)
            b.members[member.memberId] = joined
            memberInfo(b, joined).apply { remove("verified") }
        }
        "POST /ballot/members" -> {
            byMemberId(input)
            val b = ballot(input.str("BallotId"))
            b.members.values.map { memberInfo(b, it) }
        }
        "POST /ballot/questions" -> {
            byMemberId(input)
            val b = ballot(input.str("BallotId"))
            mapOf(
                "ballotId" to b.id, "isPublicVote" to b.isPublicVote, "attachments" to b.attachments.map { url(it) },
                "questions" to b.questions.map { mapOf("id" to it.first, "content" to it.second) }
            )
        }
        "PUT /vote/add" -> {
            val member = byMemberId(input)
            val b = ballot(input.str("BallotId"))
            if (!running(b)) throw Refusal(403, "The ballot is closed")
            if (!b.members.containsKey(member.memberId)) throw Refusal(403, "Join the ballot first")
            val wanted = input.getAsJsonArray("VoteForMemberIds").map { it.asString }.distinct()
            val valid = if (b.votingType == 0) b.members.keys else b.questions.map { it.first }.toSet()
            var counted = wanted.filter { it in valid }
            if (b.votingType == 1) counted = counted.take(1)
            if (counted.isEmpty()) throw Refusal(400, "No valid vote")
            b.votes[member.memberId] = counted
            mapOf("ballotId" to b.id, "validVotes" to counted.size)
        }
        "DELETE /vote/discard" -> {
            val member = byMemberId(input)
            val b = ballot(input.str("BallotId"))
            b.votes.remove(member.memberId)
            mapOf("ballotId" to b.id, "memberId" to member.memberId)
        }
        "POST /store/answers" -> {
            byMemberId(input)
            val b = ballot(input.str("BallotId"))
            if (b.votingType == 0) throw Refusal(400, "An open ballot has no answers")
            val answers = if (b.votingType == 3) runOff(b) else
                b.questions.associate { q -> q.first to b.votes.values.count { q.first in it } }
            val answersList = if (!b.isPublicVote) emptyMap() else b.questions.associate { q ->
                q.first to b.votes.filter { q.first in it.value }.keys.map { memberInfo(b, b.members[it]!!) }
            }
            mapOf(
                "ballotId" to b.id, "votingType" to b.votingType, "isPublicVote" to b.isPublicVote,
                "hasRestrictedList" to false, "attachments" to b.attachments.map { url(it) },
                "questions" to b.questions.map { mapOf("id" to it.first, "content" to it.second) },
                "answers" to answers, "registeredCount" to b.members.size, "votedCount" to b.votes.size,
                "peopleInRestrictedList" to 0, "answersList" to answersList
            )
        }
        "POST /store/results" -> {
            byMemberId(input)
            val b = ballot(input.str("BallotId"))
            if (b.votingType != 0) throw Refusal(400, "Only an open ballot has ranked results")
            // A purchase can't be checked with the store here, so every request is answered as
            // unpaid: the free list of the top WinnersDisplay members.
            val received = b.members.keys.associateWith { id -> b.votes.values.count { id in it } }
            b.members.values.sortedByDescending { received[it.member.memberId] }.take(b.winners)
                .mapIndexed { i, j -> memberInfo(b, j).apply { remove("verified"); put("position", "${i + 1}") } }
        }
        "POST /store/prices" -> {
            val b = ballot(input.str("BallotId"))
            if (b.votingType != 0) emptyList() else listOf(
                mapOf("productIdentifier" to "voteme.results.top10", "top" to 10),
                mapOf("productIdentifier" to "voteme.results.top50", "top" to 50),
                mapOf("productIdentifier" to "voteme.results.myposition", "top" to -1)
            )
        }
        else -> if (method == "GET" && path.startsWith("/ballot/")) info(ballot(path.removePrefix("/ballot/")))
        else throw Refusal(404, "No such call")
    }

    /**
     * Rank choice: instant run-off. Each ballot counts for its highest-ranked option still in the
     * race; the option with the fewest such votes is eliminated (the later one on a tie) until
     * WinnersDisplay options remain. Eliminated options are left out.
     */
    private fun runOff(b: Ballot): Map<String, Int> {
        val remaining = b.questions.map { it.first }.toMutableList()
        while (true) {
            val counts = remaining.associateWith { 0 }.toMutableMap()
            b.votes.values.forEach { ranking -> ranking.firstOrNull { it in remaining }?.let { counts[it] = counts[it]!! + 1 } }
            if (remaining.size <= b.winners || b.votes.isEmpty()) return counts
            remaining.remove(remaining.reversed().minByOrNull { counts[it]!! })
        }
    }
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8080
    val server = StandInServer(port, System.out, File(System.getProperty("voteme.seed", "stubs/server/seed"))).start()
    println("Ballot API stand-in on ${server.baseUrl}/api (voteme.server=${server.baseUrl})")
}
