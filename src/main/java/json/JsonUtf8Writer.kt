/*
 * Serves three uses, picked by the constructor: writing JSON to an OutputStream as UTF-8 through
 * pooled buffers, a singleton that queues Messenger IPC requests, and callbacks that report a
 * billing override result. The four fields hold different types in each use and the methods cast
 * them, so calling a method meant for another use throws. When writing, text is placed in buffer
 * as chars, encodeUtf8 turns it into bytes in scratch with remaining as the fill count, and
 * flushBuffer writes those bytes and resets the count.
 */
package json

import android.content.Context
import android.util.Log
import billing.BillingEvent
import billing.BillingEvents
import billing.BillingOverrideClient
import billing.BillingUtils
import com.google.android.gms.internal.play_billing.zzej
import com.google.android.gms.tasks.Task
import java.io.OutputStream
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeoutException
import java.util.function.Consumer
import jsonio.BufferPool
import jsonio.CharPool
import jsonio.JsonAppendable
import jsonio.JsonEncodingException
import jsonio.JsonStringEscaper
import threads.NamedThreadFactory

/**
 * Writes JSON text as UTF-8 to an output stream. Depending on the constructor used, it instead
 * queues Messenger IPC requests or handles the billing override result.
 */
class JsonUtf8Writer : zzej, JsonAppendable {
    /** The output stream, the result consumer or the application context. */
    val output: Any

    /** The byte buffer, the fallback runnable or the scheduler. */
    val scratch: Any?

    /** The number of bytes pending in the byte buffer, or an int code for the other uses. */
    var remaining: Int

    companion object {
        var sInstance: JsonUtf8Writer? = null // Guarded by this.

        /**
         * Synchronized on the companion, so concurrent first calls create one instance, whose
         * scheduler is a single named thread wrapped so its configuration cannot be changed.
         */
        @Synchronized
        fun getInstance(context: Context): JsonUtf8Writer {
            if (sInstance == null) {
                com.google.android.gms.internal.cloudmessaging.zze.zza()
                sInstance = JsonUtf8Writer(
                    context,
                    Executors.unconfigurableScheduledExecutorService(
                        Executors.newScheduledThreadPool(
                            1, NamedThreadFactory("MessengerIpcClient")
                        )
                    )
                )
            }
            return sInstance!!
        }
    }

    /** The char buffer, the request queue or the billing client. */
    var buffer: Any? = null

    /**
     * position is kept in remaining and later passed to reportResult; the Runnable is the fallback
     * run on errors and non-positive values.
     */
    constructor(client: BillingOverrideClient, position: Int, output: Consumer<*>, scratch: Runnable) {
        this.remaining = position
        this.output = output
        this.scratch = scratch
        buffer = client
    }

    /**
     * The long-lived instance keeps the application context, not the caller's context.
     */
    constructor(context: Context, scheduler: ScheduledExecutorService) {
        buffer = RequestQueue(this)
        remaining = 1
        scratch = scheduler
        output = context.applicationContext
    }

    /**
     * remaining starts at 0 because no encoded bytes are pending yet.
     */
    constructor(os: OutputStream) {
        output = os
        scratch = BufferPool.shared.take(512)
        buffer = CharPool.shared.take(128)
        remaining = 0
    }

    /**
     * Encodes one char straight into the byte buffer, flushing first when fewer bytes are free
     * than its encoding needs.
     */
    override fun writeUtf8Char(c: Char) {
        val remaining: Int = this.remaining
        val buffer : ByteArray = scratch as ByteArray
        if (c < 128.toChar()) { // 1-byte UTF-8 char
            if (buffer.size - remaining < 1) {
                flushBuffer()
            }
            buffer[this.remaining++] = c.code.toByte()
        } else if (c < 2048.toChar()) {  // 2-byte UTF-8 char
            if (buffer.size - remaining < 2) {
                flushBuffer()
            }
            // For 'é' (0xE9) this gives 0xC3 then 0xA9: the top bits after the 0xC0 prefix, then
            // the low six bits after 0x80.
            buffer[this.remaining++] = c.code.shr(6).or(0xC0).toByte()
            buffer[this.remaining++] = c.code.and(0x3f).or(0x80).toByte()

        } else if (c >= 55296.toChar() && c < 57344.toChar()) {  //Character.isSurrogate(c)
            // A surrogate on its own is written as '?'.
            if (buffer.size - remaining < 1) {
                flushBuffer()
            }
            buffer[this.remaining++] = '?'.code.toByte()
        } else if (c.code < 65536){  // 3-byte UTF-8 char
            if (buffer.size - remaining < 3) {
                flushBuffer()
            }
            // For '€' (0x20AC) the three bytes are 0xE2, 0x82, 0xAC, holding 4, 6 and 6 bits of
            // the code.
            buffer[this.remaining++] = c.code.shr(12).or(0xE0).toByte()
            buffer[this.remaining++] = c.code.shr(6).and(0x3f).or(0x80).toByte()
            buffer[this.remaining++] = c.code.and(0x3f).or(0x80).toByte()
        } else if (c.code <= Character.MAX_CODE_POINT) { // 4-byte UTF-8 char
            if (buffer.size - remaining< 4) {
                flushBuffer()
            }
            buffer[this.remaining++] = 0xF0.toByte()
            buffer[this.remaining++] = 0x80.toByte()
            buffer[this.remaining++] = c.code.shr(6).and(0x3f).or(0x80).toByte()
            buffer[this.remaining++] = c.code.and(0x3f).or(0x80).toByte()
        } else {
            throw JsonEncodingException("Unexpected code point: $c")
        }
    }

