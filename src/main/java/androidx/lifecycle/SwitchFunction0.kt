/*
 * Wraps one captured value and a branch number in a single no-argument function, so that many
 * unrelated zero-argument actions share one class. invoke picks its work from b and casts c to
 * whatever type that branch needs. The branches range from returning c unchanged or a random UUID
 * string to building a list of classpath roots, which includes a hand-written zip directory
 * reader, and to working through queued change callbacks under a lock. b is fixed at construction,
 * so an instance runs the same branch on every call.
 */
package androidx.lifecycle

import android.app.Application
import com.belnolor.coins.features.backup.GDriveFragment
import com.belnolor.coins.features.coins.adapter.CarouselAdapter
import com.belnolor.coins.features.coins.coinList.AllCoinsFragmentServ
import com.belnolor.coins.features.coins.coinList.AllFilterCoinsFragment
import com.belnolor.coins.viewModel.ModelCoinsDetailList
import com.belnolor.coins.viewModel.ModelCoinsServRecycler
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import app.util.y1_2

/**
 * c holds the branch's input and b selects the branch. A c of the wrong type is not caught at
 * construction; it fails with ClassCastException only when invoke runs.
 */
class z0_2(
    val c: Any,
    val b: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Numbers 0 through 19 have their own branch. Any other b falls out of the when and
        // reaches the CarouselAdapter call at the end.
        when (b) {
            0 -> return y0.c(
                c as q1_2
            )
            1 -> return (c as b7.g_2).let { owner ->
                owner.lifecycle.addObserver(b7.b_2(owner, 0))
            }
            2 -> return AllCoinsFragmentServ
                .reloadCoins(c as AllCoinsFragmentServ)
            3 -> return AllFilterCoinsFragment
                .reloadCoins(c as AllFilterCoinsFragment)
            4 -> return c
            // Collects root pairs from two sources. The first is every classloader resource root
            // whose URL uses the file protocol. The second is every jar that holds a
            // META-INF/MANIFEST.MF, which is read as a zip. mapNotNull drops any other URL.
            5 -> {
                val classLoader = (c as dn.h_2).d
                val fileSystem = (c as dn.h_2).e

              val roots =
                  Collections.list(classLoader.getResources("")).mapNotNull { url ->
                  if (url.protocol != "file") null
                  else fileSystem to jh.f_2.r(File(url.toURI()).toString())
              } +
                  Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull { manifestUrl ->
                      val manifest = manifestUrl.toString()
                      if (!manifest.startsWith("jar:file:")) {
                          return@mapNotNull null
                      }

                      // lastIndexOf takes the final "!". For
                      // jar:file:/libs/a.jar!/META-INF/MANIFEST.MF, the URI below becomes
                      // file:/libs/a.jar, the text between the jar: prefix and that separator.
                      val separator = manifest.lastIndexOf("!")
                      if (separator == -1) {
                          return@mapNotNull null
                      }

                      val jarUri = URI.create(manifest.substring("jar:".length, separator))
                      val zipPath = jh.f_2.r(File(jarUri).toString())
                      val fileHandle = fileSystem.a(zipPath)
                      val zipFileSystem = try {
                          // Scan backwards for the end of central directory record.
                          var scan = fileHandle.size() - 22
                          // 22 bytes is the smallest end record the zip format allows. A shorter
                          // file cannot hold one, so it is rejected before any read.
                          if (scan < 0L) {
                              throw IOException("not a zip: size=" + fileHandle.size())
                          }
                          // The record may be followed by a comment of up to 65535 bytes, so the
                          // scan covers at most 65536 positions and never goes below offset 0. For
                          // example, a 100-byte file scans from 78 down to 0.
                          val stop = maxOf(scan - 65536L, 0L)
                          var record: dn.f_2
                          var commentByteCount: Int
                          while (true) {
                              val source = com.bumptech.glide.c_2.c(fileHandle.a(scan))
                              try {
                                  // A position matches only when the value read there equals the
                                  // signature. Each source is closed in finally whether it matched
                                  // or not. scan is decremented after a miss and checked
                                  // afterwards, so the stop position itself is still tried.
                                  if (source.b() == 101010256) {
                                      val diskNumber = source.h().toInt() and 0xffff
                                      val diskWithCentralDir = source.h().toInt() and 0xffff
                                      val entryCount = (source.h().toInt() and 0xffff).toLong()
                                      // The first two values read must be zero and the next two
                                      // must be equal. Anything else is rejected as a spanned
                                      // archive.
                                      if (entryCount != (source.h().toInt() and 0xffff).toLong() ||
                                          diskNumber != 0 || diskWithCentralDir != 0
                                      ) {
                                          throw IOException("unsupported zip: spanned")
                                      }
                                      source.skip(4L)
                                      val centralDirectoryOffset = source.b().toLong() and 0xffffffffL
                                      commentByteCount = source.h().toInt() and 0xffff
                                      record = dn.f_2(commentByteCount, entryCount, centralDirectoryOffset)
                                      source.A(commentByteCount.toLong())
                                      break
                                  }
                              } finally {
                                  source.close()
                              }
                              scan--
                              if (scan < stop) {
                                  throw IOException("not a zip: end of central directory signature not found")
                              }
                          }

                          // A zip64 locator in front of the record points to the zip64 record that replaces it.
                          val locatorOffset = scan - 20
                          // Only offsets above zero are probed. When the locator signature is
                          // absent, record keeps the values taken from the classic end record.
                          if (locatorOffset > 0L) {
                              com.bumptech.glide.c_2.c(fileHandle.a(locatorOffset)).use { locator ->
                                  if (locator.b() == 117853008) {
                                      val diskWithZip64Record = locator.b()
                                      val zip64RecordOffset = locator.g()
                                      // The third locator value must be 1 and the first must be 0.
                                      // This mirrors the single-disk check made on the classic
                                      // record.
                                      if (locator.b() != 1 || diskWithZip64Record != 0) {
                                          throw IOException("unsupported zip: spanned")
                                      }
                                      com.bumptech.glide.c_2.c(fileHandle.a(zip64RecordOffset)).use { zip64 ->
                                          val signature = zip64.b()
                                          if (signature != 101075792) {
                                              throw IOException(
                                                  "bad zip: expected " + dn.b_2.c(101075792) +
                                                      " but was " + dn.b_2.c(signature)
                                              )
                                          }
                                          zip64.skip(12L)
                                          val diskNumber = zip64.b()
                                          val diskWithCentralDir = zip64.b()
                                          val entryCount = zip64.g()
                                          if (entryCount != zip64.g() || diskNumber != 0 || diskWithCentralDir != 0) {
                                              throw IOException("unsupported zip: spanned")
                                          }
                                          zip64.skip(8L)
                                          val centralDirectoryOffset = zip64.g()
                                          // Entry count and directory offset now come from the
                                          // zip64 record. The comment length is carried over from
                                          // the classic record.
                                          record = dn.f_2(commentByteCount, entryCount, centralDirectoryOffset)
                                      }
                                  }
                              }
                          }

                          val entries = ArrayList<dn.j_2>()
                          // Exactly record.a entries are read in sequence, starting at the
                          // directory offset. An entry whose h value lies at or past that offset
                          // aborts the whole archive.
                          com.bumptech.glide.c_2.c(fileHandle.a(record.b)).use { directory ->
                              var index = 0L
                              while (index < record.a) {
                                  val entry = dn.b_2.d(directory)
                                  if (entry.h >= record.b) {
                                      throw IOException("bad zip: local file header offset >= central directory offset")
                                  }
                                  // Only entries whose a field is accepted by jh.f_2.o are kept
                                  // for the zip file system built below.
                                  if (jh.f_2.o(entry.a)) {
                                      entries.add(entry)
                                  }
                                  index++
                              }
                          }
                          cn.j0_2(zipPath, fileSystem, dn.b_2.b(entries))
                      } catch (e: Throwable) {
                          try {
                              fileHandle.close()
                          } catch (closeError: Throwable) {
                              e.addSuppressed(closeError)
                          }
                          throw e
                      }
                      // After a successful parse the handle is also closed. A close failure here
                      // is ignored because the zip file system is already built.
                      try {
                          fileHandle.close()
                      } catch (e: Throwable) {
                      }
                      zipFileSystem to dn.h_2.g
                  }

                return roots
            }
            6 -> {
                // Repeats the whole pass while observer.a() returns true. That check runs after
                // the lock has been released.
                val observer = c as f0.r_2
                do {
                    synchronized(observer.g) {
                        // The flag c is checked and set under observer.g. JVM locks are reentrant,
                        // so a nested call on the same thread gets past synchronized. This flag
                        // makes that nested pass skip the work instead of running it a second
                        // time.
                        if (!observer.c) {
                            observer.c = true
                            try {
                                val scopeMaps = observer.f
                                val content = scopeMaps.b
                                val size = scopeMaps.d
                                for (index in 0 until size) {
                                    val scopeMap = content[index] as f0.q_2
                                    val invalidated = scopeMap.g
                                    val onChanged = scopeMap.a
                                    val elements = invalidated.b
                                    val metadata = invalidated.a
                                    // Metadata packs eight one-byte slots into each long. With
                                    // lastIndex = size - 2, an array of fewer than two longs
                                    // visits nothing, and an array of three longs visits groups 0
                                    // and 1.
                                    val lastIndex = metadata.size - 2
                                    if (lastIndex >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slot = metadata[group]
                                            // Only groups holding at least one full slot are visited.
                                            if ((slot.inv() shl 7 and slot and -9187201950435737472L) != -9187201950435737472L) {
                                                // For group < lastIndex, group - lastIndex is
                                                // negative, its inverse is non-negative, and ushr 31
                                                // gives 0, so 8 slots are read. At group ==
                                                // lastIndex, 0.inv() is -1 and ushr 31 gives 1, so 7
                                                // slots are read, and the break below then ends the
                                                // scan.
                                                val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                                for (offset in 0 until slotCount) {
                                                    // A slot byte below 128 marks a full slot, and its
                                                    // element sits at group * 8 + offset. Shifting right
                                                    // by 8 moves the next slot's byte into the low
                                                    // position.
                                                    if ((slot and 0xffL) < 128L) {
                                                        onChanged.invoke(elements[(group shl 3) + offset])
                                                    }
                                                    slot = slot shr 8
                                                }
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastIndex) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    invalidated.b()
                                }
                            } finally {
                                // The flag is reset in finally, so an exception from an onChanged
                                // callback cannot leave it set and block every later pass.
                                observer.c = false
                            }
                        }
                    }
                } while (observer.a())
                return Unit
            }
            7 -> {
                return u2.j_2(
                    (c as com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity))
            }
            8 -> {
                return kotlin.jvm.internal.k_2.j(c as Array<Any?>)
            }
            9 -> return ModelCoinsDetailList
                .getSharedPrefsCoins(c as Application)
            10 -> return ModelCoinsServRecycler
                .getSharedPrefs(c as com.belnolor.coins.viewModel.ModelCoinsServRecycler)
            // An SSLPeerUnverifiedException from the supplied function is turned into an empty
            // list. Any other exception propagates.
            11 -> try {
                return (c as () -> List<*>)()
            } catch (e: SSLPeerUnverifiedException) {
                return emptyList<Any>()
            }
            12 -> {
                // An IOException from conn.x.P(2, 0, false) is not rethrown. It is passed to
                // conn.a with PROTOCOL_ERROR as both codes, and the branch returns Unit either
                // way.
                val conn = (c as okhttp3.internal.http2.Http2Connection)
                try {
                    conn.x.P(2, 0, false)
                } catch (e: IOException) {
                    conn.a(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
                }
                return Unit
            }
            13 -> {
                val ss = (c as rm.d_2)
                // The descriptor is named kotlinx.serialization.Polymorphic and is built from
                // tm.c_2.c, an empty tm.g_2 array, and a8.t_2 with ss and branch number 11. The
                // returned value pairs that descriptor with ss.a.
                val descriptor = y1_2.j(
                    "kotlinx.serialization.Polymorphic",
                    tm.c_2.c,
                    arrayOf<tm.g_2>(),
                    a8.t_2(ss, 11)
                )
                return tm.b_2(descriptor,
                    ss.a)
            }
            14 -> {
                // Only the first element of the list is used, so an empty list fails with
                // IndexOutOfBoundsException.
                val ser = (c as java.util.ArrayList<*>)[0] as bm.j_2
                return ser.d()
            }
            15 -> {
                val serTypeInfo = (c as tm.h_2)
                return vm.b1_2.e(
                    serTypeInfo,
                    serTypeInfo.k
                )
            }
            16 -> return GDriveFragment.createModelFactory(
                c as com.belnolor.coins.features.backup.GDriveFragment)
            // Uses the same builder as branch 13. Here the name is kotlin.Unit, with tm.j_2.f, an
            // empty tm.g_2 array, and a8.t_2 at branch number 13.
            17 -> return y1_2.j(
                "kotlin.Unit",
                tm.j_2.f,
                arrayOf<tm.g_2>(),
                a8.t_2(c as vm.z0_2, 13)
            )
            18 -> return a()
            19 -> {
                return UUID.randomUUID().toString()
            }
        }
        return CarouselAdapter.getCoinsList(
            c as com.belnolor.coins.features.coins.adapter.CarouselAdapter)
    }

    /**
     * Takes a continuation from owner.q() while holding owner.b. It throws CancellationException,
     * with owner.d as the cause, when owner.t is at or before ShuttingDown in the enum's
     * declaration order. Any continuation obtained is resumed only after the lock is released, so
     * resuming never happens while owner.b is held.
     */
    private fun a(): Any? {
        val owner = c as w.q1_2
        var continuation: Continuation<Unit>? = null
        synchronized(owner.b) {
            continuation = owner.q()
            if (owner.t.value <= w.m1_2.ShuttingDown) {
                throw CancellationException(
                    "Recomposer shutdown; frame clock awaiter will never resume"
                ).apply { initCause(owner.d) }
            }
        }
        continuation?.let { it.resume(Unit) }
        return Unit
    }

}
