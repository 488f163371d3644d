/*
 * Runs the app's start screen: once its views are bound, it picks a random stored splash
 * background for a logged-in user, fades in the logo, and then chains a config request into an
 * update check. When no update is offered, the flow either shows the register, login and help
 * buttons or, for a logged-in user, hands over to the activity's setupViews. When an update is
 * offered, a confirmed dialog link passes through a storage-permission check into an APK download,
 * which posts progress on EventBus and ends in an install intent. Register and login shrink the
 * logo and place a child fragment in the container, and a BackEvent addressed to "start" restores
 * the buttons. EventBus registration spans onStart to onDestroyView, and the activity's back
 * listener is cleared in onStop.
 */
package com.misano.digidentall.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.misano.digidentall.MainActivity;
import com.misano.digidentall.MainActivity_;
import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.event.ProgressEvent;
import com.misano.digidentall.model.response.ConfigModel;
import com.misano.digidentall.model.response.DownloadLink;
import com.misano.digidentall.model.response.UpdateRes;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.ImageLoader;
import com.misano.digidentall.util.dialog.Callback;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.util.dialog.UpdateDialog;
import com.misano.digidentall.webservice.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class StartFragment extends BaseFragment {

    /**
     * The view fields are assigned by StartFragmentViewBinder from the inflated layout and set
     * back to null in its onDestroyView, so they hold views only between those two points.
     */
    ImageView logo;

    FrameLayout parentBtm, container;

    Button register, login, help;

    ImageView imageBg;

    View bgGradient;

    /**
     * Holds the most recently enqueued APK download task.
     */
    private DownloadTask downloadTask;

    /**
     * Holds the update dialog most recently shown by requestUpdateCheck.
     */
    DialogFragment updateDialog;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it delays the logo fade, the BackEvent restore and the settings page.
     */
    Handler handler = new Handler();

    Random random;
    /**
     * Bounds and result of the random draw that picks one splash background.
     */
    int minIndex, maxIndex, randomIndex;

    /**
     * Called from the binder's onViewChanged after the view lookups, so every view field is set
     * when this runs.
     */
    void afterCreate() {

        // Falls back to the host activity cast to MainActivity_; a host of any other type makes
        // the cast throw ClassCastException.
        if (mainActivity == null)
            mainActivity = (MainActivity_) getActivity();

        // Only a logged-in user gets a stored background; otherwise imageBg is hidden and
        // bgGradient keeps its layout visibility.
        if (PreferenceHandler.isLogin()) {
            // Stored splash files take priority; the list of image strings is tried only when
            // getSplash returns null.
            if (PreferenceHandler.getSplash() != null)
                try {
                    bgGradient.setVisibility(View.GONE);
                    List<File> list = new ArrayList<>();
                    list.addAll(PreferenceHandler.getSplash());
                    minIndex = 0;
                    maxIndex = list.size() - 1;
                    random = new Random();
                    // nextInt(max - min + 1) + min draws evenly from 0 to size - 1; with 3 files,
                    // maxIndex is 2 and nextInt(3) yields 0, 1 or 2. An empty list calls
                    // nextInt(0), which throws IllegalArgumentException, so the catch brings the
                    // gradient back.
                    randomIndex = random.nextInt((maxIndex - minIndex) + 1) + minIndex;
                    AppUtils.logCustomEvent("Start", String.valueOf(randomIndex));
                    Glide.with(getActivity()).load(list.get(randomIndex)).into(imageBg);
                } catch (Exception e) {
                    // Any failure while picking or loading the file restores the gradient in place
                    // of the background.
                    bgGradient.setVisibility(View.VISIBLE);
                }

            else if (PreferenceHandler.getSplashImage() != null)
                try {
                    bgGradient.setVisibility(View.GONE);
                    List<String> imageBgs = PreferenceHandler.getSplashImage();
                    minIndex = 0;
                    maxIndex = imageBgs.size() - 1;
                    random = new Random();
                    randomIndex = random.nextInt((maxIndex - minIndex) + 1) + minIndex;
                    String im = imageBgs.get(randomIndex);
                    // Same random draw over the image strings, which are loaded through
                    // ImageLoader rather than Glide.
                    ImageLoader.loadImage(getActivity(), imageBg, im);
                } catch (Exception e) {
                    bgGradient.setVisibility(View.VISIBLE);
                }

            else
                bgGradient.setVisibility(View.VISIBLE);

        } else
            imageBg.setVisibility(View.GONE);


        // Lets this fragment receive back presses and locks the drawer while the start screen is
        // up.
        mainActivity.setBackListener(this);
        mainActivity.lockDrawer();
        // After 200 ms the logo fades to full opacity over one second. requestConfig is called in
        // the catch as well, so the start chain still runs if animating the logo throws, for
        // example when logo is already null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    logo.animate().alpha(1.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });

                    requestConfig();
                } catch (Exception e) {
                    requestConfig();
                }
            }
        }, 200);
        // Help plays a bounce and, when it finishes, opens the video player fragment through the
        // activity.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BounceAnimator.playBounce(view, new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.showFragment(true, new VideoPlayerFragmentImpl(), null, false, 2, getString(R.string.video));
                    }
                });
            }
        });
    }

    /**
     * Back on the start screen closes the whole activity rather than popping a fragment.
     */
    @Override
    public void onBack() {
        super.onBack();
        getActivity().finish();
    }

    /**
     * Called from the binder's click listener. The buttons are hidden, the container shown and
     * RegisterFragmentImpl added only once the 300 ms shrink of the logo to half size has ended.
     */
    void register() {

        BounceAnimator.playBounce(register, new Runnable() {
            @Override
            public void run() {

                logo.animate().scaleX(0.5f).scaleY(0.5f).setDuration(300).setListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        parentBtm.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        addFragment(new RegisterFragmentImpl(), getString(R.string.RegisterFragment));
                    }
                });

            }
        });
    }

    /**
     * Unlike register, this hides the buttons and adds LoginFragmentImpl at once; only revealing
     * the container waits for the logo shrink. If animating throws, the container is shown
     * directly. The null checks cover views cleared by onDestroyView before the bounce finishes.
     */
    void login() {

        BounceAnimator.playBounce(login, new Runnable() {
            @Override
            public void run() {

                if (parentBtm != null) parentBtm.setVisibility(View.GONE);
                addFragment(new LoginFragmentImpl(), getString(R.string.fragment_login));
                try {
                    logo.animate().scaleX(0.5f).scaleY(0.5f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (container != null) container.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    if (container != null) container.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * Pairs with the registration in onStart. Both are guarded because EventBus rejects
     * registering the same subscriber twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Handles only events whose to field equals "start", so to must not be null. It takes back the
     * back listener and, after 400 ms, shows the buttons again and hides the child container.
     */
    @Subscribe
    public void getBackEvent(final BackEvent event) {
        if (event.to.equals("start")) {
            mainActivity.setBackListener(this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        parentBtm.setVisibility(View.VISIBLE);
                        container.setVisibility(View.GONE);
                        // The register message alert appears only when the register flag is set
                        // and the event came from "register". The flag is then cleared, so the
                        // alert shows once. Failures such as cleared views or a null config are
                        // printed and swallowed.
                        if (PreferenceHandler.isRegister() && event.from.equals("register")) {
                            DialogFactory.showAlert(getFragmentManager(), PreferenceHandler.getConfig().getRegisterMessage(), R.mipmap.error, new Callback() {
                                @Override
                                public void onResult(Object o) {

                                }
                            }, "بستن");
                            PreferenceHandler.setRegister(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }, 400);
        }
    }


    /**
     * Drops the back listener while stopped; afterCreate and getBackEvent set it again.
     */
    @Override
    public final void onStop() {
        super.onStop();
        mainActivity.setBackListener(null);
    }

    /**
     * Runs asynchronously through Retrofit. The config is stored only on code 200, but every
     * response moves on to the update check, even one whose handling throws.
     */
    void requestConfig() {
        ApiClient.getInstance().service.getConfig().enqueue(new retrofit2.Callback<ConfigModel>() {
            @Override
            public void onResponse(Call<ConfigModel> call, Response<ConfigModel> r) {
                try {
                    if (r.code() == 200) {
                        PreferenceHandler.setConfig(r.body());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                requestUpdateCheck();
            }

            @Override
            public void onFailure(Call<ConfigModel> call, Throwable t) {
                // any failure (no network, a timeout, a refused connection) offers the retry
                try {
                    // A true result from the hint dialog re-runs requestConfig, so retries repeat
                    // until a response arrives or the user declines.
                    DialogFactory.showHint(getFragmentManager(), new Callback() {
                        @Override
                        public void onResult(Object o) {
                            if ((boolean) o)
                                requestConfig();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    void requestUpdateCheck() {
        // Receives the link chosen in the update dialog; only a non-empty string goes on to the
        // permission check, and a null or empty one is ignored.
        Callback callback = new Callback() {
            @Override
            public void onResult(Object url) {
                String uri = (String) url;
                if (!TextUtils.isEmpty(uri)) {
                    requestStoragePermissions(uri);
                }

            }
        };
        ApiClient apiClient = ApiClient.getInstance();
        // Sends a fixed currentVersion value and the os name as the request parameters.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("currentVersion", "17");
        params.put("os", "android");
        apiClient.service.checkUpdate(params).enqueue(new retrofit2.Callback<UpdateRes>() {
            @Override
            public void onResponse(Call<UpdateRes> call, Response<UpdateRes> r) {
                try {
                    if (r.code() == 200) {
                        UpdateRes updateRes = r.body();
                        // When getIsUpdated is true, the update dialog is shown and the start flow
                        // goes no further here. Neither the buttons nor setupViews are reached.
                        if (updateRes.getIsUpdated()) {
                            FragmentManager fragmentManager = getFragmentManager();
                            List<DownloadLink> downloadLinks = updateRes.getDownloadLinks();
                            UpdateDialog dialog = new UpdateDialog();
                            dialog.title = "نسخه ی جدید برای به روز رسانی موجود است";
                            dialog.iconRes = R.drawable.ic_download;
                            dialog.links = downloadLinks;
                            // Each link reference selects the slot the dialog offers it in
                            for (DownloadLink link : downloadLinks) {
                                // Reference 0 fills submitUrl, 1 fills googleUrl and 2 fills
                                // bazaarUrl. Other references stay only in links, and when two
                                // links share a reference, the later one wins.
                                if (link.getLinkReference() == 0L) {
                                    dialog.submitUrl = link.getLink();
                                } else if (link.getLinkReference() == 1L) {
                                    dialog.googleUrl = link.getLink();
                                } else if (link.getLinkReference() == 2L) {
                                    dialog.bazaarUrl = link.getLink();
                                }
                            }
                            dialog.onConfirm = callback;
                            DialogFactory.show(dialog, fragmentManager);
                            updateDialog = dialog;

                        } else
                            if(!PreferenceHandler.isLogin()) {
                                // A user who is not logged in gets the start buttons; a logged-in
                                // user goes on to the activity's main views.
                                parentBtm.setVisibility(View.VISIBLE);
                            }else {
                                mainActivity.setupViews();
                            }
                    }
                    // another answer code: the start goes on as when no update is offered
                    else if (!PreferenceHandler.isLogin())
                        parentBtm.setVisibility(View.VISIBLE);
                    else
                        mainActivity.setupViews();
                } catch (Exception e) {
                    // Any exception, a null body included, is logged as a custom event, and the
                    // flow stops here with no retry dialog.
                    AppUtils.logCustomEvent("CheckUpdate", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UpdateRes> call, Throwable t) {
                // any failure, an unreadable answer included, offers the retry
                try {
                    DialogFactory.showHint(getFragmentManager(), new Callback() {
                        @Override
                        public void onResult(Object o) {
                            if ((boolean) o)
                                requestUpdateCheck();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * From Android M onward, both storage permissions are requested at runtime through Dexter. If
     * all are granted, the download starts; if they are still not held, the app details settings
     * page opens after 200 ms so the user can grant them there. Below M, they are granted at
     * install time, so the download starts directly.
     */
    void requestStoragePermissions(final String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted())
                                downloadApk(url);
                            else if (!hasStoragePermissions()) {
                                handler.postDelayed(() -> openSettingsAfterDenied(), 200);
                            }
                        }

                        private void openSettingsAfterDenied() {
                            try {
                                final Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // cancelling ends the request; its denied report opens the settings page
                            if (!hasStoragePermissions())
                                token.cancelPermissionRequest();
                            else
                                downloadApk(url);
                        }

                        private void openSettingsAfterRationale() {
                            try {
                                final Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    })
                    .check();
        } else
            downloadApk(url);
    }

    /**
     * True only when both read and write storage permissions are granted to the caller or to this
     * app.
     */
    boolean hasStoragePermissions() {
        int readState = getActivity().checkCallingOrSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeState = getActivity().checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return readState == PackageManager.PERMISSION_GRANTED && writeState == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Shows a loading dialog in the inherited progressDialog field; taskEnd dismisses it whatever
     * the end cause.
     */
    private void downloadApk(final String url) {
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        Context context = getActivity();
        String filePath;
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead; both roots get the same subfolder.
        if (context.getExternalCacheDir() == null)
            filePath = context.getCacheDir().getAbsolutePath() + File.separator + "extera";
        else
            filePath = context.getExternalCacheDir().getAbsolutePath() + File.separator + "extera";
        File pathFile = new File(filePath);
        // Creates the folder along with any missing parent folders before the task is built.
        if (!pathFile.exists())
            pathFile.mkdirs();
        DownloadTask.Builder builder = new DownloadTask.Builder(url, pathFile);
        // The file name comes from the server response, progress callbacks arrive at most every 30
        // ms, and a file already completed is downloaded again instead of being skipped.
        builder.setFilenameFromResponse(true);
        builder.setMinIntervalMillisCallbackProcess(30);
        builder.setPassIfAlreadyCompleted(false);
        final DownloadTask task = builder.build();


        DownloadListener listener = new DownloadListener() {

            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {

            }

            // Any cause other than COMPLETED, such as an error or a cancel, only dismisses the
            // progress dialog. On completion, the file is exposed through the FileProvider
            // authority, which must match a provider declared in the manifest. The read grant lets
            // the installer open that URI.
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                dismissProgress();
                if (cause != EndCause.COMPLETED)
                    return;
                // Local copy of the fragment's activity field, used for the content URI and to
                // start the installer.
                MainActivity mainActivity = StartFragment.this.mainActivity;
                File apkFile = task.getFile();

                try {
                    Uri apkUri = FileProvider.getUriForFile(mainActivity, "com.misano.digidentall.filepicker.provider", apkFile);
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setData(apkUri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mainActivity.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {

            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                // Percent is computed in long before the cast: 2,500,000 of 10,000,000 bytes gives
                // 25. An unknown or zero total length posts nothing, which avoids dividing by
                // zero.
                BreakpointInfo info = task.getInfo();
                if (info != null && info.getTotalLength() > 0)
                    EventBus.getDefault().post(new ProgressEvent((int) (info.getTotalOffset() * 100 / info.getTotalLength())));
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {

            }
        };

        // Keeps the task in the field; enqueue starts it asynchronously and routes every callback
        // to the listener above.
        downloadTask = task;

        downloadTask.enqueue(listener);

    }
}