    /**
     * Writes [text] as a quoted JSON string, escaping characters where needed.
     */
    override  fun writeEscapedString(text: String)  {
        // buffer[0] holds the opening quote, so the text is copied from index 1 and scanned over
        // buffer indices 1 to length.
        val srcPos = 1;
        val length = text.length
        ensureCapacity(0, length + 2)
        val buffer = buffer as CharArray
        buffer.set(0, '"')
        text.toCharArray(buffer, srcPos, 0, length)
        var start = srcPos;
        var end = length + 1;
        for(i in start until end) {
            val c = buffer[i];
            val b = JsonStringEscaper.escapeTable;
            // A char whose escapeTable entry is non-zero hands over to copy with its buffer index
            // i, one past its index in text; codes at or above the table size are never escaped.
            if (c.code < b.size && b[c.code] != 0.toByte())
                return copy(text, i)
        }
        buffer[length + 1] = '"'
        encodeUtf8(buffer, text.length + 2)
        // Each string is flushed before returning, unlike writeRawString, which leaves its bytes
        // pending in scratch.
        flushBuffer()
    }

    override fun writeLong(value: Long) {
        writeRawString(value.toString())
    }

    override fun writeRawString(text: String)  {
        val length = text.length;
        ensureCapacity(0, length)
        // The char buffer is reused from index 0, so it holds only this text while it is encoded.
        text.toCharArray(buffer!! as CharArray, 0, 0, length)
        encodeUtf8(buffer as CharArray, length)
    }

    private inline fun copy(text: String, from: Int) {
        // Escapes the rest of the text, starting with the first character that needs escaping.
        var j = from;
        val b = JsonStringEscaper.escapeTable;
        // Writing restarts at buffer index from, over the copy of text[from - 1], so the quote and
        // unescaped prefix already in the buffer stay; two slots are ensured per char because a
        // backslash escape is two chars.
        for (index in from - 1 until text.length) {
            val c = text[index]
            ensureCapacity(j, 2);
            if (c.code < b.size) {
                var escaped = b[c.code];
                if (escaped != 0.toByte()) {

                    // An entry of 1 selects a replacement string by char code, which can be longer
                    // and gets its own capacity check; any other non-zero entry is the char
                    // written after a backslash.
                    if (escaped == 1.toByte()) {
                        JsonStringEscaper.replacements[c.code]!!.let {
                            ensureCapacity(j, it.length)
                            it.toCharArray(buffer as CharArray, j, 0, it.length)
                            j += it.length
                        }
                    } else {
                        (buffer as CharArray)[j++] = '\\'
                        (buffer as CharArray)[j++] = escaped.toChar()
                    }

                }
                else (buffer as CharArray)[j++] = c
            }
            else (buffer as CharArray)[j++] = c
        }
        // j now counts the opening quote plus the escaped text, so the closing quote goes at j and
        // j + 1 chars are encoded.
        ensureCapacity(j, 1)
        (buffer as CharArray)[j++] = '"'
        encodeUtf8(buffer as CharArray, j)
        flushBuffer()
    }

    /**
     * Grows only when the size is at most i + j, to the larger of i + j and 2 * i, keeping old
     * contents: with size 128, i = 127 and j = 2 the new size is 254.
     */
    fun ensureCapacity(i: Int, j: Int) {
        val req = i + j;
        (buffer!! as CharArray)?.let {
          if(it.size > req) return;

            buffer = it.copyOf(if (req < 2 * i) 2 * i else req)
        }
    }

    fun flushBuffer() {
        (output as OutputStream).write((scratch as ByteArray), 0, this.remaining);
        remaining = 0;
    }

