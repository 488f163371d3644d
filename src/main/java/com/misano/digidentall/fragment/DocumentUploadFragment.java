/*
 * Shows the user's documents in a list where each row can upload a photo or delete its stored
 * document. Tapping a row runs a permission check, then opens BSImagePicker tagged with the row's
 * title. The picked image comes back through mainActivity's image-pick listener, which maps the
 * title to a row index and starts a multipart upload to the uploadFile endpoint. Delete goes
 * through ApiClient and DocumentDeleteCallback. The documents field must be filled, from the cache
 * or by DocumentFetchCallback, before setupList runs.
 */
package com.misano.digidentall.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asksira.bsimagepicker.BSImagePicker;
import com.karumi.dexter.Dexter;
import com.misano.digidentall.R;
import com.misano.digidentall.adapter.DocumentAdapter;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.DocumentList;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;
import org.greenrobot.eventbus.EventBus;

public class DocumentUploadFragment extends BaseFragment {

    RecyclerView list;

    /**
     * Null until it is set from PreferenceHandler or by DocumentFetchCallback, which happens
     * before setupList.
     */
    List<DocumentList> documents;
    DocumentAdapter adapter;
    /**
     * Bound to the thread that creates the fragment; DocumentPermissionListener posts its delayed
     * settings launch here.
     */
    Handler handler = new Handler();
    // The upload service holds its delegate only weakly, so the fragment keeps it.
    UploadProgressDelegate uploadDelegate;


    /**
     * Needs list and documents to be set. Wires three listeners: selecting a row starts the
     * permission check, the activity's image-pick listener uploads into the row whose title
     * matches, and removing a row deletes it by its server id.
     */
    void setupList() {

        list.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new DocumentAdapter(documents, getActivity());
        adapter.selectListener = (item, position) -> {
            DocumentList document = (DocumentList) item;
            if (document != null)
                checkPermissionsThenPick(document.getTitle());
        };
        // onBack clears this listener again, so picks made after leaving do not reach this
        // fragment.
        mainActivity.setImagePickListener((uri, title) -> uploadDocument(uri, indexOfTitle(title)));
        list.setAdapter(adapter);
        adapter.removeListener = (item, position) -> {
            DocumentList document = (DocumentList) item;
            // A row without an id has nothing on the server to delete, so remove does nothing for
            // it.
            if (document != null && document.getId() != null) {
                deleteDocument(document.getId(), position);
            }
        };
    }

    @Override
    public void onBack() {
        super.onBack();
        mainActivity.setBackListener(null);
        mainActivity.setImagePickListener(null);
        mainActivity.getSupportFragmentManager().popBackStack();
        EventBus.getDefault().post(new BackEvent("sendComment", "profileMenu"));
    }

    void showImagePicker(String title) {
        BSImagePicker.Builder builder = new BSImagePicker.Builder("com.misano.digidentall.filepicker.provider");
        builder.setMultiSelectTextColor(R.color.colorAccent);
        builder.setMultiSelectDoneTextColor(R.color.colorAccent);
        builder.setOverSelectTextColor(R.color.error_text);
        // The tag carries the row title so that indexOfTitle can match the pick result to its row.
        builder.setTag(title);
        builder.build().show(getFragmentManager(), title);
    }

    void checkPermissionsThenPick(String title) {
        // Below Android 6.0, permissions are granted at install time, so the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .withListener(new DocumentPermissionListener(this, title)).check();
        else showImagePicker(title);
    }

    /**
     * Returns true only if camera, read storage and write storage are all granted. The checks stop
     * at the first permission that is not granted.
     */
    boolean hasPermissions() {
        int res;
        res = getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        if (res == PackageManager.PERMISSION_GRANTED) {
            res = getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (res == PackageManager.PERMISSION_GRANTED) {
                res = getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return (res == PackageManager.PERMISSION_GRANTED);
            }
        }
        return false;
    }

    // Falls back to the first document when no title matches.
    int indexOfTitle(String title) {
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getTitle().equals(title))
                return i;
        }
        return 0;
    }

    void uploadDocument(Uri uri, int position) {
        // Status 1 and the picked URI are set on the row before the upload starts, so the adapter
        // redraws the row at once.
        adapter.documents.get(position).setStatus(1);
        adapter.documents.get(position).setUri(uri);
        adapter.notifyItemChanged(position);
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        Context context = getActivity();

        // uri.getPath() is used as a file-system path, so the picker's URI has to point at a real
        // file.
        File file = new File(uri.getPath());
        // The position is shared between documents and adapter.documents. This holds because the
        // adapter is built from documents in setupList.
        int fileType = documents.get(position).getFileType();
        try {
            // The base URL comes from the shop.baseUrl system property, with a built-in default,
            // and uploadFile is appended to it.
            String url = System.getProperty("shop.baseUrl", "https://api.example//") + "uploadFile";
            MultipartUploadRequest request = new MultipartUploadRequest(context, url);
            // The server-side file name is the current time in milliseconds followed by .jpg.
            request.addFileToUpload(file.getAbsolutePath(), "file", String.valueOf(System.currentTimeMillis()) + ".jpg");
            // The token is sent both as a header and as a form field, along with the row's
            // fileType, and up to 2 retries are allowed.
            request.setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(2)
                    .addHeader("token", PreferenceHandler.getToken())
                    .addParameter("fileType", String.valueOf(fileType))
                    .addParameter("token", PreferenceHandler.getToken())
                    .setDelegate(uploadDelegate = new UploadProgressDelegate(this))
                    .startUpload();

        } catch (Exception exc) {
            // Only exceptions thrown while building or starting the request land here. Errors
            // after the upload starts arrive in UploadProgressDelegate.onError.
            dismissProgress();
            MessageUtil.showMessage(getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
        }
    }

    /**
     * id is the server document id; position is the adapter row that DocumentDeleteCallback
     * removes once the server confirms.
     */
    void deleteDocument(long id, int position) {
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        ApiClient apiClient = ApiClient.getInstance();
        HashMap<String, String> params = new HashMap<>(2);
        params.put("token", PreferenceHandler.getToken());
        params.put("documentId", String.valueOf(id));
        apiClient.service.deleteDocument(params).enqueue(new DocumentDeleteCallback(this, position));
    }
}
