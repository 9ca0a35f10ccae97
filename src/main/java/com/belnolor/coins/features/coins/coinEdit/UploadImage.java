/*
 * Shows an upload dialog that sends a JPEG from the app's external files directory to the remote
 * store, then opens the profile-edit or the chat screen. onCreateView reads the parcelable under
 * "key" into the string fields. The OK tap chooses the upload name. The success callback uses that
 * name to pick the next screen, then dismisses the dialog. The status text view histoty1 is shared
 * by creation, the click and both callbacks.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.remote.FileUploader;
import com.belnolor.coins.data.remote.FotoUploadManager;
import com.belnolor.coins.features.chat.ChatActivity;
import com.belnolor.coins.features.profile.ProfileEditActivity;
import com.belnolor.coins.utils.MyObject;

import java.io.File;

public class UploadImage extends DialogFragment
	implements View.OnClickListener {

	private TextView histoty1;

	/**
	 * Filled from the "key" parcelable; name picks both the local file and, when it contains
	 * "user", the remote name.
	 */
	private String name, m_uid, userName, u_url, uid;

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOk) {
			// Turning off clicks on the button stops repeat taps from starting more uploads while
			// one is running.
			v.setClickable(false);
			histoty1.setText(getString(R.string.loading));
			// For example, name "user5" reads <externalFilesDir>/user5.jpg.
			Uri file = Uri.fromFile(new File(getActivity().getExternalFilesDir(null) + "/" + name + ".jpg"));

			if (name.contains("user")) {
				uploadFile(file, name + ".jpg");
			} else {
				// Other uploads get a fresh name: "img" plus the current epoch milliseconds plus
				// ".jpg".
				uploadFile(file, "img" + (System.currentTimeMillis()) + ".jpg");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialoghistory, container, false);
		Button btnOk = v.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);

		histoty1 = v.findViewById(R.id.histoty1);

		if (getArguments() != null) {
			try {
				MyObject myObject = getArguments().getParcelable("key");
				name = myObject.getCaseId();
				userName = myObject.getName();
				m_uid = myObject.getWhiskers();
				u_url = myObject.getCatalog();
				uid = myObject.getPaws();
			} catch (Exception e) {
				uid = "";
			}
		}

		TextView t = v.findViewById(R.id.title);
		t.setText(R.string.photo);
		histoty1.setText(R.string.upload_ing);
		return v;
	}

	// Загрузка файла; после успешной загрузки открывается профиль или чат
	private void uploadFile(Uri fileUri, String path) {
		FileUploader uploader = new FileUploader();
		FotoUploadManager manager = new FotoUploadManager(uploader);

		manager.uploadToImg(fileUri, path, getActivity(), new FotoUploadManager.UploadCallback() {
			@Override
			public void onUploadSuccess() {
				// The UI work is posted to the main thread whatever thread the callback arrives
				// on.
				requireActivity().runOnUiThread(() -> {
					histoty1.setText(getString(R.string.done));
					// Only "user" names keep their name on upload, so the same test on the path
					// sends them to profile editing and all others to chat.
					if (path.contains("user")) {
						launchProfileEdit(path);
					} else {
						launchChat(path);
					}
					dismiss();
				});
			}

			@Override
			public void onUploadFailure(String errorMessage) {
				// Обработка ошибок загрузки
				histoty1.setText(getString(R.string.error) + "... (" + errorMessage + ")");
			}
		});
	}

	private void launchChat(String path) {
		// A uid of "0" also forces the number passed as cNomerViewmd to "0".
		if (uid.equals("0")) {
			m_uid = "0";
		}

		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("cNomerViewmd", m_uid);
		intent.putExtra("catalog", u_url);
		intent.putExtra("uid", uid);
		intent.putExtra("namecoin", userName);
		intent.putExtra("mAutEditText", path);

		// CLEAR_TOP finishes any activities above an existing instance of the target in the task
		// instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void launchProfileEdit(String path) {

		Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

}