     /**
      * count must lie between 0 and cs.size, otherwise IllegalArgumentException is thrown before
      * anything is written.
      */
     fun encodeUtf8(cs: CharArray, count: Int) {
        val buffer = scratch as ByteArray;
        if (count < 0) {
            throw IllegalArgumentException("count < 0");
        }
        if (count > cs.size) {
            throw IllegalArgumentException("count > string.length: $count > ${cs.size}")
        }
        var i = 0
        while (i < count) {
            val c: Char = cs[i]
            if (c < 0x80.toChar()) {
                // 1-byte UTF-8 char
                if (buffer.size - remaining < 1) {
                    flushBuffer()
                }

                // Emit a 7-bit character with 1 byte.
                buffer[remaining++] = c.code.toByte() // 0xxxxxxx
                i++
                val runLimit = Math.min(count, buffer.size - remaining + i)
                while (i < runLimit) {
                    val c1: Char = cs[i]
                    if (c1 >= 0x80.toChar()) {
                        break
                    }
                    buffer[remaining++] = c1.code.toByte() // 0xxxxxxx
                    i++
                }
            } else if (c < 0x800.toChar()) {
                // 2-byte UTF-8 char
                if (buffer.size - remaining < 2) {
                    flushBuffer()
                }

                // Emit a 11-bit character with 2 bytes.
                buffer[remaining++] = c.code.shr(6).or(0xC0).toByte()
                buffer[remaining++] = c.code.and(0x3f).or(0x80).toByte()
                i++
            }
            else if (c < Character.MIN_HIGH_SURROGATE || c >= (Character.MAX_LOW_SURROGATE + 1)) {
                // 3-byte UTF-8 char
                if (buffer.size - remaining < 3) {
                    flushBuffer()
                }

                // Emit a 16-bit character with 3 bytes.
                buffer[remaining++] = c.code.shr(12).or(0xE0).toByte()
                buffer[remaining++] = c.code.shr(6).and(0x3f).or(0x80).toByte()
                buffer[remaining++] = c.code.and(0x3f).or(0x80).toByte()
                i++
            } else {
                // 4-byte UTF-8 char
                val low = if ((i + 1) < count) cs[i + 1] else 0.toChar()
                if (c > Character.MAX_HIGH_SURROGATE || low < Character.MIN_LOW_SURROGATE || low >= (Character.MAX_LOW_SURROGATE + 1) ) {
                    // NB: we can optimize check mostly because we know cs.isSurrogate(c) == true here.
                    if (buffer.size - remaining < 1) {
                        flushBuffer()
                    }

                    // An unpaired surrogate is written as '?'.
                    buffer[remaining++] = '?'.code.toByte()
                    i++
                    continue
                }
                if (buffer.size - remaining < 4) {
                    flushBuffer()
                }
                // Joins the low 10 bits of each half: the pair 0xD83D 0xDE00 gives 0x10000 +
                // 0xF600 = 0x1F600, written as 0xF0 0x9F 0x98 0x80.
                val codePoint = Character.MIN_SUPPLEMENTARY_CODE_POINT +
                        ((c.code and ((0.inv() shl 10).inv()) shl 10) or (low.code and ((0.inv() shl 10).inv())))

                // Emit a 21-bit character with 4 bytes.
                buffer[remaining++] = codePoint.shr(18).or(0xF0).toByte()
                buffer[remaining++] = codePoint.shr(12).and(0x3f).or(0x80).toByte()
                buffer[remaining++] = codePoint.shr(6).and(0x3f).or(0x80).toByte()
                buffer[remaining++] = codePoint.and(0x3f).or(0x80).toByte()
                i += 2
            }
        }

    }

    @Synchronized
    fun enqueueRequest(request: Request2): Task<*> {
        // Level 3 is Log.DEBUG, so the request is logged only when debug logging is on for this
        // tag.
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing $request")
        }

        // A queue that rejects the request is replaced by a new RequestQueue bound to this
        // instance, which receives the request.
        if (!(buffer as RequestQueue).enqueue(request)) {
            buffer = RequestQueue(this)
            (buffer as RequestQueue).enqueue(request)
        }
        return request.completionSource.task
    }

    /**
     * A timeout and any other error are reported with different codes and messages; in both cases
     * the fallback Runnable runs afterwards.
     */
    override fun zza(th: Throwable) {
        var event: BillingEvent = BillingEvents.ERROR
        if (th is TimeoutException) {
            (buffer as BillingOverrideClient).reportResult(114, 28, event)
            com.google.android.gms.internal.play_billing.zze.zzm(
                "BillingClientTesting",
                "Asynchronous call to Billing Override Service timed out.",
                th
            )
        } else {
            (buffer as BillingOverrideClient).reportResult(107, 28, event)
            com.google.android.gms.internal.play_billing.zze.zzm(
                "BillingClientTesting",
                "An error occurred while retrieving billing override.",
                th
            )
        }
        (scratch as Runnable).run()
    }

    /**
     * A positive Int becomes an event carrying that value, reported with the constructor's
     * position and delivered to the consumer; 0 or a negative value runs the fallback instead.
     */
    override fun zzb(obj: Any?) {
        val intValue = (obj as Int)
        if (intValue > 0) {
            val i = remaining
            val v = BillingEvents.create(intValue, "Billing override value was set by a license tester.")
            (buffer as BillingOverrideClient).reportResult(105, i, v)
            BillingUtils.deliverResult(output as Consumer<*>, v)
        } else {

            (scratch as Runnable).run()
        }
    }
}
