/*
 * Lets the user pick or capture an image, crop it in a CropImageView and save it through
 * CoinsImageHelper, then either open an upload dialog or navigate back. onCreate reads intent
 * extras into fields, configures the crop view, registers two result launchers and calls
 * requestPermissionAndLoadImage, which either loads cImg directly or launches a chooser built from
 * camera and gallery apps. A picked image reaches the crop view through handlePickImageResult, and
 * the save menu item runs onCropImageClick. The fields filled in onCreate are shared state read
 * later by saving, uploading and back2.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityGetPhoto1Binding
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import com.belnolor.coins.databaseUpdate.CoinsImageHelper
import com.belnolor.coins.features.coins.coinDetail.ImageCoinsActivity
import com.belnolor.coins.features.profile.BillingActivity
import com.belnolor.coins.features.profile.ProfileEditActivity
import com.belnolor.coins.utils.InsetsHelper
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import com.canhub.cropper.CropImageView
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.Executors
import javax.inject.Inject

@AndroidEntryPoint
class ImageEditorActivity : Hilt_ImageEditorActivity() {

    @Inject
    lateinit var coinsRepository: CoinsRepository

    private lateinit var binding: ActivityGetPhoto1Binding
    /**
     * Routes the system back gesture to back2, so back uses the same destination rules as the
     * toolbar home button.
     */
    var onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPressed(this@ImageEditorActivity)
        }
    }
    /**
     * Filled from intent extras in onCreate and read later by saving, uploading and navigation.
     */
    private var cNomerView: String? = null
    private var nomerId: String? = null
    private var cImg: String? = null
    /**
     * Either "a" or empty; it is appended to nomerId to form the saved image name and the upload
     * image name.
     */
    private var vers1: String? = null
    private var mActId: String? = null
    private var mCatalogId: String? = null
    /**
     * m_uid, uid and u_url are read only when the catalog extra is ChatFragment; otherwise they
     * stay null when passed to MyObject.
     */
    private var m_uid: String? = null
    private var uid: String? = null
    private var u_url: String? = null
    private lateinit var pickImageLauncher: ActivityResultLauncher<Intent>
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * mActId is checked first: "DetailEdit" always finishes, whatever the catalog, and
     * ChatFragment also just finishes. billing and editProfile reopen their screens, and any other
     * catalog, null included, opens ImageCoinsActivity.
     */
    private fun back2() {
        Log.d(LOG_TAG, "mCatalog $mCatalogId")
        Log.d(LOG_TAG, "mActId $mActId")
        if (mActId == "DetailEdit") {
            finish()
        } else {
            if (mCatalogId == "billing") {
                val i = Intent().apply { setClass(this@ImageEditorActivity, BillingActivity::class.java) }
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front
                // and closes the activities above it, this editor among them.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
                this@ImageEditorActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else if (mCatalogId == "editProfile") {
                val i = Intent().apply { setClass(this@ImageEditorActivity, ProfileEditActivity::class.java) }
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
                this@ImageEditorActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else if (mCatalogId == "ChatFragment") {
                finish()
            } else {
                // The ActId extra is passed on so ImageCoinsActivity receives the same id this
                // editor got.
                val intent = Intent().apply { setClass(this@ImageEditorActivity, ImageCoinsActivity::class.java) }
                intent.putExtra("ActId", mActId)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                this@ImageEditorActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    /**
     * Recomputed on each read but always points to the same cache file, so the camera's output and
     * the later read refer to one file. The authority must match a FileProvider declared for
     * packageName + ".FileProvider", or getUriForFile throws.
     */
    private val captureImageOutputUri: Uri
        get() {
            val f = File(externalCacheDir, "pickImageResult.jpg")
            return FileProvider.getUriForFile(
                applicationContext, applicationContext.packageName + ".FileProvider", f
            )
        }

    /**
     * Builds one explicit intent per installed camera activity, each told to write into
     * captureImageOutputUri, and one per activity that answers ACTION_GET_CONTENT for images.
     */
    private fun getPickImageChooserIntent(): Intent {
        val outputFileUri: Uri? = captureImageOutputUri
        val allIntents: MutableList<Intent> = ArrayList()
        val packageManager: PackageManager = packageManager
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            outputFileUri?.let { intent.putExtra(MediaStore.EXTRA_OUTPUT, it) }
            Log.d(LOG_TAG, "outputFileUri $outputFileUri")
            allIntents.add(intent)
        }
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.type = "image/*"
        val listGallery = packageManager.queryIntentActivities(i, 0)
        for (res in listGallery) {
            val intent = Intent(i)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            allIntents.add(intent)
        }
        // Defaults to the last collected intent, which is a gallery entry whenever at least one
        // gallery activity was found.
        var mainIntent: Intent? = allIntents[allIntents.size - 1]
        // the system documents picker, when present, becomes the main chooser entry
        for (intent in allIntents) {
            if (intent.component?.className == "com.android.documentsui.DocumentsActivity") {
                mainIntent = intent
                break
            }
        }
        // The main intent is taken out of the list so the chooser does not show it twice.
        allIntents.remove(mainIntent)
        val chooserIntent = Intent.createChooser(mainIntent, "Select source")
        // EXTRA_INITIAL_INTENTS adds the remaining camera and gallery intents as extra entries in
        // the chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray<Parcelable>())
        return chooserIntent
    }

    /**
     * A result counts as the camera when data or its Uri is null, or when its action is
     * ACTION_IMAGE_CAPTURE. For example, a gallery result carrying a content Uri and no action
     * returns that Uri, while a camera result with no data returns the cache file Uri.
     */
    private fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) captureImageOutputUri else data?.data
    }

    /**
     * Both outcomes continue to setOrLoadImage, so a denied permission still leads to loading or
     * picking an image.
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        Log.d(LOG_TAG,
            if (isGranted) "Разрешение предоставлено" else "Разрешение отклонено"
        )
        setOrLoadImage()
    }

    /**
     * A cancelled or failed pick leaves the crop view unchanged.
     */
    private fun handlePickImageResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val imageUri = getPickImageResultUri(data)
            binding.cropImageView.setImageUriAsync(imageUri)
        }
    }

    /**
     * Returns without saving when nothing can be cropped or no catalog extra was given.
     */
    private fun onCropImageClick() {
        val croppedImage =
            binding.cropImageView.getCroppedImage(600, 600)
        if (croppedImage == null || mCatalogId == null) return
        // The cropped bitmap replaces the view's image and the crop frame is set to its full 600
        // by 600 size.
        binding.cropImageView.setImageBitmap(croppedImage)
        binding.cropImageView.cropRect = Rect(0, 0, 600, 600)
        try {
            // For example, nomerId "123" with vers1 "a" gives "123a".
            val shortName = nomerId + vers1
            CoinsImageHelper.saveImage(croppedImage, shortName, mCatalogId!!, this)
            // Coin records are updated only for coin catalogs: the coin's date is updated through
            // CoinsEditHelper, and the repository's current coins get a new uptime.
            if ("ChatFragment" != mCatalogId && "editProfile" != mCatalogId) {
                CoinsEditHelper.updateDateCoin(nomerId!!, this)
                val cR = coinsRepository.currentCoins
                cR.uptime = System.currentTimeMillis()
                coinsRepository.replaceCurrentCoins(cR)
            }
            // Chat and profile images go on to the upload dialog and this screen stays open; every
            // other catalog navigates through back2.
            if ("ChatFragment" == mCatalogId || "editProfile" == mCatalogId) {
                uploadImage()
            } else {
                back2()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(this, "Не удалось сохранить изображение", Toast.LENGTH_LONG).show()
        }
    }

    private fun onLoadImageClick() {
        pickImageLauncher.launch(getPickImageChooserIntent())
    }

    /**
     * From Android 13 (TIRAMISU) on, the storage checks are skipped. Below it, a request is made
     * only when neither read nor write permission is held; holding either one goes straight to
     * loading.
     */
    private fun requestPermissionAndLoadImage() {
        val readPermissionGranted =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        val writePermissionGranted =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setOrLoadImage()
            return
        }
        if (!readPermissionGranted && !writePermissionGranted) {
            requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            setOrLoadImage()
        }
    }

    private fun setOrLoadImage() {
        if (cImg != null && cImg!!.contains("file")) {
            binding.cropImageView.setImageUriAsync(Uri.parse(cImg))
        } else {
            onLoadImageClick()
        }
    }

    /**
     * Shows the UploadImage dialog, passing the stored fields and the nomerId + vers1 image name
     * as a MyObject under the "key" argument.
     */
    private fun uploadImage() {
        val modal = UploadImage()
        modal.setStyle(0, R.style.DialogLight)
        val bundle = Bundle()
        val imgUrl = nomerId + vers1
        val mode = ""
        val myObject = MyObject(cNomerView, m_uid, uid, mode, imgUrl, u_url)
        bundle.putParcelable("key", myObject)
        modal.arguments = bundle
        modal.show(supportFragmentManager, "uploadDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views inflated next.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        // The layout draws behind the system bars, and applyTop is applied to the app bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityGetPhoto1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        InsetsHelper.applyTop(binding.appBarLayout)

        this.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // The extras bundle is required: opening this activity without extras throws here.
        cNomerView = intent.extras!!.getString("nomcoin")
        nomerId = intent.extras!!.getString("cNomerViewmd")
        val cName: String? = intent.extras!!.getString("namecoin")
        val myVers1: String? = intent.extras!!.getString("vers")
        mActId = intent.extras!!.getString("ActId")
        mCatalogId = intent.extras!!.getString("catalog")
        cImg = intent.extras!!.getString("cImg")

        if (mCatalogId == "ChatFragment") {
            m_uid = intent.extras!!.getString("m_uid")
            u_url = intent.extras!!.getString("u_url")
            uid = intent.extras!!.getString("uid")
        }

        // vers1 becomes "a" only when the vers extra equals the avers string resource.
        vers1 = if (getString(R.string.avers) == myVers1) "a" else ""
        // Every catalog except ChatFragment gets a fixed 1:1 oval crop frame; chat images keep a
        // free rectangular frame.
        if ("ChatFragment" != mCatalogId) {
            binding.cropImageView.setAspectRatio(1, 1)
            binding.cropImageView.setFixedAspectRatio(true)
            binding.cropImageView.cropShape = CropImageView.CropShape.OVAL
        }

        binding.cropImageView.scaleType = CropImageView.ScaleType.FIT_CENTER
        createCoinsFolders()
        cName?.let { title = "$myVers1: $cName" }
        // Both launchers are registered during onCreate, as the activity result API requires
        // registration before the activity is started. The second argument of ImageEditorCallback
        // distinguishes the pick result from the permission result.
        pickImageLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ImageEditorCallback(this, 0) as ActivityResultCallback<ActivityResult>)
        requestPermissionLauncher = this.registerForActivityResult(ActivityResultContracts.RequestPermission(), ImageEditorCallback(this, 1) as ActivityResultCallback<Boolean>)
        // Starts loading at once, so the chooser or the given image appears as soon as the screen
        // opens.
        requestPermissionAndLoadImage()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_get_photo, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                back2()
                return true
            }
            R.id.action_save -> {
                onCropImageClick()
                return true
            }
            R.id.action_zoom_out -> {
                // Stretches the crop frame to the view's full width and height.
                binding.cropImageView.cropRect =
                    Rect(0, 0, binding.cropImageView.width, binding.cropImageView.height)
                return true
            }
            R.id.action_zoom_out2 -> {
                // Crops a square as large as the view's larger side. For example, a 1080 by 1500
                // view gives size 1500. Fixed aspect is turned off first so the square frame can
                // be set exactly.
                val size = Math.max(binding.cropImageView.width, binding.cropImageView.height)
                binding.cropImageView.setFixedAspectRatio(false)
                binding.cropImageView.cropRect = Rect(0, 0, size, size)
                val croppedImage = binding.cropImageView.getCroppedImage(size, size)
                if (croppedImage != null) {
                    // The zoomed-out bitmap from CoinsImageHelper replaces the image, and the
                    // frame is reset to the 50 to 550 square.
                    val newc = CoinsImageHelper.zoomOut(croppedImage, this)
                    binding.cropImageView.setImageBitmap(newc)
                    binding.cropImageView.cropRect = Rect(50, 50, 550, 550)
                    // The 1:1 lock is restored only for non-chat catalogs, which had it from
                    // onCreate.
                    if (mCatalogId != "ChatFragment") {
                        binding.cropImageView.setFixedAspectRatio(true)
                    }
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun createCoinsFolders() {
        // The work runs on a single background thread. shutdown lets the queued task finish and
        // then frees the thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(ImageEditorRunnable(0))
        executor.shutdown()
    }

    /**
     * These static entry points let outside callback and runnable classes reach the activity's
     * private handlers.
     */
    companion object {
        private const val LOG_TAG = "LOG_TAG"

        @JvmStatic
        fun onPickResult(activity: ImageEditorActivity, result: ActivityResult) {
            activity.handlePickImageResult(result.resultCode, result.data)
        }

        @JvmStatic
        fun onPermissionResult(activity: ImageEditorActivity, isGranted: Boolean) {
            activity.handlePermissionResult(isGranted)
        }

        @JvmStatic
        fun handleBackPressed(activity: ImageEditorActivity) {
            activity.back2()
        }

        @JvmStatic
        fun runCreateCoinsFolders() {
            val folder_main = "coins"
            val f: File
            val myjpgFolder: File
            val directory = Environment.getExternalStorageDirectory()
            f = File(directory, folder_main)
            if (!f.exists()) {
                f.mkdirs()
            }
            myjpgFolder = File(f, "myjpg")
            if (!myjpgFolder.exists()) {
                myjpgFolder.mkdirs()
            }
            // A .nomedia file tells the media scanner to skip the coins folder and its subfolders,
            // so the saved images stay out of gallery apps.
            val file = File(f, ".nomedia")
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
