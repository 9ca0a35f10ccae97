/*
 * Shows coin, catalog and user images in an ImageView, choosing among files in the myjpg folder,
 * MediaStore entries, server paths passed through ServerManager.route, Firebase Storage references
 * and bundled drawables. Most loaders build a Glide request whose error chain tries these sources
 * in turn. Each request is keyed by an ObjectKey built from the update time, so a changed uptime
 * forces a fresh load instead of a cached bitmap. determineLocalSources is shared by the loaders
 * so that on-device copies are found first. Background loaders store a new token per view in
 * pendingLoads and drop their result on the main thread if a later call has replaced it.
 */
package com.belnolor.coins

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.widget.ImageView
import com.belnolor.coins.base.R
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.remote.ServerManager
import com.belnolor.coins.utils.ImageSizeManager
import com.belnolor.coins.utils.MediaStoreUri
import com.belnolor.coins.utils.ThemeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.WeakHashMap
import java.util.regex.Pattern

object ImageLoader {
    /**
     * Maps each view to the token of its most recent asynchronous load; weak keys let views that
     * are no longer referenced drop out. loadAversImage, loadReversImage and loadImageFromFile all
     * write here, so any of them started later on the same view discards the pending result of an
     * earlier one.
     */
    private val pendingLoads = WeakHashMap<ImageView, Any>()
    /**
     * Returns true only when both the plain image and its "a" variant exist, each found either as
     * a file in myjpg or, from Q on, as a MediaStore entry. For img "123" that means 123.jpg or a
     * MediaStore match for "123", and 123a.jpg or a match for "123a". Below Q only the files are
     * checked.
     */
    @JvmStatic
    fun checkImage(img: String, context: Context): Boolean {
        val imageFile = File(
            Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/",
            "$img.jpg"
        )
        val imageFileA = File(
            Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/",
            "${img}a.jpg"
        )
        val uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStoreUri.getUriMediaStore(img, context) else null
        val uriA =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStoreUri.getUriMediaStore("${img}a", context) else null
        // Each side counts as present if either the file or the MediaStore entry exists.
        val bool1 = (uri != null || imageFile.exists())
        val bool2 = (uriA != null || imageFileA.exists())
        return (bool1 && bool2)
    }

    @JvmStatic
    fun determineLocalSources(nomerID: String, imageName: String, vers: String, context: Context): Any? {
        // Files in the legacy folder win over MediaStore entries
        val file1: File? = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            File(Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/", "${nomerID}${vers}.jpg")
        } else {null}
        // Built on every call but returned only when file1 exists. Example: nomerID "55" with vers
        // "a" gives .../coins/myjpg/55a.jpg.
        val file1path = ("file:///" + Environment.getExternalStorageDirectory() + "/coins/myjpg/" + nomerID + vers + ".jpg")
        val uri1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStoreUri.getUriMediaStore("${nomerID}${vers}", context)
        }else{null}
        // Example: nomerID "55", imageName "x", vers "a" queries MediaStore for "xa".
        val uri3 = if (nomerID != imageName && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStoreUri.getUriMediaStore("${imageName}${vers}", context)
        } else {null}
        val file2 =
            if (nomerID != imageName && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) File(
                Environment.getExternalStorageDirectory().toString() + "/coins/myjpg/",
                "$imageName ${vers}.jpg"
            ) else null
        val file2path = ("file:///" + Environment.getExternalStorageDirectory() + "/coins/myjpg/" + imageName + " " + vers + ".jpg")

        return when {
            file1 != null && file1.exists() -> file1path
            file2 != null && file2.exists() -> file2path
            uri1 != null -> uri1
            uri3 != null -> uri3
            else -> null
        }
    }

    /**
     * Loads the "a" version of an image. On IO it picks a first and a second source, a local copy
     * first, otherwise by catalogId prefix or value. Then on the main thread, if no newer load has
     * claimed the view, it chains first, second and finally the theme's default drawable.
     */
    @JvmStatic
    fun loadAversImage(
        nomerId: String, imageName: String, catalogId: String, uptime: String, imageView: ImageView
    ) {
        // Returns before a token is stored, so an earlier pending load for this view can still be
        // applied.
        if (imageName.isEmpty()) return

        val applicationContext = imageView.context.applicationContext
        // A fresh object per call; the identity check on the main thread tells whether this is
        // still the newest load for the view.
        val token = Any()
        pendingLoads[imageView] = token

        // A new scope per call with no job kept, so the work is not cancelled with the view; only
        // the token check keeps a stale result off the view.
        CoroutineScope(Dispatchers.IO).launch {
            val context = applicationContext
            // --- Безопасное вычисление всех параметров и URL ---
            val isDarkTheme = ThemeUtils.isDarkTheme(context)
            val loadError = if (isDarkTheme) R.drawable.i00000000night else R.drawable.i00000000r //Цвета

            // Only this one default name is swapped for its night variant in dark theme; every
            // other name is used as given.
            val nomerIdTrimmed = if (imageName == "i00000000r" && isDarkTheme) "i00000000night" else imageName
            val version = "a"
            // Stays the theme default unless a branch below assigns a second source.
            var loadSource2: Any = loadError
            var loadSource1 = determineLocalSources(nomerId, nomerIdTrimmed, version, context)
            // The key is uptime alone by default; catalogs 0 to 4 add the image name for the last
            // fallback request.
            var signature: Key = ObjectKey(uptime)

            if (loadSource1 == null) {
                // Checked before the generic "user" branch below, because "user2…" also starts
                // with "user".
                if (catalogId.startsWith("user2") || catalogId.startsWith("draft")) {
                    loadSource1 = ServerManager.route("https://static.collection.example/draft/${nomerIdTrimmed}a.jpg")
                    loadSource2 = FirebaseStorage.getInstance().reference.child("userCatalog/${nomerIdTrimmed}a.jpg")

                } else if (catalogId.startsWith("mycatalog")) {
                    // mycatalog has no remote source here, so both slots get the default drawable.
                    loadSource1 = loadError
                    loadSource2 = loadSource1

                } else {
                    when {
                        catalogId.startsWith("user") -> {
                            loadSource1 = ServerManager.route("https://static.collection.example/userCatalog/$nomerIdTrimmed$version.jpg")
                            loadSource2 = FirebaseStorage.getInstance().reference.child("userCatalog/${nomerIdTrimmed}a.jpg")
                        }

                        catalogId == "17-1" -> {
                            // Drops the first 7 characters and removes the first "-" from the
                            // rest: nomerId "1234567ab-cd" gives "abcd" and the path
                            // avers/iabcdra.jpg.
                            val nomerAver = nomerId.drop(7)
                            val nomerAverimg: String = Pattern.compile("-")
                                .matcher(nomerAver).replaceFirst("")
                            loadSource1 = ServerManager.route("https://static.collection.example/avers/i$nomerAverimg" + "r$version.jpg")
                            loadSource2 = loadError
                        }

                        catalogId == "30-5" -> {
                            loadSource1 = loadError
                            loadSource2 = loadError
                        }

                        // Same rewrite but drops 9 characters: nomerId "123456789ab-cd" gives
                        // avers/iabcdra.jpg; the key adds the name so equal uptimes do not share a
                        // cache entry.
                        catalogId in listOf("0", "1", "3", "4") -> {
                            val nomerAver = nomerId.drop(9)
                            val nomerAverimg: String = Pattern.compile("-")
                                .matcher(nomerAver).replaceFirst("")
                            loadSource1 = ServerManager.route("https://static.collection.example/avers/i$nomerAverimg" + "r$version.jpg")
                            signature = ObjectKey("$uptime$nomerIdTrimmed")
                            loadSource2 = loadError
                        }
                        // Builds the same path and key as catalogs 0, 1, 3 and 4.
                        catalogId == "2" -> {
                            val nomerAver = nomerId.drop(9)
                            val nomerAverimg: String = Pattern.compile("-")
                                .matcher(nomerAver).replaceFirst("")
                            loadSource1 = ServerManager.route("https://static.collection.example/avers/i$nomerAverimg" + "r$version.jpg")
                            signature = ObjectKey("$uptime$nomerIdTrimmed")
                            loadSource2 = loadError
                        }

                        else -> {
                            // Any other catalog: the avers server path first, then the same path
                            // in Firebase Storage.
                            loadSource1 = ServerManager.route("https://static.collection.example/avers/${nomerIdTrimmed}$version.jpg")
                            loadSource2 = FirebaseStorage.getInstance().reference.child("avers/${nomerIdTrimmed}$version.jpg")
                        }
                    }

                }
            }

            // Glide is started on the main thread; the token check skips the request when a newer
            // load for this view was registered meanwhile.
            withContext(Dispatchers.Main) {
                if (pendingLoads[imageView] !== token) return@withContext
                // On failure loadSource1 falls to loadSource2, then to loadError under signature;
                // the first two requests share the uptime key.
                Glide.with(context).load(loadSource1)
                    .error(
                        Glide.with(context).load(loadSource2)
                            .signature(ObjectKey(uptime))
                            .error(Glide.with(context).load(loadError).signature(signature))
                    ).signature(ObjectKey(uptime)).into(imageView)
            }
        }
    }

    /**
     * Shows a catalog image: the bundled drawable by name, then the min server path, then the
     * userCatalog server path, then the theme default, sized to the square from ImageSizeManager.
     * It then calls loadImageFromFile, so a local copy found on disk is loaded into the view as
     * well.
     */
    @JvmStatic
    fun loadCatalogImage(catalog: Catalog, imageView: ImageView) {
        val applicationContext = imageView.context.applicationContext

        val uptime = catalog.updateDate

        val isDarkTheme = ThemeUtils.isDarkTheme(applicationContext)

        // Same night swap as the other loaders: only the one default name changes with the theme.
        val imageName = if (catalog.img == "i00000000r" && isDarkTheme) "i00000000night" else catalog.img

        val imageItself = if (isDarkTheme) {
            R.drawable.i00000000night
        } else {
            R.drawable.i00000000r
        }

        val sizePx = ImageSizeManager.getSizePx(applicationContext)

        // getDrawableId gives 0 for an unknown name; that load fails and the error chain takes
        // over.
        Glide.with(applicationContext)
            .load(getDrawableId(applicationContext, imageName))
            .signature(ObjectKey("$uptime${imageName}642"))
            .error(
                Glide.with(applicationContext)
                    .load(ServerManager.route("https://static.collection.example/min/${imageName}.jpg"))
                    .signature(ObjectKey("$uptime$imageName"))
                    .error(
                        Glide.with(applicationContext)
                            .load(ServerManager.route("https://static.collection.example/userCatalog/${imageName}.jpg"))
                            .signature(ObjectKey("$uptime$imageName"))
                            .error(imageItself)
                    )
            )
            .override(sizePx, sizePx)
            .into(imageView)

        // imageName is passed as both nomerID and imageName, so one name is looked up, with empty
        // vers; the key matches the network requests.
        loadImageFromFile(imageName, imageName, "${uptime}$imageName", "", imageView)
    }

    /**
     * Loads an image by path: appends .jpg unless present, tries the server route for that path,
     * then the Firebase Storage reference of the same path, then the light default drawable. An
     * empty name clears the view. This loader stores no token in pendingLoads.
     */
    @JvmStatic
    fun loadImgImage(imageName: String, uptime: String?, imageView: ImageView) {
        if (imageName.isEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        val applicationContext = (imageView.context.applicationContext)
        CoroutineScope(Dispatchers.IO).launch {
            // Always the light default, whatever the theme.
            val loadError = R.drawable.i00000000r

            // A null uptime uses the fixed key "0", so such images share one cache identity per
            // source.
            val signature: Key = if (uptime == null) {
                ObjectKey("0")
            } else {
                ObjectKey(uptime)
            }

            // Example: "coins/x" becomes "coins/x.jpg"; "coins/x.jpg" is kept as is.
            val someName = if (!imageName.endsWith(".jpg")) {
                "$imageName.jpg"
            } else {
                imageName
            }

            val loadSource1 = (ServerManager.route("https://static.collection.example/$someName"))
            val loadSource2: Any = FirebaseStorage.getInstance().reference.child(someName)

            withContext(Dispatchers.Main) {
                Glide.with(applicationContext).load(loadSource1).error(
                    Glide.with(applicationContext)
                        .load(loadSource2).signature(signature).error(
                            Glide.with(applicationContext)
                                .load(loadError)
                                .signature(signature)
                        )
                ).signature(signature).into(imageView)
            }
        }
    }

    /**
     * Adapts a CoinsDetail for loadImage: nomerID stays nomerID, img becomes imageName and ynall
     * becomes catalogId, each passed through toString.
     */
    @JvmStatic
    fun loadImage2(coinsDetail: CoinsDetail, imageView: ImageView) {
        val nomerId = (coinsDetail.nomerID)
        val uptime = (coinsDetail.uptime).toString()
        val imageName = (coinsDetail.ynall)
        val whose = (coinsDetail.img)
        this.loadImage(nomerId.toString(), whose.toString(), imageName.toString(), uptime, imageView)
    }

    /**
     * Picks a first and a second source by catalogId on the calling thread and loads them through
     * Glide, with imageError as the placeholder and a catalog-dependent last fallback. It then
     * calls loadImageFromFile, so a local copy, if found, is loaded into the view too.
     */
    @JvmStatic
    fun loadImage(nomerID: String, imageName: String, catalogId: String, uptime: String, imageView: ImageView) {
        val applicationContext = (imageView.context.applicationContext)

        val sizePx = ImageSizeManager.getSizePx(applicationContext)

        val isDarkTheme = ThemeUtils.isDarkTheme(applicationContext)

        var imageItself = if (isDarkTheme) {
            R.drawable.i00000000night
        } else {
            R.drawable.i00000000r
        }

        // Placeholder while loading; for catalogs 6 to 9 and the default branch it is also the
        // last fallback.
        val imageError = R.drawable.i00000001r

        val someName = if (imageName == "i00000000r" && isDarkTheme) "i00000000night" else imageName

        var version: Key = ObjectKey(uptime)

        // Catalogs 0 to 4: the bundled drawable first, then the min server path; the key adds the
        // name so different images with the same uptime do not share a cache entry.
        val (url: Any?, secondUrl: Any?) = if (catalogId in listOf("0", "1", "2", "3", "4")) {
            version = ObjectKey("$uptime$someName")
            Pair(getDrawableId(applicationContext, someName), ServerManager.route("https://static.collection.example/min/${someName}.jpg"))
        } else {
            when {
                catalogId in listOf("6", "7", "8", "9") -> {
                    imageItself = imageError
                    // Catalogs 6 to 9: a file in the app-specific external files directory, then
                    // the min server path.
                    Pair("${applicationContext.getExternalFilesDir(null)}/${someName}.jpg", ServerManager.route("https://static.collection.example/min/${someName}.jpg"))
                }

                // user2 and mycatalog get the default drawable for both slots; this is checked
                // before the "user" prefix.
                catalogId.startsWith("user2") || catalogId.startsWith("mycatalog") ->
                    Pair(imageItself, imageItself)

                catalogId.startsWith("draft") ->
                    Pair(ServerManager.route("https://static.collection.example/draft/${someName}.jpg"), FirebaseStorage.getInstance().reference.child("userCatalog/${someName}.jpg"))

                catalogId.startsWith("user") ->
                    Pair(ServerManager.route("https://static.collection.example/userCatalog/${someName}.jpg"), FirebaseStorage.getInstance().reference.child("userCatalog/${someName}.jpg"))

                else -> {
                    // For test and ads1 a name starting with http is loaded as a URL, any other
                    // from Firebase min/; imageError is the only second source.
                    if (catalogId in listOf("test", "ads1")) {
                        val testUrl = if (someName.startsWith("http")) someName else FirebaseStorage.getInstance().reference.child("min/${someName}.jpg")
                        Pair(testUrl, imageError)
                    } else {
                        imageItself = imageError
                        // Remaining catalogs: the min server path, then the same min path on a
                        // second host.
                        Pair(ServerManager.route("https://static.collection.example/min/${someName}.jpg"), ServerManager.route("https://storage.yandexcloud.net/coins/min/${someName}.jpg"))
                    }
                }
            }
        }
        Glide.with(applicationContext).load(url)
            .placeholder(imageError)
            .error(
                Glide.with(applicationContext)
                    .load(secondUrl)
                    .placeholder(imageError)
                    .error(imageItself)
            ).signature(version).override(sizePx, sizePx).into(imageView)

        // Passes someName, so in dark theme the night variant is looked up locally too; vers is
        // empty.
        loadImageFromFile(nomerID, someName, uptime, "", imageView)
    }

    /**
     * Looks up a local copy on IO and, only if one exists and no newer load has claimed the view,
     * loads it under the uptime key at the standard square size. Its own token also discards
     * pending results of an earlier loadAversImage or loadReversImage on the same view. When
     * nothing is found locally the view is left as it is.
     */
    @JvmStatic
    fun loadImageFromFile(nomerID: String, imageName: String, uptime: String, vers: String, imageView: ImageView) {
        val applicationContext = (imageView.context.applicationContext)

        val sizePx = ImageSizeManager.getSizePx(applicationContext)

        val token = Any()
        pendingLoads[imageView] = token

        CoroutineScope(Dispatchers.IO).launch {
            val loadSource = determineLocalSources(nomerID, imageName, vers, applicationContext)

            withContext(Dispatchers.Main) {
                if (loadSource != null && pendingLoads[imageView] === token) {
                    Glide.with(applicationContext).load(loadSource).signature(ObjectKey(uptime)).override(sizePx, sizePx).into(imageView)
                }
            }
        }
    }

    /**
     * Loads the revers image, which has no version suffix. On IO it fills three slots: loadSource1
     * as the main source, loadSourceMin as thumbnail and last fallback, and loadSource2 as the
     * second try; a local copy fills all three. On the main thread, catalogs 0 to 4 use a bundled
     * drawable as placeholder plus a listener, and the others use a thumbnail and an error chain.
     */
    @JvmStatic
    fun loadReversImage(nomerId: String, imageName: String, catalogId: String, uptime: String, imageView: ImageView) {
        if (imageName.isEmpty()) return

        val applicationContext = imageView.context.applicationContext
        val token = Any()
        pendingLoads[imageView] = token

        CoroutineScope(Dispatchers.IO).launch {
            val context = applicationContext

            val sizePx = ImageSizeManager.getSizePx(context)

            val isDarkTheme = ThemeUtils.isDarkTheme(context)

            val loadError = if (isDarkTheme) {
                R.drawable.i00000000night
            } else {
                R.drawable.i00000000r
            }

            val finalImageName = if (imageName == "i00000000r" && isDarkTheme) "i00000000night" else imageName

            // Declared without values: every branch below must assign all three exactly once,
            // which the compiler enforces.
            val loadSource1: Any
            val loadSourceMin: Any
            val loadSource2: Any
            var signature: Key = ObjectKey(uptime)

            // With empty vers this looks for nomerId.jpg and for a file named like "x .jpg",
            // keeping the space before .jpg.
            val localSource = determineLocalSources(nomerId, finalImageName, "", context)
            if (localSource == null) {
                if (catalogId.startsWith("user2") || catalogId.startsWith("draft")) {
                    loadSource1 = ServerManager.route("https://static.collection.example/draft/$finalImageName.jpg")
                    loadSourceMin = loadSource1
                    loadSource2 = FirebaseStorage.getInstance().reference.child("userCatalog/$finalImageName.jpg")

                } else if (catalogId.startsWith("mycatalog")) {
                    loadSource1 = loadError
                    loadSourceMin = loadSource1
                    loadSource2 = loadSourceMin

                } else {
                    when {
                        // Every catalog not starting with "user"; user2 was handled above, so the
                        // outer else covers the remaining "user" prefixes.
                        !catalogId.startsWith("user") -> {
                            when {
                                catalogId in listOf("0", "1", "3", "4") -> {
                                    loadSource1 = ServerManager.route("https://static.collection.example/revers/$finalImageName.jpg")
                                    loadSourceMin = getDrawableId(context, finalImageName)
                                    signature = ObjectKey("$uptime$finalImageName")
                                    loadSource2 = loadSource1
                                }
                                catalogId == "2" -> {
                                    loadSourceMin = getDrawableId(context, finalImageName)
                                    // Drops 9 characters and the first "-": nomerId
                                    // "123456789ab-cd" gives revers/iabcdr.jpg.
                                    val nomerAver = nomerId.drop(9)
                                    val nomerAverImg: String = Pattern.compile("-").matcher(nomerAver).replaceFirst("")
                                    loadSource1 = ServerManager.route("https://static.collection.example/revers/i$nomerAverImg" + "r.jpg")
                                    signature = ObjectKey("$uptime$finalImageName")
                                    loadSource2 = loadSource1
                                }
                                catalogId in listOf("6", "7", "8", "9") -> {
                                    loadSource1 = ServerManager.route("https://static.collection.example/revers/$finalImageName.jpg")
                                    loadSource2 = "file:///${context.getExternalFilesDir(null)}/$finalImageName.jpg"
                                    loadSourceMin = ServerManager.route("https://static.collection.example/min/${finalImageName}.jpg")
                                }
                                catalogId == "test" -> {
                                    // Names starting with http load as a URL string, others as a
                                    // Firebase revers/ reference; all three slots share the
                                    // source.
                                    if (finalImageName.startsWith("http")) {
                                        loadSource1 = finalImageName
                                        loadSourceMin = loadSource1
                                        loadSource2 = loadSourceMin
                                    } else {
                                        loadSource1 = FirebaseStorage.getInstance().reference.child("revers/$finalImageName.jpg")
                                        loadSourceMin = loadSource1
                                        loadSource2 = loadSourceMin
                                    }
                                }

                                else -> {
                                    loadSource1 = ServerManager.route("https://static.collection.example/revers/$finalImageName.jpg")
                                    loadSource2 = FirebaseStorage.getInstance().reference.child("revers/$finalImageName.jpg")
                                    loadSourceMin = ServerManager.route("https://static.collection.example/min/${finalImageName}.jpg")
                                }
                            }
                        }

                        else -> {
                            loadSource1 = ServerManager.route("https://static.collection.example/userCatalog/$finalImageName.jpg")
                            loadSourceMin = loadSource1
                            loadSource2 = FirebaseStorage.getInstance().reference.child("userCatalog/$finalImageName.jpg")
                        }
                    }

                }
            } else {
                // A local copy is used for every slot, so no network source is tried.
                loadSourceMin = localSource
                loadSource1 = localSource
                loadSource2 = localSource
            }

            withContext(Dispatchers.Main) {
                if (pendingLoads[imageView] !== token) return@withContext
                // Catalogs 0 to 4 ignore loadSource2 and loadSourceMin here. The bundled drawable
                // serves as placeholder and error, and on failure the listener may load loadError
                // instead.
                when (catalogId) {
                    "0", "1", "2", "3", "4" -> {
                        val placeholder = getDrawableId(context, finalImageName)
                        Glide.with(context).load(loadSource1).signature(ObjectKey("$uptime$finalImageName")).placeholder(placeholder)
                            .listener(getGlideListener(context, imageView, placeholder, loadError))
                            .error(placeholder)
                            .into(imageView)
                    }
                    else -> {
                        val request = Glide.with(context).load(loadSource1)
                        // While loadSource1 loads, loadSourceMin is requested at the small square
                        // size as a thumbnail.
                        request.thumbnail(
                            Glide.with(context).load(loadSourceMin).override(sizePx, sizePx).signature(signature)
                        )
                        // Fallback chain: second source, then the small image
                        val errorRequest = Glide.with(context).load(loadSource2).signature(ObjectKey(uptime))
                            .error(Glide.with(context).load(loadSourceMin).override(sizePx, sizePx).signature(signature))
                            .listener(getGlideListener(context, imageView, loadSourceMin, loadError))
                        // The listener on the loadSource2 request picks loadError or loadSourceMin
                        // by failure cause; loadSourceMin is also the final error image.
                        request.error(errorRequest.error(loadSourceMin)).signature(ObjectKey(uptime)).into(imageView)
                    }
                }
            }
        }
    }

    /**
     * Swaps the images held under two names: below Q by renaming files in myjpg through
     * tmp_swap.jpg, from Q on by renaming MediaStore display names through tmp_swap. Returns false
     * when either image is missing or a step fails; exceptions are printed and reported as false.
     */
    @JvmStatic
    fun swapImagesQ(imageName1: String, imageName2: String, context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                val myjpgPath = "${Environment.getExternalStorageDirectory()}/coins/myjpg"
                val file1 = File(myjpgPath, "${imageName1}.jpg")
                val file2 = File(myjpgPath, "${imageName2}.jpg")
                if (!file1.exists() || !file2.exists()) return false

                val tmp = File(myjpgPath, "tmp_swap.jpg")

                // Three renames: 1 to tmp, 2 to 1, tmp to 2. If the second fails, tmp goes back to
                // name 1; if the third fails, both earlier moves are undone in reverse.
                if (!file1.renameTo(tmp)) return false
                if (!file2.renameTo(file1)) {
                    tmp.renameTo(file1)
                    return false
                }
                if (!tmp.renameTo(file2)) {
                    file1.renameTo(file2)
                    tmp.renameTo(file1)
                    return false
                }

                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        } else {
            try {
                val contentResolver = context.contentResolver

                val uri1 = MediaStoreUri.getUriMediaStore(imageName1, context)
                val uri2 = MediaStoreUri.getUriMediaStore(imageName2, context)

                // Both entries must exist before any update, so nothing is renamed when one is
                // missing.
                if (uri1 == null || uri2 == null) return false

                val values = ContentValues()

                // 1) временное имя
                values.clear()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "tmp_swap")
                // Moving uri1 to the temporary name first keeps two entries from holding
                // imageName1 at the same time.
                contentResolver.update(uri1, values, null, null)

                // 2) swap
                values.clear()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName1)
                contentResolver.update(uri2, values, null, null)

                values.clear()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName2)
                contentResolver.update(uri1, values, null, null)

                // The row counts from update are not checked, so true is returned whenever no
                // exception was thrown.
                return true

            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
    }

    /**
     * Resolves a drawable id by name at run time. An empty name returns 0 without a lookup; an
     * unknown name returns 0 and logs a warning.
     */
    @SuppressLint("DiscouragedApi")
    fun getDrawableId(context: Context, name: String): Int {
        if (name.isEmpty()) return 0
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        if (id == 0) {
            Log.w("DynamicDrawableLoader", "Drawable '$name' not found")
        }
        return id
    }

    /**
     * Builds a listener that, on failure, posts a new Glide load into imageView:
     * notFoundPlaceholder when the first root cause is an HTTP 404 or a Firebase object-not-found
     * error, otherwise errorPlaceholder. Successful loads are left to Glide.
     */
    fun getGlideListener(
        context: Context,
        imageView: ImageView,
        errorPlaceholder: Any,
        notFoundPlaceholder: Int
    ): RequestListener<Drawable?> {
        return object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>,
                isFirstResource: Boolean
            ): Boolean {
                // Runs the replacement load later on the main thread, outside this callback.
                Handler(Looper.getMainLooper()).post {
                    // Only the first root cause is inspected; with no exception the reason is null
                    // and errorPlaceholder is used.
                    val reason = e?.rootCauses?.firstOrNull()
                    var errorReq = errorPlaceholder
                    when (reason) {
                        is HttpException -> {
                            if (reason.statusCode == 404) {
                                errorReq = notFoundPlaceholder
                            }
                        }

                        is IOException -> {
                            errorReq = errorPlaceholder
                        }

                        is StorageException -> {
                            if (reason.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                                errorReq = notFoundPlaceholder
                            }
                        }
                    }

                    Glide.with(context).load(errorReq)
                        .into(imageView)
                }

                // true marks the failure as handled, so Glide does not apply its own error
                // drawable to the target.
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable?>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // false lets Glide set the loaded drawable on the target as usual.
                return false
            }

        }
    }

}
